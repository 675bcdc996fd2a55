/*
 * Handles the router-selection step: it turns the chosen DeviceData into stored Hawk preferences,
 * initializes the cloud and DMK layers, and then routes to sign-in, onboarding or troubleshooting.
 * handleNavigation is the main path. It stores the cloud type, resets the onboarding flags,
 * records the model through updatePreferenceData, updates DMK, and finally lets
 * checkOnboardingFlow choose the next screen from the stored SSO key and selection type. The Hawk
 * key key_router_selectiontype is written by several methods here and read back in doOnBoarding.
 * Two download methods fetch app config files in a background coroutine, then either tell the view
 * of success or show an error screen through the navigation listener.
 */
package com.calbevel.sbc.mvp.presenter

import android.content.Context
import android.util.Log
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.enums.DeviceType
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.mvp.model.RouterSelectionModel
import com.calbevel.sbc.mvp.model.embedur.DeviceData
import com.calbevel.sbc.mvp.view.RouterSelectionView
import com.calbevel.sbc.ui.fragment.authentication.SignInPasswordFragmentGOB
import com.calbevel.sbc.ui.fragment.authentication.SplashErrorFragment
import com.calbevel.sbc.ui.fragment.extender.AddMaxFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RouterSelectionPresenter : BasePresenter<RouterSelectionModel, RouterSelectionView>() {

    fun handleNavigation(context: Context, flow: DeviceData, isDebugMode: Boolean) {
        // Both branches store the same getCloudType result, so CLOUD_TYPE is written before the
        // cloud SDK is initialized on the next line.
        if (Hawk.contains(Const.JSON_URLS) && !Hawk.get<Boolean>(Const.JSON_URLS)) {
            Hawk.put("CLOUD_TYPE", getCloudType(flow))
        } else {
            Hawk.put("CLOUD_TYPE", getCloudType(flow))
        }
        ArrisApplication.getInstance().initCloudSDK(context, ArrisUtils.constructAWSConfigString())
        // These three flags are reset to false before updatePreferenceData runs, because some of
        // its branches set MODEM_ONBOARDING, GATEWAY_ONBOARD or IS_FORGOT_PASSWORD_FLOW to true.
        // Without the reset, a true value from an earlier selection would carry over.
        Hawk.put(Const.IS_FORGOT_PASSWORD_FLOW, false)
        Hawk.put(Const.GATEWAY_ONBOARD, false)
        Hawk.put(Const.MODEM_ONBOARDING, false)

        if (ArrisUtils.isCableModemSelected) {
            Hawk.put("ROUTER_NAME", flow.routerName)
        }
        // The device type is set to MAX first, and then the gateway device type is set right after
        // it, so the gateway call runs last.
        DMKBaseLayer.setDeviceType(DeviceType.MAX)
        ArrisUtils.setGateWayDeviceType()
        updatePreferenceData(flow)

        ArrisApplication.getInstance().updateDMK(true, AccessType.LAN_LCA, "")

        // This runs last, so the next screen is chosen only after the selection keys above have
        // been stored.
        checkOnboardingFlow()
    }


    /**
     * A missing key reads as the default empty string, so any empty SSOKey leads to sign-in. A
     * non-empty key marks multi-device onboarding as in progress and continues to doOnBoarding.
     */
    private fun checkOnboardingFlow() {
        val sequence: CharSequence? = Hawk.get<String>("SSOKey", "")
        if (!sequence.isNullOrEmpty()) {
            StateManagerConstants.MULTIPLE_DEVICE_ONBOARD_INPRGORESS = true
            doOnBoarding()
        } else {
            navigationListener.showSign()
        }
    }

    /**
     * Shows AddMaxFragment through the onboarding navigation listener. The false argument is
     * passed on to loadFragment unchanged.
     */
    fun startWOBANavigation() {
        navigationListener.onboardingNavigationListener.loadFragment(AddMaxFragment(), false)
    }

    /**
     * The progress indicator is hidden before routing. The categories GOBA and MODEM both open the
     * GOB onboarding activity. Any other category, or a missing key_router_selectiontype, goes to
     * the troubleshooting screen with an empty argument.
     */
    private fun doOnBoarding() {
        view.showProgress(false)
        if (Hawk.contains("key_router_selectiontype")) {
            when (ArrisUtils.getSelectedRouterCategory()) {
                "GOBA" -> navigationListener.showGOBOnBoardingActivity_()
                "MODEM" -> navigationListener.showGOBOnBoardingActivity_()
                else -> navigationListener.showTroubleShootProblem("")
            }
        } else {
            navigationListener.showTroubleShootProblem("")
        }
    }

    /**
     * Returns the fixed value MEGHA for every device. The deviceData argument is not read.
     */
    fun getCloudType(deviceData: DeviceData): String {
        return "MEGHA"
    }

    private fun loadGatewayOptionFragment() {
        navigationListener.forAuth.loadFragment(SignInPasswordFragmentGOB(), true)
    }

    /**
     * First the manifest config is requested, and its result is not checked. Then the satellite
     * onboarding and troubleshooting configs are requested for productModel. Only a result of
     * exactly true counts as success.
     */
    fun downloadAppConfigSatFiles(productModel: String?) {

        CoroutineScope(Dispatchers.IO).launch {
            ArrisApplication.getInstance().appConfigManager.downloadAppConfigFiles(
                listOf(AppConfigType.MANIFEST)
            )
            // productModel should be non-null. Otherwise mSuccess stays null and is treated
            // as a failure below.
            var mSuccess: Boolean? = null
            if (productModel != null) {
                mSuccess = ArrisApplication.getInstance().appConfigManager.downloadAppConfigFiles(
                    listOf(
                        AppConfigType.SATELLITE_ONBOARDING,
                        AppConfigType.TROUBLESHOOTING
                    ), productModel
                )
            }
            Log.d("AppConfig", "=====> downloadAppConfigFiles "+mSuccess+" >> "+productModel)
            // These view callbacks run inside the Dispatchers.IO coroutine. On failure, progress
            // is turned off and the non-dashboard error path is taken, because false is passed.
            if (mSuccess == true) {
                view?.uiChanges()
            } else {
                view?.progressStatus(false)
                handleGenericConnectionCheck("errorTypeFourteen", false)
            }
        }
    }

    /**
     * Shows the same error codes, fragment and error type either way. isMaxDeviceType only decides
     * whether the dashboard variant or the plain variant of the listener is used.
     */
    private fun handleGenericConnectionCheck(recoverType: String?, isMaxDeviceType: Boolean) {
        if (isMaxDeviceType) {
            navigationListener?.displayDashboardError(
                "1000-2200",
                "0003-1009",
                SplashErrorFragment(),
                "AwsError",
                recoverType,
                "",
                "",
                ""
            )
        } else {
            navigationListener?.displayError(
                "1000-2200",
                "0003-1009",
                SplashErrorFragment(),
                "AwsError",
                recoverType,
                "",
                "",
                ""
            )
        }
    }


    /**
     * Matches handleGenericConnectionCheck except for the second error code. It is public and
     * takes a non-null recoverType.
     */
    fun handleInternetConnectionCheck(recoverType: String, isMaxDeviceType: Boolean) {
        if (isMaxDeviceType) {
            navigationListener?.displayDashboardError(
                "1000-2200",
                "0002-1002",
                SplashErrorFragment(),
                "AwsError",
                recoverType,
                "",
                "",
                ""
            )
        } else {
            navigationListener?.displayError(
                "1000-2200",
                "0002-1002",
                SplashErrorFragment(),
                "AwsError",
                recoverType,
                "",
                "",
                ""
            )
        }
    }

    /**
     * The model number is split on "/", and only the first segment picks the category. For
     * example, "W122/x" gives ["W122","x"], which stores WOBA with name W11. A string with no "/"
     * gives a one-element list, and an empty string gives [""], which falls to the BOBA/W31
     * default.
     */
    fun saveRouterSelectionAndGetCloudType(deviceData: DeviceData): String {
        val deviceModelNumber = deviceData.deviceModelNumber
        val modelSeries: List<String> = deviceModelNumber.split("/")
        if (modelSeries.size >= 2) {
            when (modelSeries.get(0)) {
                "W11", "W122" -> {
                    Hawk.put("key_router_selectiontype", "WOBA")
                    Hawk.put("key_router_name", "W11")
                    ArrisUtils.setRouterSelectedModel("W11")
                }

                "W21", "W121" -> {
                    Hawk.put("key_router_selectiontype", "WOBA")
                    Hawk.put("key_router_name", "W21")
                    ArrisUtils.setRouterSelectedModel("W21")
                }

                "WC4T", "WC4S" -> {
                    Hawk.put("key_router_selectiontype", "Mesh")
                    Hawk.put("key_router_name", "WC4T")
                    ArrisUtils.setRouterSelectedModel("WC4T")
                }

                else -> {
                    Hawk.put("key_router_selectiontype", "BOBA")
                    Hawk.put("key_router_name", "W31")
                    ArrisUtils.setRouterSelectedModel("W31")
                }
            }
        } else {
            when (modelSeries.get(0)) {
                "W11", "W122" -> {
                    Hawk.put("key_router_selectiontype", "WOBA")
                    Hawk.put("key_router_name", "W11")
                    ArrisUtils.setRouterSelectedModel("W11")
                }

                "W21", "W121" -> {
                    Hawk.put("key_router_selectiontype", "WOBA")
                    Hawk.put("key_router_name", "W21")
                    ArrisUtils.setRouterSelectedModel("W21")
                }

                "WC4T", "WC4S" -> {
                    Hawk.put("key_router_selectiontype", "Mesh")
                    Hawk.put("key_router_name", "WC4T")
                    ArrisUtils.setRouterSelectedModel("WC4T")
                }

                else -> {
                    Hawk.put("key_router_selectiontype", "BOBA")
                    Hawk.put("key_router_name", "W31")
                    ArrisUtils.setRouterSelectedModel("W31")
                }
            }
        }
        // The returned cloud type is the same fixed value as getCloudType, whatever model was
        // stored.
        return "MEGHA"
    }

    override fun showLoginResponse(body: Any?, lastCall: String?) {}

    override fun showLoginErrorResponse(error: String?, lastCall: String) {}

    /**
     * Works like downloadAppConfigSatFiles but requests the onboarding, post-onboarding and
     * troubleshooting configs. On failure it passes true, so the dashboard error variant is shown.
     */
    fun downloadAppConfigFiles(productModel: String?) {
        CoroutineScope(Dispatchers.IO).launch {

            ArrisApplication.getInstance().appConfigManager.downloadAppConfigFiles(
                listOf(AppConfigType.MANIFEST)
            )
            var mSuccess: Boolean? = null
            if (productModel != null) {
                mSuccess = ArrisApplication.getInstance().appConfigManager.downloadAppConfigFiles(
                    listOf(
                        AppConfigType.ONBOARDING, AppConfigType.POST_ONBOARDING,
                        AppConfigType.TROUBLESHOOTING
                    ), productModel
                )
            }
            Log.d("AppConfig", "=====> downloadAppConfigFiles "+mSuccess+" >> "+productModel)
            if (mSuccess == true) {
                view?.uiChanges()
            } else {
                view?.progressStatus(false)
                handleGenericConnectionCheck("errorTypeFourteen", true)
            }
        }
    }

    /**
     * The match on productMessage is exact and case-sensitive. Modems store their model, turn on
     * MODEM_ONBOARDING, set the category to MODEM and enable automatic help zoom. Router branches
     * store current_model_number with automatic zoom off.
     */
    fun updatePreferenceData(flow: DeviceData) {
        when (flow.productMessage) {
            "SB6121", "SB6141", "SB8200", "SBV2402", "SBV3202", "S33", "T25" -> {
                ArrisUtils.setRouterSelectedModel(flow.productMessage)
                Hawk.put(Const.MODEM_ONBOARDING, true)
                Hawk.put("key_router_selectiontype", "MODEM")
                HelpDialogFragment.isAutomaticZoom = true
            }

            "SB6183", "6183_black", "6183_white" -> {
                ArrisUtils.setRouterSelectedModel("SB6183")
                Hawk.put(Const.MODEM_ONBOARDING, true)
                Hawk.put("key_router_selectiontype", "MODEM")
                HelpDialogFragment.isAutomaticZoom = true

                // Within this branch productMessage is one of three exact values. Only
                // "6183_white" stores the white type, while both "SB6183" and "6183_black" store
                // 6183_black.
                if (flow.productMessage.equals("6183_white", ignoreCase = true)) {
                    Hawk.put("MODEM_TYPE", "6183_white")
                } else {
                    Hawk.put("MODEM_TYPE", "6183_black")
                }
            }

            "SB6190", "6190_black", "6190_white" -> {
                ArrisUtils.setRouterSelectedModel("SB6190")
                Hawk.put(Const.MODEM_ONBOARDING, true)
                Hawk.put("key_router_selectiontype", "MODEM")
                HelpDialogFragment.isAutomaticZoom = true

                // Same rule as the 6183 branch: only "6190_white" stores the white type, and
                // "SB6190" is treated as black.
                if (flow.productMessage.equals("6190_white", ignoreCase = true)) {
                    Hawk.put("MODEM_TYPE", "6190_white")
                } else {
                    Hawk.put("MODEM_TYPE", "6190_black")
                }
            }

            "SBG8300", "SBG6950AC2", "SBG7580AC", "SBG7400AC2", "SBG7600AC2", "G34", "G36",
            "SBG10" -> {
                // Unlike the other branches, this one writes no keys here: gateWayONBoardingKeys
                // stores the model, the category GOBA and gateway onboarding on.
                ArrisUtils.gateWayONBoardingKeys(flow.productMessage)
                HelpDialogFragment.isAutomaticZoom = false
            }

            "Migrate existing system Gateway" -> {
                // This branch repeats the gateway type and DMK update that handleNavigation also
                // performs. It stores SBG8300 with GOBA and opens the gateway sign-in fragment
                // immediately. After that, handleNavigation still goes on to its own DMK update
                // and to checkOnboardingFlow.
                ArrisUtils.setGateWayDeviceType()
                ArrisApplication.getInstance().updateDMK(true, AccessType.LAN_LCA, "")
                ArrisUtils.setRouterSelectedModel("SBG8300")
                Hawk.put(Const.GATEWAY_ONBOARD, true)
                Hawk.put("key_router_selectiontype", "GOBA")
                HelpDialogFragment.isAutomaticZoom = false
                loadGatewayOptionFragment()
            }

            "Migrate existing system" -> {
                // Only the category and the forgot-password flag are written here. No model is
                // stored for this option.
                Hawk.put("key_router_selectiontype", "BOBA")
                Hawk.put(Const.IS_FORGOT_PASSWORD_FLOW, true)
                HelpDialogFragment.isAutomaticZoom = false
            }

            "W21" -> {
                Hawk.put("current_model_number", "W21")
                ArrisUtils.setRouterSelectedModel("W21")
                ArrisUtils.setRouterSelectedModel("W21")
                HelpDialogFragment.isAutomaticZoom = false
                Hawk.put("key_router_selectiontype", "WOBA")
            }

            "W30", "W31" -> {
                // Both W30 and W31 are stored exactly as received, unlike the other router
                // branches, which store a fixed model name.
                Hawk.put("current_model_number", flow.productMessage)
                ArrisUtils.setRouterSelectedModel(flow.productMessage)
                HelpDialogFragment.isAutomaticZoom = false
                Hawk.put("key_router_selectiontype", "BOBA")
            }

            "MESH", "WC4S", "WC4T" -> {
                // MESH and both WC4 variants all map to the single model WC4T.
                Hawk.put("current_model_number", "WC4T")
                ArrisUtils.setRouterSelectedModel("WC4T")
                HelpDialogFragment.isAutomaticZoom = false
                Hawk.put("key_router_selectiontype", "Mesh")
            }

            else -> {
                // Any productMessage not matched above defaults to W31 under the BOBA category.
                Hawk.put("current_model_number", "W31")
                ArrisUtils.setRouterSelectedModel("W31")
                HelpDialogFragment.isAutomaticZoom = false
                Hawk.put("key_router_selectiontype", "BOBA")
            }
        }
    }
}
