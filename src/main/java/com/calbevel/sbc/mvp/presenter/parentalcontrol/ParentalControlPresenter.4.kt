package com.calbevel.sbc.mvp.presenter.parentalcontrol

import android.content.Context
import android.database.SQLException
import com.android.dmkmodule.models.request.ParentBlockOrPauseDeviceRequestModel
import com.android.dmkmodule.models.request.gatewayonboarding.ParentalGroupProfileRequestModel
import com.android.dmkmodule.models.request.gatewayonboarding.ParentalGroupProfileRequestModel.ParentGroupDevices
import com.android.dmkmodule.models.request.gatewayonboarding.ParentalGroupProfileRequestModel.ParentGroupDevices.GroupDeviceList
import com.android.dmkmodule.models.response.gatewayonboarding.ParentGroupDeviceAllModel
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.model.parentalcontrol.AllDevicesModel
import com.calbevel.sbc.mvp.model.parentalcontrol.ParentalControlModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.parentalcontrol.ParentalControlView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.parentalcontrol.DeviceRuleDBModelGOB
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCProfileDBModelGOB
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.alertdialog.ProfileAlertDialog
import com.orhanobut.hawk.Hawk
import java.util.ArrayList

class ParentalControlPresenter : BasePresenter<ParentalControlModel, ParentalControlView>() {

    var allDeviceList1 = ArrayList<AllDevicesModel>()

    var selectedDeviceCount = 0
    var setDeleteOperation = 0
    var pcProfileModel1 = PCProfileDBModelGOB()
    var setOperation = "MODIFY"
    var profileNameToEdit = ""
    var groupTime = ""
    var pcDeleteDevice = PCProfileDBModelGOB()

    fun saveProfileResponseGOB(
        profileList: List<ParentGroupDeviceAllModel.ParentGroupDevice>?,
        dbHelper: DBHelper?
    ): ArrayList<PCProfileDBModelGOB> {
        val pcProfileDBModelGOBArrayList = ArrayList<PCProfileDBModelGOB>()

        val userInfoDB =
            dbHelper?.let { NetworkMapDBOperations.getUserByEmail(it, Hawk.get<String>("KEY_EMAIL_ID")) }

        if (userInfoDB != null) {
            // Every stored profile for this email and product type is removed before the response
            // is written back, so profiles missing from the response are gone from the database
            // afterwards. A null dbHelper or an unknown user skips this and returns an empty list.
            dbHelper!!.deleteAllObjectsByEmailAndProductType(PCProfileDBModelGOB::class.java)
            // A null profileList throws here once a user is found. An empty list leaves the
            // database cleared and returns an empty list.
            if (profileList!!.isNotEmpty()) {
                for (arrayList in profileList) {
                    val groupCreate = PCProfileDBModelGOB()
                    groupCreate.groupIDX = arrayList.groupIDX
                    groupCreate.groupName = arrayList.groupName
                    groupCreate.groupActive = arrayList.groupActive
                    groupCreate.groupPause = arrayList.groupPause
                    groupCreate.groupKeyWordList = arrayList.groupKeyWordList
                    groupCreate.groupDomainList = arrayList.groupDomainList
                    groupCreate.groupDateTime = arrayList.groupDateTime
                    val deviceRuleList = ArrayList<DeviceRuleDBModelGOB>()
                    var macAddress = ""
                    if (arrayList.groupDevicesList != null) {
                        for (deviceList in arrayList.groupDevicesList!!) {
                            val deviceRuleDB = DeviceRuleDBModelGOB()
                            deviceRuleDB.clientIDX = deviceList.clientIDX
                            deviceRuleDB.clientDeviceName = deviceList.clientName
                            deviceRuleDB.clientPhysicalAddress = deviceList.clientPhyAddress
                            deviceRuleDB.clientState = deviceList.clientState
                            deviceRuleList.add(deviceRuleDB)

                            // Puma6 devices keep a comma-separated list of the profile's MAC addresses
                            if (ArrisUtils.isPuma6Device()) {
                                // Two devices "aa" and "bb" give "aa,bb". On other models
                                // macAddress stays empty but is still stored.
                                macAddress = if (macAddress.isEmpty()) {
                                    "${deviceList.clientPhyAddress}"
                                } else {
                                    "$macAddress,${deviceList.clientPhyAddress}"
                                }
                            }
                        }
                        // Both fields are set only when the response carries a device list.
                        // Otherwise the new row keeps the defaults of PCProfileDBModelGOB.
                        groupCreate.macAddress = macAddress
                        groupCreate.deviceList = deviceRuleList
                    }

                    groupCreate.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
                    groupCreate.userInfo = userInfoDB
                    groupCreate.productType = ArrisUtils.getSelectedRouterCategory()
                    try {
                        // A failed write is only printed. The profile is still added to the
                        // returned list.
                        dbHelper.createOrUpdate(groupCreate, PCProfileDBModelGOB::class.java)
                    } catch (e: SQLException) {
                        e.printStackTrace()
                    }
                    pcProfileDBModelGOBArrayList.add(groupCreate)
                }
            }
        }
        return pcProfileDBModelGOBArrayList
    }

