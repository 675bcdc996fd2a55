/*
 * Injected product category model with no members of its own; declared open, so it can be
 * subclassed.
 */
package com.calbevel.sbc.mvp.model.productcategory

import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.productcategory.ProductCategoryPresenter

import javax.inject.Inject

open class ProductCategoryModel @Inject constructor() : BaseModel<ProductCategoryPresenter>()
