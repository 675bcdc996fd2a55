/*
 * Runs the passcode confirmation screen: the fragment sets up the passcode field, the resend link
 * and the help and back buttons, and passes user actions to ConfirmPasscodePresenter, which
 * answers through the ConfirmPasscodeView methods here. setupViews takes the error type into mKey,
 * first from the hosting ConfirmPasscodeActivity and then from the arguments, and hands it to the
 * presenter before starting the sign-in confirmation. Typing exactly six characters starts
 * verification, and a presenter error marks the field red until the next edit. While resumed, the
 * fragment listens on EventBus for device-list events, and device lists are saved and read through
 * NetworkMapDBOperations.
 */
package com.calbevel.sbc.ui.fragment.authentication

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.cloudmodule.auth.CognitoError
import com.android.cloudmodule.devices.MultiDeviceResponse
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.model.authetication.ConfirmPasscodeModel
import com.calbevel.sbc.mvp.presenter.authetication.ConfirmPasscodePresenter
import com.calbevel.sbc.mvp.view.authetication.ConfirmPasscodeView
import com.calbevel.sbc.ormlite.model.MultipleDeviceDBModel
import com.calbevel.sbc.ormlite.model.OwnedDevicesDBModel
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.activity.authetication.ConfirmPasscodeActivity
import com.calbevel.sbc.ui.activity.migration.MigrationActivity
import com.calbevel.sbc.ui.events.MultipleDeviceListEvent
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.UiUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk
import kotlinx.android.synthetic.main.fragment_confirm_passcode.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@MvpContract(model = ConfirmPasscodeModel::class, presenter = ConfirmPasscodePresenter::class)
class ConfirmPasscodeFragment : MvpBaseFragment<ConfirmPasscodeModel, ConfirmPasscodeView, ConfirmPasscodePresenter>(), ConfirmPasscodeView {
    /**
     * Set by displayError and cleared on the next text change, so the red background and error
     * message are reset only once per error.
     */
    var mIsError = false
    /**
     * Error type shared with the presenter; a value above zero is logged as coming from sign-in,
     * and 2 sends resend requests through forgot-password.
     */
    private var mKey = 0
    override fun layoutResId(): Int {
        return R.layout.fragment_confirm_passcode
    }

    override fun setupViews() {
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_FRAGMENT_OTP, dbHelper)
        presenter.isAlreadyOnError(false)
        need_help.setOnClickListener(this)
        tvResendPasscode.paintFlags = tvResendPasscode.getPaintFlags()
        tvResendPasscode.setOnClickListener(this)
        ic_back_icon.setOnClickListener(this)
        StateManagerConstants.is_OBA_Completed = false
        StateManagerConstants.addMaxFromHome = false

        showKeyboard()


        // The activity's value is read first, and a key_exception_type argument further down
        // overrides it when present.
        if (activity is ConfirmPasscodeActivity) {
            mKey = (activity as ConfirmPasscodeActivity).mErrorType
        }
        Log.d("TTT", "" + Hawk.get(Const.KEY_MarketOPTIN, ""))
        ArrisLog.saveLog(TagUtil.shortFrom(this), "setupViews"
                , "Is coming from signin " + (if (mKey > 0) true else false) + " and Error Type $mKey")
        val email: String = Hawk.get(Const.AUTH_EMAIL, "")
        upateEmailId(email)
        etConfirmPasscode.requestFocus()
        // Shows the soft keyboard on every focus change, whether the field gains or loses focus,
        // since hasFocus is not checked.
        etConfirmPasscode.setOnFocusChangeListener { v, hasFocus ->
            (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(etConfirmPasscode, InputMethodManager.SHOW_IMPLICIT)
        }
        etConfirmPasscode.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (etConfirmPasscode != null) {
                    // Any edit after an error restores the white background and hides the message
                    // before the length check runs.
                    if (mIsError) {
                        etConfirmPasscode.setBackground(context?.let { ContextCompat.getDrawable(it, R.drawable.background_white) })
                        confirm_password_error.visibility = View.GONE
                        mIsError = false
                    }
                    // Runs on each change, so deleting a digit and typing it again reaches six
                    // again and verifies again; a seventh character does not trigger it.
                    if (etConfirmPasscode.getText().toString().length == 6) {
                        registrationVerification()
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })
        val extras = arguments
        if (extras != null) {
            if (extras.containsKey("key_exception_type")) {
                mKey = extras.getInt("key_exception_type")
            }
            // The resend-on-load path returns early, so mKey is not stored under "mkey" and
            // handleSignInConformation is never called for it.
            if (extras.containsKey("key_resend_on_load")) {
                handleResendPasscode()
                presenter.setKey(mKey)
                return
            }
        }
        // Stores the error type in Hawk under "mkey" before the presenter starts the sign-in
        // confirmation with the same value.
        Hawk.put("mkey", mKey)
        presenter.setKey(mKey)
        presenter.handleSignInConformation(mKey)
    }

