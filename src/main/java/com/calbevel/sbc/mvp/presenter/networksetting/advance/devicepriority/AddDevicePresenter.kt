/*
 * Builds the list of router hosts that can be added to device priority and sends the chosen ones
 * to the router one at a time. Hosts from getHostsAll come back through the view and are filtered
 * and named by updatedHostAllDetails, using the local network map database. addQOS sends the first
 * device and keeps the rest in pendingQOS. Each later "SET" response sends the next one, so the
 * view hears nothing until the whole chain ends. Errors go through showErrorResponse: a 401 under
 * the MEGHA cloud type starts ratLogin instead of showing the error.
 */
package com.calbevel.sbc.mvp.presenter.networksetting.advance.devicepriority

import com.android.dmkmodule.models.request.DeviceQosAllRequestModel
import com.android.dmkmodule.models.response.DeviceQOSAllModel
import com.android.dmkmodule.models.response.HostsList
import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.calbevel.sbc.database.entity.DeviceInfoDB
import com.calbevel.sbc.mvp.model.netwoksetting.advance.devicepriority.AddDeviceModel
import com.calbevel.sbc.mvp.model.parentalcontrol.AllDevicesModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.networksetting.advance.devicepriority.AddDeviceView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.networksetting.DeviceQOSAllDBModel
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.UserDetailsUtils
import com.orhanobut.hawk.Hawk

