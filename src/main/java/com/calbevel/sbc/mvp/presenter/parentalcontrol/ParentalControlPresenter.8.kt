package com.calbevel.sbc.mvp.presenter.parentalcontrol

import android.database.SQLException
import com.android.dmkmodule.models.request.ParentBlockOrPauseDeviceRequestModel
import com.android.dmkmodule.models.request.gatewayonboarding.ParentalGroupProfileRequestModel
import com.android.dmkmodule.models.response.gatewayonboarding.ParentURLFilterAllModel
import com.calbevel.sbc.Const
import com.calbevel.sbc.database.entity.UserInfoDB
import com.calbevel.sbc.mvp.model.parentalcontrol.AllDevicesModel
import com.calbevel.sbc.mvp.model.parentalcontrol.ParentalControlModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.parentalcontrol.ParentalControlView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.parentalcontrol.DeviceRuleDBModelGOB
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCProfileDBModelGOB
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCURLFilterDBModelGOB
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.orhanobut.hawk.Hawk
import org.json.JSONObject

class ParentalControlPresenter : BasePresenter<ParentalControlModel, ParentalControlView>() {

    private var selectedDeviceCount: Int = 0
    private var pcProfileModel1 = PCProfileDBModelGOB()
    private var pcDeleteDevice = PCProfileDBModelGOB()
    private var deviceToDelete: DeviceRuleDBModelGOB? = null
    private var allDeviceList1 = ArrayList<AllDevicesModel>()
    private var setDeleteOperation = 0
    private var setOperation = "MODIFY"
    private var profileNameToEdit: String = ""
    private var groupTime: String = ""
    private var apiAction = ""

