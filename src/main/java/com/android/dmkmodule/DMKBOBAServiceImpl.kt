/*
 * Drives a router device and its backend through one service object. Wi-Fi scan and connect go
 * through two separate WiFiConnectionFactory instances, device HTTPS calls through one shared
 * WifiRouter, and three backend calls through ApiInterface. Most device methods build a
 * WobaApiResponseHolder whose onCompletionResult wraps the success/error pair in a
 * DMKResponseHolder for the caller, init it with the context and router, then send one GET or POST
 * carrying mNetwork, the URL, an API type and a token. initAppContext must run before any method
 * that needs mContext, and setApiInterface before the backend calls. WAN status re-polls every
 * 2000 ms until a stop condition, while software update status waits 2000 ms and then queries
 * once.
 */
@file:Suppress("DEPRECATION_ERROR") // MediaType.parse, Request.url(): OkHttp 3's calls, kept under OkHttp 4

package com.android.dmkmodule

import android.content.Context
import android.net.Network
import android.os.CountDownTimer
import android.util.Log
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.models.obaModels.request.OBBackHaulRequestModel
import com.android.dmkmodule.models.obaModels.request.OBFrontHaulRequestModel
import com.android.dmkmodule.models.obaModels.request.OBLCAInfoRequestModel
import com.android.dmkmodule.models.obaModels.request.OBRATInfoRequestModel
import com.android.dmkmodule.models.obaModels.request.OBResetRequestModel
import com.android.dmkmodule.models.obaModels.request.OBTimezoneRequestModel
import com.android.dmkmodule.models.obaModels.request.OBTurnOffOBARequestModel
import com.android.dmkmodule.models.request.RequestHolder
import com.android.dmkmodule.models.request.UserDetail
import com.android.dmkmodule.models.request.woba.DeviceRouterMode
import com.android.dmkmodule.models.request.woba.FactoryResetModel
import com.android.dmkmodule.models.request.woba.RouterRequest
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.woba.ConnectModel
import com.android.dmkmodule.models.woba.SwUpdateStatusModelResponce
import com.android.dmkmodule.models.woba.WanStatusResponceModel
import com.android.dmkmodule.models.woba.WobaUserDetails
import com.android.dmkmodule.network.ApiInterface
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.services.IDMKOBAServices
import com.android.dmkmodule.utils.CounterTimmer
import com.android.dmkmodule.utils.DMKWOBAConst
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.android.dmkmodule.utils.wobaNetworkUtils.WobaApiResponseHolder
import com.android.dmkmodule.utils.wobaNetworkUtils.WobaCallBackHolder
import com.android.dmkmodule.wifiplugin.WiFiConnectionFactory
import com.android.dmkmodule.wifiplugin.wificomponents.WifiRouter
import com.android.dmkmodule.wifiplugin.wifiutils.WobaHTTPCallType
import com.google.gson.Gson
import java.util.Locale
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * No method returns a result; every outcome reaches the caller only through the completion object
 * passed in, and the callback may run some time after the method has returned.
 */
class DMKBOBAServiceImpl : IDMKOBAServices {

    /**
     * Scan and connect keep their own factories, so disconnectScanning can drop the scan factory
     * while a connection made through the connect factory stays in place.
     */
    private var mScanConnctionFactory: WiFiConnectionFactory? = null
    private var mConnectConnctionFactory: WiFiConnectionFactory? = null
    private var mAccessType: AccessType? = null
    /**
     * Set only by initAppContext; any method that reads it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    /**
     * Set only by setApiInterface and read only by setWOBATimeZone, setWOBAReset and
     * setTurnOffOBA, so those three throw UninitializedPropertyAccessException until it is set.
     */
    private lateinit var mApiInterface: ApiInterface
    private var mCountDownListener: CounterTimmer.TimerEventListener? = null
    private var mWobaCallBackHolder: WobaCallBackHolder? = null
    /**
     * Kept so disconnectScanning can reach the holder of the latest scan; each scanDevice call
     * replaces it.
     */
    private var mWobaScanningHolder: WobaCallBackHolder? = null
    private var mWobaNetworkCallBackHolder: WobaApiResponseHolder? = null
    /**
     * Overall limit for one WAN status polling run; getOBAWanStatus replaces it on each call, and
     * stopWanCounter and disconnectAutoConnect cancel it.
     */
    private var mWANCountDown: CountDownTimer? = null
    /**
     * Every device request goes through this single router. It is created in initAppContext, and
     * each request method creates it again only if it is still null.
     */
    var mWifiRouter: WifiRouter? = null
    /**
     * Handed to every router request as is; null is passed through unchanged.
     */
    internal var mNetwork: Network? = null
    /**
     * Re-poll timer for WAN status. It lives in a field rather than a local, so a later
     * getOBAWanStatus call can cancel a re-poll left pending by an earlier one.
     */
    internal var mCountDownDelay: CountDownTimer? = null
    /**
     * Written by connectedSSID and read only in the WAN status error log.
     */
    internal var mConnectedSSID = ""
    /**
     * Path given to the three ApiInterface calls; it stays empty until the caller assigns it.
     */
    var apiPath = ""
    /**
     * Each call builds a new WifiRouter, so holders already initialised with the old router keep
     * that instance.
     */
    override fun initAppContext(context: Context) {
        mContext = context
        mWifiRouter = WifiRouter(context)
    }

