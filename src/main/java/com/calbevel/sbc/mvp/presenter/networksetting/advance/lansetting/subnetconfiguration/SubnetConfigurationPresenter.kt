/*
 * Relays LAN subnet and DHCP-range reads and writes between a subnet configuration screen and its
 * model, builds the request objects those writes carry, validates the IPv4 form, and caches
 * results in a local database. Every network call first checks that the model exists and that
 * UserDetailsUtils.disableButtons() returns true, then passes the Hawk-stored email, password and
 * token plus an api-type string to the model. Login responses come back through showLoginResponse
 * and showLoginErrorResponse and are forwarded to the view. saveSubnetConfig does not send
 * anything itself: it validates, builds the subnet and/or DHCP request and hands them to the
 * fragment's warning alerts. The cache methods keep one row per table by deleting existing rows
 * before each create.
 */
package com.calbevel.sbc.mvp.presenter.networksetting.advance.lansetting.subnetconfiguration

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.android.dmkmodule.models.request.DHCPRangeRequest
import com.android.dmkmodule.models.request.SubnetIPV4RequestModel
import com.android.dmkmodule.models.request.SubnetRequestModel
import com.android.dmkmodule.models.response.DHCPRangeIPV4ConfigurationModel
import com.android.dmkmodule.models.response.DHCPRangeIPV6ConfigurationModel
import com.android.dmkmodule.models.response.IPV4SubnetModel
import com.android.dmkmodule.models.response.IPV6SubnetModel
import com.android.dmkmodule.models.response.WANIPConfigurationModel
import com.calbevel.sbc.mvp.model.netwoksetting.advance.lansetting.subnetconfiguration.LanSubnetConfigurationModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.networksetting.advance.lansetting.subnetconfiguration.SubnetConfigurationView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.networksetting.DhcpIPV4DBModel
import com.calbevel.sbc.ormlite.model.networksetting.DhcpIPV6DBModel
import com.calbevel.sbc.ormlite.model.networksetting.SubnetConfigIPV4DBModel
import com.calbevel.sbc.ormlite.model.networksetting.SubnetConfigIPV6DBModel
import com.calbevel.sbc.ormlite.model.networksetting.WANIPConfigurationDBModel
import com.calbevel.sbc.ui.fragment.networksettings.advance.lansetting.subnetconfiguration.SubnetConfigurationIPV4Fragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.ValidationUtil
import com.orhanobut.hawk.Hawk
import java.sql.SQLException

/**
 * Presenter bound to LanSubnetConfigurationModel and SubnetConfigurationView through
 * BasePresenter, which supplies the nullable model and view used throughout.
 */
