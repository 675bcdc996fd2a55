/*
 * Shows the firmware step of Bluetooth onboarding: the screen displays the current firmware
 * version, asks the presenter for the upgrade firmware and for the screen's title, subtitle and
 * image, then returns to BluetoothStartFragment. Setup asks the presenter for the current version
 * and passes it to receivedCurrentFirmware, which starts the auto-navigation timer and picks the
 * single or double layout from the global StateManagerConstants.is_OBA_Completed flag. uiChanges
 * later fills that chosen layout with the presenter's details. Navigation happens either on the
 * Continue button or when the timer ends, and removeCounter cancels the timer on navigation, on
 * read errors and when the view is destroyed.
 */
package com.calbevel.sbc.ui.fragment.bleonboarding.blefirmware

import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.blefirmwaremodel.FirmwareDownloadedModel
import com.calbevel.sbc.mvp.presenter.blefirmwarepresenter.FirmwareDownloadedPresenter
import com.calbevel.sbc.mvp.view.blefirmwareview.FirmwareDownloadedView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.blescan.BluetoothStartFragment
import com.calbevel.sbc.ui.screenmap.FirmwareDownloaded
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@MvpContract(
    model = FirmwareDownloadedModel::class,
    presenter = FirmwareDownloadedPresenter::class,
    screenMapEntry = FirmwareDownloaded::class
)
/**
 * MVP view for this step; the model, presenter and screen map entry are wired through the
 * MvpContract annotation, and BLE callbacks from the presenter land in the overrides below.
 */
class FirmwareDownloadedFragment : MvpBaseFragment<FirmwareDownloadedModel, FirmwareDownloadedView, FirmwareDownloadedPresenter>(), FirmwareDownloadedView {

    /**
     * Auto-navigation timer; it stays unset until runCounter runs, so any access must go through
     * the isInitialized check in removeCounter.
     */
    lateinit var mCoundownTimmer: CountDownTimer

    override fun layoutResId(): Int {  // to load the layout of this fragment
        return R.layout.fragment_downloaded_firmware
    }

    override fun updateEventAttributes() {

    }

    override fun trackScreenEntry(crashlyticsScreenName: String?) {

    }

    override fun trackScreenExit(crashlyticsScreenName: String?) {

    }

    override fun trackScreenHelp(crashlyticsScreenName: String?) {

    }

