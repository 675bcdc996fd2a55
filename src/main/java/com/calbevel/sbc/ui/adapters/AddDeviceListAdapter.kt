/*
 * Shows a list of device models as rows and keeps at most one of them selected. A tap on the row
 * or on its checkbox toggles that device, and when a device becomes selected every other device is
 * cleared. The selection flag is stored on each model in deviceTypeList, so that list is the state
 * shared with the caller. After each change the whole list is rebound and both AddDeviceView
 * callbacks run. The selection changes only when the internet check passes, but onClickPosition
 * fires on every tap.
 */
package com.calbevel.sbc.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.model.parentalcontrol.AllDevicesModel
import com.calbevel.sbc.ui.fragment.networksettings.advance.devicepriority.QOSAddDeviceFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import java.util.ArrayList

class AddDeviceListAdapter(
    var context: Context,
    var deviceTypeList: ArrayList<AllDevicesModel>,
    var listener: QOSAddDeviceFragment,
    var itemclick: AddDeviceView
) : RecyclerView.Adapter<AddDeviceListAdapter.ViewHolder>(), View.OnTouchListener {

    /**
     * The index of the device most recently selected by a tap, or -1 before the first one.
     * Deselecting a device does not reset it.
     */
    var lastSelectedPosition = -1
    var selectedPosition = -1

    /**
     * The item layout must contain all four ids, because a missing view makes its cast throw when
     * the holder is created.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imgDevice = itemView.findViewById<View>(R.id.device_image) as AppCompatImageView
        var deviceName = itemView.findViewById<View>(R.id.device_name) as TextView
        var deviceSelect = itemView.findViewById<View>(R.id.device_select) as CheckBox
        var connectedDeviceView: ConstraintLayout =
            itemView.findViewById<View>(R.id.connect_device_id) as ConstraintLayout
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.add_device_list_item, parent, false)
        return ViewHolder(view)
    }


    override fun getItemCount(): Int {
        return deviceTypeList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The tag stores the row's model so that code holding only the view can get the item back.
        holder.itemView.tag = deviceTypeList[position]

        val data = deviceTypeList[position]

        holder.deviceName.text = data.deviceName

        // The device image is set only when the type is known; otherwise it is cleared.
        if (data.deviceType != null) {
            holder.imgDevice.setImageResource(ArrisUtils.getDeviceHomeImageId(data.deviceType!!))
        } else {
            holder.imgDevice.setImageDrawable(null)
        }

        // Views are recycled, so the checkbox state and its background are set again from the
        // model flag on every bind.
        if (deviceTypeList[position].deviceSelected) {
            holder.deviceSelect.isChecked = true
            holder.deviceSelect.setBackgroundResource(R.drawable.ic_checkbox_select)
        } else {
            holder.deviceSelect.isChecked = false
            holder.deviceSelect.setBackgroundResource(R.drawable.left_right_rounded_gray_corner_background)
        }

        // The position is captured when the row is bound. Every change calls notifyDataSetChanged,
        // which rebinds all rows and refreshes the captured positions.
        holder.connectedDeviceView.setOnClickListener {
            if (NetworkUtil.updateInternetCheck()) {
                // For example, if row 0 is selected and row 2 is tapped, row 0 is cleared, row 2
                // is set and lastSelectedPosition becomes 2. A second tap on row 2 clears it and
                // leaves lastSelectedPosition at 2.
                if (deviceTypeList[position].deviceSelected) {
                    deviceTypeList[position].deviceSelected = false
                } else {
                    if (lastSelectedPosition != -1) {
                        deviceTypeList[lastSelectedPosition].deviceSelected =
                            false
                    }
                    // Clearing every model keeps at most one flag set, even if flags were changed
                    // outside the adapter.
                    deviceTypeList.forEach { it.deviceSelected = false }
                    deviceTypeList[position].deviceSelected = true
                    lastSelectedPosition = position
                }
                notifyDataSetChanged()
                // The callback gets the tapped row's new state: true if it was just selected,
                // false if it was just cleared.
                itemclick.deviceSelected(
                    position,
                    deviceTypeList[position].deviceSelected
                )
            }
            // This runs outside the internet check, so the listener gets the list even when
            // nothing changed.
            itemclick.onClickPosition(deviceTypeList)
        }

        // The checkbox applies the same toggle as the row click, with the branches written in the
        // opposite order.
        holder.deviceSelect.setOnClickListener {
            if (NetworkUtil.updateInternetCheck()) {
                if (!deviceTypeList[position].deviceSelected) {
                    if (lastSelectedPosition != -1) {
                        deviceTypeList[lastSelectedPosition].deviceSelected =
                            false
                    }
                    deviceTypeList.forEach { it.deviceSelected = false }
                    deviceTypeList[position].deviceSelected = true
                    lastSelectedPosition = position
                } else {
                    deviceTypeList[position].deviceSelected = false
                }
                notifyDataSetChanged()
                itemclick.deviceSelected(
                    position,
                    deviceTypeList[position].deviceSelected
                )
            }
            itemclick.onClickPosition(deviceTypeList)
        }

        holder.connectedDeviceView.setOnTouchListener(this)
        holder.deviceSelect.setOnTouchListener(this)
    }

    /**
     * These are the callbacks the host gets after a tap: the changed position and its new state,
     * then the whole list.
     */
    interface AddDeviceView {
        fun deviceSelected(position: Int, selection: Boolean)
        fun onClickPosition(deviceTypeList: ArrayList<AllDevicesModel>)
    }

    /**
     * This asks the parent not to intercept the gesture, so a scrolling container does not take
     * the tap. Returning false lets the normal click handling run.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        v!!.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }
}
