/*
 * Shows a list of troubleshooting step strings in a RecyclerView, one inflated text row per
 * string. For one max-connect-failure error key, each step is used as a format pattern and filled
 * with the SSID read from Hawk storage.
 */
package com.calbevel.sbc.woba.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calbevel.sbc.R
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk

class ObTroubleshootAdapter(
    val verificationSteps: List<String>,
    val mErrorKey: String
) : RecyclerView.Adapter<ObTroubleshootAdapter.MyViewHolder>() {

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txt_error_item: TextView = view.findViewById(R.id.txt_error_item)
    }

    override fun onCreateViewHolder(
        parent: android.view.ViewGroup,
        viewType: Int
    ): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.error_list_trooubleshoot, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(
        holder: MyViewHolder,
        position: Int
    ) {

        val item = verificationSteps[position]

        // For the max-connect-failure error, fill the stored main network SSID into the step text
        if (mErrorKey.isNotEmpty() && (mErrorKey == StateManagerConstants.EC_CCHN_WIFI_CONNECT_TO_MAX_FAILD)) {

            // Hawk gives back the empty-string default when nothing is stored, which the check
            // below treats as having no SSID.
            val mNetworkSSID = Hawk.get("KEY_MAIN_NETWORK_SSID", "")

            if (mNetworkSSID.isNotEmpty()) {
                // For example, the step "Connect to %s" with SSID "Home" becomes "Connect to
                // Home"; a step without a specifier is shown unchanged.
                holder.txt_error_item.text = String.format(item, mNetworkSSID)
            } else {
                holder.txt_error_item.text = item
            }
        } else {
            holder.txt_error_item.text = item
        }
    }

    override fun getItemCount(): Int {
        // Keeping the count equal to the list size means every position handed to onBindViewHolder
        // is a valid index.
        return verificationSteps.size
    }
}
