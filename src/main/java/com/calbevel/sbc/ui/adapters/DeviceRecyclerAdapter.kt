/*
 * Lists client devices, binding each ClientDeviceModel's host name, IP address, device type and
 * MAC address into a row of text views. Each bound row also carries its model as the item view's
 * tag, so code that holds only the view can get back to the device. The touch handler stops a
 * parent from taking over a gesture that starts on a view it is attached to.
 */
package com.calbevel.sbc.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.dmkmodule.models.response.ClientDeviceModel
import com.calbevel.sbc.R

class DeviceRecyclerAdapter(
    val context: Context,
    val clientDeviceList: ArrayList<ClientDeviceModel>
) :
    RecyclerView.Adapter<DeviceRecyclerAdapter.ViewHolder>(),
    View.OnTouchListener {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.client_device_info, parent, false)
        )
    }

    override fun getItemCount(): Int = clientDeviceList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Set on every bind, so a recycled row's tag matches the model it shows.
        holder.itemView.tag = clientDeviceList[position]
        val clientDeviceModel = clientDeviceList[position]
        holder.hostname.text = clientDeviceModel.hostname
        holder.ipAddr.text = clientDeviceModel.ipAddr
        holder.deviceType.text = clientDeviceModel.deviceType
        holder.macAddr.text = clientDeviceModel.macAddr
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter. It looks up the four text
     * views once per row.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var hostname: TextView = itemView.findViewById<View>(R.id.hostName) as TextView
        var ipAddr: TextView = itemView.findViewById<View>(R.id.ipAddr) as TextView
        var deviceType: TextView = itemView.findViewById<View>(R.id.deviceType) as TextView
        var macAddr: TextView = itemView.findViewById<View>(R.id.macAddr) as TextView
    }

    /**
     * Returning false leaves the event for the view's own handling after the parent is told not to
     * intercept.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        view!!.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }
}
