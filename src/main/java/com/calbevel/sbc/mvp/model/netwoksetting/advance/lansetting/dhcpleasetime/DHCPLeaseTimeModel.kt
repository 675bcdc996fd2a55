/*
 * Gets and sets the IPv4 DHCP range through DMKBaseLayer and passes the result to
 * DHCPLeaseTimePresenter. Each method logs the request, builds a completion callback and then
 * starts the call with credentials wrapped by UserDetailsUtils plus the token. Both callbacks sort
 * the response the same way: an OK code with a model goes to showResponse, an OK code without a
 * model or a non-OK code goes to showErrorResponse tagged "SERVER_ERROR", and errorData goes to
 * showErrorResponse with an empty error type. Presenter calls are null-safe, so when presenter is
 * null the result is only logged.
 */
package com.calbevel.sbc.mvp.model.netwoksetting.advance.lansetting.dhcpleasetime

import com.calbevel.sbc.Const
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.request.DHCPRangeRequest
import com.android.dmkmodule.models.response.DHCPRangeResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.networksetting.advance.lansetting.DHCPLeaseTimePresenter
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.google.gson.Gson

import javax.inject.Inject

class DHCPLeaseTimeModel @Inject constructor() : BaseModel<DHCPLeaseTimePresenter>() {

    /**
     * Reads the current IPv4 DHCP range. The outcome arrives only through the presenter callbacks,
     * and apiType is passed back unchanged so the presenter can tell which call answered.
     */
    fun getDHCPRangeIpv4Status(userName: String, password: String,token: String,apiType: String) {

        LoggerUtil.loggerRequest(apiType, "userName $userName password-****")
        val completion = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {

            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

                // Any transport log that the library attached is written before the outcome is
                // judged, so it is kept on every branch.
                if (response.logger != null) {
                    LoggerUtil.loggerCustomResponse(apiType, response.logger!!)
                }

                // Success needs both non-null responseData and a code equal to Const.OK_RESPONSE.
                // A non-OK code with no errorData falls through to the final else.
                if (response.responseData != null && response.responseData!!.code == Const.OK_RESPONSE) {

                    if (response.responseData?.respModel != null) {
                        // The casts require respModel to be a ResponseHolder whose response field
                        // is a DHCPRangeResponseModel. Any other type throws ClassCastException
                        // inside the callback.
                        val respModel =
                            (response.responseData?.respModel as ResponseHolder<*>).response as DHCPRangeResponseModel
                        LoggerUtil.loggerResponse(apiType, "$respModel")
                        presenter?.showResponse(respModel,apiType)
                    } else {
                        LoggerUtil.loggerErrorResponse(apiType, "$response")
                        // An OK code with no model is still reported as a server error, with the
                        // server's message as text.
                        presenter?.showErrorResponse(
                            "${response.responseData?.resRespMessage}",
                            apiType,"SERVER_ERROR"
                        )
                    }

                } else if (response.errorData != null) {
                    LoggerUtil.loggerErrorResponse(apiType, "${response.errorData?.description}")
                    // Library-level errors carry an empty error type, unlike the "SERVER_ERROR"
                    // used for server replies.
                    presenter?.showErrorResponse(
                        "${response.errorData?.description}",
                        apiType,""
                    )
                } else {
                    // Reached when responseData is null, or its code is not OK, and there is no
                    // errorData. If responseData is null, the template yields the text "null", and
                    // that text is both logged and shown.
                    LoggerUtil.loggerErrorResponse(
                        apiType,
                        "${response.responseData?.resRespMessage}"
                    )
                    presenter?.showErrorResponse(
                        "${response.responseData?.resRespMessage}",
                        apiType,"SERVER_ERROR"
                    )
                }

            }
        }
        // The credentials are built into a request object here. The token is passed beside it, not
        // inside it.
        DMKBaseLayer.getDHCPRangeIpv4Status(UserDetailsUtils.constructUserDetailRequest(userName, password),token, completion)

    }

    /**
     * Writes a new DHCP range. The reply is parsed as a DHCPRangeResponseModel, the same type the
     * read returns, and goes to the same presenter methods.
     */
    fun setDHCPRange(
        dhcpRange: DHCPRangeRequest,
        userName: String, password: String,token: String,apiType: String
    ) {
        LoggerUtil.loggerRequest(apiType, "userName $userName password-****")
        // The outgoing range is logged as JSON through the response logger before the call is
        // made.
        LoggerUtil.loggerResponse(apiType, Gson().toJson(dhcpRange))
        val completion = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {


                if (response.logger != null) {
                    LoggerUtil.loggerCustomResponse(apiType, response.logger!!)
                }


                if (response.responseData != null && response.responseData!!.code == Const.OK_RESPONSE) {
                    if (response.responseData?.respModel != null) {
                        val respModel =
                            (response.responseData?.respModel as ResponseHolder<*>).response as DHCPRangeResponseModel
                        LoggerUtil.loggerResponse(apiType, "$respModel")
                        presenter?.showResponse(respModel,apiType)
                    } else {
                        LoggerUtil.loggerErrorResponse(apiType, "$response")
                        presenter?.showErrorResponse(
                            "${response.responseData?.resRespMessage}",
                            apiType,"SERVER_ERROR"
                        )
                    }
                } else if (response.errorData != null) {
                    LoggerUtil.loggerErrorResponse(apiType, "${response.errorData?.description}")
                    presenter?.showErrorResponse(
                        "${response.errorData?.description}",
                        apiType,""
                    )
                } else {
                    LoggerUtil.loggerErrorResponse(
                        apiType, "${response.responseData?.resRespMessage}"
                    )
                    presenter?.showErrorResponse(
                        "${response.responseData?.resRespMessage}",
                        apiType,"SERVER_ERROR"
                    )
                }

            }
        }
        // The range request comes first, ahead of the credentials and the token, in this library
        // call.
        DMKBaseLayer.setDHCPRangeIpv4Status(dhcpRange,UserDetailsUtils.constructUserDetailRequest(userName, password),token, completion)

    }

}
