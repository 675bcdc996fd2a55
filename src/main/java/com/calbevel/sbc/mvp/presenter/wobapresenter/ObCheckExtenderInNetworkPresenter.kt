/*
 * Runs the onboarding step that waits for a new extender to show up on the home network and then
 * switches off its onboarding radios. Polling enters through networkMapAllApi or hostAllApi and
 * first passes a WAN status check in getDeviceStatusAll. The host list must then report the
 * extender as active three times before turnOfWifiEmitting sends the turn-off request, and a
 * network map response flagged "current" is then checked for obComplete. An expired session is
 * renewed through RAT or LCA login, and the interrupted call is replayed by its name. Failures
 * build an ErrorKeyParcelable for ObCheckExtenderErrorFragment, where handleDisplay and
 * handleRetryFun use the shared StateManagerConstants.mCharKeyMap counter to move from a plain
 * retry to troubleshooting, the firmware screen or finishing later.
 */
package com.calbevel.sbc.mvp.presenter.wobapresenter

import android.os.Handler
import android.text.TextUtils
import android.util.Log

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import com.android.cloudmodule.constants.ApiConstants
import com.android.cloudmodule.api.request.EcoDeviceListRequest
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.aws.responses.SignInResponse
import com.android.cloudmodule.model.NetworkDetails
import com.android.dmkmodule.models.obaModels.request.OBTurnOffOBARequestModel
import com.android.dmkmodule.models.obaModels.request.TurnOffOBA
import com.android.dmkmodule.models.response.DeviceStatusResponseModel
import com.android.dmkmodule.models.response.HostsResponseModel
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.android.dmkmodule.models.response.RouterClassModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.utils.DMKConst
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.calbevel.sbc.models.woba.WobaApiCallRecordNode
import com.calbevel.sbc.mvp.model.wobamodel.ObCheckExtenderInNetworkModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.wobaview.ObCheckExtenderInNetworkView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.ui.screenmap.ScreenMapEntry
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.woba.fragment.ObCheckExtenderErrorFragment
import com.calbevel.sbc.woba.fragment.ObCheckExtenderFirmwareFragment
import com.calbevel.sbc.woba.fragment.ObCheckExtenderInNetworkFragment
import com.orhanobut.hawk.Hawk

/**
 * Every field below lives as long as the presenter, so counters such as hostSatelliteCount,
 * turnOffWifiCount and mListCount carry over between polls and retries unless code here resets
 * them.
 */
class ObCheckExtenderInNetworkPresenter : BasePresenter<ObCheckExtenderInNetworkModel, ObCheckExtenderInNetworkView>() {


    /**
     * Set to true by handleDisplay when the same characteristic key is shown again and has
     * troubleshoot steps; handleRetryFun then picks the firmware screen or completeOnBoardingLater
     * instead of a plain reload.
     */
    private var mIsTroubleShoot: Boolean = false
    /**
     * Characteristic key of the error on screen. It keeps its previous value when handleDisplay
     * receives empty key lists.
     */
    private var mCharKey: String = ""
    /**
     * Recovery type read from errorType[0], which is the recoveryKey argument of
     * handleErrorNavigation; handleRetryFun branches on it.
     */
    private var mRecovery: String = ""
    private var mNumberOfTries = NoOfTries.DEFAULT_TRIES.value
    /**
     * Both this field and mScreenMap take screenType[0]. mScreenMap decides which screen a
     * GET_WAN_STATUS retry returns to.
     */
    private var mScreenType: String = ""
    /**
     * True once host list polling has timed out. Only then does a host list without an active
     * extender become an error rather than a wait for the next poll.
     */
    private var mIsTimmerFinished: Boolean = false
    /**
     * Network map counterpart of mIsTimmerFinished, read by successNetworkMapAll and
     * handleNetworkMappError.
     */
    private var mIsTopologyTimerFinished: Boolean = false
    /**
     * Recomputed for every network map response. It ends true only when the stored serial matched
     * in a response that was not a "current" check.
     */
    private var mIsExtenderInNetwork: Boolean = false
    private var mScreenMap: String = ""
    /**
     * Counts active sightings of the extender across host list responses. An inactive sighting
     * resets it to 0, while a response that lacks the extender leaves it unchanged.
     */
    private var hostSatelliteCount = 0
    /**
     * Number of turn-off retries already made after errors; errorTurningOffBLE resets it to 0 when
     * it gives up.
     */
    private var turnOffWifiCount = 0

    /**
     * Retries left while obComplete is false. Starting from 3, the negative answers take it to 2,
     * 1, 0 and -1 with a retry each, so the fifth negative answer (seen at -1) opens the error
     * screen.
     */
    private var mListCount = 3
    /**
     * Delay in milliseconds before checkObConnectionState re-queries the network map.
     */
    private val TURNOFF_CALL_TIMING = 5000L
    /**
     * Delay in milliseconds before the turn-off request is resent while obComplete is still false.
     */
    private val RETRY_TURNOFF_CALL_TIMING = 10000L

    /**
     * Called after a successful RAT or LCA login. apiType names the call that was interrupted.
     * Network map and host list names go back through getDeviceStatusAll, so the WAN status is
     * checked again before the replay, while the turn-off name resends the turn-off request
     * directly.
     */
    override fun showLoginResponse(response: Any?, apiType: String?) {
        LoggerUtil.loggerResponse("Response", "last request:- $apiType and mCallType=  $mCallType")
        // The SSID is written to Hawk only on the LCA login path.
        if (mCallType == "LCA") {
            view?.updateSSIDToHawk()
        }
        LoggerUtil.loggerResponse("Response", "last request")
        if (response != null) {
            // The response must be a LoginResponse; any other non-null type makes this cast throw
            // a ClassCastException.
            updateLCAToken((response as LoginResponse).mToken)
            if (apiType == WOBAAPITypes.EX_GET_NETWORK.value
                    || apiType == WOBAAPITypes.EX_GET_NETWORK_SECOND_CALL.value
                    || apiType == "networkMapAllApiCall") {
                getDeviceStatusAll("networkMapAllApiCall")
            } else if (apiType == WOBAAPITypes.EX_HOST_ALL.value
                    || apiType == WOBAAPITypes.EX_HOST_SECOND_CALL_ALL.value
                    || apiType == "getHostAllApiCall") {

                getDeviceStatusAll("getHostAllApiCall")

            } else if (apiType == WOBAAPITypes.LCA_TURN_OFF_WIFI.value){
                turnOfWifiEmitting()
            }
        }
    }

