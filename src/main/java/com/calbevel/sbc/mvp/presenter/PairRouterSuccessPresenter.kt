/*
 * Runs the router and extender pairing step of onboarding. It checks Bluetooth, reads and writes
 * the device mode over BLE through the model, and queries main and extender firmware. It may turn
 * off DFS on the main AP, then fetches backhaul Wi-Fi info, writes the SSID and passphrase to the
 * device in chunks, and opens the internet check screen. Model calls answer through the success
 * and error methods here, and each one issues the next call, so the callback chain fixes the order
 * of steps. The shared counters mNoOfTries, mFirmwareRetry and mBHRetry decide whether a failure
 * is retried or becomes an error screen, and timed-out router sessions are renewed by LCA or RAT
 * login before the failed call is replayed by its name string.
 */
package com.calbevel.sbc.mvp.presenter

import android.bluetooth.BluetoothAdapter
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import com.android.cloudmodule.auth.CognitoError
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.model.NetworkDetails
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.enums.BLEAttributes
import com.android.dmkmodule.enums.RouterConnectStatus
import com.android.dmkmodule.models.response.BackHaulWiFiResponseModel
import com.android.dmkmodule.models.response.Firmware
import com.android.dmkmodule.models.response.FirmwareResponseModel
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.responses.DMKErrorResponse
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.calbevel.sbc.models.OnboardingStateModel
import com.calbevel.sbc.mvp.model.PairRouterSuccessModel
import com.calbevel.sbc.mvp.view.PairRouterSuccessView
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.ui.fragment.bleonboarding.PairRouterErrorFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.bleconnection.ConnectInternetFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk

import rx.functions.Action1

import org.json.JSONException

/**
 * This class is presenter class for PairRouterSuccess and is responsible to
 * maintain business logic from view classes.
 *
 */

class PairRouterSuccessPresenter : BasePresenter<PairRouterSuccessModel, PairRouterSuccessView>() {
    /**
     * Error model looked up in handleViewVisibility; handleErrorRetry and handleHelpDialog read it
     * later, so they act on whatever error was displayed last.
     */
    private var mGenericError: GenericErrorCharactersticModel? = null
    /**
     * Retry count for plain firmware query failures: while it is 0, errorFirmwareAllError retries
     * once and sets it to 1. A certificate path failure retries without changing it.
     */
    var mFirmwareRetry = 0
    private var mIsOnError = false
    /**
     * Collects the extender firmware version, which is read in four BLE parts; it is cleared when
     * part one arrives, so a repeated read does not append to an old value.
     */
    private var mCurrentFirmware = StringBuilder()
    private var mBundle: Bundle? = null
    /**
     * Passed with COUNTDOWN_INTERVEL to the view's progress animation when bhWifiSSIDResponse gets
     * an empty characteristic.
     */
    private val PROGRESS_TIME = 5000L
    private val COUNTDOWN_INTERVEL = 1000L
    /**
     * Slots for up to four chunks of the backhaul SSID, written from P14 down to P11. A slot that
     * setSSID does not fill keeps its earlier value, which is the empty string on a new presenter.
     */
    private var P11WifiSSID = ""
    private var P12WifiSSID = ""
    private var P13WifiSSID = ""
    private var P14WifiSSID = ""
    /**
     * Passphrase chunk slots, filled by setPassword under the same rule as the SSID slots.
     */
    private var P11WifiPASSPHRASE = ""
    private var P12WifiPASSPHRASE = ""
    private var P13WifiPASSPHRASE = ""
    private var P14WifiPASSPHRASE = ""
    /**
     * Shared retry budget for the device mode read and write, the extender firmware read, the DFS
     * call and the TR181 check. Each step resets it before it starts, and most error handlers
     * spend it by decrementing; errorDisableDFS counts it up to 2 instead.
     */
    private var mNoOfTries = NoOfTries.DEFAULT_TRIES.value
    lateinit var mErrorKeys: ErrorKeyParcelable
    /**
     * Lets getBHAllInfo run one more time: 0 means the retry is still free.
     */
    var mBHRetry = 0
    /**
     * Filled only by errorLCAServerNotReachable. It keeps collecting entries across calls instead
     * of being rebuilt each time.
     */
    private var mErrorKeyParcelable = ErrorKeyParcelable()
    private var mServerice = ""
    private var mCharacterStic = ""
    private var mErrorType = ""
    private var mRecoveryType = ""
    private var mCustomMessage = ""
    private var mKeyRequest = ""
    private var mIsNeededToShow = ""
    /**
     * LCA credentials copied from Hawk by initHawkCred. Until that runs, the firmware, DFS and
     * backhaul requests send empty strings.
     */
    private var userName = ""
    private var lcaPassword = ""
    var listTrouobleShootDescription = mutableListOf<String>()
    /**
     * Holds the troubleshoot key of the last error that supplied one; handleViewVisibility
     * overwrites it only when the new error has a key.
     */
    var troubleShootSteps = ""
    /**
     * Called after a renewed login. The response string names the call that failed on session
     * timeout, and that call is run again. getWIFItribandDetails, the name recorded by
     * requestFirmwareCall, reruns the firmware query, and unknown names do nothing.
     */
    override fun showLoginResponse(data: Any?, response: String?) {
        LoggerUtil.loggerResponse("PairRouterSuccessPresenter showLoginResponse", response.toString())
        when (response) {
            "disableDFSInMainAP" -> {
                disableDFSInMainAP()
            }

            "getFirmwareAll" -> {
                getFirmwareAll()
            }

            "getWIFItribandDetails" -> {
                getFirmwareAll()
            }

            "getBHAllInfo" -> {
                getBHAllInfo()
            }

        }
    }

    /**
     * A failed login starts another LCA login for the same pending call name.
     */
    override fun showLoginErrorResponse(response: String?, lastCall: String) {
        LoggerUtil.loggerResponse("PairRouterSuccessPresenter showLoginErrorResponse", lastCall)
        doLCALogin(lastCall)
    }

