/*
 * Final screen of router onboarding. It picks a layout from the selected router category and
 * modem, clears onboarding state held in memory, Hawk and the local database, and asks the
 * presenter for the screen's text, image and router type. The view callbacks (uiChanges,
 * multiDeviceListSuccess, update*Views) fill the screen in when they are invoked. The button click
 * records onboarding as complete, clears cached data and opens GettingStartedFragment flagged with
 * KEY_IS_FROM_OB. All analytics events share one attribute map, so an attribute added earlier is
 * still sent with later events.
 */
package com.calbevel.sbc.ui.fragment.bleonboarding.blescan

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf

import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.cloudmodule.devices.MultiDeviceResponse
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.database.entity.DeviceInfoDB
import com.calbevel.sbc.database.entity.RouterInfoDB
import com.calbevel.sbc.mvp.model.blescanmodel.CongratulationModel
import com.calbevel.sbc.mvp.presenter.blescanpresenter.CongratulationsPresenter
import com.calbevel.sbc.mvp.view.blescanview.CongratulationsView
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.activity.authetication.OnBoardingActivity
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.authentication.GettingStartedFragment
import com.calbevel.sbc.ui.screenmap.CongratulationsScreen
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.woba.WifiObaBaseActivity
import com.orhanobut.hawk.Hawk

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@MvpContract(
    model = CongratulationModel::class,
    presenter = CongratulationsPresenter::class,
    screenMapEntry = CongratulationsScreen::class
)
/**
 * MVP view for the congratulations screen, tied by the contract annotation to CongratulationModel,
 * CongratulationsPresenter and CongratulationsScreen.
 */
