/*
 * On click, opens a time picker fragment for tvEndTime, seeded with that view's current text
 * passed through changeTime24Format, but only when a fragment manager was supplied.
 */
package com.calbevel.sbc.utils.alertdialog

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.calbevel.sbc.utils.ParentalControlUtils

class EndTimeClickListenerGob(
    val tvEndTime: TextView,
    val fragmentManager: FragmentManager?
) :  View.OnClickListener {
    override fun onClick(view: View?) {
        val endTimePicker =
            TimePickerFragment(
                tvEndTime,
                0,
                ParentalControlUtils.changeTime24Format(tvEndTime)
            )
        // With a null manager the click does nothing.
        if (fragmentManager != null) {
            endTimePicker.show(fragmentManager, "Time Picker")
        }
    }
}
