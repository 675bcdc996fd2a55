/*
 * Shows the success screen at the end of satellite onboarding and returns the user to home when
 * the main button is tapped. setupViews first logs the entry event and fills in the default
 * congratulation texts. When the arguments carry "SATELLITE_NEW_FLOW", it records onboarding flags
 * in Hawk and swaps in the "finishing your setup" texts and the help icon. It then adapts the
 * graphics for a W11 router and finally calls the presenter. Entry and exit analytics events share
 * one attribute map.
 */
package com.calbevel.sbc.woba.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.extendermodel.AllDoneBoardedModel
import com.calbevel.sbc.mvp.presenter.extenderpresenter.AllDoneBoardedPresenter
import com.calbevel.sbc.mvp.view.extenderview.AllDoneBoardedView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.ScreenMapEntry
import com.calbevel.sbc.ui.screenmap.ScreenWobaExtenderCongratulation
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk

@MvpContract(
    model = AllDoneBoardedModel::class, presenter = AllDoneBoardedPresenter::class,
    screenMapEntry = ScreenWobaExtenderCongratulation::class
)
class ObExtenderCongratulationFragment
    : MvpBaseFragment<AllDoneBoardedModel, AllDoneBoardedView, AllDoneBoardedPresenter>(),
    AllDoneBoardedView {

    // Elapsed-realtime milliseconds of the last accepted help tap; starting at 0 lets the first
    // tap through once the device has been up more than two seconds.
    private var lastClickTime: Long = 0
    // Hashmap to hold all the event attributes
    private val customAttributeMap: HashMap<String, String> = HashMap()
    override fun layoutResId(): Int {
        return R.layout.fragment_congratulations_woba
    }
    override fun onClick(view: View?) {
        if (view != null) {
            if (view.id == R.id.btn_congratulations) {
                // The flags, including the current ArrisApplication.satelliteCount, are stored
                // before showHome runs, so they are already in storage when navigation starts.
                Hawk.put("SATELLITE_ON_BOARD", true)
                Hawk.put("SATELLITE_COUNT_CHECK",ArrisApplication.satelliteCount)
                Hawk.put("SATELLITE_ONE_TIME_DIALOG",true)
                navigationListener.showHome()
            } else if (view.id == R.id.txtNeedHelp) {
                // Drops taps within 2000 ms of the last accepted one: with a tap accepted at 10000
                // ms, a tap at 11500 is ignored and one at 12100 opens the dialog. The help icon
                // only gets this listener in the new-flow branch of setupViews.
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000) return
                lastClickTime = SystemClock.elapsedRealtime()
                val helpDialog =
                    HelpDialogFragment.newInstance(CommonWebPageUrls.mFinalizingyoursetup)
                helpDialog.show(
                    childFragmentManager.beginTransaction(),
                    HelpDialogFragment::class.java.name
                )
            }
        }
    }
    override fun setupViews() {
        // The entry event is sent before any view changes, with model, firmware and the satellite
        // marker attributes.
        trackScreenEntry(TRACK_ENTRY_NAME)
        LoggerUtil.loggerLoadScreen(ScreenMapEntry.MapEntry.ObExtenderCongratulationFragment.alias)
        // This sets the default texts first, because the new-flow branch below overwrites the same
        // two TextViews.
        handleSuccess()
        // Only the key's presence matters, not its value, and `== true` treats missing arguments
        // as false.
        if (arguments?.containsKey("SATELLITE_NEW_FLOW") == true) {
            Hawk.put("SATELLITE_NEW_FLOW",true)
            Hawk.put("SATELLITE_ONBOARD_HOME_DIALOG",true)
            Hawk.put("SATELLITE_ONBOARD_STATUS", true)
            // Stored as wall-clock milliseconds, unlike the elapsed-realtime values used for click
            // debouncing.
            Hawk.put("STATELLITE_ONBOARD_TIME", System.currentTimeMillis())
            Hawk.put("SHOW_SATELLITE_ERROR_SCREEN", false)
            Hawk.put("satelite_in_middle", false)
            requireView().findViewById<AppCompatImageView>(R.id.img_double_router).setImageResource (R.drawable.ic_woba_doubble_router)
            requireView().findViewById<TextView>(R.id.tv_congratulations).text=getString(R.string.finishing_your_setup)
            requireView().findViewById<TextView>(R.id.tv_f_connect_internet_desc).text=getString(R.string.finalize_satellite_setup_in_background)
            requireView().findViewById<Button>(R.id.btn_congratulations).text=getString(R.string.next_button_text)
            requireView().findViewById<TextView>(R.id.tv_bottom_message).visibility=View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).visibility=View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).setOnClickListener(this)
        }
        // This runs after the new-flow branch, so on a W11 router the double-router image set
        // there is hidden anyway.
        if (ArrisUtils.getRouterType() == "W11") {
            requireView().findViewById<AppCompatImageView>(R.id.img_double_router).visibility =
                View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.group_router_connector_path).visibility =
                View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.indicator_icon).visibility =
                View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround)
                .setImageResource(
                    R.drawable.ic_w11_success_blue
                )
        }
        LoggerUtil.loggerLoadScreen(ScreenMapEntry.MapEntry.ObExtenderCongratulationFragment.alias)
        // The main button is wired up and made visible on every path, whichever branches ran
        // above.
        requireView().findViewById<Button>(R.id.btn_congratulations).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_congratulations).visibility = View.VISIBLE
        // The presenter is called only after all views are set up, so the image changes it can
        // trigger through updateWOBAW21Views or updateWOBAMeshViews are not overwritten here.
        presenter.updateRouterTypeDetail()
        presenter.updateViews()
    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The exit event is sent from the attribute map that still holds the entry event's
        // entries.
        trackScreenExit(TRACK_EXIT_NAME)
    }

    /**
     * Method to handle successful extender onboarding
     */
    private fun handleSuccess() {
        requireView().findViewById<TextView>(R.id.tv_congratulations).text =
            getString(R.string.congratulations)
        requireView().findViewById<TextView>(R.id.tv_f_connect_internet_desc).text =
            getString(R.string.you_have_successfully_configured_nyour_satelite)
    }

    /**
     * Update all event attributes
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    /**
     * Add a single event attribute to the Hashmap
     * @param key Event Attribute Key
     * @param value Event Attribute Value
     */
    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * Wrapper Method to Send Entry Event
     */
    override fun trackScreenEntry(name: String) {
        // The model and firmware values are refreshed first, then SATELLITE_KEY is mapped to
        // SAT_VALUE, and the whole map is logged under the given name.
        updateEventAttributes()
        addEventAttributes(SATELLITE_KEY, SAT_VALUE)
        analyticsManager.logEvent(name, customAttributeMap)
    }

    /**
     * Wrapper Method to Send Exit Event
     */
    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.logEvent(name, customAttributeMap)
    }

    /**
     * Wrapper Method to Send Help Event
     */
    override fun trackScreenHelp(name: String) {
        updateEventAttributes()
        analyticsManager.logEvent(name, customAttributeMap)
    }

    override fun updateWOBAW21Views() {
        requireView().findViewById<AppCompatImageView>(R.id.img_double_router)
            .setImageResource(R.drawable.ic_woba_blue_doublerouter)
    }

    override fun updateWOBAMeshViews() {
        requireView().findViewById<AppCompatImageView>(R.id.img_double_router)
            .setImageResource(R.drawable.ic_double_dash)
    }

    companion object {
        // Values Used in Analytics
        const val SATELLITE_KEY                                                     = "Satellite_Onboarding_end"
        const val SAT_VALUE                                                         = "SAT_OB_End"
        const val TRACK_ENTRY_NAME                                                  = "Satellite_Congratulations_Screen_entry"
        const val TRACK_EXIT_NAME                                                   = "Satellite_Congratulations_Screen_exit"
    }
}
