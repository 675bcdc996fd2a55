/*
 * Dagger factory for DHCPLeaseTimeModel: the one static INSTANCE is what create returns, and get
 * delegates to newInstance to construct a new model per call.
 */
package com.calbevel.sbc.mvp.model.netwoksetting.advance.lansetting.dhcpleasetime;

import dagger.internal.Factory;

public final class DHCPLeaseTimeModel_Factory implements Factory<DHCPLeaseTimeModel> {
  private static final DHCPLeaseTimeModel_Factory INSTANCE = new DHCPLeaseTimeModel_Factory();

  @Override
  public DHCPLeaseTimeModel get() {
    return newInstance();
  }

  public static DHCPLeaseTimeModel_Factory create() {
    return INSTANCE;
  }

  public static DHCPLeaseTimeModel newInstance() {
    return new DHCPLeaseTimeModel();
  }
}
