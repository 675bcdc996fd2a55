/*
 * Creates CheckFirmwareModel objects for Dagger; each get call constructs a new model with no
 * arguments.
 */
package com.calbevel.sbc.mvp.model.blefirmwaremodel;

import dagger.internal.Factory;

public final class CheckFirmwareModel_Factory implements Factory<CheckFirmwareModel> {
  /**
   * One shared factory suffices because it holds no fields.
   */
  private static final CheckFirmwareModel_Factory INSTANCE = new CheckFirmwareModel_Factory();

  @Override
  public CheckFirmwareModel get() {
    return new CheckFirmwareModel();
  }

  public static CheckFirmwareModel_Factory create() {
    return INSTANCE;
  }

  public static CheckFirmwareModel newInstance() {
    return new CheckFirmwareModel();
  }
}
