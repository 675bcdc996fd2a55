/*
 * Shows a list of DeviceTypeModel entries in a spinner, with each entry's image and type name in
 * both the closed view and the dropdown. getView and getDropDownView both go through rowview.
 * rowview inflates device_list_spinner when no recycled view is given, caches its two child views
 * in a viewHolder stored as the row's tag, and reuses that holder for recycled rows. The
 * resourceId and textviewId passed to ArrayAdapter are not used by rowview, which always inflates
 * its own layout.
 */
package com.calbevel.sbc.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.model.DeviceTypeModel

class DeviceTypeSpinnerAdapter(
    context: Context,
    var resourceId: Int,
    var textviewId: Int,
    var list: List<DeviceTypeModel>
): ArrayAdapter<DeviceTypeModel>(context!!, resourceId, textviewId, list) {

    /**
     * Filled in lazily by rowview the first time it has to inflate a row, then reused.
     */
    var flater: LayoutInflater?=null

    /**
     * The count is taken from the constructor's list, so it stays equal to the number of positions
     * getItem is asked for.
     */
    override fun getCount(): Int {
        return list.size
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return rowview(convertView, position)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return rowview(convertView, position)
    }


    /**
     * Holds the row's image and title views so recycled rows skip the findViewById lookups.
     */
    inner class viewHolder {
        internal var imageView: AppCompatImageView? = null
        internal var txtTitle: TextView? = null
    }

    /**
     * A non-null convertView must carry a viewHolder tag; that holds because rowview is the only
     * place these rows are created.
     */
    fun rowview(convertView: View?, position: Int): View {
        var holder: viewHolder
        val rowview: View
        val deviceTypeModel = getItem(position)
        if (convertView == null) {
            holder = viewHolder()
            flater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            rowview = flater!!.inflate(R.layout.device_list_spinner, null, false)
            holder.txtTitle = rowview.findViewById<View>(R.id.deviceTypeName) as TextView
            holder.imageView = rowview.findViewById<View>(R.id.deviceTypeImage) as AppCompatImageView
            rowview.tag = holder
        } else {
            holder = convertView.tag as viewHolder
            rowview = convertView
        }
        // deviceImage is passed as a resource id, and deviceType is used as the visible label.
        holder.imageView!!.setImageResource(deviceTypeModel!!.deviceImage)
        holder.txtTitle!!.text = deviceTypeModel.deviceType
        return rowview
    }

}
