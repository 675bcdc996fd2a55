/*
 * Presenter that connects AboutModel to AboutView. It sends API success results and login error
 * text to the view. It asks the model for firmware using LCA credentials from Hawk storage and the
 * stored token, or asks the view to show a login prompt. It also looks up the post-onboarding
 * screen config for the stored selected modem and passes it to the view. Successful login
 * responses are ignored.
 */
package com.calbevel.sbc.mvp.presenter.networktopology

import android.util.Log
import com.android.cloudmodule.appconfig.AppConfigType
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.mvp.model.networktopology.AboutModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.networktopology.AboutView
import com.calbevel.sbc.utils.UserDetailsUtils
import com.orhanobut.hawk.Hawk

class AboutPresenter : BasePresenter<AboutModel, AboutView>() {

    /**
     * Show login response
     */
    override fun showLoginResponse(response: Any?, apiType: String?) {

    }

    /**
     * Login errors go to the view's login-response handler, not to showError.
     */
    override fun showLoginErrorResponse(response: String?, lastCall: String) {
        view.showLoginResponse(response)
    }

    fun showApisSuccessResponse(response: Any) {
        view.showApiResponse(response)
    }

    fun getFirmware() {
        // Copying model into a local lets one null check cover the call below.
        val aboutModel = model
        // Firmware can only be requested with stored LCA credentials
        if (aboutModel != null && Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD")) {
            aboutModel.getFirmwareIpAll(
                Hawk.get<String>("KEY_LCA_EMAIL_ID"), Hawk.get<String>("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken()
            )
        } else view.showError("Please login")
    }

    /**
     * Get post on boarding details
     *
     */
    fun getPostOnBoardingDetails(screenName: String) {
        // The stored modem value is passed to the lookup exactly as read, with no check.
        val selectedModem = Hawk.get<String>("SELECTED_MODEM")
        Log.e("ProductModel", "$selectedModem ")
        val screenData =
            ArrisApplication.instance.appConfigManager.findScreen(
                screenName,
                AppConfigType.POST_ONBOARDING,
                selectedModem
            )
        // If no screen matches, the view is left unchanged.
        if (screenData != null) {
            view.uiChanges(screenData)
        }
    }
}
