/*
 * Runs the onboarding step that puts the phone on the device's own Wi-Fi, logs in to it, and then
 * walks it through router info, device mode, firmware check, provisioning and setting the device
 * mode, ending at the internet check. Each step asks the model for one call and is continued by a
 * handler here, so control moves model call, then handle method, then next model call. Retries
 * count attempts in WobaApiCallRecordNode.callRepeatTime, and every hard failure goes through
 * handleErrorNavigation to ObConnectionErrorFragment. State is shared through Hawk (session key,
 * error keys, firmware flags) and StateManagerConstants flags such as is_OBA_Completed and
 * isRebootRequired.
 */
package com.calbevel.sbc.mvp.presenter.wobapresenter

import android.text.TextUtils
import android.util.Log

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.dmkmodule.models.obaModels.response.DateStatus
import com.android.dmkmodule.models.woba.DeviceModeResponceModel
import com.android.dmkmodule.models.woba.LoginResponceModel
import com.android.dmkmodule.models.woba.ResponseModel
import com.android.dmkmodule.models.woba.SwUpdateStatusModelResponce
import com.android.dmkmodule.models.woba.UserInfoResponceModel
import com.android.dmkmodule.models.woba.WanStatusResponceModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.utils.DMKWOBAConst
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.android.dmkmodule.wifiplugin.wifiutils.WiFiConnectionError
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.calbevel.sbc.models.woba.WobaApiCallRecordNode
import com.calbevel.sbc.mvp.model.wobamodel.ObConnectToNetworkModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.wobaview.ObConnectToNetworkView
import com.calbevel.sbc.ormlite.model.networkmap.BSSIDValuesForUser
import com.calbevel.sbc.ui.events.ManualConnectNetworkEvent
import com.calbevel.sbc.ui.events.ProgrammaticConnectNetworkEvent
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.ui.screenmap.ScreenMapEntry
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.woba.HandlerHolder
import com.calbevel.sbc.woba.fragment.ObCheckFirmwareFragment
import com.calbevel.sbc.woba.fragment.ObConnectToInternetFragment
import com.calbevel.sbc.woba.fragment.ObConnectToNetworkFragment
import com.calbevel.sbc.woba.fragment.ObConnectionErrorFragment
import com.calbevel.sbc.woba.fragment.ObExtenderRegisteringFragment
import com.calbevel.sbc.woba.fragment.ObExtenderSuccessFragment
import com.calbevel.sbc.woba.fragment.ObFirmwareSuccessFragment
import com.calbevel.sbc.woba.fragment.ObPairRouterSuccessFragment
import com.orhanobut.hawk.Hawk

import org.greenrobot.eventbus.EventBus

import java.util.Locale

/**
 * The model, view, navigationListener and screenMapEntry used throughout come from BasePresenter.
 * Most methods force-unwrap model, view or navigationListener, so they throw when called while any
 * of these is null.
 */
class ObConnectToNetworkPresenter : BasePresenter<ObConnectToNetworkModel, ObConnectToNetworkView>() {
    /**
     * Set the first time handleLcaLoginError falls back to ratLogin, so that fallback runs at most
     * once for this presenter instance; no shown code clears it.
     */
    private var mIsRATCheckedOnce: Boolean = false
    /**
     * Filled by handleDisplay. showTroubleShootScreen force-unwraps it, so handleDisplay must have
     * run with valid keys before the troubleshoot screen is requested.
     */
    private var mGenericErrorCharactersticModel: GenericErrorCharactersticModel? = null
    /**
     * Latch for handleErrorNavigation: after the first error fragment is loaded, later errors only
     * set the current fragment until resetErrorCounter clears this flag.
     */
    private var mIsErrorCalled = false
    /**
     * True when the device already reported main AP mode. The firmware and provisioning handlers
     * then skip POST_DEVICE_MODE and go straight to handleSuccessSetDeviceMode.
     */
    private var mIsAlreadyMainAp = false
    private var mPreviousWobaLogin: WOBAAPITypes? = null
    private var mDeviceMode = ""
    /**
     * Recovery type taken from the error parcel's first errorType entry. handleRetryButtonEvent
     * compares it with WOBAAPITypes values to choose what the retry button does.
     */
    private var mRecovery = ""
    /**
     * Screen alias the current error came from. It forms the prefix of the mCharKeyMap counter
     * key, chooses the fragment a retry returns to, and is tested by handleSettingConnection.
     */
    private var mScreenMap = ""
    /**
     * Trimmed SSID the phone is on, compared in scanWobaDevice against the stored main-network
     * SSID. handleConnectedSSID also overwrites it.
     */
    private var mConnectedSSID: String = ""
    /**
     * Starts as true and is set by appIsInForeGround. When a scan finds nothing, it decides
     * between the device-not-found error and the manual-connect error.
     */
    private var mIsInForeGround = true

    /**
     * Both arguments are ignored. Any login response here is handled as a successful LCA login.
     */
    override fun showLoginResponse(response: Any?, message: String?) {
        handleLCALoginResponse()
    }

    /**
     * Handles a login error by issuing doLcaLogin again. Neither the message nor lastCall is read.
     */
    override fun showLoginErrorResponse(message: String?, lastCall: String) {
        doLcaLogin()
    }

    /**
     * There are two paths. When a reboot is required, the phone reconnects to or checks the main
     * network and then logs in. Otherwise it either reuses an existing connection to the device
     * SSID or starts a scan. All work happens only while a view is attached.
     */
    fun scanWobaDevice(isNeedToCheckSSID: Boolean) {
        view?.let {
            var mSSIDName = Const.WOBA_SSID
            var mPassword = Const.WOBA_PASSWORD
            if (StateManagerConstants.isRebootRequired) {
                LoggerUtil.loggerRequest(screenMapEntry.screenId.alias, "extender_re_connection");
                // Cancels any pending scanning runnable so it cannot fire while the reconnect or
                // login path below is running.
                view!!.removeUiCallback(HandlerHolder.SCANNING_HANDLER)
                // Both main-network keys must be stored before they are read into non-null String
                // values. Without them the phone is sent back through reConnectToMain using the
                // device's own SSID and password constants.
                if (Hawk.contains(Const.KEY_MAIN_NETWORK_PASSWORD) && Hawk.contains(Const.KEY_MAIN_NETWORK_SSID)) {
                    val ssid: String = Hawk.get(Const.KEY_MAIN_NETWORK_SSID)
                    val password: String = Hawk.get(Const.KEY_MAIN_NETWORK_PASSWORD)
                    mConnectedSSID = view!!.getConnectedSSID().trim()
                    val bssid = view!!.getConnectedBSSID()
                    // The phone counts as being on the main network if its SSID or its BSSID
                    // matches. The BSSID is checked against the list of known BSSIDs the view
                    // supplies.
                    val tempBssid: ArrayList<BSSIDValuesForUser> = (view as ObConnectToNetworkView).getListOfBssids()
                    val isBSSIDFound: Boolean = NetworkUtil.isRequiredBSSID(bssid,tempBssid)
                    LoggerUtil.loggerRequest("ObConnectToNetworkPresenter:-","ssid=" +ssid +
                        "::mConnectedSSID == " + mConnectedSSID+ ":: BSSID Status:- "+isBSSIDFound)
                    // Example: with a stored SSID of "Home", being connected to "Home" leads to
                    // doLcaLogin. Being on "Guest" whose BSSID is in the list also leads to
                    // doLcaLogin. Only being on "Guest" with an unknown BSSID calls ratLogin.
                    if (mConnectedSSID != ssid && !isBSSIDFound) {
                        ratLogin("login_call")
                    } else {
                        doLcaLogin()
                    }
                } else {
                    view!!.reConnectToMain(mSSIDName, mPassword)
                }
            } else {
                LoggerUtil.loggerRequest(screenMapEntry.screenId.alias, "doScanning");
                // If the phone is already on the required SSID, scanning is skipped. A node whose
                // current and next call are both WOBA_CONNECT is handed straight to the view's
                // network-client setup.
                if (view!!.isConnectedToReqSSID()) {
                    val node = WobaApiCallRecordNode()
                    node.currentCall = WOBAAPITypes.WOBA_CONNECT
                    node.nextCall = WOBAAPITypes.WOBA_CONNECT
                    view!!.fetchNetworkClient(node)
                } else {
                    doScanning(mSSIDName, mPassword,isNeedToCheckSSID)
                }
            }
        }
    }

