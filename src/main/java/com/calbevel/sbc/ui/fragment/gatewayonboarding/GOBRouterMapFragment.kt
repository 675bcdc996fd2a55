/*
 * Shows one gateway router's detail screen: its addresses, firmware, LED brightness slider, local
 * time, and a filterable list of connected devices, all read from the local database through
 * NetworkMapDBOperations. Data arrives in a refresh cycle that presenter.showNetworkMapAll()
 * starts. Each presenter response is saved under the "GOBA" category, and the subscribed event
 * handlers then request the next dataset in turn (device info, then friendly names, then metrics),
 * until DataMetricsDBEvent clears the busy flags, redraws with setRouterView and schedules the
 * next poll on a Handler after ArrisUtils.refreshRate. The isApiInProgress flag is the shared
 * guard that stops the poll timer, swipe refresh and onResume from starting a second fetch while
 * one runs. The fragment registers with EventBus in onResume and unregisters and cancels the timer
 * when it pauses, stops or goes away, while a nested adapter draws each device row and reads the
 * companion flag showDetail.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.cloudmodule.api.request.EcoDeviceListRequest
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.models.response.FirmwareResponseModel
import com.android.dmkmodule.models.response.FrontHaulWiFiResponseModel
import com.android.dmkmodule.models.response.HostsResponseModel
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.android.dmkmodule.models.response.ResponseMetricsAll
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.utils.DMKConst
import com.calbevel.firmware.FirmwareStore
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.database.entity.DeviceInfoDB
import com.calbevel.sbc.database.entity.RouterInfoDB
import com.calbevel.sbc.mvp.model.networktopology.RouterInfoMapModel
import com.calbevel.sbc.mvp.presenter.networktopology.RouterInformationPresenter
import com.calbevel.sbc.mvp.view.networktopology.RouterMapView
import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.events.DataMetricsDBEvent
import com.calbevel.sbc.ui.events.DeviceDetailsEvent
import com.calbevel.sbc.ui.events.DeviceInfoDBEvent
import com.calbevel.sbc.ui.events.FriendlyNameDBUpdated
import com.calbevel.sbc.ui.events.FriendlyNameEvent
import com.calbevel.sbc.ui.events.FrountHaultDBEvent
import com.calbevel.sbc.ui.events.NetworkMapResponseEvent
import com.calbevel.sbc.ui.events.UpdateDeviceTypeEvent
import com.calbevel.sbc.ui.events.UpdateFriendlyNameEvent
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.embedur.SecurityUpdateFragment
import com.calbevel.sbc.ui.fragment.networktopology.RouterMapParticularDeviceFragment
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import kotlin.math.abs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The MvpContract annotation names the model and presenter types paired with this view, and
 * implementing RouterMapView lets the presenter call back into the show, update and error methods
 * below.
 */
