/*
 * Shows the frequently asked questions screen in the host activity's toolbar, with one section
 * that a header icon expands and collapses. setupViews sets the toolbar title, hides three toolbar
 * icons, registers this fragment as the icon's click listener and logs an entry event. Entry and
 * exit events both refill the shared attribute map with the model name and firmware version before
 * sending it to analyticsManager. onClick flips the section between GONE and VISIBLE and swaps the
 * icon image to match.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.GOBStepsForActivationModel
import com.calbevel.sbc.mvp.presenter.gatewayonboarding.GOBStepsForActivationPresenter
import com.calbevel.sbc.mvp.view.gatewayonboarding.GOBStepsForActivationView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisUtils

/**
 * Frequently asked questions screen
 */
class FrequentlyAskedFragment :
    MvpBaseFragment<GOBStepsForActivationModel, GOBStepsForActivationView, GOBStepsForActivationPresenter>(),
    View.OnClickListener {

    /**
     * Reused for every event; put replaces the value under an existing key, so repeated tracking
     * refreshes ModelName and FirmwareVersion instead of adding duplicate entries.
     */
    private val customAttributeMap = HashMap<String, String>()

    override fun setupViews() {
        if (activity != null) {
            requireActivity().findViewById<TextView>(R.id.txtToolBarTitle)
                .setText(getString(R.string.bt_frequently_asked_questions))
        }
        requireActivity().findViewById<AppCompatImageView>(R.id.helpIcon).visibility = View.GONE
        requireActivity().findViewById<AppCompatImageView>(R.id.img_toolbar_remote_lca).visibility =
            View.GONE
        requireActivity().findViewById<AppCompatImageView>(R.id.img_toolbar_notification).visibility =
            View.GONE
        requireView().findViewById<AppCompatImageView>(R.id.iv_collapse_icon)
            .setOnClickListener(this)
        trackScreenEntry("FAQ_Screen_entry")
    }

    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap.put(key, value)
    }

    override fun trackScreenEntry(name: String) {
        // Attributes are refreshed before each send, so the event carries the current model and
        // firmware values.
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Exit is logged after the base teardown, once per destroyed view, pairing with the entry
        // event sent from setupViews.
        trackScreenExit("FAQ_Screen_exit")
    }

    override fun trackScreenHelp(name: String) {
    }

    override fun layoutResId(): Int = R.layout.layout_frequently_asked_questions

    override fun onClick(view: View?) {
        // Toggle the FAQ section and its expand/collapse icon
        if (view!!.getId() == requireView().findViewById<AppCompatImageView>(R.id.iv_collapse_icon).getId()) {
            // The section's current visibility decides the direction: GONE shows it with the
            // collapse icon, while any other state (VISIBLE or INVISIBLE) hides it and shows the
            // expand icon.
            if (requireView().findViewById<LinearLayout>(R.id.routerSetupFAQ).visibility == View.GONE) {
                (requireView().findViewById<AppCompatImageView>(R.id.iv_collapse_icon))
                    .setImageResource(R.drawable.ic_collaps_icon)
                requireView().findViewById<LinearLayout>(R.id.routerSetupFAQ).visibility = View.VISIBLE
            } else {
                (requireView().findViewById<AppCompatImageView>(R.id.iv_collapse_icon))
                    .setImageResource(R.drawable.ic_expand_icon)
                requireView().findViewById<LinearLayout>(R.id.routerSetupFAQ).visibility = View.GONE
            }
        }
    }
}
