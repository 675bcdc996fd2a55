/*
 * Checks the device's WAN status over BLE during onboarding. wanStatusReadAndNotify starts a read
 * with notifications on a fresh retry budget, and handleWANStatusValue maps each reported value to
 * the view's connected or not-connected callback. errorReadingWANNetwork re-issues the read while
 * mNoOfTries is positive. After that it disables the notifiers, records the failure against the
 * WAN status attribute and switches to the error screen. pairingFailed and errorBluetoothDisable
 * pick error codes from the Bluetooth state and is_OBA_Completed, and the two lookup methods fetch
 * screen config for the selected modem.
 */
package com.calbevel.sbc.mvp.presenter.bleconnectionpresenter

import android.util.Log
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.ScreenDetails
import com.android.dmkmodule.enums.BLEAttributes
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.mvp.model.bleconnectionmodel.ConnectInternetModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.bleconnectionview.ConnectInternetView
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk

class ConnectInternetPresenter : BasePresenter<ConnectInternetModel, ConnectInternetView>() {

    /**
     * Remaining WAN read retries: wanStatusReadAndNotify resets it and errorReadingWANNetwork
     * decrements it.
     */
    var mNoOfTries = NoOfTries.DEFAULT_TRIES.value

    fun wanStatusReadAndNotify() {
        mNoOfTries = NoOfTries.DEFAULT_TRIES.value

        model.wanStatusReadAndNotify()
        showProgressing(true)
    }

    fun setWANNotifyDissable() {
        model.setWANNotifyDissable()
    }

    /**
     * A value counts as connected when it contains "up" anywhere, case-sensitively: "link up" is
     * connected, while "down" and "UP" are not.
     */
    fun handleWANStatusValue(value: String, notify: Boolean) {
        Log.d("WANNSTATUS", value)
        if (value.contains("up")) {
            view.wanNetworkConnected()
        } else {
            view.wanNotNetworkConnected()
        }
    }


    fun readWanStatus() {
        model.wanStatusRead()
    }

    /**
     * The null check makes progress calls a no-op when no view is attached.
     */
    fun showProgressing(show: Boolean) {
        if (view != null) {
            view.showProgress(show)
        }
    }

    fun doFactoryResetDevice() {
        model.doFactoryResetDevice()
    }

    fun errorReadingWANNetwork() {
        // Example: with a budget of 2, the first two errors re-issue the read (2→1→0) and the
        // third falls through to the error handling.
        if (mNoOfTries > 0) {
            model.wanStatusReadAndNotify()
            mNoOfTries--
            return
        }
        // Notifications are stopped before leaving for the error screen.
        view.disableNotifiers()

        val codeKey: String
        val errorCodeValue: String

        // When onboarding is not completed, literal code strings are used instead of
        // StateManagerConstants values.
        if (StateManagerConstants.is_OBA_Completed) {
            codeKey = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
            errorCodeValue = StateManagerConstants.EC_EX_CTP_READ_FAILURE
        } else {
            codeKey = "1300-1399"
            errorCodeValue = "0006-1302"
        }

        val errorMessage: String =
            defaultErrorHolder(codeKey, errorCodeValue, getScreenMapEntry().screenId.alias)

        // The error is recorded under the WAN status UUID and the current screen alias before
        // navigating, so it is stored even when the error screen follows.
        updateResultMessage(
            BLEAttributes.WanStatus_UUID.value,
            getScreenMapEntry().screenId.alias,
            errorMessage
        )


        //navigating to error screen
        navigationListener.onboardingNavigationListener.switchToErrorScreen(
            Const.default_Error_key,
            errorMessage
        )

    }

    /**
     * Unlike BluetoothPairingPresenter.pairingFailed, this does not disconnect or touch the view.
     * It only chooses codes, and a disabled Bluetooth adapter takes precedence.
     */
    fun pairingFailed() {

        if (!StateManagerConstants.isBluetoothEnable) {
            errorBluetoothDisable()
            return
        }

        val codeKey: String
        val errorCodeValue: String

        if (StateManagerConstants.is_OBA_Completed) {
            codeKey = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
            errorCodeValue = StateManagerConstants.EC_EX_CTP_UNABLE_TO_PAIR_DEVICE
        } else {
            codeKey = "1300-1399"
            errorCodeValue = "0001-1300"
        }

        val errorMessage: String =
            defaultErrorHolder(codeKey, errorCodeValue, getScreenMapEntry().screenId.alias)

        //navigating to error screen
        if (navigationListener != null) {
            navigationListener.onboardingNavigationListener.switchToErrorScreen(
                Const.default_Error_key,
                errorMessage
            )
        }

    }

    /**
     * Reached only from pairingFailed. Here the code key and error code are both literals unless
     * is_OBA_Completed is set.
     */
    private fun errorBluetoothDisable() {
        val codeKey: String
        val errorCodeValue: String

        if (StateManagerConstants.is_OBA_Completed) {
            codeKey = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
            errorCodeValue = StateManagerConstants.EC_EX_ENABLE_LOCATION_SERVICES
        } else {
            codeKey = "1300-1399"
            errorCodeValue = "0000-1301"
        }

        val errorMessage: String =
            defaultErrorHolder(codeKey, errorCodeValue, getScreenMapEntry().screenId.alias)

        //navigating to error screen
        navigationListener.onboardingNavigationListener.switchToErrorScreen(
            Const.default_Error_key,
            errorMessage
        )

    }

    /**
     * Looks up the ONBOARDING screen config for the modem stored under "SELECTED_MODEM"; the view
     * is updated only when a screen is found.
     */
    fun getOnBoardingDetails(screenName : String) {
        val productModel = Hawk.get<String>("SELECTED_MODEM")
        Log.e("ProductModel", "$productModel ")
        var details : ScreenDetails ?= null
        details = ArrisApplication.getInstance().appConfigManager.findScreen(screenName, AppConfigType.ONBOARDING, productModel)
        details?.let {
            view.uiChanges(it)
        }
    }

    /**
     * Same lookup as getOnBoardingDetails, but against SATELLITE_ONBOARDING screens.
     */
    fun getSatOnBoardingDetails(screenName : String) {
        val productModel = Hawk.get<String>("SELECTED_MODEM")
        Log.e("ProductModel", "$productModel ")
        var details : ScreenDetails ?= null
        details = ArrisApplication.getInstance().appConfigManager.findScreen(screenName, AppConfigType.SATELLITE_ONBOARDING, productModel)
        details?.let {
            view.uiChanges(it)
        }
    }

    override fun showLoginResponse(o: Any?, lastCall: String?) {
    }

    override fun showLoginErrorResponse(s: String?, lastCall: String) {
    }

}
