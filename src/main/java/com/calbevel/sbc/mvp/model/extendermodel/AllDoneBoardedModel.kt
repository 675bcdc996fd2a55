/*
 * Runs the network calls for the last onboarding step and hands each result back to the attached
 * presenter. Device registration builds an auth header from the stored cloud type and posts the
 * device details. The session fetch saves the returned tokens and, when asked, starts registration
 * again through the presenter. Customer registration sends a SalesForceCustomer and reads an XML
 * success flag. The version query uses the stored LCA credentials and passes on the first word of
 * the reply. Callbacks report only through presenter methods.
 */
package com.calbevel.sbc.mvp.model.extendermodel

import android.util.Log
import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.api.request.EcoRequestRegisterDevice
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.errors.credentials.AuthTokens
import com.android.cloudmodule.model.ApiResponse
import com.android.cloudmodule.model.ErrorDetail
import com.android.cloudmodule.model.ErrorResult
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ResultPair
import com.android.cloudmodule.model.ValueErrorPair
import com.android.cloudmodule.salesforce.SalesForceCustomer
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.extenderpresenter.AllDoneBoardedPresenter
import com.calbevel.sbc.mvp.xmlparser.XMLPullParserHandler
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.nio.charset.StandardCharsets
import javax.inject.Inject

/**
 * Keeps no state of its own. Results reach the UI only through the presenter inherited from
 * BaseModel, and each callback reads that presenter when the callback runs.
 */
class AllDoneBoardedModel @Inject constructor() : BaseModel<AllDoneBoardedPresenter>() {


    /**
     * Posts the registration request and routes the reply. A NetworkDetails value goes to
     * handleEcoRegisterationResponse, and anything else goes to ecoLoginError. The request JSON
     * goes with each of these calls, so the presenter can report what was sent.
     */
    fun doEcoDeviceRegistration(urlPath: String, urlEndPoint: String, requestType: String, token: String, deviceDetailParams: EcoRequestRegisterDevice) {
        Log.d("RegisteringDevice", "request:- ${deviceDetailParams.toJson()}")
        LoggerUtil.loggerRequest("doEcoDeviceRegistration","Extender::request:- ${deviceDetailParams.toJson()}")
        val requestListener: ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> =
            object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
                override fun onCompletion(response: ValueErrorPair<NetworkDetails, ErrorDetail>) {
                    // A callback that arrives after the presenter is detached is dropped, and
                    // nothing is logged.
                    if (presenter == null) return
                    Log.d("RegisteringDevice", "Response")
                    if (response.value != null) {
                        Log.d("Details", response.value.toString())
                        val value: NetworkDetails = response.value!!
                        LoggerUtil.loggerRequest("doEcoDeviceRegistration",response.value.toString())
                        presenter?.handleEcoRegisterationResponse(value,deviceDetailParams.toJson().toString())

                    } else {
                        // The last argument to ecoLoginError tells the presenter whether the
                        // service supplied an error. It is true with the received ErrorDetail and
                        // false with the blank one built below.
                        var error: ErrorDetail? = response.error
                        if (error != null) {
                            Log.d("regError", error.description + error.errorCode)
                            if (presenter != null) {
                                LoggerUtil.loggerErrorResponse("doEcoDeviceRegistration","::Code:- "+error.errorCode+": Desc :- "+error.description)
                                presenter?.ecoLoginError(error,deviceDetailParams.toJson().toString(),true)
                            }
                        } else {
                            error = ErrorDetail()
                            error.description = ""
                            presenter?.ecoLoginError(error, deviceDetailParams.toJson().toString(),false);
                        }

                    }
                }
            }
        LoggerUtil.loggerRequest("doEchoLogin","urlPath"+urlPath+"urlEndPoint"+urlEndPoint+"requestType"+requestType+"params"+deviceDetailParams)
        val header = HashMap<String, String>()
        header["Content-Type"] = "application/json"
        // The Authorization value depends on the stored CLOUD_TYPE. When it equals "MEGHA", the
        // token gets a "Bearer " prefix; otherwise it is sent unchanged, which also covers the
        // case where no cloud type is stored. For token "abc" that gives "Bearer abc" or "abc".
        if (Hawk.contains("CLOUD_TYPE")) {
            if(Hawk.get<String>("CLOUD_TYPE") == "MEGHA"){
                header["Authorization"] = "Bearer "+token
            }else{
                header["Authorization"] = token
            }
        }else{
            header["Authorization"] = token
        }
        // The authorization token is kept out of the log
        LoggerUtil.loggerRequest("deviceRegister-   header-",header.filterKeys { it != "Authorization" }.toString())

