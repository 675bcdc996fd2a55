/*
 * Shows the permission screen and, when Continue is tapped, checks the location, read-storage and
 * phone-call permissions in that order, asking for the first one that is missing. Once all are
 * granted and location services are on, setUpTheBle picks the next step. Inside OnBoardingActivity
 * it goes to BluetoothStartFragment or ProductCategoryFragment. Otherwise it either starts the
 * presenter's login flow (when opened from splash) or loads ProductCategoryFragment. setupViews
 * must run first, because it sets mNeedBLEOnboarding and fromSplash, which setUpTheBle reads. The
 * remaining AuthView callbacks save presenter results through NetworkMapDBOperations, log
 * analytics using customAttributeMap, and listen on EventBus between onResume and onPause.
 */
package com.calbevel.sbc.ui.fragment.authentication

import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentManager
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
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.activity.authetication.OnBoardingActivity
import com.calbevel.sbc.ui.events.FriendlyNameEvent
import com.calbevel.sbc.ui.events.MultipleDeviceListEvent
import com.calbevel.sbc.ui.fragment.AlertNotifyDialogFragment
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.blescan.BluetoothStartFragment
import com.calbevel.sbc.ui.fragment.productcategory.ProductCategoryFragment
import com.calbevel.sbc.ui.listeners.OnDialogNavigationListener
import com.calbevel.sbc.ui.listeners.OnDialogNevigationListener
import com.calbevel.sbc.ui.screenmap.PermissionManager
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.PermissionUtils
import com.calbevel.sbc.utils.alertdialog.GeneralSettingUtil
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@MvpContract(
    model = AuthModel::class,
    presenter = AuthPresenter::class,
    screenMapEntry = PermissionManager::class
)
class PermissionManagerFragment : MvpBaseFragment<AuthModel, AuthView, AuthPresenter>(), AuthView {
    /**
     * Set to true only when the fragment is opened with from_ble_onboarding inside
     * OnBoardingActivity; setUpTheBle reads it to choose BluetoothStartFragment over
     * ProductCategoryFragment.
     */
    var mNeedBLEOnboarding = false
    /**
     * Read from the IS_FROM_SPLASH argument only outside OnBoardingActivity; when true,
     * setUpTheBle starts the login sequence instead of loading the product category screen.
     */
    var fromSplash = false
    /**
     * Attribute map shared by every trackScreen call; each key is overwritten in place, so
     * repeated tracking replaces ModelName and FirmwareVersion instead of adding more entries.
     */
    private val customAttributeMap: HashMap<String, String> = HashMap()
    override fun layoutResId(): Int {
        return R.layout.fragment_permission
    }

