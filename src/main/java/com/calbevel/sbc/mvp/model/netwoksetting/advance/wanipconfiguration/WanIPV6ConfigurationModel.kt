/*
 * Wraps three device calls: reading the static WAN IPv6 settings, writing them, and resetting the
 * device. Each call logs the user name with the password masked, builds user details from the
 * credentials, and passes a completion callback to DMKBaseLayer. Each callback first forwards any
 * logger text the holder carries. It then sends the outcome to the presenter: showResponse with a
 * "GET" or "SET" tag, or showErrorResponse with the api name and a category that is either
 * "SERVER_ERROR" or empty. Every presenter call uses a safe call, so nothing is shown when no
 * presenter is attached.
 */
package com.calbevel.sbc.mvp.model.netwoksetting.advance.wanipconfiguration

import com.calbevel.sbc.Const
import android.util.Log
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.request.DeviceResetRequestModel
import com.android.dmkmodule.models.request.WANIPV6Request
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.response.WANIPV6Response
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.networksetting.advance.wanipconfiguration.WanIPV6ConfigurationPresenter
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.google.gson.Gson
import javax.inject.Inject

/**
 * Constructor injection with no parameters lets the injector create this model directly.
 */
class WanIPV6ConfigurationModel @Inject constructor() : BaseModel<WanIPV6ConfigurationPresenter>() {
    /**
     * Reads the static IPv6 WAN info; only this call passes the key alongside the token, since
     * neither the write nor the reset takes one.
     */
    fun getWANStaticIPVAll(
        userName: String,
        password: String,
        token: String,
        key: String,
        apiType: String,
    ) {
        // Only the user name is logged; the password is replaced by a fixed mask.
        LoggerUtil.loggerRequest(apiType, "userName $userName password-****")
        val logResponse = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                // Logger text is forwarded whenever present, before and regardless of the success
                // or error branches.
                if (response.logger != null) LoggerUtil.loggerCustomResponse(
                    apiType, response.logger!!
                )
                // responseData is checked before errorData, so it wins if both are set; if both
                // are null, nothing reaches the presenter.
                if (response.responseData != null) {
                    // A reply that has responseData but no respModel is treated as a server
                    // failure, using the server message and the "SERVER_ERROR" category; the early
                    // return keeps the casts below from running on null.
                    if (response.responseData?.respModel == null) {
                        LoggerUtil.loggerErrorResponse(apiType, "$response")
                        presenter?.showErrorResponse(
                            "${response.responseData?.resRespMessage}", apiType, "SERVER_ERROR"
                        )
                        return
                    }
                    // The generic cast is unchecked because of type erasure, so a payload of the
                    // wrong type only throws at the WANIPV6Response cast on the next line.
                    val responseData: ResponseHolder<WANIPV6Response> =
                        response.responseData?.respModel as ResponseHolder<WANIPV6Response>
                    val resResponse: WANIPV6Response = responseData.response as WANIPV6Response
                    val resStatus = resResponse.status
                    val wanIPV6ConfigurationModel = resResponse.wanIPV6ConfigurationModel

                    LoggerUtil.loggerResponse(
                        apiType,
                        "$wanIPV6ConfigurationModel"
                    )
                    // The whole response, not just the nested configuration, goes to the
                    // presenter, tagged "GET" so reads can be told apart from writes.
                    presenter?.showResponse(resResponse, "GET")
                } else if (response.errorData != null) {
                    LoggerUtil.loggerErrorResponse(apiType, "${response.errorData?.description}")
                    // Errors reported through errorData carry an empty category, which separates
                    // them from the "SERVER_ERROR" case above.
                    presenter?.showErrorResponse("${response.errorData?.description}", apiType, "")
                }
            }

        }

        DMKBaseLayer.getWANStaticIPV6Info(
            UserDetailsUtils.constructUserDetailRequest(
                userName, password
            ), token, key, logResponse
        )
    }

    /**
     * Writes the IPv6 WAN settings; the log lines inside use the fixed tag "setWANIPV6", while the
     * presenter calls still receive apiType.
     */
    fun setWANStaticIPV(
        wanRequest: WANIPV6Request,
        userName: String,
        password: String,
        token: String,
        apiType: String,
    ) {
        LoggerUtil.loggerRequest("setWANIPV6", "userName $userName password-****")

        // The request is serialised with Gson here only to be logged; the object itself is what
        // the write call receives.
        val responseString = Gson().toJson(wanRequest)
        LoggerUtil.loggerResponse(apiType, responseString)

        val logResponse = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.logger != null) LoggerUtil.loggerCustomResponse(
                    apiType, response.logger!!
                )
                // Branching matches the read: success without respModel gives "SERVER_ERROR",
                // success with it is shown tagged "SET", and errorData gives an empty category.
                if (response.responseData != null) {
                    if (response.responseData?.respModel == null) {
                        LoggerUtil.loggerErrorResponse("setWANIPV6", "$response")
                        presenter?.showErrorResponse(
                            "${response.responseData?.resRespMessage}", apiType, "SERVER_ERROR"
                        )
                        return
                    }
                    val responseData: ResponseHolder<WANIPV6Response> =
                        response.responseData?.respModel as ResponseHolder<WANIPV6Response>
                    val resResponse: WANIPV6Response = responseData.response as WANIPV6Response
                    val resStatus = resResponse.status

                    LoggerUtil.loggerResponse(
                        "setWANIPV6",
                        "$resResponse"
                    )
                    presenter?.showResponse(resResponse, "SET")
                } else if (response.errorData != null) {
                    LoggerUtil.loggerErrorResponse(
                        "setWANIPV6",
                        "${response.errorData?.description}"
                    )
                    presenter?.showErrorResponse(
                        "${response.errorData?.description}",
                        apiType,
                        ""
                    )
                }
            }

        }

        DMKBaseLayer.setWANStaticIPV6info(
            wanRequest, UserDetailsUtils.constructUserDetailRequest(
                userName, password
            ), token, logResponse
        )
    }



    /**
     * Reset judges success by responseData.code equal to Const.OK_RESPONSE, not merely by
     * responseData being present.
     */
    fun setDeviceReset(
        userName: String, password: String,
        token: String,
        deviceResetRequestModel: DeviceResetRequestModel, apiTag: String
    ) {
        LoggerUtil.loggerRequest(apiTag, "userName $userName password-****")
        val responseString = Gson().toJson(deviceResetRequestModel)
        LoggerUtil.loggerResponse(apiTag, responseString)
        val logResponse = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {

            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.logger != null) LoggerUtil.loggerCustomResponse(
                    apiTag, response.logger!!
                )
                // Example: a reply whose code is not OK_RESPONSE and has no errorData falls to the
                // final else and is shown as "SERVER_ERROR"; if responseData is also null, the
                // template turns the message into the string "null".
                if (response.responseData?.code == Const.OK_RESPONSE) {
                    if (response.responseData?.respModel != null) {
                        LoggerUtil.loggerRequest(apiTag, "${response.responseData?.respModel}")
                        Log.d(
                            TAG,
                            "onCompletion: >>>>>>>> $apiTag\n ${response.responseData?.respModel}"
                        )
                        // The raw respModel is passed on untyped, unlike the read and write paths,
                        // which unwrap a WANIPV6Response first.
                        presenter?.showResponse(response.responseData?.respModel, "SET")
                    } else {
                        LoggerUtil.loggerErrorResponse(apiTag, "$response")
                        presenter?.showErrorResponse(
                            "${response.responseData?.resRespMessage}", apiTag, "SERVER_ERROR"
                        )
                    }
                } else if (response.errorData != null) {
                    // The template turns a null description into the string "null", so the check
                    // below always has a string; contains ignores case, so "Read Timeout" also
                    // counts as a timeout.
                    val errorDescription = "${response.errorData?.description}"
                    LoggerUtil.loggerRequest(apiTag, errorDescription)
                    // timeouts are reported as server errors
                    if (errorDescription.contains("timeout", true)) presenter?.showErrorResponse(
                        errorDescription, apiTag, "SERVER_ERROR"
                    )
                    else presenter?.showErrorResponse(errorDescription, apiTag, "")
                } else {
                    LoggerUtil.loggerErrorResponse(
                        apiTag, "${response.responseData?.resRespMessage}"
                    )
                    presenter?.showErrorResponse(
                        "${response.responseData?.resRespMessage}", apiTag, "SERVER_ERROR"
                    )
                }
            }
        }
        // The result reaches the presenter only through logResponse; this call itself returns
        // nothing to the caller.
        DMKBaseLayer.setDeviceReset(
            UserDetailsUtils.constructUserDetailRequest(
                userName,
                password
            ),
            token,
            deviceResetRequestModel,
            logResponse
        )
    }
}
