/*
 * Runs the Wi-Fi onboarding step: it scans for a device using the user's network name and
 * password, logs in, creates the network, gets or derives an encryption key, then logs out, and
 * sends every failure to an error screen. The credentials pass between steps through Hawk storage,
 * not through fields: checkForTheExistingWifi writes the network name and password, and
 * doCreateNetwork reads them back later. After a login succeeds, the chain runs
 * handleLoginSuccessResponse, doCreateNetwork, and then handleSuccessCreateNetwork,
 * getEncryptionKey and doWOBAlogOut. handleErrorNavigation packs each error into an
 * ErrorKeyParcelable. handleDisplay unpacks it into mRecovery, which handleRetry and clickContinue
 * use to choose the next step.
 */
package com.calbevel.sbc.mvp.presenter.wobapresenter

import android.util.Log

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity

import com.android.cloudmodule.appconfig.AppConfigType
import com.android.dmkmodule.models.woba.LoginResponceModel
import com.android.dmkmodule.models.woba.ResponseModel
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.calbevel.sbc.models.woba.WobaApiCallRecordNode
import com.calbevel.sbc.mvp.model.wobamodel.ObCreateWifiModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.wobaview.ObCreateWifiView
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.EncryptionUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.woba.fragment.ObCreateWifiErrorFragment
import com.calbevel.sbc.woba.fragment.ObCreateWifiFragment
import com.orhanobut.hawk.Hawk

class ObCreateWifiPresenter : BasePresenter<ObCreateWifiModel, ObCreateWifiView>() {

    private var mSsid: String = ""
    private var mNetworkPassword: String = ""
    /**
     * Recovery type of the error on screen, taken by handleDisplay from the first errorType entry;
     * it holds the WOBAAPITypes value of the call that failed.
     */
    private var mRecovery: String = ""
    /**
     * Title, description, image, help link and troubleshooting steps of the last error shown;
     * handleDisplay sets it and the help and troubleshoot actions read it.
     */
    private var mGenericErrorCharactersticModel: GenericErrorCharactersticModel? = null
    /**
     * Lets handleErrorNavigation load the error fragment only once; later errors do not navigate
     * until resetErrorScreen clears the flag.
     */
    private var mIsErrorScreenCalled = false
    private var mPreviousWobaLogin: WOBAAPITypes? = null


    override fun showLoginResponse(response: Any?, lastCall: String?) {

    }

    override fun showLoginErrorResponse(errorResponse: String?, lastCall: String) {
    }

    fun checkForTheExistingWifi(ssid: String, password: String) {
        // Only the fields and the log get the trimmed values; Hawk and the scan request get the
        // arguments exactly as passed in.
        mSsid = ssid.trim()
        mNetworkPassword = password.trim()
        LoggerUtil.loggerRequest("NetworkName:ssid", mSsid)
        Hawk.put("KEY_MAIN_NETWORK_SSID", ssid)
        Hawk.put("KEY_MAIN_NETWORK_PASSWORD", password)
        // The scan is tagged WOBA_SCAN, which handleRetry maps back to CheckForWifiConnect when it
        // returns as a recovery type.
        model.scanWobaDevice(ssid, password, WOBAAPITypes.WOBA_SCAN)
    }

    /**
     * handleDisplay checks error code 0000-1608 to call handleDuplicateCase and to withhold the
     * troubleshoot button. DUPLICATE_SSID_CASE becomes mRecovery, so Retry reopens network
     * creation and Continue reloads ObCreateWifiFragment.
     */
    fun duplicateMaxFound(){
        view.stopScanningHandler()
        handleErrorNavigation(
            "1600-1699",
            "0000-1608",
            WOBAAPITypes.DUPLICATE_SSID_CASE,
            "",
            screenMapEntry.screenId.alias
        )
    }

    fun handleCreateNetwork(){
        view.stopScanningHandler()
        view.handleCreateNetwork()
    }

    fun doCreateNetwork() {
        val sessionKey = Hawk.get(Const.WOBA_SESSION_KEY, "")
        // Both keys are written by checkForTheExistingWifi; if either is missing, the user is sent
        // back to ObCreateWifiFragment to enter the name and password again.
        if (Hawk.contains("KEY_MAIN_NETWORK_SSID") && Hawk.contains("KEY_MAIN_NETWORK_PASSWORD")) {
            val ssid = Hawk.get("KEY_MAIN_NETWORK_SSID", "")
            val password = Hawk.get("KEY_MAIN_NETWORK_PASSWORD", "")
            model?.doCreateNetwork(
                sessionKey,
                ssid,
                password,
                WOBAAPITypes.POST_FH_WIFI
            )
        } else {
            LoggerUtil.loggerRequest(screenMapEntry.screenId.alias,"RE-Enter UserName and Password")
            navigationListener.wifiOnboardingNavigation.loadFragment(ObCreateWifiFragment(), false)
        }
    }

