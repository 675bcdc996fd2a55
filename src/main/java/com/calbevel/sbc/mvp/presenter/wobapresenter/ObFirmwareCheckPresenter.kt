/*
 * Drives the firmware-check and firmware-download onboarding screens. It asks the model to poll
 * the software update status with the stored session key, then reads the upgrade status or
 * progress from each response and loads the success, download or error fragment through the
 * navigation listener. Errors from scanning, login, connectivity and the update-status call are
 * packed into an ErrorKeyParcelable by handleErrorNavigation, and handleDisplay later reads that
 * parcelable back to fill the error view and decide on the troubleshoot button. mIsErrorCalled,
 * mRecovery and mGenericErrorCharactersticModel link those error steps, while Hawk and
 * StateManagerConstants.mCharKeyMap hold values that outlive the presenter.
 */
package com.calbevel.sbc.mvp.presenter.wobapresenter

import android.text.TextUtils
import android.util.Log
import androidx.core.os.bundleOf
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.dmkmodule.models.obaModels.response.DateStatus
import com.android.dmkmodule.models.woba.LoginResponceModel
import com.android.dmkmodule.models.woba.ResponseModel
import com.android.dmkmodule.models.woba.SwUpdateStatusModelResponce
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.calbevel.sbc.models.woba.WobaApiCallRecordNode
import com.calbevel.sbc.mvp.model.wobamodel.ObFirmwareCheckModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.wobaview.ObFirmwareCheckView
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.ui.screenmap.ScreenMapEntry
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.woba.fragment.ObCheckFirmwareErrorFragment
import com.calbevel.sbc.woba.fragment.ObConnectToInternetFragment
import com.calbevel.sbc.woba.fragment.ObConnectToNetworkFragment
import com.calbevel.sbc.woba.fragment.ObFirmwareDownloadFragment
import com.calbevel.sbc.woba.fragment.ObFirmwareSuccessFragment
import com.orhanobut.hawk.Hawk

class ObFirmwareCheckPresenter : BasePresenter<ObFirmwareCheckModel, ObFirmwareCheckView>() {

    /**
     * Recovery type copied from the first errorType entry in handleDisplay; while it is still
     * empty, handleErrorEvent matches none of its branches and does nothing.
     */
    private var mRecovery = ""
    /**
     * Kept across calls, so a parcelable without a screenType reuses the previous alias, or empty,
     * when building the per-error counter key.
     */
    private var mErrorScreenMap = ""
    /**
     * Set in handleDisplay; showTroubleShootScreen force-unwraps it, so that call needs a display
     * that found a model first.
     */
    private var mGenericErrorCharactersticModel: GenericErrorCharactersticModel? = null
    private var mIsProcessFinished = false
    /**
     * Latch for handleErrorNavigation: once true, later errors still build their parcelable but
     * load no fragment until resetErrorCounter clears it.
     */
    private var mIsErrorCalled = false
    private var mProcessStopped = false
    private var mPreviousWobaLogin: WOBAAPITypes? = null



    /**
     * Picks a fragment name from the current screen and, when the view reports its network switch
     * on, starts the GET_SW_UPDATE_STATUS call through the model; otherwise it goes straight to
     * the SSID-mismatch error with WOBA_SCAN as the recorded call.
     */
    fun checkFirmwareFragment() {
        // Falls back to an empty string when no session key is stored, and that value is passed on
        // unchecked.
        val sessionKey: String =
            Hawk.get(Const.WOBA_SESSION_KEY, "") as String
        var fragmentName: String
        if (getScreenMapEntry().screenId.alias == ScreenMapEntry.MapEntry.ObFirmwareDownloadFragment.alias) {
            fragmentName = "download_firmware_fragment"
        } else {
            fragmentName = "check_firmware_fragment"
        }
        if (view.getNetworkSwtich()) {
            model.checkFirmwareFragment(
                sessionKey,
                0L,
                fragmentName,
                WOBAAPITypes.GET_SW_UPDATE_STATUS
            )
        } else {
            val lastCall = WobaApiCallRecordNode()
            lastCall.setCurrentCall(WOBAAPITypes.WOBA_SCAN)
            openSSIDMismatchTroubleShoot(lastCall)
        }
    }


