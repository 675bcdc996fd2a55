/*
 * Builds and shows the parental-control dialogs: adding or renaming a profile, choosing a time
 * block's days and its start and end times, and two message dialogs whose buttons only close them.
 * Each dialog method puts a layout into a non-cancelable Dialog, fills its views, wires its click
 * listeners and calls show() last. The state of a dialog lives in local variables captured by
 * those listeners, so each call has its own. Saving hands the user's choices to
 * ParentalControlPresenter. The GOB variants keep a profile's days as a number in the first
 * comma-separated part of groupDateTime; getDecimalValue packs the seven day flags into that
 * number and getWeeklyDaysList unpacks it, and ArrisUtils.isGateWay() chooses the bit order on
 * both sides.
 */
package com.calbevel.sbc.utils.alertdialog

import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import com.android.dmkmodule.models.request.TimeBlockModel
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.presenter.parentalcontrol.ParentalControlPresenter
import com.calbevel.sbc.mvp.view.parentalcontrol.ParentalControlView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCProfileDBModel
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCProfileDBModelGOB
import com.calbevel.sbc.ormlite.model.parentalcontrol.TimeRuleDBModel
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.ParentalControlUtils
import java.util.Locale
import kotlin.math.pow

/**
 * Holds no state of its own. Every dialog method builds a fresh Dialog from the Context it is
 * given, so two calls never share views or flags.
 */
object ProfileAlertDialog {

    /**
     * Opens the profile name dialog in add mode when position is -1, and in edit mode for any
     * other value, which must then be a valid index into profileList. In edit mode the heading and
     * button text change, the current alias is filled in, and profileId becomes that profile's
     * idx. In add mode profileId stays "-1". Both values, with the list and the dialog, go to
     * presenter.addProfile on save.
     */
    fun addEditProfileDialog(
        context: Context,
        profileList: ArrayList<PCProfileDBModel>,
        position: Int,
        presenter: ParentalControlPresenter,
        parentalControlView: ParentalControlView
    ) {
        val dialog = Dialog(context)
        // requestWindowFeature must come before setContentView, because Android throws if a window
        // feature is requested after the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.add_profile_layout)
        // The back button and taps outside do not close the dialog, so only the close icon or the
        // save path can end it.
        dialog.setCancelable(false)

        val headingTextView = dialog.findViewById<TextView>(R.id.add_profile_text)
        val edtProfileName = dialog.findViewById<EditText>(R.id.edt_profile_name)
        val saveProfilePreferences = dialog.findViewById<TextView>(R.id.profile_save_dialog)
        val cancelProfilePreferences = dialog.findViewById<AppCompatImageView>(R.id.profile_cancel_dialog)

        val alertTextView = dialog.findViewById<TextView>(R.id.edt_profile_name_error)

        ArrisUtils.handleCriticalPopups()

        var profileId = "-1"
        if (position != -1) {
            headingTextView.setText(R.string.edit_profile)
            saveProfilePreferences.setText(R.string.save_changes)
            edtProfileName.setText(profileList[position].alias)
            profileId = profileList[position].idx.toString()
        }
        // Reads the name at click time and trims it, so "  Kids " and "Kids" are treated alike.
        // The save is blocked when the name matches another profile's alias.
        saveProfilePreferences.setOnClickListener {
            val profileName = edtProfileName.text.toString().trim()
            var isDuplicate = false
            // The scan ignores case. With aliases ["Kids", "Guest"], adding "guest" is a
            // duplicate, while editing position 0 to "KIDS" is not, because index 0 is skipped. In
            // add mode position is -1, so no index is skipped.
            for (index in profileList.indices) {
                // the profile being edited may keep its own name
                if (index != position && profileName.equals(profileList[index].alias, true)) {
                    isDuplicate = true
                }
            }
            // On a duplicate the presenter is not called, and the dialog stays open with the error
            // text shown.
            if (isDuplicate) {
                alertTextView.text = saveProfilePreferences.context.getString(R.string.error_same_profile_name)
                alertTextView.visibility = View.VISIBLE
            } else {
                // Hides a leftover message from an earlier duplicate attempt before the presenter
                // runs.
                alertTextView.visibility = View.GONE
                // The presenter checks the name, sends the profile and closes the dialog; on an
                // error it stays open with the error shown.
                presenter.addProfile(context, edtProfileName, dialog, profileList, profileId, position, alertTextView)
            }
        }

        //################### CANCEL #######################
        cancelProfilePreferences.setOnClickListener { dialog.dismiss() }

        // The dialog is shown only after every listener is set.
        dialog.show()
    }


