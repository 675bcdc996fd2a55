package com.calbevel.sbc.mvp.presenter.parentalcontrol

import android.database.SQLException
import com.android.dmkmodule.models.request.ParentBlockOrPauseDeviceRequestModel
import com.android.dmkmodule.models.response.ParentBlockDevices
import com.android.dmkmodule.models.superset.DeviceInfo
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel
import com.calbevel.sbc.database.entity.UserInfoDB
import com.calbevel.sbc.mvp.model.parentalcontrol.ParentalControlModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.parentalcontrol.ParentalControlView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.networksetting.DeviceInfoDBModel
import com.calbevel.sbc.ormlite.model.parentalcontrol.DeviceRuleDBModelGOB
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCProfileDBModelGOB
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.UserDetailsUtils
import com.orhanobut.hawk.Hawk
import java.util.Locale

class ParentalControlPresenter : BasePresenter<ParentalControlModel, ParentalControlView>() {
    /**
     * DEVICE INFO GET
     */
    fun getDeviceInfo() {
        // Both stored LCA credentials must be present. Without them a "Please login" error is
        // raised, but only while a view is attached.
        if (model != null && Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD")) {
            model!!.getDeviceInfoIp(
                Hawk.get<String>("KEY_LCA_EMAIL_ID", ""), Hawk.get<String>("KEY_LCA_PASSWORD", ""),
                UserDetailsUtils.retrieveToken(), "getDeviceInfo"
            )
        }
        else {
            if (view != null) {
                showErrorResponse(
                    "Please login",
                    "performLCALogin", "")
            }
        }
    }

