package com.android.cloudmodule.application;

import android.app.Application;

import javax.inject.Provider;

/**
 * Every get() call creates a new InAppFeedbackManager. No instance is cached here.
 */
public final class ApplicationFactory implements dagger.internal.Factory<InAppFeedbackManager> {
    private final Provider<Application> applicationProvider;

    private ApplicationFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static ApplicationFactory create(Provider<Application> applicationProvider) {
        return new ApplicationFactory(applicationProvider);
    }

    @Override
    public final InAppFeedbackManager get() {
        return new InAppFeedbackManager(this.applicationProvider.get());
    }
}
