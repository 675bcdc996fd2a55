package com.calbevel.sbc.mvp.presenter.authetication

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.android.cloudmodule.constants.ApiConstants
import com.android.cloudmodule.api.response.AwsErrorResponse
import com.android.cloudmodule.devices.MultiDeviceResponse
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.auth.CognitoError
import com.android.cloudmodule.model.NetworkDetails
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.enums.DeviceType
import com.android.dmkmodule.enums.RouterConnectStatus
import com.android.dmkmodule.models.obaModels.request.OBTurnOffOBARequestModel
import com.android.dmkmodule.models.obaModels.request.TurnOffOBA
import com.android.dmkmodule.models.request.UserDetail
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.utils.DMKConst
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.database.entity.UserInfoDB
import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.models.UserDetailModel
import com.calbevel.sbc.mvp.model.authetication.AuthModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.authetication.AuthView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.MultipleDeviceDBModel
import com.calbevel.sbc.ormlite.model.OwnedDevicesDBModel
import com.calbevel.sbc.ormlite.model.networkmap.BSSIDValuesForUser
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.activity.migration.MigrationActivity
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.authentication.GettingStartedFragment
import com.calbevel.sbc.ui.fragment.authentication.SignErrorFragment
import com.calbevel.sbc.ui.fragment.authentication.SplashErrorFragment
import com.calbevel.sbc.ui.fragment.productcategory.ProductCategoryFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.EncryptionUtils
import com.calbevel.sbc.utils.ErrorMessage
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.RendomPasswordGenerator
import com.calbevel.sbc.utils.SelectedRegisterFlow
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk
import javax.inject.Inject
import org.json.JSONObject
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

/**
 * Model callbacks arrive through the public handle*, show* and success methods. Most methods call
 * view directly, so they expect the view to be attached; only a few guard with a null check or
 * view?.
 */
class AuthPresenter : BasePresenter<AuthModel, AuthView>() {

  /**
   * Set by setPresenterOf. When true, UserNotFoundException opens the sign-in screen instead of
   * registration, and the InvalidParameterException message is not shown.
   */
  private var mIsFromSplash: Boolean = false

  /**
   * Filled only by assignFetchedValues. handleErrorRetry reads recoveryActionOne and
   * buttonOneAction from it, and errorFromKeys takes its image.
   */
  private var mGenericError: GenericErrorCharactersticModel? = null
  /**
   * The error fields below are copied from the error fragment's bundle in assignFetchedValues.
   * errorFromKeys overwrites mErrorCode, mErrorType and mErrorRecovery when it redraws the screen
   * in place.
   */
  private var mErrorService: String? = null
  /**
   * Compared against "0015-1805" and "0015-1805_migrated_data" when the help page is chosen.
   */
  private var mErrorCode = ""
  private var mErrorType: String? = null
  private var mErrorRecovery: String? = null
  private var mCustomMessage: String? = null
  /**
   * The request_data value. It is only tested for emptiness, and only the errorTypeEleven retry
   * needs it to be non-empty.
   */
  private var mRequest: String? = null
  /**
   * When true, each error path calls errorFromKeys to update the error screen already shown
   * instead of opening another SplashErrorFragment. ResourceNotFoundException and the GOBA branch
   * of doOnBoarding ignore this flag.
   */
  private var mIsOnError = false
  /**
   * Key of the most recently loaded troubleshoot steps. It is overwritten only when a new model
   * has steps with a key, so an error without steps reuses the previous key.
   */
  private var verificationSteps: String = ""
  /**
   * Cleared whenever an error model with troubleshoot steps is loaded. This class never adds
   * entries to it.
   */
  var listTrouobleShootDescription: MutableList<String> = mutableListOf()
  /**
   * Filled by getBSSID. isOBCompleteCached drops its last two characters before comparing, so
   * "aa:bb:cc:dd:ee:ff" is matched as the prefix "aa:bb:cc:dd:ee:".
   */
  private var bssid: String = ""
  private var helpUrl: String = ""
  /**
   * Starts false. onExistingDeviceList reads it to choose doMAXLCALogin over launchHomeScreen when
   * no owned device type was found onboarded.
   */
  private var isEncryptionKeyApiCalled: Boolean = false
  private var mIsSoftErrorHandline = false
  /**
   * The three flags are set to true by multiDeviceListDetails for each matched owned device of
   * that kind, and onExistingDeviceList reads them. Nothing resets them, so they stay true for the
   * life of this presenter.
   */
  private var isCMOnBoarded: Boolean = false
  private var isGatewayOnBoarded: Boolean = false
  private var isMeshOnBoarded: Boolean = false

  /**
   * Filled by the injection in onCreate. Reading it before onCreate runs throws
   * UninitializedPropertyAccessException.
   */
  @Inject
  lateinit var errorMessage: ErrorMessage

  /**
   * Call this before starting the flow, because the AWS error handling branches on the value.
   */
  fun setPresenterOf(mIsFromSplash: Boolean) {
    this.mIsFromSplash = mIsFromSplash
  }

  /**
   * Runs the base error handling first, then clears the inputs and hides progress, so a failed
   * attempt leaves empty fields and no spinner.
   */
  override fun showError(errorMessage: String) {
    super.showError(errorMessage)
    view.clearInputs()
    view.showProgress(false)
  }

  override fun showError(errorMessage: Int) {
    super.showError(errorMessage)
    view.clearInputs()
    view.showProgress(false)
  }

  /**
   * The application component must exist before this presenter is created; otherwise the !! throws
   * and the injected errorMessage stays uninitialised.
   */
  override fun onCreate() {
    super.onCreate()
    ArrisApplication.sAppComponent!!.inject(this)
  }

  private fun showSuccessMigrationScreen() {
    navigationListener.forAuth.showSuccessDataMigrationScreen()
  }

  /**
   * Hides progress before switching, so the sign-in screen never opens with a spinner still
   * showing.
   */
  fun showAuth() {
    view.showProgress(false)
    navigationListener.forAuth.showAuth()
  }

  private fun showWelcomeScreen() {
    view.showProgress(false)
    navigationListener.forAuth.showWelcomeScreen()
  }


  /**
   * Start-up entry point, also called again by several retries and failed migrations. Missing
   * credentials lead to the welcome screen, a failed permission check leads to the permission
   * screen, no network leads to the offline data path, and otherwise the model is asked for a
   * session when LCA credentials are known.
   */
  fun getAwsSession(){

    if (view==null){
      return
    }

    val connected: Boolean = view.isNetworkAvailable()
    Log.d("CheckInternet", "CheckInternet" + connected.not())
    var email = ""
    var password = ""
    // Hawk.get with a default is used only after contains, so an absent key leaves the empty
    // string. Either value empty makes the check below treat this as a new user.
    if (Hawk.contains("KEY_EMAIL_ID")) {
      email = Hawk.get("KEY_EMAIL_ID", "")
    }
    if (Hawk.contains("KEY_GENERATED_PASSWORD")) {
      password = Hawk.get("KEY_GENERATED_PASSWORD", "")
    }


    if (email.isEmpty() || password.isEmpty()){
      // -1 clears any registration flow picked earlier, before the welcome screen opens.
      Const.selRegisterationFlow = -1
      view.showProgress( false)
      showWelcomeScreen()
      return
    }

    if (view.permissionCheck()) {
      if (!view.isNetworkAvailable()){
        view.showProgress( false)
        // A missing VERSION_CODE reads as 0, so it takes the delayed branch just like any value
        // other than 59. The delayed branch writes 59, so later offline starts read the offline
        // data at once.
        val versionCode: Int? = Hawk.get("VERSION_CODE", 0)
        if (versionCode != 59) {
          // first offline start after an update waits before reading the offline data
          Handler().postDelayed({
            Hawk.put("VERSION_CODE", 59)
            offlineDBDetils(email, password)
          } , 10000)
        } else {
          offlineDBDetils(email, password)
        }
        return

      }
      // A stored true SIGN_UP_ACTION requests the session straight away and skips the LCA
      // credential checks below.
      if (Hawk.contains("SIGN_UP_ACTION")) {
        if (Hawk.get("SIGN_UP_ACTION", false)) {
          model?.getAwsSession(email, password)
          return
        }
      }

      // Copies the LCA password into SPLASH_LCA_PASSWORD whenever both LCA keys exist, so the
      // check below then passes. Migration can also set SPLASH_LCA_PASSWORD directly.
      if(Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD")){
        Hawk.put("SPLASH_LCA_PASSWORD", Hawk.get("KEY_LCA_PASSWORD", ""))
      }

      // Without a stored LCA e-mail and splash password there is no router login to resume, so the
      // user is sent to the sign-in screen even though AWS credentials exist.
      if(Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("SPLASH_LCA_PASSWORD")){
        model?.getAwsSession(email, password)
      } else{
        disMissProgressDialog()
        navigationListener.forAuth.showAuth()
      }

    } else {
      showPermissionScreen()
    }

  }

