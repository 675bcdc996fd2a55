/*
 * Extends BaseView with callbacks that report download state and error details to a screen.
 */
package com.calbevel.sbc.mvp.view.productcategory

import com.calbevel.sbc.mvp.view.BaseView

interface ProductCategoryView : BaseView {
    fun uiChanges(isProductCategoryDownloaded: Boolean)
    /**
     * Only list may be null; every other argument is a non-null String.
     */
    fun errorDetail(
        title: String,
        list: List<String>?,
        desc: String,
        errorCode: String,
        listTroubleShootDescription: String,
        helpUrl: String
    )
}
