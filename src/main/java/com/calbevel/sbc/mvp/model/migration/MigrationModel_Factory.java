/*
 * Supplies MigrationModel to Dagger; create returns one static factory and get constructs a new
 * model on every call.
 */
package com.calbevel.sbc.mvp.model.migration;

import dagger.internal.Factory;

public final class MigrationModel_Factory implements Factory<MigrationModel> {
  private static final MigrationModel_Factory INSTANCE = new MigrationModel_Factory();

  @Override
  public MigrationModel get() {
    return newInstance();
  }

  public static MigrationModel_Factory create() {
    return INSTANCE;
  }

  public static MigrationModel newInstance() {
    return new MigrationModel();
  }
}
