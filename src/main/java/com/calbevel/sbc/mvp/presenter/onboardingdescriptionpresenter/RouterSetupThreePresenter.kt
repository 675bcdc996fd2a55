/*
 * Supplies the third router setup onboarding view with its screen configuration. The configuration
 * is matched by screen name and the selected product model stored in Hawk. Both login callbacks
 * are overridden with empty bodies.
 */
package com.calbevel.sbc.mvp.presenter.onboardingdescriptionpresenter

import android.util.Log
import com.android.cloudmodule.appconfig.AppConfigDetail
import com.android.cloudmodule.appconfig.AppConfigType
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.RouterSetupThreeModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.onboardingdescriptionview.RouterSetupThreeView
import com.orhanobut.hawk.Hawk

class RouterSetupThreePresenter : BasePresenter<RouterSetupThreeModel, RouterSetupThreeView>() {
    /**
     * Pulls the product model from Hawk, asks the app config manager for the named ONBOARDING
     * screen, and passes any found screen to the view. A null lookup is silently ignored.
     */
    fun getOnBoardingDetails(ScreenName: String) {
        val ProductModel = Hawk.get<String>("SELECTED_MODEM")
        Log.d("ProductModel", "$ProductModel ")
        val onBoardScreenData: AppConfigDetail? =
            ArrisApplication.instance.appConfigManager.findScreen(
                ScreenName,
                AppConfigType.ONBOARDING,
                ProductModel
            )
        onBoardScreenData?.let { view.uiChanges(it) }
    }

    override fun showLoginResponse(response: Any?, apiType: String?) {}
    override fun showLoginErrorResponse(response: String?, lastCall: String) {}
}