    fun addProfileGOB(profileName: String, dbHelper: DBHelper) {
        // On these models the profile is only stored locally and no request is sent. showResponse
        // runs even when no user row was found and nothing was saved.
        if (ArrisUtils.isSBG8300Selected() || ArrisUtils.isPuma6Device()) {
            val pcProfileDBModelGOBArrayList = ArrayList<PCProfileDBModelGOB>()

            val emailId = Hawk.get<String>("KEY_EMAIL_ID")
            val userInfoDB = NetworkMapDBOperations.getUserByEmail(dbHelper, emailId)
            if (userInfoDB != null) {
                val parentGroupDevices = PCProfileDBModelGOB()
                parentGroupDevices.groupIDX = getIdx(dbHelper)
                parentGroupDevices.groupName = profileName
                parentGroupDevices.groupPause = "false"
                parentGroupDevices.groupDateTime = "0,0,0"
                parentGroupDevices.previousDateTime = "0,0,0" //default value

                if (ArrisUtils.isPuma6Device()) {
                    // Puma6 profiles start with this schedule string instead of "0,0,0", in both
                    // the current and previous fields.
                    parentGroupDevices.groupDateTime = "127,00:00,23:59"
                    parentGroupDevices.previousDateTime = "127,00:00,23:59"
                }
                parentGroupDevices.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
                parentGroupDevices.userInfo = userInfoDB
                parentGroupDevices.productType = ArrisUtils.getSelectedRouterCategory()
                try {
                    dbHelper.createOrUpdate(parentGroupDevices, PCProfileDBModelGOB::class.java)
                } catch (e: SQLException) {
                    e.printStackTrace()
                }
                pcProfileDBModelGOBArrayList.add(parentGroupDevices)

            }

            showResponse("", "setParentalControlProfile")
            return
        }

        val parentControlProfileRequestModel = ParentalGroupProfileRequestModel()
        val parentGroupDevices = ParentGroupDevices()

        parentGroupDevices.groupName = profileName
        parentGroupDevices.groupPause = "false"
        parentGroupDevices.groupDateTime = "0,0,0"
        parentControlProfileRequestModel.operType = "ADD"
        parentControlProfileRequestModel.parentGroupDevices = parentGroupDevices
        view?.showProgress(true)
        model.setParentalGroupProfileGOB(Hawk.get<String>("KEY_LCA_EMAIL_ID"),
            Hawk.get<String>("KEY_LCA_PASSWORD"),
            UserDetailsUtils.retrieveToken(),
            parentControlProfileRequestModel,
            "setParentalControlProfile")
    }

