/*
 * Wraps four device calls from the DMK layer for the WAN settings screen: reading and writing LAC
 * details, a device reset, and a WAN DHCP renewal. Each public method logs the request, builds a
 * completion callback, and then passes the credentials from UserDetailsUtils, the token, any
 * request body and that callback to the matching DMKBaseLayer function. Every callback follows the
 * same decision tree: a response whose code equals Const.OK_RESPONSE and that carries a respModel
 * goes to showResponse, and every other outcome goes to showErrorResponse with a category tag. The
 * presenter inherited from BaseModel is the only shared state; it is read when a callback runs, so
 * results are dropped if it is null at that moment.
 */
package com.calbevel.sbc.mvp.model.netwoksetting.advance.wansetting

import com.calbevel.sbc.Const
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.request.DeviceResetRequestModel
import com.android.dmkmodule.models.request.LACRequest
import com.android.dmkmodule.models.request.ReNewWanDhcpRequest
import com.android.dmkmodule.models.response.LACResponse
import com.android.dmkmodule.models.response.ReNewWANDHCPResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.networksetting.advance.wansetting.WanSettingPresenter
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.google.gson.Gson
import javax.inject.Inject

/**
 * Injectable with no constructor arguments; the type parameter fixes WanSettingPresenter as the
 * receiver of every result and error from these calls.
 */
