package com.android.dmkmodule

import com.android.dmkmodule.models.amazon.request.AmazonFFS
import com.android.dmkmodule.models.request.DFSSettingsRequestModel
import com.android.dmkmodule.models.request.DeviceQosAllRequestModel
import com.android.dmkmodule.models.request.QOSAllRequestModel
import com.android.dmkmodule.models.request.RequestHolder
import com.android.dmkmodule.models.request.UserDetail
import com.android.dmkmodule.network.ApiInterface
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.services.DMKServices
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Callback

/**
 * Each public method follows the same order: run addRATHeader, optionally serialise a body, then
 * enqueue one call on mApiInterface and return at once. The result reaches the caller only through
 * the given completion, via the per-endpoint callback class.
 */
class DMKServiceImpl : DMKServices {

    /**
     * Must be assigned before any request method runs; reading an uninitialised lateinit property
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mApiInterface: ApiInterface
    /**
     * Trimmed at every use, so stray leading or trailing whitespace in the stored value never
     * reaches the call.
     */
    private var mAppendRATURL: String = ""

    override fun setQOSAllStatus(
        qosAllRequestModel: QOSAllRequestModel,
        qosAllUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Runs before the body and call are built, so whatever it does is in place when the
        // headers map and mAppendRATURL are read below.
        addRATHeader(qosAllUserDetail, headers)
        // The model is wrapped in a RequestHolder, so the JSON carries it nested inside the
        // holder's fields rather than at the top level.
        val requestHolderModel = RequestHolder<QOSAllRequestModel>()
        requestHolderModel.setRequest(qosAllRequestModel)
        // A new Gson instance is created per call; no serialiser state is shared between requests.
        val jsonString = Gson().toJson(requestHolderModel)
        // OkHttp encodes the string as UTF-8 when the media type names no charset, and adds that
        // charset to the content type.
        val requestBody = RequestBody.create(MediaType.parse("application/json"), jsonString)
        // The router serial number from the user detail is passed on every call, alongside the
        // trimmed URL part and the caller's headers.
        mApiInterface.setQOSAllStatus(
            mAppendRATURL.trim(),
            requestBody,
            headers,
            qosAllUserDetail.routerDetails.serialNumber
        ).enqueue(SetQOSAllStatusCallbackHandler(completion))
    }

    /**
     * The caller's key is passed through unchanged to pick what is read.
     */
    override fun getQOSAllStatus(
        qosAllUserDetail: UserDetail,
        headers: Map<String, String>,
        key: String,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(qosAllUserDetail, headers)
        mApiInterface.getQOSAllStatus(
            mAppendRATURL.trim(), key, headers, qosAllUserDetail.routerDetails.serialNumber
        ).enqueue(GetQOSAllStatusCallBack(completion))
    }

    override fun setDeviceQOSAllStatus(
        deviceQosAllRequestModel: DeviceQosAllRequestModel,
        deviceQosAllUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(deviceQosAllUserDetail, headers)
        val requestHolderModel = RequestHolder<DeviceQosAllRequestModel>()
        requestHolderModel.setRequest(deviceQosAllRequestModel)
        // Same holder wrapping and JSON encoding as setQOSAllStatus; only the model type and
        // endpoint differ.
        val jsonString = Gson().toJson(requestHolderModel)
        val requestBody = RequestBody.create(MediaType.parse("application/json"), jsonString)
        mApiInterface.setDeviceQOSAllStatus(
            mAppendRATURL.trim(),
            requestBody,
            headers,
            deviceQosAllUserDetail.routerDetails.serialNumber
        ).enqueue(SetDeviceQOSAllStatusCallbackHandler(completion))
    }

    override fun getDeviceQOSAllStatus(
        deviceQosAllUserDetail: UserDetail,
        headers: Map<String, String>,
        key: String,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(deviceQosAllUserDetail, headers)
        mApiInterface.getDeviceQOSAllStatus(
            mAppendRATURL.trim(), key, headers, deviceQosAllUserDetail.routerDetails.serialNumber
        ).enqueue(GetDeviceQOSAllStatusCallBack(completion))
    }

    /**
     * The feature getters below carry no body or key; they differ only in endpoint and callback
     * class.
     */
    override fun getDeviceSettingFeatureAll(
        deviceSettingUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(deviceSettingUserDetail, headers)
        mApiInterface.getDeviceSettingFeatureAll(
            mAppendRATURL.trim(), headers, deviceSettingUserDetail.routerDetails.serialNumber
        ).enqueue(GetDeviceSettingFeatureAllCallBack(completion))
    }

    override fun getWanSettingsFeatureAll(
        wanSettingsUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(wanSettingsUserDetail, headers)
        mApiInterface.getWanSettingsFeatureAll(
            mAppendRATURL.trim(), headers, wanSettingsUserDetail.routerDetails.serialNumber
        ).enqueue(GetWanSettingsFeatureAllCallBack(completion))
    }

    override fun getWanSpeedTestFeatureAll(
        wanSpeedTestUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(wanSpeedTestUserDetail, headers)
        mApiInterface.getWanSpeedTestFeatureAll(
            mAppendRATURL.trim(), headers, wanSpeedTestUserDetail.routerDetails.serialNumber
        ).enqueue(GetWanSpeedTestFeatureAllCallBack(completion))
    }

