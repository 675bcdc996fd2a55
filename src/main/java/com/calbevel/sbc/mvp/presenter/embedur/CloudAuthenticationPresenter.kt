/*
 * Runs the cloud sign-up steps of an onboarding flow: it confirms email passcodes, resets
 * passwords, registers each router found in the local network-map database with the cloud service,
 * updates the router's cloud state and turns failures into error screens. Credentials and progress
 * are kept in Hawk storage (email, generated password, OTP, DEVICE_REGISTER_COUNT), so retries
 * started from an error screen can replay a step. Device registration is a loop:
 * doEcoDeviceRegistration sends one request per router, and the response handlers advance the
 * stored index until the list runs out and onboarding is marked complete. Non-fatal failures are
 * queued as soft errors in an ErrorKeyParcelable made of eight parallel lists; goToNextScreen
 * shows them on an error screen, and clearParsable later moves them into a JSON cache. Errors
 * either open a new CloudMigrationErrorFragment or, when mIsOnErrorScreen is set, refresh the
 * error screen already shown through errorFromKeys.
 */
package com.calbevel.sbc.mvp.presenter.embedur

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.android.cloudmodule.constants.ApiConstants
import com.android.cloudmodule.api.request.EcoDeviceListRequest
import com.android.cloudmodule.api.request.EcoRequestRegisterDevice
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.auth.CognitoError
import com.android.cloudmodule.aws.responses.SignInResponse
import com.android.cloudmodule.model.ErrorDetail
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.network.ApiClient
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.wifiplugin.WiFiConnectionFactory
import com.calbevel.sbc.Const
import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.calbevel.sbc.models.PasscodeModel
import com.calbevel.sbc.mvp.model.embedur.CloudAuthenticationModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.embedur.CloudAuthenticatioView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.ui.fragment.embedur.CloudMigrationErrorFragment
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.RendomPasswordGenerator
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk
import rx.functions.Action1
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

class CloudAuthenticationPresenter : BasePresenter<CloudAuthenticationModel, CloudAuthenticatioView>() {
    /**
     * Error-screen arguments copied from the bundle in assignFetchedValues; mErrorType and
     * mErrorRecovery also decide what handleErrorRetry does.
     */
    private var mErrorService: String? = null
    private var mErrorType: String? = null
    private var mErrorRecovery: String? = null
    private var mCustomMessage: String? = null
    private var mRequest: String? = null
    /**
     * Passed unchanged as the screen-type argument of every displayError call in this presenter.
     */
    private var screenType = "CONFIRM_PASSCODE_SCREEN"
    /**
     * Error model last looked up by assignFetchedValues or handleViewVisibility; handleErrorRetry
     * acts only while this model has a first recovery action.
     */
    private var mGenericError: GenericErrorCharactersticModel? = null
    var mKey = -1
    /**
     * Replaced with DEFAULT_TRIES each time a registration request is actually sent.
     */
    var mNoOfTry = NoOfTries.DEFAULT_TRIES_ONE.value
    /**
     * While true, addSoftError queues nothing.
     */
    private var mIsFromErrorScreen = false
    /**
     * When true, most handlers refresh the visible error screen through errorFromKeys instead of
     * opening a new CloudMigrationErrorFragment; isAlreadyOnError sets it.
     */
    var mIsOnErrorScreen = false
    private var mIsOnError = false
    /**
     * Counts session refreshes after token-expired or unauthorized registration replies;
     * handleEcoRegisterationResponse allows two, then resets it to 0 and records a soft error.
     */
    var ecoLogin401Error = 0

    private var mConnectionFactory: WiFiConnectionFactory? = null
    /**
     * Pending soft errors held as eight parallel lists. Entry i of every list describes one error,
     * so each add or removal must touch all eight lists at the same index.
     */
    private var mErrorKeyParcelable = ErrorKeyParcelable()
    /**
     * Characteristic key of the error being shown; it is also written into log lines.
     */
    private var mErrorCode = ""
    /**
     * verificationSteps and helpUrl persist between error displays, and handleViewVisibility
     * reuses whatever values the last errorFromKeys or assignFetchedValues call left behind.
     */
    private var verificationSteps = ""
    private var helpUrl = ""


    fun isAlreadyOnError(onError: Boolean) {
        mIsOnErrorScreen = onError
    }

    fun setKey(key: Int) {
        mKey = key
        Hawk.put("CONFIRM_PASSCODE_KEY", key)
    }

    fun forgotPassword(email: String, isResend: Boolean) {
        view.showProgress(true)
        model.forgotPassword(email, isResend)
    }

    /**
     * Reuses the generated password stored in Hawk if one exists, otherwise creates a new one.
     * Either way, the password goes to cacheAuthCredential together with the stored email before
     * the model confirms the passcode. The !! below throws if userPassCode is null.
     */
    private fun registrationVerification(userPassCode: String?) {
        view.showProgress(true)
        val authPassword = if (Hawk.contains("KEY_GENERATED_PASSWORD")) {
            Hawk.get<String>("KEY_GENERATED_PASSWORD", "")
        } else {
            RendomPasswordGenerator.generatePassword()
        }
        val email = Hawk.get<String>("KEY_EMAIL_ID", "")
        cacheAuthCredential(email, authPassword)
        model.registrationVerification(email, userPassCode!!, authPassword)
    }

    fun resendPassCode() {
        view.showProgress(true)
        // An absent KEY_EMAIL_ID entry gives an empty string rather than null.
        val email = Hawk.get<String>("KEY_EMAIL_ID", "")
        model.resendPassCode(email)
    }

    fun handleSignInConformation(conformationType: Int) {
        // Value 1 resends the signup passcode and value 2 starts a forgot-password flow with
        // isResend false; any other value does nothing.
        when (conformationType) {
            1 ->// resend code
                resendPassCode()

            2 -> {
                val email = Hawk.get<String>("KEY_EMAIL_ID", "")
                forgotPassword(email, false)
            }
        }
    }

    /**
     * configuring forgot password confirmation
     *
     * @param userPassCode otp code that is returned to email
     */
    private fun forgotConfirmation(userPassCode: String) {
        // The password is chosen the same way as in registrationVerification, so both flows send
        // the same stored password when one exists.
        view.showProgress(true)
        val authPassword = if (Hawk.contains("KEY_GENERATED_PASSWORD")) {
            Hawk.get<String>("KEY_GENERATED_PASSWORD", "")
        } else {
            RendomPasswordGenerator.generatePassword()
        }
        val email = Hawk.get<String>("KEY_EMAIL_ID", "")
        cacheAuthCredential(email, authPassword)
        model.forgotPasswordConfirmation(
            email,
            userPassCode, authPassword
        )
    }

    fun forgetPasswordSuccess(passCode: String) {
        view.showProgress(false)
        view.confirmPassCodeSuccessView()
    }

    /**
     * Progress is hidden in both branches and otpScreen is called either way; only a successful
     * resend also shows the resend confirmation.
     */
    fun handleResentCodeSuccess(resendCodeState: Boolean) {
        if (resendCodeState) {
            view.showProgress(false)
            view.handleResentCodeSuccess()
        } else {
            view.showProgress(false)
        }
        view.otpScreen()
    }

