/*
 * Shows the connected devices of one router, picked by the serialNum argument, as a list read from
 * the local database, and keeps that database fresh. A request for the whole network map starts a
 * chain. Each EventBus handler reacts to one saved-data event by asking the presenter for the next
 * dataset: hosts, friendly names, device info, Wi-Fi details, metrics, then LED details. The
 * metrics event also redraws the list. A Handler reposts networkApiRunnable after the refresh
 * rate, either to poll again or to retry the call named in errorAPI. isApiInProgress keeps polls
 * and pull-to-refresh from overlapping, and the lifecycle callbacks cancel the pending poll and
 * unregister from EventBus.
 */
package com.calbevel.sbc.ui.fragment.networktopology

import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.cloudmodule.api.request.EcoDeviceListRequest
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.request.DeviceResetRequestModel
import com.android.dmkmodule.models.response.FirmwareResponseModel
import com.android.dmkmodule.models.response.FrontHaulWiFiResponseModel
import com.android.dmkmodule.models.response.HostsResponseModel
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.android.dmkmodule.models.response.ResponseMetricsAll
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.database.entity.DeviceInfoDB
import com.calbevel.sbc.database.entity.RouterInfoDB
import com.calbevel.sbc.mvp.model.networktopology.RouterInfoMapModel
import com.calbevel.sbc.mvp.presenter.networktopology.RouterInformationPresenter
import com.calbevel.sbc.mvp.view.networktopology.RouterMapView
import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.events.DataMetricsDBEvent
import com.calbevel.sbc.ui.events.DeviceInfoDBEvent
import com.calbevel.sbc.ui.events.FriendlyNameDBUpdated
import com.calbevel.sbc.ui.events.FriendlyNameEvent
import com.calbevel.sbc.ui.events.FrountHaultDBEvent
import com.calbevel.sbc.ui.events.HostAllSavedEvent
import com.calbevel.sbc.ui.events.NetworkMapResponseEvent
import com.calbevel.sbc.ui.events.UpdateDeviceTypeEvent
import com.calbevel.sbc.ui.events.UpdateFriendlyNameEvent
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.orhanobut.hawk.Hawk

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@MvpContract(model = RouterInfoMapModel::class, presenter = RouterInformationPresenter::class)
class RouterMapParticularDeviceFragment : MvpBaseFragment<RouterInfoMapModel, RouterMapView, RouterInformationPresenter>(), RouterMapView {
    private var devicesRecyclerView: RecyclerView? = null
    /**
     * Created on the first setRouterView call and then reused, so later calls only swap its data
     * instead of rebuilding the adapter.
     */
    private var devicesViewAdapter: RecyclerView.Adapter<*>? = null
    private var devicesViewManager: RecyclerView.LayoutManager? = null
    /**
     * True while a network-map request chain is running. It is set before showNetworkMapAll and
     * cleared by the metrics event, showError or networkApiRefreshHandler, and every starter of a
     * request checks it so two chains never overlap.
     */
    private var isApiInProgress: Boolean = false
    /**
     * Set only by a pull-to-refresh. onResume uses it to stop a spinner that was still showing
     * when the screen was left, and most lifecycle callbacks reset it to false.
     */
    private var isCancelled: Boolean = false
    lateinit var screen: String
    var showLed = false
    var showRouterInfo = false
    var showTimeZone = false
    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * fragment, so networkApiRunnable runs on that thread.
     */
    private var mHandler = Handler()
    /**
     * Replaced in setupViews by the database row whose serial number matches. If no row matches,
     * this empty instance stays and supplies the toolbar title and the device filter.
     */
    private var currentRouter: RouterInfoDB = RouterInfoDB()
    /**
     * Name of the last presenter call that failed, as set by showAPiErrorResponse. An empty value
     * means normal polling, and only showApiResponse clears it back to empty.
     */
    private var errorAPI: String = ""
    private var ipAddress: String? = ""
    override fun updateEventAttributes() {

    }

    companion object {
        /**
         * Kept in the companion, so it is shared by every instance and read directly by
         * DeviceListAdapter to decide whether rows show their detail group and RSSI.
         */
        var showDetail: Boolean = false
    }

    fun networkCheck() {
    }

