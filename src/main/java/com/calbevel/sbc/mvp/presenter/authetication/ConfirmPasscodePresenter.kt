/*
 * Drives the step where the user types the emailed passcode, for sign-up or forgotten password,
 * and everything up to the home screen. It sends the passcode, opens a session and fetches account
 * info carrying an SSO key and an encrypted password. It then decrypts that password, updates the
 * AWS password, matches owned devices against the multi-device list and picks LCA, RAT or
 * admin-credential login. Shared state lives in Hawk keys that earlier steps write and later steps
 * read, so the calls must run in that order. Errors open a new ConfirmPasscodeErrorFragment, or
 * redraw the open one through errorFromKeys. Either way they record the error type and recovery
 * that handleErrorRetry maps back to the step to repeat.
 */
package com.calbevel.sbc.mvp.presenter.authetication

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.auth.CognitoError
import com.android.cloudmodule.constants.ApiConstants
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.devices.MultiDeviceResponse
import com.android.cloudmodule.model.ErrorDetail
import com.android.cloudmodule.model.NetworkDetails
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.DeviceType
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.calbevel.sbc.models.PasscodeModel
import com.calbevel.sbc.mvp.model.authetication.ConfirmPasscodeModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.authetication.ConfirmPasscodeView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.MultipleDeviceDBModel
import com.calbevel.sbc.ormlite.model.OwnedDevicesDBModel
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.fragment.authentication.ConfirmPasscodeErrorFragment
import com.calbevel.sbc.ui.fragment.authentication.FactoryResetRequiredFragmentGOB
import com.calbevel.sbc.ui.fragment.authentication.GettingStartedFragment
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.EncryptionUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.RendomPasswordGenerator
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk
import org.json.JSONObject
import rx.functions.Action1

class ConfirmPasscodePresenter : BasePresenter<ConfirmPasscodeModel, ConfirmPasscodeView>() {
    /**
     * Error type, recovery, service, custom message and request data for the error screen.
     * assignFetchedValues fills all of these from the fragment bundle. errorFromKeys overwrites
     * only the type and recovery. handleErrorRetry reads the type and recovery, and
     * errorTypeEleven also needs the request data.
     */
    private var mErrorType: String? = null
    private var mErrorRecovery: String? = null
    private var mErrorService: String? = null
    private var mCustomMessage: String? = null
    private var mRequest: String? = null
    /**
     * Error definition loaded by assignFetchedValues. errorFromKeys does not replace it, so
     * handleErrorRetry's recoveryActionOne check always looks at the definition from the last
     * bundle.
     */
    private var mGenericError: GenericErrorCharactersticModel? = null

    /**
     * True while the error fragment is already shown, set through isAlreadyOnError. Most error
     * paths then call errorFromKeys to redraw that screen instead of opening a new fragment.
     */
    var mIsOnErrorScreen = false
    /**
     * Stays -1 until setKey is called; forgetPasswordSuccess passes it on with the passcode.
     */
    var mKey = -1
    /**
     * Filled from the bundle with toString, so a missing "error_code" becomes the text "null"
     * rather than null.
     */
    private var mErrorCode = ""
    /**
     * Set by decriptEncryptionKey: true when the key came from the encryption-key call, false when
     * it came from the stored SSOKey. It makes handleEncryptionError offer errorTypeTwo instead of
     * errorTypeOne. It also lets updateAwsPasswordSuccess still do an LCA login when no device
     * matched.
     */
    private var isEncryptionKeyApiCalled = false
    /**
     * Passed as the last argument of displayError by most error paths here, so the error fragment
     * knows it was opened from this screen.
     */
    private var screenType = "CONFIRM_PASSCODE_SCREEN"
    /**
     * Key of the troubleshoot steps of the last error definition that had one; it is not cleared
     * when a later definition has none.
     */
    private var verificationSteps = ""
    /**
     * Help page of the current error; assignFetchedValues and errorFromKeys use an empty string
     * when the definition has none.
     */
    private var helpUrl = ""

    /**
     * Set only to true, and only by updateAwsPasswordSuccess when an owned device's serial matches
     * a multi-device entry of that kind. handleEncryptionError also reads isCMOnBoarded on cable
     * modems.
     */
    private var isGatewayOnBoarded = false
    private var isCMOnBoarded = false
    private var isMeshOnBoarded = false

    private var previousSelectedDevice = ""
    private var previousRouterSelection = ""

    /**
     * This method is used to reset password when user forgot the password.
     *
     * @param emailId @String Type we are expecting user entered email id.
     */
    fun forgotPassword(emailId: String, resend: Boolean) {
        view.showProgress(true)
        // resend is passed straight through: handleSignInConformation sends false, and the
        // errorTypeSeven retry sends true.
        model.forgotPassword(emailId, resend)
    }

    /**
     * Without network, this shows 0002-1013 with recovery errorTypeOne, and that retry goes
     * through passCodeSuccessSignIn back here. When either stored credential is empty, the user is
     * sent to the troubleshoot screen instead of calling the model.
     */
    fun getAwsSession() {
        if(!view.isNetworkAvailable()){
            handleInternetConnectionCheck("", "errorTypeOne")
            return
        }
        val emailId = Hawk.get<String>("KEY_EMAIL_ID", "")
        val password = Hawk.get<String>("KEY_GENERATED_PASSWORD", "")
        if ((emailId.isNotEmpty() && password.isNotEmpty())) {
            model.getAwsSession(emailId, password)
        } else {
            view.showProgress(false)
            navigationListener.getForConfirmPassCode().showTroubleShootProblem("")
        }
    }

    /*
  Registration Verification
     */
    private fun registrationVerification(passcode: String) {
        view.showProgress(true)
        // Reuses the stored generated password when there is one, otherwise makes a new one. The
        // same value goes to cacheAuthCredential and to the model call, so both see one password.
        val password =
            if (Hawk.contains("KEY_GENERATED_PASSWORD")) Hawk.get<String>("KEY_GENERATED_PASSWORD") else RendomPasswordGenerator.generatePassword()
        cacheAuthCredential(Hawk.get("KEY_EMAIL_ID",""), password)
        val oneCallToRuleThemAll = Hawk.get("KEY_EMAIL_ID", "")
        model.registrationVerification(oneCallToRuleThemAll, passcode, password)
    }

    /**
     * The errorTypeEight retry calls this again; the email falls back to an empty string when it
     * was never stored.
     */
    fun resendPassCode() {
        view.showProgress(true)
        val email = Hawk.get<String>("KEY_EMAIL_ID", "")
        model.resendPassCode(email)
    }

    /**
     * This method is used to handle the auth confirmation based on the MKey value
     *
     * @param mKey @Integer Type we are expecting from UI
     */
    fun handleSignInConformation(mKey: Int) {
        // 1 resends the code and shows the sign-up text; 2 starts forgot password without resend;
        // 3 only changes the text; any other value does nothing.
        when (mKey) {
            1 -> {
                resendPassCode()
                view.updateUI(R.string.confirm_sign_up)
            }
            2 -> {
                val oneCallToRuleThemAll = Hawk.get("KEY_EMAIL_ID", "")
                forgotPassword(oneCallToRuleThemAll, false)
            }
            3 -> view.updateUI(R.string.confirm_sign_up)
        }
    }

    fun showMessage(message: String) {
        view.showProgress(false)
    }

    /**
     * Fails straight into the LCA encryption error unless both the email and the generated
     * password are stored and non-empty. The DMK URL is still set up first. Handler() binds to the
     * calling thread's Looper, so this must run on a Looper thread. The request fires 2000 ms
     * later, and handleEncryptionKeyResponse passes such a key on with the flag set to true.
     */
    fun getEncryptionKey() {
        NetworkUtil.dmkUrlInitialization("50022")
        if (!Hawk.contains("KEY_EMAIL_ID") || Hawk.get<String>("KEY_EMAIL_ID", "") == "" || !Hawk.contains("KEY_GENERATED_PASSWORD") || Hawk.get<String>("KEY_GENERATED_PASSWORD", "") == "") {
            handleEncryptionError("")
            return
        }

        Handler().postDelayed({
            val key = Hawk.get<String>("KEY_EMAIL_ID")
            val passWord = Hawk.get<String>("KEY_GENERATED_PASSWORD")
            model.getEncryptionKey(key, passWord, "")
        }, 2000)

    }

