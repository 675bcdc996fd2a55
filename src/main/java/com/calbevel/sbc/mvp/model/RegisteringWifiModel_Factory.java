/*
 * Factory whose one shared instance, returned by create(), builds a new RegisteringWifiModel with
 * its no-argument constructor on every get() or newInstance() call.
 */
package com.calbevel.sbc.mvp.model;

import dagger.internal.Factory;

public final class RegisteringWifiModel_Factory implements Factory<RegisteringWifiModel> {
  private static final RegisteringWifiModel_Factory INSTANCE = new RegisteringWifiModel_Factory();

  @Override
  public RegisteringWifiModel get() {
    return newInstance();
  }

  public static RegisteringWifiModel_Factory create() {
    return INSTANCE;
  }

  public static RegisteringWifiModel newInstance() {
    return new RegisteringWifiModel();
  }
}