    fun deleteProfileGOB(profileModel: PCProfileDBModelGOB, dbHelper: DBHelper) {
        if (ArrisUtils.isSBG8300Selected() || ArrisUtils.isPuma6Device()) {
            pcProfileModel1 = profileModel
            // A profile that still has devices is not deleted in this call. Only the removal of
            // its first device is sent, and the method returns before the profile row is touched.
            if (profileModel.deviceList != null
                && profileModel.deviceList?.isNotEmpty()!!
            ) {
                val parentPauseGroupRequest = ParentBlockOrPauseDeviceRequestModel()
                parentPauseGroupRequest.operType = "DELETE"
                setOperation = "DELETE"
                selectedDeviceCount = 0
                // The first device is taken at index 0. selectedDeviceCount is then 1 and points
                // at the next device in deviceList.
                val clientIdx = "${profileModel.deviceList?.get(selectedDeviceCount)?.clientIDX}"
                selectedDeviceCount++
                setParentalDeviceBlock(createDeleteBlockDeviceRequest(clientIdx))
                return
            }
            // This runs only when the profile has no devices. The row is deleted by groupIDX, then
            // the block list is fetched again.
            pcProfileModel1?.let {
                it.id
                dbHelper.deleteProfileByEmailAndProductType(PCProfileDBModelGOB::class.java, it.groupIDX)
            }
            getParentDeviceBlockAll()

        } else {
            val parentControlRequestModel = ParentalGroupProfileRequestModel()
            val parentGroupDevices = ParentGroupDevices()
            val parentGroupDeviceArrayList = ArrayList<GroupDeviceList>()
            parentGroupDevices.groupIDX = profileModel.groupIDX
            // DELETE is sent with an empty device list and only the group index.
            parentGroupDevices.groupDeviceList = parentGroupDeviceArrayList
            parentControlRequestModel.operType = "DELETE"
            parentControlRequestModel.parentGroupDevices = parentGroupDevices
            view.showProgress(true)
            model.setParentalGroupProfileGOB(Hawk.get<String>("KEY_LCA_EMAIL_ID"),
                Hawk.get<String>("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(),
                parentControlRequestModel,
                "setParentalControlProfile")
        }
    }

    fun modifyProfiles(modifyParentalControlProfileRequestModel: ParentalGroupProfileRequestModel) {
        /*setParentalControlProfile*/
        model?.setParentalGroupProfileGOB(Hawk.get<String>("KEY_LCA_EMAIL_ID"),
            Hawk.get<String>("KEY_LCA_PASSWORD"),
            UserDetailsUtils.retrieveToken(),
            modifyParentalControlProfileRequestModel,
            "setParentalControlProfile")
    }

    fun pauseResumeProfiles(pauseInternetForAllProfiles: String, pcProfileDBModelGOB: PCProfileDBModelGOB) {
        val parentGroupDevicesRequestModel = ParentalGroupProfileRequestModel()
        val parentGroupDevices = ParentGroupDevices()
        parentGroupDevices.groupIDX = pcProfileDBModelGOB.groupIDX
        parentGroupDevices.groupName = pcProfileDBModelGOB.groupName

        // Only "1" pauses, with the "AlwaysBlock" schedule. Any other value resumes and resets the
        // schedule to "0,0,0".
        if (pauseInternetForAllProfiles == "1") {
            parentGroupDevices.groupPause = "true"
            parentGroupDevices.groupDateTime = "AlwaysBlock"
        } else {
            parentGroupDevices.groupPause = "false"
            parentGroupDevices.groupDateTime = "0,0,0"
        }
        parentGroupDevicesRequestModel.parentGroupDevices = parentGroupDevices
        parentGroupDevicesRequestModel.operType = "MODIFY"
        /*setParentalControlProfile*/
        modifyProfiles(parentGroupDevicesRequestModel)

    }

    fun showNetworkMapAll() {
        // Both the stored email and password must exist, otherwise the user is asked to log in and
        // nothing is fetched.
        if (model != null && Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD")) {
            model?.getNetworkMapGOBA(Hawk.get<String>("KEY_LCA_EMAIL_ID"),
                Hawk.get<String>("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(),
                "GET")
        } else {
            view?.showError("Please login")
        }
    }

    fun addNewDeviceInProfileGOB(profileDeviceCount: String, pcProfileModel: PCProfileDBModelGOB, allDeviceList: ArrayList<AllDevicesModel>, context: Context) {
        var size = 0
        val devicesModel = ArrayList<AllDevicesModel>()
        // Only devices marked deviceSelected are added. Unselected entries in allDeviceList are
        // ignored.
        for (i in 0 until allDeviceList.size) {
            if (allDeviceList[i].deviceSelected) {
                devicesModel.add(allDeviceList[i])
            }
        }

        if (devicesModel.size > 0) {
            if (pcProfileModel.deviceList != null) {
                size = pcProfileModel.deviceList!!.size
            }
            // A profile holds at most 16 devices
            if (size + devicesModel.size <= 16) {
                pcProfileModel1 = pcProfileModel
                allDeviceList1 = devicesModel
                selectedDeviceCount = 0
                // profileDeviceCount is passed in as the profileName argument of
                // addDeviceToProfile.
                addDeviceToProfile(profileDeviceCount, pcProfileModel, devicesModel)
            } else {
                ProfileAlertDialog.errorDialog("${context.getString(R.string.error_invalid_devices_length)}",
                    context, false, false, context.getString(R.string.ok), "", null, -1)
            }
        } else ProfileAlertDialog.errorDialog("${context.getString(R.string.devices_message_warning)}", context,
            false, false, context.getString(R.string.ok), "", null, -1)

    }

    private fun addDeviceToProfile(profileName: String, pcProfileModel1: PCProfileDBModelGOB, devicesModel: ArrayList<AllDevicesModel>) {
        if (ArrisUtils.isSBG8300Selected() || ArrisUtils.isPuma6Device()) {
            pcProfileModel1.let {
                this.pcProfileModel1 = pcProfileModel1
                allDeviceList1 = devicesModel
                selectedDeviceCount = 0
                val parentPauseGroupRequest = ParentBlockOrPauseDeviceRequestModel()
                // Resets the flow state so this run is treated as an ADD, not a delete left from
                // an earlier call.
                setDeleteOperation = 0
                setOperation = "ADD"
                profileNameToEdit = pcProfileModel1.groupName.toString()
                groupTime = pcProfileModel1.groupDateTime.toString()
                parentPauseGroupRequest.operType = setOperation
                // Non-Puma6 models send "-1" in this position. Puma6 sends the value passed in as
                // profileName.
                setParentalDeviceBlock(createBlockDeviceRequest(if (!ArrisUtils.isPuma6Device()) "-1" else profileName,
                    profileNameToEdit, devicesModel, groupTime))
                // Only the first request is sent here. The counter is advanced afterwards so it
                // points past the device just sent.
                selectedDeviceCount++
            }

            return
        }

        val parentControlRequestModel = ParentalGroupProfileRequestModel()
        val parentGroupDevices = ParentGroupDevices()
        val parentGroupDeviceList = ArrayList<GroupDeviceList>()
        for (i in 0 until devicesModel.size) {
            val parentGroupDeviceArrayList = GroupDeviceList()
            // Each selected device becomes an ADD entry inside a MODIFY of the group.
            parentGroupDeviceArrayList.clientOperatorType = "ADD"
            parentGroupDeviceArrayList.clientPhysicalAddress = devicesModel[i].macAddress
            parentGroupDeviceArrayList.clientName = devicesModel[i].deviceName
            parentGroupDeviceList.add(parentGroupDeviceArrayList)
        }
        parentGroupDevices.groupDeviceList = parentGroupDeviceList
        parentGroupDevices.groupIDX = pcProfileModel1.groupIDX
        parentGroupDevices.groupName = pcProfileModel1.groupName
        // Name, pause state and schedule are copied from the stored profile so the MODIFY leaves
        // them unchanged.
        parentGroupDevices.groupPause = pcProfileModel1.groupPause
        parentGroupDevices.groupDateTime = pcProfileModel1.groupDateTime
        parentControlRequestModel.parentGroupDevices = parentGroupDevices
        parentControlRequestModel.operType = "MODIFY"
        view.showProgress(true)
        /*setParentalControlProfile*/
        modifyProfiles(parentControlRequestModel)
    }


}