    // Polls the network map, or retries the call that last failed
    private val networkApiRunnable: Runnable = object : Runnable {
        // Neither branch reposts this runnable while online. The next run is scheduled by
        // networkApiRefreshHandler, which onResume and showError call.
        override fun run() {
            // When no call has failed, this polls. Offline, it clears the busy flag and
            // reschedules itself through networkApiRefreshHandler. Online, it starts a new map
            // request only if none is running.
            if (errorAPI.isEmpty()) {
                if (!NetworkUtil.internetCheck()) {
                    isApiInProgress = false
                    networkApiRefreshHandler()
                } else {
                    if (!isApiInProgress) {
                        isApiInProgress = true
                        presenter.showNetworkMapAll()
                    }
                }
            } else {
                // When a call has failed, it reissues only that call instead of the whole map,
                // using arguments stored in Hawk where the call needs them.
                when (errorAPI) {
                    "DEVICEINFOIP" -> {
                        // Hawk.get with a default returns that default when the key is absent, so
                        // a missing key and a stored empty string both end in getDeviceInfo(null).
                        if (Hawk.contains("deviceInfoIP")) {
                            if (!Hawk.get("deviceInfoIP", "").isNullOrEmpty()) {
                                presenter.getDeviceInfo(Hawk.get("deviceInfoIP", ""))
                            } else {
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
                        // If no reset request is stored under this key, nothing is retried and
                        // errorAPI stays set, so the next scheduled run tries again.
                        if (Hawk.contains("DEVICERESETINFO")) {
                            presenter.setDeviceRest(Hawk.get<DeviceResetRequestModel>("DEVICERESETINFO"))
                        }
                    }
                    "DEVICEPRIORITY" -> {
                        presenter.getDevicePriority()

                    }
                    "GETLEDALL" -> {
                        // Same rule as the device-info case: the stored IP is passed only when the
                        // key exists and its value is non-empty, and otherwise null is passed.
                        if (Hawk.contains("LedInfoIp") && !Hawk.get(
                                "LedInfoIp",
                                ""
                            ).isNullOrEmpty()
                        ) {
                            presenter.getLedDetails(Hawk.get("LedInfoIp", ""))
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
                        // Unlike the other keys, this one is read without a default, so a present
                        // but null value falls through the isNullOrEmpty check to
                        // getFirmware(null).
                        if (Hawk.contains("FirmWareIP") && !Hawk.get<String>(
                                "FirmWareIP"
                            ).isNullOrEmpty()
                        ) {
                            presenter.getFirmware(Hawk.get("FirmWareIP"))
                        } else {
                            presenter.getFirmware(null)
                        }

                    }
                }
            }
        }
    }

    /**
     * Reached after the login started by the certificate handling in showAPiErrorResponse. On
     * success it restarts the map request and marks a chain as running.
     */
    override fun showLoginResponse(response: Any?) {
        if (response is LoginResponse) {
            presenter.showNetworkMapAll()
            isApiInProgress = true
        }
    }

    /**
     * The map is saved only while the view exists, is attached and has the devicesNumbers field.
     * Otherwise the response is dropped and no save-driven event follows.
     */
    override fun showResponse(response: NetWorkMapAllResponse) {
        if (view != null && requireView().isAttachedToWindow && requireView().findViewById<TextView>(
                R.id.devicesNumbers
            ) != null
        ) {

            NetworkMapDBOperations.saveInDb(
                dbHelper, response,
                ArrisUtils.getSelectedRouterCategory()
            )

        }
    }

    override fun showResponse(response: String) {
        if (view != null && requireView().isAttachedToWindow) {
        }
    }

    /**
     * The three Fing methods go straight to NetworkMapDBOperations. They do nothing, or return an
     * empty list, when dbHelper is null.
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

    override fun getAllFingDevices(): List<FingDeviceDB> {
        return if (dbHelper != null) {
            NetworkMapDBOperations.getAllFingDevicesFromDB(dbHelper)
        } else {
            listOf()
        }
    }

    /**
     * Cancels the pending poll and clears both flags, so onResume can start polling fresh. It also
     * stops any spinner and stops receiving events while the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        mHandler?.removeCallbacks(networkApiRunnable)
        isApiInProgress = false
        isCancelled = false
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) != null) {
            val swipe: SwipeRefreshLayout =
                requireView().findViewById(R.id.swipeRefreshLayout)
            swipe.isRefreshing = false
        }
        EventBus.getDefault().unregister(this)
    }

    override fun addEventAttributes(key: String, value: String) {
        return
    }

    /**
     * A non-empty API name is recorded for networkApiRunnable to retry, and a null or empty name
     * leaves the previous value. A certificate-path failure flips the secure flag both ways,
     * stores it under IS_SECURE, rebuilds the DMK connection and logs in again. showLoginResponse
     * then restarts the map request.
     */
    override fun showAPiErrorResponse(error: Any?, errorAPI: String?) {
        if (!errorAPI.isNullOrEmpty()) {
            this.errorAPI = errorAPI
        }
        if (error is DMKErrorResponse) {
            Log.d(TagUtil.shortFrom(this), "Code" + error.code + "desc" + error.description)
            if (error.description != null && error.description!!.contains("CertPathValidatorException", ignoreCase = true)) {
                if (ArrisApplication.isSecure) {
                    ArrisApplication.isSecure = false
                    Hawk.put("IS_SECURE", false)
                    ArrisApplication.instance.updateDMK(true, NetworkUtil.getAccessType(), "")
                    presenter.getLCARATLogin("")
                } else {
                    ArrisApplication.isSecure = true
                    Hawk.put("IS_SECURE", true)
                    ArrisApplication.instance.updateDMK(true, NetworkUtil.getAccessType(), "")
                    presenter.getLCARATLogin("")
                }
            }
        }
        // Pauses the calling thread for one second before returning, whatever the error was.
        Thread.sleep(1000)
    }

    /**
     * A successful response clears errorAPI so the next runnable run polls normally. Each known
     * response type is stored through its matching saveInDb overload, and any other type is
     * ignored.
     */
    override fun showApiResponse(response: Any) {
        errorAPI = ""
        when {
            response is HostsResponseModel -> {
                NetworkMapDBOperations.saveInDb(
                    dbHelper, response,
                    ArrisUtils.getSelectedRouterCategory()
                )
            }
            response is DeviceInfoBaseModel -> {
                NetworkMapDBOperations.saveInDb(
                    dbHelper, response,
                    ArrisUtils.getSelectedRouterCategory()
                )
            }
            response is String -> {
                NetworkMapDBOperations.saveInDb(
                    dbHelper, response,
                    ArrisUtils.getSelectedRouterCategory()
                )
            }
            response is FrontHaulWiFiResponseModel -> {
                NetworkMapDBOperations.saveInDb(
                    dbHelper, response,
                    ArrisUtils.getSelectedRouterCategory()
                )
            }
            response is FirmwareResponseModel -> {
                NetworkMapDBOperations.saveInDb(
                    dbHelper, response,
                    ArrisUtils.getSelectedRouterCategory()
                )
            }
            response is ResponseMetricsAll -> {
                NetworkMapDBOperations.saveInDb(
                    dbHelper, response,
                    ArrisUtils.getSelectedRouterCategory()
                )
            }


        }

    }

    /**
     * Does the same teardown as onPause. It looks the swipe layout up through the nullable view,
     * so it does not throw when the view is already gone.
     */
    override fun onDetach() {
        super.onDetach()
        mHandler?.removeCallbacksAndMessages(networkApiRunnable)
        isApiInProgress = false
        EventBus.getDefault().unregister(this)
        mHandler?.removeCallbacks(networkApiRunnable)
        isCancelled = false
        if (view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) != null) {
            val swipe: SwipeRefreshLayout =
                requireView().findViewById(R.id.swipeRefreshLayout)
            swipe.isRefreshing = false
        }
    }

    /**
     * Like onPause, but it leaves isApiInProgress unchanged.
     */
    override fun onStop() {
        super.onStop()
        mHandler?.removeCallbacks(networkApiRunnable)
        isCancelled = false
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) != null) {
            val swipe: SwipeRefreshLayout =
                requireView().findViewById(R.id.swipeRefreshLayout)
            swipe.isRefreshing = false
        }
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        DMKBaseLayer.setExtenderIpAddress("")
        mHandler?.removeCallbacks(networkApiRunnable)
        isCancelled = false
        if (view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) != null) {
            val swipe: SwipeRefreshLayout =
                requireView().findViewById(R.id.swipeRefreshLayout)
            swipe.isRefreshing = false
        }
        EventBus.getDefault().unregister(this)
    }

    override fun trackScreenEntry(name: String) {
    }

    override fun trackScreenExit(name: String) {
    }

    override fun trackScreenHelp(name: String) {
    }

    override fun showMessage(message: String) {

    }

    override fun layoutResId(): Int {
        return R.layout.fragment_device_view
    }

    /**
     * The serialNum argument must be present, since the double-bang throws otherwise. It selects
     * the router whose devices are listed, and ipAddress is read from the arguments but not used
     * in this code.
     */
    override fun setupViews() {
        showProgress(true)
        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.visibility = View.GONE
        navigationListener.getForDashboard().handleBottomBar(true)
        val serialNumber = arguments!!.getString("serialNum")!!

        val currentRouter1 = NetworkMapDBOperations.getRouter(dbHelper, serialNumber)
        if (currentRouter1 != null) {
            currentRouter = currentRouter1
        }

        ipAddress = arguments!!.getString("ipAddress")

        activity!!.findViewById<AppCompatImageView>(R.id.img_menu)
            .setBackgroundDrawable(resources.getDrawable(R.drawable.left_arrow_angle))
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) != null) {
            val swipe: SwipeRefreshLayout =
                requireView().findViewById(R.id.swipeRefreshLayout)
            swipe.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {

                override fun onRefresh() {
                    // A pull starts a new map request only when online, with no chain running and
                    // the spinner still showing. Removing the pending runnable keeps a scheduled
                    // poll from firing in the middle of this chain.
                    if (NetworkUtil.internetCheck() && !isApiInProgress) {
                        if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing) {
                            isApiInProgress = true
                            isCancelled = true
                            mHandler.removeCallbacks(networkApiRunnable)
                            presenter.showNetworkMapAll()
                        }
                    }
                }

            })
        }
        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text = currentRouter.friendlyName
        // Online, it requests the map right away. Offline, it replaces the Handler and schedules a
        // poll after the refresh rate.
        if (NetworkUtil.internetCheck()) {
            if (!isApiInProgress) {
                isApiInProgress = true
                presenter.showNetworkMapAll()
            }
        } else {
            isApiInProgress = false
            mHandler = Handler()
            networkApiRefreshHandler()
        }
        // The detail flags reset on every setup, so the list starts collapsed and the expand icon
        // below matches that state.
        showDetail = false
        showRouterInfo = false
        showTimeZone = false
        showLed = false
        requireView().findViewById<AppCompatImageView>(R.id.imgDeviceInfoOpen)
            .setImageResource(R.drawable.ic_dinning_room_expand_icon)
        // Registered here before the chain's events can arrive, with this fragment as the click
        // listener for the expand icon handled in onClick.
        EventBus.getDefault().register(this)
        requireView().findViewById<AppCompatImageView>(R.id.imgDeviceInfoOpen).setOnClickListener(this)
    }

    /**
     * Rebuilds the list from the database and does nothing unless the layout with devicesNumbers
     * is present. It creates a new layout manager on each call, shows the count of devices in the
     * "all" filter, and then hides the progress indicator.
     */
    fun setRouterView() {
        if (view?.findViewById<TextView>(R.id.devicesNumbers) != null) {

            devicesViewManager = LinearLayoutManager(activity)
            val allDevicesList = NetworkMapDBOperations.getDeviceList(dbHelper, currentRouter,"all")
            requireView().findViewById<TextView>(R.id.devicesNumbers).text = String.format(getString(R.string.connected_devices_format), allDevicesList.size.toString())
            if (devicesViewAdapter == null) {
                devicesViewAdapter = DeviceListAdapter(allDevicesList, context!!)
            } else {
                (devicesViewAdapter as DeviceListAdapter).changeData(allDevicesList)
                devicesViewAdapter?.notifyDataSetChanged()
            }
            devicesRecyclerView = requireView().findViewById<RecyclerView>(R.id.meshDetailsRecyclerView).apply {
                setHasFixedSize(true)
                layoutManager = devicesViewManager
                adapter = devicesViewAdapter
            }
            showProgress(false)

        }
    }

    /**
     * Binds DeviceInfoDB rows into dining_room_device_list_item views. Each bind sets the name,
     * link rates, signal, channel, icon and edit-name click handlers from the row, and reads the
     * shared showDetail flag to decide whether detail views show.
     */
    class DeviceListAdapter(
        private var myDataset: List<DeviceInfoDB>,
        var context: Context
    ) :
        RecyclerView.Adapter<DeviceListAdapter.MyViewHolder>() {


        class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val txt_dining_room_device_ip_address: AppCompatTextView =
                view.findViewById(R.id.txtInnerDeviceIpAddress)
            val txt_dining_room_device_detail_container: Group =
                view.findViewById(R.id.groupView)
            val recycler_view_divider: View =
                view.findViewById(R.id.recyclerViewDivider)
            val txtInnerDeviceMAcAddress: AppCompatTextView =
                view.findViewById(R.id.txtInnerDeviceMacAddress)
            val txtInnerDeviceName: AppCompatTextView =
                view.findViewById(R.id.txtInnerDeviceName)
            var txtInnerDeviceChannel: AppCompatTextView =
                view.findViewById(R.id.txtInnerDeviceChannel)
            var txtInnerDeviceDownloadSpeed: AppCompatTextView =
                view.findViewById(R.id.txtInnerDeviceDownloadSpeed)
            var txtInnerDeviceUploadSpeed: AppCompatTextView =
                view.findViewById(R.id.txtInnerDeviceUploadSpeed)
            var txtSignalStrength: AppCompatTextView =
                view.findViewById(R.id.txtSignalStrength)
            var imgDevice: AppCompatImageView =
                view.findViewById(R.id.imgDevice)
            var rssiText: AppCompatTextView =
                view.findViewById(R.id.rssi)
            var rssiTitle: AppCompatTextView =
                view.findViewById(R.id.txtRssi)

        }


        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): MyViewHolder {
            val textView = LayoutInflater.from(parent.context)
                .inflate(R.layout.dining_room_device_list_item, parent, false)
            return MyViewHolder(textView)
        }

        /**
         * With an empty dataset, getItemCount is 0, so this guard only matters if a bind arrives
         * for a position in a list that has since been emptied.
         */
        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            if (myDataset.isNotEmpty()) {
                val data = myDataset[position]
                holder.txt_dining_room_device_ip_address.text = data.ipaddress
                holder.txtInnerDeviceMAcAddress.text = data.macaddress
                // Names longer than 20 characters keep their first 17. For example, a 25-character
                // name becomes 17 characters plus "...", or plus "(me)..." when the device MAC
                // matches the router's clientMacAddress, ignoring case. Shorter matching names get
                // "(me)" appended, so "Kitchen TV" becomes "Kitchen TV(me)". routerIdDB must be
                // non-null for non-empty names.
                if (!data.friendlyname.isNullOrEmpty()) {
                    var friendlyName = data.friendlyname
                    if (friendlyName!!.length > 20) {
                        if (data.macaddress.equals(data.routerIdDB!!.clientMacAddress, ignoreCase = true)) {
                            friendlyName = "${friendlyName.substring(0, 17)}(me)..."
                        } else {
                            friendlyName = "${friendlyName.substring(0, 17)}..."
                        }
                    } else {
                        if (data.macaddress.equals(data.routerIdDB!!.clientMacAddress, ignoreCase = true))
                            friendlyName = "$friendlyName(me)"
                    }
                    holder.txtInnerDeviceName.text = friendlyName
                } else {
                    holder.txtInnerDeviceName.text = ""
                }
                holder.txtInnerDeviceName.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (data.macaddress != null) {
                            // defaultError chooses the action. A value of 0 shows the offline_mode
                            // alert, 1 does nothing, and any other value, 2 included, opens the
                            // edit-name dialog. The icon listener below also does nothing for 2.
                            if (ArrisApplication.defaultError != 1 && ArrisApplication.defaultError != 0) {
                                ArrisUtils.viewOpen()
                                val util = AlertDialogUtil()
                                util.showEditNameDialog(
                                    ArrisApplication.getForegroundActivity().getString(R.string.edit_device_name),
                                    data.macaddress!!,
                                    data.friendlyname ?: "",
                                    data.devicetype!!,
                                    "DEVICE",
                                    context,
                                    null
                                )
                            } else if (ArrisApplication.defaultError == 0) {
                                ArrisUtils.viewOpen()
                                val util = AlertDialogUtil()
                                util.postOnBoardingAlert(
                                    context.getString(R.string.offline_mode),
                                    context.getString(R.string.error_friendlyname_offline),
                                    context!!,
                                    context.getDrawable(R.drawable.ic_alert_icon),
                                    "DISMISSED"
                                )
                            }
                        }

                    }
                })
                // Ethernet rows, matched ignoring case, show "---" for both rates. Wireless rows
                // show "0.00 Mbps" when a rate is null, empty or not a number, so "abc" gives
                // "0.00 Mbps". Otherwise the string is parsed as a Double and formatted by
                // linkRate.
                if (data.operband.equals("ethernet", ignoreCase = true)) {
                    holder.txtInnerDeviceDownloadSpeed.text = "---"
                    holder.txtInnerDeviceUploadSpeed.text = "---"

                } else {
                    if (data.downloadlinkRate.isNullOrEmpty()) {
                        holder.txtInnerDeviceDownloadSpeed.text = "0.00 Mbps"
                    } else {
                        try {
                            holder.txtInnerDeviceDownloadSpeed.text =
                                "${ArrisUtils.linkRate(data.downloadlinkRate!!
                                    .toDouble())} Mbps"
                        } catch (ex: NumberFormatException) {
                            holder.txtInnerDeviceDownloadSpeed.text = "0.00 Mbps"
                        }
                    }
                    if (data.uploadlinkRate.isNullOrEmpty()) {
                        holder.txtInnerDeviceUploadSpeed.text = "0.00 Mbps"
                    } else {
                        try {
                            holder.txtInnerDeviceUploadSpeed.text =
                                "${ArrisUtils.linkRate(data.uploadlinkRate!!.toDouble())} Mbps"
                        } catch (ex: NumberFormatException) {
                            holder.txtInnerDeviceUploadSpeed.text = "0.00 Mbps"
                        }
                    }
                }
                // The signal drawable is set only when rssi is present. A recycled holder whose
                // new row has no rssi keeps the drawable from its previous bind.
                if (data.rssi != null) {
                    holder.txtSignalStrength.setCompoundDrawablesWithIntrinsicBounds(
                        null, null,
                        ArrisApplication.getForegroundActivity()
                            .getDrawable(ArrisUtils.getSignalImage(data.rssi!!, 1)), null
                    )
                }


                // Hides the divider only under the last row. For a list of 5, position 4 has none.
                if (myDataset.size - 1 == position) {
                    holder.recycler_view_divider.visibility = View.GONE
                } else {
                    holder.recycler_view_divider.visibility = View.VISIBLE
                }

                // A missing device type is written back into the row as the unknown string. This
                // keeps the later data.devicetype!! in both click handlers from throwing.
                if (data.devicetype != null) {
                    holder.imgDevice.setImageResource(ArrisUtils.getDeviceHomeImageId(data.devicetype!!))
                } else {
                    data.devicetype =
                        ArrisApplication.getForegroundActivity().getString(R.string.unknown)
                    holder.imgDevice.setImageResource(ArrisUtils.getDeviceHomeImageId(data.devicetype!!))
                }
                // Reads the flag toggled by the fragment's onClick, which follows each toggle with
                // notifyDataSetChanged so every visible row rebinds with the new visibility.
                if (Companion.showDetail) {
                    holder.txt_dining_room_device_detail_container.visibility = View.VISIBLE
                    holder.rssiTitle.visibility = View.VISIBLE
                    holder.rssiText.visibility = View.VISIBLE
                } else {
                    holder.txt_dining_room_device_detail_container.visibility = View.GONE
                    holder.rssiTitle.visibility = View.GONE
                    holder.rssiText.visibility = View.GONE
                }
                holder.imgDevice.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (data.macaddress != null) {
                            // Opens the edit dialog only when defaultError is not 0, 1 or 2, and
                            // shows the offline_mode alert for 0.
                            if (ArrisApplication.defaultError != 1 && ArrisApplication.defaultError != 2 && ArrisApplication.defaultError != 0) {
                                ArrisUtils.viewOpen()
                                val util = AlertDialogUtil()
                                util.showEditNameDialog(
                                    ArrisApplication.getForegroundActivity().getString(R.string.edit_device_name),
                                    data.macaddress!!,
                                    data.friendlyname ?: "",
                                    data.devicetype!!,
                                    "DEVICE",
                                    context,
                                    null
                                )
                            } else if (ArrisApplication.defaultError == 0) {
                                ArrisUtils.viewOpen()
                                val util = AlertDialogUtil()
                                util.postOnBoardingAlert(
                                    context.getString(R.string.offline_mode),
                                    context.getString(R.string.error_friendlyname_offline),
                                    context!!,
                                    context.getDrawable(R.drawable.ic_alert_icon),
                                    "DISMISSED"
                                )
                            }
                        }
                    }
                })
                if (data.rssi != null) {
                    holder.rssiText.text = "${data.rssi} dBm"
                } else {
                    holder.rssiText.text = "0 dBm"
                }
                // The band string doubles as the signal label. Ethernet hides it and fixes the
                // channel to "Auto". Wireless shows it and uses the channel, or "Auto" when the
                // channel is empty. A null band leaves the recycled visibility and channel
                // unchanged.
                holder.txtSignalStrength.text = data.operband
                if (data.operband != null) {
                    val isEthernet: Boolean = data.operband.equals("ethernet", true)
                    if (isEthernet) {
                        holder.txtSignalStrength.visibility = View.GONE
                        holder.txtInnerDeviceChannel.text = "Auto"
                    } else {
                        holder.txtSignalStrength.visibility = View.VISIBLE
                        holder.txtInnerDeviceChannel.text = if (data.channel.isNullOrEmpty()) "Auto" else data.channel
                    }
                }
            }
        }

        override fun getItemCount() = myDataset.size
        /**
         * Unlike changeData, this swaps the list without notifying, so the caller must call a
         * notify method for the change to show.
         */
        fun setData(list: List<DeviceInfoDB>) {
            myDataset = list
        }

        fun changeData(list: List<DeviceInfoDB>) {
            this.myDataset = list
            notifyDataSetChanged()
        }
    }

    /**
     * Only the expand icon is handled, and view must be non-null. Each tap flips the shared
     * showDetail flag, swaps the icon between the collapse and expand drawables and rebinds all
     * rows.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.imgDeviceInfoOpen -> {
                if (!showDetail) {
                    requireView().findViewById<AppCompatImageView>(R.id.imgDeviceInfoOpen)
                        .setImageResource(R.drawable.ic_collaps_icon)
                    showDetail = true
                    devicesViewAdapter?.notifyDataSetChanged()
                } else {
                    showDetail = false
                    requireView().findViewById<AppCompatImageView>(R.id.imgDeviceInfoOpen)
                        .setImageResource(R.drawable.ic_dinning_room_expand_icon)
                    devicesViewAdapter?.notifyDataSetChanged()
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // A pull-to-refresh interrupted by leaving the screen leaves isCancelled set. Here the
        // spinner is stopped and the flag cleared.
        if (isCancelled) {
            isCancelled = false
            if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) != null) {
                val swipe: SwipeRefreshLayout =
                    requireView().findViewById(R.id.swipeRefreshLayout)
                swipe.isRefreshing = false
            }
        }
        // EventBus throws when the same subscriber registers twice. If setupViews has already
        // registered this fragment, the catch keeps that from propagating.
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Redraws from whatever the database holds and then schedules the next poll after the
        // refresh rate.
        setRouterView()
        networkApiRefreshHandler()
    }

    /**
     * Closes the view opened by the adapter's click handlers and hides progress. It stores the
     * names only when the request carries a non-empty friendlyNames list.
     */
    override fun nameUpdated(userInfoParams: EcoDeviceListRequest) {
        ArrisUtils.viewClose()
        showProgress(false)
        if (!userInfoParams.friendlyNames.isNullOrEmpty())
            NetworkMapDBOperations.saveInDb(
                dbHelper,
                userInfoParams,
                ArrisUtils.getSelectedRouterCategory()
            )
    }

    /**
     * Does nothing unless the swipe layout exists. Otherwise it ends the chain, stops progress and
     * the spinner, and schedules the next poll.
     */
    override fun showError(message: String) {
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) != null) {
            showProgress(false)
            val swipe: SwipeRefreshLayout =
                requireView().findViewById(R.id.swipeRefreshLayout)
            swipe.isRefreshing = false
            isApiInProgress = false
            isCancelled = false
            networkApiRefreshHandler()
        }
    }

    @Subscribe
    fun onEventMainThread(event: HostAllSavedEvent) {
        LoggerUtil.loggerResponse("HostEVent", "HostEvent")
        if (presenter != null) {
            presenter.getFriendlyName()
        }
    }

    @Subscribe
    fun onEventMainThread(event: FriendlyNameEvent) {
        LoggerUtil.loggerResponse("FriendlyNameEvent", "FriendlyNameEvent")
        showProgress(false)

        if (presenter != null) {
            // Requests device info once for each stored router. Routers whose modelNumber equals
            // "extender", ignoring case, are queried at their own IP and all others with null. A
            // null modelNumber throws here.
            val allRouters = NetworkMapDBOperations.getRouterDetails(dbHelper)
            if (!allRouters.isNullOrEmpty()) {
                allRouters?.forEach {
                    if (it.modelNumber!!.equals("extender", true)) {
                        presenter.getDeviceInfo(it.ipaddress)
                    } else {
                        presenter.getDeviceInfo(null)
                    }
                }
            }
        }
    }

    @Subscribe
    fun onEventMainThread(event: FriendlyNameDBUpdated) {
        LoggerUtil.loggerResponse("FriendlyNameDBUpdated", "FriendlyNameDBUpdated")
        setRouterView()
    }

    @Subscribe
    fun onEventMainThread(event: FrountHaultDBEvent) {
        LoggerUtil.loggerResponse("FrountHaultDBEvent", "FrountHaultDBEvent")
        if (presenter != null)
            presenter.getMetricsAll()
    }

    @Subscribe
    fun onEventMainThread(event: DeviceInfoDBEvent) {
        LoggerUtil.loggerResponse("DeviceInfoDBEvent", "DeviceInfoDBEvent")
        if (presenter != null)
            presenter.getWifiDetails()
    }

    @Subscribe
    fun onEventMainThread(event: DataMetricsDBEvent) {
        LoggerUtil.loggerResponse("DataMetricsDBEvent", "DataMetricsDBEvent")
        isApiInProgress = false
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) != null) {
            val swipe: SwipeRefreshLayout =
                requireView().findViewById(R.id.swipeRefreshLayout)
            if (swipe.isRefreshing) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =
                    false
            }
            isCancelled = false
        }
        setRouterView()
        if (presenter != null)
            presenter.getLedDetails(null)
    }

    @Subscribe
    fun onEventMainThread(event: NetworkMapResponseEvent) {
        LoggerUtil.loggerResponse("NetworkMapResponseEvent", "NetworkMapResponseEvent")
        if (presenter != null)
            presenter.getHostsAll()
    }

    /**
     * Clears the busy flag and posts networkApiRunnable to run after getRefreshRate milliseconds.
     * Repeated calls without a removeCallbacks in between can leave more than one run pending.
     */
    override fun networkApiRefreshHandler() {
        isApiInProgress = false
        mHandler?.postDelayed(networkApiRunnable, ArrisUtils.getRefreshRate())
    }

    @Subscribe
    fun onEventMainThread(event: UpdateFriendlyNameEvent) {
        if (presenter != null)
            presenter.updateFriendlyName(
                event.mac,
                event.friendlyName,
                event.deviceType,
                1,
                dbHelper
            )
    }

    @Subscribe
    fun onEventMainThread(event: UpdateDeviceTypeEvent) {
        if (presenter != null)
            presenter.updateFriendlyName(
                event.mac,
                event.friendlyName,
                event.deviceType,
                2,
                dbHelper
            )
    }

    /**
     * Shows the error alert only while attached to an activity.
     */
    override fun friendlyNameUpdateError() {
        if (activity != null)
            AlertDialogUtil().showFriendlyNameErrorAlert(activity!!)
    }
}
