/*
 * Runs a repeating background poll whose request each subclass supplies through
 * runAsyncRequestComposites, and hands every result to the subscribed callbacks, then optionally
 * posts an EventBus event. The DataSource given to setDataSource supplies the enable flags, type,
 * initial delay, refresh interval and event object, so it must be set before startService or any
 * getter runs. When a poll throws one of the login exceptions, the loop calls performLCALogin,
 * performRATLoginAWS or getPostOnBoardAWSSession. These wrap callback-based login calls as
 * suspending functions and keep tokens and credentials in Hawk. subscribeToService and
 * unsubscribeFromService tie the loop's lifetime to the callback list, and stopService cancels it.
 */
package com.calbevel.sbc.services

import android.util.Log
import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.constants.ApiConstants
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.errors.credentials.AuthTokens
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ValueErrorPair
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.orhanobut.hawk.Hawk
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.greenrobot.eventbus.EventBus
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Subclasses implement only runAsyncRequestComposites. Scheduling, fan-out to callbacks and
 * re-login after the exceptions it throws are all handled here.
 */
abstract class BaseService {
    /**
     * lateinit, so reading isEnabled, isGlobal or type, or starting the service, before
     * setDataSource throws UninitializedPropertyAccessException.
     */
    private lateinit var dataSource: DataSource
    private val TAG = "BaseService"
    /**
     * CopyOnWriteArrayList lets callers subscribe or unsubscribe from other threads while the loop
     * is iterating; each forEach works on a snapshot, so a callback removed mid-pass may still get
     * that pass's result.
     */
    private val callbackList: MutableList<ResponseCompletion<ResponseHolder<SuccessResponse, ErrorResponse>>> =
        CopyOnWriteArrayList()
    /**
     * The scope runs on Dispatchers.Default with this job as parent. stopService cancels only the
     * child loop job, never this parent, so the scope stays usable and startService can launch a
     * fresh loop later.
     */
    private val completableJob: CompletableJob = Job()
    private val coroutineScope = CoroutineScope(Dispatchers.Default + completableJob)
    /**
     * Holds the currently running loop; startService checks it so that only one loop runs per
     * service instance.
     */
    private var periodicServiceJob: Job? = null

    open fun setDataSource(dataSource: DataSource) {
        this.dataSource = dataSource
    }

    /**
     * These getters read straight from dataSource, so they reflect setEnabled and any other change
     * made to the same DataSource object.
     */
    open val isEnabled: Boolean
        get() = dataSource.isEnabled

    open val isGlobal: Boolean
        get() = dataSource.isGlobal

    open val type: ServiceType
        get() = dataSource.type

    open fun setEnabled(status:Boolean) {
        dataSource.isEnabled = status
    }
    /**
     * Called once per pass on a background thread. Throwing ServiceTimeoutException,
     * ServiceLCALoginException or ServiceRATLoginException triggers the matching re-login in
     * startService; any other exception is only printed, and the loop waits the refresh interval.
     */
    abstract suspend fun runAsyncRequestComposites(): ResponseHolder<SuccessResponse, ErrorResponse>

