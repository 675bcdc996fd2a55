/*
 * Runs a sign-in screen that takes a user name and password, checks each as it is typed, and
 * passes the pair to the presenter for a gateway login. setupViews wires the click handlers,
 * starts both action buttons disabled, shows the user name field in place of the email field, and
 * attaches a text watcher to each field. The watchers and error helpers write two flags,
 * isUserNameIDValid and isPasswordValid, and doEnableLoginButton reads them, so the buttons follow
 * the latest result from each field. The presenter calls back through MigrationView to show a
 * password error or a password-change alert, and closing that alert reports success to the
 * presenter.
 */
package com.calbevel.sbc.ui.fragment.authentication

import android.content.res.ColorStateList
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.model.migration.MigrationModel
import com.calbevel.sbc.mvp.presenter.migration.MigrationPresenter
import com.calbevel.sbc.mvp.view.migration.MigrationView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.listeners.ButtonTextChangeListener
import com.calbevel.sbc.ui.listeners.OnDialogNavigationListener
import com.calbevel.sbc.ui.screenmap.ScreenMapLogin
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.RendomPasswordGenerator
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.UiUtils
import com.calbevel.sbc.utils.alertdialog.GeneralSettingUtil
import com.google.android.material.textfield.TextInputLayout

@MvpContract(
    model = MigrationModel::class,
    presenter = MigrationPresenter::class,
    screenMapEntry = ScreenMapLogin::class
)
class LCASignInFragment : MvpBaseFragment<MigrationModel, MigrationView, MigrationPresenter>(),
    View.OnClickListener, MigrationView {

    /**
     * Becomes true only when the user name passes the empty and length checks, and
     * showUsernameInValidError resets it. Both flags start false, so neither button can be enabled
     * until a watcher marks its field valid.
     */
    private var isUserNameIDValid = false
    /**
     * Becomes true only when the password passes every check in afterFill, and
     * showPasswordInValidError resets it.
     */
    private var isPasswordValid = false

    override fun layoutResId(): Int {
        return R.layout.fragment_signin_password_gob
    }

    override fun setupViews() {
        val itemView = requireView().findViewById<AppCompatImageView>(R.id.need_help)
        itemView.setVisibility(View.GONE)

        requireView().findViewById<AppCompatImageView>(R.id.ic_back_icon).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnSubmit).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnForgotPassword).setOnClickListener(this)

        // Both action buttons start disabled. The watchers below are the only code that can enable
        // them again.
        var button: Button = requireView().findViewById(R.id.btnSubmit)
        disableButton(button)

        button = requireView().findViewById(R.id.btnForgotPassword)
        disableButton(button)

        // This layout is shared with an email sign-in form, so the email input is hidden and the
        // user name input is shown instead.
        var inputLayout = requireView().findViewById<TextInputLayout>(R.id.etEmailTextInputLayout)
        inputLayout.setVisibility(View.GONE)
        inputLayout = requireView().findViewById<TextInputLayout>(R.id.etUserNameTextInputLayout)
        inputLayout.setVisibility(View.VISIBLE)
        handleUserNameEvent(requireView().findViewById(R.id.btnSubmit))
        // The text is set after the watcher is attached just above, so that watcher is notified of
        // the prefilled value. Setting it earlier would leave the field unchecked until the next
        // edit.
        requireView().findViewById<EditText>(R.id.etUserName).setText("admin")

        val password = requireView().findViewById<EditText>(R.id.etPassword_gob)
        val passwordError = requireView().findViewById<TextView>(R.id.password_error_gob)
        handlePasswordEvent(password, passwordError)
    }

    private fun handlePasswordEvent(passwordET: EditText, passwordError: TextView) {
        val loginBtn: Button = requireView().findViewById(R.id.btnSubmit)

        // set up a Watcher to the edit text
        passwordET.addTextChangedListener(
            ButtonTextChangeListener(
                loginBtn,
                object : ButtonTextChangeListener.CallBack {

                    // Clears the error and puts the normal accent tint back instead of red. It
                    // disables Submit but leaves Forgot Password as it is, because that button
                    // depends only on the user name.
                    override fun onEmpty() {
                        isPasswordValid = false
                        passwordError.visibility = View.GONE
                        disableButton(requireView().findViewById(R.id.btnSubmit))
                        passwordET.backgroundTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(
                                context!!,
                                R.color.colorAccent
                            )
                        )
                    }

                    override fun afterFill(value: String) {
                        // The checks run in order and the first match wins. For example, " abc "
                        // reports the leading-space error rather than the trailing-space one, and
                        // a 70-character value with a non-printable character reports the
                        // printable error rather than the length error.
                        when {
                            value.startsWith(" ") -> showPasswordInValidError(
                                passwordET,
                                passwordError,
                                requireView().findViewById(R.id.btnSubmit),
                                getString(R.string.passaphrase_no_space_first)
                            )
                            !RendomPasswordGenerator.isAsciiPrintable(value)
                            -> showPasswordInValidError(
                                passwordET,
                                passwordError,
                                requireView().findViewById(R.id.btnSubmit),
                                getString(R.string.passphrase_printable_error)
                            )
                            // The limit is 64 characters: a 64-character value passes and a
                            // 65-character value fails.
                            value.length > 64 ->
                                showPasswordInValidError(
                                    passwordET,
                                    passwordError,
                                    requireView().findViewById(R.id.btnSubmit),
                                    getString(R.string.passaphrase_max_16_char)
                                )
                            value.endsWith(" ") -> showPasswordInValidError(
                                passwordET,
                                passwordError,
                                requireView().findViewById(R.id.btnSubmit),
                                getString(R.string.passaphrase_no_space_last)
                            )
                            else -> {
                                // Valid path: hides any earlier error and resets the tint before
                                // recording the password as valid.
                                passwordError.visibility = View.GONE
                                passwordET.backgroundTintList = ColorStateList.valueOf(
                                    ContextCompat.getColor(
                                        context!!,
                                        R.color.colorAccent
                                    )
                                )
                                isPasswordValid = true
                                // This enables Submit only if the user name flag is also true.
                                // Otherwise the button stays disabled.
                                doEnableLoginButton()
                            }
                        }
                    }
                }
            )
        )
    }

    /**
     * Error path driven by the presenter. It uses the same helper as the typing checks, so the
     * password flag is cleared and Submit is disabled until the user edits the password again.
     */
    override fun displayPasswordError(errorMessage: String) {
        showPasswordInValidError(
            requireView().findViewById(R.id.etPassword_gob),
            requireView().findViewById<TextView>(R.id.password_error_gob),
            requireView().findViewById(R.id.btnSubmit),
            errorMessage
        )
    }

    /**
     * Marks the password invalid, shows the message in red, and disables only the given button.
     * Forgot Password is not touched.
     */
    private fun showPasswordInValidError(
        passwordEditText: EditText,
        errorTextview: TextView,
        button: Button, errorMessage: String
    ) {
        isPasswordValid = false
        errorTextview.visibility = View.VISIBLE
        errorTextview.text = errorMessage
        passwordEditText.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.red))
        disableButton(button)
    }

    /**
     * Forgot Password needs only a valid user name, while Submit needs both flags. For example,
     * with a valid user name and an empty password, Forgot Password is enabled and Submit stays
     * disabled.
     */
    private fun doEnableLoginButton() {
        if (isUserNameIDValid) {
            enableButton(requireView().findViewById(R.id.btnForgotPassword))
            if (isPasswordValid) {
                enableButton(requireView().findViewById(R.id.btnSubmit))
            }
        }
    }

    /**
     * Background, isEnabled and isClickable are always set together, so a button never looks
     * enabled while ignoring taps.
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

    /**
     * The keyboard is hidden before any branch runs, so this happens for every handled click.
     */
    override fun onClick(v: View) {
        activity?.let { UiUtils.hideKeyboard(it) }

        when (v.id) {
            R.id.btnSubmit -> {
                val arrisUILogTag = TagUtil.shortFrom(this)
                // Only the user name is logged. The password is never written to this log.
                ArrisLog.saveLog(
                    arrisUILogTag,
                    "Submit_CLicked",
                    "Username " + requireView().findViewById<EditText>(R.id.etUserName).text
                )
                // The global flag is set and the progress indicator is shown as soon as Submit is
                // clicked, before the user name check below.
                Const.IS_DATA_MIGRATION_DONE = true
                showProgress(true)
                val userNameText = requireView().findViewById<EditText>(R.id.etUserName).text.toString()
                if (userNameText.isNotEmpty()) {
                    val currentPassword = requireView().findViewById<EditText>(R.id.etPassword_gob).text.toString()
                    // The password is sent exactly as typed, without trimming. The watcher already
                    // rejects leading and trailing spaces.
                    presenter.doGatewayLCALogin(userNameText, currentPassword)
                }
            }

            R.id.btnForgotPassword -> {
                // Forgot Password does not reset anything itself; it hands control to the
                // presenter.
                presenter.showFactoryResetRequired()
            }

            R.id.ic_back_icon -> activity?.onBackPressed()
        }
    }

    /**
     * Exposes the dbHelper inherited from the base fragment.
     */
    override fun getDBHelper(): DBHelper {
        return dbHelper
    }

    /**
     * The user name watcher follows the same pattern as the password watcher, but it has only
     * empty and length checks.
     */
    private fun handleUserNameEvent(loginBtn: Button) {
        requireView().findViewById<EditText>(R.id.etUserName).addTextChangedListener(
            ButtonTextChangeListener(
                loginBtn,
                object : ButtonTextChangeListener.CallBack {
                    // Empty input gives the same error as the isEmpty branch of afterFill, so both
                    // paths leave the flag false and both buttons disabled.
                    override fun onEmpty() {
                        showUsernameInValidError(loginBtn, getString(R.string.no_user_name))
                    }

                    override fun afterFill(value: String) {
                        when {
                            value.isEmpty() -> showUsernameInValidError(
                                loginBtn,
                                getString(R.string.no_user_name)
                            )
                            // The limit is 128 characters: 128 passes and 129 fails.
                            value.length > 128 -> showUsernameInValidError(
                                loginBtn,
                                getString(R.string.bad_user_name_length)
                            )
                            else -> {
                                requireView().findViewById<TextView>(R.id.user_name_error).visibility =
                                    View.GONE
                                requireView().findViewById<EditText>(R.id.etUserName).backgroundTintList =
                                    ColorStateList.valueOf(
                                        ContextCompat.getColor(
                                            context!!,
                                            R.color.colorAccent
                                        )
                                    )
                                // Setting the flag before doEnableLoginButton lets that call
                                // enable Forgot Password at once, and Submit too if the password
                                // is already valid.
                                isUserNameIDValid = true
                                doEnableLoginButton()
                            }
                        }
                    }
                }
            )
        )
    }

    /**
     * Unlike the password error, this disables both Submit and Forgot Password, because both
     * depend on a valid user name.
     */
    private fun showUsernameInValidError(loginBtn: Button, errorText: String) {
        isUserNameIDValid = false
        requireView().findViewById<TextView>(R.id.user_name_error).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.user_name_error).text = errorText
        requireView().findViewById<EditText>(R.id.etUserName).backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.red))
        disableButton(loginBtn)
        val button: Button = requireView().findViewById(R.id.btnForgotPassword)
        disableButton(button)
    }

    /**
     * Nothing is shown when the fragment has no context, for example when it is detached.
     */
    override fun showLCAPasswordAlert() {
        val context = context
        context?.let {
            // Closing the dialog and pressing OK both go to handleCloseOkClick, so dismissing the
            // alert counts as acknowledging it.
            GeneralSettingUtil().lCAPasswordChangeAlert(
                it,
                getString(R.string.lca_password_change_message),
                getString(R.string.lca_password_change_title),
                getString(R.string.ok),
                object : OnDialogNavigationListener {
                    override fun onCloseClick() {
                        handleCloseOkClick()
                    }

                    override fun onOkClick() {
                        handleCloseOkClick()
                    }
                }
            )
        }
    }

    fun handleCloseOkClick() {
        // The app-wide flag is set before the presenter is told of success, so whatever the
        // presenter does next can already see it.
        ArrisApplication.puma6PasswordChangeAlertShown = true
        presenter.handleSetPasswordSuccess()
    }

    /*---------------------------------------- Not in use for this class start ----------------------------------------*/
    override fun homeScreenNavigation() {
    }

    /**
     * These overrides exist only to satisfy MigrationView. Any call to them from the presenter
     * leaves this screen unchanged.
     */
    override fun handleButtonVisible(
        retryName: String,
        isRetryVisible: Boolean,
        troubleShootName: String,
        isTroubleshootVisible: Boolean
    ) {
    }

    override fun errorDetail(
        title: String,
        description: List<String>?,
        desc: String,
        errorCode: String,
        listTroubleShootDescription: String,
        userAction: TroubleshootSteps?,
        helpUrl: String,
        HELP: String?
    ) {
    }

    override fun showError() {

    }

    override fun uiChanges(isDataChangeFlag: Boolean) {
    }

    override fun updateBOBAWOBAViews() {
    }

    override fun updateSB8300ModemViews() {
    }

    override fun updateModemSB33Views() {
    }

    override fun addEventAttributes(key: String, value: String) {

    }

    override fun updateEventAttributes() {
    }

    /**
     * The screen-tracking hooks are empty, so no entry, exit or help events are recorded from this
     * fragment.
     */
    override fun trackScreenEntry(name: String?) {
    }

    override fun trackScreenExit(name: String?) {
    }

    override fun trackScreenHelp(name: String?) {
    }
    /*---------------------------------------- Not in use for this class end ----------------------------------------*/

}
