/*
 * Dagger Factory for BluetoothboardingModel. create always returns the one shared factory
 * instance, while get and newInstance build a new model on every call.
 */
package com.calbevel.sbc.mvp.model.blescanmodel;

import dagger.internal.Factory;

public final class BluetoothboardingModel_Factory implements Factory<BluetoothboardingModel> {
  private static final BluetoothboardingModel_Factory INSTANCE = new BluetoothboardingModel_Factory();

  @Override
  public BluetoothboardingModel get() {
    return newInstance();
  }

  public static BluetoothboardingModel_Factory create() {
    return INSTANCE;
  }

  public static BluetoothboardingModel newInstance() {
    return new BluetoothboardingModel();
  }
}
