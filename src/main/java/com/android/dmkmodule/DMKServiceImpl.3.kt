package com.android.dmkmodule

import android.content.Context
import android.util.Log
import com.android.dmkmodule.enums.DeviceType
import com.android.dmkmodule.models.request.RequestHolder
import com.android.dmkmodule.models.request.UserDetail
import com.android.dmkmodule.models.response.DNSProxyModel
import com.android.dmkmodule.models.response.HostsResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.superset.CurrentTimeZoneBaseModel
import com.android.dmkmodule.network.ApiInterface
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.services.DMKServices
import com.android.dmkmodule.utils.MAX_CURRENT_TIME_ZONE
import com.android.dmkmodule.utils.RDK_CURRENT_TIME_ZONE
import com.android.dmkmodule.utils.RDK_TIME_ZONE
import com.android.dmkmodule.utils.DMKUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call

internal class DMKServiceImpl : DMKServices {
    private var TAG = "DMKServiceImpl :"
    /**
     * Lateinit: any request method throws UninitializedPropertyAccessException until this and
     * mApiInterface are assigned.
     */
    private lateinit var mContext: Context
    private lateinit var mApiInterface: ApiInterface
    private var mAppendRATURL = ""
    private var mApiHandler: Call<ResponseHolder<HostsResponseModel>>? = null
    private var mNetworkMapApiHandler: Call<ResponseHolder<JsonObject>>? = null

    private fun addRATHeader(user: UserDetail, headers: MutableMap<String, String>) {
        // Rebuilt on every call and read straight after by the caller, so each request method must
        // call this before building its path. For userName "u1" and serial "SN1" the prefix is
        // "u1/SN1/".
        mAppendRATURL = "${user.userDb.userName}/${user.routerDetails.serialNumber}/"
        // Writes into the caller's map, so the token header stays in it after the call and
        // replaces any earlier value under that key.
        headers[Constants.KEY_HEADER_USER_TOKEN] = user.loginSession.apiToken
    }

    override fun getDeviceCapability(
        deviceCapabilityUserDetail: UserDetail,
        headers: MutableMap<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(deviceCapabilityUserDetail, headers)
        // The serial number is sent both inside the path prefix and as its own argument.
        mApiInterface.getDeviceCapability(
            "${mAppendRATURL}systeminfo/".trim(),
            headers, deviceCapabilityUserDetail.routerDetails.serialNumber
        )
            .enqueue(
                DeviceCapabilityCallBack(completion)
            )
    }

    override fun loginRequest(
        loginUserDetail: UserDetail,
        headers: MutableMap<String, String>,
        observers: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {

        // Login skips addRATHeader, so no token header is added and the user/serial path prefix is
        // not used here.
        val param = DMKUtils.getLcaLoginParam(
            loginUserDetail.userName, loginUserDetail.password, mContext, false
        )
        val responseHandler = LoginResponseHandler(observers)
        Log.d(TAG, "loginRequest: >>>>>>>>>>>>>>>>  ${DMKBaseLayer.deviceType}")
        when (DMKBaseLayer.deviceType) {
            // This device type takes the login parameters in the query string of a GET-style path;
            // every other type posts them as a plain-text body.
            DeviceType.TOUCHSTONE -> {
                mApiInterface.loginGOB(
                    "/loginAction?$param".trim(),
                    headers, loginUserDetail.routerDetails.serialNumber
                )
                    .enqueue(responseHandler)
            }

            else -> {
                val body = RequestBody.create(MediaType.parse("text/plain"), param)
                mApiInterface.login(
                    body,
                    headers, loginUserDetail.routerDetails.serialNumber
                )
                    .enqueue(responseHandler)
            }
        }

    }

    override fun logout(
        logoutUserDetail: UserDetail,
        headers: MutableMap<String, String>,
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
        headers: MutableMap<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(networkIpUserDetail, headers)
        mApiInterface.getDeviceNetworkIpAll(
            mAppendRATURL.trim(),
            headers, networkIpUserDetail.routerDetails.serialNumber
        )
            .enqueue(
                GetNetworkIpCallBack(completion)
            )
    }

    override fun getHNCClientSteeringAll(
        clientSteeringAllUserDetail: UserDetail,
        headers: MutableMap<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(clientSteeringAllUserDetail, headers)
        mApiInterface.getHNCClientSteeringAll(
            mAppendRATURL.trim(),
            headers, clientSteeringAllUserDetail.routerDetails.serialNumber
        )
            .enqueue(
                ClientSteeringAllCallBack(completion)
            )

    }

    override fun getLedRingAll(
        param: String?,
        ledRingAllUserDetail: UserDetail,
        headers: MutableMap<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(ledRingAllUserDetail, headers)
        mApiInterface.getLedRingAll(
            mAppendRATURL.trim(),
            param,
            headers, ledRingAllUserDetail.routerDetails.serialNumber
        )
            .enqueue(
                LedRingResponseCallBack(completion)
            )
    }

    override fun getAllHosts(
        hostsAllUserDetail: UserDetail, headers: MutableMap<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(hostsAllUserDetail, headers)
        // The Call is kept in a field rather than a local, and each new request replaces the
        // previous one.
        mApiHandler = mApiInterface.getDeviceHostsAll(
            mAppendRATURL.trim(),
            headers, hostsAllUserDetail.routerDetails.serialNumber
        )
        val hostsAllCallback = HostsAllCallBack(completion)
        mApiHandler?.enqueue(hostsAllCallback)
    }

    override fun getDataMetricsAll(
        dataMetricsUserDetail: UserDetail,
        headers: MutableMap<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        addRATHeader(dataMetricsUserDetail, headers)
        mApiInterface.getDataMetricsAll(
            mAppendRATURL.trim(),
            headers, dataMetricsUserDetail.routerDetails.serialNumber
        )
            .enqueue(
                DataMetricsResponseCallBack(completion)
            )
    }

    override fun getWifiTriBandAll(
        deviceCapabilityUserDetail: UserDetail,
        headers: MutableMap<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(deviceCapabilityUserDetail, headers)
        val call = mApiInterface.getWifiTriBandAll(
            mAppendRATURL.trim(),
            headers, deviceCapabilityUserDetail.routerDetails.serialNumber
        )
        // This callback receives the Call itself as well as the completion.
        call.enqueue(
            EmptyCallBack<ResponseHolder<JsonObject>>(
                call, completion
            )
        )
    }

    override fun getNetworkMapAll(
        networkMapUserDetail: UserDetail,
        headers: MutableMap<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(networkMapUserDetail, headers)
        // Kept in a field like mApiHandler; a later network-map request replaces the stored Call.
        mNetworkMapApiHandler = mApiInterface.getNetworkMapAll(
            mAppendRATURL.trim(),
            headers, networkMapUserDetail.routerDetails.serialNumber
        )
        val callBack = NetworkMapCallBack(completion)
        mNetworkMapApiHandler?.enqueue(callBack)
    }

    override fun getNetworkDNSAll(
        networkDNSAllUserDetail: UserDetail,
        headers: MutableMap<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(networkDNSAllUserDetail, headers)
        mApiInterface.getNetworkDNSAll(
            mAppendRATURL.trim(),
            headers, networkDNSAllUserDetail.routerDetails.serialNumber
        )
            .enqueue(
                NetworkDNSResponseCallBack(completion)
            )
    }

    override fun getAllTimeZones(context: Context, timeZoneUserDetail: UserDetail, headers: MutableMap<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        addRATHeader(timeZoneUserDetail, headers)
        // Only RDK routers are asked for their zone list. Other types get a list built locally
        // from the context.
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
            // Runs on the caller's thread before this method returns, unlike the enqueued branch.
            // The token header is still added to the map even though no request is sent.
            completion.onCompletion(
                DMKUtils.getAllTimeZones(context)
            )
        }
    }

