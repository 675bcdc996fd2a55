package com.android.dmkmodule

import android.content.Context
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.enums.DeviceType
import com.android.dmkmodule.models.RDKModels.RDKLoginConfigSetModel
import com.android.dmkmodule.models.request.RemoteConfigRequestModel
import com.android.dmkmodule.models.request.RequestHolder
import com.android.dmkmodule.models.request.UserDetail
import com.android.dmkmodule.models.response.HostsResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel
import com.android.dmkmodule.models.superset.IPERFSpeedTestBaseModel
import com.android.dmkmodule.network.ApiInterface
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.services.DMKServices
import com.android.dmkmodule.utils.ADMIN_LOGIN_ALL
import com.android.dmkmodule.utils.LOGINCFG_ALL
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements DMKServices over Retrofit. Each request runs addRATHeader, then builds the call with
 * the trimmed mAppendRATURL, the headers and the router serial number, and enqueues it. The
 * caller's completion gets a DMKResponseHolder where only one side is non-null: success or error.
 */
class DMKServiceImpl : DMKServices {

    /**
     * lateinit, so setApiInterface must run before any request method. Otherwise the first access
     * throws UninitializedPropertyAccessException before anything is enqueued.
     */
    private lateinit var mApiInterface: ApiInterface
    /**
     * Starts empty and is trimmed at every call site. A value set with stray spaces, such as " abc
     * ", reaches ApiInterface as "abc".
     */
    private var mAppendRATURL = ""

    private var TAG = "DMKServiceImpl :"
    private var mContext: Context? = null
    private var mIpAddress = ""
    private var mSerialNumber = ""
    private var mAccessType: AccessType? = null
    private var mApiHandler: Call<ResponseHolder<HostsResponseModel>>? = null
    private var mNetworkMapApiHandler: Call<ResponseHolder<JsonObject>>? = null

    override fun initAppContext(context: Context) {
        this.mContext = context
    }

    override fun setApiInterface(mApiInterface: ApiInterface) {
        this.mApiInterface = mApiInterface
    }

    override fun setAccessType(accessType: AccessType) {
        this.mAccessType = accessType
    }

    override fun setExtenderIpAddress(ipAddress: String) {
        this.mIpAddress = ipAddress
    }

    /**
     * Stored as given. Trimming happens when each call is built, so this can change between
     * requests and the next call picks up the new value.
     */
    override fun setAppendRatURl(ratUrl: String) {
        this.mAppendRATURL = ratUrl
    }



    /**
     * Retrofit invokes exactly one of onResponse or onFailure per enqueued call, so completion
     * fires once per request. On Android these callbacks arrive on the main thread by default.
     */
    override fun getDeviceCapability(
        getCapabilitiesUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Runs before the Retrofit call is created, so whatever it does with the user detail or
        // headers is already in place when the call captures its arguments.
        addRATHeader(getCapabilitiesUserDetail,headers)
        val getCapabilitiesAllResponse = object : Callback<ResponseHolder<JsonObject>> {
            override fun onResponse(
                call: Call<ResponseHolder<JsonObject>>,
                response: Response<ResponseHolder<JsonObject>>
            ) {
                // isSuccessful means an HTTP status in 200..299. body() can still be null, for
                // example on 204 or an empty body, so a success response may wrap a null body.
                if (response.isSuccessful) {
                    completion.onCompletion(DMKResponseHolder(DMKSuccessResponse(response.body()), null))
                } else {
                    // message() is the HTTP reason phrase, not the error body. It can be empty,
                    // for example over HTTP/2, so the error text may be blank even though the
                    // request failed.
                    completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(response.message())))
                }
            }

