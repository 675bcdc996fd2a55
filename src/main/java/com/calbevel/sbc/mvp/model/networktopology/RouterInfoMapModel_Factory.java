/*
 * Dagger factory for RouterInfoMapModel: the static INSTANCE is returned by create, and get
 * delegates to newInstance for a new model per call.
 */
package com.calbevel.sbc.mvp.model.networktopology;

import dagger.internal.Factory;

public final class RouterInfoMapModel_Factory implements Factory<RouterInfoMapModel> {
  private static final RouterInfoMapModel_Factory INSTANCE = new RouterInfoMapModel_Factory();

  @Override
  public RouterInfoMapModel get() {
    return newInstance();
  }

  public static RouterInfoMapModel_Factory create() {
    return INSTANCE;
  }

  public static RouterInfoMapModel newInstance() {
    return new RouterInfoMapModel();
  }
}
