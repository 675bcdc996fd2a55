/*
 * Wraps cloud account calls (passcode checks, passcode resends, sign-in, sign-up, user attribute
 * updates, device registration and profile posts) made through CloudModule, plus one device-info
 * call made through DMKBaseLayer, and passes each outcome to the presenter inherited from
 * BaseModel. Each public method logs its request, builds a listener and starts exactly one call;
 * most listeners drop the result when the presenter is null. State shared between calls lives in
 * Hawk: CLOUD_TYPE picks the Authorization header form, DEVICE_REGISTER_COUNT is reset and read
 * back to restart registration, and encryption_password is sent as a user attribute. getAWSSession
 * resumes earlier work by reading its repeatCall tag after new tokens have been saved.
 */
package com.calbevel.sbc.mvp.model.embedur

import android.util.Log
import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.api.request.EcoDeviceListRequest
import com.android.cloudmodule.api.request.EcoRequestRegisterDevice
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.errors.credentials.AuthTokens
import com.android.cloudmodule.errors.credentials.ErrorMessage2
import com.android.cloudmodule.model.ErrorDetail
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ValueErrorPair
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.embedur.CloudAuthenticationPresenter
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk
import javax.inject.Inject
import org.json.JSONObject

class CloudAuthenticationModel @Inject constructor() : BaseModel<CloudAuthenticationPresenter>() {


    /**
     * Verifies the passcode with CloudModule.verifyOtp using one try. Success calls
     * presenter.forgetPasswordSuccess(passcode), the same call used by forgotPasswordConfirmation.
     * An error goes to handleVerificationAwsError with the label "errorTypeFive".
     */
    fun registrationVerification(userName: String, passcode: String, generatedPassword: String) {
        ArrisLog.saveLog(TagUtil.shortFrom(this), "CLOUD_MIGRATION registrationVerification","Params for API Username-${userName}" )

        CloudModule.verifyOtp(userName, passcode,object : ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>> {
            override fun onCompletion(response: ValueErrorPair<NetworkDetails, ExceptionResponse>) {
                // Callbacks can arrive after the presenter has been detached. This early return
                // discards them, which makes the later presenter null checks in this listener
                // repeat the same guard.
                if (presenter == null) {
                    return
                }

                if (response.value != null) {
                    val networkDetails = response.value!!
                    ArrisLog.saveLog(TagUtil.shortFrom(this), "CLOUD_MIGRATION registrationVerification","Success Response :- ${networkDetails.name}")
                    if (presenter != null) {
                        presenter!!.forgetPasswordSuccess(passcode)
                    }
                } else {
                    val errorDetail = response.error
                    ArrisLog.saveLog(TagUtil.shortFrom(this), "CLOUD_MIGRATION registrationVerification","Error  :-${errorDetail!!.errorMessage}")
                    // The presenter receives the passcode as a JSON string such as
                    // {"passcode":"123456"}, together with the error-type label and the "OTP_API"
                    // tag.
                    val jsonObject = JSONObject()
                    jsonObject.put("passcode", passcode)
                    Log.d("CC", "ERROR" + errorDetail)
                    if (presenter != null) {
                        presenter!!.handleVerificationAwsError(errorDetail, "errorTypeFive", jsonObject.toString(), "OTP_API")
                    }
                }
            }
        }, NoOfTries.DEFAULT_TRIES_ONE.value)

    }

    /**
     * Starts CloudModule.signIn with only the email. Success reports
     * handleResentCodeSuccess(isResendPasscode), so one path serves both a first send and a
     * resend, and the flag tells them apart.
     */
    fun forgotPassword(email: String, isResendPasscode: Boolean) {
        ArrisLog.saveLog(TagUtil.shortFrom(this), "forgotPassword","Email-${email}" )

        CloudModule.signIn(email, object : ResultListener<ValueErrorPair<ErrorMessage2, ExceptionResponse>> {
            override fun onCompletion(response: ValueErrorPair<ErrorMessage2, ExceptionResponse>) {
                if (presenter == null) {
                    return
                }

                if (response.value != null) {
                    ArrisLog.saveLog(TagUtil.shortFrom(this), "CLOUD_MIGRATION forgotPassword","Success Response- ${response.value!!.message}" )
                    if (presenter != null) {
                        presenter!!.handleResentCodeSuccess(isResendPasscode)
                    }
                } else {

                    ArrisLog.saveLog(TagUtil.shortFrom(this), "CLOUD_MIGRATION forgotPassword","Error - ${response.error!!.errorMessage}"  )
                    // The error context carries both inputs, giving a shape like
                    // {"email":"<email>","resend_password":true}, together with the label
                    // "errorTypeSeven".
                    val jsonObject = JSONObject()
                    jsonObject.put("email", email)
                    jsonObject.put("resend_password", isResendPasscode)

                    if (presenter != null) {
                        presenter!!.handleAWSErrors(response.error, jsonObject.toString(), "errorTypeSeven", "OTP_API")
                    }
                }
            }
        }, NoOfTries.DEFAULT_TRIES_ONE.value)
    }


