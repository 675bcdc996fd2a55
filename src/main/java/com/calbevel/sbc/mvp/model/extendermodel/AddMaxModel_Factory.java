/*
 * Dagger factory for AddMaxModel; create returns one shared instance and get builds a new model
 * per call via newInstance.
 */
package com.calbevel.sbc.mvp.model.extendermodel;

import dagger.internal.Factory;

public final class AddMaxModel_Factory implements Factory<AddMaxModel> {
  private static final AddMaxModel_Factory INSTANCE = new AddMaxModel_Factory();

  @Override
  public AddMaxModel get() {
    return newInstance();
  }

  public static AddMaxModel_Factory create() {
    return INSTANCE;
  }

  public static AddMaxModel newInstance() {
    return new AddMaxModel();
  }
}