    fun handleLocationEnable() {
        view.stopScanningHandler()
        view.hideProgress()
        val serviceKey: String
        val characterticKey: String
        // A completed OBA selects the extender pairing keys, otherwise the connection-service
        // keys; for example, is_OBA_Completed false gives CONNECTION_SERVICE_ERROR with
        // EC_CSE_LOCATION_SERVICE_ERROR_CODE.
        if (StateManagerConstants.is_OBA_Completed) {
            serviceKey = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
            characterticKey = StateManagerConstants.EC_EX_ENABLE_LOCATION_SERVICES
        } else {
            serviceKey = StateManagerConstants.CONNECTION_SERVICE_ERROR
            characterticKey = StateManagerConstants.EC_CSE_LOCATION_SERVICE_ERROR_CODE
        }
        // This parcelable is only used for the log line below; handleErrorNavigation builds the
        // actual error screen from the same keys.
        val errorKeyParacelable = defaultErrorHolder(
            serviceKey,
            characterticKey,
            screenMapEntry.screenId.alias
        )
        LoggerUtil.loggerRequest(
            TagUtil.shortFrom(this),
            "ObCheckFirmwareFragment -> handleLocationEnable()-$errorKeyParacelable"
        )

        // With LOCATION_PERMISSION as the recovery type, handleRetry reloads ObCreateWifiFragment.
        handleErrorNavigation(
            serviceKey,
            characterticKey,
            WOBAAPITypes.LOCATION_PERMISSION,
            "",
            screenMapEntry.screenId.alias
        )
    }

    fun handleSuccessCreateNetwork() {
        getEncryptionKey()
    }

    /**
     * The view is told a logout is under way before the model is asked to end the session for the
     * stored session key.
     */
    private fun doWOBAlogOut() {
        val sessionKey = Hawk.get(Const.WOBA_SESSION_KEY, "")
        view?.requestLogOut()
        model.doLogOut(sessionKey, WOBAAPITypes.WOBA_LOGOUT)
    }

    fun successLogout() {
        view?.logOutSuccess()
    }

    fun errorFailScanning(errorModel: ResponseModel?, mWOBAType: WobaApiCallRecordNode) {
        view?.stopScanningHandler()
        view?.checkConnectionAndShowError(mWOBAType)
    }

    /**
     * Auto-connect is dropped and pending API calls are stopped before the not-connected error
     * screen opens.
     */
    fun openSSIDMismatchTroubleShoot(mWOBAType: WobaApiCallRecordNode) {
        val characterticKey = StateManagerConstants.EC_CCHN_WIFI_BLUETOOTH_NOT_CONNECTED
        model.disconnectAutoConnect()
        disconnectAllCalls()
        handleErrorNavigation(
            "1600-1699",
            characterticKey,
            WOBAAPITypes.WOBA_SCAN,
            "",
            screenMapEntry.screenId.alias
        )
    }

    /**
     * Builds an ErrorKeyParcelable in which every list holds exactly one entry, index 0, which is
     * the index handleDisplay reads, and opens ObCreateWifiErrorFragment with it under the
     * keyErrorValues argument. The mRecovery parameter shadows the field and goes into
     * errorRecovery; the field itself is set later from errorType.
     */
    private fun handleErrorNavigation(
        serviceKey: String,
        charKey: String,
        callType: WOBAAPITypes,
        mRecovery: String,
        screenName: String
    ) {
        view?.showProgress(false)
        view?.stop()
        val errorKeyParacelable = ErrorKeyParcelable()
        errorKeyParacelable.localServicesKeys.add(serviceKey)
        errorKeyParacelable.localCharactersticKeys.add(charKey)
        errorKeyParacelable.errorType.add(callType.value)
        errorKeyParacelable.screenType.add(screenName)
        errorKeyParacelable.errorRecovery.add(mRecovery)
        errorKeyParacelable.customMessage.add("")
        errorKeyParacelable.keyRequest.add("")
        // Every error sent through this method is marked hard_error.
        errorKeyParacelable.isNeededToShow.add("hard_error")
        val mFragmentObj = ObCreateWifiErrorFragment()
        val mArgs = bundleOf("keyErrorValues" to errorKeyParacelable)
        mFragmentObj.arguments = mArgs
        // The progress and stop calls above still run when the flag blocks navigation, so a second
        // error only halts the current work.
        if (!mIsErrorScreenCalled) {
            mIsErrorScreenCalled = true
            navigationListener.wifiOnboardingNavigation.loadFragment(mFragmentObj, false)
        }
    }