    /**
     * Opens the time block dialog for a profile: position -1 adds a block, and any other value
     * edits timeList[position]. The day flags and the two time labels hold the user's choice until
     * save. At save they go unchanged to presenter.setTimeBlock, along with the list, the position
     * and the dialog.
     */
    fun addEditTimeBlockDialog(
        context: Context,
        pcProfileModelData: PCProfileDBModel,
        childFragmentManager: FragmentManager?,
        timeList: ArrayList<TimeRuleDBModel>,
        position: Int,
        presenter: ParentalControlPresenter
    ) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.time_block_fragment)

        ArrisUtils.handleCriticalPopups()

        // Selection state for this dialog only. The listeners below capture and change these
        // locals, and save reads them at click time. isEveryDay starts true, so an added block
        // left untouched saves as every day.
        var isEveryDay = true
        var isSunday = false
        var isMonday = false
        var isTuesday = false
        var isWednesday = false
        var isThursday = false
        var isFriday = false
        var isSaturday = false

        //################ INITIALIZATION ###################
        val headingTextView = dialog.findViewById<TextView>(R.id.time_block_heading)
        val btnEveryDay = dialog.findViewById<Button>(R.id.btn_every_day)
        val btnCustom = dialog.findViewById<Button>(R.id.btn_custom)
        val view1 = dialog.findViewById<View>(R.id.view_1)
        val selectDays = dialog.findViewById<TextView>(R.id.select_days)
        val daysView = dialog.findViewById<LinearLayout>(R.id.days_view)

        // The day row and its label start hidden. They appear only in custom mode, either from an
        // edited block's days or from the Custom button.
        view1.visibility = View.GONE
        selectDays.visibility = View.GONE
        daysView.visibility = View.GONE

        val cbSunday = dialog.findViewById<TextView>(R.id.cbSunday)
        val cbMonday = dialog.findViewById<TextView>(R.id.cbMonday)
        val cbTuesday = dialog.findViewById<TextView>(R.id.cbTuesday)
        val cbWednesday = dialog.findViewById<TextView>(R.id.cbWednesday)
        val cbThursday = dialog.findViewById<TextView>(R.id.cbThursday)
        val cbFriday = dialog.findViewById<TextView>(R.id.cbFriday)
        val cbSaturday = dialog.findViewById<TextView>(R.id.cbSaturday)

        val startTimeTV = dialog.findViewById<TextView>(R.id.tvStartTime)
        val endTimeTV = dialog.findViewById<TextView>(R.id.tvEndTime)
        val saveTimeBlocks = dialog.findViewById<TextView>(R.id.save_time_blocks)
        val cancel_time_block = dialog.findViewById<AppCompatImageView>(R.id.time_block_cancel_dialog)

        // In edit mode, timeList[position] must exist and have non-null startTime, endTime and
        // days, since each is read with !!, which throws otherwise. In add mode the heading and
        // time labels keep whatever text the layout gives them.
        if (position != -1) {
            headingTextView.text = context.getString(R.string.edit_time_block_heading)

            startTimeTV.text = ParentalControlUtils.changeTime12Format(timeList[position].startTime!!)
            endTimeTV.text = ParentalControlUtils.changeTime12Format(timeList[position].endTime!!)

            // updateLogicDays turns the stored days into a TimeBlockModel. Its flags decide
            // between the every-day look and the custom look with individual days marked.
            val timeBlockModel: TimeBlockModel = ParentalControlUtils.updateLogicDays(timeList[position].days!!)

            // An every-day block leaves the day row hidden and all day flags false, as set at the
            // top.
            if (timeBlockModel.isEveryDay) {
                //every day selected
                isEveryDay = true
                btnEveryDay.background =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_green_background, null)
                btnEveryDay.setTextColor(context.resources.getColor(R.color.white))

                btnCustom.background =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_gray_corner_background, null)
                btnCustom.setTextColor(context.resources.getColor(R.color.black))
            } else {
                view1.visibility = View.VISIBLE
                selectDays.visibility = View.VISIBLE
                daysView.visibility = View.VISIBLE

                isEveryDay = false
                btnCustom.background =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_green_background, null)
                btnCustom.setTextColor(context.resources.getColor(R.color.white))

                btnEveryDay.background =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_gray_corner_background, null)
                btnEveryDay.setTextColor(context.resources.getColor(R.color.black))

                // Each stored day sets both its flag and its highlight, so saving without touching
                // anything sends the same days back.
                if (timeBlockModel.isSunday) {
                    isSunday = true
                    changeSelectedTimeBlock(cbSunday)
                }
                if (timeBlockModel.isMonday) {
                    isMonday = true
                    changeSelectedTimeBlock(cbMonday)
                }
                if (timeBlockModel.isTuesday) {
                    isTuesday = true
                    changeSelectedTimeBlock(cbTuesday)
                }
                if (timeBlockModel.isWednesday) {
                    isWednesday = true
                    changeSelectedTimeBlock(cbWednesday)
                }
                if (timeBlockModel.isThursday) {
                    isThursday = true
                    changeSelectedTimeBlock(cbThursday)
                }
                if (timeBlockModel.isFriday) {
                    isFriday = true
                    changeSelectedTimeBlock(cbFriday)
                }
                if (timeBlockModel.isSaturday) {
                    isSaturday = true
                    changeSelectedTimeBlock(cbSaturday)
                }
            }
        }

//##################### EVERY DAY BUTTON ###################################
        btnEveryDay.setOnClickListener {
            // Choosing Every day drops any custom days, both their flags and their highlights.
            // Choosing Custom afterwards starts from no days selected, since the Custom listener
            // restores nothing.
            isEveryDay = true
            btnEveryDay.background =
                ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_green_background, null)
            btnEveryDay.setTextColor(context.resources.getColor(R.color.white))

            btnCustom.background =
                ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_gray_corner_background, null)
            btnCustom.setTextColor(context.resources.getColor(R.color.black))

            view1.visibility = View.GONE
            selectDays.visibility = View.GONE
            daysView.visibility = View.GONE

            // clear the custom day selection
            isSunday = false
            isMonday = false
            isTuesday = false
            isWednesday = false
            isThursday = false
            isFriday = false
            isSaturday = false
            for (dayView in listOf(cbSunday, cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday)) {
                dayView.background =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_gray_corner_background, null)
            }
        }

