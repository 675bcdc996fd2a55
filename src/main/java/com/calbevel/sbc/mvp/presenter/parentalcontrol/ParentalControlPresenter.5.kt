package com.calbevel.sbc.mvp.presenter.parentalcontrol

import android.app.Dialog
import android.content.Context
import android.database.SQLException

import com.android.cloudmodule.aws.responses.SignInResponse
import com.android.dmkmodule.models.request.ParentBlockOrPauseDeviceRequestModel
import com.android.dmkmodule.models.request.gatewayonboarding.ParentalGroupProfileRequestModel
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.model.parentalcontrol.AllDevicesModel
import com.calbevel.sbc.mvp.model.parentalcontrol.ParentalControlModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.parentalcontrol.ParentalControlView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.parentalcontrol.DeviceRuleDBModelGOB
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCProfileDBModelGOB
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.orhanobut.hawk.Hawk

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Presenter for parental-control profiles. SBG8300 and Puma6 gateways use the block-device request
 * path; other gateways send a group-profile MODIFY request instead.
 */
class ParentalControlPresenter : BasePresenter<ParentalControlModel, ParentalControlView>() {
    /**
     * Locale.ENGLISH keeps the digits ASCII so they match the stored "HH:mm" strings.
     * SimpleDateFormat is not thread-safe, so these shared instances must not be used from
     * concurrent threads.
     */
    private val sdfHM = SimpleDateFormat("HH:mm", Locale.ENGLISH)
    private val sdf = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
    private var pcProfileModel1 = PCProfileDBModelGOB()
    private var setDeleteOperation: Int = 0
    private var deviceToDelete: DeviceRuleDBModelGOB? = null
    private var pcDeleteDevice = PCProfileDBModelGOB()
    private var allDeviceList1 = ArrayList<AllDevicesModel>()
    private var selectedDeviceCount: Int = 0
    private var setOperation: String = "MODIFY"
    private var profileNameToEdit = ""
    private var groupTime: String = ""
    private var apiAction = ""

    /**
     * On SBG8300 and Puma6 the device is removed with a DELETE block request that is keyed by
     * clientIDX. clientIDX must not be null. On other gateways, removing a device is a group
     * MODIFY whose single device entry is marked DELETE.
     */
    fun deleteDeviceGOB(profileModel: PCProfileDBModelGOB, deviceRuleDBModelGOB: DeviceRuleDBModelGOB) {
        if(ArrisUtils.isSBG8300Selected() || ArrisUtils.isPuma6Device()) {

            // The fields keep the delete target and the operation after this call returns. The
            // request itself carries only the client index.
            deviceToDelete = deviceRuleDBModelGOB
            pcDeleteDevice = profileModel
            ParentBlockOrPauseDeviceRequestModel().setOperType("DELETE")
            setDeleteOperation = -1
            setOperation = "DELETE"
            setParentalDeviceBlock(createDeleteBlockDeviceRequest(deviceRuleDBModelGOB.clientIDX!!))
        } else {
            val prepareRequestModelForDeleteDevice = ParentalGroupProfileRequestModel()
            val groupDevices = ParentalGroupProfileRequestModel.ParentGroupDevices()
            val groupDeviceList = ArrayList<ParentalGroupProfileRequestModel.ParentGroupDevices.GroupDeviceList>()
            val deviceList = ParentalGroupProfileRequestModel.ParentGroupDevices.GroupDeviceList()
            deviceList.setClientOperatorType("DELETE")
            deviceList.setClientPhysicalAddress(deviceRuleDBModelGOB.clientPhysicalAddress)
            deviceList.setClientIDX(deviceRuleDBModelGOB.clientIDX)
            groupDeviceList.add(deviceList)
            groupDevices.setGroupDeviceList(groupDeviceList)
            groupDevices.setGroupIDX(profileModel.groupIDX)
            groupDevices.setGroupName(profileModel.groupName)
            groupDevices.setGroupPause(profileModel.groupPause)
            groupDevices.setGroupDateTime(profileModel.groupDateTime)
            prepareRequestModelForDeleteDevice.setParentGroupDevices(groupDevices)
            prepareRequestModelForDeleteDevice.setOperType("MODIFY")
            view.showProgress(true)
            modifyProfiles(prepareRequestModelForDeleteDevice)
        }
    }

