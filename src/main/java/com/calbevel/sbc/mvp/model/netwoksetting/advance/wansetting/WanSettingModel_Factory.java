/*
 * Dagger factory for WanSettingModel: create returns the one shared factory, and get constructs a
 * fresh model via newInstance on every request.
 */
package com.calbevel.sbc.mvp.model.netwoksetting.advance.wansetting;

import dagger.internal.Factory;

public final class WanSettingModel_Factory implements Factory<WanSettingModel> {
  private static final WanSettingModel_Factory INSTANCE = new WanSettingModel_Factory();

  @Override
  public WanSettingModel get() {
    return newInstance();
  }

  public static WanSettingModel_Factory create() {
    return INSTANCE;
  }

  public static WanSettingModel newInstance() {
    return new WanSettingModel();
  }
}
