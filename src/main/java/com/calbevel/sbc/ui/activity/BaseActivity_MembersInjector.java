/*
 * Dagger members injector that fills BaseActivity's mLocationServices and bluetoothReceiver fields
 * from two providers. injectMembers asks each provider for a value on every call, the location
 * receiver first, and assigns the fields directly, so those fields must stay non-private. The
 * static inject methods let a caller set one field with a value it already holds.
 */
package com.calbevel.sbc.ui.activity;

import com.calbevel.sbc.utils.bluetoothutils.BluetoothReceiver;
import com.calbevel.sbc.utils.locationutils.LocationReceiver;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<LocationReceiver> mLocationServicesProvider;

  private final Provider<BluetoothReceiver> bluetoothReceiverProvider;

  public BaseActivity_MembersInjector(
      Provider<LocationReceiver> mLocationServicesProvider,
      Provider<BluetoothReceiver> bluetoothReceiverProvider) {
    this.mLocationServicesProvider = mLocationServicesProvider;
    this.bluetoothReceiverProvider = bluetoothReceiverProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<LocationReceiver> mLocationServicesProvider,
      Provider<BluetoothReceiver> bluetoothReceiverProvider) {
    return new BaseActivity_MembersInjector(mLocationServicesProvider, bluetoothReceiverProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Whether get() returns a new or a shared receiver depends on the provider's binding; this
    // class keeps no copy.
    injectMLocationServices(instance, mLocationServicesProvider.get());
    injectBluetoothReceiver(instance, bluetoothReceiverProvider.get());
  }

  public static void injectMLocationServices(
      BaseActivity instance, LocationReceiver mLocationServices) {
    instance.mLocationServices = mLocationServices;
  }

  public static void injectBluetoothReceiver(
      BaseActivity instance, BluetoothReceiver bluetoothReceiver) {
    instance.bluetoothReceiver = bluetoothReceiver;
  }
}
