/*
 * Runs a sign-in screen that checks the email and password on every text change, shows inline
 * errors, and turns the forgot-password and submit buttons on or off. Two flags, isEmailIDValid
 * and isPasswordValid, carry the result of each field's latest check, and doEnableLoginButton
 * reads them to decide which buttons to enable. A submit click stores the entered credentials in
 * Hawk and starts the presenter's gateway login. A forgot-password click sets a global flag and
 * passes the email to the presenter. As the presenter's AuthView, the fragment also saves returned
 * device lists through NetworkMapDBOperations, reads them back, and marks onboarding complete
 * before it navigates home.
 */
package com.calbevel.sbc.ui.fragment.authentication

import android.content.res.ColorStateList
import android.util.Patterns
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.cloudmodule.devices.MultiDeviceResponse
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.database.entity.RouterInfoDB
import com.calbevel.sbc.managers.AlertdialogListner
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.model.authetication.AuthModel
import com.calbevel.sbc.mvp.presenter.authetication.AuthPresenter
import com.calbevel.sbc.mvp.view.authetication.AuthView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.MultipleDeviceDBModel
import com.calbevel.sbc.ormlite.model.OwnedDevicesDBModel
import com.calbevel.sbc.ormlite.model.networkmap.BSSIDValuesForUser
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.listeners.ButtonTextChangeListener
import com.calbevel.sbc.ui.screenmap.ScreenMapLogin
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.RendomPasswordGenerator
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.UiUtils
import com.orhanobut.hawk.Hawk

/**
 * Declares the presenter, model and screen-map entry that go with this view.
 */
@MvpContract(
    presenter = AuthPresenter::class,
    model = AuthModel::class,
    screenMapEntry = ScreenMapLogin::class
)
/**
 * Serves as its own click listener for the three buttons and as the AuthView the presenter calls
 * back into, so presenter results arrive through the override methods below.
 */
class SignInPasswordFragmentGOB : MvpBaseFragment<AuthModel, AuthView, AuthPresenter>(), View.OnClickListener, AuthView {

    /**
     * Set to true only after the email passes every check in afterFill, and reset to false by
     * showEmailInValidError; doEnableLoginButton reads it.
     */
    private var isEmailIDValid: Boolean = false
    /**
     * Set to true only after the password passes every rule in afterFill, and reset to false on
     * clearing or by showPasswordInValidError.
     */
    private var isPasswordValid: Boolean = false

    /**
     *
     * The layout resource id of the UI associated with this view.
     * @return Layout id
     */
    override fun layoutResId(): Int {
        // The layout must contain etEmail, etPassword_gob, both error TextViews, need_help,
        // ic_back_icon and the two buttons, because each is looked up by id.
        return R.layout.fragment_signin_password_gob
    }

