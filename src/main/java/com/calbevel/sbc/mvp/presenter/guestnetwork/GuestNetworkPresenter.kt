/*
 * Drives the guest Wi-Fi screen by showing a progress indicator, checking the login state and
 * asking the model to read or write the guest network with stored credentials and a token. Results
 * come back through showResponse or showErrorResponse, and both hide the progress indicator before
 * passing the result to the view. Writes start in setGuestWiFiValues, which builds the request
 * from a guest response already stored under "WIFI_GUEST_RESPONSE" and then calls setGuestWifi.
 */
package com.calbevel.sbc.mvp.presenter.guestnetwork

import com.android.dmkmodule.models.request.WiFiGuestRequestModel
import com.android.dmkmodule.models.response.WiFiGuestResponseModel
import com.android.dmkmodule.models.response.WifiGuestModel
import com.calbevel.sbc.mvp.model.guestnetwork.GuestNetworkModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.guestnetwork.GuestNetworkView
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.UserDetailsUtils
import com.orhanobut.hawk.Hawk

class GuestNetworkPresenter : BasePresenter<GuestNetworkModel, GuestNetworkView>() {

    fun getGuestWifi() {
        view.showProgress(true)
        // Progress is turned on first, so the not-logged-in branch relies on showErrorResponse to
        // turn it off again.
        if (UserDetailsUtils.disableButtons()){
            model.getGuestWifi( Hawk.get("KEY_LCA_EMAIL_ID"), Hawk.get("KEY_LCA_PASSWORD"), UserDetailsUtils.retrieveToken())
        }else{
            showErrorResponse("Please login")
        }
    }

    fun setGuestWifi(guestWiFiRequestModel: WiFiGuestRequestModel) {
        view.showProgress(true)
        if (UserDetailsUtils.disableButtons()) {
            model.setGuestWifi(Hawk.get("KEY_LCA_EMAIL_ID"), Hawk.get("KEY_LCA_PASSWORD"), UserDetailsUtils.retrieveToken(), guestWiFiRequestModel)
        } else {
            showErrorResponse("Please login")
        }
    }

    /**
     * Every request is a MODIFY. An enable of "0" fills only wifiGuestSetAll with enable, SSID,
     * security mode and passphrase. Any other value fills wifiGuest24GRequest, forces enable to
     * "1" and keeps the remaining radio settings from the stored response.
     */
    fun guestWifiRequest(ssid: String, password: String, securityType: String, enable: String): WiFiGuestRequestModel {
        val getResponse: WiFiGuestResponseModel = Hawk.get("WIFI_GUEST_RESPONSE")
        val wifiGuestshare = getResponse.wifiGuest24GResponse
        val guestWiFiRequestModel = WiFiGuestRequestModel()
        guestWiFiRequestModel.opertype = "MODIFY"
        if (enable == "0") {
            val wifiGuestModel = WifiGuestModel()
            wifiGuestModel.enable = enable
            wifiGuestModel.ssidname = ssid
            // The comparison ignores case, so a security type of "open" still leaves the
            // passphrase unset.
            if (!securityType.equals(ArrisUtils.SecurityModeTypes.OPEN.securityMode, true)) {
                wifiGuestModel.passphrase = password
            }
            wifiGuestModel.securityMode = securityType
            guestWiFiRequestModel.wifiGuestSetAll = wifiGuestModel
        } else {
            // Keep the stored 2.4G guest settings and only replace SSID, passphrase and security mode
            val wifiGuestModel = WifiGuestModel()
            // All copied fields come from the first stored 2.4G entry, and a null list leaves them
            // null.
            wifiGuestModel.container = wifiGuestshare?.get(0)?.container
            wifiGuestModel.idx = wifiGuestshare?.get(0)?.idx
            wifiGuestModel.enable = "1"
            wifiGuestModel.status = wifiGuestshare?.get(0)?.status
            wifiGuestModel.ssidname = ssid
            if (!securityType.equals(ArrisUtils.SecurityModeTypes.OPEN.securityMode, true)) {
                wifiGuestModel.passphrase = password
            }
            wifiGuestModel.securityMode = securityType
            wifiGuestModel.securityMethod = wifiGuestshare?.get(0)?.securityMethod
            wifiGuestModel.securityEnc = wifiGuestshare?.get(0)?.securityEnc
            wifiGuestModel.band = wifiGuestshare?.get(0)?.band
            wifiGuestModel.mode = wifiGuestshare?.get(0)?.mode
            wifiGuestModel.bandWidth = wifiGuestshare?.get(0)?.bandWidth
            wifiGuestModel.sideBand = wifiGuestshare?.get(0)?.sideBand
            wifiGuestModel.channel = wifiGuestshare?.get(0)?.channel
            wifiGuestModel.autoChannel = wifiGuestshare?.get(0)?.autoChannel
            wifiGuestModel.power = wifiGuestshare?.get(0)?.power

            guestWiFiRequestModel.wifiGuest24GRequest = wifiGuestModel
        }
        return guestWiFiRequestModel
    }

    /**
     * Both result handlers clear progress before forwarding, so each finished call hides the
     * indicator.
     */
    fun showResponse(response: Any?, apiType: String) {
        view.showProgress(false)
        view.showResponse(response, apiType)
    }

    fun showErrorResponse(response: String) {
        view.showProgress(false)
        view.showErrorResponse(response)
    }

    fun uiChanges(type: String) {
        view.uiChanges(type)
    }

    fun setGuestWiFiValues(ssid: String, password: String, securityTypeTv: String, enable: String, type: String) {
        // Both fields must be non-empty even for an OPEN type that never sends the password. For
        // example, ssid "Guest" with password "" goes to uiChanges and makes no request.
        if (ssid.length > 0 && password.length > 0) {
            val guestWiFiRequestModel: WiFiGuestRequestModel = guestWifiRequest(ssid, password, securityTypeTv, enable)
            setGuestWifi(guestWiFiRequestModel)
        } else {
            uiChanges(type)
        }
    }

    /**
     * Login results go through the same display path, and lastCall is not used.
     */
    override fun showLoginResponse(response: Any?, apiType: String) {
        showResponse(response,apiType)
    }

    override fun showLoginErrorResponse(response: String, lastCall: String) {
        showErrorResponse(response)
    }
}
