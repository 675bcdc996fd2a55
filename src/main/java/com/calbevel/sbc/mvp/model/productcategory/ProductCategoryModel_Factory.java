/*
 * Dagger factory for ProductCategoryModel that keeps a single static instance and builds each
 * model with no arguments.
 */
package com.calbevel.sbc.mvp.model.productcategory;

import dagger.internal.Factory;

public final class ProductCategoryModel_Factory implements Factory<ProductCategoryModel> {
  private static final ProductCategoryModel_Factory INSTANCE = new ProductCategoryModel_Factory();

  @Override
  public ProductCategoryModel get() {
    return newInstance();
  }

  /**
   * Returns the same object on every call.
   */
  public static ProductCategoryModel_Factory create() {
    return INSTANCE;
  }

  public static ProductCategoryModel newInstance() {
    return new ProductCategoryModel();
  }
}
