/*
 * Presenter for the sample screen. Both login response hooks that BasePresenter requires are
 * empty, so calls to them do nothing.
 */
package com.calbevel.sbc.services.sample

import com.calbevel.sbc.mvp.presenter.BasePresenter

class ServiceSamplePresenter : BasePresenter<ServiceSampleModel, ServiceSampleView>() {
    override fun showLoginResponse(response: Any?, nextScreenH: String?) {

    }

    override fun showLoginErrorResponse(errorMessage: String?, nextScreenH: String?) {

    }
}
