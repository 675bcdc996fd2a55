/*
 * Drives the gateway migration screens: it starts an LCA login through the model, stores the
 * credentials in Hawk (or, on Puma6 devices, in an application-wide field), and turns the model's
 * success or error callbacks into navigation to home, sign-in, a password alert or an error
 * screen. Error details come either from a Bundle through assignFetchedValues or from fixed keys
 * through errorFromKeys. Both look up a GenericErrorCharactersticModel and push its title,
 * description, buttons and help URL to the view. The fields keep the current error's type and
 * recovery so handleErrorRetry can replay the login. isPuma6 is set by doGatewayLCALogin and read
 * by showLoginErrorResponse, so a login must start before its error arrives.
 */
package com.calbevel.sbc.mvp.presenter.migration

import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.database.entity.UserInfoDB
import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.calbevel.sbc.mvp.model.migration.MigrationModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.migration.MigrationView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.fragment.authentication.FactoryResetProcessFragmentGOB
import com.calbevel.sbc.ui.fragment.authentication.FactoryResetRequiredFragmentGOB
import com.calbevel.sbc.ui.fragment.authentication.SplashErrorFragment
import com.calbevel.sbc.ui.fragment.migration.MigrationErrorFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk
import java.util.Calendar

class MigrationPresenter : BasePresenter<MigrationModel, MigrationView>() {
    /**
     * Set through isAlreadyOnError; when true, a login error refreshes the current screen through
     * errorFromKeys instead of opening a new error fragment.
     */
    private var mIsOnErrorScreen = false
    private var mErrorService: String? = null
    private var mErrorCode = ""
    private var mErrorType: String? = null
    private var mErrorRecovery: String? = null
    private var mCustomMessage: String? = null
    private var mGenericError: GenericErrorCharactersticModel? = null
    private var mRequest: String? = null
    private var verificationSteps = ""
    private var helpUrl = ""
    private var isPuma6 = false

    /**
     * The default empty email skips storing, so callers without an email only navigate; a
     * non-empty one is saved under both the LCA and the generic email key before the fragment
     * loads.
     */
    fun showFactoryResetRequired(email: String = "") {
        if (email.isNotEmpty()) {
            Hawk.put("KEY_LCA_EMAIL_ID", email)
            Hawk.put("KEY_EMAIL_ID", email)
        }
        navigationListener.migrationNavigationListener.loadFragment(FactoryResetRequiredFragmentGOB(), true)
    }

    fun showFactoryResetProcess() {
        navigationListener.migrationNavigationListener.loadFragment(FactoryResetProcessFragmentGOB(), true)
    }

    override fun showLoginResponse(response: Any?, requestClass: String?) {
        view.showProgress(false)
        // migrationPuma6LCAPassword is written here only by doGatewayLCALogin on Puma6 devices, so
        // this test separates Puma6 logins from the others, which stored their credentials in Hawk
        // instead.
        if (ArrisUtils.isPuma6Device() && ArrisApplication.migrationPuma6LCAPassword.isNotEmpty()) {
            //it means LCA migration flow
            ArrisApplication.puma6LCALoginDone = true
            // Removing KEY_EMAIL_ID makes handleSetPasswordSuccess, reached below for a strong
            // password, take its sign-in branch.
            if (Hawk.contains("KEY_EMAIL_ID")) {
                Hawk.delete("KEY_EMAIL_ID")
            }
            // A weak password stops here with an alert and stores nothing; a strong one is saved
            // under both password keys before moving on.
            if (ArrisUtils.isPuma6LCAPasswordWeak(ArrisApplication.migrationPuma6LCAPassword)) {
                view.showLCAPasswordAlert()
            } else {
                ArrisApplication.puma6PasswordChangeAlertShown = false
                Hawk.put("KEY_GENERATED_PASSWORD", ArrisApplication.migrationPuma6LCAPassword)
                Hawk.put("KEY_LCA_PASSWORD", ArrisApplication.migrationPuma6LCAPassword)
                handleSetPasswordSuccess()
            }
        } else {
            // Non-Puma6 path: the email saved by doGatewayLCALogin or showFactoryResetRequired is
            // upserted into the user table before going home; if the key is absent, an empty email
            // is used.
            val dbHelper = getDBHelper()
            val email: String = Hawk.get("KEY_LCA_EMAIL_ID", "")
            updateUserDetailToDB(dbHelper, email)
            navigationListener.showHome()
        }
    }

    override fun showLoginErrorResponse(requestClass: String?, message: String?) {
        view.showProgress(false)
        if (!mIsOnErrorScreen) {
            // The first error opens an error fragment with fixed service and code keys; isPuma6
            // from the last doGatewayLCALogin chooses MigrationErrorFragment over
            // SplashErrorFragment.
            navigationListener.displayError("1000-2200", "0015-1805", if(isPuma6) MigrationErrorFragment() else SplashErrorFragment(), "LCAErrors", "errorTypeOne", "", "", "")
        } else {
            // When already on an error screen, the same keys are resolved again in place, so a
            // failed retry updates the visible error.
            errorFromKeys("1000-2200", "0015-1805", "LCAErrors", "errorTypeOne")
        }
    }

