/*
 * Shows the devices screen as two lists, main-network and guest-network devices, built from a
 * local database, and keeps it current by polling. The presenter fetches the network map, and view
 * callbacks save each response or record an error. EventBus handlers then chain the next fetches:
 * the map event asks for friendly names, the names event asks for device info, and that event asks
 * for Wi-Fi details. The front-haul event redraws the lists and re-arms the poll. A Handler
 * runnable repeats the fetch at ArrisUtils.getRefreshRate(), or retries only the failed call when
 * errorAPI is set. isApiInProgress and isCancelled are shared by pull-to-refresh, the runnable and
 * the lifecycle callbacks. removeAllBacks clears them and unregisters on pause, stop, detach and
 * destroy, and onResume registers again and starts a new fetch.
 */
package com.calbevel.sbc.ui.fragment.networktopology

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.cloudmodule.api.request.EcoDeviceListRequest
import com.android.dmkmodule.models.response.FrontHaulWiFiResponseModel
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel
import com.android.dmkmodule.utils.DMKConst
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.database.entity.DeviceInfoDB
import com.calbevel.sbc.mvp.model.networktopology.RouterInfoMapModel
import com.calbevel.sbc.mvp.presenter.networktopology.RouterInformationPresenter
import com.calbevel.sbc.mvp.view.networktopology.RouterMapView
import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.networksetting.FrontHaulWiFiDBModel
import com.calbevel.sbc.ormlite.model.networksetting.WifiGuestDBModel
import com.calbevel.sbc.ui.events.DeviceInfoDBEvent
import com.calbevel.sbc.ui.events.DeviceSelectedEvent
import com.calbevel.sbc.ui.events.FriendlyNameEvent
import com.calbevel.sbc.ui.events.FrountHaultDBEvent
import com.calbevel.sbc.ui.events.NetworkMapResponseEvent
import com.calbevel.sbc.ui.events.UpdateDeviceTypeEvent
import com.calbevel.sbc.ui.events.UpdateFriendlyNameEvent
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.orhanobut.hawk.Hawk

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The MVP base class builds the model and presenter from these classes, and this fragment is their
 * view through the RouterMapView callbacks below.
 */
@MvpContract(model = RouterInfoMapModel::class, presenter = RouterInformationPresenter::class)
class GOBRouterMapAllDevicesFragment : MvpBaseFragment<RouterInfoMapModel, RouterMapView, RouterInformationPresenter>(), RouterMapView {

    /**
     * setView creates this adapter once and reuses it afterwards through changeData, so the list
     * keeps its per-device expand state between redraws.
     */
    private var mainNetworkAdapter: RecyclerView.Adapter<*>? = null
    private var guestNetworkAdapter: RecyclerView.Adapter<*>? = null
    /**
     * Guard shared by pull-to-refresh and the polling runnable so that a second map fetch does not
     * start while one is running. It is set when a fetch starts and cleared by
     * networkApiRefreshHandler, showError, onResume and removeAllBacks.
     */
    private var isApiInProgress = false
    /**
     * Set when a pull-to-refresh starts a fetch. onResume and removeAllBacks reset it, and
     * onResume also stops the spinner when it was set.
     */
    var isCancelled = false
    /**
     * Analytics attributes shared by every tracking call. Keys are only overwritten, never
     * removed, so client counts stored by setView are sent again with later entry, exit and help
     * events.
     */
    private val customAttributeMap = HashMap<String, String>()

    /**
     * Name of the API whose last call failed, set by showAPiErrorResponse and cleared by any
     * showApiResponse. While it is non-empty, the polling runnable chooses its retry branch from
     * this value.
     */
    private var errorAPI: String = ""
    /**
     * Refreshes model and firmware attributes just before each event is sent, so every event
     * carries the current values.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    /**
     * Writing the same attribute name again replaces the previous value.
     */
    override fun addEventAttributes(strAttributeName: String, strAttributeValue: String) {
        customAttributeMap[strAttributeName] = strAttributeValue

    }

    /**
     * Entry, exit and help all send the whole shared map, including any network client counts
     * stored earlier.
     */
    override fun trackScreenEntry(strEventName: String) {
        updateEventAttributes()
        analyticsManager.trackEventWithMultipleValues(strEventName, customAttributeMap)
    }

    override fun trackScreenExit(strEventName: String) {
        updateEventAttributes()
        analyticsManager.trackEventWithMultipleValues(strEventName, customAttributeMap)
    }

    override fun trackScreenHelp(strEventName: String) {
        updateEventAttributes()
        analyticsManager.trackEventWithMultipleValues(strEventName, customAttributeMap)
    }


    /**
     * Layout id which is used to inflate layout.
     * @return layout id
     */
    override fun layoutResId(): Int {
        return R.layout.fragment_all_devices_gob
    }

