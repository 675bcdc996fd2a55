/*
 * Shows parental-control profiles as swipeable rows with a name, connected-device count, image and
 * pause-internet switch, and passes row actions to the ProfileControlView along with the row's
 * list position. onBindViewHolder sets the row text and switch state from groupPause and
 * pauseParentalControl, then attaches the switch, row-tap and delete listeners. A row is locked
 * when its pauseParentalControl is false or the adapter's parentalEnable is false. onTouch keeps
 * parent views from taking over touches on the delete icon and the switch.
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
import androidx.recyclerview.widget.RecyclerView

import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.parentalcontrol.ProfileControlView
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCProfileDBModelGOB
import com.calbevel.sbc.ui.customviews.swipeview.SwipeLayout
import com.calbevel.sbc.ui.customviews.swipeview.adapters.RecyclerSwipeAdapter
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.ParentalControlUtils
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil

class ProfileViewAdapterGOB(
    val context: Context,
    val profileList: ArrayList<PCProfileDBModelGOB>,
    profileControlView: ProfileControlView,
    private val parentalEnable: Boolean
) : RecyclerSwipeAdapter<ProfileViewAdapterGOB.ViewHolder>(), View.OnTouchListener {

    /**
     * Receives every pause and select request raised by the rows.
     */
    private val parentalControlConfiguration: ProfileControlView = profileControlView

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.profile_view_details, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return profileList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Holders are never reused. The locked state applied further down (no swipe, unclickable,
        // 50% alpha) is never reset, so a reused holder would otherwise carry it onto another
        // profile.
        holder.setIsRecyclable(false)
        val profileDetails = profileList[position]
        holder.profileName.text = profileDetails.groupName
        // A null or empty deviceList shows a count of 0. A list of 3 devices formats the string
        // with 3.
        if (null != profileDetails.deviceList && !profileDetails.deviceList.isNullOrEmpty()) {
            holder.profileDeviceCount.text =
                String.format(context.getString(R.string.devices_connected), profileDetails.deviceList!!.size)
        } else {
            holder.profileDeviceCount.text =
                String.format(context.getString(R.string.devices_connected), 0)
        }

        // Only the exact string "true" counts as paused. Null, "TRUE" or any other value shows the
        // switch off with the pause_internet text.
        if (null != profileDetails.groupPause) {
            if (profileDetails.groupPause.equals("true")) {
                holder.pauseInternetMessage.text =
                    context.getString(R.string.internet_paused)
                holder.profileEnableDisable.isChecked = true
            } else {
                holder.pauseInternetMessage.text =
                    context.getString(R.string.pause_internet)
                holder.profileEnableDisable.isChecked = false
            }
        } else {
            holder.pauseInternetMessage.text = context.getString(
                R.string.pause_internet
            )
            holder.profileEnableDisable.isChecked = false
        }
        // This overrides the message chosen above. A profile with pauseParentalControl false hides
        // the switch and shows internet_paused. Otherwise the text becomes pause_internet, while
        // the checked state set above stays.
        if (!profileDetails.pauseParentalControl) {
            holder.profileEnableDisable.visibility = View.GONE
            holder.pauseInternetMessage.text = context.getString(R.string.internet_paused)
        } else {
            holder.pauseInternetMessage.text = context.getString(R.string.pause_internet)
        }
        // The switch has already toggled its own checked state when this runs. Every rejected path
        // toggles it back so the UI matches the unchanged profile.
        holder.profileEnableDisable.setOnClickListener {
            // With this gateway model, pausing also requires at least one device in the profile.
            // An empty or null list shows a validation dialog instead.
            if (ArrisUtils.isSBG8300Selected()) {
                if (null != profileDetails.deviceList && !profileDetails.deviceList.isNullOrEmpty() && profileDetails.deviceList!!.isNotEmpty()) {

                    if (NetworkUtil.internetCheck() && parentalEnable && profileDetails.pauseParentalControl) {
                        // compareTo(false) gives 1 when the switch is now checked and 0 when
                        // unchecked, so "1" or "0" is sent with the row position.
                        val pauseEnable = (holder.profileEnableDisable.isChecked).compareTo(false)
                        parentalControlConfiguration.pauseInternetForParticularProfile(
                            pauseEnable.toString(),
                            position
                        )
                    } else {
                        // No connection, parental control disabled, or the profile not allowing
                        // pause: the toggle is undone.
                        holder.profileEnableDisable.isChecked = !holder.profileEnableDisable.isChecked
                    }
                } else {
                    val alertDialog = AlertDialogUtil()
                    alertDialog.errorSetFailDialog(
                        context.getString(R.string.pc_add_device_validation),
                        context
                    )
                    holder.profileEnableDisable.isChecked = !holder.profileEnableDisable.isChecked
                }
            } else {
                // Other models skip the device check but apply the same connectivity and flag
                // conditions.
                if (NetworkUtil.internetCheck() && parentalEnable && profileDetails.pauseParentalControl) {
                    val pauseEnable = (holder.profileEnableDisable.isChecked).compareTo(false)
                    parentalControlConfiguration.pauseInternetForParticularProfile(
                        pauseEnable.toString(),
                        position
                    )
                } else {
                    holder.profileEnableDisable.isChecked = !holder.profileEnableDisable.isChecked
                }
            }

        }

        //Set Profile Image
        val profileBitmapImage = ParentalControlUtils.getProfileImageBitmap(profileDetails.groupName!!)
        if (profileBitmapImage != null) {
            holder.profileImage.setImageBitmap(profileBitmapImage)
        } else {
            holder.profileImage.setImageResource(R.drawable.ic_warning_profile_image)
        }

        // A tap on the row body selects the profile with false. The delete icon below uses true.
        holder.viewForeground.setOnClickListener {
            parentalControlConfiguration.profileSelect(
                position,
                false
            )
        }

        holder.deleteImg.setOnClickListener {
            // Delete requests are forwarded only for profiles whose pauseParentalControl is true.
            if (profileDetails.pauseParentalControl) {
                parentalControlConfiguration.profileSelect(
                    position,
                    true
                )
            }
        }

        holder.swipeLayout.showMode = SwipeLayout.ShowMode.LayDown

        // Locks the row in either case. Swiping cannot reveal the delete icon, and the switch is
        // dimmed and made unclickable.
        if (!profileDetails.pauseParentalControl || !parentalEnable) {
            holder.swipeLayout.isLeftSwipeEnabled = false
            holder.swipeLayout.isRightSwipeEnabled = false
            holder.profileEnableDisable.isClickable = false
            holder.profileEnableDisable.alpha = 0.5f
        }
        holder.deleteImg.setOnTouchListener(this)
        holder.profileEnableDisable.setOnTouchListener(this)

    }

    /**
     * Returning false leaves the view's own click and toggle handling intact. The only effect is
     * to stop the parent from intercepting the gesture, for example as a swipe.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        v!!.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }

    /**
     * Must match the SwipeLayout id in profile_view_details, which ViewHolder also looks up as
     * swipeLayout.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipe
    }

    /**
     * Looks up each row view once, when the holder is created.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var profileName: TextView = itemView.findViewById(R.id.profile_name)
        var profileDeviceCount: TextView = itemView.findViewById(R.id.profile_connected_devices)
        var profileImage: ImageView = itemView.findViewById(R.id.profile_image)
        var profileEnableDisable: SwitchCompat = itemView.findViewById(R.id.profile_enable_disable)
        var swipeLayout: SwipeLayout = itemView.findViewById(R.id.swipe)
        var deleteImg: AppCompatImageView = itemView.findViewById(R.id.delete)
        var viewForeground: LinearLayout = itemView.findViewById(R.id.view_foreground)
        var pauseInternetMessage: TextView = itemView.findViewById(R.id.pause_internet_message)
    }
}