    /**
     * Asks CloudModule.resendOtp for a new passcode. Success always reports
     * handleResentCodeSuccess(true). An error goes to handleAWSErrors with an empty context string
     * and the label "errorTypeEight".
     */
    fun resendPassCode(userName: String) {
        ArrisLog.saveLog(TagUtil.shortFrom(this), "CLOUD_MIGRATION resendPassCode","userName-$userName" )

        CloudModule.resendOtp(userName, object : ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>> {
            override fun onCompletion(response: ValueErrorPair<NetworkDetails, ExceptionResponse>) {
                if (presenter == null) {
                    return
                }

                if (response.value != null) {
                    val networkDetails = response.value
                    ArrisLog.saveLog(TagUtil.shortFrom(this), "CLOUD_MIGRATION resendPassCode","Success Response- ${networkDetails!!.name}" )
                    if (presenter != null) {
                        presenter!!.handleResentCodeSuccess(true)
                    }
                } else {
                    val errorDetail = response.error
                    // The safe call means a missing error object is logged as "Error - null"
                    // instead of throwing.
                    ArrisLog.saveLog(TagUtil.shortFrom(this), "CLOUD_MIGRATION resendPassCode","Error - ${errorDetail?.errorMessage}" )
                    if (presenter != null) {
                        presenter!!.handleAWSErrors(response.error, "", "errorTypeEight", "OTP_API")
                    }
                }
            }
        }, NoOfTries.DEFAULT_TRIES_ONE.value)

    }

    /**
     * Completes the forgotten-password flow with CloudModule.signInWithPasscode. It reports
     * success and errors through the same presenter calls as registrationVerification, and differs
     * only in using the label "errorTypeSix".
     */
    fun forgotPasswordConfirmation(userName: String, passcode: String, generatedPassword: String) {
        ArrisLog.saveLog(TagUtil.shortFrom(this), "CLOUD_MIGRATION forgotPasswordConfirmation","userName- $userName" )

        CloudModule.signInWithPasscode(userName, passcode, generatedPassword, object : ResultListener<ValueErrorPair<ErrorMessage2, ExceptionResponse>> {
            override fun onCompletion(response: ValueErrorPair<ErrorMessage2, ExceptionResponse>) {
                if (presenter == null) {
                    return
                }

                if (response.value != null) {
                    ArrisLog.saveLog(TagUtil.shortFrom(this), "CLOUD_MIGRATION forgotPasswordConfirmation","Success Response- ${response.value!!.message}" )
                    if (presenter != null) {
                        presenter!!.forgetPasswordSuccess(passcode)
                    }
                } else {
                    ArrisLog.saveLog(TagUtil.shortFrom(this), "CLOUD_MIGRATION forgotPasswordConfirmation","Error - ${response.error?.errorMessage}" )

                    val jsonObject = JSONObject()
                    jsonObject.put("passcode", passcode)
                    if (presenter != null) {
                        presenter!!.handleVerificationAwsError(response.error, "errorTypeSix", jsonObject.toString(), "OTP_API")
                    }
                }
            }
        }, NoOfTries.DEFAULT_TRIES_ONE.value)
    }

