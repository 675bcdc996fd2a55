/*
 * Turns each DMKServices call into an asynchronous Retrofit request on a shared ApiInterface and
 * reports the outcome through the caller's DMKResponseCompletion. Setup methods store the context,
 * the ApiInterface, the access type and a path prefix. A typical request method then runs
 * addRATHeader on the caller's header map, wraps any request model in a RequestHolder serialized
 * by Gson, and picks an ApiInterface method, sometimes by DMKBaseLayer's device type or by an
 * isPuma6 or default-endpoint flag. It enqueues that call with a callback that turns HTTP success,
 * HTTP error and transport failure into a DMKResponseHolder. State shared across calls is the
 * prefix mAppendRATURL, which one login path rewrites, plus two stored Calls kept for
 * cancellation; setApiInterface must run before any request and initAppContext before the login
 * methods, because both fields are lateinit.
 */
@file:Suppress("DEPRECATION_ERROR") // MediaType.parse, Request.url(): OkHttp 3's calls, kept under OkHttp 4

package com.android.dmkmodule

import android.content.Context
import android.util.Log
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.enums.DeviceType
import com.android.dmkmodule.enums.UrlType
import com.android.dmkmodule.models.RDKModels.RDKAdminLoginModel
import com.android.dmkmodule.models.RDKModels.RDKLoginConfigSetModel
import com.android.dmkmodule.models.amazon.request.AmazonFFS
import com.android.dmkmodule.models.obaModels.request.OBTurnOffOBARequestModel
import com.android.dmkmodule.models.obaModels.response.GetCapabilitiesAllResponseModel
import com.android.dmkmodule.models.obaModels.response.GetFeatureCapabilitiesAllResponseModel
import com.android.dmkmodule.models.request.BackHaulWiFiRequestModel
import com.android.dmkmodule.models.request.BandSteeringRequestModel
import com.android.dmkmodule.models.request.BridgeModeRequestModel
import com.android.dmkmodule.models.request.CaptchaSetRequestModel
import com.android.dmkmodule.models.request.DFSSettingsRequestModel
import com.android.dmkmodule.models.request.DHCPRangeRequest
import com.android.dmkmodule.models.request.DevicePriorityRequestModel
import com.android.dmkmodule.models.request.DeviceQosAllRequestModel
import com.android.dmkmodule.models.request.DeviceResetRequestModel
import com.android.dmkmodule.models.request.FactoryResetRequestModel
import com.android.dmkmodule.models.request.FrontHaulWiFiRequestModel
import com.android.dmkmodule.models.request.LACRequest
import com.android.dmkmodule.models.request.LedBrightnessChangeRequestModel
import com.android.dmkmodule.models.request.NetworkDNSRequest
import com.android.dmkmodule.models.request.NetworkMiscAllRequest
import com.android.dmkmodule.models.request.PCProfileRequestModel
import com.android.dmkmodule.models.request.ParentBlockOrPauseDeviceRequestModel
import com.android.dmkmodule.models.request.ParentURLFilterAllRequestModel
import com.android.dmkmodule.models.request.ParentalControlRequestModel
import com.android.dmkmodule.models.request.ParentalKeywordFilterAddDeleteRequestModel
import com.android.dmkmodule.models.request.ParentalURLBlockAddorDeleteRequestModel
import com.android.dmkmodule.models.request.PortForwardingRequest
import com.android.dmkmodule.models.request.QOSAllRequestModel
import com.android.dmkmodule.models.request.ReNewWanDhcpRequest
import com.android.dmkmodule.models.request.RemoteConfigRequestModel
import com.android.dmkmodule.models.request.RemoveDeviceRequest
import com.android.dmkmodule.models.request.RequestHolder
import com.android.dmkmodule.models.request.SpeedTestBHAllRequestModel
import com.android.dmkmodule.models.request.SpeedTestWanAllRequestModel
import com.android.dmkmodule.models.request.StaticIpRequestModel
import com.android.dmkmodule.models.request.SubnetRequestModel
import com.android.dmkmodule.models.request.UserDetail
import com.android.dmkmodule.models.request.WANIPV6Request
import com.android.dmkmodule.models.request.WANRequest
import com.android.dmkmodule.models.request.WPSUpdateRequestModel
import com.android.dmkmodule.models.request.WiFiGuestRequestModel
import com.android.dmkmodule.models.request.WifiTriBandAllRequest
import com.android.dmkmodule.models.request.gatewayonboarding.ParentalGroupProfileRequestModel
import com.android.dmkmodule.models.response.DNSProxyModel
import com.android.dmkmodule.models.response.FrontHaulWiFiResponseModel
import com.android.dmkmodule.models.response.HostsResponseModel
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.NetworkMiscAllResponse
import com.android.dmkmodule.models.response.PortForwarding
import com.android.dmkmodule.models.response.RemoteConfigResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.response.UpdateAllModel
import com.android.dmkmodule.models.response.WiFiGuestResponseModel
import com.android.dmkmodule.models.response.WifiTriBandAllResponse
import com.android.dmkmodule.models.superset.CurrentTimeZoneBaseModel
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel
import com.android.dmkmodule.models.superset.HNCClientSteeringBaseModel
import com.android.dmkmodule.models.superset.IPERFSpeedTestBaseModel
import com.android.dmkmodule.models.superset.LoginConfigBaseModel
import com.android.dmkmodule.models.superset.TrustedDeviceMacBaseModel
import com.android.dmkmodule.models.superset.WiFiSetAllBaseModel
import com.android.dmkmodule.network.ApiInterface
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.services.DMKServices
import com.android.dmkmodule.utils.ADMIN_LOGIN_ALL
import com.android.dmkmodule.utils.DMKUtils
import com.android.dmkmodule.utils.LOGINCFG_ALL
import com.android.dmkmodule.utils.MAX_CURRENT_TIME_ZONE
import com.android.dmkmodule.utils.MAX_EXTENDER_PLACEMENT
import com.android.dmkmodule.utils.MAX_EXTENDER_PLACEMENT_END_POINT
import com.android.dmkmodule.utils.MAX_OOKLA_SPEED_TEST_END_POINT
import com.android.dmkmodule.utils.RDK_CURRENT_TIME_ZONE
import com.android.dmkmodule.utils.RDK_EXTENDER_PLACEMENT
import com.android.dmkmodule.utils.RDK_EXTENDER_PLACEMENT_END_POINT
import com.android.dmkmodule.utils.RDK_OOKLA_SPEED_TEST_END_POINT
import com.android.dmkmodule.utils.RDK_TIME_ZONE
import com.android.dmkmodule.utils.TST_EXTENDER_PLACEMENT_END_POINT
import com.android.dmkmodule.utils.TST_OOKLA_SPEED_TEST_END_POINT
import com.calbevel.sbc.utils.WiFiDfsModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Request methods read the fields at the moment they build a Call, so changing the prefix or the
 * access type affects only requests started afterwards, never ones already enqueued.
 */
class DMKServiceImpl : DMKServices {

    /**
     * Set by setApiInterface; every request method dereferences it, so calling one first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mApiInterface: ApiInterface

    /**
     * Path prefix handed, after trim(), as the first argument of most ApiInterface calls. It
     * starts empty and is replaced by setAppendRatURl. For DeviceType.TOUCHSTONE,
     * ratLoginRequestAWS also overwrites it with "/loginAction?" plus the login parameter, and
     * every later request then carries that prefix until it is set again.
     */
    private var mAppendRATURL = ""

    /**
     * Log tag used by loginRequest and set8300AdminCredential; the other log lines use their own
     * literal tags.
     */
    private var TAG = "DMKServiceImpl :"
    /**
     * Read by loginRequest, ratLoginRequestAWS and loginRequestLCAGOBA, which pass it to
     * DMKUtils.getLcaLoginParam, so initAppContext has to run before any of them.
     */
    private lateinit var mContext: Context
    private var mIpAddress = ""
    private var mSerialNumber: String? = ""
    /**
     * Null until setAccessType runs; addRATHeader compares it with AccessType.RAT_LCA and does
     * nothing for any other value, null included.
     */
    private var mAccessType: AccessType? = null
    /**
     * Holds the last Call built by getAllHosts so cancelHostAllCall can reach it; each new
     * getAllHosts replaces it, so only the most recent hosts request can be cancelled from here.
     */
    private var mApiHandler: Call<ResponseHolder<HostsResponseModel>>? = null
    /**
     * Shared by getNetworkMapAll and getNetworkMapGOBAAll: whichever of the two ran last is the
     * Call that cancelNetworkMapAll cancels.
     */
    private var mNetworkMapApiHandler: Call<ResponseHolder<JsonObject>>? = null

    /**
     * Must run before loginRequest, ratLoginRequestAWS or loginRequestLCAGOBA, the only readers of
     * mContext.
     */
    override fun initAppContext(context: Context) {
        this.mContext = context
    }

    /**
     * Must run before any request method; replacing the interface later changes only the calls
     * built afterwards.
     */
    override fun setApiInterface(mApiInterface: ApiInterface) {
        this.mApiInterface = mApiInterface
    }

    /**
     * Only AccessType.RAT_LCA makes addRATHeader write an Authorization entry; any other value
     * leaves the caller's headers exactly as passed.
     */
    override fun setAccessType(accessType: AccessType) {
        this.mAccessType = accessType
    }

    override fun setExtenderIpAddress(ipAddress: String) {
        this.mIpAddress = ipAddress
    }

    /**
     * Stored untrimmed; each request trims it when building its call, so " /rat " set here is sent
     * as "/rat". The value also changes when ratLoginRequestAWS handles a DeviceType.TOUCHSTONE
     * login.
     */
    override fun setAppendRatURl(ratUrl: String) {
        this.mAppendRATURL = ratUrl
    }

    /**
     * Reads the capability data of the router whose serial number is in the UserDetail. The result
     * never comes back from this method: it arrives later through completion, on the thread
     * Retrofit delivers callbacks on.
     */
    override fun getDeviceCapability(
        getCapabilitiesUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Runs before the Call is built and enqueued, so any Authorization entry it adds is
        // already in the map when Retrofit assembles the request headers.
        addRATHeader(getCapabilitiesUserDetail,headers)
        // Maps three outcomes. A 2xx status gives a DMKSuccessResponse holding the parsed body,
        // which may be null for an empty body, and the status code. Any other status gives a
        // DMKErrorResponse with the HTTP reason text. A transport or conversion failure gives a
        // DMKErrorResponse with the exception message, which may itself be null. In each case the
        // unused half of the holder is null.
        val getCapabilitiesAllResponse = object : Callback<ResponseHolder<GetCapabilitiesAllResponseModel>> {
            override fun onResponse(
                call: Call<ResponseHolder<GetCapabilitiesAllResponseModel>>,
                response: Response<ResponseHolder<GetCapabilitiesAllResponseModel>>
            ) {
                // isSuccessful covers only codes 200 to 299: a 204 comes through here with a null
                // body, while a 401 or 500 takes the else branch.
                if (response.isSuccessful) {
                    completion.onCompletion(DMKResponseHolder(DMKSuccessResponse(response.body(), response.code()), null))
                } else {
                    // response.message() is the reason phrase of the status line; it can be empty,
                    // for example on HTTP/2 connections, so callers cannot rely on it for detail.
                    completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(response.message())))
                }
            }