    override fun getLanSettingsFeatureAll(
        lanSettingUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(lanSettingUserDetail, headers)
        mApiInterface.getLanSettingsFeatureAll(
            mAppendRATURL.trim(), headers, lanSettingUserDetail.routerDetails.serialNumber
        ).enqueue(GetLanSettingsFeatureAllCallBack(completion))
    }

    override fun getWifiSettingsFeatureAll(
        wifiSettingUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(wifiSettingUserDetail, headers)
        mApiInterface.getWifiSettingsFeatureAll(
            mAppendRATURL.trim(), headers, wifiSettingUserDetail.routerDetails.serialNumber
        ).enqueue(GetWifiSettingsFeatureAllCallBack(completion))
    }

    override fun getWifiSpeedTestFeatureAll(
        wifiSpeedTestUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(wifiSpeedTestUserDetail, headers)
        mApiInterface.getWifiSpeedTestFeatureAll(
            mAppendRATURL.trim(), headers, wifiSpeedTestUserDetail.routerDetails.serialNumber
        ).enqueue(GetWifiSpeedTestFeatureAllCallBack(completion))
    }

    override fun getDevicePriorityFeatureAll(
        devicePriorityUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(devicePriorityUserDetail, headers)
        mApiInterface.getDevicePriorityFeatureAll(
            mAppendRATURL.trim(), headers, devicePriorityUserDetail.routerDetails.serialNumber
        ).enqueue(GetDevicePriorityFeatureAllCallBack(completion))
    }

    override fun getQOSFeatureAll(
        qosUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(qosUserDetail, headers)
        mApiInterface.getQOSFeatureAll(
            mAppendRATURL.trim(), headers, qosUserDetail.routerDetails.serialNumber
        ).enqueue(GetQOSFeatureAllCallBack(completion))
    }

    override fun getParentalControlFeatureAll(
        parentalUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(parentalUserDetail, headers)
        mApiInterface.getParentalControlFeatureAll(
            mAppendRATURL.trim(), headers, parentalUserDetail.routerDetails.serialNumber
        ).enqueue(GetParentalControlFeatureAllCallBack(completion))
    }

    override fun getSubscriptionsFeatureAll(
        subscriptionAllUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(subscriptionAllUserDetail, headers)
        mApiInterface.getSubscriptionsFeatureAll(
            mAppendRATURL.trim(), headers, subscriptionAllUserDetail.routerDetails.serialNumber
        ).enqueue(GetSubscriptionsFeatureAllCallBack(completion))
    }

    override fun setAmazonFFFeature(
        userDetailRequest: UserDetail,
        ffsResponse: AmazonFFS,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(userDetailRequest, headers)
        // The AmazonFFS object is sent as the request body, wrapped like the other set calls.
        val requestHolder = RequestHolder<AmazonFFS>()
        requestHolder.setRequest(ffsResponse)
        val jsonString = Gson().toJson(requestHolder)
        val requestBody = RequestBody.create(MediaType.parse("application/json"), jsonString)
        mApiInterface.setAmazonFFFeature(
            mAppendRATURL.trim(), requestBody, headers, userDetailRequest.routerDetails.serialNumber
        ).enqueue(SetAmazonFFFeatureResponseCallback(completion))
    }

    override fun getAmazonFFSDetails(
        userDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(userDetail, headers)
        // Unlike getQOSAllStatus, the key here is fixed and not supplied by the caller.
        mApiInterface.getAmazonFFSDetails(
            mAppendRATURL.trim(),
            "WIFI_AMAZON_FFS_ALL",
            headers,
            userDetail.routerDetails.serialNumber
        ).enqueue(GetAmazonFFSDetailsCallbackResp(completion))
    }

    override fun getDFSSetting(
        userDetails: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(userDetails, headers)
        // The callback class name differs in pattern from the method name; the response is still
        // delivered through the given completion.
        mApiInterface.getDfsSetting(
            mAppendRATURL.trim(), headers, userDetails.routerDetails.serialNumber
        ).enqueue(GetDFSSettingWpsStatusCallBack(completion))
    }

    override fun setDFSSettingsStatus(
        dfsSettingsRequestModel: DFSSettingsRequestModel,
        dfsSettingUserDetail: UserDetail,
        headers: Map<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(dfsSettingUserDetail, headers)
        // Wrapped and encoded the same way as the other set calls before being sent to
        // setDFSSettings.
        val requestHolderModel = RequestHolder<DFSSettingsRequestModel>()
        requestHolderModel.setRequest(dfsSettingsRequestModel)
        val jsonString = Gson().toJson(requestHolderModel)
        val requestBody = RequestBody.create(MediaType.parse("application/json"), jsonString)
        mApiInterface.setDFSSettings(
            mAppendRATURL.trim(), requestBody, headers, dfsSettingUserDetail.routerDetails.serialNumber
        ).enqueue(SetDFSSettingsStatusCallbackHandler(completion))
    }

}
