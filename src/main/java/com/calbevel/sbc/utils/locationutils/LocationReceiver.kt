/*
 * Passes the system's location on/off broadcasts to the fragment currently on screen. The
 * inherited receiver reports each change to onLocationChanged, which hands the flag to the current
 * fragment if it is one of three onboarding fragments. Events reach this class only after two
 * calls: updateLocationListener registers it as the listener, and the base class's
 * registerCallback registers the broadcast receiver. The fragment is looked up again through
 * baseActivityView on every event.
 */
package com.calbevel.sbc.utils.locationutils

import android.app.Activity
import android.util.Log
import androidx.fragment.app.Fragment
import com.calbevel.sbc.mvp.view.blescanview.BaseActivityView
import com.calbevel.sbc.mvp.view.wobaview.LocationEventListener
import com.calbevel.sbc.ui.fragment.bleonboarding.RegistringWifiFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.blescan.BluetoothStartFragment
import com.calbevel.sbc.ui.fragment.extender.AddMaxFragment
import javax.inject.Inject

/**
 * This class implements [LocationListener] for GPS off on event.
 *
 */
class LocationReceiver @Inject
constructor(val baseActivityView: BaseActivityView, activity: Activity) : LocationServiceReciver(activity), LocationListener {
    /**
     * local reference for [LocationEventListener]
     */
    var mListner: LocationEventListener? = null
    /**
     * Method for set reference for dashaboad using [LocationEventListener].
     * @param mDashboardListner
     */
    fun setDashboardListner(mDashboardListner: LocationEventListener) {
        this.mListner = mDashboardListner
    }

    /**
     * Method for registering this class as the location listener.
     */
    fun updateLocationListener() {
        // Without this call the base receiver's listener stays null, and every broadcast it
        // receives is dropped.
        setListener(this)
    }

    override fun onLocationChanged(enabled: Boolean) {
        Log.d("Tag","--------"+enabled+"----------")
        // The lookup happens when the event arrives, so the flag goes to whichever fragment is
        // showing at that moment. A null fragment, or any other fragment type, gets nothing.
        val currentFragment = getCurrentFragment()
       if(currentFragment is RegistringWifiFragment) {
           currentFragment.isLocationEnable(enabled)
       }
        else if(currentFragment is BluetoothStartFragment) {
           currentFragment.isLocationEnable(enabled)
       }
        else if(currentFragment is AddMaxFragment) {
           currentFragment.isLocationEnable(enabled)
       }
    }

    private fun getCurrentFragment(): Fragment? {
        return baseActivityView.getCurrentFragment()
    }

}
