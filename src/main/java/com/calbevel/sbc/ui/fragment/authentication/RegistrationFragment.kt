/*
 * A sign-up screen that collects an email, a first name and a last name, checks them as the user
 * types, and hands a normalized copy to AuthPresenter when the sign-up button is tapped. Each
 * field's text listener colors the field, shows or hides its error view and may call
 * checkButtonVisibility, which enables the button only while no error view is visible. The terms
 * checkbox and link run a network check and then open a dialog holding the EULA in a WebView; the
 * agree button there checks the box once the user scrolls to the end. Entered values are kept in
 * Hawk storage, so a later visit with the USER_EXIST argument can refill the form. Analytics
 * attributes build up in customAttributeMap and are sent on screen entry and exit.
 */
package com.calbevel.sbc.ui.fragment.authentication

import android.app.Dialog
import android.content.res.ColorStateList
import android.util.DisplayMetrics
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView

import com.android.cloudmodule.devices.MultiDeviceResponse
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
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
import com.calbevel.sbc.ui.events.MultipleDeviceListEvent
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.help.HelpFragment
import com.calbevel.sbc.ui.listeners.ButtonTextChangeListener
import com.calbevel.sbc.ui.screenmap.ScreenMapRegister
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk

import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.fragment_registration.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Declares the model, presenter and screen-map classes that go with this fragment; the base class
 * types it as MvpBaseFragment<AuthModel, AuthView, AuthPresenter>.
 */
@MvpContract(
        model = AuthModel::class,
        presenter = AuthPresenter::class,
        screenMapEntry = ScreenMapRegister::class
)
/**
 * Implements AuthView so that the presenter can call back into this screen through displayError,
 * userExistException, uiChanges, clearInputs and the device-list callbacks; most of the other
 * AuthView callbacks are empty here.
 */
