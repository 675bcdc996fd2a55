/*
 * Provides ProductListingModel to Dagger. Its create returns the shared factory, and get
 * constructs a fresh model per call.
 */
package com.calbevel.sbc.mvp.model.productcategory;

import dagger.internal.Factory;

public final class ProductListingModel_Factory implements Factory<ProductListingModel> {
  private static final ProductListingModel_Factory INSTANCE = new ProductListingModel_Factory();

  @Override
  public ProductListingModel get() {
    return newInstance();
  }

  public static ProductListingModel_Factory create() {
    return INSTANCE;
  }

  public static ProductListingModel newInstance() {
    // Uses the no-argument constructor, so nothing is injected.
    return new ProductListingModel();
  }
}