    /**
     * Handling Firmware Check Response
     * @param firmwareCheckResponse
     */
    fun handleFirmwareCheckResponse(firmwareCheckResponse: SwUpdateStatusModelResponce, isRetry: Boolean) {
        Log.d("fragment", "handleFirmwareCheckResponse")
        val deviceInfo = firmwareCheckResponse.mDeviceInfo
        var getdateStatus: DateStatus? = null
        var status = ""
        // A response without device info only logs an error; no navigation happens.
        if (deviceInfo != null) {
            // On the check screen the upgrade status decides navigation; on the download screen
            // only the progress percent is used.
            if (getScreenMapEntry().screenId.alias == ScreenMapEntry.MapEntry.ObCheckFirmwareFragment.alias) {
                if (deviceInfo.getdateStatus != null) {
                    getdateStatus = deviceInfo.getdateStatus
                    // upgradeStaus is force-unwrapped, so a dateStatus without it throws here.
                    status = getdateStatus!!.upgradeStaus!!
                    LoggerUtil.loggerResponse(getScreenMapEntry().screenId.alias, "handleFirmwareCheckResponse:- $status")

                    Hawk.put("current_firmware", getdateStatus.currentVersion)
                }
                // status stays empty when there is no dateStatus, and an empty status falls to the
                // else branch, so nothing is navigated.
                val statusLower: String = status.toLowerCase()

                // Matching is on the lowercased status, e.g. "NewSoftwareAvailable" becomes
                // "newsoftwareavailable" and enters the second branch; "unknown" and any unlisted
                // status do nothing.
                when (statusLower) {
                    "unknown" -> {}
                    "latestsoftwareinstalled", "NewSoftwareAvailable".toLowerCase(),"InProcess".toLowerCase(), "DownloadFailed".toLowerCase(),"latest" -> {
                        // Installed or latest: store the version through handleFResponse, stop
                        // polling and the screen timer, then load the success screen unless it is
                        // already displayed.
                        if (statusLower == "latestsoftwareinstalled" ||statusLower == "latest") {
                            handleFResponse(firmwareCheckResponse)
                            this.model?.stopApiCall()
                            this.view?.stopScreenTimer()
                            if (navigationListener.wifiOnboardingNavigation.fragmentDisplay != "ObFirmwareSuccessFragment")
                                navigationListener.wifiOnboardingNavigation.loadFragment(
                                    ObFirmwareSuccessFragment(), false
                                )
                        } else if (statusLower == "DownloadFailed".toLowerCase()) {

                        } else {
                            // New software available or in process: stop the timer and polling,
                            // then load the download screen unless it is already shown.
                            this.view?.stopScreenTimer()
                            this.model?.stopApiCall()
                            if (navigationListener.wifiOnboardingNavigation.fragmentDisplay != "ObFirmwareDownloadFragment") {
                                navigationListener.wifiOnboardingNavigation.loadFragment(
                                    ObFirmwareDownloadFragment(),
                                    true
                                )
                            }
                        }
                    }

                   else -> {}
                }
            } else if (getScreenMapEntry().screenId.alias == ScreenMapEntry.MapEntry.ObFirmwareDownloadFragment.alias) {
                var upgradeVersion: String
                val dateStatus = deviceInfo.getdateStatus
                val progressPercent: String? = dateStatus?.progressPercent
                if (progressPercent != null) {
                    // Only a fully numeric value counts (optional sign and decimals). Example:
                    // "95.5" truncates to 95, above 90, so the upgrade version is shown; "90"
                    // gives 90, not above 90, so it is treated as progress; "abc" fails the match
                    // and handleProgressResp ignores it.
                    if (progressPercent.matches("-?\\d+(\\.\\d+)?".toRegex()) && progressPercent.toDouble().toInt() > 90) {
                        // upgradeVersion is force-unwrapped, so a high progress without a version
                        // throws.
                        upgradeVersion = dateStatus!!.upgradeVersion!!
                        view.upgradedFirmwareVersion(upgradeVersion)
                    } else {
                        // Passes the same progress string on so the view can show the percentage.
                        firmwareCheckResponse.let {
                            if (it.mDeviceInfo?.getdateStatus != null) {
                                firmwareCheckResponse.let {
                                    handleProgressResp(it.mDeviceInfo!!.getdateStatus!!.progressPercent)
                                }
                            } }
                    }
                }
            }
        } else {
            LoggerUtil.loggerErrorResponse(getScreenMapEntry().screenId.alias, "deviceInfo:- null")
        }
    }

