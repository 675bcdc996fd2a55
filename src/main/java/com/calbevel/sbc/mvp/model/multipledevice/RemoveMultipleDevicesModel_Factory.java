/*
 * Dagger factory for RemoveMultipleDevicesModel: the factory itself is a single static INSTANCE
 * returned by create, while get delegates to newInstance for a new model each time.
 */
package com.calbevel.sbc.mvp.model.multipledevice;

import dagger.internal.Factory;

public final class RemoveMultipleDevicesModel_Factory implements Factory<RemoveMultipleDevicesModel> {
  private static final RemoveMultipleDevicesModel_Factory INSTANCE = new RemoveMultipleDevicesModel_Factory();

  @Override
  public RemoveMultipleDevicesModel get() {
    return newInstance();
  }

  public static RemoveMultipleDevicesModel_Factory create() {
    return INSTANCE;
  }

  public static RemoveMultipleDevicesModel newInstance() {
    return new RemoveMultipleDevicesModel();
  }
}