            // Reached for I/O errors, body conversion errors and cancelled calls, none of which
            // carry an HTTP status, so no code is reported.
            override fun onFailure(call: Call<ResponseHolder<GetCapabilitiesAllResponseModel>>, t: Throwable) {
                completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(t.message)))
            }
        }
        // enqueue returns at once; the serial number comes from routerDetails on each call rather
        // than from any field of this class.
        mApiInterface.getDeviceCapability(
            mAppendRATURL.trim(),
            headers, getCapabilitiesUserDetail.routerDetails.serialNumber
        ).enqueue(getCapabilitiesAllResponse)
    }

    /**
     * Same three-way mapping as getDeviceCapability, applied to the feature capability list of the
     * router named by the UserDetail serial number.
     */
    override fun getFeatureCapabilitiesAll(
        getFeatureCapabilitiesAllUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Adds the Authorization entry, when the access type calls for one, to the same map that
        // is then passed to the call.
        addRATHeader(getFeatureCapabilitiesAllUserDetail, headers)
        val getFeatureCapabilitiesAllResponse = object : Callback<ResponseHolder<GetFeatureCapabilitiesAllResponseModel>> {
            override fun onResponse(
                call: Call<ResponseHolder<GetFeatureCapabilitiesAllResponseModel>>,
                response: Response<ResponseHolder<GetFeatureCapabilitiesAllResponseModel>>
            ) {
                // A 2xx response is passed on with its body and code even when the body failed to
                // parse into fields, since Gson leaves absent fields at their defaults.
                if (response.isSuccessful) {
                    completion.onCompletion(DMKResponseHolder(DMKSuccessResponse(response.body(), response.code()), null))
                } else {
                    completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(response.message())))
                }
            }

            override fun onFailure(call: Call<ResponseHolder<GetFeatureCapabilitiesAllResponseModel>>, t: Throwable) {
                completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(t.message)))
            }
        }
        mApiInterface.getFeatureCapabilitiesAll(
            mAppendRATURL.trim(),
            headers, getFeatureCapabilitiesAllUserDetail.routerDetails.serialNumber
        ).enqueue(getFeatureCapabilitiesAllResponse)
    }

    /**
     * Reads the trusted device MAC data; success, HTTP error and failure are reported the same way
     * as in getDeviceCapability.
     */
    override fun getTrustedDeviceMac(
        getTrustedDeviceMacUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(getTrustedDeviceMacUserDetail, headers)
        val getTrustedDeviceMacResponse = object : Callback<ResponseHolder<TrustedDeviceMacBaseModel>> {
            override fun onResponse(
                call: Call<ResponseHolder<TrustedDeviceMacBaseModel>>,
                response: Response<ResponseHolder<TrustedDeviceMacBaseModel>>
            ) {
                // The code from response.code() travels with the body so the caller can tell 200
                // from other 2xx codes.
                if (response.isSuccessful) {
                    completion.onCompletion(DMKResponseHolder(DMKSuccessResponse(response.body(), response.code()), null))
                } else {
                    completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(response.message())))
                }
            }

            override fun onFailure(call: Call<ResponseHolder<TrustedDeviceMacBaseModel>>, t: Throwable) {
                completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(t.message)))
            }
        }
        mApiInterface.getTrustedDeviceMac(
            mAppendRATURL.trim(),
            headers, getTrustedDeviceMacUserDetail.routerDetails.serialNumber
        ).enqueue(getTrustedDeviceMacResponse)

    }

    /**
     * Reads the login configuration. Both branches call the same ApiInterface method and differ
     * only in the key: DeviceType.MAX sends LOGINCFG_ALL, and every other device type value sends
     * ADMIN_LOGIN_ALL.
     */
    override fun getLoginConfigAll(
        getLoginConfigAllUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(getLoginConfigAllUserDetail, headers)
        val loginConfigCallBack = object : Callback<ResponseHolder<LoginConfigBaseModel>> {
            override fun onResponse(
                call: Call<ResponseHolder<LoginConfigBaseModel>>,
                response: Response<ResponseHolder<LoginConfigBaseModel>>
            ) {
                if (response.isSuccessful) {
                    completion.onCompletion(DMKResponseHolder(DMKSuccessResponse(response.body(), response.code()), null))
                } else {
                    completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(response.message())))
                }
            }

            override fun onFailure(call: Call<ResponseHolder<LoginConfigBaseModel>>, t: Throwable) {
                completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(t.message)))
            }
        }
        // MAX devices read the login config from their own endpoint
        when (DMKBaseLayer.getDeviceType()) {
            DeviceType.MAX -> {
                mApiInterface.getLoginConfigAll(
                    mAppendRATURL.trim(),
                    LOGINCFG_ALL, headers, getLoginConfigAllUserDetail.routerDetails.serialNumber
                ).enqueue(loginConfigCallBack)
            }
            else -> {
                // Covers every device type other than DeviceType.MAX, so a type added to the enum
                // later falls here unless a branch is added.
                mApiInterface.getLoginConfigAll(
                    mAppendRATURL.trim(),
                    ADMIN_LOGIN_ALL, headers, getLoginConfigAllUserDetail.routerDetails.serialNumber
                ).enqueue(loginConfigCallBack)
            }
        }

    }

    /**
     * request may be any object or null. It is placed in a RequestHolder and the holder is
     * serialized with Gson, so the body is the holder's JSON rather than the bare request; with a
     * null request Gson's default settings leave the request field out of that JSON.
     */
    override fun setLoginConfig(
        loginConfigUserDetail: UserDetail,
        headers: Map<String, String>,
        request: Any?,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(loginConfigUserDetail, headers)
        val mRequestHolder = RequestHolder<Any>()
        mRequestHolder.request = request
        // The Gson string is encoded as UTF-8 because the media type names no charset, and the
        // body is labelled application/json.
        val body =
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(mRequestHolder))
        val loginConfigCallBack = object : Callback<ResponseHolder<LoginConfigBaseModel>> {
            override fun onResponse(
                call: Call<ResponseHolder<LoginConfigBaseModel>>,
                response: Response<ResponseHolder<LoginConfigBaseModel>>
            ) {
                if (response.isSuccessful) {
                    completion.onCompletion(DMKResponseHolder(DMKSuccessResponse(response.body(), response.code()), null))
                } else {
                    completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(response.message())))
                }
            }

            override fun onFailure(call: Call<ResponseHolder<LoginConfigBaseModel>>, t: Throwable) {
                completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(t.message)))
            }
        }
        mApiInterface.setLoginConfig(
            mAppendRATURL.trim(),
            body, headers, loginConfigUserDetail.routerDetails.serialNumber
        ).enqueue(loginConfigCallBack)

    }

    /**
     * Sends the credential model inside a RequestHolder; a null model is serialized the same way
     * as a null request in setLoginConfig. The reply is typed as RDKLoginConfigSetModel and
     * reported with the usual success, error or failure holder.
     */
    override fun setUpdateAccountCredentialsToGateway(
        setAccCredentialsUserDetail: UserDetail,
        headers: Map<String, String>,
        rdkLoginConfigSetModel: RDKLoginConfigSetModel?,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(setAccCredentialsUserDetail, headers)
        // RequestHolder<Any> accepts the nullable model because its request property is assigned
        // rather than passed to a typed constructor.
        val mRequestHolder = RequestHolder<Any>()
        mRequestHolder.request = rdkLoginConfigSetModel
        val body =
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(mRequestHolder))
        val updateUserAccCallBack = object : Callback<ResponseHolder<RDKLoginConfigSetModel>> {
            override fun onResponse(
                call: Call<ResponseHolder<RDKLoginConfigSetModel>>,
                response: Response<ResponseHolder<RDKLoginConfigSetModel>>
            ) {
                if (response.isSuccessful) {
                    completion.onCompletion(DMKResponseHolder(DMKSuccessResponse(response.body(), response.code()), null))
                } else {
                    completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(response.message())))
                }
            }

            override fun onFailure(call: Call<ResponseHolder<RDKLoginConfigSetModel>>, t: Throwable) {
                completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(t.message)))
            }
        }
        mApiInterface.setUpdateUserCredentials(
            mAppendRATURL.trim(),
            body, headers, setAccCredentialsUserDetail.routerDetails.serialNumber
        ).enqueue(updateUserAccCallBack)

    }

    /**
     * Reads the remote configuration; results reach completion through the same mapping as the
     * other inline callbacks.
     */
    override fun getRemoteConfigAll(
        remoteConfigUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(remoteConfigUserDetail, headers)
        val remoteConfigCallBack = object : Callback<ResponseHolder<RemoteConfigResponseModel>> {
            override fun onResponse(
                call: Call<ResponseHolder<RemoteConfigResponseModel>>,
                response: Response<ResponseHolder<RemoteConfigResponseModel>>
            ) {
                if (response.isSuccessful) {
                    completion.onCompletion(DMKResponseHolder(DMKSuccessResponse(response.body(), response.code()), null))
                } else {
                    completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(response.message())))
                }
            }

            override fun onFailure(call: Call<ResponseHolder<RemoteConfigResponseModel>>, t: Throwable) {
                completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(t.message)))
            }
        }
        mApiInterface.getRemoteConfigAll(
            mAppendRATURL.trim(),
            headers, remoteConfigUserDetail.routerDetails.serialNumber
        ).enqueue(remoteConfigCallBack)

    }

    /**
     * Writes the remote configuration: the model is wrapped in a RequestHolder, serialized with
     * Gson and posted with the usual prefix, headers and serial number.
     */
    override fun setRemoteConfig(
        remoteConfigUserDetail: UserDetail,
        headers: Map<String, String>,
        remoteConfigRequestModel: RemoteConfigRequestModel,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(remoteConfigUserDetail, headers)
        val mRequestHolder = RequestHolder<Any>()
        mRequestHolder.request = remoteConfigRequestModel
        val body =
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(mRequestHolder))
        val remoteConfigCallBack = object : Callback<ResponseHolder<RemoteConfigResponseModel>> {
            override fun onResponse(
                call: Call<ResponseHolder<RemoteConfigResponseModel>>,
                response: Response<ResponseHolder<RemoteConfigResponseModel>>
            ) {
                if (response.isSuccessful) {
                    completion.onCompletion(DMKResponseHolder(DMKSuccessResponse(response.body(), response.code()), null))
                } else {
                    completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(response.message())))
                }
            }

            override fun onFailure(call: Call<ResponseHolder<RemoteConfigResponseModel>>, t: Throwable) {
                completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(t.message)))
            }
        }
        mApiInterface.setRemoteConfig(
            mAppendRATURL.trim(),
            body, headers, remoteConfigUserDetail.routerDetails.serialNumber
        ).enqueue(remoteConfigCallBack)

    }

    /**
     * Sends an arbitrary request object, wrapped in a RequestHolder, to the Wi-Fi optimization
     * endpoint, and reports through a local forwarding class instead of an inline Callback.
     */
    override fun setWIFIOptimization(
        wifiOptimizationUserDetail: UserDetail,
        headers: Map<String, String>,
        request: Any?,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Local subclass of DMKGetDataCallback. It only forwards whatever holder
        // onCompletionResult receives to the caller's completion, so turning the Retrofit response
        // into that holder is left to DMKGetDataCallback.
        class WifiOptimizationCallBack (
           private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
        ): DMKGetDataCallback<ResponseHolder<HNCClientSteeringBaseModel>>() {
            override fun onCompletionResult(
                dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>
            ) {
                callback.onCompletion(dmkResponse)
            }
        }

        addRATHeader(wifiOptimizationUserDetail, headers)
        val mRequestHolder = RequestHolder<Any>()
        mRequestHolder.request = request
        val body =
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(mRequestHolder))
        // The callback instance is built per request, so concurrent calls never share a
        // completion.
        mApiInterface.setWIFIOptimization(
            mAppendRATURL.trim(),
            body, headers, wifiOptimizationUserDetail.routerDetails.serialNumber
        ).enqueue(WifiOptimizationCallBack(completion))

    }

    /**
     * Builds the default Call first and replaces it when isPuma6 is true. Building a Retrofit Call
     * sends nothing, so only the Call that is finally enqueued goes out; the discarded one costs
     * nothing.
     */
    override fun setIPERFSpeedTestRequest(
        iperfSpeedTestUserDetail: UserDetail,
        headers: Map<String, String>,
        request: Any?,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>,
        isPuma6: Boolean
    ) {
        addRATHeader(iperfSpeedTestUserDetail, headers)
        val mRequestHolder = RequestHolder<Any>()
        mRequestHolder.request = request
        val body =
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(mRequestHolder))
        // var rather than val so the Puma6 branch below can swap in the other Call; both share one
        // return type, which the reassignment requires.
        var speedTest = mApiInterface.setIPERFSpeedTestRequest(
            mAppendRATURL.trim(),
            body, headers, iperfSpeedTestUserDetail.routerDetails.serialNumber
        )
        // Puma6 gateways take the request on a separate endpoint
        if(isPuma6){
            speedTest = mApiInterface.setIPERFSpeedTestRequestPuma6(
                mAppendRATURL.trim(),
                body, headers, iperfSpeedTestUserDetail.routerDetails.serialNumber
            )
        }
        val iperfSpeedTestCallBack = object : Callback<ResponseHolder<IPERFSpeedTestBaseModel>> {
            override fun onResponse(
                call: Call<ResponseHolder<IPERFSpeedTestBaseModel>>,
                response: Response<ResponseHolder<IPERFSpeedTestBaseModel>>
            ) {
                if (response.isSuccessful) {
                    completion.onCompletion(DMKResponseHolder(DMKSuccessResponse(response.body(), response.code()), null))
                } else {
                    completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(response.message())))
                }
            }

            override fun onFailure(call: Call<ResponseHolder<IPERFSpeedTestBaseModel>>, t: Throwable) {
                completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(t.message)))
            }
        }
        // A Retrofit Call runs at most once, so a second invocation of this method builds a fresh
        // body and Call rather than reusing these.
        speedTest.enqueue(iperfSpeedTestCallBack)
    }

    /**
     * Same default-then-Puma6 selection as setIPERFSpeedTestRequest, carrying a
     * DeviceInfoBaseModel wrapped in a RequestHolder.
     */
    override fun setDeviceInfoRequest(
        deviceInfoUserDetail: UserDetail,
        headers: Map<String, String>,
        deviceInfoRequestModel: DeviceInfoBaseModel,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>,
        isPuma6: Boolean
    ) {
        addRATHeader(deviceInfoUserDetail, headers)
        val mRequestHolder = RequestHolder<Any>()
        mRequestHolder.request = deviceInfoRequestModel
        val body =
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(mRequestHolder))
        var deviceInfo = mApiInterface.setDeviceInfoRequest(
            mAppendRATURL.trim(),
            body, headers, deviceInfoUserDetail.routerDetails.serialNumber
        )
        // Puma6 gateways take the request on a separate endpoint
        if(isPuma6){
            deviceInfo = mApiInterface.setDeviceInfoRequestPuma6(
                mAppendRATURL.trim(),
                body, headers, deviceInfoUserDetail.routerDetails.serialNumber
            )
        }

        val deviceInfoSetCallBack = object : Callback<ResponseHolder<DeviceInfoBaseModel>> {
            override fun onResponse(
                call: Call<ResponseHolder<DeviceInfoBaseModel>>,
                response: Response<ResponseHolder<DeviceInfoBaseModel>>
            ) {
                if (response.isSuccessful) {
                    completion.onCompletion(DMKResponseHolder(DMKSuccessResponse(response.body(), response.code()), null))
                } else {
                    completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(response.message())))
                }
            }

            override fun onFailure(call: Call<ResponseHolder<DeviceInfoBaseModel>>, t: Throwable) {
                completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(t.message)))
            }
        }
        // Only the Call chosen above is enqueued; the callback below is shared by whichever
        // endpoint was picked.
        deviceInfo.enqueue(deviceInfoSetCallBack)
    }

    /**
     * Reads all front-haul Wi-Fi settings. The local callback name mentions back-haul, but it is
     * typed on FrontHaulWiFiResponseModel and maps results like the other inline callbacks.
     */
    override fun getFrontHaulWiFiAll(
        frontHaulUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(frontHaulUserDetail, headers)
        val backHaulWiFiCallBack = object : Callback<ResponseHolder<FrontHaulWiFiResponseModel>> {
            override fun onResponse(
                call: Call<ResponseHolder<FrontHaulWiFiResponseModel>>,
                response: Response<ResponseHolder<FrontHaulWiFiResponseModel>>
            ) {
                if (response.isSuccessful) {
                    completion.onCompletion(DMKResponseHolder(DMKSuccessResponse(response.body(), response.code()), null))
                } else {
                    completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(response.message())))
                }
            }

            override fun onFailure(call: Call<ResponseHolder<FrontHaulWiFiResponseModel>>, t: Throwable) {
                completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(t.message)))
            }
        }
        mApiInterface.getFrontHaulWiFiAll(
            mAppendRATURL.trim(),
            headers, frontHaulUserDetail.routerDetails.serialNumber
        ).enqueue(backHaulWiFiCallBack)

    }

    /**
     * Unlike most getters it does not call addRATHeader, so only the entries already in headers
     * are sent. frontHaulUserDetail must be non-null, or the !! below throws NullPointerException
     * before any request exists. A null completion is allowed and simply drops the result through
     * the ?. calls.
     */
    override fun getFrontHaulWiFi24G(
        frontHaulUserDetail: UserDetail?,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>?
    ) {
        val frontHaulWiFi24G = object : Callback<ResponseHolder<FrontHaulWiFiResponseModel>> {
            override fun onResponse(
                call: Call<ResponseHolder<FrontHaulWiFiResponseModel>>,
                response: Response<ResponseHolder<FrontHaulWiFiResponseModel>>
            ) {
                if (response.isSuccessful) {
                    // completion?. makes each branch a no-op when the caller passed null; the
                    // request still runs.
                    completion?.onCompletion(DMKResponseHolder(DMKSuccessResponse(response.body(), response.code()), null))
                } else {
                    completion?.onCompletion(DMKResponseHolder(null, DMKErrorResponse(response.message())))
                }
            }

            override fun onFailure(call: Call<ResponseHolder<FrontHaulWiFiResponseModel>>, t: Throwable) {
                completion?.onCompletion(DMKResponseHolder(null, DMKErrorResponse(t.message)))
            }
        }
        // The !! dereference happens before the Call is built, so a null detail fails here and
        // synchronously in the caller's thread.
        mApiInterface.getFrontHaulWiFi_24G(
            mAppendRATURL.trim(),
            headers, frontHaulUserDetail!!.routerDetails.serialNumber
        ).enqueue(frontHaulWiFi24G)

    }

    /**
     * Same rules as getFrontHaulWiFi24G for the 5 GHz settings: no addRATHeader, a non-null detail
     * required by !!, and a null completion tolerated.
     */
    override fun getFrontHaulWiFi5G(
        frontHaulUserDetail: UserDetail?,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>?
    ) {
        val frontHaulWiFi5G = object : Callback<ResponseHolder<FrontHaulWiFiResponseModel>> {
            override fun onResponse(
                call: Call<ResponseHolder<FrontHaulWiFiResponseModel>>,
                response: Response<ResponseHolder<FrontHaulWiFiResponseModel>>
            ) {
                if (response.isSuccessful) {
                    completion?.onCompletion(DMKResponseHolder(DMKSuccessResponse(response.body(), response.code()), null))
                } else {
                    completion?.onCompletion(DMKResponseHolder(null, DMKErrorResponse(response.message())))
                }
            }

            override fun onFailure(call: Call<ResponseHolder<FrontHaulWiFiResponseModel>>, t: Throwable) {
                completion?.onCompletion(DMKResponseHolder(null, DMKErrorResponse(t.message)))
            }
        }
        mApiInterface.getFrontHaulWiFi_5G(
            mAppendRATURL.trim(),
            headers, frontHaulUserDetail!!.routerDetails.serialNumber
        ).enqueue(frontHaulWiFi5G)

    }

    /**
     * frontHaulWiFiRequestModel must be either a FrontHaulWiFiRequestModel or a String; any other
     * type makes the cast below throw ClassCastException before any Call is built, after
     * addRATHeader has already run.
     */
    override fun setFrontHaulWiFi(
        frontHaulUserDetail: UserDetail,
        headers: Map<String, String>,
        frontHaulWiFiRequestModel: Any,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>,
        isPuma6: Boolean
    ) {
        addRATHeader(frontHaulUserDetail, headers)

        // A request model is wrapped and serialized; anything else is sent as a raw JSON string.
        val requestObject: String = if (frontHaulWiFiRequestModel is FrontHaulWiFiRequestModel) {
            val holder = RequestHolder<Any>()
            holder.setRequest(frontHaulWiFiRequestModel)
            Gson().toJson(holder)
        } else {
            // The string goes out unchanged with no RequestHolder around it, so it has to be the
            // complete JSON document the device expects.
            frontHaulWiFiRequestModel as String
        }

        // Both branches end as one JSON string, so a single RequestBody serves whichever endpoint
        // is chosen next.
        val requestBody: RequestBody =
            RequestBody.create(MediaType.parse("application/json"), requestObject)
        var call: Call<ResponseHolder<FrontHaulWiFiResponseModel>> = mApiInterface.setFrontHaulWiFi(
            mAppendRATURL.trim(), requestBody, headers, frontHaulUserDetail.routerDetails.serialNumber
        )

        // With isPuma6 the Call built by setFrontHaulWiFi is dropped unsent and
        // setFrontHaulWiFiPuma6 is used instead, with the same body, headers and serial number.
        if (isPuma6) {
            call = mApiInterface.setFrontHaulWiFiPuma6(
                mAppendRATURL.trim(), requestBody, headers, frontHaulUserDetail.routerDetails.serialNumber
            )
        }

        call.enqueue(SetFrontHaulWiFiBackHaulWiFiCallBack(completion))
    }

    /**
     * Reads all guest Wi-Fi settings and hands the Call's result to DMKForwardCallback together
     * with the caller's completion.
     */
    override fun getWiFiGuestAll(
        guestWiFiUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(guestWiFiUserDetail, headers)
        val call = mApiInterface.getWiFiGuestAll(
            mAppendRATURL.trim(), headers, guestWiFiUserDetail.routerDetails.serialNumber
        )
        call.enqueue(DMKForwardCallback(completion))
    }

    /**
     * Reads the 2.4 GHz guest Wi-Fi settings through getGetWiFiGuest24GAll; results go through
     * DMKForwardCallback like getWiFiGuestAll.
     */
    override fun getWiFiGuest24GAll(
        getWIFIGuest24GAllUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(getWIFIGuest24GAllUserDetail, headers)
        val call = mApiInterface.getGetWiFiGuest24GAll(
            mAppendRATURL.trim(), headers,
            getWIFIGuest24GAllUserDetail.routerDetails.serialNumber
        )
        call.enqueue(DMKForwardCallback(completion))
    }

    /**
     * 5 GHz counterpart of getWiFiGuest24GAll, using getGetWiFiGuest5GAll.
     */
    override fun getWiFiGuest5GAll(
        getWIFIGuest5GAllUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(getWIFIGuest5GAllUserDetail, headers)
        val call = mApiInterface.getGetWiFiGuest5GAll(
            mAppendRATURL.trim(), headers,
            getWIFIGuest5GAllUserDetail.routerDetails.serialNumber
        )
        call.enqueue(DMKForwardCallback(completion))
    }

    /**
     * Same dual input as setFrontHaulWiFi: a WiFiGuestRequestModel is wrapped and serialized;
     * anything else must be a String or the cast throws ClassCastException.
     */
    override fun setGuestWifi(
        guestNetworkUserDetail: UserDetail,
        headers: Map<String, String>,
        guestWiFiRequestModel: Any,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>,
        isPuma6: Boolean
    ) {
        addRATHeader(guestNetworkUserDetail, headers)
        // A request model is wrapped and serialized; anything else is sent as a raw JSON string.
        val requestData: String = if (guestWiFiRequestModel is WiFiGuestRequestModel) {
            val holder = RequestHolder<Any>()
            holder.setRequest(guestWiFiRequestModel)
            Gson().toJson(holder)
        } else {
            guestWiFiRequestModel as String
        }

        val requestBody = RequestBody.create(MediaType.parse("application/json"), requestData)
        var call: Call<ResponseHolder<WiFiGuestResponseModel>> = mApiInterface.setGuestNetwork(
            mAppendRATURL.trim(), requestBody, headers,
            guestNetworkUserDetail.routerDetails.serialNumber
        )
        // isPuma6 swaps in setGuestNetworkPuma6; the default Call built just above is never
        // enqueued.
        if (isPuma6) {
            call = mApiInterface.setGuestNetworkPuma6(
                mAppendRATURL.trim(), requestBody, headers,
                guestNetworkUserDetail.routerDetails.serialNumber
            )
        }
        call.enqueue(SetGuestWifiBackHaulWiFiCallBack(completion))
    }

    /**
     * completion here is DMKResponseCompletion<Any> rather than the holder-typed form most methods
     * use, so the caller receives whatever CaptchaInfoAllResponseCallback passes on.
     */
    override fun getCaptchaInfoAll(
        getCaptchaUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<Any>
    ) {
        addRATHeader(getCaptchaUserDetail, headers)
        val call = mApiInterface.getCaptchaInfoAll(
            mAppendRATURL.trim(), headers,
            getCaptchaUserDetail.routerDetails.serialNumber
        )
        call.enqueue(CaptchaInfoAllResponseCallback(completion))
    }

    /**
     * Posts the captcha value wrapped in a RequestHolder; completion is typed
     * DMKResponseCompletion<Any>, like getCaptchaInfoAll.
     */
    override fun setCaptchaValue(
        captchaUserDetail: UserDetail,
        headers: Map<String, String>,
        captchaRequestModel: CaptchaSetRequestModel,
        completion: DMKResponseCompletion<Any>
    ) {
        addRATHeader(captchaUserDetail, headers)
        val requestHolder = RequestHolder<Any>()
        requestHolder.setRequest(captchaRequestModel)
        val requestBody: RequestBody =
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(requestHolder))
        val call = mApiInterface.setCaptchaRequest(
            mAppendRATURL.trim(), requestBody, headers,
            captchaUserDetail.routerDetails.serialNumber
        )
        call.enqueue(SetCaptchaValueCallBack(completion))
    }

    /**
     * Results go through LanIpReservationCallback, the same class setStaticIPReservation uses, so
     * a read and a write report through one handler.
     */
    override fun getLANIPReservation(
        lanIPReservationUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(lanIPReservationUserDetail, headers)
        val call = mApiInterface.getLANIPReservation(
            mAppendRATURL.trim(), headers,
            lanIPReservationUserDetail.routerDetails.serialNumber
        )
        call.enqueue(LanIpReservationCallback(completion))
    }

    /**
     * deviceId is passed to the ApiInterface as given, null included; how a null id shapes the
     * request depends on that interface's declaration.
     */
    override fun getDeviceInfoAll(
        deviceId: String?,
        deviceInfoUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(deviceInfoUserDetail, headers)
        val call = mApiInterface.getDeviceInfoAll(
            mAppendRATURL.trim(), deviceId, headers,
            deviceInfoUserDetail.routerDetails.serialNumber
        )
        call.enqueue(DeviceInfoAllResponseCallback(completion))
    }

    /**
     * Reads device status for deviceId, which may be null, and reports through
     * DeviceStatusAllResponseCallback.
     */
    override fun getDeviceStatusAll(
        deviceId: String?,
        deviceStatusUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(deviceStatusUserDetail, headers)
        val call = mApiInterface.getDeviceStatusAll(
            mAppendRATURL.trim(), deviceId, headers,
            deviceStatusUserDetail.routerDetails.serialNumber
        )
        call.enqueue(DeviceStatusAllResponseCallback(completion))
    }

    /**
     * Reads device priorities for the router named by the serial number; no body is sent.
     */
    override fun getDevicePriorityAll(
        devicePriorityUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(devicePriorityUserDetail, headers)
        val call = mApiInterface.getDevicePriorityAll(
            mAppendRATURL.trim(), headers,
            devicePriorityUserDetail.routerDetails.serialNumber
        )
        call.enqueue(DevicePriorityResponseCallback(completion))
    }

    /**
     * Posts a DevicePriorityRequestModel wrapped in a RequestHolder; the completion parameter is
     * named observers here but is used like completion elsewhere.
     */
    override fun setDevicePriority(
        devicePriorityUserDetail: UserDetail,
        headers: Map<String, String>,
        devicePriorityRequest: DevicePriorityRequestModel,
        observers: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(devicePriorityUserDetail, headers)
        val requestHolder = RequestHolder<Any>()
        requestHolder.setRequest(devicePriorityRequest)
        val requestBody: RequestBody =
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(requestHolder))
        val call = mApiInterface.setDevicePriority(
            mAppendRATURL.trim(), requestBody, headers,
            devicePriorityUserDetail.routerDetails.serialNumber
        )
        call.enqueue(SetDevicePriorityCallBack(observers))
    }

    /**
     * Reads firmware data; deviceId is passed through unchanged, and the ApiInterface method is
     * getDeviceFirmwareAll.
     */
    override fun getFirmwareAll(
        deviceId: String?,
        firmwareUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(firmwareUserDetail, headers)
        val call = mApiInterface.getDeviceFirmwareAll(
            mAppendRATURL.trim(), deviceId, headers,
            firmwareUserDetail.routerDetails.serialNumber
        )
        call.enqueue(FirmwareAllResponseCallback(completion))
    }

    /**
     * Reads the update settings; results go through DMKForwardCallback.
     */
    override fun getUpdateAll(
        updateAllUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(updateAllUserDetail, headers)
        val call = mApiInterface.getUpdateAll(
            mAppendRATURL.trim(), headers,
            updateAllUserDetail.routerDetails.serialNumber
        )
        call.enqueue(DMKForwardCallback(completion))
    }

    /**
     * Posts an UpdateAllModel wrapped in a RequestHolder; the reply goes through
     * DMKForwardCallback, the same route getUpdateAll uses.
     */
    override fun setUpdateAll(
        updateAllUserDetail: UserDetail,
        headers: Map<String, String>,
        updateAllRequest: UpdateAllModel,
        observers: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(updateAllUserDetail, headers)
        val requestHolder = RequestHolder<Any>()
        requestHolder.setRequest(updateAllRequest)
        val requestBody: RequestBody =
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(requestHolder))
        val call = mApiInterface.setUpdateAll(
            mAppendRATURL.trim(), requestBody, headers,
            updateAllUserDetail.routerDetails.serialNumber
        )
        call.enqueue(DMKForwardCallback(observers))
    }

    /**
     * Reads DNS proxy settings through getDNSProxyAll and reports through
     * DnsProxyResponseCallback.
     */
    override fun getDNSProxyInfo(
        dnsProxyUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(dnsProxyUserDetail, headers)
        val call = mApiInterface.getDNSProxyAll(
            mAppendRATURL.trim(),
            headers,
            dnsProxyUserDetail.routerDetails.serialNumber
        )
        call.enqueue(DnsProxyResponseCallback(completion))
    }

    /**
     * Builds the login parameter from user name and password with DMKUtils.getLcaLoginParam,
     * passing false as the last flag where loginRequestLCAGOBA passes true. It does not call
     * addRATHeader and does not use mAppendRATURL. DeviceType.TOUCHSTONE puts the parameter into
     * the path after "/loginAction?"; every other type sends it as a text/plain body.
     */
    override fun loginRequest(
        loginUserDetail: UserDetail,
        headers: Map<String, String>,
        observers: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {

        val param = DMKUtils.getLcaLoginParam(
            loginUserDetail.userName, loginUserDetail.password, mContext, false
        )
        // One handler instance serves whichever branch runs, so both login forms report to
        // observers the same way.
        val responseHandler = LoginRequestResponseHandler(observers)
        Log.d(TAG, "loginRequest: >>>>>>>>>>>>>>>>  ${DMKBaseLayer.deviceType}")
        when (DMKBaseLayer.deviceType) {
            DeviceType.TOUCHSTONE -> {
                // trim() applies to the whole path string, so trailing whitespace at the end of
                // the parameter is removed while characters inside it are left as they are.
                mApiInterface.loginGOB(
                    "/loginAction?$param".trim(),
                    headers, loginUserDetail.routerDetails.serialNumber
                )
                    .enqueue(responseHandler)
            }

            else -> {
                // The parameter goes as a text/plain body, not JSON, and no path prefix is passed;
                // the ApiInterface method decides the path.
                val body = RequestBody.create(MediaType.parse("text/plain"), param)
                mApiInterface.login(
                    body,
                    headers, loginUserDetail.routerDetails.serialNumber
                )
                    .enqueue(responseHandler)
            }
        }

    }

    /**
     * param takes the place of the usual prefix: the logout path comes entirely from it, not from
     * mAppendRATURL, and it is passed untrimmed and possibly null.
     */
    override fun logout(
        logoutUserDetail: UserDetail,
        headers: Map<String, String>,
        param: String?,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(logoutUserDetail, headers)
        mApiInterface.logout(
            param,
            headers, logoutUserDetail.routerDetails.serialNumber
        )
            .enqueue(
                LogoutCallback(completion)
            )
    }

    /*
    * Get Network IP API
    * */
    override fun getNetworkIpAll(
        networkIpUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Reads network IP data and reports through NetworkIpCallback; no body is sent.
        addRATHeader(networkIpUserDetail, headers)
        mApiInterface.getDeviceNetworkIpAll(
            mAppendRATURL.trim(),
            headers, networkIpUserDetail.routerDetails.serialNumber
        )
            .enqueue(
                NetworkIpCallback(completion)
            )
    }

    override fun getHNCClientSteeringAll(
        clientSteeringAllUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Reads client-steering settings; HncClientSteeringCallback receives the caller's
        // completion.
        addRATHeader(clientSteeringAllUserDetail, headers)
        mApiInterface.getHNCClientSteeringAll(
            mAppendRATURL.trim(),
            headers, clientSteeringAllUserDetail.routerDetails.serialNumber
        )
            .enqueue(
                HncClientSteeringCallback(completion)
            )

    }

    override fun getLedRingAll(
        param: String?,
        ledRingAllUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // param is passed next to the prefix and selects what the LED ring request reads; it may
        // be null.
        addRATHeader(ledRingAllUserDetail, headers)
        mApiInterface.getLedRingAll(
            mAppendRATURL.trim(),
            param,
            headers, ledRingAllUserDetail.routerDetails.serialNumber
        )
            .enqueue(
                LedRingCallback(completion)
            )
    }

    override fun getAllHosts(
        hostsAllUserDetail: UserDetail, headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Reads all hosts, keeping the Call in mApiHandler before enqueueing so cancelHostAllCall
        // can stop it while it is in flight.
        addRATHeader(hostsAllUserDetail, headers)
        mApiHandler = mApiInterface.getDeviceHostsAll(
            mAppendRATURL.trim(),
            headers, hostsAllUserDetail.routerDetails.serialNumber
        )
        val hostsAllCallback = AllHostsCallback(completion)
        // A cancelled Retrofit call ends in the callback's onFailure with an IOException rather
        // than in onResponse, so AllHostsCallback sees cancellation as a failure.
        mApiHandler?.enqueue(hostsAllCallback)
    }

    override fun getDataMetricsAll(
        dataMetricsUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        // Reads data metrics and reports through DataMetricsAllCallback.
        addRATHeader(dataMetricsUserDetail, headers)
        mApiInterface.getDataMetricsAll(
            mAppendRATURL.trim(),
            headers, dataMetricsUserDetail.routerDetails.serialNumber
        )
            .enqueue(
                DataMetricsAllCallback(completion)
            )
    }

    override fun getWifiTriBandAll(
        deviceCapabilityUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Reads all tri-band Wi-Fi settings; unlike the other getters the Call itself is also
        // handed to WifiTriBandAllEmptyCallBack, together with completion.
        addRATHeader(deviceCapabilityUserDetail, headers)
        val call = mApiInterface.getWifiTriBandAll(
            mAppendRATURL.trim(),
            headers, deviceCapabilityUserDetail.routerDetails.serialNumber
        )
        call.enqueue(
            WifiTriBandAllEmptyCallBack(
                call, completion
            )
        )
    }

    override fun getNetworkMapAll(
        networkMapUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Stores the network map Call in mNetworkMapApiHandler before enqueueing, overwriting any
        // earlier network map Call, including one from getNetworkMapGOBAAll.
        addRATHeader(networkMapUserDetail, headers)
        mNetworkMapApiHandler = mApiInterface.getNetworkMapAll(
            mAppendRATURL.trim(),
            headers, networkMapUserDetail.routerDetails.serialNumber
        )
        val callBack = NetworkMapCallback(completion)
        mNetworkMapApiHandler?.enqueue(callBack)
    }

    override fun getNetworkDNSAll(
        networkDNSAllUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Reads DNS settings through getNetworkDNSAll and reports through NetworkDnsCallback.
        addRATHeader(networkDNSAllUserDetail, headers)
        mApiInterface.getNetworkDNSAll(
            mAppendRATURL.trim(),
            headers, networkDNSAllUserDetail.routerDetails.serialNumber
        )
            .enqueue(
                NetworkDnsCallback(completion)
            )
    }

    override fun getAllTimeZones(context: Context, timeZoneUserDetail: UserDetail, headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        // Runs even when no request follows, so for non-RDK devices the header map is changed
        // although nothing is sent.
        addRATHeader(timeZoneUserDetail, headers)
        // Only DeviceType.RDK asks the device, using the RDK_TIME_ZONE key. Every other type gets
        // the list from DMKUtils.getAllTimeZones(context), and completion then runs on the
        // caller's thread before this method returns.
        if (DMKBaseLayer.deviceType == DeviceType.RDK) {
            mApiInterface.getDeviceTimeZoneAll(
                mAppendRATURL.trim(),
                RDK_TIME_ZONE,
                headers, timeZoneUserDetail.routerDetails.serialNumber
            )
                .enqueue(
                    AllTimeZonesCallBack(completion)
                )

        } else {
            completion.onCompletion(
                DMKUtils.getAllTimeZones(context)
            )
        }
    }

    /**
     * Picks the key by device type. DeviceType.MAX sends MAX_CURRENT_TIME_ZONE; DeviceType.RDK and
     * every other type both send RDK_CURRENT_TIME_ZONE, so the RDK branch and the else branch
     * currently give the same result.
     */
    override fun getCurrentTimeZone(timeZoneUserDetail: UserDetail, headers: Map<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        addRATHeader(timeZoneUserDetail, headers)
        val timeZone = when (DMKBaseLayer.deviceType) {
            DeviceType.MAX -> {
                MAX_CURRENT_TIME_ZONE
            }

            DeviceType.RDK -> {
                RDK_CURRENT_TIME_ZONE
            }

            else -> {
                RDK_CURRENT_TIME_ZONE
            }
        }

        mApiInterface.getDeviceCurrentTimeZone(
            mAppendRATURL.trim(), timeZone,
            headers, timeZoneUserDetail.routerDetails.serialNumber
        )
            .enqueue(
                CurrentTimeZoneCallBack(completion)
            )
    }

    /**
     * param may be any object or null and is wrapped in a RequestHolder; isPuma6 picks
     * setTimeZonePuma6 over setTimeZone, with the same body.
     */
    override fun setTimeZone(
        timeZoneUserDetail: UserDetail,
        headers: Map<String, String>,
        param: Any?,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>,
        isPuma6: Boolean
    ) {
        addRATHeader(timeZoneUserDetail, headers)
        val request = RequestHolder<Any>().apply {
            request = param
        }
        // This local param shadows the method's param argument: from here on it is the JSON text
        // of the holder, not the original object.
        val param = Gson().toJson(request)
        val body = RequestBody.create(MediaType.parse("application/json"), param)
        var apiCall: Call<ResponseHolder<CurrentTimeZoneBaseModel>> = mApiInterface.setTimeZone(
            mAppendRATURL.trim(),
            body,
            headers,
            timeZoneUserDetail.routerDetails.serialNumber
        )
        // The default Call from setTimeZone is dropped unsent when isPuma6 is true.
        if (isPuma6) {
            apiCall = mApiInterface.setTimeZonePuma6(
                mAppendRATURL.trim(),
                body,
                headers,
                timeZoneUserDetail.routerDetails.serialNumber
            )
        }
        apiCall.enqueue(
            DMKForwardCallback(completion)
        )
    }

    /**
     * Posts a DNSProxyModel wrapped in a RequestHolder and reports through SetDnsProxyCallBack;
     * apply sets the request field on the new holder before it is serialized.
     */
    override fun setDNSProxy(
        dnsProxyUserDetail: UserDetail,
        headers: Map<String, String>,
        dnsProxyRequest: DNSProxyModel,
        observers: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(dnsProxyUserDetail, headers)
        val request = RequestHolder<Any>().apply {
            request = dnsProxyRequest
        }
        val param = Gson().toJson(request)
        val body = RequestBody.create(MediaType.parse("application/json"), param)
        mApiInterface.setDNSProxy(
            mAppendRATURL.trim(),
            body,
            headers,
            dnsProxyUserDetail.routerDetails.serialNumber
        )
            .enqueue(
                SetDnsProxyCallBack(observers)
            )
    }

    override fun getBackHaulLinkSpeedApi(
        backHaulLinkSpeedUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Reads back-haul link speed and reports through BackHaulLinkSpeedApiCallBack.
        addRATHeader(backHaulLinkSpeedUserDetail, headers)
        mApiInterface.getBackHaulLinkSpeedApi(
            mAppendRATURL.trim(),
            headers, backHaulLinkSpeedUserDetail.routerDetails.serialNumber
        ).enqueue(
            BackHaulLinkSpeedApiCallBack(completion)

        )
    }

    override fun getBackHaulWiFi(backHaulUserDetail: UserDetail,
                                 headers: Map<String, String>,
                                 completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        
        // Reads back-haul Wi-Fi settings. The callback class used here is the top-level
        // BackHaulWiFiCallBack, not the local class of the same name declared inside
        // setWiFiNetworkModeUpdate.
        addRATHeader(backHaulUserDetail, headers)
        mApiInterface?.getBackHaulWiFi(mAppendRATURL.trim(),
            headers,
            backHaulUserDetail.routerDetails.serialNumber)
            ?.enqueue(BackHaulWiFiCallBack(completion))
    }

    override fun setBackHaulWiFi(backHaulUserDetail: UserDetail,
                                 headers: Map<String, String>,
                                 backHaulWiFiRequestModel: BackHaulWiFiRequestModel,
                                 completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        
        addRATHeader(backHaulUserDetail, headers)
        
        // The holder is typed on BackHaulWiFiRequestModel, but Gson serializes the request object
        // by its runtime class either way.
        val requestHolder = RequestHolder<BackHaulWiFiRequestModel>()
        requestHolder.request = backHaulWiFiRequestModel
        
        val requestBody = RequestBody.create(MediaType.parse("application/json"),
            Gson().toJson(requestHolder))
        mApiInterface?.setBackHaulWiFi(mAppendRATURL.trim(), requestBody,
            headers, backHaulUserDetail.routerDetails.serialNumber)
            ?.enqueue(SetBackHaulWiFiCallBack(completion))
    }

    /**
     * Chooses the placement endpoint by device type: DeviceType.MAX uses
     * MAX_EXTENDER_PLACEMENT_END_POINT, DeviceType.RDK uses RDK_EXTENDER_PLACEMENT_END_POINT, and
     * every other type uses TST_EXTENDER_PLACEMENT_END_POINT. The chosen value is passed as the
     * second argument after the prefix.
     */
    override fun getDevicePlacementAll(devicePlacementAll: UserDetail,
                                       headers: Map<String, String>,
                                       completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        
        addRATHeader(devicePlacementAll, headers)
        
        var path: String = when (DMKBaseLayer.deviceType) {
            
            /*MAX*/
            DeviceType.MAX -> MAX_EXTENDER_PLACEMENT_END_POINT
            
            /* RDK*/
            DeviceType.RDK -> RDK_EXTENDER_PLACEMENT_END_POINT
            
            else -> TST_EXTENDER_PLACEMENT_END_POINT
            
        }
        
        mApiInterface?.getDevicePlacementAll(mAppendRATURL.trim(),
            path,
            headers, devicePlacementAll.routerDetails.serialNumber)
            ?.enqueue(DevicePlacementAllUserDetailCallback(completion))
    }

    override fun getNetworkMiscAll(networkMiscAllUserDetail: UserDetail,
                                   headers: Map<String, String>,
                                   completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
       
        // Reads miscellaneous network settings; results go through NetworkMiscAllCallback, the
        // class also used by the private helper below.
        addRATHeader(networkMiscAllUserDetail, headers)
        
        mApiInterface?.getDeviceNetworkMiscAll(mAppendRATURL.trim(),
            headers, networkMiscAllUserDetail.routerDetails.serialNumber)
            ?.enqueue(NetworkMiscAllCallback(completion))
    
    }

    override fun getParentalControl(parentControlUserDetail: UserDetail, headers: Map<String, String>,
                                    completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
       
        // Reads parental control settings; results go through DMKForwardCallback.
        addRATHeader(parentControlUserDetail, headers)
        
        mApiInterface?.getParentalControl(mAppendRATURL.trim(),
            headers, parentControlUserDetail.routerDetails.serialNumber)
            ?.enqueue(DMKForwardCallback(completion))
        
    }

    /**
     * The request parameter comes before headers here, unlike most setters; the model is wrapped
     * in a RequestHolder and posted, and SetNetworkMiscAllCallBack reports the result.
     */
    override fun setNetworkMiscAll(networkMiscAllDetails: UserDetail,
                                   networkMiscAllRequest: NetworkMiscAllRequest,
                                   headers: Map<String, String>,
                                   completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        
       addRATHeader(networkMiscAllDetails, headers)
    
        val nwMiscReq = RequestHolder<NetworkMiscAllRequest>()
        nwMiscReq.request = networkMiscAllRequest
        val gson = Gson()
        val jsonModel = gson.toJson(nwMiscReq)
        val body = RequestBody.create(MediaType.parse("application/json"), jsonModel)
        mApiInterface?.setNetworkMiscAll(mAppendRATURL.trim(),
            body, headers, networkMiscAllDetails.routerDetails.serialNumber)
            ?.enqueue(SetNetworkMiscAllCallBack(completion))
        
    }

    private fun networkMiscAllCallback(
        call: Call<ResponseHolder<NetworkMiscAllResponse>>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
       

        call.enqueue(NetworkMiscAllCallback(completion))
    }

    /**
     * Posts a StaticIpRequestModel wrapped in a RequestHolder; the reply goes through
     * LanIpReservationCallback, the class getLANIPReservation also uses.
     */
    override fun setStaticIPReservation(staticIpUserDetail: UserDetail,
                                        headers: Map<String, String>,
                                        staticIpRequestModel: StaticIpRequestModel,
                                        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        
        addRATHeader(staticIpUserDetail, headers)
        
        val requestHolder = RequestHolder<StaticIpRequestModel>()
        requestHolder.request = staticIpRequestModel
        val requestBody = RequestBody.create(MediaType.parse("application/json"),
            Gson().toJson(requestHolder))
        mApiInterface?.setStaticIPReservation(mAppendRATURL.trim(), requestBody, headers, staticIpUserDetail.routerDetails.serialNumber)
            ?.enqueue(LanIpReservationCallback(completion))
    }

    /**
     * Posts a DeviceResetRequestModel wrapped in a RequestHolder to setDeviceRest and reports
     * through SetDeviceRestBackHaulWiFiCallBack, which setTurnOffBLE also uses.
     */
    override fun setDeviceRest(deviceResetUserDetail: UserDetail,
                               headers: Map<String, String>,
                               deviceResetRequestModel: DeviceResetRequestModel,
                               completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        addRATHeader(deviceResetUserDetail, headers)
        
        val requestHolder = RequestHolder<DeviceResetRequestModel>()
        requestHolder.request = deviceResetRequestModel
        val requestBody = RequestBody.create(MediaType.parse("application/json"),
            Gson().toJson(requestHolder))
        mApiInterface?.setDeviceRest(mAppendRATURL.trim(), requestBody,
            headers, deviceResetUserDetail.routerDetails.serialNumber)
            ?.enqueue(SetDeviceRestBackHaulWiFiCallBack(completion))
    }

    override fun setFactoryRest(factoryResetUserDetail: UserDetail,
                                headers: Map<String, String>,
                                factoryResetRequestModel: FactoryResetRequestModel,
                                completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        
        // The factory reset model is wrapped in a RequestHolder and serialized with Gson before
        // being posted to setFactoryRest.
        addRATHeader(factoryResetUserDetail, headers)
        
        val requestHolder = RequestHolder<FactoryResetRequestModel>()
        requestHolder.request = factoryResetRequestModel
        val requestBody = RequestBody.create(MediaType.parse("application/json"),
            Gson().toJson(requestHolder))
        mApiInterface?.setFactoryRest(mAppendRATURL.trim(), requestBody,
            headers, factoryResetUserDetail.routerDetails.serialNumber)
            ?.enqueue(SetFactoryRestBackHaulWiFiCallBack())
    }

    override fun getSpeedTestWan(speedTestWanUserDetail: UserDetail,
                                 headers: Map<String, String>,
                                 completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        
        // Reads WAN speed test results through getSpeedTestWanAll; results go through
        // DMKForwardCallback.
        addRATHeader(speedTestWanUserDetail, headers)
        
        mApiInterface?.getSpeedTestWanAll(mAppendRATURL.trim(),
            headers, speedTestWanUserDetail.routerDetails.serialNumber)
            ?.enqueue(DMKForwardCallback(completion))
    }

    override fun setSpeedTestWan(speedTestWanUserDetail: UserDetail,
                                 headers: Map<String, String>,
                                 speedTestWanAllRequestModel: SpeedTestWanAllRequestModel,
                                 completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        
        Log.e("Tag", "UserDetail ---- $speedTestWanUserDetail")
        Log.e("Tag", "speedTestWanAllRequestModel ---- $speedTestWanAllRequestModel")
        addRATHeader(speedTestWanUserDetail, headers)
        
        // The model is wrapped in a RequestHolder, so the posted JSON is the holder, not the bare
        // SpeedTestWanAllRequestModel.
        val speedTestReq = RequestHolder<SpeedTestWanAllRequestModel>()
        speedTestReq.request = speedTestWanAllRequestModel
        val gson = Gson()
        val jsonModel = gson.toJson(speedTestReq)
        val body = RequestBody.create(MediaType.parse("application/json"), jsonModel)
        mApiInterface?.setSpeedTestWan(mAppendRATURL.trim(), body,
            headers, speedTestWanUserDetail.routerDetails.serialNumber)?.enqueue(DMKForwardCallback(completion))
        
    }

    override fun setNetworkDNS(networkDNSAllUserDetail: UserDetail,
                               headers: Map<String, String>,
                               networkDNSModel: NetworkDNSRequest,
                               completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        
        // Posts a NetworkDNSRequest wrapped in a RequestHolder to setDeviceNetworkDNS;
        // SetNetworkDnsCallBack reports the outcome.
        addRATHeader(networkDNSAllUserDetail, headers)
        
        val networkDNSRequest = RequestHolder<NetworkDNSRequest>()
        networkDNSRequest.request = networkDNSModel
        val requestBody = RequestBody.create(MediaType.parse("application/json"),
            Gson().toJson(networkDNSRequest))
        mApiInterface?.setDeviceNetworkDNS(mAppendRATURL.trim(), requestBody,
            headers, networkDNSAllUserDetail.routerDetails.serialNumber)
            ?.enqueue(SetNetworkDnsCallBack(completion))
    }

    override fun getDataPortForwardingAll(portForwardingDetails: UserDetail,
                                          headers: Map<String, String>,
                                          completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        
        
        addRATHeader(portForwardingDetails, headers)
        
        // let only passes the ApiInterface into the block, so this is a plain call whose Call is
        // handed to portForwardingCallback for enqueueing.
        portForwardingCallback(mApiInterface.let { it.getDevicePortForwardingAll(mAppendRATURL.trim(),
            headers, portForwardingDetails.routerDetails.serialNumber)
        }, completion)
        
    }

    /**
     * The request body parameter comes before headers; the model is wrapped in a RequestHolder,
     * and the Call is enqueued through the same helper as the read, so both report through
     * PortForwardingCallback.
     */
    override fun setPortForwarding(portForwardingDetails: UserDetail,
                                   portForwardingRequestBody: PortForwardingRequest,
                                   headers: Map<String, String>,
                                   completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        
        addRATHeader(portForwardingDetails, headers)
        
        val portForwardingRequest = RequestHolder<PortForwardingRequest>()
        portForwardingRequest.request = portForwardingRequestBody
        val gson = Gson()
        val jsonModel = gson.toJson(portForwardingRequest)
        val requestBody = RequestBody.create(MediaType.parse("application/json"), jsonModel)
        portForwardingCallback(mApiInterface.let {
            it.setDataPortForwarding(mAppendRATURL.trim(),
                requestBody, headers, portForwardingDetails.routerDetails.serialNumber)
        }, completion)
        
    }

    /**
     * Shared by the port forwarding read and write so both enqueue their Call with the same
     * PortForwardingCallback type.
     */
    private fun portForwardingCallback(
        call: Call<ResponseHolder<PortForwarding>>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
      
        call.enqueue(PortForwardingCallback(completion))
    }

    /**
     * Listener with a success method carrying nothing and an error method carrying a numeric code
     * and a message.
     */
    interface ConnectDeviceCompletion {
        fun onConnectDeviceSuccess()
        fun onConnectDeviceError(errorCode: Int, errorMessage: String)
    }

    interface WSNetworkCompletion {
        fun onWSNetworkSuccess(response: Unit)
        fun onWSNetworkError(errorCode: Int, errorResponse: String)
    }

    /**
     * Listener for a login outcome: success receives the parsed LoginResponse, error only a
     * message string.
     */
    interface WifiTriBandLoginCompletion {
        fun onWifiTriBandLoginSuccess(response: LoginResponse)
        fun onWifiTriBandLoginError(errorMessage: String)
    }

    /**
     * Declares a single error callback that takes only a message.
     */
    interface UpdateFirmwareCompletion {
        fun onWsDmkWsVersionError(errorMessage: String)
    }

    /**
     * key is passed next to the prefix to select what the WAN static IP read returns; the
     * ApiInterface method is getWANStaticIPV4All.
     */
    override fun getWANStaticIPVAll(
        wanStaticIPUserDetail: UserDetail,
        headers: Map<String, String>,
        key: String,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(wanStaticIPUserDetail, headers)

        mApiInterface.getWANStaticIPV4All(
            mAppendRATURL.trim(), key,
            headers, wanStaticIPUserDetail.routerDetails.serialNumber
        ).enqueue(
            DMKForwardCallback(completion)
        )
    }

    override fun setWANStaticIPV(
        wanRequest: WANRequest,
        detail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(detail, headers)

        // also fills the new holder and returns it, and let turns that holder into the JSON
        // request body in the same expression.
        val body = RequestHolder<WANRequest>().also { reqHolder ->
            reqHolder.setRequest(wanRequest)
        }.let {
            RequestBody.create(
                MediaType.parse("application/json"),
                Gson().toJson(it)
            )
        }

        // Posts through setWANStaticIPV4All; results go through DMKForwardCallback like the
        // matching read.
        mApiInterface.setWANStaticIPV4All(
            mAppendRATURL.trim(), body, headers, detail.routerDetails.serialNumber
        ).enqueue(
            DMKForwardCallback(completion)
        )
    }

    override fun setParentalControl(
        parentControlUserDetail: UserDetail,
        headers: Map<String, String>,
        parentalControlRequestModel: ParentalControlRequestModel,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {

        // Posts a ParentalControlRequestModel wrapped in a RequestHolder;
        // SetParentalControlBackHaulWiFiCallBack reports the outcome.
        addRATHeader(parentControlUserDetail, headers)

        val body = RequestHolder<ParentalControlRequestModel>().also { reqHolder ->
            reqHolder.setRequest(parentalControlRequestModel)
        }.let {
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(it))
        }

        mApiInterface.setParentalControl(
            mAppendRATURL.trim(), body, headers, parentControlUserDetail.routerDetails.serialNumber
        ).enqueue(
            SetParentalControlBackHaulWiFiCallBack(completion)
        )
    }

    /**
     * Unlike the other setters, the holder is filled with setData instead of setRequest, and
     * setWiFiTriBrandAll takes headers before the body in its argument list.
     */
    override fun setWifiTriBandAll(
        wifiTriBandLoginUserDetail: UserDetail,
        headers: Map<String, String>,
        wifiTriBandAllRequest: WifiTriBandAllRequest,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Local forwarder typed on ResponseHolder<WifiTriBandAllResponse>; it passes the holder it
        // receives straight to the caller's completion.
        class WifiTriBandAllCallBack (
            private val callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
        ): DMKGetDataCallback<ResponseHolder<WifiTriBandAllResponse>>() {
            override fun onCompletionResult(
                dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>
            ) {
                callBack.onCompletion(dmkResponse)
            }
        }

        addRATHeader(wifiTriBandLoginUserDetail, headers)

        val body = RequestHolder<WifiTriBandAllRequest>().also { reqHolder ->
            reqHolder.setData(wifiTriBandAllRequest)
        }.let {
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(it))
        }

        mApiInterface.setWiFiTriBrandAll(
            mAppendRATURL.trim(), headers, body, wifiTriBandLoginUserDetail.routerDetails.serialNumber
        ).enqueue(
            WifiTriBandAllCallBack(completion)
        )
    }

    /**
     * Two token sources are used, and only under AccessType.RAT_LCA. With DMKBaseLayer's URL type
     * ECO, the header comes from DMKUtils.getAuthorizationHeader using the detail's user name and
     * password. For any other URL type, it comes from DMKBaseLayer's stored token, and only if
     * that token is non-null and non-empty. Otherwise the map is not touched, so any Authorization
     * entry the caller already put in is sent as is.
     */
    private fun addRATHeader(detail: UserDetail, headers: Map<String, String>) {
        // Until setAccessType runs, mAccessType is null and no header is added. The headers are
        // DMKBaseLayer.addHeaders' HashMap, changed in place.
        if (mAccessType == AccessType.RAT_LCA) {
            // headers must really be mutable at runtime in this branch: a read-only map fails the
            // cast or the put with an exception before any request is built.
            if (DMKBaseLayer.getUrlType() == UrlType.ECO) {
                (headers as MutableMap<String, String>)["Authorization"] = DMKUtils
                    .getAuthorizationHeader(detail.userName, detail.password, false)
            } else {
                // The token is read twice and both reads must agree; an empty string counts as
                // missing, so no Authorization entry is written for it.
                if (DMKBaseLayer.getAwsToken() != null && DMKBaseLayer.getAwsToken() != "") {
                    (headers as MutableMap<String, String>)["Authorization"] =
                        DMKUtils.getAuthorizationHeaderMegha(DMKBaseLayer.getAwsToken())
                }
            }
        }
    }

    override fun setParentalControlProfile(
        pcProfileUserDetail: UserDetail,
        headers: Map<String, String>,
        pcProfileRequestModel: PCProfileRequestModel,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {

        // Posts a PCProfileRequestModel wrapped in a RequestHolder;
        // SetParentalControlProfileCallBack reports the outcome.
        addRATHeader(pcProfileUserDetail, headers)

        val body = RequestHolder<PCProfileRequestModel>().also { reqHolder ->
            reqHolder.setRequest(pcProfileRequestModel)
        }.let {
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(it))
        }

        mApiInterface.setParentalControlProfile(
            mAppendRATURL.trim(), body, headers, pcProfileUserDetail.routerDetails.serialNumber
        ).enqueue(
            SetParentalControlProfileCallBack(completion)
        )
    }

    /**
     * The request is built from ApiInterface.getEncryptionKey() alone, without the prefix, header
     * map or serial number the other methods pass, and addRATHeader is not called.
     */
    override fun getEncryptionKey(
        encryptionUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {


        mApiInterface.getEncryptionKey().enqueue(
            EncryptionKeyCallback(
                completion
            )
        )
    }

    override fun setTurnOffBLE(
        userDetailRequest: UserDetail,
        headers: Map<String, String>,
        bleStopModel: OBTurnOffOBARequestModel,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {

        // Posts an OBTurnOffOBARequestModel wrapped in a RequestHolder to setStopBLE; the reply
        // goes through SetDeviceRestBackHaulWiFiCallBack, the same class setDeviceRest uses.
        addRATHeader(userDetailRequest, headers)

        val body = RequestHolder<OBTurnOffOBARequestModel>().also { reqHolder ->
            reqHolder.setRequest(bleStopModel)
        }.let {
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(it))
        }

        mApiInterface.setStopBLE(
            mAppendRATURL.trim(), body, headers, userDetailRequest.routerDetails.serialNumber
        ).enqueue(
            SetDeviceRestBackHaulWiFiCallBack(completion)
        )
    }

    override fun setLEDBrightness(
        userDetailRequest: UserDetail,
        headers: Map<String, String>,
        ledBrightnessReqModel: LedBrightnessChangeRequestModel,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {

        addRATHeader(userDetailRequest, headers)


        // The brightness model is serialized on its own, without a RequestHolder around it, so the
        // posted JSON has no wrapper object.
        val body = Gson().toJson(ledBrightnessReqModel)
            .let {
                RequestBody.create(MediaType.parse("application/json"), it)
            }


        mApiInterface.setLEDBrightness(
            mAppendRATURL.trim(), body, headers, userDetailRequest.routerDetails.serialNumber
        ).enqueue(
            SetLedBrightnessCallBack(completion)
        )
    }

    override fun updateDFSStates(
        nwtworkUserDetail: UserDetail,
        wifiDfsModel: WiFiDfsModel,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(nwtworkUserDetail, headers)
    }

    override fun getProfileList(
        profileUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Reads the profile list; results go through SetParentalControlProfileCallBack, the class
        // setParentalControlProfile uses.
        addRATHeader(profileUserDetail, headers)
        mApiInterface.getProfileList(
            mAppendRATURL.trim(), headers, profileUserDetail.routerDetails.serialNumber
        ).enqueue(SetParentalControlProfileCallBack(completion))
    }

    override fun getLACDetails(
        lacUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Reads the LAC details and reports through LacDetailsCallback; no body is sent.
        addRATHeader(lacUserDetail, headers)
        mApiInterface.getLACDetails(
            mAppendRATURL.trim(), headers, lacUserDetail.routerDetails.serialNumber
        ).enqueue(LacDetailsCallback(completion))
    }

    override fun setLACDetails(
        lacUserDetail: UserDetail,
        lacRequest: LACRequest,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(lacUserDetail, headers)
        // also sets the request on a fresh holder and let serializes it, giving the JSON text the
        // body is built from.
        val jsonStr =
            RequestHolder<LACRequest>().also { it.setRequest(lacRequest) }
                .let { Gson().toJson(it) }

        val body: RequestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr)
        mApiInterface.setLACDetails(
            mAppendRATURL.trim(), body, headers, lacUserDetail.routerDetails.serialNumber
        ).enqueue(SetLacDetailsCallBack(completion))
    }

    override fun setRemoveDevice(
        removeDeviceUserDetail: UserDetail,
        removeDeviceReq: RemoveDeviceRequest,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Posts a RemoveDeviceRequest wrapped in a RequestHolder; results go through
        // DMKForwardCallback.
        addRATHeader(removeDeviceUserDetail, headers)
        val jsonStr = RequestHolder<RemoveDeviceRequest>().also { it.setRequest(removeDeviceReq) }
            .let { Gson().toJson(it) }

        val body: RequestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr)
        mApiInterface.setRemoveDevice(
            mAppendRATURL.trim(), body, headers, removeDeviceUserDetail.routerDetails.serialNumber
        ).enqueue(DMKForwardCallback(completion))
    }

    override fun setWiFiAll(
        wifiAllUserDetail: UserDetail,
        headers: Map<String, String>,
        wiFiSetAllBaseModel: WiFiSetAllBaseModel,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Local forwarder typed on ResponseHolder<WiFiSetAllBaseModel>; it only hands the holder
        // on to the caller's completion.
        class SetAllWiFiCallBack (
            private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
        ): DMKGetDataCallback<ResponseHolder<WiFiSetAllBaseModel>>(){
            override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                callback.onCompletion(dmkResponse)
            }
        }

        addRATHeader(wifiAllUserDetail, headers)

        val body = RequestHolder<WiFiSetAllBaseModel>().also { reqHolder ->
            reqHolder.setRequest(wiFiSetAllBaseModel)
        }.let {
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(it))
        }

        mApiInterface.setWiFiAll(
            mAppendRATURL.trim(), body, headers, wifiAllUserDetail.routerDetails.serialNumber
        ).enqueue(SetAllWiFiCallBack(completion))
    }

    override fun getFriendlyNames(
        friendlyNamesUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Reads friendly names and reports through FriendlyNamesCallback.
        addRATHeader(friendlyNamesUserDetail, headers)
        mApiInterface.getFriendlyNamesAll(
            mAppendRATURL.trim(), headers, friendlyNamesUserDetail.routerDetails.serialNumber
        ).enqueue(
            FriendlyNamesCallback(completion)
        )
    }

    override fun getMcAfeeDeviceIdsAll(
        mcafeeDeviceIdUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Reads the device id list through getMcAfeeDeviceIdsAll and reports through
        // McAfeeDeviceIdsCallback.
        addRATHeader(mcafeeDeviceIdUserDetail, headers)
        mApiInterface.getMcAfeeDeviceIdsAll(
            mAppendRATURL.trim(), headers, mcafeeDeviceIdUserDetail.routerDetails.serialNumber
        ).enqueue(McAfeeDeviceIdsCallback(completion))
    }

    // TRUSTED DEVICE SERVICE MODIFY/DELETE
    override fun setTrustedDeviceModifyDelete(
        trustedDeviceModifyUserDetail: UserDetail,
        headers: Map<String, String>,
        requestModel: Any?,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(trustedDeviceModifyUserDetail, headers)
        // RequestHolder<Any?> lets a null requestModel through; it is serialized the same way as
        // in the other nullable setters.
        val requestHolder = RequestHolder<Any?>()
        requestHolder.request = requestModel
        val body = RequestBody.create(
            MediaType.parse("application/json"),
            Gson().toJson(requestHolder)
        )
        mApiInterface.setTrustedDeviceModifyDelete(
            mAppendRATURL.trim(), body, headers,
            trustedDeviceModifyUserDetail.routerDetails.serialNumber
        )
            .enqueue(DMKForwardCallback(callback))
    }

    // PARENTAL URL FILTER ALL
    override fun getParentalURLFilterAll(
        parentalURLFilterUserDetail: UserDetail,
        headers: Map<String, String>,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Reads URL filter settings; results go through DMKForwardCallback.
        addRATHeader(parentalURLFilterUserDetail, headers)
        mApiInterface.getParentalURLFilterAll(
            mAppendRATURL.trim(), headers,
            parentalURLFilterUserDetail.routerDetails.serialNumber
        )
            .enqueue(DMKForwardCallback(callback))
    }

    // pARENTAL KEYWORD FILTER GET
    override fun getParentalKeywordFilterAll(
        parentalKeywordFilterUserDetail: UserDetail,
        headers: Map<String, String>,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Reads keyword filter settings through getParentalKeywordFilterAll; results go through
        // DMKForwardCallback.
        addRATHeader(parentalKeywordFilterUserDetail, headers)
        mApiInterface.getParentalKeywordFilterAll(
            mAppendRATURL.trim(), headers,
            parentalKeywordFilterUserDetail.routerDetails.serialNumber
        )
            .enqueue(DMKForwardCallback(callback))
    }

    override fun setParentalURLFilterAll(
        parentalURLFilterUserDetail: UserDetail,
        headers: Map<String, String>,
        model: ParentURLFilterAllRequestModel?,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // model may be null and is wrapped in a RequestHolder<Any?> before posting to
        // setParentalURLFilterAll.
        addRATHeader(parentalURLFilterUserDetail, headers)
        val requestHolder = RequestHolder<Any?>()
        requestHolder.request = model
        val body = RequestBody.create(
            MediaType.parse("application/json"),
            Gson().toJson(requestHolder)
        )
        Log.d("TAG", "parentalKeywordURL" + Gson().toJson(requestHolder))
        mApiInterface.setParentalURLFilterAll(
            mAppendRATURL.trim(), body, headers,
            parentalURLFilterUserDetail.routerDetails.serialNumber
        )
            .enqueue(DMKForwardCallback(callback))
    }

    override fun setParentalKeywordFilterAddDelete(
        parentalKeywordFilterAddUserDetail: UserDetail,
        headers: Map<String, String>,
        model: ParentalKeywordFilterAddDeleteRequestModel?,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Posts the keyword filter change, possibly null, inside a RequestHolder to
        // setParentalKeywordFilterAdd.
        addRATHeader(parentalKeywordFilterAddUserDetail, headers)
        val requestHolder = RequestHolder<Any?>()
        requestHolder.request = model
        val body = RequestBody.create(
            MediaType.parse("application/json"),
            Gson().toJson(requestHolder)
        )
        Log.d("TAG", "parentalKeywordAdd" + Gson().toJson(requestHolder))
        mApiInterface.setParentalKeywordFilterAdd(
            mAppendRATURL.trim(), body, headers,
            parentalKeywordFilterAddUserDetail.routerDetails.serialNumber
        ).enqueue(
            DMKForwardCallback(
                callback
            )
        )
    }

    // PARENTAL BLOCK DEVICES ALL
    override fun getParentalBlockDevicesAll(
        parentalBlockDevicesUserDetail: UserDetail,
        headers: Map<String, String>,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // The read uses SetParentalBlockOrPauseDeviceCallBack1, the same class as the model-based
        // setter below, so both report through one handler.
        addRATHeader(parentalBlockDevicesUserDetail, headers)
        mApiInterface.getParentalBlockDevicesAll(
            mAppendRATURL.trim(), headers,
            parentalBlockDevicesUserDetail.routerDetails.serialNumber
        )
            .enqueue(SetParentalBlockOrPauseDeviceCallBack1(callback))
    }

    /**
     * Model-based overload. A null argument resolves here, because the String overload does not
     * accept null; the model is wrapped in a RequestHolder before sending.
     */
    override fun setParentalBlockOrPauseDevice(
        parentalPauseDeviceUserDetail: UserDetail,
        headers: Map<String, String>,
        model: ParentBlockOrPauseDeviceRequestModel?,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>,
        isPuma6: Boolean
    ) {
        addRATHeader(parentalPauseDeviceUserDetail, headers)
        val requestHolder = RequestHolder<Any?>()
        requestHolder.request = model
        val body = RequestBody.create(
            MediaType.parse("application/json"),
            Gson().toJson(requestHolder)
        )
        var call = mApiInterface.setParentalBlockOrPauseDevice(
            mAppendRATURL.trim(), body, headers,
            parentalPauseDeviceUserDetail.routerDetails.serialNumber
        )

        // isPuma6 swaps in setParentalBlockOrPauseDevicePuma6; the default Call is never enqueued.
        if (isPuma6) {
            call = mApiInterface.setParentalBlockOrPauseDevicePuma6(
                mAppendRATURL.trim(), body, headers,
                parentalPauseDeviceUserDetail.routerDetails.serialNumber
            )
        }
        call.enqueue(
            SetParentalBlockOrPauseDeviceCallBack1(
                callback
            )
        )
    }

    /**
     * String overload: the text is sent unchanged as the JSON body with no RequestHolder, and the
     * result goes through SetParentalBlockOrPauseDeviceCallBack2 instead of CallBack1.
     */
    override fun setParentalBlockOrPauseDevice(
        parentalPauseDeviceUserDetail: UserDetail,
        headers: Map<String, String>,
        parentalBlockOrPauseDeviceRequestModel: String,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>,
        isPuma6: Boolean
    ) {
        addRATHeader(parentalPauseDeviceUserDetail, headers)
        val body = RequestBody.create(
            MediaType.parse("application/json"),
            parentalBlockOrPauseDeviceRequestModel
        )
        var call = mApiInterface.setParentalBlockOrPauseDevice(
            mAppendRATURL.trim(), body, headers,
            parentalPauseDeviceUserDetail.routerDetails.serialNumber
        )

        // Same Puma6 endpoint swap as the model-based overload, carrying the raw string body.
        if (isPuma6) {
            call = mApiInterface.setParentalBlockOrPauseDevicePuma6(
                mAppendRATURL.trim(), body, headers,
                parentalPauseDeviceUserDetail.routerDetails.serialNumber
            )
        }
        call.enqueue(
            SetParentalBlockOrPauseDeviceCallBack2(
                callback
            )
        )
    }

    // OOKLA SPEED TEST ALL
    override fun getOoklaSpeedTestAll(
        ooklaSpeedTestAllUserDetail: UserDetail,
        headers: Map<String, String>,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(ooklaSpeedTestAllUserDetail, headers)
        // The speed test endpoint depends on the device type
        val endPoint = when (DMKBaseLayer.getDeviceType()) {
            // DeviceType.MAX uses MAX_OOKLA_SPEED_TEST_END_POINT, DeviceType.RDK uses
            // RDK_OOKLA_SPEED_TEST_END_POINT, and every other type uses
            // TST_OOKLA_SPEED_TEST_END_POINT; the chosen value is passed after the prefix.
            DeviceType.MAX -> {
                MAX_OOKLA_SPEED_TEST_END_POINT
            }
            DeviceType.RDK -> {
                RDK_OOKLA_SPEED_TEST_END_POINT
            }
            else -> {
                TST_OOKLA_SPEED_TEST_END_POINT
            }
        }
        mApiInterface.getOoklaSpeedTestAll(
            mAppendRATURL.trim(), endPoint,
            headers, ooklaSpeedTestAllUserDetail.routerDetails.serialNumber
        )
            .enqueue(SetOoklaSpeedTestAllCallBack(callback))
    }

    // OOKLA SPEED TEST SET ALL
    override fun setOoklaSpeedTestAll(
        ooklaSpeedTestUserDetail: UserDetail,
        headers: Map<String, String>,
        requestModel: Any?,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>,
        isPuma6: Boolean
    ) {
        // The model may be null and is wrapped in a RequestHolder<Any?>; isPuma6 then picks
        // setOoklaSpeedTestAllPuma6 over the default endpoint.
        addRATHeader(ooklaSpeedTestUserDetail, headers)
        val requestHolder = RequestHolder<Any?>()
        requestHolder.request = requestModel
        val body = RequestBody.create(
            MediaType.parse("application/json"),
            Gson().toJson(requestHolder)
        )
        var call = mApiInterface.setOoklaSpeedTestAll(
            mAppendRATURL.trim(), body, headers,
            ooklaSpeedTestUserDetail.routerDetails.serialNumber
        )
        if (isPuma6) {
            call = mApiInterface.setOoklaSpeedTestAllPuma6(
                mAppendRATURL.trim(), body, headers,
                ooklaSpeedTestUserDetail.routerDetails.serialNumber
            )

        }
        // The read above and this write both report through SetOoklaSpeedTestAllCallBack.
        call.enqueue(SetOoklaSpeedTestAllCallBack(callback))
    }

    // SPEEDTEST SPEED TEST ALL
    override fun getSpeedTestBHAll(
        endPoint: String?,
        speedTestBHUserDetail: UserDetail,
        headers: Map<String, String>,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // endPoint comes from the caller, may be null, and is passed next to the prefix unchanged.
        addRATHeader(speedTestBHUserDetail, headers)
        mApiInterface.getSpeedTestBHAll(
            mAppendRATURL.trim(), endPoint,
            headers, speedTestBHUserDetail.routerDetails.serialNumber
        )
            .enqueue(DMKForwardCallback(callback))
    }

    override fun setSpeedTestBHAll(
        speedTestBHUserDetail: UserDetail,
        headers: Map<String, String>,
        model: SpeedTestBHAllRequestModel?,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Posts a SpeedTestBHAllRequestModel, possibly null, inside a RequestHolder<Any?>; results
        // go through DMKForwardCallback.
        addRATHeader(speedTestBHUserDetail, headers)
        val requestHolder = RequestHolder<Any?>()
        requestHolder.request = model
        val body = RequestBody.create(
            MediaType.parse("application/json"),
            Gson().toJson(requestHolder)
        )
        mApiInterface.setSpeedTestBHAll(
            mAppendRATURL.trim(), body, headers,
            speedTestBHUserDetail.routerDetails.serialNumber
        )
            .enqueue(DMKForwardCallback(callback))
    }

    /*parental url block*/
    override fun getParentalURLBlockAll(
        parentalURLBlockUserDetail: UserDetail,
        headers: Map<String, String>,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Reads the URL block list through getParentalURLBlockAll; results go through
        // DMKForwardCallback.
        addRATHeader(parentalURLBlockUserDetail, headers)
        mApiInterface.getParentalURLBlockAll(
            mAppendRATURL.trim(), headers,
            parentalURLBlockUserDetail.routerDetails.serialNumber
        ).enqueue(DMKForwardCallback(callback))
    }

    /**
     * This call is to set the parental url block all
     *
     * @param parentalURLBlockUserDetails - User details for parental URL BLock
     * @param model RequestModel for parental URL BLock
     * @param completion - completion interface
     */
    override fun setParentalURLBlockAll(parentalURLBlockUserDetails: UserDetail, headers: Map<String, String>,
                                        model: ParentalURLBlockAddorDeleteRequestModel,
                                        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        addRATHeader(parentalURLBlockUserDetails, headers)


        // The holder is typed on the block model and filled with setRequest, like most setters.
        val requestParam = RequestHolder<ParentalURLBlockAddorDeleteRequestModel>()
        requestParam.setRequest(model)
        val requestBody = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(requestParam))

        mApiInterface.setParentalURLBlock(mAppendRATURL.trim(),
                requestBody,
                headers, parentalURLBlockUserDetails.routerDetails.serialNumber)
                .enqueue(DMKForwardCallback(completion))
    }

    /**
     *
     * This call is to get the last time access
     *  @param lastTimeUserDetail user detail for last access call
     * @param completion - completion interface
     */
    override fun getLastTimeAccess(lastTimeUserDetail: UserDetail,
                                   headers: Map<String, String>,
                                   completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        // Reads last-access data and reports through LastTimeAccessCallback.
        addRATHeader(lastTimeUserDetail, headers)

        mApiInterface.getLastTimeAccess(mAppendRATURL.trim(),
                headers, lastTimeUserDetail.routerDetails.serialNumber)
                .enqueue(LastTimeAccessCallback(completion))
    }

    /**
     * This call is to get vendor info all
     *
     * @param vendorInfoUserDetail-User detail for getting vendor info all
     * @param completion - completion interface
     */
    override fun getVendorInfoAll(vendorInfoUserDetail: UserDetail,
                                  headers: Map<String, String>,
                                  completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse,
                                          DMKErrorResponse>>) {
        // Reads vendor information and reports through DMKForwardCallback.
        addRATHeader(vendorInfoUserDetail, headers)
        mApiInterface.getVendorInfoAll(mAppendRATURL.trim(),
                headers, vendorInfoUserDetail.routerDetails.serialNumber)
                .enqueue(DMKForwardCallback(completion))
    }

    /**
     * This call is to get the WPS feature status
     * @param wPSStatusUserDetail - WPS Status for WPS Feature status call
     * @param completion - completion interface
     */
    override fun getWPSFeatureStatus(wPSStatusUserDetail: UserDetail,
                                     headers: Map<String, String>,
                                     completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse,
                                             DMKErrorResponse>>) {
        // Reads WPS status through getWPSStatusAll; results go through DMKForwardCallback.
        addRATHeader(wPSStatusUserDetail, headers)

        mApiInterface.getWPSStatusAll(mAppendRATURL.trim(),
                headers, wPSStatusUserDetail.routerDetails.serialNumber)
                .enqueue(DMKForwardCallback(completion))
    }

    /**
     *  This call is to the set  WPS Status
     * @param model Wps update request for set wps status
     * @param completion - completion interface
     */
    override fun setWPSStatus(wPSStatusUserDetail: UserDetail,
                              headers: Map<String, String>,
                              model: WPSUpdateRequestModel,
                              completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        // Local forwarder typed on ResponseHolder<WPSUpdateRequestModel>, matching the Call
        // setWPSStatus returns; it passes the holder on unchanged.
        class SpeedTestBHCallBack(
            private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
        ) : DMKGetDataCallback<ResponseHolder<WPSUpdateRequestModel>>(){
            override fun onCompletionResult(
                dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>
            ) {
                callback.onCompletion(dmkResponse)
            }
        }

        addRATHeader(wPSStatusUserDetail, headers)


        // The WPS model is wrapped in a RequestHolder before serialization, as in the other
        // wrapped setters.
        val requestParam = RequestHolder<WPSUpdateRequestModel>()
        requestParam.setRequest(model)

        val requestBody = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(requestParam))
        mApiInterface.setWPSStatus(mAppendRATURL.trim(),
                requestBody,
                headers, wPSStatusUserDetail.routerDetails.serialNumber)
                .enqueue(SpeedTestBHCallBack(completion))
    }

    /**
     * This call is to get the status of extender placement
     *
     * @param extenderPlacementUserDetail - User detail for extender placemnet status
     * @param completion - completion interface
     */
    override fun getExtenderPlacement(extenderPlacementUserDetail: UserDetail,
                                      headers: Map<String, String>,
                                      completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        // Only two choices here: DeviceType.MAX uses MAX_EXTENDER_PLACEMENT, and every other type,
        // DeviceType.TOUCHSTONE included, uses RDK_EXTENDER_PLACEMENT. getDevicePlacementAll, by
        // contrast, has a third branch.
        addRATHeader(extenderPlacementUserDetail, headers)
        val extenderAPIURL = when (DMKBaseLayer.deviceType) {
            DeviceType.MAX -> MAX_EXTENDER_PLACEMENT
            else -> RDK_EXTENDER_PLACEMENT
        }
        mApiInterface.getExtenderPlacementAll(mAppendRATURL.trim(), extenderAPIURL,
                headers, extenderPlacementUserDetail.routerDetails.serialNumber)
                .enqueue(ExtenderPlacementCallback(completion))
    }

    /**
     * Login API call for AWS Server
     *
     * @param loginUserDetail - User detail for RAT Login API for AWS Server
     * @param observers - completion interface
     */
    override fun ratLoginRequestAWS(loginUserDetail: UserDetail,
                                    headers: Map<String, String>,
                                    observers: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        // Builds the login parameter the same way loginRequest does, with the last flag false;
        // addRATHeader is not called.
        val encryptedString = DMKUtils.getLcaLoginParam(loginUserDetail.userName, loginUserDetail.password, mContext, false)
        val ratLoginSubscribe = RatLoginRequestAwsResponseHandler(observers)
        // The branch decides both the request form and whether shared state changes: only
        // DeviceType.TOUCHSTONE rewrites mAppendRATURL.
        when (DMKBaseLayer.deviceType) {
            DeviceType.TOUCHSTONE -> {
                // Overwrites the shared prefix, so every later request that uses mAppendRATURL
                // carries "/loginAction?" plus this login parameter until setAppendRatURl or
                // another TOUCHSTONE login replaces it.
                mAppendRATURL = "/loginAction?$encryptedString"
                mApiInterface.loginFor7580(
                        mAppendRATURL.trim(),
                        headers, loginUserDetail.routerDetails.serialNumber
                )
                        .enqueue(ratLoginSubscribe)
            }
            else -> {
                // For other device types the prefix is left as it is and sent with ratLoginAWS,
                // while the parameter travels as a text/plain body.
                val requestBody = RequestBody.create(MediaType.parse("text/plain"), encryptedString)
                mApiInterface.ratLoginAWS(
                        mAppendRATURL.trim(), requestBody,
                        headers, loginUserDetail.routerDetails.serialNumber
                )
                        .enqueue(ratLoginSubscribe)
            }
        }

    }

    /**
     * This call is to get the cloud Setting
     * @param cloudUserDetail cloud feature user detail
     * @param completion - completion interface
     */
    override fun getCloudSetting(cloudUserDetail: UserDetail,
                                 headers: Map<String, String>,
                                 completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        // Reads cloud settings and reports through CloudSettingResponseCallback.
        addRATHeader(cloudUserDetail, headers)
        mApiInterface.getCloudSettingFeature(
                mAppendRATURL.trim(),
                headers, cloudUserDetail.routerDetails.serialNumber)
                .enqueue(CloudSettingResponseCallback(completion))
    }

    /**
     * This method is to cancel the hosts all
     *
     */
    override fun cancelHostAllCall() {
        // Does nothing if getAllHosts never ran. Cancelling a Call that has already finished has
        // no effect, and the field is not cleared, so calling this again cancels the same Call
        // again without harm.
        mApiHandler?.cancel()
    }

    /**
     * This action is cancelling network map all call
     */
    override fun cancelNetworkMapAll() {
        // Cancels whichever network map Call was stored last, whether it came from
        // getNetworkMapAll or getNetworkMapGOBAAll.
        mNetworkMapApiHandler?.cancel()

    }

    /**
     * This call is applicable only for the surfboard firmwares
     * when we need the surfboard firmware version
     *
     * @param completion - completion interface
     */
    override fun getSurfboardVersion(userDetailRequest: UserDetail,
                                     headers: Map<String, String>,
                                     completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>,
                                     baseUrl: String) {
        // baseUrl replaces the usual prefix, and no serial number is passed to
        // getSurfboardMaxVersion.
        addRATHeader(userDetailRequest, headers)


        // "\\s" matches every whitespace character, and replace removes all of them, not only
        // those at the ends: "a b\tc" becomes "abc".
        val regex = "\\s".toRegex()
        val fetchSurfboardVersionURLAfterRemove = regex.replace(baseUrl, "")
        mApiInterface.getSurfboardMaxVersion(
                fetchSurfboardVersionURLAfterRemove,
                headers)
                .enqueue(DMKForwardCallback(completion))
    }

    /**
     * Return API call for  device GOB Api
     * @param deviceInfoUserDetail - User detail for making GOB API
     * @param completion - completion interface
     */
    override fun getGOBDeviceInfoAll(operatorCode: String?,
                                     deviceInfoUserDetail: UserDetail,
                                     headers: Map<String, String>,
                                     completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        // operatorCode may be null and is passed through unchanged next to the prefix.
        addRATHeader(deviceInfoUserDetail, headers)

        mApiInterface.getGOBDeviceInfoAll(
                mAppendRATURL.trim(),
                operatorCode,
                headers,
                deviceInfoUserDetail.routerDetails.serialNumber)
                .enqueue(GobDeviceInfoAllCallback(completion))
    }

    /**
     * This call is getting Network map Data
     *
     * * @param networkMapUserDetail - User detail for getting data
     * @param completion - completion interface
     */
    override fun getNetworkMapGOBAAll(networkMapUserDetail: UserDetail, headers: Map<String, String>,
                                      completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        addRATHeader(networkMapUserDetail, headers)
        // Stored in the same field as getNetworkMapAll's Call, replacing it, so
        // cancelNetworkMapAll afterwards cancels this one.
        mNetworkMapApiHandler = mApiInterface.getNetworkMapGOBAAll(mAppendRATURL.trim(),
                headers, networkMapUserDetail.routerDetails.serialNumber)
        mNetworkMapApiHandler
                ?.enqueue(NetworkMapGobaCallback(completion))
    }

    /**
     * This call is for getting the frontHault Wifi detail for networkMap
     * @param frontHaulUserDetail - User detail used for frontHaul Wifi call
     * @param completion - completion interface
     */
    override fun getFrontHaulWiFiGOBAAll(frontHaulUserDetail: UserDetail,
                                         headers: Map<String, String>,
                                         completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        // Reads front-haul Wi-Fi data through the GOBA endpoint and reports through
        // FrontHaulWiFiGobaAllCallback.
        addRATHeader(frontHaulUserDetail, headers)
        mApiInterface.getFrontHaulWiFiGOBAAll(mAppendRATURL.trim(),
                headers, frontHaulUserDetail.routerDetails.serialNumber)
                .enqueue(FrontHaulWiFiGobaAllCallback(completion))
    }

    /**
     * This call is geting the Wifi guest 2.4 g call
     * @param getWIFIGuest24GAllUserDetail GuestWifi User details
     * @param completion - completion interface
     */

    override fun getWiFiGuest24GGOBAAll(getWIFIGuest24GAllUserDetail: UserDetail,
                                        headers: Map<String, String>,
                                        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        // Reads 2.4 GHz guest Wi-Fi through getGetWiFiGuest24GGOBAAll; results go through
        // DMKForwardCallback.
        addRATHeader(getWIFIGuest24GAllUserDetail, headers)
        mApiInterface.getGetWiFiGuest24GGOBAAll(mAppendRATURL.trim(),
                headers, getWIFIGuest24GAllUserDetail.routerDetails.serialNumber)
                .enqueue(DMKForwardCallback(completion))
    }

    /**
     * This call is getting the LED ring status for the gobA Device
     * @param operatorCode Operator code for device making GOBA API call
     * @param ledRingAllUserDetail LEDRing used for call
     * @param completion - completion interface
     */
    override fun getGOBALedRingAll(operatorCode: String?, ledRingAllUserDetail: UserDetail, headers: Map<String,
            String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        // operatorCode may be null and is passed next to the prefix; results go through
        // GobaLedRingAllCallback.
        addRATHeader(ledRingAllUserDetail, headers)
        mApiInterface.getGOBALedRingAll(
                mAppendRATURL.trim(),
                operatorCode,
                headers,
                ledRingAllUserDetail.routerDetails.serialNumber)
                .enqueue(GobaLedRingAllCallback(completion))
    }

    /**
     * This call is getting the Current Time Zone Data
     * @param timeZoneUserDetail usr detail for  RDKB get Current Time Zone
     * @param completion - completion interface
     */
    override fun getCurrentTimeZoneGOBA(timeZoneUserDetail: UserDetail, headers: Map<String, String>,
                                        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        addRATHeader(timeZoneUserDetail, headers)

        // Always RDK_TIME_ZONE, whatever the device type; this is the same key getAllTimeZones
        // sends for RDK, not RDK_CURRENT_TIME_ZONE.
        val currentTimeZoneAPIURL = RDK_TIME_ZONE
        mApiInterface.getGOBADeviceCurrentTimeZone(
                mAppendRATURL.trim(),
                currentTimeZoneAPIURL,
                headers,
                timeZoneUserDetail.routerDetails.serialNumber)
                .enqueue(CurrentTimeZoneGobaCallBack(completion))
    }

    override fun getParentalControlFeatures(
        parentalControlFeatureUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Calls getParentalControlFeaturesAll, a different ApiInterface method from the
        // getParentalControlFeatureAll used by getParentalControlFeatureAll further down.
        addRATHeader(parentalControlFeatureUserDetail, headers)
        mApiInterface.getParentalControlFeaturesAll(
            mAppendRATURL.trim(), headers, parentalControlFeatureUserDetail.routerDetails.serialNumber
        ).enqueue(DMKForwardCallback(completion))
    }

    override fun getWANStaticIPV6All(
        wanStaticIPUserDetail: UserDetail,
        headers: Map<String, String>,
        key: String,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // key is passed next to the prefix to select what the IPv6 WAN read returns.
        addRATHeader(wanStaticIPUserDetail, headers)
        mApiInterface.getWanStaticIpv6All(
            mAppendRATURL.trim(), key, headers, wanStaticIPUserDetail.routerDetails.serialNumber
        ).enqueue(DMKForwardCallback(completion))
    }

    override fun setWANStaticIPV6(
        wanRequest: WANIPV6Request,
        detail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // The IPv6 WAN model is wrapped in a RequestHolder and posted to setIPV6WanConfig; results
        // go through DMKForwardCallback.
        addRATHeader(detail, headers)
        val requestHolder = RequestHolder<Any>()
        requestHolder.request = wanRequest
        val requestBody = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(requestHolder))
        mApiInterface.setIPV6WanConfig(
            mAppendRATURL.trim(), requestBody, headers, detail.routerDetails.serialNumber
        ).enqueue(DMKForwardCallback(completion))
    }

    // Subnet IPv4
    override fun getSubnetIpv4Status(
        ipv4SubnetUserDetails: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Reads IPv4 subnet status; results go through DMKForwardCallback.
        addRATHeader(ipv4SubnetUserDetails, headers)
        mApiInterface.getSubnetIpv4Status(
            mAppendRATURL.trim(), headers, ipv4SubnetUserDetails.routerDetails.serialNumber
        ).enqueue(DMKForwardCallback(completion))
    }

    override fun setSubnetIpv4Status(
        subnetRequestModel: SubnetRequestModel,
        subnetIPV4UserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Posts a SubnetRequestModel wrapped in a RequestHolder to setSubnetIpv4Status.
        addRATHeader(subnetIPV4UserDetail, headers)
        val requestHolder = RequestHolder<Any>()
        requestHolder.request = subnetRequestModel
        val requestBody = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(requestHolder))
        mApiInterface.setSubnetIpv4Status(
            mAppendRATURL.trim(), requestBody, headers, subnetIPV4UserDetail.routerDetails.serialNumber
        ).enqueue(DMKForwardCallback(completion))
    }

    // Subnet IPv6
    override fun getSubnetIpv6Status(
        ipv4SubnetUserDetails: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Reads IPv6 subnet status through getSubnetIpv6Status; results go through
        // DMKForwardCallback.
        addRATHeader(ipv4SubnetUserDetails, headers)
        mApiInterface.getSubnetIpv6Status(
            mAppendRATURL.trim(), headers, ipv4SubnetUserDetails.routerDetails.serialNumber
        ).enqueue(DMKForwardCallback(completion))
    }

    override fun setSubnetIpv6Status(
        subnetRequestModel: SubnetRequestModel,
        subnetIPV4UserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Posts the same SubnetRequestModel type as the IPv4 setter, here to setSubnetIpv6Status.
        addRATHeader(subnetIPV4UserDetail, headers)
        val requestHolder = RequestHolder<Any>()
        requestHolder.request = subnetRequestModel
        val requestBody = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(requestHolder))
        mApiInterface.setSubnetIpv6Status(
            mAppendRATURL.trim(), requestBody, headers, subnetIPV4UserDetail.routerDetails.serialNumber
        ).enqueue(DMKForwardCallback(completion))
    }

    // DHCP Ipv4 Status : Get
    override fun getDHCPRangeIpv4Status(
        dhcpUserDetails: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Reads the IPv4 DHCP range and reports through DhcpRangeIpv4StatusCallback.
        addRATHeader(dhcpUserDetails, headers)
        mApiInterface.getDHCPStatusIpv4All(
            mAppendRATURL.trim(), headers, dhcpUserDetails.routerDetails.serialNumber
        ).enqueue(DhcpRangeIpv4StatusCallback(completion))
    }

    // DHCP Ipv4 Status : Set
    override fun setDHCPRangeIpv4Status(
        dhcpRangeRequest: DHCPRangeRequest,
        subnetIPV4UserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Posts a DHCPRangeRequest wrapped in a RequestHolder to setDHCPIPv4Status and reports
        // through SetDhcpRangeIpv4StatusDhcpRange.
        addRATHeader(subnetIPV4UserDetail, headers)
        val requestHolder = RequestHolder<Any>()
        requestHolder.request = dhcpRangeRequest
        val requestBody = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(requestHolder))
        mApiInterface.setDHCPIPv4Status(
            mAppendRATURL.trim(), requestBody, headers, subnetIPV4UserDetail.routerDetails.serialNumber
        ).enqueue(SetDhcpRangeIpv4StatusDhcpRange(completion))
    }

    // DHCP Ipv6 : Get
    override fun getDHCPRangeIpv6Status(
        dhcpUserDetails: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Reads the IPv6 DHCP range and reports through DhcpRangeIpv6StatusCallback.
        addRATHeader(dhcpUserDetails, headers)
        mApiInterface.getDHCPStatusIpv6All(
            mAppendRATURL.trim(), headers, dhcpUserDetails.routerDetails.serialNumber
        ).enqueue(DhcpRangeIpv6StatusCallback(completion))
    }

    // DHCP Ipv6 : Set
    override fun setDHCPRangeIpv6Status(
        dhcpRangeRequest: DHCPRangeRequest,
        subnetIPV4UserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Same request type as the IPv4 setter, sent to setDHCPIPv6Status and reported through
        // SetDhcpRangeIpv6StatusDhcpRange.
        addRATHeader(subnetIPV4UserDetail, headers)
        val requestHolder = RequestHolder<Any>()
        requestHolder.request = dhcpRangeRequest
        val requestBody = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(requestHolder))
        mApiInterface.setDHCPIPv6Status(
            mAppendRATURL.trim(), requestBody, headers, subnetIPV4UserDetail.routerDetails.serialNumber
        ).enqueue(SetDhcpRangeIpv6StatusDhcpRange(completion))
    }

    //Device Mode status
    override fun getDeviceModeStatus(
        bridgeModeUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Reads the device mode status and reports through DeviceModeStatusCallback.
        addRATHeader(bridgeModeUserDetail, headers)
        mApiInterface.getDeviceModeStatus(
            mAppendRATURL.trim(), headers, bridgeModeUserDetail.routerDetails.serialNumber
        ).enqueue(DeviceModeStatusCallback(completion))
    }

    override fun setDeviceModeStatus(
        bridgeModeRequestModel: BridgeModeRequestModel,
        bridgeModeUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Posts a BridgeModeRequestModel wrapped in a RequestHolder; SetDeviceModeStatusCallBack
        // reports the outcome.
        addRATHeader(bridgeModeUserDetail, headers)
        val requestHolder = RequestHolder<Any>()
        requestHolder.request = bridgeModeRequestModel
        val requestBody = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(requestHolder))
        mApiInterface.setDeviceModeStatus(
            mAppendRATURL.trim(), requestBody, headers, bridgeModeUserDetail.routerDetails.serialNumber
        ).enqueue(SetDeviceModeStatusCallBack(completion))
    }

    override fun setReNewWanDetails(
        reNewWANUserDetail: UserDetail,
        headers: Map<String, String>,
        reNewWanDhcpRequest: ReNewWanDhcpRequest,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Posts a ReNewWanDhcpRequest wrapped in a RequestHolder to setReNewWanDetails; results go
        // through DMKForwardCallback.
        addRATHeader(reNewWANUserDetail, headers)
        val requestHolder = RequestHolder<Any>()
        requestHolder.request = reNewWanDhcpRequest
        val requestBody = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(requestHolder))
        mApiInterface.setReNewWanDetails(
            mAppendRATURL.trim(), requestBody, headers, reNewWANUserDetail.routerDetails.serialNumber
        ).enqueue(DMKForwardCallback(completion))
    }

    //Band Steering
    override fun getBandSteeringStatus(
        bandSteeringUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Reads band steering status and reports through BandSteeringStatusCallBack.
        addRATHeader(bandSteeringUserDetail, headers)
        mApiInterface.getBandSteeringStatus(
            mAppendRATURL.trim(), headers, bandSteeringUserDetail.routerDetails.serialNumber
        ).enqueue(BandSteeringStatusCallBack(completion))
    }

    override fun setBandSteeringStatus(
        bandSteeringRequestModel: BandSteeringRequestModel,
        bandSteeringUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Posts a BandSteeringRequestModel wrapped in a RequestHolder;
        // SetBandSteeringStatusCallbackHandler reports the outcome.
        addRATHeader(bandSteeringUserDetail, headers)
        val requestHolder = RequestHolder<Any>()
        requestHolder.request = bandSteeringRequestModel
        val requestBody = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(requestHolder))
        mApiInterface.setBandSteeringStatus(
            mAppendRATURL.trim(),
            requestBody,
            headers,
            bandSteeringUserDetail.routerDetails.serialNumber
        ).enqueue(SetBandSteeringStatusCallbackHandler(completion))
    }

    override fun setQOSAllStatus(
        qosAllRequestModel: QOSAllRequestModel,
        qosAllUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Posts a QOSAllRequestModel wrapped in a RequestHolder; results go through
        // DMKForwardCallback.
        addRATHeader(qosAllUserDetail, headers)
        val requestHolderModel = RequestHolder<QOSAllRequestModel>()
        requestHolderModel.setRequest(qosAllRequestModel)
        val jsonString = Gson().toJson(requestHolderModel)
        val requestBody = RequestBody.create(MediaType.parse("application/json"), jsonString)
        mApiInterface.setQOSAllStatus(
            mAppendRATURL.trim(),
            requestBody,
            headers,
            qosAllUserDetail.routerDetails.serialNumber
        ).enqueue(DMKForwardCallback(completion))
    }

    override fun getQOSAllStatus(
        qosAllUserDetail: UserDetail,
        headers: Map<String, String>,
        key: String,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // key is passed next to the prefix to select the QoS data returned.
        addRATHeader(qosAllUserDetail, headers)
        mApiInterface.getQOSAllStatus(
            mAppendRATURL.trim(), key, headers, qosAllUserDetail.routerDetails.serialNumber
        ).enqueue(DMKForwardCallback(completion))
    }

    override fun setDeviceQOSAllStatus(
        deviceQosAllRequestModel: DeviceQosAllRequestModel,
        deviceQosAllUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Posts a DeviceQosAllRequestModel wrapped in a RequestHolder;
        // SetDeviceQosAllStatusCallBack reports the outcome.
        addRATHeader(deviceQosAllUserDetail, headers)
        val requestHolderModel = RequestHolder<DeviceQosAllRequestModel>()
        requestHolderModel.setRequest(deviceQosAllRequestModel)
        val jsonString = Gson().toJson(requestHolderModel)
        val requestBody = RequestBody.create(MediaType.parse("application/json"), jsonString)
        mApiInterface.setDeviceQOSAllStatus(
            mAppendRATURL.trim(),
            requestBody,
            headers,
            deviceQosAllUserDetail.routerDetails.serialNumber
        ).enqueue(SetDeviceQosAllStatusCallBack(completion))
    }

    override fun getDeviceQOSAllStatus(
        deviceQosAllUserDetail: UserDetail,
        headers: Map<String, String>,
        key: String,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // key selects the per-device QoS data; results go through DeviceQosAllStatusCallback.
        addRATHeader(deviceQosAllUserDetail, headers)
        mApiInterface.getDeviceQOSAllStatus(
            mAppendRATURL.trim(), key, headers, deviceQosAllUserDetail.routerDetails.serialNumber
        ).enqueue(DeviceQosAllStatusCallback(completion))
    }

    override fun getDeviceSettingFeatureAll(
        deviceSettingUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Reads device setting features and reports through DeviceSettingFeatureAllCallback.
        addRATHeader(deviceSettingUserDetail, headers)
        mApiInterface.getDeviceSettingFeatureAll(
            mAppendRATURL.trim(), headers, deviceSettingUserDetail.routerDetails.serialNumber
        ).enqueue(DeviceSettingFeatureAllCallback(completion))
    }

    override fun getWanSettingsFeatureAll(
        wanSettingsUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Reads WAN setting features; results go through DMKForwardCallback.
        addRATHeader(wanSettingsUserDetail, headers)
        mApiInterface.getWanSettingsFeatureAll(
            mAppendRATURL.trim(), headers, wanSettingsUserDetail.routerDetails.serialNumber
        ).enqueue(DMKForwardCallback(completion))
    }

    override fun getWanSpeedTestFeatureAll(
        wanSpeedTestUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Reads WAN speed test features; results go through DMKForwardCallback.
        addRATHeader(wanSpeedTestUserDetail, headers)
        mApiInterface.getWanSpeedTestFeatureAll(
            mAppendRATURL.trim(), headers, wanSpeedTestUserDetail.routerDetails.serialNumber
        ).enqueue(DMKForwardCallback(completion))
    }

    override fun getLanSettingsFeatureAll(
        lanSettingUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Reads LAN setting features and reports through LanSettingsFeatureCallback.
        addRATHeader(lanSettingUserDetail, headers)
        mApiInterface.getLanSettingsFeatureAll(
            mAppendRATURL.trim(), headers, lanSettingUserDetail.routerDetails.serialNumber
        ).enqueue(LanSettingsFeatureCallback(completion))
    }

    override fun getWifiSettingsFeatureAll(
        wifiSettingUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Reads Wi-Fi setting features; results go through DMKForwardCallback.
        addRATHeader(wifiSettingUserDetail, headers)
        mApiInterface.getWifiSettingsFeatureAll(
            mAppendRATURL.trim(), headers, wifiSettingUserDetail.routerDetails.serialNumber
        ).enqueue(DMKForwardCallback(completion))
    }

    override fun getWifiSpeedTestFeatureAll(
        wifiSpeedTestUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Reads Wi-Fi speed test features; results go through DMKForwardCallback.
        addRATHeader(wifiSpeedTestUserDetail, headers)
        mApiInterface.getWifiSpeedTestFeatureAll(
            mAppendRATURL.trim(), headers, wifiSpeedTestUserDetail.routerDetails.serialNumber
        ).enqueue(DMKForwardCallback(completion))
    }

    override fun getDevicePriorityFeatureAll(
        devicePriorityUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Reads device priority features and reports through DevicePriorityFeatureCallback.
        addRATHeader(devicePriorityUserDetail, headers)
        mApiInterface.getDevicePriorityFeatureAll(
            mAppendRATURL.trim(), headers, devicePriorityUserDetail.routerDetails.serialNumber
        ).enqueue(DevicePriorityFeatureCallback(completion))
    }

    override fun getQOSFeatureAll(
        qosUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Reads QoS features; results go through DMKForwardCallback.
        addRATHeader(qosUserDetail, headers)
        mApiInterface.getQOSFeatureAll(
            mAppendRATURL.trim(), headers, qosUserDetail.routerDetails.serialNumber
        ).enqueue(DMKForwardCallback(completion))
    }

    override fun getParentalControlFeatureAll(
        parentalUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Calls getParentalControlFeatureAll, not the getParentalControlFeaturesAll used by
        // getParentalControlFeatures above.
        addRATHeader(parentalUserDetail, headers)
        mApiInterface.getParentalControlFeatureAll(
            mAppendRATURL.trim(), headers, parentalUserDetail.routerDetails.serialNumber
        ).enqueue(DMKForwardCallback(completion))
    }

    override fun getSubscriptionsFeatureAll(
        subscriptionAllUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Reads subscription features; results go through DMKForwardCallback.
        addRATHeader(subscriptionAllUserDetail, headers)
        mApiInterface.getSubscriptionsFeatureAll(
            mAppendRATURL.trim(), headers, subscriptionAllUserDetail.routerDetails.serialNumber
        ).enqueue(DMKForwardCallback(completion))
    }

    override fun setAmazonFFFeature(
        userDetailRequest: UserDetail,
        ffsResponse: AmazonFFS,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Wraps the AmazonFFS model in a RequestHolder and posts it through setAmazonFFFeature;
        // SetAmazonFfFeatureResponseCallback reports the outcome.
        addRATHeader(userDetailRequest, headers)
        val requestHolder = RequestHolder<AmazonFFS>()
        requestHolder.setRequest(ffsResponse)
        val jsonString = Gson().toJson(requestHolder)
        val requestBody = RequestBody.create(MediaType.parse("application/json"), jsonString)
        mApiInterface.setAmazonFFFeature(
            mAppendRATURL.trim(), requestBody, headers, userDetailRequest.routerDetails.serialNumber
        ).enqueue(SetAmazonFfFeatureResponseCallback(completion))
    }

    override fun getAmazonFFSDetails(
        userDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // The key is a fixed string literal here rather than a constant or caller-supplied value
        // like the other keyed reads.
        addRATHeader(userDetail, headers)
        mApiInterface.getAmazonFFSDetails(
            mAppendRATURL.trim(),
            "WIFI_AMAZON_FFS_ALL",
            headers,
            userDetail.routerDetails.serialNumber
        ).enqueue(AmazonFfsDetailsCallback(completion))
    }

    override fun getDFSSetting(
        userDetails: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Reads DFS settings and reports through DfsSettingWpsStatusCallBack.
        addRATHeader(userDetails, headers)
        mApiInterface.getDfsSetting(
            mAppendRATURL.trim(), headers, userDetails.routerDetails.serialNumber
        ).enqueue(DfsSettingWpsStatusCallBack(completion))
    }

    override fun setDFSSettingsStatus(
        dfsSettingsRequestModel: DFSSettingsRequestModel,
        dfsSettingUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Posts a DFSSettingsRequestModel wrapped in a RequestHolder;
        // SetDfsSettingsStatusCallbackHandler reports the outcome.
        addRATHeader(dfsSettingUserDetail, headers)
        val requestHolderModel = RequestHolder<DFSSettingsRequestModel>()
        requestHolderModel.setRequest(dfsSettingsRequestModel)
        val jsonString = Gson().toJson(requestHolderModel)
        val requestBody = RequestBody.create(MediaType.parse("application/json"), jsonString)
        mApiInterface.setDFSSettings(
            mAppendRATURL.trim(), requestBody, headers, dfsSettingUserDetail.routerDetails.serialNumber
        ).enqueue(SetDfsSettingsStatusCallbackHandler(completion))
    }

    override fun getFirmwareAllGOBA(
        sessionId: String?,
        firmwareUserDetail: UserDetail,
        headers: Map<String, String>,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {

        addRATHeader(firmwareUserDetail, headers)

        // sessionId may be null and is passed next to the prefix; the variable holds the Call, not
        // a callback.
        val firmwareAllCallback = mApiInterface.getGOBADeviceFirmwareAll(
            mAppendRATURL.trim(),
            sessionId,
            headers,
            firmwareUserDetail.routerDetails.serialNumber
        )

        firmwareAllCallback.enqueue(FirmwareAllGobaResponseCallback(callback))

    }

    override fun getWiFiGuestGOBAAll(
        guestWiFiUserDetail: UserDetail,
        headers: Map<String, String>,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {

        addRATHeader(guestWiFiUserDetail, headers)

        // Reads guest Wi-Fi through the GOBA endpoint; results go through DMKForwardCallback.
        val wifiGuestGOBACall = mApiInterface.getWiFiGuestGOBAAll(
            mAppendRATURL.trim(),
            headers,
            guestWiFiUserDetail.routerDetails.serialNumber
        )

        wifiGuestGOBACall.enqueue(DMKForwardCallback(callback))

    }

    override fun getParentGroupDeviceAll(
        parentGroupDeviceAll: UserDetail,
        headers: Map<String, String>,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {

        addRATHeader(parentGroupDeviceAll, headers)

        // Reads group device data through getParentGroupDeviceAll; results go through
        // DMKForwardCallback.
        val parentGroupDeviceAllCall = mApiInterface.getParentGroupDeviceAll(
            mAppendRATURL.trim(),
            headers,
            parentGroupDeviceAll.routerDetails.serialNumber
        )

        parentGroupDeviceAllCall.enqueue(DMKForwardCallback(callback))

    }

    override fun getParentKeyWordFilterAll(
        parentBlockDeviceAll: UserDetail,
        headers: Map<String, String>,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {

        addRATHeader(parentBlockDeviceAll, headers)

        // Reads keyword filters through getParentKeyWordFilterAll, a different ApiInterface method
        // from getParentalKeywordFilterAll above.
        val blockDeviceAllCall = mApiInterface.getParentKeyWordFilterAll(
            mAppendRATURL.trim(),
            headers,
            parentBlockDeviceAll.routerDetails.serialNumber
        )

        blockDeviceAllCall.enqueue(DMKForwardCallback(callback))

    }

    override fun getParentURLFilterAll(
        parentBlockDeviceAll: UserDetail,
        headers: Map<String, String>,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {


        addRATHeader(parentBlockDeviceAll, headers)

        // Reads URL filters through getParentURLFilterAll, distinct from the
        // getParentalURLFilterAll method used earlier.
        val urlfilterAllCall = mApiInterface.getParentURLFilterAll(
            mAppendRATURL.trim(),
            headers,
            parentBlockDeviceAll.routerDetails.serialNumber
        )

        urlfilterAllCall.enqueue(DMKForwardCallback(callback))

    }

    @Throws(JSONException::class)
    override fun setAdminCredentialsGOBA(
        setAccCredentialsUserDetail: UserDetail,
        headers: Map<String, String>,
        model: RDKAdminLoginModel?,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {

        // model and its loginObject must be non-null; the !! dereferences below throw
        // NullPointerException after addRATHeader has already changed the header map.
        addRATHeader(setAccCredentialsUserDetail, headers)

        val requstModel = RequestHolder<RDKAdminLoginModel>()
        requstModel.setRequest(model)

        // userName
        val userName = model!!.loginObject!!.email
        // password
        val password = model.loginObject!!.password

        val testString =
            "{\"REQUEST\": {" + "\"OPERTYPE\": \"MODIFY\"," + "\"ADMIN_LOGIN\":" + " {\"PASSWORD\": \"" + password +
                    "\"," + "\"EMAIL\": \"" + userName + "\"" + "}" + "}" + "}"

        val TEST_STRING = "{\n" +
                "\t\"REQUEST\": {\n" +
                "\t\t\"OPERTYPE\": \"MODIFY\",\n" +
                "\t\t\"ADMIN_LOGIN\": {\n" +
                "\t\t\t\"PASSWORD\": \"" + password + "\",\n" +
                "\t\t\t\"EMAIL\": \"" + userName + "\"\n" +
                "\t\t}\n" +
                "\t}\n" +
                "}"

        // The sent body is built with JSONObject as
        // {"REQUEST":{"OPERTYPE":"MODIFY","ADMIN_LOGIN":{"PASSWORD":…,"EMAIL":…}}}. JSONObject
        // escapes quotes and backslashes, so a password a"b is sent as "a\"b". EMAIL takes the
        // loginObject's email value.
        val adminLogin = JSONObject()
        adminLogin.put("PASSWORD", password)
        adminLogin.put("EMAIL", userName)

        val request = JSONObject()
        request.put("OPERTYPE", "MODIFY")
        request.put("ADMIN_LOGIN", adminLogin)

        val objRequest = JSONObject()
        objRequest.put("REQUEST", request)

        // Only objRequest's text reaches the body; it is labelled application/json like the other
        // setters.
        val reqStr = RequestBody.create(MediaType.parse("application/json"), objRequest.toString())

        val setAdminCredentialCallBack = mApiInterface.setAdminCredentialsGOBA(
            mAppendRATURL.trim(),
            reqStr,
            headers,
            setAccCredentialsUserDetail.routerDetails.serialNumber
        )

        // The result is reported through SetAdminCredentialsGobaUpdateUserAccCallBack, which
        // receives the caller's completion.
        setAdminCredentialCallBack.enqueue(SetAdminCredentialsGobaUpdateUserAccCallBack(callback))


    }

    override fun getAdminLoginGOBA(
        profileUserDetail: UserDetail,
        headers: Map<String, String>,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {

        // Reads the admin login data; the variable holds the Call, and
        // AdminLoginGobaProfileListCallBack reports the outcome.
        addRATHeader(profileUserDetail, headers)

        val getProfileCallback = mApiInterface.getAdminLoginGOBA(
            mAppendRATURL.trim(),
            headers,
            profileUserDetail.routerDetails.serialNumber
        )

        getProfileCallback.enqueue(AdminLoginGobaProfileListCallBack(callback))

    }

    /**
     * Builds the login parameter with the last flag true, unlike loginRequest and
     * ratLoginRequestAWS. It always uses the "/loginAction?" path form through loginGOB, whatever
     * the device type, and does not call addRATHeader.
     */
    override fun loginRequestLCAGOBA(
        loginUserDetail: UserDetail,
        headers: Map<String, String>,
        observers: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val username = loginUserDetail.userName
        val password = loginUserDetail.password
        val loginString = DMKUtils.getLcaLoginParam(username, password, mContext, true)
        val callback = LoginRequestLcagobaResponseHandler(observers)
        val reqBody = RequestBody.create(MediaType.parse("text/plain"), loginString)
        // plus() then trim() strips only whitespace at the ends of the whole path, leaving the
        // parameter's inner characters as they are.
        val loginCallback = mApiInterface.loginGOB(
            "/loginAction?".plus(loginString).trim(),
            headers,
            loginUserDetail.routerDetails.serialNumber
        )
        loginCallback.enqueue(callback)
    }

    override fun setParentalGroupProfileGOB(
        pcProfileUserDetail: UserDetail,
        headers: Map<String, String>,
        pcGroupProfileRequestModelRequestModel: ParentalGroupProfileRequestModel,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // The group profile model is wrapped in a RequestHolder and serialized inline as the body
        // argument of addParentalControlProfileGOB.
        addRATHeader(pcProfileUserDetail, headers)

        val requstModel = RequestHolder<ParentalGroupProfileRequestModel>()
        requstModel.setRequest(pcGroupProfileRequestModelRequestModel)

        val setPcGroupProfileCallback = mApiInterface.addParentalControlProfileGOB(
            mAppendRATURL.trim(),
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(requstModel)),
            headers,
            pcProfileUserDetail.routerDetails.serialNumber
        )

        setPcGroupProfileCallback.enqueue(DMKForwardCallback(callback))
    }

    override fun getDeviceCapabilityGOB(
        getCapabilitiesUserDetail: UserDetail,
        headers: Map<String, String>,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Reads capabilities through the GOB endpoint and reports through
        // DeviceCapabilityGobCallback.
        addRATHeader(getCapabilitiesUserDetail, headers)

        val getDeviceCapabilitiesCall = mApiInterface.getDeviceCapabilityGOB(
            mAppendRATURL.trim(),
            headers,
            getCapabilitiesUserDetail.routerDetails.serialNumber
        )

        getDeviceCapabilitiesCall.enqueue(DeviceCapabilityGobCallback(callback))
    }

    //  get 5G guest
    override fun getWiFiGuest5GGOBAAll(
        getWIFIGuest5GAllUserDetail: UserDetail,
        headers: Map<String, String>,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Reads 5 GHz guest Wi-Fi through getGetWiFiGuest5GGOBAAll; results go through
        // DMKForwardCallback.
        addRATHeader(getWIFIGuest5GAllUserDetail, headers)

        val wifiGuestGOBACall = mApiInterface.getGetWiFiGuest5GGOBAAll(
            mAppendRATURL.trim(),
            headers,
            getWIFIGuest5GAllUserDetail.routerDetails.serialNumber
        )

        wifiGuestGOBACall.enqueue(DMKForwardCallback(callback))
    }

    override fun setWiFiNetworkModeUpdate(
        frontHaulUserDetail: UserDetail,
        headers: Map<String, String>,
        frontHaulWiFiRequestModel: String,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>,
        useRadioPuma6: Boolean
    ) {
        // Local forwarder that passes the holder straight to the caller. Inside this method the
        // name refers to this local class, not to the BackHaulWiFiCallBack that getBackHaulWiFi
        // uses.
        class BackHaulWiFiCallBack(
            private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
        ): DMKGetDataCallback<ResponseHolder<FrontHaulWiFiResponseModel>>() {
            override fun onCompletionResult(
                dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>
            ) {
                callback.onCompletion(dmkResponse)
            }
        }

        addRATHeader(frontHaulUserDetail, headers)

        // frontHaulWiFiRequestModel is sent unchanged as the JSON body, with no RequestHolder.
        val reqBody =
            RequestBody.create(MediaType.parse("application/json"), frontHaulWiFiRequestModel)

        var setfrontHaulWiFiControlCallback = mApiInterface.setFrontHaulWiFi(
            mAppendRATURL.trim(),
            reqBody,
            headers,
            frontHaulUserDetail.routerDetails.serialNumber
        )

        // useRadioPuma6 switches to setFrontHaulWiFiRadioPuma6, a different endpoint from the
        // setFrontHaulWiFiPuma6 chosen by setFrontHaulWiFi.
        if (useRadioPuma6){
            setfrontHaulWiFiControlCallback =  mApiInterface.setFrontHaulWiFiRadioPuma6(
                mAppendRATURL.trim(),
                reqBody,
                headers,
                frontHaulUserDetail.routerDetails.serialNumber
            )
        }

        setfrontHaulWiFiControlCallback.enqueue(BackHaulWiFiCallBack(callback))
    }

    /**
     * Sends the request string unchanged as the JSON body, and completion is typed
     * DMKResponseCompletion<Any>. The endpoint depends on both flags: useDefaultEndpoint true uses
     * set8300AdminCredentialsUser and ignores usePuma6. Otherwise usePuma6 true uses
     * set8300AdminCredentialsPuma6 and false uses set8300AdminCredentials.
     */
    override fun set8300AdminCredential(
        userDetails: UserDetail,
        headers: Map<String, String>,
        request: String,
        callBack: DMKResponseCompletion<Any>,
        useDefaultEndpoint: Boolean,
        usePuma6: Boolean
    ) {
        addRATHeader(userDetails, headers)

        val reqBody = RequestBody.create(MediaType.parse("application/json"), request)

        // The request carries the admin credentials, so its content stays out of the log.
        Log.d(TAG, "set8300AdminCredential: >>>>>>>>request >> [hidden]>>>$useDefaultEndpoint")


        var updateAdminCredentialCallback = mApiInterface.set8300AdminCredentialsUser(
            mAppendRATURL.trim(),
            reqBody,
            headers,
            userDetails.routerDetails.serialNumber
        )

        // Only when the default endpoint is not wanted do the two replacement calls come into
        // play; the Call built above is then dropped unsent.
        if (!useDefaultEndpoint){
            if (usePuma6){
                updateAdminCredentialCallback = mApiInterface.set8300AdminCredentialsPuma6(
                    mAppendRATURL.trim(),
                    reqBody,
                    headers,
                    userDetails.routerDetails.serialNumber
                )
            }
            else{
                updateAdminCredentialCallback = mApiInterface.set8300AdminCredentials(
                    mAppendRATURL.trim(),
                    reqBody,
                    headers,
                    userDetails.routerDetails.serialNumber
                )
            }
        }

        // Whichever Call survived the flag checks is the only one enqueued, with
        // Set8300AdminCredentialUpdateUserAccCallBack reporting the outcome.
        updateAdminCredentialCallback.enqueue(Set8300AdminCredentialUpdateUserAccCallBack(callBack))

    }

    override fun setRatSerialNumber(mSerialNumber: String?) {
        this.mSerialNumber = mSerialNumber
    }
}
