/*
 * Hosts the Wi-Fi onboarding screens in one container and lets those screens navigate, show errors
 * and open a customer support dialog. onCreate sets the device layer to WOBA mode and shows the
 * connect-to-network screen. mFragment is shown again on resume, after the location settings
 * prompt and after the Bluetooth permission result. A broadcast receiver and a 3-second countdown
 * are built once. Together they turn bursts of connectivity broadcasts into a single SSID report
 * to the current screen. The receiver is registered on each resume and unregistered by
 * blockWifiSwithing(true) and on destroy.
 */
package com.calbevel.sbc.woba

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.DeviceOBType
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.wobaview.WifiSwtchEventListener
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.bleerrors.GenericErrorFragment
import com.calbevel.sbc.ui.listeners.navigation.WobaOnboardingNavigationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.WOBAURLGenerator
import com.calbevel.sbc.woba.fragment.ObConnectToNetworkFragment
import com.orhanobut.hawk.Hawk

class WifiObaBaseActivity : BaseActivity(), WobaOnboardingNavigationListener {

    private var mFragment: Fragment? = null
    /**
     * The fragment last reloaded by onResume, so the same instance is not reloaded on later
     * resumes.
     */
    private var mPreviousFragment: Fragment? = null
    /**
     * When true, onResume skips registering the location callback.
     */
    private var mIsBlock: Boolean = false

    private var mIsBackStack: Boolean = false
    private var mSetFragment: String? = null

