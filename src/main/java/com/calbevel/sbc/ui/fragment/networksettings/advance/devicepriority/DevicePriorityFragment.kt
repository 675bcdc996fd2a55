/*
 * Shows and edits the router's QoS settings: a master switch that turns device prioritization on
 * or off, and a list of devices that each have a priority. Data arrives through the presenter in a
 * fixed chain. updateTask asks for the QoS state, that response triggers the hosts request, and
 * the hosts response triggers the per-device QoS request, whose handler rebuilds the list and
 * schedules the next round 10 s later on mHandler. Each result is saved to the local database,
 * which also fills the screen in setupViews and is read again after errors through the
 * dataBaseCall gate. The pauseApi and programmaticConnection flags make both response callbacks
 * ignore results, and onPause and onDetach cancel the pending poll.
 */
package com.calbevel.sbc.ui.fragment.networksettings.advance.devicepriority

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.models.response.DeviceQOSAllResponse
import com.android.dmkmodule.models.response.HostsResponseModel
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.QOSAllModel
import com.android.dmkmodule.models.response.QOSAllResponse
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.netwoksetting.advance.devicepriority.DevicePriorityModel
import com.calbevel.sbc.mvp.model.parentalcontrol.AllDevicesModel
import com.calbevel.sbc.mvp.presenter.networksetting.advance.devicepriority.DevicePriorityPresenter
import com.calbevel.sbc.mvp.view.networksetting.advance.devicepriority.DevicePriorityView
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.networksetting.DeviceQOSAllDBModel
import com.calbevel.sbc.ormlite.model.networksetting.QOSAllDBModel
import com.calbevel.sbc.ui.adapters.DevicePriorityListAdapter
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.alertdialog.DevicePriorityUtil
import com.orhanobut.hawk.Hawk

/**
 * Serves as the presenter's view and also handles clicks, touches and adapter row events;
 * setRecyclerViewAdapter passes this fragment to the adapter in three argument slots.
 */