    /**
     * A failed RAT login is retried once through LCA with the same lastCall. Because mCallType is
     * then "LCA", a second failure falls into the error branch instead of looping.
     */
    override fun showLoginErrorResponse(errorResponse: String?, lastCall: String) {
        LoggerUtil.loggerErrorResponse("Response :- ", "lcaLogin::Error LastCall-  $lastCall and mCallType=  $mCallType")
        if(mCallType == "RAT"){
            mCallType = "LCA"
            onBoardingLcaLogin(lastCall)
        }else{
            LoggerUtil.loggerErrorResponse("Response :- ", "lcaLogin::Error "+mCallType)
            // All polling is stopped first so that no timer tick starts a new request while the
            // error screen loads.
            view.removeNetworkAllTimer()
            view.removeHostAllTimmer()
            view.haltTimer()
            // Each network map name cancels the map call and reports RAT_GET_NETWORK, and each
            // host list name cancels the host call and reports RAT_HOST_ALL. handleRetryFun later
            // maps these to a fragment reload carrying sat_retry_type.
            if (lastCall == WOBAAPITypes.EX_GET_NETWORK.value) {
                model.cancelNetworkMapAll()
                ratErrorCase(WOBAAPITypes.RAT_GET_NETWORK.value)

            } else if (lastCall == WOBAAPITypes.EX_GET_NETWORK_SECOND_CALL.value) {
                model.cancelNetworkMapAll()
                ratErrorCase(WOBAAPITypes.RAT_GET_NETWORK.value)

            } else if (lastCall == "networkMapAllApiCall") {
                model.cancelNetworkMapAll()
                ratErrorCase(WOBAAPITypes.RAT_GET_NETWORK.value)

            } else if (lastCall == WOBAAPITypes.EX_HOST_ALL.value) {
                model.CancelHostAllCall()
                ratErrorCase(WOBAAPITypes.RAT_HOST_ALL.value)

            } else if (lastCall == WOBAAPITypes.EX_HOST_SECOND_CALL_ALL.value) {
                model.CancelHostAllCall()
                ratErrorCase(WOBAAPITypes.RAT_HOST_ALL.value)
            } else if (lastCall == "getHostAllApiCall") {
                model.CancelHostAllCall()
                ratErrorCase(WOBAAPITypes.RAT_HOST_ALL.value)
            } else if (lastCall == WOBAAPITypes.LCA_TURN_OFF_WIFI.value){
                ratErrorCase(WOBAAPITypes.LCA_TURN_OFF_WIFI.value)
            } else {
                // Any unrecognised lastCall is reported as a network map failure.
                ratErrorCase(WOBAAPITypes.RAT_GET_NETWORK.value)
            }
        }
    }
    /**
     * Requests the account details with the auth token stored in Hawk. Nothing happens when no
     * model is attached.
     */
    fun writeFriendlyNameQuery(dbHelper: DBHelper) {
        if (model != null) {
            var token = Hawk.get<String>("key_auth_token")
            model.getAccountInfo(token, "https://api.example",ArrisUtils.endPointAccountDetails, "GET",
                    dbHelper)
        }
    }

    /**
     * An expired token shows up as a name equal to tokenExpiredMessage. The session is then
     * renewed with "writeFriendlyNameQuery" as the step to repeat; otherwise the hostname is saved
     * under the selected router category and the friendly names are pushed.
     */
    fun handleGetAccountInfoResp(responseData: NetworkDetails, dbHelper: DBHelper) {
        if (responseData.name == ApiConstants.tokenExpiredMessage){
            getAwsSession("writeFriendlyNameQuery",dbHelper)
        }
        else{
            NetworkMapDBOperations.saveInDb(dbHelper, responseData.hostname, ArrisUtils.getSelectedRouterCategory())
            updateAddFriendlyName(dbHelper)

        }
    }

    /**
     * Signs in with the stored email and generated password, each defaulting to an empty string,
     * and passes lastCall along so the caller can tell which step to repeat.
     */
    fun getAwsSession(lastCall:String,dbHelper: DBHelper){
        val emailID = Hawk.get("KEY_EMAIL_ID", "") as String
        val genPass = Hawk.get("KEY_GENERATED_PASSWORD", "") as String
        model.getAWSSession(emailID, genPass, lastCall, dbHelper)
    }
    /**
     * Builds the PATCH body from the friendly names in the database. friendlyNames is left
     * untouched when the query returns null or an empty list, and null entries are dropped.
     */
    fun updateAddFriendlyName(dbHelper: DBHelper) {

        var updateAddFriendlyName = EcoDeviceListRequest()
        var result = NetworkMapDBOperations.returnFriendlyNamesForUpdate(dbHelper)
        if(null != result && result.isNotEmpty())updateAddFriendlyName.friendlyNames = ArrayList(result.filterNotNull())
        updateAddFriendlyName.ssoEncryptedPassword = Hawk.get<String>("encryption_password")
        updateAddFriendlyName.ssoKey = Hawk.get<String>("encryption_key")
        // Requires a SignInResponse stored under key_signin_response; the cast fails if the key
        // holds anything else.
        val signInVal = Hawk.get<Any>("key_signin_response")
               as SignInResponse

        // When offline, the PATCH is skipped and the update is treated as finished.
        if (!view.isNetworkAvailable()) {
            friendlyNameUpdated()
        } else {
            model.updateAddFriendlyName(signInVal.tokenId,
                 "https://api.example", ArrisUtils.endPointPatchAccountDetail, "PATCH", updateAddFriendlyName, dbHelper)
        }
    }
    /**
     * Uses the same expired-token check as handleGetAccountInfoResp, but repeats the step named
     * "updateAddFriendlyName".
     */
    fun handleUpdateAddFriendlyName(responseData: NetworkDetails, dbHelper: DBHelper) {
        if (responseData.name == ApiConstants.tokenExpiredMessage) {
            getAwsSession("updateAddFriendlyName", dbHelper)
        } else {
            friendlyNameUpdated()
        }
    }

