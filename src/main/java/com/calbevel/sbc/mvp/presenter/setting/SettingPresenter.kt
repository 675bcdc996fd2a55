package com.calbevel.sbc.mvp.presenter.setting

import com.android.cloudmodule.auth.CognitoError
import com.android.cloudmodule.devices.ExceptionResponse
import com.calbevel.sbc.mvp.model.setting.SettingModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.setting.SettingView
import com.orhanobut.hawk.Hawk

class SettingPresenter : BasePresenter<SettingModel, SettingView>() {

    /** awsSignOut() Function is to make sign out of the current user  **/

    fun awsSignOut() {
        // The progress shown here is hidden again in showResponse, showErrorResponse or
        // handleAwsErrorExceptions, whichever one the sign-out result reaches.
        view.showProgress(true)
        val username = Hawk.get<String>("KEY_EMAIL_ID")
        model.signOut(username)
    }

    /** showResponse function is to show Response of API to view  **/

    fun showResponse(response: Any?, apiType: String) {
        view.showProgress(false)
        view.showResponse(response, apiType)
    }

    /**
     * showErrorResponse is function to show error response to view.
     * A certificate path error asks the view to update the URL, a 401 triggers a new login on the MEGHA cloud.
     **/
    fun showErrorResponse(response: String, apiType: String, errorCode: String) {
        view.showProgress(false)
        // The certificate check runs first, so a certificate error whose text also contains "401"
        // still goes to updateURL.
        if (response.contains("java.security.cert.CertPathValidatorException")) {
            view.updateURL()
        } else if (response.contains("401")) {
            if (Hawk.contains("CLOUD_TYPE") && Hawk.get(
                    "CLOUD_TYPE",
                    ""
                ) == "MEGHA"
            ) {
                ratLogin(apiType)
                // On MEGHA a 401 does not reach view.showErrorResponse; only the progress is
                // hidden. On any other cloud type it is shown.
                return
            }
        }
        view.showErrorResponse(response, apiType, errorCode)
    }

    /** showLoginResponse This Function is to handle Login Response **/
    override fun showLoginResponse(responseForAPI: Any?, apiType: String) {
        showResponse(responseForAPI, apiType)
    }

    /** showLoginErrorResponse This Function is to handle Login error responses **/
    override fun showLoginErrorResponse(response: String, lastCall: String) {
        // Login errors have no error code of their own, so an empty code is passed.
        showErrorResponse(response, lastCall, "")

    }

    /**
     * handleAwsErrorExceptions function is to check the aws sign out error response and takes action
     * based on the error
     **/
    fun handleAwsErrorExceptions(exceptionResponse: ExceptionResponse?,
                                 toString: String,
                                 awsApiType: String)
    {
        view.showProgress(false)
        val errorType = exceptionResponse?.exceptionType
        // An expired or unauthenticated token re-requests the session with the stored credentials.
        // Every other error is reported under the fixed type "AWS_SIGN_OUT", whatever awsApiType
        // was.
        if (errorType == CognitoError.ExpiredTokenException.errorType
            || errorType == CognitoError.NOTAUTENTICATEDERROR.errorType
        ) {
            getAwsSession(awsApiType)
        } else {
            view.showErrorResponse(exceptionResponse.toString(), "AWS_SIGN_OUT", "")
        }
    }

    /** getAwsSession This function reads the stored username and password
     * and calls the api in model to get the session    **/

    fun getAwsSession(awsApiType: String) {
        // The empty defaults mean missing credentials are sent as empty strings.
        val username = Hawk.get("KEY_EMAIL_ID", "")
        val password = Hawk.get("KEY_GENERATED_PASSWORD", "")
        model.getAwsSession(username, password, awsApiType)
    }

    /**  clearDetails() when this call back recevied it will call clear details of setting view  **/
    fun clearDetails() {
        view.clearDetails()
    }

    /** getAwsUserDetails This function is to get the aws user details method it will get the username and
     * pssword from preference and heats api in model
     **/

    fun getAwsUserDetails() {
        view.showProgress(true)
        val username = Hawk.get<String>("KEY_EMAIL_ID")
        val password = Hawk.get<String>("KEY_GENERATED_PASSWORD")
        model.getAwsUserDetails(username, password)
    }

}