    /**
     * Starts a scan through the model typed WOBA_SCAN. Scan outcomes are handled in this presenter
     * by handleScanSuccess and handleScanningError.
     */
    fun doScanning(ssid: String, password: String, isNeedToCheckSSID: Boolean) {
        model?.scanWobaDevice(ssid, password, WOBAAPITypes.WOBA_SCAN,isNeedToCheckSSID)
    }

    /**
     * The response argument is not read. The scanning timeout runnable is removed before the view
     * is told about success, so the timeout cannot report a failure afterwards.
     */
    fun handleScanSuccess(model: ResponseModel?) {
        view?.removeUiCallback(HandlerHolder.SCANNING_HANDLER)
        view?.let {
            view!!.scanSuccess()
        }
    }

    /**
     * Asks the model to join the given network with call type WOBA_CONNECT. The log line only
     * records the SSID.
     */
    fun connectToScannedSSID(ssid: String, password: String) {
        Log.e("Calleddd", "Connect To SSID = $ssid")
        model?.connectToRouter(ssid, password, WOBAAPITypes.WOBA_CONNECT)
    }

    /**
     * Posts a ProgrammaticConnectNetworkEvent on the default EventBus before deciding the next
     * step.
     */
    fun handleConnectionSuccess(wOBAType: WobaApiCallRecordNode) {
        EventBus.getDefault().post(ProgrammaticConnectNetworkEvent())
        // When a reboot is required and the first onboarding is already done, the connect timeout
        // is stopped and the flow moves to LCA login. Otherwise it continues with the normal
        // device-client setup for the given node.
        if (StateManagerConstants.isRebootRequired && StateManagerConstants.is_OBA_Completed) {
            view?.let {
                it.stopConnectionTimeOut()
                doLcaLogin()
            }
        } else {
            view?.fetchNetworkClient(wOBAType)
        }
    }

    /**
     * Reads the LCA credentials from Hawk under fixed keys and passes them to the model unchecked.
     * The result comes back through showLoginResponse or showLoginErrorResponse.
     */
    fun doLcaLogin() {
        val mEmail = Hawk.get<String>("KEY_LCA_EMAIL_ID")
        val mPassword = Hawk.get<String>("KEY_LCA_PASSWORD")
        model!!.doLCALogin(mEmail, mPassword)
    }

    /**
     * Routes a successful device login to whichever call the node says should come next. With no
     * service key in the response, the method only logs; it neither hides progress nor navigates.
     */
    fun handleLoginSuccessResponse(loginResponse: LoginResponceModel, lastCall: WobaApiCallRecordNode) {
        if (loginResponse.mServiceKey != null) {
            UserDetailsUtils.updateWobaDeviceLogin(loginResponse)
            // Every branch except WOBA_LOGIN and the fallback starts another model call, and each
            // of those calls has its own success handler in this presenter.
            when (lastCall.nextCall) {
                WOBAAPITypes.WOBA_LOGIN -> {
                    view!!.showProgress(false)
                    navigationListener!!.getWifiOnboardingNavigation().loadFragment(ObPairRouterSuccessFragment(), false)
                }
                WOBAAPITypes.GET_ROUTER_INFO -> {
                    // Uses the service key from this response directly. The GET_WAN_STATUS branch
                    // below reads the stored session key from Hawk instead.
                    model!!.readRouterInfo(loginResponse.mServiceKey!!, WOBAAPITypes.GET_ROUTER_INFO)
                }
                WOBAAPITypes.GET_DEVICE_MODE -> {
                    model!!.readDeviceMode(loginResponse.mServiceKey!!, WOBAAPITypes.GET_DEVICE_MODE)
                }
                WOBAAPITypes.POST_DEVICE_MODE -> {
                    // The mode follows onboarding state. Example: with is_OBA_Completed true the
                    // device is set to "EXTENDER"; on a first setup it is set to "MAINAP".
                    val modeType: String =
                        if (StateManagerConstants.is_OBA_Completed) "EXTENDER" else "MAINAP"
                    model!!.setDeviceMode(loginResponse.mServiceKey!!, modeType, WOBAAPITypes.POST_DEVICE_MODE)
                }

                WOBAAPITypes.GET_WAN_STATUS -> {
                    // The empty-string default means a missing session key is still sent to the
                    // model rather than stopping here.
                    var sKey = Hawk.get(Const.WOBA_SESSION_KEY, "")
                    model!!.getWanStatus(sKey, WOBAAPITypes.GET_WAN_STATUS)
                }

                WOBAAPITypes.GET_SW_UPDATE_STATUS -> {
                    getFirmwareVersion()
                }

                WOBAAPITypes.POST_RAT_INFO -> {
                    setProvisionInfo()
                }
                WOBAAPITypes.FACTORY_RESET_DEVICE -> {
                    model!!.factoryResetDevice(loginResponse.mServiceKey!!)
                }


                else -> {
                    // An unexpected next call is only logged, and the progress indicator is hidden
                    // so the screen is not left spinning.
                    LoggerUtil.loggerErrorResponse(screenMapEntry.screenId.alias, "handleLoginSuccessResponse :- {Error}" + "Last Call 1, " + (lastCall.currentCall))
                    view!!.showProgress(false)
                }
            }
        } else {
            LoggerUtil.loggerErrorResponse(screenMapEntry.screenId.alias, "handleLoginSuccessResponse :- {Error}" + "Last Call 2, " + (lastCall.currentCall))
        }
    }

    /**
     * While a reboot is required, the view gets the chance to check whether it is still on the
     * same SSID. Otherwise the duplicate-device error screen is shown.
     */
    fun errorMultipleDevice(mWOBAType: WobaApiCallRecordNode) {
        if (StateManagerConstants.isRebootRequired) {
            view!!.checkSameSSID(mWOBAType)
        } else {
            errorMultipleDeviceFound(mWOBAType)
        }

    }

    /**
     * The response argument is not read. The view decides from the current connection which error
     * to show for this node.
     */
    fun errorFailScanning(model: ResponseModel?, mWOBAType: WobaApiCallRecordNode) {
        view!!.checkConnectionAndShowError(mWOBAType)
    }

    /**
     * Reads router info with the stored session key, using "" if none is stored. The result comes
     * back to handleReadRouterInfoSuccess.
     */
    fun readRouterInfo() {
        val sKey = Hawk.get(Const.WOBA_SESSION_KEY, "")
        model!!.readRouterInfo(sKey, WOBAAPITypes.GET_ROUTER_INFO)
    }

    /**
     * Proceeds only when the router info reports a maxId equal to DMKWOBAConst.ROUTER_NAME. Any
     * other value, including a missing one, is reported as a failed GET_ROUTER_INFO through
     * errorFailScanning.
     */
    fun handleReadRouterInfoSuccess(userResponceModel: UserInfoResponceModel) {
        //if router name is not found, it should be treated as error condition.
        if (userResponceModel.mUserInfo != null && userResponceModel.mUserInfo?.obRouterInfo?.maxId != null && userResponceModel.mUserInfo?.obRouterInfo?.maxId == DMKWOBAConst.ROUTER_NAME) {
            val sKey = Hawk.get(Const.WOBA_SESSION_KEY, "")
            model!!.readDeviceMode(sKey, WOBAAPITypes.GET_DEVICE_MODE)
        } else {
            //handle no router could be connected use case
            var mWOBA = WobaApiCallRecordNode()
            mWOBA.currentCall = WOBAAPITypes.GET_ROUTER_INFO
            errorFailScanning(null, mWOBA)
        }
    }

