/*
 * Hands Dagger new ConfirmPasscodeModel objects through a single factory without fields; get and
 * newInstance both call the no-argument constructor.
 */
package com.calbevel.sbc.mvp.model.authetication;

import dagger.internal.Factory;

public final class ConfirmPasscodeModel_Factory implements Factory<ConfirmPasscodeModel> {
  /**
   * Returned by every create call, since there is nothing per-instance to hold.
   */
  private static final ConfirmPasscodeModel_Factory INSTANCE = new ConfirmPasscodeModel_Factory();

  @Override
  public ConfirmPasscodeModel get() {
    return new ConfirmPasscodeModel();
  }

  public static ConfirmPasscodeModel_Factory create() {
    return INSTANCE;
  }

  public static ConfirmPasscodeModel newInstance() {
    return new ConfirmPasscodeModel();
  }
}
