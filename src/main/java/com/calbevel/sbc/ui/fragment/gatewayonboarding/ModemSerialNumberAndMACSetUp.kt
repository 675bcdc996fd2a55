/*
 * Fills two text fields with the modem's serial number and MAC address from the fragment arguments
 * and lets the user correct them. On Next, it checks the serial number first and then the MAC
 * address, and shows one error line if either is wrong. When both pass, it writes the values to
 * Hawk and only then asks the presenter to open the registering screen. Setup only logs the screen
 * load and calls presenter.updateViews(). The remaining view callbacks do nothing on this screen.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.GOBStepsForActivationModel
import com.calbevel.sbc.mvp.presenter.gatewayonboarding.GOBStepsForActivationPresenter
import com.calbevel.sbc.mvp.view.gatewayonboarding.GOBStepsForActivationView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.ScreenGOBStepsForActivationFragment
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.ValidationUtil
import com.orhanobut.hawk.Hawk

/**
 * The modem's serial number and MAC address, as scanned from its label (arguments SERIAL_NUMBER
 * and Const.MAC_ADDRESS) or typed in when the user enters them by hand. Continue keeps them where
 * the registration reads them and goes on to register the modem.
 */
@MvpContract(
    model = GOBStepsForActivationModel::class,
    presenter = GOBStepsForActivationPresenter::class,
    screenMapEntry = ScreenGOBStepsForActivationFragment::class
)
class ModemSerialNumberAndMACSetUp :
    MvpBaseFragment<GOBStepsForActivationModel, GOBStepsForActivationView, GOBStepsForActivationPresenter>(),
    GOBStepsForActivationView {

    override fun layoutResId(): Int = R.layout.modem_serial_number_mac_setup_gob

    override fun setupViews() {
        LoggerUtil.loggerLoadScreen("Fragment:- ModemSerialNumberAndMACSetUp")
        presenter.updateViews()
    }

    override fun setCommonView() {
        // A missing argument gives an empty field rather than the text "null"; the MAC field below
        // behaves the same way.
        requireView().findViewById<EditText>(R.id.etSerialNumber).setText(arguments?.getString("SERIAL_NUMBER") ?: "")
        requireView().findViewById<EditText>(R.id.etMacAddress).setText(arguments?.getString(Const.MAC_ADDRESS) ?: "")
    }

    override fun setOnClickListener() {
        requireView().findViewById<Button>(R.id.btn_Next).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.ic_back_icon).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ic_back_icon -> activity?.onBackPressed()
            R.id.btn_Next -> {
                // Trimming means a serial number of only spaces counts as empty, and a MAC with
                // stray spaces can still match the 12-digit form.
                val serialNumber = requireView().findViewById<EditText>(R.id.etSerialNumber).text.toString().trim()
                val macAddress = requireView().findViewById<EditText>(R.id.etMacAddress).text.toString().trim()
                val error = requireView().findViewById<TextView>(R.id.etErrorText)
                // The label's barcode gives the MAC as 12 hex digits; typed in, it may be separated.
                val isMacValid = ValidationUtil.validateMacAddress(macAddress) || macAddress.matches(Regex("[0-9A-Fa-f]{12}"))
                if (serialNumber.isEmpty() || !isMacValid) {
                    // When both values are bad, the serial number message is shown, because its
                    // emptiness is tested first; only one message is visible at a time.
                    error.text = getString(if (serialNumber.isEmpty()) R.string.gob_serial_number_empty else R.string.error_valid_mac_address)
                    error.visibility = View.VISIBLE
                    return
                }
                // Hides any error left over from an earlier failed tap.
                error.visibility = View.GONE
                // The serial number goes under two keys. The MAC is stored as entered (trimmed,
                // not normalised), so readers of ROUTER_MAC_ADDRESS may get either the plain
                // 12-digit form or a separated one.
                Hawk.put("SERIAL_NUMBER", serialNumber)
                Hawk.put("SELECTED_ROUTER_SERIAL_NUMBER", serialNumber)
                Hawk.put("ROUTER_MAC_ADDRESS", macAddress)
                // Navigation comes after the writes, so the next screen finds the values in Hawk.
                presenter.showGOBRegisteringDeviceFragment()
            }
        }
    }

    override fun uiChanges() {}

    override fun uiChanges(screenContent: OnboardingScreenDetailModel) {}

    override fun progressStatus(status: Boolean) {}

    override fun updateGatewayViews() {}

    override fun updateCableModemViews() {}

    override fun updateEventAttributes() {}

    override fun addEventAttributes(key: String, value: String) {}

    override fun trackScreenEntry(name: String) {}

    override fun trackScreenExit(name: String) {}

    override fun trackScreenHelp(name: String) {}
}
