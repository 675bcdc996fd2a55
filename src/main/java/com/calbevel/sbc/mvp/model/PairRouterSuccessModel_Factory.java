/*
 * Factory whose one shared instance, returned by create(), builds a new PairRouterSuccessModel
 * with its no-argument constructor on every get() or newInstance() call.
 */
package com.calbevel.sbc.mvp.model;

import dagger.internal.Factory;

public final class PairRouterSuccessModel_Factory implements Factory<PairRouterSuccessModel> {
  private static final PairRouterSuccessModel_Factory INSTANCE = new PairRouterSuccessModel_Factory();

  @Override
  public PairRouterSuccessModel get() {
    return newInstance();
  }

  public static PairRouterSuccessModel_Factory create() {
    return INSTANCE;
  }

  public static PairRouterSuccessModel newInstance() {
    return new PairRouterSuccessModel();
  }
}
