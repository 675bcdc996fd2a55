/*
 * Runs the add-extender onboarding steps. It checks router device status, reads the front-haul
 * Wi-Fi credentials, switches tri-band off, and builds and retries the error screen. The model
 * reports back through the handle*, show* and error* methods. When a session expires,
 * handleSessionCalling logs in again, and handleLCALogin or showLoginResponse then re-run the step
 * named by the lastCall string. Retry counters in fields allow one automatic retry per failing
 * step. Credentials come from Hawk keys. handleDisplay stores the error keys that handleRetryEvent
 * and handleHelpDialog read later, so it must run before them.
 */
package com.calbevel.sbc.mvp.presenter.extenderpresenter

import android.text.TextUtils
import android.util.Log
import androidx.core.os.bundleOf
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.enums.RouterConnectStatus
import com.android.dmkmodule.models.response.DeviceStatusResponseModel
import com.android.dmkmodule.models.response.FrontHaulWiFiModel
import com.android.dmkmodule.models.response.FrontHaulWiFiResponseModel
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.WifiTriBandAllResponse
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.utils.DMKConst
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.calbevel.sbc.models.KeyPairResponse
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.model.extendermodel.AddMaxModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.extenderview.AddMaxView
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.ui.fragment.extender.AddMaxErrorFragment
import com.calbevel.sbc.ui.fragment.extender.AddMaxFragment
import com.calbevel.sbc.ui.fragment.extender.PlacementPagerFragment
import com.calbevel.sbc.ui.screenmap.ScreenMapEntry
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.woba.fragment.ObExtenderStartFragment
import com.orhanobut.hawk.Hawk

class AddMaxPresenter : BasePresenter<AddMaxModel, AddMaxView>() {
    private var mIsFromError: Boolean = false
    /**
     * Counts front-haul reads that have been retried. At 0, showErrorResponse sends one more
     * request. Nothing in this class sets it back to 0.
     */
    private var mFHaulRetry = 0
    /**
     * Read-retry counter for tri-band. errorWIFItribandDetails allows one retry while it is 0.
     * resetTribandRetry clears it.
     */
    private var mGetTribandRetry = 0
    /**
     * Write-retry counter for tri-band. Once above 0, handleWIFItribandDetails reports an enabled
     * tri-band as an error instead of writing again.
     */
    private var mSetTribandRetry = 0
    private var mServerice = ""
    private var mCharacterStic = ""
    /**
     * Set from outside through setCheckCount. At 0, setTriband also sends "handleClick", and
     * errorTribandResponse puts it back to 0.
     */
    private var mTricheckAccount = 0
    /**
     * Error content looked up by service and characteristic key in handleDisplay and again in
     * handleHelpDialog.
     */
    private var mGenericError: GenericErrorCharactersticModel? = null
    /**
     * handleDisplay fills this group of fields with index 0 of each ErrorKeyParcelable list.
     * handleRetryEvent later uses them to choose the recovery path.
     */
    private var mErrorType = ""
    private var mRecoveryType = ""
    private var mCustomMessage = ""
    private var mKeyRequest = ""
    private var mIsNeededToShow = ""
    private var mScreenMapEntry = ""
    /**
     * Changes only when handleDisplay finds an error model. handleHelpDialog compares it to choose
     * the help page.
     */
    private var errorCode = ""
    /**
     * Lets getDeviceStatusAll retry automatically once. After that, every failure goes straight to
     * the error check.
     */
    private var mDeviceStatusAllRetry = 0
    /**
     * Limits login to one automatic retry after a URL switch. A successful login in handleLCALogin
     * sets it back to 0.
     */
    private var mLoginRetry = 0

    /**
     * For the device-status chain, a failed login uses the same one-retry error path as a failed
     * status call. Any other step tells the view that LCA login is required.
     */
    override fun showLoginErrorResponse(error: String?, lastCall: String) {

        if (lastCall == "getDeviceStatusAll") {
            handleDeviceStatusErrorResponse()
        } else {

            view?.handleTribandResponse(Const.KEY_LCA_REQUIRED)
            view?.showProgress(false)
        }
    }

