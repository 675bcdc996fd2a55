/*
 * Wraps five DMKBaseLayer calls and routes each result to the attached DNSConfigurationPresenter:
 * reading WAN static IP settings, writing them, reading network DNS settings, writing them, and a
 * device reset. Each public method logs the request with the password masked, builds a one-off
 * DMKResponseCompletion, and passes it with the credentials and token to the matching DMKBaseLayer
 * call. Every callback makes the same three-way decision: a success payload goes to showResponse
 * tagged "GET" or "SET", and failures go to showErrorResponse with a category of "SERVER_ERROR" or
 * an empty string. The presenter, obtained through getPresenter(), is the only state the methods
 * share, and it is null-checked before each notification.
 */
package com.calbevel.sbc.mvp.model.netwoksetting.advance.dnsconfiguration

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.request.DeviceResetRequestModel
import com.android.dmkmodule.models.request.NetworkDNSRequest
import com.android.dmkmodule.models.request.WANRequest
import com.android.dmkmodule.models.response.NetworkDNSModel
import com.android.dmkmodule.models.response.NetworkDNSResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.response.WANResponse
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.Const
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.networksetting.advance.dnsconfiguration.DNSConfigurationPresenter
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.google.gson.Gson
import javax.inject.Inject

/**
 * Built by dependency injection with no arguments, so callers never pass a presenter here. The
 * presenter every callback reports to is reached through BaseModel's getPresenter(), and each
 * result is simply logged and dropped when that returns null.
 */
class DNSConfigurationModel @Inject constructor(): BaseModel<DNSConfigurationPresenter>() {