    /**
     * Looks the user up by email. A missing user is created active with createdAt set, while an
     * existing one only gets modifiedAt refreshed; both are written through saveUser.
     */
    private fun updateUserDetailToDB(dbHelper: DBHelper, email: String) {
        var userInfoDB = NetworkMapDBOperations.getUserByEmail(dbHelper, email)
        val timeZone = Calendar.getInstance()
        if (userInfoDB == null) {
            userInfoDB = UserInfoDB()
            userInfoDB.createdAt = timeZone.getTimeInMillis()
            userInfoDB.email = email
            userInfoDB.active = true
            NetworkMapDBOperations.saveUser(dbHelper, userInfoDB)
        } else {
            userInfoDB.modifiedAt = timeZone.getTimeInMillis()
            NetworkMapDBOperations.saveUser(dbHelper, userInfoDB)
        }
    }

    fun showOnBoarding() {
        navigationListener.migrationNavigationListener.showGatewayOnBoarding()
    }

    /**
     * On non-Puma6 devices the identifier goes to two Hawk keys and the password to three. On
     * Puma6 only the in-memory application field is set, which showLoginResponse later checks. If
     * model is null, no login is sent.
     */
    fun doGatewayLCALogin(lcaEmailOrUserName: String, lcaPassword: String) {
        val isPuma6Device = ArrisUtils.isPuma6Device()
        if (!isPuma6Device) {
            Hawk.put("KEY_LCA_EMAIL_ID", lcaEmailOrUserName)
            Hawk.put("KEY_EMAIL_ID", lcaEmailOrUserName)
            Hawk.put("KEY_GENERATED_PASSWORD", lcaPassword)
            Hawk.put("KEY_LCA_PASSWORD", lcaPassword)
            Hawk.put("SPLASH_LCA_PASSWORD", lcaPassword)
        } else {
            ArrisApplication.migrationPuma6LCAPassword = lcaPassword
        }
        // Recorded so the error callback can pick its fragment without querying the device again.
        isPuma6 = isPuma6Device
        model?.onBoardingLCALogin(lcaEmailOrUserName, lcaPassword)
    }

    fun getDBHelper(): DBHelper = view.getDBHelper()

    fun handleSetPasswordSuccess() {
        // When a non-empty email is stored, this only logs and stays on the current screen;
        // otherwise the user is sent to sign-in.
        if(Hawk.contains("KEY_EMAIL_ID") && !TextUtils.isEmpty(Hawk.get("KEY_EMAIL_ID", ""))) {
            LoggerUtil.loggerResponse("MigrationPresenter", "handleSetPasswordSuccess: Puma6 Email is present flow to decide for performing AWS Login to LoginScreen and continue")
        } else {
            navigationListener.migrationNavigationListener.showSignIn()
        }
    }

    /**
     * Sets the flag that showLoginErrorResponse reads to choose between a new error fragment and
     * an in-place refresh.
     */
    fun isAlreadyOnError(isAlreadyOnError: Boolean) {
        mIsOnErrorScreen = isAlreadyOnError
    }

