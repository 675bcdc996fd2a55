/*
 * Wraps the Cognito user pool SDK behind the CloudService calls. Each method looks up a
 * CognitoUser from ErrorMapper.userPool, starts a background SDK call, and turns the handler's
 * success or failure into a ValueErrorPair passed to the caller's ResultListener. ErrorMapper maps
 * failures into an ExceptionResponse. A failure mapped to CognitoError.GeneralError is retried
 * while retryCount is positive: a RetryCallback is stored in mIneedRetryTimer and the one shared
 * CountDownTimer is started. retryCount, the timer and the pending callback are shared by every
 * operation, and setTimeout must be called first for any retry to happen.
 */
package com.android.cloudmodule.auth

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ForgotPasswordContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.ForgotPasswordHandler
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GetDetailsHandler
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.SignUpHandler
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.UpdateAttributesHandler
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.VerificationHandler
import com.amazonaws.services.cognitoidentityprovider.model.SignUpResult
import com.amazonaws.services.cognitoidentityprovider.model.UsernameExistsException
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession
import com.amplifyframework.auth.result.AuthSessionResult
import com.amplifyframework.auth.result.AuthSignInResult
import com.amplifyframework.core.Amplify
import com.amplifyframework.core.Consumer
import com.android.cloudmodule.CloudService
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.errors.credentials.AuthTokens
import com.android.cloudmodule.errors.credentials.ErrorMessage2
import com.android.cloudmodule.errors.credentials.UserAttributes
import com.android.cloudmodule.info.Credentials
import com.android.cloudmodule.info.LocationInfo
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ValueErrorPair

/**
 * flavor only changes signIn: when it equals "staging", a successful user pool session is followed
 * by an Amplify Auth sign-in before the tokens are reported.
 */
class CognitoAuthService(private val flavor: String) : CloudService {
    private val logTag = "AwsServicesImpl"

    /**
     * Created by the first startRetry and reused by every later retry. cancelRetry checks
     * isInitialized because it can run before any retry was scheduled.
     */
    lateinit var mCountDownTimer: CountDownTimer
    /**
     * Remaining retries for GeneralError failures, set by setTimeout. One counter serves all
     * operations, so retries spent by one call reduce those left for the next. Example: after
     * setTimeout(2), two GeneralError failures in a row each schedule a retry, and a third reports
     * the error.
     */
    var retryCount: Int = 0

    /**
     * Retry action for the shared timer. Each failure path assigns it before calling startRetry
     * and start().
     */
    lateinit var mIneedRetryTimer: RetryCallback

    /**
     * Pairs each field used by registerUser with its standard Cognito attribute name.
     * getUserDetails reads the same names as literal strings.
     */
    enum class UserAttribute(val keys: String) {
        FIRST_NAME("given_name"),
        LAST_NAME("family_name"),
        MOBILE_NUMBER("phone_number"),
        EMAIL("email")
    }

    /**
     * Asks the user pool to send a password reset code for forgotPasswordRequest.username. The
     * outcome comes through createForgotPasswordHandler with isForgotPassword true, so a retry
     * repeats this request.
     */
    override fun forgotPassword(
        forgotPasswordRequest: Credentials,
        callBack: ResultListener<ValueErrorPair<ErrorMessage2, ExceptionResponse>>
    ) {
        // If ErrorMapper.userPool is null, the safe calls skip the request and callBack is not
        // invoked.
        val cognitoUser: CognitoUser? =
            ErrorMapper.userPool?.getUser(forgotPasswordRequest.username)
        cognitoUser?.forgotPasswordInBackground(
            createForgotPasswordHandler(
                callBack, forgotPasswordRequest, true
            )
        )
    }

