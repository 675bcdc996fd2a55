/*
 * Connects a LAN IP reservation screen to a model that reads and changes static IP reservations
 * and lists the router's hosts. Each request first checks that a model is attached and that
 * UserDetailsUtils.disableButtons() is true. It then sends the stored LCA email, password and
 * token; otherwise it reports "Please login" through showErrorResponse. Replies come back through
 * showResponse and showErrorResponse, which forward them to the view when one is attached.
 * setLanIpValues validates the dialog input in a fixed order before building an ADD or MODIFY
 * request. The remaining helpers convert between API models, device-list models and database rows,
 * and store reservations keyed by user and router category.
 */
package com.calbevel.sbc.mvp.presenter.networksetting.advance.lanipconfiguration

import android.app.Dialog
import android.content.Context
import android.database.SQLException
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.android.dmkmodule.models.request.StaticIpRequestModel
import com.android.dmkmodule.models.response.HostsList
import com.android.dmkmodule.models.response.StaticIpModel
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.model.netwoksetting.advance.lanipconfiguration.LanIPConfigurationModel
import com.calbevel.sbc.mvp.model.netwoksetting.advance.portforwarding.LanIPConfigurationView
import com.calbevel.sbc.mvp.model.parentalcontrol.AllDevicesModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.networksetting.StaticIpDBModel
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.ValidationUtil
import com.orhanobut.hawk.Hawk

