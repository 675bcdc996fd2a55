package com.calbevel.sbc.mvp.presenter.parentalcontrol

import android.database.SQLException
import com.android.dmkmodule.models.request.ParentURLFilterAllRequestModel
import com.android.dmkmodule.models.request.ParentalKeywordFilterAddDeleteRequestModel
import com.android.dmkmodule.models.response.ParentKeywordOrURLFilter
import com.android.dmkmodule.models.response.gatewayonboarding.ParentKeywordFilterAllModel
import com.android.dmkmodule.models.superset.TrustedDeviceMacBaseModel
import com.android.dmkmodule.models.superset.TrustedDeviceRequestBaseModel
import com.calbevel.sbc.database.entity.DeviceInfoDB
import com.calbevel.sbc.database.entity.UserInfoDB
import com.calbevel.sbc.models.ContentFilterModel
import com.calbevel.sbc.mvp.model.parentalcontrol.AllDevicesModel
import com.calbevel.sbc.mvp.model.parentalcontrol.ParentalControlModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.parentalcontrol.ParentalControlView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCKeywordFilterDBModelGOB
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCProfileDBModelGOB
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCTrustedDeviceDBModelGOB
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCURLFilterDBModelGOB
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.ParentalControlUtils
import com.calbevel.sbc.utils.UserDetailsUtils
import com.j256.ormlite.stmt.PreparedQuery
import com.orhanobut.hawk.Hawk

// Presenter for parental control keyword, URL, trusted device and profile data, and for
// sending the related requests.
class ParentalControlPresenter : BasePresenter<ParentalControlModel, ParentalControlView>() {

    /**
     * Replaces the stored keyword filters for the signed-in user with the given list and returns
     * the rows built. If dbHelper is null or no user matches, nothing is deleted and an empty list
     * is returned. An empty input list clears the stored filters.
     */
    fun saveParentalControlKeywordFilterGOB(pcKeywordFilterList: List<ParentKeywordFilterAllModel.ParentKeyWordFilter>,dbHelper: DBHelper?): ArrayList<PCKeywordFilterDBModelGOB> {
        val pcKeywordFilterDBModelGOBList: ArrayList<PCKeywordFilterDBModelGOB> = ArrayList<PCKeywordFilterDBModelGOB>()
        // The user is looked up under "KEY_EMAIL_ID", but each new row takes its emailId from
        // "KEY_LCA_EMAIL_ID".
        val userInfoModel: UserInfoDB? = dbHelper?.let { NetworkMapDBOperations.getUserByEmail(it, Hawk.get("KEY_EMAIL_ID")) }
        if (userInfoModel != null) {
            if (dbHelper != null) {
                // Both deletes run before any insert, so the stored set ends up matching the
                // incoming list rather than merging with it.
                dbHelper.deleteAllObjectsInParticularEmail(PCKeywordFilterDBModelGOB::class.java)
            }
            if (dbHelper != null) {
                dbHelper.deleteAllObjectsByEmailAndProductType(PCKeywordFilterDBModelGOB::class.java)
            }
            if (pcKeywordFilterList.isNotEmpty()) {
                for (parentKeyFilter in pcKeywordFilterList) {
                    val pcKeywordFilterDBModelGOB = PCKeywordFilterDBModelGOB()
                    pcKeywordFilterDBModelGOB.idx = parentKeyFilter.idx
                    pcKeywordFilterDBModelGOB.data = parentKeyFilter.data
                    pcKeywordFilterDBModelGOB.dateTime = parentKeyFilter.dateTime
                    pcKeywordFilterDBModelGOB.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
                    pcKeywordFilterDBModelGOB.userInfo = userInfoModel
                    pcKeywordFilterDBModelGOB.productType = Hawk.get("key_router_selectiontype")
                    // A failed write is only logged. The loop goes on and the row is still added
                    // to the returned list.
                    try {
                        if (dbHelper != null) {
                            dbHelper.createOrUpdate(pcKeywordFilterDBModelGOB, PCKeywordFilterDBModelGOB::class.java)
                        }
                    } catch (e: SQLException) {
                        e.printStackTrace()
                    }
                    pcKeywordFilterDBModelGOBList.add(pcKeywordFilterDBModelGOB)
                }
            }
        }
        return pcKeywordFilterDBModelGOBList
    }