    private fun updateParticularProfileInternetPauseTime(
                    pauseStatus: String, profileToBeUpdated: PCProfileDBModelGOB, dbHelper: DBHelper) {
            val allDeviceList = java.util.ArrayList<com.calbevel.sbc.mvp.model.parentalcontrol.AllDevicesModel>()
            // "-1" means no rule id was found. On non-Puma6 devices that leads to an ADD request
            // with no IDX.
            var deviceId = "-1"
            if (profileToBeUpdated.deviceList != null && profileToBeUpdated.deviceList!!.size > 0) {
                for (i in 0 until profileToBeUpdated.deviceList!!.size) {
                    val allDevicesModel = com.calbevel.sbc.mvp.model.parentalcontrol.AllDevicesModel()
                    allDevicesModel.deviceName = profileToBeUpdated.deviceList!![i].clientDeviceName
                    allDevicesModel.deviceSelected = false
                    allDevicesModel.macAddress = profileToBeUpdated.deviceList!![i].clientPhysicalAddress
                    allDeviceList.add(allDevicesModel)
                    // The rule id is taken from the device matching the first entry's MAC address
                    if (allDeviceList[0].macAddress == profileToBeUpdated.deviceList!![i].clientPhysicalAddress) {
                        deviceId = profileToBeUpdated.deviceList!![i].clientIDX.toString()
                    }
                }
            }
            // A profile with devices is paused through a device-block request. A profile without
            // devices has its pause time written straight to the database.
            if (allDeviceList.size > 0) {
                // This must be reset before createBlockDeviceRequest, which reads
                // allDevicesModels[selectedDeviceCount]. With 0, the first device is always the
                // one sent.
                selectedDeviceCount = 0
                pcProfileModel1 = profileToBeUpdated
                allDeviceList1 = allDeviceList
                val parentalControlDeviceBlockModel = com.android.dmkmodule.models.request.ParentBlockOrPauseDeviceRequestModel()
                setOperation = "MODIFY"
                setDeleteOperation = 0
                profileNameToEdit = profileToBeUpdated.groupName.toString()
                groupTime = pauseStatus
                parentalControlDeviceBlockModel.operType = setOperation
                setParentalDeviceBlock(
                    createBlockDeviceRequest(
                        deviceId,
                        profileNameToEdit, allDeviceList, groupTime)
                )
                selectedDeviceCount++
            } else {
                val parentalControlGob = PCProfileDBModelGOB()
                parentalControlGob.groupIDX = profileToBeUpdated.groupIDX
                parentalControlGob.groupName = profileToBeUpdated.groupName
                // groupPause is stored as the text "true" unless pauseStatus is exactly "0,0,0".
                parentalControlGob.groupPause = ((pauseStatus != "0,0,0").toString())
                parentalControlGob.groupDateTime = pauseStatus
                parentalControlGob.previousDateTime = pauseStatus
                // This throws if the profile has no groupIDX.
                dbHelper.updateDateTime(parentalControlGob, PCProfileDBModelGOB::class.java, profileToBeUpdated.groupIDX!!)

                // In "PAUSE_ALL_PROFILES" mode, profileDetailsId moves on and the view pauses the
                // next profile. Otherwise the UI refreshes and the block list is fetched again.
                if(apiAction.equals("PAUSE_ALL_PROFILES")){
                    profileDetailsId++
                    view?.pauseProfile()
                }else {
                    view.uiChanges("UPDATE_API")
                    getParentDeviceBlockAll()
                }
            }
    }
    private var profileDetailsId = 0
    private fun createBlockDeviceRequest(
        deviceId: String, profileToEdit: String,
        allDevicesModels: ArrayList<AllDevicesModel>, pauseStatus: String
    ): String {
        val parentBlockDevices = JSONObject()
        val addOperationDataJsonObject = JSONObject()

        // Puma6 devices always send ADD with an IDX, even when deviceId is "-1". Other devices
        // choose MODIFY or ADD from deviceId below.
        if (ArrisUtils.isPuma6Device()) {
            addOperationDataJsonObject.put(Const.OPERTYPE, "ADD")
            parentBlockDevices.put("IDX", deviceId)
        } else {
            if (deviceId != "-1") {
                addOperationDataJsonObject.put(Const.OPERTYPE, "MODIFY")
                parentBlockDevices.put("IDX", deviceId)
            } else {
                addOperationDataJsonObject.put(Const.OPERTYPE, "ADD")
            }
        }

        if (ArrisUtils.isPuma6Device()) {
            // Puma6 sends the MAC without separators, so "AA:BB:CC:DD:EE:FF" becomes
            // "AABBCCDDEEFF". The pause window is fixed here and pauseStatus is ignored.
            parentBlockDevices.put("DATA", allDevicesModels[selectedDeviceCount].macAddress?.replace(":", ""))
            val pause = "127,00:00,23:59"

            parentBlockDevices.put("DATE_TIME", pause)
        } else {
            parentBlockDevices.put("DATA", allDevicesModels[selectedDeviceCount].macAddress)
            parentBlockDevices.put("DATE_TIME", pauseStatus)
            // HOSTNAME joins the profile name and the device name with "*#}*". For profile "Kids"
            // and device "Tab" it is "Kids*#}*Tab".
            parentBlockDevices.put("HOSTNAME", profileToEdit+ "*#}*"+allDevicesModels[selectedDeviceCount].deviceName)
        }

        addOperationDataJsonObject.put("PARENT_BLOCK_DEVICES", parentBlockDevices)

        val requestJSON = JSONObject()
        requestJSON.put("REQUEST", addOperationDataJsonObject)

        LoggerUtil.loggerRequest("createBlockDeviceRequest", requestJSON.toString())
        return requestJSON.toString()
    }

