/*
 * Factory whose one shared instance, returned by create(), builds a new AutoConnectToWiFiModel
 * with its no-argument constructor on every get() or newInstance() call.
 */
package com.calbevel.sbc.mvp.model;

import dagger.internal.Factory;

public final class AutoConnectToWiFiModel_Factory implements Factory<AutoConnectToWiFiModel> {
  private static final AutoConnectToWiFiModel_Factory INSTANCE = new AutoConnectToWiFiModel_Factory();

  @Override
  public AutoConnectToWiFiModel get() {
    return newInstance();
  }

  public static AutoConnectToWiFiModel_Factory create() {
    return INSTANCE;
  }

  public static AutoConnectToWiFiModel newInstance() {
    return new AutoConnectToWiFiModel();
  }
}
