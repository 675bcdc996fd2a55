/*
 * Lists a profile's DeviceRuleDBModel devices, each row showing the device name and a type icon
 * inside a swipe layout with a delete control. Tapping the delete image asks ProfileDetailsView to
 * delete the device at the row's bound position; removing the item and refreshing the list are
 * left to that view. The adapter is also the touch listener for each row's delete_device image, so
 * the parent does not take over touches that start on it.
 */
package com.calbevel.sbc.ui.adapters.parentalcontrol

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.parentalcontrol.ProfileDetailsView
import com.calbevel.sbc.ormlite.model.parentalcontrol.DeviceRuleDBModel
import com.calbevel.sbc.ui.customviews.swipeview.SwipeLayout
import com.calbevel.sbc.utils.ArrisUtils

import java.util.ArrayList

class DeviceViewAdapter(
    val context: Context,
    val deviceList: ArrayList<DeviceRuleDBModel>,
    private val profileDetailsView: ProfileDetailsView
) :
    RecyclerView.Adapter<DeviceViewAdapter.ViewHolder>(), View.OnTouchListener {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.device_view_details, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return deviceList.size
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.itemView.tag = deviceList[position]
        val device = deviceList[position]
        holder.deviceName.text = device.deviceName
        // With no deviceType the icon is cleared in this bind.
        if (device.deviceType != null) {
            // The icon is the resource id that ArrisUtils.getDeviceHomeImageId returns for the
            // non-null deviceType.
            holder.deviceTypeIcon.setImageResource(
                ArrisUtils.getDeviceHomeImageId(
                    device.deviceType!!
                )
            )
        } else {
            holder.deviceTypeIcon.setImageDrawable(null)
        }

        // The index is fixed when the row is bound, so the adapter must be notified after a
        // removal for later rows to pass indexes that still match deviceList.
        holder.deleteImg.setOnClickListener{ profileDetailsView.deleteDevice(position)}

        // Registering this adapter keeps the parent from intercepting touches that start on the
        // delete_device image.
        holder.deleteDevice.setOnTouchListener(this)
    }

    /**
     * Disallowing interception lets the gesture stay with the touched view; returning false means
     * the event is not consumed, so normal click handling still runs. A null view throws.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        v!!.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }

    /**
     * Views are found once per holder and reused on every bind; a missing id or a different view
     * type makes holder creation throw.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var deviceName: TextView = itemView.findViewById<View>(R.id.device_name) as TextView
        var deviceBandWidth: TextView = itemView.findViewById<View>(R.id.device_band_width) as TextView
        var downloadSpeedTest: TextView = itemView.findViewById<View>(R.id.download_speed_test) as TextView
        var uploadSpeedTest: TextView = itemView.findViewById<View>(R.id.upload_speed_test) as TextView
        var deviceTypeIcon: AppCompatImageView = itemView.findViewById<View>(R.id.device_type_icon) as AppCompatImageView
        var deleteDevice: AppCompatImageView = itemView.findViewById<View>(R.id.delete_device) as AppCompatImageView
        var swipeLayout: SwipeLayout
        var deleteImg: AppCompatImageView
        var viewForeground: LinearLayout

        init {
            swipeLayout = itemView.findViewById<View>(R.id.swipe) as SwipeLayout
            deleteImg = itemView.findViewById(R.id.delete)
            viewForeground = itemView.findViewById<View>(R.id.view_foreground) as LinearLayout
        }
    }

}