    override fun setupViews() {
        // Logging entry first also fills customAttributeMap through updateEventAttributes before
        // the first logScreen call.
        trackScreenEntry("Permission_Screen_entry")
        if (requireView().findViewById<Button?>(R.id.btn_fragment_permission_continue) != null) {
            if (requireView().findViewById<Button?>(R.id.btn_fragment_permission_continue) != null) {
                // Both buttons use this fragment as their click listener and are told apart by
                // view id in onClick.
                requireView().findViewById<Button>(R.id.btn_fragment_permission_continue)
                    .setOnClickListener(this)
                requireView().findViewById<Button>(R.id.btn_cancel_permissions)
                    .setOnClickListener(this)
            }
        }
        // The bundle may be null, and each key is checked with containsKey before it is read, so a
        // missing bundle or key is treated as false.
        val fromBleOnboarding = arguments
        if (activity is OnBoardingActivity) {
            // For example, arguments {from_ble_onboarding=true} register the BLE receiver, set
            // BluetoothStartFragment as the last fragment and set mNeedBLEOnboarding; an empty
            // bundle takes the ProductCategoryFragment branch instead.
            if (fromBleOnboarding != null && fromBleOnboarding.containsKey("from_ble_onboarding") && fromBleOnboarding.getBoolean(
                    "from_ble_onboarding"
                )
            ) {
                showProgress(false)
                navigationListener.onboardingNavigationListener.registerBleReceiver()
                navigationListener.onboardingNavigationListener.currentFragment =
                    BluetoothStartFragment()
                navigationListener.onboardingNavigationListener.handleLastFragment(
                    BluetoothStartFragment()
                )
                mNeedBLEOnboarding = true
            } else {
                navigationListener.onboardingNavigationListener.currentFragment =
                    ProductCategoryFragment()
                navigationListener.onboardingNavigationListener.handleLastFragment(
                    ProductCategoryFragment()
                )
            }
        } else {
            // Outside onboarding, a bundle without IS_FROM_SPLASH leaves fromSplash false, which
            // later sends setUpTheBle down the forAuth ProductCategoryFragment path.
            fromSplash = if (fromBleOnboarding != null && fromBleOnboarding.containsKey("IS_FROM_SPLASH")) {
                fromBleOnboarding.getBoolean("IS_FROM_SPLASH")
            } else {
                false
            }
        }
        if (requireView().findViewById<AppCompatImageView?>(R.id.need_help) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.need_help)
                .setOnClickListener(this)
        }
        // The back icon is hidden whenever the layout contains it, so this screen offers no back
        // arrow.
        if (requireView().findViewById<AppCompatImageView?>(R.id.ic_back_icon) != null) requireView().findViewById<AppCompatImageView>(
            R.id.ic_back_icon
        ).visibility = View.GONE
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.need_help -> {
                val helpFragment: HelpDialogFragment = HelpDialogFragment.newInstance(
                    CommonWebPageUrls.mGrantingPermission
                )
                // The help dialog is added to the child fragment manager, so it is tied to this
                // fragment's lifecycle.
                helpFragment.show(childFragmentManager.beginTransaction(), PermissionManagerFragment::class.java.name)
            }