    /**
     * Passes forgotPasswordRequest.password and forgotPasswordRequest.token to
     * confirmPasswordInBackground for the same user. It uses the same handler builder with
     * isForgotPassword false, so retries call this method again.
     */
    override fun confirmForgotPassword(
        forgotPasswordRequest: Credentials,
        callBack: ResultListener<ValueErrorPair<ErrorMessage2, ExceptionResponse>>
    ) {
        val cognitoUser: CognitoUser? =
            ErrorMapper.userPool?.getUser(forgotPasswordRequest.username)
        cognitoUser?.confirmPasswordInBackground(
            forgotPasswordRequest.password,
            forgotPasswordRequest.token,
            createForgotPasswordHandler(callBack, forgotPasswordRequest, false))
    }

    /**
     * Builds the handler shared by both password reset calls. A finished reset reports a value
     * with message "Success", and the code-delivery step reports "Code Sent". The continuation
     * given to getResetCode is not continued here, so the second step has to go through
     * confirmForgotPassword.
     */
    private fun createForgotPasswordHandler(
        callBack: ResultListener<ValueErrorPair<ErrorMessage2, ExceptionResponse>>,
        forgotPasswordRequest: Credentials, isForgotPassword: Boolean
    ): ForgotPasswordHandler {
        return object : ForgotPasswordHandler {
            /**
             * One result object per handler. Each retry builds a fresh handler through
             * forgotPassword or confirmForgotPassword.
             */
            val result = ValueErrorPair<ErrorMessage2, ExceptionResponse>()
            override fun onSuccess() {
                result.value = ErrorMessage2().apply { message = "Success" }
                result.error = null
                callBack.onCompletion(result)
            }

            override fun getResetCode(forgotPasswordContinuation: ForgotPasswordContinuation) {
                result.value = ErrorMessage2().apply { message = "Code Sent" }
                result.error = null
                callBack.onCompletion(result)
            }

            override fun onFailure(exception: Exception) {
                val errorResult = ValueErrorPair<ErrorMessage2, ExceptionResponse>()
                val errorResponse = ExceptionResponse()
                val errorDetail: ErrorMapper.ErrorDetail =
                    ErrorMapper.toErrorDetail(exception)

                errorResponse.description = errorDetail.errorDescription
                errorResponse.exceptionType = errorDetail.errorType
                errorResult.error = errorResponse
                errorResult.value = null
                // Only GeneralError failures are retried; any other mapped error is reported at
                // once.
                if (errorDetail.errorType == CognitoError.GeneralError.errorType) {
                    // In this handler retryCount is decremented only when a retry is scheduled.
                    // With retryCount 1, one retry runs, and the next GeneralError reports
                    // errorResult with the count at 0.
                    if (retryCount > 0) {
                        mIneedRetryTimer = object :
                            RetryCallback {
                            override fun onRetry() {
                                if (isForgotPassword) {
                                    forgotPassword(forgotPasswordRequest, callBack)
                                } else {
                                    confirmForgotPassword(forgotPasswordRequest, callBack)
                                }

                            }
                        }
                        // startRetry must run before start() because mCountDownTimer is lateinit
                        // and is only assigned there.
                        startRetry()
                        mCountDownTimer.start()
                        retryCount -= 1

                    } else {
                        // No retries left: a started timer is cancelled before the error is
                        // reported, so its onFinish does not run the stored retry.
                        cancelRetry()
                        callBack.onCompletion(errorResult)
                    }
                } else callBack.onCompletion(errorResult)
            }
        }
    }

