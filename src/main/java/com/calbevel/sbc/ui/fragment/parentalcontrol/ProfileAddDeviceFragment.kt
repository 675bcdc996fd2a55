/*
 * Shows the devices connected to the router as a selectable list and sends the chosen ones to the
 * presenter to add to a parental-control profile. Polling drives the screen: onResume posts
 * updateTask at once, and updateTask asks the presenter for all hosts. Each non-timeout hosts
 * response, and each hosts error, posts updateTask again after 10 seconds, while onPause and
 * onDetach remove it. Hosts are saved to the database and turned into AllDevicesModel rows, then
 * merged by the presenter into previousList, which backs the adapter and collects the user's
 * ticks. A "SessionTimeout" status triggers a fresh login, and the resulting LoginResponse
 * restarts polling.
 */
package com.calbevel.sbc.ui.fragment.parentalcontrol

import android.os.Handler
import android.os.Parcelable
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.android.dmkmodule.models.response.HostsResponseModel
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.PCProfileResponseModel
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.parentalcontrol.AllDevicesModel
import com.calbevel.sbc.mvp.model.parentalcontrol.ParentalControlModel
import com.calbevel.sbc.mvp.presenter.parentalcontrol.ParentalControlPresenter
import com.calbevel.sbc.mvp.view.parentalcontrol.AddDeviceDetailsView
import com.calbevel.sbc.mvp.view.parentalcontrol.ParentalControlView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCProfileDBModel
import com.calbevel.sbc.ui.adapters.parentalcontrol.ConnectedDevicesAdapter
import com.calbevel.sbc.ui.events.HostAllSavedEvent
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@MvpContract(
    model = ParentalControlModel::class,
    presenter = ParentalControlPresenter::class
)
class ProfileAddDeviceFragment : MvpBaseFragment<ParentalControlModel, ParentalControlView, ParentalControlPresenter>(), View.OnTouchListener,AddDeviceDetailsView,ParentalControlView {
    /**
     * Shared by setupViews and showResponse; state holds the scroll position saved just before
     * each poll and restored after the adapter is replaced, so a refresh does not jump the list
     * back to the top.
     */
    var layoutManager: LinearLayoutManager? = null
    var state: Parcelable? = null
    /**
     * Rebuilt from scratch on every hosts response, whereas previousList survives between polls so
     * the last selections can be read back before it is replaced.
     */
    private var allDeviceList: ArrayList<AllDevicesModel> = ArrayList()
    private var previousList: ArrayList<AllDevicesModel> = ArrayList()
    /**
     * Both come from the fragment arguments in setupViews and keep these empty defaults when there
     * are no arguments.
     */
    private var profileList: ArrayList<PCProfileDBModel> = ArrayList()
    private var profilePCDB : PCProfileDBModel = PCProfileDBModel()
    /**
     * Set to "Add" on click and inserted into the failure dialog text.
     */
    var operation = ""
    override fun layoutResId(): Int {
        return R.layout.device_list_fragemnt
    }

