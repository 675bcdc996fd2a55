/*
 * Returns a new RegisterFailModel to Dagger on each get, from one factory object shared by all
 * callers.
 */
package com.calbevel.sbc.mvp.model.bledeviceregistermodel;

import dagger.internal.Factory;

public final class RegisterFailModel_Factory implements Factory<RegisterFailModel> {
  /**
   * Shared by every create call, as the factory carries no fields.
   */
  private static final RegisterFailModel_Factory INSTANCE = new RegisterFailModel_Factory();

  @Override
  public RegisterFailModel get() {
    return new RegisterFailModel();
  }

  public static RegisterFailModel_Factory create() {
    return INSTANCE;
  }

  public static RegisterFailModel newInstance() {
    return new RegisterFailModel();
  }
}
