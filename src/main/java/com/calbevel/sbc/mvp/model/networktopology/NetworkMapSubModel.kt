package com.calbevel.sbc.mvp.model.networktopology

import com.android.dmkmodule.models.response.RouterClassModel
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.networktopology.NetworkMapAllSubPresenter

import javax.inject.Inject

/*
 * Class Name   :-  NetworkMapSubModel
 *
 * Purpose     :-   Passes the router class model on to the presenter.
 */

class NetworkMapSubModel @Inject constructor() : BaseModel<NetworkMapAllSubPresenter>()  {

    /**
     * Hands the model straight to the presenter, and does nothing while no presenter is attached.
     */
    fun getRouterClass(routerClassModel: RouterClassModel) {
        presenter?.showRouterModel(routerClassModel)
    }
}
