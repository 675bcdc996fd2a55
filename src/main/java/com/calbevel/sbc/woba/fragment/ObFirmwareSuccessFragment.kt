/*
 * Shows the onboarding screen that reports the router firmware is already up to date. It is the
 * view part of the model and presenter pair named in the MvpContract annotation. setupViews wires
 * clicks, asks the presenter for screen details, view updates and device info, fills the firmware
 * text from the Hawk key "current_firmware", and logs an entry event; the presenter then calls
 * back into uiChanges and the image, tracking and error methods. onResume and the network-switch
 * callbacks check the connected SSID against Const.WOBA_SSID and pass any mismatch to the
 * presenter's troubleshoot flow, gated by mNeedToDisplayError.
 */
package com.calbevel.sbc.woba.fragment

import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.models.woba.WobaApiCallRecordNode
import com.calbevel.sbc.mvp.model.wobamodel.ObRegisteringDeviceModel
import com.calbevel.sbc.mvp.presenter.wobapresenter.ObRegisteringDevicePresenter
import com.calbevel.sbc.mvp.view.wobaview.ObRegisteringDeviceView
import com.calbevel.sbc.mvp.view.wobaview.WifiSwtchEventListener
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.ScreenMapEntry
import com.calbevel.sbc.ui.screenmap.ScreenObFirmwareSuccessFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@MvpContract(model = ObRegisteringDeviceModel::class, presenter = ObRegisteringDevicePresenter::class, screenMapEntry = ScreenObFirmwareSuccessFragment::class)
class ObFirmwareSuccessFragment : MvpBaseFragment<ObRegisteringDeviceModel, ObRegisteringDeviceView, ObRegisteringDevicePresenter>(), ObRegisteringDeviceView, WifiSwtchEventListener {

    companion object {
        const val TRACK_ENTRY_NAME = "Your_System_Uptodate_Screen_entry"
        const val TRACK_EXIT_NAME = "Your_System_Uptodate_Screen_exit"
        const val TRACK_HELP_NAME = "Your_System_Uptodate_Screen_help"
    }
    /**
     * Elapsed-realtime value from the last accepted help tap, used by the 2000 ms debounce in
     * onClick; starting at 0 lets any tap made more than 2 s after boot pass.
     */
    private var mLastClickTime: Long = 0
    /**
     * handleActionType sets its current call just before the system Wi-Fi settings open, so the
     * call in progress stays on record while the user is away.
     */
    private var wobaApiCallRecordNode: WobaApiCallRecordNode = WobaApiCallRecordNode()
    /**
     * Gate for isNetworkSwtich: removeWifiDisconnection clears it and setupViews sets it back to
     * true, so network switches between those two calls open no troubleshoot screen.
     */
    private var mNeedToDisplayError = true
    /**
     * Shared by every analytics event from this screen; setting an existing key overwrites it, so
     * repeated tracking never adds duplicate entries.
     */
    private var customAttributeMap = HashMap<String, String>()
    override fun handleCommonError(mRecovery: String) {
        presenter.handleErrorEvent(mRecovery)
    }

    /**
     * The call is recorded even when activity is null, in which case no settings screen opens.
     */
    override fun handleActionType(mWOBAType: WOBAAPITypes) {
        wobaApiCallRecordNode.setCurrentCall(mWOBAType)
        activity?.startActivity(android.content.Intent(android.provider.Settings.ACTION_WIFI_SETTINGS))
    }

    override fun removeWifiDisconnection() {
        mNeedToDisplayError = false
    }

    /**
     * The ssid argument is not used; the live SSID is checked again through handleConnection,
     * tagged as a WOBA_SCAN call so the troubleshoot flow has a call type.
     */
    override fun isNetworkSwtich(ssid: String) {
        if (!mNeedToDisplayError) {
            return
        }
        val mWOBATypeNode = WobaApiCallRecordNode()
        mWOBATypeNode.setCurrentCall(WOBAAPITypes.WOBA_SCAN)
        handleConnection(mWOBATypeNode)
    }