    /**
     * Starts one network map poll. The empty state string in the model call marks a polling
     * request, as opposed to the "current" check made after turn-off.
     */
    fun getNetworkMapAll(isTopologyTimerFinshed: Boolean) {
        mIsTopologyTimerFinished = isTopologyTimerFinshed
        mNumberOfTries = NoOfTries.NO_RETRIES.value
        val lcaUserName = Hawk.get<String>("KEY_LCA_EMAIL_ID")
        val lcaPassword = Hawk.get<String>("KEY_LCA_PASSWORD")
        val currentToken = UserDetailsUtils.retrieveToken()
        val wOBAType = WobaApiCallRecordNode()
        wOBAType.currentCall = WOBAAPITypes.EX_GET_NETWORK
        // The record is always tagged EX_GET_NETWORK here; handleNetworkMappError may retag it as
        // the second call when the error is built.
        model?.getNetworkMapAll(lcaUserName, lcaPassword, currentToken, wOBAType, "")

    }

    /**
     * Handles both uses of the network map. For a polling response (networkCheck other than
     * "current"), finding the stored serial means the extender is in the network. For a "current"
     * response, the matched entry's obComplete decides between success, retry and error.
     */
    fun successNetworkMapAll(networkResponse: NetWorkMapAllResponse, wOBAType: WobaApiCallRecordNode, networkCheck: String) {
        val mListClass: List<RouterClassModel>? = networkResponse.routerClassList
        var mCurrentSerialNo: String? = Hawk.get(Const.KEY_CURRENT_SERIAL_NO)
        var data: Boolean = false
        mIsExtenderInNetwork = false
        // A null router list skips the loop, so the response counts as "not found".
        mListClass?.let {

            Log.e("ErrorTable", "NetWorkMapAllResponse:- $networkResponse")

            LoggerUtil.loggerRequest("getNetworkMapAll", "NetWorkMapAllResponse:- " + networkResponse
                    + " , Current Serial Number :- " + mCurrentSerialNo)

            for (mListValue in mListClass) {

                mIsExtenderInNetwork = false
                Log.d("L::Status", mListValue.obComplete.toString() + "")

                // The extender is matched by the serial number stored under KEY_CURRENT_SERIAL_NO;
                // the first match ends the loop.
                if (mListValue.serialNum == mCurrentSerialNo) {
                    data = mListValue.obComplete
                    LoggerUtil.loggerRequest("getNetworkMapAll", "Serial Number Matched " + mListValue.serialNum)

                    // A match in a polling response stops the network map timer and call and sets
                    // SATELLITE_ON_BOARD. A "current" response only records obComplete.
                    if (networkCheck != "current") {
                        mIsExtenderInNetwork = true
                        Hawk.put("SATELLITE_ON_BOARD", true)
                        view.removeNetworkAllTimer()
                        model.cancelNetworkMapAll()
                    }
                    // The matching response is saved to the database in both cases.
                    NetworkMapDBOperations.saveInDb(view.getDBHelper(), networkResponse,
                            "key_router_selectiontype")
                    break

                }
            }
        }

        // After the extender is found, the host list step starts 60 seconds later, provided a
        // model is still attached.
        if (mIsExtenderInNetwork) {
            Handler().postDelayed({
                model?.let {
                    view.handleHostAllHandler()
                }
            }, 60000)
        } else {
            // A polling response without the extender is an error only after the topology timer
            // has finished; before that, the next poll is awaited.
            if (mIsTopologyTimerFinished && networkCheck != "current") {
                handleNetworkMappError(wOBAType)
            } else if(networkCheck == "current") {
                // In a "current" response, a missing serial leaves data false and is handled like
                // obComplete being false.
                if (data) {
                    successBLEResp()
                } else if(!data &&  mListCount < 0 ) {
                    LoggerUtil.loggerRequest("turnOffWifi", "ObComplete :- " + data)
                    handleErrorNavigation("2200-2299",
                            "0000-2217",
                            WOBAAPITypes.LCA_TURN_OFF_WIFI.value, "",
                            screenMapEntry.screenId.alias)
                }
                else if(!data){
                    // Extender has not completed onboarding yet: retry the turn-off call later
                    mListCount--
                    Handler().postDelayed({
                        LoggerUtil.loggerRequest("turnOffWifi", "turnoff retry")
                        turnOfWifiEmitting()
                    }, RETRY_TURNOFF_CALL_TIMING)
                } else {
                    LoggerUtil.loggerRequest("turnOffWifi","ObComplete Error")
                    handleErrorNavigation("2200-2299",
                            "0000-2217",
                            WOBAAPITypes.LCA_TURN_OFF_WIFI.value, "",
                            screenMapEntry.screenId.alias)
                }
            }
        }
    }
    /**
     * Sends the turn-off request that sets offBLE and offWIFI to "1" on the extender at
     * mExtenderIpAddress. It signs in with the account email and generated password, not the LCA
     * credentials. Callers are the third host sighting, a login replay, the obComplete retry and
     * errorTurningOffBLE.
     */
    fun turnOfWifiEmitting(){
        val emailId: String = Hawk.get("KEY_EMAIL_ID", "") as String
        val generatedPassword: String = Hawk.get("KEY_GENERATED_PASSWORD", "") as String
        val token: String = UserDetailsUtils.retrieveToken()
        val obTurnOffRequest = OBTurnOffOBARequestModel()
        obTurnOffRequest.opertype = DMKConst.TAG_MODIFY
        obTurnOffRequest.HNEIPADDRESS = mExtenderIpAddress
        val obTurnOffModel = TurnOffOBA()
        obTurnOffModel.offBLE = "1"
        obTurnOffModel.offWIFI = "1"
        obTurnOffRequest.turnoffOBA = obTurnOffModel
        LoggerUtil.loggerRequest("turnOffWifi", "Calling turnoffWifi")
        Log.d("kun::Status", "Calling Turn Off")
        model?.turnOfBLE(emailId, generatedPassword, token, obTurnOffRequest)
    }
    /**
     * Reached when a "current" network map shows obComplete true; the view decides the next step.
     */
    fun successBLEResp(){
        LoggerUtil.loggerRequest("turnOffWifi","Success Obcomplete")
        view?.handleTurnOffCall()
    }

