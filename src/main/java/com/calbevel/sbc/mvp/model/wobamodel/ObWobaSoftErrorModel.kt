/*
 * Requests a version string through DMKBaseLayer.getSurfboardVersion, using credentials read from
 * Hawk and the stored token. The reply comes back in an anonymous completion callback. That
 * callback passes the first whitespace-separated token to the presenter's successSurfboardVersion.
 * Every other outcome ends in showErrorResponse.
 */
package com.calbevel.sbc.mvp.model.wobamodel

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.wobapresenter.ObWobaSoftErrorPresenter
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.orhanobut.hawk.Hawk

import javax.inject.Inject

class ObWobaSoftErrorModel @Inject constructor() : BaseModel<ObWobaSoftErrorPresenter>() {

    fun getSurfboardVersion(baseUrl: String) {
        // Both credentials fall back to the default given here when Hawk has no entry, and the
        // request is sent either way.
        val userName = Hawk.get("KEY_LCA_EMAIL_ID", "")
        val password = Hawk.get("KEY_LCA_PASSWORD", "")
        val token = UserDetailsUtils.retrieveToken()

        val completion = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                // A reply that arrives when no presenter is attached is dropped.
                if (presenter == null) return
                if (response.responseData != null && response.responseData?.respModel != null) {
                    val respObj = response.responseData?.respModel as String
                    LoggerUtil.loggerResponse("ObWobaSoftErrorModel", "getSurfboardVersion = " + respObj)
                    // Splitting on each single whitespace character turns "1.2.3 build" into
                    // "1.2.3". Leading whitespace would make the first element empty.
                    val regex = "\\s".toRegex()
                    val split = respObj.split(regex)
                    if (split.isNotEmpty()) {
                        LoggerUtil.loggerResponse("ObWobaSoftErrorModel", "getSurfboardVersion = " + split.toString())
                        presenter?.successSurfboardVersion(split[0])
                    } else {
                        presenter?.showErrorResponse()
                    }
                } else if (response.errorData != null) {
                    LoggerUtil.loggerErrorResponse("getLEDRingAll", response.errorData?.description.toString())
                    presenter?.showErrorResponse()
                } else {
                    presenter?.showErrorResponse()
                }
            }
        }
        DMKBaseLayer.getSurfboardVersion(
            UserDetailsUtils.constructUserDetailRequest(userName, password),
            token, completion, baseUrl
        )
    }
}
