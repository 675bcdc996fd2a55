/*
 * Base activity that subclasses extend to share dependency injection, Wi-Fi and location broadcast
 * handling, fragment and activity navigation helpers, error screens, in-app feedback, promotional
 * pass handling and profile photo capture. A subclass calls one of the onCreate overloads with its
 * layout. That injects the location and Bluetooth receivers, inflates the layout and builds the
 * broadcast receivers, which onResume registers and onPause unregisters, while EventBus stays
 * registered from onResume to onStop. Permission results and location broadcasts lead into
 * enableLoc, and a successful settings check there continues to showRouterSelectionScreen.
 * Promotional and feedback flows coordinate through Hawk keys, and photo capture passes one cache
 * file from getPickImageChooserIntent through onActivityResult to ImageAsyncOperation.
 */
package com.calbevel.sbc.ui.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.provider.MediaStore
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.PopupBanner
import com.android.cloudmodule.application.GlobalConfig
import com.android.cloudmodule.events.ScreenEvent
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.DeviceType
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.di.component.BaseActivityComponent
import com.calbevel.sbc.di.component.DaggerBaseActivityComponent
import com.calbevel.sbc.di.module.BaseActivityModule
import com.calbevel.sbc.mvp.view.NetworkSwtichView
import com.calbevel.sbc.mvp.view.blescanview.BaseActivityView
import com.calbevel.sbc.mvp.view.dashborad.RatView
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackSubmitView
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackView
import com.calbevel.sbc.mvp.view.promotionalpass.PromotionalPassView
import com.calbevel.sbc.mvp.view.wobaview.LocationEventListener
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.activity.authetication.OnBoardingDescriptionActivity
import com.calbevel.sbc.ui.activity.authetication.RegistrationActivity
import com.calbevel.sbc.ui.activity.authetication.SignInActivity
import com.calbevel.sbc.ui.activity.dashboard.DashboardActivity
import com.calbevel.sbc.ui.activity.gatewayonboarding.GOBOnBoardingActivity
import com.calbevel.sbc.ui.events.PromotionalPassAlgoEvent
import com.calbevel.sbc.ui.events.PromotionalPassEvent
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.authentication.PermissionManagerFragment
import com.calbevel.sbc.ui.fragment.authentication.SplashErrorFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.bleerrors.GenericErrorFragment
import com.calbevel.sbc.ui.fragment.dashboard.DashboardFragment
import com.calbevel.sbc.ui.fragment.extender.AddMaxErrorFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBDashboardFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBProfileDetailsFragment
import com.calbevel.sbc.ui.fragment.parentalcontrol.ProfileDetailsFragment
import com.calbevel.sbc.ui.fragment.productcategory.ProductCategoryFragment
import com.calbevel.sbc.ui.listeners.BaseNavigationListener
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.FileUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.ParentalControlUtils
import com.calbevel.sbc.utils.PermissionUtils
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.alertdialog.ProgressDialogUtil
import com.calbevel.sbc.utils.bluetoothutils.BluetoothReceiver
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.locationutils.LocationReceiver
import com.calbevel.sbc.woba.WifiObaBaseActivity
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.firebase.analytics.FirebaseAnalytics
import com.orhanobut.hawk.Hawk

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Objects
import java.util.regex.Pattern

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * This is a base class for activities. Every common methods and functionality we can declare here and used it globally
 * Navigation activity should declared here. On Error screen action also implemented here
 */
