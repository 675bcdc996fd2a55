/*
 * Shows the help screen for a fiber-based modem network. onCreateView inflates
 * fiber_based_modom_network, picks the header image from ArrisUtils.selectedRouterCategory and the
 * modem saved under "SELECTED_MODEM" in Hawk, and makes two cards toggle their detail sections. A
 * tap reads the section's visibility, switches it between VISIBLE and GONE, and sets the down or
 * side arrow to match. The views carry the expanded state, so each section starts in whatever
 * state the layout file gives it.
 */
package com.calbevel.sbc.ui.fragment.networkoptimization

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.calbevel.sbc.R
import com.calbevel.sbc.utils.ArrisUtils
import com.orhanobut.hawk.Hawk

class FiberBasedHelpFragment : Fragment() {


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val contentView =
            inflater.inflate(R.layout.fiber_based_modom_network, container, false)


        val netwokConfigItemContainerOne =
            contentView.findViewById<CardView>(R.id.netwokConfigItemContainerOne)

        val conflictSSIDs = contentView.findViewById<ConstraintLayout>(R.id.conflictSSIDs)

        val netwokConfigContainerTwo =
            contentView.findViewById<CardView>(R.id.netwokConfigContainerTwo)

        val devicesPerformLayout =
            contentView.findViewById<ConstraintLayout>(R.id.devicesPerformLayout)


        val itemCollapseOne = contentView.findViewById<AppCompatImageView>(R.id.itemCollapseOne)


        // The arrow for the second card is looked up by the id imageView2.
        val itemCollapseTwo = contentView.findViewById<AppCompatImageView>(R.id.imageView2)

        val imgTops = contentView.findViewById<AppCompatImageView>(R.id.imgTops)

        // Checks run top to bottom: an exact "WOBA" category first, then the stored modem "WC4T"
        // or a category containing "Mesh" ignoring case, and otherwise the general tips image.
        when {
            ArrisUtils.selectedRouterCategory == "WOBA" -> {
                imgTops.setImageResource(R.drawable.ic_woba_table_green)
            }
            // A missing "SELECTED_MODEM" entry comes back from Hawk as null, which never equals
            // "WC4T", leaving the category test to decide.
            Hawk.get<String>("SELECTED_MODEM") == "WC4T" || ArrisUtils.selectedRouterCategory.contains(
                "Mesh",
                ignoreCase = true
            ) -> {
                imgTops.setImageResource(R.drawable.ic_dash_table_green)
            }
            else -> {
                imgTops.setImageResource(R.drawable.ic_tips_to_optimize)
            }
        }



        netwokConfigItemContainerOne.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opening or closing follows the current view state: VISIBLE gives false and the
                // section collapses to GONE; any other visibility gives true and it expands.
                isSSIDVisible = conflictSSIDs.getVisibility() != View.VISIBLE
                if (isSSIDVisible) {
                    conflictSSIDs.visibility = View.VISIBLE
                    itemCollapseOne.setImageResource(R.drawable.ic_combined_down_arrow)
                } else {
                    conflictSSIDs.visibility = View.GONE
                    itemCollapseOne.setImageResource(R.drawable.ic_combined_side_arrow)
                }
            }
        })

        netwokConfigContainerTwo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The device section toggles the same way, using its own arrow view.
                isPerformVisible = devicesPerformLayout.getVisibility() != View.VISIBLE
                if (isPerformVisible) {
                    devicesPerformLayout.visibility = View.VISIBLE
                    itemCollapseTwo.setImageResource(R.drawable.ic_combined_down_arrow)
                } else {
                    devicesPerformLayout.visibility = View.GONE
                    itemCollapseTwo.setImageResource(R.drawable.ic_combined_side_arrow)
                }
            }
        })
        return contentView
    }

    /**
     * Each flag is reassigned from the view's visibility on every tap, so it never drifts from
     * what is shown.
     */
    private var isSSIDVisible = false
    private var isPerformVisible = false
}
