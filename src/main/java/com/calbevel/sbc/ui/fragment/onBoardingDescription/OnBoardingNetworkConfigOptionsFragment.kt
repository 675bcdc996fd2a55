/*
 * Presents a six-item accordion of home network setups during onboarding and sends the user onward
 * based on the chosen item. onClick is the single listener for every tappable view wired in
 * setupViews. Container taps call collapseAllField to reset all item views, then open or close the
 * tapped item, while the isOpen flags and hendleBoolean keep at most one flag true. Each item's
 * action button records the choice as an analytics attribute, and for items one to five also in
 * Hawk, then opens OnBoardingOptimizeTipsFragment with a position argument. Entry, help and exit
 * events all send one accumulating attribute map, and uiChanges fills the header and item texts
 * from a screen detail model.
 */
package com.calbevel.sbc.ui.fragment.onBoardingDescription

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.OnBoardingNetworkConfigOptionsModel
import com.calbevel.sbc.mvp.presenter.onboardingdescriptionpresenter.OnBoardingNetworkConfigOptionsPresenter
import com.calbevel.sbc.mvp.view.onboardingdescriptionview.OnBoardingNetworkConfigOptionsView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.staticscreens.RouterSetupFragment
import com.calbevel.sbc.ui.screenmap.OnBoardingNetworkConfigOptions
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk

/**
 * The annotation ties this fragment to its model, presenter and screen map entry classes. The
 * fragment implements the view interface itself, which is why uiChanges and the track methods are
 * overrides here.
 */
