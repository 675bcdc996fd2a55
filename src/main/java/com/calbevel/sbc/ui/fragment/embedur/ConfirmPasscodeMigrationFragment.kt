/*
 * Collects a six-character passcode in a PinView, submits it to the presenter as soon as the sixth
 * character arrives, and shows or clears error styling around that input. setupViews reads the
 * fragment arguments first. "key_exception_type" fills mKey, which goes to the presenter and also
 * picks which resend request is sent. "key_resend_on_load" fires a resend and ends setup early.
 * Otherwise sign-in confirmation is requested unless the one-shot Hawk flag SHOW_PREVIOUS_SCREEN
 * is set. Presenter callbacks then navigate through whichever of three host activity types holds
 * the fragment, and mIsError links displayError to the text watcher that clears the error.
 */
package com.calbevel.sbc.ui.fragment.embedur

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import com.android.cloudmodule.auth.CognitoError
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.embedur.CloudAuthenticationModel
import com.calbevel.sbc.mvp.presenter.embedur.CloudAuthenticationPresenter
import com.calbevel.sbc.mvp.view.embedur.CloudAuthenticatioView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ui.activity.authetication.OnBoardingActivity
import com.calbevel.sbc.ui.activity.dashboard.DashboardActivity
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.ui.fragment.bleonboarding.blescan.CongratulationsFragment
import com.calbevel.sbc.ui.fragment.dashboard.DashboardFragment
import com.calbevel.sbc.ui.screenmap.ScreenConfirmPasscodeMigrationFragment
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.UiUtils
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.calbevel.sbc.woba.WifiObaBaseActivity
import com.chaos.view.PinView
import com.orhanobut.hawk.Hawk

@MvpContract(
    model = CloudAuthenticationModel::class,
    presenter = CloudAuthenticationPresenter::class,
    screenMapEntry = ScreenConfirmPasscodeMigrationFragment::class
)
/**
 * Implements CloudAuthenticatioView so the presenter can call back into this fragment for errors,
 * resend results and navigation.
 */
