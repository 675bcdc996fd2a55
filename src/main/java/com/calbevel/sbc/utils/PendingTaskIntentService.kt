/*
 * Replays registration calls that were cached after earlier failures, and optionally sends a DFS
 * enable call to the router, as background work. Each run reads the stored pending-request JSON
 * and copies its eco and Salesforce entries into two in-memory queues. It then processes the head
 * of one queue at a time: each callback drops the head, and stopService picks the next item,
 * finishing every eco entry before any Salesforce entry. The DFS call runs alongside the queues
 * and is tracked by mIsDFSDisableCalled. The service stops itself only when both queues are empty
 * and no DFS call is outstanding; an unauthorized eco reply may trigger one session refresh and a
 * retry of the same head item.
 */
package com.calbevel.sbc.utils

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log

import androidx.core.app.JobIntentService

import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.api.request.EcoRequestRegisterDevice
import com.android.cloudmodule.constants.ApiConstants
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
import com.android.dmkmodule.enums.RouterConnectStatus
import com.android.dmkmodule.models.request.BackHaulWiFiRequestModel
import com.android.dmkmodule.models.response.BackHaulWiFiResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.models.pendingrequestmodel.KeyEcoPendingRequest
import com.calbevel.sbc.models.pendingrequestmodel.PendingEcoRegister
import com.calbevel.sbc.models.pendingrequestmodel.PendingRequests
import com.calbevel.sbc.models.pendingrequestmodel.PendingSalesForceRequest
import com.calbevel.sbc.mvp.xmlparser.XMLPullParserHandler
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk

import java.io.ByteArrayInputStream
import java.nio.charset.StandardCharsets

import org.json.JSONObject

/**
 * Work arrives through enqueueWork in the companion; the queues and flags below are instance state
 * shared by all the asynchronous callbacks.
 */
class PendingTaskIntentService : JobIntentService() {

    /**
     * Assigned only when the cache holds a non-empty string, and read only right after that
     * assignment.
     */
    private lateinit var mPendingRequests: PendingRequests
    /**
     * Pending eco registrations; index 0 is the item in flight, and only handleEcoRecursive
     * removes it once its outcome is known.
     */
    private var mEcoRequest = mutableListOf<PendingEcoRegister>()
    /**
     * Same head-first rule for Salesforce entries; only handleSalesForceRecursive removes them.
     */
    private var mSalesRequest = mutableListOf<PendingSalesForceRequest>()
    /**
     * True means no DFS call is pending. It starts true so that a run with no DFS flag can stop
     * once the queues drain.
     */
    private var mIsDFSDisableCalled = true
    /**
     * Guard for one session refresh per service instance: after the first refresh, later
     * unauthorized or expired-token replies pass the head item on instead of refreshing again.
     */
    private var isEcoCalledFirstTime = true

    override fun onHandleWork(intent: Intent) {
        // The intent's contents are not read; all input comes from values in Hawk storage.
        callApiBasedOnTheKey()
    }

