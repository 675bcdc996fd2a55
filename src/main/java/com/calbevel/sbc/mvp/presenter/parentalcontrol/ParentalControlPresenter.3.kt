package com.calbevel.sbc.mvp.presenter.parentalcontrol

import android.database.SQLException
import com.android.dmkmodule.models.request.PCProfileRequestModel
import com.android.dmkmodule.models.request.ProfileRequestModel
import com.android.dmkmodule.models.response.HostsList
import com.android.dmkmodule.models.response.PCModel
import com.android.dmkmodule.models.response.PCProfileModel
import com.calbevel.sbc.database.entity.DeviceInfoDB
import com.calbevel.sbc.database.entity.UserInfoDB
import com.calbevel.sbc.mvp.model.parentalcontrol.AllDevicesModel
import com.calbevel.sbc.mvp.model.parentalcontrol.ParentalControlModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.parentalcontrol.ParentalControlView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.parentalcontrol.DeviceRuleDBModel
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCDBModel
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCProfileDBModel
import com.calbevel.sbc.ormlite.model.parentalcontrol.TimeRuleDBModel
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.UserDetailsUtils
import com.orhanobut.hawk.Hawk
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ParentalControlPresenter : BasePresenter<ParentalControlModel, ParentalControlView>() {

    /**
     * These formatters belong to the presenter instance. SimpleDateFormat is not thread-safe, so
     * calls that use them must not run concurrently.
     */
    private val sdfHM = SimpleDateFormat("HH:mm", Locale.ENGLISH)
    private val sdf = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)

    /**
     * Returns the profiles that are blocked completely or by a time rule active right now.
     */
    fun blockedProfileList(
        profileList: ArrayList<PCProfileDBModel>,
        isParentalControlPauseState: Boolean
    ): ArrayList<PCProfileDBModel> {
        // Compare only the hour, minute and second of now against the rule's times. All three are
        // parsed with the same formatter setup, so they share one base day and time zone.
        val deviceSelected = Calendar.getInstance()
        val hour = deviceSelected.get(Calendar.HOUR_OF_DAY)
        val minute = deviceSelected.get(Calendar.MINUTE)
        val second = deviceSelected.get(Calendar.SECOND)
        // The day name depends on the device locale. Rule times and the current time use English
        // formatters instead.
        val format = SimpleDateFormat("EEE", Locale.getDefault())
        val day: String = format.format(Date())

        val blockedProfileList: ArrayList<PCProfileDBModel> = ArrayList()
        if (profileList.size > 0) {
            profileList.forEach { profile ->
                var isProfileBlocked = profile.blockAll == "1"
                if (!isProfileBlocked) {
                    if (profile.timeRule?.size!! > 0) {
                        for (edr in profile.timeRule!!) {
                            // Rules with a missing start or end time are skipped and never block.
                            if (edr.startTime == null || edr.endTime == null) {
                                continue
                            }
                            // Rule times are read as "HH:mm". Today's time is rebuilt below as
                            // "H:m:s" without zero padding, e.g. 9:05:07 becomes "9:5:7", which
                            // still parses. For a rule 21:00–23:00 and a current time of 22:15:30,
                            // start < now < end, so the rule applies.
                            val date = sdfHM.parse(edr.startTime?.trim().toString())
                            val edate = sdfHM.parse(edr.endTime?.trim().toString())
                            val startTime: Long = date.time
                            val endTime = edate.time
                            val currentDate = sdf.parse("$hour:$minute:$second")
                            val currTime: Long = currentDate.time
                            // The rule must satisfy start < now < end. An end before the start,
                            // such as 22:00–06:00, can never match. A current time exactly equal
                            // to the start does not block either.
                            if (currTime < startTime) {
                                continue
                            }
                            var enabled = false
                            if (currTime > startTime) {
                                enabled = currTime < endTime && edr.enable == "1"
                                val d = edr.days
                                // The day check is a substring match against the rule's days. The
                                // day name comes from "EEE" in the default locale (e.g. "Mon"), so
                                // it must use the same spelling as the stored days.
                                if (d?.contains(day) == true && enabled) {
                                    isProfileBlocked = true
                                    break
                                } else {
                                    continue
                                }
                            }
                        }
                    }
                }
                // The pause flag is copied onto each returned profile, and blockedDevices is reset
                // to false. An empty input gives an empty list.
                if (isProfileBlocked) {
                    profile.blockedDevices = false
                    profile.isPauseParentalControl = isParentalControlPauseState
                    blockedProfileList.add(profile)
                }
            }
        }

        return blockedProfileList
    }

    /**
     * delete parental control profile
     */
    fun deleteProfile(pcProfileModel: PCProfileDBModel) {
        // A delete request carries only the profile idx, with operation type "DELETE".
        val profileRequestModel = ProfileRequestModel()
        profileRequestModel.setIdx(pcProfileModel.idx)
        val pcProfileRequestModel = PCProfileRequestModel()
        pcProfileRequestModel.setOpertype("DELETE")
        pcProfileRequestModel.setPcProfileModel(profileRequestModel)
        setParentalControlProfile(pcProfileRequestModel)
    }

    /**
     * The user is looked up by KEY_EMAIL_ID, but the row is stamped with KEY_LCA_EMAIL_ID.
     * Existing rows are removed before the insert, so a failed insert leaves no PCDBModel row for
     * this email and product type.
     */
    fun saveParentalControlResponse(pcModel: PCModel?, dbHelper: DBHelper?) {
        //delete old data and insert new data
        dbHelper?.deleteAllObjectsByEmailAndProductType(PCDBModel::class.java)
        val userInfoDB: UserInfoDB? = dbHelper?.let {
            NetworkMapDBOperations.getUserByEmail(it, Hawk.get<String>("KEY_EMAIL_ID"))
        }
        val pcDBModel = PCDBModel()
        pcDBModel.enable = pcModel?.enable
        pcDBModel.numOfProfiles = pcModel?.numOfProfiles
        pcDBModel.numOfUrlsBlck = pcModel?.numOfUrlsBlck
        pcDBModel.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        pcDBModel.userInfo = userInfoDB
        pcDBModel.productType = ArrisUtils.selectedRouterCategory
        try {
            dbHelper?.createOrUpdate(pcDBModel, PCDBModel::class.java)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the same fields as the saved response but without userInfo, and does not write to the
     * database.
     */
    fun updateParentalControlResponse(pcModel: PCModel?): PCDBModel {
        val pcDBModel = PCDBModel()
        pcDBModel.enable = pcModel?.enable
        pcDBModel.numOfProfiles = pcModel?.numOfProfiles
        pcDBModel.numOfUrlsBlck = pcModel?.numOfUrlsBlck
        pcDBModel.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        pcDBModel.productType = ArrisUtils.selectedRouterCategory
        return pcDBModel
    }

    /**
     * Never returns null. With no matching user or no row for this user and product type, a blank
     * PCDBModel is returned.
     */
    fun getPCDbModelData(dbHelper: DBHelper): PCDBModel {
        val userInfoDB: UserInfoDB? = dbHelper?.let {
            NetworkMapDBOperations.getUserByEmail(it, Hawk.get<String>("KEY_EMAIL_ID"))
        }
        val dbModel: PCDBModel? = if (userInfoDB != null) {
            val dao = dbHelper.getDao(PCDBModel::class.java)
            val builder = dao.queryBuilder()
            val where = builder.where()
            where.eq("USERID", userInfoDB.getId()).and()
                .eq("PRODUCT_TYPE", ArrisUtils.selectedRouterCategory)
            val preparedQuery = builder.prepare()
            dbHelper.queryForFirst(preparedQuery, PCDBModel::class.java)
        } else {
            null
        }
        return dbModel ?: PCDBModel()
    }

    fun saveProfileResponse(profileList: List<PCProfileModel>?, dbHelper: DBHelper?) {
        val userInfoDB: UserInfoDB? = dbHelper?.let {
            NetworkMapDBOperations.getUserByEmail(it, Hawk.get<String>("KEY_EMAIL_ID"))
        }
        // Without a database helper or a matching user, nothing is deleted or saved. Old profiles
        // remain in that case.
        if (userInfoDB != null && dbHelper != null) {
            dbHelper.deleteAllObjectsByEmailAndProductType(PCProfileDBModel::class.java)
            profileList?.forEach { p ->
                val profileDB = PCProfileDBModel()
                profileDB.alias = p.alias
                profileDB.blockAll = p.blockAll
                profileDB.idx = p.idx
                if (p.deviceList != null) {
                    val deviceList: ArrayList<DeviceRuleDBModel> = ArrayList()
                    p.deviceList!!.forEach { d ->
                        val deviceRuleDB = DeviceRuleDBModel()
                        deviceRuleDB.deviceName = d.deviceName
                        deviceRuleDB.idx = d.idx
                        deviceRuleDB.macAddress = d.getMacAddress()

                        //getting the device name from local db
                        val infoModel =
                            NetworkMapDBOperations.getDeviceByMacAddress(dbHelper, d.getMacAddress()!!)

                        // A device known in the local database takes its friendly name and type
                        // from there. Otherwise the server name is used with type "Device". Only
                        // an empty string falls back to "Device"; a null value is stored as null.
                        if (infoModel == null || infoModel.isEmpty()) {
                            deviceRuleDB.deviceName = if (d.deviceName == "") "Device" else d.deviceName
                            deviceRuleDB.deviceType = "Device"
                        } else {
                            deviceRuleDB.deviceName =
                                if (infoModel[0].friendlyname == "") "Device" else infoModel[0].friendlyname
                            deviceRuleDB.deviceType =
                                if (infoModel[0].devicetype == "") "Device" else infoModel[0].devicetype
                        }
                        val deviceType = deviceRuleDB.deviceType

                        deviceList.add(deviceRuleDB)
                    }
                    profileDB.deviceList = deviceList
                }
                if (p.timeRule != null) {
                    val timeRule: ArrayList<TimeRuleDBModel> = ArrayList()
                    p.timeRule!!.forEach { t ->
                        val timeRuleDBModel = TimeRuleDBModel()
                        timeRuleDBModel.days = t.days
                        timeRuleDBModel.idx = t.idx
                        timeRuleDBModel.enable = t.enable
                        timeRuleDBModel.endTime = t.endTime
                        timeRuleDBModel.startTime = t.startTime

                        timeRule.add(timeRuleDBModel)
                    }
                    profileDB.timeRule = timeRule
                }
                profileDB.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
                profileDB.userInfo = userInfoDB
                profileDB.productType = ArrisUtils.selectedRouterCategory
                try {
                    dbHelper.createOrUpdate(profileDB, PCProfileDBModel::class.java)
                } catch (e: SQLException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Same mapping as saveProfileResponse, but nothing is stored and userInfo is not set. Each
     * profile also carries the current pause state.
     */
    fun updateProfileResponse(
        profileList: List<PCProfileModel>?,
        dbHelper: DBHelper,
        isParentalControlPauseState: Boolean
    ): ArrayList<PCProfileDBModel> {
        val allPcProfileDBModel = ArrayList<PCProfileDBModel>()
        profileList?.forEach { p ->
            val profileDB = PCProfileDBModel()
            profileDB.alias = p.alias
            profileDB.blockAll = p.blockAll
            profileDB.idx = p.idx

            if (p.deviceList != null) {
                val deviceList: ArrayList<DeviceRuleDBModel> = ArrayList()
                p.deviceList!!.forEach { d ->
                    val deviceRuleDB = DeviceRuleDBModel()
                    deviceRuleDB.deviceName = d.deviceName
                    deviceRuleDB.idx = d.idx
                    deviceRuleDB.macAddress = d.getMacAddress()
                    val infoModel =
                        NetworkMapDBOperations.getDeviceByMacAddress(dbHelper, d.getMacAddress()!!)

                    if (infoModel == null || infoModel.isEmpty()) {
                        deviceRuleDB.deviceName = if (d.deviceName == "") "Device" else d.deviceName
                        deviceRuleDB.deviceType = "Device"
                    } else {
                        deviceRuleDB.deviceName =
                            if (infoModel[0].friendlyname == "") "Device" else infoModel[0].friendlyname
                        deviceRuleDB.deviceType =
                            if (infoModel[0].devicetype == "") "Device" else infoModel[0].devicetype
                    }

                    deviceList.add(deviceRuleDB)
                }
                profileDB.deviceList = deviceList
            }
            if (p.timeRule != null) {
                val timeRule: ArrayList<TimeRuleDBModel> = ArrayList()
                p.timeRule!!.forEach { t ->
                    val timeRuleDBModel = TimeRuleDBModel()
                    timeRuleDBModel.days = t.days
                    timeRuleDBModel.idx = t.idx
                    timeRuleDBModel.enable = t.enable
                    timeRuleDBModel.endTime = t.endTime
                    timeRuleDBModel.startTime = t.startTime

                    timeRule.add(timeRuleDBModel)
                }
                profileDB.timeRule = timeRule
            }
            profileDB.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
            profileDB.productType = ArrisUtils.selectedRouterCategory
            profileDB.isPauseParentalControl = isParentalControlPauseState
            allPcProfileDBModel.add(profileDB)
        }
        return allPcProfileDBModel
    }

    /**
     * Returns an empty list, never null, when no user matches KEY_EMAIL_ID.
     */
    fun getProfileData(dbHelper: DBHelper): ArrayList<PCProfileDBModel> {
        val userInfoDB: UserInfoDB? = dbHelper?.let {
            NetworkMapDBOperations.getUserByEmail(it, Hawk.get<String>("KEY_EMAIL_ID"))
        }
        val pcProfileModelList: ArrayList<PCProfileDBModel>? = if (userInfoDB != null) {
            val dao = dbHelper.getDao(PCProfileDBModel::class.java)
            val builder = dao.queryBuilder()
            val where = builder.where()
            where.eq("USERID", userInfoDB?.getId()).and()
                .eq("PRODUCT_TYPE", ArrisUtils.selectedRouterCategory)
            val preparedQuery = builder.prepare()
            dbHelper.queryByPrepared(preparedQuery, PCProfileDBModel::class.java) as ArrayList<PCProfileDBModel>
        } else {
            null
        }
        return pcProfileModelList ?: ArrayList<PCProfileDBModel>()
    }

    /**
     * MAC addresses are compared exactly, including case. The first match decides. An absent or
     * null MAC that matches nothing gives false.
     */
    fun changeState(oldSelected: ArrayList<AllDevicesModel>, macAddress: String?): Boolean {
        var isSelected = false
        for (i in oldSelected) {
            if (i.macAddress == macAddress) {
                isSelected = i.deviceSelected
                break
            }
        }
        return isSelected
    }

    fun updateFriendlyName(hostsList: HostsList, deviceInfoDetails: List<DeviceInfoDB>): String? {
        var friendlyName: String? = ""
        for (deviceDetails in deviceInfoDetails) {
            // Here MAC addresses are compared ignoring case, and the first match wins. Throws if a
            // stored device has a null MAC or a null friendly name at the matching entry.
            if (deviceDetails.macaddress!!.equals(hostsList.getMacAddress(), ignoreCase = true)) {
                friendlyName = deviceDetails.friendlyname!!
                break
            }
        }
        // fall back to the host name when no friendly name is known
        if (friendlyName == null || friendlyName == "") {
            friendlyName = hostsList.getHostName() ?: ""
        }
        // Never null: with no friendly name and no host name, an empty string is returned.
        return friendlyName
    }

    fun getParentGroupDeviceAll() {
        // The request needs both a model and UserDetailsUtils.disableButtons() returning true.
        // Otherwise the login error is shown instead.
        if (model != null && UserDetailsUtils.disableButtons()) {
            val email = Hawk.get<String>("KEY_LCA_EMAIL_ID")
            val password = Hawk.get<String>("KEY_LCA_PASSWORD")
            val token = UserDetailsUtils.retrieveToken()
            model!!.getParentGroupDeviceAll(email, password, token, "GET_PARENT_GROUP_DEVICE_ALL")
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }


}
