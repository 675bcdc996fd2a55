/*
 * Fetches firmware information through DMKBaseLayer and hands the asynchronous answer to the
 * AboutPresenter held by BaseModel. getFirmwareIpAll builds a user detail from the name and
 * password and sends it with the token. Its callback then sorts the reply into one of four
 * outcomes: a session timeout that asks the presenter to log in again, a firmware result for the
 * presenter, an empty success broadcast on EventBus, or an error message. The presenter is reached
 * through a safe call, so nothing is delivered when none is attached.
 */
package com.calbevel.sbc.mvp.model.networktopology

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.request.UserDetail
import com.android.dmkmodule.models.response.Firmware
import com.android.dmkmodule.models.response.FirmwareResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.networktopology.AboutPresenter
import com.calbevel.sbc.ui.events.FirmWareCompletedEvent
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.UserDetailsUtils

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus

/*
 * Class Name   :-  AboutModel
 *
 * Purpose     :-   Model Class connects to API call</>
 *                  where API calling is implimented.
 */

class AboutModel @Inject constructor() : BaseModel<AboutPresenter>() {

    /*****API ****/
    /**
     * Called API getFirmwareInfo
     * Param:  UserName Password Token
     */
    fun getFirmwareIpAll(userName: String, password: String, token: String) {

        // Only the user name goes into the request log; the password and token are not logged.
        LoggerUtil.loggerRequest("getFirmwareIpAll", "userName $userName")
        // The first argument is null. The answer arrives later through the callback, so this
        // method returns before any result exists.
        DMKBaseLayer.getFirmwareInfo(null, constructUserDetailRequest(userName, password), token,
                object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                    override fun onCompletion(responseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                        // responseData is tested first, so errorData is looked at only when there
                        // is no data; when both are null the callback does nothing.
                        if (responseHolder.responseData != null) {
                            if (responseHolder.responseData?.respModel != null) {
                                // These casts expect respModel to be a ResponseHolder whose
                                // response is a FirmwareResponseModel; any other type throws
                                // ClassCastException inside the callback.
                                val response = ((responseHolder.responseData?.respModel)as ResponseHolder<*>).response
                                val responseModel = response as FirmwareResponseModel
                                // The match is exact and case-sensitive. On "SessionTimeout" the
                                // presenter is asked to log in with an empty argument, and the
                                // early return skips the success path and its log.
                                if(!responseModel.status.isNullOrEmpty() && responseModel.status.equals("SessionTimeout")) {
                                    presenter?.getLCARATLogin("")
                                    return
                                }
                                val firmware: Firmware? = responseModel.firmware
                                // The template prints "null" for a missing firmware, for example
                                // "Status + OK null".
                                val stringBuilder = "Status + ${responseModel.status} ${firmware?.toString()}"
                                presenter?.showApisSuccessResponse(responseModel)
                                LoggerUtil.loggerResponse("getFirmwareIpAll", stringBuilder)
                            } else
                            {
                                // When data is present but respModel is null, the presenter
                                // receives nothing; only a FirmWareCompletedEvent is posted on the
                                // default EventBus.
                                EventBus.getDefault().post(FirmWareCompletedEvent())
                            }
                        } else if (responseHolder.errorData != null) {
                            // A null description becomes the text "null", which is then both
                            // logged and shown to the user.
                            var errorReason = responseHolder.errorData?.description.toString()
                            LoggerUtil.loggerErrorResponse("getFirmwareIpAll", errorReason)
                            presenter?.showErrorMessage(errorReason)
                        }
                    }
                })
    }

    /**
     * Passes the name and password unchanged to UserDetailsUtils.constructUserDetailRequest.
     */
    private fun constructUserDetailRequest(userName: String, password: String): UserDetail {
        return UserDetailsUtils.constructUserDetailRequest(userName, password)
    }

}