    private fun callApiBasedOnTheKey() {
        // The key holds a JSON-serialized PendingRequests; a missing or empty value skips straight
        // to the DFS check.
        if (Hawk.contains("soft_error_cache")) {
            if (!TextUtils.isEmpty(Hawk.get("soft_error_cache", ""))) {
                val pendingRequest = Hawk.get("soft_error_cache", "")
                mPendingRequests = Gson().fromJson(pendingRequest, PendingRequests::class.java)
                if (mPendingRequests.ecoRegister != null)
                    // Copied into mutable lists so finished items can be removed without touching
                    // the deserialized object.
                    mEcoRequest = mPendingRequests.ecoRegister!!.toMutableList()
                if (mPendingRequests.doSalesforce != null)
                    mSalesRequest = mPendingRequests.doSalesforce!!.toMutableList()

                if (mEcoRequest.size > 0) {
                    // Logging happens only when either build constant equals "production".
                    if ("production" == Const.BUILD_STAGING || "production" == Const.BUILD_WOBA) {
                        LoggerUtil.loggerRequest("mEcoRequest", "" + mEcoRequest.size)
                    }
                    // Only one queue is started here; the Salesforce queue is reached later
                    // through stopService, once the eco queue is empty.
                    requestEcoRegister()
                }
                // if no eco call check for sales force call
                else if (mSalesRequest.size > 0) {
                    if ("production" == Const.BUILD_STAGING || "production" == Const.BUILD_WOBA) {
                        LoggerUtil.loggerRequest("mSalesRequest", "" + mSalesRequest.size)
                    }
                    handleSalesForceRequest()
                }
            }
        }
        // The DFS call does not depend on the queues, so it starts even while a registration call
        // is in flight.
        if (Hawk.contains(Const.FORCE_DNS_ENABLED)) {
            // The cast assumes the stored value is a Boolean.
            val enableFlag = Hawk.get<Any>(Const.FORCE_DNS_ENABLED, false) as Boolean
            if (enableFlag) {
                // Set to false before the call so that stopServiceIfEmptyAll cannot stop the
                // service until the callback in enableDFSInMainAP sets it back to true.
                mIsDFSDisableCalled = false
                enableDFSInMainAP(
                    Hawk.get("KEY_LCA_EMAIL_ID"),
                    Hawk.get("KEY_LCA_PASSWORD"),
                    UserDetailsUtils.retrieveToken(),
                    ArrisUtils.getWiFiBHForDFSChanges(1),
                    1
                )
            } else {
                mIsDFSDisableCalled = true
            }
        } else {
            mIsDFSDisableCalled = true
        }
        // Stops at once only when nothing was queued and no DFS call began. Otherwise the head
        // items are still in the lists, so this returns without stopping and a later callback
        // repeats the check.
        stopServiceIfEmptyAll()
    }

    /**
     * Validates the head eco entry, then sends it or drops it. An entry is dropped through
     * handleEcoRecursive, which moves on, when its payload is missing or its user name differs
     * from KEY_EMAIL_ID in a case-sensitive compare. It is also dropped when any of oui, sn,
     * agentEndpointId, ishnc, password, deviceModel or macAddress is null; physicalAccessHash may
     * be null.
     */
    private fun requestEcoRegister() {
        val endPoint = ArrisUtils.getEndPointPostAddDevice()
        // Read on every call, so a retry after getAwsSession uses the token that saveAuthTokens
        // just stored.
        val token = Hawk.get("key_auth_token", "")
        if (mEcoRequest.size > 0) {
            val ecoSoftError = mEcoRequest[0]
            val ecoModel = ecoSoftError.keyPendingRequest
            if (ecoModel != null) {
                if (ecoSoftError.keyUserName.equals(Hawk.get<String>("KEY_EMAIL_ID", ""), ignoreCase = false)) {
                    if (ecoModel.oui != null
                        && ecoModel.sn != null
                        && ecoModel.agentEndpointId != null
                        && ecoModel.ishnc != null
                        && ecoModel.password != null
                    ) {

                        val modelNo = ecoModel.deviceModel
                        val macAddress = ecoModel.macAddress

                        if (macAddress != null) {
                            if (modelNo != null) {

                                val request = createRequest(
                                    ecoModel.oui!!, ecoModel.sn!!, ecoModel.agentEndpointId!!,
                                    ecoModel.ishnc!!, ecoModel.password!!,
                                    ecoModel.physicalAccessHash, modelNo, macAddress
                                )

                                if ("production" == Const.BUILD_STAGING || "production" == Const.BUILD_WOBA) {
                                    LoggerUtil.loggerRequest("doEchoLogin", endPoint)
                                }

                                // The entry is passed along so that the callbacks can clear
                                // exactly this item from the persistent cache.
                                doEcoDeviceRegistration(endPoint, "POST", token, request, ecoSoftError)
                            } else if (mEcoRequest.size > 0) {
                                handleEcoRecursive()
                            }
                        } else {
                            if (mEcoRequest.size > 0) {
                                handleEcoRecursive()
                            }
                        }
                    } else {
                        if (mEcoRequest.size > 0) {
                            handleEcoRecursive()
                        }
                    }
                } else {
                    if (mEcoRequest.size > 0) {
                        handleEcoRecursive()
                    }
                }

            } else {
                handleEcoRecursive()
            }

        } else {
            // With an empty eco queue, control passes on to the Salesforce queue or to the final
            // stop check.
            stopService()
        }
    }

