/*
 * Acts as the entry screen: when it is the root of its task it resets per-launch flags in Hawk,
 * chooses the cloud type, restores multi-device onboarding state and shows SplashFragment, while
 * an instance started inside an existing task just finishes. As the AuthNavigationListener it lets
 * hosted fragments switch to permission, migration success or welcome fragments in the shared
 * container, or leave for sign-in, registration, migration or passcode confirmation activities.
 * onActivityResult chains the location-settings and Bluetooth-enable requests: location OK asks
 * for Bluetooth through a confirmation dialog unless Bluetooth is missing or already on, and
 * Bluetooth OK checks location again before showing router selection. Cancelling either request
 * shows the matching permission dialog.
 */
package com.calbevel.sbc.ui.activity.authetication

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.core.os.bundleOf
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.managers.AlertdialogListner
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.activity.migration.MigrationActivity
import com.calbevel.sbc.ui.fragment.AlertNotifyDialogFragment
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.authentication.PermissionManagerFragment
import com.calbevel.sbc.ui.fragment.authentication.SplashErrorFragment
import com.calbevel.sbc.ui.fragment.authentication.SplashFragment
import com.calbevel.sbc.ui.fragment.authentication.SuccessDataMigrationFragment
import com.calbevel.sbc.ui.fragment.authentication.WelcomeScreenFragment
import com.calbevel.sbc.ui.fragment.productcategory.ProductCategoryFragment
import com.calbevel.sbc.ui.listeners.OnDialogNevigationListener
import com.calbevel.sbc.ui.listeners.navigation.AuthNavigationListener
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.PermissionUtils
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk

class SplashActivity : BaseActivity(), AuthNavigationListener {

    override fun loadFragment(loadFragment: DaggerFragment, needTribandCall: Boolean) {
        showFragmentAndAllowState(loadFragment, R.id.container)
    }
    /**
     * Closes the splash activity only; it does not open sign-in, which showSign and showAuth do.
     */
    override fun showSignIn() = finish()

    override fun showPermissionScreen()
    {
        val permissionManagerFragment = PermissionManagerFragment()

        val bundle = bundleOf("IS_FROM_SPLASH" to true)
        // Arguments are attached before the fragment is shown, so they are present when it is
        // created.
        permissionManagerFragment.arguments = bundle

        showFragmentAndAllowState(permissionManagerFragment, R.id.container)
    }

