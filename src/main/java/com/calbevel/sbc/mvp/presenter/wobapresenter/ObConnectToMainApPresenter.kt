/*
 * Runs the onboarding step where the phone joins the main Wi-Fi network and then either moves on
 * to device registration or shows an error screen. The stored SSID and password go to the model;
 * the success and retry paths both go through navigateToRegistration, which waits two seconds,
 * asks the view whether the SSID is valid, and then loads the registering fragment or the error
 * fragment. Every error path packs its keys into an ErrorKeyParcelable. handleDisplay turns such a
 * parcelable into error text and counts repeats in the shared StateManagerConstants.mCharKeyMap,
 * and those counts decide when the troubleshoot button appears.
 */
package com.calbevel.sbc.mvp.presenter.wobapresenter

import android.os.Handler
import android.util.Log
import androidx.core.os.bundleOf
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.calbevel.sbc.models.woba.WobaApiCallRecordNode
import com.calbevel.sbc.mvp.model.wobamodel.ObConnectToMainApModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.wobaview.ObConnectToMainApView
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.woba.fragment.ObAutoConnectToMainApFragment
import com.calbevel.sbc.woba.fragment.ObAutoConnectToMainErrorFragment
import com.calbevel.sbc.woba.fragment.ObWOBARegisteringDeviceFragment
import com.orhanobut.hawk.Hawk

class ObConnectToMainApPresenter : BasePresenter<ObConnectToMainApModel, ObConnectToMainApView>() {
    /**
     * Only handleDisplay assigns this. showTroubleShootScreen dereferences it with !!, and
     * handleHelpDialog reads it, so both depend on an earlier handleDisplay that found a model.
     */
    private var mGenericErrorCharactersticModel: GenericErrorCharactersticModel? = null
    /**
     * Holds the first errorType entry from the last handleDisplay call, the same value that is
     * also written to Hawk.
     */
    private var mRecovery = ""
    /**
     * Increases by one on each handleObSsidRetryEvent call and is not reset here.
     */
    private var retryCount = 0
    /** This function will retrieve SSID and password and call connectToRouter function from the model */
    fun makeConnectionToNetwork() {
        // Both reads default to an empty string, so connectToRouter receives "" rather than null
        // when nothing is stored.
        val networkSsid = Hawk.get<String>("KEY_MAIN_NETWORK_SSID", "")
        val mPreSharedKey =
            Hawk.get<String>("KEY_MAIN_NETWORK_PASSWORD", "")
        model.connectToRouter(networkSsid, mPreSharedKey, WOBAAPITypes.WOBA_CONNECT)
    }

    /** Stops the screen counter and checks the connection before moving to registration;
     * if not connected to a valid SSID, an error is shown. */
    fun handleConnectionSuccess() {
        // Returns before hiding the progress indicator, because navigateToRegistration
        // dereferences both view and navigationListener.
        if (view == null || navigationListener == null) {
            return
        }
        view.cancelScreenCounter()
        view.showProgress(false)
        navigateToRegistration()
    }

    /**
     * Stops auto-connect and opens the error fragment with a parcelable that holds exactly one
     * entry per list. handleDisplay reads index 0 of each list. recoveryKey.value goes into
     * errorType, and errorKey goes into errorRecovery.
     */
    fun handleErrorNavigation(serviceKey: String, charactersticKey: String, recoveryKey: WOBAAPITypes, errorKey: String) {
        if (view != null) {
            view.showProgress(false)
        }
        if (model != null) {
            model.disconnectAutoConnect()
        }
        val errorKeyParcelable = ErrorKeyParcelable()
        errorKeyParcelable.localServicesKeys.add(serviceKey)
        errorKeyParcelable.localCharactersticKeys.add(charactersticKey)
        errorKeyParcelable.errorType.add(recoveryKey.value)
        errorKeyParcelable.errorRecovery.add(errorKey)
        errorKeyParcelable.customMessage.add("")
        errorKeyParcelable.keyRequest.add("")
        // Records the current screen's alias. handleDisplay joins it with the characteristic key
        // to form the repeat-count key.
        errorKeyParcelable.screenType.add(screenMapEntry.screenId.alias)
        errorKeyParcelable.isNeededToShow.add("hard_error")
        if (navigationListener != null) {
            val errorFragment = ObAutoConnectToMainErrorFragment()
            errorFragment.arguments = bundleOf("keyErrorValues" to errorKeyParcelable)
            navigationListener.wifiOnboardingNavigation.loadFragment(errorFragment, false)
        }
    }

