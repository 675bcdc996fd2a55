/*
 * Provides TimeZoneSettingModel to Dagger: one static factory serves all create calls, and each
 * get returns a new model built by newInstance.
 */
package com.calbevel.sbc.mvp.model.netwoksetting.advance.timezone;

import dagger.internal.Factory;

public final class TimeZoneSettingModel_Factory implements Factory<TimeZoneSettingModel> {
  private static final TimeZoneSettingModel_Factory INSTANCE = new TimeZoneSettingModel_Factory();

  @Override
  public TimeZoneSettingModel get() {
    return newInstance();
  }

  public static TimeZoneSettingModel_Factory create() {
    return INSTANCE;
  }

  public static TimeZoneSettingModel newInstance() {
    return new TimeZoneSettingModel();
  }
}
