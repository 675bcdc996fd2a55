/*
 * Reads and writes QoS settings, per-device QoS settings and the host list through DMKBaseLayer on
 * behalf of the presenter supplied by BaseModel. Each public method logs the request, builds user
 * details from the user name and password, and hands DMKBaseLayer a completion callback together
 * with the token. Each callback sorts the outcome into one of three paths: success (OK code with a
 * response model), a server-side failure (OK code without a model, or a non-OK code with no error
 * data), or an error-data failure. It then reports the outcome to the presenter through
 * showResponse or showErrorResponse. Read calls take their model from ResponseHolder.response and
 * write calls take it from ResponseHolder.data. Results reach the UI only while a presenter is
 * attached; otherwise they are only logged.
 */
package com.calbevel.sbc.mvp.model.netwoksetting.advance.devicepriority

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.request.DeviceQosAllRequestModel
import com.android.dmkmodule.models.request.QOSAllRequestModel
import com.android.dmkmodule.models.response.DeviceQOSAllResponse
import com.android.dmkmodule.models.response.HostsResponseModel
import com.android.dmkmodule.models.response.QOSAllResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.Const
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.networksetting.advance.devicepriority.DevicePriorityPresenter
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.google.gson.Gson
import javax.inject.Inject

/**
 * Holds no state of its own; all five methods share the presenter obtained from BaseModel through
 * getPresenter, and each call is independent of the others, so they need no particular order.
 */
