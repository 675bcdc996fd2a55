/*
 * Supplies GeneralSettingModel to Dagger: one shared factory comes from create, and each get call
 * constructs a fresh model through newInstance.
 */
package com.calbevel.sbc.mvp.model.netwoksetting.advance.generalsetting;

import dagger.internal.Factory;

public final class GeneralSettingModel_Factory implements Factory<GeneralSettingModel> {
  private static final GeneralSettingModel_Factory INSTANCE = new GeneralSettingModel_Factory();

  @Override
  public GeneralSettingModel get() {
    return newInstance();
  }

  public static GeneralSettingModel_Factory create() {
    return INSTANCE;
  }

  public static GeneralSettingModel newInstance() {
    return new GeneralSettingModel();
  }
}
