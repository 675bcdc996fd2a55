/*
 * Provides NavigationDrawerModel for injection: create returns the stateless shared factory, and
 * get calls newInstance, which runs the no-argument constructor on every request.
 */
package com.calbevel.sbc.mvp.model.navigationdrawer;

import dagger.internal.Factory;

public final class NavigationDrawerModel_Factory implements Factory<NavigationDrawerModel> {
  private static final NavigationDrawerModel_Factory INSTANCE = new NavigationDrawerModel_Factory();

  @Override
  public NavigationDrawerModel get() {
    return newInstance();
  }

  public static NavigationDrawerModel_Factory create() {
    return INSTANCE;
  }

  public static NavigationDrawerModel newInstance() {
    return new NavigationDrawerModel();
  }
}
