/*
 * Dagger Factory for SearchMaxModel. create hands back one shared instance, while get builds a new
 * model each time through the no-argument constructor.
 */
package com.calbevel.sbc.mvp.model.blescanmodel;

import dagger.internal.Factory;

public final class SearchMaxModel_Factory implements Factory<SearchMaxModel> {
  private static final SearchMaxModel_Factory INSTANCE = new SearchMaxModel_Factory();

  @Override
  public SearchMaxModel get() {
    return newInstance();
  }

  public static SearchMaxModel_Factory create() {
    return INSTANCE;
  }

  public static SearchMaxModel newInstance() {
    return new SearchMaxModel();
  }
}
