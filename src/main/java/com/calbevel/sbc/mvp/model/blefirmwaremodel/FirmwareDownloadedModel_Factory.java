/*
 * Produces FirmwareDownloadedModel objects for Dagger, a new one on each get, from a single shared
 * factory without state.
 */
package com.calbevel.sbc.mvp.model.blefirmwaremodel;

import dagger.internal.Factory;

public final class FirmwareDownloadedModel_Factory implements Factory<FirmwareDownloadedModel> {
  private static final FirmwareDownloadedModel_Factory INSTANCE = new FirmwareDownloadedModel_Factory();

  @Override
  public FirmwareDownloadedModel get() {
    return new FirmwareDownloadedModel();
  }

  public static FirmwareDownloadedModel_Factory create() {
    return INSTANCE;
  }

  /**
   * Constructs a model directly, the same way get does.
   */
  public static FirmwareDownloadedModel newInstance() {
    return new FirmwareDownloadedModel();
  }
}