class SubnetConfigurationPresenter : BasePresenter<LanSubnetConfigurationModel, SubnetConfigurationView>() {
    /**
     * Asks the model for the IPv4 subnet configuration; the result reaches the view through
     * showResponse tagged with the api-type string.
     */
    fun getSubnetIpv4Config() {
        if (model != null && UserDetailsUtils.disableButtons()) {
            model!!.getSubnetIpv4Config(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(), "getSubnetIPV4All"
            )
        } else {
            // "Please login" contains neither the certificate marker nor "401", so
            // showErrorResponse passes it straight to the view when one is attached.
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * Sends a subnet request built by setSubnetIpv4Values; the progress view is switched on before
     * the gate check, so it is shown even when the request is not sent.
     */
    fun setSubnetIPv4Values(subnetIPV4Request: SubnetRequestModel) {
        view?.showProgressView(true)
        if (model != null && UserDetailsUtils.disableButtons()) {
            // The alert flag and the view's error-state check are set before the model call, so
            // they are in place before any response arrives.
            ArrisUtils.setShowAlert(true)
            view!!.checkErrorState()
            model!!.setSubnetIpv4Status(
            subnetIPV4Request,
            Hawk.get("KEY_LCA_EMAIL_ID"),
            Hawk.get("KEY_LCA_PASSWORD"),
            UserDetailsUtils.retrieveToken(), "setSubnetIPV4All"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * Builds a MODIFY subnet request with an IPv4 payload; the change flags are plain strings, and
     * saveSubnetConfig passes "true" for the DHCP pool and LAN reservation flags and "false" for
     * the rest.
     */
    fun setSubnetIpv4Values(
        network_: String,
        idx: String?,
        ipAddress_: String,
        dhcpPoolChange_: String,
        lanReservationChange_: String,
        portForwardingChange_: String,
        ipFilterChange_: String,
        dmzChange_: String,
        guestNetworkChange_: String
    ): SubnetRequestModel {
        val subnetRequestModel = SubnetRequestModel()
        subnetRequestModel.opertype = "MODIFY"
        val subnetIPV4RequestModel = SubnetIPV4RequestModel()
        subnetIPV4RequestModel.network = network_
        subnetIPV4RequestModel.idx = idx
        subnetIPV4RequestModel.ipAddress = ipAddress_
        subnetIPV4RequestModel.dhcpPoolChange = dhcpPoolChange_
        subnetIPV4RequestModel.lanReservationChange = lanReservationChange_
        subnetIPV4RequestModel.portForwardingChange = portForwardingChange_
        subnetIPV4RequestModel.ipFilterChange = ipFilterChange_
        subnetIPV4RequestModel.dmzChange = dmzChange_
        subnetIPV4RequestModel.guestNetworkChange = guestNetworkChange_
        subnetRequestModel.subnetIPV4RequestModel = subnetIPV4RequestModel
        return subnetRequestModel
    }

    /**
     * Asks the model for the IPv4 DHCP range, gated the same way as the subnet fetch.
     */
    fun getDHCPIpv4Range() {
        if (model != null && UserDetailsUtils.disableButtons()) {
            model!!.getDHCPRangeIpv4Status(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(), "getDHCPIPV4All"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * Sends a DHCP range request built by setDHCPIpv4Values; unlike the IPv6 variant it also calls
     * the view's error-state check before the model call.
     */
    fun setDHCPRangeIpv4Status(dhcpRangeRequest: DHCPRangeRequest) {
        view?.showProgressView(true)
        if (model != null && UserDetailsUtils.disableButtons()) {
            view!!.checkErrorState()
            ArrisUtils.setShowAlert(true)
            model!!.setDHCPRangeIpv4Status(
            dhcpRangeRequest,
            Hawk.get("KEY_LCA_EMAIL_ID"),
            Hawk.get("KEY_LCA_PASSWORD"),
            UserDetailsUtils.retrieveToken(), "setDHCPIPV4All"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * Builds a MODIFY DHCP request with an IPv4 range payload; idxVal may be null and is copied as
     * is.
     */
    fun setDHCPIpv4Values(
        networkVal: String,
        idxVal: String?,
        startAddressVal: String,
        endAddressVal: String,
        sunetMaskVal: String,
        leaseTimeVal: String
    ): DHCPRangeRequest {
        val dhcpRangeRequest = DHCPRangeRequest()
        dhcpRangeRequest.opertype = "MODIFY"
        val dhcpRangeConfigurationModel = DHCPRangeIPV4ConfigurationModel()
        dhcpRangeConfigurationModel.network = networkVal
        dhcpRangeConfigurationModel.idx = idxVal
        dhcpRangeConfigurationModel.startaddress = startAddressVal
        dhcpRangeConfigurationModel.endaddress = endAddressVal
        dhcpRangeConfigurationModel.subnetMask = sunetMaskVal
        dhcpRangeConfigurationModel.leasetime = leaseTimeVal
        dhcpRangeRequest.dhcpRangeIPV4ConfigurationModel = dhcpRangeConfigurationModel
        return dhcpRangeRequest
    }

    /**
     * Asks the model for the IPv6 subnet configuration under the same login gate.
     */
    fun getSubnetIpv6Config() {
        if (model != null && UserDetailsUtils.disableButtons()) {
            model!!.getSubnetIpv6Config(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(), "getSubnetIPV4All"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * Sends a subnet request for IPv6 through the model; it uses showProgress rather than
     * showProgressView and skips the view's error-state check.
     */
    fun setSubnetIPv6Values(subnetIPV4Request: SubnetRequestModel) {
        view?.showProgress(true)
        if (model != null && UserDetailsUtils.disableButtons()) {
            ArrisUtils.setShowAlert(true)
            model!!.setSubnetIpv6Status(
            subnetIPV4Request,
            Hawk.get("KEY_LCA_EMAIL_ID"),
            Hawk.get("KEY_LCA_PASSWORD"),
            UserDetailsUtils.retrieveToken(), "setWANStaticIPV"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * Asks the model for the IPv6 DHCP range under the same login gate.
     */
    fun getDHCPIpv6Range() {
        if (model != null && UserDetailsUtils.disableButtons()) {
            model!!.getDHCPRangeIpv6Status(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(), "getDHCPIPV4All"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * Sends a DHCP range request for IPv6; progress is shown before the gate check, as in the
     * other setters.
     */
    fun setDHCPRangeIpv6Status(dhcpRangeRequest: DHCPRangeRequest) {
        view?.showProgress(true)
        if (model != null && UserDetailsUtils.disableButtons()) {
            ArrisUtils.setShowAlert(true)
            model!!.setDHCPRangeIpv6Status(
            dhcpRangeRequest,
            Hawk.get("KEY_LCA_EMAIL_ID"),
            Hawk.get("KEY_LCA_PASSWORD"),
            UserDetailsUtils.retrieveToken(), "setWANStaticIPV"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * Builds a MODIFY DHCP request carrying only start address, end address and lease time for
     * IPv6; no network or idx is set.
     */
    private fun setDHCPIpv6Values(
        startAddressVal: String,
        endAddressVal: String,
        leaseTimeVal: String
    ): DHCPRangeRequest {
        val dhcpRangeRequest = DHCPRangeRequest()
        dhcpRangeRequest.opertype = "MODIFY"
        val dhcpRangeIPV6ConfigurationModel = DHCPRangeIPV6ConfigurationModel()
        dhcpRangeIPV6ConfigurationModel.startaddress = startAddressVal
        dhcpRangeIPV6ConfigurationModel.endaddress = endAddressVal
        dhcpRangeIPV6ConfigurationModel.leasetime = leaseTimeVal
        dhcpRangeRequest.dhcpRangeIPV6ConfigurationModel = dhcpRangeIPV6ConfigurationModel
        return dhcpRangeRequest
    }

    /**
     * Fills the IPv6 payload only when the freshly created request already holds one; if its
     * subnetIPV6RequestModel is null, the request is returned with no IPv6 fields set.
     */
    private fun setSubnetIpv6Values(
        network: String,
        ipAddress: String,
        dhcpPoolChange: String,
        lanReservationChange: String,
        portForwadingChange: String,
        ipFilteringChange: String,
        dmzChange: String,
        guestNetWorkChange: String
    ): SubnetRequestModel {
        SubnetRequestModel().opertype = "MODIFY"
        val subnetRequestModel = SubnetRequestModel()
        val subnetIPV6RequestModel = subnetRequestModel.subnetIPV6RequestModel
        if (subnetIPV6RequestModel != null) {
            subnetIPV6RequestModel.network = network
            subnetIPV6RequestModel.ipAddress = ipAddress
            subnetIPV6RequestModel.dhcpPoolChange = dhcpPoolChange
            subnetIPV6RequestModel.lanReservationChange = lanReservationChange
            subnetIPV6RequestModel.portForwadingChange = portForwadingChange
            subnetIPV6RequestModel.ipFilteringChange = ipFilteringChange
            subnetIPV6RequestModel.dmzChange = dmzChange
            subnetIPV6RequestModel.guestNetWorkChange = guestNetWorkChange
        }
        return subnetRequestModel
    }

    /**
     * Validates the IPv4 form and decides which change alert to show: subnet and DHCP together,
     * subnet only, or DHCP only. When neither the subnet address nor the last octet of either DHCP
     * bound differs from the stored values, no alert is shown. dhcpIpv4DBModel must have non-null
     * startaddress, endaddress, and, in the DHCP branches, network and leasetime.
     */
    fun saveSubnetConfig(
        context: Context,
        dhcpIpv4DBModel: DhcpIPV4DBModel,
        ipv4SubnetModel: String,
        ipAddress_: String,
        startIP: String,
        endingIP: String,
        etSubnetMask: EditText,
        etRbIPError: TextView,
        etStartingIPEtError: TextView,
        etEndingIPEtError: TextView,
        etSubnetMaskEtError: TextView,
        etRbSecondIPError: TextView,
        subnetConfigurationView: SubnetConfigurationIPV4Fragment
    ) {
        // All five error labels are hidden first so only the label of the first failing check is
        // visible after this call.
        etStartingIPEtError.visibility = View.GONE
        etEndingIPEtError.visibility = View.GONE
        etSubnetMaskEtError.visibility = View.GONE
        etRbIPError.visibility = View.GONE
        etRbSecondIPError.visibility = View.GONE
        // Checks run in a fixed order: third octet, second octet, start IP, end IP, subnet mask;
        // the first failure shows its label and stops, so later fields are not checked.
        if (!ValidationUtil.checkThirdOctatIP(ipAddress_, context, etRbIPError)) {
            etRbIPError.visibility = View.VISIBLE
            return
        }
        if (!ValidationUtil.checkSecondOctatIP(ipAddress_, context, etRbSecondIPError)) {
            etRbSecondIPError.visibility = View.VISIBLE
            return
        }
        // The start IP must pass both the general IP check and the subnet range check; either
        // failing shows the same start error label.
        if (!ValidationUtil.checkValidIP(startIP, context, false, etStartingIPEtError) || !ValidationUtil.checkMinMAXSubNetRangeIP(startIP, context, etStartingIPEtError)) {
            etStartingIPEtError.visibility = View.VISIBLE
            return
        }
        if (!ValidationUtil.checkValidIP(endingIP, context, false, etEndingIPEtError) || !ValidationUtil.checkMinMAXSubNetRangeIP(endingIP, context, etEndingIPEtError)) {
            etEndingIPEtError.visibility = View.VISIBLE
            return
        }
        // The mask is read from the EditText and validated with that view's own context, and it
        // must also pass checkZeroIP.
        if (!ValidationUtil.checkValidIP(etSubnetMask.text.toString(), etSubnetMask.context, false, etSubnetMaskEtError) || !ValidationUtil.checkZeroIP(etSubnetMask.text.toString(), etSubnetMask.context, etSubnetMaskEtError)) {
            etSubnetMaskEtError.visibility = View.VISIBLE
            return
        }
        etStartingIPEtError.visibility = View.GONE
        etEndingIPEtError.visibility = View.GONE
        etSubnetMaskEtError.visibility = View.GONE
        etRbIPError.visibility = View.GONE
        val dhcpStartIP = dhcpIpv4DBModel.startaddress!!.split(".")
        val dhcpEndIP = dhcpIpv4DBModel.endaddress!!.split(".")
        val startIPParts = startIP.split(".")
        val endingIPParts = endingIP.split(".")
        val subnetRequestModel: SubnetRequestModel
        val dhcpRangeRequest: DHCPRangeRequest
        // Subnet and DHCP range changed, only the subnet changed, or only the DHCP range changed
        if (ipv4SubnetModel != ipAddress_ && (dhcpStartIP[3] != startIPParts[3] || dhcpEndIP[3] != endingIPParts[3])) {
            // The start-before-end check runs only when the DHCP range changed; the subnet-only
            // branch skips it.
            if (!ValidationUtil.checkLessThanStartIP(startIP, endingIP, context, etEndingIPEtError)) {
                etEndingIPEtError.visibility = View.VISIBLE
                return
            }
            // The subnet request reuses the cached idx and always targets the "Primary" network.
            subnetRequestModel =
                setSubnetIpv4Values("Primary", dhcpIpv4DBModel.idx, ipAddress_,
                    "true", "true", "false", "false", "false", "false"
                )
            val startIPList = startIP.split(".")
            val endIPList = endingIP.split(".")
            val ipValueList = ipAddress_.split(".")
            // The empty restValue makes updateIpAddress take the last octet from the typed start
            // or end address.
            dhcpRangeRequest =
                setDHCPIpv4Values(
                    dhcpIpv4DBModel.network!!, dhcpIpv4DBModel.idx,
                    updateIpAddress(ipValueList, startIPList, ""),
                    updateIpAddress(ipValueList, endIPList, ""),
                    etSubnetMask.text.toString(),
                    dhcpIpv4DBModel.leasetime!!
                )
            // Both requests go to the fragment together so one confirmation covers both changes.
            subnetConfigurationView.warningAlertBoth(dhcpRangeRequest, subnetRequestModel)
        } else if (ipv4SubnetModel != ipAddress_) {
            // Only the subnet changed, so just the subnet request is passed on and the DHCP bounds
            // are left as stored.
            subnetConfigurationView.warningAlertSubnet(
                setSubnetIpv4Values("Primary", dhcpIpv4DBModel.idx, ipAddress_,
                    "true", "true", "false", "false", "false", "false"
                )
            )
        } else if (dhcpStartIP[3] != startIPParts[3] || dhcpEndIP[3] != endingIPParts[3]) {
            // Only the DHCP range changed, so the end must still follow the start before the alert
            // is shown.
            if (!ValidationUtil.checkLessThanStartIP(startIP, endingIP, context, etEndingIPEtError)) {
                etEndingIPEtError.visibility = View.VISIBLE
                return
            }
            // Here the typed start and end addresses are sent as entered, without rebuilding them
            // on the subnet address.
            subnetConfigurationView.warningAlertDHCp(
                setDHCPIpv4Values(
                    dhcpIpv4DBModel.network!!, dhcpIpv4DBModel.idx, startIP, endingIP,
                    etSubnetMask.text.toString(),
                    dhcpIpv4DBModel.leasetime!!
                )
            )
        }
    }

    /**
     * Requests all port forwarding entries through the model under the same login gate.
     */
    fun getPortForwardingAll() {
        if (model != null && UserDetailsUtils.disableButtons()) {
            model!!.getDataPortForwardingAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(), "getDataPortForwardingAll"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * A null error reaches the view as an empty message.
     */
    override fun showLoginErrorResponse(error: String?, response: String?) {
        if (error != null) {
            showErrorResponse(error, "performLCALogin", "")
        } else {
            showErrorResponse("", "performLCALogin", "")
        }
    }

    /**
     * Routes an error to the view with two special cases: a certificate path failure first asks
     * the view to update its URL and then still shows the error. A response containing "401" while
     * Hawk holds a specific CLOUD_TYPE value triggers ratLogin and shows nothing.
     */
    fun showErrorResponse(response: String, apiType: String, errorCode: String) {
        if (view != null) {
            // Matching is by substring on the whole response text, so any message that mentions
            // the exception class name takes this path.
            if (response.contains("java.security.cert.CertPathValidatorException")) {
                view!!.updateURL()
            } else if(response.contains("401")){
                if(Hawk.contains("CLOUD_TYPE")
                    && Hawk.get("CLOUD_TYPE", String()) == "MEGHA") {
                    // The original api type is passed on so the re-login flow can tell which call
                    // failed.
                    ratLogin(apiType)
                    return
                }
            }
            // Nothing is shown when no view is attached; the whole method is a no-op then.
            view!!.showErrorResponse(response, apiType, errorCode)
        }
    }

    /**
     * Login responses are handled exactly like other responses and forwarded with their api type.
     */
    override fun showLoginResponse(response: Any?, apiType: String) {
        showResponse(response, apiType)
    }

    /**
     * Silently dropped when no view is attached.
     */
    fun showResponse(response: Any?, apiType: String) {
        view?.showResponse(response, apiType)
    }

    /**
     * Reads the cached IPv4 subnet row keyed by the current Hawk login email; returns null when
     * none is stored.
     */
    fun getSubnetConfigurationDataIPV4(dbHelper: DBHelper): SubnetConfigIPV4DBModel? {
        return dbHelper.querySingleDataByEmailAndProductType(
            SubnetConfigIPV4DBModel::class.java,
            "email_id",
            Hawk.get("KEY_LCA_EMAIL_ID")
        )
    }

    /**
     * Replaces the cached IPv4 subnet row with values from a server response, tagged with the
     * current email and selected router category.
     */
    fun saveConfigurationIPV4(
        subnetIPV4ConfigurationModel: IPV4SubnetModel,
        dbHelper: DBHelper
    ) {
        // Existing rows are deleted before the create, so the table keeps a single current row for
        // this email and product type.
        dbHelper.deleteAllObjectsByEmailAndProductType(SubnetConfigIPV4DBModel::class.java)
        val ipv4ConfigurationDBModel = SubnetConfigIPV4DBModel()
        ipv4ConfigurationDBModel.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        ipv4ConfigurationDBModel.primary_net = subnetIPV4ConfigurationModel.primary_net
        ipv4ConfigurationDBModel.quest_net = subnetIPV4ConfigurationModel.quest_net
        ipv4ConfigurationDBModel.productType = ArrisUtils.getSelectedRouterCategory()
        // A database failure is printed and swallowed; the caller gets no signal, and the old row
        // is already gone at this point.
        try {
            dbHelper.createOrUpdate(ipv4ConfigurationDBModel, SubnetConfigIPV4DBModel::class.java)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the same row as saveConfigurationIPV4 without touching the database, leaving the
     * caller to decide what to do with it.
     */
    fun updateSubetConfiguration(subnetIPV4ConfigurationModel: IPV4SubnetModel): SubnetConfigIPV4DBModel {
        val ipv4ConfigurationDBModel = SubnetConfigIPV4DBModel()
        ipv4ConfigurationDBModel.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        ipv4ConfigurationDBModel.primary_net = subnetIPV4ConfigurationModel.primary_net
        ipv4ConfigurationDBModel.quest_net = subnetIPV4ConfigurationModel.quest_net
        ipv4ConfigurationDBModel.productType = ArrisUtils.getSelectedRouterCategory()
        return ipv4ConfigurationDBModel
    }

    /**
     * Reads the cached IPv4 DHCP row for the current login email; saveSubnetConfig relies on this
     * row's addresses, network, idx and lease time.
     */
    fun getDHCPDataIPV4(dbHelper: DBHelper): DhcpIPV4DBModel? {
        return dbHelper.querySingleDataByEmailAndProductType(
            DhcpIPV4DBModel::class.java,
            "email_id",
            Hawk.get("KEY_LCA_EMAIL_ID")
        )
    }

    /**
     * Replaces the cached IPv4 DHCP row by deleting first and then creating, copying every range
     * field including network and idx.
     */
    fun saveDHCPIPV4(dhcpRangeIPV4Values: DHCPRangeIPV4ConfigurationModel, dbHelper: DBHelper) {
        dbHelper.deleteAllObjectsByEmailAndProductType(DhcpIPV4DBModel::class.java)
        val convertIPV4ToDHCPIPV4DBModel = DhcpIPV4DBModel()
        convertIPV4ToDHCPIPV4DBModel.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        convertIPV4ToDHCPIPV4DBModel.startaddress = dhcpRangeIPV4Values.startaddress
        convertIPV4ToDHCPIPV4DBModel.endaddress = dhcpRangeIPV4Values.endaddress
        convertIPV4ToDHCPIPV4DBModel.leasetime = dhcpRangeIPV4Values.leasetime
        convertIPV4ToDHCPIPV4DBModel.subnetMask = dhcpRangeIPV4Values.subnetMask
        convertIPV4ToDHCPIPV4DBModel.network = dhcpRangeIPV4Values.network
        convertIPV4ToDHCPIPV4DBModel.idx = dhcpRangeIPV4Values.idx
        convertIPV4ToDHCPIPV4DBModel.productType = ArrisUtils.getSelectedRouterCategory()
        try {
            dbHelper.createOrUpdate(
                convertIPV4ToDHCPIPV4DBModel,
                DhcpIPV4DBModel::class.java
            )
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    /**
     * Builds an IPv4 DHCP row from the first element of the list; every pass of the loop copies
     * that same first element.
     */
    fun updateDHCPConfigurationIPV4(dhcpRangeIPV4ConfigurationModel: List<DHCPRangeIPV4ConfigurationModel>): DhcpIPV4DBModel {
        val ipv4ConfigurationDBModel = DhcpIPV4DBModel()
        ipv4ConfigurationDBModel.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        // With an empty list the loop body never runs, so only emailId is set and every range
        // field stays at its default.
        for (i in dhcpRangeIPV4ConfigurationModel.indices) {
            ipv4ConfigurationDBModel.startaddress =
                dhcpRangeIPV4ConfigurationModel[0].startaddress
            ipv4ConfigurationDBModel.endaddress = dhcpRangeIPV4ConfigurationModel[0].endaddress
            ipv4ConfigurationDBModel.leasetime = dhcpRangeIPV4ConfigurationModel[0].leasetime
            ipv4ConfigurationDBModel.subnetMask = dhcpRangeIPV4ConfigurationModel[0].subnetMask
            ipv4ConfigurationDBModel.network = dhcpRangeIPV4ConfigurationModel[0].network
            ipv4ConfigurationDBModel.idx = dhcpRangeIPV4ConfigurationModel[0].idx
            ipv4ConfigurationDBModel.productType = ArrisUtils.getSelectedRouterCategory()
        }
        return ipv4ConfigurationDBModel
    }

    /**
     * Reads the cached IPv6 subnet row for the current login email, or null.
     */
    fun getSubnetConfigurationDataIPV6(dbHelper: DBHelper): SubnetConfigIPV6DBModel? {
        return dbHelper.querySingleDataByEmailAndProductType(SubnetConfigIPV6DBModel::class.java, "email_id", Hawk.get("KEY_LCA_EMAIL_ID"))
    }

    /**
     * Replaces the cached IPv6 subnet row; the response's prefix_length_net is stored under
     * prefix_length.
     */
    fun saveConfigurationIPV6(subnetIPV6ConfigurationModel: IPV6SubnetModel, dbHelper: DBHelper) {
        dbHelper.deleteAllObjectsByEmailAndProductType(SubnetConfigIPV6DBModel::class.java)
        val ipv6ConfigurationDBModel = SubnetConfigIPV6DBModel()
        ipv6ConfigurationDBModel.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        ipv6ConfigurationDBModel.primary_net = subnetIPV6ConfigurationModel.primary_net
        ipv6ConfigurationDBModel.quest_net = subnetIPV6ConfigurationModel.quest_net
        // Field names differ between the response and the row here, so a rename on either side has
        // to be matched at this line.
        ipv6ConfigurationDBModel.prefix_length = subnetIPV6ConfigurationModel.prefix_length_net
        ipv6ConfigurationDBModel.productType = ArrisUtils.getSelectedRouterCategory()
        try {
            dbHelper.createOrUpdate(ipv6ConfigurationDBModel, SubnetConfigIPV6DBModel::class.java)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the IPv6 subnet row in memory only, with the same field mapping as
     * saveConfigurationIPV6.
     */
    fun updateSubnetConfigurationIPV6(subnetIPV6ConfigurationModel: IPV6SubnetModel): SubnetConfigIPV6DBModel {
        val ipv6ConfigurationDBModel = SubnetConfigIPV6DBModel()
        ipv6ConfigurationDBModel.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        ipv6ConfigurationDBModel.primary_net = subnetIPV6ConfigurationModel.primary_net
        ipv6ConfigurationDBModel.quest_net = subnetIPV6ConfigurationModel.quest_net
        ipv6ConfigurationDBModel.prefix_length = subnetIPV6ConfigurationModel.prefix_length_net
        ipv6ConfigurationDBModel.productType = ArrisUtils.getSelectedRouterCategory()
        return ipv6ConfigurationDBModel
    }

    /**
     * Builds an IPv6 DHCP row in memory only, copying start, end and lease time.
     */
    fun updateDHCPConfiguration(dhcpRangeIPV6ConfigurationModel: DHCPRangeIPV6ConfigurationModel): DhcpIPV6DBModel {
        val ipv6ConfigurationDBModel = DhcpIPV6DBModel()
        ipv6ConfigurationDBModel.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        ipv6ConfigurationDBModel.startaddress =
            dhcpRangeIPV6ConfigurationModel.startaddress
        ipv6ConfigurationDBModel.endaddress = dhcpRangeIPV6ConfigurationModel.endaddress
        ipv6ConfigurationDBModel.leasetime = dhcpRangeIPV6ConfigurationModel.leasetime
        ipv6ConfigurationDBModel.productType = ArrisUtils.getSelectedRouterCategory()
        return ipv6ConfigurationDBModel
    }

    /**
     * Replaces the cached IPv6 DHCP row using the same delete-then-create pattern as the IPv4
     * cache.
     */
    fun saveDHCPIPV6(dhcpRangeIPV6: DHCPRangeIPV6ConfigurationModel, dbHelper: DBHelper) {
        dbHelper.deleteAllObjectsByEmailAndProductType(DhcpIPV6DBModel::class.java)
        val ipv6ConfigurationDBModel = DhcpIPV6DBModel()
        ipv6ConfigurationDBModel.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        ipv6ConfigurationDBModel.startaddress = dhcpRangeIPV6.startaddress
        ipv6ConfigurationDBModel.endaddress = dhcpRangeIPV6.endaddress
        ipv6ConfigurationDBModel.leasetime = dhcpRangeIPV6.leasetime
        ipv6ConfigurationDBModel.productType = ArrisUtils.getSelectedRouterCategory()
        try {
            dbHelper.createOrUpdate(ipv6ConfigurationDBModel, DhcpIPV6DBModel::class.java)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    /**
     * Rewrites the third octet of both range labels as the user edits it; 192.168.0. split on dots
     * gives 192, 168, 0 and an empty part, and with ipValue 5 becomes 192.168.5. with the trailing
     * dot kept.
     */
    fun updateThirdOctatValue(
        ipValue: String,
        subNetStartText: TextView,
        subNetEndText: TextView
    ) {
        // The labels are changed only when both show text; if either is empty, neither is touched.
        if (subNetStartText.text != "" && subNetEndText.text != "") {
            val startIPList = subNetStartText.text.split(".")
            // Only the first two parts of the old text are reused, so any last octet already
            // present is dropped and the text ends with a dot.
            subNetStartText.text = startIPList[0] + "." + startIPList[1] + "." + ipValue + "."
            val endIPList = subNetEndText.text.split(".")
            subNetEndText.text = endIPList[0] + "." + endIPList[1] + "." + ipValue + "."
        }
    }

    /**
     * Same as updateThirdOctatValue but for the second octet: 192.168.0. with ipValue 10 becomes
     * 192.10.0. on both labels.
     */
    fun updateSecondOctatValue(
        ipValue: String,
        subNetStartText: TextView,
        subNetEndText: TextView
    ) {
        if (subNetStartText.text != "" && subNetEndText.text != "") {
            val startIPList = subNetStartText.text.split(".")
            // Reads part 2 of the split text, so each label must already hold at least three
            // dotted parts.
            subNetStartText.text = startIPList[0] + "." + ipValue + "." + startIPList[2] + "."
            val endIPList = subNetEndText.text.split(".")
            subNetEndText.text = endIPList[0] + "." + ipValue + "." + endIPList[2] + "."
        }
    }

    /**
     * Requests WAN static IP data; unlike the other fetches, the caller supplies an extra key that
     * is passed through before the api-type string.
     */
    fun getWANStaticIPVAll(key: String) {
        if (model != null && UserDetailsUtils.disableButtons()) {
            model!!.getWANStaticIPVAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(), key,
                "getWANStaticIPVAll"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * Replaces the cached WAN configuration row; a null model stores a row whose WAN fields are
     * all null.
     */
    fun saveWanConfiguration(model: WANIPConfigurationModel?, dbHelper: DBHelper) {
        // The linked user is looked up by the KEY_EMAIL_ID Hawk entry, while the row's own emailId
        // comes from KEY_LCA_EMAIL_ID.
        val userInfoDB = NetworkMapDBOperations.getUserByEmail(
            dbHelper,
            Hawk.get("KEY_EMAIL_ID")
        )
        // Deleting first keeps a single WAN row per email and product type.
        dbHelper.deleteAllObjectsByEmailAndProductType(WANIPConfigurationDBModel::class.java)
        val wanipConfigurationDBModel = WANIPConfigurationDBModel()
        wanipConfigurationDBModel.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        wanipConfigurationDBModel.dnsipv4servers = model?.dnsipv4servers
        wanipConfigurationDBModel.dynamicv4 = model?.dynamicv4
        wanipConfigurationDBModel.gatewayipv4 = model?.gatewayipv4
        wanipConfigurationDBModel.subnetmask = model?.subnetmask
        wanipConfigurationDBModel.wanipv4address = model?.wanipv4address
        wanipConfigurationDBModel.userInfo = userInfoDB
        wanipConfigurationDBModel.productType = ArrisUtils.getSelectedRouterCategory()
        // Only android.database.SQLException is caught here; it is printed and dropped.
        try {
            dbHelper.createOrUpdate(
                wanipConfigurationDBModel,
                WANIPConfigurationDBModel::class.java
            )
        } catch (e: android.database.SQLException) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a WAN row in memory only; unlike saveWanConfiguration it sets neither the linked user
     * nor the product type.
     */
    fun updateWanConfiguration(model: WANIPConfigurationModel?): WANIPConfigurationDBModel {
        val mDBModel = WANIPConfigurationDBModel()
        mDBModel.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        mDBModel.dnsipv4servers = model?.dnsipv4servers
        mDBModel.dynamicv4 = model?.dynamicv4
        mDBModel.gatewayipv4 = model?.gatewayipv4
        mDBModel.subnetmask = model?.subnetmask
        mDBModel.wanipv4address = model?.wanipv4address
        return mDBModel
    }

    // First three octets of primarySubnet; last octet is restValue, or startSubnet's when restValue is empty
    fun updateIpAddress(
        primarySubnet: List<String>,
        startSubnet: List<String>,
        restValue: String
    ): String {
        val ipAddress = primarySubnet[0] + "." + primarySubnet[1] + "." +
                primarySubnet[2] + "." + (if (restValue.isNotEmpty()) restValue else startSubnet[3])
        return ipAddress
    }
}