        // The base URL comes from ArrisUtils.awsUserEcoUrl, and the reply arrives in
        // requestListener above.
        CloudModule.postEcoRequestWithDeviceDetails(urlEndPoint,requestType,ArrisUtils.awsUserEcoUrl, header, deviceDetailParams, requestListener)


    }

    /**
     * Requests session tokens with a single try; repeatCall names the action to resume. On success
     * the tokens are saved, and registration is started again through the presenter only when
     * repeatCall is "doEcoDeviceRegistration". Failures pass repeatCall to handleAwsSessionError
     * so the presenter knows what was interrupted. A reply with neither a value nor an error is
     * ignored.
     */
    fun getAWSSession(userName: String, password: String,repeatCall : String){
        val tokenListener: ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>> =
            object : ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>> {
                override fun onCompletion(response: ValueErrorPair<AuthTokens, ExceptionResponse>) {
                    if (response.value != null) {
                        val tokens: AuthTokens? = response.value
                        if (tokens == null) {
                            presenter?.handleAwsSessionError(response.error.toString(), repeatCall)
                        } else {
                            if (presenter != null) {
                                // Saving comes before the repeated call, so the new tokens are
                                // already stored by the time the presenter restarts registration.
                                presenter?.saveAuthTokens(tokens)
                                    when (repeatCall) {
                                    "doEcoDeviceRegistration" -> {
                                        presenter?.doEcoDeviceRegistration()
                                    }
                                }
                            }
                        }
                    } else {
                        if (response.error != null) {
                            presenter?.
                                handleAwsSessionError(response.error.toString(), repeatCall)

                        }

                    }
                }
            }
        CloudModule.signUp(userName, password, tokenListener,NoOfTries.DEFAULT_TRIES_ONE.value);
    }

    /**
     * Copies the form fields into a SalesForceCustomer and submits it with
     * ArrisUtils.SF_ACCOUNT_METHOD. On every failure path, the presenter receives the customer's
     * toString() text.
     */
    fun salesforceRegistration(fistName: String, lastname: String, emaill: String, modelnumber: String,
                               macAddres: String, serialNumber: String, marketOPTIN: String){
        Log.d("RegisteringDevice", "salesforceRegistration")
        val salesforceModel = SalesForceCustomer()
        salesforceModel.firstName = fistName
        salesforceModel.lastName = lastname
        salesforceModel.email = emaill
        salesforceModel.macAddress = macAddres
        salesforceModel.serialNumber = serialNumber
        salesforceModel.modelNumber = modelnumber
        salesforceModel.marketingOptIn = marketOPTIN
        LoggerUtil.loggerRequest("SALESFORCE", salesforceModel.toString())

        val requestListener: ResultListener<ResultPair<ApiResponse?, ErrorResult?>> =
            object : ResultListener<ResultPair<ApiResponse?, ErrorResult?>> {
                override fun onCompletion(response: ResultPair<ApiResponse?, ErrorResult?>) {
                    Log.d("salesforceRegistration", "response")
                    if (response.first != null) {
                        // A response object without a body reaches no presenter method.
                        if (response.first!!.body != null) {
                            LoggerUtil.loggerResponse("SALESFORCE", response.first!!.body.toString())
                            val responseString = response.first!!.body.toString()
                            val stream: InputStream = ByteArrayInputStream(responseString.toByteArray(StandardCharsets.UTF_8))
                            // The body is read as XML, and the single string the parser returns
                            // decides the outcome.
                            val value: String = XMLPullParserHandler().parseXMLReponse(stream)
                            Log.d("Tag", "Parser response-----------$value")
                            // The comparison ignores case, so "true" or "TRUE" count as success.
                            // "false", an empty string or any other text goes to
                            // errorRegisteringSalesForce with true, which marks that the service
                            // did answer.
                            val isSuccess = value.lowercase().equals("true")
                            if(isSuccess) {
                                presenter?.handleSalesForceSuccess()
                            }else{
                                presenter?.errorRegisteringSalesForce(salesforceModel.toString(), true)
                            }
                        }
                    }else{
                        if(response.second!= null){
                            LoggerUtil.loggerErrorResponse("SALESFORCE", response.second.toString())
                            // A host-resolution failure counts as missing internet only while
                            // StateManagerConstants.internetNotFountCount is 0. In every other
                            // case, including any other error, the generic failure is sent with
                            // false.
                            if(response.second?.message?.lowercase()?.contains("unable to resolve host") == true && StateManagerConstants.internetNotFountCount == 0 ){
                                presenter?.errorNoInternetConnection()
                            }else{
                                presenter?.errorRegisteringSalesForce(salesforceModel.toString(),false)
                            }
                        }else{
                            presenter?.errorRegisteringSalesForce(salesforceModel.toString(),false)
                        }

                    }
                }
            }
        CloudModule.submitSalesforceRegistration(salesforceModel, ArrisUtils.SF_ACCOUNT_METHOD, requestListener)

    }

    /**
     * Fetches the device software version through DMKBaseLayer at baseUrl. It uses the LCA email
     * and password stored in Hawk, which are empty strings when absent, and the token from
     * UserDetailsUtils.
     */
    fun getSurfboardVersion(baseUrl: String){
        val userName: String = Hawk.get<String>("KEY_LCA_EMAIL_ID","")
        val password: String = Hawk.get<String>("KEY_LCA_PASSWORD","")

        val token: String = UserDetailsUtils.retrieveToken()
        val callback = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (presenter == null) return

                if (response.responseData?.respModel != null) {
                            // respModel must be a String here, because any other type makes the
                            // cast throw.
                            val model = response.responseData!!.respModel as String
                            LoggerUtil.loggerResponse("ObExtenderRegisteringFragment", "getSurfboardVersion = $model")
                        // The first whitespace-separated token is the version
                        val dataList = model.split("\\s".toRegex())
                        if(dataList.isNotEmpty()){
                            LoggerUtil.loggerResponse("ObExtenderRegisteringFragment", "getSurfboardVersion = $dataList")
                            presenter?.successSurfboardVersion(dataList[0])
                        }else{
                            presenter?.showErrorResponse()
                        }
                } else {
                    // Error replies and empty replies both end in showErrorResponse; the error
                    // description is only logged.
                    if (response.errorData != null) {
                        val errorData = response.errorData
                        LoggerUtil.loggerErrorResponse("getLEDRingAll", errorData?.description.toString())
                        presenter?.showErrorResponse()
                    } else {
                        presenter?.showErrorResponse()
                    }
                }
            }
        }
        val user = UserDetailsUtils.constructUserDetailRequest(userName, password)
        DMKBaseLayer.getSurfboardVersion(user,
            token,
            callback,baseUrl)

    }
}
