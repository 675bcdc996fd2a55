/*
 * Expands or collapses a section by toggling a RecyclerView between VISIBLE and GONE and turning
 * its arrow icon to match.
 */
package com.calbevel.sbc.ui.fragment.networkhealth

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

internal class IgnoredSectionClickListener(private val ignoredRecycler: RecyclerView, private val ignoredAcc: ImageView) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any other state, including INVISIBLE, counts as collapsed, so a click expands the
        // section.
        if (ignoredRecycler.visibility == View.VISIBLE) {
            ignoredRecycler.visibility = View.GONE
            ignoredAcc.rotation = 0F
        } else {
            ignoredRecycler.visibility = View.VISIBLE
            ignoredAcc.rotation = 180F
        }
    }
}
