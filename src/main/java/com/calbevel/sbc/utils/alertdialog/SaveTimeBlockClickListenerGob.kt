/*
 * Saves the dialog's time block on click, taking one of two paths based on a per-group Hawk flag.
 * When the flag is true, it copies pcProfileModelData into a new model, encodes the chosen days
 * and start and end times into previousDateTime, writes the model to the database, posts it on the
 * default EventBus and cancels the dialog. Otherwise it hands the same days and times, with the
 * profile, dialog and dbHelper, to the presenter's updateTimeRule and calls the critical dialog
 * handler with RESUME. Both paths then set the group's first-time flag in Hawk to false.
 */
package com.calbevel.sbc.utils.alertdialog

import android.app.Dialog
import android.database.SQLException
import android.view.View
import android.widget.TextView
import com.calbevel.sbc.mvp.presenter.parentalcontrol.ParentalControlPresenter
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCProfileDBModelGOB
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.ParentalControlUtils
import com.orhanobut.hawk.Hawk
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.internal.Ref

class SaveTimeBlockClickListenerGob(
    val pcProfileModelData: PCProfileDBModelGOB,
    val everyDaySelected: Ref.BooleanRef,
    val sundaySelect: Ref.BooleanRef,
    val mondaySelect: Ref.BooleanRef,
    val tuesdaySelect: Ref.BooleanRef,
    val wednesdaySelect: Ref.BooleanRef,
    val thursdaySelect: Ref.BooleanRef,
    val fridaySelect: Ref.BooleanRef,
    val saturdaySelect: Ref.BooleanRef,
    val tvStartTime: TextView,
    val tvEndTime: TextView,
    val dbHelper: DBHelper,
    val dialog: Dialog,
    val presenter: ParentalControlPresenter,
    val tvSaveChanges: TextView

) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The key is groupName plus a fixed suffix, so each group has its own flag; a missing key
        // yields false, which sends the click to the presenter branch.
        val profileMainButtonState = Hawk.get(
            pcProfileModelData.groupName + "pause_profile_main_button_state",
            false
        )
        if (profileMainButtonState) {
            // A fresh object is filled rather than editing pcProfileModelData, so this method
            // leaves the passed-in model unchanged while the copy carries the same id.
            var previousPCProfileData = PCProfileDBModelGOB()
            // Copy the profile data and store the new start and end time with it
            previousPCProfileData.id = pcProfileModelData.id
            previousPCProfileData.groupIDX = pcProfileModelData.groupIDX
            previousPCProfileData.groupName = pcProfileModelData.groupName
            previousPCProfileData.groupPause = pcProfileModelData.groupPause
            previousPCProfileData.groupDateTime = pcProfileModelData.groupDateTime
            previousPCProfileData.macAddress = pcProfileModelData.macAddress
            // The eight selection flags are combined by getDecimalValue and both time views are
            // read through changeTime24Format, exactly as in the else branch, so both paths get
            // the same inputs.
            previousPCProfileData.previousDateTime = ArrisUtils.getDateTime8300(
                ProfileAlertDialog.getDecimalValue(
                    everyDaySelected.element, sundaySelect.element, mondaySelect.element,
                    tuesdaySelect.element, wednesdaySelect.element, thursdaySelect.element,
                    fridaySelect.element, saturdaySelect.element
                ),
                ParentalControlUtils.changeTime24Format(tvStartTime),
                ParentalControlUtils.changeTime24Format(tvEndTime)
            )
            previousPCProfileData.emailId = pcProfileModelData.emailId
            previousPCProfileData.userInfo = pcProfileModelData.userInfo
            // productType is taken from the currently selected router category, not from the old
            // model.
            previousPCProfileData.productType = ArrisUtils.selectedRouterCategory

            try {
                dbHelper.createOrUpdate(previousPCProfileData, PCProfileDBModelGOB::class.java)
            } catch (e: SQLException) {
                e.printStackTrace()
            }

            EventBus.getDefault().post(previousPCProfileData)
            Hawk.put(
                pcProfileModelData.groupName + "is_first_time_profile_status", false
            )
            dialog.cancel()
        } else {
            presenter.updateTimeRule(
                tvSaveChanges.context,
                ProfileAlertDialog.getDecimalValue(
                    everyDaySelected.element, sundaySelect.element, mondaySelect.element,
                    tuesdaySelect.element, wednesdaySelect.element, thursdaySelect.element,
                    fridaySelect.element, saturdaySelect.element
                ),
                ParentalControlUtils.changeTime24Format(tvStartTime),
                ParentalControlUtils.changeTime24Format(tvEndTime),
                pcProfileModelData,
                dialog,
                dbHelper
            )
            Hawk.put(
                pcProfileModelData.groupName + "is_first_time_profile_status", false
            )
            ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.RESUME)
        }


    }
}