class DevicePriorityModel @Inject constructor() : BaseModel<DevicePriorityPresenter>() {
    /**
     * Fetches the QoS settings and passes the key straight to DMKBaseLayer. On success the
     * presenter receives a QOSAllResponse tagged "GET". On failure apiTag is both the log tag and
     * the second argument to showErrorResponse.
     */
    fun getQOSAll(
        userName: String,
        password: String,
        token: String,
        key: String,
        apiTag: String
    ) {
        // Only the user name is logged; the password goes only into the user-detail request.
        LoggerUtil.loggerRequest(apiTag, "userName $userName")
        // The callback below runs once per call; every branch ends in at most one presenter call,
        // so the presenter sees a single outcome per request.
        DMKBaseLayer.getQOSAllInfo(UserDetailsUtils.constructUserDetailRequest(userName, password), token, key,
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    // The null check comes first in the same condition, so && short-circuits
                    // before the !! is evaluated when responseData is null.
                    if (response.responseData != null && response.responseData!!.code == Const.OK_RESPONSE) {
                        // An OK code with no respModel is not treated as success; it falls to the
                        // server-error report below.
                        if (response.responseData?.respModel != null) {
                            // respModel must be a ResponseHolder whose response is a
                            // QOSAllResponse; any other runtime type makes the cast throw
                            // ClassCastException inside the callback.
                            val responseModel =
                                (response.responseData?.respModel as ResponseHolder<*>).response as QOSAllResponse
                            LoggerUtil.loggerResponse(apiTag, responseModel.toString())
                            // With no attached presenter the result is logged and then dropped.
                            if (getPresenter() != null) {
                                getPresenter().showResponse(responseModel, "GET");
                            }
                        } else {
                            // resRespMessage is read through a nullable chain, and Kotlin's
                            // toString on null yields the text "null", so the presenter never
                            // receives a null message.
                            LoggerUtil.loggerErrorResponse(apiTag, response.responseData?.resRespMessage.toString())
                            if (getPresenter() != null) {
                                getPresenter().showErrorResponse(
                                    response.responseData?.resRespMessage.toString(),
                                    apiTag,
                                    "SERVER_ERROR"
                                )
                            }
                        }
                    } else {
                        // Reached when responseData is null or its code differs from
                        // Const.OK_RESPONSE; errorData, when present, takes priority over
                        // responseData's message.
                        if (response.errorData != null) {
                            // A null description becomes the string "null" rather than null.
                            val errorMessage = response.errorData?.description.toString()
                            LoggerUtil.loggerErrorResponse(
                                apiTag,
                                errorMessage
                            )
                            if (getPresenter() != null) {
                                // The match ignores case. For example, "Timeout" or "TIMEOUT" is
                                // reported with "SERVER_ERROR", while "connection refused" skips
                                // this block and is reported with an empty third argument.
                                if (errorMessage.equals("timeout", true)) {
                                    getPresenter().showErrorResponse(
                                        errorMessage,
                                        apiTag,
                                        "SERVER_ERROR"
                                    )
                                    // Leaving onCompletion here keeps the generic error call below
                                    // from firing a second time for the same timeout.
                                    return
                                }
                                getPresenter().showErrorResponse(errorMessage, apiTag, "")
                            }
                        } else {
                            // If responseData exists with a non-OK code, its message is reported.
                            // If both responseData and errorData are null, the message becomes
                            // "null", still flagged "SERVER_ERROR".
                            LoggerUtil.loggerErrorResponse(apiTag, response.responseData?.resRespMessage.toString())
                            if (getPresenter() != null) {
                                getPresenter().showErrorResponse(
                                    response.responseData?.resRespMessage.toString(),
                                    apiTag,
                                    "SERVER_ERROR"
                                )
                            }
                        }
                    }
                }
            })
    }

    /**
     * Sends the given QoS request model with user details and token, with no key argument. On
     * success it reports a QOSAllResponse tagged "SET". Its error handling mirrors getQOSAll.
     */
    fun setQOSAll(
        userName: String,
        password: String,
        token: String,
        qosAllRequestModel: QOSAllRequestModel,
        apiTag: String
    ) {
        LoggerUtil.loggerRequest(apiTag, "userName $userName")
        // The request body is serialized to JSON with Gson and written through loggerResponse, not
        // loggerRequest, under apiTag.
        LoggerUtil.loggerResponse(apiTag, Gson().toJson(qosAllRequestModel))
        DMKBaseLayer.setQOSAllInfo(qosAllRequestModel,
            UserDetailsUtils.constructUserDetailRequest(userName, password), token,
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if (response.responseData != null && response.responseData!!.code == Const.OK_RESPONSE) {
                        if (response.responseData?.respModel != null) {
                            // Write responses carry their model in ResponseHolder.data, not in
                            // response as the read calls do; reading the wrong field would fail
                            // the cast or the null expectations.
                            val responseModel =
                                (response.responseData?.respModel as ResponseHolder<*>).data as QOSAllResponse
                            LoggerUtil.loggerResponse(apiTag, responseModel.toString())
                            if (getPresenter() != null) {
                                getPresenter().showResponse(responseModel, "SET");
                            }
                        } else {

                            LoggerUtil.loggerErrorResponse(apiTag, response.responseData?.resRespMessage.toString())
                            if (getPresenter() != null) {
                                getPresenter().showErrorResponse(
                                    response.responseData?.resRespMessage.toString(),
                                    apiTag,
                                    "SERVER_ERROR"
                                )
                            }

                        }
                    } else {
                        if (response.errorData != null) {
                            val errorMessage = response.errorData?.description.toString()
                            // This log line uses the fixed tag "setQosAll", while the presenter
                            // call below still receives apiTag.
                            LoggerUtil.loggerErrorResponse(
                                "setQosAll",
                                errorMessage
                            )
                            if (getPresenter() != null) {
                                // The same case-insensitive timeout split applies: a timeout is
                                // reported with "SERVER_ERROR", and any other description with an
                                // empty third argument.
                                if (errorMessage.equals("timeout", true)) {
                                    getPresenter().showErrorResponse(
                                        errorMessage,
                                        apiTag,
                                        "SERVER_ERROR"
                                    )
                                    return
                                }
                                getPresenter().showErrorResponse(errorMessage, apiTag, "")
                            }
                        } else {
                            LoggerUtil.loggerErrorResponse(apiTag, response.responseData?.resRespMessage.toString())
                            if (getPresenter() != null) {
                                getPresenter().showErrorResponse(
                                    response.responseData?.resRespMessage.toString(),
                                    apiTag,
                                    "SERVER_ERROR"
                                )
                            }
                        }
                    }
                }
            })
    }

    /**
     * Fetches the per-device QoS settings with the key, casts ResponseHolder.response to
     * DeviceQOSAllResponse, and reports it tagged "GET".
     */
    fun getDeviceQOSAll(
        userName: String,
        password: String,
        token: String,
        key: String,
        apiTag: String
    ) {
        LoggerUtil.loggerRequest(apiTag, "userName $userName")
        DMKBaseLayer.getDeviceQOSAllInfo(UserDetailsUtils.constructUserDetailRequest(userName, password), token, key,
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if (response.responseData != null && response.responseData!!.code == Const.OK_RESPONSE) {
                        if (response.responseData?.respModel != null) {
                            val responseModel =
                                (response.responseData?.respModel as ResponseHolder<*>).response as DeviceQOSAllResponse
                            // The log line joins the response's own text with its nested
                            // qosAllModel. When that model is null, the safe call yields null and
                            // string concatenation appends the text "null".
                            LoggerUtil.loggerResponse(
                                apiTag,
                                responseModel.toString() + responseModel.qosAllModel?.toString()
                            )
                            if (getPresenter() != null) {
                                getPresenter().showResponse(responseModel, "GET");
                            }
                        } else {
                            LoggerUtil.loggerErrorResponse(apiTag, response.responseData?.resRespMessage.toString())
                            if (getPresenter() != null) {
                                getPresenter().showErrorResponse(
                                    response.responseData?.resRespMessage.toString(),
                                    apiTag,
                                    "SERVER_ERROR"
                                )
                            }

                        }
                    } else {
                        if (response.errorData != null) {
                            val errorMessage = response.errorData?.description.toString()
                            // The error log tag is the fixed string "getDeviceQOSAll", while
                            // presenter reports use apiTag.
                            LoggerUtil.loggerErrorResponse(
                                "getDeviceQOSAll",
                                errorMessage
                            )
                            if (getPresenter() != null) {
                                // A timeout description in any letter case returns early with
                                // "SERVER_ERROR"; any other description falls through to the
                                // empty-tag report.
                                if (errorMessage.equals("timeout", true)) {
                                    getPresenter().showErrorResponse(
                                        errorMessage,
                                        apiTag,
                                        "SERVER_ERROR"
                                    )
                                    return
                                }
                                getPresenter().showErrorResponse(errorMessage, apiTag, "")
                            }
                        } else {
                            // A non-OK or missing responseData without errorData is reported as
                            // "SERVER_ERROR" with whatever message responseData carries, or
                            // "null".
                            LoggerUtil.loggerErrorResponse(apiTag, response.responseData?.resRespMessage.toString())
                            if (getPresenter() != null) {
                                getPresenter().showErrorResponse(
                                    response.responseData?.resRespMessage.toString(),
                                    apiTag,
                                    "SERVER_ERROR"
                                )
                            }
                        }
                    }

                }
            })
    }

    /**
     * Sends the per-device QoS request model and, on success, reports the DeviceQOSAllResponse
     * read from ResponseHolder.data, tagged "SET".
     */
    fun setDeviceQOSAll(
        userName: String,
        password: String,
        token: String,
        deviceQosAllRequestModel: DeviceQosAllRequestModel,
        apiTag: String
    ) {
        LoggerUtil.loggerRequest(apiTag, "userName $userName")
        // Logs the outgoing request body as JSON under apiTag through loggerResponse.
        LoggerUtil.loggerResponse(apiTag, Gson().toJson(deviceQosAllRequestModel))
        DMKBaseLayer.setDeviceQOSAllInfo(deviceQosAllRequestModel,
            UserDetailsUtils.constructUserDetailRequest(userName, password), token,
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if (response.responseData != null && response.responseData!!.code == Const.OK_RESPONSE) {
                        if (response.responseData?.respModel != null) {
                            // The model comes from data, as in setQOSAll, and must be a
                            // DeviceQOSAllResponse or the cast throws.
                            val responseModel =
                                (response.responseData?.respModel as ResponseHolder<*>).data as DeviceQOSAllResponse
                            LoggerUtil.loggerResponse(apiTag, responseModel.toString())
                            if (getPresenter() != null) {
                                getPresenter().showResponse(responseModel, "SET");
                            }
                        } else {

                            LoggerUtil.loggerErrorResponse(apiTag, response.responseData?.resRespMessage.toString())
                            if (getPresenter() != null) {
                                getPresenter().showErrorResponse(
                                    response.responseData?.resRespMessage.toString(),
                                    apiTag,
                                    "SERVER_ERROR"
                                )
                            }
                        }
                    } else {
                        if (response.errorData != null) {
                            val errorMessage = response.errorData?.description.toString()
                            // The error log uses the fixed tag "setDeviceQosAll"; the presenter
                            // still gets apiTag.
                            LoggerUtil.loggerErrorResponse(
                                "setDeviceQosAll",
                                errorMessage
                            )
                            if (getPresenter() != null) {
                                // The timeout case is matched ignoring letter case and returns
                                // after one "SERVER_ERROR" report, so the empty-tag call below is
                                // skipped.
                                if (errorMessage.equals("timeout", true)) {
                                    getPresenter().showErrorResponse(
                                        errorMessage,
                                        apiTag,
                                        "SERVER_ERROR"
                                    )
                                    return
                                }
                                getPresenter().showErrorResponse(errorMessage, apiTag, "")
                            }
                        } else {
                            LoggerUtil.loggerErrorResponse(apiTag, response.responseData?.resRespMessage.toString())
                            if (getPresenter() != null) {
                                getPresenter().showErrorResponse(
                                    response.responseData?.resRespMessage.toString(),
                                    apiTag,
                                    "SERVER_ERROR"
                                )
                            }
                        }
                    }
                }
            })
    }

    /**
     * Fetches the host list with only user details and token; no key is passed. Every log and
     * presenter error call in the callback uses apiType, not apiTag.
     */
    fun getAllHosts(
        userName: String,
        password: String,
        token: String,
        apiType: String,
        apiTag: String
    ) {
        // The request log uses the fixed tag "getAllHosts", not either parameter.
        LoggerUtil.loggerRequest("getAllHosts", "userName $userName")
        DMKBaseLayer.getHostsInfo(UserDetailsUtils.constructUserDetailRequest(userName, password), token,
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    // The same success test as the other calls applies: non-null responseData and
                    // a code equal to Const.OK_RESPONSE.
                    if (response.responseData != null && response.responseData!!.code == Const.OK_RESPONSE) {
                        if (response.responseData?.respModel != null) {
                            // The host list is read from ResponseHolder.response and must be a
                            // HostsResponseModel.
                            val responseModel =
                                (response.responseData?.respModel as ResponseHolder<*>).response as HostsResponseModel
                            // Appends hostsList to the model's text; a null list is appended as
                            // "null".
                            LoggerUtil.loggerResponse(
                                apiType,
                                responseModel.toString() + responseModel.hostsList
                            )
                            if (getPresenter() != null) {
                                getPresenter().showResponse(responseModel, "SET");
                            }
                        } else {
                            LoggerUtil.loggerErrorResponse(apiType, response.responseData?.resRespMessage.toString())
                            if (getPresenter() != null) {
                                getPresenter().showErrorResponse(
                                    response.responseData?.resRespMessage.toString(),
                                    apiType,
                                    "SERVER_ERROR"
                                )
                            }
                        }
                    } else {
                        // When errorData exists, its description drives both the log and the
                        // presenter report.
                        if (response.errorData != null) {
                            val errorMessage = response.errorData?.description.toString()
                            LoggerUtil.loggerErrorResponse(
                                apiType,
                                errorMessage
                            )
                            if (getPresenter() != null) {
                                // A case-insensitive timeout match is reported with "SERVER_ERROR"
                                // and returns, while other descriptions go to the presenter with
                                // an empty third argument.
                                if (errorMessage.equals("timeout", true)) {
                                    getPresenter().showErrorResponse(
                                        errorMessage,
                                        apiType,
                                        "SERVER_ERROR"
                                    )
                                    return
                                }
                                getPresenter().showErrorResponse(errorMessage, apiType, "")
                            }
                        } else {
                            LoggerUtil.loggerErrorResponse(
                                "getLANReservation",
                                response.responseData?.resRespMessage.toString()
                            )
                            // When neither success data nor errorData exists, the presenter gets
                            // responseData's message, or "null", with apiType and "SERVER_ERROR".
                            if (getPresenter() != null) {
                                getPresenter().showErrorResponse(
                                    response.responseData?.resRespMessage.toString(),
                                    apiType,
                                    "SERVER_ERROR"
                                )
                            }
                        }
                    }

                }
            })
    }
}