    fun startRescan() {
        // Writes the shared scan interval and retry flag before leaving; they are global values,
        // so they stay set after this presenter stops.
        StateManagerConstants.COUNTER_INTERVAL =
            Const.rescaningScanningTickTimmer
        StateManagerConstants.doRetryScanning = true
        this.view?.stopScreenTimer()
        this.model?.stopApiCall()
        // The network screen is loaded only if it is not already the displayed fragment.
        if (navigationListener.wifiOnboardingNavigation.fragmentDisplay != "ObConnectToNetworkFragment")
            navigationListener.wifiOnboardingNavigation.loadFragment(
                ObConnectToNetworkFragment(), true
            )
    }


    fun handleLoginSuccessResponse(
        loginResponse: LoginResponceModel, lastCall: WobaApiCallRecordNode
    ) {
        // A login counts as successful only when a service key comes back; then the login is
        // stored and the firmware poll restarts, otherwise the view checks the connection for
        // lastCall. Progress is hidden in both cases.
        if (loginResponse.mServiceKey != null) {
            UserDetailsUtils.updateWobaDeviceLogin(loginResponse)
            checkFirmwareFragment()
        } else {
            view.checkConnectionAndShowError(lastCall)
        }
        view.showProgress(false)
    }


    /**
     * Handling The Location Enable
     */
    fun handleLocationEnable() {
        // The error code pair depends on whether OBA has completed: extender pairing codes
        // afterwards, connection service codes before.
        val errorLocation = if (StateManagerConstants.is_OBA_Completed) {
            defaultErrorHolder(
                StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE,
                StateManagerConstants.EC_EX_ENABLE_LOCATION_SERVICES, getScreenMapEntry().screenId.alias
            )
        } else {
            defaultErrorHolder(
                StateManagerConstants.CONNECTION_SERVICE_ERROR,
                StateManagerConstants.EC_CSE_LOCATION_SERVICE_ERROR_CODE, getScreenMapEntry().screenId.alias
            )
        }

        LoggerUtil.loggerRequest(
            TagUtil.shortFrom(this),
            "ObCheckFirmwareFragment -> handleLocationEnable()-$errorLocation"
        )
        if (navigationListener != null) {
            navigationListener.onboardingNavigationListener.switchToErrorScreen(
                Const.Companion.default_Error_key,
                errorLocation
            )
        }
    }

    override fun showLoginResponse(response: Any?, message: String?) {

    }

    /**
     * Handles Error Scan Model call
     * @param model
     * @param mWOBAType
     */
    fun errorFailScanning(model: ResponseModel?, mWOBAType: WobaApiCallRecordNode) {
        // The response model is not read; the view alone decides which error to show from the
        // recorded call.
        view?.checkConnectionAndShowError(mWOBAType)
    }


    override fun showLoginErrorResponse(message: String?, lastCall: String) {


    }

    /**
     * Handling SSID Mismatch Error
     */