    /**
     * The reported mode and is_OBA_Completed decide the step. MAINAP on a finished onboarding, or
     * EXTENDER on an unfinished one, stops auto-connect and shows an error whose retry is a
     * factory reset. EXTENDER or INITIAL on a finished onboarding goes to the extender success
     * screen. MAINAP or INITIAL on an unfinished one records mIsAlreadyMainAp and moves on to the
     * firmware check. Any other mode string is only stored.
     */
    fun handleReadDeviceMode(deviceMode: String) {
        mDeviceMode = deviceMode
        if (deviceMode == DMKWOBAConst.DEVICE_MODE_MAINAP) {
            if (StateManagerConstants.is_OBA_Completed) {
                model!!.disconnectAutoConnect()
                handleErrorNavigation(
                    StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE,
                    StateManagerConstants.EC_EX_CTP_MAIN_AP_DEVICE_MODE,
                    WOBAAPITypes.FACTORY_RESET_DEVICE,
                    "",
                    screenMapEntry.screenId.alias
                )
            } else {
                mIsAlreadyMainAp = true
                getFirmwareVersion()
            }
        } else if (deviceMode == DMKWOBAConst.DEVICE_MODE_EXTENDER) {
            if (!StateManagerConstants.is_OBA_Completed) {
                model!!.disconnectAutoConnect()
                handleErrorNavigation(
                    StateManagerConstants.CONNECTION_SERVICE_ERROR,
                    StateManagerConstants.EC_CSE_CONFIGURATION_INCOMPLETE,
                    WOBAAPITypes.FACTORY_RESET_DEVICE,
                    "",
                    screenMapEntry.screenId.alias
                )
            } else {
                navigationListener!!.getWifiOnboardingNavigation().loadFragment(ObExtenderSuccessFragment(), true)
            }
        } else if (deviceMode == DMKWOBAConst.DEVICE_MODE_INITIAL || deviceMode == DMKWOBAConst.WOBA_DEVICE_MODE_INITIAL) {
            if (StateManagerConstants.is_OBA_Completed) {
                navigationListener!!.getWifiOnboardingNavigation().loadFragment(ObExtenderSuccessFragment(), true)
            } else {
                mIsAlreadyMainAp = false
                getFirmwareVersion()
            }
        }
    }

    /**
     * Final step of device setup. All pending UI runnables are cleared and progress is hidden
     * before ObConnectToInternetFragment is loaded. Nothing happens without a view.
     */
    fun handleSuccessSetDeviceMode() {
        if (view != null) {
            view?.removeUiCallback(HandlerHolder.REMOVE_ALL_RUNNABLES)
            view?.showProgress(false)
            navigationListener!!.getWifiOnboardingNavigation().loadFragment(ObConnectToInternetFragment(), true)
        }
    }


    /**
     * Polls WAN status only while both model and view are attached. The answer arrives at
     * handleWanConnectionSuccess.
     */
    fun getWanStatus() {
        val sKey = Hawk.get(Const.WOBA_SESSION_KEY, "")
        if (model != null && view != null) {
            model!!.getWanStatus(sKey, WOBAAPITypes.GET_WAN_STATUS)
        }
    }

    /**
     * The status is matched case-insensitively against "up". Example: "UP" stops the model's WAN
     * counter and reports success. "Down", or a response missing any nested field (which leaves
     * the status at ""), is reported as down.
     */
    fun handleWanConnectionSuccess(wanStatusResponceModel: WanStatusResponceModel) {
        view?.let {
            var status = ""
            if (wanStatusResponceModel.mDeviceInfo != null && wanStatusResponceModel.mDeviceInfo?.mWanStatus != null && wanStatusResponceModel.mDeviceInfo?.mWanStatus?.wanStatus != null) {
                status = wanStatusResponceModel.mDeviceInfo!!.mWanStatus!!.wanStatus.toString();
            }
            if (status.lowercase(Locale.getDefault()) == "up") {
                LoggerUtil.loggerResponse("ObConnectToInternet", "WanStatus:- UP")
                stopWanCounter()
                view?.internetConnectionSuccess()
            } else {
                LoggerUtil.loggerResponse("ObConnectToInternet", "WanStatus:- Down")
                view?.handleWANStatusDown()
            }
        }
    }

    /**
     * Stops scanning, hides progress and stops the view's WAN counter before showing the location
     * error. Its recovery type LOCATION_PERMISSION makes the retry button ask for location again.
     */
    fun handleLocationEnable() {
        view!!.removeUiCallback(HandlerHolder.SCANNING_HANDLER)
        view!!.hideProgress()
        stopErrorRunningCounter()
        var errorExpction: String = StateManagerConstants.CONNECTION_SERVICE_ERROR
        var errorCode: String = StateManagerConstants.EC_CSE_LOCATION_SERVICE_ERROR_CODE
        if (StateManagerConstants.is_OBA_Completed) {
            errorExpction = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
            errorCode = StateManagerConstants.EC_EX_ENABLE_LOCATION_SERVICES
        }
        handleErrorNavigation(errorExpction, errorCode, WOBAAPITypes.LOCATION_PERMISSION, "", screenMapEntry.screenId.alias)

    }

    /**
     * The node argument is not read. On the connect-to-network screen while off the required SSID,
     * this becomes the manual-connect error. Otherwise auto-connect is stopped and the pairing
     * error is shown, with keys that depend on is_OBA_Completed and a retry that rescans.
     */
    fun openSSIDMismatchTroubleShoot(node: WobaApiCallRecordNode?) {
        if (screenMapEntry.screenId.alias == ScreenMapEntry.MapEntry.ObConnectToNetworkFragment.alias && !view!!.isConnectedToReqSSID()) {
            errorManualConnect()
        } else {
            var errorExpction: String = StateManagerConstants.CONNECTION_SERVICE_ERROR
            var errorCode: String = StateManagerConstants.EC_CSE_BLUETOOTH_NOT_ENABLED
            if (StateManagerConstants.is_OBA_Completed) {
                errorExpction = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
                errorCode = StateManagerConstants.EC_EX_CTP_UNABLE_TO_PAIR_DEVICE
            }
            stopConnectCallBacks()
            handleErrorNavigation(errorExpction, errorCode, WOBAAPITypes.WOBA_SCAN, "", screenMapEntry.screenId.alias)
        }

    }

    /**
     * Used from the internet step. It stops the view's WAN counter and auto-connect, then shows a
     * fixed service and characteristic key pair with a rescan retry. The node argument is not
     * read.
     */
    fun openSSIDMismatchTroubleShootInternet(node: WobaApiCallRecordNode?) {
        view?.let {
            it.stopWanCounter()
        }
        model!!.disconnectAutoConnect()
        handleErrorNavigation("1300-1399", "0001-1300", WOBAAPITypes.WOBA_SCAN, "", screenMapEntry.screenId.alias)
    }