    //Get WAN Static IP configuration
    fun getWANStaticIPVAll(
        userName: String,
        password: String,
        token: String,
        key: String,
        apiType: String
    ) {
        // Only the user name goes into the request log; the password is replaced by a fixed mask
        // so credentials are never written out.
        LoggerUtil.loggerRequest(
            "getWANStaticIPVAll",
            "userName $userName password-****"
        )
        // The callback captures apiType, which labels the holder's custom logger output and every
        // showErrorResponse call, while the plain log lines below use the fixed method name
        // instead.
        val completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> =
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(responseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    // The holder's own logger output is forwarded before any branching, so it is
                    // recorded whether the call succeeded or failed.
                    if (responseHolder.getLogger() != null) {
                        LoggerUtil.loggerCustomResponse(apiType, responseHolder.getLogger()!!)
                    }
                    // Success needs a non-null body whose code equals Const.OK_RESPONSE. A body
                    // with any other code is not treated as success: it falls to the error-data
                    // check next and, if there is no error data, to the final branch.
                    if (responseHolder.getResponseData() != null && responseHolder.getResponseData()!!.getCode() == Const.OK_RESPONSE) {
                        if (responseHolder.getResponseData()?.getRespModel() != null) {
                            // The payload must be a ResponseHolder wrapping a WANResponse; both
                            // are unchecked `as` casts, so any other payload type throws
                            // ClassCastException inside the callback instead of reaching the
                            // presenter.
                            val responseModel: ResponseHolder<*> = responseHolder.getResponseData()!!
                                .getRespModel() as ResponseHolder<*>
                            val wanResponse: WANResponse =
                                responseModel.getResponse() as WANResponse
                            wanResponse.status
                            LoggerUtil.loggerResponse("getWANStaticIPVAll", wanResponse.wanIPConfigurationModel.toString())
                            if (getPresenter() != null) {
                                // "GET" lets the presenter tell this read apart from the "SET"
                                // result of setWANStaticIPV, which delivers the same WANResponse
                                // type.
                                getPresenter().showResponse(wanResponse, "GET")
                            }
                        } else {
                            // Reached when the code is OK but no response model came back; this is
                            // reported to the presenter as a server error carrying the body's
                            // message.
                            LoggerUtil.loggerErrorResponse(
                                "getWANStaticIPVAll", responseHolder.getResponseData()!!
                                    .getResRespMessage().toString()
                            )
                            if (getPresenter() != null) {
                                getPresenter().showErrorResponse(
                                    responseHolder.getResponseData()?.getResRespMessage().toString(),
                                    apiType,
                                    "SERVER_ERROR"
                                )
                            }
                        }
                    } else if (responseHolder.getErrorData() != null) {
                        // The error description is converted to a string once and reused for both
                        // the log entry and the presenter message.
                        val errorThrowable = responseHolder.getErrorData()!!
                            .getDescription().toString()
                        LoggerUtil.loggerErrorResponse("getWANStaticIPVAll", errorThrowable)
                        // Only a timeout is classed as "SERVER_ERROR". Because case is ignored,
                        // descriptions such as "Timeout" or "TIMEOUT" match, while any other
                        // description is sent with an empty category string.
                        if (getPresenter() != null) {
                            // Notifying presenter that error occurred due to Timeout
                            if (errorThrowable.equals("timeout", ignoreCase = true)) {
                                getPresenter().showErrorResponse(
                                    errorThrowable, apiType,
                                    "SERVER_ERROR"
                                )
                            } else getPresenter().showErrorResponse(
                                errorThrowable, apiType, ""
                            )
                        }
                    } else {
                        // Catch-all for a missing body, or a non-OK code with no error data. When
                        // the body is null, the ?. call yields null and Kotlin's toString on it
                        // produces the text "null", which is what gets logged and passed to the
                        // presenter.
                        LoggerUtil.loggerErrorResponse(
                            "getWANStaticIPVAll", responseHolder.getResponseData()
                                ?.getResRespMessage().toString()
                        )
                        if (getPresenter() != null) {
                            getPresenter().showErrorResponse(
                                responseHolder.getResponseData()?.getResRespMessage().toString(),
                                apiType,
                                "SERVER_ERROR"
                            )
                        }
                    }
                }
            }
        // Of the five DMKBaseLayer calls here, only this one takes the key argument. The result
        // does not come back as a return value; it arrives later through the completion built
        // above.
        DMKBaseLayer.getWANStaticIPInfo(
            UserDetailsUtils.constructUserDetailRequest(userName, password),
            token,
            key, completion
        )
    }

    //Set WAN Static IP configuration
    fun setWANStaticIPV(
        wanRequest: WANRequest,
        userName: String,
        password: String,
        token: String,
        apiType: String

    ) {
        LoggerUtil.loggerRequest(
            "setWANStaticIPV",
            "userName $userName password-****"
        )
        // The outgoing WANRequest is serialized with Gson and logged under the apiType tag before
        // the call is made, so the exact settings sent can be compared with what the device
        // returns.
        LoggerUtil.loggerResponse(apiType, Gson().toJson(wanRequest))
        val completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> =
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                // Follows the same decision order as the read callback: custom logger output
                // first, then the OK-code success check, then error data, then the catch-all.
                override fun onCompletion(responseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if (responseHolder.getLogger() != null) {
                        LoggerUtil.loggerCustomResponse(apiType, responseHolder.getLogger()!!)
                    }
                    if (responseHolder.getResponseData() != null && responseHolder.getResponseData()!!.getCode() == Const.OK_RESPONSE) {
                        if (responseHolder.getResponseData()?.getRespModel() != null) {
                            val responseModel: ResponseHolder<*> = responseHolder.getResponseData()!!
                                .getRespModel() as ResponseHolder<*>
                            // Same precondition as the read: the payload must be a ResponseHolder
                            // holding a WANResponse, otherwise the cast throws.
                            val wanResponse: WANResponse =
                                responseModel.getResponse() as WANResponse
                            wanResponse.status
                            // The whole WANResponse is logged here, whereas the read logs only its
                            // IP configuration model.
                            LoggerUtil.loggerResponse("setWANStaticIPV", wanResponse.toString())
                            if (getPresenter() != null) {
                                // "SET" marks this as the result of a write, so the presenter can
                                // handle it differently from the "GET" read that delivers the same
                                // type.
                                getPresenter().showResponse(wanResponse, "SET")
                            }
                        } else {
                            LoggerUtil.loggerErrorResponse(
                                "setWANStaticIPV", responseHolder.getResponseData()!!
                                    .getResRespMessage().toString()
                            )
                            if (getPresenter() != null) {
                                getPresenter().showErrorResponse(
                                    responseHolder.getResponseData()?.getResRespMessage().toString(),
                                    apiType,
                                    "SERVER_ERROR"
                                )
                            }
                        }
                    } else if (responseHolder.getErrorData() != null) {
                        val errorThrowable = responseHolder.getErrorData()!!
                            .getDescription().toString()
                        LoggerUtil.loggerErrorResponse(
                            "setWANStaticIPV", responseHolder.getErrorData()!!
                                .getDescription().toString()
                        )
                        // Same timeout rule as the read: a case-insensitive match on "timeout"
                        // gives "SERVER_ERROR", and any other description gives an empty category.
                        if (getPresenter() != null) {
                            // Notifying presenter that error occurred due to Timeout
                            if (errorThrowable.equals("timeout", ignoreCase = true)) {
                                getPresenter().showErrorResponse(
                                    errorThrowable, apiType,
                                    "SERVER_ERROR"
                                )
                            } else getPresenter().showErrorResponse(
                                errorThrowable, apiType, ""
                            )
                        }
                    } else {
                        // A null body ends up as the text "null" in both the log and the presenter
                        // message, as in the read method.
                        LoggerUtil.loggerErrorResponse(
                            "setWANStaticIPV", responseHolder.getResponseData()
                                ?.getResRespMessage().toString()
                        )
                        if (getPresenter() != null) {
                            getPresenter().showErrorResponse(
                                responseHolder.getResponseData()?.getResRespMessage().toString(),
                                apiType,
                                "SERVER_ERROR"
                            )
                        }
                    }
                }
            }
        // Argument order is request first, then the user detail request and the token; unlike
        // getWANStaticIPInfo, no key is passed.
        DMKBaseLayer.setWANStaticIPInfo(wanRequest,
                                        UserDetailsUtils.constructUserDetailRequest(userName, password),
                                        token, completion)
    }

    //Get network DNS configuration
    fun getNetworkDNSAll(
        userName: String,
        password: String,
        token: String,
        apiType: String
    ) {
        // Takes no key parameter, since getNetworkDNSInfo below is called without one.
        LoggerUtil.loggerRequest("getNetworkDNSAll", "userName $userName password-****")
        val completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> =
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(responseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if (responseHolder.getLogger() != null) {
                        LoggerUtil.loggerCustomResponse(apiType, responseHolder.getLogger()!!)
                    }
                    if (responseHolder.getResponseData() != null && responseHolder.getResponseData()!!.getCode() == Const.OK_RESPONSE) {
                        if (responseHolder.getResponseData()?.getRespModel() != null) {
                            val responseModel: ResponseHolder<*> = responseHolder.getResponseData()!!
                                .getRespModel() as ResponseHolder<*>
                            // The payload must be a ResponseHolder wrapping a NetworkDNSResponse;
                            // any other type makes the cast throw ClassCastException.
                            val networkDNS: NetworkDNSResponse =
                                responseModel.getResponse() as NetworkDNSResponse
                            // networkdns is nullable and is used only for the log line below,
                            // where string concatenation writes a null value as "null".
                            val dnsConfig: NetworkDNSModel? = networkDNS.networkdns
                            if (getPresenter() != null) {
                                // The presenter receives the whole NetworkDNSResponse rather than
                                // the nested model, and it is notified before the success log line
                                // is written.
                                getPresenter().showResponse(networkDNS, "GET")
                            }
                            LoggerUtil.loggerResponse(
                                "getNetworkDNSAll",
                                networkDNS.status.toString() + " " + dnsConfig
                            )
                        } else {
                            // OK code but no response model: logged, then reported as a server
                            // error with the body's message.
                            LoggerUtil.loggerErrorResponse(
                                "getNetworkDNSAll", responseHolder.getResponseData()!!
                                    .getResRespMessage().toString()
                            )
                            if (getPresenter() != null) {
                                getPresenter().showErrorResponse(
                                    responseHolder.getResponseData()?.getResRespMessage().toString(),
                                    apiType,
                                    "SERVER_ERROR"
                                )
                            }
                        }
                    } else if (responseHolder.getErrorData() != null) {
                        val errorThrowable = responseHolder.getErrorData()!!
                            .getDescription().toString()
                        // Timeout descriptions, compared without regard to case, are reported as
                        // "SERVER_ERROR"; all others go out with an empty category.
                        if (getPresenter() != null) {
                            // Notifying presenter that error occurred due to Timeout
                            if (errorThrowable.equals("timeout", ignoreCase = true)) {
                                getPresenter().showErrorResponse(
                                    errorThrowable, apiType,
                                    "SERVER_ERROR"
                                )
                            } else {
                                getPresenter().showErrorResponse(errorThrowable, apiType, "")
                            }
                        }
                        // In this method the error is logged after the presenter has been
                        // notified, the reverse of the order used by the other callbacks.
                        LoggerUtil.loggerErrorResponse("getNetworkDNSAll", errorThrowable)
                    } else {
                        // Catch-all for a null body or a non-OK code without error data; a null
                        // body gives the message text "null".
                        LoggerUtil.loggerErrorResponse(
                            "getNetworkDNSAll", responseHolder.getResponseData()
                                ?.getResRespMessage().toString()
                        )
                        if (getPresenter() != null) {
                            getPresenter().showErrorResponse(
                                responseHolder.getResponseData()?.getResRespMessage().toString(),
                                apiType,
                                "SERVER_ERROR"
                            )
                        }
                    }
                }
            }

        // Only the user detail request, the token and the completion are passed; no key is sent.
        DMKBaseLayer.getNetworkDNSInfo(
            UserDetailsUtils.constructUserDetailRequest(userName, password),
            token,
            completion
        )
    }

    //Set network DNS configuration
    fun setNetworkDNS(
        userName: String,
        password: String,
        token: String,
        networkDNSModel: NetworkDNSRequest,
        apiType: String
    ) {
        // Only the credentials line is logged for this write; unlike setWANStaticIPV, the
        // NetworkDNSRequest body is not serialized into the log.
        LoggerUtil.loggerRequest("setNetworkDNS", "userName $userName password-****")
        val completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> =
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(responseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if (responseHolder.getLogger() != null) {
                        LoggerUtil.loggerCustomResponse(apiType, responseHolder.getLogger()!!)
                    }
                    if (responseHolder.getResponseData() != null && responseHolder.getResponseData()!!.getCode() == Const.OK_RESPONSE) {
                        if (responseHolder.getResponseData()?.getRespModel() != null) {
                            val responseModel: ResponseHolder<*> = responseHolder.getResponseData()!!
                                .getRespModel() as ResponseHolder<*>
                            // Same cast precondition as the DNS read: the payload must wrap a
                            // NetworkDNSResponse.
                            val networkDNS: NetworkDNSResponse =
                                responseModel.getResponse() as NetworkDNSResponse
                            // The status and the full response text are logged together, so the
                            // log shows what the device reported after the write.
                            LoggerUtil.loggerResponse(
                                "setNetworkDNS",
                                "Status :-" + " " + networkDNS.status + " " + "RESPONSE:-" + networkDNS.toString()
                            )
                            if (getPresenter() != null) {
                                // "SET" separates this write result from the "GET" read, which
                                // delivers the same NetworkDNSResponse type.
                                getPresenter().showResponse(networkDNS, "SET")
                            }
                        } else {
                            LoggerUtil.loggerErrorResponse(
                                "setNetworkDNS", responseHolder.getResponseData()!!
                                    .getResRespMessage().toString()
                            )
                            if (getPresenter() != null) {
                                getPresenter().showErrorResponse(
                                    responseHolder.getResponseData()?.getResRespMessage().toString(),
                                    apiType,
                                    "SERVER_ERROR"
                                )
                            }
                        }
                    } else if (responseHolder.getErrorData() != null) {
                        // The description is converted once and reused for the log entry and the
                        // timeout check below.
                        val errorThrowable = responseHolder.getErrorData()!!
                            .getDescription().toString()
                        LoggerUtil.loggerErrorResponse("setNetworkDNS", errorThrowable)
                        if (getPresenter() != null) {
                            // Notifying presenter that error occurred due to Timeout
                            if (errorThrowable.equals("timeout", ignoreCase = true)) {
                                getPresenter().showErrorResponse(
                                    errorThrowable, apiType,
                                    "SERVER_ERROR"
                                )
                            } else {
                                getPresenter().showErrorResponse(errorThrowable, apiType, "")
                            }
                        }
                    } else {
                        // Catch-all branch; a null body makes the reported message the text
                        // "null".
                        LoggerUtil.loggerErrorResponse(
                            "setNetworkDNS", responseHolder.getResponseData()
                                ?.getResRespMessage().toString()
                        )
                        if (getPresenter() != null) {
                            getPresenter().showErrorResponse(
                                responseHolder.getResponseData()?.getResRespMessage().toString(),
                                apiType,
                                "SERVER_ERROR"
                            )
                        }
                    }
                }
            }
        // Argument order here is user detail request, token, then the DNS request, which differs
        // from setWANStaticIPInfo, where the request comes first.
        DMKBaseLayer.setNetworkDNSInfo(
            UserDetailsUtils.constructUserDetailRequest(
                userName, password
            ), token, networkDNSModel,
            completion
        )
    }

    /**
     * API call to set Device Reset
     */
    fun setDeviceReset(
        userName: String,
        password: String,
        token: String,
        deviceResetRequestModel: DeviceResetRequestModel,
        apiTag: String,
    ) {
        // apiTag labels every log line in this method, taking the place of the fixed method names
        // the other methods use.
        LoggerUtil.loggerRequest(apiTag, "userName $userName password-****")
        // The reset request is serialized with Gson and logged before the call, as setWANStaticIPV
        // does with its request.
        LoggerUtil.loggerResponse(apiTag, Gson().toJson(deviceResetRequestModel))
        val completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> =
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(responseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if (responseHolder.getLogger() != null) {
                        LoggerUtil.loggerCustomResponse(apiTag, responseHolder.getLogger()!!)
                    }
                    if (responseHolder.getResponseData() != null && responseHolder.getResponseData()!!.getCode() == Const.OK_RESPONSE) {
                        // Unlike the other callbacks, the response model is neither unwrapped nor
                        // cast. Whatever getRespModel() returns is logged and passed to
                        // showResponse as is, tagged "SET", so the presenter has to handle that
                        // raw type.
                        if (null != responseHolder.getResponseData()?.getRespModel()) {
                            LoggerUtil.loggerRequest(
                                apiTag,
                                responseHolder.getResponseData()?.getRespModel().toString()
                            )
                            if (getPresenter() != null) {
                                getPresenter().showResponse(
                                    responseHolder.getResponseData()!!
                                        .getRespModel(), "SET"
                                )
                            }
                        } else {
                            // With an OK code but no model, the whole response holder's toString
                            // is logged instead of only its message.
                            LoggerUtil.loggerErrorResponse(apiTag, responseHolder.toString())
                            if (getPresenter() != null) {
                                getPresenter().showErrorResponse(
                                    responseHolder.getResponseData()?.getResRespMessage()
                                        .toString(), apiTag,
                                    "SERVER_ERROR"
                                )
                            }
                        }
                    } else if (responseHolder.getErrorData() != null) {
                        val errorThrowable = responseHolder.getErrorData()!!
                            .getDescription().toString()
                        // The error description is written through loggerRequest here, whereas the
                        // other callbacks use loggerErrorResponse.
                        LoggerUtil.loggerRequest(apiTag, errorThrowable)
                        // Same timeout rule as elsewhere: a case-insensitive "timeout" is reported
                        // as "SERVER_ERROR", and anything else with an empty category.
                        if (getPresenter() != null) {
                            // Notifying presenter that error occurred due to Timeout
                            if (errorThrowable.equals("timeout", ignoreCase = true)) {
                                getPresenter().showErrorResponse(
                                    errorThrowable, apiTag,
                                    "SERVER_ERROR"
                                )
                            } else {
                                getPresenter().showErrorResponse(
                                    errorThrowable,
                                    apiTag,
                                    ""
                                )
                            }
                        }
                    } else {
                        // Catch-all for a missing body or a non-OK code without error data; a null
                        // body produces the text "null".
                        LoggerUtil.loggerErrorResponse(
                            apiTag, responseHolder.getResponseData()?.getResRespMessage()
                                .toString()
                        )
                        if (getPresenter() != null) {
                            getPresenter().showErrorResponse(
                                responseHolder.getResponseData()?.getResRespMessage().toString(),
                                apiTag,
                                "SERVER_ERROR"
                            )
                        }
                    }
                }
            }
        // Credentials, token and reset request are sent together, and the outcome reaches the
        // presenter only through the completion above.
        DMKBaseLayer.setDeviceReset(
            UserDetailsUtils.constructUserDetailRequest(userName, password),
            token,
            deviceResetRequestModel,
            completion
        )
    }

}