class WanSettingModel @Inject constructor() : BaseModel<WanSettingPresenter>() {
    /**
     * Reads the current LAC details; nothing is returned, and the outcome reaches the presenter
     * only through the callback, tagged with the operation GET.
     */
    fun getLACDetails(userName: String, password: String, token: String, apiTag: String) {
        // The password itself is never written to the log
        LoggerUtil.loggerRequest(apiTag, "userName $userName password-****")
        // The callback captures apiTag, so every log line and presenter call for this request
        // carries the caller's tag.
        val dmkResponseCompletion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> =
            object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    // The DMK layer's own logger text, when present, is logged before any
                    // branching, so it is kept for success and failure alike.
                    if (response.logger != null) LoggerUtil.loggerCustomResponse(
                        apiTag,
                        response.logger!!
                    )
                    // Success needs both a non-null responseData and a code equal to
                    // Const.OK_RESPONSE; data with any other code skips this branch and lands in
                    // the errorData check or the final else.
                    if (response.responseData != null && response.responseData!!
                            .code == Const.OK_RESPONSE
                    ) {
                        // An OK code without a payload is still reported as SERVER_ERROR, so
                        // showResponse never receives a missing model.
                        if (response.responseData?.respModel != null) {
                            // The payload is unwrapped from a ResponseHolder and cast to
                            // LACResponse; a payload of another type would throw
                            // ClassCastException inside the callback.
                            val lacResponse: LACResponse =
                                (response.responseData?.respModel as ResponseHolder<*>).data as LACResponse
                            LoggerUtil.loggerResponse(apiTag, lacResponse.toString())
                            if (presenter != null) {
                                presenter!!.showResponse(lacResponse, "GET", apiTag)
                            }
                        } else {
                            // Only resRespMessage is logged and forwarded here, because there is
                            // no model to describe.
                            LoggerUtil.loggerErrorResponse(
                                apiTag,
                                response.responseData!!.resRespMessage.toString()
                            )
                            if (presenter != null) {
                                presenter!!.showErrorResponse(
                                    (response.responseData?.resRespMessage).toString(),
                                    apiTag,
                                    "SERVER_ERROR"
                                )
                            }
                        }
                    } else if (response.errorData != null) {
                        // Kotlin's toString on a nullable value turns a missing description into
                        // the text null, which then takes the non-timeout branch below.
                        val err: String = (response.errorData?.description).toString()
                        LoggerUtil.loggerErrorResponse(apiTag, err)
                        if (presenter != null) {
                            // Only a description equal to timeout, in any letter case, is tagged
                            // SERVER_ERROR. For example, TIMEOUT gets SERVER_ERROR, while any
                            // other description, such as a connection failure message, gets an
                            // empty category.
                            if (err.equals("timeout", ignoreCase = true)) {
                                presenter!!.showErrorResponse(
                                    err,
                                    apiTag,
                                    "SERVER_ERROR"
                                )
                            } else {
                                presenter!!.showErrorResponse(err, apiTag, "")
                            }
                        }
                    } else {
                        // Reached when responseData has a non-OK code and errorData is null, or
                        // when both are null; in the second case the forwarded message is the
                        // string null.
                        LoggerUtil.loggerErrorResponse(
                            apiTag,
                            (response.responseData?.resRespMessage).toString()
                        )
                        if (presenter != null) {
                            presenter!!.showErrorResponse(
                                (response.responseData?.resRespMessage).toString(),
                                apiTag, "SERVER_ERROR"
                            )
                        }
                    }
                }
            }
        // The credentials are rebuilt from userName and password on every call and sent with the
        // token and the callback created above.
        DMKBaseLayer.getLACDetails(
            UserDetailsUtils.constructUserDetailRequest(userName, password),
            token, dmkResponseCompletion
        )
    }


    /**
     * Writes new LAC settings; outcomes follow the same branches as the read, but a success
     * reaches the presenter tagged SET.
     */
    fun setLACDetails(
        userName: String,
        password: String,
        token: String,
        lacRequest: LACRequest,
        apiTag: String
    ) {
        LoggerUtil.loggerRequest(apiTag, "userName $userName password-****")
        // Gson serialises the whole request body, so the outgoing settings appear in the log under
        // the same tag before the call is made.
        LoggerUtil.loggerResponse(apiTag, Gson().toJson(lacRequest))
        val dmkResponseCompletion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> =
            object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if (response.logger != null) LoggerUtil.loggerCustomResponse(
                        apiTag,
                        response.logger!!
                    )
                    if (response.responseData != null && response.responseData!!
                            .code == Const.OK_RESPONSE
                    ) {
                        if (response.responseData?.respModel != null) {
                            // The answer to the set call is also unwrapped as a LACResponse, so
                            // the presenter receives the same model type for GET and SET.
                            val lacResponse: LACResponse =
                                (response.responseData?.respModel as ResponseHolder<*>).data as LACResponse
                            LoggerUtil.loggerResponse(apiTag, lacResponse.toString())
                            if (presenter != null) {
                                presenter!!.showResponse(lacResponse, "SET", apiTag)
                            }
                        } else {
                            LoggerUtil.loggerErrorResponse(
                                apiTag,
                                response.responseData!!.resRespMessage.toString()
                            )
                            if (presenter != null) {
                                presenter!!.showErrorResponse(
                                    (response.responseData?.resRespMessage).toString(),
                                    apiTag,
                                    "SERVER_ERROR"
                                )
                            }
                        }
                    } else if (response.errorData != null) {
                        val err: String = (response.errorData?.description).toString()
                        LoggerUtil.loggerErrorResponse(apiTag, err)
                        if (presenter != null) {
                            // A timeout is the only transport error treated as a server error; the
                            // rest pass with an empty category, exactly as in the read.
                            if (err.equals("timeout", ignoreCase = true)) {
                                presenter!!.showErrorResponse(
                                    err,
                                    apiTag,
                                    "SERVER_ERROR"
                                )
                            } else {
                                presenter!!.showErrorResponse(err, apiTag, "")
                            }
                        }
                    } else {
                        LoggerUtil.loggerErrorResponse(
                            apiTag,
                            (response.responseData?.resRespMessage).toString()
                        )
                        if (presenter != null) {
                            presenter!!.showErrorResponse(
                                (response.responseData?.resRespMessage).toString(),
                                apiTag, "SERVER_ERROR"
                            )
                        }
                    }
                }
            }
        // Unlike the read, the request body sits between the credentials and the token in this
        // call.
        DMKBaseLayer.setLACDetails(
            UserDetailsUtils.constructUserDetailRequest(userName, password),
            lacRequest,
            token, dmkResponseCompletion
        )
    }

    /**
     * Sends a device reset request; unlike the other calls, it does not cast the payload to a
     * typed model.
     */
    fun setDeviceRest(
        userName: String,
        password: String,
        token: String,
        deviceResetRequestModel: DeviceResetRequestModel,
        apiTag: String
    ) {
        LoggerUtil.loggerRequest(apiTag, "userName $userName password-****")
        LoggerUtil.loggerResponse(apiTag, Gson().toJson(deviceResetRequestModel))

        val dmkResponseCompletion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> =
            object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if (response.logger != null) LoggerUtil.loggerCustomResponse(
                        apiTag,
                        response.logger!!
                    )
                    if (response.responseData != null && response.responseData!!
                            .code == Const.OK_RESPONSE
                    ) {
                        // A success here is signalled only by a non-null respModel, whatever its
                        // type, because no cast is attempted.
                        if (response.responseData?.respModel != null) {
                            LoggerUtil.loggerRequest(
                                apiTag,
                                response.responseData?.respModel.toString()
                            )
                            // The presenter gets the text form of respModel, so what it sees
                            // depends on that object's toString rather than on a parsed model.
                            presenter?.showResponse(
                                response.responseData?.respModel.toString(),
                                "SET",
                                apiTag
                            )
                        } else {
                            // On an OK code without a payload, the whole holder is logged, while
                            // the presenter still receives only resRespMessage.
                            LoggerUtil.loggerErrorResponse(apiTag, response.toString())
                            if (presenter != null) {
                                presenter!!.showErrorResponse(
                                    response.responseData?.resRespMessage.toString(),
                                    apiTag,
                                    "SERVER_ERROR"
                                )
                            }
                        }
                    } else if (response.errorData != null) {
                        // As in the other calls, a null description becomes the text null and is
                        // forwarded with an empty category.
                        val err: String = response.errorData?.description.toString()
                        LoggerUtil.loggerRequest(apiTag, err)
                        if (presenter != null) {
                            if (err.equals("timeout", ignoreCase = true)) {
                                presenter!!.showErrorResponse(
                                    err,
                                    apiTag,
                                    "SERVER_ERROR"
                                )
                            } else {
                                presenter!!.showErrorResponse(err, apiTag, "")
                            }
                        }
                    } else {
                        LoggerUtil.loggerErrorResponse(
                            apiTag,
                            response.responseData?.resRespMessage
                                .toString()
                        )
                        if (presenter != null) {
                            presenter!!.showErrorResponse(
                                response.responseData?.resRespMessage.toString(),
                                apiTag, "SERVER_ERROR"
                            )
                        }
                    }
                }
            }
        // In this call the token comes before the reset body, which is the reverse of the LAC
        // write and the DHCP renewal.
        DMKBaseLayer.setDeviceReset(
            UserDetailsUtils.constructUserDetailRequest(userName, password),
            token, deviceResetRequestModel, dmkResponseCompletion
        )
    }

    /**
     * Asks the device to renew its WAN DHCP lease using the given request body and reports the
     * typed renewal result.
     */
    fun setReNewWanDetails(
        userName: String,
        password: String,
        token: String,
        reNewWANDHCPRequest: ReNewWanDhcpRequest,
        apiTag: String
    ) {
        LoggerUtil.loggerRequest(apiTag, "userName $userName password-****")
        LoggerUtil.loggerResponse(apiTag, Gson().toJson(reNewWANDHCPRequest))
        val dmkResponseCompletion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> =
            object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if (response.logger != null) LoggerUtil.loggerCustomResponse(
                        apiTag,
                        response.logger!!
                    )
                    if (response.responseData != null && response.responseData!!
                            .code == Const.OK_RESPONSE
                    ) {
                        if (response.responseData?.respModel != null) {
                            // The payload is cast to ReNewWANDHCPResponse rather than LACResponse,
                            // so this callback cannot be shared with the LAC calls as written.
                            val renewDhcpResponse: ReNewWANDHCPResponse =
                                (response.responseData?.respModel as ResponseHolder<*>).data as ReNewWANDHCPResponse
                            LoggerUtil.loggerResponse(apiTag, renewDhcpResponse.toString())
                            if (presenter != null) {
                                // apiTag fills both the operation and the tag arguments, so the
                                // presenter tells this result apart by the caller's tag instead of
                                // by GET or SET.
                                presenter!!.showResponse(renewDhcpResponse, apiTag, apiTag)
                            }
                        } else {
                            LoggerUtil.loggerErrorResponse(
                                apiTag,
                                response.responseData!!.resRespMessage.toString()
                            )
                            if (presenter != null) {
                                presenter!!.showErrorResponse(
                                    (response.responseData?.resRespMessage).toString(),
                                    apiTag,
                                    "SERVER_ERROR"
                                )
                            }
                        }
                    } else if (response.errorData != null) {
                        val err: String = (response.errorData?.description).toString()
                        LoggerUtil.loggerErrorResponse(apiTag, err)
                        if (presenter != null) {
                            // The same timeout rule applies: only a case-insensitive match of
                            // timeout is tagged SERVER_ERROR.
                            if (err.equals("timeout", ignoreCase = true)) {
                                presenter!!.showErrorResponse(
                                    err,
                                    apiTag,
                                    "SERVER_ERROR"
                                )
                            } else {
                                presenter!!.showErrorResponse(err, apiTag, "")
                            }
                        }
                    } else {
                        LoggerUtil.loggerErrorResponse(
                            apiTag,
                            (response.responseData?.resRespMessage).toString()
                        )
                        // A non-OK code without errorData is forwarded as SERVER_ERROR carrying
                        // whatever resRespMessage holds.
                        if (presenter != null) {
                            presenter!!.showErrorResponse(
                                (response.responseData?.resRespMessage).toString(),
                                apiTag, "SERVER_ERROR"
                            )
                        }
                    }
                }
            }
        // The request body comes before the token, matching the order used by setLACDetails.
        DMKBaseLayer.setReNewWanDetails(
            UserDetailsUtils.constructUserDetailRequest(userName, password),
            reNewWANDHCPRequest,
            token, dmkResponseCompletion
        )
    }
}
