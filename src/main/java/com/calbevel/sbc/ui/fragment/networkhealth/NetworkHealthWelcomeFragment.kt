/*
 * Shows a welcome screen whose title text and image are chosen by updateViewItems: 0 selects the
 * first text and drawable, and any other value selects the second. onViewCreated starts on the
 * first pair, and onResume calls handleBottomBar with false each time the screen returns to the
 * foreground.
 */
package com.calbevel.sbc.ui.fragment.networkhealth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.calbevel.sbc.R
import com.calbevel.sbc.ui.fragment.DaggerFragment

class NetworkHealthWelcomeFragment : DaggerFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_networkhealth_welcome, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateViewItems(0)
    }

    /**
     * Public so the pair can be switched later; it calls requireView, so it only works while the
     * view exists.
     */
    fun updateViewItems(value: Int) {
        if (value == 0) {
            requireView().findViewById<TextView>(R.id.titleWelcome).text =
                getText(R.string.nw_welcome_text_1)

            requireView().findViewById<ImageView>(R.id.imgWelcome)
                .setImageResource(R.drawable.ic_nw_welcome_1)
        } else {
            requireView().findViewById<TextView>(R.id.titleWelcome).text =
                getText(R.string.nw_welcome_text_2)
            requireView().findViewById<ImageView>(R.id.imgWelcome)
                .setImageResource(R.drawable.ic_nw_welcome_2)
        }
    }

    override fun onResume() {
        super.onResume()
        navigationListener.forDashboard.handleBottomBar(false)
    }


}