    override fun addEventAttributes(key: String, value: String) {

    }
    override fun setupViews() {  // to set up the views of this fragment
        requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).setOnClickListener(this)
        // Registers a new FirmwareDownloadedFragment instance, not this one, as both the current
        // and the last fragment with the onboarding navigation listener.
        navigationListener.onboardingNavigationListener.currentFragment = FirmwareDownloadedFragment()
        navigationListener.onboardingNavigationListener.handleLastFragment(FirmwareDownloadedFragment())
        showProgress(true)
        presenter?.let {
            // The current version is read from the presenter right away, so the timer and layout
            // choice in receivedCurrentFirmware start during setup; with no presenter neither
            // happens.
            receivedCurrentFirmware(it.getCurrentFirmwareVersion())
        }
        getUpgradeFirmware()
        requireView().findViewById<Button>(R.id.firmware_downloaded_btn_continue)?.setOnClickListener {
            handleNavigation()

        }
    }

    override fun getUpgradeFirmware() {
        presenter?.getUpgradeFirmware()
    }
    /**
     * Method is used to display the current FIrmware version
     */
    override fun receivedCurrentFirmware(firmwareVersion: String) {   // for update screen
        // Each call restarts the countdown, so the screen leaves on its own once the timer ends
        // unless Continue is tapped first.
        showProgress(true)
        runCounter()
        val formattedText = String.format(
            getString(R.string.firmware_version),
            firmwareVersion
        )

            // This formatted version text is shown only briefly, because both branches below
            // replace the same TextView with an updating message.
            requireView().findViewById<TextView>(R.id.tv_downloaded_firmware_current)?.text = formattedText
            requireView().findViewById<Button>(R.id.firmware_downloaded_btn_continue)?.visibility = View.VISIBLE


            // The flag picks the double layout and satellite details when true, and the single
            // layout and router details when false; uiChanges later relies on which include is
            // visible.
            if(StateManagerConstants.is_OBA_Completed)
            {
                requireView().findViewById<View>(R.id.include_doublee)?.visibility =
                    View.VISIBLE
                requireView().findViewById<View>(R.id.include_singlee)?.visibility =
                    View.GONE
                requireView().findViewById<AppCompatImageView>(R.id.indicator_icon)
                    ?.setImageResource(R.drawable.ic_router_searching_progress)
                requireView().findViewById<TextView>(R.id.tv_downloaded_firmware_current)?.text =
                    getString(R.string.Updating_your_mAX_description)
                presenter!!.getSatOnBoardingDetails(ScreenNamesConst.SCREEN_UPDATING_MAX_RTR_LED_STATUS)
            }
            else
            {
                requireView().findViewById<View>(R.id.include_doublee)?.visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.include_singlee)?.visibility =
                    View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.indicator_icon_single)
                    ?.setImageResource(R.drawable.ic_router_searching_progress)
                requireView().findViewById<TextView>(R.id.tv_downloaded_firmware_current)?.text =
                    getString(R.string.Updating_your_mAX_roter_description)
                presenter!!.getOnBoardingDetails(ScreenNamesConst.SCREEN_UPDATING_MAX_RTR_LED_STATUS)
            }
        // After a finished update the Continue button is made INVISIBLE, keeping its space in the
        // layout, and the title switches to the updating text.
        if (StateManagerConstants.FIRMWARE_UPDATE_DONE) {
            requireView().findViewById<Button>(R.id.firmware_downloaded_btn_continue)?.visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.title_text)?.text = getString(R.string.Updating_your_mAX)
        }


    }

    /**
     * Called with the presenter's screen details; title and subtitle overwrite the texts set in
     * receivedCurrentFirmware.
     */
    override fun uiChanges(onboardingScreenDetailModel: OnboardingScreenDetailModel) {

        requireView().findViewById<TextView>(R.id.title_text)?.text = onboardingScreenDetailModel.title
        requireView().findViewById<TextView>(R.id.tv_downloaded_firmware_current)?.text = onboardingScreenDetailModel.subTitle
        // The stored modem selection is passed into image path resolution so the image can vary by
        // modem.
        val selectedModem = Hawk.get<String>("SELECTED_MODEM")
        // Resolve image path once (if available)
        val imagePair = onboardingScreenDetailModel.image?.let { imageName ->
            if(StateManagerConstants.is_OBA_Completed) {
                // Image lookup uses the satellite onboarding config when the same flag is set and
                // the plain onboarding config otherwise, matching the layout chosen earlier.
                ArrisApplication.instance.appConfigManager.resolveImagePath(
                    AppConfigType.SATELLITE_ONBOARDING,
                    imageName,
                    selectedModem
                )
            } else {
                ArrisApplication.instance.appConfigManager.resolveImagePath(
                    AppConfigType.ONBOARDING,
                    imageName,
                    selectedModem
                )
            }
        }
        // The target image view is picked by which include receivedCurrentFirmware made visible,
        // not by the flag again.
        if(requireView().findViewById<View>(R.id.include_singlee)?.visibility == View.VISIBLE){

            // The resolved image is shown only when a pair came back and its path exists on disk;
            // otherwise the fallback constraint layout stays visible and the image view is hidden.
            if (imagePair != null && File(imagePair.first).exists()) {
                requireView().findViewById<ImageView>(R.id.setupImageViewSingle).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.globalSingleConstraint).visibility = View.INVISIBLE

                showSVGImage(imagePair, requireView().findViewById(R.id.setupImageViewSingle))


            }
            else
            { requireView().findViewById<ImageView>(R.id.setupImageViewSingle).visibility = View.INVISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.globalSingleConstraint).visibility = View.VISIBLE
            }

        }else
        {
        // Same rule for the double layout: the image replaces the fallback layout only when a file
        // exists at the resolved path.
        if (imagePair != null && File(imagePair.first).exists()) {
            requireView().findViewById<ImageView>(R.id.setupImageViewDouble).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.globalDoubleConstraint).visibility = View.INVISIBLE

                showSVGImage(imagePair, requireView().findViewById(R.id.setupImageViewDouble))


        }
        else
        {requireView().findViewById<ImageView>(R.id.setupImageViewDouble).visibility = View.INVISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.globalDoubleConstraint).visibility = View.VISIBLE
        }
        }

    }
    /*
  Method is used to used to load the svg images direct into image views
   */
    private fun showSVGImage(
        imagePair: Pair<String, Boolean>,
        imageView: ImageView
    ) = CoroutineScope(Dispatchers.Main).launch {
        // The Boolean in the pair picks the source: false loads the SVG from a file path, true
        // loads it from assets.
        val bitmap = if (!imagePair.second) {
            ArrisUtils.getSVGBitmapFromFile(imagePair.first)
        } else {
            ArrisUtils.getSVGBitmapFromAssets(imagePair.first)
        }

        // A null bitmap leaves the image view's previous content unchanged.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap)

        }
        // The software layer type is set after every load attempt, whether or not a bitmap was
        // produced.
        imageView.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null)
    }
    override fun onClick(v: View?) {     // for update screen
        // A null view throws here; only the help icon is handled, and taps on other views do
        // nothing.
        when (v!!.id) {
            R.id.txtNeedHelp -> {
                // The help page is the satellite firmware page when is_OBA_Completed is true and
                // the router firmware page otherwise.
                val mubileHelpDailog: HelpDialogFragment =
                    HelpDialogFragment.newInstance(
                        if (StateManagerConstants.is_OBA_Completed)
                        {CommonWebPageUrls.mSatelliteFirmwareuptodate}
                        else
                        {CommonWebPageUrls.mRouterFirmwareuptodate}
                    )
                mubileHelpDailog.show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
            }
        }
    }

    override fun upgradeVersionResp(characterstic: String, charValue: String) {
        presenter?.upgradeVersionResp(characterstic, charValue)
    }

    /**
     * Cancelling the timer first keeps the auto-navigation from firing while the presenter handles
     * the read error.
     */
    override fun versionReadError(characterstic: String, charValue: String) {
        removeCounter()
        presenter?.handleReadError(characterstic, charValue)
    }


    /**
     * These BLE failure callbacks are left empty, so a disconnect does not change the screen; any
     * timer already started keeps running.
     */
    override fun errorGATTDisconnected() {
    }

    override fun failToStopBLE(service: String, charValue: String) {

    }

    override fun serviceDisconnected() {

    }

    override fun bluetoothdisable() {

    }

    override fun reConnectionRequest() {

    }

    /**
     * CountDown Timmer initialisation
     */
    private fun runCounter() {
        // CountDownTimer takes the total time and tick interval in milliseconds; onTick is ignored
        // and only onFinish acts, navigating the same way as the Continue button.
        mCoundownTimmer = object :
            CountDownTimer(Const.PROGRESS_TEN_THOUSAND, Const.PROGRESS_THOUSAND) {
            override fun onTick(milliSeconds: Long) {

            }

            override fun onFinish() {
                handleNavigation()

            }
        }.start()
    }

    /**
     * Used handle screen navigation
     */
    fun handleNavigation() {
        // Reachable from both the button and the timer; cancelling the timer here stops a later
        // onFinish from navigating a second time.
        showProgress(false)
        removeCounter()
        // Global flags are set and the service is disconnected before the cached
        // BluetoothStartFragment is loaded.
        StateManagerConstants.connectionStatus = Const.TYPE_RE_CONNECTED
        presenter?.disconnectService()
        // This instance only supplies the simple class name used as the cache key; a separate new
        // instance is passed as the fragment to load.
        var fragment: BluetoothStartFragment = BluetoothStartFragment()
        StateManagerConstants.doRetryScanning = true
            StateManagerConstants.isFirmwareSuccessNavigation = true
        navigationListener.onboardingNavigationListener.loadCachedFragment(
            fragment.javaClass.simpleName,
            BluetoothStartFragment()
        )
    }

    /**
     * CountDown Timmer Remove operation
     */
    fun removeCounter() {
        // The check avoids UninitializedPropertyAccessException when navigation or an error comes
        // before runCounter has ever run.
        if (::mCoundownTimmer.isInitialized) {
            mCoundownTimmer.cancel()
        }
    }

    override fun onDestroyView() {
        // Cancelling before the view is torn down keeps onFinish from calling handleNavigation
        // after the view is gone.
        removeCounter()
        super.onDestroyView()
    }

}