    /**
     * Fills the error screen from the parcel that handleErrorNavigation built. It stores the first
     * service, characteristic, screen and recovery entries both in fields and in Hawk, looks up
     * the configured text for them, and then either shows the troubleshoot button or increments
     * the per-screen counter for this error.
     */
    fun handleDisplay(errorKeyParcelable: ErrorKeyParcelable) {

        var ServicesKey = ""
        var charectersticKey = ""
        var error = ""
        // If either key list is empty, both keys stay "", mScreenMap keeps its previous value,
        // nothing is written to Hawk, and the lookup below is skipped.
        if (errorKeyParcelable.localServicesKeys.size > 0 && errorKeyParcelable.localCharactersticKeys.size > 0) {
            ServicesKey = errorKeyParcelable.localServicesKeys.get(0)
            charectersticKey = errorKeyParcelable.localCharactersticKeys.get(0)
            if (errorKeyParcelable.screenType.size > 0)
                mScreenMap = errorKeyParcelable.screenType.get(0)
            Hawk.put("key_woba_error_service", ServicesKey)
            Hawk.put("key_woba_error_character", charectersticKey)
            Hawk.put("key_woba_error_screen_type", mScreenMap)

        }
        // The counter key is the screen alias joined to the characteristic key, for example
        // "ObConnectToNetworkFragment_" followed by the key. errorManualConnect builds the same
        // shape from the current screen alias.
        error = mScreenMap + "_" + charectersticKey

        if (view != null)
            view!!.setErroCode(charectersticKey)

        if (!TextUtils.isEmpty(ServicesKey) && !TextUtils.isEmpty(charectersticKey) && StateManagerConstants.wobaGenericErrorServiceModel != null) {
                // The force-unwrap means a service and characteristic pair with no configured
                // entry throws here.
                mGenericErrorCharactersticModel = StateManagerConstants.wobaGenericErrorServiceModel?.getRespectiveMode(ServicesKey, charectersticKey)!!
                if (mGenericErrorCharactersticModel!!.helpUrl == null) {
                    view!!.hidehelpIcon()
                }
                // Merges app-config data into the looked-up model before its title, description
                // and image are read. Each of the three is force-unwrapped.
                ArrisUtils.populateErrorModelWithAppConfigData(mGenericErrorCharactersticModel, charectersticKey)
                // The retry and other action views are shown only when a recovery type was passed
                // in.
                if (errorKeyParcelable.errorType.size > 0) {
                    mRecovery = errorKeyParcelable.errorType.get(0)
                    Hawk.put("key_woba_error_recovery_type", mRecovery)
                    view!!.handleViewVisibility(true)
                }
                if (mGenericErrorCharactersticModel != null) {
                    var errortitle = ""
                    var errordescription: String = ""
                    var errorimage: String = ""
                    if (mGenericErrorCharactersticModel != null) {
                        errortitle = mGenericErrorCharactersticModel!!.title!!
                        errordescription = mGenericErrorCharactersticModel!!.description!!
                        errorimage = mGenericErrorCharactersticModel!!.image!!
                    }
                    view!!.updateErrorView(errortitle, errordescription, errorimage)
                    // Trace for a key outside the three excluded manual and SSID keys, with
                    // troubleshoot steps configured: the first display finds no entry and stores
                    // 1. The second finds 1, shows the troubleshoot button and returns, so the
                    // count stays at 1. For the excluded keys the count keeps rising: 1, 2, 3.
                    if (StateManagerConstants.mCharKeyMap.containsKey(error)) {
                        val count: Int =
                            StateManagerConstants.mCharKeyMap.get(error) as Int
                        if (count >= 1 && mGenericErrorCharactersticModel?.troubleshootsteps != null
                            && charectersticKey != StateManagerConstants.EC_CSE_HANDLE_MANUAL_CONNECTION
                            && charectersticKey != StateManagerConstants.EC_CSE_WRONG_SSID_CONNECTION
                            && charectersticKey != StateManagerConstants.EC_CSE_ENABLE_WIFI_ERROR) {
                            view!!.showTroubleShootButton()
                            return
                        }
                    }
                    // Counts how many times this error has been shown on this screen.
                    var countNew = 1
                    if (StateManagerConstants.mCharKeyMap.containsKey(error)) {
                        countNew += StateManagerConstants.mCharKeyMap.get(error) as Int
                    }
                    StateManagerConstants.mCharKeyMap.put(error, countNew)
                }
        }
    }

    /**
     * Shows the manual-connect error. Once mCharKeyMap already holds this screen's manual-connect
     * entry, which handleDisplay adds on its first showing, the next call switches to the
     * wrong-SSID characteristic with a fixed service key. Auto-connect is stopped first, and the
     * retry type is WOBA_CONNECT.
     */
    fun errorManualConnect() {
        EventBus.getDefault().post(ManualConnectNetworkEvent())
        LoggerUtil.loggerResponse(screenMapEntry.screenId.alias, "errorManualConnect")
        var serviceKey: String = StateManagerConstants.CONNECTION_SERVICE_ERROR
        var character: String = StateManagerConstants.EC_CSE_HANDLE_MANUAL_CONNECTION
        val error = screenMapEntry.screenId.alias + "_" + character
        if (StateManagerConstants.mCharKeyMap.containsKey(error)) {
            character = StateManagerConstants.EC_CSE_WRONG_SSID_CONNECTION
            serviceKey = "0000-0000"
        }
        stopConnectCallBacks()
        handleErrorNavigation(serviceKey, character, WOBAAPITypes.WOBA_CONNECT, "", screenMapEntry.screenId.alias)
    }

    /**
     * Maps the stored recovery type to the retry action. Login, no-internet and location retries
     * return to the screen named by mScreenMap. Connect, scan, mismatch, disconnect and unknown
     * types ask the view to check the Wi-Fi connection. Device-call failures go back to the
     * pair-success screen. LCA login reloads the connect screen. Factory reset reissues the reset,
     * and WAN status reloads the internet screen.
     */
    fun handleRetryButtonEvent() {
        if (mRecovery == WOBAAPITypes.WOBA_LOGIN.value) {
            navigationListener?.let {
                val fragment: Fragment = ArrisUtils.returnWobaFragment(mScreenMap)
                it.getWifiOnboardingNavigation().loadFragment(fragment, false)
            }
        } else if (mRecovery == WOBAAPITypes.WOBA_CONNECT.value || mRecovery == WOBAAPITypes.WIFI_MISMATCH.value || mRecovery == WOBAAPITypes.MULTIPLE_DEVICE_FOUND.value || mRecovery == WOBAAPITypes.WOBA_SCAN.value || mRecovery == WOBAAPITypes.WIFI_DISCONNECTED.value) {
            view!!.CheckForWifiConnect()
        } else if (mRecovery == WOBAAPITypes.LOCATION_PERMISSION.value) {
            navigationListener?.let {
                view?.let {
                    val fragment: Fragment = ArrisUtils.returnWobaFragment(mScreenMap)
                    // If location is still off, the target screen is only registered as current
                    // and the view handles the permission request. The screen is loaded directly
                    // only when location is already on.
                    if (!view!!.isLocEnableAlready()) {
                        navigationListener!!.getWifiOnboardingNavigation().setCurrentFragment(fragment)
                        view!!.handleActionType(WOBAAPITypes.LOCATION_PERMISSION)
                    } else {
                        navigationListener!!.getWifiOnboardingNavigation().loadFragment(fragment, false)
                    }
                }

            }
        } else if (mRecovery == WOBAAPITypes.GET_WAN_STATUS.value) {
            navigationListener?.let {
                val fragment: Fragment = ObConnectToInternetFragment()
                it.getWifiOnboardingNavigation().loadFragment(fragment, false)
            }
        } else if (mRecovery == WOBAAPITypes.GET_ROUTER_INFO.value ||
            mRecovery == WOBAAPITypes.GET_DEVICE_MODE.value ||
            mRecovery == WOBAAPITypes.POST_DEVICE_MODE.value ||
            mRecovery == WOBAAPITypes.POST_BH_WIFI.value ||
            mRecovery == WOBAAPITypes.GET_SW_UPDATE_STATUS.value ||
            mRecovery == WOBAAPITypes.POST_RAT_INFO.value
        ) {
            navigationListener!!.getWifiOnboardingNavigation().loadFragment(ObPairRouterSuccessFragment(), false)
        } else if (mRecovery == WOBAAPITypes.WOBA_LCA_LOGIN.value) {
            navigationListener!!.getWifiOnboardingNavigation().loadFragment(ObConnectToNetworkFragment(), false)
        } else if (mRecovery == WOBAAPITypes.NO_INTERNET_CONNECTION.value) {
            val fragment: Fragment = ArrisUtils.returnWobaFragment(mScreenMap)
            navigationListener!!.getWifiOnboardingNavigation().loadFragment(fragment, false)
        } else if (mRecovery == WOBAAPITypes.FACTORY_RESET_DEVICE.value) {
            // The view's timer is started before the reset request is sent, using the stored
            // session key or "".
            val sKey = Hawk.get(Const.WOBA_SESSION_KEY, "")
            view!!.handleTimerCounter()
            model!!.factoryResetDevice(sKey)
        } else if (mRecovery == WOBAAPITypes.OB_EXTENDER_REGISTERATION.value) {
            navigationListener!!.getWifiOnboardingNavigation().loadFragment(ObExtenderRegisteringFragment(), false)
        } else {
            view?.let {
                it.CheckForWifiConnect()
            }

        }
    }