    override fun clearInputs() {
        etConfirmPasscode.setText("")
    }

    /**
     * Called by the presenter to replace the error type used by later verification and resend
     * requests.
     */
    override fun setErrorKey(mKey: Int) {
        updateUI(R.string.verify)
        this.mKey = mKey
    }

    override fun updateUI(verify: Int) {}
    private fun registrationVerification() {
        // The keyboard is hidden before the code is sent, so it is not left covering the screen
        // during verification.
        if (activity != null) {
            activity?.let { UiUtils.hideKeyboard(it) }
        }
        if (etConfirmPasscode != null) {
            // The code is trimmed first, so " 123456 " is sent as "123456", together with the
            // current error type.
            presenter.handleRegistrationVerification(mKey, etConfirmPasscode.getText()?.trim()
                    .toString())
        }
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.need_help -> {
                val urls = CommonWebPageUrls.sendingYourCode
                // The help dialog is skipped when no URL is set.
                if (urls != "") {
                    val dialogFragment = HelpDialogFragment.newInstance(urls)
                    dialogFragment.show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
                }
            }
            // Inside ConfirmPasscodeActivity the back button records BACK_FROM_OTP and finishes;
            // inside MigrationActivity it acts as a back press; in any other host it does nothing.
            R.id.ic_back_icon -> if (activity is ConfirmPasscodeActivity) {
                Hawk.put(Const.BACK_FROM_OTP, true)
                activity?.finish()
            } else if (activity is MigrationActivity) {
                activity?.onBackPressed()
            }
            R.id.tvResendPasscode -> {
                ArrisLog.saveLog(TagUtil.shortFrom(this), "resendPassCode", "Resend PassCode")
                // Without a network the resend is stopped and the presenter shows the
                // no-connection message.
                if (!isNetworkAvailable()) {

                    presenter.showError(getString(R.string.no_network_connection_in_mobile))
                    return
                }
                handleResendPasscode()
            }
        }
    }

    private fun handleResendPasscode() {
        Log.d("resendCode", "handleResendPasscode")
        // Error type 2 resends the code through the forgot-password request
        if (mKey == 2) {
            val email: String = Hawk.get(Const.AUTH_EMAIL, "")
            presenter.forgotPassword(email, true)
        } else {
            presenter.resendPassCode()
        }
    }

    /**
     * The argument is ignored; the label is filled from the stored AUTH_EMAIL value.
     */
    override fun upateEmailId(value: String) {
        user_email_id.setText(Hawk.get(Const.AUTH_EMAIL, ""))
    }

    override fun handleResentCodeSuccess() {
        navigationListener.getForConfirmPassCode().showDialog()
    }

    override fun displayError(errorMessage: String) {
        // The synthetic views can be null once the fragment's view is gone, so the error is shown
        // only while both views exist.
        if (etConfirmPasscode != null && confirm_password_error != null) {
            mIsError = true
            etConfirmPasscode.setBackground(context?.let { ContextCompat.getDrawable(it, R.drawable.button_white_backgroud_red) })
            // Known Cognito error types get their own string resources; any other message gets the
            // generic invalid-code text.
            if (errorMessage == CognitoError.CodeMismatchException.errorType) {
                confirm_password_error.setText(getString(R.string.confirm_password_error_message))
            } else if (errorMessage == CognitoError.UserLambdaValidationException.errorType) {
                confirm_password_error.setText(getString(R.string.failDescUserLambda))
            } else {
                confirm_password_error.setText("The Verification code you entered is not valid.\n Please verify your code and try again.")
            }
            confirm_password_error.visibility = View.VISIBLE
        }
    }

    /**
     * Onboarding is marked complete both on the application and in Hawk before the home screen is
     * shown.
     */
    override fun homeScreenNavigation() {
        ArrisApplication.setOnBoardComplete(true)
        Hawk.put(Const.ON_BOARD_COMPLETE, true)
        navigationListener.showHome()
    }

    override fun goToLogin() {
        activity?.finish()
    }

    private fun showKeyboard() {
        if (etConfirmPasscode != null) {
            etConfirmPasscode.setShowSoftInputOnFocus(true)
            // The keyboard request waits for the first layout pass so that the field is attached;
            // the listener then removes itself and runs only once.
            etConfirmPasscode.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (etConfirmPasscode != null) {
                        // From Jelly Bean onward the newer removal method is used, and older
                        // releases use removeGlobalOnLayoutListener.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            etConfirmPasscode.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                        } else {
                            etConfirmPasscode.getViewTreeObserver().removeGlobalOnLayoutListener(this)
                        }
                        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                        // show the keyboard automatically after the etConfirmPasscode gets the focus
                        if (etConfirmPasscode != null && imm != null) {
                            imm.showSoftInput(etConfirmPasscode, 0)
                        }
                    }
                }
            })
        }
    }


    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        title_text.setText(screenDetail.title)
        description_text.setText(screenDetail.subTitle)
    }

    /**
     * The device-list response is saved under the currently selected router category, which
     * getMultiDeviceList later reads back from the same database.
     */
    override fun multiDeviceListSuccess(response: MultiDeviceResponse) {
        NetworkMapDBOperations.saveInDb(dbHelper, response, ArrisUtils.getSelectedRouterCategory())
    }

    override fun getMultiDeviceList(): List<MultipleDeviceDBModel> {
        return NetworkMapDBOperations.getMultiDeviceList(dbHelper)
    }

    /**
     * Owned-device results are saved through the same saveInDb path and router category as the
     * multi-device list.
     */
    override fun ownedDeviceListSuccess(res: Any) {
        NetworkMapDBOperations.saveInDb(dbHelper, res, ArrisUtils.getSelectedRouterCategory())
    }

    override fun getOwnedDeviceList(): List<OwnedDevicesDBModel> {
        return NetworkMapDBOperations.getOwnedDeviceList(dbHelper)
    }

    /**
     * With no thread mode given, EventBus delivers this on the posting thread; each device-list
     * event makes the presenter fetch account info.
     */
    @Subscribe
    fun onEventBackgroundThread(event: MultipleDeviceListEvent) {
        if (presenter != null) {
            presenter.getAccountInfo()
        }
    }

    /**
     * Registration in onResume pairs with unregistration in onPause, so events arrive only while
     * the screen is in the foreground; a registration exception is swallowed.
     */
    override fun onResume() {
        super.onResume()
        try {
            EventBus.getDefault().register(this)
        } catch (exception: Exception) {

        }
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    /**
     * These view callbacks have empty bodies in this fragment, so calls from the presenter to them
     * change nothing on this screen.
     */
    override fun errorDetail(title: String, errorList: ArrayList<String>?, desc: String, errorCode: String, listTrouobleShootDescription: String, troubleShootSteps: TroubleshootSteps?, helpUrl: String, s: String?) {}
    override fun handleButtonVisible(retryName: String, retryVisible: Boolean, troubleShootName: String, troubleShootVisible: Boolean) {}
    override fun updateEdittext(value: String) {}

    override fun trackScreenEntry(name: String) {}

    override fun trackScreenExit(name: String) {}

    override fun addEventAttributes(key: String, value: String) {}

    override fun updateEventAttributes() {}

    override fun trackScreenHelp(name: String) {}
}
