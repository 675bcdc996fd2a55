package com.android.dmkmodule

import android.content.Context
import com.android.dmkmodule.enums.DeviceType
import com.android.dmkmodule.models.request.ParentalURLBlockAddorDeleteRequestModel
import com.android.dmkmodule.models.request.RequestHolder
import com.android.dmkmodule.models.request.UserDetail
import com.android.dmkmodule.models.request.WPSUpdateRequestModel
import com.android.dmkmodule.models.response.HostsResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.network.ApiInterface
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.services.DMKServices
import com.android.dmkmodule.utils.DMKUtils
import com.android.dmkmodule.utils.MAX_EXTENDER_PLACEMENT
import com.android.dmkmodule.utils.RDK_EXTENDER_PLACEMENT
import com.android.dmkmodule.utils.RDK_TIME_ZONE
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call

/**
 * Each request follows the same steps: add RAT headers, build the path from mAppendRATURL, pass
 * the router serial number, then enqueue. Results arrive asynchronously through the completion
 * wrapped in a per-call callback.
 */
class DMKServiceImpl : DMKServices {
    /**
     * Path appended to every call. It starts empty and is only changed by a TOUCHSTONE login,
     * which sets it to "/loginAction?" plus the encrypted login parameter. Every later request,
     * including a later non-TOUCHSTONE login, reuses that value.
     */
    private var mAppendRATURL = ""
    /**
     * Must be initialized before any request method runs. Otherwise the first access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mApiInterface: ApiInterface
    /**
     * getLcaLoginParam reads this in ratLoginRequestAWS, so it must also be initialized before
     * login.
     */
    private lateinit var mContext: Context
    private var mApiHandler: Call<ResponseHolder<HostsResponseModel>>? = null
    private var mNetworkMapApiHandler: Call<ResponseHolder<JsonObject>>? = null

    /**
     * This call is to set the parental url block all
     *
     * @param parentalURLBlockUserDetails - User details for parental URL BLock
     * @param model RequestModel for parental URL BLock
     * @param completion - completion interface
     */
    override fun setParentalURLBlockAll(parentalURLBlockUserDetails: UserDetail, headers: MutableMap<String, String>,
                                        model: ParentalURLBlockAddorDeleteRequestModel,
                                        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        // addRATHeader gets the same map that is passed to the call, so whatever it sets there is
        // part of the request.
        addRATHeader(parentalURLBlockUserDetails, headers)


        // The model is wrapped in a RequestHolder, so the serialized JSON carries the holder's
        // structure around the model rather than the bare model.
        val requestParam = RequestHolder<ParentalURLBlockAddorDeleteRequestModel>()
        requestParam.setRequest(model)
        // A new Gson instance is used for each call. The body is sent as application/json.
        val requestBody = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(requestParam))

