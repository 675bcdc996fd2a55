/*
 * Dagger factory for ObExtenderStartModel. create() hands back one shared static factory, while
 * each get() or newInstance() call builds a new model with its no-argument constructor.
 */
package com.calbevel.sbc.mvp.model.wobamodel;

import dagger.internal.Factory;

public final class ObExtenderStartModel_Factory implements Factory<ObExtenderStartModel> {
  private static final ObExtenderStartModel_Factory INSTANCE = new ObExtenderStartModel_Factory();

  @Override
  public ObExtenderStartModel get() {
    return newInstance();
  }

  public static ObExtenderStartModel_Factory create() {
    return INSTANCE;
  }

  public static ObExtenderStartModel newInstance() {
    return new ObExtenderStartModel();
  }
}