    /**
     * Single entry point to the error screen. It stops the model's WAN counter, the view's timeout
     * and progress, and any running model call. It then packs one entry into each list of the
     * parcel; handleDisplay reads index 0 of each.
     */
    fun handleErrorNavigation(
        serviceKey: String,
        charactersticKey: String,
        recoveryKey: WOBAAPITypes,
        errorKey: String,
        screeType: String
    ) {
        stopWanCounter()
        view?.let {
            it.stopConnectionTimeOut()
            it.showProgress(false)
        }
        model?.let {
            it.stopApiCall()
        }
        val errorKeyParcelable = ErrorKeyParcelable()
        errorKeyParcelable.localServicesKeys.add(serviceKey)
        errorKeyParcelable.localCharactersticKeys.add(charactersticKey)
        errorKeyParcelable.errorType.add(recoveryKey.value)
        errorKeyParcelable.errorRecovery.add(errorKey)
        errorKeyParcelable.screenType.add(screeType)
        // Every error raised here is marked "hard_error"; the request key is left empty.
        errorKeyParcelable.isNeededToShow.add("hard_error")
        errorKeyParcelable.customMessage.add("") // Custom message of the error will be come here
        errorKeyParcelable.keyRequest.add("")
        val mErrorFragment = ObConnectionErrorFragment()
        val bundle = bundleOf("keyErrorValues" to errorKeyParcelable)
        mErrorFragment.arguments = bundle
        // The error fragment always becomes the current fragment, but it is loaded only for the
        // first error until resetErrorCounter runs. A burst of failures therefore produces one
        // navigation.
        navigationListener!!.getWifiOnboardingNavigation()?.let {
            it.setCurrentFragment(mErrorFragment)
            if (!mIsErrorCalled) {
                mIsErrorCalled = true
                navigationListener!!.getWifiOnboardingNavigation().loadFragment(mErrorFragment, false)
            }
        }
    }


    /**
     * The retry count lives on the passed node, so callers must hand back the same node. Example:
     * a count of 0 becomes 1 and the client setup is retried. The next failure makes it 2, resets
     * it to 0, and shows the manual-connect error if the phone is off the required SSID, or
     * otherwise the connection error with the node's current call as the retry type.
     */
    fun setUpWobaClientError(wobaApiCallRecordNode: WobaApiCallRecordNode) {
        wobaApiCallRecordNode.callRepeatTime = wobaApiCallRecordNode.callRepeatTime + 1;
        if (wobaApiCallRecordNode.callRepeatTime == 2) {
            wobaApiCallRecordNode.callRepeatTime = 0
            if (!view!!.isConnectedToReqSSID()) {
                errorManualConnect()
            } else {
                val erroExpeciton: String =
                    StateManagerConstants.CONNECTION_SERVICE_ERROR
                val errorCode: String =
                    StateManagerConstants.EC_CSE_BLUETOOTH_NOT_ENABLED

                handleErrorNavigation(
                    erroExpeciton,
                    errorCode,
                    wobaApiCallRecordNode.currentCall!!,
                    "Wifi issue",
                    screenMapEntry.screenId.alias
                )
            }
        } else {
            setUpWOBAClient(wobaApiCallRecordNode)
        }

    }


    /**
     * Performs the WOBA login when connected to the required SSID,
     * otherwise shows the matching connection error.
     */
    fun performLogin(wobaLoginUsername: String, wobaLoginPassword: String, wobaLogin: WOBAAPITypes) {
        // The requested login type is stored before the SSID check, whichever branch is taken.
        mPreviousWobaLogin = wobaLogin
        if (view!!.isConnectedToReqSSID()) {
            model!!.performLogin(wobaLoginUsername, wobaLoginPassword, wobaLogin)
        } else {
            // Off the required SSID, a plain device login shows the manual-connect error. Any
            // other login type goes through the SSID-mismatch path with a WOBA_SCAN node.
            if (wobaLogin == WOBAAPITypes.WOBA_LOGIN) {
                errorManualConnect()
            } else {
                val node = WobaApiCallRecordNode()
                node.currentCall = WOBAAPITypes.WOBA_SCAN
                openSSIDMismatchTroubleShoot(node)
            }
        }
    }


    /**
     * Runs only while both a navigation listener and a model are attached. It shows progress and
     * refreshes the navigation base URL before the model builds the client for the node's current
     * call, which must be non-null.
     */
    fun setUpWOBAClient(wOBAType: WobaApiCallRecordNode) {
        navigationListener?.let {
            model?.let {
                view!!.showProgress(true)
                navigationListener!!.getWifiOnboardingNavigation().updateBaseUrl()
                model!!.setUpWOBAClient(wOBAType.currentCall!!)
            }
        }
    }


    /**
     * Clears progress and every pending UI runnable before leaving. When doRetryScanning is set it
     * skips to the firmware success screen; otherwise it goes to the firmware check screen.
     */
    fun handleNavigation() {
        view!!.showProgress(false)
        view?.let {
            it.removeUiCallback(HandlerHolder.REMOVE_ALL_RUNNABLES)
        }
        if (StateManagerConstants.doRetryScanning) {
            navigationListener!!.getWifiOnboardingNavigation().loadFragment(ObFirmwareSuccessFragment(), false)
        } else {
            navigationListener!!.getWifiOnboardingNavigation().loadFragment(ObCheckFirmwareFragment(), false)
        }
    }

    /**
     * Defaults to the extender pairing keys and switches to the connection-service keys when
     * onboarding is not finished. The retry type WIFI_DISCONNECTED makes the retry button re-check
     * the Wi-Fi connection.
     */
    fun handleWifiDisconnectError() {
        stopWanCounter()
        var errorException: String = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
        var errorCode: String = StateManagerConstants.EC_EX_CTP_NETWORK_OFF
        if (!StateManagerConstants.is_OBA_Completed) {
            errorException = StateManagerConstants.CONNECTION_SERVICE_ERROR
            errorCode = StateManagerConstants.EC_CSE_ENABLE_WIFI_ERROR
        }
        handleErrorNavigation(
            errorException,
            errorCode,
            WOBAAPITypes.WIFI_DISCONNECTED, "", screenMapEntry.screenId.alias
        )

    }

