package com.calbevel.sbc.mvp.presenter.parentalcontrol

import android.app.Dialog
import android.content.Context

import androidx.fragment.app.n
import com.android.dmkmodule.models.request.DeviceRuleRequestModel
import com.android.dmkmodule.models.request.PCProfileRequestModel
import com.android.dmkmodule.models.request.ParentalControlRequestModel
import com.android.dmkmodule.models.request.ProfileRequestModel
import com.android.dmkmodule.models.request.TimeBlockModel
import com.android.dmkmodule.models.request.TimeRuleRequestModel
import com.android.dmkmodule.models.response.PCModel
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.model.parentalcontrol.AllDevicesModel
import com.calbevel.sbc.mvp.model.parentalcontrol.ParentalControlModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.parentalcontrol.ParentalControlView
import com.calbevel.sbc.ormlite.model.parentalcontrol.DeviceRuleDBModel
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCProfileDBModel
import com.calbevel.sbc.ormlite.model.parentalcontrol.TimeRuleDBModel
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.ParentalControlUtils
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.alertdialog.ProfileAlertDialog

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class ParentalControlPresenter: BasePresenter<ParentalControlModel, ParentalControlView>() {

    /**
     * SimpleDateFormat is not thread-safe. These shared instances suit calls from a single thread.
     * The English locale keeps digits and AM/PM markers fixed whatever the device locale is.
     */
    private val sdfMDHM = SimpleDateFormat("MM/dd HH:mm", Locale.ENGLISH)
    private val sdfHM = SimpleDateFormat("HH:mm", Locale.ENGLISH)
    private val sdfAMPM = SimpleDateFormat("h:mm a", Locale.ENGLISH)

    fun setTimeBlock(context: Context, sMonday: Boolean, sTuesday: Boolean, sWednesday: Boolean, sThursday: Boolean,
                     sFriday: Boolean, sSaturday: Boolean, sSunday: Boolean, always: Boolean,
                     startTime: String, endTime: String, pcProfileModelData: PCProfileDBModel,
                     timeList: ArrayList<TimeRuleDBModel>, position: Int, dialog: Dialog) {
        var errorMessage = ""
        if (always || sSunday || sMonday || sTuesday || sWednesday ||
            sThursday || sFriday || sSaturday || always
        ) {
            // "Add" is what the time fields hold before a time is picked. Checking for it first
            // keeps the parse below from failing on it.
            if (startTime.equals("Add", true) || endTime.equals("Add", true)) {
                errorMessage = context.getString(R.string.select_start_end_time)
            } else if (startTime == endTime) {
                errorMessage = context.getString(R.string.compare_start_end_time)
            }
        } else {
            errorMessage = context.getString(R.string.select_restrict_by_date)
        }

        if (errorMessage.isEmpty()) {
            val timeRuleRequestModel = arrayListOf<TimeRuleRequestModel>()
            var isError = false
            var isEdit = true
            // Both times are parsed as HH:mm on the same base date, so comparing millis compares
            // time of day only.
            val d2 = sdfHM.parse(startTime.trim())
            val d1 = sdfHM.parse(endTime.trim())

            val getTimeBlockRequestModel: ArrayList<TimeRuleRequestModel>
            val getCheckLengthIsValid: Int
            // A start later than the end means the block runs past midnight. It is split into two
            // rules: start to 23:59 on the chosen days, and 00:00 to the end on the following
            // days. For example, Fri 22:00 to 07:00 becomes Fri 22:00–23:59 plus Sat 00:00–07:00.
            if (d2.time > d1.time) {
                getTimeBlockRequestModel = addEditTimeRule(sMonday, sTuesday, sWednesday, sThursday, sFriday,
                    sSaturday, sSunday, always, timeList, position, startTime, endTime, 2)
                getCheckLengthIsValid = timeList.size + 2
                isError = true
            } else {
                getTimeBlockRequestModel = addEditTimeRule(sMonday, sTuesday, sWednesday, sThursday, sFriday,
                    sSaturday, sSunday, always, timeList, position, startTime, endTime, 1)
                getCheckLengthIsValid = timeList.size + 1
                isError = false
            }

            errorMessage = checkWeatherParticularTimeRuleIsAdd(timeList, getTimeBlockRequestModel, context)

            if (errorMessage.isEmpty()) {
                // A split rule always adds at least one new rule, even when editing, so it is
                // counted as growing the list.
                isEdit = if (isError) {
                    true
                } else position == -1
                // Editing a single rule does not add to the count; new or overnight rules do
                if ((if (isEdit) getCheckLengthIsValid else timeList.size) <= 10) {
                    dialog.dismiss()
                    val profileModel = ProfileRequestModel()
                    profileModel.alias = pcProfileModelData.alias
                    profileModel.setBlockAll(pcProfileModelData.blockAll)
                    profileModel.setIdx(pcProfileModelData.getIdx())
                    val timeRuleList = arrayListOf<TimeRuleRequestModel>()
                    for (obj in getTimeBlockRequestModel) {
                        val timeRuleRequestModelObj = TimeRuleRequestModel()
                        timeRuleRequestModelObj.opertype = obj.opertype
                        timeRuleRequestModelObj.enable = obj.enable
                        timeRuleRequestModelObj.days = obj.days
                        timeRuleRequestModelObj.endTime = obj.endTime
                        timeRuleRequestModelObj.startTime = obj.startTime

                        if (!(timeRuleRequestModelObj.idx == "")) {
                            timeRuleRequestModelObj.setIdx(obj?.getIdx())
                        }
                        timeRuleList.add(timeRuleRequestModelObj)
                    }

                    profileModel.setTimeRule(timeRuleList)
                    val pcProfileRequestModel = PCProfileRequestModel()
                    // The profile itself is always sent as MODIFY. The ADD/MODIFY on each nested
                    // time rule says what happens to that rule.
                    pcProfileRequestModel.opertype = "MODIFY"
                    pcProfileRequestModel.pcProfileModel = profileModel
                    ArrisUtils.viewOpen()
                    view?.showProgress(true)
                    ArrisUtils.setShowAlert(true)
                    setParentalControlProfile(pcProfileRequestModel)
                } else {
                    // The edit dialog is closed before the limit error appears. On the other error
                    // paths below it stays open so the times can be corrected.
                    dialog.dismiss()
                    ArrisUtils.viewOpen()
                    val alertDialogUtil = AlertDialogUtil()
                    alertDialogUtil.errorSetFailDialog(
                        context.getString(R.string.error_invalid_overnight_timeRule_length), context, "DISMISSED"
                    )
                }
            } else {
                val alertDialogUtil = AlertDialogUtil()
                alertDialogUtil.errorSetFailDialog(errorMessage, context)
            }
        } else {
            val alertDialogUtil = AlertDialogUtil()
            alertDialogUtil.errorSetFailDialog(errorMessage, context)
        }
    }

    private fun addEditTimeRule(
        sMonday: Boolean, sTuesday: Boolean, sWednesday: Boolean, sThursday: Boolean,
        sFriday: Boolean, sSaturday: Boolean, sSunday: Boolean, always: Boolean,
        timeList: ArrayList<TimeRuleDBModel>, position: Int, startTiME: String, endTime: String,
        limit: Int
    ): ArrayList<TimeRuleRequestModel> {
        val timeRuleRequestModel = java.util.ArrayList<TimeRuleRequestModel>()
        for (i in 0 until limit) {
            val obj = TimeRuleRequestModel()
            var timeBlock: TimeBlockModel? = null
            // When editing, index 0 modifies the existing rule in place and keeps its idx and
            // enable state. Index 1, the after-midnight half, is always a new rule.
            if (position != -1) {
                if (i == 1) {
                    obj.opertype = "ADD"
                    obj.enable = "1"
                    obj.idx = ""
                } else {
                    obj.opertype = "MODIFY"
                    obj.idx = timeList[position]?.idx
                    obj.enable = timeList[position].enable
                }

            } else {
                obj.opertype = "ADD"
                obj.enable = "1"
            }

            // Index 0 carries the user's start time. It ends at 23:59 only when the rule was
            // split.
            if (i == 0) {
                obj.startTime = startTiME
                if (limit == 2) {
                    obj.endTime = "23:59"
                } else {
                    obj.endTime = endTime
                }
                timeBlock = updateDays(
                    sMonday, sTuesday, sWednesday, sThursday, sFriday,
                    sSaturday, sSunday, always, 1
                )
            } else {
                obj.startTime = "00:00"
                obj.endTime = endTime
                timeBlock = updateDays(
                    sMonday, sTuesday, sWednesday, sThursday, sFriday,
                    sSaturday, sSunday, always, 2
                )
            }

            obj.timeBlock = timeBlock
            obj.days = timeBlock?.daysSelected
            timeRuleRequestModel.add(obj)
        }
        return timeRuleRequestModel
    }

    /** Check Weather The Particular Time Rule Is Added **/
    private fun checkWeatherParticularTimeRuleIsAdd(
        timeRules: java.util.ArrayList<TimeRuleDBModel>,
        newTimeRules: ArrayList<TimeRuleRequestModel>,
        context: Context
    ): String {
        var errorMessage = ""
        if (timeRules.isNotEmpty()){
            for (leftData in timeRules) {
                // This throws if a stored rule has null days.
                val timeBlockModel = ParentalControlUtils.updateLogicDays(leftData.days!!)
                if (newTimeRules.isNotEmpty()){
                    for (rightData in newTimeRules) {
                        // A rule counts as a duplicate only when the start and end strings match
                        // exactly and every day flag, including every-day, is equal. Overlapping
                        // but different blocks pass.
                        if (rightData?.startTime.equals(leftData?.startTime, false) && rightData?.endTime.equals(leftData?.endTime, false)) {
                            if (rightData?.timeBlock?.isEveryDay == timeBlockModel?.isEveryDay && rightData?.timeBlock?.isMonday == timeBlockModel?.isMonday
                                && rightData?.timeBlock?.isTuesday == timeBlockModel?.isTuesday && rightData?.timeBlock?.isWednesday == timeBlockModel?.isWednesday
                                && rightData?.timeBlock?.isThursday == timeBlockModel?.isThursday && rightData?.timeBlock?.isFriday == timeBlockModel?.isFriday
                                && rightData?.timeBlock?.isSaturday == timeBlockModel?.isSaturday && rightData?.timeBlock?.isSunday == timeBlockModel?.isSunday) {
                                errorMessage = context.getString(R.string.error_same_time_rule)
                                // This leaves only the inner loop. Once set, the message is never
                                // cleared, so one match anywhere is enough to reject.
                                break
                            }
                        }
                    }
                }
            }
        }
        return errorMessage
    }

    fun updateDays(
        monday: Boolean, tuesday: Boolean, wednesday: Boolean, thursday: Boolean,
        friday: Boolean, saturday: Boolean, sunday: Boolean, everyDay: Boolean,
        limit: Int
    ): TimeBlockModel {
        val timeBlockModel = TimeBlockModel()
        var days: String

        // Every day gives the full seven-day string whatever the limit, since shifting all days by
        // one yields the same set. The single-day flags are still set from the inputs below.
        if (everyDay) {
            timeBlockModel.isEveryDay = true
            days = "Sun,Mon,Tue,Wed,Thu,Fri,Sat"
        } else {
            days = ""
           var dayName="Sun"
           var dayNameChange="Mon"
            if (sunday){
                // With limit 2 each chosen day moves one day forward, so the after-midnight half
                // lands on the next day. Saturday wraps to Sun. The string still follows input
                // order, so Sat and Sun chosen gives "Mon,Sun".
                days = if (limit == 2) {
                    manyDaysSelected(days,dayNameChange)
                } else {
                    manyDaysSelected(days,dayName)
                }
            }

           dayName="Mon"
           dayNameChange="Tue"
            if (monday){
                days = if (limit == 2) {
                    manyDaysSelected(days,dayNameChange)
                } else {
                    manyDaysSelected(days,dayName)
                }
            }

            dayName="Tue"
            dayNameChange="Wed"
            if (tuesday){
                days = if (limit == 2) {
                    manyDaysSelected(days,dayNameChange)
                } else {
                    manyDaysSelected(days,dayName)
                }
            }

            dayName="Wed"
            dayNameChange="Thu"
            if (wednesday){
                days = if (limit == 2) {
                    manyDaysSelected(days,dayNameChange)
                } else {
                    manyDaysSelected(days,dayName)
                }
            }

            dayName="Thu"
            dayNameChange="Fri"
            if (thursday){
                days = if (limit == 2) {
                    manyDaysSelected(days,dayNameChange)
                } else {
                    manyDaysSelected(days,dayName)
                }
            }

            dayName="Fri"
            dayNameChange="Sat"
            if (friday){
                days = if (limit == 2) {
                    manyDaysSelected(days,dayNameChange)
                } else {
                    manyDaysSelected(days,dayName)
                }
            }

            dayName="Sat"
            dayNameChange="Sun"
            if (saturday){
                days = if (limit == 2) {
                    manyDaysSelected(days,dayNameChange)
                } else {
                    manyDaysSelected(days,dayName)
                }
            }

        }

        timeBlockModel.daysSelected = days
        // The day flags are shifted the same way as the string, so the duplicate check compares
        // the next-day half against stored rules day by day.
        if (limit == 2) {
            timeBlockModel.isMonday = sunday
            timeBlockModel.isTuesday = monday
            timeBlockModel.isWednesday = tuesday
            timeBlockModel.isThursday = wednesday
            timeBlockModel.isFriday = thursday
            timeBlockModel.isSaturday = friday
            timeBlockModel.isSunday = saturday
        } else {
            timeBlockModel.isSunday = sunday
            timeBlockModel.isMonday = monday
            timeBlockModel.isTuesday = tuesday
            timeBlockModel.isWednesday = wednesday
            timeBlockModel.isThursday = thursday
            timeBlockModel.isFriday = friday
            timeBlockModel.isSaturday = saturday
        }
        return timeBlockModel
    }


    private fun manyDaysSelected(days: String, name: String): String {
        // Joins names with commas and never adds a leading comma. For example, "" + "Mon" gives
        // "Mon", and "Mon" + "Wed" gives "Mon,Wed".
        return if (days.isNotEmpty()) "$days,$name" else days + name
    }

    fun deleteDevice(
        pcProfileModelData: PCProfileDBModel,
        deviceRuleModel: DeviceRuleDBModel
    ) {
        val deviceRuleRequestModel = arrayListOf<DeviceRuleRequestModel>()
        val profileModel = ProfileRequestModel()
        profileModel.alias = pcProfileModelData.alias
        profileModel.setBlockAll(pcProfileModelData.blockAll)
        profileModel.setIdx(pcProfileModelData.getIdx())

        val deviceRequestModel1 = DeviceRuleRequestModel()
        deviceRequestModel1.setIdx(deviceRuleModel.getIdx())
        deviceRequestModel1.opertype = "DELETE"
        deviceRuleRequestModel.add(deviceRequestModel1)

        profileModel.setDeviceList(deviceRuleRequestModel)
        val pcProfileRequestModel = PCProfileRequestModel()
        pcProfileRequestModel.opertype = "MODIFY"
        pcProfileRequestModel.pcProfileModel = profileModel
        setParentalControlProfile(pcProfileRequestModel)
    }

    fun timeBlockEnableDisable(
        isEnable: Boolean,
        timeRuleModelData: TimeRuleDBModel,
        pcProfileModelData: PCProfileDBModel
    ) {
        val timeRuleRequestModelList = arrayListOf<TimeRuleRequestModel>()
        val profileModel = ProfileRequestModel()

        profileModel.alias = pcProfileModelData.alias
        profileModel.setBlockAll(pcProfileModelData.blockAll)
        profileModel.setIdx(pcProfileModelData.getIdx())

        val timeRuleRequestModel1 = TimeRuleRequestModel()
        // The stored idx, days and times are sent back unchanged, so only the enable flag ("1" or
        // "0") changes.
        timeRuleRequestModel1.setIdx(timeRuleModelData?.getIdx())
        timeRuleRequestModel1.days = timeRuleModelData?.days
        timeRuleRequestModel1.endTime = timeRuleModelData?.endTime
        timeRuleRequestModel1.startTime = timeRuleModelData?.startTime
        timeRuleRequestModel1.opertype = "MODIFY"
        timeRuleRequestModel1.enable = if (isEnable) "1" else "0"

        timeRuleRequestModelList.add(timeRuleRequestModel1)
        profileModel.setTimeRule(timeRuleRequestModelList)
        val pcProfileRequestModel = PCProfileRequestModel()
        pcProfileRequestModel.opertype = "MODIFY"
        pcProfileRequestModel.pcProfileModel = profileModel
        setParentalControlProfile(pcProfileRequestModel)
    }

    fun deleteTimeBlock(timeRuleModelData: TimeRuleDBModel, pcProfileModelData: PCProfileDBModel) {

        val timeRuleRequestModelList = arrayListOf<TimeRuleRequestModel>()
        val profileModel = ProfileRequestModel()

        profileModel.alias = pcProfileModelData.alias
        profileModel.setBlockAll(pcProfileModelData.blockAll)
        profileModel.setIdx(pcProfileModelData.getIdx())

        val timeRuleRequestModel1 = TimeRuleRequestModel()
        // A delete needs only the rule's idx. No times or days are sent.
        timeRuleRequestModel1.setIdx(timeRuleModelData?.getIdx())
        timeRuleRequestModel1.opertype = "DELETE"

        timeRuleRequestModelList.add(timeRuleRequestModel1)
        profileModel.setTimeRule(timeRuleRequestModelList)
        val pcProfileRequestModel = PCProfileRequestModel()
        pcProfileRequestModel.opertype = "MODIFY"
        pcProfileRequestModel.pcProfileModel = profileModel
        setParentalControlProfile(pcProfileRequestModel)

    }

    fun enableDisableParentalControl(enableDisableParentalControl: String) {
        val parentalControlRequestModel = ParentalControlRequestModel()
        parentalControlRequestModel.opertype = "MODIFY"
        val pcModel = PCModel()
        // The string is passed through as given, with no mapping to "1" or "0" here.
        pcModel.enable = enableDisableParentalControl
        parentalControlRequestModel.pcRequest = pcModel
        setParentalControl(parentalControlRequestModel)
    }

    fun addNewDevice(
        pcProfileModel: PCProfileDBModel, allDeviceList: java.util.ArrayList<AllDevicesModel>,
        context: Context
    ) {
        var deviceCount = 0
        val deviceList = arrayListOf<AllDevicesModel>()
        allDeviceList.forEachIndexed { index, allDevice ->
            if (allDeviceList[index].deviceSelected) {
                deviceList.add(allDeviceList[index])
            }
        }

        // With nothing selected, a warning is shown and no request is sent.
        if (deviceList?.size!! > 0) {
            if (pcProfileModel.deviceList != null) {
                deviceCount = pcProfileModel.deviceList?.size!!
            }

            deviceCount += deviceList!!.size
            // A profile holds at most 16 devices, counting those already attached plus the newly
            // selected ones.
            if (deviceCount <= 16) {
                ArrisUtils.viewOpen()
                view?.showProgress(true)
                addDevice(pcProfileModel, deviceList);
            } else {
                ArrisUtils.viewOpen()
                ProfileAlertDialog.errorDialog(
                    context.getString(R.string.error_invalid_devices_length), context, false,
                    false, context.getString(R.string.ok), "", null, -1
                )
            }
        } else {
            ArrisUtils.viewOpen()
            ProfileAlertDialog.errorDialog(
                context.getString(R.string.devices_message_warning), context, false,
                false, context.getString(R.string.ok), "", null, -1
            )
        }
    }

    fun addNewTimeBlock(
        pcProfileModel: PCProfileDBModel, supportFragmentManager: n?,
        timeList: java.util.ArrayList<TimeRuleDBModel>, presenter: ParentalControlPresenter,
        context: Context
    ) {
        // A new block can be opened only below 10 rules, matching the limit enforced when saving.
        if (timeList.size < 10) {
            ArrisUtils.viewOpen()
            ProfileAlertDialog.addEditTimeBlockDialog(
                context, pcProfileModel, supportFragmentManager, timeList, -1,
                presenter
            )
        } else {
            ArrisUtils.viewOpen()
            ProfileAlertDialog.errorDialog(
                context.getString(R.string.error_invalid_timeRule_length), context, false,
                false, context.getString(R.string.ok), "", null, -1
            )
        }
    }

}