            R.id.btn_cancel_permissions -> {
                // With no attached activity fm is null and the tap does nothing.
                val fm: FragmentManager? = activity?.getSupportFragmentManager()
                // The inclusive flag pops the entry named after this class and every entry above
                // it; if no entry has that name, nothing is popped.
                fm?.popBackStack(
                    PermissionManagerFragment::class.java.getSimpleName(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            }

            R.id.btn_fragment_permission_continue -> {
                // The stored product category is reset to -1 on every Continue tap, before any
                // permission check.
                Hawk.put("product_category_selected", -1)
                // The checks run in a fixed order and only the first missing permission is
                // requested per tap. For example, if location is granted but storage is not, only
                // storage is requested, and the user must tap Continue again to reach the
                // phone-call check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionUtils.checkPermissionForLocation()) {
                        if (PermissionUtils.checkPermissionForReadExternalStorage()) {
                            if (PermissionUtils.checkPermissionForPhoneCall()) {
                                setUpTheBle()
                            } else {
                                PermissionUtils.requestPhoneCallPermission(activity)
                            }
                        } else {
                            PermissionUtils.requestReadExternalStoragePermission(activity)
                        }
                    } else {
                        PermissionUtils.requestLocationPermission(activity)
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    setUpTheBle()
                }
            }
        }
    }

    private fun setUpTheBle() {
        // With location services off, enableLoc is called and nothing navigates. The cast requires
        // the host to be a BaseActivity.
        if (!ArrisUtils.isLocationEnabled()) {
            (activity as BaseActivity).enableLoc()
        } else {
            if (activity is OnBoardingActivity) {
                if (mNeedBLEOnboarding) {
                    Log.d("Tag", "navigationListener.onboardingNavigationListener.registerBleReceiver")
                    navigationListener.onboardingNavigationListener.registerBleReceiver()
                    navigationListener.onboardingNavigationListener.loadFragment(
                        BluetoothStartFragment() as DaggerFragment, true
                    )
                } else {
                    navigationListener.onboardingNavigationListener.currentFragment =
                        ProductCategoryFragment()
                    navigationListener.onboardingNavigationListener.handleLastFragment(
                        ProductCategoryFragment()
                    )
                }
            } else {
                // Only the splash path drives the presenter here; every other non-onboarding path
                // just loads the product category screen.
                if (fromSplash) {
                    if (presenter != null) {
                        // The BSSID lookup is skipped when the fragment has no context, but the
                        // error flag, presenter flag and progress are still set.
                        context?.let { presenter.getBSSID(it) }
                        presenter.isAlreadyOnError(false)
                        presenter.setPresenterOf(true)
                        showProgress(true)
                        // Gateway devices with migration done switch the DMK to LAN LCA access and
                        // then log in after a delay of PROGRESS_THOUSAND ms. All other devices go
                        // straight to the AWS session.
                        if (ArrisUtils.isGateWay() && Const.IS_DATA_MIGRATION_DONE) {
                            ArrisUtils.setGateWayDeviceType()
                            ArrisApplication.getInstance()!!.updateDMK(true, AccessType.LAN_LCA, "")
                            // Handler() binds to the calling thread's looper; this method is
                            // reached from onClick, so the delayed login runs on the main thread.
                            val handler = Handler()
                            handler.postDelayed({
                                presenter.doGatewayLCALogin()
                            }, Const.PROGRESS_THOUSAND.toLong())
                        } else {
                            presenter.getAwsSession()
                        }
                    }
                } else {
                    this.navigationListener.forAuth.loadFragment(ProductCategoryFragment() as DaggerFragment, true)
                }
            }
        }
    }

    override fun handleGenericError() {
        presenter.handleGenericError()
    }

    override fun showPermissionDialog(listner: AlertdialogListner) {
        // Returning early prevents requireActivity from throwing once the fragment is detached.
        if (activity == null) return
        val dialog = AlertNotifyDialogFragment(
            requireActivity()
        )
        dialog.setListner(listner)
        // A non-cancelable dialog can only be closed through its buttons, so the listener always
        // receives either handleOk or handleCancel.
        dialog.setCancelable(false)
        dialog.setLayout(R.layout.dialog_ble_option)
        dialog.setNevigationListener(object : OnDialogNevigationListener {
            override fun onAlertOkPressed() {
                listner.handleOk()
            }

            override fun onAlertCanenlPreesed() {
                listner.handleCancel()
            }

            // The triband callback is intentionally a no-op for this screen.
            override fun needTribandCall() {}
        })
        dialog.show()
    }

    /**
     * Marks the Puma6 password alert as shown before continuing the admin login, so the presenter
     * sees the updated flag.
     */
    fun handleCloseOkClick() {
        ArrisApplication.setPuma6PasswordChangeAlertShown(true)
        presenter.handleAdminLoginSuccess()
    }

    override fun homeScreenNavigation() {
        // The completion flag is set both in the application and in Hawk storage, so it survives
        // restarts.
        ArrisApplication.setOnBoardComplete(true)
        Hawk.put(Const.ON_BOARD_COMPLETE, true)
        navigationListener.showHome()
    }

    override fun homeScreenDBDetails(): ArrayList<BSSIDValuesForUser> {
        var bssidList: ArrayList<BSSIDValuesForUser> = ArrayList()
        // BSSIDs are loaded only when a user row exists for the stored LCA email; if the email was
        // never saved, the lookup uses "" and an empty list is returned when no row matches.
        if (NetworkMapDBOperations.Companion.getUserByEmail(
                dbHelper,
                Hawk.get<String>("KEY_LCA_EMAIL_ID", "")
            ) != null
        ) {
            bssidList = NetworkUtil.getBSSID(dbHelper)
        }
        return bssidList
    }

    override fun userExistException() {
    }

    /**
     * Runs the same steps as the non-gateway splash branch of setUpTheBle, but without showing
     * progress.
     */
    fun callPresenter() {
        if (presenter != null) {
            context?.let { presenter.getBSSID(it) }
            presenter.isAlreadyOnError(false)
            presenter.setPresenterOf(true)
            presenter.getAwsSession()
        }
    }

    override fun showLCAPasswordAlert() {
        context?.let {
            val generalSettingUtil: GeneralSettingUtil = GeneralSettingUtil()
            generalSettingUtil.lCAPasswordChangeAlert(
                it,
                getString(R.string.lca_password_change_message),
                getString(R.string.lca_password_change_title),
                getString(R.string.ok),
                object : OnDialogNavigationListener {
                    // OK and close behave the same, so dismissing the alert in either way finishes
                    // the admin login.
                    override fun onOkClick() {
                        handleCloseOkClick()
                    }

                    override fun onCloseClick() {
                        handleCloseOkClick()
                    }
                })
        }
    }

    /**
     * These AuthView error and button callbacks have empty bodies, so errors sent to this screen
     * show nothing.
     */
    override fun displayError(errorMessage: String) {  }

    override fun errorDetail(
        title: String,
        ignoreButtons: List<String>?,
        desc: String,
        errorCode: String,
        listTrouobleShootDescription: String,
        steps: TroubleshootSteps?,
        helpUrl: String,
        troublerShootId: String?
    ) {

    }

    override fun showNetWorkErrors(errorMessage: String) {  }

    override fun handleButtonVisible(
        retryName: String,
        showPositive: Boolean,
        troubleShootName: String,
        showNegative: Boolean
    ) {   }

    override fun displayPasswordError(errorMessage: String) {  }

    override fun updateModemSB33Views() {}
    override fun updateBOBAWOBAViews() {}
    override fun updateSB8300ModemViews() { }
    override fun bluetoothStateConnected() {
    }

    override fun getDBHelper(): DBHelper {
        return dbHelper
    }

    /**
     * Called before every logScreen, so attributes reflect the current model and firmware at the
     * moment of logging.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.logScreen(name, customAttributeMap)
    }

    /**
     * Exit is logged through the same logScreen call as entry; only the event name tells them
     * apart.
     */
    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.logScreen(name, customAttributeMap)
    }

    override fun trackScreenHelp(name: String) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Exit is tracked after super.onDestroyView, on each view teardown, not only when the
        // fragment is finally removed.
        trackScreenExit("Permission_Screen_exit")
    }

    override fun multiDeviceListSuccess(response: MultiDeviceResponse) {
        // The response is stored under the currently selected router category, so later
        // getMultiDeviceList calls read it back from dbHelper.
        NetworkMapDBOperations.Companion.saveInDb(
            dbHelper,
            response,
            ArrisUtils.getSelectedRouterCategory()
        )
    }

    override fun getMultiDeviceList(): List<MultipleDeviceDBModel> {
        return NetworkMapDBOperations.Companion.getMultiDeviceList(dbHelper)
    }

    /**
     * The response is untyped here and handed to the same saveInDb helper as the multi-device
     * response.
     */
    override fun ownedDeviceListSuccess(response: Any) {
        NetworkMapDBOperations.Companion.saveInDb(
            dbHelper,
            response,
            ArrisUtils.getSelectedRouterCategory()
        )
    }

    override fun getOwnedDeviceList(): List<OwnedDevicesDBModel> {
        return NetworkMapDBOperations.Companion.getOwnedDeviceList(dbHelper)
    }

    override fun onResume() {
        super.onResume()
        // onResume can run many times, and EventBus throws if an already registered subscriber
        // registers again, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onPause() {
        super.onPause()
        // Unregistering in onPause matches the registration in onResume, so no events arrive while
        // the fragment is paused.
        EventBus.getDefault().unregister(this)
    }

    /**
     * With no threadMode given, EventBus delivers on the posting thread, whatever the method name
     * suggests.
     */
    @Subscribe
    fun onEventBackgroundThread(event: FriendlyNameEvent) {
        // A friendly-name change makes the presenter fetch the multi-device list again.
        presenter.multiDeviceListDetails()
    }

    @Subscribe
    fun onEventBackgroundThread(event: MultipleDeviceListEvent) {
    }

    override fun offlineDBDCheck(): ArrayList<RouterInfoDB>? {
        // Router details are read only when KEY_EMAIL_ID is stored; otherwise an empty list is
        // returned, so this method returns null only if getRouterDetails does.
        return if (Hawk.contains("KEY_EMAIL_ID")) {
            NetworkMapDBOperations.Companion.getRouterDetails(dbHelper)
        } else java.util.ArrayList()
    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
    }

}
