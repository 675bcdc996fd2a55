/*
 * Shows one router or satellite, picked by serial number, with its addresses, firmware, an LED
 * brightness slider, a restart button and a filterable list of connected devices read from the
 * local database. Data arrives as a chain: a full network-map request comes first, and each
 * EventBus event then prompts the presenter's next fetch (hosts, friendly names, LED or device
 * info, Wi-Fi, metrics). showApiResponse saves the replies to the database and setRouterView
 * redraws from it. A Handler-posted runnable repeats the cycle or retries the call named in
 * errorAPI. The flags isApiInProgress, isCancelled and isLedCancelled coordinate these paths.
 */
package com.calbevel.sbc.ui.fragment.networktopology

import android.app.AlertDialog
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.cloudmodule.api.request.EcoDeviceListRequest
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.models.request.DeviceReset
import com.android.dmkmodule.models.request.DeviceResetRequestModel
import com.android.dmkmodule.models.response.FirmwareResponseModel
import com.android.dmkmodule.models.response.FrontHaulWiFiResponseModel
import com.android.dmkmodule.models.response.HostsResponseModel
import com.android.dmkmodule.models.response.Ledring
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.android.dmkmodule.models.response.ResponseMetricsAll
import com.android.dmkmodule.models.superset.CurrentTimeZoneBaseModel
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel
import com.android.dmkmodule.models.superset.TimeZoneModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.utils.DMKConst
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.database.entity.DeviceInfoDB
import com.calbevel.sbc.database.entity.RouterInfoDB
import com.calbevel.sbc.mvp.model.networktopology.RouterInfoMapModel
import com.calbevel.sbc.mvp.presenter.networktopology.RouterInformationPresenter
import com.calbevel.sbc.mvp.view.networktopology.RouterMapView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkhealth.NetworkHealthDBOperations
import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.events.DataMetricsDBEvent
import com.calbevel.sbc.ui.events.DeviceDetailsEvent
import com.calbevel.sbc.ui.events.DeviceInfoDBEvent
import com.calbevel.sbc.ui.events.FirmWareCompletedEvent
import com.calbevel.sbc.ui.events.FirmwareDBEvent
import com.calbevel.sbc.ui.events.FriendlyNameDBUpdated
import com.calbevel.sbc.ui.events.FriendlyNameEvent
import com.calbevel.sbc.ui.events.FrountHaultDBEvent
import com.calbevel.sbc.ui.events.HostAllSavedEvent
import com.calbevel.sbc.ui.events.LedCompletedEvent
import com.calbevel.sbc.ui.events.NetworkMapResponseEvent
import com.calbevel.sbc.ui.events.TimeZoneCompletedEvent
import com.calbevel.sbc.ui.events.UpdateDeviceTypeEvent
import com.calbevel.sbc.ui.events.UpdateFriendlyNameEvent
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.orhanobut.hawk.Hawk

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import java.util.Calendar

@MvpContract(
        model = RouterInfoMapModel::class,
        presenter = RouterInformationPresenter::class
)
/**
 * The class is both the MVP view that the presenter calls back and the click listener for its own
 * widgets. layoutResId picks the layout before any view exists, setupViews wires it, and onResume
 * starts each load cycle.
 */
class RouterMapFragment : MvpBaseFragment<RouterInfoMapModel, RouterMapView, RouterInformationPresenter>(), RouterMapView {
    private lateinit var viewManager: RecyclerView.LayoutManager
    /**
     * Holds the current device filter: "all", "24", "5" or "ethernet", set by the radio buttons.
     * setRouterView maps it to the database band names "all", "2.4GHz", "5GHz" or the ethernet
     * query. It is lateinit, so setRouterView must not run before setupViews or onResume assigns
     * it.
     */
    lateinit var screen: String
    /**
     * Expand state of the LED, router-info and time-zone panels. onClick flips these flags, and
     * setupViews and onResume reset all three to collapsed.
     */
    var showLed = false
    var showRouterInfo = false
    var showTimeZone = false
    /**
     * Created on the first setRouterView and reused afterwards through changeData. onClick checks
     * isInitialized because the detail toggle can be pressed before any list has been built.
     */
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    /**
     * Read only when a CurrentTimeZoneBaseModel reply reports OK, to choose "1" or "0" for the
     * daylight flag on currentRouter.
     */
    private var isDstEnabled: Boolean = false
    private var recyclerView: RecyclerView? = null
    /**
     * Last slider position from onProgressChanged. It drives updateBackground, the brightness sent
     * on release and stored on SETBRIGHTNESS, and the LED analytics value recorded in
     * onDestroyView.
     */
    private var ledProgress: Int = 0
    /**
     * Posts networkApiRefresh after a delay. Handler() binds to the looper of the thread that
     * creates the fragment, so the runnable and its presenter calls run on that thread.
     */
    private var mHandler = Handler()
    /**
     * Set when a pull-to-refresh starts a new network-map request. It is cleared on pause, stop,
     * resume, error and when metrics arrive, together with stopping the refresh spinner.
     */
    private var isCancelled: Boolean = false
    /**
     * True from the moment the user releases the slider until the SETBRIGHTNESS reply or any DMK
     * error arrives. While it is true, Ledring replies do not overwrite the stored brightness, and
     * FriendlyNameEvent skips the LED fetch and asks for device info directly.
     */
    private var isLedCancelled: Boolean = false
    /**
     * Guards against starting a second full network-map cycle. It is set whenever
     * showNetworkMapAll is requested from onResume, pull-to-refresh, login or the runnable.
     * networkApiRefreshHandler, errors, pause and detach clear it.
     */
    private var isApiInProgress: Boolean = false
    /**
     * Starts as an empty RouterInfoDB and is replaced from the database in setupViews,
     * setRouterView and on time-zone replies. Many members read its fields with !!, so
     * modelNumber, modelName, serialNum and ipaddress must be filled for the paths that use them.
     */
    private var currentRouter: RouterInfoDB = RouterInfoDB()
    /**
     * Name of the last failed API. showAPiErrorResponse copies it in when the name is non-empty,
     * and any showApiResponse call clears it. While it is non-empty, the refresh runnable retries
     * that one call instead of the full network map.
     */
    private var errorAPI = ""
    /**
     * Records whether the latest slider change came from a touch. onStopTrackingTouch then sends
     * brightness only after a user drag, not after the programmatic setProgress done in
     * setRouterView.
     */
    private var userSelected: Boolean = false
    /**
     * The router's ipaddress captured in setupViews. When non-empty it becomes the extender IP on
     * the DMK layer and the hneIPAddress of a restart request.
     */
    private var ipAddress: String? = ""
    /**
     * Analytics attributes that accumulate for the whole fragment lifetime. Keys are overwritten
     * and never removed, so every tracked event carries all values set so far, for example an
     * earlier 5GHz count.
     */
    private val customAttributeMap: HashMap<String, String> = HashMap()

    /**
     * Only a LoginResponse starts a fresh network-map cycle; any other object is ignored. A
     * successful login, such as the one requested after a certificate failure, can therefore lead
     * straight back into loading.
     */
    override fun showLoginResponse(response: Any?) {
        when (response) {
            is LoginResponse -> {
                isApiInProgress = true
                presenter.showNetworkMapAll()
            }
        }

    }

