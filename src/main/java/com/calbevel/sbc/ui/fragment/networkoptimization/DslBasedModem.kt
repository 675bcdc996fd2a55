/*
 * Shows the help screen for a DSL-based modem setup. onCreateView inflates dsl_based_modem, sets
 * the top image from the router category and the modem stored under "SELECTED_MODEM" in Hawk, and
 * attaches two click handlers. Each handler works out the next state from its section's current
 * visibility, then either shows the section with a down arrow or hides it with GONE and a side
 * arrow. No state is kept outside the views beyond the two flags, which only record the last tap.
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

class DslBasedModem : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val contentView = inflater.inflate(R.layout.dsl_based_modem, container, false)


        val netwokConfigItemContainerOne = contentView.findViewById<CardView>(R.id.netwokConfigItemContainerOne)

        val conflictSSIDs = contentView.findViewById<ConstraintLayout>(R.id.conflictSSIDs)

        val netwokConfigContainerTwo = contentView.findViewById<CardView>(R.id.netwokConfigContainerTwo)

        val devicesPerformLayout = contentView.findViewById<ConstraintLayout>(R.id.devicesPerformLayout)



        val itemCollapseOne = contentView.findViewById<AppCompatImageView>(R.id.itemCollapseOne)



        // This layout's second arrow icon carries the id imageView2.
        val itemCollapseTwo = contentView.findViewById<AppCompatImageView>(R.id.imageView2)

        val imgTops = contentView.findViewById<AppCompatImageView>(R.id.imgTops)

        // The first matching branch decides the image. "WOBA" must match the whole category
        // exactly, while the next branch accepts the stored modem "WC4T" or any category
        // containing "Mesh" in any letter case.
        when {
            ArrisUtils.selectedRouterCategory == "WOBA" -> {
                imgTops.setImageResource(R.drawable.ic_woba_table_green)
            }
            // If "SELECTED_MODEM" has never been stored, Hawk.get yields null, the equality is
            // false, and only the category decides this branch.
            Hawk.get<String>("SELECTED_MODEM") == "WC4T" || ArrisUtils.selectedRouterCategory.contains("Mesh", ignoreCase = true) -> {
                imgTops.setImageResource(R.drawable.ic_dash_table_green)
            }
            else -> {
                imgTops.setImageResource(R.drawable.ic_tips_to_optimize)
            }
        }



        netwokConfigItemContainerOne.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // A tap on a VISIBLE section gives false, so it is hidden with GONE and the side
                // arrow; a tap on a hidden one gives true and it is shown again.
                isSSIDVisible = conflictSSIDs.getVisibility() != View.VISIBLE
                if(isSSIDVisible) {
                    conflictSSIDs.visibility = View.VISIBLE
                    itemCollapseOne.setImageResource(R.drawable.ic_combined_down_arrow)
                } else {
                    conflictSSIDs.visibility = View.GONE
                    itemCollapseOne.setImageResource(R.drawable.ic_combined_side_arrow)
                }

            }

        })

        netwokConfigContainerTwo.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Same toggle for the second card: the visibility read here decides whether the
                // device section opens or closes.
                isPerformVisible = devicesPerformLayout.getVisibility() != View.VISIBLE
                if(isPerformVisible) {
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
     * Written by the click handlers just before use; nothing else in this class reads them.
     */
    private var isSSIDVisible = false
    private var isPerformVisible = false

}
