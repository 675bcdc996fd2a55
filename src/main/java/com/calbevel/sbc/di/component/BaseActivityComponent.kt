/*
 * Separate Dagger graph over BaseActivityModule alone, so its singletons are not shared with
 * AppComponent's. Its inject fills a BaseActivity's members.
 */
package com.calbevel.sbc.di.component

import com.calbevel.sbc.di.module.BaseActivityModule
import com.calbevel.sbc.ui.activity.BaseActivity

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = arrayOf(BaseActivityModule::class))
interface BaseActivityComponent {

    fun inject(activity: BaseActivity)
}