    fun saveDeviceInfoDetails(deviceInfo: DeviceInfo, dbHelper: DBHelper) {

        // Earlier device-info rows are cleared before the new one is written. getDeviceInfoData
        // then reads a single row with queryForFirst.
        dbHelper.deleteAllObjectsByEmailAndProductType(DeviceInfoDBModel::class.java)

        val userDb = NetworkMapDBOperations.getUserByEmail(dbHelper, Hawk.get<String>("KEY_EMAIL_ID"))

        val deviceInfoDdModel = DeviceInfoDBModel()
        deviceInfoDdModel.gwIp = deviceInfo.gwIp
        deviceInfoDdModel.ipAddress = deviceInfo.ipAddress
        // The client MAC is stored in lower case. A null MAC stays null.
        deviceInfoDdModel.clientMacAddress = deviceInfo.clientMacAddress?.lowercase(Locale.getDefault())
        deviceInfoDdModel.parentalEnable = deviceInfo.parentalEnable
        deviceInfoDdModel.productRegState = deviceInfo.productRegState
        deviceInfoDdModel.bandSteering = deviceInfo.bandSteering
        // A null softwareVersion leaves the model's default value in place.
        deviceInfo.softwareVersion?.let {
            deviceInfoDdModel.softwareVersion = it
        }

        deviceInfoDdModel.emailId=Hawk.get("KEY_LCA_EMAIL_ID")
        deviceInfoDdModel.userInfo=userDb
        deviceInfoDdModel.productType=ArrisUtils.getSelectedRouterCategory()
        // A failed save is printed but not rethrown, so callers cannot tell that it failed.
        try {
            dbHelper.createOrUpdate(deviceInfoDdModel, DeviceInfoDBModel::class.java)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    fun getDeviceInfoData(dbHelper: DBHelper): DeviceInfoDBModel {

        var deviceInfoDBModel: DeviceInfoDBModel? = null
        if(Hawk.contains("KEY_EMAIL_ID"))
        {
            var userInfoDB = NetworkMapDBOperations.getUserByEmail(dbHelper, Hawk.get<String>("KEY_LCA_EMAIL_ID", ""))
            if (userInfoDB != null) {
                // Matches rows by the USERID column against the found user's id.
                val preparedQuery = dbHelper.getDao(DeviceInfoDBModel::class.java).queryBuilder().where()
                    .eq("USERID", userInfoDB.id)
                    .prepare()
                val m: DeviceInfoDBModel? = dbHelper.queryForFirst(preparedQuery, DeviceInfoDBModel::class.java)
                if (m != null) {
                    deviceInfoDBModel = m
                }
            }
        }
        // This never returns null. An empty model is returned when there is no email key, no user
        // or no stored row.
        return deviceInfoDBModel ?: DeviceInfoDBModel()
    }

    /**
     * DEVICE INFO SET
     */
    fun setDeviceInfo(deviceInfoRequestModel: DeviceInfoBaseModel) {
        // Progress is shown before the login check, so it is shown on the error path as well.
        view.showProgress(true)
        // The request is sent only when a model exists and disableButtons() returns true.
        // Otherwise a login error is shown.
        if (model != null && UserDetailsUtils.disableButtons()) {
            ArrisUtils.showAlert=true
            model!!.setDeviceInfoAll(
                Hawk.get<String>("KEY_LCA_EMAIL_ID", ""), Hawk.get<String>("KEY_LCA_PASSWORD", ""),UserDetailsUtils.retrieveToken(), deviceInfoRequestModel,"SET_DEVICE_INFO")
        }
        else {
                showErrorResponse(
                    "Please login",
                    "performLCALogin", "")
            }

    }
    /**
     * Builds a MODIFY request that carries only parentalEnable. Every other DeviceInfo field keeps
     * its default.
     */
    fun getDeviceInfoRequest(parentalControl: String): DeviceInfoBaseModel {
        val deviceInfoRequestModel = DeviceInfoBaseModel()
        deviceInfoRequestModel.operType = "MODIFY"
        val deviceInfo = DeviceInfo()
        deviceInfo.parentalEnable = parentalControl
        deviceInfoRequestModel.deviceInfo = deviceInfo

        return deviceInfoRequestModel
    }

    private fun setParentalDeviceBlock(requestModel: ParentBlockOrPauseDeviceRequestModel) {
        if (model != null && UserDetailsUtils.disableButtons()) {
            model!!.setParentalDeviceBlock(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get<String>("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(), requestModel, "SET_PARENT_BLOCK_DEVICES_ALL"
            )
        } else {
            showErrorResponse(
                "Please login",
                "performLCALogin", "")
        }
    }

    /**
     * Same call as the overload above, but it sends a prebuilt body string instead of a request
     * model.
     */
    private fun setParentalDeviceBlock(requestBody: String) {
        if (model != null && UserDetailsUtils.disableButtons()) {
            model!!.setParentalDeviceBlock(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get<String>("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(), requestBody, "SET_PARENT_BLOCK_DEVICES_ALL"
            )
        } else {
            showErrorResponse(
                "Please login",
                "performLCALogin", "")
        }
    }

    /**
     * GET PARENT DEVICE BLOCK ALL
     */
    fun getParentDeviceBlockAll() {
        if (model != null && UserDetailsUtils.disableButtons()) {
            model!!.getParentDeviceBlockAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get<String>("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(), "GET_PARENT_BLOCK_DEVICES_ALL"
            )
        } else {
            showErrorResponse(
                "Please login",
                "performLCALogin", "")
        }
    }

    /**
     * Rebuilds the stored parental profiles for the current user from the router's blocked-device
     * list, merging in what was stored before.
     */
    fun saveProfileResponse1GOB(
        pcProfileList: List<ParentBlockDevices>,
        dbHelper: DBHelper?,
        eventClicked: String = ""
    ) {
        val parentalGroupDBModelGOBArrayList = ArrayList<PCProfileDBModelGOB>()
        var userInfoDb: UserInfoDB? = null
        // When dbHelper is null or no user matches, nothing is deleted or written, and
        // pcProfileList is ignored.
        if (dbHelper != null) userInfoDb = NetworkMapDBOperations.getUserByEmail(
            dbHelper,
            Hawk.get<String>("KEY_EMAIL_ID")
        )
        if (userInfoDb != null) {
            val profileDBModelGOBList =
                getProfileDataGOB(dbHelper!!)
            dbHelper.deleteAllObjectsByEmailAndProductType(PCProfileDBModelGOB::class.java)

            if (!profileDBModelGOBList.isEmpty()) {
                for (profileDBModelGOB in profileDBModelGOBList) {
                    // Only profiles with a null or empty device list are rewritten from the
                    // snapshot. Profiles that had devices are rebuilt from pcProfileList below.
                    if (profileDBModelGOB.deviceList == null || profileDBModelGOB.deviceList!!
                        .size <= 0
                    ) {
                        val groupDBModelGOB = PCProfileDBModelGOB()
                        groupDBModelGOB.groupIDX = profileDBModelGOB.groupIDX
                        groupDBModelGOB.groupName = profileDBModelGOB.groupName
                        groupDBModelGOB.groupPause = profileDBModelGOB.groupPause
                        groupDBModelGOB.groupDateTime = profileDBModelGOB.groupDateTime
                        // The MAC address is carried over only on Puma6 devices.
                        if (ArrisUtils.isPuma6Device) {
                            groupDBModelGOB.macAddress = profileDBModelGOB.macAddress
                        }
                        // The earlier previousDateTime is kept unless it is null, "0,0,0" or
                        // "AlwaysBlock", compared case-sensitively. In those cases the profile's
                        // groupDateTime takes its place.
                        groupDBModelGOB.previousDateTime = if (profileDBModelGOB.previousDateTime != null && !profileDBModelGOB.previousDateTime!!.equals("0,0,0", false)
                            && !profileDBModelGOB.previousDateTime!!.equals("AlwaysBlock", false))
                            profileDBModelGOB.previousDateTime
                        else profileDBModelGOB.groupDateTime
                        groupDBModelGOB.emailId=Hawk.get("KEY_LCA_EMAIL_ID")
                        groupDBModelGOB.userInfo=userInfoDb
                        groupDBModelGOB.productType=ArrisUtils.getSelectedRouterCategory()
                            try {
                            dbHelper.createOrUpdate(groupDBModelGOB, PCProfileDBModelGOB::class.java)
                        } catch (e: SQLException) {
                            e.printStackTrace()
                        }
                        parentalGroupDBModelGOBArrayList.add(groupDBModelGOB)
                    }
                }
            }

            if (pcProfileList.isNotEmpty()) {
                for (devices in pcProfileList) {
                    val groupDBModelGOB = PCProfileDBModelGOB()
                    // Normalises the router's time string before any comparison. "AlwaysBlock" or
                    // "127,0,24" becomes "127,0:0,23:59", "0,," becomes "0,0,0", and any other
                    // value passes through unchanged.
                    val pauseTime = if(devices.dateTime=="AlwaysBlock" || devices.dateTime=="127,0,24")
                        "127,0:0,23:59"
                    else if(devices.dateTime=="0,,")
                        "0,0,0"
                    else devices.dateTime

                    // A hostname may carry "<profile name>*#}*<device name>"
                    val groupName = if (devices.hostname != null && devices.hostname!!.contains("*#}*")) {
                        val hostSplit = devices.hostname!!.split("*#}*")
                        hostSplit[0]
                    } else {
                        // On Puma6 the profile is found by looking for the device's data inside a
                        // stored profile's macAddress. The first match wins, copies that MAC and
                        // stops the loop. Profiles with no MAC set a generated name but do not
                        // stop the loop, so a later match replaces that name. When stored profiles
                        // exist, all have a MAC and none match, the name stays empty.
                        if (ArrisUtils.isPuma6Device) {
                            var names = ""
                            if (profileDBModelGOBList.size > 0) {
                                for (profileDBModelGOB in profileDBModelGOBList) {
                                    if (profileDBModelGOB.macAddress != null) {
                                        // devices.data must be non-null whenever a stored profile
                                        // has a MAC, or the !! throws.
                                        if (profileDBModelGOB.macAddress!!.contains(
                                                devices.data!!
                                            )
                                        ) {
                                            names = profileDBModelGOB.groupName
                                                ?: createProfileName(dbHelper, pauseTime)
                                            groupDBModelGOB.macAddress = profileDBModelGOB.macAddress
                                            break
                                        }
                                    } else {
                                        names = createProfileName(dbHelper, pauseTime)
                                    }
                                }
                            } else {
                                names = createProfileName(dbHelper, pauseTime)
                            }
                            names
                        } else {
                            createProfileName(dbHelper, pauseTime)
                        }
                    }

                    // A non-null result updates that profile and keeps its earlier devices. A null
                    // result creates a new profile with an index from getIdx.
                    val groupModel = checkProfileNamePresent(groupName, dbHelper)
                    val deviceRuleDBModelGOBList = ArrayList<DeviceRuleDBModelGOB>()
                    if (groupModel != null) {
                        groupDBModelGOB.groupIDX = groupModel.groupIDX
                        groupDBModelGOB.groupName = groupModel.groupName

                        // On SBG8300 the pause state is decided by ArrisUtils from the stored
                        // profiles and the clicked event.
                        if (ArrisUtils.isSBG8300Selected) {
                            groupDBModelGOB.groupPause = ArrisUtils.getProfileStatus(
                                groupName,
                                profileDBModelGOBList,
                                pauseTime,
                                eventClicked
                            )
                        } else {
                            // Outside SBG8300, a profile counts as paused whenever its time
                            // differs from "0,0,0". The result is stored as the string "true" or
                            // "false".
                            groupDBModelGOB.groupPause = (pauseTime != "0,0,0").toString()
                        }

                        groupDBModelGOB.groupDateTime = pauseTime
                        // previousDateTime comes only from the first snapshot profile whose name
                        // matches, ignoring case.
                        for (profile in profileDBModelGOBList) {
                            if (profile.groupName.equals(groupName, ignoreCase = true)) {
                                if (ArrisUtils.isSBG8300Selected) {
                                    groupDBModelGOB.previousDateTime = ArrisUtils.getGroupPreviousDateTime(
                                        groupName,
                                        profileDBModelGOBList,
                                        pauseTime
                                    )
                                } else {
                                    if (pauseTime == "0,0,0" || pauseTime == "AlwaysBlock") {
                                        groupDBModelGOB.previousDateTime = profile.previousDateTime
                                    }
                                }

                                break
                            }
                        }
                        // Earlier devices keep only their index, name and address. The current
                        // device is appended without checking whether it is already in the list.
                        if (groupModel.deviceList != null && groupModel.deviceList!!.size > 0) {
                        for (previousDevices in groupModel.deviceList!!) {
                            val previousDevice = DeviceRuleDBModelGOB()
                            previousDevice.clientIDX = previousDevices.clientIDX
                            previousDevice.clientDeviceName = previousDevices.clientDeviceName
                            previousDevice.clientPhysicalAddress = previousDevices.clientPhysicalAddress
                            deviceRuleDBModelGOBList.add(previousDevice)
                        }
                        }
                        val hostDevice = DeviceRuleDBModelGOB()
                        hostDevice.clientIDX = devices.IDX
                        hostDevice.clientDeviceName = if (devices.hostname != null && devices.hostname!!.contains(
                                "*#}*"
                            )
                        ) {
                            val hostSplit = devices.hostname!!.split("*#}*")
                            hostSplit[1]
                        } else {
                            devices.hostname
                        }
                        hostDevice.clientPhysicalAddress = devices.data
                        deviceRuleDBModelGOBList.add(hostDevice)

                    } else {
                        // A newly created profile starts with groupActive set to "0".
                        groupDBModelGOB.groupIDX = getIdx(dbHelper)
                        groupDBModelGOB.groupName = groupName
                        groupDBModelGOB.groupActive = "0"
                        if (ArrisUtils.isSBG8300Selected) {
                            groupDBModelGOB.groupPause =
                                ArrisUtils.getProfileStatus(
                                    groupName,
                                    profileDBModelGOBList,
                                    pauseTime,
                                    eventClicked
                                )
                        } else {
                            groupDBModelGOB.groupPause = (pauseTime != "0,0,0").toString()
                        }
                        groupDBModelGOB.groupDateTime = pauseTime
                        var previousDateAvailable = false
                        for (previousProfileDBGOB in profileDBModelGOBList) {
                            if (previousProfileDBGOB.groupName.equals(
                                    groupName,
                                    ignoreCase = true
                                )
                            ) {
                                if (ArrisUtils.isSBG8300Selected) {
                                    groupDBModelGOB.previousDateTime =
                                        ArrisUtils.getGroupPreviousDateTime(
                                            groupName, profileDBModelGOBList, pauseTime
                                        )
                                    previousDateAvailable = true
                                } else {
                                    if (pauseTime == "0,0,0" || pauseTime == "AlwaysBlock") {
                                        groupDBModelGOB.previousDateTime =
                                            previousProfileDBGOB.previousDateTime
                                    }

                                    previousDateAvailable = true
                                }
                                break
                            }
                        }
                        // When no stored profile has this name, the previous time starts equal to
                        // the current pauseTime.
                        if (!previousDateAvailable) {
                            groupDBModelGOB.previousDateTime = pauseTime
                        }
                        val hostDevice = DeviceRuleDBModelGOB()
                        hostDevice.clientIDX = devices.IDX
                        val clientDeviceName = if (devices.hostname != null && devices.hostname!!.contains("*#}*")) {
                            val hostSplit = devices.hostname!!.split("*#}*")
                            hostSplit[1]
                        } else {
                            devices.hostname
                        }
                        hostDevice.clientDeviceName = clientDeviceName
                        hostDevice.clientPhysicalAddress = devices.data
                        deviceRuleDBModelGOBList.add(hostDevice)
                    }
                    groupDBModelGOB.deviceList = deviceRuleDBModelGOBList
                    groupDBModelGOB.emailId=Hawk.get("KEY_LCA_EMAIL_ID")
                    groupDBModelGOB.userInfo=userInfoDb
                    groupDBModelGOB.productType=ArrisUtils.getSelectedRouterCategory()
                    try {
                        // An existing profile is updated under its own groupIDX together with the
                        // rule list. A new one goes through createOrUpdate.
                        if (groupModel!= null) {
                            dbHelper.update(groupDBModelGOB, PCProfileDBModelGOB::class.java,groupModel.groupIDX,deviceRuleDBModelGOBList)
                        }
                        else{
                            dbHelper.createOrUpdate(groupDBModelGOB, PCProfileDBModelGOB::class.java)
                        }
                    } catch (e: SQLException) {
                        e.printStackTrace()
                    }
                    parentalGroupDBModelGOBArrayList.add(groupDBModelGOB)
                }
            }
        }
    }

}
