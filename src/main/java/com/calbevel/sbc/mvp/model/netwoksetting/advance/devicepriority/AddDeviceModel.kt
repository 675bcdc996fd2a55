/*
 * Wraps four remote calls for the device priority screen: reading and writing the QoS-all
 * settings, reading the host list and reading the network map. Each call builds a user-detail
 * request from the username and password, sends it through DMKBaseLayer, and hands the result to
 * the presenter from an anonymous completion callback. The presenter is reached through
 * showResponse, showMap, showErrorResponse or getLCARATLogin. The model also listens to its own
 * FingService and forwards hit-count and Fing-info updates to the presenter. It tracks whether a
 * Fing request has finished, which gates the Fing database update after a host fetch, and
 * onCleared detaches it from the service.
 */
package com.calbevel.sbc.mvp.model.netwoksetting.advance.devicepriority

import com.android.cloudmodule.fing.requests.Device
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.request.DeviceQosAllRequestModel
import com.android.dmkmodule.models.response.DeviceQOSAllResponse
import com.android.dmkmodule.models.response.HostsResponseModel
import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.android.dmkmodule.models.response.NetworkResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.Const
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.networksetting.advance.devicepriority.AddDevicePresenter
import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB
import com.calbevel.sbc.services.fing.FingService
import com.calbevel.sbc.services.fing.IFingNotification
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.google.gson.Gson

import javax.inject.Inject

class AddDeviceModel @Inject constructor() : BaseModel<AddDevicePresenter>(), IFingNotification {
    /**
     * Tracks whether the last Fing request has finished. It starts true so the first successful
     * host fetch can start a Fing update, and only onFingCompletedNotification changes it.
     */
    private var mISFingRequestCompleted = true
    /**
     * Each model owns its own FingService instance, so only this model's listener registration is
     * involved.
     */
    private var mFingService: FingService = FingService()

    init {
        // Registering in init means Fing notifications can reach this model from construction on,
        // even before any request is made.
        mFingService.setListener(this)
    }