//##################### CUSTOM BUTTON ###################################
        btnCustom.setOnClickListener {
            // Only switches the mode and shows the day row. The day flags keep their current
            // values, which are all false if Every day was pressed before.
            isEveryDay = false
            btnCustom.background =
                ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_green_background, null)
            btnCustom.setTextColor(context.resources.getColor(R.color.white))

            btnEveryDay.background =
                ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_gray_corner_background, null)
            btnEveryDay.setTextColor(context.resources.getColor(R.color.black))

            view1.visibility = View.VISIBLE
            selectDays.visibility = View.VISIBLE
            daysView.visibility = View.VISIBLE
        }

//##################### START TIME SELECTION ###################################
        startTimeTV.setOnClickListener {
            // The picker always opens at 00:00 in 12-hour mode, not at the label's current time.
            // Its result is formatted with Locale.US so the digits stay ASCII. For example, 9:05
            // PM arrives as hour 21 and minute 5 and becomes "21:05" before changeTime12Format
            // turns it into the label text.
            TimePickerDialog(startTimeTV.context, { _, hourOfDay, minute ->
                startTimeTV.text = ParentalControlUtils.changeTime12Format(
                    String.format(Locale.US, "%02d:%02d", hourOfDay, minute)
                )
            }, 0, 0, false).show()
        }

//################################### END TIME VIEW ###########################################
        endTimeTV.setOnClickListener {
            // Works the same as the start picker. Start and end are not compared in this dialog.
            TimePickerDialog(endTimeTV.context, { _, hourOfDay, minute ->
                endTimeTV.text = ParentalControlUtils.changeTime12Format(
                    String.format(Locale.US, "%02d:%02d", hourOfDay, minute)
                )
            }, 0, 0, false).show()
        }

//################################## SUNDAY TOGGLE ###############################
        cbSunday.setOnClickListener {
            // Each day toggles its own flag and swaps its background between the selected look
            // from changeSelectedTimeBlock and the gray one. Save reads the flag, not the view.
            isSunday = !isSunday
            if (isSunday) changeSelectedTimeBlock(cbSunday)
            else cbSunday.background =
                ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_gray_corner_background, null)
        }


//################################### MONDAY TOGGLE #####################################
        cbMonday.setOnClickListener {
            isMonday = !isMonday
            if (isMonday) changeSelectedTimeBlock(cbMonday)
            else cbMonday.background =
                ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_gray_corner_background, null)
        }


//#################################### TUESDAY TOGGLE #########################################
        cbTuesday.setOnClickListener {
            isTuesday = !isTuesday
            if (isTuesday) changeSelectedTimeBlock(cbTuesday)
            else cbTuesday.background =
                ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_gray_corner_background, null)
        }


//################################### WEDNESDAY TOGGLE #######################################
        cbWednesday.setOnClickListener {
            isWednesday = !isWednesday
            if (isWednesday) changeSelectedTimeBlock(cbWednesday)
            else cbWednesday.background =
                ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_gray_corner_background, null)
        }


//#################################### THURSDAY TOGGLE ###########################################
        cbThursday.setOnClickListener {
            isThursday = !isThursday
            if (isThursday) changeSelectedTimeBlock(cbThursday)
            else cbThursday.background =
                ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_gray_corner_background, null)
        }


//#################################### FRIDAY TOGGLE ############################################
        cbFriday.setOnClickListener {
            isFriday = !isFriday
            if (isFriday) changeSelectedTimeBlock(cbFriday)
            else cbFriday.background =
                ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_gray_corner_background, null)
        }


//#################################### SATURDAY TOGGLE #################################################
        cbSaturday.setOnClickListener {
            isSaturday = !isSaturday
            if (isSaturday) changeSelectedTimeBlock(cbSaturday)
            else cbSaturday.background =
                ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_gray_corner_background, null)
        }


