/*
 * Fills an AuthPresenter's injected fields: the InternetStateWatcher it inherits from
 * BasePresenter and its own ErrorMessage. The inherited field is set through
 * BasePresenter_MembersInjector's static setter. Each injectMembers call asks both providers once,
 * in that order, so the base field is assigned before the subclass field.
 */
package com.calbevel.sbc.mvp.presenter.authetication;

import com.calbevel.connection.InternetStateWatcher;
import com.calbevel.sbc.mvp.presenter.BasePresenter_MembersInjector;
import com.calbevel.sbc.utils.ErrorMessage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthPresenter_MembersInjector implements MembersInjector<AuthPresenter> {
  private final Provider<InternetStateWatcher> internetConnectStateWatcherProvider;

  private final Provider<ErrorMessage> errorMessageProvider;

  public AuthPresenter_MembersInjector(Provider<InternetStateWatcher> internetConnectStateWatcherProvider, Provider<ErrorMessage> errorMessageProvider) {
    this.internetConnectStateWatcherProvider = internetConnectStateWatcherProvider;
    this.errorMessageProvider = errorMessageProvider;
  }

  public static MembersInjector<AuthPresenter> create(Provider<InternetStateWatcher> internetConnectStateWatcherProvider, Provider<ErrorMessage> errorMessageProvider) {
    return new AuthPresenter_MembersInjector(internetConnectStateWatcherProvider, errorMessageProvider);
  }

  @Override
  public  final void injectMembers(AuthPresenter instance) {
    // Delegating to the base injector keeps the inherited field's assignment in one place; without
    // this line internetConnectStateWatcher would stay unset on AuthPresenter instances.
    BasePresenter_MembersInjector.injectInternetConnectStateWatcher(instance, internetConnectStateWatcherProvider.get());
    injectErrorMessage(instance, errorMessageProvider.get());
  }

  public static void injectErrorMessage(AuthPresenter instance, ErrorMessage errorMessage) {
    instance.errorMessage = errorMessage;
  }
}
