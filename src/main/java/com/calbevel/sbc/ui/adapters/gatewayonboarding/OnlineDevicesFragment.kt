/*
 * Reports a fixed two rows of the online-device layout and binds nothing to them, so both rows
 * show the layout exactly as inflated.
 */
package com.calbevel.sbc.ui.adapters.gatewayonboarding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calbevel.sbc.R

class OnlineDevicesFragment : RecyclerView.Adapter<ViewHolderOnlineDevices>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderOnlineDevices {
        return ViewHolderOnlineDevices(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_online_device,
                parent,
                false
            )
        )
    }

    /**
     * The count is constant and does not depend on any data.
     */
    override fun getItemCount(): Int = 2

    override fun onBindViewHolder(holder: ViewHolderOnlineDevices, position: Int) {

    }

}