    /**
     * Reads the current QoS-all settings. The presenter receives a DeviceQOSAllResponse tagged
     * "GET" so it can tell this result apart from the write result.
     */
    fun getDeviceQOSAll(
        userName: String,
        password: String,
        token: String,
        key: String,
        apiTag: String
    ) {
        // Only the username is logged in clear; the password is replaced by a fixed mask.
        LoggerUtil.loggerRequest(apiTag, "userName $userName password-****")
        val mHttpResponse = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                // An OK response without a model is reported as a server error, not via the error data
                val isOkResponse = (response.getResponseData() != null) && (response.getResponseData() as DMKSuccessResponse).code == Const.OK_RESPONSE
                // In Success
                if (isOkResponse && (response.getResponseData()?.getRespModel() != null)) {
                    val model = response.getResponseData()?.getRespModel() as ResponseHolder<*>
                    // The GET payload is read from the holder's response field, whereas
                    // setDeviceQOSAll reads the data field.
                    val respModel = model.response
                    val responseModel =
                        respModel as DeviceQOSAllResponse
                    LoggerUtil.loggerResponse(
                        apiTag,
                        responseModel.toString() + "" + responseModel.qosAllModel
                    )
                    if (presenter != null) {
                        presenter.showResponse(responseModel, "GET")
                    }
                } else if (!isOkResponse && response?.getErrorData() != null) {
                    // A description of "timeout", in any letter case, is reported with the
                    // "SERVER_ERROR" type. Any other description is reported with an empty type.
                    val errMessage = response.getErrorData()?.description.toString()
                    LoggerUtil.loggerErrorResponse("getDeviceQOSAll", errMessage)
                    if (presenter != null) {
                        if (errMessage != null && "timeout".equals(errMessage, true)) {
                            presenter.showErrorResponse(
                                errMessage,
                                apiTag,
                                "SERVER_ERROR"
                            )

                        } else {
                            presenter.showErrorResponse(errMessage, apiTag, "")
                        }
                    }
                } else {
                    // Reached when the code is OK but no model arrived, or when there is neither a
                    // success model nor error data. With no response data at all, the safe call
                    // and toString yield the text "null" as the message.
                    LoggerUtil.loggerErrorResponse(apiTag, response?.getResponseData()?.resRespMessage.toString())
                    if (presenter != null) {
                        presenter.showErrorResponse(
                            response?.getResponseData()?.resRespMessage.toString(),
                            apiTag,
                            "SERVER_ERROR"
                        )
                    }
                }
            }
        }
        val mUserRequest = UserDetailsUtils.constructUserDetailRequest(userName, password)
        // The key argument is passed only to this call; the other requests send just the user
        // request and the token.
        DMKBaseLayer.getDeviceQOSAllInfo(mUserRequest, token, key, mHttpResponse)
    }

    /**
     * Writes the QoS-all settings from deviceQosAllRequestModel and reports the returned
     * DeviceQOSAllResponse to the presenter tagged "SET". Its error handling matches
     * getDeviceQOSAll.
     */
    fun setDeviceQOSAll(
        userName: String,
        password: String,
        token: String,
        deviceQosAllRequestModel: DeviceQosAllRequestModel,
        apiTag: String,
    ) {
        LoggerUtil.loggerRequest(apiTag, "userName $userName password-****")
        // The whole request model is serialised with Gson into the response log before it is sent.
        LoggerUtil.loggerResponse(apiTag, Gson().toJson(deviceQosAllRequestModel))
        val mHttpResponse = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                // An OK response without a model is reported as a server error, not via the error data
                val isOkResponse = (response.getResponseData() != null) && (response.getResponseData() as DMKSuccessResponse).code == Const.OK_RESPONSE
                // In Success
                if (isOkResponse && (response.getResponseData()?.getRespModel() != null)) {
                    val model = response.getResponseData()?.getRespModel() as ResponseHolder<*>
                    // Unlike the GET path, the written settings come back in the holder's data
                    // field. The cast below throws if that field holds another type.
                    val respModel = model.data
                    val responseModel =
                        respModel as DeviceQOSAllResponse
                    LoggerUtil.loggerResponse(
                        apiTag,
                        responseModel.toString()
                    )
                    if (presenter != null) {
                        presenter.showResponse(responseModel, "SET")
                    }
                } else if (!isOkResponse && response?.getErrorData() != null) {
                    val errMessage = response.getErrorData()?.description.toString()
                    LoggerUtil.loggerErrorResponse("setDeviceQosAll", errMessage)
                    if (presenter != null) {
                        if (errMessage != null && "timeout".equals(errMessage, true)) {
                            presenter.showErrorResponse(
                                errMessage,
                                apiTag,
                                "SERVER_ERROR"
                            )
                        } else {
                            presenter.showErrorResponse(errMessage, apiTag, "")
                        }
                    }
                } else {
                    LoggerUtil.loggerErrorResponse(apiTag, response?.getResponseData()?.resRespMessage.toString())
                    if (presenter != null) {
                        presenter.showErrorResponse(
                            response?.getResponseData()?.resRespMessage.toString(),
                            apiTag,
                            "SERVER_ERROR"
                        )
                    }
                }
            }
        }
        val mUserRequest = UserDetailsUtils.constructUserDetailRequest(userName, password)
        DMKBaseLayer.setDeviceQOSAllInfo(deviceQosAllRequestModel, mUserRequest, token, mHttpResponse)
    }

    /**
     * Fetches the LAN host list and passes the HostsResponseModel to the presenter. It can then
     * start a Fing database update, and log and report entries use apiType.
     */
    fun getAllHosts(
        userName: String,
        password: String,
        token: String,
        apiType: String,
        apiTag: String,
    ) {
        LoggerUtil.loggerRequest("getAllHosts", "userName $userName password-****")
        val mHttpResponse = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                // An OK response without a model is reported as a server error, not via the error data
                val isOkResponse = (response.getResponseData() != null) && (response.getResponseData() as DMKSuccessResponse).code == Const.OK_RESPONSE
                // In Success
                if (isOkResponse && (response.getResponseData()
                        ?.getRespModel() != null)
                ) {
                    val model = response.getResponseData()?.getRespModel() as ResponseHolder<*>
                    val respModel = model.response
                    val hostsResponseModel = respModel as HostsResponseModel
                    val hostsList = hostsResponseModel.hostsList
                    LoggerUtil.loggerResponse(
                        apiType,
                        hostsResponseModel.toString() + "" + hostsList
                    )

                    if (presenter != null) {
                        presenter.showResponse(hostsResponseModel, "SET")
                    }

                    // The Fing update starts only when a presenter is attached, Fing is enabled,
                    // and no earlier Fing request is still running. While a request is in flight,
                    // the flag stays false until the service reports completion through
                    // onFingCompletedNotification.
                    if (presenter != null && ArrisUtils.isFingEnable() && mISFingRequestCompleted) {
                        // The presenter reads the Fing devices already stored, which are passed
                        // to the service.
                        mFingService.updateDBWithFingResponse(presenter.allFingDevicesFromDB)
                    }

                } else if (!isOkResponse && response.getErrorData() != null) {
                    val errMessage = response.getErrorData()?.description.toString()
                    LoggerUtil.loggerErrorResponse(apiType, errMessage)
                    if (presenter != null) {
                        // A missing presenter skips reporting entirely, but the error is still
                        // logged.
                        if ("timeout".equals(errMessage, true)) {
                            presenter.showErrorResponse(
                                errMessage,
                                apiType,
                                "SERVER_ERROR"
                            )
                        } else {
                            presenter.showErrorResponse(errMessage, apiType, "")
                        }
                    }
                } else {
                    LoggerUtil.loggerErrorResponse("getLANReservation", response.getResponseData()?.resRespMessage.toString())
                    if (presenter != null) {
                        presenter.showErrorResponse(
                            response?.getResponseData()?.resRespMessage.toString(),
                            apiType,
                            "SERVER_ERROR"
                        )
                    }
                }
            }
        }
        val mUserRequest = UserDetailsUtils.constructUserDetailRequest(userName, password)
        DMKBaseLayer.getHostsInfo(mUserRequest, token, mHttpResponse)
    }

    /**
     * Fetches the network map. The presenter gets the map, a re-login request on session timeout,
     * or an error. Error reports from this method use the fixed tag "getNetworkMapAll" instead of
     * apiType.
     */
    fun getNetworkMap(
        userName: String,
        password: String,
        token: String,
        apiType: String
    ) {
        // The base URL and token are masked in the request log; only the username and apiType
        // appear.
        val strInputParam =
            "Request Params- userName ".plus(userName) + " Base Url-" + "****" + " token-" + "****" + " requestTypeGet=" + apiType
        LoggerUtil.loggerRequest(apiType, strInputParam)
        val mHttpResponse =
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(
                    response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>
                ) {
                    // Any logger text the response carries is logged first. The entire response is
                    // then serialised to JSON for the log, whichever branch follows.
                    if (response.getLogger() != null) {
                        LoggerUtil.loggerCustomResponse(apiType, response.getLogger()!!)
                    }

                    LoggerUtil.loggerResponse(apiType, Gson().toJson(response))

                    val responseModel: NetworkResponse?

                    if (response.getResponseData() != null) {

                        // Response data without a model is reported with an empty message and an
                        // empty error type, and nothing else runs.
                        if (response.getResponseData()?.getRespModel() == null) {
                            presenter?.showErrorResponse("", "getNetworkMapAll", "")
                            return
                        }

                        // A NetworkResponse carries a status instead of a map. Any other model is
                        // handled below as the map itself.
                        if (response.getResponseData()?.getRespModel() is NetworkResponse) {

                            responseModel = response.getResponseData()?.getRespModel()
                                            as NetworkResponse

                            if (responseModel.json != null) {
                                // If Gson cannot serialise the raw json object, its toString form
                                // is logged instead, so logging never breaks the callback.
                                try {
                                    LoggerUtil.loggerResponse(apiType,
                                        Gson().toJson(responseModel.json))
                                } catch (e: Exception) {
                                    LoggerUtil.loggerResponse(apiType, responseModel.json.toString())
                                }
                            }

                            if (!responseModel.status.isNullOrEmpty()) {
                                val strResponseParam =
                                    ":input params username-$userName,Password****,token-****:Response Status-${responseModel.status}"
                                LoggerUtil.loggerResponse(apiType, strResponseParam)
                                // A "SessionTimeout" status, in any letter case, asks the
                                // presenter to log in again with the same apiType. Every other
                                // non-empty status is reported as "SERVER_ERROR" with the
                                // response's string form as the message.
                                if ("SessionTimeout".equals(responseModel.status, true)) {
                                    if (presenter != null) {
                                        presenter.getLCARATLogin(apiType);
                                    }
                                } else {
                                    if (presenter != null)
                                        presenter.showErrorResponse(
                                            response.toString(),
                                            apiType,
                                            "SERVER_ERROR"
                                        )
                                }
                                return
                            }
                        } else {
                            // Any model that is not a NetworkResponse is cast to
                            // NetWorkMapAllResponse, which throws a ClassCastException if the
                            // model is of yet another type.
                            val responseModel = response.getResponseData()
                                            ?.getRespModel() as NetWorkMapAllResponse

                            val strResponseParam =
                                ":input params username-$userName,Password****,token-****:Response-${responseModel.routerClassList}"

                            if (responseModel.responseJson != null) {
                                LoggerUtil.loggerResponse(apiType,
                                    responseModel.responseJson!!)
                            }
                            LoggerUtil.loggerResponse(apiType, strResponseParam)
                            // The map goes to the presenter only after the raw JSON and the router
                            // class list have been logged.
                            presenter?.showMap(responseModel)
                            return
                        }
                    } else if (response.getErrorData() != null) {
                        val errMessage = response.getErrorData()?.description.toString()
                        LoggerUtil.loggerErrorResponse(
                            "getNetworkMapAll",
                            errMessage
                        )
                        // Timeout detection here matches the other calls: a description equal to
                        // "timeout", ignoring case, gets the "SERVER_ERROR" type.
                        if ("timeout".equals(errMessage, true)) {
                            presenter?.showErrorResponse(errMessage, "getNetworkMapAll",
                                "SERVER_ERROR")
                            return
                        } else {
                            presenter?.showErrorResponse(
                                errMessage,
                                "getNetworkMapAll", ""
                            )
                            return
                        }
                    } else {
                        // Reached only when there is neither response data nor error data, so the
                        // message becomes the text "null".
                        LoggerUtil.loggerErrorResponse("getNetworkMapAll",
                            response.getResponseData()?.resRespMessage.toString()
                        )
                        presenter?.showErrorResponse(
                            response.getResponseData()?.resRespMessage.toString(),
                            "getNetworkMapAll", "SERVER_ERROR"
                        )
                    }
                }
            }
        val mUserRequest = UserDetailsUtils.constructUserDetailRequest(userName, password)
        DMKBaseLayer.getNetworkMap(mUserRequest, token, mHttpResponse)
    }

    /**
     * Fing callback for changed hit counts. Each device in the list triggers one updateHitCount
     * with its MAC, so a MAC listed twice is sent twice. A null list or a missing presenter does
     * nothing.
     */
    override fun onUpdateCountChangeNotification(deviceList: List<Device>?) {
        if (presenter != null && deviceList != null) {
            for (device in deviceList) {
                presenter.updateHitCount(device.mac)
            }
        }
    }

    /**
     * Passes a single updated Fing record to the presenter's table. Null records are dropped.
     */
    override fun onUpdateFingInfoNotification(mFingDeviceDB: FingDeviceDB?) {
        if (presenter != null && mFingDeviceDB != null) {
            presenter.updateFingInfoTable(mFingDeviceDB)
        }
    }

    /**
     * Stores the service's completion state, which getAllHosts checks before it asks for another
     * database update.
     */
    override fun onFingCompletedNotification(isFingCompleted: Boolean) {
        mISFingRequestCompleted = isFingCompleted
    }

    /**
     * Removes this model as the FingService listener after the base cleanup, so later Fing
     * notifications no longer reach a cleared presenter. The service field is never null, so the
     * removal always runs.
     */
    override fun onCleared() {
        super.onCleared()
        mFingService.let {
            mFingService.removeListener(this)
        }
    }
}
