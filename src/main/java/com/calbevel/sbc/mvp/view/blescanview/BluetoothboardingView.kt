/*
 * Extends BluetoothBaseView with nine methods. All except uiChanges take at most one argument.
 * successfullyPaired alone receives its code as a Long, while errorScanningDevice takes its code
 * as a String.
 */
package com.calbevel.sbc.mvp.view.blescanview

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.mvp.view.BluetoothBaseView

interface BluetoothboardingView:BluetoothBaseView {
    fun uiChanges(onboardingScreenDetailModel: OnboardingScreenDetailModel)
    fun setDeviceUid(uid:String)
    fun setBleServiceConnected()
    fun launchDeviceNotFound()
    fun setServiceDissconnected()
    fun setErrorResp(message: String)
    fun launchDuplicateMaxFragment()
    fun errorScanningDevice(errorcode:String)


    fun successfullyPaired(successCode:Long)
}
