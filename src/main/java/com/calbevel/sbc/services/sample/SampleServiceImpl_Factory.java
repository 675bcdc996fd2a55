/*
 * Dagger factory for SampleServiceImpl. create() hands out one shared factory, but get() and
 * newInstance() build a new SampleServiceImpl on every call, so nothing is cached.
 */
package com.calbevel.sbc.services.sample;

import dagger.internal.Factory;

public final class SampleServiceImpl_Factory implements Factory<SampleServiceImpl> {
  private static final SampleServiceImpl_Factory INSTANCE = new SampleServiceImpl_Factory();

  @Override
  public SampleServiceImpl get() {
    return newInstance();
  }

  public static SampleServiceImpl_Factory create() {
    return INSTANCE;
  }

  public static SampleServiceImpl newInstance() {
    return new SampleServiceImpl();
  }
}
