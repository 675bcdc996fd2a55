/*
 * Switches the schedule choice to every-day mode on click, mirroring the custom listener:
 * btnEveryDay turns green with white text, btnCustom turns grey with black text, the every-day
 * flag is set, and the day-selection views are removed from the layout. It then sets all seven
 * per-day flags to false and gives each day view the plain grey background, so a later switch back
 * to custom starts with no day picked.
 */
package com.calbevel.sbc.utils.alertdialog

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.calbevel.sbc.R
import kotlin.jvm.internal.Ref

class EveryDayClickListenerGob(
    val btnEveryDay: Button,
    val context: Context,
    val btnCustom: Button,
    val everyDaySelected: Ref.BooleanRef,
    val viewSelectDays: View,
    val tvSelectDays: TextView,
    val llCustomView: LinearLayout,
    val sundaySelect: Ref.BooleanRef,
    val cbSunday: TextView,
    val mondaySelect: Ref.BooleanRef,
    val cbMonday: TextView,
    val tuesdaySelect: Ref.BooleanRef,
    val cbTuesday: TextView,
    val wednesdaySelect: Ref.BooleanRef,
    val cbWednesday: TextView,


    val thursdaySelect: Ref.BooleanRef,
    val cbThursday: TextView,
    val fridaySelect: Ref.BooleanRef,
    val cbFriday: TextView,
    val saturdaySelect: Ref.BooleanRef,
    val cbSaturday: TextView

) : View.OnClickListener {

    override fun onClick(view: View?) {
        btnEveryDay.background = ResourcesCompat.getDrawable(
            context.resources,
            R.drawable.left_right_rounded_green_background,
            null
        )
        btnEveryDay.setTextColor(
            context.resources.getColor(
                R.color.white
            )
        )
        btnCustom.background = ResourcesCompat.getDrawable(
            context.resources,
            R.drawable.left_right_rounded_gray_corner_background,
            null
        )
        btnCustom.setTextColor(
            context.resources.getColor(
                R.color.black
            )
        )
        // The day flags are cleared below, so after this click everyDaySelected is the only flag
        // set; code that reads all eight flags together sees no single day chosen alongside it.
        everyDaySelected.element = true
        // GONE rather than INVISIBLE, so the hidden day row takes no space while every day is
        // chosen; the custom listener sets these three back to VISIBLE.
        viewSelectDays.visibility = View.GONE
        tvSelectDays.visibility = View.GONE
        llCustomView.visibility = View.GONE
        // Change background of all days to gray - Unselect
        sundaySelect.element = false
        cbSunday.background =
            ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_gray_background, null)
        mondaySelect.element = false
        cbMonday.background =
            ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_gray_background, null)
        tuesdaySelect.element = false
        cbTuesday.background =
            ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_gray_background, null)
        wednesdaySelect.element = false
        cbWednesday.background =
            ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_gray_background, null)
        thursdaySelect.element = false
        cbThursday.background =
            ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_gray_background, null)
        fridaySelect.element = false
        cbFriday.background =
            ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_gray_background, null)
        saturdaySelect.element = false
        cbSaturday.background =
            ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_gray_background, null)
    }
}
