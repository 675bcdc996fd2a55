/*
 * Opens a time picker on click for tvStartTime, seeded with its current text passed through
 * changeTime24Format, in the same way as the end-time listener.
 */
package com.calbevel.sbc.utils.alertdialog

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.calbevel.sbc.utils.ParentalControlUtils

class StartTimeClickListenerGob(
    val tvStartTime: TextView,
    val fragmentManager: FragmentManager?
) :  View.OnClickListener {

    override fun onClick(view: View?) {
        val startTimePicker =
            TimePickerFragment(
                tvStartTime,
                0,
                ParentalControlUtils.changeTime24Format(tvStartTime)
            )
        // Nothing is shown, and no error is raised, when no fragment manager was given.
        if (fragmentManager != null) {
            startTimePicker.show(fragmentManager, "Time Picker")
        }
    }
}
