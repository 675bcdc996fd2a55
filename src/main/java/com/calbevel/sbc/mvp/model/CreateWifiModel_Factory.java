/*
 * Factory whose one shared instance, returned by create(), builds a new CreateWifiModel with its
 * no-argument constructor on each get() or newInstance() call.
 */
package com.calbevel.sbc.mvp.model;

import dagger.internal.Factory;

public final class CreateWifiModel_Factory implements Factory<CreateWifiModel> {
  private static final CreateWifiModel_Factory INSTANCE = new CreateWifiModel_Factory();

  @Override
  public CreateWifiModel get() {
    return newInstance();
  }

  public static CreateWifiModel_Factory create() {
    return INSTANCE;
  }

  public static CreateWifiModel newInstance() {
    return new CreateWifiModel();
  }
}
