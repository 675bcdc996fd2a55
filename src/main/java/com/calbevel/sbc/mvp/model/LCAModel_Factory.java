/*
 * Factory whose shared instance from create() builds a new LCAModel with its no-argument
 * constructor on each get() or newInstance() call.
 */
package com.calbevel.sbc.mvp.model;

import dagger.internal.Factory;

public final class LCAModel_Factory implements Factory<LCAModel> {
  private static final LCAModel_Factory INSTANCE = new LCAModel_Factory();

  @Override
  public LCAModel get() {
    return newInstance();
  }

  public static LCAModel_Factory create() {
    return INSTANCE;
  }

  public static LCAModel newInstance() {
    return new LCAModel();
  }
}
