/*
 * Shows one network health recommendation, chosen by a type ordinal in the fragment arguments,
 * with the devices or satellites it affects split into an active list and an ignored list.
 * setupViews reads the arguments, builds two list adapters and calls getRecommendations, which
 * loads the recommendation through the presenter and database helper and hands it to updateUI to
 * fill the lists, reasons, steps and summary. Ignoring or retrieving an item either goes through a
 * confirmation dialog or calls the presenter directly, then reloads with isRetrivingRecommendation
 * set, so the lists are filtered by the MAC snapshot from the first load. Every onClick except the
 * back button, and every device tap, first asks the presenter whether the recommendation is still
 * valid; if it is not, a dialog is shown that leaves the screen. Analytics events for entry, exit,
 * feedback and retrieval all share one attribute map.
 */
package com.calbevel.sbc.ui.fragment.networkhealth

import androidx.core.text.HtmlCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.dmkmodule.enums.AccessType
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.networkhealth.NetworkHealthRecommendation
import com.calbevel.sbc.models.networkhealth.NetworkHealthRecommendationUIModel
import com.calbevel.sbc.models.networkhealth.RecommendationType
import com.calbevel.sbc.mvp.model.networkhealth.NetworkHealthModel
import com.calbevel.sbc.mvp.presenter.networkhealth.NetworkHealthPresenter
import com.calbevel.sbc.mvp.view.networkhealth.DialogViewOnClickListener
import com.calbevel.sbc.mvp.view.networkhealth.NetworkHealthView
import com.calbevel.sbc.ormlite.model.networkhealth.NHDeviceInfo
import com.calbevel.sbc.ormlite.model.networkhealth.NHRecommendation
import com.calbevel.sbc.ormlite.model.networkhealth.NHRouterInfo
import com.calbevel.sbc.ui.adapters.networkhealth.NetworkHealthRecommendationsDevicesAdapter
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.listeners.OnDeviceItemClickListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkHealthConst
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.alertdialog.GeneralSettingUtil
import com.orhanobut.hawk.Hawk

import java.util.Locale

/**
 * Declares the model and presenter classes this MVP screen is built on; presenter and dbHelper
 * used throughout come from the base fragment.
 */
