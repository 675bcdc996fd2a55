package com.calbevel.sbc.mvp.view.productcategory

import com.calbevel.sbc.mvp.view.BaseView

/**
 * Implementers must also provide every BaseView member, since this contract extends it.
 */
interface ProductCategoryView : BaseView {
    fun uiChanges(b: Boolean)
    /**
     * resourceKey is typed as a MutableList, so the implementer is allowed to change the list it
     * receives; every other field is a non-null String.
     */
    fun errorDetail(
        navigationId: String,
        resourceKey: MutableList<String>,
        message: String,
        description: String,
        status: String,
        errorCode: String
    )
}