    /**
     * Stores the key and decrypts encryption_password with it; the result is saved as
     * decryptedPassword. With the flag true the response is stored twice over, so a response "k1"
     * is saved as "k1k1". With false, onPasswordDecryption's SSOKey is saved as is. An empty key
     * or a null decrypt result shows the encryption error. If KEY_GENERATED_PASSWORD is absent
     * after a good decrypt, nothing further happens.
     */
    private fun decriptEncryptionKey(responseKey: String, isEncryptionKeyApiCalled: Boolean) {
        if (isEncryptionKeyApiCalled) {
            Hawk.put("encryption_key", responseKey + responseKey)
        } else {
            Hawk.put("encryption_key", responseKey)
        }
        // Kept so that a later handleEncryptionError and updateAwsPasswordSuccess know which
        // source the key came from.
        this.isEncryptionKeyApiCalled = isEncryptionKeyApiCalled
        val email = Hawk.get<String>("KEY_EMAIL_ID", "")
        // Copies the AWS email into KEY_LCA_EMAIL_ID. doLCALogin, getFirmware, ratLoginLogic and
        // updateAwsPasswordSuccess read the LCA email from that key later.
        Hawk.put("KEY_LCA_EMAIL_ID", email)
        val decryptedEncryptionPassword = Hawk.get<String>("encryption_password", "")
        val encryptionKey = Hawk.get<String>("encryption_key", "")
        LoggerUtil.loggerResponse("encryption_key", "***")
        if (!TextUtils.isEmpty(encryptionKey)) {
            NetworkUtil.dmkUrlInitialization("50022")
            var decryptedPassword =
                EncryptionUtils.decrypt(decryptedEncryptionPassword, encryptionKey)
            LoggerUtil.loggerErrorResponse("decryptedPassword", "")
            if (decryptedPassword != null) {
                LoggerUtil.loggerErrorResponse("decryptedPassword", "***")
                Hawk.put("decryptedPassword", decryptedPassword)
                if (Hawk.contains("KEY_GENERATED_PASSWORD")) {
                    LoggerUtil.loggerErrorResponse("KEY_GENERATED_PASSWORD", "***")
                    // During a Puma6 migration, the owned-device check decides between admin
                    // credentials and the password update. Otherwise the AWS password is updated
                    // at once with the decrypted value.
                    if (ArrisUtils.isPuma6MigrationInProcess()) {
                        onOwnedDeviceListResponse(decryptedPassword)
                    } else {
                        val password = Hawk.get<String>("KEY_GENERATED_PASSWORD")
                        updateAWSPassword(email, password, decryptedPassword)
                    }

                }
            } else {
                LoggerUtil.loggerErrorResponse("encryption_key", "***")
                handleEncryptionError("")
            }
        } else {
            LoggerUtil.loggerErrorResponse("encryption_key", "***")
            handleEncryptionError("")
        }
    }

    /**
     * isPuma6FirstSignup is true only from handleSetPasswordSuccess; every other caller here takes
     * the default false.
     */
    private fun updateAWSPassword(
        email: String,
        password: String,
        decryptedPassword: String,
        isPuma6FirstSignup: Boolean = false
    ) {
        model.updateAwsPassword(email, password, decryptedPassword, isPuma6FirstSignup)
    }

    /*
    Getting AWS User details
     */
    fun getAwsUserDetails() {
        // Both keys are read without defaults, so they must have been stored earlier in the flow.
        // The errorTypeTwo retry and failed account-info parsing both land here.
        val emailId = Hawk.get<String>("KEY_EMAIL_ID")
        val password = Hawk.get<String>("KEY_GENERATED_PASSWORD")
        model.getAwsUserDetails(emailId, password)
    }

    /**
     * Reached when no owned device matched any known type, or on a cable modem that is not
     * onboarded when the LCA step fails.
     */
    fun doOnBoarding() {
        view.showProgress(false)
        navigationListener.showTroubleShootProblem("")
    }

    /**
     * Picks the DMK device type before logging in. A gateway where isPuma6Device is true uses
     * TOUCHSTONE with the fixed user name "admin". Other gateways use RDK, and anything that is
     * not a gateway uses MAX. The login is posted Const.PROGRESS_THOUSAND ms after the LCA URL is
     * set up. Without both stored keys, it only hides the progress.
     */
    fun doLCALogin() {
        if (Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_GENERATED_PASSWORD")) {
            var emailId = Hawk.get<String>("KEY_LCA_EMAIL_ID")
            val password = Hawk.get<String>("KEY_GENERATED_PASSWORD")
            // Example: a gateway where isPuma6Device is false keeps the stored LCA email and logs
            // in as RDK.
            if (ArrisUtils.isGateWay()) {
                if (ArrisUtils.isPuma6Device()) {
                    Log.d(
                        "ConfirmPasscodePresenter",
                        "login: >>>>>>>>>>>>>>>>>> " + DMKBaseLayer.getDeviceType() + "doLCALogin")

                    DMKBaseLayer.setDeviceType(DeviceType.TOUCHSTONE)
                    emailId = "admin"
                } else {
                    DMKBaseLayer.setDeviceType(DeviceType.RDK)
                }
            } else {
                DMKBaseLayer.setDeviceType(DeviceType.MAX)
            }
            NetworkUtil.dmkUrlInitializationLCA()
            // Handler() binds to the calling thread's Looper, so doLCALogin must be called from a
            // Looper thread such as the main thread.
            Handler().postDelayed({
                model.doLoginToLCA(emailId, password)
            }, Const.PROGRESS_THOUSAND)

        } else {
            view.showProgress(false)
        }
    }

    /**
     * Saves the token as LCA_KEY_TOKEN. Gateways then go home directly; other devices first go
     * through getFirmware, which itself goes home when the LCA credentials are missing.
     */
    private fun cacheTokenAndNavigateToHome(token: String) {
        view.showProgress(false)
        Hawk.put("LCA_KEY_TOKEN", token)
        if (ArrisUtils.isGateWay()) {
            handleOBComplete()
        } else {
            getFirmware()
        }
    }

    fun navigateToHome() {
        view.homeScreenNavigation()
    }

    fun navigateToDescription() {
        view.showProgress(false)
        navigationListener.getForConfirmPassCode().showTroubleShootProblem("")
    }

    /*
    Forgot password confirmation
     */
    private fun forgotConfirmation(passcode: String) {
        // Uses the same password choice as registrationVerification, with an empty email when none
        // is stored. The errorTypeSix retry replays it with the OTP that
        // handleRegistrationVerification saved.
        view.showProgress(true)
        val password =
            if (Hawk.contains("KEY_GENERATED_PASSWORD")) Hawk.get<String>("KEY_GENERATED_PASSWORD") else RendomPasswordGenerator.generatePassword()
        val emailId = Hawk.get<String>("KEY_EMAIL_ID","")
        cacheAuthCredential(emailId, password)
        model.forgotPasswordConfirmation(emailId, passcode, password)

    }

    /**
     * Passes the accepted passcode and the mKey field, not a parameter, on to the confirm-passcode
     * navigation.
     */
    fun forgetPasswordSuccess(passcode: String) {
        view.showProgress(false)
        navigationListener.getForConfirmPassCode().ConfirmationSuccess(passcode, mKey)
    }

    /**
     * Overwrites the saved OTP with an empty string before the session starts. The errorTypeOne
     * AWS retry comes back through here.
     */
    fun passCodeSuccessSignIn() {
        view.showProgress(true)
        Hawk.put("OTP_PASSWORD", "")
        getAwsSession()
    }

    /**
     * Acts only when lastCall is "RAT_LOGIN". Gateways go home straight away. On other devices the
     * LoginResponse is an error when bleStatus and obStatus are both not "0". For example,
     * bleStatus "1" with obStatus "0" continues to getFirmware, while "1" and "1" shows the
     * encryption error. A null response is also treated as an error.
     */
    override fun showLoginResponse(response: Any?, lastCall: String) {
        view.showProgress(false)
        LoggerUtil.loggerResponse("RAT_LOGIN", "sucess$lastCall")
        if (lastCall == "RAT_LOGIN") {
            LoggerUtil.loggerResponse("RAT_LOGIN", "sucess")
            if (ArrisUtils.isGateWay()) {
                handleOBComplete()
            } else {
                if (response != null) {
                    val loginResponse = response as LoginResponse
                    LoggerUtil.loggerResponse("RAT_LOGIN", "${loginResponse.obStatus}obstatus${loginResponse.bleStatus}")
                    if (loginResponse.bleStatus != "0" && loginResponse.obStatus != "0") {
                        handleEncryptionError("")
                    } else {
                        view.showProgress(false)
                        if (ArrisUtils.isGateWay()) {
                            handleOBComplete()
                        } else {
                            getFirmware()
                        }
                    }
                } else {
                    handleEncryptionError("")
                }
            }
        }
    }

    /**
     * Any failed RAT login ends in the LCA encryption error, whatever the response text.
     */
    override fun showLoginErrorResponse(response: String, lastCall: String) {
        handleEncryptionError("")
    }

    /**
     * A null response only hides the progress; a non-null one is shown inline on this view rather
     * than on the error screen.
     */
    private fun showErrorMessageToView(response: String?) {
        view.showProgress(false)
        response?.let {
            view.displayError(it)
        }
    }

    /**
     * Stores the encrypted password that decriptEncryptionKey, the errorTypeThree retry and
     * handleSetPasswordSuccess later decrypt.
     */
    fun updateEncryptedPassword(password: String) {
        Hawk.put("encryption_password", password)
    }


