/*
 * Loads and saves port forwarding rules through DMKBaseLayer and reports the results to
 * PortForwardingPresenter. Each method logs the request, defines a completion callback that sorts
 * the DMKResponseHolder into success, server error or library error, and then starts the call with
 * the wrapped credentials and the token. On success the presenter receives a fixed operation tag,
 * "GET" or "SET", instead of the caller's apiType. Errors keep apiType, and a library error whose
 * text is "timeout", in any case, is raised to "SERVER_ERROR". Presenter calls are null-safe.
 */
package com.calbevel.sbc.mvp.model.netwoksetting.advance.portforwarding

import com.calbevel.sbc.Const
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.request.PortForwardingRequest
import com.android.dmkmodule.models.response.PortForwarding
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.google.gson.Gson

import javax.inject.Inject

class PortForwardingModel @Inject constructor() : BaseModel<PortForwardingPresenter>() {

    /**
     * Fetches all port forwarding entries. The request is logged under the fixed tag
     * "getDataPortForwardingAll", while the response logs use apiType.
     */
    fun getDataPortForwardingAll( userName:String, password:String,  token:String, apiType:String) {

        LoggerUtil.loggerRequest("getDataPortForwardingAll", "userName $userName password-****")
        val completion = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {


                if (response.logger != null) {
                    LoggerUtil.loggerCustomResponse(apiType, response.logger!!)
                }

                if (response.responseData != null && response.responseData!!.code == Const.OK_RESPONSE) {

                    if (response.responseData?.respModel != null) {
                        // Unlike the DHCP calls, the payload is read from the holder's data field
                        // and cast to PortForwarding. A different type throws ClassCastException.
                        val respModel =
                            (response.responseData?.respModel as ResponseHolder<*>).data as PortForwarding

                        // Success is reported only when the list is non-null. A null list skips
                        // this block and drops to the server-error report below.
                        if (respModel.listPortForwarding != null) {
                            val listPortForwarding = respModel.listPortForwarding
                            val status = respModel.status
                            LoggerUtil.loggerResponse(apiType, "$status  $listPortForwarding")
                            // The return keeps the code that follows, which reports an error, from
                            // also running after a success.
                            presenter?.showResponse(respModel, "GET")
                            return
                        }
                    }
                    // No model or no port forwarding list in a successful response
                    LoggerUtil.loggerErrorResponse(
                        apiType, "${response.responseData?.resRespMessage}"
                    )
                    presenter?.showErrorResponse(
                        "${response.responseData?.resRespMessage}",
                        apiType,"SERVER_ERROR"
                    )
                } else if (response.errorData != null) {
                    // The description is turned into a string, so a null description becomes
                    // "null" and is treated as an ordinary error.
                    val error =
                        "${response.errorData?.description}"
                    LoggerUtil.loggerErrorResponse("getDataPortForwardingAll", error)
                    if (presenter != null) {
                        // The comparison ignores case, so "Timeout" or "TIMEOUT" also gives
                        // "SERVER_ERROR". Any other text gives an empty error type.
                        if (error.equals("timeout",true)){
                            presenter?.showErrorResponse(error,apiType,"SERVER_ERROR")
                        }else{
                            presenter?.showErrorResponse(error,apiType,"")
                        }
                    }


                } else {
                    // Covers a missing responseData, or a non-OK code, when errorData is null.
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
        DMKBaseLayer.getPortForwardingInfo(UserDetailsUtils.constructUserDetailRequest(userName, password),token, completion)

    }

    /**
     * Saves port forwarding settings. The reply is parsed the same way as the read, but a list is
     * not required for success.
     */
    fun setPortForwarding(
        userName: String, password: String,token: String,
        portForwardingRequest: PortForwardingRequest, apiType: String
    ) {

        LoggerUtil.loggerRequest("setPortForwarding", "userName $userName password-****")
        // The request body is logged as JSON before it is sent.
        LoggerUtil.loggerResponse(apiType, Gson().toJson(portForwardingRequest))

        val completion = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {


                if(response.logger!=null){
                    LoggerUtil.loggerCustomResponse(apiType,response.logger!!)
                }

                if (response.responseData != null && response.responseData!!.code == Const.OK_RESPONSE) {

                    if (response.responseData?.respModel != null) {
                        val respModel =
                            (response.responseData?.respModel as ResponseHolder<*>).data as PortForwarding
                        val status = respModel.status
                        LoggerUtil.loggerResponse("setPortForwarding", "Success Response Status $status")
                        // Only the status is logged here. Presence of a model with an OK code is
                        // enough to report success.
                        presenter?.showResponse(respModel, "SET")
                    } else {
                        LoggerUtil.loggerErrorResponse("setPortForwarding", "$response")
                        presenter?.showErrorResponse(
                            "${response.responseData?.resRespMessage}",
                            apiType,"SERVER_ERROR"
                        )
                    }
                } else if (response.errorData != null) {
                    val error =
                        "${response.errorData?.description}"
                    LoggerUtil.loggerErrorResponse("setPortForwarding", error)
                    if (presenter != null) {
                        if (error.equals("timeout",true)){
                            presenter?.showErrorResponse(error,apiType,"SERVER_ERROR")
                        }else{
                            presenter?.showErrorResponse(error,apiType,"")
                        }
                    }
                } else {
                    LoggerUtil.loggerErrorResponse(
                        "setPortForwarding","${response.responseData?.resRespMessage}"
                    )
                    presenter?.showErrorResponse(
                        "${response.responseData?.resRespMessage}",
                        apiType,"SERVER_ERROR"
                    )
                }


            }
        }
        // The credentials come before the request in this library call, which is the reverse of
        // the DHCP setter's argument order.
        DMKBaseLayer.setPortForwardingInfo(UserDetailsUtils.constructUserDetailRequest(userName, password),portForwardingRequest,token,completion)

    }

}
