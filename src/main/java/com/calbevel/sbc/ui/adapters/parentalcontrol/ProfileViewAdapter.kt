/*
 * A RecyclerView adapter that shows each parental-control profile as a swipeable row with a name,
 * a device count, an image and a pause switch. onCreateViewHolder inflates a row and ViewHolder
 * looks up its child views once. onBindViewHolder fills those views from profileList at the given
 * position and attaches listeners. Switch toggles and row taps are passed to the
 * ProfileControlView with that position. onTouch stops parent views from taking over gestures that
 * start on the switch or the delete icon.
 */
package com.calbevel.sbc.ui.adapters.parentalcontrol

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.parentalcontrol.ProfileControlView
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCProfileDBModel
import com.calbevel.sbc.ui.customviews.CircleImageView
import com.calbevel.sbc.ui.customviews.swipeview.SwipeLayout
import com.calbevel.sbc.ui.customviews.swipeview.adapters.RecyclerSwipeAdapter
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.ParentalControlUtils

/**
 * Rows read profileList by index on every bind, so edits to the list appear only after the adapter
 * is notified.
 */
class ProfileViewAdapter(
    val context: Context,
    val profileList: ArrayList<PCProfileDBModel>,
    private val parentalControlConfiguration: ProfileControlView
) : RecyclerSwipeAdapter<ProfileViewAdapter.ViewHolder>(), View.OnTouchListener {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewAdapter.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.profile_view_details, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return profileList.size
    }

    override fun onBindViewHolder(holder: ProfileViewAdapter.ViewHolder, position: Int) {
        holder.itemView.tag = profileList[position]
        val profileDetails: PCProfileDBModel = profileList[position]
        holder.profileName.text = profileDetails.alias
        var deviceList=profileDetails.deviceList
        // A null deviceList clears the text but leaves visibility as the recycled row had it.
        if (deviceList != null) {
            holder.profileDeviceCount.visibility=View.VISIBLE;
            holder.profileDeviceCount.text = String.format(context.getString(R.string.devices_connected), deviceList.size)
        } else {
            holder.profileDeviceCount.text = ""
        }
        if(!profileDetails.blockedDevices) {
            holder.profileEnableDisable.visibility=View.GONE
            holder.pauseInternetMessage.text=context.getString(R.string.internet_paused)
        }else{
            holder.profileEnableDisable.visibility=View.VISIBLE
            holder.pauseInternetMessage.text=context.getString(R.string.pause_internet)

        }
        // blockAll is compared to "1" ignoring case, so a null or any other value leaves the
        // switch off.
        holder.profileEnableDisable.isChecked = profileDetails.blockAll.equals("1", true)
        // The click fires after the switch has toggled, so isChecked is already the new state;
        // turning it on sends "1". With no connection the toggle is undone so the switch keeps its
        // old state.
        holder.profileEnableDisable.setOnClickListener(View.OnClickListener {
            if (NetworkUtil.internetCheck()) {
                if(profileDetails.pauseParentalControl) {
                    var sta = if (holder.profileEnableDisable.isChecked) 1 else 0;
                    // position is the one captured at bind time, not looked up again when the
                    // click happens.
                    parentalControlConfiguration.pauseInternetForParticularProfile(sta.toString(), position)
                }
            } else {
                holder.profileEnableDisable.isChecked=!holder.profileEnableDisable.isChecked
            }
        })
        // alias must be non-null here or the !! throws; if no bitmap comes back, a warning
        // drawable is shown instead.
        val bitmap = ParentalControlUtils.getProfileImageBitmap(profileDetails.alias!!)
        if (bitmap != null) {
            holder.profileImage.setImageBitmap(bitmap)
        } else {
            holder.profileImage.setImageResource(R.drawable.ic_warning_profile_image)
        }
        holder.viewForeground.setOnClickListener {
            if(profileDetails.pauseParentalControl){
                // Tapping the foreground sends false and the delete icon sends true, each only
                // when its own flag is set.
                parentalControlConfiguration.profileSelect(position, false)
            }
        }
        holder.deleteImg.setOnClickListener{
            if(profileDetails.blockedDevices) {
                parentalControlConfiguration.profileSelect(position, true)
            }
        }
        // This only sets a first value: the pauseParentalControl check below turns swiping off
        // again. Both flags must be true for swiping to stay on; for example, blockedDevices true
        // and pauseParentalControl false leaves swiping off and the switch dimmed.
        if(!profileDetails.blockedDevices){
            holder.swipeLayout.isLeftSwipeEnabled = false
            holder.swipeLayout.isRightSwipeEnabled = false
        } else {
            holder.swipeLayout.isLeftSwipeEnabled = true
            holder.swipeLayout.isRightSwipeEnabled = true
        }
        holder.swipeLayout.showMode=SwipeLayout.ShowMode.LayDown
        if(!(profileDetails.pauseParentalControl)){
            holder.swipeLayout.isLeftSwipeEnabled = false
            holder.swipeLayout.isRightSwipeEnabled = false
            holder.profileEnableDisable.isClickable=false
            holder.profileEnableDisable.alpha = 0.5f
        } else {
            holder.profileEnableDisable.isClickable=true
            holder.profileEnableDisable.alpha = 1f
        }
        // This adapter is the touch listener for every row.
        holder.deleteImg.setOnTouchListener(this)
        holder.profileEnableDisable.setOnTouchListener(this)
    }

    // Stops the parent from intercepting touches meant for the switch or the delete button
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Returning false lets the view still handle its click after the parent is told not to
        // intercept.
        v!!.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }

    /**
     * The base swipe adapter uses this id to find each row's SwipeLayout, so it must match the
     * layout.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipe
    }

    /**
     * ViewHolder is an inner class, so each holder keeps a reference to the adapter.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var profileName: TextView = itemView.findViewById(R.id.profile_name) as TextView
        var profileDeviceCount: TextView = itemView.findViewById(R.id.profile_connected_devices) as TextView
        var profileImage: ImageView = itemView.findViewById(R.id.profile_image) as CircleImageView
        var profileEnableDisable: SwitchCompat = itemView.findViewById(R.id.profile_enable_disable) as SwitchCompat

        var swipeLayout: SwipeLayout = itemView.findViewById(R.id.swipe) as SwipeLayout
        var deleteImg: AppCompatImageView = itemView.findViewById(R.id.delete)
        var profileViewAdapter: ConstraintLayout = itemView.findViewById(R.id.profile_data_view) as ConstraintLayout
        var viewForeground: LinearLayout = itemView.findViewById(R.id.view_foreground) as LinearLayout
        var pauseInternetMessage: TextView = itemView.findViewById(R.id.pause_internet_message) as TextView
    }

}
