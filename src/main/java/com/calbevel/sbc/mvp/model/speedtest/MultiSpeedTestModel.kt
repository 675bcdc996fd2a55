/*
 * Runs WAN and iPerf speed-test requests through DMKBaseLayer and sends the results to the
 * speed-test presenter. Each method builds a user-detail request from the credentials, sends it
 * with the token and handles the reply in a DMKResponseCompletion. Each callback logs any attached
 * logger and then treats the reply as a success only when responseData exists and its code equals
 * Const.OK_RESPONSE. On success the payload is cast to the expected model and passed to
 * showResponse. Otherwise showErrorResponse gets the error description or the server's response
 * message.
 */
package com.calbevel.sbc.mvp.model.speedtest

import com.calbevel.sbc.Const
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.superset.IPERFSpeedTestBaseModel
import com.android.dmkmodule.models.superset.WANSpeedTestBaseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.speedtest.SpeedTestPresenter
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.google.gson.Gson

import javax.inject.Inject

class MultiSpeedTestModel @Inject constructor() :
    BaseModel<SpeedTestPresenter>() {

    /**
     * Reads the current WAN speed-test state. A successful reply becomes a WANSpeedTestBaseModel
     * reported under "getSpeedTestWan".
     */
    fun getSpeedTestWan(userName: String, password: String, token:String) {
        LoggerUtil.loggerRequest("getSpeedTestWan", "userName "+userName)
        val response =
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {

                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    // The logger attached to the response is logged before the outcome check, so
                    // it is written for both successes and failures.
                    if(response.logger != null){
                        LoggerUtil.loggerCustomResponse("getSpeedTestWan", response.logger!!)
                    }
                    // A reply that carries responseData but has a code other than
                    // Const.OK_RESPONSE still goes to the error branch.
                    if (response.responseData != null && response.responseData!!.code == Const.OK_RESPONSE) {
                        // Both casts throw ClassCastException if respModel is not a ResponseHolder
                        // or if its response is not a WANSpeedTestBaseModel.
                        val wanModelResponse = (response.responseData?.respModel as ResponseHolder<*>).response as WANSpeedTestBaseModel

                        val speedTestWan = wanModelResponse.speedTestWanStatusMAX
                        val speedTestResultMax = wanModelResponse.speedTestWanStatusMAX?.speedTestResult
                        val speedTestWanStatusRDK = wanModelResponse.speedTestResultRDK
                        // Starting with an empty string makes this a string join, so any null
                        // field appears as the text "null".
                        LoggerUtil.loggerResponse("getSpeedTestWan","" + speedTestWan + speedTestResultMax + speedTestWanStatusRDK)
                        if (presenter != null) presenter?.showResponse(wanModelResponse, "getSpeedTestWan")

                    } else {
                        // If errorData is present, its description is shown with an empty third
                        // argument. Otherwise resRespMessage is shown with "SERVER_ERROR". For
                        // example, a reply with no errorData and no responseData shows the text
                        // "null".
                        if (response.errorData != null) {
                            LoggerUtil.loggerErrorResponse("getSpeedTestWan","${response.errorData?.description}")
                            if (presenter != null) presenter?.showErrorResponse("${response.errorData?.description}","getSpeedTestWan","")
                        } else if (response.errorData == null) {
                            LoggerUtil.loggerErrorResponse("getSpeedTestWan","${response.errorData?.description}")
                            if (presenter != null) presenter?.showErrorResponse("${response.responseData?.resRespMessage}", "getSpeedTestWan","SERVER_ERROR")
                        }
                    }

                }
            }

        DMKBaseLayer.getWANSpeedTestInfo(
            UserDetailsUtils.constructUserDetailRequest(userName, password),
            token, response
        )
    }

    /**
     * Logs the request model as Gson JSON and then sends it to DMKBaseLayer.setWANSpeedTestInfo.
     * The reply is parsed as a WANSpeedTestBaseModel and reported under "setSpeedTestWan".
     */
    fun setSpeedTestWan(userName: String, password: String, token:String,
                        speedTestWanAllRequestModel: WANSpeedTestBaseModel) {
        LoggerUtil.loggerRequest("setSpeedTestWan", "userName "+userName)
        LoggerUtil.loggerResponse("setSpeedTestWan",Gson().toJson(speedTestWanAllRequestModel))
        val response =
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {

                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if(response.logger != null){
                        LoggerUtil.loggerCustomResponse("getSpeedTestWan", response.logger!!)
                    }
                    if (response.responseData != null && response.responseData!!.code == Const.OK_RESPONSE) {

                        val wanModelResponse = (response.responseData?.respModel as ResponseHolder<*>).response as WANSpeedTestBaseModel

                        val speedTestWan = wanModelResponse.speedTestWanStatusMAX
                        val speedTestResultMax = wanModelResponse.speedTestWanStatusMAX?.speedTestResult
                        val speedTestWanStatusRDK = wanModelResponse.speedTestResultRDK
                        LoggerUtil.loggerResponse("setSpeedTestWan",wanModelResponse.toString() + speedTestWan + speedTestResultMax + speedTestWanStatusRDK)

                        if (presenter != null) presenter?.showResponse(wanModelResponse, "setSpeedTestWan")

                    } else {
                        if (response.errorData != null) {
                            LoggerUtil.loggerErrorResponse("setSpeedTestWan","${response.errorData?.description}")
                            if (presenter != null) presenter?.showErrorResponse("${response.errorData?.description}","setSpeedTestWan","")
                        } else if (response.errorData == null) {
                            LoggerUtil.loggerErrorResponse("setSpeedTestWan","${response.errorData?.description}")
                            if (presenter != null) presenter?.showErrorResponse("${response.responseData?.resRespMessage}", "setSpeedTestWan","SERVER_ERROR")
                        }
                    }

                }
            }

        // This call also takes ArrisUtils.isPuma6Device(), which the read call in getSpeedTestWan
        // does not pass.
        DMKBaseLayer.setWANSpeedTestInfo(
            UserDetailsUtils.constructUserDetailRequest(userName, password),
            token, speedTestWanAllRequestModel, response,  ArrisUtils.isPuma6Device()
        )
    }

    /**
     * Follows the same steps as setSpeedTestWan, but sends and parses an IPERFSpeedTestBaseModel
     * through DMKBaseLayer.setIPERFSpeedTest. Its logs and presenter tags reuse the
     * "setSpeedTestWan" name.
     */
    fun setIPERFSpeedTest(userName: String, password: String, token:String,
                        speedTestWanAllRequestModel: IPERFSpeedTestBaseModel) {
        LoggerUtil.loggerRequest("setSpeedTestWan", "userName "+userName)
        LoggerUtil.loggerResponse("setSpeedTestWan",Gson().toJson(speedTestWanAllRequestModel))
        val response =
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {

                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if(response.logger != null){
                        LoggerUtil.loggerCustomResponse("getSpeedTestWan", response.logger!!)
                    }
                    if (response.responseData != null && response.responseData!!.code == Const.OK_RESPONSE) {

                        // The cast throws ClassCastException if the response is not an
                        // IPERFSpeedTestBaseModel.
                        val wanModelResponse = (response.responseData?.respModel as ResponseHolder<*>).response as IPERFSpeedTestBaseModel

                        var iPERFSpeedTest = wanModelResponse.iperfSpeedTest
                        LoggerUtil.loggerResponse("setSpeedTestWan",wanModelResponse.toString() + iPERFSpeedTest)

                        // The presenter receives this result under the same "setSpeedTestWan" tag
                        // as the WAN setter.
                        if (presenter != null) presenter?.showResponse(wanModelResponse, "setSpeedTestWan")

                    } else {
                        if (response.errorData != null) {
                            LoggerUtil.loggerErrorResponse("setSpeedTestWan","${response.errorData?.description}")
                            if (presenter != null) presenter?.showErrorResponse("${response.errorData?.description}","setSpeedTestWan","")
                        } else if (response.errorData == null) {
                            LoggerUtil.loggerErrorResponse("setSpeedTestWan","${response.errorData?.description}")
                            // Reached when the code is not OK and no errorData is present. The
                            // message shown comes from responseData, which can also be null.
                            if (presenter != null) presenter?.showErrorResponse("${response.responseData?.resRespMessage}", "setSpeedTestWan","SERVER_ERROR")
                        }
                    }

                }
            }

        DMKBaseLayer.setIPERFSpeedTest(
            UserDetailsUtils.constructUserDetailRequest(userName, password),
            token, speedTestWanAllRequestModel, response,  ArrisUtils.isPuma6Device()
        )
    }

}