    fun assignFetchedValues(bundle: Bundle) {
        mErrorService = bundle.getString("error_service")
        // toString turns a missing error_code into the text "null" rather than a null value.
        mErrorCode = bundle.getString("error_code").toString()
        LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "Error-code-$mErrorCode")
        mErrorType = bundle.getString("key_error_type")
        mErrorRecovery = bundle.getString("key_error_recovery")
        mCustomMessage = bundle.getString("custom_message")
        mRequest = bundle.getString("request_data")
        var optionalInfo: ArrayList<String> = ArrayList()
        // Without a service, mGenericError keeps its previous value (null at first), and that
        // value is what populateErrorModelWithAppConfigData receives.
        if (mErrorService != null) {
            mGenericError =
                StateManagerConstants.genericErrorServiceModel?.getRespectiveMode(mErrorService!!, mErrorCode)
        }
        ArrisUtils.populateErrorModelWithAppConfigData(mGenericError, mErrorCode)
        // listDescriptions is cast to ArrayList when present; otherwise the view gets an empty
        // list.
        if (mGenericError?.detailDescription?.listDescriptions != null) {
            optionalInfo = mGenericError?.detailDescription?.listDescriptions as ArrayList<String>
        }
        if (mGenericError != null) {
            // verificationSteps keeps its earlier value when the model has no troubleshoot key.
            if (mGenericError!!.troubleshootsteps != null && mGenericError!!.troubleshootsteps?.key != null) {
                verificationSteps = mGenericError!!.troubleshootsteps?.key!!
            }
            // Missing labels become empty strings, and visibility follows emptiness: buttonOne
            // "Retry" with a null buttonTwo shows only the first button.
            val buttonOne = if (mGenericError!!.buttonOne != null) mGenericError!!.buttonOne!! else ""
            val buttonTwo = if (mGenericError!!.buttonTwo != null) mGenericError!!.buttonTwo!! else ""
            view.handleButtonVisible(
                buttonOne,
                !TextUtils.isEmpty(buttonOne),
                buttonTwo,
                !TextUtils.isEmpty(buttonTwo)
            )
            helpUrl = if (mGenericError!!.helpUrl?.helpUrl != null) mGenericError!!.helpUrl!!.helpUrl!! else ""
            // The model must carry a title, description and image for this call; helpUrl instead
            // falls back to empty.
            view.errorDetail(
                mGenericError!!.title!!, optionalInfo,
                mGenericError!!.description!!, mErrorCode, verificationSteps,
                mGenericError!!.troubleshootsteps, helpUrl, mGenericError!!.image!!)
        }
    }

    /**
     * Handle the Error fragment Button 1 or first click.
     * So help the user to recover from the Error
     */
    fun handleErrorRetry(fragment: FragmentActivity) {
        // Only an LCAErrors error with recovery errorTypeOne and a non-null recoveryActionOne
        // triggers work; every other combination does nothing.
        when (mErrorType) {
            "LCAErrors" -> {
                if (mGenericError?.recoveryActionOne != null) {
                    when (mErrorRecovery) {
                        "errorTypeOne" -> {
                            //Calling service again when retry is hit
                            view.showProgress(true)
                            // The retry uses the fixed username admin and the Puma6 password
                            // field, and either login callback clears the progress shown above.
                            doGatewayLCALogin("admin", ArrisApplication.migrationPuma6LCAPassword)
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the error found for the given service and code
     *
     * @param errorService   service key used to look up the error
     * @param mErrorCode     code like 1000-0002
     * @param mErrorType     type of the error, used to determine the action on Button click
     * @param mErrorRecovery recovery action, used on Button click
     */
    private fun errorFromKeys(
        errorService: String,
        mErrorCode: String,
        mErrorType: String,
        mErrorRecovery: String
    ) {
        view.showProgress(false)
        // Storing the type and recovery on the fields lets handleErrorRetry act on this error
        // later.
        this.mErrorCode = mErrorCode
        LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "Error-code-" + this.mErrorCode)
        this.mErrorType = mErrorType
        this.mErrorRecovery = mErrorRecovery
        val mGenericErrorFetchedValue = StateManagerConstants.genericErrorServiceModel?.getRespectiveMode(errorService, this.mErrorCode)
        ArrisUtils.populateErrorModelWithAppConfigData(
            mGenericErrorFetchedValue,
            this.mErrorCode
        )
        // If the lookup fails or lacks a title or description, the view receives nothing.
        if (mGenericErrorFetchedValue != null && mGenericErrorFetchedValue.title != null && mGenericErrorFetchedValue.description != null) {
            var optionalInfo: ArrayList<String> = ArrayList()
            if (mGenericErrorFetchedValue.detailDescription?.listDescriptions != null) {
                optionalInfo = mGenericErrorFetchedValue.detailDescription?.listDescriptions as ArrayList<String>
            }
            if (mGenericErrorFetchedValue.troubleshootsteps != null && mGenericErrorFetchedValue.troubleshootsteps?.key != null) {
                verificationSteps = mGenericErrorFetchedValue.troubleshootsteps?.key!!
            }

            //check if it is coming from retry or new error
            if (Hawk.contains("PREVIOUS_ERROR_CODE") && Hawk.get(
                    "PREVIOUS_ERROR_CODE",
                    ""
                ) != this.mErrorCode
            ) {
                // Buttons are refreshed only when a stored PREVIOUS_ERROR_CODE differs from this
                // code; if the key is absent or matches, as when a retry fails with the same code,
                // the buttons already shown stay.
                val buttonOne =
                    if (mGenericErrorFetchedValue.buttonOne != null) mGenericErrorFetchedValue.buttonOne else ""
                val buttonTwo =
                    if (mGenericErrorFetchedValue.buttonTwo != null) mGenericErrorFetchedValue.buttonTwo else ""
                view.handleButtonVisible(
                    buttonOne,
                    !TextUtils.isEmpty(buttonOne),
                    buttonTwo,
                    !TextUtils.isEmpty(buttonTwo)
                )
            }
            // A missing help URL at either level becomes an empty string.
            helpUrl =
                if (mGenericErrorFetchedValue.helpUrl?.helpUrl != null) mGenericErrorFetchedValue.helpUrl?.helpUrl!! else ""
            // The image comes from mGenericError, set by assignFetchedValues, not from this
            // lookup; it is empty when that field is null.
            val errorImageName =
                if (mGenericError?.image != null) mGenericError?.image!! else ""
            if (mGenericErrorFetchedValue.title != null && mGenericErrorFetchedValue.description != null) {
                view.errorDetail(
                        mGenericErrorFetchedValue.title!!, optionalInfo,
                        mGenericErrorFetchedValue.description!!, this.mErrorCode,
                        verificationSteps, mGenericErrorFetchedValue.troubleshootsteps, helpUrl, errorImageName
                )
            }
        }
    }
}