    /**
     * Resumes the step whose name was passed with the login. A name that matches no branch resumes
     * nothing. The front-haul call is re-sent with the tag "getFrontHaulWiFiAll".
     */
    override fun showLoginResponse(response: Any?, lastCall: String?) {
        if (lastCall == "getTriband") {
            getTriband()
        } else if (lastCall == "setTriband") {
            setTriband()
        } else if (lastCall == "getDeviceStatusAll") {
            getDeviceStatusAll()
        } else if (lastCall == "getFrontHaulWiFiBoth") {
            model?.getFrontHaulWiFiBoth(
                Hawk.get("KEY_LCA_EMAIL_ID", ""), Hawk.get("KEY_LCA_PASSWORD", ""),
                UserDetailsUtils.retrieveToken(), "getFrontHaulWiFiAll"
            )
        }
    }

    fun handleFromErrorSccreen(isFromError: Boolean) {
        mIsFromError = isFromError
    }

    fun getDeviceStatusAll() {
        // The shared onboarding flag is set on every status request, including retries.
        StateManagerConstants.is_OBA_Completed = true
        model?.getDeviceStatusAll(
            Hawk.get("KEY_LCA_EMAIL_ID"),
            Hawk.get("KEY_LCA_PASSWORD"),
            UserDetailsUtils.retrieveToken()
        )

    }

    /**
     * Checks are applied in a fixed order. First, no internet uses the one-retry error path. Next,
     * an invalid or timed-out session logs in again and repeats this call. Then two router
     * characteristics lead to error screens. Finally, the WAN state decides between an internet
     * error and reading the front-haul Wi-Fi.
     */
    fun handleDeviceStatusResp(
        response: DMKSuccessResponse?,
        deviceStatusResponseModel: DeviceStatusResponseModel
    ) {
        when (NetworkUtil.getAccessType()) {


            AccessType.NO_INTERNET -> {
                handleDeviceStatusErrorResponse()
            }

            else -> {
                if (deviceStatusResponseModel.status == DMKConst.INVALID_SESSION || deviceStatusResponseModel.status == "SessionTimeout") {
                    handleSessionCalling("getDeviceStatusAll")
                } else {
                    // Requires a non-null response whose resRespMessage is a RouterConnectStatus;
                    // otherwise the forced unwrap or cast throws.
                    var keyPairResponse: KeyPairResponse =
                        handleResponseCode(response!!.resRespMessage as RouterConnectStatus)
                    // "0000-1027" goes to the BSSID check. "0000-1029" goes straight to the hard
                    // error screen.
                    if (keyPairResponse.characterstic == "0000-1027") {
                        view?.showProgress(false)
                        view?.checkForBSSIDConnection(
                            keyPairResponse.service,
                            keyPairResponse.characterstic,
                            "LCAErrors",
                            "errorTypeNine",
                            "getDeviceStatusAll"
                        )
                    } else if (keyPairResponse.characterstic == "0000-1029") {
                        handleErrorNavigation(
                            keyPairResponse.service, keyPairResponse.characterstic,
                            "LCAErrors",
                            "errorTypeNine", true
                        )
                    } else {
                        // When deviceStatus is null, none of the branches below runs and the
                        // progress indicator is left as it is.
                        if (deviceStatusResponseModel.deviceStatus != null) {
                            // A null wanStatus counts as up. The comparison ignores case, so "UP"
                            // passes and "down" leads to the internet-connection error.
                            if (deviceStatusResponseModel.deviceStatus?.wanStatus != null && !deviceStatusResponseModel.deviceStatus?.wanStatus.equals(
                                    "up",
                                    ignoreCase = true
                                )
                            ) {
                                view?.showProgress(false)
                                view?.checkForBSSIDConnection(
                                    StateManagerConstants.EC_INTERNET_CONNECTION_PHASE,
                                    StateManagerConstants.EC_ICP_SOMETHING_WENT_WRONG,
                                    "LCAErrors",
                                    "errorTypeNine",
                                    "getDeviceStatusAll"

                                )
                            } else {

                                // For the "BOBA" router category the flow stops at a popup and
                                // does not read front-haul credentials.
                                if (ArrisUtils.getSelectedRouterCategory() == "BOBA") {
                                    view?.showProgress(false)
                                    view?.handlePopup()
                                    return
                                }
                                model.getFrontHaulWiFiBoth(
                                    Hawk.get("KEY_LCA_EMAIL_ID", ""),
                                    Hawk.get("KEY_LCA_PASSWORD", ""),
                                    UserDetailsUtils.retrieveToken(),
                                    "getFrontHaulWiFiAll"
                                )
                            }
                        }
                    }
                }
            }


        }
    }

