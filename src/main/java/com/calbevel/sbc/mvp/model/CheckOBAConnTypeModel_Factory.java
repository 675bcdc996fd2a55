/*
 * Factory whose one shared instance, returned by create(), builds a new CheckOBAConnTypeModel with
 * its no-argument constructor on every get() or newInstance() call.
 */
package com.calbevel.sbc.mvp.model;

import dagger.internal.Factory;

public final class CheckOBAConnTypeModel_Factory implements Factory<CheckOBAConnTypeModel> {
  private static final CheckOBAConnTypeModel_Factory INSTANCE = new CheckOBAConnTypeModel_Factory();

  @Override
  public CheckOBAConnTypeModel get() {
    return newInstance();
  }

  public static CheckOBAConnTypeModel_Factory create() {
    return INSTANCE;
  }

  public static CheckOBAConnTypeModel newInstance() {
    return new CheckOBAConnTypeModel();
  }
}
