/*
 * Toggles Saturday's selection on click, keeping saturdaySelect and cbSaturday's background in
 * step: grey when cleared, twilight when chosen.
 */
package com.calbevel.sbc.utils.alertdialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.calbevel.sbc.R
import kotlin.jvm.internal.Ref

class SaturdayDayClickListenerGob (
    val saturdaySelect: Ref.BooleanRef,
    val cbSaturday: TextView,
    val context: Context
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Starting from false, the first tap sets true with twilight, the second sets false with
        // grey, and so on; the every-day listener forces the flag back to false.
        if (saturdaySelect.element) {
            saturdaySelect.element = false
            cbSaturday.background =
                ResourcesCompat.getDrawable(context.resources, R.drawable.left_right_rounded_gray_background, null)
        } else {
            saturdaySelect.element = true
            cbSaturday.background = ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.left_right_rounded_twilight_corner_background,
                null
            )
        }
    }
}
