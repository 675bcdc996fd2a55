/*
 * Creates PermissionModel objects for Dagger; get and newInstance each construct a new model with
 * no arguments.
 */
package com.calbevel.sbc.mvp.model.authetication;

import dagger.internal.Factory;

public final class PermissionModel_Factory implements Factory<PermissionModel> {
  /**
   * A single shared factory suffices because nothing is stored per instance.
   */
  private static final PermissionModel_Factory INSTANCE = new PermissionModel_Factory();

  @Override
  public PermissionModel get() {
    return new PermissionModel();
  }

  public static PermissionModel_Factory create() {
    return INSTANCE;
  }

  public static PermissionModel newInstance() {
    return new PermissionModel();
  }
}