    override fun initNetwork(network: Network?) {
        mNetwork = network
    }

    override fun setApiInterface(mApiInterface: ApiInterface) {
        this.mApiInterface = mApiInterface
    }

    override fun setAccessType(accessType: AccessType) {
        this.mAccessType = accessType
    }

    /**
     * Starts a WIFI_SCAN through the scan factory and reports the outcome once, then tears the
     * scan down.
     */
    override fun scanDevice(connectModel: ConnectModel, observers: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        Log.d("Tag", "dmk SERVICE IMPLIMENTATION")

        // Reuses a factory left over from an earlier scan. disconnectScanning sets it to null, so
        // after a completed scan the next call builds a new one.
        mScanConnctionFactory = if (mScanConnctionFactory == null) {
            WiFiConnectionFactory(mContext)
        } else {
            mScanConnctionFactory
        }

        // A new holder is made for every call and replaces the earlier one, so disconnectScanning
        // always acts on the latest scan.
        mWobaScanningHolder = object : WobaCallBackHolder() {
            override fun onCompletionResult(
                dmkSuccessResponse: DMKSuccessResponse?,
                dmkErrorResponse: DMKErrorResponse?
            ) {
                val responseHolder =
                    DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
                responseHolder.setResponseData(dmkSuccessResponse)
                responseHolder.setErrorData(dmkErrorResponse)
                // The scan is disconnected before the observer is told. This clears
                // mScanConnctionFactory, so an observer that starts another scan from onCompletion
                // gets a fresh factory.
                disconnectScanning()
                observers.onCompletion(responseHolder)
            }
        }

        // The !! holds because the field was assigned a non-null value just above; a var property
        // cannot be smart-cast, so the operator is needed.
        mWobaScanningHolder?.setConnectionCall(
            WiFiConnectionFactory.WiFiConnectionType.WIFI_SCAN,
            connectModel.ssid, connectModel.password, mContext, mScanConnctionFactory!!
        )
    }

    /**
     * Same flow as scanDevice with WIFI_CONNECT, except that the completion does not disconnect.
     * The link and factory stay until disconnectAutoConnect runs.
     */
    override fun connectDevice(connectModel: ConnectModel, observers: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        mConnectConnctionFactory = if (mConnectConnctionFactory == null) {
            WiFiConnectionFactory(mContext)
        } else {
            mConnectConnctionFactory
        }
        mWobaCallBackHolder = object : WobaCallBackHolder() {
            override fun onCompletionResult(
                dmkSuccessResponse: DMKSuccessResponse?,
                dmkErrorResponse: DMKErrorResponse?
            ) {
                val responseHolder =
                    DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
                responseHolder.setResponseData(dmkSuccessResponse)
                responseHolder.setErrorData(dmkErrorResponse)
                observers.onCompletion(responseHolder)
            }
        }

        mWobaCallBackHolder?.setConnectionCall(
            WiFiConnectionFactory.WiFiConnectionType.WIFI_CONNECT,
            connectModel.ssid, connectModel.password, mContext, mConnectConnctionFactory!!
        )
    }

