/*
 * Collects a name and passphrase for a new wifi network during Bluetooth onboarding, validates
 * both, and hands them to the presenter so they can be written to the device. setupViews wires the
 * buttons, starts a wifi scan and attaches text watchers that rerun validateSSID and
 * isPassphraseValid on every edit. Those validators set ssidValidate and passwordValidate, which
 * are true when input is rejected. onClick requires Bluetooth and a GATT connection, reruns both
 * validators, saves the values to Hawk, checks the name against nearby scan results, and then
 * either calls requestCreateNetwork or opens the duplicate SSID screen. Presenter callbacks return
 * through the view overrides: handleNavigation schedules updateTask to load the registering
 * screen, and removeTimmer cancels that task on write or connection errors.
 */
package com.calbevel.sbc.ui.fragment.bleonboarding.createwifi

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.graphics.Color
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView

import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.CreateWifiModel
import com.calbevel.sbc.mvp.presenter.CreateWifiPresenter
import com.calbevel.sbc.mvp.view.CreateWifiView
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.RegistringWifiFragment
import com.calbevel.sbc.ui.screenmap.CreateWifi
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.RendomPasswordGenerator
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk

/**
 * Pairs this view with CreateWifiModel, CreateWifiPresenter and the CreateWifi screen map entry;
 * setupViews and updateTask read the screen alias from presenter.screenMapEntry.
 */
@MvpContract(model = CreateWifiModel::class, presenter = CreateWifiPresenter::class, screenMapEntry = CreateWifi::class)
class CreateWifiFragment : MvpBaseFragment<CreateWifiModel, CreateWifiView, CreateWifiPresenter>(), CreateWifiView, View.OnClickListener {
    /**
     * Null until handleNavigation creates it, and reset to null by updateTask when it runs, so the
     * ?. calls in onResume, onStop, onDetach and removeTimmer only act while a navigation task is
     * pending.
     */
    var mHandler: Handler? = null
    /**
     * Assigned in setupViews; checkDuplicateSSID reads its scan results, so that check must not
     * run before setupViews.
     */
    lateinit var wifiManager: WifiManager

    /**
     * Scan results read from the wifi manager.
     */
    var results: List<ScanResult>? = null
    override fun layoutResId(): Int = R.layout.create_ssid_name
    /**
     * Trimmed network name from the most recent checkDuplicateSSID call.
     */
    var maxSSID: String? = null
    /**
     * True when the last validateSSID run rejected the name; onClick stops on true.
     */
    private var ssidValidate = false
    /**
     * True when the last isPassphraseValid run rejected the passphrase; onClick checks this flag
     * before the SSID flag.
     */
    var passwordValidate = false

    /**
     * Forwards the completed characteristic write to the presenter.
     */
    override fun setWriteCompleted(chacterStric: String, value: String) {
        if (presenter != null) {
            presenter.setWriteCompleted(chacterStric, value)
        }
    }