    /**
     * Posts the device details to the cloud through postEcoRequestWithDeviceDetails, using
     * ArrisUtils.awsUserEcoUrl together with the given endpoint and request type. There are three
     * outcomes: a value goes to handleEcoRegisterationResponse, an error goes to ecoLoginError
     * with its description, and a response with neither goes to ecoLoginError with
     * "server_not_reachable".
     */
    fun doEcoDeviceRegistration(    urlEndPoint: String,
                                    requestType: String,
                                    token: String,
                                    deviceDetailParams: EcoRequestRegisterDevice
    ) {

        LoggerUtil.loggerRequest("CLOUD_MIGRATION doEcoDeviceRegistration", "request:- ${deviceDetailParams.toJson() }")

        // The listener captures deviceDetailParams, so every branch can pass the request JSON to
        // the presenter as titleParam.
        val resultSDK=object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
            override fun onCompletion(response:ValueErrorPair<NetworkDetails, ErrorDetail>) {
                if (presenter == null) {
                    return
                }

                if (response.value != null) {

                    Log.d("Details", response.value.toString())
                    // response.value is already typed NetworkDetails, and this cast only removes
                    // the nullability after the check above.
                    val networkDetails = response.value as NetworkDetails
                    LoggerUtil.loggerRequest("CLOUD_MIGRATION doEcoDeviceRegistration", "${networkDetails.hostname}\n${networkDetails.address}\n${networkDetails.domain}")
                    LoggerUtil.loggerRequest("CLOUD_MIGRATION doEcoDeviceRegistration", "${networkDetails.priority}")
                    if (presenter != null) {
                        val titleParam = deviceDetailParams.toJson().toString()
                        presenter!!.handleEcoRegisterationResponse(networkDetails, titleParam)
                    }
                } else {
                    if (response.error != null) {
                        val errorDetail = response.error
                        if (errorDetail != null) {
                            Log.d("regError", errorDetail.description + errorDetail.errorCode)
                            if (presenter != null) {
                                LoggerUtil.loggerErrorResponse("CLOUD_MIGRATION doEcoDeviceRegistration","::Code:- ${errorDetail.errorCode}: Desc :- ${errorDetail.description}")
                                val titleParam = deviceDetailParams.toJson().toString()
                                presenter!!.ecoLoginError(errorDetail, titleParam, errorDetail.description)
                            }
                        }
                    } else {
                        // When the response has neither a value nor an error, a blank ErrorDetail
                        // with an empty description is created. This gives ecoLoginError a
                        // non-null detail, and the third argument becomes "server_not_reachable".
                        val errorDetail = ErrorDetail()
                        errorDetail.description = ""
                        val titleParam = deviceDetailParams.toJson().toString()
                        presenter!!.ecoLoginError(errorDetail, titleParam, "server_not_reachable")
                    }
                }
            }
        }

        // Logs the base URL, endpoint, request type and params. The params are logged through
        // toString here, while the first log line used toJson.
        LoggerUtil.loggerRequest("CLOUD_MIGRATION doEchoLogin", "urlPath${ ArrisUtils.awsUserEcoUrl}urlEndPoint" + urlEndPoint + "requestType" + requestType + "params" + deviceDetailParams)


        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"

        // Sets the Authorization header form. If Hawk's CLOUD_TYPE is "MEGHA", a token "abc" is
        // sent as "Bearer abc"; in every other case, including a missing key, the raw "abc" is
        // sent.
        if(  Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE") =="MEGHA"){
            headers["Authorization"] = "Bearer $token"
        }else{
            headers["Authorization"] = token
        }

        // The authorization token is left out of the log
        LoggerUtil.loggerRequest("CLOUD_MIGRATION DeviceRegister-   header-", (headers - "Authorization").toString())


