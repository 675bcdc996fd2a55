/*
 * Repeats three signatures from FirmwareDownloadView without a shared supertype. A class
 * implementing both interfaces satisfies each of them with a single override. It adds
 * getUpgradeFirmware.
 */
package com.calbevel.sbc.mvp.view.blefirmwareview

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.mvp.view.BluetoothBaseView

interface FirmwareDownloadedView:BluetoothBaseView {
    fun uiChanges(onboardingScreenDetailModel: OnboardingScreenDetailModel)
    fun versionReadError(errorCode:String,message:String)
     fun upgradeVersionResp(errorCode:String,message:String)
    fun receivedCurrentFirmware(firmware:String)
    fun getUpgradeFirmware()
}
