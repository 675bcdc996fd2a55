package com.android.dmkmodule

import com.android.dmkmodule.models.request.CaptchaSetRequestModel
import com.android.dmkmodule.models.request.DevicePriorityRequestModel
import com.android.dmkmodule.models.request.FrontHaulWiFiRequestModel
import com.android.dmkmodule.models.request.RequestHolder
import com.android.dmkmodule.models.request.UserDetail
import com.android.dmkmodule.models.request.WiFiGuestRequestModel
import com.android.dmkmodule.models.response.FrontHaulWiFiResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.response.UpdateAllModel
import com.android.dmkmodule.models.response.WiFiGuestResponseModel
import com.android.dmkmodule.network.ApiInterface
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.services.DMKServices
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call

// Implements the DMK service calls: each request adds the RAT headers and is sent
// through Retrofit to the router identified by its serial number.
class DMKServiceImpl : DMKServices {
    /**
     * Must be assigned before any request method runs. Reading a lateinit property earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mApiInterface: ApiInterface
    /**
     * Starts empty and is trimmed at every use, so leading or trailing whitespace never reaches
     * the URL argument of a call.
     */
    private var mAppendRATURL: String = ""

    /**
     * Accepts either a FrontHaulWiFiRequestModel or an already serialized JSON string. isPuma6
     * selects the Puma6 endpoint. Returns at once, and the result arrives later through
     * completion.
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
            // Only a model is wrapped in RequestHolder. A string is sent exactly as given, so no
            // wrapping is added to it.
            val holder = RequestHolder<Any>()
            holder.setRequest(frontHaulWiFiRequestModel)
            Gson().toJson(holder)
        } else {
            // Any argument that is neither the model nor a String fails here with
            // ClassCastException, before a request is built.
            frontHaulWiFiRequestModel as String
        }

        // When the media type has no charset, OkHttp encodes the string as UTF-8 and adds
        // charset=utf-8 to the content type.
        val requestBody: RequestBody =
            RequestBody.create(MediaType.parse("application/json"), requestObject)
        // Building a Retrofit Call sends nothing. When isPuma6 is true this call is replaced and
        // never enqueued, so exactly one request goes out.
        var call: Call<ResponseHolder<FrontHaulWiFiResponseModel>> = mApiInterface.setFrontHaulWiFi(
            mAppendRATURL.trim(), requestBody, headers, frontHaulUserDetail.routerDetails.serialNumber
        )

        if (isPuma6) {
            call = mApiInterface.setFrontHaulWiFiPuma6(
                mAppendRATURL.trim(), requestBody, headers, frontHaulUserDetail.routerDetails.serialNumber
            )
        }

        // The request runs asynchronously. The callback object turns the response or failure into
        // the result passed to completion.
        call.enqueue(FrontHaulWiFiCallBack(completion))
    }

    override fun getWiFiGuestAll(
        guestWiFiUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(guestWiFiUserDetail, headers)
        val call = mApiInterface.getWiFiGuestAll(
            mAppendRATURL.trim(), headers, guestWiFiUserDetail.routerDetails.serialNumber
        )
        call.enqueue(GuestWifiResponse(completion))
    }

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
        call.enqueue(WiFiGuest24GResponse(completion))
    }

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
        call.enqueue(WiFiGuest5GResponse(completion))
    }

    /**
     * Same shape as setFrontHaulWiFi: a WiFiGuestRequestModel or a raw JSON string, with isPuma6
     * choosing the endpoint.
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
            // A type other than WiFiGuestRequestModel or String throws ClassCastException here.
            guestWiFiRequestModel as String
        }

        val requestBody = RequestBody.create(MediaType.parse("application/json"), requestData)
        var call: Call<ResponseHolder<WiFiGuestResponseModel>> = mApiInterface.setGuestNetwork(
            mAppendRATURL.trim(), requestBody, headers,
            guestNetworkUserDetail.routerDetails.serialNumber
        )
        // Only the call chosen here is enqueued. Both candidates share the same requestBody, and
        // the discarded one never executes.
        if (isPuma6) {
            call = mApiInterface.setGuestNetworkPuma6(
                mAppendRATURL.trim(), requestBody, headers,
                guestNetworkUserDetail.routerDetails.serialNumber
            )
        }
        call.enqueue(GuestWifiCallBack(completion))
    }

    /**
     * Captcha calls report through DMKResponseCompletion<Any> rather than the success and error
     * holder used by the other requests.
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
        call.enqueue(CaptchaInfoAllResponse(completion))
    }

    override fun setCaptchaValue(
        captchaUserDetail: UserDetail,
        headers: Map<String, String>,
        captchaRequestModel: CaptchaSetRequestModel,
        completion: DMKResponseCompletion<Any>
    ) {
        addRATHeader(captchaUserDetail, headers)
        // Unlike the Wi-Fi setters, this path always wraps a model. There is no raw string input.
        val requestHolder = RequestHolder<Any>()
        requestHolder.setRequest(captchaRequestModel)
        val requestBody: RequestBody =
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(requestHolder))
        val call = mApiInterface.setCaptchaRequest(
            mAppendRATURL.trim(), requestBody, headers,
            captchaUserDetail.routerDetails.serialNumber
        )
        call.enqueue(SetCaptchaCallBack(completion))
    }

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
        call.enqueue(StaticIpResponse(completion))
    }

    /**
     * deviceId travels as its own argument beside the router serial number, so one router can be
     * asked about a single device.
     */
    override fun getDeviceInfoAll(
        deviceId: String,
        deviceInfoUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(deviceInfoUserDetail, headers)
        val call = mApiInterface.getDeviceInfoAll(
            mAppendRATURL.trim(), deviceId, headers,
            deviceInfoUserDetail.routerDetails.serialNumber
        )
        call.enqueue(DeviceInfoResponse(completion))
    }

    override fun getDeviceStatusAll(
        deviceId: String,
        deviceStatusUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(deviceStatusUserDetail, headers)
        val call = mApiInterface.getDeviceStatusAll(
            mAppendRATURL.trim(), deviceId, headers,
            deviceStatusUserDetail.routerDetails.serialNumber
        )
        call.enqueue(DeviceStatusResponse(completion))
    }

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
        call.enqueue(DevicePriorityResponse(completion))
    }

    /**
     * The completion parameter is named observers here, but it is used the same way as completion
     * elsewhere: it is handed once to the callback.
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
        call.enqueue(DevicePriorityCallBack(observers))
    }

    override fun getFirmwareAll(
        deviceId: String,
        firmwareUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(firmwareUserDetail, headers)
        val call = mApiInterface.getDeviceFirmwareAll(
            mAppendRATURL.trim(), deviceId, headers,
            firmwareUserDetail.routerDetails.serialNumber
        )
        call.enqueue(FirmwareResponse(completion))
    }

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
        call.enqueue(UpdateAllResponse(completion))
    }

    /**
     * The UpdateAllModel response type is reused as the request payload and is wrapped in
     * RequestHolder like the other models.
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
        call.enqueue(UpdateAllCallBack(observers))
    }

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
        call.enqueue(DNSProxyResponse(completion))
    }
}
