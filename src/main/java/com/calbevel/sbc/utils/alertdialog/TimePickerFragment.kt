package com.calbevel.sbc.utils.alertdialog

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.app.TimePickerDialog.OnTimeSetListener
import android.os.Bundle
import android.widget.TextView
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import java.util.Calendar

/**
 * Picks a time and writes it into mTVTime as a two-digit 12-hour string, e.g. hour 13, minute 5
 * gives "01:05 PM". The defaults give the no-argument constructor that restoring the fragment
 * needs; a restored picker starts at the current time and has no mTVTime to write into.
 */
class TimePickerFragment(private  val mTVTime: TextView? = null, private val mTimeListPosition: Int = -1, private val mChangeTime24Format: String = "") : DialogFragment(),
    OnTimeSetListener {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var mHour = 0
        var mMinute = 0

        // Use the current time when no list entry is being edited
        val c = Calendar.getInstance()
        if(mTimeListPosition != -1){
            // A position other than -1 means an entry is being edited, so mChangeTime24Format must
            // read "hour:minute" in 24-hour form; "14:05" gives 14 and 5, anything else throws
            // here.
            mHour = mChangeTime24Format.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()[0].trim().toInt()
            mMinute = mChangeTime24Format.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()[1].trim().toInt()
        }else{
             mHour = c[Calendar.HOUR_OF_DAY]
             mMinute = c[Calendar.MINUTE]
        }

        // Create a new instance of TimePickerDialog and return it
        return TimePickerDialog(activity, AlertDialog.THEME_HOLO_LIGHT, this,mHour, mMinute,false)
    }

    @SuppressLint("SetTextI18n")
    override fun onTimeSet(view: TimePicker, hour: Int, minute: Int) {
        val amPm = if (hour > 11) "PM" else "AM"
        var updatedHours = if (hour > 11) hour - 12 else hour

        // Hours 0 and 12 both reduce to 0 above and show as 12, giving "12 AM" and "12 PM".
        updatedHours = if (updatedHours == 0) {
            12
        } else {
            updatedHours
        }
        val tmpText: String
        if (minute < 10) {
            tmpText = if (updatedHours < 10) {
                "0$updatedHours:0$minute $amPm"
            } else {
                "$updatedHours:0$minute $amPm"
            }
        } else {
            tmpText = if (updatedHours < 10) {
                "0$updatedHours:$minute $amPm"
            } else {
                "$updatedHours:$minute $amPm"
            }
        }


        mTVTime?.text = tmpText
    }
}