    /**
     * Logs in with a POST whose body is userDetail.wobaLoginPerms. An empty token is passed
     * because no session token exists yet, and the holder is kept in a field rather than a local.
     */
    override fun obLogin(
        requestUrl: String,
        userDetail: WobaUserDetails,
        observers: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {


        mWobaNetworkCallBackHolder = object : WobaApiResponseHolder() {
            override fun onCompletionResult(
                actualResponse: DMKSuccessResponse?,
                dmkErrorResponse: DMKErrorResponse?
            ) {
                val responseHolder =
                    DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
                responseHolder.setResponseData(actualResponse)
                responseHolder.setErrorData(dmkErrorResponse)
                observers.onCompletion(responseHolder)
            }
        }
        // Recreates the router only if it is null, so requests keep sharing the instance made in
        // initAppContext.
        if (mWifiRouter == null) {
            mWifiRouter = WifiRouter(mContext)
        }
        // init runs before the request is sent, so whatever the holder sets up with the router is
        // in place before the router is asked.
        mWobaNetworkCallBackHolder?.init(mContext, mWifiRouter)
        mWifiRouter?.wobaPostRequestCall(
            mNetwork, requestUrl, WOBAAPITypes.WOBA_LOGIN,
            WobaHTTPCallType.WOBA_HTTPS_CALL, userDetail.wobaLoginPerms, ""
        )

    }


    /**
     * Fetches router info with a token-bearing GET; the answer is passed to observers unchanged.
     */
    override fun getWOBARouterInfo(
        requestUrl: String,
        token: String,
        observers: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val holder = object : WobaApiResponseHolder() {
            override fun onCompletionResult(
                dmkSuccessResponse: DMKSuccessResponse?,
                dmkErrorResponse: DMKErrorResponse?
            ) {
                val responseHolder =
                    DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
                responseHolder.setResponseData(dmkSuccessResponse)
                responseHolder.setErrorData(dmkErrorResponse)
                observers.onCompletion(responseHolder)
            }
        }
        if (mWifiRouter == null) {
            mWifiRouter = WifiRouter(mContext)
        }
        holder.init(mContext, mWifiRouter)
        mWifiRouter?.wobaGetRequestCall(
            mNetwork, requestUrl, WOBAAPITypes.GET_ROUTER_INFO,
            WobaHTTPCallType.WOBA_HTTPS_CALL, token
        )
    }


    /**
     * Reads the device mode with a GET of type GET_DEVICE_MODE; both the success and error parts
     * reach observers in one holder.
     */
    override fun readDeviceMode(
        requestUrl: String,
        token: String,
        observers: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val holder = object : WobaApiResponseHolder() {
            override fun onCompletionResult(
                dmkSuccessResponse: DMKSuccessResponse?,
                dmkErrorResponse: DMKErrorResponse?
            ) {
                val responseHolder =
                    DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
                responseHolder.setResponseData(dmkSuccessResponse)
                responseHolder.setErrorData(dmkErrorResponse)
                observers.onCompletion(responseHolder)
            }
        }
        if (mWifiRouter == null) {
            mWifiRouter = WifiRouter(mContext)
        }
        holder.init(mContext, mWifiRouter)
        mWifiRouter?.wobaGetRequestCall(
            mNetwork, requestUrl, WOBAAPITypes.GET_DEVICE_MODE,
            WobaHTTPCallType.WOBA_HTTPS_CALL, token
        )
    }

    /**
     * Fetches device info with a GET of type GET_DEVICE_INFO and hands the wrapped pair to
     * completion.
     */
    override fun getOBADeviceInfo(
        requestUrl: String,
        token: String,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>?
    ) {

        val responseHolderCallback = object : WobaApiResponseHolder() {
            override fun onCompletionResult(
                successResponse: DMKSuccessResponse?,
                errorResponse: DMKErrorResponse?
            ) {
                val responseHolder =
                    DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
                responseHolder.setResponseData(successResponse)
                responseHolder.setErrorData(errorResponse)
                completion!!.onCompletion(responseHolder)
            }
        }
        if (mWifiRouter == null) {
            mWifiRouter = WifiRouter(mContext)
        }

        responseHolderCallback.init(mContext, mWifiRouter)

        mWifiRouter?.wobaGetRequestCall(
            mNetwork, requestUrl, WOBAAPITypes.GET_DEVICE_INFO,
            WobaHTTPCallType.WOBA_HTTPS_CALL, token
        )
    }

    /**
     * Logout is sent as a GET carrying the session token, not as a POST.
     */
    override fun obLogout(
        requestUrl: String,
        token: String,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val responseHolderCallback = object : WobaApiResponseHolder() {
            override fun onCompletionResult(
                dmkSuccessResponse: DMKSuccessResponse?,
                dmkErrorResponse: DMKErrorResponse?
            ) {
                val responseHolder =
                    DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
                responseHolder.setResponseData(dmkSuccessResponse)
                responseHolder.setErrorData(dmkErrorResponse)
                completion.onCompletion(responseHolder)
            }
        }
        if (mWifiRouter == null) {
            mWifiRouter = WifiRouter(mContext)
        }

        responseHolderCallback.init(mContext, mWifiRouter)

        mWifiRouter?.wobaGetRequestCall(
            mNetwork, requestUrl, WOBAAPITypes.WOBA_LOGOUT,
            WobaHTTPCallType.WOBA_HTTPS_CALL, token
        )

    }

    /**
     * Posts the new device mode as JSON built by DMKWOBAConst.getPOSTObject, with the session
     * token.
     */
    override fun setWOBADeviceMode(
        requestUrl: String,
        deviceModeRequest: RouterRequest<DeviceRouterMode>,
        token: String,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val responseHolderCallback = object : WobaApiResponseHolder() {
            override fun onCompletionResult(
                successResponse: DMKSuccessResponse?,
                errorResponse: DMKErrorResponse?
            ) {
                val responseHolder =
                    DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
                responseHolder.setResponseData(successResponse)
                responseHolder.setErrorData(errorResponse)
                completion.onCompletion(responseHolder)
            }
        }
        // Same lazy router creation as the other methods, written as a single expression.
        mWifiRouter = if (mWifiRouter == null) WifiRouter(mContext) else mWifiRouter
        responseHolderCallback.init(mContext, mWifiRouter)
        // The JSON body is built twice, once for this log line and once for the request.
        Log.d("Tag", DMKWOBAConst.getPOSTObject(deviceModeRequest))
        mWifiRouter?.wobaPostRequestCall(
            mNetwork,
            requestUrl,
            WOBAAPITypes.POST_DEVICE_MODE,
            WobaHTTPCallType.WOBA_HTTPS_CALL,
            DMKWOBAConst.getPOSTObject(deviceModeRequest),
            token
        )
    }


    /**
     * Polls WAN status until it is up, the device reports SessionTimeout, or
     * wanStatusUserDetail.timer milliseconds pass. The flags and responses are locals captured by
     * both the timer and the callback, so each call has its own set. Example with a timer of
     * 30000: the first GET goes out at once; each answer that does not end the run starts a 2000
     * ms delay and then another GET; once 30000 ms have passed, onFinish sets both flags and the
     * next answer stops the run.
     */
    override fun getOBAWanStatus(
        requestUrl: String,
        wanStatusUserDetail: RouterRequest<String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>?
    ) {
        // Holds the last wanStatus string seen; read only inside the callback.
        var connectionStatus: String? = null
        var localSuccessResp: DMKSuccessResponse? = null
        var localErrorResp: DMKErrorResponse? = null
        // isObCompleted stops re-polling. isTimmerComplete only picks the message, and onFinish
        // always sets both together.
        var isObCompleted = false
        var isTimmerComplete = false
        // Overall time limit for the WAN status polling
        mWANCountDown?.cancel()
        mWANCountDown = null
        mWANCountDown = if (mWANCountDown == null) {
            // Built afresh on every call, so onFinish sets this call's flags. Ticks come every
            // 1000 ms, but onTick does nothing; only onFinish matters.
            object : CountDownTimer(wanStatusUserDetail.timer, 1000) {
                override fun onFinish() {
                    isObCompleted = true
                    isTimmerComplete = true
                }

                override fun onTick(millisUntilFinished: Long) {

                }

            }
        } else {
            mWANCountDown
        }
        // Cancelling before start restarts the limit at its full length on each call. Cancelling
        // mCountDownDelay drops any re-poll still pending from an earlier call before this call
        // sends its first request; it is then rebuilt with this call's URL and token.
        mWANCountDown?.cancel()
        mCountDownDelay?.cancel()
        mCountDownDelay = null
        mWANCountDown?.start()
        // Runs for every WAN status answer, both the first and each re-poll, since all of them
        // share this one holder.
        val wobaCallback = object : WobaApiResponseHolder() {
            override fun onCompletionResult(
                dmkSuccessResponse: DMKSuccessResponse?,
                dmkErrorResponse: DMKErrorResponse?
            ) {
                // The holder is filled with the pair before any message changes below are made.
                val responseHolderCallback =
                    DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
                localSuccessResp = dmkSuccessResponse
                localErrorResp = dmkErrorResponse
                responseHolderCallback.setResponseData(localSuccessResp)
                responseHolderCallback.setErrorData(localErrorResp)
                Log.d("workingConnect", "still Woring")
                // A missing body or model skips all status handling, leaves both flags as they are
                // and so leads to another poll.
                if (dmkSuccessResponse != null && dmkSuccessResponse?.respModel != null) {
                    val responceModel =
                        (dmkSuccessResponse?.respModel as Any).cast<WanStatusResponceModel>()

                    // SessionTimeout ends polling without setting resRespMessage.
                    if (responceModel.mDeviceInfo?.status != null && responceModel?.mDeviceInfo?.status == "SessionTimeout") {
                        isObCompleted = true
                    } else {
                        // An answer with no wanStatus changes nothing, and polling goes on.
                        if (responceModel?.mDeviceInfo?.mWanStatus?.wanStatus != null) {
                            connectionStatus =
                                responceModel?.mDeviceInfo?.mWanStatus?.wanStatus

                            Log.d("Wan_status", connectionStatus!!)

                            // Case-insensitive compare: "UP", "Up" and "up" all end polling with
                            // PROCESS_COMPLETE.
                            when {
                                connectionStatus!!.lowercase(Locale.getDefault()) == "up".lowercase(
                                    Locale.getDefault()
                                ) -> {
                                    isObCompleted = true
                                    dmkSuccessResponse?.resRespMessage =
                                        "PROCESS_COMPLETE"
                                }

                                // Reached only after the overall limit has run out. onFinish has
                                // then already set isObCompleted, so this answer is marked
                                // PROCESS_COMPLETE and is the last one.
                                isTimmerComplete -> {
                                    dmkSuccessResponse?.resRespMessage =
                                        "PROCESS_COMPLETE"
                                }
                                else -> {
                                    // Status present but not up and the limit not yet reached, so
                                    // the caller sees IN_PROGRESS and another poll follows.
                                    dmkSuccessResponse?.resRespMessage =
                                        "IN_PROGRESS"
                                }
                            }
                        }

                    }

                } else {
                    // Only logs when an error arrives; no flag changes, so an error also leads to
                    // another poll until the limit is reached.
                    if (localErrorResp != null) {
                        Log.d(
                            "workingConnect",
                            mConnectedSSID + ":::" + wanStatusUserDetail.connectedSSID
                        )
                    }
                }
                // The caller is notified on every answer, not just the last, so the observer must
                // expect repeated calls with IN_PROGRESS before a final one.
                completion?.onCompletion(responseHolderCallback)

                // The else-if tests the negation of the first test, so it works as a plain else:
                // stop everything when complete, otherwise schedule the next poll.
                if (isObCompleted == true) {
                    CounterTimmer.stopCountdown()
                    mCountDownDelay?.cancel()
                } else if (isObCompleted == false) {
                    // Ask again for the WAN status after a short delay
                    if (mCountDownDelay == null) {
                        // Built once per run, because the field is cleared at the start of the
                        // call. Its onFinish fires 2000 ms after start and sends the next GET with
                        // this call's URL and token.
                        mCountDownDelay = object : CountDownTimer(2000, 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                            }

                            override fun onFinish() {
                                Log.d("workingConnect", "onFinish()")
                                mWifiRouter?.wobaGetRequestCall(
                                    mNetwork, requestUrl, WOBAAPITypes.GET_WAN_STATUS,
                                    WobaHTTPCallType.WOBA_HTTPS_CALL, wanStatusUserDetail.token
                                )

                            }

                        }
                    }
                    // Cancelling before start restarts the full 2000 ms, so at most one re-poll is
                    // pending at a time.
                    mCountDownDelay?.cancel()
                    mCountDownDelay?.start()
                }
            }
        }
        if (mWifiRouter == null) {
            mWifiRouter = WifiRouter(mContext)
        }

        wobaCallback.init(mContext, mWifiRouter)

        // The first WAN status GET goes out at once; only the follow-up polls wait on
        // mCountDownDelay.
        mWifiRouter?.wobaGetRequestCall(
            mNetwork, requestUrl, WOBAAPITypes.GET_WAN_STATUS,
            WobaHTTPCallType.WOBA_HTTPS_CALL, wanStatusUserDetail.token
        )

    }

