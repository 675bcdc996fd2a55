/*
 * Dagger factory for ExtenderConnectionTypeModel. create returns the one static INSTANCE; get and
 * newInstance both end in the no-argument constructor, so models are never shared between get
 * calls.
 */
package com.calbevel.sbc.mvp.model.extendermodel;

import dagger.internal.Factory;

public final class ExtenderConnectionTypeModel_Factory implements Factory<ExtenderConnectionTypeModel> {
  private static final ExtenderConnectionTypeModel_Factory INSTANCE = new ExtenderConnectionTypeModel_Factory();

  @Override
  public ExtenderConnectionTypeModel get() {
    return newInstance();
  }

  public static ExtenderConnectionTypeModel_Factory create() {
    return INSTANCE;
  }

  public static ExtenderConnectionTypeModel newInstance() {
    return new ExtenderConnectionTypeModel();
  }
}
