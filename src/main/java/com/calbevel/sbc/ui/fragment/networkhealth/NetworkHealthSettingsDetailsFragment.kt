/*
 * Shows details for one sensitivity item: the level stored in Hawk and the item index from the
 * arguments pick an entry of NetworkHealthConst.sensitivityArray, whose status, image, description
 * and title fill the screen and toolbar. updateSensitivityText then uses that entry's sensitivity
 * string id to choose which of two text areas to show, formatting it with the threshold at the
 * same level in NetworkHealthConst.recommendationThresholds. The back button pops the back stack
 * through onClick.
 */
package com.calbevel.sbc.ui.fragment.networkhealth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.calbevel.sbc.R
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.utils.NetworkHealthConst
import com.orhanobut.hawk.Hawk

import kotlin.math.floor

class NetworkHealthSettingsDetailsFragment : DaggerFragment(), View.OnClickListener {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_networkhealth_settings_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {

        navigationListener.getForDashboard(). handleBottomBar(true)


        val bundle = arguments
        bundle?.let {
            // Defaults to item 1 when the key is absent; if arguments is null the whole block is
            // skipped.
            val selectedItemIndex = it.getInt("selected_item_index", 1)
            // The same value indexes both sensitivityArray and recommendationThresholds, so it
            // must be in range for each.
            val sensitivityIndex = Hawk.get<Int>("sensitivity_index")
            val sensitivityArrayItem = NetworkHealthConst.sensitivityArray[sensitivityIndex]
            val selectedItem = sensitivityArrayItem[selectedItemIndex]


            requireView().findViewById<TextView>(R.id.sensitivityStatusText)?.let { sensitivityText ->
                val statusText = String.format(getString(R.string.sensitivity), getString(selectedItem.status))
                sensitivityText.text = statusText
            }

            requireView().findViewById<ImageView>(R.id.sensitivityImage)
                .setImageResource(selectedItem.detailImage)

            requireView().findViewById<TextView>(R.id.sensitivityDescTxt).text = getString(selectedItem.description)

            updateSensitivityText(sensitivityIndex, selectedItem.sensitivity)


            activity?.let { activity ->
                activity.findViewById<TextView>(R.id.txtToolBarTitle)?.text = getText(selectedItem.title)
            }
        }


        // Wired after the arguments block, so the back button works even when nothing else was
        // filled.
        requireView().findViewById<AppCompatImageView>(R.id.backButton)?.setOnClickListener(this)
    }

    /**
     * id is both the switch key and the format string. ISP and link rate texts go into
     * linkRateIspConstraint, while signal and Wi-Fi texts go into sensitivityText. Each branch
     * hides the other area because the layout holds both. An id matching no branch leaves both
     * visibilities as the layout set them.
     */
    private fun updateSensitivityText(sensitivityIndex: Int, @StringRes id: Int) {
        when(id){
            R.string.isp_sensitivity_range_text -> {
                val recommendationThresholdItem = NetworkHealthConst.recommendationThresholds[sensitivityIndex]
                val ispRatePercentageDrop = recommendationThresholdItem.ispRatePercentageDrop

                requireView().findViewById<TextView>(R.id.sensitivityText).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.linkRateIspConstraint).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.linkRateIspText).text = String.format(getString(id), ispRatePercentageDrop)
            }
            R.string.link_rate_sensitivity_range_text -> {
                val recommendationThresholdItem = NetworkHealthConst.recommendationThresholds[sensitivityIndex]
                // Divides the stored minimum by 1048576.0; for example, 3145728 becomes 3.0 and
                // 1572864 becomes 1.5.
                val satelliteLinkRateMinimum = recommendationThresholdItem.satelliteLinkRateMinimum / 1048576.0

                requireView().findViewById<TextView>(R.id.sensitivityText).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.linkRateIspConstraint).visibility = View.VISIBLE
                // A whole result uses the integer format with an Int, so 3145728 shows 3; a
                // fractional one such as 1.5 uses the id's own format.
                if(floor(satelliteLinkRateMinimum) == satelliteLinkRateMinimum) {
                    requireView().findViewById<TextView>(R.id.linkRateIspText).text =
                        String.format(getString(R.string.link_rate_sensitivity_range_int_text), satelliteLinkRateMinimum.toInt())
                } else {
                    requireView().findViewById<TextView>(R.id.linkRateIspText).text =
                        String.format(getString(id), satelliteLinkRateMinimum)
                }

            }
            R.string.signal_sensitivity_range_text -> {
                val recommendationThresholdItem = NetworkHealthConst.recommendationThresholds[sensitivityIndex]
                val satelliteRSSIMinimum = recommendationThresholdItem.satelliteRSSIMinimum

                requireView().findViewById<TextView>(R.id.sensitivityText).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.linkRateIspConstraint).visibility = View.GONE
                // The RSSI minimum goes into the format unconverted.
                requireView().findViewById<TextView>(R.id.sensitivityText).text = String.format(getString(id), satelliteRSSIMinimum)
            }
            R.string.wifi_sensitivity_range_text -> {
                val recommendationThresholdItem = NetworkHealthConst.recommendationThresholds[sensitivityIndex]
                val clientRSSIMinimum = recommendationThresholdItem.clientRSSIMinimum

                requireView().findViewById<TextView>(R.id.sensitivityText).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.linkRateIspConstraint).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.sensitivityText).text = String.format(getString(id), clientRSSIMinimum)
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Only backButton is handled, and a detached fragment makes the click do nothing.
            R.id.backButton -> activity?.let { activity ->
                activity.supportFragmentManager?.popBackStack()
            }

        }
    }


}
