/*
 * Lists device types as rows with an icon, a name and a check box that mirrors each
 * DeviceTypeModel's enable flag. Binding records the last enabled row in selectedPosition. A click
 * writes the new check state back into the model and reports either the row's position or -1 to
 * the DeviceTypeSelected listener.
 */
package com.calbevel.sbc.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.model.DeviceTypeModel
import com.calbevel.sbc.ui.listeners.DeviceTypeSelected

class DeviceTypeListAdapter(
    var context: Context,
    var deviceTypeList: List<DeviceTypeModel>,
    var listener: DeviceTypeSelected
) :
    RecyclerView.Adapter<DeviceTypeListAdapter.ViewHolder>() {
    /**
     * -1 means no row is selected. If several models are enabled, this ends up as the position of
     * the last enabled row that was bound.
     */
    var selectedPosition: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.device_type_item, parent, false)
        )
    }

    override fun getItemCount(): Int = deviceTypeList.size

    /**
     * Swaps the backing list without notifying the adapter, so rows show the new list only once
     * they are rebound.
     */
    fun changeList(listOfDevice: List<DeviceTypeModel>) {
        deviceTypeList = listOfDevice
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val deviceTypeModel: DeviceTypeModel = deviceTypeList[position]

        holder.deviceType.text = deviceTypeModel.deviceType
        holder.imgDevice.setImageResource(deviceTypeModel.deviceImage)
        // Set on each bind so that a recycled check box takes this model's state rather than the
        // previous row's.
        holder.selectionCheckBox.isChecked = deviceTypeModel.enable

        if(deviceTypeModel.enable) {
            //Get the latest selected position
             selectedPosition = position
        }

        holder.selectionCheckBox.tag = position
        holder.selectionCheckBox.setOnClickListener {

            // A CheckBox toggles before its click listener runs, so this is the state after the
            // tap. Unchecking a row sends -1 to the listener instead of the row's position.
            val isChecked = holder.selectionCheckBox.isChecked
            deviceTypeModel.enable = isChecked
            if(isChecked) {
                selectedPosition = position
                listener.onItemSelected(selectedPosition)
            }
            else {
                selectedPosition = -1
                listener.onItemSelected(selectedPosition)
            }

        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imgDevice: AppCompatImageView = itemView.findViewById<View>(R.id.deviceTypeImage) as AppCompatImageView
        var deviceType: TextView = itemView.findViewById<View>(R.id.deviceTypeName) as TextView
        var selectionCheckBox: CheckBox = itemView.findViewById<View>(R.id.deviceTypeCheckBox) as CheckBox

    }
}