    /**
     * Stops the timed refresh and the spinner, and unregisters from EventBus so no event handler
     * touches the views while paused. Passing an empty string to setExtenderIpAddress resets the
     * extender target that setupViews set on the DMK layer.
     */
    override fun onPause() {
        super.onPause()

        DMKBaseLayer.setExtenderIpAddress("")
        mHandler?.removeCallbacks(networkApiRefresh)
        isApiInProgress = false
        isCancelled = false
        // requireView() would throw once the view is gone. The null check only covers a layout
        // that has no swipeRefreshLayout.
        if(requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * Repeats the pause cleanup using view?. lookups, because by detach the view may already be
     * destroyed. Calling unregister again after onPause or onStop makes EventBus log a warning
     * rather than throw.
     */
    override fun onDetach() {
        super.onDetach()
        DMKBaseLayer.setExtenderIpAddress("")
        mHandler?.removeCallbacks(networkApiRefresh)
        isApiInProgress = false
        EventBus.getDefault().unregister(this)
        isCancelled = false
        if(view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) != null) {
            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        DMKBaseLayer.setExtenderIpAddress("")
        mHandler?.removeCallbacks(networkApiRefresh)
        isCancelled = false
        if(view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) != null) {
            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
        }
        EventBus.getDefault().unregister(this)
    }




    /**
     * Reads the serialNum argument, which is required because of the !!, and loads that router; if
     * no row matches, currentRouter stays the empty default. It then wires listeners, resets the
     * panel state and ends by clicking the All button, which draws the screen through onClick and
     * setRouterView.
     */
    override fun setupViews() {

        showProgress(true)
        navigationListener.getForDashboard().handleBottomBar(true)
        activity?.run {
            findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.visibility = View.GONE
        }
        val serialNumber = arguments?.getString("serialNum")
        val router= NetworkMapDBOperations.getRouter(dbHelper,serialNumber!!)
        if (router != null) {
            currentRouter=router
            ipAddress=currentRouter!!.ipaddress
            val res: Resources = resources
            // Replaces the activity's menu icon with a back arrow while this detail screen is
            // shown.
            val drawable: Drawable = res.getDrawable(R.drawable.left_arrow_angle)
            requireActivity().findViewById<AppCompatImageView>(R.id.img_menu).setBackgroundDrawable(drawable)
            // Passes the router's IP to DMKBaseLayer.setExtenderIpAddress, or an empty string when
            // the router has none. The lifecycle callbacks reset the value to empty.
            if(!ipAddress.isNullOrEmpty()) {
                DMKBaseLayer.setExtenderIpAddress(ipAddress!!)
            } else {
                DMKBaseLayer.setExtenderIpAddress("")
            }
        }




    // Pull-to-refresh on the devices list. Online with no cycle running, it restarts the
    // network-map request at once and drops any pending timed refresh. Otherwise it stops the
    // spinner and redraws from the database. Offline it also arms the next timed refresh, so
    // polling resumes.
    if(requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevices) != null){
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevices).setOnRefreshListener(object :SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                if (NetworkUtil.internetCheck()) {
                    if (!isApiInProgress && requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing){
                        // Marks this run as a manual refresh, which onResume uses to stop a
                        // spinner left running.
                        isCancelled = true
                        mHandler?.removeCallbacks(networkApiRefresh)
                        isApiInProgress = true
                        presenter.showNetworkMapAll()
                    }
                    else{
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                        setRouterView()
                    }

                }
                else{
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                    setRouterView()
                    networkApiRefreshHandler()
                }



            }
        })
    }


        // showDetail lives in the companion object so that DeviceListAdapter, a nested class with
        // no fragment reference, can read it when binding rows.
        showDetail = false
        showRouterInfo = false
        showTimeZone = false
        showLed = false
        screen = "all"

        requireView().findViewById<AppCompatImageView>(R.id.imgDeviceOpenClose).setImageResource(R.drawable.ic_dinning_room_expand_icon)
        val deviceInfoLayout = requireView().findViewById<ConstraintLayout>(R.id.diningRoomMoreDetailBlockTemp)
        deviceInfoLayout.visibility = View.GONE

        requireView().findViewById<AppCompatImageView>(R.id.imgDeviceInfoOpen).setImageResource(R.drawable.ic_dinning_room_expand_icon)

        requireView().findViewById<AppCompatImageView>(R.id.imgDeviceOpenClose).setOnClickListener(this)

        requireView().findViewById<AppCompatImageView>(R.id.imgDeviceInfoOpen).setOnClickListener(this)

        requireView().findViewById<RadioButton>(R.id.buttonAll).setOnClickListener(this)
        requireView().findViewById<RadioButton>(R.id.button2_4Ghz).setOnClickListener(this)
        requireView().findViewById<RadioButton>(R.id.button5Ghz).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.imgTimeZoneDisplay).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.txtRoutername).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.imgLedOpenClose).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.restartRouter).setOnClickListener(this)

        // The label depends on modelNumber: "Main Ap" in any letter case gets the router text, and
        // every other value gets the satellite text. onResume repeats the same check.
        if (requireView().findViewById<Button>(R.id.restartRouter) != null) {
            if (currentRouter!!.modelNumber.equals("Main Ap", ignoreCase = true)) {
                requireView().findViewById<Button>(R.id.restartRouter).text = getString(R.string.restart_router)

            } else {

                requireView().findViewById<Button>(R.id.restartRouter).text = getString(R.string.restart_satellite)

            }
        }

        // These touch listeners return false, so the touch is not consumed and normal click
        // handling still fires.
        requireView().findViewById<AppCompatImageView>(R.id.imgDeviceOpenClose).setOnTouchListener { _, _ -> false }
        requireView().findViewById<AppCompatImageView>(R.id.imgLedOpenClose).setOnTouchListener { _, _ -> false }
        requireView().findViewById<AppCompatImageView>(R.id.imgTimeZoneDisplay).setOnTouchListener { _, _ -> false }
        requireView().findViewById<RadioButton>(R.id.buttonAll).setOnTouchListener { _, _ -> false }
        requireView().findViewById<RadioButton>(R.id.button5Ghz).setOnTouchListener { _, _ -> false }
        requireView().findViewById<RadioButton>(R.id.button2_4Ghz).setOnTouchListener { _, _ -> false }
        // Models other than W11 get a click listener on the Ethernet filter; a W11 gets none.
        if (currentRouter!!.modelName != "W11") {
            requireView().findViewById<RadioButton>(R.id.buttonEthernet).setOnClickListener(this)
            requireView().findViewById<RadioButton>(R.id.buttonEthernet).setOnTouchListener { _, _ -> false }

        }
        // performClick runs onClick for buttonAll, which sets screen to "all", shows progress and
        // calls setRouterView.
        requireView().findViewById<RadioButton>(R.id.buttonAll).performClick()

        if (requireView().findViewById<AppCompatImageView>(R.id.img_dining_room_router) != null) {

            // Picks the product picture by modelName. Models outside the listed groups use the
            // selected router category: "WOBA" gets one image and any other category the default.
            when (currentRouter!!.modelName) {

                "W11" -> {
                    requireView().findViewById<AppCompatImageView>(R.id.img_dining_room_router).setImageResource(R.drawable.ic_w11_dot_small)

                }

                "W30", "W31","W130","W133" -> {
                    requireView().findViewById<AppCompatImageView>(R.id.img_dining_room_router).setImageResource(R.drawable.ic_ax_7800)

                }

                else -> {
                    if (ArrisUtils.selectedRouterCategory == "WOBA") {
                        requireView().findViewById<AppCompatImageView>(R.id.img_dining_room_router).setImageResource(R.drawable.ic_woba_blue_router_image)

                    } else {
                        requireView().findViewById<AppCompatImageView>(R.id.img_dining_room_router).setImageResource(R.drawable.ic_arris_dash)

                    }

                }
            }
        }

        trackScreenEntry(TRACK_ENTRY_NAME)


    }


    /**
     * Records the final slider value as LED_Brightness_Value before sending the exit event with
     * all accumulated attributes.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        addEventAttributes(LED_BRIGHTNESS_VALUE, ledProgress.toString())
        trackScreenExit(TRACK_EXIT_NAME)
    }


    /**
     * Maps ledProgress to a circle drawable in steps of ten. Below 10 gives the first shade, 10–19
     * the second, and so on; 80–99 share shape9, and 100 or more gives ic_circle_shape_5. For
     * example, progress 44 falls in 40..49 and shows ic_circle_shape5. Negative values land in the
     * first range because it starts at Int.MIN_VALUE.
     */
    fun updateBackground() {

        val imageRes: Int = when (ledProgress) {
            in Int.MIN_VALUE..9 -> R.drawable.ic_circle_shape
            in 10..19 -> R.drawable.ic_circle_shape2
            in 20..29 -> R.drawable.ic_circle_shape3
            in 30..39 -> R.drawable.ic_circle_shape4
            in 40..49 -> R.drawable.ic_circle_shape5
            in 50..59 -> R.drawable.ic_circle_shape6
            in 60..69 -> R.drawable.ic_circle_shape7
            in 70..79 -> R.drawable.ic_circle_shape8
            in 80..89 -> R.drawable.ic_circle_shape9
            in 90..99 -> R.drawable.ic_circle_shape9
            else -> R.drawable.ic_circle_shape_5
        }

        requireView().findViewById<AppCompatImageView>(R.id.imgLedColor).background = resources.getDrawable(imageRes)


    }


    /**
     * One handler serves every wired widget. Panel toggles flip a flag, swap the expand or
     * collapse icon and show or hide the panel. Filter buttons set screen and redraw. Restart and
     * name taps check internet first. v!! requires a non-null view.
     */
    override fun onClick(v: View?) {


        when (v!!.id) {

            // Toggles per-row details in the device list. The adapter reads showDetail only while
            // binding, so notifyDataSetChanged is needed to rebind the rows already on screen.
            R.id.imgDeviceInfoOpen -> {

                if (!showDetail) {

                    requireView().findViewById<AppCompatImageView>(R.id.imgDeviceInfoOpen).setImageResource(R.drawable.ic_collaps_icon)

                    showDetail = true
                    if (this::viewAdapter.isInitialized) {
                        viewAdapter.notifyDataSetChanged()
                    }

                } else {
                    showDetail = false
                    requireView().findViewById<AppCompatImageView>(R.id.imgDeviceInfoOpen).setImageResource(R.drawable.ic_dinning_room_expand_icon)
                    if (this::viewAdapter.isInitialized) {
                        viewAdapter.notifyDataSetChanged()
                    }

                }


            }

            // Router-info panel toggle: expanding shows diningRoomMoreDetailBlockTemp with the
            // collapse icon, and collapsing hides it again.
            R.id.imgDeviceOpenClose -> {

                if (!showRouterInfo) {

                    showRouterInfo = true
                    requireView().findViewById<AppCompatImageView>(R.id.imgDeviceOpenClose).setImageResource(R.drawable.ic_collaps_icon)
                    val deviceInfoLayout = requireView().findViewById<ConstraintLayout>(R.id.diningRoomMoreDetailBlockTemp)
                    deviceInfoLayout.visibility = View.VISIBLE
                } else {
                    showRouterInfo = false
                    requireView().findViewById<AppCompatImageView>(R.id.imgDeviceOpenClose).setImageResource(R.drawable.ic_dinning_room_expand_icon)

                    val deviceInfoLayout = requireView().findViewById<ConstraintLayout>(R.id.diningRoomMoreDetailBlockTemp)
                    deviceInfoLayout.visibility = View.GONE
                }

            }


            R.id.imgLedOpenClose -> {

                if (showLed) {

                    val ledContainer = requireView().findViewById<RelativeLayout>(R.id.ledContainer)
                    ledContainer.visibility = View.GONE
                    showLed = false
                    requireView().findViewById<AppCompatImageView>(R.id.imgLedOpenClose).setImageResource(R.drawable.ic_dinning_room_expand_icon)

                } else {

                    val ledContainer = requireView().findViewById<RelativeLayout>(R.id.ledContainer)
                    ledContainer.visibility = View.VISIBLE
                    showLed = true
                    requireView().findViewById<AppCompatImageView>(R.id.imgLedOpenClose).setImageResource(R.drawable.ic_collaps_icon)

                }

            }



            // Expanding the time-zone panel hides the plain time row and shows the zone layout;
            // collapsing reverses both.
            R.id.imgTimeZoneDisplay -> {

                if (!showTimeZone) {

                    showTimeZone = true

                    val timeLayout = requireView().findViewById<RelativeLayout>(R.id.timeLayout)
                    timeLayout.visibility = View.GONE
                    requireView().findViewById<AppCompatImageView>(R.id.imgTimeZoneDisplay).setImageResource(R.drawable.ic_collaps_icon)

                    val timeZoneLayout = requireView().findViewById<RelativeLayout>(R.id.timeZoneLayout)
                    timeZoneLayout.visibility = View.VISIBLE

                } else {

                    showTimeZone = false

                    val timeLayout = requireView().findViewById<RelativeLayout>(R.id.timeLayout)
                    timeLayout.visibility = View.VISIBLE
                    requireView().findViewById<AppCompatImageView>(R.id.imgTimeZoneDisplay).setImageResource(R.drawable.ic_dinning_room_expand_icon)

                    val timeZoneLayout = requireView().findViewById<RelativeLayout>(R.id.timeZoneLayout)
                    timeZoneLayout.visibility = View.GONE

                }

            }


            // The filter buttons differ only in the screen key they set. setRouterView turns the
            // progress indicator off again when it finishes.
            R.id.buttonAll -> {
                screen = "all"
                showProgress(true)

                setRouterView()
            }
            R.id.button5Ghz -> {
                screen = "5"
                showProgress(true)

                setRouterView()
            }

            R.id.button2_4Ghz -> {
                screen = "24"
                showProgress(true)

                setRouterView()
            }


            R.id.buttonEthernet -> {
                screen = "ethernet"
               showProgress(true)

                setRouterView()
            }


            // The restart analytics event is sent before the internet check, so it is tracked even
            // when no dialog opens.
            R.id.restartRouter -> {
                updateEventAttributes()
                analyticsManager.trackEvent(ROUTER_RESTART, customAttributeMap)
                if (NetworkUtil.internetCheck()) {
                    showRebootAlert()
                }
            }
            // Renaming the router is gated by defaultError from updateWanStatus. 0 shows the
            // offline alert and 1 does nothing. Any other value, including -1 when the WAN is up,
            // opens the edit dialog with the router's serial and friendly name. Without internet
            // the offline alert shows whatever the code is.
            R.id.txtRoutername -> {
                if (NetworkUtil.internetCheck()) {
                    val id = currentRouter!!.serialNum
                    if (ArrisApplication.defaultError == 1 || ArrisApplication.defaultError == 0) {
                        if (ArrisApplication.defaultError == 0) {
                            ArrisUtils.viewOpen()
                            context?.let {
                                AlertDialogUtil().postOnBoardingAlert(
                                        resources.getString(R.string.offline_mode),
                                        resources.getString(R.string.error_friendlyname_offline), it, resources.getDrawable(R.drawable.ic_alert_icon),
                                        "DISMISSED"
                                )
                            }
                        }
                    } else {
                        ArrisUtils.viewOpen()
                        context?.let {
                            AlertDialogUtil().showEditNameDialog(
                                    getString(R.string.edit_device_name), id!!,
                                    currentRouter!!.friendlyName!!, "", "TYPE_ROUTER", it, dbHelper)
                        }
                    }
                } else {
                    ArrisUtils.viewOpen()
                    context?.let {
                        AlertDialogUtil().postOnBoardingAlert(
                                resources.getString(R.string.offline_mode),
                                resources.getString(R.string.error_friendlyname_offline), it, resources.getDrawable(R.drawable.ic_alert_icon),
                                "DISMISSED"
                        )
                    }
                }

            }


        }
    }

    /**
     * Chooses the layout from the KEY_ModelNumber argument before any view exists. Exactly "W11"
     * gets the W11 layout and any other value, including null, gets the main layout. The arguments
     * bundle itself must be present.
     */
    override fun layoutResId(): Int {

        if (arguments!!.getString(Const.KEY_ModelNumber) == "W11")
            return R.layout.fragment_dining_room_w11
        else
            return R.layout.fragment_dining_room_main
    }

    /**
     * Redraws the whole screen from the database for the current filter. It reloads currentRouter
     * by serial, then fills labels, slider, device list, quality counts and the restart button
     * state. It runs only when the layout contains txtDeviceWanIp; otherwise nothing is drawn and
     * the progress indicator is left as is.
     */
    fun setRouterView() {
        if(requireView().findViewById<TextView>(R.id.txtDeviceWanIp) != null) {
            if (this.currentRouter.serialNum != null) {
                // The reload replaces currentRouter entirely whenever the row exists. Any field
                // changed in memory without saveRouter is discarded at this point.
                val router = NetworkMapDBOperations.getRouter(dbHelper, this.currentRouter.serialNum!!)
                if (router != null) {
                    this.currentRouter = NetworkMapDBOperations.getRouter(dbHelper, this.currentRouter.serialNum!!)!!

                }
            }
            requireView().findViewById<TextView>(R.id.txtDeviceLanIpA).text = this.currentRouter!!.lanipaddress
            requireView().findViewById<TextView>(R.id.txtDeviceMacAddress).text = this.currentRouter!!.wanMacAddress
            activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text = this.currentRouter!!.friendlyName
            // The main AP shows its WAN IP and swversion, while satellites show "NA" for WAN and
            // their extenderfw. In bridge mode an empty main-AP WAN IP shows the na_empty string
            // instead of a blank field.
            if (this.currentRouter!!.modelNumber.equals("Main ap", true)) {
                if (this.currentRouter!!.wanipaddress.isNullOrEmpty() && ArrisUtils.isBridgeModeEnable()) {
                    requireView().findViewById<TextView>(R.id.txtDeviceWanIp).text = getString(R.string.na_empty)
                } else {
                    requireView().findViewById<TextView>(R.id.txtDeviceWanIp).text = this.currentRouter!!.wanipaddress

                }


                if (requireView().findViewById<TextView>(R.id.txtDeviceFirmware) != null && this.currentRouter!!.swversion != null) {
                    requireView().findViewById<TextView>(R.id.txtDeviceFirmware).text = this.currentRouter!!.swversion

                }
            } else {
                requireView().findViewById<TextView>(R.id.txtDeviceWanIp).text = "NA"
                if (requireView().findViewById<TextView>(R.id.txtDeviceFirmware) != null && this.currentRouter!!.extenderfw != null) {
                    requireView().findViewById<TextView>(R.id.txtDeviceFirmware).text = this.currentRouter!!.extenderfw

                }

            }
            var excellentList: List<DeviceInfoDB>? = ArrayList()
            var mediumList: List<DeviceInfoDB>? = ArrayList()
            var poorList: List<DeviceInfoDB>? = ArrayList()

            requireView().findViewById<TextView>(R.id.txtDeviceModelNumber).text = this.currentRouter!!.modelName
            requireView().findViewById<TextView>(R.id.txtDeviceSerialNum).text = this.currentRouter!!.serialNum
            requireView().findViewById<TextView>(R.id.txtRoutername).text = this.currentRouter!!.friendlyName
            // WC4T models hide both the LED block and the slider; every other model shows them.
            if (this.currentRouter!!.modelName.equals("WC4T", true)) {
                requireView().findViewById<SeekBar>(R.id.seekBar)?.visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.txt_dining_room_led_block)?.visibility = View.GONE

            } else {
                requireView().findViewById<ConstraintLayout>(R.id.txt_dining_room_led_block)?.visibility = View.VISIBLE
                requireView().findViewById<SeekBar>(R.id.seekBar)?.visibility = View.VISIBLE
            }

            // Converts the stored brightness to a slider position as (brightness − 1) × 11.
            // Brightness 5 gives 44 and brightness 1 gives 0; a disabled LED shows 0. Nothing
            // changes when either field is null. Once a listener from an earlier call is attached,
            // setProgress triggers onProgressChanged with fromUser false.
            if (this.currentRouter!!.brightness != null && this.currentRouter!!.ledenabled != null) {
                if (this.currentRouter!!.ledenabled!!) {
                    requireView().findViewById<SeekBar>(R.id.seekBar)?.progress = (this.currentRouter!!.brightness!! - 1) * 11
                    updateBackground()
                } else {
                    requireView().findViewById<SeekBar>(R.id.seekBar)?.progress = 0
                    updateBackground()
                }
            }

            // The slider listener is attached only when online. Offline the slider is disabled but
            // keeps any listener attached by an earlier call.
            if (NetworkUtil.internetCheck()) {
                requireView().findViewById<SeekBar>(R.id.seekBar)?.isEnabled = true
                requireView().findViewById<SeekBar>(R.id.seekBar)?.isClickable = true
                requireView().findViewById<SeekBar>(R.id.seekBar)?.setOnSeekBarChangeListener(
                        object : SeekBar.OnSeekBarChangeListener {

                            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                            }

                            // On release after a user drag, sends brightness round(progress / 10):
                            // progress 44 sends 4 and progress 45 sends 5, since Math.round rounds
                            // halves up. Progress 0 sends 1. For an extender the IP is also set on
                            // the DMK layer and passed in; otherwise an empty IP is passed.
                            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                                if (userSelected) {
                                    val brightness = (Math.round((ledProgress.toDouble() / 10))).toInt()
                                    // Stops Ledring replies from overwriting the brightness until
                                    // SETBRIGHTNESS or an error clears this flag.
                                    isLedCancelled = true
                                    var ipaddress: String? = ""
                                    if (this@RouterMapFragment.currentRouter!!.modelNumber.equals("Extender", true)) {
                                        ipaddress = this@RouterMapFragment.currentRouter!!.ipaddress
                                        DMKBaseLayer.setExtenderIpAddress(this@RouterMapFragment.currentRouter!!.ipaddress!!)
                                    }
                                    if (ledProgress == 0) {
                                        presenter.setBrightNess(1, 1, ipaddress!!)
                                    } else {
                                        presenter.setBrightNess(1, brightness, ipaddress!!)
                                    }
                                    updateBackground()

                                }
                            }

                            // Fires for user drags and for programmatic setProgress alike.
                            // fromUser tells onStopTrackingTouch which case happened.
                            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

                                userSelected = fromUser
                                ledProgress = progress
                                updateBackground()


                            }

                        }
                )
            } else {
                requireView().findViewById<SeekBar>(R.id.seekBar)?.isEnabled = false
                requireView().findViewById<SeekBar>(R.id.seekBar)?.isClickable = false
            }
            requireView().findViewById<RecyclerView>(R.id.deviceListRecyclerView).visibility = View.VISIBLE

            viewManager = LinearLayoutManager(activity)

            // Every filter branch follows one shape: query the devices for the band, show their
            // count, hide the detail toggle when the count is zero, feed the adapter, then load
            // the excellent, medium and poor lists for the same band. Only the non-"all" branches
            // record a count attribute for analytics. An unknown screen value leaves all three
            // lists empty, so every count shows 0.
            if (screen.equals("all", true)) {
                var devicesNumberCount: List<DeviceInfoDB> = NetworkMapDBOperations.getDeviceList(dbHelper, this.currentRouter!!, "all")
                requireView().findViewById<TextView>(R.id.devicesNumbers).text = String.format(getString(R.string.connected_devices_format), devicesNumberCount.size.toString())
                if (!this::viewAdapter.isInitialized) {
                    viewAdapter = DeviceListAdapter(devicesNumberCount, requireContext())
                } else {
                    (viewAdapter as DeviceListAdapter).changeData(devicesNumberCount)
                    viewAdapter.notifyDataSetChanged()
                }
                if (devicesNumberCount.size == 0) {

                    requireView().findViewById<AppCompatImageView>(R.id.imgDeviceInfoOpen).visibility = View.GONE
                } else {
                    requireView().findViewById<AppCompatImageView>(R.id.imgDeviceInfoOpen).visibility = View.VISIBLE

                }

                excellentList = NetworkMapDBOperations.getExcellent(dbHelper, this.currentRouter!!, "all")
                poorList = NetworkMapDBOperations.getPoor(dbHelper, this.currentRouter!!, "all")
                mediumList = NetworkMapDBOperations.getMedium(dbHelper, this.currentRouter!!, "all")

            } else if (screen.equals("24", true)) {

                var devicesNumberCount: List<DeviceInfoDB> = NetworkMapDBOperations.getDeviceList(dbHelper, this.currentRouter!!, "2.4GHz")
                addEventAttributes(CONNECTED_DEVICE_24GHZ_COUNT, devicesNumberCount.size.toString())

                requireView().findViewById<TextView>(R.id.devicesNumbers).text = String.format(getString(R.string.connected_devices_format), devicesNumberCount.size.toString())
                if (devicesNumberCount.size == 0) {

                    requireView().findViewById<AppCompatImageView>(R.id.imgDeviceInfoOpen).visibility = View.GONE
                } else {
                    requireView().findViewById<AppCompatImageView>(R.id.imgDeviceInfoOpen).visibility = View.VISIBLE

                }

                if (!this::viewAdapter.isInitialized) {
                    viewAdapter = DeviceListAdapter(devicesNumberCount, requireContext())
                } else {
                    (viewAdapter as DeviceListAdapter).changeData(devicesNumberCount)
                    viewAdapter.notifyDataSetChanged()
                }
                excellentList = NetworkMapDBOperations.getExcellent(dbHelper, this.currentRouter!!, "2.4GHz")
                poorList = NetworkMapDBOperations.getPoor(dbHelper, this.currentRouter!!, "2.4GHz")
                mediumList = NetworkMapDBOperations.getMedium(dbHelper, this.currentRouter!!, "2.4GHz")
            } else if (screen.equals("5", true)) {
                var devicesNumberCount: List<DeviceInfoDB> = NetworkMapDBOperations.getDeviceList(dbHelper, this.currentRouter!!, "5GHz")
                addEventAttributes(CONNECTED_DEVICE_5GHZ_COUNT, devicesNumberCount.size.toString())

                requireView().findViewById<TextView>(R.id.devicesNumbers).text = String.format(getString(R.string.connected_devices_format), devicesNumberCount.size.toString())
                if (devicesNumberCount.size == 0) {

                    requireView().findViewById<AppCompatImageView>(R.id.imgDeviceInfoOpen).visibility = View.GONE
                } else {
                    requireView().findViewById<AppCompatImageView>(R.id.imgDeviceInfoOpen).visibility = View.VISIBLE

                }

                if (!this::viewAdapter.isInitialized) {
                    viewAdapter = DeviceListAdapter(devicesNumberCount, requireContext())
                } else {
                    (viewAdapter as DeviceListAdapter).changeData(devicesNumberCount)
                    viewAdapter.notifyDataSetChanged()
                }
                excellentList = NetworkMapDBOperations.getExcellent(dbHelper, this.currentRouter!!, "5GHz")
                poorList = NetworkMapDBOperations.getPoor(dbHelper, this.currentRouter!!, "5GHz")
                mediumList = NetworkMapDBOperations.getMedium(dbHelper, this.currentRouter!!, "5GHz")

            } else if (screen.equals("ethernet", true)) {
                var devicesNumberCount: List<DeviceInfoDB> = NetworkMapDBOperations.getEthernetDeviceList(dbHelper, this.currentRouter!!)
                addEventAttributes(CONNECTED_DEVICE_ETHERNET_COUNT, devicesNumberCount.size.toString())

                requireView().findViewById<TextView>(R.id.devicesNumbers).text = String.format(getString(R.string.connected_devices_format), devicesNumberCount.size.toString())
                if (devicesNumberCount.size == 0) {

                    requireView().findViewById<AppCompatImageView>(R.id.imgDeviceInfoOpen).visibility = View.GONE
                } else {
                    requireView().findViewById<AppCompatImageView>(R.id.imgDeviceInfoOpen).visibility = View.VISIBLE

                }


                if (!this::viewAdapter.isInitialized) {
                    viewAdapter = DeviceListAdapter(devicesNumberCount, requireContext())
                } else {
                    (viewAdapter as DeviceListAdapter).changeData(devicesNumberCount)
                    viewAdapter.notifyDataSetChanged()
                }
                excellentList = NetworkMapDBOperations.getExcellent(dbHelper, this.currentRouter!!, "ethernet")
                poorList = NetworkMapDBOperations.getPoor(dbHelper, this.currentRouter!!, "ethernet")
                mediumList = NetworkMapDBOperations.getMedium(dbHelper, this.currentRouter!!, "ethernet")
            }
            // The three quality labels and the total come from the quality queries, not from the
            // device list counted above.
            requireView().findViewById<TextView>(R.id.txtExcellentDevices).text = excellentList!!.size.toString()
            requireView().findViewById<TextView>(R.id.txtMediumDevices).text = mediumList!!.size.toString()
            requireView().findViewById<TextView>(R.id.txtPoorDevices).text = poorList!!.size.toString()

            requireView().findViewById<TextView>(R.id.txtTotalDevices).text = "" + (excellentList!!.size + mediumList!!.size + poorList!!.size)
            // Band counts always cover both radios, whatever the filter. For example, 3 devices on
            // 5GHz are formatted with 5, and 2 devices on 2.4GHz with 2.4, into
            // devices_oper_type_text.
            val is5GhzList = NetworkMapDBOperations.getDeviceList(dbHelper, this.currentRouter!!, "5GHz")
            val is24GhzList = NetworkMapDBOperations.getDeviceList(dbHelper, this.currentRouter!!, "2.4GHz")
            requireView().findViewById<TextView>(R.id.txtChannelOne).text = String.format(resources.getString(R.string.devices_oper_type_text), is5GhzList.size, 5)
            requireView().findViewById<TextView>(R.id.txtChannelTwo).text = String.format(resources.getString(R.string.devices_oper_type_text), is24GhzList.size, 2.4)
            requireView().findViewById<RecyclerView>(R.id.deviceListRecyclerView).visibility = View.VISIBLE


            // Manager and adapter are bound again on every redraw, and the view is kept in
            // recyclerView.
            requireView().findViewById<RecyclerView>(R.id.deviceListRecyclerView).apply {
                this.setHasFixedSize(true)
                this.layoutManager = viewManager
                this.adapter = viewAdapter
                recyclerView = this
            }
            // Syncs the detail-toggle icon with showDetail, which may have been changed before
            // this redraw.
            if (showDetail) {
                if (requireView().findViewById<AppCompatImageView>(R.id.imgDeviceInfoOpen) != null) {
                    requireView().findViewById<AppCompatImageView>(R.id.imgDeviceInfoOpen).setImageResource(R.drawable.ic_collaps_icon)
                }

            } else {
                if (requireView().findViewById<AppCompatImageView>(R.id.imgDeviceInfoOpen) != null) {
                    requireView().findViewById<AppCompatImageView>(R.id.imgDeviceInfoOpen).setImageResource(R.drawable.ic_dinning_room_expand_icon)
                }

            }

            // Restart stays disabled while the Hawk value SATELLITE_ONBOARD_STATUS is true. A
            // missing or false value enables it with the purple background.
            if (Hawk.contains("SATELLITE_ONBOARD_STATUS")) {
                if (Hawk.get("SATELLITE_ONBOARD_STATUS", false)) {
                    requireView().findViewById<Button>(R.id.restartRouter).isClickable = false
                    requireView().findViewById<Button>(R.id.restartRouter).isEnabled = false
                    requireView().findViewById<Button>(R.id.restartRouter).setBackgroundColor(context?.resources!!.getColor(R.color.item_disabled))


                } else {

                    requireView().findViewById<Button>(R.id.restartRouter).isClickable = true
                    requireView().findViewById<Button>(R.id.restartRouter).isEnabled = true
                    requireView().findViewById<Button>(R.id.restartRouter)?.setBackgroundColor(context?.resources!!.getColor(R.color.colorPurple))


                }

            } else {

                requireView().findViewById<Button>(R.id.restartRouter).isClickable = true
                requireView().findViewById<Button>(R.id.restartRouter).isEnabled = true
                requireView().findViewById<Button>(R.id.restartRouter)?.setBackgroundColor(context?.resources!!.getColor(R.color.colorPurple))

            }
            showProgress(false)
        }
    }

    /**
     * Saves the full network map only while the detail view is attached and laid out. Otherwise
     * the response is dropped. The next step, getHostsAll, runs when a NetworkMapResponseEvent
     * arrives.
     */
    override fun showResponse(response: NetWorkMapAllResponse) {

        if ((view != null) && requireView().isAttachedToWindow && (requireView().findViewById<TextView>(R.id.txtDeviceWanIp) != null)) {


            NetworkMapDBOperations.saveInDb(dbHelper, response, ArrisUtils.selectedRouterCategory)
        }
    }

    /**
     * Passes the rename to the presenter with 1 as the fourth argument. The device-type handler
     * below passes 2 in the same place.
     */
    @Subscribe
    fun onEventMainThread(updateFriendlyNameEvent: UpdateFriendlyNameEvent) {

        presenter?.updateFriendlyName(updateFriendlyNameEvent.mac, updateFriendlyNameEvent.friendlyName, updateFriendlyNameEvent.deviceType, 1, dbHelper)

    }

    @Subscribe
    fun onEventMainThread(updateFriendlyNameEvent: UpdateDeviceTypeEvent) {

        presenter?.updateFriendlyName(updateFriendlyNameEvent.mac, updateFriendlyNameEvent.friendlyName, updateFriendlyNameEvent.deviceType, 2, dbHelper)


    }

    /**
     * Handles a row tap from DeviceListAdapter by opening the single-device screen. The router
     * serial goes in the bundle, and the device MAC travels separately through selectedDeviceMac.
     */
    @Subscribe
    fun onEventMainThread(deviceDetailsEvent: DeviceDetailsEvent) {

        if(presenter != null) {
            val bundle = Bundle()
            bundle.putString("serialNum", currentRouter!!.serialNum)
            val createRouterFragment = RouterMapParticularDeviceFragment()
            createRouterFragment.arguments = bundle
            navigationListener.getForDashboard().loadFragmentReplace(createRouterFragment)
        }


    }


    /**
     * Checks WAN status, refreshes the online labels, registers for EventBus and starts a load.
     * Online with no cycle running, it redraws with the All filter and begins with a device-info
     * request for WC4T models or an LED request for others. Either request goes to the IP for
     * extenders and uses null for the main AP. Offline it redraws from the database and arms the
     * next timed refresh.
     */
    override fun onResume() {
        super.onResume()
        if(presenter != null) {
            if (presenter != null) {
                presenter?.let { it.wanStatus(dbHelper) }
            }

            networkCheck()

            if (isCancelled) {
                isCancelled = false
                if(requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) != null) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                }
            }


            try {


                // EventBus throws if this subscriber is already registered, for example on a
                // resume without an unregister in between; the catch absorbs that.
                EventBus.getDefault().register(this);

            } catch (e: Exception) {
                e.printStackTrace()

            }

            // Every resume collapses all panels and resets the filter to all.
            showDetail = false
            showRouterInfo = false
            showTimeZone = false
            showLed = false

            screen = "all"
            if (NetworkUtil.internetCheck()) {
                if(!isApiInProgress) {
                    // The flag is set before the All click so that a concurrent swipe or timer run
                    // does not start a second cycle.
                    isApiInProgress = true
                    if (requireView().findViewById<RadioButton>(R.id.buttonAll) != null) {
                        requireView().findViewById<RadioButton>(R.id.buttonAll).performClick()
                    }

                    if (currentRouter!!.modelName.equals("wc4t", ignoreCase = true)) {
                        presenter?.let {
                            if (currentRouter!!.modelNumber.equals("Extender", ignoreCase = true)) {


                                it.getDeviceInfo(currentRouter!!.ipaddress)


                            } else {
                                it.getDeviceInfo(null)
                            }
                        }
                    } else {
                        if (currentRouter!!.modelNumber.equals("extender", ignoreCase = true)) {

                            presenter.getLedDetails(currentRouter!!.ipaddress!!)
                        } else {
                            presenter.getLedDetails(null)
                        }
                    }

                }

            } else {
                isApiInProgress = false
                isCancelled = false
                if (requireView().findViewById<RadioButton>(R.id.buttonAll) != null) {
                    requireView().findViewById<RadioButton>(R.id.buttonAll).performClick()
                }
                networkApiRefreshHandler()
            }


            if (requireView().findViewById<Button>(R.id.restartRouter) != null) {
                if (currentRouter!!.modelNumber.equals("Main Ap", ignoreCase = true)) {
                    requireView().findViewById<Button>(R.id.restartRouter).text = resources.getString(R.string.restart_router)
                } else {

                    requireView().findViewById<Button>(R.id.restartRouter).text = resources.getString(R.string.restart_satellite)
                }
            }


        }

    }



    /**
     * Runs after a rename reply: closes the shared overlay, stores the names in both the
     * network-map and health tables, then redraws. A null or empty friendlyNames list skips both
     * saving and redrawing.
     */
    override fun nameUpdated(userInfoParams: EcoDeviceListRequest) {

        ArrisUtils.viewClose()
        showProgress(false)

        if (!userInfoParams.friendlyNames.isNullOrEmpty()) {

            NetworkMapDBOperations.saveInDb(dbHelper, userInfoParams, ArrisUtils.selectedRouterCategory)
            NetworkHealthDBOperations.saveInDb(dbHelper, userInfoParams)
            setRouterView()

        }
    }

    /**
     * Acts only while the view is attached and has its swipe layout; otherwise both the error
     * handling and the refresh scheduling are skipped. It clears the busy flags, shows a dialog
     * for the concurrent-login-limit code, and arms the next refresh for every code.
     */
    override fun showError(code: String) {
        if ((view != null) && requireView().isAttachedToWindow && (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) != null)) {
            showProgress(false)
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            isApiInProgress = false
            isCancelled = false
            if (code.equals(DMKConst.MAX_USER_LIMIT_REACHED, ignoreCase = true)) {
                if (context != null) {
                    AlertDialogUtil().errorDialog(requireContext().getString(R.string.max_concurrent_login_reached), requireContext(), false)
                }
            }
            networkApiRefreshHandler()
        }

    }

    /**
     * Next step after hosts are saved: the presenter fetches friendly names.
     */
    @Subscribe
    fun onEventMainThread(hostAllSavedEvent: HostAllSavedEvent) {
        Log.d("HostEVent", "HostEvent")

        if (presenter != null) {
            presenter?.getFriendlyName()
        }
    }


    /**
     * Redraws, then continues the load. Normally WC4T models request device info and other models
     * the LED state, with the IP for extenders and null otherwise. While a brightness change is
     * pending, the LED fetch is skipped and device info is requested directly, again by IP for
     * extenders.
     */
    @Subscribe
    fun onEventMainThread(eventFriendlyName: FriendlyNameEvent) {
        Log.d("FriendlyNameEvent", "FriendlyNameEvent")
        showProgress(false)
        setRouterView()
        if (!isLedCancelled) {
            Log.d("modelnumber", currentRouter!!.modelNumber + currentRouter!!.modelName)
            if (currentRouter!!.modelName.equals("wc4t", ignoreCase = true)) {
                presenter?.let {
                    if (currentRouter!!.modelNumber.equals("extender", ignoreCase = true)) {
                        presenter?.getDeviceInfo(currentRouter!!.ipaddress)
                    } else {
                        presenter?.getDeviceInfo(null)
                    }
                }
            } else {
                if (currentRouter!!.modelNumber.equals("extender", ignoreCase = true)) {
                    Log.d("modelnumber", currentRouter!!.modelNumber + currentRouter!!.modelName)

                    presenter?.let {
                        it.getLedDetails(currentRouter!!.ipaddress!!)
                    }

                } else {
                    presenter?.let {
                        it.getLedDetails(null)
                    }

                }
            }
        } else {
            setRouterView()
            if (presenter != null) {
                if (currentRouter!!.modelNumber.equals("extender", ignoreCase = true)) {
                    presenter?.let {
                        it.getDeviceInfo(currentRouter!!.ipaddress)
                    }

                } else {
                    presenter?.let {
                        it.getDeviceInfo(null)
                    }
                }
            }
        }


    }

    /**
     * The front-haul data step is followed by the metrics request.
     */
    @Subscribe
    fun onEventMainThread(frountHaultDBEvent: FrountHaultDBEvent) {
        Log.d("FrountHaultDBEvent", "FrountHaultDBEvent")
        presenter?.getMetricsAll()
    }

    /**
     * Device info saved leads to the Wi-Fi details request.
     */
    @Subscribe
    fun onEventMainThread(deviceInfoDBEvent: DeviceInfoDBEvent) {

        Log.d("DeviceInfoDBEvent", "DeviceInfoDBEvent")
        if (presenter != null) {

            presenter?.getWifiDetails()

        }
    }


    /**
     * This event ends the cycle as wired in this class: stop the spinner, clear the busy flags,
     * redraw and arm the next timed refresh. It is skipped entirely when the layout has no
     * swipeRefreshLayout, and then no refresh is scheduled.
     */
    @Subscribe
    fun onEventMainThread(dataMetricsDBEvent: DataMetricsDBEvent) {
        Log.d("DataMetricsDBEvent", "DataMetricsDBEvent")
        if(requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) != null) {
            if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) != null) {
                if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                }

            }
            isCancelled = false
            isApiInProgress = false
            setRouterView()
            networkApiRefreshHandler()
        }
    }

    /**
     * Posted by the Ledring branch of showApiResponse. It redraws with the new LED values and then
     * asks for device info, by IP for extenders.
     */
    @Subscribe
    fun onEventMainThread(ledCompletedEvent: LedCompletedEvent) {
        Log.d("LedCompletedEvent", "LedCompletedEvent")
        setRouterView()
        if (presenter != null) {
            if (currentRouter!!.modelNumber.equals("extender", ignoreCase = true)) {
                presenter?.let {
                    it.getDeviceInfo(currentRouter!!.ipaddress)
                }

            } else {
                presenter?.let {
                    it.getDeviceInfo(null)
                }
            }
        }
    }

    /**
     * The network map step is followed by the hosts request.
     */
    @Subscribe
    fun onEventMainThread(networkMapResponseEvent: NetworkMapResponseEvent) {
        Log.d("NetworkMapResponseEvent", "NetworkMapResponseEvent")

        if (presenter != null) {

            presenter?.getHostsAll()

        }
    }

    /**
     * Time-zone completion and both firmware events each continue with a device-info request,
     * using the router's IP when modelNumber is "extender" in any case.
     */
    @Subscribe
    fun onEventMainThread(timeZoneCompletedEvent: TimeZoneCompletedEvent) {
        Log.d("TimeZoneCompletedEvent", "TimeZoneCompletedEvent")
        if (presenter != null) {
            presenter?.let {
                if (currentRouter!!.modelNumber.equals("extender", ignoreCase = true)) {
                    it.getDeviceInfo(currentRouter!!.ipaddress)
                } else {
                    it.getDeviceInfo(null)
                }
            }
        }
    }

    @Subscribe
    fun onEventMainThread(firmWareCompletedEvent: FirmWareCompletedEvent) {
        Log.d("FirmWareCompletedEvent", "FirmWareCompletedEvent")

        if (presenter != null) {
            presenter?.let {
                if (currentRouter!!.modelNumber.equals("extender", ignoreCase = true)) {
                    it.getDeviceInfo(currentRouter!!.ipaddress)

                } else {
                    it.getDeviceInfo(null)

                }
            }
        }

    }


    @Subscribe
    fun onEventMainThread(firmwareDBEvent: FirmwareDBEvent) {
        Log.d("FirmwareDBEvent", "FirmwareDBEvent")

        if (presenter != null) {
            presenter?.let {
                if (currentRouter!!.modelNumber.equals("extender", ignoreCase = true)) {
                    it.getDeviceInfo(currentRouter!!.ipaddress)
                } else {
                    it.getDeviceInfo(null)
                }
            }
        }
    }

    /**
     * Central sink for presenter replies. Any reply clears errorAPI, so the refresh runnable goes
     * back to full cycles. Most model types are saved through NetworkMapDBOperations.saveInDb with
     * the selected router category. Strings carry status words, and Ledring and time-zone replies
     * update currentRouter directly.
     */
    override fun showApiResponse(response: Any) {

        errorAPI = ""
        when (response) {

            is HostsResponseModel -> {
                NetworkMapDBOperations.saveInDb(dbHelper, response, ArrisUtils.selectedRouterCategory)

            }

            is DeviceInfoBaseModel -> {
                NetworkMapDBOperations.saveInDb(dbHelper, response, ArrisUtils.selectedRouterCategory)
            }


            is String -> {
                // A server-error string clears the busy flag and retries after a fixed 10000 ms,
                // not after the configured refresh rate.
                if (response.equals("SERVER_ERROR", true)) {
                    isApiInProgress = false
                    mHandler?.postDelayed(networkApiRefresh, 10000)
                } else if (response.equals("SETBRIGHTNESS", true)) {
                    isLedCancelled = false
                    this.currentRouter!!.brightness = if (ledProgress == 0) 1 else (Math.round((ledProgress.toDouble() / 10))).toInt()
                    NetworkMapDBOperations.saveRouter(dbHelper,
                            this.currentRouter!!
                    )


                } else {


                    // Any other string is passed to saveInDb with the router category, like the
                    // model replies.
                    NetworkMapDBOperations.saveInDb(dbHelper, response, ArrisUtils.selectedRouterCategory)

                }
            }
            is FrontHaulWiFiResponseModel -> {
                NetworkMapDBOperations.saveInDb(dbHelper, response, ArrisUtils.selectedRouterCategory)
            }

            is FirmwareResponseModel -> {
                NetworkMapDBOperations.saveInDb(dbHelper, response, ArrisUtils.selectedRouterCategory)
            }
            is ResponseMetricsAll -> {
                NetworkMapDBOperations.saveInDb(dbHelper, response, ArrisUtils.selectedRouterCategory)
            }
            is Ledring -> {
                // Parses enable as an integer: "1" sets ledenabled true and any other number
                // false, while an empty value leaves it as it was. Brightness and modifiedAt are
                // saved only when no user change is pending. A non-numeric enable or brightness
                // instead sets ledenabled true and brightness 0 in memory only, without
                // saveRouter.
                try {
                    if (!response.enable.isNullOrEmpty()) {
                        val enabled = Integer.parseInt(response.enable)

                        currentRouter!!.ledenabled = enabled == 1
                    }

                    if (!isLedCancelled) {
                        if (!response.brightness.isNullOrEmpty())
                            currentRouter!!.brightness = response.brightness!!.toInt()
                        currentRouter!!.modifiedAt = Calendar.getInstance().timeInMillis
                        NetworkMapDBOperations.saveRouter(dbHelper,
                                currentRouter!!
                        )
                    }
                } catch (ex: NumberFormatException) {
                    currentRouter!!.ledenabled = true

                    currentRouter!!.brightness = 0
                }
                // Posted in both outcomes, so the cycle always moves on to device info.
                EventBus.getDefault().post(LedCompletedEvent())
            }
            is TimeZoneModel -> {
                // Saves the zone under the router's serial and reloads currentRouter so the redraw
                // shows it; a missing row keeps the old object.
                NetworkMapDBOperations.saveTimeZone(dbHelper, response, currentRouter!!.serialNum!!)
                NetworkMapDBOperations.getRouter(dbHelper, currentRouter!!.serialNum!!)?.let { currentRouter = it }


                if(requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) != null) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                }
                setRouterView()
                EventBus.getDefault().post(TimeZoneCompletedEvent())

            }

            is CurrentTimeZoneBaseModel -> {


                showProgress(false)

                // On status OK, sets the daylight flag to "1" or "0" from isDstEnabled. The change
                // is made in memory only, without saveRouter, before setRouterView runs.
                if (response.status.equals("OK", true)) {
                    if (isDstEnabled)
                        currentRouter!!.isDayLightEnabled = "1"
                    else {

                        currentRouter!!.isDayLightEnabled = "0"
                    }
                }
              setRouterView()

            }


        }

    }


    /**
     * Stop cleanup matches pause: timer removed, spinner stopped and EventBus unregistered. The
     * extender IP is left as it is here.
     */
    override fun onStop() {
        super.onStop()
        mHandler?.removeCallbacks(networkApiRefresh)
        isCancelled = false
        if(requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        }

        EventBus.getDefault().unregister(this)
    }


    /**
     * Handles restart completion: clears the RESTART_SATELLITE_CLICK marker set in showRebootAlert
     * and makes the restart button clickable again. The reply is ignored unless the detail view is
     * attached, and other strings only hide progress.
     */
    override fun showResponse(response: String) {

        if ((view != null) && requireView().isAttachedToWindow && (requireView().findViewById<TextView>(R.id.txtDeviceWanIp) != null)) {


            showProgress(false)
            if (response == "DEVICE_RESTART_COMPLETED") {
                Log.d("restart", "restart")
                if(Hawk.contains("RESTART_SATELLITE_CLICK"))
                    Hawk.delete("RESTART_SATELLITE_CLICK")
                showProgress(false)
                requireView().findViewById<Button>(R.id.restartRouter).isClickable = true
                requireView().findViewById<Button>(R.id.restartRouter).isEnabled = true
            }


        }


    }


    /**
     * Builds a non-cancelable confirmation dialog from reboot_router, relabelled for satellites
     * when modelNumber is not "Main ap". Confirming while online disables the restart button,
     * dismisses the dialog and sends a reset through setDeviceRest. The close icon only dismisses.
     * Both paths call criticalDialogHandler with RESUME, matching the handleCriticalPopups call
     * made at open.
     */
    fun showRebootAlert() {
        val rebootAlertDialog = AlertDialog.Builder(context).create()
        val rebootLayout = LayoutInflater.from(context).inflate(R.layout.reboot_router, null)
        val window = rebootAlertDialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        rebootAlertDialog.setCancelable(false)
        rebootAlertDialog.setView(rebootLayout)
        val closeBTN: AppCompatImageView = rebootLayout.findViewById(R.id.ivClose)
        val tvReboot: TextView = rebootLayout.findViewById(R.id.tvReboot)
        val rebootBTn: Button = rebootLayout.findViewById(R.id.restartDevice)
        ArrisUtils.handleCriticalPopups()
        if (currentRouter != null) {
            if (context != null && !currentRouter!!.modelNumber.equals("Main ap", ignoreCase = true)) {
                rebootBTn.text = context!!.getString(R.string.restart_satellite)
                tvReboot.text = context!!.getString(R.string.reboot_satellite)
            }
        }
        // Without internet the confirm tap does nothing and the dialog stays open.
        rebootBTn.setOnClickListener {
            if (NetworkUtil.internetCheck()) {
                ArrisLog.saveLog(TagUtil.shortFrom(this@RouterMapFragment), "Restart router", "restarted")
                showProgress(true)
                requireView().findViewById<Button>(R.id.restartRouter).isClickable = false
                requireView().findViewById<Button>(R.id.restartRouter).isEnabled = false
                if (requireView().findViewById<Button>(R.id.restartRouter) != null) {
                    requireView().findViewById<Button>(R.id.restartRouter)?.setBackgroundColor(context?.resources!!.getColor(R.color.item_disabled))
                }
                rebootAlertDialog.dismiss()
                ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.RESUME)

                val resetModel = DeviceResetRequestModel()
                // With an IP, the reset targets that device and RESTART_SATELLITE_CLICK is stored.
                // updateWanStatus keeps restart disabled while that key exists, until showResponse
                // deletes it on DEVICE_RESTART_COMPLETED.
                if (!ipAddress.isNullOrEmpty()) {
                    resetModel.hneIPAddress = ipAddress
                    Hawk.put("RESTART_SATELLITE_CLICK", "RESTART_SATELLITE_CLICK")

                }

                var resetMode = DeviceReset()


                // The request is a SIMPLE_RESET with doReset "1" and opertype MODIFY. deviceReset
                // is assigned first so the !! accesses that follow have an object.
                resetModel.deviceReset = resetMode
                resetModel.deviceReset!!.resetMode = "SIMPLE_RESET"
                resetModel.deviceReset!!.doReset = "1"
                resetModel.opertype = "MODIFY"
                presenter.setDeviceRest(resetModel)


            }
        }

        rebootAlertDialog.setCancelable(false)
        closeBTN.setOnClickListener {
            rebootAlertDialog.dismiss()
            ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.RESUME)
        }

        try {

            // show() is skipped when the dialog is already showing, and any exception it throws is
            // swallowed.
            if (!rebootAlertDialog.isShowing)
                rebootAlertDialog.show()
        } catch (exception: Exception) {
            // a failure to show the dialog is ignored
        }
    }

    /**
     * In bridge mode, hides the device-detail block and leaves the status label untouched.
     * Otherwise it shows the block and sets the label to Online or Offline from
     * NetworkUtil.updateInternetCheck, enabling or disabling the slider to match except on WC4T.
     */
    fun networkCheck() {


        if (ArrisUtils.isBridgeModeEnable()) {
            if (requireView().findViewById<RelativeLayout>(R.id.txt_dining_room_device_detail_block) != null) {
                requireView().findViewById<RelativeLayout>(R.id.txt_dining_room_device_detail_block).visibility = View.GONE
            }
        } else {
            if (requireView().findViewById<RelativeLayout>(R.id.txt_dining_room_device_detail_block) != null)
                requireView().findViewById<RelativeLayout>(R.id.txt_dining_room_device_detail_block).visibility = View.VISIBLE
            if (requireView().findViewById<TextView>(R.id.txt_dining_room_online) != null) {


                if (NetworkUtil.updateInternetCheck()) {
                    requireView().findViewById<TextView>(R.id.txt_dining_room_online).text = "Online"
                    requireView().findViewById<TextView>(R.id.txt_dining_room_online).setCompoundDrawablesWithIntrinsicBounds(
                            requireContext().getDrawable(R.drawable.ic_dinning_room_online),
                            null,
                            null,
                            null
                    )
                    if (!currentRouter!!.modelName.equals("wc4t", ignoreCase = true)) {

                        requireView().findViewById<SeekBar>(R.id.seekBar)?.isEnabled = true
                        requireView().findViewById<SeekBar>(R.id.seekBar)?.isClickable = true

                    }

                    requireView().findViewById<TextView>(R.id.txt_dining_room_online).text = "Online"
                    requireView().findViewById<TextView>(R.id.txt_dining_room_online).isEnabled = true
                    requireView().findViewById<TextView>(R.id.txt_dining_room_online).isClickable = true

                    requireView().findViewById<TextView>(R.id.txt_dining_room_online).setCompoundDrawablesWithIntrinsicBounds(
                            requireContext().getDrawable(R.drawable.ic_dinning_room_online),
                            null,
                            null,
                            null
                    )
                } else {
                    requireView().findViewById<TextView>(R.id.txt_dining_room_online).text = "Offline"
                    requireView().findViewById<TextView>(R.id.txt_dining_room_online).setCompoundDrawablesWithIntrinsicBounds(
                            requireContext().getDrawable(
                                    R.drawable.ic_dining_room_offline
                            ),
                            null,
                            null,
                            null
                    )
                    if (!currentRouter!!.modelName.equals("wc4t", ignoreCase = true)) {
                        requireView().findViewById<SeekBar>(R.id.seekBar)?.isEnabled = false
                        requireView().findViewById<SeekBar>(R.id.seekBar)?.isClickable = false
                    }


                    requireView().findViewById<TextView>(R.id.txt_dining_room_online).isEnabled = false
                    requireView().findViewById<TextView>(R.id.txt_dining_room_online).isClickable = false

                    requireView().findViewById<TextView>(R.id.txt_dining_room_online).text = "Offline"
                    requireView().findViewById<TextView>(R.id.txt_dining_room_online).setCompoundDrawablesWithIntrinsicBounds(
                            requireContext().getDrawable(
                                    R.drawable.ic_dining_room_offline
                            ),
                            null,
                            null,
                            null
                    )
                }
            }
        }
    }


    /**
     * Friendly names saved elsewhere show up at once through a redraw.
     */
    @Subscribe
    fun onEventMainThread(eventFriendlyNameDB: FriendlyNameDBUpdated) {
        Log.d("FriendlyNameDBUpdated", "FriendlyNameDBUpdated")
        setRouterView()

    }

    /**
     * Error path for presenter calls. For a DMKErrorResponse it stores the failing API name for
     * the retry runnable, logs code and description, and reacts by kind: a certificate-path
     * failure, code 500 or a Timeout description each get handled, and other errors schedule
     * nothing. Any DMKErrorResponse lifts the pending-brightness block. A String error always arms
     * a refresh; other types are ignored.
     */
    override fun showAPiErrorResponse(response: Any?, errorAPI: String?) {
        if(response is DMKErrorResponse) {
            showProgress(false)
            if (!errorAPI.isNullOrEmpty()) {
                this.errorAPI = errorAPI
            }
            ArrisLog.saveLog(TagUtil.shortFrom(this), "Error", "Code" + response.code + ("desc" + response.description))
            // A CertPathValidatorException in the description flips isSecure, stores it as
            // IS_SECURE, rebuilds the DMK layer and logs in again. Because the flag toggles each
            // time, repeated certificate failures alternate between secure and non-secure
            // attempts.
            if (response.description != null && response.description!!.contains("CertPathValidatorException", ignoreCase = true) ){
                if (ArrisApplication.isSecure) {
                    ArrisApplication.isSecure = false
                    Hawk.put("IS_SECURE", false)
                    ArrisApplication.getInstance().updateDMK(true, NetworkUtil.getAccessType(), "")
                    presenter.getLCARATLogin("")
                    isLedCancelled = false
                } else {
                    ArrisApplication.isSecure = true
                    Hawk.put("IS_SECURE", true)
                    ArrisApplication.getInstance().updateDMK(true, NetworkUtil.getAccessType(), "")
                    presenter.getLCARATLogin("")
                    isLedCancelled = false
                }
            }
            else if (response.code == 500) {
                networkApiRefreshHandler()

            } else if (response.description.equals("Timeout", true)) {
                networkApiRefreshHandler()

            }
            isLedCancelled = false
        }
        else if(response is String) {
            showProgress(false)

            networkApiRefreshHandler()
        }
    }

    /**
     * The error alert is shown only while the fragment is attached to an activity.
     */
    override fun friendlyNameUpdateError() {
        if (activity != null) {

                AlertDialogUtil().showFriendlyNameErrorAlert(requireActivity())

        }
    }

    /**
     * Derives the shared defaultError code. It is -1 when the WAN is up. When it is down: 2 for
     * RAT_LCA access off a cable modem, 0 with no network, 1 when wanDetails is "Down", 3 for
     * other details off a cable modem, and -1 otherwise. Example: WAN down, network present,
     * wanDetails "Down" gives 1. The banner, status label, slider and restart button are then
     * updated.
     */
    override fun updateWanStatus(isWanDown: Boolean, wanDetails: String) {
        ArrisLog.saveLog("updateWanStatus", "updateWanStatus", "updateWanStatus" + isWanDown.toString())
        Log.e("Update WAnstatus", "wAn" + isWanDown.toString())

        var errorCode: Int = -1
        if (isWanDown) {
            if (NetworkUtil.getAccessType() == AccessType.RAT_LCA && !ArrisUtils.isCableModem()) {
                errorCode = 2
            } else {
                if (isNetworkAvailable()) {
                    if (wanDetails.equals("Down", true)) {
                        errorCode = 1
                    } else {
                        if (!ArrisUtils.isCableModem())
                            errorCode = 3
                    }
                } else {
                    errorCode = 0
                }
            }
        }
        // The code is stored before the UI updates; the name-edit taps here and in
        // DeviceListAdapter read it later.
        ArrisApplication.defaultError = errorCode
        updateBanner(isWanDown, wanDetails)
        if (requireView().findViewById<TextView>(R.id.txt_dining_room_online) != null) {
            if (isWanDown) {

                if (!currentRouter!!.modelName.equals("wc4t", ignoreCase = true)) {

                    requireView().findViewById<SeekBar>(R.id.seekBar)?.isEnabled = false
                    requireView().findViewById<SeekBar>(R.id.seekBar)?.isClickable = false
                }

                requireView().findViewById<TextView>(R.id.txt_dining_room_online)?.isEnabled = false
                requireView().findViewById<TextView>(R.id.txt_dining_room_online)?.isClickable = false

                requireView().findViewById<TextView>(R.id.txt_dining_room_online)?.text =
                        "Offline"
                requireView().findViewById<TextView>(R.id.txt_dining_room_online)?.setCompoundDrawablesWithIntrinsicBounds(
                        requireContext().getDrawable(R.drawable.ic_dining_room_offline),
                        null,
                        null,
                        null
                )
                // WAN down disables restart outright, whatever the onboarding or restart markers
                // say.
                requireView().findViewById<Button>(R.id.restartRouter)?.isEnabled = false
                requireView().findViewById<Button>(R.id.restartRouter)?.isClickable = false
                requireView().findViewById<Button>(R.id.restartRouter)?.setBackgroundColor(context?.resources!!.getColor(R.color.item_disabled))
            } else {


                if (!currentRouter!!.modelName.equals("wc4t", ignoreCase = true)) {

                        requireView().findViewById<SeekBar>(R.id.seekBar)?.isEnabled = true
                        requireView().findViewById<SeekBar>(R.id.seekBar)?.isClickable = true

                }

                requireView().findViewById<TextView>(R.id.txt_dining_room_online)?.text =
                        "Online"

                requireView().findViewById<TextView>(R.id.txt_dining_room_online)?.isEnabled = true
                requireView().findViewById<TextView>(R.id.txt_dining_room_online)?.isClickable = true

                requireView().findViewById<TextView>(R.id.txt_dining_room_online)?.setCompoundDrawablesWithIntrinsicBounds(
                        requireContext().getDrawable(R.drawable.ic_dinning_room_online),
                        null,
                        null,
                        null
                )
                // With the WAN up, restart stays disabled during satellite onboarding or while a
                // restart started from this screen is waiting for completion.
                if ((Hawk.contains("SATELLITE_ONBOARD_STATUS") && (Hawk.get("SATELLITE_ONBOARD_STATUS", false))) || Hawk.contains("RESTART_SATELLITE_CLICK")) {
                    requireView().findViewById<Button>(R.id.restartRouter)?.isClickable = false
                    requireView().findViewById<Button>(R.id.restartRouter)?.isEnabled = false
                    requireView().findViewById<Button>(R.id.restartRouter)?.setBackgroundColor(context?.resources!!.getColor(R.color.item_disabled))
                } else {
                    requireView().findViewById<Button>(R.id.restartRouter)?.isClickable = true
                    requireView().findViewById<Button>(R.id.restartRouter)?.isEnabled = true
                    requireView().findViewById<Button>(R.id.restartRouter)?.setBackgroundColor(context?.resources!!.getColor(R.color.colorPurple))

                }
            }
        }
    }

    /**
     * Shows Offline and disables the slider, except on WC4T, when defaultError is 0 or 1, or 2
     * with RAT_LCA access. Any other value, including -1 and 3, shows Online and enables it.
     */
    fun updateIcons() {

        if (ArrisApplication.defaultError == 0 || ArrisApplication.defaultError == 1 || (ArrisApplication.defaultError == 2 && NetworkUtil.mAccessType == AccessType.RAT_LCA)) {
            if (!currentRouter!!.modelName.equals("wc4t", ignoreCase = true)) {
                requireView().findViewById<SeekBar>(R.id.seekBar)?.isEnabled = false
                requireView().findViewById<SeekBar>(R.id.seekBar)?.isClickable = false
            }

            requireView().findViewById<TextView>(R.id.txt_dining_room_online)?.isEnabled = false
            requireView().findViewById<TextView>(R.id.txt_dining_room_online)?.isClickable = false

            requireView().findViewById<TextView>(R.id.txt_dining_room_online)?.text =
                    "Offline"
            requireView().findViewById<TextView>(R.id.txt_dining_room_online)?.setCompoundDrawablesWithIntrinsicBounds(requireContext().getDrawable(
                    R.drawable.ic_dining_room_offline
            ), null, null, null)
        } else {
            if (!currentRouter!!.modelName.equals("wc4t", ignoreCase = true)) {

                    requireView().findViewById<SeekBar>(R.id.seekBar)?.isEnabled = true
                    requireView().findViewById<SeekBar>(R.id.seekBar)?.isClickable = true

            }
            requireView().findViewById<TextView>(R.id.txt_dining_room_online)?.text =
                    "Online"
            requireView().findViewById<TextView>(R.id.txt_dining_room_online)?.isEnabled = true
            requireView().findViewById<TextView>(R.id.txt_dining_room_online)?.isClickable = true

            requireView().findViewById<TextView>(R.id.txt_dining_room_online)?.setCompoundDrawablesWithIntrinsicBounds(requireContext().getDrawable(
                    R.drawable.ic_dinning_room_online
            ), null, null, null)
        }

    }

    /**
     * Adds model and firmware values, so each tracked event carries them next to any counts
     * already stored.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.modelForAnalytics)
        addEventAttributes("FirmwareVersion", ArrisUtils.fWForAnalytics)
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * Entry, exit and help events all send the same shared map, including any counts or LED value
     * added earlier.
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
     * Binds DeviceInfoDB rows into dining_room_device_list_item views. It is nested rather than
     * inner, so it reads the detail toggle from the companion's showDetail and reaches the
     * fragment only through EventBus and shared statics. changeData replaces the list and
     * notifies; setData replaces it without notifying.
     */
    class DeviceListAdapter(
            private var myDataset: List<DeviceInfoDB>,
            var context: Context)
        : RecyclerView.Adapter<DeviceListAdapter.MyViewHolder>() {

        /**
         * Holds a row's views, looked up once for each inflated item so rebinding needs no further
         * lookups.
         */
        class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val txt_dining_room_device_ip_address: AppCompatTextView = view.findViewById(R.id.txtInnerDeviceIpAddress)
            val txt_dining_room_device_detail_container: Group = view.findViewById(R.id.groupView)
            val recycler_view_divider: View = view.findViewById(R.id.recyclerViewDivider)
            val txtInnerDeviceMAcAddress: AppCompatTextView = view.findViewById(R.id.txtInnerDeviceMacAddress)
            val txtInnerDeviceName: AppCompatTextView = view.findViewById(R.id.txtInnerDeviceName)
            var txtInnerDeviceChannel = view.findViewById<AppCompatTextView>(R.id.txtInnerDeviceChannel)
            var txtInnerDeviceDownloadSpeed = view.findViewById<AppCompatTextView>(R.id.txtInnerDeviceDownloadSpeed)
            var txtInnerDeviceUploadSpeed = view.findViewById<AppCompatTextView>(R.id.txtInnerDeviceUploadSpeed)
            var txtSignalStrength = view.findViewById<AppCompatTextView>(R.id.txtSignalStrength)
            var imgDevice = view.findViewById<AppCompatImageView>(R.id.imgDevice)
            var deviceLis =view.findViewById<ConstraintLayout>(R.id.deviceListItems)
            var rssiText = view.findViewById<AppCompatTextView>(R.id.rssi)
            var rssiTitle = view.findViewById<AppCompatTextView>(R.id.txtRssi)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            // create a new view
            val itemLayoutView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.dining_room_device_list_item, parent, false)
            return MyViewHolder(itemLayoutView)

        }


        fun setData(userList: List<DeviceInfoDB>) {
            myDataset = userList
        }

        /**
         * Fills one row. The size check protects the index access if a bind arrives after the list
         * became empty.
         */
        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            if (myDataset.size > 0) {
                val device = myDataset[position]
                holder.txt_dining_room_device_ip_address.text = device.ipaddress
                holder.txtInnerDeviceMAcAddress.text = device.macaddress


                // Logs the client MAC linked to the row, or a placeholder when it is null.
                if (device.routerIdDB != null) {
                    if (device.routerIdDB!!.clientMacAddress != null) {
                        ArrisLog.saveLog(TagUtil.shortFrom(this), "ClientMac Address", device.routerIdDB!!.clientMacAddress!!)
                    } else {
                        ArrisLog.saveLog(TagUtil.shortFrom(this), "ClientMac Address", "Null macaddress")
                    }
                }



                // Names longer than 20 characters are cut to 17 followed by "...". A row whose MAC
                // matches routerIdDB.clientMacAddress, ignoring case, also gets "(me)". Example:
                // "Living Room Smart Television" (28 characters) becomes "Living Room Smart..." or
                // "Living Room Smart(me)..."; a short "Laptop" becomes "Laptop(me)". An empty name
                // shows blank.
                if (!device.friendlyname.isNullOrEmpty()) {
                    var itemValue = device.friendlyname!!
                    if (itemValue.length > 20) {

                        if (device.macaddress.equals(device.routerIdDB!!.clientMacAddress, ignoreCase = true)) {
                            itemValue = itemValue.substring(0, 17) + "(me)" + "..."
                        } else {
                            itemValue = itemValue.substring(0, 17) + "..."
                        }

                    } else {
                        if (device.macaddress.equals(device.routerIdDB!!.clientMacAddress, ignoreCase = true)) {
                            itemValue = "$itemValue(me)"
                        }
                    }
                    holder.txtInnerDeviceName.text = itemValue
                } else {
                    holder.txtInnerDeviceName.text = ""
                }
                // Name tap: with defaultError 0 or 1 it shows the offline alert only when there is
                // no internet, and otherwise does nothing. Any other code opens the edit dialog,
                // but only when the MAC is known.
                holder.txtInnerDeviceName.setOnClickListener {
                    Log.d("Erroo", ArrisApplication.defaultError.toString())
                    if (ArrisApplication.defaultError == 1 || ArrisApplication.defaultError == 0) {
                        if (!NetworkUtil.internetCheck()) {
                            ArrisUtils.viewOpen()
                            AlertDialogUtil().postOnBoardingAlert(
                                    context.getString(R.string.offline_mode),
                                    context.getString(R.string.error_friendlyname_offline), context, context.getDrawable(R.drawable.ic_alert_icon),
                                    "DISMISSED"
                            )
                        }

                    } else {
                        if (device.macaddress != null) {
                            ArrisUtils.viewOpen()
                            AlertDialogUtil().showEditNameDialog(
                                    ArrisApplication.foregroundActivity.getString(R.string.edit_device_name), device.macaddress!!, device.friendlyname ?: "", device.devicetype!!, "DEVICE", context, null)
                        }

                    }
                }

                // Ethernet rows show "---" for both rates. Wi-Fi rates go through
                // ArrisUtils.linkRate, and an empty or non-numeric rate shows "0.00 Mbps".
                if (device.operband.equals("ethernet", ignoreCase = true)) {

                    holder.txtInnerDeviceDownloadSpeed.text = "---"
                    holder.txtInnerDeviceUploadSpeed.text = "---"

                } else {

                    if (device.downloadlinkRate.isNullOrEmpty()) {
                        holder.txtInnerDeviceDownloadSpeed.text = "0.00 Mbps"

                    } else {
                        try {
                            holder.txtInnerDeviceDownloadSpeed.text = "" + ArrisUtils.linkRate((device.downloadlinkRate!!.toDouble())) + " Mbps"

                        } catch (e: NumberFormatException) {
                            holder.txtInnerDeviceDownloadSpeed.text = "0.00 Mbps"

                        }

                    }


                    if (device.uploadlinkRate.isNullOrEmpty()) {
                        holder.txtInnerDeviceUploadSpeed.text = "0.00 Mbps"

                    } else {

                        try {
                            holder.txtInnerDeviceUploadSpeed.text = "" + ArrisUtils.linkRate((device.uploadlinkRate!!.toDouble())) + " Mbps"
                        } catch (e: NumberFormatException) {
                            holder.txtInnerDeviceUploadSpeed.text = "0.00 Mbps"

                        }
                    }
                }


                holder.txtInnerDeviceChannel.text = if (device.channel.isNullOrEmpty()) "Auto" else device.channel

                // The band label and signal icon appear only when both operband and channel are
                // non-null. Ethernet hides the label and forces the channel to "Auto". The icon
                // comes from rssi, using 0 when rssi is null.
                if (device.operband != null && device.channel != null) {
                    holder.txtSignalStrength.text = device.operband
                    if (device.operband != null)
                        if (device.operband.equals("ethernet", ignoreCase = true)) {
                            holder.txtSignalStrength.visibility = View.GONE
                            holder.txtInnerDeviceChannel.text = "Auto"
                        } else {
                            holder.txtInnerDeviceChannel.text = if (device.channel.isNullOrEmpty()) {
                                "Auto"
                            } else {
                                device.channel
                            }
                            holder.txtSignalStrength.setCompoundDrawablesWithIntrinsicBounds(null, null, ArrisApplication.foregroundActivity.getDrawable(ArrisUtils.getSignalImage(device.rssi?.toInt() ?: 0, 1)), null)
                            holder.txtSignalStrength.visibility = View.VISIBLE

                        }
                } else {
                    holder.txtSignalStrength.visibility = View.GONE
                }


                // The divider is hidden under the last row only.
                if (myDataset.size - 1 == position) {
                    holder.recycler_view_divider.visibility = View.GONE

                } else {
                    holder.recycler_view_divider.visibility = View.VISIBLE
                }
                // A null devicetype is replaced with the unknown string on the record itself
                // before the icon is chosen, so later binds see the new value.
                if (device.devicetype != null)
                    holder.imgDevice.setImageResource(ArrisUtils.getDeviceHomeImageId(device.devicetype!!))
                else {
                    device.devicetype = ArrisApplication.foregroundActivity.getString(R.string.unknown)
                    holder.imgDevice.setImageResource(ArrisUtils.getDeviceHomeImageId(device.devicetype!!))
                }

                // showDetail is the companion flag, so changing it affects rows bound by any
                // instance.
                if (showDetail) {
                    holder.txt_dining_room_device_detail_container.visibility = View.VISIBLE
                    holder.rssiTitle.visibility = View.VISIBLE
                    holder.rssiText.visibility = View.VISIBLE

                } else {
                    holder.txt_dining_room_device_detail_container.visibility = View.GONE
                    holder.rssiTitle.visibility = View.GONE
                    holder.rssiText.visibility = View.GONE

                }

                // Image tap follows the same gating as the name tap, but for codes other than 0
                // and 1 it opens the edit dialog without checking that the MAC is non-null.
                holder.imgDevice.setOnClickListener {
                    if (ArrisApplication.defaultError == 1 || ArrisApplication.defaultError == 0) {
                        if (!NetworkUtil.internetCheck()) {
                            ArrisUtils.viewOpen()
                            AlertDialogUtil().postOnBoardingAlert(
                                    context.getString(R.string.offline_mode),
                                    context.getString(R.string.error_friendlyname_offline), context, context.getDrawable(R.drawable.ic_alert_icon),
                                    "DISMISSED"
                            )
                        }

                    } else {
                        ArrisUtils.viewOpen()
                        AlertDialogUtil().showEditNameDialog(
                                "device ImageType", device.macaddress!!, device.friendlyname ?: "", device.devicetype!!, "DEVICE", context, null)
                    }
                }
                // RSSI is shown in dBm, or "0 dBm" when absent.
                if (device.rssi != null) {
                    holder.rssiText.text = device.rssi.toString() + " dBm"
                } else {
                    holder.rssiText.text = "0 dBm"
                }
                // Row tap stores the MAC in selectedDeviceMac and posts DeviceDetailsEvent; the
                // fragment's subscriber then opens the device screen.
                holder.deviceLis.setOnClickListener {
                    if (device != null){
                        ArrisUtils.selectedDeviceMac = device.macaddress

                       EventBus.getDefault().post(DeviceDetailsEvent())
                    }

                }
            }
        }

        override fun getItemCount() = myDataset.size
        /**
         * Replaces the list and notifies, so every visible row is rebound.
         */
        fun changeData(userList: List<DeviceInfoDB>) {
            myDataset = userList
            notifyDataSetChanged()
        }

    }

    /**
     * Returns an empty list instead of querying when dbHelper is null; the two update methods
     * below skip their write in the same case.
     */
    override fun getAllFingDevices(): List<FingDeviceDB> {

        if (dbHelper != null) {
            return NetworkMapDBOperations.getAllFingDevicesFromDB(dbHelper)

        } else {
            return emptyList()
        }
    }

    override fun updateFingInfo(fingDeviceDB: FingDeviceDB) {
        if (dbHelper != null)
            NetworkMapDBOperations.updateFingInfoToDB(fingDeviceDB, dbHelper)

    }

    override fun updateHitCount(mac: String) {
        if (dbHelper != null)
            NetworkMapDBOperations.updateFingHitCount(mac, dbHelper)


    }



    /**
     * Arms the next cycle: clears the busy flag so the runnable may start a request, then posts it
     * after ArrisUtils.getRefreshRate(). It does not remove an earlier pending post, so two calls
     * in a row queue two runs.
     */
    override fun networkApiRefreshHandler() {

        isApiInProgress = false
        mHandler?.postDelayed(networkApiRefresh, ArrisUtils.getRefreshRate())
    }

    override fun showMessage(message: String) {
    }

    // Periodic refresh; retries the API that failed last, if any
    private val networkApiRefresh = Runnable {

        // With no recorded failure: offline, it still requests the network map and re-arms itself
        // so polling continues; online, it starts a cycle only if none is running.
        if (errorAPI.isEmpty()) {
            if (!NetworkUtil.internetCheck()) {
                isApiInProgress = false
                presenter?.let { it.showNetworkMapAll() }
                isCancelled = false
                networkApiRefreshHandler()
            } else if (!isApiInProgress) {
                isApiInProgress = true
                presenter?.let { it.showNetworkMapAll() }
            }
        } else {
            // A recorded failure retries just that call. Calls that take an IP read it from the
            // Hawk keys deviceInfoIP, LedInfoIp or FirmWareIP, falling back to null when the key
            // is missing or empty. SETDEVICERESET retries only if DEVICERESETINFO is stored. An
            // unknown name does nothing, and no branch here re-arms the timer, so further
            // scheduling depends on the retried call's response.
            when (errorAPI) {


                "DEVICEINFOIP" -> {

                    if (Hawk.contains("deviceInfoIP")) {
                        if (!Hawk.get<String>("deviceInfoIP").isNullOrEmpty()) {
                            presenter.getDeviceInfo(Hawk.get<String>("deviceInfoIP"))

                        }else{
                            presenter.getDeviceInfo(null)

                        }
                    } else {
                        presenter.getDeviceInfo(null)
                    }


                }


                "BACKHAULWIFI" -> {
                    presenter.getLinkSpeed()
                }

                "GETHOSTALL" -> {
                    presenter.getHostsAll()
                }

                "SETDEVICERESET" -> {

                    if (Hawk.contains("DEVICERESETINFO")) {
                        presenter.setDeviceRest(Hawk.get<DeviceResetRequestModel>("DEVICERESETINFO"))
                    }

                }

                "DEVICEPRIORITY" -> {
                    presenter.getDevicePriority()
                }

                "GETLEDALL" -> {
                    if (Hawk.contains("LedInfoIp")) {
                        if (!Hawk.get<String>("LedInfoIp", "").isNullOrEmpty()) {
                            presenter.getLedDetails(Hawk.get<String>("LedInfoIp", ""))
                        } else {
                            presenter.getLedDetails(null)
                        }
                    } else {
                        presenter.getLedDetails(null)
                    }

                }


                "DATAMETRICS" -> {
                    presenter.getMetricsAll()
                }

                "SHOWNETWORKMAPALL" -> {
                    presenter.showNetworkMapAll()

                }

                "FRONTHAUL" -> {
                    presenter.getWifiDetails()
                }

                "GETFIRMWAREIPALL" -> {

                    if (Hawk.contains("FirmWareIP")) {
                        if (!Hawk.get<String>("FirmWareIP").isNullOrEmpty()) {
                            presenter.getFirmware(Hawk.get<String>("FirmWareIP"))

                        }else{
                            presenter.getFirmware(null)

                        }
                    }else{
                        presenter.getFirmware(null)

                    }


                }

            }

        }
    }


    /**
     * showDetail is shared by every fragment instance and by the adapter; setupViews and onResume
     * reset it. The constants are analytics event and attribute names.
     */
    companion object {
        var showDetail: Boolean = false


        const val TRACK_ENTRY_NAME = "Router_Or_Satellite_Detail_Screen_entry"
        const val TRACK_EXIT_NAME = "Router_Or_Satellite_Detail_Screen_exit"
        const val TRACK_HELP_NAME = "Router_Or_Satellite_Detail_Screen_help"

        const val ROUTER_RESTART = "Router_Restart"
        const val LED_BRIGHTNESS_VALUE = "LED_Brightness_Value"
        const val CONNECTED_DEVICE_ETHERNET_COUNT = "Connected_Device_Ethernet_count"
        const val CONNECTED_DEVICE_24GHZ_COUNT = "Connected_Device_24Ghz_count"
        const val CONNECTED_DEVICE_5GHZ_COUNT = "Connected_Device_5Ghz_count"
    }

}