@MvpContract(model = OnBoardingNetworkConfigOptionsModel::class, presenter = OnBoardingNetworkConfigOptionsPresenter::class, screenMapEntry = OnBoardingNetworkConfigOptions::class)
class OnBoardingNetworkConfigOptionsFragment : MvpBaseFragment<OnBoardingNetworkConfigOptionsModel,
        OnBoardingNetworkConfigOptionsView, OnBoardingNetworkConfigOptionsPresenter>(), OnBoardingNetworkConfigOptionsView {


    /**
     * The inflated layout must contain every id looked up below through requireView, because most
     * lookups use the result without a null check and a missing id would throw when accessed.
     */
    override fun layoutResId(): Int {
        return R.layout.onboarding_network_config_options_fragment
    }


    /**
     * Open state of each item, one flag per item in display order. These flags are the only record
     * of which item is expanded, because collapseAllField changes views but not flags. onClick
     * reads a flag to choose between expanding and collapsing, and hendleBoolean clears the
     * others.
     */
    var isOpenFirst = false
    var isOpenSecond = false
    var isOpenThird = false
    var isOpenFourth = false
    var isOpenFifth = false
    var isOpensixth = false

    /**
     * The event names are passed to analyticsManager from setupViews, the help click and
     * onDestroyView. SELECTED_CONFIGURATION is the attribute key set when an item's button is
     * pressed.
     */
    companion object {
        const val TRACK_ENTRY_NAME = "Select_Your_Network_Configuration_Screen_entry"
        const val TRACK_HELP_NAME = "Select_Your_Network_Configuration_Screen_help"
        const val TRACK_EXIT_NAME = "Select_Your_Network_Configuration_Screen_exit"

        const val SELECTED_CONFIGURATION = "Selected_Configuration"
    }


    /**
     * Attributes sent with every tracked event. Entries are never removed, only overwritten by
     * key, so the map grows over the fragment's life. For example, after the item three button is
     * pressed, a later exit event also carries Selected_Configuration with item three's title,
     * alongside ModelName and FirmwareVersion.
     */
    private var customAttributeMap = HashMap<String, String>()

    /**
     * Dispatches by view id across the ids registered in setupViews, and a null view gives a null
     * id that matches no branch. The first six branches toggle items, the next six handle item
     * buttons, and the rest handle skip, back and help.
     */
    override fun onClick(view: View?) {
        val viewId = view?.id
        // Item one is the only item whose expand icon is also wired as a tap target.
        // collapseAllField runs first so any open item's views are hidden before the tapped one is
        // shown. Trace: with item two open, tapping item one hides two, finds isOpenFirst false,
        // shows one's image, description and button, and hendleBoolean(1) clears isOpenSecond.
        // Tapping item one again hides it inside collapseAllField, so the else branch only has to
        // reset the icon and the flag.
        if (viewId == R.id.item_one_expand_collapse_icon || viewId == R.id.netwok_config_item_container_one) {
            collapseAllField()
            if (!isOpenFirst) {
                requireView().findViewById<View>(R.id.img_cable_router_modem).setVisibility(View.VISIBLE)
                requireView().findViewById<View>(R.id.network_config_item_one_description).setVisibility(View.VISIBLE)
                requireView().findViewById<View>(R.id.network_config_item_one_btn).setVisibility(View.VISIBLE)
                requireView().findViewById<AppCompatImageView>(R.id.item_one_expand_collapse_icon).setImageResource(R.drawable.ic_collaps_icon)
                isOpenFirst = true
                hendleBoolean(1)
            } else {
                requireView().findViewById<AppCompatImageView>(R.id.item_one_expand_collapse_icon).setImageResource(R.drawable.ic_expand_icon)
                isOpenFirst = false
            }
        } else if (viewId == R.id.netwok_config_item_container_two) {
            collapseAllField()
            if (!isOpenSecond) {
                requireView().findViewById<View>(R.id.img_gateway_inbuilt_router).setVisibility(View.VISIBLE)
                requireView().findViewById<View>(R.id.network_config_item_two_description).setVisibility(View.VISIBLE)
                requireView().findViewById<View>(R.id.network_config_item_two_btn).setVisibility(View.VISIBLE)
                requireView().findViewById<AppCompatImageView>(R.id.item_two_expand_collapse_icon).setImageResource(R.drawable.ic_collaps_icon)
                isOpenSecond = true
                hendleBoolean(2)
            } else {
                requireView().findViewById<AppCompatImageView>(R.id.item_two_expand_collapse_icon).setImageResource(R.drawable.ic_expand_icon)
                isOpenSecond = false
            }
        } else if (viewId == R.id.netwok_config_item_container_three) {
            collapseAllField()
            if (!isOpenThird) {
                requireView().findViewById<View>(R.id.img_dsl_modem_router).setVisibility(View.VISIBLE)
                requireView().findViewById<View>(R.id.network_config_item_three_description).setVisibility(View.VISIBLE)
                requireView().findViewById<View>(R.id.network_config_item_three_btn).setVisibility(View.VISIBLE)
                requireView().findViewById<AppCompatImageView>(R.id.item_three_expand_collapse_icon).setImageResource(R.drawable.ic_collaps_icon)
                isOpenThird = true
                hendleBoolean(3)
            } else {
                requireView().findViewById<AppCompatImageView>(R.id.item_three_expand_collapse_icon).setImageResource(R.drawable.ic_expand_icon)
                isOpenThird = false
            }
        } else if (viewId == R.id.netwok_config_item_container_four) {
            collapseAllField()
            if (!isOpenFourth) {
                requireView().findViewById<View>(R.id.img_cable_modem_only).setVisibility(View.VISIBLE)
                requireView().findViewById<View>(R.id.network_config_item_four_description).setVisibility(View.VISIBLE)
                requireView().findViewById<View>(R.id.network_config_item_four_btn).setVisibility(View.VISIBLE)
                requireView().findViewById<AppCompatImageView>(R.id.item_four_expand_collapse_icon).setImageResource(R.drawable.ic_collaps_icon)
                isOpenFourth = true
                hendleBoolean(4)
            } else {
                requireView().findViewById<AppCompatImageView>(R.id.item_four_expand_collapse_icon).setImageResource(R.drawable.ic_expand_icon)
                isOpenFourth = false
            }
        } else if (viewId == R.id.netwok_config_item_container_five) {
            collapseAllField()
            if (!isOpenFifth) {
                requireView().findViewById<View>(R.id.img_fiber_modem_icon).setVisibility(View.VISIBLE)
                requireView().findViewById<View>(R.id.network_config_item_five_description).setVisibility(View.VISIBLE)
                requireView().findViewById<View>(R.id.network_config_item_five_btn).setVisibility(View.VISIBLE)

                requireView().findViewById<AppCompatImageView>(R.id.item_five_expand_collapse_icon).setImageResource(R.drawable.ic_collaps_icon)
                isOpenFifth = true
                hendleBoolean(5)
            } else {
                requireView().findViewById<AppCompatImageView>(R.id.item_five_expand_collapse_icon).setImageResource(R.drawable.ic_expand_icon)
                isOpenFifth = false
            }
        }
        else if (viewId == R.id.netwok_config_item_container_six) {
            // Item six differs from the others. It shows two icon views and a button but no
            // description, and it swaps the skip label to the proceed-anyway text, which the skip
            // branch later checks.
            collapseAllField()
            if (!isOpensixth) {
                requireView().findViewById<View>(R.id.img_modem_not_found_icon_background).setVisibility(View.VISIBLE)
                requireView().findViewById<View>(R.id.img_ic_modem_not_found_icon).setVisibility(View.VISIBLE)
                requireView().findViewById<View>(R.id.network_config_item_six_btn).setVisibility(View.VISIBLE)
                requireView().findViewById<TextView>(R.id.skip_optimization_config_options).setText(getString(R.string.proceed_anyway))

                requireView().findViewById<AppCompatImageView>(R.id.item_six_expand_collapse_icon).setImageResource(R.drawable.ic_collaps_icon)
                isOpensixth = true
                //Item 6 index number
                hendleBoolean(6)
            } else {
                // Collapsing item six by tapping it again restores the original skip label.
                // collapseAllField also restores this label.
                requireView().findViewById<TextView>(R.id.skip_optimization_config_options).setText(getString(R.string.skip_optimization_text))

                requireView().findViewById<AppCompatImageView>(R.id.item_six_expand_collapse_icon).setImageResource(R.drawable.ic_expand_icon)
                isOpensixth = false
            }
        }
        else if (R.id.network_config_item_one_btn == viewId) {
            // Buttons one to five store a configuration value in Hawk under SELECTED_CONFIG
            // followed by the stored AUTH_EMAIL value, or followed by none when no email is
            // stored, so each stored email keeps its own choice. Items one and two store the same
            // value, HOME_NETWORK_CONFIG.
            if (Hawk.contains(Const.AUTH_EMAIL)) {
                Hawk.put("SELECTED_CONFIG" + Hawk.get<String>(Const.AUTH_EMAIL), "HOME_NETWORK_CONFIG")
            } else {
                Hawk.put("SELECTED_CONFIG" + "none", "HOME_NETWORK_CONFIG")
            }
            LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "OnBoardingNetworkConfigOptionsFragment" + "Configuration Selected =one")

            // Records the item's title under Selected_Configuration. Nothing is sent here; the
            // value goes out with the next tracked event.
            addEventAttributes(SELECTED_CONFIGURATION, resources.getString(R.string.network_config_item_one_title))
            // The position strings 1 to 5 follow the item order and reach the tips screen as its
            // argument.
            callOptimizeTipsFragment("1")
        } else if (R.id.network_config_item_two_btn == viewId) {
            if (Hawk.contains(Const.AUTH_EMAIL)) {
                Hawk.put("SELECTED_CONFIG" + Hawk.get<String>(Const.AUTH_EMAIL), "HOME_NETWORK_CONFIG")
            } else {
                Hawk.put("SELECTED_CONFIG" + "none", "HOME_NETWORK_CONFIG")
            }
            LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "OnBoardingNetworkConfigOptionsFragment" + "Configuration Selected =two")

            addEventAttributes(SELECTED_CONFIGURATION, resources.getString(R.string.network_config_item_two_title))
            callOptimizeTipsFragment("2")
        } else if (R.id.network_config_item_three_btn == viewId) {
            // Item three stores its own value, and items four and five below each store another
            // distinct one.
            if (Hawk.contains(Const.AUTH_EMAIL)) {
                Hawk.put("SELECTED_CONFIG" + Hawk.get<String>(Const.AUTH_EMAIL), "HOME_NETWORK_ADDL_CONFIG")
            } else {
                Hawk.put("SELECTED_CONFIG" + "none", "HOME_NETWORK_ADDL_CONFIG")
            }
            LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "OnBoardingNetworkConfigOptionsFragment" + "Configuration Selected =three")
            addEventAttributes(SELECTED_CONFIGURATION, resources.getString(R.string.network_config_item_three_title))
            callOptimizeTipsFragment("3")
        } else if (R.id.network_config_item_four_btn == viewId) {
            if (Hawk.contains(Const.AUTH_EMAIL)) {
                Hawk.put("SELECTED_CONFIG" + Hawk.get<String>(Const.AUTH_EMAIL), "DSL_CONFIG")
            } else {
                Hawk.put("SELECTED_CONFIG" + "none", "DSL_CONFIG")
            }
            LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "OnBoardingNetworkConfigOptionsFragment" + "Configuration Selected =Four")
            addEventAttributes(SELECTED_CONFIGURATION, resources.getString(R.string.network_config_item_four_title))
            callOptimizeTipsFragment("4")
        } else if (R.id.network_config_item_five_btn == viewId) {
            if (Hawk.contains(Const.AUTH_EMAIL)) {
                Hawk.put("SELECTED_CONFIG" + Hawk.get<String>(Const.AUTH_EMAIL), "FIBER_CONFIG")
            } else {
                Hawk.put("SELECTED_CONFIG" + "none", "FIBER_CONFIG")
            }
            LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "OnBoardingNetworkConfigOptionsFragment" + "Configuration Selected =Five")
            addEventAttributes(SELECTED_CONFIGURATION, resources.getString(R.string.network_config_item_five_title))
            callOptimizeTipsFragment("5")
        }
        else if (R.id.network_config_item_six_btn == viewId) {
            // Item six's button writes nothing to Hawk and logs nothing. It only sets the
            // analytics attribute and navigates with position 6.
            addEventAttributes(SELECTED_CONFIGURATION, resources.getString(R.string.network_config_item_six_title))
            callOptimizeTipsFragment("6")
        }
        else if (R.id.skip_optimization_config_options == viewId) {
            LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "OnBoardingNetworkConfigOptionsFragment" + "skipped optimization")
            val mSkipOptimization = requireView().findViewById<TextView>(R.id.skip_optimization_config_options)
            // The label text decides the path. It reads proceed_anyway only while item six is
            // expanded, because expanding six sets it and both collapseAllField and collapsing six
            // restore skip_optimization_text. So with item six open, skip goes to the tips screen
            // with position 1; otherwise it loads RouterSetupFragment. The log line above runs on
            // both paths.
            if (mSkipOptimization.text == getString(R.string.proceed_anyway)) {
                callOptimizeTipsFragment("1")
            } else {
                getNavigationListener().getOnboardingNavigationListener().loadFragmentFromBackstack(RouterSetupFragment())
            }
        }
        else if (R.id.configuration_back_img == viewId) {
            // getActivity returns null when the fragment is not attached, so back is forwarded
            // only when an activity exists.
            val activity: FragmentActivity? = getActivity()
            if (activity != null) {
                activity.onBackPressed()
            }
        }
        else if (viewId == R.id.needhelp_text) {
            // Tracks the help event before showing the dialog, using the same attribute map as
            // entry and exit. The dialog is shown through the child fragment manager and tagged
            // with its class name.
            trackScreenHelp(TRACK_HELP_NAME)
            HelpDialogFragment.newInstance(CommonWebPageUrls.mAboutyourhomenetwork).show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
        }
    }


    /**
     * Builds the tips fragment with the position under KEY_OPTIMIZE_POSITION and hands it to the
     * onboarding navigation listener. Callers pass 1 to 6 for the item buttons, and 1 again for
     * skip while item six is open.
     */
    private fun callOptimizeTipsFragment(position: String) {
        val optimizeTipsFragment = OnBoardingOptimizeTipsFragment()
        val bundle = Bundle()
        bundle.putString(Const.KEY_OPTIMIZE_POSITION, position)
        optimizeTipsFragment.setArguments(bundle)
        getNavigationListener().getOnboardingNavigationListener().loadFragmentFromBackstack(optimizeTipsFragment)
    }



    /**
     * Requires the fragment's view to exist, since every line goes through requireView. It
     * registers this fragment as the click listener for sixteen views, then logs, tracks entry,
     * resets the items and requests content, in that order.
     */
    override fun setupViews() {

        requireView().findViewById<View>(R.id.item_one_expand_collapse_icon).setOnClickListener(this)
        requireView().findViewById<View>(R.id.netwok_config_item_container_one).setOnClickListener(this)
        requireView().findViewById<View>(R.id.netwok_config_item_container_two).setOnClickListener(this)
        requireView().findViewById<View>(R.id.netwok_config_item_container_three).setOnClickListener(this)
        requireView().findViewById<View>(R.id.netwok_config_item_container_four).setOnClickListener(this)
        requireView().findViewById<View>(R.id.netwok_config_item_container_five).setOnClickListener(this)
        requireView().findViewById<View>(R.id.netwok_config_item_container_six).setOnClickListener(this)
        requireView().findViewById<View>(R.id.network_config_item_one_btn).setOnClickListener(this)
        requireView().findViewById<View>(R.id.network_config_item_two_btn).setOnClickListener(this)
        requireView().findViewById<View>(R.id.network_config_item_three_btn).setOnClickListener(this)
        requireView().findViewById<View>(R.id.network_config_item_four_btn).setOnClickListener(this)
        requireView().findViewById<View>(R.id.network_config_item_five_btn).setOnClickListener(this)
        requireView().findViewById<View>(R.id.network_config_item_six_btn).setOnClickListener(this)
        requireView().findViewById<View>(R.id.skip_optimization_config_options).setOnClickListener(this)
        requireView().findViewById<View>(R.id.configuration_back_img).setOnClickListener(this)
        requireView().findViewById<View>(R.id.needhelp_text).setOnClickListener(this)
        LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "SetView-OnBoardingNetworkConfigOptionsFragment")
        trackScreenEntry(TRACK_ENTRY_NAME)
        // Resets all item views to collapsed and the skip label to its default. The flags already
        // start false from their declarations, so views and flags agree when the screen opens.
        collapseAllField()
        // Asks the presenter for this screen's onboarding content, identified by its screen name
        // constant.
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_FRAGMENT_HOME_NETWORK_CONFIGURATION)

    }

    /**
     * This hides every item's body, resets every icon to "expand" and restores the original skip
     * label. It does not change the isOpen flags; callers handle those.
     */
    fun collapseAllField() {
        requireView().findViewById<AppCompatImageView>(R.id.item_one_expand_collapse_icon).setImageResource(R.drawable.ic_expand_icon)
        requireView().findViewById<View>(R.id.img_cable_router_modem).setVisibility(View.GONE)
        requireView().findViewById<View>(R.id.network_config_item_one_description).setVisibility(View.GONE)
        requireView().findViewById<View>(R.id.network_config_item_one_btn).setVisibility(View.GONE)

        requireView().findViewById<AppCompatImageView>(R.id.item_two_expand_collapse_icon).setImageResource(R.drawable.ic_expand_icon)

        requireView().findViewById<View>(R.id.img_gateway_inbuilt_router).setVisibility(View.GONE)
        requireView().findViewById<View>(R.id.network_config_item_two_description).setVisibility(View.GONE)
        requireView().findViewById<View>(R.id.network_config_item_two_btn).setVisibility(View.GONE)

        requireView().findViewById<AppCompatImageView>(R.id.item_three_expand_collapse_icon).setImageResource(R.drawable.ic_expand_icon)

        requireView().findViewById<View>(R.id.img_dsl_modem_router).setVisibility(View.GONE)
        requireView().findViewById<View>(R.id.network_config_item_three_description).setVisibility(View.GONE)
        requireView().findViewById<View>(R.id.network_config_item_three_btn).setVisibility(View.GONE)
        requireView().findViewById<AppCompatImageView>(R.id.item_four_expand_collapse_icon).setImageResource(R.drawable.ic_expand_icon)

        requireView().findViewById<View>(R.id.img_cable_modem_only).setVisibility(View.GONE)
        requireView().findViewById<View>(R.id.network_config_item_four_description).setVisibility(View.GONE)
        requireView().findViewById<View>(R.id.network_config_item_four_btn).setVisibility(View.GONE)

        requireView().findViewById<AppCompatImageView>(R.id.item_five_expand_collapse_icon).setImageResource(R.drawable.ic_expand_icon)

        requireView().findViewById<View>(R.id.img_fiber_modem_icon).setVisibility(View.GONE)
        requireView().findViewById<View>(R.id.network_config_item_five_description).setVisibility(View.GONE)
        requireView().findViewById<View>(R.id.network_config_item_five_btn).setVisibility(View.GONE)
        requireView().findViewById<AppCompatImageView>(R.id.item_six_expand_collapse_icon).setImageResource(R.drawable.ic_expand_icon)

        // Item six has no description view to hide, only its two icon views and its button,
        // matching what its branch in onClick shows.
        requireView().findViewById<View>(R.id.img_modem_not_found_icon_background).setVisibility(View.GONE)
        requireView().findViewById<View>(R.id.img_ic_modem_not_found_icon).setVisibility(View.GONE)
        requireView().findViewById<View>(R.id.network_config_item_six_btn).setVisibility(View.GONE)
        requireView().findViewById<TextView>(R.id.skip_optimization_config_options).setText(getString(R.string.skip_optimization_text))
    }

    /**
     * Exit is tracked after the base class tears down the view. trackScreenExit only uses the
     * attribute map and analyticsManager, not views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        trackScreenExit(TRACK_EXIT_NAME)
    }

    /**
     * Clears every open flag except the one at the given 1-based position, so at most one stays
     * true. It never sets a flag true; the caller does that. With position 3, only isOpenThird is
     * left unchanged, and a value outside 1 to 6 clears all six.
     */
    fun hendleBoolean(position: Int) {
        if (position != 1) {
            isOpenFirst = false
        }
        if (position != 2) {
            isOpenSecond = false
        }
        if (position != 3) {
            isOpenThird = false
        }
        if (position != 4) {
            isOpenFourth = false
        }
        if (position != 5) {
            isOpenFifth = false
        }
        if (position != 6) {
            isOpensixth = false
        }
    }

    /**
     * Refreshes the model name and firmware attributes before each event, overwriting earlier
     * values under the same keys.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    /**
     * HashMap.put replaces any existing value for the key. A second item button press therefore
     * overwrites Selected_Configuration rather than adding a second entry.
     */
    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap.put(key, value)
    }

    /**
     * Entry, exit and help tracking share the same body. Each refreshes the device attributes,
     * then sends the whole map under the given event name.
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    override fun trackScreenHelp(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    /**
     * Fills the header title and subtitle, then maps detail entries by index to items one to six.
     * Index 5 sets only the type, since no description is filled for item six, and entries past
     * index 5 are ignored. A null or empty list leaves the item texts as the layout defines them.
     * For example, a list of three details fills items one to three and leaves four to six
     * unchanged.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        requireView().findViewById<TextView>(R.id.title_text).setText(screenDetail.title)
        requireView().findViewById<TextView>(R.id.description_text).setText(screenDetail.subTitle)

        val details = screenDetail.details
        if (details != null && details.isNotEmpty()) {
            details.forEachIndexed { i, detail ->
                when (i) {
                    0 -> {
                        // The safe calls skip an item whose view is absent from the layout instead
                        // of throwing.
                        requireView().findViewById<TextView>(R.id.network_config_item_one_type)?.setText(detail.type)
                        requireView().findViewById<TextView>(R.id.network_config_item_one_description)?.setText(detail.desc)
                    }
                    1 -> {
                        requireView().findViewById<TextView>(R.id.network_config_item_two_type)?.setText(detail.type)
                        requireView().findViewById<TextView>(R.id.network_config_item_two_description)?.setText(detail.desc)
                    }
                    2 -> {
                        requireView().findViewById<TextView>(R.id.network_config_item_three_type)?.setText(detail.type)
                        requireView().findViewById<TextView>(R.id.network_config_item_three_description)?.setText(detail.desc)
                    }
                    3 -> {
                        requireView().findViewById<TextView>(R.id.network_config_item_four_type)?.setText(detail.type)
                        requireView().findViewById<TextView>(R.id.network_config_item_four_description)?.setText(detail.desc)
                    }
                    4 -> {
                        requireView().findViewById<TextView>(R.id.network_config_item_five_type)?.setText(detail.type)
                        requireView().findViewById<TextView>(R.id.network_config_item_five_description)?.setText(detail.desc)
                    }
                    5 -> {
                        requireView().findViewById<TextView>(R.id.network_config_item_six_type)?.setText(detail.type)
                    }
                }
            }
        }

    }
}