    /**
     * This method is invoked when view is created properly. Basic layout initialization could be done here.
     */
    override fun setupViews() {
        // The entry event fires once per view setup, while the matching exit event fires in
        // onDestroyView.
        trackScreenEntry("Device_Details_Screen_entry")
        navigationListener.forDashboard.handleBottomBar(true)

        // The swipe layout is looked up again on each use. The listener is attached only when the
        // layout exists.
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevices) != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevices)
                .setOnRefreshListener {

                    // Online, with no fetch running and the spinner showing, this cancels any
                    // pending poll and starts a fetch now. Online while a fetch is already
                    // running, it only stops the spinner and redraws from the database, because
                    // that fetch's callbacks re-arm the poll.
                    if (NetworkUtil.internetCheck()) {
                        if (!isApiInProgress && requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevices).isRefreshing) {
                            isCancelled = true
                            mHandler.removeCallbacks(networkCallRefreshRunnable)
                            isApiInProgress = true
                            presenter.showNetworkMapAll()

                        } else {
                            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevices).isRefreshing =
                                false
                            setView()
                        }
                    } else {
                        // Offline, the list is redrawn from stored data and the poll is re-armed
                        // so that refreshing resumes later on its own.
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevices).isRefreshing =
                            false
                        setView()
                        networkApiRefreshHandler()
                    }
                }
        }

        // onResume registers again inside a try block. EventBus throws when a subscriber is
        // already registered, and that block catches it.
        EventBus.getDefault()
            .register(this)

        val hostActivity = activity
        if (hostActivity != null) {
            val mHeaderView = hostActivity.findViewById<TextView>(R.id.txtToolBarTitle)
            // The toolbar title carries the stored device count, as built by header.
            mHeaderView?.setText(header)

        }

    }

    /**
     * Rebuilds the screen from the database only: the title, spinner off, then the device lists of
     * the first stored router. With no router, or no devices under it, the method returns early
     * and leaves the lists and their visibility as they were.
     */
    private fun setView() {
        val hostActivity = activity
        if (hostActivity != null) {
            val mHeaderView = hostActivity.findViewById<TextView>(R.id.txtToolBarTitle)
            mHeaderView?.setText(header)

        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevices).isRefreshing =
            false
        val listOFRouterInfoDB = NetworkMapDBOperations.getRouterDetails(
            dbHelper
        )

        if (!listOFRouterInfoDB.isEmpty()) {
            val routerInfoDB = listOFRouterInfoDB[0]
            // This list only decides whether anything is drawn. Both helpers build their lists
            // from SSID queries and ignore the list passed in.
            val deviceInfoDBList = NetworkMapDBOperations.getDeviceList(
                dbHelper, routerInfoDB, "all"
            )
            if (!deviceInfoDBList.isEmpty()) {
                val mainNetworkDevicesList = getMainNetworkDevicesList(deviceInfoDBList)
                val guestNetworkDevicesList = getGuestNetworkDevicesList(deviceInfoDBList)
                // The counts are only stored here, and they go out with the next tracking call.
                addEventAttributes("MainNetworkNumberofClients",
                    mainNetworkDevicesList.size.toString())
                addEventAttributes("GuestNumberofClients", guestNetworkDevicesList.size.toString())

                // An empty section hides both its title and its RecyclerView instead of showing an
                // empty list.
                if (!mainNetworkDevicesList.isEmpty()) {
                    requireView().findViewById<TextView>(R.id.main_network_tv).setVisibility(
                        View.VISIBLE)
                    requireView().findViewById<RecyclerView>(R.id.main_network_rv).setVisibility(
                        View.VISIBLE)

                    // First draw creates the adapter with router type 0 and a linear layout. Later
                    // draws swap the data in place, so the expand state kept inside the adapter
                    // survives.
                    if (mainNetworkAdapter == null) {
                        mainNetworkAdapter = AllDeviceAdapter(
                            mainNetworkDevicesList, routerInfoDB.serialNum!!,
                            0, requireContext()
                        )
                        requireView().findViewById<RecyclerView>(R.id.main_network_rv)
                            .setAdapter(mainNetworkAdapter)
                        requireView().findViewById<RecyclerView>(R.id.main_network_rv)
                            .setLayoutManager(LinearLayoutManager(activity))
                        requireView().findViewById<RecyclerView>(R.id.main_network_rv)
                            .setHasFixedSize(true)
                    } else {
                        (mainNetworkAdapter as AllDeviceAdapter?)!!.changeData(
                            mainNetworkDevicesList,
                            routerInfoDB.serialNum!!, 0
                        )
                        mainNetworkAdapter!!.notifyDataSetChanged()
                    }


                } else {
                    requireView().findViewById<TextView>(R.id.main_network_tv).setVisibility(
                        View.GONE)
                    requireView().findViewById<RecyclerView>(R.id.main_network_rv).setVisibility(
                        View.GONE)
                }


                // The guest section follows the same rules as the main section, using its own
                // adapter and views.
                if (!guestNetworkDevicesList.isEmpty()) {
                    requireView().findViewById<TextView>(R.id.guest_network_tv).setVisibility(
                        View.VISIBLE)
                    requireView().findViewById<RecyclerView>(R.id.guest_network_rv)
                        .setVisibility(View.VISIBLE)
                    if (guestNetworkAdapter == null) {
                        guestNetworkAdapter = AllDeviceAdapter(
                            guestNetworkDevicesList,
                            routerInfoDB.serialNum!!, 0, requireContext()
                        )
                        requireView().findViewById<RecyclerView>(R.id.guest_network_rv)
                            .setAdapter(guestNetworkAdapter)
                        requireView().findViewById<RecyclerView>(R.id.guest_network_rv)
                            .setLayoutManager(LinearLayoutManager(activity))
                        requireView().findViewById<RecyclerView>(R.id.guest_network_rv)
                            .setHasFixedSize(true)
                    } else {
                        (guestNetworkAdapter as AllDeviceAdapter?)!!.changeData(
                            guestNetworkDevicesList,
                            routerInfoDB.serialNum!!, 0
                        )
                        guestNetworkAdapter!!.notifyDataSetChanged()
                    }


                } else {
                    requireView().findViewById<TextView>(R.id.guest_network_tv).setVisibility(
                        View.GONE)
                    requireView().findViewById<RecyclerView>(R.id.guest_network_rv).setVisibility(
                        View.GONE)
                }
            }
        }
    }

    /**
     * Counts devices stored with state "1" whenever a router is stored, and 0 otherwise. For
     * example, five such devices give the title "Devices(5)".
     */
    private val header: String
        get() {
            var headerValue = ""
            var daviceCount = 0
            if (!NetworkMapDBOperations.getRouterDetails(dbHelper).isEmpty()) {
                daviceCount = NetworkMapDBOperations.getDeviceByState(
                    dbHelper,
                    "1"
                ).size
            } else {
                daviceCount = 0
            }
            headerValue = "Devices($daviceCount)"
            return headerValue
        }


    /**
     * Collects the distinct main SSIDs from the presenter's front-haul data and adds the stored
     * devices of each SSID, but only when there are at most two. With three distinct SSIDs the
     * wireless loop is skipped and the list holds only the Ethernet devices.
     */
    private fun getMainNetworkDevicesList(fullDevicesList: List<DeviceInfoDB>): List<DeviceInfoDB> {
        val mainNetworkList: MutableList<DeviceInfoDB> =
            ArrayList<DeviceInfoDB>()
        val mainSSIDList = getMainSSIDList(presenter.getMainNetworkData(dbHelper))

        if (mainSSIDList.size <= 2) {
            for (strSSID in mainSSIDList) {
                mainNetworkList.addAll(
                    NetworkMapDBOperations.getAllDevicesOfMainNetwork(
                        dbHelper, strSSID
                    )
                )
            }
        }

        // Ethernet devices are always added, whatever the SSID count, so a wired-only home still
        // fills the main list.
        mainNetworkList.addAll(NetworkMapDBOperations.getEthernetDevicesList(dbHelper))

        return mainNetworkList
    }


    /**
     * Uses the same two-SSID limit and the same per-SSID device query as the main list, but with
     * guest SSIDs and no Ethernet devices. No guest SSIDs, or more than two, gives an empty list,
     * and the guest section is hidden.
     */
    private fun getGuestNetworkDevicesList(fullDevicesList: List<DeviceInfoDB>): List<DeviceInfoDB> {

        val guestNetworkList: MutableList<DeviceInfoDB> =
            ArrayList<DeviceInfoDB>()
        val guestSSIDList =
            getGuestSSIDList(presenter.getGuestNetworkData(dbHelper))

        if (guestSSIDList.size <= 2) {
            for (strSSID in guestSSIDList) {
                guestNetworkList.addAll(
                    NetworkMapDBOperations.getAllDevicesOfMainNetwork(
                        dbHelper, strSSID
                    )
                )
            }
        }

        return guestNetworkList
    }


    /**
     * Keeps the first-seen order and drops repeats. For example, SSIDs A, B, A give [A, B]. A null
     * ssidName fails the contains check and then throws at the non-null assertion.
     */
    private fun getMainSSIDList(frontHaulWiFiDBModels: List<FrontHaulWiFiDBModel>): List<String> {
        val mainSSIDList: MutableList<String> =
            ArrayList<String>()
        for (dbModel in frontHaulWiFiDBModels) {
            if (!mainSSIDList.contains(dbModel.ssidName)) {
                mainSSIDList.add(dbModel.ssidName!!)
            }
        }
        return mainSSIDList
    }

    /**
     * A null or empty input gives an empty list. A null element throws at the non-null assertion.
     */
    private fun getGuestSSIDList(frontHaulWiFiDBModels: List<WifiGuestDBModel?>?): List<String> {
        val mainSSIDList: MutableList<String> =
            ArrayList<String>()
        if (frontHaulWiFiDBModels != null && !frontHaulWiFiDBModels.isEmpty()) {
            for (dbModel in frontHaulWiFiDBModels) {
                if (!mainSSIDList.contains(dbModel!!.ssidname)) {
                    mainSSIDList.add(dbModel.ssidname!!)
                }
            }
        }
        return mainSSIDList
    }

    /**
     * Binds one row per DeviceInfoDB: name, addresses, band, channel, RSSI and icon. Each row can
     * be expanded, and its icon and name open edit dialogs.
     */
    class AllDeviceAdapter(
        private var myDataSet: List<DeviceInfoDB>,
        var serialNum: String,
        var routerType: Int,
        var context: Context
    ) :
        RecyclerView.Adapter<AllDeviceAdapter.MyViewHolder>() {
        /**
         * Expand state keyed by device MAC, as "true" or "false". Rows are recycled and positions
         * change when data is swapped, so the state lives here and not in the holder.
         */
        var isOpenList: HashMap<String, String> = HashMap<String, String>()
        /**
         * A name longer than 20 characters is cut to 17 and gets "..." appended, or "(me)..." when
         * the device MAC matches the router's clientMacAddress, ignoring case. For example, a
         * 25-character name becomes 20 characters, or 24 for the own device, and the short name
         * "Phone" becomes "Phone(me)". A null routerIdDB throws.
         */
        private fun setFriendlyName(
            friendlyName: String,
            itemsTitleTxtView: AppCompatTextView,
            device: DeviceInfoDB
        ) {
            var friendlyName = friendlyName
            if (friendlyName.length > 20) {
                if (device.macaddress.equals(
                        device.routerIdDB!!.clientMacAddress,
                        ignoreCase = true
                    )
                ) {
                    friendlyName = friendlyName.substring(0, 17) + "(me)..."
                } else {
                    friendlyName = friendlyName.substring(0, 17) + "..."
                }
            } else {
                if (device.macaddress.equals(
                        device.routerIdDB!!.clientMacAddress,
                        ignoreCase = true
                    )
                ) {
                    friendlyName += "(me)"
                }

            }
            itemsTitleTxtView.setText(friendlyName)


        }


        /**
         * Provide a reference to the views for each data item
         * Complex data items may need more than one view per item, and
         * you provide access to all the views for a data item in a view holder.
         * Each data item is just a string in this case that is shown in a TextView.
         */
        class MyViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            /**
             * Each child view is found once per inflated row and reused on every bind.
             */
            val txtDeviceName: AppCompatTextView
            val txtMainDownloadSpeed: AppCompatTextView
            val txtMainUpLoadSpeed: AppCompatTextView
            val imgDevice: AppCompatImageView
            var txtIpAddress: AppCompatTextView
            var txtMacAddress: AppCompatTextView
            var txtChannelValue: AppCompatTextView
            var txtLastOnline: TextView
            var txtStatus: TextView
            val txtMainSignalStrength: AppCompatTextView
            var imgExpand: AppCompatImageView
            val txtAllDeviceOtherDetailConatiner: ConstraintLayout
            /**
             * Recomputed from isOpenList on each expand click, so a stale value from a recycled
             * row does no harm.
             */
            var expanded: Boolean = false
            var rssiText: TextView

            init {
                txtMainSignalStrength = itemView.findViewById(R.id.txtMainSignalStrength)
                txtMainDownloadSpeed = itemView.findViewById(R.id.txtMainDownloadSpeed)
                txtMainUpLoadSpeed = itemView.findViewById(R.id.txtMainUpLoadSpeed)
                txtLastOnline = itemView.findViewById(R.id.txtLastOnline)
                txtIpAddress = itemView.findViewById(R.id.txtIpAddress)
                txtMacAddress = itemView.findViewById(R.id.txtMacAddress)
                txtChannelValue = itemView.findViewById(R.id.txtChannelValue)
                txtStatus = itemView.findViewById(R.id.txtStatus)
                txtDeviceName = itemView.findViewById(R.id.txtDeviceName)
                imgExpand = itemView.findViewById(R.id.imgAllDeviceExpand)
                txtAllDeviceOtherDetailConatiner =
                    itemView.findViewById(R.id.txtAllDeviceOtherDetailConatiner)
                imgDevice = itemView.findViewById(R.id.imgDevice)
                rssiText = itemView.findViewById(R.id.txtRssi)
            }
        }

        /**
         * Create new views (invoked by the layout manager)
         */
        override

        /**
         * The row is inflated without attaching it to the parent, because the RecyclerView
         * attaches it itself.
         */
        fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): MyViewHolder {
            val vi = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.all_devices_item_view,
                parent, false
            )
            return MyViewHolder(vi)
        }

        /**
         * Replaces the rows and refreshes them all. isOpenList is kept, so devices with the same
         * MAC stay expanded.
         */
        fun changeData(
            myDataSet: List<DeviceInfoDB>,
            serialNum: String,
            routerType: Int
        ) {
            this.myDataSet = myDataSet
            this.serialNum = serialNum
            this.routerType = routerType
            notifyDataSetChanged()
        }

        /**
         * Replace the contents of a view (invoked by the layout manager)
         */
        override fun onBindViewHolder(
            holder: MyViewHolder,
            position: Int
        ) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            val deviceDetail = myDataSet[position]
            // Speed and last-online views are hidden on every bind, so these rows never show them.
            holder.txtMainUpLoadSpeed.setVisibility(View.GONE)
            holder.txtMainDownloadSpeed.setVisibility(View.GONE)
            holder.txtLastOnline.setVisibility(View.GONE)
            // A missing or empty friendly name shows the fixed label "Device".
            if (!deviceDetail.friendlyname.isNullOrEmpty()) {
                setFriendlyName(
                    deviceDetail.friendlyname!!,
                    holder.txtDeviceName, deviceDetail
                )

            } else {
                holder.txtDeviceName.setText("Device")
            }


            // Empty text is set explicitly so that a recycled row does not keep the previous
            // device's address.
            if (!deviceDetail.ipaddress.isNullOrEmpty()) {
                holder.txtIpAddress.setText(deviceDetail.ipaddress)
            } else {
                holder.txtIpAddress.setText("")
            }

            if (!deviceDetail.macaddress.isNullOrEmpty()) {
                holder.txtMacAddress.setText(deviceDetail.macaddress)
            } else {
                holder.txtMacAddress.setText("")
            }
            // Every listed row is labelled "Online". No status field is read.
            holder.txtStatus.setText("Online")
            // With no RSSI the text reads "0 dBm", matching the icon fallback below.
            if (null != deviceDetail.rssi) {
                holder.rssiText.setText(deviceDetail.rssi.toString() + " dBm")
            } else {
                holder.rssiText.setText("0" + " dBm")
            }

            if (null != deviceDetail.devicetype) {
                holder.imgDevice.setImageResource(
                    ArrisUtils.getDeviceHomeImageId(
                        deviceDetail.devicetype!!
                    )
                )
            } else {
                // Writes the "unknown" type into the model itself, so the edit dialogs below can
                // unwrap devicetype without throwing. The icon for that type is then set.
                deviceDetail.devicetype =
                    ArrisApplication.getForegroundActivity().getString(R.string.unknown)
                holder.imgDevice.setImageResource(
                    ArrisUtils.getDeviceHomeImageId(deviceDetail.devicetype!!)
                )
            }
            // An "ethernet" band, in any case, hides the signal view and shows channel "Auto".
            // Other bands show their channel, or "Auto" when it is empty, plus a signal icon. A
            // null band hides the signal view.
            if (null != deviceDetail.operband) {
                holder.txtMainSignalStrength.setText(deviceDetail.operband)
                if (deviceDetail.operband.equals("ethernet", ignoreCase = true)) {
                    holder.txtMainSignalStrength.setVisibility(View.GONE)
                    holder.txtChannelValue.setText("Auto")
                } else {

                    if (deviceDetail.channel.isNullOrEmpty()) {
                        holder.txtChannelValue.setText("Auto")
                    } else {
                        holder.txtChannelValue.setText(deviceDetail.channel)
                    }

                    // A missing RSSI uses 0 for the signal icon, as for the text above.
                    holder.txtMainSignalStrength.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ArrisApplication.getForegroundActivity().getDrawable(
                            ArrisUtils.getSignalImage(deviceDetail.rssi ?: 0, 1)
                        ),
                        null
                    )
                    holder.txtMainSignalStrength.setVisibility(View.VISIBLE)
                }
            } else {
                holder.txtMainSignalStrength.visibility = View.GONE
            }

            // Asks the parent not to intercept this touch, so a scrolling or refreshing parent
            // does not take the gesture. Returning false still lets the click listener run.
            holder.imgDevice.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                    view.parent.requestDisallowInterceptTouchEvent(true)
                    return false
                }
            })
            // When getDefaultError is 0 or 1, the icon never opens the editor: offline it shows an
            // alert, and online it does nothing. Any other value opens the device-type dialog,
            // which throws for a null MAC.
            holder.imgDevice.setOnClickListener(View.OnClickListener {
                run {
                    if (ArrisApplication.getDefaultError() == 1 || ArrisApplication.getDefaultError() == 0) {
                        if (!NetworkUtil.internetCheck()) {
                            ArrisUtils.viewOpen()
                            val alertDialogUtil =
                                AlertDialogUtil()
                            alertDialogUtil.postOnBoardingAlert(
                                context.getString(R.string.offline_mode),
                                context.getString(R.string.error_friendlyname_offline),
                                context,
                                context.getDrawable(R.drawable.ic_alert_icon),
                                "DISMISSED",
                                false
                            )
                        }
                        return@OnClickListener
                    }
                    ArrisUtils.viewOpen()
                    val alertDialogUtil = AlertDialogUtil()
                    alertDialogUtil.showEditNameDialog(
                        "Select Device Type",
                        deviceDetail.macaddress!!,
                        deviceDetail.friendlyname ?: "",
                        deviceDetail.devicetype!!,
                        "DEVICE",
                        context,
                        null
                    )
                }
            })

            // Same parent-intercept guard for the expand arrow.
            holder.imgExpand.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                    view.parent.requestDisallowInterceptTouchEvent(true)
                    return false
                }
            })


            // Same parent-intercept guard for the name text.
            holder.txtDeviceName.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                    view.parent.requestDisallowInterceptTouchEvent(true)
                    return false
                }
            })


            holder.txtDeviceName.setOnClickListener(View.OnClickListener {
                // The reverse of the image click: the rename dialog opens only when
                // getDefaultError is neither 0 nor 1 and the device has a MAC. A device with no
                // friendly name opens with an empty name.
                if (!(ArrisApplication.getDefaultError() == 1 || ArrisApplication.getDefaultError() == 0)) {
                    if (null != deviceDetail.macaddress) {
                        ArrisUtils.viewOpen()
                        val alertDialogUtil = AlertDialogUtil()
                        alertDialogUtil.showEditNameDialog(
                            ArrisApplication.getForegroundActivity().getString(R.string.edit_device_name),
                            deviceDetail.macaddress!!,
                            deviceDetail.friendlyname ?: "",
                            deviceDetail.devicetype!!,
                            "DEVICE",
                            context,
                            null
                        )
                    }
                } else if (!NetworkUtil.internetCheck()) {
                    // In the 0-or-1 state only the offline case gives feedback, and it is the same
                    // alert as the icon shows.
                    ArrisUtils.viewOpen()
                    val alertDialogUtil = AlertDialogUtil()
                    alertDialogUtil.postOnBoardingAlert(
                        context.getString(R.string.offline_mode),
                        context.getString(R.string.error_friendlyname_offline),
                        context,
                        context.getDrawable(R.drawable.ic_alert_icon),
                        "DISMISSED",
                        false
                    )
                }
            })

            // Restores each row's stored state on bind. A MAC with no entry, or with any value
            // other than "true", is drawn collapsed.
            if (isOpenList.containsKey(deviceDetail.macaddress)) {
                if (isOpenList.get(deviceDetail.macaddress)
                        .equals("true", ignoreCase = true)
                ) {
                    holder.imgExpand.setImageResource(R.drawable.ic_collaps_icon)
                    holder.txtAllDeviceOtherDetailConatiner.setVisibility(View.VISIBLE)
                } else {
                    holder.imgExpand.setImageResource(R.drawable.ic_dinning_room_expand_icon)
                    holder.txtAllDeviceOtherDetailConatiner.setVisibility(View.GONE)
                }
            } else {
                holder.imgExpand.setImageResource(R.drawable.ic_dinning_room_expand_icon)
                holder.txtAllDeviceOtherDetailConatiner.setVisibility(View.GONE)
            }



            holder.imgExpand.setOnClickListener(View.OnClickListener {
                // The toggle flips the state stored under the device MAC and stores the result
                // there, which the bind above reads back.
                holder.expanded = !isOpenList.get(deviceDetail.macaddress).equals("true", ignoreCase = true)
                // A MAC never toggled has no entry, so the lookup gives null, which is not equal
                // to "true". The first click therefore expands the row and stores "true", and the
                // next click stores "false".
                if (holder.expanded) {
                    isOpenList[deviceDetail.macaddress!!] = "true"
                    holder.imgExpand.setImageResource(R.drawable.ic_collaps_icon)
                    holder.txtAllDeviceOtherDetailConatiner.setVisibility(View.VISIBLE)
                } else {
                    isOpenList[deviceDetail.macaddress!!] = "false"
                    holder.imgExpand.setImageResource(R.drawable.ic_dinning_room_expand_icon)
                    holder.txtAllDeviceOtherDetailConatiner.setVisibility(View.GONE)
                }
            })
        }

        // Return the size of your dataset (invoked by the layout manager)
        override fun getItemCount(): Int {
            // The row count is the size of the current data list, as last set by the constructor
            // or by changeData.
            return myDataSet.size
        }
    }


    /**
     * Runs on pause, stop, detach and destroy, so it can run several times per visit. It cancels
     * every pending poll, clears both flags and unregisters from EventBus.
     */
    private fun removeAllBacks() {
        mHandler.removeCallbacks(networkCallRefreshRunnable)
        isApiInProgress = false
        isCancelled=false
        // The nullable view is used here because after onDestroyView there is no view, and
        // requireView would throw during onDetach or onDestroy.
        if (view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevices) != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevices)
                .isRefreshing =
                false
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * Redraws from stored data, resets the flags, registers for events again, then starts a fresh
     * map fetch. The fetch's callbacks and events are what re-arm the poll.
     */
    override fun onResume() {
        super.onResume()
        setView()
        if (isCancelled) {
            isCancelled = false
            // After a cancelled pull-to-refresh, the spinner is stopped here.
            if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevices) != null) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevices)
                    .setRefreshing(false)
            }
        }
        isApiInProgress = false

        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (presenter != null) {
            presenter.showNetworkMapAll()
        }
    }

    override fun onPause() {
        super.onPause()
        removeAllBacks()
    }

    override fun onDetach() {
        super.onDetach()
        removeAllBacks()
    }

    override fun onDestroy() {
        super.onDestroy()
        removeAllBacks()
    }

    override fun onStop() {
        super.onStop()
        removeAllBacks()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        trackScreenExit("Device_Details_Screen_exit")
    }

    fun networkCheck() {}

    override fun onClick(view: View?) {}

    override fun showMessage(message: String) {
    }

    override fun showResponse(response: String) {
    }

    /**
     * The map is saved only while the view is attached. A response that arrives after the screen
     * is gone is dropped.
     */
    override fun showResponse(response: NetWorkMapAllResponse) {
        if (view != null && requireView().isAttachedToWindow) {
            NetworkMapDBOperations.saveInDb(dbHelper, response, ArrisUtils.getSelectedRouterCategory())
        }
    }

    /**
     * A successful login starts the map fetch again and marks a fetch as running.
     */
    override fun showLoginResponse(response: Any?) {
        if (response is LoginResponse) {
            presenter.showNetworkMapAll()
            isApiInProgress = true
        }
    }

    /**
     * Any response clears errorAPI, so the next poll runs normally. Known models and non-error
     * strings are saved. "SERVER_ERROR" posts the runnable after 10 seconds without clearing
     * isApiInProgress, and any other type re-arms the normal poll.
     */
    override fun showApiResponse(response: Any) {
        errorAPI = ""
        if (response is DeviceInfoBaseModel) {
            NetworkMapDBOperations.saveInDb(dbHelper, response, ArrisUtils.getSelectedRouterCategory());
        } else if (response is FrontHaulWiFiResponseModel) {
            NetworkMapDBOperations.saveInDb(dbHelper, response, ArrisUtils.getSelectedRouterCategory());
        } else {
            if (response is String) {
                if (!response.equals("SERVER_ERROR", ignoreCase = true)) {
                    NetworkMapDBOperations.saveInDb(dbHelper, response, ArrisUtils.getSelectedRouterCategory());
                } else if (mHandler != null) {
                    mHandler.postDelayed(networkCallRefreshRunnable, 10000);
                }
            } else {
                networkApiRefreshHandler();
            }
        }
    }

    /**
     * Closes the edit state and hides progress, then saves the new names only while attached and
     * only if names came back.
     */
    override fun nameUpdated(userInfoParams: EcoDeviceListRequest) {
        ArrisUtils.viewClose()
        showProgress(false)
        if (activity != null && !userInfoParams.friendlyNames.isNullOrEmpty()) {

            NetworkMapDBOperations.saveInDb(
                dbHelper,
                userInfoParams, ArrisUtils.getSelectedRouterCategory()
            )


        }
    }

    /**
     * A named failure is recorded for the runnable to retry and is logged. A null or empty name
     * leaves the previous errorAPI, and the poll is always re-armed.
     */
    override fun showAPiErrorResponse(response: Any?, apiName: String?) {
        if (!apiName.isNullOrEmpty()) {
            this.errorAPI = apiName
            LoggerUtil.loggerCustomResponse(
                "API Error Response in GOBRouterMapAllDevicesFragment",
                response.toString()
            )
        }
        networkApiRefreshHandler()
    }

    /**
     * The error alert is shown only while attached to an activity.
     */
    override fun friendlyNameUpdateError() {
        if (activity != null) {
            val alertDialogUtil = AlertDialogUtil()
            alertDialogUtil.showFriendlyNameErrorAlert(requireActivity())
        }
    }

    /**
     * Does nothing unless the view and swipe layout exist, so a detached fragment does not re-arm
     * the poll. "NetworkMapError" only clears the running flag. Other errors also reset the flags,
     * stop the spinner and, for the max-user code, show an alert.
     */
    override fun showError(strErrorRes: String) {
        showProgress(false)
        if (view != null && requireView().isAttachedToWindow &&
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevices) != null
        ) {
            if (strErrorRes == "NetworkMapError") {
                isApiInProgress = false
            } else {
                if (strErrorRes.equals(DMKConst.MAX_USER_LIMIT_REACHED, ignoreCase = true)
                    && context != null
                ) {

                    AlertDialogUtil().errorDialog(
                        requireContext().getString(R.string.max_concurrent_login_reached),
                        requireContext(), false
                    )

                }

                showProgress(false)
                isApiInProgress = false
                isCancelled = false
                if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevices)
                        .isRefreshing
                ) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevices)
                        .setRefreshing(false)
                }
            }
            networkApiRefreshHandler()
        }
    }

    /**
     * A Handler built with no Looper argument uses the Looper of the thread that constructs the
     * fragment, and the polling runnable runs there.
     */
    private var mHandler: Handler = Handler()

    /**
     * Clears the running flag before posting so the runnable is allowed to fetch. Each call adds
     * another pending post, while removeCallbacks drops all of them at once.
     */
    override fun networkApiRefreshHandler() {
        isApiInProgress = false
        if (mHandler != null) {
            mHandler.postDelayed(networkCallRefreshRunnable, ArrisUtils.getRefreshRate())
        }
    }

    /**
     * Polling step, re-armed through networkApiRefreshHandler. With no recorded error it skips the
     * run while a request is in flight and, when offline, only reschedules itself. An error
     * recorded under "DEVICEINFOIP" retries just that call, using the IP stored in Hawk (or null
     * when no IP is stored), and returns without a full map fetch. "SHOWNETWORKMAPALL" and any
     * other error fall through to showNetworkMapAll.
     */
    private val networkCallRefreshRunnable = Runnable {
        if (errorAPI.isEmpty()) {
            if (!NetworkUtil.internetCheck()) {
                isApiInProgress = false
                networkApiRefreshHandler()
                return@Runnable
            }
            if (!isApiInProgress) {
                Log.d("RouterMapAllUpdatetask", "RouterMapAllUpdatetask")
                // Once the flag is set here, later ticks return early until a callback clears it.
                isApiInProgress = true
            } else {
                return@Runnable
            }
        } else {
            when (errorAPI) {
                "SHOWNETWORKMAPALL" -> {}
                "DEVICEINFOIP" -> {
                    if (Hawk.contains("deviceInfoIP")) {
                        if (!Hawk.get("deviceInfoIP", "").isNullOrEmpty()) {
                            presenter.getDeviceInfo(Hawk.get("deviceInfoIP", ""))
                        } else {
                            presenter.getDeviceInfo(null)
                        }
                        return@Runnable
                    } else {
                        presenter.getDeviceInfo(null)
                        return@Runnable
                    }
                }
                else -> {}
            }
        }
        presenter.showNetworkMapAll()

    }

    /**
     * Returns an empty list when there is no database helper.
     */
    override fun getAllFingDevices(): List<FingDeviceDB> {
        if (dbHelper != null) {
            return NetworkMapDBOperations.getAllFingDevicesFromDB(dbHelper)
        }
        return emptyList()
    }

    /**
     * Each Fing update is skipped when there is no database helper.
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

    @Subscribe
    fun onEventMainThread(networkMapResponseEvent: NetworkMapResponseEvent) {
        Log.d("NetworkMapResponseEvent", "NetworkMapResponseEvent")
        if (presenter != null) {
            setView()
            presenter.getFriendlyName()
        }
    }

    /**
     * The device info fetch runs only when a router is stored. Otherwise the chain stops here and
     * no poll is re-armed from this step.
     */
    @Subscribe
    fun onEventMainThread(friendlyNameEvent: FriendlyNameEvent) {
        Log.d("FriendlyNameEvent", "FriendlyNameEvent")
        showProgress(false)
        if (presenter != null) {
            if (!NetworkMapDBOperations.getRouterDetails(dbHelper).isEmpty()) {
                presenter.getDeviceInfo(null)
            }
        }
    }

    /**
     * Device info stored leads to the Wi-Fi details fetch, the step before the front-haul event.
     */
    @Subscribe
    fun onEventMainThread(deviceInfoDBEvent: DeviceInfoDBEvent) {
        Log.d("DeviceInfoDBEvent", "DeviceInfoDBEvent")
        if (presenter != null) {
            presenter.getWifiDetails()

        }
    }


    /**
     * Last step of the fetch chain: redraws with the new SSID data, clears the running flag and
     * schedules the next poll.
     */
    @Subscribe
    fun onEventMainThread(frountHaultDBEvent: FrountHaultDBEvent) {
        Log.d("FrountHaultDBEvent", "FrountHaultDBEvent")

        setView()
        isApiInProgress = false
        networkApiRefreshHandler()
    }

    /**
     * Forwards a name edit to the presenter with mode 1. The device-type handler below passes 2.
     */
    @Subscribe
    fun onEventMainThread(updateFriendlyNameEvent: UpdateFriendlyNameEvent) {
        if (presenter != null) {
            presenter.updateFriendlyName(
                updateFriendlyNameEvent.mac,
                updateFriendlyNameEvent.friendlyName,
                updateFriendlyNameEvent.deviceType,
                1,
                dbHelper
            )
        }
    }

    @Subscribe
    fun onEventMainThread(updateDeviceTypeEvent: UpdateDeviceTypeEvent) {
        if (presenter != null) {
            presenter.updateFriendlyName(
                updateDeviceTypeEvent.mac,
                updateDeviceTypeEvent.friendlyName,
                updateDeviceTypeEvent.deviceType,
                2,
                dbHelper
            )
        }
    }

    /**
     * Opens the device detail screen with serial, MAC and router type. It is added on top of
     * contentFrame with a back-stack entry, so Back returns to this list.
     */
    @Subscribe
    fun onEventMainThread(notificationSelected: DeviceSelectedEvent) {
        val bundle = Bundle()
        bundle.putString("serialNum", notificationSelected.serialNum)
        bundle.putString("deviceMac", notificationSelected.macAddr)
        bundle.putInt("routerType", notificationSelected.routerType)
        val nextFrag: Fragment = RouterMapParticularDeviceFragment()
        nextFrag.setArguments(bundle)
        requireFragmentManager().beginTransaction()
            .add(R.id.contentFrame, nextFrag)
            .addToBackStack(null)
            .commit()
    }
}
