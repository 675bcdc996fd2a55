/*
 * Fetches backhaul Wi-Fi information and performs a login through DMKBaseLayer, and hands each
 * result to the attached presenter. Each request is asynchronous and finishes in a completion
 * callback. Both requests log the user name with the password masked. A result reaches the
 * presenter only if one is attached when the callback runs.
 */
package com.calbevel.sbc.mvp.model.wobamodel

import android.util.Log

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.request.UserDetail
import com.android.dmkmodule.models.response.BackHaulWiFiResponseModel
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.wobapresenter.ObExtenderStartPresenter
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.woba.networkenum.NetworkCall

import javax.inject.Inject

class ObExtenderStartModel @Inject constructor() : BaseModel<ObExtenderStartPresenter>() {
    /**
     * The user name and password are wrapped into a UserDetail, and the token is passed
     * separately. Success is decided by a non-null respModel rather than by the absence of
     * errorData. respModel is unwrapped twice: first as a ResponseHolder, then its response is
     * taken as a BackHaulWiFiResponseModel.
     */
    fun getBHAllInfo(userName: String, password: String, token: String) {
        LoggerUtil.loggerRequest("getBackHaulWiFi", """userName $userName password-****""")
        Log.d("Called:::Cloud", ":getBHAllInfo")
        DMKBaseLayer.getWiFiBackHaulInfo(UserDetailsUtils.constructUserDetailRequest(userName, password),token,
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    // With no presenter attached the whole callback is skipped, so neither the
                    // success nor the error branch is logged.
                    presenter?.let {
                        if (response.responseData?.respModel != null) {
                            LoggerUtil.loggerRequest(
                                "getBackHaulWiFi",
                                """Success Response is {%s}""" + response.responseData.toString()
                            )
                            val getBHAllInfoResponse: BackHaulWiFiResponseModel =
                                (response.responseData?.respModel as ResponseHolder<*>).response as BackHaulWiFiResponseModel
                            Log.d("Called:::Cloud", "Success:getBHAllInfo"+ getBHAllInfoResponse)
                            presenter?.bhallInfoSuccessHolder(
                                getBHAllInfoResponse,
                                NetworkCall.GET_BH_ALL_INFO
                            )
                        } else {
                            // The error text stays empty when errorData or its description is
                            // null. It is only logged; the presenter receives just the
                            // GET_BH_ALL_INFO tag.
                            var errorBHAllInfo = ""
                            if (response.errorData?.description != null) {
                                errorBHAllInfo = response.errorData?.description.toString()
                            }
                            Log.d("Called:::Cloud", "Success:getBHAllInfo"+ errorBHAllInfo)
                            LoggerUtil.loggerErrorResponse("getBackHaulWiFi", errorBHAllInfo)
                            presenter?.errorBHAllInfo(NetworkCall.GET_BH_ALL_INFO)
                        }
                    }
                }
            })
    }

    /**
     * repeatCall is only logged and echoed back to the presenter unchanged on both outcomes.
     * Unlike getBHAllInfo, success here depends only on responseData being non-null, and respModel
     * is read directly as a LoginResponse.
     */
    fun doLCALogin(userEmail: String, password: String, repeatCall: String) {
        val userDetailsUtils: UserDetail = UserDetailsUtils.constructUserDetailRequest(userEmail, password)
        LoggerUtil.loggerRequest("performLCALogin", """userName $userEmail password-**** repeatCall-$repeatCall""")
        DMKBaseLayer.login(userDetailsUtils, object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    val loginResponse: LoginResponse =
                        (response.responseData as DMKSuccessResponse).respModel as LoginResponse
                    // The result is dropped if the presenter has detached before the response
                    // arrives.
                    presenter?.handleLCASuccess(loginResponse, repeatCall)
                    LoggerUtil.loggerResponse("performLCALogin", response.responseData.toString())

                } else {
                    // The failure path passes only repeatCall to the presenter; the error details
                    // go to the log alone.
                    presenter?.failToSuccess(repeatCall)
                    LoggerUtil.loggerErrorResponse("performLCALogin", response.errorData.toString())
                }
            }
        }
        , )
    }

}
