/*
 * Adds ten abstract methods to BluetoothBaseView. Six take no arguments, so each of those signals
 * only by being called. The others carry a model, two Long counts or a pair of strings.
 */
package com.calbevel.sbc.mvp.view.bleconnectionview

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.mvp.view.BluetoothBaseView

interface ConnectInternetView:BluetoothBaseView {

    fun uiChanges(onboardingScreenDetailModel: OnboardingScreenDetailModel)
    fun  goToNextScreen()
    fun  showProgressing(current: Long, total: Long)
    fun  wanNetworkConnected()
    fun  funcInternetAvailable()
    fun  funcInternetUnAvailable()
    fun  errorReadingWANNetwork(title:String,message:String)
    fun  handleWANStatusValue(errorType:String)
    fun wanNotNetworkConnected()
    fun disableNotifiers()
}
