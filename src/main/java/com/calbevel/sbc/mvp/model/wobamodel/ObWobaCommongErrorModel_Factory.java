/*
 * Dagger factory for ObWobaCommongErrorModel. create() returns the one shared factory instance,
 * and every get() call constructs a new model through newInstance().
 */
package com.calbevel.sbc.mvp.model.wobamodel;

import dagger.internal.Factory;

public final class ObWobaCommongErrorModel_Factory implements Factory<ObWobaCommongErrorModel> {
  private static final ObWobaCommongErrorModel_Factory INSTANCE = new ObWobaCommongErrorModel_Factory();

  @Override
  public ObWobaCommongErrorModel get() {
    return newInstance();
  }

  public static ObWobaCommongErrorModel_Factory create() {
    return INSTANCE;
  }

  public static ObWobaCommongErrorModel newInstance() {
    return new ObWobaCommongErrorModel();
  }
}
