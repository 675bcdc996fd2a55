/*
 * Shows device-priority rows in a swipeable list, each with a host name, a three-way priority
 * radio group and a delete icon. Binding maps a row's numeric priorityLevel onto the radio buttons
 * and counts how many rows are in the Highest band. The radio listener then keeps that count in
 * newCount, and rolls back any change that would give a second row Highest by showing an alert
 * instead. Accepted changes go to itemListener with the label and the row position. Delete taps
 * open a confirmation dialog that receives devicePriorityView and the position, and
 * disableRadioButton sets a flag that binding reads to enable or disable each row's controls.
 */
package com.calbevel.sbc.ui.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.networksetting.advance.devicepriority.DevicePriorityView
import com.calbevel.sbc.ormlite.model.networksetting.DeviceQOSAllDBModel
import com.calbevel.sbc.ui.customviews.swipeview.SimpleSwipeListener
import com.calbevel.sbc.ui.customviews.swipeview.SwipeLayout
import com.calbevel.sbc.ui.customviews.swipeview.adapters.RecyclerSwipeAdapter
import com.calbevel.sbc.ui.fragment.networksettings.advance.devicepriority.DevicePriorityFragment
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil

class DevicePriorityListAdapter(
    var context: Context, var deviceTypeList: ArrayList<DeviceQOSAllDBModel>,
    var listener: DevicePriorityFragment, var itemListener: ItemSelectedListener,
    private val devicePriorityView: DevicePriorityView
) :
    RecyclerSwipeAdapter<DevicePriorityListAdapter.ViewHolder>(), View.OnTouchListener {
    /**
     * Taken from the list each time a row is bound, and changes again when the user switches
     * a row's radio button.
     */
    var newCount:Int = 0
    /**
     * When true, binding enables each row's radio buttons and delete icon; when false, binding
     * disables them.
     */
    var isClickable = true
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.priority_device_list_item, parent, false)
        )
        // The swipe listener is added once per holder when it is created rather than on each bind,
        // so recycled rows don't collect extra listeners; onOpen only logs.
        holder.swipeLayout.addSwipeListener(object : SimpleSwipeListener() {
            override fun onOpen(layout: SwipeLayout) {
                Log.d("Error LAN", "onOpen")
            }

            override fun onClose(layout: SwipeLayout) {

                //when the SurfaceView totally cover the BottomView.
            }

        })
        return holder
    }

    override fun getItemCount(): Int = deviceTypeList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val model = deviceTypeList[position]
        holder.deviceName.text = model.hostName
        // The old listener is cleared before the buttons are set below, so checking them for this
        // row does not run a listener left from an earlier row shown by this recycled holder.
        holder.rgPriorityLevel.setOnCheckedChangeListener(null)
        // A null priorityLevel leaves the buttons as the recycled holder last had them and leaves
        // newCount as it was.
        if (model.priorityLevel != null) {
            val priority = model.priorityLevel.toString().toInt()
            // The bands are 1–50 Normal, 51–75 High and 76–100 Highest, so a priority of 60 checks
            // only High. A value of 0 or less, or above 100, checks none of the three.
            val normal = priority > 0 && (51 > priority)
            val high = 51 <= priority && (76 > priority)
            val highest = 76 <= priority && (101 > priority)

            holder.rbNormal.isChecked = normal
            holder.rbHigh.isChecked = high
            holder.rbHighest.isChecked = highest
            // The count is taken from the list, so binding a row again does not change it.
            newCount = deviceTypeList.count { it.priorityLevel != null && it.priorityLevel.toString().toInt() in 76..100 }
        }
        if(!isClickable){
            holder.rbHigh.isEnabled = false
            holder.rbHighest.isEnabled = false
            holder.rbNormal.isEnabled = false
            holder.deleteImg.isEnabled = false
        }else{
            holder.rbHigh.isEnabled = true
            holder.rbHighest.isEnabled = true
            holder.rbNormal.isEnabled = true
            holder.deleteImg.isEnabled = true
        }

        // Captured on each bind. The listener compares against it to ignore a re-check of the
        // current button and to tell whether the row is leaving Highest.
        var lastCheckedId = holder.rgPriorityLevel.checkedRadioButtonId
        // When rgPriorityLevel.check(lastCheckedId) restores the old choice, this listener fires
        // again with checkedId equal to lastCheckedId and returns at once, so the rollback doesn't
        // change newCount a second time.
        holder.rgPriorityLevel.setOnCheckedChangeListener { rgPriorityLevel, checkedId ->
            if (checkedId == lastCheckedId) return@setOnCheckedChangeListener
            // Get the selected Button
            for (i in 0 until rgPriorityLevel.childCount) {
                val child = rgPriorityLevel.getChildAt(i)
                if(child.id == checkedId){
                    val radioButton = rgPriorityLevel.findViewById<View>(checkedId) as RadioButton
                    // Matches on the button's displayed text, so the Highest button's label must
                    // be exactly "Highest".
                    if(radioButton.text=="Highest"){
                        newCount++
                    }else{
                        // Only leaving Highest lowers the count, and moving between Normal and
                        // High leaves it unchanged. For example, with one Highest row, switching
                        // that row to High takes newCount from 1 to 0.
                        if (newCount > 0 && lastCheckedId == holder.rbHighest.id){
                            newCount--
                        }
                    }
                    // A second Highest row pushes the count to 2. The alert is shown and the
                    // row's previous choice is restored, so at most one row keeps Highest.
                    if(newCount > 1){
                        AlertDialogUtil().showDevicePriorityAlert(context)
                        // Undoes the increment made above before the old button is checked again.
                        newCount--
                        rgPriorityLevel.check(lastCheckedId)
                    }else{
                        lastCheckedId = checkedId
                        radioButton.isChecked = true
                        // Reports the row's current position.
                        itemListener.onItemselected(radioButton.text.toString(), holder.adapterPosition)
                    }
                }
            }
        }
        holder.deleteImg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Passes the current position so the dialog can refer to this row.
                AlertDialogUtil()
                    .errorDialogDeleteDevicePriorityItem(context!!.getString(R.string.err_msg_delete_devicelist), context!!,true,devicePriorityView,holder.adapterPosition)
            }
        })
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown)
    }

    /**
     * Looks up each row's views once, when the holder is created, so binding only sets values.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imgDevice: AppCompatImageView = itemView.findViewById<View>(R.id.deviceTypeImage) as AppCompatImageView
        var deviceName: TextView = itemView.findViewById<View>(R.id.deviceTypeName) as TextView
        var linPriority: LinearLayout = itemView.findViewById<View>(R.id.linear_priority_details) as LinearLayout
        var rgPriorityLevel: RadioGroup = itemView.findViewById<View>(R.id.rg_priority_level) as RadioGroup
        var rbHighest: RadioButton = itemView.findViewById(R.id.rb_highest)
        var rbHigh: RadioButton = itemView.findViewById(R.id.rb_high)
        var rbNormal: RadioButton = itemView.findViewById(R.id.rb_normal)
        var swipeLayout: SwipeLayout = itemView.findViewById(R.id.swipe)
        var deleteImg: AppCompatImageView = itemView.findViewById(R.id.delete)
    }

    /**
     * remove the swipe list item
     */
    fun removeItem(position: Int) {
        //Deleting view from the list
        deviceTypeList.removeAt(position)
        // The item is removed from deviceTypeList before notifying so that getItemCount already
        // matches the removal. Later rows shift down by one position.
        notifyItemRemoved(position)
    }

    /**
     * disable the RadioButton in the swipe list.
     */
    fun disableRadioButton(clickable: Boolean) {
        // Rows already on screen keep their enabled state until they are bound again.
        isClickable = clickable
    }

    /**
     * Implemented by the caller to receive the label of the newly chosen priority and the row's
     * adapter position.
     */
    interface ItemSelectedListener {
        fun onItemselected(text: String, position: Int)
    }

    /**
     * Stops the parent from intercepting the rest of the gesture, and returns false so the touched
     * view still handles the event itself.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        view!!.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }

    /**
     * Must name the same view id that the ViewHolder reads into swipeLayout.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipe
    }
}