    private var mWIFISwtichReceiver: BroadcastReceiver? = null
    private var nHandleWifiSwitch: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState, R.layout.activity_onboarding)

        //Init ErrorModel
        ArrisUtils.initWobaErrorModel(this)
        // The error models are set up before any screen is shown.
        ArrisUtils.initMeshErrorModel(this)

        // setDefaultDeviceToWOBA
        DMKBaseLayer.setDeviceOBType(DeviceOBType.WOBA)

        DMKBaseLayer.initDeviceConnection()


        val intent = intent
        val data = intent.extras

        // Default OB flow
        mFragment = ObConnectToNetworkFragment()

        showFragmentAndAllowState(mFragment!!, R.id.container)
        // This only builds the receiver and timer; they start listening once onResume calls
        // onRegisterWifiSwitch.
        startCounter()
    }

    override fun loadFragment(fragment: Fragment, isBackStack: Boolean) {
        // Storing the fragment and back-stack flag lets onResume and the settings and permission
        // handlers show it again.
        mFragment = fragment;
        mIsBackStack = isBackStack;
        showFragmentAndAllowState(fragment, R.id.container);
    }

    /**
     * Records the fragment the screens report as current without showing it, so a later resume can
     * reload it.
     */
    override fun setCurrentFragment(fragment: Fragment?) {
        if (fragment != null) {
            LoggerUtil.loggerRequest("Screen_call", fragment.toString())
        }
        mFragment = fragment

    }

    override fun updateBaseUrl() {
        val baseUrl = WOBAURLGenerator.getWobaBaseUrl(this)
        DMKBaseLayer.setWobaBaseUrl(baseUrl)
    }

    override fun onResume() {
        super.onResume()
        /**
         * Reset the POST_ONBOARD Flag
         */
        Hawk.put("POST_ONBOARD", false)
        // The Wi-Fi receiver below is still registered when blocked; mIsBlock only gates the
        // location callback.
        if (!mIsBlock)
            mLocationServices.registerCallback()
        mFragment?.let {
            // On the first resume mPreviousFragment is null, so the fragment shown in onCreate is
            // loaded a second time. Here mFragment must be a DaggerFragment, or the cast throws.
            if (mPreviousFragment == null || mPreviousFragment != it) {
                loadFragment(mFragment as DaggerFragment, mIsBackStack)
                mPreviousFragment = mFragment
            }
        }
        onRegisterWifiSwitch()
    }

    override fun onStop() {
        super.onStop()
        mLocationServices.unRegisterLocation();
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a RESULT_OK from the settings check shows the current fragment again; other result
        // codes leave the screen as it is.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            when (resultCode) {
                Activity.RESULT_OK ->
                    if (mFragment != null)
                        showFragmentAndAllowState(mFragment!!, R.id.container)


            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            Const.REQUEST_ENABLE_BT -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The current fragment is shown again only when fine location is granted and
                    // location services are on. Otherwise enableLoc asks for location to be turned
                    // on. mFragment must be non-null at this point.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            if (!ArrisUtils.isLocationEnabled())
                                enableLoc()
                            else {
                                showFragmentAndAllowState(mFragment!!, R.id.container)

                            }
                        }
                    }


                } else {
                    LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "Permission denied for Enabling Bluetooth ${Const.REQUEST_ENABLE_BT}");
                    Toast.makeText(this, "Please enable BlueTooth", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun callCustomerSupport(mErrorCode: String) {

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The dialog cannot be cancelled, so only the call button or the close icon dismisses it.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_troubleshoot_call)

        val pfireware_version = if (Hawk.contains("current_firmware")) Hawk.get("current_firmware", "") as String else ""
        // The firmware line is hidden when no version is stored or the stored value is empty.
        if (pfireware_version.isNotEmpty()) {
            dialog.findViewById<TextView>(R.id.dialog_firmware_version).text =
                    String.format(getString(R.string.dialog_fireware_verson), pfireware_version)
        } else {
            dialog.findViewById<TextView>(R.id.dialog_firmware_version).visibility = View.GONE
        }

        // The error code is shown only if it contains a dash or parses as an Int. For example
        // "404" and "A-1" are shown, while "E12" is hidden.
        if (mErrorCode.contains("-") || mErrorCode.toIntOrNull() != null) {
            dialog.findViewById<TextView>(R.id.dialog_error_code).text =
                    String.format(getString(R.string.dialog_error_code), mErrorCode)
        } else {
            dialog.findViewById<TextView>(R.id.dialog_error_code).visibility = View.GONE
        }


        // Without a stored WAN MAC, the dialog_mac_ip view keeps its layout text.
        if (Hawk.contains(Const.KEY_WANMacAddress)) {
            val wan_mac = Hawk.get(Const.KEY_WANMacAddress, "") as String
            val mac_ip = String.format(getString(R.string.dialog_mac_ip), wan_mac)
            dialog.findViewById<TextView>(R.id.dialog_mac_ip).text = mac_ip
        }


        //logic for screenwidth offset
        val metrics = DisplayMetrics()
        windowManager?.defaultDisplay?.getMetrics(metrics)
        val screenWidth = metrics.widthPixels
        val screenHeight = metrics.heightPixels
        val percentage = 0.9f
        // The dialog is 90% of the screen width, for example 972 px on a 1080 px wide display; its
        // height wraps the content.
        val dialogWindowWidth = (screenWidth * percentage)
        dialog.window?.setLayout(dialogWindowWidth.toInt(), WindowManager.LayoutParams.WRAP_CONTENT)

        val callSupport = dialog.findViewById<Button>(R.id.btn_troublehoot_call)
        val cutSupport = dialog.findViewById<AppCompatImageView>(R.id.ibtn_troubleshoot_close)

        callSupport.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                //Behavior means that navigate to Open the Dailer with Customer support Number
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:15555550100")
                this@WifiObaBaseActivity.startActivity(intent)

                dialog.dismiss()

            }
        })

        cutSupport.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()

            }
        })

        dialog.show()
    }

    override fun loadConfirmPasscode(
            fragment: DaggerFragment,
            bundle: Bundle
    ) {

        mFragment = fragment;

        // Arguments are attached before the fragment is shown so it can read them when created.
        fragment.setArguments(bundle);

        showFragmentAndAllowState(fragment, R.id.container);

    }

    override fun switchToErrorScreen(key: String, message: String) {

        val errorParams = Bundle()
        errorParams.putString(key, message)
        val genericErrorFragment = GenericErrorFragment()
        genericErrorFragment.setArguments(errorParams)
        LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "switchToErrorScreen:$key::$message:");
        // The error screen receives a single key/message pair and is loaded under the tag
        // "GenericErrorFragment".
        checkIfExistAndLoad("GenericErrorFragment", R.id.container, genericErrorFragment)


    }

    private fun startCounter() {
        // Each connectivity or Wi-Fi state broadcast restarts the countdown instead of acting at
        // once.
        mWIFISwtichReceiver = object : BroadcastReceiver() {

            override fun onReceive(context: Context, intent: Intent) {

                startWifiCounter()
            }
        }

        // The timer runs for 3000 ms with 1000 ms ticks. For example, broadcasts at 0 s, 1 s and 2
        // s lead to one handleWifiSwitch call at about 5 s.
        nHandleWifiSwitch = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Not yet implemented
            }

            override fun onFinish() {
                handleWifiSwitch()
            }

        }
    }

    private fun startWifiCounter() {
        // Cancelling before starting resets the countdown to the full 3 seconds.
        nHandleWifiSwitch?.cancel()
        nHandleWifiSwitch?.start()
    }

    private fun handleWifiSwitch() {
        try {
            // Only screens that implement WifiSwtchEventListener receive the SSID; for any other
            // screen the ClassCastException is caught and the report is dropped.
            val fragment = currentFragment as WifiSwtchEventListener
            val inetSSID = ArrisUtils.connectedWiFiSSID(this)
            Log.d("WIFI Network", "Current SSID:- $inetSSID")
            LoggerUtil.loggerRequest("WIFI Network Switched", "Current SSID:- $inetSSID")
            fragment.isNetworkSwtich(inetSSID)
        } catch (ex: ClassCastException) {
            ex.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegisterWifiSwitch()
        // Cancelling the timer stops a pending onFinish from reaching screens after the activity
        // is destroyed.
        nHandleWifiSwitch?.cancel()
    }

    override  fun onRegisterWifiSwitch(){
        // The receiver is null until startCounter runs, so nothing is registered before onCreate
        // has finished.
        if(mWIFISwtichReceiver != null){
            val intentFilter = IntentFilter()
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            registerReceiver(mWIFISwtichReceiver, intentFilter)
        }

    }

    override fun unRegisterWifiSwitch() {
        if(mWIFISwtichReceiver != null) {
            // unregisterReceiver throws when the receiver is not registered. Swallowing that lets
            // this run after blockWifiSwithing(true) and again in onDestroy.
            try {
                unregisterReceiver(mWIFISwtichReceiver!!)
            } catch (ex: java.lang.Exception) {

            }
        }
    }

    override fun blockWifiSwithing(isBlock: Boolean) {
        // Passing false only clears the flag; the receiver is registered again on the next
        // onResume.
        mIsBlock = isBlock;
        if(isBlock)
            unRegisterWifiSwitch()
    }

    fun checkForLocationPermission(): Boolean {
        // checkCallingOrSelfPermission also grants when this app's own process holds fine
        // location.
        if (checkCallingOrSelfPermission(
                        Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
        ) {
            return true
        }
        return false
    }

    override fun setFragmentDisplay(fragmentName: String?) {
        // The name is only stored here, for screens to read back through getFragmentDisplay.
        mSetFragment = fragmentName
    }

    override fun getFragmentDisplay(): String? {
        return mSetFragment
    }

    /**
     * Back presses do nothing because super is not called, so neither the activity nor the back
     * stack is popped.
     */
    override fun onBackPressed() {
    }
}
