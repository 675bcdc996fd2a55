/*
 * Sends time zone reads and writes for the logged-in user through DMKBaseLayer and hands the
 * outcome to the attached TimeZoneSettingPresenter. Both methods build a credential request from
 * the user name and password, pass it with a token to the DMK layer, and handle the reply in an
 * asynchronous completion callback. Each reply is logged first and then sorted into success,
 * reported error or fallback error. Success delivers a CurrentTimeZoneBaseModel with the caller's
 * tag, and failures deliver a message, the tag and an error category.
 */
package com.calbevel.sbc.mvp.model.netwoksetting.advance.timezone

import com.calbevel.sbc.Const
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.superset.CurrentTimeZoneBaseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.networksetting.advance.timezone.TimeZoneSettingPresenter
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.google.gson.Gson

import javax.inject.Inject

/**
 * Built by injection; the presenter comes from BaseModel and may be null, so each callback checks
 * it before reporting and drops the result when no presenter is attached.
 */
class TimeZoneSettingModel @Inject constructor() : BaseModel<TimeZoneSettingPresenter>() {
    /**
     * Writes the given time zone model; apiType is echoed back to the presenter so it can tell
     * which call a result belongs to.
     */
    fun setTimeZone(
        userName: String,
        password: String,
        token: String,
        currentTimeZoneRequestModel: CurrentTimeZoneBaseModel,
        apiType: String
    ) {
        // Only the literal mask "password-****" goes into the request log; the password value
        // itself is not concatenated into the string.
        LoggerUtil.loggerRequest(
            apiType,
            "userName " + userName + " password-****" + Gson().toJson(currentTimeZoneRequestModel)
        )
        LoggerUtil.loggerResponse(apiType, Gson().toJson(currentTimeZoneRequestModel))

        // The last argument is the result of a device-type check made at call time, passed
        // alongside the credentials, token, body and callback.
        DMKBaseLayer.setTimeZone(
            UserDetailsUtils.constructUserDetailRequest(userName, password),
            token,
            currentTimeZoneRequestModel,
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                // Any logger text the DMK layer attaches to the reply is written out before the
                // reply is classified.
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if (response.logger != null) {
                        LoggerUtil.loggerCustomResponse(apiType, response.logger!!)
                    }
                    when {
                        // Success needs a non-null responseData whose code equals
                        // Const.OK_RESPONSE; anything else falls through to the errorData check
                        // and then to the final branch.
                        response.responseData != null && response.responseData!!.code == Const.OK_RESPONSE -> {
                            if (response.responseData?.respModel != null) {
                                // The payload is unwrapped from a ResponseHolder and cast; a
                                // payload of any other type throws ClassCastException here rather
                                // than reaching the error path.
                                val responseData: CurrentTimeZoneBaseModel =
                                    (response.responseData?.respModel as ResponseHolder<*>).response as CurrentTimeZoneBaseModel
                                LoggerUtil.loggerResponse("setTimeZone", responseData.toString())
                                if (presenter != null) {
                                    presenter!!.showResponse(
                                        responseData,
                                        apiType
                                    )
                                }
                            } else {
                                // An OK code with no payload is still reported as a failure, using
                                // the server message and the "SERVER_ERROR" category.
                                LoggerUtil.loggerErrorResponse(
                                    "setTimeZone",
                                    response.toString()
                                )
                                if (presenter != null)
                                    presenter!!.showErrorResponse(
                                        (response.responseData?.resRespMessage.toString()
                                            ?: "null").toString(), apiType,"SERVER_ERROR"
                                    )
                            }
                        }
                        // Reached only when the reply is not an OK success; the error description
                        // becomes the message, and "null" if it is missing.
                        response.errorData != null -> {
                            val errResp =
                                (response.errorData?.description.toString() ?: "null").toString()
                            LoggerUtil.loggerErrorResponse("setTimeZone", errResp)
                                if (presenter != null) {
                                    // Case-insensitive prefix test: "Timeout while waiting" is
                                    // sent with "SERVER_ERROR", while "Invalid session" is sent
                                    // with an empty category.
                                    if(errResp.startsWith("timeout",true))
                                    presenter!!.showErrorResponse(errResp, apiType,"SERVER_ERROR")
                                    else
                                    presenter!!.showErrorResponse(errResp, apiType,"")
                                }

                        }
                        else -> {
                            // Covers a non-OK code with no errorData, or a reply with neither
                            // part; Kotlin's toString on a null message yields the text "null".
                            LoggerUtil.loggerErrorResponse(
                                "setTimeZone",
                                response.responseData?.resRespMessage.toString()
                            )
                            if (presenter != null)
                                presenter!!.showErrorResponse(
                                    (response.responseData?.resRespMessage.toString()
                                        ?: "null").toString(), apiType,"SERVER_ERROR"
                                )
                        }
                    }
                }
            },ArrisUtils.isPuma6Device()
        )
    }

    /**
     * Reads the current time zone; same credential, logging and reply handling as setTimeZone, but
     * with no request body, and every log line uses apiTag instead of a fixed name.
     */
    fun getTimeZone(
        userName: String,
        password: String,
        token: String,
        apiTag: String
    ) {
        LoggerUtil.loggerRequest(apiTag, "userName " + userName + " password-****")

        // Unlike the setter, no device-type flag is passed here.
        DMKBaseLayer.getCurrentTimeZone(
            UserDetailsUtils.constructUserDetailRequest(userName, password),
            token,
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if (response.logger != null) {
                        LoggerUtil.loggerCustomResponse(apiTag, response.logger!!)
                    }
                    when {
                        // Same success test as the setter: both a non-null responseData and an OK
                        // code.
                        response.responseData != null && response.responseData!!.code == Const.OK_RESPONSE -> {
                            if (response.responseData?.respModel != null) {
                                val responseData: CurrentTimeZoneBaseModel =
                                    (response.responseData?.respModel as ResponseHolder<*>).response as CurrentTimeZoneBaseModel
                                LoggerUtil.loggerResponse(apiTag, responseData.toString())
                                if (presenter != null) {
                                    presenter!!.showResponse(
                                        responseData,
                                        apiTag
                                    )
                                }
                            } else {
                                LoggerUtil.loggerErrorResponse(
                                    apiTag,
                                    response.responseData?.resRespMessage.toString()
                                )
                                if (presenter != null)
                                    presenter!!.showErrorResponse(
                                        (response.responseData?.resRespMessage.toString()
                                            ?: "null").toString(), apiTag,"SERVER_ERROR"
                                    )
                            }
                        }
                        // Error descriptions go to the presenter; only a description starting with
                        // "timeout", any case, is marked "SERVER_ERROR".
                        response.errorData != null -> {
                            val errResp =
                                (response.errorData?.description.toString() ?: "null").toString()
                            LoggerUtil.loggerErrorResponse(apiTag, errResp)
                            if (presenter != null) {
                                if(errResp.startsWith("timeout",true))
                                    presenter!!.showErrorResponse(errResp, apiTag,"SERVER_ERROR")
                                else
                                presenter!!.showErrorResponse(errResp, apiTag,"")
                            }

                        }
                        else -> {
                            // Fallback when the code is not OK and errorData is null; always
                            // reported with "SERVER_ERROR".
                            LoggerUtil.loggerErrorResponse(
                                apiTag,
                                response.responseData?.resRespMessage.toString()
                            )
                            if (presenter != null)
                                presenter!!.showErrorResponse(
                                    (response.responseData?.resRespMessage.toString()
                                        ?: "null").toString(), apiTag,"SERVER_ERROR"
                                )
                        }
                    }
                }
            })
    }
}
