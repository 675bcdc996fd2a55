/*
 * Shows port forwarding entries as swipeable rows, each listing a description, protocol, internal
 * client and internal and external port ranges read from portForwardList. onBindViewHolder fills a
 * row and sends edit and delete taps to the PortForwardingView as the bound position plus an
 * action string. The adapter is also the touch listener for every edit button.
 */
package com.calbevel.sbc.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.model.netwoksetting.advance.portforwarding.PortForwardingView
import com.calbevel.sbc.ormlite.model.networksetting.PortForwardDBModel
import com.calbevel.sbc.ui.customviews.swipeview.SwipeLayout
import com.calbevel.sbc.ui.customviews.swipeview.adapters.RecyclerSwipeAdapter

import java.util.ArrayList

/**
 * portForwardList is read by index on every bind, so changes to it appear only when the adapter is
 * told to rebind.
 */
class PortForwardingRecyclerAdapter(val context: Context, val portForwardList: ArrayList<PortForwardDBModel>, portForwardingView: PortForwardingView) :
    RecyclerSwipeAdapter<PortForwardingRecyclerAdapter.ViewHolder>(), View.OnTouchListener {

    private val portForwarding: PortForwardingView = portForwardingView

    /**
     * Every row uses the same swipe layout id, whatever its position.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipe
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.port_forwarding_items, parent, false)
        return ViewHolder(view)
    }

    // Keeps the parent from intercepting touches that start on the edit button
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // Returning false leaves the event unconsumed, so the edit button's click listener still
        // runs. A null view throws here.
        view!!.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var swipeLayout: SwipeLayout = itemView.findViewById<View>(R.id.swipe) as SwipeLayout
        var portForwardingName: TextView = itemView.findViewById<View>(R.id.description_name) as TextView
        var protocolName: TextView = itemView.findViewById(R.id.protocol_name)
        var portForwardingIp: TextView = itemView.findViewById<View>(R.id.portforwarding_ip_address) as TextView
        var internalPortRange: TextView = itemView.findViewById<View>(R.id.internal_port_range) as TextView
        var externalPortRange: TextView = itemView.findViewById<View>(R.id.external_port_range) as TextView
        var editImg: AppCompatImageView = itemView.findViewById<View>(R.id.edit_btn) as AppCompatImageView
        var deleteImg: AppCompatImageView = itemView.findViewById(R.id.delete)
    }

    override fun getItemCount(): Int {
        return portForwardList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.tag = portForwardList[position]

        val itemsLists = portForwardList[position]
        // Every "or" in the protocol string becomes a slash, so "TCPorUDP" shows as "TCP/UDP".
        holder.protocolName.text = itemsLists.protocol.replace("or","/")
        holder.portForwardingName.text = itemsLists.description
        holder.portForwardingIp.text = itemsLists.internalclient
        // Start and end ports are joined as a range, so 8080 and 8090 show as "8080 - 8090".
        holder.internalPortRange.text = "${itemsLists.internalport} - ${itemsLists.internalportendrange}"
        holder.externalPortRange.text = "${itemsLists.externalport} - ${itemsLists.externalportendrange}"

        // The lambda keeps the position it was bound with and sends it with "MODIFY"; delete below
        // does the same with "DELETE".
        holder.editImg.setOnClickListener {
            portForwarding.onClickPosition(position, "MODIFY")
        }

        holder.deleteImg.setOnClickListener {
            portForwarding.onClickPosition(position, "DELETE")
        }

        // Set on each bind because holders are reused across rows.
        holder.swipeLayout.showMode = SwipeLayout.ShowMode.LayDown
        holder.editImg.setOnTouchListener(this)
    }
}