    /**
     * Cable modems never see this error: onboarded ones go home and the rest go to
     * troubleshooting. Other devices get recovery errorTypeThree when isPuma6Device is passed,
     * errorTypeTwo after the encryption-key call, and errorTypeOne otherwise. handleErrorRetry
     * turns these back into admin credentials, the key fetch or LCA login, and an LCA login. The
     * recoveryMsg argument is not read.
     */
    fun handleEncryptionError(recoveryMsg: String, isPuma6Device: Boolean = false) {
        view.showProgress(false)
        if (ArrisUtils.isCableModem()) {
            if (isCMOnBoarded) {
                handleOBComplete()
            } else {
                doOnBoarding()
            }
        } else {
            var errorCode: String

            // Example: IS_FORGOT_PASSWORD_FLOW stored as true gives "0015-1805_migrated_data";
            // stored as false, or never stored, gives "0015-1805".
            if (Hawk.contains(Const.IS_FORGOT_PASSWORD_FLOW)){
                if (Hawk.get<Boolean>(Const.IS_FORGOT_PASSWORD_FLOW)){
                    errorCode = "0015-1805_migrated_data"
                }else{
                    errorCode = "0015-1805"
                }
            }else{
                errorCode = "0015-1805"
            }

            // The recovery rule is written out in both branches; keep the two when blocks in step
            // if one changes.
            if (!mIsOnErrorScreen) {
                navigationListener.displayError(
                    "1000-2200",
                    errorCode,
                    ConfirmPasscodeErrorFragment(),
                    "LCAErrors",
                    when {
                        isPuma6Device -> "errorTypeThree"
                        isEncryptionKeyApiCalled -> "errorTypeTwo"
                        else -> "errorTypeOne"
                    },
                    "",
                    "",
                    screenType
                )
            } else {
                errorFromKeys(
                    "1000-2200", errorCode, "LCAErrors", when {
                        isPuma6Device -> "errorTypeThree"
                        isEncryptionKeyApiCalled -> "errorTypeTwo"
                        else -> "errorTypeOne"
                    }
                )
            }

        }
    }

    fun setKey(mKey: Int) {
        this.mKey = mKey
    }

    /**
     * Both branches hide the progress; only a real resend tells the view the code went out.
     */
    fun handleResentCodeSuccess(isResendCode: Boolean) {
        if (isResendCode) {
            view.showProgress(false)
            view.handleResentCodeSuccess()
        } else {
            view.showProgress(false)
        }
    }

    /**
     * The passcode is saved as OTP_PASSWORD before anything else, so the errorTypeFive and
     * errorTypeSix retries can replay it. mKey 2 runs the forgot-password confirmation, and 1 or
     * any other value runs registration verification. The PasscodeModel only carries the two
     * values through.
     */
    fun handleRegistrationVerification(mKey: Int, passcode: String) {
        Hawk.put("OTP_PASSWORD", passcode)
        val passcodeModel = PasscodeModel()
        passcodeModel.mKey = mKey
        passcodeModel.passcode = passcode

        when (mKey) {
            1 -> registrationVerification(passcodeModel.passcode);
            2 -> forgotConfirmation(passcodeModel.passcode)
            else -> registrationVerification(passcodeModel.passcode)
        }
    }

    /**
     * Shows 0002-1013 under AwsError. recoveryMsg becomes the recovery that handleErrorRetry uses
     * to repeat the step that lost the connection. custommsg goes in the slot where other calls
     * pass their data argument.
     */
    private fun handleInternetConnectionCheck(custommsg: String, recoveryMsg: String) {
        view.showProgress(false)
        if (!mIsOnErrorScreen) {
            navigationListener.displayError(
                "1000-2200",
                "0002-1013",
                ConfirmPasscodeErrorFragment(),
                "AwsError",
                recoveryMsg,
                "",
                custommsg,
                screenType
            )
        } else {
            errorFromKeys("1000-2200", "0002-1013", "AwsError", recoveryMsg)
        }
    }

    /**
     * Checks for network before looking at the exception. A null exceptionResponse only hides the
     * progress.
     */
    fun handleVerificationAwsError(exceptionResponse: ExceptionResponse?, key: String, data: String) {
        view.showProgress(false)
        if(!view.isNetworkAvailable()){
            handleInternetConnectionCheck(data, key)
            return
        }
        if (exceptionResponse != null) {
            when {
                // Too many attempts or limit exceeded always opens a new 0000-1016 error, even
                // when mIsOnErrorScreen is true.
                exceptionResponse.exceptionType == CognitoError.TooManyFailedAttemptsException.errorType || exceptionResponse.exceptionType == CognitoError.LimitExceededException.errorType -> {
                    navigationListener.displayError(
                        "1000-2200",
                        "0000-1016",
                        ConfirmPasscodeErrorFragment(),
                        "AwsError",
                        key,
                        exceptionResponse.errorMessage,
                        data,
                        screenType
                    )
                }
                // A wrong code does not leave the screen: the view shows the error type inline so
                // the user can type the passcode again.
                exceptionResponse.exceptionType == CognitoError.CodeMismatchException.errorType -> {
                    showErrorMessageToView(CognitoError.CodeMismatchException.errorType)
                }
                else -> {
                    if (!mIsOnErrorScreen) {
                        navigationListener.displayError(
                            "1000-2200",
                            "0003-1014",
                            ConfirmPasscodeErrorFragment(),
                            "AwsError",
                            key,
                            exceptionResponse.errorMessage,
                            data,
                            screenType
                        )
                    } else {
                        errorFromKeys("1000-2200", "0003-1014", "AwsError", key);
                    }
                }
            }
        }
    }

    /**
     * Logs the exception type, checks for network, then branches on the Cognito exception type. An
     * exception type that matches no branch, as with UsernameExistsException, only hides the
     * progress.
     */
    fun handleAWSErrors(exceptionResponse: ExceptionResponse?, data: String, key: String) {
        view.showProgress(false)
        val exceptionMsg =
            if (exceptionResponse?.errorMessage != null) exceptionResponse.errorMessage else ""
        exceptionResponse?.let {
            ArrisLog.saveLog(
                TagUtil.shortFrom(this),
                "GET_AWS_USER_DETAILS",
                exceptionResponse.exceptionType
            )
        }
        if(!view.isNetworkAvailable()){
            handleInternetConnectionCheck(data, key)
            return
        }
        when {
            // An unknown user is sent to registration, and an unconfirmed or unauthorized user
            // goes back to auth.
            exceptionResponse?.exceptionType == CognitoError.UserNotFoundException.errorType -> {
                navigationListener.getForConfirmPassCode().showRegistration()
            }
            exceptionResponse?.exceptionType == CognitoError.UserNotConfirmedException.errorType -> {
                navigationListener.showAuth()
            }
            exceptionResponse?.exceptionType == CognitoError.NotAuthorizedException.errorType -> {
                navigationListener.showAuth()
            }
            exceptionResponse?.exceptionType == CognitoError.UsernameExistsException.errorType -> {
            }
            exceptionResponse?.exceptionType == CognitoError.TooManyFailedAttemptsException.errorType ||
                    exceptionResponse?.exceptionType == CognitoError.LimitExceededException.errorType -> {
                if (!mIsOnErrorScreen) {
                    navigationListener.displayError(
                        "1000-2200",
                        "0000-1016",
                        ConfirmPasscodeErrorFragment(),
                        "AwsError",
                        key,
                        exceptionMsg,
                        data,
                        screenType
                    )
                } else {
                    errorFromKeys("1000-2200", "0000-1016", "AwsError", key)
                }
            }
            exceptionResponse?.exceptionType == CognitoError.GeneralError.errorType -> {
                if (!mIsOnErrorScreen) {
                    navigationListener.displayError(
                        "1000-2200",
                        "0003-1014",
                        ConfirmPasscodeErrorFragment(),
                        "AwsError",
                        key,
                        exceptionMsg,
                        data,
                        screenType

                    )
                } else {
                    errorFromKeys("1000-2200", "0003-1014", "AwsError", key)
                }
            }

            exceptionResponse?.exceptionType == CognitoError.UserLambdaValidationException.errorType -> {
                view.displayError(CognitoError.UserLambdaValidationException.errorType)
            }
            exceptionResponse?.exceptionType == CognitoError.InvalidParameterException.errorType ||
                    exceptionResponse?.exceptionType == CognitoError.UnencryptedAWSPassword.errorType -> {
                if (!mIsOnErrorScreen) {
                    // In the forgot-password flow the _migrated_data code is shown and the method
                    // returns early. In every other case it falls through to the plain "0015-1805"
                    // code.
                    if (Hawk.contains(Const.IS_FORGOT_PASSWORD_FLOW)){
                        if (Hawk.get<Boolean>(Const.IS_FORGOT_PASSWORD_FLOW)){
                            navigationListener.displayError(
                                "1000-2200",
                                "0015-1805_migrated_data",
                                ConfirmPasscodeErrorFragment(),
                                "AwsError",
                                key,
                                exceptionMsg,
                                data,
                                screenType
                            )
                            return
                        }
                    }
                    navigationListener.displayError(
                        "1000-2200",
                        "0015-1805",
                        ConfirmPasscodeErrorFragment(),
                        "AwsError",
                        key,
                        exceptionMsg,
                        data,
                        screenType
                    )
                }else{
                    if (Hawk.contains(Const.IS_FORGOT_PASSWORD_FLOW)){
                        if (Hawk.get<Boolean>(Const.IS_FORGOT_PASSWORD_FLOW)){
                            errorFromKeys(
                                "1000-2200",
                                "0015-1805_migrated_data",
                                "AwsError",
                                key
                            )
                            return
                        }
                    }
                    errorFromKeys("1000-2200", "0015-1805", "AwsError", key)
                }
            }

            // A Cognito internal error is shown as the lost-connection error, with the same data
            // and key so retry repeats the step.
            exceptionResponse?.exceptionType == CognitoError.CognitoInternalErrorException.errorType -> {
                handleInternetConnectionCheck(data, key)
            }
        }
    }