open class BaseActivity : AppCompatActivity(), BaseActivityView, RatView, InAppFeedbackSubmitView, InAppFeedbackView,
                PromotionalPassView, LocationEventListener, BaseNavigationListener {
    /**
     * Starts true and is changed through needNetworkSwitching, so switching counts as needed until
     * a caller turns it off.
     */
    var mNeedSwitching = true

    /**
     * Sets whether network switching is needed.
     */
    fun needNetworkSwitching(mNeedSwitching: Boolean) {
        this.mNeedSwitching = mNeedSwitching
    }

    /**
     * Filled by setUpDependencies through the Dagger component. Because it is lateinit, reading it
     * before onCreate has run throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mLocationServices: LocationReceiver
    /**
     * Injected in setUpDependencies together with mLocationServices, so the same lateinit rule
     * applies: it is unavailable until onCreate has run.
     */
    @Inject
    lateinit var bluetoothReceiver: BluetoothReceiver
    /**
     * Stays null until the three-argument onCreate assigns the shared DBHelper instance.
     * updateNetworkUrl and the PromotionalPassAlgoEvent handler pass it on, so they get null if
     * they run earlier.
     */
    var dbHelper: DBHelper? = null

    /**
     * Built by the first enableLoc call and reused by later calls. onDestroy disconnects it.
     */
    private var mGoogleApiClient: GoogleApiClient? = null
    /**
     * Created in onCreate and registered for connectivity changes in onResume. Once onboarding is
     * complete, each broadcast schedules updateNetworkUrl.
     */
    private var bWiFiStateReceiver: BroadcastReceiver? = null
    /**
     * Listens for location provider changes between onResume and onPause, and prompts through
     * enableLoc once while showLocationAlert is true.
     */
    private var bLocationStateReceiver: BroadcastReceiver? = null
    /**
     * Set to this activity in the three-argument onCreate and handed to the promotional pass
     * dialog in promotionalUpdateUI. That call dereferences it with !!, so the path needs onCreate
     * to have run first.
     */
    var promotionalPassCallback: PromotionalPassView? = null
    /**
     * -1 means no user type has arrived yet, and downloadPromotionalTemplate skips the download
     * while the field holds -1. The PromotionalPassEvent handler replaces the value and also
     * stores it under the promotional_user_type Hawk key.
     */
    internal var promotionalUserType: Int = -1

    /**
     * Holds the last screen name received through ScreenEvent. onSubmitFeedback reads it with !!,
     * so a submission before any ScreenEvent has arrived throws a NullPointerException.
     */
    private var mInAppScreenName: String? = null
    /**
     * Loaded once in onCreate. If the fetch throws, the exception is swallowed and the field stays
     * null. onDismissFeedback then passes null on through ?., and promotionalOnSubmit hands null
     * to isContinousMonitor.
     */
    private var mInAppConfig: GlobalConfig? = null
    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    var mErrorType: Int = 0

    /**
     * Holds the component built in setUpDependencies and is null until that has run.
     */
    var sComponent: BaseActivityComponent? = null



    override fun updateRATView() {}

    /**
     * Guards against repeated location prompts. The location receiver clears it after calling
     * enableLoc, and only a SUCCESS result from the settings check sets it back to true.
     */
    var showLocationAlert = true
    /**
     * Request code passed to startResolutionForResult when the location settings need the user to
     * resolve them. onActivityResult in this class acts only on TAKE_PIC_CONSTANT, so that outcome
     * is left to super and to subclasses.
     */
    val REQUEST_CHECK_SETTINGS = 1901

    /**
     * FileProvider authority used by captureImageOutputUri. FileProvider.getUriForFile throws
     * IllegalArgumentException unless this matches a provider declared for the app.
     */
    private val CAPTURE_IMAGE_FILE_PROVIDER = "com.calbevel.sbc.fileprovider"
    /**
     * Request code for the image chooser started once permission code 19334 is granted.
     * onActivityResult starts ImageAsyncOperation only for this code together with RESULT_OK.
     */
    val TAKE_PIC_CONSTANT = 19335

    /**
     * Delegates to the three-argument overload with an empty title, so it gets the same layout,
     * receiver and database setup. It then also creates the Firebase Analytics instance and
     * enables collection; calling the three-argument overload alone leaves mFirebaseAnalytics
     * null.
     */
    fun onCreate(savedInstanceState: Bundle?, layoutResourceId: Int) {
        onCreate(savedInstanceState, layoutResourceId, "")
        ArrisApplication.foregroundActivity = this
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        setUpDependencies()
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        mFirebaseAnalytics?.setAnalyticsCollectionEnabled(true)
    }

    private fun setUpDependencies() {
        val mBaseActivityModule: BaseActivityModule = BaseActivityModule(this)
        sComponent = DaggerBaseActivityComponent.builder().baseActivityModule(mBaseActivityModule).build()
        (sComponent as BaseActivityComponent).inject(this)
        mLocationServices.updateLocationListener()
        mLocationServices.setDashboardListner(this)
    }

    /**
     * A subclass calls this from its own onCreate in place of super.onCreate, because this method
     * calls super.onCreate itself before injecting, inflating layoutResourceId and building the
     * receivers.
     */
    fun onCreate(savedInstanceState: Bundle?, layoutResourceId: Int, title: String) {
        super.onCreate(savedInstanceState)
        ArrisApplication.foregroundActivity = this
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        setUpDependencies()
        setContentView(layoutResourceId)
        // findViewById returns null when the layout has no view with id parent, so the brand
        // background colour is applied only to layouts that declare that id.
        val mainLayout = findViewById<View>(R.id.parent)
        if (null != mainLayout) {
            mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.brand_color))
        }
        promotionalPassCallback = this
        dbHelper = DBHelper.getInstance(this)
        // When the theme supplies an action bar it is always hidden. With a no-action-bar theme,
        // supportActionBar is null and nothing happens.
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.hide()
        }
        //Register and unregister within the same activity
        bWiFiStateReceiver = object : BroadcastReceiver() {
            // Connectivity broadcasts are ignored until getOnBoardComplete reports true. After
            // that, each broadcast schedules a delayed network check through updateNetworkUrl.
            override fun onReceive(context: Context, intent: Intent) {
                if (getOnBoardComplete()) {
                    updateNetworkUrl(context)
                }
            }
        }
        bLocationStateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {

                if (getOnBoardComplete() && showLocationAlert) {
                    val pLocation = Pattern.compile("android.location.PROVIDERS_CHANGED")
                    val mLocation = pLocation.matcher(intent.action)
                    if (mLocation.matches()) {
                        if (!ArrisUtils.isLocationEnabled()) {
                            enableLoc()
                            showLocationAlert = false
                        }
                    }
                }
            }
        }

        //Location Receiver
        bLocationStateReceiver = object : BroadcastReceiver() {
            // Acts only when onboarding is complete and showLocationAlert is set, and only for an
            // action exactly equal to the provider-changed action, since matches() must cover the
            // whole string. If location is now off, it calls enableLoc and clears
            // showLocationAlert, so further provider changes stay silent until a SUCCESS settings
            // result re-arms the flag.
            override fun onReceive(context: Context, intent: Intent) {
                if(getOnBoardComplete() && showLocationAlert){
                    val pLocation = Pattern.compile("android.location.PROVIDERS_CHANGED")
                    val mLocation = pLocation.matcher(intent.action)
                    if (mLocation.matches()) {
                        if (!ArrisUtils.isLocationEnabled()) {
                            enableLoc()
                            showLocationAlert = false
                        }
                    }
                }
            }
        }
        // A failing configuration fetch is swallowed and leaves mInAppConfig null. The feedback
        // cooling period and the continuous-monitor check then receive null.
        try {
            //Fetch InAppConfig
            mInAppConfig = ArrisUtils.fetchGlobalConfigurationModel()
        } catch (e: Exception) {
        }
        ArrisLog.saveLog(TagUtil.shortFrom(this), "onCreate", "Base Activity Created")
    }

    /**
     * Waits Const.WIFI_NETWORK_REFRESH milliseconds on the calling thread's looper before
     * checking; showHome sets that delay to 1000. The Wi-Fi verification runs only when a
     * KEY_EMAIL_ID entry is stored in Hawk, and the current SSID is then pushed to the fragment in
     * R.id.container.
     */
    override fun updateNetworkUrl(context: Context) {
        // Checks the Wi-Fi network after the refresh delay
        Handler().postDelayed({
            if (Hawk.contains("KEY_EMAIL_ID")) {
                NetworkUtil.verifyWifiNetwork(context, this, dbHelper)
            }
            //Get Current Visible Fragment
            try {
                // Only a fragment implementing NetworkSwtichView receives networkSwitchEvent. Any
                // other fragment raises ClassCastException, which is caught and printed, so the
                // check simply ends there.
                val currentFragment = getCurrentFragment() as NetworkSwtichView
                val mSSID = ArrisUtils.connectedWiFiSSID(this)
                LoggerUtil.loggerRequest("Wi-Fi Network", "Current SSID:- $mSSID")
                currentFragment.networkSwitchEvent(mSSID)
            } catch (cse: ClassCastException) {
                cse.printStackTrace()
            }

        }, Const.WIFI_NETWORK_REFRESH)
    }

    /**
     * Builds the Play services client once, connects it, and asks whether the current settings
     * satisfy a high-accuracy request. On the result, SUCCESS moves on to router selection,
     * RESOLUTION_REQUIRED opens the system dialog with REQUEST_CHECK_SETTINGS, and
     * SETTINGS_CHANGE_UNAVAILABLE only shows a toast. Any other status code is ignored.
     */
    fun enableLoc() {
        if (mGoogleApiClient == null) {
            val context = application.applicationContext
            mGoogleApiClient = GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(object : GoogleApiClient.ConnectionCallbacks {
                    override fun onConnected(bundle: Bundle?) {
                        Log.d("IsConnected", "Connected")
                    }

                    // A suspended connection is retried straight away by reconnecting the same
                    // client.
                    override fun onConnectionSuspended(i: Int) {
                        mGoogleApiClient!!.connect()
                    }
                })
                .addOnConnectionFailedListener { }.build()
        }

        mGoogleApiClient!!.connect()

        val locationRequest = LocationRequest.create().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            // The values are in milliseconds: 30 * 1000 gives a 30000 ms (30 s) interval, and 5 *
            // 1000 gives a 5000 ms (5 s) fastest interval.
            interval = 30 * 1000
            fastestInterval = 5 * 1000
        }
        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)

        builder.setAlwaysShow(true)

        val result =
            LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient!!, builder.build())

        result.setResultCallback(object: ResultCallback<LocationSettingsResult> {
            override fun onResult(result: LocationSettingsResult) {
                val status = result.status

                when(status.statusCode) {
                    LocationSettingsStatusCodes.SUCCESS -> {
                        // Re-arms the location receiver's prompt now that the settings are
                        // satisfied, then continues to router selection. That step acts only if
                        // R.id.container holds a PermissionManagerFragment.
                        showLocationAlert = true
                        Log.d("IsConnected", "LocationSettingsStatusCodes.SUCCESS")
                        showRouterSelectionScreen()
                    }

                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                        try {
                            // Shows the system resolution dialog. If the pending intent can no
                            // longer be sent, the exception is printed and the user sees nothing.
                            status.startResolutionForResult(this@BaseActivity, REQUEST_CHECK_SETTINGS)
                        } catch (ignored: IntentSender.SendIntentException) {
                            ignored.printStackTrace()
                        }
                    }

                    LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                        Log.d("IsConnected", "SETTINGS_CHANGE_UNAVAILABLE")

                        Toast.makeText(
                            this@BaseActivity.applicationContext,
                            "Please turn on Location",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

        })
    }

    /**
     * Subclasses override this to set the back-stack depth at which onBackPressed calls super
     * without the try block. Returning null sends every back press through the guarded path.
     */
    protected open fun minimumBackStackEntryCount(): Int? {
        return 5
    }

    /**
     * With the default of 5, a back stack of exactly 5 entries goes straight to
     * super.onBackPressed. Any other count, say 3 or 0, goes through the try block, which logs and
     * swallows IllegalStateException, for example when the fragment manager refuses to pop after
     * state is saved.
     */
    override fun onBackPressed() {
        val mFragment = supportFragmentManager
        val mCount = mFragment.backStackEntryCount
        ArrisLog.saveLog(TagUtil.shortFrom(this), "onBackPressed", "Back StackEntry Count $mCount")
        val mMinItem = minimumBackStackEntryCount()
        if (mMinItem != null && mCount == mMinItem) {
            super.onBackPressed()
        } else {
            try {
                super.onBackPressed()
            } catch (illegalStateException: IllegalStateException) {
                ArrisLog.saveLog(TagUtil.shortFrom(this), "onBackPressed", illegalStateException.message.toString())
                ArrisLog.d(TagUtil.shortFrom(this), illegalStateException.message.toString())
            }
        }
    }

    /**
     * Replaces the container's fragment and tags it with its class simple name. The transaction is
     * still pushed onto the back stack, but under a null name, so Back undoes it while
     * popBackStack by name cannot target it. commitAllowingStateLoss lets the commit run after
     * state is saved, and the change is then lost if the activity is restored.
     */
    @JvmOverloads
    protected fun showAndAddFragmentToNOBackStack(fragment: Fragment, iContainer: Int = 0) {
        supportFragmentManager.beginTransaction()
            .replace(iContainer, fragment, fragment.javaClass.simpleName)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * First pops back to the entry named after the fragment's class; flag 0 keeps that entry
     * itself, and any exception from the pop is ignored. The fragment is then either added with no
     * back-stack entry or put in place through a replace that pushes a named entry.
     */
    protected fun replaceSelfFragment(fragment: Fragment, iContainer: Int, isBackstack: Boolean) {
        try {
            supportFragmentManager.popBackStack(fragment.javaClass.simpleName, 0)
        } catch (e: Exception) {
        }

        if (!isBackstack) {
            showFragmentNoBackStack(fragment, iContainer)
        } else {
            showAndAddFragmentToBackStack(fragment, iContainer)
        }
    }

    /**
     * Reuses a fragment already attached under the tag and replaces the container with it on a
     * back-stack entry named after its class. When no fragment has that tag, nothing happens.
     */
    protected fun loadFragmentByTag(tag: String, iContainer: Int, isBackstack: Boolean) {
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        fragment?.let {
            showAndAddFragmentToBackStack(it, iContainer)
        }
    }

    /**
     * Only makes an existing, hidden fragment visible again. It neither moves the fragment nor
     * touches the back stack.
     */
    private fun showFragmentFromBackStack(fragment: Fragment) {
        supportFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss()
    }

    /**
     * Replaces whatever iContainer holds and records a back-stack entry named after the fragment's
     * class simple name. replaceSelfFragment pops back to that same name.
     */
    @JvmOverloads
    protected fun showAndAddFragmentToBackStack(fragment: Fragment, iContainer: Int = 0) {
        supportFragmentManager.beginTransaction()
            .replace(iContainer, fragment, fragment.javaClass.simpleName)
            .addToBackStack(fragment.javaClass.simpleName)
            .commitAllowingStateLoss()
    }

    override fun showFragment(fragment: DaggerFragment) {
        TODO("Not yet implemented")
    }

    override fun showRegistration() {
        showActivity(RegistrationActivity::class.java)
    }

    /**
     * Opens SignInActivity as the only activity in a new task and finishes this one, through
     * clearAllActivities.
     */
    override fun showAuth() {
        clearAllActivities(SignInActivity::class.java)
    }

    /**
     * Shortens the Wi-Fi refresh delay to 1000 ms, marks onboarding complete both in memory and in
     * Hawk, and resets the Puma6 migration preference. It then records completion for the stored
     * router type, MODEM or GOBA. DashboardActivity starts with CLEAR_TASK and NEW_TASK, which
     * removes every activity in the task, this one included, without a call to finish.
     */
    override fun showHome() {
        Const.WIFI_NETWORK_REFRESH = 1000
        ArrisApplication.onBoardComplete = true
        Hawk.put(Const.ON_BOARD_COMPLETE, true)
        ArrisUtils.resetPuma6MigrationPreference()

        if (Hawk.contains("key_router_selectiontype")) {
            when (Hawk.get<String>("key_router_selectiontype")) {
                "MODEM" -> {
                    Hawk.put(Const.MODEM_ONBOARD_ISCOMPLETE, true)
                }
                "GOBA" -> {
                    Hawk.put(Const.GATEWAY_ONBOARD_ISCOMPLETE, true)
                }
            }
        }
        val mDashboardActivity = Intent(this@BaseActivity, DashboardActivity::class.java)
        mDashboardActivity.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(mDashboardActivity)
    }

    override fun shoNetworkMap() {}

    override fun showGOBOnBoardingActivity_() {
        showActivityAndFinish(GOBOnBoardingActivity::class.java)
    }

    override fun showTermsOfUse() {}

    override fun showHelpSettings() {}

    override fun startWOBAExtender() {
    }

    /**
     * Performs the same transaction as showAndAddFragmentToBackStack: the replace, the tag and the
     * back-stack name all use the class simple name. This class uses it for the generic error and
     * product category screens.
     */
    @JvmOverloads
    protected fun showFragmentAndAllowState(fragment: Fragment, iContainer: Int = 0) {
        supportFragmentManager.beginTransaction()
            .replace(iContainer, fragment, fragment.javaClass.simpleName)
            .addToBackStack(fragment.javaClass.simpleName)
            .commitAllowingStateLoss()
    }

    /**
     * Uses add rather than replace, so the new fragment is layered over what the container already
     * shows. It records no back-stack entry, so Back does not remove it.
     */
    protected fun showFragmentNoBackStack(fragment: Fragment, iContainer: Int = 0) {
        supportFragmentManager.beginTransaction().add(iContainer, fragment, fragment.javaClass.simpleName).commitAllowingStateLoss()
    }

    /**
     * Works like showFragmentNoBackStack but with a null tag, so findFragmentByTag can never
     * locate this fragment afterwards.
     */
    protected fun noBackstack(fragment: Fragment, iContainer: Int = 0) {
        supportFragmentManager.beginTransaction().add(iContainer, fragment, null).commitAllowingStateLoss()
    }

    /**
     * Presence is checked by class simple name, so any attached fragment of the same class counts,
     * and the show transaction is then applied to the instance passed in. Otherwise the fragment
     * replaces the container on a named back-stack entry.
     */
    @JvmOverloads
    protected fun showFragment(fragment: Fragment, iContainer: Int = 0) {
        if (supportFragmentManager.findFragmentByTag(fragment.javaClass.simpleName) != null) {
            showFragmentFromBackStack(fragment)
        } else {
            showAndAddFragmentToBackStack(fragment, iContainer)
        }
    }

    /**
     * A null name combined with POP_BACK_STACK_INCLUSIVE pops every entry off the support back
     * stack.
     */
    protected fun popAll() {
        val f_manager = fragmentManager
        if (f_manager.backStackEntryCount >= 0) {
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /**
     * Starts the activity on top of this one, leaving this one running.
     */
    protected fun showActivity(activity: Class<*>) {
        val mIntent = Intent(this, activity)
        showActivity(mIntent, false)
    }

    protected fun showActivity(activity: Class<*>, bundle: Bundle) {
        val mIntent = Intent(this, activity)
        mIntent.putExtras(bundle)
        showActivity(mIntent, false)
    }

    /**
     * Starts the activity in a cleared task and finishes this one, through showActivity with
     * shouldFinish set to true.
     */
    protected fun showActivityAndFinish(activity: Class<*>) {
        val mIntent = Intent(this, activity)
        showActivity(mIntent, true)
    }

    protected fun clearAllActivities(activity: Class<*>) {
        clearAllActivities(activity, null)
    }

    /**
     * The bundle is optional. The flags set here are overwritten by showActivity, which rebuilds
     * them as CLEAR_TOP, NEW_TASK and CLEAR_TASK, so the target starts as the only activity in its
     * task.
     */
    protected fun clearAllActivities(activity: Class<*>, bundle: Bundle?) {
        val mIntent = Intent(this, activity)
        if (null != bundle) {
            mIntent.putExtras(bundle)
        }
        mIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        showActivity(mIntent, true)
    }


    protected fun showActivityAndFinish(intent: Intent) {
        showActivity(intent, true)
    }

    /**
     * With shouldFinish, the caller's flags are replaced: the assignment sets CLEAR_TOP | NEW_TASK
     * and the added flags contribute CLEAR_TASK. For example, the CLEAR_TASK | NEW_TASK set by
     * addMultipleDevices ends up as CLEAR_TOP | NEW_TASK | CLEAR_TASK. CLEAR_TASK with NEW_TASK
     * empties the existing task before the new activity starts, and then this activity finishes.
     * Without shouldFinish, the intent is started untouched.
     */
    fun showActivity(intent: Intent, shouldFinish: Boolean) {
        if (shouldFinish) {
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            finish()
        } else {
            startActivity(intent)
        }
    }

    override fun backPress() {
        onBackPressed()
    }

    /**
     * Resets the onboarding state and opens the onboarding screen for the selected router type.
     */
    override fun doBLEOnboarding() {
        // Clears the shared onboarding state before leaving: the ArrisUtils map, the cached screen
        // entry and the stored device mode.
        ArrisUtils.hashMap.clear()
        StateManagerConstants.screenMapEntry = ""
        StateManagerConstants.storeDeviceMode = ""
        Log.d("onboarding..", "BaseActivity")

        // For non-gateway setups, the onboarding and add-from-home flags and the persisted
        // onboarding-complete flag are reset. getOnBoardComplete still reports true afterwards if
        // ArrisApplication.onBoardComplete remains true in memory, because it checks that flag
        // first.
        if(!ArrisUtils.isGateWay()) {
            StateManagerConstants.is_OBA_Completed = false
            StateManagerConstants.addMaxFromHome = false
            Hawk.put(Const.ON_BOARD_COMPLETE, false)
        }

        //Redirecting to onboarding screen's
        if (Hawk.contains("key_router_selectiontype")) {
            // The guard checks the stored key_router_selectiontype, while the branch value comes
            // from ArrisUtils.selectedRouterCategory. MODEM and GOBA both open
            // GOBOnBoardingActivity, with GOBA first loading the gateway keys for the selected
            // modem. Any other value, or a missing key, sets the device type to MAX and opens
            // OnBoardingDescriptionActivity.
            when (ArrisUtils.selectedRouterCategory) {
                "MODEM" -> clearAllActivities(GOBOnBoardingActivity::class.java)
                "GOBA" -> {
                    ArrisUtils.gateWayONBoardingKeys(Hawk.get(Const.SELECTED_MODEM, ""))
                    clearAllActivities(GOBOnBoardingActivity::class.java)
                }
                else -> {
                    DMKBaseLayer.setDeviceType(DeviceType.MAX)
                    clearAllActivities(OnBoardingDescriptionActivity::class.java)
                }
            }
        } else {
            DMKBaseLayer.setDeviceType(DeviceType.MAX)
            clearAllActivities(OnBoardingDescriptionActivity::class.java)
        }
    }

    /**
     * Resets the cached screen entry, the device mode and the reboot flag, then opens
     * WifiObaBaseActivity as the only activity, passing the bundle along when one is given.
     */
    override fun doWOBAOnboarding(updateableModelObject: Bundle?) {
        StateManagerConstants.screenMapEntry = ""
        StateManagerConstants.storeDeviceMode = ""
        StateManagerConstants.isRebootRequired = false
        clearAllActivities(WifiObaBaseActivity::class.java, updateableModelObject)
    }

    /**
     * Nothing happens when bundle is null. Otherwise the target activity starts in a cleared task
     * with the bundle, and this activity finishes.
     */
    override fun addSatellite(activity: Class<*>, bundle: Bundle?) {
        if (bundle != null) {
            val mIntent = Intent(this, activity)
            mIntent.putExtras(bundle)
            showActivity(mIntent, true)
        }
    }

    /**
     * Behaves like addSatellite. The flags set here are rebuilt by showActivity, as traced there.
     */
    override fun addMultipleDevices(activity: Class<*>, bundle: Bundle?) {
        if (bundle != null) {
            val mIntent = Intent(this, activity)
            mIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            mIntent.putExtras(bundle)
            showActivity(mIntent, true)
        }
    }

    /**
     * Chooses the error pair from the onboarding state. When onboarding is incomplete and the user
     * is not adding from home, it reports the location service error; otherwise it reports the
     * extender pairing error. The pair becomes a default-error string, which GenericErrorFragment
     * receives as an argument and which is shown in R.id.container on a named back-stack entry.
     */
    private fun handleGenericErrorRequest() {
        var errorService: String
        var errorCode: String
        if (!StateManagerConstants.is_OBA_Completed && !StateManagerConstants.addMaxFromHome) {
            errorService = StateManagerConstants.CONNECTION_SERVICE_ERROR
            errorCode = StateManagerConstants.EC_CSE_LOCATION_SERVICE_ERROR_CODE
        } else {
            errorService = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
            errorCode = StateManagerConstants.EC_EX_ENABLE_LOCATION_SERVICES
        }
        val mDefaultError =
            ArrisUtils.defaultErrorHolder(errorService, errorCode, "PlacementListFragment")
        val genericErrorFragment = GenericErrorFragment()
        val bundle = Bundle().apply { this.putString(Const.default_Error_key, mDefaultError) }
        genericErrorFragment.arguments = bundle
        showFragmentAndAllowState(genericErrorFragment, R.id.container)
    }


    /**
     * Shows the given error fragment with the error details in the container.
     * */
    override fun displayError(
        errorService: String,
        errorCode: String,
        fragment: DaggerFragment,
        errorType: String,
        recovery: String,
        customMessage: String,
        request: String,
        screenType: String
    ) {

        // Any arguments the fragment already carried are replaced by this bundle. This method
        // loads the fragment into R.id.container, while displayDashboardError builds the same keys
        // but targets R.id.contentFrame.
        fragment.apply {
            arguments = bundleOf(
                "error_service" to errorService,
                "error_code" to errorCode,
                "key_error_type" to errorType,
                "key_error_recovery" to recovery,
                "custom_message" to customMessage,
                "request_data" to request,
                "SCREEN_TYPE" to screenType
            )
        }
        checkIfExistAndLoad(fragment.javaClass.simpleName, R.id.container, fragment)
    }

    /**
     * Shows the fragment, adding it to the back stack only when the current fragment is an
     * AddMaxErrorFragment.
     */
    protected fun checkIfExistAndLoad(tag: String, contentView: Int, fragment: Fragment) {
        val seletedFragment = supportFragmentManager.findFragmentByTag(tag)

        // Both branches replace the container and push a back-stack entry. The AddMaxErrorFragment
        // branch names the entry after the fragment's class, while the other leaves it unnamed, so
        // only the first can be popped by name. The test always reads R.id.container, whatever
        // contentView is.
        if (getCurrentFragment() is AddMaxErrorFragment)
            showAndAddFragmentToBackStack(fragment, contentView)
        else
            showAndAddFragmentToNOBackStack(fragment, contentView)
    }

    /**
     * Builds the same seven-key argument bundle as displayError but loads the fragment into
     * R.id.contentFrame. The AddMaxErrorFragment test in checkIfExistAndLoad still looks at
     * R.id.container.
     */
    override fun displayDashboardError(
        errorService: String,
        errorCode: String,
        fragment: DaggerFragment,
        errorType: String,
        recovery: String,
        customMessage: String,
        request: String,
        screenType: String
    ) {
        fragment.apply {
            arguments = bundleOf(
                "error_service" to errorService,
                "error_code" to errorCode,
                "key_error_type" to errorType,
                "key_error_recovery" to recovery,
                "custom_message" to customMessage,
                "request_data" to request,
                "SCREEN_TYPE" to screenType
            )
        }
        checkIfExistAndLoad(fragment.javaClass.simpleName, R.id.contentFrame, fragment)
    }

    /**
     * Resets the onboarding flags in every case, whereas doBLEOnboarding does so only for
     * non-gateway setups. It routes with the same router-category rules, except that its fallback
     * branches do not set the device type.
     */
    override fun showTroubleShootProblem(message: String) {
        StateManagerConstants.is_OBA_Completed = false
        StateManagerConstants.addMaxFromHome = false
        Hawk.put(Const.ON_BOARD_COMPLETE, false)
        //Redirecting to onboarding screen
        if (Hawk.contains("key_router_selectiontype")) {
            when (ArrisUtils.selectedRouterCategory) {
                "MODEM" -> clearAllActivities(GOBOnBoardingActivity::class.java)
                "GOBA" -> {
                    ArrisUtils.gateWayONBoardingKeys(Hawk.get(Const.SELECTED_MODEM, ""))
                    clearAllActivities(GOBOnBoardingActivity::class.java)
                }
                else -> clearAllActivities(OnBoardingDescriptionActivity::class.java)
            }
        } else {
            clearAllActivities(OnBoardingDescriptionActivity::class.java)
        }
    }

    /**
     * Builds a non-cancelable dialog with no title that shows optional firmware version, error
     * code and WAN MAC lines, plus a dial button and a close button. Because the dialog is not
     * cancelable, only those two buttons dismiss it.
     */
    override fun callCustomerSupport(mErrorKey: String) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_troubleshoot_call)
        //GETTING FIRMWARE VERSION
        val mSoftware: String =
            if (Hawk.contains(Const.FIRMWARE_VERSION)) Hawk.get(Const.FIRMWARE_VERSION, "") else ""
        // The firmware line is hidden when no version is stored or when the stored version is
        // empty.
        if (mSoftware.isNotEmpty()) {
            val mFirmwareVersion = getString(R.string.dialog_fireware_verson)
            val mSOFTWARE_VERSION = String.format(mFirmwareVersion, mSoftware)
            val fiverwareVersion = dialog.findViewById<TextView>(R.id.dialog_firmware_version)
            fiverwareVersion!!.setText(mSOFTWARE_VERSION)
        } else {
            val fiverwareVersion = dialog.findViewById<TextView>(R.id.dialog_firmware_version)
            fiverwareVersion!!.setVisibility(View.GONE)
        }

        // ERROR-CODE
        if (!mErrorKey.contains("-") && mErrorKey.toIntOrNull() == null) {
            // The error code line is hidden only when the key contains no dash and does not parse
            // as an integer. So 0002-1002 and 404 are shown, while AwsError is hidden.
            val errorCode = dialog.findViewById<TextView>(R.id.dialog_error_code)
            errorCode!!.setVisibility(View.GONE)
        } else {
            val errorCode = dialog.findViewById<TextView>(R.id.dialog_error_code)
            val mErrorCodeText = getString(R.string.dialog_error_code)
            val mFinalErrorCode = String.format(mErrorCodeText, mErrorKey)
            errorCode!!.setText(mFinalErrorCode)
        }

        //MAC-IP ADDRESS
        if (Hawk.contains(Const.KEY_WANMacAddress)) {
            // No branch hides this view, so without a stored MAC it shows whatever the layout
            // gives it.
            val mMacAddressKey = Hawk.get<String>(Const.KEY_WANMacAddress, "")
            val mMacIpText = getString(R.string.dialog_mac_ip)
            val mFinalMacIP = String.format(mMacIpText, mMacAddressKey)
            val MacIpAddress = dialog.findViewById<TextView>(R.id.dialog_mac_ip)
            MacIpAddress!!.setText(mFinalMacIP)
        }

        val metrics = DisplayMetrics()
        windowManager?.defaultDisplay?.getMetrics(metrics)
        // For example, a 1080 px wide display gives (1080 * 0.90).toInt() = 972 px of dialog
        // width, and the height wraps the content.
        val width = (metrics.widthPixels * 0.90f).toInt()

        val window = dialog.window
        window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)

        val call: Button = dialog.findViewById(R.id.btn_troublehoot_call)!!
        val button_close = dialog.findViewById<AppCompatImageView>(R.id.ibtn_troubleshoot_close)
        call.setOnClickListener {
            // ACTION_DIAL only opens the dialer with the number filled in and does not place the
            // call, so no call permission is needed.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:" + "18005550100")
            startActivity(intent)
            dialog.dismiss()
        }
        button_close!!.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    override fun isLocationEnable(isLocationEnabled: Boolean) {

    }

    private fun doMaxOnBoarding() {
    }

    /**
     * Shows SplashErrorFragment in R.id.contentFrame with fixed service and code strings and the
     * AwsError type. It passes recoverType as the recovery value and empty strings for the
     * message, the request and the screen type.
     */
    fun handleInternetConnectionCheck(recoverType: String) {
        displayDashboardError(
            "1000-2200",
            "0002-1002",
            SplashErrorFragment(),
            "AwsError",
            recoverType,
            "",
            "",
            ""
        )
    }

    /**
     * Unregisters both receivers that onResume registered, so broadcasts arrive only while the
     * activity is resumed. Only the Wi-Fi unregister sits in a try block that swallows exceptions.
     * The method also writes false to delay_promotional_ppt_validated in Hawk.
     */
    override fun onPause() {
        val locationReceiver = bLocationStateReceiver
        if (null != locationReceiver) this.unregisterReceiver(locationReceiver)

        val wifiReceiver = bWiFiStateReceiver
        if (null != wifiReceiver) {
            try {
                this.unregisterReceiver(wifiReceiver)
            } catch (e: Exception) {
            }
        }
        Log.d("INAPPFEEBACK", "INAPPFEEBACK----->Base onpause")
        Log.d(
            "TIMER CAL>>",
            "TIMER CAL>>" + "baseactivi onpause"
        )
        Hawk.put("delay_promotional_ppt_validated", false)
        super.onPause()
    }


    public override fun onStop() {
        super.onStop()
        Log.d(
            "TIMER CAL>>",
            "TIMER CAL>>" + "baseactivi ONSTOP"
        )
        //Unregister from EventBus
        EventBus.getDefault().unregister(this)
    }

    /**
     * Dismisses any progress dialog shown for this activity and disconnects the Play services
     * client if enableLoc created one, all before calling super.
     */
    public override fun onDestroy() {
        ProgressDialogUtil.displayAndDismissProgressDialog(false, this)
        mGoogleApiClient?.disconnect()
        EventBus.getDefault().unregister(this)
        Log.d(
            "TIMER CAL>>",
            "TIMER CAL>>" + " base actiondestroy"
        )
        Log.d("INAPPFEEBACK", "INAPPFEEBACK----->BASE activity destroy")
        super.onDestroy()
    }

    /**
     * Registers the receivers before super.onResume: the location receiver for PROVIDERS_CHANGED
     * and the Wi-Fi receiver for CONNECTIVITY_CHANGE. EventBus registration is guarded by
     * isRegistered because onPause leaves EventBus registered. A pause and resume without onStop
     * would otherwise register twice, which EventBus rejects with an exception.
     */
    public override fun onResume() {
        val locationReceiver = bLocationStateReceiver
        if (null != locationReceiver) this.registerReceiver(
            locationReceiver,
            IntentFilter(IntentFilter("android.location.PROVIDERS_CHANGED"))
        )
        val wifiReceiver = bWiFiStateReceiver
        if (null != wifiReceiver) this.registerReceiver(
            wifiReceiver,
            IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        )
        Log.d(
            "TIMER CAL>>INAPPFEEBACK",
            "TIMER CAL>>" + "INAPPFEEBACK------>Base resume"
        )
        //Register to EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        super.onResume()

    }

    /**
     * A null or empty message is replaced by a string resource before submission. mInAppScreenName
     * must already hold a name from a ScreenEvent, or the !! throws. The activity is passed twice,
     * as both callback views.
     */
    override fun onSubmitFeedback(
        feedbackMessage: String?,
        feedbackRating: Int,
        canShowFeedbackAgain: Boolean
    ) {
        ArrisUtils.submitInAppFeedback(
            if (feedbackMessage.isNullOrEmpty()) getString(R.string.inapp_feedback_dummy_comment_text) else feedbackMessage,
            feedbackRating,
            canShowFeedbackAgain, mInAppScreenName!!, this, this
        )
    }

    /**
     * Dismissing starts the cooling period from the in-app feedback configuration, which is null
     * if the config never loaded. It then runs the same promotional follow-up as a finished
     * submission.
     */
    override fun onDismissFeedback() {
        ArrisApplication.instance.inAppFeedbackManager
            .startCoolingPeriod(mInAppConfig?.inappFeedbackConfiguration)
        promotionalOnSubmit()
    }

    override fun onFinishSubmitFeedback() {
        promotionalOnSubmit()
    }

    /**
     * Resumes the critical-dialog timer, then one second later acts only if
     * ArrisUtils.isTimerValid() returns false. In that case delay_promotional_ppt, which wins when
     * both flags are set, clears both flags and downloads content for promotionalUserType.
     * Otherwise reset_promotional_ppt is cleared and the dashboard fragment in R.id.contentFrame
     * rebuilds its list. The continuous-monitor step also runs only inside that invalid-timer
     * branch.
     */
    fun promotionalOnSubmit() {
        ArrisUtils.criticalDialogHandler(TimerStatus.RESUME)
        Log.d(
            "PPT_Days_Count",
            "TIMER CAL>> " + "Promotionalpass promotionalOnSubmit------->" + Hawk
                .contains("delay_promotional_ppt") + Hawk.get<Boolean>(
                "delay_promotional_ppt",
                false
            ) +
                    Hawk.get<Boolean>(
                        "reset_promotional_ppt",
                        false
                    ) + ArrisUtils.isTimerValid()
        )
        Handler().postDelayed(Runnable {
            if (!ArrisUtils.isTimerValid()) {
                if (Hawk.contains("delay_promotional_ppt") && Hawk.get(
                        "delay_promotional_ppt",
                        false
                    )
                ) {
                    Log.d(
                        "PPT_Days_Count",
                        "TIMER CAL>> " + "Promotionalpass promotionalOnSubmit------->$promotionalUserType"
                    )
                    resetPPTFlag()
                    downloadPromotionalTemplate(
                        promotionalUserType,
                        AppConfigType.PROMOTIONAL_PASS_CONTENT
                    )
                } else if (Hawk.contains("reset_promotional_ppt") && Hawk.get<Boolean>(
                        "reset_promotional_ppt",
                        false
                    )
                ) {
                    Hawk.put("reset_promotional_ppt", false)
                    val mFragment =
                        supportFragmentManager.findFragmentById(R.id.contentFrame)
                    if (mFragment is GOBDashboardFragment) mFragment.prepareList()
                    else if (mFragment is DashboardFragment) mFragment.prepareList()
                }
                if (ArrisUtils.isContinousMonitor(mInAppConfig)) {
                    ArrisUtils.preparePPTForPCFirstTime()
                }
            }
        }, 1000)
    }

    override fun showSign() {

    }

    /**
     * Skips without notice when offline, when ArrisApplication.defaultError is 1, or while
     * promotionalUserType is still -1. The guard reads the field while the download uses the
     * userType argument; both callers in this class pass the field. The download runs on the IO
     * dispatcher, and only a true result switches back to the UI thread for promotionalUpdateUI.
     */
    fun downloadPromotionalTemplate(userType: Int, fileType: AppConfigType) {
        // Downloads the promotional template only when online, without a default error and with a known user type.
        if (NetworkUtil.internetCheck()) {
            if (ArrisApplication.defaultError != 1 && promotionalUserType != -1) {
                CoroutineScope(Dispatchers.IO).launch {
                    if (ArrisUtils.downloadPromotionalTemplate(fileType, userType)) {
                        runOnUiThread { promotionalUpdateUI() }
                    }
                }
            }
        }
    }

    /**
     * Clears both promotional flags, then lets a dashboard fragment in R.id.contentFrame refresh
     * itself. On any other screen it builds the template model and, when one is available, shows
     * it as a dialog with promotionalPassCallback as the listener.
     */
    internal fun promotionalUpdateUI() {
        resetPPTFlag()
        val mFragment: Fragment? = supportFragmentManager.findFragmentById(R.id.contentFrame)
        if (mFragment is GOBDashboardFragment) {
            mFragment.onPromotionalUIUpdate()
        } else if (mFragment is DashboardFragment) {
            mFragment.onPromotionalUIUpdate()
        } else {
            val templateObj = ArrisUtils.preparePromotionalJSONModel()
            if (null != templateObj) {
                val alertDialogUtil = AlertDialogUtil()
                alertDialogUtil.showPromotionalPassTemplate(
                    this@BaseActivity,
                    promotionalPassCallback!!,
                    templateObj
                )
            }
        }
    }

    override fun onGeneralCrossCloseClicked(bannerObj: PopupBanner) {

    }

    /**
     * getVisibleFragment is called twice, and the !! relies on the second call returning the same
     * non-null fragment as the first.
     */
    override fun onGeneralLearnMoreClicked(generalPopupObj: PopupBanner) {
        if (null != ArrisUtils.getVisibleFragment(supportFragmentManager)) {
            ArrisUtils.generalLearnMoreAction(
                this,
                generalPopupObj,
                ArrisUtils.getVisibleFragment(supportFragmentManager)!!.childFragmentManager
            )
        }
    }

    override fun onGeneralPromotionalContentDismissed(bannerObj: PopupBanner) {
        ArrisUtils.generalPromotionalContentDismissed(bannerObj)
    }

    @Subscribe
    fun onEventMainThread(event: PromotionalPassAlgoEvent): Boolean {
        return ArrisUtils.downloadPromotionalAlgoTemplateObj(
            AppConfigType.PROMOTIONAL_PASS_ALGO,
            NetworkMapDBOperations.getAllFingDevicesFromDB(dbHelper)
        )
    }

    /*ON-receiber on promotional receiver event.*/
    @Subscribe
    fun onEventMainThread(promotionalPassEvent: PromotionalPassEvent) {
        // Stores the user type in the field and in Hawk, and clears the cross-dismissed state for
        // the selected modem. It downloads the promotional content only when reset_promotional_ppt
        // is false; when that flag is true nothing is downloaded here, and promotionalOnSubmit
        // consumes the flag instead.
        promotionalUserType = promotionalPassEvent.usertype
        ArrisUtils.clearCrossDismissed(Hawk.get<String>(Const.SELECTED_MODEM))
        //Store the value in preference to copy over it.
        Hawk.put("promotional_user_type", promotionalUserType)
        Log.d(
            "PPT_Days_Count",
            "TIMER CAL>> " + "Promotionalpass promotionalUserType------->$promotionalUserType" + Hawk.get<Boolean>(
                "delay_promotional_ppt",
                false
            ) +
                    Hawk.get<Boolean>("reset_promotional_ppt", false)
        )

        if (!Hawk.get<Boolean>(
                "reset_promotional_ppt",
                false
            )
        ) {
            Log.d(
                "PromotionalPassReceiver",
                "TIMER CAL>> " + "PromotionalPassReceiver------ RESET_INAPP_PROMOTIONAL_PPT>$promotionalUserType"
            )
            downloadPromotionalTemplate(
                promotionalUserType,
                AppConfigType.PROMOTIONAL_PASS_CONTENT
            )
        }
    }

    /**
     * Records the screen name for onSubmitFeedback, then either marks the feedback rule finished
     * or asks the manager to update its rules. It increments feedback_display_count (for example 2
     * becomes 3, and a missing count becomes 1) and shows the feedback dialog every time this
     * event arrives.
     */
    @Subscribe
    fun onEventMainThread(event: ScreenEvent) {
        mInAppScreenName = event.screenName
        if (event.isRuleFinished) {
            Hawk.put("feedback_rule_finished", true)
        } else {
            ArrisApplication.instance.inAppFeedbackManager.updateRules()
        }
        Hawk.put("feedback_display_count", Hawk.get<Int>("feedback_display_count", 0) + 1)
        Log.d(
            "INAPPFEEBACK",
            "INAPPFEEBACKRECEIVER toast----->" + Hawk.get<Int>("feedback_display_count", 0)
        )
        AlertDialogUtil().showInAppFeedbackDialog(this, this)
    }

    /**
     * Clears both promotional flags read by promotionalOnSubmit and by the PromotionalPassEvent
     * handler.
     */
    fun resetPPTFlag() {
        Hawk.put("delay_promotional_ppt", false)
        Hawk.put("reset_promotional_ppt", false)
    }

    /**
     * Decodes the picked or captured photo off the main thread, saves it for a visible profile
     * details fragment and later hands the bitmap to that fragment. The fragment is captured when
     * the task is created, so a fragment change before the task finishes is not seen.
     * onPostExecute reads the activity through the WeakReference and skips updates when it is gone
     * or finishing.
     */
    inner class ImageAsyncOperation(context: BaseActivity, data: Intent?) :
        AsyncTask<Void, Void, Bitmap>() {

        private val data: Intent?

        private val context: WeakReference<BaseActivity>

        val currentFragment: Fragment?  // fragment of the content frame when the task was created

        init {
            this.context = WeakReference(context)
            this.data = data
            currentFragment = this@BaseActivity.supportFragmentManager
                .findFragmentById(R.id.contentFrame)
        }

        override fun doInBackground(vararg voids: Void): Bitmap? {

            //Check for the gallery scenario
            var bitmap: Bitmap? = null
            // Gallery case: the returned intent carries a content URI, which is decoded through
            // the content resolver and then rotated using the path from FileUtils.getPath. Any
            // exception, including a null path reaching !!, leaves bitmap at its last assignment,
            // so an unrotated image can still be returned.
            if (data != null && data!!.data != null) {
                try {
                    val mCapturedData = data!!.data
                    bitmap = MediaStore.Images.Media.getBitmap(
                        contentResolver,
                        mCapturedData
                    )
                    val mImagePath = FileUtils.getPath(this@BaseActivity, mCapturedData)
                    bitmap = ParentalControlUtils.rotateImageIfRequired(bitmap, mImagePath!!)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else { //Camera Scenario
                // Camera case, which also covers an intent without a URI: the camera wrote to
                // cacheDir/my_images/image.jpg, the file captureImageOutputUri exposes, so the
                // image is decoded from that path. decodeFile returns null when the file is
                // missing or unreadable.
                try {
                    val root =
                        File(
                            this@BaseActivity.cacheDir,
                            "my_images"
                        )

                    if (!root.exists()) {
                        if (!root.mkdirs()) {
                            return null
                        }
                    }
                    val mImageFile = File(
                        root,
                        "image.jpg"
                    )

                    val mCameraPath = mImageFile.absolutePath
                    bitmap = BitmapFactory.decodeFile(mCameraPath)

                    bitmap = ParentalControlUtils.rotateImageIfRequired(
                        bitmap,
                        mImageFile.absolutePath
                    )
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            //For needed save the images
            if (bitmap != null) {
                // The image is saved under the stored PROFILE_NAME, or under -1 when none is
                // stored. This happens only when the fragment captured at creation is a visible
                // profile details fragment of either type.
                if (currentFragment is ProfileDetailsFragment && currentFragment.isVisible) {
                    ParentalControlUtils.saveImage(
                        context.get(),
                        Hawk.get(Const.PROFILE_NAME, "-1"),
                        bitmap,
                        this@BaseActivity.cacheDir
                    )
                }
                if (currentFragment is GOBProfileDetailsFragment && currentFragment.isVisible) {
                    ParentalControlUtils.saveImage(
                        context.get(),
                        Hawk.get(Const.PROFILE_NAME, "-1"),
                        bitmap,
                        this@BaseActivity.cacheDir
                    )
                }

            }
            return bitmap
        }

        /**
         * Hands the bitmap to the captured fragment only if the activity still exists and is not
         * finishing, and only while that fragment is visible.
         */
        override fun onPostExecute(bitmap: Bitmap?) {
            super.onPostExecute(bitmap)

            val activity = context.get()
            if (activity != null && !activity.isFinishing) {
                if (bitmap != null) {
                    if (currentFragment is ProfileDetailsFragment && currentFragment.isVisible)
                        currentFragment
                            .updateProfilePics(bitmap)
                }
                if (bitmap != null) {
                    if (currentFragment is GOBProfileDetailsFragment && currentFragment.isVisible)
                        currentFragment
                            .updateProfilePics(bitmap)
                }
            }
        }
    }

    /**
     * When the container holds no fragment, the result comes from ArrisUtils.returnFragmentByTag,
     * using the cached state tag in StateManagerConstants.
     */
    fun getCurrentFragment(iContainer: Int): Fragment? {
        return if (supportFragmentManager.findFragmentById(iContainer) == null) {
            //Only Invoke this if container fragment not found
            ArrisUtils.returnFragmentByTag(StateManagerConstants.mCacheCurrnetFragmentState)
        } else supportFragmentManager.findFragmentById(iContainer)
    }

    override fun getCurrentFragment(): Fragment? {
        return getCurrentFragment(R.id.container)
    }

    /**
     * Dispatches on the request code, and each branch checks only the first grant result, where 0
     * equals PERMISSION_GRANTED. Granted paths mostly end in enableLoc when location is off, or in
     * showRouterSelectionScreen when it is on. Unknown codes go to super.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        val mFragment = supportFragmentManager.findFragmentById(R.id.contentFrame)
        // For Const.REQUEST_LOCATION_BT, a denial that still allows a rationale requests fine
        // location again. A denial without a rationale, as after the user chose not to be asked
        // again, shows the generic location error.
        if (requestCode == Const.REQUEST_LOCATION_BT) {
            if ((grantResults.isNotEmpty()) && (grantResults[0] == 0)) {
                if (!ArrisUtils.isLocationEnabled()) {
                    enableLoc()
                } else {
                    showRouterSelectionScreen()
                }
            } else {
                val shouldPromptPermission =
                    permissions.isNotEmpty() && shouldShowRequestPermissionRationale(permissions[0])
                if (shouldPromptPermission) {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION),
                        Const.REQUEST_LOCATION_BT
                    )
                } else {
                    handleGenericErrorRequest()
                }
            }

        } else if (requestCode == Const.REQUEST_ENABLE_BT) {
            // For REQUEST_ENABLE_BT, a denial only shows a toast. A grant continues only when fine
            // location is already granted; otherwise nothing further happens here. The LOLLIPOP
            // check passes on every device at API 21 or above.
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ArrisLog.d(
                    TagUtil.shortFrom(this),
                    "Permission denied for Enabling Bluetooth ${Const.REQUEST_ENABLE_BT}"
                )
                Toast.makeText(
                    this, "Please enable BlueTooth", Toast.LENGTH_SHORT
                ).show()

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val hasLocationPermission =
                        ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    if (hasLocationPermission == PackageManager.PERMISSION_GRANTED) {
                        if (!ArrisUtils.isLocationEnabled()) {
                            enableLoc()
                        } else {
                            showRouterSelectionScreen()
                        }
                    }
                }
            }
        } else if (requestCode == 19336) {
            // Code 19336 chains requests. After the grant it requests read external storage if
            // that is missing, then phone call permission if that is missing, and moves on to the
            // location step only with both in place. A denial opens the permission dialog for this
            // package.
            if ((grantResults.isNotEmpty()) && (grantResults[0] == 0)) {
                if (PermissionUtils.checkPermissionForReadExternalStorage()) {

                    if (PermissionUtils.checkPermissionForPhoneCall()) {
                        if (!ArrisUtils.isLocationEnabled()) {
                            enableLoc()
                        } else {
                            showRouterSelectionScreen()
                        }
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
            // Code 19333, logged as reading external storage: a grant requests phone call
            // permission if it is missing, otherwise checks location. It goes to router selection
            // only while Const.IS_DATA_MIGRATION_DONE is false.
            if ((grantResults.isNotEmpty()) && (grantResults[0] == 0)) {
                ArrisLog.saveLog(
                    TagUtil.shortFrom(this),
                    "onRequestPermissionsResult",
                    "Permission for reading external Storage 19333"
                )
                if (!PermissionUtils.checkPermissionForPhoneCall()) {
                    PermissionUtils.requestPhoneCallPermission(this)
                } else {
                    if (!ArrisUtils.isLocationEnabled()) {
                        enableLoc()
                    } else {
                        if (!Const.IS_DATA_MIGRATION_DONE) showRouterSelectionScreen()
                    }
                }
            } else {
                ArrisLog.d(
                    TagUtil.shortFrom(this),
                    "Permission denied for reading external Storage 19333"
                )
                PermissionUtils.showPermissionDialog(this, packageName)
            }
        } else if (requestCode == 19335) {
            // Code 19335 skips the storage and phone checks and goes straight to the location
            // step, under the same migration condition.
            if (grantResults.isNotEmpty() && grantResults[0] == 0) {
                if (!ArrisUtils.isLocationEnabled()) {
                    enableLoc()
                } else {
                    if (!Const.IS_DATA_MIGRATION_DONE) showRouterSelectionScreen()
                }
            } else {
                PermissionUtils.showPermissionDialog(this, packageName)
            }
        } else if (requestCode == 19334) {
            // Code 19334 opens the image chooser only when the fragment in R.id.contentFrame is a
            // visible ProfileDetailsFragment and some app can handle the chooser. A denial shows a
            // non-cancelable dialog whose OK button opens this app's system settings page.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mFragment is ProfileDetailsFragment && mFragment.isVisible) {

                    val chooseImageIntent = getPickImageChooserIntent()

                    if (chooseImageIntent.resolveActivity(packageManager) != null) {

                        startActivityForResult(chooseImageIntent, TAKE_PIC_CONSTANT)
                    }
                }

            } else {
                val alertDialog = AlertDialog.Builder(this).create()
                alertDialog.setCancelable(false)
                alertDialog.setMessage(getString(R.string.camera_permission_denied))
                alertDialog.setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    "OK",
                    DialogInterface.OnClickListener { dialog, which ->
                        val intent = Intent()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        val uri = Uri.fromParts(
                            "package",
                            packageName, null
                        )
                        intent.data = uri
                        startActivity(intent)
                    })
                alertDialog.setButton(
                    DialogInterface.BUTTON_NEGATIVE,
                    "Cancel",
                    DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
                alertDialog.show()
            }
        } else if (requestCode == 19337) {
            // Code 19337 checks location and, independently, refreshes the network state when
            // onboarding is complete, so a single grant can do both.
            if ((grantResults.isNotEmpty()) && (grantResults[0] == 0)) {
                if (!ArrisUtils.isLocationEnabled()) {
                    enableLoc()
                }
                if (getOnBoardComplete()) {
                    updateNetworkUrl(this)
                }
            } else {
                PermissionUtils.showPermissionDialog(this, packageName)
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Acts only when R.id.container holds a PermissionManagerFragment. One opened from splash runs
     * its presenter; any other is replaced by ProductCategoryFragment on a named back-stack entry.
     * With any other fragment in the container, nothing happens.
     */
    fun showRouterSelectionScreen() {
        val mCurrentFragment = supportFragmentManager.findFragmentById(R.id.container)
        if (mCurrentFragment is PermissionManagerFragment) {
            if (mCurrentFragment.fromSplash) {
                mCurrentFragment.callPresenter()
            } else {
                val mProductCategoryFragment = ProductCategoryFragment()
                showFragmentAndAllowState(mProductCategoryFragment, R.id.container)
            }
        }
    }

    fun getPickImageChooserIntent(): Intent {
        // Determine Uri of camera image to save.
        val outputFileUri = captureImageOutputUri

        val allIntents = ArrayList<Intent>()
        val packageManager = packageManager

        // collect all camera intents
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val listCam = packageManager.queryIntentActivities(captureIntent, 0)
        for (res in listCam) {
            val intent = Intent(captureIntent)
            intent.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
            intent.setPackage(res.activityInfo.packageName)
            if (outputFileUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri as Parcelable)
            }
            allIntents.add(intent)
        }

        // collect all gallery intents
        val galleryIntent = Intent(Intent.ACTION_GET_CONTENT)
        galleryIntent.type = "image/*"
        val listGallery = packageManager.queryIntentActivities(galleryIntent, 0)
        for (res in listGallery) {
            val intent = Intent(galleryIntent)
            intent.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
            intent.setPackage(res.activityInfo.packageName)
            allIntents.add(intent)
        }

        // the main intent is the last in the list, unless the documents activity is present
        var mainIntent = allIntents[allIntents.size - 1]
        for (intent in allIntents) {
            if (Objects.requireNonNull(intent.component)!!
                    .className == "com.android.documentsui.DocumentsActivity"
            ) {
                mainIntent = intent
                break
            }
        }
        allIntents.remove(mainIntent)

        // Create a chooser from the main intent
        val chooserIntent = Intent.createChooser(mainIntent, "Select source")

        // Add all other intents
        chooserIntent.putExtra(
            Intent.EXTRA_INITIAL_INTENTS,
            allIntents.toTypedArray<Parcelable>())

        return chooserIntent
    }

    /**
     * Makes sure cacheDir/my_images/image.jpg exists and returns a content URI for it through
     * FileProvider, or null when the directory cannot be created. Every capture overwrites this
     * same file, and ImageAsyncOperation reads it back.
     */
    private val captureImageOutputUri: Uri?
        get() {
            var outputFileUri: Uri? = null
            val getImage = File(cacheDir, "my_images")
            if (getImage != null) {
                if (!getImage.exists()) {
                    if (!getImage.mkdirs()) {
                        return null
                    }
                }
                val imageFile = File(getImage, "image.jpg")
                if (!imageFile.exists()) {
                    imageFile.createNewFile()
                }
                outputFileUri = FileProvider.getUriForFile(
                    this,
                    CAPTURE_IMAGE_FILE_PROVIDER,
                    imageFile
                )
            }
            return outputFileUri
        }

    /**
     * Only a successful TAKE_PIC_CONSTANT result starts ImageAsyncOperation. Canceled results and
     * other codes are left to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (TAKE_PIC_CONSTANT == requestCode && resultCode == Activity.RESULT_OK) {
            val getProfileAsync = ImageAsyncOperation(this, data)
            getProfileAsync.execute()
        }
    }

    /**
     * When logging is enabled, touches that no view consumed are passed to debugClicks, and its
     * result is returned. Otherwise false leaves the event unconsumed.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (ArrisUtils.isLogEnabled()) {
            ArrisLog.debugClicks(event, this)
        } else false
    }

    /**
     * The in-memory flag set by showHome takes precedence. Otherwise the persisted
     * ON_BOARD_COMPLETE value is used, defaulting to false when it is absent.
     */
    private fun getOnBoardComplete(): Boolean {
        return if (ArrisApplication.onBoardComplete) {
            true
        } else if (Hawk.contains(Const.ON_BOARD_COMPLETE)) {
            Hawk.get(Const.ON_BOARD_COMPLETE, false)
        } else false
    }

    override fun networkCheck() {
        Log.d("networkSwitch", "networkCheck")
    }

    /**
     * Timer states passed to ArrisUtils.criticalDialogHandler; promotionalOnSubmit passes RESUME.
     */
    enum class TimerStatus {
        RESUME,
        PAUSE,
        CANCEL
    }


    /**
     * Each constant carries its own integer id, from 1 to 4, readable through the id property.
     */
    enum class TemplateID constructor(val id: Int) {
        CARD_TEMPLATE(1),
        BANNER_TEMPLATE(2),
        OVERLAY_TEMPLATE(3),
        POP_UP_TEMPLATE(4)
    }

    enum class DashboardTemplateEnum {
        CARD,
        BANNER
    }


}