    /**
     * Saves Bluetooth availability in StateManagerConstants so pairingFailed can later tell a
     * disabled adapter from a pairing failure. A missing or disabled adapter goes straight to the
     * error screen, and the device mode read never starts.
     */
    fun handleBtnEvent() {
        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        StateManagerConstants.isBluetoothEnable = mBluetoothAdapter != null && mBluetoothAdapter.isEnabled
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled) {
            Log.d("Tag", "mBluetoothAdapter.isEnabled----------" + mBluetoothAdapter?.isEnabled)
            errorBluetoothDisable()
            return
        }
        view.showProgress(true)
        readDeviceMode()
    }

    /**
     * Records the step under the DeviceMode UUID before the read, so error handling can find which
     * call was in flight for that characteristic.
     */
    private fun readDeviceMode() {
        val onboardingStateModel = OnboardingStateModel()
        onboardingStateModel.methodName = "readDeviceMode"
        onboardingStateModel.activityFrom = screenMapEntry.screenId.alias
        addStateCalls(BLEAttributes.DeviceMode_UUID.value, onboardingStateModel)
        model.readDeviceMode()
    }

    /**
     * Runs the firmware query only after onboarding or when adding from home. A null bundle runs
     * it, and so does one whose apiToCall is any value other than "beforeFirmware". A bundle with
     * apiToCall "beforeFirmware", or one without the apiToCall key, skips it.
     */
    fun handleDeviceType(mBundle: Bundle?) {
        if (StateManagerConstants.is_OBA_Completed || StateManagerConstants.addMaxFromHome) {
            if (mBundle == null || (mBundle.containsKey("apiToCall") && !TextUtils.equals(mBundle.getString("apiToCall"), "beforeFirmware"))) {
                view.showProgress(true)
                requestFirmwareCall()
            }
        }
    }

    /**
     * Records the step under getWifiTriBandAll with the method name getWIFItribandDetails and
     * marks getFirmwareAll as the last request. It then queries through two thin wrappers.
     */
    fun requestFirmwareCall() {
        val ob = OnboardingStateModel()
        ob.methodName = "getWIFItribandDetails"
        ob.activityFrom = screenMapEntry.screenId.alias
        addStateCalls("getWifiTriBandAll", ob)
        lastRequest("getFirmwareAll")
        handleGetFirmwareAllCAll()
    }

    private fun handleGetFirmwareAllCAll() {
        doFWQuery()
    }

    fun doFWQuery() {
        getFirmwareAll()
    }

    /**
     * Sends the LCA credentials and the stored token; the reply comes back in firmwareAllResponse
     * or errorFirmwareAllError.
     */
    private fun getFirmwareAll() {
        // LCA service
        val mToken = UserDetailsUtils.retrieveToken()
        model?.getFirmwareAll(userName, lcaPassword, mToken)
    }

    fun firmwareAllResponse(firmwareResponseModel: FirmwareResponseModel) {
        view?.showProgress(false)
        // SessionTimeout, SessionInvalid or connect timed out renew the session, after which
        // getFirmwareAll is run again by name through handleSessionCalling.
        if ((firmwareResponseModel.status.equals("SessionTimeout")) || (firmwareResponseModel.status.equals("SessionInvalid")) || (firmwareResponseModel.status.equals(
                "connect timed out"
            ))
        ) {
            handleSessionCalling("getFirmwareAll")
        }else if (firmwareResponseModel.status == RouterConnectStatus.LOGIN_SUCCESS.value  || firmwareResponseModel.status == RouterConnectStatus.LOGIN_OK.value) {
            LoggerUtil.loggerRequest("getFirmwareAll", firmwareResponseModel.toString())
            val mFirmwareResp: Firmware?
            mFirmwareResp = firmwareResponseModel.firmware
            if (mFirmwareResp != null) {
                // A reply with hneIpAddress counts as the extender's firmware. It is kept under
                // EXTENDER_FW, so the main SWVersion that receivedCurrentVersion checks is not
                // overwritten.
                if (firmwareResponseModel.hneIpAddress != null) {
                    Hawk.put(Const.EXTENDER_FW, mFirmwareResp.swVersion)
                } else {
                    Hawk.put(Const.SWVersion, mFirmwareResp.swVersion)
                }
                Hawk.put(Const.changeLog, mFirmwareResp.changeLog)
                Hawk.put(Const.setLatestVersion, mFirmwareResp.latSwVersion)
                Hawk.put(Const.UPGRADE_SW, mFirmwareResp.upgradeSw)
            } else {
                Hawk.put(Const.changeLog, "")
                Hawk.put(Const.setLatestVersion, "")
            }
            view.handleUpdate()
        } else {
            // On LAN_LCA a failed status shows the main AP version read error; every other access
            // type goes through errorLCALogin.
            if (NetworkUtil.getGlobalAccessType() === AccessType.LAN_LCA && NetworkUtil.getGlobalAccessType() !== AccessType.RAT_LCA) {
                showGenericErrorScreen(
                    StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE,
                    StateManagerConstants.EC_EX_CTP_READ_FAIL_MAIN_AP_VERSION,
                )
                return
            }
            errorLCALogin("", "")
        }
    }

    fun manageRespAndwriteDeviceMode(charStic: String, value: String) {
        requestWriteDeviceMode(charStic, value)
    }

    /**
     * Picks the next step from the mode string read from the device and from whether onboarding is
     * complete. OB writes the device mode: main IP before onboarding, extender after. EXTENDER is
     * an error before onboarding and reads the extender firmware after. MAINAP updates the router
     * state before onboarding and is an error after. Branches that go on reset the tries and stash
     * the method name for errorWritingDeviceMode; any other value stashes an empty method name.
     */
    fun requestWriteDeviceMode(charStic: String, value: String) {
        var method_name = ""

        if (value.equals("OB")) {
            if (Hawk.contains(Const.KEY_LAST_Character_or_url)) Hawk.delete(Const.KEY_LAST_Character_or_url)

            if (!StateManagerConstants.is_OBA_Completed) {
                method_name = "writeDeviceModeMainIP"
                writeDeviceModeMainIP()
            } else {
                method_name = "writeDeviceModeExtender"
                writeDeviceModeExtender()
            }
            clearHawkScreens()
        } else if (value.equals("EXTENDER")) {
            if (!StateManagerConstants.is_OBA_Completed) {
                ArrisUtils.hashMap.remove(StateManagerConstants.EC_CSE_ALREADY_EXTENDER_ERROR)

                val errorModel: String = defaultErrorHolder(
                    StateManagerConstants.CONNECTION_SERVICE_ERROR,
                    StateManagerConstants.EC_CSE_ALREADY_EXTENDER_ERROR,
                    screenMapEntry.screenId.alias
                )
                view.removeCountDownTimmer()
                navigationListener.onboardingNavigationListener.switchToErrorScreen(
                    Const.default_Error_key,
                    errorModel
                )
                return
            } else {
                method_name = "getExtenderFirmwareVersion"
                getExtenderFirmwareVersion()
            }
        } else if (value.equals("MAINAP")) {
            if (!StateManagerConstants.is_OBA_Completed) {
                updateRouterState()
                method_name = "UPDATE_ROUTER_STATE"
            } else {
                    val errorModel: String = defaultErrorHolder(
                        StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE,
                        StateManagerConstants.EC_EX_CTP_ALREADY_CONSIDER_MAIN_AP,
                        screenMapEntry.screenId.alias
                    )
                    updateResultMessage(charStic, screenMapEntry.screenId.alias, errorModel)
                    ArrisUtils.hashMap.remove(StateManagerConstants.EC_EX_CTP_ALREADY_CONSIDER_MAIN_AP)
                    view.removeCountDownTimmer()
                    navigationListener.onboardingNavigationListener.switchToErrorScreen(
                        Const.default_Error_key,
                        errorModel
                    )
                    return
            }
        }

        // Gives the device mode step its own retry budget, which errorWritingDeviceMode spends.
        mNoOfTries = NoOfTries.WRITE_DEVICE_MODE.value
        Hawk.delete(charStic)
        val onboardingStateModel = OnboardingStateModel()
        onboardingStateModel.methodName = method_name
        onboardingStateModel.activityFrom = screenMapEntry.screenId.alias
        addStateCalls(BLEAttributes.DeviceMode_UUID.value, onboardingStateModel)
    }

    /**
     * True when no mode is stored yet or the new mode differs from the stored one. For example,
     * stored "OB" with new "OB" gives false, while an empty stored mode gives true for any input.
     */
    private fun isDeviceModeAccurate(newDeviceMode: String): Boolean {
        return if (TextUtils.isEmpty(StateManagerConstants.storeDeviceMode)) true else StateManagerConstants.storeDeviceMode != newDeviceMode
    }

    fun writeDeviceModeMainIP() {
        model.writeDeviceModeMainIP()
    }

    fun writeDeviceModeExtender() {
        model.writeDeviceModeExtender()
    }

    /**
     * After a successful mode write, the cached characteristic value is dropped and the flow goes
     * on: router state update before onboarding, extender firmware read after.
     */
    fun successWriteToDeviceMode(charStic: String, data: String) {
        Hawk.delete(charStic)
        if (!StateManagerConstants.is_OBA_Completed) {
            updateRouterState()
        } else {
            getExtenderFirmwareVersion()
        }
    }

    /**
     * Checks internet through the Rx observable and sends the user's email to the model only when
     * there is a connection. Without one, it shows the pair-router error page tagged AwsError and
     * errorTypeNine, and handleErrorRetry maps that pair back to this method.
     */
    fun updateRouterState() {
        LoggerUtil.loggerRequest(screenMapEntry.screenId.alias, "updateRouterState()")
        ArrisUtils.hasInternetConnection()
            .subscribe(object : Action1<Boolean> {
                override fun call(hasInternet: Boolean) {
                    if (hasInternet) {
                        view.showProgress(true)
                        val userEmail = Hawk.get<String>("KEY_EMAIL_ID")
                        model.updateRouterState(userEmail)
                    } else
                        internetConnectionIssue(
                            "1300-1399",
                            "0002-1304",
                            "AwsError",
                            "errorTypeNine",
                            "",
                            "",
                            "hard_error",
                            ""
                        )
                }

            })
    }

    /**
     * Last step after the backhaul passphrase is written or the router state update succeeds. It
     * stops progress and the timer and deletes the Hawk entry whose key is stored under
     * KEY_LAST_Character_or_url. It then loads the internet check fragment if a navigation
     * listener exists.
     */
    private fun goToInternetCheckScreen() {
        view.showProgress(false)
        view.removeCountDownTimmer()
        val key = Hawk.get<String?>(Const.KEY_LAST_Character_or_url)
        if (Hawk.contains(key)) Hawk.delete(key)

        if (navigationListener != null)
            navigationListener.onboardingNavigationListener.loadFragment(
                ConnectInternetFragment(),
                false
            )
    }

    /**
     * Handles a failed router state update. checkInternetConnection returns false when it has
     * already shown the no-network page. Otherwise the CognitoError type decides: too many
     * attempts or limit exceeded show one error, an expired token or "User is not authenticated"
     * logs in again and replays UPDATE_ROUTER_STATE, and anything else shows a different error.
     */
    fun errorAddingAttribute(errorData: String) {
        if (checkInternetConnection(
                "1300-1399",
                "0002-1304",
                "AwsError",
                "errorTypeNine",
                "",
                "",
                "hard_error",
                errorData
            )
        ) {
            if (errorData.equals(CognitoError.TooManyFailedAttemptsException.errorType) || errorData.equals(
                    CognitoError.LimitExceededException.errorType
                )
            ) {
                showGenericErrorScreen("1000-1099", "0000-1016")
            } else {
                if (errorData.equals(CognitoError.ExpiredTokenException.errorType) || errorData.equals("User is not authenticated")) {
                    getAwsSession("UPDATE_ROUTER_STATE")
                } else
                    showGenericErrorScreen("1000-1099", "0003-1014")
            }
        }
    }

    /**
     * Resets the tries before the view starts the extender firmware read;
     * errorCurrentFirmwareVersion and errorReadingDeviceCurrentVersion then spend them.
     */
    private fun getExtenderFirmwareVersion() {
        mNoOfTries = NoOfTries.DEFAULT_TRIES.value
        view.getExtenderFirmwareVersion()
    }

    fun getCurrentFirmware() {
        model?.getCurrentFirmware()
    }

    /**
     * Each part's callback asks for the next characteristic, UUID1 through UUID4. For example,
     * parts "A", "B", "C" and "D" build "ABCD". Only after part four is the full string saved,
     * shown and passed to receivedCurrentVersion.
     */
    fun fetchCurrentFirmwareVersion(charStic: String, data: String) {
        //Firmware response
        if (TextUtils.equals(charStic, BLEAttributes.CurrentVersion_UUID1.value)) {
            model.readCurrentVersionUUID2()
            mCurrentFirmware.setLength(0)
            mCurrentFirmware.append(data)
        } else if (TextUtils.equals(charStic, BLEAttributes.CurrentVersion_UUID2.value)) {
            model.readCurrentVersionUUID3()
            mCurrentFirmware.append(data)
        } else if (TextUtils.equals(charStic, BLEAttributes.CurrentVersion_UUID3.value)) {
            model.readCurrentVersionUUID4()
            mCurrentFirmware.append(data)
        } else if (TextUtils.equals(charStic, BLEAttributes.CurrentVersion_UUID4.value)) {
            mCurrentFirmware.append(data)
            ArrisUtils.setFirmwareVersion(mCurrentFirmware.toString())
            Hawk.put("current_firmware", mCurrentFirmware.toString())
            view.currentFirmwareVersion(mCurrentFirmware.toString())
            receivedCurrentVersion()
        }
    }

    /**
     * DFS is turned off only when the main router's SWVersion is stored, its build supports the
     * change and the extender firmware needs it. Every other case goes straight to the backhaul
     * query.
     */
    private fun receivedCurrentVersion() {
        if (Hawk.contains(Const.SWVersion)) {
            val swversion = Hawk.get<String>(Const.SWVersion)
            if (ArrisUtils.checkDFSSupportedBuild(swversion)) if (ArrisUtils.checkDFSChangeRequiredForExt(
                    mCurrentFirmware.toString()
                )
            ) {
                mNoOfTries = NoOfTries.DEFAULT_TRIES.value
                disableDFSInMainAP()
                return
            }
        }
        getBHAllInfo()
    }

    /**
     * The reply comes back in dfsInMainSuccess; a failure there leads to errorDisableDFS, which
     * calls this method again.
     */
    private fun disableDFSInMainAP() {
        // LCA service
        val mTokenLCA = UserDetailsUtils.retrieveToken()
        model.disableDFSInMainAP(userName, lcaPassword, mTokenLCA, ArrisUtils.getWiFiBHForDFSChanges(0), 0)
    }

    /**
     * Each retry asks the view for the extender firmware version again and uses up one try.
     */
    fun errorCurrentFirmwareVersion(charStic: String, data: String) {
        // At zero tries, the read failure is recorded for this characteristic and the error screen
        // is shown; with no navigation listener, nothing is shown.
        if (mNoOfTries == 0) {
            view.removeCountDownTimmer()
            val errorModel: String = defaultErrorHolder(
                StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE,
                StateManagerConstants.EC_EX_CTP_READ_FAILURE,
                screenMapEntry.screenId.alias
            )
            updateResultMessage(charStic, screenMapEntry.screenId.alias, errorModel)
            if (navigationListener != null) {
                navigationListener.onboardingNavigationListener.switchToErrorScreen(
                    Const.default_Error_key,
                    errorModel
                )
                return
            }
        } else {
            if (view != null) {
                mNoOfTries--
                view.getExtenderFirmwareVersion()
            }
        }
    }

    /**
     * Timeout statuses renew the session and replay disableDFSInMainAP. Success sets
     * FORCE_DNS_ENABLED and asks the view for backhaul info with the value 25000, and any other
     * status counts as a DFS failure.
     */
    fun dfsInMainSuccess(backHaulWifiResponse: BackHaulWiFiResponseModel, request: String) {
        LoggerUtil.loggerResponse("disableDFSInMainAP", backHaulWifiResponse.toString())
        if ((backHaulWifiResponse.status.equals("SessionTimeout")) || (backHaulWifiResponse.status.equals("connect timed out"))) {
            handleSessionCalling("disableDFSInMainAP")
        }else if (backHaulWifiResponse.status == RouterConnectStatus.LOGIN_SUCCESS.value || backHaulWifiResponse.status == RouterConnectStatus.LOGIN_OK.value) {
            Hawk.put(Const.FORCE_DNS_ENABLED, true)
            view.requestBHAllInfo(25000)
        } else {
            errorDisableDFS()
        }
    }

    /**
     * Uses only the first backhaul Wi-Fi entry. Its SSID and passphrase go into Hawk because the
     * chunked writes read them from there later. An empty or missing list ends the flow here with
     * no navigation.
     */
    fun bhallInfoSuccessHolder(backHaulWiFiRequestModel: BackHaulWiFiResponseModel) {
        LoggerUtil.loggerResponse("getBackHaulWiFi", backHaulWiFiRequestModel.toString())
        if ((backHaulWiFiRequestModel.status.equals("SessionTimeout")) || (backHaulWiFiRequestModel.status.equals("connect timed out"))) {
            handleSessionCalling("getBHAllInfo")
        }else if (backHaulWiFiRequestModel.status == RouterConnectStatus.LOGIN_SUCCESS.value || backHaulWiFiRequestModel.status == RouterConnectStatus.LOGIN_OK.value) {
            // update new settings
            val mWiFiRequest = backHaulWiFiRequestModel.wiFiBHModel
            if (mWiFiRequest != null && mWiFiRequest.isNotEmpty()) {
                val mWiFi = mWiFiRequest[0]
                Hawk.put(Const.KEY_WIFI_BH_SSID, mWiFi.ssidName)
                Hawk.put(Const.KEY_WIFI_BH_KEY, mWiFi.passPhrase)
                val ob = OnboardingStateModel()
                ob.methodName = "verifyTR181UP"
                ob.activityFrom = screenMapEntry.screenId.alias
                addStateCalls(BLEAttributes.DeviceMode_UUID.value, ob)
                verifyTR181UP()

                // This reset is the budget errorResponse spends when the P11 SSID read fails.
                mNoOfTries = NoOfTries.DEFAULT_TRIES.value
            }
        } else {
            showGenericErrorScreen(
                StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE,
                StateManagerConstants.EC_EX_FAILED_TO_CONNECT_MAIN_ROUTER,
            )
        }
    }

    /**
     * Starts the check by reading the P11 Wi-Fi SSID characteristic; errorResponse retries this
     * read.
     */
    fun verifyTR181UP() {
        model?.readPElevenWifiSSID()
    }

    fun getBHAllInfo() {
        val mTokenLcaBH = UserDetailsUtils.retrieveToken()
        model?.getBHAllInfo(userName, lcaPassword, mTokenLcaBH)
    }

    /**
     * The first failure retries once and sets mBHRetry to 1; any later failure stops the timer and
     * shows an error. For example, mBHRetry 0 leads to a retry and 1 leads to the error. RAT_LCA
     * goes through errorLCALogin, and other access types show the failed-to-connect-to-main-router
     * error.
     */
    fun errorBHAllInfo(errorDescp: String) {
        if (mBHRetry == 0) {
            getBHAllInfo()
            mBHRetry++
            return
        }

        if (view != null) {
            view.removeCountDownTimmer()
        }
        LoggerUtil.loggerErrorResponse("PairRouterSuccessPresenter", "errorBHAllInfo "+NetworkUtil.getGlobalAccessType())

        if (NetworkUtil.getGlobalAccessType() === AccessType.RAT_LCA) {
            errorLCALogin("", "")
            return
        } else {
            showGenericErrorScreen(
                StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE,
                StateManagerConstants.EC_EX_FAILED_TO_CONNECT_MAIN_ROUTER
            )
            return
        }

    }

    /**
     * A non-empty characteristic starts writing the stored backhaul SSID in chunks. An empty one
     * starts the view's progress animation with PROGRESS_TIME and COUNTDOWN_INTERVEL instead.
     */
    fun bhWifiSSIDResponse(charStic: String, data: String) {
        if (charStic.length > 0) {
            setSSID(ArrisUtils.splitBy16(Hawk.get(Const.KEY_WIFI_BH_SSID)).requireNoNulls())
        } else {
            view.startProgressAnimation(PROGRESS_TIME, COUNTDOWN_INTERVEL)
        }
    }

    /**
     * Each write success starts the next lower slot, P14 to P13 to P12 to P11, and the P11 success
     * starts the passphrase sequence. The P12 success writes P11WifiSSID through
     * writePFiveWifiSSID.
     */
    fun successWriteBHWifiSSID(charStic: String, data: String) {
        if (charStic == BLEAttributes.P14BHWifiSSID_UUID.value) {
            model.writePThreetenWifiSSID(P13WifiSSID)
        } else if (charStic == BLEAttributes.P13BHWifiSSID_UUID.value) {
            model.writePTweleveWifiSSID(P12WifiSSID)
        } else if (charStic == BLEAttributes.P12BHWifiSSID_UUID.value) {
            model.writePFiveWifiSSID(P11WifiSSID)
        } else if (charStic == BLEAttributes.P11BHWifiSSID_UUID.value) {
            setPassword(ArrisUtils.splitBy16(Hawk.get(Const.KEY_WIFI_BH_KEY)).requireNoNulls())
        }
    }

    /**
     * The passphrase follows the same descending order, and the P11 success moves on to the
     * internet check screen.
     */
    fun successWriteWifiPASSPHRASE(charStic: String,  data: String) {
        if (charStic == BLEAttributes.P14BHWifiPASSPHRASE_UUID.value) {
            model.writePThirteenBHWifiPASSPHRASE(P13WifiPASSPHRASE)
        } else if (charStic == BLEAttributes.P13BHWifiPASSPHRASE_UUID.value) {
            model.writePTweleveBHWifiPASSPHRASE(P12WifiPASSPHRASE)
        } else if (charStic == BLEAttributes.P12BHWifiPASSPHRASE_UUID.value) {
            model.writePElevenBHWifiPASSPHRASE(P11WifiPASSPHRASE)
        } else if (charStic == BLEAttributes.P11BHWifiPASSPHRASE_UUID.value) {
            goToInternetCheckScreen()
        }
    }


    /**
     * Fills slots from the low end: two chunks set P11 and P12 and leave P13 and P14 unchanged.
     * Zero chunks, or more than four, set nothing. The write always starts at P14, even when it is
     * empty, because write successes drive the chain from P14 down.
     */
    private fun setSSID(params: Array<String>) {
        when (params.size) {
            1 -> {
                P11WifiSSID = params[0]
            }
            2 -> {
                P11WifiSSID = params[0]
                P12WifiSSID = params[1]
            }
            3 -> {
                P11WifiSSID = params[0]
                P12WifiSSID = params[1]
                P13WifiSSID = params[2]
            }
            4 -> {
                P11WifiSSID = params[0]
                P12WifiSSID = params[1]
                P13WifiSSID = params[2]
                P14WifiSSID = params[3]
            }
            else -> {

            }
        }
        model.writePFourteenWifiSSID(P14WifiSSID)
    }

    /**
     * Applies the setSSID slot rule to the passphrase chunks, and writing again starts at P14.
     */
    private fun setPassword(params: Array<String>) {
        when (params.size) {
            1 -> {
                P11WifiPASSPHRASE = params[0]
            }
            2 -> {
                P11WifiPASSPHRASE = params[0]
                P12WifiPASSPHRASE = params[1]
            }
            3 -> {
                P11WifiPASSPHRASE = params[0]
                P12WifiPASSPHRASE = params[1]
                P13WifiPASSPHRASE = params[2]
            }
            4 -> {
                P11WifiPASSPHRASE = params[0]
                P12WifiPASSPHRASE = params[1]
                P13WifiPASSPHRASE = params[2]
                P14WifiPASSPHRASE = params[3]
            }
            else -> {

            }
        }
        model.writePFourteenBHWifiPASSPHRASE(P14WifiPASSPHRASE)
    }

    /**
     * A certificate path validation error makes the view update the URL and query again without
     * counting a retry. Otherwise the first failure retries once. The next failure stops progress
     * and the timer, then shows the main AP version error on LAN_LCA or goes through
     * errorLCALogin.
     */
    fun errorFirmwareAllError(error: DMKErrorResponse?) {
        if (error?.description != null && error.description.toString()
                .contains("java.security.cert.CertPathValidatorException")
        ) {
            view.updateURL()
            doFWQuery()
        } else if (mFirmwareRetry == 0) {
            doFWQuery()
            mFirmwareRetry++
        } else {
            view?.showProgress(false)
            if (view != null) {
                view?.removeCountDownTimmer()
            }
            if (NetworkUtil.getGlobalAccessType() === AccessType.LAN_LCA) {
                showGenericErrorScreen(
                    StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE,
                    StateManagerConstants.EC_EX_CTP_READ_FAIL_MAIN_AP_VERSION,
                    )
                return
            } else {
                errorLCALogin("", "")
            }
        }
    }

    /**
     * Reads the email and generated password with empty defaults; if either is empty, the user is
     * sent to authentication and nothing is retried. methodRecall names the call to repeat after
     * login.
     */
    fun getAwsSession(methodRecall: String) {
        var userName = Hawk.get("KEY_EMAIL_ID", "")
        var pPassword: String = Hawk.get("KEY_GENERATED_PASSWORD", "")

        if (userName.isEmpty() || pPassword.isEmpty()) {
            navigationListener.showAuth()
        } else model.getAwsSession(
            userName,
            pPassword,
            methodRecall
        )
    }

    /**
     * Once the network check passes, the AWS failure is shown through handleNavigationcheck, which
     * keeps these codes only on LAN_LCA.
     */
    fun errorAwsLogin(errorData: ExceptionResponse) {
        if (checkInternetConnection(
                "1300-1399",
                "0002-1304",
                "AwsError",
                "errorTypeNine",
                "",
                "",
                "hard_error",
                errorData.exceptionType
            )
        ) {
            handleNavigationcheck(
                "1600-1699",
                StateManagerConstants.EC_CCHN_WIFI_AWS_SERVER_NOT_REACHABEL
            )
        }
    }

    /**
     * The error code depends only on whether Wi-Fi is on: unable to find home Wi-Fi when it is
     * enabled, network off when it is not. Both use the extender pairing service.
     */
    fun errorLCALogin(errorMessage: String, repeatCall: String) {
        var charecter: String? = ""
        var service: String? = ""

        if (view.isWifiEnable()){
            charecter = StateManagerConstants.EC_EX_CTP_UNABLE_TO_FIND_HOME_WIFI
            service = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
        }else {
            charecter = StateManagerConstants.EC_EX_CTP_NETWORK_OFF
            service = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
        }

        val errorModel: String = defaultErrorHolder(
            service,
            charecter,
            screenMapEntry.screenId.alias
        )

        navigationListener.onboardingNavigationListener.switchToErrorScreen(
            Const.default_Error_key,
            errorModel
        )
    }

    /**
     * While tries remain, the read is repeated and one try is used. With 2 tries, for example, the
     * third failure shows the error. After onboarding or when adding from home, extender codes are
     * used; otherwise connection service codes.
     */
    fun errorReadingDeviceMode(charStic: String, data: String) {
        if (mNoOfTries > 0) {
            model.readDeviceMode()
            mNoOfTries--
        } else {
            view.removeCountDownTimmer()
            var service = ""
            var character = ""

            if (StateManagerConstants.is_OBA_Completed || StateManagerConstants.addMaxFromHome) {
                service = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
                character = StateManagerConstants.EC_EX_CTP_READ_FAILURE
            } else {
                service = StateManagerConstants.CONNECTION_SERVICE_ERROR
                character = StateManagerConstants.EC_CSE_DEVICE_MODE_FAILURE
            }
            val errorModel: String = defaultErrorHolder(
                service,
                character,
                screenMapEntry.screenId.alias
            )
            updateResultMessage(charStic, screenMapEntry.screenId.alias, errorModel)
            navigationListener.onboardingNavigationListener.switchToErrorScreen(
                Const.default_Error_key,
                errorModel
            )
        }
    }

    /**
     * Looks up the stashed state for this characteristic to learn which call failed, and runs it
     * again while tries remain. The getExtenderFirmwareVersion name is replayed as a direct model
     * firmware read, not through the view. A missing stash or an unmatched name uses a try but
     * starts nothing.
     */
    @Throws(JSONException::class)
    fun errorWritingDeviceMode(charStic: String, message: String) {
        val onboardingStateModel = OnboardingStateModel()
        val mStateStashedObj = getStateStashedObj(charStic, onboardingStateModel)
        onboardingStateModel.activityFrom = screenMapEntry.screenId.alias
        if (mNoOfTries > 0) {
            mNoOfTries--
            // Retry the stashed call that failed to write the device mode
            if (mStateStashedObj != null && mStateStashedObj.has("method_name")) {
                val method_name = mStateStashedObj.getString("method_name")
                if (TextUtils.equals(method_name, "writeDeviceModeMainIP")) {
                    model.writeDeviceModeMainIP()
                    return
                }
                if (TextUtils.equals(method_name, "writeDeviceModeExtender")) {
                    model.writeDeviceModeExtender()
                    return
                }
                if (TextUtils.equals(method_name, "UPDATE_ROUTER_STATE")) {
                    updateRouterState()
                    return
                }
                if (TextUtils.equals(method_name, "getExtenderFirmwareVersion")) {
                    getCurrentFirmware()
                    return
                }
            }
        } else {
            view.removeCountDownTimmer()
            val errorModel: String = defaultErrorHolder(
                StateManagerConstants.CONNECTION_SERVICE_ERROR,
                StateManagerConstants.EC_CSE_DEVICE_MODE_FAILURE,
                screenMapEntry.screenId.alias
            )
            updateResultMessage(charStic, screenMapEntry.screenId.alias, errorModel)
            navigationListener.onboardingNavigationListener.switchToErrorScreen(
                Const.default_Error_key,
                errorModel
            )
        }
    }

    /**
     * Retry path for the verifyTR181UP read: with zero tries it shows the device mode failure;
     * otherwise it uses a try and reads again.
     */
    fun errorResponse(charStic: String, message: String) {
        if (mNoOfTries == 0){
            view.removeCountDownTimmer()
            val errorModel: String = defaultErrorHolder(
                StateManagerConstants.CONNECTION_SERVICE_ERROR,
                StateManagerConstants.EC_CSE_DEVICE_MODE_FAILURE,
                screenMapEntry.screenId.alias
            )
            updateResultMessage(charStic, screenMapEntry.screenId.alias, errorModel)
            navigationListener.onboardingNavigationListener.switchToErrorScreen(
                Const.default_Error_key,
                errorModel
            )
        }else{
            mNoOfTries--
            verifyTR181UP()
        }
    }

    /**
     * When recording the result, it uses the characteristic stored under
     * KEY_LAST_Character_or_url, not the char argument.
     */
    fun errorReadingDeviceCurrentVersion(char: String, value: String) {
        if (mNoOfTries == 0) {
            view.removeCountDownTimmer()
            val key = Hawk.get<String>(Const.KEY_LAST_Character_or_url)
            val errorModel: String = defaultErrorHolder(
                StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE,
                StateManagerConstants.EC_EX_CTP_READ_FAIL_EXTENDER_VERSION,
                screenMapEntry.screenId.alias
            )
            updateResultMessage(key, screenMapEntry.screenId.alias, errorModel)
            navigationListener.onboardingNavigationListener.switchToErrorScreen(
                Const.default_Error_key,
                errorModel
            )
        } else {
            mNoOfTries--
            getCurrentFirmware()
        }
    }

    /**
     * Counts mNoOfTries up and retries until the count equals 2. Starting from 0, that gives two
     * retries, and the third failure ends the flow. On LAN_LCA the DFS transition error is shown
     * through handleNavigationcheck; other access types go through errorLCALogin.
     */
    fun errorDisableDFS() {
        if (mNoOfTries == 2) {
            if (view != null) {
                view.removeCountDownTimmer()
            }
            if (NetworkUtil.getGlobalAccessType() === AccessType.LAN_LCA) {
                handleNavigationcheck(
                    StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE,
                    StateManagerConstants.EC_EX_CTP_NO_DFS_TRANSITION_FAILED
                )
            } else {
                errorLCALogin("", "")
                return
            }
        } else {
            mNoOfTries++
            disableDFSInMainAP()
        }
    }

    /**
     * Shows location service error codes: the extender variant after onboarding, the connection
     * service variant before.
     */
    private fun errorBluetoothDisable() {
        view.removeCountDownTimmer()

        var service = ""
        var character = ""

        if (StateManagerConstants.is_OBA_Completed) {
            service = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
            character = StateManagerConstants.EC_EX_ENABLE_LOCATION_SERVICES
        } else {
            service = StateManagerConstants.CONNECTION_SERVICE_ERROR
            character = StateManagerConstants.EC_CSE_LOCATION_SERVICE_ERROR_CODE
        }
        val errorModel: String = defaultErrorHolder(
            service,
            character,
            screenMapEntry.screenId.alias
        )
        navigationListener.onboardingNavigationListener.switchToErrorScreen(
            Const.default_Error_key,
            errorModel
        )
    }

    /**
     * Uses the Bluetooth state saved by handleBtnEvent; if Bluetooth was off, the Bluetooth error
     * is shown instead of a pairing error.
     */
    fun pairingFailed() {
        if (!StateManagerConstants.isBluetoothEnable) {
            Log.d("Tag", "StateManagerConstants.isBluetoothEnable----------" + StateManagerConstants.isBluetoothEnable)
            errorBluetoothDisable()
            return
        }

        var service = ""
        var character = ""

        if (StateManagerConstants.is_OBA_Completed) {
            service = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
            character = StateManagerConstants.EC_EX_CTP_UNABLE_TO_PAIR_DEVICE
        } else {
            service = StateManagerConstants.CONNECTION_SERVICE_ERROR
            character = StateManagerConstants.EC_CSE_UNABLE_TO_PAIR_DEVICE
        }

        val errorModel: String = defaultErrorHolder(
            service,
            character,
            screenMapEntry.screenId.alias
        )

        if (navigationListener != null)
            navigationListener.onboardingNavigationListener.switchToErrorScreen(
                Const.default_Error_key,
                errorModel
            )
    }

    /**
     * Clears the ob_type entry and then goes on to the internet check screen.
     */
    fun handleUpdateStateSuccess(networkDetails: NetworkDetails?) {
        if (Hawk.contains("ob_type")) {
            Hawk.delete("ob_type")
        }

        goToInternetCheckScreen()
    }

    /**
     * On RAT_LCA, errorLCALogin shows the Wi-Fi based error; otherwise the LCA login failure code
     * is shown.
     */
    fun failToSuccess(errorMessage: String, repeatCall: String) {
        view.removeCountDownTimmer()
        if (NetworkUtil.getGlobalAccessType() === AccessType.RAT_LCA) {
            errorLCALogin("", "")
            return
        }

        view.showProgress(false)
        val errorModel: String = defaultErrorHolder(
            StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE,
            StateManagerConstants.EC_EX_CTP_LCA_LOGIN_TO_ROUTER_FAILED,
            screenMapEntry.screenId.alias
        )

        navigationListener.onboardingNavigationListener.switchToErrorScreen(
            Const.default_Error_key,
            errorModel
        )
    }

    fun isAlreadyOnError(mIsOnError: Boolean) {
        this.mIsOnError = mIsOnError
    }

    /**
     * Appends one entry to each list in the shared mErrorKeyParcelable, tagged LCAErrors and
     * soft_error. The lists grow with each call and stay aligned by index because all of them are
     * appended together.
     */
    private fun errorLCAServerNotReachable(
        finalCharecter: String,
        charecter: String,
        errorType: String,
        customMessage: String,
        keyRequest: String
    ) {
        view.removeCountDownTimmer()
        mErrorKeyParcelable.localServicesKeys.add(finalCharecter)
        mErrorKeyParcelable.localCharactersticKeys.add(charecter)
        mErrorKeyParcelable.errorType.add("LCAErrors")
        mErrorKeyParcelable.errorRecovery.add(errorType)
        mErrorKeyParcelable.customMessage.add(customMessage)
        mErrorKeyParcelable.keyRequest.add(keyRequest)
        mErrorKeyParcelable.screenType.add(screenMapEntry.screenId.alias)
        mErrorKeyParcelable.isNeededToShow.add("soft_error")
    }

    /**
     * Returns true when the network is available and the error text does not point to
     * connectivity. Otherwise it stops progress and the timer, opens PairRouterErrorFragment with
     * a one-entry parcelable and returns false. For example, a null message with the network up
     * gives true, while text containing the timeout marker shows the page.
     */
    private fun checkInternetConnection(
        finalCharecter: String,
        charecter: String,
        message: String,
        errorType: String,
        customerMessage: String,
        keyRequest: String,
        isNeededToShow_: String,
        messageStatus: String?
    ): Boolean {
        // Network is usable unless the error text points to a connectivity problem
        if (view.isNetworkAvailable()) {
            // Reads as: the message is empty, or it has no timeout text, no resolver host text
            // (matched ignoring case) and is not NetworkOnMainThreadException.
            if (TextUtils.isEmpty(messageStatus) || !messageStatus!!.contains(Const.timeoutException) && !messageStatus.contains(Const.resolverHostException, true) && messageStatus != CognitoError.NetworkOnMainThreadException.errorType) {
                return true
            }
        }
        view.showProgress(false)
        view.removeCountDownTimmer()
        val keyErrorParcelable = ErrorKeyParcelable()
        keyErrorParcelable.localServicesKeys.add(finalCharecter)
        keyErrorParcelable.localCharactersticKeys.add(charecter)
        keyErrorParcelable.errorType.add(message)
        keyErrorParcelable.errorRecovery.add(errorType)
        keyErrorParcelable.customMessage.add(customerMessage)
        keyErrorParcelable.keyRequest.add(keyRequest)
        keyErrorParcelable.screenType.add(screenMapEntry.screenId.alias)
        keyErrorParcelable.isNeededToShow.add(isNeededToShow_)
        view.handlePairRouterNavigation(PairRouterErrorFragment(), keyErrorParcelable)
        return false
    }

    /**
     * handleLCAError turns the login response into codes, and "0" for both means success: the new
     * token is saved and the pending call is replayed by name. The pair 1000-1099 with 0000-1027
     * shows the not-connected-to-SSID error, and other pairs do nothing here.
     */
    fun handleLCASuccess(loginResponse: LoginResponse, repeatCall: String) {
        val lcaError = handleLCAError(loginResponse)

        if (lcaError.characterstic.equals("0") && lcaError.service.equals("0")) {
            updateLCAToken(loginResponse.mToken)
            when {
                repeatCall.equals("disableDFSInMainAP") -> {
                    disableDFSInMainAP()
                }
                repeatCall.equals("getFirmwareAll") -> {
                    getFirmwareAll()
                }
                repeatCall.equals("getWIFItribandDetails") -> {
                    getFirmwareAll()
                }
                repeatCall.equals("getBHAllInfo") -> {
                    getBHAllInfo()
                }
            }
        } else if (lcaError.characterstic.equals("1000-1099") && lcaError.service.equals("0000-1027")) {
            view.removeCountDownTimmer()
            handleNavigationcheck(
                StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE,
                StateManagerConstants.EC_EX_CTP_NOT_CONNECTED_TO_SSID
            )
        }

    }

    /**
     * The shared hashMap, keyed by the first service key, marks errors already shown. The first
     * display of a service stores "1" and keeps the normal first button; a later display of that
     * service replaces the button with TROUBLESHOOT.
     */
    fun handleDisplay(mBundle: Bundle?) {
        this.mBundle = mBundle
        mErrorKeys = mBundle?.getParcelable("keyErrorValues")!!
        var overrideButtonOne = ""
        if (ArrisUtils.hashMap.size > 0 && ArrisUtils.hashMap.containsKey(mErrorKeys.localServicesKeys[0])) {
            if (ArrisUtils.hashMap[mErrorKeys.localServicesKeys[0]]!!.contentEquals("1")) overrideButtonOne =
                "TROUBLESHOOT"
        } else {
            ArrisUtils.hashMap[mErrorKeys.localServicesKeys[0]] = "1"
        }
        if (mErrorKeys.localServicesKeys.size > 0) {
            handleViewVisibility(mErrorKeys, overrideButtonOne)
            view.showProgress(false)
        }
    }

    // show error messages in screen visible
    private fun handleViewVisibility(mError: ErrorKeyParcelable, overrideButtonOne: String) {
        // Only index 0 of each list is used. These fields are kept so handleErrorRetry can act on
        // the error now displayed.
        mServerice = mError.localServicesKeys[0]
        mCharacterStic = mError.localCharactersticKeys[0]
        mErrorType = mError.errorType[0]
        mRecoveryType = mError.errorRecovery[0]
        mCustomMessage = mError.customMessage[0]
        mKeyRequest = mError.keyRequest[0]
        mIsNeededToShow = mError.isNeededToShow[0]
        // mGenericError is replaced only when both keys are non-empty; otherwise the earlier error
        // model stays.
        if (!TextUtils.isEmpty(mServerice) && !TextUtils.isEmpty(mCharacterStic)) mGenericError =
            StateManagerConstants.genericErrorServiceModel?.getRespectiveMode(mServerice, mCharacterStic)
        if (mGenericError != null) {
            if (mGenericError?.helpUrl == null) view.hideHelpIcon()
            var buttonOne__ = if (mGenericError?.buttonOne == null) "" else mGenericError?.buttonOne
            val buttonTwo__ = if (mGenericError?.buttonTwo == null) "" else mGenericError?.buttonTwo

            buttonOne__ = if (overrideButtonOne.isEmpty()) buttonOne__ else overrideButtonOne

            view.handleButtonVisible(
                buttonOne__!!,
                buttonTwo__!!
            )

            // App config data is merged in after the buttons are set and before the title and
            // description are read, so the shown text comes from the merged model.
            ArrisUtils.populateErrorModelWithAppConfigData(mGenericError, mCharacterStic)

            var defaultString = arrayListOf<String>()
            val titleWIFI = if (mGenericError?.title == null) "" else mGenericError?.title
            val description = if (mGenericError?.description == null) "" else mGenericError?.description

            if (mGenericError?.troubleshootsteps != null) {
                listTrouobleShootDescription.clear()
                if(mGenericError?.troubleshootsteps?.key!=null)
                troubleShootSteps = mGenericError?.troubleshootsteps?.key!!
            }
            view.errorDetail(titleWIFI!!, troubleShootSteps, description!!, mCharacterStic, mGenericError?.image)
        }
    }

    /**
     * Runs only when the displayed error has a first recovery action. AwsError with errorTypeNine
     * repeats the router state update. For LCAErrors, types Four and Six repeat the firmware
     * query, Seven the DFS change and Eight the backhaul query; any other pair does nothing.
     */
    fun handleErrorRetry() {
        if (mGenericError?.recoveryActionOne != null) {
            if (mErrorType == "AwsError") {
                when (mRecoveryType) {
                    "errorTypeNine" -> updateRouterState()
                }
            } else if (mErrorType == "LCAErrors") {
                when (mRecoveryType) {
                    "errorTypeFour" -> getFirmwareAll()
                    "errorTypeSix" -> getFirmwareAll()
                    "errorTypeSeven" -> disableDFSInMainAP()
                    "errorTypeEight" -> getBHAllInfo()
                }
            }
        }
    }

    /**
     * Does nothing before onboarding is complete.
     */
    fun handlingDoLater() {
        if (StateManagerConstants.is_OBA_Completed)
            navigationListener.showHome()
    }

    /**
     * Common error exit: stops the timer and progress, then switches to the default error screen
     * with the built error model.
     */
    private fun showGenericErrorScreen(service: String, charecter: String) {
        view.removeCountDownTimmer()
        view.showProgress(false)
        val errorModel: String = defaultErrorHolder(
            service,
            charecter,
            screenMapEntry.screenId.alias
        )
        navigationListener.onboardingNavigationListener.switchToErrorScreen(
            Const.default_Error_key,
            errorModel
        )
    }

    /**
     * Keeps the given codes only on LAN_LCA; every other access type shows the extender
     * unable-to-find-home-Wi-Fi error. For example, RAT_LCA with the DFS transition code shows the
     * home Wi-Fi error instead.
     */
    private fun handleNavigationcheck(service: String, charecter: String) {

        val mService = if (NetworkUtil.getGlobalAccessType() === AccessType.LAN_LCA)
            service
        else
            StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE

        val mcharecter = if (NetworkUtil.getGlobalAccessType() === AccessType.LAN_LCA)
            charecter
        else
            StateManagerConstants.EC_EX_CTP_UNABLE_TO_FIND_HOME_WIFI

        showGenericErrorScreen(mService, mcharecter)
    }


    /**
     * Must run before the firmware, DFS or backhaul calls. Credentials are loaded only when both
     * keys exist; otherwise the earlier values stay.
     */
    fun initHawkCred() {
        if (Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD")) {
            userName = Hawk.get("KEY_LCA_EMAIL_ID")
            lcaPassword = Hawk.get("KEY_LCA_PASSWORD")
        }
    }

    /**
     * Opens the same page as the failure branch of checkInternetConnection, but without any test;
     * messageStatus is not put into the parcelable.
     */
    private fun internetConnectionIssue(
        finalCharecter: String,
        charecter: String,
        message: String,
        errorType: String,
        customerMessage: String,
        keyRequest: String,
        isNeededToShow_: String,
        messageStatus: String
    ) {
        view.showProgress(false)
        view.removeCountDownTimmer()
        val keyErrorParcelable = ErrorKeyParcelable()
        keyErrorParcelable.localServicesKeys.add(finalCharecter)
        keyErrorParcelable.localCharactersticKeys.add(charecter)
        keyErrorParcelable.errorType.add(message)
        keyErrorParcelable.errorRecovery.add(errorType)
        keyErrorParcelable.customMessage.add(customerMessage)
        keyErrorParcelable.keyRequest.add(keyRequest)
        keyErrorParcelable.screenType.add(screenMapEntry.screenId.alias)
        keyErrorParcelable.isNeededToShow.add(isNeededToShow_)
        view.handlePairRouterNavigation(PairRouterErrorFragment(), keyErrorParcelable)

    }

    /**
     * helpUrl is an object, and its own helpUrl string is passed on; the value is null when the
     * displayed error has none.
     */
    fun handleHelpDialog() {
        val data = if (mGenericError?.helpUrl == null) null else mGenericError?.helpUrl
        view.openHelpDialog(data?.helpUrl)
    }

    /**
     * Looks up the ONBOARDING screen config for the selected modem; the UI stays as it is if
     * nothing matches.
     */
    fun getOnBoardingDetails(screenName: String) {
        val selectedModem = Hawk.get<String>("SELECTED_MODEM")
        Log.d("ProductModel", "$selectedModem ")
        val obj = ArrisApplication.getInstance().appConfigManager.findScreen(
            screenName,
            AppConfigType.ONBOARDING, selectedModem
        )
        if (obj != null) {
            view.uiChanges(obj)
        }
    }

    /**
     * Same lookup as getOnBoardingDetails, but for the SATELLITE_ONBOARDING config type.
     */
    fun getSatOnBoardingDetails(screenName: String) {
        val selectedModem = Hawk.get<String>("SELECTED_MODEM")
        Log.d("ProductModel", "$selectedModem ")
        val obj = ArrisApplication.getInstance().appConfigManager.findScreen(
            screenName,
            AppConfigType.SATELLITE_ONBOARDING, selectedModem
        )
        if (obj != null) {
            view.uiChanges(obj)
        }
    }

    /**
     * The renewal route depends on access type: LAN_LCA logs in to LCA and every other type uses
     * RAT login. Both carry lastCall so the reply can replay it.
     */
    fun handleSessionCalling(lastCall: String) {
        if (NetworkUtil.getGlobalAccessType() === AccessType.LAN_LCA) {
            LoggerUtil.loggerRequest("PairRouterSuccessPresenter::handleSessionCalling", "LCA Session Time-out")
            doLCALogin(lastCall)
        } else {
            LoggerUtil.loggerRequest("PairRouterSuccessPresenter::handleSessionCalling", "RAT Session Time-out")
            requestRatLogin(lastCall)
        }
    }

    /**
     * Uses the same LCA credentials from Hawk as doLCALogin.
     */
    fun requestRatLogin(lastCall: String) {
        LoggerUtil.loggerResponse("PairRouterSuccessPresenter requestRatLogin", "ratLogin "+lastCall)
        val username: String = Hawk.get("KEY_LCA_EMAIL_ID")
        val pPassword: String = Hawk.get("KEY_LCA_PASSWORD")
        model?.performRATLoginAWS(
            username,
            pPassword,
            lastCall
        )
    }

    /**
     * lastCall travels with the login request so the success path can replay the call that timed
     * out.
     */
    private fun doLCALogin(lastCall: String) {
        LoggerUtil.loggerResponse("PairRouterSuccessPresenter doLCALogin", "doLCALogin "+lastCall)
        var username: String = Hawk.get("KEY_LCA_EMAIL_ID")
        var pPassword: String = Hawk.get("KEY_LCA_PASSWORD")
        model?.doLCALogin(username, pPassword, lastCall)
    }

}