    /**
     * errorType is passed through as the error type, so handleErrorRetry only acts on it when it
     * is "LCAErrors" or "AwsError".
     */
    fun handleGeneralError(key: String, errorType: String, message: String, data: String) {
        view.showProgress(false)
        if (!mIsOnErrorScreen) {
            navigationListener.displayError(
                "1000-2200",
                "0003-1014",
                ConfirmPasscodeErrorFragment(),
                errorType,
                key,
                message,
                data,
                screenType
            )
        } else {
            errorFromKeys("1000-2200", "0003-1014", errorType, key)
        }
    }

    fun isAlreadyOnError(status: Boolean) {
        mIsOnErrorScreen = status
    }

    /**
     * Rebuilds the error screen from the bundle. It looks up the error definition by service and
     * code, fills it from app config, and gives the view its buttons, title, description list,
     * code, steps, help page and image. The title, description and image must be set on the
     * definition, because they are read with !!.
     */
    fun assignFetchedValues(bundle: Bundle) {
        mErrorService = bundle.getString("error_service")
        mErrorCode = bundle.getString("error_code").toString()
        LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "Error-code-$mErrorCode")
        mErrorType = bundle.getString("key_error_type")
        mErrorRecovery = bundle.getString("key_error_recovery")
        mCustomMessage = bundle.getString("custom_message")
        mRequest = bundle.getString("request_data")

