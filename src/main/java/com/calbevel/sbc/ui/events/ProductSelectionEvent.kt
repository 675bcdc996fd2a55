/*
 * Pairs a reassignable mutable ProductCategoryTypeModel list with fixed categoryId and
 * categoryName strings.
 */
package com.calbevel.sbc.ui.events

import com.android.cloudmodule.appconfig.ProductCategoryTypeModel

class ProductSelectionEvent(var productList: MutableList<ProductCategoryTypeModel>, val categoryId: String, val categoryName: String) {

}
