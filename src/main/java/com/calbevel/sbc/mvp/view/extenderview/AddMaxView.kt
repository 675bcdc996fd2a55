/*
 * Declares what a presenter needs from the screen that adds an extender. It can ask the view
 * whether Wi-Fi is enabled, apply screen config and toggle help UI. It passes network identifiers
 * for a BSSID connection check. Error handling goes through paired button-visibility callbacks, an
 * error-detail call and a disconnected callback.
 */
package com.calbevel.sbc.mvp.view.extenderview

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.view.BaseView

interface AddMaxView :BaseView {

    /**
     * Queries the view synchronously, so the implementer must answer from its current state.
     */
    fun isWifiEnable():Boolean

    fun uiChanges(model: OnboardingScreenDetailModel)

    fun hideHelpIcon()

    fun handlePopup()

    fun openHelpDialog(errorCode: String?)

    /**
     * Passes the SSID and BSSID along with the error code, key and information, so the implementer
     * can report failure itself.
     */
    fun checkForBSSIDConnection(SSID: String, BSSID: String, code: String, errorKey: String, error_information: String)

    fun handleButtonVisible(description: String, isVisible: String, primaryButtonTitle: TroubleshootSteps)

    /**
     * Same parameters as handleButtonVisible, kept as a separate callback for the retry case.
     */
    fun handleButtonVisibleRery(description: String, isVisible: String, primaryButtonTitle: TroubleshootSteps)

    fun handleTribandResponse(errorCode: String)

    fun errorDisconnected()

    fun fetchResponse(isStatus: Boolean)

    /**
     * Unlike the other detail callbacks, the primary button title may be null.
     */
    fun errorDetail(title: String, description: List<String>, errorCode: String, errorKey: TroubleshootSteps, errorAction: String, primaryButtonTitle: String?)

}
