/*
 * Supplies GOBDashboardModel to Dagger; the factory holds no state, so create returns one shared
 * instance while every get builds a new model.
 */
package com.calbevel.sbc.mvp.model.dashboard;

import dagger.internal.Factory;

public final class GOBDashboardModel_Factory implements Factory<GOBDashboardModel> {
  private static final GOBDashboardModel_Factory INSTANCE = new GOBDashboardModel_Factory();

  @Override
  public GOBDashboardModel get() {
    return newInstance();
  }

  public static GOBDashboardModel_Factory create() {
    return INSTANCE;
  }

  public static GOBDashboardModel newInstance() {
    return new GOBDashboardModel();
  }
}
