/*
 * Dagger factory for AddDeviceModel: get returns a new model via newInstance on each call, and
 * create always hands back the one static factory.
 */
package com.calbevel.sbc.mvp.model.netwoksetting.advance.devicepriority;

import dagger.internal.Factory;

public final class AddDeviceModel_Factory implements Factory<AddDeviceModel> {
  private static final AddDeviceModel_Factory INSTANCE = new AddDeviceModel_Factory();

  @Override
  public AddDeviceModel get() {
    return newInstance();
  }

  public static AddDeviceModel_Factory create() {
    return INSTANCE;
  }

  public static AddDeviceModel newInstance() {
    return new AddDeviceModel();
  }
}