    // Retries the failed call once; on the second failure the matching error screen is shown.
    fun handleCommonError(mWOBAType: WobaApiCallRecordNode) {
        var errorServices: String = ""
        var errorCharacterstics: String = ""
        // Each branch increments the node's count. Below 2 it reissues the call and returns; at 2
        // it picks error keys and falls through to handleErrorNavigation at the end. Example for a
        // node whose count starts at 0: the first failure makes it 1 and retries, and the second
        // makes it 2, resets it to 0 and reports.
        when (mWOBAType.currentCall) {
            WOBAAPITypes.WOBA_LOGIN -> {
                mWOBAType.callRepeatTime = mWOBAType.callRepeatTime + 1;
                if (mWOBAType.callRepeatTime == 2) {
                    errorServices = StateManagerConstants.CONNECTION_SERVICE_ERROR
                    errorCharacterstics = StateManagerConstants.EC_CSE_UNABLE_TO_PAIR
                    if (StateManagerConstants.is_OBA_Completed) {
                        errorServices =
                            StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
                        errorCharacterstics =
                            StateManagerConstants.EC_EX_CTP_UNABLE_TO_PAIR
                    }
                    // On the second login failure the choice between an SSID-mismatch error and a
                    // pairing error is delegated to handleWobaLoginFailed; the count is reset
                    // afterwards.
                    handleWobaLoginFailed(mWOBAType)
                    mWOBAType.callRepeatTime = 0
                } else {
                    model!!.performLogin(
                        Const.WOBA_LOGIN_USERNAME, Const.WOBA_LOGIN_PASSWORD,
                        WOBAAPITypes.WOBA_LOGIN
                    )
                    return
                }

            }
            WOBAAPITypes.GET_ROUTER_INFO -> {
                mWOBAType.callRepeatTime = mWOBAType.callRepeatTime + 1;
                if (mWOBAType.callRepeatTime == 2) {
                    if (!StateManagerConstants.is_OBA_Completed) {
                        errorServices = StateManagerConstants.CONNECTION_SERVICE_ERROR
                        errorCharacterstics = StateManagerConstants.EC_CSE_DEVICE_MODE_FAILURE
                    } else {
                        errorServices =
                            StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
                        errorCharacterstics =
                            StateManagerConstants.EC_EX_CTP_WOBA_READ_WRITE_FAILURE
                    }
                    mWOBAType.callRepeatTime = 0
                } else {
                    val sKey = Hawk.get(Const.WOBA_SESSION_KEY, "")
                    // With no stored session key, a device login is issued instead of the
                    // router-info read.
                    if (sKey.isEmpty()) {
                        model!!.performLogin(
                            Const.WOBA_LOGIN_USERNAME, Const.WOBA_LOGIN_PASSWORD,
                            WOBAAPITypes.WOBA_LOGIN
                        )
                    } else {
                        val sKey: String =
                            Hawk.get(Const.WOBA_SESSION_KEY)
                        model!!.readRouterInfo(sKey, WOBAAPITypes.GET_ROUTER_INFO)
                    }
                    return
                }
            }
            WOBAAPITypes.WOBA_CONNECT -> {
                mWOBAType.callRepeatTime = mWOBAType.callRepeatTime + 1;
                if (mWOBAType.callRepeatTime == 2) {

                    // On an unfinished onboarding the second failure falls through with the
                    // pairing read/write keys. On a finished one it shows the manual-connect error
                    // and returns before the shared error call.
                    if (!StateManagerConstants.is_OBA_Completed) {
                        errorServices =
                            StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
                        errorCharacterstics =
                            StateManagerConstants.EC_EX_CTP_WOBA_READ_WRITE_FAILURE
                        mWOBAType.callRepeatTime = 0
                    } else {
                        errorManualConnect()
                        mWOBAType.callRepeatTime = 0
                        return
                    }

                } else {
                    model!!.connectToRouter(
                        Const.WOBA_SSID,
                        Const.WOBA_PASSWORD,
                        WOBAAPITypes.WOBA_CONNECT
                    )
                    return
                }
            }
            WOBAAPITypes.GET_DEVICE_MODE -> {
                mWOBAType.callRepeatTime = mWOBAType.callRepeatTime + 1;
                if (mWOBAType.callRepeatTime == 2) {
                    if (!StateManagerConstants.is_OBA_Completed) {
                        errorServices =
                            StateManagerConstants.CONNECTION_SERVICE_ERROR
                        errorCharacterstics =
                            StateManagerConstants.EC_CSE_DEVICE_MODE_FAILURE
                    } else {
                        errorServices =
                            StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
                        errorCharacterstics =
                            StateManagerConstants.EC_EX_CTP_WOBA_READ_WRITE_FAILURE
                    }
                    mWOBAType.callRepeatTime = 0

                } else {
                    val sKey: String =
                        Hawk.get(Const.WOBA_SESSION_KEY)
                    model!!.readDeviceMode(sKey, WOBAAPITypes.GET_DEVICE_MODE)
                    return
                }
            }
            WOBAAPITypes.POST_DEVICE_MODE -> {
                mWOBAType.callRepeatTime = mWOBAType.callRepeatTime + 1;
                if (mWOBAType.callRepeatTime == 2) {
                    if (!StateManagerConstants.is_OBA_Completed) {
                        errorServices = StateManagerConstants.CONNECTION_SERVICE_ERROR
                        errorCharacterstics =
                            StateManagerConstants.EC_CSE_DEVICE_MODE_FAILURE
                    } else {
                        errorServices =
                            StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
                        errorCharacterstics =
                            StateManagerConstants.EC_EX_CTP_WOBA_READ_WRITE_FAILURE
                    }
                    mWOBAType.callRepeatTime = 0
                } else {
                    val modeType: String =
                        if (StateManagerConstants.is_OBA_Completed) "EXTENDER" else "MAINAP"
                    val sKey: String =
                        Hawk.get(Const.WOBA_SESSION_KEY)
                    model!!.setDeviceMode(sKey, modeType, WOBAAPITypes.POST_DEVICE_MODE)
                    return
                }
            }
            // WAN status is not retried here. The first failure goes straight to the error screen
            // with fixed keys.
            WOBAAPITypes.GET_WAN_STATUS -> {
                errorServices = "1300-1399"
                errorCharacterstics = "0006-1302"
            }
            WOBAAPITypes.POST_RAT_INFO -> {
                mWOBAType.callRepeatTime = mWOBAType.callRepeatTime + 1;
                if (mWOBAType.callRepeatTime == 2) {
                    errorServices = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
                    errorCharacterstics = StateManagerConstants.EC_EX_CTP_WOBA_READ_WRITE_FAILURE
                    mWOBAType.callRepeatTime = 0
                } else {
                    setProvisionInfo()
                    return
                }

            }
            // Firmware status is retried once through getFirmwareVersion, and then reported with
            // the pairing read/write keys.
            WOBAAPITypes.GET_SW_UPDATE_STATUS -> {
                mWOBAType.callRepeatTime = mWOBAType.callRepeatTime + 1;
                if (mWOBAType.callRepeatTime == 2) {
                    errorServices = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
                    errorCharacterstics = StateManagerConstants.EC_EX_CTP_WOBA_READ_WRITE_FAILURE
                    mWOBAType.callRepeatTime = 0
                } else {
                    getFirmwareVersion()
                    return
                }
            }
            // The reset is reissued once; a second failure continues to handleErrorNavigation below
            // with empty keys.
            WOBAAPITypes.FACTORY_RESET_DEVICE -> {
                mWOBAType.callRepeatTime = mWOBAType.callRepeatTime + 1;
                if (mWOBAType.callRepeatTime == 2) {
                    mWOBAType.callRepeatTime = 0
                } else {
                    val sKey = Hawk.get(Const.WOBA_SESSION_KEY, "")
                    model!!.factoryResetDevice(sKey)
                    return
                }
            }

            else -> {

            }
        }
        // Reached by every second failure, by GET_WAN_STATUS and by unlisted call types; the
        // unlisted types arrive with empty keys, which handleDisplay skips. The node's current
        // call becomes the retry type and must be non-null.
        handleErrorNavigation(errorServices, errorCharacterstics, mWOBAType.currentCall!!, "", screenMapEntry.screenId.alias)

    }

    /**
     * Turns a recovery type string into a new node and runs it through handleCommonError. Because
     * a new node is built on each call, repeated events do not share a retry count. Types not
     * listed here are ignored.
     */
    fun handleErrorEvent(mRecoveryType: String) {
        var mWobaNode = WobaApiCallRecordNode()
        if (mRecoveryType == WOBAAPITypes.WOBA_LOGIN.value) {
            mWobaNode.currentCall = WOBAAPITypes.WOBA_LOGIN
            handleCommonError(mWobaNode)
        } else if (mRecoveryType == WOBAAPITypes.WOBA_CONNECT.value) {
            mWobaNode.currentCall = WOBAAPITypes.WOBA_CONNECT
            handleCommonError(mWobaNode)
        } else if (mRecoveryType == WOBAAPITypes.GET_DEVICE_MODE.value) {
            mWobaNode.currentCall = WOBAAPITypes.GET_DEVICE_MODE
            handleCommonError(mWobaNode)
        } else if (mRecoveryType == WOBAAPITypes.GET_ROUTER_INFO.value) {
            mWobaNode.currentCall = WOBAAPITypes.GET_ROUTER_INFO
            handleCommonError(mWobaNode)
        } else if (mRecoveryType == WOBAAPITypes.POST_DEVICE_MODE.value) {
            mWobaNode.currentCall = WOBAAPITypes.POST_DEVICE_MODE
            handleCommonError(mWobaNode)
        } else if (mRecoveryType == WOBAAPITypes.GET_WAN_STATUS.value) {
            mWobaNode.currentCall = WOBAAPITypes.GET_WAN_STATUS
            handleCommonError(mWobaNode)
        }
    }


    /**
     * The response is not read. On success the connect-to-network screen is loaded again.
     */
    fun handleSuccessBHInfo(responseModel: DeviceModeResponceModel) {
        navigationListener!!.getWifiOnboardingNavigation().loadFragment(ObConnectToNetworkFragment(), true)

    }

