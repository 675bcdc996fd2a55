/*
 * Runs one Wi-Fi onboarding screen as the view part of an MVP trio whose model, presenter and
 * screen-map entry come from the MvpContract annotation. setupViews picks the text and asks the
 * presenter for screen details, which come back through uiChanges to set the title and description
 * and to choose between a configured SVG image and the default illustration views. The Continue
 * button shows progress and asks the presenter to read router info. The connection callbacks
 * compare the phone's current SSID with Const.WOBA_SSID and send mismatches to the presenter's
 * troubleshooting flow. Entry, exit and help analytics events all share one attribute map, and
 * many view callbacks have empty bodies.
 */
package com.calbevel.sbc.woba.fragment

import android.graphics.Bitmap
import android.os.CountDownTimer
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.ImageView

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
import com.calbevel.sbc.mvp.model.wobamodel.ObConnectToNetworkModel
import com.calbevel.sbc.mvp.presenter.wobapresenter.ObConnectToNetworkPresenter
import com.calbevel.sbc.mvp.view.wobaview.ObConnectToNetworkView
import com.calbevel.sbc.mvp.view.wobaview.WifiSwtchEventListener
import com.calbevel.sbc.ormlite.model.networkmap.BSSIDValuesForUser
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.ui.screenmap.ScreenMapEntry
import com.calbevel.sbc.ui.screenmap.ScreenMapObPairRouterSuccessFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.calbevel.sbc.woba.HandlerHolder
import com.orhanobut.hawk.Hawk

import java.io.File
import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.fragment_bluetooth_pairing_success_woba.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@MvpContract(
        model = ObConnectToNetworkModel::class,
        presenter = ObConnectToNetworkPresenter::class,
        screenMapEntry = ScreenMapObPairRouterSuccessFragment::class
)
class ObPairRouterSuccessFragment : MvpBaseFragment<ObConnectToNetworkModel, ObConnectToNetworkView, ObConnectToNetworkPresenter>(), ObConnectToNetworkView, WifiSwtchEventListener {


    /**
     * Time from SystemClock.elapsedRealtime of the last help tap that was accepted. It starts at
     * 0, so the first tap passes once the device has been up for more than two seconds.
     */
    private var mLastClickTime: Long = 0
    private var mCountDownWait: CountDownTimer? = null

    /**
     * Shared by all three track methods. Each call rewrites the same ModelName and FirmwareVersion
     * keys, so the map always holds the latest values.
     */
    private val customAttributeMap = HashMap<String, String>()

