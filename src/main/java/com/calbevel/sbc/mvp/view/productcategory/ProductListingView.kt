/*
 * Extends BaseView with a download-state callback and a show-or-hide progress toggle.
 */
package com.calbevel.sbc.mvp.view.productcategory

import com.calbevel.sbc.mvp.view.BaseView

interface ProductListingView : BaseView {
    fun uiChanges(isProductCategoryDownloaded: Boolean)
    fun progressStatus(show: Boolean)
}