    /**
     * Resolves the error model for the first service and characteristic pair, stores the keys in
     * Hawk, fills the view, and then updates the repeat count or shows the troubleshoot button.
     */
    fun handleDisplay(errorKeyParcelable: ErrorKeyParcelable) {
        val mapKey: String
        var localCharcteristicKey = ""
        var screenId = ""
        val errorSize = errorKeyParcelable.localCharactersticKeys.size
        if (errorSize > 0 && errorKeyParcelable.localServicesKeys.size > 0) {
            val serviceKey: String = errorKeyParcelable.localServicesKeys.get(0)
            val charactersticKey: String = errorKeyParcelable.localCharactersticKeys.get(0)
            if (errorKeyParcelable.screenType.size > 0) {
                screenId = errorKeyParcelable.screenType.get(0)
            }
            // Builds the count key; for example, screen alias A with characteristic 0000-1609
            // gives "A_0000-1609".
            mapKey = screenId + "_" + charactersticKey
            localCharcteristicKey = charactersticKey
            val mServiceModel = StateManagerConstants.wobaGenericErrorServiceModel
            // The !! throws if the service model is null or has no entry for this pair.
            mGenericErrorCharactersticModel =
                mServiceModel?.getRespectiveMode(serviceKey, charactersticKey)!!
            Hawk.put("key_woba_error_service", serviceKey)
            Hawk.put(
                "key_woba_error_character",
                localCharcteristicKey
            )
            Hawk.put("key_woba_error_screen_type", screenId)
        } else {
            // If either key list is empty, all such errors share the count key "" and the error
            // model keeps its previous value.
            mapKey = ""
        }
        if (errorKeyParcelable.errorType.size > 0) {
            mRecovery = errorKeyParcelable.errorType.get(0)
            Hawk.put("key_woba_error_recovery_type", mRecovery)
        }

        if (view != null) {
            view.setErroCode(localCharcteristicKey)
        }
        // Also hides the help icon when there is no error model at all.
        if (mGenericErrorCharactersticModel?.helpUrl == null) {
            view.hidehelpIcon()
        }
        ArrisUtils.populateErrorModelWithAppConfigData(
            mGenericErrorCharactersticModel,
            localCharcteristicKey
        )

        if (mGenericErrorCharactersticModel != null) {
            view.updateErrorView(
                mGenericErrorCharactersticModel?.title!!,
                mGenericErrorCharactersticModel?.description!!,
                localCharcteristicKey,
                mGenericErrorCharactersticModel?.image!!
            )
            // The count starts at 1, so the first sighting of a key stores 1.
            var errorCount = 1
            //check retry count only for others than EC_CCHN_WIFI_MANUAL_CONNECT_FOR_UPPER_VERSION error key
            if (localCharcteristicKey == StateManagerConstants.EC_CCHN_WIFI_MANUAL_CONNECT_FOR_UPPER_VERSION) {
                // The manual-connect key only ever increases its count and never offers the
                // troubleshoot button; for example, three displays store 1, 2, then 3.
                if (StateManagerConstants.mCharKeyMap.containsKey(mapKey)) {
                    errorCount = StateManagerConstants.mCharKeyMap.get(mapKey)!!.toInt()
                    errorCount = errorCount + 1
                }
                StateManagerConstants.mCharKeyMap.put(mapKey, errorCount)
            } else {
                // An error seen before offers the troubleshoot button, otherwise its count is raised
                if (StateManagerConstants.mCharKeyMap.containsKey(mapKey)
                    && StateManagerConstants.mCharKeyMap.get(mapKey)!!.toInt() >= 1
                    && mGenericErrorCharactersticModel?.troubleshootsteps != null
                ) {
                    view.showTroubleButton()
                } else {
                    if (StateManagerConstants.mCharKeyMap.containsKey(mapKey)) {
                        errorCount = StateManagerConstants.mCharKeyMap.get(mapKey)!!.toInt()
                        errorCount = errorCount + 1
                    }
                    StateManagerConstants.mCharKeyMap.put(mapKey, errorCount)
                }
            }
        }
    }