    fun handleLoginSuccessResponse(
        loginResponse: LoginResponceModel,
        lastCall: WobaApiCallRecordNode
    ) {
        // A null service key is treated as a failed scan and goes to checkConnectionAndShowError;
        // otherwise the login is saved and network creation starts at once.
        loginResponse.mServiceKey?.let {
            UserDetailsUtils.updateWobaDeviceLogin(loginResponse)
            doCreateNetwork()
        } ?: errorFailScanning(
            null,
            lastCall
        )
    }

    /**
     * Fills the error screen from the first service key and the first characteristic key. If
     * either list is empty, errorCode and the map key stay blank and
     * mGenericErrorCharactersticModel keeps whatever value it held before.
     */
    fun handleDisplay(errorKeyParacelable: ErrorKeyParcelable) {
        var errorCode = ""
        val charKeyMapKey: String
        if (errorKeyParacelable.localCharactersticKeys.size > 0 && errorKeyParacelable.localServicesKeys.size > 0) {
            val serviceKey = errorKeyParacelable.localServicesKeys[0]
            val charKey = errorKeyParacelable.localCharactersticKeys[0]
            var screenName = ""
            if (errorKeyParacelable.screenType.size > 0) {
                screenName = errorKeyParacelable.screenType[0]
            }
            // The !! requires the pair to be present in wobaGenericErrorServiceModel; a null
            // lookup throws here.
            mGenericErrorCharactersticModel =
                    StateManagerConstants.wobaGenericErrorServiceModel?.getRespectiveMode(
                        serviceKey,
                        charKey
                    )!!
            // For example, screen alias S with key 0000-1608 gives S_0000-1608, so counts are kept
            // separately for each screen and error.
            charKeyMapKey = screenName + "_" + charKey
            errorCode = charKey
        } else {
            charKeyMapKey = ""
        }

        // Without a helpUrl the help icon is hidden; the error code and texts are still shown.
        if (mGenericErrorCharactersticModel?.helpUrl == null)
            view.hidehelpIcon()
        view?.setErroCode(errorCode)
        // Setting mRecovery here is what lets handleRetry and clickContinue act on the error that
        // is displayed.
        if (errorKeyParacelable.errorType.size > 0) {
            mRecovery = errorKeyParacelable.errorType[0]
            Hawk.put("key_woba_error_recovery_type", mRecovery)
            view.handleViewVisibility(true)
        }
        ArrisUtils.populateErrorModelWithAppConfigData(mGenericErrorCharactersticModel, errorCode)

        mGenericErrorCharactersticModel?.let {
            view.updateErrorView(
                mGenericErrorCharactersticModel?.title!!,
                mGenericErrorCharactersticModel?.description!!,
                mGenericErrorCharactersticModel?.image!!
            )
            if (errorCode == "0000-1608") {
                view.handleDuplicateCase()
            }
            // The first display of a screen-and-key pair stores count 1 and shows no button. Any
            // later display finds the entry and shows the troubleshoot button when steps exist.
            // The duplicate code never shows the button; its count keeps rising: 1, 2, 3.
            if (StateManagerConstants.mCharKeyMap.containsKey((charKeyMapKey)) && mGenericErrorCharactersticModel?.troubleshootsteps != null
                && errorCode != "0000-1608") {
                view.showTroubleShootButton()
            } else {
                // Counts how often this error has been shown on this screen
                var count = 1
                if (StateManagerConstants.mCharKeyMap.containsKey((charKeyMapKey))) {
                    count = StateManagerConstants.mCharKeyMap[charKeyMapKey]!! + 1
                }
                StateManagerConstants.mCharKeyMap.put(charKeyMapKey, count)
            }
        }

    }

