/*
 * Shows a list of the user's devices from the local network-map database, filtered by a time
 * window picked in a spinner, in a RecyclerView backed by DeviceLeaderBoardDeviceAdapter.
 * setupViews fills the spinner and builds the first list. setAdapterForHoursDialog rebuilds the
 * list when the spinner changes, on resume, on a backhaul link speed response, after friendly
 * names are saved and on network-map change events. The fragment registers with EventBus in
 * setupViews and onResume and unregisters in onPause and onDetach. Most RouterMapView callbacks
 * either pass work to the database helper or do nothing; the error handler switches the secure
 * flag and retries login on certificate path errors.
 */
package com.calbevel.sbc.ui.fragment.deviceleaderboard

import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.cloudmodule.api.request.EcoDeviceListRequest
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.database.entity.DeviceInfoDB
import com.calbevel.sbc.mvp.model.networktopology.RouterInfoMapModel
import com.calbevel.sbc.mvp.presenter.networktopology.RouterInformationPresenter
import com.calbevel.sbc.mvp.view.networktopology.RouterMapView
import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.adapters.DeviceLeaderBoardDeviceAdapter
import com.calbevel.sbc.ui.events.DataMetricsDBEvent
import com.calbevel.sbc.ui.events.FirmwareDBEvent
import com.calbevel.sbc.ui.events.FriendlyNameDBUpdated
import com.calbevel.sbc.ui.events.FriendlyNameEvent
import com.calbevel.sbc.ui.events.HostAllSavedEvent
import com.calbevel.sbc.ui.events.LinkSpeedBhEvent
import com.calbevel.sbc.ui.events.NetworkMapDataChangedEvent
import com.calbevel.sbc.ui.events.NetworkMapResponseEvent
import com.calbevel.sbc.ui.events.UpdateDeviceTypeEvent
import com.calbevel.sbc.ui.events.UpdateFriendlyNameEvent
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.IsoDate
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.orhanobut.hawk.Hawk

import java.util.ArrayList
import java.util.Collections
import java.util.Comparator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The annotation names RouterInfoMapModel and RouterInformationPresenter as the model and
 * presenter matched with this fragment's MvpBaseFragment type arguments.
 */
@MvpContract(
    model = RouterInfoMapModel::class,
    presenter = RouterInformationPresenter::class
)
class DeviceLeaderBoardFragment() : MvpBaseFragment<RouterInfoMapModel, RouterMapView, RouterInformationPresenter>(), RouterMapView{
    /**
     * Read only in setupViews to work out a two-thirds width and height; nothing in this class
     * assigns these fields, so they stay 0 unless a caller sets them.
     */
    var screenWidth: Int = 0
    var screenHeight: Int = 0
    lateinit var totalDevices: TextView
    /**
     * Spinner position that picks the filter window: 0 is 5 hours, 1 is 8 hours, 2 is 10 hours.
     * With any other value, no device that has a last-accessed time gets into the list.
     */
    var durationOptions: Int = 0
    /**
     * Set only when the device list is null or empty, to show "00" as the count.
     */
    var totalDeviceText: String? = null
    private val mHandler = Handler()
    lateinit var recycler: RecyclerView

    /**
     * Set to false when the backhaul link speed response or a login response arrives.
     */
    private var isApiInProgress: Boolean = false// To check whether an API is already in progress or not
    /**
     * Reset to false on every resume.
     */
    private var isCancelled: Boolean = false
    override fun layoutResId(): Int {
        return R.layout.statistics_dialog
    }

