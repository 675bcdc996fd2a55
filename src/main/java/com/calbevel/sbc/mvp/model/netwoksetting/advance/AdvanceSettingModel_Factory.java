/*
 * Supplies AdvanceSettingModel to Dagger: create returns the shared INSTANCE, and both get and the
 * static newInstance construct a new model with no arguments.
 */
package com.calbevel.sbc.mvp.model.netwoksetting.advance;

import dagger.internal.Factory;

public final class AdvanceSettingModel_Factory implements Factory<AdvanceSettingModel> {
  private static final AdvanceSettingModel_Factory INSTANCE = new AdvanceSettingModel_Factory();

  @Override
  public AdvanceSettingModel get() {
    return newInstance();
  }

  public static AdvanceSettingModel_Factory create() {
    return INSTANCE;
  }

  public static AdvanceSettingModel newInstance() {
    return new AdvanceSettingModel();
  }
}
