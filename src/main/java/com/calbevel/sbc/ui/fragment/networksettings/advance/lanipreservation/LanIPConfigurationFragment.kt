/*
 * Shows the LAN IP reservation rules and keeps them refreshed by polling while the screen is
 * resumed. On resume a Handler runnable asks the presenter for reservations. A reservation
 * response is cached in the database, rebuilds the list and then requests hosts. The hosts
 * response refreshes the device list and schedules the next reservation poll 10 seconds later. The
 * stopTimer and pauseApiLanIP flags, set by clicks and lifecycle callbacks, pause polling while a
 * rule is being added, changed or deleted, and make paused screens ignore responses. Session
 * timeouts go through a login call whose response restarts polling, and failures fall back to the
 * database copy.
 */
package com.calbevel.sbc.ui.fragment.networksettings.advance.lanipreservation

import android.os.Handler
import android.os.Parcelable
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.android.dmkmodule.models.response.HostsList
import com.android.dmkmodule.models.response.HostsResponseModel
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.StaticIpResponseModel
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.netwoksetting.advance.lanipconfiguration.LanIPConfigurationModel
import com.calbevel.sbc.mvp.model.netwoksetting.advance.portforwarding.LanIPConfigurationView
import com.calbevel.sbc.mvp.model.parentalcontrol.AllDevicesModel
import com.calbevel.sbc.mvp.presenter.networksetting.advance.lanipconfiguration.LanIPConfigurationPresenter
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.networksetting.StaticIpDBModel
import com.calbevel.sbc.ui.adapters.LanIPRecyclerAdapter
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil

@MvpContract(model = LanIPConfigurationModel::class, presenter = LanIPConfigurationPresenter::class)
class LanIPConfigurationFragment : MvpBaseFragment<LanIPConfigurationModel, LanIPConfigurationView, LanIPConfigurationPresenter>(), View.OnTouchListener,
    LanIPConfigurationView {

    private lateinit var lanIpAdapter: LanIPRecyclerAdapter
    /**
     * Analytics attributes collect here and are never cleared, so a failure attribute added once
     * also goes out with every later screen tracking call.
     */
    private var customAttributeMap = HashMap<String,String>()
    var layoutManager: LinearLayoutManager? = null
    /**
     * True from onPause until onResume; while set, showResponse and showErrorResponse ignore
     * everything and the spinner is left alone.
     */
    private var pauseApiLanIP: Boolean = false
    /**
     * Scroll position saved just before each poll and restored after the adapter is rebuilt, so a
     * refresh doesn't throw the user back to the top.
     */
    var state: Parcelable? = null
    var lanIPList = ArrayList<StaticIpDBModel>()
    /**
     * After a successful server load this refers to the same list object as lanIPList;
     * OnSwipeChange records swipe state on its items.
     */
    var previousLanIPList = ArrayList<StaticIpDBModel>()
    private var allDeviceList = ArrayList<AllDevicesModel>()
    /**
     * One of "Add", "Update" or "Delete", written into the failure dialog text when
     * setStaticIPReservation fails.
     */
    var operation = ""
    var hostListData = false
    var lanIPListData = false

    companion object {
        const val TRACK_ENTRY_NAME = "Network_LAN_IP_Reservation_screen_entry"
        const val TRACK_EXIT_NAME = "Network_LAN_IP_Reservation_screen_exit"
        const val TRACK_HELP_NAME = "Network_LAN_IP_Reservation_screen_help"
        const val LAN_IP_CONFIGURATION_FAILED_VALUE = "LAN_IP_Configuration_Failed"
        const val FAILED_TO_CONFIGURE_LAN_IP_RESERVAITON = "Failed_To_Configure_LAN_IP_Reservation"
    }

    /**
     * A Handler built without arguments uses the looper of the thread that creates the fragment,
     * so both runnables run on that thread.
     */
    private val mHandler = Handler()
    override fun layoutResId(): Int {
        return R.layout.lan_ip_reservation
    }

    /**
     * The runnables read this flag when they run, so setting it stops a poll that is already
     * posted; onResume, uiChanges and responses set it back to false.
     */
    var stopTimer = false

    /**
     * A non-empty type resumes polling after 10 seconds; an empty one only shows the spinner.
     */
    override fun uiChanges(uiType: String) {
        if (uiType.isNotEmpty()) {
            stopTimer = false
            mHandler.postDelayed(updateTask, 10000)
            return
        }
        showProgressView(true)
    }

    override fun setupViews() {
        getNavigationListener().getForDashboard().handleBottomBar(true)

        if (activity != null) {
            val imgEditProfile = activity!!.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)
            if (imgEditProfile != null) {
                imgEditProfile.visibility = View.GONE
            }
        }
        if (activity != null) {
            val txtToolBarTitle = activity!!.findViewById<TextView>(R.id.txtToolBarTitle)
            if (txtToolBarTitle != null) {
                txtToolBarTitle.text = getString(R.string.lan_ip_configuration)
            }
        }
        // Clicks on the add button go to onClick; the touch listener only keeps parent views from
        // taking the gesture.
        requireView().findViewById<TextView>(R.id.add_lan_ip_rule).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.add_lan_ip_rule).setOnTouchListener(this)
        layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.lan_ip_recycler_view).layoutManager = layoutManager
        (requireView().findViewById<RecyclerView>(R.id.lan_ip_recycler_view).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Shows the cached database copy at once; the first network poll is only posted from
        // onResume.
        updateListFromDB()
        trackScreenEntry(TRACK_ENTRY_NAME)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        trackScreenExit(TRACK_EXIT_NAME)
    }

    /**
     * Makes a new adapter on every call rather than updating the old one, restores the saved
     * scroll state, and switches between the list and the empty message by list size.
     */
    private fun updateLanIpList() {
        if (requireView().findViewById<RecyclerView>(R.id.lan_ip_recycler_view) != null) {
            lanIpAdapter = LanIPRecyclerAdapter(requireView().findViewById<RecyclerView>(R.id.lan_ip_recycler_view).context, lanIPList, this)
            requireView().findViewById<RecyclerView>(R.id.lan_ip_recycler_view).adapter = lanIpAdapter
            lanIpAdapter.notifyDataSetChanged()
            if (layoutManager != null) {
                layoutManager!!.onRestoreInstanceState(state)
            }
            //Recycler view  Data Check
            if (lanIPList.size > 0) {
                if (requireView().findViewById<LinearLayout>(R.id.lan_ip_error_message) != null) {
                    requireView().findViewById<LinearLayout>(R.id.lan_ip_error_message).visibility = View.GONE
                }
                requireView().findViewById<RecyclerView>(R.id.lan_ip_recycler_view).visibility = View.VISIBLE
            } else {
                requireView().findViewById<RecyclerView>(R.id.lan_ip_recycler_view).visibility = View.GONE
                if (requireView().findViewById<LinearLayout>(R.id.lan_ip_error_message) != null) {
                    requireView().findViewById<LinearLayout>(R.id.lan_ip_error_message).visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.add_lan_ip_rule ->
                if (allDeviceList.size > 0) {
                    // At most 25 rules: with 25 already listed, the error dialog opens instead of
                    // the rule dialog.
                    if (lanIPList.size < 25) {
                        // Polling stays off while the dialog is open so a refresh can't rebuild
                        // the list underneath it.
                        stopTimer = true
                        mHandler.removeCallbacks(updateTask)
                        operation = "Add"
                        context?.let {
                            // Index -1 asks for a new rule; onClickPosition passes a real position
                            // to edit one.
                            AlertDialogUtil().setLanIpReservationRule(it, presenter, lanIPList, -1, allDeviceList, this)
                        }
                    } else {
                        context?.let {
                            AlertDialogUtil().errorSetFailDialog(getString(R.string.lan_ip_list_error_message), it)
                        }
                    }
                } else {
                    context?.let {
                        AlertDialogUtil().errorSetFailDialog(getString(R.string.device_list_error_message), it)
                    }
                }
        }
    }

    // Periodically reloads the reservation list while the timer is running
    private val updateTask = Runnable {
        if (!stopTimer) {
            // Scroll state is saved before the request because updateLanIpList replaces the
            // adapter when the answer comes.
            state = layoutManager?.onSaveInstanceState()
            presenter.getLANIPReservation()
        }
    }

    private val hostsUpdateTask = Runnable {
        if (!stopTimer) {
            presenter.getHostsAll()
        }
    }

    /**
     * Responses are told apart by type: a login restarts polling, reservation results rebuild the
     * list and chain a hosts request, and hosts results rebuild the device list and schedule the
     * next cycle.
     */
    override fun showResponse(response: Any?, apiTag: String) {
        if (!pauseApiLanIP) {
            if (response is LoginResponse) {
                stopTimer = false
                // A login response means a timed-out call has been re-authenticated, so polling
                // restarts immediately.
                mHandler.postDelayed(updateTask, 0)
            } else {
                when (response) {
                    is StaticIpResponseModel -> {
                        // A status containing "SessionTimeout" starts a login and passes along the
                        // tag of the call that timed out.
                        if (!response.status.isNullOrEmpty() && response.status!!.contains("SessionTimeout")) {
                            presenter.getLCARATLogin(apiTag)
                            return
                        }
                        // A successful set, whether add, update or delete, triggers an immediate
                        // reload instead of changing the list locally.
                        if (apiTag == "setStaticIPReservation") {
                            stopTimer = false
                            showProgressView(false)
                            // If the list held one rule, for example when the last one was
                            // deleted, cached rows are cleared before the reload.
                            if (lanIPList.size == 1) {
                                dbHelper.deleteAllObjectsByEmailAndProductType(StaticIpDBModel::class.java)
                            }
                            mHandler.postDelayed(updateTask, 0)
                        } else {
                            if (presenter != null) {
                                lanIPListData = true
                                if (!response.staticIpModel.isNullOrEmpty()) {
                                    presenter.saveLanIpConfiguration(response.staticIpModel!!, dbHelper)
                                    // lanIPList is replaced by the presenter's list, and
                                    // previousLanIPList then points at that same object.
                                    lanIPList = presenter.UpdateLanIpReservation(response.staticIpModel!!)
                                    previousLanIPList = lanIPList
                                } else {
                                    dbHelper?.deleteAllObjectsByEmailAndProductType(StaticIpDBModel::class.java)
                                    lanIPList.clear()
                                }
                                updateLanIpList()
                                // Each poll cycle runs reservations first and then hosts; the next
                                // cycle is scheduled only from the hosts response.
                                presenter.getHostsAll()
                            }
                        }
                    }
                    is HostsResponseModel -> {
                        if (!response.status.isNullOrEmpty() && response.status!!.contains("SessionTimeout")) {
                            presenter.getLCARATLogin(apiTag)
                            return
                        }
                        hostListData = true
                        // An empty host list keeps the device list from the previous response.
                        if (response.hostsList.isNullOrEmpty()) {
                            //NO code
                        }else {
                            NetworkMapDBOperations.saveInDb(dbHelper, response, ArrisUtils.selectedRouterCategory)
                            val info = response.hostsList!!
                            allDeviceList.clear()
                            // The device list is built from the hosts merged with the current
                            // reservations and the database.
                            allDeviceList = presenter.updateDeviceData(presenter.UpdateDeviceList(info as ArrayList<HostsList>, lanIPList, dbHelper))
                        }
                        // While a rule operation holds stopTimer, its own spinner is left showing.
                        if (!stopTimer) {
                            showProgressView(false)
                        }
                        // Posted even while stopTimer is set; the runnable checks the flag and
                        // skips the request.
                        mHandler.postDelayed(updateTask, 10000)
                    }
                }
            }
        }
    }

    /**
     * Each failed call hides the spinner, falls back to cached data where it applies, and reposts
     * the poll, so polling keeps going after errors.
     */
    override fun showErrorResponse(response: String, apiType: String, errorCodes: String) {
        if (!pauseApiLanIP) {
            when (apiType) {
                "getLANReservation" -> {
                    addEventAttributes(FAILED_TO_CONFIGURE_LAN_IP_RESERVAITON,
                            LAN_IP_CONFIGURATION_FAILED_VALUE)
                    showProgressView(false)
                    updateListFromDB()
                    // A failed reservation load still asks for hosts so the device list can fill
                    // in.
                    presenter.getHostsAll() //calling Hosts API after failure response

                    // restart the handler
                    mHandler.postDelayed(updateTask, 10000)
                }
                "getAllHosts" -> {
                    showProgressView(false)
                    updateListFromDB()
                    // The delayed reload requests hosts again, so only one pending reload is kept.
                    mHandler.removeCallbacks(updateTask)

                    // restart the handler
                    mHandler.postDelayed(updateTask, 10000)
                }
                "setStaticIPReservation" -> {
                    addEventAttributes(FAILED_TO_CONFIGURE_LAN_IP_RESERVAITON,
                            LAN_IP_CONFIGURATION_FAILED_VALUE)
                    // showAlert is set before a delete, so a delete failure shows one dialog and
                    // clears the flag; the list reloads from the database in either case.
                    if(ArrisUtils.showAlert) {
                        showProgressView(false)
                        ArrisUtils.showAlert = false
                        stopTimer = false
                        context?.let {
                            AlertDialogUtil().errorSetFailDialog(String.format(getString(R.string.failed_set_lan_ip_values), operation,
                                    "LAN IP Reservation"), it)
                        }
                    }
                    updateListFromDB()
                    mHandler.postDelayed(updateTask, 10000)
                }
                else -> {
                    showProgressView(false)
                    // restart the handler
                    mHandler.postDelayed(updateTask, 0)
                }
            }
        }
    }


    /**
     * Does nothing without internet. "MODIFY" opens the edit dialog and any other type deletes;
     * both stop polling and check that the position is still inside lanIPList.
     */
    override fun onClickPosition(position: Int, type: String) {
        if (NetworkUtil.internetCheck()) {
            stopTimer = true
            mHandler.removeCallbacks(updateTask)
            if (type == "MODIFY") {
                operation = "Update"
                if (lanIPList.isNotEmpty() && lanIPList.size > position) {
                    context?.let {
                        AlertDialogUtil().setLanIpReservationRule(it, presenter, lanIPList, position, allDeviceList, this)
                    }
                }
            } else {
                if (lanIPList.isNotEmpty() && lanIPList.size > position) {
                    showProgressView(true)
                    operation = "Delete"
                    ArrisUtils.showAlert = true
                    // The rule is removed on the router by its idx; the spinner stays until
                    // setStaticIPReservation answers.
                    presenter.deleteStaticIPRule(lanIPList[position].idx!!)
                }
            }
        }
    }

    private fun updateListFromDB() {
        // Replaces the in-memory list with the database copy, so local changes not yet saved are
        // dropped.
        lanIPList = presenter.getLanIpConfigurationData(dbHelper)
        if (lanIPList != null) {
            updateLanIpList()
        }
    }

    /**
     * Stops polling and sets pauseApiLanIP so late responses are dropped while the screen is
     * hidden.
     */
    override fun onPause() {
        super.onPause()
        stopTimer = true
        pauseApiLanIP = true
        mHandler.removeCallbacks(updateTask)
    }

    override fun onDetach() {
        super.onDetach()
        stopTimer = true
        mHandler.removeCallbacks(updateTask)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Returning false lets the normal click on the add button still fire.
        v?.parent?.requestDisallowInterceptTouchEvent(true)
        return false
    }

    /**
     * The item is marked open only when the type is "open"; positions past the end of
     * previousLanIPList are ignored.
     */
    override fun OnSwipeChange(swipePosition: Int, type: String) {
        if (previousLanIPList.size > 0 && previousLanIPList.size > swipePosition) {
            previousLanIPList[swipePosition].swipeToRefresh = type == "open"
        }
    }
    override fun onResume() {
        super.onResume()
        stopTimer = false
        pauseApiLanIP = false
        // Updates the add button first and shows the spinner only when a connection is available;
        // the poll itself is posted either way.
        networkCheck()
        if (NetworkUtil.updateInternetCheck()) {
            showProgressView(true)
        }
        mHandler.postDelayed(updateTask, 0)
    }

    //call for network check
    fun networkCheck() {
        // In bridge mode the add button is always disabled and dimmed to 0.6; otherwise its state
        // and alpha follow internet availability.
        if (ArrisUtils.isBridgeModeEnable) {
            if (requireView().findViewById<TextView>(R.id.add_lan_ip_rule) != null) {
                requireView().findViewById<TextView>(R.id.add_lan_ip_rule).isEnabled = false
                requireView().findViewById<TextView>(R.id.add_lan_ip_rule).alpha = 0.6F
            }
        } else {
            if (requireView().findViewById<TextView>(R.id.add_lan_ip_rule) != null) {
                requireView().findViewById<TextView>(R.id.add_lan_ip_rule).isEnabled = NetworkUtil.updateInternetCheck()
                requireView().findViewById<TextView>(R.id.add_lan_ip_rule).alpha = NetworkUtil.updateAlphaValue()
            }
        }
    }
    /**
     * Resumes after a re-login, keyed by the call that timed out: each known tag restarts polling
     * immediately, "getAllHosts" also asks for hosts again, and unknown tags do nothing.
     */
    override fun meghaRATApi(lastCall: String) {
        when (lastCall) {
            "getLANReservation" -> {
                mHandler.postDelayed(updateTask, 0)
            }
            "getAllHosts" -> {
                presenter.getHostsAll()
                mHandler.postDelayed(updateTask, 0)
            }
            "setStaticIPReservation" -> {
                mHandler.postDelayed(updateTask, 0)
            }
        }
    }

    /**
     * The spinner lives in the activity layout, not the fragment's, and is left unchanged once the
     * fragment is paused.
     */
    private fun showProgressView(isShow: Boolean){
        if(!pauseApiLanIP) {
            //spin_kit
            if(activity != null && activity!!.findViewById<LinearLayout>(R.id.spin_kit) != null) {
                if(isShow) {
                    activity!!.findViewById<LinearLayout>(R.id.spin_kit).visibility = View.VISIBLE
                }else {
                    activity!!.findViewById<LinearLayout>(R.id.spin_kit).visibility = View.GONE
                }
            }
        }
    }
    /**
     * Model and firmware are written again before every tracking call, overwriting the earlier
     * values in the shared map.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName",
                ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion",
                ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * Entry, exit and help tracking each send the screen name along with the whole accumulated
     * attribute map.
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.a(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.a(name, customAttributeMap)
    }

    override fun trackScreenHelp(name: String) {
        updateEventAttributes()
        analyticsManager.a(name, customAttributeMap)
    }
}
