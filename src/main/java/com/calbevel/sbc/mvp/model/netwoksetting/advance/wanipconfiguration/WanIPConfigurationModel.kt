/*
 * Wraps four device calls as DMKBaseLayer requests and hands each result to the attached
 * presenter: reading and writing WAN static IP settings, reading the IPv4 subnet status, and
 * requesting a device reset. Each public method logs the request and builds an anonymous
 * DMKResponseCompletion. It then passes that callback, the session token and a user-detail request
 * built from the credentials by UserDetailsUtils. When the callback fires, it logs any attached
 * logger text, then routes the outcome to showResponse or showErrorResponse. Success needs a
 * non-null responseData whose code equals Const.OK_RESPONSE and a non-null respModel; every other
 * case becomes an error tagged "SERVER_ERROR" or an empty string. The presenter inherited from
 * BaseModel is read only when the callback runs, and if it is null then, the result is logged but
 * not delivered.
 */
package com.calbevel.sbc.mvp.model.netwoksetting.advance.wanipconfiguration

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.request.DeviceResetRequestModel
import com.android.dmkmodule.models.request.WANRequest
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.response.SubnetConfigurationModel
import com.android.dmkmodule.models.response.WANIPConfigurationModel
import com.android.dmkmodule.models.response.WANResponse
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.Const
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.networksetting.advance.wanipconfiguration.WanIPConfigurationPresenter
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.google.gson.Gson

import javax.inject.Inject

/**
 * Declares no fields of its own; the only shared state is the presenter slot from BaseModel, which
 * all four callbacks read.
 */
