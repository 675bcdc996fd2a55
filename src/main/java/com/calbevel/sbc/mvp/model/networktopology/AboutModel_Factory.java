/*
 * Dagger factory for AboutModel: get returns a new model through newInstance each time, and create
 * returns the single static factory.
 */
package com.calbevel.sbc.mvp.model.networktopology;

import dagger.internal.Factory;

public final class AboutModel_Factory implements Factory<AboutModel> {
  private static final AboutModel_Factory INSTANCE = new AboutModel_Factory();

  @Override
  public AboutModel get() {
    return newInstance();
  }

  public static AboutModel_Factory create() {
    return INSTANCE;
  }

  public static AboutModel newInstance() {
    return new AboutModel();
  }
}
