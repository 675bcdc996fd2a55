/*
 * Wraps each LCAModel request in the same login gate and routes results and messages to an
 * LCAView. Each request method asks disableButtons whether an email and a password are stored in
 * Hawk. If so, it reads both again, gets a token from UserDetailsUtils and passes them, with any
 * request object, to the matching model call. In most of them a failed gate sends a fixed login
 * prompt to the view through showResponse instead. The overridden BasePresenter callbacks pass a
 * response's text or an error message to the view, and saveToken and clearUserSession write to or
 * wipe the same Hawk store the gate reads.
 */
package com.calbevel.sbc.mvp.presenter

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.models.request.BackHaulWiFiRequestModel
import com.android.dmkmodule.models.request.DeviceResetRequestModel
import com.android.dmkmodule.models.request.FactoryResetRequestModel
import com.android.dmkmodule.models.request.FrontHaulWiFiRequestModel
import com.android.dmkmodule.models.request.NetworkDNSRequest
import com.android.dmkmodule.models.request.NetworkMiscAllRequest
import com.android.dmkmodule.models.request.PCProfileRequestModel
import com.android.dmkmodule.models.request.ParentalControlRequestModel
import com.android.dmkmodule.models.request.PortForwardingRequest
import com.android.dmkmodule.models.request.SpeedTestWanAllRequestModel
import com.android.dmkmodule.models.request.StaticIpRequestModel
import com.android.dmkmodule.models.request.WANRequest
import com.android.dmkmodule.models.superset.CurrentTimeZoneBaseModel
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.model.LCAModel
import com.calbevel.sbc.mvp.view.LCAView
import com.calbevel.sbc.utils.UserDetailsUtils
import com.orhanobut.hawk.Hawk

/**
 * Holds no fields of its own; every credential, token and connection mode is read at call time, so
 * a new login or a wiped session takes effect on the very next call without recreating the
 * presenter.
 */
class LCAPresenter : BasePresenter<LCAModel, LCAView>() {

    /**
     * Hands the stored credentials and token to the model's logout but does not clear Hawk itself,
     * so the gate keeps passing until clearUserSession or other code removes the keys.
     */
    fun userLogout() {
        // The gate and the reads that follow are separate Hawk lookups: the gate only proves both
        // keys existed at check time, and the values passed on are fetched again.
        if (disableButtons()) {
            model.logout(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken()
            )
        } else {
            // Routing the prompt through showResponse rather than the view directly also hides the
            // progress indicator, so a caller that switched it on does not leave it spinning.
            showResponse("Please Login to LCA")
        }
    }