            override fun onFailure(call: Call<ResponseHolder<JsonObject>>, t: Throwable) {
                // Covers network errors, cancellation and body conversion failures. t.message may
                // be null, so DMKErrorResponse can carry no text.
                completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(t.message)))
            }
        }
        mApiInterface.getDeviceCapability(
            mAppendRATURL.trim(),
            headers, getCapabilitiesUserDetail.routerDetails.serialNumber
        ).enqueue(getCapabilitiesAllResponse)
    }

    override fun getFeatureCapabilitiesAll(
        getFeatureCapabilitiesAllUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(getFeatureCapabilitiesAllUserDetail, headers)
        val getFeatureCapabilitiesAllResponse = object : Callback<ResponseHolder<JsonObject>> {
            override fun onResponse(
                call: Call<ResponseHolder<JsonObject>>,
                response: Response<ResponseHolder<JsonObject>>
            ) {
                if (response.isSuccessful) {
                    completion.onCompletion(DMKResponseHolder(DMKSuccessResponse(response.body()), null))
                } else {
                    completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(response.message())))
                }
            }

            override fun onFailure(call: Call<ResponseHolder<JsonObject>>, t: Throwable) {
                completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(t.message)))
            }
        }
        mApiInterface.getFeatureCapabilitiesAll(
            mAppendRATURL.trim(),
            headers, getFeatureCapabilitiesAllUserDetail.routerDetails.serialNumber
        ).enqueue(getFeatureCapabilitiesAllResponse)
    }

    override fun getTrustedDeviceMac(
        getTrustedDeviceMacUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(getTrustedDeviceMacUserDetail, headers)
        val getTrustedDeviceMacResponse = object : Callback<ResponseHolder<JsonObject>> {
            override fun onResponse(
                call: Call<ResponseHolder<JsonObject>>,
                response: Response<ResponseHolder<JsonObject>>
            ) {
                if (response.isSuccessful) {
                    completion.onCompletion(DMKResponseHolder(DMKSuccessResponse(response.body()), null))
                } else {
                    completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(response.message())))
                }
            }

            override fun onFailure(call: Call<ResponseHolder<JsonObject>>, t: Throwable) {
                completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(t.message)))
            }
        }
        mApiInterface.getTrustedDeviceMac(
            mAppendRATURL.trim(),
            headers, getTrustedDeviceMacUserDetail.routerDetails.serialNumber
        ).enqueue(getTrustedDeviceMacResponse)

    }

    override fun getLoginConfigAll(
        getLoginConfigAllUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(getLoginConfigAllUserDetail, headers)
        val loginConfigCallBack = object : Callback<ResponseHolder<JsonObject>> {
            override fun onResponse(
                call: Call<ResponseHolder<JsonObject>>,
                response: Response<ResponseHolder<JsonObject>>
            ) {
                if (response.isSuccessful) {
                    completion.onCompletion(DMKResponseHolder(DMKSuccessResponse(response.body()), null))
                } else {
                    completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(response.message())))
                }
            }

            override fun onFailure(call: Call<ResponseHolder<JsonObject>>, t: Throwable) {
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
                // Every device type other than MAX uses ADMIN_LOGIN_ALL. Both branches share
                // loginConfigCallBack, so callers see the same result shape either way.
                mApiInterface.getLoginConfigAll(
                    mAppendRATURL.trim(),
                    ADMIN_LOGIN_ALL, headers, getLoginConfigAllUserDetail.routerDetails.serialNumber
                ).enqueue(loginConfigCallBack)
            }
        }

    }

    override fun setLoginConfig(
        loginConfigUserDetail: UserDetail,
        headers: Map<String, String>,
        request: Any?,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(loginConfigUserDetail, headers)
        // The payload is wrapped in a RequestHolder rather than sent bare. Gson leaves null fields
        // out by default, so a null request produces a body with no request entry at all.
        val mRequestHolder = RequestHolder<Any>()
        mRequestHolder.request = request
        // The media type has no charset. OkHttp 3 then encodes the string as UTF-8 and appends
        // "charset=utf-8" to the Content-Type.
        val body =
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(mRequestHolder))
        val loginConfigCallBack = object : Callback<ResponseHolder<JsonObject>> {
            override fun onResponse(
                call: Call<ResponseHolder<JsonObject>>,
                response: Response<ResponseHolder<JsonObject>>
            ) {
                if (response.isSuccessful) {
                    completion.onCompletion(DMKResponseHolder(DMKSuccessResponse(response.body()), null))
                } else {
                    completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(response.message())))
                }
            }

            override fun onFailure(call: Call<ResponseHolder<JsonObject>>, t: Throwable) {
                completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(t.message)))
            }
        }
        mApiInterface.setLoginConfig(
            mAppendRATURL.trim(),
            body, headers, loginConfigUserDetail.routerDetails.serialNumber
        ).enqueue(loginConfigCallBack)

    }

    /**
     * rdkLoginConfigSetModel may be null. It is wrapped and serialized the same way as the login
     * config payload, so null leaves the request entry out of the body.
     */
    override fun setUpdateAccountCredentialsToGateway(
        setAccCredentialsUserDetail: UserDetail,
        headers: Map<String, String>,
        rdkLoginConfigSetModel: RDKLoginConfigSetModel?,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(setAccCredentialsUserDetail, headers)
        val mRequestHolder = RequestHolder<Any>()
        mRequestHolder.request = rdkLoginConfigSetModel
        val body =
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(mRequestHolder))
        val updateUserAccCallBack = object : Callback<ResponseHolder<JsonObject>> {
            override fun onResponse(
                call: Call<ResponseHolder<JsonObject>>,
                response: Response<ResponseHolder<JsonObject>>
            ) {
                if (response.isSuccessful) {
                    completion.onCompletion(DMKResponseHolder(DMKSuccessResponse(response.body()), null))
                } else {
                    completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(response.message())))
                }
            }

            override fun onFailure(call: Call<ResponseHolder<JsonObject>>, t: Throwable) {
                completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(t.message)))
            }
        }
        mApiInterface.setUpdateUserCredentials(
            mAppendRATURL.trim(),
            body, headers, setAccCredentialsUserDetail.routerDetails.serialNumber
        ).enqueue(updateUserAccCallBack)

    }

    override fun getRemoteConfigAll(
        remoteConfigUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(remoteConfigUserDetail, headers)
        val remoteConfigCallBack = object : Callback<ResponseHolder<JsonObject>> {
            override fun onResponse(
                call: Call<ResponseHolder<JsonObject>>,
                response: Response<ResponseHolder<JsonObject>>
            ) {
                if (response.isSuccessful) {
                    completion.onCompletion(DMKResponseHolder(DMKSuccessResponse(response.body()), null))
                } else {
                    completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(response.message())))
                }
            }

            override fun onFailure(call: Call<ResponseHolder<JsonObject>>, t: Throwable) {
                completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(t.message)))
            }
        }
        mApiInterface.getRemoteConfigAll(
            mAppendRATURL.trim(),
            headers, remoteConfigUserDetail.routerDetails.serialNumber
        ).enqueue(remoteConfigCallBack)

    }

    /**
     * Same body wrapping as setLoginConfig, but the payload type is fixed to
     * RemoteConfigRequestModel and cannot be null.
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
        val remoteConfigCallBack = object : Callback<ResponseHolder<JsonObject>> {
            override fun onResponse(
                call: Call<ResponseHolder<JsonObject>>,
                response: Response<ResponseHolder<JsonObject>>
            ) {
                if (response.isSuccessful) {
                    completion.onCompletion(DMKResponseHolder(DMKSuccessResponse(response.body()), null))
                } else {
                    completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(response.message())))
                }
            }

            override fun onFailure(call: Call<ResponseHolder<JsonObject>>, t: Throwable) {
                completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(t.message)))
            }
        }
        mApiInterface.setRemoteConfig(
            mAppendRATURL.trim(),
            body, headers, remoteConfigUserDetail.routerDetails.serialNumber
        ).enqueue(remoteConfigCallBack)

    }

    override fun setWIFIOptimization(
        wifiOptimizationUserDetail: UserDetail,
        headers: Map<String, String>,
        request: Any?,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(wifiOptimizationUserDetail, headers)
        val mRequestHolder = RequestHolder<Any>()
        mRequestHolder.request = request
        val body =
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(mRequestHolder))
        val wifiOptimizationCallBack = object : Callback<ResponseHolder<JsonObject>> {
            override fun onResponse(
                call: Call<ResponseHolder<JsonObject>>,
                response: Response<ResponseHolder<JsonObject>>
            ) {
                if (response.isSuccessful) {
                    completion.onCompletion(DMKResponseHolder(DMKSuccessResponse(response.body()), null))
                } else {
                    completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(response.message())))
                }
            }

            override fun onFailure(call: Call<ResponseHolder<JsonObject>>, t: Throwable) {
                completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(t.message)))
            }
        }
        mApiInterface.setWIFIOptimization(
            mAppendRATURL.trim(),
            body, headers, wifiOptimizationUserDetail.routerDetails.serialNumber
        ).enqueue(wifiOptimizationCallBack)

    }

    /**
     * isPuma6 picks the endpoint only. Body, headers, serial number and callback are the same for
     * both.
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
        // Building a Retrofit Call sends nothing. This default call is simply dropped when isPuma6
        // replaces it, so only one request goes out.
        var speedTest = mApiInterface.setIPERFSpeedTestRequest(
            mAppendRATURL.trim(),
            body, headers, iperfSpeedTestUserDetail.routerDetails.serialNumber
        )
        // Puma6 gateways take the request on a separate endpoint
        if(isPuma6){
            // Reuses the same body instance. That is fine because only one of the two calls is
            // ever enqueued.
            speedTest = mApiInterface.setIPERFSpeedTestRequestPuma6(
                mAppendRATURL.trim(),
                body, headers, iperfSpeedTestUserDetail.routerDetails.serialNumber
            )
        }
        // Typed to IPERFSpeedTestBaseModel rather than JsonObject. Both endpoint methods must keep
        // returning this Call type, or the reassignment above stops compiling.
        val iperfSpeedTestCallBack = object : Callback<ResponseHolder<IPERFSpeedTestBaseModel>> {
            override fun onResponse(
                call: Call<ResponseHolder<IPERFSpeedTestBaseModel>>,
                response: Response<ResponseHolder<IPERFSpeedTestBaseModel>>
            ) {
                if (response.isSuccessful) {
                    completion.onCompletion(DMKResponseHolder(DMKSuccessResponse(response.body()), null))
                } else {
                    completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(response.message())))
                }
            }

            override fun onFailure(call: Call<ResponseHolder<IPERFSpeedTestBaseModel>>, t: Throwable) {
                completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(t.message)))
            }
        }
        speedTest.enqueue(iperfSpeedTestCallBack)
    }

    /**
     * Mirrors setIPERFSpeedTestRequest: isPuma6 only swaps the endpoint, and the response is
     * parsed as DeviceInfoBaseModel.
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
        // Not sent unless still selected after the isPuma6 check. Nothing goes over the network
        // until enqueue below.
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
                    completion.onCompletion(DMKResponseHolder(DMKSuccessResponse(response.body()), null))
                } else {
                    completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(response.message())))
                }
            }

            override fun onFailure(call: Call<ResponseHolder<DeviceInfoBaseModel>>, t: Throwable) {
                completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(t.message)))
            }
        }
        deviceInfo.enqueue(deviceInfoSetCallBack)
    }

    /**
     * Despite the backHaulWiFiCallBack name, this handles the front haul all-bands request. It
     * follows the same success and error mapping as the other JsonObject requests.
     */
    override fun getFrontHaulWiFiAll(
        frontHaulUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(frontHaulUserDetail, headers)
        val backHaulWiFiCallBack = object : Callback<ResponseHolder<JsonObject>> {
            override fun onResponse(
                call: Call<ResponseHolder<JsonObject>>,
                response: Response<ResponseHolder<JsonObject>>
            ) {
                if (response.isSuccessful) {
                    completion.onCompletion(DMKResponseHolder(DMKSuccessResponse(response.body()), null))
                } else {
                    completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(response.message())))
                }
            }

            override fun onFailure(call: Call<ResponseHolder<JsonObject>>, t: Throwable) {
                completion.onCompletion(DMKResponseHolder(null, DMKErrorResponse(t.message)))
            }
        }
        mApiInterface.getFrontHaulWiFiAll(
            mAppendRATURL.trim(),
            headers, frontHaulUserDetail.routerDetails.serialNumber
        ).enqueue(backHaulWiFiCallBack)

    }

    /**
     * Both parameters are nullable. A null completion means the response is received and discarded
     * through the safe calls. A null frontHaulUserDetail throws NullPointerException at the !!
     * below, before any request is enqueued.
     */
    override fun getFrontHaulWiFi24G(
        frontHaulUserDetail: UserDetail?,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>?
    ) {
        val frontHaulWiFi24G = object : Callback<ResponseHolder<JsonObject>> {
            override fun onResponse(
                call: Call<ResponseHolder<JsonObject>>,
                response: Response<ResponseHolder<JsonObject>>
            ) {
                if (response.isSuccessful) {
                    completion?.onCompletion(DMKResponseHolder(DMKSuccessResponse(response.body()), null))
                } else {
                    completion?.onCompletion(DMKResponseHolder(null, DMKErrorResponse(response.message())))
                }
            }

            override fun onFailure(call: Call<ResponseHolder<JsonObject>>, t: Throwable) {
                completion?.onCompletion(DMKResponseHolder(null, DMKErrorResponse(t.message)))
            }
        }
        // The !! is the only null check on frontHaulUserDetail. Callers must pass a non-null
        // detail, or the exception propagates to them synchronously.
        mApiInterface.getFrontHaulWiFi_24G(
            mAppendRATURL.trim(),
            headers, frontHaulUserDetail!!.routerDetails.serialNumber
        ).enqueue(frontHaulWiFi24G)

    }

    /**
     * Same contract as getFrontHaulWiFi24G: a null completion drops the result, and a null user
     * detail throws at the !! before enqueue.
     */
    override fun getFrontHaulWiFi5G(
        frontHaulUserDetail: UserDetail?,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>?
    ) {
        val frontHaulWiFi5G = object : Callback<ResponseHolder<JsonObject>> {
            override fun onResponse(
                call: Call<ResponseHolder<JsonObject>>,
                response: Response<ResponseHolder<JsonObject>>
            ) {
                if (response.isSuccessful) {
                    completion?.onCompletion(DMKResponseHolder(DMKSuccessResponse(response.body()), null))
                } else {
                    completion?.onCompletion(DMKResponseHolder(null, DMKErrorResponse(response.message())))
                }
            }

            override fun onFailure(call: Call<ResponseHolder<JsonObject>>, t: Throwable) {
                completion?.onCompletion(DMKResponseHolder(null, DMKErrorResponse(t.message)))
            }
        }
        // The exception from the !! is thrown on the calling thread, not delivered through
        // completion, so callers will not see it in onFailure.
        mApiInterface.getFrontHaulWiFi_5G(
            mAppendRATURL.trim(),
            headers, frontHaulUserDetail!!.routerDetails.serialNumber
        ).enqueue(frontHaulWiFi5G)

    }

}