    /**
     * Reads software update status after a 2000 ms delay. Depending on screenMapFrom and the
     * reported status, it either reports progress with the message firmware_progress or delivers a
     * final result through handleOnCompletion.
     */
    override fun getWOBASWUpdateStatus(
        requestUrl: String,
        swUpdatesUserDetail: RouterRequest<String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>?
    ) {
        var localSuccessResp: DMKSuccessResponse? = null
        var localErrorResp: DMKErrorResponse? = null
        var onComplete = false
        // A local, so each call has its own delay timer and calls do not cancel one another.
        var countDownDelay: CountDownTimer? = null

        val wobaCallback = object : WobaApiResponseHolder() {
            override fun onCompletionResult(
                dmkSuccessResponse: DMKSuccessResponse?,
                dmkErrorResponse: DMKErrorResponse?
            ) {
                localSuccessResp = dmkSuccessResponse
                localErrorResp = dmkErrorResponse

                // No response or no model counts as finished, and the pair, possibly holding only
                // an error, goes straight to handleOnCompletion.
                if (localSuccessResp != null && localSuccessResp?.respModel != null) {
                    // Checked reified cast; a model of any other type throws ClassCastException.
                    val responce =
                        (localSuccessResp?.respModel as Any).cast<SwUpdateStatusModelResponce>()
                    // A model without update status also counts as finished.
                    if (responce.mDeviceInfo?.getdateStatus == null) {
                        onComplete = true
                    } else {
                        val status = responce.mDeviceInfo?.getdateStatus?.upgradeStaus
                        val percentage = responce.mDeviceInfo?.getdateStatus?.progressPercent
                        // If either the status or the percentage is null, no branch runs,
                        // onComplete stays false and the caller is never notified for this answer.
                        if (status != null && percentage != null) {
                            val responseHolderCallback =
                                DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
                            Log.d("checkFirmware::", "onTick : percentage = $status")
                            // SessionTimeout ends the check, and the raw pair is delivered as the
                            // final result.
                            if (status == "SessionTimeout") {
                                Log.d(
                                    "checkFirmware::",
                                    "DMKConst.FIRMWARE_DOWNLOADED : SESSION_TIMEOUT "
                                )
                                onComplete = true
                            } else {

                                Log.d(
                                    "checkFirmware::",
                                    "status : " + responce.mDeviceInfo?.getdateStatus?.upgradeStaus
                                )

                                val match = percentage.matches("-?\\d+(\\.\\d+)?".toRegex())
                                // Branches are tried in order and the first match wins. A
                                // firmware_check whose status is not in the listed set falls
                                // through to the progress branch.
                                when {
                                    // Check device updates
                                    swUpdatesUserDetail.screenMapFrom == "firmware_check"
                                            && (responce.mDeviceInfo?.getdateStatus?.upgradeStaus?.lowercase(Locale.getDefault()) == "NewSoftwareAvailable".lowercase(Locale.getDefault())
                                            || responce.mDeviceInfo?.getdateStatus?.upgradeStaus?.lowercase(Locale.getDefault()) == "InProcess".lowercase(Locale.getDefault())
                                            || responce.mDeviceInfo?.getdateStatus?.upgradeStaus?.lowercase(Locale.getDefault()) == "latestsoftwareinstalled".lowercase(Locale.getDefault())
                                            || responce.mDeviceInfo?.getdateStatus?.upgradeStaus?.lowercase(Locale.getDefault()) == "latest".lowercase(Locale.getDefault())) -> {

                                        Log.d(
                                            "checkFirmware::",
                                            "status : " + responce.mDeviceInfo?.getdateStatus?.upgradeStaus
                                        )
                                        onComplete = true
                                    }
                                    // Firmware download finished
                                    swUpdatesUserDetail.screenMapFrom == "firmware_download"
                                            && ((match && percentage.toDouble().toInt() >= 95) || status.lowercase(
                                        Locale.getDefault()
                                    ) ==
                                            "DownloadComplete".lowercase(Locale.getDefault())
                                            ) -> {
                                        Log.d(
                                            "checkFirmware::",
                                            "DMKConst.FIRMWARE_DOWNLOADED : firmware downloaded > 90 "
                                        )
                                        onComplete = true
                                    }

                                    // Extender device update check
                                    swUpdatesUserDetail.screenMapFrom == "extender_firmware_check" -> {
                                        onComplete = true
                                    }
                                    else -> {
                                        // Firmware download still in progress, report the progress
                                        Log.d(
                                            "checkFirmware::",
                                            "DMKConst.FIRMWARE_IN_PROGRESS : percentage = $percentage "
                                        )
                                        // The message is set on the response object before the
                                        // caller gets it, so the caller can tell progress from a
                                        // final result.
                                        dmkSuccessResponse?.resRespMessage =
                                            "firmware_progress"
                                        responseHolderCallback.setResponseData(localSuccessResp)
                                        responseHolderCallback.setErrorData(localErrorResp)
                                        completion?.onCompletion(responseHolderCallback)
                                    }
                                }
                            }
                        }
                    }
                } else {
                    onComplete = true
                }
                // Final delivery goes through handleOnCompletion with the unmodified pair, so
                // resRespMessage keeps whatever value the device sent.
                if (onComplete) {
                    countDownDelay?.cancel()
                    handleOnCompletion(localSuccessResp, localErrorResp, completion)
                }

            }
        }

        // countDownDelay is always null at this point, so a new timer is built on each call.
        if (countDownDelay == null) {
            countDownDelay = object : CountDownTimer(2000, 1000) {
                override fun onTick(millisUntilFinished: Long) {

                }

                // init and the GET both happen only when the delay ends, so nothing is sent during
                // the first 2000 ms.
                override fun onFinish() {
                    wobaCallback.init(mContext, mWifiRouter)
                    mWifiRouter?.wobaGetRequestCall(
                        mNetwork, requestUrl, WOBAAPITypes.GET_SW_UPDATE_STATUS,
                        WobaHTTPCallType.WOBA_HTTPS_CALL, swUpdatesUserDetail.token
                    )
                }

            }
        }

        // Starting the timer is the only thing that leads to a request; the method returns at
        // once.
        countDownDelay?.cancel()
        countDownDelay?.start()

    }

