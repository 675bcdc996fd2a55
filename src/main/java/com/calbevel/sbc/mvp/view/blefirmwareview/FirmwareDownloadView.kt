/*
 * Extends BluetoothBaseView with seven methods. Progress reaches the view as two strings, updated
 * and fileSize, so any numeric parsing falls to the implementer. This differs from the Long pair
 * in ConnectInternetView.
 */
package com.calbevel.sbc.mvp.view.blefirmwareview

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.mvp.view.BluetoothBaseView

interface FirmwareDownloadView:BluetoothBaseView {

    fun uiChanges(onboardingScreenDetailModel: OnboardingScreenDetailModel)
    fun versionReadError(errorCode:String,message:String)
    fun upgradeVersionResp(errorCode:String,message:String)
    fun receivedCurrentFirmware(firmware:String)
    fun progressViewUpdate(updated:String,fileSize:String)
    fun versionWriteError(errorCode:String,message:String)
    fun stopTimer()
}
