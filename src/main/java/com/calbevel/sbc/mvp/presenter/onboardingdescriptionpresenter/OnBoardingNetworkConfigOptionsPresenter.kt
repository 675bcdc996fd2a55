/*
 * Loads the configuration for the onboarding network config options screen. It reads the selected
 * product model from Hawk under SELECTED_MODEM, asks the app config manager for the named
 * ONBOARDING screen of that product, and hands any match to the view. The login callbacks are
 * overridden with empty bodies.
 */
package com.calbevel.sbc.mvp.presenter.onboardingdescriptionpresenter

import android.util.Log
import com.android.cloudmodule.appconfig.AppConfigDetail
import com.android.cloudmodule.appconfig.AppConfigType
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.OnBoardingNetworkConfigOptionsModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.onboardingdescriptionview.OnBoardingNetworkConfigOptionsView
import com.orhanobut.hawk.Hawk

class OnBoardingNetworkConfigOptionsPresenter : BasePresenter<OnBoardingNetworkConfigOptionsModel, OnBoardingNetworkConfigOptionsView>() {
    fun getOnBoardingDetails(ScreenName: String) {
        val ProductModel = Hawk.get<String>("SELECTED_MODEM")
        Log.d("ProductModel", "$ProductModel ")
        val onBoardScreenData: AppConfigDetail? =
            ArrisApplication.instance.appConfigManager.findScreen(
                ScreenName,
                AppConfigType.ONBOARDING,
                ProductModel
            )
        // The view is updated only when a matching screen exists. A null lookup leaves the screen
        // unchanged and reports nothing.
        onBoardScreenData?.let { view.uiChanges(it) }
    }

    override fun showLoginResponse(response: Any?, apiType: String?) {}
    override fun showLoginErrorResponse(response: String?, lastCall: String) {}
}
