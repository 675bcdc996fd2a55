/*
 * Supplies a BasePresenter with its InternetStateWatcher through Dagger field injection. The
 * injector is built with a provider, and injectMembers pulls one watcher from it and hands it to
 * the static setter. Subclass injectors reuse that static setter, so a presenter subclass gets the
 * base field set without repeating the assignment.
 */
package com.calbevel.sbc.mvp.presenter;

import com.calbevel.connection.InternetStateWatcher;
import com.calbevel.sbc.mvp.model.BaseModel;
import com.calbevel.sbc.mvp.view.BaseView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BasePresenter_MembersInjector<M extends BaseModel, V extends BaseView> implements MembersInjector<BasePresenter<M, V>> {
  /**
   * Queried once per injectMembers call; whether each call yields a new watcher depends on how
   * this provider is scoped.
   */
  private final Provider<InternetStateWatcher> internetConnectStateWatcherProvider;

  public BasePresenter_MembersInjector(Provider<InternetStateWatcher> internetConnectStateWatcherProvider) {
    this.internetConnectStateWatcherProvider = internetConnectStateWatcherProvider;
  }

  public static <M extends BaseModel, V extends BaseView> MembersInjector<BasePresenter<M, V>> create(Provider<InternetStateWatcher> internetConnectStateWatcherProvider) {
    return new BasePresenter_MembersInjector<M, V>(internetConnectStateWatcherProvider);
  }

  @Override
  public  final void injectMembers(BasePresenter<M, V> instance) {
    injectInternetConnectStateWatcher(instance, internetConnectStateWatcherProvider.get());
  }

  public static <M extends BaseModel, V extends BaseView> void injectInternetConnectStateWatcher(BasePresenter<M, V> instance, InternetStateWatcher internetConnectStateWatcher) {
    // Assigns the field directly, so the field must be visible from this package; any watcher
    // already set is replaced.
    instance.internetConnectStateWatcher = internetConnectStateWatcher;
  }
}
