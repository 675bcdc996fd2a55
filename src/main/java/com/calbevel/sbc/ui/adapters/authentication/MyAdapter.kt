/*
 * Shows a list of instruction strings, one per row, each formatted on every bind with the main
 * network SSID read from Hawk storage.
 */
package com.calbevel.sbc.ui.adapters.authentication

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calbevel.sbc.R
import com.orhanobut.hawk.Hawk

class MyAdapter(var tempDataSet: List<String>) :
    RecyclerView.Adapter<MyAdapter.MyViewHolder>() {

    class MyViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val txt_error_item =view.findViewById(R.id.txt_error_item) as TextView
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.splash_error_list_item, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val connectionInstructionType = tempDataSet[position]
        // Falls back to "NA" when nothing is stored under the key, so a row always gets some SSID
        // text.
        val ssid = Hawk.get("KEY_MAIN_NETWORK_SSID", "NA")

        // The item text is a format string that takes the trimmed main network SSID
        val itemConnectionInstruction1 = String.format(connectionInstructionType, ssid.trim())

        // For example, the item "Join %s" with a stored SSID of " Home " shows "Join Home", and an
        // item with no placeholder appears unchanged.
        holder.txt_error_item.text=itemConnectionInstruction1
    }

    override fun getItemCount() = tempDataSet.size


}
