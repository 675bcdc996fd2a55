/*
 * Drives the WAN static IPv4 settings screen. It checks the entered addresses, builds a MODIFY
 * request for the view to confirm, and sends WAN, subnet and device-reset requests through the
 * model using credentials and a token read from Hawk. Results come back through showResponse and
 * showErrorResponse, which pass them to the attached view; the login-response overrides use the
 * same two methods. Each remote call needs a model plus a second condition, and otherwise reports
 * a "Please login" error with the performLCALogin api type. The database methods store and read
 * WAN and IPv4 subnet rows for each email and selected router category.
 */
package com.calbevel.sbc.mvp.presenter.networksetting.advance.wanipconfiguration

import android.database.SQLException
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.android.dmkmodule.models.request.DeviceResetRequestModel
import com.android.dmkmodule.models.request.WANRequest
import com.android.dmkmodule.models.response.IPV4SubnetModel
import com.android.dmkmodule.models.response.WANIPConfigurationModel
import com.calbevel.sbc.R
import com.calbevel.sbc.database.entity.UserInfoDB
import com.calbevel.sbc.mvp.model.netwoksetting.advance.wanipconfiguration.WanIPConfigurationModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.networksetting.advance.wanipconfiguration.WanIPConfigurationView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.networksetting.SubnetConfigIPV4DBModel
import com.calbevel.sbc.ormlite.model.networksetting.WANIPConfigurationDBModel
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.ValidationUtil
import com.orhanobut.hawk.Hawk

/**
 * Presenter bound to WanIPConfigurationModel and WanIPConfigurationView. Model and view come from
 * BasePresenter and are null-checked before every use here, so a call made while either is missing
 * takes the error path or does nothing.
 */
class WanIPConfigurationPresenter : BasePresenter<WanIPConfigurationModel, WanIPConfigurationView>() {

    /**
     * Address written into the WAN IP, subnet mask, gateway and primary DNS fields when
     * setWANStaticIPV is called with isALLZero set; the secondary DNS is then sent empty.
     */
    val ALL_ZERO_IP = "0.0.0.0"

