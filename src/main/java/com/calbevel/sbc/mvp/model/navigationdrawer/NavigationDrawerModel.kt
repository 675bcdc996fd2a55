/*
 * Wraps cloud account and internet service provider lookups for the navigation drawer presenter.
 * Each method builds a result listener, initialises the cloud SDK through the application
 * singleton, and then starts an asynchronous request whose outcome the listener sends back to the
 * presenter. getAwsSession can chain into the user-details flow. When its type argument is
 * "GET_AWS_USER_DETAILS", a successful sign-in saves the tokens through the presenter and only
 * then asks the presenter for user details. User details are written to Hawk before the presenter
 * sees them, so other screens can read the name fields from storage.
 */
package com.calbevel.sbc.mvp.model.navigationdrawer

import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.errors.credentials.AuthTokens
import com.android.cloudmodule.errors.credentials.UserAttributes
import com.android.cloudmodule.model.ApiResponse
import com.android.cloudmodule.model.ErrorResult
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ResultPair
import com.android.cloudmodule.model.ValueErrorPair
import com.android.cloudmodule.salesforce.InternetServiceProviderResponse
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.navigationdrawer.NavigationDrawerPresenter
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.TagUtil
import com.orhanobut.hawk.Hawk

import javax.inject.Inject

class NavigationDrawerModel @Inject constructor() : BaseModel<NavigationDrawerPresenter>() {

    /**
     * Sends the credentials to CloudModule.confirmSignUp with one try. On success the attributes
     * go to showResponse tagged "GET_AWS_USER_DETAILS". On failure the error goes to
     * handleAwsErrorExceptions with an empty second argument and the same tag.
     */
    fun getAwsUserDetails(userName: String, password: String) {
        ArrisLog.saveLog(
            TagUtil.shortFrom(this),
            "GET_AWS_USER_DETAILS",
            "userName = $userName"
        )

        val listener =
            ResultListener<ValueErrorPair<UserAttributes, ExceptionResponse>> { response ->
                if (response.value != null) {
                    val responseValue: UserAttributes? = response.value
                    // The name fields are written to Hawk only while a presenter is attached. A
                    // callback arriving after detach therefore leaves the stored names unchanged.
                    if(responseValue != null && presenter!=null){
                        Hawk.put("AUTH_FAMILY_NAME", responseValue.keyFamilyName)
                        Hawk.put("AUTH_NAME", responseValue.keyName)

                    }
                    presenter?.showResponse(response.value, "GET_AWS_USER_DETAILS")
                } else {
                    presenter?.handleAwsErrorExceptions(response.error, "", "GET_AWS_USER_DETAILS")
                }
            }



        // The SDK is initialised immediately before every request rather than once, and the ISP
        // lookup uses a different initialiser.
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.confirmSignUp(
            userName, password, listener, NoOfTries.DEFAULT_TRIES_ONE.value
        )

    }


    /**
     * awsApiType has two roles: it is the tag passed with errors and the switch for chaining. For
     * example, "GET_AWS_USER_DETAILS" makes a success call presenter.getAwsUserDetails after the
     * tokens are saved, while any other value only saves the tokens.
     */
    fun getAwsSession(userName: String, password: String, awsApiType: String) {
        ArrisLog.saveLog(TagUtil.shortFrom(this), "getAwsSession", "UserName = $userName")

        // An object expression, so that the log tag is taken from the listener itself
        val listener =
            object : ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>> {
                override fun onCompletion(response: ValueErrorPair<AuthTokens, ExceptionResponse>) {
                    if (response.value != null) {
                        val responseValue: AuthTokens? = response.value
                        ArrisLog.saveLog(
                            TagUtil.shortFrom(this),
                            "Response Success",
                            responseValue.toString()
                        )
                        if(presenter!=null){
                            // Tokens are handed to the presenter before the follow-up details
                            // request is triggered, so that order must be kept.
                            presenter?.saveAuthTokens(responseValue)
                            if (awsApiType == "GET_AWS_USER_DETAILS") {
                                presenter?.getAwsUserDetails()
                            }
                        }
                    } else {
                        // A failure is only logged when it has an exception type. The
                        // presenter is then told of the failure.
                        if(presenter!=null && response.error?.exceptionType!=null){
                            ArrisLog.saveLog(
                                TagUtil.shortFrom(this),
                                "Response Error",
                                response.error?.exceptionType.toString()
                            )
                        }
                        // The presenter receives the error even when nothing was logged because
                        // exceptionType was null, or when error itself is null.
                        presenter?.handleAwsErrorExceptions(response.error, "", awsApiType)
                    }
                }
            }
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.signUp(
            userName, password, listener, NoOfTries.DEFAULT_TRIES_ONE.value
        )
    }


    /**
     * On success, response.first holds an ApiResponse whose body is cast to
     * InternetServiceProviderResponse and passed to handleISPSuccess before logging. A null first
     * counts as failure, and ispFailure receives no error detail.
     */
    fun getISPList() {
        val listener =
            ResultListener<ResultPair<ApiResponse?, ErrorResult?>> { response ->
                LoggerUtil.loggerCustomResponse(
                    "Get ISP List API called",
                    "From GOBStepsForActivationModel.class"
                )
                if (response.first != null) {
                    val apiResponse = response.first
                    // The body is cast directly, so a body of any other type throws here rather
                    // than reaching ispFailure.
                    val productOpratorResponse = apiResponse!!.body as InternetServiceProviderResponse
                    presenter.handleISPSuccess(productOpratorResponse)
                    LoggerUtil.loggerResponse(
                        "Get ISP List API",
                        productOpratorResponse.toString()
                    )
                    LoggerUtil.loggerResponse(
                        "Get ISP List API",
                        productOpratorResponse.productOperators.toString()
                    )
                } else {
                    presenter.ispFailure()
                }
            }
        ArrisApplication.getInstance().initCloudForISPList()
        CloudModule.checkIsp(listener)
    }

}
