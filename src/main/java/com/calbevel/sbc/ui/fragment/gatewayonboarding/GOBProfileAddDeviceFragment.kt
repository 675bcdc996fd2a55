/*
 * Lets the user pick active network devices and add them to one parental-control profile. On
 * resume, updateTask saves the list's scroll position and asks the presenter for the network map.
 * Each map response is written to the database, and the refresh is rescheduled every 10 seconds
 * while the fragment is resumed. The NetworkMapResponseEvent handler then rebuilds the selectable
 * list from the database and restores the scroll position. Row taps mark entries in the shared
 * currentConnectedDeviceList, the add button sends that list with the profile to the presenter,
 * and a success response pops this fragment off the back stack.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.os.Handler
import android.os.Parcelable
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.android.dmkmodule.enums.RouterConnectStatus
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.android.dmkmodule.models.response.ParentalBlockDevicesResponseModel
import com.android.dmkmodule.models.response.gatewayonboarding.ParentGroupDeviceAllModel
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.database.entity.DeviceInfoDB
import com.calbevel.sbc.mvp.model.parentalcontrol.AllDevicesModel
import com.calbevel.sbc.mvp.model.parentalcontrol.ParentalControlModel
import com.calbevel.sbc.mvp.presenter.parentalcontrol.ParentalControlPresenter
import com.calbevel.sbc.mvp.view.parentalcontrol.AddDeviceDetailsView
import com.calbevel.sbc.mvp.view.parentalcontrol.ParentalControlView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCProfileDBModelGOB
import com.calbevel.sbc.ui.adapters.parentalcontrol.ConnectedDevicesAdapter
import com.calbevel.sbc.ui.events.NetworkMapResponseEvent
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.orhanobut.hawk.Hawk

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Serves as both the add-device list view and the parental-control view for
 * ParentalControlPresenter, whose results come back through showResponse, showErrorResponse and
 * meghaRATApi.
 */
