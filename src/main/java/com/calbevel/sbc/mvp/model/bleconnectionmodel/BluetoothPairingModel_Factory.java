/*
 * Provides Dagger with a new BluetoothPairingModel per get call, using a single shared factory
 * that needs no providers.
 */
package com.calbevel.sbc.mvp.model.bleconnectionmodel;

import dagger.internal.Factory;

public final class BluetoothPairingModel_Factory implements Factory<BluetoothPairingModel> {
  /**
   * Reused by every create call; the factory has no state of its own.
   */
  private static final BluetoothPairingModel_Factory INSTANCE = new BluetoothPairingModel_Factory();

  @Override
  public BluetoothPairingModel get() {
    return new BluetoothPairingModel();
  }

  public static BluetoothPairingModel_Factory create() {
    return INSTANCE;
  }

  public static BluetoothPairingModel newInstance() {
    return new BluetoothPairingModel();
  }
}