    fun handleDeviceStatusErrorResponse() {


        // The local names do not match the constants they hold. They are only the phase key and
        // characteristic key passed to the BSSID check.
        val EXTENDER_CONNECTION_PHASE = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
        val EC_ICP_SOMETHING_WENT_WRONG = StateManagerConstants.EC_EX_CTP_NOT_CONNECTED_TO_SSID

        if (mDeviceStatusAllRetry == 0) {

            ++mDeviceStatusAllRetry
            getDeviceStatusAll()
        } else {
            view?.showProgress(false)
            view?.checkForBSSIDConnection(
                EXTENDER_CONNECTION_PHASE,
                EC_ICP_SOMETHING_WENT_WRONG,
                "LCAErrors",
                "errorTypeNine",
                "getDeviceStatusAll"

            )
        }
    }

    /**
     * Missing credentials are sent as "". lastCall goes through unchanged so the login result can
     * resume that step.
     */
    fun doLCALogin(lastCall: String) {
        model?.doLCALogin(
            Hawk.get("KEY_LCA_EMAIL_ID", ""),
            Hawk.get("KEY_LCA_PASSWORD", ""),
            lastCall
        )
    }

    /**
     * Builds one entry in every list of an ErrorKeyParcelable, because handleDisplay reads index 0
     * of each list. The recoveryKey argument is stored in errorType, so the "LCAErrors" passed
     * here becomes mErrorType. errorKey is stored in errorRecovery and later chooses the branch in
     * handleRetryEvent.
     */
    fun handleErrorNavigation(
        serviceKey: String,
        charactersticKey: String,
        recoveryKey: String,
        errorKey: String,
        showHardError: Boolean
    ) {
        view.showProgress(false)
        val errorKeyParcelable = ErrorKeyParcelable()
        errorKeyParcelable.localServicesKeys.add(serviceKey)
        errorKeyParcelable.localCharactersticKeys.add(charactersticKey)
        errorKeyParcelable.errorType.add(recoveryKey)
        errorKeyParcelable.errorRecovery.add(errorKey)
        errorKeyParcelable.customMessage.add("")
        errorKeyParcelable.keyRequest.add("")
        // The current screen alias becomes part of handleDisplay's count key. handleRetryEvent
        // also compares it with the AddMaxFragment alias.
        errorKeyParcelable.screenType
            .add(screenMapEntry.screenId.alias)
        errorKeyParcelable.isNeededToShow.add("hard_error")
        errorKeyParcelable.customMessage.add("")

        errorKeyParcelable.keyRequest.add("")
        var errorFragment = AddMaxErrorFragment()
        val args = bundleOf("keyErrorValues" to errorKeyParcelable)
        errorFragment.arguments = args
        navigationListener.onboardingNavigationListener.loadFragment(errorFragment, false)

    }

