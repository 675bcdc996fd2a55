/*
 * Shows time zone entries as a single-choice list. On a gateway a row shows only the zone
 * identifier; otherwise it also shows the GMT offset. Tapping either the checkbox or the whole row
 * toggles that entry. Selecting an entry clears every other entry, and tapping the selected entry
 * clears it. After each tap the whole list is redrawn and TimeZoneSettingView receives the
 * position and its new selected state.
 */
package com.calbevel.sbc.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.android.dmkmodule.models.superset.TimeZoneStaticList
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.networksetting.advance.timezone.TimeZoneSettingView
import com.calbevel.sbc.utils.ArrisUtils

/**
 * A single-choice list. Selection lives in each item's isSelected flag, and lastSelectedPosition
 * records the most recently picked item.
 */
class TimeZoneAdapter(
    val context : Context,
    val timeZoneList : List<TimeZoneStaticList>,
    private val timeZoneSettingView: TimeZoneSettingView,

) : RecyclerView.Adapter<TimeZoneAdapter.ViewHolder>(), View.OnTouchListener {

    var timeZoneSelected = false
     var lastSelectedPosition = -1

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var timeZoneDetails: TextView = itemView.findViewById<View>(R.id.timeZoneDetails) as TextView
        var selectTimeZone: AppCompatImageView = itemView.findViewById<View>(R.id.selectTimeZone) as AppCompatImageView
        var timeZoneDetailsView: ConstraintLayout = itemView.findViewById<View>(R.id.time_zone_details_view) as ConstraintLayout
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.time_zone_details , parent , false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return timeZoneList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var pos = position
        // Tags the row view with its item, so code holding the view can get the entry back.
        holder.itemView.tag = timeZoneList[pos]
        val list = timeZoneList[pos]
        if(ArrisUtils.isGateWay()){
            holder.timeZoneDetails.text = list.timeZoneIdentifier
        }else{
            // The offset is appended straight after "GMT", so an offset string of "+05:30" shows
            // as "(GMT+05:30)".
            holder.timeZoneDetails.text = String.format("%s (GMT%s)", list.timeZoneIdentifier, list.timeZoneOffSet)
        }

        // Both listeners capture pos at bind time. This stays correct because notifyDataSetChanged
        // rebinds every row and replaces the listeners.
        holder.selectTimeZone.setOnClickListener {
            if (!timeZoneList[pos].isSelected) {
                timeZoneList.forEach { it.isSelected = false }
                timeZoneList[pos].isSelected = true
                lastSelectedPosition = pos
            }
            else{
                // Deselecting leaves lastSelectedPosition at its old value rather than resetting
                // it to -1.
                timeZoneList[pos].isSelected = false
            }
            // The full refresh is needed because the row that lost its selection may be anywhere
            // in the list and must redraw its checkbox.
            notifyDataSetChanged()
            timeZoneSettingView.onClickPosition(pos,timeZoneList[pos].isSelected)

        }


       // Binding a selected item also sets lastSelectedPosition, so it follows selections already
       // present in the data as well as taps.
       if (list.isSelected) {
            holder.selectTimeZone.setBackgroundResource(R.drawable.ic_checkbox_select)
            lastSelectedPosition = position
        } else {
            holder.selectTimeZone.setBackgroundResource(R.drawable.left_right_rounded_gray_corner_background)
        }


        // Applies the same toggle as the checkbox, with the branches in reverse order.
        holder.timeZoneDetailsView.setOnClickListener {
            if (timeZoneList[pos].isSelected) {
                timeZoneList[pos].isSelected = false
            }
            else{
                timeZoneList.forEach { it.isSelected = false }
                timeZoneList[pos].isSelected = true
                lastSelectedPosition = pos
            }
            notifyDataSetChanged()
            timeZoneSettingView.onClickPosition(pos,timeZoneList[pos].isSelected)


        }

        // Keeps a parent scroll container from taking over gestures that start on the checkbox.
        holder.selectTimeZone.setOnTouchListener(this@TimeZoneAdapter)

    }

    // Stops the parent from intercepting touch events on the touched view
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Throws if v is null. Returning false lets the checkbox's click listener still fire.
        v!!.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }
}
