/*
 * Declares the application-wide Dagger graph built from five modules, with @Singleton bindings
 * shared within one component instance. Each inject call fills the @Inject members of the given
 * application, fragment or presenter, so it must run before those members are read.
 */
package com.calbevel.sbc.di.component

import com.android.cloudmodule.analytics.AnalyticsModule
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.di.module.AppModule
import com.calbevel.sbc.di.module.RepositoryModule
import com.calbevel.sbc.di.module.ServiceModule
import com.calbevel.sbc.mvp.presenter.authetication.AuthPresenter
import com.calbevel.sbc.services.promotional_pass.PromotionalModule
import com.calbevel.sbc.ui.fragment.DaggerFragment

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = arrayOf(AppModule::class, RepositoryModule::class,ServiceModule::class,AnalyticsModule::class,PromotionalModule::class))
interface AppComponent {

    fun inject(application: ArrisApplication)

    fun inject(fragment: DaggerFragment)

    fun inject(presenter: AuthPresenter)


}
