/*
 * Hands Dagger fresh RegisterSuccessModel objects; the factory takes no providers, so a single
 * shared copy serves everyone.
 */
package com.calbevel.sbc.mvp.model.bledeviceregistermodel;

import dagger.internal.Factory;

public final class RegisterSuccessModel_Factory implements Factory<RegisterSuccessModel> {
  private static final RegisterSuccessModel_Factory INSTANCE = new RegisterSuccessModel_Factory();

  @Override
  public RegisterSuccessModel get() {
    return new RegisterSuccessModel();
  }

  public static RegisterSuccessModel_Factory create() {
    return INSTANCE;
  }

  /**
   * Builds a model directly, outside Dagger, with the same constructor that get uses.
   */
  public static RegisterSuccessModel newInstance() {
    return new RegisterSuccessModel();
  }
}
