/*
 * Drives the Wi-Fi registration step of onboarding. It joins the stored main network through a
 * WiFiConnectionFactory, logs in to the device over LCA and falls back to RAT login, fetches
 * firmware data, sets the time zone and router state, and sends the turn-off request before moving
 * to the congratulation screen. Stored inputs and results such as credentials, SSID, BSSID,
 * version and cloud type pass through Hawk. Network work goes to the model, and screen changes go
 * through the view and navigationListener. The counter mNoOfTry is shared by the Wi-Fi, RAT login
 * and firmware retry paths and is reset to its default at several points. Failures either go to
 * view.handleConnectionError with a generic error model looked up by range and code, or go to
 * handleHardStop or handleCriticalInstallationFailure, which switch to the error screen.
 */
package com.calbevel.sbc.mvp.presenter

import android.bluetooth.BluetoothAdapter
import android.net.Network
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.android.cloudmodule.constants.ApiConstants
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.devices.MultiDeviceResponse
import com.android.cloudmodule.devices.OwnedDeviceResponse
import com.android.cloudmodule.api.request.EcoDeviceListRequest
import com.android.cloudmodule.auth.CognitoError
import com.android.cloudmodule.model.ErrorDetail
import com.android.cloudmodule.model.NetworkDetails
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.enums.woba.ActionResponseType
import com.android.dmkmodule.models.obaModels.request.OBTurnOffOBARequestModel
import com.android.dmkmodule.models.obaModels.request.TurnOffOBA
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.superset.CurrentTimeZoneBaseModel
import com.android.dmkmodule.models.superset.TimeZoneStaticList
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.utils.DMKConst
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.android.dmkmodule.wifiplugin.WiFiConnectionFactory
import com.android.dmkmodule.wifiplugin.WiFiConnectionFactory.WiFiConnectionType.WIFI_CONNECT
import com.android.dmkmodule.wifiplugin.wificallbacks.WiFiConnectorListener
import com.android.dmkmodule.wifiplugin.wificallbacks.WiFiReConnectorListener
import com.android.dmkmodule.wifiplugin.wificallbacks.WiFiScanListener
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.managers.AlertdialogListner
import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.calbevel.sbc.models.UserDetailModel
import com.calbevel.sbc.mvp.model.RegisteringWifiModel
import com.calbevel.sbc.mvp.view.RegisteringWifiView
import com.calbevel.sbc.ormlite.model.OwnedDevicesDBModel
import com.calbevel.sbc.ui.fragment.bleonboarding.RegistringWifiFragment
import com.calbevel.sbc.ui.fragment.embedur.NewCloudAuthenticationFragment
import com.calbevel.sbc.utils.ApplicationUtils
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.EncryptionUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk
import java.util.TimeZone

/**
 * Implements the three Wi-Fi listener interfaces so it can pass itself as the callback to
 * wifiConnect. The scan callbacks only log, while the connection callbacks tear down the factory
 * and report to the view.
 */