    /**
     * Every lookup here goes through requireView, so this must run only after the layout has been
     * inflated.
     */
    override fun setupViews() {
        // Records this screen's alias as the last onboarding screen reached.
        StateManagerConstants.lastFragmentNavigated = presenter.screenMapEntry.screenId.alias
        LoggerUtil.loggerResponse("loadFragment", "CreateWifiFragment")
        val _helpIcon = requireView().findViewById<View>(R.id.needhelp_text) as AppCompatImageView
        _helpIcon.setOnClickListener(this)
        Log.d("setUPView:::", "CreateWifiFragment")
        navigationListener.onboardingNavigationListener.setCurrentFragment(CreateWifiFragment())
        navigationListener.onboardingNavigationListener.handleLastFragment(CreateWifiFragment())
        // Uses the application context, so the WifiManager is not tied to the activity's lifetime.
        wifiManager = requireActivity().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Tells the presenter which BLE onboarding screen is now showing.
        presenter.lastBLEScreen(presenter.screenMapEntry.screenId.alias)
        // The back icon is made INVISIBLE rather than GONE, so it keeps its place in the layout
        // while the user cannot tap it.
        val _backIcon = requireView().findViewById<View>(R.id.ic_back_icon) as? AppCompatImageView
        if (_backIcon != null) {
            _backIcon!!.visibility = View.INVISIBLE
        }

        // Turns wifi on when it is off and starts a scan in both cases; checkDuplicateSSID later
        // reads the results of that scan.
        if (wifiManager.isWifiEnabled) {
            wifiManager.startScan()
        } else {
            wifiManager!!.isWifiEnabled = true
            wifiManager.startScan()
        }

        // The create button and the help icon both route their taps to onClick through this
        // fragment.
        val _button = requireView().findViewById<View>(R.id.btnCreateNetwork) as? Button
        _button!!.setOnClickListener(this)


        // The password field starts masked and is tagged with SHOW_PASSWORD.
        if (requireView().findViewById<EditText>(R.id.etNetworkPassword) != null) {
            requireView().findViewById<EditText>(R.id.etNetworkPassword).tag = SHOW_PASSWORD
            requireView().findViewById<EditText>(R.id.etNetworkPassword).transformationMethod = PasswordTransformationMethod.getInstance()
        }

        // Captured by the name watcher below so that afterTextChanged can see the count that
        // beforeTextChanged recorded for the same edit.
        var ssidValue = 0

        requireView().findViewById<EditText>(R.id.etNetworkName).addTextChangedListener(object : TextWatcher {
            // count is the number of characters about to be replaced. When it is exactly 1, such as a
            // single backspace, afterTextChanged scrolls the form to the bottom.
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                ssidValue = count
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
            // Clears and hides the SSID error label, then revalidates, so a new error is shown on
            // every keystroke. All of this runs only when the label exists. Example: deleting one
            // character records count 1 and scrolls the form; typing a character into an empty
            // selection records count 0 and does not scroll.
            override fun afterTextChanged(editable: Editable) {
                if (requireView().findViewById<TextView>(R.id.etErrorText) != null) {
                    requireView().findViewById<TextView>(R.id.etErrorText)!!.text = ""
                    requireView().findViewById<TextView>(R.id.etErrorText)!!.visibility = View.INVISIBLE
                    if (ssidValue == 1) {
                        handleViewTreeScrolling()
                    }
                    validateSSID()
                    changeBtnCreateNtwrkState()
                }
            }
        })

        var valueCount = 0
        requireView().findViewById<EditText>(R.id.etNetworkPassword).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                valueCount = count
            }