    /**
     * Gets a user pool session for the user named by signInRequest.country. When the SDK asks for
     * credentials, getAuthenticationDetails supplies signInRequest.country and signInRequest.ip.
     * Tokens from the session are returned in AuthTokens. Every failure, from the user pool or
     * Amplify, goes through handleSignInError, which also owns the sign-in retry.
     */
    override fun signIn(
        signInRequest: LocationInfo,
        callBack: ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>>
    ) {
        // Unlike the other calls, a missing user pool is reported here, as a GeneralError with an
        // empty description, and no retry is scheduled.
        if (ErrorMapper.userPool != null) {
            val cognitoUser: CognitoUser? =
                ErrorMapper.userPool?.getUser(signInRequest.country)
            cognitoUser?.getSessionInBackground(object :
                AuthenticationHandler {
                override fun onSuccess(
                    userSession: CognitoUserSession?,
                    newDevice: CognitoDevice?
                ) {
                    val authTokens = AuthTokens()

                    // Access and id tokens are copied as JWT strings, and the user name is taken
                    // from the session rather than from the request.
                    if (userSession != null) {
                        authTokens.token = userSession.accessToken.jwtToken
                        authTokens.tokenId = userSession.idToken.jwtToken
                        authTokens.refreshToken = userSession.refreshToken.toString()
                        authTokens.userName = userSession.username

                        // For the staging flavor, the tokens are held back until Amplify Auth
                        // sign-in with the same two fields succeeds and its identity id is
                        // fetched. Any Amplify error is handled like a user pool error.
                        if (flavor.isNotEmpty() && flavor == "staging") {
                            Amplify.Auth.signIn(
                                signInRequest.country, signInRequest.ip,
                                Consumer<AuthSignInResult> {
                                    // fetchAuthSession is only requested when Amplify reports a
                                    // current user after its sign-in.
                                    if (Amplify.Auth.currentUser != null) {
                                        Amplify.Auth.fetchAuthSession(
                                            { session ->
                                                val authSession = session as AWSCognitoAuthSession
                                                // The session is cast to AWSCognitoAuthSession to
                                                // read identityId. A result type other than SUCCESS
                                                // is reported with the error it carries, cast to
                                                // Exception.
                                                when (authSession.identityId.type) {
                                                    AuthSessionResult.Type.SUCCESS ->
                                                        callBack.onCompletion(
                                                            buildSignInResult(
                                                                authTokens,
                                                                null
                                                            )
                                                        )
                                                    else ->
                                                        handleSignInError(
                                                            this@CognitoAuthService,
                                                            authSession.identityId.error as Exception,
                                                            callBack,
                                                            signInRequest
                                                        )

                                                }
                                            },
                                            {
                                                handleSignInError(
                                                    this@CognitoAuthService,
                                                    it,
                                                    callBack,
                                                    signInRequest
                                                )

                                            }
                                        )
                                    }

                                },
                                {
                                    handleSignInError(
                                        this@CognitoAuthService,
                                        it,
                                        callBack,
                                        signInRequest
                                    )

                                }
                            )

                        } else {
                            // Other flavors return the user pool tokens straight away.
                            callBack.onCompletion(
                                buildSignInResult(
                                    authTokens,
                                    null
                                )
                            )
                        }
                    }
                }

                // Called by the SDK when it needs credentials. It supplies them with no validation
                // data, and continueTask resumes authentication, which ends in onSuccess or
                // onFailure.
                override fun getAuthenticationDetails(
                    authenticationContinuation: AuthenticationContinuation?,
                    userId: String?
                ) {
                    if (authenticationContinuation != null) {
                        val authenticationDetails = AuthenticationDetails(
                            signInRequest.country, signInRequest.ip, null
                        )
                        authenticationContinuation.setAuthenticationDetails(authenticationDetails)
                        authenticationContinuation.continueTask()
                    }

                }

                override fun getMFACode(continuation: MultiFactorAuthenticationContinuation?) {
                    // Nothing to implement
                }

                override fun authenticationChallenge(continuation: ChallengeContinuation?) {
                    // Nothing to implement
                }

                // User pool failures go to handleSignInError, which may restart signIn from the
                // beginning.
                override fun onFailure(exception: Exception) {
                    handleSignInError(
                        this@CognitoAuthService,
                        exception,
                        callBack,
                        signInRequest
                    )
                }
            })

        } else {
            val exceptionResponse = ExceptionResponse()
            exceptionResponse.description = ""
            exceptionResponse.exceptionType = CognitoError.GeneralError.errorType
            callBack.onCompletion(buildSignInResult(null, exceptionResponse))
        }
    }

