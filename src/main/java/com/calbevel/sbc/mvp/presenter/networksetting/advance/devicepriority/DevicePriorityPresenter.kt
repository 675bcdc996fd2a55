/*
 * Connects a device-priority screen to a model that calls the router's QoS endpoints, and to a
 * local database reached through DBHelper. Each remote call reads stored credentials and a token
 * from Hawk. It runs only when a model is attached and UserDetailsUtils.disableButtons() returns
 * true; otherwise the view gets a "Please login" error tagged "performLCALogin". Results and
 * errors come back through showResponse and showErrorResponse, tagged with the api type string the
 * request passed, so the view can tell which call finished. The save methods clear stored rows of
 * a type before writing fresh ones, while the update methods build the same row objects in memory
 * without writing them.
 */
package com.calbevel.sbc.mvp.presenter.networksetting.advance.devicepriority

import android.database.SQLException
import com.android.dmkmodule.models.request.DeviceQosAllRequestModel
import com.android.dmkmodule.models.request.QOSAllRequestModel
import com.android.dmkmodule.models.response.DeviceQOSAllModel
import com.android.dmkmodule.models.response.QOSAllModel
import com.calbevel.sbc.mvp.model.netwoksetting.advance.devicepriority.DevicePriorityModel
import com.calbevel.sbc.mvp.model.parentalcontrol.AllDevicesModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.networksetting.advance.devicepriority.DevicePriorityView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.networksetting.DeviceQOSAllDBModel
import com.calbevel.sbc.ormlite.model.networksetting.QOSAllDBModel
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.UserDetailsUtils
import com.orhanobut.hawk.Hawk

class DevicePriorityPresenter : BasePresenter<DevicePriorityModel, DevicePriorityView>() {

    /**
     * A response that arrives through the login path reaches the view the same way as any other,
     * keyed by apiType.
     */
    override fun showLoginResponse(responseObject: Any?, apiType: String) {
        showResponse(responseObject, apiType)
    }

    /**
     * A null login error reaches the view as an empty message.
     */
    override fun showLoginErrorResponse(response: String?, lastCall: String) {
        if (response != null) {
            showErrorResponse(response, lastCall, "")
        } else {
            showErrorResponse("", lastCall, "")
        }
    }

    fun showResponse(
        responseObject: Any?,
        apiType: String
    ) {
        // While no view is attached, the response is dropped.
        if (view != null) {
            view.showResponse(responseObject, apiType)
        }
    }

    fun showErrorResponse(response: String, apiType: String, errorCode: String) {

        if (view != null) {
            // A certificate path failure asks the view to update its URL, and the error still
            // reaches the view, whose retry then uses the updated URL.
            if (response.contains("java.security.cert.CertPathValidatorException")) {
                view.updateURL()
            } else if (response.contains("401")) {

                // A 401 under the "MEGHA" cloud type starts ratLogin for the same api type and
                // returns early, so the view gets no error for this attempt. With any other cloud
                // type, or none stored, the error falls through to the view.
                if (Hawk.contains("CLOUD_TYPE")) {
                    if (Hawk.get<String>("CLOUD_TYPE", "") == "MEGHA") {
                        ratLogin(apiType)
                        return
                    }
                }
            }
            // Every other path ends here, including a certificate failure after updateURL.
            view.showErrorResponse(response, apiType, errorCode)
        }
    }