    /**
     * The presenter name and the model call it forwards to (getLANReservation) differ, so a rename
     * or search has to cover both spellings.
     */
    fun getLANIPReservation() {
        if (disableButtons()) {
            model.getLANReservation(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken()
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    // True when LCA credentials are stored
    private fun disableButtons(): Boolean {
        // Hawk.get returns null for a key that was never put, so both keys must be present; any
        // non-null value passes, whatever its type or content.
        return (Hawk.get<Any>("KEY_LCA_EMAIL_ID") != null && Hawk.get<Any>("KEY_LCA_PASSWORD") != null)
    }

    fun getDeviceInfo() {

        if (disableButtons()) {
            model.getDeviceInfo(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken()
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    /**
     * From here through getBackHaulLinkSpeedApi the methods differ only in which no-argument model
     * call they make, so a change to the gate or to the email, password, token argument order has
     * to be repeated in each one.
     */
    fun getDeviceStatusAll() {
        if (disableButtons()) {
            model.getDeviceStatusAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken()
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    fun getDevicePriorityAll() {
        if (disableButtons()) {
            model.getDevicePriorityAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken()
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    fun getFirmwareAll() {
        if (disableButtons()) {
            model.getFirmwareAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken()
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    fun getDeviceCapability() {
        if (disableButtons()) {
            model.getDeviceCapability(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken()
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    /**
     * Forwards to model.getFirmwareIpAll, whose letter case differs from this method's name.
     */
    fun getFirmwareIPAll() {
        if (disableButtons()) {
            model.getFirmwareIpAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken()
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    fun getWifiTriBandAll() {
        if (disableButtons()) {
            model.getWifiTriBandAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken()
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    fun getNetworkDNSAll() {
        if (disableButtons()) {
            model.getNetworkDNSAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken()
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    fun getDeviceInfoIp() {
        if (disableButtons()) {
            model.getDeviceInfoIp(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken()
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    fun getNetworkMapAll() {
        if (disableButtons()) {
            model.getNetworkMapAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken()
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    fun getDataPortForwardingAll() {
        if (disableButtons()) {
            model.getDataPortForwardingAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken()
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    fun getBackHaulLinkSpeedApi() {
        if (disableButtons()) {
            model.getBackHaulLinkSpeedApi(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken()
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    /**
     * Same pattern as the getters above: credentials first, then the token, with no request
     * object.
     */
    fun getAllHosts() {
        if (disableButtons()) {
            model.getAllHosts(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken()
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    fun getTimeZone() {
        if (disableButtons()) {
            model.getTimeZone(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken()
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    /**
     * Request-carrying setters append their request object after the token and pass it on exactly
     * as received; nothing in this class inspects or fills its fields.
     */
    fun setTimeZone(currentTimeZoneRequestModel: CurrentTimeZoneBaseModel) {
        if (disableButtons()) {
            model.setTimeZone(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken(),
                currentTimeZoneRequestModel
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    fun getBackHaulWiFi() {
        if (disableButtons()) {
            model.getBackHaulWiFi(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken()
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    /**
     * The request object goes to the model as the fourth argument, after email, password and
     * token.
     */
    fun setBackHaulWiFi(backHaulWiFiRequestModelModel: BackHaulWiFiRequestModel) {
        if (disableButtons()) {
            model.setBackHaulWiFi(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken(),
                backHaulWiFiRequestModelModel
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    fun getLEDRingAll() {
        if (disableButtons()) {
            model.getLEDRingAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken()
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    /**
     * Forwards the caller's DNS request unchanged; values are not checked in this layer before
     * reaching the model.
     */
    fun setNetworkDNS(networkDNSModel: NetworkDNSRequest) {
        if (disableButtons()) {
            model.setNetworkDNS(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken(),
                networkDNSModel
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    /**
     * key is forwarded as the fourth argument without checks; nothing here compares it with the
     * connection mode that isWANStaticIPVAvailable tests.
     */
    fun getWANStaticIPVAll(key:String) {
        if (disableButtons()) {
            model.getWANStaticIPVAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken(),
                key
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    /**
     * Unlike the other setters it switches the progress indicator on before the gate and passes
     * the request first, followed by email, password and token; on the no-credential path
     * showResponse switches the indicator back off.
     */
    fun setWANStaticIPV(wanRequest: WANRequest) {
        view.showProgress(true)
        if (disableButtons()) {
            model.setWANStaticIPV(
                wanRequest,
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken()
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    fun getParentalControl() {
        if (disableButtons()) {
            model.getParentalControl(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken()
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    /**
     * The port forwarding request follows the token, the same order as setNetworkDNS and
     * setNetworkMiscAll.
     */
    fun setPortForwarding(portForwardingRequest: PortForwardingRequest) {
        if (disableButtons()) {
            model.setPortForwarding(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken(),
                portForwardingRequest
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    fun getNetworkIpAll() {
        if (disableButtons()) {
            model.getNetworkIpAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken()
            )
        }
    }

    fun setNetworkMiscAll(networkMiscAllRequest: NetworkMiscAllRequest) {
        if (disableButtons()) {
            model.setNetworkMiscAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken(),
                networkMiscAllRequest
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    /**
     * Parental control settings and profiles go through separate model calls; this one takes a
     * ParentalControlRequestModel, while setParentalControlProfile takes a PCProfileRequestModel.
     */
    fun setParentalControl(parentalControlRequestModel: ParentalControlRequestModel) {
        if (disableButtons()) {
            model.setParentalControl(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken(), parentalControlRequestModel
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    fun getDataMetricsAll() {
        if (disableButtons()) {
            model.getDataMetricsAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken()
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    /**
     * Passes the static IP reservation request to model.setStaticIPReservation; reading
     * reservations goes through getLANIPReservation instead.
     */
    fun setStaticIPReservation(staticIpRequestModel: StaticIpRequestModel) {
        if (disableButtons()) {
            model.setStaticIPReservation(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken(), staticIpRequestModel
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    /**
     * Forwards the reset request as soon as the gate passes; no confirmation is asked for in this
     * class, so any prompt to the user must happen before this call.
     */
    fun setDeviceRest(deviceResetRequestModel: DeviceResetRequestModel) {
        if (disableButtons()) {
            model.setDeviceRest(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken(), deviceResetRequestModel
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    /**
     * Same flow as setDeviceRest but with a FactoryResetRequestModel sent to model.setFactoryRest.
     */
    fun setFactoryRest(factoryResetRequestModel: FactoryResetRequestModel) {
        if (disableButtons()) {
            model.setFactoryRest(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken(), factoryResetRequestModel
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    /**
     * wifiType is forwarded as the fourth argument, the same slot getGuestWifi fills with its
     * fixed key.
     */
    fun getFrontHaulWiFi(wifiType: String) {
        if (disableButtons()) {
            model.getFrontHaulWiFi(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken(), wifiType
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    fun setFrontHaulWiFi(frontHaulWiFiRequestModel: FrontHaulWiFiRequestModel) {
        if (disableButtons()) {
            model.setFrontHaulWiFi(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken(), frontHaulWiFiRequestModel
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    fun getSpeedTestWan() {
        if (disableButtons()) {
            model.getSpeedTestWan(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken()
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    /**
     * Forwards to model.getDevicePlacementAll, so the presenter and model names do not match.
     */
    fun getPlacementAll() {
        if (disableButtons()) {
            model.getDevicePlacementAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken()
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    fun getNetworkMiscAll() {
        if (disableButtons()) {
            model.getNetworkMiscAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken()
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    /**
     * Takes a SpeedTestWanAllRequestModel, while getSpeedTestWan reads with no request object;
     * both share the same gate.
     */
    fun setSpeedTestWan(speedTestWanAllRequestModel: SpeedTestWanAllRequestModel) {
        if (disableButtons()) {
            model.setSpeedTestWan(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken(), speedTestWanAllRequestModel
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    /**
     * Always sends the fixed key "WIFI_GUEST_5G_ALL" to the model, so callers cannot ask for
     * another key through this method.
     */
    fun getGuestWifi() {
        if (disableButtons()) {
            model.getGuestWifi(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken(), "WIFI_GUEST_5G_ALL"
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    /**
     * The profile request is forwarded after the token, matching the other setters.
     */
    fun setParentalControlProfile(pcProfileRequestModel: PCProfileRequestModel) {
        if (disableButtons()) {
            model.setParentalControlProfile(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                retrieveToken(),
                pcProfileRequestModel
            )
        } else {
            showResponse("Please Login to LCA")
        }
    }

    /**
     * Kotlin's toString on Any? turns a null response into the text "null" instead of throwing, so
     * the view always receives a string; apiType is not used, so every response type is shown the
     * same way, and unlike showResponse this leaves the progress indicator untouched.
     */
    override fun showLoginResponse(response: Any?, apiType: String) {
        view.showResponse(response.toString())
    }

    /**
     * lastCall is dropped; only the message text reaches the inherited showError.
     */
    override fun showLoginErrorResponse(response: String, lastCall: String) {
        showError(response)
    }

    /**
     * Public so the same hide-progress-then-show sequence can be used outside the login gate; the
     * order keeps the indicator from staying visible over the message.
     */
    fun showResponse(response: String) {
        view.showProgress(false)
        view.showResponse(response)
    }

    /**
     * Fetched on every request rather than cached, so whichever token UserDetailsUtils holds at
     * call time is the one sent.
     */
    private fun retrieveToken(): String {
        return UserDetailsUtils.retrieveToken()
    }

    /**
     * Writes under "LCA_KEY_TOKEN"; retrieveToken does not read that key here but goes through
     * UserDetailsUtils.
     */
    fun saveToken(token: String) {
        Hawk.put("LCA_KEY_TOKEN", token)
    }

    /**
     * Hawk.deleteAll removes every stored entry, not only the LCA ones, so the credential keys go
     * too and every gated call afterwards takes the login-prompt path.
     */
    fun clearUserSession() {
        Hawk.deleteAll()
    }

    /**
     * Compares the underlying values of the current connection mode and AccessType.LAN_LCA, so the
     * view's WAN static IP call only proceeds in that mode; stored credentials are not checked
     * here, and the request methods apply their own gate.
     */
    fun isWANStaticIPVAvailable() {
        if (DMKBaseLayer.getConnectionMode().value == AccessType.LAN_LCA.value) {
            view.setWANStaticIPVApiCall()
        } else {
            // Passes a string resource id rather than text, so the view resolves the message
            // itself.
            view.showError(R.string.rat_static_wanip_error)
        }
    }
}