    override fun stopAllcalls() {
    }

    /**
     * Fetches the physical access hash with a token-bearing GET and passes the answer on
     * unchanged.
     */
    override fun getOBAPhysicalAccessHash(
        requestUrl: String,
        token: String,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>?
    ) {
        val responseHolderCallback = object : WobaApiResponseHolder() {
            override fun onCompletionResult(
                dmkSuccessResponse: DMKSuccessResponse?,
                dmkErrorResponse: DMKErrorResponse?
            ) {
                val responseHolder =
                    DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
                responseHolder.setResponseData(dmkSuccessResponse)
                responseHolder.setErrorData(dmkErrorResponse)
                completion!!.onCompletion(responseHolder)
            }
        }
        if (mWifiRouter == null) {
            mWifiRouter = WifiRouter(mContext)
        }

        responseHolderCallback.init(mContext, mWifiRouter)

        mWifiRouter?.wobaGetRequestCall(
            mNetwork, requestUrl, WOBAAPITypes.GET_PHYSICAL_HASH,
            WobaHTTPCallType.WOBA_HTTPS_CALL, token
        )
    }

    /**
     * Posts RAT info as JSON built by DMKWOBAConst.getPOSTRATInfo, with the session token.
     */
    override fun setWOBARATInfo(
        requestUrl: String,
        token: String,
        obRATInfoRequestModel: RouterRequest<OBRATInfoRequestModel>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val responseHolderCallback = object : WobaApiResponseHolder() {
            override fun onCompletionResult(
                dmkSuccessResponse: DMKSuccessResponse?,
                dmkErrorResponse: DMKErrorResponse?
            ) {
                val responseHolder =
                    DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
                responseHolder.setResponseData(dmkSuccessResponse)
                responseHolder.setErrorData(dmkErrorResponse)
                completion.onCompletion(responseHolder)
            }
        }
        if (mWifiRouter == null) {
            mWifiRouter = WifiRouter(mContext)
        }

        responseHolderCallback.init(mContext, mWifiRouter)

        mWifiRouter?.wobaPostRequestCall(
            mNetwork, requestUrl, WOBAAPITypes.POST_RAT_INFO,
            WobaHTTPCallType.WOBA_HTTPS_CALL, DMKWOBAConst.getPOSTRATInfo(obRATInfoRequestModel), token
        )

    }

