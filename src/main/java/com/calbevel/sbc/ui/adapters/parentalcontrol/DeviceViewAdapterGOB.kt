/*
 * Lists DeviceRuleDBModelGOB items with the same device_view_details layout, but fills in only the
 * device name, taken from clientDeviceName. Delete taps go to ProfileDetailsView.deleteDevice with
 * the bound position. The adapter also acts as a touch listener that keeps the parent from
 * intercepting touches on the delete_device image.
 */
package com.calbevel.sbc.ui.adapters.parentalcontrol

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.parentalcontrol.ProfileDetailsView
import com.calbevel.sbc.ormlite.model.parentalcontrol.DeviceRuleDBModelGOB

import java.util.ArrayList

class DeviceViewAdapterGOB(
    val context: Context,
    val deviceList: ArrayList<DeviceRuleDBModelGOB>,
    private val profileDetailsView: ProfileDetailsView
) :
    RecyclerView.Adapter<DeviceViewAdapterGOB.ViewHolder>(), View.OnTouchListener {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.device_view_details, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return deviceList.size
    }


    /**
     * The icon and the other layout fields are never set here, so they keep whatever the layout
     * defines.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.itemView.tag = deviceList[position]
        val device = deviceList[position]
        holder.deviceName.text = device.clientDeviceName

        // The position is captured at bind time, so the list must be rebound after a removal for
        // the index to match deviceList.
        holder.deleteImg.setOnClickListener{ profileDetailsView.deleteDevice(position)}

        holder.deleteDevice.setOnTouchListener(this)
    }

    /**
     * Asks the parent not to intercept this gesture and returns false so the view still receives
     * it; a null view throws.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        v!!.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var deviceName: TextView = itemView.findViewById(R.id.device_name)
        var deleteDevice: AppCompatImageView = itemView.findViewById(R.id.delete_device)
        var deleteImg: AppCompatImageView

        init {
            deleteImg = itemView.findViewById(R.id.delete)
        }
    }

}