    fun getTurnOffWifiCount():Int{
        return turnOffWifiCount
    }
    fun setTurnOffWifiCount(value:Int){
        turnOffWifiCount = value
    }

    /**
     * Retries a failed turn-off. With the counter at 0, 1 and 2 it increments and resends, so
     * three retries are made; the fourth failure, seen at 3, resets the counter and opens the
     * error screen. Nothing happens without a view.
     */
    fun errorTurningOffBLE(response:DMKErrorResponse?){
        view?.let {
            if (getTurnOffWifiCount() < 3) {
                val incrmented = getTurnOffWifiCount() + 1
                setTurnOffWifiCount(incrmented)
                turnOfWifiEmitting()
            } else {
                setTurnOffWifiCount(0)
                handleErrorNavigation("2200-2299",
                        "0000-2217",
                        WOBAAPITypes.LCA_TURN_OFF_WIFI.value, "",
                        screenMapEntry.screenId.alias)
            }
        }
    }


    /**
     * Entry for a host list poll after the WAN check; it resets the try count before fetching.
     */
    fun getHostAll(isTimerFinished: Boolean) {
        mNumberOfTries = NoOfTries.NO_RETRIES.value
        fetchHostAll(isTimerFinished)
    }

    /**
     * The timer flag is stored even when no request is made. A request needs both LCA keys in Hawk
     * and a model.
     */
    fun fetchHostAll(isTimerFinished: Boolean) {
        mIsTimmerFinished = isTimerFinished
        if (model != null && Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD")) {
            val wOBAType = WobaApiCallRecordNode()
            wOBAType.currentCall = WOBAAPITypes.EX_HOST_ALL
            // nextCall names the turn-off as the step that follows a successful host list.
            wOBAType.nextCall = WOBAAPITypes.LCA_TURN_OFF_WIFI

            model.getAllHosts(Hawk.get("KEY_LCA_EMAIL_ID", ""), Hawk.get("KEY_LCA_PASSWORD", ""), UserDetailsUtils.retrieveToken(), wOBAType)
        }
    }

    fun getHostSatelliteCount():Int{
        return hostSatelliteCount
    }
    fun setHostSatelliteCount(value:Int){
        hostSatelliteCount = value
    }

    /**
     * Looks for the extender in the host list by host name "mAX-Ext-" plus the stored serial, or
     * by the backhaul MAC compared without case. With the serial "123", the name checked is
     * "mAX-Ext-123". Three active sightings are needed before the radios are switched off.
     */
    fun showApisSuccessResponse(hostsResponseModel: HostsResponseModel,wOBAType: WobaApiCallRecordNode){
        var rootId = ""
        if (Hawk.contains(Const.KEY_CURRENT_SERIAL_NO))
            rootId = Hawk.get<String>(Const.KEY_CURRENT_SERIAL_NO, "")
        var satelliteMacAddress = ""
        if (Hawk.contains("max_wifi_mac_bh")) {
            satelliteMacAddress = Hawk.get<String>("max_wifi_mac_bh", "")
        }
        var satId: String = "mAX-Ext-"+rootId

        val hostsList = hostsResponseModel.hostsList
        if (hostsList != null) {
            for (list in hostsList.filterNotNull()) {
                Log.d("ErrorTable", "hostList:-" + hostsList.toString())
                LoggerUtil.loggerResponse("hostList", hostsList.toString())
                // active must be exactly "1"; a null active value counts as neither active nor
                // inactive.
                if ((list.hostName.equals(satId) || satelliteMacAddress.equals(list.macAddress,
                                ignoreCase = true)) && (list.active != null && list.active.equals("1"))) {
                    // The extender is taken as online once it was seen active three times
                    hostSatelliteCount += 1
                    // Only the sighting that brings the count to exactly 3 stops polling, records
                    // the extender's IP and sends the turn-off; later sightings push the count
                    // past 3 without triggering again.
                    if (hostSatelliteCount == 3) {
                        view.removeHostAllTimmer()
                        model.CancelHostAllCall()
                        mExtenderIpAddress = list.ipAddress.toString()
                        turnOfWifiEmitting()
                    }

                    mNumberOfTries = 0
                    // Returning on the first active match skips the timer-finished check below, so
                    // a response that shows the extender never becomes an error.
                    return
                } else {
                    if ((list.hostName == satId || satelliteMacAddress.equals(list.macAddress, ignoreCase = true))
                            && (list.active != null && list.active == "0")) {
                        // An inactive sighting restarts the count, so the three sightings must
                        // come after the last report of the extender as inactive.
                        this.hostSatelliteCount = 0
                    }
                }
            }

            // Reached only when no host in the list was the active extender; the error is raised
            // only once the host timer has finished.
            if (mIsTimmerFinished) {
                handleHostAllErrorCase(wOBAType)
            }
        }
    }


