/*
 * Binds a single schedule row that shows a parental-control time rule: the time window, which
 * weekdays are highlighted, and an on/off switch. The rule arrives as a comma-separated string of
 * a weekday bitmask, a start time and a stop time, or as the literal "AlwaysBlock". Binding
 * depends on which device family ArrisUtils reports, and on SBG8300 it reads and writes
 * per-profile flags in Hawk under keys built from the profile's group name. The shown time text
 * doubles as state, since a "-" placeholder steers later visibility, switch and click decisions.
 * User actions go back to the TimeBlockView callbacks for pause, edit and delete.
 */
package com.calbevel.sbc.ui.adapters.parentalcontrol

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.parentalcontrol.TimeBlockView
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCProfileDBModelGOB
import com.calbevel.sbc.ui.customviews.swipeview.SwipeLayout
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.ParentalControlUtils
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.alertdialog.ProfileAlertDialog
import com.orhanobut.hawk.Hawk

/**
 * Adapter over exactly one row built from timeRuleDetails and profileModel; it also acts as the
 * touch listener for the row's buttons and switch.
 */
class TimeBlockViewAdapterGOB(
    val context: Context,
    var  timeRuleDetails: String,
    private val timeBlockView: TimeBlockView,
    val profileModel: PCProfileDBModelGOB,
    val pauseProfileStatus: Boolean = false
) : RecyclerView.Adapter<TimeBlockViewAdapterGOB.ViewHolder>(),
    View.OnTouchListener {
    /**
     * Inflates the row layout without attaching it, because RecyclerView attaches the returned
     * holder's view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeBlockViewAdapterGOB.ViewHolder {
        val mView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.time_block_view_details, parent, false)
        return ViewHolder(mView)
    }

    /**
     * Works in three stages: it fills the time label, then sets the weekday area (every-day label
     * or highlighted chips), then sets the switch. Later stages read the label text from the first
     * stage, so their order must stay as it is. Click listeners are set again on each bind and
     * capture this position.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemView = holder.itemView
        // The raw rule string is kept on the row view as its tag.
        itemView.setTag(timeRuleDetails)
        if (timeRuleDetails != "AlwaysBlock") {
            // Any rule other than "AlwaysBlock" must have at least three comma-separated fields,
            // because indexes 1 and 2 are read directly. For example "62,8:00,17:30" gives days
            // "62", start "8:00" and stop "17:30".
            val timeRuleArray = timeRuleDetails.split(",")
            // A time field without ":" (as in "0,0,0") falls back to "0:0", so the label can still
            // be formatted.
            var startTime = "0:0"
            var stopTime = "0:0"
            if (timeRuleArray[1].contains(":")) {
                startTime = timeRuleArray[1]
            }
            if (timeRuleArray[2].contains(":")) {
                stopTime = timeRuleArray[2]
            }

            // On SBG8300 the label depends on a per-group first-time flag, which defaults to true
            // when Hawk has no entry, and on two sentinel rule strings.
            if (ArrisUtils.isSBG8300Selected()) {
                val isFirstTimeProfile = Hawk.get<Boolean>(
                    profileModel.groupName + "is_first_time_profile_status", true
                )
                if (isFirstTimeProfile) {
                    // The "-" placeholder marks a profile that has no time shown yet. The
                    // visibility, switch and click code below compares the trimmed label with "-"
                    // instead of reading the Hawk flag again.
                    holder.timeSlot.text = "-"
                } else {
                    // For the sentinels "0,0,0" and "127,0:0,23:59" the label is taken from fields
                    // 1 and 2 of profileModel.previousDateTime, so that value must be non-null and
                    // have three fields here; any other rule uses its own times.
                    when (timeRuleDetails) {
                        "0,0,0" ->  holder.timeSlot.text = ParentalControlUtils.changeTime12Format(profileModel.previousDateTime!!.split(",")[1]) + " - " + ParentalControlUtils.changeTime12Format(profileModel.previousDateTime!!.split(",")[2])

                        "127,0:0,23:59" ->holder.timeSlot.text = ParentalControlUtils.changeTime12Format(profileModel.previousDateTime!!.split(",")[1]) + " - " + ParentalControlUtils.changeTime12Format(profileModel.previousDateTime!!.split(",")[2])

                        else -> holder.timeSlot.text = ParentalControlUtils.changeTime12Format(startTime) + " - " + ParentalControlUtils.changeTime12Format(stopTime)
                    }
                }
            } else {
                // Other devices always show the rule's own window, for example "0:0" and "23:59"
                // formatted by ParentalControlUtils.
                holder.timeSlot.text = ParentalControlUtils.changeTime12Format(startTime) + " - " + ParentalControlUtils.changeTime12Format(stopTime)
            }



            // Bitmask 127 sets all seven bits, so the rule covers every day.
            if (timeRuleArray[0] == "127") {
                if (ArrisUtils.isSBG8300Selected()) {
                    if (timeRuleDetails == "127,0:0,23:59") {
                        // On SBG8300 an all-day rule of 127 can stand in for an earlier schedule.
                        // Day chips stay visible unless the saved days were also 127 or no time
                        // is shown yet.
                        if (holder.timeSlot.text.trim() != "-" && profileModel.previousDateTime!!.split(",")[0] != "127"
                        ) {
                            holder.daysView.visibility = View.VISIBLE
                            holder.timeBlockEveryDay.visibility = View.GONE
                        } else {
                            holder.daysView.visibility = View.GONE
                            holder.timeBlockEveryDay.visibility = View.VISIBLE
                        }
                    } else {
                        // An all-days rule other than the all-day sentinel always shows the
                        // every-day label on SBG8300.
                        holder.daysView.visibility = View.GONE
                        holder.timeBlockEveryDay.visibility = View.VISIBLE
                    }
                } else {
                    holder.daysView.visibility = View.GONE
                    holder.timeBlockEveryDay.visibility = View.VISIBLE
                }
                // Picks which bitmask drives the chip highlights. Chips are highlighted even when
                // the days view is hidden, so they are right if visibility changes.
                var daysList: ArrayList<Int> = ArrayList()
                if (ArrisUtils.isSBG8300Selected()) {
                    // For "127,0:0,23:59", a "-" label means there are no saved days yet, so the
                    // rule's own 127 is used; otherwise the saved days from previousDateTime
                    // replace it.
                    when (timeRuleDetails) {
                        "0,0,0" -> daysList =
                            getWeeklyDaysList(profileModel.previousDateTime!!.split(",")[0])

                        "127,0:0,23:59" -> daysList =
                            if (holder.timeSlot.text.trim() == "-") getWeeklyDaysList(timeRuleArray[0])
                            else getWeeklyDaysList(profileModel.previousDateTime!!.split(",")[0])

                        else -> daysList = getWeeklyDaysList(timeRuleArray[0])

                    }
                } else {
                    daysList = getWeeklyDaysList(timeRuleArray[0])
                }

                // Index i maps to Sunday plus i days. For "127" the list is [1,1,1,1,1,1,1] and
                // all seven chips are highlighted. The size checks are needed because the list
                // stops at the highest set bit.
                if (daysList.size > 0) {
                    if (daysList.size > 6) {
                        if (daysList[6] == 1) changeSelectedTimeBlock(holder.cbSaturday)
                    }
                    if (daysList.size > 5) {
                        if (daysList[5] == 1) changeSelectedTimeBlock(holder.cbFriday)
                    }
                    if (daysList.size > 4) {
                        if (daysList[4] == 1) changeSelectedTimeBlock(holder.cbThursday)
                    }
                    if (daysList.size > 3) {
                        if (daysList[3] == 1) changeSelectedTimeBlock(holder.cbWednesday)
                    }
                    if (daysList.size > 2) {
                        if (daysList[2] == 1) changeSelectedTimeBlock(holder.cbTuesday)
                    }
                    if (daysList.size > 1) {
                        if (daysList[1] == 1) changeSelectedTimeBlock(holder.cbMonday)
                    }
                    // Index 0 needs no size check, because the enclosing test already ensures at
                    // least one entry.
                    if (daysList[0] == 1) changeSelectedTimeBlock(holder.cbSunday)
                }
            } else {

                // For any rule that does not cover all days, other devices always show the chips.
                // SBG8300 shows them unless the bitmask is 0 and the saved days are 0 or 127.
                if (ArrisUtils.isSBG8300Selected()) {
                    if (timeRuleArray[0] != "0") {
                        holder.timeBlockEveryDay.visibility = View.GONE
                        holder.daysView.visibility = View.VISIBLE
                    } else {
                        // With bitmask 0 and a real time shown, the saved bitmask decides: "0" or
                        // "127" gives the every-day label, and anything else gives chips.
                        if (holder.timeSlot.text.trim() != "-") {
                            when (profileModel.previousDateTime!!.split(",")[0]) {
                                "0", "127" -> {
                                    holder.timeBlockEveryDay.visibility = View.VISIBLE
                                    holder.daysView.visibility = View.GONE
                                }

                                else -> {
                                    holder.timeBlockEveryDay.visibility = View.GONE
                                    holder.daysView.visibility = View.VISIBLE
                                }
                            }
                        } else {
                            // A "-" label with bitmask 0 still shows the days view, which then has
                            // no highlighted chips.
                            holder.timeBlockEveryDay.visibility = View.GONE
                            holder.daysView.visibility = View.VISIBLE
                        }
                    }
                } else {
                    holder.timeBlockEveryDay.visibility = View.GONE
                    holder.daysView.visibility = View.VISIBLE
                }
                // Same selection rule as in the all-days branch, except that here the first-time
                // flag is read from Hawk directly instead of being inferred from the label.
                var daysList: ArrayList<Int> = ArrayList()
                if (ArrisUtils.isSBG8300Selected()) {
                    val isFirstTimeProfile = Hawk.get<Boolean>(
                        profileModel.groupName + "is_first_time_profile_status", true
                    )

                    // Once the profile is no longer first-time, the "0,0,0" sentinel is drawn from
                    // the saved previousDateTime days rather than from its own 0 bitmask, which
                    // would give an empty list.
                    if (!isFirstTimeProfile) {

                        when (timeRuleDetails) {
                            "0,0,0" -> daysList =
                                getWeeklyDaysList(profileModel.previousDateTime!!.split(",")[0])

                            "127,0:0,23:59" -> daysList =
                                getWeeklyDaysList(profileModel.previousDateTime!!.split(",")[0])

                            else -> daysList = getWeeklyDaysList(timeRuleArray[0])

                        }
                    } else {
                        daysList = getWeeklyDaysList(timeRuleArray[0])
                    }

                    if (daysList.size > 0) {
                        if (daysList.size > 6) {
                            if (daysList[6] == 1) changeSelectedTimeBlock(holder.cbSaturday)
                        }
                        if (daysList.size > 5) {
                            if (daysList[5] == 1) changeSelectedTimeBlock(holder.cbFriday)
                        }
                        if (daysList.size > 4) {
                            if (daysList[4] == 1) changeSelectedTimeBlock(holder.cbThursday)
                        }
                        if (daysList.size > 3) {
                            if (daysList[3] == 1) changeSelectedTimeBlock(holder.cbWednesday)
                        }
                        if (daysList.size > 2) {
                            if (daysList[2] == 1) changeSelectedTimeBlock(holder.cbTuesday)
                        }
                        if (daysList.size > 1) {
                            if (daysList[1] == 1) changeSelectedTimeBlock(holder.cbMonday)
                        }
                        if (daysList[0] == 1) changeSelectedTimeBlock(holder.cbSunday)
                    }
                } else {
                    // Bitmask "0" gives an empty list here, so no chip is highlighted.
                    daysList = getWeeklyDaysList(timeRuleArray[0])
                    if (daysList.size > 0) {
                        // Gateway devices use the same mapping as above, where bit 0 is Sunday and
                        // bit 6 is Saturday.
                        if (ArrisUtils.isGateWay()) {
                            if (daysList.size > 6) {
                                if (daysList[6] == 1) changeSelectedTimeBlock(holder.cbSaturday)
                            }
                            if (daysList.size > 5) {
                                if (daysList[5] == 1) changeSelectedTimeBlock(holder.cbFriday)
                            }
                            if (daysList.size > 4) {
                                if (daysList[4] == 1) changeSelectedTimeBlock(holder.cbThursday)
                            }
                            if (daysList.size > 3) {
                                if (daysList[3] == 1) changeSelectedTimeBlock(holder.cbWednesday)
                            }
                            if (daysList.size > 2) {
                                if (daysList[2] == 1) changeSelectedTimeBlock(holder.cbTuesday)
                            }
                            if (daysList.size > 1) {
                                if (daysList[1] == 1) changeSelectedTimeBlock(holder.cbMonday)
                            }
                            if (daysList[0] == 1) changeSelectedTimeBlock(holder.cbSunday)
                        } else {
                            // All other devices read the bits in reverse. For "1" the list is [1]
                            // and Saturday is highlighted. For "96" the list is [0,0,0,0,0,1,1],
                            // so indexes 5 and 6 highlight Monday and Sunday.
                            if (daysList.size > 6) {
                                if (daysList[6] == 1) changeSelectedTimeBlock(holder.cbSunday)
                            }
                            if (daysList.size > 5) {
                                if (daysList[5] == 1) changeSelectedTimeBlock(holder.cbMonday)
                            }
                            if (daysList.size > 4) {
                                if (daysList[4] == 1) changeSelectedTimeBlock(holder.cbTuesday)
                            }
                            if (daysList.size > 3) {
                                if (daysList[3] == 1) changeSelectedTimeBlock(holder.cbWednesday)
                            }
                            if (daysList.size > 2) {
                                if (daysList[2] == 1) changeSelectedTimeBlock(holder.cbThursday)
                            }
                            if (daysList.size > 1) {
                                if (daysList[1] == 1) changeSelectedTimeBlock(holder.cbFriday)
                            }
                            if (daysList[0] == 1) changeSelectedTimeBlock(holder.cbSaturday)
                        }
                    }
                }


            }

            // Sets the switch without firing the click listener, because that listener is attached
            // only afterwards in this method.
            if (ArrisUtils.isSelectedDeviceG34G36()) {

                // On G34/G36 the switch mirrors the profile's groupPause text and is on only for
                // exactly "true".
                if (profileModel.groupPause == "true") holder.timeBlockEnableDisable.isChecked = true
                else holder.timeBlockEnableDisable.isChecked = false

            } else {
                if (ArrisUtils.isSBG8300Selected()) {

                    // A per-group "button active" flag, default true, decides whether this bind
                    // sets the switch state or restores the last stored one.
                    val isTimeRuleButtonActive = Hawk.get<Boolean>(
                        profileModel.groupName + "is_time_rule_button_active", true
                    )
                    // The first bind with a real time shown turns the switch on, stores that as
                    // the previous status and clears the active flag. Later binds then take the
                    // restore branch.
                    if (isTimeRuleButtonActive) {
                        if (holder.timeSlot.text.trim() != "-") {
                            holder.timeBlockEnableDisable.isChecked = true
                            var previous_time_rule_status = holder.timeBlockEnableDisable.isChecked
                            Hawk.put<Boolean>(
                                profileModel.groupName + "previous_time_rule_status",
                                previous_time_rule_status
                            )
                            // Clearing this flag means that later binds restore the stored status
                            // rather than forcing the switch on.
                            Hawk.put<Boolean>(
                                profileModel.groupName + "is_time_rule_button_active", false
                            )
                        } else {
                            // The outer test already excludes a real time here, so the label is
                            // "-" and the switch is turned off and stored as off.
                            if (holder.timeSlot.text.trim() == "-") {
                                holder.timeBlockEnableDisable.isChecked = false
                                var previous_time_rule_status =
                                    holder.timeBlockEnableDisable.isChecked
                                Hawk.put<Boolean>(
                                    profileModel.groupName + "previous_time_rule_status",
                                    previous_time_rule_status
                                )
                            } else {
                                holder.timeBlockEnableDisable.isChecked = Hawk.get<Boolean>(
                                    profileModel.groupName + "previous_time_rule_status",
                                    false
                                )
                                var previous_time_rule_status =
                                    holder.timeBlockEnableDisable.isChecked
                                Hawk.put<Boolean>(
                                    profileModel.groupName + "previous_time_rule_status",
                                    previous_time_rule_status
                                )

                            }
                        }
                    } else {
                        // Without a shown time the switch is always off, and off is saved as the
                        // previous status.
                        if (holder.timeSlot.text.trim() == "-") {
                            holder.timeBlockEnableDisable.isChecked = false
                            var previous_time_rule_status = holder.timeBlockEnableDisable.isChecked
                            Hawk.put<Boolean>(
                                profileModel.groupName + "previous_time_rule_status",
                                previous_time_rule_status
                            )
                        } else {
                            // Restores the last stored switch state, defaulting to off, and writes
                            // it back unchanged, so the key exists afterwards.
                            holder.timeBlockEnableDisable.isChecked = Hawk.get<Boolean>(
                                profileModel.groupName + "previous_time_rule_status", false
                            )
                            var previous_time_rule_status = holder.timeBlockEnableDisable.isChecked
                            Hawk.put<Boolean>(
                                profileModel.groupName + "previous_time_rule_status",
                                previous_time_rule_status
                            )
                        }
                    }
                } else {
                    // Other devices treat bitmask "0" as disabled and any other bitmask as
                    // enabled.
                    if (timeRuleArray[0] == "0") {
                        holder.timeBlockEnableDisable.isChecked = false
                    } else {
                        holder.timeBlockEnableDisable.isChecked = true
                    }
                }
            }

        } else {
            // "AlwaysBlock" is shown as an enabled rule over all seven days and the whole day, 0:0
            // to 23:59.
            holder.timeBlockEnableDisable.isChecked = true

            holder.daysView.visibility = View.GONE
            holder.timeBlockEveryDay.visibility = View.VISIBLE
            changeSelectedTimeBlock(holder.cbSunday)
            changeSelectedTimeBlock(holder.cbMonday)
            changeSelectedTimeBlock(holder.cbTuesday)
            changeSelectedTimeBlock(holder.cbWednesday)
            changeSelectedTimeBlock(holder.cbThursday)
            changeSelectedTimeBlock(holder.cbFriday)
            changeSelectedTimeBlock(holder.cbSaturday)

            holder.timeSlot.text = ParentalControlUtils.changeTime12Format("0:0") + " - " + ParentalControlUtils.changeTime12Format("23:59")
        }
        // By the time onClick runs, SwitchCompat has already toggled isChecked. So isChecked is
        // the newly requested state, and negating it puts the switch back where it was.
        holder.timeBlockEnableDisable.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // G34/G36 forwards the toggle only when the profile has at least one device.
                if (ArrisUtils.isSelectedDeviceG34G36() && profileModel.deviceList != null && !profileModel.deviceList!!.isEmpty() && profileModel.deviceList!!.size > 0) timeBlockView.pauseTimeBlock(
                    position, holder.timeBlockEnableDisable.isChecked
                )
                else {
                    if (ArrisUtils.isSelectedDeviceG34G36()) {
                        // Reverts the toggle before the warning dialog, so the switch stays in
                        // step with the unchanged rule.
                        holder.timeBlockEnableDisable.isChecked =
                            !holder.timeBlockEnableDisable.isChecked
                        // ArrisUtils.viewOpen() is called before the warning dialog opens.
                        ArrisUtils.viewOpen()
                        ProfileAlertDialog.errorDialog(
                            context.getString(R.string.parental_warning_message_gw),
                            context,
                            false,
                            false,
                            context.getString(R.string.ok),
                            "",
                            null,
                            -1
                        )
                    } else {
                        if (ArrisUtils.isSBG8300Selected()) {
                            // SBG8300 refuses the toggle while the profile has no devices, shows
                            // the add-device message and reverts the switch.
                            if (profileModel.deviceList == null || profileModel.deviceList!!.isEmpty() || !(profileModel.deviceList!!.size > 0)) {
                                val util = AlertDialogUtil()
                                util.errorSetFailDialog(
                                    context.getString(R.string.pc_add_device_validation), context
                                )
                                holder.timeBlockEnableDisable.isChecked =
                                    !holder.timeBlockEnableDisable.isChecked
                            } else {
                                // With a real time shown, it stores the new switch state and marks
                                // the profile as no longer first-time before calling
                                // pauseTimeBlock. Those keys feed the label and the switch on the
                                // next bind.
                                if (holder.timeSlot.text.trim() != "-") {
                                    Hawk.put<Boolean>(
                                        profileModel.groupName + "previous_time_rule_status",
                                        holder.timeBlockEnableDisable.isChecked
                                    )
                                    // Clearing this flag makes the next bind show the saved
                                    // previousDateTime window instead of "-".
                                    Hawk.put<Boolean>(
                                        profileModel.groupName + "is_first_time_profile_status",
                                        false
                                    )

                                    timeBlockView.pauseTimeBlock(
                                        position, holder.timeBlockEnableDisable.isChecked
                                    )
                                } else {
                                    // A "-" label means there is no time rule yet, so the toggle
                                    // is refused with the add-time-rule message and reverted.
                                    val util = AlertDialogUtil()
                                    util.errorSetFailDialog(
                                        context.getString(R.string.pc_add_time_rule_validation),
                                        context
                                    )
                                    holder.timeBlockEnableDisable.isChecked =
                                        !holder.timeBlockEnableDisable.isChecked
                                }

                            }
                        } else {
                            // All other devices pass the new state straight through with no device
                            // or time checks.
                            timeBlockView.pauseTimeBlock(
                                position, holder.timeBlockEnableDisable.isChecked
                            )
                        }
                    }
                }
            }
        })
        // A tap on the row's foreground opens editing. It uses the same G34/G36 device-list gate
        // as the switch, but does not change any switch state.
        holder.viewForeground.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (ArrisUtils.isSelectedDeviceG34G36() && profileModel.deviceList != null && !profileModel.deviceList!!.isEmpty() && profileModel.deviceList!!.size > 0) timeBlockView.editTimeBlock(
                    position
                )
                else {
                    if (ArrisUtils.isSelectedDeviceG34G36()) {
                        ArrisUtils.viewOpen()
                        ProfileAlertDialog.errorDialog(
                            context.getString(R.string.parental_warning_message_gw),
                            context,
                            false,
                            false,
                            context.getString(R.string.ok),
                            "",
                            null,
                            -1
                        )
                    } else {
                        timeBlockView.editTimeBlock(position)
                    }
                }
            }
        })
        // Delete goes straight to the view, with no device-family or device-list checks.
        holder.deleteImg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                timeBlockView.deleteTimeBlock(position)
            }
        })
        // These three controls use the adapter's onTouch to keep their gestures from being taken
        // by the parent.
        holder.deleteTimeBlock.setOnTouchListener(this)
        holder.editTimeBlock.setOnTouchListener(this)
        holder.timeBlockEnableDisable.setOnTouchListener(this)
        // Both swipe directions are turned off, so the row never slides to reveal its hidden
        // delete control by swiping.
        holder.swipeLayout.setLeftSwipeEnabled(false)
        holder.swipeLayout.setRightSwipeEnabled(false)
    }


    // Expands the weekday bitmask into one 0/1 entry per day, lowest bit first.
    private fun getWeeklyDaysList(weeklyDays: String): ArrayList<Int> {
        val integerList = ArrayList<Int>()
        // toInt throws NumberFormatException if the field is not a plain integer.
        var number = weeklyDays.toInt()
        // Values below 1 or above 127 give an empty list. For "5" the loop adds 1, 0, 1, because 5
        // gives remainder 1 and then 2, 2 gives remainder 0 and then 1, and 1 gives remainder 1
        // and then 0, so the list is [1,0,1].
        while (1 <= number && 127 >= number) {
            integerList.add(number % 2)
            number /= 2
        }
        return integerList
    }

    /**
     * Holds the row's views looked up once by id. Each cast assumes the layout's element type, for
     * example SwitchCompat for the switch and SwipeLayout for the swipe container.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var timeSlot: TextView
        var cbSunday: TextView
        var cbMonday: TextView
        var cbTuesday: TextView
        var cbWednesday: TextView
        var cbThursday: TextView
        var cbFriday: TextView
        var cbSaturday: TextView
        var timeBlockEveryDay: TextView
        var daysView: LinearLayout
        var timeBlockEnableDisable: SwitchCompat
        var deleteImg: AppCompatImageView
        var viewForeground: LinearLayout
        var swipeLayout: SwipeLayout


        var editTimeBlock: AppCompatImageView
        var deleteTimeBlock: AppCompatImageView

        /**
         * All lookups run here at construction, so bind code can use the fields without null
         * checks.
         */
        init {
            timeSlot = itemView.findViewById<View>(R.id.time_block_start_end_time) as TextView
            cbSunday = itemView.findViewById<View>(R.id.cbSunday) as TextView
            cbMonday = itemView.findViewById<View>(R.id.cbMonday) as TextView
            cbTuesday = itemView.findViewById<View>(R.id.cbTuesday) as TextView
            cbWednesday = itemView.findViewById<View>(R.id.cbWednesday) as TextView
            cbThursday = itemView.findViewById<View>(R.id.cbThursday) as TextView
            cbFriday = itemView.findViewById<View>(R.id.cbFriday) as TextView
            cbSaturday = itemView.findViewById<View>(R.id.cbSaturday) as TextView
            timeBlockEveryDay = itemView.findViewById<View>(R.id.time_block_every_day) as TextView
            daysView = itemView.findViewById<View>(R.id.days_view) as LinearLayout
            timeBlockEnableDisable =
                itemView.findViewById<View>(R.id.time_block_enable_disable) as SwitchCompat
            deleteImg = itemView.findViewById<View>(R.id.delete) as  AppCompatImageView
            viewForeground = itemView.findViewById<View>(R.id.view_foreground) as LinearLayout
            swipeLayout = itemView.findViewById<View>(R.id.swipe) as SwipeLayout
            // for Edit Delete Button
            editTimeBlock = itemView.findViewById<View>(R.id.edit_time_block) as  AppCompatImageView
            deleteTimeBlock =
                itemView.findViewById<View>(R.id.delete_time_block) as  AppCompatImageView
        }
    }

    /**
     * Always reports one row, so position is always 0 and one rule string fills the whole list.
     */
    override fun getItemCount(): kotlin.Int {
        return 1
    }

    /**
     * Highlighting only ever sets the selected background. Nothing here sets a chip back, so an
     * unselected chip keeps whatever background the layout gives it.
     */
    private fun changeSelectedTimeBlock(text: TextView) {
        text.background =
            ResourcesCompat.getDrawable(context.getResources(), R.drawable.left_right_rounded_twilight_corner_background,null)
    }

    /**
     * Returning false leaves the event unconsumed, so the control still gets its normal click
     * handling.
     */
    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        // Asks the direct parent and its ancestors not to intercept the rest of this gesture, so a
        // tap or drag stays with the control. The view is assumed non-null.
        view!!.getParent().requestDisallowInterceptTouchEvent(true)
        return false
    }
}
