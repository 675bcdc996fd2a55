/*
 * Builds a LocationReceiver from a BaseActivityModule and a BaseActivityView. get() reads the view
 * provider and calls the static helper. DaggerBaseActivityComponent uses that helper directly with
 * a view obtained from the module's view factory. If the module returns null, the helper throws
 * NullPointerException with the message shown.
 */
package com.calbevel.sbc.di.module;

import com.calbevel.sbc.mvp.view.blescanview.BaseActivityView;
import com.calbevel.sbc.utils.locationutils.LocationReceiver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseActivityModule_ProvideLocationRecieverFactory
    implements Factory<LocationReceiver> {
  private final BaseActivityModule module;

  /**
   * Consulted on each get, so the receiver sees the view current at that call.
   */
  private final Provider<BaseActivityView> baseActivityViewProvider;

  public BaseActivityModule_ProvideLocationRecieverFactory(
      BaseActivityModule module, Provider<BaseActivityView> baseActivityViewProvider) {
    this.module = module;
    this.baseActivityViewProvider = baseActivityViewProvider;
  }

  @Override
  public LocationReceiver get() {
    return provideLocationReciever(module, baseActivityViewProvider.get());
  }

  public static BaseActivityModule_ProvideLocationRecieverFactory create(
      BaseActivityModule module, Provider<BaseActivityView> baseActivityViewProvider) {
    return new BaseActivityModule_ProvideLocationRecieverFactory(module, baseActivityViewProvider);
  }

  public static LocationReceiver provideLocationReciever(
      BaseActivityModule instance, BaseActivityView baseActivityView) {
    return Preconditions.checkNotNull(
        instance.provideLocationReciever(baseActivityView),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