    override fun checkConnectionAndShowError(mWOBAType: WobaApiCallRecordNode) {
        // The error goes to the presenter only while still on Const.WOBA_SSID; on a mismatch
        // handleConnection has already opened the SSID troubleshoot instead.
        if (handleConnection(mWOBAType)) {
            presenter?.handleCommonError(mWOBAType)
        }
    }

    override fun openHelpDialog(mHelpURL: String?) {
    }

    override fun layoutResId(): Int {
        return R.layout.fragment_firmware_success_woba
    }

    override fun showTroubleShootScreen(troubleshootsteps: TroubleshootSteps, title: String?) {

    }


    /**
     * Returns true when the phone is on Const.WOBA_SSID, or when activity is null and nothing can
     * be checked. Example: on a home network with the activity attached, the SSIDs differ, so
     * troubleshoot opens with the given node (or a fresh one if null) and false is returned.
     */
    private fun handleConnection(mWOBAType: WobaApiCallRecordNode?): Boolean {

        // Null when activity or its base context is null, which then counts as a mismatch below.
        val ssid = activity?.baseContext?.let { ArrisUtils.connectedWiFiSSID(it) }

        if ((activity != null) && ssid != Const.WOBA_SSID) {
            presenter?.openSSIDMismatchTroubleShoot(mWOBAType ?: WobaApiCallRecordNode())
            return false
        }
        return true
    }

    override fun hidehelpIcon() {
    }

    override fun setTimeZone() {

    }

    /**
     * Runs on every resume, including the return from Wi-Fi settings opened by handleActionType;
     * unlike isNetworkSwtich it ignores mNeedToDisplayError.
     */
    override fun onResume() {
        super.onResume()
        if (activity != null) {
            val ssid = ArrisUtils.connectedWiFiSSID(activity!!)
            if (ssid != Const.WOBA_SSID) {
                val mWOBATypeNode = WobaApiCallRecordNode()
                mWOBATypeNode.setCurrentCall(WOBAAPITypes.WOBA_SCAN)
                presenter?.openSSIDMismatchTroubleShoot(mWOBATypeNode)
            }
        }

    }

    override fun CheckForWifiConnect() {

    }

    override fun setErroCode(errorKey: String) {
    }

    override fun showTroubleShootButton() {
    }

    override fun updateErrorView(title: String, description: String, image: String) {
    }

    override fun writePhysicalHash() {
    }

    override fun handleViewVisibility(mCurrentView: Boolean) {
    }

    override fun removeRunningCounter() {

    }

    override fun handleRouteSetBHInfo() {

    }

    override fun isConnectTossid(ssid: String): Boolean {
        // With no activity the connected SSID is null, so the comparison with a non-null ssid
        // gives false.
        val connectedSsid = activity?.let { ArrisUtils.connectedWiFiSSID(it) }
            return (connectedSsid == ssid)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        trackScreenExit(TRACK_EXIT_NAME)
    }

    /**
     * The presenter is asked for screen details and view updates before the click listeners are
     * set, and the error screen is reset before progress shows and device info is fetched.
     */
    override fun setupViews() {
        this.presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_SYSTEM_UPTO_DATE)


         Log.d("fragment", "ObFirmwareSuccessFragment")

        this.presenter.updateViews()

        LoggerUtil.loggerLoadScreen(ScreenMapEntry.MapEntry.ObFirmwareSuccessFragment.alias)

        // Clears the navigator's current fragment and records this screen's name as the one on
        // display.
        navigationListener.getWifiOnboardingNavigation().currentFragment = null
        navigationListener.getWifiOnboardingNavigation().fragmentDisplay = "ObFirmwareSuccessFragment"
        // Each view is looked up first because the layout may lack it; this fragment is the click
        // listener, so clicks arrive in onClick.
        if (requireView().findViewById<View?>(R.id.btnContinue) != null) {
            requireView().findViewById<Button>(R.id.btnContinue).setOnClickListener(this)
        }
        if (requireView().findViewById<View?>(R.id.txtNeedHelp) != null) {
            requireView().findViewById<View>(R.id.txtNeedHelp).setOnClickListener(this)
        }