    override fun getCurrentTimeZone(timeZoneUserDetail: UserDetail, headers: MutableMap<String, String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        addRATHeader(timeZoneUserDetail, headers)
        // MAX has its own key. RDK and every other device type share the RDK key.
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

    override fun setTimeZone(
        timeZoneUserDetail: UserDetail,
        headers: MutableMap<String, String>,
        param: Any?,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>,
        isPuma6: Boolean
    ) {
        addRATHeader(timeZoneUserDetail, headers)
        // The payload is sent wrapped in the holder's request field. By default Gson leaves out
        // null fields, so a null param serialises without that field.
        val request = RequestHolder<Any>().apply {
            request = param
        }
        // Shadows the param argument from here on. The parameter is not used again.
        val param = Gson().toJson(request)
        val body = RequestBody.create(MediaType.parse("application/json"), param)
        // A Retrofit Call sends nothing until it is enqueued. When isPuma6 is set, this default
        // call is replaced before that, so only one request goes out.
        var apiCall: Call<ResponseHolder<CurrentTimeZoneBaseModel>> = mApiInterface.setTimeZone(
            mAppendRATURL.trim(),
            body,
            headers,
            timeZoneUserDetail.routerDetails.serialNumber
        )
        if (isPuma6) {
            apiCall = mApiInterface.setTimeZonePuma6(
                mAppendRATURL.trim(),
                body,
                headers,
                timeZoneUserDetail.routerDetails.serialNumber
            )
        }
        // Both variants take the same path prefix, body and headers; only the endpoint differs.
        apiCall.enqueue(
            SetTimeZoneCallBack(completion)
        )
    }

    override fun setDNSProxy(
        dnsProxyUserDetail: UserDetail,
        headers: MutableMap<String, String>,
        dnsProxyRequest: DNSProxyModel,
        observers: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(dnsProxyUserDetail, headers)
        // Same wrapping as setTimeZone: the model is sent as the holder's request field, not as
        // the top-level JSON object.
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
                DnsProxyCallBack(observers)
            )
    }

    override fun getBackHaulLinkSpeedApi(
        backHaulLinkSpeedUserDetail: UserDetail,
        headers: MutableMap<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(backHaulLinkSpeedUserDetail, headers)
        mApiInterface.getBackHaulLinkSpeedApi(
            mAppendRATURL.trim(),
            headers, backHaulLinkSpeedUserDetail.routerDetails.serialNumber
        ).enqueue(
            BackHaulLinkSpeedCallBack(completion)

        )
    }
}
