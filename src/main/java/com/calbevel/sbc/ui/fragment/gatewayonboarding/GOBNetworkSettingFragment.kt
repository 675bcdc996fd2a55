package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.os.Bundle
import android.os.Handler
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import com.android.cloudmodule.application.GlobalConfig
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.netwoksetting.NetworkSettingModel
import com.calbevel.sbc.mvp.presenter.networksetting.NetworkSettingPresenter
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackSubmitView
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackView
import com.calbevel.sbc.mvp.view.networksetting.NetworkSettingView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.networksettings.NetworkSettingUI
import com.calbevel.sbc.ui.listeners.OnDialogNavigationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.orhanobut.hawk.Hawk

@MvpContract(model = NetworkSettingModel::class, presenter = NetworkSettingPresenter::class)
class GOBNetworkSettingFragment : MvpBaseFragment<NetworkSettingModel, NetworkSettingView, NetworkSettingPresenter>(), View.OnTouchListener, CompoundButton.OnCheckedChangeListener, InAppFeedbackSubmitView, InAppFeedbackView, NetworkSettingView,
    OnDialogNavigationListener {

    private var showFailedError: Boolean = false
    private var isGuestNetworkState: Boolean = false
    private var timeZoneIdentifier="";
    /**
     * Both SSIDs start empty, so the single-SSID switch stays off until both have values.
     */
    private var ssid24g ="";
    private var ssid5g ="";

    companion object {
        const val HIDE_PASSWORD = "HIDE"
        const val SHOW_PASSWORD = "SHOW"
        const val GUEST_API_CALL = "GUEST_API_CALL"
    }

    /**
     * Handler() with no arguments uses the Looper of the thread that constructs the fragment.
     */
    private val mHandler = Handler()
   private var mInAppConfig: GlobalConfig? = null


    private var pauseApi=false;
    private var programmaticConnection=false;



    /**
     * The presenter is called with a safe call, so nothing happens when it is null.
     */
    private val networkDataSync = Runnable {
        presenter?.getFrontHaulWiFiBoth()
    }

    private val networkUpdateTask = Runnable {
        getNetworkCall()
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Stops the parent, such as an enclosing scroll view, from intercepting the rest of this
        // gesture. Returning false leaves the event unconsumed, so the click listeners on the same
        // views still fire.
        v?.parent?.requestDisallowInterceptTouchEvent(true)
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.network_fragment, container, false)
    }

    /**
     * Listeners are attached before updateAllUIValues fills in the stored values. The server
     * fetches are started last.
     */
    override fun setupViews() {


        activity?.apply {
            findViewById<TextView>(R.id.txtToolBarTitle)?.text = getString(R.string.network)
        }



        navigationListener.forDashboard.handleBottomBar(true)

        // The band choices are stored on NetworkSettingUI, not on this fragment. They are reset to
        // 5Ghz before the cards read them, so every setup starts on the 5 GHz card.
        resetAllNetworks()

        requireView().findViewById<TextView>(R.id.speed_test_view).setOnClickListener(this)

        initializeMainNetworkUI()

        initializeGuestNetworkUI()

        initializeExtendedBandNetworkUI()

        initializeNetworkSettingUI()

        updateAllUIValues()

        // The spinner shows only when no security-type data is cached. Both server requests below
        // run either way.
        if(!checkSecurityTypeDataExistInDB()) {
            showProgressView(true)
        }

        presenter.getSecurityTypeJSONFromServer()
        presenter.getAdvancedRadioSettingsJSONFromServer()

    }

    private fun initializeMainNetworkUI() {
        requireView().findViewById<RadioButton>(R.id.twopointfiveGhz).setOnClickListener(this)
        requireView().findViewById<RadioButton>(R.id.fiveGhz).setOnClickListener(this)
        // Optional views are null-checked because a layout may leave them out. The two radio
        // buttons above are not checked, so the layout must contain them.
        if(requireView().findViewById<AppCompatImageView>(R.id.main_wifi_plus_icon)!=null) {
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_plus_icon).setOnClickListener(this)
        }
        if(requireView().findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon)!=null) {
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon).setOnClickListener(this)
        }
        if(requireView().findViewById<AppCompatImageView>(R.id.main_wifi_password_show_hide)!=null) {
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_password_show_hide).setOnClickListener(this)
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_password_show_hide).setOnTouchListener(this)
        }
        if(requireView().findViewById<TextView>(R.id.main_wifi_password)!=null) {
            // The password starts masked. The show/hide icon below is set to match this starting
            // state.
            requireView().findViewById<TextView>(R.id.main_wifi_password).setTransformationMethod(PasswordTransformationMethod.getInstance())
        }
        if(requireView().findViewById<AppCompatImageView>(R.id.main_wifi_password_show_hide)!=null) {
            // The tag and the icon are set together so they describe the same state.
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_password_show_hide).tag = SHOW_PASSWORD
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_password_show_hide).setImageResource(R.drawable.ic_hide_password_black)
        }
        if(requireView().findViewById<AppCompatImageView>(R.id.main_wifi_plus_icon)!=null) {
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_plus_icon).setOnTouchListener(this)
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon).setOnTouchListener(this)
        }
        if(requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)!=null) {
            requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band).setOnClickListener(this)
        }
        // Changing the band reloads the main card from stored data for that band.
        requireView().findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { group, checkedId ->
            val radio: RadioButton = requireView().findViewById(group.checkedRadioButtonId)
            // The band is matched on the radio button's label text, ignoring case. A label other
            // than "5Ghz" or "2.4Ghz" leaves the band unchanged, but the card is still refreshed.
            if(radio.text.toString().equals("5Ghz",ignoreCase = true)) {
                NetworkSettingUI.mainNetworkBand = "5Ghz"
            } else  if(radio.text.toString().equals("2.4Ghz",ignoreCase = true)) {
                NetworkSettingUI.mainNetworkBand = "2.4Ghz"
            }
            updateMainCardFromDB()

        }
        updateMainCardUIVisibility()
    }

    private fun resetAllNetworks() {
        NetworkSettingUI.mainNetworkBand = "5Ghz"
        NetworkSettingUI.guestNetworkBand = "5Ghz"
    }

    private fun updateMainCardUIVisibility() {
        // The left arrow is hidden whether the card is expanded or not.
        if(requireView().findViewById<AppCompatImageView>(R.id.leftArrow)!=null) {
            requireView().findViewById<AppCompatImageView>(R.id.leftArrow).visibility = View.GONE
        }
        // NetworkSettingUI.mainWifiView decides whether the main card opens expanded or collapsed.
        if(NetworkSettingUI.mainWifiView) {
            showMainCardUI()
        } else {
            hideMainCardUI()
        }
    }

    /**
     * In the collapsed state the plus icon is shown and the band, edit, password, security and
     * single-SSID rows are hidden.
     */
    private fun hideMainCardUI() {
        if(requireView().findViewById<AppCompatImageView>(R.id.main_wifi_plus_icon)!=null) {
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_plus_icon).setImageResource(R.drawable.plus_icon)
        }
        if(requireView().findViewById<RadioGroup>(R.id.radioGroup)!=null) {
            requireView().findViewById<RadioGroup>(R.id.radioGroup).visibility = View.GONE
        }
        if(requireView().findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon)!=null) {
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon).visibility = View.GONE
        }
        if(requireView().findViewById<LinearLayout>(R.id.main_wifi_password_view)!=null) {
            requireView().findViewById<LinearLayout>(R.id.main_wifi_password_view).visibility = View.GONE
        }
        if(requireView().findViewById<LinearLayout>(R.id.main_wifi_security_type)!=null) {
            requireView().findViewById<LinearLayout>(R.id.main_wifi_security_type).visibility = View.GONE
        }
        if(requireView().findViewById<LinearLayout>(R.id.single_ssid_band_view)!=null) {
            requireView().findViewById<LinearLayout>(R.id.single_ssid_band_view).visibility = View.GONE
        }
    }

    /**
     * In the expanded state the collapse icon is shown. Password visibility follows the stored
     * security type, and the band selector follows the single-SSID rule below.
     */
    private fun showMainCardUI() {
        if(requireView().findViewById<AppCompatImageView>(R.id.main_wifi_plus_icon)!=null) {
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_plus_icon).setImageResource(R.drawable.ic_collaps_icon)
        }
        if(requireView().findViewById<RadioGroup>(R.id.radioGroup)!=null) {
            requireView().findViewById<RadioGroup>(R.id.radioGroup).visibility = View.VISIBLE
        }
        if(requireView().findViewById<LinearLayout>(R.id.frequencySelector)!=null) {
            requireView().findViewById<LinearLayout>(R.id.frequencySelector).visibility = View.VISIBLE
        }
        if(requireView().findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon)!=null) {
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon).visibility = View.VISIBLE
        }
        // An empty string is the default when nothing is stored, and it does not match OPEN, so
        // the password row is shown. Any stored value containing the OPEN mode name, in any case,
        // hides it.
        val securityType: String = Hawk.get("KEY_MAIN_NETWORK_SECURITY_TYPE", "")
        if(securityType.contains(ArrisUtils.SecurityModeTypes.OPEN.securityMode,ignoreCase = true)) {
            if(requireView().findViewById<LinearLayout>(R.id.main_wifi_password_view)!=null) {
                requireView().findViewById<LinearLayout>(R.id.main_wifi_password_view).visibility = View.GONE
            }
        } else {
            if(requireView().findViewById<LinearLayout>(R.id.main_wifi_password_view)!=null) {
                requireView().findViewById<LinearLayout>(R.id.main_wifi_password_view).visibility = View.VISIBLE
            }
        }
        if(requireView().findViewById<LinearLayout>(R.id.main_wifi_security_type)!=null) {
            requireView().findViewById<LinearLayout>(R.id.main_wifi_security_type).visibility = View.VISIBLE
        }
        if(requireView().findViewById<LinearLayout>(R.id.single_ssid_band_view)!=null) {
            requireView().findViewById<LinearLayout>(R.id.single_ssid_band_view).visibility = View.VISIBLE
        }

        // The single-SSID switch is on only when both SSIDs are non-empty and equal. For example,
        // "Home" and "Home" turn it on and hide the band selector, while "" and "" do not. With
        // one shared name there is no band to pick, so the radio group and frequency selector are
        // hidden.
        if((ssid24g.count() > 0) && (ssid5g.count() > 0) && (ssid24g == ssid5g)) {
            if(requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)!=null) {
                requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band).isChecked = true
            }

            if(requireView().findViewById<RadioGroup>(R.id.radioGroup)!=null) {
                requireView().findViewById<RadioGroup>(R.id.radioGroup).visibility = View.GONE
            }

            if(requireView().findViewById<LinearLayout>(R.id.frequencySelector)!=null) {
                requireView().findViewById<LinearLayout>(R.id.frequencySelector).visibility = View.GONE
            }
        } else {
            if(requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)!=null) {
                requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band).isChecked = false
            }

            if(requireView().findViewById<RadioGroup>(R.id.radioGroup)!=null) {
                requireView().findViewById<RadioGroup>(R.id.radioGroup).visibility = View.VISIBLE
            }

            if(requireView().findViewById<LinearLayout>(R.id.frequencySelector)!=null) {
                requireView().findViewById<LinearLayout>(R.id.frequencySelector).visibility = View.VISIBLE
            }
        }


    }

    private fun enableDisableBandSteering() {


        val modelNo: String? = Hawk.get("SELECTED_MODEM","")
        // G34 and G36 use the client-steering switch, and every other model, including an empty
        // value, uses the gateway band-steering switch. Alpha is 1.0 when single SSID is on and
        // 0.6 when it is off.
        when (modelNo) {
            "G34", "G36" -> if(requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable)!=null && requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)!=null) {
                if (requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band).isChecked) {
                  updateAlphaAndEnableView(requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable),1.0f)
                } else {
                    updateAlphaAndEnableView(requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable),0.6f)
                }
            }
            else -> {

                if(requireView().findViewById<SwitchCompat>(R.id.band_steering_gw_enable_disable)!=null && requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)!=null) {
                    if (requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band).isChecked) {
                       updateAlphaAndEnableView(requireView().findViewById<SwitchCompat>(R.id.band_steering_gw_enable_disable),1.0f)
                    } else {
                        updateAlphaAndEnableView(requireView().findViewById<SwitchCompat>(R.id.band_steering_gw_enable_disable),0.6f)
                    }

                }
            }
        }

    }

    private fun initializeGuestNetworkUI() {
        // The guest expand icon is made visible before its listeners are attached.
        requireView().findViewById<AppCompatImageView>(R.id.guest_network_plus_icon)?.visibility = View.VISIBLE
        requireView().findViewById<RadioButton>(R.id.twopointfiveGhzGuest).setOnClickListener(this)
        requireView().findViewById<RadioButton>(R.id.fiveGhzGuest).setOnClickListener(this)
        if(requireView().findViewById<AppCompatImageView>(R.id.guest_network_plus_icon)!=null) {
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_plus_icon).setOnClickListener(this)
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_plus_icon).setOnTouchListener(this) }
        if(requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon)!=null) {
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon).setOnClickListener(this)
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon).setOnTouchListener(this)
        }
        if(requireView().findViewById<AppCompatImageView>(R.id.guest_network_password_show_hide)!=null) {
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_password_show_hide).setOnClickListener(this)
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_password_show_hide).setOnTouchListener(this)
        }
        if(requireView().findViewById<TextView>(R.id.share_guest_network)!=null) {
            requireView().findViewById<TextView>(R.id.share_guest_network).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.share_guest_network).setOnTouchListener(this)
        }
        if(requireView().findViewById<TextView>(R.id.guest_network_wifi_password)!=null) {
            requireView().findViewById<TextView>(R.id.guest_network_wifi_password).setTransformationMethod(PasswordTransformationMethod.getInstance())
        }
        if(requireView().findViewById<AppCompatImageView>(R.id.guest_network_password_show_hide)!=null) {
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_password_show_hide).tag = SHOW_PASSWORD
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_password_show_hide).setImageResource(R.drawable.ic_hide_password_black)
        }
        if(requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable)!=null) {
            requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable).setOnClickListener(this)
            requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable).setOnTouchListener(this)
        }
        // Changing the guest band reloads the guest card from stored data for that band.
        requireView().findViewById<RadioGroup>(R.id.radioGroupGuest).setOnCheckedChangeListener { group, checkedId ->
            val radio: RadioButton = requireView().findViewById(group!!.checkedRadioButtonId)
            // Same label matching as the main card, applied to the guest band.
            if(radio.text.toString().equals("5Ghz",ignoreCase = true)) {
                NetworkSettingUI.guestNetworkBand = "5Ghz"
            } else  if(radio.text.toString().equals("2.4Ghz",ignoreCase = true)) {
                NetworkSettingUI.guestNetworkBand = "2.4Ghz"
            }
            updateGuestCardFromDB()

        }
        updateGuestCardUIVisibility()
    }

    private fun updateGuestCardUIVisibility() {
        if(requireView().findViewById<AppCompatImageView>(R.id.leftArrowGuest)!=null) {
            requireView().findViewById<AppCompatImageView>(R.id.leftArrowGuest).visibility = View.GONE
        }
        if(requireView().findViewById<LinearLayout>(R.id.guest_ssid_view)!=null) {
            // The guest SSID row stays visible even when the guest card is collapsed.
            requireView().findViewById<LinearLayout>(R.id.guest_ssid_view).visibility = View.VISIBLE
        }
        if(NetworkSettingUI.guestWifiView) {
            showGuestCardUI()
        } else {
            hideGuestCardUI()
        }
    }


}