    fun startService() {

        Log.e(TAG, "=====> startService")

        // Repeated calls while the loop runs do nothing. After stopService, cancel makes isActive
        // false at once, so the next call launches a new loop.
        if (periodicServiceJob?.isActive == true) {
            return
        }

        periodicServiceJob = coroutineScope.launch {


            // Both dataSource timings are scaled by Const.SECOND before being passed to delay,
            // which counts milliseconds.
            delay(dataSource.initialDelay * Const.SECOND)
            // Cancellation also interrupts a pending delay with CancellationException, so the loop
            // can end mid-wait as well as at this check.
            while (isActive) {


                // Reset each pass. It becomes true only after a re-login that should be followed
                // at once by another poll, skipping the refresh wait at the bottom.
                var shouldRunNow = false


                try {

                    val responseHolder = runAsyncRequestComposites()
                    Log.e(TAG, "=====> startService Success ")
                    // Callbacks run on the Default dispatcher thread, not the main thread. If one
                    // throws, the generic catch below takes it, and the remaining callbacks and
                    // the EventBus post are skipped for that pass.
                    callbackList.forEach { callback ->
                        callback.onCompletion(responseHolder)
                    }

                    // The same eventBusObject instance is posted on every successful pass, after
                    // all callbacks have run.
                    if (dataSource.eventBusObject != null) {
                        EventBus.getDefault().post(dataSource.eventBusObject)
                    }

                } catch (e: ServiceTimeoutException) {
                    e.printStackTrace()

                    // The exception's message selects which login to repeat, using the saved
                    // credentials it carries. A message matching neither type skips both logins
                    // yet still sets shouldRunNow, so the next poll starts without waiting.
                    val type = e.message
                    try {
                        if (type == "LCA_LOGIN_TYPE") {
                            // A failed login throws from here into the inner catch, so
                            // shouldRunNow stays false and the loop waits a full interval.
                            performLCALogin(e.userName, e.password)
                        } else if (type == "RAT_LOGIN_TYPE") {
                            performRATLoginAWS(e.userName, e.password)
                        }

                        /**
                         * Run immediately
                         */
                        shouldRunNow = true
                    } catch (loginException: Exception) {
                        // A failed re-login waits for the next refresh.
                        loginException.printStackTrace()
                    }
                } catch (e: ServiceErrorException) {
                    // Plain service errors need no re-login, so the loop just waits for the next
                    // refresh.
                    e.printStackTrace()

                } catch (serviceLCALoginException: ServiceLCALoginException) {

                    serviceLCALoginException.printStackTrace()

                    // Only unauthorizedCode triggers a retry, using the credentials carried in the
                    // exception. Unlike the timeout branch, a successful login here does not set
                    // shouldRunNow, so the next poll still waits the refresh interval.
                    if (serviceLCALoginException.errorCode == ApiConstants.unauthorizedCode) {
                        try {
                            performLCALogin(serviceLCALoginException.userName, serviceLCALoginException.password)
                        } catch (serviceLCALoginException1: ServiceLCALoginException) {
                            serviceLCALoginException1.printStackTrace()

                        } catch (exception: Exception) {
                            exception.printStackTrace()

                        }
                    }

                } catch (serviceRatLoginException: ServiceRATLoginException) {

                    serviceRatLoginException.printStackTrace()

                    if (serviceRatLoginException.errorCode == ApiConstants.unauthorizedCode) {

                        // The AWS session is refreshed first because it stores key_auth_token,
                        // which performRATLoginAWS reads for its Authorization header. Missing
                        // keys fall back to "".
                        val emailid = Hawk.get("KEY_EMAIL_ID", "")
                        val pwd = Hawk.get("KEY_GENERATED_PASSWORD", "")

                        try {
                            getPostOnBoardAWSSession(emailid, pwd, "RAT_LOGIN")
                            // These keys have no default, so both must exist in Hawk. A missing
                            // one fails on assignment to the non-null String, lands in the generic
                            // catch below, and no RAT login is attempted.
                            val userName: String = Hawk.get("KEY_LCA_EMAIL_ID")
                            val password: String = Hawk.get("KEY_LCA_PASSWORD")

                            performRATLoginAWS(userName, password)
                            shouldRunNow = true
                        } catch (serviceRatLoginException1: ServiceRATLoginException) {
                            serviceRatLoginException1.printStackTrace()

                        } catch (exception: Exception) {
                            exception.printStackTrace()
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Worked case: with refreshInterval 30, a failed pass waits 30 * Const.SECOND ms.
                // A pass ending in a successful timeout-driven re-login skips this wait and polls
                // again immediately.
                if (!shouldRunNow) {
                    delay(dataSource.refreshInterval * Const.SECOND)
                }
            }
        }
    }
    // CLOUD  LOGIN  REQUEST
     suspend fun performLCALogin(userName: String, password: String) =
        suspendCancellableCoroutine { continuation: CancellableContinuation<String> ->

            LoggerUtil.loggerRequest(
                "performLCALogin",
                "userName$userName" + "password-" + "****" + "getAccessType" + NetworkUtil.getAccessType()
            )
            // Each branch resumes the continuation exactly once, with "" on success or a
            // ServiceLCALoginException that performLCALogin then throws to its caller.
            val completion =
                object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                    override fun onCompletion(responseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                        if (responseHolder.responseData != null) {
                            val response: LoginResponse =
                                (responseHolder.responseData!!.respModel as LoginResponse?)!!
                            // The "IncorrectCredentail" status is compared case-insensitively. The
                            // exception carries no errorCode, so startService's unauthorized retry
                            // does not fire for it.
                            if (response.status.equals("IncorrectCredentail", ignoreCase = true)) {
                                LoggerUtil.loggerResponse("performLCALogin", response.status!!)
                                continuation.resumeWithException(
                                    ServiceLCALoginException(
                                        "IncorrectCredentail"
                                    )
                                )
                                return
                            }
                            // The token is saved under "LCA_LOGIN_TYPE" only when present. A
                            // response without a token still counts as success.
                            if (response.mToken != null) {
                                UserDetailsUtils.saveToken(
                                    response.mToken!!,
                                    "LCA_LOGIN_TYPE"
                                )
                            }
                            // The token itself is never logged. Status "OK" with a token logs
                            // "Status :- OKToken :- ****"; with no token the let yields null, and
                            // "null" is printed instead.
                            val builder = "Status :- " + response.status + "Token :- " + response.mToken?.let { "****" }
                            LoggerUtil.loggerResponse("performLCALogin", builder)
                            continuation.resume("")
                        } else if (responseHolder.errorData != null) {
                            // In secure mode, an error switches the app and the "IS_SECURE" Hawk
                            // flag to non-secure, rebuilds the DMK layer, then fails with
                            // unauthorizedCode plus the credentials. This lets startService's
                            // ServiceLCALoginException branch retry the login once on the rebuilt
                            // layer.
                            if (ArrisApplication.isSecure()) {
                                ArrisLog.saveLog(
                                    TagUtil.shortFrom(this),
                                    "Response Error",
                                    "isSecure " + ArrisApplication.isSecure()
                                )
                                ArrisApplication.setSecure(false)
                                Hawk.put("IS_SECURE", false)
                                val app = ArrisApplication.getInstance()
                                app.updateDMK(true, NetworkUtil.getAccessType(), "")
                                continuation.resumeWithException(
                                    ServiceLCALoginException(
                                        responseHolder.errorData?.description.toString(),
                                        ApiConstants.unauthorizedCode,
                                        userName,
                                        password
                                    )
                                )
                            } else {
                                // Non-secure errors fail without a code, so the polling loop does
                                // not retry the login.
                                LoggerUtil.loggerErrorResponse(
                                    "performLCALogin",
                                    responseHolder.errorData?.description.toString()
                                )
                                continuation.resumeWithException(
                                    ServiceLCALoginException(
                                        responseHolder.errorData?.description.toString()
                                    )
                                )
                            }
                        } else {
                            // A holder with neither data nor error fails with an empty message.
                            continuation.resumeWithException(ServiceLCALoginException(""))
                        }
                    }
                }
            // The callback is registered before the call. Cancelling the waiting coroutine does
            // not cancel this login request.
            DMKBaseLayer.login(
                UserDetailsUtils.constructUserDetailRequest(
                    userName,
                    password
                ), completion
            )
        }

    //RATLOGIN REQUEST

    suspend fun performRATLoginAWS(userName: String, password: String): String =
        suspendCancellableCoroutine { continuation: CancellableContinuation<String> ->
            val headers = HashMap<String, String>()
            // The request is form-encoded. The bearer token comes from key_auth_token, so
            // getPostOnBoardAWSSession must have run for the header to carry a current token.
            headers["Content-Type"] = "application/x-www-form-urlencoded"
            headers["Authorization"] = "Bearer " + Hawk.get<Any>(
                "key_auth_token"
            ).toString()

            // Save LCA credentials to Hawk
            Hawk.put("KEY_EMAIL_ID", Hawk.get<String>("KEY_LCA_EMAIL_ID"))
            // The LCA credentials are copied into the keys that startService's RAT branch later
            // reads as AWS session credentials.
            Hawk.put("KEY_GENERATED_PASSWORD", Hawk.get<String>("KEY_LCA_PASSWORD"))

            // Log request details
            LoggerUtil.loggerRequest(
                "RAT_LOGIN",
                "RAT_URL=" + ArrisUtils.awsRatUrl + ArrisUtils.handleRatAppendUrl() + "/loginAction"
            )
            // Only the header names are logged, so the bearer token is kept out of the log.
            LoggerUtil.loggerRequest("RAT_LOGIN", "headers=${headers.keys}")
            LoggerUtil.loggerRequest("RAT_LOGIN", "userName" + userName + "password-" + "****")

            // Create callback for the login process
            val callBack =
                object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                    override fun onCompletion(responseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

                        // The layer's own trace is written to the log whenever present, before the
                        // result is examined.
                        if (responseHolder.logger != null) {
                            LoggerUtil.loggerCustomResponse("RAT Logger", responseHolder.logger!!)
                        }

                        if (responseHolder.responseData != null) {
                            val response = (responseHolder.responseData!!.respModel as LoginResponse?)!!
                            // As in the LCA login, this failure carries no errorCode, so the loop
                            // does not refresh the session or retry.
                            if (response.status.equals("IncorrectCredentail", ignoreCase = true)) {
                                LoggerUtil.loggerErrorResponse("RAT_LOGIN", response.status!!)
                                // Resume with exception
                                continuation.resumeWithException(
                                    ServiceRATLoginException(
                                        "IncorrectCredentail"
                                    )
                                )
                                return
                            } else if (response.mToken != null) {
                                // Save RAT token and credentials
                                UserDetailsUtils.saveToken(
                                    response.mToken!!,
                                    "RAT_LOGIN_TYPE"
                                )
                                if (Hawk.get("KEY_LCA_EMAIL_ID", "") != null && Hawk.get(
                                        "KEY_LCA_PASSWORD",
                                        ""
                                    ) != null
                                ) {
                                    // After a token is saved, the LCA credentials are copied into
                                    // the session keys again, matching what was stored before the
                                    // request.
                                    Hawk.put(
                                        "KEY_EMAIL_ID",
                                        Hawk.get<String>("KEY_LCA_EMAIL_ID")
                                    )
                                    Hawk.put(
                                        "KEY_GENERATED_PASSWORD",
                                        Hawk.get<String>("KEY_LCA_PASSWORD")
                                    )
                                }
                            }
                            // Log success response
                            val logMessage = "Status :- " + response.status + "Token :- " + response.mToken?.let { "****" }
                            LoggerUtil.loggerResponse("RAT_LOGIN", logMessage)
                            // Resume coroutine on success
                            continuation.resume("")
                        } else if (responseHolder.errorData != null) {

                            // Handle error responses
                            if (responseHolder.errorData!!.code == ApiConstants.unauthorizedCode) {
                                val errorMessage =
                                    (responseHolder.errorData?.description + "Error code" + responseHolder.errorData?.code)
                                ArrisLog.saveLog(
                                    TagUtil.shortFrom(this),
                                    "RAT_LOGIN",
                                    errorMessage
                                )
                                continuation.resumeWithException(
                                    ServiceRATLoginException(
                                        responseHolder.errorData?.description.toString(),
                                        ApiConstants.unauthorizedCode
                                    )
                                )
                            } else if (responseHolder.errorData!!.description != null) {
                                // Other described errors are logged as description followed by
                                // "Error code" and the code, then fail without a code, so no retry
                                // follows.
                                val errorMessage =
                                    (responseHolder.errorData!!.description + "Error code" + responseHolder.errorData!!.code)
                                ArrisLog.saveLog(
                                    TagUtil.shortFrom(this),
                                    "RAT_LOGIN",
                                    errorMessage
                                )
                                continuation.resumeWithException(
                                    ServiceRATLoginException(
                                        responseHolder.errorData!!.description.toString()
                                    )
                                )
                            } else {
                                // No description: an empty log entry and an empty-message failure.
                                ArrisLog.saveLog(
                                    TagUtil.shortFrom(this),
                                    "RAT_LOGIN", ""
                                )
                                continuation.resumeWithException(ServiceRATLoginException(""))
                            }
                        } else {
                            // A holder with neither data nor error fails with an empty message.
                            continuation.resumeWithException(ServiceRATLoginException(""))
                        }
                    }
                }
            // Perform RAT login
            DMKBaseLayer.ratLoginAWS(
                UserDetailsUtils.constructUserDetailRequest(userName, password),
                headers, callBack
            )
        }

    /**
     * Signs in through CloudModule.signUp and, on success, stores the token, user name and full
     * AuthTokens in Hawk, then hands the token to DMKBaseLayer. Failures become
     * ServiceRATLoginException without an errorCode.
     */
    suspend fun getPostOnBoardAWSSession(
        userName: String,
        password: String,
        ratLogin: String
    ): String = suspendCancellableCoroutine { continuation: CancellableContinuation<String> ->
        LoggerUtil.loggerResponse(
            "GET_AWS_SESSION",
            "UserName = \$userName repeatCall \$repeatCall"
        )

        val listener =
                object : ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>> {
                    override fun onCompletion(response: ValueErrorPair<AuthTokens, ExceptionResponse>) {
                        if (response.value != null) {
                            val authTokens = response.value!!
                            val logMessage = "TokenID****"
                            ArrisLog.saveLog(
                                TagUtil.shortFrom(this),
                                "Response Success",
                                logMessage
                            )

                            val keyAuthToken = authTokens.tokenId
                            Hawk.put("key_auth_token", keyAuthToken)
                            Hawk.put("key_auth_username", authTokens.userName)
                            Hawk.put("key_signin_response", authTokens)
                            // The token is read back from Hawk, defaulting to "", so DMKBaseLayer
                            // gets the value that was just stored.
                            DMKBaseLayer.setAwsToken(
                                Hawk.get(
                                    "key_auth_token", ""
                                )
                            )

                            // ratLogin only adds a log line. The RAT login itself is left to the
                            // caller, as in startService.
                            if (ratLogin.equals("RAT_LOGIN", ignoreCase = true)) {
                                ArrisLog.saveLog(
                                    TagUtil.shortFrom(this),
                                    "Response Success",
                                    "Perform RAT login"
                                )
                            }
                            continuation.resume("")
                        } else if (response.error != null) {
                            val errorMessage =
                                response.error!!.errorMessage + "Error code" + response.error!!.errorCode
                            ArrisLog.saveLog(
                                TagUtil.shortFrom(this),
                                "Response Error",
                                errorMessage
                            )
                            continuation.resumeWithException(
                                ServiceRATLoginException(response.error?.errorMessage.toString())
                            )
                        } else {
                            ArrisLog.saveLog(
                                TagUtil.shortFrom(this),
                                "Response Error", ""
                            )
                            continuation.resumeWithException(ServiceRATLoginException(""))
                        }
                    }
                }

        // The listener is registered here, with the DEFAULT_TRIES_ONE value passed as the try
        // count.
        CloudModule.signUp(userName, password, listener, NoOfTries.DEFAULT_TRIES_ONE.value)
    }

    fun subscribeToService(completion: ResponseCompletion<ResponseHolder<SuccessResponse, ErrorResponse>>) {
        // Duplicates are allowed: adding the same callback twice delivers each result to it twice
        // and needs two unsubscribe calls. startService ignores the call if the loop is already
        // running.
        callbackList.add(completion)
        startService()
    }

    fun unsubscribeFromService(completion: ResponseCompletion<ResponseHolder<SuccessResponse, ErrorResponse>>) {

        Log.e(TAG, "=====> unsubscribeFromService")

        // remove drops only the first matching entry. The loop stops only once no callbacks
        // remain.
        callbackList.remove(completion)
        if (callbackList.isEmpty()) {
            stopService()
        }
    }

    fun stopService() {

        Log.e(TAG, "=====> stopService $periodicServiceJob")

        // Callbacks stay in the list when this is called directly, so the next subscribeToService
        // restarts the loop for all of them.
        periodicServiceJob?.cancel()
    }
}
