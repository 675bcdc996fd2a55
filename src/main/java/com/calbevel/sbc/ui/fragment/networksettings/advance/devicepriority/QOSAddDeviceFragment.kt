/*
 * Shows a list of network devices that the user can pick and add to device QoS priority, and keeps
 * that list refreshed while the screen is visible. Refresh polling runs through updateTask on a
 * main-thread Handler. Each cycle first loads the network map, which
 * showResponse(NetWorkMapAllResponse) saves before calling presenter.getHostsAll(). The hosts
 * reply then rebuilds the adapter from presenter.updatedHostAllDetails and schedules the next
 * cycle 10 seconds later. The add button sends the rows flagged deviceSelected to
 * presenter.addQOS, and a "SET" reply or a handled failure pops the back stack.
 */
package com.calbevel.sbc.ui.fragment.networksettings.advance.devicepriority

import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.models.response.DeviceQOSAllResponse
import com.android.dmkmodule.models.response.HostsList
import com.android.dmkmodule.models.response.HostsResponseModel
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.netwoksetting.advance.devicepriority.AddDeviceModel
import com.calbevel.sbc.mvp.model.parentalcontrol.AllDevicesModel
import com.calbevel.sbc.mvp.presenter.networksetting.advance.devicepriority.AddDevicePresenter
import com.calbevel.sbc.mvp.view.networksetting.advance.devicepriority.AddDeviceView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.networksetting.DeviceQOSAllDBModel
import com.calbevel.sbc.ui.adapters.AddDeviceListAdapter
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.orhanobut.hawk.Hawk

/**
 * The fragment is the presenter's AddDeviceView and also the adapter's callback, which reports
 * selection changes through onClickPosition and deviceSelected.
 */
@MvpContract(model = AddDeviceModel::class, presenter = AddDevicePresenter::class)
class QOSAddDeviceFragment : MvpBaseFragment<AddDeviceModel, AddDeviceView, AddDevicePresenter>(), View.OnTouchListener, AddDeviceView, AddDeviceListAdapter.AddDeviceView {
    private var addDeviceListAdapter: AddDeviceListAdapter? = null
    /**
     * Created in setupViews; its saved state is captured before each refresh and reapplied after
     * the adapter is replaced.
     */
    var layoutManager: LinearLayoutManager? = null
    /**
     * Set on each add click to true only when ArrisApplication.getDefaultError() is 2 or 0; it
     * decides whether a failed "setDeviceQosAll" shows a dialog or just closes the screen.
     */
    private var showFailedError = false
    /**
     * Scroll snapshot taken at the start of each poll and restored once the new adapter is
     * attached, so the list keeps its position across refreshes.
     */
    var state: Parcelable? = null
    var stopTimer = false

    /**
     * The list most recently reported by the adapter through onClickPosition; it stays empty until
     * the adapter reports, which the add click treats as nothing selected.
     */
    var newList: ArrayList<AllDevicesModel> = ArrayList()
    /**
     * Rows currently shown, replaced on every hosts response; deviceSelected writes into it by
     * position.
     */
    private var deviceQosList : ArrayList<AllDevicesModel> = ArrayList()

    /**
     * Starts from the "SelectedDevicesList" argument and is replaced when a QoS query returns
     * entries; it is passed into updatedHostAllDetails when rows are built.
     */
    var selectedDeviceList : ArrayList<DeviceQOSAllDBModel> = ArrayList()
    var currentAccessType = AccessType.LAN_LCA

    /**
     * Bound to the main looper so updateTask and the UI work it triggers run on the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * One poll step; the response handlers reschedule it, so polling continues only while replies
     * keep arriving.
     */
    private val updateTask: Runnable = object : Runnable {
        override fun run() {
            state = layoutManager?.onSaveInstanceState()
            presenter.showNetworkMapAll()
        }
    }

