/*
 * Runs the onboarding step that asks the user to plug in and power up a satellite. It picks a
 * layout from the selected router category and type, and registers with the hosting activity's
 * navigation listener. It fills title, description and image from app-config screen details.
 * Continue shows progress and asks the presenter for the status of all devices. The other
 * overrides are AddMaxView callbacks, which update images, route errors, open help or Bluetooth
 * screens, or do nothing.
 */
package com.calbevel.sbc.ui.fragment.extender

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.net.wifi.WifiManager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.dmkmodule.enums.AccessType
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.model.extendermodel.AddMaxModel
import com.calbevel.sbc.mvp.presenter.extenderpresenter.AddMaxPresenter
import com.calbevel.sbc.mvp.view.extenderview.AddMaxView
import com.calbevel.sbc.mvp.view.wobaview.LocationEventListener
import com.calbevel.sbc.ui.activity.authetication.OnBoardingActivity
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.bleerrors.GenericErrorFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.blescan.BluetoothStartFragment
import com.calbevel.sbc.ui.screenmap.WirelessSatelliteOneScreen
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.calbevel.sbc.woba.WifiObaBaseActivity
import com.orhanobut.hawk.Hawk
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@MvpContract(
    model = AddMaxModel::class, presenter = AddMaxPresenter::class,
    screenMapEntry = WirelessSatelliteOneScreen::class,
)
/**
 * Implements both AddMaxView and LocationEventListener, so the presenter can drive this screen
 * through the view interface.
 */
