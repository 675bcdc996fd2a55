/*
 * Wraps three cloud account calls for the settings presenter and sends each asynchronous result
 * back to it. Each public method logs the request, builds a ResultListener, calls initCloudSDK and
 * then makes one CloudModule call with a single try. Each callback treats a non-null value as
 * success and otherwise reads the error. Nothing is reported when no presenter is attached.
 * getAwsSession's callback saves the tokens through the presenter and then asks it for either the
 * user details or a sign-out.
 */
package com.calbevel.sbc.mvp.model.setting

import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.errors.credentials.AuthTokens
import com.android.cloudmodule.errors.credentials.UserAttributes
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ValueErrorPair
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.setting.SettingPresenter
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.TagUtil
import com.orhanobut.hawk.Hawk

import javax.inject.Inject

class SettingModel @Inject constructor() : BaseModel<SettingPresenter>() {

    /**
     * Sends the user name to CloudModule.resendPasscode and reports the returned NetworkDetails
     * name under the "AWS_SIGN_OUT" tag.
     */
    fun signOut(userName: String) {
        LoggerUtil.loggerRequest("AWS_SIGN_OUT", "Sign out")
        val response = object : ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>> {
            override fun onCompletion(response: ValueErrorPair<NetworkDetails, ExceptionResponse>) {
                val errorPair = response.value
                // The error is read only when the value is null. Its message is turned into text
                // with toString, so a missing error gives the text "null".
                if (errorPair != null) {
                    val networkDetails = errorPair
                    LoggerUtil.loggerRequest("AWS_SIGN_OUT", networkDetails.name)
                    if (presenter != null) {
                        presenter?.showResponse(networkDetails.name, "AWS_SIGN_OUT")
                    }
                } else {
                    LoggerUtil.loggerErrorResponse("AWS_SIGN_OUT", response.error?.errorMessage.toString())
                    if (presenter != null) {
                        presenter?.handleAwsErrorExceptions(
                            response.error,
                            response.error?.errorMessage.toString(), "AWS_SIGN_OUT"
                        )
                    }
                }
            }
        }

        // Each CloudModule call in this class comes right after initCloudSDK.
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.resendPasscode(
            userName, response,
            NoOfTries.DEFAULT_TRIES_ONE.value
        )

    }

    /**
     * Calls CloudModule.signUp with the credentials. When tokens come back, awsApiType picks the
     * next step: exactly "GET_AWS_USER_DETAILS" leads to getAwsUserDetails, and any other value,
     * such as "AWS_SIGN_OUT", leads to awsSignOut.
     */
    fun getAwsSession(userName: String, password: String, awsApiType: String) {
        ArrisLog.saveLog(
            TagUtil.shortFrom(this),
            "getAwsSession",
            "UserName = $userName"
        )
        val response =
            object : ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>> {
                override fun onCompletion(response: ValueErrorPair<AuthTokens, ExceptionResponse>) {
                    val authTokens = response.value
                    if (authTokens != null) {
                        ArrisLog.saveLog(
                            TagUtil.shortFrom(this),
                            "Response Success",
                            authTokens.toString()
                        )
                        if (presenter != null) {
                            // The tokens are handed over before either follow-up call is made.
                            presenter?.saveAuthTokens(authTokens)
                            if (awsApiType == "GET_AWS_USER_DETAILS") {
                                presenter?.getAwsUserDetails()
                            } else {
                                presenter?.awsSignOut()
                            }
                        }
                    } else {
                        if (presenter != null) {
                            val errorMessage = response.error?.errorMessage
                            if (errorMessage != null) {
                                ArrisLog.saveLog(
                                    TagUtil.shortFrom(this),
                                    "Response Error",
                                    errorMessage
                                )
                            }
                            // On failure, clearDetails runs for every type except
                            // "GET_AWS_USER_DETAILS". That type only logs the message and tells
                            // the presenter nothing.
                            if (awsApiType != "GET_AWS_USER_DETAILS") {
                                presenter?.clearDetails()
                            }
                        }
                    }
                }
            }
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.signUp(
            userName, password, response,
            NoOfTries.DEFAULT_TRIES_ONE.value
        )
    }

    /**
     * Calls CloudModule.confirmSignUp with the credentials. On success it stores two attribute
     * fields in Hawk and then shows the UserAttributes under the "GET_AWS_USER_DETAILS" tag.
     */
    fun getAwsUserDetails(userName: String, password: String) {
        ArrisLog.saveLog(
            TagUtil.shortFrom(this),
            "GET_AWS_USER_DETAILS",
            "userName = ${userName}"
        )
        val response =
            object : ResultListener<ValueErrorPair<UserAttributes, ExceptionResponse>> {
                override fun onCompletion(response: ValueErrorPair<UserAttributes, ExceptionResponse>) {
                    if (response.value != null) {
                        // Hawk is written only while a presenter is attached. The stored fields
                        // may be null, because they are read through safe calls.
                        if (response.value != null && presenter != null) {

                            Hawk.put("AUTH_FAMILY_NAME", response.value?.keyFamilyName)
                            Hawk.put("AUTH_NAME", response.value?.keyName)
                        }
                        if (presenter != null) {
                            presenter?.showResponse(response.value, "GET_AWS_USER_DETAILS")
                        }
                    } else {
                        if (presenter != null) {
                            // Passes an empty message, whereas signOut passes the error's message
                            // text.
                            presenter?.handleAwsErrorExceptions(response.error, "", "GET_AWS_USER_DETAILS")
                        }
                    }
                }
            }
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.confirmSignUp(
            userName, password, response,
            NoOfTries.DEFAULT_TRIES_ONE.value
        )
    }
}
