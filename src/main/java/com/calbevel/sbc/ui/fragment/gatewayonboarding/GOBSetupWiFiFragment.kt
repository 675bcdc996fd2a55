/*
 * Shows a form for a Wi-Fi network name and password, checks both as the user types, stores the
 * accepted values with Hawk and then asks the presenter to move to the connecting screen. The two
 * flags isSSIDValid and isPasswordValid are shared by the text listeners, the submit handler and
 * the argument prefill; doEnableLoginButton reads them to decide the button state. setupViews must
 * style the views, prefill from arguments and only then attach listeners. Analytics events reuse
 * one attribute map that is refreshed with model and firmware values before each event.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.GOBStepsForActivationModel
import com.calbevel.sbc.mvp.presenter.gatewayonboarding.GOBStepsForActivationPresenter
import com.calbevel.sbc.mvp.view.gatewayonboarding.GOBStepsForActivationView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.listeners.ButtonTextChangeListener
import com.calbevel.sbc.ui.screenmap.ScreenGOBStepsForActivationFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.google.android.material.textfield.TextInputLayout
import com.orhanobut.hawk.Hawk
import java.util.HashMap

/**
 * The annotation pairs this fragment with the model, presenter and screen-map entry classes it
 * lists.
 */
@MvpContract(
    model = GOBStepsForActivationModel::class,
    presenter = GOBStepsForActivationPresenter::class,
    screenMapEntry = ScreenGOBStepsForActivationFragment::class
)
/**
 * Acts as both the MVP view for the activation steps and the click listener for its own back icon
 * and submit button.
 */