class AddDevicePresenter : BasePresenter<AddDeviceModel, AddDeviceView>() {
    /**
     * Sends only when a model is attached and UserDetailsUtils.disableButtons() returns true;
     * otherwise it reports "Please login" under the "performLCALogin" api type. The stored
     * credentials default to empty strings when absent.
     */
    private fun setDeviceQOSAll(deviceQosRequest: DeviceQosAllRequestModel) {
        if (model != null && UserDetailsUtils.disableButtons()) {
            ArrisUtils.setShowAlert(true)
            model!!.setDeviceQOSAll(
                Hawk.get("KEY_LCA_EMAIL_ID", ""),
                Hawk.get("KEY_LCA_PASSWORD", ""),
                UserDetailsUtils.retrieveToken(),
                deviceQosRequest,
                "setDeviceQosAll"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * Login results go through showResponse, so a pending add chain continues after a login as it
     * does after any "SET" response.
     */
    override fun showLoginResponse(`object`: Any?, apiType: String) {
        showResponse(`object`, apiType)
    }

    fun showResponse(`object`: Any?, apiType: String) {
        // Chaining example: addQOS([A,B,C]) sends A and leaves [B,C]. The next SET sends B and
        // leaves [C]. The next sends C and leaves []. Only the SET after that reaches the view and
        // clears its progress.
        if (apiType == "SET" && pendingQOS.isNotEmpty()) {
            addQOS(pendingQOS)
            return
        }
        if (view != null) {
            view!!.showProgress(false)
            view!!.showResponse(`object`, apiType)
        }
    }

    fun showErrorResponse(response: String, apiType: String, errorCode: String) {
        if (view != null) {
            // A certificate path failure asks the view to update its URL and still shows the
            // error.
            if (response.contains("java.security.cert.CertPathValidatorException")) {
                view!!.updateURL()
            } else if (response.contains("401")) {
                // A 401 from the MEGHA cloud returns early into ratLogin with the same apiType, so
                // the view shows no error. Any other cloud type, or no stored type, falls through
                // to the error.
                if (Hawk.contains("CLOUD_TYPE")) {
                    if (Hawk.get<String>("CLOUD_TYPE", "") == "MEGHA") {
                        ratLogin(apiType)
                        return
                    }
                }
            }
            view!!.showErrorResponse(response, apiType, errorCode)
        }
    }

    /**
     * A null message becomes an empty string, so the checks in showErrorResponse never see null.
     */
    override fun showLoginErrorResponse(api: String?, loginType: String?) {
        showErrorResponse(api ?: "", "performLCALogin", "")
    }

    /**
     * The devices of the last addQOS still to be sent. A request carries one DEVICEQoS entry, so
     * each device is added once the router has saved the one before.
     */
    private var pendingQOS = ArrayList<AllDevicesModel>()

    /**
     * Every device gets priority "40", but only the first entry is sent; an empty list fails when
     * index 0 is read. Calling this while a chain is pending replaces pendingQOS, so the devices
     * still waiting are dropped.
     */
    fun addQOS(list: ArrayList<AllDevicesModel>) {
        val deviceQoslist = ArrayList<DeviceQOSAllModel>()
        for (allDevicesResponseModel in list) {
            val deviceQOSAllModel = DeviceQOSAllModel()
            deviceQOSAllModel.macAddress = allDevicesResponseModel.macAddress
            deviceQOSAllModel.priorityLevel = "40"
            deviceQoslist.add(deviceQOSAllModel)
        }
        pendingQOS = ArrayList(list.drop(1))
        var deviceQosRequest = DeviceQosAllRequestModel()
        deviceQosRequest!!.opertype = "ADD"
        deviceQosRequest!!.deviceQOSAllModel = deviceQoslist[0]
        setDeviceQOSAll(deviceQosRequest!!)
    }

    fun getHostsAll() {
        if (model != null && Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD")) {
            model!!.getAllHosts(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(),
                "getAllHosts",
                "getAllHosts"
            )
        } else if (view != null) {
            view!!.showError("Please login")
        }
    }

    /**
     * Turns router QoS entries into database rows stamped with the stored email. A null or empty
     * input gives an empty list, and a null element fails at the !! calls.
     */
    fun updateDeviceQosDetails(deviceQosDetails: List<DeviceQOSAllModel?>?): ArrayList<DeviceQOSAllDBModel> {
        var deviceQOSAllDBModel: DeviceQOSAllDBModel
        var deviceQOSAllDBModelList = ArrayList<DeviceQOSAllDBModel>()
        if (deviceQosDetails != null && deviceQosDetails.size != 0) {
            deviceQOSAllDBModelList = ArrayList()
            for (i in deviceQosDetails.indices) {
                deviceQOSAllDBModel = DeviceQOSAllDBModel()
                deviceQOSAllDBModel!!.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
                deviceQOSAllDBModel.idx = deviceQosDetails[i]!!.idx
                deviceQOSAllDBModel.macAddress = deviceQosDetails[i]!!.macAddress
                deviceQOSAllDBModel.priorityLevel = deviceQosDetails[i]!!.priorityLevel
                deviceQOSAllDBModelList.add(deviceQOSAllDBModel)
            }
        }
        return deviceQOSAllDBModelList
    }

    /**
     * Works in three passes: drop extenders and known ethernet devices, drop devices already in
     * selectedDeviceList, then name each one left. The result keeps the order of hostAllList.
     */
    fun updatedHostAllDetails(hostAllList: ArrayList<HostsList>, selectedDeviceList: ArrayList<DeviceQOSAllDBModel>, helper: DBHelper?): ArrayList<AllDevicesModel> {
        var allDevicesList: ArrayList<AllDevicesModel> = ArrayList<AllDevicesModel>()
        var devicesList: MutableList<AllDevicesModel> = ArrayList<AllDevicesModel>()
        // Without a DBHelper no ethernet list is read, so only the "mAX-Ext" name check removes
        // hosts.
        val devDetailsList: List<DeviceInfoDB>? = if (helper != null) NetworkMapDBOperations.getEthernetDevicesList(helper) else null
        if (hostAllList.isNotEmpty()) {
            for (i in hostAllList.indices) {
                var allDevicesResponseModel = AllDevicesModel()
                allDevicesResponseModel.deviceName = hostAllList[i].hostName
                allDevicesResponseModel.macAddress = hostAllList[i].macAddress
                allDevicesResponseModel.deviceSelected = false
                // extenders and ethernet devices are left out
                var isDeviceAdded = allDevicesResponseModel.deviceName?.contains(
                        "mAX-Ext", ignoreCase = true) ?: false

                if (devDetailsList != null) {
                    for (dev in devDetailsList) {
                        // Ethernet matching compares MAC strings exactly, so a difference in case
                        // or separators keeps the host.
                        if(hostAllList[i].macAddress.equals(dev.macaddress)==true)
                            isDeviceAdded = true
                    }
                }
                if(!isDeviceAdded)
                     allDevicesList.add(allDevicesResponseModel)
            }
        }
        if (selectedDeviceList.size > 0) {

            var allDevList : ArrayList<AllDevicesModel>  = ArrayList<AllDevicesModel>()
            for (i in selectedDeviceList.indices) {
                var allDevicesResponseModel = AllDevicesModel()
                allDevicesResponseModel.deviceName = ""
                allDevicesResponseModel.macAddress = selectedDeviceList[i].macAddress
                allDevicesResponseModel.deviceSelected = false
                allDevList.add(allDevicesResponseModel)
            }
            // Any host whose MAC is already in the priority list is removed. For example, hosts
            // with MACs X, Y and Z and a selected list holding Y leave X and Z.
            allDevicesList = allDevicesList.filterNot { fa -> allDevList.any { fb -> fa.macAddress == fb.macAddress } } as ArrayList<AllDevicesModel>
        }

        // Naming: a MAC with no network map record takes its host name from hostAllList. A record
        // with a blank friendly name gives "DEVICE", and otherwise the record's friendly name is
        // used.
        if (allDevicesList.size > 0) {
            for (i in allDevicesList?.indices!!) {
                var allDevicesResponseModel = AllDevicesModel()
                val line_list = if (helper != null) NetworkMapDBOperations.getDeviceByMacAddress(helper,allDevicesList[i].macAddress!!) else null
                if (line_list == null || (line_list != null && line_list!!.isEmpty())) {
                    var found = false
                    // Only the first host with a matching MAC supplies the name.
                    for (j in 0..hostAllList.size - 1) {
                        if (hostAllList[j].macAddress== allDevicesList!![i].macAddress) {
                            allDevicesResponseModel!!.deviceName = (hostAllList[j].hostName)
                            found = true
                            break
                        }
                    }
                    if (!found) {
                        allDevicesResponseModel!!.deviceName = ("Device")
                    }
                } else {
                    allDevicesResponseModel.deviceName = (if (line_list!![0].friendlyname == "") "DEVICE" else line_list!![0].friendlyname)
                }
                allDevicesResponseModel!!.macAddress = (allDevicesList[i].macAddress)
                allDevicesResponseModel.deviceSelected = false
                devicesList.add(allDevicesResponseModel)
            }
            allDevicesList = devicesList as ArrayList<AllDevicesModel>
        }
        return allDevicesList
    }

    fun showNetworkMapAll() {
        // Both credential keys must exist in Hawk; the model then reports the result, tagged
        // "getNetworkMapAll".
        if (model != null && Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD")) {
            model!!.getNetworkMap(Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(),
                "getNetworkMapAll"
            )
        } else if (view != null) {
            // The login error is reported only when a view is attached, even though
            // showErrorResponse checks the view again.
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    fun showMap(networkMapAllResponse: NetWorkMapAllResponse) {
        if (view != null)
            view!!.showResponse(networkMapAllResponse)
    }

    /**
     * Reads through the attached view on each access and yields an empty list when no view is
     * attached.
     */
    val allFingDevicesFromDB : List<FingDeviceDB>
        get()= if (view !=null) (view as AddDeviceView).getAllFingDevices() else emptyList()

    fun updateFingInfoTable(fingDeviceDB: FingDeviceDB) {
        if (view != null)
            (view as AddDeviceView).updateFingInfo(fingDeviceDB)
    }


    /**
     * With a view attached, a null text fails at the !! call; without a view, the call does
     * nothing.
     */
    fun updateHitCount(text: String?) {
        if (view !=null)
            view!!.updateHitCount(text!!)
    }
}
