/*
 * Toggles Friday on each click: if fridaySelect is true it becomes false and cbFriday gets the
 * grey background, otherwise it becomes true and cbFriday gets the twilight background.
 */
package com.calbevel.sbc.utils.alertdialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.calbevel.sbc.R
import kotlin.jvm.internal.Ref

class FridayDayClickListenerGob (
    val fridaySelect: Ref.BooleanRef,
    val cbFriday: TextView,
    val context: Context
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The branch follows the flag, not the drawable, so the flag and the background must
        // always be changed together.
        if (fridaySelect.element) {
            fridaySelect.element = false
            cbFriday.background =
                ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_gray_background, null)
        } else {
            fridaySelect.element = true
            cbFriday.background = ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.left_right_rounded_twilight_corner_background,
                null
            )
        }
    }
}