class RegistrationFragment : MvpBaseFragment<AuthModel, AuthView, AuthPresenter>(),
        AuthView {
    /**
     * The email listener sets this to true when the email passes every check and to false on each
     * email error; the button's real enabled state is set separately.
     */
    var isBtnEnable = false

    /**
     * The synthetic view properties used throughout this class (btnSignUp, etRegistrationEmail and
     * the rest) come from this layout.
     */
    override fun layoutResId() = R.layout.fragment_registration

    override fun setupViews() {
        // Stores the screen type in Hawk storage under SCREEN_TYPE before any view is set up.
        Hawk.put("SCREEN_TYPE", "SIGN_UP_SCREEN")
        if (presenter != null) {
            // Passes false to the presenter's isAlreadyOnError every time the views are set up.
            presenter.isAlreadyOnError(false)
        }
        // Every one of these views routes its click to onClick, which dispatches on the view id.
        btnSignUp.setOnClickListener(this)
        ic_back_icon.setOnClickListener(this)
        tv_terms.setOnClickListener(this)
        already_having_an_account.setOnClickListener(this)
        need_help.setOnClickListener(this)
        cbtermsandcondition.setOnClickListener(this)

        // This prefill runs before handelETEvent attaches the text listeners, so it sets the email
        // without running the email validation callbacks.
        if (Hawk.contains("SIGN_IN_NEW_USER") && etRegistrationEmail != null) {
            etRegistrationEmail.setText(Hawk.get<CharSequence>("SIGN_IN_NEW_USER"))
        }

        // Listeners must be attached before the USER_EXIST prefill below, so that those setText
        // calls run validation and color the fields; handleInputValidation then enables the button
        // if all three fields are non-empty and the terms box is already checked.
        handelETEvent()
        handleInputValidation()
        arguments?.let {
            // Refills the form from the Hawk keys that the sign-up tap writes, and shows the
            // "already exists" message in the server error view.
            if (it.containsKey("USER_EXIST") && it.getBoolean("USER_EXIST")) {
                if (etRegistrationEmail != null) {
                    etRegistrationEmail.setText(
                            Hawk.get(
                                    "AUTH_REGISTER_EMAIL", ""))
                }
                if (etLastName != null) {
                    etLastName.setText(
                            Hawk.get<String>(
                                    "AUTH_FAMILY_NAME", ""))
                }
                if (etFirstName != null) {
                    etFirstName.setText(Hawk.get<String>("AUTH_NAME", ""))
                }

                if (tv_registration_aws_errors != null) {
                    tv_registration_aws_errors.visibility = View.VISIBLE
                    tv_registration_aws_errors.text =
                            getString(R.string.register_exist_error)
                }
            }
        }

        // Asks the presenter for the sign-up screen's onboarding text; the result comes back
        // through uiChanges.
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_FRAGMENT_SIGNUP)

        // trackScreenEntry refreshes the model and firmware attributes and then records the event
        // with the whole attribute map.
        trackScreenEntry("Create_Your_Account_entry")

    }


    /**
     * Records whether the updates agreement box was checked as an attribute, then sends the exit
     * event, which carries the map with that attribute.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        addEventAttributes(
                "Account_Unsubscribe_Communication",
                Const.getStringValue(cbupdatesagreement.isChecked)
        )
        trackScreenExit("Create_Your_Account_exit")
    }

    /**
     * With the listeners from handelETEvent attached, clearing each field also runs that field's
     * text callbacks.
     */
    override fun clearInputs() {
        etRegistrationEmail.setText("")
        etFirstName.setText("")
        etLastName.setText("")
    }

    /**
     * Shows the same message as the USER_EXIST path in setupViews, so the two routes to "account
     * already exists" look the same.
     */
    override fun userExistException() {
        if (tv_registration_aws_errors != null) {
            tv_registration_aws_errors.visibility = View.VISIBLE
            tv_registration_aws_errors.text = getString(R.string.register_exist_error)
        }
    }

    /**
     * Receives the onboarding details requested in setupViews and puts their title and subtitle on
     * screen.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        title_text.text = screenDetail.title
        description_text.text = screenDetail.subTitle
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Finishes the hosting activity instead of navigating to a sign-in screen, so the user
            // returns to whatever lies beneath it.
            R.id.already_having_an_account -> activity?.finish()

            // The terms link and the checkbox share handleNetworkCheck, so both either open the
            // EULA dialog or, when offline, show the help dialog.
            R.id.tv_terms -> {
                handleNetworkCheck()
            }

            // If any of these synthetic views is null, the tap does nothing at all, not even the
            // logging, opt-in storage or analytics below.
            R.id.btnSignUp -> {
                if (etRegistrationEmail != null
                        && email_name_error != null
                        && email_first_name_error != null
                        && email_last_name_error != null
                        && etFirstName != null
                        && etLastName != null
                        && cbtermsandcondition != null) {
                    // Writes the entered email and both names to the app log before any
                    // validation.
                    ArrisLog.saveLog(
                            TagUtil.shortFrom(this),
                            "onClickSignUp", " Sign Up form Email is " +
                            etRegistrationEmail.text.toString() + ", First Name is " +
                            etFirstName.text.toString() + " and Last name is " + etLastName.text
                    )
                    val email = etRegistrationEmail.text.toString()
                    // Only the first failing check reports, in order: empty email, email pattern,
                    // blank first name, empty last name, unchecked terms. For example, "a@b" with
                    // both names filled fails the pattern check, since Patterns.EMAIL_ADDRESS
                    // needs a dotted domain, so the names are never looked at.
                    if (etRegistrationEmail.text.length == 0) {
                        email_name_error.text = getString(R.string.no_email_address)
                    } else if (!validateEmail(email)) {
                        email_name_error.text = getString(R.string.bad_email_address)
                    } else if (etFirstName.getText().trim().length == 0) {
                        email_first_name_error!!.error = getString(R.string.no_first_name)
                    } else if (etLastName.getText().length == 0) {
                        email_last_name_error!!.text = getString(R.string.no_last_name)
                    } else if (!cbtermsandcondition.isChecked()) {
                        // A missing terms agreement is reported through the presenter rather than
                        // through an error view on this screen.
                        if (presenter != null) {
                            presenter!!.showError(getString(R.string.terms_and_condition_check))
                        }
                    } else {
                        if (presenter != null) {
                            // Hides the last-name error view, which displayError also uses for
                            // presenter messages, and the server error view left from an earlier
                            // attempt before the new request starts.
                            removeErrorView()
                            Hawk.put("eula privacy", "1")
                            Hawk.put(
                                    "AUTH_REGISTER_EMAIL",
                                    etRegistrationEmail!!.text.toString().trim()
                                            .toLowerCase())
                            Hawk.put("AUTH_FAMILY_NAME", etLastName!!.text.toString())
                            Hawk.put("AUTH_NAME", etFirstName!!.text.toString())
                            // Marks the sign-up on the application object when ArrisUtils reports
                            // that the Puma6 migration is in progress.
                            if (ArrisUtils.isPuma6MigrationInProcess()) {
                                ArrisApplication.puma6MigrationSignup = true
                            }
                            // Starts registration with the normalized email and the names as
                            // typed; the outcome comes back through the AuthView callbacks such as
                            // displayError or userExistException.
                            presenter!!.performRegistration(
                                    etRegistrationEmail!!.text.toString().trim()
                                            .toLowerCase(),
                                    etFirstName!!.text.toString(),
                                    etLastName!!.text.toString()
                            )
                            // Both flags are reset right after the request is started, on the
                            // successful-validation branch only.
                            ArrisApplication.getInstance().appConfigManager.isFromUnAuthApigetSet = false
                            Hawk.put("IS_COMING_FROM_SIGN_SIGNUP", false)
                        }
                    }
                    // to check for marketingoptin
                    if (cbupdatesagreement.isChecked) {
                        // Stored as the text "TRUE" or "FALSE", not as a boolean.
                        Hawk.put("marketOPTIN", "TRUE")
                    } else {
                        Hawk.put("marketOPTIN", "FALSE")
                    }

                    // This and the following analytics calls run after the whole validation chain
                    // whatever its outcome, so a rejected tap still stores the opt-in and updates
                    // the attributes.
                    addEventAttributes(
                            "Account_Sign_Up",
                            "SignUp"
                    )

                    // updateEventAttributes writes the same two keys again; the map keeps one
                    // value per key, so the repeat only refreshes them. Nothing is sent here; the
                    // map goes out with the next recorded screen event.
                    addEventAttributes(
                            "ModelName",
                            ArrisUtils.getModelForAnalytics()
                    )
                    addEventAttributes(
                            "FirmwareVersion",
                            ArrisUtils.getFWForAnalytics()
                    )
                    updateEventAttributes()
                }
            }

            // Const.APP_MIGRATION_GATEWAY_FORGOT_PASSWORD_FLOW chooses between a normal back press
            // and finishing the activity outright.
            R.id.ic_back_icon -> {
                if (Const.APP_MIGRATION_GATEWAY_FORGOT_PASSWORD_FLOW) {
                    this.activity?.onBackPressed()
                } else this.activity?.finish()
            }

            // Records the help event, which is sent without the attribute map, then opens the help
            // dialog on the account registration page.
            R.id.need_help -> {
                trackScreenHelp("Create_Your_Account_help")
                HelpDialogFragment.newInstance(
                        CommonWebPageUrls.mAccountRegistration
                ).show(
                        childFragmentManager.beginTransaction(),
                        HelpDialogFragment::class.java.name
                )
            }
            // Only the change to checked opens the terms flow; that flow can set the box back to
            // unchecked when the user is offline or closes the dialog. Unchecking by hand does
            // nothing here.
            R.id.cbtermsandcondition -> {
                if ((cbtermsandcondition.isChecked)) {
                    handleNetworkCheck()
                }
            }
            else -> {}
        }
    }

    /**
     * Attaches one ButtonTextChangeListener per field. In each, afterFill shows an error, tints
     * the field red and disables the button for bad input, or clears the error and restores the
     * accent tint for good input and then calls checkButtonVisibility once the other two fields
     * are non-empty and the terms box is checked. onEmpty hides the error, disables the button and
     * restores the accent tint.
     */
    private fun handelETEvent() {

        if (etRegistrationEmail != null) {
            etRegistrationEmail!!.addTextChangedListener(
                    ButtonTextChangeListener(
                            btnSignUp,
                            object : ButtonTextChangeListener.CallBack {
                                // An emptied email gets the neutral accent tint and no message
                                // here, unlike afterFill with an empty value, which shows
                                // no_email_address and tints the field red.
                                override fun onEmpty() {
                                    if (email_name_error != null) {
                                        email_name_error!!.visibility = View.GONE
                                    }
                                    if (btnSignUp != null) {
                                        btnSignUp!!.setBackgroundResource(R.drawable.button_background_darkwhite)
                                        btnSignUp!!.isEnabled = false
                                    }
                                    if (etRegistrationEmail != null) {
                                        etRegistrationEmail!!.backgroundTintList =
                                                ColorStateList.valueOf(
                                                        resources.getColor(
                                                                R.color.colorAccent
                                                        )
                                                )
                                    }
                                }

                                // The checks run in order: empty, pattern, then length above 128.
                                // A 130-character string that is not shaped like an email
                                // therefore gets bad_email_address, not the length message.
                                override fun afterFill(value: String) {
                                    if (value.length == 0) {
                                        if (email_name_error != null) {
                                            email_name_error!!.visibility = View.VISIBLE
                                            email_name_error!!.text =
                                                    getString(R.string.no_email_address)
                                        }
                                        if (btnSignUp != null) {
                                            btnSignUp!!.setBackgroundResource(R.drawable.button_background_darkwhite)
                                            btnSignUp!!.isEnabled = false
                                            isBtnEnable = false
                                        }
                                        if (etRegistrationEmail != null) {
                                            etRegistrationEmail!!.backgroundTintList =
                                                    ColorStateList.valueOf(
                                                            resources.getColor(
                                                                    R.color.red
                                                            )
                                                    )
                                        }
                                    } else if (!validateEmail(value)) {
                                        if (email_name_error != null) {
                                            email_name_error!!.visibility = View.VISIBLE
                                            email_name_error!!.text =
                                                    getString(R.string.bad_email_address)
                                        }
                                        if (btnSignUp != null) {
                                            btnSignUp!!.setBackgroundResource(R.drawable.button_background_darkwhite)
                                            btnSignUp!!.isEnabled = false
                                        }
                                        isBtnEnable = false
                                        if (etRegistrationEmail != null) {
                                            etRegistrationEmail!!.backgroundTintList =
                                                    ColorStateList.valueOf(
                                                            resources.getColor(
                                                                    R.color.red
                                                            )
                                                    )
                                        }
                                    } else if (value.length > 128) {
                                        if (email_name_error != null) {
                                            email_name_error!!.visibility = View.VISIBLE
                                            email_name_error!!.text =
                                                    getString(R.string.bad_email_address_length)
                                        }
                                        if (btnSignUp != null) {
                                            btnSignUp!!.setBackgroundResource(R.drawable.button_background_darkwhite)
                                            btnSignUp!!.isEnabled = false
                                            isBtnEnable = false
                                        }
                                        if (etRegistrationEmail != null) {
                                            etRegistrationEmail!!.backgroundTintList =
                                                    ColorStateList.valueOf(
                                                            resources.getColor(
                                                                    R.color.red
                                                            )
                                                    )
                                        }
                                    } else {
                                        // Only this branch sets isBtnEnable to true; the button
                                        // itself is enabled only through checkButtonVisibility
                                        // below.
                                        isBtnEnable = true
                                        if (etRegistrationEmail != null) {
                                            etRegistrationEmail!!.backgroundTintList =
                                                    ColorStateList.valueOf(
                                                            resources.getColor(
                                                                    R.color.colorAccent
                                                            )
                                                    )
                                        }
                                        if (email_name_error != null) {
                                            email_name_error!!.visibility = View.GONE
                                        }

                                        // The other two fields are checked only for non-empty
                                        // text, not trimmed text; checkButtonVisibility still
                                        // keeps the button off while their error views are
                                        // visible.
                                        if (etFirstName.text.length > 0
                                                && etLastName.text.length > 0
                                        ) {
                                            if (cbtermsandcondition.isChecked) {
                                                checkButtonVisibility()
                                            }
                                        }
                                    }
                                }
                            }
                    )
            )
            etFirstName!!.addTextChangedListener(
                    ButtonTextChangeListener(
                            btnSignUp,
                            object : ButtonTextChangeListener.CallBack {
                                // Same behavior as the email field's onEmpty: no message and a
                                // neutral tint while the first name is blank.
                                override fun onEmpty() {
                                    if (email_first_name_error != null) {
                                        email_first_name_error.visibility = View.GONE
                                    }
                                    if (btnSignUp != null) {
                                        btnSignUp.setBackgroundResource(R.drawable.button_background_darkwhite)
                                        btnSignUp.isEnabled = false
                                    }
                                    if (etFirstName != null) {
                                        etFirstName.backgroundTintList =
                                                ColorStateList.valueOf(
                                                        resources.getColor(
                                                                R.color.colorAccent
                                                        )
                                                )
                                    }
                                }

                                // Trims before the check, so a first name of only spaces shows
                                // no_first_name and a red tint.
                                override fun afterFill(value: String) {
                                    if (value.trim().length == 0) {
                                        if (email_first_name_error != null) {
                                            email_first_name_error!!.visibility = View.VISIBLE
                                            email_first_name_error!!.text =
                                                    getString(R.string.no_first_name)
                                        }
                                        if (btnSignUp != null) {
                                            btnSignUp!!.setBackgroundResource(R.drawable.button_background_darkwhite)
                                            btnSignUp!!.isEnabled = false
                                        }
                                        if (etFirstName != null) {
                                            etFirstName!!.backgroundTintList =
                                                    ColorStateList.valueOf(
                                                            resources.getColor(
                                                                    R.color.red
                                                            )
                                                    )
                                        }
                                    } else {
                                        if (etFirstName != null) {
                                            etFirstName!!.backgroundTintList =
                                                    ColorStateList.valueOf(
                                                            resources.getColor(
                                                                    R.color.colorAccent
                                                            )
                                                    )
                                        }
                                        if (email_first_name_error != null) {
                                            email_first_name_error!!.visibility = View.GONE
                                        }

                                        // Same condition as in the email listener, written as
                                        // nested ifs: email and last name non-empty and terms
                                        // checked.
                                        if (etRegistrationEmail.text.length > 0) {
                                            if (etLastName.text.length > 0) {
                                                if (cbtermsandcondition.isChecked()) {
                                                    checkButtonVisibility()
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                    )
            )

            etLastName.addTextChangedListener(
                    (ButtonTextChangeListener(
                            btnSignUp,
                            object : ButtonTextChangeListener.CallBack {
                                // Clears the last-name error view and disables the button while
                                // the field is empty.
                                override fun onEmpty() {
                                    if (email_first_name_error != null) {
                                        email_last_name_error!!.visibility = View.GONE
                                    }
                                    btnSignUp.setBackgroundResource(
                                            R.drawable.button_background_darkwhite
                                    )
                                    if (btnSignUp != null) {
                                        btnSignUp.isEnabled = false
                                    }
                                    if (etLastName != null) {
                                        etLastName.backgroundTintList = ColorStateList.valueOf(
                                                resources.getColor(R.color.colorAccent)
                                        )
                                    }
                                }

                                // Unlike the sign-up tap, this listener trims the last name, so "
                                // " shows no_last_name here.
                                override fun afterFill(value: String) {
                                    if (value.trim().length == 0) {
                                        if (email_last_name_error != null) {
                                            email_last_name_error!!.visibility = View.VISIBLE
                                            email_last_name_error!!.text =
                                                    getString(R.string.no_last_name)
                                        }
                                        if (btnSignUp != null) {
                                            btnSignUp!!.setBackgroundResource(R.drawable.button_background_darkwhite)
                                            btnSignUp!!.isEnabled = false
                                        }
                                        if (etLastName != null) {
                                            etLastName.backgroundTintList =
                                                    ColorStateList.valueOf(
                                                            resources.getColor(
                                                                    R.color.red
                                                            )
                                                    )
                                        }
                                    } else {
                                        if (etLastName != null) {
                                            etLastName.setBackgroundTintList(
                                                    ColorStateList.valueOf(
                                                            resources.getColor(R.color.colorAccent)
                                                    )
                                            )
                                        }
                                        if (email_last_name_error != null) {
                                            email_last_name_error.setVisibility(View.GONE)
                                        }

                                        // Requires the other two fields to be non-empty and the
                                        // terms box checked before calling checkButtonVisibility.
                                        if (
                                                etFirstName != null &&
                                                etFirstName.text.length > 0 &&
                                                etRegistrationEmail != null &&
                                                etRegistrationEmail.text.length > 0 &&
                                                cbtermsandcondition != null &&
                                                cbtermsandcondition.isChecked
                                        ) {
                                            checkButtonVisibility()
                                        }
                                    }
                                }
                            }
                    ))
            )
        }
    }

    /**
     * Does not look at the terms box or field contents, only at the three error views; its callers
     * check those first. Enabling also switches the background to white, while disabling leaves
     * the current background as it is.
     */
    fun checkButtonVisibility() {
        if (!(email_name_error!!.visibility == View.VISIBLE) &&
                !(email_first_name_error!!.visibility == View.VISIBLE) &&
                !(email_last_name_error!!.visibility == View.VISIBLE)
        ) {
            if (btnSignUp != null) {
                btnSignUp!!.setBackgroundResource(R.color.white)
                btnSignUp!!.isEnabled = true
            }
        } else {
            if (btnSignUp != null) {
                btnSignUp!!.isEnabled = false
            }
        }
    }

    fun validateEmail(email: String): Boolean {
        val pattern: Pattern
        val matcher: Matcher
        pattern = Patterns.EMAIL_ADDRESS
        matcher = pattern.matcher(email)
        return matcher.matches()
    }

    /**
     * Does not clear the email or first-name errors, since the validation chain in onClick has
     * already ruled them out by the time this runs.
     */
    private fun removeErrorView() {
        if (email_last_name_error != null) {
            email_last_name_error!!.visibility = View.GONE
            email_last_name_error!!.text = ""
        }
        if (tv_registration_aws_errors != null) {
            tv_registration_aws_errors!!.visibility = View.GONE
        }
    }

    /**
     * Presenter errors reuse the last-name error view. While it is visible, checkButtonVisibility
     * keeps the button disabled until the last-name listener hides it again.
     */
    override fun displayError(errorMessage: String) {
        if (email_last_name_error != null) {
            email_last_name_error!!.visibility = View.VISIBLE
            email_last_name_error!!.text = errorMessage
        }
    }

    /**
     * Gives the presenter the helper owned by the base fragment, so both sides use the same
     * database.
     */
    override fun getDBHelper(): DBHelper {
        return this.dbHelper
    }

    /**
     * Builds a non-cancelable, title-less dialog as wide as the screen. The agree button starts
     * disabled and is turned on by the scroll listener, and closing the dialog unchecks the terms
     * box.
     */
    private fun showAlertToTermsAndConditions() {
        val dialog = Dialog(requireActivity())
        dialog.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCancelable(false)
            setContentView(R.layout.dialog_terms_and_condition)
        }
        val webView = dialog.findViewById<WebView>(R.id.t_and_c_detailed)
        val btnOk = dialog.findViewById<Button>(R.id.btAgreeTermsAndConditions)
        val closebtn = dialog.findViewById<AppCompatImageView>(R.id.t_and_c_close)
        val nestedScrollView = dialog.findViewById<NestedScrollView>(R.id.nestedScrollView)
        val progressbar = dialog.findViewById<ProgressBar>(R.id.eula_progress_bar)
        val displayMetrics = DisplayMetrics()
        // The default display's metrics give the width in pixels; the dialog's height wraps its
        // content.
        requireActivity().windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
        // The agree button starts greyed out, disabled and not clickable until
        // handleEnableAgreeEulaButton turns it on.
        btnOk!!.setBackgroundResource(R.drawable.button_background_darkwhite)

        btnOk.setEnabled(false)
        btnOk.setClickable(false)
        // the agree button is enabled only once the terms are scrolled to the end
        nestedScrollView.setOnScrollChangeListener(
                NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
                    if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                        // The listener fires only at the exact bottom, e.g. with content 3000 px
                        // tall in a 1200 px viewport it fires when scrollY is 1800. It runs again
                        // each time the bottom is reached, and each call re-binds the same agree
                        // action.
                        handleEnableAgreeEulaButton(v!!, dialog)
                    }
                })
        // raise the WebView text zoom by 200 points
        val webSettings = webView!!.settings
        // Enables JavaScript for the EULA page; the wide viewport with overview mode lays the page
        // out at its own width and then zooms out to fit the dialog.
        webSettings.javaScriptEnabled = true
        webView!!.settings.textZoom = webView!!.settings.textZoom + 200
        webView!!.settings.useWideViewPort = true
        webView!!.settings.loadWithOverviewMode = true
        // The page address comes from ArrisUtils.getCommonEulaUrl.
        webView!!.loadUrl(ArrisUtils.getCommonEulaUrl())
        webView.webViewClient = object : WebViewClient() {
            // The progress bar stays visible until the page finishes loading, then it is hidden.
            override fun onPageFinished(view: WebView, url: String) {
                progressbar.visibility = View.GONE
            }
        }
        btnOk!!.visibility = View.VISIBLE
        // Closing counts as declining: the box is unchecked, the dialog is dismissed and input
        // validation runs again.
        closebtn!!.setOnClickListener(View.OnClickListener {
            setCheckedStatus(false)
            dialog.dismiss()
            handleInputValidation()
        })
        dialog.show()
    }

    /**
     * Setting the checked state from code does not fire the checkbox's click listener, so this
     * cannot open the terms dialog a second time.
     */
    private fun setCheckedStatus(checked: Boolean) {
        if (cbtermsandcondition != null) {
            cbtermsandcondition!!.isChecked = checked
        }
    }

    /**
     * Navigation and LCA password callbacks from AuthView have no action on the sign-up screen.
     */
    override fun showLCAPasswordAlert() {
    }

    override fun homeScreenNavigation() {
    }

    /**
     * Looks up the user stored under KEY_LCA_EMAIL_ID (an empty string if the key is missing) and
     * returns that user's BSSID list only if the user exists; otherwise it returns an empty list.
     */
    override fun homeScreenDBDetails(): ArrayList<BSSIDValuesForUser> {
        var bssidValuesForUser = ArrayList<BSSIDValuesForUser>()
        val emailid = Hawk.get("KEY_LCA_EMAIL_ID", "")
        if (NetworkMapDBOperations.getUserByEmail(dbHelper, emailid) != null) {
            bssidValuesForUser = NetworkUtil.getBSSID(dbHelper)
        }
        return bssidValuesForUser
    }

    /**
     * Called before every recorded screen event so that model and firmware values are current when
     * the map is sent.
     */
    override fun updateEventAttributes() {
        addEventAttributes(
                key = "ModelName",
                value = ArrisUtils.getModelForAnalytics()
        )
        addEventAttributes(
                key = "FirmwareVersion",
                value = ArrisUtils.getFWForAnalytics()
        )

    }

    var keyValueSummaryAnalytics = HashMap<String, Any>()
    /**
     * Holds the attributes sent with the entry and exit events; addEventAttributes writes into it.
     */
    private var customAttributeMap = HashMap<String, String>()
    /**
     * A later value for the same key replaces the earlier one.
     */
    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.recordEvent(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.recordEvent(name, customAttributeMap)
    }

    /**
     * Unlike entry and exit, the help event is recorded without the attribute map, though the map
     * is still refreshed first.
     */
    override fun trackScreenHelp(name: String) {
        updateEventAttributes()
        analyticsManager.recordEvent(name)
    }

    private fun disableSignUpButton() {
        btnSignUp!!.setBackgroundResource(R.drawable.button_background_darkwhite)
        btnSignUp!!.isEnabled = false
        btnSignUp!!.isClickable = false
    }

    /**
     * Network errors, Bluetooth, retry-button and error-detail callbacks from AuthView do nothing
     * on this screen.
     */
    override fun showNetWorkErrors(errorMessage: String) {

    }

    override fun bluetoothStateConnected() {
    }


    override fun handleButtonVisible(retryName: String, isWifiVisible: Boolean, troubleShootName: String, isNeedHelpRequired: Boolean) {
    }

    override fun errorDetail(title: String, list: List<String>?, desc: String, errorCode: String, listTrouobleShootDescription: String, steps: TroubleshootSteps?, helpUrl: String, message: String?) {
    }

    override fun handleGenericError() {
    }

    /**
     * Stores the presenter's multi-device response under the currently selected router category.
     */
    override fun multiDeviceListSuccess(response: MultiDeviceResponse) {
        NetworkMapDBOperations.saveInDb(dbHelper, response, ArrisUtils.getSelectedRouterCategory())
    }

    /**
     * Reads back from the database what multiDeviceListSuccess stored.
     */
    override fun getMultiDeviceList(): List<MultipleDeviceDBModel> = NetworkMapDBOperations.getMultiDeviceList(dbHelper)

    /**
     * Owned devices are saved through the same saveInDb call and the same router category as the
     * multi-device list.
     */
    override fun ownedDeviceListSuccess(response: Any) {
        NetworkMapDBOperations.saveInDb(dbHelper, response, ArrisUtils.getSelectedRouterCategory())
    }

    override fun getOwnedDeviceList(): List<OwnedDevicesDBModel> = NetworkMapDBOperations.getOwnedDeviceList(dbHelper)

    @Subscribe
    fun onEventBackgroundThread(event: MultipleDeviceListEvent) {
    }

    override fun onResume() {
        super.onResume()
        // Registration throws if the fragment is already registered; the exception is swallowed so
        // a repeated register does not crash the screen.
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the register in onResume, so events are received only while the fragment is
        // resumed.
        EventBus.getDefault().unregister(this)
    }

    override fun showPermissionDialog(listner: AlertdialogListner) {
    }

    override fun offlineDBDCheck(): ArrayList<RouterInfoDB> {
        // Returns stored router details only when a KEY_EMAIL_ID entry exists in Hawk; otherwise
        // it returns an empty list.
        return if (Hawk.contains("KEY_EMAIL_ID")) NetworkMapDBOperations.getRouterDetails(dbHelper) else ArrayList()
    }

    /**
     * When offline, the terms box is unchecked and a help dialog with an empty page address is
     * shown instead of the EULA; when online, the terms dialog opens.
     */
    private fun handleNetworkCheck() {
        if (!isNetworkAvailable()) {
            cbtermsandcondition.setChecked(false)
                HelpDialogFragment.newInstance("").show(
                        childFragmentManager.beginTransaction(),
                        HelpFragment::class.java.name
                )

        } else {
            showAlertToTermsAndConditions()
        }
    }

    /**
     * Finds the agree button again in the dialog, turns it purple and enables it; tapping it
     * checks the terms box, closes the dialog and runs validation again.
     */
    private fun handleEnableAgreeEulaButton(v: View, dialog: Dialog) {
        val btnAgree=dialog.findViewById<Button>(R.id.btAgreeTermsAndConditions)
        btnAgree!!.setBackgroundResource(R.color.colorPurple)
        btnAgree!!.setEnabled(true)
        btnAgree!!.setOnClickListener(View.OnClickListener { view ->
            setCheckedStatus(true)
            dialog.dismiss()
            handleInputValidation()
        })
    }

    /**
     * Enables the button only when all three fields are non-empty and the terms box is checked. It
     * never disables the button, so after the dialog is closed the button keeps whatever state it
     * already had.
     */
    private fun handleInputValidation() {
        if (btnSignUp == null) {
            return
        }
        if (etFirstName != null
                && etFirstName.text.length > 0
                && etLastName != null
                && etLastName.text.length > 0
                && etRegistrationEmail != null
                && etRegistrationEmail.text.length > 0
                && cbtermsandcondition.isChecked
        ) {
            btnSignUp!!.setBackgroundResource(R.color.white)
            btnSignUp!!.isEnabled = true
        }
    }
}
