/*
 * Signs the user out with the stored email, showing progress while the request runs. Direct
 * responses and login responses both reach the view after progress is hidden. Login errors go
 * through showErrorResponse, which drops the last-call name.
 */
package com.calbevel.sbc.mvp.presenter.authetication

import com.calbevel.sbc.mvp.model.authetication.PermissionModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.authetication.PermissionView
import com.orhanobut.hawk.Hawk

class PermissionPresenter : BasePresenter<PermissionModel, PermissionView>() {

    fun awsSignOut() {
        // Progress is hidden again by showResponse or showErrorResponse when the model replies.
        view.showProgress(true)
        val emailId = Hawk.get<String>("KEY_EMAIL_ID")
        model.signOut(emailId)
    }

    fun showResponse(response: Any?, apiType: String) {
        view.showProgress(false)
        view.showResponse(response, apiType)
    }

    fun showErrorResponse(response: String) {
        view.showProgress(false)
        view.showErrorResponse(response)
    }

    override fun showLoginResponse(response: Any?, apiType: String) {
        showResponse(response, apiType)
    }

    override fun showLoginErrorResponse(response: String, lastCall: String) {
        showErrorResponse(response)
    }
}