    /**
     * With no retry left, the error screen's characteristic depends on Wi-Fi. Wi-Fi off gives
     * EC_EX_CTP_NETWORK_OFF. Wi-Fi on gives EC_EX_CTP_UNABLE_TO_FIND_HOME_WIFI.
     */
    fun errorLCALogin(error: String, lastCall: String, isRetry: Boolean) {
        // An SSL error or an explicit retry re-runs the login once after switching the URL.
        if ((error.contains(Const.isSSLERROR(), ignoreCase = true) || isRetry) && mLoginRetry == 0) {
            mLoginRetry++
            view?.updateURL()
            doLCALogin(lastCall)
        } else {
            view?.let { View ->
                View.showProgress(false)
                var EXTENDER_CONNECTION_PHASE: String =
                    StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
                var EC_EX_CTP_NOT_CONNECTED_TO_SSID: String =
                    StateManagerConstants.EC_EX_CTP_UNABLE_TO_FIND_HOME_WIFI
                if (!View.isWifiEnable()) {
                    EXTENDER_CONNECTION_PHASE =
                        StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
                    EC_EX_CTP_NOT_CONNECTED_TO_SSID = StateManagerConstants.EC_EX_CTP_NETWORK_OFF
                }
                View.checkForBSSIDConnection(
                    EXTENDER_CONNECTION_PHASE,
                    EC_EX_CTP_NOT_CONNECTED_TO_SSID,
                    "LCAErrors",
                    "errorTypeTwo",
                    "lca_login"
                )
            }
        }
    }

    /**
     * Precondition: every list in errorKeys must contain at least one entry, or the index reads
     * throw. Absent model text becomes "". The first visit of a screen and characteristic pair
     * shows a "Try Again" button. Later visits show the configured buttons and troubleshooting
     * steps.
     */
    fun handleDisplay(errorKeys: ErrorKeyParcelable) {
        mServerice = errorKeys.localServicesKeys[0]
        mCharacterStic = errorKeys.localCharactersticKeys[0]
        mErrorType = errorKeys.errorType[0]
        mRecoveryType = errorKeys.errorRecovery[0]
        mCustomMessage = errorKeys.customMessage[0]
        mKeyRequest = errorKeys.keyRequest[0]
        mIsNeededToShow = errorKeys.isNeededToShow[0]
        mScreenMapEntry = errorKeys.screenType[0]

        // If either key is empty, mGenericError keeps the value it already had, which is null the
        // first time.
        if (!TextUtils.isEmpty(mServerice) && !TextUtils.isEmpty(mCharacterStic)) {
            mGenericError =
                StateManagerConstants.genericErrorServiceModel?.getRespectiveMode(
                    mServerice,
                    mCharacterStic
                )
        }
        ArrisUtils.populateErrorModelWithAppConfigData(mGenericError, mCharacterStic)

        var buttonOne = ""
        var buttonTwo = ""
        var saySo = ""
        var errorDetails = ""
        var steps: List<String> = ArrayList()
        var troubleshootSteps: TroubleshootSteps = TroubleshootSteps()

        if (mGenericError != null) {
            buttonOne = if (mGenericError?.buttonOne == null) {
                ""
            } else {
                mGenericError?.buttonOne!!
            }
            buttonTwo = if (mGenericError?.buttonTwo == null) {
                ""
            } else {
                mGenericError?.buttonTwo!!
            }
            saySo = if (mGenericError?.title == null) {
                ""
            } else {
                mGenericError?.title!!
            }
            errorDetails = if (mGenericError?.description == null) {
                ""
            } else {
                mGenericError?.description!!
            }

            steps = if (mGenericError?.detailDescription?.listDescriptions == null) {
                ArrayList()
            } else {
                mGenericError?.detailDescription?.listDescriptions!!
            }

            errorCode = mCharacterStic
        }

        // A missing help URL hides the help icon. Without it, the icon would open handleHelpDialog
        // with an empty URL.
        if (mGenericError?.helpUrl == null) {
            view.hideHelpIcon()
        }

        // For example, characteristic "0000-1029" on a screen with alias A gives the key
        // "A_0000-1029".
        var key = screenMapEntry.screenId
            .alias + "_" + mCharacterStic
        if (StateManagerConstants.mCharKeyMap.containsKey(key)) {
            val currentCount = StateManagerConstants.mCharKeyMap[key]
            // This method itself stores 2, so any repeat visit to the same key takes this branch.
            if (currentCount!! >= 1) {
                if (mGenericError != null) {
                    // Configured buttons are shown only when the model has troubleshooting steps;
                    // otherwise the button area is left unchanged.
                    if (mGenericError?.troubleshootsteps != null) {
                        troubleshootSteps = mGenericError?.troubleshootsteps!!
                        view.handleButtonVisible(buttonOne, buttonTwo, troubleshootSteps)
                    }
                }
                view.errorDetail(saySo, steps, errorDetails, troubleshootSteps, errorCode,mGenericError?.image)
                return
            }
        }
        // First occurrence of this screen/error pair: mark it and offer a retry button
        StateManagerConstants.mCharKeyMap[key] = 2
        view.handleButtonVisibleRery(
            "Try Again",
            "",
            TroubleshootSteps()
        )
        view.errorDetail(saySo, steps, errorDetails, troubleshootSteps, errorCode,mGenericError?.image)
    }

