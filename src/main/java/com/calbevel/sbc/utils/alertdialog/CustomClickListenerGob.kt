/*
 * On click, switches the schedule choice to custom days: btnCustom turns green with white text,
 * btnEveryDay turns grey with black text, the every-day flag is cleared and the day-selection
 * views are shown. It mirrors the every-day listener, which undoes each of these steps.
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

class CustomClickListenerGob(
    val btnCustom: Button,
    val context: Context,
    val btnEveryDay: Button,
    val everyDaySelected: Ref.BooleanRef,
    val viewSelectDays: View,
    val tvSelectDays: TextView,
    val llCustomView: LinearLayout
) : View.OnClickListener {

    override fun onClick(view: View?) {
        btnCustom.background = ResourcesCompat.getDrawable(
            context.resources,
            R.drawable.left_right_rounded_green_background,
            null
        )
        btnCustom.setTextColor(
            context.resources.getColor(
                R.color.white
            )
        )
        btnEveryDay.background = ResourcesCompat.getDrawable(
            context.resources,
            R.drawable.left_right_rounded_gray_corner_background,
            null
        )
        btnEveryDay.setTextColor(
            context.resources.getColor(
                R.color.black
            )
        )
        // The per-day flags are left as they are, so after an earlier every-day click all seven
        // are still false and no day starts out picked.
        everyDaySelected.element = false
        viewSelectDays.visibility = View.VISIBLE
        tvSelectDays.visibility = View.VISIBLE
        llCustomView.visibility = View.VISIBLE
    }
}
