package com.calbevel.sbc.mvp.view

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.models.GenericErrorCharactersticModel

/**
 * Extends the Bluetooth contract for the placement screen, covering write completion, time-zone
 * results, the friendly name write, network map and topology, troubleshooting steps and help. It
 * declares the same callback names used by other onboarding contracts, so one screen class may
 * satisfy several of them.
 */
interface PlacementListView : BluetoothBaseView {
    fun turnOffBLEWithCommand()
    /**
     * Overloaded with a no-argument setWriteCompleted, so implementers must provide both forms.
     */
    fun setWriteCompleted(errorCode: String, title: String)
    fun successWriteComplete(errorCode: String, title: String)
    fun uiChanges(screenDetails: OnboardingScreenDetailModel)
    fun setWriteCompleted()
    fun successOBComplete()
    /**
     * All five arguments are nullable Strings, so implementations must handle each one missing.
     */
    fun updateErrorView(errorCode: String?, relPath: String?, title: String?, action: String?, faultCode: String?)
    fun errorSettingTimeZone(errorCode: String, title: String)
    fun onSuccessWriteTimeZone()
    /**
     * Receives troubleshooting data as a GenericErrorCharactersticModel instead of separate
     * Strings.
     */
    fun updateTroubleShootSteps(screenDetails: GenericErrorCharactersticModel)
    fun errorWriteValue(errorCode: String, title: String)
    fun getNetworkMapAll()
    fun writeFriendlyName(fName :String)
    fun removeHandler()
    fun handleTopology()
    fun isWifiEnable(): Boolean
    /**
     * Returns Unit here, whereas PairRouterSuccessView declares the same name with an Any return.
     */
    fun openHelpDialog(helpScreen: String?)
    fun handleTopologySuccess()
    fun hideHelpIcon()
}
