/*
 * Factory whose one shared instance, returned by create(), builds a new ErrorHolderModel with its
 * no-argument constructor on each get() or newInstance() call.
 */
package com.calbevel.sbc.mvp.model;

import dagger.internal.Factory;

public final class ErrorHolderModel_Factory implements Factory<ErrorHolderModel> {
  private static final ErrorHolderModel_Factory INSTANCE = new ErrorHolderModel_Factory();

  @Override
  public ErrorHolderModel get() {
    return newInstance();
  }

  public static ErrorHolderModel_Factory create() {
    return INSTANCE;
  }

  public static ErrorHolderModel newInstance() {
    return new ErrorHolderModel();
  }
}