    /**
     * Signs up the user named by userRequest.country with userRequest.ip as the password. Only
     * non-empty fields are added: url as email, label as phone_number, city as given_name and
     * region as family_name. TextUtils.isEmpty is true for null and for "", so either value leaves
     * the attribute out.
     */
    override fun registerUser(
        userRequest: LocationInfo,
        callBack: ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>>
    ) {
        val userAttributes = CognitoUserAttributes()
        if (!TextUtils.isEmpty(userRequest.url)) {
            userAttributes.addAttribute(
                UserAttribute.EMAIL.keys, userRequest.url
            )
        }
        if (!TextUtils.isEmpty(userRequest.label)) {
            userAttributes.addAttribute(
                UserAttribute.MOBILE_NUMBER.keys, userRequest.label
            )
        }
        if (!TextUtils.isEmpty(userRequest.city)) {
            userAttributes.addAttribute(
                UserAttribute.FIRST_NAME.keys, userRequest.city
            )
        }
        if (!TextUtils.isEmpty(userRequest.region)) {
            userAttributes.addAttribute(
                UserAttribute.LAST_NAME.keys, userRequest.region
            )
        }
        ErrorMapper.userPool?.signUpInBackground(
            userRequest.country, userRequest.ip,
            userAttributes, null, object : SignUpHandler {
                override fun onSuccess(
                    user: CognitoUser?,
                    result: SignUpResult?
                ) {
                    // A sign-up result with userConfirmed true is reported as a
                    // UsernameExistsException mapped by ErrorMapper, not as success. An
                    // unconfirmed user gets a NetworkDetails whose name is the attribute the
                    // confirmation code was sent to.
                    val userConfirmed: Boolean = result?.userConfirmed!!
                    if (userConfirmed) {
                        val exceptionResponse = ExceptionResponse()
                        val errorDetail = ErrorMapper.toErrorDetail(
                            UsernameExistsException("User already exist")
                        )
                        exceptionResponse.description =
                            errorDetail.errorDescription
                        exceptionResponse.exceptionType = errorDetail.errorType
                        callBack.onCompletion(buildResult(null, exceptionResponse))
                    } else {
                        val networkDetails = NetworkDetails()
                        networkDetails.name = result?.codeDeliveryDetails!!.attributeName
                        callBack.onCompletion(buildResult(networkDetails, null))
                    }
                }

                override fun onFailure(exception: Exception) {
                    val exceptionResponse = ExceptionResponse()
                    val errorDetail = ErrorMapper.toErrorDetail(exception)
                    exceptionResponse.description = errorDetail.errorDescription
                    exceptionResponse.exceptionType = errorDetail.errorType
                    // Here retryCount is decremented after both branches, so the reported final
                    // failure also lowers it, for example from 0 to -1. The > 0 test still blocks
                    // retries until setTimeout sets it again.
                    if (errorDetail.errorType == CognitoError.GeneralError.errorType) {
                        if (retryCount > 0) {
                            mIneedRetryTimer = object : RetryCallback {
                                override fun onRetry() {
                                    registerUser(userRequest, callBack)
                                }
                            }
                            startRetry()
                            mCountDownTimer.start()
                        } else {
                            cancelRetry()
                            callBack.onCompletion(buildResult(null, exceptionResponse))
                        }
                        retryCount -= 1
                    } else
                        callBack.onCompletion(
                            buildResult(
                                null,
                                exceptionResponse
                            )
                        )
                }
            }
        )
    }

