/*
 * Shows placement and optimization tips for one device type during onboarding, chosen by a
 * position string passed in the fragment arguments, and lets the user expand or collapse up to
 * three tip sections. setupViews wires the click listeners and picks a header icon from the
 * selected router category and the modem stored in Hawk. It then fills the title, image and texts
 * and sets which of the three section cards are visible, usually with every section's details
 * hidden. onClick toggles each section using the isOpen flags, which setupViews resets, and also
 * handles back, help and moving on to router setup. Model, presenter and screen map entry come
 * from the MvpContract annotation, and the analytics callbacks of the view contract are empty
 * here.
 */
package com.calbevel.sbc.ui.fragment.onBoardingDescription

import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView

import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.OnBoardingOptimizeTipsModel
import com.calbevel.sbc.mvp.presenter.onboardingdescriptionpresenter.OnBoardingOptimizeTipsPresenter
import com.calbevel.sbc.mvp.view.onboardingdescriptionview.OnBoardingOptimizeTipsView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.staticscreens.RouterSetupFragment
import com.calbevel.sbc.ui.screenmap.OnBoardingOptimizeTips
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk

@MvpContract(
    model = OnBoardingOptimizeTipsModel::class,
    presenter = OnBoardingOptimizeTipsPresenter::class,
    screenMapEntry = OnBoardingOptimizeTips::class
)
/**
 * Acts both as the view the presenter drives and as the one click listener shared by every control
 * wired in setupViews, so a single onClick dispatches by view id.
 */
class OnBoardingOptimizeTipsFragment : MvpBaseFragment<OnBoardingOptimizeTipsModel, OnBoardingOptimizeTipsView, OnBoardingOptimizeTipsPresenter>(), OnBoardingOptimizeTipsView, View.OnClickListener {
    /**
     * True while section one's icon and description are shown by onClick; setupViews sets it back
     * to false to match the hidden state that most positions start in.
     */
    var isOpenOne: Boolean = false
    var isOpenTwo: Boolean = false
    var isOpenThree: Boolean = false
    /**
     * Device type key, compared as a string in setupViews, which handles "1" to "6"; any other
     * value leaves the layout as inflated. Stays "1" (cable modem) unless the arguments carry
     * Const.KEY_OPTIMIZE_POSITION.
     */
    var position: String = "1"

    /**
     * Layout for this screen; every id looked up below with !! or direct member access is expected
     * in it, and a missing one throws when setupViews runs.
     */
    override fun layoutResId(): Int {
        return R.layout.onboarding_network_optimize_tip_fragment
    }

    /**
     * Needs the fragment's view to exist, since every lookup goes through requireView(), which
     * throws when there is no view.
     */
    override fun setupViews() {
        LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "OnBoardingOptimizeTipsFragmenttrue")
        // Listeners and the header icon are set only when both the first expand icon and the start
        // button are found; the position-based setup further down runs either way.
        if (requireView().findViewById<AppCompatImageView>(R.id.item_expand_collapse_icon_one) != null && requireView().findViewById<Button>(R.id.btn_start_ble_fragment) != null) {
            requireView().findViewById<Button>(R.id.btn_start_ble_fragment)!!.setOnClickListener(this) //layout Routersetup
            requireView().findViewById<AppCompatImageView>(R.id.item_expand_collapse_icon_one)!!.setOnClickListener(this)
            requireView().findViewById<AppCompatImageView>(R.id.item_expand_collapse_icon_two)!!.setOnClickListener(this)
            requireView().findViewById<AppCompatImageView>(R.id.item_expand_collapse_icon_three)!!.setOnClickListener(this)
            requireView().findViewById<AppCompatImageView>(R.id.back_button)!!.setOnClickListener(this)
            // The help control gets the same listener, and onClick routes its id to the help
            // dialog.
            requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).setOnClickListener(this)

