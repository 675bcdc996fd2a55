/*
 * Supports the onboarding description screen in two ways. It looks up the screen's ONBOARDING
 * configuration for the modem stored in Hawk under SELECTED_MODEM and gives it to the view. It
 * also downloads the app config files for a product, telling the view when they arrive or opening
 * a SplashErrorFragment through the navigation listener when they do not. The login callbacks are
 * overridden with empty bodies.
 */
package com.calbevel.sbc.mvp.presenter.onboardingdescriptionpresenter

import android.util.Log
import com.android.cloudmodule.appconfig.AppConfigType
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.OnBoardingDescriptionModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.onboardingdescriptionview.OnBoardingDescriptionView
import com.calbevel.sbc.ui.fragment.authentication.SplashErrorFragment
import com.orhanobut.hawk.Hawk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OnBoardingDescriptionPresenter :
    BasePresenter<OnBoardingDescriptionModel, OnBoardingDescriptionView>() {
    /**
     * Finds the ONBOARDING screen named ScreenName for the selected product model. When findScreen
     * yields null, the method returns early, so the view gets neither an update nor an error.
     */
    fun getOnBoardingDetails(ScreenName: String) {
        val ProductModel = Hawk.get<String>("SELECTED_MODEM")
        Log.d("ProductModel", "$ProductModel ")
        val onBoardScreenData = ArrisApplication.instance.appConfigManager.findScreen(
            ScreenName,
            AppConfigType.ONBOARDING,
            ProductModel
        ) ?: return
        view?.uiChanges(onBoardScreenData)
    }

    fun downloadAppConfigFiles(ProductModel: String) {
        // The coroutine runs on the main dispatcher, so the view and navigation calls inside it
        // happen on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
                val appConfigTypes = listOf(
                    AppConfigType.ONBOARDING,
                    AppConfigType.POST_ONBOARDING,
                    AppConfigType.TROUBLESHOOTING
                )

                // The manifest is fetched first, then the product's own config files
                ArrisApplication.instance.appConfigManager.downloadAppConfigFiles(
                    listOf(AppConfigType.MANIFEST)
                )
                // Only this second download decides the outcome. The result of the manifest
                // download above is not inspected.
                val downloadAppConfigFiles = ArrisApplication.instance.appConfigManager.downloadAppConfigFiles(
                    appConfigTypes,
                    ProductModel
                )
                Log.d("AppConfig", "=====> downloadAppConfigFiles $downloadAppConfigFiles")
                // On failure the progress indicator is hidden before the error screen opens, with
                // errorTypeFourteen as its recover type.
                if (downloadAppConfigFiles) {
                    view?.uiChanges(true)
                } else {
                    view?.progressStatus(false)
                    handleGenericConnectionCheck("errorTypeFourteen")
                }
        }
    }

    /**
     * Opens the same splash error screen as the generic failure path, but with a different second
     * code and with the recover type the caller passes in.
     */
    fun handleInternetConnectionCheck(recoverType: String) {
        navigationListener.displayError(
            "1000-2200", "0002-1002",
            SplashErrorFragment(), "AwsError", recoverType, "", "", ""
        )
    }

    private fun handleGenericConnectionCheck(recoverType: String) {
        navigationListener?.displayError(
            "1000-2200", "0003-1009",
            SplashErrorFragment(), "AwsError", recoverType, "", "", ""
        )
    }

    override fun showLoginResponse(response: Any?, apiType: String?) {}
    override fun showLoginErrorResponse(response: String?, lastCall: String) {}
}