    /**
     * Posts LCA info. The body comes from DMKWOBAConst.getPOSTLCA and is built once for the log
     * and once for the request.
     */
    override fun setWOBALCAInfo(
        requestUrl: String,
        token: String,
        obLCAInfoRequestModel: RouterRequest<OBLCAInfoRequestModel>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val responseHolderCallback = object : WobaApiResponseHolder() {
            override fun onCompletionResult(
                dmkSuccessResponse: DMKSuccessResponse?,
                dmkErrorResponse: DMKErrorResponse?
            ) {
                val responseHolder =
                    DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
                responseHolder.setResponseData(dmkSuccessResponse)
                responseHolder.setErrorData(dmkErrorResponse)
                completion.onCompletion(responseHolder)
            }
        }
        if (mWifiRouter == null) {
            mWifiRouter = WifiRouter(mContext)
        }

        responseHolderCallback.init(mContext, mWifiRouter)
        Log.d("Tag", DMKWOBAConst.getPOSTLCA(obLCAInfoRequestModel))
        mWifiRouter?.wobaPostRequestCall(
            mNetwork, requestUrl, WOBAAPITypes.POST_LCA_INFO,
            WobaHTTPCallType.WOBA_HTTPS_CALL, DMKWOBAConst.getPOSTLCA(obLCAInfoRequestModel), token
        )
    }

