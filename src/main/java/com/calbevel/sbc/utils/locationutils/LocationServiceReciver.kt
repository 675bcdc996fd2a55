package com.calbevel.sbc.utils.locationutils

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings

/**
 * This class registers a [BroadcastReceiver] for getting location on / off event.
 *
 */
open class LocationServiceReciver (val activity: Activity){
    var mIsRegister: Boolean = false
    var mLocationListener: LocationListener? = null
    /**
     * implementation of broadcast for checking location is on or off.
     */
    val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent!!.action!!

            // This is the same action string as the filter in registerCallback, so only provider
            // changes reach the check below.
            if (action.contentEquals("android.location.PROVIDERS_CHANGED")) {
                val provider = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED)
                if (mLocationListener != null) {
                    // The setting lists the enabled providers separated by commas; any non-empty
                    // value means at least one is on, an empty one means location is off.
                    if (provider != null && provider.length > 0) {
                        mLocationListener?.onLocationChanged(true)
                    } else {
                        mLocationListener?.onLocationChanged(false)
                    }
                }
            }
        }
    }

    /**
     * Sets the listener notified when location is turned on or off.
     *
     * @param locationListener
     */
    public fun setListener(locationListener: LocationListener) {
        mLocationListener = locationListener
    }

    /**
     * Method for regitering [BroadcastReceiver] for location check.
     */
    public fun registerCallback() {
        // The flag keeps repeated calls from registering the receiver twice; unRegisterLocation
        // checks it too, since unregistering a receiver that is not registered throws.
        if (!mIsRegister) {
            mIsRegister = true
            try {
                activity.registerReceiver(mReceiver, IntentFilter("android.location.PROVIDERS_CHANGED"))
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Method for unregister [BroadcastReceiver] if register.
     */
    public fun unRegisterLocation() {
        if (mIsRegister) {
            mIsRegister = false
            try {
                activity.unregisterReceiver(mReceiver)
            } catch (e: Exception) {
            }
        }
    }

}
