/*
 * Connects to a router over Wi-Fi, talks to it over HTTPS and sends some settings to a backend,
 * turning every result into a DMKResponseHolder for the caller. Scan and connect each use their
 * own WiFiConnectionFactory, driven by a WobaCallBackHolder. Router GET and POST requests go
 * through the shared mWifiRouter, and a fresh WobaApiResponseHolder is bound to it with init
 * before each request is sent. Timezone, reset and turn-off requests go instead through
 * mApiInterface as queued JSON calls. initAppContext must be called first because mContext is
 * lateinit, and initNetwork and setApiInterface must be called before the requests that read their
 * values.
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
import com.android.dmkmodule.wifiplugin.WiFiConnectionFactory.WiFiConnectionType.WIFI_CONNECT
import com.android.dmkmodule.wifiplugin.WiFiConnectionFactory.WiFiConnectionType.WIFI_SCAN
import com.android.dmkmodule.wifiplugin.wificomponents.WifiRouter
import com.android.dmkmodule.wifiplugin.wifiutils.WobaHTTPCallType
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

internal class DMKWOBAServiceImpl : IDMKOBAServices {

    /**
     * Stays null until initNetwork is called. It is read when each request starts and passed as-is
     * to every wobaGetRequestCall and wobaPostRequestCall.
     */
    private var mNetwork: Network? = null

    /**
    Wi-Fi Router Instance
     **/
    var mWifiRouter: WifiRouter? = null

    /**
     * Connect and scan keep separate factories so that each flow can be torn down on its own. Each
     * is created lazily and set back to null by disconnectAutoConnect or disconnectScanning, so
     * the next call builds a new one.
     */
    private var mConnectConnctionFactory: WiFiConnectionFactory? = null
    private var mScanConnctionFactory: WiFiConnectionFactory? = null

    /**
    Scanning Call back
     **/
    private var mWobaScanningHolder: WobaCallBackHolder? = null

    /**
    Connect and login call backs
     **/
    private var mWobaCallBackHolder: WobaCallBackHolder? = null
    /**
     * Only obLogin stores its holder here. The other request methods declare a local val with the
     * same name, which shadows this field.
     */
    private var mWobaNetworkCallBackHolder: WobaApiResponseHolder? = null

    /**
     * Cancelled by stopWanCounter and disconnectAutoConnect. While it is null, the safe-call skips
     * the cancel.
     */
    private var mWANCountDown: CountDownTimer? = null

    /**
     * Cancelled when a software-update status poll reaches a final state, and also by
     * stopWanCounter.
     */
    private var mCountDownCheckFirmware: CountDownTimer? = null
    /**
     * Reading this before initAppContext throws UninitializedPropertyAccessException. Scan,
     * connect and every router request read it.
     */
    private lateinit var mContext: Context
    /**
     * Same lateinit rule as mContext. Only setWOBATimeZone, setWOBAReset and setTurnOffOBA use it.
     */
    private lateinit var mApiInterface: ApiInterface
    private var mAccessType: AccessType? = null
    private var mCountDownListener: CounterTimmer.TimerEventListener? = null
    private var mCountDownDelay: CountDownTimer? = null
    /**
     * Starts empty and changes only through connectedSSID.
     */
    private var mConnectedSSID: String = ""
    /**
     * Public and mutable, and it starts empty. It is passed unchanged as the path argument to all
     * three mApiInterface calls.
     */
    var apiPath = ""

    /**
     * Must run before any other method in this class. A second call also replaces mWifiRouter with
     * a new router built on the new context.
     */
    override fun initAppContext(context: Context) {
        mContext = context

        /**
        Initializing the Wi-Fi Router
         **/
        mWifiRouter = WifiRouter(mContext)
    }

    /**
     * Null is accepted. Requests read mNetwork when they are issued, so a change affects only
     * requests sent after it.
     */
    override fun initNetwork(network: Network?) {
        mNetwork = network

    }

    /**
     * Must be called before setWOBATimeZone, setWOBAReset or setTurnOffOBA. Otherwise the lateinit
     * access throws.
     */
    override fun setApiInterface(mApiInterface: ApiInterface) {
        this.mApiInterface = mApiInterface
    }


    override fun setAccessType(accessType: AccessType) {
        mAccessType = accessType
    }

    /**
     * Each call replaces mWobaScanningHolder, so disconnectScanning can only reach the most recent
     * scan. The factory is reused unless a previous completion cleared it.
     */
    override fun scanDevice(
        connectModel: ConnectModel,
        observers: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        Log.d("Tag", "dmk SERVICE IMPLIMENTATION")
        if (mScanConnctionFactory == null) {
            mScanConnctionFactory = WiFiConnectionFactory(mContext)
        }

        // Puts whichever of the success and error objects arrived into one holder and hands it to
        // the observer.
        mWobaScanningHolder = object : WobaCallBackHolder() {
            override fun onCompletionResult(
                successResponse: DMKSuccessResponse?,
                errorResponse: DMKErrorResponse?
            ) {
                val dmkResponse = DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
                dmkResponse.setResponseData(successResponse)
                dmkResponse.setErrorData(errorResponse)
                // Runs before the observer is notified. The scan connection is already torn down
                // and the factory is null, so an observer that starts another scan gets a fresh
                // factory.
                disconnectScanning()
                observers.onCompletion(dmkResponse)
            }
        }

        // WIFI_SCAN selects the scan flow. The result comes back asynchronously through
        // onCompletionResult.
        mWobaScanningHolder?.setConnectionCall(
            WIFI_SCAN,
            connectModel.ssid,
            connectModel.password,
            mContext!!,
            mScanConnctionFactory!!
        )


    }

    /**
     * Unlike scanDevice, completion does not disconnect anything. The connection and its factory
     * stay in place until disconnectAutoConnect is called.
     */
    override fun connectDevice(
        connectModel: ConnectModel,
        observers: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        if (mConnectConnctionFactory == null) {
            mConnectConnctionFactory = WiFiConnectionFactory(mContext)
        }

        // Replaces any earlier connect holder. disconnectAutoConnect acts on the holder stored
        // here.
        mWobaCallBackHolder = object : WobaCallBackHolder() {
            override fun onCompletionResult(
                successResponse: DMKSuccessResponse?,
                errorResponse: DMKErrorResponse?
            ) {
                val dmkResponse = DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
                dmkResponse.setResponseData(successResponse)
                dmkResponse.setErrorData(errorResponse)
                observers.onCompletion(dmkResponse)
            }
        }

        mWobaCallBackHolder?.setConnectionCall(
            WIFI_CONNECT,
            connectModel.ssid,
            connectModel.password,
            mContext!!,
            mConnectConnctionFactory!!
        )

    }

    /**
     * Login is the only router request whose holder is kept in a field. The credentials go out as
     * the POST body with an empty token, because no token exists before login.
     */
    override fun obLogin(
        requestUrl: String,
        userDetail: WobaUserDetails,
        observers: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        mWobaNetworkCallBackHolder = object : WobaApiResponseHolder() {
            override fun onCompletionResult(
                successResponse: DMKSuccessResponse?,
                errorResponse: DMKErrorResponse?
            ) {
                val dmkResponse = DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
                dmkResponse.setResponseData(successResponse)
                dmkResponse.setErrorData(errorResponse)
                observers.onCompletion(dmkResponse)
            }
        }

        // Recreates the router if it was never built. The holder's init is called with the router
        // before the request is issued, so the router already exists when init runs.
        if (mWifiRouter == null) mWifiRouter = WifiRouter(mContext)
        mWobaNetworkCallBackHolder?.init(mContext, mWifiRouter)

        // The final empty string is the token argument. The body comes from
        // userDetail.wobaLoginPerms.
        mWifiRouter?.wobaPostRequestCall(
            mNetwork,
            requestUrl,
            WOBAAPITypes.WOBA_LOGIN,
            WobaHTTPCallType.WOBA_HTTPS_CALL,
            userDetail.wobaLoginPerms,
            ""
        )
    }

    /**
     * A GET request that sends the caller's token. GET_ROUTER_INFO is the type tag passed to the
     * router with the request.
     */
    override fun getWOBARouterInfo(requestUrl: String, token: String, observers: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        val mWobaNetworkCallBackHolder= object : WobaApiResponseHolder() {
            override fun onCompletionResult(
                successResponse: DMKSuccessResponse?,
                errorResponse: DMKErrorResponse?
            ) {
                val dmkResponse = DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
                dmkResponse.setResponseData(successResponse)
                dmkResponse.setErrorData(errorResponse)
                observers.onCompletion(dmkResponse)
            }
        }

        if (mWifiRouter == null) mWifiRouter = WifiRouter(mContext)
        mWobaNetworkCallBackHolder!!.init(mContext, mWifiRouter)

        mWifiRouter?.wobaGetRequestCall(
            mNetwork,
            requestUrl,
            WOBAAPITypes.GET_ROUTER_INFO,
            WobaHTTPCallType.WOBA_HTTPS_CALL,
            token
        )
    }

    /**
     * Same pattern as getWOBARouterInfo, tagged GET_DEVICE_MODE.
     */
    override fun readDeviceMode(requestUrl: String, token: String, observers: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        val mWobaNetworkCallBackHolder= object : WobaApiResponseHolder() {
            override fun onCompletionResult(
                successResponse: DMKSuccessResponse?,
                errorResponse: DMKErrorResponse?
            ) {
                val dmkResponse = DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
                dmkResponse.setResponseData(successResponse)
                dmkResponse.setErrorData(errorResponse)
                observers.onCompletion(dmkResponse)
            }
        }

        if (mWifiRouter == null) mWifiRouter = WifiRouter(mContext)
        mWobaNetworkCallBackHolder!!.init(mContext, mWifiRouter)

        mWifiRouter?.wobaGetRequestCall(
            mNetwork,
            requestUrl,
            WOBAAPITypes.GET_DEVICE_MODE,
            WobaHTTPCallType.WOBA_HTTPS_CALL,
            token
        )
    }

    /**
     * completion is declared nullable, but the callback dereferences it with !!. Callers must pass
     * a non-null completion, or a NullPointerException is thrown when the response arrives.
     */
    override fun getOBADeviceInfo(
        requestUrl: String,
        token: String,
        completion:
        DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>?
    ) {
        val mWobaNetworkCallBackHolder= object : WobaApiResponseHolder() {
            override fun onCompletionResult(
                successResponse: DMKSuccessResponse?,
                errorResponse: DMKErrorResponse?
            ) {
                val dmkResponse = DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
                dmkResponse.setResponseData(successResponse)
                dmkResponse.setErrorData(errorResponse)
                completion!!.onCompletion(dmkResponse)
            }
        }

        if (mWifiRouter == null) mWifiRouter = WifiRouter(mContext)
        mWobaNetworkCallBackHolder!!.init(mContext, mWifiRouter)

        mWifiRouter?.wobaGetRequestCall(
            mNetwork,
            requestUrl,
            WOBAAPITypes.GET_DEVICE_INFO,
            WobaHTTPCallType.WOBA_HTTPS_CALL,
            token
        )
    }


    /**
     * Logout is sent as a GET carrying the token, with no body.
     */
    override fun obLogout(
        requestUrl: String,
        token: String,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val mWobaNetworkCallBackHolder = object : WobaApiResponseHolder() {
            override fun onCompletionResult(
                successResponse: DMKSuccessResponse?,
                errorResponse: DMKErrorResponse?
            ) {
                val dmkResponse = DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
                dmkResponse.setResponseData(successResponse)
                dmkResponse.setErrorData(errorResponse)
                completion.onCompletion(dmkResponse)
            }
        }

        if (mWifiRouter == null) mWifiRouter = WifiRouter(mContext)
        mWobaNetworkCallBackHolder.init(mContext, mWifiRouter)

        mWifiRouter?.wobaGetRequestCall(
            mNetwork,
            requestUrl,
            WOBAAPITypes.WOBA_LOGOUT,
            WobaHTTPCallType.WOBA_HTTPS_CALL,
            token
        )
    }

    /**
     * The body is serialized twice by DMKWOBAConst.getPOSTObject, once for the log and once for
     * the request.
     */
    override fun setWOBADeviceMode(
        requestUrl: String,
        deviceModeRequest: RouterRequest<DeviceRouterMode>,
        token: String,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val mWobaNetworkCallBackHolder = object : WobaApiResponseHolder() {
            override fun onCompletionResult(
                successResponse: DMKSuccessResponse?,
                errorResponse: DMKErrorResponse?
            ) {
                val dmkResponse = DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
                dmkResponse.setResponseData(successResponse)
                dmkResponse.setErrorData(errorResponse)
                completion.onCompletion(dmkResponse)
            }
        }

        if (mWifiRouter == null) mWifiRouter = WifiRouter(mContext)
        mWobaNetworkCallBackHolder.init(mContext, mWifiRouter)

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
     * Only the token field of wanStatusUserDetail is used. A null completion is allowed here, and
     * the result is then dropped.
     */
    override fun getOBAWanStatus(
        requestUrl: String,
        wanStatusUserDetail: RouterRequest<String>,
        completion:
        DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>?
    ) {
        val mWobaNetworkCallBackHolder= object : WobaApiResponseHolder() {
            override fun onCompletionResult(
                successResponse: DMKSuccessResponse?,
                errorResponse: DMKErrorResponse?
            ) {
                val dmkResponse = DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
                dmkResponse.setResponseData(successResponse)
                dmkResponse.setErrorData(errorResponse)
                completion?.onCompletion(dmkResponse)
            }
        }

        if (mWifiRouter == null) mWifiRouter = WifiRouter(mContext)
        mWobaNetworkCallBackHolder!!.init(mContext, mWifiRouter)

        mWifiRouter?.wobaGetRequestCall(
            mNetwork,
            requestUrl,
            WOBAAPITypes.GET_WAN_STATUS,
            WobaHTTPCallType.WOBA_HTTPS_CALL,
            wanStatusUserDetail.token
        )
    }

    /**
     * Each call sends a single GET for the update status. Its callback either reports an
     * intermediate "firmware_progress" response or decides the check is complete, cancels
     * mCountDownCheckFirmware and reports the final result. Unlike the other router methods, this
     * one does not create mWifiRouter if it is null, so initAppContext or an earlier request must
     * have built it. With a null router, the safe-call sends nothing.
     */
    override fun getWOBASWUpdateStatus(
        requestUrl: String,
        swUpdatesUserDetail: RouterRequest<String>,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>?
    ) {
        // These locals are captured by the callback. complete decides whether the final response
        // is sent and the firmware timer is cancelled.
        var successResp: DMKSuccessResponse? = null
        var errorResp: DMKErrorResponse? = null
        var complete = false

        val mWobaNetworkCallBackHolder = object : WobaApiResponseHolder() {
            override fun onCompletionResult(
                dmkResponse: DMKSuccessResponse?,
                errorResponse: DMKErrorResponse?
            ) {
                successResp = dmkResponse
                errorResp = errorResponse

                // Every response is treated as final when there is no success object, when its
                // respModel is null, or when mDeviceInfo or getdateStatus is missing.
                successResp?.run {
                    if (respModel != null) {
                        // Assumes this request always yields a SwUpdateStatusModelResponce. Any
                        // other respModel type throws ClassCastException.
                        val responce = respModel as SwUpdateStatusModelResponce
                        if (responce.mDeviceInfo?.getdateStatus == null) {
                            complete = true
                        } else {
                            responce.mDeviceInfo!!.getdateStatus!!.run {

                                upgradeStaus?.run {
                                    responce.mDeviceInfo!!.getdateStatus!!.progressPercent?.run {

                                        // This holder is filled only in the progress branch below.
                                        val holder =
                                            DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()

                                        Log.d("checkFirmware::", "onTick : percentage = $upgradeStaus")
                                        // A case-sensitive match on "SessionTimeout" ends the
                                        // check at once, whichever screen made the request.
                                        // return@run skips the screen rules below.
                                        if (upgradeStaus == "SessionTimeout") {
                                            Log.d("checkFirmware::", "DMKConst.FIRMWARE_DOWNLOADED : SESSION_TIMEOUT ")
                                            complete = true
                                            return@run
                                        }

                                        Log.d("checkFirmware::", "status : ${responce.mDeviceInfo!!.getdateStatus!!.upgradeStaus}")
                                        // Inside this run, this is progressPercent. The regex
                                        // accepts an optional minus sign, digits and an optional
                                        // decimal part, so "92.5" and "-3" match but "92%" and ""
                                        // do not.
                                        val mRegEx = Regex("""-?\d+(\.\d+)?""").matches(this)
                                        // screenMapFrom selects the rule. For "firmware_check",
                                        // any of the four statuses, compared case-insensitively,
                                        // ends the check, so "inprocess" or "LATEST" also qualify.
                                        if (swUpdatesUserDetail.screenMapFrom == "firmware_check" &&
                                            (
                                                    (responce.mDeviceInfo!!.getdateStatus!!.upgradeStaus?.lowercase() == "NewSoftwareAvailable".lowercase())
                                                            || (responce.mDeviceInfo!!.getdateStatus!!.upgradeStaus?.lowercase() == "InProcess".lowercase())
                                                            || (responce.mDeviceInfo!!.getdateStatus!!.upgradeStaus?.lowercase() == "latestsoftwareinstalled".lowercase())
                                                            || responce.mDeviceInfo!!.getdateStatus!!.upgradeStaus?.lowercase() == "latest".lowercase()
                                                    )
                                        ) {
                                            Log.d("checkFirmware::", "status : ${responce.mDeviceInfo!!.getdateStatus!!.upgradeStaus}")
                                            complete = true
                                        } else if (swUpdatesUserDetail.screenMapFrom == "firmware_download" &&
                                            ((mRegEx && this.toDouble() >= 90) ||
                                                    upgradeStaus!!.lowercase() == "DownloadComplete".lowercase())
                                        ) {
                                            // For "firmware_download", the check ends at a numeric
                                            // percent of 90 or more, or at a "DownloadComplete"
                                            // status. For example, "90" gives 90.0 ≥ 90 and
                                            // completes, "89.9" is reported as progress, and a
                                            // non-numeric percent depends only on the status.
                                            Log.d( "checkFirmware::", "DMKConst.FIRMWARE_DOWNLOADED : firmware downloaded > 90 ")
                                            complete = true
                                        } else if (swUpdatesUserDetail.screenMapFrom == "extender_firmware_check") {
                                            // "extender_firmware_check" ends after the first
                                            // response, whatever its status or percent.
                                            complete = true
                                        } else {
                                            Log.d("checkFirmware::","DMKConst.FIRMWARE_IN_PROGRESS : percentage = $this ")
                                            // Progress is reported by changing resRespMessage on
                                            // the received success object itself. The check stays
                                            // open and the timer keeps running. For example,
                                            // "firmware_download" with percent "45" and status
                                            // "InProcess" lands here.
                                            successResp!!.resRespMessage = "firmware_progress"
                                            holder.setResponseData(successResp)
                                            holder.setErrorData(errorResp)
                                            callback?.onCompletion(holder)
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        complete = true
                    }
                } ?: run { complete = true }

                // The timer is cancelled before the final result is delivered. The final response
                // carries the objects as received, because resRespMessage is only changed in the
                // progress branch.
                if (complete) {
                    mCountDownCheckFirmware?.cancel()
                    handleOnCompletion(successResp, errorResp, callback)
                }
            }
        }

        // The holder's init gets whatever mWifiRouter currently holds, which can be null here.
        mWobaNetworkCallBackHolder!!.init(mContext, mWifiRouter)

        mWifiRouter?.wobaGetRequestCall(
            mNetwork,
            requestUrl,
            WOBAAPITypes.GET_SW_UPDATE_STATUS,
            WobaHTTPCallType.WOBA_HTTPS_CALL,
            swUpdatesUserDetail.token
        )
    }

    /**
     * As in getOBADeviceInfo, completion must not be null, because the callback uses !! on it.
     */
    override fun getOBAPhysicalAccessHash(
        requestUrl: String,
        token: String,
        completion:
        DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>?
    ) {
        val mWobaNetworkCallBackHolder = object : WobaApiResponseHolder() {
            override fun onCompletionResult(
                successResponse: DMKSuccessResponse?,
                errorResponse: DMKErrorResponse?
            ) {
                val dmkResponse = DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
                dmkResponse.setResponseData(successResponse)
                dmkResponse.setErrorData(errorResponse)
                completion!!.onCompletion(dmkResponse)
            }
        }

        if (mWifiRouter == null) mWifiRouter = WifiRouter(mContext)
        mWobaNetworkCallBackHolder!!.init(mContext, mWifiRouter)

        mWifiRouter?.wobaGetRequestCall(
            mNetwork,
            requestUrl,
            WOBAAPITypes.GET_PHYSICAL_HASH,
            WobaHTTPCallType.WOBA_HTTPS_CALL,
            token
        )
    }

    /**
     * The POST body is built by DMKWOBAConst.getPOSTRATInfo from the request model and sent with
     * the token.
     */
    override fun setWOBARATInfo(
        requestUrl: String,
        token: String,
        obRATInfoRequestModel: RouterRequest<OBRATInfoRequestModel>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val mWobaNetworkCallBackHolder = object : WobaApiResponseHolder() {
            override fun onCompletionResult(
                successResponse: DMKSuccessResponse?,
                errorResponse: DMKErrorResponse?
            ) {
                val dmkResponse = DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
                dmkResponse.setResponseData(successResponse)
                dmkResponse.setErrorData(errorResponse)
                completion.onCompletion(dmkResponse)
            }
        }

        if (mWifiRouter == null) mWifiRouter = WifiRouter(mContext)
        mWobaNetworkCallBackHolder.init(mContext, mWifiRouter)

        mWifiRouter?.wobaPostRequestCall(
            mNetwork,
            requestUrl,
            WOBAAPITypes.POST_RAT_INFO,
            WobaHTTPCallType.WOBA_HTTPS_CALL,
            DMKWOBAConst.getPOSTRATInfo(obRATInfoRequestModel),
            token
        )
    }

    /**
     * As in setWOBADeviceMode, the body is built twice, here by getPOSTLCA, once for the log and
     * once for the request.
     */
    override fun setWOBALCAInfo(
        requestUrl: String,
        token: String,
        obLCAInfoRequestModel: RouterRequest<OBLCAInfoRequestModel>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val mWobaNetworkCallBackHolder = object : WobaApiResponseHolder() {
            override fun onCompletionResult(
                successResponse: DMKSuccessResponse?,
                errorResponse: DMKErrorResponse?
            ) {
                val dmkResponse = DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
                dmkResponse.setResponseData(successResponse)
                dmkResponse.setErrorData(errorResponse)
                completion.onCompletion(dmkResponse)
            }
        }

        if (mWifiRouter == null) mWifiRouter = WifiRouter(mContext)
        mWobaNetworkCallBackHolder.init(mContext, mWifiRouter)

        Log.d("Tag", DMKWOBAConst.getPOSTLCA(obLCAInfoRequestModel))

        mWifiRouter?.wobaPostRequestCall(
            mNetwork,
            requestUrl,
            WOBAAPITypes.POST_LCA_INFO,
            WobaHTTPCallType.WOBA_HTTPS_CALL,
            DMKWOBAConst.getPOSTLCA(obLCAInfoRequestModel),
            token
        )
    }

    /**
     * Backend call instead of a router call. headers is passed to DMKBaseLayer.addRATHeader before
     * the same map is sent, so anything added there goes with the request. The model is wrapped in
     * a RequestHolder and serialized with Gson into an application/json body.
     */
    override fun setWOBATimeZone(
        userDetailRequest: UserDetail,
        headers: MutableMap<String, String>,
        obTimezoneRequestModel: OBTimezoneRequestModel,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        DMKBaseLayer.addRATHeader(userDetailRequest, headers)
        val mRequestDetailBase = RequestHolder<OBTimezoneRequestModel>()
        mRequestDetailBase.setRequest(obTimezoneRequestModel)

        val mapAsJson = Gson().toJson(mRequestDetailBase)
        val requestBodyUserLogin =
            RequestBody.create(MediaType.parse("application/json"), mapAsJson)

        // These backend calls go through mApiInterface, which must be set through setApiInterface
        // first. The first argument is the apiPath property, which is never assigned in this class.
        mApiInterface.setOBTimeZone(apiPath, requestBodyUserLogin, headers)
            .enqueue(object : DMKGetDataCallback<ResponseHolder<OBTimezoneRequestModel>>() {
                // The response holder built by DMKGetDataCallback is forwarded unchanged. enqueue
                // runs the call asynchronously, so this method returns before the result arrives.
                override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    completion.onCompletion(dmkResponse)
                }
            })
    }

    /**
     * Same sequence as setWOBATimeZone, carrying an OBResetRequestModel to setOBReset.
     */
    override fun setWOBAReset(
        userDetailRequest: UserDetail,
        headers: MutableMap<String, String>,
        obResetRequestModel: OBResetRequestModel,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        DMKBaseLayer.addRATHeader(userDetailRequest, headers)
        val mRequestDetailBase = RequestHolder<OBResetRequestModel>()
        mRequestDetailBase.setRequest(obResetRequestModel)

        val mapAsJson = Gson().toJson(mRequestDetailBase)
        val requestBodyUserLogin =
            RequestBody.create(MediaType.parse("application/json"), mapAsJson)

        mApiInterface.setOBReset(apiPath, requestBodyUserLogin, headers)
            .enqueue(object : DMKGetDataCallback<ResponseHolder<OBResetRequestModel>>() {
                override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    completion.onCompletion(dmkResponse)
                }
            })
    }

    /**
     * Front-haul Wi-Fi settings are serialized by DMKWOBAConst.getWOBAWIFI and POSTed to the
     * router with the token.
     */
    override fun setWOBAFHWiFi(
        requestUrl: String,
        token: String,
        obFrontHaulRequestModel: RouterRequest<OBFrontHaulRequestModel>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>,
    ) {
        val mWobaNetworkCallBackHolder = object : WobaApiResponseHolder() {
            override fun onCompletionResult(
                successResponse: DMKSuccessResponse?,
                errorResponse: DMKErrorResponse?
            ) {
                val dmkResponse = DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
                dmkResponse.setResponseData(successResponse)
                dmkResponse.setErrorData(errorResponse)
                completion.onCompletion(dmkResponse)
            }
        }

        if (mWifiRouter == null) mWifiRouter = WifiRouter(mContext)
        mWobaNetworkCallBackHolder.init(mContext, mWifiRouter)

        mWifiRouter?.wobaPostRequestCall(
            mNetwork,
            requestUrl,
            WOBAAPITypes.POST_FH_WIFI,
            WobaHTTPCallType.WOBA_HTTPS_CALL,
            DMKWOBAConst.getWOBAWIFI(obFrontHaulRequestModel),
            token
        )
    }

    /**
     * Takes the raw model, not a RouterRequest. The body is built by hand below.
     */
    override fun setWOBABHWiFi(
        requestUrl: String,
        token: String,
        obBackHaulRequestModel: OBBackHaulRequestModel,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val mWobaNetworkCallBackHolder = object : WobaApiResponseHolder() {
            override fun onCompletionResult(
                successResponse: DMKSuccessResponse?,
                errorResponse: DMKErrorResponse?
            ) {
                val dmkResponse = DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
                dmkResponse.setResponseData(successResponse)
                dmkResponse.setErrorData(errorResponse)
                completion.onCompletion(dmkResponse)
            }
        }

        if (mWifiRouter == null) mWifiRouter = WifiRouter(mContext)
        mWobaNetworkCallBackHolder.init(mContext, mWifiRouter)

        // The body is a JSON object whose single key is DMKWOBAConst.TAG_REQUEST and whose value
        // is the model's own JSON. toString produces the compact text that is sent.
        val mRequestDetailBase = JSONObject()
        mRequestDetailBase.put(
            DMKWOBAConst.TAG_REQUEST,
            obBackHaulRequestModel.getJsonObject()
        )

        mWifiRouter?.wobaPostRequestCall(
            mNetwork,
            requestUrl,
            WOBAAPITypes.POST_BH_INFO,
            WobaHTTPCallType.WOBA_HTTPS_CALL,
            mRequestDetailBase.toString(),
            token
        )
    }

    /**
     * Same backend sequence as setWOBATimeZone, carrying an OBTurnOffOBARequestModel to
     * setTurnOffOBA.
     */
    override fun setTurnOffOBA(
        userDetailRequest: UserDetail,
        headers: MutableMap<String, String>,
        obTurnOffOBARequestModel: OBTurnOffOBARequestModel,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        DMKBaseLayer.addRATHeader(userDetailRequest, headers)
        val mRequestDetailBase = RequestHolder<OBTurnOffOBARequestModel>()
        mRequestDetailBase.setRequest(obTurnOffOBARequestModel)

        val mapAsJson = Gson().toJson(mRequestDetailBase)
        val requestBodyUserLogin =
            RequestBody.create(MediaType.parse("application/json"), mapAsJson)

        mApiInterface.setTurnOffOBA(apiPath, requestBodyUserLogin, headers)
            .enqueue(object : DMKGetDataCallback<ResponseHolder<OBTurnOffOBARequestModel>>() {
                override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    completion.onCompletion(dmkResponse)
                }
            })
    }

    /**
     * Because T is reified and the function is inline, the cast is checked against the real type
     * at each call site. A mismatch throws ClassCastException.
     */
    inline fun <reified T> Any.cast(): T {
        return this as T
    }

    /**
     * Wraps the pair into one holder. If completion is null, the result is dropped without error.
     */
    fun handleOnCompletion(
        successResp: DMKSuccessResponse?,
        errorResp: DMKErrorResponse?,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>?
    ) {
        val dmkResponse = DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
        dmkResponse.setResponseData(successResp)
        dmkResponse.setErrorData(errorResp)
        completion?.onCompletion(dmkResponse)
    }

    /**
     * The log line runs before the assignment, so it prints the previous SSID.
     */
    override fun connectedSSID(ssid: String) {
        Log.d("workingConnect", "Switch :-$mConnectedSSID")
        mConnectedSSID = ssid
    }

    /**
     * Stops the shared CounterTimmer countdown as well as both timers held by this instance. Null
     * timers are skipped.
     */
    override fun stopWanCounter() {
        CounterTimmer.stopCountdown()
        mWANCountDown?.cancel()
        mCountDownCheckFirmware?.cancel()
    }

    /**
     * Delegates to the router's callAllApiCalls. Nothing happens while mWifiRouter is null.
     */
    override fun cancelObaLoginRequest() {
        mWifiRouter?.callAllApiCalls()
    }

    override fun stopAllcalls() {

    }

    /**
     * Clearing the factory makes the next connectDevice build a new one. mWobaCallBackHolder is
     * not cleared, so a repeated call acts on the same holder again.
     */
    override fun disconnectAutoConnect() {
        mWANCountDown?.cancel()
        mWobaCallBackHolder?.disconnectWifiConnect()
        mConnectConnctionFactory = null
    }

    /**
     * Also called automatically when a scan completes. After it runs, scanDevice creates a new
     * factory.
     */
    override fun disconnectScanning() {
        mWobaScanningHolder?.disconnectWifiConnect()
        mScanConnctionFactory = null
    }

    /**
     * The FactoryResetModel is wrapped under TAG_REQUEST, as in setWOBABHWiFi, and POSTed with the
     * token. The observer receives the router's reply.
     */
    override fun factoryResetDevice(
        requestUrl: String,
        factoryReset: FactoryResetModel,
        token: String,
        observers: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val mWobaNetworkCallBackHolder = object : WobaApiResponseHolder() {
            override fun onCompletionResult(
                successResponse: DMKSuccessResponse?,
                errorResponse: DMKErrorResponse?
            ) {
                val dmkResponse = DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
                dmkResponse.setResponseData(successResponse)
                dmkResponse.setErrorData(errorResponse)
                observers.onCompletion(dmkResponse)
            }
        }

        if (mWifiRouter == null) mWifiRouter = WifiRouter(mContext)
        mWobaNetworkCallBackHolder.init(mContext, mWifiRouter)

        val mRequestDetailBase = JSONObject()
        mRequestDetailBase.put(
            DMKWOBAConst.TAG_REQUEST,
            factoryReset.getJsonObject()
        )

        mWifiRouter?.wobaPostRequestCall(
            mNetwork,
            requestUrl,
            WOBAAPITypes.POST_FH_WIFI,
            WobaHTTPCallType.WOBA_HTTPS_CALL,
            mRequestDetailBase.toString(),
            token
        )
    }
}
