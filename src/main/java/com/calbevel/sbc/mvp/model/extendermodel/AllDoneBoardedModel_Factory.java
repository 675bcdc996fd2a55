/*
 * Supplies AllDoneBoardedModel to Dagger: the factory keeps no fields besides its static INSTANCE,
 * so create can always return that one object, and each get returns a new model.
 */
package com.calbevel.sbc.mvp.model.extendermodel;

import dagger.internal.Factory;

public final class AllDoneBoardedModel_Factory implements Factory<AllDoneBoardedModel> {
  private static final AllDoneBoardedModel_Factory INSTANCE = new AllDoneBoardedModel_Factory();

  @Override
  public AllDoneBoardedModel get() {
    return newInstance();
  }

  public static AllDoneBoardedModel_Factory create() {
    return INSTANCE;
  }

  public static AllDoneBoardedModel newInstance() {
    return new AllDoneBoardedModel();
  }
}
