/*
 * Collects a network name and passphrase during Wi-Fi onboarding, validates them as the user
 * types, and drives the presenter through creating that network while the phone stays on the
 * onboarding network named by Const.WOBA_SSID. setupViews wires the text watchers and click
 * listeners. Each edit re-runs validateSSID and isPassphraseValid, which write the error labels
 * and return a verdict, and handleBtnViewVisibility restyles the create button from that verdict.
 * A valid tap stores both values in Hawk, shows progress, starts a 40-second fallback timer and
 * asks the presenter to check for an existing network. Several callbacks compare the connected
 * SSID with Const.WOBA_SSID and send mismatches to the presenter; once mIsLogOut is set those
 * checks stop, and a 5-second timer then either creates the network or moves on to
 * ObAutoConnectToMainApFragment.
 */
package com.calbevel.sbc.woba.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.os.SystemClock
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.models.woba.WobaApiCallRecordNode
import com.calbevel.sbc.mvp.model.wobamodel.ObCreateWifiModel
import com.calbevel.sbc.mvp.presenter.wobapresenter.ObCreateWifiPresenter
import com.calbevel.sbc.mvp.view.wobaview.LocationEventListener
import com.calbevel.sbc.mvp.view.wobaview.ObCreateWifiView
import com.calbevel.sbc.mvp.view.wobaview.WifiSwtchEventListener
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.ScreenMapEntry
import com.calbevel.sbc.ui.screenmap.ScreenMapObCreateWifiFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.UiUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk

@MvpContract(
    model = ObCreateWifiModel::class,
    presenter = ObCreateWifiPresenter::class,
    screenMapEntry = ScreenMapObCreateWifiFragment::class
)
/**
 * Serves as the MVP view for ObCreateWifiPresenter and also as its location and Wi-Fi switch
 * listener. The presenter calls back into the overrides below, and several of them do nothing on
 * this screen.
 */
