/*
 * Provides LanSettingModel for injection: create returns the shared stateless factory, and each
 * get builds a new model via newInstance.
 */
package com.calbevel.sbc.mvp.model.netwoksetting.advance.lansetting;

import dagger.internal.Factory;

public final class LanSettingModel_Factory implements Factory<LanSettingModel> {
  private static final LanSettingModel_Factory INSTANCE = new LanSettingModel_Factory();

  @Override
  public LanSettingModel get() {
    return newInstance();
  }

  public static LanSettingModel_Factory create() {
    return INSTANCE;
  }

  public static LanSettingModel newInstance() {
    return new LanSettingModel();
  }
}