    fun openSSIDMismatchTroubleShoot(mWOBAType: WobaApiCallRecordNode) {
        // Drops the automatic connection first, then shows the fixed 1400-1499 / 0001-1402 error
        // with WOBA_SCAN as recovery, so a retry leads to the Wi-Fi check.
        this.model?.disconnectAutoConnect()
        handleErrorNavigation("1400-1499",
            "0001-1402", WOBAAPITypes.WOBA_SCAN,
            "", getScreenMapEntry().screenId.alias
        )
    }

    /**
     * Error Handling Screen with ErrorKeyLocalServiceKey
     * @param serviceKey represents the service key for characteristic
     * @param charactersticKey  represents the characteristic key
     * @param recoveryKey represents the current api type
     * @param errorKey represent the error key
     * @param screenMapEntry represnets the screen map entry
     */

    fun handleErrorNavigation(
        serviceKey: String, charactersticKey: String, recoveryKey: WOBAAPITypes,
        errorKey: String, screenMapEntry: String
    ) {
        // Does nothing without a view.
        if (this.view != null) {
            // API calls, timer and progress are stopped before the error screen is built.
            this.view.stopOrRestartApiCalls(false)
            this.view.stopScreenTimer()
            this.view.showProgress(false)
            // Each list gets exactly one entry, so handleDisplay reading index 0 gets these
            // values; recoveryKey.value becomes errorType, which handleDisplay later stores as
            // mRecovery for retry.
            val errorKeyParcelable = ErrorKeyParcelable()
            errorKeyParcelable.localServicesKeys.add(serviceKey)
            errorKeyParcelable.localCharactersticKeys.add(charactersticKey)
            errorKeyParcelable.errorType.add(recoveryKey.value)
            errorKeyParcelable.errorRecovery.add(errorKey)
            errorKeyParcelable.customMessage.add("")
            errorKeyParcelable.keyRequest.add("")
            errorKeyParcelable.isNeededToShow.add("hard_error")
            errorKeyParcelable.screenType.add(screenMapEntry)
            val fragment = ObCheckFirmwareErrorFragment()
            val args = bundleOf(
                "keyErrorValues" to errorKeyParcelable
            )

            // The current fragment and its arguments are set even when the latch below prevents
            // loading it.
            this.navigationListener.wifiOnboardingNavigation.setCurrentFragment(
                fragment
            )
            fragment.arguments = args
            // Only the first error since the last resetErrorCounter loads a screen; later ones
            // stop here.
            if (!this.mIsErrorCalled) {
                mIsErrorCalled = true
                // fragmentDisplay is set to the class simple name before loading, the same form of
                // string compared elsewhere, such as "ObFirmwareSuccessFragment".
                if (this.navigationListener.wifiOnboardingNavigation.fragmentDisplay != fragment.javaClass.simpleName) {
                    this.navigationListener.wifiOnboardingNavigation.fragmentDisplay =
                        fragment.javaClass.simpleName

                    this.navigationListener.wifiOnboardingNavigation.loadFragment(
                        fragment,
                        false
                    )
                }
            }
        }
    }