            // Reruns the passphrase checks and the button state after every change to the password
            // field.
            override fun afterTextChanged(editable: Editable) {
                isPassphraseValid()
                changeBtnCreateNtwrkState()
            }
        })

        // Returning false leaves the keyboard action unconsumed, so the default editor action
        // still runs.
        requireView().findViewById<EditText>(R.id.etNetworkPassword).setOnEditorActionListener(TextView.OnEditorActionListener { _, _, _ -> false })

        // When the arguments carry from_on_resume and Hawk holds both temporary keys, refills both
        // fields from Hawk (defaulting to empty), hides progress and sets mIsFromBackground.
        // setText fires the watchers above, so validation and the button state rerun for the
        // restored values.
        val args = arguments
        if (args != null && args.containsKey("from_on_resume")) {
            if (Hawk.contains(Const.KEY_TEMP_SSID) && Hawk.contains(Const.KEY_TEMP_PASSWORD)) {
                if (!TextUtils.isEmpty(Const.KEY_TEMP_SSID) && !TextUtils.isEmpty(Const.KEY_TEMP_PASSWORD)) {
                    showProgress(false);
                    requireView().findViewById<EditText>(R.id.etNetworkName).setText(Hawk.get(Const.KEY_TEMP_SSID, ""), TextView.BufferType.EDITABLE)
                    requireView().findViewById<EditText>(R.id.etNetworkPassword).setText(Hawk.get(Const.KEY_TEMP_PASSWORD, ""), TextView.BufferType.EDITABLE)
                    mIsFromBackground = true;

                }
            }
        }
    }

    /**
     * Sets a fixed display: all three strength bars in green with the very strong label. It does
     * not read the current passphrase.
     */
    fun updateUI() {

        requireView().findViewById<View>(R.id.firstStrength).setBackgroundColor(resources.getColor(R.color.green))
        requireView().findViewById<TextView>(R.id.password_strength_text).text = "Password : Very Strong"
        requireView().findViewById<View>(R.id.secondStrength).setBackgroundColor(resources.getColor(R.color.green))
        requireView().findViewById<View>(R.id.thirdStrength).setBackgroundColor(resources.getColor(R.color.green))

        requireView().findViewById<View>(R.id.firstStrength).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.secondStrength).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.thirdStrength).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.password_strength_text).visibility = View.VISIBLE

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnCreateNetwork -> {
                // Progress is shown first, and every early return below turns it off again.
                showProgress(true)
                val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                // Recomputes the shared Bluetooth flag from the default adapter; a device with no
                // adapter counts as disabled.
                StateManagerConstants.isBluetoothEnable =  mBluetoothAdapter != null && mBluetoothAdapter.isEnabled
                // Stops and reports through presenter.errorGATTDisconnected when Bluetooth is off
                // or no GATT connection is recorded in StateManagerConstants.
                if (!StateManagerConstants.isBluetoothEnable || !StateManagerConstants.isGATConnected) {
                    if (presenter != null) {
                        presenter.errorGATTDisconnected()
                    }
                    showProgress(false);
                    return
                }
                // Hides the soft keyboard using the tapped view's window token.
                val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
                // Both validators run before either flag is tested, so both error labels are
                // refreshed by the same tap even when the passphrase fails first.
                validateSSID()
                isPassphraseValid()
                if (passwordValidate) {
                    showProgress(false);
                    return
                }
                if (ssidValidate) {
                    showProgress(false);
                    return
                } else {
                    // The name is trimmed, but the password is kept exactly as typed. Both are
                    // saved to Hawk before the duplicate check, so setNetworkPassword and a
                    // from_on_resume restore can read them later.
                    val etNetworkName = requireView().findViewById<EditText>(R.id.etNetworkName).text.toString().trim()
                    val etNetworkPassword = requireView().findViewById<EditText>(R.id.etNetworkPassword).text.toString()
                    Hawk.put(Const.KEY_TEMP_SSID, etNetworkName)
                    Hawk.put(Const.KEY_TEMP_PASSWORD, etNetworkPassword)
                    // An empty result means no scan result matched the name; any non-empty result,
                    // including the duplicate marker, opens DuplicateSSIDErrorFragment.
                    val set = checkDuplicateSSID()
                    if (TextUtils.isEmpty(set)) {
                        // Hands the trimmed name to requestCreateNetwork, which starts the device
                        // write sequence.
                        requestCreateNetwork(requireView().findViewById<EditText>(R.id.etNetworkName).text.toString().trim())
                    } else {
                        handleInfragmentNavigation(DuplicateSSIDErrorFragment())
                    }
                }
            }

            // Opens the help dialog for the create-network page as a child fragment.
            R.id.needhelp_text -> {
                HelpDialogFragment.newInstance(CommonWebPageUrls.mCreateyournetwork).show(childFragmentManager.beginTransaction(),HelpDialogFragment::class.java.name);
            }

        }
    }

    /**
     * Tracking hook left empty in this view.
     */
    override fun trackScreenEntry(screenId: String?) {

    }

    /**
     * Left empty; no event attributes are updated here.
     */
    override fun updateEventAttributes() {


    }

    /**
     * Left empty; the key and value are ignored.
     */
    override fun addEventAttributes(key: String, value: String) {

    }


    /**
     * The checks run in order, and only the first failure is reported: non-printable ASCII, more
     * than 32 characters, empty, leading space, trailing space, then equality with
     * Const.WOBA_SSID. The value 32 matches the 802.11 SSID limit for single-byte characters.
     * Example: " home" passes the first three checks and fails on the leading space, while a
     * 40-character name fails on length before spaces are checked. On success the label is set to
     * GONE, unlike the INVISIBLE that the name watcher uses.
     */
    private fun validateSSID() {
        val string = requireView().findViewById<EditText>(R.id.etNetworkName).text.toString()
        if (!RendomPasswordGenerator.isAsciiPrintable(string)) {
            if (requireView().findViewById<View>(R.id.etErrorText) != null) {
                requireView().findViewById<View>(R.id.etErrorText).visibility = View.VISIBLE
            }
            ssidValidate = true
            requireView().findViewById<TextView>(R.id.etErrorText).text = resources.getString(R.string.ssid_printable_error)

        }else if (string.length > 32) {
            if (requireView().findViewById<View>(R.id.etErrorText) != null) {
                requireView().findViewById<View>(R.id.etErrorText).visibility = View.VISIBLE
            }
            ssidValidate = true
            if (requireView().findViewById<TextView>(R.id.etErrorText) != null) {
                requireView().findViewById<TextView>(R.id.etErrorText).text = resources.getString(R.string.ssid_char_limit)
            }

        } else if (string.isEmpty()) {
            if (requireView().findViewById<View>(R.id.etErrorText) != null) {
                requireView().findViewById<View>(R.id.etErrorText).visibility = View.VISIBLE
            }
            ssidValidate = true
            if (requireView().findViewById<TextView>(R.id.etErrorText) != null) {
                requireView().findViewById<TextView>(R.id.etErrorText).text = resources.getString(R.string.empty_ssid_error)
            }

        } else if (string.startsWith(" ")) {
            if (requireView().findViewById<View>(R.id.etErrorText) != null) {
                requireView().findViewById<View>(R.id.etErrorText).visibility = View.VISIBLE
            }
            ssidValidate = true
            if (requireView().findViewById<TextView>(R.id.etErrorText) != null) {
                requireView().findViewById<TextView>(R.id.etErrorText).text = resources.getString(R.string.ssid_no_space_first)
            }

        } else if (string.endsWith(" ")) {
            if (requireView().findViewById<View>(R.id.etErrorText) != null) {
                requireView().findViewById<View>(R.id.etErrorText).visibility = View.VISIBLE
            }
            ssidValidate = true
            if (requireView().findViewById<TextView>(R.id.etErrorText) != null) {
                requireView().findViewById<TextView>(R.id.etErrorText).text = resources.getString(R.string.ssid_no_space_last)
            }

        } else if (TextUtils.equals(string, Const.WOBA_SSID)) {
            if (requireView().findViewById<View>(R.id.etErrorText) != null) {
                requireView().findViewById<View>(R.id.etErrorText).visibility = View.VISIBLE
            }
            ssidValidate = true
            // Inserts Const.WOBA_SSID into the open-network error message so the reserved name is
            // shown to the user.
            val _erromsg = String.format(resources.getString(R.string.open_ssid_error), Const.WOBA_SSID)
            if (requireView().findViewById<TextView>(R.id.etErrorText) != null) {
                requireView().findViewById<TextView>(R.id.etErrorText).text = _erromsg
            }
        } else {
            ssidValidate = false
            requireView().findViewById<TextView>(R.id.etErrorText)?.visibility = View.GONE
        }
    }


    /**
     * Does nothing unless both the password error label and the field exist. The checks run in
     * order: empty, non-printable ASCII, leading space, trailing space, fewer than 8 characters,
     * more than 63. The 8 to 63 range is the WPA passphrase length. Example: "abc" gets the
     * 8-character minimum message, and a 64-character passphrase gets the 63-character maximum
     * message. Each failure sets red error text; success makes the label INVISIBLE.
     */
    private fun isPassphraseValid() {
        if (requireView().findViewById<TextView>(R.id.etErrorText_password) != null && requireView().findViewById<EditText>(R.id.etNetworkPassword) != null) {

            val passphrase = requireView().findViewById<EditText>(R.id.etNetworkPassword).text.toString()

            if (passphrase.isEmpty()) {
                passwordValidate = true
                requireView().findViewById<View>(R.id.etErrorText_password)?.visibility = View.VISIBLE
                if (requireView().findViewById<View>(R.id.etErrorText_password) != null) {
                    requireView().findViewById<TextView>(R.id.etErrorText_password).setTextColor(Color.RED)
                }

                requireView().findViewById<TextView>(R.id.etErrorText_password)?.text = resources.getString(R.string.passphrase_empty)

            } else if (!RendomPasswordGenerator.isAsciiPrintable(passphrase)) {
                passwordValidate = true
                if (requireView().findViewById<View>(R.id.etErrorText_password) != null) {
                    requireView().findViewById<TextView>(R.id.etErrorText_password).setTextColor(Color.RED)
                }
                requireView().findViewById<TextView>(R.id.etErrorText_password)?.text = resources.getString(R.string.passphrase_printable_error)


            } else if (passphrase.startsWith(" ")) {
                passwordValidate = true
                if (requireView().findViewById<View>(R.id.etErrorText_password) != null) {
                    requireView().findViewById<TextView>(R.id.etErrorText_password).setTextColor(Color.RED);
                }
                requireView().findViewById<TextView>(R.id.etErrorText_password)?.text = resources.getString(R.string.passaphrase_no_space_first)

            } else if (passphrase.endsWith(" ")) {
                passwordValidate = true
                requireView().findViewById<View>(R.id.etErrorText_password)?.visibility = View.VISIBLE
                if (requireView().findViewById<View>(R.id.etErrorText_password) != null) {
                    requireView().findViewById<TextView>(R.id.etErrorText_password).setTextColor(Color.RED)
                }
                requireView().findViewById<TextView>(R.id.etErrorText_password)?.text = resources.getString(R.string.passaphrase_no_space_last)

            } else if (passphrase.length < 8) {
                passwordValidate = true
                if (requireView().findViewById<View>(R.id.etErrorText_password) != null) {
                    requireView().findViewById<View>(R.id.etErrorText_password).visibility = View.VISIBLE
                }
                if (requireView().findViewById<View>(R.id.etErrorText_password) != null) {
                    requireView().findViewById<TextView>(R.id.etErrorText_password).setTextColor(Color.RED)
                }
                requireView().findViewById<TextView>(R.id.etErrorText_password)?.text = resources.getString(R.string.passaphrase_min_8_char)

            } else if (passphrase.length > 63) {
                passwordValidate = true
                if (requireView().findViewById<View>(R.id.etErrorText_password) != null) {
                    requireView().findViewById<View>(R.id.etErrorText_password).visibility = View.VISIBLE
                }
                if (requireView().findViewById<View>(R.id.etErrorText_password) != null) {
                    requireView().findViewById<TextView>(R.id.etErrorText_password).setTextColor(Color.RED)
                }

                requireView().findViewById<TextView>(R.id.etErrorText_password)?.text = resources.getString(R.string.passaphrase_max_63_char)

            } else if (TextUtils.isEmpty(passphrase)) {
                passwordValidate = true
                if (requireView().findViewById<View>(R.id.etErrorText_password) != null) {
                    requireView().findViewById<View>(R.id.etErrorText_password).visibility = View.VISIBLE
                }
                if (requireView().findViewById<View>(R.id.etErrorText_password) != null) {
                    requireView().findViewById<TextView>(R.id.etErrorText_password).setTextColor(Color.RED)
                }
                requireView().findViewById<TextView>(R.id.etErrorText_password)?.text = resources.getString(R.string.empty_password_check)

            } else {
                passwordValidate = false
                if (requireView().findViewById<View>(R.id.etErrorText_password) != null) {
                    requireView().findViewById<View>(R.id.etErrorText_password).visibility = View.INVISIBLE
                }

            }
        }
    }

    /**
     * Clears Const.mListOfBSSIDS, then compares the trimmed name with each scan result's trimmed
     * SSID, case-sensitively because ignoreCase is false. The first match returns
     * Const.DUPLICATE_SSID, and no match returns an empty string. Example: "Home" matches a
     * scanned "Home " but not "home".
     */
    private fun checkDuplicateSSID(): String {
        Const.mListOfBSSIDS.clear()
        maxSSID = requireView().findViewById<EditText>(R.id.etNetworkName).text.trim().toString()
        if (TextUtils.isEmpty(maxSSID)) {
            return "Please enter SSID"
        }
        // Keeps the scan results in the results field; the loop below reads a fresh list from a
        // WifiManager fetched again from the activity's application context.
        results = wifiManager.scanResults
        val currentWifiManager = activity?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val scanResults = currentWifiManager.scanResults!!
        for (scanResult in scanResults) {
            if (maxSSID.equals(scanResult.SSID.trim(), false)) {
                return Const.DUPLICATE_SSID

            }
        }
        return ""
    }

    /**
     * Makes the button clickable only when both fields have text and neither EditText has an error
     * set through setError. onClick reruns both validators anyway, so a tap cannot submit input
     * that fails them.
     */
    private fun changeBtnCreateNtwrkState() {
        if (requireView().findViewById<Button>(R.id.btnCreateNetwork) != null && requireView().findViewById<EditText>(R.id.etNetworkName) != null && requireView().findViewById<EditText>(R.id.etNetworkPassword) != null) {
            requireView().findViewById<Button>(R.id.btnCreateNetwork)!!.isClickable = requireView().findViewById<EditText>(R.id.etNetworkName).text.toString().length > 0 && requireView().findViewById<EditText>(R.id.etNetworkPassword).text.toString().length > 0 && requireView().findViewById<EditText>(R.id.etNetworkName).error == null && requireView().findViewById<EditText>(R.id.etNetworkPassword).error == null
        }
    }

    /**
     * Passes the untrimmed field values to presenter.updateWifiDetails, but only when both fields
     * exist and a presenter is present.
     */
    override fun setChangeFragment() {
        if (requireView().findViewById<EditText>(R.id.etNetworkName) != null && requireView().findViewById<EditText>(R.id.etNetworkPassword) != null) {
            if (presenter != null) {
                presenter.updateWifiDetails(requireView().findViewById<EditText>(R.id.etNetworkName).text.toString(), requireView().findViewById<EditText>(R.id.etNetworkPassword).text.toString())
            }
        }
    }

    /**
     * Cancels any pending navigation before reporting the failed wifi write, so the registering
     * screen is not loaded after an error.
     */
    override fun errorWifiWrite(chacterStric: String, value: String) {
        removeTimmer()
        if (presenter != null) {
            presenter.errorWrite(chacterStric, value)
        }
    }

    /**
     * After the base handling, also places the message in the SSID error label without changing
     * the label's visibility.
     */
    override fun showError(networkMessage: String) {
        super.showError(networkMessage)
        if (requireView().findViewById<TextView>(R.id.etErrorText) != null) {
            requireView().findViewById<TextView>(R.id.etErrorText).text = networkMessage
        }
    }

    /**
     * Forwards completion of the wifi credential write to the presenter.
     */
    override fun setWriteWifiCompleted(chacterStric: String, value: String) {
        if (presenter != null) {
            presenter.setWifiWriteCompleted(chacterStric, value)
        }
    }

    /**
     * Forwards a successful time zone write to the presenter.
     */
    override fun onSuccessWriteTimeZone() {
        if (presenter != null) {
            presenter.onSuccessWriteTimeZone()
        }
    }

    /**
     * Cancels pending navigation first, then forwards the write error.
     */
    override fun errorWriteValue(chacterStric: String, value: String) {
        removeTimmer()
        if (presenter != null) {
            presenter.errorWriteValue(chacterStric, value)
        }
    }

    /**
     * Reads the req_args string resource and asks the presenter to write it to the device.
     */
    override fun writeSetToDevice() {
        val _reqArgs = this.resources.getString(R.string.req_args)
        if (presenter != null) {
            presenter.writeSetToDevice(_reqArgs)
        }
    }

    /**
     * The reconnection, disconnection and stop-failure callbacks are left empty in this view.
     */
    override fun reConnectionRequest() {}
    override fun serviceDisconnected() {}
    override fun failToStopBLE(service: String, charValue: String) {}
    /**
     * The no-argument Handler binds to the calling thread's looper. This records
     * RegistringWifiFragment as the current and last fragment, then runs updateTask after
     * Const.PROGRESS_TWENTY_THOUSAND milliseconds unless removeTimmer or a lifecycle callback
     * cancels it first.
     */
    override fun handleNavigation() {
        mHandler = Handler()
        navigationListener.onboardingNavigationListener.setCurrentFragment(RegistringWifiFragment())
        navigationListener.onboardingNavigationListener.handleLastFragment(RegistringWifiFragment())
        mHandler?.postDelayed(updateTask, Const.PROGRESS_TWENTY_THOUSAND)
    }

    override fun onResume() {
        super.onResume()
        // Re-posts the navigation task with a 25000 ms delay when the fragment returns, but only
        // if handleNavigation has already created the handler and the task has not yet run.
        mHandler?.removeCallbacks(updateTask)
        mHandler?.postDelayed(updateTask, 25000L)
        // Reports a lost Bluetooth or GATT connection only once, behind the same
        // mIsBluetoothAlreadyCall guard that bluetoothdisable and errorGATTDisconnected use.
        val _bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (!StateManagerConstants.isGATConnected || !_bluetoothAdapter.isEnabled) {
            if (!mIsBluetoothAlreadyCall) {
                removeTimmer()
                if (presenter != null) {
                    presenter.errorGATTDisconnected()
                }
                mIsBluetoothAlreadyCall = true
            }
        }
    }

    /**
     * Cancels the pending task while the fragment is stopped; onResume posts it again if the
     * handler still exists.
     */
    override fun onStop() {
        super.onStop()
        mHandler?.removeCallbacks(updateTask)
    }

    /**
     * Cancels the pending task so it cannot run against a detached fragment.
     */
    override fun onDetach() {
        super.onDetach()
        mHandler?.removeCallbacks(updateTask)
    }

    /**
     * Clears mHandler first, so later lifecycle calls no longer reschedule the task. It then hides
     * progress, deletes the Hawk entry keyed by this screen's alias and sets IS_WIFI_CREATED. If
     * Bluetooth is still enabled, it sets Const.WAIT_PROGRESS_TIME to 25000, clears
     * Const.handleBluetoothDisable and loads RegistringWifiFragment with true. If Bluetooth is
     * off, it reports a GATT disconnect instead.
     */
    private val updateTask = Runnable {
        run {
            mHandler = null
            showProgress(false)
            if (presenter != null) {
                Hawk.delete(presenter.screenMapEntry.screenId.alias)
            }
            IS_WIFI_CREATED = true
            val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            StateManagerConstants.isBluetoothEnable = mBluetoothAdapter != null && mBluetoothAdapter.isEnabled
            if (StateManagerConstants.isBluetoothEnable) {
                Const.WAIT_PROGRESS_TIME = 25000
                Const.handleBluetoothDisable = false
                navigationListener.onboardingNavigationListener.loadFragment(RegistringWifiFragment(), true)
            } else {
                if (presenter != null) {
                    presenter.errorGATTDisconnected()
                }
            }
        }
    }

    /**
     * Cancels the scheduled navigation task if one is pending; it does nothing before
     * handleNavigation has run.
     */
    private fun removeTimmer() {
        mHandler?.removeCallbacks(updateTask)
    }

    /**
     * The network name must reach the presenter before writeSetToDevice starts the write sequence.
     */
    fun requestCreateNetwork(etNetworkName: String) {
        if (presenter != null) {
            presenter.setNetworkName(etNetworkName)
        }
        writeSetToDevice()
    }

    /**
     * Set after the first disconnect report and only ever set to true by this class, so later
     * disconnect signals on this instance are ignored.
     */
    var mIsBluetoothAlreadyCall = false
    /**
     * Set true when setupViews refills the fields from Hawk after a from_on_resume argument.
     */
    var mIsFromBackground = false

    /**
     * Runs at most once per instance: cancels pending navigation and reports the disconnect to the
     * presenter.
     */
    override fun bluetoothdisable() {
        if (!mIsBluetoothAlreadyCall) {
            removeTimmer()
            if (presenter != null) {
                presenter.errorGATTDisconnected()
            }
            mIsBluetoothAlreadyCall = true
        }
    }

    /**
     * Shares the once-only guard with bluetoothdisable, so whichever signal arrives first is the
     * only one reported.
     */
    override fun errorGATTDisconnected() {
        if (!mIsBluetoothAlreadyCall) {
            removeTimmer()
            if (presenter != null) {
                presenter.errorGATTDisconnected()
            }
            mIsBluetoothAlreadyCall = true
        }
    }

    /**
     * Reads the password that onClick saved in Hawk and passes ArrisUtils.splitBy16 of it to the
     * presenter; it depends on onClick having stored the value first.
     */
    override fun setNetworkPassword() {
        val password = Hawk.get<String>(Const.KEY_TEMP_PASSWORD)
        if (presenter != null) {
            presenter.setPassword(ArrisUtils.splitBy16(password))
        }
    }

    override fun trackScreenHelp(screenId: String?) {

    }

    override fun trackScreenExit(screenExit: String?) {

    }

    /**
     * Hides progress before loading the given fragment through the onboarding listener with false.
     */
    fun handleInfragmentNavigation(fragment: DaggerFragment) {
        showProgress(false);
        navigationListener.onboardingNavigationListener.loadFragment(fragment, false)
    }

    fun handleViewTreeScrolling() {
        val _parentScrollViewRef: NestedScrollView? = requireView().findViewById<View>(R.id.parent_nested_screen_view) as? NestedScrollView
        val vto = _parentScrollViewRef!!.viewTreeObserver
        // Each call adds a layout listener that removes itself after scrolling the container to
        // its bottom edge once.
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                _parentScrollViewRef.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Looks the container up again inside the callback and scrolls to its bottom
                // coordinate on the y axis.
                if (requireView().findViewById<View>(R.id.parent_nested_screen_view) != null) {

                    requireView().findViewById<View>(R.id.parent_nested_screen_view).scrollTo(0, requireView().findViewById<View>(R.id.parent_nested_screen_view).bottom)
                }
            }
        })
    }

    /**************
     * Companion
     */
    companion object {
        /**
         * Kept in the companion object, so the value set by updateTask is shared by every instance
         * and outlives this fragment.
         */
        var IS_WIFI_CREATED = false
        /**
         * Tag values for the password field's shown or hidden state; setupViews applies
         * SHOW_PASSWORD.
         */
        const val HIDE_PASSWORD = "HIDE"
        const val SHOW_PASSWORD = "SHOW"
    }
}