class ObCreateWifiFragment :
    MvpBaseFragment<ObCreateWifiModel, ObCreateWifiView, ObCreateWifiPresenter>(),
    LocationEventListener, ObCreateWifiView,
    WifiSwtchEventListener {

    /**
     * Tag value that handleEvent puts on the password field; nothing else in this class reads it.
     */
    private val SHOW_PASSWORD: String = "SHOW"
    private var mCountDownTimer: CountDownTimer? = null
    /**
     * 5-second timer that handleSwitchCounter builds on the first logOutSuccess and that is reused
     * after that; stop() cancels it.
     */
    private var mCountDownNetwork: CountDownTimer? = null
    /**
     * 40-second fallback timer from countToHandleScan; stopScanningHandler cancels it when
     * handleWifiConnection finds an SSID mismatch.
     */
    private var mCountDownToHandleScanning: CountDownTimer? = null
    /**
     * Time of the last accepted help tap, taken from SystemClock.elapsedRealtime so that the
     * two-second debounce is not affected by wall-clock changes.
     */
    private var mLastClickTime: Long = 0
    /**
     * Set by logOutSuccess and requestLogOut and never cleared in this class. Once it is true,
     * onResume, isNetworkSwtich, checkConnectionAndShowError and the mismatch branch of
     * checkForTheSSID return early.
     */
    private var mIsLogOut = false
    /**
     * POST_FH_WIFI after handleCreateNetwork, null after logOutSuccess; the 5-second timer reads
     * it when it finishes to choose between creating the network and leaving the screen.
     */
    private var mWOBAAPITypes: WOBAAPITypes? = null

    override fun layoutResId(): Int {
        return R.layout.create_ssid_name_woba
    }

    override fun trackScreenEntry(screenName: String?) {
    }

    override fun trackScreenExit(screenName: String?) {
    }

    override fun trackScreenHelp(screenName: String?) {
    }

    /**
     * Dispatches on view id for the create button and the help icon, the two views that
     * handleEvent registers.
     */
    override fun onClick(v: View?) {
        if (v?.getId() == R.id.btnCreateNetwork) {
            // Runs before validation, so the network-switch check happens even when the input is
            // rejected.
            presenter?.checkNetworkSwitech(requireActivity())
            val ssidValueEt: EditText = requireView().findViewById(R.id.etNetworkName)
            val ssidValue = ssidValueEt.text.toString()
            // Only surrounding whitespace is trimmed from the name; the password is used exactly
            // as typed, so its spaces count toward the length limits.
            val trimmedSsid = ssidValue.trim()
            val passwordValueEt: EditText = requireView().findViewById(R.id.etNetworkPassword)
            val passwordValue = passwordValueEt.text.toString()

            val imm =
                (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            imm.hideSoftInputFromWindow(v.windowToken, 0)

            // Passing true makes failures write their error text. Because of &&, a bad name skips
            // the password check entirely: an empty name with a 3-character password updates only
            // the name label.
            if (validateSSID(true) && isPassphraseValid(true)) {
                // Stores the trimmed name and the raw password in Hawk before the request, so
                // later steps can read them under these keys.
                Hawk.put(Const.KEY_TEMP_SSID, trimmedSsid)
                Hawk.put(Const.KEY_TEMP_PASSWORD, passwordValue)
                showProgress(true)
                // Restarts the 40-second timer. If stopScanningHandler does not cancel it in that
                // time, the timer calls doCreateNetwork on its own.
                countToHandleScan()
                presenter.checkForTheExistingWifi(trimmedSsid, passwordValue)
            }

        } else if (v?.getId() == R.id.needhelp_text) {
            // ignore repeated taps within two seconds
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                return
            }
            // The timestamp moves only for accepted taps, so steady tapping still opens help once
            // every two seconds.
            mLastClickTime = SystemClock.elapsedRealtime()
            // Help content depends on connectivity: the remote page when online, otherwise the
            // HTML page packaged in the app's assets.
            ArrisUtils.hasInternetConnection().subscribe(object : rx.functions.Action1<Boolean?> {
                override fun call(hasInternet: Boolean?) {
                    if (hasInternet!!) {
                        HelpDialogFragment.newInstance(CommonWebPageUrls.mCreateyournetwork).show(
                            childFragmentManager.beginTransaction(),
                            ObCreateWifiFragment::class.java.getName()
                        )
                    } else {
                        HelpDialogFragment.newInstanceAssests("file:///android_asset/LetsCreateyourNetwork.html")
                            .show(
                                childFragmentManager.beginTransaction(),
                                ObCreateWifiFragment::class.java.getName()
                            )
                    }
                }
            })
        }
    }

    /**
     * Order here: load the screen text, record this screen with the onboarding navigation, set the
     * shared wait time, wire the listeners, run the presenter checks, then attach the watchers
     * that revalidate on every edit.
     */
    override fun setupViews() {
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_NAME_NETWORK)
        LoggerUtil.loggerLoadScreen(ScreenMapEntry.MapEntry.ObCreateWifiFragment.alias)
        // The display name recorded here is what handleSwitchCounter later compares against before
        // loading the next screen.
        navigationListener.wifiOnboardingNavigation.currentFragment = null
        navigationListener.wifiOnboardingNavigation.setFragmentDisplay("ObCreateWifiFragment")
        // Writes 30000 ms to the shared StateManagerConstants value each time this screen builds
        // its views.
        StateManagerConstants.autoConnectWaitTime = 30000
        handleEvent()
        presenter?.checkNetworkSwitech(activity!!)
        presenter?.resetErrorScreen()

        if (requireView().findViewById<EditText>(R.id.etNetworkPassword) != null) {
            val passwordEditText: EditText = requireView().findViewById(R.id.etNetworkPassword)
            var valueCount = 0
            // On each change, a quiet pass first restyles the button, and may leave the grey hint
            // on an empty password. The loud password check then runs, so the label ends up
            // showing the red message for the current text.
            passwordEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    valueCount = count
                }

                override fun afterTextChanged(s: Editable?) {
                    handleBtnViewVisibility(false)
                    isPassphraseValid(true)
                }
            })
        }

        if (requireView().findViewById<EditText>(R.id.etNetworkName) != null) {
            val passwordEditText: EditText = requireView().findViewById(R.id.etNetworkName)
            var valueCount = 0
            // On each change, the name's error label is cleared and hidden, the button is
            // restyled, and validateSSID(true) then shows whatever error the current name has.
            passwordEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    valueCount = count
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    val ssidErrorText = view!!.findViewById<TextView>(R.id.etErrorText)
                    ssidErrorText.text = ""
                    view!!.findViewById<TextView>(R.id.etErrorText).visibility = View.INVISIBLE
                    handleBtnViewVisibility(false)
                    validateSSID(true)
                }
            })
        }
    }

    /**
     * Tags the password field and registers this fragment as the click listener for the create
     * button and the help icon. onClick tells them apart by id.
     */
    private fun handleEvent() {
        if (requireView().findViewById<EditText>(R.id.etNetworkPassword) != null) {
            val etNetworkPassword = requireView().findViewById<EditText>(R.id.etNetworkPassword)
            etNetworkPassword.tag = SHOW_PASSWORD
        }
        if (view!!.findViewById<Button>(R.id.btnCreateNetwork) != null) {
            requireView().findViewById<Button>(R.id.btnCreateNetwork).setOnClickListener(this)
        }
        if (view!!.findViewById<AppCompatImageView>(R.id.needhelp_text) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.needhelp_text).setOnClickListener(this)
        }

    }

    override fun isLocationEnable(condition: Boolean) {
        // Only a false condition reaches the presenter; true is ignored.
        if (!condition) presenter?.handleLocationEnable()
    }

    override fun hidehelpIcon() {
    }

    override fun handleActionType(mWOBAType: WOBAAPITypes) {
    }

    /**
     * Marks the screen as logged out, clears the pending call type and starts the 5-second timer,
     * building it on first use. Cancelling before starting means a repeated call restarts the full
     * 5 seconds.
     */
    override fun logOutSuccess() {
        mIsLogOut = true
        mWOBAAPITypes = null
        if (mCountDownNetwork == null) {
            handleSwitchCounter()
        }
        mCountDownNetwork?.cancel()
        mCountDownNetwork?.start()
    }

    override fun handleCreateNetwork() {
        // If this runs while the 5-second timer is pending, the timer's finish sees POST_FH_WIFI
        // and calls doCreateNetwork again instead of leaving the screen.
        mWOBAAPITypes = WOBAAPITypes.POST_FH_WIFI
        presenter.doCreateNetwork()
    }

    override fun checkConnectionAndShowError(wOBAType: WobaApiCallRecordNode) {
        // After logout, errors are ignored. Otherwise the common error handling runs only while
        // the phone is still on Const.WOBA_SSID; on a mismatch, handleWifiConnection has already
        // opened troubleshooting.
        if (mIsLogOut) return
        if (handleWifiConnection(wOBAType)) {
            presenter?.handleCommonError(wOBAType)
        }
    }

    override fun checkSameSSID(wobaScan: WOBAAPITypes) {
    }

    override fun handleCommonError(mRecovery: String) {
        presenter?.handleErrorEvent(mRecovery)
    }

    /**
     * Checks the trimmed name in order: empty, rejected by UiUtils.isAsciiPrintable, then longer
     * than 31 characters. The flag decides whether error text is written. On an empty name with
     * false the label is hidden, while the other failures make it visible with whatever text it
     * already held. Example: "  Home  " trims to "Home" (4 characters) and passes.
     */
    private fun validateSSID(isSSIDEmpty: Boolean): Boolean {
        val ssidValueEt = requireView().findViewById<EditText>(R.id.etNetworkName)
        val ssidValue = ssidValueEt.text.toString()
        val trimmedSsid = ssidValue.trim()
        if (trimmedSsid.isEmpty()) {
            requireView().findViewById<TextView>(R.id.etErrorText).visibility = View.VISIBLE
            if (isSSIDEmpty) {
                requireView().findViewById<TextView>(R.id.etErrorText).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.etErrorText).text =
                    resources.getString(R.string.ssid_not_empity)
            } else {
                requireView().findViewById<TextView>(R.id.etErrorText).visibility = View.GONE
            }
            return false
        } else if (!UiUtils.isAsciiPrintable(trimmedSsid)) {
            requireView().findViewById<TextView>(R.id.etErrorText).visibility = View.VISIBLE
            if (isSSIDEmpty) {
                requireView().findViewById<TextView>(R.id.etErrorText).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.etErrorText).text =
                    resources.getString(R.string.ssid_printable_error)
            }
            return false
        } else if (trimmedSsid.length > 31) {
            requireView().findViewById<TextView>(R.id.etErrorText).visibility = View.VISIBLE
            if (isSSIDEmpty) {
                requireView().findViewById<TextView>(R.id.etErrorText).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.etErrorText).text =
                    resources.getString(R.string.ssid_char_limit)
            }
            return false
        } else if (trimmedSsid.length == 0) {
            requireView().findViewById<TextView>(R.id.etErrorText).visibility = View.VISIBLE
            if (isSSIDEmpty) {
                requireView().findViewById<TextView>(R.id.etErrorText).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.etErrorText).text =
                    resources.getString(R.string.empty_ssid_error)
            }
            return false
        }else if (trimmedSsid.startsWith(" ")) {
            requireView().findViewById<TextView>(R.id.etErrorText).visibility = View.VISIBLE
            if (isSSIDEmpty) {
                requireView().findViewById<TextView>(R.id.etErrorText).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.etErrorText).text =
                    resources.getString(R.string.ssid_no_space_first)
            }
            return false
        } else if (trimmedSsid.endsWith(" ")) {
            requireView().findViewById<TextView>(R.id.etErrorText).visibility = View.VISIBLE
            if (isSSIDEmpty) {
                requireView().findViewById<TextView>(R.id.etErrorText).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.etErrorText).text =
                    resources.getString(R.string.ssid_no_space_last)
            }
            return false
        } else{
            requireView().findViewById<TextView>(R.id.etErrorText).visibility = View.GONE
        }
        return true
    }

    /**
     * Checks the untrimmed password in order: empty, rejected by UiUtils.isAsciiPrintable, leading
     * space, trailing space, then length outside 8 to 63 inclusive. Example: " abcdefg" has 8
     * characters but fails on its leading space; "pass word" (9 characters) passes, because inner
     * spaces are allowed.
     */
    private fun isPassphraseValid(checkPassVisibility: Boolean): Boolean {
        val passwordValueEt = requireView().findViewById<EditText>(R.id.etNetworkPassword)
        val passwordValue = passwordValueEt.text.toString()
        // An empty field shows a red error when the flag is true and a grey hint about the
        // 8-character minimum when it is false, so an untouched field reads as guidance rather
        // than as an error.
        if (passwordValue.isEmpty()) {
            requireView().findViewById<TextView>(R.id.etErrorText_password).visibility = View.VISIBLE
            if (checkPassVisibility) {
                requireView().findViewById<TextView>(R.id.etErrorText_password).setTextColor(Color.RED)
                requireView().findViewById<TextView>(R.id.etErrorText_password).text =
                    resources.getString(R.string.passphrase_not_empity)
            } else {
                requireView().findViewById<TextView>(R.id.etErrorText_password).setTextColor(Color.GRAY)
                requireView().findViewById<TextView>(R.id.etErrorText_password).text =
                    this.getString(R.string.must_have_at_least_8_characters)
            }
            return false
        } else if (!UiUtils.isAsciiPrintable(passwordValue)) {
            requireView().findViewById<TextView>(R.id.etErrorText_password).visibility = View.VISIBLE
            if (checkPassVisibility) {
                requireView().findViewById<TextView>(R.id.etErrorText_password).setTextColor(Color.RED)
                requireView().findViewById<TextView>(R.id.etErrorText_password).text =
                    resources.getString(R.string.passphrase_printable_error)
            }
            return false
        } else if (passwordValue.startsWith(" ")) {
            requireView().findViewById<TextView>(R.id.etErrorText_password).visibility = View.VISIBLE
            if (checkPassVisibility) {
                requireView().findViewById<TextView>(R.id.etErrorText_password).setTextColor(Color.RED)
                requireView().findViewById<TextView>(R.id.etErrorText_password).text =
                    resources.getString(R.string.passaphrase_no_space_first)
            }
            return false
        } else if (passwordValue.endsWith(" ")) {
            requireView().findViewById<TextView>(R.id.etErrorText_password).visibility = View.VISIBLE
            if (checkPassVisibility) {
                requireView().findViewById<TextView>(R.id.etErrorText_password).setTextColor(Color.RED)
                requireView().findViewById<TextView>(R.id.etErrorText_password).text =
                    resources.getString(R.string.passaphrase_no_space_last)
            }
            return false
        } else if (passwordValue.length < 8) {
            requireView().findViewById<TextView>(R.id.etErrorText_password).visibility = View.VISIBLE
            if (checkPassVisibility) {
                requireView().findViewById<TextView>(R.id.etErrorText_password).setTextColor(Color.RED)
                requireView().findViewById<TextView>(R.id.etErrorText_password).text =
                    resources.getString(R.string.passaphrase_min_8_char)
            }
            return false
        } else if (passwordValue.length > 63) {
            requireView().findViewById<TextView>(R.id.etErrorText_password).visibility = View.VISIBLE
            if (checkPassVisibility) {
                requireView().findViewById<TextView>(R.id.etErrorText_password).setTextColor(Color.RED)
                requireView().findViewById<TextView>(R.id.etErrorText_password).text =
                    resources.getString(R.string.passaphrase_max_63_char)
            }
            return false
        } else if (TextUtils.isEmpty(passwordValue)) {
            requireView().findViewById<TextView>(R.id.etErrorText_password).visibility = View.VISIBLE
            if (checkPassVisibility) {
                requireView().findViewById<TextView>(R.id.etErrorText_password).setTextColor(Color.RED)
                requireView().findViewById<TextView>(R.id.etErrorText_password).text =
                    resources.getString(R.string.empty_password_check)
            }
            return false
        }

        // The label is hidden only after every check passes.
        requireView().findViewById<TextView>(R.id.etErrorText_password).visibility = View.GONE
        return true
    }

    override fun hideProgress() {
        showProgress(false)
    }

    override fun moveToSettingScreen() {
        // Opens the system Wi-Fi settings screen through its settings action string.
        activity?.startActivity(Intent("android.settings.WIFI_SETTINGS"))
    }

    /**
     * Runs the SSID check as a WOBA_SCAN call and ignores the result; on a mismatch, the check
     * itself opens troubleshooting.
     */
    override fun isNetworkSwtich(ssid: String) {
        if (mIsLogOut) return
        val node = WobaApiCallRecordNode()
        node.currentCall = WOBAAPITypes.WOBA_SCAN
        handleWifiConnection(node)
    }

    /**
     * Blocks Wi-Fi switching in the onboarding navigation and sets the logged-out flag that
     * silences the SSID checks.
     */
    override fun requestLogOut() {
        navigationListener.wifiOnboardingNavigation.blockWifiSwithing(true)
        mIsLogOut = true
    }

    /**
     * Returns true when the phone is on Const.WOBA_SSID, and also when there is no activity, since
     * no check is made then. Otherwise it stops the 40-second timer, opens mismatch
     * troubleshooting for the given call and returns false. A null SSID counts as a mismatch
     * whenever an activity exists.
     */
    override fun handleWifiConnection(mWOBAType: WobaApiCallRecordNode): Boolean {
        val mContext = activity
        var mSSID: String? = null
        if (mContext != null && mContext.baseContext != null) mSSID =
            ArrisUtils.connectedWiFiSSID(mContext.baseContext)
        if (mSSID != null) LoggerUtil.loggerRequest(
            ObCreateWifiFragment::class.java.simpleName,
            "Network Switch SSID:- $mSSID"
        )
        if (mContext != null && mSSID != Const.WOBA_SSID) {
            stopScanningHandler()
            presenter.openSSIDMismatchTroubleShoot(mWOBAType)
            return false
        }
        return true
    }


    /**
     * Copies the title and subtitle into the header views, skipping any view that cannot be found,
     * such as when the view is gone.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        val titleText: TextView? = view?.findViewById(R.id.title_text)
        if (titleText != null) {
            titleText.text = screenDetail.title
        }
        val descriptionText: TextView? = view?.findViewById(R.id.description_text)
        if (descriptionText != null) {
            descriptionText.text = screenDetail.subTitle
        }
    }

    /**
     * On Const.WOBA_SSID, logs in through the presenter with the constant credentials, even after
     * logout. On another network, a mismatch is reported only if the screen is not logged out.
     */
    override fun checkForTheSSID() {
        val mContext = activity
        var mSSID: String? = null
        if (mContext != null && mContext.baseContext != null) mSSID =
            ArrisUtils.connectedWiFiSSID(mContext.baseContext)
        if (mContext != null && Const.WOBA_SSID == mSSID) {
            presenter.performLogin(
                Const.WOBA_LOGIN_USERNAME,
                Const.WOBA_LOGIN_PASSWORD,
                WOBAAPITypes.WOBA_LOGIN
            )
            return
        }
        if (mIsLogOut) return
        presenter.ssidMismatchError(WOBAAPITypes.WOBA_SCAN)
    }

    override fun handleDuplicateCase() {
    }

    override fun handleViewVisibility(showButton: Boolean) {
    }

    override fun setErroCode(errorCode: String) {
    }

    override fun addEventAttributes(key: String, value: String) {
    }

    override fun updateEventAttributes() {
    }

    /**
     * Cancels only the 5-second timer; the 40-second timer keeps running.
     */
    override fun stop() {
        if (mCountDownNetwork != null) {
            mCountDownNetwork!!.cancel()
        }
    }

    override fun CheckForWifiConnect() {
        // no actions
    }

    override fun handleButtonVisibility(
        retryBtn: String,
        Continue: String
    ) {
        // no actions
    }

    override fun handleLocationPermisiion() {
        // no actions
    }

    override fun showTroubleShootScreen(
        troubleshootsteps: TroubleshootSteps,
        title: String?
    ) {
        // no actions
    }

    override fun showTroubleShootButton() {
    }

    override fun updateErrorView(title: String, description: String, image: String) {
    }

    /**
     * Builds the 40-second timer on first use. Each call cancels and starts it, so every create
     * tap counts down from the full 40 seconds again.
     */
    override fun countToHandleScan() {
        Log.e("obCreateSSud","Running Timer :-  Cancel")
        if (mCountDownToHandleScanning == null) {
            // after 40 seconds the network creation is requested
            mCountDownToHandleScanning = object :
                CountDownTimer(40000, Const.PROGRESS_THOUSAND.toLong()) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    // Reached only if stopScanningHandler or a later restart has not intervened
                    // within 40 seconds.
                    presenter?.doCreateNetwork()
                }
            }
        }

        mCountDownToHandleScanning?.cancel()
        mCountDownToHandleScanning?.start()
    }

    override fun stopScanningHandler() {
        mCountDownToHandleScanning?.cancel()
    }

    override fun openHelpDialog(url: String?) {

    }

    /**
     * Rechecks the connection on every resume, for example after returning from Wi-Fi settings on
     * another network. This is skipped after logout or while the activity or presenter is missing.
     */
    override fun onResume() {
        super.onResume()
        if (activity != null && presenter != null) {
            if (mIsLogOut) return
            if (ArrisUtils.connectedWiFiSSID(activity!!) != Const.WOBA_SSID) {
                presenter?.ssidMismatchError(WOBAAPITypes.WOBA_SCAN)
            }
        }
    }

    /**
     * Only builds the 5-second timer; logOutSuccess starts it.
     */
    private fun handleSwitchCounter() {
            mCountDownNetwork = object : CountDownTimer(5000, Const.PROGRESS_THOUSAND.toLong()) {
                override fun onFinish() {
                    // When handleCreateNetwork ran after logout, finishing retries the creation
                    // and stays on this screen.
                    if (mWOBAAPITypes === WOBAAPITypes.POST_FH_WIFI) {
                        presenter.doCreateNetwork()
                        return
                    }
                    // Otherwise it drops the Wi-Fi connection, pending calls, progress and
                    // scanning before moving to ObAutoConnectToMainApFragment.
                    presenter.disconnectWifiConnect()
                    presenter?.disconnectAllCalls()
                    showProgress(false)
                    presenter.disconnectScanning()
                    val obAutoConnectToMainApFragment = ObAutoConnectToMainApFragment()
                    // Skips loading when the navigation already reports
                    // ObAutoConnectToMainApFragment as displayed, so the target is not stacked
                    // twice.
                    if (navigationListener.wifiOnboardingNavigation.getFragmentDisplay() != "ObAutoConnectToMainApFragment") {
                        navigationListener.wifiOnboardingNavigation.setCurrentFragment(
                            obAutoConnectToMainApFragment
                        )
                        navigationListener.wifiOnboardingNavigation
                            .loadFragment(obAutoConnectToMainApFragment, true)
                    }
                }

                override fun onTick(millisUntilFinished: Long) {
                }
            }

    }

    /**
     * Only swaps the background. The button still receives clicks, and onClick validates again
     * before acting.
     */
    private fun enableButton(isEnable: Boolean) {
        if (isEnable) {
            val drawable =
                context?.let { ContextCompat.getDrawable(it, R.drawable.button_background) }
            view!!.findViewById<Button>(R.id.btnCreateNetwork)?.background = drawable
        } else {
            val drawable =
                context?.let { ContextCompat.getDrawable(it, R.color.disabled_next_button) }
            view!!.findViewById<Button>(R.id.btnCreateNetwork)?.background = drawable
        }
    }

    /**
     * The flag is passed to both checks to choose silent or visible messages. Because of &&, the
     * password is checked only when the name is valid.
     */
    fun handleBtnViewVisibility(isSclicked: Boolean) {
        if (validateSSID(isSclicked) && isPassphraseValid(isSclicked)) {
            enableButton(true)
        } else {
            enableButton(false)
        }
    }

}