    /**
     * Confirms sign-up for registerConfirmationRequest.username.
     * registerConfirmationRequest.password is passed as the confirmation code and true as forced
     * alias creation. Success reports a NetworkDetails named "Register Confirm".
     */
    override fun confirmRegistration(
        registerConfirmationRequest: Credentials,
        callBack: ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>>
    ) {
        val cognitoUser: CognitoUser? =
            ErrorMapper.userPool?.getUser(registerConfirmationRequest.username)
        cognitoUser?.confirmSignUpInBackground(registerConfirmationRequest.password, true,
            object : GenericHandler {
                override fun onSuccess() {
                    val networkDetails = NetworkDetails()
                    networkDetails.name = "Register Confirm"
                    callBack.onCompletion(buildResult(networkDetails, null))
                }

                override fun onFailure(exception: Exception) {
                    val exceptionResponse = ExceptionResponse()
                    val errorDetail = ErrorMapper.toErrorDetail(exception)
                    exceptionResponse.description = errorDetail.errorDescription
                    exceptionResponse.exceptionType = errorDetail.errorType
                    // Same rule as registerUser: a GeneralError retries this confirmation while
                    // retryCount is positive, and the counter drops on every GeneralError.
                    if (errorDetail.errorType == CognitoError.GeneralError.errorType) {
                        if (retryCount > 0) {
                            mIneedRetryTimer = object : RetryCallback {
                                override fun onRetry() {
                                    confirmRegistration(registerConfirmationRequest, callBack)
                                }
                            }
                            startRetry()
                            mCountDownTimer.start()
                        } else {
                            cancelRetry()
                            callBack.onCompletion(buildResult(null, exceptionResponse))
                        }
                        retryCount -= 1
                    } else
                        callBack.onCompletion(
                            buildResult(
                                null,
                                exceptionResponse
                            )
                        )
                }
            })
    }

    /**
     * Requests the sign-up confirmation code again. On success the caller gets the delivery
     * destination in NetworkDetails.name.
     */
    override fun sendCode(
        userName: String,
        callBack: ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>>
    ) {
        val cognitoUser: CognitoUser? = ErrorMapper.userPool?.getUser(userName)
        cognitoUser?.resendConfirmationCodeInBackground(object : VerificationHandler {
            // Reused by the success and failure paths of one request. A retry goes through
            // sendCode and so gets a new handler and result.
            val result = ValueErrorPair<NetworkDetails, ExceptionResponse>()
            override fun onSuccess(verificationCodeDeliveryMedium: CognitoUserCodeDeliveryDetails) {
                val networkDetails = NetworkDetails()
                networkDetails.name = verificationCodeDeliveryMedium.destination
                result.value = networkDetails
                result.error = null
                callBack.onCompletion(result)
            }

            override fun onFailure(exception: java.lang.Exception) {
                val exceptionResponse = ExceptionResponse()
                val errorDetail = ErrorMapper.toErrorDetail(exception)
                exceptionResponse.description = errorDetail.errorDescription
                exceptionResponse.exceptionType = errorDetail.errorType
                result.error = exceptionResponse
                result.value = null
                // The counter is lowered after both branches here too, so a final report moves
                // retryCount from 0 to -1.
                if (errorDetail.errorType == CognitoError.GeneralError.errorType) {
                    if (retryCount > 0) {
                        mIneedRetryTimer = object : RetryCallback {
                            override fun onRetry() {
                                sendCode(userName, callBack)
                            }
                        }
                        startRetry()
                        mCountDownTimer.start()
                    } else {
                        cancelRetry()
                        callBack.onCompletion(result)
                    }
                    retryCount -= 1
                } else
                    callBack.onCompletion(result)
            }
        })
    }

