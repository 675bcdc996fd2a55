/*
 * Extends BluetoothBaseView with two methods: uiChanges for an OnboardingScreenDetailModel, and
 * multiDeviceListSuccess, which receives a MultiDeviceResponse from the cloud module package.
 */
package com.calbevel.sbc.mvp.view.blescanview

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.cloudmodule.devices.MultiDeviceResponse
import com.calbevel.sbc.mvp.view.BluetoothBaseView

interface CongratulationsView :BluetoothBaseView{
    fun uiChanges(onboardingScreenDetailModel: OnboardingScreenDetailModel)
    fun multiDeviceListSuccess(multiDeviceResponse: MultiDeviceResponse)
}
