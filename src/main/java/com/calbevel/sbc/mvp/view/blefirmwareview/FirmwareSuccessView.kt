/*
 * Extends BluetoothBaseView with five methods. getCurrentFirmware takes nothing and returns Unit,
 * so it cannot itself deliver a result; only the other methods carry data in.
 */
package com.calbevel.sbc.mvp.view.blefirmwareview

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.mvp.view.BluetoothBaseView

interface FirmwareSuccessView:BluetoothBaseView {
    fun uiChanges(onboardingScreenDetailModel: OnboardingScreenDetailModel)
    fun getCurrentFirmware()
    fun currentFirmwareVersion(firmware:String)
    fun errorReadingfirmware(errorCode:String,message:String)
    fun fetchCurrentFirmwareVersion(errorCode:String,message:String)

}