class WanIPConfigurationModel @Inject constructor() : BaseModel<WanIPConfigurationPresenter>() {
    /**
     * Fetches the current WAN static IP settings. key is sent only by this request, and apiType
     * labels the logs and any error sent to the presenter, while a success is tagged "GET".
     */
    fun getWANStaticIPVAll(userName: String, password: String, token: String, key: String, apiType: String) {
        LoggerUtil.loggerRequest("getWANStaticIPVAll", "userName $userName")
        val completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> =
            object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    // The logger text is optional and is logged under apiType before any
                    // branching, so it is recorded for successes and failures alike.
                    if (response.logger != null) {
                        LoggerUtil.loggerCustomResponse(apiType, response.logger!!)
                    }
                    // Both conditions are needed: a missing responseData or any code other than
                    // Const.OK_RESPONSE falls to the error branch below, even if respModel is set.
                    if (response.responseData != null && response.responseData!!.code == Const.OK_RESPONSE) {
                        if (response.responseData?.respModel != null) {
                            // respModel must be a ResponseHolder whose payload is a WANResponse.
                            // Any other type makes these casts throw a ClassCastException inside
                            // the callback, and no presenter method is called.
                            val wanResponse: WANResponse = ((response.responseData!!.respModel)
                                    as ResponseHolder<*>).getResponse() as WANResponse
                            wanResponse.status
                            val wanConfigModel: WANIPConfigurationModel? = wanResponse.wanIPConfigurationModel

                            // If the response carries no WANIPConfigurationModel, toString on the
                            // null value logs the text "null"; the whole WANResponse is still
                            // delivered below.
                            LoggerUtil.loggerResponse("getWANStaticIPVAll", wanConfigModel.toString())
                            // presenter may be null when the answer arrives, so each delivery is
                            // guarded. The "GET" tag marks this WANResponse as coming from a read,
                            // while setWANStaticIPV sends "SET" for the same type.
                            if (presenter != null) {
                                presenter!!.showResponse(wanResponse, "GET")
                            }
                        } else {
                            // An OK code with no payload is still reported as a server error,
                            // using resRespMessage as the message.
                            LoggerUtil.loggerErrorResponse("getWANStaticIPVAll", response.toString())
                            if (presenter != null) {
                                presenter!!.showErrorResponse(
                                    (response.responseData?.resRespMessage).toString(),
                                    apiType, "SERVER_ERROR"
                                )
                            }
                        }

                    } else {

                        // errorData decides which message is shown: its description when present,
                        // otherwise the response message, which may itself be absent.
                        if (response.errorData != null) {
                            // toString on a missing description yields the text "null" rather than
                            // a null value, so description is never null here. For example, a null
                            // description becomes "null", fails the timeout match and is sent with
                            // an empty tag.
                            val description: String = (response.errorData?.description)
                                .toString()
                            LoggerUtil.loggerErrorResponse("getWANStaticIPVAll", description)

                            // Only a description equal to "timeout", in any letter case, is tagged
                            // "SERVER_ERROR"; "Timeout" matches, but "timeout occurred" does not
                            // and gets an empty tag.
                            if (presenter != null) {
                                // Check if description is not null, then compare
                                if (description != null && description.equals("timeout", ignoreCase = true)) {
                                    presenter!!.showErrorResponse(
                                        description, apiType, "SERVER_ERROR"
                                    )
                                } else {
                                    presenter!!.showErrorResponse(
                                        description, apiType, ""
                                    )
                                }
                            }
                        } else {
                            // Reached when the code is not OK and there is no errorData; if
                            // responseData is null too, both the log and the presenter receive the
                            // text "null".
                            LoggerUtil.loggerErrorResponse(
                                "getWANStaticIPVAll",
                                (response.responseData?.resRespMessage).toString()
                            )
                            if (presenter != null) {
                                presenter!!.showErrorResponse(
                                    (response.responseData?.resRespMessage).toString(),
                                    apiType, "SERVER_ERROR"
                                )
                            }
                        }
                    }
                }
            }
        // The request starts only after the callback is built; the user-detail request goes first,
        // then token, key and the callback.
        DMKBaseLayer.getWANStaticIPInfo(
            UserDetailsUtils.constructUserDetailRequest(userName, password),
            token, key, completion
        )
    }

    /**
     * Writes WAN static IP settings from wanRequest. The callback mirrors the read method,
     * differing only in its log label and the "SET" tag on success.
     */
    fun setWANStaticIPV(
        wanRequest: WANRequest,
        userName: String,
        password: String,
        token: String,
        apiType: String
    ) {
        LoggerUtil.loggerRequest("setWANStaticIPV", "userName $userName")
        // The whole request body is serialised with Gson and logged under apiType before sending,
        // so the log shows what is being submitted.
        LoggerUtil.loggerResponse(apiType, Gson().toJson(wanRequest))
        val completion =
            object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if (response.logger != null) {
                        LoggerUtil.loggerCustomResponse(apiType, response.logger!!)


                    }
                    if (response.responseData != null && response.responseData!!.code == Const.OK_RESPONSE) {
                        if (response.responseData?.respModel != null) {
                            // The reply is expected to wrap a WANResponse here too, and the same
                            // cast rule as the read applies.
                            val wanResponse: WANResponse = ((response.responseData!!.respModel)
                                    as ResponseHolder<*>).getResponse() as WANResponse
                            wanResponse.status
                            LoggerUtil.loggerResponse("setWANStaticIPV", wanResponse.toString())
                            if (presenter != null) {
                                presenter!!.showResponse(wanResponse, "SET")
                            }
                        } else {
                            LoggerUtil.loggerErrorResponse("setWANStaticIPV", response.toString())
                            if (presenter != null) {
                                presenter!!.showErrorResponse(
                                    (response.responseData?.resRespMessage).toString(),
                                    apiType, "SERVER_ERROR"
                                )
                            }
                        }

                    } else {
                        // Error routing matches the read: "timeout" in any case gives
                        // "SERVER_ERROR", and anything else, including a missing description
                        // logged as "null", gives an empty tag.
                        if (response.errorData != null) {
                            val description: String = (response.errorData?.description).toString()
                            LoggerUtil.loggerErrorResponse(
                                "setWANStaticIPV", description
                            )

                            if (presenter != null) {
                                // Check if description is not null, then compare
                                if (description != null && description.equals("timeout", ignoreCase = true)) {
                                    presenter!!.showErrorResponse(
                                        description, apiType, "SERVER_ERROR"
                                    )
                                } else {
                                    presenter!!.showErrorResponse(
                                        description, apiType, ""
                                    )
                                }
                            }
                        } else {
                            LoggerUtil.loggerErrorResponse(
                                "setWANStaticIPV",
                                (response.responseData?.resRespMessage).toString()
                            )
                            if (presenter != null) {
                                presenter!!.showErrorResponse(
                                    (response.responseData?.resRespMessage).toString(),
                                    apiType, "SERVER_ERROR"
                                )
                            }
                        }
                    }
                }
            }
        // Unlike the read, this request takes no key: wanRequest goes first, then the user-detail
        // request, token and callback.
        DMKBaseLayer.setWANStaticIPInfo(
            wanRequest,
            UserDetailsUtils.constructUserDetailRequest(userName, password),
            token, completion
        )
    }

    /**
     * Reads the IPv4 subnet status. Here apiType is the log label and also the tag passed with a
     * successful result, in place of a fixed "GET".
     */
    fun getSubnetIpv4Config(userName: String, password: String, token: String, apiType: String) {
        LoggerUtil.loggerRequest(apiType, "userName $userName")
        val completion = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.logger != null) {
                    LoggerUtil.loggerCustomResponse(apiType, response.logger!!)
                }

                if (response.responseData != null && response.responseData!!.code == Const.OK_RESPONSE) {
                    if (response.responseData!!.respModel != null) {
                        // The payload must be a SubnetConfigurationModel, or the cast throws. Only
                        // its status is logged, as "null" when absent, while the full model goes
                        // to the presenter.
                        val subnetConfigurationModel = ((response.responseData!!.respModel)
                                as ResponseHolder<*>).getResponse() as SubnetConfigurationModel
                        val status: String? = subnetConfigurationModel.status
                        LoggerUtil.loggerResponse(apiType, status.toString())
                        if (presenter != null) {
                            presenter!!.showResponse(subnetConfigurationModel, apiType)
                        }
                    } else {
                        LoggerUtil.loggerErrorResponse(apiType, response.toString())
                        if (presenter != null) {
                            presenter!!.showErrorResponse(
                                (response.responseData?.resRespMessage).toString(),
                                apiType, "SERVER_ERROR"
                            )
                        }
                    }
                } else {
                    // Unlike the other three methods, any errorData description here is sent with
                    // an empty tag, "timeout" included, so this branch never passes
                    // "SERVER_ERROR".
                    if (response.errorData != null) {
                        LoggerUtil.loggerErrorResponse(apiType, response.errorData?.description.toString())
                        if (presenter != null) {
                            presenter!!.showErrorResponse(
                                response.errorData?.description.toString(),
                                apiType, ""
                            )
                        }
                    } else {
                        // Without errorData, the response message is used with "SERVER_ERROR", as
                        // in the other methods; a missing responseData gives the text "null".
                        LoggerUtil.loggerErrorResponse(apiType, response.responseData?.resRespMessage.toString())
                        if (presenter != null) {
                            presenter!!.showErrorResponse(
                                (response.responseData?.resRespMessage).toString(),
                                apiType, "SERVER_ERROR"
                            )
                        }
                    }
                }
            }
        }
        // No key is sent for this read, only the user-detail request, token and callback.
        DMKBaseLayer.getSubnetIpv4Status(
            UserDetailsUtils.constructUserDetailRequest(userName, password),
            token, completion
        )
    }

    /**
     * Requests a device reset described by deviceResetRequestModel; apiTag plays the role apiType
     * has in the other methods.
     */
    fun setDeviceReset(
        userName: String,
        password: String,
        token: String,
        deviceResetRequestModel: DeviceResetRequestModel,
        apiTag: String
    ) {
        LoggerUtil.loggerRequest(apiTag, "userName $userName")
        // The reset request is serialised with Gson and logged before sending.
        LoggerUtil.loggerResponse(apiTag, Gson().toJson(deviceResetRequestModel))
        val completion =
            object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if (response.logger != null) {
                        LoggerUtil.loggerCustomResponse(apiTag, response.logger!!)
                    }
                    if (response.responseData != null && response.responseData!!.code == Const.OK_RESPONSE) {
                        if (response.responseData?.respModel != null) {
                            LoggerUtil.loggerRequest(apiTag, (response.responseData?.respModel).toString())
                            // The raw respModel is forwarded without unwrapping or casting, so no
                            // cast can fail here and the presenter receives whatever object the
                            // library set, tagged "SET". The safe call skips delivery when
                            // presenter is null.
                            presenter?.showResponse(response.responseData?.respModel, "SET")
                        } else {
                            LoggerUtil.loggerErrorResponse(apiTag, response.toString())
                            if (presenter != null) {
                                presenter!!.showErrorResponse(
                                    (response.responseData?.resRespMessage).toString(),
                                    apiTag, "SERVER_ERROR"
                                )
                            }
                        }
                    } else {
                        if (response.errorData != null) {
                            val description: String = (response.errorData?.description).toString()
                            LoggerUtil.loggerRequest(
                                apiTag,description
                            )
                            // The timeout check matches the WAN methods: "timeout" in any case
                            // gives "SERVER_ERROR", and other text gives an empty tag.
                            if (presenter != null) {
                                // Check if description is not null, then compare
                                if (description != null && description.equals("timeout", ignoreCase = true)) {
                                    presenter!!.showErrorResponse(
                                        description, apiTag, "SERVER_ERROR"
                                    )
                                } else {
                                    presenter!!.showErrorResponse(
                                        description, apiTag, ""
                                    )
                                }
                            }

                        } else {
                            // With no errorData, the response message is reported, read as "null"
                            // if responseData is missing.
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
            }
        // The reset model goes after the user-detail request and token, just before the callback.
        DMKBaseLayer.setDeviceReset(
            UserDetailsUtils.constructUserDetailRequest(userName, password),
            token, deviceResetRequestModel, completion
        )
    }
}