    /**
     * Same head-first handling for Salesforce: an entry whose payload exists and whose owner is
     * the current KEY_EMAIL_ID user is submitted; any other entry is dropped.
     */
    private fun handleSalesForceRequest() {
        if (mSalesRequest.size > 0) {
            val sf = mSalesRequest[0]
            if (sf.keyPendingRequest != null && sf.keyUserName.equals(
                    Hawk.get<String>("KEY_EMAIL_ID", ""), ignoreCase = false
                )
            ) {
                val sfModel = sf.keyPendingRequest
                val modelNo = sfModel!!.modelNumber
                val macAddress = sfModel.macAddress
                var serialNumber = sfModel.serialNumb
                var authName = ""
                var authFamilyName = ""
                var emailID = ""
                val marketingProgram = sfModel.marketingOptIn

                if (Hawk.contains("AUTH_NAME")) {
                    authName = Hawk.get("AUTH_NAME", "")
                }
                if (Hawk.contains("AUTH_FAMILY_NAME")) {
                    authFamilyName = Hawk.get("AUTH_FAMILY_NAME", "")
                    // A family name stored as the literal text "null" is sent as an empty string;
                    // missing name or email keys also leave empty strings.
                    if (authFamilyName == "null") {
                        authFamilyName = ""
                    }
                }
                if (Hawk.contains("KEY_EMAIL_ID")) {
                    emailID = Hawk.get("KEY_EMAIL_ID", "")
                }
                salesforceRegistration(authName, authFamilyName, emailID, modelNo!!, macAddress!!, serialNumber!!, marketingProgram!!, sf)
            } else {
                // drop a request that is incomplete or belongs to another user
                handleSalesForceRecursive()
            }
        } else {
            stopService()
        }
    }

    /**
     * Fills a SalesForceCustomer and submits it. The callback reads the reply body as XML and
     * counts the call as successful only when the parsed value is "true" in any letter case, such
     * as "TRUE" or "True".
     */
    private fun salesforceRegistration(firstName: String, lastName: String, email: String, modelNo: String, macAddress: String, serialNumber: String, marketingProgram: String, sf: PendingSalesForceRequest) {
        val sfCustomer = SalesForceCustomer()
        sfCustomer.firstName = firstName
        sfCustomer.lastName = lastName
        sfCustomer.email = email
        sfCustomer.macAddress = macAddress
        sfCustomer.serialNumber = serialNumber
        sfCustomer.modelNumber = modelNo
        sfCustomer.marketingOptIn = marketingProgram
        val resultListener = object : ResultListener<ResultPair<ApiResponse?, ErrorResult?>> {
            override fun onCompletion(response: ResultPair<ApiResponse?, ErrorResult?>) {
                if (response.first != null && response.first?.body != null) {
                    val salesForceResponseString = response.first?.body.toString()
                    val inputStream = ByteArrayInputStream(salesForceResponseString.toByteArray(StandardCharsets.UTF_8))
                    val parser = XMLPullParserHandler()
                    val parsedResponse = parser.parseXMLReponse(inputStream)
                    // On success, the persisted entry keyed by "do_salesforce", the user name and
                    // the serial number is removed from the cache. Otherwise it stays stored and
                    // is only dropped from this run's queue.
                    if (parsedResponse.lowercase() == "true") {
                        val softErrorData = Hawk.get<String>("soft_error_cache")
                        if (sf != null && sf.keyUserName != null) {
                            ArrisUtils.clearSoftErrorCall(softErrorData, "do_salesforce", sf.keyUserName!!, serialNumber)
                        }
                    }
                }
                // Runs after success, failure and an empty body alike, so the queue always
                // advances after one reply.
                handleSalesForceRecursive()
            }
        }
        // The cloud SDK is initialised before every CloudModule call in this class.
        ArrisApplication.instance.initCloudSDK()
        CloudModule.submitSalesforceRegistration(sfCustomer, ArrisUtils.SF_ACCOUNT_METHOD, resultListener)
    }