    /**
     * Signs the user out on all devices through globalSignOutInBackground, which revokes the
     * user's tokens on the server. Success reports "Logout Success".
     */
    override fun signOut(
        userName: String,
        callBack: ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>>
    ) {
        val cognitoUser: CognitoUser? = ErrorMapper.userPool?.getUser(userName)
        cognitoUser?.globalSignOutInBackground(object : GenericHandler {
            override fun onSuccess() {
                val networkDetails = NetworkDetails()
                networkDetails.name = "Logout Success"
                callBack.onCompletion(buildResult(networkDetails, null))
            }

            override fun onFailure(exception: java.lang.Exception) {
                val exceptionResponse = ExceptionResponse()
                val errorDetail = ErrorMapper.toErrorDetail(exception)
                exceptionResponse.description = errorDetail.errorDescription
                exceptionResponse.exceptionType = errorDetail.errorType
                // Scheduling a retry returns before the report below, so the caller hears either
                // from a later attempt or from the error report once retries run out. In this path
                // the counter drops only when a retry is scheduled.
                if (errorDetail.errorType == CognitoError.GeneralError.errorType) {
                    if (retryCount > 0) {
                        mIneedRetryTimer = object : RetryCallback {
                            override fun onRetry() {
                                signOut(userName, callBack)
                            }
                        }
                        startRetry()
                        mCountDownTimer.start()
                        retryCount -= 1
                        return
                    } else
                        cancelRetry()
                }
                callBack.onCompletion(buildResult(null, exceptionResponse))
            }
        })
    }

    /**
     * Fetches the user's attributes and copies five of them into UserAttributes, including the
     * custom attributes custom:lcapassword and custom:maxRouterState.
     */
    override fun getUserDetails(
        userName: String,
        password: String,
        callBack: ResultListener<ValueErrorPair<UserAttributes, ExceptionResponse>>
    ) {
        // Created outside the handler and shared by its success and failure paths.
        val result = ValueErrorPair<UserAttributes, ExceptionResponse>()
        val cognitoUser: CognitoUser? = ErrorMapper.userPool?.getUser(userName)
        cognitoUser?.getDetailsInBackground(object : GetDetailsHandler {
            override fun onSuccess(cognitoUserDetails: CognitoUserDetails?) {
                if (cognitoUserDetails != null && cognitoUserDetails.attributes != null) {
                    val cognitoUserAttributes = cognitoUserDetails.attributes

                    val attributes: Map<String, String> =
                        cognitoUserAttributes.attributes

                    val userAttributes = UserAttributes()
                    // A missing key gives null, and Kotlin's toString on null returns the text
                    // "null". So a user without family_name gets keyFamilyName "null" rather than
                    // an empty string.
                    userAttributes.keyLcaPassword = attributes["custom:lcapassword"].toString()
                    userAttributes.keyName = attributes["given_name"].toString()
                    userAttributes.keyEmail = attributes["email"].toString()
                    userAttributes.keyFamilyName = attributes["family_name"].toString()
                    userAttributes.keyMaxRouterState =
                        attributes["custom:maxRouterState"].toString()

                    result.error = null
                    result.value = userAttributes

                    callBack.onCompletion(result)
                }
            }

            override fun onFailure(exception: java.lang.Exception) {
                val exceptionResponse = ExceptionResponse()
                val errorDetail = ErrorMapper.toErrorDetail(exception)
                exceptionResponse.description = errorDetail.errorDescription
                exceptionResponse.exceptionType = errorDetail.errorType
                result.error = exceptionResponse
                result.value = null

                // Same return-after-scheduling pattern as signOut; retryCount drops only when a
                // retry is actually scheduled.
                if (errorDetail.errorType == CognitoError.GeneralError.errorType) {
                    if (retryCount > 0) {
                        mIneedRetryTimer = object : RetryCallback {
                            override fun onRetry() {
                                getUserDetails(userName, password, callBack)
                            }
                        }
                        startRetry()
                        mCountDownTimer.start()
                        retryCount -= 1
                        return
                    } else
                        cancelRetry()
                }
                callBack.onCompletion(result)
            }
        })
    }