    override fun onClick(v: View?) {
        // A null view ends the click without action.
        val id = v?.id ?: return
        when (id) {
            R.id.add_device -> {
                if (requireView().findViewById<TextView>(R.id.add_device) != null) {
                    if (newList.isEmpty()) {
                        context?.let {
                            AlertDialogUtil().errorSetFailDialog(getString(R.string.please_select_one_device),
                                    it)
                        }
                        return
                    }
                    println("ddddddd" + newList)
                    // Only checked rows are sent; for example, 5 rows with 2 checked give a
                    // tempList of 2.
                    val tempList :ArrayList<AllDevicesModel> = ArrayList()
                    var isDeviceSelected = false
                    for (addDeviceModel in newList) {
                        if (addDeviceModel.deviceSelected){
                            tempList.add(addDeviceModel)
                            isDeviceSelected = true
                        }
                    }
                    if (!isDeviceSelected) {
                        context?.let {
                            AlertDialogUtil().errorSetFailDialog(getString(R.string.please_select_one_device),
                                    it)
                        }
                        return
                    }
                    // Access type and error mode are captured before the request, so the error
                    // handler uses the values from the time of the click.
                    currentAccessType = NetworkUtil.getAccessType()
                    showFailedError =
                        ArrisApplication.getDefaultError() == 2 || ArrisApplication.getDefaultError() == 0
                    showProgress(true)
                    presenter.addQOS(tempList)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The spinner appears only when the connectivity check passes; the first poll runs either
        // way.
        if (NetworkUtil.updateInternetCheck()) {
            showProgress(true)
        }
        // A delay of 0 starts polling as soon as the fragment resumes; onPause removes it again.
        mHandler?.postDelayed(updateTask, 0)
        networkCheck()
    }


    override fun setupViews() {

        requireActivity().findViewById<TextView>(R.id.txtToolBarTitle).text =
            getString(R.string.add_device)

        // The argument is read once and removed, so a later setupViews does not overwrite a list
        // that a QoS response may have replaced.
        if (arguments?.getSerializable("SelectedDevicesList") != null) {
            selectedDeviceList = arguments?.getSerializable("SelectedDevicesList") as ArrayList<DeviceQOSAllDBModel>
            arguments?.remove("SelectedDevicesList")
        }

        requireView().findViewById<TextView>(R.id.add_device).setOnClickListener(this)
        // Registered so onTouch can stop parent views from taking gestures that start on the
        // button.
        requireView().findViewById<TextView>(R.id.add_device).setOnTouchListener(this)


        layoutManager = LinearLayoutManager(activity).also {
            it.onSaveInstanceState()
        }
        requireView().findViewById<RecyclerView>(R.id.add_device_rv).layoutManager = layoutManager
        (requireView().findViewById<RecyclerView>(R.id.add_device_rv).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        layoutManager?.requestSimpleAnimationsInNextLayout()
    }

    /**
     * Enables the add button and sets its alpha from the current connectivity state.
     */
    fun networkCheck() {
        if (requireView().findViewById<TextView>(R.id.add_device) != null) {
            requireView().findViewById<TextView>(R.id.add_device).isEnabled = NetworkUtil.updateInternetCheck()
            requireView().findViewById<TextView>(R.id.add_device).alpha = NetworkUtil.updateAlphaValue()
        }
    }

    override fun layoutResId(): Int = R.layout.fragment_add_device

    override fun updateEventAttributes() = Unit

    override fun trackScreenEntry(first_name: String) = Unit

    override fun trackScreenHelp(first_name: String) = Unit

    override fun trackScreenExit(first_name: String) = Unit

    override fun showErrorResponse(response: String, apiType: String, errorCode: String) {
        showProgress(false)
        stopTimer = false

        // A failure of any call other than "setDeviceQosAll" only schedules a new poll in 10
        // seconds.
        if (apiType != "setDeviceQosAll") {
            mHandler.postDelayed(updateTask, 10000)
        } else {
            showProgress(false)
            // The dialog appears only while ArrisUtils.showAlert is set, and clearing it here
            // stops repeated dialogs; polling then resumes.
            if (ArrisUtils.showAlert && showFailedError) {
                ArrisUtils.showAlert = false
                context?.let {
                    AlertDialogUtil().errorSetFailDialog(
                        String.format(
                            getString(R.string.failed_set_values),
                            "Add",
                            "Device"
                        ), it
                    )
                }
                mHandler.postDelayed(updateTask, 10000)
            } else {
                // Without the dialog, the failure is handled like a completed add: it flags a
                // programmatic connection and returns to the previous screen.
                Hawk.put("PERFORM_PROGRAMMATIC_CONNECTION", true)
                activity?.supportFragmentManager?.popBackStack()
            }
        }
    }

    override fun showResponse(response: Any?, apiType: String) {
        // A login reply means the session was renewed, so polling restarts at once.
        if (response is LoginResponse) {
            mHandler.postDelayed(updateTask, 0)
        } else if (response is DeviceQOSAllResponse) {
            if (response.status.isNullOrEmpty().not()) {
                // On a session timeout it logs in again with the same apiType and returns, so no
                // data from this reply is used.
                if (response.status!!.contains("SessionTimeout")){
                    presenter.getLCARATLogin(apiType)
                    return
                }
            }
                // "SET" is the reply to addQOS, and success closes the screen; any other apiType
                // is treated as a QoS query.
                if (apiType == "SET") {
                showProgress(false)
                Hawk.put("PERFORM_PROGRAMMATIC_CONNECTION", true)
                activity?.supportFragmentManager?.popBackStack()
            } else {
                val deviceQOSAll = response.qosAllModel
                Log.e("deviceQoSAll chk::", response.toString())
                 if (response.qosAllModel.isNullOrEmpty().not()) {
                    selectedDeviceList = presenter.updateDeviceQosDetails(deviceQOSAll)
                }
            }
        } else if (response is HostsResponseModel) {
            if (response.status.isNullOrEmpty().not()) {
                if (response.status!!.contains("SessionTimeout")){
                    presenter.getLCARATLogin(apiType)
                    return
                }
            }
            // An empty or missing host list shows the empty-state text instead of a list.
            if (response.hostsList.isNullOrEmpty().not()) {
                showProgress(false)
                // Hosts are stored before the rows are built, because updatedHostAllDetails also
                // gets dbHelper.
                NetworkMapDBOperations.saveInDb(dbHelper as DBHelper, response, ArrisUtils.selectedRouterCategory)
                // Showing HostsResponseModel to UI
                val hostList = response.hostsList as ArrayList<HostsList>
                deviceQosList.clear()
                deviceQosList =
                        presenter.updatedHostAllDetails(hostList, selectedDeviceList, dbHelper)

                if (deviceQosList.size > 0) {
                    val addDeviceListAdapter = AddDeviceListAdapter(
                        requireView().findViewById<RecyclerView>(R.id.add_device_rv).context,
                        deviceQosList, this, this
                    )
                    // The adapter is attached before the saved state is restored, so the restored
                    // position applies to the new rows.
                    if (requireView().findViewById<RecyclerView>(R.id.add_device_rv) != null){
                        requireView().findViewById<RecyclerView>(R.id.add_device_rv).adapter = addDeviceListAdapter
                        layoutManager?.onRestoreInstanceState(state)
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.no_devices_found).visibility =
                            View.VISIBLE
                }
            } else {
                showProgress(false)
                requireView().findViewById<TextView>(R.id.no_devices_found).visibility =
                        View.VISIBLE
            }
            // Every hosts reply that is not a session timeout schedules the next poll in 10
            // seconds.
            mHandler?.postDelayed(updateTask, 10000)

        }

    }

    override fun addEventAttributes(key: String, value: String) = Unit

    override fun onPause() {
        super.onPause()
        // Each of onPause, onStop and onDetach removes any pending poll, and removing a callback
        // that is not queued does nothing.
        mHandler?.removeCallbacks(updateTask)
    }

    override fun onStop() {
        super.onStop()
        mHandler?.removeCallbacks(updateTask)
    }

    override fun onDetach() {
        super.onDetach()
        mHandler?.removeCallbacks(updateTask)
    }

    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        // Returning false leaves the event unconsumed, so the button's click listener still fires.
        view!!.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }

    override fun onClickPosition(listFromAdapter: ArrayList<AllDevicesModel>) {
        // The adapter's list replaces the reference rather than being copied into newList.
        newList = listFromAdapter
    }

    override fun deviceSelected(mPosition : Int,isSelected : Boolean){
        // An out-of-range position is ignored, which covers a callback that arrives after the list
        // has shrunk.
        if (deviceQosList.size > mPosition) {
            deviceQosList[mPosition].deviceSelected = isSelected
        }
    }

    /**
     * Only "getAllHosts" restarts polling immediately; every other lastCall value is ignored.
     */
    override fun meghaRATApi(lastCall: String) {
        when (lastCall) {
            "getAllHosts" -> {
                mHandler.postDelayed(updateTask, 0)
            }
        }
    }

    override fun showResponse(response: NetWorkMapAllResponse) {
        // A reply that arrives after the view is gone is dropped, and the hosts request for that
        // cycle is skipped.
        if (view != null) {
            NetworkMapDBOperations.saveInDb(
                dbHelper as DBHelper,
                response,
                ArrisUtils.selectedRouterCategory
            )
            presenter.getHostsAll()
        }
    }

    override fun getAllFingDevices(): MutableList<FingDeviceDB> {
        // Returns an empty list when dbHelper is null, so callers never get null.
        return if (dbHelper != null) NetworkMapDBOperations.getAllFingDevicesFromDB(dbHelper as DBHelper).toMutableList() else ArrayList()
    }

    override fun updateFingInfo(fingDeviceDB: FingDeviceDB) {
        // Both DB update callbacks do nothing when dbHelper is null.
        if (dbHelper != null) NetworkMapDBOperations.updateFingInfoToDB(
            fingDeviceDB,
            dbHelper as DBHelper
        )
    }

    override fun updateHitCount(mac: String) {
        if (dbHelper != null) NetworkMapDBOperations.updateFingHitCount(
            mac,
            dbHelper as DBHelper
        )
    }
}
