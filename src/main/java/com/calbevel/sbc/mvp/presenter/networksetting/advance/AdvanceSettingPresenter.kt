/*
 * Sends advanced network-setting requests through the model. Each request is gated on
 * UserDetailsUtils.disableButtons() and carries the stored local credentials plus the token from
 * UserDetailsUtils. When the gate returns false, nothing is sent and the view receives "Please
 * login" through showErrorResponse. Login callbacks go down the same showResponse and
 * showErrorResponse paths, which stop progress before updating the view. getNetworkMiscAllRequest
 * builds the MODIFY payload that callers can pass to setNetworkMiscAll.
 */
package com.calbevel.sbc.mvp.presenter.networksetting.advance

import com.android.dmkmodule.models.request.NetworkMiscAllRequest
import com.android.dmkmodule.models.response.NetworkMiscAllModel
import com.calbevel.sbc.mvp.model.netwoksetting.advance.AdvanceSettingModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.networksetting.advance.AdvanceSettingView
import com.calbevel.sbc.utils.UserDetailsUtils
import com.orhanobut.hawk.Hawk

class AdvanceSettingPresenter  :BasePresenter<AdvanceSettingModel,AdvanceSettingView>(){

    fun getNetworkIpAll(){
        // Hawk.get without a default yields null for missing keys, and those values reach the
        // model unchanged.
        if(UserDetailsUtils.disableButtons()) {
            model.getNetworkIpAll(
                      Hawk.get("KEY_LCA_EMAIL_ID"),
                      Hawk.get("KEY_LCA_PASSWORD"),
                      UserDetailsUtils.retrieveToken()
              )
        }else{
            showErrorResponse("Please login")
        }
    }

    fun getTimeZone(){
        if(UserDetailsUtils.disableButtons()) {
            model.getTimeZone(
                    Hawk.get("KEY_LCA_EMAIL_ID"),
                    Hawk.get("KEY_LCA_PASSWORD"),
                    UserDetailsUtils.retrieveToken()
            )
        }else{
            showErrorResponse("Please login")
        }
    }

    fun getNetworkMiscAll(){
        if(UserDetailsUtils.disableButtons()) {
            model.getNetworkMiscAll(
                    Hawk.get("KEY_LCA_EMAIL_ID"),
                    Hawk.get("KEY_LCA_PASSWORD"),
                    UserDetailsUtils.retrieveToken()
            )
        }else{
            showErrorResponse("Please login")
        }
    }

    fun setNetworkMiscAll(networkMiscAllRequest: NetworkMiscAllRequest){
        if(UserDetailsUtils.disableButtons()) {
            model.setNetworkMiscAll(
                    Hawk.get("KEY_LCA_EMAIL_ID"),
                    Hawk.get("KEY_LCA_PASSWORD"),
                    UserDetailsUtils.retrieveToken(),
                    networkMiscAllRequest
            )
        }else{
            showErrorResponse("Please login")
        }
    }

    override fun showLoginResponse(response: Any?, apiType: String) {
        showResponse(response, apiType)
    }

    override fun showLoginErrorResponse(response: String, lastCall: String) {
        // lastCall is dropped, so only the message text reaches the view.
        showErrorResponse(response)
    }

    fun showResponse(response: Any?, apiType: String) {
        view.showProgress(false)
        view.showResponse(response, apiType)
    }

    fun showErrorResponse(response: String) {
        view.showProgress(false)
        // If the message text contains a certificate-path validation failure, the view's URL
        // update runs first. The error is still shown afterwards.
        if (response.contains("java.security.cert.CertPathValidatorException")) {
            view.updateURL()
        }
        view.showErrorResponse(response)
    }

    fun getNetworkMiscAllRequest(isUPnPEnable: Boolean): NetworkMiscAllRequest{
        val networkMiscAllRequest = NetworkMiscAllRequest()
        networkMiscAllRequest.opertype = "MODIFY"
        val networkMiscModel = NetworkMiscAllModel()
        // The flag is sent as a string. For example, getNetworkMiscAllRequest(true) gives opertype
        // MODIFY with upnpenable "1", and false gives "0".
        networkMiscModel.upnpenable = if(isUPnPEnable) "1" else "0"
        networkMiscAllRequest.networkmisc = networkMiscModel
        return networkMiscAllRequest
    }
}
