/*
 * Offers the user ways to activate a device with the service provider: calling the provider,
 * self-activating, or skipping ahead. setupViews reads the ISP_ACTIVATION_URL and phone_number
 * arguments to show or hide the matching buttons, and it keeps the phone number for the call
 * option. The presenter drives the content: updateViews is called first, the cable-modem and
 * gateway hooks request onboarding texts under their screen names, and uiChanges(screenDetail)
 * writes a title and subtitle into the header. Each button press tags the shared attribute map
 * with the chosen path before the presenter navigates, and that map is sent with the entry and
 * exit events.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.view.View
import android.widget.Button

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.GOBStepsForActivationModel
import com.calbevel.sbc.mvp.presenter.gatewayonboarding.GOBStepsForActivationPresenter
import com.calbevel.sbc.mvp.view.gatewayonboarding.GOBStepsForActivationView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.ScreenGOBStepsForActivationFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.help.HelpDialogFragment

@MvpContract(model = GOBStepsForActivationModel::class, presenter = GOBStepsForActivationPresenter::class, screenMapEntry = ScreenGOBStepsForActivationFragment::class)
class GOBActivateDeviceWithISPFragment : MvpBaseFragment<GOBStepsForActivationModel, GOBStepsForActivationView, GOBStepsForActivationPresenter>(), GOBStepsForActivationView {

    /**
     * Collects analytics attributes; the Activate_Device value set by a button press stays here
     * and rides along with the exit event recorded in onDestroyView.
     */
    private var customAttributeMap  = HashMap<String, String>()
    /**
     * Holds the phone_number argument only when it was non-empty; otherwise it stays "", and that
     * empty value is what the call option passes on.
     */
    var phoneNumber = ""

    override fun layoutResId(): Int {
        return R.layout.activate_device_with_isp_gob
    }

    override fun setCommonView() {
  }

    override fun setupViews() {
        LoggerUtil.loggerLoadScreen("Fragment:- GOBActivateDeviceWithISPFragment")
        presenter.updateViews()
        // With no arguments bundle, both buttons keep their layout visibility and phoneNumber
        // stays empty.
        arguments?.let {

            // A missing key leaves the button as laid out. A present but null or empty URL hides
            // the self-activation button and swaps the second description for the keep-handy text,
            // while any other value shows the button. The URL itself is not kept.
            if(it.containsKey("ISP_ACTIVATION_URL")) {
                if(it.getString("ISP_ACTIVATION_URL")==null || it.getString("ISP_ACTIVATION_URL")!!.isEmpty()) {
                    requireView().findViewById<Button>(R.id.btnSelfActivated)
                        .setVisibility(View.GONE);
                    requireView().findViewById<AppCompatTextView>(R.id.tv_second_description)
                        .setText(getString(R.string.keep_handy_devices))
                }else{
                    requireView().findViewById<Button>(R.id.btnSelfActivated)
                        .setVisibility(View.VISIBLE);
                }
            }
            // The phone number follows the same rule: an empty value hides the call button and
            // sets the same description text. When both values are empty the description is set
            // twice to one text, and of the three choices only skip stays visible.
            if(it.containsKey("phone_number")) {
                if(it.getString("phone_number")==null|| it.getString("phone_number")!!.isEmpty()) {
                    requireView().findViewById<Button>(R.id.btnCallService)
                        .setVisibility(View.GONE);
                    requireView().findViewById<AppCompatTextView>(R.id.tv_second_description)
                        .setText(getString(R.string.keep_handy_devices))
                }else{
                    requireView().findViewById<Button>(R.id.btnCallService)
                        .setVisibility(View.VISIBLE);
                    phoneNumber = it.getString("phone_number")!!
                }
            }
        }
        trackScreenEntry("Activate_Device_Screen_entry")
    }

    override fun setOnClickListener() {
        requireView().findViewById<Button>(R.id.btnCallService).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnSelfActivated).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_skip).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.ic_back_icon).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.need_help).setOnClickListener(this)
    }

    /**
     * Each choice writes Activate_Device (ISP, SELF or SKIPPED) into the map before navigating,
     * but no event is recorded here. A later choice overwrites an earlier one, so the exit event
     * reports the last path taken, and back records no choice at all.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnCallService -> {
                addEventAttributes("Activate_Device", "ISP")
                updateEventAttributes()
                presenter.showGOBContactServiceProviderFragment(phoneNumber)
            }
            R.id.btnSelfActivated -> {
                addEventAttributes("Activate_Device", "SELF")
                updateEventAttributes()
                presenter.showSelfActivationFragment()
            }
            R.id.btn_skip -> {
                addEventAttributes("Activate_Device", "SKIPPED")
                updateEventAttributes()
                presenter.showEstablishingConnectionFragment()
            }
            R.id.ic_back_icon -> {
                activity?.onBackPressed()
            }
            R.id.need_help -> {
                openHelpDialog()
            }
        }
    }

    /**
     * Shows the help sheet only when the configured URL is not blank, using the child fragment
     * manager and the class name as its tag.
     */
    private fun openHelpDialog(){
        val helpUrl = CommonWebPageUrls.registerDeviceWithServiceProvider
        if(helpUrl.isNotBlank()) {
            val bottomSheetDialog = HelpDialogFragment.newInstance(helpUrl)
            bottomSheetDialog.show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name);
        }
    }

    /**
     * Cable modems and gateways ask for onboarding texts under different screen names.
     */
    override fun updateCableModemViews() {
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_REGISTER_DEVICE_MODEM)
    }

    /**
     * Besides requesting the gateway texts, sets Poppins fonts on the labels and buttons and
     * purple text on the call and self-activation buttons. It also gives the call button tighter
     * letter spacing, 0.05 against 0.074 on the other two buttons.
     */
    override fun updateGatewayViews() {
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_REGISTER_DEVICE_GATEWAY)
        requireView().findViewById<AppCompatTextView>(R.id.tv_register_device).
        setTypeface(ResourcesCompat.getFont(activity!!, R.font.poppins_medium))
        requireView().findViewById<AppCompatTextView>(R.id.tv_description).
        setTypeface(ResourcesCompat.getFont(activity!!, R.font.poppins))
        requireView().findViewById<AppCompatTextView>(R.id.tv_second_description).
        setTypeface(ResourcesCompat.getFont(activity!!, R.font.poppins))
        requireView().findViewById<AppCompatTextView>(R.id.text_or).
        setTypeface(ResourcesCompat.getFont(activity!!, R.font.poppins))
        requireView().findViewById<AppCompatTextView>(R.id.tv_device_activated).
        setTypeface(ResourcesCompat.getFont(activity!!, R.font.poppins))
        requireView().findViewById<Button>(R.id.btnCallService).
        setTypeface(ResourcesCompat.getFont(activity!!, R.font.poppins_semibold))
        requireView().findViewById<Button>(R.id.btnSelfActivated).
        setTypeface(ResourcesCompat.getFont(activity!!, R.font.poppins_semibold))
        requireView().findViewById<Button>(R.id.btn_skip).
        setTypeface(ResourcesCompat.getFont(activity!!, R.font.poppins_semibold))
        requireView().findViewById<Button>(R.id.btnCallService).
        setTextColor(ContextCompat.getColor(context!!, R.color.purpleColor))
        requireView().findViewById<Button>(R.id.btnSelfActivated).
        setTextColor(ContextCompat.getColor(context!!, R.color.purpleColor))
        requireView().findViewById<Button>(R.id.btnCallService).
        letterSpacing = 0.05f
        requireView().findViewById<Button>(R.id.btnSelfActivated).
        letterSpacing = 0.074f
        requireView().findViewById<Button>(R.id.btn_skip).
        letterSpacing = 0.074f
    }

    override fun uiChanges() {

    }

    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap.put(key, value);
    }

    override fun trackScreenEntry(name: String) {
        updateEventAttributes();
        analyticsManager.recordEvent(name, customAttributeMap);

    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes();
        analyticsManager.recordEvent(name, customAttributeMap);

    }

    /**
     * Fills the heading and description from the screen detail; the second description keeps
     * whatever setupViews chose.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        requireView().findViewById<AppCompatTextView>(R.id.tv_register_device)?.setText(screenDetail.title)
        requireView().findViewById<AppCompatTextView>(R.id.tv_description)?.setText(screenDetail.subTitle)
    }

    override fun progressStatus(showProgress: Boolean) {

    }

    /**
     * Refreshes the attributes but records only the event name, unlike entry and exit, which send
     * the map.
     */
    override fun trackScreenHelp(name: String) {
        updateEventAttributes();
        analyticsManager.recordEvent(name)
    }

    /**
     * Records the exit event with the map as it stands when the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        trackScreenExit("Activate_Device_Screen_exit")
    }
}