    /**
     * The argument is not read. If the last error came from the connect-to-network screen, the
     * device client is set up again with a NETWORK_CLIENT node; otherwise that screen is loaded.
     */
    fun handleSettingConnection(mScreenActivee: String?) {
        if (mScreenMap == ScreenMapEntry.MapEntry.ObConnectToNetworkFragment.alias) {
            val node = WobaApiCallRecordNode()
            node.currentCall = WOBAAPITypes.NETWORK_CLIENT
            setUpWOBAClient(node)
        } else {
            navigationListener?.let {
                navigationListener!!.getWifiOnboardingNavigation().loadFragment(ObConnectToNetworkFragment(), false)
            }
        }
    }


    /**
     * Uses the extender keys when onboarding is finished or addMaxFromHome is set. The response
     * argument is not read.
     */
    private fun errorNoDeviceFound(model: ResponseModel, node: WobaApiCallRecordNode) {
        var erroExpeciton: String = StateManagerConstants.CONNECTION_SERVICE_ERROR
        var errorCode: String = StateManagerConstants.EC_CSE_SCAN_DEVICE_NOT_FOUND
        if (StateManagerConstants.is_OBA_Completed || StateManagerConstants.addMaxFromHome) {
            erroExpeciton = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
            errorCode = StateManagerConstants.EC_EX_CTP_WOBA_DEVICE_NOT_FOUND
        }

        handleErrorNavigation(erroExpeciton, errorCode, node.currentCall!!, "", screenMapEntry.screenId.alias)
    }

    /**
     * Relies on handleDisplay having stored a model whose troubleshootsteps are non-null.
     * handleDisplay shows the troubleshoot button only in that case.
     */
    fun showTroubleShootScreen() {
        view!!.showTroubleShootScreen(
            mGenericErrorCharactersticModel!!.troubleshootsteps!!,
            mGenericErrorCharactersticModel!!.title
        )
    }


    /**
     * If the phone has left the required SSID, the failure is reported as an SSID mismatch with a
     * scan node. Otherwise it is reported as a pairing failure for the node's current call.
     */
    fun handleWobaLoginFailed(wobaApiCallRecordNode: WobaApiCallRecordNode) {
        var erroExpeciton: String = StateManagerConstants.CONNECTION_SERVICE_ERROR
        var errorCode: String = StateManagerConstants.EC_CSE_UNABLE_TO_PAIR
        if (StateManagerConstants.is_OBA_Completed) {
            erroExpeciton = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
            errorCode = StateManagerConstants.EC_EX_CTP_UNABLE_TO_PAIR
        }

        if (!view!!.isConnectedToReqSSID()) {
            val node = WobaApiCallRecordNode()
            node.currentCall = WOBAAPITypes.WOBA_SCAN
            openSSIDMismatchTroubleShoot(node)
        } else {
            handleErrorNavigation(erroExpeciton, errorCode, wobaApiCallRecordNode.currentCall!!, "", screenMapEntry.screenId.alias)
        }

    }

    /**
     * Builds the client straight away, without the progress indicator and base-URL refresh that
     * setUpWOBAClient performs.
     */
    fun fetchNetworkClient(currentCall: WOBAAPITypes) {
        model!!.setUpWOBAClient(currentCall)
    }

    /**
     * Runs only while a model is attached. It stops scanning and sets isRebootRequired, which
     * sends later calls to scanWobaDevice and handleConnectionSuccess down their reboot paths. The
     * registering screen is then made current and loaded.
     */
    fun handleLCALoginResponse() {
        model?.let {
            model!!.disconnectScanning()
            StateManagerConstants.isRebootRequired = true
            view!!.showProgress(false)
            val fragment: Fragment = ObExtenderRegisteringFragment()
            navigationListener!!.getWifiOnboardingNavigation().setCurrentFragment(fragment)
            navigationListener!!.getWifiOnboardingNavigation().loadFragment(fragment, true)
        }
    }


    /**
     * Wrong LCA credentials are handled like any other LCA login error.
     */
    fun inCorrectLCACredentials() {
        handleLcaLoginError(null)
    }

    /**
     * The first LCA failure during a reboot tries ratLogin once. Any later failure, or one with no
     * reboot pending, shows the error screen; its retry type WOBA_LCA_LOGIN reloads the connect
     * screen.
     */
    fun handleLcaLoginError(response: DMKErrorResponse?) {
        if (!mIsRATCheckedOnce && StateManagerConstants.isRebootRequired) {
            mIsRATCheckedOnce = true
            ratLogin("login_call")
        } else {
            handleErrorNavigation(
                StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE,
                StateManagerConstants.EC_EX_CTP_NOT_CONNECTED_TO_SSID, WOBAAPITypes.WOBA_LCA_LOGIN,
                "",
                screenMapEntry.screenId.alias
            )
        }
    }

    /**
     * A successful RAT login continues exactly like a successful LCA login.
     */
    fun handleRatSuccess() {
        handleLCALoginResponse()
    }

    /**
     * A RAT login failure goes straight to the error screen with the same LCA retry type.
     */
    fun handleLCARATError() {
        handleErrorNavigation(
            StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE,
            StateManagerConstants.EC_EX_CTP_LCA_LOGIN_TO_ROUTER_FAILED, WOBAAPITypes.WOBA_LCA_LOGIN,
            "",
            screenMapEntry.screenId.alias
        )
    }

    /**
     * Keys depend on is_OBA_Completed. The node's current call, which must be non-null, becomes
     * the retry type.
     */
    private fun errorMultipleDeviceFound(node: WobaApiCallRecordNode) {
        var erroExpeciton: String = StateManagerConstants.CONNECTION_SERVICE_ERROR
        var errorCode: String = StateManagerConstants.EC_CSE_DUPLICATE_DEVICE_FOUND

        if (StateManagerConstants.is_OBA_Completed) {
            erroExpeciton = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
            errorCode = StateManagerConstants.EC_EX_CTP_DUPLICATE_DEVICE_FOUND
        }

        handleErrorNavigation(erroExpeciton, errorCode, node.currentCall!!, "", screenMapEntry.screenId.alias)
    }

    /**
     * Only cancels the scanning runnable and logs; the node argument is not read.
     */
    fun disableNetworkSwtich(wobaApiCallRecordNode: WobaApiCallRecordNode) {
        view!!.removeUiCallback(HandlerHolder.SCANNING_HANDLER)
        LoggerUtil.loggerErrorResponse("ObConnectToNetworkFragment", "disableNetworkSwtich")

    }


    /**
     * Handles three scan error codes; any other code is ignored. For "not found" and "scan
     * failed", nothing happens when isNeedToCheckSSID is false. If the phone is already on the
     * required SSID, the flow continues with the client setup despite the scan error.
     */
    fun handleScanningError(errorResp: ResponseModel, wobaApiCallRecordNode: WobaApiCallRecordNode, isNeedToCheckSSID: Boolean) {

        when (errorResp.wifiConnectionError) {
            WiFiConnectionError.CONNECTION_FAILED_SCAN_WIFI_NOT_FOUND.value -> {
                LoggerUtil.loggerErrorResponse(
                    "ObConnectToNetworkFragment",
                    "WiFiConnectionError.CONNECTION_FAILED_SCAN_WIFI_NOT_FOUND"
                )
                if(!isNeedToCheckSSID) {
                    return
                }
                if (view!!.isConnectedToReqSSID()) {
                    view!!.fetchNetworkClient(
                        wobaApiCallRecordNode
                    )
                } else if (mIsInForeGround) {
                    errorNoDeviceFound(
                        errorResp,
                        wobaApiCallRecordNode
                    )
                    view!!.removeUiCallback(HandlerHolder.SCANNING_HANDLER)
                } else {
                    errorManualConnect()
                    view!!.removeUiCallback(HandlerHolder.SCANNING_HANDLER)
                }
            }

            WiFiConnectionError.CONNECTION_FAILED_SCAN_WIFI_FAILED.value -> {
                LoggerUtil.loggerErrorResponse(
                    "ObConnectToNetworkFragment",
                    "WiFiConnectionError.CONNECTION_FAILED_SCAN_WIFI_FAILED"
                )
                if(!isNeedToCheckSSID) {
                    return
                }
                // A failed scan has no foreground check. It either proceeds when the phone is on
                // the required SSID or shows the manual-connect error.
                view?.let {
                    if (view!!.isConnectedToReqSSID()) {
                        view!!.fetchNetworkClient(
                            wobaApiCallRecordNode
                        )
                    } else {
                        errorManualConnect()
                        view?.let {
                            view?.removeUiCallback(HandlerHolder.SCANNING_HANDLER)
                        }
                    }
                }
            }
            // Duplicate devices are not gated by isNeedToCheckSSID. Scanning is cancelled, and
            // errorMultipleDevice chooses between an SSID check and the error screen.
            WiFiConnectionError.DUPLICATE_DEVICE_FOUND_ERROR.value -> {
                LoggerUtil.loggerErrorResponse(
                    "ObConnectToNetworkFragment",
                    "WiFiConnectionError.DUPLICATE_DEVICE_FOUND_ERROR"
                )
                view?.let {
                    view?.removeUiCallback(HandlerHolder.SCANNING_HANDLER)
                    errorMultipleDevice(wobaApiCallRecordNode)
                }
            }
        }

    }

