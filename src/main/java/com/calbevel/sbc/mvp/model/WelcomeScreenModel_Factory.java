/*
 * Factory whose one shared instance, returned by create(), builds a new WelcomeScreenModel with
 * its no-argument constructor on each get() or newInstance() call.
 */
package com.calbevel.sbc.mvp.model;

import dagger.internal.Factory;

public final class WelcomeScreenModel_Factory implements Factory<WelcomeScreenModel> {
  private static final WelcomeScreenModel_Factory INSTANCE = new WelcomeScreenModel_Factory();

  @Override
  public WelcomeScreenModel get() {
    return newInstance();
  }

  public static WelcomeScreenModel_Factory create() {
    return INSTANCE;
  }

  public static WelcomeScreenModel newInstance() {
    return new WelcomeScreenModel();
  }
}
