/*
 * Extends BluetoothBaseView with six more abstract methods: one takes an
 * OnboardingScreenDetailModel, three take strings, and two take no arguments.
 */
package com.calbevel.sbc.mvp.view.bleconnectionview

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.mvp.view.BluetoothBaseView

interface BluetoothPairingView:BluetoothBaseView
{
    fun uiChanges(onboardingScreenDetailModel: OnboardingScreenDetailModel)
    fun showErrorScreen(type:String,message:String)
    fun switchToErrorScreen(screenId:String,message:String)
    fun serviceDiscovered()
    fun removeTimmer()
    fun maxAppNameProcessData(value:String)
}