    fun callCustomerSupport(mErrorKey: String) {
        navigationListener!!.callCustomerSupport(mErrorKey)
    }

    fun updateConnectedSSID(ssid: String) {
        model!!.updateConnectedSSID(ssid)
    }

    /**
     * Stops the view's WAN counter. stopWanCounter below stops the model's counter, and
     * handleErrorNavigation uses that one.
     */
    private fun stopErrorRunningCounter() {
        view!!.stopWanCounter()
    }

    fun stopWanCounter() {
        model!!.stopWanCounter()
    }

    fun handleConnectedSSID(connectedSSID: String) {
        this.mConnectedSSID = connectedSSID
    }

    /**
     * Logs out with the stored session key, or "" if none is stored, tagging the request with the
     * given call type.
     */
    fun doLogOut(lastCall: WOBAAPITypes) {
        val sKey = Hawk.get(Const.WOBA_SESSION_KEY, "")
        model!!.doLogOut(sKey, lastCall)
    }

    fun stopConnectCallBacks() {
        model!!.disconnectAutoConnect()
    }

    /**
     * Requests the software update status with the stored session key; the 0L and the screen tag
     * are passed as they stand. The answer is expected at handleFirmwareCheckResponse.
     */
    private fun getFirmwareVersion() {
        val sKey = Hawk.get(Const.WOBA_SESSION_KEY, "")
        model!!.getFirmwareDetail(
            sKey,
            0L,
            "check_firmware_fragment",
            WOBAAPITypes.GET_SW_UPDATE_STATUS
        )
    }

    fun handleFirmwareCheckResponse(
        firmwareCheckResponse: SwUpdateStatusModelResponce,
        wOBAType: WobaApiCallRecordNode
    ) {
        // dateStatus is null if the response has no device info. Outside the model-specific
        // branch, a null status or version leads to the connection-error check below.
        val dateStatus: DateStatus? = firmwareCheckResponse.mDeviceInfo?.getdateStatus
        val selectedModelName : String = Hawk.get(Const.SELECTED_MODEM)
        LoggerUtil.loggerCustomResponse("Device Type",selectedModelName)
        // For one specific selected model the version check is skipped. The stomp flag is set to
        // true and provisioning starts at once.
        if (Hawk.get<String>(Const.SELECTED_MODEM) == "WC4T") {
            LoggerUtil.loggerCustomResponse("ObConnectToNetwork DASH Specific Call",dateStatus.toString())
            Hawk.put("key_stomp_set_already",true)
            setProvisionInfo()
        }else{
            // A known version is stored under "current_firmware". If the stomp URL check accepts
            // it, provisioning runs. Otherwise the flag is set to false and the flow goes to the
            // device-mode step, choosing between skipping POST_DEVICE_MODE and sending it by
            // mIsAlreadyMainAp.
            if (dateStatus?.currentVersion != null) {
                val currentVersionModem = dateStatus!!.currentVersion!!;
                Hawk.put("current_firmware",currentVersionModem)
                LoggerUtil.loggerCustomResponse(
                    "firmwareVersion :: handleFirmwareCheckResponse:-",
                    dateStatus.currentVersion.toString()
                )
                if (ArrisUtils.stompUrlCheck(currentVersionModem)) {
                    Hawk.put("key_stomp_set_already",true)
                    setProvisionInfo()
                }else{
                    Hawk.put("key_stomp_set_already",false)
                    if (mIsAlreadyMainAp) {
                        handleSuccessSetDeviceMode()
                    } else {
                        setDeviceModeToMainAp()
                    }
                }
            } else {
                Hawk.put("key_stomp_set_already",false)
                view!!.checkConnectionAndShowError(wOBAType)
            }
        }
    }

    /**
     * Always sends "MAINAP", unlike the POST_DEVICE_MODE branch in handleLoginSuccessResponse,
     * which picks the mode from is_OBA_Completed.
     */
    private fun setDeviceModeToMainAp() {
        val sKey = Hawk.get(Const.WOBA_SESSION_KEY, "")
        model!!.setDeviceMode(
            sKey,
            "MAINAP",
            WOBAAPITypes.POST_DEVICE_MODE
        )
    }

    /**
     * Logs the selected model and any stored firmware version, then posts provisioning info as
     * POST_RAT_INFO with the stored session key if a model is attached.
     */
    private fun setProvisionInfo() {
        LoggerUtil.loggerRequest(
            "ObConnectToNetworkPresenter",
            "production:::" + Hawk.get<String>(Const.SELECTED_MODEM)
        )
        if (Hawk.contains("current_firmware")) {
            LoggerUtil.loggerRequest(
                "ObConnectToNetworkPresenter",
                "Firmware Version = " + Hawk.get("current_firmware", "")
            )
        }
        val mSKey = Hawk.get(Const.WOBA_SESSION_KEY, "")
        model?.let {
            it.setProvisioningInfo(mSKey, WOBAAPITypes.POST_RAT_INFO)
        }
    }

    /**
     * After provisioning succeeds, a device already in main AP mode goes straight to the internet
     * step; any other device is first set to MAINAP.
     */
    fun handleSuccessProvisioningInfo() {
        if (mIsAlreadyMainAp) {
            handleSuccessSetDeviceMode()
        } else {
            setDeviceModeToMainAp()
        }
    }

    fun errorSettingBHInfo(response: DMKErrorResponse?) {

    }

    /**
     * Re-arms handleErrorNavigation so that the next error loads its fragment again.
     */
    fun resetErrorCounter() {
        mIsErrorCalled = false
    }

    fun appIsInForeGround(isInForeGround: Boolean) {
        mIsInForeGround = isInForeGround
    }

    /**
     * Passes null to the view when no error model is stored or it has no help URL.
     */
    fun handleHelpDialog() {
        view!!.openHelpDialog(mGenericErrorCharactersticModel?.helpUrl?.helpUrl)
    }

    /**
     * Looks up this screen's onboarding config for the stored selected model. The view is updated
     * only when a matching entry exists.
     */
    fun getOnBoardingDetails(screenName: String) {
        val selectedModelName = Hawk.get<String>(Const.SELECTED_MODEM)
        Log.e("ProductModel", "$selectedModelName ")
        val onBoardingDetailData: OnboardingScreenDetailModel? = ArrisApplication.getInstance()
            .getAppConfigManager()
            .findScreen(
                screenName,
                AppConfigType.ONBOARDING,
                selectedModelName
            )

        onBoardingDetailData?.let {
            view!!.uiChanges(it)
        }
    }

    /**
     * Same lookup as getOnBoardingDetails, but in the satellite onboarding config.
     */
    fun getSatOnBoardingDetails(screenName: String) {
        val selectedModelName = Hawk.get<String>(Const.SELECTED_MODEM)
        Log.e("ProductModel", "$selectedModelName ")
        val onBoardingDetailData: OnboardingScreenDetailModel? = ArrisApplication.getInstance()
            .getAppConfigManager()
            .findScreen(
                screenName,
                AppConfigType.SATELLITE_ONBOARDING,
                selectedModelName
            )

        onBoardingDetailData?.let {
            view!!.uiChanges(it)
        }
    }

}
