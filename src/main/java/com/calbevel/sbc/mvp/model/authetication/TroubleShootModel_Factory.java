/*
 * Supplies Dagger with new TroubleShootModel objects from one reusable factory that has no
 * dependencies to hold.
 */
package com.calbevel.sbc.mvp.model.authetication;

import dagger.internal.Factory;

public final class TroubleShootModel_Factory implements Factory<TroubleShootModel> {
  /**
   * create always returns this same object, since the factory keeps no fields.
   */
  private static final TroubleShootModel_Factory INSTANCE = new TroubleShootModel_Factory();

  @Override
  public TroubleShootModel get() {
    return new TroubleShootModel();
  }

  public static TroubleShootModel_Factory create() {
    return INSTANCE;
  }

  public static TroubleShootModel newInstance() {
    return new TroubleShootModel();
  }
}
