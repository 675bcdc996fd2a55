/*
 * Shows the devices known for the main router and up to two satellites, either as per-router lists
 * on the online screen or as one list of devices in state "0" on the offline screen, and keeps
 * that data refreshed. A fetch starts with presenter.showNetworkMapAll; each result is saved to
 * the local database, and the EventBus handlers below then request the next call in a fixed chain:
 * hosts, friendly names, device info per router, Wi-Fi details and metrics. When the metrics event
 * arrives, the lists are redrawn from the database and the next periodic run is scheduled on
 * mHandler. isApiInProgress, isCancelled and errorAPI are shared by the runnable, the presenter
 * callbacks and the lifecycle methods. A failed call stores its tag in errorAPI so that the next
 * periodic run repeats only that call.
 */
package com.calbevel.sbc.ui.fragment.networktopology

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.cloudmodule.api.request.EcoDeviceListRequest
import com.android.dmkmodule.models.request.DeviceResetRequestModel
import com.android.dmkmodule.models.response.FirmwareResponseModel
import com.android.dmkmodule.models.response.FrontHaulWiFiResponseModel
import com.android.dmkmodule.models.response.HostsResponseModel
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.android.dmkmodule.models.response.ResponseMetricsAll
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel
import com.android.dmkmodule.responses.DMKErrorResponse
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
import com.calbevel.sbc.ui.events.DataMetricsDBEvent
import com.calbevel.sbc.ui.events.DeviceInfoDBEvent
import com.calbevel.sbc.ui.events.DeviceSelectedEvent
import com.calbevel.sbc.ui.events.EventAnalyticsNameChanged
import com.calbevel.sbc.ui.events.EventAnalyticsTypeChanged
import com.calbevel.sbc.ui.events.FirmwareDBEvent
import com.calbevel.sbc.ui.events.FriendlyNameDBUpdated
import com.calbevel.sbc.ui.events.FriendlyNameEvent
import com.calbevel.sbc.ui.events.FrountHaultDBEvent
import com.calbevel.sbc.ui.events.HostAllSavedEvent
import com.calbevel.sbc.ui.events.NetworkMapDataChangedEvent
import com.calbevel.sbc.ui.events.NetworkMapResponseEvent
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

/**
 * Screen fragment whose presenter and model types come from the annotation; it implements the
 * RouterMapView callbacks that the presenter calls with results, errors and login responses.
 */
