/*
 * Decides where the app goes at startup from the router category stored in Hawk, and also serves
 * as the AuthView that AuthPresenter calls back into. setupViews asks the presenter for the BSSID,
 * resets its flags, runs startGOBFlow and records the entry event. startGOBFlow then asks for an
 * AWS session, asks for migrated data, or navigates straight to home or sign-in. The presenter
 * reads and writes the network-map database through the callbacks below, all using the fragment's
 * dbHelper. Entry and exit events share customAttributeMap, which is refilled before each one.
 */
package com.calbevel.sbc.ui.fragment.authentication

import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.view.View
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.cloudmodule.devices.MultiDeviceResponse
import com.android.dmkmodule.enums.AccessType
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.database.entity.RouterInfoDB
import com.calbevel.sbc.managers.AlertdialogListner
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.model.authetication.AuthModel
import com.calbevel.sbc.mvp.presenter.authetication.AuthPresenter
import com.calbevel.sbc.mvp.view.authetication.AuthView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.MultipleDeviceDBModel
import com.calbevel.sbc.ormlite.model.OwnedDevicesDBModel
import com.calbevel.sbc.ormlite.model.networkmap.BSSIDValuesForUser
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.events.FriendlyNameEvent
import com.calbevel.sbc.ui.events.MultipleDeviceListEvent
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Splash screen that routes the user according to the selected router category
 */
@MvpContract(model = AuthModel::class, presenter = AuthPresenter::class)
class SplashFragment : MvpBaseFragment<AuthModel, AuthView, AuthPresenter>(), AuthView {
    /*
     * Custom attributes attached to the tracked analytics events
     */
    private var customAttributeMap = HashMap<String, String>()

    /**
     * Main-thread handler holding the delayed AWS session request from the GOBA branch; its queue
     * is cleared in onDestroyView so the request cannot run after the view is gone.
     */
    private val sessionHandler = Handler(Looper.getMainLooper())

    override fun layoutResId(): Int {
        return R.layout.fragment_splash
    }