    /**
     * Unlike the error and start-screen loads in this class, it passes true as the second
     * argument.
     */
    fun openNewFragment(fragment: DaggerFragment) {

        navigationListener.onboardingNavigationListener.loadFragment(fragment, true)
    }

    fun onBackPressFragment() {
        navigationListener.onboardingNavigationListener.backPress()
    }

    /**
     * A returned token is stored before the result is checked, so a failed login can still replace
     * it. Success means both service and characteristic equal "0". The step named by lastCall then
     * runs again. A lastCall that matches no branch does nothing.
     */
    fun handleLCALogin(loginResponse: LoginResponse, lastCall: String) {
        val keyPairResultModel = handleLCAError(loginResponse)


        if (loginResponse.mToken != null) {
            updateLCAToken(loginResponse.mToken!!)
        }
        if (keyPairResultModel.characterstic == "0" &&
            keyPairResultModel.service == "0"
        ) {
            mLoginRetry = 0
            when (lastCall) {
                "getTriband" -> {
                    getTriband()
                }

                "setTriband" -> {
                    setTriband()
                }

                "getDeviceStatusAll" -> {
                    getDeviceStatusAll()
                }

                "getFrontHaulWiFiBoth" -> {
                    model.getFrontHaulWiFiBoth(
                        Hawk.get("KEY_LCA_EMAIL_ID", ""), Hawk.get("KEY_LCA_PASSWORD", ""),
                        UserDetailsUtils.retrieveToken(), "getFrontHaulWiFiAll"
                    )
                }
            }
        } else {
            // A failed login always shows the fixed pair "1000-1099"/"0000-1029" with recovery
            // "errorTypeTwo".
            view?.checkForBSSIDConnection(
                "1000-1099",
                "0000-1029", "LCAErrors",
                "errorTypeTwo", "lca_login"
            )
        }
    }

    /**
     * Acts only after handleDisplay has loaded an LCAErrors entry whose model has a first recovery
     * action. "errorTypeFive" and "errorTypeFour" reopen AddMaxFragment. "errorTypeNine" repeats
     * the status check. "errorTypeTwo" reopens AddMaxFragment when the error came from that
     * screen. Otherwise it logs in again and then repeats the status check.
     */
    fun handleRetryEvent() {
        if (mGenericError?.recoveryActionOne != null && mErrorType == "LCAErrors") {
            when (mRecoveryType) {
                "errorTypeFive" -> {
                    handleAddMaxNavigation()
                }

                "errorTypeFour" -> {
                    handleAddMaxNavigation()
                }

                "errorTypeNine" ->{
                    view.showProgress(true)
                    getDeviceStatusAll()
                }

                "errorTypeTwo" -> {
                    if (mScreenMapEntry == ScreenMapEntry.MapEntry.AddMaxFragment.alias) {
                        handleAddMaxNavigation()
                    } else {
                        view.showProgress(true)
                        handleSessionCalling("getDeviceStatusAll")
                    }
                }
            }
        }
    }