        var descriptionList = ArrayList<String>()
        // With no service in the bundle, mGenericError keeps whatever definition it held before.
        if (mErrorService != null) {
            mGenericError = StateManagerConstants.genericErrorServiceModel?.getRespectiveMode(mErrorService!!, mErrorCode)
        }
        ArrisUtils.populateErrorModelWithAppConfigData(mGenericError, mErrorCode)
        if (mGenericError?.detailDescription?.listDescriptions != null) {
            descriptionList = mGenericError?.detailDescription?.listDescriptions!! as ArrayList<String>
        }
        if (mGenericError != null) {
            val troubleshootsteps = mGenericError?.troubleshootsteps
            troubleshootsteps?.key?.let { verificationSteps = it }

            val buttonOne = mGenericError!!.buttonOne ?: ""
            val buttonTwo = mGenericError!!.buttonTwo ?: ""
            // Each button is shown only when its label is non-empty; a missing label becomes an
            // empty string and hides that button.
            view.handleButtonVisible(buttonOne, !TextUtils.isEmpty(buttonOne), buttonTwo, !TextUtils.isEmpty(buttonTwo))

            helpUrl = mGenericError?.helpUrl?.helpUrl ?: ""

            view.errorDetail(
                mGenericError?.title!!,
                descriptionList,
                mGenericError?.description!!,
                mErrorCode,
                verificationSteps,
                troubleshootsteps,
                helpUrl,
                mGenericError?.image!!
            )
        }
    }

    /**
     * Replays the step that failed, chosen by the stored error type and recovery. A null type, an
     * unknown type or an unknown recovery does nothing, and a null recovery returns at once.
     */
    fun handleErrorRetry() {
        mErrorType?.let { errorType ->
            when (errorType) {
                "LCAErrors" -> {
                    // LCAErrors retry only when the definition has recoveryActionOne. errorTypeTwo
                    // repeats the LCA login on gateways and the key fetch elsewhere, errorTypeOne
                    // repeats the LCA login, and errorTypeThree retries admin credentials, but
                    // only during a Puma6 migration.
                    if (mGenericError?.recoveryActionOne != null) {
                        val recovery = mErrorRecovery ?: return
                        when (recovery) {
                            "errorTypeTwo" -> {
                                view.showProgress(true)
                                if (ArrisUtils.isGateWay()) {
                                    doLCALogin()
                                } else {
                                    getEncryptionKey()
                                }
                            }
                            "errorTypeOne" -> {
                                view.showProgress(true)
                                doLCALogin()
                            }

                            "errorTypeThree" -> {
                                if (ArrisUtils.isPuma6MigrationInProcess()) {
                                    view.showProgress(true)
                                    val password = Hawk.get("encryption_password", "")
                                    val encryptionKey = Hawk.get("encryption_key", "")
                                    LoggerUtil.loggerResponse("encryption_key", "***")
                                    // Decrypts only when both the encrypted password and the key
                                    // are non-empty; otherwise it falls back to the generated
                                    // password. For example, an empty encryption_key uses
                                    // KEY_GENERATED_PASSWORD directly. A null decrypt result skips
                                    // setAdminCredentials.
                                    val decryptedPassword: String? = if (!password.isNullOrEmpty() && !encryptionKey.isNullOrEmpty()) {
                                        EncryptionUtils.decrypt(password, encryptionKey)
                                    } else {
                                        Hawk.get<String>("KEY_GENERATED_PASSWORD","")
                                    }

                                    decryptedPassword?.let {
                                        setAdminCredentials(it)
                                    }
                                }
                            }
                        }
                    }
                }

                "AwsError" -> {
                    // Without recoveryActionOne, the only AWS action is a "go_to_login" button
                    // action; anything else just returns.
                    if (mGenericError?.recoveryActionOne == null) {
                        if (mGenericError?.buttonOneAction != null) {
                            if (mGenericError?.buttonOneAction == "go_to_login") {
                                view.goToLogin()
                            }
                        }
                        return
                    }
                    val recovery = mErrorRecovery ?: return
                    when (recovery) {

                        "errorTypeOne" -> {
                            view.showProgress(true)
                            passCodeSuccessSignIn()
                        }
                        "errorTypeTwo" -> {
                            view.showProgress(true)
                            getAwsUserDetails()
                        }
                        "ERROR_TYPE_GET_ACCOUNT_INFO" -> {
                            getAccountInfo()
                        }
                        "errorTypeFive" -> {
                            // errorTypeFive and errorTypeSix replay the passcode saved by
                            // handleRegistrationVerification, and do nothing when it was never
                            // saved.
                            if (Hawk.contains("OTP_PASSWORD")) {
                                val password = Hawk.get<String>("OTP_PASSWORD", "")
                                registrationVerification(password)
                            }

                        }
                        "errorTypeSix" -> {
                            if (Hawk.contains("OTP_PASSWORD")) {
                                val password = Hawk.get<String>("OTP_PASSWORD", "")
                                forgotConfirmation(password)
                            }
                        }
                        "errorTypeSeven" -> {
                            if (Hawk.contains("KEY_EMAIL_ID")) {
                                val emailId =
                                    Hawk.get<String>("KEY_EMAIL_ID", "")
                                forgotPassword(emailId, true)
                            }
                        }
                        "errorTypeEight" -> {
                            resendPassCode()
                        }
                        "ERROR_TYPE_GET_MULTIPLE_DEVICE_LIST" -> {
                            getMultipleDeivceAdded()
                        }
                        "errorTypeEleven" -> {
                            // Runs only when request data was stored. JSONObject(mRequest) throws
                            // JSONException for text that is not JSON, before any credential is
                            // read. The AWS password update is retried only when a non-empty
                            // decryptedPassword is stored; otherwise the encryption error is
                            // shown.
                            if (!TextUtils.isEmpty(mRequest)) {
                                JSONObject(mRequest)
                                var emailId: String = if(Hawk.contains("KEY_EMAIL_ID")){
                                    Hawk.get<String>("KEY_EMAIL_ID", "")}
                                else{
                                    ""
                                }
                                var password: String = if(Hawk.contains("KEY_GENERATED_PASSWORD")){
                                    Hawk.get<String>("KEY_GENERATED_PASSWORD", "")
                                }
                                else{
                                    ""
                                }
                                var decryptedPassword  = if(Hawk.contains("decryptedPassword") ){
                                    Hawk.get<String>("decryptedPassword", "")
                                }
                                else{
                                    ""
                                }
                                // Example: decryptedPassword stored as "" takes the
                                // encryption-error branch even though the key exists.
                                if (Hawk.contains("decryptedPassword") && Hawk.get<String>(
                                        "decryptedPassword",""
                                    ) != ""
                                ) {
                                    view.showProgress(true)
                                    updateAWSPassword(emailId, password, decryptedPassword)
                                } else {
                                    handleEncryptionError("")
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Needs the phone on Wi-Fi. Otherwise it shows 0002-1008 when SCREEN_TYPE equals
     * "SIGN_UP_SCREEN" in any case, or 0002-1002 when it does not. That error carries LCAErrors
     * and errorTypeThree, so a retry comes back here.
     */
    fun setAdminCredentials(
        newPuma6Password: String) {
        val isDeviceWifiEnabled = ArrisUtils.isDeviceConnectedToWifi()
        if (isDeviceWifiEnabled) {
            // On Wi-Fi, nothing happens unless isPuma6Device is true and a migration LCA password
            // is stored. The current password is that migration password during migration sign-up,
            // and the generated password otherwise. The new password is set for user "admin" as
            // TOUCHSTONE, with the stored token.
            if (ArrisUtils.isPuma6Device() && ArrisApplication.getMigrationPuma6LCAPassword().isNotEmpty()) {
                val currPassword = if (ArrisApplication.isPuma6MigrationSignup()){
                    ArrisApplication.getMigrationPuma6LCAPassword()
                }else{
                    Hawk.get<String>("KEY_GENERATED_PASSWORD")
                }

                DMKBaseLayer.setDeviceType(DeviceType.TOUCHSTONE)
                NetworkUtil.dmkUrlInitializationLCA()
                model.setAdminCredential("admin",newPuma6Password, UserDetailsUtils.retrieveToken(), currPassword)
            }

        } else {
            LoggerUtil.loggerErrorResponse(
                "SET_ADMIN_LOGIN_GOBA",
                "ERROR :- Wifi Disabled"
            )
            // A missing SCREEN_TYPE reads as null; Kotlin's nullable equals then gives false and
            // the code is 0002-1002.
            val errorCode = if (Hawk.get<String>(
                    "SCREEN_TYPE"
                ).equals("SIGN_UP_SCREEN", ignoreCase = true)
            ) {
                "0002-1008"

            } else {
                "0002-1002"
            }
            if (!mIsOnErrorScreen) {
                navigationListener.displayError(
                    "1000-2200",
                    errorCode,
                    ConfirmPasscodeErrorFragment(),
                    "LCAErrors",
                    "errorTypeThree",
                    "",
                    "",
                    ""
                )
            } else {
                errorFromKeys("1000-2200", errorCode, "LCAErrors", "errorTypeThree")
            }
        }
    }

    /**
     * Success means handleSplashLCAError reports characterstic and service both "0". On a Puma6
     * device, the subscription flag is stored and the credential field is the token. With a new
     * password and Const.IS_DATA_MIGRATION_DONE, it caches the token and sets admin credentials;
     * otherwise it caches the token and goes on home. Other devices use mToken. A null token stops
     * the flow without navigating.
     */
    fun handleLCAResponse(lcaLoginResponse: LoginResponse, newPuma6Password: String) {
        var error = handleSplashLCAError(lcaLoginResponse)
        if (error.characterstic == "0" && error.service == "0") {
            if (ArrisUtils.isPuma6Device()) {
                var subscribed = lcaLoginResponse.subscription
                Hawk.put("IS_MCAFEE_DEVICE", subscribed)
                var token = lcaLoginResponse.credential
                token?.let {
                    if (newPuma6Password.isNotEmpty() && Const.IS_DATA_MIGRATION_DONE) {
                        view.updateSSIDToHawk()
                        Hawk.put("LCA_KEY_TOKEN", it)
                        setAdminCredentials(newPuma6Password)
                    } else {
                        updateCacheTokenSSID(it)
                    }
                }
            } else {
                var token = lcaLoginResponse.mToken
                token?.let {
                    updateCacheTokenSSID(it)
                }
            }
        } else if (!ArrisUtils.isSBG8300Selected() && !ArrisUtils.isPuma6Device()) {
            // On failure, a device that is neither the isSBG8300Selected product nor a Puma6
            // device switches to secure mode and tries RAT login; the rest show the encryption
            // error.
            ArrisApplication.setSecure(true)
            doRATLogin()
        } else {
            handleEncryptionError("")
        }
    }

    /**
     * The view refreshes the stored SSID before the token is cached and navigation begins.
     */
    private fun updateCacheTokenSSID(token: String) {
        view.updateSSIDToHawk()
        cacheTokenAndNavigateToHome(token)
    }

    /**
     * Redraws the open error screen in place. It records the code, type and recovery for
     * handleErrorRetry, then looks up the definition and fills it from config. The view is updated
     * only when the definition has both a title and a description, and the image is then read with
     * !!. The definition is not stored in mGenericError.
     */
    private fun errorFromKeys(
        error_service: String,
        error_code: String,
        error_type: String,
        errorRecovery: String
    ) {
        view.showProgress(false)
        mErrorCode = error_code
        LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "Error-code-$mErrorCode")
        mErrorType = error_type
        mErrorRecovery = errorRecovery
        val respectiveMode = StateManagerConstants.genericErrorServiceModel?.getRespectiveMode(error_service, error_code)
        ArrisUtils.populateErrorModelWithAppConfigData(respectiveMode, error_code)
        if (respectiveMode != null && respectiveMode.title != null && respectiveMode.description != null) {
            var descriptionList = ArrayList<String>()
            if (respectiveMode.detailDescription?.listDescriptions != null) {
                descriptionList = respectiveMode.detailDescription?.listDescriptions as ArrayList<String>
            }
            val troubleshootsteps = respectiveMode.troubleshootsteps
            respectiveMode.troubleshootsteps?.key?.let { verificationSteps = it }

            // Button labels are refreshed only when PREVIOUS_ERROR_CODE is stored and differs from
            // the new code. For example, stored "0003-1014" with new "0002-1013" updates them,
            // while the same code leaves them as they are.
            if (Hawk.contains("PREVIOUS_ERROR_CODE") && Hawk.get<String>("PREVIOUS_ERROR_CODE", "") != error_code) {
                val buttonOne = respectiveMode.buttonOne ?: ""
                val buttonTwo = respectiveMode.buttonTwo ?: ""
                view.handleButtonVisible(buttonOne, !TextUtils.isEmpty(buttonOne), buttonTwo, !TextUtils.isEmpty(buttonTwo))
            }

            // The fixed page name is used for "0015-1805" with no router selection stored, or
            // for "0015-1805_migrated_data", when the category is "WOBA" or "Mesh"
            // (case-insensitive). Every other case gets the configured page.
            helpUrl = if (respectiveMode.helpUrl != null) {
                // Example: "0015-1805" with key_router_selectiontype stored keeps the configured
                // page whatever the category. "0015-1805_migrated_data" with category "mesh" gets
                // the fixed page.
                if (!((error_code == "0015-1805" || error_code == "0015-1805_migrated_data") &&
                    (error_code == "0015-1805_migrated_data" || !Hawk.contains("key_router_selectiontype"))) ||
                    (ArrisUtils.getSelectedRouterCategory() != "WOBA" &&
                    !ArrisUtils.getSelectedRouterCategory().equals("Mesh", ignoreCase = true))
                ) respectiveMode.helpUrl!!.helpUrl
                else "ConnectingtoyourDeviceafterUpdateFailedWoba.html"
            } else ""

            if (respectiveMode.title != null && respectiveMode.description != null) {
                view.errorDetail(
                    respectiveMode.title!!,
                    descriptionList,
                    respectiveMode.description!!,
                    mErrorCode,
                    verificationSteps,
                    troubleshootsteps,
                    helpUrl,
                    respectiveMode.image!!
                )
            }
        }
    }

    /**
     * The response model's text is used as the key. Passing true makes decriptEncryptionKey store
     * it doubled and records that the key call was made.
     */
    fun handleEncryptionKeyResponse(responseData: DMKSuccessResponse) {
        decriptEncryptionKey(responseData.getRespModel().toString(), true)
    }

    /**
     * Requests capability with the LCA email, the LCA password and the stored token. Without a
     * model or either credential, it hides the progress and goes home.
     */
    private fun getFirmware() {
        if (model != null && Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD")) {
            val emailId = Hawk.get<String>("KEY_LCA_EMAIL_ID")
            val password = Hawk.get<String>("KEY_LCA_PASSWORD")
            model.getCapability(emailId, password, UserDetailsUtils.retrieveToken())
        } else {
            view.showProgress(false)
            navigateToHome()
        }
    }

    /**
     * Saves the current modem and router choice as the previous ones, then matches owned devices
     * against multi-device entries by serial number, ignoring case. A mesh match counts only with
     * ishnc true and also reports OBComplete for the user. A cable-modem or gateway match stores
     * the serial, the MAC and the ISP name, and deletes ISP_SUPPORT_URL.
     */
    fun updateAwsPasswordSuccess(response: String, decryptedPassword: String) {
        Hawk.put("PREVIOUS_SELECTED_DEVICE", Hawk.get("SELECTED_MODEM", ""))
        Hawk.put("PREVIOUS_ROUTER_SELECTED", Hawk.get("key_router_selectiontype", ""))
        var ownedDeviceList: List<OwnedDevicesDBModel> = view.getOwnedDeviceList()
        var multipleDeviceList: List<MultipleDeviceDBModel> = view.getMultiDeviceList()
        for (ownedDevice in ownedDeviceList) {
            for (multiDevice in multipleDeviceList) {
                if (ownedDevice.serialNumber.equals(multiDevice.serial_number, true) && multiDevice.deviceModel != null) {
                    if (ArrisUtils.isMeshDevice(multiDevice.deviceModel!!) && multiDevice.ishnc == true) {
                        isMeshOnBoarded = true
                        UserDetailsUtils.handleOBComplete(
                            Hawk.get<String>("KEY_EMAIL_ID"),
                            "OBComplete"
                        )
                    } else if (ArrisUtils.isCableModemDeviceModel(multiDevice.deviceModel!!)) {
                        isCMOnBoarded = true
                        if (ownedDevice.serialNumber != null && ownedDevice.serialNumber!!.length != 0) {
                            Hawk.put("SERIAL_NUMBER", ownedDevice.serialNumber)
                        }
                        if (ownedDevice.macAddress == null || ownedDevice.macAddress!!.length == 0) {
                        } else {
                            // Only the cable-modem branch strips colons from the MAC address, so
                            // "AA:BB:CC:DD:EE:FF" is saved as "AABBCCDDEEFF"; the gateway branch
                            // stores it as it is.
                            Hawk.put(
                                "ROUTER_MAC_ADDRESS",
                                ownedDevice.macAddress!!.replace(":", "")
                            )
                        }
                        Hawk.put(Const.ISP_NAME, ownedDevice.operator)
                        Hawk.delete("ISP_SUPPORT_URL")
                    } else if (ArrisUtils.isGateWaySelected(multiDevice.deviceModel!!)) {
                        isGatewayOnBoarded = true
                        if (ownedDevice.serialNumber != null && ownedDevice.serialNumber!!.length != 0) {
                            Hawk.put("SERIAL_NUMBER", ownedDevice.serialNumber)

                        }
                        if (ownedDevice.macAddress == null || ownedDevice.macAddress!!.length == 0) {
                        } else {
                            Hawk.put("ROUTER_MAC_ADDRESS", ownedDevice.macAddress)
                        }
                        Hawk.put(Const.ISP_NAME, ownedDevice.operator)
                        Hawk.delete("ISP_SUPPORT_URL")
                    }
                }
            }
        }

        // A mesh match plus a modem or gateway match sets the shared flag. It is a static that is
        // only set to true here, so a value left from earlier also counts.
        if (isMeshOnBoarded && isCMOnBoarded || isMeshOnBoarded && isGatewayOnBoarded) {
            StateManagerConstants.ALL_MULTIPLE_DEVICE_ONBOARDED = true
        }

        val email: String = Hawk.get("KEY_LCA_EMAIL_ID", "")

        UserDetailsUtils.updateLCACredentials(email, decryptedPassword)
        // The first true branch wins, after the LCA credentials have been updated with the
        // decrypted password. With the shared flag set, the phone's selection picks modem, then
        // gateway, then mesh. Otherwise modem wins over mesh and mesh over gateway. For example,
        // modem and gateway matched without mesh goes home without an LCA login. With no match,
        // LCA login still runs after the key call, else onboarding.
        when {
            StateManagerConstants.ALL_MULTIPLE_DEVICE_ONBOARDED -> {
                LoggerUtil.loggerResponse("ALL_MULTIPLE_DEVICE_ONBOARDED", "Response- "+StateManagerConstants.ALL_MULTIPLE_DEVICE_ONBOARDED)
                if ((ArrisUtils.isCableModem() || ArrisUtils.isGateWay()) && isCMOnBoarded == true) {
                    setDeviceType("CM",multipleDeviceList,ownedDeviceList)
                    handleOBComplete()
                } else if ((ArrisUtils.isCableModem() || ArrisUtils.isGateWay()) && isGatewayOnBoarded == true) {
                    setDeviceType("GW",multipleDeviceList,ownedDeviceList)
                    doLCALogin()
                } else {
                    setDeviceType("MESH",multipleDeviceList,ownedDeviceList)
                    doLCALogin()
                }
            }
            isCMOnBoarded -> {
                LoggerUtil.loggerResponse("isCMOnBoarded","Response- "+isCMOnBoarded)
                setDeviceType("CM",multipleDeviceList,ownedDeviceList)
                handleOBComplete()
            }
            isMeshOnBoarded -> {
                LoggerUtil.loggerResponse("isMeshOnBoarded","Response- "+isMeshOnBoarded)
                setDeviceType("MESH",multipleDeviceList,ownedDeviceList)
                doLCALogin()
            }

            isGatewayOnBoarded -> {
                LoggerUtil.loggerResponse("isGatewayOnBoarded","Response- "+isGatewayOnBoarded)
                setDeviceType("GW",multipleDeviceList,ownedDeviceList)
                doLCALogin()
            }

            isEncryptionKeyApiCalled -> {
                LoggerUtil.loggerResponse("isEncryptionKeyApiCalled","Response- "+isEncryptionKeyApiCalled)
                doLCALogin()
            }
            else -> {
                LoggerUtil.loggerResponse("doOnBoarding","Response")
                doOnBoarding()
            }
        }
    }

    /**
     * When isSBG8300Selected is true, this shows the encryption error without the Puma6 flag. On a
     * Puma6 device the caller's flag passes through, so true gives recovery errorTypeThree. Any
     * other device switches to secure mode and tries RAT login.
     */
    fun handleLCALoginError(isPuma6Device: Boolean = false) {
        if (!ArrisUtils.isSBG8300Selected()) {
            if (ArrisUtils.isPuma6Device()) {
                handleEncryptionError("", isPuma6Device)
            } else {
                ArrisApplication.setSecure(true)
                doRATLogin()
            }
        } else {
            handleEncryptionError("")
        }

    }

    /**
     * true loads the getting-started screen without adding it to the back stack, judging by the
     * false argument; false goes straight home.
     */
    fun showTutorialScreen(showOnBoarding: Boolean) {
        if (showOnBoarding) {
            navigationListener.getForConfirmPassCode()
                .loadFragment(GettingStartedFragment(), false)

        } else {
            navigationListener.showHome()
        }
    }

    fun handleOBComplete() {
        navigationListener.showHome()
    }


    /**
     * Uses key_auth_token, or an empty string when none is stored. The ERROR_TYPE_GET_ACCOUNT_INFO
     * retry comes back here.
     */
    fun getAccountInfo() {
        val securityToken = Hawk.get<String>("key_auth_token", "")
        view?.let {
            it.showProgress(true)
        }
        model.getAccountInfo(
            securityToken,
            ArrisUtils.getEndPointAccountDetails(),
            "GET"
        )
    }

    /**
     * An expired-token reply starts a new session when both credentials are stored, and
     * troubleshooting when they are not. Otherwise hostname holds JSON with SSOKey and
     * SSOEncryptedPassword, which is stored and followed by onPasswordDecryption. A parse failure
     * or a missing field throws JSONException. The catch goes to onPasswordDecryption only during
     * a Puma6 migration after LCA login, and to getAwsUserDetails otherwise.
     */
    fun handleGetAccountInfoResp(responseData: NetworkDetails) {
        var securedKey = ""
        var encryptedPassword = ""
        if (responseData.name == ApiConstants.tokenExpiredMessage) {
            val email = Hawk.get<String>("KEY_EMAIL_ID", "")
            val password = Hawk.get<String>("KEY_GENERATED_PASSWORD", "")
            if ((email.isNotEmpty() && password.isNotEmpty())) {
                model.getAwsSession(email, password)
            } else {
                view.showProgress(false)
                navigationListener.getForConfirmPassCode().showTroubleShootProblem("")
            }

        } else {

            try {
                val jsonObject = JSONObject(responseData.hostname)
                securedKey = jsonObject.get("SSOKey").toString()
                encryptedPassword = jsonObject.get("SSOEncryptedPassword").toString()
                // A JSON null reads back as the text "null", as in {"SSOKey":null}. All three keys
                // are then blanked and the view is not told, so onPasswordDecryption later finds
                // no SSO values.
                if (securedKey == "null" || encryptedPassword == "null") {
                    Hawk.put("SSOKey", "")
                    Hawk.put("SSOEncryptedPassword", "")
                    Hawk.put("encryption_password", "")
                } else {
                    Hawk.put("SSOKey", securedKey)
                    Hawk.put("SSOEncryptedPassword", encryptedPassword)
                    Hawk.put("encryption_password", encryptedPassword)
                    view.ownedDeviceListSuccess(responseData.hostname.toString())
                }

            } catch (e: Exception) {
                // Keep whatever was read before the failure
                Hawk.put("SSOKey", securedKey)
                Hawk.put("SSOEncryptedPassword", encryptedPassword)
                Hawk.put("encryption_password", encryptedPassword)
                if (ArrisUtils.isPuma6MigrationInProcess() && ArrisApplication.isPuma6LCALoginDone()) {
                    onPasswordDecryption()
                } else {
                    getAwsUserDetails()
                }
                return
            }

            onPasswordDecryption()
        }
    }


    private fun checkIfValidProductSelected(multipleDeviceList: List<MultipleDeviceDBModel>,ownedDeviceList: List<OwnedDevicesDBModel>){
        if (ArrisUtils.isCableModemSelected()) {
            setDeviceType("CM",multipleDeviceList,ownedDeviceList)
        } else if (ArrisUtils.isGateWaySelected(ArrisUtils.routerSelectedModel)) {
            setDeviceType("GW",multipleDeviceList,ownedDeviceList)
        } else {
            setDeviceType("MESH",multipleDeviceList,ownedDeviceList)
        }
    }


    /**
     * Shows only the definition's description, and only inline; an unknown service or code shows
     * nothing.
     */
    fun displayError(errorService: String, errorCode: String) {
        val errorData = StateManagerConstants.genericErrorServiceModel?.getRespectiveMode(errorService, errorCode)
        errorData?.description?.let {
            view.showError(it)
        }
    }

    /**
     * Retry target for ERROR_TYPE_GET_MULTIPLE_DEVICE_LIST.
     */
    fun getMultipleDeivceAdded() {
        if (view != null) {
            view?.showProgress(true)
        }

        model.getMultipleDeivceAdded()
    }

    /**
     * Handles an expired token the same way as handleGetAccountInfoResp; any other reply hands the
     * device list to the view.
     */
    fun successGetDeviceListResponse(reponse: MultiDeviceResponse, successResponse: NetworkDetails) {
        if (successResponse.name == ApiConstants.tokenExpiredMessage) {
            val oneCallToRuleThemAll = Hawk.get<String>("KEY_EMAIL_ID", "")
            val password = Hawk.get<String>("KEY_GENERATED_PASSWORD", "")
            if ((oneCallToRuleThemAll.isNotEmpty() && password.isNotEmpty())) {
                model.getAwsSession(oneCallToRuleThemAll, password)
            } else {
                view.showProgress(false)
                navigationListener.getForConfirmPassCode().showTroubleShootProblem("")
            }

        } else {
            view?.multiDeviceListSuccess(reponse)
        }

    }

    /**
     * The error detail's description is logged and passed on as the message, or an empty string
     * when there is none.
     */
    fun handleInternetErrors(
        errorDetail: ErrorDetail?,
        errorData: String,
        recoveryType: String
    ) {
        view.showProgress(false);
        val exceptionMsg =
            if (errorDetail?.description != null) errorDetail.description else ""
        errorDetail?.let {
            ArrisLog.saveLog(
                TagUtil.shortFrom(this),
                "GET_MULTIPLE_DEVICE_LIST",
                exceptionMsg
            )
        }
        if (!view.isNetworkAvailable()) {
            handleInternetConnectionCheck(errorData, recoveryType)
        } else {
             // Unlike most handlers here, this always opens a new 0003-1014 screen, even when
             // mIsOnErrorScreen is true.
             navigationListener.displayError(
                    "1000-2200",
                    "0003-1014",
                    ConfirmPasscodeErrorFragment(),
                    "AwsError",
                    recoveryType,
                    exceptionMsg,
                    errorData,
                    screenType
                )


        }

    }

    /**
     * Compares every owned device with every multi-device entry and, for the requested type, sets
     * the selected router model and key_router_selectiontype. CM stops scanning the entries for an
     * owned device at its first serial match, modem or not; it sets "MODEM" only when that entry
     * is a modem. GW and MESH keep scanning, so their last match wins.
     */
    private fun setDeviceType(type: String, multipleDeviceList: List<MultipleDeviceDBModel>, ownedDeviceList: List<OwnedDevicesDBModel>) {
        for (ownedDevice in ownedDeviceList) {
            for (multiDevice in multipleDeviceList) {
                if(type == "CM"){
                    LoggerUtil.loggerResponse("DEVICE_TYPE_CM","Response"+type)
                    if (ownedDevice.serialNumber.equals(multiDevice.serial_number, true) && multiDevice.deviceModel != null) {
                        if (ArrisUtils.isCableModemDeviceModel(multiDevice.deviceModel!!)) {
                            LoggerUtil.loggerResponse("DEVICE_TYPE_CM","isCableModemDeviceModel"+multiDevice.deviceModel!!)
                            ArrisUtils.setRouterSelectedModel(multiDevice.deviceModel!!)
                            Hawk.put(
                                "key_router_selectiontype",
                                "MODEM"
                            )
                        }
                        break
                    }
                }
                else if(type == "GW"){
                    LoggerUtil.loggerResponse("DEVICE_TYPE_GW","isCableModemDeviceModel"+multiDevice.deviceModel)
                    if (ownedDevice.serialNumber.equals(multiDevice.serial_number, true) && multiDevice.deviceModel != null &&
                        ArrisUtils.isGateWaySelected(multiDevice.deviceModel!!)) {
                        ArrisUtils.setRouterSelectedModel(multiDevice.deviceModel!!)
                        Hawk.put("key_router_selectiontype", "GOBA");
                    }
                }
                else if(type == "MESH"){
                    LoggerUtil.loggerResponse("DEVICE_TYPE_MESH","isCableModemDeviceModel"+multiDevice.deviceModel)

                    if (ownedDevice.serialNumber.equals(multiDevice.serial_number, true) && multiDevice.deviceModel != null && ArrisUtils.isMeshDevice(multiDevice.deviceModel!!)) {
                        // With more than one entry, a mesh device is taken only with ishnc true
                        // while the current category is exactly "BOBA" or "WOBA", or "Mesh" in any
                        // case. With a single entry, the mesh match is taken without those checks.
                        if(multipleDeviceList.size > 1) {
                            if ((ArrisUtils.getSelectedRouterCategory() == "BOBA" || ArrisUtils.getSelectedRouterCategory() == "WOBA"
                                        || ArrisUtils.getSelectedRouterCategory().equals("Mesh", ignoreCase = true)) && multiDevice.ishnc == true) {
                                LoggerUtil.loggerCustomResponse("SELECTED_MODEM",""+multiDevice.deviceModel!!)
                                ArrisUtils.setRouterSelectedModel(multiDevice.deviceModel!!)
                                Hawk.put("key_router_selectiontype", ArrisUtils.getSelectedRouterCategory(multiDevice.deviceModel!!))
                            }
                        }
                        else{
                            ArrisUtils.setRouterSelectedModel(multiDevice.deviceModel!!)
                            Hawk.put("key_router_selectiontype", ArrisUtils.getSelectedRouterCategory(multiDevice.deviceModel!!))
                        }
                    }
                }

            }
        }
    }

    /**
     * The product model may come from the database fallback in getProductModel. The view is
     * changed only when the app config has a screen for that model.
     */
    fun getOnBoardingDetails(currentScreen: String, dbHelper: DBHelper) {
        val productModel = getProductModel(dbHelper)
        Log.e("ProductModel","$productModel ")
        ArrisLog.saveLog(
            TagUtil.shortFrom(this),
            "getOnBoardingDetails",
            "ProductModel $productModel "
        )
        val onBoardingDetails =
            ArrisApplication.getInstance().appConfigManager.findScreen(
                currentScreen,
                AppConfigType.ONBOARDING,
                productModel
            )
        onBoardingDetails?.let {
            view.uiChanges(onBoardingDetails)
        }
    }

    /**
     * Switches to the RAT URL, then runs the login 1000 ms later on a Handler bound to the calling
     * thread's Looper.
     */
    private fun doRATLogin() {
        NetworkUtil.dmkUrlInitializationRAT()
        Handler().postDelayed({
            ratLoginLogic()
        }, 1000)
    }

    /**
     * Reads the LCA email and password with empty defaults, and stops when the view is gone.
     */
    private fun ratLoginLogic() {
        val emailId: String = Hawk.get("KEY_LCA_EMAIL_ID", "")
        val password: String = Hawk.get("KEY_LCA_PASSWORD", "")
        val messgeBody: JSONObject = JSONObject()
        messgeBody.put("userName",emailId)
        messgeBody.put("password",password)
        if (view == null) return
        // Checks for internet first. With a connection, RAT login is tagged "RAT_LOGIN", the tag
        // showLoginResponse acts on; without one, the encryption error is shown.
        ArrisUtils.hasInternetConnection().subscribe(object : Action1<Boolean> {
            override fun call(hasInternet: Boolean) {
                LoggerUtil.loggerResponse("ratLoginLogic","hasInternet"+hasInternet.toString())
                if (hasInternet) {
                    model?.performRATLoginAWS(emailId, password, "RAT_LOGIN")
                } else {
                    handleEncryptionError("")
                }
            }
        });
    }

    /**
     * Same guard as getFirmware: no model or no LCA credentials means hide the progress and go
     * home.
     */
    fun getDeviceOperModeAll() {

        if (model != null && Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD")) {
            val emailId = Hawk.get<String>("KEY_LCA_EMAIL_ID")
            val password = Hawk.get<String>("KEY_LCA_PASSWORD")
            model.getDeviceOperationModeAll(emailId, password, UserDetailsUtils.retrieveToken(),"getDeviceOpermodeAll")
        } else {
            view.showProgress(false)
            navigateToHome()
        }

    }

    /**
     * Uses SELECTED_MODEM when stored. Otherwise it takes the router model name from the
     * network-map database, or "W31" when there is none or it is blank, and also makes that value
     * the selected router model.
     */
    private fun getProductModel(dbHelper: DBHelper): String {
        val productModel = if (Hawk.contains("SELECTED_MODEM")) {
            Hawk.get<String>("SELECTED_MODEM")
        } else {
            val routerInfoDB = NetworkMapDBOperations.getRouterName(dbHelper)
            var selectedDeviceDefault = "W31"
            if (routerInfoDB != null && !routerInfoDB.modelName.isNullOrEmpty()) {
                selectedDeviceDefault = routerInfoDB.modelName.toString()
            }
            ArrisUtils.setRouterSelectedModel(selectedDeviceDefault)
            selectedDeviceDefault
        }
        return productModel
    }

    fun showFactoryResetRequired() {
        view.showProgress(false)
        navigationListener.getForConfirmPassCode().loadFragment(FactoryResetRequiredFragmentGOB(),true)
    }

    /**
     * Migration path taken from decriptEncryptionKey. The current modem and router choice is saved
     * as the previous one before the device lists are read.
     */
    fun onOwnedDeviceListResponse(decryptedPassword:String){
        Hawk.put("PREVIOUS_SELECTED_DEVICE", Hawk.get("SELECTED_MODEM", ""))
        Hawk.put("PREVIOUS_ROUTER_SELECTED", Hawk.get("key_router_selectiontype", ""))

        var ownedDeviceList: List<OwnedDevicesDBModel> = view.getOwnedDeviceList()
        var multipleDeviceList: List<MultipleDeviceDBModel> = view.getMultiDeviceList()

        // With no multi-device entries: if the password-change alert was shown, it marks migration
        // sign-up and sets admin credentials with the decrypted password; otherwise it flags
        // GW_MIGRATION_PROCESS and goes home.
        if(multipleDeviceList.isEmpty()){
            if (ArrisApplication.isPuma6PasswordChangeAlertShown()){
                ArrisApplication.setPuma6MigrationSignup(true)
                setAdminCredentials( decryptedPassword)
            }else{
                Hawk.put("GW_MIGRATION_PROCESS",true)
                navigateToHome()
            }
        }else{
            //checking if any valid product is paired
            var isMeshPaired = false
            var isCableModemPaired = false
            var isGWPaired = false
            for (ownedDevice in ownedDeviceList) {
                for (multiDevice in multipleDeviceList) {
                    if (ownedDevice.serialNumber.equals(multiDevice.serial_number, true) && multiDevice.deviceModel != null) {
                        if (ArrisUtils.isMeshDevice(multiDevice.deviceModel!!) && multiDevice.ishnc == true) {
                            isMeshPaired = true
                        } else if (ArrisUtils.isCableModemDeviceModel(multiDevice.deviceModel!!)) {
                            isCableModemPaired = true
                        } else if (ArrisUtils.isGateWaySelected(multiDevice.deviceModel!!)) {
                            isGWPaired = true
                        }
                    }
                }
            }

            // No entry matched an owned device as mesh with ishnc true, modem or gateway, so this
            // takes the same split as an empty list. A match clears GW_MIGRATION_PROCESS and
            // updates the AWS password instead.
            if(!isCableModemPaired && !isGWPaired && !isMeshPaired) {
                if (ArrisApplication.isPuma6PasswordChangeAlertShown()){
                    ArrisApplication.setPuma6MigrationSignup(true)
                    setAdminCredentials( decryptedPassword)
                }else{
                    Hawk.put("GW_MIGRATION_PROCESS",true)
                    navigateToHome()
                }
            }else {
                if (Hawk.contains("GW_MIGRATION_PROCESS")){
                    Hawk.delete("GW_MIGRATION_PROCESS")
                }

                //trying to change password for existing devices
                val emailId = Hawk.get<String>("KEY_EMAIL_ID")
                val password = Hawk.get<String>("KEY_GENERATED_PASSWORD")
                updateAWSPassword(emailId, password, decryptedPassword)
            }
        }
    }

    /**
     * During migration sign-up, this clears that flag, marks GW_MIGRATION_PROCESS and goes home.
     * Otherwise it decrypts the stored password and updates the AWS password with
     * isPuma6FirstSignup true.
     */
    fun handleSetPasswordSuccess(){

        if(ArrisApplication.isPuma6MigrationSignup()){
            ArrisApplication.setPuma6MigrationSignup(false)
            Hawk.put("GW_MIGRATION_PROCESS",true)
            navigateToHome()
        }else{
            val password = Hawk.get("encryption_password", "")
            val encryptionKey = Hawk.get("encryption_key", "")
            LoggerUtil.loggerResponse("encryption_key", "***")
            // No empty-value check is made here, unlike the errorTypeThree retry; a null result
            // ends the flow without a further call.
            val decryptedPassword: String? = EncryptionUtils.decrypt(password, encryptionKey)

            decryptedPassword?.let {
                //trying to change password for existing devices
                val emailId = Hawk.get<String>("KEY_EMAIL_ID")
                val password = Hawk.get<String>("KEY_GENERATED_PASSWORD")
                updateAWSPassword(emailId, password,decryptedPassword, true)
            }
        }
    }

    /**
     * The caller chooses the error service and characteristic. Recovery is always errorTypeThree,
     * so a retry runs setAdminCredentials again during migration.
     */
    fun handleAdminFailureResponse(errorService: String, errorCharacteristic: String, errorType: String){
        view.showProgress(false)
        if (!mIsOnErrorScreen) {
            navigationListener.displayError(
                errorService,
                errorCharacteristic,
                ConfirmPasscodeErrorFragment(),
                "LCAErrors",
                "errorTypeThree",
                "",
                "",
                ""
            )
        } else {
            errorFromKeys(
                errorService,
                errorCharacteristic,
                "LCAErrors",
                "errorTypeThree"
            )
        }
    }

    /**
     * Next step after the account info. It needs both SSO values stored and non-empty to decrypt
     * with the SSOKey.
     */
    fun onPasswordDecryption(){
        val isSSOKeyPresent  = !Hawk.get<String>("SSOKey", "").isNullOrEmpty()
        val isSSOEncrptedPassPresent = !Hawk.get<String>("SSOEncryptedPassword", "").isNullOrEmpty()

        // Marks multi-device onboarding as in progress, and passes false so the SSOKey is used as
        // stored, not doubled.
        if(isSSOKeyPresent && isSSOEncrptedPassPresent){
            StateManagerConstants.MULTIPLE_DEVICE_ONBOARD_INPRGORESS = true
            val securedKey = Hawk.get<String>("SSOKey", "")
            decriptEncryptionKey(securedKey, false)
        }else{
            // Without SSO values during a Puma6 sign-up or migration, it sets admin credentials
            // with the generated password if the alert was shown. Otherwise it clears sign-up,
            // flags GW_MIGRATION_PROCESS, saves the email and generated password as LCA
            // credentials and goes home. Outside a migration it fetches the AWS user details.
            if(ArrisApplication.isPuma6MigrationSignup() || ArrisUtils.isPuma6MigrationInProcess()){
                if (ArrisApplication.isPuma6PasswordChangeAlertShown()){
                    ArrisApplication.setPuma6MigrationSignup(true)
                    setAdminCredentials(Hawk.get<String>("KEY_GENERATED_PASSWORD"))
                }else{
                    ArrisApplication.setPuma6MigrationSignup(false)
                    Hawk.put("GW_MIGRATION_PROCESS",true)
                    UserDetailsUtils.updateLCACredentials(Hawk.get<String>("KEY_EMAIL_ID",""),Hawk.get<String>("KEY_GENERATED_PASSWORD"))
                    navigateToHome()
                }
            }
            else
                getAwsUserDetails()
        }
    }
}