    /**
     * Stops the timers and the network map call, then opens the error fragment with one entry per
     * list. recoveryKey is stored in errorType, which handleDisplay reads back as mRecovery, and
     * errorKey is stored in errorRecovery.
     */
    fun handleErrorNavigation(serviceKey: String, charactersticKey: String, recoveryKey: String,
                              errorKey: String,screeType: String) {
        view?.removeNetworkAllTimer()
        view?.removeHostAllTimmer()
        model?.cancelNetworkMapAll()
        view?.haltTimer()
        view.showProgress(false)
        val mKeyObj = ErrorKeyParcelable()
        mKeyObj.localServicesKeys.add(serviceKey)
        mKeyObj.localCharactersticKeys.add(charactersticKey)
        mKeyObj.errorType.add(recoveryKey)
        mKeyObj.errorRecovery.add(errorKey)
        mKeyObj.customMessage.add("")
        mKeyObj.keyRequest.add("")
        // Every error built here is marked "hard_error".
        mKeyObj.isNeededToShow.add("hard_error")
        mKeyObj.screenType.add(screeType)
        val errorfragment: Fragment = ObCheckExtenderErrorFragment()
        val bundle = bundleOf("keyErrorValues" to mKeyObj)
        errorfragment.arguments = bundle
        // The false argument is passed unchanged to loadFragment for every error screen opened
        // here.
        navigationListener.wifiOnboardingNavigation.loadFragment(errorfragment, false)

    }

    /**
     * Error text and troubleshoot data for mCharKey, filled by handleDisplay and read by the
     * troubleshoot and help actions.
     */
    private var mGenericErrorCharactersticModel: GenericErrorCharactersticModel? = null
    /**
     * Fills the error screen from the parcelable built by handleErrorNavigation. Only the first
     * entry of each list is used.
     */
    fun handleDisplay(errorKeyParcelable: ErrorKeyParcelable) {

        var mServicesKey = ""

        // Keys are read only when both key lists have entries; otherwise the keys from the
        // previous call stay in use.
        if(errorKeyParcelable.localServicesKeys.size > 0 && errorKeyParcelable.localCharactersticKeys.size > 0){
            mServicesKey = errorKeyParcelable.localServicesKeys[0]
            mCharKey = errorKeyParcelable.localCharactersticKeys[0]

            if(errorKeyParcelable.screenType.size > 0) {
                mScreenMap = errorKeyParcelable.screenType[0]
            }

            // The keys are persisted in Hawk so they stay available outside this presenter
            // instance.
            Hawk.put("key_woba_error_service",mServicesKey)
            Hawk.put("key_woba_error_character",mCharKey)
            Hawk.put("key_woba_error_screen_type", mScreenMap)
        }


        if (view != null) {
            view?.setErroCode(mCharKey)
        }

        // Both keys must be non-empty and the service model loaded. The !! throws when the service
        // has no model for this characteristic.
        if (!mServicesKey.isEmpty() && !mCharKey.isEmpty() && StateManagerConstants.wobaGenericErrorServiceModel != null) {
            mGenericErrorCharactersticModel = StateManagerConstants.wobaGenericErrorServiceModel?.getRespectiveMode(mServicesKey, mCharKey)!!
            mGenericErrorCharactersticModel?.let {
                if (errorKeyParcelable.errorType.size > 0) {
                    mRecovery = errorKeyParcelable.errorType[0]
                    Hawk.put("key_woba_error_recovery_type", mRecovery)

                    // Session, network map, host list and turn-off recoveries pass false to
                    // handleViewVisibility; every other recovery passes true.
                    if (mRecovery == WOBAAPITypes.EX_HOST_ALL.value
                            || mRecovery == WOBAAPITypes.EX_HOST_SECOND_CALL_ALL.value
                            || mRecovery == WOBAAPITypes.RAT_HOST_ALL.value
                            || mRecovery == WOBAAPITypes.RAT_GET_NETWORK.value
                            || mRecovery == WOBAAPITypes.EX_GET_NETWORK.value
                            || mRecovery == WOBAAPITypes.EX_GET_NETWORK_SECOND_CALL.value
                            || mRecovery == WOBAAPITypes.LCA_TURN_OFF_WIFI.value) {
                        view.handleViewVisibility(false, mCharKey)
                    } else {
                        view.handleViewVisibility(true, mCharKey)
                    }

                }
                // The help icon is hidden only when the model has no helpUrl.
                it.helpUrl ?: view.hidehelpIcon()

                // App config data is applied first, and then title, description and image are
                // read; each must be non-null, or !! throws.
                ArrisUtils.populateErrorModelWithAppConfigData(it, mCharKey)
                mGenericErrorCharactersticModel?.let {
                    view.updateErrorView(it.title!!, it.description!!, it.image!!)
                    if(errorKeyParcelable.screenType.size > 0) {
                        mScreenType = errorKeyParcelable.screenType[0]
                    }
                    // retry conditions
                    if(StateManagerConstants.mCharKeyMap.containsKey(mCharKey) &&
                            StateManagerConstants.mCharKeyMap.get(mCharKey)!! >= 1 && mGenericErrorCharactersticModel?.troubleshootsteps != null){
                        mIsTroubleShoot = true
                        // Login-failure recoveries never show the troubleshoot button.
                        if (mRecovery == WOBAAPITypes.RAT_HOST_ALL.value
                                || mRecovery == WOBAAPITypes.RAT_GET_NETWORK.value) {
                            view.showTroubleShootButton(false)
                        } else {
                            view.showTroubleShootButton(true)
                        }
                    }else {
                        StateManagerConstants.mCharKeyMap.put(mCharKey, 1)
                    }
                }
            }
        }
    }