    /**
     * Handling Error Data Object And Display
     * @param errorKeyParcelable
     */
    fun handleDisplay(errorKeyParcelable: ErrorKeyParcelable) {
        val errorServiceKey: String
        val errorCharacterKey: String
        var uniqueerrorkey = ""
        // Both key lists must be non-empty; otherwise both keys stay empty, the view receives an
        // empty error code and nothing else is shown.
        if (errorKeyParcelable.localServicesKeys.size > 0 && errorKeyParcelable.localCharactersticKeys.size > 0) {
            errorServiceKey = errorKeyParcelable.localServicesKeys[0]
            errorCharacterKey = errorKeyParcelable.localCharactersticKeys[0]
            if (errorKeyParcelable.screenType.size > 0) {
                mErrorScreenMap = errorKeyParcelable.screenType[0]
            }
            // Counter key per screen and error, e.g. screen alias "S" and key "0000-1401" give
            // "S_0000-1401".
            uniqueerrorkey = mErrorScreenMap + "_" + errorCharacterKey
            Hawk.put("key_woba_error_service", errorServiceKey)
            Hawk.put("key_woba_error_character", errorCharacterKey)
            Hawk.put(
                "key_woba_error_screen_type",
                mErrorScreenMap
            )
        } else {
            errorServiceKey = ""
            errorCharacterKey = ""
        }
        if (this.view != null) {
            this.view.setErroCode(errorCharacterKey)
        }
        if (!TextUtils.isEmpty(errorServiceKey) && !TextUtils.isEmpty(errorCharacterKey)) {
            // The lookup result is force-unwrapped, so this throws if the shared service model is
            // null or has no entry for the pair.
            mGenericErrorCharactersticModel = StateManagerConstants.wobaGenericErrorServiceModel?.getRespectiveMode(
                errorServiceKey,
                errorCharacterKey
            )!!
            // The stored recovery type is what handleRetryButtonEvent later replays.
            if (errorKeyParcelable.errorType.size > 0) {
                mRecovery = errorKeyParcelable.errorType[0]
                Hawk.put("key_woba_error_recovery_type", mRecovery)
                view.handleViewVisibility(true)
            }
            // The help icon is hidden when the model has no help URL.
            if (mGenericErrorCharactersticModel?.helpUrl == null) {
                view.hidehelpIcon()
            }
            // App config data is merged into the model before it is displayed.
            ArrisUtils.populateErrorModelWithAppConfigData(
                mGenericErrorCharactersticModel,
                errorCharacterKey
            )
            if (mGenericErrorCharactersticModel != null) {
                // Title, description and image are force-unwrapped, so each must be present.
                this.view.updateErrorView(
                    mGenericErrorCharactersticModel!!.title!!,
                    mGenericErrorCharactersticModel!!.description!!,
                    mGenericErrorCharactersticModel!!.image!!
                )
                // From the second display of the same screen and error onward, show the
                // troubleshoot button and return without counting. Trace: first display finds no
                // entry and stores 1; second display finds 1 and shows the button if steps exist
                // and the key is not network-off; without steps the count goes on 2, 3 and so on.
                if (StateManagerConstants.mCharKeyMap.containsKey(uniqueerrorkey)) {
                    val actualcount = StateManagerConstants.mCharKeyMap[uniqueerrorkey]!!
                    if (actualcount >= 1) {
                        if (mGenericErrorCharactersticModel?.troubleshootsteps != null && errorCharacterKey != StateManagerConstants.EC_EX_CTP_NETWORK_OFF) {
                            this.view.showTroubleShootButton()
                            return
                        }
                    }
                }
                // Starts at 1 for a new key, otherwise increments the stored count.
                var actualcount = 1
                if (StateManagerConstants.mCharKeyMap.containsKey(uniqueerrorkey)) {
                    actualcount = StateManagerConstants.mCharKeyMap[uniqueerrorkey]!!
                    actualcount++
                }

                StateManagerConstants.mCharKeyMap[uniqueerrorkey] = actualcount
            }
        }
    }

    fun performLogin(
        wobaLoginUsername: String,
        wobaLoginPassword: String,
        wobaLogin: WOBAAPITypes
    ) {
        // Stops the running poll before logging in and remembers which login type was requested.
        model?.stopApiCall()
        this.mPreviousWobaLogin = wobaLogin
        model?.performLogin(wobaLoginUsername, wobaLoginPassword, wobaLogin)
    }

    private fun handleProgressResp(progress: String?) {
        // Null or empty progress is ignored; the same numeric pattern applies, e.g. "42.7"
        // truncates to 42 for the view.
        if (progress != null && progress.isNotEmpty()) {
            val isNumber = progress.matches("-?\\d+(\\.\\d+)?".toRegex())
            if (!isNumber) {
                Log.e("Tag", isNumber.toString() + " is a number")
            } else {
                val convertedInt: Int = progress.toDouble().toInt()
                view.handleProgress(convertedInt)
            }
        }
    }


