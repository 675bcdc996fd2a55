/*
 * Shows each StaticIpDBModel reservation as a swipeable row with its IPv4 address, MAC address and
 * alias. Edit and delete actions go to the LanIPConfigurationView passed in. Edit calls
 * onClickPosition with "MODIFY". Delete opens a confirmation dialog through AlertDialogUtil, which
 * receives that view and the row position. The adapter is also the touch listener for the edit
 * icon, which keeps the parent views from taking over that icon's gesture.
 * getSwipeLayoutResourceId gives RecyclerSwipeAdapter the id of the swipe container in each row.
 */
package com.calbevel.sbc.ui.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.model.netwoksetting.advance.portforwarding.LanIPConfigurationView
import com.calbevel.sbc.ormlite.model.networksetting.StaticIpDBModel
import com.calbevel.sbc.ui.customviews.swipeview.SimpleSwipeListener
import com.calbevel.sbc.ui.customviews.swipeview.SwipeLayout
import com.calbevel.sbc.ui.customviews.swipeview.adapters.RecyclerSwipeAdapter
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil

class LanIPRecyclerAdapter(val context: Context, private val lanIpList: ArrayList<StaticIpDBModel>, lanIPConfigurationView: LanIPConfigurationView): RecyclerSwipeAdapter<LanIPRecyclerAdapter.ViewHolder>(), View.OnTouchListener{

    /**
     * This receives every edit and delete request made from the rows.
     */
    private val lanIPConfiguration: LanIPConfigurationView = lanIPConfigurationView

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.static_ip_items,parent,false)
        val holder = ViewHolder(view)
        // The swipe listener only logs when a row opens; closing does nothing.
        holder.swipeLayout.addSwipeListener(object : SimpleSwipeListener(){

            override fun onOpen(layout: SwipeLayout) {
                Log.d("Error LAN","onOpen")
            }

            override fun onClose(layout: SwipeLayout) {

            }
        })
        return holder
    }

    override fun getItemCount(): Int {
        return lanIpList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = holder.itemView
        // The row view's tag holds the bound model, so code holding the view can reach the
        // reservation.
        item!!.tag = lanIpList[position]
        val lanIP = lanIpList[position]
        holder.lanIpAddress.text = lanIP.ipv4Address
        holder.macAddress.text = lanIP.macAddress
        // When the alias is null or empty, the generic LAN IP configuration string is shown
        // instead.
        holder.aliseName.text = if(lanIP.alias.isNullOrEmpty()){  context.getString(R.string.lan_ip_configuration) } else{ lanIP.alias}
        // The edit icon gets the adapter's onTouch so the swipe or list parent does not take the
        // gesture before the click fires.
        holder.editImg.setOnTouchListener(this)

        holder.editImg.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Passes the adapter index captured when this row was bound.
                lanIPConfiguration.onClickPosition(position, "MODIFY")
            }

        })

        holder.deleteImg.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                // The dialog gets the view and position so a confirmed delete can be reported back
                // for this row.
                AlertDialogUtil().errorDialogDeleteLANIPReservation(context.getString(R.string.err_msg_delete_lanipreservation), context, true, lanIPConfiguration, position)
            }

        })

        // LayDown keeps the edit and delete buttons fixed underneath while the row surface slides
        // over them.
        holder.swipeLayout.showMode = SwipeLayout.ShowMode.LayDown
    }

    /**
     * Asks every ancestor not to intercept the rest of this touch sequence. Returning false lets
     * the view go on to handle the touch itself, so its click listener still runs.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        v!!.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }


    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipe
    }

    /**
     * Looks up every child view once, when the holder is created.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

        var aliseName = itemView.findViewById<TextView>(R.id.alise_name)
        var swipeLayout: SwipeLayout = itemView.findViewById(R.id.swipe)
        var lanIpAddress: TextView = itemView.findViewById(R.id.lan_ip_address)
        var macAddress: TextView = itemView.findViewById(R.id.mac_address)
        var editImg: AppCompatImageView = itemView.findViewById(R.id.edit_btn)
        var deleteImg: AppCompatImageView = itemView.findViewById(R.id.delete)
    }

}
