/*
 * Shows a swipeable list of trusted devices, where each row has a name, a device-type image and a
 * delete action revealed by swiping. setItem replaces both the displayed list and a lookup list of
 * stored device records, then refreshes every row. onBindViewHolder fills a row from the trusted
 * entry, then lets a stored record with the same MAC override its name and image. Tapping delete
 * hands the row's entry to the fragment with the "delete" action and closes the swipe.
 */
package com.calbevel.sbc.ui.adapters.parentalcontrol

import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.calbevel.sbc.R
import com.calbevel.sbc.database.entity.DeviceInfoDB
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCTrustedDeviceDBModelGOB
import com.calbevel.sbc.ui.customviews.swipeview.SwipeLayout
import com.calbevel.sbc.ui.customviews.swipeview.adapters.RecyclerSwipeAdapter
import com.calbevel.sbc.ui.fragment.parentalcontrol.TrustedDeviceFragment
import com.calbevel.sbc.utils.ArrisUtils

internal class TrustedDeviceListAdapter(val listener: TrustedDeviceFragment) :
    RecyclerSwipeAdapter<TrustedDeviceListAdapter.MyViewHolder>(),
    OnTouchListener {

    /**
     * Holds the rows shown; entries are typed Any, but each one is cast to
     * PCTrustedDeviceDBModelGOB when bound.
     */
    private var filterList: List<Any> = ArrayList()
    /**
     * Stored device records, used only to override a row's name and image when a MAC matches.
     */
    private var deviceList: List<DeviceInfoDB> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.trusted_device_list, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return filterList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val model: PCTrustedDeviceDBModelGOB = filterList[position] as PCTrustedDeviceDBModelGOB
        Log.d("TAG", "DEVICE INFO onBindViewHolder" + model.devicetype + "..." + model.friendlyname)
        holder.itemTextName.text = if (model.friendlyname.isNullOrEmpty()) "Unknown" else model.friendlyname
        val deviceImage = if (model.devicetype.isNullOrEmpty()) "Unknown" else model.devicetype!!
        holder.deviceImage.setImageResource(ArrisUtils.getDeviceHomeImageId(deviceImage))
        // Every record is checked, so when several share the MAC, the last one in the list decides
        // the name and image. The match is case-sensitive, so "AA:..." and "aa:..." do not match.
        for (db in deviceList) {
            if (model.mac.equals(db.macaddress, ignoreCase = false)) {
                holder.itemTextName.text = if (db.friendlyname.isNullOrEmpty()) "Unknown" else (db.friendlyname)
                holder.deviceImage.setImageResource(ArrisUtils.getDeviceHomeImageId(db.devicetype!!))
            }
        }

        holder.deleteImg.setOnClickListener {
            listener.selPosition(filterList[position],"delete")
            holder.swipeLayout.close()
        }
    }


    internal inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var deviceImage: AppCompatImageView = view.findViewById(R.id.trusted_device_selection_item_image)
        var itemTextName: TextView = view.findViewById(R.id.trustedDeviceItemName)
        var swipeLayout: SwipeLayout = view.findViewById(R.id.swipe_content_filter)
        var deleteImg: AppCompatImageView = view.findViewById(R.id.delete_filter)
    }

    /**
     * deviceInfo defaults to an empty list, and then rows show only the trusted entry's own name
     * and type.
     */
    fun setItem(trustedList: List<Any>, deviceInfo: ArrayList<DeviceInfoDB> = ArrayList()) {
        filterList = trustedList
        this.deviceList = deviceInfo

        notifyDataSetChanged()
    }


    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // Stops the parent from intercepting this gesture, so scrolling does not take over a
        // swipe. Returning false lets the event go on to the view's own handling.
        view!!.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }

    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipe_content_filter
    }
}
