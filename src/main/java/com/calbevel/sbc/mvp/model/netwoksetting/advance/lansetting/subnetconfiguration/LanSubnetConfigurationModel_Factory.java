/*
 * Supplies LanSubnetConfigurationModel to Dagger; create returns the single static factory, and
 * every get call reaches the no-argument constructor through newInstance, so each caller gets its
 * own model.
 */
package com.calbevel.sbc.mvp.model.netwoksetting.advance.lansetting.subnetconfiguration;

import dagger.internal.Factory;

public final class LanSubnetConfigurationModel_Factory implements Factory<LanSubnetConfigurationModel> {
  private static final LanSubnetConfigurationModel_Factory INSTANCE = new LanSubnetConfigurationModel_Factory();

  @Override
  public LanSubnetConfigurationModel get() {
    return newInstance();
  }

  public static LanSubnetConfigurationModel_Factory create() {
    return INSTANCE;
  }

  public static LanSubnetConfigurationModel newInstance() {
    return new LanSubnetConfigurationModel();
  }
}
