package com.calbevel.sbc.mvp.presenter.networksetting.advance.lansetting

import com.calbevel.sbc.mvp.model.netwoksetting.advance.lansetting.LanSettingModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.networksetting.advance.lansetting.LanSettingView
import com.orhanobut.hawk.Hawk

class LanSettingPresenter : BasePresenter<LanSettingModel, LanSettingView>() {

    override fun showLoginResponse(response: Any?, apiType: String) {
        showResponse(response, apiType)
    }

    fun showResponse(response: Any?, apiType: String) {
        // Progress is hidden before any dispatch, so it stops on success too.
        view?.let { view ->
            view.showProgress(false)
            view.showResponse(response,apiType)
        }
    }

    fun showErrorResponse(response: String, apiType: String, errorCode: String) {
        // Hiding progress first means it also stops on the certificate and MEGHA 401 paths, where
        // no error is shown.
        view?.let { view ->
            view.showProgress(false)
            if (response.contains("java.security.cert.CertPathValidatorException", false)) {
                view.updateURL()
                return
            } else if (response.contains("401", false)) {
                // A 401 only re-logs in on the MEGHA cloud. Otherwise it is shown as an error.
                if (Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE", "") == "MEGHA"
                ) {
                    ratLogin(apiType)
                    return
                }
            }
            view.showErrorResponse(
                response,
                apiType,
                errorCode
            )
        }
    }

    override fun showLoginErrorResponse(error: String?, api: String?) {
        showErrorResponse(error ?: "", "performLCALogin", "")
    }
}