    /**
     * Returns the paused profiles that are blocked right now. "AlwaysBlock" is always included and
     * "0,0,0" never is. Otherwise groupDateTime is "mask,HH:mm,HH:mm", and a profile counts only
     * if today's bit is set and the current time is inside the window.
     */
    fun blockedProfileListGOB(profileList: ArrayList<PCProfileDBModelGOB>): ArrayList<PCProfileDBModelGOB> {
        val calendar = Calendar.getInstance()
        val hours = calendar[Calendar.HOUR_OF_DAY]
        val mins = calendar[Calendar.MINUTE]
        val secs = calendar[Calendar.SECOND]
        val dayOfWeek = calendar[Calendar.DAY_OF_WEEK]
        val temp = ArrayList<PCProfileDBModelGOB>()
        if (profileList.size > 0) {
            for (j in profileList.indices) {
                if (profileList[j].groupPause == "true" && profileList[j].groupDateTime != null) {
                    if (profileList[j].groupDateTime == "AlwaysBlock") {
                        temp.add(profileList[j])
                    } else if (profileList[j].groupDateTime != "0,0,0") {
                        val dayTimeHrsMins =
                            profileList[j].groupDateTime!!.split(",")
                        if (dayTimeHrsMins.isNotEmpty()) {
                            var timeAvailable: Int
                            var isGroupDaysAvail = false
                            val weekStr = getWeeklyDaysList(dayTimeHrsMins[0])

                            if (weekStr.size > 0) {
                                // Index 6 of the day mask is Sunday, index 0 is Saturday
                                if (dayOfWeek == 1 && weekStr.size > 6 && weekStr[6] == 1) {
                                    isGroupDaysAvail = true
                                }
                                if (dayOfWeek == 2 && weekStr.size > 5 && weekStr[5] == 1) {
                                    isGroupDaysAvail = true
                                }
                                if (dayOfWeek == 3 && weekStr.size > 4 && weekStr[4] == 1) {
                                    isGroupDaysAvail = true
                                }
                                if (dayOfWeek == 4 && weekStr.size > 3 && weekStr[3] == 1) {
                                    isGroupDaysAvail = true
                                }
                                if (dayOfWeek == 5 && weekStr.size > 2 && weekStr[2] == 1) {
                                    isGroupDaysAvail = true
                                }
                                if (dayOfWeek == 6 && weekStr.size > 1 && weekStr[1] == 1) {
                                    isGroupDaysAvail = true
                                }
                                // timeAvailable is reset here and is set to 1 only by the window
                                // check below. weekStr[0] needs no size check because the
                                // enclosing branch requires a non-empty list.
                                timeAvailable = 0
                                if (dayOfWeek == 7 && weekStr[0] == 1) {
                                    isGroupDaysAvail = true
                                }
                            } else {
                                timeAvailable = 0
                                isGroupDaysAvail = false
                            }

                            if (isGroupDaysAvail) {
                                val stTime: String = if (!dayTimeHrsMins[1].contains(":")) {
                                    "0:0"
                                } else {
                                    dayTimeHrsMins[1]
                                }
                                val endTime: String = if (!dayTimeHrsMins[2].contains(":")) {
                                    "0:0"
                                } else {
                                    dayTimeHrsMins[2]
                                }

                                // If both ends lack ":", there is no window and the profile is not
                                // added. If only one end lacks it, that end is parsed as midnight.
                                if (stTime != "0:0" || endTime != "0:0") {
                                    val time1 = sdfHM.parse(stTime.trim().toString())
                                    val time2 = sdfHM.parse(endTime.trim().toString())
                                    val timeInMilliseconds1 = time1.time
                                    val timeInMilliseconds2 = time2.time

                                    // All three times are parsed with no date, so they fall on the
                                    // same epoch day and compare as time of day only.
                                    val time3 = sdf.parse("$hours:$mins:$secs")
                                    val timeInMilliseconds3 = time3.time

                                    // Overall this is start < now < end, strict at both ends. A
                                    // window where the start is later than the end (crossing
                                    // midnight) never matches.
                                    if (timeInMilliseconds3 >= timeInMilliseconds1) {
                                        if (timeInMilliseconds3 > timeInMilliseconds1) {
                                            if (timeInMilliseconds3 < timeInMilliseconds2) timeAvailable =
                                                1
                                            if (timeAvailable == 1) {
                                                timeAvailable = 1
                                            } else timeAvailable = 0
                                        }
                                    }
                                }

                                if (timeAvailable == 1) {
                                    temp.add(profileList[j])
                                }
                            }
                        }
                    }
                }
            }
        }
        return temp
    }

    /**
     * Turns a decimal day mask into its bits, lowest bit first, e.g. "5" gives [1,0,1]. The list
     * stops at the highest set bit, so it can be shorter than 7, which is why callers check the
     * size. A value of 0, a negative value or one above 127 gives an empty list. A non-numeric
     * string throws NumberFormatException.
     */
    private fun getWeeklyDaysList(number: String): ArrayList<Int> {
        val binary = ArrayList<Int>()
        var num = number.toInt()
        // Collect the bits of the day mask, lowest bit first, while the value is within 1..127
        while (1 <= num && 127 >= num) {
            binary.add(num % 2)
            num /= 2
        }
        return binary
    }