        if (requireView().findViewById<View?>(R.id.indicator_icon_single) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.indicator_icon_single).setImageResource(R.drawable.ic_router_checked)
        }

        presenter?.resetErrorScreen()
        showProgress(true)
            presenter?.fetchDeviceInfo()
        // The firmware text is set from stored data right away, without waiting for
        // fetchDeviceInfo.
        upgradeCurrentFirmwareVersion()
        // Re-arms the SSID check that removeWifiDisconnection may have turned off.
        mNeedToDisplayError = true
        trackScreenEntry(TRACK_ENTRY_NAME)
    }

    /**
     * Both branches use the same title. The message uses firmware_version_sucees by default and
     * desc_text_system_up_to_date when doRetryScanning is set. Example: stored "1.2.3" is
     * formatted into whichever string is picked; a missing key formats an empty string.
     */
    private fun upgradeCurrentFirmwareVersion() {

        val currentFirmwareVersion = Hawk.get("current_firmware", "")

        var title = getString(R.string.title_text_system_up_to_date)
        var message = String.format(getString(R.string.firmware_version_sucees), currentFirmwareVersion)

        if (StateManagerConstants.doRetryScanning) {
            title = getString(R.string.title_text_system_up_to_date)
            message = String.format(getString(R.string.desc_text_system_up_to_date), currentFirmwareVersion)
        }

        if (requireView().findViewById<View?>(R.id.title_text) != null) {
            val textView = requireView().findViewById<TextView>(R.id.title_text)
            textView.text = title
        }

        if (requireView().findViewById<View?>(R.id.tv_description_text) != null) {
            val textView = requireView().findViewById<TextView>(R.id.tv_description_text)
            textView.text = message
        }

    }

    override fun updateWOBAMeshViews() {
        // The view is not null-checked here, unlike setupViews, so the layout must contain
        // img_satelite_router.
        requireView().findViewById<AppCompatImageView>(R.id.img_satelite_router)
            .setImageResource(R.drawable.ic_dash_green)
    }

    override fun updateWOBAW21Views() {
        requireView().findViewById<AppCompatImageView>(R.id.img_satelite_router)
            .setImageResource(R.drawable.ic_woba_router_image)
    }

    override fun onClick(element: View?) {
        if (element != null) {
            if (element.id == R.id.btnContinue) {
                // Continue acts only before OBA is done. Clearing doRetryScanning makes a later
                // visit to this screen show the default firmware message.
                if (!StateManagerConstants.is_OBA_Completed) {
                    StateManagerConstants.doRetryScanning = false
                    navigationListener.getWifiOnboardingNavigation().loadFragment(ObCreateWifiFragment(), false)
                }
            } else if (element.id == R.id.txtNeedHelp) {
                // Taps within 2000 ms of the last accepted one are dropped; the time is updated
                // only after a tap passes.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000){
                    return
                }
                trackScreenHelp(TRACK_HELP_NAME)
                mLastClickTime = SystemClock.elapsedRealtime()
                var mHelpURL:String = ""
                // Online, the web page is chosen by is_OBA_Completed and shown through
                // newInstance; offline, a bundled asset page is shown through newInstanceAssests.
                ArrisUtils.hasInternetConnection().subscribe{
                    if (it){
                        mHelpURL = if (StateManagerConstants.is_OBA_Completed){
                            CommonWebPageUrls.mSatelliteFirmwareuptodate
                        }else{
                            CommonWebPageUrls.mRouterFirmwareuptodate
                        }

                        HelpDialogFragment.newInstance(mHelpURL).show(childFragmentManager.beginTransaction(), ObFirmwareSuccessFragment::class.java.name)
                    }else{
                        if (StateManagerConstants.is_OBA_Completed){
                            mHelpURL =  "file:///android_asset/UpdateFirmwareUptodate.html"
                        }else{
                            mHelpURL = "file:///android_asset/UpdateFirmwareUptodate.html"
                        }
                        HelpDialogFragment.newInstanceAssests(mHelpURL).show(childFragmentManager.beginTransaction(), ObFirmwareSuccessFragment::class.java.name)
                    }
                }

            }
        }
    }

    /**
     * Screen text comes from the onboarding config passed in by the presenter; a null subTitle
     * sets empty text on description_text.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        requireView().findViewById<TextView?>(R.id.title_text)?.text = screenDetail.title

        if (screenDetail.subTitle != null) {
            if (screenDetail.subTitle?.isNotEmpty() == true) {

            } else {

            }
        }

        requireView().findViewById<TextView?>(R.id.description_text)?.text = screenDetail.subTitle
        // The stored modem is passed along with the image name so resolveImagePath can pick a
        // model-specific image; the key may be unset.
        val modelNumber = Hawk.get<String>("SELECTED_MODEM")
        val imagePath = screenDetail.image?.let { ArrisApplication.getInstance().appConfigManager.resolveImagePath(
            AppConfigType.ONBOARDING,
            it,
            modelNumber
        ) }
        // The config image is shown only when a path resolved and a file exists there; otherwise
        // the built-in constraint layout stays visible and the image view is hidden. Example: no
        // image in the config gives a null imagePath, so the fallback branch runs.
        if ((imagePath != null) && File(imagePath.first).exists()){
            requireView().findViewById<ImageView>(R.id.setupImageViewSingle).visibility = View.VISIBLE


            requireView().findViewById<ConstraintLayout>(R.id.globalSingleConstraint).visibility = View.INVISIBLE
            

            requireView().findViewById<ImageView>(R.id.setupImageViewSingle).let { imageView ->
                showSVGImage(imagePath, imageView)
            }
        }else{
            requireView().findViewById<ConstraintLayout>(R.id.globalSingleConstraint).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.setupImageViewSingle).visibility = View.INVISIBLE
        }
    }

    /**
     * The Pair's Boolean picks the source: false decodes from the file system, true from app
     * assets. A null bitmap leaves the view unchanged, while the software layer type is set either
     * way.
     */
    private fun showSVGImage(imagePath: Pair<String, Boolean>, imageView: ImageView) = CoroutineScope(Dispatchers.Main).launch {
        val bitmap = if (!imagePath.second){
            ArrisUtils.getSVGBitmapFromFile(imagePath.first)
        }else{
            ArrisUtils.getSVGBitmapFromAssets(imagePath.first)
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap)
        }
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    // Update URLs related to AWS session
    private fun updateUrls(value: String) {
        // CLOUD_TYPE is written to Hawk before the cloud SDK is re-initialised and the session
        // requested; with no context only the Hawk write happens.
        Hawk.put("CLOUD_TYPE", value)
        context?.let {
            ArrisApplication.getInstance().initCloudSDK(it, ArrisUtils.constructAWSConfigString())
            presenter.getAwsSession(value)
        }
    }
    // Error handling for updating URLs related to AWS session
    override fun errorHandlingUpdateUrls(cloudType: String) {
        // Same store and re-initialise as updateUrls, but no AWS session is requested.
        Hawk.put("CLOUD_TYPE", cloudType)
        context?.let {
            ArrisApplication.getInstance().initCloudSDK(it, ArrisUtils.constructAWSConfigString())
        }
    }
    // Update event attributes with device and firmware information
    override fun updateEventAttributes() {
        // The values are fetched again on every call, so each event carries the current model and
        // firmware.
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }
    // Add an event attribute to the custom attribute map
    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }
    // Track the entry of a screen
    override fun trackScreenEntry(name: String) {
        // Attributes are refreshed before the shared map is passed with the event name.
        updateEventAttributes()
        analyticsManager.a(name,customAttributeMap)
    }
    // Track the exit of a screen
    override fun trackScreenExit(name: String) {
        // Called from onDestroyView, so the refreshed attributes reflect the device state when the
        // view is torn down.
        updateEventAttributes()
        analyticsManager.a(name,customAttributeMap)
    }
    // Track the help button click from a screen
    override fun trackScreenHelp(name: String) {
        // Reached only after the help tap passes the debounce in onClick, so rapid taps log one
        // event.
        updateEventAttributes()
        analyticsManager.a(name,customAttributeMap)
    }
}