    override fun setupViews() {

        // The footer is looked up in the host activity and hidden only when both the activity and
        // the view exist, so hosts without it do not crash.
        if (activity != null && activity!!.findViewById<View>(R.id.top_footer) != null) {
            val view_footer = activity!!.findViewById<View>(R.id.top_footer)
            view_footer.visibility = View.GONE
        }

        navigationListener.forDashboard.handleBottomBar(true)

        totalDevices = view!!.findViewById<View>(R.id.txtTotaldevice_title) as TextView
        val textSpinner = view!!.findViewById<TextView>(R.id.textSpinner)

        val width = screenWidth * 2 / 3
        val height = screenHeight * 2 / 3
        LinearLayout.LayoutParams(width, height)

        val txtHeader = view!!.findViewById<TextView>(R.id.txtHeader)
        txtHeader.text = getString(R.string.bit_rate_deviceleaderboard)
        val txtThree = view!!.findViewById<View>(R.id.txtThree) as TextView
        txtThree.text = "Top Five Devices"

        val mySpinner = view!!.findViewById<View>(R.id.spinnerItems) as Spinner

        // The order of this array matches the values of durationOptions, and the listener below
        // reads the same array again to label the chosen item.
        val spinner_items = resources.getStringArray(R.array.leaderboard_spinner_hoursbased)

        val adapter = ArrayAdapter(this.context!!,
                R.layout.spinner_item, spinner_items)
        adapter.setDropDownViewResource(R.layout.spinner_item)
        mySpinner.adapter = adapter
        // Registered here and again in onResume behind an isRegistered check, because greenrobot
        // EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this)

        //Setting Recycler View Type and adapter
        recycler = view!!.findViewById<View>(R.id.recycler) as RecyclerView

        // The first build uses the current durationOptions, which is 0 for a new fragment.
        setAdapterForHoursDialog(durationOptions, this.context!!)

        // Android also calls onItemSelected for the first selection once the spinner is laid out,
        // so the list is usually built a second time right after setupViews.
        mySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                durationOptions = position
                textSpinner.text = resources.getStringArray(R.array.leaderboard_spinner_hoursbased)[position]
                setAdapterForHoursDialog(durationOptions, this@DeviceLeaderBoardFragment.context!!)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

                // Resets the window and the label to position 0 but does not rebuild the list.
                durationOptions = 0
                textSpinner.text = resources.getStringArray(R.array.leaderboard_spinner_hoursbased)[0]
            }
        }

    }

    override fun networkApiRefreshHandler() {

    }

    /**
     * A full network-map response only makes the presenter fetch all hosts; the response itself is
     * not read.
     */
    override fun showResponse(response: NetWorkMapAllResponse) {
        if(presenter !=null){
            presenter.getHostsAll()
        }
    }

    /**
     * The list is rebuilt only for the "getBackHaulLinkSpeedApi" tag, matched case-insensitively;
     * any other string is ignored.
     */
    override fun showResponse(response: String) {
        if (response.equals("getBackHaulLinkSpeedApi", ignoreCase = true)) {

            setAdapterForHoursDialog(durationOptions, this.context!!);
            isApiInProgress = false;

        }
    }

    override fun showLoginResponse(response: Any?) {
        if (response is LoginResponse) {
            isApiInProgress = false
        }
    }

    /**
     * For a DMK error whose description contains "CertPathValidatorException" (any case), the
     * isSecure flag is switched, saved under "IS_SECURE" in Hawk, the DMK is updated and login is
     * retried. The two branches differ only in the flag value. The login reply then comes back
     * through showLoginResponse. Other errors are only logged.
     */
    override fun showAPiErrorResponse(errExc: Any?, path: String?) {
        if (errExc is DMKErrorResponse) {
            Log.e(TagUtil.shortFrom(this), "Code" + errExc.code + "desc" + errExc.description)

            if (errExc.description != null) {
                if (errExc.description!!.contains("CertPathValidatorException", true)) {
                    if (ArrisApplication.isSecure) {
                        ArrisApplication.isSecure = false
                        Hawk.put("IS_SECURE", false)
                        ArrisApplication.instance.updateDMK(true, NetworkUtil.getAccessType(),"");
                        presenter.getLCARATLogin("");
                    } else {
                        ArrisApplication.isSecure = true
                        Hawk.put("IS_SECURE", true)
                        ArrisApplication.instance.updateDMK(true, NetworkUtil.getAccessType(),"");
                        presenter.getLCARATLogin("");
                    }
                } else {
                    errExc.code
                }
            } else {
                errExc.code
            }
        }
        // Pauses the calling thread for one second after every error, whatever its type.
        Thread.sleep(1000)
    }

    /**
     * Returns an empty list rather than null when there is no database helper, so callers can
     * iterate it directly.
     */
    override fun getAllFingDevices(): List<FingDeviceDB> {
        if(dbHelper !=null){
            return  NetworkMapDBOperations.getAllFingDevicesFromDB(dbHelper)
        }else{
        return emptyList()
        }
    }

    /**
     * Does nothing at all when there is no database helper.
     */
    override fun updateFingInfo(fingDeviceDB: FingDeviceDB) {
        if(dbHelper !=null) {
            NetworkMapDBOperations.updateFingInfoToDB(fingDeviceDB, dbHelper)
        }
    }

    override fun updateHitCount(mac: String) {
        if(dbHelper != null){
            NetworkMapDBOperations.updateFingHitCount(mac,dbHelper)
        }
    }

    override fun addEventAttributes(key: String, value: String) {

    }

    override fun showApiResponse(response: Any) {

    }

    override fun updateEventAttributes() {
    }

    override fun trackScreenEntry(screenName: String?) {
    }

    override fun trackScreenHelp(screenName: String?) {
    }

    override fun trackScreenExit(screenName: String?) {
    }

    override fun onClick(v: View?) {
    }

    fun networkCheck() {
    }

    /**
     * Any network-map data change rebuilds the list with the current window.
     */
    @Subscribe
    fun onEventMainThread(dbEvent: NetworkMapDataChangedEvent) {
        setAdapterForHoursDialog(durationOptions, this.context!!);
    }


    /**
     * Friendly names are saved under the selected router category only when the list is non-empty.
     * The rebuild is skipped when the view is gone, because setAdapterForHoursDialog needs the
     * recycler and a context.
     */
    override fun nameUpdated(userInfoParams: EcoDeviceListRequest) {
        ArrisUtils.viewClose()
        showProgress(false)
        val hostparams = userInfoParams.friendlyNames
        if (!hostparams.isNullOrEmpty()) {
            NetworkMapDBOperations.saveInDb(dbHelper, userInfoParams, ArrisUtils.getSelectedRouterCategory())
        }
        if (view != null) {
            setAdapterForHoursDialog(durationOptions, this.context!!)
        }
    }

    @Subscribe
    fun onEventMainThread(event: NetworkMapResponseEvent) {
    }


    /**
     * Registers again because onPause unregisters. The isRegistered guard covers the first resume,
     * when setupViews has already registered.
     */
    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (this.isCancelled) {
            this.isCancelled = false
        }

        if (view != null) {
            setAdapterForHoursDialog(durationOptions, this@DeviceLeaderBoardFragment.context!!)
        }
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    override fun friendlyNameUpdateError() {
        if(activity != null){
            AlertDialogUtil().showFriendlyNameErrorAlert(activity!!)
        }
    }

    @Subscribe
    fun onEventMainThread(isDBUpdated: FriendlyNameDBUpdated) {
        Log.e("FriendlyNameDBUpdated", "FriendlyNameDBUpdated")
        setAdapterForHoursDialog(durationOptions, this@DeviceLeaderBoardFragment.context!!)
    }

    @Subscribe
    fun onEventMainThread(updateRouterEvent: LinkSpeedBhEvent) {
        Log.e("LinkSpeedBhEvent", "LinkSpeedBhEvent")
    }

    @Subscribe
    fun onEventMainThread(_fwEvent: FriendlyNameEvent) {
        Log.e("FriendlyNameEvent", "FriendlyNameEvent")
        showProgress(false)
    }


    /**
     * Same presenter call as the device-type handler below; only the fourth argument differs, 1
     * here and 2 there.
     */
    @Subscribe
    fun onEventMainThread(updateNameEvent: UpdateFriendlyNameEvent) {
        presenter?.updateFriendlyName(updateNameEvent.mac,updateNameEvent.friendlyName,updateNameEvent.deviceType,1,dbHelper)
    }

    @Subscribe
    fun onEventMainThread(updateNameEvent: UpdateDeviceTypeEvent) {
        presenter?.updateFriendlyName(updateNameEvent.mac,updateNameEvent.friendlyName,updateNameEvent.deviceType,2,dbHelper)
    }

    @Subscribe
    fun onEventMainThread(FwEvent: FirmwareDBEvent) {
    }

    @Subscribe
    fun onEventMainThread(dbEvent: DataMetricsDBEvent) {
    }

    @Subscribe
    fun onEventMainThread(hostAllEvent: HostAllSavedEvent) {
        ArrisLog.saveLog(TagUtil.shortFrom(this), "HostEVent", "HostEvent")
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Does nothing without a view. Otherwise it reads all user devices, sorts them, shows the
     * total count, filters by the window and sets a new adapter. Callers pass durationOptions, so
     * paraDurationOptions and the field hold the same value.
     */
    fun setAdapterForHoursDialog(paraDurationOptions: Int, ctx: Context) {
        val refinedList = ArrayList<DeviceInfoDB>()
        if (view != null) {
            var deviceOfUsers =
                NetworkMapDBOperations.getAllDevicesOfUser(dbHelper)

            if (!deviceOfUsers.isNullOrEmpty()) {
                // Sorts oldest access first. Two timestamps are compared as epoch milliseconds,
                // two empty ones count as equal, and an empty one comes before a set one. Example:
                // 10:00, empty, 09:00 becomes empty, 09:00, 10:00.
                Collections.sort<DeviceInfoDB>(deviceOfUsers, object : Comparator<DeviceInfoDB> {
                    override fun compare(lhs: DeviceInfoDB, rhs: DeviceInfoDB): Int {
                        if (!lhs.lastaccessed.isNullOrEmpty() && !rhs.lastaccessed.isNullOrEmpty()) {
                            val dt1 = IsoDate.convertFromString(lhs.lastaccessed!!)
                            val dt2 = IsoDate.convertFromString(rhs.lastaccessed!!)
                            return if (dt1.getTime() < dt2.getTime()) {
                                -1
                            } else if (dt1.getTime() > dt2.getTime()) {
                                1
                            } else {
                                0
                            }
                        }
                        if (lhs.lastaccessed.isNullOrEmpty() && rhs.lastaccessed.isNullOrEmpty()) {
                            return 0
                        }
                        return if (lhs.lastaccessed.isNullOrEmpty()) -1 else 1
                    }
                })
                // The count shows every device, before filtering; 12 devices with 4 inside the
                // window still shows "12".
                totalDevices.text = deviceOfUsers.size.toString() + ""
                for (i in deviceOfUsers!!.indices) {

                    if (!deviceOfUsers!![i].lastaccessed.isNullOrEmpty()) {
                        val dt1 = IsoDate.convertFromString(deviceOfUsers!![i].lastaccessed!!)
                        val endDate = IsoDate()
                        // Milliseconds from the last access until now.
                        val difference = endDate.getTime() - dt1.getTime()

                        // The filter uses the fragment's current selection
                        if (durationOptions == 0) {
                            // The 5-hour window is 18,000,000 ms. A device is left out only when
                            // it is both older than the window and not active "1". A device last
                            // seen 6 hours ago (21,600,000 ms) is dropped when inactive and kept
                            // when active. A null isActive throws here.
                            if (difference > (5 * 60 * 60 * 1000) && !deviceOfUsers[i].isActive!!.toString().equals("1", ignoreCase = true)) {
                                //Not Count
                            } else {
                                //By default its 5hrs
                                refinedList.add(deviceOfUsers[i])
                            }
                        } else if (durationOptions == 1) {
                            Log.e("Diff1", difference.toString() + "")
                            // The 8-hour window is 28,800,000 ms, with the same rule: left out
                            // only when both stale and inactive.
                            if (difference > (8 * 60 * 60 * 1000) && !deviceOfUsers[i].isActive!!.toString().equals("1", ignoreCase = true)) {
                                //Not Count
                            } else {
                                //By 8 hrs
                                refinedList.add(deviceOfUsers[i])
                            }
                        } else if (durationOptions == 2) {
                            // The 10-hour window is 36,000,000 ms, with the same rule as the
                            // shorter windows.
                            Log.e("Diff2", difference.toString() + "")
                            //By 10 hrs
                            if (difference > (10 * 60 * 60 * 1000) && !deviceOfUsers[i].isActive!!.toString().equals("1", ignoreCase = true)) {
                                //Not Count
                            } else {
                                refinedList.add(deviceOfUsers[i])
                            }
                        }
                    } else {
                        // A device with no last-access time is kept only when its isActive value
                        // reads "1", whatever the window.
                        if (deviceOfUsers[i].isActive!!.toString().equals("1", ignoreCase = true)) {
                            refinedList.add(deviceOfUsers[i])

                        }
                    }
                }
            } else {
                // With no devices the recycler still gets a new adapter over the empty list below.
                totalDeviceText = "00"
                totalDevices.text = totalDeviceText
            }


            // A new layout manager and adapter are made on every rebuild, replacing the old ones,
            // so the list always shows the latest filtered data.
            val mLayoutManager = LinearLayoutManager(ctx)
            val mAdapter =
                DeviceLeaderBoardDeviceAdapter(ctx, refinedList)
            Log.e("refined List", refinedList.size.toString() + "")
            recycler.setHasFixedSize(false)
            recycler.layoutManager = mLayoutManager
            recycler.adapter = mAdapter
            recycler.adapter!!.notifyDataSetChanged()

        }
    }

    companion object {

        val POSITON = "position"
        val DRAWABLE_RESOURE = "resource"
        val SCALE = "scale"

    }
}
