/*
 * Flips thursdaySelect on every click and repaints cbThursday to match, using the grey background
 * when unselected and the twilight background when selected.
 */
package com.calbevel.sbc.utils.alertdialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.calbevel.sbc.R
import kotlin.jvm.internal.Ref

class ThursdayDayClickListener (
    val thursdaySelect: Ref.BooleanRef,
    val cbThursday: TextView,
    val context: Context
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The flag, not the view's drawable, decides the direction, so after an every-day reset to
        // false the next tap selects Thursday again.
        if (thursdaySelect.element) {
            thursdaySelect.element = false
            cbThursday.background = ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.left_right_rounded_gray_background,
                null
            )
        } else {
            thursdaySelect.element = true
            cbThursday.background = ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.left_right_rounded_twilight_corner_background,
                null
            )
        }
    }
}