    /**
     * Needs a prior handleDisplay that found a model with troubleshoot steps; otherwise the !!
     * throws.
     */
    fun showTroubleShootScreen(){
        view.showTroubleShootScreen(mGenericErrorCharactersticModel!!.troubleshootsteps!!,mGenericErrorCharactersticModel!!.title)
    }
    /**
     * Clears the onboarding flag and the satellite count check before going home.
     */
    fun completeOnBoardingLater(){
        Hawk.put("SATELLITE_ON_BOARD",false)
        Hawk.delete("SATELLITE_COUNT_CHECK")
        navigationListener.showHome()
    }
    fun callCustomerSupport(mErrorKey: String) {
        navigationListener.callCustomerSupport(mErrorKey)
    }

    /**
     * Picks the next screen from mRecovery. Wi-Fi connection failures trigger a reconnect check,
     * and login failures reload the in-network fragment with a sat_retry_type naming the request
     * to resend. In troubleshoot mode, first-call timeouts go to the firmware screen and
     * second-call or turn-off failures end with completeOnBoardingLater. An unknown recovery only
     * hides the progress indicator.
     */
    fun handleRetryFun() {
        if (mRecovery == WOBAAPITypes.WOBA_CONNECT.value || mRecovery == WOBAAPITypes.WIFI_MISMATCH.value
            || mRecovery == WOBAAPITypes.MULTIPLE_DEVICE_FOUND.value
                    ||  mRecovery == WOBAAPITypes.WOBA_SCAN.value
            || mRecovery == WOBAAPITypes.WIFI_DISCONNECTED.value) {
            view.CheckForWifiConnect()
        }
        else if (mRecovery == WOBAAPITypes.RAT_GET_NETWORK.value) {
            val bundle = bundleOf("sat_retry_type" to "request_networkmap")
            val fragInNetwork : Fragment = ObCheckExtenderInNetworkFragment()
            fragInNetwork.arguments = bundle
            navigationListener.wifiOnboardingNavigation.loadFragment(fragInNetwork,false)
        }
        else if (mRecovery == WOBAAPITypes.RAT_HOST_ALL.value) {
            val bundle = bundleOf("sat_retry_type" to "request_topology")
            val fragInNetwork : Fragment = ObCheckExtenderInNetworkFragment()
            fragInNetwork.arguments = bundle
            navigationListener.wifiOnboardingNavigation.loadFragment(fragInNetwork,false)
        }
        else if (mRecovery == WOBAAPITypes.LCA_TURN_OFF_WIFI.value){
            if(mIsTroubleShoot){
                completeOnBoardingLater()
            }else {
                val bundle = bundleOf("sat_retry_type" to "request_wifi_turnoff")
                val fragInNetwork: Fragment = ObCheckExtenderInNetworkFragment()
                fragInNetwork.arguments = bundle
                navigationListener.wifiOnboardingNavigation.loadFragment(fragInNetwork, false)
            }
        }
        else if (mRecovery == WOBAAPITypes.EX_HOST_ALL.value||
                mRecovery == WOBAAPITypes.EX_GET_NETWORK.value) {
            if(mIsTroubleShoot){
                // Storing 2 makes the next timeout for this key use the second-call type and the
                // keys 0000-2216 or 0000-2219 in handleNetworkMappError and
                // handleHostAllErrorCase.
                StateManagerConstants.mCharKeyMap.put(mCharKey, 2)
                navigationListener.wifiOnboardingNavigation.loadFragment(ObCheckExtenderFirmwareFragment(), false)
            }else {
                navigationListener.wifiOnboardingNavigation.loadFragment(ObCheckExtenderInNetworkFragment(), false)
            }
        }
        else if (mRecovery == WOBAAPITypes.EX_HOST_SECOND_CALL_ALL.value||
                mRecovery == WOBAAPITypes.EX_GET_NETWORK_SECOND_CALL.value) {
            if(mIsTroubleShoot){
                completeOnBoardingLater()
            }else {
                navigationListener.wifiOnboardingNavigation.loadFragment(ObCheckExtenderInNetworkFragment(), false)
            }
        }else if(mRecovery == WOBAAPITypes.GET_WAN_STATUS.value){

            // A WAN failure returns to the screen it was raised on: the in-network fragment if the
            // alias matches, otherwise the firmware fragment.
            if(mScreenMap == ScreenMapEntry.MapEntry.ObCheckExtenderInNetworkFragment.alias){
                navigationListener.wifiOnboardingNavigation.loadFragment(ObCheckExtenderInNetworkFragment(), false)
            }else{
                navigationListener.wifiOnboardingNavigation.loadFragment(ObCheckExtenderFirmwareFragment(), false)
            }
        }
        else {
            view.showProgress(false)
        }
    }

    /**
     * Fetches the published version from the stored upgrade URL after pointing the DMK client at
     * the firmware host. Without a stored URL, a new firmware download is requested.
     */
    fun getSurfboardVersion() {
        if (Hawk.contains("KEY_UPGRADE_FIRMWARE_URL")) {
            NetworkUtil.dmkUrlUpgradeSatellite("https://firmware.example")
            val lastUrl: String = Hawk.get<String>("KEY_UPGRADE_FIRMWARE_URL")
            model.getSurfboardVersion(lastUrl)
        } else {
            showErrorResponse()
        }

    }
    /**
     * The reply must equal "version=" plus the stored current firmware, or the wildcard
     * "version=*". With current_firmware "2.1", the replies "version=2.1" and "version=*" start
     * the ten-second counter, and anything else requests a new download.
     */
    fun successSurfboardVersion(responseDetails: String) {
        if (Hawk.contains("current_firmware")) {
            val currentVersion = "version=" + Hawk.get<String>("current_firmware", "")
            if (responseDetails == "version=*" || currentVersion == responseDetails) {
                view?.let {
                    view.handleCounter(Const.CONST_TEN_SECONDS)
                }
            } else {
                showErrorResponse()
            }
        } else {
            showErrorResponse()
        }
    }
    fun showErrorResponse() {
        view.handleCounter(Const.CONST_FIRM_NEW_DOWNLOAD)
    }
    /**
     * Stores whether the host timer has finished, then goes through the WAN check before the host
     * list poll. Nothing happens without a view.
     */
    fun hostAllApi(isTimerStop: Boolean){
        mIsTimmerFinished = isTimerStop
        view?.let    {
            LoggerUtil.loggerRequest("Request"
                    ,"getDeviceStatusAll && HOST_ALL_API_CALL")
            getDeviceStatusAll("getHostAllApiCall")
        }
    }

