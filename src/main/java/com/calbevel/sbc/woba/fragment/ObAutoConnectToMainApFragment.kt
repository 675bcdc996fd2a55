/*
 * Shows a progress screen while the phone joins the main access point, then hands the result to
 * the presenter as a success or an error. setupViews asks for the screen details and checks Wi-Fi.
 * It then connects at once for error recovery, or starts a wait timer whose finish calls
 * connectionToNetwork. connectionToNetwork compares the current SSID with the main SSID stored in
 * Hawk. On Android 10 and later it hands off to the presenter; on older versions it starts a
 * timeout timer and asks the presenter to connect. Both timers re-show the progress dialog on
 * every tick and are cancelled in onDestroyView.
 */
package com.calbevel.sbc.woba.fragment

import android.os.Build
import android.os.CountDownTimer
import android.view.View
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
import com.calbevel.sbc.mvp.model.wobamodel.ObConnectToMainApModel
import com.calbevel.sbc.mvp.presenter.wobapresenter.ObConnectToMainApPresenter
import com.calbevel.sbc.mvp.view.wobaview.LocationEventListener
import com.calbevel.sbc.mvp.view.wobaview.ObConnectToMainApView
import com.calbevel.sbc.mvp.view.wobaview.WifiSwtchEventListener
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.ScreenMapEntry
import com.calbevel.sbc.ui.screenmap.screenMapObAutoConnectToMainAp
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.alertdialog.ProgressDialogUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@MvpContract(
    model = ObConnectToMainApModel::class,
    presenter = ObConnectToMainApPresenter::class,
    screenMapEntry = screenMapObAutoConnectToMainAp::class)

class ObAutoConnectToMainApFragment : MvpBaseFragment<ObConnectToMainApModel, ObConnectToMainApView, ObConnectToMainApPresenter>(), LocationEventListener, ObConnectToMainApView, WifiSwtchEventListener {

    companion object {
        /**
         * When the "keyAutoConnect" argument holds this value, setupViews skips the wait timer and
         * calls connectionToNetwork straight away.
         */
        const val errorRecovery = "errorRecovery"
        const val TRACK_ENTRY_NAME = "Creating_Network_Screen_entry"
        const val TRACK_EXIT_NAME  = "Creating_Network_Screen_exit"
        const val TRACK_HELP_NAME = "Creating_Network_Screen_help"
    }

    /**
     * Timeout timer, used only on versions before Android 10. When it runs out it reports a
     * WOBA_CONNECT error, and cancelScreenCounter and onDestroyView stop it.
     */
    private var mConnectTimer: CountDownTimer? = null
    /**
     * Wait timer before auto connection. It is created once, when still null, and restarted on
     * each setupViews call.
     */
    private var mCountDownTimer: CountDownTimer? = null
    /**
     * All three track methods share this map, and keys are overwritten rather than duplicated, so
     * it holds the latest model and firmware values.
     */
    private val customAttributeMap = HashMap<String, String>()
    private var mWOBAAPITypes : String = ""

    override fun setupViews() {
        presenter?.getOnBoardingDetails(ScreenNamesConst.SCREEN_CREATE_NETWORK)
        presenter.updateViews()
        presenter?.disconnectAutoConnect();

        val statusImage = view?.findViewById<AppCompatImageView>(R.id.indicator_icon_single)
        statusImage?.setImageResource(R.drawable.ic_router_searching_progress)


        LoggerUtil.loggerLoadScreen(ScreenMapEntry.MapEntry.ObAutoConnectToMainApFragment.alias)
        navigationListener.wifiOnboardingNavigation.currentFragment = null
        // checkConnectionAndShowError reads this simple class name to decide whether the
        // registering screen is already showing.
        navigationListener.wifiOnboardingNavigation.fragmentDisplay = this::class.java.simpleName
        activity?.baseContext?.let { ArrisUtils.connectedWiFiSSID(it) }
        // Without Wi-Fi, no timer starts and no entry event is tracked, because the return comes
        // before trackScreenEntry.
        if(!StateManagerConstants.IS_WIFI_CONNECTED) {
            presenter.handleWifiDisable()
            return;
        }
        showProgress(true)
        // The error-recovery path also returns before trackScreenEntry, so no entry event is sent
        // for it.
        if(arguments?.containsKey("keyAutoConnect")== true && arguments?.getString("keyAutoConnect") == errorRecovery) {
            connectionToNetwork()
            return
        } else {
            /**
             * Timer for Auto connection
             */
            if(mCountDownTimer == null) {
                // For the WC4T model or the MESH category (any letter case), the shared wait time
                // is replaced with the dash value. The new value is written to
                // StateManagerConstants, so later reads see it too.
                if(ArrisUtils.getRouterSelectedModel()=="WC4T" || ArrisUtils.getSelectedRouterCategory().equals("MESH", true)){
                    StateManagerConstants.autoConnectWaitTime = StateManagerConstants.dashAutoConnectWaitTime
                }
                handleCountDown(
                    StateManagerConstants.autoConnectWaitTime,
                    WOBAAPITypes.AUTO_CONNECT_PROG
                )
            }
            // Cancelling before starting makes a repeated setupViews call restart the countdown
            // from its full length instead of carrying on.
            mCountDownTimer?.cancel()
            mCountDownTimer?.start()
        }
        trackScreenEntry(TRACK_ENTRY_NAME)
    }
    override fun onDestroyView() {
        // Both timers are stopped so their tick and finish callbacks cannot reach the presenter or
        // the view after the view is gone.
        mCountDownTimer?.cancel()
        mConnectTimer?.cancel()
        super.onDestroyView()
        trackScreenExit(TRACK_EXIT_NAME)
    }