    /**
     * Backend call rather than a device call: it goes through ApiInterface at apiPath, not through
     * the router, and needs setApiInterface to have run.
     */
    override fun setWOBATimeZone(
        userDetailRequest: UserDetail,
        headers: MutableMap<String, String>,
        obTimezoneRequestModel: OBTimezoneRequestModel,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // The caller's mutable header map goes to DMKBaseLayer.addRATHeader and is then sent as
        // the request headers.
        DMKBaseLayer.addRATHeader(userDetailRequest, headers)

        // The model is wrapped in a RequestHolder so the body has the holder's shape rather than
        // the bare model.
        val timezoneRequest = RequestHolder<OBTimezoneRequestModel>()
        timezoneRequest.request = obTimezoneRequestModel

        // Gson serialises the holder into a JSON string that becomes the request body with type
        // application/json.
        val body = RequestBody.create(
            MediaType.parse("application/json"),
            (Gson().toJson(timezoneRequest).toString())
        )
        // enqueue runs the call asynchronously; DMKGetDataCallback hands back a ready
        // DMKResponseHolder, which is passed on unchanged.
        mApiInterface.setOBTimeZone(apiPath, body, headers)
            .enqueue(object :
                DMKGetDataCallback<ResponseHolder<OBTimezoneRequestModel>>() {
                override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    completion.onCompletion(dmkResponse)
                }

            })
    }

    /**
     * Same flow as setWOBATimeZone, with the reset model and setOBReset.
     */
    override fun setWOBAReset(
        userDetailRequest: UserDetail,
        headers: MutableMap<String, String>,
        obResetRequestModel: OBResetRequestModel,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        DMKBaseLayer.addRATHeader(userDetailRequest, headers)
        val resetRequest = RequestHolder<OBResetRequestModel>()
        resetRequest.request = obResetRequestModel

        val body = RequestBody.create(
            MediaType.parse("application/json"),
            (Gson().toJson(resetRequest).toString())
        )
        mApiInterface.setOBReset(apiPath, body, headers)
            .enqueue(object :
                DMKGetDataCallback<ResponseHolder<OBResetRequestModel>>() {
                override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    completion.onCompletion(dmkResponse)
                }

            })
    }

    /**
     * Posts front-haul Wi-Fi settings as JSON built by DMKWOBAConst.getWOBAWIFI.
     */
    override fun setWOBAFHWiFi(
        requestUrl: String,
        token: String,
        obFrontHaulRequestModel: RouterRequest<OBFrontHaulRequestModel>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val responseHolderCallback = object : WobaApiResponseHolder() {
            override fun onCompletionResult(
                dmkSuccessResponse: DMKSuccessResponse?,
                dmkErrorResponse: DMKErrorResponse?
            ) {
                val responseHolder =
                    DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
                responseHolder.setResponseData(dmkSuccessResponse)
                responseHolder.setErrorData(dmkErrorResponse)
                completion.onCompletion(responseHolder)
            }
        }
        if (mWifiRouter == null) {
            mWifiRouter = WifiRouter(mContext)
        }

        responseHolderCallback.init(mContext, mWifiRouter)

        mWifiRouter?.wobaPostRequestCall(
            mNetwork, requestUrl, WOBAAPITypes.POST_FH_WIFI,
            WobaHTTPCallType.WOBA_HTTPS_CALL, DMKWOBAConst.getWOBAWIFI(obFrontHaulRequestModel), token
        )
    }

    /**
     * Takes a bare model rather than a RouterRequest and builds the envelope here.
     */
    override fun setWOBABHWiFi(
        requestUrl: String,
        token: String,
        obBackHaulRequestModel: OBBackHaulRequestModel,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val responseHolderCallback = object : WobaApiResponseHolder() {
            override fun onCompletionResult(
                dmkSuccessResponse: DMKSuccessResponse?,
                dmkErrorResponse: DMKErrorResponse?
            ) {
                val responseHolder =
                    DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
                responseHolder.setResponseData(dmkSuccessResponse)
                responseHolder.setErrorData(dmkErrorResponse)
                completion.onCompletion(responseHolder)
            }
        }
        if (mWifiRouter == null) {
            mWifiRouter = WifiRouter(mContext)
        }

        responseHolderCallback.init(mContext, mWifiRouter)
        // The body is an object with the model's own JSON under DMKWOBAConst.TAG_REQUEST;
        // JSONObject.put replaces any earlier value for that key.
        val jsonObject = JSONObject()
        jsonObject.put(DMKWOBAConst.TAG_REQUEST, obBackHaulRequestModel.getJsonObject())
        mWifiRouter?.wobaPostRequestCall(
            mNetwork,
            requestUrl,
            WOBAAPITypes.POST_BH_INFO,
            WobaHTTPCallType.WOBA_HTTPS_CALL,
            jsonObject.toString(),
            token
        )
    }

    /**
     * Same backend flow as setWOBATimeZone, with the turn-off model and setTurnOffOBA.
     */
    override fun setTurnOffOBA(
        userDetailRequest: UserDetail,
        headers: MutableMap<String, String>,
        obTurnOffOBARequestModel: OBTurnOffOBARequestModel,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        DMKBaseLayer.addRATHeader(userDetailRequest, headers)

        val turnOffOBARequest = RequestHolder<OBTurnOffOBARequestModel>()
        turnOffOBARequest.request = obTurnOffOBARequestModel

        val body = RequestBody.create(
            MediaType.parse("application/json"),
            (Gson().toJson(turnOffOBARequest).toString())
        )
        mApiInterface.setTurnOffOBA(apiPath, body, headers)
            .enqueue(object :
                DMKGetDataCallback<ResponseHolder<OBTurnOffOBARequestModel>>() {
                override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    completion.onCompletion(dmkResponse)
                }

            })
    }

    /**
     * Because T is reified and the function inline, the cast is checked at each call site and
     * throws ClassCastException on a mismatch instead of failing later.
     */
    inline fun <reified T> Any.cast(): T {
        return this as T
    }

    /**
     * Wraps the pair in a new holder and passes it on. A null completion means nothing is
     * delivered, and either part of the pair may be null.
     */
    fun handleOnCompletion(
        dmkSuccessResponse: DMKSuccessResponse?, dmkErrorResponse: DMKErrorResponse?,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>?
    ) {
        val responseHolderCallback =
            DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
        responseHolderCallback.setResponseData(dmkSuccessResponse)
        responseHolderCallback.setErrorData(dmkErrorResponse)
        completion?.onCompletion(responseHolderCallback)
    }

    /**
     * Logs the previous SSID and then stores the new one, which the WAN status error log reads
     * later.
     */
    override fun connectedSSID(ssid: String) {
        Log.d("workingConnect", "Switch :-$mConnectedSSID")
        mConnectedSSID = ssid
    }

    /**
     * Cancelling the limit timer means its onFinish never runs, so the flags it would set stay as
     * they are.
     */
    override fun stopWanCounter() {
        CounterTimmer.stopCountdown()
        mWANCountDown?.cancel()
    }

    /**
     * Delegates to the router's callAllApiCalls; does nothing while mWifiRouter is null.
     */
    override fun cancelObaLoginRequest() {
        mWifiRouter?.callAllApiCalls()
    }

    /**
     * Ends the WAN limit and the latest connect session. The connect factory is cleared, so the
     * next connectDevice builds a new one.
     */
    override fun disconnectAutoConnect() {
        mWANCountDown?.cancel()
        mWobaCallBackHolder?.disconnectWifiConnect()
        mConnectConnctionFactory = null
    }

    /**
     * Also called from scanDevice's completion, so after a scan finishes the next scan starts with
     * a new factory.
     */
    override fun disconnectScanning() {
        mWobaScanningHolder?.disconnectWifiConnect()
        mScanConnctionFactory = null
    }


    /**
     * Builds the same TAG_REQUEST envelope as setWOBABHWiFi around factoryReset's JSON and posts
     * it with the session token.
     */
    override fun factoryResetDevice(
        requestUrl: String,
        factoryReset: FactoryResetModel,
        token: String,
        observers: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val responseHolderCallback = object : WobaApiResponseHolder() {
            override fun onCompletionResult(
                dmkSuccessResponse: DMKSuccessResponse?,
                dmkErrorResponse: DMKErrorResponse?
            ) {
                val responseHolder =
                    DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
                responseHolder.setResponseData(dmkSuccessResponse)
                responseHolder.setErrorData(dmkErrorResponse)
                observers.onCompletion(responseHolder)
            }
        }
        if (mWifiRouter == null) {
            mWifiRouter = WifiRouter(mContext)
        }

        responseHolderCallback.init(mContext, mWifiRouter)

        val jsonObject = JSONObject()
        jsonObject.put(DMKWOBAConst.TAG_REQUEST, factoryReset.getJsonObject())
        mWifiRouter?.wobaPostRequestCall(
            mNetwork,
            requestUrl,
            WOBAAPITypes.POST_FH_WIFI,
            WobaHTTPCallType.WOBA_HTTPS_CALL,
            jsonObject.toString(),
            token
        )
    }
}