    /**
     * Copies every entry of listAttributes into CognitoUserAttributes, using each key as the
     * attribute name exactly as given, then sends them in one update. Success reports
     * NetworkDetails.address "Success".
     */
    override fun updateAttributesRemote(
        listAttributes: HashMap<String, String>,
        userName: String,
        callBack: ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>>
    ) {
        val userAttributes = CognitoUserAttributes()
        for (items in listAttributes) {
            userAttributes.addAttribute(items.key, items.value)
        }

        val cognitoUser: CognitoUser? = ErrorMapper.userPool?.getUser(userName)
        cognitoUser?.updateAttributesInBackground(userAttributes, object : UpdateAttributesHandler {
            override fun onSuccess(attributesVerificationList: List<CognitoUserCodeDeliveryDetails?>?) {
                val networkDetails = NetworkDetails()
                networkDetails.address = "Success"
                callBack.onCompletion(buildResult(networkDetails, null))
            }

            override fun onFailure(exception: java.lang.Exception) {
                val exceptionResponse = ExceptionResponse()
                // Unlike the other handlers, this one does not use ErrorMapper. The raw exception
                // message becomes both type and description, so a retry only happens when that
                // message equals the GeneralError type string. A null message becomes "null".
                exceptionResponse.exceptionType = exception.message.toString()
                exceptionResponse.description = exception.message.toString()
                if (exceptionResponse.exceptionType == CognitoError.GeneralError.errorType) {
                    if (retryCount > 0) {
                        mIneedRetryTimer = object : RetryCallback {
                            override fun onRetry() {
                                updateAttributesRemote(listAttributes, userName, callBack)
                            }
                        }
                        startRetry()
                        mCountDownTimer.start()
                        retryCount -= 1
                        return
                    } else
                        cancelRetry()
                }
                callBack.onCompletion(buildResult(null, exceptionResponse))
            }
        })
    }

    /**
     * Stops a started timer so that its onFinish, and with it the pending retry, does not run. The
     * isInitialized check covers the case where no retry was ever scheduled.
     */
    fun cancelRetry() {
        if (this::mCountDownTimer.isInitialized) {
            mCountDownTimer.cancel()
        }
    }

