/*
 * Sets the errorMessage field of an existing AuthModel: injectMembers pulls a value from the
 * provider and passes it to the static injectErrorMessage, which AuthModel_Factory also calls
 * directly.
 */
package com.calbevel.sbc.mvp.model.authetication;

import com.calbevel.sbc.utils.ErrorMessage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthModel_MembersInjector implements MembersInjector<AuthModel> {
  private final Provider<ErrorMessage> errorMessageProvider;

  public AuthModel_MembersInjector(Provider<ErrorMessage> errorMessageProvider) {
    this.errorMessageProvider = errorMessageProvider;
  }

  public static MembersInjector<AuthModel> create(Provider<ErrorMessage> errorMessageProvider) {
    return new AuthModel_MembersInjector(errorMessageProvider);
  }

  @Override
  public void injectMembers(AuthModel instance) {
    injectErrorMessage(instance, errorMessageProvider.get());
  }

  public static void injectErrorMessage(AuthModel instance, ErrorMessage errorMessage) {
    // Assigns the field directly, so AuthModel must keep it visible within this package; any value
    // already there is overwritten.
    instance.errorMessage = errorMessage;
  }
}
