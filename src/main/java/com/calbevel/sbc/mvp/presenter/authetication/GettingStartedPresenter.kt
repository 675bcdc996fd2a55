/*
 * Drives the getting-started screen. updateViews picks the layout from the selected router
 * category, and getOnBoardingDetails looks up the onboarding screen config for the selected modem
 * and hands it to the view. Both login callbacks are left empty, so login responses change nothing
 * here.
 */
package com.calbevel.sbc.mvp.presenter.authetication

import android.util.Log
import com.android.cloudmodule.appconfig.AppConfigType
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.mvp.model.authetication.GettingStartedModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.authetication.GettingStartedView
import com.calbevel.sbc.utils.ArrisUtils
import com.orhanobut.hawk.Hawk

class GettingStartedPresenter : BasePresenter<GettingStartedModel, GettingStartedView>() {

    override fun updateViews() {
        // With no stored router selection type, the category is never read and the BOBA layout is
        // used. Any category outside the four listed also falls back to BOBA.
        if (Hawk.contains("key_router_selectiontype")) {
            when (ArrisUtils.getSelectedRouterCategory()) {
                "WOBA" -> view.updateWOBAViews()
                "Mesh" -> view.updateWOBAMeshViews()
                "GOBA" -> view.updateSB8300ModemViews()
                "MODEM" -> view.updateModemSB33Views()
                else -> view.updateBOBAViews()
            }
        }else{
            view.updateBOBAViews()
        }
    }

    fun getOnBoardingDetails(screenName:String){
        // Hawk returns null here when SELECTED_MODEM was never stored, and that null is passed on
        // to findScreen.
        var productName  =  Hawk.get<String>("SELECTED_MODEM")
        Log.e("ProductModel", "$productName ")

        val onBoardingDetails = ArrisApplication.getInstance().appConfigManager.findScreen(screenName, AppConfigType.ONBOARDING, productName)

        // When no matching screen is found, the view keeps its current content.
        if (onBoardingDetails != null) {
            view.uiChanges(onBoardingDetails)
        }
    }

    override fun showLoginResponse(response: Any?, lastApiCall: String?) {

    }

    override fun showLoginErrorResponse(response: String?, lastApiCall: String) {

    }
}