    fun handleRegistrationVerification(key: Int, passcode: String) {
        // The passcode is saved under OTP_PASSWORD first, so handleErrorRetry can replay the same
        // code for errorTypeFive or errorTypeSix.
        Hawk.put("OTP_PASSWORD", passcode)
        val passcodeValues = PasscodeModel()
        passcodeValues.mKey = key
        passcodeValues.passcode = passcode
        // Key 2 routes to forgot-password confirmation; key 1 and every other key go to
        // registration verification.
        when (key) {
            1 -> registrationVerification(passcodeValues.passcode)
            2 -> forgotConfirmation(passcodeValues.passcode)
            else -> registrationVerification(passcodeValues.passcode)
        }
    }

    /**
     * Handles failures of passcode-verification calls. Without network it shows the connection
     * error. A Cognito too-many-attempts or limit-exceeded error always opens the error fragment
     * carrying the server message. A code mismatch stays on the current screen as an inline error.
     * Anything else, including a null response, shows the generic 0003-1014 error, either as a new
     * fragment or in place.
     */
    fun handleVerificationAwsError(
        exceptionResponse: ExceptionResponse?,
        errorKey: String,
        request: String,
        apiType: String
    ) {
        view.showProgress(false)
        // The network check comes before the exception is examined, so any failure while offline
        // shows the connection error with keys 1000-2200 and 0002-1013.
        if (!view.isNetworkAvailable()) {
            handleInternetConnectionCheck(
                "1000-2200",
                "0002-1013",
                request,
                errorKey,
                apiType
            )
        } else {
            if (null != exceptionResponse) {
                if (exceptionResponse.exceptionType == (CognitoError.TooManyFailedAttemptsException.errorType)
                    || exceptionResponse.exceptionType == (CognitoError.LimitExceededException.errorType)
                ) {
                    view.displayError(
                        "1000-2200",
                        "0000-1016",
                        CloudMigrationErrorFragment() as DaggerFragment,
                        "AwsError",
                        errorKey,
                        exceptionResponse.errorMessage,
                        request,
                        screenType
                    )
                    // Returning here keeps the generic error below from being shown as well.
                    return
                } else if (exceptionResponse.exceptionType == (CognitoError.CodeMismatchException.errorType)) {
                    showErrorMessageToView(CognitoError.CodeMismatchException.errorType)
                    return
                }
            }
            if (!mIsOnErrorScreen) {
                view.displayError(
                    "1000-2200", "0003-1014",
                    CloudMigrationErrorFragment() as DaggerFragment,
                    "AwsError",
                    errorKey,
                    "",
                    request,
                    screenType
                )
            } else {
                errorFromKeys(
                    "1000-2200",
                    "0003-1014",
                    "AwsError", errorKey
                )
            }
        }
    }

    /**
     * Does nothing when view is null; a null errorType only hides progress.
     */
    private fun showErrorMessageToView(errorType: String?) {
        if (null != view) {
            view.showProgress(false)
            if (errorType != null) {
                view.displayError(errorType)
            }
        }
    }

    /**
     * Callers pass their apiType as keyRequest and their recovery key as mGenericKey. On the
     * in-place path, mGenericKey becomes the mErrorRecovery that handleErrorRetry later switches
     * on.
     */
    private fun handleInternetConnectionCheck(
        serviceKey: String,
        charactersticKey: String,
        mRequestPayload: String,
        mGenericKey: String,
        keyRequest: String
    ) {
        // A sign-up call skips the error screen entirely: cloudError switches cloud URLs and
        // continues to the next screen.
        if (keyRequest == "SIGN_UP_API") {
            cloudError()
        } else {
            view.showProgress(false)
            if (!mIsOnErrorScreen) {
                view.displayError(
                    serviceKey,
                    charactersticKey,
                    CloudMigrationErrorFragment() as DaggerFragment,
                    "AwsError",
                    mGenericKey,
                    "",
                    mRequestPayload,
                    screenType
                )
            } else {
                errorFromKeys(
                    serviceKey,
                    charactersticKey,
                    "AwsError", mGenericKey
                )
            }
        }
    }

    fun handleAWSErrors(
        exceptionResponse: ExceptionResponse?,
        requestValues: String,
        recoveryType: String,
        apiType: String
    ) {
        var errorMessage = ""
        // Only a non-empty message replaces the empty default; InvalidParameterException and the
        // fallback errors display this text.
        if (null != exceptionResponse && !TextUtils.isEmpty(exceptionResponse.errorMessage)) {
            errorMessage = exceptionResponse.errorMessage
        }
        if (exceptionResponse != null) {
            ArrisLog.saveLog(
                TagUtil.shortFrom(this),
                "GET_AWS_USER_DETAILS",
                exceptionResponse.exceptionType
            )
        }
        // Network loss takes priority over the exception type, so even an unconfirmed user who is
        // offline sees the connection error.
        if (!view.isNetworkAvailable()) {
            handleInternetConnectionCheck(
                "1000-2200",
                "0002-1013",
                requestValues,
                recoveryType,
                apiType
            )
            return
        }
        val exceptionType = exceptionResponse?.exceptionType
        // An unconfirmed user is sent back to passcode entry rather than to an error screen.
        if (exceptionType == (CognitoError.UserNotConfirmedException.errorType)) {
            showConfirmPasscode()
        } else if (exceptionType == (CognitoError.TooManyFailedAttemptsException.errorType)
            || exceptionType == (CognitoError.LimitExceededException.errorType)
        ) {
            // Too many attempts uses characteristic 0000-1016. Unlike in
            // handleVerificationAwsError, an error screen that is already visible is refreshed in
            // place here.
            if (!mIsOnErrorScreen) {
                view.displayError(
                    "1000-2200",
                    "0000-1016",
                    CloudMigrationErrorFragment() as DaggerFragment,
                    "AwsError",
                    recoveryType,
                    "",
                    requestValues,
                    screenType
                )
            } else {
                errorFromKeys(
                    "1000-2200",
                    "0000-1016",
                    "AwsError", recoveryType
                )
            }

        } else if (exceptionType == (CognitoError.GeneralError.errorType)) {
            // General and internal Cognito errors are reported with the same connection-error keys
            // used when the device is offline.
            handleInternetConnectionCheck(
                "1000-2200",
                "0002-1013",
                requestValues,
                recoveryType,
                apiType
            )
        } else if (exceptionType == (CognitoError.UserLambdaValidationException.errorType)) {
            // Lambda validation shows its own type string inline, while InvalidParameterException
            // shows the server message text instead.
            view.displayError(CognitoError.UserLambdaValidationException.errorType)
        } else if (exceptionType == (CognitoError.InvalidParameterException.errorType)) {
            view.displayError(errorMessage)
        } else if (exceptionType == (CognitoError.CognitoInternalErrorException.errorType)) {
            handleInternetConnectionCheck(
                "1000-2200",
                "0002-1013",
                requestValues,
                recoveryType,
                apiType
            )
        } else if (exceptionType == (CognitoError.UnencryptedAWSPassword.errorType)) {
            // UnencryptedAWSPassword has its own characteristic key, 0015-1805, and passes the
            // server message along.
            if (!mIsOnErrorScreen) {
                view.displayError(
                    "1000-2200",
                    "0015-1805",
                    CloudMigrationErrorFragment() as DaggerFragment,
                    "AwsError",
                    recoveryType,
                    errorMessage,
                    requestValues,
                    screenType
                )
            } else {
                errorFromKeys(
                    "1000-2200",
                    "0015-1805",
                    "AwsError", recoveryType
                )
            }
        } else {
            // A null exceptionResponse also reaches this branch, because exceptionType is then
            // null.
            if (!mIsOnErrorScreen) {
                view.displayError(
                    "1000-2200",
                    "0003-1014",
                    CloudMigrationErrorFragment() as DaggerFragment,
                    "AwsError",
                    recoveryType,
                    errorMessage,
                    requestValues,
                    screenType
                )
            } else {
                errorFromKeys(
                    "1000-2200",
                    "0003-1014",
                    "AwsError", recoveryType
                )
            }
        }
    }