@MvpContract(model = RouterInfoMapModel::class, presenter = RouterInformationPresenter::class)
class GOBRouterMapFragment : MvpBaseFragment<RouterInfoMapModel, RouterMapView, RouterInformationPresenter>(),
    RouterMapView {
    /**
     * A new LinearLayoutManager is built on every setRouterView call and attached to the
     * RecyclerView at the end of that call.
     */
    private var viewManager: RecyclerView.LayoutManager? = null
    /**
     * Built on the first setRouterView pass and then reused: later passes hand it a new list
     * through changeData, and the detail toggle re-binds its rows through notifyDataSetChanged.
     */
    private var viewAdapter: RecyclerView.Adapter<*>? = null
    /**
     * Holds the RecyclerView once setRouterView has set its manager and adapter.
     */
    private var recyclerView: androidx.recyclerview.widget.RecyclerView? = null
    /**
     * Current band filter, one of "all", "24", "5" or "ethernet". The radio buttons set it, and
     * setupViews and onResume reset it to "all"; setRouterView reads it to pick the device query.
     * It is lateinit, so setRouterView must not run before one of these has assigned it.
     */
    lateinit var screen: String
    /**
     * Analytics attributes sent with each screen event; entries are overwritten by key every time
     * updateEventAttributes runs.
     */
    private val customAttributeMap = HashMap<String, String>()
    /**
     * Expanded state of the extra router details block, flipped by the imgDeviceOpenClose click.
     */
    var showRouterInfo: Boolean = false
    /**
     * Expanded state of the LED container, flipped by the imgLedOpenClose click.
     */
    var showLed: Boolean = false
    private var isDstEnabled: Boolean = false
    /**
     * True while the time-zone panel is shown instead of the plain time row; setRouterView and the
     * TIME_ZONE_COMPLETED reply both reapply it to the layout.
     */
    var showTimeZone: Boolean = false
    /**
     * Last slider position reported by the SeekBar listener. updateBackground maps it to a colour
     * swatch, and the brightness that is sent or stored is derived from it as progress divided by
     * 10, rounded.
     */
    private var ledProgress: Int = 0
    /**
     * Records whether the latest progress change came from the user; only then does releasing the
     * slider send a brightness request, so a change made by setProgress does not send one by
     * itself.
     */
    private var userSelected: Boolean = false
    /**
     * Router being shown. It starts as an empty RouterInfoDB, setupViews replaces it with the
     * database row, and setRouterView reloads it by serial number at the start of each redraw.
     */
    private var currentRouter = RouterInfoDB()
    /**
     * Busy flag for the network map fetch. It is set before each presenter.showNetworkMapAll()
     * call and cleared when a cycle ends, fails or the fragment pauses, which keeps the timer,
     * swipe refresh and onResume from starting fetches that overlap.
     */
    private var isApiInProgress: Boolean = false
    /**
     * Set when a swipe refresh starts a fetch; lifecycle callbacks and the end of a cycle clear it
     * again.
     */
    private var isCancelled: Boolean = false
    private var isLedCancelled: Boolean = false
    /**
     * IP address of the current router, copied from its database row in setupViews and pushed into
     * DMKBaseLayer.extenderIpAddress when it is non-empty.
     */
    private var ipAddress: String? = ""
    /**
     * A successful login starts the first network map fetch; any other response type is ignored.
     */
    override fun showLoginResponse(response: Any?) {
        if (response is LoginResponse) {
            isApiInProgress = true
            presenter.showNetworkMapAll()
        }
    }

    /**
     * Undoes what setupViews and onResume set up when the screen leaves the foreground. It clears
     * the global extender address, removes the pending poll, resets the busy flags, stops the
     * refresh spinner and ends EventBus delivery, so no handler redraws while the fragment is
     * paused.
     */
    override fun onPause() {
        super.onPause()
        DMKBaseLayer.extenderIpAddress = ""
        mHandler?.removeCallbacks(networkApiRefreshHandler)
        isApiInProgress = false
        isCancelled = false
        if (view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) != null) {
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * Repeats the onPause cleanup so that the shared extender address and the poll timer are also
     * reset at detach.
     */
    override fun onDetach() {
        super.onDetach()
        DMKBaseLayer.extenderIpAddress = ""
        mHandler?.removeCallbacks(networkApiRefreshHandler)
        isApiInProgress = false
        EventBus.getDefault().unregister(this)
        isCancelled = false
        // the fragment's view is already gone at this point
        if (view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) != null) {
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        DMKBaseLayer.extenderIpAddress = ""
        mHandler?.removeCallbacks(networkApiRefreshHandler)
        isCancelled = false
        // the fragment's view is already gone at this point
        if (view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) != null) {
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * Builds the screen once the layout exists. It loads the router named by the serialNum
     * argument, wires the swipe refresh and every click target, collapses all sections and resets
     * the filter, then clicks the All button so that the first setRouterView pass runs with screen
     * set to "all".
     */
    override fun setupViews() {
        trackScreenEntry("Gateway_details_Screen_entry")
        showProgress(true);
        navigationListener.forDashboard.handleBottomBar(true)
        val bundle = this.arguments
        // Without a serialNum argument the lookup below runs with an empty serial number.
        var serialNum: String = ""

        if (bundle != null) {
            if (bundle.containsKey("serialNum")) {
                serialNum = bundle.getString("serialNum")!!

            }
        }
        // When no row is found, currentRouter keeps its empty default and the extender address is
        // not touched here.
        val routerInfoDB = NetworkMapDBOperations.getRouter(dbHelper, serialNum)
        if (routerInfoDB != null) {
            currentRouter = routerInfoDB

            ipAddress = routerInfoDB.ipaddress

            // Swaps the activity's menu icon for a back arrow while this screen is shown.
            requireActivity().findViewById<AppCompatImageView>(R.id.img_menu)
                .setBackgroundDrawable(context?.let {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.left_arrow_angle
                    )
                })

            // The address is global state in DMKBaseLayer, so it is set only from a non-empty
            // router IP and is otherwise reset to empty; each lifecycle exit resets it as well.
            if (ipAddress != null && !ipAddress.isNullOrEmpty()) {
                DMKBaseLayer.extenderIpAddress = (ipAddress ?: "")
            } else {
                DMKBaseLayer.extenderIpAddress = ""
            }
        }

        // Pull-to-refresh on the device list. With internet and no fetch running, it starts a new
        // network map cycle and marks it as a swipe refresh. Otherwise it stops the spinner and
        // redraws from the database, and with no internet it also restarts the poll timer.
        if (view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevices) != null) {
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevices).setOnRefreshListener(
                object :
                    SwipeRefreshLayout.OnRefreshListener {
                    override fun onRefresh() {
                        if (NetworkUtil.internetCheck()) {

                            // The isRefreshing check makes sure a spinner is actually showing
                            // before a fetch is started for it.
                            if (!isApiInProgress && view!!.findViewById<SwipeRefreshLayout>(
                                    R.id.swipeRefreshLayoutDevices
                                ).isRefreshing
                            ) {
                                isCancelled = true
                                mHandler?.removeCallbacksAndMessages((networkApiRefreshHandler))
                                isApiInProgress = true
                                presenter.showNetworkMapAll()
                            } else {
                                view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevices).isRefreshing =
                                    false
                                setRouterView()
                            }
                        } else {
                            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevices).isRefreshing =
                                false
                            setRouterView()
                            // With no internet the poll is still rescheduled, so a fetch is tried
                            // again after ArrisUtils.refreshRate.
                            networkApiRefreshHandler()
                        }

                    }

                })
        }

        // Every section starts collapsed. The shared showDetail flag is reset too, because as a
        // companion value it would otherwise keep the state left by an earlier instance.
        showDetail = false
        showRouterInfo = false
        showTimeZone = false
        showLed = false
        screen = "all"
        view!!.findViewById<AppCompatImageView>(R.id.imgDeviceOpenClose).setImageResource(R.drawable.ic_dinning_room_expand_icon)
        view!!.findViewById<ConstraintLayout>(R.id.diningRoomMoreDetailBlockTemp).setVisibility(
            View.GONE
        )
        view!!.findViewById<AppCompatImageView>(R.id.imgDeviceInfoOpen)
            .setImageResource(R.drawable.ic_dinning_room_expand_icon)
        view!!.findViewById<AppCompatImageView>(R.id.imgDeviceOpenClose)
            .setOnClickListener(this)
        view!!.findViewById<AppCompatImageView>(R.id.imgDeviceInfoOpen).setOnClickListener(this)
        view!!.findViewById<RadioButton>(R.id.buttonAll).setOnClickListener(this)
        view!!.findViewById<RadioButton>(R.id.button2_4Ghz).setOnClickListener(this)
        view!!.findViewById<RadioButton>(R.id.button5Ghz).setOnClickListener(this)
        view!!.findViewById<RadioButton>(R.id.buttonEthernet).setOnClickListener(this)
        view!!.findViewById<AppCompatImageView>(R.id.imgTimeZoneDisplay)
            .setOnClickListener((this))
        view!!.findViewById<TextView>(R.id.txtRoutername).setOnClickListener((this))
        view!!.findViewById<AppCompatImageView>(R.id.imgLedOpenClose).setOnClickListener((this))
        view!!.findViewById<Button>(R.id.restartRouter).setOnClickListener((this))
        view!!.findViewById<Button>(R.id.restartRouter)
            .setText(getString(R.string.restart_router))
        // Returning false leaves the touch unconsumed, so the click listeners set above still
        // receive the tap.
        view!!.findViewById<AppCompatImageView>(R.id.imgDeviceOpenClose)
            .setOnTouchListener { _, _ -> false }
        view!!.findViewById<AppCompatImageView>(R.id.imgLedOpenClose)
            .setOnTouchListener { _, _ -> false }
        view!!.findViewById<AppCompatImageView>(R.id.imgTimeZoneDisplay)
            .setOnTouchListener { _, _ -> false }
        view!!.findViewById<RadioButton>(R.id.buttonAll).setOnTouchListener { _, _ -> false }
        view!!.findViewById<RadioButton>(R.id.button5Ghz)
            .setOnTouchListener { _, _ -> false }
        view!!.findViewById<RadioButton>(R.id.button2_4Ghz)
            .setOnTouchListener { _, _ -> false }
        view!!.findViewById<RadioButton>(R.id.buttonEthernet)
            .setOnTouchListener { _, _ -> false }
        // Runs onClick for the All button, which shows the progress indicator and draws the screen
        // for the first time.
        view!!.findViewById<RadioButton>(R.id.buttonAll).performClick()

        setRouterImage()
        // The restart button is offered only when ArrisUtils.isSelectedDeviceG34G36() returns
        // true.
        if (ArrisUtils.isSelectedDeviceG34G36()) {
            view!!.findViewById<Button>(R.id.restartRouter).visibility = View.VISIBLE
        } else {
            view!!.findViewById<Button>(R.id.restartRouter).visibility = View.GONE
        }
    }

    /**
     * Picks the LED colour swatch for the current ledProgress in steps of ten. For example,
     * progress 44 falls in 40..49 and shows ic_circle_shape5. Values below 10, negatives included,
     * use ic_circle_shape, 90..99 reuses the 80..89 swatch, and 100 or above falls through to
     * ic_circle_shape_5.
     */
    fun updateBackground() {
        val mainLayout: AppCompatImageView = view!!.findViewById(R.id.imgLedColor)

        val resource = when {
            ledProgress < 10 -> R.drawable.ic_circle_shape
            ledProgress in 10..19 -> R.drawable.ic_circle_shape2
            ledProgress in 20..29 -> R.drawable.ic_circle_shape3
            ledProgress in 30..39 -> R.drawable.ic_circle_shape4
            ledProgress in 40..49 -> R.drawable.ic_circle_shape5
            ledProgress in 50..59 -> R.drawable.ic_circle_shape6
            ledProgress in 60..69 -> R.drawable.ic_circle_shape7
            ledProgress in 70..79 -> R.drawable.ic_circle_shape8
            ledProgress in 80..89 -> R.drawable.ic_circle_shape9
            ledProgress in 90..99 -> R.drawable.ic_circle_shape9
            else -> R.drawable.ic_circle_shape_5
        }
        // A detached fragment has no context, and in that case the background is set to null.
        mainLayout.background = context?.let {
            ContextCompat.getDrawable(
                it,
                resource
            )
        }

    }

    /**
     * Single click handler for every view registered in setupViews, dispatched by view id.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            // Each band button only stores a filter key and redraws. setRouterView maps "24" and
            // "5" to the "2.4GHz" and "5GHz" filters and "ethernet" to the Ethernet query.
            R.id.buttonEthernet -> {
                screen = "ethernet"
                showProgress(true);
                setRouterView()
            }
            R.id.button5Ghz -> {
                screen = "5"
                showProgress(true);
                setRouterView()
            }
            R.id.button2_4Ghz -> {
                screen = "24"
                showProgress(true);
                setRouterView()
            }
            R.id.buttonAll -> {
                screen = "all"
                showProgress(true);
                setRouterView()
            }
            // Toggles the extra columns of every device row. The adapter reads the shared
            // showDetail flag while binding, so notifyDataSetChanged is what makes the change
            // show.
            R.id.imgDeviceInfoOpen -> {
                if (!showDetail) {
                    view!!.findViewById<AppCompatImageView>(R.id.imgDeviceInfoOpen)
                        .setImageResource(R.drawable.ic_collaps_icon)
                    showDetail = true
                    if (viewAdapter != null) {
                        viewAdapter!!.notifyDataSetChanged()
                    }

                } else {
                    showDetail = false
                    view!!.findViewById<AppCompatImageView>(R.id.imgDeviceInfoOpen)
                        .setImageResource(R.drawable.ic_dinning_room_expand_icon)
                    if (viewAdapter != null) {
                        viewAdapter!!.notifyDataSetChanged()
                    }

                }
            }
            // Renaming the router needs internet and an ArrisApplication.defaultError other than 0
            // or 1. With value 0 the offline alert appears, with value 1 the tap does nothing, and
            // with no internet the offline alert appears whatever the error value.
            R.id.txtRoutername -> {
                if (NetworkUtil.internetCheck()) {
                    // serialNum and friendlyName are unwrapped with !! below, so both must be set
                    // on currentRouter before the dialog can open.
                    var serialNumber = currentRouter.serialNum;
                    if (ArrisApplication.defaultError != 1 && ArrisApplication.defaultError != 0) {
                        context?.let {
                            AlertDialogUtil().showEditNameDialog(
                                getString(R.string.edit_device_name),
                                serialNumber!!,
                                currentRouter.friendlyName!!,
                                "", "TYPE_ROUTER", it,
                                dbHelper
                            )
                        }
                    } else if (ArrisApplication.defaultError == 0) {
                        context?.let {
                            AlertDialogUtil().postOnBoardingAlert(
                                getString(R.string.offline_mode),
                                getString(R.string.error_friendlyname_offline), it,
                                ContextCompat.getDrawable(it, R.drawable.ic_alert_icon)
                            )
                        }
                    }
                } else {
                    context?.let {
                        AlertDialogUtil().postOnBoardingAlert(
                            getString(R.string.offline_mode),
                            getString(R.string.error_friendlyname_offline), it,
                            ContextCompat.getDrawable(it, R.drawable.ic_alert_icon)
                        )
                    }
                }

            }

            // Shows or hides the extra router details block and swaps the arrow icon to match.
            R.id.imgDeviceOpenClose -> {
                if (!showRouterInfo) {
                    showRouterInfo = true
                    view!!.findViewById<AppCompatImageView>(R.id.imgDeviceOpenClose)
                        .setImageResource(R.drawable.ic_collaps_icon)
                    view!!.findViewById<ConstraintLayout>(R.id.diningRoomMoreDetailBlockTemp)
                        .setVisibility(
                            View.VISIBLE
                        )
                } else {
                    showRouterInfo = false
                    view!!.findViewById<AppCompatImageView>(R.id.imgDeviceOpenClose)
                        .setImageResource(R.drawable.ic_dinning_room_expand_icon)
                    view!!.findViewById<ConstraintLayout>(R.id.diningRoomMoreDetailBlockTemp)
                        .setVisibility(
                            View.GONE
                        )

                }
            }

            // Shows or hides the LED brightness controls, keeping showLed and the arrow icon in
            // step with the container.
            R.id.imgLedOpenClose -> {
                if (showLed) {
                    view!!.findViewById<RelativeLayout>(R.id.ledContainer).visibility = View.GONE
                    showLed = false
                    view!!.findViewById<AppCompatImageView>(R.id.imgLedOpenClose)
                        .setImageResource(R.drawable.ic_dinning_room_expand_icon)
                } else {
                    view!!.findViewById<RelativeLayout>(R.id.ledContainer).visibility =
                        View.VISIBLE
                    showLed = true
                    view!!.findViewById<AppCompatImageView>(R.id.imgLedOpenClose)
                        .setImageResource(R.drawable.ic_collaps_icon)
                }

            }

            // The time row and the time-zone panel show one at a time: expanding hides timeLayout
            // and shows timeZoneLayout, and collapsing does the reverse.
            R.id.imgTimeZoneDisplay -> {
                if (!showTimeZone) {
                    showTimeZone = true
                    view!!.findViewById<RelativeLayout>(R.id.timeLayout).visibility = View.GONE
                    view!!.findViewById<AppCompatImageView>(R.id.imgTimeZoneDisplay)
                        .setImageResource(R.drawable.ic_collaps_icon)
                    view!!.findViewById<RelativeLayout>(R.id.timeZoneLayout).visibility =
                        View.VISIBLE
                } else {
                    showTimeZone = false
                    view!!.findViewById<RelativeLayout>(R.id.timeLayout).visibility = View.VISIBLE
                    view!!.findViewById<AppCompatImageView>(R.id.imgTimeZoneDisplay)
                        .setImageResource(R.drawable.ic_dinning_room_expand_icon)
                    view!!.findViewById<RelativeLayout>(R.id.timeZoneLayout).visibility = View.GONE

                }
            }

            // With no internet the tap has no effect; otherwise the confirmation dialog opens.
            R.id.restartRouter -> {
                if (NetworkUtil.internetCheck()) {
                    showRebootAlert()
                }

            }


        }
    }

    /**
     * Redraws the whole screen from the database. It re-reads the router, fills the address,
     * firmware, LED and name fields, and runs the query chosen by screen to fill the list and the
     * quality counters. It then fills the per-band totals and local time, binds the RecyclerView
     * and hides the progress indicator.
     */
    fun setRouterView() {
        // The whole redraw is skipped when the layout has no txtDeviceWanIp view.
        view!!.findViewById<TextView>(R.id.txtDeviceWanIp)?.let {
            if (currentRouter != null && currentRouter.serialNum != null) {
                var currentSerialNum = currentRouter!!.serialNum

                // Reloading picks up values saved by the latest response; the !! means a row for
                // this serial number must still exist in the database.
                currentRouter = NetworkMapDBOperations.getRouter(dbHelper, currentSerialNum!!)!!

            }

            if (currentRouter != null) {
                view!!.findViewById<TextView>(R.id.txtDeviceLanIpA).text =
                    currentRouter.lanipaddress

                // Routers whose selected category is "GOBA" show macAddress; all other categories
                // show wanMacAddress.
                if (ArrisUtils.selectedRouterCategory == "GOBA") {
                    view!!.findViewById<TextView>(R.id.txtDeviceMacAddress).setText(
                        currentRouter.macAddress
                    )
                } else {
                    view!!.findViewById<TextView>(R.id.txtDeviceMacAddress).setText(
                        currentRouter.wanMacAddress
                    )
                }
                requireActivity().findViewById<TextView>(R.id.txtToolBarTitle).text =
                    currentRouter.friendlyName
                // The model number is compared ignoring case. A router whose modelNumber is
                // "Extender" shows NA for the WAN IP and its extenderfw firmware, and any other
                // model shows wanipaddress and swversion. The firmware text changes only when the
                // stored value is non-null.
                if (!currentRouter.modelNumber.equals(
                        "extender",
                        true
                    )
                )
                    {
                        view!!.findViewById<TextView>(R.id.txtDeviceWanIp).text =
                            currentRouter.wanipaddress
                    if (view!!.findViewById<TextView>(R.id.txtDeviceFirmware)
                            ?.let { it } != null && currentRouter
                            .swversion != null
                    ) {
                        view!!.findViewById<TextView>(R.id.txtDeviceFirmware).text =
                            currentRouter.swversion
                    }
                } else {
                    view!!.findViewById<TextView>(R.id.txtDeviceWanIp).text = "NA"
                    if (view!!.findViewById<TextView>(R.id.txtDeviceFirmware)
                            ?.let { it } != null && currentRouter.extenderfw != null
                    ) {
                        view!!.findViewById<TextView>(R.id.txtDeviceFirmware).text =
                            currentRouter.extenderfw

                    }

                }

                // The band branch below fills these lists. If screen matches none of the four keys
                // they stay empty, and every counter shows 0.
                var excellentList = listOf<DeviceInfoDB>()
                var poorList = listOf<DeviceInfoDB>()
                var mediumList = listOf<DeviceInfoDB>()
                view!!.findViewById<TextView>(R.id.txtDeviceModelNumber).text =
                    currentRouter.modelName
                view!!.findViewById<TextView>(R.id.txtDeviceSerialNum).text =
                    currentRouter.serialNum
                view!!.findViewById<TextView>(R.id.txtRoutername).text =
                    currentRouter.friendlyName

                // The slider moves only when both brightness and the LED flag are stored. With the
                // LED enabled, brightness b maps to progress (b - 1) * 11, so brightness 1 gives 0
                // and brightness 5 gives 44; with the LED disabled the slider goes to 0.
                if (currentRouter.brightness != null && currentRouter.ledenabled != null) {
                    if (currentRouter.ledenabled!!) {
                        view!!.findViewById<SeekBar>(R.id.seekBar)
                            ?.setProgress((currentRouter.brightness!!.minus(1) * 11))
                        updateBackground()
                    } else {
                        view!!.findViewById<SeekBar>(R.id.seekBar)
                            ?.setProgress(0)
                        updateBackground()
                    }
                }
                // With internet the slider is enabled and a new listener attached; without
                // internet it is disabled. updateIcons runs later and can disable it again, based
                // on ArrisApplication.defaultError.
                if (NetworkUtil.internetCheck()) {
                    view!!.findViewById<SeekBar>(R.id.seekBar)?.setEnabled(true)
                    view!!.findViewById<SeekBar>(R.id.seekBar)
                        ?.setClickable(true)


                    view!!.findViewById<SeekBar>(R.id.seekBar)
                        ?.setOnSeekBarChangeListener(object :
                            android.widget.SeekBar.OnSeekBarChangeListener {
                            override fun onProgressChanged(
                                seekBar: android.widget.SeekBar?,
                                progress: Int,
                                fromUser: Boolean
                            ) {
                                // Remembers whether the change came from a drag, so
                                // onStopTrackingTouch can tell user input from setProgress calls
                                // made during a redraw.
                                userSelected = fromUser
                                ledProgress = progress
                                updateBackground()
                            }

                            override fun onStartTrackingTouch(seekBar: android.widget.SeekBar?) {}

                            // After a drag, releasing the slider turns its value into a brightness
                            // level of progress / 10, rounded: 44 sends 4 and 45 sends 5, while
                            // exactly 0 is sent as 1. showApiResponse stores the same derived
                            // value when the "SETBRIGHTNESS" string comes back.
                            override fun onStopTrackingTouch(seekBar: android.widget.SeekBar?) {

                                if (userSelected) {
                                    var brightValue =
                                        ledProgress.toDouble() / 10
                                    var roundedBright: Int = Math.round(brightValue).toInt()
                                    isLedCancelled = true
                                    // This local ipAddress shadows the field and stays empty
                                    // unless the router is an extender. For an extender, the
                                    // extender's own address is sent and also written to
                                    // DMKBaseLayer.extenderIpAddress.
                                    var ipAddress: String? = ""
                                    if (currentRouter.modelNumber.equals("Extender", true)) {
                                        ipAddress = currentRouter.ipaddress
                                        DMKBaseLayer.extenderIpAddress = currentRouter.ipaddress!!
                                    }

                                    if (ledProgress == 0) {
                                        presenter.setBrightNess(1, 1, ipAddress!!)
                                    } else {
                                        presenter.setBrightNess(1, roundedBright, ipAddress!!)
                                    }
                                    updateBackground()

                                }
                            }

                        })
                } else {
                    view!!.findViewById<SeekBar>(R.id.seekBar)?.setEnabled(false)
                    view!!.findViewById<SeekBar>(R.id.seekBar)
                        ?.setClickable(false)
                }

                // Runs after the slider setup above and has the final say on whether the slider is
                // enabled and whether Online or Offline is shown.
                updateIcons()

                view!!.findViewById<RecyclerView>(R.id.deviceListRecyclerView).visibility =
                    View.VISIBLE
                // use a linear layout manager
                viewManager = LinearLayoutManager(activity)
                // Each band branch does the same work with a different filter. "all" uses the all
                // filter, "24" uses "2.4GHz" and "5" uses "5GHz". "ethernet" takes its list from
                // getEthernetDeviceList and its counters from the "ethernet" filter.
                if ("all".equals(screen, true)) {
                    var deviceList = NetworkMapDBOperations.getDeviceList(dbHelper, currentRouter, "all")
                    view!!.findViewById<TextView>(R.id.devicesNumbers).setText(
                        String.format(
                            getString(R.string.connected_devices_format),
                            deviceList.size.toString()
                        )
                    )
                    // The adapter is built once with the first list; later passes swap the list in
                    // through changeData, so the RecyclerView keeps the same adapter instance.
                    if (viewAdapter == null) {
                        viewAdapter = DeviceListAdapter(deviceList, requireContext())
                    } else {
                        //notify the data set changed
                        (viewAdapter as DeviceListAdapter).changeData(deviceList)
                        viewAdapter!!.notifyDataSetChanged()
                    }

                    // The detail toggle is hidden when the filtered list is empty, since there are
                    // no rows to expand.
                    if (deviceList.isEmpty()) {
                        view!!.findViewById<AppCompatImageView>(R.id.imgDeviceInfoOpen).visibility =
                            View.GONE
                    } else {
                        view!!.findViewById<AppCompatImageView>(R.id.imgDeviceInfoOpen).visibility =
                            View.VISIBLE
                    }

                    excellentList =
                        NetworkMapDBOperations.getExcellent(dbHelper, currentRouter, "all")

                    poorList =
                        NetworkMapDBOperations.getPoor(dbHelper, currentRouter, "all")

                    mediumList =
                        NetworkMapDBOperations.getMedium(dbHelper, currentRouter, "all")
                } else if ("24".equals(screen, true)) {
                    var deviceList = NetworkMapDBOperations.getDeviceList(dbHelper, currentRouter, "2.4GHz")
                    view!!.findViewById<TextView>(R.id.devicesNumbers).setText(
                        String.format(
                            getString(R.string.connected_devices_format),
                            deviceList.size.toString()
                        )
                    )

                    if (deviceList.size == 0) {
                        view!!.findViewById<AppCompatImageView>(R.id.imgDeviceInfoOpen).visibility =
                            View.GONE
                    } else {
                        view!!.findViewById<AppCompatImageView>(R.id.imgDeviceInfoOpen).visibility =
                            View.VISIBLE
                    }
                    if (viewAdapter == null) {
                        viewAdapter = DeviceListAdapter(deviceList, requireContext())
                    } else {
                        //notify the data set changed
                        (viewAdapter as DeviceListAdapter).changeData(deviceList)
                        viewAdapter!!.notifyDataSetChanged()
                    }
                    excellentList =
                        NetworkMapDBOperations.getExcellent(dbHelper, currentRouter,"2.4GHz")

                    poorList =
                        NetworkMapDBOperations.getPoor(dbHelper, currentRouter,"2.4GHz")

                    mediumList =
                        NetworkMapDBOperations.getMedium(dbHelper, currentRouter,"2.4GHz")
                } else if ("5".equals(screen, true)) {
                    var deviceList = NetworkMapDBOperations.getDeviceList(dbHelper, currentRouter, "5GHz")
                    view!!.findViewById<TextView>(R.id.devicesNumbers).setText(
                        String.format(
                            getString(R.string.connected_devices_format),
                            deviceList.size.toString()
                        )
                    )

                    if (deviceList.size == 0) {
                        view!!.findViewById<AppCompatImageView>(R.id.imgDeviceInfoOpen).visibility =
                            View.GONE
                    } else {
                        view!!.findViewById<AppCompatImageView>(R.id.imgDeviceInfoOpen).visibility =
                            View.VISIBLE
                    }

                    if (viewAdapter == null) {
                        viewAdapter = DeviceListAdapter(deviceList, requireContext())
                    } else {
                        //notify the data set changed
                        (viewAdapter as DeviceListAdapter).changeData(deviceList)
                        viewAdapter!!.notifyDataSetChanged()
                    }
                    excellentList =
                        NetworkMapDBOperations.getExcellent(dbHelper, currentRouter,"5GHz")

                    poorList =
                        NetworkMapDBOperations.getPoor(dbHelper, currentRouter,"5GHz")

                    mediumList =
                        NetworkMapDBOperations.getMedium(dbHelper, currentRouter,"5GHz")

                } else if ("ethernet".equals(screen, true)) {
                    var deviceList = NetworkMapDBOperations.getEthernetDeviceList(dbHelper, currentRouter)
                    view!!.findViewById<TextView>(R.id.devicesNumbers).setText(
                        String.format(
                            getString(R.string.connected_devices_format),
                            deviceList.size.toString()
                        )
                    )

                    if (deviceList.isEmpty()) {
                        view!!.findViewById<AppCompatImageView>(R.id.imgDeviceInfoOpen).visibility =
                            View.GONE
                    } else {
                        view!!.findViewById<AppCompatImageView>(R.id.imgDeviceInfoOpen).visibility =
                            View.VISIBLE
                    }
                    if (viewAdapter == null) {
                        viewAdapter = DeviceListAdapter(deviceList, requireContext())
                    } else {
                        //notify the data set changed
                        (viewAdapter as DeviceListAdapter).changeData(deviceList)
                        viewAdapter!!.notifyDataSetChanged()
                    }
                    excellentList =
                        NetworkMapDBOperations.getExcellent(dbHelper, currentRouter,"ethernet")

                    poorList =
                        NetworkMapDBOperations.getPoor(dbHelper, currentRouter,"ethernet")

                    mediumList =
                        NetworkMapDBOperations.getMedium(dbHelper, currentRouter,"ethernet")
                }
                // The total is the sum of the three quality counts for the current filter, not the
                // size of the device list.
                view!!.findViewById<TextView>(R.id.txtExcellentDevices).setText(excellentList.size.toString())
                view!!.findViewById<TextView>(R.id.txtMediumDevices).setText(mediumList.size.toString())
                view!!.findViewById<TextView>(R.id.txtPoorDevices).setText(poorList.size.toString())
                view!!.findViewById<TextView>(R.id.txtTotalDevices)
                    .setText((excellentList.size + mediumList.size + poorList.size).toString())
                // Both radio bands are always counted, whatever filter is selected. Each line
                // fills devices_oper_type_text with the count and with the band number, 5 or 2.4.
                var fiveGHzList = NetworkMapDBOperations.getDeviceList(dbHelper, currentRouter, "5GHz")
                var twoFourGHzList = NetworkMapDBOperations.getDeviceList(dbHelper, currentRouter, "2.4GHz")
                view!!.findViewById<TextView>(R.id.txtChannelOne).setText(
                    String.format(
                        resources.getString(
                            R.string.devices_oper_type_text
                        ), fiveGHzList.size, 5
                    )
                )
                view!!.findViewById<TextView>(R.id.txtChannelTwo).setText(
                    String.format(
                        resources.getString(
                            R.string.devices_oper_type_text
                        ), twoFourGHzList.size, 2.4
                    )
                )
                view!!.findViewById<RecyclerView>(R.id.deviceListRecyclerView).visibility =
                    View.VISIBLE

                // Local time is shown only when the router has reported localtimezone.
                if (currentRouter.localtimezone != null) {
                    var timeZone = currentRouter.localtimezone!!
                    // A bare offset becomes a Java time-zone ID by prefixing GMT, so "+05:30"
                    // turns into "GMT+05:30"; values already containing GMT, in any case, are used
                    // as they are. TimeZone.getTimeZone falls back to GMT for an ID it cannot
                    // parse.
                    if (!timeZone.contains("GMT", true)) {
                        timeZone = "GMT" + timeZone
                    }

                    // The time comes from the phone's clock and is only rendered in the router's
                    // zone. No locale is given to the formatter, so it formats with the default
                    // locale.
                    val dateFormat = SimpleDateFormat("HH:mm:ss MM/dd/yyyy")
                    dateFormat.timeZone =
                        TimeZone.getTimeZone(timeZone)
                    val calendar = Calendar.getInstance()
                    var currentTime = dateFormat.format(calendar.getTime())
                    view!!.findViewById<TextView>(R.id.txtTime).setText(currentTime)
                    view!!.findViewById<TextView>(R.id.txtCurrentTime).setText(currentTime)
                    // The zone label is the router's timezone name followed by the Java display
                    // name in parentheses, or just the parenthesised display name when no name is
                    // stored.
                    if (currentRouter.timezone != null) {
                        view!!.findViewById<TextView>(R.id.txtTimeZone).setText(
                            currentRouter.timezone + "(" + TimeZone.getTimeZone(
                                timeZone
                            ).displayName + ")"
                        )
                    } else {
                        view!!.findViewById<TextView>(R.id.txtTimeZone).setText(
                            "(" + TimeZone.getTimeZone(
                                timeZone
                            ).displayName + ")"
                        )
                    }

                }

                // Reapplies the current expand state after a redraw, so a refresh neither opens
                // nor closes the time-zone panel.
                if (showTimeZone) {
                    view!!.findViewById<RelativeLayout>(R.id.timeZoneLayout).visibility =
                        View.VISIBLE
                    view!!.findViewById<AppCompatImageView>(R.id.imgTimeZoneDisplay)
                        .setImageResource(R.drawable.ic_collaps_icon)
                } else {
                    view!!.findViewById<RelativeLayout>(R.id.timeZoneLayout).visibility = View.GONE
                    view!!.findViewById<AppCompatImageView>(R.id.imgTimeZoneDisplay)
                        .setImageResource(R.drawable.ic_dinning_room_expand_icon)
                }

                // The RecyclerView is pointed at the new layout manager and the shared adapter on
                // every pass.
                recyclerView = requireView().findViewById<RecyclerView>(R.id.deviceListRecyclerView).apply {
                    // use this setting to improve performance if you know that changes
                    // in content do not change the layout size of the RecyclerView
                    setHasFixedSize(true)

                    // use a linear layout manager
                    layoutManager = viewManager

                    adapter = viewAdapter
                }

                // Ends the progress indicator that setupViews and the filter buttons turned on.
                showProgress(false)
            }
        }
    }

    /**
     * API response binding will be taken care here
     */
    override fun showResponse(response: NetWorkMapAllResponse) {
        // The response is dropped unless the view exists, is attached and still has
        // txtDeviceWanIp; otherwise it is saved under the "GOBA" category.
        if (view != null) {
            if (requireView().isAttachedToWindow() && view!!.findViewById<TextView>(R.id.txtDeviceWanIp) != null
            ) {

                if (ArrisApplication.defaultError != 1) {
                    serverErrorBanner(8, "")
                }

                NetworkMapDBOperations.saveInDb(dbHelper, response, "GOBA")


            }
        }
    }

    /**
     * Forwards a device rename to the presenter. It passes 1 where the UpdateDeviceTypeEvent
     * handler passes 2, with the other arguments built the same way.
     */
    @Subscribe
    fun onEventMainThread(event: UpdateFriendlyNameEvent) {
        presenter?.updateFriendlyName(
            event.mac,
            event.friendlyName,
            event.deviceType,
            1,
            dbHelper
        )
    }

    @Subscribe
    fun onEventMainThread(event: UpdateDeviceTypeEvent) {
        presenter?.updateFriendlyName(
            event.mac,
            event.friendlyName,
            event.deviceType,
            2,
            dbHelper
        )
    }

    /**
     * A tap on any device row posts DeviceDetailsEvent. The event carries no data, so the next
     * screen, RouterMapParticularDeviceFragment, receives the current router's serial number.
     * Nothing happens while presenter is null.
     */
    @Subscribe
    fun onEventMainThread(event: DeviceDetailsEvent) {
        presenter?.let {
            var bundle = Bundle()
            bundle.putString(
                "serialNum",
                currentRouter.serialNum
            )

            val fragment = RouterMapParticularDeviceFragment();
            fragment.arguments = bundle
            navigationListener.forDashboard.loadFragmentReplace(fragment)
        }
    }

    /**
     * Coming back to the foreground re-registers for events, collapses every section, resets the
     * filter to all, and starts a fetch when online and none is running. Offline, it draws the
     * stored data at once through the All button and starts the poll timer instead.
     */
    override fun onResume() {
        super.onResume()
        if (presenter != null) {
            if (isCancelled) {
                isCancelled = false
                if (view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) != null) {
                    view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =
                        false
                }
            }

            // EventBus throws if the same subscriber registers twice, so that failure is caught
            // and printed rather than crashing the screen.
            try {
                EventBus.getDefault().register(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            showDetail = false
            showRouterInfo = false
            showTimeZone = false
            showLed = false
            screen = "all"


            if (NetworkUtil.internetCheck()) {

                if (!isApiInProgress) {
                    isApiInProgress = true
                    presenter.showNetworkMapAll()
                }
            } else {
                isApiInProgress = false
                isCancelled = false
                if (view!!.findViewById<RadioButton>(R.id.buttonAll) != null) {
                    view!!.findViewById<RadioButton>(R.id.buttonAll).performClick()


                }
                networkApiRefreshHandler()
            }

        }
    }

    /**
     * A name update that carries friendly names is written to the database and the screen is
     * redrawn. One with no names only hides the progress indicator.
     */
    override fun nameUpdated(userInfoParams: EcoDeviceListRequest) {
        showProgress(false)
        if (userInfoParams.friendlyNames != null && userInfoParams.friendlyNames!!.isNotEmpty()) {
            NetworkMapDBOperations.saveInDb(dbHelper, userInfoParams, "GOBA")
            setRouterView()
        }


    }

    /**
     * A fetch error ends the cycle. The spinners stop, the busy flags clear, the maximum-login
     * case shows its own dialog, and the next poll is scheduled. An error that arrives after the
     * view is detached is ignored and does not reschedule.
     */
    override fun showError(message: String) {
        if (view != null) {
            if (requireView().isAttachedToWindow() && view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) != null
            ) {

                showProgress(false)
                view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevices)?.isRefreshing = false
                isApiInProgress = false
                isCancelled = false
                if (message.equals(DMKConst.MAX_USER_LIMIT_REACHED, true) && context != null) {
                    AlertDialogUtil().errorDialog(
                        requireContext().getString(R.string.max_concurrent_login_reached),
                        requireContext(),
                        true
                    )
                }

                networkApiRefreshHandler()

            }
        }
    }

    /**
     * Redraws and asks for metrics, the step that follows getFriendlyName in the DeviceInfoDBEvent
     * handler. With EventBus's default thread mode these handlers run on the posting thread, so
     * because several of them touch views they need events posted on the main thread.
     */
    @Subscribe
    fun onEventMainThread(event: FriendlyNameEvent) {
        Log.e("FriendlyNameEvent", "FriendlyNameEvent")
        showProgress(false)
        setRouterView()
        if (presenter != null) {
            presenter?.getMetricsAll()

        }
    }

    /**
     * Requests metrics too, but without redrawing first.
     */
    @Subscribe
    fun onEventMainThread(event: FrountHaultDBEvent) {
        Log.e("FrountHaultDBEvent", "FrountHaultDBEvent")
        if (presenter != null) {
            presenter?.getMetricsAll()

        }

    }

    /**
     * Redraws with the device info now stored, then asks the presenter for friendly names.
     */
    @Subscribe
    fun onEventMainThread(event: DeviceInfoDBEvent) {
        Log.e("DeviceInfoDBEvent", "DeviceInfoDBEvent")
        setRouterView()
        if (presenter != null) {
            presenter?.getFriendlyName()

        }

    }

    /**
     * Last step of a refresh cycle. Both spinners stop, the busy flags clear, the screen is
     * redrawn and the next poll is scheduled. It runs only when the layout has swipeRefreshLayout.
     */
    @Subscribe
    fun onEventMainThread(event: DataMetricsDBEvent) {
        Log.e("DataMetricsDBEvent", "DataMetricsDBEvent")
        if (view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) != null) {
            if (view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing) {
                view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setRefreshing(false)
            }
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevices)?.isRefreshing = false

            isCancelled = false
            isApiInProgress = false
            setRouterView()
            networkApiRefreshHandler()
        }

    }

    /**
     * First link in the handler chain: asks the presenter for device info with an empty argument.
     */
    @Subscribe
    fun onEventMainThread(event: NetworkMapResponseEvent) {
        Log.e("NetworkMapResponseEvent", "NetworkMapResponseEvent")
        if (presenter != null) {
            presenter?.getDeviceInfo("")

        }

    }

    /**
     * Stores each typed presenter response under the "GOBA" category, then redraws. The strings
     * SERVER_ERROR and SETBRIGHTNESS are handled specially, and any other string is stored like
     * the model types.
     */
    override fun showApiResponse(response: Any) {
        if (response is HostsResponseModel) {

            NetworkMapDBOperations.saveInDb(dbHelper, response, "GOBA")


        } else if (response is DeviceInfoBaseModel) {
            NetworkMapDBOperations.saveInDb(dbHelper, response, "GOBA")
        } else if (response is String) {
            // A server error sets ArrisApplication.defaultError to 2, clears the busy flag and
            // retries the poll after a fixed 10000 ms instead of ArrisUtils.refreshRate.
            if (response.equals("SERVER_ERROR", true)) {
                ArrisApplication.defaultError = 2
                serverErrorBanner(
                    0,
                    getString(R.string.rat_time_out_header)
                )
                isApiInProgress = false
                mHandler!!.postDelayed(
                    networkApiRefreshHandler,
                    10000
                )
            } else if (response.equals("SETBRIGHTNESS", true)) {
                isLedCancelled = false
                // Stores the level that was sent: progress 0 is kept as 1, and any other value
                // becomes progress / 10 rounded, so a slider at 67 saves brightness 7.
                currentRouter.brightness = if (ledProgress == 0) 1 else Math.round(ledProgress.toDouble() / 10).toInt()
                NetworkMapDBOperations.saveRouter(dbHelper, currentRouter)
            } else {
                NetworkMapDBOperations.saveInDb(dbHelper, response, "GOBA")
            }
        } else if (response is FrontHaulWiFiResponseModel) {
            NetworkMapDBOperations.saveInDb(dbHelper, response, "GOBA")

        } else if (response is FirmwareResponseModel) {
            NetworkMapDBOperations.saveInDb(dbHelper, response, "GOBA")

        } else if (response is ResponseMetricsAll) {
            NetworkMapDBOperations.saveInDb(dbHelper, response, "GOBA")

        }

        // Every branch, and any unmatched type, ends in a redraw from the database.
        setRouterView()

    }

    /**
     * Only the DEVICE_RESTART_COMPLETED message is acted on: it re-enables the restart button that
     * the reboot dialog disabled. Any other error only hides the progress indicator.
     */
    override fun showAPiErrorResponse(response: Any?, message: String?) {
            showProgress(false)
            if (message.equals("DEVICE_RESTART_COMPLETED", true)) {
                view!!.findViewById<Button>(R.id.restartRouter)?.isClickable = true
                view!!.findViewById<Button>(R.id.restartRouter)?.isEnabled = true

            }
    }


    /**
     * Like onPause, it cancels the poll, clears the swipe flag and spinner, and ends event
     * delivery.
     */
    override fun onStop() {
        super.onStop()
        mHandler!!.removeCallbacks(networkApiRefreshHandler)
        isCancelled = false
        if (view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) != null) {
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        }
        EventBus.getDefault().unregister(this)

    }

    /**
     * Handles string replies from the presenter. TIME_ZONE_COMPLETED refreshes the time and zone
     * fields from FirmwareStore, and DEVICE_RESTART_COMPLETED re-enables the restart button.
     * Nothing happens once the view is detached or lacks txtDeviceWanIp.
     */
    override fun showResponse(response: String) {
        if (view != null) {
            if (requireView().isAttachedToWindow() && view!!.findViewById<TextView>(R.id.txtDeviceWanIp) != null
            ) {

                if (response == Const.TIME_ZONE_COMPLETED) {
                    if (FirmwareStore.getTimeZone() != null) {
                        var currentTimeFormat =
                            SimpleDateFormat(
                                "HH:mm:ss MM/dd/yyyy",
                                Locale.getDefault()
                            )
                        // Unlike setRouterView, this path formats the phone's current time in
                        // ArrisUtils.serverTimeZone and takes the zone label from the stored
                        // time-zone model.
                        currentTimeFormat.timeZone = ArrisUtils.serverTimeZone
                        val now = Calendar.getInstance()

                        val timeNow = currentTimeFormat.format(now.time)

                        view!!.findViewById<TextView>(R.id.txtCurrentTime)
                            .setText(currentTimeFormat.format(now.getTime()).toString())

                        // The zone label, panel state and time row change only when the model
                        // carries a timeZone; the current-time field above is set either way.
                        var timeZoneModel = FirmwareStore.getTimeZone()
                        if (timeZoneModel.timeZone != null) {
                            view!!.findViewById<TextView>(R.id.txtTimeZone).setText(
                                timeZoneModel.timeZone + "(" + timeZoneModel.localTimeZone + " )"
                            )

                            if (showTimeZone) {
                                view!!.findViewById<RelativeLayout>(R.id.timeZoneLayout).visibility =
                                    View.VISIBLE
                                view!!.findViewById<AppCompatImageView>(R.id.imgTimeZoneDisplay)
                                    .setImageResource(R.drawable.ic_collaps_icon)
                            } else {
                                view!!.findViewById<RelativeLayout>(R.id.timeZoneLayout).visibility =
                                    View.GONE
                                view!!.findViewById<AppCompatImageView>(R.id.imgTimeZoneDisplay)
                                    .setImageResource(R.drawable.ic_dinning_room_expand_icon)
                            }

                            view!!.findViewById<TextView>(R.id.txtTime).setText(timeNow)
                        }


                    }
                } else if (response == "DEVICE_RESTART_COMPLETED") {
                    Log.e("restart", "restart")
                    showProgress(false)
                    view!!.findViewById<Button>(R.id.restartRouter)?.isClickable = true
                    view!!.findViewById<Button>(R.id.restartRouter)?.isEnabled = true
                }
            }
        }
    }

    override fun layoutResId(): Int {
        return R.layout.fragment_dining_room_main
    }

    override fun showMessage(message: String) {

    }

    /**
     * Recycler adapter for the connected-device rows. For each row it binds the name, addresses,
     * channel, band icon, device image and RSSI. It hides the extra columns unless the fragment's
     * companion showDetail flag is set.
     */
    class DeviceListAdapter(private var myDataset: List<DeviceInfoDB>, var context: Context) :
        RecyclerView.Adapter<DeviceListAdapter.MyViewHolder>() {

        // Provide a direct reference to each of the views within a data item
        // Used to cache the views within the item layout for fast access
        class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * Views of one row, looked up once per holder so that binding does not search the
             * layout again.
             */
            val txt_dining_room_device_ip_address =
                view.findViewById<AppCompatTextView>(R.id.txtInnerDeviceIpAddress)
            val txt_dining_room_device_detail_container =
                view.findViewById<Group>(R.id.groupView)
            val recycler_view_divider = view.findViewById<View>(R.id.recyclerViewDivider)
            val txtInnerDeviceMAcAddress =
                view.findViewById<AppCompatTextView>(R.id.txtInnerDeviceMacAddress)
            val txtInnerDeviceName =
                view.findViewById<AppCompatTextView>(R.id.txtInnerDeviceName)
            var txtInnerDeviceChannel =
                view.findViewById<AppCompatTextView>(R.id.txtInnerDeviceChannel)
            var txtInnerDeviceDownloadSpeed =
                view.findViewById<AppCompatTextView>(R.id.txtInnerDeviceDownloadSpeed)
            var txtInnerDeviceUploadSpeed =
                view.findViewById<AppCompatTextView>(R.id.txtInnerDeviceUploadSpeed)
            var txtSignalStrength = view.findViewById<AppCompatTextView>(
                R.id.txtSignalStrength
            )
            var imgDevice = view.findViewById<AppCompatImageView>(R.id.imgDevice)
            var deviceLis =
                view.findViewById<ConstraintLayout>(R.id.deviceListItems)
            var rssiTitle =
                view.findViewById<AppCompatTextView>(R.id.txtRssi)

            var rssiValue =
                view.findViewById<AppCompatTextView>(R.id.rssi)


        }

        // Create new views (invoked by the layout manager)
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            // Create a new view, which defines the UI of the list item
            val intView = LayoutInflater.from(parent.context)
                .inflate(R.layout.dining_room_device_list_item, parent, false)
            return MyViewHolder(intView)
        }

        /**
         * Replaces the list without notifying the RecyclerView; changeData is the variant that
         * also calls notifyDataSetChanged.
         */
        fun setData(list: List<DeviceInfoDB>) {
            myDataset = list
        }

        // Replace the contents of a view (invoked by the layout manager)
        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            // - get element from your dataset at this position
            if (myDataset.isNotEmpty()) {
                // Each row captures its DeviceInfoDB, so the listeners below act on the device
                // bound to that row.
                val myDataSetText: DeviceInfoDB = myDataset[position]
                // - replace the contents of the view with that element

                holder.txt_dining_room_device_ip_address.text = myDataSetText.ipaddress
                holder.txtInnerDeviceMAcAddress.text = myDataSetText.macaddress
                // Tapping the name opens the rename dialog when ArrisApplication.defaultError is
                // neither 0 nor 1 and the device has a MAC address. In those two error states the
                // offline alert appears only if the phone has no internet; otherwise the tap does
                // nothing.
                holder.txtInnerDeviceName.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        Log.e("Erroo", ArrisApplication.defaultError.toString())
                        if (ArrisApplication.defaultError != 1 && ArrisApplication.defaultError != 0) {
                            if (myDataSetText.macaddress != null) {
                                AlertDialogUtil().showEditNameDialog(
                                    ArrisApplication.getForegroundActivity().getString(R.string.edit_device_name),
                                    myDataSetText.macaddress!!,
                                    myDataSetText.friendlyname ?: "",
                                    myDataSetText.devicetype!!,
                                    "DEVICE", context,
                                    null
                                )
                            }
                        } else if (!NetworkUtil.internetCheck()) {
                            AlertDialogUtil().postOnBoardingAlert(
                                context.getString(R.string.offline_mode),
                                context.getString(R.string.error_friendlyname_offline), context,
                                context.getDrawable(R.drawable.ic_alert_icon)
                            )
                        }

                    }

                })
                // A missing or empty channel is shown as Auto.
                holder.txtInnerDeviceChannel.text =
                    if(myDataSetText.channel.isNullOrEmpty()) "Auto" else myDataSetText.channel

                // Names longer than 20 characters are cut to their first 17 plus an ellipsis, so a
                // 25-character name shows as 20 characters. A device whose MAC matches the
                // router's clientMacAddress, ignoring case, is tagged (me). The !! on routerIdDB
                // means every named device must have its router set.
                if (!myDataSetText.friendlyname.isNullOrEmpty()) {
                    if (myDataSetText.friendlyname!!.length > 20) {
                        if (myDataSetText.macaddress.equals(
                                myDataSetText.routerIdDB!!.clientMacAddress,
                                true
                            )
                        ) {
                            holder.txtInnerDeviceName.text =
                                myDataSetText.friendlyname!!.substring(0, 17) + "(me)" + "..."
                        } else {
                            holder.txtInnerDeviceName.text =
                                myDataSetText.friendlyname!!.substring(0, 17) + "..."
                        }
                    } else {
                        if (myDataSetText.macaddress.equals(
                                myDataSetText.routerIdDB!!.clientMacAddress,
                                true
                            )
                        ) {
                            holder.txtInnerDeviceName.text = myDataSetText.friendlyname + "(me)"
                        } else {
                            holder.txtInnerDeviceName.text = myDataSetText.friendlyname
                        }
                    }
                }

                // The band label and signal icon show only when both band and channel are known.
                // Wireless bands get an icon that ArrisUtils.getSignalImage chooses from the RSSI,
                // which must then be non-null; Ethernet hides the label.
                if (myDataSetText.operband != null && myDataSetText.channel != null) {
                    holder.txtSignalStrength.setText(
                        myDataSetText.operband
                    )
                    if (myDataSetText.operband != null) {
                        if (!myDataSetText.operband.equals("ethernet", true)) {
                            holder.txtSignalStrength.setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                ArrisApplication.getForegroundActivity()
                                    .getDrawable(
                                        ArrisUtils.getSignalImage(
                                            myDataSetText.rssi!!,
                                            1
                                        )
                                    ),
                                null
                            )
                            holder.txtSignalStrength.visibility = View.VISIBLE
                        } else {
                            holder.txtSignalStrength.visibility = View.GONE

                        }
                    }
                } else {
                    holder.txtSignalStrength.visibility = View.GONE
                }

                // A known device type picks its image. A missing one is replaced on the model
                // itself by the localised unknown string, so the image click handler below can
                // unwrap devicetype.
                if (myDataSetText.devicetype != null) {
                    holder.imgDevice.setImageResource(
                        ArrisUtils.getDeviceHomeImageId(
                            myDataSetText.devicetype!!
                        )
                    )

                } else {
                    myDataSetText.devicetype =
                        ArrisApplication.getForegroundActivity().getString(R.string.unknown)
                }

                if (myDataSetText.rssi != null)
                    holder.rssiValue.text = myDataSetText.rssi.toString()

                // Tapping the device image opens the same edit dialog as the name, titled device
                // ImageType, under the same error-state rules.
                holder.imgDevice.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (ArrisApplication.defaultError != 1 && ArrisApplication.defaultError != 0) {
                            AlertDialogUtil().showEditNameDialog(
                                "device ImageType",
                                myDataSetText.macaddress!!,
                                myDataSetText.friendlyname!!,
                                myDataSetText.devicetype!!,
                                "DEVICE", context,
                                null
                            )
                        } else if (!NetworkUtil.internetCheck()) {
                            val AlertDialogUtil = AlertDialogUtil()
                            AlertDialogUtil.postOnBoardingAlert(
                                context.getString(R.string.offline_mode),
                                context.getString(R.string.error_friendlyname_offline), context,
                                context.getDrawable(R.drawable.ic_alert_icon)
                            )
                        }
                    }

                })

                // Any row tap posts a DeviceDetailsEvent that does not identify the row; the
                // fragment's handler does the navigation.
                holder.deviceLis.setOnClickListener {
                    EventBus.getDefault().post(DeviceDetailsEvent())
                }

                if (!myDataSetText.friendlyname.isNullOrEmpty()) {
                    if (myDataSetText.friendlyname!!.length > 20) {
                        if (myDataSetText.macaddress.equals(
                                myDataSetText.routerIdDB!!.clientMacAddress,
                                true
                            )
                        ) {
                            holder.txtInnerDeviceName.text =
                                myDataSetText.friendlyname!!.substring(0, 17) + "(me)" + "..."
                        } else {
                            holder.txtInnerDeviceName.text =
                                myDataSetText.friendlyname!!.substring(0, 17) + "..."
                        }
                    } else {
                        if (myDataSetText.macaddress.equals(
                                myDataSetText.routerIdDB!!.clientMacAddress,
                                true
                            )
                        ) {
                            holder.txtInnerDeviceName.text = myDataSetText.friendlyname + "(me)"
                        } else {
                            holder.txtInnerDeviceName.text = myDataSetText.friendlyname
                        }
                    }
                }

                // The divider is hidden under the last row only; with 3 devices, position 2 equals
                // size - 1.
                if (myDataset.size.minus(1) == position) {
                    holder.recycler_view_divider.visibility = View.GONE
                } else {
                    holder.recycler_view_divider.visibility = View.VISIBLE
                }

                // The extra columns follow the companion showDetail flag, which the fragment flips
                // before it calls notifyDataSetChanged.
                if (showDetail) {
                    holder.txt_dining_room_device_detail_container.visibility = View.VISIBLE
                    holder.rssiTitle.visibility = View.VISIBLE
                    holder.rssiValue.visibility = View.VISIBLE
                } else {
                    holder.txt_dining_room_device_detail_container.visibility = View.GONE
                    holder.rssiTitle.visibility = View.GONE
                    holder.rssiValue.visibility = View.GONE
                }

                // Speed fields are hidden in every row, whatever showDetail says.
                holder.txtInnerDeviceDownloadSpeed.visibility = View.GONE
                holder.txtInnerDeviceUploadSpeed.visibility = View.GONE
            }
        }

        // Return the size of your dataset (invoked by the layout manager)
        override fun getItemCount(): Int {
            return myDataset.size
        }

        /**
         * Swaps the backing list and tells the RecyclerView to rebind every row.
         */
        fun changeData(list: List<DeviceInfoDB>) {
            this.myDataset = list
            notifyDataSetChanged()
        }

    }

    /**
     * Shows the restart confirmation. Confirming while online disables the screen's restart
     * button, dismisses the dialog and asks the presenter to restart; the button stays disabled
     * until a DEVICE_RESTART_COMPLETED reply re-enables it. Back presses and outside taps do not
     * close it, only the close icon or the restart button while online.
     */
    private fun showRebootAlert() {

        var dialod_view: View? = null

        dialod_view = LayoutInflater.from(requireContext()).inflate(
            R.layout.reboot_router,
            null

        )

        val customAlertDialog =
            AlertDialog.Builder(requireContext()).create()
        val window = customAlertDialog.window
        // A transparent window background leaves only the inflated layout visible.
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }


        customAlertDialog.setView(dialod_view)
        var ivClose = dialod_view!!.findViewById<AppCompatImageView>(R.id.ivClose)


        val tvPopupText = dialod_view!!.findViewById<TextView>(R.id.tvReboot)
        val restartButton = dialod_view!!.findViewById<Button>(R.id.restartDevice)
        tvPopupText.setText(R.string.reboot_router)

        ArrisUtils.handleCriticalPopups()

        restartButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (NetworkUtil.internetCheck()) {
                    showProgress(true)
                    view!!.findViewById<Button>(R.id.restartRouter).isClickable = false
                    view!!.findViewById<Button>(R.id.restartRouter).isEnabled = false
                    customAlertDialog.dismiss()
                    if ( presenter != null) {
                        presenter?.initiateRestartCall()

                    }
                }
                ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.RESUME)

            }
        })

        ivClose.setOnClickListener { customAlertDialog.dismiss() }

        customAlertDialog.setCancelable(false)
        // Showing is skipped if the dialog is already up, and any failure to show it is swallowed.
        try {
            if (!customAlertDialog.isShowing)
                customAlertDialog.show()

        } catch (e: Exception) {

        }


    }

    /**
     * Sets the online label from NetworkUtil.updateInternetCheck(), pairing Online or Offline text
     * with the matching icon.
     */
    fun networkCheck() {
        if (NetworkUtil.updateInternetCheck()) {
            view!!.findViewById<TextView>(R.id.txt_dining_room_online).text =
                getString(R.string.online)
            view!!.findViewById<TextView>(R.id.txt_dining_room_online)
                .setCompoundDrawablesWithIntrinsicBounds(
                    context?.let {
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.ic_dinning_room_online
                        )
                    }, null, null, null
                )
        } else {
            view!!.findViewById<TextView>(R.id.txt_dining_room_online).text =
                getString(R.string.offline)
            view!!.findViewById<TextView>(R.id.txt_dining_room_online)
                .setCompoundDrawablesWithIntrinsicBounds(
                    context?.let {
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.ic_dining_room_offline
                        )
                    }, null, null, null
                )
        }
    }

    /**
     * After a stored name change, the screen is redrawn and the friendly-name alert is shown.
     */
    @Subscribe
    fun onEventMainThread(event: FriendlyNameDBUpdated) {
        Log.e("FriendlyNameDBUpdated", "FriendlyNameDBUpdated")
        setRouterView()
        AlertDialogUtil().showFriendlyNameAlert(requireActivity())


    }

    /**
     * Handles presenter errors. A certificate path failure flips ArrisApplication.isSecure,
     * re-initialises the DMK layer and logs in again. Code 500, or a timeout under RAT_LCA access,
     * sets defaultError to 2 and raises the server banner. Every call ends by scheduling the next
     * poll.
     */
    fun showAPiErrorResponse(response: Any?) {
        if (response is DMKErrorResponse) {
            Log.e(
                TagUtil.shortFrom(this),
                "Code" + response.code + "desc" + response.description
            )
            // The exception name is searched for inside the description, ignoring case.
            if (response.description != null && response.description!!.contains("CertPathValidatorException", true)) {

                // Each such failure toggles the flag, so repeated failures alternate between the
                // two settings before each new login attempt.
                if (ArrisApplication.isSecure) {
                    ArrisApplication.isSecure = false
                    ArrisApplication.getInstance().updateDMK(
                        true,
                        NetworkUtil.getAccessType(),

                        ""
                    )

                    presenter.getLCARATLogin("")
                } else {
                    ArrisApplication.isSecure = true
                    ArrisApplication.getInstance().updateDMK(
                        true,
                        NetworkUtil.getAccessType(),  ""
                    )

                    presenter.getLCARATLogin("")
                }

            } else if (response.code == 500) {
                ArrisApplication.defaultError = 2
                // The banner text comes from the generic error model entry DC3b after ArrisUtils
                // fills it from app configuration; no banner is raised when that lookup returns
                // null.
                var errorMessage =
                    StateManagerConstants.genericErrorServiceModel
                        ?.getRespectiveMode("DC3b", "DC3b")

                ArrisUtils.populateErrorModelWithAppConfigData(errorMessage, "DC3b")
                if (errorMessage != null) {
                    serverErrorBanner(0, errorMessage.description!!)
                }
            } else if (response.description!!.equals("Timeout", true) && NetworkUtil.getAccessType().equals(AccessType.RAT_LCA)) {
                ArrisApplication.defaultError = 2
                    serverErrorBanner(
                        0,
                        requireContext().getString(R.string.rat_time_out_header)
                    )

            }
                // Clears the LED request flag for every DMKErrorResponse, whichever branch ran.
                isLedCancelled = false

        } else if (response is String) {
            if (response.equals("SERVER_ERROR", true)) {
                ArrisApplication.defaultError = 2

                serverErrorBanner(
                    0,
                    getString(R.string.rat_time_out_header)
                )
            }
        }
        networkApiRefreshHandler()
    }

    /**
     * Shows the name-update error alert only while the fragment is attached to an activity.
     */
    override fun friendlyNameUpdateError() {
        if (activity != null) {
            AlertDialogUtil().showFriendlyNameErrorAlert(requireActivity())

        }
    }

    override fun trackScreenHelp(name: String) {

    }

    /**
     * Builds a GMT offset label from the zone's raw offset, ignoring daylight saving. For +5:30
     * the offset is 19,800,000 ms, giving hours 5 and minutes |330 - 300| = 30, so GMT+5:30. For
     * -3:30, toHours truncates to -3 and minutes are |-210 + 180| = 30, giving GMT-3:30. Any
     * offset under one hour either way gives hours 0 and plain GMT.
     */
    private fun displayTime(curTimeZone: TimeZone): String {
        var timeZoneAlias: String
        var rawOffset: Long

        var hours: Long
        var minutes: Long


        rawOffset = curTimeZone.rawOffset.toLong()
        hours = TimeUnit.MILLISECONDS.toHours(rawOffset)
        minutes = abs(TimeUnit.MILLISECONDS.toMinutes(rawOffset) - TimeUnit.HOURS.toMinutes(hours))
        if (hours > 0) {
            timeZoneAlias = String.format("GMT+%d:%02d", hours, minutes)
        } else if (hours == 0L) {
            timeZoneAlias = "GMT"
        } else {
            timeZoneAlias = String.format("GMT%d:%02d", hours, minutes)
        }
        return timeZoneAlias
    }

    /**
     * Returns the zone's ID unchanged.
     */
    private fun displayTimeZone(curTimeZone: TimeZone): String {
        return curTimeZone.id
    }

    /**
     * Brings the slider and the online label in line with ArrisApplication.defaultError. Values 0
     * and 1 disable the slider and show Offline; any other value enables it and shows Online.
     */
    fun updateIcons() {
        if (ArrisApplication.defaultError == 0 || ArrisApplication.defaultError == 1) {

            view!!.findViewById<SeekBar>(R.id.seekBar)?.setEnabled(false)
            view!!.findViewById<SeekBar>(R.id.seekBar)
                ?.setClickable(false)

            view!!.findViewById<TextView>(R.id.txt_dining_room_online).setEnabled(false)
            view!!.findViewById<TextView>(R.id.txt_dining_room_online).setClickable(false)
            view!!.findViewById<TextView>(R.id.txt_dining_room_online).text = "Offline"
            view!!.findViewById<TextView>(R.id.txt_dining_room_online)
                .setCompoundDrawablesWithIntrinsicBounds(
                    requireContext().getDrawable(R.drawable.ic_dining_room_offline),
                    null,
                    null,
                    null
                )


        } else {

            view!!.findViewById<SeekBar>(R.id.seekBar)?.setEnabled(true)
            view!!.findViewById<SeekBar>(R.id.seekBar)
                ?.setClickable(true)

            view!!.findViewById<TextView>(R.id.txt_dining_room_online).text = "Online"
            view!!.findViewById<TextView>(R.id.txt_dining_room_online).setEnabled(true)
            view!!.findViewById<TextView>(R.id.txt_dining_room_online).setClickable(true)
            view!!.findViewById<TextView>(R.id.txt_dining_room_online)
                .setCompoundDrawablesWithIntrinsicBounds(
                    requireContext().getDrawable(R.drawable.ic_dinning_room_online),
                    null,
                    null,
                    null
                )
        }
    }

    /**
     * Hides the progress indicator and opens SecurityUpdateFragment with the exception type under
     * key_exception_type.
     */
    override fun securityUpdateNavigation(exceptionType: Int) {
        showProgress(false)
        val bundle = Bundle()
        bundle.putInt("key_exception_type", exceptionType)
        navigationListener.forDashboard.loadFragmentReplace(
            SecurityUpdateFragment(), bundle
        )
    }

    /**
     * Derives ArrisApplication.defaultError from the WAN report, then updates the banner and
     * controls. When connected, RAT_LCA access on a non-cable-modem gives 2. Otherwise, with a
     * network available, a wanDetails of Down gives 1 and anything else gives 3 unless the device
     * is a cable modem. With no network it gives 0. Not connected, or a cable modem with WAN up,
     * leaves -1.
     */
    override fun updateWanStatus(connected: Boolean, wanDetails: String) {
        ArrisLog.saveLog(
            "updateWanStatus",
            "updateWanStatus",
            "updateWanStatus" + connected
        )
        Log.e("Update WAnstatus", "wAn" + connected)
        var errorValue: Int = -1
        if (connected) {
            if (NetworkUtil.getAccessType().equals(AccessType.RAT_LCA) && !ArrisUtils.isCableModem()) {
                errorValue = 2
            } else if (isNetworkAvailable()) {
                if (wanDetails.equals("Down", true)) {
                    errorValue = 1
                } else {
                    if (!ArrisUtils.isCableModem()) {
                        errorValue = 3
                    }

                }
            } else {
                errorValue = 0
            }
        }
        ArrisApplication.defaultError = errorValue
        updateBanner(connected, wanDetails)

        // The controls follow the connected argument: connected disables the slider and shows
        // Offline, and not connected enables it and shows Online.
        if (view!!.findViewById<TextView>(R.id.txt_dining_room_online) != null) {
            if (connected) {
                view!!.findViewById<SeekBar>(R.id.seekBar)?.setEnabled(false)
                view!!.findViewById<SeekBar>(R.id.seekBar)
                    ?.setClickable(false)

                view!!.findViewById<TextView>(R.id.txt_dining_room_online).setEnabled(false)
                view!!.findViewById<TextView>(R.id.txt_dining_room_online).setClickable(false)
                view!!.findViewById<TextView>(R.id.txt_dining_room_online).text = "Offline"
                view!!.findViewById<TextView>(R.id.txt_dining_room_online)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        requireContext().getDrawable(R.drawable.ic_dining_room_offline),
                        null,
                        null,
                        null
                    )

            } else {
                view!!.findViewById<SeekBar>(R.id.seekBar)?.setEnabled(true)
                view!!.findViewById<SeekBar>(R.id.seekBar)
                    ?.setClickable(true)
                view!!.findViewById<TextView>(R.id.txt_dining_room_online).text = "Online"
                view!!.findViewById<TextView>(R.id.txt_dining_room_online).setEnabled(true)
                view!!.findViewById<TextView>(R.id.txt_dining_room_online).setClickable(true)
                view!!.findViewById<TextView>(R.id.txt_dining_room_online)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        requireContext().getDrawable(R.drawable.ic_dinning_room_online),
                        null,
                        null,
                        null
                    )
            }
        }
    }

    /**
     * Refreshes the two analytics attributes from ArrisUtils just before each event is sent.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap.put(key, value)
    }

    /**
     * Entry and exit events share customAttributeMap, so both carry the current model and firmware
     * values.
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    /**
     * Exit tracking is tied to the view being destroyed, pairing with the entry event sent from
     * setupViews.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        trackScreenExit("Gateway_details_Screen_exit")
    }

    /**
     * Returns an empty mutable list when there is no database helper; otherwise it copies the
     * stored devices into a new mutable list.
     */
    override fun getAllFingDevices(): MutableList<FingDeviceDB> {
        if (dbHelper != null) {
            return NetworkMapDBOperations.getAllFingDevicesFromDB(dbHelper).toMutableList()
        } else {
            return mutableListOf()
        }
    }

    /**
     * Both Fing writes are skipped without a database helper.
     */
    override fun updateFingInfo(fingDeviceDB: FingDeviceDB) {
        if (dbHelper != null) {
            NetworkMapDBOperations.updateFingInfoToDB(fingDeviceDB, dbHelper)
        }
    }

    override fun updateHitCount(mac: String) {
        if (dbHelper != null) {
            NetworkMapDBOperations.updateFingHitCount(mac, dbHelper)
        }
    }

    /**
     * Chooses the router picture from the selected category and model. Categories other than GOBA
     * share one picture. GOBA hides the LED block and maps each known model string to its picture,
     * falling back to the SBG8300 picture for unknown models.
     */
    private fun setRouterImage() {
        if (ArrisUtils.selectedRouterCategory != "GOBA") {
            view!!.findViewById<AppCompatImageView>(R.id.img_dining_room_router)
                ?.setImageResource(R.drawable.ic_woba_blue_router_image)
        } else {
            view!!.findViewById<ConstraintLayout>(R.id.txt_dining_room_led_block)
                ?.visibility = View.GONE
            when (ArrisUtils.getRouterSelectedModel()) {
                "SBG8300" -> {
                    view!!.findViewById<AppCompatImageView>(R.id.img_dining_room_router)
                        ?.setImageResource(R.drawable.ic_gateway_main_router_gob)
                }
                "SBG6950AC2" -> {
                    view!!.findViewById<AppCompatImageView>(R.id.img_dining_room_router)
                        .setImageResource(R.drawable.ic_sbg_6950_ac_2_router_detail)

                }
                "SBG7580AC" -> {
                    view!!.findViewById<AppCompatImageView>(R.id.img_dining_room_router)
                        .setImageResource(R.drawable.ic_sbg_7580_router_detail)

                }
                "SBG7400AC2" -> {
                    view!!.findViewById<AppCompatImageView>(R.id.img_dining_room_router)
                        .setImageResource(R.drawable.ic_sbg_7400_ac_2_router_detail)

                }
                "SBG7600AC2" -> {
                    view!!.findViewById<AppCompatImageView>(R.id.img_dining_room_router)
                        .setImageResource(R.drawable.ic_sbg_7600_ac_2_router_detail)

                }
                "G34" -> {
                    view!!.findViewById<AppCompatImageView>(R.id.img_dining_room_router)
                        ?.setImageResource(R.drawable.ic_g_34_right)

                }
                "G36" -> {
                    view!!.findViewById<AppCompatImageView>(R.id.img_dining_room_router)
                        ?.setImageResource(R.drawable.ic_g_36_right)

                }
                "SBG10" -> {
                    view!!.findViewById<AppCompatImageView>(R.id.img_dining_room_router)
                        .setImageResource(R.drawable.ic_sbg_10_router_detail)

                }
                else -> {
                    view!!.findViewById<AppCompatImageView>(R.id.img_dining_room_router)
                        ?.setImageResource(R.drawable.ic_gateway_main_router_gob)
                }
            }
        }
    }
    /**
     * extender holds the same text that setRouterView compares model numbers against. showDetail
     * lives in the companion so the nested DeviceListAdapter, which holds no reference to the
     * fragment, can read it; it is shared by every instance and reset in setupViews and onResume.
     */
    companion object {
        const val extender = "extender"

        var showDetail: Boolean = false
    }
    private fun serverErrorBanner(code: Int, text: String) {
    }

    /**
     * Ends the current cycle and schedules the next poll after ArrisUtils.refreshRate. Each call
     * posts one more delayed run, and removeCallbacks in the lifecycle methods removes every
     * pending post of the runnable.
     */
    override fun networkApiRefreshHandler() {
        isApiInProgress = false

        if (mHandler != null) {
            mHandler!!.postDelayed(networkApiRefreshHandler, ArrisUtils.refreshRate)
        }
    }

    /**
     * Bound to the Looper of the thread that constructs the fragment; it posts and cancels the
     * poll runnable below.
     */
    private var mHandler: Handler? = Handler()
    private val networkApiRefreshHandler = object : Runnable {
        override fun run() {
            // Online, this starts a fetch unless one is running; if one is, it does nothing and
            // leaves the running cycle to reschedule. Offline, it calls
            // networkApiRefreshHandler(), which resolves here to the method above, so it keeps
            // re-posting itself until internet returns.
            if (NetworkUtil.internetCheck()) {
                if (!isApiInProgress) {
                    isApiInProgress = true
                    presenter.showNetworkMapAll()
                }
            } else {
                isApiInProgress = false
                isCancelled = false
                networkApiRefreshHandler()
            }
        }
    }
}
