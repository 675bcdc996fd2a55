/*
 * Reads and writes a device's advanced network settings through DMKBaseLayer for the advance
 * settings presenter. Every method logs the request, wraps the user name and password with
 * UserDetailsUtils.constructUserDetailRequest, and passes them with the token and a completion
 * callback. On success the callback unwraps getRespModel() into a ResponseHolder, casts the
 * payload to the expected response class, and calls showResponse tagged "GET" or "SET". On failure
 * it passes the error description as a string to showErrorResponse. All three reads share the
 * "GET" tag, so the presenter must tell them apart by the runtime type of the response object.
 */
package com.calbevel.sbc.mvp.model.netwoksetting.advance

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.request.NetworkMiscAllRequest
import com.android.dmkmodule.models.response.NetworkIpResponse
import com.android.dmkmodule.models.response.NetworkMiscAllResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.superset.CurrentTimeZoneBaseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.networksetting.advance.AdvanceSettingPresenter
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.google.gson.Gson

import javax.inject.Inject

class AdvanceSettingModel @Inject constructor() : BaseModel<AdvanceSettingPresenter>() {

    /**
     * Success is decided only by responseData being non-null. The ResponseHolder's response field
     * is then treated as a NetworkIpResponse.
     */
    fun getNetworkIpAll(userName: String, password: String, token: String) {
        LoggerUtil.loggerRequest("getNetworkIpAll", "userName $userName")
        val networkIPCompletionCallback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> =
            object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if (response.responseData != null) {
                        val dmkResponse = response.responseData?.getRespModel() as ResponseHolder<*>
                        val networkIpResponse = dmkResponse.response as NetworkIpResponse
                        // The networkipall detail is used only for the log; the presenter receives
                        // the whole response object.
                        val networkIpDetail = networkIpResponse.networkipall
                        LoggerUtil.loggerResponse("getNetworkIpAll", networkIpDetail.toString())
                        if (networkIpResponse != null) {
                            presenter.showResponse(networkIpResponse, "GET")
                        } else {
                            presenter.showErrorResponse(dmkResponse.toString())
                        }
                    } else {
                        // When errorData is also null, description.toString() on the null result
                        // yields the literal text "null", and that is what the presenter is shown.
                        val dmkErrorResponse: DMKErrorResponse? = response.errorData
                        LoggerUtil.loggerErrorResponse("getNetworkIpAll", dmkErrorResponse?.description.toString())
                        presenter.showErrorResponse(response.errorData?.description.toString())
                    }
                }
            }
        DMKBaseLayer.getNetworkIPInfo(UserDetailsUtils.constructUserDetailRequest(userName, password), token, networkIPCompletionCallback)
    }

    /**
     * Unlike getNetworkIpAll, the failure branch requires errorData. A response with neither data
     * nor error therefore produces no presenter callback at all.
     */
    fun getTimeZone(userName: String, password: String, token: String) {
        LoggerUtil.loggerRequest("getTimeZone", "userName $userName")
        val timeZoneCompletionCallback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> =
            object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if (response.responseData != null) {
                        val dmkResponse = response.responseData?.getRespModel() as ResponseHolder<*>
                        val currentTimeZoneResponse = dmkResponse.response as CurrentTimeZoneBaseModel
                        val time = currentTimeZoneResponse.time
                        // The time value is appended to the response's toString output with no
                        // separator.
                        LoggerUtil.loggerResponse("getTimeZone", currentTimeZoneResponse.toString() + time)
                        presenter.showResponse(currentTimeZoneResponse, "GET")
                    } else if (response.errorData != null) {
                        val dmkErrorResponse: DMKErrorResponse? = response.errorData
                        LoggerUtil.loggerErrorResponse("getTimeZone", dmkErrorResponse?.description.toString())
                        presenter.showErrorResponse(dmkErrorResponse?.description.toString())
                    }
                }
            }
        DMKBaseLayer.getCurrentTimeZone(UserDetailsUtils.constructUserDetailRequest(userName, password), token, timeZoneCompletionCallback)
    }

    /**
     * This follows the same unwrap path as the other reads with NetworkMiscAllResponse. The log
     * carries status and the UPnP flag, and a null networkmiscallmodel prints the flag as "null".
     */
    fun getNetworkMiscAll(userName: String, password: String, token: String) {
        LoggerUtil.loggerRequest("getNetworkMiscAll", "userName $userName")
        val networkMiscCompletionCallback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> =
            object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if (response.responseData != null) {
                        val dmkResponse = response.responseData?.getRespModel() as ResponseHolder<*>
                        val networkMiscInfoResponse = dmkResponse.response as NetworkMiscAllResponse
                        val networkmiscallmodel = networkMiscInfoResponse.networkmiscallmodel
                        // A status of S with upnpenable false logs as "Status :- S", a newline,
                        // then " UPNP_ENABLE :- false".
                        LoggerUtil.loggerResponse("getNetworkMiscAll", "Status :- " + networkMiscInfoResponse.status + "\n UPNP_ENABLE :- " + networkmiscallmodel?.upnpenable)
                        presenter.showResponse(networkMiscInfoResponse, "GET")
                    } else if (response.errorData != null) {
                        val dmkErrorResponse: DMKErrorResponse? = response.errorData
                        LoggerUtil.loggerErrorResponse("getNetworkMiscAll", dmkErrorResponse?.description.toString())
                        presenter.showErrorResponse(response.errorData?.description.toString())
                    }
                }
            }
        DMKBaseLayer.getNetworkMiscInfo(UserDetailsUtils.constructUserDetailRequest(userName, password), token, networkMiscCompletionCallback)
    }

    /**
     * The request is serialised with Gson only to log its JSON. The object itself goes to
     * setNetworkMiscInfo, after the user details and before the token, which is a different
     * argument order from the read calls.
     */
    fun setNetworkMiscAll(userName: String, password: String, token: String, networkMiscAllRequest: NetworkMiscAllRequest) {
        LoggerUtil.loggerRequest("setNetworkMiscAll", "userName $userName")
        val gson = Gson()
        val jsonObject = gson.toJson(networkMiscAllRequest)
        LoggerUtil.loggerResponse("setNetworkMiscAll", jsonObject)
        val setNetworkMiscCompletionCallback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> =
            object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if (response.responseData != null) {
                        val dmkResponse = response.responseData?.getRespModel() as ResponseHolder<*>
                        // The set result is read from the holder's data field, whereas the read
                        // methods take the response field.
                        val networkMiscInfoResponse = dmkResponse.data as NetworkMiscAllResponse
                        // String plus builds the status text followed by the model's toString. A
                        // null status or model contributes the text "null".
                        val statusDetail = networkMiscInfoResponse.status + networkMiscInfoResponse.networkmiscallmodel
                        LoggerUtil.loggerResponse("setNetworkMiscAll", statusDetail)
                        presenter.showResponse(networkMiscInfoResponse, "SET")
                    } else {
                        val dmkErrorResponse: DMKErrorResponse? = response.errorData
                        LoggerUtil.loggerErrorResponse("setNetworkMiscAll", dmkErrorResponse?.description.toString())
                        presenter.showErrorResponse(dmkErrorResponse?.description.toString())
                    }
                }
            }
        DMKBaseLayer.setNetworkMiscInfo(UserDetailsUtils.constructUserDetailRequest(userName, password), networkMiscAllRequest, token, setNetworkMiscCompletionCallback)
    }

}
