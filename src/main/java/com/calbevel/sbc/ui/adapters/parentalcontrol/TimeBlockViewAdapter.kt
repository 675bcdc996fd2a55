/*
 * Shows a list of stored time-block rules as rows, each with its time range, highlighted days and
 * an on/off switch. Each row's day string goes through ParentalControlUtils.updateLogicDays to get
 * per-day flags, which decide whether the every-day label or the seven-day strip is shown. Clicks
 * on the switch, the row and the delete icon pass the bound position to TimeBlockView, which does
 * the actual pause, edit or delete. The adapter is also the touch listener for the row's controls,
 * so a parent does not take over gestures that start on them.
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
import androidx.recyclerview.widget.RecyclerView

import com.android.dmkmodule.models.request.TimeBlockModel
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.parentalcontrol.TimeBlockView
import com.calbevel.sbc.ormlite.model.parentalcontrol.TimeRuleDBModel
import com.calbevel.sbc.utils.ParentalControlUtils

class TimeBlockViewAdapter constructor(
    val context: Context,
    var timeBlockList: ArrayList<TimeRuleDBModel>,
    private val timeBlockView: TimeBlockView
) : RecyclerView.Adapter<TimeBlockViewAdapter.ViewHolder>(), View.OnTouchListener {

    /**
     * Each row is inflated from time_block_view_details without attaching it to the parent;
     * RecyclerView attaches it later.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.time_block_view_details, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return timeBlockList.size
    }

    @SuppressLint("RestrictedApi")
    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // The row view keeps its own rule as a tag, so code that holds only the view can get the
        // rule back.
        holder.itemView.tag = timeBlockList[position]
        val timeRule = timeBlockList[position]

        //Time Block start and end time in 12 hr format
        val startTime = timeRule.startTime!!
        // A null startTime or endTime throws here; both times go through changeTime12Format and
        // are joined as "start - end".
        holder.timeSlot.text =
            "${ParentalControlUtils.changeTime12Format(startTime)} - ${
                ParentalControlUtils.changeTime12Format(
                    timeRule.endTime!!
                )
            }"

        val oldFormatDays = timeRule.days!!
        val newFormatDays: TimeBlockModel = ParentalControlUtils.updateLogicDays(oldFormatDays)
        // For an every-day rule the seven day cells are hidden, but they are still highlighted, so
        // they show as selected if they are shown again later.
        if (newFormatDays.isEveryDay) {
            holder.daysView.visibility = View.GONE
            holder.timeBlockEveryDay.visibility = View.VISIBLE
            changeSelectedTimeBlock(holder.cbSunday)
            changeSelectedTimeBlock(holder.cbMonday)
            changeSelectedTimeBlock(holder.cbTuesday)
            changeSelectedTimeBlock(holder.cbWednesday)
            changeSelectedTimeBlock(holder.cbThursday)
            changeSelectedTimeBlock(holder.cbFriday)
            changeSelectedTimeBlock(holder.cbSaturday)
        } else {
            holder.timeBlockEveryDay.visibility = View.GONE
            holder.daysView.visibility = View.VISIBLE
            for (day in arrayOf(holder.cbSunday, holder.cbMonday, holder.cbTuesday, holder.cbWednesday,
                    holder.cbThursday, holder.cbFriday, holder.cbSaturday)) {
                // Recycled holders keep the highlight from the row they showed before, so each
                // cell first gets a fresh copy of the holder's original background. With no
                // original background, the cell's background is cleared.
                day.background = holder.dayBackground?.newDrawable()
            }
            if (newFormatDays.isSunday) {
                changeSelectedTimeBlock(holder.cbSunday)
            }
            if (newFormatDays.isMonday) {
                changeSelectedTimeBlock(holder.cbMonday)
            }
            if (newFormatDays.isTuesday) {
                changeSelectedTimeBlock(holder.cbTuesday)
            }
            if (newFormatDays.isWednesday) {
                changeSelectedTimeBlock(holder.cbWednesday)
            }
            if (newFormatDays.isThursday) {
                changeSelectedTimeBlock(holder.cbThursday)
            }
            if (newFormatDays.isFriday) {
                changeSelectedTimeBlock(holder.cbFriday)
            }
            if (newFormatDays.isSaturday) {
                changeSelectedTimeBlock(holder.cbSaturday)
            }
        }
        // The switch is on only when enable is "1", in any case. Null or any other value leaves it
        // off.
        holder.timeBlockEnableDisable.isChecked = timeRule.enable.equals("1", ignoreCase = true)

        holder.timeBlockEnableDisable.setOnClickListener(View.OnClickListener {
            // By the time this click listener runs, the switch has already toggled, so the new
            // state is sent. The position is the one captured when this row was bound.
            val currentState = holder.timeBlockEnableDisable.isChecked
            timeBlockView.pauseTimeBlock(position, currentState)
        })
        //Edit Time Block button clicked
        holder.viewForeground.setOnClickListener(View.OnClickListener { timeBlockView.editTimeBlock(position) })

        //Delete Time Block button clicked
        holder.deleteImg.setOnClickListener(View.OnClickListener { timeBlockView.deleteTimeBlock(position) })

        // The delete icon, edit icon and switch all share the onTouch handler below.
        holder.deleteTimeBlock.setOnTouchListener(this)
        holder.editTimeBlock.setOnTouchListener(this)
        holder.timeBlockEnableDisable.setOnTouchListener(this)
    }

    //Change selected day background
    private fun changeSelectedTimeBlock(dayCheck: TextView) {
        // The highlight is the same drawable resource for every day. Unselected days keep the
        // background restored at bind time.
        dayCheck.background =
            dayCheck.context.resources.getDrawable(R.drawable.left_right_rounded_twilight_corner_background, null)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var timeSlot: TextView = view.findViewById<TextView>(R.id.time_block_start_end_time)
        var cbSunday = view.findViewById<TextView>(R.id.cbSunday)
        var cbMonday = view.findViewById<TextView>(R.id.cbMonday)
        var cbTuesday = view.findViewById<TextView>(R.id.cbTuesday)
        var cbWednesday = view.findViewById<TextView>(R.id.cbWednesday)
        var cbThursday = view.findViewById<TextView>(R.id.cbThursday)
        var cbFriday = view.findViewById<TextView>(R.id.cbFriday)
        var cbSaturday = view.findViewById<TextView>(R.id.cbSaturday)
        /**
         * This is read when the holder is created, before any highlight is applied, so it holds
         * the layout's unselected day background.
         */
        val dayBackground = cbSunday.background?.constantState
        var daysView = view.findViewById<LinearLayout>(R.id.days_view)
        var timeBlockEveryDay = view.findViewById<TextView>(R.id.time_block_every_day)
        var editTimeBlock = view.findViewById<AppCompatImageView>(R.id.edit_time_block)
        var deleteTimeBlock = view.findViewById<AppCompatImageView>(R.id.delete_time_block)
        var timeBlockEnableDisable: SwitchCompat = view.findViewById<View>(R.id.time_block_enable_disable) as SwitchCompat

        var deleteImg: AppCompatImageView = view.findViewById(R.id.delete)
        var viewForeground: LinearLayout = view.findViewById<View>(R.id.view_foreground) as LinearLayout

    }

    /**
     * The call makes the parent stop intercepting the rest of this gesture, so a scroll or swipe
     * in the parent does not cancel it. Returning false lets the view handle the touch and fire
     * its click normally. A null view throws.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val parent = v!!.parent
        parent.requestDisallowInterceptTouchEvent(true)
        return false
    }
}
