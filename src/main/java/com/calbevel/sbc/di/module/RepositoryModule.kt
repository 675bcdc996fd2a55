/*
 * Dagger module that also pulls in ViewModelModule's bindings. It shares one single-thread
 * Executor per component, so submitted tasks run one at a time.
 */
package com.calbevel.sbc.di.module

import dagger.Module
import dagger.Provides
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import javax.inject.Singleton

@Module(includes = arrayOf(ViewModelModule::class))
class RepositoryModule {

    companion object {
        private const val TAG = "RepositoryModule"
    }

    @Provides
    @Singleton
    internal fun provideSingleThreadExecutor(): Executor {
        return Executors.newSingleThreadExecutor()
    }

}