class ConfirmPasscodeMigrationFragment :
    MvpBaseFragment<CloudAuthenticationModel, CloudAuthenticatioView, CloudAuthenticationPresenter>(),
    CloudAuthenticatioView {

    /**
     * Exception type taken from the arguments, 0 when absent. It is passed to setKey,
     * handleSignInConformation and handleRegistrationVerification, and a value of 2 makes a resend
     * go through forgotPassword instead of resendPassCode.
     */
    private var mKey = 0
    /**
     * Set by displayError when it shows a non-empty message. The text watcher reads it on the next
     * keystroke to restore the normal background and hide the error label, then resets it.
     */
    var mIsError = false

    override fun layoutResId() = R.layout.fragment_confirm_passcode

    override fun setupViews() {
        // Resets the presenter's error flag before any request below is made.
        presenter?.isAlreadyOnError(false)

        // Each host keeps its own navigator. The Wi-Fi host clears its current fragment, the
        // onboarding host records a new instance of this class, and the dashboard hides its bottom
        // bar; any other host does nothing.
        if (activity is WifiObaBaseActivity) {
            getNavigationListener().wifiOnboardingNavigation.currentFragment = null
        } else if (activity is OnBoardingActivity) {
            getNavigationListener().onboardingNavigationListener.currentFragment = ConfirmPasscodeMigrationFragment()
        } else if (activity is DashboardActivity) {
            getNavigationListener().forDashboard.handleBottomBar(false)
        }

        // findViewById returns null when the layout lacks the view, so each lookup is guarded
        // before it is used.
        if (requireView().findViewById<AppCompatImageView>(R.id.ic_back_icon) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.ic_back_icon).visibility = View.INVISIBLE
        }
        if (requireView().findViewById<AppCompatImageView>(R.id.need_help) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.need_help).setOnClickListener(this)
        }
        if (requireView().findViewById<TextView>(R.id.tvResendPasscode,) != null) {
            requireView().findViewById<TextView>(R.id.tvResendPasscode,).paintFlags =
                requireView().findViewById<TextView>(R.id.tvResendPasscode,).paintFlags
            requireView().findViewById<TextView>(R.id.tvResendPasscode,).setOnClickListener(this)
        }

        if (requireView().findViewById<AppCompatImageView>(R.id.ic_back_icon) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.ic_back_icon).setOnClickListener(this)
        }

        // Registers a one-shot layout listener, so the keyboard is requested only after the
        // PinView has been laid out.
        showKeyboard()

        if (requireView().findViewById<TextView>(R.id.user_email_id,) != null) {
            // Shows the email stored under KEY_EMAIL_ID, the same key handleResendPasscode sends
            // for the forgot-password path. An empty string is shown if it was never stored.
            requireView().findViewById<TextView>(R.id.user_email_id,).text =
                Hawk.get("KEY_EMAIL_ID", "")
        }

        if (requireView().findViewById<PinView>(R.id.etConfirmPasscode) != null) {
            requireView().findViewById<PinView>(R.id.etConfirmPasscode).requestFocus()
            // The lambda ignores hasFocus, so the soft keyboard is requested on every focus
            // change, including loss of focus.
            requireView().findViewById<PinView>(R.id.etConfirmPasscode).onFocusChangeListener =
                View.OnFocusChangeListener { v, hasFocus ->
                    val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(requireView().findViewById<PinView>(R.id.etConfirmPasscode), InputMethodManager.SHOW_IMPLICIT)
                }
            requireView().findViewById<PinView>(R.id.etConfirmPasscode).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {}
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                // Any change that leaves exactly six characters submits, so retyping one digit of
                // a full code submits again. For example, typing the sixth digit makes the length
                // 6 and calls registrationVerification.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<PinView>(R.id.etConfirmPasscode) != null) {
                        if (mIsError) {
                            requireView().findViewById<PinView>(R.id.etConfirmPasscode).background =
                                this@ConfirmPasscodeMigrationFragment.context?.let {
                                    ContextCompat.getDrawable(it, R.drawable.background_white)
                                }
                            requireView().findViewById<TextView>(R.id.confirm_password_error).visibility =
                                View.GONE
                            mIsError = false
                        }
                        if (requireView().findViewById<PinView>(R.id.etConfirmPasscode).text.toString().length == 6) {
                            registrationVerification()
                        }
                    }
                }
            })
        }
        // Arguments are optional; with none, mKey stays 0 and no error message is shown.
        val bundle = arguments

        if (bundle != null) {
            if (bundle.containsKey("key_exception_type")) {
                mKey = bundle.getInt("key_exception_type")
            }

            // mKey has already been read above, so handleResendPasscode picks its request from it.
            // Returning here skips the sign-in confirmation and the error-message display below.
            if (bundle.containsKey("key_resend_on_load")) {
                handleResendPasscode()
                presenter?.setKey(mKey)
                return
            }
        }

        // The key is set before handleSignInConformation, so the presenter holds it for that
        // request and for later verification.
        presenter?.setKey(mKey)

        // When callApi returns true, sign-in confirmation is requested and setup ends. The error
        // message argument is therefore only displayed when the one-shot flag was set.
        if (callApi()) {
            presenter?.handleSignInConformation(mKey)
            return
        }


        if (bundle != null && bundle.containsKey("CONFIRM_PASSCODE_ERROR_MESSAGE")) {
            val errorMessage = bundle.getString("CONFIRM_PASSCODE_ERROR_MESSAGE")
            errorMessage?.let { displayError(it) }
        }

    }

    /**
     * A one-shot switch. If SHOW_PREVIOUS_SCREEN is stored as true, it is reset to false and false
     * is returned; if the key is missing or false, true is returned. So two calls after the flag
     * is set return false, then true.
     */
    private fun callApi(): Boolean {
        if (Hawk.contains("SHOW_PREVIOUS_SCREEN")) {
            if (Hawk.get("SHOW_PREVIOUS_SCREEN")) {
                Hawk.put("SHOW_PREVIOUS_SCREEN", false)
                return false
            }
        }
        return true
    }

    /**
     * Emptying the PinView passes through the text watcher with length 0, so it clears any error
     * styling without submitting.
     */
    override fun clearInputs() {
        if (requireView().findViewById<PinView>(R.id.etConfirmPasscode) != null) {
            requireView().findViewById<PinView>(R.id.etConfirmPasscode).setText("")
        }
    }

    /**
     * Hides the keyboard, then sends mKey and the trimmed PinView text for verification.
     */
    private fun registrationVerification() {
        activity?.let { UiUtils.hideKeyboard(it) }
        presenter?.handleRegistrationVerification(mKey, requireView().findViewById<PinView>(R.id.etConfirmPasscode).text?.trim().toString())
    }

    /**
     * Handles the help, resend and back views, whose click listeners are set in setupViews.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.need_help -> {
                val helpDialogFragment: HelpDialogFragment =
                    HelpDialogFragment.newInstance(CommonWebPageUrls.mValidationCode)
                val fragmentTransaction = childFragmentManager.beginTransaction()
                helpDialogFragment.show(fragmentTransaction, HelpDialogFragment::class.java.name)
            }
            R.id.tvResendPasscode -> {
                ArrisLog.saveLog(TagUtil.shortFrom(this), "resendPassCode", "Resend PassCode")
                // Without a network, the resend is not sent and the presenter shows the no-network
                // message instead.
                if (!isNetworkAvailable()) {
                    presenter.showError(getString(R.string.no_network_connection_in_mobile))
                } else {
                    handleResendPasscode()
                }
            }
            R.id.ic_back_icon -> {
                getNavigationListener().showAuth()
            }
        }
    }

    private fun handleResendPasscode() {

        Log.d("resendCode", "handleResendPasscode")

        // For key 2 the stored email is sent through forgotPassword with true; every other key
        // uses resendPassCode.
        if (mKey == 2) {
            presenter?.forgotPassword(Hawk.get("KEY_EMAIL_ID", ""), true)
        } else presenter?.resendPassCode()
    }

    /**
     * Uses the activity's supportFragmentManager, whereas the need_help click shows the same
     * dialog through childFragmentManager. Nothing is shown when the fragment has no activity.
     */
    override fun showOTPHelp() {
        activity?.run {
            val helpDialogFragment: HelpDialogFragment = HelpDialogFragment.newInstance(CommonWebPageUrls.mValidationCode)
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            helpDialogFragment.show(fragmentTransaction, HelpDialogFragment::class.java.name)
        }
    }

    /**
     * Shows the resend alert only while a context is available, passing this fragment as the
     * alert's second argument.
     */
    override fun handleResentCodeSuccess() {
        context?.let {
            val alertDialogUtil = AlertDialogUtil()
            alertDialogUtil.resendPassCodeAlert(it, this)
        }
    }

    /**
     * An empty message is ignored and leaves mIsError unchanged. Otherwise the input gets a red
     * background, and the two known Cognito error types are replaced with string resources. For
     * example, a message equal to CodeMismatchException.errorType shows code_missmatch_excpt; any
     * other text is shown as is.
     */
    override fun displayError(errorMessage: String) {

        if (errorMessage != "") {

            mIsError = true

            if (requireView().findViewById<PinView>(R.id.etConfirmPasscode) != null) {
                requireView().findViewById<PinView>(R.id.etConfirmPasscode).background =
                    this.context?.let {
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.button_white_backgroud_red
                        )
                    }
            }
            if (requireView().findViewById<TextView>(R.id.confirm_password_error) != null) {
                if (errorMessage == CognitoError.CodeMismatchException.errorType) {
                    requireView().findViewById<TextView>(R.id.confirm_password_error).text =
                        getString(R.string.code_missmatch_excpt)
                } else if (errorMessage == CognitoError.UserLambdaValidationException.errorType) {
                    requireView().findViewById<TextView>(R.id.confirm_password_error).text =
                        getString(R.string.failDescUserLambda)
                } else {
                    requireView().findViewById<TextView>(R.id.confirm_password_error).text =
                        errorMessage
                }
                requireView().findViewById<TextView>(R.id.confirm_password_error).visibility =
                    View.VISIBLE
            }
        }

    }

    override fun getDbHelper(): DBHelper = dbHelper

    /**
     * These analytics hooks, like errorDetail and both handleButtonVisible overloads below, are
     * required by the view interface and do nothing here.
     */
    override fun updateEventAttributes() {

    }

    override fun trackScreenEntry(screenName: String) {

    }

    override fun trackScreenExit(screenName: String) {

    }

    override fun trackScreenHelp(screenName: String) {

    }

    override fun addEventAttributes(key: String, value: String) {

    }

    private fun showKeyboard() {
        if (requireView().findViewById<PinView>(R.id.etConfirmPasscode) != null) {
            requireView().findViewById<PinView>(R.id.etConfirmPasscode).setShowSoftInputOnFocus(true)
            // The listener removes itself on its first callback, so the keyboard is requested once
            // per showKeyboard call.
            requireView().findViewById<PinView>(R.id.etConfirmPasscode).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {

                    // removeOnGlobalLayoutListener exists from API 16; older versions only have
                    // the deprecated removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        requireView().findViewById<PinView>(R.id.etConfirmPasscode).viewTreeObserver
                            .removeOnGlobalLayoutListener(this)
                    } else {
                        requireView().findViewById<PinView>(R.id.etConfirmPasscode).viewTreeObserver
                            .removeGlobalOnLayoutListener(this)
                    }

                    val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    if (requireView().findViewById<PinView>(R.id.etConfirmPasscode) != null) {
                        imm!!.showSoftInput(
                            requireView().findViewById<PinView>(R.id.etConfirmPasscode),
                            InputMethodManager.SHOW_IMPLICIT
                        )
                    }

                }
            })
        }
    }

    /**
     * Stores the new cloud type and then re-initialises the cloud SDK with a rebuilt configuration
     * string. The SDK is not re-initialised when the fragment has no context.
     */
    override fun errorHandlingUpdateUrls(cloudType: String) {

        Hawk.put("CLOUD_TYPE", cloudType)

        context?.let {
            ArrisApplication.instance.initCloudSDK(
                it,
                ArrisUtils.constructAWSConfigString()
            )
        }
    }

    /**
     * Reloads a new instance of this fragment with the presenter's bundle through the host's
     * navigator; other hosts do nothing.
     */
    override fun confirmPassCodeView(bundle: Bundle) {
        if (activity is WifiObaBaseActivity) {
            getNavigationListener().wifiOnboardingNavigation.loadConfirmPasscode(ConfirmPasscodeMigrationFragment(), bundle)
        } else if (activity is OnBoardingActivity) {
            getNavigationListener().onboardingNavigationListener.loadConfirmPasscode(ConfirmPasscodeMigrationFragment(), bundle)
        } else if (activity is DashboardActivity) {
            getNavigationListener().forDashboard.loadFragmentReplace(ConfirmPasscodeMigrationFragment(), bundle)
        }
    }

    override fun otpScreen() {

    }

    /**
     * After a confirmed passcode, opens NewCloudAuthenticationFragment. The onboarding hosts use
     * loadFragment with true, and the dashboard uses a replace.
     */
    override fun confirmPassCodeSuccessView() {
        val newCloudAuthenticationFragment = NewCloudAuthenticationFragment()

        if (activity is OnBoardingActivity) {
            getNavigationListener().onboardingNavigationListener.loadFragment(
                newCloudAuthenticationFragment,
                true
            )
        } else if (activity is WifiObaBaseActivity) {
            getNavigationListener().wifiOnboardingNavigation.loadFragment(
                newCloudAuthenticationFragment,
                true
            )
        } else if (activity is DashboardActivity) {
            getNavigationListener().forDashboard.loadFragmentReplace(newCloudAuthenticationFragment)
        }


    }

    override fun showCongratsScreen() {

        // Only hosts that are neither Wi-Fi nor onboarding pop the back stack. popBackStack with a
        // null name and flags 0 pops just the top entry and runs asynchronously.
        if (activity !is WifiObaBaseActivity && activity !is OnBoardingActivity) {
            if (activity != null) {
                val fm = requireActivity().supportFragmentManager
                fm?.popBackStack(
                    null, 0
                )
            }
        }

        if (activity is WifiObaBaseActivity) {
            getNavigationListener().wifiOnboardingNavigation.loadFragment(
                CongratulationsFragment(),
                true
            )
        } else if (activity is OnBoardingActivity) {

            // The onboarding and dashboard paths mark onboarding completed and set
            // handleBluetoothDisable; the Wi-Fi path sets neither.
            Hawk.put(Const.KEY_IS_ONBOARDING_COMPLETED, true)
            Const.handleBluetoothDisable = true
            getNavigationListener().onboardingNavigationListener
                .loadFragment(CongratulationsFragment(), true)
        } else if (activity is DashboardActivity) {

            Hawk.put(Const.KEY_IS_ONBOARDING_COMPLETED, true)
            Const.handleBluetoothDisable = true
            // The dashboard host goes straight to DashboardFragment instead of the congratulations
            // screen.
            getNavigationListener().forDashboard.loadFragmentReplace(DashboardFragment())
        }
    }

    override fun errorDetail(
        title: String,
        errorDesc: List<String>,
        desc: String,
        errorCode: String,
        verificationSteps: String,
        helpUrl: String,
        detail: String?
    ) {

    }

    override fun handleButtonVisible(
        buttonOneName: String,
        btnTrouble: String,
        mIsNeededToShow: String
    ) {

    }

    override fun handleButtonVisible(
        retryName: String,
        mIsOneButtonNeedToShow: Boolean,
        troubleShootName: String,
        mIsNeededTwoButtonsToShow: Boolean
    ) {

    }

    override fun handleErrorNavigation(
        fragment: DaggerFragment,
        errorKeyPairRouterSuccessView: ErrorKeyParcelable
    ) {
        // The error details travel under "keyErrorValues" to whichever fragment the presenter
        // supplied. Both onboarding hosts load it through loadConfirmPasscode, while the dashboard
        // uses a replace.
        val bundle = bundleOf(
            "keyErrorValues" to errorKeyPairRouterSuccessView
        )

        if (activity is WifiObaBaseActivity) {
            getNavigationListener().wifiOnboardingNavigation.loadConfirmPasscode(fragment, bundle)
        } else if (activity is OnBoardingActivity) {
            getNavigationListener().onboardingNavigationListener.loadConfirmPasscode(fragment, bundle)
        } else if (activity is DashboardActivity) {
            getNavigationListener().forDashboard.loadFragmentReplace(fragment, bundle)
        }
    }

}