    /**
     * Deletes one device rule per call. selectedDeviceCount indexes the next device, so each call
     * sends one DELETE until all devices are done. The call after the last one runs the completion
     * branch.
     */
    private fun deleteProfileGOB1(
        profileGOB: PCProfileDBModelGOB, `object`: Any?, endPoint: String) {
        var macAddress: String
        var deviceId = "-1"
        // -1 stands for a null or empty device list. selectedDeviceCount is never below -1, so
        // such a profile goes straight to the completion branch.
        var deviceCount = -1
        if (profileGOB.deviceList != null && profileGOB.deviceList!!.size > 0) {
            deviceCount = profileGOB.deviceList!!.size
        }

        if (selectedDeviceCount < deviceCount) {
            pcProfileModel1 = profileGOB
            val deleteOperationDataJsonObject = ParentBlockOrPauseDeviceRequestModel()
            deleteOperationDataJsonObject.operType = "DELETE"
            setDeleteOperation = 0
            setOperation = "DELETE"
            deviceId = if (profileGOB.deviceList != null && profileGOB.deviceList!!.size > 0) {
                profileGOB.deviceList!![selectedDeviceCount].clientIDX.toString()
            } else {
                "-1"
            }
            // This is advanced before the request is sent, so the next call targets the following
            // device.
            selectedDeviceCount++
            setParentalDeviceBlock(createDeleteBlockDeviceRequest(deviceId))
        } else {
            // The reset lets the next profile's delete run start again at its first device.
            selectedDeviceCount = 0
            // The stored profile row is rewritten from pcDeleteDevice only when setDeleteOperation
            // is -1. The branch above sets it to 0.
            if (setDeleteOperation == -1) {
                val dbHelper: DBHelper? = view?.getDBHHelper()
                var userInfoGob: UserInfoDB? = null
                if (view != null && dbHelper != null) {
                    userInfoGob = NetworkMapDBOperations.getUserByEmail(dbHelper, Hawk.get(Const.AUTH_EMAIL))
                }
                if (userInfoGob != null) {
                    val profileGOB1 = PCProfileDBModelGOB()
                    profileGOB1.groupIDX = pcDeleteDevice.groupIDX
                    profileGOB1.groupName = pcDeleteDevice.groupName
                    profileGOB1.groupPause = pcDeleteDevice.groupPause
                    profileGOB1.groupDateTime = pcDeleteDevice.groupDateTime
                    profileGOB1.emailId = Hawk.get(Const.AUTH_LCA_EMAIL)
                    profileGOB1.userInfo = userInfoGob
                    profileGOB1.productType = ArrisUtils.selectedRouterCategory
                    val list = ArrayList<DeviceRuleDBModelGOB>()
                    if (ArrisUtils.isPuma6Device() && pcDeleteDevice.macAddress != null) {
                        // On Puma6 the profile keeps its MACs in one string. The deleted device's
                        // address is cut out of it. The row keeps no MAC when the address is not
                        // found.
                        if (pcDeleteDevice.macAddress!!.contains(deviceToDelete?.clientPhysicalAddress.toString())) {
                            macAddress = pcDeleteDevice.macAddress!!.replace(deviceToDelete?.clientPhysicalAddress.toString(), "")
                            profileGOB1.macAddress = macAddress
                        }
                    }
                    // A failed update is only logged. showResponse below still reports the
                    // operation.
                    try {
                        view?.getDBHHelper()?.update(profileGOB1, PCProfileDBModelGOB::class.java, pcDeleteDevice.groupIDX, list)
                    } catch (e: SQLException) {
                        e.printStackTrace()
                    }

                }
            }
            view?.showResponse(`object`, endPoint,setOperation)
        }
    }



    fun pauseProfile(pauseStatus: String, profileModel: PCProfileDBModelGOB,dbHelper: DBHelper) {
        // Clearing apiAction makes a single-profile pause refresh the block list instead of
        // stepping through all profiles.
        apiAction = ""
        updateParticularProfileInternetPauseTime(pauseStatus, profileModel, dbHelper)
    }

    fun pauseParticularProfileG34G36(pauseInternet: String, pcProfileDBModelGOB: PCProfileDBModelGOB) {
        val parentalGroupProfileRequestModel = ParentalGroupProfileRequestModel()
        val parentGroupDevices = ParentalGroupProfileRequestModel.ParentGroupDevices()
        parentGroupDevices.groupIDX = pcProfileDBModelGOB.groupIDX
        parentGroupDevices.groupName = pcProfileDBModelGOB.groupName
        // "0" resumes the profile with "false" and "0,0,0". Any other value pauses it with
        // "AlwaysBlock".
        parentGroupDevices.groupPause = if(pauseInternet == "0") "false" else "true"
        parentGroupDevices.groupDateTime = if(pauseInternet == "0") "0,0,0" else "AlwaysBlock"
        parentalGroupProfileRequestModel.parentGroupDevices = parentGroupDevices
        parentalGroupProfileRequestModel.operType = "MODIFY"
        view?.showProgress(true)
        modifyProfiles(parentalGroupProfileRequestModel)
    }

    private fun createDeleteBlockDeviceRequest(deviceId: String): String {
        val parentBlockDevices: JSONObject
        val addOperationDataJsonObject: JSONObject

        parentBlockDevices = JSONObject()
        addOperationDataJsonObject = JSONObject()

        addOperationDataJsonObject.put(Const.OPERTYPE, "DELETE")
        parentBlockDevices.put("IDX", deviceId)
        addOperationDataJsonObject.put("PARENT_BLOCK_DEVICES", parentBlockDevices)

        val requestJSONObject = JSONObject()
        requestJSONObject.put(Const.REQUEST, addOperationDataJsonObject)
        LoggerUtil.loggerRequest("createBlockDeviceRequest", requestJSONObject.toString())
        return requestJSONObject.toString()
    }

