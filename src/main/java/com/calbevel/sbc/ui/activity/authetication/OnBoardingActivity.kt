/*
 * Hosts the onboarding screens in the single container R.id.container and decides which one to
 * open first. onCreate may hand off to gateway onboarding at once. Otherwise initializeDMKBle
 * picks a start fragment from the intent extras and from location permission, Bluetooth and
 * location services, and routes any failure to GenericErrorFragment. Permission and activity
 * results come back through one chain: check that Bluetooth is on, check that location is on, then
 * show mFragment. Fragments navigate through the OnboardingNavigationListener overrides. While
 * mHandleSwitching is set (by onPause, onSaveInstanceState or handleCustomNetworkSwitch), those
 * requests are only recorded in handleFragmentSwitch, mLastTag and mLastFragment, and onResume
 * replays them.
 */
package com.calbevel.sbc.ui.activity.authetication

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.android.dmkmodule.DMKBaseLayer
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.managers.AlertdialogListner
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.activity.gatewayonboarding.GOBOnBoardingActivity
import com.calbevel.sbc.ui.fragment.AddMaxFragmentFour
import com.calbevel.sbc.ui.fragment.AlertDialogFragment
import com.calbevel.sbc.ui.fragment.AlertNotifyDialogFragment
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.authentication.PermissionManagerFragment
import com.calbevel.sbc.ui.fragment.authentication.RouterSelectionFragment
import com.calbevel.sbc.ui.fragment.authentication.SuccessDataMigrationFragment
import com.calbevel.sbc.ui.fragment.authentication.WelcomeScreenFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.RegistringWifiFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.bleerrors.GenericErrorFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.blescan.BluetoothStartFragment
import com.calbevel.sbc.ui.fragment.extender.AddMaxFragment
import com.calbevel.sbc.ui.fragment.extender.AddMaxFragmentFive
import com.calbevel.sbc.ui.fragment.extender.AddMaxFragmentOne
import com.calbevel.sbc.ui.fragment.extender.AddMaxFragmentThree
import com.calbevel.sbc.ui.fragment.extender.PlaceYourSatellite
import com.calbevel.sbc.ui.fragment.extender.PlacementPagerFragment
import com.calbevel.sbc.ui.fragment.extender.WiredSatelliteOne
import com.calbevel.sbc.ui.fragment.extender.WirelessSatelliteOne
import com.calbevel.sbc.ui.fragment.productcategory.ProductCategoryFragment
import com.calbevel.sbc.ui.listeners.OnDialogNevigationListener
import com.calbevel.sbc.ui.listeners.navigation.OnboardingNavigationListener
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.PermissionUtils
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.woba.fragment.ObRouterSelectionFragment
import com.orhanobut.hawk.Hawk

/**
 * Fragments call back into the activity through OnboardingNavigationListener, and every screen
 * swap made here targets R.id.container.
 */
class OnBoardingActivity : BaseActivity(), OnboardingNavigationListener {