//################################### SAVE TIME BLOCK ##################################################
        saveTimeBlocks.setOnClickListener {
            // Sends all seven day flags and isEveryDay separately, so the presenter combines them.
            // Both labels are converted back with changeTime24Format. The dialog is passed along
            // rather than dismissed here, so the presenter decides when it closes.
            presenter.setTimeBlock(
                context,
                isMonday,
                isTuesday,
                isWednesday,
                isThursday,
                isFriday,
                isSaturday,
                isSunday,
                isEveryDay,
                ParentalControlUtils.changeTime24Format(startTimeTV),
                ParentalControlUtils.changeTime24Format(endTimeTV),
                pcProfileModelData,
                timeList,
                position,
                dialog
            )
        }

        //################### CANCEL #######################
        cancel_time_block.setOnClickListener { dialog.dismiss() }

        dialog.show()

    }


    /**
     * Marks a day view as selected by giving it the twilight background. The parameter is used for
     * every day view, whatever its name. Callers deselect inline with the gray background, and
     * they keep the selected state in their own flags.
     */
    private fun changeSelectedTimeBlock(cbMonday: TextView) {
        val context = cbMonday.context
        cbMonday.background =
            ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.left_right_rounded_twilight_corner_background,
                null
            )
    }


    /**
     * Shows the shared error layout as a plain message. The header and message texts come from the
     * caller, cancelTV gets a localized Cancel, and cancelMessage goes on the other button. Every
     * control only dismisses the dialog; no other action runs from here.
     */
    fun pauseInternetDialog(
        headerMessage: String,
        errorMessage: String,
        cancelMessage: String,
        context: Context,
        parentalControlView: ParentalControlView
    ) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.error_dialog)
        dialog.setCancelable(false)

        val headerTV = dialog.findViewById<TextView>(R.id.head_msg)
        val alertTV = dialog.findViewById<TextView>(R.id.internet_error)
        val okTV = dialog.findViewById<TextView>(R.id.pause_internet_btn)
        val cancelTV = dialog.findViewById<TextView>(R.id.cancel_alert_dialog)
        val btnCloseErrorDialog = dialog.findViewById<AppCompatImageView>(R.id.btn_close_error_dialog)

        headerTV.text = headerMessage
        alertTV.text = errorMessage
        // Uppercased with the default locale, so the case mapping follows the device language.
        cancelTV.text = context.getString(R.string.cancel)
            .uppercase(Locale.getDefault())
        // cancelMessage goes on the button with id pause_internet_btn, not on cancelTV, which gets
        // the fixed Cancel text above.
        okTV.text = cancelMessage

        cancelTV.setTextColor(context.resources.getColor(R.color.app_theme))

        ArrisUtils.handleCriticalPopups()

        //############################# OK BUTTON ################################
        okTV.setOnClickListener { dialog.dismiss() }

        btnCloseErrorDialog.setOnClickListener { dialog.dismiss() }

        cancelTV.setOnClickListener { dialog.dismiss() }
        dialog.show()

    }

    /**
     * Shows an error message in the same layout as pauseInternetDialog, with three differences:
     * the error_type icon is made visible, the header can be hidden, and the cancel button appears
     * only when cancelMessage is non-empty. All three controls only dismiss the dialog.
     */
    fun errorDialog(
        errorMessage: String,
        context: Context,
        isInternetDialog: Boolean,
        hideHeaderText: Boolean,
        okMessage: String,
        cancelMessage: String,
        pObject: Any?,
        position: Int
    ) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.error_dialog)
        dialog.setCancelable(false)

        val headerTV = dialog.findViewById<TextView>(R.id.head_msg)
        val alertTV = dialog.findViewById<TextView>(R.id.internet_error)
        val okTV = dialog.findViewById<TextView>(R.id.pause_internet_btn)
        val cancelTV = dialog.findViewById<TextView>(R.id.cancel_alert_dialog)
        val btnCloseErrorDialog = dialog.findViewById<AppCompatImageView>(R.id.btn_close_error_dialog)
        val errorType = dialog.findViewById<AppCompatImageView>(R.id.error_type)
        // pauseInternetDialog leaves this icon as the layout defines it, while this dialog always
        // shows it.
        errorType.visibility = View.VISIBLE
        alertTV.text = errorMessage
        okTV.text = okMessage
        cancelTV.text = cancelMessage

        ArrisUtils.handleCriticalPopups()
        // The header text is never set here, so when it stays visible it shows the layout's text.
        if (hideHeaderText) headerTV.visibility = View.GONE
        // An empty cancelMessage hides the cancel button and leaves a one-button dialog. Any other
        // text, even a single space, keeps the button visible.
        if (cancelMessage == "") cancelTV.visibility = View.GONE
        else cancelTV.visibility = View.VISIBLE

        //############################# OK BUTTON ################################
        okTV.setOnClickListener { dialog.dismiss() }

        //############################ CANCEL ##################################
        cancelTV.setOnClickListener { dialog.dismiss() }

        //################################ BTN CLOSE #############################
        btnCloseErrorDialog.setOnClickListener { dialog.dismiss() }
        dialog.show()

    }

     /**
      * Adds a profile by name, and the name must not match any existing groupName, ignoring case.
      * Unlike addEditProfileDialog, this dialog dismisses itself right after calling
      * presenter.addProfileGOB instead of handing itself to the presenter.
      */
     fun editProfileDialogGOB(
        context: Context,
        profileList: ArrayList<PCProfileDBModelGOB>,
        presenter: ParentalControlPresenter,
        parentalControlView: ParentalControlView,
        dbHelper: DBHelper
    ) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.add_profile_layout)
        dialog.setCancelable(false)

        dialog.findViewById<TextView>(R.id.add_profile_text)
        val edtProfileName = dialog.findViewById<EditText>(R.id.edt_profile_name)
        val saveProfilePreferences = dialog.findViewById<TextView>(R.id.profile_save_dialog)
        val cancelProfilePreferences = dialog.findViewById<AppCompatImageView>(R.id.profile_cancel_dialog)

        val alertTextView = dialog.findViewById<TextView>(R.id.edt_profile_name_error)

        ArrisUtils.handleCriticalPopups()

        saveProfilePreferences.setOnClickListener {
            val profileName = edtProfileName.text.toString().trim()
            // checkDuplicateProfile shows the error itself when it finds a match, so only the
            // no-duplicate path needs handling here. An empty name passes unless some profile has
            // an empty groupName.
            if (!checkDuplicateProfile(profileList, profileName, context, alertTextView)) {
                alertTextView.visibility = View.GONE
                // The presenter gets only the trimmed name and dbHelper, and the dialog is
                // dismissed as soon as the call returns.
                presenter.addProfileGOB(profileName, dbHelper)
                dialog.dismiss()
            }
        }

        //################### CANCEL #######################
        cancelProfilePreferences.setOnClickListener { dialog.dismiss() }

        dialog.show()
    }

    /**
     * Returns true at the first groupName equal to search, ignoring case, and as a side effect
     * fills and shows alertTV. A null groupName never matches. On false it leaves alertTV
     * untouched, so callers hide it themselves. An empty list always gives false.
     */
    private fun checkDuplicateProfile(list: ArrayList<PCProfileDBModelGOB>, search: String, context: Context, alertTV: TextView): Boolean {
        for (item in list) {
            if (search.equals(item.groupName, true)) {
                alertTV.text = context.getString(R.string.error_same_profile_name)
                alertTV.visibility = View.VISIBLE
                return true
            }
        }
        return false
    }


     /**
      * Renames an existing profile using the add layout, switched to edit text and prefilled with
      * profileModel.groupName. The name may stay the same or change only in case; any other name
      * must be unused in profileList. On success it calls presenter.updateProfileName and
      * dismisses at once.
      */
     fun editProfileDialogGOB(
        context: Context,
        profileList: ArrayList<PCProfileDBModelGOB>,
        profileModel: PCProfileDBModelGOB,
        presenter: ParentalControlPresenter,
        parentalControlView: ParentalControlView,
        dbHelper: DBHelper
    ) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.add_profile_layout)
        dialog.setCancelable(false)

        val headingTextView = dialog.findViewById<TextView>(R.id.add_profile_text)
        val edtProfileName = dialog.findViewById<EditText>(R.id.edt_profile_name)
        val saveProfilePreferences = dialog.findViewById<TextView>(R.id.profile_save_dialog)
        val cancelProfilePreferences = dialog.findViewById<AppCompatImageView>(R.id.profile_cancel_dialog)

        val alertTextView = dialog.findViewById<TextView>(R.id.edt_profile_name_error)

        ArrisUtils.handleCriticalPopups()

        headingTextView.setText(R.string.edit_profile)
        saveProfilePreferences.setText(R.string.save_changes)
        edtProfileName.setText(profileModel.groupName)
        // an existing profile must have a group index
        profileModel.groupIDX!!
        // The order of the checks matters. When the name equals the current one, ignoring case,
        // checkDuplicateProfile is not run, so the profile's own entry in profileList cannot be
        // reported as a duplicate. For example, "Kids" to "KIDS" saves as "KIDS", while "Kids" to
        // an existing "Guest" shows the error.
        saveProfilePreferences.setOnClickListener {
            val profileName = edtProfileName.text.toString().trim()
            // the edited profile may keep its own name
            if (profileName.equals(profileModel.groupName, true) ||
                !checkDuplicateProfile(profileList, profileName, context, alertTextView)
            ) {
                alertTextView.visibility = View.GONE
                // The trimmed new name and the model go to the presenter, then the dialog closes
                // without waiting on any result.
                presenter.updateProfileName(profileName, profileModel, dbHelper)
                dialog.dismiss()
            }
        }

        //################### CANCEL #######################
        cancelProfilePreferences.setOnClickListener { dialog.dismiss() }

        dialog.show()
    }



     /**
      * Edits the schedule of a GOB profile, held in groupDateTime, and saves it through the
      * presenter. groupDateTime is read with !!, so it must be non-null. Apart from "AlwaysBlock",
      * it is split on commas, and strings other than the named ones need at least three parts: a
      * day number, then the start text and the end text. The day number becomes the day buttons
      * through getWeeklyDaysList and is packed again on save with getDecimalValue.
      */
     fun addEditTimeBlockDialogGOB(
        context: Context,
        pcProfileModelData: PCProfileDBModelGOB,
        childFragmentManager: FragmentManager?,
        presenter: ParentalControlPresenter,
        dbHelper: DBHelper
    ) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.time_block_fragment)

        ArrisUtils.handleCriticalPopups()

        var isEveryDay = true
        var isSunday = false
        var isMonday = false
        var isTuesday = false
        var isWednesday = false
        var isThursday = false
        var isFriday = false
        var isSaturday = false

        //################ INITIALIZATION ###################
        val headingTextView = dialog.findViewById<TextView>(R.id.time_block_heading)
        val btnEveryDay = dialog.findViewById<Button>(R.id.btn_every_day)
        val btnCustom = dialog.findViewById<Button>(R.id.btn_custom)
        val view1 = dialog.findViewById<View>(R.id.view_1)
        val selectDays = dialog.findViewById<TextView>(R.id.select_days)
        val daysView = dialog.findViewById<LinearLayout>(R.id.days_view)

        view1.visibility = View.GONE
        selectDays.visibility = View.GONE
        daysView.visibility = View.GONE

        val cbSunday = dialog.findViewById<TextView>(R.id.cbSunday)
        val cbMonday = dialog.findViewById<TextView>(R.id.cbMonday)
        val cbTuesday = dialog.findViewById<TextView>(R.id.cbTuesday)
        val cbWednesday = dialog.findViewById<TextView>(R.id.cbWednesday)
        val cbThursday = dialog.findViewById<TextView>(R.id.cbThursday)
        val cbFriday = dialog.findViewById<TextView>(R.id.cbFriday)
        val cbSaturday = dialog.findViewById<TextView>(R.id.cbSaturday)

        val startTimeTV = dialog.findViewById<TextView>(R.id.tvStartTime)
        val endTimeTV = dialog.findViewById<TextView>(R.id.tvEndTime)
        val saveTimeBlocks = dialog.findViewById<TextView>(R.id.save_time_blocks)
        val cancel_time_block = dialog.findViewById<AppCompatImageView>(R.id.time_block_cancel_dialog)

            // Always shows the edit heading, because this dialog has no add mode.
            headingTextView.text = context.getString(R.string.edit_time_block_heading)


         // For the start label, the three named strings all start at 00:00. Any other string shows
         // its second comma-separated part through changeTime12Format, so a string with fewer than
         // two parts throws here.
         if (pcProfileModelData.groupDateTime.equals("0,0,0"))
             startTimeTV.text = ParentalControlUtils.changeTime12Format("00:00")
              else if (pcProfileModelData.groupDateTime .equals("AlwaysBlock"))
             startTimeTV.text = ParentalControlUtils.changeTime12Format("00:00")
             else if  (pcProfileModelData.groupDateTime .equals("127,0,24"))
             startTimeTV.text = ParentalControlUtils.changeTime12Format("00:00")
              else {
                  var dateTimeGobList = pcProfileModelData.groupDateTime!!.split(",")
             startTimeTV.text = ParentalControlUtils.changeTime12Format(dateTimeGobList[1])
         }


         // For the end label, "0,0,0" ends at 00:00, while "AlwaysBlock" and "127,0,24" end at
         // 23:59. Any other string shows its third part.
         if (pcProfileModelData.groupDateTime.equals("0,0,0"))
             endTimeTV.text = ParentalControlUtils.changeTime12Format("00:00")
             else if (pcProfileModelData.groupDateTime .equals("AlwaysBlock"))
             endTimeTV.text = ParentalControlUtils.changeTime12Format("23:59")
             else if  (pcProfileModelData.groupDateTime.equals("127,0,24"))
             endTimeTV.text = ParentalControlUtils.changeTime12Format("23:59")
             else
         {
             var dateTimeGobList = pcProfileModelData.groupDateTime!!.split(",")
             endTimeTV.text = ParentalControlUtils.changeTime12Format(dateTimeGobList[2])
         }

         // The two full-week strings get the every-day look without any parsing. The day row stays
         // hidden and all day flags stay false.
         if ( pcProfileModelData.groupDateTime .equals("AlwaysBlock") || pcProfileModelData.groupDateTime.equals("127,0,24"))
         {
             isEveryDay = true
             btnEveryDay.background =
                 ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_green_background, null)
             btnEveryDay.setTextColor(context.resources.getColor(R.color.white))

             btnCustom.background =
                 ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_gray_corner_background, null)
             btnCustom.setTextColor(context.resources.getColor(R.color.black))
         }
        else {

             // Every other string, "0,0,0" included, takes its day number from the first part. For
             // "0,0,0" that part is "0", which is not "127" and gives an empty list, so the dialog
             // shows Custom with no day selected.
             val dateTimeGobList = pcProfileModelData.groupDateTime!!.split(",")
             // The first part must be numeric, because toInt throws NumberFormatException
             // otherwise.
             val weeklyDaysList = getWeeklyDaysList(dateTimeGobList[0])

             // An exact text match on "127" means every day, which is also what getDecimalValue
             // writes for Every day.
             if (dateTimeGobList[0].equals("127")) {
                 isEveryDay = true
                 btnEveryDay.background =
                     ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_green_background, null)
                 btnEveryDay.setTextColor(context.resources.getColor(R.color.white))

                 btnCustom.background =
                     ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_gray_corner_background, null)
                 btnCustom.setTextColor(context.resources.getColor(R.color.black))
             } else {
                 view1.visibility = View.VISIBLE
                 selectDays.visibility = View.VISIBLE
                 daysView.visibility = View.VISIBLE

                 isEveryDay = false
                 btnCustom.background =
                     ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_green_background, null)
                 btnCustom.setTextColor(context.resources.getColor(R.color.white))

                 btnEveryDay.background =
                     ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_gray_corner_background, null)
                 btnEveryDay.setTextColor(context.resources.getColor(R.color.black))
                 // The list has one entry per bit up to the highest set bit, so it can be shorter
                 // than seven. Each index above 0 is read only after a size check. A number above
                 // 127 gives an empty list, and no day is marked.
                 if (weeklyDaysList.size > 0) {
                     // gateways store Sunday in the lowest bit, other devices Saturday
                     if (ArrisUtils.isGateWay()) {
                         // Gateway order runs from index 0 = Sunday up to 6 = Saturday. For
                         // example, day number "3" gives [1, 1], so only indexes 1 and 0 are read,
                         // marking Monday and Sunday.
                         if (weeklyDaysList.size > 6)
                             if (weeklyDaysList[6] == 1) {
                                 isSaturday = true
                                 changeSelectedTimeBlock(cbSaturday)
                             }
                         if (weeklyDaysList.size > 5)
                             if (weeklyDaysList[5] == 1) {
                                 isFriday = true
                                 changeSelectedTimeBlock(cbFriday)
                             }
                         if (weeklyDaysList.size > 4)
                             if (weeklyDaysList[4] == 1) {
                                 isThursday = true
                                 changeSelectedTimeBlock(cbThursday)
                             }
                         if (weeklyDaysList.size > 3)
                             if (weeklyDaysList[3] == 1) {
                                 isWednesday = true
                                 changeSelectedTimeBlock(cbWednesday)
                             }
                         if (weeklyDaysList.size > 2)
                             if (weeklyDaysList[2] == 1) {
                                 isTuesday = true
                                 changeSelectedTimeBlock(cbTuesday)
                             }
                         if (weeklyDaysList.size > 1)
                             if (weeklyDaysList[1] == 1) {
                                 isMonday = true
                                 changeSelectedTimeBlock(cbMonday)
                             }
                         // Index 0 needs no size check of its own, because the size > 0 test above
                         // already guarantees it exists.
                         if (weeklyDaysList[0] == 1) {
                             isSunday = true
                             changeSelectedTimeBlock(cbSunday)
                         }
                     } else {
                         // Other devices reverse the order, from index 0 = Saturday up to 6 =
                         // Sunday, so the same "3" marks Friday and Saturday.
                         if (weeklyDaysList.size > 6)
                             if (weeklyDaysList[6] == 1) {
                                 isSunday = true
                                 changeSelectedTimeBlock(cbSunday)
                             }
                         if (weeklyDaysList.size > 5)
                             if (weeklyDaysList[5] == 1) {
                                 isMonday = true
                                 changeSelectedTimeBlock(cbMonday)
                             }
                         if (weeklyDaysList.size > 4)
                             if (weeklyDaysList[4] == 1) {
                                 isTuesday = true
                                 changeSelectedTimeBlock(cbTuesday)
                             }
                         if (weeklyDaysList.size > 3)
                             if (weeklyDaysList[3] == 1) {
                                 isWednesday = true
                                 changeSelectedTimeBlock(cbWednesday)
                             }
                         if (weeklyDaysList.size > 2)
                             if (weeklyDaysList[2] == 1) {
                                 isThursday = true
                                 changeSelectedTimeBlock(cbThursday)
                             }
                         if (weeklyDaysList.size > 1)
                             if (weeklyDaysList[1] == 1) {
                                 isFriday = true
                                 changeSelectedTimeBlock(cbFriday)
                             }
                         if (weeklyDaysList[0] == 1) {
                             isSaturday = true
                             changeSelectedTimeBlock(cbSaturday)
                         }
                     }
                 }
             }
         }