    fun getParentURLFilterAll() {
        // The request is made only when a model exists and UserDetailsUtils.disableButtons()
        // returns true. Otherwise a login error is shown.
        if (model != null && UserDetailsUtils.disableButtons())
            model.getParentURLFilterAll(Hawk.get(Const.AUTH_LCA_EMAIL), Hawk.get(Const.AUTH_LCA_PASSWORD), UserDetailsUtils.retrieveToken(), "GET_PARENTAL_CONTROL_URL_LIST")
        else
            showErrorResponse("Please login", "performLCALogin", "")
    }

    fun getParentKeywordFilterAll() {
        if (model != null && UserDetailsUtils.disableButtons())
            model.getParentkeywordFilterAll(Hawk.get(Const.AUTH_LCA_EMAIL), Hawk.get(Const.AUTH_LCA_PASSWORD), UserDetailsUtils.retrieveToken(), "GET_PARENTAL_CONTROL_URL_LIST")
        else
            showErrorResponse("Please login", "performLCALogin", "")
    }

    fun getTrustedDeviceMac() {
        if (model != null && UserDetailsUtils.disableButtons())
            model.getTrustedDeviceMac(Hawk.get(Const.AUTH_LCA_EMAIL), Hawk.get(Const.AUTH_LCA_PASSWORD), UserDetailsUtils.retrieveToken(), "GET_PARENTAL_CONTROL_URL_LIST")
        else
            showErrorResponse("Please login", "performLCALogin", "")
    }

    /*
         * Save Parental Control URL filters GOB
         * */
    fun saveParentalControlURLFilterGOB(pcURLFilterList: List<ParentURLFilterAllModel.ParentURLFilter>, dbHelper: DBHelper?)
            : java.util.ArrayList<PCURLFilterDBModelGOB> {
            val pcURLGobList = java.util.ArrayList<PCURLFilterDBModelGOB>()
            var userInfoGob: UserInfoDB? = null
            if (dbHelper != null)
            {
                userInfoGob = NetworkMapDBOperations.getUserByEmail(dbHelper, Hawk.get(Const.AUTH_EMAIL))
            }
            if (userInfoGob != null)
            {
                // Existing rows for this email, and for this email with its product type, are
                // removed before inserting. The cache then matches the latest list, and an empty
                // list leaves it empty. Without a stored user, nothing is deleted and an empty
                // list is returned.
                dbHelper?.deleteAllObjectsInParticularEmail(PCURLFilterDBModelGOB::class.java)
                dbHelper?.deleteAllObjectsByEmailAndProductType(PCURLFilterDBModelGOB::class.java)
                if (!pcURLFilterList.isEmpty())
                {
                    for (parentURLFilterModel: ParentURLFilterAllModel.ParentURLFilter in pcURLFilterList)
                    {
                        val profileGOB = PCURLFilterDBModelGOB()
                        profileGOB.idx = parentURLFilterModel.idx
                        profileGOB.data = parentURLFilterModel.data
                        profileGOB.dateTime = parentURLFilterModel.dateTime
                        profileGOB.emailId = Hawk.get(Const.AUTH_LCA_EMAIL)
                        profileGOB.userInfo = userInfoGob
                        // productType comes from the same "key_router_selectiontype" key that
                        // getParentalControlURLGOB filters on, so saved rows can be read back.
                        profileGOB.productType = Hawk.get("key_router_selectiontype")
                        try {
                            // A failed write is logged, but the filter is still added to the
                            // returned list.
                            dbHelper?.createOrUpdate(profileGOB, PCURLFilterDBModelGOB::class.java)
                        } catch (e: SQLException) {
                            e.printStackTrace()
                        }
                        pcURLGobList.add(profileGOB)
                    }
                }

            }
            return pcURLGobList
    }

    fun getParentalControlURLGOB(dbHelper: DBHelper): java.util.ArrayList<PCURLFilterDBModelGOB> {
        val userInfoGob = NetworkMapDBOperations.getUserByEmail(dbHelper, Hawk.get(Const.AUTH_EMAIL))
        if (userInfoGob != null) {
            val pcURLFilterDao = dbHelper.getDao(PCURLFilterDBModelGOB::class.java)
            // Rows are matched on both the user id and the current product type. Filters saved
            // under another router type are not returned.
            val preparedQuery = pcURLFilterDao.queryBuilder().where().eq("USERID", userInfoGob.id)
                .and().eq("PRODUCT_TYPE", Hawk.get("key_router_selectiontype")).prepare()
            return dbHelper.queryByPrepared(preparedQuery, PCURLFilterDBModelGOB::class.java) as java.util.ArrayList<PCURLFilterDBModelGOB>
        }
        // An empty list is returned when no user matches the stored auth email.
        return java.util.ArrayList()
    }

}