    private var isbLEPerGiven: Boolean = false;
    private var islocationPerGiven: Boolean = false
    /**
     * Holds the simple class name of the last fragment recorded by loadFragment,
     * loadConfirmPasscode or setCurrentFragment. onResume uses it as the tag for
     * checkIfExistAndLoad, and onStart compares it with "CheckFirmwareFragment".
     */
    private var mLastTag: String = ""
    /**
     * Holds the latest fragment requested through loadFragment, loadConfirmPasscode or
     * switchToErrorScreen, even when the switch was deferred. setCurrentFragment clears it, and
     * onResume loads it if it is not already current.
     */
    private var handleFragmentSwitch: Fragment? = null;
    /**
     * When true, navigation requests are stored but not shown. onPause, onSaveInstanceState and
     * handleCustomNetworkSwitch set it; onStart and onResume clear it.
     */
    private var mHandleSwitching: Boolean = false
    /**
     * Holds the screen that permission and activity results show once Bluetooth and location are
     * ready. When it is AddMaxFragment or ObRouterSelectionFragment, onResume also skips its
     * permission and replay logic.
     */
    var mFragment: Fragment = ProductCategoryFragment();
    /**
     * onResume prefers this instance over building a new one from mLastTag, and
     * currentFragmentState returns it.
     */
    private var mLastFragment: Fragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // Uses the BaseActivity overload that takes the layout id.
        super.onCreate(savedInstanceState, R.layout.activity_onboarding)
        // Redirects only when the gateway flag is stored, the device is a gateway and the stored
        // value is true. In any other case normal onboarding continues.
        if (Hawk.contains(Const.GATEWAY_ONBOARD) && ArrisUtils.isGateWay()) {
            LoggerUtil.loggerErrorResponse(TagUtil.shortFrom(this), "GateWay Onboard")
            val onboard = Hawk.get<Boolean>(Const.GATEWAY_ONBOARD)
            if (onboard) {
                // Falls back to an empty name when no modem has been saved.
                val modemName = Hawk.get("SELECTED_MODEM", "")
                ArrisUtils.gateWayONBoardingKeys(modemName)
                showActivityAndFinish(GOBOnBoardingActivity::class.java)
                // Returning here means this instance skips error setup and BLE initialization,
                // because it is finishing.
                return
            }
        }
        ArrisUtils.initializeErrorValues(this)
        ArrisLog.saveLog(TagUtil.shortFrom(this),"OnCreate","OnBoarding Screen")
        Log.e("Tag","OnBoardingActivity called")
        // savedInstanceState is null only on first creation. After a recreation the fragment
        // manager restores the container, so the start fragment is not added a second time.
        if (savedInstanceState == null) {
            ArrisUtils.initializeErrorValues(this)
            Log.e("Tag","initializeDMKBle")
            initializeDMKBle()
        }
        // Clears the replay state so that onResume finds no earlier tag to restore in this
        // instance.
        mLastTag = ""
        mLastFragment = null
    }

    private fun initializeDMKBle() {
        // The BLE callback is registered only when a router selection type is stored or the
        // category is "BOBA".
        if (Hawk.contains("key_router_selectiontype") || ArrisUtils.getSelectedRouterCategory() == "BOBA") {
            registerBleReceiver()
        }

        // Checks the extras in order: "is_from_splash", then "add_satellite", then
        // "add_multiple_devices". The first one present wins, and with none of them the Bluetooth
        // start path runs.
        if (intent.hasExtra("is_from_splash")) {
            mFragment = WelcomeScreenFragment()
        } else if (intent.hasExtra("add_satellite")) {
            // For example, category "mesh" matches case-insensitively and gives AddMaxFragment.
            // Category "WOBA" with a modem other than "WC4T" gives ObRouterSelectionFragment. A
            // missing SELECTED_MODEM key returns null, which does not equal "WC4T".
            mFragment = if (ArrisUtils.getSelectedRouterCategory() == "BOBA" || Hawk.get<String>(
                    Const.SELECTED_MODEM
                ) == "WC4T" || ArrisUtils.getSelectedRouterCategory().equals(
                    "Mesh", true
                )
            ) {
                AddMaxFragment()
            } else {
                com.calbevel.sbc.woba.fragment.ObRouterSelectionFragment()
            }
        } else if (intent.hasExtra("add_multiple_devices")) {
            // All three flags are passed as true, so ProductCategoryFragment opens in its
            // multiple-device mode.
            mFragment = (ProductCategoryFragment().apply {
                arguments = bundleOf(
                    "add_multiple_devices" to true,
                    "from_ble_onboarding" to true,
                    "removed_multiple_devices" to true
                )
            })
        } else {
            if (intent.hasExtra("is_from_splash")) {
                mFragment = WelcomeScreenFragment()
                return
            }
            Log.e("Tag","permissionGranted")
            // The Bluetooth start screen needs fine location first. Without it the user lands on
            // the location error screen.
            if (ContextCompat.checkSelfPermission(
                    this, Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                Log.e("Tag","LOCATION PERMISSION true")
                LoggerUtil.loggerRequest(TagUtil.shortFrom(this),"LOCATION PERMISSION"+true)
                // mFragment is assigned before the Bluetooth and location checks. If either check
                // fails, the later results of enabling them still show BluetoothStartFragment.
                mFragment = BluetoothStartFragment()
                // getDefaultAdapter returns null on a device without Bluetooth, so the enabled
                // check is skipped there.
                val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                if (bluetoothAdapter !== null) {
                    if (!bluetoothAdapter.isEnabled) {
                        // Returns before showAndAddFragmentToBackStack, so the error screen
                        // replaces the start fragment and nothing else is pushed.
                        errorBLEScreen()
                        return
                    }
                }
                // Bluetooth is checked before location services, so when both are off the
                // Bluetooth error is the one shown.
                if (!ArrisUtils.isLocationEnabled()) {
                    val message = ArrisUtils.defaultErrorHolder(
                        StateManagerConstants.CONNECTION_SERVICE_ERROR,
                        StateManagerConstants.EC_CSE_LOCATION_SERVICE_ERROR_CODE, "OnboardingActivity"
                    )
                    switchToErrorScreen(Const.default_Error_key, message)
                    return
                }
            }
            else {
                Log.e("Tag","Location permission disable")
                // switchToErrorScreen also changes mFragment to the error fragment, except for
                // "WOBA", "WC4T" or "Mesh".
                val message = ArrisUtils.defaultErrorHolder(
                    StateManagerConstants.CONNECTION_SERVICE_ERROR,
                    StateManagerConstants.EC_CSE_LOCATION_SERVICE_ERROR_CODE, "BluetoothStartFragment"
                )
                switchToErrorScreen(Const.default_Error_key, message)
                return
            }
        }
        // Only an unbroken pass through the checks above reaches this point; every error branch
        // has already returned.
        showAndAddFragmentToBackStack(mFragment, R.id.container)
    }

    /**
     * Uses the general location error codes, or the extender codes once
     * StateManagerConstants.is_OBA_Completed is true.
     */
    private fun errorBLEScreen() {
        var errorCode = StateManagerConstants.CONNECTION_SERVICE_ERROR
        var subErrorCode = StateManagerConstants.EC_CSE_LOCATION_SERVICE_ERROR_CODE
        if (StateManagerConstants.is_OBA_Completed) {
            errorCode = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
            subErrorCode = StateManagerConstants.EC_EX_ENABLE_LOCATION_SERVICES
        }

        val message = ArrisUtils.defaultErrorHolder(
            errorCode, subErrorCode, "OnboardingActivity"
        )

        switchToErrorScreen(Const.default_Error_key, message)
    }

    /**
     * Handles two request codes. REQUEST_CHECK_SETTINGS is the location settings result.
     * Const.REQUEST_ENABLE_BT is the system Bluetooth prompt started by
     * handleBluetoothTurnOnPermission or enableBluetoothe.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            if (resultCode == Activity.RESULT_OK) { // All required changes were successfully made
                // Bluetooth is checked again after location settings succeed, so the chain is:
                // settings OK, Bluetooth prompt, REQUEST_ENABLE_BT result, location check, then
                // the screen.
                val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                if (bluetoothAdapter !== null) {
                    if (!bluetoothAdapter.isEnabled) {
                        handleBluetoothTurnOnPermission()
                        return
                    }
                }
                // A welcome screen moves on to ProductCategoryFragment instead of showing again,
                // AddMaxFragment leaves the screen unchanged, and anything else shows mFragment.
                when (mFragment) {
                    is WelcomeScreenFragment -> {
                        showFragmentAndAllowState(ProductCategoryFragment(), R.id.container)
                    }
                    is AddMaxFragment -> {}
                    else -> {
                        showFragmentAndAllowState(mFragment, R.id.container)
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) { // The user was asked to change settings, but chose not to
                if (!isbLEPerGiven) {
                    LoggerUtil.loggerRequest(TagUtil.shortFrom(this),"onActivityResult" + Const.BLE_Permission + isbLEPerGiven)
                }
                // A declined location settings change always opens the location permission dialog,
                // and only a RegistringWifiFragment target also goes to the error screen.
                PermissionUtils.showLocationPermissionDialog(this, packageName)
                if (mFragment is RegistringWifiFragment) {
                    val errCode: String
                    val errSubCode: String
                    // Same code choice as errorBLEScreen: the extender codes after OBA, the
                    // general ones before it.
                    if (StateManagerConstants.is_OBA_Completed) {
                        errCode = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
                        errSubCode = StateManagerConstants.EC_EX_ENABLE_LOCATION_SERVICES
                    } else {
                        errCode = StateManagerConstants.CONNECTION_SERVICE_ERROR
                        errSubCode = StateManagerConstants.EC_CSE_LOCATION_SERVICE_ERROR_CODE
                    }

                    val message = ArrisUtils.defaultErrorHolder(
                        errCode, errSubCode, "RegistringWifiFragment"
                    )
                    switchToErrorScreen(Const.default_Error_key, message)
                    return
                }

            }
        } else if (requestCode == Const.REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                // If location services are still off, enableLoc starts them, and its result
                // returns through the REQUEST_CHECK_SETTINGS branch above.
                if (!ArrisUtils.isLocationEnabled()) {
                    enableLoc()
                    return
                }
                if (mFragment is WelcomeScreenFragment) {
                    showFragmentAndAllowState(ProductCategoryFragment(), R.id.container)
                } else if (mFragment is AddMaxFragment) {
                    return
                } else {
                    showFragmentAndAllowState(mFragment, R.id.container)
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // The Bluetooth permission dialog appears only when islocationPerGiven is false.
                if (!islocationPerGiven) {
                    PermissionUtils.showBLEPermissionDialog(this, packageName)
                }
                onboardingNavigationListener.setCurrentFragment(GenericErrorFragment())
            }
        }
    }

    /**
     * Branches on request code. Each granted branch ends in the same chain: prompt for Bluetooth
     * if it is off, enable location if it is off, otherwise show mFragment.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == Const.REQUEST_LOCATION_BT) {
            // An empty grantResults array means the request was interrupted. It falls into the
            // denial branch.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                if (bluetoothAdapter !== null) {
                    if (!bluetoothAdapter.isEnabled) {
                        handleBluetoothTurnOnPermission()
                        return
                    }
                }
                if (!ArrisUtils.isLocationEnabled()) {
                    enableLoc()
                    return
                }
                showFragmentAndAllowState(mFragment, R.id.container)
            } else {
                // When this returns false after a denial, the system will not show the dialog
                // again, so the flow goes to the error screen, as it does for an interrupted
                // request with no permissions. Otherwise the permission is asked for again.
                if (permissions.isEmpty() || !shouldShowRequestPermissionRationale(permissions[0])) {
                    handleGenericErrorRequest()
                } else {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                        Const.REQUEST_LOCATION_BT
                    )
                }
            }
        } else if (requestCode == Const.REQUEST_ENABLE_BT) {
            // Even after this grant, nothing is shown unless fine location is granted.
            // AddMaxFragment is left in place.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (ContextCompat.checkSelfPermission(
                            this, Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        if (!ArrisUtils.isLocationEnabled()) {
                            enableLoc()
                            return

                        }
                        if (mFragment is AddMaxFragment) {
                            return
                        }
                        showFragmentAndAllowState(mFragment, R.id.container)
                    }
                }
            } else {
                // A denial only logs and shows a toast. The current screen stays.
                LoggerUtil.loggerRequest(TagUtil.shortFrom(this),"Permission denied for Enabling Bluetooth "
                        + Const.REQUEST_ENABLE_BT)
                Toast.makeText(this, "Please enable BlueTooth", Toast.LENGTH_SHORT).show()
            }
        } else if (requestCode == 19336) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (PermissionUtils.checkPermissionForReadExternalStorage()) {
                    if (PermissionUtils.checkPermissionForPhoneCall()) {
                        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                        if (bluetoothAdapter != null) {
                            if (!bluetoothAdapter.isEnabled) {
                                handleBluetoothTurnOnPermission()
                                return
                            }
                        }
                        if (!ArrisUtils.isLocationEnabled()) {
                            enableLoc()
                            return
                        }
                        showFragmentAndAllowState(mFragment, R.id.container)
                    } else {
                        PermissionUtils.requestPhoneCallPermission(this)
                    }
                } else {
                    PermissionUtils.requestReadExternalStoragePermission(this)
                }
            } else {
                PermissionUtils.showPermissionDialog(this, packageName)
            }
        } else if (requestCode == 19333) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LoggerUtil.loggerRequest(TagUtil.shortFrom(this),"onRequestPermissionsResult-Permission for reading external Storage 19333")
                if (PermissionUtils.checkPermissionForPhoneCall()) {
                    val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                    if (bluetoothAdapter != null) {
                        if (!bluetoothAdapter.isEnabled) {
                            handleBluetoothTurnOnPermission()
                            return
                        }
                    }
                    if (!ArrisUtils.isLocationEnabled()) {
                        enableLoc()
                        return
                    }
                    showFragmentAndAllowState(mFragment, R.id.container)
                } else {
                    PermissionUtils.requestPhoneCallPermission(this)
                }
            } else {
                LoggerUtil.loggerRequest(TagUtil.shortFrom(this),"Permission denied for reading external Storage 19333")
                PermissionUtils.showPermissionDialog(this, packageName)
            }
        } else if (requestCode == 19335) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                if (bluetoothAdapter != null) {
                    if (!bluetoothAdapter.isEnabled) {
                        handleBluetoothTurnOnPermission()
                        return
                    }
                }
                if (!ArrisUtils.isLocationEnabled()) {
                    enableLoc()
                    return
                }
                showFragmentAndAllowState(mFragment, R.id.container)
            } else {
                PermissionUtils.showPermissionDialog(this, packageName)
            }
        }
    }

    /**
     * Records the requested fragment in the shared state cache and in handleFragmentSwitch every
     * time. It updates mLastTag and mLastFragment and shows the fragment only when switching is
     * not deferred. The flag argument is not read.
     */
    override fun loadFragment(loadFragment: DaggerFragment, flag: Boolean) {
        Log.e("nextClassToLoad", loadFragment.javaClass.simpleName + "")
        StateManagerConstants.mCacheCurrnetFragmentState = loadFragment.javaClass.simpleName
        handleFragmentSwitch = loadFragment;
        if (!mHandleSwitching) {
            mLastTag = loadFragment.javaClass.simpleName
            mLastFragment = loadFragment
            showFragmentAndAllowState(loadFragment, R.id.container)
        }
    }

    /**
     * Unlike loadFragment, a deferred call here is not recorded, so onResume cannot replay it.
     */
    override fun loadFragmentFromBackstack(loadFragment: DaggerFragment) {
        if (!mHandleSwitching) {
            replaceSelfFragment(loadFragment, R.id.container,true)
        }
    }

    override fun loadCachedFragment(tag: String) {
        loadFragmentByTag(tag, R.id.container,false)
    }

    /**
     * Shows or hides the overlay in R.id.frame_layout that serves as the progress indicator.
     */
    override fun showAnimatedProgressBar(boolean: Boolean) {
        if (boolean) {
            findViewById<FrameLayout>(R.id.frame_layout).visibility = View.VISIBLE
        } else {
            findViewById<FrameLayout>(R.id.frame_layout).visibility = View.GONE

        }
    }

    /**
     * Builds a dialog the user cannot dismiss by tapping outside or pressing back. The negative
     * button and two-button layout appear only when negativeButtonTitle is non-empty, and the
     * caller's listener is set only when one is given.
     */
    override fun showErroAlertDialog(
        title: String,
        description: String,
        buttonTitle: String,
        dialogTag: String,
        fragmentTag: String,
        negativeButtonTitle: String,
        listner: AlertdialogListner?
    ) {
        val fragment = AlertDialogFragment()
        fragment.isCancelable = false
        val supportFragmentManager = supportFragmentManager
        val ft = supportFragmentManager.beginTransaction()
        fragment.setTitle(title)
        fragment.setDescription(description)

        if (!TextUtils.isEmpty(negativeButtonTitle)) {
            fragment.setNegativeButtonTitle(negativeButtonTitle)
            fragment.needToShowBoth(true)
        }

        if (listner != null) {
            fragment.setListner(listner)
        }
        fragment.setButtonTitle(buttonTitle)
        fragment.setListner(this)
        fragment.show(ft, dialogTag)
    }

    /**
     * Back handling depends on the current fragment. Fragments not listed in this when block, for
     * example BluetoothStartFragment or GenericErrorFragment, ignore back. WelcomeScreenFragment
     * finishes the activity. AddMaxFragment pops back only for the "WOBA" category.
     * ObRouterSelectionFragment does its own cleanup instead of popping.
     */
    override fun onBackPressed() {
        Log.d("", supportFragmentManager.backStackEntryCount.toString())

        when (currentFragment) {
            is PermissionManagerFragment -> {
                super.onBackPressed()
            }
            is SuccessDataMigrationFragment -> {
                super.onBackPressed()
            }
            is WelcomeScreenFragment -> {
                finish()
            }

            is RouterSelectionFragment -> {
                super.onBackPressed()
            }
            is AddMaxFragmentOne -> {
                super.onBackPressed()
            }
            is AddMaxFragmentThree -> {
                super.onBackPressed()
            }
            is AddMaxFragmentFour -> {
                super.onBackPressed()
            }
            is AddMaxFragmentFive -> {
                super.onBackPressed()
            }
            is PlaceYourSatellite -> {
                super.onBackPressed()
            }
            is WiredSatelliteOne -> {
                super.onBackPressed()
            }
            is WirelessSatelliteOne -> {
                super.onBackPressed()
            }
            is PlacementPagerFragment -> {
                super.onBackPressed()
            }
            is AddMaxFragment -> {
                if (ArrisUtils.getSelectedRouterCategory() == "WOBA") {
                    super.onBackPressed()
                }
            }

            is ObRouterSelectionFragment -> {
                (currentFragment as ObRouterSelectionFragment).backButtonCleanup();
            }

        }

    }

    /**
     * Uses the extender error codes when OBA is completed or AddMax was started from home. Unlike
     * switchToErrorScreen, this shows the error fragment directly, whatever mHandleSwitching or
     * the router category is, and leaves mFragment unchanged.
     */
    private fun handleGenericErrorRequest() {
        val errCode: String
        val errSubCode: String
        if (!StateManagerConstants.is_OBA_Completed && !StateManagerConstants.addMaxFromHome) {
            errCode = StateManagerConstants.CONNECTION_SERVICE_ERROR
            errSubCode = StateManagerConstants.EC_CSE_LOCATION_SERVICE_ERROR_CODE
        } else {
            errCode = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
            errSubCode = StateManagerConstants.EC_EX_ENABLE_LOCATION_SERVICES
        }

        val message = ArrisUtils.defaultErrorHolder(
            errCode, errSubCode, "PlacementListFragment"
        )
        val args = Bundle()
        args.putString(Const.default_Error_key, message)
        val fragment = GenericErrorFragment()
        fragment.arguments = args
        showFragmentAndAllowState(fragment, R.id.container)
    }

    /**
     * Loads the given instance under the tag through checkIfExistAndLoad.
     */
    override fun loadCachedFragment(tag: String, loadFragment: Fragment) {
        checkIfExistAndLoad(tag, R.id.container,loadFragment)
    }

    /**
     * The state cache is set to "GenericErrorFragment" before any early return, so it changes even
     * when nothing is shown. For example, "WOBA" shows nothing, and so do "Mesh" and modem "WC4T".
     * Any other case makes the error fragment both mFragment and the pending switch. It is shown
     * now unless switching is deferred, in which case onResume picks it up.
     */
    override fun switchToErrorScreen(key: String, message: String) {
        StateManagerConstants.mCacheCurrnetFragmentState = "GenericErrorFragment"
        val errorBundle = Bundle()
        errorBundle.putString(key, message)
        val genericErrorFragment = GenericErrorFragment()
        genericErrorFragment.arguments = errorBundle
        LoggerUtil.loggerRequest(TagUtil.shortFrom(this),"switchToErrorScreen:"+key+"::"+message+":")
        if (ArrisUtils.getSelectedRouterCategory() == "WOBA") {
            return
        } else {
            if (Hawk.get<String>(Const.SELECTED_MODEM) != "WC4T" && !ArrisUtils.getSelectedRouterCategory()
                    .equals("Mesh", true)
            ) {
                mFragment = genericErrorFragment
                handleFragmentSwitch = genericErrorFragment;
                if (!mHandleSwitching) {
                    checkIfExistAndLoad("GenericErrorFragment",R.id.container,genericErrorFragment)
                }
            }
        }
    }

    /**
     * Only changes the target that later permission or settings results will show; the screen does
     * not change now.
     */
    override fun handleLastFragment(fragmentToCall: Fragment) {
        mFragment = fragmentToCall
    }

    override fun onPause() {
        Log.d("OnboardingActivity", "onPause")
        // Set before super.onPause, so any navigation request from here until onStart or onResume
        // is stored rather than run.
        mHandleSwitching = true
        super.onPause()
    }

    override fun onStart() {
        Log.d("OnboardingActivity", "onStart")
        // Clears deferral when returning from the background, except when the last tag is
        // "CheckFirmwareFragment". In that case deferral stays on and onResume replays the last
        // fragment.
        mHandleSwitching = TextUtils.equals(mLastTag, "CheckFirmwareFragment")
        super.onStart()
    }

    override fun onDestroy() {
        Log.d("OnboardingActivity", "onDestroy")
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Blocks fragment transactions from the point state is saved until the activity resumes.
        mHandleSwitching = true
        Log.d("OnboardingActivity", "onSaveInstanceState")
        super.onSaveInstanceState(outState)
    }

    override fun onRestart() {
        super.onRestart()
        Log.d("OnboardingActivity", "onRestart")
    }

    /**
     * Records the fragment as current without showing it. It clears any pending switch so that
     * onResume does not replay an older request.
     */
    override fun setCurrentFragment(fragmentToCall: Fragment) {
        handleFragmentSwitch = null
        mLastTag = fragmentToCall.javaClass.simpleName
        mLastFragment = fragmentToCall
    }


    /**
     * OK starts the system enable-Bluetooth prompt with REQUEST_ENABLE_BT, whose result returns to
     * onActivityResult. Cancel does nothing.
     */
    fun handleBluetoothTurnOnPermission() {
        showPermissonDialog(object : AlertdialogListner {
            override fun handleOk() {
                val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                startActivityForResult(enableBtIntent, Const.REQUEST_ENABLE_BT)
            }

            override fun handleCancel() {

            }
        })

    }

    /**
     * Starts the same system prompt as handleBluetoothTurnOnPermission, without the explanatory
     * dialog.
     */
    fun enableBluetoothe() {
        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        startActivityForResult(enableBtIntent, Const.REQUEST_ENABLE_BT)
    }

    /**
     * One dialog instance is created lazily, made non-cancelable once, and reused. Its listener,
     * layout and navigation callbacks are replaced on every show.
     */
    private var mAlertBluetoothDialog: AlertNotifyDialogFragment? = null

    private fun showPermissonDialog(listner: AlertdialogListner) {
        if (mAlertBluetoothDialog == null) {
            mAlertBluetoothDialog = AlertNotifyDialogFragment(this)
            mAlertBluetoothDialog!!.setCancelable(false)
        }

        mAlertBluetoothDialog!!.setListner(listner)
        mAlertBluetoothDialog!!.setLayout(R.layout.dialog_ble_option)
        mAlertBluetoothDialog!!.setNevigationListener(object : OnDialogNevigationListener {
            override fun onAlertOkPressed() {
                listner.handleOk()
            }

            override fun onAlertCanenlPreesed() {
                listner.handleCancel()
            }

            override fun needTribandCall() {

            }

        })

        mAlertBluetoothDialog!!.show()
    }

    /**
     * Each resume resets the post-onboard flag and registers the location callback. AddMaxFragment
     * and ObRouterSelectionFragment return before the permission and replay logic.
     */
    override fun onResume() {
        super.onResume()
        Hawk.put("POST_ONBOARD", false)
        showLocationAlert = false
        mLocationServices.registerCallback();
        LoggerUtil.loggerRequest(TagUtil.shortFrom(this),"onboardingBackground :- ${mFragment}");

        if (mFragment is AddMaxFragment || mFragment is ObRouterSelectionFragment) {
            return
        }
        Log.d("OnboardingActivity","onPostResume")
        // Without fine location, the permission screen takes the container no matter what was
        // pending.
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            showFragmentAndAllowState(PermissionManagerFragment().apply {
                arguments = bundleOf("from_ble_onboarding" to true)
            }, R.id.container)
        }else{
            // A switch deferred during pause or save state is loaded here, under mLastTag, if it
            // is not already the current fragment.
            if (handleFragmentSwitch != null && currentFragment != handleFragmentSwitch) {
                mHandleSwitching = false;
                checkIfExistAndLoad(mLastTag,R.id.container,handleFragmentSwitch!!)
            } else {
                // Replays only when deferral is still on. For example, onPause followed by
                // onResume with no onStart in between, such as when a permission dialog covered
                // the activity.
                if (!TextUtils.isEmpty(mLastTag) && mHandleSwitching) {
                    mHandleSwitching = false
                    // Builds a fresh fragment from the tag, but a remembered mLastFragment
                    // instance takes its place.
                    var fragment = ArrisUtils.returnFragmentByTag(mLastTag)
                    if (mLastFragment != null) {
                        Log.d("LastFragment..",fragment.javaClass.simpleName)
                        fragment = mLastFragment!!
                    }

                    val bundle = bundleOf("from_on_resume" to true)
                    // An error screen is rebuilt from the stored service, characteristic and
                    // fragment keys only when all three exist; otherwise the flow restarts at
                    // BluetoothStartFragment.
                    if (fragment is GenericErrorFragment) {
                        if (Hawk.contains(Const.KEY_LAST_SERVICE) && Hawk.contains(
                                Const.KEY_LAST_CHARAC
                            ) && Hawk.contains(Const.KEY_LAST_FRAGMENT)
                        ) {
                            val service = Hawk.get<String>(Const.KEY_LAST_SERVICE)
                            val character = Hawk.get<String>(Const.KEY_LAST_CHARAC)
                            val fragmentName =
                                Hawk.get<String>(Const.KEY_LAST_FRAGMENT)
                            val errorData =
                                ArrisUtils.defaultErrorHolder(service, character, fragmentName)
                            switchToErrorScreen(Const.default_Error_key, errorData)
                            return
                        }
                        else{

                            fragment = BluetoothStartFragment();
                        }
                    }
                    // The "from_on_resume" bundle replaces any arguments the fragment already had.
                    fragment.arguments = bundle;
                    checkIfExistAndLoad(mLastTag, R.id.container, fragment)
                }
            }
        }
    }


    override val currentFragmentState: Fragment?
        get() = mLastFragment

    override fun onStop() {
        super.onStop()
        try {
            // A failure to unregister is logged and not rethrown, so onStop always completes.
            mLocationServices.unRegisterLocation();
        }catch (e:Exception){
            ArrisLog.saveLog(TagUtil.shortFrom(this),"OnStop",e.message ?: e.toString());
        }
    }

    override fun registerBleReceiver() {
        try {
            // The DMK BLE layer is initialized and the callback registered only when
            // bluetoothReceiver exists, and any exception is caught here.
            if (bluetoothReceiver != null) {
                DMKBaseLayer.initBLE(this)
                DMKBaseLayer.registerCallback(bluetoothReceiver!!)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Like loadFragment, but it also makes the fragment mFragment. The bundle is attached only on
     * the immediate path; a deferred replay through handleFragmentSwitch loads the instance
     * without it.
     */
    override fun loadConfirmPasscode(loadFragment: DaggerFragment, bundle: Bundle) {
        handleFragmentSwitch = loadFragment;
        mFragment = loadFragment;
        if (!mHandleSwitching) {
            loadFragment.arguments = bundle
            mLastTag = loadFragment.javaClass.simpleName
            showFragmentAndAllowState(loadFragment, R.id.container)
        }

    }

    override fun handleCustomNetworkSwitch(mHandleSwitching: Boolean) {
        // Lets a fragment switch deferral on or off directly, with the same effect as the
        // lifecycle hooks.
        this.mHandleSwitching = mHandleSwitching;
    }
}
