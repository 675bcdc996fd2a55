/*
 * Shows a network health screen: a score card, a raw data card, a horizontal row of parameter
 * cards and a vertical list of recommendations split into active and ignored tabs, all loaded
 * through the presenter from dbHelper. setupViews fills the cards once, onResume rebuilds the
 * parameter row, and both NetworkHealthEvent delivery and a changed WAN status reload everything,
 * loading data first and then posting the view updates to the main thread. Taps on parameter cards
 * go through navigateView to either an educative screen or a recommendation screen, and the chosen
 * tab travels in a Bundle or through Hawk so it can be restored on return. Analytics attributes
 * collect in customAttributeMap and are sent with each tracked screen event, while a Timer running
 * between onResume and onPause keeps the "last updated" text current.
 */
package com.calbevel.sbc.ui.fragment.networkhealth

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.dmkmodule.enums.AccessType
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.enums.NetworkHealthAdapterType
import com.calbevel.sbc.models.networkhealth.NetworkHealthParameterType
import com.calbevel.sbc.models.networkhealth.NetworkHealthParameterUIModel
import com.calbevel.sbc.models.networkhealth.NetworkHealthRecommendation
import com.calbevel.sbc.models.networkhealth.RecommendationType
import com.calbevel.sbc.models.networkhealth.RecommendationTypePriority
import com.calbevel.sbc.mvp.model.networkhealth.NetworkHealthModel
import com.calbevel.sbc.mvp.presenter.networkhealth.NetworkHealthPresenter
import com.calbevel.sbc.mvp.view.networkhealth.NetworkHealthView
import com.calbevel.sbc.services.ServiceType
import com.calbevel.sbc.ui.activity.dashboard.DashboardActivity
import com.calbevel.sbc.ui.adapters.networkhealth.NetworkHealthRecyclerAdapter
import com.calbevel.sbc.ui.events.NetworkHealthEvent
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkHealthConst
import com.calbevel.sbc.utils.NetworkUtil
import com.orhanobut.hawk.Hawk
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The base class is typed on model, view and presenter, and the annotation names the model and
 * presenter classes it uses. The fragment also acts as the click listener for the two tab labels
 * and for the toolbar settings icon.
 */
