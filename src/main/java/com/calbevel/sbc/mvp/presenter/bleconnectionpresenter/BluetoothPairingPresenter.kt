/*
 * Runs the Bluetooth pairing step of onboarding. connectToMax connects to the device id stored in
 * Hawk, and retryToConnect reconnects until the shared mNoOfRetry counter reaches zero. Once
 * serviceDiscovered has asked the model for the app name, maxAppNameProcessData compares the
 * returned name and either loads PairRouterSuccessFragment or fails the pairing. The failure paths
 * drop the BLE connection, choose an error code pair from StateManagerConstants flags and switch
 * to the error screen with the resulting message.
 */
package com.calbevel.sbc.mvp.presenter.bleconnectionpresenter

import android.util.Log
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.ScreenDetails
import com.android.dmkmodule.utils.DMKConst
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.mvp.model.bleconnectionmodel.BluetoothPairingModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.bleconnectionview.BluetoothPairingView
import com.calbevel.sbc.ui.fragment.bleonboarding.PairRouterSuccessFragment
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk
import java.util.Locale

class BluetoothPairingPresenter : BasePresenter<BluetoothPairingModel, BluetoothPairingView>() {

    /**
     * Remaining reconnect attempts: connectToMax resets it and retryToConnect counts it down,
     * giving up once it is zero.
     */
    var mNoOfRetry = NoOfTries.DEFAULT_TRIES.value

    fun connectToMax() {
        Log.d("Connect:::", "ConnectTOMax")

        // The retry count is set before every fresh connect attempt; retryToConnect reconnects
        // without resetting it.
        mNoOfRetry = NoOfTries.CONNECTION_TRIES.value

        // The device id is read under "BLE_device_id"; retryToConnect reads the same key again on
        // each attempt.
        val mDeviceId = Hawk.get<String>("BLE_device_id")
        model.connectToMax(mDeviceId)
        view.showProgress(true)
    }

    fun retryToConnect() {
        Log.d(
            "BluetoothPairing",
            "BluetoothPairingFragment::--GATTdisconnecte$mNoOfRetry"
        )
        // Example: if connectToMax set the count to 3, the next three calls reconnect (3→2→1→0)
        // and the fourth call fails the pairing.
        if (mNoOfRetry == 0) {
            view?.showProgress(false)
            disconnectAndPairingFailed()
            pairingFailed()
        } else {
            mNoOfRetry -= 1
            Log.d("Connect:::", "ConnectTOMax")
            model.connectToMax(Hawk.get<String>("BLE_device_id"))
            view.showProgress(true)
        }

    }

    fun serviceDiscovered() {
        model.readMaxAppName()
    }

    /**
     * The name is lowercased with the default locale and compared to DMKConst.APP_NAME as is.
     */
    fun maxAppNameProcessData(data: String) {
        view.showProgress(false)
        // Progress and timer are cleared before branching so that neither outcome leaves them
        // running.
        view.removeTimmer()

        //verifying app is same or not in max.
        if (data.lowercase(Locale.getDefault()) == DMKConst.APP_NAME) {
            navigationListener.onboardingNavigationListener.loadFragment(
                PairRouterSuccessFragment(),
                true
            )
        } else {
            // On a name mismatch the connection is dropped and the error screen is shown.
            pairingFailed()
        }
    }

    /**
     * When a view is attached, the connection is torn down first. The code pair then defaults to
     * the connection-service values, is replaced by the extender values when is_OBA_Completed is
     * set, and is bypassed entirely when Bluetooth is off.
     */
    fun pairingFailed() {

        if (view != null) {
            view.removeTimmer()
            disconnectAndPairingFailed()
            view.showProgress(false)
        }

        var codeKey: String = StateManagerConstants.CONNECTION_SERVICE_ERROR
        var errorCodeValue: String = StateManagerConstants.EC_CSE_UNABLE_TO_PAIR_DEVICE

        // Bluetooth being off takes precedence and returns early, so only errorBluetoothDisable's
        // error screen is shown.
        if (!StateManagerConstants.isBluetoothEnable) {
            errorBluetoothDisable()
            return
        } else if (StateManagerConstants.is_OBA_Completed) {
            codeKey = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
            errorCodeValue = StateManagerConstants.EC_EX_CTP_UNABLE_TO_PAIR_DEVICE
        }

        // The message is built from the code key, the code value and the alias of the current
        // screen.
        val errorMessage: String = defaultErrorHolder(
            codeKey,
            errorCodeValue,
            getScreenMapEntry().screenId.alias
        )

        //navigating to error screen
        if (navigationListener != null) {
            navigationListener.onboardingNavigationListener.switchToErrorScreen(
                Const.default_Error_key,
                errorMessage
            )
        }

    }

    /**
     * Same flow as pairingFailed, but with the location-service error codes and without hiding the
     * progress indicator.
     */
    fun errorBluetoothDisable() {
        if (view != null) {
            view.removeTimmer()
            disconnectAndPairingFailed()
        }

        val codeKey: String
        val errorCodeValue: String

        // Both branches assign both vals, which lets them be declared without initial values
        // above.
        if (StateManagerConstants.is_OBA_Completed) {
            codeKey = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
            errorCodeValue = StateManagerConstants.EC_EX_ENABLE_LOCATION_SERVICES
        } else {
            codeKey = StateManagerConstants.CONNECTION_SERVICE_ERROR
            errorCodeValue = StateManagerConstants.EC_CSE_LOCATION_SERVICE_ERROR_CODE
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
     * The BLE service is disconnected only when a model is set; otherwise nothing happens.
     */
    fun disconnectAndPairingFailed() {
        if (model != null) {
            model.disConnectBLEService()
        }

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
     * Same as getOnBoardingDetails, but searches SATELLITE_ONBOARDING screens.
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
