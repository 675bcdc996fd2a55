/*
 * Shows the help screen for a network with an additional router. It inflates
 * network_with_additional_router, chooses the header image from ArrisUtils.selectedRouterCategory
 * and the modem stored under "SELECTED_MODEM" in Hawk, and wires two cards as expand-and-collapse
 * toggles. Each toggle reads the current visibility of its section, flips it between VISIBLE and
 * GONE, and swaps the matching arrow icon. The open or closed state therefore lives in the views,
 * and the layout's initial visibility sets where each section starts.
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

class AdditionalRouterHelpFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val contentView = inflater.inflate(R.layout.network_with_additional_router, container, false)


        val netwokConfigItemContainerOne = contentView.findViewById<CardView>(R.id.netwokConfigItemContainerOne)

        val conflictSSIDs = contentView.findViewById<ConstraintLayout>(R.id.conflictSSIDs)

        val netwokConfigContainerTwo = contentView.findViewById<CardView>(R.id.netwokConfigContainerTwo)

        val devicesPerformLayout = contentView.findViewById<ConstraintLayout>(R.id.devicesPerformLayout)



        val itemCollapseOne = contentView.findViewById<AppCompatImageView>(R.id.itemCollapseOne)



        // The second arrow is the view with id imageView2 in this layout.
        val itemCollapseTwo = contentView.findViewById<AppCompatImageView>(R.id.imageView2)

        val imgTops = contentView.findViewById<AppCompatImageView>(R.id.imgTops)

        // Branches are tried in order. A category equal to "WOBA" wins before the modem or "Mesh"
        // checks are looked at.
        when {
            ArrisUtils.selectedRouterCategory == "WOBA" -> {
                imgTops.setImageResource(R.drawable.ic_woba_table_green)
            }
            // Hawk.get returns null for a key that was never stored, so the modem test is then
            // false and the category check decides. The "Mesh" match ignores case and position, so
            // a category such as "mesh extender" also selects this image.
            Hawk.get<String>("SELECTED_MODEM") == "WC4T" || ArrisUtils.selectedRouterCategory.contains("Mesh", ignoreCase = true) -> {
                imgTops.setImageResource(R.drawable.ic_dash_table_green)
            }
            else -> {
                imgTops.setImageResource(R.drawable.ic_tips_to_optimize)
            }
        }



        netwokConfigItemContainerOne.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // The new state is derived from the view rather than the field. A section that is
                // VISIBLE gives false and collapses; GONE or INVISIBLE gives true and expands with
                // the down arrow.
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
     * Each flag holds the outcome of the last tap on its card; the click handlers overwrite it
     * from the view before reading it.
     */
    private var isSSIDVisible = false
    private var isPerformVisible = false


}