    /**
     * Posts the eco registration and routes the reply. An unauthorized priority on the first
     * attempt refreshes the session, any other value goes to handleEcoSuccessResp, and an error
     * goes to ecoLoginError.
     */
    private fun doEcoDeviceRegistration(url: String, method: String, token: String,
                                        deviceDetailParams: EcoRequestRegisterDevice, ecoSoftError: PendingEcoRegister) {
        Log.d("PendingIntenet", "doEcoDeviceRegistration:::request")
        val resultListener: ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> = object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
            override fun onCompletion(response: ValueErrorPair<NetworkDetails, ErrorDetail>) {

                if ("production" == Const.BUILD_STAGING || "production" == Const.BUILD_WOBA) {
                    LoggerUtil.loggerResponse("doEchoLogin", Gson().toJson(response.value))
                }

                if (response.value != null) {
                    // When getAwsSession succeeds it calls requestEcoRegister again. The head was
                    // not removed, so the same entry is retried with the new token.
                    if (response.value!!.priority == ApiConstants.unauthorizedCode && isEcoCalledFirstTime) {
                        isEcoCalledFirstTime = false
                        getAwsSession("doEcoDeviceRegistration")
                    } else {
                        handleEcoSuccessResp(response.value!!, ecoSoftError)
                    }
                } else {
                    LoggerUtil.loggerErrorResponse("doEcoDeviceRegistration", "Error Unknown:- " + Gson().toJson(response.error))
                    if (response.error != null) {
                        ecoLoginError(response.error!!, deviceDetailParams.toJson().toString(), ecoSoftError)
                    }
                }
            }
        }
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        // Only the "MEGHA" cloud type gets a Bearer prefix; other types, or no stored type, send
        // the raw token.
        if (Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE") == "MEGHA") {
            headers["Authorization"] = "Bearer $token"
        } else {
            headers["Authorization"] = token
        }
        ArrisApplication.instance.initCloudSDK()
        CloudModule.postEcoRequestWithDeviceDetails(url, method, ArrisUtils.getAwsUserEcoUrl(), headers, deviceDetailParams, resultListener)
    }

    private fun handleEcoSuccessResp(response: NetworkDetails?, ecoSoftError: PendingEcoRegister?) {
        if (response != null) {
            // An expired-token name refreshes the session only once, under the isEcoCalledFirstTime guard.
            if (response.name == ApiConstants.tokenExpiredMessage && isEcoCalledFirstTime) {
                isEcoCalledFirstTime = false
                getAwsSession("doEcoDeviceRegistration")
            } else {
                // A reply naming an already-associated element means the device is already
                // registered, so it is handled like a success and cleared from the cache.
                if (response.name.contains(ApiConstants.elementAlreadyAssociatedException)) {
                    handleEcoSuccessResponse(ecoSoftError)
                    Log.d("PendingIntenet", "doEcoDeviceRegistration:::EcoConstants.ECO_ERROR_SUBSCRIBER_EXIST")
                } else {
                    if (ecoSoftError != null) {
                        val model: KeyEcoPendingRequest? = ecoSoftError.keyPendingRequest
                        val pendingFirmwareVersion = model?.pendingFirmwareVersion
                        if (pendingFirmwareVersion != null && ArrisUtils.isNumber(pendingFirmwareVersion)) {
                            val pendingFirmwareVersionCode = pendingFirmwareVersion.toInt()
                            if (response.name.contains(ApiConstants.elementAlreadyAssociatedException)) {
                            } else if (response.priority == ApiConstants.paymentRequiredCode && pendingFirmwareVersionCode >= ApiConstants.createdStatusCode) {
                            } else if (response.priority == ApiConstants.badRequestCode) {
                            }
                            Log.d("PendingIntenet", "doEcoDeviceRegistration::BADECO")
                        }
                    }
                    // Any other reply drops the entry from this run's queue without clearing it
                    // from the persistent cache, which leaves it stored.
                    handleEcoRecursive()
                }
            }
        }
    }

    /**
     * On the error path, a description equal to ApiConstants.successValue counts as success and
     * clears the entry; an empty or different description just advances the queue.
     */
    fun ecoLoginError(errorMessage: ErrorDetail, request: String, register: PendingEcoRegister?) {
        if (!TextUtils.isEmpty(errorMessage.description) && TextUtils.equals(errorMessage.description, ApiConstants.successValue)) {
            handleEcoSuccessResponse(register)
        } else {
            handleEcoRecursive()
        }
    }

    /**
     * Clears the entry under the "eco_register" kind by user name and serial number, then
     * advances. Without a user name or serial number it only advances.
     */
    private fun handleEcoSuccessResponse(soft: PendingEcoRegister?) {
        val softKeyCache = Hawk.get<String>("soft_error_cache")
        if (soft != null && soft.keyUserName != null) {
            val model: KeyEcoPendingRequest? = soft.keyPendingRequest
            if (model != null && model.sn != null) {
                ArrisUtils.clearSoftErrorCall(softKeyCache, "eco_register", soft.keyUserName!!, model.sn)
            }
        }
        handleEcoRecursive()
    }

    private fun createRequest(oui: String, serialNumber: String, agentEndpointId: String,
                              ishnc: String, password: String, physicalAccessHash: String?,
                              deviceModel: String, macAddress: String): EcoRequestRegisterDevice {
        val selectedRouter = ArrisUtils.selectedRouterCategory
        // The flag is sent as text: "true" only when the selected router category is exactly
        // "GOBA", otherwise "false".
        val isGoba = if (selectedRouter == "GOBA") "true" else "false"
        return EcoRequestRegisterDevice(oui, serialNumber, agentEndpointId,
                ishnc, password, physicalAccessHash, deviceModel, macAddress, isGoba)
    }

    /**
     * Index 0 is removed before stopService so the same entry is not sent again; the size check
     * makes a call on an empty queue do nothing but advance.
     */
    private fun handleEcoRecursive() {
        if (mEcoRequest.size > 0)
            mEcoRequest.removeAt(0)
        stopService()
    }

    /**
     * Salesforce counterpart of handleEcoRecursive: drops the head if present, then moves on.
     */
    private fun handleSalesForceRecursive() {
        if (mSalesRequest.isNotEmpty())
            mSalesRequest.removeAt(0)
        stopService()
    }

    /**
     * Refreshes credentials using the stored email and generated password.
     */
    fun getAwsSession(lastCall: String) {
        val email = Hawk.get("KEY_EMAIL_ID", "")
        val generatedPassword = Hawk.get("KEY_GENERATED_PASSWORD", "")
        fetchAWSSession(email, generatedPassword, lastCall)
    }

    /**
     * When a token comes back, the tokens are saved and the head eco entry is retried. On any
     * failure the head entry is dropped and processing moves on.
     */
    private fun fetchAWSSession(userName: String, generatedPassword: String, lastCall: String) {
        val resultListener: ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>> = object : ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>> {
            override fun onCompletion(value: ValueErrorPair<AuthTokens, ExceptionResponse>) {
                if (value.value != null) {
                    val token = value.value
                    if (token != null) {
                        saveAuthTokens(token)
                        requestEcoRegister()
                        return
                    }
                }
                handleEcoRecursive()
            }
        }
        ArrisApplication.instance.initCloudSDK()
        // Passes NoOfTries.DEFAULT_TRIES_ONE as the try setting for signUp.
        CloudModule.signUp(userName, generatedPassword, resultListener, NoOfTries.DEFAULT_TRIES_ONE.value)
    }

    /**
     * Despite the name, this moves on to the next pending item: eco entries first, then
     * Salesforce. The service stops only once both lists are empty and the DFS call has finished.
     * Every eco and Salesforce callback ends here, so each list is worked through one head item at a time.
     */
    private fun stopService() {
        // For example, take two eco entries and one Salesforce entry. The first eco reply removes
        // its entry, leaving one, and ends here, which sends the second. Its reply empties the eco
        // list, so the Salesforce entry is sent. After that reply both lists are empty, and
        // stopServiceIfEmptyAll decides whether to stop.
        if (mEcoRequest.size > 0) {
            requestEcoRegister()
        } else if (mSalesRequest.size > 0) {
            handleSalesForceRequest()
        } else {
            stopServiceIfEmptyAll()
        }
    }

    fun saveAuthTokens(signInResponse: AuthTokens) {
        // Stored under key_auth_token, the key that requestEcoRegister reads, along with the whole
        // response object.
        Hawk.put("key_auth_token", signInResponse.tokenId)
        Hawk.put("key_signin_response", signInResponse)
    }

    /**
     * Sends the backhaul Wi-Fi model to the router through DMKBaseLayer, with a user detail
     * request built from the LCA credentials.
     */
    private fun enableDFSInMainAP(
        userName: String,
        lcaPassword: String,
        token: String,
        wifiModel: BackHaulWiFiRequestModel,
        enable: Int
    ) {
        val jsonAPValue = JSONObject()
        jsonAPValue.put("enable", enable)
        val baseCompletion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (response.responseData != null && response.responseData?.respModel != null) {
                    // The cast assumes respModel wraps a BackHaulWiFiResponseModel.
                    val resp = (response.responseData?.respModel as ResponseHolder<*>).response as BackHaulWiFiResponseModel
                    // Only a login-success or login-ok status removes FORCE_DNS_ENABLED. Any other
                    // status, an error or an empty reply leaves the flag set, so the next run
                    // tries the call again.
                    if (resp.status == RouterConnectStatus.LOGIN_SUCCESS.value
                            || resp.status == RouterConnectStatus.LOGIN_OK.value) {
                        //clear key from hawk
                        Hawk.delete(Const.FORCE_DNS_ENABLED)
                    }
                    mIsDFSDisableCalled = true
                } else if (response.errorData != null) {
                    val errorResponse = response.errorData!!.description.toString()
                    mIsDFSDisableCalled = true
                } else {
                    mIsDFSDisableCalled = true
                }
                // Every branch marks the DFS call as finished before this check, so the service
                // can stop here if the queues drained first.
                stopServiceIfEmptyAll()
            }
        }
        DMKBaseLayer.setWiFiBackHaulInfo(UserDetailsUtils.constructUserDetailRequest(userName, lcaPassword), token, wifiModel, baseCompletion)
    }

    /**
     * Reached from the end of callApiBasedOnTheKey, from the DFS callback, and through stopService
     * when both queues are empty; any one of the three conditions failing keeps the service
     * running.
     */
    fun stopServiceIfEmptyAll() {
        if (mEcoRequest.isEmpty() && mSalesRequest.isEmpty() && mIsDFSDisableCalled) {
            stopSelf()
        }
    }

    companion object {
        /**
         * Job id passed to JobIntentService.enqueueWork; every enqueue for this service uses it.
         */
        var JOB_ID = 2001

        /**
         * Convenience method for enqueuing work to service.
         */
        fun enqueueWork(context: Context, intent: Intent) {
            enqueueWork(context, PendingTaskIntentService::class.java, JOB_ID, intent)
        }
    }

}
