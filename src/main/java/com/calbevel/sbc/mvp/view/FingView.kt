package com.calbevel.sbc.mvp.view

import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB

interface FingView : BaseView {
    fun updateFingInfo(fingDevice: FingDeviceDB)
    fun updateHitCount(hitcount: String)
    /**
     * Returns a MutableList, so callers may add or remove entries directly.
     */
    fun getAllFingDevices(): MutableList<FingDeviceDB>
}
