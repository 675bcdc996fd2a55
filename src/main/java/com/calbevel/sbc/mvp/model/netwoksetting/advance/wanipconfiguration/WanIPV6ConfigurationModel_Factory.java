/*
 * Supplies WanIPV6ConfigurationModel to Dagger: the factory keeps no fields of its own beyond
 * INSTANCE, so create shares it, while each get builds a new model through newInstance.
 */
package com.calbevel.sbc.mvp.model.netwoksetting.advance.wanipconfiguration;

import dagger.internal.Factory;

public final class WanIPV6ConfigurationModel_Factory implements Factory<WanIPV6ConfigurationModel> {
  private static final WanIPV6ConfigurationModel_Factory INSTANCE = new WanIPV6ConfigurationModel_Factory();

  @Override
  public WanIPV6ConfigurationModel get() {
    return newInstance();
  }

  public static WanIPV6ConfigurationModel_Factory create() {
    return INSTANCE;
  }

  public static WanIPV6ConfigurationModel newInstance() {
    return new WanIPV6ConfigurationModel();
  }
}
