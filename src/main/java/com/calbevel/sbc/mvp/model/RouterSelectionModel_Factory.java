/*
 * Factory whose one shared instance, returned by create(), builds a new RouterSelectionModel with
 * its no-argument constructor on every get() or newInstance() call.
 */
package com.calbevel.sbc.mvp.model;

import dagger.internal.Factory;

public final class RouterSelectionModel_Factory implements Factory<RouterSelectionModel> {
  private static final RouterSelectionModel_Factory INSTANCE = new RouterSelectionModel_Factory();

  @Override
  public RouterSelectionModel get() {
    return newInstance();
  }

  public static RouterSelectionModel_Factory create() {
    return INSTANCE;
  }

  public static RouterSelectionModel newInstance() {
    return new RouterSelectionModel();
  }
}
