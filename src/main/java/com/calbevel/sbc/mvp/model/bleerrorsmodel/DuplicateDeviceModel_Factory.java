/*
 * Hands Dagger a new DuplicateDeviceModel per get call; with no dependencies, one factory object
 * serves all requests.
 */
package com.calbevel.sbc.mvp.model.bleerrorsmodel;

import dagger.internal.Factory;

public final class DuplicateDeviceModel_Factory implements Factory<DuplicateDeviceModel> {
  private static final DuplicateDeviceModel_Factory INSTANCE = new DuplicateDeviceModel_Factory();

  @Override
  public DuplicateDeviceModel get() {
    return new DuplicateDeviceModel();
  }

  public static DuplicateDeviceModel_Factory create() {
    return INSTANCE;
  }

  /**
   * Builds a model directly with the no-argument constructor, matching get.
   */
  public static DuplicateDeviceModel newInstance() {
    return new DuplicateDeviceModel();
  }
}
