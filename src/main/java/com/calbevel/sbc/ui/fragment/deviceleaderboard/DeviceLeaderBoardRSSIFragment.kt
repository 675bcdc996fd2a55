/*
 * Shows the devices on the network ranked by signal strength (RSSI), with a spinner that picks the
 * order and a header that shows the device count. setupViews sets up the activity chrome, the
 * spinner and the RecyclerView. setAdapterForRssi then rebuilds the sorted list and the count. It
 * runs again on resume, when a spinner item is chosen, on EventBus data-change, map-response and
 * friendly-name events, and when the presenter reports a backhaul speed response. Presenter
 * callbacks chain login into a network map fetch and then a host fetch, and friendly-name or
 * device-type edits are passed on to the presenter. setupViews must run before any refresh,
 * because refreshes write to the lateinit count view and the recycler that it assigns.
 */
package com.calbevel.sbc.ui.fragment.deviceleaderboard

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.cloudmodule.api.request.EcoDeviceListRequest
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.database.entity.DeviceInfoDB
import com.calbevel.sbc.mvp.model.networktopology.RouterInfoMapModel
import com.calbevel.sbc.mvp.presenter.networktopology.RouterInformationPresenter
import com.calbevel.sbc.mvp.view.networktopology.RouterMapView
import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.adapters.DeviceLeaderBoardRSSIAdapter
import com.calbevel.sbc.ui.events.FriendlyNameDBUpdated
import com.calbevel.sbc.ui.events.NetworkMapDataChangedEvent
import com.calbevel.sbc.ui.events.NetworkMapResponseEvent
import com.calbevel.sbc.ui.events.UpdateDeviceTypeEvent
import com.calbevel.sbc.ui.events.UpdateFriendlyNameEvent
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.Collections

/**
 * Acts as the RouterMapView for its presenter; view callbacks that this screen does not use are
 * left with empty bodies.
 */
@MvpContract(model = RouterInfoMapModel::class, presenter = RouterInformationPresenter::class)
class DeviceLeaderBoardRSSIFragment  : MvpBaseFragment<RouterInfoMapModel, RouterMapView, RouterInformationPresenter>(), RouterMapView {

    /**
     * Header view for the device count, assigned in setupViews and rewritten on every refresh.
     */
    private lateinit var totalDevices: TextView
    private var totalDeviceText = "0 Devices"
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager: RecyclerView.LayoutManager

    /**
     * Selected spinner position; 0 lists the strongest signal first, and any other value keeps the
     * ascending sort. It is kept across refreshes, so resume and events reuse the user's choice.
     */
    var durationOptions = 0

    lateinit var recycler: RecyclerView
    /**
     * Set true once setupViews has finished setting up the screen.
     */
    var isBitRateOpen = false