    /**
     * Navigating to ObAutoConnectToMainAPFragment Fragment
     */
    fun handleRetryEvent() {
        // Sets the shared auto-connect wait time to 5000 ms before reloading the auto-connect
        // screen.
        StateManagerConstants.autoConnectWaitTime = 5000L
        navigationListener.wifiOnboardingNavigation
            .loadFragment(ObAutoConnectToMainApFragment(), false)
    }

    fun handleErrorType(wOBAType: WobaApiCallRecordNode, retryAllow: Boolean) {
        if (view != null) {
            view.cancelScreenCounter()
        }
        val customMsg = wOBAType.currentCall
        // If the max-fail key was already counted for this screen, the code rechecks the
        // connection through navigateToRegistration instead of showing the error again. Otherwise
        // it shows the error using the record's current call type, and the !! on currentCall
        // throws if that value is null.
        val characsterStrippedKey = StateManagerConstants.EC_CCHN_WIFI_CONNECT_TO_MAX_FAILD
        val keyWithScreen = screenMapEntry.screenId.alias + "_" + characsterStrippedKey
        if (StateManagerConstants.mCharKeyMap.containsKey(keyWithScreen)) {
            // Nothing to do when the registration screen is already displayed
            if (navigationListener.wifiOnboardingNavigation.fragmentDisplay != "ObWOBARegisteringDeviceFragment") {
                navigateToRegistration()
            }
        } else {
            handleErrorNavigation("1600-1699", characsterStrippedKey, customMsg!!, "Internet Error")
        }
    }

    fun checkInternetConnection(mWobaCall: WobaApiCallRecordNode) {

        if (view != null) {
            view.cancelScreenCounter()
        }
        if (view != null) {
            view.checkConnectionAndShowError(mWobaCall)
        }
    }

    fun handleLocationEnable() {
        val serviceKey: String
        val charactersticKey: String
        // When onboarding is marked complete, the extender's location keys are used; otherwise the
        // connection-service keys are used.
        if (StateManagerConstants.is_OBA_Completed) {
            serviceKey = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
            charactersticKey = StateManagerConstants.EC_EX_ENABLE_LOCATION_SERVICES
        } else {
            serviceKey = StateManagerConstants.CONNECTION_SERVICE_ERROR
            charactersticKey = StateManagerConstants.EC_CSE_LOCATION_SERVICE_ERROR_CODE
        }
        val errorKeyParcelable =
            defaultErrorHolder(serviceKey, charactersticKey, screenMapEntry.screenId.alias)
        // The log text names a different fragment than this presenter.
        LoggerUtil.loggerRequest(
            TagUtil.shortFrom(this),
            "ObCheckFirmwareFragment -> handleLocationEnable()-$errorKeyParcelable"
        )
        if (navigationListener != null) {
            val errorFragment = ObAutoConnectToMainErrorFragment()
            errorFragment.arguments = bundleOf("keyErrorValues" to errorKeyParcelable)
            navigationListener.wifiOnboardingNavigation
                .loadFragment(errorFragment, false)
        }
    }

    fun showTroubleShootScreen() {
        view.showTroubleShootScreen(
            mGenericErrorCharactersticModel!!.troubleshootsteps!!,
            mGenericErrorCharactersticModel!!.title
        )
    }