        // trim() removes only leading and trailing whitespace. An empty path stays empty.
        mApiInterface.setParentalURLBlock(mAppendRATURL.trim(),
                requestBody,
                headers, parentalURLBlockUserDetails.routerDetails.serialNumber)
                .enqueue(SetParentalURLBlockAllSpeedTestBHCallBack(completion))
    }

    /**
     *
     * This call is to get the last time access
     *  @param lastTimeUserDetail user detail for last access call
     * @param completion - completion interface
     */
    override fun getLastTimeAccess(lastTimeUserDetail: UserDetail,
                                   headers: MutableMap<String, String>,
                                   completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        addRATHeader(lastTimeUserDetail, headers)

        mApiInterface.getLastTimeAccess(mAppendRATURL.trim(),
                headers, lastTimeUserDetail.routerDetails.serialNumber)
                .enqueue(GetLastTimeAccessLastTimeAccessCallback(completion))
    }

    /**
     * This call is to get vendor info all
     *
     * @param vendorInfoUserDetail-User detail for getting vendor info all
     * @param completion - completion interface
     */
    override fun getVendorInfoAll(vendorInfoUserDetail: UserDetail,
                                  headers: MutableMap<String, String>,
                                  completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse,
                                          DMKErrorResponse>>) {
        addRATHeader(vendorInfoUserDetail, headers)
        mApiInterface.getVendorInfoAll(mAppendRATURL.trim(),
                headers, vendorInfoUserDetail.routerDetails.serialNumber)
                .enqueue(GetVendorInfoAllVendorInfoCallback(completion))
    }


    /**
     * This call is to get the WPS feature status
     * @param wPSStatusUserDetail - WPS Status for WPS Feature status call
     * @param completion - completion interface
     */
    override fun getWPSFeatureStatus(wPSStatusUserDetail: UserDetail,
                                     headers: MutableMap<String, String>,
                                     completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse,
                                             DMKErrorResponse>>) {
        addRATHeader(wPSStatusUserDetail, headers)

        mApiInterface.getWPSStatusAll(mAppendRATURL.trim(),
                headers, wPSStatusUserDetail.routerDetails.serialNumber)
                .enqueue(GetWPSFeatureStatusWpsStatusCallBack(completion))
    }

    /**
     *  This call is to the set  WPS Status
     * @param model Wps update request for set wps status
     * @param completion - completion interface
     */
    override fun setWPSStatus(wPSStatusUserDetail: UserDetail,
                              headers: MutableMap<String, String>,
                              model: WPSUpdateRequestModel,
                              completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        addRATHeader(wPSStatusUserDetail, headers)


        // Same wrapping as the parental block request: the WPS model is sent inside a
        // RequestHolder.
        val requestParam = RequestHolder<WPSUpdateRequestModel>()
        requestParam.setRequest(model)

        val requestBody = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(requestParam))
        mApiInterface.setWPSStatus(mAppendRATURL.trim(),
                requestBody,
                headers, wPSStatusUserDetail.routerDetails.serialNumber)
                .enqueue(SetWPSStatusSpeedTestBHCallBack(completion))
    }

    /**
     * This call is to get the status of extender placement
     *
     * @param extenderPlacementUserDetail - User detail for extender placemnet status
     * @param completion - completion interface
     */
    override fun getExtenderPlacement(extenderPlacementUserDetail: UserDetail,
                                      headers: MutableMap<String, String>,
                                      completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        addRATHeader(extenderPlacementUserDetail, headers)
        // MAX devices use their own extender placement path. Every other device type, including
        // TOUCHSTONE, falls back to the RDK path.
        val extenderAPIURL = when (DMKBaseLayer.deviceType) {
            DeviceType.MAX -> MAX_EXTENDER_PLACEMENT
            else -> RDK_EXTENDER_PLACEMENT
        }
        mApiInterface.getExtenderPlacementAll(mAppendRATURL.trim(), extenderAPIURL,
                headers, extenderPlacementUserDetail.routerDetails.serialNumber)
                .enqueue(GetExtenderPlacementExtPlacementCallBack(completion))
    }

    /**
     * Login API call for AWS Server
     *
     * @param loginUserDetail - User detail for RAT Login API for AWS Server
     * @param observers - completion interface
     */
    override fun ratLoginRequestAWS(loginUserDetail: UserDetail,
                                    headers: MutableMap<String, String>,
                                    observers: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        // Unlike the other calls, login does not call addRATHeader, so only the headers the caller
        // supplied are sent.
        val encryptedString = DMKUtils.getLcaLoginParam(loginUserDetail.userName, loginUserDetail.password, mContext, false)
        val ratLoginSubscribe = RatLoginRequestAWSLoginResponseHandler(observers)
        // TOUCHSTONE logins send the encrypted parameter as a query string on the path instead of
        // in a body.
        when (DMKBaseLayer.deviceType) {
            DeviceType.TOUCHSTONE -> {
                // Storing the login path here changes what all following calls send, not just this
                // request.
                mAppendRATURL = "/loginAction?$encryptedString"
                mApiInterface.loginFor7580(
                        mAppendRATURL.trim(),
                        headers, loginUserDetail.routerDetails.serialNumber
                )
                        .enqueue(ratLoginSubscribe)
            }
            else -> {
                // For device types other than TOUCHSTONE, the encrypted parameter goes in a
                // text/plain body, and the path is whatever mAppendRATURL already holds (empty if
                // no TOUCHSTONE login has run).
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
                                 headers: MutableMap<String, String>,
                                 completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        addRATHeader(cloudUserDetail, headers)
        mApiInterface.getCloudSettingFeature(
                mAppendRATURL.trim(),
                headers, cloudUserDetail.routerDetails.serialNumber)
                .enqueue(GetCloudSettingCloudSettingResponse(completion))
    }

    /**
     * This method is to cancel the hosts all
     *
     */
    override fun cancelHostAllCall() {
        // If no call is held, the safe call makes this a no-op.
        mApiHandler?.cancel()
    }

    /**
     * This action is cancelling network map all call
     */
    override fun cancelNetworkMapAll() {
        // Cancels only the last call stored by getNetworkMapGOBAAll. If none has been made, the
        // safe call does nothing.
        mNetworkMapApiHandler?.cancel()

    }

    /**
     * This call is applicable only for the surfboard firmwares
     * when we need the surfboard firmware version
     *
     * @param completion - completion interface
     */
    override fun getSurfboardVersion(userDetailRequest: UserDetail,
                                     headers: MutableMap<String, String>,
                                     completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>,
                                     baseUrl: String) {
        addRATHeader(userDetailRequest, headers)


        // Removes every whitespace character, including ones inside the string, not just at the
        // ends. For example, " a b\n" becomes "ab".
        val regex = "\\s".toRegex()
        val fetchSurfboardVersionURLAfterRemove = regex.replace(baseUrl, "")
        // This request uses the caller's base URL rather than mAppendRATURL, and it sends no
        // serial number.
        mApiInterface.getSurfboardMaxVersion(
                fetchSurfboardVersionURLAfterRemove,
                headers)
                .enqueue(GetSurfboardVersionFetchSurfboardVersion(completion))
    }

    /**
     * Return API call for  device GOB Api
     * @param deviceInfoUserDetail - User detail for making GOB API
     * @param completion - completion interface
     */
    override fun getGOBDeviceInfoAll(operatorCode: String?,
                                     deviceInfoUserDetail: UserDetail,
                                     headers: MutableMap<String, String>,
                                     completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        addRATHeader(deviceInfoUserDetail, headers)

        // operatorCode may be null and is passed through unchanged.
        mApiInterface.getGOBDeviceInfoAll(
                mAppendRATURL.trim(),
                operatorCode,
                headers,
                deviceInfoUserDetail.routerDetails.serialNumber)
                .enqueue(GetGOBDeviceInfoAllDeviceInfoResponse(completion))
    }

    /**
     * This call is getting Network map Data
     *
     * * @param networkMapUserDetail - User detail for getting data
     * @param completion - completion interface
     */
    override fun getNetworkMapGOBAAll(networkMapUserDetail: UserDetail, headers: MutableMap<String, String>,
                                      completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        addRATHeader(networkMapUserDetail, headers)
        // Only the most recent network map call is kept. Starting a new one replaces the
        // reference, so cancelNetworkMapAll can no longer reach an earlier call that is still
        // running.
        mNetworkMapApiHandler = mApiInterface.getNetworkMapGOBAAll(mAppendRATURL.trim(),
                headers, networkMapUserDetail.routerDetails.serialNumber)
        mNetworkMapApiHandler
                ?.enqueue(GetNetworkMapGOBAAllCallBack(completion))
    }

    /**
     * This call is for getting the frontHault Wifi detail for networkMap
     * @param frontHaulUserDetail - User detail used for frontHaul Wifi call
     * @param completion - completion interface
     */
    override fun getFrontHaulWiFiGOBAAll(frontHaulUserDetail: UserDetail,
                                         headers: MutableMap<String, String>,
                                         completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        addRATHeader(frontHaulUserDetail, headers)
        mApiInterface.getFrontHaulWiFiGOBAAll(mAppendRATURL.trim(),
                headers, frontHaulUserDetail.routerDetails.serialNumber)
                .enqueue(GetFrontHaulWiFiGOBAAllBackHaulWiFiCallBack(completion))
    }


    /**
     * This call is geting the Wifi guest 2.4 g call
     * @param getWIFIGuest24GAllUserDetail GuestWifi User details
     * @param completion - completion interface
     */

    override fun getWiFiGuest24GGOBAAll(getWIFIGuest24GAllUserDetail: UserDetail,
                                        headers: MutableMap<String, String>,
                                        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        addRATHeader(getWIFIGuest24GAllUserDetail, headers)
        mApiInterface.getGetWiFiGuest24GGOBAAll(mAppendRATURL.trim(),
                headers, getWIFIGuest24GAllUserDetail.routerDetails.serialNumber)
                .enqueue(GetWiFiGuest24GGOBAAllGetWIFIGuest24GResponse(completion))
    }

    /**
     * This call is getting the LED ring status for the gobA Device
     * @param operatorCode Operator code for device making GOBA API call
     * @param ledRingAllUserDetail LEDRing used for call
     * @param completion - completion interface
     */
    override fun getGOBALedRingAll(operatorCode: String?, ledRingAllUserDetail: UserDetail, headers: MutableMap<String,
            String>, completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        addRATHeader(ledRingAllUserDetail, headers)
        // operatorCode is nullable here as well and goes to the API as given.
        mApiInterface.getGOBALedRingAll(
                mAppendRATURL.trim(),
                operatorCode,
                headers,
                ledRingAllUserDetail.routerDetails.serialNumber)
                .enqueue(GetGOBALedRingAllGetLedRingResponse(completion))
    }

    /**
     * This call is getting the Current Time Zone Data
     * @param timeZoneUserDetail usr detail for  RDKB get Current Time Zone
     * @param completion - completion interface
     */
    override fun getCurrentTimeZoneGOBA(timeZoneUserDetail: UserDetail, headers: MutableMap<String, String>,
                                        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        addRATHeader(timeZoneUserDetail, headers)

        // The RDK time zone path is used no matter which device type is set.
        val currentTimeZoneAPIURL = RDK_TIME_ZONE
        mApiInterface.getGOBADeviceCurrentTimeZone(
                mAppendRATURL.trim(),
                currentTimeZoneAPIURL,
                headers,
                timeZoneUserDetail.routerDetails.serialNumber)
                .enqueue(GetCurrentTimeZoneGOBATimeZoneCallBack(completion))
    }


}