class LanIPConfigurationPresenter :
    BasePresenter<LanIPConfigurationModel, LanIPConfigurationView>() {


    fun getLANIPReservation() {
        if (model != null && UserDetailsUtils.disableButtons()) {
            val emailId = Hawk.get<String>("KEY_LCA_EMAIL_ID")
            val password = Hawk.get<String>("KEY_LCA_PASSWORD")
            model!!.getLANReservation(
                emailId,
                password,
                UserDetailsUtils.retrieveToken(),
                "getLANReservation"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * The parameter named model shadows the presenter's own model, so the presenter's model is
     * reached as this.model here. Add, modify and delete all funnel through this method, with
     * "setStaticIPReservation" as the API type label.
     */
    private fun setStaticIPReservation(model: StaticIpRequestModel) {
        if (this.model != null && UserDetailsUtils.disableButtons()) {
            val emailId = Hawk.get<String>("KEY_LCA_EMAIL_ID")
            val password = Hawk.get<String>("KEY_LCA_PASSWORD")
            this.model!!.setStaticIPReservation(
                emailId,
                password,
                UserDetailsUtils.retrieveToken(),
                model,
                "setStaticIPReservation"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * flag chooses the path: -1 runs the add checks (MAC format, alias, then MAC/IP duplicates).
     * Any other value runs the single edit duplicate check, which receives the IP, alias and flag
     * but no MAC. The dialog is dismissed and a request is sent only when every check on the
     * chosen path passes.
     */
    fun setLanIpValues(
        context: Context,
        ipAddressEdt: String,
        macAddressEdt: String,
        dialog: Dialog,
        lanIPList: ArrayList<StaticIpDBModel>,
        idx: String,
        flag: Int,
        ipAddressError: TextView,
        macAddressError: TextView,
        friendlyName: EditText,
        aliasAddressError: TextView
    ) {

        // Every error view is hidden first, so only errors from this attempt remain visible
        // afterwards.
        ipAddressError.visibility = View.GONE
        macAddressError.visibility = View.GONE
        aliasAddressError.visibility = View.GONE

        // A blank alias fails here. For example, "   " trims to "" and falls through to the else
        // branch, which shows aliasAddressError without setting its text in this method.
        if (friendlyName.text.isNotEmpty() && friendlyName.text.toString().trim() != "") {
            // The limit counts the raw text, including spaces. A 33-character alias is rejected,
            // while one of exactly 32 characters passes.
            if (friendlyName.text.length > 32) {
                aliasAddressError.text = context.resources.getString(R.string.alias_char_limit)
                aliasAddressError.visibility = View.VISIBLE
            } else {

                // last octet check
                if (ValidationUtil.checkLastOct(ipAddressEdt, context, ipAddressError)) {

                    // Ip v4 Valid check
                    if (ValidationUtil.checkValidIP(ipAddressEdt, context, false, ipAddressError)) {

                        // valid LAN IP range check
                        if (ValidationUtil.validLanIPRange(
                                ipAddressEdt,
                                context,
                                ipAddressError
                            )
                        ) {

                            // Add IP Address
                            if (flag == -1) {
                                // Mac Address Valid check
                                if (ValidationUtil.validateMacAddress(macAddressEdt)) {

                                    // Traverse current static IP and check whether alias is unique or not.
                                    val isUniqueAlias = ValidationUtil.isDuplicateAlias(
                                        friendlyName.text.toString(),
                                        lanIPList,
                                        aliasAddressError,
                                        context
                                    )
                                    // The add path continues only when isDuplicateAlias returns
                                    // true. Any alias message is left to that helper, which is
                                    // given aliasAddressError.
                                    if (isUniqueAlias) {
                                        // Traverse current static IP and check whether mac address and IP is unique or not.
                                        if (ValidationUtil.isDuplicateMACAndIP(
                                                ipAddressEdt,
                                                macAddressEdt,
                                                lanIPList,
                                                context,
                                                flag,
                                                ipAddressError,
                                                macAddressError
                                            )
                                        ) {

                                            // Dismiss dialog when all input values are valid
                                            dialog.dismiss()
                                            // The dialog closes and the view is notified before
                                            // the request goes out, so a failed request can only
                                            // surface later through showErrorResponse.
                                            view?.uiChanges("")

                                            // Set IP Reservation
                                            addStaticIPRule(
                                                ipAddressEdt,
                                                macAddressEdt,
                                                idx,
                                                friendlyName.text.toString()
                                            )

                                        }
                                    }
                                } else {
                                    // Only the MAC check sets its own message here. The IP helpers
                                    // receive ipAddressError themselves, and their else branches
                                    // below only make it visible.
                                    macAddressError.text = context.getString(R.string.error_valid_mac_address)
                                    macAddressError.visibility = View.VISIBLE
                                }
                            } else {

                                // Duplicate check
                                if (ValidationUtil.isEditDuplicateMACAndIP(
                                        ipAddressEdt,
                                        lanIPList,
                                        context,
                                        ipAddressError,
                                        friendlyName.text.toString(),
                                        aliasAddressError, flag
                                    )
                                ) {

                                    // Dismiss dialog when all input values are valid
                                    dialog.dismiss()
                                    // Same ending as the add path. macAddressEdt is forwarded to
                                    // addStaticIPRule as given, and the choice between ADD and
                                    // MODIFY is made there from idx, not from flag.
                                    view?.uiChanges("")

                                    // Set IP Reservation
                                    addStaticIPRule(
                                        ipAddressEdt,
                                        macAddressEdt,
                                        idx,
                                        friendlyName.text.toString()
                                    )

                                }
                            }

                        } else {
                            // Each failed IP check only toggles visibility here; any message text
                            // comes from the helper that was handed ipAddressError.
                            ipAddressError.visibility = View.VISIBLE
                        }
                    } else {
                        ipAddressError.visibility = View.VISIBLE
                    }
                } else {
                    ipAddressError.visibility = View.VISIBLE
                }
            }
        } else {
            aliasAddressError.visibility = View.VISIBLE
        }
    }

    /**
     * idx "-1" builds an ADD request with no idx on the rule. Any other value sets it and uses
     * MODIFY; for example, idx "3" yields opertype MODIFY with staticIpModel.idx = "3". New and
     * modified rules are always sent with enable "1".
     */
    private fun addStaticIPRule(ipAddressEdt: String, macAddressEdt: String, idx: String, alias: String) {
        val model = StaticIpModel()
        val requestModel = StaticIpRequestModel()
        model.alias = alias
        model.enable = "1"
        model.ipv4Address = ipAddressEdt
        model.macAddress = macAddressEdt
        if (idx == "-1") {
            requestModel.opertype = "ADD"
        } else {
            model.idx = idx
            requestModel.opertype = "MODIFY"
        }
        requestModel.staticIpModel = model
        // The alert flag is set only on the add/modify route; deleteStaticIPRule sends its request
        // without touching it.
        ArrisUtils.setShowAlert(true)
        setStaticIPReservation(requestModel)
    }

    /**
     * A delete request carries only idx, and its alias, addresses and enable flag are left unset.
     */
    fun deleteStaticIPRule(idx: String) {
        val model = StaticIpModel()
        model.idx = idx
        val requestModel = StaticIpRequestModel()
        requestModel.opertype = "DELETE"
        requestModel.staticIpModel = model
        setStaticIPReservation(requestModel)
    }

    /**
     * When no view is attached, the response is dropped.
     */
    fun showResponse(model: Any?, apiType: String) {
        if (view != null) {
            view!!.showResponse(model, apiType)
        }
    }

    /**
     * A certificate-path failure calls view.updateURL() and still falls through to
     * view.showErrorResponse, because only the 401 branch returns early. Any response text
     * containing "401" counts as a match, since this is a substring test.
     */
    fun showErrorResponse(response: String, apiType: String, errorCode: String) {
        if (view != null) {
            if (response.contains("java.security.cert.CertPathValidatorException")) {
                view!!.updateURL()
            } else if (response.contains("401")) {
                // With CLOUD_TYPE stored as "MEGHA", a 401 starts ratLogin for the same apiType
                // and the error is not shown to the view. Other cloud types show the error
                // normally.
                if (Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE", "") == "MEGHA") {
                    ratLogin(apiType)
                    return
                }
            }
            view!!.showErrorResponse(response, apiType, errorCode)
        }
    }

    /**
     * Login results from ratLogin re-enter the normal response path, so the view sees them under
     * the apiType that was passed along.
     */
    override fun showLoginResponse(model: Any?, apiType: String) {
        showResponse(model, apiType)
    }

    override fun showLoginErrorResponse(response: String, lastCall: String) {
        showErrorResponse(response, lastCall, "")
    }

    /**
     * Unlike the other requests, the credentials are read inline, with their types inferred from
     * getAllHosts' parameters.
     */
    fun getHostsAll() {
        if (model != null && UserDetailsUtils.disableButtons()) {
            model!!.getAllHosts(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(),
                "getAllHosts"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * Builds fresh copies holding only name, MAC and type, with selection cleared, so the input
     * list is left unchanged. Null or empty input gives an empty list.
     */
    fun updateDeviceData(response: ArrayList<AllDevicesModel>?): ArrayList<AllDevicesModel> {
        val deviceModelList = ArrayList<AllDevicesModel>()
        if (response != null && response.size > 0) {
            for (i in response) {
                val deviceModel = AllDevicesModel()
                deviceModel.deviceName = i.deviceName
                deviceModel.macAddress = i.macAddress
                deviceModel.deviceType = i.deviceType
                deviceModel.isDeviceSelected = false
                deviceModelList.add(deviceModel)
            }
        }
        return deviceModelList
    }

    /**
     * Drops hosts whose MAC matches a stored router (ignoring case) and hosts whose name contains
     * "mAX-Ext" (ignoring case). It then drops hosts whose MAC already has a reservation in
     * lanIPList. A host with a null hostName is also skipped, because null == false is false.
     */
    fun UpdateDeviceList(
        hostAllList: ArrayList<HostsList>,
        lanIPList: ArrayList<StaticIpDBModel>,
        dbHelper: DBHelper
    ): ArrayList<AllDevicesModel> {
        val newFilteredList = ArrayList<AllDevicesModel>()
        val routerModelList = NetworkMapDBOperations.getRouterDetails(dbHelper)
        for (i in hostAllList.indices) {
            val isRouterFound = routerModelList.any { it.macAddress?.equals(hostAllList[i].macAddress, true) == true }
            if (!isRouterFound) {
                if (hostAllList[i].hostName?.contains("mAX-Ext", true) == false) {
                    // A host with a null MAC throws at this point, since the value is asserted
                    // non-null.
                    val macAddress = hostAllList[i].macAddress!!
                    val deviceList = NetworkMapDBOperations.getDeviceByMacAddress(dbHelper, macAddress)
                    val model = AllDevicesModel()
                    if (!deviceList.isNullOrEmpty()) {
                        val friendlyName = deviceList[0].friendlyname
                        // Only an empty string is replaced with "Device"; a null friendly name or
                        // type from the database is copied through as null.
                        model.deviceName = if (friendlyName == "") "Device" else deviceList[0].friendlyname
                        model.deviceType = if (deviceList[0].devicetype == "") "Device" else deviceList[0].devicetype
                    } else {
                        model.deviceName = if (hostAllList[i].hostName == "") "Device" else hostAllList[i].hostName
                        model.deviceType = "Device"
                    }
                    model.macAddress = hostAllList[i].macAddress
                    model.isDeviceSelected = false
                    newFilteredList.add(model)
                }
            }
        }

        val filterList: ArrayList<AllDevicesModel>
        val filterListAlreadySelected: ArrayList<AllDevicesModel> = ArrayList()

        if (newFilteredList.size > 0) {
            if (lanIPList.size > 0) {
                // Keep only devices that have no IP reservation yet
                for (i in 0 until newFilteredList.size) {
                    val filterItem = newFilteredList[i]
                    // This comparison is exact and case-sensitive, unlike the router check above.
                    // For example, "AA:BB" and "aa:bb" count as different here.
                    val isSelectedDevice = lanIPList.any { it.macAddress == filterItem.macAddress }
                    if (!isSelectedDevice) {
                        filterListAlreadySelected.add(filterItem)
                    }
                }
            } else {
                // With no reservations at all, the whole host list is returned. When no hosts
                // survive the first pass, the code falls to the empty list below.
                filterList = newFilteredList
                return filterList
            }
        }
        filterList = filterListAlreadySelected
        return filterList
    }

    /**
     * Carries swipeToRefresh over from the first previous entry with the same MAC. The items in
     * lanIpList are changed in place and returned in their original order.
     */
    fun UpdateData(lanIpList: ArrayList<StaticIpModel>,
                   previousLanIPList: ArrayList<StaticIpModel>): ArrayList<StaticIpModel> {

        val newFilteredList = ArrayList<StaticIpModel>()
        if (lanIpList.size > 0) {
            for (i in 0 until lanIpList.size) {
                val dhcpModel = lanIpList[i]

                // Check for dhcp list equals with previous list then status was updated
                for (j in previousLanIPList) {
                    if (dhcpModel.macAddress == j.macAddress) {
                        dhcpModel.swipeToRefresh = j.swipeToRefresh
                        break
                    }
                }
                newFilteredList.add(dhcpModel)
            }
        } else {
            // An empty new list returns the previous list object itself, not a copy.
            return previousLanIPList
        }

        return newFilteredList
    }

    /**
     * Existing StaticIpDBModel rows are deleted through the helper before the given list is
     * written. The owning user is looked up by KEY_EMAIL_ID, while each row's emailId comes from
     * KEY_LCA_EMAIL_ID.
     */
    fun saveLanIpConfiguration(
        staticIpList: ArrayList<StaticIpModel>,
        dbHelper: DBHelper
    ) {
        val userInfo = NetworkMapDBOperations.getUserByEmail(dbHelper, Hawk.get("KEY_EMAIL_ID"))
        dbHelper.deleteAllObjectsByEmailAndProductType(StaticIpDBModel::class.java)
        for (data in staticIpList) {
            val model = StaticIpDBModel()
            model.idx = data.idx
            model.alias = data.alias
            model.enable = data.enable
            model.ipv4Address = data.ipv4Address
            model.macAddress = data.macAddress
            model.swipeToRefresh = data.swipeToRefresh
            model.idx = data.idx
            model.emailId = Hawk.get<String>("KEY_LCA_EMAIL_ID")
            model.userInfo = userInfo
            model.productType = ArrisUtils.getSelectedRouterCategory()
            // A failed write is printed and skipped, and the loop continues with the next entry,
            // so a partial set can end up stored.
            try {
                dbHelper.createOrUpdate(model, StaticIpDBModel::class.java)
            } catch (e: SQLException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Performs the same field copy as saveLanIpConfiguration but sets no userInfo or productType
     * and writes nothing to the database.
     */
    fun UpdateLanIpReservation(staticIpList: ArrayList<StaticIpModel>): java.util.ArrayList<StaticIpDBModel> {
        val roleDBList = ArrayList<StaticIpDBModel>()
        for (data in staticIpList) {
            val model = StaticIpDBModel()
            model.idx = data.idx
            model.alias = data.alias
            model.enable = data.enable
            model.ipv4Address = data.ipv4Address
            model.macAddress = data.macAddress
            model.swipeToRefresh = data.swipeToRefresh
            model.idx = data.idx
            model.emailId = Hawk.get<String>("KEY_LCA_EMAIL_ID")
            roleDBList.add(model)
        }
        return roleDBList
    }

    fun getLanIpConfigurationData(dbHelper: DBHelper): java.util.ArrayList<StaticIpDBModel> {
        // Presence is checked on KEY_EMAIL_ID, and the user is looked up by the same key,
        // defaulting to "".
        if (Hawk.contains("KEY_EMAIL_ID")) {
            val userInfo =
                NetworkMapDBOperations.getUserByEmail(dbHelper, Hawk.get<String>("KEY_EMAIL_ID", ""))

            // An unknown user yields an empty list, just as a missing key does.
            if (userInfo != null) {
                val parmMap = HashMap<String, Any>()
                parmMap["USERID"] = userInfo
                parmMap["PRODUCT_TYPE"] = ArrisUtils.getSelectedRouterCategory()
                // Filters by the user object and the current router category, the same two values
                // saveLanIpConfiguration stores on each row.
                return dbHelper.query(StaticIpDBModel::class.java, parmMap) as ArrayList<StaticIpDBModel>
            }
        }
        return ArrayList()
    }


}