        CloudModule.postEcoRequestWithDeviceDetails(urlEndPoint, requestType, ArrisUtils.awsUserEcoUrl, headers, deviceDetailParams, resultSDK)
    }


    /**
     * Calls CloudModule.signUp with the credentials. repeatCall names the work to resume once
     * tokens arrive and is passed back unchanged on errors through handleAwsSessionError.
     */
    fun getAWSSession(
        userName: String,
        password: String,
        repeatCall: Any
    ) {

        CloudModule.signUp(userName,password,object : ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>> {
            override fun onCompletion(response: ValueErrorPair<AuthTokens, ExceptionResponse>) {
                if (presenter == null) {
                    return
                }

                 if (response.value != null) {
                     val authTokens: AuthTokens? = response.value
                     if (authTokens == null) {
                         if (presenter != null) {
                             presenter!!.handleAwsSessionError(response.error.toString(), repeatCall)
                         }
                         return
                     }
                     ArrisLog.saveLog(TagUtil.shortFrom(this), "CLOUD_MIGRATION GET_AWS_SESSION","Auth tokens received")

                     if (presenter != null) {
                         // The tokens are handed to the presenter before any follow-up call is
                         // made.
                         presenter!!.saveAuthTokens(authTokens)
                         // Only two string tags lead to further work. "UPDATE_ROUTER_STATE" calls
                         // updateRouterAWSStatus. "doEcoDeviceRegistration" reads
                         // DEVICE_REGISTER_COUNT, defaulting to 0, and restarts registration with
                         // that count. Any other string, an EcoDeviceListRequest, or any other
                         // type gets no follow-up here.
                         if (repeatCall is String) {
                             if (repeatCall == "UPDATE_ROUTER_STATE") {
                                 presenter!!.updateRouterAWSStatus()
                                 return
                             } else if (repeatCall == "doEcoDeviceRegistration") {
                                 val deviceRegisterCount: Int = Hawk.get("DEVICE_REGISTER_COUNT", 0)
                                 presenter!!.doEcoDeviceRegistration(deviceRegisterCount)
                             }
                         } else if (repeatCall is EcoDeviceListRequest) {
                         }
                     }

                 }else if (response.error != null) {
                     // A value-less response that carries an error reports the error's toString()
                     // along with repeatCall. A response with neither value nor error reports
                     // nothing.
                     presenter!!.handleAwsSessionError(response.error.toString(), repeatCall)
                 }


            }
        } ,NoOfTries.DEFAULT_TRIES_ONE.value)
    }

    /**
     * Sends two custom user attributes for userName through updateUserAttributes. On success it
     * restarts device registration from a count of 0. On failure it calls errorAddingAttribute
     * with the exception type, or with "" when there is none.
     */
    fun updateRouterState(userName: String) {


        Log.d("UPDATE_ROUTER_STATE","UPDATE_ROUTER_STATE")
        LoggerUtil.loggerRequest("UPDATE_ROUTER_STATE","UserName = $userName")

        val resultSDK =
            object : ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>> {
                override fun onCompletion(response: ValueErrorPair<NetworkDetails, ExceptionResponse>) {
                    if (presenter == null) {  return  }

                    if (response.value != null) {
                        Log.d("UPDATE_ROUTER_STATE","success" + response.value)
                        LoggerUtil.loggerResponse("CLOUD_MIGRATION UPDATE_ROUTER_STATE",response.value.toString())
                        // The counter is reset and then read straight back, so the presenter's
                        // doEcoDeviceRegistration always receives 0 on this path.
                        Hawk.put("DEVICE_REGISTER_COUNT", 0)
                        if (presenter != null) {
                            val deviceRegisterCount: Int = Hawk.get(
                                "DEVICE_REGISTER_COUNT",
                                0
                            )
                            presenter!!.doEcoDeviceRegistration(deviceRegisterCount)
                        }
                    }
                    else{
                        if (response.error != null) {
                            val errorDetail = response.error
                            // An error with an exceptionType reports that type and returns. An
                            // error without one, or a response with no error at all, falls through
                            // to errorAddingAttribute("").
                            val error = errorDetail!!.exceptionType
                            if( error!= null ){
                                Log.d("UPDATE_ROUTER_STATE","error:- " + error)

                                if (presenter != null) {
                                    LoggerUtil.loggerErrorResponse("CLOUD_MIGRATION UPDATE_ROUTER_STATE", error)

                                    presenter!!.errorAddingAttribute(error)
                                }
                                return
                            }

                        }
                        if (presenter != null) {
                            LoggerUtil.loggerErrorResponse("CLOUD_MIGRATION UPDATE_ROUTER_STATE", "")

                            presenter!!.errorAddingAttribute("")
                        }
                    }
                }
            }

        val userDetailsParams = HashMap<String, String>()
        // If encryption_password was never stored, the default "" is sent as the
        // custom:lcapassword value.
        val encryptionPassword=Hawk.get("encryption_password", "")
        userDetailsParams["custom:lcapassword"] = encryptionPassword

        // custom:maxRouterState is always set to the fixed value "OBComplete".
        userDetailsParams["custom:maxRouterState"] = "OBComplete"

        CloudModule.updateUserAttributes(userDetailsParams,userName,resultSDK,NoOfTries.DEFAULT_TRIES_ONE.value)
    }


    /**
     * Builds a user-detail request from the credentials with UserDetailsUtils and asks
     * DMKBaseLayer.getDeviceInfo for device info using the token. Any logger text in the result is
     * logged first, before the success or error branch is taken.
     */
    fun getDeviceInfoIp(userName : String, password: String, token: String){
        LoggerUtil.loggerRequest("getDeviceInfoIP","userName $userName")
        val responseCompletion = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {

            override fun onCompletion(result: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                // handle response

                if (result.logger != null) {
                    LoggerUtil.loggerCustomResponse("CLOUD_MIGRATION getDeviceInfoIP", result.logger!!)
                }
                if (result.responseData != null) {
                    if (result.responseData?.respModel != null) {
                        // Both casts require respModel to be a ResponseHolder whose response is a
                        // DeviceInfoBaseModel; any other type throws ClassCastException.
                        val responseHolder = result.responseData?.respModel as ResponseHolder<*>
                        if (responseHolder.response != null) {

                            val deviceInfoBaseModel = responseHolder.response as DeviceInfoBaseModel
                            val status: String = deviceInfoBaseModel.status.orEmpty()

                            // The comparison is case-sensitive, so "SessionTimeout" triggers
                            // presenter.getLCARATLogin("") but "sessiontimeout" falls into the
                            // normal branch.
                            if (status.isNotEmpty() && status.equals("SessionTimeout", ignoreCase = false)) {
                                presenter?.getLCARATLogin("")
                                return
                            }else {

                                val data = deviceInfoBaseModel.deviceInfo
                                LoggerUtil.loggerResponse(
                                    "CLOUD_MIGRATION getDeviceInfoIP",(deviceInfoBaseModel.toString() + data)
                                )
                                // When deviceInfo is null, the response is only logged and the
                                // presenter is not told anything.
                                if (data != null) {
                                    val eRouterMac = data.erouterMac
                                    val serialNumber = data.serialKey
                                    val make = data.modelName

                                    // The MAC, serial key and model name are stored through the
                                    // presenter before the success view is shown.
                                    if (presenter != null) {
                                        presenter!!.updateDeviceInfoToHawk(eRouterMac, serialNumber, make)
                                    }

                                    if (presenter != null) {
                                        presenter!!.showApisSuccessResponse(deviceInfoBaseModel)
                                    }
                                }

                            }
                        }
                    }

                } else if (result.errorData != null) {
                    val errorDetail = result.errorData
                    LoggerUtil.loggerErrorResponse("CLOUD_MIGRATION getDeviceInfoIP", errorDetail?.description.toString())
                    // This error is shown only while the presenter's view is attached. The other
                    // listeners in this class check only that the presenter is non-null.
                    if(presenter !=null && presenter!!.isViewAttached() )
                        presenter!!.showErrorResponse(result.errorData!!)
                }
            }
        }

        DMKBaseLayer.getDeviceInfo(null, UserDetailsUtils.constructUserDetailRequest(userName, password), token, responseCompletion)
    }

    /**
     * Posts userInfoParams through postEcoRequestWithProfile. The listener reads the returned
     * priority as a status code: "401" asks presenter.getAwsSession(userInfoParams) for a new
     * session, and other codes and all errors are only logged. Unlike the other listeners, this
     * one does not return early when the presenter is null.
     */
    fun updateAddFriendlyName(
        tokenId: String,
        urlEndpointPostAddDevice: String,
        requestTypePost: String,
        userInfoParams: EcoDeviceListRequest
    )  {
        LoggerUtil.loggerRequest("updateAddFriendlyName","params :${userInfoParams.toJson()}" )
        val resultSDK = object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
            override fun onCompletion(response: ValueErrorPair<NetworkDetails, ErrorDetail>) {
                var networkDetails: NetworkDetails?
                var errorDetail: ErrorDetail?

                if (response.value != null) {
                    LoggerUtil.loggerResponse("updateAddFriendlyName", Gson().toJson(response.value));
                    networkDetails = response.value
                    // The priority is compared as text, so a priority of 401 becomes "401" and
                    // matches the session branch below.
                    val codeStr = networkDetails?.priority.toString()

                    if (codeStr.equals("401", ignoreCase = true)) {
                        if (presenter != null) { presenter!!.getAwsSession(userInfoParams) }
                        return
                    }
                    val body = networkDetails?.hostname
                    LoggerUtil.loggerResponse("CLOUD_MIGRATION updateAddFriendlyName","code :$codeStr body :$body")

                    // Codes from 200 to 205 inclusive return here. Any other code, such as 500,
                    // also ends after the log line above, with nothing reported to the presenter.
                    if (codeStr.toInt()>=200 && codeStr.toInt()<=205) { return  }
                } else {
                    errorDetail = response.error
                    val errorCode =  errorDetail!!.errorCode.toString()
                    val body = errorDetail!!.description
                    LoggerUtil.loggerErrorResponse("CLOUD_MIGRATION updateAddFriendlyName","code $errorCode body :$body")
                }
            }
        }

        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"

        if(  Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE") =="MEGHA"){
            headers["Authorization"] = "Bearer $tokenId"
        }else{
            headers["Authorization"] = tokenId
        }

        // The authorization token is left out of the log
        LoggerUtil.loggerRequest("CLOUD_MIGRATION updatefriendlyname-   header-", (headers - "Authorization").toString())

        // initCloudSDK runs before the post on every call to this method; no other method in this
        // class calls it.
        ArrisApplication.instance.initCloudSDK()

        CloudModule.postEcoRequestWithProfile(
            urlEndpointPostAddDevice, requestTypePost, ArrisUtils.awsUserEcoUrl, headers, userInfoParams, resultSDK
        )

    }




}
