/*
 * Builds a BluetoothReceiver from a BaseActivityModule and a BaseActivityView. get() pulls the
 * view from its provider and calls the static helper. DaggerBaseActivityComponent calls that same
 * helper directly, passing a view it got from the BaseActivityView factory's static method. A null
 * receiver from the module throws NullPointerException.
 */
package com.calbevel.sbc.di.module;

import com.calbevel.sbc.mvp.view.blescanview.BaseActivityView;
import com.calbevel.sbc.utils.bluetoothutils.BluetoothReceiver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseActivityModule_ProvideBluetoothStateRecieverFactory
    implements Factory<BluetoothReceiver> {
  private final BaseActivityModule module;

  /**
   * Read on every get, so each receiver is bound to whatever view the provider returns at that
   * time.
   */
  private final Provider<BaseActivityView> baseActivityViewProvider;

  public BaseActivityModule_ProvideBluetoothStateRecieverFactory(
      BaseActivityModule module, Provider<BaseActivityView> baseActivityViewProvider) {
    this.module = module;
    this.baseActivityViewProvider = baseActivityViewProvider;
  }

  @Override
  public BluetoothReceiver get() {
    return provideBluetoothStateReciever(module, baseActivityViewProvider.get());
  }

  public static BaseActivityModule_ProvideBluetoothStateRecieverFactory create(
      BaseActivityModule module, Provider<BaseActivityView> baseActivityViewProvider) {
    return new BaseActivityModule_ProvideBluetoothStateRecieverFactory(
        module, baseActivityViewProvider);
  }

  public static BluetoothReceiver provideBluetoothStateReciever(
      BaseActivityModule instance, BaseActivityView baseActivityView) {
    return Preconditions.checkNotNull(
        instance.provideBluetoothStateReciever(baseActivityView),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
