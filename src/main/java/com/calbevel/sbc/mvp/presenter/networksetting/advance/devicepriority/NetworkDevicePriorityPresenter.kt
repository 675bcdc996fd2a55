/*
 * Relays a network device-priority model's results to its view, turning off the progress indicator
 * before any response or error is shown. Login errors are forwarded tagged "performLCALogin"
 * whatever apiType arrives, and a null message becomes empty. A certificate-path failure also asks
 * the view to update its URL, and the error is still shown; 401 errors trigger no re-login here.
 */
package com.calbevel.sbc.mvp.presenter.networksetting.advance.devicepriority

import com.calbevel.sbc.mvp.model.netwoksetting.advance.devicepriority.NetworkDevicePriorityModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.networksetting.advance.devicepriority.NetworkDevicePriorityView

class NetworkDevicePriorityPresenter : BasePresenter<NetworkDevicePriorityModel, NetworkDevicePriorityView> () {

    override fun showLoginResponse(responseObject: Any?, apiType: String) {
        showResponse(responseObject, apiType)
    }

    override fun showLoginErrorResponse(response: String?, apiType: String?) {
        if (response != null) {
            showErrorResponse(response, "performLCALogin", "")
        } else {
            showErrorResponse("", "performLCALogin", "")
        }
    }

    fun showResponse(responseObject: Any?, apiType: String) {
        if (view != null) {
            view.showProgress(false)
            view.showResponse(responseObject,apiType)
        }
    }

    fun showErrorResponse(response: String, apiType: String, errorCode: String) {

        if (view != null) {
            view.showProgress(false)
            if (response.contains("java.security.cert.CertPathValidatorException")) {
                view.updateURL()
            }
            view.showErrorResponse(response, apiType, errorCode)
        }
    }

}