//##################### EVERY DAY BUTTON ###################################
        btnEveryDay.setOnClickListener {
            // As in addEditTimeBlockDialog, Every day wipes the custom days. On save,
            // getDecimalValue ignores the day flags when isEveryDay is true.
            isEveryDay = true
            btnEveryDay.background =
                ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_green_background, null)
            btnEveryDay.setTextColor(context.resources.getColor(R.color.white))

            btnCustom.background =
                ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_gray_corner_background, null)
            btnCustom.setTextColor(context.resources.getColor(R.color.black))

            view1.visibility = View.GONE
            selectDays.visibility = View.GONE
            daysView.visibility = View.GONE

            // clear the custom day selection
            isSunday = false
            isMonday = false
            isTuesday = false
            isWednesday = false
            isThursday = false
            isFriday = false
            isSaturday = false
            for (dayView in listOf(cbSunday, cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday)) {
                dayView.background =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_gray_corner_background, null)
            }
        }

//##################### CUSTOM BUTTON ###################################
        btnCustom.setOnClickListener {
            // Custom keeps the current day flags. After Every day they are all false, so saving
            // right away packs to "0".
            isEveryDay = false
            btnCustom.background =
                ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_green_background, null)
            btnCustom.setTextColor(context.resources.getColor(R.color.white))

            btnEveryDay.background =
                ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_gray_corner_background, null)
            btnEveryDay.setTextColor(context.resources.getColor(R.color.black))

            view1.visibility = View.VISIBLE
            selectDays.visibility = View.VISIBLE
            daysView.visibility = View.VISIBLE
        }

