/*
 * Shows blocked-device rules as read-only rows that display only the client device name, and tags
 * each row with its rule model. It uses the same item layout as the other blocked-devices adapter.
 * The icon view is found but never set here, so it shows whatever the layout defines.
 */
package com.calbevel.sbc.ui.adapters

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.calbevel.sbc.R
import com.calbevel.sbc.ormlite.model.parentalcontrol.DeviceRuleDBModelGOB
import java.text.SimpleDateFormat

class BlockedDevicesGOBAdapter(var list: List<DeviceRuleDBModelGOB>) :
    RecyclerView.Adapter<BlockedDevicesGOBAdapter.ViewHolder>(), View.OnTouchListener {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both ids must exist in the item layout, or the casts throw when the holder is created.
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

        // This binds clientDeviceName from the model for this list.
        holder.txtDeviceName.text = list[position].clientDeviceName
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        v!!.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }

}