    override fun onClick(view: View?) {
        view?.let {
            when {
                it.id == R.id.btn_bluetooth_pairing_success_Continue -> {
                    // The spinner is shown before the presenter call. It is cleared later through
                    // hideProgress, which calls showProgress(false).
                    showProgress(true)
                    presenter?.readRouterInfo()

                }
                it.id == R.id.tv_help_me_text || it.id == R.id.need_help -> {
                    // Ignore repeated taps within two seconds
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                        return
                    }

                    trackScreenHelp(TRACK_HELP_NAME)
                    // The timestamp is updated only after the check passes, so blocked taps do not
                    // extend the window. For example, a tap at 10000 ms blocks a tap at 11500 ms
                    // (1500 < 2000), but one at 12100 ms is accepted.
                    mLastClickTime = SystemClock.elapsedRealtime()
                    // The is_OBA_Completed flag selects which bundled HTML help page opens in the
                    // dialog.
                    HelpDialogFragment.newInstanceAssests(if (StateManagerConstants.is_OBA_Completed) "file:///android_asset/SuccessfullyConnectedSatelliteWoba.html" else "file:///android_asset/SuccessfullyConnectedWoba.html").show(
                            childFragmentManager.beginTransaction(),
                            ObPairRouterSuccessFragment::class.java.name)

                }
                else -> {}
            }
        }
    }

    /**
     * The layout is chosen by router type. Several synthetic views below may be absent in one of
     * the two layouts, which is why they are null-checked.
     */
    override fun layoutResId(): Int {
        if(ArrisUtils.getRouterType().equals("W11")){
            return R.layout.fragment_pairing_success_woba_w11
        }
        return R.layout.fragment_bluetooth_pairing_success_woba
    }

    override fun setupViews() {
        presenter.updateViews()
        Log.d("Screen_display","ObPairRouterSuccessFragment")
        // This sets a shared global interval that other code reading StateManagerConstants will
        // see.
        StateManagerConstants.COUNTER_INTERVAL = Const.customScanningTickTimmer
        navigationListener.getWifiOnboardingNavigation().setFragmentDisplay("ObPairRouterSuccessFragment")
        navigationListener.getWifiOnboardingNavigation().       setCurrentFragment(null)
        // Before OBA completion, the help link is hidden and onboarding details are fetched. After
        // completion, satellite onboarding details are fetched instead.
        if (!StateManagerConstants.is_OBA_Completed) {
            tv_help_me_text.visibility = View.GONE
            if(tv_description_text != null){ tv_description_text.text =
                getString(R.string.successfully_connect_max_router)}
            presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_SUCCESSFULLY_CONNECTED_OBSSID)

        } else {
            presenter.getSatOnBoardingDetails(ScreenNamesConst.SCREEN_ADD_NEW_SATELLITE_CONNECTED)
        }

        if (tv_help_me_text != null) { tv_help_me_text.setOnClickListener(this) }
        LoggerUtil.loggerLoadScreen(ScreenMapEntry.MapEntry.ObPairRouterSuccessFragment.alias)
        if (btn_bluetooth_pairing_success_Continue != null) btn_bluetooth_pairing_success_Continue.setOnClickListener(this)
        presenter?.resetErrorCounter()
        // This runs after the branch above, so when OBA is completed the description ends up as
        // the check_for_update string.
        updateUI()
        if (need_help != null) need_help.setOnClickListener(this)
        trackScreenEntry(TRACK_ENTRY_NAME)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        trackScreenExit(TRACK_EXIT_NAME)
    }

    private fun updateUI() {
        if (StateManagerConstants.is_OBA_Completed) {
            if(tv_description_text != null){ tv_description_text.text = getString(R.string.check_for_update)}
        }

    }

    /**
     * If the activity or its context is null, ssid stays null and never equals WOBA_SSID, so the
     * call is marked WIFI_MISMATCH and the mismatch troubleshooting opens.
     */
    override fun checkConnectionAndShowError(mWOBAType: WobaApiCallRecordNode) {
        var ssid = activity?.baseContext?.let { ArrisUtils.connectedWiFiSSID(it) }
        if(ssid != Const.WOBA_SSID){
            mWOBAType.setCurrentCall(WOBAAPITypes.WIFI_MISMATCH)
            presenter?.openSSIDMismatchTroubleShoot(mWOBAType)
        }else{
            presenter?.handleCommonError(mWOBAType)
        }

    }

    override fun handleCommonError(mRecovery: String) {
        presenter.handleErrorEvent(mRecovery)
    }

    override fun hideProgress() {
        showProgress(false)
    }

    /**
     * The common error handling runs only when handleConnection finds the phone still on the
     * expected network.
     */
    override fun checkSameSSID(mWOBAType: WobaApiCallRecordNode) {
        if(handleConnection(mWOBAType)){
            presenter?.handleCommonError(mWOBAType)
        }
    }

    /**
     * The ssid argument is not used. A new WOBA_SCAN record is built and checked against the
     * current connection.
     */
    override fun isNetworkSwtich(ssid: String) {
        val recordNode  = WobaApiCallRecordNode()
        recordNode.setCurrentCall(WOBAAPITypes.WOBA_SCAN)
        handleConnection(recordNode)
    }

    /**
     * Returns false without opening troubleshooting when the presenter is null. When the activity
     * is null the SSID comparison is skipped, so only the IS_WIFI_CONNECTED flag can trigger the
     * mismatch flow.
     */
    private fun handleConnection(wOBAType: WobaApiCallRecordNode) : Boolean {
        var result = true
        if(presenter == null) return  false
        var ssid = activity?.baseContext?.let { ArrisUtils.connectedWiFiSSID(it) }
        if((activity != null && ssid != Const.WOBA_SSID ) || !StateManagerConstants.IS_WIFI_CONNECTED ){
            presenter.openSSIDMismatchTroubleShoot(wOBAType)
            result = false
        }
        return result
    }

    /**
     * The connection is checked again each time the screen resumes, in case the user switched
     * networks while away.
     */
    override fun onResume() {
        super.onResume()
        if(activity != null && ArrisUtils.connectedWiFiSSID(requireActivity())
            != Const.WOBA_SSID){
            val recordNode  = WobaApiCallRecordNode()
            recordNode.setCurrentCall(WOBAAPITypes.WOBA_SCAN)
            handleConnection(recordNode)
        }
    }

    override fun isConnectedToReqSSID(): Boolean {
        // Returns true when the activity is null, so a detached fragment counts as connected to
        // the required SSID.
        return  if(activity != null && ArrisUtils.connectedWiFiSSID(activity!!) != Const.WOBA_SSID ) false else true
    }

    override fun isLocEnableAlready(): Boolean {
        return  ArrisUtils.isLocationEnabled()
    }

    override fun getConnectedSSID(): String {
        // Throws if the fragment is not attached, because of the !! on activity.
        return ArrisUtils.connectedWiFiSSID(activity!!)
    }

    /**
     * Called with the screen details that the presenter fetched in setupViews. The selected modem
     * model stored in Hawk is used when resolving the image path.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        title_text?.text = screenDetail.title
        tv_description_text?.text = screenDetail.subTitle
        val modelNumber = Hawk.get<String>("SELECTED_MODEM")
        // imgPath is null when the details have no image or appConfigManager is null. Both cases
        // fall through to the default illustration.
        val imgPath = screenDetail.image?.let {
            if (StateManagerConstants.is_OBA_Completed) {
                ArrisApplication.instance.appConfigManager?.resolveImagePath(AppConfigType.SATELLITE_ONBOARDING , it,modelNumber)
            }else{
                ArrisApplication.instance.appConfigManager?.resolveImagePath(AppConfigType.ONBOARDING ,it,modelNumber)
            }
        }

        // Show the configured image when its file exists, otherwise the default illustration
        if(imgPath != null) {
            var file = File(imgPath.first)
            // When the file exists, the default illustration views are hidden and only
            // setupImageView shows the configured image.
            if (file.exists()) {
                table_base?.visibility = View.INVISIBLE
                satelite_circle_bg?.visibility = View.INVISIBLE
                routerCable?.visibility = View.INVISIBLE
                router_one?.visibility = View.INVISIBLE
                iv_success_icon?.visibility = View.INVISIBLE
                setupImageView?.visibility = View.VISIBLE

                showSVGImage(imgPath, setupImageView)
            } else {
                table_base?.visibility = View.VISIBLE
                satelite_circle_bg?.visibility = View.VISIBLE
                routerCable?.visibility = View.VISIBLE
                router_one?.visibility = View.VISIBLE
                iv_success_icon?.visibility = View.VISIBLE
               // On W11, setupImageView is left in its current state instead of being made
               // invisible.
               if(!ArrisUtils.getRouterType().equals("W11")) {
                   setupImageView?.visibility = View.INVISIBLE
               }
            }
        }else{
            table_base?.visibility = View.VISIBLE
            satelite_circle_bg?.visibility = View.VISIBLE
            routerCable?.visibility = View.VISIBLE
            router_one?.visibility = View.VISIBLE
            iv_success_icon?.visibility = View.VISIBLE
            if(!ArrisUtils.getRouterType().equals("W11")) {
                setupImageView?.visibility = View.INVISIBLE
            }
        }
    }

    // The second value of the pair tells whether the path points into the assets
    private fun showSVGImage(
        imgPath: Pair<String, Boolean>,
        setupImageView: ImageView
    ): Job {
        // Runs on the Main dispatcher, so the ImageView can be updated directly inside the
        // coroutine.
        return CoroutineScope(Dispatchers.Main).launch {
            var bitmap: Bitmap? = null
            // A false second value reads the SVG from the file system, and a true value reads it
            // from assets.
            if(!imgPath.second){
                bitmap = ArrisUtils.getSVGBitmapFromFile(imgPath.first)
            }else{
                bitmap = ArrisUtils.getSVGBitmapFromAssets(imgPath.first)
            }
            // If decoding returns null, the ImageView keeps whatever drawable it already had.
            if (bitmap != null) {
                setupImageView.setImageBitmap(bitmap)
            }
            // The software layer is applied whether or not a bitmap was set.
            setupImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    /**
     * Fills customAttributeMap just before each analytics event, so every event carries the
     * current model and firmware values.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }


    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }


    /**
     * Entry, exit and help events differ only in the event name; each one refreshes the attributes
     * first.
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        getAnalyticsManager().trackEvent(name, customAttributeMap)

    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        getAnalyticsManager().trackEvent(name, customAttributeMap)
    }

    override fun trackScreenHelp(name: String) {
        updateEventAttributes()
        getAnalyticsManager().trackEvent(name, customAttributeMap)
    }

    /**
     * Empty: this screen takes no action for this view callback. The same holds for the other
     * empty overrides below.
     */
    override fun showTroubleShootButton() {
    }

    override fun getConnectedBSSID(): String {
       return  ArrisUtils.connectedWiFiBSSID(requireActivity())
    }

    override  fun getListOfBssids() : ArrayList<BSSIDValuesForUser>{
        // Reads the stored BSSID entries for the user through the fragment's dbHelper.
        val bssIds =  NetworkUtil.getBSSID(dbHelper)
       return  bssIds
    }


    override fun waitToShowManualConnect() {
    }

    override fun handleWANStatusDown() {
    }

    override fun handleRouteSetBHInfo() {
    }

    override fun hidehelpIcon() {
    }

    override fun updateErrorView(
        title: String,
        description: String,
        image: String
    ) {
    }

    override fun setErroCode(errorCode: String) {
    }

    override fun setRecovertType(mRecovery: String) {
    }

    override fun stopConnectionTimeOut() {
    }

    override fun stopWanCounter() {
    }

    override fun wanErrorWaitCounter() {
    }

    /**
     * The icon on router_one is switched depending on whether the presenter reports a W21 or a
     * mesh setup.
     */
    override fun updateWOBAW21Views() {
        router_one?.setImageResource(R.drawable.ic_woba_router_image)
    }

    override fun updateWOBAMeshViews() {
        router_one?.setImageResource(R.drawable.ic_dash_green)

    }

    override fun showTroubleShootScreen(
        troubleshootsteps: TroubleshootSteps,
        title: String?
    ) {
    }

    override fun handleErrorCase(
        fragment: DaggerFragment,
        errorKeyPairRouterSuccessView: ErrorKeyParcelable
    ) {
    }

    override fun handleActionType(mWOBAType: WOBAAPITypes) {
    }

    override fun internetConnectionFailure() {
    }

    override fun internetConnectionSuccess() {
    }

    override fun scanSuccess() {
    }

    override fun removeUiCallback(handleHolder: HandlerHolder) {
    }

    override fun reConnectToMain(ssid: String, password: String) {
    }

    override fun doScanning(ssid: String, password: String) {
    }

    override fun CheckForWifiConnect() {
    }

    override fun nevigateToSetting() {
    }

    override fun fetchNetworkClient(wOBAType: WobaApiCallRecordNode) {
    }

    override fun handleTimerCounter() {
    }


    override fun handleViewVisibility(isVisible: Boolean) {
    }

    override fun openHelpDialog(htmlUrl: String?) {
    }

    companion object{
        /**
         * The parts are joined at compile time, so this resolves to
         * "Succesfully_Connected_Screen_entry". The exit and help names follow the same pattern.
         */
        const val TRACK_ENTRY_NAME = "Succesfully_Connected_Screen" + "_entry"
        const val TRACK_EXIT_NAME = "Succesfully_Connected_Screen" + "_exit"
        const val TRACK_HELP_NAME = "Succesfully_Connected_Screen" + "_help"
    }
}