    /**
     * Returns only rows that match both the user's id and the current "key_router_selectiontype".
     * Returns an empty list when no user matches the stored email.
     */
    fun getParentalControlKeywordGOB(dbHelper: DBHelper): ArrayList<PCKeywordFilterDBModelGOB> {
        val userInfoModel: UserInfoDB? = NetworkMapDBOperations.getUserByEmail(dbHelper, Hawk.get("KEY_EMAIL_ID"))
        if (userInfoModel != null) {
            val queryBuilder = dbHelper.getDao(PCKeywordFilterDBModelGOB::class.java).queryBuilder()
            val where = queryBuilder.where()
            val preparedQuery: PreparedQuery<PCKeywordFilterDBModelGOB> = where.eq("USERID", userInfoModel.id).and().eq("PRODUCT_TYPE", Hawk.get("key_router_selectiontype")).prepare()
            return dbHelper.queryByPrepared(preparedQuery, PCKeywordFilterDBModelGOB::class.java) as ArrayList<PCKeywordFilterDBModelGOB>
        }
        else
        {
            return arrayListOf()
        }
    }

    /**
     * Existing trusted-device rows for the email and product type are deleted first. Entries are
     * then stored one by one.
     */
    fun saveParentalControlTrustedDeviceGOB(pcTrustedDeviceList: List<TrustedDeviceMacBaseModel.TrustedDevice>?, dbHelper: DBHelper?, deviceList: ArrayList<DeviceInfoDB> = ArrayList()) {
        val userInfoModel: UserInfoDB? = dbHelper?.let { NetworkMapDBOperations.getUserByEmail(it, Hawk.get("KEY_EMAIL_ID")) }
        if (userInfoModel != null) {
            if (dbHelper != null) {
                dbHelper.deleteAllObjectsByEmailAndProductType(PCTrustedDeviceDBModelGOB::class.java)
            }
            // A null list throws here, after the old rows have already been deleted.
            if (pcTrustedDeviceList!!.isNotEmpty()) {
                for (trustedDevice in pcTrustedDeviceList) {
                    val pcTrustedDeviceDBModelGOB = PCTrustedDeviceDBModelGOB()
                    pcTrustedDeviceDBModelGOB.idx = trustedDevice.idx
                    pcTrustedDeviceDBModelGOB.mac = trustedDevice.macAddress
                    pcTrustedDeviceDBModelGOB.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
                    pcTrustedDeviceDBModelGOB.userInfo = userInfoModel
                    pcTrustedDeviceDBModelGOB.productType = Hawk.get("key_router_selectiontype")
                    // Entries with an all-zero MAC are never stored. They are also not counted
                    // anywhere.
                    if(trustedDevice.macAddress != "00:00:00:00:00:00"){
                        // The friendly name is read from Hawk, keyed by the raw MAC, and falls
                        // back to "Unknown".
                        pcTrustedDeviceDBModelGOB.friendlyname = Hawk.get(trustedDevice.macAddress,"Unknown")
                        try {
                            if (dbHelper != null) {
                                dbHelper.createOrUpdate(pcTrustedDeviceDBModelGOB, PCTrustedDeviceDBModelGOB::class.java)
                            }
                        } catch (e: SQLException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    fun getParentalControlTrustedDeviceGOB(dbHelper: DBHelper): ArrayList<PCTrustedDeviceDBModelGOB> {
        val userInfoModel: UserInfoDB? = NetworkMapDBOperations.getUserByEmail(dbHelper, Hawk.get("KEY_EMAIL_ID"))
        if (userInfoModel != null) {
            val queryBuilder = dbHelper.getDao(PCTrustedDeviceDBModelGOB::class.java).queryBuilder()
            val where = queryBuilder.where()
            val preparedQuery: PreparedQuery<PCTrustedDeviceDBModelGOB> = where.eq("USERID", userInfoModel.id).and().eq("PRODUCT_TYPE", Hawk.get("key_router_selectiontype")).prepare()
            return dbHelper.queryByPrepared(preparedQuery, PCTrustedDeviceDBModelGOB::class.java) as ArrayList<PCTrustedDeviceDBModelGOB>
        }
        else
        {
            return arrayListOf()
        }
    }

    /**
     * The new entry's idx is one past the current count. For example, size 3 gives idx "4". Any
     * tab value other than "KEYWORD_INDEX" takes the URL path.
     */
    fun setAddModifyParentalFilterModel(filterModel: ContentFilterModel, size: Int, selectedTabIndex: String) {
        val requestCount = size + 1
        if (selectedTabIndex == "KEYWORD_INDEX") {
            val parentKeywordFilterAllRequestModel = ParentalKeywordFilterAddDeleteRequestModel()
            val parentKeywordFilter = prepareKeywordUrlData(filterModel, requestCount)
            parentKeywordFilterAllRequestModel.opertype = "ADD"
            parentKeywordFilterAllRequestModel.parentalKeywordFilter = parentKeywordFilter
            setParentalKeywordFilter(parentKeywordFilterAllRequestModel, "SET_PARENTAL_CONTROL_KEYWORD_LIST")
        }
        else {
            val parentURLFilterAllRequestModel = ParentURLFilterAllRequestModel()
            val parentURLFilter = prepareKeywordUrlData(filterModel, requestCount)
            parentURLFilterAllRequestModel.operType = "ADD"
            parentURLFilterAllRequestModel.parentURLFilter = parentURLFilter
            setParentalURLFilter(parentURLFilterAllRequestModel, "SET_PARENTAL_CONTROL_URL_LIST")
        }
    }

    private fun prepareKeywordUrlData(trustedUrlOrKeywordModel: ContentFilterModel, requestCount: Int): ParentKeywordOrURLFilter{
        val parentalKeywordFilter = ParentKeywordOrURLFilter()
        parentalKeywordFilter.idx = "$requestCount"
        parentalKeywordFilter.data = trustedUrlOrKeywordModel.filterText
        val days = trustedUrlOrKeywordModel.days
        val beginTime = ParentalControlUtils.changeTime24FormatString(trustedUrlOrKeywordModel.startTime)
        val endTime = ParentalControlUtils.changeTime24FormatString(trustedUrlOrKeywordModel.endTime)

        // The schedule is three comma-joined fields in a fixed order: days, then begin time, then
        // end time. Both times go through changeTime24FormatString first.
        val dateTime = "$days,$beginTime,$endTime"
        parentalKeywordFilter.dateTime = dateTime
        return parentalKeywordFilter
    }

    /**
     * Only the two stored filter types are handled. Any other argument sends nothing. A delete
     * resends the stored idx, data and dateTime unchanged.
     */
    fun setDeleteParentalFilterModel(filterList: Any) {
        if(filterList is PCKeywordFilterDBModelGOB){
            val parentalKeywordFilterAllRequestModel = ParentalKeywordFilterAddDeleteRequestModel()
            val parentKeywordFilterAllModel = ParentKeywordOrURLFilter()
            parentalKeywordFilterAllRequestModel.opertype = "DELETE"
            parentKeywordFilterAllModel.idx = filterList.idx
            parentKeywordFilterAllModel.data = filterList.data
            parentKeywordFilterAllModel.dateTime = filterList.dateTime
            parentalKeywordFilterAllRequestModel.parentalKeywordFilter = parentKeywordFilterAllModel
            setParentalKeywordFilter(parentalKeywordFilterAllRequestModel, "DELETE_PARENTAL_CONTROL_KEYWORD_LIST")
        }
        else if(filterList is PCURLFilterDBModelGOB){
            val parentalURLFilterAllRequestModel = ParentURLFilterAllRequestModel()
            val parentURLFilterAllModel = ParentKeywordOrURLFilter()
            parentalURLFilterAllRequestModel.operType = "DELETE"
            parentURLFilterAllModel.idx = filterList.idx
            parentURLFilterAllModel.data = filterList.data
            parentURLFilterAllModel.dateTime = filterList.dateTime
            parentalURLFilterAllRequestModel.parentURLFilter = parentURLFilterAllModel
            setParentalURLFilter(parentalURLFilterAllRequestModel, "DELETE_PARENTAL_CONTROL_URL_LIST")
        }
    }

    fun setParentalURLFilter(urlFilter: ParentURLFilterAllRequestModel, apiTag: String) {
        // The request is sent only when a model is attached and disableButtons() returns true.
        // Otherwise the view gets a "Please login" error tagged "performLCALogin".
        if (model != null && UserDetailsUtils.disableButtons()) {
            ArrisUtils.setShowAlert(true)
            this.model.setParentalURLFilter(Hawk.get("KEY_LCA_EMAIL_ID"), Hawk.get("KEY_LCA_PASSWORD"), UserDetailsUtils.retrieveToken(), urlFilter, apiTag)
        } else {
            this.showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    fun setParentalKeywordFilter(keywordFilter: ParentalKeywordFilterAddDeleteRequestModel, apiTag: String) {
        if (model != null && UserDetailsUtils.disableButtons()) {
            ArrisUtils.setShowAlert(true)
            this.model.setParentalKeywordFilter(Hawk.get("KEY_LCA_EMAIL_ID"), Hawk.get("KEY_LCA_PASSWORD"), UserDetailsUtils.retrieveToken(), keywordFilter, apiTag)
        } else {
            this.showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * Sends one MODIFY request per device, with sequential idx values starting after the current
     * list size. For example, size 2 with three devices gives idx "3", "4" and "5". Colons are
     * stripped from each MAC before sending. A null MAC leaves macAddress null.
     */
    fun setModifyTrustedDeviceMac(deviceInfo: ArrayList<DeviceInfoDB>, trustedDeviceListSize: Int) {
        var modifyTrustedDeviceListSize = trustedDeviceListSize
        val trustedDevice = TrustedDeviceMacBaseModel.TrustedDevice()
        for (i in deviceInfo.indices) {
            modifyTrustedDeviceListSize += 1
            trustedDevice.idx = "$modifyTrustedDeviceListSize"
            trustedDevice.macAddress = deviceInfo[i].macaddress?.replace(":","")
            val trustedDeviceMacBaseModel = TrustedDeviceRequestBaseModel()
            trustedDeviceMacBaseModel.operType = "MODIFY"
            trustedDeviceMacBaseModel.trustedDevice = trustedDevice
            setTrustedDeviceMac(trustedDeviceMacBaseModel, "MODIFY_TRUSTED_DEVICE_LIST")
        }
    }

    fun setTrustedDeviceMac(trustedDeviceMac: TrustedDeviceRequestBaseModel, apiType: String) {
        if (model != null && UserDetailsUtils.disableButtons()) {
            ArrisUtils.setShowAlert(true)
            this.model.setTrustedDevice(Hawk.get("KEY_LCA_EMAIL_ID"), Hawk.get("KEY_LCA_PASSWORD"), UserDetailsUtils.retrieveToken(), trustedDeviceMac, apiType)
        } else {
            this.showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * A delete carries only the stored idx. Arguments of any other type send nothing.
     */
    fun setDeleteTrustedDeviceMac(filterList: Any) {
        val trustedDevice = TrustedDeviceMacBaseModel.TrustedDevice()
        if(filterList is PCTrustedDeviceDBModelGOB){
            trustedDevice.idx = "${filterList.idx}"
            val trustedDeviceMacBaseModel = TrustedDeviceRequestBaseModel()
            trustedDeviceMacBaseModel.operType = "DELETE"
            trustedDeviceMacBaseModel.trustedDevice = trustedDevice
            setTrustedDeviceMac(trustedDeviceMacBaseModel, "DELETE_TRUSTED_DEVICE_LIST")
        }
    }

    /**
     * Builds a comma-joined MAC list from the selected devices, then appends the profile's
     * existing MACs. For example, selected "A" and "B" with existing "C" gives "A,B,C". With
     * nothing selected and existing "C", the result is ",C".
     */
    fun addUpdateAddedDeviceMacAddress(deviceList:ArrayList<AllDevicesModel>,dbHelper: DBHelper,profileModel: PCProfileDBModelGOB) {
        var profileMacAddress = ""
        for (j in 0 until deviceList.size) {
            if(deviceList[j].deviceSelected) {
                if (profileMacAddress.isEmpty()) {
                    profileMacAddress += deviceList[j].macAddress
                }
                else{
                    profileMacAddress += ("," + deviceList[j].macAddress)
                }
            }
        }
        profileMacAddress = when {
            profileModel.macAddress != null -> {
                "$profileMacAddress,${profileModel.macAddress}"
            }
            else -> {
                profileMacAddress
            }
        }

        // Every field is copied from profileModel, including id. That lets createOrUpdate update
        // the existing profile row instead of inserting a new one. Only macAddress changes.
        val pcProfileDBModelGOB = PCProfileDBModelGOB().apply {
            id = profileModel.id
            groupIDX = profileModel.groupIDX
            groupName = profileModel.groupName
            groupPause = profileModel.groupPause
            groupDateTime = profileModel.groupDateTime
            previousDateTime = profileModel.previousDateTime
            emailId = profileModel.emailId
            userInfo = profileModel.userInfo
            productType = profileModel.productType
            this.deviceList = profileModel.deviceList
            macAddress = profileMacAddress
        }
        // A failed write is only logged. The caller gets no signal.
        try {
            dbHelper.createOrUpdate(pcProfileDBModelGOB, PCProfileDBModelGOB::class.java)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }
}