    fun updateProfileName(profileName: String, profileModel: PCProfileDBModelGOB, dbHelper: DBHelper) {
        // The view shows the new name before any request or database update runs.
        view.updateProfileModel(profileName)
        if(ArrisUtils.isSBG8300Selected() || ArrisUtils.isPuma6Device()) {
            val deviceList = ArrayList<AllDevicesModel>()
            // Stays "-1" when the profile has no devices. Otherwise it holds the clientIDX of the
            // last entry whose MAC equals the first device's MAC.
            var macAddressToBlock = "-1"
            if (profileModel.deviceList != null) {
                if (profileModel.deviceList!!.size > 0) {
                    for (i in profileModel.deviceList!!.indices) {
                        val model = AllDevicesModel()
                        model.deviceName = profileModel.deviceList!![i].clientDeviceName
                        model.isDeviceSelected = false
                        model.setMacAddress(profileModel.deviceList!![i].clientPhysicalAddress)
                        deviceList.add(model)
                        if (deviceList[0].getMacAddress() == profileModel.deviceList!![i].clientPhysicalAddress) {
                            macAddressToBlock = profileModel.deviceList!![i].clientIDX.toString()
                        }
                    }
                }
            }
            // Puma6 always takes the local branch, and so does SBG8300 with no devices. In those
            // cases only the database row changes and no block request is sent.
            if (deviceList.size > 0 && !ArrisUtils.isPuma6Device()) {
                selectedDeviceCount = 0
                pcProfileModel1 = profileModel
                allDeviceList1 = deviceList
                ParentBlockOrPauseDeviceRequestModel().setOperType("MODIFY")
                setDeleteOperation = 0
                setOperation = "MODIFY"
                profileNameToEdit = profileName
                groupTime = profileModel.groupDateTime.toString()
                setParentalDeviceBlock(createBlockDeviceRequest(macAddressToBlock, profileName, deviceList, groupTime))
                selectedDeviceCount ++
            } else {
                val profileList = ArrayList<PCProfileDBModelGOB>()
                val userName = Hawk.get<String>("KEY_EMAIL_ID")
                val userInfoDB = NetworkMapDBOperations.getUserByEmail(dbHelper, userName)
                // With no stored user for the email, no row is updated, but the view still
                // receives the SET_PARENT_BLOCK_DEVICES_ALL response.
                if (userInfoDB != null) {
                    val mPcProfileDBModelGOB = PCProfileDBModelGOB()
                    mPcProfileDBModelGOB.groupIDX = profileModel.groupIDX
                    mPcProfileDBModelGOB.groupName = profileName
                    mPcProfileDBModelGOB.groupPause = profileModel.groupPause
                    mPcProfileDBModelGOB.groupDateTime = profileModel.groupDateTime
                    mPcProfileDBModelGOB.previousDateTime = profileModel.previousDateTime
                    mPcProfileDBModelGOB.macAddress = profileModel.macAddress
                    mPcProfileDBModelGOB.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
                    mPcProfileDBModelGOB.userInfo = userInfoDB
                    mPcProfileDBModelGOB.productType = ArrisUtils.getSelectedRouterCategory()
                    // A SQLException is only printed. The view is still given the response.
                    try {
                        dbHelper.updateProfileName(mPcProfileDBModelGOB, PCProfileDBModelGOB::class.java, mPcProfileDBModelGOB.groupIDX)
                    } catch (exception: SQLException) {
                        exception.printStackTrace()
                    }
                    profileList.add(mPcProfileDBModelGOB)
                }
                setOperation = "MODIFY"
                if (view != null) {
                    view.showResponse("", "SET_PARENT_BLOCK_DEVICES_ALL", setOperation)
                }
            }
        } else {
            val prepareGroupUpdateRequest = ParentalGroupProfileRequestModel()
            val createGroupDevices = ParentalGroupProfileRequestModel.ParentGroupDevices()
            createGroupDevices.setGroupIDX(profileModel.groupIDX)
            createGroupDevices.setGroupName(profileName)
            createGroupDevices.setGroupPause(profileModel.groupPause)
            createGroupDevices.setGroupDateTime(profileModel.groupDateTime)
            prepareGroupUpdateRequest.setParentGroupDevices(createGroupDevices)
            prepareGroupUpdateRequest.setOperType("MODIFY")
            view.showProgress(true)
            modifyProfiles(prepareGroupUpdateRequest)
        }
    }

