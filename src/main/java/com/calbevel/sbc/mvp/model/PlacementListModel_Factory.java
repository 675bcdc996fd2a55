/*
 * Factory whose one shared instance, returned by create(), builds a new PlacementListModel with
 * its no-argument constructor on each get() or newInstance() call.
 */
package com.calbevel.sbc.mvp.model;

import dagger.internal.Factory;

public final class PlacementListModel_Factory implements Factory<PlacementListModel> {
  private static final PlacementListModel_Factory INSTANCE = new PlacementListModel_Factory();

  @Override
  public PlacementListModel get() {
    return newInstance();
  }

  public static PlacementListModel_Factory create() {
    return INSTANCE;
  }

  public static PlacementListModel newInstance() {
    return new PlacementListModel();
  }
}
