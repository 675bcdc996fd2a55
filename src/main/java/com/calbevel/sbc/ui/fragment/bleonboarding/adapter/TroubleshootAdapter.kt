/*
 * Lists troubleshooting steps in a RecyclerView, one text row per step string. For one specific
 * error key, each step is treated as a format template and filled with the main network SSID from
 * Hawk storage. If no SSID is stored, or the key differs, the step text is shown unchanged.
 */
package com.calbevel.sbc.ui.fragment.bleonboarding.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calbevel.sbc.R
import com.orhanobut.hawk.Hawk
import kotlinx.android.synthetic.main.error_list_trooubleshoot.view.*

class TroubleshootAdapter(val verificationSteps: List<String>, val mErrorKey: String) : RecyclerView.Adapter<TroubleshootAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.error_list_trooubleshoot, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val verification_step = verificationSteps[position]
        if (mErrorKey.isNotEmpty() && mErrorKey.equals("0000-1609")) {
            // Hawk returns the empty default when the key is absent, and the check below then
            // falls back to the raw step text.
            val mainSSID = Hawk.get<String>("KEY_MAIN_NETWORK_SSID", "")
            if (mainSSID.isNotEmpty()) {
                // For example, a step "Connect to %s" with SSID "Home" displays "Connect to Home".
                holder.txt_error_item!!.text = verification_step.format(mainSSID)
            } else
                holder.txt_error_item!!.text = verification_step
        } else
            holder.txt_error_item!!.text = verification_step
    }

    override fun getItemCount(): Int {
        // Each step string becomes exactly one row.
        return verificationSteps.size
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txt_error_item: TextView = view.txt_error_item
    }


}
