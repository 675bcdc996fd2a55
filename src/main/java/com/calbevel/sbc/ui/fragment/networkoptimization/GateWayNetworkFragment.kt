/*
 * Inflates the gateway-network recommendation layout, picks the title icon from the selected
 * router category and the stored modem value, and wires two cards that each expand or collapse
 * their own detail section when tapped. Each click handler reads the section's current visibility
 * to decide the new state, so the two Boolean fields only record the last toggle result. The two
 * cards share no state, and their handlers can be tapped in any order.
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

class GateWayNetworkFragment : Fragment() {

    /**
     * Result of the last toggle on the first card, recomputed on every tap from the section's
     * visibility.
     */
    private var isSSIDVisible = false
    private var isPerformVisible = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view: View = inflater.inflate(R.layout.recommendation_for_your_gateway_network, container, false)

        val netConOneLayout = view.findViewById<CardView>(R.id.netwokConfigItemContainerOne)
        val conflictSSIDs = view.findViewById<ConstraintLayout>(R.id.conflictSSIDs)
        val netConTwoLayout = view.findViewById<CardView>(R.id.netwokConfigContainerTwo)
        val devicesPerformLayout = view.findViewById<ConstraintLayout>(R.id.devicesPerformLayout)

        val titleIcon = view.findViewById<AppCompatImageView>(R.id.imageView)
        // The checks run in order: an exact "WOBA" category wins first, then a stored
        // "SELECTED_MODEM" of "WC4T" or a "Mesh" category in any letter case. Anything else,
        // including a missing Hawk value that compares unequal, gets the default tips icon.
        if (ArrisUtils.getSelectedRouterCategory() == "WOBA") {
            titleIcon.setImageResource(R.drawable.ic_woba_table_green)
        } else if (Hawk.get<String>("SELECTED_MODEM") == "WC4T" || ArrisUtils.getSelectedRouterCategory().equals("Mesh", true)){
            titleIcon.setImageResource(R.drawable.ic_dash_table_green)
        } else {
            titleIcon.setImageResource(R.drawable.ic_tips_to_optimize)
        }

        val itemCollapseOne = view.findViewById<AppCompatImageView>(R.id.itemCollapseOne)
        val itemCollapseTwo = view.findViewById<AppCompatImageView>(R.id.imageView2)

        netConOneLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The new state comes from the live visibility, so a section that starts GONE or
                // INVISIBLE opens on the first tap. For example, VISIBLE gives false, so the
                // section becomes GONE and the arrow points sideways.
                isSSIDVisible = !(conflictSSIDs.getVisibility() == View.VISIBLE)
                if (isSSIDVisible) {
                    conflictSSIDs.setVisibility(View.VISIBLE)
                    itemCollapseOne.setImageResource(R.drawable.ic_combined_down_arrow)
                } else {
                    conflictSSIDs.setVisibility(View.GONE)
                    itemCollapseOne.setImageResource(R.drawable.ic_combined_side_arrow)
                }
            }
        })

        netConTwoLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Same rule for the second card: anything other than VISIBLE opens the performance
                // section with a down arrow.
                isPerformVisible = !(devicesPerformLayout.getVisibility() == View.VISIBLE)
                if (isPerformVisible) {
                    devicesPerformLayout.setVisibility(View.VISIBLE)
                    itemCollapseTwo.setImageResource(R.drawable.ic_combined_down_arrow)
                } else {
                    devicesPerformLayout.setVisibility(View.GONE)
                    itemCollapseTwo.setImageResource(R.drawable.ic_combined_side_arrow)
                }
            }
        })

        return view
    }
}
