/*
 * Dagger factory for DashboardModel: each get call returns a fresh model through newInstance, and
 * create always returns the single shared INSTANCE.
 */
package com.calbevel.sbc.mvp.model.dashboard;

import dagger.internal.Factory;

public final class DashboardModel_Factory implements Factory<DashboardModel> {
  private static final DashboardModel_Factory INSTANCE = new DashboardModel_Factory();

  @Override
  public DashboardModel get() {
    return newInstance();
  }

  public static DashboardModel_Factory create() {
    return INSTANCE;
  }

  public static DashboardModel newInstance() {
    return new DashboardModel();
  }
}
