/*
 * Gives Dagger a fresh FirmwareDownloadModel per request, using one factory object that carries no
 * dependencies.
 */
package com.calbevel.sbc.mvp.model.blefirmwaremodel;

import dagger.internal.Factory;

public final class FirmwareDownloadModel_Factory implements Factory<FirmwareDownloadModel> {
  /**
   * Returned by every create call, since nothing differs between factories.
   */
  private static final FirmwareDownloadModel_Factory INSTANCE = new FirmwareDownloadModel_Factory();

  @Override
  public FirmwareDownloadModel get() {
    return new FirmwareDownloadModel();
  }

  public static FirmwareDownloadModel_Factory create() {
    return INSTANCE;
  }

  public static FirmwareDownloadModel newInstance() {
    return new FirmwareDownloadModel();
  }
}
