/*
 * Drives device registration: it reads and writes the device's BLE characteristics through
 * DMKBaseLayer, and it makes the cloud calls through CloudModule. Each BLE method first passes the
 * characteristic's value to presenter.lastRequest. The reply then arrives asynchronously through
 * DMKBaseLayer, not as a return value. Each cloud call runs initCloudSDK first and reports its
 * result through a presenter callback. getAWSSession resumes a presenter step named by its
 * repeatCall string. A successful Salesforce submission chains on to removeSalesForce and then
 * updateLCAPassword. The presenter inherited from BaseModel may be null, so every callback reaches
 * it through a null check.
 */
package com.calbevel.sbc.mvp.model.bledeviceregistermodel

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
import com.android.dmkmodule.enums.BLEAttributes
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.bledeviceregisterpresenter.RegisteringDevicePresenter
import com.calbevel.sbc.mvp.xmlparser.XMLPullParserHandler
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NoOfTries
import com.orhanobut.hawk.Hawk
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.nio.charset.StandardCharsets
import java.util.Locale
import javax.inject.Inject

/**
 * RegisteringDeviceModel will provide all required
 * api and build request and parse response for presenter
 */
class RegisteringDeviceModel @Inject constructor() :
    BaseModel<RegisteringDevicePresenter>() {

    /**
     * Starts a read of the WAN MAC characteristic. The presenter is handed the attribute value
     * before the read is issued, so the later reply or failure can be tied to this request.
     */
    fun getWANMacAddress() {
        LoggerUtil.loggerRequest(
            "getWANMacAddress",
            BLEAttributes.WanMac_UUID.getValue()
        )
        presenter?.lastRequest(BLEAttributes.WanMac_UUID.getValue())
        DMKBaseLayer.readDataAndNotify(BLEAttributes.WanMac_UUID, false)
    }

    /**
     * Same read pattern as getWANMacAddress, applied to the serial number characteristic.
     */
    fun getSerialNumber() {
        LoggerUtil.loggerRequest(
            "getSerialNumber",
            BLEAttributes.SerialNo_UUID.getValue()
        )
        presenter?.lastRequest(BLEAttributes.SerialNo_UUID.getValue())
        DMKBaseLayer.readDataAndNotify(BLEAttributes.SerialNo_UUID, false)
    }

    /**
     * Same read pattern, applied to the encryption key characteristic.
     */
    fun getEncryptionKey() {
        LoggerUtil.loggerRequest(
            "getEncryptionKey",
            BLEAttributes.Encryption_Key_UUID.getValue()
        )
        presenter?.lastRequest(BLEAttributes.Encryption_Key_UUID.getValue())
        DMKBaseLayer.readDataAndNotify(BLEAttributes.Encryption_Key_UUID, false)
    }

    /**
     * Same read pattern, applied to the model number characteristic.
     */
    fun getModelNumber() {
        LoggerUtil.loggerRequest("getModelNumber", BLEAttributes.ModelNumber_UUID.getValue())
        presenter?.lastRequest(BLEAttributes.ModelNumber_UUID.getValue())
        DMKBaseLayer.readDataAndNotify(BLEAttributes.ModelNumber_UUID, false)
    }

    /**
     * Writes the given string unchanged to the SetTimeZone characteristic; no formatting or
     * validation happens here.
     */
    fun writeTimeZone(time: String) {
        presenter?.lastRequest(BLEAttributes.SetTimeZone_UUID.getValue())
        DMKBaseLayer.writeData(BLEAttributes.SetTimeZone_UUID, time)
    }

    /**
     * Writes to SET_TYPE_UUID, the same characteristic writePhysicalHash uses, so the lastRequest
     * value alone does not show which of the two writes was sent.
     */
    fun writeSetType(currentPass: String) {
        presenter?.lastRequest(BLEAttributes.SET_TYPE_UUID.getValue())
        DMKBaseLayer.writeData(BLEAttributes.SET_TYPE_UUID, currentPass)
    }

    /**
     * The overloads that take a value write to the P11–P14 characteristics after recording
     * lastRequest. The overloads without a value, further down, read those same characteristics
     * instead.
     */
    fun writePElevenUserName(value: String) {
        presenter?.lastRequest(BLEAttributes.P11_USER_NAME_PWD_UUID.getValue())
        DMKBaseLayer.writeData(BLEAttributes.P11_USER_NAME_PWD_UUID, value)
    }

    fun writePTweleveUserName(value: String) {
        presenter?.lastRequest(BLEAttributes.P12_USER_NAME_PWD_UUID.getValue())
        DMKBaseLayer.writeData(BLEAttributes.P12_USER_NAME_PWD_UUID, value)
    }

    fun writePThirteenUserName(value: String) {
        presenter?.lastRequest(BLEAttributes.P13_USER_NAME_PWD_UUID.getValue())
        DMKBaseLayer.writeData(BLEAttributes.P13_USER_NAME_PWD_UUID, value)
    }

    fun writePFourteenUserName(value: String) {
        presenter?.lastRequest(BLEAttributes.P14_USER_NAME_PWD_UUID.getValue())
        DMKBaseLayer.writeData(BLEAttributes.P14_USER_NAME_PWD_UUID, value)
    }

    /**
     * Unlike writeSetType, this write to SET_TYPE_UUID is logged through LoggerUtil before it is
     * sent.
     */
    fun writePhysicalHash(value: String) {
        LoggerUtil.loggerRequest(
            "writePhysicalHash",
            BLEAttributes.SET_TYPE_UUID.getValue()
        )
        presenter?.lastRequest(BLEAttributes.SET_TYPE_UUID.getValue())
        DMKBaseLayer.writeData(BLEAttributes.SET_TYPE_UUID, value)
    }

    /**
     * Despite its name, this overload issues a read of the P11 characteristic and does not call
     * presenter.lastRequest, unlike the read methods above.
     */
    fun writePElevenUserName() {
        LoggerUtil.loggerRequest(
            "writePElevenUserName",
            BLEAttributes.P11_USER_NAME_PWD_UUID.getValue()
        )
        DMKBaseLayer.readDataAndNotify(BLEAttributes.P11_USER_NAME_PWD_UUID, false)
    }

    /**
     * Reads the P12 characteristic, with the same missing lastRequest call as the P11 overload.
     */
    fun writePTwelveUserName() {
        LoggerUtil.loggerRequest(
            "writePTwelveUserName",
            BLEAttributes.P12_USER_NAME_PWD_UUID.getValue()
        )
        DMKBaseLayer.readDataAndNotify(BLEAttributes.P12_USER_NAME_PWD_UUID, false)
    }

    /**
     * Reads the P13 characteristic, with the same pattern as the P11 overload.
     */
    fun writePThirteenUserName() {
        LoggerUtil.loggerRequest(
            "writePThirteenUserName",
            BLEAttributes.P13_USER_NAME_PWD_UUID.getValue()
        )
        DMKBaseLayer.readDataAndNotify(BLEAttributes.P13_USER_NAME_PWD_UUID, false)
    }

    /**
     * Reads the P14 characteristic, with the same pattern as the P11 overload.
     */
    fun writePFourteenUserName() {
        LoggerUtil.loggerRequest(
            "writePFourteenUserName",
            BLEAttributes.P14_USER_NAME_PWD_UUID.getValue()
        )
        DMKBaseLayer.readDataAndNotify(BLEAttributes.P14_USER_NAME_PWD_UUID, false)
    }

    /**
     * Stores the given JSON string as the user attribute "custom:lcapassword" for userName, with a
     * single try. Success calls lcaPasswordUpdated. A failure is reported only when both the error
     * and its exceptionType are non-null; otherwise the presenter gets no callback.
     */
    fun updateLCAPassword(passInJsonFormat: String, userName: String) {
        val attribute = HashMap<String, String>()
        attribute["custom:lcapassword"] = passInJsonFormat
        // Only the attribute names are logged, never the password value
        LoggerUtil.loggerRequest(
            "updateLCAPassword",
            "jsonstring" + attribute.keys + "username" + userName
        )
        // Every CloudModule call in this class is preceded by initCloudSDK.
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.updateUserAttributes(attribute,
            userName,
            object :
                ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>> {
                override fun onCompletion(valueErrorPair: ValueErrorPair<NetworkDetails, ExceptionResponse>) {
                    // Any non-null value counts as success; its contents are not inspected.
                    if (valueErrorPair.value != null) {
                        if (presenter != null) {
                            presenter.lcaPasswordUpdated()
                        }
                    } else {
                        val exceptionResponse = valueErrorPair.error
                        if (exceptionResponse != null) {
                            val errorMessage: String? = exceptionResponse.exceptionType
                            if (errorMessage != null) {
                                if (presenter != null) {
                                    presenter.lcaPasswordUpdateError(
                                        errorMessage
                                    )
                                }
                                LoggerUtil.loggerRequest("updateLCAPassword", exceptionResponse.toString())
                            }
                        }
                    }
                }
            },
            NoOfTries.DEFAULT_TRIES_ONE.value
        )
    }

    /**
     * Calls CloudModule.signUp with the given credentials, one try. On success it saves the
     * returned tokens and resumes the presenter step named by repeatCall. On failure repeatCall is
     * passed back, so the error handler knows which step was interrupted.
     */
    fun getAWSSession(userName: String, password: String, repeatCall: String) {
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.signUp(userName,
            password,
            object :
                ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>> {
                override fun onCompletion(valueErrorPair: ValueErrorPair<AuthTokens, ExceptionResponse>) {
                    if (valueErrorPair.value != null) {
                        val authToken = valueErrorPair.value
                        if (authToken == null) {
                            if (presenter != null) {
                                presenter?.handleAwsSessionError(valueErrorPair.error.toString(),
                                    repeatCall)
                            }
                            return
                        }
                        // The tokens are saved before the resumed step runs, so that step runs
                        // after the new tokens are stored.
                        if (presenter != null) {
                            presenter?.saveAuthTokens(authToken)
                            // Matches repeatCall exactly; for example, "checkProcess" calls
                            // presenter.checkProcess(). Any other string only saves the tokens and
                            // resumes nothing.
                            when (repeatCall) {
                                "doEcoDeviceRegistration" -> presenter?.doEcoDeviceRegistration()
                                "checkProcess" -> presenter?.checkProcess()
                                "updateLCAPassword" -> presenter?.updateLCAPassword()
                            }
                        }
                    } else if (valueErrorPair.error != null) {
                        // If both value and error are null, neither branch runs and the presenter
                        // gets no callback.
                        presenter?.handleAwsSessionError(valueErrorPair.error
                            .toString(), repeatCall)
                    }
                }
            },
            NoOfTries.DEFAULT_TRIES_ONE.value)
    }

    /**
     * Posts deviceDetailParams as JSON to ArrisUtils.awsUserEcoUrl with the given endpoint and
     * request type. The outcome goes to handleEcoRegisterationResponse or ecoLoginError.
     */
    fun doEcoDeviceRegistration(
        urlEndPoint: String, requestType: String,
        token: String, deviceDetailParams: EcoRequestRegisterDevice,
    ) {
        Log.d("RegisteringDevice", "request:- " + deviceDetailParams.toJson())
        LoggerUtil.loggerRequest(
            "doEcoDeviceRegistration",
            "request:- " + deviceDetailParams.toJson()
        )
        LoggerUtil.loggerRequest("doEchoLogin",
            "urlPath" + ArrisUtils.awsUserEcoUrl + "urlEndPoint" +
                    urlEndPoint + "requestType" + requestType + "params" +
                    deviceDetailParams)
        val params = HashMap<String, String>()
        params["Content-Type"] = "application/json"
        // The Authorization header format depends on the stored CLOUD_TYPE. For a token "abc",
        // "MEGHA" gives "Bearer abc", while a missing key or any other value sends "abc"
        // unchanged.
        if (Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE") == "MEGHA") {
            params["Authorization"] = "Bearer $token"
        } else {
            params["Authorization"] = token
        }
        // Header values are left out of the log because they hold the auth token
        LoggerUtil.loggerRequest("deviceRegister-   header-", params.keys.toString())
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.postEcoRequestWithDeviceDetails(urlEndPoint,
            requestType,
            ArrisUtils.awsUserEcoUrl,
            params,
            deviceDetailParams,
            object :
                ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
                override fun onCompletion(valueErrorDetailedPair: ValueErrorPair<NetworkDetails, ErrorDetail>) {
                    Log.d("RegisteringDevice", "Response")
                    // Three outcomes are handled: a response value, an ErrorDetail, or neither,
                    // which is treated as an unreachable server.
                    if (valueErrorDetailedPair.value != null) {
                        Log.d("Details", valueErrorDetailedPair.value.toString())
                        val response = valueErrorDetailedPair.value as NetworkDetails
                        LoggerUtil.loggerRequest("doEcoDeviceRegistration", (response.hostname
                                + "\n") + response.address + "\n" + response.domain)
                        LoggerUtil.loggerRequest("doEcoDeviceRegistration", response.priority.toString())
                        if (presenter != null) {
                            // The request JSON is passed along with the response, so the presenter
                            // receives both what was sent and what came back.
                            presenter?.handleEcoRegisterationResponse(response,
                                deviceDetailParams.toJson().toString())
                        }
                    } else if (valueErrorDetailedPair.error != null) {
                        val errorResult = valueErrorDetailedPair.error
                        if (errorResult != null) {
                            Log.d("regError",
                                ((errorResult.description
                                        ) + errorResult.errorCode))
                            if (presenter != null) {
                                LoggerUtil.loggerErrorResponse("doEcoDeviceRegistration",
                                    "::Code:- " + errorResult.errorCode + ": Desc :- " + errorResult.description)
                                // The error description is passed twice: inside errorResult and
                                // again as the separate message argument.
                                presenter?.ecoLoginError(errorResult,
                                    deviceDetailParams.toJson().toString(),
                                    errorResult.description)
                            }
                        }
                    } else {
                        // With no value and no error, a blank ErrorDetail carrying the message
                        // "server_not_reachable" is built, so the presenter's error path still
                        // runs.
                        val errorDetail = ErrorDetail()
                        errorDetail.description = ""
                        presenter?.ecoLoginError(errorDetail,
                            deviceDetailParams.toJson().toString(),
                            "server_not_reachable")
                    }
                }
            })
    }

    /**
     * Copies the parameters into a SalesForceCustomer and submits it with
     * ArrisUtils.SF_ACCOUNT_METHOD. The XML response body is reduced to a string, and that string
     * decides between success and error.
     */
    fun salesforceRegistration(
        fistName: String,
        lastname: String,
        emaill: String,
        modelnumber: String,
        macAddres: String,
        serialNumber: String,
        marketOPTIN: String,
    ) {
        Log.d("RegisteringDevice", "salesforceRegistration")
        val salesForceCustomer = SalesForceCustomer()
        salesForceCustomer.firstName = fistName
        salesForceCustomer.lastName = lastname
        salesForceCustomer.email = emaill
        salesForceCustomer.macAddress = macAddres
        salesForceCustomer.serialNumber = serialNumber
        salesForceCustomer.modelNumber = modelnumber
        salesForceCustomer.marketingOptIn = marketOPTIN
        LoggerUtil.loggerRequest("SALESFORCE", salesForceCustomer.toString())
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.submitSalesforceRegistration(salesForceCustomer,
            ArrisUtils.SF_ACCOUNT_METHOD,
            object :
                ResultListener<ResultPair<ApiResponse?, ErrorResult?>> {
                override fun onCompletion(salesForceResponse: ResultPair<ApiResponse?, ErrorResult?>) {
                    // When there is no presenter, the method returns before anything is logged or
                    // parsed.
                    if (presenter == null) {
                        return
                    }
                    Log.d("RegisteringDevice", "response")
                    if (salesForceResponse.first != null) {
                        if (salesForceResponse.first?.body != null) {
                            val responseBody =
                                salesForceResponse.first?.body.toString()
                            LoggerUtil.loggerResponse("SALESFORCE", responseBody)
                            // The response body is re-encoded as UTF-8 bytes, because
                            // XMLPullParserHandler reads from an InputStream rather than a String.
                            val stream: InputStream = ByteArrayInputStream(
                                responseBody.toByteArray(StandardCharsets.UTF_8))
                            val parsedResponse = XMLPullParserHandler().parseXMLReponse(stream)
                            Log.d("Tag",
                                "Parser response-----------" + parsedResponse)
                            // The comparison ignores case, so "TRUE" also succeeds. Success
                            // removes the Salesforce step first and then starts the LCA password
                            // update. "false" reports an error with an empty message.
                            if (parsedResponse.lowercase(Locale.getDefault()) == "true") {
                                presenter?.removeSalesForce()
                                presenter?.updateLCAPassword()
                                return
                            } else if (parsedResponse.lowercase(Locale.getDefault()) == "false") {
                                presenter?.errorRegisteringSalesForce(salesForceCustomer.toString(),
                                    "")
                                return
                            }
                        }
                    }
                    // This point is reached when the parse gives neither "true" nor "false", when
                    // the body is null, or when there is no response. For example, a missing
                    // response with error message "timeout" reports "timeout"; with no error
                    // message either, it reports "server_not_reachable".
                    var errorMessage = "server_not_reachable"
                    if (salesForceResponse.second != null) {
                        if (salesForceResponse.second?.message != null) {
                            errorMessage = salesForceResponse.second?.message.toString()
                        }
                    }
                    LoggerUtil.loggerErrorResponse("SALESFORCE", errorMessage)
                    presenter?.errorRegisteringSalesForce(salesForceCustomer.toString(),
                        errorMessage)
                }
            })
    }
}
