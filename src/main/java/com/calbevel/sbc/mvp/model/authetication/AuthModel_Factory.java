/*
 * Builds AuthModel objects for Dagger by constructing one, then filling its errorMessage field
 * through AuthModel_MembersInjector with a value pulled from the provider.
 */
package com.calbevel.sbc.mvp.model.authetication;

import com.calbevel.sbc.utils.ErrorMessage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthModel_Factory implements Factory<AuthModel> {
  /**
   * The provider is queried again on each get rather than cached here.
   */
  private final Provider<ErrorMessage> errorMessageProvider;

  public AuthModel_Factory(Provider<ErrorMessage> errorMessageProvider) {
    this.errorMessageProvider = errorMessageProvider;
  }

  @Override
  public AuthModel get() {
    AuthModel instance = new AuthModel();
    // The model must exist before its field can be set, so this step follows construction.
    AuthModel_MembersInjector.injectErrorMessage(instance, errorMessageProvider.get());
    return instance;
  }

  public static AuthModel_Factory create(Provider<ErrorMessage> errorMessageProvider) {
    return new AuthModel_Factory(errorMessageProvider);
  }

  public static AuthModel newInstance() {
    return new AuthModel();
  }
}
