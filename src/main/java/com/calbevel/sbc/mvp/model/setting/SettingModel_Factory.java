/*
 * Supplies SettingModel to Dagger through one shared factory whose get constructs a new model each
 * time.
 */
package com.calbevel.sbc.mvp.model.setting;

import dagger.internal.Factory;

public final class SettingModel_Factory implements Factory<SettingModel> {
  private static final SettingModel_Factory INSTANCE = new SettingModel_Factory();

  @Override
  public SettingModel get() {
    return newInstance();
  }

  public static SettingModel_Factory create() {
    return INSTANCE;
  }

  public static SettingModel newInstance() {
    // Needs no dependencies.
    return new SettingModel();
  }
}