    override fun showSuccessDataMigrationScreen()
    {
        val successDataMigrationFragment = SuccessDataMigrationFragment()
        val bundle = bundleOf("IS_FROM_SPLASH" to true)
        successDataMigrationFragment.arguments = bundle
        showFragmentAndAllowState(successDataMigrationFragment, R.id.container)
    }
    override fun showMigrationActivity()
    {
        val intent = Intent(this, MigrationActivity::class.java)
        // With CLEAR_TOP, an existing MigrationActivity in the task is brought forward and the
        // activities above it are closed instead of a second copy being stacked.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        showActivity(intent, false)
    }
    override fun showSign() {
        val intent = Intent(this, SignInActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        showActivity(intent, false)
    }

    override fun showRegistration() {
        showActivity(RegistrationActivity::class.java)
    }

    private fun performSplashView() {
        // These flags are reset on every launch so that dialogs, error screens and the product
        // category choice from an earlier session do not carry over.
        ArrisApplication.comeFromAddDevice = false
        Hawk.put("SATELLITE_ONBOARD_HOME_DIALOG", false)
        Hawk.put("SHOW_SATELLITE_ERROR_SCREEN",false)

        Hawk.put("CLOUD_MIGRATION_ERROR",false)
        Hawk.put("CLOUD_DIALOG",false)
        Hawk.put("product_category_selected", -1)

        // update the cloud type
        if (Hawk.contains("MIGRATION_PROCESS")) {
            val migrationStatus = Hawk.get("MIGRATION_PROCESS", false)
            if (migrationStatus) {
                // Reset the migration status to false
                Hawk.put("MIGRATION_TYPE_AVAILABLE", false)
                Hawk.put("MIGRATION_PROCESS", false)
                // toggle the cloud_type
                if (Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE") == "MEGHA") {
                    Hawk.put("CLOUD_TYPE", "ECO")
                } else {
                    Hawk.put("CLOUD_TYPE", "MEGHA")
                }
            } else {
                Hawk.put("MIGRATION_TYPE_AVAILABLE", false)
                Hawk.put("CLOUD_TYPE", ArrisUtils.getDefaultCloudType())
            }
        } else {
            Hawk.put("MIGRATION_TYPE_AVAILABLE", false)
            Hawk.put("CLOUD_TYPE", ArrisUtils.getDefaultCloudType())
        }

        // The in-progress flag is cleared only when a password is stored and an upgrade is
        // required; otherwise it stays as it was.
        if (Hawk.contains("KEY_LCA_PASSWORD") && ArrisUtils.isPasswordUpgradeRequired()){
            Hawk.put("LCA_PASSWORD_UPDATE_INPROGRESS", false)
        }

        Hawk.put("PREVIOUS_ERROR_CODE","")
        // SplashFragment must be shown before resetMultiDeviceFlow, which may replace it with
        // ProductCategoryFragment when the last device was removed.
        showFragmentNoBackStack(SplashFragment(), R.id.container)

        resetMultiDeviceFlow()
        ArrisUtils.initializeErrorValues(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Orientation stays unspecified on Android 8.0, portrait otherwise
        requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // Finish if this activity is not the root of its task
        if (!isTaskRoot) {
            // super.onCreate must still be called before finish(), because Android throws if an
            // activity's onCreate returns without calling it.
            super.onCreate(savedInstanceState)
            finish();
            return;
        }
        super.onCreate(savedInstanceState, R.layout.activity_splash)
        ArrisUtils.initFingModel(this)
        // Staging configuration is updated only when at least one of the two build flags equals
        // "production".
        if(Const.BUILD_STAGING == "production" || Const.BUILD_WOBA == "production") {
            ArrisUtils.updateStagingConfiguration(this)
        }
        performSplashView()
        // Cleared after performSplashView so that a splash launch is never treated as coming from
        // onboarding.
        StateManagerConstants.mIsUserFromOnboarding=false
    }

    override fun onBackPressed() {
        if (currentFragment !is SplashErrorFragment) {
            // Same rule as sign-in: back is ignored on the error fragment and finishes the
            // activity when one entry or none is left.
            if (supportFragmentManager.backStackEntryCount > 1) super.onBackPressed() else finish()
        }
    }

    override fun showFragment(fragmentWelcomeScreen: DaggerFragment) {
        showFragmentAndAllowState(fragmentWelcomeScreen, R.id.container)
    }

    override fun showWelcomeScreen() {
        ArrisLog.saveLog(TagUtil.shortFrom(this),"showWelcomeScreen","Move to OnBoarding Screen")
        // Unlike SplashFragment, the welcome screen gets a back stack entry, so back from it pops
        // to the previous fragment once more than one entry exists.
        showAndAddFragmentToBackStack(WelcomeScreenFragment(), R.id.container)
    }

    override fun showAuth() {
        ArrisLog.saveLog(TagUtil.shortFrom(this),"showAuth","Move to Sign in Screen")

        clearAllActivities(SignInActivity::class.java)
    }

    override fun showConfirmPasscode(isCodeType: Int)  {

        // Code type 2 is used unless GATEWAY_ONBOARD is stored and true; for example, isCodeType 1
        // with GATEWAY_ONBOARD false still passes 2.
        var data = bundleOf("key_exception_type" to 2)

        if (Hawk.contains(Const.GATEWAY_ONBOARD)) {
           if(Hawk.get<Boolean>(Const.GATEWAY_ONBOARD)) {
               data = bundleOf("key_exception_type" to isCodeType)
           }
       }
        showActivity(ConfirmPasscodeActivity::class.java, data)
        // Finishing here removes the splash activity from the stack, so back from passcode
        // confirmation does not return to it.
        finish()
    }
    override fun onActivityResult( requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CHECK_SETTINGS -> when (resultCode) {
                RESULT_OK -> {
                    val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                    // Router selection follows directly when the device has no Bluetooth adapter,
                    // Bluetooth is already on, or the permission fragment is current; only
                    // otherwise is the user asked to turn Bluetooth on.
                    if (mBluetoothAdapter == null || mBluetoothAdapter.isEnabled || supportFragmentManager.findFragmentById(R.id.container) is PermissionManagerFragment) {
                        showRouterSelectionScreen()
                        return
                    }
                    handleBluetoothTurnOnPermission()
                }
                // Any other result code is ignored.
                RESULT_CANCELED-> PermissionUtils.showLocationPermissionDialog(this, packageName)
                else-> {}
            }
            Const.REQUEST_ENABLE_BT -> {
                when (resultCode) {
                    Activity.RESULT_OK-> {
                        // Bluetooth is on now, but location may have been turned off meanwhile, so
                        // it is checked again before router selection.
                        if (!ArrisUtils.isLocationEnabled()) enableLoc() else {
                            showRouterSelectionScreen()
                        }
                    }
                    Activity.RESULT_CANCELED -> {
                        PermissionUtils.showBLEPermissionDialog(this, packageName)
                    }
                }
            }
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it, so the user must choose, and each
     * button is forwarded to the given listener.
     */
    private fun showPermissonDialog(listener: AlertdialogListner) {
        val dialogFragment = AlertNotifyDialogFragment(this)
        dialogFragment.setListner(listener)
        dialogFragment.setCancelable(false)
        dialogFragment.setLayout(R.layout.dialog_ble_option)

        dialogFragment.setNevigationListener(object : OnDialogNevigationListener {
            override fun needTribandCall() {}
            override fun onAlertOkPressed() {
                listener.handleOk()
            }

            override fun onAlertCanenlPreesed() {
                listener.handleCancel()
            }

        })

        dialogFragment.show()
    }

    private fun handleBluetoothTurnOnPermission() {
        showPermissonDialog(object : AlertdialogListner {
            // Cancelling leaves Bluetooth off and stays on the current screen.
            override fun handleCancel() {

            }

            override fun handleOk() {
                val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                // The answer comes back through onActivityResult under REQUEST_ENABLE_BT.
                startActivityForResult(enableBtIntent, Const.REQUEST_ENABLE_BT)
            }
        })
    }

    // Resets the multiple device onboarding flags and restores the router selection type
    private fun resetMultiDeviceFlow() {
        // Both keys default to an empty string, so the method returns early unless at least one
        // previous device selection was saved.
        val mCurrentlySelectedDevice = Hawk.get("PREVIOUSLY_SELECTED_MESH_DEVICE", "") as String
        val previouslySelectedDevice = Hawk.get("PREVIOUSLY_SELECTED_CM_OR_GW_DEVICE", "") as String
        if (mCurrentlySelectedDevice.isNullOrEmpty() && previouslySelectedDevice.isNullOrEmpty()) {
            return
        }
        // With exactly one main device, multi-device onboarding ends and onboarding counts as
        // complete. key_router_selectiontype is restored from the saved mesh key for an HNC mesh
        // device, or from the saved cable modem or gateway key for those models. Devices without a
        // model are skipped, and with several entries the last match wins. dbHelper must be
        // non-null here, as !! throws otherwise.
        if (ArrisUtils.getMainDeviceCount(dbHelper!!) == 1) {
                StateManagerConstants.MULTIPLE_DEVICE_ONBOARD_INPRGORESS = false
                StateManagerConstants.is_OBA_Completed = true
                NetworkMapDBOperations.getMultiDeviceList(dbHelper!!)?.let {
                    for (addedDeviceModel in it) {
                        if (addedDeviceModel.deviceModel != null) {
                            LoggerUtil.loggerResponse("resetMultiDeviceFlow", "inside multiple  device size 1" + "addedDeviceModel " + addedDeviceModel.deviceModel + " HawkSelectedDevice" + ArrisUtils.getSelectedRouterCategory())
                            if (ArrisUtils.isMeshDevice(addedDeviceModel.deviceModel!!) && addedDeviceModel.ishnc == true) {
                                Hawk.put("key_router_selectiontype", Hawk.get("PREVIOUSLY_SELECTED_MESH_DEVICE", ""))
                            } else if (ArrisUtils.isCableModemDeviceModel(addedDeviceModel.deviceModel!!)) {
                                Hawk.put("key_router_selectiontype", Hawk.get("PREVIOUSLY_SELECTED_CM_OR_GW_DEVICE", ""))
                            } else if (ArrisUtils.isGateWaySelected(addedDeviceModel.deviceModel!!)) {
                                Hawk.put("key_router_selectiontype", Hawk.get("PREVIOUSLY_SELECTED_CM_OR_GW_DEVICE", ""))
                            }
                        }
                    }
                }
            }
      else if(ArrisUtils.getMainDeviceCount(dbHelper!!)==0){
        // With no main devices, only a recorded device removal restarts multi-device onboarding
        // and replaces the splash fragment with product category selection; device counts other
        // than 0 or 1 change nothing.
        val removeDevice = Hawk.get("KEY_REMOVE_DEVICE",false) as Boolean
        if(removeDevice) {
            StateManagerConstants.MULTIPLE_DEVICE_ONBOARD_INPRGORESS = true
            LoggerUtil.loggerResponse(
                "resetMultiDeviceFlow",
                "inside multiple  device size 0" + " HawkSelectedDevice" + ArrisUtils.getSelectedRouterCategory()
            )
            showFragmentAndAllowState(ProductCategoryFragment(), R.id.container)
        }
       }
    }
}