    /**
     * Handling the Common Error
     * @param mWOBAType
     */
    fun handleCommonError(mWOBAType: WobaApiCallRecordNode) {
        // Only GET_SW_UPDATE_STATUS gets codes: 0006-1404 on the download screen, 0000-1401
        // elsewhere, with service 1400-1499; any other call navigates with empty keys, which
        // handleDisplay treats as no error detail.
        var errorServiceKey = ""
        var errorCharacterKey = ""
        if (mWOBAType.getCurrentCall() != null) {
            when (mWOBAType.getCurrentCall()) {
                WOBAAPITypes.GET_SW_UPDATE_STATUS -> {
                    errorCharacterKey =  if (getScreenMapEntry().screenId.alias == ScreenMapEntry.MapEntry.ObFirmwareDownloadFragment.alias) {
                        "0006-1404"
                    } else {
                        "0000-1401"
                    }
                    errorServiceKey = "1400-1499"
                }
                else -> {}
            }
        }
        // getCurrentCall is force-unwrapped here, so a record without a current call throws
        // despite the null check above.
        handleErrorNavigation(errorServiceKey,errorCharacterKey,mWOBAType.getCurrentCall()!!,"",
                getScreenMapEntry().screenId.alias)
    }

    /**
     * Handling the recovery for the given recovery type
     * @param mRecoveryType
     */
    fun handleErrorEvent(mRecoveryType: String) {
        // The five connection-related recovery types ask the view to check the Wi-Fi connection;
        // update-status and download-failed recoveries go to the connect-to-internet screen; any
        // other value, including an empty one, does nothing.
        if (mRecoveryType == WOBAAPITypes.WOBA_CONNECT.value || mRecoveryType == WOBAAPITypes.WIFI_MISMATCH.value
            || mRecoveryType == WOBAAPITypes.MULTIPLE_DEVICE_FOUND.value || mRecoveryType == WOBAAPITypes.WOBA_SCAN.value
            || mRecoveryType == WOBAAPITypes.WIFI_DISCONNECTED.value) {
            this.view?.stopScreenTimer()
            this.view?.CheckForWifiConnect()
        } else if (mRecoveryType == WOBAAPITypes.GET_SW_UPDATE_STATUS.value) {
            this.view?.stopScreenTimer()
            this.model?.stopApiCall()
            // Loaded without the fragmentDisplay check used elsewhere, so it is loaded even when
            // already shown.
            navigationListener.wifiOnboardingNavigation.loadFragment(ObConnectToInternetFragment(), false)
        }else if (mRecoveryType == WOBAAPITypes.FIRMWARE_DOWNLOAD_FAILED.value) {
            this.view?.stopScreenTimer()
            this.model?.stopApiCall()
            navigationListener.wifiOnboardingNavigation.loadFragment(ObConnectToInternetFragment(), false)
        }
    }

    /**
     * Handling Retry Button Event
     */
    fun handleRetryButtonEvent() {
        // Replays the recovery type stored by the last handleDisplay.
        handleErrorEvent(mRecovery)
    }

    /**
     * Showing Troubleshoot Screen
     */
    fun showTroubleShootScreen() {
        // Both the model and its troubleshoot steps are force-unwrapped.
        view.showTroubleShootScreen(
            mGenericErrorCharactersticModel!!.troubleshootsteps!!,
            mGenericErrorCharactersticModel!!.title)
    }

    /**
     * Handles a network configuration error for the given api call
     * @param wOBAType
     */
    fun handleTheError(wOBAType: WobaApiCallRecordNode) {
        // Uses service 1600-1699 with the configuration-failed code; the record must carry a
        // current call or this throws.
        handleErrorNavigation("1600-1699",
                StateManagerConstants.EC_CCHN_WIFI_NETWORK_CONFIGURATION_FAILD, wOBAType.getCurrentCall()!!,
                "",getScreenMapEntry().screenId.alias)
    }

