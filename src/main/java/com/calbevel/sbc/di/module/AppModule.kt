/*
 * Dagger module that hands the graph the Application, its application context, and a few app-wide
 * helpers built from them. No method is scoped, so each injection point gets a new helper.
 */
package com.calbevel.sbc.di.module

import android.app.Application
import android.content.Context
import com.calbevel.connection.InternetStateWatcher
import com.calbevel.sbc.managers.NotificationManager
import com.calbevel.sbc.utils.ErrorMessage
import dagger.Module
import dagger.Provides

@Module
class AppModule(val application: Application) {

    @Provides
    fun provideApplication(): Application {
        return application
    }

    @Provides
    fun provideContext(): Context {
        // Always the application context, so ErrorMessage never holds on to an activity.
        return application.applicationContext
    }

    @Provides
    internal fun provideNotificationManager(application: Application): NotificationManager {
        return NotificationManager(application)
    }

    @Provides
    internal fun provideConnectionStateManager(application: Application): InternetStateWatcher {
        return InternetStateWatcher(application)
    }

    @Provides
    fun provideErrorMessage(context: Context): ErrorMessage {
        return ErrorMessage(context)
    }

}
