/*
 * Gives Dagger a provider for ObConnectToMainApModel. Its create always returns the same static
 * factory.
 */
package com.calbevel.sbc.mvp.model.wobamodel;

import dagger.internal.Factory;

public final class ObConnectToMainApModel_Factory implements Factory<ObConnectToMainApModel> {
  private static final ObConnectToMainApModel_Factory INSTANCE = new ObConnectToMainApModel_Factory();

  @Override
  public ObConnectToMainApModel get() {
    // Each get builds a new model with no arguments.
    return newInstance();
  }

  public static ObConnectToMainApModel_Factory create() {
    return INSTANCE;
  }

  public static ObConnectToMainApModel newInstance() {
    return new ObConnectToMainApModel();
  }
}