@MvpContract(model = DevicePriorityModel::class, presenter = DevicePriorityPresenter::class)
class DevicePriorityFragment : MvpBaseFragment<DevicePriorityModel, DevicePriorityView, DevicePriorityPresenter>(),
    View.OnTouchListener, DevicePriorityView, DevicePriorityListAdapter.ItemSelectedListener {

    /**
     * Bound to the main looper, so updateTask and every UI change it leads to run on the UI
     * thread; the same handler is used to cancel pending polls.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Mirrors the last enable value applied from the database or the server, where "1" means true.
     */
    private var qosEnable = false
    /**
     * Rows shown in the list. The whole list is replaced from the database or the per-device
     * response, and the delete and priority callbacks read it by position, so a position only
     * matches the list the adapter was built from.
     */
    private var deviceQosList = ArrayList<DeviceQOSAllDBModel>()
    private var previousDeviceQosList = ArrayList<DeviceQOSAllDBModel>()
    /**
     * Filled from the hosts response just before the per-device request, so the presenter can
     * match device QoS entries to host names and MAC addresses. It is cleared only when a
     * non-empty hosts list arrives, so an empty reply keeps the previous entries.
     */
    private var hostListDevicesList = ArrayList<AllDevicesModel>()

    private var devicePriorityListAdapter: DevicePriorityListAdapter? = null

    /**
     * Gate for updateNetworkSettingDBUi. It is set true after each successful QoS or device QoS
     * response and after a failed switch change, and cleared once the database refresh runs, so a
     * run of errors reloads the database only once until the flag is set again.
     */
    private var dataBaseCall = true
    /**
     * While true, both response callbacks drop their results and showProgressView leaves the
     * spinner visible.
     */
    private var programmaticConnection = false
    /**
     * Set in onPause and onDetach and cleared in onResume; responses that arrive in between are
     * dropped.
     */
    private var pauseApi = false
    /**
     * While true, showProgressView changes nothing.
     */
    private var pauseApiWanIp = false
    /**
     * Armed from defaultError before each change request. A failed set shows its dialog only when
     * both this flag and ArrisUtils.showAlert are true, and the dialog path then clears both, so
     * one failure gives one dialog.
     */
    private var showFailedError = false

    private var layoutManager: LinearLayoutManager? = null
    /**
     * Scroll position saved by updateTask before each poll and restored on the new layout manager
     * after the adapter is rebuilt, so the list keeps the user's place across refreshes.
     */
    private var state: Parcelable? = null

    /**
     * The last device change, "Delete" or "Update". It fills the failure dialog text and decides
     * whether a set response or error needs local cleanup.
     */
    private var operation = ""
    /**
     * Idx of the row being deleted, kept so the error path can remove that row from the database.
     */
    private var deviceIdx = "-1"
    private var currentAccessType: AccessType = AccessType.LAN_LCA

    // Saves the list scroll state, then polls the QoS settings again
    private val updateTask = object : Runnable {
        override fun run() {
            state = layoutManager?.onSaveInstanceState()
            presenter.getQOSAll("QoS_ALL")
        }
    }
    /**
     * Set when the switch sends its request, and reset in onResume when the programmatic
     * connection flag is set. The callbacks receive a separate parameter with the same name.
     */
    private var apiType = ""

    override fun layoutResId(): Int = R.layout.fragment_device_priority

    override fun updateEventAttributes() {
    }

    override fun addEventAttributes(key: String, value: String) {
    }

    override fun trackScreenHelp(screenName: String) {
    }

    override fun trackScreenEntry(screenName: String) {
    }

    override fun trackScreenExit(screenName: String) {
    }

    /**
     * Shows the spinner, hides the profile edit icon and sets the toolbar title. It then fills the
     * screen from the database before any network call, applying the QoS state first so the switch
     * is already correct when updateListFromDB builds the adapter and sets its enabled look.
     */
    override fun setupViews() {
        showProgressView(true)
        navigationListener.getForDashboard().handleBottomBar(true)

        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.visibility = View.GONE
        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text =
            getString(R.string.device_priority_settings)
        // Each control gets both a click and a touch listener. The touch listener only stops the
        // parent from intercepting, so the click still reaches onClick.
        requireView().findViewById<SwitchCompat>(R.id.device_enable_disable).setOnClickListener(this)
        requireView().findViewById<SwitchCompat>(R.id.device_enable_disable).setOnTouchListener(this)
        requireView().findViewById<TextView>(R.id.add_device_configure).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.add_device_configure).setOnTouchListener(this)
        requireView().findViewById<LinearLayout>(R.id.network_device_priority).setOnTouchListener(this)
        requireView().findViewById<LinearLayout>(R.id.network_device_priority).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.device_info_icon).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.device_info_icon).setOnTouchListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.network_priority_info_icon).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.network_priority_info_icon).setOnTouchListener(this)
        updateQosModeEnableUI()
        updateQosDB()
        updateListFromDB()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Passes the current rows under "SelectedDevicesList", so the add screen receives the
            // devices already in the list.
            R.id.add_device_configure -> {
                val bundle = Bundle()
                bundle.putSerializable("SelectedDevicesList", deviceQosList)
                navigationListener
                    .getForDashboard()
                    .loadFragmentReplace(QOSAddDeviceFragment(), bundle)
            }
            // The switch has already toggled by the time onClick runs, so isChecked is the new
            // value. That value is sent, stored under "QosMode_Enable" and applied to the controls
            // at once; if the request fails, the setQosAll error branch flips the switch back.
            R.id.device_enable_disable -> {
                if (requireView().findViewById<SwitchCompat>(R.id.device_enable_disable) != null) {
                    currentAccessType = NetworkUtil.getAccessType()
                    // Arms the failure dialog only when defaultError is 2 or 0.
                    showFailedError =
                        ArrisApplication.defaultError == 2 || ArrisApplication.defaultError == 0

                    showProgressView(true)
                    apiType = "QoS_ALL"
                    presenter.setQOSAll(
                        presenter.getQosRequest(
                            requireView().findViewById<SwitchCompat>(R.id.device_enable_disable).isChecked
                        )
                    )
                    Hawk.put(
                        "QosMode_Enable",
                        requireView().findViewById<SwitchCompat?>(R.id.device_enable_disable).isChecked
                    )
                    updateQosModeEnableUI()
                }
            }
            // Both info icons open the same dialog text, each with a different title.
            R.id.device_info_icon -> {
                context?.run {
                    DevicePriorityUtil().infoDialog(
                        this, getString(R.string.device_priority_info_txt),
                        getString(R.string.device_level_prioritization), getString(R.string.ok),
                        getString(R.string.cancel)
                    )
                }

            }
            R.id.network_device_priority -> {
                navigationListener.getForDashboard().loadFragmentReplace(NetworkDevicePriorityFragment())
            }
            R.id.network_priority_info_icon -> {
                context?.run {
                    DevicePriorityUtil().infoDialog(
                        this, getString(R.string.device_priority_info_txt),
                        getString(R.string.network_device_priority), getString(R.string.ok),
                        getString(R.string.cancel)
                    )
                }

            }
        }
    }

    /**
     * Claims the gesture for the touched view so that a scrolling parent does not take it.
     * Returning false leaves the event to the view, so clicks and switch toggles still work.
     */
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        v!!.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }

    /**
     * When the switch is checked, the list and the add button get full opacity and are enabled,
     * and the method returns. In every other case, including a missing switch, both drop to 0.6
     * opacity and are disabled.
     */
    private fun updateQosModeEnableUI() {
        if (requireView().findViewById<SwitchCompat>(R.id.device_enable_disable) != null) {
            if (requireView().findViewById<SwitchCompat>(R.id.device_enable_disable).isChecked) {

                if (requireView().findViewById<RecyclerView>(R.id.recyclerViewDevicePriority) != null) {
                    requireView().findViewById<RecyclerView>(R.id.recyclerViewDevicePriority)
                        .alpha = 1.0f
                    requireView().findViewById<RecyclerView>(R.id.recyclerViewDevicePriority)
                        .isEnabled = true

                }
                if (requireView().findViewById<RecyclerView>(R.id.recyclerViewDevicePriority) != null) {
                    requireView().findViewById<TextView>(R.id.add_device_configure)
                        .alpha = 1.0f
                    requireView().findViewById<TextView>(R.id.add_device_configure)
                        .isEnabled = true

                }

                return
            }
        }
        if (requireView().findViewById<RecyclerView>(R.id.recyclerViewDevicePriority) != null) {
            requireView().findViewById<TextView>(R.id.add_device_configure)
                .alpha = 0.6f
            requireView().findViewById<TextView>(R.id.add_device_configure)
                .isEnabled = false
            requireView().findViewById<RecyclerView>(R.id.recyclerViewDevicePriority)
                .alpha = 0.6f
            requireView().findViewById<RecyclerView>(R.id.recyclerViewDevicePriority)
                .isEnabled = false
        }
    }

    /**
     * Builds a new adapter and layout manager on each call instead of updating the old ones, which
     * is why the saved scroll state is restored here. The note under the list shows only when
     * there is at least one row. The adapter gets true or false to match the switch, so its radio
     * buttons follow the master setting.
     */
    private fun setRecyclerViewAdapter() {
        if (requireView().findViewById<RecyclerView>(R.id.recyclerViewDevicePriority) != null) {
            if (deviceQosList.size > 0) {
                requireView().findViewById<TextView>(R.id.device_priority_note).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.device_priority_note).visibility = View.GONE
            }
            requireView().findViewById<RecyclerView>(R.id.recyclerViewDevicePriority)
                .apply {
                    devicePriorityListAdapter = DevicePriorityListAdapter(
                        requireView().findViewById<RecyclerView>(R.id.recyclerViewDevicePriority).context,
                        deviceQosList, this@DevicePriorityFragment, this@DevicePriorityFragment,
                        this@DevicePriorityFragment
                    )
                    adapter = devicePriorityListAdapter
                    this@DevicePriorityFragment.layoutManager =
                        LinearLayoutManager((activity))
                    requireView().findViewById<RecyclerView>(R.id.recyclerViewDevicePriority).layoutManager =
                        this@DevicePriorityFragment.layoutManager
                    // Restores the position that updateTask saved; on the first build state is
                    // null and the list starts at the top.
                    state?.let { this@DevicePriorityFragment.layoutManager?.onRestoreInstanceState(it) }
                }
            if (requireView().findViewById<SwitchCompat>(R.id.device_enable_disable).isChecked) {
                requireView().findViewById<RecyclerView>(R.id.recyclerViewDevicePriority).alpha = 1.0f
                requireView().findViewById<RecyclerView>(R.id.recyclerViewDevicePriority).isEnabled = true
                devicePriorityListAdapter?.disableRadioButton(true)
            } else {
                requireView().findViewById<RecyclerView>(R.id.recyclerViewDevicePriority).alpha = 0.6f
                requireView().findViewById<RecyclerView>(R.id.recyclerViewDevicePriority).isEnabled = false
                devicePriorityListAdapter?.disableRadioButton(false)
            }
            devicePriorityListAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Hiding is skipped while programmaticConnection is true, so the spinner stays up.
     */
    override fun showProgressView(show: Boolean) {
        if (!pauseApiWanIp) {
            activity?.let {
                if (it.findViewById<LinearLayout>(R.id.spin_kit) != null) {
                    if (show) {
                        it.findViewById<LinearLayout>(R.id.spin_kit).visibility = View.VISIBLE
                    } else {
                        if (!programmaticConnection) {
                            it.findViewById<LinearLayout>(R.id.spin_kit).visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Every branch ends by scheduling updateTask, so polling continues after any error: 10 s later
     * for the known API types, and at once for any other type. A failed set shows its dialog only
     * once per armed request and then reloads from the database.
     */
    override fun showErrorResponse(response: String, apiType: String, errorCode: String) {

        if (!programmaticConnection && !pauseApi) {
            when (apiType) {
                "getQOSAll" -> {
                    showProgressView(false)
                    // An empty response gets no DB refresh. Either way it retries
                    // after 10 s.
                    if (!response.equals("")) {
                        updateNetworkSettingDBUi()
                    }
                    mHandler.postDelayed(updateTask, 10000)
                }
                "setDeviceQosAll" -> {

                    // On the dialog path the failed_set_values text is filled with, for example,
                    // "Delete" and "Device", and the list is rebuilt from the database.
                    if (ArrisUtils.showAlert && showFailedError) {

                        showFailedError = false
                        showProgressView(false)
                        ArrisUtils.showAlert = false

                        context?.run {
                            AlertDialogUtil().errorSetFailDialog(
                                String.format(
                                    getString(R.string.failed_set_values),
                                    operation, "Device"
                                ),
                                this
                            )
                        }

                        updateListFromDB()
                        mHandler.postDelayed(updateTask, 10000)
                        return
                    }

                    // Without the dialog, a failed delete is still applied locally: rows with the
                    // stored deviceIdx are removed from the database and the list is rebuilt.
                    if (operation == "Delete") {
                        dbHelper.deleteAllObjectsInParticularIdx(DeviceQOSAllDBModel::class.java, deviceIdx)
                        updateListFromDB()
                    }

                    showProgressView(false)

                    mHandler.postDelayed(updateTask, 10000)
                }

                "setQosAll" -> {

                    if (ArrisUtils.showAlert && showFailedError) {

                        showFailedError = false
                        showProgressView(false)
                        ArrisUtils.showAlert = false

                        context?.run {
                            AlertDialogUtil().errorSetFailDialog(
                                String.format(
                                    getString(R.string.failed_set_values),
                                    "Update", "QOS"
                                ),
                                this
                            )
                        }

                        // Reset the switch to its previous value
                        if (requireView().findViewById<SwitchCompat>(R.id.device_enable_disable) != null) {
                            requireView().findViewById<SwitchCompat>(R.id.device_enable_disable).apply {
                                isChecked = !requireView().findViewById<SwitchCompat>(R.id.device_enable_disable).isChecked
                            }
                        }

                        // Re-arms the database gate, so updateNetworkSettingDBUi reloads the
                        // stored QoS state and rows, and polling resumes in 10 s.
                        dataBaseCall = true
                        updateNetworkSettingDBUi()
                        mHandler.postDelayed(updateTask, 10000)
                        return
                    }

                    // Without the dialog the switch keeps its new value, and that value is saved
                    // as the stored QoS state: "1" when checked and "0" otherwise.
                    val qosAllModel = QOSAllModel()
                    qosAllModel.enable =
                        if (requireView().findViewById<SwitchCompat>(R.id.device_enable_disable).isChecked)
                            "1" else "0"
                    presenter.saveQOSDetails(qosAllModel, dbHelper)
                    showProgressView(false)
                    mHandler.postDelayed(updateTask, 10000)
                }
                "getDeviceQOSAll" -> {
                    showProgressView(false)
                    updateNetworkSettingDBUi()
                    mHandler.postDelayed(updateTask, 10000)
                }

                else -> mHandler.postDelayed(updateTask, 0)
            }
        }
    }

    /**
     * Moves the polling chain forward by response type: QoS state, then hosts, then per-device
     * QoS, which ends the round by scheduling the next poll. A session timeout status sends the
     * current apiType to getLCARATLogin and stops the chain; a LoginResponse restarts it at once.
     */
    override fun showResponse(response: Any?, apiType: String) {
        if (!programmaticConnection && !pauseApi) {
            when (response) {
                is LoginResponse -> {
                    mHandler.postDelayed(updateTask, 0)
                }
                is QOSAllResponse -> {
                    // The check uses contains, so any status text that includes "SessionTimeout"
                    // counts.
                    if (!response.status.isNullOrEmpty() && response.status!!.contains("SessionTimeout")) {
                        presenter.getLCARATLogin(apiType)
                        return
                    }
                    dataBaseCall = true
                    // A "SET" reply only confirms the switch change. It saves the switch value and
                    // waits for the next poll instead of continuing the chain.
                    if (apiType == "SET") {
                        val qosAllModel = QOSAllModel()
                        qosAllModel.enable =
                            if (requireView().findViewById<SwitchCompat>(R.id.device_enable_disable).isChecked)
                                "1" else "0"
                        presenter.saveQOSDetails(qosAllModel, dbHelper)
                        showProgressView(false)
                        mHandler.postDelayed(updateTask, 10000)
                    } else {
                        showProgressView(false)
                        val qosallreponse = response.qosAllModel
                        qosallreponse?.run {
                            presenter.saveQOSDetails(this, dbHelper)
                            val qosData = presenter.updateQosDetails(this)
                            updateQOsUi(qosData)
                        }
                        // The chain continues even when the response carried no QoS model.
                        presenter.getHostsAll()
                    }
                }
                is HostsResponseModel -> {
                    if (!response.status.isNullOrEmpty() && response.status!!.contains("SessionTimeout")) {
                        presenter.getLCARATLogin(apiType)
                        return
                    }
                    // A null or empty hosts list skips saving and keeps the previous host entries,
                    // but the device QoS request still goes out.
                    if (!response.hostsList.isNullOrEmpty()) {

                        hostListDevicesList.clear()
                        NetworkMapDBOperations.saveInDb(
                            dbHelper,
                            response, ArrisUtils.selectedRouterCategory
                        )
                        response.hostsList!!.run {
                            if (isNotEmpty()) {
                                for (i in indices) {
                                    val allDevicesModel = AllDevicesModel()
                                    // Only the name and MAC are copied, and every host starts
                                    // unselected.
                                    allDevicesModel.deviceName = this[i]!!.hostName
                                    allDevicesModel.macAddress = this[i]!!.macAddress
                                    allDevicesModel.deviceSelected = false
                                    hostListDevicesList.add(allDevicesModel)
                                }
                            }
                        }
                    }
                    presenter.getDeviceQOSAll("DEVICEQoS_ALL")
                }
                is DeviceQOSAllResponse -> {
                    if (!response.status.isNullOrEmpty() && response.status!!.contains("SessionTimeout")) {
                        presenter.getLCARATLogin(apiType)
                        return
                    }
                    dataBaseCall = true
                    // After a modify, the list is fetched again right away so the new priority
                    // shows. After a delete, only the next poll is scheduled, and its device
                    // response rebuilds the list.
                    if (apiType == "SET") {
                        if (operation == "Delete") {
                            showProgressView(false)
                            mHandler.postDelayed(updateTask, 10000)
                            return
                        }
                        showProgressView(false)
                        presenter.getDeviceQOSAll("DEVICEQoS_ALL")
                    } else {
                        showProgressView(false)
                        val deviceQoSAll = response.qosAllModel
                        Log.e(
                            "deviceQoSAll chk::",
                            response.toString()
                        )
                        // A non-empty reply is saved and turned into rows by the presenter using
                        // hostListDevicesList. An empty or null reply is saved as an empty list
                        // and the rows are cleared, so the note under the list hides.
                        if (!deviceQoSAll.isNullOrEmpty()) {
                            presenter.saveDeviceQOSDetails(deviceQoSAll, dbHelper, hostListDevicesList)
                            deviceQosList = presenter.updateDeviceQosDetails(
                                deviceQoSAll,
                                hostListDevicesList, dbHelper
                            )!!
                            previousDeviceQosList = deviceQosList
                        } else {
                            presenter.saveDeviceQOSDetails(deviceQoSAll ?: ArrayList(), dbHelper, hostListDevicesList)
                            deviceQosList.clear()
                        }
                        setRecyclerViewAdapter()
                        mHandler.postDelayed(updateTask, 10000)
                    }
                }
            }
        }
    }

    /**
     * Only "DELETE" events at a position inside the current list are handled. The row's idx goes
     * to deleteQos and is also kept in deviceIdx, so the error handler can remove the same row
     * locally.
     */
    override fun onClickPosition(position: Int, type: String) {
        if (type == "DELETE" && deviceQosList.size > position) {
            currentAccessType = NetworkUtil.getAccessType()
            showFailedError =
                ArrisApplication.defaultError == 2 || ArrisApplication.defaultError == 0
            showProgressView(true)
            operation = "Delete"
            deviceIdx = deviceQosList[position].idx!!
            presenter.deleteQos(deviceQosList[position].idx!!)
        }
    }

    /**
     * Does nothing when the presenter is null; otherwise it replaces the rows with the stored
     * configuration and rebuilds the adapter.
     */
    private fun updateListFromDB() {
        presenter?.run {
            deviceQosList = presenter.getDeviceQosConfigurationData(dbHelper)
            setRecyclerViewAdapter()
        }
    }

    /**
     * Example: a stored enable of "1" sets qosEnable true, checks the switch and enables the list
     * and the add button; any other value unchecks the switch and dims both.
     */
    private fun updateQOsUi(qosData: QOSAllDBModel) {
        qosEnable = qosData.enable == "1"
        if (requireView().findViewById<SwitchCompat>(R.id.device_enable_disable) != null) {
            requireView().findViewById<SwitchCompat>(R.id.device_enable_disable).isChecked = qosEnable
        }
        updateQosModeEnableUI()
    }

    private fun updateQosDB() {
        // Apply the QoS state stored in the DB
        val qosData = presenter.getQOSData(dbHelper)
        qosData?.run {
            updateQOsUi(this)
        }
    }

    /**
     * Runs only once per arming of dataBaseCall. It refreshes the switch, the rows and the
     * internet state from local data, then disarms the gate.
     */
    private fun updateNetworkSettingDBUi() {
        if (dataBaseCall) {
            updateQosDB()
            updateListFromDB()
            networkCheck()
            dataBaseCall = false
        }
    }

    /**
     * The switch's enabled state and opacity follow NetworkUtil's internet check.
     */
    fun networkCheck() {
        // Checking Internet
        if (requireView().findViewById<SwitchCompat>(R.id.device_enable_disable) != null) {
            requireView().findViewById<SwitchCompat>(R.id.device_enable_disable).isEnabled =
                NetworkUtil.updateInternetCheck()
            requireView().findViewById<SwitchCompat>(R.id.device_enable_disable).alpha =
                NetworkUtil.updateAlphaValue()
        }
    }

    /**
     * Clears pauseApi so responses are handled again, and posts updateTask with no delay, so a new
     * round starts each time the screen resumes. The PERFORM_PROGRAMMATIC_CONNECTION flag, read as
     * true when absent, is consumed here and resets apiType.
     */
    override fun onResume() {
        super.onResume()
        pauseApi = false

        networkCheck()

        if (!programmaticConnection) {
            showProgressView(false)
        }

        if (Hawk.get("PERFORM_PROGRAMMATIC_CONNECTION", true)) {
            Hawk.put("PERFORM_PROGRAMMATIC_CONNECTION", false)
            apiType = ""
        }
        mHandler.postDelayed(updateTask, 0)
    }

    /**
     * Each response handler reposts updateTask, so removing the pending post and setting pauseApi
     * together stop the poll loop until onResume.
     */
    override fun onPause() {
        super.onPause()
        pauseApi = true
        mHandler.removeCallbacks(updateTask)
    }

    /**
     * Repeats the onPause cleanup at detach.
     */
    override fun onDetach() {
        super.onDetach()
        pauseApi = true
        mHandler.removeCallbacks(updateTask)
    }

    /**
     * Maps the chosen label to the value sent: "Highest" to "100", "High" to "75" and "Normal" to
     * "40"; any other label sends nothing. Example: choosing "High" on row 2 sends row 2's MAC and
     * idx with "75" and "MODIFY". The "Update" operation sets the wording of any failure dialog.
     */
    override fun onItemselected(selectedItem: String, position: Int) {
        if (selectedItem == "Highest" || selectedItem == "High" || selectedItem == "Normal") {
            val priority = when (selectedItem) {
                "Highest" -> "100"
                "High" -> "75"
                "Normal" -> "40"
                else -> "40"
            }
            operation = "Update"
            showProgressView(true)
            presenter.updateQOS(
                deviceQosList[position].macAddress.toString(),
                priority, "MODIFY", deviceQosList[position].idx.toString()
            )
        }
    }

    /**
     * Starts requests again based on lastCall: "DEVICE_QOS_ALL" asks for the QoS state and
     * "GET_QOS" for the device QoS list. In both cases updateTask is also posted at once; other
     * values do nothing.
     */
    override fun meghaRATApi(lastCall: String) {
        when (lastCall) {
            "DEVICE_QOS_ALL" -> {
                presenter.getQOSAll("QoS_ALL")
                mHandler.postDelayed(updateTask, 0)
            }
            "GET_QOS" -> {
                presenter.getDeviceQOSAll("DEVICEQoS_ALL")
                mHandler.postDelayed(updateTask, 0)
            }

        }
    }

}
