/*
 * Dagger factory for LanIPConfigurationModel; create always returns the single static instance,
 * and get or newInstance builds a new model with the no-argument constructor.
 */
package com.calbevel.sbc.mvp.model.netwoksetting.advance.lanipconfiguration;

import dagger.internal.Factory;

public final class LanIPConfigurationModel_Factory implements Factory<LanIPConfigurationModel> {
  private static final LanIPConfigurationModel_Factory INSTANCE = new LanIPConfigurationModel_Factory();

  @Override
  public LanIPConfigurationModel get() {
    return newInstance();
  }

  public static LanIPConfigurationModel_Factory create() {
    return INSTANCE;
  }

  public static LanIPConfigurationModel newInstance() {
    return new LanIPConfigurationModel();
  }
}