    /**
     * Saves the scroll state first, because showResponse restores it after installing a new
     * adapter.
     */
    private val updateTask = object : Runnable {
        override fun run() {
            state = layoutManager?.onSaveInstanceState()
            presenter.getHostsAll()
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * updateTask runs there.
     */
    private val mHandler = Handler()

    override fun updateEventAttributes() {}

    override fun pauseInternetForAllDevices() {}

    override fun pauseProfile() {}
    /**
     * If arguments exist but lack either key, the non-null casts below throw, so callers must
     * supply both "KEY_PROFILE_DETAILS" and "KEY_PROFILE_List".
     */
    override fun setupViews() {
        navigationListener.forDashboard.handleBottomBar(true)
        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.visibility = View.GONE
        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text = getString(R.string.add_device_list)
        // The same button is handled by onClick and by onTouch.
        view!!.findViewById<TextView>(R.id.add_connected_devices).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.add_connected_devices).setOnTouchListener(this)
        if (arguments != null) {
            profilePCDB = requireArguments().getSerializable("KEY_PROFILE_DETAILS") as PCProfileDBModel
            profileList =
                requireArguments().getSerializable("KEY_PROFILE_List") as ArrayList<PCProfileDBModel>
        }
        layoutManager = LinearLayoutManager(activity)
        // Change animations are then switched off, so rebinding rows on every poll does not make
        // them flash.
        view!!.findViewById<RecyclerView>(R.id.connected_device_list_view).layoutManager = layoutManager
        (view!!.findViewById<RecyclerView>(R.id.connected_device_list_view).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    /**
     * Sends the profile together with the current previousList, ticks included; showAlert is set
     * so that a failure on this request can show one error dialog.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.add_connected_devices) {
            operation = "Add"
            ArrisUtils.showAlert = true
            context?.let {
                presenter.addNewDevice(profilePCDB, previousList, it)
            }
        }
    }

    /**
     * Branches on the response type: login, profile save or host list.
     */
    override fun showResponse(response: Any?, apiType: String, setOperation: String) {
        if (response is LoginResponse) {
            // Arrives after getLCARATLogin following a timeout, and restarts polling at once.
            mHandler.postDelayed(updateTask, 0)
        } else if (response is PCProfileResponseModel) {
            val status = response.status
            // The match is case-sensitive; on a timeout the presenter is asked to log in again
            // with the same apiType.
            if (!status.isNullOrEmpty() && status.contains(
                    "SessionTimeout",
                    false
                )
            ) {
                presenter.getLCARATLogin(apiType)
            } else {
                showProgress(false)
                ArrisUtils.viewClose()
                // After a successful "SET", pops the back stack up to and including the entry
                // named after this class.
                if (apiType == "SET") {
                    activity?.supportFragmentManager?.popBackStack(ProfileAddDeviceFragment().javaClass.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }
            }
        } else if (response is HostsResponseModel) {
            val status = response.status
            if (!status.isNullOrEmpty() && status.contains(
                    "SessionTimeout",
                    false
                )
            ) {
                // No reposting of updateTask here; polling resumes once the LoginResponse arrives.
                ArrisUtils.viewClose()
                showProgress(false)
                presenter.getLCARATLogin(apiType)
            } else {
                val hostsList = response.hostsList
                if (hostsList.isNullOrEmpty()) {
                    view!!.findViewById<TextView>(R.id.no_devices_found).visibility = View.VISIBLE
                } else {
                    // The raw response is stored under the selected router category before the
                    // rows are built.
                    NetworkMapDBOperations.saveInDb(dbHelper, response, ArrisUtils.selectedRouterCategory)
                    val devices = response.hostsList!!
                    allDeviceList.clear()
                    if (devices.isNotEmpty()) {
                        for (i in devices.indices) {
                            val devicesModel = AllDevicesModel()
                            devicesModel.deviceName = devices[i]!!.hostName
                            devicesModel.macAddress = devices[i]!!.macAddress
                            // Marked from the previous list by MAC, so a device ticked before this
                            // refresh stays ticked after it.
                            devicesModel.deviceSelected =
                                presenter.changeState(previousList, devices[i]!!.macAddress)
                            allDeviceList.add(devicesModel)
                        }
                    }
                    // Replaced by the presenter's merge of profileList, the new rows and the
                    // database; this list is both displayed and sent when Add is clicked.
                    previousList = presenter.updateDeviceData(profileList, allDeviceList, dbHelper)
                    if (previousList.size > 0) {
                        if (view!!.findViewById<TextView>(R.id.no_devices_found) != null) {
                            view?.findViewById<TextView>(R.id.no_devices_found)?.visibility =
                                View.GONE
                        }
                        if (view!!.findViewById<RecyclerView>(R.id.connected_device_list_view) != null) {
                            // A new adapter is built on each poll with this fragment as its
                            // selection callback, which is why the scroll state is restored right
                            // after it is set.
                            val adapter = ConnectedDevicesAdapter(
                                view!!.findViewById<RecyclerView>(R.id.connected_device_list_view).context,
                                previousList,
                                this
                            )
                            view?.findViewById<RecyclerView>(R.id.connected_device_list_view)?.adapter =
                                adapter
                            layoutManager?.onRestoreInstanceState(state)
                        }
                    } else {
                        if (view!!.findViewById<TextView>(R.id.no_devices_found) != null) {
                            view?.findViewById<TextView>(R.id.no_devices_found)?.visibility =
                                View.VISIBLE
                        }
                    }
                }
                // Schedules the next poll 10000 ms after every hosts response that was not a
                // timeout.
                mHandler?.postDelayed(updateTask, 10000)
            }
        }



    }

    /**
     * A hosts error retries in 10 s. A profile-save error shows at most one dialog per click,
     * because showAlert is cleared, then retries in 10 s. Any other tag polls again immediately.
     */
    override fun showErrorResponse(response: String, apiTag: String, errorCode: String) {
        when (apiTag) {
            "getAllHosts" -> {
                showProgress(false)
                mHandler.postDelayed(updateTask, 10000)
                return
            }

            "setParentalControlProfile" -> {
                showProgress(false)
                if (ArrisUtils.showAlert) {
                    ArrisUtils.showAlert = false
                    ArrisUtils.viewOpen()
                    context?.let {
                        // The message is built from operation, for example "Add", and "Profile
                        // Device".
                        AlertDialogUtil().errorSetFailDialog(
                            String.format(
                                getString(
                                    R.string.failed_set_profiel_values
                                ), operation, "Profile Device"
                            ), it,"DISMISSED"
                        )
                    }
                }
                mHandler.postDelayed(updateTask, 10000)
                return
            }
        }
        mHandler.postDelayed(updateTask, 0)

    }

    /**
     * Positions beyond previousList are ignored; for example, position 5 with a list of size 5
     * does nothing, which covers callbacks that arrive after a refresh shrank the list.
     */
    override fun deviceSelected(position: Int, selected: Boolean) {
        if(previousList.size  > position)
            previousList[position].deviceSelected = selected
    }



    override fun addEventAttributes(eventName: String, state: String) {

    }

    override fun uiChanges(event: String) {

    }

    override fun trackScreenEntry(title: String?) {

    }

    override fun trackScreenExit(title: String?) {

    }

    override fun trackScreenHelp(title: String?) {
    }

    /**
     * Stops polling and EventBus delivery while the fragment is not visible; EventBus exceptions
     * are printed and ignored.
     */
    override fun onPause() {
        super.onPause()
        mHandler?.removeCallbacks(updateTask)
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removes the task again so a pending poll cannot run after detaching.
     */
    override fun onDetach() {
        super.onDetach()
        mHandler?.removeCallbacks(updateTask)
    }

    /**
     * Pairs with onPause: polling starts at once and event delivery resumes.
     */
    override fun onResume() {
        super.onResume()
        mHandler?.postDelayed(updateTask, 0)
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Enables or disables the list and the Add button and sets their alpha from NetworkUtil's
     * current internet state.
     */
    fun networkCheck() {
        if (view!!.findViewById<RecyclerView>(R.id.connected_device_list_view) != null) {
            view?.findViewById<RecyclerView>(R.id.connected_device_list_view)?.isEnabled =  NetworkUtil.updateInternetCheck()
            view?.findViewById<RecyclerView>(R.id.connected_device_list_view)?.alpha = NetworkUtil.updateAlphaValue()
        }
        if (view!!.findViewById<TextView>(R.id.add_connected_devices) != null) {
            view?.findViewById<TextView>(R.id.add_connected_devices)?.isEnabled  = NetworkUtil.updateInternetCheck()
            view?.findViewById<TextView>(R.id.add_connected_devices)?.alpha  = NetworkUtil.updateAlphaValue()
        }
    }

    /**
     * Stops the parent from intercepting the gesture; returning false lets the click still reach
     * onClick.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        v?.parent?.requestDisallowInterceptTouchEvent(true)
        return false
    }
    /**
     * Both known types restart polling at once; any other type is ignored.
     */
    override fun meghaRATApi(type: String) {
        when (type) {
            "getAllHosts" -> {
                mHandler.postDelayed(updateTask, 0)
                return
            }
            "setParentalControlProfile" -> {
                mHandler.postDelayed(updateTask, 0)
                return
            }
        }
    }
    /**
     * No thread mode is given, so EventBus calls this on the posting thread, its default mode.
     */
    @Subscribe
    fun onEventMainThread(event: HostAllSavedEvent) {
        if(presenter!=null)
        presenter.getFriendlyName()
    }

    /**
     * Without a dbHelper an empty list is returned instead of querying.
     */
    override fun getAllFingDevices(): MutableList<FingDeviceDB> {
        if(dbHelper !=  null) {
            return NetworkMapDBOperations.getAllFingDevicesFromDB(dbHelper).toMutableList()
        }
        return ArrayList()
    }

    override fun updateFingInfo(fingDeviceDB: FingDeviceDB) {
        if(dbHelper !=  null) {
            NetworkMapDBOperations.updateFingInfoToDB(fingDeviceDB, dbHelper)
        }
    }

    override fun updateHitCount(mac: String) {
        if(dbHelper !=  null) {
            NetworkMapDBOperations.updateFingHitCount(mac, dbHelper)
        }
    }

    /**
     * Stores only String responses that do not contain "SERVER_ERROR", matched ignoring case.
     */
    override fun showApiResponse(response: Any) {
        if (response is String && !response.contains("SERVER_ERROR",true))
            NetworkMapDBOperations.saveInDb(dbHelper, response, ArrisUtils.selectedRouterCategory)
    }

    /**
     * Exposes the base fragment's dbHelper to the presenter.
     */
    override fun getDBHHelper(): DBHelper {
        return dbHelper
    }

    /**
     * Keeps the profile name the presenter passes in.
     */
    override fun updateProfileModel(profileDBModel: String) {
        this.mProfileName = profileDBModel
    }
    var mProfileName = ""
}