@MvpContract(model = NetworkHealthModel::class, presenter = NetworkHealthPresenter::class)
class NetworkHealthDashboardFragment :
    MvpBaseFragment<NetworkHealthModel, NetworkHealthView, NetworkHealthPresenter>(),
    View.OnClickListener {
    /**
     * Holds the parameter cards. Its callback passes a label string id and a status string id to
     * navigateView.
     */
    private lateinit var networkHealthRecyclerAdapter: NetworkHealthRecyclerAdapter
    /**
     * Holds the recommendation rows of the selected tab. Its callback forwards only the item to
     * navigateRecommendation with isStatusOn false, so a row tap never forces the active tab.
     */
    private lateinit var networkHealthRecommendationAdapter: NetworkHealthRecyclerAdapter
    /**
     * A new Timer is created on every onResume and cancelled on every onPause, so at most one
     * ticks while the screen is resumed.
     */
    private lateinit var lastUpdateTimer: Timer
    /**
     * Snapshot loaded once in setupViews. Later refreshes use fresh local lists instead of
     * updating this field.
     */
    private var networkHealthRecommendation: List<NetworkHealthRecommendation>? = null
    /**
     * Set by getRecommendations just before navigateRecommendation reads ignoredCount from it. For
     * a type that getRecommendations has no branch for, the value from the previous navigation
     * stays in place.
     */
    private var networkHealthRecommendationByType: NetworkHealthRecommendation? = null
    /**
     * Result of the tab decision in navigateRecommendation, sent to the recommendation screen as
     * IS_ACTIVE_TAB_SELECTED.
     */
    private var isActive = false
    /**
     * Holds the view id of the selected tab label, not an index, and stays 0 until a tab is
     * chosen. Code compares it only with the active tab id, so 0 behaves like the ignored tab.
     */
    private var selectedTab = 0

    /**
     * Pair of (active count, ignored count) taken from the setupViews snapshot; makeActiveSelected
     * tests first and makeIgnoreSelected tests second.
     */
    private var networkHealthRecommendationCounts: Pair<Int, Int>? = null
    private lateinit var recommendationRecycler: RecyclerView
    private lateinit var activeRecommendationTxt: TextView
    private lateinit var ignoredRecommendationTxt: TextView
    private lateinit var noActiveIgnoredRecommendationsText: TextView
    /**
     * Analytics attributes for this screen. Entries are overwritten per key but never removed
     * here, so the exit event carries every attribute set during the visit.
     */
    private var customAttributeMap = hashMapOf<String, String>()

    /**
     * Analytics event names and attribute keys, plus the high, medium and low values recorded
     * under the recommendation keys.
     */
    companion object {
        const val TRACK_ENTRY_NAME = "Network_Health_Dashboard_Screen_entry"
        const val TRACK_EXIT_NAME = "Network_Health_Dashboard_Screen_exit"
        const val NETWORK_HEALTH_SCORE = "Network_Health_Score"
        const val CONNECTEDDEVICES_RSSI_RECOMMENDATION = "ConnectedDevices_RSSI_Recommendation"
        const val SATELLITE_LINK_RATE_RECOMMENDATION = "Satellite_Link_Rate_Recommendation"
        const val SATELLITE_RSSI_RECOMMENDATION = "Satellite_RSSI_Recommendation"
        const val ISP_RECOMMENDATION = "ISP_Recommendation"
        const val TOTAL_RECOMMENDATION = "Total_Recommendations"
        const val LOW = "low"
        const val HIGH = "high"
        const val MEDIUM = "medium"
    }

    /**
     * Routes clicks from the settings icon and the two tab labels. Any other view, or a null view,
     * does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.img_settingsIcon -> {
                getNavigationListener().forDashboard
                    .loadFragmentReplace(NetworkHealthSettingsFragment())
            }

            R.id.nhDashIgnoredRecommendationTxt -> {
                // makeIgnoreSelected sets selectedTab itself, so this assignment only matters if
                // that method changes.
                selectedTab = view.id
                makeIgnoreSelected()
            }

            R.id.nhDashActiveRecommendationTxt -> {
                selectedTab = view.id
                makeActiveSelected()
            }

            else -> {}
        }
    }

    override fun layoutResId() = R.layout.fragment_networkhealth_dashboard

    /**
     * The steps run in order: build both adapters, bind the recyclers, load recommendations, clear
     * stale dismissed flags, fill the cards, show the tutorial on first use, then pick the tab.
     * The tab choice has to come last, because updateRecommendations already applied a tab based
     * on the initial selectedTab of 0.
     */
    override fun setupViews() {
        getNavigationListener().forDashboard.handleBottomBar(true)

        networkHealthRecyclerAdapter = NetworkHealthRecyclerAdapter(
            requireActivity(),
            NetworkHealthAdapterType.NETWORK_PARAMETERS
        ) { item: Int, status: Int ->
            navigateView(item, status)
        }

        // The status argument is not used; item is passed through as a RecommendationType ordinal.
        networkHealthRecommendationAdapter = NetworkHealthRecyclerAdapter(
            requireActivity(),
            NetworkHealthAdapterType.NETWORK_RECOMMENDATIONS
        ) { item: Int, status: Int ->
            navigateRecommendation(item, false)
        }

        requireView().findViewById<RecyclerView>(R.id.nwParameterRecycler)?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = networkHealthRecyclerAdapter
        }

        recommendationRecycler = requireView().findViewById(R.id.recommendationRecycler)
        noActiveIgnoredRecommendationsText =
            requireView().findViewById(R.id.no_active_ignored_recommendations_text)

        activeRecommendationTxt =
            requireView().findViewById(R.id.nhDashActiveRecommendationTxt)
        ignoredRecommendationTxt = requireView().findViewById(R.id.nhDashIgnoredRecommendationTxt)

        recommendationRecycler.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = networkHealthRecommendationAdapter
        }
        // The counts and the list must both be loaded before updateRecommendations and the tab
        // methods run, because those read these values.
        networkHealthRecommendation = presenter.getRecommendations(dbHelper)
        networkHealthRecommendationCounts =
            presenter.getRecommendationCounts(networkHealthRecommendation!!)
        // Runs before the cards are filled, so any dismissed flag for a recommendation type that
        // is now present is cleared first.
        updateNetworkParams(networkHealthRecommendation!!)

        // Starts hidden; updateRecommendations shows it again when the list is empty.
        requireView().findViewById<ConstraintLayout>(R.id.noRecommendationConstraint)?.apply {
            visibility = View.GONE
        }

        updateNetworkScore(presenter.getNetworkScore(dbHelper))
        updateDataCard(presenter.getRawData(dbHelper))
        // Building the parameter models also writes analytics attributes. Their satellite, device,
        // link rate and ISP values are later overwritten by priority values from
        // updateRecommendations for any type that has a recommendation.
        updateNetworkParameters(buildNetworkParameterUIModels(presenter.getNetworkHealthParameters(dbHelper)))

        // The total passed on is the sum of active and ignored, for example 2 active plus 1
        // ignored gives 3, which is recorded under Total_Recommendations.
        val activeCount = networkHealthRecommendationCounts!!.first
        val ignoredCount = networkHealthRecommendationCounts!!.second
        updateRecommendations(networkHealthRecommendation!!, activeCount + ignoredCount)

        // The key defaults to true, so the tutorial shows whenever the flag has never been stored.
        val isFirstTime = Hawk.get("network_health_first_time", true)
        if (isFirstTime) (activity as? DashboardActivity)?.handleNwHealthTutorial()

        activeRecommendationTxt.setOnClickListener(this)
        ignoredRecommendationTxt.setOnClickListener(this)

        // IS_ACTIVE_SELECTED is written by navigateEducativeScreen. The stored value has to be
        // present and non-null before the cast to Boolean; otherwise the active tab is the
        // default.
        if (Hawk.contains("IS_ACTIVE_SELECTED") && Hawk.get<Any?>(
                "IS_ACTIVE_SELECTED"
            ) != null
        ) {
            val isActiveSelected = Hawk.get<Any>("IS_ACTIVE_SELECTED")
            if (isActiveSelected as Boolean) makeActiveSelected() else makeIgnoreSelected()
        } else {
            makeActiveSelected()
        }
        // Sent after the score, parameters and recommendation totals are in customAttributeMap, so
        // the entry event carries them.
        trackScreenEntry(TRACK_ENTRY_NAME)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The exit event sends the map as it stands, including attributes added by later
        // refreshes.
        trackScreenExit(TRACK_EXIT_NAME)
    }

    /**
     * item is the card label id and status is its status string id, as set in
     * buildNetworkParameterUIModels. A good status opens the educative screen, a bad status opens
     * the matching recommendation with the active tab forced, and any other status, such as
     * not_connected, does nothing. An unknown label is ignored.
     */
    private fun navigateView(item: Int, status: Int) {
        when (item) {
            R.string.satellite -> {
                val ordinal = when (status) {
                    R.string.good_signal -> {
                        navigateEducativeScreen(item)
                        return
                    }

                    R.string.bad_signal -> {
                        RecommendationType.SATELLITE_STRENGTH.ordinal
                    }

                    else -> {
                        return
                    }
                }
                navigateRecommendation(ordinal, true)
            }

            R.string.devices -> {
                val ordinal = when (status) {
                    R.string.good_signal -> {
                        navigateEducativeScreen(item)
                        return
                    }

                    R.string.bad_signal -> {
                        RecommendationType.CONNECTED_DEVICES_STRENGTH.ordinal
                    }

                    else -> {
                        return
                    }
                }
                navigateRecommendation(ordinal, true)
            }

            R.string.isp -> {
                val ordinal = when (status) {
                    R.string.stable_speed -> {
                        navigateEducativeScreen(item)
                        return
                    }

                    R.string.unstable_speed -> {
                        // For the ISP card, a stored WAN status of anything other than "Up" picks
                        // the WAN-specific recommendation. updateWanStatus writes that status.
                        if (Hawk.get<String?>(
                                "network_health_last_wan_status",
                                ""
                            ) != "Up"
                        ) RecommendationType.ISP_SPEED_WAN.ordinal
                        else RecommendationType.ISP_SPEED.ordinal
                    }

                    else -> {
                        return
                    }
                }
                navigateRecommendation(ordinal, true)
            }

            R.string.link_rate -> {
                val ordinal = when (status) {
                    R.string.high_speed -> {
                        navigateEducativeScreen(item)
                        return
                    }

                    R.string.linK_rate_poor_speed -> {
                        RecommendationType.SATELLITE_LINK_RATE.ordinal
                    }

                    else -> {
                        return
                    }
                }
                navigateRecommendation(ordinal, true)
            }

            else -> {
            }
        }
    }

    /**
     * item is used as an index into RecommendationType.values(), so it has to be a valid ordinal
     * or the array lookup throws. The tab choice is: forced active when opened from a parameter
     * card, active when the active tab is shown, ignored when this type has ignored entries, and
     * active otherwise. For example, a row tap on the ignored tab for a type with ignoredCount 2
     * gives isActive false.
     */
    private fun navigateRecommendation(item: Int, isStatusOn: Boolean) {
        val nhRecommendationByType =
            presenter.getNHRecommendationByType(dbHelper, RecommendationType.values()[item])
        // Has to run before the when below, because it fills networkHealthRecommendationByType and
        // records the per-type entry event.
        getRecommendations(RecommendationType.values()[item])
        isActive = when {
            isStatusOn -> true
            selectedTab == R.id.nhDashActiveRecommendationTxt -> true
            networkHealthRecommendationByType?.ignoredCount!! > 0 -> false
            else -> true
        }
        // A dismissed recommendation is not opened. The analytics event and the toolbar title set
        // by getRecommendations have already happened by this point.
        if (!nhRecommendationByType.isDismissed) {
            val bundle = Bundle().apply {
                putInt("typeOrdinal", item)
                putBoolean("IS_ACTIVE_TAB_SELECTED", isActive)
                putInt("SELECTED_TAB_INDEX_ID", selectedTab)
            }
            getNavigationListener().forDashboard
                .loadFragmentReplace(NetworkHealthRecommendationFragment(), bundle)
        }
    }

    /**
     * Opens the explanation screen for a card label id. It saves whether the active tab is
     * selected so setupViews restores that tab when the dashboard view is rebuilt.
     */
    private fun navigateEducativeScreen(item: Int) {
        val bundle = Bundle().apply {
            putInt("type", item)
        }
        getNavigationListener().forDashboard.loadFragmentReplace(
            NetworkHealthEducativeFragment(), bundle
        )
        Hawk.put("IS_ACTIVE_SELECTED", selectedTab == R.id.nhDashActiveRecommendationTxt)
    }

    /**
     * The task runs at once and then every 60000 ms, which is one minute, on the Timer's own
     * thread. The view changes are posted to the main thread by updateLastUpdateTime.
     */
    private fun startLastUpdateTimer() {
        lastUpdateTimer = Timer()
        lastUpdateTimer.schedule(object : TimerTask() {
            override fun run() {
                updateLastUpdateTime()
            }
        }, 0L, 60000L)
    }

    /**
     * Turns the stored update time into an "n min ago" label. A missing key defaults to now, which
     * gives 0 minutes and the "within a minute" text.
     */
    private fun updateLastUpdateTime() {
        val lastUpdateTime = Hawk.get(
            "network_health_last_update_time",
            Date().time
        )
        // Gaps over 5 minutes are reduced modulo 5, so the label stays in the 1..5 range. For
        // example, 7 minutes becomes 2 and shows "2 min ago", while 10 minutes becomes 0 and shows
        // "within a minute".
        var diff = TimeUnit.MILLISECONDS.toMinutes(Date().time - lastUpdateTime)
        if (diff > 5) {
            diff %= 5
        }

        // Posted to the main thread because the Timer calls this method from a background thread.
        // When this method is called from a runnable already on the main thread, it still posts,
        // and the label updates on the next pass of the main loop.
        requireActivity().runOnUiThread(object : Runnable {
            override fun run() {
                if (diff in 1..5) {
                    requireView().findViewById<TextView>(R.id.lastUpdateText)?.apply {
                        this.text = String.format(getString(R.string.updated_n_min_ago, diff))
                    }
                } else requireView().findViewById<TextView>(R.id.lastUpdateText)?.apply {
                    this.text = getString(R.string.updated_within_a_minute)
                }
            }
        })
    }

    private fun updateDataCard(data: String) {
        requireView().findViewById<TextView>(R.id.tv_raw_data)?.apply {
            this.text = data
        }
    }

    /**
     * Expects startLastUpdateTimer to have run first, because lastUpdateTimer is lateinit.
     */
    private fun stopLastUpdateTimer() {
        lastUpdateTimer.cancel()
    }

    /**
     * Switches between the feature-on layout and the feature-off layout, based on a Hawk flag
     * named after the network health service that defaults to on. When the feature is off, the
     * recommendation area stays visible but shows only the hint, with both the list and the
     * no-recommendation panel hidden.
     */
    private fun updateViews() {
        if (Hawk.get(ServiceType.NETWORK_HEALTH_SERVICE.name, true)) {
            requireView().findViewById<ConstraintLayout>(R.id.optimizationScoreConstraint)?.apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.optimizationFeatureOffText)?.apply {
                visibility = View.GONE
            }
            requireView().findViewById<RecyclerView>(R.id.nwParameterRecycler)?.apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<ConstraintLayout>(R.id.recommendationConstraint)?.apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.recommendationTurnedOnHintTxt)?.apply {
                visibility = View.GONE
            }
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.optimizationScoreConstraint)?.apply {
                visibility = View.INVISIBLE
            }
            requireView().findViewById<TextView>(R.id.optimizationFeatureOffText)?.apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<RecyclerView>(R.id.nwParameterRecycler)?.apply {
                visibility = View.INVISIBLE
            }
            requireView().findViewById<ConstraintLayout>(R.id.recommendationConstraint)?.apply {
                visibility = View.GONE
            }
            requireView().findViewById<ConstraintLayout>(R.id.recommendationParentConstraint)
                ?.apply {
                    visibility = View.VISIBLE
                }
            requireView().findViewById<ConstraintLayout>(R.id.noRecommendationConstraint)?.apply {
                visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.recommendationTurnedOnHintTxt)?.apply {
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Turns the three-state parameter map into cards in a fixed order: satellite, devices, ISP,
     * link rate. A null value gives a disabled "not connected" card and records no analytics,
     * except for ISP, where null adds no card. That means the row holds three or four items. True
     * and false record "high" or "low" under the parameter's analytics key. navigateView matches
     * on these same label and status string ids.
     */
    private fun buildNetworkParameterUIModels(networkHealthParametersMap: Map<NetworkHealthParameterType, Boolean?>): ArrayList<NetworkHealthParameterUIModel> {
        val networkParameters = arrayListOf<NetworkHealthParameterUIModel>()

        when (networkHealthParametersMap[NetworkHealthParameterType.SATELLITE_STRENGTH]) {
            null -> {
                networkParameters.add(
                    NetworkHealthParameterUIModel(
                        R.string.satellite,
                        R.drawable.ic_satellite_rssi_disabled_icon,
                        R.string.not_connected
                    )
                )
            }

            true -> {
                addEventAttributes(SATELLITE_RSSI_RECOMMENDATION, getBooleanString(true))
                networkParameters.add(
                    NetworkHealthParameterUIModel(
                        R.string.satellite,
                        R.drawable.ic_satelite_rssi_good_signal,
                        R.string.good_signal
                    )
                )
            }

            false -> {
                addEventAttributes(SATELLITE_RSSI_RECOMMENDATION, getBooleanString(false))
                networkParameters.add(
                    NetworkHealthParameterUIModel(
                        R.string.satellite,
                        R.drawable.ic_satellite_bad_signal,
                        R.string.bad_signal
                    )
                )
            }
        }

        when (networkHealthParametersMap[NetworkHealthParameterType.CONNECTED_DEVICES_STRENGTH]) {
            null -> {
                networkParameters.add(
                    NetworkHealthParameterUIModel(
                        R.string.devices,
                        R.drawable.ic_devices_rssi_disabled_icon,
                        R.string.not_connected
                    )
                )
            }

            true -> {
                addEventAttributes(CONNECTEDDEVICES_RSSI_RECOMMENDATION, getBooleanString(true))
                networkParameters.add(
                    NetworkHealthParameterUIModel(
                        R.string.devices,
                        R.drawable.ic_device_good_signal,
                        R.string.good_signal
                    )
                )
            }

            false -> {
                addEventAttributes(CONNECTEDDEVICES_RSSI_RECOMMENDATION, getBooleanString(false))
                networkParameters.add(
                    NetworkHealthParameterUIModel(
                        R.string.devices,
                        R.drawable.ic_devices_bad_signal,
                        R.string.bad_signal
                    )
                )
            }
        }

        when (networkHealthParametersMap[NetworkHealthParameterType.ISP_SPEED]) {
            null -> {
            }

            true -> {
                addEventAttributes(ISP_RECOMMENDATION, getBooleanString(true))
                networkParameters.add(
                    NetworkHealthParameterUIModel(
                        R.string.isp,
                        R.drawable.ic_isp_consistency_speed,
                        R.string.stable_speed
                    )
                )
            }

            false -> {
                addEventAttributes(ISP_RECOMMENDATION, getBooleanString(false))
                networkParameters.add(
                    NetworkHealthParameterUIModel(
                        R.string.isp,
                        R.drawable.ic_isp_inconsistent,
                        R.string.unstable_speed
                    )
                )
            }
        }

        when (networkHealthParametersMap[NetworkHealthParameterType.SATELLITE_LINK_RATE]) {
            null -> {
                networkParameters.add(
                    NetworkHealthParameterUIModel(
                        R.string.link_rate,
                        R.drawable.ic_satellite_link_rate_disabled_icon,
                        R.string.not_connected
                    )
                )
            }

            true -> {
                addEventAttributes(SATELLITE_LINK_RATE_RECOMMENDATION, Const.getBooleanString(true))
                networkParameters.add(
                    NetworkHealthParameterUIModel(
                        R.string.link_rate,
                        R.drawable.ic_satellite_link_rate_good,
                        R.string.high_speed
                    )
                )
            }

            false -> {
                addEventAttributes(SATELLITE_LINK_RATE_RECOMMENDATION, getBooleanString(false))
                networkParameters.add(
                    NetworkHealthParameterUIModel(
                        R.string.link_rate,
                        R.drawable.ic_satellite_bad_link_rate,
                        R.string.linK_rate_poor_speed
                    )
                )
            }
        }

        return networkParameters
    }

    /**
     * Sets up the shared toolbar for this screen: sets the title, hides the remote and help icons,
     * shows the settings icon and routes its clicks to onClick. onPause hides the settings icon
     * again.
     */
    override fun onResume() {
        super.onResume()
        activity?.apply {
            val toolbarTitle = this.findViewById<TextView?>(R.id.txtToolBarTitle)
            toolbarTitle?.text = getText(R.string.network_health_optimization)

            val remoteLcaImg = this.findViewById<AppCompatImageView>(R.id.img_toolbar_remote_lca)
            if (remoteLcaImg != null) remoteLcaImg.visibility = View.GONE

            val helpImg = this.findViewById<AppCompatImageView>(R.id.helpIcon)
            if (helpImg != null) helpImg.visibility = View.GONE

            val settingsIcon = this.findViewById<AppCompatImageView>(R.id.img_settingsIcon)
            if (settingsIcon != null) settingsIcon.visibility = View.VISIBLE

            val img_settingsIcon = this.findViewById<AppCompatImageView>(R.id.img_settingsIcon)
            if (img_settingsIcon != null) img_settingsIcon.setOnClickListener(this@NetworkHealthDashboardFragment)


            // Reloads parameter cards and clears dismissed flags on every resume, so changes made
            // on the screens opened from here show up on return.
            updateNetworkParameters(buildNetworkParameterUIModels(presenter.getNetworkHealthParameters(dbHelper)))
            updateNetworkParams(presenter.getRecommendations(dbHelper))
        }

        updateViews()
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        // onPause unregisters every time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        startLastUpdateTimer()
    }

    /**
     * Undoes onResume: hides the settings icon, stops event delivery and cancels the timer. No
     * refresh can reach the views while the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        activity?.apply {
            val settingsIcon = this.findViewById<AppCompatImageView>(R.id.img_settingsIcon)
            if (settingsIcon != null) settingsIcon.visibility = View.GONE
        }
        EventBus.getDefault().unregister(this)
        stopLastUpdateTimer()
    }

    /**
     * Stores the last WAN status in Hawk, sets the application's default error code, updates the
     * banner, and refreshes every card, but only when the stored status actually changed.
     */
    override fun updateWanStatus(isWanDown: Boolean, wanDetails: String) {
        // Code left in error by branch: -1 when isWanDown is false or with WAN up on a cable
        // modem, 2 for forced cloud access, 1 for WAN "Down", 3 for WAN up on a non-cable modem, 0
        // when no network is available.
        var error = -1
        // Read before any branch writes the key, so it can be compared with the new value at the
        // end.
        val lastWanStatus =
            Hawk.get("network_health_last_wan_status", "Up")
        if (isWanDown) {
            // The access type counts as forced cloud access only when it is RAT_LCA and the device
            // is not a cable modem. That case records "Down" without checking connectivity or
            // wanDetails.
            val forceCloudAccess =
                (NetworkUtil.getAccessType() == AccessType.RAT_LCA && !ArrisUtils.isCableModem())
            if (forceCloudAccess) {
                error = 2
                Hawk.put(
                    "network_health_last_wan_status",
                    "Down"
                )
            } else {
                // With no network, the status is stored as "Up" and error 0 is set. wanDetails is
                // not checked in that case.
                if (isNetworkAvailable()) {
                    if (wanDetails.equals("Down", true)) {
                        error = 1
                        Hawk.put(
                            "network_health_last_wan_status",
                            "Down"
                        )
                    } else {
                        if (!ArrisUtils.isCableModem()) {
                            error = 3
                            Hawk.put(
                                "network_health_last_wan_status",
                                "Up"
                            )
                        } else {
                            Hawk.put(
                                "network_health_last_wan_status",
                                "Up"
                            )
                        }
                    }
                } else {
                    error = 0
                    Hawk.put(
                        "network_health_last_wan_status",
                        "Up"
                    )
                }
            }
        } else {
            // With isWanDown false the status is stored as "Up", the same as the read default.
            Hawk.put("network_health_last_wan_status", "Up")
        }
        ArrisApplication.setDefaultError(error)
        updateBanner(isWanDown, wanDetails)
        showProgress(false)

        // For example, going from "Up" to "Down" triggers a full reload. A repeated "Down" does
        // not, and neither does a call that keeps "Up".
        if (lastWanStatus != Hawk.get("network_health_last_wan_status", "Up")) {
            val networkScore: Int = presenter.getNetworkScore(dbHelper)
            val networkHealthParameters:
                    ArrayList<NetworkHealthParameterUIModel> =
                buildNetworkParameterUIModels(presenter.getNetworkHealthParameters(dbHelper))
            val recommendations: List<NetworkHealthRecommendation> =
                presenter.getRecommendations(dbHelper)
            val recommendationsCounts: Pair<Int, Int> = presenter.getRecommendationCounts(recommendations)
            val data: String = presenter.getRawData(dbHelper)

            // Data is loaded on the calling thread and only the view updates are posted. If the
            // activity is gone, the loaded data is dropped.
            activity?.runOnUiThread(object : Runnable {
                override fun run() {
                    updateLastUpdateTime()
                    updateDataCard(data)
                    updateNetworkScore(networkScore)
                    updateNetworkParameters(networkHealthParameters)
                    updateRecommendations(recommendations, recommendationsCounts.first.plus(recommendationsCounts.second))
                }
            })
        }

    }

    /**
     * Score n selects entry n-1 of the score table for image, description and colour; for example,
     * a score of 3 uses index 2. A score of 0 or less leaves the card unchanged and records no
     * score attribute.
     */
    private fun updateNetworkScore(score: Int) {
        if (score > 0) {
            val makeNetworkHealthScore =
                NetworkHealthConst.networkScoreArray[score - 1]
            requireView().findViewById<ImageView>(R.id.networkScoreImageView)?.apply {
                this.setImageResource(makeNetworkHealthScore.image)
            }
            requireView().findViewById<TextView>(R.id.networkScoreDescText)?.apply {
                this.text = getString(makeNetworkHealthScore.description)
            }
            requireView().findViewById<TextView>(R.id.networkScoreDescText)?.apply {
                this.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        makeNetworkHealthScore.color
                    )
                )
            }
            requireView().findViewById<TextView>(R.id.networkScoreText)?.apply {
                this.text = score.toString()
            }
            addEventAttributes(NETWORK_HEALTH_SCORE, score.toString())
        }
    }

    /**
     * Replaces the whole parameter row with the new list.
     */
    private fun updateNetworkParameters(networkParameters: ArrayList<NetworkHealthParameterUIModel>) {
        networkHealthRecyclerAdapter.setItems(networkParameters)
    }

    /**
     * The tab counts are recomputed from the given list, and totalRecommendation is used only for
     * analytics. An empty list swaps in the no-recommendation panel. Otherwise the current tab is
     * re-applied, which reloads rows from the presenter, and the tab titles are formatted with the
     * counts; for example, (2, 1) gives an active title with 2 and an ignored title with 1.
     */
    private fun updateRecommendations(
        recommendations: List<NetworkHealthRecommendation>,
        totalRecommendation: Int
    ) {
        val recommendationsCounts: Pair<Int, Int> = presenter.getRecommendationCounts(recommendations)
        // Priority attributes are written after the parameter attributes, so for a type with a
        // recommendation, the priority value replaces the high or low signal value.
        addRecommendationTypePriority(recommendations)
        if (recommendations.isEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.noRecommendationConstraint)?.apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<ConstraintLayout>(R.id.recommendationParentConstraint)
                ?.apply {
                    visibility = View.GONE
                }
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.noRecommendationConstraint)?.apply {
                visibility = View.GONE
            }
            requireView().findViewById<ConstraintLayout>(R.id.recommendationParentConstraint)
                ?.apply {
                    visibility = View.VISIBLE
                }
            // A selectedTab of 0, as on the first call from setupViews, takes the ignored branch.
            if (selectedTab == R.id.nhDashActiveRecommendationTxt) {
                makeActiveSelected()
            } else {
                makeIgnoreSelected()
            }
            activeRecommendationTxt.text = String.format(
                getString(R.string.active_recommendation_title),
                recommendationsCounts.first
            )
            ignoredRecommendationTxt.text = String.format(
                getString(R.string.ignore_recommendation_title),
                recommendationsCounts.second
            )
        }
        addEventAttributes(TOTAL_RECOMMENDATION, totalRecommendation.toString())
        addEventAttributes(TOTAL_RECOMMENDATION, totalRecommendation.toString())
    }

    /**
     * Records each recommendation's priority under its type's analytics key. Both ISP types share
     * one key, so when both appear, the later one in the list wins.
     */
    private fun addRecommendationTypePriority(networkHealthRecommendations: List<NetworkHealthRecommendation>) {
        for (networkHealthRecommendation in networkHealthRecommendations) {
            when (networkHealthRecommendation.type) {
                RecommendationType.CONNECTED_DEVICES_STRENGTH -> {
                    getPriority(
                        networkHealthRecommendation.priority,
                        CONNECTEDDEVICES_RSSI_RECOMMENDATION
                    )
                }

                RecommendationType.SATELLITE_LINK_RATE -> {
                    getPriority(
                        networkHealthRecommendation.priority,
                        SATELLITE_LINK_RATE_RECOMMENDATION
                    )
                }

                RecommendationType.SATELLITE_STRENGTH -> {
                    getPriority(
                        networkHealthRecommendation.priority,
                        SATELLITE_RSSI_RECOMMENDATION
                    )
                }

                RecommendationType.ISP_SPEED -> {
                    getPriority(networkHealthRecommendation.priority, ISP_RECOMMENDATION)
                }

                RecommendationType.ISP_SPEED_WAN -> {
                    getPriority(networkHealthRecommendation.priority, ISP_RECOMMENDATION)
                }

                else -> {}
            }
        }
    }

    /**
     * Writes the matching high, medium or low value. Any other priority records nothing and leaves
     * the previous value for that key.
     */
    private fun getPriority(priority: RecommendationTypePriority, key: String) {
        when (priority) {
            RecommendationTypePriority.HIGH -> {
                addEventAttributes(key, HIGH)
            }

            RecommendationTypePriority.MEDIUM -> {
                addEventAttributes(key, MEDIUM)
            }

            RecommendationTypePriority.LOW -> {
                addEventAttributes(key, LOW)
            }

            else -> {}
        }
    }

    /**
     * With no thread mode given, EventBus calls this on the thread that posted the event. The
     * presenter loads run there, and only the view updates are posted to the main thread. The
     * event's contents are not read; any NetworkHealthEvent triggers a full refresh.
     */
    @Subscribe
    fun onEventBackgroundThread(event: NetworkHealthEvent) {
        val networkScore: Int = presenter.getNetworkScore(dbHelper)
        val networkHealthParameters:
                ArrayList<NetworkHealthParameterUIModel> =
            buildNetworkParameterUIModels(presenter.getNetworkHealthParameters(dbHelper))
        val recommendations: List<NetworkHealthRecommendation> =
            presenter.getRecommendations(dbHelper)
        val recommendationsCounts: Pair<Int, Int> = presenter.getRecommendationCounts(recommendations)
        val data: String = presenter.getRawData(dbHelper)
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                updateLastUpdateTime()
                updateDataCard(data)
                updateNetworkScore(networkScore)
                updateNetworkParameters(networkHealthParameters)
                updateRecommendations(recommendations, recommendationsCounts.first.plus(recommendationsCounts.second))
            }
        })
    }

    /**
     * Called before every tracked event, so model and firmware are always present in the sent map.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    /**
     * Later values for the same key replace earlier ones, so the map keeps only the most recent
     * value per key.
     */
    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * Entry, exit and help events all send the same accumulated map under different event names.
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        getAnalyticsManager().trackEvent(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        getAnalyticsManager().trackEvent(name, customAttributeMap)
    }

    override fun trackScreenHelp(name: String) {
        updateEventAttributes()
        getAnalyticsManager().trackEvent(name, customAttributeMap)
    }

    /**
     * Selects the active tab and loads fresh recommendations from the presenter, not the list the
     * caller holds. Only entries with activeCount above 0 are shown. When the active count is 0,
     * the list is hidden and the "no active" message appears instead. The adapter is then told the
     * active tab is selected.
     */
    private fun makeActiveSelected() {
        Log.d("isActiveRecommendation", "in makeActiveSelected")
        selectedTab = R.id.nhDashActiveRecommendationTxt
        activeRecommendationTxt.apply {
            setTextColor(ContextCompat.getColor(requireContext(), R.color.textWhite))
            setBackgroundResource(R.drawable.nh_tab_left_rounded_app_theme_background_select)
        }
        ignoredRecommendationTxt.apply {
            setTextColor(ContextCompat.getColor(requireContext(), R.color.app_theme))
            setBackgroundResource(R.drawable.nh_tab_right_rounded_app_theme_background)
        }

        val recommendations = presenter.getRecommendations(dbHelper)
        if (presenter.getRecommendationCounts(recommendations).first == 0) {
            recommendationRecycler.visibility = View.GONE
            noActiveIgnoredRecommendationsText.visibility = View.VISIBLE
        } else {
            recommendationRecycler.visibility = View.VISIBLE
            noActiveIgnoredRecommendationsText.visibility = View.GONE
            val networkHealthRecommendationList = ArrayList<NetworkHealthRecommendation>()
            // Keeps only entries with at least one active instance. Entries with only ignored
            // instances appear on the other tab.
            for (i in recommendations!!) {
                if (i.activeCount > 0) {
                    networkHealthRecommendationList.add(i)
                }
            }
            networkHealthRecommendationAdapter.setItems(networkHealthRecommendationList)
            networkHealthRecommendationAdapter.notifyDataSetChanged()
        }
        if (noActiveIgnoredRecommendationsText.visibility == View.VISIBLE) {
            noActiveIgnoredRecommendationsText.text =
                getString(R.string.nh_dash_no_active_text)
        }
        networkHealthRecommendationAdapter.setIsActiveTabSelected(true)
    }

    /**
     * The ignored-tab counterpart of makeActiveSelected. It filters on ignoredCount above 0, shows
     * the "no ignored" message when the ignored count is 0, and marks the adapter as not on the
     * active tab.
     */
    private fun makeIgnoreSelected() {
        selectedTab = R.id.nhDashIgnoredRecommendationTxt
        activeRecommendationTxt.apply {
            setTextColor(ContextCompat.getColor(requireContext(), R.color.app_theme))
            setBackgroundResource(R.drawable.nh_tab_left_rounded_app_theme_background)
        }
        ignoredRecommendationTxt.apply {
            setTextColor(ContextCompat.getColor(requireContext(), R.color.textWhite))
            setBackgroundResource(R.drawable.nh_tab_right_rounded_app_theme_background_select)
        }
        val recommendations = presenter.getRecommendations(dbHelper)
        if (presenter.getRecommendationCounts(recommendations).second == 0) {
            recommendationRecycler.visibility = View.GONE
            noActiveIgnoredRecommendationsText.visibility = View.VISIBLE
        } else {
            recommendationRecycler.visibility = View.VISIBLE
            noActiveIgnoredRecommendationsText.visibility = View.GONE
            val networkHealthRecommendationList = ArrayList<NetworkHealthRecommendation>()
            for (i in recommendations!!) {
                if (i.ignoredCount > 0) {
                    networkHealthRecommendationList.add(i)
                }
            }
            networkHealthRecommendationAdapter.setItems(networkHealthRecommendationList)
            networkHealthRecommendationAdapter.notifyDataSetChanged()
        }
        if (noActiveIgnoredRecommendationsText.visibility == View.VISIBLE) {
            noActiveIgnoredRecommendationsText.text =
                getString(R.string.nh_dash_no_ignored_text)
        }
        // Refreshes the rows so they redraw for the ignored tab even when the list itself did not
        // change.
        networkHealthRecommendationAdapter.setIsActiveTabSelected(false)
        networkHealthRecommendationAdapter.notifyDataSetChanged()
    }

    // Clears a stored "dismissed" flag once a recommendation of that kind is present again.
    private fun updateNetworkParams(networkHealthRecommendations: List<NetworkHealthRecommendation>) {
        // Both ISP recommendation types count toward the single ISP dismissed flag.
        val isSpeedRule = networkHealthRecommendations.any {
            it.type == RecommendationType.ISP_SPEED_WAN
                    || it.type == RecommendationType.ISP_SPEED
        }
        val isSatelliteRule = networkHealthRecommendations.any {
            it.type == RecommendationType.SATELLITE_STRENGTH
        }
        val isSatelliteRateRule = networkHealthRecommendations.any {
            it.type == RecommendationType.SATELLITE_LINK_RATE
        }
        val isDeviceRule = networkHealthRecommendations.any {
            it.type == RecommendationType.CONNECTED_DEVICES_STRENGTH
        }
        // A flag is reset only when the key exists and is true, so the true default never applies.
        // A flag that is missing or already false is left alone.
        if (Hawk.contains("ISP_RATE_RECOMMENDATION_DISMISSED") && Hawk.get(
                "ISP_RATE_RECOMMENDATION_DISMISSED",
                true
            )
        ) {
            if (isSpeedRule) {
                Hawk.put("ISP_RATE_RECOMMENDATION_DISMISSED", false)
            }
        }

        if (Hawk.contains("DEVICE_RECOMMENDATION_DISMISSED") && Hawk.get(
                "DEVICE_RECOMMENDATION_DISMISSED",
                true
            )
        ) {
            if (isDeviceRule) {
                Hawk.put("DEVICE_RECOMMENDATION_DISMISSED", false)
            }
        }
        if (Hawk.contains("SATELLITE_RECOMMENDATION_DISMISSED") && Hawk.get(
                "SATELLITE_RECOMMENDATION_DISMISSED",
                true
            )
        ) {
            if (isSatelliteRule) {
                Hawk.put("SATELLITE_RECOMMENDATION_DISMISSED", false)
            }
        }
        if (Hawk.contains("SATELLITE_RATE_RECOMMENDATION_DISMISSED") && Hawk.get(
                "SATELLITE_RATE_RECOMMENDATION_DISMISSED",
                true
            )
        ) {
            if (isSatelliteRateRule) {
                Hawk.put("SATELLITE_RATE_RECOMMENDATION_DISMISSED", false)
            }
        }
    }

    /**
     * For the chosen type, records that type's screen entry event and loads its recommendation
     * into networkHealthRecommendationByType. It sets the toolbar title for the satellite strength
     * and ISP types. The WAN-specific ISP type records no event, and other types change nothing.
     */
    private fun getRecommendations(recommendationType: RecommendationType) {
        when (recommendationType) {
            RecommendationType.CONNECTED_DEVICES_STRENGTH -> {
                trackScreenEntry("NH_Connected_Devices_Recommendation_Screen_entry")
                networkHealthRecommendationByType =
                    presenter?.getConnectedDevicesStrengthRecommendation(dbHelper)
            }

            RecommendationType.SATELLITE_LINK_RATE -> {
                trackScreenEntry("NH_Satellite_LinkSpeed_Recommendation_Screen_entry")
                networkHealthRecommendationByType =
                    presenter?.getSatellitesLinkRateRecommendation(dbHelper)
            }

            RecommendationType.SATELLITE_STRENGTH -> {
                trackScreenEntry("NH_Satellite_RSSI_Recommendation_Screen_entry")
                networkHealthRecommendationByType =
                    presenter?.getSatellitesStrengthRecommendation(dbHelper)
                (activity?.findViewById<TextView>(R.id.txtToolBarTitle))?.apply {
                    text = getString(R.string.satellite_strength)
                }
            }

            RecommendationType.ISP_SPEED -> {
                trackScreenEntry("NH_ISP_Recommendation_Screen_entry")
                networkHealthRecommendationByType =
                    presenter?.getISPRateRecommendation(dbHelper)
                (activity?.findViewById<TextView>(R.id.txtToolBarTitle))?.apply {
                    text = getString(R.string.rcmd_isp_title)
                }
            }

            RecommendationType.ISP_SPEED_WAN -> {
                networkHealthRecommendationByType =
                    presenter?.getISPRateWanRecommendation(dbHelper)
            }

            else -> {}
        }
    }

    /**
     * Maps a parameter's good or bad signal to the analytics values "high" and "low".
     */
    fun getBooleanString(value: Boolean): String {
        return if (value) HIGH else LOW
    }
}