class RegisteringWifiPresenter :
    BasePresenter<RegisteringWifiModel, RegisteringWifiView>(), WiFiConnectorListener,
    WiFiReConnectorListener, WiFiScanListener {

    /**
     * Set only in searchWifiSSID, and read by makeConnection and retryWifiScan. searchWifiSSID
     * must therefore run first, or reading this lateinit property throws
     * UninitializedPropertyAccessException.
     */
    lateinit var wifiKey: String
    /**
     * When this is null, makeConnection and retryWifiScan skip wifiConnect entirely and no
     * callback ever arrives.
     */
    var maxSSID: String? = null
    var results: List<ScanResult>? = null

    /**
     * One counter shared by handleWifiError, showLoginErrorResponse and the non-LAN branch of
     * handleFirmwareErrorHandling. It is reset in doLoginCheck, after an OK LCA login and in
     * showLoginResponse, so a success in one phase restores retries for the next.
     */
    var mNoOfTry = NoOfTries.DEFAULT_TRIES.value
    /**
     * One-shot guard for the LAN_LCA firmware path. The first failure retries once over RAT, and
     * any later failure ends in the critical-failure screen.
     */
    private var mIsFirmErrorCalled = false
    /**
     * Set on the first SSL socket error so the secure-mode flip and the LCA re-login happen only
     * once. After that, handleTroubleShootProblem flips the mode back and goes to RAT login.
     */
    var mIsSecuredCalled = false
    /**
     * Replaced by the bleStatus of a successful LCA login. The same value is sent as both offBLE
     * and offWIFI in updateOBCompleteAndProceed.
     */
    var mBluetoothStatus = "1" // here 1 means turn off
    /**
     * Becomes SIGN_UP_SCREEN once handleAWSErrors starts cloud registration. A later
     * UserNotConfirmed error then navigates with 3 instead of 1.
     */
    var screenType = ""


    /**
     * Loads the Wi-Fi password and SSID saved earlier in onboarding, then asks the view to begin
     * connecting. Only the SSID is logged, never the password.
     */
    fun searchWifiSSID() {
        wifiKey = Hawk.get(Const.KEY_MAIN_NETWORK_PASSWORD)
        maxSSID = Hawk.get("KEY_MAIN_NETWORK_SSID")

        LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "maxSSID :- $maxSSID")

        startConnectToWiFiNetwork()
    }

    /**
     * Does the same as makeConnection. It keeps the factory in mConnectionFactory so
     * stopWIFIScanning and removeScanning can later destroy it.
     */
    fun retryWifiScan(connectionFactory: WiFiConnectionFactory) {
        connectionFactory.let {
            mConnectionFactory = it
            maxSSID?.let { it1 ->
                it.wifiConnect(
                    WIFI_CONNECT,
                    it1,
                    wifiKey,
                    this
                )
            }
        }
    }

    fun updateRouterState() {
        val userEmail = Hawk.get<String>(Const.AUTH_EMAIL)
        // The internet check is asynchronous, so the router update or the error is delivered
        // inside the subscription and not before this method returns.
        ArrisUtils.hasInternetConnection().subscribe { hasInternet ->
            if (hasInternet) {
                model.updateRouterState(userEmail)
            } else {
                // Offline path: it reports code 0002-1608 from range 1600-1699 with the AwsError
                // and errorTypeEleven tags.
                val genericErrorServiceModel = StateManagerConstants.genericErrorServiceModel
                val errorModel = genericErrorServiceModel?.getRespectiveMode(
                    "1600-1699",
                    "0002-1608"
                )
                LoggerUtil.loggerRequest(
                    TagUtil.shortFrom(this), "error_code:- 0002-1608"
                )
                view.handleConnectionError(
                    errorModel,
                    "AwsError",
                    "errorTypeEleven",
                    "0002-1608"
                )
            }
        }

    }

    private fun startConnectToWiFiNetwork() {
        view.startConnectToWiFiNetwork()
    }

    /**
     * Connects with the stored SSID and key, passing this presenter as the listener, so the result
     * arrives through onWifiConnectionSuccess, onConnectionStatusProgress or
     * onWifiConnectionError.
     */
    fun makeConnection(connectionFactory: WiFiConnectionFactory) {
        connectionFactory.let {
            mConnectionFactory = it
            maxSSID?.let { it1 ->
                it.wifiConnect(
                    WIFI_CONNECT,
                    it1,
                    wifiKey,
                    this
                )
            }
        }
    }

    /**
     * Restores the full retry budget before a fresh login, so failures from an earlier attempt do
     * not shorten the RAT retries triggered by this one.
     */
    fun doLoginCheck() {
        mNoOfTry = NoOfTries.DEFAULT_TRIES.value
        doLCALogin()
    }

    /**
     * Records the OBComplete state for the signed-in email, then asks both the model and the view
     * to turn off BLE.
     */
    fun showSuccess() {
        UserDetailsUtils.handleOBComplete(Hawk.get(Const.AUTH_EMAIL), "OBComplete")
        turnOfBLECommand()
        view.turnOffBLEWithCommand()
    }

    /**
     * Sorts the error into four outcomes. Being offline or a network-type error gives code
     * 0002-1608; the timeout text is matched case-sensitively and the resolver-host text ignoring
     * case. Too many attempts or a limit exceeded opens the re-auth dialog. An expired or
     * unauthenticated token requests a new AWS session tagged UPDATE_ROUTER_STATE. Anything else
     * reports the server-not-reachable code.
     */
    fun errorAddingAttribute(errorDetail: String) {

        if (!view.isNetworkAvailable() || (!TextUtils.isEmpty(errorDetail)
                    && (errorDetail.contains(
                Const.timeoutException, false
            ) || errorDetail.contains(
                Const.resolverHostException, true
            ) || errorDetail == CognitoError.NetworkOnMainThreadException.errorType))
        ) {
            val genericErrorServiceModel = StateManagerConstants.genericErrorServiceModel
            val errorModel = genericErrorServiceModel?.getRespectiveMode(
                "1600-1699", "0002-1608"
            )
            view.handleConnectionError(
                errorModel,
                "AwsError",
                "errorTypeEleven",
                "0002-1608"
            )
        } else if (errorDetail == CognitoError.TooManyFailedAttemptsException.errorType ||
            errorDetail == CognitoError.LimitExceededException.errorType
        ) {
            // Both the too-many-attempts and the limit-exceeded error types lead to the same
            // dialog, whose OK button sends the user to authentication.
            handleTooManyFailedAttemped()
        } else if (errorDetail == CognitoError.ExpiredTokenException.errorType ||
            errorDetail == CognitoError.NOTAUTENTICATEDERROR.errorType
        ) {
            // The tag lets the session response know that the router-state update was the call
            // that failed.
            getAwsSession("UPDATE_ROUTER_STATE")
        } else {
            val genericErrorServiceModel = StateManagerConstants.genericErrorServiceModel
            val errorModel = genericErrorServiceModel?.getRespectiveMode(
                "1600-1699",
                StateManagerConstants.EC_CCHN_WIFI_AWS_SERVER_NOT_REACHABEL
            )
            view.handleConnectionError(
                errorModel,
                "AwsError",
                "errorTypeEleven",
                StateManagerConstants.EC_CCHN_WIFI_AWS_SERVER_NOT_REACHABEL
            )
        }
    }


    /**
     * Decrypts the stored password with the stored key. The key is read only when Hawk holds
     * encryption_key; otherwise an empty key is passed. A null decryption result ends in the
     * critical-failure screen, and no login is attempted.
     */
    fun doLCALogin() {
        var password: String = ""
        val encryptionKey: String
        val userName: String = Hawk.get(Const.AUTH_EMAIL, "")
        val encryptedPassword: String = Hawk.get("encryption_password", "")
        encryptionKey = if (Hawk.contains("encryption_key"))
            Hawk.get(Const.ENCRYPTIONKEY, "")
        else ""

        EncryptionUtils.decrypt(encryptedPassword, encryptionKey)
            ?.let { decryptedPassword ->
                password = decryptedPassword
                // The LCA base URL is initialised before the credentials are stored and before
                // login, so the model request goes to the LCA endpoint.
                NetworkUtil.dmkUrlInitializationLCA()
                UserDetailsUtils.updateLCACredentials(userName, password)

                model.doLCALogin(userName, password)
            } ?: run { handleCriticalInstallationFailure() }

    }

    /**
     * Hides the progress and caches the token returned by UserDetailsUtils.retrieveToken under
     * LCA_KEY_TOKEN.
     */
    fun cacheTokenAndNavigateToHome(token: String) {
        view.showProgress(false)
        Hawk.put(
            "LCA_KEY_TOKEN", UserDetailsUtils.retrieveToken()
        )
    }

    /**
     * Restarts the connection through the view only once the counter has reached zero; each
     * earlier call just decrements it. With mNoOfTry at 2, the first two calls count down and the
     * third restarts. The counter is not reset here.
     */
    fun handleWifiError(message: String) {
        if (mNoOfTry == 0) {
            startConnectToWiFiNetwork()
        } else {
            mNoOfTry--
        }
    }

    fun handleLCALoginResponse(loginResponse: LoginResponse) {
        // The BLE status is stored before the login status is checked, so it is saved even when
        // the login failed.
        Hawk.put(Const.KEY_NETWORK_TYPE, loginResponse.bleStatus)
        // The status is lowercased before it is compared with the DMKConst values, and a null
        // status falls into the failure branch.
        val status = loginResponse.status?.toLowerCase()
        when (status) {
            DMKConst.LOGIN_OK, DMKConst.OK -> {
                view?.updateSSIDToHawk()
                if (!TextUtils.isEmpty(loginResponse.lcaVersion)) {
                    // Normalises the dotted version to a three-digit integer. For example, "1.2"
                    // becomes 12 and then 120, "5" becomes 500, and "1.2.3" stays 123.
                    val appVersionWithoutDots = loginResponse.lcaVersion?.replace(".", "")
                    var version = appVersionWithoutDots?.toInt()
                    if (version!! < 10) {
                        version *= 100;
                    } else if (version < 100) {
                        version *= 10;
                    }
                    Hawk.put(Const.KEY_LCA_VERSION, version)

                }
                // A successful login restores the retry budget and takes the BLE status that will
                // later be sent in the turn-off request.
                mNoOfTry = NoOfTries.DEFAULT_TRIES.value
                mBluetoothStatus = loginResponse.bleStatus.toString()
            }
            else -> {

                // Both failure branches switch the base URL to RAT. Being offline ends in a hard
                // stop with code 0002-1608 and removes the timer; otherwise the code falls through
                // to the firmware request over RAT.
                if (status.equals(DMKConst.IN_VALID_CREDENTIAL, true)) {
                    NetworkUtil.dmkUrlInitializationRAT()
                    if (!view.isNetworkAvailable()) {
                        handleHardStop(
                            "1600-1699",
                            "0002-1608"
                        )
                        view.removeTimer()
                        return
                    }
                } else {
                    NetworkUtil.dmkUrlInitializationRAT()
                    if (!view.isNetworkAvailable()) {
                        handleHardStop(
                            "1600-1699",
                            "0002-1608"
                        )
                        view.removeTimer()
                        return
                    }
                }

            }
        }
        // Reached after an OK login and after a failed login while the network is up. In both
        // cases the firmware request follows and the screen timer is cleared.
        requestFirmware()
        view.removeTimer()
    }

    /**
     * Only RAT_LCA access needs the network check here; other access types send the request
     * without it. The same status string fills both offBLE and offWIFI in a modify-type request.
     */
    private fun updateOBCompleteAndProceed(status: String) {
        val email: String = Hawk.get(Const.AUTH_EMAIL, "")
        val password: String = Hawk.get(Const.KEY_GENERATED_PASSWORD, "")
        val token: String = UserDetailsUtils.retrieveToken()
        if (NetworkUtil.getAccessType() == AccessType.RAT_LCA) {
            if (!view.isNetworkAvailable()) {
                handleHardStop(
                    "1500-1599",
                    "0002-1503"
                )
                return
            }
        }
        val obTurnOffOBARequestModel = OBTurnOffOBARequestModel()
        obTurnOffOBARequestModel.opertype = DMKConst.TAG_MODIFY
        val turnOffOBA = TurnOffOBA()
        turnOffOBA.offBLE = status
        turnOffOBA.offWIFI = status
        obTurnOffOBARequestModel.turnoffOBA = turnOffOBA

        model.turnOfBLE(email, password, token, obTurnOffOBARequestModel)
    }

    fun successBLEResp() {
        // The flag is set before disconnecting, so a GATT disconnect that is expected now returns
        // early in errorGATTDisconnected instead of opening an error screen.
        Const.handleBluetoothDisable = true
        model?.disconnectBluetoothService()
        // The ECO comparison is case-sensitive. An ECO cloud first fetches the cloud settings; any
        // other value, or none, goes straight to the congratulation screen.
        if (Hawk.get<String>("CLOUD_TYPE", "")
                .equals("ECO", false)
        ) {
            model?.getCloudSetting(
                Hawk.get(Const.AUTH_LCA_EMAIL),
                Hawk.get(Const.AUTH_LCA_PASSWORD),
                UserDetailsUtils.retrieveToken(), "GET_CLOUDE_SETTING"
            )
        } else {
            goToNextScreen()
        }
    }

    fun errorTurningOffBLE() {
        handleCriticalInstallationFailure()
    }

    fun setTimeZone() {
        view.showProgress(true)
        view.setTimeZone()

    }

    /**
     * Marks onboarding as complete and deletes the screen-progress entry stored under this
     * screen's alias, so a later launch does not resume at this step.
     */
    fun goToNextScreen() {
        view.showProgress(false)
        Hawk.put(Const.KEY_IS_ONBOARDING_COMPLETED, true)
        Const.handleBluetoothDisable = true
        view.congratulationScreen()
        Hawk.delete(screenMapEntry.screenId.alias)

    }


    /**
     * The first SSL socket error flips ArrisApplication.isSecure, stores the negation of the new
     * flag under IS_SECURE, re-initialises the LCA URL and retries the LCA login once. On any
     * later call the flip is undone first, and then RAT login is requested; every access type
     * except LAN_LCA needs the network for that.
     */
    fun handleTroubleShootProblem(dmkErrorResponse: DMKErrorResponse?) {
        stopWIFIScanning()
        if (dmkErrorResponse != null && dmkErrorResponse.isSSLSocketError && !mIsSecuredCalled) {
            mIsSecuredCalled = true
            val isSecure = ArrisApplication.isSecure
            ArrisApplication.isSecure = !isSecure
            Hawk.put("IS_SECURE", !ArrisApplication.isSecure)
            NetworkUtil.dmkUrlInitializationLCA()
            doLCALogin()
            return
        }
        if (mIsSecuredCalled) {
            val isSecure = ArrisApplication.isSecure
            ArrisApplication.isSecure = !isSecure
            Hawk.put("IS_SECURE", !ArrisApplication.isSecure)
        }
        if (NetworkUtil.getAccessType() != AccessType.LAN_LCA) {
            if (!view.isNetworkAvailable()) {
                handleHardStop(
                    "1600-1699",
                    "0002-1608"
                )
                return
            }
        }
        requestRATLogin()
    }

    /**
     * The lastCall tag is passed to the model with the stored email and generated password, so the
     * session result can be tied back to the operation that needed it.
     */
    fun getAwsSession(lastCall: String) {
        val email: String = Hawk.get(Const.AUTH_EMAIL, "")
        val password: String = Hawk.get(Const.KEY_GENERATED_PASSWORD, "")
        model.getAWSSession(email, password, lastCall)
    }


    /**
     * An empty value or the all-zero address is stored as NA instead of the real BSSID.
     * Network-disconnection handling is enabled in every case.
     */
    fun setWifiManagerValues(currentNetwork: String) {
        if (currentNetwork.isNotEmpty() && currentNetwork != "00:00:00:00:00:00") {
            Hawk.put(Const.KEY_CURRENT_BSSID, currentNetwork)
        } else {
            Hawk.put(Const.KEY_CURRENT_BSSID, "NA")
        }
        ApplicationUtils.isNetworkDisconnectionEnable = true
    }

    /**
     * Picks the zone entry whose offset equals the given offset, ignoring case. No match uses the
     * app default; one match is used as is. Several matches are narrowed by the device's own zone
     * id. A usable entry sends the time-zone request and returns. Otherwise the flow continues
     * with updateRouterState.
     */
    fun setTimeZoneMode(timeZoneModels: List<TimeZoneStaticList>, timeZone: String) {
        val username = Hawk.get<String>(Const.AUTH_LCA_EMAIL)
        val password = Hawk.get<String>(Const.AUTH_LCA_PASSWORD)
        val token = UserDetailsUtils.retrieveToken()
        val filteredTimeZoneList: MutableList<TimeZoneStaticList> = ArrayList()
        for (timezone in timeZoneModels) {
            if (timeZone.equals(timezone.timeZoneOffSet, true)) {
                filteredTimeZoneList.add(timezone)
            }
        }
        try {
            val timezoneObject: TimeZoneStaticList? = when {
                filteredTimeZoneList.size == 0 ->
                    ArrisUtils.getDefaultTimeZone()

                filteredTimeZoneList.size == 1 ->
                    filteredTimeZoneList[0]

                else -> {
                    // An id like America/Chicago becomes Chicago, which then matches an identifier
                    // that equals it ignoring case or that contains it case-sensitively. The first
                    // such entry in the full list wins.
                    var timeZoneId = TimeZone.getDefault().id
                    // an id like "Region/City" is matched by its second part
                    if (timeZoneId.contains("/")) {
                        val response: Array<String> =
                            timeZoneId.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                                .toTypedArray()
                        if (response.isNotEmpty()) {
                            timeZoneId = response[1]
                        }
                    }
                    var defaultTimeZoneRegion: TimeZoneStaticList? = null
                    for (timezone: TimeZoneStaticList in timeZoneModels) {
                        if (timeZoneId.equals(timezone.timeZoneIdentifier, true) ||
                            timezone.timeZoneIdentifier!!.contains(timeZoneId)) {
                                defaultTimeZoneRegion = timezone
                                break
                        }
                    }
                    defaultTimeZoneRegion
                }
            }
            // Both the offset and the identifier are needed to build the request; an entry that
            // lacks either falls through to updateRouterState.
            if (timezoneObject?.timeZoneOffSet != null && timezoneObject.timeZoneIdentifier != null
            ) {
                val timeZoneRequest: CurrentTimeZoneBaseModel = ArrisUtils.getTimeZoneRequest(
                    timezoneObject.timeZoneOffSet!!,
                    timezoneObject.timeZoneIdentifier!!
                )
                model.setTimeZone(username, password, token, timeZoneRequest)
                return
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        updateRouterState()
    }

    /**
     * Stops scanning and shows the error dialog for code 0000-1016. OK sends the user back to
     * authentication and cancel does nothing. The dialog appears only when an error model was
     * found, after it has been filled from app config.
     */
    private fun handleTooManyFailedAttemped() {
        stopWIFIScanning()
        val genericErrorServiceModel = StateManagerConstants.genericErrorServiceModel
        val respectiveMode = genericErrorServiceModel?.getRespectiveMode(
            "1000-1099", "0000-1016"
        )
        val alertdialogListner: AlertdialogListner = object : AlertdialogListner {
            override fun handleOk() {
                navigationListener.showAuth()
            }

            override fun handleCancel() {
            }
        }
        ArrisUtils.populateErrorModelWithAppConfigData(respectiveMode, "0000-1016")
        respectiveMode?.apply {
            navigationListener.onboardingNavigationListener.showErroAlertDialog(
                title!!,
                description!!,
                buttonOne!!,
                "RegisteringWifiDialog",
                "RegisteringWifiFragment",
                "",
                alertdialogListner
            )
        }
    }

    /**
     * Dispatches on the tag of the successful call after hiding progress and restoring the retry
     * budget. Either firmware tag fetches the firmware data with the LCA credentials and token.
     * GET_CLOUDE_SETTING requests the cloud settings. Any other tag only hides progress.
     */
    override fun showLoginResponse(response: Any?, tag: String?) {
        view.showProgress(false)
        val email = Hawk.get<String>(Const.AUTH_LCA_EMAIL)
        val password = Hawk.get<String>(Const.AUTH_LCA_PASSWORD)
        val token = UserDetailsUtils.retrieveToken()
        mNoOfTry = NoOfTries.DEFAULT_TRIES.value
        when (tag) {
            "getFirmwareIpAll", WOBAAPITypes.FirmwareIpAll.value -> model?.getFirmwareIpAll(
                email,
                password,
                token
            )

            "GET_CLOUDE_SETTING" -> {
                model?.getCloudSetting(
                    Hawk.get(Const.AUTH_LCA_EMAIL),
                    Hawk.get(Const.AUTH_LCA_PASSWORD),
                    UserDetailsUtils.retrieveToken(), "GET_CLOUDE_SETTING"
                )
            }

        }
    }

    /**
     * Logs the error under RAT_FAIL and the failing call. Unless access is LAN_LCA, being offline
     * ends in a hard stop with 0002-1503. Otherwise RAT login is retried while the counter is
     * positive; with mNoOfTry at 2 there are two retries before the critical-failure screen.
     */
    override fun showLoginErrorResponse(loginError: String?, lastCall: String) {
        if (null != loginError) {
            LoggerUtil.loggerErrorResponse("RAT_FAIL", loginError.toString())
            LoggerUtil.loggerErrorResponse(lastCall, loginError.toString())
        }

        if (NetworkUtil.getAccessType() != AccessType.LAN_LCA) {
            if (!view.isNetworkAvailable()) {
                handleHardStop(
                    "1500-1599", "0002-1503"
                )
                return
            }
        }
        if (mNoOfTry > 0) {
            LoggerUtil.loggerRequest("RAT", "Retry:- $mNoOfTry")
            mNoOfTry--
            requestRATLogin()
        } else {
            handleCriticalInstallationFailure()
        }

    }


    /**
     * The scan callbacks below only log. Connection progress and results are handled by the
     * connection callbacks further down.
     */
    override fun onWIFILocationPermissionDenied() {
        Log.d("DeviceFound", "onWIFILocationPermissionDenied")

    }

    override fun onMoreThanOneMaxSSIDFound() {
        Log.d("DeviceFound", "onMoreThanOneMaxSSIDFound")
    }

    override fun onScanResultFound() {
        Log.d("DeviceFound", "onScanResultFound")
    }


    override fun onSSIDMatched() {
        LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "onSSIDMatched")
        Log.d("DeviceFound", "onSSIDMatched")
    }

    override fun onWifiNetworkAvailable(network: Network?) {
    }

    /**
     * The first connection success tears down the factory's connection work and stops the screen
     * countdown before the view is told.
     */
    override fun onWifiConnectionSuccess() {
        removeScanning()
        if (null != view) {
            view.stopScreenCounter()
            LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "onWifiConnectionSuccess")
            view.showMessage("conntected_to_wifi")

        }
    }

    /**
     * Forwards each progress value to the view when one is attached; the value is logged either
     * way.
     */
    override fun onConnectionStatusProgress(progress: Int) {
        if (null != view) {
            view.checkInProgressDetail(progress)
        }
        LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "progress:- $progress")
        Log.d("DeviceFound", "onSSIDMatched$progress")
    }

    /**
     * Both error overloads stop the Wi-Fi work and pass only the error code to the view; the
     * WifiManager and the response type are not used.
     */
    override fun onWifiConnectionError(errorCode: Int) {
        stopWIFIScanning()
        view.registeringWifiError(errorCode)
    }

    override fun onWifiConnectionError(
        wifiManager: WifiManager, actionResponseType: ActionResponseType, errorCode: Int
    ) {
        stopWIFIScanning()
        view.registeringWifiError(errorCode)
    }

    override fun isSmartNetWorkSwitchIsEndable() {

    }

    /**
     * Destroys the factory once reconnection finishes and then shows the same connected message as
     * a first connection.
     */
    override fun reconnectWiFiCompleted() {
        mConnectionFactory?.wifiDestroy()
        if (null != view) {
            view.showMessage("conntected_to_wifi")
        }
    }

    /**
     * An empty or null BSSID keeps whatever was stored before. In every case the flow moves on to
     * the turn-off request.
     */
    fun storeBSSID(bssid: String?) {
        if (!TextUtils.isEmpty(bssid)) {
            Hawk.put(Const.KEY_CURRENT_BSSID, bssid)
        }
        handleObCompleteCall()
    }

    fun handleObCompleteCall() {
        updateOBCompleteAndProceed(mBluetoothStatus)
    }

    /**
     * Stores the trimmed SSID only when it is non-null and non-empty, and leaves the earlier value
     * otherwise.
     */
    fun storeSSID(connectedSSID: String?) {
        connectedSSID?.let {
            if (!TextUtils.isEmpty(it)) Hawk.put("KEY_MAIN_NETWORK_SSID", it.trim())
        }
    }

    /**
     * A failed BSSID read does not stop onboarding; it sends the same turn-off request as
     * storeBSSID, just without updating the stored BSSID.
     */
    fun errorReadingBSSID(bssid: String?) {
        updateOBCompleteAndProceed(mBluetoothStatus)
    }

    /**
     * Needs a model and both LCA credentials in Hawk. If any is missing, the critical-failure
     * screen is shown instead of a request.
     */
    fun getFirmware() {
        if (model != null && Hawk.contains(Const.AUTH_LCA_EMAIL) && Hawk.contains(Const.AUTH_LCA_PASSWORD)) {
            view.showProgress(true)
            model.getFirmwareIpAll(
                Hawk.get(Const.AUTH_LCA_EMAIL),
                Hawk.get(Const.AUTH_LCA_PASSWORD),
                UserDetailsUtils.retrieveToken()
            )
        } else {
            handleCriticalInstallationFailure()
        }
    }

    /**
     * Has the same effect as removeScanning; both call wifiDestroy on the last factory set by
     * makeConnection or retryWifiScan, if there is one.
     */
    fun stopWIFIScanning() {
        mConnectionFactory?.wifiDestroy()
    }

    /**
     * Removes the temporary SSID and password entries from Hawk.
     */
    fun clearTemporarySSid() {
        Hawk.delete(Const.KEY_TEMP_SSID)
        Hawk.delete(Const.KEY_TEMP_PASSWORD)

    }

    /**
     * Returns early once a Bluetooth disable has been handled or an expected disconnect was
     * flagged. With Bluetooth off, it shows the service-disconnected error and sets the flag so
     * later GATT callbacks are ignored. Otherwise it shows the not-connected error for this
     * screen.
     */
    fun errorGATTDisconnected() {
        if (Const.handleBluetoothDisable) return
        if (!StateManagerConstants.isBluetoothEnable) {
            stopWIFIScanning()
            errorBluetoothDisable()
            Const.handleBluetoothDisable = true
            return
        }
        val errorMessage = defaultErrorHolder(
            "1600-1699",
            StateManagerConstants.EC_CCHN_WIFI_BLUETOOTH_NOT_CONNECTED,
            screenMapEntry.screenId.alias
        )
        navigationListener?.let {
            it.onboardingNavigationListener.switchToErrorScreen(
                Const.default_Error_key, errorMessage
            )
        }
        view?.showProgress(false)

    }

    fun errorBluetoothDisable() {
        // getDefaultAdapter returns null on devices without Bluetooth, which is recorded as
        // disabled.
        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        StateManagerConstants.isBluetoothEnable = mBluetoothAdapter != null && mBluetoothAdapter.isEnabled

        stopWIFIScanning()
        val sampleErrorMessage = defaultErrorHolder(
            "1600-1699",
            StateManagerConstants.EC_CCHN_WIFI_BLUETOOTHSERVICE_DISCONNECTED,
            screenMapEntry.screenId.alias
        )
        navigationListener?.let {
            it.onboardingNavigationListener.switchToErrorScreen(
                Const.default_Error_key, sampleErrorMessage
            )
        }
        view?.showProgress(false)

    }

    /**
     * On LAN_LCA, a failure switches to the RAT URL and, if the network is up, retries the
     * firmware fetch once; a second failure ends in critical failure. Other access types retry
     * while mNoOfTry is positive, so with a counter of 1 there is one retry and then the failure
     * screen.
     */
    fun handleFirmwareErrorHandling() {
        if (NetworkUtil.getAccessType() === AccessType.LAN_LCA) {
            NetworkUtil.dmkUrlInitializationRAT()
            if (!view.isNetworkAvailable()) {
                handleHardStop(
                    "1600-1699",
                    "0002-1608"
                )
                return
            }
            if (!mIsFirmErrorCalled) {
                mIsFirmErrorCalled = true
                getFirmware()
            } else {
                handleCriticalInstallationFailure()
            }
        } else {
            if (mNoOfTry > 0) {
                mNoOfTry--
                LoggerUtil.loggerRequest("getFirmwareIpAll", "Retry:- $mNoOfTry")
                getFirmware()
            } else {
                handleCriticalInstallationFailure()
            }
        }
    }

    /**
     * After the BLE write completes, progress is hidden and the BLE service is disconnected
     * through the model.
     */
    fun successWriteComplete(service: String, charValue: String) {
        view.showProgress(false)
        model.disConnectBLEService()
    }

    /**
     * A failed Bluetooth stop becomes a hard stop with the network-configuration-failed code from
     * range 1600-1699.
     */
    fun bluetoothStopFailure(service: String, charValue: String) {
        view.showProgress(false)
        handleHardStop(
            "1600-1699", StateManagerConstants.EC_CCHN_WIFI_NETWORK_CONFIGURATION_FAILD
        )
    }

    /**
     * Despite the parameter names, the two arguments carry the error range and the code. Both are
     * combined with this screen's alias to build the error-screen message.
     */
    fun handleHardStop(service: String, charValue: String) {
        view.showProgress(false)
        val errorMessage = defaultErrorHolder(
            service, charValue, screenMapEntry.screenId.alias
        )
        navigationListener.onboardingNavigationListener.switchToErrorScreen(
            Const.default_Error_key, errorMessage
        )
    }


    /**
     * Hides progress and tears down any Wi-Fi connection work still running.
     */
    fun stopRunningOperations() {
        view.showProgress(false)
        stopWIFIScanning()
    }

    /**
     * Shows the 0002-1608 dialog. Its OK button repeats the failed call, but only for
     * UPDATE_ROUTER_STATE or doLCALogin; other lastCall values leave OK without a retry.
     */
    private fun handleNetworkConnectionIssue(lastCall: String) {
        stopWIFIScanning()
        val genericErrorServiceModel = StateManagerConstants.genericErrorServiceModel
        val respectiveMode = genericErrorServiceModel?.getRespectiveMode(
            "1600-1699", "0002-1608"
        )
        val alertdialogListner: AlertdialogListner = object : AlertdialogListner {
            override fun handleOk() {
                if (lastCall == "UPDATE_ROUTER_STATE") {
                    updateRouterState()
                } else if (lastCall == "doLCALogin") doLCALogin()

            }

            override fun handleCancel() {
            }
        }
        ArrisUtils.populateErrorModelWithAppConfigData(respectiveMode, "0002-1608")
        respectiveMode?.apply {
            navigationListener.onboardingNavigationListener.showErroAlertDialog(
                title!!,
                description!!,
                buttonOne!!,
                "pairRouterSuccessFragmentDialog",
                "pairRouterSuccessFragment",
                "",
                alertdialogListner
            )
        }
    }


    private fun requestFirmware() {
        getFirmware()
    }

    /**
     * Being offline gives code 0002-1608 with errorTypeOne, unlike the errorTypeEleven used
     * elsewhere. Too many attempts or a limit exceeded opens the re-auth dialog. Any other error
     * reports the server-not-reachable code.
     */
    fun handleAwsSessionError(errorData: String) {
        var errorModel: GenericErrorCharactersticModel? = null
        if (!view.isNetworkAvailable()) {
            val genericErrorServiceModel = StateManagerConstants.genericErrorServiceModel
            errorModel = genericErrorServiceModel?.getRespectiveMode(
                "1600-1699", "0002-1608"
            )
            LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "getAwsSession Error :- 0002-1608")
            view.handleConnectionError(
                errorModel, "AwsError", "errorTypeOne", "0002-1608"
            )
            return
        }
        if (errorData == CognitoError.TooManyFailedAttemptsException.errorType || errorData == CognitoError.LimitExceededException.errorType) {
            handleTooManyFailedAttemped()
            return
        }

        val genericErrorServiceModel = StateManagerConstants.genericErrorServiceModel
        errorModel = genericErrorServiceModel?.getRespectiveMode(
            "1600-1699", StateManagerConstants.EC_CCHN_WIFI_AWS_SERVER_NOT_REACHABEL
        )

        view.handleConnectionError(
            errorModel,
            "AwsError",
            "errorTypeEleven",
            StateManagerConstants.EC_CCHN_WIFI_AWS_SERVER_NOT_REACHABEL
        )
    }


    /**
     * Code 0000-1603 is the shared end point for unrecoverable steps such as a failed decryption,
     * missing LCA credentials or exhausted retries. The timer is removed before the error screen
     * opens.
     */
    private fun handleCriticalInstallationFailure() {
        view.showProgress(false)
        view.removeTimer()
        val errorMessage = defaultErrorHolder(
            "1600-1699", "0000-1603", screenMapEntry.screenId.alias
        )
        navigationListener.onboardingNavigationListener.switchToErrorScreen(
            Const.default_Error_key, errorMessage
        )
    }


    fun removeScanning() {
        mConnectionFactory?.wifiDestroy()
    }

    fun turnOfBLECommand() {
        model.obaComplete()
    }

    /**
     * UserNotFound starts cloud registration from the stored profile and generated password.
     * UserNotConfirmed navigates with 3 after a registration and with 1 otherwise. NotAuthorized
     * navigates with 2. Any other error, including a null response, ends the migration, swaps the
     * cloud URLs and continues to the congratulation screen.
     */
    fun handleAWSErrors(errorResponse: ExceptionResponse?) {
        errorResponse?.exceptionType?.let { exceptionType ->
            LoggerUtil.loggerErrorResponse("AWS_SIGN_IN", exceptionType)
        }

        if (errorResponse?.exceptionType == CognitoError.UserNotFoundException.errorType) {
            screenType = "SIGN_UP_SCREEN"
            val userDetailModel = UserDetailModel()
            userDetailModel.email = Hawk.get(Const.AUTH_EMAIL, "")
            userDetailModel.firstName = Hawk.get<String>(Const.AUTH_NAME, "")
            userDetailModel.lastName = Hawk.get<String>(Const.AUTH_FAMILY_NAME, "")
            userDetailModel.generatedPassword = Hawk.get(Const.KEY_GENERATED_PASSWORD, "")
            model.performCloudRegistration(userDetailModel)
        } else if (errorResponse?.exceptionType == CognitoError.UserNotConfirmedException.errorType) {
            view.showProgress(false)
            if (screenType == "SIGN_UP_SCREEN") view.securityUpdateNavigation(3)
            else {
                view.securityUpdateNavigation(1)
            }
        } else if (errorResponse?.exceptionType == CognitoError.NotAuthorizedException.errorType) {
            view.showProgress(false)
            view.securityUpdateNavigation(2)
        } else {
            view.showProgress(false)
            Hawk.put("MIGRATION_PROCESS", false)

            // The swap uses the other cloud: a stored ECO switches the URLs to MEGHA, and any
            // other stored value switches them to ECO. Nothing changes when CLOUD_TYPE is absent.
            if (Hawk.contains("CLOUD_TYPE")) {
                if (Hawk.get<String>("CLOUD_TYPE") == "ECO") {
                    view.errorHandlingUpdateUrls("MEGHA")
                } else {
                    view.errorHandlingUpdateUrls("ECO")
                }
            }
            goToNextScreen()
        }

    }


    fun showConfirmPasscode() {
        view.securityUpdateNavigation(3)

    }


    /**
     * Opens the cloud authentication screen with KEY_IS_FROM_OB set to true.
     */
    fun getAwsSessionSuccess(userName: String) {
        view.showProgress(false)
        val fragment = NewCloudAuthenticationFragment()
        val bundle = Bundle()
        bundle.putBoolean(Const.KEY_IS_FROM_OB, true)
        fragment.arguments = bundle
        navigationListener.onboardingNavigationListener.loadFragment(fragment, true)

    }

    fun connectToCustomerSupport(charKey: String) {
        navigationListener.callCustomerSupport(charKey)
    }

    fun cloudMigrationNavigation() {
        view.updateCloudNavigation("")
    }

    override fun updateCloudUi() {
        view.showProgress(false)
        view.securityUpdateNavigation(3)
    }

    /**
     * Applies the same fallback as the last branch of handleAWSErrors: it clears
     * MIGRATION_PROCESS, swaps the cloud URLs and finishes onboarding.
     */
    override fun stopCloudMigration() {
        view.showProgress(false)
        Hawk.put("MIGRATION_PROCESS", false)

        if (Hawk.contains("CLOUD_TYPE")) {
            if (Hawk.get<String>("CLOUD_TYPE") == "ECO") {
                view.errorHandlingUpdateUrls("MEGHA")
            } else {
                view.errorHandlingUpdateUrls("ECO")
            }
        }
        goToNextScreen()
    }



    /**
     * When offline, it only hides progress. A token-expired name requests a new AWS session tagged
     * updateSSOKeySSOPassword; any other result fetches the multi-device list.
     */
    fun handleUpdateSSOKeySSOPassword(responseData: NetworkDetails) {
        if (!view.isNetworkAvailable()) {
            view.showProgress(false)
            return
        }
        when (responseData.name) {
            ApiConstants.tokenExpiredMessage -> getAwsSession("updateSSOKeySSOPassword")
            else -> {
                getMultipleDeviceList()
            }
        }

    }


    fun getMultipleDeviceList() {
        model.getMultipleDeivceAdded()
    }

    /**
     * The view must be a RegistringWifiFragment, because the owned-device and friendly-name lists
     * are read from it. Each stored device except the current serial number is copied, and then
     * the current device is appended with an empty operator and OBComplete status. For devices A,
     * B and C with B current, the list becomes A, C, then B.
     */
    fun updateSSOKeySSOPassword() {
        val loginFragment = view as RegistringWifiFragment
        val deviceResponseList: List<OwnedDevicesDBModel> = loginFragment.getOwnedDeviceList()
        val friendlyNameEntryList = loginFragment.getFriendlyNameList()
        val ownedDeviceListOBComplete: ArrayList<OwnedDeviceResponse.OwnedDeviceListEntry> = ArrayList()
        for (ownedDevices in deviceResponseList) {
            if (ownedDevices.serialNumber != Hawk.get(Const.KEY_CURRENT_SERIAL_NO, "")) {
                ownedDeviceListOBComplete.add(
                    OwnedDeviceResponse.OwnedDeviceListEntry(
                        ownedDevices.serialNumber!!,
                        ownedDevices.macAddress!!,
                        ownedDevices.operator!!,
                        ownedDevices.onboardingStatus!!
                    )
                )
            }
        }
        val newCurrentSerialNo = Hawk.get(Const.KEY_CURRENT_SERIAL_NO, "")
        val newcurrentMacAddress = Hawk.get(Const.KEY_CURRENT_MAC_ADDRESS, "")
        val newOwnedDevices = OwnedDeviceResponse.OwnedDeviceListEntry(
            newCurrentSerialNo, newcurrentMacAddress,"","OBComplete"
        )
        ownedDeviceListOBComplete.add(newOwnedDevices)

        val password = Hawk.get("encryption_password", "")
        val encryptionKey = Hawk.get("encryption_key", "")
        val addResultsRequest: EcoDeviceListRequest
        // When the device is added from home, the request carries only the friendly names and no
        // owned-device list.
        addResultsRequest = if (StateManagerConstants.addMaxFromHome) {
            EcoDeviceListRequest(friendlyNameEntryList, encryptionKey, password, null)
        } else {
            EcoDeviceListRequest(
                friendlyNameEntryList, encryptionKey, password, ownedDeviceListOBComplete
            )
        }
        // The PATCH request uses the token stored under key_auth_token, not the one from
        // UserDetailsUtils.
        val token = Hawk.get<String>("key_auth_token")
        model.updateSSOKeySSOPassword(
            token, ArrisUtils.getEndPointPatchAccountDetail(), "PATCH", addResultsRequest
        )

    }

    fun successGetDeviceListResponse(reponse: MultiDeviceResponse) {
        if (view != null) {
            view.showProgress(false)
            view.multiDeviceListSuccess(reponse)
        }
    }

    /**
     * An error screen is reported only when offline, with code 0002-1608 and the caller's error
     * type; otherwise the progress is just hidden.
     */
    fun errorMultiDeviceFlow(errorDetail: ErrorDetail?, errorType: String) {
        if (view != null) {
            view.showProgress(false)
        }
        if (!view.isNetworkAvailable()) {
            val errorModel =
                StateManagerConstants.genericErrorServiceModel?.getRespectiveMode(
                    "1600-1699", "0002-1608"
                )
            view.handleConnectionError(
                errorModel, "AwsError", errorType, "0002-1608"
            )
        }
    }

    /**
     * Switches to the RAT URL. For a MEGHA cloud, it performs the AWS RAT login tagged
     * getFirmwareIpAll, so a success continues to the firmware fetch through showLoginResponse;
     * this happens only when the model and both LCA credentials are present. Any other cloud type,
     * or none, fetches the firmware directly.
     */
    private fun requestRATLogin() {
        NetworkUtil.dmkUrlInitializationRAT()
        if (Hawk.contains("CLOUD_TYPE") &&
            Hawk.get<String?>("CLOUD_TYPE") == "MEGHA"
        ) {
            if (model != null && Hawk.contains(Const.AUTH_LCA_EMAIL) && Hawk.contains(Const.AUTH_LCA_PASSWORD)) {
                view.showProgress(true)
                model.performRATLoginAWS(
                    Hawk.get(Const.AUTH_LCA_EMAIL),
                    Hawk.get(Const.AUTH_LCA_PASSWORD), "getFirmwareIpAll"
                )
            }
        } else {
            requestFirmware()
        }
    }

}