  /**
   * An invalid e-mail only clears the inputs, with no error screen and no model call.
   */
  fun signIn(email: String) {
    if (ArrisUtils.isValidEmail(email)) {

      // A new random password is generated whenever no non-empty password is stored for this
      // email.
      val generatedPassword: String =
          if (Hawk.contains("KEY_GENERATED_PASSWORD")
              && Hawk.contains("KEY_EMAIL_ID")
          ) {
            // Example: the stored pair is a@x with password P. Signing in as a@x reuses P, signing
            // in as b@x gets a fresh random password, and an empty stored password also gets a
            // fresh one.
            if (Hawk.get<String>("KEY_EMAIL_ID") == email) {
              if (Hawk.get("KEY_GENERATED_PASSWORD", "").length > 0) Hawk.get("KEY_GENERATED_PASSWORD")
              else {
                RendomPasswordGenerator.generatePassword()
              }
            } else {
              RendomPasswordGenerator.generatePassword()
            }
          } else {
            RendomPasswordGenerator.generatePassword()
          }
      // Written before the network check, so the errorTypeThree retry in handleErrorRetry can read
      // the e-mail back and call signIn again.
      Hawk.put("KEY_EMAIL_ID", email)
      cacheAuthCredential(email, generatedPassword)
      LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "signInEmail-$email")
      Hawk.put("SIGN_IN_NEW_USER", email)

      //  auth user
      val authUserModel = UserDetailModel()
      authUserModel.email = email
      authUserModel.generatedPassword = generatedPassword

      // Progress is hidden here and shown again just before the model call, so the offline branch
      // ends with no spinner.
      view?.showProgress(false)

      if (view==null){
        return
      }
      // The request string is handed over as request_data. errorTypeThree makes the retry call
      // signIn with the stored e-mail.
      if (!view.isNetworkAvailable()){
        handleInternetConnectionCheck(authUserModel.toString(), "errorTypeThree")
        return

      }

      // Progress is shown only once the request is actually sent. The outcome comes back through
      // the model's callbacks, such as handleAWSErrors.
      mIsSoftErrorHandline=false
      view.showProgress( true)
      model?.signIn(authUserModel)
    } else {
      LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "signInInvalid Email-$email")
      view.clearInputs()
    }
  }

  /**
   * Selects the network endpoints with this fixed argument before the model call. The empty third
   * argument is passed unchanged to the model. The e-mail is read without a default, so this
   * expects a signed-in account.
   */
  fun getEncryptionKey() {
    NetworkUtil.dmkUrlInitialization("50022")
    if (model!=null) {
      val email: String = Hawk.get("KEY_EMAIL_ID")
      val password: String = Hawk.get("KEY_GENERATED_PASSWORD", "")
      model.getEncryptionKey(email, password, "")
    }
  }

  /**
   * The device type has to be MAX and the LCA endpoints set up before the login request. The
   * outcome comes back through handleLCAResponse.
   */
  fun doMAXLCALogin() {
    LoggerUtil.loggerCustomResponse("doMAXLCALogin1", "")
    DMKBaseLayer.setDeviceType(DeviceType.MAX)
    // Empty defaults mean a missing LCA credential is sent as an empty string rather than stopping
    // the login.
    NetworkUtil.dmkUrlInitializationLCA()
    val email = Hawk.get("KEY_LCA_EMAIL_ID","") as String
    val password = Hawk.get("KEY_LCA_PASSWORD","") as String
    model?.doLoginToLCA(email, password)
  }

  /**
   * Sets up the RAT endpoints, then starts the login one second later on the handler of the
   * calling thread.
   */
  fun doRATLogin() {
    LoggerUtil.loggerCustomResponse("ratLoginLogic", "")
    NetworkUtil.dmkUrlInitializationRAT()
    Handler().postDelayed({
      ratLoginLogic()
    }, 1000)
  }

  /**
   * The user name and password are packed into JSON so the error screen receives them as
   * request_data. An online check then decides between the network login and the offline data.
   */
  private fun ratLoginLogic() {
    val userName = Hawk.get("KEY_LCA_EMAIL_ID","") as String
    val password = Hawk.get("KEY_LCA_PASSWORD", "") as String
    LoggerUtil.loggerCustomResponse("ratLoginLogic1", "")
    val jsonObj = JSONObject()
    jsonObj.put("userName", userName)
    jsonObj.put("password", password)
    // This return comes after the JSON is built, so a detached view drops the attempt without
    // showing anything.
    if (view == null) return
    ArrisUtils.hasInternetConnection().subscribe { hasInternet ->

      LoggerUtil.loggerResponse("updateAppConfigFiles", "hasInternet$hasInternet")
      if (hasInternet) {
        LoggerUtil.loggerCustomResponse("ratLoginLogic2", "")
        // The "RAT_LOGIN" tag is the api type that showLoginResponse switches on when the result
        // arrives.
        model?.performRATLoginAWS(userName, password, "RAT_LOGIN")
      } else {
        disMissProgressDialog()
        val offlineData = view.offlineDBDCheck()
        if (offlineData.isNullOrEmpty()) {
          // The sign-up screen gets "0002-1008" and every other or missing screen type gets
          // "0002-1002", both under service "1000-2200". The retry type errorTypeOne makes
          // handleErrorRetry call doRATLogin again.
          val error = if (Hawk.get<String>("SCREEN_TYPE").equals("SIGN_UP_SCREEN", ignoreCase = true)) {
            "0002-1008"
          } else {
            "0002-1002"
          }
          if (!mIsOnError) navigationListener.displayError(
              "1000-2200",
              error,
              SplashErrorFragment() as DaggerFragment,
              "RATErrors",
              "errorTypeOne",
              "",
              jsonObj.toString(),
              ""
          ) else errorFromKeys(
              "1000-2200",
              error,
              "RATErrors",
              "errorTypeOne"
          )
        } else {
          // With offline data stored, a RAT login that cannot reach the network still opens home.
          navigateToHome()
        }

      }
    }

  }

  /**
   * Called after a successful LCA login. It stores the token under LCA_KEY_TOKEN and caches the
   * LCA pair as the current credentials before asking for the device's capabilities.
   */
  private fun fetchLCAToken(token: String) {
    view?.updateSSIDToHawk()
    view?.showProgress(false)
    Hawk.put("LCA_KEY_TOKEN", token)
    cacheAuthCredential(Hawk.get<String>("KEY_LCA_EMAIL_ID"), Hawk.get<String>("KEY_LCA_PASSWORD"))
    getCapability()
  }


  /**
   * Does nothing when the view is detached, so a late callback cannot navigate.
   */
  internal fun navigateToHome() {
    LoggerUtil.loggerResponse("navigateToHome","")
    if (view != null) {
      view.showProgress(false)
      view.homeScreenNavigation()
    }
  }

  /**
   * Loads no files itself. Online it opens the getting-started tutorial. Offline it opens home
   * when offline data exists, and otherwise shows the no-internet error with errorTypeOne, which
   * restarts getAwsSession on retry.
   */
  fun updateAppConfigFiles() {

    ArrisUtils.hasInternetConnection().subscribe { hasInternet ->
      LoggerUtil.loggerResponse("updateAppConfigFiles", "hasInternet$hasInternet")
      if (hasInternet) {
        navigateToTutorialScreen()
      } else {
        disMissProgressDialog()
        val offlineData = view.offlineDBDCheck()

        if (offlineData.isNullOrEmpty()) {
          handleInternetConnectionCheck("", "errorTypeOne")
        } else {
          navigateToHome()
        }

      }
    }
  }

  private fun navigateToTutorialScreen() {
    val gettingStartedFragment = GettingStartedFragment()
    navigationListener.forAuth.loadFragment(gettingStartedFragment as DaggerFragment, false)
  }

  fun showMessage(message: String) {
    view.showMessage(message)
  }

  /**
   * Error cases for AWS Login
   */

  fun handleAWSErrors(
    awsError: AwsErrorResponse?,
    requestValues: String, errorType: String
  ) {

    // The network check comes before the error type is read. Every AWS error that happens while
    // offline becomes the no-internet error, with the caller's errorType kept as its recovery
    // type.
    if (view==null){
      return
    }
    if (!view.isNetworkAvailable()){
      disMissProgressDialog()
      handleInternetConnectionCheck(requestValues, errorType)
      return

    }

    /*AWS Fail Error Log*/
    if (awsError != null) {
      awsError.errorType?.let { LoggerUtil.loggerErrorResponse("AWS_SIGN_IN", it) }
    }

    // Error types with no branch here leave the screen as it is, progress indicator included.
    when (awsError?.errorType) {

      // Handled like a lost connection. updateErrorInScreen decides, from SCREEN_TYPE, whether to
      // fall back to local login or show the no-internet error.
      CognitoError.NetworkOnMainThreadException.errorType ->{

        updateErrorInScreen()
      }
      /* show register screen here from splash. */
      CognitoError.UserNotFoundException.errorType -> {
        disMissProgressDialog()
        if (mIsFromSplash)
          navigationListener.forAuth.showAuth()
        else
          navigationListener.forAuth.showRegistration()
      }

      /* show confirmation with sign up flag */
      CognitoError.UserNotConfirmedException.errorType -> {
        disMissProgressDialog()
        if (Hawk.get<String>("SCREEN_TYPE").equals("SIGN_UP_SCREEN", true)) {
          navigationListener.forAuth.showConfirmPasscode(3)
        } else {
          navigationListener.forAuth.showConfirmPasscode(1)
        }

      }

      // A rejected password is handled as a request for a passcode, in mode 2.
      CognitoError.NotAuthorizedException.errorType -> {
        handleConfirmPassCode()
      }
      // Only the sign-up screen is told the account exists. On any other screen this error just
      // hides progress.
      CognitoError.UsernameExistsException.errorType -> {
        disMissProgressDialog()
        if (Hawk.get<String>("SCREEN_TYPE").equals("SIGN_UP_SCREEN", true)) {
          view.userExistException()
        }
      }
      // Both throttling errors map to "0000-1016" under service "1000-2200". awsError is non-null
      // here because its type matched this branch.
      CognitoError.TooManyFailedAttemptsException.errorType, CognitoError.LimitExceededException.errorType -> {
        disMissProgressDialog()

        if (!mIsOnError) navigationListener.displayError(
            "1000-2200", "0000-1016",
            SplashErrorFragment() as DaggerFragment,
            "AwsError",
            errorType, awsError!!.errorMessage,
            requestValues, ""
        ) else errorFromKeys(
            "1000-2200",
            "0000-1016",
            "AwsError",
            errorType
        )
      }

      // The literal "AwsError" becomes the error type and the caller's errorType becomes the
      // recovery type, which is the order handleGeneralError expects.
      CognitoError.GeneralError.errorType -> {
        disMissProgressDialog()

        handleGeneralError(
            "AwsError",
            errorType, requestValues
        )

      }
      // The AWS message is shown only outside the splash flow. On the splash screen this error
      // just hides progress.
      CognitoError.InvalidParameterException.errorType -> {
        disMissProgressDialog()

        if (!mIsFromSplash)
          view.displayError(awsError!!.errorMessage)
      }
      // Uses "0015-1805_migrated_data" only when IS_FORGOT_PASSWORD_FLOW is stored and true, and
      // "0015-1805" otherwise. getMigratedData resets that flag to false, so after a migration the
      // plain code is shown.
      CognitoError.UnencryptedAWSPassword.errorType -> {
        disMissProgressDialog()
        val serviceId = if(Hawk.contains(Const.IS_FORGOT_PASSWORD_FLOW)) {if(Hawk.get<Boolean>(Const.IS_FORGOT_PASSWORD_FLOW)) "0015-1805_migrated_data" else "0015-1805" } else "0015-1805"
        if (!mIsOnError) navigationListener.displayError(
            "1000-2200", serviceId,
            SplashErrorFragment() as DaggerFragment,
            "AwsError",
            errorType, awsError!!.errorMessage,
            requestValues, ""
        ) else errorFromKeys("1000-2200",serviceId,
            "AwsError",
            errorType
        )
      }

      CognitoError.CognitoInternalErrorException.errorType ->{
        updateErrorInScreen()
      }

      CognitoError.UserLambdaValidationException.errorType ->{

        disMissProgressDialog()
      }

      // This branch always opens a new error fragment, even while mIsOnError is set.
      CognitoError.ResourceNotFoundException.errorType ->{
        disMissProgressDialog()

        navigationListener.displayError(
            "1000-2200", "0008-1017",
            SplashErrorFragment() as DaggerFragment,
            "AwsError",
            errorType, awsError!!.errorMessage,
            requestValues, ""
        )
      }
    }
  }

  /**
   * A missing SCREEN_TYPE returns without hiding progress or showing anything. Screen types other
   * than the three handled below are also ignored.
   */
  private fun updateErrorInScreen(){

    val sType = Hawk.get<String>("SCREEN_TYPE") ?: return
    when (sType) {
      "SPLASH_SCREEN" -> {
        // On the splash screen, stored offline data lets start-up go on without the cloud.
        // Gateways run the gateway LCA login, cable modems go home, and any other device runs the
        // MAX LCA login.
        val offlineData = (view as AuthView).offlineDBDCheck()
        if (offlineData.isNullOrEmpty()){
          disMissProgressDialog()

          handleInternetConnectionCheck("","errorTypeOne")
        }else{
          if(ArrisUtils.isGateWay()){
            doGatewayLCALogin()
          }else if(ArrisUtils.isCableModem()) {
            disMissProgressDialog()
            navigateToHome()
          }else{
            doMAXLCALogin()
          }
        }

      }
      "SIGN_UP_SCREEN" -> {
        disMissProgressDialog()
        // errorTypeFour makes the retry repeat registration and errorTypeThree makes it repeat
        // sign-in, each with the values stored in Hawk.
        handleInternetConnectionCheck("","errorTypeFour")
      }
      "SIGN_IN_SCREEN" -> {
        disMissProgressDialog()
        handleInternetConnectionCheck("","errorTypeThree")
      }
    }
  }

  /**
   * Tolerates a detached view, which is why error paths call this instead of view.showProgress.
   */
  private fun disMissProgressDialog() {
    view?.showProgress( false)
  }

  /**
   * The sign-up screen gets "0003-1009" and any other screen "0003-1003". The arguments become the
   * error type and recovery type that handleErrorRetry dispatches on.
   */
  fun handleGeneralError(errorType: String, recoveryType: String, requestValues: String) {
    disMissProgressDialog()
    val errorCode =  if (Hawk.get<String>("SCREEN_TYPE").equals("SIGN_UP_SCREEN", ignoreCase = true)) {
      "0003-1009"
    } else {
      "0003-1003"
    }

    if (!mIsOnError) navigationListener.displayError(
        "1000-2200", errorCode,
        SplashErrorFragment() as DaggerFragment,
        errorType,
        recoveryType, "",
        requestValues, ""
    ) else errorFromKeys("1000-2200",errorCode, errorType, recoveryType)
  }

  /**
   * Mode 2 is the same passcode mode that the NotAuthorizedException branch uses.
   */
  private fun handleConfirmPassCode() {
    disMissProgressDialog()
    mIsSoftErrorHandline=false
    navigationListener.forAuth.showConfirmPasscode(2)
  }

  /**
   * Only the sign-in screen reports this as an error. Any other or missing SCREEN_TYPE falls back
   * to RAT login. The SIGN_CONFIRM type is picked up by the last branch of handleErrorRetry and
   * leads to the passcode screen.
   */
  fun handleEncryptionError(
    encryptionError: String
  ) {
    val sType = Hawk.get<String>("SCREEN_TYPE")
    if (sType != "SIGN_IN_SCREEN"){
      doRATLogin()
      return
    }
    disMissProgressDialog()
    navigationListener.displayError(
        "0000-2100", "0001-2100",
        SignErrorFragment() as DaggerFragment,
        "SIGN_CONFIRM",
        "SameSSIDNotConnected", "Device is not connected to Same SSID",
        "", ""
    )
  }

  /**
   * Auth Functional Impl
   */

  fun performRegistration(
    email: String,
    firstName: String,
    lastName: String
  ) {

    // Invalid input returns with no message. The caller's progress state is left as it was.
    if (!validationCheck(email, firstName, lastName))
      return

    // A migration sign-up reuses the migrated LCA password when it is non-empty and
    // isPuma6LCAPasswordWeak rejects it. An empty or weak password is replaced by a random one.
    val generatedPassword: String = if (ArrisApplication.isPuma6MigrationSignup() && ArrisApplication.getMigrationPuma6LCAPassword().isNotEmpty() && !ArrisUtils.isPuma6LCAPasswordWeak(ArrisApplication.getMigrationPuma6LCAPassword())) {
      ArrisApplication.getMigrationPuma6LCAPassword()
    } else {
      RendomPasswordGenerator.generatePassword()
    }

    // The credentials are cached before the network check, so a retry through errorTypeFour starts
    // from the same values.
    cacheAuthCredential(email, generatedPassword)
    view.showProgress( true)

    val authUserModel = UserDetailModel()
    authUserModel.email = email
    authUserModel.firstName = firstName
    authUserModel.lastName = lastName
    authUserModel.generatedPassword = generatedPassword

    if (view==null){
      return
    }
    if (!view.isNetworkAvailable()){
      // The user model's string form becomes request_data for the error screen.
      handleInternetConnectionCheck(authUserModel.toString(), "errorTypeFour")
      return

    }

    model?.registerUser(authUserModel)

  }

  /**
   * Mode 3 is the same mode the sign-up path uses for unconfirmed accounts.
   */
  fun showConfirmPasscode() {
    view.showProgress(false)
    navigationListener.forAuth.showConfirmPasscode(3)
  }

  /**
   * Returns false on any empty field or an invalid e-mail. Only the e-mail format is checked;
   * names are only checked for being non-empty.
   */
  private fun validationCheck(emailId: String, firstName: String, lastName: String): Boolean {
    // valid name
    if (emailId.isEmpty() || firstName.isEmpty() || lastName.isEmpty())
      return false

    // valid email

    if (!ArrisUtils.isValidEmail(emailId))
      return false

    return true
  }

  /**
   * Only "RAT_LOGIN" is handled. Any other api type just hides progress.
   */
  override fun showLoginResponse(loginResponse: Any?, apiType: String) {
    LoggerUtil.loggerCustomResponse("RAT Logger", apiType)
    view.showProgress(false)
    when (apiType) {

      "RAT_LOGIN" -> {

        // The G34/G36 check comes first, so for those devices the BLE shutdown and capability
        // request are skipped and the flow goes to updateAppConfigFiles.
        if(ArrisUtils.isSelectedDeviceG34G36()){
          this.view?.showProgress( false)
          updateAppConfigFiles()
          return
        }

        if (loginResponse != null) {
          val login = loginResponse as LoginResponse
          // Either status set to "1" sends one request that asks the device to turn off both BLE
          // and onboarding Wi-Fi. It is sent only when LCA credentials and a login token exist.
          if (login.bleStatus == "1" || login.obStatus == "1") {

            // turn off BLE and onboarding Wi-Fi on the device
            val offBLEWIFI = OBTurnOffOBARequestModel()
            offBLEWIFI.opertype = DMKConst.TAG_MODIFY
            val turnOffOba = TurnOffOBA()
            turnOffOba.offBLE = "1"
            turnOffOba.offWIFI = "1"
            offBLEWIFI.turnoffOBA = turnOffOba
            if (Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD") && login.mToken != null) {

              LoggerUtil.loggerCustomResponse("RAT Logger", "turnOfBLE")
              val lcaEmail: String = Hawk.get("KEY_LCA_EMAIL_ID")
              val lcaPassword: String = Hawk.get("KEY_LCA_PASSWORD")
              // Uses the token from UserDetailsUtils, whereas handleLCAResponse passes the token
              // from the login response.
              model.turnOfBLE(lcaEmail, lcaPassword, UserDetailsUtils.retrieveToken(), offBLEWIFI)
            }

          }

        }
        // The capability request is made whether or not the turn-off request was sent.
        // getCapability falls back to handleRATError when the LCA credentials are missing.
        if (model != null) {
          LoggerUtil.loggerCustomResponse("RAT Logger", "getCapability")
          getCapability()
        }
      }

    }
  }

  /**
   * The errorType argument becomes the recovery type of the error. For example, signIn offline
   * passes errorTypeThree, and retrying that error calls signIn again with the stored e-mail.
   */
  private fun handleInternetConnectionCheck(request: String, errorType: String) {

    disMissProgressDialog()
    LoggerUtil.loggerErrorResponse("Error ","No internet")
    // The sign-up screen gets "0002-1008" and every other or missing screen type gets "0002-1002".
    val errorCode =  if (Hawk.get<String>("SCREEN_TYPE").equals("SIGN_UP_SCREEN", ignoreCase = true)) {
      "0002-1008"
    } else {
      "0002-1002"
    }
    if (!mIsOnError) navigationListener.displayError(
        "1000-2200",
        errorCode,
        SplashErrorFragment() as DaggerFragment,
        "AwsError",
        errorType, "",
        request, ""
    ) else errorFromKeys(
        "1000-2200",
        errorCode,
        "AwsError",
        errorType
    )
  }


  /**
   * Reads the error details handed over to the error fragment and shows them.
   */

  fun assignFetchedValues(bundle: Bundle) {
    mErrorService = bundle.getString("error_service")
    // getString returns null for a missing key, and toString turns that null into the text "null",
    // so a bundle without error_code gives mErrorCode "null".
    mErrorCode = bundle.getString("error_code").toString()
    mErrorType = bundle.getString("key_error_type")
    mErrorRecovery = bundle.getString("key_error_recovery")
    mCustomMessage = bundle.getString("custom_message")
    mRequest = bundle.getString("request_data")

    var title = ""
    var description = ""
    var image = ""
    var listDescription: List<String> = emptyList()

    // mGenericError is replaced only when a service is given. Without error_service the model from
    // the previous error stays, and so does the screen built from it.
    if (mErrorService != null) {
      mGenericError =
          StateManagerConstants.genericErrorServiceModel?.getRespectiveMode(mErrorService!!, mErrorCode)
    }
    if (mGenericError != null) {
      // Each button is made visible only when its label is non-empty. A null label becomes "" and
      // stays hidden.
      val buttonOne = if (mGenericError!!.buttonOne != null) mGenericError!!.buttonOne!! else ""
      val buttonTwo = if (mGenericError!!.buttonTwo != null) mGenericError!!.buttonTwo!! else ""

      view.handleButtonVisible(
          buttonOne,
          !TextUtils.isEmpty(buttonOne),
          buttonTwo,
          !TextUtils.isEmpty(buttonTwo)
      )

      // Called on the model before its title, description and lists are read below, so the values
      // shown are those present after this call.
      ArrisUtils.populateErrorModelWithAppConfigData(mGenericError, mErrorCode)
      title = if (mGenericError?.title != null) mGenericError?.title!! else ""
      description = if (mGenericError?.description != null) mGenericError?.description!! else ""
      if (mGenericError?.detailDescription?.listDescriptions != null) {
        listDescription = mGenericError!!.detailDescription!!.listDescriptions!!
      }

      var troubleshootSteps: TroubleshootSteps? = mGenericError?.troubleshootsteps
      // Only a model with troubleshoot steps clears the description list and replaces
      // verificationSteps. Otherwise the previous steps key is passed to the view.
      if (mGenericError?.troubleshootsteps != null) {
        listTrouobleShootDescription.clear()
        troubleshootSteps = mGenericError?.troubleshootsteps
        if (troubleshootSteps?.key != null) {
          verificationSteps = troubleshootSteps.key!!
        }
      }

      if (mGenericError != null) {
        val helpUrlModel = mGenericError?.helpUrl
        helpUrl = if (helpUrlModel != null) {
          // For code 0015-1805 with no stored router selection type, or its migrated variant, and
          // a category other than BOBA, a fixed help page replaces the configured one.
          if (((mErrorCode == "0015-1805" && !Hawk.contains("key_router_selectiontype")) || mErrorCode == "0015-1805_migrated_data")
              && ArrisUtils.getSelectedRouterCategory() != "BOBA") {
            "ConnectingtoyourDeviceafterUpdateFailedWoba.html"
          } else {
            helpUrlModel.helpUrl
          }

        } else {
          ""
        }
      } else {
        helpUrl = ""
      }

      // Everything missing from the model reaches errorDetail as an empty string or list, never
      // null. With no model at all, errorDetail is not called.
      image = if (mGenericError?.image != null) mGenericError?.image!! else ""

      (view as AuthView).errorDetail(
          title, listDescription, description,
          mErrorCode, verificationSteps,
          troubleshootSteps, helpUrl, image
      )
    }

  }

  /**
   * The error fragment sets this when it is already on screen, which makes later errors update it
   * through errorFromKeys.
   */
  fun isAlreadyOnError(mIsOnError: Boolean) {
    this.mIsOnError = mIsOnError
  }


  /**
   * Runs the recovery action of the error that is currently shown.
   */
  fun handleErrorRetry(activity: FragmentActivity?) {

    // Dispatches first on mErrorType, then on mErrorRecovery. A null type, or a null recovery
    // inside the first three families, returns without doing anything.
    if (mErrorType == null) {
      return
    }
    if (mErrorType == "AwsError") {
      if (mGenericError?.recoveryActionOne != null) {
        // Recovery actions run only when the loaded error model defines recoveryActionOne.
        // Otherwise buttonOneAction decides below.
        when (mErrorRecovery ?: return) {
          "errorTypeFour" -> {
            // Registration is retried from the stored e-mail and names. An empty value makes
            // validationCheck reject it, so performRegistration returns early.
            val email = if (Hawk.contains("KEY_EMAIL_ID")) Hawk.get("KEY_EMAIL_ID", "") else ""
            val first_name = if (Hawk.contains("AUTH_NAME")) Hawk.get("AUTH_NAME", "") else ""
            val last_name = if (Hawk.contains("AUTH_FAMILY_NAME")) Hawk.get("AUTH_FAMILY_NAME", "") else ""
            view.showProgress( true)
            performRegistration(email, first_name, last_name)
          }

          "errorTypeThree" -> {
            // Sign-in is retried only when an e-mail is stored. Without one, nothing happens.
            if (Hawk.contains("KEY_EMAIL_ID")) {
              view.showProgress( true)
              signIn(Hawk.get("KEY_EMAIL_ID",""))
            }
          }
          "errorTypeThirteen" -> {
            activity?.supportFragmentManager?.popBackStack()
          }
          "errorTypeFourteen" -> {
            activity?.supportFragmentManager?.popBackStack()
          }
          "errorTypeTwelve" -> {
            // Opens product selection through the migration listener when hosted by
            // MigrationActivity, and through the auth listener otherwise.
            if(activity is MigrationActivity){
              navigationListener.migrationNavigationListener.loadFragment(ProductCategoryFragment() as DaggerFragment, false)
            }else {
              navigationListener.forAuth.loadFragment(ProductCategoryFragment() as DaggerFragment, false)
            }
          }
          "errorTypeOne", "errorTypeTwo" -> {

            // Both recovery types restart the whole start-up sequence in getAwsSession.
            view.showProgress( true)
            getAwsSession()
          }
          "errorTypeEleven" -> {
            // Retries the AWS password update only when request data came with the error. It uses
            // decryptedPassword, which isAWSPasswordUpdateNeeded stores.
            if (!TextUtils.isEmpty(mRequest)){
              val ownedDeviceList = (view as AuthView).getOwnedDeviceList()
              val multiDeviceList = (view as AuthView).getMultiDeviceList()
              view.showProgress(true)
              model.updateAwsPassword(Hawk.get("KEY_EMAIL_ID"), Hawk.get("KEY_GENERATED_PASSWORD"), Hawk.get("decryptedPassword"), ownedDeviceList, multiDeviceList)
            }
          }
        }
      } else {
        // Without recovery actions, only a buttonOneAction of "go_to_login" does something: it
        // opens the auth screen.
        val data = mGenericError?.buttonOneAction
        if (data!=null){
          if (data == "go_to_login"){
            navigationListener.showAuth()
          }
        }

      }
    } /*LCA Errors*/ else if (mErrorType == "LCAErrors") {
      if (mGenericError?.recoveryActionOne != null) {
        when (mErrorRecovery ?: return) {
          "errorTypeThree" -> {
            // Retries setting the admin credentials, which is the recovery type set by
            // setAdminCredentials and handleAdminFailureResponse.
            view.showProgress(true)
            setAdminCredentials()
          }
          "errorTypeOne" -> {
            view.showProgress(true)
            // A stored router category decides: GOBA retries the gateway login, MODEM goes home,
            // and anything else retries the MAX login. Without a category, the device class picks
            // gateway or MAX.
            if (Hawk.contains("key_router_selectiontype")) {
              when (ArrisUtils.getSelectedRouterCategory()) {
                "GOBA" -> {
                  doGatewayLCALogin()
                }
                "MODEM" -> {
                  navigateToHome()
                }
                else -> {
                  doMAXLCALogin()
                }
              }
            } else {
              if (ArrisUtils.isGateWay()) {
                doGatewayLCALogin()
              } else {
                doMAXLCALogin()
              }
            }


          }
          "errorTypeTwo" -> {
            view.showProgress( true)
            // Retries the encryption key request, which answers through
            // handleEncryptionKeyResponse or handleEncryptionError.
            getEncryptionKey()
          }
        }
      }
    } /*RAT Errors*/ else if (mErrorType == "RATErrors") {
      if (mGenericError?.recoveryActionOne != null) {
        when (mErrorRecovery ?: return) {
          "errorTypeOne" -> {
            view.showProgress(true)
            doRATLogin()

          }

          "errorTypeTwo" -> {
            view.showProgress(true)
            if (ArrisUtils.isGateWay()) {
              doGatewayLCALogin()
            } else {
              doMAXLCALogin()
            }

          }
        }
      }

      //SoftError Condition
    } else {
      // Every other error type ends here whether or not recoveryActionOne is set. SIGN_CONFIRM
      // leads to the passcode screen and everything else to sign-in.
      disMissProgressDialog()
      if (mErrorType == "SIGN_CONFIRM"){
        mIsSoftErrorHandline=false
        handleConfirmPassCode()

      }else{
        navigationListener.showAuth()
      }

    }
  }

  /**
   * Redraws the open error screen for a new code. It updates mErrorCode, mErrorType and
   * mErrorRecovery so the next retry follows the new error, but it leaves mGenericError as it was.
   * handleErrorRetry therefore still checks recoveryActionOne and buttonOneAction of the model
   * last loaded by assignFetchedValues.
   */
  private fun errorFromKeys(
    errorService: String,
    errorCharacterstic: String,
    errorType: String,
    errorRecovery: String
  ) {
    view.showProgress(false)
    mErrorCode = errorCharacterstic
    LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "Error-code-" + mErrorCode)
    mErrorType = errorType
    mErrorRecovery = errorRecovery
    val respectiveMode =
        StateManagerConstants.genericErrorServiceModel?.getRespectiveMode(errorService, mErrorCode)
    ArrisUtils.populateErrorModelWithAppConfigData(respectiveMode, mErrorCode)

    // Nothing on screen changes unless the looked-up model has both a title and a description.
    if (respectiveMode != null && respectiveMode.title != null && respectiveMode.description != null) {
      var listDescription: ArrayList<String> = ArrayList()

      if (respectiveMode.detailDescription?.listDescriptions != null) {
        // The cast requires the model to hold an ArrayList. Any other List implementation would
        // throw ClassCastException here.
        listDescription = respectiveMode.detailDescription!!.listDescriptions as ArrayList<String>
      }
      var image = ""

      var troubleshootSteps: TroubleshootSteps? = respectiveMode.troubleshootsteps
      if (respectiveMode.troubleshootsteps != null) {
        listTrouobleShootDescription.clear()
        troubleshootSteps = respectiveMode.troubleshootsteps
        troubleshootSteps?.key?.let { verificationSteps = it }
      }

      // Buttons are updated only when PREVIOUS_ERROR_CODE is stored and differs from the new code.
      // With the key missing, the old buttons stay.
      if (Hawk.contains("PREVIOUS_ERROR_CODE") && Hawk.get("PREVIOUS_ERROR_CODE","") != mErrorCode){

          val buttonOne = if (respectiveMode.buttonOne != null) respectiveMode.buttonOne!! else ""
          val buttonTwo = if (respectiveMode.buttonTwo != null) respectiveMode.buttonTwo!! else ""
          view.handleButtonVisible(buttonOne, !TextUtils.isEmpty(buttonOne), buttonTwo, !TextUtils.isEmpty(buttonTwo))

      }

      val helpUrlModel = respectiveMode.helpUrl
      helpUrl =
        if (helpUrlModel != null) {
          // The fixed help page here needs the category to be WOBA or Mesh (case-insensitive),
          // while assignFetchedValues uses it for any category other than BOBA. For example, with
          // category GOBA and code "0015-1805_migrated_data", this method shows the configured
          // page and assignFetchedValues the fixed one.
          if (((mErrorCode == "0015-1805" && !Hawk.contains("key_router_selectiontype")) || mErrorCode == "0015-1805_migrated_data")
              && (ArrisUtils.getSelectedRouterCategory() == "WOBA"
              || ArrisUtils.getSelectedRouterCategory().equals("Mesh", true))) {
            "ConnectingtoyourDeviceafterUpdateFailedWoba.html"
          } else {
            helpUrlModel.helpUrl
          }

        } else {
          ""
        }

      // The image comes from mGenericError, the model from assignFetchedValues, not from the model
      // looked up here.
      if (mGenericError?.image != null) {
        image = mGenericError?.image!!
      }
      if (respectiveMode.title != null && respectiveMode.description != null) {
        view.errorDetail(
          respectiveMode.title!!, listDescription, respectiveMode.description!!,
          mErrorCode, verificationSteps, troubleshootSteps, helpUrl, image
        )
      }

    }
  }

  /**
   * handleSplashLCAError turns the response into a service and characteristic pair. "0" and "0"
   * mean the login succeeded.
   */
  fun handleLCAResponse(loginResponse: LoginResponse) {

    val keyPair = handleSplashLCAError(loginResponse)

    LoggerUtil.loggerResponse("performLCALogin", loginResponse.toString())

    if (keyPair.characterstic == "0" && keyPair.service == "0") {

      // Either status set to "1" turns off BLE and onboarding Wi-Fi with the token from this
      // response. The LCA endpoints are set up again before sending.
      if (loginResponse.bleStatus == "1" || loginResponse.obStatus == "1") {

        // turn off BLE and onboarding Wi-Fi on the device
        val offBLEWIFI = OBTurnOffOBARequestModel()
        offBLEWIFI.opertype = DMKConst.TAG_MODIFY
        val turnOffOba = TurnOffOBA()
        turnOffOba.offBLE = "1"
        turnOffOba.offWIFI = "1"
        offBLEWIFI.turnoffOBA = turnOffOba

        if(Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD")
          && loginResponse.mToken != null){
          NetworkUtil.dmkUrlInitializationLCA()
          val lcaEmail: String = Hawk.get("KEY_LCA_EMAIL_ID")
          val lcaPassword: String = Hawk.get("KEY_LCA_PASSWORD")
          model.turnOfBLE( lcaEmail, lcaPassword, loginResponse.mToken!!, offBLEWIFI)
        }

      }

      // With no token, fetchLCAToken is skipped and nothing further is started from here.
      loginResponse.mToken?.let { fetchLCAToken(it) }

    } else if ((keyPair.characterstic == "1000-2200" && keyPair.service == "0015-1805") || (keyPair.characterstic == "1000-2200" && keyPair.service == "0015-1805_migrated_data")) {

      doRATLogin()

    } else {
      // Any other result opens home when offline data exists. Otherwise it shows "0015-1805" as an
      // LCA error whose errorTypeOne retry repeats the login chosen by router category.
      disMissProgressDialog()
      val offlineData = (view as AuthView).offlineDBDCheck()
      if (offlineData.isNullOrEmpty()){
        if (!mIsOnError) navigationListener.displayError(
            "1000-2200",
            "0015-1805",
            SplashErrorFragment() as DaggerFragment,
            "LCAErrors",
            "errorTypeOne",
            "",
            "",
            ""
        ) else errorFromKeys(
            "1000-2200",
            "0015-1805",
            "LCAErrors",
            "errorTypeOne"
        )
      }else{
        navigateToHome()
      }


    }
  }

  /**
   * Accepts null, which is what showLoginErrorResponse passes, and then shows an empty message.
   * The credentials travel as JSON request_data to the error screen.
   */
  fun handleRATError(dmkErrorResponse: DMKErrorResponse?) {

    val userName = Hawk.get("KEY_LCA_EMAIL_ID","") as String
    val password = Hawk.get("KEY_LCA_PASSWORD","") as String
    disMissProgressDialog()
    val jsonObj = JSONObject()
    jsonObj.put("userName", userName)
    jsonObj.put("password", password)

    val offlineData = (view as AuthView).offlineDBDCheck()
    // Stored offline data sends the user home whatever the error. Without it, an online failure
    // shows "0015-1805" and an offline one shows the no-internet code. Both use RATErrors with
    // errorTypeTwo, so a retry switches to the gateway or MAX LCA login.
    if (offlineData.isNullOrEmpty()){
      LoggerUtil.loggerCustomResponse("RAT Logger", "getCapability")
      if (view.isNetworkAvailable()){
        val errorMessage = dmkErrorResponse?.description?.toString() ?: ""
        if (!mIsOnError) navigationListener.displayError(
            "1000-2200",
            "0015-1805",
            SplashErrorFragment() as DaggerFragment,
            "RATErrors",
            "errorTypeTwo", errorMessage, jsonObj.toString(), ""
        ) else errorFromKeys(
            "1000-2200",
            "0015-1805",
            "RATErrors",
            "errorTypeTwo"
        )

      }else{
        val errCode = if (Hawk.get<String>("SCREEN_TYPE").equals("SIGN_UP_SCREEN", ignoreCase = true)) {
          "0002-1008"
        } else {
          "0002-1002"
        }
        if (!mIsOnError) navigationListener.displayError(
            "1000-2200",
            errCode,
            SplashErrorFragment() as DaggerFragment,
            "RATErrors",
            "errorTypeTwo","",jsonObj.toString(), ""
        ) else errorFromKeys(
            "1000-2200",
            errCode,
            "RATErrors",
            "errorTypeTwo"
        )
      }

    }else{

      LoggerUtil.loggerCustomResponse("RAT Logger", "getCapability")
      navigateToHome()
    }


  }

  fun handleEncryptionKeyResponse(responseData: DMKSuccessResponse) {
    // Acts only on the sign-in screen, where the passcode screen opens in mode 2. On other screens
    // the response is ignored.
    if (Hawk.get<String>("SCREEN_TYPE").equals("SIGN_IN_SCREEN", ignoreCase = true)) {
      disMissProgressDialog()
      mIsSoftErrorHandline=false
      handleConfirmPassCode()
    }


  }

  fun handleRATLoginSuccess(responseData: DMKSuccessResponse) {
    // resRespMessage must be a RouterConnectStatus, or the cast throws ClassCastException.
    // handleSplashRATResponseCode turns it into a service and characteristic pair, where "0" and
    // "0" mean success.
    val keyPair = handleSplashRATResponseCode(responseData.resRespMessage as RouterConnectStatus)
    if (keyPair.service == "0" && keyPair.characterstic == "0") {

      // On success the capability request runs with the stored LCA pair. Missing values go out as
      // empty strings.
      model.getCapability(Hawk.get("KEY_LCA_EMAIL_ID","") as String, Hawk.get("KEY_LCA_PASSWORD","") as String, UserDetailsUtils.retrieveToken())

    } else {

      disMissProgressDialog()

      val offlineData = (view as AuthView).offlineDBDCheck()
      if (offlineData.isNullOrEmpty()){

        // The failure codes come from the pair itself. errorTypeOne means a retry repeats
        // doRATLogin.
        if (!mIsOnError) navigationListener.displayError(
          keyPair.service,
          keyPair.characterstic,
          SplashErrorFragment() as DaggerFragment,
          "RATErrors",
          "errorTypeOne",
          "",
          "",
          ""
        ) else errorFromKeys(
          keyPair.service, keyPair.characterstic,
          "RATErrors",
          "errorTypeOne"
        )

      }else{
        navigateToHome()
      }
    }
  }

  /**
   * for getting the onboarding status in auth
   */
  private fun isOBCompleteCached(userName: String, isLogin: Boolean): Boolean {
    Hawk.get("KEY_LCA_EMAIL_ID","")
    val password: String = Hawk.get("KEY_LCA_PASSWORD","")

    // Returns true only when ob_type is JSON with obDetail "OBComplete", the current Wi-Fi BSSID
    // minus its last two characters appears in a stored BSSID, and an LCA password is stored. The
    // first two true returns also set the flow to ALREADY_OB_COMPLETED; every false return sets it
    // to -1.
    if (Hawk.contains("ob_type")) {
      // The raw string is checked for OBComplete before parsing. getString throws JSONException
      // when key_email or obDetail is missing.
      val data: String = Hawk.get("ob_type")
      if (data.contains("OBComplete")) {

        val obType = Hawk.get<String>("ob_type")
        val obData = JSONObject(obType)
        val email = obData.getString("key_email")
        obData.getString("obDetail")

        val routerData = (view as AuthView).homeScreenDBDetails()
        // With no router rows, only the KEY_WIFI_BSSID string is checked, and the stored e-mail is
        // not compared with userName here.
        if (routerData.isEmpty()) {

          if (Hawk.contains("KEY_WIFI_BSSID")) {
            Log.d("splash", bssid + " == " + Hawk.get("KEY_WIFI_BSSID", ""))
            if (bssid.isNotEmpty()) {
              val finalArray = Hawk.get("KEY_WIFI_BSSID", "") as String
              val removedBssids = bssid.substring(0, bssid.length - 2)
              if (finalArray.contains(removedBssids, ignoreCase = true)) {
                if (password.isNotEmpty()) {
                  Const.selRegisterationFlow = SelectedRegisterFlow.ALREADY_OB_COMPLETED.value
                  return true
                }
              }
            }
            Const.selRegisterationFlow = -1
            return false
          }
          Const.selRegisterationFlow = -1
          return false
        } else {
          // Each router row is tried in turn. A row matches when its BSSID contains the trimmed
          // current BSSID and the ob_type e-mail equals userName.
          for (value1 in routerData) {
            if (value1.bssid!=null){
              if (bssid != "") {
                val removedBssids = bssid.substring(0, bssid.length - 2)
                if (value1.bssid!!.contains(removedBssids, ignoreCase = true) && email==userName) {
                  if (password.isNotEmpty()) {
                    Const.selRegisterationFlow = SelectedRegisterFlow.ALREADY_OB_COMPLETED.value
                    return true
                  }
                }
              }
            }
          }

          // This fallback can return true without setting selRegisterationFlow, so the flow keeps
          // its earlier value.
          if (Hawk.contains("KEY_WIFI_BSSID") && bssid != "") {

            val finalArray = Hawk.get("KEY_WIFI_BSSID", "") as String
            val removedBssids = bssid.substring(0, bssid.length - 2)
            if (finalArray.contains(removedBssids, ignoreCase = true) && email==userName) {
              if (password.isNotEmpty()) {

                return true
              }
            }
          }

        }
      }
    }
    Const.selRegisterationFlow = -1
    return false
  }

  fun lcaErrorHolder() {
    // Sets the application-wide secure flag before falling back to RAT login.
    ArrisApplication.secure = true
    doRATLogin()
  }

  fun getAwsSessionSuccess(userName: String) {
    // The account's user row is created or touched before routing, using the stored e-mail rather
    // than the userName argument.
    updateUserDetailToDB(getDBHelper(), Hawk.get<String>("KEY_EMAIL_ID"))
    if (Hawk.contains("key_router_selectiontype")) {
      when(ArrisUtils.getSelectedRouterCategory()){
        "GOBA" -> {

            // A migration that is still running with a known password fetches the device list when
            // online and opens home when offline. Otherwise GOBA goes straight to the gateway LCA
            // login.
            if(ArrisUtils.isPuma6MigrationInProcess() && ArrisApplication.getMigrationPuma6LCAPassword().length > 0) {
              ArrisUtils.hasInternetConnection().subscribe { hasInternet ->
                LoggerUtil.loggerResponse("getAwsSession", "hasInternet$hasInternet")

                if (hasInternet) {
                  getMultipleDeivceAdded()
                } else {
                  navigateToHome()
                }
              }
            } else {
              doGatewayLCALogin()
            }


        }
        "MODEM" -> {

          // A cable modem with both SSO values stored goes home. Otherwise, like an unset
          // category, it goes to product selection.
          if (!Hawk.get("SSOKey","").isNullOrEmpty()){
            if (!Hawk.get("SSOEncryptedPassword","").isNullOrEmpty()){
              navigateToHome()
              return
            }
          }
          navigationListener.forAuth.loadFragment(ProductCategoryFragment()as DaggerFragment, true)

        }
        else -> {
            // Any category other than GOBA and MODEM takes the MAX path, which depends on the
            // cached onboarding state.
            doMAXLogin(userName)
        }
      }
    } else {
      navigationListener.forAuth.loadFragment(ProductCategoryFragment()as DaggerFragment, true)

    }
  }

  private fun doMAXLogin(email: String) {
    // A cached complete onboarding for this e-mail and Wi-Fi goes to the MAX LCA login. Anything
    // else starts with RAT login.
    val isOb = isOBCompleteCached(email, true)
    LoggerUtil.loggerCustomResponse("isOBCompleter", "$isOb")
    if (isOb) {
      doMAXLCALogin()
    } else {
      doRATLogin()
    }
  }

  fun getBSSID(context: Context) {
    val wifiInfo = NetworkUtil.getWIFIInfo(context)
    // A null BSSID keeps the previous value, so an earlier network's BSSID may still be used by
    // isOBCompleteCached.
    if (wifiInfo.bssid != null) {
      bssid = wifiInfo.bssid
    }
  }

  fun isBluetoothEnable(): Boolean {
    return model.isBluetoothEnable
  }

  fun handleGenericError() {
    // defaultErrorHolder builds the message from the connection-service code and this screen's
    // alias. The error screen is then shown through the onboarding listener.
    val errorMessage: String = defaultErrorHolder(
        StateManagerConstants.CONNECTION_SERVICE_ERROR,
        StateManagerConstants.EC_CSE_LOCATION_SERVICE_ERROR_CODE,
        screenMapEntry.screenId.alias
    )


    navigationListener.onboardingNavigationListener.switchToErrorScreen(Const.Default_Error_key, errorMessage)
  }

  fun showPermissionScreen() {
    view.showProgress(false)
    navigationListener.forAuth.showPermissionScreen()
  }

  /**
   * Imports credentials and router data left by another app through its content provider. The
   * first provider is asked first, and the second only when the first returns a null cursor. Any
   * exception, or data that fits no branch, falls back to getAwsSession.
   */
  fun getMigratedData(dbHelper: DBHelper, context: Context) {
    try {
      // Resets the forgot-password flag, so the UnencryptedAWSPassword error afterwards uses the
      // plain "0015-1805" code.
      if(Hawk.contains(Const.IS_FORGOT_PASSWORD_FLOW)){
        Hawk.put(Const.IS_FORGOT_PASSWORD_FLOW,false)
      }
      LoggerUtil.loggerCustomResponse("Get Migrated Data", "Method Called")
      var uri = Uri.parse("content://com.calbevel.max.provider" + "/SharedPrefTableDetails")

      var cursor: Cursor?
      cursor = context.contentResolver?.query(uri, null, null, null, null)
      val datas = HashMap<String, String>()
      if (cursor != null) {
        try {
          if (cursor.moveToFirst()) {
            do {
              // getColumnIndex returns -1 for a missing column and getString then throws. The
              // outer catch turns that into the getAwsSession fallback. A repeated key keeps the
              // last value read.
              val key: String = cursor.getString(cursor.getColumnIndex("key"))
              val value: String = cursor.getString(cursor.getColumnIndex("value"))
              datas[key] = value
            } while (cursor.moveToNext())
            LoggerUtil.loggerCustomResponse("MAX Migrated Data", "Data Migrated Count= " + datas.size)
            LoggerUtil.loggerCustomResponse("MAX Migrated Data", datas.keys.toString())
          }
        } finally {
          cursor.close()
        }
      } else {
        // uri now points at the provider that answered, and the later update writes back to it.
        uri = Uri.parse("content://com.calbevel.SURFboardManager.provider" + "/SharedPrefTableDetails")
        cursor = context.contentResolver?.query(uri, null, null, null, null)
        try {
          if (cursor != null && cursor.moveToFirst()) {
            do {
              val key: String = cursor.getString(cursor.getColumnIndex("key"))
              val value: String = cursor.getString(cursor.getColumnIndex("value"))
              datas[key] = value
            } while (cursor.moveToNext())
            LoggerUtil.loggerCustomResponse("Gateway Migrated Data", "Data Migrated Count= " + datas.size)
            LoggerUtil.loggerCustomResponse("Gateway Migrated Data", datas.keys.toString())
          }
        } finally {
          cursor?.close()
        }
      }

      // A stored model name routes to the gateway import when the model is the one named here or
      // isMigrationSupported accepts it. Other model names fall to the MAX import below.
      if (datas.containsKey("MODEL_NAME")) {
        if (datas["MODEL_NAME"].equals("SBG8300", ignoreCase = true)
            || ArrisUtils.isMigrationSupported(datas["MODEL_NAME"])) {
          // FROM must be exactly "GATEWAY"; the comparison is case-sensitive.
          if (datas.containsKey("FROM") && datas["FROM"].equals("GATEWAY", ignoreCase = false)) {
            // FROM is rewritten to "CENTRAL" in the source provider, so once the update succeeds,
            // later reads no longer match the "GATEWAY" test.
            val cv = ContentValues()
            cv.put("key", "FROM")
            cv.put("value", "CENTRAL")
            val i = context.contentResolver?.update(uri, cv, "key", arrayOf("FROM"))
            println("SplashFragment.getPreviousAppData Updated rows:-->$i")
            val userName = datas["AWS_LOGIN_USERNAME"]
            val password = datas["AWS_LOGIN_PASSWORD"]
            val bssidName = datas["BSSIDNAME"]
            val modelName = datas["MODEL_NAME"]
            val firmwareVersion = datas["FIRMWARE_VERSION_NO"]
            val routerMacAddress = datas["ROUTER_MAC_ADDRESS"]
            LoggerUtil.loggerCustomResponse("Data Migrated", "Email :- $userName")
            LoggerUtil.loggerCustomResponse("Data Migrated", "Password :- ****")
            LoggerUtil.loggerCustomResponse("Data Migrated", "BSSID :- $bssidName")
            LoggerUtil.loggerCustomResponse("Data Migrated", "Model Name :- $modelName")
            LoggerUtil.loggerCustomResponse("Data Migrated", "Firmware Version :- $firmwareVersion")
            LoggerUtil.loggerCustomResponse("Data Migrated", "Router MAC Address :- $routerMacAddress")
            // The imported device is set up as a GOBA gateway on LAN LCA access. The device type
            // is TOUCHSTONE for Puma6 and RDK otherwise.
            ArrisApplication.getInstance().updateDMK(true, AccessType.LAN_LCA, "")
            Hawk.put("CLOUD_TYPE", "MEGHA")
            Hawk.put("key_router_selectiontype", "GOBA")
            Hawk.put("current_firmware", firmwareVersion)
            Hawk.put("SELECTED_MODEM", modelName)
            if (ArrisUtils.isPuma6Device()) {
              DMKBaseLayer.setDeviceType(DeviceType.TOUCHSTONE)
            } else {
              DMKBaseLayer.setDeviceType(DeviceType.RDK)
            }
            if (modelName != null) {
              ArrisUtils.setRouterSelectedModel(modelName)
            }
            Hawk.put(Const.GATEWAY_ONBOARD, true)
            // Other devices reuse the migrated pair as both the AWS and the LCA credentials. Puma6
            // keeps the password only in the application's migration field, which
            // performRegistration, doGatewayLCALogin and getAwsSessionSuccess read. A missing
            // password makes the !! throw, which ends in the getAwsSession fallback.
            if (!ArrisUtils.isPuma6Device()) {
              Hawk.put("KEY_LCA_EMAIL_ID", userName)
              Hawk.put("KEY_EMAIL_ID", userName)
              Hawk.put("KEY_LCA_PASSWORD", password)
              Hawk.put("KEY_GENERATED_PASSWORD", password)
            } else {
              ArrisApplication.setMigrationPuma6LCAPassword(password!!)
            }
            // handleGWSuccessLCALogin reads this flag after the next gateway login.
            Const.IS_DATA_MIGRATION_DONE = true

            if (Hawk.contains("FRAGMENT_API_STATE")) {
              Hawk.delete("FRAGMENT_API_STATE")
            }
            if (!userName.isNullOrEmpty()) {
              updateUserDetailToDB(dbHelper, userName)
            }
            // A gateway import stores a single BSSID row linked to the migrated user and the
            // router MAC.
            if (!TextUtils.isEmpty(bssidName)) {
              val userInfo = NetworkMapDBOperations.getUserByEmail(dbHelper, userName!!)
              val bssidList = ArrayList<BSSIDValuesForUser?>()
              val bssidValuesForUser = BSSIDValuesForUser()
              bssidValuesForUser.bssid = bssidName
              bssidValuesForUser.routerMAc = routerMacAddress
              bssidValuesForUser.userInfo = userInfo
              bssidList.add(bssidValuesForUser)
              NetworkMapDBOperations.saveBSSIDInDB(dbHelper, bssidList)
            }
            LoggerUtil.loggerCustomResponse("Gateway Migration", "*****Success****")
            // The success screen is reached only after the credentials, user row and BSSID are
            // saved.
            Hawk.put("GW_MIGRATION_PROCESS", true)
            showSuccessMigrationScreen()
          } else {
            LoggerUtil.loggerCustomResponse("Gateway Migration", "*****Failure****")
            getAwsSession()
          }
        } else {
          if (datas.containsKey("FROM") && datas["FROM"] == "MAX") {
            // Only OBASTATUS "1" imports the MAX account. "0" records an unfinished onboarding,
            // and any other value restarts the session.
            val isObCompleteStatus = datas["OBASTATUS"].equals("1", ignoreCase = false)
            if (isObCompleteStatus) {
              val cv = ContentValues()
              cv.put("key", "FROM")
              cv.put("value", "CENTRAL")
              val i = context.contentResolver?.update(uri, cv, " key = 'FROM' ", null)
              println("SplashFragment.getPreviousAppData Updated rows:-->$i")
              val userName = datas["AWS_LOGIN_USERNAME"]
              val password = datas["AWS_LOGIN_PASSWORD"]
              val macAddress = datas["ROUTER_MAC_ADDRESS"]
              val serialKey = datas["SERIAL_NUMBER"]
              val firstName = datas["given_name"]
              val lastName = datas["family_name"]
              val bssidName = datas["BSSIDNAME"]
              val ssidName = datas["SSIDNAME"]
              LoggerUtil.loggerCustomResponse("Data Migrated", "Email :- $userName")
              LoggerUtil.loggerCustomResponse("Data Migrated", "Password :- ****")
              LoggerUtil.loggerCustomResponse("Data Migrated", "WAN MAC Address :- $macAddress")
              LoggerUtil.loggerCustomResponse("Data Migrated", "Serial Key :- $serialKey")
              LoggerUtil.loggerCustomResponse("Data Migrated", "First Name :- $firstName")
              LoggerUtil.loggerCustomResponse("Data Migrated", "Last Name :- $lastName")
              LoggerUtil.loggerCustomResponse("Data Migrated", "BSSID :- $bssidName")
              LoggerUtil.loggerCustomResponse("Data Migrated", "SSID :- $ssidName")
              // Both the AWS and the LCA keys get the migrated pair, and so does
              // SPLASH_LCA_PASSWORD, so getAwsSession's LCA check passes on the next start.
              Hawk.put("AUTH_NAME", firstName)
              Hawk.put("AUTH_FAMILY_NAME", lastName)
              Hawk.put("KEY_EMAIL_ID", userName)
              Hawk.put("KEY_GENERATED_PASSWORD", password)
              Hawk.put("KEY_LCA_EMAIL_ID", userName)
              Hawk.put("KEY_LCA_PASSWORD", password)
              Hawk.put("SPLASH_LCA_PASSWORD", password)
              Hawk.put(Const.KEY_WANMacAddress, macAddress)
              Hawk.put(Const.KEY_SerialNumber, serialKey)
              Hawk.put("SSIDNAME", ssidName)

              Const.IS_DATA_MIGRATION_DONE = true
              // Writes ob_type in the JSON form that isOBCompleteCached parses: key_email plus
              // obDetail "OBComplete".
              val obData = JSONObject()
              obData.put("key_email", userName)
              obData.put("obDetail", "OBComplete")
              Hawk.put("ob_type", obData.toString())

              if (!userName.isNullOrEmpty()) {
                updateUserDetailToDB(dbHelper, userName)
              }
              if (!TextUtils.isEmpty(bssidName)) {
                // stored BSSIDs are joined with "&" and end with one extra character
                val modifyBSSid = bssidName!!.substring(0, bssidName.length - 1)
                // Example: "A&B&" is cut to "A&B" and split into "A" and "B", giving two BSSID
                // rows that share the router MAC and user.
                val split = modifyBSSid.split("&").toTypedArray()
                val userInfo = NetworkMapDBOperations.getUserByEmail(dbHelper, userName!!)
                val bssidList = ArrayList<BSSIDValuesForUser?>()
                for (bS in split) {
                  val bssidValuesForUser = BSSIDValuesForUser()
                  bssidValuesForUser.bssid = bS
                  bssidValuesForUser.routerMAc = datas["ROUTER_MAC_ADDRESS"]
                  bssidValuesForUser.userInfo = userInfo
                  bssidList.add(bssidValuesForUser)
                }
                NetworkMapDBOperations.saveBSSIDInDB(dbHelper, bssidList)
              }

              LoggerUtil.loggerCustomResponse("mAX Migration", "*****Success****")
              showSuccessMigrationScreen()
            } else {

              // A "0" status only records ob_type with obDetail "OB" and starts no navigation
              // here.
              val isObfailedStatus = datas["OBASTATUS"].equals("0", ignoreCase = false)
              if (isObfailedStatus) {
                LoggerUtil.loggerCustomResponse("mAX Migration", "***** Failure, OB Status False ****")
                val userName = datas["AWS_LOGIN_USERNAME"]
                val obData = JSONObject()
                obData.put("key_email", userName)
                obData.put("obDetail", "OB")
                Hawk.put("ob_type", obData.toString())
              } else {
                LoggerUtil.loggerCustomResponse("mAX Migration", "*****Failure****")
                getAwsSession()
              }
            }
          } else {
            LoggerUtil.loggerCustomResponse("mAX Migration", "*****Failure****")
            getAwsSession()
          }
        }
      } else if (datas.containsKey("FROM") && datas["FROM"] == "MAX") {
        val isObcompleteStatus = datas["OBASTATUS"].equals("1", ignoreCase = false)
        if (isObcompleteStatus) {
          val cv = ContentValues()
          cv.put("key", "FROM")
          cv.put("value", "CENTRAL")
          val i = context.contentResolver?.update(uri, cv, " key = 'FROM' ", null)
          println("SplashFragment.getPreviousAppData Updated rows:-->$i")
          val username = datas["AWS_LOGIN_USERNAME"]
          val password = datas["AWS_LOGIN_PASSWORD"]
          val macAddress = datas["ROUTER_MAC_ADDRESS"]
          val serialKey = datas["SERIAL_NUMBER"]
          val firstName = datas["given_name"]
          val lastName = datas["family_name"]
          val bssidName = datas["BSSIDNAME"]
          val ssidName = datas["SSIDNAME"]
          LoggerUtil.loggerCustomResponse("Data Migrated", "Email :- $username")
          LoggerUtil.loggerCustomResponse("Data Migrated", "Password :- ****")
          LoggerUtil.loggerCustomResponse("Data Migrated", "WAN MAC Address :- $macAddress")
          LoggerUtil.loggerCustomResponse("Data Migrated", "Serial Key :- $serialKey")
          LoggerUtil.loggerCustomResponse("Data Migrated", "First Name :- $firstName")
          LoggerUtil.loggerCustomResponse("Data Migrated", "Last Name :- $lastName")
          LoggerUtil.loggerCustomResponse("Data Migrated", "BSSID :- $bssidName")
          LoggerUtil.loggerCustomResponse("Data Migrated", "SSID :- $ssidName")
          Hawk.put("AUTH_NAME", firstName)
          Hawk.put("AUTH_FAMILY_NAME", lastName)
          Hawk.put("KEY_EMAIL_ID", username)
          Hawk.put("KEY_GENERATED_PASSWORD", password)
          Hawk.put("KEY_LCA_EMAIL_ID", username)
          Hawk.put("KEY_LCA_PASSWORD", password)
          Hawk.put("SPLASH_LCA_PASSWORD", password)
          Hawk.put(Const.KEY_WANMacAddress, macAddress)
          Hawk.put(Const.KEY_SerialNumber, serialKey)
          Hawk.put("SSIDNAME", ssidName)

          Const.IS_DATA_MIGRATION_DONE = true
          val obType = JSONObject()
          obType.put("key_email", username)
          obType.put("obDetail", "OBComplete")
          Hawk.put("ob_type", obType.toString())

          if (!username.isNullOrEmpty()) {
            updateUserDetailToDB(dbHelper, username)
          }
          if (!TextUtils.isEmpty(bssidName)) {
            // stored BSSIDs are joined with "&" and end with one extra character
            val modifyBSSid = bssidName!!.substring(0, bssidName.length - 1)
            val split = modifyBSSid.split("&").toTypedArray()
            val userInfo = NetworkMapDBOperations.getUserByEmail(dbHelper, username!!)
            val bssidList = ArrayList<BSSIDValuesForUser?>()
            for (bS in split) {
              val bssidValuesForUser = BSSIDValuesForUser()
              bssidValuesForUser.bssid = bS
              bssidValuesForUser.routerMAc = datas["ROUTER_MAC_ADDRESS"]
              bssidValuesForUser.userInfo = userInfo
              bssidList.add(bssidValuesForUser)
            }
            NetworkMapDBOperations.saveBSSIDInDB(dbHelper, bssidList)
          }

          LoggerUtil.loggerCustomResponse("mAX Migration", "*****Success****")
          showSuccessMigrationScreen()
        } else {

          val isObFailedStatus = datas["OBASTATUS"].equals("0", ignoreCase = false)
          if (isObFailedStatus) {
            LoggerUtil.loggerCustomResponse("mAX Migration", "***** Failure, OB Status False ****")
            val username = datas["AWS_LOGIN_USERNAME"]
            val obType = JSONObject()
            obType.put("key_email", username)
            obType.put("obDetail", "OB")
            Hawk.put("ob_type", obType.toString())
          } else {
            LoggerUtil.loggerCustomResponse("mAX Migration", "*****Failure****")
            getAwsSession()
          }
        }
      } else {
        LoggerUtil.loggerCustomResponse("mAX Migration", "*****Failure****")
        getAwsSession()
      }
    } catch (e: Exception) {
      // Any failure during reading, parsing or saving falls back to the normal start-up path.
      e.printStackTrace()
      LoggerUtil.loggerCustomResponse("Gateway & mAX Both Migration", "*****Failure****")
      getAwsSession()
    }
  }

  fun getDBHelper() : DBHelper{
    // Throws NullPointerException when the view has no DBHelper.
    return view.getDBHelper()!!
  }

  private fun updateUserDetailToDB(mDBHelper: DBHelper, username: String) {
    // A new e-mail gets a fresh active row stamped with createdAt. An existing row only gets a new
    // modifiedAt.
    var userInfoDB = NetworkMapDBOperations.getUserByEmail(mDBHelper, username)
    if (userInfoDB == null) {
      userInfoDB = UserInfoDB()
      val currentTime = Calendar.getInstance()
      userInfoDB.createdAt = currentTime.timeInMillis
      userInfoDB.email = username
      userInfoDB.active = true
      NetworkMapDBOperations.saveUser(mDBHelper, userInfoDB)
    } else {
      val currentTime = Calendar.getInstance()
      userInfoDB.modifiedAt = currentTime.timeInMillis
      NetworkMapDBOperations.saveUser(mDBHelper, userInfoDB)
    }
  }

  override fun showLoginErrorResponse(
    description: String,
    responseApi: String
  ) {
    // Every login failure reported here is handled as a RAT error with no response details.
    view.showProgress(false)
    LoggerUtil.loggerErrorResponse("RAT_FAIL","")
    handleRATError(null)
  }

  private fun doOnBoarding() {
    view.showProgress(false)
    // Called after a failed gateway LCA login. MODEM goes home. GOBA goes home, marking onboarding
    // complete, when offline data exists, and otherwise shows the LCA error. Other or missing
    // categories open troubleshooting.
    if (Hawk.contains("key_router_selectiontype")) {

      when(ArrisUtils.getSelectedRouterCategory()){

        "MODEM" -> {
          navigateToHome()
        }

        "GOBA" -> {

          val offlineData = (view as AuthView).offlineDBDCheck()
          if (offlineData.isNullOrEmpty()){
            // This error always opens a new fragment, even while mIsOnError is set.
            navigationListener.displayError(
                "1000-2200",
                "0015-1805",
                SplashErrorFragment() as DaggerFragment,
                "LCAErrors",
                "errorTypeOne",
                "",
                "",
                ""
            )
          }else{
            ArrisApplication.onBoardComplete = true
            Hawk.put(Const.ON_BOARD_COMPLETE, true)
            navigateToHome()

          }

        }
        else -> {
          navigationListener.showTroubleShootProblem("")
        }
      }

    } else {
      navigationListener.showTroubleShootProblem("")
    }
  }

  fun updateEncryptedPassword(password: String) {
    Hawk.put("encryption_password", password)
  }

  private fun getCapability() {
    // Needs the model and both LCA keys. When any is missing, the request is treated as a login
    // failure and ends in handleRATError.
    if (model!=null && Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD")) {
      val email: String = Hawk.get("KEY_LCA_EMAIL_ID")
      val password: String = Hawk.get("KEY_LCA_PASSWORD")
      model.getCapability(email, password, UserDetailsUtils.retrieveToken())
      return
    }
    showLoginErrorResponse("", "RAT_LOGIN")
  }

  fun doGatewayLCALogin() {

    // The device type is set before the LCA endpoints are initialised. Puma6 logs in with the
    // fixed admin name, using the migration password while a migration with one is in progress and
    // the stored generated password otherwise.
    if (ArrisUtils.isPuma6Device()) {
      DMKBaseLayer.setDeviceType(DeviceType.TOUCHSTONE)
      NetworkUtil.dmkUrlInitializationLCA()
      Log.d("AuthPresenter", "login: " + DMKBaseLayer.deviceType + "doGatewayLCALogin")

      val puma6AdminPassword: String = if (ArrisUtils.isPuma6MigrationInProcess() && ArrisApplication.getMigrationPuma6LCAPassword().length > 0) {
        ArrisApplication.getMigrationPuma6LCAPassword()
      } else {
        Hawk.get("KEY_GENERATED_PASSWORD")
      }

      model.doLCALoginGOBA("admin", puma6AdminPassword)
    } else {
      DMKBaseLayer.setDeviceType(DeviceType.RDK)
      NetworkUtil.dmkUrlInitializationLCA()
      // Other gateways run as RDK and log in with the stored LCA pair, defaulting to empty
      // strings.
      if (model!=null){
        val email = Hawk.get("KEY_LCA_EMAIL_ID","") as String
        val password = Hawk.get("KEY_LCA_PASSWORD","") as String
        model.doLCALoginGOBA(email, password)
      }
    }

  }

  fun handleAdminSetCredentialsSuccessResponse() {
    // Logs in again with the stored LCA pair once the admin credentials have been set.
    val email: String = Hawk.get("KEY_LCA_EMAIL_ID")
    val password: String = Hawk.get("KEY_LCA_PASSWORD")
    model.doLCALoginGOBA(email, password)
  }

  fun handleGWSuccessLCALogin(userDetail: UserDetail) {
    view?.updateSSIDToHawk()
    view?.showProgress(false)
    // After a migration, Puma6 stops here: a weak migrated password raises the password alert, and
    // otherwise it becomes both the AWS and the LCA password before handleAdminLoginSuccess. Other
    // devices record the user row and continue below.
    if(Const.IS_DATA_MIGRATION_DONE){
      if(ArrisUtils.isPuma6Device()) {
        ArrisApplication.setPuma6LCALoginDone(true)
        if(ArrisUtils.isPuma6LCAPasswordWeak(ArrisApplication.getMigrationPuma6LCAPassword())) {
          view.showLCAPasswordAlert()
          return
        }
        ArrisApplication.setPuma6PasswordChangeAlertShown(false)
        Hawk.put("KEY_GENERATED_PASSWORD", ArrisApplication.getMigrationPuma6LCAPassword())
        Hawk.put("KEY_LCA_PASSWORD", ArrisApplication.getMigrationPuma6LCAPassword())
        handleAdminLoginSuccess()
        return
      } else {
        val dbHelper = getDBHelper()
        val userName = Hawk.get("KEY_EMAIL_ID","") as String
        updateUserDetailToDB(dbHelper, userName)
      }
    }

    // Puma6 devices keep the stored e-mail id
    if (!ArrisUtils.isPuma6Device()) {
      Hawk.put("KEY_EMAIL_ID", userDetail.userName)
    }

    // The login's credentials become the current ones. updateAppConfigFiles then opens the
    // tutorial when online, or home or an error when offline.
    Hawk.put("KEY_GENERATED_PASSWORD", userDetail.password)
    updateAppConfigFiles()
  }

  fun handleGWLCAFailure() {
    disMissProgressDialog()
    // G34/G36 devices retry through RAT login. Other gateways go through doOnBoarding.
    if(ArrisUtils.isSelectedDeviceG34G36()){
      doRATLogin()
      return
    }
    doOnBoarding()

  }

  override fun updateViews() {
    // Only a stored GOBA category uses the gateway layout. Every other category, or none, uses the
    // BOBA/WOBA layout.
    if (Hawk.contains("key_router_selectiontype")) {
      when (ArrisUtils.getSelectedRouterCategory()) {
        "GOBA" -> {
          view.updateSB8300ModemViews()
        }
        else -> {
          view.updateBOBAWOBAViews()
        }
      }
    } else {
      view.updateBOBAWOBAViews()
    }
  }

  fun getOnBoardingDetails(screenName: String) {
    // Nothing changes without a stored modem or a matching onboarding screen in the app config.
    val modemName: String? = Hawk.get("SELECTED_MODEM")
    Log.d("ProductModel", "$modemName ")
    if (modemName != null) {
      val modem = ArrisApplication.getInstance().getAppConfigManager().findScreen(screenName, AppConfigType.ONBOARDING, modemName)
      if (modem != null) {
        view.uiChanges(modem)
      }
    }
  }

  fun handleGetAccountInfoResp(responseData: NetworkDetails) {
    // An expired token restarts the AWS session when credentials are stored. Without them,
    // troubleshooting opens.
    if (responseData.name == ApiConstants.tokenExpiredMessage) {
      val email = Hawk.get("KEY_EMAIL_ID","") as String
      val password = Hawk.get("KEY_GENERATED_PASSWORD","") as String
      if(!email.isEmpty() && !password.isEmpty()){
        model.getAwsSession(email, password)
      }else{
        view.showProgress(false)
        navigationListener.forConfirmPassCode.showTroubleShootProblem("")
      }
    } else {
      var ssoKeyData = ""
      var encryptionPwd = ""
      try {
        // hostname is expected to hold JSON. JSONObject.get throws when a key is missing, and a
        // JSON null becomes the text "null". Example: with SSOKey present and SSOEncryptedPassword
        // missing, the catch stores the key with an empty password and reads the local device
        // lists.
        val jsonObject = JSONObject(responseData.hostname)
        ssoKeyData = jsonObject.get("SSOKey").toString()
        encryptionPwd = jsonObject.get("SSOEncryptedPassword").toString()
        if(ssoKeyData != "null" && encryptionPwd != "null") {
          Hawk.put("SSOKey", ssoKeyData)
          Hawk.put("SSOEncryptedPassword", encryptionPwd)
          Hawk.put("encryption_password", encryptionPwd)
          LoggerUtil.loggerResponse("getAccountInfo", "")
          // With both SSO values present, the view gets the raw JSON and continues the
          // owned-device flow itself.
          view.ownedDeviceListSuccess(responseData.hostname)
        }else{
          Hawk.put("SSOKey", "")
          Hawk.put("SSOEncryptedPassword", "")
          Hawk.put("encryption_password", "")
          multiDeviceListDetails()
        }
      }catch (e: Exception) {

        Hawk.put("SSOKey", ssoKeyData)
        Hawk.put("SSOEncryptedPassword", encryptionPwd)
        Hawk.put("encryption_password", encryptionPwd)
        multiDeviceListDetails()

      }

    }
  }



  fun getAccountInfo() {
    // Online, account info is requested with the stored key_auth_token. Offline, the stored device
    // lists are used directly.
    ArrisUtils.hasInternetConnection().subscribe { hasInternet ->
      LoggerUtil.loggerResponse("getAccountInfo", "hasInternet$hasInternet")

      if (hasInternet) {
        val locToken: String = Hawk.get("key_auth_token", "")
        model?.getAccountInfo(locToken, ArrisUtils.getEndPointAccountDetails(),"GET")
      }else{
        multiDeviceListDetails()
      }
    }
  }

  fun successGetDeviceListResponse(reponse: MultiDeviceResponse, successResponse: NetworkDetails) {
    // An expired token is handled as in handleGetAccountInfoResp. Otherwise the device list goes
    // to the view first and account info is requested afterwards.
    if (successResponse.name == ApiConstants.tokenExpiredMessage) {
      val email = Hawk.get("KEY_EMAIL_ID","") as String
      val password = Hawk.get("KEY_GENERATED_PASSWORD","") as String
      if(!email.isEmpty() && !password.isEmpty()){
        model.getAwsSession(email, password)
      }else{
        view.showProgress(false)
        navigationListener.forConfirmPassCode.showTroubleShootProblem("")
      }
    } else {
      if (view!=null){
        view.multiDeviceListSuccess(reponse)
        getAccountInfo()
      }
    }
  }

  fun getMultipleDeivceAdded() {
    model.getMultipleDeivceAdded()
  }

  fun multiDeviceListDetails() {
    // The current modem and router category are saved before setDeviceType changes them.
    Hawk.put("PREVIOUS_SELECTED_DEVICE",Hawk.get("SELECTED_MODEM", ""))
    Hawk.put("PREVIOUS_ROUTER_SELECTED",Hawk.get("key_router_selectiontype", ""))
    val deviceList = (view as AuthView).getOwnedDeviceList()
    val multiDeviceList = (view as AuthView).getMultiDeviceList()
    // Owned devices are matched to the multi-device list by serial number, ignoring case. A later
    // match overwrites the serial and MAC an earlier one stored.
    if (deviceList != null && deviceList.isNotEmpty()) {
      for (deviceDBModel in deviceList){
        for (multiDeviceDBModel in multiDeviceList){
          if (deviceDBModel.serialNumber.equals(multiDeviceDBModel.serial_number, true) && multiDeviceDBModel.deviceModel != null) {
            // A mesh device counts only when ishnc is true, and it records onboarding as complete
            // for the stored e-mail.
            if (ArrisUtils.isMeshDevice(multiDeviceDBModel.deviceModel!!) && multiDeviceDBModel.ishnc == true) {
              isMeshOnBoarded = true
              UserDetailsUtils.handleOBComplete(Hawk.get<String>("KEY_EMAIL_ID"), "OBComplete")
            }else if(ArrisUtils.isCableModemDeviceModel(multiDeviceDBModel.deviceModel!!)){
              isCMOnBoarded = true
              if(!deviceDBModel.serialNumber.isNullOrEmpty()) {
                Hawk.put("SERIAL_NUMBER", deviceDBModel.serialNumber)
              }
              if(!deviceDBModel.macAddress.isNullOrEmpty()) {
                // Cable modem MACs are stored without colons, so "AA:BB:CC:DD:EE:FF" becomes
                // "AABBCCDDEEFF". Gateway MACs below keep their colons.
                Hawk.put("ROUTER_MAC_ADDRESS", deviceDBModel.macAddress?.replace(":","").toString())
              }
              Hawk.put(Const.ISP_NAME, deviceDBModel.operator)

              Hawk.delete("ISP_SUPPORT_URL")


            }else if(ArrisUtils.isGateWaySelected(multiDeviceDBModel.deviceModel!!)){
              isGatewayOnBoarded = true
              if(!deviceDBModel.serialNumber.isNullOrEmpty()) {
                Hawk.put("SERIAL_NUMBER", deviceDBModel.serialNumber)
              }
              if(!deviceDBModel.macAddress.isNullOrEmpty()) {
                Hawk.put("ROUTER_MAC_ADDRESS", deviceDBModel.macAddress)
              }
              Hawk.put(Const.ISP_NAME, deviceDBModel.operator)

              Hawk.delete("ISP_SUPPORT_URL")

            }
          }
        }
      }
      // When an onboarded device exists and the SSO key decrypts to a password other than the
      // stored one, the AWS password update runs instead of the device flow.
      if(isCMOnBoarded || isGatewayOnBoarded || isMeshOnBoarded){
        if(Hawk.contains("SSOKey")){
          if(isAWSPasswordUpdateNeeded(Hawk.get("SSOKey"))) {
            model.updateAwsPassword(Hawk.get("KEY_EMAIL_ID"), Hawk.get("KEY_GENERATED_PASSWORD"), Hawk.get("decryptedPassword"), deviceList, multiDeviceList)
            return
          }
        }
      }
      onExistingDeviceList(multiDeviceList, deviceList)
    }else {
      // An empty or missing owned-device list goes straight to the home-screen logic.
      launchHomeScreen()
    }
  }

  private fun checkIfValidProductSelected(multiDeviceList: List<MultipleDeviceDBModel>, deviceList: List<OwnedDevicesDBModel>) {
    if (ArrisUtils.isCableModemSelected()) {
      setDeviceType("CM", multiDeviceList, deviceList)
    } else if (ArrisUtils.isGateWaySelected(ArrisUtils.routerSelectedModel)) {
      setDeviceType("GW", multiDeviceList, deviceList)
    } else {
      setDeviceType("MESH", multiDeviceList, deviceList)
    }
  }

  fun setDeviceType(
      selectedDeviceType: String,
      multiDeviceList: List<MultipleDeviceDBModel>,
      ownedDeviceList: List<OwnedDevicesDBModel>
  ) {
    // For each owned device and multi-device pair with the same serial, the selected model and
    // router category are updated. A later match overwrites an earlier one, so the last match in
    // list order wins.
    for (deviceDBModel in ownedDeviceList) {
      for (multiDeviceDBModel in multiDeviceList) {
        if(selectedDeviceType == "CM") {
          if (deviceDBModel.serialNumber.equals(
                  multiDeviceDBModel.serial_number,
                  true
              ) && multiDeviceDBModel.deviceModel != null
          ) {
            if (ArrisUtils.isCableModemDeviceModel(multiDeviceDBModel.deviceModel!!)) {
              LoggerUtil.loggerCustomResponse("SELECTED_MODEM", "${multiDeviceDBModel.deviceModel}")
              updateModelAndRouterType(multiDeviceDBModel.deviceModel!!, "MODEM")
            }
          }
        }else if(selectedDeviceType == "GW"){
          if (deviceDBModel.serialNumber.equals(
                  multiDeviceDBModel.serial_number,
                  true
              ) && multiDeviceDBModel.deviceModel != null
          ) {
            if (ArrisUtils.isGateWaySelected(multiDeviceDBModel.deviceModel!!)) {
              LoggerUtil.loggerCustomResponse("SELECTED_MODEM", "${multiDeviceDBModel.deviceModel}")
              updateModelAndRouterType(multiDeviceDBModel.deviceModel!!, "GOBA")

            }
          }
        }else if (selectedDeviceType=="MESH"){
          if (deviceDBModel.serialNumber.equals(
                  multiDeviceDBModel.serial_number,
                  true
              ) && multiDeviceDBModel.deviceModel != null
          ) {
            if (ArrisUtils.isMeshDevice(multiDeviceDBModel.deviceModel!!) && multiDeviceDBModel.ishnc == true) {
              LoggerUtil.loggerCustomResponse("SELECTED_MODEM", "${multiDeviceDBModel.deviceModel}")
              Hawk.put("current_model_number",multiDeviceDBModel.deviceModel)
              // With more than one multi device, a mesh match is applied only when the current
              // category is already BOBA, WOBA or Mesh. With a single device it is always applied.
              if (multiDeviceList.size > 1) {
                if (ArrisUtils.getSelectedRouterCategory() == "BOBA" || ArrisUtils.getSelectedRouterCategory() == "WOBA" || ArrisUtils.getSelectedRouterCategory()
                        .equals("Mesh", true)
                ) {
                  if (multiDeviceDBModel.ishnc == true) {
                    updateModelAndRouterType(
                        multiDeviceDBModel.deviceModel!!,
                        ArrisUtils.getSelectedRouterCategory(multiDeviceDBModel.deviceModel!!)
                    )
                  }
                }
              } else {
                updateModelAndRouterType(
                    multiDeviceDBModel.deviceModel!!,
                    ArrisUtils.getSelectedRouterCategory(multiDeviceDBModel.deviceModel!!)
                )
              }
            }
          }
        }

      }
    }
  }

  private fun offlineDBDetils(email: String, password: String) {
    // No offline data: stored credentials give the no-internet error, whose errorTypeOne retry
    // restarts getAwsSession, and otherwise the welcome screen opens. With offline data, LCA
    // credentials plus router rows open home; missing router rows give the error and missing LCA
    // credentials open sign-in.
    val offlineData = (view as AuthView).offlineDBDCheck()
    if(offlineData.isNullOrEmpty()){
      if(email.isNotEmpty() && password.isNotEmpty()){
        handleInternetConnectionCheck("", "errorTypeOne")
        return
      }
      Const.selRegisterationFlow = -1
      disMissProgressDialog()
      showWelcomeScreen()
    }else{
      if(Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD")) {
        val routerDetail = NetworkMapDBOperations.getRouterDetails(view.getDBHelper()!!)
        if(routerDetail.isNullOrEmpty()){
          handleInternetConnectionCheck("", "errorTypeOne")
          return
        }
        navigateToHome()

      }else{
        disMissProgressDialog()
        navigationListener.forAuth.showAuth()
      }
    }
  }

  private fun updateModelAndRouterType(modelNumber: String, selectedRouter: String) {
    // The model and category are stored together, so the later routing by category sees both.
    ArrisUtils.setRouterSelectedModel(modelNumber)
    Hawk.put("key_router_selectiontype", selectedRouter)
  }

  fun setAdminCredentials() {
    // A request is sent only for a Wi-Fi-connected Puma6 device with a migration password, using a
    // new random password and the stored generated password. Any other Wi-Fi-connected case sends
    // nothing.
    if (ArrisUtils.isDeviceConnectedToWifi()) {
      if (ArrisUtils.isPuma6Device() && ArrisApplication.getMigrationPuma6LCAPassword().length > 0) {
        model.setAdminCredential("admin", RendomPasswordGenerator.generatePassword(), UserDetailsUtils.retrieveToken(), Hawk.get<String>("KEY_GENERATED_PASSWORD"))
      }
    } else {
      LoggerUtil.loggerErrorResponse("SET_ADMIN_LOGIN_GOBA", "ERROR :- Wifi Disabled")
      // Without Wi-Fi, the no-internet code is shown as an LCA error with errorTypeThree, so a
      // retry calls this method again.
      val error = if (Hawk.get<String>("SCREEN_TYPE").equals("SIGN_UP_SCREEN", ignoreCase = true)) {
        "0002-1008"
      } else {
        "0002-1002"
      }
      if (!mIsOnError) navigationListener.displayError(
          "1000-2200",
          error,
          SplashErrorFragment() as DaggerFragment,
          "LCAErrors",
          "errorTypeThree", "",
          "", ""
      ) else errorFromKeys(
          "1000-2200",
          error,
          "LCAErrors",
          "errorTypeThree"
      )
    }
  }

  fun handleAdminLoginSuccess() {
    // a Puma6 device with a stored account goes straight to home
    if(Hawk.contains("KEY_EMAIL_ID") && !Hawk.get("KEY_EMAIL_ID","").isNullOrEmpty() && Hawk.contains("SSOKey")) {
      Log.d("AuthPresenter", "handleSetAdminPasswordSuccess: Puma6 Email is present")

      if (ArrisUtils.isPuma6Device() && !ArrisUtils.isPuma6LCAPasswordWeak(ArrisApplication.getMigrationPuma6LCAPassword())) {
        if (!isAWSPasswordUpdateNeeded(Hawk.get("SSOKey"))) {
          Hawk.put("GW_MIGRATION_PROCESS", true)
          navigateToHome()
          return
        }
      }
      navigationListener.forAuth.showSign()
      return
    }
    Log.d("AuthPresenter", "handleSetAdminPasswordSuccess: Puma6 Email not present")
    navigationListener.forAuth.showSign()
  }



  fun handleAdminFailureResponse(serviceKey : String, charKey : String, errorType: String) {
    // The errorTypeThree recovery makes a retry call setAdminCredentials again.
    if (!mIsOnError) navigationListener.displayError(
        serviceKey,
        charKey,
        SplashErrorFragment() as DaggerFragment,
        "LCAErrors",
        "errorTypeThree", "",
        "", ""
    ) else errorFromKeys(
        serviceKey,
        charKey,
        "LCAErrors",
        "errorTypeThree"
    )
  }

  /**
   * Has side effects: it stores the key, copies KEY_EMAIL_ID into KEY_LCA_EMAIL_ID, and stores the
   * decrypted password for later updates. An empty key leaves decryptedPassword empty, so the
   * result is false. It returns true only when decryption yields a non-empty password that differs
   * from the stored one.
   */
  private fun isAWSPasswordUpdateNeeded(encryption_key: String) : Boolean{
    Hawk.put("encryption_key", encryption_key)
    Hawk.put("KEY_LCA_EMAIL_ID", Hawk.get("KEY_EMAIL_ID", ""))
      val encryptionPassword : String = Hawk.get("encryption_password", "")
      var decryptedPassword = ""
      val encryptionKey: String = Hawk.get("encryption_key", "")
      LoggerUtil.loggerResponse("encryption_key", "")
      if (!TextUtils.isEmpty(encryptionKey)) {
          // The !! throws if decrypt returns null.
          decryptedPassword = EncryptionUtils.decrypt(encryptionPassword, encryptionKey)!!
          LoggerUtil.loggerErrorResponse("decryptedPassword", "")
          Hawk.put("decryptedPassword", decryptedPassword)
      }
    if(!decryptedPassword.isEmpty() && decryptedPassword != Hawk.get("KEY_GENERATED_PASSWORD",""))
    {
      /*Update AWS new Password*/
      return true
    }
    return false
  }

  fun launchHomeScreen(){
    // A migration still in progress with a password that isPuma6LCAPasswordWeak accepts marks the
    // migration flag and goes home. Otherwise routing falls to getAwsSessionSuccess with the
    // stored e-mail.
    if(ArrisUtils.isPuma6MigrationInProcess()){
      if(!ArrisApplication.getMigrationPuma6LCAPassword().isEmpty() && !ArrisUtils.isPuma6LCAPasswordWeak(ArrisApplication.getMigrationPuma6LCAPassword())){
        Hawk.put("GW_MIGRATION_PROCESS", true)
        navigateToHome()
        return
      }
    }
    val email = Hawk.get("KEY_EMAIL_ID","") as String
    getAwsSessionSuccess(email)
  }

  fun onExistingDeviceList(multiDeviceList: List<MultipleDeviceDBModel>, ownedDeviceList: List<OwnedDevicesDBModel>) {
    // A mesh onboarded together with a cable modem or a gateway sets the global
    // ALL_MULTIPLE_DEVICE_ONBOARDED flag. Nothing here sets it back to false.
    if((isMeshOnBoarded && isCMOnBoarded) || (isMeshOnBoarded && isGatewayOnBoarded)){
      StateManagerConstants.ALL_MULTIPLE_DEVICE_ONBOARDED = true
    }
    // The LCA credentials are stored before the login that follows.
    UserDetailsUtils.updateLCACredentials(Hawk.get("KEY_LCA_EMAIL_ID", ""), Hawk.get<String>("KEY_LCA_PASSWORD"))
    if(StateManagerConstants.ALL_MULTIPLE_DEVICE_ONBOARDED) {
      // With several devices onboarded, a current cable modem or gateway selection prefers the
      // cable modem, then the gateway, and any other selection uses the mesh. For example, mesh
      // plus cable modem with a mesh selected runs setDeviceType("MESH") and the MAX login.
      if((ArrisUtils.isCableModem() || ArrisUtils.isGateWay()) && isCMOnBoarded) {
        setDeviceType("CM", multiDeviceList, ownedDeviceList)
        handleOBComplete()
      }else if((ArrisUtils.isCableModem() || ArrisUtils.isGateWay()) && isGatewayOnBoarded) {
        setDeviceType("GW", multiDeviceList, ownedDeviceList)
        doGatewayLCALogin()
      }else{
        setDeviceType("MESH", multiDeviceList, ownedDeviceList)
        doMAXLCALogin()
      }
    }else if(isCMOnBoarded) {
      setDeviceType("CM", multiDeviceList, ownedDeviceList)
      handleOBComplete()
    }else if(isMeshOnBoarded) {
      setDeviceType("MESH", multiDeviceList, ownedDeviceList)
      doMAXLCALogin()
    }else if(isGatewayOnBoarded){
      setDeviceType("GW", multiDeviceList, ownedDeviceList)
      doGatewayLCALogin()
    }else{
      if (isEncryptionKeyApiCalled) {
        doMAXLCALogin()
      } else {
        launchHomeScreen()
      }
    }
  }

  private fun handleOBComplete() {
    // A completed cable modem onboarding needs no local login, so it goes straight home.
    navigateToHome()
  }
}