    /**
     * The timer ticks every Const.PROGRESS_THOUSAND milliseconds. Only AUTO_CONNECT_PROG acts on
     * finish; any other type just lets the timer end.
     */
    private fun handleCountDown(millisInFuture: Long,mWobaType : WOBAAPITypes) {
        mCountDownTimer = object : CountDownTimer(millisInFuture, Const.PROGRESS_THOUSAND) {
            override fun onTick(millisUntilFinished: Long) {
                checkProgress()
            }
            override fun onFinish() {
                if(mWobaType== WOBAAPITypes.AUTO_CONNECT_PROG) {
                    connectionToNetwork()
                }
            }
        }
    }

     /**
      * If there is no activity, or the phone is already on the main SSID, the connection counts as
      * a success and no timer starts. Otherwise the work depends on the Android version.
      */
     fun connectionToNetwork() {
        val context = activity
        var mainAPSSID = Hawk.get<String>("KEY_MAIN_NETWORK_SSID", "")
        // On Android 10 and later, this method starts no timeout timer. Progress is hidden and the
        // presenter's handleNetworkConnectionForHV carries on the connection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (context == null || ArrisUtils.connectedWiFiSSID(context.baseContext) == mainAPSSID) {
                presenter?.handleConnectionSuccess()
                return;
            }
             showProgress(false)
            presenter?.handleNetworkConnectionForHV()
        } else {
            if (context == null || ArrisUtils.connectedWiFiSSID(context.baseContext) == mainAPSSID) {
                presenter?.handleConnectionSuccess()
                return;
            }
            // The timer is created once, then cancelled and started so each call gets the full
            // Const.connectTimeout.
            if (mConnectTimer == null) {
                handleConnectionCounter()
            }
            /**
             * Timer for Auto connection
             */
            mConnectTimer?.cancel()
            mConnectTimer?.start()
            // The request is sent after the timer starts, so a connection that never completes is
            // still reported when the timer runs out.
            presenter?.makeConnectionToNetwork()
        }

    }

    override fun onResume() {
        super.onResume()
        // Only when mWOBAAPITypes equals the WOBA_CONNECT value does resuming on the main SSID
        // report success without showing progress again.
        if(mWOBAAPITypes == WOBAAPITypes.WOBA_CONNECT.value) {
            var mainAPSSID = Hawk.get<String>("KEY_MAIN_NETWORK_SSID", "")
            if (activity?.baseContext?.let { ArrisUtils.connectedWiFiSSID(it) } == mainAPSSID) {
                presenter?.handleConnectionSuccess()
                return;
            }
        }
        showProgress(true)
    }

    override fun layoutResId(): Int {
        return R.layout.connect_registered_wifi_woba
    }

    override fun isLocationEnable(isEnable: Boolean) {
        if (!isEnable) {
            presenter?.handleLocationEnable()
        }
    }

    override fun showTroubleButton() {
    }

    override fun checkConnectionAndShowError(mWobaCall:WobaApiCallRecordNode) {
        val mConnectedSSID = activity?.baseContext?.let { ArrisUtils.connectedWiFiSSID(it) }
        var mainAPSSID = Hawk.get<String>("KEY_MAIN_NETWORK_SSID", "")
        if (activity?.baseContext?.let { ArrisUtils.connectedWiFiSSID(it) } == mainAPSSID) {
            presenter?.handleConnectionSuccess()
            return;
        }
        // Checks run in order: main SSID means success, then Wi-Fi off means an error flagged
        // true, then the SSID branch below.
        if(!StateManagerConstants.IS_WIFI_CONNECTED) {
            presenter?.handleErrorType(mWobaCall,true)
            return;
        }
        if(mConnectedSSID ==  mainAPSSID) {
            if(navigationListener.wifiOnboardingNavigation.fragmentDisplay != "ObWOBARegisteringDeviceFragment") {
               navigationListener.wifiOnboardingNavigation.loadFragment(ObWOBARegisteringDeviceFragment(), true)
            }

        } else {
             // This is the same call the timeout timer makes when it runs out: an error flagged
             // false.
             presenter?.handleErrorType(mWobaCall,false)
       }

    }
    /**
     * When the timer runs out, it builds a record whose current call is WOBA_CONNECT and passes it
     * to handleErrorType with false.
     */
    private fun handleConnectionCounter() {
        /**
         * Timer for Auto connection
         */
        mConnectTimer =
            object : CountDownTimer(Const.connectTimeout, Const.PROGRESS_THOUSAND) {
                override fun onTick(millisUntilFinished: Long) {
                    checkProgress()
                }
                override fun onFinish() {
                    val mWobaCall = WobaApiCallRecordNode()
                    mWobaCall.setCurrentCall(WOBAAPITypes.WOBA_CONNECT)
                    presenter.handleErrorType(mWobaCall, false)
                }
            }
    }

    /**
     * Stops only the connection timeout; the auto-connect wait timer is left running.
     */
    override fun cancelScreenCounter() {
       mConnectTimer?.cancel();
    }
    /**
     * Each timer tick calls this, so the dialog comes back if something else hid it, such as
     * onStop.
     */
    internal fun checkProgress() {
        if (!ProgressDialogUtil.isProgressVisible()) {
            showProgress(true);
        }
    }

    override fun onStop() {
        super.onStop()
        // The timers are not cancelled here, so the next tick shows the dialog again while the
        // timers are still running.
        showProgress(false)
    }

    override fun isConnectedToValidSSID(): Boolean {
        // True whenever the connected SSID differs from Const.WOBA_SSID. The !! throws if the
        // fragment has no activity.
        return ArrisUtils.connectedWiFiSSID(activity!!) != Const.WOBA_SSID ;
    }

    override fun hidehelpIcon() {
    }

    override fun openHelpDialog(helpText: String?) {
    }

    override fun setErroCode(errorCode: String) {
    }

    override fun updateErrorView(title: String, description: String, errorCode: String, image: String) {
    }

    override fun isNetworkSwtich(ssid: String) {
    }

    override fun setViewDisplay() {
    }

    override fun handleActionType(mWOBAType : WOBAAPITypes) {
    }

    /**
     * Title and subtitle fill the two text views. If the resolved image file exists, the image is
     * shown and the constraint layout is made invisible; otherwise it is the other way round.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        val mTextCharacterNum = requireView().findViewById<TextView>(R.id.tv_congratulations)
        mTextCharacterNum?.text = screenDetail.title
        val mTextDescription= requireView().findViewById<TextView>(R.id.tv_f_connect_internet_desc)
        mTextDescription?.text = screenDetail.subTitle
        var selectedModem = Hawk.get<String>("SELECTED_MODEM")
        // The image is resolved for the ONBOARDING config and the modem stored under
        // SELECTED_MODEM. A null image gives a null pair, which takes the else branch.
        val pair = screenDetail.image?.let {
            ArrisApplication.instance.appConfigManager.resolveImagePath(AppConfigType.ONBOARDING, it,selectedModem)
        }



        if (pair != null && File(pair.first).exists()) {
        val setupImage = requireView().findViewById<ImageView>(R.id.setupImageViewSingle)
        setupImage.visibility = View.VISIBLE
        val setupDescription = requireView().findViewById<ConstraintLayout>(R.id.globalSingleConstraint)
        setupDescription.visibility = View.INVISIBLE
        val setupVector = requireView().findViewById<ImageView>(R.id.setupImageViewSingle)

        showSVGImage(pair, setupVector)

    } else {
        val setupVector = requireView().findViewById<ImageView>(R.id.setupImageViewSingle)
        setupVector.visibility = View.INVISIBLE
        val setupDescription = requireView().findViewById<ConstraintLayout>(R.id.globalSingleConstraint)
        setupDescription.visibility = View.VISIBLE
    }


    }

    /**
     * The bitmap is loaded on the main dispatcher. A false second value loads from a file path, a
     * true one from assets. The software layer is set even when no bitmap was loaded.
     */
    private fun showSVGImage(imagePath: Pair<String, Boolean>, imgView: ImageView) :Job {
        return CoroutineScope(Dispatchers.Main).launch {
            val bitmap = if (!imagePath.second) {
                ArrisUtils.getSVGBitmapFromFile(imagePath.first)
            } else {
                ArrisUtils.getSVGBitmapFromAssets(imagePath.first)
            }
            bitmap?.let {
                imgView.setImageBitmap(it)
            }

            imgView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Called before every track call, so each event carries the current model and firmware values.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap.put(key,value)
    }

    /**
     * Entry, exit and help events differ only in the name they send; all of them use the shared
     * attribute map.
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.track(name,customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.track(name,customAttributeMap)
    }

    override fun trackScreenHelp(name: String) {
        updateEventAttributes()
        analyticsManager.track(name,customAttributeMap)
    }

    /**
     * This and updateWOBAMeshViews set the same image view to different drawables.
     */
    override fun updateWOBAW21Views() {
        val img = requireView().findViewById<AppCompatImageView>(R.id.img_satelite_router)
        img?.setImageResource(R.drawable.ic_woba_router_image)
    }

    override fun updateWOBAMeshViews() {
        val img = requireView().findViewById<AppCompatImageView>(R.id.img_satelite_router)
        img?.setImageResource(R.drawable.ic_dash_green)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        // Only a click on the enhanced support view is tracked, as a help event; other clicks do
        // nothing.
        R.id.enhancedSupportNavigationView   -> { trackScreenHelp(TRACK_HELP_NAME) }
     else -> {}
    }
}

    override fun navigateToSettings() {

    }

    override fun showTroubleShootScreen(troubleshootsteps: TroubleshootSteps, title: String?) {
    }
}
