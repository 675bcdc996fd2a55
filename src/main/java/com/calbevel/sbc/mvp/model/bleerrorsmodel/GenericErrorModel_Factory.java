/*
 * Supplies Dagger with new GenericErrorModel objects from a single reusable factory that keeps no
 * state.
 */
package com.calbevel.sbc.mvp.model.bleerrorsmodel;

import dagger.internal.Factory;

public final class GenericErrorModel_Factory implements Factory<GenericErrorModel> {
  /**
   * create returns this same object every time, as there is nothing to configure.
   */
  private static final GenericErrorModel_Factory INSTANCE = new GenericErrorModel_Factory();

  @Override
  public GenericErrorModel get() {
    return new GenericErrorModel();
  }

  public static GenericErrorModel_Factory create() {
    return INSTANCE;
  }

  public static GenericErrorModel newInstance() {
    return new GenericErrorModel();
  }
}