//##################### START TIME SELECTION ###################################
        startTimeTV.setOnClickListener {
            // Uses the same picker as addEditTimeBlockDialog: it opens at 00:00 in 12-hour mode,
            // and the result is formatted as two-digit hour and minute with Locale.US before
            // changeTime12Format.
            TimePickerDialog(startTimeTV.context, { _, hourOfDay, minute ->
                startTimeTV.text = ParentalControlUtils.changeTime12Format(
                    String.format(Locale.US, "%02d:%02d", hourOfDay, minute)
                )
            }, 0, 0, false).show()
        }

//################################### END TIME VIEW ###########################################
        endTimeTV.setOnClickListener {
            TimePickerDialog(endTimeTV.context, { _, hourOfDay, minute ->
                endTimeTV.text = ParentalControlUtils.changeTime12Format(
                    String.format(Locale.US, "%02d:%02d", hourOfDay, minute)
                )
            }, 0, 0, false).show()
        }

//################################## SUNDAY TOGGLE ###############################
        cbSunday.setOnClickListener {
            // The day toggles work as in addEditTimeBlockDialog, and their flags feed
            // getDecimalValue on save.
            isSunday = !isSunday
            if (isSunday) changeSelectedTimeBlock(cbSunday)
            else cbSunday.background =
                ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_gray_corner_background, null)
        }