    /**
     * set error common error message
     */
    private fun errorFromKeys(
        serviceKey: String,
        charKey: String,
        errorType: String,
        errorRecovery: String?
    ) {
        // Used instead of displayError when the error screen is already visible: it records the
        // code and recovery key, then pushes new text into the current view.
        view.showProgress(false)
        mErrorCode = charKey
        LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "Error-code-$mErrorCode")
        mErrorType = errorType
        mErrorRecovery = errorRecovery
        // The lookup needs the global error catalogue. If the catalogue is null, or has no model
        // for this key pair, only the recorded fields change.
        val genericError = StateManagerConstants.genericErrorServiceModel
        var errorCharacteristicModel: GenericErrorCharactersticModel? = null
        if (null != genericError) {
            errorCharacteristicModel = genericError.getRespectiveMode(serviceKey, charKey)
        }
        ArrisUtils.populateErrorModelWithAppConfigData(errorCharacteristicModel, mErrorCode)
        // Title and description are both required; without them the view is left as it was.
        if (null != errorCharacteristicModel && null != errorCharacteristicModel.title && null != errorCharacteristicModel.description) {
            var descList = ArrayList<String>()
            if (null != errorCharacteristicModel.detailDescription
                && errorCharacteristicModel.detailDescription!!.listDescriptions != null
            ) {
                descList =
                    errorCharacteristicModel.detailDescription!!.listDescriptions as ArrayList<String>
            }
            if (null != errorCharacteristicModel.troubleshootsteps
                && null != errorCharacteristicModel.troubleshootsteps!!.key
            ) {
                // verificationSteps is only overwritten, never cleared, so a model without
                // troubleshooting steps keeps the previous steps.
                verificationSteps = errorCharacteristicModel.troubleshootsteps!!.key!!
            }
            // Buttons are refreshed only when a previous error code is stored and differs from the
            // current code; otherwise the buttons already showing stay.
            if (Hawk.contains("PREVIOUS_ERROR_CODE")) {
                if (Hawk.get<String>("PREVIOUS_ERROR_CODE", "") != mErrorCode) {
                    val positiveBtntext =
                        if (TextUtils.isEmpty(errorCharacteristicModel.buttonOne)) "" else errorCharacteristicModel.buttonOne!!
                    val negativeBtntext =
                        if (TextUtils.isEmpty(errorCharacteristicModel.buttonTwo)) "" else errorCharacteristicModel.buttonTwo!!
                    //handle button visibility here
                    view.handleButtonVisible(
                        positiveBtntext, !TextUtils.isEmpty(positiveBtntext),
                        negativeBtntext, !TextUtils.isEmpty(negativeBtntext)
                    )
                }
            }
            // helpUrl, unlike verificationSteps, is reset first, so a model without a link clears
            // the earlier link.
            helpUrl = ""
            if (null != errorCharacteristicModel.helpUrl && null != errorCharacteristicModel.helpUrl!!.helpUrl) {
                helpUrl = errorCharacteristicModel.helpUrl!!.helpUrl!!
            }
            if (errorCharacteristicModel.title != null && errorCharacteristicModel.description != null) {
                // The image is required as well; the !! throws if the model has none.
                view.errorDetail(
                    errorCharacteristicModel.title!!,
                    descList,
                    errorCharacteristicModel.description!!,
                    mErrorCode,
                    verificationSteps,
                    helpUrl,
                    errorCharacteristicModel.image!!
                )
            }
        }
    }

    /**
     * Builds the registration body from the device values that doEcoDeviceRegistration just stored
     * in Hawk. The first value is the first six hex digits of the MAC: "aa:bb:cc:dd:ee:ff" gives
     * "AABBCC". The third value joins that prefix with the uppercased serial as
     * "os::AABBCC-SERIAL". substring(0, 6) needs at least six characters once the colons are
     * removed.
     */
    private fun createRequest(
        mSetupPassword: String,
        hncStatus: String
    ): EcoRequestRegisterDevice {
        var orientation = ""
        if (Hawk.contains(Const.KEY_CURRENT_MAC_ADDRESS)
            && Hawk.get<String>(Const.KEY_CURRENT_MAC_ADDRESS, "") != ""
        ) {
            orientation = Hawk.get<String>(Const.KEY_CURRENT_MAC_ADDRESS, "").replace(
                ":",
                ""
            ).substring(0, 6).uppercase()
        }
        // isGoba is sent as the text "true" or "false", not as a boolean.
        val isGoba = when (ArrisUtils.selectedRouterCategory) {
            "GOBA" -> "true"
            else -> "false"
        }
        // Positional arguments: prefix, serial, the os:: name, HNC status, stored generated
        // password, hashed setup password, model number, full MAC, isGoba.
        return EcoRequestRegisterDevice(
            orientation,
            Hawk.get(Const.KEY_CURRENT_SERIAL_NO),
            "os::" + orientation + "-" + Hawk.get<String>(
                Const.KEY_CURRENT_SERIAL_NO
            ).uppercase(),
            hncStatus,
            Hawk.get<String>("KEY_GENERATED_PASSWORD", ""), //generated Password
            mSetupPassword, //setupPassword
            Hawk.get("current_model_number", ""),
            Hawk.get<String>(Const.KEY_CURRENT_MAC_ADDRESS, ""),
            isGoba
        )
    }

    /**
     * Decides what follows a failed registration reply; every path either refreshes the session,
     * stops on a connection error, or moves to the next router.
     */
    fun handleEcoRegisterationResponse(
        errorMessage: NetworkDetails?,
        request: String
    ) {

        // An exact token-expired name refreshes the session under the doEcoDeviceRegistration tag
        // and does not advance the index.
        if (null != errorMessage && errorMessage.name == ApiConstants.tokenExpiredMessage) { // token expiration
            getAwsSession("doEcoDeviceRegistration")
        } else {
            // When offline, the loop stops on a hard connection error. Its recovery key
            // ERROR_TYPE_ECO lets handleErrorRetry resume at the same index.
            if (!view.isNetworkAvailable()) {
                view.showProgress(false)
                hardInternetConnectionCheck("ERROR_TYPE_ECO")
            } else {
                // A null error detail is treated as a soft failure: record it and move to the next
                // router.
                if (null == errorMessage) {
                    handleSalesForceSoftError(request)
                } else {
                    val currentRouterModelNumberCAP = Hawk.get(
                        "current_model_number",
                        ""
                    )
                    val currentMacAddress = Hawk.get(Const.KEY_CURRENT_MAC_ADDRESS, "")
                    val currentSerialNumber =
                        Hawk.get(Const.KEY_CURRENT_SERIAL_NO, "")
                    // The status-code rules apply only while model, MAC and serial are all stored;
                    // otherwise they are skipped and the next router is tried.
                    if (currentRouterModelNumberCAP.isNotEmpty() && currentMacAddress.isNotEmpty() &&
                        currentSerialNumber.isNotEmpty()
                    ) {
                        Log.d("RegisteringDevice", "Code:- " + errorMessage.priority)
                        // actualFW comes from the stored current_firmware text, and the rules
                        // below compare it with ApiConstants.createdStatusCode.
                        val actualFW = ArrisUtils.getActualFirmwareVersion(
                            Hawk.get<Any>("current_firmware", "") as String
                        )
                        // A bad-request reply on firmware at or above that threshold advances
                        // without recording a soft error.
                        if (errorMessage.priority == ApiConstants.badRequestCode) {
                            if (actualFW >= ApiConstants.createdStatusCode) {
                                val currentRegisterCount = Hawk.get("DEVICE_REGISTER_COUNT", 0)
                                doEcoDeviceRegistration(currentRegisterCount + 1)
                                return
                            }
                        }
                        if (!errorMessage.name.contains(ApiConstants.elementAlreadyAssociatedException)) {
                            if (errorMessage.name.contains(ApiConstants.tokenExpiredMessage)
                                || errorMessage.priority == ApiConstants.unauthorizedCode) { // token expiration
                                // Worked example: the first two unauthorized replies raise the
                                // counter to 1 and then 2, requesting a new session each time. The
                                // third reply finds 2, resets the counter to 0 and records a soft
                                // error before advancing.
                                if (ecoLogin401Error < 2) {
                                    ecoLogin401Error++
                                    val userName = Hawk.get<String>("KEY_EMAIL_ID")
                                    val setupPassword = Hawk.get("KEY_GENERATED_PASSWORD", "")
                                    model.getAWSSession(
                                        userName,
                                        setupPassword,
                                        "doEcoDeviceRegistration"
                                    )
                                    return
                                } else {
                                    ecoLogin401Error = 0
                                    handleSalesForceSoftError(request)
                                    return
                                }
                            } else if (errorMessage.name.contains(ApiConstants.elementAlreadyAssociatedException)) { // existing user
                                handleSalesForceSoftError(request)
                                return
                            }

                            // Payment-required on firmware at or above the threshold is recorded
                            // as a soft error; on older firmware the reply falls through.
                            if (errorMessage.priority == ApiConstants.paymentRequiredCode) {
                                if (actualFW >= ApiConstants.createdStatusCode) {
                                    handleSalesForceSoftError(request)
                                    return
                                }
                            }
                        }
                    }
                    // Every other reply, including one whose name contains the already-associated
                    // marker, advances to the next router without a soft error.
                    val currentRegisterCount =
                        Hawk.get("DEVICE_REGISTER_COUNT", 0)
                    doEcoDeviceRegistration(currentRegisterCount + 1)
                }
            }
        }
    }

    private fun handleSalesForceSoftError(currentCallRequest: String?) {

        // Queues the failure under service 1500-1599 and characteristic 0000-1505, keeping the
        // request text for the soft-error cache, then continues with the next router.
        addSoftError(
            "1500-1599",
            "0000-1505",
            "errorTypeOne",
            "eco_register",
            currentCallRequest,
            "soft_error"
        )
        val currentRegisterCount =
            Hawk.get("DEVICE_REGISTER_COUNT", 0)
        doEcoDeviceRegistration(currentRegisterCount + 1)
    }

    fun ecoLoginError(errorMessage: ErrorDetail, request: String, serErrorType: String) {
        // serErrorType "server_not_reachable" gives characteristic 0003-1504; any other value
        // gives 0000-1505.
        val charactersticCode =
            if (serErrorType == "server_not_reachable") "0003-1504" else "0000-1505"
        // Any queued entry with the same keys is removed first, so repeated failures leave a
        // single entry.
        removeElement(("1500-1599"), charactersticCode)
        // A new entry is added unless the description equals ApiConstants.successValue.
        // Registration moves to the next router in either case.
        if (TextUtils.isEmpty(errorMessage.description) || !TextUtils.equals(
                errorMessage.description,
                ApiConstants.successValue
            )
        ) {
            addSoftError(
                "1500-1599",
                charactersticCode,
                "errorTypeOne",
                "eco_register",
                request,
                "soft_error"
            )
        }
        val currentRegisterCount =
            Hawk.get("DEVICE_REGISTER_COUNT", 0)
        doEcoDeviceRegistration(currentRegisterCount + 1)
    }

    /**
     * Appends one entry to all eight parallel lists. The arguments land under different names:
     * errorType goes into errorRecovery, errorRecovery into customMessage, and
     * serBleDeviceConstants into both errorType and isNeededToShow. clearParsable reads
     * customMessage back as the cache category, such as "eco_register". A null request is stored
     * as an empty string.
     */
    private fun addSoftError(
        serviceId: String,
        characteristicId: String,
        errorType: String,
        errorRecovery: String,
        currentCallRequest: String?,
        serBleDeviceConstants: String
    ) {
        if (!mIsFromErrorScreen) {
            mErrorKeyParcelable!!.localServicesKeys.add(serviceId)
            mErrorKeyParcelable!!.localCharactersticKeys.add(characteristicId)
            mErrorKeyParcelable!!.errorType.add(serBleDeviceConstants)
            mErrorKeyParcelable!!.errorRecovery.add(errorType)
            mErrorKeyParcelable!!.customMessage.add(errorRecovery)
            mErrorKeyParcelable!!.screenType.add(screenMapEntry.screenId.alias)
            mErrorKeyParcelable!!.keyRequest.add(currentCallRequest.orEmpty())
            mErrorKeyParcelable!!.isNeededToShow.add(serBleDeviceConstants)
        }
    }

    /**
     * Removes only the first entry whose service and characteristic keys both match, at the same
     * index in all eight lists; when nothing matches, nothing changes.
     */
    private fun removeElement(serviceKey: String, charecteristicKey: String) {
        Log.d("char::service", "$serviceKey:::$charecteristicKey")
        var index = -1
        for (i in 0 until mErrorKeyParcelable!!.localServicesKeys.size) {
            if (TextUtils.equals(serviceKey, mErrorKeyParcelable!!.localServicesKeys[i])
                && TextUtils.equals(charecteristicKey, mErrorKeyParcelable!!.localCharactersticKeys[i])
            ) {
                index = i
                break
            }
        }
        if (index >= 0) {
            mErrorKeyParcelable!!.localServicesKeys.removeAt(index)
            mErrorKeyParcelable!!.localCharactersticKeys.removeAt(index)
            mErrorKeyParcelable!!.errorType.removeAt(index)
            mErrorKeyParcelable!!.errorRecovery.removeAt(index)
            mErrorKeyParcelable!!.customMessage.removeAt(index)
            mErrorKeyParcelable!!.screenType.removeAt(index)
            mErrorKeyParcelable!!.keyRequest.removeAt(index)
            mErrorKeyParcelable!!.isNeededToShow.removeAt(index)
        }
    }

    fun showApisSuccessResponse(deviceInfoResponseModel: DeviceInfoBaseModel) {
        // Stores the client MAC when device info is present, then moves on to updating the
        // router's cloud state.
        deviceInfoResponseModel.deviceInfo?.let {
            Hawk.put("CLIENT_MAC_ADDRESS", it.clientMacAddress)
        }
        view.showProgress(false)
        updateRouterAWSStatus()
    }

    fun showErrorResponse(errorData: DMKErrorResponse) {
        // The error response is not inspected; progress is hidden and no error is shown.
        view.showProgress(false)
    }

    fun updateDeviceInfoToHawk(mWanMacAddress: String?, mSerialNumber: String?, mModelNumber: String?) {
        // Each value is written only when non-empty, so null or empty input keeps what Hawk
        // already holds.
        if (!TextUtils.isEmpty(mWanMacAddress)) {
            Hawk.put(Const.KEY_WANMacAddress, mWanMacAddress)
        }
        if (!TextUtils.isEmpty(mSerialNumber)) {
            Hawk.put(Const.KEY_SerialNumber, mSerialNumber)
        }
        if (!TextUtils.isEmpty(mModelNumber)) {
            Hawk.put("current_model_number", mModelNumber)
        }
    }

    /**
     * The lastCall tag travels with the session request. handleAwsSessionError maps the tags
     * "doEcoDeviceRegistration" and "UPDATE_ROUTER_STATE" to the recovery keys used for retries.
     */
    fun getAwsSession(lastCall: Any) {
        val userName = Hawk.get<String>("KEY_EMAIL_ID", "")
        val setupPassword = Hawk.get("KEY_GENERATED_PASSWORD", "")
        model.getAWSSession(userName, setupPassword, lastCall)
    }

    /**
     * repeatCall names the operation whose session failed. Its recovery key is passed along with
     * the error so handleErrorRetry can restart that operation: ERROR_TYPE_ECO or
     * ERROR_TYPE_ROUTER_STATE, and empty for any other tag.
     */
    fun handleAwsSessionError(errorMessage: String, repeatCall: Any) {
        view.showProgress(false)
        var type = ""
        // A tag that is not a String, or any other String value, leaves type empty.
        if (repeatCall is String) {
            if (repeatCall == "doEcoDeviceRegistration") {
                type = "ERROR_TYPE_ECO"
            } else if (repeatCall == "UPDATE_ROUTER_STATE") {
                type = "ERROR_TYPE_ROUTER_STATE"
            }
        }
        if (!view.isNetworkAvailable()) {
            hardInternetConnectionCheck(type)
        } else {
            if (errorMessage == CognitoError.TooManyFailedAttemptsException.errorType
                || errorMessage == CognitoError.LimitExceededException.errorType
            ) {
                LoggerUtil.loggerErrorResponse(
                    "UPDATE_ROUTER_STATE",
                    "TooManyFailedAttemptsException"
                )
                if (!mIsOnErrorScreen) {
                    view.displayError(
                        "1000-2200",
                        "0000-1016",
                        CloudMigrationErrorFragment() as DaggerFragment,
                        "AwsError",
                        type, "", "", screenType
                    )
                } else {
                    errorFromKeys(
                        "1000-2200",
                        "0000-1016",
                        "AwsError", type
                    )
                }
            } else if (errorMessage == CognitoError.ExpiredTokenException.errorType
                || errorMessage == CognitoError.NOTAUTENTICATEDERROR.errorType
            ) {
                LoggerUtil.loggerErrorResponse(
                    "UPDATE_ROUTER_STATE",
                    "ExpiredTokenException..NOTAUTENTICATEDERROR"
                )
                // Expired or unauthenticated sessions request a new session with the same tag
                // instead of showing an error.
                getAwsSession(repeatCall)
            } else if (!mIsOnErrorScreen) {
                view.displayError(
                    "1000-2200",
                    "0003-1014",
                    CloudMigrationErrorFragment() as DaggerFragment,
                    "AwsError",
                    type,
                    "",
                    "",
                    screenType
                )
            } else {
                errorFromKeys(
                    "1000-2200",
                    "0003-1014",
                    "AwsError", type
                )
            }
        }
    }

    /**
     * Hard connection error for cloud operations, using service 1500-1599 and characteristic
     * 0002-1503. With keyRequest "CLOUD_MIGRATION", the sign-up branch of
     * handleInternetConnectionCheck is never taken, and type becomes the recovery key.
     */
    private fun hardInternetConnectionCheck(type: String) {
        handleInternetConnectionCheck(
            "1500-1599",
            "0002-1503",
            "",
            type, "CLOUD_MIGRATION"
        )
    }

    /**
     * marks the onboarding as complete and moves on to the next screen
     */
    private fun showSuccess() {
        UserDetailsUtils.handleOBComplete(Hawk.get("KEY_EMAIL_ID"), "OBComplete")
        goToNextScreen()
    }

    /**
     * Handles failures of the router cloud-state update. Because && binds tighter than ||, the
     * condition reads as: offline, or a non-empty detail that contains a timeout or
     * host-resolution text, or that equals NetworkOnMainThreadException. All of these show the
     * 1500-1599 connection error with ERROR_TYPE_ROUTER_STATE as the recovery key.
     */
    fun errorAddingAttribute(errorDetail: String) {
        if (!view.isNetworkAvailable()
            || !TextUtils.isEmpty(errorDetail) && (errorDetail.contains(Const.timeoutException) ||
                    errorDetail.contains(
                        Const.resolverHostException
                    ) || errorDetail == CognitoError.NetworkOnMainThreadException.errorType)
        ) {
            LoggerUtil.loggerErrorResponse(
                "UPDATE_ROUTER_STATE",
                "handleInternetConnectionCheck"
            )
            handleInternetConnectionCheck(
                "1500-1599",
                "0002-1503",
                "AwsError",
                "ERROR_TYPE_ROUTER_STATE",
                ""
            )
        } else {
            if (errorDetail == CognitoError.TooManyFailedAttemptsException.errorType
                || errorDetail == CognitoError.LimitExceededException.errorType
            ) {
                LoggerUtil.loggerErrorResponse(
                    "UPDATE_ROUTER_STATE",
                    "TooManyFailedAttemptsException"
                )
                if (!mIsOnErrorScreen) {
                    view.displayError(
                        "1000-2200",
                        "0000-1016",
                        CloudMigrationErrorFragment() as DaggerFragment,
                        "AwsError",
                        "ERROR_TYPE_ROUTER_STATE",
                        "",
                        "",
                        screenType
                    )
                } else {
                    errorFromKeys(
                        "1000-2200",
                        "0000-1016",
                        "AwsError",
                        "ERROR_TYPE_ROUTER_STATE"
                    )
                }
            } else if (errorDetail == CognitoError.ExpiredTokenException.errorType
                || errorDetail == CognitoError.NOTAUTENTICATEDERROR.errorType
            ) {
                LoggerUtil.loggerErrorResponse(
                    "UPDATE_ROUTER_STATE",
                    "ExpiredTokenException..NOTAUTENTICATEDERROR"
                )
                // Token problems request a new session tagged UPDATE_ROUTER_STATE, which
                // handleAwsSessionError maps back to the same recovery key.
                getAwsSession("UPDATE_ROUTER_STATE")
            } else {
                // Other errors always open a new error fragment, whatever mIsOnErrorScreen holds.
                view.displayError(
                    "1000-2200",
                    "0003-1014",
                    CloudMigrationErrorFragment() as DaggerFragment,
                    "AwsError",
                    "ERROR_TYPE_ROUTER_STATE",
                    "",
                    "",
                    screenType
                )
            }
        }
    }

    /**
     * navigate to the error screen when soft errors are pending, else to the congrats screen
     */
    private fun goToNextScreen() {
        // The migration flag is cleared before the destination is chosen.
        Hawk.put("MIGRATION_PROCESS", false);
        if (null != view) {
            view.showProgress(false)
        }
        // Soft errors count as pending when both key lists are non-empty; the whole parcelable is
        // then handed to the error fragment.
        if (mErrorKeyParcelable!!.localServicesKeys.size > 0 && mErrorKeyParcelable!!.localCharactersticKeys.size > 0) {
            view.handleErrorNavigation(CloudMigrationErrorFragment() as DaggerFragment, mErrorKeyParcelable!!)
        } else {
            view.showCongratsScreen()
        }
    }

    fun showConfirmPasscode() {
        view.showProgress(false)
        val bundle = Bundle()
        bundle.putInt("key_exception_type", 3)
        view.confirmPassCodeView(bundle)
    }

    /**
     * Restores the error being shown from the error screen's arguments. getString(...).toString()
     * turns a missing error_code into the text "null". The catalogue lookup runs only when
     * error_service is present; otherwise mGenericError keeps its previous model.
     */
    fun assignFetchedValues(bundle: Bundle) {
        var descList = ArrayList<String>()
        mErrorService = bundle.getString("error_service")
        mErrorCode = bundle.getString("error_code").toString()
        LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "Error-code-$mErrorCode")
        mErrorType = bundle.getString("key_error_type")
        mErrorRecovery =
            bundle.getString("key_error_recovery")
        mCustomMessage =
            bundle.getString("custom_message")
        mRequest =
            bundle.getString("request_data")

        if (null != mErrorService) {
            val genericError = StateManagerConstants.genericErrorServiceModel
            mGenericError = genericError?.getRespectiveMode(mErrorService!!, mErrorCode)
        }
        ArrisUtils.populateErrorModelWithAppConfigData(mGenericError, mErrorCode)
        if (null != mGenericError?.detailDescription?.listDescriptions) {
            descList = mGenericError?.detailDescription?.listDescriptions!! as ArrayList<String>
        }
        if (null != mGenericError) {
            // As in errorFromKeys, verificationSteps is only overwritten.
            if (null != mGenericError!!.troubleshootsteps
                && null != mGenericError!!.troubleshootsteps?.key
            ) {
                verificationSteps = mGenericError!!.troubleshootsteps!!.key!!
            }
            // Buttons are refreshed unconditionally here, unlike in errorFromKeys.
            val positiveBtntext =
                if (TextUtils.isEmpty(mGenericError!!.buttonOne)) "" else mGenericError!!.buttonOne!!
            val negativeBtntext =
                if (TextUtils.isEmpty(mGenericError!!.buttonTwo)) "" else mGenericError!!.buttonTwo!!
            //handle button visibility here

            view.handleButtonVisible(
                positiveBtntext, !TextUtils.isEmpty(positiveBtntext),
                negativeBtntext, !TextUtils.isEmpty(negativeBtntext)
            )
            helpUrl = ""
            if (null != mGenericError!!.helpUrl && null != mGenericError!!.helpUrl!!.helpUrl) {
                helpUrl = mGenericError!!.helpUrl!!.helpUrl!!
            }
            // Title, description and image must all be set on the model, because the !! operators
            // throw otherwise.
            view.errorDetail(
                mGenericError!!.title!!,
                descList,
                mGenericError!!.description!!,
                mErrorCode,
                verificationSteps,
                helpUrl,
                mGenericError!!.image!!
            )
        }
    }

    /**
     * Retries the operation named by mErrorRecovery, but only for AWS errors whose model offers a
     * first recovery action. errorTypeFive and errorTypeSix replay the OTP saved by
     * handleRegistrationVerification, errorTypeSeven resends the forgot-password email, and
     * errorTypeEight resends the signup code. Unknown keys do nothing.
     */
    fun handleErrorRetry() {
        if (mErrorType == "AwsError" && null != mGenericError?.recoveryActionOne) {
            when (mErrorRecovery) {
                "errorTypeFive" -> {
                    // Without a stored OTP, the retry silently does nothing.
                    if (Hawk.contains("OTP_PASSWORD")) {
                        val passcode = Hawk.get("OTP_PASSWORD", "")
                        registrationVerification(passcode)
                    }
                }
                "errorTypeSix" -> {
                    if (Hawk.contains("OTP_PASSWORD")) {
                        val userPassCode = Hawk.get("OTP_PASSWORD", "")
                        forgotConfirmation(userPassCode)
                    }
                }
                "errorTypeSeven" -> {
                    if (Hawk.contains("KEY_EMAIL_ID")) {
                        val email = Hawk.get<String>("KEY_EMAIL_ID", "")
                        forgotPassword(email, true)
                    }
                }
                "errorTypeEight" -> resendPassCode()
                "ERROR_TYPE_ROUTER_STATE" -> updateRouterAWSStatus()
                "ERROR_TYPE_ECO" -> {
                    // ERROR_TYPE_ECO retries the router at the stored index itself, without adding
                    // 1, because the failing paths that set this key do not advance the index.
                    val currentRegisterCount =
                        Hawk.get("DEVICE_REGISTER_COUNT", 0)
                    doEcoDeviceRegistration(currentRegisterCount)
                }
            }
        }
    }

    /**
     * Checks in two stages: first the local network state, then an asynchronous reachability check
     * whose Boolean result arrives in the Action1 callback. Only when both pass is progress shown
     * and the model asked to update the router state for the stored email.
     */
    fun updateRouterAWSStatus() {
        if (!ArrisUtils.isNetworkAvailable()) {
            hardInternetConnectionCheck("ERROR_TYPE_ROUTER_STATE")
        } else {
            ArrisUtils.hasInternetConnection().subscribe(object : Action1<Boolean> {
                override fun call(hasInternet: Boolean) {
                    if (hasInternet) {
                        view.showProgress(true)
                        val userName = Hawk.get<String>("KEY_EMAIL_ID")
                        model.updateRouterState(userName)
                    } else {
                        LoggerUtil.loggerErrorResponse(
                            "UPDATE_ROUTER_STATE",
                            "handleInternetConnectionCheck"
                        )
                        // Unreachable internet is reported with the same keys and recovery as the
                        // offline case in errorAddingAttribute.
                        handleInternetConnectionCheck(
                            "1500-1599",
                            "0002-1503",
                            "AwsError",
                            "ERROR_TYPE_ROUTER_STATE",
                            ""
                        )
                    }
                }
            })
        }
    }

    /**
     * Clears the migration flag and, when CLOUD_TYPE is stored, asks the view to switch to the
     * other cloud's URLs: "ECO" gives "MEGHA", and any other value gives "ECO". Nothing is
     * switched when CLOUD_TYPE is absent. Navigation then follows the pending soft errors as
     * usual.
     */
    fun cloudError() {
        Hawk.put("MIGRATION_PROCESS", false);
        if (Hawk.contains("CLOUD_TYPE")) {
            if (Hawk.get<String>("CLOUD_TYPE") == "ECO") {
                view.errorHandlingUpdateUrls("MEGHA")
            } else {
                view.errorHandlingUpdateUrls("ECO")
            }
        }
        goToNextScreen()
    }


    /**
     * Moves the first entry that matches the keys from the pending lists into the JSON soft-error
     * cache in Hawk, then shows the congrats screen whether or not an entry matched. The cache is
     * one object keyed by category, taken from the entry's customMessage. Each key holds an array
     * of objects built by getSoftErrorJson from the user name and the stored request JSON.
     */
    private fun clearParsable(serviceKey: String, charecteristicKey: String) {
        val userName = Hawk.get<String>("KEY_EMAIL_ID")
        var index = -1
        for (i in 0 until mErrorKeyParcelable.localServicesKeys.size) {
            if (TextUtils.equals(serviceKey, mErrorKeyParcelable.localServicesKeys[i])
                && TextUtils.equals(charecteristicKey, mErrorKeyParcelable.localCharactersticKeys[i])
            ) {
                index = i
                break
            }
        }
        if (index != -1) {
            if (mErrorKeyParcelable.localServicesKeys.size > 0) {
                mErrorKeyParcelable.localServicesKeys.removeAt(index)
                mErrorKeyParcelable.localCharactersticKeys.removeAt(index)
                // customMessage and keyRequest are captured as they are removed, because they
                // become the cache key and the request body.
                val ecoDeviceRegisterName = mErrorKeyParcelable.customMessage.removeAt(index)
                val keyRequestValue = mErrorKeyParcelable.keyRequest.removeAt(index)
                mErrorKeyParcelable.errorType.removeAt(index)
                mErrorKeyParcelable.errorRecovery.removeAt(index)
                mErrorKeyParcelable.isNeededToShow.removeAt(index)
                mErrorKeyParcelable.screenType.removeAt(index)
                // An existing cache is parsed and extended, so earlier soft errors are kept across
                // calls.
                val errorObject =
                    if (Hawk.contains("soft_error_cache")) JSONObject(
                        Hawk.get<String>(
                            "soft_error_cache"
                        )
                    ) else JSONObject()
                // keyRequest must hold JSON object text, since the org.json constructor throws
                // JSONException otherwise.
                val jsonObject = JSONObject(keyRequestValue)
                // Registration entries also record the current firmware version as
                // pending_firmware_version.
                if (ecoDeviceRegisterName == "eco_register") {
                    jsonObject.put(
                        "pending_firmware_version",
                        ArrisUtils.getActualFirmwareVersion(
                            Hawk.get<Any>("current_firmware", "") as String
                        )
                    )
                }
                val json: JSONObject = ArrisUtils.getSoftErrorJson(userName, jsonObject)
                var jsonArray = JSONArray()
                // Example: a cache {"eco_register":[A]} becomes {"eco_register":[A,B]}; an unknown
                // category starts a new one-element array.
                if (errorObject.has(ecoDeviceRegisterName)) {
                    jsonArray = errorObject.getJSONArray(ecoDeviceRegisterName)
                }
                jsonArray.put(json)
                errorObject.put(ecoDeviceRegisterName, jsonArray)
                Hawk.put("soft_error_cache", errorObject.toString())
            }
        }
        view.showCongratsScreen()
    }

    /**
     * A null argument keeps the current parcelable. Only the first pending entry is shown, and
     * only when one exists.
     */
    fun handleDisplay(errorKeyParcelable: ErrorKeyParcelable?) {
        if (null != errorKeyParcelable) {
            this.mErrorKeyParcelable = errorKeyParcelable
        }
        if (mErrorKeyParcelable.localServicesKeys.size > 0) {
            handleViewVisibility(mErrorKeyParcelable)
            view.showProgress(false)
        }
    }

    /**
     * Shows entry 0 of each list, and every list must hold a non-null value at that index.
     */
    fun handleViewVisibility(errorKeys: ErrorKeyParcelable) {
        val serviceKey = errorKeys.localServicesKeys[0]!!
        val characteristicKey = errorKeys.localCharactersticKeys[0]!!
        mErrorType = errorKeys.errorType[0]
        val errorRecovery = errorKeys.errorRecovery[0]!!
        mCustomMessage = errorKeys.customMessage[0]
        val keyRequest = errorKeys.keyRequest[0]!!
        val isNeededToShow = errorKeys.isNeededToShow[0]!!
        // If either key is empty, the lookup is skipped and the previous mGenericError is shown
        // again.
        if (!TextUtils.isEmpty(serviceKey) && !TextUtils.isEmpty(characteristicKey)) {
            mGenericError =
                StateManagerConstants.genericErrorServiceModel?.getRespectiveMode(
                    serviceKey,
                    characteristicKey
                )
        }
        if (null != mGenericError) {
            // Button texts are taken before populateErrorModelWithAppConfigData runs; the other
            // displayed fields are read after it. verificationSteps and helpUrl are whatever an
            // earlier display left.
            val positiveBtntext =
                if (TextUtils.isEmpty(mGenericError!!.buttonOne)) "" else mGenericError!!.buttonOne!!
            val negativeBtntext =
                if (TextUtils.isEmpty(mGenericError!!.buttonTwo)) "" else mGenericError!!.buttonTwo!!
            view.handleButtonVisible(positiveBtntext, negativeBtntext, isNeededToShow)
            ArrisUtils.populateErrorModelWithAppConfigData(mGenericError, characteristicKey)
            val startMessage = if (TextUtils.isEmpty(mGenericError!!.title)) "" else mGenericError!!.title!!
            val description =
                if (TextUtils.isEmpty(mGenericError!!.description)) "" else mGenericError!!.description!!
            val data = mGenericError!!.detailDescription?.listDescriptions ?: emptyList()
            val image = if (TextUtils.isEmpty(mGenericError!!.image)) "" else mGenericError!!.image
            view.errorDetail(startMessage, data, description, characteristicKey, verificationSteps, helpUrl, image)
        }
    }

    /**
     * Sends the pending friendly-name changes from the database; when there are none, the single
     * name given here is sent instead. The request goes as a PATCH to the account-detail endpoint
     * with the token id from the stored sign-in response.
     */
    fun updateFriendlyName(
        macAddress: String,
        friendly: String,
        deviceType: String,
        dbHelper: DBHelper
    ) {
        view.showProgress(true)

        val friendlyNameUpdates = NetworkMapDBOperations.returnFriendlyNamesForUpdate(dbHelper)
        if (friendlyNameUpdates.isEmpty()) {
            friendlyNameUpdates.add(
                getFriendlyNameDetails(
                    macAddress,
                    deviceType,
                    friendly
                )
            )
        }
        val request = EcoDeviceListRequest()
        // Null entries from the database are dropped before sending.
        request.friendlyNames = ArrayList(friendlyNameUpdates.filterNotNull())
        request.ssoKey = Hawk.get("encryption_key", "")
        request.ssoEncryptedPassword = Hawk.get("encryption_key", "")
        // A sign-in response must be stored under key_signin_response; casting a missing value to
        // SignInResponse throws.
        val signInResponse = Hawk.get<Any>("key_signin_response") as SignInResponse

        model.updateAddFriendlyName(
            signInResponse.tokenId,
            ArrisUtils.getEndPointPatchAccountDetail(),
            ApiClient.RequestType.PATCH.key,
            request
        )
    }

    private fun getFriendlyNameDetails(
        macAddress: String,
        deviceType: String,
        friendlyName: String
    ): EcoDeviceListRequest.FriendlyNameEntry {
        val friendlyNameEntry = EcoDeviceListRequest.FriendlyNameEntry()
        // The MAC is uppercased with the default locale, so "aa:bb:cc:dd:ee:ff" becomes
        // "AA:BB:CC:DD:EE:FF".
        friendlyNameEntry.macAddress = macAddress.uppercase(Locale.getDefault())
        friendlyNameEntry.deviceType = deviceType
        friendlyNameEntry.friendlyName = friendlyName
        return friendlyNameEntry
    }

    /**
     * The login callbacks required by the base presenter do nothing here.
     */
    override fun showLoginResponse(response: Any?, currentCallRequest: String?) {}
    override fun showLoginErrorResponse(errorMessage: String?, lastCall: String) {}
    fun cacheApiCalls() {
        // Only the first pending soft error is cached; clearParsable then shows the congrats
        // screen, as the empty case here does.
        if (mErrorKeyParcelable!!.localServicesKeys.size > 0) {
            val serviceKey = mErrorKeyParcelable!!.localServicesKeys[0]!!
            val characteristicKey = mErrorKeyParcelable!!.localCharactersticKeys[0]!!
            clearParsable(serviceKey, characteristicKey)
        } else {
            view.showCongratsScreen()
        }
    }

    /**
     * Registers the router at position macAddressIndex of the network-map router list. When the
     * index is past the end of the list, onboarding is marked complete instead. A router is
     * skipped by a tail call with the next index when its MAC, serial or the stored model number
     * is empty, or when its trimmed MAC is shorter than 15 characters. Otherwise one request is
     * sent, and the loop waits until a response handler advances it.
     */
    tailrec fun doEcoDeviceRegistration(macAddressIndex: Int) {
        var macAddressIndex = macAddressIndex
        var mCurrentMacAddress =
            Hawk.get(Const.KEY_CURRENT_MAC_ADDRESS, "")
        var mCurrentSerialNo =
            Hawk.get(Const.KEY_CURRENT_SERIAL_NO, "")
        val mCurrentModelNo =
            Hawk.get("current_model_number", "")
        LoggerUtil.loggerRequest(screenMapEntry.screenId.alias, "doEcoDeviceRegistration")
        val physicalAccessRouterDetails =
            NetworkMapDBOperations.getRouterDetails(view.getDbHelper())
        // The index is stored before any branch, so the skip path below reads the same value back.
        Hawk.put("DEVICE_REGISTER_COUNT", macAddressIndex)
        var index = 0
        var isHNCEnabledOrNot: String = "false"
        var setupPassword = ""
        // index becomes 1 only when a router exists at this position; 0 means the list is
        // exhausted.
        if (physicalAccessRouterDetails.size > macAddressIndex) {
            // fall back to the WAN MAC address when the MAC address is empty
            mCurrentMacAddress =
                if (physicalAccessRouterDetails[macAddressIndex]!!
                        .macAddress.isNullOrEmpty()
                ) physicalAccessRouterDetails[macAddressIndex]!!
                    .wanMacAddress else physicalAccessRouterDetails[macAddressIndex]!!
                    .macAddress
            mCurrentSerialNo = physicalAccessRouterDetails[macAddressIndex]!!.serialNum
            // The chosen MAC and serial are written to Hawk because createRequest and the response
            // handler read them from there.
            Hawk.put(Const.KEY_CURRENT_MAC_ADDRESS, mCurrentMacAddress)
            Hawk.put(Const.KEY_CURRENT_SERIAL_NO, mCurrentSerialNo)
            var subStringedMacAddress: String
            // When fewer than six characters remain after the colons are removed, substring throws
            // and the prefix becomes empty.
            subStringedMacAddress = try {
                mCurrentMacAddress.replace(":", "").substring(0, 6)
                    .uppercase(Locale.getDefault())
            } catch (e: Exception) {
                ""
            }
            // The setup password is the SHA-512 hash of "os::", the MAC prefix, "-", the
            // uppercased serial and a fixed suffix. For MAC "aa:bb:cc:dd:ee:ff" and serial "ab12",
            // the hashed text starts with "os::AABBCC-AB12".
            val concatenatedPassword = "os::" + subStringedMacAddress +
                    "-" + mCurrentSerialNo.uppercase(Locale.getDefault()) + ":<SETUP_PASSWORD_SALT>"
            setupPassword = ArrisUtils.hashString("SHA-512", concatenatedPassword)
            // Only the first router, at index 0, is sent with HNC status "true".
            if (macAddressIndex == 0) {
                isHNCEnabledOrNot = "true"
            }
            index = 1
        }
        if (index == 0) {
            showSuccess()
        } else {
            if (!TextUtils.isEmpty(mCurrentMacAddress) && !TextUtils.isEmpty(mCurrentSerialNo) &&
                !TextUtils.isEmpty(
                    mCurrentModelNo
                )
            ) {
                // A colon-separated MAC such as "AA:BB:CC:DD:EE:FF" has 17 characters and passes,
                // while a bare "AABBCCDDEEFF" has 12 and is skipped.
                if (mCurrentMacAddress.trim().length >= 15) {
                    mNoOfTry = NoOfTries.DEFAULT_TRIES.value
                    val url = ArrisUtils.getEndPointPostAddDevice()
                    val type = ApiClient.RequestType.POST.key
                    val authToken = Hawk.get<String>("key_auth_token", "")
                    val request = createRequest(setupPassword, isHNCEnabledOrNot)

                    view.showProgress(true)
                    model.doEcoDeviceRegistration(url, type, authToken, request)
                    // Returning here pauses the loop; handleEcoRegisterationResponse,
                    // ecoLoginError or handleSalesForceSoftError continue with
                    // DEVICE_REGISTER_COUNT + 1.
                    return
                }
            }

            // Reading DEVICE_REGISTER_COUNT back yields the index stored above, so the tail call
            // tries the next router. tailrec turns this recursion into a loop, so a long run of
            // skipped routers does not grow the stack.
            macAddressIndex =
                Hawk.get("DEVICE_REGISTER_COUNT", 0)
            doEcoDeviceRegistration(macAddressIndex + 1)
        }
    }

}