    /**
     * Only the first 2.4 GHz entry is used. Its trimmed SSID and its passphrase are stored under
     * the keys that handleAutoConnection reads. A null or empty list only stops the progress
     * indicator and does not navigate.
     */
    fun showResponse(
        response: FrontHaulWiFiResponseModel,
        apiType: String,
        apiTag: String
    ) {
        view?.showProgress(false)

        if (!response.wifi24G.isNullOrEmpty()) {
            val frontHaulWiFi24GList =
                response.wifi24G as ArrayList<FrontHaulWiFiModel>
            if (frontHaulWiFi24GList.size > 0) {
                LoggerUtil.loggerRequest(
                    "AddMaxFragment:: frontHaulWiFi24GList",
                    frontHaulWiFi24GList[0].ssidName.toString()
                )
                Hawk.put(
                    "KEY_MAIN_NETWORK_SSID",
                    frontHaulWiFi24GList[0].ssidName!!.trim())
                Hawk.put(
                    "KEY_MAIN_NETWORK_PASSWORD",
                    frontHaulWiFi24GList[0].passPhrase
                )
            }


            navigationListener.onboardingNavigationListener.loadFragment(
                ObExtenderStartFragment(),
                false
            )
        }
    }


    /**
     * The first failure sends the same front-haul request again. A second failure only stops the
     * progress indicator.
     */
    fun showErrorResponse(
        toString: String,
        apiTag: String,
        serverError: String,
    ) {
        if (mFHaulRetry == 0) {


            model?.getFrontHaulWiFiBoth(
                Hawk.get("KEY_LCA_EMAIL_ID", ""), Hawk.get("KEY_LCA_PASSWORD", ""),
                UserDetailsUtils.retrieveToken(), "getFrontHaulWiFiAll"
            )
            mFHaulRetry++
        } else {
            view?.showProgress(false)
        }
    }

    /**
     * Requires both stored credentials to be present and non-empty. Otherwise no request is sent
     * and the progress indicator stops.
     */
    fun getTriband() {
        if (Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.get<String>("KEY_LCA_EMAIL_ID") != "" &&
            Hawk.contains("KEY_LCA_PASSWORD") && Hawk.get<String>("KEY_LCA_PASSWORD") != ""
        ) {
            model?.getWIFItribandDetails(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken()
            )


        } else {
            view.showProgress(false)
        }
    }

    /**
     * The enable value decides the next step. "1" switches tri-band off through setTriband, or
     * reports an error if a write has already been retried. "0" moves on to placement with the
     * custom network switch cleared. Any other value stops progress and reports an error only when
     * mTricheckAccount is above 0. A null wifiTriBandAll does nothing.
     */
    fun handleWIFItribandDetails(wifiTriBandAllResponse: WifiTriBandAllResponse) {
        if (wifiTriBandAllResponse.wifiTriBandAll != null) {
            if (wifiTriBandAllResponse.wifiTriBandAll?.enable == "1") {
                if (mSetTribandRetry > 0) {
                    // Outside local LAN access, the view is told to stop its timer and ask for LCA
                    // login. On LAN it gets "Error ".
                    if (NetworkUtil.getAccessType() !== AccessType.LAN_LCA) {
                        view?.handleTribandResponse(Const.STOP_TIMMER)
                        view?.handleTribandResponse(Const.KEY_LCA_REQUIRED)
                    } else {
                        view?.handleTribandResponse("Error ")
                        view?.showProgress(false)
                    }
                } else {
                    setTriband()
                }
            } else if (wifiTriBandAllResponse.wifiTriBandAll?.enable == "0") {
                view?.showProgress(false)
                navigationListener.onboardingNavigationListener.handleCustomNetworkSwitch(false)
                openNewFragment(PlacementPagerFragment())

            } else {
                view?.showProgress(false)
                if (mTricheckAccount > 0) {
                    view?.handleTribandResponse("Error ")
                }
            }
        }
    }

