/*
 * Drives the product-listing screen: it downloads per-model app configs, records the chosen
 * product's onboarding settings in Hawk storage, and picks between BLE onboarding, migration and
 * sign-in. downloadAppConfigFiles fetches the manifest, then the onboarding, post-onboarding and
 * troubleshooting configs for the model. It then either passes success to the view or stops
 * progress and shows a generic error. handleProductModel writes the Hawk keys and flags for the
 * selected product, sets up the cloud SDK, and sets the device type on DMKBaseLayer. The two error
 * helpers show SplashErrorFragment through navigationListener and differ only in their second
 * code.
 */
package com.calbevel.sbc.mvp.presenter.productcategory

import android.content.Context
import android.util.Log
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.ProductCategoryTypeModel
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.DeviceType
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.mvp.model.productcategory.ProductListingModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.productcategory.ProductListingView
import com.calbevel.sbc.ui.fragment.authentication.SplashErrorFragment
import com.calbevel.sbc.ui.fragment.productcategory.ProductListingFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProductListingPresenter : BasePresenter<ProductListingModel, ProductListingView>() {


    fun downloadAppConfigFiles(productModel: String) {
        // The work runs in a fresh Main coroutine, so this method returns before any download
        // finishes.
        CoroutineScope(Dispatchers.Main).launch {
            val appConfigManagers = ArrisApplication.getInstance().appConfigManager
            // The manifest download's result is not checked; only the second download decides
            // which branch runs below.
            appConfigManagers.downloadAppConfigFiles(
                listOf(
                    AppConfigType.MANIFEST
                )
            )
            val isProductCategoryDownloaded = appConfigManagers.downloadAppConfigFiles(
                listOf(
                    AppConfigType.ONBOARDING,
                    AppConfigType.POST_ONBOARDING,
                    AppConfigType.TROUBLESHOOTING
                ), productModel
            )
            Log.d("AppConfig", "=====> downloadAppConfigFiles " + isProductCategoryDownloaded)

            if (isProductCategoryDownloaded) {
                view.uiChanges(isProductCategoryDownloaded)
            } else {
                // Progress is turned off before the error screen is shown, with recover type
                // "errorTypeFourteen".
                view.progressStatus(false)
                handleGenericConnectionCheck("errorTypeFourteen")
            }
        }

    }

    override fun showLoginErrorResponse(errorCode: String?, errorMessage: String?) {

    }

    override fun showLoginResponse(response: Any?, message: String?) {

    }

    fun handleProductModel(productModel: ProductCategoryTypeModel) {

        if (Hawk.contains(Const.JSON_URLS) && !Hawk.get<Boolean>(Const.JSON_URLS)) {
            Hawk.put("CLOUD_TYPE", getCloudType(productModel.onboardingType))
        } else {
            Hawk.put("CLOUD_TYPE", getCloudType(productModel.onboardingType))
        }
        // CLOUD_TYPE is stored before the cloud SDK is set up with the config string built by
        // ArrisUtils.
        ArrisApplication.getInstance().initCloudSDK(
            ArrisApplication.getInstance() as Context,
            ArrisUtils.constructAWSConfigString()
        )
        productModel.model?.let {
            ArrisUtils.setRouterSelectedModel(it)
        }
        // All three flags are cleared first so values from an earlier selection do not carry over;
        // only the branches below set the modem or gateway flag back to true.
        Hawk.put(Const.IS_FORGOT_PASSWORD_FLOW, false)
        Hawk.put(Const.GATEWAY_ONBOARD, false)
        Hawk.put(Const.MODEM_ONBOARDING, false)
        // This check runs after the selected model has been set above; ROUTER_NAME takes the
        // product's wifiInfo.
        if (ArrisUtils.isCableModemSelected())
            Hawk.put("ROUTER_NAME", productModel.wifiInfo)
        // An empty onboarding type means a cable modem
        if (productModel.onboardingType!!.isEmpty()) {
            Hawk.put("key_router_selectiontype", "MODEM")
            Hawk.put(Const.MODEM_ONBOARDING, true)
        } else Hawk.put("key_router_selectiontype", productModel.onboardingType)

        if (productModel.onboardingType == "GOBA") {
            Hawk.put(Const.GATEWAY_ONBOARD, true)
        }
        // A null deviceType throws at !!, and an empty one skips this block. Otherwise the string
        // must exactly match a DeviceType constant name, or valueOf throws
        // IllegalArgumentException.
        if(!productModel.deviceType!!.isEmpty()){
        val deviceType = productModel.deviceType?.let { DeviceType.valueOf(it) }
            if (deviceType != null) {
                DMKBaseLayer.setDeviceType(deviceType)
            }
        }
        // Sets a static flag on HelpDialogFragment, so it affects every later help dialog, not
        // just this screen.
        HelpDialogFragment.isAutomaticZoom = true

    }


    private fun getCloudType(onboardingType: String?): String {
        return "MEGHA"
    }

    /**
     * A stored auth token takes priority and sends any model to BLE onboarding. Without a token,
     * the listed models go to migration and all others go to sign-in; e.g. "SBG10" with no token
     * goes to migration.
     */
    fun doOnBoardingOrSignIn(selectedModel: String?) {
        if (Hawk.contains("key_auth_token")) {
            navigationListener.doBLEOnboarding()
        } else if (selectedModel == ProductListingFragment.PRODUCT_MODEL_8300
            || selectedModel == "SBG10"
            || selectedModel == "SBG6950AC2"
            || selectedModel == "SBG7600AC2"
            || selectedModel == "SBG7400AC2"
            || selectedModel == "SBG7580AC"
        ) {
            navigationListener.getForAuth().showMigrationActivity()
        } else {
            navigationListener.getForAuth().showSign()
        }
    }

    fun handleInternetConnectionCheck(recoverType: String) {
        navigationListener.displayError(
            "1000-2200",
            "0002-1002",
            SplashErrorFragment(),
            "AwsError",
            recoverType,
            "",
            "",
            ""
        );
    }

    /**
     * Same as handleInternetConnectionCheck except for the second code, and it is what a failed
     * download uses.
     */
    fun handleGenericConnectionCheck(recoverType: String) {
        navigationListener.displayError(
            "1000-2200",
            "0003-1009",
            SplashErrorFragment(),
            "AwsError",
            recoverType,
            "",
            "",
            ""
        );
    }


}
