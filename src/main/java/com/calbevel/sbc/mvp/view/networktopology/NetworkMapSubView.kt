/*
 * Declares a single callback through which a network map sub-screen receives a RouterClassModel.
 */
package com.calbevel.sbc.mvp.view.networktopology

import com.android.dmkmodule.models.response.RouterClassModel
import com.calbevel.sbc.mvp.view.BaseView

interface NetworkMapSubView: BaseView {
    fun showRouterResponse(response: RouterClassModel)
}
