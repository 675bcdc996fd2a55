/*
 * Passes API results to the notification view. Success and error both turn the progress indicator
 * off first, then forward the response and its api type to the view. The login callbacks inherited
 * from BasePresenter feed into these same two paths.
 */
package com.calbevel.sbc.mvp.presenter.notification

import com.calbevel.sbc.mvp.model.notification.NotificationModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.notification.NotificationView

class NotificationPresenter : BasePresenter<NotificationModel, NotificationView>() {

    fun showResponse(response: Any?, apiType: String) {
        view.showProgress(false)
        view.showResponse(response, apiType)
    }

    fun showErrorResponse(response: String, apiType: String, errorCode: String) {
        view.showProgress(false)
        // A certificate path failure means the current URL has to be refreshed
        if (response.contains("java.security.cert.CertPathValidatorException")) {
            view.updateURL()
        }
        view.showErrorResponse(response, apiType, errorCode)
    }

    override fun showLoginResponse(response: Any?, apiType: String) {
        showResponse(response, apiType)
    }

    override fun showLoginErrorResponse(response: String, lastCall: String) {
        // Login errors carry no error code of their own, so an empty string is forwarded as the
        // errorCode.
        showErrorResponse(response, lastCall, "")
    }
}