    /**
     * Chooses the action from mRecovery. A duplicate name reopens network creation, scan and
     * connection failures recheck the Wi-Fi connection, location and LCA-login failures reload
     * ObCreateWifiFragment with true, and any other type goes to the view's common error handling.
     */
    fun handleRetry() {
        if (mRecovery == WOBAAPITypes.DUPLICATE_SSID_CASE.value){
            view.handleCreateNetwork()
        }
        else if (mRecovery == WOBAAPITypes.WOBA_CONNECT.value ||
            mRecovery == WOBAAPITypes.WIFI_MISMATCH.value ||
            mRecovery == WOBAAPITypes.MULTIPLE_DEVICE_FOUND.value ||
            mRecovery == WOBAAPITypes.WOBA_SCAN.value || mRecovery == WOBAAPITypes.WIFI_DISCONNECTED.value
        ) {
            view.CheckForWifiConnect()

        } else if (mRecovery == WOBAAPITypes.LOCATION_PERMISSION.value || mRecovery == WOBAAPITypes.WOBA_LCA_LOGIN.value) {
            navigationListener.wifiOnboardingNavigation.loadFragment(ObCreateWifiFragment(), true)
        } else {
            view.handleCommonError(mRecovery)
        }
    }

    /**
     * Continue acts only after the duplicate-name error; for every other recovery type it does
     * nothing.
     */
    fun clickContinue() {
        if (mRecovery == WOBAAPITypes.DUPLICATE_SSID_CASE.value){
            navigationListener.wifiOnboardingNavigation.loadFragment(ObCreateWifiFragment(), false)
        }
    }

    fun performLogin(
        wobaLoginUsername: String,
        wobaLoginPassword: String,
        wobaLogin: WOBAAPITypes) {
        mPreviousWobaLogin = wobaLogin
        model.performLogin(wobaLoginUsername, wobaLoginPassword, wobaLogin)
    }

    /**
     * Allows one automatic retry per record. The counter is raised first, so a record at 1 reaches
     * 2, is reset to 0 and opens the configuration-failed error; any other value repeats the call
     * and returns. A login retry uses the fixed credentials from Const, not the user's entries.
     */
    fun handleCommonError(mWOBAType: WobaApiCallRecordNode) {
        var serviceKey = ""
        var charactersticKey = ""
        when (mWOBAType.currentCall) {
            WOBAAPITypes.WOBA_LOGIN -> {
                mWOBAType.callRepeatTime++
                if (mWOBAType.callRepeatTime == 2) {
                    charactersticKey = StateManagerConstants.EC_CCHN_WIFI_NETWORK_CONFIGURATION_FAILD
                    serviceKey = "1600-1699"
                    mWOBAType.callRepeatTime = 0
                } else {
                    model.performLogin(
                        Const.WOBA_LOGIN_USERNAME,
                        Const.WOBA_LOGIN_PASSWORD,
                        WOBAAPITypes.WOBA_LOGIN
                    )
                    return
                }
            }
            WOBAAPITypes.POST_FH_WIFI -> {
                mWOBAType.callRepeatTime++
                if (mWOBAType.callRepeatTime == 2) {
                    charactersticKey = StateManagerConstants.EC_CCHN_WIFI_NETWORK_CONFIGURATION_FAILD
                    serviceKey = "1600-1699"
                    mWOBAType.callRepeatTime = 0
                } else {
                    view.showProgress(true)
                    doCreateNetwork()
                    return
                }
            }
            else -> {}
        }
        // Call types other than login and network creation arrive here with both keys blank;
        // currentCall must be non-null because of the !!.
        handleErrorNavigation(
            serviceKey,
            charactersticKey,
            mWOBAType.currentCall!!,
            "",
            screenMapEntry.screenId.alias
        )
    }

    /**
     * A new record is built on every call, so the retry count starts from the record's default,
     * not from an earlier failure; recovery types other than these two are ignored.
     */
    fun handleErrorEvent(mRecoveryType: String) {
        val wobaApiCallRecordNode = WobaApiCallRecordNode()
        if (mRecoveryType == WOBAAPITypes.WOBA_LOGIN.value) {
            wobaApiCallRecordNode.currentCall = WOBAAPITypes.WOBA_LOGIN
            handleCommonError(wobaApiCallRecordNode)
        } else if (mRecoveryType == WOBAAPITypes.POST_FH_WIFI.value) {
            wobaApiCallRecordNode.currentCall = WOBAAPITypes.POST_FH_WIFI
            handleCommonError(wobaApiCallRecordNode)
        }
    }

    fun showTroubleShootScreen() {
        // Relies on troubleshootsteps being non-null, which handleDisplay requires before it shows
        // the troubleshoot button.
        view.showTroubleShootScreen(mGenericErrorCharactersticModel?.troubleshootsteps!!,mGenericErrorCharactersticModel?.title)
    }

    fun callCustomerSupport(mErrorKey: String) {
        navigationListener.callCustomerSupport(mErrorKey)
    }

    fun checkNetworkSwitech(activity: FragmentActivity) {
        navigationListener.updateNetworkUrl(activity)
    }

