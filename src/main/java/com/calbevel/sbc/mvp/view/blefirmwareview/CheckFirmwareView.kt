/*
 * Extends BluetoothBaseView with six methods: uiChanges for a model, two no-argument calls, one
 * taking a single status string, and two taking an error code and message.
 */
package com.calbevel.sbc.mvp.view.blefirmwareview

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.mvp.view.BluetoothBaseView

interface CheckFirmwareView:BluetoothBaseView {
    fun uiChanges(onboardingScreenDetailModel: OnboardingScreenDetailModel)
    fun fetchUpgradeStatus()
    fun upgradeStatus(resultStatus:String)
    fun stopCounters()
    fun handleCommunicationError(errcode:String,message:String)
    fun handleFirmwareDownloadFailed(errcode:String,message:String)

}
