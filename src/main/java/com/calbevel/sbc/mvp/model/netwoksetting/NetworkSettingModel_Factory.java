/*
 * Dagger factory for NetworkSettingModel; one static instance serves every create call, and get
 * builds a separate model each time through newInstance.
 */
package com.calbevel.sbc.mvp.model.netwoksetting;

import dagger.internal.Factory;

public final class NetworkSettingModel_Factory implements Factory<NetworkSettingModel> {
  private static final NetworkSettingModel_Factory INSTANCE = new NetworkSettingModel_Factory();

  @Override
  public NetworkSettingModel get() {
    return newInstance();
  }

  public static NetworkSettingModel_Factory create() {
    return INSTANCE;
  }

  public static NetworkSettingModel newInstance() {
    return new NetworkSettingModel();
  }
}
