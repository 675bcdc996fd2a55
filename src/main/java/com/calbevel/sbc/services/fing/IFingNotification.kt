/*
 * Callbacks from FingService: recognized device records, devices of a failed request, and a
 * completion flag.
 */
package com.calbevel.sbc.services.fing

import com.android.cloudmodule.fing.requests.Device
import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB

interface IFingNotification {
    fun onUpdateFingInfoNotification(fingDeviceDB: FingDeviceDB?)
    fun onUpdateCountChangeNotification(devices: List<Device>?)
    fun onFingCompletedNotification(completed: Boolean)
}
