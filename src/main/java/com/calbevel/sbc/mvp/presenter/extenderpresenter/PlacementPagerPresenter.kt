/*
 * Checks whether the main access point has a working internet (WAN) link and moves onboarding on
 * accordingly. getDeviceStatusAll sends the status request with the stored credentials and token.
 * successDeviceStatusAll opens BluetoothStartFragment when the WAN is up and the internet-phase
 * error screen otherwise, and a stale session sends it to doLcaLogin instead. errorDeviceStatusAll
 * shows a network-off error only when the device has no network.
 */
package com.calbevel.sbc.mvp.presenter.extenderpresenter

import android.text.TextUtils
import com.android.dmkmodule.models.response.DeviceStatusResponseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.utils.DMKConst
import com.calbevel.sbc.Const
import com.calbevel.sbc.mvp.model.extendermodel.PlacementPagerModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.extenderview.PlacementPagerView
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.blescan.BluetoothStartFragment
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk

class PlacementPagerPresenter : BasePresenter<PlacementPagerModel, PlacementPagerView>() {
    override fun showLoginResponse(response: Any?, lastCall: String?) {
    }

    override fun showLoginErrorResponse(errorData: String?, lastCall: String) {
    }


    fun checkWANStatusOfMainAP() {
        getDeviceStatusAll()
    }

    /**
     * The model must be attached; model!! throws NullPointerException otherwise.
     */
    fun getDeviceStatusAll() {
        val email = Hawk.get<String>("KEY_LCA_EMAIL_ID")
        val apiKey = Hawk.get<String>("KEY_LCA_PASSWORD")
        val token = UserDetailsUtils.retrieveToken()

        model!!.getDeviceStatusAll(email, apiKey, token)
    }

    fun successDeviceStatusAll(deviceStatusResponseModel: DeviceStatusResponseModel) {
        if (deviceStatusResponseModel.status == DMKConst.INVALID_SESSION
            || deviceStatusResponseModel.status == "SessionTimeout"
        ) {
            doLcaLogin()
        } else {
            val deviceStatus = deviceStatusResponseModel.deviceStatus
            // A reply without a device status is ignored, so no navigation happens.
            if (deviceStatus != null) {
                // The check ignores case: "UP" or "Up" lowercases to "up" and continues
                // onboarding, while "down" or a null status goes to the error screen.
                val wanStatus = deviceStatus.wanStatus?.lowercase()
                if (!TextUtils.equals(wanStatus, "up")) {
                    val navigateToInternetPhaseError = defaultErrorHolder(
                        StateManagerConstants.EC_INTERNET_CONNECTION_PHASE,
                        StateManagerConstants.EC_ICP_SOMETHING_WENT_WRONG,
                        screenMapEntry.screenId.alias
                    )
                    navigationListener.onboardingNavigationListener
                        .switchToErrorScreen(
                            Const.default_Error_key,
                            navigateToInternetPhaseError
                        )
                } else {
                    val screenFragment = BluetoothStartFragment()
                    navigationListener.onboardingNavigationListener
                        .loadFragment(screenFragment as DaggerFragment, true)
                }
            }
        }
    }

    fun errorDeviceStatusAll(response: DMKErrorResponse?) {
        // With a network present, the error is dropped and the screen does not change.
        if (!view!!.isNetworkAvailable()) {
            val errorKeyParcelable = defaultErrorHolder(
                StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE,
                StateManagerConstants.EC_EX_CTP_NETWORK_OFF,
                screenMapEntry.screenId.alias
            )
            navigationListener.onboardingNavigationListener
                .switchToErrorScreen(Const.default_Error_key, errorKeyParcelable)
        }
    }

    /**
     * Resets the LCA endpoint before logging in and tags the login with "getDeviceStatusAll", the
     * call that started it.
     */
    fun doLcaLogin() {
        NetworkUtil.dmkUrlInitializationLCA()
        val email = Hawk.get<String>("KEY_LCA_EMAIL_ID")
        val apiKey = Hawk.get<String>("KEY_LCA_PASSWORD")
        model!!.doLCALogin(
            email, apiKey,
            "getDeviceStatusAll"
        )
    }

    /**
     * Login failures are ignored here.
     */
    fun handleLcaLoginError(response: DMKErrorResponse?) {
    }
}
