/*
 * Turns the WAN IPv6 screen's inputs into a "MODIFY" WANIPV6Request, sends it through the model,
 * and routes results and errors back to WanIPV6ConfigurationView. setWANStaticIPV6 builds the
 * request with setWanStaticValues and hands it to the view's warningAlert; nothing is sent at that
 * point. setWanIpValues is the method that passes a request to the model. Each model call reads
 * the LCA email and password from Hawk, and error handling is shared through showErrorResponse.
 * The save, update and get methods copy WANIPV6ConfigurationModel fields into a
 * WANIPV6ConfigurationDBModel and read it back through DBHelper, keyed by the same Hawk email and
 * the selected router category.
 */
package com.calbevel.sbc.mvp.presenter.networksetting.advance.wanipconfiguration

import android.database.SQLException

import com.android.dmkmodule.models.request.DeviceResetRequestModel
import com.android.dmkmodule.models.request.WANIPV6Request
import com.android.dmkmodule.models.response.WANIPV6ConfigurationModel
import com.calbevel.sbc.database.entity.UserInfoDB
import com.calbevel.sbc.mvp.model.netwoksetting.advance.wanipconfiguration.WanIPV6ConfigurationModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.networksetting.advance.wanipconfiguration.WanIPV6ConfigurationView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.networksetting.WANIPV6ConfigurationDBModel
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk

class WanIPV6ConfigurationPresenter :
    BasePresenter<WanIPV6ConfigurationModel, WanIPV6ConfigurationView>() {

    /**
     * Login responses take the same route to the view as every other response, with the caller's
     * apiType unchanged.
     */
    override fun showLoginResponse(obj: Any?, apiType: String) {
        showResponse(obj, apiType)
    }

    /**
     * A null error becomes an empty message, and lastCall is passed on as the apiType with an
     * empty error code.
     */
    override fun showLoginErrorResponse(error: String?, lastCall: String) {
        if (error != null) {
            showErrorResponse(error, lastCall, "")
        } else {
            showErrorResponse("", lastCall, "")
        }

    }

    /**
     * Calls the model only when it exists and both Hawk credential keys are present. Otherwise it
     * reports "Please login" under apiType "performLCALogin", which reaches the view because that
     * text contains neither the certificate marker nor "401".
     */
    fun setDeviceRest(deviceResetRequestModel: DeviceResetRequestModel) {
        if (model != null && Hawk.contains("KEY_LCA_EMAIL_ID") &&
            Hawk.contains("KEY_LCA_PASSWORD")) {
            model.setDeviceReset(Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(), deviceResetRequestModel,
                "setDeviceRest")
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * The call is gated only on UserDetailsUtils.disableButtons(); the Hawk keys are not checked
     * here. The key argument is forwarded unchanged, and the model gets the tag
     * "getWANStaticIPV6".
     */
    fun getWANStaticIPVAll(key: String) {
        if (UserDetailsUtils.disableButtons()) {
            model.getWANStaticIPVAll(Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(),
                key, "getWANStaticIPV6")
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * The fields map by position, not by name. wanIpAddress becomes wanipv6address, subnetMask
     * becomes subnetprefixlen, the gateway becomes gatewayipv6, and the two DNS values become
     * dnsipv6servers.
     */
    fun setWANStaticIPV6(
        wanIpAddress: String, subnetMask: String,
        defaultGatewayIPAddress: String, dnsPrimaryIp: String, dnsSecondary: String,
        enableIPV6: Boolean, enablePrefix: Boolean, wanIPConfigurationView: WanIPV6ConfigurationView,
    ) {

        // The booleans become the strings the request model carries: true gives "1" and false
        // gives "0".
        val wanRequest = setWanStaticValues(wanIpAddress, subnetMask,
            defaultGatewayIPAddress, dnsPrimaryIp,
            dnsSecondary,
            if (enableIPV6)
                "1" else "0"
            , if (enablePrefix)
                "1" else "0")
        // The request is logged as JSON under "setWANIPV6" before the view sees it.
        LoggerUtil.loggerResponse("setWANIPV6", Gson().toJson(wanRequest))
        wanIPConfigurationView.warningAlert(wanRequest)
    }

    /**
     * Parameters are filled positionally from setWANStaticIPV6. autoconfigPrefix carries the WAN
     * address, subnetAddress the primary DNS, prefixAddress the secondary DNS, and
     * isWanIpV6Enabled the "1"/"0" stored in autoconfigmode.
     */
    private fun setWanStaticValues(
        autoconfigPrefix: String,
        subnetPrefixLength: String,
        defaultGateway: String,
        subnetAddress: String,
        prefixAddress: String,
        isWanIpV6Enabled: String,
        prefixDelegationEnable: String,
    ): WANIPV6Request {

        val wanIPV6Request = WANIPV6Request()
        // The operation type is always "MODIFY".
        wanIPV6Request.opertype = "MODIFY"

        val wanIPV6ConfigurationModel = WANIPV6ConfigurationModel()

        wanIPV6ConfigurationModel.autoconfigmode = isWanIpV6Enabled
        wanIPV6ConfigurationModel.wanipv6address = autoconfigPrefix
        wanIPV6ConfigurationModel.subnetprefixlen = subnetPrefixLength
        wanIPV6ConfigurationModel.gatewayipv6 = defaultGateway
        // The secondary DNS server is appended only when one was entered
        if(prefixAddress.trim().isNotEmpty()) {
            // With primary "2001:db8::1" and secondary "2001:db8::2", the result is
            // "2001:db8::1,2001:db8::2". A secondary of "  " trims to empty, so the result is
            // "2001:db8::1" alone. Only the emptiness check uses the trimmed value; the appended
            // text is untrimmed.
            wanIPV6ConfigurationModel.dnsipv6servers = "$subnetAddress,$prefixAddress"

        }else{
            wanIPV6ConfigurationModel.dnsipv6servers = subnetAddress

        }
        wanIPV6ConfigurationModel.prefixDelegation = prefixDelegationEnable

        wanIPV6Request.wanstaticipv6 = wanIPV6ConfigurationModel
        return wanIPV6Request

    }


    /**
     * Shows the progress view and sets the shared ArrisUtils.showAlert flag before the model call.
     * Neither happens when disableButtons() returns false.
     */
    fun setWanIpValues(wanRequest: WANIPV6Request) {
        if (UserDetailsUtils.disableButtons()) {
            view.showProgressView(true);
            ArrisUtils.showAlert = true
            model.setWANStaticIPV(wanRequest, Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(),
                "setWANIPV6")
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    fun showResponse(response: Any?, apiType: String) {

        view.showResponse(response, apiType)
    }

    /**
     * Both substring checks run on the raw message. "HTTP 401 Unauthorized" with CLOUD_TYPE
     * "MEGHA" goes to ratLogin, and the view never sees it. With any other cloud type, or with
     * "Please login", the message reaches view.showErrorResponse.
     */
    fun showErrorResponse(response: String, apiType: String, errorCode: String) {
        // Certificate-path failures make the view update its URL and are still shown as errors,
        // so the view's retry uses the updated URL.
        if (response.contains("java.security.cert.CertPathValidatorException")) {
            view.updateURL()
        } else if (response.contains("401")) {
            // Unauthorized: log in again on the MEGHA cloud; elsewhere the error is shown
            if (Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE", "") == "MEGHA") {
                ratLogin(apiType)
                return
            }
        }
        view.showErrorResponse(response, apiType, errorCode)
    }

    fun saveWanConfiguration(
        wanipV6ConfigurationModel: WANIPV6ConfigurationModel?,
        dbHelper: DBHelper,
    ) {
        // The user is looked up with KEY_EMAIL_ID, while the stored emailId comes from
        // KEY_LCA_EMAIL_ID.
        val userInfoDB: UserInfoDB? =
            NetworkMapDBOperations.getUserByEmail(dbHelper, Hawk.get("KEY_EMAIL_ID"))
        // Existing rows for the entity class are removed first, so the save writes one fresh row
        // rather than adding to old ones.
        dbHelper.deleteAllObjectsByEmailAndProductType(WANIPV6ConfigurationDBModel::class.java)
        val wanipv6ConfigurationDBModel: WANIPV6ConfigurationDBModel =
            WANIPV6ConfigurationDBModel()
        // With a null model, every copied field is null, but emailId, userInfo and productType are
        // still set.
        wanipv6ConfigurationDBModel.emailId = Hawk.get("KEY_LCA_EMAIL_ID");
        wanipv6ConfigurationDBModel.dnsipv6servers = wanipV6ConfigurationModel?.dnsipv6servers
        wanipv6ConfigurationDBModel.autoconfigmode = wanipV6ConfigurationModel?.autoconfigmode
        wanipv6ConfigurationDBModel.gatewayipv6 = wanipV6ConfigurationModel?.gatewayipv6
        wanipv6ConfigurationDBModel.subnetprefixlen = wanipV6ConfigurationModel?.subnetprefixlen
        wanipv6ConfigurationDBModel.wanipv6address = wanipV6ConfigurationModel?.wanipv6address
        wanipv6ConfigurationDBModel.prefixDelegation = wanipV6ConfigurationModel?.prefixDelegation
        wanipv6ConfigurationDBModel.userInfo = userInfoDB
        wanipv6ConfigurationDBModel.productType = ArrisUtils.getSelectedRouterCategory()
        // An android.database.SQLException is printed and swallowed, so the caller cannot tell the
        // save failed.
        try {
            dbHelper.createOrUpdate(wanipv6ConfigurationDBModel,
                WANIPV6ConfigurationDBModel::class.java)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }


    /**
     * Builds the same entity as saveWanConfiguration but without userInfo and without touching the
     * database. The caller decides what to do with it.
     */
    fun updateWanConfiguration(wanipV6ConfigurationModel: WANIPV6ConfigurationModel?): WANIPV6ConfigurationDBModel? {

        val wanipv6ConfigurationDBModel: WANIPV6ConfigurationDBModel =
            WANIPV6ConfigurationDBModel()
        wanipv6ConfigurationDBModel.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        wanipv6ConfigurationDBModel.dnsipv6servers = wanipV6ConfigurationModel?.dnsipv6servers
        wanipv6ConfigurationDBModel.autoconfigmode = wanipV6ConfigurationModel?.autoconfigmode
        wanipv6ConfigurationDBModel.gatewayipv6 = wanipV6ConfigurationModel?.gatewayipv6
        wanipv6ConfigurationDBModel.subnetprefixlen = wanipV6ConfigurationModel?.subnetprefixlen
        wanipv6ConfigurationDBModel.wanipv6address = wanipV6ConfigurationModel?.wanipv6address
        wanipv6ConfigurationDBModel.prefixDelegation = wanipV6ConfigurationModel?.prefixDelegation
        wanipv6ConfigurationDBModel.productType = ArrisUtils.getSelectedRouterCategory()
        return wanipv6ConfigurationDBModel

    }

    /**
     * Looks up a single row by the "email_id" column, matched against KEY_LCA_EMAIL_ID. The result
     * is returned as is and may be null when nothing is stored.
     */
    fun getWanConfigurationData(dbHelper: DBHelper): WANIPV6ConfigurationDBModel? {
        var dhcpDbModelList: WANIPV6ConfigurationDBModel? = null
        dhcpDbModelList =
            dbHelper.querySingleDataByEmailAndProductType(WANIPV6ConfigurationDBModel::class.java,
                "email_id", Hawk.get("KEY_LCA_EMAIL_ID"))

        return dhcpDbModelList

    }

}