@MvpContract(model = NetworkHealthModel::class, presenter = NetworkHealthPresenter::class)
class NetworkHealthRecommendationFragment : MvpBaseFragment<NetworkHealthModel, NetworkHealthView, NetworkHealthPresenter>(),
    View.OnClickListener, DialogViewOnClickListener {

    /**
     * Selects which analytics step identifyRecommendationAnalytics performs: ENTRY tags the screen
     * entry, EXIT adds the ignored count before tagging the exit, and RETRIEVE tags a retrieved
     * event after an ignored item is brought back.
     */
    enum class AnalyticsType {
        ENTRY, EXIT, RETRIEVE
    }

    /**
     * Backs the list of items the recommendation still applies to; a tap on one of its rows opens
     * the ignore dialog.
     */
    private lateinit var connectedDevicesRecyclerAdapter: NetworkHealthRecommendationsDevicesAdapter
    /**
     * Backs the list of ignored items; a tap on one of its rows retrieves it at once, with no
     * dialog.
     */
    private lateinit var ignoredDevicesRecyclerAdapter: NetworkHealthRecommendationsDevicesAdapter
    /**
     * The recommendation most recently loaded by getRecommendations; its counts decide row caps,
     * show-more buttons and which empty state is shown. Several methods read activeCount or
     * ignoredCount with !!, so they must run after a load.
     */
    private var networkHealthRecommendation: NetworkHealthRecommendation? = null
    /**
     * Resource ids for the title, summary, image, reason and steps of the current type, looked up
     * from a constant map; when the map has no entry it stays null and those views are left as
     * they are.
     */
    private var networkHealthRecommendationUIModel: NetworkHealthRecommendationUIModel? = null
    /**
     * Snapshot of the devices on the current tab, taken on a normal load; after an ignore or
     * retrieve, updateUI keeps showing the devices whose MAC addresses are in this snapshot.
     */
    private var macAddressList: List<NHDeviceInfo>? = null
    /**
     * Satellite counterpart of macAddressList, used by both satellite recommendation types.
     */
    private var macAddressSatelliteList: List<NHRouterInfo>? = null
    /**
     * Set by updateStatusInfo and cleared in onDestroyView; while true, updateUI filters lists by
     * the saved MAC snapshots instead of by the ignored flags.
     */
    private var isRetrivingRecommendation = false
    /**
     * Set when the single-item ignore card is toggled; while true, showHideIgnoreCard flips the
     * card label from its current text instead of reading isIgnoredAll.
     */
    private var isIspRetrivingRecommendation = false
    /**
     * Taken from the argument ordinal in setupViews; null only when there were no arguments.
     */
    private var recommendationType: RecommendationType? = null
    /**
     * Tracks whether the summary text is expanded; resetRecommendationToggle puts it back to false
     * so the next tap expands again.
     */
    private var isRecommendationClicked: Boolean = false
    /**
     * Copied from the loaded recommendation in updateUI; when true the screen shows a single
     * ignore card instead of the two device lists.
     */
    private var isSingle: Boolean = false
    /**
     * Tab value passed in the arguments; it is only compared with a view id to set a stored flag.
     */
    private var selectedTab: Int = 0
    /**
     * Chooses between the active and ignored tab; it decides which adapter the retrieve path fills
     * and which snapshot is taken.
     */
    private var isActiveTabSelected: Boolean = false
    /**
     * The row object from the last device tap, cast later to NHDeviceInfo or NHRouterInfo
     * according to the recommendation type; it starts as a plain object, so a cast before any tap
     * would fail.
     */
    private var mDeviceSatelliteInfo: Any = Any()

    /**
     * Attributes sent with every analytics tag; entries are only added or overwritten in this
     * class, so each tag carries every attribute set so far.
     */
    private val customAttributeMap = HashMap<String, String>()

    /**
     * Supplies the layout the base fragment inflates for this screen.
     */
    override fun layoutResId(): Int {
        return R.layout.fragment_networkhealth_recommendations
    }

    /**
     * Runs once the view exists: wires the click listeners, reads the arguments, builds both
     * adapters and lists, loads the recommendation, then opens the tab named in the arguments. The
     * load has to come before the tab setup, because makeActiveSelected and makeIgnoreSelected
     * read the loaded counts.
     */
    override fun setupViews() {
        // Asks the dashboard navigation to handle the bottom bar with a true flag before the
        // screen is built.
        navigationListener.forDashboard.handleBottomBar(true)
        requireView().findViewById<AppCompatImageView>(R.id.backButton).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.ignoreCard).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.tapYesConstraint).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.tapNoConstraint).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.reasonAccImg).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.stepAccImg).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.summaryAccImg).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.recommendation_show_more_text).setOnClickListener(this)

        val bundle = arguments

        if (bundle != null) {
            // The stored value must be a valid enum ordinal; when the key is missing, 0 picks the
            // first constant. If there are no arguments at all, recommendationType stays null and
            // the !! when the adapters are built below throws.
            recommendationType = RecommendationType.values()[bundle.getInt("typeOrdinal", 0)]
            isActiveTabSelected = bundle.getBoolean("IS_ACTIVE_TAB_SELECTED")
            selectedTab = bundle.getInt("SELECTED_TAB_INDEX_ID")
        }
        // Stores true only when the passed tab value equals the id of the dashboard's
        // active-recommendation text view; in every other case, including no arguments, it stores
        // false.
        Hawk.put("IS_ACTIVE_SELECTED", selectedTab == R.id.nhDashActiveRecommendationTxt)

        // Both adapters take the same type, so they render rows the same way and differ only in
        // their tap handler.
        connectedDevicesRecyclerAdapter =
            NetworkHealthRecommendationsDevicesAdapter(
                requireContext(),
                recommendationType!!,
                object : OnDeviceItemClickListener {
                    override fun onDeviceItemClicked(deviceSatelliteInfo: Any) {
                        // The recommendation may have been resolved since the screen opened; in
                        // that case the resolved dialog is shown and the tap is dropped.
                        if (!presenter.isRecommendationValid(dbHelper, recommendationType)) {
                            showRecommendationResolvedDialog()
                            return
                        }
                        // Saved so the dialog's positive button can hand the same row to
                        // updateStatusInfo.
                        mDeviceSatelliteInfo = deviceSatelliteInfo
                        showIgnoreDialog()
                    }
                })

        ignoredDevicesRecyclerAdapter =
            NetworkHealthRecommendationsDevicesAdapter(
                requireContext(),
                recommendationType!!,
                object : OnDeviceItemClickListener {
                    override fun onDeviceItemClicked(deviceSatelliteInfo: Any) {
                        if (!presenter.isRecommendationValid(dbHelper, recommendationType)) {
                            showRecommendationResolvedDialog()
                            return
                        }
                        mDeviceSatelliteInfo = deviceSatelliteInfo

                        // Retrieval needs no confirmation: the event is tagged first, then the
                        // ignored flag is flipped and the lists are reloaded.
                        identifyRecommendationAnalytics(AnalyticsType.RETRIEVE)
                        updateStatusInfo(mDeviceSatelliteInfo)
                    }
                })

        // Both device sections include the same layout, so each RecyclerView is found under its
        // own parent to tell the two connectedIgnoredRecycler views apart.
        val connectedDevicesRecyclerView =
            requireView().findViewById<View>(R.id.connectedDevicesLayout)
                .findViewById<RecyclerView>(R.id.connectedIgnoredRecycler).apply {
            visibility = View.VISIBLE
            layoutManager = LinearLayoutManager(context)
            adapter = connectedDevicesRecyclerAdapter
        }

        // Same inner ids as the connected section, looked up under the ignored section's root.
        val ignoredDevicesRecyclerView =
            requireView().findViewById<View>(R.id.ignoredDevicesLayout)
                .findViewById<RecyclerView>(
                    R.id.connectedIgnoredRecycler
                )

        // Arrow in the ignored section's header; its rotation mirrors the list's visibility.
        val ignoredDevicesArrowRecycle =
            requireView().findViewById<View>(R.id.ignoredDevicesLayout)
                .findViewById<ImageView>(R.id.connectedIgnoredAccImg)

        // Collapses or expands the ignored list and turns the arrow accordingly
        ignoredDevicesArrowRecycle.setOnClickListener {
            if (ignoredDevicesRecyclerView.visibility == View.VISIBLE) {
                ignoredDevicesRecyclerView.visibility = View.GONE
                ignoredDevicesArrowRecycle.rotation = 0f
            } else {
                ignoredDevicesRecyclerView.visibility = View.VISIBLE
                ignoredDevicesArrowRecycle.rotation = 180f
            }
        }
        // The ignored list starts expanded with the arrow at 180, which is the state the toggle
        // above expects for VISIBLE.
        ignoredDevicesRecyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = ignoredDevicesRecyclerAdapter
            visibility = View.VISIBLE
            ignoredDevicesArrowRecycle.rotation = 180f
        }

        // Loads and renders the recommendation; at this point isRetrivingRecommendation is false,
        // so the MAC snapshots are taken for later reloads.
        recommendationType?.let {
            getRecommendations(it)
        }

        // getRecommendations has already tagged this type's entry event name, and this call tags
        // it a second time through identifyRecommendationAnalytics.
        identifyRecommendationAnalytics(AnalyticsType.ENTRY)

        // The section visibilities are set again after makeActiveSelected or makeIgnoreSelected,
        // so the list of the chosen tab is visible and the other is hidden.
        if (isActiveTabSelected) {
            makeActiveSelected()
            connectedDevicesRecyclerView.visibility = View.VISIBLE
            ignoredDevicesRecyclerView.visibility = View.GONE
        } else {
            makeIgnoreSelected()
            connectedDevicesRecyclerView.visibility = View.GONE
            ignoredDevicesRecyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Builds the ignore or retrieve confirmation text for the tapped item, or for the ISP
     * recommendation as a whole. The wording follows the item's current ignored flag: an ignored
     * item gets the retrieve texts and any other item gets the ignore texts. With no loaded
     * recommendation, name stays null and isIgnored false, so the ignore wording is shown.
     */
    private fun showIgnoreDialog() {
        var message: String
        var title: String
        var confirmButton: String
        var name: String? = null
        var isIgnored = false
        var nhRecommendation: NHRecommendation? = null

        // ISP recommendations have no per-item rows, so their ignored state comes from the stored
        // NHRecommendation row instead.
        if (recommendationType == RecommendationType.ISP_SPEED || recommendationType == RecommendationType.ISP_SPEED_WAN) {
            nhRecommendation = presenter.getNHRecommendationByType(
                dbHelper,
                recommendationType!!
            )
        }

        networkHealthRecommendation?.let {
            when (it.type) {
                RecommendationType.CONNECTED_DEVICES_STRENGTH -> {
                    // Device strength rows are NHDeviceInfo and satellite rows are NHRouterInfo;
                    // mDeviceSatelliteInfo must match the loaded type or the cast throws.
                    val deviceName = mDeviceSatelliteInfo as NHDeviceInfo
                    name = deviceName.friendlyname
                    isIgnored = deviceName.lowRSSIIgnored
                }

                RecommendationType.SATELLITE_STRENGTH -> {
                    val satelliteName = mDeviceSatelliteInfo as NHRouterInfo
                    name = satelliteName.friendlyName
                    isIgnored = satelliteName.lowRSSIIgnored
                }

                // Link rate uses its own ignored flag, separate from the signal strength flag,
                // even though both satellite types share the same row class.
                RecommendationType.SATELLITE_LINK_RATE -> {
                    val satelliteName = mDeviceSatelliteInfo as NHRouterInfo
                    name = satelliteName.friendlyName
                    isIgnored = satelliteName.lowLinkRateIgnored
                }

                // Relies on nhRecommendation having been read above; that happens only when
                // recommendationType is an ISP type as well.
                RecommendationType.ISP_SPEED, RecommendationType.ISP_SPEED_WAN -> {
                    name = getString(R.string.isp)
                    isIgnored = nhRecommendation!!.isIgnoredAll
                }
            }
        }

        // String.format drops the item name into the description, for example a device named
        // Laptop gives the description with Laptop in place of its placeholder.
        if (isIgnored) {
            message = getString(R.string.retrieve_recommendation_dialog_desc)
            message = String.format(message, name)
            title = getString(R.string.retrieve_recommendation_dialog_title)
            confirmButton = getString(R.string.retrieve_recommendation_ok_message)
        } else {
            message = getString(R.string.ignore_recommendation_dialog_desc)
            message = String.format(message, name)
            title = getString(R.string.ignore_recommendation_dialog_title)
            confirmButton = getString(R.string.ignore_recommendation_ok_message)
        }

        // Passing this as listener sends a confirm to onPositiveClick, while cancel and negative
        // do nothing.
        context?.let {
            GeneralSettingUtil().networkHealthAlertDialog(
                it,
                message,
                title,
                getString(R.string.cancel),
                confirmButton,
                this
            )
        }
    }

    /**
     * Tells the user the recommendation no longer applies; whichever button is pressed or if the
     * dialog is cancelled, the screen is popped off the back stack. The second button label is an
     * empty string.
     */
    fun showRecommendationResolvedDialog() {
        context?.let {
            GeneralSettingUtil().infoDialogWithListener(
                it, getString(R.string.recommendation_resolved_message),
                getString(R.string.network_health),
                getString(R.string.ok), "",
                object : DialogViewOnClickListener {
                    override fun onPositiveClick() {
                        activity?.supportFragmentManager?.popBackStack()
                    }

                    override fun onNegativeClick() {
                        activity?.supportFragmentManager?.popBackStack()
                    }

                    override fun onCancelClick() {
                        activity?.supportFragmentManager?.popBackStack()
                    }
                })
        }
    }

    /**
     * Flips the ignored flag of one device or satellite through the presenter and reloads the
     * screen. Setting isRetrivingRecommendation first makes the reload filter by the earlier MAC
     * snapshot, so the item that was toggled stays on the tab it was on instead of moving lists at
     * once.
     */
    private fun updateStatusInfo(deviceSatelliteInfo: Any) {
        isRetrivingRecommendation = true
        networkHealthRecommendation?.let {
            when (it.type) {
                RecommendationType.CONNECTED_DEVICES_STRENGTH -> {
                    val deviceInfo = deviceSatelliteInfo as NHDeviceInfo
                    // Passing the negation toggles the flag: an active device (lowRSSIIgnored
                    // false) is saved as ignored, and an ignored one as active.
                    presenter.updateDeviceInfoStatus(dbHelper, deviceInfo, !deviceInfo.lowRSSIIgnored)
                }
                RecommendationType.SATELLITE_LINK_RATE -> {
                    val deviceInfo = deviceSatelliteInfo as NHRouterInfo
                    presenter.updateSatelliteLinkRateIgnoredStatus(dbHelper, deviceInfo, !deviceInfo.lowLinkRateIgnored)
                }
                RecommendationType.SATELLITE_STRENGTH -> {
                    val deviceInfo = deviceSatelliteInfo as NHRouterInfo
                    presenter.updateSatelliteRSSIIgnoredStatus(dbHelper, deviceInfo, !deviceInfo.lowRSSIIgnored)
                }
                // ISP recommendations are toggled through updateSingleItemRecommendation instead,
                // so nothing is written here.
                RecommendationType.ISP_SPEED_WAN, RecommendationType.ISP_SPEED -> {}
            }
        }

        // Reloads from the database so the counts, titles and lists reflect the new flag.
        recommendationType?.let {
            getRecommendations(it)
        }
    }

    /**
     * Sets up the show-more button of the active section and renders the lists. Above three active
     * items the list starts capped at three rows; each button tap swaps the label and renders
     * capped or full. For example, with activeCount 5 the first render shows 3 rows, a tap shows
     * all 5 and a second tap goes back to 3.
     */
    fun updateRecommendationView(type: RecommendationType) {
        val showMoreButton =
            requireView().findViewById<View>(R.id.connectedDevicesLayout)
                .findViewById<TextView>(R.id.show_more_connected_devices)

        // Requires a loaded recommendation with an active count; the !! throws otherwise.
        if (networkHealthRecommendation?.activeCount!! > 3) {
            showMoreButton.visibility = View.VISIBLE
            showMoreButton.text = getText(R.string.collapsed_recommendations_text)
            updateUI(type)
            // The label in use is what tells the two states apart, so the collapsed text must stay
            // distinct from the expanded one.
            showMoreButton.setOnClickListener {
                if (showMoreButton.text == getText(R.string.collapsed_recommendations_text)) {
                    showMoreButton.text = getText(R.string.expanded_recommendations_text)
                    updateUI(type, true)
                } else {
                    updateUI(type)
                    showMoreButton.text = getText(R.string.collapsed_recommendations_text)
                }
            }
        } else {
            // At three or fewer items the button is hidden and reset to the collapsed label, so a
            // later load over three starts collapsed.
            showMoreButton.text = getText(R.string.collapsed_recommendations_text)
            showMoreButton.visibility = View.GONE
            updateUI(type)
        }
    }

    /**
     * Ignored-section twin of updateRecommendationView, using ignoredCount and the ignored
     * section's own show-more button.
     */
    fun updateIgnoreRecommendationView(type: RecommendationType) {
        val showMoreButton =
            requireView().findViewById<View>(R.id.ignoredDevicesLayout)
                .findViewById<TextView>(R.id.show_more_connected_devices)

        // For example, ignoredCount 4 shows the button and 3 rows; ignoredCount 3 hides it and
        // renders every ignored row.
        if (networkHealthRecommendation?.ignoredCount!! > 3) {
            showMoreButton.visibility = View.VISIBLE
            showMoreButton.text = getText(R.string.collapsed_recommendations_text)
            updateUI(type)
            showMoreButton.setOnClickListener {
                if (showMoreButton.text == getText(R.string.collapsed_recommendations_text)) {
                    showMoreButton.text = getText(R.string.expanded_recommendations_text)
                    updateUI(type, true)
                } else {
                    updateUI(type)
                    showMoreButton.text = getText(R.string.collapsed_recommendations_text)
                }
            }
        } else {
            showMoreButton.text = getText(R.string.collapsed_recommendations_text)
            showMoreButton.visibility = View.GONE
            updateUI(type)
        }
    }

    /**
     * Loads the recommendation of the given type through the presenter, tags the screen entry,
     * writes the section titles with their counts and the toolbar title, then renders. The three
     * device and satellite types also set up both show-more buttons; the two ISP types have no
     * item lists, so they skip titles and buttons.
     */
    private fun getRecommendations(recommendationType: RecommendationType) {
        // The UI model is looked up before rendering so that updateUI can fill the reason, steps,
        // summary and image.
        networkHealthRecommendationUIModel =
            NetworkHealthConst.recommendationsUIMap[recommendationType]

        // The same title id exists in both included sections, so each lookup starts from its
        // section root.
        val connectedTitleText = requireView().findViewById<View>(R.id.connectedDevicesLayout)
            .findViewById<TextView>(R.id.devicesTitleText)

        val ignoredTitleText = requireView().findViewById<View>(R.id.ignoredDevicesLayout)
            .findViewById<TextView>(R.id.devicesTitleText)

        when (recommendationType) {
            RecommendationType.CONNECTED_DEVICES_STRENGTH -> {
                trackScreenEntry(TRACK_ENTRY_NAME_CONNECTED_DEVICES)
                networkHealthRecommendation = presenter?.getConnectedDevicesStrengthRecommendation(dbHelper)
                // The count is appended in brackets, for example four active devices give the
                // connected title followed by (4).
                connectedTitleText.text = "${getString(R.string.for_connected_devices_title)} (${networkHealthRecommendation?.activeCount})"
                ignoredTitleText.text = "${getString(R.string.ignored_devices_title)} (${networkHealthRecommendation?.ignoredCount})"

                updateRecommendationView(recommendationType)
                updateIgnoreRecommendationView(recommendationType)

                activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text =
                    getString(R.string.connected_devices)
            }

            RecommendationType.SATELLITE_STRENGTH -> {
                trackScreenEntry(TRACK_ENTRY_NAME_SATELLITE_RSSI)
                networkHealthRecommendation = presenter?.getSatellitesStrengthRecommendation(dbHelper)
                connectedTitleText.text = "${getString(R.string.for_connected_satellites_title)} (${networkHealthRecommendation?.activeCount})"
                ignoredTitleText.text = "${getString(R.string.ignored_satellites_title)} (${networkHealthRecommendation?.ignoredCount})"

                activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text =
                    getString(R.string.satellite_strength)

                updateRecommendationView(recommendationType)
                updateIgnoreRecommendationView(recommendationType)
            }

            RecommendationType.SATELLITE_LINK_RATE -> {
                trackScreenEntry(TRACK_ENTRY_NAME_SATELLITE_LINK_SPEED)
                networkHealthRecommendation = presenter?.getSatellitesLinkRateRecommendation(dbHelper)
                connectedTitleText.text = "${getString(R.string.for_connected_satellites_title)} (${networkHealthRecommendation?.activeCount})"
                ignoredTitleText.text = "${getString(R.string.ignored_satellites_title)} (${networkHealthRecommendation?.ignoredCount})"

                activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text =
                    getString(R.string.satellite_link_rate)

                updateRecommendationView(recommendationType)
                updateIgnoreRecommendationView(recommendationType)
            }

            // Both ISP types share one entry event name and one toolbar title, and differ only in
            // which presenter query they use.
            RecommendationType.ISP_SPEED -> {
                trackScreenEntry(TRACK_ENTRY_NAME_ISP_RECOMMENDATION)
                networkHealthRecommendation = presenter?.getISPRateRecommendation(dbHelper)

                activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text =
                    getString(R.string.rcmd_isp_title)
            }

            RecommendationType.ISP_SPEED_WAN -> {
                trackScreenEntry(TRACK_ENTRY_NAME_ISP_RECOMMENDATION)
                networkHealthRecommendation = presenter?.getISPRateWanRecommendation(dbHelper)

                activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text =
                    getString(R.string.rcmd_isp_title)
            }
        }
        // Renders once more after the type-specific setup, which also covers the ISP types that
        // skipped the show-more helpers.
        updateUI(recommendationType)
    }

    /**
     * The priority text is the enum name lowercased, then its first letter titlecased in the
     * root locale. For example, HIGH becomes "High". isExpandable true lifts the 3-row cap.
     */
    private fun updateUI(type: RecommendationType, isExpandable: Boolean = false) {
        // With no loaded recommendation the lists are left untouched and isSingle keeps its
        // previous value, though the UI model part below still runs.
        networkHealthRecommendation?.let { recommendation ->
            isSingle = recommendation.isSingle
            requireView().findViewById<TextView>(R.id.recommendationPriorityText).text =
                String.format(
                    getString(R.string.recommendation_priority),
                    recommendation.priority.name.lowercase(Locale.ROOT)
                        .replaceFirstChar { it.titlecase(Locale.ROOT) }
                )
            // This branch runs after an ignore or retrieve. It does not filter by the ignored
            // flag; it keeps the rows whose MAC address is in the snapshot, and only the adapter
            // of the current tab is refilled. For example, active devices A and B with C ignored
            // give the snapshot [A, B]; after B is ignored the active list still shows A and B,
            // with B now flagged.
            if (isRetrivingRecommendation) {
                when (type) {
                    RecommendationType.CONNECTED_DEVICES_STRENGTH -> {
                        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text =
                            getString(R.string.connected_devices)
                        // The !! requires that a normal load took the snapshot first; setupViews
                        // always does that before any toggle can happen.
                        val macAddressList = this.macAddressList!!.map { deviceInfo ->
                            deviceInfo.macaddress
                        }
                        if (isActiveTabSelected) {
                            // The cap uses the stored count while the rows come from the snapshot
                            // filter, so the list shows at most three rows when activeCount is
                            // above three and the list is not expanded.
                            if (!isExpandable && recommendation.activeCount!! > 3) {
                                recommendation.connectedDevices?.let {
                                    connectedDevicesRecyclerAdapter.setItems(
                                        it.filter {
                                            macAddressList.contains(it.macaddress)
                                        }.take(3)
                                    )
                                }
                            } else {
                                recommendation.connectedDevices?.let {
                                    connectedDevicesRecyclerAdapter.setItems(
                                        it.filter {
                                            macAddressList.contains(it.macaddress)
                                        }
                                    )
                                }
                            }
                        } else {
                            // On the ignored tab the cap follows ignoredCount and the ignored
                            // adapter is refilled.
                            if (!isExpandable && recommendation.ignoredCount!! > 3) {
                                recommendation.connectedDevices?.let {
                                    ignoredDevicesRecyclerAdapter.setItems(
                                        it.filter {
                                            macAddressList.contains(it.macaddress)
                                        }.take(3)
                                    )
                                }
                            } else {
                                recommendation.connectedDevices?.let {
                                    ignoredDevicesRecyclerAdapter.setItems(
                                        it.filter {
                                            macAddressList.contains(it.macaddress)
                                        }
                                    )
                                }
                            }
                        }
                    }
                    // Satellites are matched on the macAddress field, where devices use
                    // macaddress.
                    RecommendationType.SATELLITE_STRENGTH -> {
                        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text =
                            getString(R.string.satellite_strength)
                        // Signal strength and link rate both use macAddressSatelliteList, which
                        // holds whichever satellite type was loaded last.
                        val macAddressList = macAddressSatelliteList!!.map { routerInfo ->
                            routerInfo.macAddress
                        }
                        if (isActiveTabSelected) {
                            if (!isExpandable && recommendation.activeCount!! > 3) {
                                recommendation.connectedSatellites?.let {
                                    connectedDevicesRecyclerAdapter.setItems(
                                        it.filter {
                                            macAddressList.contains(it.macAddress)
                                        }.take(3)
                                    )
                                }
                            } else {
                                recommendation.connectedSatellites?.let {
                                    connectedDevicesRecyclerAdapter.setItems(
                                        it.filter {
                                            macAddressList.contains(it.macAddress)
                                        }
                                    )
                                }
                            }
                        } else {
                            if (!isExpandable && recommendation.ignoredCount!! > 3) {
                                recommendation.connectedSatellites?.let {
                                    ignoredDevicesRecyclerAdapter.setItems(
                                        it.filter {
                                            macAddressList.contains(it.macAddress)
                                        }.take(3)
                                    )
                                }
                            } else {
                                recommendation.connectedSatellites?.let {
                                    ignoredDevicesRecyclerAdapter.setItems(
                                        it.filter {
                                            macAddressList.contains(it.macAddress)
                                        }
                                    )
                                }
                            }
                        }
                    }
                    // Same snapshot filtering as signal strength; only the toolbar title differs
                    // here.
                    RecommendationType.SATELLITE_LINK_RATE -> {
                        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text =
                            getString(R.string.satellite_link_rate)
                        val macAddressList = macAddressSatelliteList!!.map { routerInfo ->
                            routerInfo.macAddress
                        }
                        if (isActiveTabSelected) {
                            if (!isExpandable && recommendation.activeCount!! > 3) {
                                recommendation.connectedSatellites?.let {
                                    connectedDevicesRecyclerAdapter.setItems(
                                        it.filter {
                                            macAddressList.contains(it.macAddress)
                                        }.take(3)
                                    )
                                }
                            } else {
                                recommendation.connectedSatellites?.let {
                                    connectedDevicesRecyclerAdapter.setItems(
                                        it.filter {
                                            macAddressList.contains(it.macAddress)
                                        }
                                    )
                                }
                            }
                        } else {
                            if (!isExpandable && recommendation.ignoredCount!! > 3) {
                                recommendation.connectedSatellites?.let {
                                    ignoredDevicesRecyclerAdapter.setItems(
                                        it.filter {
                                            macAddressList.contains(it.macAddress)
                                        }.take(3)
                                    )
                                }
                            } else {
                                recommendation.connectedSatellites?.let {
                                    ignoredDevicesRecyclerAdapter.setItems(
                                        it.filter {
                                            macAddressList.contains(it.macAddress)
                                        }
                                    )
                                }
                            }
                        }
                    }
                    // ISP recommendations have no rows, so only the toolbar title is set.
                    RecommendationType.ISP_SPEED, RecommendationType.ISP_SPEED_WAN -> {
                        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text =
                            getString(R.string.rcmd_isp_title)
                    }
                }

            } else {
                // A normal load: takes the MAC snapshot for the current tab, then fills both
                // adapters by the ignored flag, each capped at three unless expanded.
                when (type) {
                    RecommendationType.CONNECTED_DEVICES_STRENGTH -> {
                        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text =
                            getString(R.string.connected_devices)
                        // The active tab keeps the devices not ignored and the ignored tab keeps
                        // the ignored ones; the !! needs the recommendation to carry a device
                        // list.
                        macAddressList = if (isActiveTabSelected) {
                            recommendation.connectedDevices!!.filter { device ->
                                !device.lowRSSIIgnored
                            }
                        } else {
                            recommendation.connectedDevices!!.filter { device ->
                                device.lowRSSIIgnored
                            }
                        }
                        // For example, 5 active devices and isExpandable false give 3 rows; with
                        // isExpandable true all 5 are shown.
                        if (!isExpandable && recommendation.activeCount!! > 3) {
                            recommendation.connectedDevices?.let {
                                connectedDevicesRecyclerAdapter.setItems(
                                    it.filter {
                                        !it.lowRSSIIgnored
                                    }.take(3)
                                )
                            }
                        } else {
                            recommendation.connectedDevices?.let {
                                connectedDevicesRecyclerAdapter.setItems(
                                    it.filter {
                                        !it.lowRSSIIgnored
                                    }
                                )
                            }
                        }

                        // The ignored list is capped on its own count, independently of the active
                        // list.
                        if (!isExpandable && recommendation.ignoredCount!! > 3) {
                            recommendation.connectedDevices?.let {
                                ignoredDevicesRecyclerAdapter.setItems(it.filter { it.lowRSSIIgnored }.take(3))
                            }
                        } else {
                            recommendation.connectedDevices?.let {
                                ignoredDevicesRecyclerAdapter.setItems(it.filter { it.lowRSSIIgnored })
                            }
                        }
                    }

                    RecommendationType.SATELLITE_STRENGTH -> {
                        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text =
                            getString(R.string.satellite_strength)
                        // Safe calls here, so with no satellite list the snapshot becomes null and
                        // a later retrieve-path render would throw on its !!.
                        macAddressSatelliteList = if (isActiveTabSelected) {
                            recommendation.connectedSatellites?.filter { device ->
                                !device.lowRSSIIgnored
                            }
                        } else {
                            recommendation.connectedSatellites?.filter { device ->
                                device.lowRSSIIgnored
                            }
                        }
                        if (!isExpandable && recommendation.activeCount!! > 3) {
                            recommendation.connectedSatellites?.let {
                                connectedDevicesRecyclerAdapter.setItems(
                                    it.filter {
                                        !it.lowRSSIIgnored
                                    }.take(3)
                                )
                            }
                        } else {
                            recommendation.connectedSatellites?.let {
                                connectedDevicesRecyclerAdapter.setItems(
                                    it.filter {
                                        !it.lowRSSIIgnored
                                    }
                                )
                            }
                        }

                        if (!isExpandable && recommendation.ignoredCount!! > 3) {
                            recommendation.connectedSatellites?.let {
                                ignoredDevicesRecyclerAdapter.setItems(it.filter { it.lowRSSIIgnored }.take(3))
                            }
                        } else {
                            recommendation.connectedSatellites?.let {
                                ignoredDevicesRecyclerAdapter.setItems(it.filter { it.lowRSSIIgnored })
                            }
                        }
                    }

                    RecommendationType.SATELLITE_LINK_RATE -> {
                        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text =
                            getString(R.string.satellite_link_rate)
                        // Link rate filters by lowLinkRateIgnored, not by the signal strength flag
                        // used by SATELLITE_STRENGTH.
                        macAddressSatelliteList = if (isActiveTabSelected) {
                            recommendation.connectedSatellites?.filter { device ->
                                !device.lowLinkRateIgnored
                            }
                        } else {
                            recommendation.connectedSatellites?.filter { device ->
                                device.lowLinkRateIgnored
                            }
                        }
                        if (!isExpandable && recommendation.activeCount!! > 3) {
                            recommendation.connectedSatellites?.let {
                                connectedDevicesRecyclerAdapter.setItems(
                                    it.filter {
                                        !it.lowLinkRateIgnored
                                    }.take(3)
                                )
                            }
                        } else {
                            recommendation.connectedSatellites?.let {
                                connectedDevicesRecyclerAdapter.setItems(
                                    it.filter {
                                        !it.lowLinkRateIgnored
                                    }
                                )
                            }
                        }

                        if (!isExpandable && recommendation.ignoredCount!! > 3) {
                            recommendation.connectedSatellites?.let {
                                ignoredDevicesRecyclerAdapter.setItems(it.filter { it.lowLinkRateIgnored }.take(3))
                            }
                        } else {
                            recommendation.connectedSatellites?.let {
                                ignoredDevicesRecyclerAdapter.setItems(it.filter {
                                    it.lowLinkRateIgnored
                                })
                            }
                        }
                    }
                    RecommendationType.ISP_SPEED, RecommendationType.ISP_SPEED_WAN -> {
                        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text =
                            getString(R.string.rcmd_isp_title)
                    }
                }
            }
        }

        // Reasons and steps are rebuilt on every render, which also records the reason text as an
        // analytics attribute each time.
        networkHealthRecommendationUIModel?.let {
            updateRecommendationSteps(it.stepsToImprove)
            updateReasons(it.reason)
            requireView().findViewById<TextView>(R.id.recommendationTitleText).text =
                getString(it.description)
            requireView().findViewById<TextView>(R.id.recommendationSummaryText).text =
                getString(it.summary)
            requireView().findViewById<ImageView>(R.id.recommendationImage)
                .setImageResource(it.detailsImage)
        }
        // Runs after isSingle has been refreshed above, so the card and section visibilities
        // follow the recommendation just rendered.
        showHideIgnoreCard(isSingle)
    }

    /**
     * Handles taps on the back button, the ignore card, the feedback buttons, the summary
     * show-more text and the three accordion arrows.
     */
    override fun onClick(view: View?) {
        // Back always works; every other tap, including a null view, first checks the
        // recommendation is still valid and stops at the resolved dialog if it is not.
        if (view?.id != R.id.backButton) {
            if (!presenter.isRecommendationValid(dbHelper, recommendationType)) {
                showRecommendationResolvedDialog()
                return
            }
        }
        when (view?.id) {
            // A no answer only records the feedback attribute and swaps the feedback area for the
            // thanks text; the screen stays open.
            R.id.tapNoConstraint -> {
                identifyRecommendationType(false)
                showFeedbackResponse()
            }

            // A yes answer records the feedback, marks the recommendation dismissed in the
            // database and in Hawk, and leaves the screen.
            R.id.tapYesConstraint -> {
                identifyRecommendationType(true)
                recommendationType?.let { recommendationType ->
                    presenter.getNHRecommendationByType(
                        dbHelper,
                        recommendationType
                    ).let { nhRecommendation ->
                        presenter.updateSingleDismissedStatus(
                            dbHelper,
                            recommendationType,
                            nhRecommendation
                        )
                    }
                }
                dismissRecommendationType()
                activity?.supportFragmentManager?.popBackStack()
            }

            // Toggles the summary between two lines ending in an ellipsis and unlimited lines,
            // with the label switched to match.
            R.id.recommendation_show_more_text -> {
                isRecommendationClicked = !isRecommendationClicked
                if (isRecommendationClicked) {
                    requireView().findViewById<TextView>(R.id.recommendation_show_more_text).text =
                        getText(R.string.expanded_recommendations_text)
                    requireView().findViewById<TextView>(R.id.recommendationSummaryText).maxLines =
                        Integer.MAX_VALUE
                    requireView().findViewById<TextView>(R.id.recommendationSummaryText).ellipsize =
                        null
                } else {
                    requireView().findViewById<TextView>(R.id.recommendation_show_more_text).text =
                        getText(R.string.collapsed_recommendations_text)
                    requireView().findViewById<TextView>(R.id.recommendationSummaryText).maxLines =
                        2
                    requireView().findViewById<TextView>(R.id.recommendationSummaryText).ellipsize =
                        TextUtils.TruncateAt.END
                }
            }

            // Hides or shows the summary and its image together, with the arrow at 0 when closed
            // and at 180 when open.
            R.id.summaryAccImg -> {
                if (requireView().findViewById<TextView>(R.id.recommendationSummaryText).visibility == View.VISIBLE) {
                    requireView().findViewById<TextView>(R.id.recommendationSummaryText).visibility =
                        View.GONE
                    requireView().findViewById<ImageView>(R.id.recommendationImage).visibility =
                        View.GONE
                    requireView().findViewById<ImageView>(R.id.summaryAccImg).rotation = 0f
                } else {
                    requireView().findViewById<TextView>(R.id.recommendationSummaryText).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.recommendationImage).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.summaryAccImg).rotation = 180f
                }
            }

            // Same accordion pattern for the reasons container.
            R.id.reasonAccImg -> {
                if (requireView().findViewById<LinearLayout>(R.id.reasonsLinear).visibility == View.VISIBLE) {
                    requireView().findViewById<LinearLayout>(R.id.reasonsLinear).visibility =
                        View.GONE
                    requireView().findViewById<ImageView>(R.id.reasonAccImg).rotation = 0f
                } else {
                    requireView().findViewById<LinearLayout>(R.id.reasonsLinear).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.reasonAccImg).rotation = 180f
                }
            }

            // Same accordion pattern for the steps container.
            R.id.stepAccImg -> {
                if (requireView().findViewById<LinearLayout>(R.id.recommendationStepsLinear).visibility == View.VISIBLE) {
                    requireView().findViewById<LinearLayout>(R.id.recommendationStepsLinear).visibility =
                        View.GONE
                    requireView().findViewById<ImageView>(R.id.stepAccImg).rotation = 0f
                } else {
                    requireView().findViewById<LinearLayout>(R.id.recommendationStepsLinear).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.stepAccImg).rotation = 180f
                }
            }
            R.id.backButton -> {
                activity?.supportFragmentManager?.popBackStack()
            }
            // On the active tab the card asks for confirmation first; on the ignored tab it
            // retrieves straight away. Both paths reach updateSingleItemRecommendation for ISP
            // types.
            R.id.ignoreCard -> {
                if (isActiveTabSelected) {
                    showIgnoreDialog()
                } else {
                    // Setting this first makes the next showHideIgnoreCard flip the card label
                    // instead of reading the stored flag.
                    isIspRetrivingRecommendation = true
                    updateSingleItemRecommendation()
                }
            }
        }
    }

    /**
     * Runs when the ignore/retrieve dialog is confirmed. ISP recommendations toggle the whole
     * recommendation; every other type toggles the row saved by the last device tap.
     */
    override fun onPositiveClick() {
        if (networkHealthRecommendation?.type == RecommendationType.ISP_SPEED || networkHealthRecommendation?.type == RecommendationType.ISP_SPEED_WAN) {
            isIspRetrivingRecommendation = true
            updateSingleItemRecommendation()
        } else {
            updateStatusInfo(mDeviceSatelliteInfo)
        }
    }

    /**
     * Declining the dialog changes nothing.
     */
    override fun onNegativeClick() {}

    /**
     * Dismissing the dialog changes nothing.
     */
    override fun onCancelClick() {}

    /**
     * Toggles the ignored state of the whole recommendation through the presenter using its stored
     * row, then reloads. Public, so it also runs from the ignore card path.
     */
    fun updateSingleItemRecommendation() {
        recommendationType?.let { recommendationType ->
            val nhRecommendation = presenter.getNHRecommendationByType(dbHelper, recommendationType)
            presenter.updateSingleIgnoredStatus(dbHelper, recommendationType, nhRecommendation)
        }
        recommendationType?.let { getRecommendations(it) }
    }

    /**
     * INVISIBLE keeps the space of the yes/no area so the layout below does not move when the
     * thanks title appears.
     */
    private fun showFeedbackResponse() {
        requireView().findViewById<ConstraintLayout>(R.id.feedRespConstraint).visibility =
            View.INVISIBLE
        requireView().findViewById<TextView>(R.id.feedbackTitleTxt).text =
            getString(R.string.thanks_for_your_feedback)
    }

    /**
     * For a single-item recommendation, hides the tab container and both device sections and shows
     * the ignore card, with its label and color chosen from the stored state. For other
     * recommendations the card is hidden and the sections are left as they are.
     */
    private fun showHideIgnoreCard(isSingle: Boolean) {
        if (isSingle) {
            requireView().findViewById<ConstraintLayout>(R.id.containerIgnoreActive).visibility =
                View.GONE
            requireView().findViewById<View>(R.id.connectedDevicesLayout).visibility =
                View.GONE
            requireView().findViewById<View>(R.id.ignoredDevicesLayout).visibility =
                View.GONE
            requireView().findViewById<CardView>(R.id.ignoreCard).visibility = View.VISIBLE

            // Requires recommendationType, since the stored row is fetched by type.
            val nhRecommendation = presenter.getNHRecommendationByType(
                dbHelper,
                recommendationType!!
            )

            // Normally the label follows isIgnoredAll: an ignored recommendation offers retrieve,
            // an active one offers ignore.
            if (!isIspRetrivingRecommendation) {
                if (nhRecommendation.isIgnoredAll) {
                    updateIgnoreCardUiChanges(R.string.retrieve, R.color.text_heading_home)
                } else {
                    updateIgnoreCardUiChanges(R.string.ignore, R.color.disable_text_color)
                }
            } else {
                // After a card toggle the label is flipped from whatever it currently reads,
                // rather than read again from the database.
                if (requireView().findViewById<TextView>(R.id.ignoreTitleText).text == getString(R.string.retrieve)) {
                    updateIgnoreCardUiChanges(R.string.ignore, R.color.disable_text_color)
                } else {
                    updateIgnoreCardUiChanges(R.string.retrieve, R.color.text_heading_home)
                }
            }
        } else {
            requireView().findViewById<CardView>(R.id.ignoreCard).visibility = View.GONE
        }
    }

    /**
     * Status values by branch: -1 when isWanDown is false, 2 for RAT_LCA access, 1 when wanDetails
     * equals "Down" in any case, 3 otherwise, and 0 without network. The stored last status is
     * "Down" only for RAT_LCA or a down WAN; every other branch stores "Up", including no network.
     */
    override fun updateWanStatus(isWanDown: Boolean, wanDetails: String) {
        // WAN state reported by the base screen; the status code goes to the application class and
        // the banner is refreshed with the same inputs.
        Hawk.get<String>("network_health_last_wan_status", "Up")
        var wanStatus = -1
        if (isWanDown) {
            if (NetworkUtil.getAccessType() == AccessType.RAT_LCA) {
                wanStatus = 2
                Hawk.put("network_health_last_wan_status", "Down")
            } else {
                if (this.isNetworkAvailable()) {
                    wanStatus = when {
                        wanDetails.equals("Down", ignoreCase = true) -> {
                            Hawk.put("network_health_last_wan_status", "Down")
                            1
                        }
                        else -> {
                            Hawk.put("network_health_last_wan_status", "Up")
                            3
                        }
                    }
                } else {
                    wanStatus = 0
                    Hawk.put("network_health_last_wan_status", "Up")
                }
            }
        } else {
            Hawk.put("network_health_last_wan_status", "Up")
        }
        ArrisApplication.setDefaultError(wanStatus)
        updateBanner(isWanDown, wanDetails)
    }

    /**
     * The recommendation may have been resolved while the screen was in the background; if so, the
     * resolved dialog sends the user back.
     */
    override fun onResume() {
        super.onResume()
        if (!presenter.isRecommendationValid(dbHelper, recommendationType)) {
            showRecommendationResolvedDialog()
        }
    }

    /**
     * Tags the exit with the ignored count, then clears the retrieve flags and MAC snapshots so a
     * new view on this fragment instance starts with a normal load that takes fresh snapshots.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        identifyRecommendationAnalytics(AnalyticsType.EXIT)
        isRetrivingRecommendation = false
        macAddressList = null
        macAddressSatelliteList = null
        isIspRetrivingRecommendation = false
    }

    /**
     * Opens the active tab: scrolls to the top, refreshes the ignore card, shows the feedback area
     * and the connected section, then picks between content and the empty state.
     */
    private fun makeActiveSelected() {
        requireView().findViewById<NestedScrollView>(R.id.nestedScrollView2).scrollTo(0, 0)
        showHideIgnoreCard(isSingle)
        requireView().findViewById<ConstraintLayout>(R.id.feedbackLayout).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.connectedDevicesLayout).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.ignoredDevicesLayout).visibility = View.GONE
        checkActiveDeviceStatus()
    }

    /**
     * With active items, shows the detail cards and content and collapses the summary again; with
     * zero, shows the empty-active image and text instead. Nothing changes if no recommendation is
     * loaded.
     */
    private fun checkActiveDeviceStatus() {
        networkHealthRecommendation?.let { networkHealthRecommendation ->
            if (networkHealthRecommendation.activeCount!! > 0) {
                requireView().findViewById<CardView>(R.id.detailsCard).visibility =
                    View.VISIBLE
                requireView().findViewById<CardView>(R.id.reasonsCard).visibility =
                    View.VISIBLE
                requireView().findViewById<CardView>(R.id.stepsToImproveCard).visibility =
                    View.VISIBLE
                requireView().findViewById<View>(R.id.recommendationContentItem).visibility =
                    View.VISIBLE
                requireView().findViewById<View>(R.id.emptyRecommendationItem).visibility =
                    View.GONE
                // Puts the summary back to two lines so a tab switch never keeps a stale expanded
                // state.
                resetRecommendationToggle()
            } else {
                // The details and reasons cards are not touched here; only the steps card and the
                // content item are hidden.
                requireView().findViewById<View>(R.id.emptyRecommendationItem).visibility =
                    View.VISIBLE
                requireView().findViewById<View>(R.id.recommendationContentItem).visibility =
                    View.GONE
                requireView().findViewById<CardView>(R.id.stepsToImproveCard).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.emptyRecommendationItem)
                    .findViewById<ImageView>(R.id.noRecommendationImg)
                    .setImageResource(R.drawable.empty_active_recommendation)
                requireView().findViewById<View>(R.id.emptyRecommendationItem)
                    .findViewById<TextView>(R.id.noRecommendationTitle).text =
                    getString(R.string.empty_active_recommendation_text)
            }
        }
    }

    /**
     * Opens the ignored tab: hides the feedback area and the connected section, sets up the
     * ignored show-more button and renders, then picks what the cards show.
     */
    private fun makeIgnoreSelected() {
        requireView().findViewById<NestedScrollView>(R.id.nestedScrollView2).scrollTo(0, 0)
        showHideIgnoreCard(isSingle)
        requireView().findViewById<View>(R.id.connectedDevicesLayout).visibility = View.GONE
        requireView().findViewById<View>(R.id.ignoredDevicesLayout).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.feedbackLayout).visibility = View.GONE
        recommendationType?.let {
            updateIgnoreRecommendationView(it)
        }
        // Must come after the ignored view update, which has just rendered with the current
        // counts.
        checkIgnoredDeviceStatus()
    }

    /**
     * Decides what the ignored tab shows beside its list. The detail cards appear only when
     * nothing is active or the recommendation is single; otherwise only the list is shown. For
     * example, ignoredCount 2 and activeCount 3 hide the three cards, while ignoredCount 2 and
     * activeCount 0 show them.
     */
    private fun checkIgnoredDeviceStatus() {
        val recommendation = networkHealthRecommendation
        // A null ignoredCount is not equal to 0, so it counts as having ignored items.
        if (recommendation != null && recommendation.ignoredCount != 0) {
            if (recommendation.activeCount == 0 || isSingle) {
                requireView().findViewById<CardView>(R.id.detailsCard).visibility =
                    View.VISIBLE
                requireView().findViewById<CardView>(R.id.stepsToImproveCard).visibility =
                    View.VISIBLE
                requireView().findViewById<CardView>(R.id.reasonsCard).visibility =
                    View.VISIBLE
                requireView().findViewById<View>(R.id.recommendationContentItem).visibility =
                    View.VISIBLE
                requireView().findViewById<View>(R.id.emptyRecommendationItem).visibility =
                    View.GONE
                resetRecommendationToggle()
            } else {
                requireView().findViewById<CardView>(R.id.detailsCard).visibility =
                    View.GONE
                requireView().findViewById<CardView>(R.id.reasonsCard).visibility =
                    View.GONE
                requireView().findViewById<CardView>(R.id.stepsToImproveCard).visibility =
                    View.GONE
            }
        } else {
            // No recommendation or zero ignored items shows the empty-ignored image and text.
            requireView().findViewById<View>(R.id.emptyRecommendationItem).visibility =
                View.VISIBLE
            requireView().findViewById<View>(R.id.recommendationContentItem).visibility =
                View.GONE
            requireView().findViewById<View>(R.id.emptyRecommendationItem)
                .findViewById<ImageView>(R.id.noRecommendationImg)
                .setImageResource(R.drawable.empty_ignore_recommendation)
            requireView().findViewById<View>(R.id.emptyRecommendationItem)
                .findViewById<TextView>(R.id.noRecommendationTitle).text =
                getString(R.string.empty_ignore_recommendation_text)
        }
    }

    /**
     * Rebuilds the steps section as one inflated text item with its own show-more toggle.
     * Connected device recommendations with more than one item on the current tab use the
     * multi-device steps text; any other case uses the given resource. For example, the active tab
     * with activeCount 2 gets the multi text, and with activeCount 1 it gets the given title.
     */
    private fun updateRecommendationSteps(title: Int) {
        // Clearing first keeps repeated renders from stacking copies of the item.
        requireView().findViewById<LinearLayout>(R.id.recommendationStepsLinear).removeAllViews()
        val element = LayoutInflater.from(context).inflate(R.layout.item_recommendation_text, null, false)
        // Starts collapsed on every rebuild; the flag lives only in this item's click handler.
        var isShowStepsExpanded = false

        if (recommendationType == RecommendationType.CONNECTED_DEVICES_STRENGTH && (
                    (isActiveTabSelected &&
                    networkHealthRecommendation?.activeCount!! > "1".toInt()) ||
                    (!isActiveTabSelected &&
                            networkHealthRecommendation?.ignoredCount!! > "1".toInt())
                    )) {
            // The steps strings are HTML, parsed in legacy mode so their markup shows as styled
            // text.
            element.findViewById<TextView>(R.id.stepText).text =
                HtmlCompat.fromHtml(getString(R.string.rcmd_devices_steps_to_improve_multi), HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else {
            element.findViewById<TextView>(R.id.stepText).text = HtmlCompat.fromHtml(getString(title), HtmlCompat.FROM_HTML_MODE_LEGACY)
        }

        var stepText = element.findViewById<TextView>(R.id.stepText)
        val showMoreTxt = element.findViewById<TextView>(R.id.show_more_text)
        // Safe call, since the item layout may not carry a show-more view.
        showMoreTxt?.setOnClickListener {
            isShowStepsExpanded = !isShowStepsExpanded
            if (isShowStepsExpanded) {
                stepText.ellipsize = null
                stepText.maxLines = Integer.MAX_VALUE
                element.findViewById<TextView>(R.id.show_more_text).text = getText(R.string.expanded_recommendations_text)
            } else {
                stepText.maxLines = 2
                stepText.ellipsize = TextUtils.TruncateAt.END
                element.findViewById<TextView>(R.id.show_more_text).text = getText(R.string.collapsed_recommendations_text)
            }
        }
        // Added last, after the text and toggle are in place.
        requireView().findViewById<LinearLayout>(R.id.recommendationStepsLinear).addView(element)
    }

    /**
     * Rebuilds the reasons section the same way as the steps, with its own collapse flag, and also
     * records the reason text for analytics.
     */
    private fun updateReasons(title: Int) {
        requireView().findViewById<LinearLayout>(R.id.reasonsLinear).removeAllViews()
        val element = LayoutInflater.from(context).inflate(R.layout.item_recommendation_text, null, false)
        element.findViewById<TextView>(R.id.stepText).text = HtmlCompat.fromHtml(getString(title), HtmlCompat.FROM_HTML_MODE_LEGACY)
        var stepText = element.findViewById<TextView>(R.id.stepText)
        // Each rebuilt item starts collapsed, independently of the steps item.
        var isReasonsExpanded = false

        val showMoreTxt = element.findViewById<TextView>(R.id.show_more_text)
        showMoreTxt?.setOnClickListener {
            isReasonsExpanded = !isReasonsExpanded
            if (isReasonsExpanded) {
                stepText.ellipsize = null
                stepText.maxLines = Integer.MAX_VALUE
                element.findViewById<TextView>(R.id.show_more_text).text =
                    getText(R.string.expanded_recommendations_text)
            } else {
                stepText.maxLines = 2
                stepText.ellipsize = TextUtils.TruncateAt.END
                element.findViewById<TextView>(R.id.show_more_text).text =
                    getText(R.string.collapsed_recommendations_text)

            }
        }
        // The resolved string in the current locale is what gets recorded as the feedback
        // attribute.
        val reasonType = getString(title)
        identifyRecommendationReasons(reasonType)
        requireView().findViewById<LinearLayout>(R.id.reasonsLinear).addView(element)
    }

    /**
     * Maps the recommendation type and analytics step to the matching event name; both ISP types
     * share the ISP names. Nothing happens when the type is null.
     */
    private fun identifyRecommendationAnalytics(type: AnalyticsType) {
        recommendationType?.let {
            when (it) {
                RecommendationType.CONNECTED_DEVICES_STRENGTH -> {
                    when (type) {
                        AnalyticsType.ENTRY ->
                            trackScreenEntry(TRACK_ENTRY_NAME_CONNECTED_DEVICES)

                        // The ignored count is sent as text, so a missing recommendation records
                        // the string null.
                        AnalyticsType.EXIT -> {
                            addEventAttributes(
                                NH_CONNECTED_DEVICES_IGNORED_RECOMMENDATIONS,
                                networkHealthRecommendation?.ignoredCount.toString()
                            )
                            trackScreenExit(TRACK_EXIT_NAME_CONNECTED_DEVICES)
                        }

                        // Adds the model and firmware attributes, then tags the retrieved event
                        // with the whole shared map.
                        AnalyticsType.RETRIEVE -> {
                            updateEventAttributes()
                            analyticsManager.tag(
                                NH_CONNECTED_DEVICES_RECOMMENDATION_RETRIEVED,
                                customAttributeMap
                            )
                        }
                        else -> {}
                    }
                }

                RecommendationType.SATELLITE_LINK_RATE -> {
                    when (type) {
                        AnalyticsType.ENTRY ->
                            trackScreenEntry(TRACK_ENTRY_NAME_SATELLITE_LINK_SPEED)

                        AnalyticsType.EXIT -> {
                            addEventAttributes(
                                NH_SATELLITE_LINK_SPEED_IGNORED_RECOMMENDATION,
                                networkHealthRecommendation?.ignoredCount.toString()
                            )
                            trackScreenExit(TRACK_EXIT_NAME_SATELLITE_LINK_SPEED)
                        }

                        AnalyticsType.RETRIEVE -> {
                            updateEventAttributes()
                            analyticsManager.tag(
                                NH_SATELLITE_LINK_SPEED_RECOMMENDATION_RETRIEVED,
                                customAttributeMap
                            )
                        }
                        else -> {}
                    }
                }

                RecommendationType.SATELLITE_STRENGTH -> {
                    when (type) {
                        AnalyticsType.ENTRY ->
                            trackScreenEntry(TRACK_ENTRY_NAME_SATELLITE_RSSI)

                        AnalyticsType.EXIT -> {
                            addEventAttributes(
                                NH_SATELLITE_RSSI_IGNORED_RECOMMENDATION,
                                networkHealthRecommendation?.ignoredCount.toString()
                            )
                            trackScreenExit(TRACK_EXIT_NAME_SATELLITE_RSSI)
                        }

                        AnalyticsType.RETRIEVE -> {
                            updateEventAttributes()
                            analyticsManager.tag(
                                NH_SATELLITE_RSSI_RECOMMENDATION_RETRIEVED,
                                customAttributeMap
                            )
                        }
                        else -> {}
                    }
                }

                RecommendationType.ISP_SPEED, RecommendationType.ISP_SPEED_WAN -> {
                    when (type) {
                        AnalyticsType.ENTRY ->
                            trackScreenEntry(TRACK_ENTRY_NAME_ISP_RECOMMENDATION)

                        AnalyticsType.EXIT -> {
                            addEventAttributes(
                                NH_ISP_IGNORED_RECOMMENDATIONS,
                                networkHealthRecommendation?.ignoredCount.toString()
                            )
                            trackScreenExit(TRACK_EXIT_NAME_ISP_RECOMMENDATION)
                        }

                        AnalyticsType.RETRIEVE -> {
                            updateEventAttributes()
                            analyticsManager.tag(
                                NH_ISP_RECOMMENDATION_RETRIEVED,
                                customAttributeMap
                            )
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Records whether the user found the recommendation useful under a per-type key, with the flag
     * converted by the shared constant helper. ISP_SPEED_WAN falls to the empty branch and records
     * nothing.
     */
    private fun identifyRecommendationType(isExpected: Boolean) {
        recommendationType?.let {
            when (it) {
                RecommendationType.CONNECTED_DEVICES_STRENGTH -> {
                    addEventAttributes(
                        NH_CONNECTED_DEVICES_RECOMMENDATIONS_USEFUL,
                        Const.getBooleanString(isExpected)
                    )
                }
                RecommendationType.SATELLITE_LINK_RATE -> {
                    addEventAttributes(
                        NH_SATELLITE_LINK_SPEED_RECOMMENDATION_USEFUL,
                        Const.getBooleanString(isExpected)
                    )
                }
                RecommendationType.SATELLITE_STRENGTH -> {
                    addEventAttributes(
                        NH_SATELLITE_RSSI_RECOMMENDATION_USEFUL,
                        Const.getBooleanString(isExpected)
                    )
                }
                RecommendationType.ISP_SPEED -> {
                    addEventAttributes(
                        NH_ISP_RECOMMENDATION_USEFUL,
                        Const.getBooleanString(isExpected)
                    )
                }
                else -> {}
            }
        }
    }

    /**
     * Records the shown reason text under a per-type feedback key; both ISP types use the same
     * key, so the last reason rendered wins.
     */
    private fun identifyRecommendationReasons(reason: String) {
        recommendationType?.let {
            when (it) {
                RecommendationType.CONNECTED_DEVICES_STRENGTH -> {
                    addEventAttributes(
                        NH_CONNECTED_DEVICES_RECOMMENDATION_CUST_FEEDBACK,
                        reason
                    )
                }
                RecommendationType.SATELLITE_LINK_RATE -> {
                    addEventAttributes(
                        NH_SATELLITE_LINK_SPEED_RECOMMENDATION_CUST_FEEDBACK,
                        reason
                    )
                }
                RecommendationType.SATELLITE_STRENGTH -> {
                    addEventAttributes(
                        NH_SATELLITE_RSSI_RECOMMENDATION_CUST_FEEDBACK,
                        reason
                    )
                }
                RecommendationType.ISP_SPEED -> {
                    addEventAttributes(
                        NH_ISP_RECOMMENDATION_CUST_FEEDBACK,
                        reason
                    )
                }
                RecommendationType.ISP_SPEED_WAN -> {
                    addEventAttributes(
                        NH_ISP_RECOMMENDATION_CUST_FEEDBACK,
                        reason
                    )
                }
            }
        }
    }

    /**
     * Refreshed before each tag so every event carries the current model name and firmware
     * version.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    /**
     * A repeated key replaces the earlier value instead of adding a second entry.
     */
    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * Tags the entry event with the device attributes and every attribute collected so far.
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.tag(name, customAttributeMap)
    }


    override fun trackScreenHelp(name: String) {
    }

    /**
     * Same as entry, so the exit event also carries the feedback and ignored-count attributes
     * recorded on this screen.
     */
    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.tag(name, customAttributeMap)
    }

    /**
     * Collapses the summary to two lines with an end ellipsis and resets the flag, so the next
     * show-more tap expands it.
     */
    private fun resetRecommendationToggle() {
        isRecommendationClicked = false
        requireView().findViewById<TextView>(R.id.recommendation_show_more_text).text =
            getText(R.string.collapsed_recommendations_text)
        requireView().findViewById<TextView>(R.id.recommendationSummaryText).maxLines = 2
        requireView().findViewById<TextView>(R.id.recommendationSummaryText).ellipsize =
            TextUtils.TruncateAt.END
    }

    /**
     * Stores a per-type dismissed flag in Hawk once the user confirms the recommendation helped;
     * both ISP types set the same key.
     */
    private fun dismissRecommendationType() {
        recommendationType?.let {
            when (it) {
                RecommendationType.CONNECTED_DEVICES_STRENGTH -> {
                    Hawk.put("DEVICE_RECOMMENDATION_DISMISSED", true)
                }
                RecommendationType.SATELLITE_STRENGTH -> {
                    Hawk.put("SATELLITE_RECOMMENDATION_DISMISSED", true)
                }
                RecommendationType.SATELLITE_LINK_RATE -> {
                    Hawk.put("SATELLITE_RATE_RECOMMENDATION_DISMISSED", true)
                }
                RecommendationType.ISP_SPEED,
                    RecommendationType.ISP_SPEED_WAN -> {
                    Hawk.put("ISP_RATE_RECOMMENDATION_DISMISSED", true)
                }
            }
        }
    }

    /**
     * Sets the ignore card label and its color; the color is resolved through ContextCompat so it
     * follows the current theme and API level.
     */
    private fun updateIgnoreCardUiChanges(strResId: Int, colorId: Int) {
        requireView().findViewById<TextView>(R.id.ignoreTitleText).text =
            getString(strResId)
        requireView().findViewById<TextView>(R.id.ignoreTitleText).setTextColor(
            ContextCompat.getColor(requireContext(),colorId)
        )
    }

    /**
     * Analytics event names and attribute keys: a useful, feedback, retrieved and ignored-count
     * key for each recommendation family, plus a screen entry and exit name for each.
     */
    companion object {
        const val NH_CONNECTED_DEVICES_RECOMMENDATIONS_USEFUL =
            "NH_Connected_Devices_Recommendation_Useful"
        const val NH_CONNECTED_DEVICES_RECOMMENDATION_CUST_FEEDBACK =
            "NH_Connected_Devices_Recommendation_Cust_feedback"
        const val NH_CONNECTED_DEVICES_RECOMMENDATION_RETRIEVED =
            "NH_Connected_Devices_Recommendation_Retrieved"
        const val NH_CONNECTED_DEVICES_IGNORED_RECOMMENDATIONS =
            "NH_Connected_Devices_Ignored_Recommendations"

        const val NH_SATELLITE_LINK_SPEED_RECOMMENDATION_USEFUL =
            "NH_Satellite_LinkSpeed_Recommendation_Useful"
        const val NH_SATELLITE_LINK_SPEED_RECOMMENDATION_CUST_FEEDBACK =
            "NH_Satellite_LinkSpeed_Recommendation_Cust_feedback"
        const val NH_SATELLITE_LINK_SPEED_RECOMMENDATION_RETRIEVED =
            "NH_Satellite_LinkSpeed_Recommendation_Retrieved"
        const val NH_SATELLITE_LINK_SPEED_IGNORED_RECOMMENDATION =
            "NH_Satellite_LinkSpeed_Ignored_Recommendations"

        const val NH_SATELLITE_RSSI_RECOMMENDATION_USEFUL =
            "NH_Satellite_RSSI_Recommendation_useful"
        const val NH_SATELLITE_RSSI_RECOMMENDATION_CUST_FEEDBACK =
            "NH_Satellite_RSSI_Recommendation_Cust_feedback"
        const val NH_SATELLITE_RSSI_RECOMMENDATION_RETRIEVED =
            "NH_Satellite_RSSI_Recommendation_Retrieved"
        const val NH_SATELLITE_RSSI_IGNORED_RECOMMENDATION =
            "NH_Satellite_RSSI_Ignored_Recommendations"

        const val NH_ISP_RECOMMENDATION_USEFUL = "NH_ISP_Recommendation_Useful"
        const val NH_ISP_RECOMMENDATION_CUST_FEEDBACK = "NH_ISP_Recommendation_Cust_feedback"
        const val NH_ISP_RECOMMENDATION_RETRIEVED = "NH_ISP_Recommendation_Retrieved"
        const val NH_ISP_IGNORED_RECOMMENDATIONS = "NH_ISP_Ignored_Recommendations"

        const val TRACK_ENTRY_NAME_CONNECTED_DEVICES = "NH_Connected_Devices_Recommendation_Screen_entry"
        const val TRACK_EXIT_NAME_CONNECTED_DEVICES = "NH_Connected_Devices_Recommendation_Screen_exit"

        const val TRACK_ENTRY_NAME_ISP_RECOMMENDATION = "NH_ISP_Recommendation_Screen_entry"
        const val TRACK_EXIT_NAME_ISP_RECOMMENDATION = "NH_ISP_Recommendation_Screen_exit"

        const val TRACK_EXIT_NAME_SATELLITE_LINK_SPEED = "NH_Satellite_LinkSpeed_Recommendation_Screen_exit"
        const val TRACK_ENTRY_NAME_SATELLITE_LINK_SPEED = "NH_Satellite_LinkSpeed_Recommendation_Screen_entry"

        const val TRACK_ENTRY_NAME_SATELLITE_RSSI = "NH_Satellite_RSSI_Recommendation_Screen_entry"
        const val TRACK_EXIT_NAME_SATELLITE_RSSI = "NH_Satellite_RSSI_Recommendation_Screen_exit"
    }

}
