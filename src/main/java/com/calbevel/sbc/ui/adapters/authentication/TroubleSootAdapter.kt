/*
 * Shows a list of troubleshooting strings, one per row, placing each string in the row's text view
 * exactly as given, with no formatting or stored values applied.
 */
package com.calbevel.sbc.ui.adapters.authentication

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calbevel.sbc.R

class TroubleSootAdapter(val tempDataSet: List<String>) :
    RecyclerView.Adapter<TroubleSootAdapter.MyViewHolder>() {

    class MyViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val tvErrorItem =view.findViewById(R.id.txt_error_item) as TextView
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.error_list_trooubleshoot, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val connectionInstructionType = tempDataSet[position]
        // The text is set verbatim rather than passed through String.format, so any % sign in an
        // item appears literally.
        holder.tvErrorItem.text=connectionInstructionType
    }

    override fun getItemCount() = tempDataSet.size

}