    /**
     * Handles File Download Failed
     */
    fun fileDownloadFailed() {
        // Same codes as the check-screen update-status error, but with FIRMWARE_DOWNLOAD_FAILED as
        // recovery, so a retry loads the connect-to-internet screen.
        handleErrorNavigation("1400-1499",
                "0000-1401", WOBAAPITypes.FIRMWARE_DOWNLOAD_FAILED,
                "", getScreenMapEntry().screenId.alias)
    }

    /**
     * Calling Customer Support
     * @param mErrorKey
     */
    fun callCustomerSupport(mErrorKey: String) {
        navigationListener.callCustomerSupport(mErrorKey)
    }

    /**
     * Checking Process Finished
     * @param mIsProcessFinished
     */
    fun handleTimerProcess(mIsProcessFinished: Boolean) {
        // The parameter has the field's name, so the field is assigned through this.
        this.mIsProcessFinished = mIsProcessFinished
    }

    /**
     * Stop the Api Call
     */

    fun stopTheApiCall() {
        model?.stopApiCall()
    }

    fun resetErrorCounter() {
        // Re-arms the latch so the next error can load its screen again.
        this.mIsErrorCalled = false
    }

    fun disConnectFromNetwork() {
        this.model?.disconnectAutoConnect()
    }

    fun handleHelpDialog() {
        // Passes null to the view when no error model or help URL is present.
        view.openHelpDialog(mGenericErrorCharactersticModel?.helpUrl?.helpUrl)
    }

    fun handleWifiDisconnectError() {
        // Uses the connection-service enable-Wi-Fi codes with WOBA_SCAN as recovery, so a retry
        // leads to the Wi-Fi check.
        val wifiMismatchService: String = StateManagerConstants.CONNECTION_SERVICE_ERROR
        val wifiErrorCharacteristic: String =StateManagerConstants.EC_CSE_ENABLE_WIFI_ERROR
        this.model.disconnectAutoConnect()
        this.handleErrorNavigation(wifiMismatchService, wifiErrorCharacteristic, WOBAAPITypes.WOBA_SCAN,
                "", getScreenMapEntry().screenId.alias)
    }

    fun handleApiConnectionError(toString: String) {
    }

    /**
     * Returns early when there is no dateStatus; otherwise it stores the current version and sets
     * key_stomp_set_already from stompUrlCheck on that version, writing it in both branches so an
     * older value is always replaced.
     */
    private fun handleFResponse(
        firmwareCheckResponse: SwUpdateStatusModelResponce
    ) {
        firmwareCheckResponse.let {
            val responce: DateStatus =
                firmwareCheckResponse.mDeviceInfo?.getdateStatus ?: return

            responce.let {
                Hawk.put("current_firmware", responce.currentVersion)
                LoggerUtil.loggerCustomResponse(
                    "ObFirmwareCheckPresenter :: handleFirmwareCheckResponse:-",
                    "${responce.currentVersion}"
                )

                if (ArrisUtils.stompUrlCheck(responce.currentVersion)) {
                    Hawk.put("key_stomp_set_already", true)
                    LoggerUtil.loggerResponse("KEY_IS_STOMP_SET", "YES")
                } else {
                    LoggerUtil.loggerResponse("KEY_IS_STOMP_SET", "NO")
                    Hawk.put("key_stomp_set_already", false)

                }

            }
        }

    }

    /**
     * Looks up the onboarding screen config for the modem saved under SELECTED_MODEM; the view is
     * updated only when a screen is found.
     */
    fun getOnBoardingDetails(screenName: String) {
        val SELECTED_MODEM = Hawk.get<String>("SELECTED_MODEM")
        Log.e("ProductModel", "$SELECTED_MODEM ")
        val detail = ArrisApplication.instance.appConfigManager.findScreen(
                screenName, AppConfigType.ONBOARDING, SELECTED_MODEM
        )
        detail?.let { view.uiChanges(it) }

    }

}
