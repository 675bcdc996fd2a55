/*
 * Provides DevicePriorityModel to Dagger; the factory has no state of its own, so create shares
 * one INSTANCE while each get builds a new model.
 */
package com.calbevel.sbc.mvp.model.netwoksetting.advance.devicepriority;

import dagger.internal.Factory;

public final class DevicePriorityModel_Factory implements Factory<DevicePriorityModel> {
  private static final DevicePriorityModel_Factory INSTANCE = new DevicePriorityModel_Factory();

  @Override
  public DevicePriorityModel get() {
    return newInstance();
  }

  public static DevicePriorityModel_Factory create() {
    return INSTANCE;
  }

  public static DevicePriorityModel newInstance() {
    return new DevicePriorityModel();
  }
}