@MvpContract(presenter = RouterInformationPresenter::class, model = RouterInfoMapModel::class)
class RouterMapAllDevicesFragment : MvpBaseFragment<RouterInfoMapModel, RouterMapView, RouterInformationPresenter>(),
    RouterMapView {

    /**
     * Views for the second router in the database list; setView fills them only when there are two
     * or three routers and that router has a non-empty MAC address.
     */
    private var firsSatelliteRecyclerView: androidx.recyclerview.widget.RecyclerView? = null
    private var firstSatelliteDevicesAdapter: androidx.recyclerview.widget.RecyclerView.Adapter<*>? = null
    private var firstSatelliteViewManager: androidx.recyclerview.widget.RecyclerView.LayoutManager? = null

    /**
     * Main list views; the online screen uses them for the first router, and the offline screen
     * reuses the same adapter for the list of offline devices.
     */
    private var mainDevicesAdapter: androidx.recyclerview.widget.RecyclerView.Adapter<*>? = null
    private var mainDevicesrecyclerView: androidx.recyclerview.widget.RecyclerView? = null
    private var mainDevicesViewManager: androidx.recyclerview.widget.RecyclerView.LayoutManager? = null
    /**
     * Set before a network-map fetch is requested by the runnable, pull-to-refresh or a login
     * response, and cleared by networkApiRefreshHandler, errors, the final metrics event and the
     * lifecycle methods; while it is true the runnable and pull-to-refresh start no second fetch.
     */
    private var isApiInProgress: Boolean = false
    /**
     * Set by pull-to-refresh when it starts a fetch; cleared when the chain completes or fails,
     * and read by onResume to stop a spinner that may still be showing.
     */
    private var isCancelled: Boolean = false


    /**
     * Views for the third router's list, shown only when the database holds exactly three routers.
     */
    private var secondSatelliteDevicesAdapter: androidx.recyclerview.widget.RecyclerView.Adapter<*>? = null
    private var secondSatelliteRecyclerView: androidx.recyclerview.widget.RecyclerView? = null
    private var secondSatelliteViewManager: androidx.recyclerview.widget.RecyclerView.LayoutManager? = null
    /**
     * Analytics attributes sent with every logEvent call; keys are overwritten, so repeated calls
     * to updateEventAttributes do not grow the map.
     */
    private var customAttributeMap = HashMap<String, String>()
    /**
     * Only read and replaced through getOpenedDevices and setOpenedDevices in this class.
     */
    private var openedDevices = ArrayList<String>()
    /**
     * An empty value means the last call succeeded; otherwise it holds the tag of the API that
     * failed, set by showAPiErrorResponse and cleared by showApiResponse and by the back-haul
     * completion in showResponse, and the runnable dispatches on it.
     */
    private var errorAPI: String = ""
    /**
     * Runs updateTaskInAll on the looper of the thread that created the fragment; onPause, onStop,
     * onDetach and onDestroy each remove its pending runs so the task stops once the screen goes
     * away.
     */
    private var mHandler: Handler = Handler()

    // Periodic refresh: reloads the network map, or retries the API that last failed.
    private val updateTaskInAll: Runnable = object : Runnable {
        // Runs on each tick of mHandler; the normal branch polls the whole map, and the error
        // branch repeats only the call named by errorAPI.
        override fun run() {
            if(errorAPI.isEmpty())
            {
                // Without connectivity no request is sent; the flag is cleared and the task is
                // queued again after the refresh rate, so polling resumes once the network is
                // back.
                if(!NetworkUtil.internetCheck())
                {
                    isApiInProgress = false
                    networkApiRefreshHandler()
                    return
                }

                // A tick that finds a fetch already running does nothing, so slow responses do not
                // stack up overlapping showNetworkMapAll calls.
                if(!isApiInProgress) {
                    Log.d("RouterMapAllUpdatetask", "RouterMapAllUpdatetask")
                    isApiInProgress = true
                    presenter!!.showNetworkMapAll()
                }
            }
            else{

                // Each tag maps to the presenter call that produced it; an unknown tag matches no
                // branch and nothing is requested or rescheduled on this tick.
                when(errorAPI)
                {
                    "SHOWNETWORKMAPALL"-> {
                        presenter.showNetworkMapAll()
                    }

                    "GETHOSTALL"->{
                        presenter.getHostsAll()
                    }

                    "BACKHAULWIFI"->{
                        presenter.getLinkSpeed()
                    }

                    "DEVICEINFOIP"->{
                        // The device-info retry uses the IP saved in Hawk under "deviceInfoIP";
                        // when the key is missing or its value is empty, null is passed instead,
                        // e.g. a stored "" leads to getDeviceInfo(null).
                        if(Hawk.contains("deviceInfoIP")) {
                            if(!Hawk.get<String>("deviceInfoIP").isNullOrEmpty()) {
                                presenter!!.getDeviceInfo(Hawk.get("deviceInfoIP"))
                            }
                            else{
                                presenter!!.getDeviceInfo(null)
                            }
                        }
                        else{
                            presenter!!.getDeviceInfo(null)
                        }
                    }

                    "DEVICEPRIORITY"->{
                        presenter.getDevicePriority()
                    }

                    "GETLEDALL"->{
                        // Same lookup for the LED retry, using "LedInfoIp" with an empty-string
                        // default so a missing value falls through to getLedDetails(null).
                        if(Hawk.contains("LedInfoIp")) {
                            if(!Hawk.get<String>("LedInfoIp", "").isNullOrEmpty()) {
                                presenter!!.getLedDetails(Hawk.get("LedInfoIp"))
                            }
                            else{
                                presenter!!.getLedDetails(null)
                            }
                        }
                        else{
                            presenter!!.getLedDetails(null)
                        }
                    }

                    "DATAMETRICS"->{
                        presenter.getMetricsAll()
                    }

                    "FRONTHAUL"->{
                        presenter.getWifiDetails()
                    }

                    "GETFIRMWAREIPALL"->{
                        // The firmware retry reads "FirmWareIP" the same way, passing null when
                        // the key is absent or empty.
                        if(Hawk.contains("FirmWareIP")) {
                            if(!Hawk.get<String>("FirmWareIP").isNullOrEmpty()) {
                                presenter!!.getFirmware(Hawk.get("FirmWareIP"))
                            }
                            else{
                                presenter!!.getFirmware(null)
                            }
                        }
                        else{
                            presenter!!.getFirmware(null)
                        }
                    }

                    "SETDEVICERESET"->{
                        // The reset is repeated only when a DeviceResetRequestModel was stored
                        // under "DEVICERESETINFO"; without it this tick sends nothing.
                        if (Hawk.contains("DEVICERESETINFO")) {
                            presenter.setDeviceRest(Hawk.get<DeviceResetRequestModel>("DEVICERESETINFO"))
                        }
                    }
                }

            }
        }
    }


    /**
     * Both radio buttons set screen first, because getHeader and setView read that lateinit field
     * to choose between the online and offline layouts.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.buttonOnline -> {
                screen = "Online Screen"
                getHeader()
                setView()
            }
            R.id.buttonOffline -> {
                screen = "Offline Screen"
                getHeader()
                setView()
            }
        }
    }

    /**
     * The map response is saved only while the fragment's view is attached and contains the title
     * view; a response arriving after the view is gone is dropped, and it is saved under the
     * selected router category.
     */
    override fun showResponse(response: NetWorkMapAllResponse) {
        if(view != null && requireView().isAttachedToWindow && requireView().findViewById<TextView>(R.id.txtAllDeviceTitleOne)!=null) {
            NetworkMapDBOperations.saveInDb(dbHelper, response, ArrisUtils.selectedRouterCategory)
        }
    }

    /**
     * Any success clears errorAPI so the next tick returns to normal polling; each known response
     * type is then written to the database, and other types are ignored.
     */
    override fun showApiResponse(response: Any) {errorAPI = ""
        when (response) {
            is HostsResponseModel -> {
                NetworkMapDBOperations.saveInDb(dbHelper,response,ArrisUtils.selectedRouterCategory)
            }

            is String -> {
                // "SERVER_ERROR" (any case) is not saved; the runnable is queued for 10000 ms
                // later, and because errorAPI was just cleared that run takes the normal
                // showNetworkMapAll path.
                if (response.equals("SERVER_ERROR", true))

                {
                    mHandler.postDelayed(updateTaskInAll, 10000L)
                }else {
                    NetworkMapDBOperations.saveInDb(dbHelper,response,ArrisUtils.selectedRouterCategory)
                }
            }

            is DeviceInfoBaseModel -> {
                NetworkMapDBOperations.saveInDb(dbHelper,response,ArrisUtils.selectedRouterCategory)
            }

            is FrontHaulWiFiResponseModel -> {
                NetworkMapDBOperations.saveInDb(dbHelper,response,ArrisUtils.selectedRouterCategory)
            }

            is FirmwareResponseModel -> {
                NetworkMapDBOperations.saveInDb(dbHelper,response,ArrisUtils.selectedRouterCategory)
            }

            is ResponseMetricsAll-> {
                NetworkMapDBOperations.saveInDb(dbHelper,response,ArrisUtils.selectedRouterCategory)
            }
        }
    }

    /**
     * A successful login, such as the one repeated after a certificate error, restarts the chain
     * with a new network-map fetch; other response objects are ignored.
     */
    override fun showLoginResponse(response: Any?) {
        if(response is LoginResponse)
        {
            presenter!!.showNetworkMapAll()
            isApiInProgress  = true
        }
    }

    /**
     * "getBackHaulLinkSpeedApi" marks the end of a back-haul refresh: state is reset, the spinner
     * on the swipeRefreshLayout view is stopped, the next run is scheduled,
     * NetworkMapDataChangedEvent is posted and the lists are redrawn. Any other string is ignored.
     */
    override fun showResponse(response: String) {
        if (response.equals("getBackHaulLinkSpeedApi", true)) {
            errorAPI = ""
            isApiInProgress = false
            isCancelled = false
            val refresh = view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            refresh?.isRefreshing = false
            networkApiRefreshHandler()
            EventBus.getDefault().post(NetworkMapDataChangedEvent())
            setView()
        }

    }

    /**
     * Assigned only in onClick; setupViews triggers that through performClick before the first
     * getHeader call, and reading the field earlier throws UninitializedPropertyAccessException.
     */
    lateinit var screen: String

    /**
     * A null or empty fromApi keeps the previous errorAPI tag. Every path ends in
     * networkApiRefreshHandler, so the runnable repeats the tagged call after the refresh rate.
     */
    override fun showAPiErrorResponse(errorResponse: Any?, fromApi: String?) {

        if (!fromApi.isNullOrEmpty()) {
            errorAPI = fromApi
        }
        when (errorResponse) {
            is DMKErrorResponse -> {


                if (!fromApi.isNullOrEmpty()) {
                    errorAPI = fromApi
                }

                Log.d(TagUtil.shortFrom(this), "Code" + errorResponse.code + "desc" + errorResponse.description)

                // Only a description containing "CertPathValidatorException" (any case) triggers
                // the login retry; a null or different description is just logged above.
                if (errorResponse.description != null) {
                    if (errorResponse.description!!.contains(
                            "CertPathValidatorException",
                            true
                        )
                    ) {
                        // Retry the login with the opposite secure setting
                        if (ArrisApplication.isSecure) {
                            // The flipped flag is saved to Hawk under "IS_SECURE", then the DMK
                            // client is updated with the current access type before login, so the
                            // repeated login uses the new setting; a successful login then
                            // restarts the map through showLoginResponse.
                            ArrisApplication.isSecure = false
                            Hawk.put("IS_SECURE", false)
                            ArrisApplication.getInstance()
                                .updateDMK(true, NetworkUtil.getAccessType(), "")
                            presenter!!.getLCARATLogin("")
                        } else {
                            ArrisApplication.isSecure = true
                            Hawk.put("IS_SECURE", true)
                            ArrisApplication.getInstance()
                                .updateDMK(true, NetworkUtil.getAccessType(), "")
                            presenter!!.getLCARATLogin("")
                        }
                    } else {
                        errorResponse.code
                    }
                } else {
                    errorResponse.code
                }
            }
        }
        networkApiRefreshHandler()
    }

    /**
     * Same string as getHeader, for callers outside the fragment that set the toolbar title.
     */
    fun getTitle()=getHeader()

    fun getOpenedDevices(): ArrayList<String> {
        return openedDevices
    }

    fun setOpenedDevices(openedDevices: ArrayList<String>) {
        this.openedDevices = openedDevices
    }

    fun isCancelled(): Boolean {
        return isCancelled
    }

    fun setCancelled(cancelled: Boolean) {
        isCancelled = cancelled
    }

    // Toolbar title with the number of devices shown on the current screen.
    fun getHeader(): String {
        // The offline screen counts devices in state "0". The online screen adds up the "all"
        // device lists of up to three routers, e.g. 5 + 2 devices give "Devices(7)".
        val dataDBRouterInfoDBArray = NetworkMapDBOperations.getRouterDetails(dbHelper)
        if(screen.equals("Offline Screen",true))
        {
            // A null or empty result leaves offlineCount at 0, so the title reads "Devices(0)".
            val deviceOfflineList = NetworkMapDBOperations.getDeviceByState(dbHelper,"0")
            var offlineCount = 0
            if(deviceOfflineList !=null && deviceOfflineList.isNotEmpty())
            {
                offlineCount = NetworkMapDBOperations.getDeviceByState(dbHelper,"0").size
            }
            return "Devices($offlineCount)"
        }

        // With no routers in the database the online title is "Devices(0)".
        if (dataDBRouterInfoDBArray.size == 0) {
            return "Devices(0)"
        }
        else if (dataDBRouterInfoDBArray.size == 1) {
            return "Devices(${NetworkMapDBOperations.getDeviceList(dbHelper, dataDBRouterInfoDBArray[0], "all").size})"
        }
        else if (dataDBRouterInfoDBArray.size == 2) {
            val deviceL1 =
                NetworkMapDBOperations.getDeviceList(dbHelper, dataDBRouterInfoDBArray[0], "all")
            val deviceL2 =
                NetworkMapDBOperations.getDeviceList(dbHelper, dataDBRouterInfoDBArray[1], "all")
            var deviceCount = 0

            if (deviceL1.isNotEmpty()) {
                deviceCount += deviceL1.size
            }

            if (deviceL2.isNotEmpty()) {
                deviceCount += deviceL2.size
            }

            return "Devices($deviceCount)"
        }
        else if (dataDBRouterInfoDBArray.size == 3) {
            val deviceL1 =
                NetworkMapDBOperations.getDeviceList(dbHelper, dataDBRouterInfoDBArray[0], "all")
            val deviceL2 =
                NetworkMapDBOperations.getDeviceList(dbHelper, dataDBRouterInfoDBArray[1], "all")
            val deviceL3 =
                NetworkMapDBOperations.getDeviceList(dbHelper, dataDBRouterInfoDBArray[2], "all")
            var deviceCount = 0

            if (deviceL1.isNotEmpty()) {
                deviceCount += deviceL1.size
            }

            if (deviceL2.isNotEmpty()) {
                deviceCount += deviceL2.size
            }

            if (deviceL3.isNotEmpty()) {
                deviceCount += deviceL3.size
            }

            return "Devices($deviceCount)"
        }
        else
        {
            return "Devices(0)"
        }
    }


    /**
     * Binds stored device rows into expandable cards. serialNum and routerType are carried into
     * DeviceSelectedEvent, and per-device expand state is kept by MAC address so it survives
     * rebinding and data changes.
     */
    class AllDeviceAdapter(
        private var myDataset: List<DeviceInfoDB>,
        private var serialNum: String,
        private var routerType: Int,
        private var context: Context
    ) :
        RecyclerView.Adapter<AllDeviceAdapter.MyViewHolder>() {
        /**
         * Read and written only through isExpanded and setExpanded; binding does not use it.
         */
        private var isExpanded: Boolean = false
        /**
         * Maps a device MAC to "true" when its detail section is open and "false" once collapsed;
         * a MAC that is not present counts as collapsed.
         */
        private var isOpenList: HashMap<String, String> = HashMap()
        /**
         * Looks up each child view once per holder, so binding only sets values.
         */
        class MyViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {

            // Result of the last expand toggle on this holder; the click handler recomputes it
            // from isOpenList, so it never decides the state on its own.
            private var expanded: Boolean = false
            val txtMainSignalStrength: AppCompatTextView =
                view.findViewById(R.id.txtMainSignalStrength)
            val txtMainDownloadSpeed: AppCompatTextView =
                view.findViewById(R.id.txtMainDownloadSpeed)
            val txtMainUpLoadSpeed: AppCompatTextView =
                view.findViewById(R.id.txtMainUpLoadSpeed)
            var txtLastOnline: TextView = view.findViewById(R.id.txtLastOnline)
            var txtIpAddress: AppCompatTextView = view.findViewById(R.id.txtIpAddress)
            var txtMacAddress: AppCompatTextView = view.findViewById(R.id.txtMacAddress)
            var txtChannelValue: AppCompatTextView = view.findViewById(R.id.txtChannelValue)
            var txtStatus: TextView = view.findViewById(R.id.txtStatus)
            val txtDeviceName: AppCompatTextView = view.findViewById(R.id.txtDeviceName)
            var imgExpand: AppCompatImageView = view.findViewById(R.id.imgAllDeviceExpand)
            val btnViewMore: Button = view.findViewById(R.id.btnViewMore)
            val txtAllDeviceOtherDetailConatiner: ConstraintLayout =
                view.findViewById(R.id.txtAllDeviceOtherDetailConatiner)
            val imgDevice: AppCompatImageView = view.findViewById(R.id.imgDevice)
            val setBackgroundForFreezingList: ConstraintLayout =
                view.findViewById(R.id.setBackgroundForFreezingList)
            var rssiText: TextView  = view.findViewById(R.id.txtRssi)

            fun getExpanded(): Boolean {
                return expanded
            }

            fun setExpanded(expanded: Boolean) {
                this.expanded = expanded
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): MyViewHolder {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.all_devices_item_view, parent, false)
            return MyViewHolder(view)
        }

        /**
         * Each text and visibility is set on both branches because holders are recycled, and a
         * value left unset would keep the state of the row that used the holder before.
         */
        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val model = myDataset[position]
            // An empty string is written rather than skipping the view, so a reused holder does
            // not show another device's address.
            if (model.ipaddress != null && !model.ipaddress.isNullOrEmpty()) {
                holder.txtIpAddress.text =  model.ipaddress
            } else {
                holder.txtIpAddress.text = ""
            }

            if (model.macaddress != null && !model.macaddress.isNullOrEmpty()) {
                holder.txtMacAddress.text =  model.macaddress
            } else {
                holder.txtMacAddress.text = ""
            }

            // MAC address of this phone, used to mark its own entry with "(me)"
            var mainMACAddress :String? = null
            // The phone's own MAC comes from the row's router record, or from that router's parent
            // when the router has none; if neither holds one it stays null, and no name is marked
            // or shortened below.
            if(model.routerIdDB!=null)
            {
                if(model.routerIdDB!!.clientMacAddress !=null)
                {
                    ArrisLog.saveLog(TagUtil.shortFrom(this),"ClientMac Address",model.routerIdDB!!.clientMacAddress!!+"Device"+model.macaddress)
                    mainMACAddress = model.routerIdDB!!.clientMacAddress!!
                }
                else
                {
                    ArrisLog.saveLog(TagUtil.shortFrom(this),"ClientMac Address","Null macaddress")
                    if(model.routerIdDB!!.routerParentIdDB!=null) {
                        ArrisLog.saveLog(TagUtil.shortFrom(this),"ClientMac Address","Null macaddress With parent not null")
                        mainMACAddress = if(model.routerIdDB!!.routerParentIdDB!!.clientMacAddress !=null) {
                            ArrisLog.saveLog(TagUtil.shortFrom(this),"ClientMac Address","Null macaddress With parent not null client mac not null")
                            model.routerIdDB?.routerParentIdDB?.clientMacAddress!!
                        } else {
                            ArrisLog.saveLog(TagUtil.shortFrom(this),"ClientMac Address","Null macaddress With parent not null client mac null")
                            null
                        }
                    }
                    else{
                        ArrisLog.saveLog(TagUtil.shortFrom(this),"ClientMac Address","Null macaddress With parent null")
                    }
                }
            }

            // With a known own MAC, names longer than 20 characters keep their first 17 characters
            // plus "...", with "(me)" inserted for this phone's entry; e.g. a 25-character name
            // becomes 20 characters, and a short own name "Pixel" becomes "Pixel(me)".
            if (model.friendlyname != null && !model.friendlyname.isNullOrEmpty()) {
                var title = model.friendlyname!!
                ArrisLog.saveLog("Client Mac address EPList",
                    "EPLIST",
                    model.macaddress +" Clientmac " + model.routerIdDB?.clientMacAddress
                )
                if(!mainMACAddress.isNullOrEmpty()) {
                    if (title.length > 20) {
                        if(model.macaddress.equals(mainMACAddress,true)) {
                            title = "${title.substring(0, 17)}(me)..."
                        }
                        else{
                            title = "${title.substring(0, 17)}..."
                        }
                    } else {
                        if (model.macaddress.equals(mainMACAddress, true)) {
                            title = "$title(me)"
                        }
                    }
                }
                holder.txtDeviceName.text = title
            }
            else
            {
                // Rows with no friendly name show the generic device-name string.
                holder.txtDeviceName.text = context.getString(R.string.device_name)
            }

            // An empty or null channel is shown as the "auto" string.
            if (model.channel.isNullOrEmpty()) {
                holder.txtChannelValue.text = context.getString(R.string.auto)
            } else {
                holder.txtChannelValue.text = model.channel
            }

            // A row counts as offline when isActive is null or not 1; the expand control is
            // disabled, the details are hidden and the card gets the item_disabled background.
            if (model.isActive == null || model.isActive!!.toInt() != 1) {
                holder.txtStatus.text = "Offline"
                holder.imgExpand.isEnabled = false
                holder.imgExpand.isClickable = false
                holder.imgExpand.setImageResource(R.drawable.ic_dinning_room_expand_icon)
                holder.txtAllDeviceOtherDetailConatiner.visibility = View.GONE
                holder.btnViewMore.visibility = View.GONE
                if(model.operband !=null) {
                    // Ethernet rows hide the signal line; wireless rows get a signal icon picked
                    // from rssi, with 0 used when rssi is null.
                    if (model.operband.equals("ethernet", true)) {
                        holder.txtMainSignalStrength.visibility = View.GONE
                        holder.txtChannelValue.text = context.getString(R.string.auto)
                    } else {
                        holder.txtChannelValue.text = if (model.channel.isNullOrEmpty()) {
                            context.getString(R.string.auto)
                        } else {
                            model.channel
                        }  
                        holder.txtMainSignalStrength.setCompoundDrawablesWithIntrinsicBounds(null,null,ArrisApplication.getForegroundActivity().getDrawable(ArrisUtils.getSignalImage(model.rssi?.toInt() ?: 0,1)),null)
                        holder.txtMainSignalStrength.visibility = View.VISIBLE
                    }
                }

                holder.setBackgroundForFreezingList.setBackgroundColor(
                    ArrisApplication.getForegroundActivity().resources.getColor(
                        R.color.item_disabled
                    )
                )
                holder.imgExpand.visibility = View.GONE
                holder.txtDeviceName.setCompoundDrawables(null, null, null, null)
            } else {
                // Online rows re-enable the expand control that an earlier offline bind may have
                // disabled.
                holder.txtStatus.text = "Online"
                holder.imgExpand.isEnabled = true
                holder.imgExpand.isClickable = true
                
                // Only wireless bands show the signal icon; a null operband goes to the else
                // branch and hides it.
                if(model.operband !=null && !model.operband.equals("ethernet",true)) {
                    holder.txtMainSignalStrength.setCompoundDrawablesWithIntrinsicBounds(null,null,ArrisApplication.getForegroundActivity().getDrawable(ArrisUtils.getSignalImage(model.rssi?.toInt() ?: 0,1)),null)
                    holder.txtMainSignalStrength.visibility = View.VISIBLE
                }
                else{
                    holder.txtMainSignalStrength.visibility = View.GONE
                }
                holder.txtLastOnline.visibility = View.GONE
                holder.imgExpand.visibility = View.VISIBLE
            }
            
            // Ethernet rows show "---" for both speeds. Wireless rates are parsed as Double, and a
            // null, empty or unparsable value shows "0.00 Mbps".
            if (model.operband.equals("ethernet", true)) {
                holder.txtMainDownloadSpeed.text = "---"
                holder.txtMainUpLoadSpeed.text = "---"
            } else {
                if (model.downloadlinkRate.isNullOrEmpty()) {
                    holder.txtMainDownloadSpeed.text = "0.00 Mbps"
                } else {

                    try {
                        holder.txtMainDownloadSpeed.text = "${ArrisUtils.linkRate(model.downloadlinkRate!!.toDouble())} Mbps"
                    } catch (exe: NumberFormatException) {

                        holder.txtMainDownloadSpeed.text = "0.00 Mbps"

                    }
                }
                if (model.uploadlinkRate.isNullOrEmpty()) {
                    holder.txtMainUpLoadSpeed.text = "0.00 Mbps"
                } else {

                    try {

                        holder.txtMainUpLoadSpeed.text = "${ArrisUtils.linkRate(model.uploadlinkRate!!.toDouble())} Mbps"
                    } catch (exe: NumberFormatException) {

                        holder.txtMainUpLoadSpeed.text = "0.00 Mbps"
                    }
                }
            }

            // Last-online text is filled only when a timestamp exists; online rows hide this line
            // in the branch above.
            if (model.lastaccessed != null) {
                holder.txtLastOnline.text = "Last Online: ${ArrisUtils.getTimeStamp(model.lastaccessed!!,"")}"
            }

            Log.d("SignalLevel","Type1"+model.operband)
            // The signal line shows the band name as text, and "Extender" rows hide it.
            holder.txtMainSignalStrength.text = model.operband
            if(model.operband.equals("Extender",true)) {
                holder.txtMainSignalStrength.visibility = View.GONE
            }

            // A missing device type is replaced on the row itself with the "unknown" string and a
            // phone icon, so the dialogs below can read devicetype with !!.
            if (model.devicetype != null) {
                holder.imgDevice.setImageResource(
                    ArrisUtils.getDeviceHomeImageId(
                        model.devicetype!!
                    )
                )
            } else {
                model.devicetype = ArrisApplication.getForegroundActivity().getString(R.string.unknown)
                holder.imgDevice.setImageResource(R.drawable.ic_phone)
            }

            // Offline rows stop here after hiding the controls and clearing the click listeners;
            // clearing matters because the holder may have been bound to an online row with active
            // listeners.
            if (model.isActive == null || model.isActive!!.toInt() != 1) {
                holder.btnViewMore.visibility = View.GONE
                holder.imgExpand.visibility = View.GONE
                holder.txtMainSignalStrength.visibility = View.GONE
                holder.txtMainUpLoadSpeed.visibility = View.GONE
                holder.txtMainDownloadSpeed.visibility = View.GONE
                holder.imgDevice.setOnClickListener(null)
                holder.txtDeviceName.setOnClickListener(null)
                holder.btnViewMore.setOnClickListener(null)
                holder.imgExpand.setOnClickListener(null)
                return
            }

            // This touch listener and the three below only log the action and return false, so the
            // touch is not consumed and the click listeners still receive it.
            holder.imgDevice.setOnTouchListener { view, motionEvent ->

                ArrisLog.i(TagUtil.shortFrom(this),"motion Event ${motionEvent.action}")
                
                if(motionEvent.action == MotionEvent.ACTION_DOWN) {
                    return@setOnTouchListener false
                } else if(motionEvent.action ==MotionEvent.ACTION_BUTTON_PRESS)
                {
                    
                    return@setOnTouchListener false
                } else if(motionEvent.action ==MotionEvent.ACTION_CANCEL){
                    
                    return@setOnTouchListener  false
                }
                return@setOnTouchListener false
            }

            // When getDefaultError is neither 1 nor 0 the device-type dialog opens; otherwise the
            // offline alert is shown only if there is no internet, and with internet the tap does
            // nothing.
            holder.imgDevice.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (ArrisApplication.getDefaultError() != 1 && ArrisApplication.getDefaultError() != 0) {
                            ArrisUtils.viewOpen()
                            AlertDialogUtil().showEditNameDialog(
                                    "Select Device Type",
                                    model.macaddress!!,
                                    model.friendlyname ?: "",
                                    model.devicetype!!,
                                    "DEVICE",
                                    context,null
                            )
                        
                        
                    } else {
                        if (!NetworkUtil.internetCheck()) {
                            ArrisUtils.viewOpen()
                            AlertDialogUtil().postOnBoardingAlert(
                                context.getString(R.string.offline_mode),
                                context.getString(R.string.error_friendlyname_offline),
                                context,
                                context.getDrawable(R.drawable.ic_alert_icon),
                                "DISMISSED"
                            )
                        }
                    }
                }
            })

            holder.imgExpand.setOnTouchListener { view, motionEvent ->

                ArrisLog.i(TagUtil.shortFrom(this),"motion Event ${motionEvent.action}")
                
                if(motionEvent.action == MotionEvent.ACTION_DOWN) {
                    
                    return@setOnTouchListener false
                } else if(motionEvent.action ==MotionEvent.ACTION_BUTTON_PRESS)
                {
                    
                    return@setOnTouchListener false
                } else if(motionEvent.action ==MotionEvent.ACTION_CANCEL){
                    
                    return@setOnTouchListener  false
                }
                return@setOnTouchListener false
            }

            holder.txtDeviceName.setOnTouchListener { view, motionEvent ->

                ArrisLog.i(TagUtil.shortFrom(this),"motion Event ${motionEvent.action}")
                
                if(motionEvent.action == MotionEvent.ACTION_DOWN) {
                    
                    return@setOnTouchListener false
                } else if(motionEvent.action ==MotionEvent.ACTION_BUTTON_PRESS)
                {
                    
                    return@setOnTouchListener false
                } else if(motionEvent.action ==MotionEvent.ACTION_CANCEL){

                    return@setOnTouchListener  false
                }
                return@setOnTouchListener false
            }

            holder.btnViewMore.setOnTouchListener { view, motionEvent ->

                ArrisLog.i(TagUtil.shortFrom(this),"motion Event ${motionEvent.action}")
                
                if(motionEvent?.action == MotionEvent.ACTION_DOWN) {
                    
                    return@setOnTouchListener false
                } else if(motionEvent.action ==MotionEvent.ACTION_BUTTON_PRESS)
                {
                    
                    return@setOnTouchListener false
                } else if(motionEvent.action ==MotionEvent.ACTION_CANCEL){

                    return@setOnTouchListener  false
                }
                return@setOnTouchListener false
            }

            // Same rule as the icon tap, but it opens the rename dialog and requires a non-null
            // MAC.
            holder.txtDeviceName.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (ArrisApplication.getDefaultError() != 1 && ArrisApplication.getDefaultError() != 0) {
                        if(model.macaddress!=null) {
                            ArrisUtils.viewOpen()
                            AlertDialogUtil().showEditNameDialog(
                                ArrisApplication.getForegroundActivity()
                                    .getString(R.string.edit_device_name),
                                model.macaddress!!,
                                model.friendlyname ?: "",
                                model.devicetype!!,
                                "DEVICE",
                                context,null
                            )
                        }
                    } else {
                        if (!NetworkUtil.internetCheck()) {
                            ArrisUtils.viewOpen()
                            AlertDialogUtil().postOnBoardingAlert(
                                context.getString(R.string.offline_mode),
                                context.getString(R.string.error_friendlyname_offline),
                                context,
                                context.getDrawable(R.drawable.ic_alert_icon),
                                "DISMISSED"
                            )
                        }
                    }
                }
            })

            // Hands the device to the fragment's DeviceSelectedEvent handler, which opens the
            // detail screen with the adapter's serial number, the device MAC and the router type.
            holder.btnViewMore.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if(model.macaddress!=null) {
                        EventBus.getDefault().post(
                            DeviceSelectedEvent(
                                getSerialNum(),
                                model.macaddress!!,
                                getRouterType()
                            )
                        )
                    }
                }
            })

            // Expand state is restored from isOpenList by MAC, so a row opened before a refresh
            // stays open after changeData rebinds it; a missing key shows it collapsed.
            if (isOpenList != null) {
                if (isOpenList.containsKey(model.macaddress)) {
                    if (isOpenList[model.macaddress].equals("true", true)) {
                        holder.imgExpand.setImageResource(R.drawable.ic_collaps_icon)
                        holder.txtAllDeviceOtherDetailConatiner.visibility = View.VISIBLE
                    } else {
                        holder.imgExpand.setImageResource(R.drawable.ic_dinning_room_expand_icon)
                        holder.txtAllDeviceOtherDetailConatiner.visibility = View.GONE
                    }
                } else {
                    holder.imgExpand.setImageResource(R.drawable.ic_dinning_room_expand_icon)
                    holder.txtAllDeviceOtherDetailConatiner.visibility = View.GONE
                }
            } else {
                holder.imgExpand.setImageResource(R.drawable.ic_dinning_room_expand_icon)
                holder.txtAllDeviceOtherDetailConatiner.visibility = View.GONE
            }

            // A null rssi is shown as "0 dBm".
            if(model.rssi!=null)
            {
                holder.rssiText.text = "${model.rssi} dBm"
            }
            else
            {
                holder.rssiText.text = "0 dBm"
            }

            holder.btnViewMore.visibility = View.GONE
            // The toggle reads the stored state for this MAC, flips it and writes it back; the
            // row's MAC must be non-null here or the !! throws.
            holder.imgExpand.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    holder.setExpanded(!isOpenList[model.macaddress].equals("true", true))
                    if (holder.getExpanded()) {
                        isOpenList[model.macaddress!!] = "true"
                        holder.imgExpand.setImageResource(R.drawable.ic_collaps_icon)
                        holder.txtAllDeviceOtherDetailConatiner.visibility = View.VISIBLE
                        holder.btnViewMore.visibility = View.GONE
                        
                    } else {
                        isOpenList[model.macaddress!!] = "false"
                        holder.imgExpand.setImageResource(R.drawable.ic_dinning_room_expand_icon)
                        holder.txtAllDeviceOtherDetailConatiner.visibility = View.GONE
                        holder.btnViewMore.visibility = View.GONE
                    }
                }
            })
        }

        fun getSerialNum(): String {
            return serialNum
        }

        fun setSerialNum(serialNum: String) {
            this.serialNum = serialNum
        }

        fun getContext(): Context {
            return context
        }

        fun getRouterType(): Int {
            return routerType
        }

        fun setContext(context: Context) {
            this.context = context
        }

        fun setRouterType(routerType: Int) {
            this.routerType = routerType
        }

        override fun getItemCount(): Int {
            return myDataset.size
        }

        /**
         * Replaces the rows and identifiers and rebinds every row; isOpenList is kept, so expand
         * state carries over to the new data.
         */
        fun changeData(
            dataSet: List<DeviceInfoDB>,
            serial: String,
            routerType: Int
        ) {
            myDataset = dataSet
            this.serialNum = serial
            this.routerType = routerType
            notifyDataSetChanged()
        }

        fun isOpenList(): HashMap<String, String> {
            return isOpenList
        }

        fun setOpenList(openList: HashMap<String, String>) {
            isOpenList = openList
        }

        fun isExpanded(): Boolean {
            return isExpanded
        }

        fun setExpanded(expanded: Boolean) {
            isExpanded = expanded
        }
    }


    fun networkCheck(){

    }

    /**
     * Refreshes the model and firmware attributes from the shared utility values before each
     * analytics event.
     */
    override fun updateEventAttributes() {

        addEventAttributes("ModelName", ArrisUtils.modelForAnalytics)
        addEventAttributes("FirmwareVersion", ArrisUtils.fWForAnalytics)
    }

    override fun layoutResId(): Int {
        return R.layout.fragment_all_devices
    }

    override fun showMessage(message: String) {

    }

    /**
     * The progress indicator is hidden in every case, but the names are saved only while an
     * activity is attached and the request has a non-empty friendly-name list.
     */
    override fun nameUpdated(userInfoParams: EcoDeviceListRequest) {
        ArrisUtils.viewClose()
        showProgress(false)
        if (activity != null) {
            if(!userInfoParams.friendlyNames.isNullOrEmpty()) {
                NetworkMapDBOperations.saveInDb(dbHelper, userInfoParams, ArrisUtils.selectedRouterCategory)
            }
        }
    }

    /**
     * Acts only while the view is attached and contains swipeRefreshLayoutDevices.
     * "NetworkMapError" only clears the in-progress flag; other messages also reset the cancel
     * flag, stop the spinner and show the concurrent-login dialog when the limit was reached. Both
     * paths schedule the next run.
     */
    override fun showError(msg: String) {
        showProgress(false)
        if (view != null && requireView().isAttachedToWindow && requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevices) != null) {
            if (msg == "NetworkMapError") {

                isApiInProgress = false
            } else {
                if (msg.equals(DMKConst.MAX_USER_LIMIT_REACHED,true) && context!= null) {
                    AlertDialogUtil().errorDialog(requireContext().getString(R.string.max_concurrent_login_reached),requireContext(),false)
                }

                showProgress(false)
                isApiInProgress = false
                isCancelled = false
                if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevices).isRefreshing!!) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevices).isRefreshing = false
                }
            }
            networkApiRefreshHandler()
        }
    }

    /**
     * Returns the stored device records from the database helper, or an empty list when no helper
     * is available.
     */
    override fun getAllFingDevices(): List<FingDeviceDB> {

        if(dbHelper != null){
            return NetworkMapDBOperations.getAllFingDevicesFromDB(dbHelper)
        }

        return emptyList()
    }

    /**
     * The update and the hit-count change below are skipped when the database helper is null.
     */
    override fun updateFingInfo(fingDeviceDB: FingDeviceDB) {
        if(dbHelper != null) {
            NetworkMapDBOperations.updateFingInfoToDB(fingDeviceDB, dbHelper)
        }
    }

    override fun updateHitCount(mac: String) {
        if(dbHelper != null) {
            NetworkMapDBOperations.updateFingHitCount(mac,dbHelper)
        }
    }

    /**
     * Stops polling and resets flags, and unregisters from EventBus so no chain events are handled
     * while the screen is paused; onResume registers again.
     */
    override fun onPause() {
        super.onPause()
        mHandler.removeCallbacks(updateTaskInAll)
        isApiInProgress = false
        isCancelled = false
        val refresh = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        refresh?.isRefreshing = false
        EventBus.getDefault().unregister(this)
    }

    /**
     * Uses view?. because the view may already be destroyed by the time the fragment detaches.
     */
    override fun onDetach() {
        super.onDetach()
        mHandler.removeCallbacks(updateTaskInAll)
        isApiInProgress = false
        isCancelled = false
        val refresh = view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        refresh?.isRefreshing = false
        EventBus.getDefault().unregister(this)
    }



    /**
     * Order matters: pull-to-refresh and EventBus are set up, then the online button is clicked so
     * screen is set and the lists are drawn before getHeader writes the toolbar title.
     */
    override fun setupViews() {
        navigationListener.forDashboard.handleBottomBar(true)
        val toolBar = activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)
        toolBar?.visibility = View.GONE
       
        requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevices)?.setOnRefreshListener {
            // With internet and no fetch running, pending ticks are removed and a new fetch
            // starts; if a fetch is running, the spinner is stopped and the lists are redrawn from
            // the database.
            if(NetworkUtil.internetCheck()) {
                if(!isApiInProgress && requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevices).isRefreshing) {
                    setCancelled(true)
                    mHandler.removeCallbacks(updateTaskInAll)
                    isApiInProgress = true
                    presenter!!.showNetworkMapAll()
                }
                else{
                    requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevices).isRefreshing = false
                    setView()
                }
            }
            else{
                // Without internet the database contents are redrawn and polling is scheduled to
                // try again later.
                requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevices).isRefreshing = false
                setView()
                networkApiRefreshHandler()
            }
        }

        // EventBus throws if the same subscriber registers twice; onResume wraps its own
        // registration in try/catch, which absorbs that case when both methods run.
        EventBus.getDefault().register(this)
        requireView().findViewById<RadioButton>(R.id.buttonOnline).setOnClickListener(this)
        requireView().findViewById<RadioButton>(R.id.buttonOffline).setOnClickListener(this)
        requireView().findViewById<RadioButton>(R.id.buttonOnline).performClick()
        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text = getHeader()
        trackScreenEntry(TRACK_ENTRY_NAME)
    }

    /**
     * Rebuilds the lists from the database for the current screen and does nothing when the title
     * view is absent. Online: router 0 goes into the main list with its serial number and type 0,
     * router 1 into the first satellite list and router 2 into the second, each with its MAC and
     * type 1. Offline: one list of state "0" devices with a placeholder serial.
     */
    fun setView() {
        if (requireView().findViewById<TextView>(R.id.txtAllDeviceTitleOne) != null) {
            if (screen.equals("Online Screen", true)) {
                activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text = getHeader()
                mainDevicesViewManager = androidx.recyclerview.widget.LinearLayoutManager(activity)
                if (requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevices).isRefreshing!!) {
                    requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevices).isRefreshing = false
                }
                var dataDBRouterInfoDBArray = NetworkMapDBOperations.getRouterDetails(dbHelper)

                // With no routers stored, the online layout keeps whatever it showed before.
                if (!dataDBRouterInfoDBArray.isNullOrEmpty()) {
                    val dataDB = dataDBRouterInfoDBArray[0]
                    val dataList = NetworkMapDBOperations.getDeviceList(dbHelper, dataDB, "all")
                    requireView().findViewById<TextView>(R.id.txtAllDeviceTitleOne).text =
                        dataDB.friendlyName
                    // Adapters are reused across redraws, which keeps each list's expand state.
                    if (mainDevicesAdapter == null) {
                        mainDevicesAdapter =
                            AllDeviceAdapter(dataList, dataDB.serialNum!!, 0, requireContext())
                    } else {
                        (mainDevicesAdapter as AllDeviceAdapter).changeData(
                            dataList,
                            dataDB.serialNum!!,
                            0
                        )
                        mainDevicesAdapter!!.notifyDataSetChanged()
                    }

                    val recyclerView =
                        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycleViewDiningRoom)

                    recyclerView.setHasFixedSize(true)
                    recyclerView.layoutManager = mainDevicesViewManager
                    recyclerView.adapter = mainDevicesAdapter
                    mainDevicesrecyclerView = recyclerView

                    // With one router only the first title stays visible; the second title remains
                    // as it was, since this branch does not change it.
                    if (dataDBRouterInfoDBArray.size == 1) {
                        requireView().findViewById<TextView>(R.id.txtAllDeviceTitleOne).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.txtAllDeviceTitleTwo).visibility =
                            View.GONE
                        requireView().findViewById<TextView>(R.id.txtAllDeviceTitleThree).visibility =
                            View.GONE
                        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycleViewFreze).visibility =
                            View.GONE

                    } else if (dataDBRouterInfoDBArray.size == 2) {
                        val dataDB2 = dataDBRouterInfoDBArray[1]
                        val dataList2 =
                            NetworkMapDBOperations.getDeviceList(dbHelper, dataDB2, "all")

                        firstSatelliteViewManager =
                            androidx.recyclerview.widget.LinearLayoutManager(activity)


                        // The first satellite list is bound only when its router has a MAC
                        // address, because that MAC becomes the adapter's identifier.
                        if (!dataDB2.macAddress.isNullOrEmpty()) {
                            if (firstSatelliteDevicesAdapter == null) {
                                firstSatelliteDevicesAdapter = AllDeviceAdapter(
                                    dataList2,
                                    dataDB2.macAddress!!,
                                    1,
                                    requireContext()
                                )
                            } else {
                                (firstSatelliteDevicesAdapter as AllDeviceAdapter).changeData(
                                    dataList2,
                                    dataDB2.macAddress!!,
                                    1
                                )
                                firstSatelliteDevicesAdapter!!.notifyDataSetChanged()
                            }

                            val firstSatellite =
                                requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycleViewOfficeSatelite)

                            firstSatellite.setHasFixedSize(true)
                            firstSatellite.layoutManager = firstSatelliteViewManager
                            firstSatellite.adapter = firstSatelliteDevicesAdapter
                            firsSatelliteRecyclerView = firstSatellite

                        }

                        requireView().findViewById<TextView>(R.id.txtAllDeviceTitleOne).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.txtAllDeviceTitleTwo).text =
                            dataDB2.friendlyName
                        requireView().findViewById<TextView>(R.id.txtAllDeviceTitleTwo).visibility =
                            View.VISIBLE

                        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycleViewOfficeSatelite).visibility =
                            View.VISIBLE

                        requireView().findViewById<TextView>(R.id.txtAllDeviceTitleThree).visibility =
                            View.GONE

                        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycleViewFreze).visibility =
                            View.GONE

                    } else if (dataDBRouterInfoDBArray.size == 3) {
                        val dataDB2 = dataDBRouterInfoDBArray[1]
                        val dataList2 =
                            NetworkMapDBOperations.getDeviceList(dbHelper, dataDB2, "all")

                        firstSatelliteViewManager =
                            androidx.recyclerview.widget.LinearLayoutManager(activity)
                        if (!dataDB2.macAddress.isNullOrEmpty()) {
                            if (firstSatelliteDevicesAdapter == null) {
                                firstSatelliteDevicesAdapter = AllDeviceAdapter(
                                    dataList2,
                                    dataDB2.macAddress!!,
                                    1,
                                    requireContext()
                                )
                            } else {
                                (firstSatelliteDevicesAdapter as AllDeviceAdapter).changeData(
                                    dataList2,
                                    dataDB2.macAddress!!,
                                    1
                                )
                                firstSatelliteDevicesAdapter!!.notifyDataSetChanged()
                            }

                            val recyclerView =
                                requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycleViewOfficeSatelite)
                            recyclerView.setHasFixedSize(true)
                            recyclerView.layoutManager = firstSatelliteViewManager
                            recyclerView.adapter = firstSatelliteDevicesAdapter
                            firsSatelliteRecyclerView = recyclerView

                        }

                        requireView().findViewById<TextView>(R.id.txtAllDeviceTitleTwo).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.txtAllDeviceTitleTwo).text =
                            dataDB2.friendlyName

                        val dataDB3 = dataDBRouterInfoDBArray[2]
                        val dataList3 =
                            NetworkMapDBOperations.getDeviceList(dbHelper, dataDB3, "all")

                        secondSatelliteViewManager =
                            androidx.recyclerview.widget.LinearLayoutManager(activity)

                        // Unlike the first satellite, this list is bound even without a MAC, using
                        // an empty string as identifier.
                        if (secondSatelliteDevicesAdapter == null) {

                            secondSatelliteDevicesAdapter = AllDeviceAdapter(
                                dataList3,
                                dataDB3.macAddress.orEmpty(),
                                1,
                                requireContext()
                            )
                        } else {
                            (secondSatelliteDevicesAdapter as AllDeviceAdapter).changeData(
                                dataList3,
                                dataDB3.macAddress.orEmpty(),
                                1
                            )
                            secondSatelliteDevicesAdapter!!.notifyDataSetChanged()
                        }

                        requireView().findViewById<TextView>(R.id.txtAllDeviceTitleTwo).visibility =
                            View.VISIBLE
                        // In the three-router case both satellite friendly names must be non-null,
                        // or the !! throws.
                        requireView().findViewById<TextView>(R.id.txtAllDeviceTitleTwo).text =
                            dataDB2.friendlyName!!
                        requireView().findViewById<TextView>(R.id.txtAllDeviceTitleThree).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.txtAllDeviceTitleThree).text =
                            dataDB3.friendlyName!!

                        val recyclerView =
                            requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycleViewFreze)

                        recyclerView.setHasFixedSize(true)
                        recyclerView.layoutManager = secondSatelliteViewManager
                        recyclerView.adapter = secondSatelliteDevicesAdapter
                        secondSatelliteRecyclerView = recyclerView

                        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycleViewOfficeSatelite).visibility =
                            View.VISIBLE
                        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycleViewFreze).visibility =
                            View.VISIBLE
                    }
                }
            } else if (screen.equals("Offline Screen", true)) {
                if (requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevices).isRefreshing!!) {
                    requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevices).isRefreshing = false
                }
                activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text = getHeader()
                requireView().findViewById<TextView>(R.id.txtAllDeviceTitleThree).visibility = View.GONE

                requireView().findViewById<TextView>(R.id.txtAllDeviceTitleTwo).visibility = View.GONE
                requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycleViewOfficeSatelite).visibility =
                    View.GONE
                requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycleViewFreze).visibility =
                    View.GONE


                requireView().findViewById<TextView>(R.id.txtAllDeviceTitleOne).visibility = View.GONE
                mainDevicesViewManager = androidx.recyclerview.widget.LinearLayoutManager(activity)
                // The offline list reuses mainDevicesAdapter, so switching screens swaps its data
                // through changeData rather than creating a new adapter.
                val dataList = NetworkMapDBOperations.getDeviceByState(dbHelper, "0")
                if (mainDevicesAdapter == null) {
                    mainDevicesAdapter = AllDeviceAdapter(
                        dataList,
                        "serial Num",
                        0,
                        requireContext()
                    )
                } else {
                    (mainDevicesAdapter as AllDeviceAdapter).changeData(dataList, "serial Num", 0)
                    mainDevicesAdapter!!.notifyDataSetChanged()
                }

                val recyclerView =
                    requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycleViewDiningRoom)

                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager = mainDevicesViewManager
                recyclerView.adapter = mainDevicesAdapter
                mainDevicesrecyclerView = recyclerView


            }
        }
    }


    /**
     * The error alert needs a live activity, so nothing is shown after the fragment has detached.
     */
    override fun friendlyNameUpdateError() {
        if (activity != null) {
            AlertDialogUtil().showFriendlyNameErrorAlert(requireActivity() as Activity)
        }
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * Entry, exit and help events each refresh the attributes first, so every event carries
     * current model and firmware values.
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.logEvent(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.logEvent(name, customAttributeMap)
    }

    override fun trackScreenHelp(name: String) {
        updateEventAttributes()
        analyticsManager.logEvent(name, customAttributeMap)
    }

    /**
     * Each call queues one more run of updateTaskInAll after the shared refresh rate;
     * removeCallbacks in the lifecycle methods drops every queued run of this runnable.
     */
    override fun networkApiRefreshHandler() {
        isApiInProgress = false
        mHandler.postDelayed(updateTaskInAll, ArrisUtils.refreshRate)
    }

    /**
     * Stops a spinner left by a cancelled refresh, clears the in-progress flag, registers again
     * for events, draws the stored data at once and then starts a fresh fetch.
     */
    override fun onResume() {
        super.onResume()
        if(isCancelled) {
            isCancelled = false
            val refresh = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            refresh?.isRefreshing = false
            
        }
        
        isApiInProgress = false
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setView()
        presenter?.showNetworkMapAll()
    }

    /**
     * Same teardown as onPause, but it clears the spinner with the swipeRefreshLayoutDevices id.
     */
    override fun onStop() {
        super.onStop()
        mHandler.removeCallbacks(updateTaskInAll)
        isCancelled = false
        isApiInProgress = false
        val refresh = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevices)
        refresh?.isRefreshing = false
        EventBus.getDefault().unregister(this)
    }

    /**
     * Uses view?. because the view may already be gone by onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacks(updateTaskInAll)
        isCancelled = false
        isApiInProgress = false
        val refresh = view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevices)
        refresh?.isRefreshing = false
        EventBus.getDefault().unregister(this)
    }

    /**
     * Logs the exit event when the view goes away, which can happen without the fragment being
     * destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        trackScreenExit(TRACK_EXIT_NAME)
        
    }

    /**
     * Passes the rename to the presenter with 1; device-type changes below use the same call with
     * 2.
     */
    @Subscribe
    fun onEventMainThread(updateFriendlyNameEvent: UpdateFriendlyNameEvent) {
        if (presenter != null) {
            presenter.updateFriendlyName(updateFriendlyNameEvent.mac,updateFriendlyNameEvent.friendlyName,updateFriendlyNameEvent.deviceType,1,dbHelper)
        }
    }

    @Subscribe
    fun onEventMainThread(updateFriendlyNameEvent: EventAnalyticsNameChanged) {
        updateEventAttributes()
        analyticsManager.logEvent(CONNECTED_DEVICE_EDIT_NAME_CHANGED, customAttributeMap)
    }

    @Subscribe
    fun onEventMainThread(updateFriendlyNameEvent: EventAnalyticsTypeChanged) {
        updateEventAttributes()
        analyticsManager.logEvent(CONNECTED_DEVICE_EDIT_TYPE_CHANGED, customAttributeMap)
    }

    @Subscribe
    fun onEventMainThread(updateFriendlyNameEvent: UpdateDeviceTypeEvent) {
        if (presenter != null) {
            presenter.updateFriendlyName(updateFriendlyNameEvent.mac,updateFriendlyNameEvent.friendlyName,updateFriendlyNameEvent.deviceType,2,dbHelper)
        }
    }

    /**
     * Opens the detail fragment on top of contentFrame with the serial number, MAC and router type
     * as arguments; the back-stack entry lets back return to this list.
     */
    @Subscribe
    fun onEventMainThread(deviceSelectedEvent: DeviceSelectedEvent) {
        val bundle = Bundle()
        bundle.putString("serialNum",deviceSelectedEvent.serialNum)
        bundle.putString("deviceMac",deviceSelectedEvent.macAddr)
        bundle.putInt("routerType",deviceSelectedEvent.routerType)
        val fragment = RouterMapParticularDeviceFragment()
        fragment.arguments = bundle
        val fragmentManager = requireFragmentManager()
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.contentFrame, fragment)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()

    }

    /**
     * First step of the chain: a saved network map triggers the hosts request.
     */
    @Subscribe
    fun onEventMainThread(onNetworkMapResponseEvent: NetworkMapResponseEvent) {
        Log.d("NetworkMapResponseEvent", "NetworkMapResponseEvent")
        if(presenter!=null)
        {
            presenter.getHostsAll()
        }
    }

    /**
     * Saved hosts trigger the friendly-name request.
     */
    @Subscribe
    fun onEventMainThread(onHostAllSavedEvent: HostAllSavedEvent) {
        ArrisLog.saveLog("HostAllSavedEvent in Router All","All HostAllSavedEvent","Event HostAllSavedEvent")
        if(presenter!=null) {
            presenter.getFriendlyName()
        }
    }

    /**
     * With friendly names stored, the lists are redrawn, device info is requested for each router
     * (an "Extender" router by its IP and is skipped if the IP is null, any other router with
     * null), and then Wi-Fi details are requested. Each router's modelNumber must be non-null.
     */
    @Subscribe
    fun onEventMainThread(onFriendlyNameEvent: FriendlyNameEvent) {

        ArrisLog.saveLog("Friendly name in Router All","All Friendlynameevent","Event friendly name")
        Log.d("FriendlyNameEvent", "FriendlyNameEvent")
        showProgress(false)
        if (presenter != null) {
            setView()
            val dataDBRouterInfoDBArray = NetworkMapDBOperations.getRouterDetails(dbHelper)
            if (!dataDBRouterInfoDBArray.isNullOrEmpty()) {
                for((i,db) in dataDBRouterInfoDBArray.withIndex())
                {
                    ArrisLog.saveLog(TagUtil.shortFrom(this),"Router number ","${i+1}")
                    if (db.modelNumber!!.equals("Extender", true)) {
                        if (db.ipaddress != null) {
                            ArrisLog.saveLog(TagUtil.shortFrom(this),"RouterDevice Info API ip address",db.ipaddress!!)
                            presenter.getDeviceInfo(db.ipaddress)
                        } else {
                            ArrisLog.saveLog(TagUtil.shortFrom(this),"RouterDevice Info API ip address","Ip address is null")
                        }
                    } else {
                        presenter.getDeviceInfo(null)
                    }
                }
            }
            presenter.getWifiDetails()
        }
    }

    /**
     * Saved front-haul data triggers the metrics request, the last call in the chain.
     */
    @Subscribe
    fun onEventMainThread(onFrountHaultDBEvent: FrountHaultDBEvent) {
        ArrisLog.saveLog("FrountHaultDBEvent in Router All","All FrountHaultDBEvent","Event FrountHaultDBEvent")
        if(presenter!=null) {
            presenter.getMetricsAll()
        }
    }

    /**
     * End of a refresh: flags are cleared, any pull-to-refresh spinner on swipeRefreshLayout is
     * stopped, the lists are redrawn and the next periodic run is scheduled.
     */
    @Subscribe
    fun onEventMainThread(onDataMetricsDBEvent: DataMetricsDBEvent) {
        Log.d("DataMetricsDBEvent", "DataMetricsDBEvent")
        isApiInProgress = false
        val refresh = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        if (refresh != null) {
            if (refresh.isRefreshing) {
                refresh.isRefreshing = false
            }
            isCancelled = false
        }

        setView()
        networkApiRefreshHandler()
    }

    @Subscribe
    fun onEventMainThread(onDeviceInfoDBEvent: DeviceInfoDBEvent) {
        ArrisLog.saveLog("DeviceInfoDBEvent in Router All","All DeviceInfoDBEvent","Event DeviceInfoDBEvent")
    }

    @Subscribe
    fun onEventMainThread(onFirmwareDBEvent: FirmwareDBEvent) {
        ArrisLog.saveLog("FirmwareDBEvent in Router All","All FirmwareDBEvent","Event FirmwareDBEvent")
    }

    /**
     * A stored name change only needs a redraw from the database.
     */
    @Subscribe
    fun onEventMainThread(onFriendlyNameDBUpdated: FriendlyNameDBUpdated) {
        ArrisLog.saveLog("FriendlyNameDBUpdated","FriendlyNameDBUpdated","FriendlyNameDBUpdated")
        setView()
    }




    /**
     * Event names passed to the analytics manager by this screen.
     */
    companion object {
        const val MAINAP_CONNECTED_DEVICE_COUNT = "Mainap_Connected_Device_count"
        const val EXTENDER_CONNECTED_DEVICE_COUNT = "Extender_Connected_Device_count"
        const val CONNECTED_DEVICE_EDIT_NAME_CHANGED = "Connected_Device_Edit_Name_Changed"
        const val CONNECTED_DEVICE_EDIT_TYPE_CHANGED = "Connected_Device_Edit_Type_Changed"
        const val TRACK_ENTRY_NAME = "Connected_Devices_Screen_entry"
        const val TRACK_EXIT_NAME = "Connected_Devices_Screen_exit"
        const val TRACK_HELP_NAME = "Connected_Devices_Screen_help"
    }
}