            // Header icon priority: a "WOBA" category wins, then a stored SELECTED_MODEM of "WC4T"
            // or a category starting with "Mesh" in any letter case (for example "mesh2"), and
            // otherwise the generic tips icon; a missing SELECTED_MODEM simply compares unequal.
            if (ArrisUtils.getSelectedRouterCategory() == "WOBA")
                requireView().findViewById<AppCompatImageView>(R.id.img_ic_modem_not_found_icon_one).setImageResource(R.drawable.ic_woba_table_green)
            else if (Hawk.get<String>("SELECTED_MODEM") == "WC4T" || ArrisUtils.getSelectedRouterCategory().startsWith("Mesh", true)) {
                requireView().findViewById<AppCompatImageView>(R.id.img_ic_modem_not_found_icon_one).setImageResource(R.drawable.ic_dash_table_green)
            } else
                requireView().findViewById<AppCompatImageView>(R.id.img_ic_modem_not_found_icon_one).setImageResource(R.drawable.ic_tips_to_optimize)
        }

        // A present key replaces the default "1"; the !! throws if the key maps to null, so
        // callers must put a non-null string.
        if (arguments != null) {
            val bundle = this.arguments
            if (bundle != null && bundle.containsKey(Const.KEY_OPTIMIZE_POSITION)) {
                position = bundle.getString(Const.KEY_OPTIMIZE_POSITION)!!
            }
        }
        // Flags are reset so the toggles in onClick start from the collapsed state that most
        // branches below set up; without this, a second setupViews on the same instance would keep
        // flags from earlier taps.
        isOpenOne = false
        isOpenTwo = false
        isOpenThree = false
        // position selects the device type whose tips are shown
        when (position) {
            "3", "2" -> {

                // "2" is the gateway variant and "3" the additional router; both share the card,
                // icon and collapse setup that follows this if.
                if (position.contentEquals("2")) {
                    requireView().findViewById<TextView>(R.id.title_placementTip).setText("Gateway")
                    requireView().findViewById<AppCompatImageView>(R.id.gateway_router).setImageResource(R.drawable.ic_recommendatio_gateway)
                    requireView().findViewById<TextView>(R.id.message_info_description_one).setText(activity!!.getString(R.string.gateway_text_one))
                    requireView().findViewById<TextView>(R.id.message_info_description_two).setText(activity!!.getString(R.string.gateway_text_two))
                    requireView().findViewById<TextView>(R.id.message_info_description_three).setText(activity!!.getString(R.string.gateway_text_three))
                } else {
                    requireView().findViewById<TextView>(R.id.title_placementTip).setText("Additional Router")
                    requireView().findViewById<AppCompatImageView>(R.id.gateway_router).setImageResource(R.drawable.recommendation_add_router_white_modem)
                    requireView().findViewById<TextView>(R.id.message_info_description_one).setText(activity!!.getString(R.string.additional_roter_text_one))
                    requireView().findViewById<TextView>(R.id.message_info_description_two).setText(activity!!.getString(R.string.additional_roter_text_two))
                    requireView().findViewById<TextView>(R.id.message_info_description_three).setText(activity!!.getString(R.string.additional_roter_text_three))
                    // Repeats the header icon rule from the listener block, so position "3" gets
                    // the category-specific icon even when that block was skipped.
                    if (ArrisUtils.getSelectedRouterCategory() == "WOBA")
                        requireView().findViewById<AppCompatImageView>(R.id.img_ic_modem_not_found_icon_one).setImageResource(R.drawable.ic_woba_table_green)
                    else if (Hawk.get<String>("SELECTED_MODEM") == "WC4T" || ArrisUtils.getSelectedRouterCategory().startsWith("Mesh", true))
                        requireView().findViewById<AppCompatImageView>(R.id.img_ic_modem_not_found_icon_one).setImageResource(R.drawable.ic_dash_table_green)
                    else
                        requireView().findViewById<AppCompatImageView>(R.id.img_ic_modem_not_found_icon_one).setImageResource(R.drawable.ic_tips_to_optimize)
                }
                // Section two's icon is set for both "2" and "3", unlike section one's, which
                // depends on the branch above.
                requireView().findViewById<AppCompatImageView>(R.id.img_ic_modem_not_found_icon_two).setImageResource(R.drawable.ic_network_performace_of_wired_device)
                // All three cards are shown for gateway and additional router.
                requireView().findViewById<CardView>(R.id.netwok_config_item_container_three).visibility = View.VISIBLE
                requireView().findViewById<CardView>(R.id.netwok_config_item_container_two).visibility = View.VISIBLE
                requireView().findViewById<CardView>(R.id.netwok_config_item_container_one).visibility = View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.item_expand_collapse_icon_one).setImageResource(R.drawable.ic_expand_icon)
                requireView().findViewById<AppCompatImageView>(R.id.item_expand_collapse_icon_two).setImageResource(R.drawable.ic_expand_icon)
                requireView().findViewById<AppCompatImageView>(R.id.item_expand_collapse_icon_three).setImageResource(R.drawable.ic_expand_icon)


                // Details of every section start hidden behind expand icons, matching the reset
                // flags, so the first tap on any icon expands its section.
                requireView().findViewById<AppCompatImageView>(R.id.img_ic_modem_not_found_icon_one).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.message_info_description_one).visibility = View.GONE
                requireView().findViewById<AppCompatImageView>(R.id.img_ic_modem_not_found_icon_two).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.message_info_description_two).visibility = View.GONE
                requireView().findViewById<AppCompatImageView>(R.id.img_ic_modem_not_found_icon_three).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.message_info_description_three).visibility = View.GONE
            }
            "1" -> {
                // Cable modem uses the additional router image and shows only the third card;
                // cards one and two are hidden.
                requireView().findViewById<TextView>(R.id.title_placementTip).setText("Cable Modem")
                requireView().findViewById<AppCompatImageView>(R.id.gateway_router).setImageResource(R.drawable.recommendation_add_router_white_modem)
                requireView().findViewById<CardView>(R.id.netwok_config_item_container_three).visibility = View.VISIBLE
                requireView().findViewById<CardView>(R.id.netwok_config_item_container_two).visibility = View.GONE
                requireView().findViewById<CardView>(R.id.netwok_config_item_container_one).visibility = View.GONE
                requireView().findViewById<AppCompatImageView>(R.id.item_expand_collapse_icon_one).setImageResource(R.drawable.ic_expand_icon)
                requireView().findViewById<AppCompatImageView>(R.id.item_expand_collapse_icon_two).setImageResource(R.drawable.ic_expand_icon)
                requireView().findViewById<AppCompatImageView>(R.id.item_expand_collapse_icon_three).setImageResource(R.drawable.ic_expand_icon)


                requireView().findViewById<AppCompatImageView>(R.id.img_ic_modem_not_found_icon_one).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.message_info_description_one).visibility = View.GONE
                requireView().findViewById<AppCompatImageView>(R.id.img_ic_modem_not_found_icon_two).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.message_info_description_two).visibility = View.GONE
                requireView().findViewById<AppCompatImageView>(R.id.img_ic_modem_not_found_icon_three).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.message_info_description_three).visibility = View.GONE
                // Section three's text is set after it is hidden, so it appears only once the user
                // expands section three; it reuses the fiber string.
                requireView().findViewById<TextView>(R.id.message_info_description_three).setText(activity!!.getString(R.string.fiber_modem_text_three))


            }
            "5", "4" -> {
                // "4" is DSL and "5" fiber; only fiber also rewrites the first section heading,
                // message_info_one.
                if (position.contentEquals("4")) {
                    requireView().findViewById<TextView>(R.id.title_placementTip).setText("DSL-Based Modem")
                    requireView().findViewById<TextView>(R.id.message_info_description_one).setText(activity!!.getString(R.string.dsl_modem_text_one))
                    requireView().findViewById<TextView>(R.id.message_info_description_two).setText(activity!!.getString(R.string.dsl_modem_text_two))
                    requireView().findViewById<TextView>(R.id.message_info_description_three).setText(activity!!.getString(R.string.dsl_modem_text_three))
                } else {
                    requireView().findViewById<TextView>(R.id.title_placementTip).setText("Fiber-Based Modem")
                    requireView().findViewById<TextView>(R.id.message_info_one).setText(activity!!.getString(R.string.Fiber_Provided_Router))
                    requireView().findViewById<TextView>(R.id.message_info_description_one).setText(activity!!.getString(R.string.fiber_modem_text_one))
                    requireView().findViewById<TextView>(R.id.message_info_description_two).setText(activity!!.getString(R.string.fiber_modem_text_two))
                    requireView().findViewById<TextView>(R.id.message_info_description_three).setText(activity!!.getString(R.string.fiber_modem_text_three))
                }

                // Both variants share the DSL modem image and three visible cards whose details
                // start collapsed.
                requireView().findViewById<AppCompatImageView>(R.id.gateway_router).setImageResource(R.drawable.recommendation_dsl_modem)
                requireView().findViewById<CardView>(R.id.netwok_config_item_container_three).visibility = View.VISIBLE
                requireView().findViewById<CardView>(R.id.netwok_config_item_container_two).visibility = View.VISIBLE
                requireView().findViewById<CardView>(R.id.netwok_config_item_container_one).visibility = View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.item_expand_collapse_icon_one).setImageResource(R.drawable.ic_expand_icon)
                requireView().findViewById<AppCompatImageView>(R.id.item_expand_collapse_icon_two).setImageResource(R.drawable.ic_expand_icon)
                requireView().findViewById<AppCompatImageView>(R.id.item_expand_collapse_icon_three).setImageResource(R.drawable.ic_expand_icon)


                requireView().findViewById<AppCompatImageView>(R.id.img_ic_modem_not_found_icon_two).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.message_info_description_two).visibility = View.GONE
                requireView().findViewById<AppCompatImageView>(R.id.img_ic_modem_not_found_icon_three).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.message_info_description_three).visibility = View.GONE
                requireView().findViewById<AppCompatImageView>(R.id.img_ic_modem_not_found_icon_one).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.message_info_description_one).visibility = View.GONE
            }
            "6" -> {
                // "6" shows only the third card with the DSL image, and hides the title instead of
                // setting any text.
                requireView().findViewById<AppCompatImageView>(R.id.gateway_router).setImageResource(R.drawable.recommendation_dsl_modem)
                requireView().findViewById<CardView>(R.id.netwok_config_item_container_three).visibility = View.VISIBLE
                requireView().findViewById<CardView>(R.id.netwok_config_item_container_two).visibility = View.GONE
                requireView().findViewById<CardView>(R.id.netwok_config_item_container_one).visibility = View.GONE
                requireView().findViewById<AppCompatImageView>(R.id.item_expand_collapse_icon_one).setImageResource(R.drawable.ic_expand_icon)
                // Section one is first hidden with the expand icon; the check below then decides
                // its final state.
                requireView().findViewById<AppCompatImageView>(R.id.img_ic_modem_not_found_icon_one).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.message_info_description_one).visibility = View.GONE

                // isOpenOne is read here but not set; it was cleared above, so section one opens
                // expanded with the collapse icon.
                if (!isOpenOne) {
                    requireView().findViewById<AppCompatImageView>(R.id.img_ic_modem_not_found_icon_one).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.message_info_description_one).visibility = View.VISIBLE
                    requireView().findViewById<AppCompatImageView>(R.id.item_expand_collapse_icon_one).setImageResource(R.drawable.ic_collaps_icon)
                } else {
                    requireView().findViewById<AppCompatImageView>(R.id.img_ic_modem_not_found_icon_one).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.message_info_description_one).visibility = View.GONE
                    requireView().findViewById<AppCompatImageView>(R.id.item_expand_collapse_icon_one).setImageResource(R.drawable.ic_expand_icon)
                }
                // Hiding the title is what sets "6" apart from the other positions, which all
                // write a title string.
                requireView().findViewById<TextView>(R.id.title_placementTip).visibility = View.GONE
            }
            else -> {

            }
        }
    }

    /**
     * One handler for every control wired in setupViews, dispatched by view id; a null view
     * returns at once and an id with no branch does nothing.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == null) return
        when (id) {
            R.id.btn_start_ble_fragment -> {
                // Moves onboarding on to router setup; each tap creates a new RouterSetupFragment
                // and hands it to the onboarding navigation listener.
                navigationListener.onboardingNavigationListener.loadFragmentFromBackstack(RouterSetupFragment())
            }
            R.id.back_button -> {
                // Does nothing when the fragment is no longer attached, because activity is null
                // then.
                activity?.onBackPressed()
            }
            // Each section toggles on its own flag: false means hidden, so a tap shows the icon
            // and description, swaps to the collapse icon and sets the flag; the next tap reverses
            // all three steps.
            R.id.item_expand_collapse_icon_one -> {
                if (!isOpenOne) {
                    requireView().findViewById<AppCompatImageView>(R.id.img_ic_modem_not_found_icon_one).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.message_info_description_one).visibility = View.VISIBLE
                    requireView().findViewById<AppCompatImageView>(R.id.item_expand_collapse_icon_one).setImageResource(R.drawable.ic_collaps_icon)
                    isOpenOne = true
                } else {
                    requireView().findViewById<AppCompatImageView>(R.id.img_ic_modem_not_found_icon_one).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.message_info_description_one).visibility = View.GONE
                    requireView().findViewById<AppCompatImageView>(R.id.item_expand_collapse_icon_one).setImageResource(R.drawable.ic_expand_icon)
                    isOpenOne = false
                }
            }
            // Same toggle for section two, driven by isOpenTwo; it is independent of the other
            // sections, so several can be open at once.
            R.id.item_expand_collapse_icon_two -> {
                if (!isOpenTwo) {
                    requireView().findViewById<AppCompatImageView>(R.id.img_ic_modem_not_found_icon_two).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.message_info_description_two).visibility = View.VISIBLE
                    requireView().findViewById<AppCompatImageView>(R.id.item_expand_collapse_icon_two).setImageResource(R.drawable.ic_collaps_icon)
                    isOpenTwo = true
                } else {
                    requireView().findViewById<AppCompatImageView>(R.id.img_ic_modem_not_found_icon_two).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.message_info_description_two).visibility = View.GONE
                    requireView().findViewById<AppCompatImageView>(R.id.item_expand_collapse_icon_two).setImageResource(R.drawable.ic_expand_icon)
                    isOpenTwo = false
                }
            }
            // Same toggle for section three, driven by isOpenThree; for positions "1" and "6" this
            // is the only card shown.
            R.id.item_expand_collapse_icon_three -> {
                if (!isOpenThree) {
                    requireView().findViewById<AppCompatImageView>(R.id.img_ic_modem_not_found_icon_three).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.message_info_description_three).visibility = View.VISIBLE
                    requireView().findViewById<AppCompatImageView>(R.id.item_expand_collapse_icon_three).setImageResource(R.drawable.ic_collaps_icon)
                    isOpenThree = true
                } else {
                    requireView().findViewById<AppCompatImageView>(R.id.img_ic_modem_not_found_icon_three).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.message_info_description_three).visibility = View.GONE
                    requireView().findViewById<AppCompatImageView>(R.id.item_expand_collapse_icon_three).setImageResource(R.drawable.ic_expand_icon)
                    isOpenThree = false
                }
            }
            R.id.txtNeedHelp ->
            {
                // Opens the home network recommendation page in a help dialog through this
                // fragment's child fragment manager, tagged with the dialog class name; show with
                // a transaction commits that transaction.
                HelpDialogFragment.newInstance(CommonWebPageUrls.mHomenetworkRecommendation).show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
            }
            else -> {
            }
        }
    }

    /**
     * Screen tracking and event attribute callbacks required by the view contract; all five are
     * empty, so this screen records nothing through them.
     */
    override fun trackScreenEntry(name: String?) {
    }

    override fun trackScreenExit(name: String?) {
    }

    override fun trackScreenHelp(name: String?) {
    }

    override fun addEventAttributes(key: String, value: String) {
    }

    override fun updateEventAttributes() {
    }
}