//################################### MONDAY TOGGLE #####################################
        cbMonday.setOnClickListener {
            isMonday = !isMonday
            if (isMonday) changeSelectedTimeBlock(cbMonday)
            else cbMonday.background =
                ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_gray_corner_background, null)
        }


//#################################### TUESDAY TOGGLE #########################################
        cbTuesday.setOnClickListener {
            isTuesday = !isTuesday
            if (isTuesday) changeSelectedTimeBlock(cbTuesday)
            else cbTuesday.background =
                ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_gray_corner_background, null)
        }


//################################### WEDNESDAY TOGGLE #######################################
        cbWednesday.setOnClickListener {
            isWednesday = !isWednesday
            if (isWednesday) changeSelectedTimeBlock(cbWednesday)
            else cbWednesday.background =
                ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_gray_corner_background, null)
        }


//#################################### THURSDAY TOGGLE ###########################################
        cbThursday.setOnClickListener {
            isThursday = !isThursday
            if (isThursday) changeSelectedTimeBlock(cbThursday)
            else cbThursday.background =
                ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_gray_corner_background, null)
        }


//#################################### FRIDAY TOGGLE ############################################
        cbFriday.setOnClickListener {
            isFriday = !isFriday
            if (isFriday) changeSelectedTimeBlock(cbFriday)
            else cbFriday.background =
                ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_gray_corner_background, null)
        }