    /**
     * Writes "0" as the tri-band value. "Success Response" is sent to the view as soon as the
     * request is issued, without waiting for a reply. Missing credentials skip everything,
     * including stopping the progress indicator.
     */
    private fun setTriband() {
        if (Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.get<String>("KEY_LCA_EMAIL_ID") != "" &&
            Hawk.contains("KEY_LCA_PASSWORD") && Hawk.get<String>("KEY_LCA_PASSWORD") != ""
        ) {
            model?.setWIFItribandDetails(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(),
                "0"
            )
            if (mTricheckAccount == 0) {
                view?.handleTribandResponse("handleClick")
            }
            view?.handleTribandResponse("Success Response")
        }
    }

    fun errorWIFItribandDetails(errorData: String) {
        // A certificate path failure switches the URL and reads again. This does not count against
        // mGetTribandRetry.
        if (errorData.contains("java.security.cert.CertPathValidatorException", ignoreCase = true)) {
            view?.updateURL()
            model?.getWIFItribandDetails(
                Hawk.get("KEY_LCA_EMAIL_ID", ""),
                Hawk.get("KEY_LCA_PASSWORD", ""),
                UserDetailsUtils.retrieveToken()
            )
        } else {
            // Any other error gets one retry. A second failure stops the view's timer and asks for
            // LCA login.
            if (mGetTribandRetry > 0) {
                view?.handleTribandResponse(Const.STOP_TIMMER)
                view?.handleTribandResponse(Const.KEY_LCA_REQUIRED)

            } else {
                mGetTribandRetry++
                LoggerUtil.loggerRequest("AddMaxFragmet", "Retry Triband")
                getTriband()
            }
        }
    }

    fun successSetTripleBandEnableResp(
        wifiTriBandAllResponse: WifiTriBandAllResponse,
        toString: String
    ) {
        view?.handleTribandResponse("Success Response")
    }


    /**
     * The first write failure writes again. The second clears mTricheckAccount and asks for LCA
     * login. mSetTribandRetry then stays above 0 until resetTribandRetry runs.
     */
    fun errorTribandResponse(errorData: String, toString: String) {
        if (mSetTribandRetry == 0) {
            ++mSetTribandRetry
            setTriband()
        } else {
            mTricheckAccount = 0
            view.handleTribandResponse(Const.STOP_TIMMER)
            view.handleTribandResponse(Const.KEY_LCA_REQUIRED)
        }
    }

    fun setCheckCount(tricheckAccount: Int) {
        mTricheckAccount = tricheckAccount
    }

    /* reopen AddMaxFragment, flagged as coming from the error screen */
    fun handleAddMaxNavigation() {
        val fragment = AddMaxFragment()
        val args = bundleOf("from_error_screen" to true)
        fragment.arguments = args
        navigationListener.onboardingNavigationListener.loadFragment(fragment, true)
    }

    /**
     * Looks up the error model again from the service and characteristic keys that handleDisplay
     * stored last, so it depends on handleDisplay having run first.
     */
    fun handleHelpDialog() {
        mGenericError = StateManagerConstants.genericErrorServiceModel
            ?.getRespectiveMode(mServerice, mCharacterStic)
        var url: String? = mGenericError?.helpUrl?.helpUrl
        var helpUrl = "ConnectingtoyourDeviceafterUpdateFailedWoba.html"
        if (url != null) {
            // The default page name stays only when errorCode is "0015-1805" with
            // "key_router_selectiontype" not stored, or its migrated variant, and the router
            // category is "WOBA" or "Mesh". Otherwise the configured URL is used; with no
            // configured URL the result is "".
            if (!(((errorCode == "0015-1805" && !Hawk.contains("key_router_selectiontype")) ||
                        errorCode == "0015-1805_migrated_data") &&
                        (ArrisUtils.getSelectedRouterCategory() == "WOBA" ||
                        ArrisUtils.getSelectedRouterCategory().equals("Mesh", ignoreCase = true)))
            ) {
                helpUrl = url
            }
        } else {
            helpUrl = ""
        }
        // Receives the configured URL, the default page name, or "", according to the rule above.
        view.openHelpDialog(helpUrl)

    }

