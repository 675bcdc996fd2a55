/*
 * Shows each AllDevicesModel as a row with its name, a type image and a check area, and uses each
 * model's deviceSelected flag as that row's selection state. A tap on the checkbox or on the row
 * container flips the flag, but only while NetworkUtil.updateInternetCheck() returns true. The new
 * value is then passed to the optional AddDeviceDetailsView, and every row is rebound. deviceList
 * is held by reference, so a toggle changes the caller's models directly.
 */
package com.calbevel.sbc.ui.adapters.parentalcontrol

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
import com.calbevel.sbc.mvp.view.parentalcontrol.AddDeviceDetailsView
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil

import java.util.ArrayList

class ConnectedDevicesAdapter(
    val context: Context,
    val deviceList: ArrayList<AllDevicesModel>,
    private val addDeviceDetailsView: AddDeviceDetailsView?
) :
    RecyclerView.Adapter<ConnectedDevicesAdapter.ViewHolder>(), View.OnTouchListener {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.connected_device_details_profile, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return deviceList.size
    }


    /**
     * Fresh listeners are attached on every bind and read deviceList[position] with the position
     * captured here. The background drawable, not the checkbox's checked state, is what shows
     * selection.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.tag = deviceList[position]
        val device = deviceList[position]
        holder.deviceName.text = device.deviceName
        holder.deviceSelect.setOnCheckedChangeListener { buttonView, isChecked ->
            if (NetworkUtil.updateInternetCheck()) {
                // The new value is the inverse of the stored flag, not isChecked. For example,
                // false becomes true, deviceSelected(position, true) is sent, and the rebind draws
                // ic_checkbox_select.
                if (deviceList[position].deviceSelected) {
                    deviceList[position].deviceSelected = false
                } else {
                    deviceList[position].deviceSelected = true
                }
                addDeviceDetailsView?.deviceSelected(position, deviceList[position].deviceSelected)
                // Rebinding every row is what repaints this checkbox's background for the new
                // flag.
                notifyDataSetChanged()
            }
        }

        // With no deviceType the image is cleared in this bind.
        if (device.deviceType != null) {
            holder.deviceImage.setImageResource(
                ArrisUtils.getDeviceHomeImageId(
                    device.deviceType!!
                )
            )
        } else {
            holder.deviceImage.setImageDrawable(null)
        }
        if (device.deviceSelected) {
            holder.deviceSelect.setBackgroundResource(R.drawable.ic_checkbox_select)
        } else {
            holder.deviceSelect.setBackgroundResource(R.drawable.left_right_rounded_gray_corner_background)
        }

        // A tap anywhere on the row container takes the same toggle path as the checkbox, with the
        // same internet check.
        holder.connectDeviceView.setOnClickListener {
            if (NetworkUtil.updateInternetCheck()) {
                if (deviceList[position].deviceSelected) {
                    deviceList[position].deviceSelected = false
                } else {
                    deviceList[position].deviceSelected = true
                }
                addDeviceDetailsView?.deviceSelected(position, deviceList[position].deviceSelected)
                notifyDataSetChanged()
            }
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Stops the parent from intercepting the rest of this gesture; returning false leaves the
        // event unconsumed so the view still handles it. A null view throws NullPointerException.
        v!!.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }

    /**
     * Views are resolved once per holder and reused across binds; a missing id or a different view
     * type throws when the holder is created.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var deviceName: TextView = itemView.findViewById<View>(R.id.device_name) as TextView
        var deviceImage: AppCompatImageView = itemView.findViewById<View>(R.id.device_image) as AppCompatImageView
        var deviceSelect: CheckBox = itemView.findViewById<View>(R.id.device_select) as CheckBox
        var connectDeviceView: ConstraintLayout = itemView.findViewById<View>(R.id.connect_device_id) as ConstraintLayout
    }

}