    /**
     * Network map counterpart of hostAllApi.
     */
    fun networkMapAllApi(isTimerStop: Boolean) {
        mIsTopologyTimerFinished = isTimerStop
        view?.let {
            LoggerUtil.loggerRequest("Request"
                    ,"getDeviceStatusAll && getNetworkMapAll")
            getDeviceStatusAll("networkMapAllApiCall")
        }
    }

    /**
     * Login failures always use the pairing-service "unable to find home Wi-Fi" keys; only the
     * recovery type differs.
     */
    private fun ratErrorCase(type: String) {
        handleErrorNavigation(
                StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE,
                StateManagerConstants.EC_EX_CTP_UNABLE_TO_FIND_HOME_WIFI, type,
                "",screenMapEntry.screenId.alias)
    }

    /**
     * Passes null to the dialog when no error model or help URL is loaded.
     */
    fun handleHelpDialog() {
        view.openHelpDialog(mGenericErrorCharactersticModel?.helpUrl?.helpUrl)
    }

    /**
     * Sets is_OBA_Completed, then checks device status before the poll named by lastCall. With an
     * empty stored LCA user name or password, no request is sent and polling waits for the next
     * call.
     */
    fun getDeviceStatusAll(lastCall: String) {
        StateManagerConstants.is_OBA_Completed = true
        val mLcaUserName = Hawk.get<String>("KEY_LCA_EMAIL_ID", "")
        val mLcaPassword = Hawk.get<String>("KEY_LCA_PASSWORD", "")
        val currentToken = UserDetailsUtils.retrieveToken()

        if (!mLcaUserName.equals("") && !mLcaPassword.equals("")) {
            model?.getDeviceStatusAll(mLcaUserName, mLcaPassword, currentToken, lastCall)
        }
    }

    /**
     * Only a WAN status of "down" stops the flow. Any other value, a null status or a missing
     * deviceStatus continues with the poll named by lastCall.
     */
    fun handleDeviceStatusResp(deviceStatusResponse: DeviceStatusResponseModel?, lastCall: String) {

        if (deviceStatusResponse?.deviceStatus != null) {

            LoggerUtil.loggerResponse("getDeviceStatusAll", deviceStatusResponse.deviceStatus.toString())
            val deviceResponse = deviceStatusResponse.deviceStatus!!
            val deviceState: String? = deviceResponse.wanStatus?.toLowerCase()
            // The comparison is case-insensitive because the status is lowercased first, so "DOWN"
            // matches. A null state does not match.
            if (TextUtils.equals(deviceState,"down")){
                LoggerUtil.loggerResponse("getDeviceStatusAll",
                        "WAN Status DOWN")
                Log.d("WAN_check",screenMapEntry.screenId.alias +":::Down")
                view.showProgress(false)
                view.removeNetworkAllTimer()
                model.cancelNetworkMapAll()
                view.removeHostAllTimmer()
                model.CancelHostAllCall()
                // The WAN error records the current screen alias, which handleRetryFun uses to
                // return to the same screen.
                handleErrorNavigation(StateManagerConstants.EC_INTERNET_CONNECTION_PHASE,
                        StateManagerConstants.EC_ICP_SOMETHING_WENT_WRONG,
                        WOBAAPITypes.GET_WAN_STATUS.value, "",screenMapEntry.screenId.alias)
            }else {
                LoggerUtil.loggerResponse("getDeviceStatusAll", lastCall)
                Log.d("WAN_check",screenMapEntry.screenId.alias +":::up")
                if (lastCall == "networkMapAllApiCall" || lastCall == WOBAAPITypes.EX_GET_NETWORK.value
                        || lastCall == WOBAAPITypes.EX_GET_NETWORK_SECOND_CALL.value) {
                    LoggerUtil.loggerResponse("getDeviceStatusAll", "getNetworkMapAll:- "+lastCall)
                    getNetworkMapAll(mIsTopologyTimerFinished)

                } else if (lastCall == "getHostAllApiCall" || lastCall == WOBAAPITypes.EX_HOST_ALL.value
                        || lastCall == WOBAAPITypes.EX_HOST_SECOND_CALL_ALL.value) {
                    LoggerUtil.loggerResponse("getDeviceStatusAll", "getHostAll:- "+lastCall)
                    getHostAll(mIsTimmerFinished)
                }
            }
        } else {

            if (lastCall == "networkMapAllApiCall" || lastCall == WOBAAPITypes.EX_GET_NETWORK.value
                    || lastCall == WOBAAPITypes.EX_GET_NETWORK_SECOND_CALL.value) {
                LoggerUtil.loggerResponse("getDeviceStatusAll", "getNetworkMapAll Else:- "+lastCall)
                getNetworkMapAll(mIsTopologyTimerFinished)
            } else if (lastCall == "getHostAllApiCall" || lastCall == WOBAAPITypes.EX_HOST_ALL.value
                    || lastCall == WOBAAPITypes.EX_HOST_SECOND_CALL_ALL.value) {
                LoggerUtil.loggerResponse("getDeviceStatusAll", "getHostAll Else:- "+lastCall)
                getHostAll(mIsTimmerFinished)
            }
        }


    }