    fun updateTimeRule(context: Context, decimalValueOfSelectedDays: String, startTime: String, endTime: String, pcProfileModelData: PCProfileDBModelGOB, dialog : Dialog, dbHelper: DBHelper) {
        // The checks run in order: no days selected ("0"), then equal times, then start not before
        // end. compareTime accepts only a start strictly earlier than the end, so windows crossing
        // midnight are rejected here.
        val errorMsg : String = if (decimalValueOfSelectedDays == "0") {
            context.getString(R.string.select_restrict_by_date)
        } else if (startTime == endTime) {
            context.getString(R.string.compare_start_end_time)
        } else if (compareTime(startTime, endTime)) {
            ""
        } else {
            context.getString(R.string.select_time_error)
        }
        if (errorMsg.isBlank()) {
            if(ArrisUtils.isSBG8300Selected() || ArrisUtils.isPuma6Device()) {
                dialog.dismiss()
                view.showProgress(true)
                val pauseTime = getDateTime(
                    decimalValueOfSelectedDays,
                    startTime,
                    endTime
                )
                if (pauseTime != null) {
                    apiAction = ""
                }
                updateParticularProfileInternetPauseTime(
                    pauseTime,
                    pcProfileModelData,
                    dbHelper
                )
            } else {
                val prepareRequestModelForEditProfileName = ParentalGroupProfileRequestModel()
                val createEditProfileNameRequest = ParentalGroupProfileRequestModel.ParentGroupDevices()
                createEditProfileNameRequest.setGroupIDX(pcProfileModelData.groupIDX)
                createEditProfileNameRequest.setGroupName(pcProfileModelData.groupName)
                createEditProfileNameRequest.setGroupDateTime(
                    getDateTime(
                        decimalValueOfSelectedDays,
                        startTime,
                        endTime
                    )
                )
                prepareRequestModelForEditProfileName.setParentGroupDevices(createEditProfileNameRequest)
                prepareRequestModelForEditProfileName.setOperType("MODIFY")
                dialog.dismiss()
                view.showProgress(true)
                modifyProfiles(prepareRequestModelForEditProfileName)
            }
        } else {
            AlertDialogUtil().errorSetFailDialog(errorMsg, context)
        }
    }

    /**
     * Pads a single-digit hour, so "9:00" becomes "09:00". For example, ("62", "9:00", "17:30")
     * gives "62,09:00,17:30". Mask 62 sets indexes 1 to 5, which is Friday through Monday.
     */
    private fun getDateTime(decimalValueOfSelectedDays: String, selectWebStartTime: String, selectWebEndTime: String): String {
        val time1: String = if (selectWebStartTime.length != 5) {
            "0$selectWebStartTime"
        } else {
            selectWebStartTime
        }
        val time2: String = if (selectWebEndTime.length != 5) {
            "0$selectWebEndTime"
        } else {
            selectWebEndTime
        }
        return "$decimalValueOfSelectedDays,$time1,$time2"
    }

    /**
     * Expects "H:mm" or "HH:mm". Input without ":" or with non-numeric parts throws.
     */
    private fun compareTime(selectWebStartTime: String, selectWebEndTime: String): Boolean {
        val startLocalHour = selectWebStartTime.split(":")[0].toInt()
        val startLocalMinute = selectWebStartTime.split(":")[1].toInt()
        val endLocalHour = selectWebEndTime.split(":")[0].toInt()
        val endLocalMinute = selectWebEndTime.split(":")[1].toInt()
        return (startLocalHour < endLocalHour || startLocalHour == endLocalHour && startLocalMinute < endLocalMinute)
    }

    fun getAllFingDevicesFromDB(): List<FingDeviceDB> {
        // Returns an empty list when no view is attached.
        var dataList: List<FingDeviceDB> = emptyList()
        if (view != null) {
            dataList = view.getAllFingDevices()
        }
        return dataList
    }

    fun updateFingInfoTable(fingDeviceDB: FingDeviceDB) {
        if (view != null) {
            view.updateFingInfo(fingDeviceDB)
        }
    }

    fun updateHitCount(clientId: String?) {
        if (view != null) {
            // clientId must not be null when a view is attached.
            view.updateHitCount(clientId!!)
        }
    }

    fun getFriendlyName() {
        ArrisUtils.hasInternetConnection().subscribe { hasInternet ->
            if (hasInternet) {
                // A sign-in response must already be stored under this key, or the cast throws.
                // Nothing happens without an internet connection.
                val signInResponse = Hawk.get<Any>("key_signin_response") as SignInResponse
                model.getAccountInfo(signInResponse.token, ArrisUtils.getEndPointAccountDetails(), "GET")
            }
        }
    }

    fun getAwsSession(userInfoParams: Any?) {
        ArrisUtils.hasInternetConnection().subscribe {
            if (it) {
                // Missing keys default to empty strings, and no session is requested when offline.
                val emailID = Hawk.get("KEY_EMAIL_ID", "")
                val generatedPassword = Hawk.get("KEY_GENERATED_PASSWORD", "")
                model.getAWSSession(emailID, generatedPassword, userInfoParams, "", "")
            }
        }
    }

    fun showApisSuccessResponse(response: Any) {
        view.showApiResponse(response)
    }
}