    /**
     * Connects only when both stored credentials exist, which showResponse writes. Otherwise the
     * progress indicator stays on and no connection starts.
     */
    fun handleAutoConnection() {
        LoggerUtil.loggerRequest("Auto-Connection AddMax Presenter Screen", "handleAutoConnection")
        view?.showProgress(true)
        if (Hawk.contains("KEY_MAIN_NETWORK_SSID") && Hawk.contains("KEY_MAIN_NETWORK_PASSWORD")) {
            val ssid = Hawk.get("KEY_MAIN_NETWORK_SSID", "")
            val password = Hawk.get("KEY_MAIN_NETWORK_PASSWORD", "")
            if (model != null) {
                model?.connectToRouter(ssid, password)
            }
        }
    }

    /**
     * A successful connection and a manual SSID choice send the same "remove_all_counter" signal.
     */
    fun handleConnectionSuccess() {
        view?.handleTribandResponse("remove_all_counter")
    }


    fun manualConnectSsid() {

        view?.handleTribandResponse("remove_all_counter")
    }

    fun tribandNavigation() {
        getTriband()
    }

    fun disconnectAutoConnect() {
        model?.disconnectAutoConnect()
    }

    /**
     * Looks up the screen's satellite-onboarding config for the modem stored under
     * "SELECTED_MODEM". When no screen is found, the UI is left unchanged.
     */
    fun getSatOnBoardingDetails(screenName: String) {
        val productModel = Hawk.get<String>("SELECTED_MODEM")
        Log.e("ProductModel", "$productModel ")
        var screenModel = ArrisApplication.instance.appConfigManager.findScreen(
            screenName,
            AppConfigType.SATELLITE_ONBOARDING, productModel
        )
        if (screenModel != null) {
            view.uiChanges(screenModel)
        }
    }

    /**
     * Uses the global access type, whereas handleDeviceStatusResp checks
     * NetworkUtil.getAccessType(). LAN_LCA logs in locally; every other type goes through
     * requestRatLogin.
     */
    fun handleSessionCalling(lastCall: String) {
        if (NetworkUtil.getGlobalAccessType() === AccessType.LAN_LCA) {
            LoggerUtil.loggerRequest(
                "AddMaxFragment::getWIFItribandDetails",
                "LCA Session Time-out"
            )
            doLCALogin(lastCall)
        } else {
            LoggerUtil.loggerRequest("AddMaxFragment::SessionTimeout", "RAT Session Time-out")
            requestRatLogin(lastCall)
        }
    }

    /**
     * Uses the same stored credentials as the local login, with "" for missing values, and passes
     * lastCall through for resuming.
     */
    fun requestRatLogin(lastCall: String) {
        model?.performRATLoginAWS(
            Hawk.get("KEY_LCA_EMAIL_ID", ""),
            Hawk.get("KEY_LCA_PASSWORD", ""), lastCall
        )
    }

    /**
     * Gives each tri-band read and write a fresh single retry. mTricheckAccount and the other
     * counters are left as they are.
     */
    fun resetTribandRetry() {
        mGetTribandRetry = 0
        mSetTribandRetry = 0
    }

    /**
     * Only switches the view's URL. Unlike errorLCALogin, it does not repeat a request.
     */
    fun updateSSL(){
        view?.updateURL()
    }


}