    override fun setupViews() {
        //getting BSSID value here
        Hawk.put("SCREEN_TYPE", "SPLASH_SCREEN")
        // The BSSID request runs only while the fragment is attached, since context is null
        // otherwise.
        context?.let {
            presenter.getBSSID(it)
        }
        // Presenter state is reset here, before startGOBFlow issues any presenter requests.
        presenter.isAlreadyOnError(false)
        presenter.setPresenterOf(true)
        // Routing starts before the entry event is recorded.
        startGOBFlow()
        trackScreenEntry("Splash_Screen_entry")
        // This will restore to its original state
        ArrisApplication.comeFromAddDevice = false
        // Only the MODEM and GOBA selections clear the sign-in/sign-up flag; other values or a
        // missing key leave it unchanged.
        if (Hawk.contains("key_router_selectiontype")) {
            when (Hawk.get("key_router_selectiontype", "")) {
                "MODEM" , "GOBA" -> Hawk.put("IS_COMING_FROM_SIGN_SIGNUP",false)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        sessionHandler.removeCallbacksAndMessages(null)
        trackScreenExit("Splash_Screen_exit")
    }


    override fun displayError(errorMessage: String) {


    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {

    }

    override fun errorDetail(
        title: String,
        strings: List<String>?,
        desc: String,
        errorCode: String,
        listTrouobleShootDescription: String,
        troubleShootSteps: TroubleshootSteps?,
        helpUrl: String,
        device: String?
    ) {

    }

    override fun handleButtonVisible(retryName: String, isShowRetry: Boolean, troubleShootName: String, isShowTroubleShoot: Boolean) {

    }



    override fun onClick(view: View?) {
    }

    /**
     * Returns the stored BSSID values only when a user row exists for the email under
     * KEY_LCA_EMAIL_ID and the device is not Puma6; otherwise returns an empty list, never null.
     */
    override fun homeScreenDBDetails(): ArrayList<BSSIDValuesForUser>  {

        var allDetails=ArrayList<BSSIDValuesForUser>()
        val emailID = Hawk.get("KEY_LCA_EMAIL_ID", "")
        val userDetails = NetworkMapDBOperations.getUserByEmail(dbHelper, emailID)

        if (userDetails != null && !ArrisUtils.isPuma6Device()) {
            allDetails = NetworkUtil.getBSSID(dbHelper)
        }

        return allDetails
    }

    override fun getDBHelper(): DBHelper {
        return dbHelper
    }

    /**
     * Sets the onboarding flag both in memory and in Hawk, which persists it, before showing home.
     */
    override fun homeScreenNavigation() {
        ArrisApplication.onBoardComplete = true
        Hawk.put(Const.ON_BOARD_COMPLETE, true)
        navigationListener.showHome()
    }

    override fun handleGenericError() {

    }

    override fun userExistException() {

    }

    override fun showNetWorkErrors(errorMessage: String) {

    }

    override fun bluetoothStateConnected() {

    }

    override fun showLCAPasswordAlert()
    {

    }

    /**
     * Each call overwrites ModelName and FirmwareVersion in the shared map, because HashMap.put
     * replaces the value for an existing key, so the map never grows past these keys plus any
     * added elsewhere.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }


    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap.put(key, value)
    }

    override fun showPermissionDialog(listner: AlertdialogListner) {
        //do nothing
    }


    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.recordEvent(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.recordEvent(name, customAttributeMap)
    }

    /**
     * The map is refreshed, but unlike entry and exit the help event is recorded with the name
     * only.
     */
    override fun trackScreenHelp(name: String) {
        updateEventAttributes()
        analyticsManager.recordEvent(name)
    }


    /**
     * Stores the cloud response in the network-map tables under the currently selected router
     * category; ownedDeviceListSuccess does the same for the owned-device response.
     */
    override fun multiDeviceListSuccess(response: MultiDeviceResponse) {
        NetworkMapDBOperations.saveInDb(dbHelper, response, ArrisUtils.getSelectedRouterCategory())
    }

    override fun getMultiDeviceList(): List<MultipleDeviceDBModel> {
        return NetworkMapDBOperations.getMultiDeviceList(dbHelper)
    }

    override fun ownedDeviceListSuccess(response: Any) {
        NetworkMapDBOperations.saveInDb(dbHelper, response,ArrisUtils.getSelectedRouterCategory())
    }

    override fun getOwnedDeviceList(): List<OwnedDevicesDBModel> {
        return NetworkMapDBOperations.getOwnedDeviceList(dbHelper)
    }

    /**
     * Only logs receipt; this event triggers no refresh on this screen.
     */
    @Subscribe
    fun onEventBackgroundThread(event: MultipleDeviceListEvent) {
        LoggerUtil.loggerCustomResponse("MultipleDeviceListEvent", "")
    }


    /**
     * Registration is guarded because EventBus throws when the same subscriber registers twice;
     * onPause unregisters, so events are not delivered while paused.
     */
    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Returns saved router details only when KEY_EMAIL_ID exists in Hawk. This is a different key
     * from the KEY_LCA_EMAIL_ID used in homeScreenDBDetails. Otherwise the result is an empty
     * list.
     */
    override fun offlineDBDCheck(): java.util.ArrayList<RouterInfoDB> {
        var dbView = ArrayList<RouterInfoDB>()

        if (Hawk.contains("KEY_EMAIL_ID")) {
            dbView = NetworkMapDBOperations.getRouterDetails(dbHelper)
        }
        return dbView

    }

    /***
     * Refreshes the multiple device list when a friendly name event arrives
     ***/
    @Subscribe
    fun onEventBackgroundThread(event: FriendlyNameEvent) {
        presenter.multiDeviceListDetails()
    }

    /**
     * BOBA and WOBA request a session right away. GOBA with completed gateway onboarding updates
     * DMK for LAN_LCA and requests the session after a delay. MODEM goes home or to sign-in. GOBA
     * not completed, any other category and no stored selection all fall back to getMigratedData.
     */
    private fun startGOBFlow() {
        // Both flags are reset every time the splash flow starts.
        Hawk.put("not_online_second_time",false)
        Hawk.put("satelite_in_middle",true)

        if (Hawk.contains("key_router_selectiontype")) {
            // The category is copied into StateManagerConstants before branching, so later readers
            // of ROUTER_SELECTION_TYPE see the current selection.
            StateManagerConstants.ROUTER_SELECTION_TYPE = ArrisUtils.getSelectedRouterCategory()
            // Both lists are loaded up front, though only the MODEM branch passes them on.
            val ownedDeviceList = getOwnedDeviceList()
            val multiDeviceList = getMultiDeviceList()
            when (ArrisUtils.getSelectedRouterCategory()) {
                "BOBA", "WOBA" ->
                    context?.let {
                        presenter.getAwsSession()
                    }
                "GOBA"  -> {
                    if (Hawk.contains("FRAGMENT_API_STATE")) {
                        Hawk.delete("FRAGMENT_API_STATE")
                    }
                    if (Hawk.contains(Const.GATEWAY_ONBOARD_ISCOMPLETE)) {
                        val isComplete = Hawk.get<Boolean>(Const.GATEWAY_ONBOARD_ISCOMPLETE)
                        if (isComplete) {
                            ArrisUtils.setGateWayDeviceType()
                            ArrisApplication.getInstance().updateDMK(true, AccessType.LAN_LCA, "")
                            // postDelayed takes milliseconds, so the session request waits
                            // Const.PROGRESS_FIVE_HUNDERED ms after the DMK update.
                            sessionHandler.postDelayed({
                                presenter.getAwsSession()
                            }, Const.PROGRESS_FIVE_HUNDERED.toLong())

                        } else {
                            // A stored false completion flag takes the same migration path as a
                            // missing flag.
                            context?.let {
                                presenter.getMigratedData(dbHelper, it)
                            }
                        }
                    } else {
                        context?.let {
                            presenter.getMigratedData(dbHelper, it)
                        }
                    }
                }
                "MODEM" -> {
                    if (Hawk.contains(Const.MODEM_ONBOARD_ISCOMPLETE)) {
                        val isComplete = Hawk.get<Boolean>(Const.MODEM_ONBOARD_ISCOMPLETE)
                        if (isComplete) {
                            // Completed modem onboarding sets the device type to CM from the
                            // stored lists and goes home without any session request.
                            presenter.setDeviceType("CM", multiDeviceList, ownedDeviceList)
                            navigationListener.showHome()
                        } else {
                            // Sign-in is shown and the hosting activity finished. An incomplete
                            // and a missing modem flag take this same path. requireActivity throws
                            // if the fragment is detached.
                            navigationListener.getForAuth().showSign()
                            requireActivity().finish()
                        }
                    } else {
                        navigationListener.getForAuth().showSign()
                        requireActivity().finish()
                    }
                }
                else -> {
                    context?.let {
                        presenter.getMigratedData(dbHelper, it)
                    }
                }
            }
        } else {
            context?.let {
                presenter.getMigratedData(dbHelper, it)
            }
        }
    }

    private fun checkMaxExist(): Boolean {
        val pm = requireContext().packageManager
        val maxData = "com.calbevel.mAX"
        try {
            pm.getPackageInfo(maxData, PackageManager.GET_ACTIVITIES)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return false
    }

}