class GOBSetupWiFiFragment :
    MvpBaseFragment<GOBStepsForActivationModel, GOBStepsForActivationView, GOBStepsForActivationPresenter>(),
    GOBStepsForActivationView, View.OnClickListener {

    /**
     * True only after the last check of the SSID passed or a non-null SSID came from the
     * arguments; doEnableLoginButton needs this and isPasswordValid both true.
     */
    private var isSSIDValid: Boolean = false
    /**
     * Same rule as isSSIDValid, for the password field.
     */
    private var isPasswordValid: Boolean = false
    /**
     * Reused for every analytics event; each event overwrites the same two keys, so the map never
     * grows past what addEventAttributes has been given.
     */
    private val customAttributeMap: HashMap<String, String> = HashMap()
    /**
     * The initial true is always replaced in setupViews: it stays true only when both argument
     * keys are present, and it is passed to the presenter on submit.
     */
    private var isDataFromQRCode = true

    override fun layoutResId(): Int {
        return R.layout.create_ssid_name
    }

    override fun uiChanges() {

    }

    /**
     * The back icon delegates to the activity; the submit button validates emptiness, saves the
     * values and navigates.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ic_back_icon -> activity?.onBackPressed()
            R.id.btnCreateNetwork -> {
                // The keyboard is hidden first so it is gone whether the form navigates or shows
                // an error.
                hideKeyBoard()
                val ssidname = requireView().findViewById<EditText>(R.id.etNetworkName).text.toString().trim()
                val ssidpassword = requireView().findViewById<EditText>(R.id.etNetworkPassword).text.toString()

                // Only emptiness is checked here, after trimming the SSID. The length and leading-space
                // rules apply only through the listeners, which disable the button.
                if (ssidname.isNotEmpty() && ssidpassword.isNotEmpty()) {
                    // The trimmed SSID and the password as typed are stored under the temporary keys
                    // before navigation, so the next screen can read them.
                    Hawk.put(Const.KEY_TEMP_SSID, ssidname)
                    Hawk.put(Const.KEY_TEMP_PASSWORD, ssidpassword)

                    presenter.showGOBShowConnectingDeviceFragment(isDataFromQRCode)
                } else if (ssidname.isEmpty()) {
                    // The SSID is checked first, so with both fields empty only the SSID error is
                    // shown and the password error stays hidden.
                    isSSIDValid = false
                    showError(
                        requireView().findViewById(R.id.etNetworkName),
                        requireView().findViewById(R.id.etErrorText),
                        requireView().findViewById<Button>(R.id.btnCreateNetwork),
                        getString(R.string.empty_ssid_error)
                    )
                } else if (ssidpassword.isEmpty()) {
                    // Reached only when the SSID is non-empty; it uses the passphrase_blank
                    // message, while the typing listener uses passphrase_empty for an empty field.
                    isPasswordValid = false
                    showError(
                        requireView().findViewById(R.id.etNetworkPassword),
                        requireView().findViewById(R.id.etErrorText_password),
                        requireView().findViewById<Button>(R.id.btnCreateNetwork),
                        getString(R.string.passphrase_blank)
                    )
                }
            }
        }
    }

    private fun hideKeyBoard() {
        // The keyboard is dismissed using the window token of this fragment's root view.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(requireView().windowToken, 0)
    }

    override fun setCommonView() {

    }

    override fun setupViews() {
        // The entry event is sent before any view setup, with the model and firmware attributes
        // filled in by trackScreenEntry.
        trackScreenEntry("WiFi_OBNetwork_Connect_Screen_entry")
        LoggerUtil.loggerLoadScreen("Fragment:- GOBSetupWiFiFragment")
        // The fixed texts below are written after this call, and uiChanges(screenDetail) also
        // writes the title and description, so whichever runs last decides what is shown.
        presenter.updateViews()
        requireView().findViewById<TextView>(R.id.title_text).text = getString(R.string.now_connecting_you)
        requireView().findViewById<TextView>(R.id.description_text).text = getString(R.string.enter_the_ssid)
        requireView().findViewById<TextInputLayout>(R.id.emailWrapper).hint = getString(R.string.wi_fi_name)
        requireView().findViewById<Button>(R.id.btnCreateNetwork).text = getString(R.string.btn_submit)

        //Title Text
        requireView().findViewById<TextView>(R.id.title_text).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins_medium)

        //Description Text
        requireView().findViewById<TextView>(R.id.description_text).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins)

        //Submit Button
        requireView().findViewById<Button>(R.id.btnCreateNetwork).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins_semibold)
        requireView().findViewById<Button>(R.id.btnCreateNetwork).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.purpleColor
            )
        )
        // Letter spacing is given in ems, so 0.074f is about 7% of the text size between letters.
        requireView().findViewById<Button>(R.id.btnCreateNetwork).letterSpacing = 0.074f
        requireView().findViewById<Button>(R.id.btnCreateNetwork).isAllCaps = true
        requireView().findViewById<Button>(R.id.btnCreateNetwork).setOnClickListener(this)


        requireView().findViewById<AppCompatImageView>(R.id.ic_back_icon).visibility = View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.needhelp_text).visibility = View.GONE
        // INVISIBLE hides the description but keeps its space in the layout, unlike GONE used for
        // the help icon.
        requireView().findViewById<TextView>(R.id.description_text).visibility = View.INVISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.ic_back_icon).setOnClickListener(this)

        //Get from Argument
        arguments?.let {
            // Both keys must be present. If only SSIDNAME is given, nothing is prefilled and
            // isDataFromQRCode becomes false.
            if (it.containsKey("SSIDNAME") && it.containsKey("KEY_MAIN_NETWORK_PASSWORD")) {
                val ssidname = it.getString("SSIDNAME")
                val ssidpassword =
                    it.getString("KEY_MAIN_NETWORK_PASSWORD")
                isDataFromQRCode = true

                // A null value leaves the field empty and its flag false, so the button stays
                // disabled until the user types a valid value.
                if (ssidname != null) {
                    requireView().findViewById<EditText>(R.id.etNetworkName).setText(ssidname)
                    isSSIDValid = true
                }

                if (ssidpassword != null) {
                    // The password is read from the arguments a second time here, giving the same
                    // value as ssidpassword.
                    requireView().findViewById<EditText>(R.id.etNetworkPassword)
                        .setText(it.getString("KEY_MAIN_NETWORK_PASSWORD"))
                    isPasswordValid = true
                    // Only the password error label is hidden here; the SSID error label is left
                    // as the layout sets it.
                    requireView().findViewById<TextView>(R.id.etErrorText_password).visibility = View.GONE

                }
            } else {
                // Arguments exist but lack one of the two keys.
                isDataFromQRCode = false
            }
        } ?: run {
            // No arguments at all, so the values are treated as typed by hand.
            isDataFromQRCode = false
        }

        // Listeners are attached after the prefill, so the setText calls above do not trigger
        // them. Prefilled values skip the leading-space and length checks; for example, a
        // 40-character SSID from the arguments is accepted.
        handleEtEvents()
        // The button is enabled here only when both fields hold non-blank text; otherwise it keeps
        // its state from the layout until a listener calls doEnableLoginButton.
        if (((requireView().findViewById<EditText>(R.id.etNetworkName) != null) && !(requireView().findViewById<EditText>(
                R.id.etNetworkName
            )).text.isNullOrBlank())
        ) {
            if (((requireView().findViewById<EditText>(R.id.etNetworkPassword) != null) && !(requireView().findViewById<EditText>(
                    R.id.etNetworkPassword
                )).text.isNullOrBlank())
            ) {

                requireView().findViewById<Button>(R.id.btnCreateNetwork).setBackgroundResource(R.color.white)
                requireView().findViewById<Button>(R.id.btnCreateNetwork).isEnabled = true
                requireView().findViewById<Button>(R.id.btnCreateNetwork).isClickable = true
            }
        }

    }

    /**
     * Attaches one ButtonTextChangeListener to each field. Each listener is given the submit
     * button, and its onEmpty and afterFill callbacks update the matching flag and either show an
     * error or re-evaluate the button.
     */
    private fun handleEtEvents() {
        requireView().findViewById<EditText>(R.id.etNetworkName).addTextChangedListener(
            ButtonTextChangeListener(
                requireView().findViewById<Button>(R.id.btnCreateNetwork),
                object : ButtonTextChangeListener.CallBack {
                    override fun onEmpty() {
                        isSSIDValid = false
                        showError(
                            requireView().findViewById(R.id.etNetworkName),
                            requireView().findViewById(R.id.etErrorText),
                            requireView().findViewById<Button>(R.id.btnCreateNetwork),
                            getString(R.string.empty_ssid_error)
                        )
                    }

                    override fun afterFill(txt: String) {
                        // The checks run in order. A leading space is rejected first, then text
                        // that is only whitespace, such as a tab, and then anything over 31
                        // characters. A 31-character name passes and a 32-character name fails.
                        // Trailing spaces count toward the length here, although onClick stores
                        // the trimmed name.
                        if (txt.startsWith(" ")) {
                            isSSIDValid = false
                            showError(
                                requireView().findViewById(R.id.etNetworkName),
                                requireView().findViewById(R.id.etErrorText),
                                requireView().findViewById<Button>(R.id.btnCreateNetwork),
                                getString(R.string.ssid_no_space_first)
                            )
                        } else if (txt.trim().isEmpty()) {
                            isSSIDValid = false
                            showError(
                                requireView().findViewById(R.id.etNetworkName),
                                requireView().findViewById(R.id.etErrorText),
                                requireView().findViewById<Button>(R.id.btnCreateNetwork),
                                getString(R.string.empty_ssid_error)
                            )
                        } else if (txt.length > 31) {
                            isSSIDValid = false
                            showError(
                                requireView().findViewById(R.id.etNetworkName),
                                requireView().findViewById(R.id.etErrorText),
                                requireView().findViewById<Button>(R.id.btnCreateNetwork),
                                getString(R.string.ssid_char_limit)
                            )
                        } else {
                            // A valid name clears its error, restores the accent tint and lets
                            // doEnableLoginButton decide, since the password may still be invalid.
                            isSSIDValid = true
                            requireView().findViewById<TextView>(R.id.etErrorText).visibility = View.GONE
                            requireView().findViewById<EditText>(R.id.etNetworkName).backgroundTintList =
                                ColorStateList.valueOf(ContextCompat.getColor(context!!, R.color.colorAccent))
                            doEnableLoginButton()
                        }
                    }
                }
            )
        )

        requireView().findViewById<EditText>(R.id.etNetworkPassword).addTextChangedListener(
            ButtonTextChangeListener(
                requireView().findViewById<Button>(R.id.btnCreateNetwork),
                object : ButtonTextChangeListener.CallBack {
                    override fun onEmpty() {
                        isPasswordValid = false
                        showError(
                            requireView().findViewById(R.id.etNetworkPassword),
                            requireView().findViewById(R.id.etErrorText_password),
                            requireView().findViewById<Button>(R.id.btnCreateNetwork),
                            getString(R.string.passphrase_empty)
                        )
                    }

                    override fun afterFill(txt: String) {
                        // Length is checked before blankness. Three spaces get the minimum-8
                        // message, eight spaces get the blank message, and 8 to 63 characters with
                        // any non-space character pass.
                        if (txt.length < 8) {
                            isPasswordValid = false
                            showError(
                                requireView().findViewById(R.id.etNetworkPassword),
                                requireView().findViewById(R.id.etErrorText_password),
                                requireView().findViewById<Button>(R.id.btnCreateNetwork),
                                getString(R.string.passaphrase_min_8_char)
                            )
                        } else if (txt.trim().isEmpty()) {
                            isPasswordValid = false
                            showError(
                                requireView().findViewById(R.id.etNetworkPassword),
                                requireView().findViewById(R.id.etErrorText_password),
                                requireView().findViewById<Button>(R.id.btnCreateNetwork),
                                getString(R.string.passphrase_blank)
                            )
                        } else if (txt.length > 63) {
                            isPasswordValid = false
                            showError(
                                requireView().findViewById(R.id.etNetworkPassword),
                                requireView().findViewById(R.id.etErrorText_password),
                                requireView().findViewById<Button>(R.id.btnCreateNetwork),
                                getString(R.string.passaphrase_max_63_char)
                            )
                        } else {
                            // A valid password clears its error, restores the accent tint and
                            // re-evaluates the button against the SSID flag.
                            isPasswordValid = true
                            requireView().findViewById<TextView>(R.id.etErrorText_password).visibility = View.GONE
                            requireView().findViewById<EditText>(R.id.etNetworkPassword).backgroundTintList =
                                ColorStateList.valueOf(ContextCompat.getColor(context!!, R.color.colorAccent))
                            doEnableLoginButton()
                        }
                    }
                }
            )
        )
    }


    override fun updateCableModemViews() {

    }


    /**
     * enable the submit button only when both SSID and password are valid, else disable it
     */
    private fun doEnableLoginButton() {
        // Both flags are required. Enabling uses a white background; disabling uses the
        // disabled_next_button colour and turns off both enabled and clickable.
        if (isSSIDValid && isPasswordValid) {
            requireView().findViewById<Button>(R.id.btnCreateNetwork).setBackgroundResource(R.color.white)
            requireView().findViewById<Button>(R.id.btnCreateNetwork).isEnabled = true
            requireView().findViewById<Button>(R.id.btnCreateNetwork).isClickable = true
        } else {
            requireView().findViewById<Button>(R.id.btnCreateNetwork).setBackgroundResource(R.color.disabled_next_button)
            requireView().findViewById<Button>(R.id.btnCreateNetwork).isEnabled = false
            requireView().findViewById<Button>(R.id.btnCreateNetwork).isClickable = false
        }
    }


    /**
     * show error to edittext
     * @param view tint this edittext red
     * @param tvError show error on this error text view
     * @param btn disable this button
     * @param error show this error message
     */
    private fun showError(view: EditText, tvError: TextView, btn: TextView, error: String) {
        // The password error label is hidden on every call. An SSID error therefore hides any
        // password error, while a password error hides its label and then shows it again below.
        requireView().findViewById<TextView>(R.id.etErrorText_password).visibility = View.GONE
        view.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.red))
        tvError.visibility = View.VISIBLE
        tvError.text = error
        tvError.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.darker_gray))
        // This disabled background differs from the one in doEnableLoginButton, and isClickable is
        // left unchanged here; only isEnabled is set false.
        btn.setBackgroundResource(R.drawable.button_background_darkwhite)
        btn.isEnabled = false
    }


    override fun progressStatus(isLoading: Boolean) {

    }

    override fun setOnClickListener() {

    }

    override fun updateGatewayViews() {
        // Requests the onboarding details for the devices-connecting gateway screen;
        // uiChanges(screenDetail) is the override that applies the returned title and subtitle.
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_DEVICES_CONNECTING_NETWORK_GATEWAY)

    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        // The view?. calls skip the update when the fragment's view no longer exists, for example
        // after onDestroyView.
        view?.findViewById<TextView>(R.id.title_text)?.apply {
            text = screenDetail.title
        }
        view?.findViewById<TextView>(R.id.description_text)?.apply {
            text = screenDetail.subTitle
        }
    }

    override fun updateEventAttributes() {
        // Both values are read again before every event, overwriting the previous entries in
        // customAttributeMap.
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        // Entry, exit and help events send the same attribute map and differ only in the event
        // name.
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    override fun trackScreenHelp(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The exit event is sent after super.onDestroyView; it does not touch the view, only the
        // attribute map and analyticsManager.
        trackScreenExit("WiFi_OBNetwork_Connect_Screen_exit")
    }
}
