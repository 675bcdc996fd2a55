package com.calbevel.sbc.mvp.view

import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB

interface FingView : BaseView {
    fun updateFingInfo(fingDevice: FingDeviceDB)
    fun updateHitCount(hitcount: String)
    /**
     * Every Fing device row stored for the account.
     */
    fun getAllFingDevices(): List<FingDeviceDB>
}