//#################################### SATURDAY TOGGLE #################################################
        cbSaturday.setOnClickListener {
            isSaturday = !isSaturday
            if (isSaturday) changeSelectedTimeBlock(cbSaturday)
            else cbSaturday.background =
                ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_gray_corner_background, null)
        }


//################################### SAVE TIME BLOCK ##################################################
        saveTimeBlocks.setOnClickListener {
            // Packs the mode and day flags into the decimal day string, for example "127" for
            // Every day. The bit order follows ArrisUtils.isGateWay(), as it does on load.
            val days = getDecimalValue(
                isEveryDay,
                isSunday,
                isMonday,
                isTuesday,
                isWednesday,
                isThursday,
                isFriday,
                isSaturday
            )
            // Unlike addEditTimeBlockDialog, the times go as the labels show them, without
            // changeTime24Format. The dialog is handed to the presenter rather than dismissed
            // here.
            presenter.updateTimeRule(
                context,
                days,
                startTimeTV.text.toString(),
                endTimeTV.text.toString(),
                pcProfileModelData,
                dialog,
                dbHelper
            )
        }

        //################### CANCEL #######################
        cancel_time_block.setOnClickListener { dialog.dismiss() }

        dialog.show()

    }

    /**
     * Packs the week into a decimal string with one bit per day. It writes seven '0' or '1'
     * characters, highest bit first, reads them as a decimal Int and converts that number digit by
     * digit from base 2. On a gateway Sunday is the lowest bit, so Sunday and Monday give
     * "0000011" → 11 → 1·1 + 1·2 = 3. On other devices Sunday is the highest bit, so Sunday alone
     * gives "1000000" → 64. Every day gives "1111111" → 127, and no day at all gives "0".
     */
    fun getDecimalValue(
        isEveryDay: Boolean,
        isSunday: Boolean,
        isMonday: Boolean,
        isTuesday: Boolean,
        isWednesday: Boolean,
        isThursday: Boolean,
        isFriday: Boolean,
        isSaturday: Boolean
    ): String {
        // isEveryDay wins over the day flags, so leftover day flags cannot change an every-day
        // value.
        val binaryValue = if (isEveryDay)
            "1111111"
        else if (ArrisUtils.isGateWay())
            "" + (if (isSaturday) "1" else "0") + (if (isFriday) "1" else "0") + (if (isThursday) "1" else "0") + (if (isWednesday) "1" else "0") + (if (isTuesday) "1" else "0") + (if (isMonday) "1" else "0") + if (isSunday) "1" else "0"

        else
            "" + (if (isSunday) "1" else "0") + (if (isMonday) "1" else "0") + (if (isTuesday) "1" else "0") + (if (isWednesday) "1" else "0") + (if (isThursday) "1" else "0") + (if (isFriday) "1" else "0") + if (isSaturday) "1" else "0"


        // The largest text, "1111111", fits in an Int. toInt drops leading zeros, which does not
        // change the bits.
        var n = binaryValue.toInt()
        var decimalNumber = 0.0
        var i = 0

        // Each pass takes the lowest decimal digit as the next bit, with weight 2^i. The sum is at
        // most 127, so the Double holds it exactly and toInt below loses nothing.
        while (n != 0) {
            val remainder = n % 10
            n /= 10
            decimalNumber += remainder * 2.0.pow(i.toDouble())
            ++i
        }

        return "" + decimalNumber.toInt()

    }

    /**
     * Unpacks a day number into its bits, lowest bit first, and stops after the highest set bit:
     * "3" → [1, 1] and "64" → [0, 0, 0, 0, 0, 0, 1]. Zero, negative numbers and anything above 127
     * leave the list empty, and non-numeric text throws on toInt.
     */
    private fun getWeeklyDaysList(number: String): ArrayList<Int>
    {
        var newArr = ArrayList<Int>()
        var n = number.toInt()
        // The range check limits the list to seven entries, matching the seven day indexes the
        // caller reads.
        while (n in 1..127) {
            var remainder = n % 2
            newArr.add(remainder)
            n /= 2
        }
        return newArr
    }
}
