/*
 * Shows a waiting screen during onboarding while the satellite is updated, then moves on to the
 * next onboarding screen. setupViews fills in the texts, asks the presenter to update views and
 * fetch the version, and logs a screen-entry event. Callbacks from the view contract decide the
 * exit. handleCounter starts a countdown whose finish opens ObCheckExtenderInNetworkFragment.
 * handleTurnOffCall opens ObExtenderCongratulationFragment and stops later network-switch events
 * from starting a login. All analytics events share one attribute map, which is refreshed before
 * each log.
 */
package com.calbevel.sbc.woba.fragment

import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.model.wobamodel.ObCheckExtenderInNetworkModel
import com.calbevel.sbc.mvp.presenter.wobapresenter.ObCheckExtenderInNetworkPresenter
import com.calbevel.sbc.mvp.view.wobaview.ObCheckExtenderInNetworkView
import com.calbevel.sbc.mvp.view.wobaview.WifiSwtchEventListener
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.ScreenMapEntry
import com.calbevel.sbc.ui.screenmap.ScreenMapObCheckExtenderFirmware
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants

@MvpContract(
    model = ObCheckExtenderInNetworkModel::class,
    presenter = ObCheckExtenderInNetworkPresenter::class,
    screenMapEntry = ScreenMapObCheckExtenderFirmware::class
)
class ObCheckExtenderFirmwareFragment :
    MvpBaseFragment<ObCheckExtenderInNetworkModel, ObCheckExtenderInNetworkView, ObCheckExtenderInNetworkPresenter>(),
    ObCheckExtenderInNetworkView, WifiSwtchEventListener {

    companion object {
        /** Analytics event name for screen entry tracking */
        const val TRACK_ENTRY_NAME = "Updating_your_Satellite_Screen_entry"

        /** Analytics event name for screen exit tracking */
        const val TRACK_EXIT_NAME = "Updating_your_Satellite_Screen_exit"
    }

    /**
     * Built once, the first time handleCounter runs, and reused afterwards. It is cancelled by
     * onDestroyView and haltTimer.
     */
    private var mCountDownNetwork: CountDownTimer? = null
    /**
     * Shared by the entry, exit and help events. Keys are overwritten rather than appended, so
     * each key holds only its latest value.
     */
    private var customAttributeMap = HashMap<String, String>()

    /**
     * Cleared only in handleTurnOffCall, so network-switch events that arrive after that
     * navigation do not call onBoardingLcaLogin.
     */
    private var isSwitchCaseRequired = true

    override
    fun layoutResId(): Int {
        return com.calbevel.sbc.R.layout.fragment_download_firmware_woba_double
    }

    override
    fun setupViews() {
        presenter.updateViews()
        Log.d("Screen_display", "ObCheckExtenderFirmwareFragment")
        LoggerUtil.loggerLoadScreen(ScreenMapEntry.MapEntry.ObCheckExtenderFirmwareFragment.alias)
        // The progress indicator stays up until the timer finishes, handleTurnOffCall runs or the
        // fragment pauses.
        showProgress(true)
        // Clears the tracked current fragment while this screen waits. Each exit path sets it to
        // the next fragment right before loading it.
        navigationListener.wifiOnboardingNavigation.setCurrentFragment(null)
        StateManagerConstants.internetNotFountCount = 0
        // findViewById returns null when the layout lacks the id, so each lookup is checked and a
        // missing view skips the step instead of throwing.
        if (requireView().findViewById<TextView>(R.id.title_text) != null) {
            val description: TextView = requireView().findViewById(R.id.title_text)
            description.text =
                getString(R.string.satellite_wait_config_title)
        }
        if (requireView().findViewById<TextView>(R.id.description_text) != null) {
            val description: TextView = requireView().findViewById(R.id.description_text)
            description.text =
                getString(R.string.we_are_updating_your_satellite_this_may_take_time)
        }
        presenter?.getSurfboardVersion()

        if (requireView().findViewById<Button>(R.id.btn_more) != null) {
            requireView().findViewById<Button>(R.id.btn_more).setOnClickListener(this)
        }

        trackScreenEntry(TRACK_ENTRY_NAME)
    }

    /**
     * Cancelling first keeps a pending onFinish from navigating after this view is gone.
     */
    override fun onDestroyView() {
        mCountDownNetwork?.cancel()
        super.onDestroyView()
        trackScreenExit(TRACK_EXIT_NAME)
    }

    override
    fun handleCounter(millis: Long) {
        // The duration is fixed when the timer is first built. For example, handleCounter(60000)
        // followed by handleCounter(30000) restarts the 60-second timer, and the new millis is
        // ignored. onTick is empty, so the tick interval has no visible effect.
        if (null == mCountDownNetwork) {
            mCountDownNetwork = object : CountDownTimer(millis, Const.PROGRESS_FIVE_SECONDS.toLong()) {
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {
                    LoggerUtil.loggerResponse("Fragment to", "ObCheckExtenderFirmwareFragment")
                    showProgress(false)
                    val currentFragment = ObCheckExtenderInNetworkFragment()
                    // Loading Fragment
                    navigationListener.wifiOnboardingNavigation.setCurrentFragment(currentFragment)
                    navigationListener.wifiOnboardingNavigation.loadFragment(currentFragment, true)


                }
            }
        }
        // Cancel followed by start restarts the countdown from its full duration, even if it was
        // already running.
        mCountDownNetwork?.cancel()
        mCountDownNetwork?.start()
    }

    override fun showTroubleShootScreen(troubleshootSteps: TroubleshootSteps, troubleshootSubHeading: String?) {
    }

    override fun handleHostAllHandler() {

    }

    override fun handleTurnOffCall() {
        showProgress(false)
        // Set before navigating so a network switch during the transition no longer triggers a
        // login.
        isSwitchCaseRequired = false
        val currentFragment = ObExtenderCongratulationFragment()
        // Loading Fragment
        navigationListener.wifiOnboardingNavigation.setCurrentFragment(currentFragment)
        navigationListener.wifiOnboardingNavigation.loadFragment(currentFragment, true)
    }

    override fun showTroubleShootButton(visibility: Boolean) {

    }

    override fun uiChanges(eventModel: OnboardingScreenDetailModel) {

    }

    override fun getDBHelper(): DBHelper {
        return dbHelper
    }

    override fun updateErrorView(title: String, description: String, helpId: String) {

    }

    override fun handleViewVisibility(visibility: Boolean, type: String) {}

    override fun isLcaCheck(): Boolean {
        // The && chain short-circuits, so the !! operators run only after both null checks have
        // passed. It returns false whenever context or dbHelper is null.
        return context != null && dbHelper != null && NetworkUtil.checkNetworkType(context!!, dbHelper!!)
    }

    override fun removeNetworkAllTimer() {

    }

    override fun removeHostAllTimmer() {

    }

    override fun handleNetworkMapAll() {

    }

    override fun CheckForWifiConnect() {

    }

    /**
     * Cancels the timer but keeps the instance, so a later handleCounter restarts the same timer
     * with its original duration.
     */
    override fun haltTimer() {
        mCountDownNetwork?.let {
            mCountDownNetwork?.cancel()
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume and onPause pair up so the progress indicator is visible only while the
        // fragment is resumed.
        showProgress(true)
    }

    override fun onPause() {
        super.onPause()
        showProgress(false)
    }


    override fun isNetworkSwtich(ssid: String) {
        // Once turn-off handling has run, this method does nothing.
        if (isSwitchCaseRequired) {
            presenter?.onBoardingLcaLogin("noLastCall")
        }
    }

    override fun updateWOBAW21Views() {
        // For the W11 router type, the double-router image, connector path and indicator are
        // hidden, and the W11 image is placed in the background view. The return skips the
        // double-router drawable set below.
        if (ArrisUtils.getRouterType() == "W11") {
            val imgDoubleRouter: AppCompatImageView = requireView().findViewById(R.id.img_double_router)
            imgDoubleRouter.visibility = View.GONE

            val groupRouterConnectorPath: AppCompatImageView = requireView().findViewById(R.id.group_router_connector_path)
            groupRouterConnectorPath.visibility = View.GONE

            val indicatorIcon: AppCompatImageView = requireView().findViewById(R.id.indicator_icon)
            indicatorIcon.visibility = View.GONE

            val imGroupRouterBackGround: AppCompatImageView = requireView().findViewById(R.id.imGroupRouterBackGround)
            imGroupRouterBackGround.setImageResource(R.drawable.ic_w11_wifi)
            return
        }
        val imgDoubleRouter: AppCompatImageView = requireView().findViewById(R.id.img_double_router)
        imgDoubleRouter.setImageResource(R.drawable.ic_woba_doubble_router)
    }

    override fun hidehelpIcon() {

    }

    override fun updateWOBAMeshViews() {
        // Uses the same image view as updateWOBAW21Views, with a different drawable.
        val imgDoubleRouter: AppCompatImageView = requireView().findViewById(R.id.img_double_router)
        imgDoubleRouter.setImageResource(R.drawable.ic_double_dash)
    }

    override fun displayFinalizingSetup() {
    }

    override fun setErroCode(helpID: String) {

    }

    override fun onClick(v: View?) {

    }

    override fun openHelpDialog(helpId: String?) {

    }

    override fun updateEventAttributes() {
        // Runs before every log, so model and firmware values are refreshed each time.
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    override fun trackScreenEntry(event: String) {
        // Entry, exit and help tracking share the same steps: refresh the attributes, then log the
        // shared map under the given event name.
        updateEventAttributes()
        analyticsManager.logEvent(event, customAttributeMap)
    }

    override fun trackScreenExit(event: String) {
        updateEventAttributes()
        analyticsManager.logEvent(event, customAttributeMap)
    }

    override fun trackScreenHelp(event: String) {
        updateEventAttributes()
        analyticsManager.logEvent(event, customAttributeMap)
    }
}
