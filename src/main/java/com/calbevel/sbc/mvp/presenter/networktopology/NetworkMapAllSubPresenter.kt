/*
 * Presenter for the network map sub view. It only passes a RouterClassModel straight to the
 * model's getRouterClass. Both login callbacks have empty bodies, so login results and errors have
 * no effect here.
 */
package com.calbevel.sbc.mvp.presenter.networktopology

import com.android.dmkmodule.models.response.RouterClassModel
import com.calbevel.sbc.mvp.model.networktopology.NetworkMapSubModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.networktopology.NetworkMapSubView

class NetworkMapAllSubPresenter : BasePresenter<NetworkMapSubModel, NetworkMapSubView>() {

    /**
     * Show router model
     */
    fun showRouterModel(routerClassModel: RouterClassModel) {
        model.getRouterClass(routerClassModel)
    }


    /**
     * Show login response
     */
    override fun showLoginResponse(response: Any?, apiType: String) {

    }


    override fun showLoginErrorResponse(response: String, lastCall: String) {

    }
}