    /**
     * A failed status request does not block onboarding; the named poll continues as if the WAN
     * were up.
     */
    fun handleDeviceStatusErrorResponse(error: String, lastCall: String) {

        if (lastCall == "networkMapAllApiCall" || lastCall == WOBAAPITypes.EX_GET_NETWORK.value
                || lastCall == WOBAAPITypes.EX_GET_NETWORK_SECOND_CALL.value) {
            LoggerUtil.loggerResponse("getDeviceStatusAll", "getNetworkMapAll Last Call:- "+lastCall)
            getNetworkMapAll(mIsTopologyTimerFinished)
        } else if (lastCall == "getHostAllApiCall" || lastCall == WOBAAPITypes.EX_HOST_ALL.value
                || lastCall == WOBAAPITypes.EX_HOST_SECOND_CALL_ALL.value) {
            LoggerUtil.loggerResponse("getDeviceStatusAll", "getHostAll Last Call:- "+lastCall)
            getHostAll(mIsTimmerFinished)
        }
    }
    /**
     * Called after the network map search times out. The local mCharKey hides the field of the
     * same name. When the counter for 0000-2215 is 2, set by a troubleshoot retry, the error
     * escalates to 0000-2216 with the second-call type.
     */
    fun handleNetworkMappError(wOBAType: WobaApiCallRecordNode){
        view?.let {
            if (mIsTopologyTimerFinished) {
                var mCharKey = "0000-2215"
                if (StateManagerConstants.mCharKeyMap.containsKey(mCharKey) && StateManagerConstants.mCharKeyMap.get(mCharKey) != null &&
                        StateManagerConstants.mCharKeyMap.get(mCharKey) == 2) {
                    wOBAType.currentCall = WOBAAPITypes.EX_GET_NETWORK_SECOND_CALL
                    mCharKey = "0000-2216"

                } else {
                    wOBAType.currentCall = WOBAAPITypes.EX_GET_NETWORK
                }
                view.removeNetworkAllTimer()
                model.cancelNetworkMapAll()
                handleErrorNavigation("2200-2299",
                        mCharKey, wOBAType.currentCall?.value!!, "",
                        screenMapEntry.screenId.alias)

            } else {
                // Before the timer finishes, the failure is taken as an expired session, so the
                // presenter logs in again and the network map call is replayed.
                handleSessionCalling(WOBAAPITypes.EX_GET_NETWORK.value)
            }
        }

    }
    /**
     * Host list counterpart of handleNetworkMappError, using 0000-2218 and 0000-2219.
     */
    fun handleHostAllErrorCase(wOBAType: WobaApiCallRecordNode){
        if (mIsTimmerFinished) {
            var mCharKey = "0000-2218"
            if (StateManagerConstants.mCharKeyMap
                            .containsKey(mCharKey) &&
                    StateManagerConstants.mCharKeyMap.get(mCharKey) != null &&
                    StateManagerConstants.mCharKeyMap
                            .get(mCharKey) == 2) {
                wOBAType.currentCall = WOBAAPITypes.EX_HOST_SECOND_CALL_ALL
                mCharKey = "0000-2219"

            } else {
                wOBAType.currentCall = WOBAAPITypes.EX_HOST_ALL
            }

            view.removeHostAllTimmer()
            model.CancelHostAllCall()
            handleErrorNavigation("2200-2299",
                    mCharKey, wOBAType.currentCall?.value!!, "",
                    screenMapEntry.screenId.alias)
        }else{
            handleSessionCalling(WOBAAPITypes.EX_HOST_ALL.value)
        }
    }


    /**
     * Waits TURNOFF_CALL_TIMING, 5 seconds, before requesting the network map with the given
     * state. The request is skipped if the model is gone by then.
     */
    fun checkObConnectionState(userName:String,lcaPassword:String,token:String,wOBAType:WobaApiCallRecordNode,state:String){
        Handler().postDelayed({
            model?.let {
                model.getNetworkMapAll(userName,lcaPassword,token,wOBAType,state)
            }
        }, TURNOFF_CALL_TIMING)
    }

    /**
     * Loads the satellite onboarding screen configuration for the selected modem. The UI is left
     * unchanged when no entry is found.
     */
    fun getSatOnBoardingDetails(screenName: String) {
        val productModel= Hawk.get<String>("SELECTED_MODEM")
        Log.e("ProductModel", "$productModel ")
        val data = ArrisApplication.getInstance().getAppConfigManager()
                .findScreen(screenName, AppConfigType.SATELLITE_ONBOARDING, productModel)
        data?.let {
            view.uiChanges(data)
        }
    }

    /**
     * Stays null until the host list has reported the extender active three times.
     */
    private var mExtenderIpAddress:String? = null
    /**
     * view.isLcaCheck picks LCA login; otherwise RAT is tried first, and showLoginErrorResponse
     * falls back to LCA if RAT fails.
     */
    fun handleSessionCalling(lastCall:String){
        if (view.isLcaCheck()) {
            LoggerUtil.loggerRequest("AddMaxFragment::getWIFItribandDetails", "LCA Session Time-out")
            mCallType = "LCA"
            onBoardingLcaLogin(lastCall)
        } else {
            LoggerUtil.loggerRequest("AddMaxFragment::SessionTimeout", "RAT Session Time-out")
            requestRatLogin(lastCall)
        }
    }
    /**
     * Which login is in progress: "RAT", "LCA" or empty before the first login. It steers both
     * login callbacks.
     */
    private var mCallType: String = ""
    /**
     * Marks the call type before the request so that a failure can be recognised as a RAT failure
     * and retried through LCA.
     */
    fun requestRatLogin(lastCall: String) {
        mCallType = "RAT"
        model?.let {
            model.performRATLoginAWS(
                    Hawk.get<String>("KEY_LCA_EMAIL_ID", ""),
                    Hawk.get<String>("KEY_LCA_PASSWORD", ""),
                    lastCall
            )
        }
    }

    private fun friendlyNameUpdated() {}

    fun errorAwsSession(toString: String, repeatCall: String, dbHelper: DBHelper) {}
    fun errorEcoAccount(body: String, dbHelper: DBHelper) {}
    fun errorUpdateAddFriendlyName(desc: String, dbHelper: DBHelper) {}
}
