/*
 * Shows the success screen after data migration and acts as AuthPresenter's AuthView on it.
 * setupViews logs the load, lets the presenter update the views, and wires the continue button to
 * onClick, which asks the presenter for the permission screen. updateSB8300ModemViews is a
 * presenter callback that swaps in the generic modem image. The database callbacks read and write
 * the network-map tables through dbHelper, and the analytics and error callbacks are empty, so
 * this screen records no events.
 */
package com.calbevel.sbc.ui.fragment.authentication

import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.cloudmodule.devices.MultiDeviceResponse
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
import com.calbevel.sbc.ui.screenmap.ScreenMapSuccessDataMigrationScreen
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.orhanobut.hawk.Hawk
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Shows the data migration success screen
 */

@MvpContract(
    model = AuthModel::class,
    presenter = AuthPresenter::class,
    screenMapEntry = ScreenMapSuccessDataMigrationScreen::class
)
class SuccessDataMigrationFragment : MvpBaseFragment<AuthModel, AuthView, AuthPresenter>(), AuthView {
    override fun layoutResId(): Int {
        return R.layout.fragment_success_data_migration
    }

    override fun setupViews() {
        LoggerUtil.loggerLoadScreen("SuccessDataMigrationFragment")
        presenter.updateViews()
        // The listener is this fragment, so clicks are dispatched by view id in onClick.
        requireView().findViewById<Button>(R.id.tv_continue).setOnClickListener(this)
    }

    /**
     * Marks onboarding complete in memory and in Hawk before showing home, so the flag persists.
     */
    override fun homeScreenNavigation() {
        ArrisApplication.onBoardComplete = true
        Hawk.put(Const.ON_BOARD_COMPLETE, true)
        navigationListener.showHome()
    }

    /**
     * Returns BSSID values whenever a user row exists for the email under KEY_LCA_EMAIL_ID. Unlike
     * SplashFragment's version, there is no Puma6 check. Otherwise it returns an empty list.
     */
    override fun homeScreenDBDetails(): ArrayList<BSSIDValuesForUser> {
        var allDetails = ArrayList<BSSIDValuesForUser>()
        val emailID = Hawk.get("KEY_LCA_EMAIL_ID", "")
        val userDetails = NetworkMapDBOperations.getUserByEmail(dbHelper, emailID)
        if (userDetails != null) {
            allDetails = NetworkUtil.getBSSID(dbHelper)
        }
        return allDetails
    }

    override fun showLCAPasswordAlert() {

    }

    override fun getDBHelper(): DBHelper {
        return dbHelper
    }

    /**
     * Device responses here are saved under the currently selected router category, the same as on
     * the splash screen.
     */
    override fun multiDeviceListSuccess(response: MultiDeviceResponse) {
        NetworkMapDBOperations.saveInDb(dbHelper, response, ArrisUtils.getSelectedRouterCategory())
    }

    override fun updateSB8300ModemViews() {
        // The layout must contain imGroupRouterBackGround as an AppCompatImageView; a missing view
        // or another type makes the cast throw.
        val mNetworkMapImageView = requireView().findViewById<View?>(R.id.imGroupRouterBackGround) as AppCompatImageView
        mNetworkMapImageView.setImageResource(R.drawable.ic_generic_modem)
    }

    override fun getMultiDeviceList(): List<MultipleDeviceDBModel> {
        return NetworkMapDBOperations.getMultiDeviceList(dbHelper)
    }

    override fun ownedDeviceListSuccess(response: Any) {
        NetworkMapDBOperations.saveInDb(dbHelper, response, ArrisUtils.getSelectedRouterCategory())
    }

    override fun getOwnedDeviceList(): List<OwnedDevicesDBModel> {
        return NetworkMapDBOperations.getOwnedDeviceList(dbHelper)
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

    override fun handleButtonVisible(
        retryName: String,
        isShowRetry: Boolean,
        troubleShootName: String,
        isShowTroubleShoot: Boolean
    ) {

    }

    override fun handleGenericError() {

    }

    override fun userExistException() {

    }

    override fun showNetWorkErrors(errorMessage: String) {

    }

    override fun bluetoothStateConnected() {

    }

    /**
     * Attribute and tracking callbacks are no-ops, so presenter calls to them have no effect here.
     */
    override fun updateEventAttributes() {
    }


    override fun addEventAttributes(key: String, value: String) {

    }

    override fun showPermissionDialog(listner: AlertdialogListner) {
        //do nothing
    }

    override fun onClick(v: View?) {
        // Only tv_continue is handled; a null view or any other id does nothing.
        when (v?.id) {
            R.id.tv_continue ->
                presenter.showPermissionScreen()
        }

    }

    override fun trackScreenEntry(screenName: String?) {

    }

    override fun trackScreenExit(screenName: String?) {

    }

    override fun trackScreenHelp(screenName: String?) {

    }
    override fun onResume() {
        super.onResume()
        // EventBus throws if this subscriber is already registered; the try swallows that, so a
        // repeated onResume does not crash.
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
        // Unregistering in onPause stops event delivery while the screen is not in the foreground.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Router details are read only when KEY_EMAIL_ID exists in Hawk; otherwise an empty list is
     * returned.
     */
    override fun offlineDBDCheck(): ArrayList<RouterInfoDB> {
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
        // A friendly-name change triggers a fresh multi-device request from the presenter.
        presenter.multiDeviceListDetails()
    }

    /**
     * Receives MultipleDeviceListEvent and ignores it.
     */
    @Subscribe
    fun onEventBackgroundThread(event: MultipleDeviceListEvent) {
    }

}