    /**
     * Override this method with view initialization logic.
     */
    override fun setupViews() {
        // The help icon stays hidden on this screen.
        requireView().findViewById<AppCompatImageView>(R.id.need_help).visibility = View.GONE
        requireView().findViewById<AppCompatImageView>(R.id.ic_back_icon).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnSubmit).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnForgotPassword).setOnClickListener(this)

        // Refers to the same btnSubmit view that got its click listener a few lines above.
        val loginBtn = requireView().findViewById<Button>(R.id.btnSubmit)
        /**
         * Disabling the login button initially
         */
        disableButton(loginBtn)
        /**
         * Disabling forgot password initially
         */
        val forgotPasswordBtn = requireView().findViewById<Button>(R.id.btnForgotPassword)
        // Forgot-password stays disabled until the email passes validation, because that flow
        // sends the entered email.
        disableButton(forgotPasswordBtn)
        handleEmailIdEvent(requireView().findViewById(R.id.btnSubmit))
        handlePasswordEvent(requireView().findViewById(R.id.etPassword_gob), requireView().findViewById(R.id.password_error_gob))
    }

    /**
     * Email checks run in order: empty, then Patterns.EMAIL_ADDRESS, then length over 128, and
     * only the first failure is shown. For example, a well-formed address of 130 characters passes
     * the pattern and then gets the length error.
     */
    private fun handleEmailIdEvent(loginBtn: Button) {
        requireView().findViewById<EditText>(R.id.etEmail).addTextChangedListener(
            ButtonTextChangeListener(
                loginBtn,
                object : ButtonTextChangeListener.CallBack {
                    override fun onEmpty() {
                        showEmailInValidError(loginBtn, getString(R.string.no_email_address))
                    }

                    // Also checks for an empty value, so an empty string reaching afterFill gives
                    // the same message as onEmpty.
                    override fun afterFill(value: String) {
                        if (value.isEmpty()) {
                            showEmailInValidError(loginBtn, getString(R.string.no_email_address))
                        } else if (!validateEmail(value)) {
                            showEmailInValidError(loginBtn, getString(R.string.bad_email_address))
                        } else if (value.length > 128) {
                            showEmailInValidError(loginBtn, getString(R.string.bad_email_address_length))
                        } else {
                            // On success the error text is hidden and the underline tint goes back
                            // to the accent color, undoing showEmailInValidError.
                            requireView().findViewById<TextView>(R.id.email_id_error).visibility = View.GONE
                            requireView().findViewById<EditText>(R.id.etEmail)
                                .setBackgroundTintList(
                                    ColorStateList.valueOf(
                                        ContextCompat.getColor(
                                            context!!,
                                            R.color.colorAccent
                                        )
                                    )
                                )
                            isEmailIDValid = true
                            // Enables forgot-password right away; submit turns on only if the
                            // password flag is already true.
                            doEnableLoginButton()
                        }
                    }
                }
            )
        )
    }

    /**
     * Password rules run in a fixed order and the first one that fails sets the message. For
     * example, " abc" reports the leading-space error even though it is also too short, and
     * "abcdefg " reports the 8-character minimum before the trailing-space rule.
     */
    private fun handlePasswordEvent(passwordEditText: EditText, errorTextView: TextView) {
        val loginBtn: Button = requireView().findViewById(R.id.btnSubmit)
        passwordEditText.addTextChangedListener(
            ButtonTextChangeListener(
                loginBtn,
                object : ButtonTextChangeListener.CallBack {
                    override fun onEmpty() {
                        // Clearing the field hides any error message but still counts as invalid
                        // and disables submit.
                        isPasswordValid = false
                        errorTextView.visibility = View.GONE
                        val loginBtn = requireView().findViewById<Button>(R.id.btnSubmit)
                        disableButton(loginBtn)
                        val editTextPassword = passwordEditText
                        editTextPassword.setBackgroundTintList(
                            ColorStateList.valueOf(
                                ContextCompat.getColor(
                                    context!!,
                                    R.color.colorAccent
                                )
                            )
                        )
                    }

                    override fun afterFill(value: String) {
                        if (value.startsWith(" ")) {
                            isPasswordValid = false
                            showPasswordInValidError(
                                passwordEditText,
                                errorTextView,
                                loginBtn,
                                getString(R.string.passaphrase_no_space_first)
                            )
                        } else if (!RendomPasswordGenerator.isAsciiPrintable(value)) {
                            // Invalid here because showPasswordInValidError clears
                            // isPasswordValid, even though this branch does not set it directly.
                            showPasswordInValidError(
                                passwordEditText,
                                errorTextView,
                                loginBtn,
                                getString(R.string.passphrase_printable_error)
                            )
                        } else if (value.length < 8) {
                            // Together with the next branch, this allows lengths from 8 to 64
                            // inclusive: 8 characters passes and 65 fails.
                            showPasswordInValidError(
                                passwordEditText,
                                errorTextView,
                                loginBtn,
                                getString(R.string.passaphrase_min_8_char)
                            )
                        } else if (value.length>64) {
                            showPasswordInValidError(
                                passwordEditText,
                                errorTextView,
                                loginBtn,
                                getString(R.string.passaphrase_max_16_char)
                            )
                        } else if (value.endsWith(" ")) {
                            showPasswordInValidError(
                                passwordEditText,
                                errorTextView,
                                loginBtn,
                                getString(R.string.passaphrase_no_space_last)
                            )
                        } else if (!ArrisUtils.validatePasswordForRDK(value)) {
                            // Last rule, applied only to values that already passed every check
                            // above.
                            showPasswordInValidError(
                                passwordEditText,
                                errorTextView,
                                loginBtn,
                                getString(R.string.passaphrase_invalid)
                            )
                        } else {
                            // On success the error is hidden and the accent tint restored before
                            // the flag is set and submit can turn on.
                            errorTextView.visibility = View.GONE
                            passwordEditText.setBackgroundTintList(
                                ColorStateList.valueOf(
                                    ContextCompat.getColor(
                                        context!!,
                                        R.color.colorAccent
                                    )
                                )
                            )
                            isPasswordValid = true
                            doEnableLoginButton()
                        }
                    }
                }
            )
        )
    }

    /**
     * Lets the presenter show a server-side password error in the same inline slot, which also
     * blocks submit until the password is edited and passes again.
     */
    override fun displayPasswordError(errorMessage: String) {
        showPasswordInValidError(
            requireView().findViewById(R.id.etPassword_gob),
            requireView().findViewById(R.id.password_error_gob),
            requireView().findViewById(R.id.btnSubmit),
            errorMessage
        )
    }

    /**
     * Shows the message, turns the field red and disables submit, and clears isPasswordValid so a
     * later doEnableLoginButton cannot enable submit until afterFill succeeds.
     */
    private fun showPasswordInValidError(
        pwdEditText: EditText,
        pwdError: TextView,
        loginBtn: Button,
        errorMessage: String
    ) {
        isPasswordValid = false
        pwdError.visibility = View.VISIBLE
        pwdError.text = errorMessage
        pwdEditText.setBackgroundTintList(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this.requireContext(),
                    R.color.red
                )
            )
        )
        disableButton(loginBtn)
    }

    /**
     * Like the password version, but it also disables forgot-password because that action depends
     * on a valid email.
     */
    private fun showEmailInValidError(loginBtn: Button, errorMessage: String) {
        isEmailIDValid = false
        requireView().findViewById<TextView>(R.id.email_id_error).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.email_id_error).text = errorMessage
        requireView().findViewById<EditText>(R.id.etEmail).setBackgroundTintList(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this.requireContext(),
                    R.color.red
                )
            )
        )
        disableButton(loginBtn)
        //  Disabling forgot password
        val forgotPasswordBtn = requireView().findViewById<Button>(R.id.btnForgotPassword)
        disableButton(forgotPasswordBtn)
    }

    /**
     * Only enables buttons and never disables them; disabling happens in the error helpers and the
     * onEmpty callbacks. Forgot-password needs only a valid email, while submit needs both flags.
     */
    private fun doEnableLoginButton() {
        if (isEmailIDValid) {
            //  Enabling forgot password
            val forgotPasswordBtn = requireView().findViewById<Button>(R.id.btnForgotPassword)
            enableButton(forgotPasswordBtn)
            if (isPasswordValid) {
                val loginBtn = requireView().findViewById<Button>(R.id.btnSubmit)
                enableButton(loginBtn)
            }
        }
    }

    /**
     * Enabled and disabled states differ in the background drawable as well as isEnabled and
     * isClickable, so both methods change all three.
     */
    private fun enableButton(button: Button) {
        button.setBackgroundResource(R.drawable.background_rounded_corner_white)
        button.isEnabled = true
        button.isClickable = true
    }

    private fun disableButton(button: Button) {
        button.setBackgroundResource(R.drawable.button_background_darkwhite)
        button.isEnabled = false
        button.isClickable = false
    }

    override fun onClick(v: View) {
        // The keyboard is hidden before any click is handled, including the back icon.
        activity?.let { UiUtils.hideKeyboard(it) }
        when (v.id) {
            R.id.btnSubmit -> {
                ArrisLog.saveLog(
                    TagUtil.shortFrom(this),
                    "Submit_CLicked",
                    "Username ${requireView().findViewById<EditText>(R.id.etEmail).text}"
                )
                // The global migration flag is set on every submit, before the login request
                // starts.
                Const.IS_DATA_MIGRATION_DONE = true
                // The email and password are stored under the LCA keys before the login call.
                // homeScreenDBDetails later reads the email back from KEY_LCA_EMAIL_ID.
                Hawk.put("KEY_LCA_EMAIL_ID", requireView().findViewById<EditText>(R.id.etEmail).text.toString())
                Hawk.put("KEY_LCA_PASSWORD", requireView().findViewById<EditText>(R.id.etPassword_gob).text.toString())
                // The progress indicator is shown before the presenter starts the gateway login.
                showProgress(true)
                presenter.doGatewayLCALogin()
            }
            R.id.ic_back_icon -> {
                activity?.onBackPressed()
            }
            R.id.btnForgotPassword -> {
                // The flag is set before signIn so the forgot-password path is marked when the
                // presenter handles the email.
                Const.APP_MIGRATION_GATEWAY_FORGOT_PASSWORD_FLOW = true
                presenter.signIn(requireView().findViewById<EditText>(R.id.etEmail).text.toString())
            }
        }
    }

    /**
     * Needs the whole string to match the Android email pattern, not just a substring.
     */
    fun validateEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * Gives the presenter the fragment's dbHelper so database work shares the same helper.
     */
    override fun getDBHelper(): DBHelper {
        return dbHelper
    }

    /**
     * This and the other AuthView callbacks with empty bodies have no effect on this screen.
     */
    override fun showLCAPasswordAlert() {

    }

    override fun userExistException() {

    }

    override fun displayError(errorMessage: String) {

    }

    override fun handleGenericError() {

    }

    override fun showNetWorkErrors(errorMessage: String) {

    }

    /**
     * Saves the owned-device response under the currently selected router category, the same
     * category used for multi-device results.
     */
    override fun ownedDeviceListSuccess(response: Any) {
        NetworkMapDBOperations.saveInDb(
            dbHelper,
            response,
            ArrisUtils.getSelectedRouterCategory()
        )
    }

    override fun multiDeviceListSuccess(response: MultiDeviceResponse) {
        NetworkMapDBOperations.saveInDb(
            dbHelper,
            response,
            ArrisUtils.getSelectedRouterCategory()
        )
    }

    /**
     * Reads from the same store the two success callbacks above write to.
     */
    override fun getMultiDeviceList(): List<MultipleDeviceDBModel> {
        return NetworkMapDBOperations.getMultiDeviceList(dbHelper)
    }

    override fun getOwnedDeviceList(): List<OwnedDevicesDBModel> {
        return NetworkMapDBOperations.getOwnedDeviceList(dbHelper)
    }

    /**
     * Returns an empty list unless a user record is found for the email saved under
     * KEY_LCA_EMAIL_ID at submit; in that case it returns the BSSID values from NetworkUtil.
     */
    override fun homeScreenDBDetails(): java.util.ArrayList<BSSIDValuesForUser> {
        var userDetailsDBModels: ArrayList<BSSIDValuesForUser> = arrayListOf()
        val emailId = Hawk.get<String>("KEY_LCA_EMAIL_ID", "")
        val ownedDeviceList =
            NetworkMapDBOperations.getUserByEmail(dbHelper, emailId)
        if (ownedDeviceList != null) {
            userDetailsDBModels = NetworkUtil.getBSSID(dbHelper)
        }
        return userDetailsDBModels
    }

    /**
     * Checks KEY_EMAIL_ID, not the KEY_LCA_EMAIL_ID key written on submit, and returns saved
     * router details only when that key exists.
     */
    override fun offlineDBDCheck(): ArrayList<RouterInfoDB> {
        return if (Hawk.contains("KEY_EMAIL_ID")) {
            val routerList = NetworkMapDBOperations.getRouterDetails(dbHelper)
            routerList
        } else {
            ArrayList()
        }

    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {

    }

    override fun bluetoothStateConnected() {

    }

    override fun errorDetail(
        title: String,
        list: List<String>?,
        desc: String,
        errorCode: String,
        listTroubleShootDescription: String,
        steps: TroubleshootSteps?,
        helpUrl: String,
        errorHelpScreen: String?
    ) {

    }

    override fun addEventAttributes(key: String, value: String) {

    }

    override fun updateEventAttributes() {

    }

    override fun showPermissionDialog(listner: AlertdialogListner) {

    }

    override fun updateSB8300ModemViews() {

    }

    override fun updateBOBAWOBAViews() {

    }

    override fun updateModemSB33Views() {

    }

    override fun trackScreenEntry(screenName: String?) {

    }

    override fun trackScreenExit(screenName: String?) {

    }

    override fun trackScreenHelp(helpScreenUrl: String?) {

    }

    override fun handleButtonVisible(
        retryName: String,
        buttonOneVisibility: Boolean,
        troubleShootName: String,
        buttonTwoVisibility: Boolean
    ) {

    }

    /**
     * Marks onboarding complete both in memory and in Hawk, so the flag survives a restart, before
     * asking the navigation listener to show home.
     */
    override fun homeScreenNavigation() {
        ArrisApplication.onBoardComplete = true
        Hawk.put(Const.ON_BOARD_COMPLETE, true)
        navigationListener.showHome()
    }
}
