/*
 * Dagger factory for WanIPConfigurationModel; create returns the static INSTANCE, and get
 * delegates to newInstance, which calls the no-argument constructor each time.
 */
package com.calbevel.sbc.mvp.model.netwoksetting.advance.wanipconfiguration;

import dagger.internal.Factory;

public final class WanIPConfigurationModel_Factory implements Factory<WanIPConfigurationModel> {
  private static final WanIPConfigurationModel_Factory INSTANCE = new WanIPConfigurationModel_Factory();

  @Override
  public WanIPConfigurationModel get() {
    return newInstance();
  }

  public static WanIPConfigurationModel_Factory create() {
    return INSTANCE;
  }

  public static WanIPConfigurationModel newInstance() {
    return new WanIPConfigurationModel();
  }
}
