/*
 * Provides CloudAuthenticationModel for Dagger: a single static factory instance is returned by
 * create, and each get or newInstance call constructs a separate model.
 */
package com.calbevel.sbc.mvp.model.embedur;

import dagger.internal.Factory;

public final class CloudAuthenticationModel_Factory implements Factory<CloudAuthenticationModel> {
  private static final CloudAuthenticationModel_Factory INSTANCE = new CloudAuthenticationModel_Factory();

  @Override
  public CloudAuthenticationModel get() {
    return newInstance();
  }

  public static CloudAuthenticationModel_Factory create() {
    return INSTANCE;
  }

  public static CloudAuthenticationModel newInstance() {
    return new CloudAuthenticationModel();
  }
}