    /**
     * Navigating to ObAutoConnectToMainAPFragment Fragment
     */
    fun requestReConnection() {
        val autoConnectToMainApFragment = ObAutoConnectToMainApFragment()
        // Tells the auto-connect screen that it is opened from error recovery. Unlike
        // handleRetryEvent, it loads with true and does not reset the wait time.
        autoConnectToMainApFragment.arguments = bundleOf("keyAutoConnect" to "errorRecovery")
        navigationListener.wifiOnboardingNavigation
            .loadFragment(autoConnectToMainApFragment, true)
    }

    fun callCustomerSupport(mErrorKey: String) {
        // Passes the error key through to the navigation listener unchanged.
        navigationListener.callCustomerSupport(mErrorKey)
    }

    fun disconnectAutoConnect() {
        model.disconnectAutoConnect()
    }

    /**
     * Uses the fixed characteristic key 0000-1600, and no errorRecovery text.
     */
    fun handleWifiDisable() {
        view.cancelScreenCounter()
        handleErrorNavigation(
            "1600-1699",
            "0000-1600",
            WOBAAPITypes.WOBA_CONNECT,
            ""
        )
    }

    /**
     * Opens the help dialog with the help URL of the current error, if any.
     */
    fun handleHelpDialog() {
        // helpUrl is itself an object with its own helpUrl. Safe calls pass null to the dialog
        // when either level is missing.
        val mError = mGenericErrorCharactersticModel?.helpUrl
        view.openHelpDialog(mError?.helpUrl)
    }

    override fun showLoginResponse(responseForAPI: Any?, lastCall: String?) {

    }

    override fun showLoginErrorResponse(errorResponse: String?, lastCall: String) {

    }

    /**
     * Shows the manual connect error screen.
     */
    fun handleNetworkConnectionForHV() {
        view.cancelScreenCounter()
        handleErrorNavigation(
            "1600-1699",
            StateManagerConstants.EC_CCHN_WIFI_MANUAL_CONNECT_FOR_UPPER_VERSION,
            WOBAAPITypes.WOBA_CONNECT,
            "Connect SSID"
        )
    }

    fun handleObSsidRetryEvent() {
        // The count is raised before the same delayed SSID check that handleConnectionSuccess
        // uses.
        ++retryCount
        //checking/verifying whether Phone is already connected to main network or not, if not then shows error screen, else moving to next screen if it is connected to main router SSID.
        navigateToRegistration()
    }

    /**
     * Navigating Device Registration Fragment
     */private fun navigateToRegistration() {
        view.showProgress(true)
        // A Handler built with no arguments binds to the calling thread's Looper, so this must run
        // on a thread that has one, such as the main thread.
        val handlersseti = Handler()
        handlersseti.postDelayed({
            view.showProgress(false)
            // The SSID check runs 2000 ms after the call, with the progress indicator shown during
            // the wait.
            if (view.isConnectedToValidSSID()
            ) {
                navigationListener.wifiOnboardingNavigation
                    .loadFragment(ObWOBARegisteringDeviceFragment(), true)
            } else {
                // Show the troubleshoot button if this error was already seen
                if (StateManagerConstants.mCharKeyMap.containsKey("0000-1609")) {
                    view.showTroubleButton()
                } else {
                    StateManagerConstants.mCharKeyMap
                        .put("0000-1609", 1)
                }
                // The error screen opens on every failed check, whether or not the button was
                // shown.
                handleErrorNavigation(
                    "1600-1699",
                    "0000-1609",
                    WOBAAPITypes.AUTO_CONNECT_PROG,
                    ""
                )
            }
        }, 2000)
    }

    fun getOnBoardingDetails(screenName: String) {
        // The selected modem from Hawk acts as the product filter for the onboarding screen
        // lookup.
        val productModel =
            Hawk.get<String>("SELECTED_MODEM")
        Log.e("ProductModel", "$productModel ")

        val versionService = ArrisApplication.getInstance().appConfigManager
        val screenDetail =
            versionService.findScreen(screenName, AppConfigType.ONBOARDING, productModel)
        // When no screen configuration matches, the view is left unchanged.
        if (screenDetail != null) {
            view.uiChanges(screenDetail)
        }
    }

}
