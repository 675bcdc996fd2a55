/*
 * Provides PlacementPagerModel to Dagger; the stateless factory is shared through create, and
 * every get call goes through newInstance to build a new model.
 */
package com.calbevel.sbc.mvp.model.extendermodel;

import dagger.internal.Factory;

public final class PlacementPagerModel_Factory implements Factory<PlacementPagerModel> {
  private static final PlacementPagerModel_Factory INSTANCE = new PlacementPagerModel_Factory();

  @Override
  public PlacementPagerModel get() {
    return newInstance();
  }

  public static PlacementPagerModel_Factory create() {
    return INSTANCE;
  }

  public static PlacementPagerModel newInstance() {
    return new PlacementPagerModel();
  }
}