    // Creates the timer once; when it finishes, the pending retry runs.
    fun startRetry() {
        if (!this::mCountDownTimer.isInitialized) {
            // A 1 ms future with a 1 ms interval, so the retry runs about one millisecond after
            // start(). CountDownTimer posts its callbacks through a Handler bound to the looper of
            // the thread that constructs it. For that reason handleSignInError creates and starts
            // it on the main looper.
            mCountDownTimer = object : CountDownTimer(1, 1) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    // The field is read when the timer fires, not when the timer was built, so the
                    // one timer runs whichever operation assigned the callback last.
                    mIneedRetryTimer.onRetry()
                }
            }
        }
    }

    /**
     * The value is a count of retries, not a duration: each scheduled retry after a GeneralError
     * uses one, and setTimeout(0) disables retries.
     */
    override fun setTimeout(timeout: Int) {
        retryCount = timeout
    }

    /**
     * Changes the user's password from oldPassword to lcaPassword. Success reports "Updated Aws
     * Password Success", and a GeneralError follows the same retry rule as signOut.
     */
    override fun changePasswordRemote(
        userName: String,
        oldPassword: String,
        lcaPassword: String,
        callBack: ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>>
    ) {
        val cognitoUser: CognitoUser? = ErrorMapper.userPool?.getUser(userName)
        cognitoUser?.changePasswordInBackground(oldPassword, lcaPassword, object : GenericHandler {
            override fun onSuccess() {
                val networkDetails = NetworkDetails()
                networkDetails.name = "Updated Aws Password Success"
                callBack.onCompletion(buildResult(networkDetails, null))
            }

            override fun onFailure(exception: java.lang.Exception) {
                val exceptionResponse = ExceptionResponse()
                val errorDetail = ErrorMapper.toErrorDetail(exception)

                exceptionResponse.description = errorDetail.errorDescription
                exceptionResponse.exceptionType = errorDetail.errorType
                if (errorDetail.errorType == CognitoError.GeneralError.errorType) {
                    if (retryCount > 0) {
                        mIneedRetryTimer = object : RetryCallback {
                            override fun onRetry() {
                                changePasswordRemote(userName, oldPassword, lcaPassword, callBack)
                            }
                        }
                        startRetry()
                        mCountDownTimer.start()
                        retryCount -= 1
                        return
                    } else
                        cancelRetry()
                }
                callBack.onCompletion(buildResult(null, exceptionResponse))
            }
        })
    }

    /**
     * Static helpers, also callable from Java. In every use here the builders pair a value with an
     * error, and one of the two is null.
     */
    companion object {

        @JvmStatic
        fun buildSignInResult(
            tokens: AuthTokens?,
            error: ExceptionResponse?
        ): ValueErrorPair<AuthTokens, ExceptionResponse> {
            val result = ValueErrorPair<AuthTokens, ExceptionResponse>()
            result.error = error

            result.value = tokens
            return result
        }

        @JvmStatic
        fun buildResult(
            details: NetworkDetails?,
            error: ExceptionResponse?
        ): ValueErrorPair<NetworkDetails, ExceptionResponse> {
            val result = ValueErrorPair<NetworkDetails, ExceptionResponse>()
            result.error = error
            result.value = details

            return result
        }

        /**
         * Handles every failure in signIn, including Amplify errors. It maps the error, and a
         * NotAuthorizedException whose description contains "Password attempts exceeded" is
         * reported with the LimitExceededException type. GeneralError failures retry signIn from
         * the start; every other error is reported with no tokens.
         */
        @JvmStatic
        fun handleSignInError(
            cognitoAuthService: CognitoAuthService, error: Exception,
            callBack: ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>>,
            signInRequest: LocationInfo
        ) {
            val exceptionResponse = ExceptionResponse()

            val errorDetail = ErrorMapper.toErrorDetail(error)
            var errorType = errorDetail.errorType
            // Too many failed password attempts is reported as a limit error
            if (errorDetail.errorType == CognitoError.NotAuthorizedException.errorType) {
                if (errorDetail.errorDescription.contains("Password attempts exceeded")) {
                    errorType =
                        CognitoError.LimitExceededException.errorType
                }
            }

            exceptionResponse.description = errorDetail.errorDescription
            exceptionResponse.exceptionType = errorType
            // This test uses the mapped type from before the rewrite above, which cannot change
            // the outcome, since only NotAuthorized errors are rewritten.
            if (errorDetail.errorType == CognitoError.GeneralError.errorType) {
                // The check is <= 0 rather than > 0, with the same effect. Example: with
                // retryCount 1, the first GeneralError schedules a retry and leaves 0; the next
                // one reports the error and leaves -1.
                if (cognitoAuthService.retryCount <= 0) {
                    cognitoAuthService.cancelRetry()
                    callBack.onCompletion(buildSignInResult(null, exceptionResponse))
                } else {
                    cognitoAuthService.mIneedRetryTimer = object : RetryCallback {
                        override fun onRetry() {
                            cognitoAuthService.signIn(signInRequest, callBack)
                        }
                    }
                    // Posting to the main looper means the timer is created and started on a
                    // thread with a Looper, whatever thread the SDK or Amplify callback arrived
                    // on.
                    val handler = Handler(Looper.getMainLooper())
                    handler.post(Runnable {
                        cognitoAuthService.startRetry()
                        cognitoAuthService.mCountDownTimer.start()
                    })
                }
                // Runs after both branches, so the count also drops when the error is finally
                // reported.
                cognitoAuthService.retryCount = cognitoAuthService.retryCount - 1

            } else callBack.onCompletion(buildSignInResult(null, exceptionResponse))
        }
    }

    /**
     * Single action the retry timer runs. Each failure path assigns an object that calls its own
     * operation again with the same arguments and callback.
     */
    interface RetryCallback {
        fun onRetry()
    }
}
