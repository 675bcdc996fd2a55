/*
 * Dagger factory for ObWobaSoftErrorModel. The factory itself is a single static instance, and
 * each get() or newInstance() call produces a new model.
 */
package com.calbevel.sbc.mvp.model.wobamodel;

import dagger.internal.Factory;

public final class ObWobaSoftErrorModel_Factory implements Factory<ObWobaSoftErrorModel> {
  private static final ObWobaSoftErrorModel_Factory INSTANCE = new ObWobaSoftErrorModel_Factory();

  @Override
  public ObWobaSoftErrorModel get() {
    return newInstance();
  }

  public static ObWobaSoftErrorModel_Factory create() {
    return INSTANCE;
  }

  public static ObWobaSoftErrorModel newInstance() {
    return new ObWobaSoftErrorModel();
  }
}