    /**
     * Requests all WAN static IPv4 values. The caller's key is passed through unchanged, with
     * "getWANStaticIPVAll" as the api type label. If the model is missing or
     * UserDetailsUtils.disableButtons() is false, nothing is sent and the view gets the login
     * prompt through showErrorResponse.
     */
    fun getWANStaticIPVAll(key: String) {
        if (model != null && UserDetailsUtils.disableButtons()) {

            model?.getWANStaticIPVAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(),
                key,
                "getWANStaticIPVAll"
            )
        } else
            showErrorResponse(
                "Please login",
                "performLCALogin",
                ""
            )
    }

    /**
     * Checks the five address fields in a fixed order: WAN IP, subnet mask, gateway, primary DNS,
     * then the optional secondary DNS. It stops at the first failure, so one field's error view is
     * shown. Only when all pass and the WAN IP differs from the stored subnet address does it hide
     * every error view and hand a built WANRequest to warningAlert on the passed view.
     */
    fun setWANStaticIPV(
        wanIpAddress: EditText,
        subnetMask: EditText,
        defaultGatewayIPAddress: EditText,
        dnsPrimaryIp: EditText,
        dnsSecondary: EditText,
        wanIpState: String,
        isALLZero: Boolean,
        wanIpAddressEtError: TextView,
        subnetMaskEtError: TextView,
        defaultGateIpAddressEtError: TextView,
        dnsPrimaryIpEtError: TextView,
        dnsSecondaryIppEtError: TextView,
        wanIPConfigurationView: WanIPConfigurationView
    ) {
        // With isALLZero set, all the checks below are skipped and the all-zero request goes
        // straight to the alert.
        if (!isALLZero) {
            // Each *Common flag records that a field failed. The flags are read after the nested
            // checks unwind, so each failure shows its own error view and hides the ones for
            // fields above it.
            var iswanIpAddressEtCommon = false
            var issubnetMaskEtCommon = false
            var iswanIpAddressEtCompare = false
            // A field passes only when checkValidIP and then checkZeroIP both return true; either
            // false sets that field's flag. The field's error TextView is handed to both checks
            // and is also toggled by this method.
            if (ValidationUtil.checkValidIP(
                    wanIpAddress.text.toString(),
                    wanIpAddress.context, false,
                    wanIpAddressEtError
                )
            ) {
                if (ValidationUtil.checkZeroIP(
                        wanIpAddress.text.toString(),
                        wanIpAddress.context,
                        wanIpAddressEtError
                    )
                ) {
                    if (ValidationUtil.checkValidIP(
                            subnetMask.text.toString(),
                            subnetMask.context, false,
                            subnetMaskEtError
                        )
                    ) {
                        if (ValidationUtil.checkZeroIP(
                                subnetMask.text.toString(),
                                subnetMask.context,
                                subnetMaskEtError
                            )

                        ) {
                            var isdefaultGateIpAddressEtCommon = false
                            if (ValidationUtil.checkValidIP(
                                    defaultGatewayIPAddress.text.toString(),
                                    defaultGatewayIPAddress.context, false,
                                    defaultGateIpAddressEtError
                                )
                            ) {
                                if (ValidationUtil.checkZeroIP(
                                        defaultGatewayIPAddress.text.toString(),
                                        defaultGatewayIPAddress.context,
                                        defaultGateIpAddressEtError
                                    )
                                ) {

                                    var isDpimaryIppEtCommon = false
                                    // DNS Primary
                                    if (ValidationUtil.checkValidIP(
                                            dnsPrimaryIp.text.toString(),
                                            dnsPrimaryIp.context, false,
                                            dnsPrimaryIpEtError
                                        )
                                    ) {
                                        if (ValidationUtil.checkZeroIP(
                                                dnsPrimaryIp.text.toString(),
                                                dnsPrimaryIp.context,
                                                dnsPrimaryIpEtError
                                            )
                                        ) {

                                            // DNS Secondary (optional)
                                            var isDsimaryIppEtCommon = false
                                            // The secondary DNS is optional. An empty field skips
                                            // both checks and leaves its flag false, so the flow
                                            // continues as if the field had passed.
                                            if (dnsSecondary.text.toString().isNotEmpty()) {
                                                if (ValidationUtil.checkValidIP(
                                                        dnsSecondary.text.toString(),
                                                        dnsSecondary.context, false,
                                                        dnsSecondaryIppEtError
                                                    )
                                                ) {
                                                    // Mind the negation: a false result from checkZeroIP
                                                    // marks the secondary DNS as failed, the same
                                                    // outcome as for the other fields.
                                                    if (!ValidationUtil.checkZeroIP(
                                                            dnsSecondary.text.toString(),
                                                            dnsSecondary.context,
                                                            dnsSecondaryIppEtError
                                                        )
                                                    )
                                                        isDsimaryIppEtCommon = true
                                                } else
                                                    isDsimaryIppEtCommon = true
                                            }
                                            // Reached only when the primary DNS passed. A failed
                                            // secondary DNS goes to the else branch, which shows
                                            // only its error view.
                                            if (!isDsimaryIppEtCommon) {
                                                // WAN IP must differ from the stored IPv4 subnet address
                                                if (wanIpAddress.text.toString() ==
                                                    Hawk.get("SUB_NET_IPV4_CONFIG", "")
                                                ) {
                                                    val wanIpString = wanIpAddress.text.toString().split(".")
                                                    val subNetString = (Hawk.get(
                                                        "SUB_NET_IPV4_CONFIG",
                                                        ""
                                                    ) as String).split(".")
                                                    if (subNetString.isNotEmpty() && subNetString.size > 3 && wanIpString.isNotEmpty() && wanIpString.size > 3 &&
                                                        wanIpString[0] + "." + wanIpString[1] + "." +
                                                        wanIpString[2] + "." + wanIpString[3] ==
                                                        subNetString[0] + "." + subNetString[1] + "." +
                                                        subNetString[2] + "." + subNetString[3]
                                                    ) {
                                                        // On a match only the WAN IP error is made visible;
                                                        // the other error views keep their current state and
                                                        // no request is built.
                                                        wanIpAddressEtError.visibility = View.VISIBLE
                                                        wanIpAddressEtError.text =
                                                            wanIpAddress.context.getString(R.string.wan_ip_validation)
                                                    } else
                                                        iswanIpAddressEtCompare = true
                                                } else {
                                                    iswanIpAddressEtCompare = true
                                                }

                                                if (iswanIpAddressEtCompare) {
                                                    wanIpAddressEtError.visibility = View.GONE
                                                    subnetMaskEtError.visibility = View.GONE
                                                    defaultGateIpAddressEtError.visibility = View.GONE
                                                    dnsPrimaryIpEtError.visibility = View.GONE
                                                    dnsSecondaryIppEtError.visibility = View.GONE
                                                    // warningAlert receives the built request; this
                                                    // method makes no model call itself.
                                                    wanIPConfigurationView.warningAlert(
                                                        setWanStaticValues(
                                                            wanIpAddress.text.toString(),
                                                            subnetMask.text.toString(),
                                                            defaultGatewayIPAddress.text.toString(),
                                                            dnsPrimaryIp.text.toString(),
                                                            dnsSecondary.text.toString(),
                                                            wanIpState
                                                        )
                                                    )
                                                }
                                            } else {
                                                wanIpAddressEtError.visibility = View.GONE
                                                subnetMaskEtError.visibility = View.GONE
                                                defaultGateIpAddressEtError.visibility = View.GONE
                                                dnsPrimaryIpEtError.visibility = View.GONE
                                                dnsSecondaryIppEtError.visibility = View.VISIBLE
                                            }
                                        } else
                                            isDpimaryIppEtCommon = true
                                    } else
                                        isDpimaryIppEtCommon = true
                                    // Primary DNS failure: the earlier fields passed, so their
                                    // error views are hidden and only this one is shown.
                                    if (isDpimaryIppEtCommon) {
                                        wanIpAddressEtError.visibility = View.GONE
                                        subnetMaskEtError.visibility = View.GONE
                                        defaultGateIpAddressEtError.visibility = View.GONE
                                        dnsPrimaryIpEtError.visibility = View.VISIBLE
                                    }
                                } else
                                    isdefaultGateIpAddressEtCommon = true
                            } else
                                isdefaultGateIpAddressEtCommon = true
                            // Gateway failure follows the same pattern one level up; the DNS error
                            // views are not touched on this path.
                            if (isdefaultGateIpAddressEtCommon) {
                                wanIpAddressEtError.visibility = View.GONE
                                subnetMaskEtError.visibility = View.GONE
                                defaultGateIpAddressEtError.visibility = View.VISIBLE
                            }
                        } else
                            issubnetMaskEtCommon = true
                    } else
                        issubnetMaskEtCommon = true
                } else
                    iswanIpAddressEtCommon = true
            } else
                iswanIpAddressEtCommon = true
            // Subnet failure hides the WAN error and shows the subnet one; the gateway and DNS
            // error views are left as they were.
            if (issubnetMaskEtCommon) {
                wanIpAddressEtError.visibility = View.GONE
                subnetMaskEtError.visibility = View.VISIBLE
            }
            // WAN IP failure only shows its own error view; the other four are not changed here.
            if (iswanIpAddressEtCommon) {
                wanIpAddressEtError.visibility = View.VISIBLE
            }
        } else {
            wanIPConfigurationView.warningAlert(
                setWanStaticValues(
                    ALL_ZERO_IP,
                    ALL_ZERO_IP,
                    ALL_ZERO_IP,
                    ALL_ZERO_IP,
                    "",
                    wanIpState
                )
            )
        }
    }


    /**
     * Sends a WANRequest to the model under the "setWANStaticIPV" api type. The progress view is
     * switched on before the check, so it is on in both branches. ArrisUtils.showAlert is set to
     * true only on the path that calls the model.
     */
    fun setWanIpValues(wanRequest: WANRequest) {
        view?.showProgressView(true)
        if (model != null && UserDetailsUtils.disableButtons()) {
            ArrisUtils.showAlert = true
            model?.setWANStaticIPV(
                wanRequest,
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(),
                "setWANStaticIPV"
            )
        } else
            showErrorResponse(
                "Please login",
                "performLCALogin",
                ""
            )
    }

    /**
     * Builds the MODIFY request from plain strings. The dynamic argument goes into dynamicv4
     * unchanged; setWANStaticIPV passes wanIpState.
     */
    private fun setWanStaticValues(
        wanIp: String,
        subnetMask: String,
        defaultGateIpAddress: String,
        primaryDnsIp: String,
        secondaryDnsIp: String,
        dynamic: String
    ): WANRequest {
        val wanRequest = WANRequest()
        wanRequest.setOpertype("MODIFY")
        val wanip: WANIPConfigurationModel = WANIPConfigurationModel()
        wanip.dynamicv4 = dynamic
        wanip.wanipv4address = wanIp
        wanip.subnetmask = subnetMask
        wanip.gatewayipv4 = defaultGateIpAddress
        if (secondaryDnsIp.trim().isNotEmpty()) {
            wanip.dnsipv4servers = "$primaryDnsIp,$secondaryDnsIp"
        } else {
            wanip.dnsipv4servers = primaryDnsIp
        }
        wanRequest.setWanstaticipv4(wanip)
        return wanRequest
    }

    /**
     * Passes a successful result and its api type label to the view; the result is dropped when no
     * view is attached.
     */
    fun showResponse(response: Any?, apiType: String) {
        view?.showResponse(response, apiType)
    }

    /**
     * The certificate-path check comes first, so a message containing both that text and "401"
     * only triggers updateURL. A 401 starts ratLogin only for the cloud type checked here;
     * otherwise it reaches the view like any other message, including "Please login".
     */
    fun showErrorResponse(response: String, apiType: String, errorCode: String) {
        // With no attached view every error is dropped, including the login prompts sent by the
        // request methods.
        if (view != null) {
            if (response.contains("java.security.cert.CertPathValidatorException")) {
                view?.updateURL()
            } else if (response.contains("401")) {
                if (Hawk.contains("CLOUD_TYPE") && Hawk.get(
                        "CLOUD_TYPE",
                        ""
                    ) == "MEGHA"
                ) {
                    ratLogin(apiType)
                    // Returning here keeps the 401 from also being shown on the view.
                    return
                }
            }
            view?.showErrorResponse(response, apiType, errorCode)
        }
    }

    /**
     * Login results from BasePresenter go through the normal paths. The error variant passes an
     * empty error code and keeps lastCall as the api type.
     */
    override fun showLoginResponse(data: Any?, apiType: String) {
        showResponse(data, apiType)
    }

    override fun showLoginErrorResponse(response: String, lastCall: String) {
        showErrorResponse(response, lastCall, "")
    }

    /**
     * Replaces the stored WAN row for the current email and router category. The old rows are
     * cleared first, then a new row is filled from the model and linked to the UserInfoDB found by
     * email. A null model still writes a row, with all five address fields null.
     */
    fun saveWanConfiguration(
        wanIPConfigurationModel: WANIPConfigurationModel?,
        dbHelper: DBHelper
    ) {

        // The user is looked up by KEY_LCA_EMAIL_ID, the same email the row's emailId comes from.
        val networkMapDBOperations =
            NetworkMapDBOperations.getUserByEmail(dbHelper, Hawk.get("KEY_LCA_EMAIL_ID"))
        dbHelper.deleteAllObjectsByEmailAndProductType(WANIPConfigurationDBModel::class.java)
        val wanIPConfigurationDBModel = WANIPConfigurationDBModel()
        wanIPConfigurationDBModel.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        wanIPConfigurationDBModel.dnsipv4servers = wanIPConfigurationModel?.dnsipv4servers
        wanIPConfigurationDBModel.dynamicv4 = wanIPConfigurationModel?.dynamicv4
        wanIPConfigurationDBModel.gatewayipv4 = wanIPConfigurationModel?.gatewayipv4
        wanIPConfigurationDBModel.subnetmask = wanIPConfigurationModel?.subnetmask
        wanIPConfigurationDBModel.wanipv4address = wanIPConfigurationModel?.wanipv4address
        wanIPConfigurationDBModel.userInfo = networkMapDBOperations
        wanIPConfigurationDBModel.productType = ArrisUtils.selectedRouterCategory
        // Only android.database.SQLException is caught and printed; any other exception from
        // createOrUpdate reaches the caller.
        try {
            dbHelper.createOrUpdate(wanIPConfigurationDBModel, WANIPConfigurationDBModel::class.java)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    /**
     * Maps the response into a WANIPConfigurationDBModel with email and router category but no
     * userInfo link. It does not touch the database, so the caller gets an unsaved object.
     */
    fun updateWanConfiguration(wanIPConfigurationModel: WANIPConfigurationModel?): WANIPConfigurationDBModel {

        val wanIPConfigurationDBModel = WANIPConfigurationDBModel()
        wanIPConfigurationDBModel.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        wanIPConfigurationDBModel.dnsipv4servers = wanIPConfigurationModel?.dnsipv4servers
        wanIPConfigurationDBModel.dynamicv4 = wanIPConfigurationModel?.dynamicv4
        wanIPConfigurationDBModel.gatewayipv4 = wanIPConfigurationModel?.gatewayipv4
        wanIPConfigurationDBModel.subnetmask = wanIPConfigurationModel?.subnetmask
        wanIPConfigurationDBModel.wanipv4address = wanIPConfigurationModel?.wanipv4address
        wanIPConfigurationDBModel.productType = ArrisUtils.selectedRouterCategory
        return wanIPConfigurationDBModel
    }

    /**
     * Returns the stored WAN row for the current user and router category, or else a new empty
     * model, so it never returns null. The presence check uses KEY_EMAIL_ID, while the user lookup
     * uses KEY_LCA_EMAIL_ID with an empty default.
     */
    fun getWanConfigurationData(dbHelper: DBHelper): WANIPConfigurationDBModel {
        if (Hawk.contains("KEY_EMAIL_ID")) {
            val wanIPConfigurationDBModel: WANIPConfigurationDBModel?
            val getUser: UserInfoDB? =
                NetworkMapDBOperations.getUserByEmail(
                    dbHelper,
                    Hawk.get("KEY_LCA_EMAIL_ID", "")
                )
            if (getUser != null) {

                // Matches on the USERID and PRODUCT_TYPE columns; queryForFirst yields at most one
                // row even if several match.
                val preparedQuery =
                    dbHelper.getDao(WANIPConfigurationDBModel::class.java).queryBuilder()
                        .where().eq("USERID", getUser.id).and().eq(
                            "PRODUCT_TYPE",
                            ArrisUtils.selectedRouterCategory
                        ).prepare()
                wanIPConfigurationDBModel = dbHelper.queryForFirst(
                    preparedQuery,
                    WANIPConfigurationDBModel::class.java
                )
                wanIPConfigurationDBModel?.let {
                    return wanIPConfigurationDBModel
                }
            }
            return WANIPConfigurationDBModel()


        } else {
            return WANIPConfigurationDBModel()
        }

    }

    /**
     * Requests the IPv4 subnet settings under the "getSubnetIPV4All" api type. It uses the same
     * model and disableButtons check, with the same login-prompt fallback, as the other requests.
     */
    fun getSubnetIpv4Config() {
        if (model != null && UserDetailsUtils.disableButtons()) {

            model?.getSubnetIpv4Config(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(),
                "getSubnetIPV4All"
            )
        } else
            showErrorResponse(
                "Please login",
                "performLCALogin",
                ""
            )
    }

    /**
     * Reads one SubnetConfigIPV4DBModel row keyed on the email_id column and the stored email. The
     * result may be null, and callers must handle that.
     */
    fun getSubnetConfigurationDataIPV4(dbHelper: DBHelper): SubnetConfigIPV4DBModel? {
        val getSubnetConfigurationDataIPV4: SubnetConfigIPV4DBModel? =
            dbHelper.querySingleDataByEmailAndProductType(
                SubnetConfigIPV4DBModel::class.java,
                "email_id",
                Hawk.get("KEY_LCA_EMAIL_ID", "")
            )
        return getSubnetConfigurationDataIPV4
    }

    /**
     * Replaces the stored IPv4 subnet row. Old rows are cleared first, then primary_net,
     * quest_net, email and router category are written.
     */
    fun saveConfigurationIPV4(
        subnetIPV4ConfigurationModel: IPV4SubnetModel,
        dbHelper: DBHelper
    ) {
        dbHelper.deleteAllObjectsByEmailAndProductType(SubnetConfigIPV4DBModel::class.java)
        val subnetConfigIPV4DBModel = SubnetConfigIPV4DBModel()
        subnetConfigIPV4DBModel.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        subnetConfigIPV4DBModel.primary_net = subnetIPV4ConfigurationModel.primary_net
        subnetConfigIPV4DBModel.quest_net = subnetIPV4ConfigurationModel.quest_net
        subnetConfigIPV4DBModel.productType = ArrisUtils.selectedRouterCategory

        // Unlike saveWanConfiguration, this catch names java.sql.SQLException; other exceptions
        // reach the caller.
        try {
            dbHelper.createOrUpdate(
                subnetConfigIPV4DBModel,
                SubnetConfigIPV4DBModel::class.java
            )
        } catch (e: java.sql.SQLException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends a device reset under the "setDeviceRest" api type. Its check differs from the other
     * requests: it needs both KEY_LCA_EMAIL_ID and KEY_LCA_PASSWORD present in Hawk instead of
     * UserDetailsUtils.disableButtons().
     */
    fun setDeviceRest(deviceResetRequestModel: DeviceResetRequestModel) {
        if (model != null && Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains(
                "KEY_LCA_PASSWORD"
            )
        ) {
            model?.setDeviceReset(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(),
                deviceResetRequestModel,
                "setDeviceRest"
            )
        } else
            showErrorResponse(
                "Please login",
                "performLCALogin",
                ""
            )
    }

}