    fun checkForTheSameSSID(ssid: String) {
        view.checkForTheSSID()
    }

    fun ssidMismatchError(wobaLogin: WOBAAPITypes) {
        handleErrorNavigation(
            "1600-1699",
            StateManagerConstants.EC_CCHN_WIFI_BLUETOOTH_NOT_CONNECTED,
            wobaLogin,
            "",
            screenMapEntry.screenId.alias
        )
    }

    fun removeRunningCounter() {
        view.stopScanningHandler()
    }

    fun disconnectAllCalls() {
        model.stopApiCall()
    }

    /**
     * Lets handleErrorNavigation open the error fragment again after an earlier error.
     */
    fun resetErrorScreen() {
        mIsErrorScreenCalled = false
    }

    fun disconnectWifiConnect() {
        model.disconnectAutoConnect()
    }
    fun handleHelpDialog(){
       view.openHelpDialog(mGenericErrorCharactersticModel?.helpUrl?.helpUrl)
    }

    fun disconnectScanning() {
        model.disconnectScanning()
    }

    /**
     * During multi-device onboarding, the values saved under SSOKey and SSOEncryptedPassword are
     * reused: the decrypted password is stored as both the generated and the LCA password, and
     * logout follows at once. Otherwise the service URL is initialised and the model is asked for
     * a new key.
     */
    fun getEncryptionKey() {
        if (StateManagerConstants.MULTIPLE_DEVICE_ONBOARD_INPRGORESS) {
            val key = Hawk.get("SSOKey", "")
            val encryPassword = Hawk.get("SSOEncryptedPassword", "")
            Hawk.put("encryption_key", key)
            Hawk.put("encryption_password", encryPassword)

            val decryptPass = EncryptionUtils.decrypt(encryPassword, key)
            Hawk.put("KEY_GENERATED_PASSWORD", decryptPass)
            Hawk.put("KEY_LCA_PASSWORD", decryptPass)
            doWOBAlogOut()
        } else {
        NetworkUtil.dmkUrlInitialization("50022")
            if (model != null) {
                model.getEncryptionKey()
            }
        }
    }

    fun handleEncryptionKeyResponse(responseData: DMKSuccessResponse) {
        // This branch repeats the SSO step of getEncryptionKey, so either path leaves the same
        // stored values before logout.
        if (StateManagerConstants.MULTIPLE_DEVICE_ONBOARD_INPRGORESS) {
            val key = Hawk.get("SSOKey", "")
            val encryPassword = Hawk.get("SSOEncryptedPassword", "")

            Hawk.put("encryption_key", key)
            Hawk.put("encryption_password", encryPassword)

            val decryptPass = EncryptionUtils.decrypt(encryPassword, key)
            Hawk.put("KEY_GENERATED_PASSWORD", decryptPass)
            Hawk.put("KEY_LCA_PASSWORD", decryptPass)

        } else {
            val mEncryptionKey = responseData.respModel.toString()
            // The response text is stored twice in a row; for example, a response of ab is stored
            // as abab.
            Hawk.put("encryption_key", "$mEncryptionKey$mEncryptionKey")
        }

        LoggerUtil.loggerResponse(
            "ObCreateWifiFragment",
            "getEncryptionKey Success"
        )
        doWOBAlogOut()
    }

    /**
     * Navigates only when the view returns true for a record marked WOBA_LCA_LOGIN, and a null
     * view counts as false. That type later makes handleRetry reload ObCreateWifiFragment.
     */
    fun handleEncryptionError(errorMessage: String) {
        val mWOBAType = WobaApiCallRecordNode()
        mWOBAType.currentCall = WOBAAPITypes.WOBA_LCA_LOGIN
        if (view?.handleWifiConnection(mWOBAType) == true) {
            handleErrorNavigation(
                "1600-1699",
                StateManagerConstants.EC_CCHN_WIFI_NETWORK_CONFIGURATION_FAILD,
                WOBAAPITypes.WOBA_LCA_LOGIN,
                "",
                screenMapEntry.screenId.alias
            )
        }
    }

    /**
     * Looks up the onboarding screen configuration for the saved modem; if none matches, the UI is
     * left unchanged.
     */
    fun getOnBoardingDetails(screenName: String){
        val selectedModem = Hawk.get<String>("SELECTED_MODEM")
        Log.e("ProductModel", "$selectedModem ")
        val screen = ArrisApplication.instance.appConfigManager.findScreen(screenName, AppConfigType.ONBOARDING, selectedModem)
        screen?.let {
            view.uiChanges(it)
        }
    }

}