    /**
     * Reads the global QoS setting for the given key; the result comes back tagged "getQOSAll".
     */
    fun getQOSAll(key: String) {

        // A false result from disableButtons() is handled the same way as a missing model: no call
        // is made and a login error is shown.
        if (model != null && UserDetailsUtils.disableButtons()) {
            model.getQOSAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(),
                key,
                "getQOSAll"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * Builds a MODIFY request that only toggles the global flag, sent as a string. For example,
     * getQosRequest(false) yields opertype "MODIFY" with enable "0", and status is left unset.
     */
    fun getQosRequest(enable: Boolean): QOSAllRequestModel {
        val qosAllRequestModel = QOSAllRequestModel()
        qosAllRequestModel.opertype = "MODIFY"
        val qosAllModel = QOSAllModel()
        qosAllModel.enable = if (enable) "1" else "0"
        qosAllRequestModel.qosAllModel = qosAllModel
        return qosAllRequestModel
    }

    fun setQOSAll(qosAllRequestModel: QOSAllRequestModel) {

        if (model != null  && UserDetailsUtils.disableButtons()) {
            // Each write call sets this shared flag before sending; the read calls leave it
            // untouched.
            ArrisUtils.showAlert = true
            // The result is tagged "setQosAll", whose casing differs from the getter's
            // "getQOSAll", so the view must match this exact string.
            model.setQOSAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(),
                qosAllRequestModel, "setQosAll"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    fun getDeviceQOSAll(key: String) {

        if (model != null && UserDetailsUtils.disableButtons()) {
            model.getDeviceQOSAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(),
                key,
                "getDeviceQOSAll"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * Only reached through updateQOS and deleteQos, which build the request; the result is tagged
     * "setDeviceQosAll".
     */
    private fun setDeviceQOSAll(deviceQosAllRequestModel: DeviceQosAllRequestModel) {
        if (model != null && UserDetailsUtils.disableButtons()) {
            ArrisUtils.showAlert = true
            model.setDeviceQOSAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(),
                deviceQosAllRequestModel, "setDeviceQosAll"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * The user is looked up by KEY_EMAIL_ID, while the row's email comes from KEY_LCA_EMAIL_ID. A
     * null qosAllModel still writes a row, with null enable and status.
     */
    fun saveQOSDetails(qosAllModel: QOSAllModel?, dbHelper: DBHelper) {
        val userInfo = NetworkMapDBOperations.getUserByEmail(
            dbHelper,
            Hawk.get("KEY_EMAIL_ID")
        )
        // Clearing first leaves only the row written below for this type.
        dbHelper.deleteAllObjectsByEmailAndProductType(QOSAllDBModel::class.java)
        val qosAllDBModel = QOSAllDBModel()
        qosAllDBModel.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        qosAllDBModel.enable = qosAllModel?.enable
        qosAllDBModel.status = qosAllModel?.status
        qosAllDBModel.userInfo = userInfo
        qosAllDBModel.productType = ArrisUtils.getSelectedRouterCategory()
         // A write failure is only printed; the caller is not told.
         try {
            dbHelper.createOrUpdate(qosAllDBModel, QOSAllDBModel::class.java)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    /**
     * Writes one row per response entry after clearing old rows; an empty response leaves only the
     * clear. The host name comes from the network-map device with the same MAC, then from
     * hostListDevicesList, then from a fixed "DEVICE".
     */
    fun saveDeviceQOSDetails(
        deviceQOSAllResponse: List<DeviceQOSAllModel>,
        dbHelper: DBHelper,
        hostListDevicesList: ArrayList<AllDevicesModel>
    ) {
        val userInfo = NetworkMapDBOperations.getUserByEmail(
            dbHelper,
            Hawk.get("KEY_EMAIL_ID")
        )
        dbHelper.deleteAllObjectsByEmailAndProductType(DeviceQOSAllDBModel::class.java)

        if (deviceQOSAllResponse.isNotEmpty()) {
            for (i in deviceQOSAllResponse.indices) {
                val deviceQOSAllDBModel = DeviceQOSAllDBModel()
                deviceQOSAllDBModel.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
                deviceQOSAllDBModel.idx = deviceQOSAllResponse[i].idx
                deviceQOSAllDBModel.macAddress = deviceQOSAllResponse[i].macAddress
                deviceQOSAllDBModel.priorityLevel = deviceQOSAllResponse[i].priorityLevel
                deviceQOSAllDBModel.userInfo = userInfo
                deviceQOSAllDBModel.productType= ArrisUtils.getSelectedRouterCategory()
                // The MAC is asserted non-null, so an entry without a MAC throws here. Any rows
                // written for earlier entries stay stored.
                val deviceList =
                    NetworkMapDBOperations.getDeviceByMacAddress(
                        dbHelper,
                        deviceQOSAllDBModel.macAddress!!
                    )
                if (deviceList.isNullOrEmpty()) {
                    // deviceNotFound becomes true once a matching MAC is found; if it is still
                    // false after the loop, there was no match.
                    var deviceNotFound = false
                    for (x in hostListDevicesList) {
                        if (x.macAddress == deviceQOSAllDBModel.macAddress) {
                            // For example, a MAC absent from the database but listed with
                            // deviceName "Laptop" is stored with hostName "Laptop".
                            deviceQOSAllDBModel.hostName = x.deviceName
                            deviceNotFound = true
                            break
                        }
                    }
                    if (!deviceNotFound) {
                        // This fallback is upper case, while the empty-friendlyname case and
                        // updateDeviceQosDetails use "Device".
                        deviceQOSAllDBModel.hostName = "DEVICE"
                    }
                } else {
                    // Only the first device found for the MAC is used, and an empty friendly name
                    // becomes "Device".
                    deviceQOSAllDBModel.hostName = if (deviceList[0].friendlyname == "") "Device" else deviceList[0].friendlyname
                }
                try {
                    dbHelper.createOrUpdate(
                        deviceQOSAllDBModel,
                        DeviceQOSAllDBModel::class.java
                    )
                } catch (e: SQLException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Looks up the row whose "email_id" column equals the stored LCA email; without that key it
     * returns null without querying.
     */
    fun getQOSData(dbHelper: DBHelper): QOSAllDBModel? {
        if (Hawk.contains("KEY_LCA_EMAIL_ID")) {
            return dbHelper.querySingleDataByEmailAndProductType(
                QOSAllDBModel::class.java,
                "email_id",
                Hawk.get<String>("KEY_LCA_EMAIL_ID")
            )
        }
        return null
    }

    /**
     * Uses the same host-name rules as saveDeviceQOSDetails but writes nothing and sets no
     * userInfo. A null or empty response gives an empty list.
     */
    fun updateDeviceQosDetails(
        deviceQOSAllResponse: List<DeviceQOSAllModel>?,
        hostListDevicesList: ArrayList<AllDevicesModel>,
        dbHelper: DBHelper
    ): ArrayList<DeviceQOSAllDBModel> {

        val list = ArrayList<DeviceQOSAllDBModel>()
        if (deviceQOSAllResponse != null) {
            if (deviceQOSAllResponse.isNotEmpty()) {
                for (x in deviceQOSAllResponse) {
                    val deviceQOSAllDBModel = DeviceQOSAllDBModel()
                    deviceQOSAllDBModel.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
                    deviceQOSAllDBModel.idx = x.idx
                    deviceQOSAllDBModel.macAddress = x.macAddress
                    deviceQOSAllDBModel.priorityLevel = x.priorityLevel
                    deviceQOSAllDBModel.productType= ArrisUtils.getSelectedRouterCategory()
                    // The MAC is asserted non-null, so an entry without a MAC throws.
                    val deviceList =
                        NetworkMapDBOperations.getDeviceByMacAddress(
                            dbHelper,
                            x.macAddress!!
                        )
                    if (deviceList.isNullOrEmpty()) {
                        var deviceNotFound = false
                        for (y in hostListDevicesList) {
                            if (y.macAddress == x.macAddress) {
                                deviceQOSAllDBModel.hostName = y.deviceName
                                deviceNotFound = true
                                break
                            }
                        }
                        if (!deviceNotFound) {
                            deviceQOSAllDBModel.hostName = "Device"
                        }
                    } else {
                        deviceQOSAllDBModel.hostName =
                            if (deviceList[0].friendlyname == "") "Device" else deviceList[0].friendlyname
                    }
                    list.add(deviceQOSAllDBModel)
                }
            }
        }
        return list
    }

    /**
     * Copies enable and reset, unlike saveQOSDetails, which copies enable and status. No userInfo
     * is set and nothing is stored.
     */
    fun updateQosDetails(
        qosAllResponse: QOSAllModel?
    ): QOSAllDBModel {

        val qosAllDBModel = QOSAllDBModel()
        qosAllDBModel.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        qosAllDBModel.enable = qosAllResponse?.enable
        qosAllDBModel.reset = qosAllResponse?.reset
        qosAllDBModel.productType= ArrisUtils.getSelectedRouterCategory()

        return qosAllDBModel
    }

    /**
     * Filters rows by the user found via KEY_EMAIL_ID and by the selected router category. Without
     * that key it returns an empty list.
     */
    fun getDeviceQosConfigurationData(dbHelper: DBHelper): ArrayList<DeviceQOSAllDBModel> {
        val deviceQOSAllDBModelList: ArrayList<DeviceQOSAllDBModel>

        if (Hawk.contains("KEY_EMAIL_ID")) {
            val user = NetworkMapDBOperations.getUserByEmail(
                dbHelper,
                Hawk.get("KEY_EMAIL_ID")
            )
            val map = HashMap<String, Any?>()
            map["USERID"] = user
            map["PRODUCT_TYPE"] = ArrisUtils.getSelectedRouterCategory()
            deviceQOSAllDBModelList = dbHelper.query(DeviceQOSAllDBModel::class.java, map) as ArrayList<DeviceQOSAllDBModel>
        } else {
            deviceQOSAllDBModelList = ArrayList()
        }
        return deviceQOSAllDBModelList
    }

    /**
     * The idx is sent only for "MODIFY". For example, updateQOS(mac, "2", "MODIFY", "5") sends idx
     * "5", while any other requestType drops the idx argument.
     */
    fun updateQOS(macAddress: String, priorityLevel: String, requestType: String, idx: String) {
        val deviceQOSAllModel = DeviceQOSAllModel()
        deviceQOSAllModel.macAddress = macAddress
        deviceQOSAllModel.priorityLevel = priorityLevel
        val deviceQosAllRequestModel = DeviceQosAllRequestModel()
        deviceQosAllRequestModel.opertype = requestType
        if (requestType == "MODIFY") {
            deviceQOSAllModel.idx = idx
        }
        deviceQosAllRequestModel.deviceQOSAllModel = deviceQOSAllModel
        setDeviceQOSAll(deviceQosAllRequestModel)
    }

    /**
     * A delete request carries only the idx, with no MAC or priority.
     */
    fun deleteQos(idx: String) {
        val deviceQOSAllModel = DeviceQOSAllModel()
        deviceQOSAllModel.idx = idx
        val deviceQosAllRequestModel = DeviceQosAllRequestModel()
        deviceQosAllRequestModel.opertype = "DELETE"
        deviceQosAllRequestModel.deviceQOSAllModel = deviceQOSAllModel
        setDeviceQOSAll(deviceQosAllRequestModel)
    }

    /**
     * Unlike the other calls, the guard here checks the stored credentials rather than
     * disableButtons(). The failure goes to view.showError, so it skips the certificate and 401
     * handling in showErrorResponse.
     */
    fun getHostsAll() {
        if (model != null && Hawk.contains("KEY_LCA_EMAIL_ID") &&
            Hawk.contains("KEY_LCA_PASSWORD")
        ) {
            model.getAllHosts(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(),
                "getAllHosts",
                "getAllHosts"
            )
        } else {
            if (view != null) {
                view.showError("Please login")
            }
        }
    }
}
