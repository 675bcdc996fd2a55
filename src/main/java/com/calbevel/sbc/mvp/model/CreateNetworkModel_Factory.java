/*
 * Factory whose one shared instance, returned by create(), builds a new CreateNetworkModel with
 * its no-argument constructor on each get() or newInstance() call.
 */
package com.calbevel.sbc.mvp.model;

import dagger.internal.Factory;

public final class CreateNetworkModel_Factory implements Factory<CreateNetworkModel> {
  private static final CreateNetworkModel_Factory INSTANCE = new CreateNetworkModel_Factory();

  @Override
  public CreateNetworkModel get() {
    return newInstance();
  }

  public static CreateNetworkModel_Factory create() {
    return INSTANCE;
  }

  public static CreateNetworkModel newInstance() {
    return new CreateNetworkModel();
  }
}
