/*
 * Wraps two DMKBaseLayer calls made during extender placement: a local login that yields an LCA
 * token, and a device-status query. When login returns a token, the model passes it to the
 * presenter and then calls the presenter's getDeviceStatusAll. The model keeps no state except the
 * shared access type, which it changes on a status failure.
 */
package com.calbevel.sbc.mvp.model.extendermodel

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.models.response.DeviceStatusResponseModel
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.extenderpresenter.PlacementPagerPresenter
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import javax.inject.Inject

class PlacementPagerModel @Inject constructor() : BaseModel<PlacementPagerPresenter>() {
    /**
     * Queries status with no device argument and with credentials built by UserDetailsUtils. The
     * success reply is unwrapped twice: respModel as a ResponseHolder, then its response as a
     * DeviceStatusResponseModel. Any other shape makes the cast throw.
     */
    fun getDeviceStatusAll(userName: String, password : String, token: String) {
        // The password is kept out of the log
        LoggerUtil.loggerRequest("getDeviceStatusAll","userName "+userName)

        val callback = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null) {
                    val deviceStatusResponse = (response.responseData!!.respModel as ResponseHolder<*>).response as DeviceStatusResponseModel
                    presenter?.successDeviceStatusAll(deviceStatusResponse)
                    LoggerUtil.loggerResponse("getDeviceStatusAll", deviceStatusResponse.toString()+""+deviceStatusResponse.deviceStatus.toString())

                } else {
                    // A reply with neither data nor an error reaches no presenter method.
                    if (response.errorData != null) {
                        LoggerUtil.loggerErrorResponse("getDeviceStatusAll", response.errorData!!.description.toString())
                        // The shared NetworkUtil.mAccessType is switched to LAN_LCA before the
                        // presenter hears of the failure, so its error handling already sees the
                        // new access type.
                        NetworkUtil.mAccessType = AccessType.LAN_LCA
                        presenter?.errorDeviceStatusAll(response.errorData)

                    }
                }
            }
        }
        DMKBaseLayer.getDeviceStatus(null,
            UserDetailsUtils.constructUserDetailRequest(userName,
                password),
            token,
            callback)
    }

    /**
     * Logs in locally and checks the returned status against "IncorrectCredentail", ignoring case.
     * A match shows that error. Any other status passes mToken to updateLCAToken, even when the
     * token is null.
     */
    fun doLCALogin(userName: String, password : String,repeatCall:String) {
                val user = UserDetailsUtils.constructUserDetailRequest(userName, password)

                val callback = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                    override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                        if (response.responseData != null) {
                            val loginResponse =
                                (response.responseData as DMKSuccessResponse).respModel as LoginResponse
                            if(loginResponse.status.equals("IncorrectCredentail",true)){
                                presenter?.showError("IncorrectCredentail")

                            }else {
                                val tokenValue = loginResponse.mToken
                                presenter?.updateLCAToken(tokenValue)
                                // Only a non-null token leads on to the presenter's
                                // getDeviceStatusAll; with no token, the flow stops after the
                                // update.
                                if (tokenValue != null) {
                                    presenter?.getDeviceStatusAll()
                                }

                            }
                        }else{
                            if(response.errorData!= null){
                                // A reply with neither data nor an error is ignored.
                                presenter?.handleLcaLoginError(response.errorData)
                            }
                        }
                    }
                }
                DMKBaseLayer.login(user, callback)

    }

}
