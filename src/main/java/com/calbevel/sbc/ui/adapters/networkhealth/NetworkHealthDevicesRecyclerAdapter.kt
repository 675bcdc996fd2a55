/*
 * Displays network-health device details, one device per row, from a list supplied through
 * setItems. The adapter starts empty. setItems swaps in the new list and redraws everything, and
 * each bind hands the row's model to the holder. The holder looks up its text views and writes the
 * name, signal strength, band and link rates as labelled text.
 */
package com.calbevel.sbc.ui.adapters.networkhealth

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calbevel.sbc.R
import com.calbevel.sbc.ormlite.model.networkhealth.NHDeviceInfo

class NetworkHealthDevicesRecyclerAdapter(val context: Context) : RecyclerView.Adapter<NetworkHealthDevicesRecyclerAdapter.NetworkDevicesViewHolder>() {

    private var networkHealthDeviceDetailsModelList: List<NHDeviceInfo> = ArrayList()

    /**
     * Keeps a reference to the given list rather than a copy, so later edits to it show only after
     * another setItems or notify call.
     */
    fun setItems(lNetworkParamModelList: List<NHDeviceInfo>) {
        networkHealthDeviceDetailsModelList = lNetworkParamModelList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NetworkDevicesViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.nh_device_info, parent, false)
        return NetworkDevicesViewHolder(view)
    }


    override fun getItemCount() = networkHealthDeviceDetailsModelList.size

    override fun onBindViewHolder(holder: NetworkDevicesViewHolder, position: Int) {
        holder.bindItems(networkHealthDeviceDetailsModelList.get(position))
    }


    class NetworkDevicesViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun bindItems(model: NHDeviceInfo) {
            val deviceNameTxt = itemView.findViewById(R.id.deviceNameTxt) as TextView
            deviceNameTxt.text = model.friendlyname.toString()

            val rssiTxt = itemView.findViewById(R.id.rssiTxt) as TextView
            // For example, an rssi of -60 is shown as "RSSI : -60 dBm".
            rssiTxt.text = "RSSI : ${model.rssi} dBm"

            val oprBandTxt = itemView.findViewById(R.id.oprBandTxt) as TextView
            oprBandTxt.text = "Band : ${model.operband}"

            val uplinkTxt = itemView.findViewById(R.id.uplinkTxt) as TextView
            // Rates are shown as stored, with no unit appended.
            uplinkTxt.text = "Uplink Rate : ${model.uploadlinkRate}"

            val downlinkTxt = itemView.findViewById(R.id.downlinkTxt) as TextView
            downlinkTxt.text = "Downlink Rate : ${model.downloadlinkRate}"
        }

    }
}
