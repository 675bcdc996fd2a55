/*
 * Gives Dagger a fresh GettingStartedModel on each request; one factory without fields is reused
 * for all of them.
 */
package com.calbevel.sbc.mvp.model.authetication;

import dagger.internal.Factory;

public final class GettingStartedModel_Factory implements Factory<GettingStartedModel> {
  /**
   * Shared because the factory holds no state that could differ between callers.
   */
  private static final GettingStartedModel_Factory INSTANCE = new GettingStartedModel_Factory();

  @Override
  public GettingStartedModel get() {
    return new GettingStartedModel();
  }

  public static GettingStartedModel_Factory create() {
    return INSTANCE;
  }

  public static GettingStartedModel newInstance() {
    return new GettingStartedModel();
  }
}