@MvpContract(model = ParentalControlModel::class, presenter = ParentalControlPresenter::class)
class GOBProfileAddDeviceFragment : MvpBaseFragment<ParentalControlModel, ParentalControlView, ParentalControlPresenter>(), View.OnTouchListener,
    AddDeviceDetailsView, ParentalControlView {


    /**
     * Kept as a field so updateTask can save its state and the event handler can restore it after
     * each adapter swap.
     */
    var layoutManager: androidx.recyclerview.widget.LinearLayoutManager? = null
    /**
     * Scroll position captured just before each network-map request; it stays null until
     * updateTask first runs.
     */
    var state: Parcelable? = null
    override fun layoutResId(): Int {

        return R.layout.device_list_fragemnt
    }


    /**
     * Set only from the fragment arguments in setupViews and read by the add request and the Puma6
     * success path.
     */
    private lateinit var profileModel: PCProfileDBModelGOB
    /**
     * Runs updateTask; every refresh and retry is scheduled here, and onPause and onDetach drop
     * pending runs.
     */
    private val mHandler = Handler()


    override fun setupViews() {
        // Stays visible until the first response, error path or network-map event hides it.
        showProgress(true)
        // Paired with the unregister in onDestroyView, so each registration lasts for one view
        // lifetime.
        EventBus.getDefault().register(this)
        navigationListener.getForDashboard().handleBottomBar(true)
        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.visibility = View.GONE
        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text = getString(R.string.add_device_list)
        (requireView().findViewById(R.id.add_connected_devices) as TextView).setOnClickListener(this)
        (requireView().findViewById(R.id.add_connected_devices) as TextView).setOnTouchListener(this)

        // Without arguments, allProfileList stays empty, the loop below is skipped and deviceCount
        // keeps its default of 1.
        if (arguments != null) {
            profileModel = requireArguments().getSerializable("KEY_PROFILE_POSITION_MODEL") as PCProfileDBModelGOB;
            allProfileList=requireArguments().getSerializable("KEY_PROFILE_List") as ArrayList<PCProfileDBModelGOB>;
        }
        // deviceCount becomes one more than the matching profile's device count, for example 3
        // devices give 4; an empty or null device list gives 1.
        for (profileSizeModel in allProfileList) {
            if (profileModel.id == profileSizeModel.id) {
                if (profileSizeModel.deviceList != null) {
                    if (profileSizeModel.deviceList!!.size > 0) {
                        deviceCount = profileSizeModel.deviceList!!.size + 1

                    } else {
                        deviceCount = 1

                    };

                } else {
                    deviceCount = 1

                };
            }
        }



        layoutManager = androidx.recyclerview.widget.LinearLayoutManager(activity);
        (requireView().findViewById(R.id.connected_device_list_view) as RecyclerView).layoutManager = layoutManager
        ((requireView().findViewById(R.id.connected_device_list_view) as RecyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }
    /**
     * Written by updateProfileModel.
     */
    var mProfileName = ""

    override fun onClick(v: View) {
        when (v.id) {

            R.id.add_connected_devices -> {
                // Arms a single failure alert for this add request; the error handlers clear the
                // flag when they show it.
                ArrisUtils.showAlert = true
                run {
                    this@GOBProfileAddDeviceFragment.context?.let {
                        // The device list carries the deviceSelected flags set through
                        // deviceSelected; with no context nothing is sent.
                        presenter.addNewDeviceInProfileGOB(deviceCount.toString(),
                            profileModel,
                            currentConnectedDeviceList, it)
                    }
                }
            }
        }
    }

    private var deviceCount = 1
    /**
     * All profiles from the arguments, used for deviceCount and passed to the presenter when the
     * device list is rebuilt.
     */
    private var allProfileList: ArrayList<PCProfileDBModelGOB>  = ArrayList<PCProfileDBModelGOB>()

    override fun showResponse(response: Any?, apiType: String, setOperation: String) {
        showProgress(false)
        // Dispatches on the runtime type of the presenter's result.
        when (response) {

            is LoginResponse -> {
                // A login result restarts the refresh at once.
                mHandler.postDelayed(updateTask, 0)
            }
            is NetWorkMapAllResponse -> {
                // An empty router table stores a marker under the saved login email plus
                // "emptyrouters"; a non-empty one deletes it. Nothing changes when no email is
                // stored.
                val mDBRouterList = NetworkMapDBOperations.getRouterDetails(dbHelper);
                if (mDBRouterList.isNullOrEmpty()) {
                    if (Hawk.contains("KEY_LCA_EMAIL_ID")) {
                        Hawk.put(
                            Hawk.get<String>("KEY_LCA_EMAIL_ID") + "emptyrouters", "No router"
                        )
                        ArrisLog.saveLog("Dashboardfragment", "saved key", "saved emptyrouters")
                    }
                } else {
                    if (Hawk.contains("KEY_LCA_EMAIL_ID")) {
                        Hawk.delete(
                            Hawk.get<String>("KEY_LCA_EMAIL_ID") + "emptyrouters"
                        )
                        ArrisLog.saveLog(
                            "Dashboardfragment",
                            "deleted key",
                            "deleted emptyrouters"
                        )
                    }
                };
                // Persisting the map is expected to lead to the NetworkMapResponseEvent that
                // rebuilds the list.
                NetworkMapDBOperations.saveInDb(dbHelper, response, "GOBA")
                // Rescheduling only while resumed keeps a late response from restarting the
                // polling that onPause cancelled.
                if (isResumed) {
                    mHandler.postDelayed(updateTask, 10000)
                }
            }
            is RouterConnectStatus -> {
                showProgress(false)
                val fragmentManager = activity?.supportFragmentManager
                // Pops the back-stack entry named with this class's simple name and every entry
                // above it.
                fragmentManager?.popBackStack(GOBProfileAddDeviceFragment().javaClass.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
            is ParentalBlockDevicesResponseModel -> {
                showProgress(false)

                // On Puma6 devices the added devices' MAC addresses are also recorded through the
                // presenter before leaving.
                if (ArrisUtils.isPuma6Device()) {
                    presenter.addUpdateAddedDeviceMacAddress(currentConnectedDeviceList, dbHelper, profileModel)
                }

                val fragmentManager = activity?.supportFragmentManager
                fragmentManager?.popBackStack(GOBProfileAddDeviceFragment().javaClass.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)

            }
            is ParentGroupDeviceAllModel -> {
                showProgress(false)

                val fragmentManager = activity?.supportFragmentManager
                fragmentManager?.popBackStack(GOBProfileAddDeviceFragment().javaClass.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
    }

    override fun showErrorResponse(response: String, apiTag: String, errorCode: String) {
        when (apiTag) {

            "getAllHosts" -> {
                // A failed host fetch is retried after 10 seconds.
                mHandler.postDelayed(updateTask, 10000)
            }
            "SET_PARENT_BLOCK_DEVICES_ALL" -> {
                // The flag makes only the first failure after a tap show a dialog; later failures
                // just retry.
                if (ArrisUtils.showAlert) {
                    ArrisUtils.showAlert = false
                    context?.let { context ->
                        AlertDialogUtil().errorSetFailDialog(
                            String.format(
                                getString(R.string.failed_set_profiel_values),
                                "Configure", "Profile Device"
                            ), context
                        )
                    }
                }
                mHandler.postDelayed(updateTask, 10000)
            }
            "setParentalControlProfile" -> {

                if (ArrisUtils.showAlert) {
                    ArrisUtils.showAlert = false
                    context?.let { context ->
                        AlertDialogUtil().errorSetFailDialog(
                            String.format(
                                getString(R.string.failed_set_profiel_values),
                                "Add Device To Profile", "Profile Device"
                            ), context
                        )
                    }
                }
                mHandler.postDelayed(updateTask, 10000)
            }
            else -> {
                // Any other failing call triggers an immediate refresh.
                mHandler.postDelayed(updateTask, 0)
            }
        }

    }

    override fun deviceSelected(mSelectedPosition: Int, mDeviceSelected: Boolean) {
        // The position indexes the same list the adapter was built from; out-of-range positions
        // are ignored.
        if (currentConnectedDeviceList.size > mSelectedPosition) {
            currentConnectedDeviceList.get(mSelectedPosition).deviceSelected = mDeviceSelected
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops polling while the screen is not in the foreground.
        mHandler.removeCallbacks(updateTask)

    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        mHandler.removeCallbacks(updateTask)

    }

    override fun onResume() {
        super.onResume()
        // Polling starts immediately on every resume, and each success or failure path reschedules
        // it.
        mHandler.postDelayed(updateTask, 0)
    }

    /**
     * Enables or dims the device list and the add button depending on internet availability.
     */

    fun networkCheck() {
        // Both controls follow the connectivity state: enabled and opacity come from NetworkUtil.
        if (requireView().findViewById<RecyclerView?>(R.id.connected_device_list_view) != null) {
            (requireView().findViewById(R.id.connected_device_list_view) as RecyclerView).isEnabled =
                NetworkUtil.updateInternetCheck()
            (requireView().findViewById(R.id.connected_device_list_view) as RecyclerView).alpha =
                NetworkUtil.updateAlphaValue()
        }
        if (requireView().findViewById<TextView?>(R.id.add_connected_devices) != null) {
            (requireView().findViewById(R.id.add_connected_devices) as TextView).isEnabled =
                NetworkUtil.updateInternetCheck()
            (requireView().findViewById(R.id.add_connected_devices) as TextView).alpha =
                NetworkUtil.updateAlphaValue()
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Stops the parent from intercepting the gesture; returning false lets the button still
        // handle its click.
        v?.parent?.requestDisallowInterceptTouchEvent(true)
        return false
    }

    override fun meghaRATApi(lastCall: String) {
        // Only these two calls trigger an immediate refresh; any other value is ignored.
        when (lastCall) {
            "getAllHosts", "setParentalControlProfile" -> {
                mHandler.postDelayed(updateTask, 0)
            }
        };
    }

    // Saves the list scroll position and refreshes the network map.
    private val updateTask = Runnable {
        // Captured before the request so the rebuilt list can return to the same scroll offset.
        state = layoutManager?.onSaveInstanceState()
        presenter.showNetworkMapAll()
    }

    /**
     * Active devices from the latest database read, refilled on every event.
     */
    private var allDeviceList = ArrayList<AllDevicesModel>()
    /**
     * Shared with the current adapter and with deviceSelected; replaced by the presenter's result
     * on every event.
     */
    private var currentConnectedDeviceList = ArrayList<AllDevicesModel>()

    /**
     * With the default thread mode the handler runs on the posting thread, and it updates views
     * here.
     */
    @Subscribe
    fun onEventBackground(event: NetworkMapResponseEvent) {
        showProgress(false)
        val allData = NetworkMapDBOperations.getAllData(dbHelper, "DeviceList") as List<DeviceInfoDB>
        Log.e("BAckT", "BackT allData" + allData.size + "///" + allData)
        allDeviceList.clear()
        if (allData.isNotEmpty()) {
            for (i in 0 until allData.size) {
                val model = AllDevicesModel()
                model.deviceName = allData.get(i).friendlyname
                model.macAddress = allData.get(i).macaddress
                // Checked against the list from the previous refresh, which is still intact
                // because it is cleared only after this loop.
                model.deviceSelected =
                    presenter.changeState(currentConnectedDeviceList, allData.get(i).macaddress)
                // Only devices with isActive equal to 1 are listed; others are built and dropped.
                if (allData.get(i).isActive == 1) {
                    allDeviceList.add(model)
                }
            }
        }

        Log.e("BAckT", "BackT" + allDeviceList.size)
        // Clearing also empties the list the old adapter still holds before the reference is
        // replaced.
        currentConnectedDeviceList.clear()
        if (presenter != null) {
            currentConnectedDeviceList =
                presenter.updateCurrentConnectedDevice(allDeviceList, allProfileList, dbHelper);

        }

        // A new adapter is built on every event instead of notifying the old one, so the scroll
        // state must be restored afterwards.
        if (requireView().findViewById<RecyclerView?>(R.id.connected_device_list_view) != null) {
            val mAdapter =
                ConnectedDevicesAdapter(
                    (requireView().findViewById(R.id.connected_device_list_view) as RecyclerView).context,
                    currentConnectedDeviceList,
                    this
                )
            (requireView().findViewById(R.id.connected_device_list_view) as RecyclerView).adapter = mAdapter
        }
        // Reapplies the position saved by updateTask to the new adapter's rows.
        this.layoutManager?.onRestoreInstanceState(state);

    }

    /**
     * Screen and event tracking callbacks do nothing in this fragment.
     */
    override fun trackScreenEntry(screenName: String?) {

    }

    override fun trackScreenExit(screenName: String?) {

    }

    override fun trackScreenHelp(screenName: String?) {

    }

    override fun uiChanges(change: String) {

    }

    override fun showApiResponse(response: Any) {

    }

    override fun addEventAttributes(key: String, value: String) {

    }

    override fun updateEventAttributes() {

    }

    override fun getAllFingDevices(): MutableList<FingDeviceDB> {
        // Returns an empty list when no database helper is available.
        dbHelper?.let {
            return NetworkMapDBOperations.getAllFingDevicesFromDB(it).toMutableList()
        } ?: return mutableListOf()

    }

    override fun updateFingInfo(fingDeviceDB: FingDeviceDB) {
        // The update is skipped when there is no database helper.
        dbHelper?.let {
            NetworkMapDBOperations.updateFingInfoToDB(fingDeviceDB, it)
        }
    }

    override fun updateHitCount(mac: String) {
        dbHelper?.let {
            NetworkMapDBOperations.updateFingHitCount(mac, it)
        }
    }

    override fun getDBHHelper(): DBHelper {
        return dbHelper
    }

    override fun pauseInternetForAllDevices() {

    }

    override fun updateProfileModel(profileName: String) {
        // Only stores the name; nothing else here changes.
        mProfileName = profileName
    }

    override fun pauseProfile() {

    }


}