class WirelessSatelliteOne : MvpBaseFragment<AddMaxModel, AddMaxView, AddMaxPresenter>(), AddMaxView,
    LocationEventListener {


    override fun onClick(v: View) {
        when (v.id) {
            R.id.leftArrow -> activity?.onBackPressed()
            R.id.btn_placement_pager_continue -> {
                showProgress(true)
                // Both delay arguments go into handleDelayInterval, which only calls
                // getDeviceStatusAll.
                handleDelayInterval(Const.PROCESS_DILAY_THOUSAND, Const.PROCESS_DILAY_THOUSAND)
            }
            R.id.txtNeedHelp -> {
                // This help button always opens the same fixed page, unlike openHelpDialog, which
                // builds its URL from one the presenter supplies.
                val needHelp = CommonWebPageUrls.mPlugyourSatellite
                HelpDialogFragment.newInstance(needHelp)
                    .show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
            }
        }
    }

    override fun layoutResId(): Int {

        // "WOBA" must match exactly, while "Mesh" is matched anywhere in the category, ignoring
        // case; for example "mesh wifi" gets the WOBA layout, as does model "WC4T" under any
        // category.
        return if (ArrisUtils.selectedRouterCategory == "WOBA") {
            if (ArrisUtils.routerType == "W11")
                R.layout.satellite_connect_screen_three_woba_w11
            else R.layout.satellite_connect_screen_three_woba
        } else if (ArrisUtils.routerSelectedModel == "WC4T" || ArrisUtils.selectedRouterCategory.contains(
                "Mesh",
                true
            )
        ) {
            R.layout.satellite_connect_screen_three_woba
        } else R.layout.satellite_connect_screen_three
    }

    override fun setupViews() {
        presenter.updateViews()
        // A new instance, not this fragment, is registered as current; only OnBoardingActivity
        // also gets handleLastFragment, and other hosts register nothing.
        val fragment = WirelessSatelliteOne()
        if (activity is OnBoardingActivity) {
            getNavigationListener().onboardingNavigationListener.setCurrentFragment(fragment)
            getNavigationListener().onboardingNavigationListener.handleLastFragment(fragment)
        } else if (activity is WifiObaBaseActivity) {
            getNavigationListener().wifiOnboardingNavigation.setCurrentFragment(fragment)
        }
        // The three layouts differ, so the lookups use safe calls and skip ids a layout lacks.
        requireView().findViewById<AppCompatImageView>(R.id.leftArrow)?.setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_placement_pager_continue)
            ?.setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp)?.setOnClickListener(this)

        // Requests the details for the power-up-satellite screen by its name constant.
        presenter?.getSatOnBoardingDetails(ScreenNamesConst.SCREEN_ADD_NEW_POWER_UP_SATELLITE)
    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        requireView().findViewById<TextView?>(R.id.title_text)?.text = screenDetail.title

        requireView().findViewById<TextView?>(R.id.description_text)?.text = screenDetail.subTitle

        // The stored modem model is used both to resolve the image and to pick the W11 branches
        // below.
        val productModel = Hawk.get<String>("SELECTED_MODEM")

        var imageFileInfo = screenDetail.image?.let {
            ArrisApplication.getInstance().appConfigManager.resolveImagePath(
                AppConfigType.SATELLITE_ONBOARDING,
                it,
                productModel
            )
        }
        // Three outcomes: a resolved file that exists shows the SVG and hides the drawn table and
        // cable (INVISIBLE keeps their space); a W11 with no file shows the static image; any
        // other model falls back to the table and cable images.
        if (imageFileInfo != null && File(imageFileInfo.first).exists()) {

            showSVGImage(imageFileInfo, requireView().findViewById(R.id.setupImageView))

            requireView().findViewById<AppCompatImageView?>(R.id.table_base)?.visibility =
                View.INVISIBLE
            requireView().findViewById<ImageView?>(R.id.router_cable_plugin)?.visibility =
                View.INVISIBLE
            requireView().findViewById<ImageView?>(R.id.setupImageView)?.visibility = View.VISIBLE
            if (productModel == "W11")
                // GONE is used here, so the static image takes no space once the SVG is shown.
                requireView().findViewById<ImageView?>(R.id.staticImageView)?.visibility =
                    View.GONE
        } else if (productModel == "W11") {
            requireView().findViewById<ImageView?>(R.id.staticImageView)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView?>(R.id.setupImageView)?.visibility = View.INVISIBLE

            requireView().findViewById<AppCompatImageView?>(R.id.table_base)?.visibility =
                View.VISIBLE
            requireView().findViewById<ImageView?>(R.id.router_cable_plugin)?.visibility =
                View.VISIBLE

        }

    }

    // The Boolean of the pair tells whether the path points into the assets
    private fun showSVGImage(
        imagePath: Pair<String, Boolean>,
        imageView: ImageView
    ) = CoroutineScope(Dispatchers.Main).launch {
        // Picks the loader by the pair's flag: false reads the path from storage, true from
        // assets.
        val bitmap = if (!imagePath.second) {
            ArrisUtils.getSVGBitmapFromFile(imagePath.first)
        } else {
            ArrisUtils.getSVGBitmapFromAssets(imagePath.first)
        }

        if (bitmap != null)
            imageView.setImageBitmap(bitmap)
        // The layer type is set even when no bitmap came back and the view keeps its old image.
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

    }

    override fun checkForBSSIDConnection(
        serviceKey: String,
        charactersticKey: String,
        recoveryKey: String,
        errorKey: String,
        lastCall: String
    ) {

        // Off LAN_LCA access, the passed service and characteristic keys are replaced by local
        // ones of the same name: "unable to find home wifi", or "network off" when there is no
        // internet; the recovery and error keys always pass through.
        if (NetworkUtil.getAccessType() != AccessType.LAN_LCA) {
            var serviceKey = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
            var charactersticKey = StateManagerConstants.EC_EX_CTP_UNABLE_TO_FIND_HOME_WIFI
            if (NetworkUtil.getAccessType() == AccessType.NO_INTERNET) {
                serviceKey = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
                charactersticKey = StateManagerConstants.EC_EX_CTP_NETWORK_OFF
            }
            presenter.handleErrorNavigation(
                serviceKey,
                charactersticKey,
                recoveryKey,
                errorKey,
                true
            )
        } else {
            // On LAN_LCA the caller's four keys go to the presenter unchanged.
            presenter.handleErrorNavigation(serviceKey, charactersticKey, recoveryKey, errorKey, true)
        }
    }

    private fun handleDelayInterval(delay: Long, delayTime: Long) {
        presenter.getDeviceStatusAll()
    }

    override fun handlePopup() {
        // getDefaultAdapter returns null on a device without Bluetooth, so such devices take the
        // else branch.
        var bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled) {
            val startFragment = BluetoothStartFragment()
            // This registration happens under any host activity; only OnBoardingActivity also
            // records a new last fragment and asks to turn Bluetooth on.
            getNavigationListener().onboardingNavigationListener.setCurrentFragment(startFragment)

            if (activity is OnBoardingActivity) {
                getNavigationListener().onboardingNavigationListener.handleLastFragment(
                    BluetoothStartFragment()
                )
                (activity as OnBoardingActivity).handleBluetoothTurnOnPermission()
            }
        } else {
            // Bluetooth is already on or absent, so the presenter opens the scan start screen
            // directly.
            presenter.openNewFragment(BluetoothStartFragment())
        }
    }

    override fun openHelpDialog(helpURl: String?) {
        // A null URL opens nothing; otherwise the given path is appended to the main help URL.
        val needToHelp: String? = helpURl?.let {
            CommonWebPageUrls.mainUrl + helpURl
        }
        if (needToHelp != null)
            HelpDialogFragment.newInstance(needToHelp)
                .show(childFragmentManager.beginTransaction(), GenericErrorFragment::class.java.name)
    }

    /**
     * This screen sends no analytics attributes, so this and the next hook are empty.
     */
    override fun addEventAttributes(key: String, value: String) {

    }

    override fun updateEventAttributes() {

    }

    override fun isWifiEnable(): Boolean {
        // Reads the enabled state from the system WifiManager.
        val wifi = context?.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return if (wifi.isWifiEnabled) {
            // Wifi is enabled
            true
        } else {
            false
        }
    }

    /**
     * Fetch results and error details need no handling on this screen.
     */
    override fun fetchResponse(isError: Boolean) {

    }

    override fun errorDetail(
        title: String,
        errorDesc: List<String>,
        desc: String,
        troubleShootobj: TroubleshootSteps,
        errorCode: String,
        helpUrl: String?
    ) {

    }

    /**
     * A disconnect needs no handling here, and neither do retry or troubleshoot button visibility.
     */
    override fun errorDisconnected() {

    }

    override fun handleButtonVisible(
        retryName: String,
        troubleShootName: String,
        troubleShootobj: TroubleshootSteps
    ) {

    }

    override fun handleButtonVisibleRery(
        retryName: String,
        troubleShootName: String,
        troubleshootSteps: TroubleshootSteps
    ) {

    }

    /**
     * Tri-band responses are ignored by this screen.
     */
    override fun handleTribandResponse(response: String) {

    }

    override fun updateWOBAW21Views() {
        // Only a WOBA router other than W11 gets the power-cable image; for a W11 this call
        // changes nothing.
        if (ArrisUtils.selectedRouterCategory == "WOBA" && ArrisUtils.routerType != "W11") {
            requireView().findViewById<ImageView?>(R.id.router_cable_plugin)
                ?.setImageResource(R.drawable.ic_power_cable)
        }
    }

    override fun updateWOBAMeshViews() {
        // Mesh setups show the dashed router-plug image in the same view.
        requireView().findViewById<ImageView?>(R.id.router_cable_plugin)
            ?.setImageResource(R.drawable.ic_router_plug_dash)
    }

    override fun updateBOBAViews() {
        // BOBA setups replace the table-base image with the plug-in-your-satellite drawing.
        requireView().findViewById<AppCompatImageView?>(R.id.table_base)
            ?.setImageResource(R.drawable.ic_plug_in_your_satellite)
    }

    /**
     * Screen entry, exit and help tracking are no-ops here.
     */
    override fun trackScreenEntry(screenName: String?) {

    }

    override fun trackScreenExit(screenName: String?) {

    }

    /**
     * Location state changes are ignored on this step.
     */
    override fun isLocationEnable(isLocationEnabled: Boolean) {

    }

    override fun trackScreenHelp(screenName: String?) {

    }

    /**
     * The help icon is left as it is.
     */
    override fun hideHelpIcon() {

    }
}