    /**
     * Registers only when not already registered, then rebuilds the list with the stored order
     * once a view exists, so data changed while paused is shown.
     */
    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (view != null) {
            setAdapterForRssi(durationOptions,requireContext())
        }
    }
    override fun layoutResId(): Int {
        return R.layout.statistics_dialog
    }

    /**
     * Hides the host activity's toolbar, menu, help and device-selector views when they exist and
     * titles the toolbar as home, then binds this fragment's views, the spinner and the first
     * list.
     */
    override fun setupViews() {
        if (activity != null) {
            if (requireActivity().findViewById<View?>(R.id.top_footer) != null)
                requireActivity().findViewById<View>(R.id.top_footer).visibility = View.GONE
            if (requireActivity().findViewById<AppCompatImageView?>(R.id.img_menu) != null)
                requireActivity().findViewById<AppCompatImageView>(R.id.img_menu).visibility = View.GONE
            if (requireActivity().findViewById<Toolbar?>(R.id.toolbar) != null)
                requireActivity().findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
            if (requireActivity().findViewById<View?>(R.id.top_footer) != null)
                requireActivity().findViewById<View>(R.id.top_footer).visibility = View.GONE
            if (requireActivity().findViewById<AppCompatImageView?>(R.id.img_edit_profile_name) != null)
                requireActivity().findViewById<AppCompatImageView>(R.id.img_edit_profile_name).visibility = View.GONE
            if (requireActivity().findViewById<TextView?>(R.id.txtToolBarTitle) != null)
                requireActivity().findViewById<TextView>(R.id.txtToolBarTitle).text = getString(R.string.home)
            if (requireActivity().findViewById<AppCompatImageView?>(R.id.helpIcon) != null)
                requireActivity().findViewById<AppCompatImageView>(R.id.helpIcon).visibility = View.GONE
           requireActivity().findViewById<View?>(R.id.layout_select_device)?.visibility =View.GONE

        }

        navigationListener.forDashboard.handleBottomBar(true)
        totalDevices = requireView().findViewById(R.id.txtTotalDevices)
        val spinnerPacketError = requireView().findViewById<Spinner>(R.id.spinnerItems)
        val txtHeader = requireView().findViewById<TextView>(R.id.txtHeader)
        val textSpinner = requireView().findViewById<TextView>(R.id.textSpinner)
        txtHeader.text = requireContext().getString(R.string.rssi_deviceleaderboard)
        val context: Context =requireContext()
        viewManager = LinearLayoutManager(context)
        // Subscribers are registered here and again in onResume. They are unregistered in both
        // onPause and onDetach.
        EventBus.getDefault().register(this)
        // Spinner entries come from the same string array that supplies the label text, so one
        // position indexes both.
        val bitRateArrayAdapter = ArrayAdapter<Any?>(
            requireContext(), R.layout.spinner_item, resources.getStringArray(R.array.leaderboard_spinner_ratesbased)
        )
        bitRateArrayAdapter.setDropDownViewResource(R.layout.spinner_item)
        spinnerPacketError.adapter = bitRateArrayAdapter
        recycler = requireView().findViewById<RecyclerView>(R.id.rcyclrDevices)
        spinnerPacketError.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Resets the order to 0 and the label to the first entry without rebuilding the list.
            override fun onNothingSelected(parent: AdapterView<*>?) {
                durationOptions = 0
                textSpinner.text = requireContext().resources.getStringArray(R.array.leaderboard_spinner_ratesbased)[0]
            }
            // Stores the position, updates the label and rebuilds the list at once; position 1,
            // for example, keeps the ascending order.
            override fun onItemSelected(parent: AdapterView<*>?, viewItems: View?, position: Int, id: Long) {
                durationOptions = position
                textSpinner.text = requireContext().resources.getStringArray(R.array.leaderboard_spinner_ratesbased)[position]
                setAdapterForRssi(durationOptions, requireContext())
            }
        }
        // Builds the first list with the current order before the spinner reports any selection.
        setAdapterForRssi(durationOptions, requireContext())
        totalDevices.text = totalDeviceText
        isBitRateOpen = true
    }


    override fun trackScreenEntry(screenName: String?) {}
    override fun trackScreenExit(screenName: String?) {}
    override fun trackScreenHelp(screenName: String?) {}
    override fun addEventAttributes(key: String, value: String) {

    }

    override fun updateEventAttributes() {

    }

    override fun showApiResponse(response: Any) {

    }

    override fun showAPiErrorResponse(response: Any?, tag: String?) {

    }

    /**
     * A full network map response leads to a host fetch; together with the login handler below,
     * the presenter calls run login, then map, then hosts.
     */
    override fun showResponse(response: NetWorkMapAllResponse) {
        if (presenter != null)
            presenter!!.getHostsAll()

    }

    override fun showLoginResponse(response: Any?) {
        if (response is LoginResponse) {
            presenter!!.showNetworkMapAll()
        }
    }

    /**
     * Closes the open view and hides progress whatever the result, and writes to the database only
     * when at least one friendly name came back, filed under the currently selected router
     * category.
     */
    override fun nameUpdated(userInfoParams: EcoDeviceListRequest) {
        ArrisUtils.viewClose()
        showProgress(false)
           if (!userInfoParams.friendlyNames.isNullOrEmpty()) {
            NetworkMapDBOperations.saveInDb(dbHelper,
                userInfoParams,
                ArrisUtils.selectedRouterCategory
            )
        }
    }
    /**
     * Rebuilds the list whenever the network-map data is reported as changed.
     */
    @Subscribe
    public fun onEventMainThread(event: NetworkMapDataChangedEvent) {
        setAdapterForRssi(durationOptions, requireContext())
    }
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }
    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }
    @Subscribe
    fun onEventBackground(event: NetworkMapResponseEvent) {
        LoggerUtil.loggerResponse( "NetworkMapResponseEvent","NetworkMapResponseEvent")
         setAdapterForRssi(durationOptions, requireActivity())
    }

    override fun networkApiRefreshHandler() {

    }

    fun networkCheck() {

    }

    override fun onClick(v: View?) {

    }
    /**
     * Reads the leaderboard devices from the database, sorts them by RSSI, formats the count and
     * installs a fresh adapter, and does nothing when the fragment has no view. dbHelper must be
     * non-null here.
     */
    fun setAdapterForRssi(duration: Int, context: Context) {
        if (view != null) {
            val deVicesDB: MutableList<DeviceInfoDB>? = NetworkMapDBOperations.getLeaderBoardDevices(dbHelper!!)
            if (!deVicesDB.isNullOrEmpty()) {
                // Ascending by RSSI: -70, -45 and null sort to null, -70, -45, because
                // compareValues ranks null below any number.
                Collections.sort(deVicesDB, object : Comparator<DeviceInfoDB> {
                    override fun compare(lhs: DeviceInfoDB, rhs: DeviceInfoDB): Int {
                        return if (lhs.rssi == null || rhs.rssi == null) {
                            // No signal value sorts lowest; two without one are equal.
                            compareValues(lhs.rssi, rhs.rssi)
                        } else lhs.rssi!!.compareTo(rhs.rssi!!)
                    }
                })
                //1 for low to high
                if (duration == 0) {
                    // With duration 0 the ascending list is flipped to -45, -70, null, so the
                    // strongest signal leads and devices without a reading come last.
                    Collections.reverse(deVicesDB)
                }
                // Counts under ten get a leading zero: 7 devices format as 07, and 12 stays 12.
                val totalDevice =  String.format(context.getString(
                        R.string.device_format),
                        if (deVicesDB.size < 10) "0" + deVicesDB.size else deVicesDB.size.toString()
                )
                totalDevices.text = totalDevice
            } else {
                // A null or empty result is shown as a count of 00.
                val totalDevice = String.format(
                    context.getString(R.string.device_format), "00"
                )
                totalDevices.text = totalDevice
            }
            // A new layout manager and adapter are made on each refresh, and the adapter gets the
            // list even when it is empty (an empty one when it is null).
            viewManager = LinearLayoutManager(context)
            viewAdapter = DeviceLeaderBoardRSSIAdapter(
                context,
                deVicesDB ?: emptyList()
            )
            recycler.setHasFixedSize(false)
            recycler.layoutManager = viewManager
            recycler.adapter = viewAdapter
        }

    }
    /**
     * String responses rebuild the list only when they contain getBackHaulLinkSpeedApi, ignoring
     * case; any other text is ignored.
     */
    public override fun showResponse(response: String) {
        if (response.contains("getBackHaulLinkSpeedApi", ignoreCase = true)) {
            setAdapterForRssi(durationOptions, requireContext())
        }
    }
    /**
     * Rebuilds the list once friendly names have been saved to the database.
     */
    @Subscribe
    fun onEventMainThread(event: FriendlyNameDBUpdated) {
        Log.e("FriendlyNameDBUpdated", "FriendlyNameDBUpdated")
        setAdapterForRssi(durationOptions, requireContext())
    }

    /**
     * Passes the edit to the presenter with 1 as the fourth argument; the device-type handler
     * below differs only in passing 2. Nothing happens when no presenter is attached.
     */
    @Subscribe
    fun onEventMainThread(event: UpdateFriendlyNameEvent) {
        if (presenter != null)
            presenter!!.updateFriendlyName(
                event.mac,
                event.friendlyName,
                event.deviceType, 1,dbHelper
            )
    }
    @Subscribe
    fun onEventMainThread(event: UpdateDeviceTypeEvent) {
        if (presenter != null)
            presenter!!.updateFriendlyName(
                event.mac,
                event.friendlyName,
                event.deviceType, 2,dbHelper
            )
    }

    /**
     * Shows the friendly-name error alert only while the fragment is attached to an activity.
     */
    override fun friendlyNameUpdateError() {
        if (activity != null) {
            val alertDialogUtil = AlertDialogUtil()
            alertDialogUtil.showFriendlyNameErrorAlert(requireActivity())
        }
    }

    /**
     * Returns an empty list when no database helper is available, so callers never get null.
     */
    override fun getAllFingDevices(): List<FingDeviceDB> {
        return if (dbHelper != null) NetworkMapDBOperations.getAllFingDevicesFromDB(dbHelper) else emptyList()
    }

    /**
     * This write and the hit-count update below are skipped without notice when dbHelper is null.
     */
    override fun updateFingInfo(fingDeviceDB: FingDeviceDB) {
        if (dbHelper != null) NetworkMapDBOperations.updateFingInfoToDB(
            fingDeviceDB,
            dbHelper
        )
    }

    override fun updateHitCount(mac: String) {
        if (dbHelper != null) NetworkMapDBOperations.updateFingHitCount(mac, dbHelper)
    }



}
