/*
 * Lists devices with a checkbox each and keeps the checked ones in selectedDevice. The selection
 * stays the same across rebinds and across calls to setItem. setItem replaces the whole list and
 * redraws it, and rows are bound by casting each element to DeviceInfoDB.
 */
package com.calbevel.sbc.ui.adapters.parentalcontrol

import android.annotation.SuppressLint
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.calbevel.sbc.R
import com.calbevel.sbc.database.entity.DeviceInfoDB
import com.calbevel.sbc.utils.ArrisUtils

class TrustedDeviceItemListAdapter : RecyclerView.Adapter<TrustedDeviceItemListAdapter.MyViewHolder>() {
    private var filterList: List<Any> = ArrayList<Any>()
    /**
     * Outside code can read the selection but cannot replace the list. Adding and removing rely on
     * DeviceInfoDB equality, so a device counts as checked only if it equals a stored entry.
     */
    var selectedDevice: ArrayList<DeviceInfoDB> =   ArrayList()
    private set
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
           var deviceImage: AppCompatImageView = view.findViewById(R.id.trusted_device_selection_item_image)
        var itemTextName: TextView = view.findViewById(R.id.trustedDeviceItemName)
        var btnSelect : CheckBox =view.findViewById(R.id.trusted_device_check_device_selection)
    }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = R.layout.trusted_device_add_device_list
        return MyViewHolder(layoutInflater.inflate(binding, parent, false))
    }

    override fun getItemCount(): Int {
        return filterList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        @SuppressLint("RecyclerView")
        val device: DeviceInfoDB = filterList[position] as DeviceInfoDB
        Log.d("TAG","DEVICE INFO${ device.devicetype}...${device.friendlyname}"+device.operband)
        holder.itemTextName.text =
            if (!device.friendlyname.isNullOrEmpty()) device.friendlyname else "Unknown"
        holder.btnSelect.visibility = View.VISIBLE
        // The listener is removed before the checked state is set. Otherwise a listener left from
        // the row's earlier device would fire and add or remove the wrong device.
        holder.btnSelect.setOnCheckedChangeListener(null)
        holder.btnSelect.isChecked = selectedDevice.contains(device)
        // A null devicetype throws before the icon is picked.
        holder.deviceImage.setImageResource(ArrisUtils.getDeviceHomeImageId(device.devicetype!!))
        holder.btnSelect.setOnCheckedChangeListener { buttonView, isChecked ->
        if (isChecked) {
                selectedDevice.add(device)
        } else {
                selectedDevice.remove(device)
            }
        }

    }


    fun setItem(trustedList: List<Any>) {
        filterList = trustedList
        // A full redraw rebinds every row, so the checkboxes match the selection that is kept.
        notifyDataSetChanged()
    }

}
