/*
 * Shows blocked-device rules as read-only rows with a device name and an icon, and tags each row
 * with its rule model. The icon depends on the device type and on whether a foreground activity is
 * available when the row is bound. Rows have no click handling, and the list is read by reference
 * on every bind, so changes to it show only when the adapter is told to rebind.
 */
package com.calbevel.sbc.ui.adapters

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.ormlite.model.parentalcontrol.DeviceRuleDBModel
import com.calbevel.sbc.utils.ArrisUtils
import java.text.SimpleDateFormat

class BlockedDevicesAdapter(var list: List<DeviceRuleDBModel>) :
    RecyclerView.Adapter<BlockedDevicesAdapter.ViewHolder>(), View.OnTouchListener {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The item layout must provide both ids, or the casts throw when the holder is created.
         */
        var imgDevice: AppCompatImageView = itemView.findViewById<View>(R.id.iv_device_image) as AppCompatImageView
        var txtDeviceName: TextView = itemView.findViewById<View>(R.id.tv_device_name) as TextView
    }

    private var datePattern: String = "MMM dd, yyyy"
    private var timePattern: String = "hh:mm aaa"
    private var simpleDateFormat: SimpleDateFormat = SimpleDateFormat(datePattern)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.blocked_devices_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The tag lets code that has only the row view get its rule model back.
        holder.itemView.tag = list[position]

        // The name is set on every bind, so a recycled row never keeps the previous device's name.
        holder.txtDeviceName.text = list[position].deviceName
        // The icon is set only when the device type is non-empty and a foreground activity exists.
        // An empty device type clears the image; with no foreground activity the image keeps
        // whatever it last showed. The drawable is resolved through
        // ArrisApplication.foregroundActivity, not the row's own context.
        if (!list[position].deviceType.isNullOrEmpty()) {
            if (ArrisApplication.foregroundActivity != null) {

                holder.imgDevice.setImageDrawable(
                    ArrisApplication.foregroundActivity.getDrawable(
                        ArrisUtils.getDeviceHomeImageId(list[position].deviceType!!)
                    )
                )
            }
        } else {
            holder.imgDevice.setImageDrawable(null)
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        v!!.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }

}
