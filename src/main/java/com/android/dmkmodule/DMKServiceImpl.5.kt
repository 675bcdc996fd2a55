package com.android.dmkmodule

import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.enums.UrlType
import com.android.dmkmodule.models.obaModels.request.OBTurnOffOBARequestModel
import com.android.dmkmodule.models.request.LACRequest
import com.android.dmkmodule.models.request.LedBrightnessChangeRequestModel
import com.android.dmkmodule.models.request.PCProfileRequestModel
import com.android.dmkmodule.models.request.ParentalControlRequestModel
import com.android.dmkmodule.models.request.RemoveDeviceRequest
import com.android.dmkmodule.models.request.RequestHolder
import com.android.dmkmodule.models.request.UserDetail
import com.android.dmkmodule.models.request.WANRequest
import com.android.dmkmodule.models.request.WifiTriBandAllRequest
import com.android.dmkmodule.models.superset.WiFiSetAllBaseModel
import com.android.dmkmodule.network.ApiInterface
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.services.DMKServices
import com.android.dmkmodule.utils.DMKUtils
import com.calbevel.sbc.utils.WiFiDfsModel
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody

 /**
  * Each method adds the RAT Authorization header when it applies, serializes any request to JSON,
  * and sends it with the router's serial number. The result is delivered asynchronously through
  * the given completion.
  */
 class DMKServiceImpl : DMKServices {


    interface ConnectDeviceCompletion {
        fun onConnectDeviceSuccess()
        fun onConnectDeviceError(errorCode: Int, errorMessage: String)
    }

    /**
     * Success carries no payload, so callers can only learn that the call completed.
     */
    interface WSNetworkCompletion {
        fun onWSNetworkSuccess(response: Unit)
        fun onWSNetworkError(errorCode: Int, errorResponse: String)
    }

    interface WifiTriBandLoginCompletion {
        fun onWifiTriBandLoginSuccess(response: LoginResponse)
        fun onWifiTriBandLoginError(errorMessage: String)
    }

    interface MeshSystemCompletion {
        fun onMeshSystemSuccess(response: BaseResponse)
        fun onMeshSystemError(errorMessage: String)
    }

    interface OwnerPasswordCompletion {
        fun onOwnerPasswordSuccess(response: OwnerPasswordResponse)
        fun onOwnerPasswordError(errorMessage: String)
    }

    /**
     * The error code is nullable because a failure may have no status code to report.
     */
    interface SystemConfigurationCompletion {
        fun onSystemConfigurationSuccess(response: SystemConfigurationResponse)
        fun onSystemConfigurationError(errorMessage: String, errorCode: Int?)
    }

    interface WsDmkVersionCompletion {
        fun onWsDmkVersionSuccess(response: WsDmkVersionResponse)
        fun onWsDmkWsVersionError(errorMessage: String)
    }

    /**
     * Declares only an error callback, so implementers are told of failures and never of success.
     */
    interface UpdateFirmwareCompletion {
        fun onWsDmkWsVersionError(errorMessage: String)
    }

    /**
     * Starts as an empty string and is trimmed on every use, so requests go out with no leading or
     * trailing whitespace in this segment.
     */
    private var mAppendRATURL: String = ""

    /**
     * Must be assigned before any request method runs, or the first call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mApiInterface: ApiInterface


    private lateinit var mAccessType: AccessType

    override fun getWANStaticIPVAll(
        wanStaticIPUserDetail: UserDetail,
        headers: MutableMap<String, String>,
        key: String,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // The header must be added before the call is built, because the same map instance is
        // handed to the API method.
        addRATHeader(wanStaticIPUserDetail, headers)

        // enqueue runs the call asynchronously, so this method returns before the completion is
        // invoked.
        mApiInterface.getWANStaticIPV4All(
            mAppendRATURL.trim(), key,
            headers, wanStaticIPUserDetail.routerDetails.serialNumber
        ).enqueue(
            WANStaticIPVAllCallBack(completion)
        )
    }

    override fun setWANStaticIPV(
        wanRequest: WANRequest,
        detail: UserDetail,
        headers: MutableMap<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(detail, headers)

        val body = RequestHolder<WANRequest>().also { reqHolder ->
            reqHolder.setRequest(wanRequest)
        }.let {
            // With no charset in the media type, OkHttp encodes the string as UTF-8 and adds
            // charset=utf-8 to the content type.
            RequestBody.create(
                MediaType.parse("application/json"),
                Gson().toJson(it)
            )
        }

        mApiInterface.setWANStaticIPV4All(
            mAppendRATURL.trim(), body, headers, detail.routerDetails.serialNumber
        ).enqueue(
            WANStaticIPVCallbackHandler(completion)
        )
    }

    override fun setParentalControl(
        parentControlUserDetail: UserDetail,
        headers: MutableMap<String, String>,
        parentalControlRequestModel: ParentalControlRequestModel,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {

        addRATHeader(parentControlUserDetail, headers)

        val body = RequestHolder<ParentalControlRequestModel>().also { reqHolder ->
            reqHolder.setRequest(parentalControlRequestModel)
        }.let {
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(it))
        }

        mApiInterface.setParentalControl(
            mAppendRATURL.trim(), body, headers, parentControlUserDetail.routerDetails.serialNumber
        ).enqueue(
            ParentalControlBackHaulWiFiCallBack(completion)
        )
    }

    override fun setWifiTriBandAll(
        wifiTriBandLoginUserDetail: UserDetail,
        headers: MutableMap<String, String>,
        wifiTriBandAllRequest: WifiTriBandAllRequest,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(wifiTriBandLoginUserDetail, headers)

        // This setter wraps its payload with setData, while the other setters use setRequest.
        val body = RequestHolder<WifiTriBandAllRequest>().also { reqHolder ->
            reqHolder.setData(wifiTriBandAllRequest)
        }.let {
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(it))
        }

        // Headers come before the body here, which is the reverse of the other setters' argument
        // order.
        mApiInterface.setWiFiTriBrandAll(
            mAppendRATURL.trim(), headers, body, wifiTriBandLoginUserDetail.routerDetails.serialNumber
        ).enqueue(
            WifiTriBandAllCallBack(completion)
        )
    }

    /**
     * Fills in the Authorization header only when the access type is RAT_LCA. The ECO URL type
     * uses the user's name and password, and any other URL type uses the stored AWS token. If that
     * token is null or empty, the header is left as the caller supplied it. The caller's map is
     * changed in place.
     */
    private fun addRATHeader(detail: UserDetail, headers: MutableMap<String, String>) {
        // mAccessType is lateinit, so this throws UninitializedPropertyAccessException if nothing
        // has assigned it before a request is made.
        if (mAccessType == AccessType.RAT_LCA) {
            if (DMKBaseLayer.getUrlType() == UrlType.ECO) {
                headers["Authorization"] = DMKUtils
                    .getAuthorizationHeader(detail.userName, detail.password, false)
            } else {
                // A blank token is treated like a missing one, so an empty Authorization value is
                // never sent.
                if (DMKBaseLayer.getAwsToken() != null && DMKBaseLayer.getAwsToken() != "") {
                    headers["Authorization"] =
                        DMKUtils.getAuthorizationHeaderMegha(DMKBaseLayer.getAwsToken())
                }
            }
        }
    }


    override fun setParentalControlProfile(
        pcProfileUserDetail: UserDetail,
        headers: MutableMap<String, String>,
        pcProfileRequestModel: PCProfileRequestModel,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {

        addRATHeader(pcProfileUserDetail, headers)

        val body = RequestHolder<PCProfileRequestModel>().also { reqHolder ->
            reqHolder.setRequest(pcProfileRequestModel)
        }.let {
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(it))
        }

        mApiInterface.setParentalControlProfile(
            mAppendRATURL.trim(), body, headers, pcProfileUserDetail.routerDetails.serialNumber
        ).enqueue(
            ParentalControlProfileCallBack(completion)
        )
    }

    override fun getEncryptionKey(
        encryptionUserDetail: UserDetail,
        headers: MutableMap<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {


        // This is the only call that takes no URL segment, headers or serial number.
        mApiInterface.getEncryptionKey().enqueue(
            EncryptionKeyCallback(
                completion
            )
        )
    }

    override fun setTurnOffBLE(
        userDetailRequest: UserDetail,
        headers: MutableMap<String, String>,
        bleStopModel: OBTurnOffOBARequestModel,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {

        addRATHeader(userDetailRequest, headers)

        val body = RequestHolder<OBTurnOffOBARequestModel>().also { reqHolder ->
            reqHolder.setRequest(bleStopModel)
        }.let {
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(it))
        }

        mApiInterface.setStopBLE(
            mAppendRATURL.trim(), body, headers, userDetailRequest.routerDetails.serialNumber
        ).enqueue(
            TurnOffBLEBackHaulWiFiCallBack(completion)
        )
    }

    override fun setLEDBrightness(
        userDetailRequest: UserDetail,
        headers: MutableMap<String, String>,
        ledBrightnessReqModel: LedBrightnessChangeRequestModel,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {

        addRATHeader(userDetailRequest, headers)


        // The model is serialized on its own, without a RequestHolder wrapper, so the JSON body is
        // the bare model.
        val body = Gson().toJson(ledBrightnessReqModel)
            .let {
                RequestBody.create(MediaType.parse("application/json"), it)
            }


        mApiInterface.setLEDBrightness(
            mAppendRATURL.trim(), body, headers, userDetailRequest.routerDetails.serialNumber
        ).enqueue(
            LEDBrightnessCallBack(completion)
        )
    }


    override fun updateDFSStates(
        nwtworkUserDetail: UserDetail,
        wifiDfsModel: WiFiDfsModel,
        headers: MutableMap<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(nwtworkUserDetail, headers)
    }

    override fun getProfileList(
        profileUserDetail: UserDetail,
        headers: MutableMap<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(profileUserDetail, headers)
        mApiInterface.getProfileList(
            mAppendRATURL.trim(), headers, profileUserDetail.routerDetails.serialNumber
        ).enqueue(ProfileListCallBack(completion))
    }

    override fun getLACDetails(
        lacUserDetail: UserDetail,
        headers: MutableMap<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(lacUserDetail, headers)
        mApiInterface.getLACDetails(
            mAppendRATURL.trim(), headers, lacUserDetail.routerDetails.serialNumber
        ).enqueue(LacDetailsCallBack(completion))
    }

    override fun setLACDetails(
        lacUserDetail: UserDetail,
        lacRequest: LACRequest,
        headers: MutableMap<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(lacUserDetail, headers)
        // The request is wrapped in a RequestHolder, so the JSON has the holder's shape, not the
        // bare LACRequest.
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
        headers: MutableMap<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(removeDeviceUserDetail, headers)
        val jsonStr = RequestHolder<RemoveDeviceRequest>().also { it.setRequest(removeDeviceReq) }
            .let { Gson().toJson(it) }

        val body: RequestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr)
        mApiInterface.setRemoveDevice(
            mAppendRATURL.trim(), body, headers, removeDeviceUserDetail.routerDetails.serialNumber
        ).enqueue(RemoveDeviceCallback(completion))
    }

    override fun setWiFiAll(
        wifiAllUserDetail: UserDetail,
        headers: MutableMap<String, String>,
        wiFiSetAllBaseModel: WiFiSetAllBaseModel,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(wifiAllUserDetail, headers)

        val body = RequestHolder<WiFiSetAllBaseModel>().also { reqHolder ->
            reqHolder.setRequest(wiFiSetAllBaseModel)
        }.let {
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(it))
        }

        mApiInterface.setWiFiAll(
            mAppendRATURL.trim(), body, headers, wifiAllUserDetail.routerDetails.serialNumber
        ).enqueue(WiFiAllSetAllWiFiCallBack(completion))
    }

    override fun getFriendlyNames(
        friendlyNamesUserDetail: UserDetail,
        headers: MutableMap<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(friendlyNamesUserDetail, headers)
        mApiInterface.getFriendlyNamesAll(
            mAppendRATURL.trim(), headers, friendlyNamesUserDetail.routerDetails.serialNumber
        ).enqueue(
            FriendlyNamesCallBack(completion)
        )
    }

    override fun getMcAfeeDeviceIdsAll(
        mcafeeDeviceIdUserDetail: UserDetail,
        headers: MutableMap<String, String>,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(mcafeeDeviceIdUserDetail, headers)
        mApiInterface.getMcAfeeDeviceIdsAll(
            mAppendRATURL.trim(), headers, mcafeeDeviceIdUserDetail.routerDetails.serialNumber
        ).enqueue(McAfeeDeviceIdsCallBack(completion))
    }
}