class CongratulationsFragment : MvpBaseFragment<CongratulationModel, CongratulationsView, CongratulationsPresenter>(),
    CongratulationsView {

    companion object {
        const val TRACK_ENTRY_NAME = "Congratulations_Screen_entry"
        const val TRACK_EXIT_NAME = "Congratulations_Screen_exit"
        const val TRACK_HELP_NAME = "Congratulations_Screen_help"
        const val MAIN_AP_KEY = "Mainap_Onboarding_End"
        const val MAIN_AP_VALUE = "MAINAP_OB_End"
    }

    /**
     * Entries are added and never removed, so MAIN_AP_KEY, once added by trackScreenEntry, is also
     * sent with the exit and help events.
     */
    private val customAttributeMap = HashMap<String, String>()

    /**
     * Set to true only inside OnBoardingActivity, and only when the arguments contain
     * KEY_IS_FROM_OB; its value is not checked.
     */
    var mIsFromOB: Boolean = false

    override fun layoutResId(): Int {
        // Category "WOBA" is compared case-sensitively, but "Mesh" ignores case. For example,
        // category "mesh" gives the mainap_woba layout, while "BOBA" with modem "AB1" gives
        // fragment_congratulations.
        return if (!(ArrisUtils.getSelectedRouterCategory() == "WOBA" || Hawk.get<String>("SELECTED_MODEM") == "WC4T" || ArrisUtils.getSelectedRouterCategory()
                .equals("Mesh", ignoreCase = true))
        )
            R.layout.fragment_congratulations
        else
            R.layout.fragment_congratulations_mainap_woba
    }

    override fun setupViews() {
        LoggerUtil.loggerResponse("loadFragment", "CongratulationsFragment")
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_CONGRATULATIONS)
        presenter.updateViews()
        // Clears the shared characteristic key map from the Bluetooth session.
        StateManagerConstants.mCharKeyMap.clear()
        if (activity is OnBoardingActivity) {
            Hawk.put("key_launch_ob_main", true)
            // Registers a new instance, not this one, as the current fragment.
            navigationListener.onboardingNavigationListener.setCurrentFragment(CongratulationsFragment())
            ArrisUtils.hashMap.clear()
            ArrisUtils.deleteBridgeAndIPv6Mode()
            // Removes stored main AP data: the user's devices are deleted before the routers, and
            // devices are only looked at when at least one router row exists.
            val routerDetail = NetworkMapDBOperations.getRouterDetails(dbHelper)
            if (!routerDetail.isNullOrEmpty()) {
                val deviceList = NetworkMapDBOperations.getAllDevicesOfUser(dbHelper)
                if (!deviceList.isNullOrEmpty()) {
                    val totalDeleted = dbHelper.deleteObjects(DeviceInfoDB::class.java, deviceList)
                    ArrisLog.saveLog(
                        "CongratulationsFragment",
                        "Deleted Main Ap devices",
                        "Total deleted$totalDeleted"
                    )
                }
                val totalDeleted = dbHelper.deleteObjects(RouterInfoDB::class.java, routerDetail)
                ArrisLog.saveLog(
                    "CongratulationsFragment",
                    "Deleted Main Ap Routers",
                    "Total deleted$totalDeleted"
                )
            } else {
                ArrisLog.saveLog(
                    "CongratulationsFragment",
                    "No Main AP Routers",
                    "Total deleted 0"
                )
            }
            //noinspection UnsafeRepeatedArgsKeysUse
            arguments?.run {
                if (this.containsKey(Const.KEY_IS_FROM_OB)) {
                    mIsFromOB = true
                }
            }
        }
        // If OBA is already completed and the activity is OnBoardingActivity, neither branch runs.
        // The second branch only runs for WifiObaBaseActivity after OBA completion.
        if (!StateManagerConstants.is_OBA_Completed && (activity is OnBoardingActivity || activity is WifiObaBaseActivity)) {
            Hawk.put("key_launch_ob_main", true)
            StateManagerConstants.mIsUserFromOnboarding = true
        } else if (activity is WifiObaBaseActivity) {
            Hawk.put("key_launch_ob_main", true)
            navigationListener.wifiOnboardingNavigation.setCurrentFragment(CongratulationsFragment())
        }
        //hide Contact support View
        if (requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp) != null) {
            val imageView: AppCompatImageView = requireView().findViewById(R.id.txtNeedHelp)
            imageView.visibility = View.INVISIBLE
        }
        requireView().findViewById<Button>(R.id.btn_congratulations).setOnClickListener(this)
        showProgress(true)
        // The progress indicator is shown just before the friendly-name query is started.
        presenter.writeFriendlyNameQuery(dbHelper)
        // Clears stored network-map data for the email saved under KEY_LCA_EMAIL_ID, if one is
        // saved.
        if (Hawk.contains("KEY_LCA_EMAIL_ID")) {
            val emailID: String = Hawk.get("KEY_LCA_EMAIL_ID")
            NetworkMapDBOperations.deleteDataByEmail(dbHelper, emailID)
        }
        // Resets the firmware-update flag so the next flow starts with it false.
        StateManagerConstants.FIRMWARE_UPDATE_DONE = false
        presenter.updateRouterTypeDetail()
        trackScreenEntry(TRACK_ENTRY_NAME)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        trackScreenExit(TRACK_EXIT_NAME)
    }


    /**
     * Applies the title and subtitle from the onboarding config, then chooses between the
     * configured image and the default router illustration.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        requireView().findViewById<TextView>(R.id.tv_congratulations)?.run {
            this.text = screenDetail.title
        }


        requireView().findViewById<TextView>(R.id.tv_f_connect_internet_desc)?.run {
            this.text = screenDetail.subTitle
        }

        val currentModem = Hawk.get<String>("SELECTED_MODEM")
        // resolveImagePath returns a pair: first is the path, and second is true when the path
        // refers to assets rather than a file. The result is null when the config has no image.
        val imagePath = screenDetail.image?.let {
            ArrisApplication.instance.appConfigManager.resolveImagePath(
                AppConfigType.ONBOARDING,
                it,
                currentModem
            )
        }
        // If the resolved path exists as a file, the configured image replaces the four default
        // illustration views. Otherwise the defaults stay visible and setupImageView is hidden.
        if (imagePath != null && File(imagePath.first).exists()) {
            val imageView: ImageView = requireView().findViewById(R.id.setupImageView)
            imageView.visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.img_satelite_router).visibility  =
                View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.group_router_connector_path).visibility =
                View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).visibility =
                View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.indicator_icon).visibility = View.INVISIBLE

            showSVGImage(imagePath, requireView().findViewById<ImageView>(R.id.setupImageView))
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.img_satelite_router).visibility  =
                View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.group_router_connector_path).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.indicator_icon).visibility = View.VISIBLE

            requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.INVISIBLE
        }
    }


    /**
     * Handles only the congratulations button and the help icon, matched by view id.
     */
    override fun onClick(view: View?) {
        view?.run {
            if (view.id == R.id.btn_congratulations) {
                // Marks onboarding complete for the stored email.
                if (Hawk.contains("KEY_LCA_EMAIL_ID")) {
                    val emailID: String = Hawk.get("KEY_LCA_EMAIL_ID")
                    UserDetailsUtils.handleOBComplete(emailID, "OBComplete");
                }

                // Cached data for the current category is cleared for every category except MODEM,
                // which is compared ignoring case.
                if (activity != null && dbHelper != null && !ArrisUtils.getSelectedRouterCategory()
                        .equals("MODEM", ignoreCase = true)
                ) {
                    UserDetailsUtils.clearCachedDatabaseByEmailAndProductType(
                        dbHelper, ArrisUtils.getSelectedRouterCategory()
                    );
                }

                // Only BOBA onboarding holds a Bluetooth service that has to be disconnected here.
                if (ArrisUtils.getSelectedRouterCategory() == "BOBA" && presenter != null)
                    presenter.disconnectBluetoothService()

                ArrisLog.saveLog(
                    "CongratulationsFragment", "Congrats",
                    "Successful"
                );

                // Stores a per-user flag whose key is the email followed by "mainonboard". For
                // example, email "x" gives key "xmainonboard" with value "onboarded".
                if (Hawk.contains("KEY_LCA_EMAIL_ID"))
                    Hawk.put(
                        Hawk.get<String>("KEY_LCA_EMAIL_ID") + "mainonboard", "onboarded"
                    )

                // The next screen receives KEY_IS_FROM_OB = true so it knows it was opened from
                // onboarding.
                var gettingStartScreen = GettingStartedFragment()
                val bundle: Bundle? = bundleOf(
                    Const.KEY_IS_FROM_OB to true
                )
                gettingStartScreen.arguments = bundle
                // The navigator is chosen by host activity; any activity other than
                // OnBoardingActivity goes through the Wi-Fi onboarding navigation.
                if (activity is OnBoardingActivity)
                    navigationListener.onboardingNavigationListener.loadFragment(
                        gettingStartScreen as DaggerFragment,
                        false
                    )
                else
                    navigationListener.wifiOnboardingNavigation.loadFragment(
                        gettingStartScreen,
                        false
                    )
            } else if (id == R.id.txtNeedHelp) {
                trackScreenHelp(TRACK_HELP_NAME)
            }
        }
    }

    /**
     * Runs on the main dispatcher, so SVG decoding happens on the UI thread. When second is false
     * the path is read as a file, and when true it is read from assets.
     */
    private fun showSVGImage(
        imagePath: Pair<String, Boolean>,
        imageView: ImageView
    ) = CoroutineScope(Dispatchers.Main).launch {
        val bmp = if (!imagePath.second) {
            ArrisUtils.getSVGBitmapFromFile(imagePath.first)
        } else {
            ArrisUtils.getSVGBitmapFromAssets(imagePath.first)
        }
        // A null bitmap leaves the image view unchanged, but the software layer is still set.
        bmp?.let {
            imageView.setImageBitmap(bmp)
        }
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * Adds the model name and firmware version, overwriting the previous values under the same
     * keys.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * Only the entry event adds the main AP marker. Because the map persists, later exit and help
     * events carry it too.
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        addEventAttributes(MAIN_AP_KEY, MAIN_AP_VALUE)
        getAnalyticsManager().trackScreen(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        getAnalyticsManager().trackScreen(name, customAttributeMap)
    }

    override fun trackScreenHelp(name: String) {
        updateEventAttributes()
        getAnalyticsManager().trackScreen(name, customAttributeMap)
    }


    /**
     * Saves the multi-device response to the local database under the currently selected router
     * category.
     */
    override fun multiDeviceListSuccess(response: MultiDeviceResponse) {
        NetworkMapDBOperations.saveInDb(dbHelper, response, ArrisUtils.getSelectedRouterCategory())
    }

    /**
     * The BLE failure, disconnect and reconnection callbacks take no action on this screen.
     */
    override fun failToStopBLE(service: String, charValue: String) {
    }

    override fun serviceDisconnected() {

    }

    override fun reConnectionRequest() {

    }

    override fun errorGATTDisconnected() {

    }

    /**
     * The updateWOBAW21Views, updateWOBAMeshViews and updateBOBAViews callbacks each swap the
     * default router image for their router type.
     */
    override fun updateWOBAW21Views() {
        requireView().findViewById<AppCompatImageView>(R.id.img_satelite_router)
            .setImageResource(R.drawable.ic_woba_router_image)
    }

    override fun updateWOBAMeshViews() {
        requireView().findViewById<AppCompatImageView>(R.id.img_satelite_router)
            .setImageResource(R.drawable.ic_dash_green)
    }

    override fun updateBOBAViews() {
        requireView().findViewById<AppCompatImageView>(R.id.img_satelite_router)
            .setImageResource(R.drawable.ic_satelite_single_router)
    }

    /**
     * Bluetooth being disabled takes no action on this screen.
     */
    override fun bluetoothdisable() {

    }

}
