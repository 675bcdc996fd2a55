/*
 * Produces a fresh DeviceNotFoundModel on each get for Dagger, from one shared factory that needs
 * no providers.
 */
package com.calbevel.sbc.mvp.model.bleerrorsmodel;

import dagger.internal.Factory;

public final class DeviceNotFoundModel_Factory implements Factory<DeviceNotFoundModel> {
  /**
   * Reused by every create call because the factory has no state.
   */
  private static final DeviceNotFoundModel_Factory INSTANCE = new DeviceNotFoundModel_Factory();

  @Override
  public DeviceNotFoundModel get() {
    return new DeviceNotFoundModel();
  }

  public static DeviceNotFoundModel_Factory create() {
    return INSTANCE;
  }

  public static DeviceNotFoundModel newInstance() {
    return new DeviceNotFoundModel();
  }
}
