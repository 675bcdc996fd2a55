/*
 * Shows the time blocks of one parental-control profile and keeps them current by polling the
 * profile list while the screen is resumed. The selected profile and an initial list come from the
 * arguments; updateTimeRuleUi picks that profile's rules by idx and fills the RecyclerView, or
 * shows an error layout when there are none. Each poll goes through the presenter, and
 * showResponse or showErrorResponse schedules the next one after 10 seconds. The stopTimer flag
 * and removeCallbacks halt polling while a delete, pause, edit or add is in flight, or while the
 * fragment is paused. A successful set triggers an immediate refetch.
 */
package com.calbevel.sbc.ui.fragment.parentalcontrol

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
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.PCProfileResponseModel
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.parentalcontrol.ParentalControlModel
import com.calbevel.sbc.mvp.presenter.parentalcontrol.ParentalControlPresenter
import com.calbevel.sbc.mvp.view.parentalcontrol.ParentalControlView
import com.calbevel.sbc.mvp.view.parentalcontrol.TimeBlockView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCProfileDBModel
import com.calbevel.sbc.ormlite.model.parentalcontrol.TimeRuleDBModel
import com.calbevel.sbc.ui.adapters.parentalcontrol.TimeBlockViewAdapter
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.alertdialog.ProfileAlertDialog

/**
 * Names the model and presenter classes that the MVP base pairs with this view.
 */
@MvpContract(model = ParentalControlModel::class, presenter = ParentalControlPresenter::class)
class ProfileAddTimeBlockFragment : MvpBaseFragment<ParentalControlModel, ParentalControlView, ParentalControlPresenter>(), View.OnTouchListener,
    ParentalControlView , TimeBlockView{
    var layoutManager: LinearLayoutManager? = null
    /**
     * Scroll position saved just before each poll, so the list can be put back after the adapter
     * is rebuilt.
     */
    var state: Parcelable? = null
    /**
     * Read by the runnable when it fires, so a post that is already queued does nothing while this
     * is true.
     */
    var stopTimer: Boolean = false
    var timeBlockViewAdapter: TimeBlockViewAdapter? =  null
    var profileList = ArrayList<PCProfileDBModel>()
    var timeList = ArrayList<TimeRuleDBModel>()
    private var profilePCDB = PCProfileDBModel()
    /**
     * Verb placed into the failure dialog text, for example "Delete" after deleteTimeBlock.
     */
    var operation = ""
    private val mHandler = Handler()
    /**
     * Does not reschedule itself; the next post comes from the response or error handlers once the
     * fetch completes.
     */
    private val profileListTimer = object : Runnable {
        override fun run() {
            if (!stopTimer) {
                state = layoutManager?.onSaveInstanceState();
                presenter.getProfileList()
            }
        }
    }
    /**
     * Holds the name passed to updateProfileModel.
     */
    var mProfileName:String = ""

    override fun layoutResId(): Int {
        return R.layout.add_time_block_fragemnt
    }

    /**
     * Arguments must be read before updateTimeRuleUi, because matching relies on profilePCDB.idx;
     * updateParentalControlDBUi then replaces the list with the stored copy.
     */
    override fun setupViews() {
        getNavigationListener().getForDashboard().handleBottomBar(true)
        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.visibility = View.GONE
        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text = getString(R.string.endable_time_schedule)
        requireView().findViewById<TextView>(R.id.add_time_blocks).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.add_time_blocks).setOnTouchListener(this)
        if(arguments != null){
            profilePCDB = requireArguments().getSerializable("KEY_PROFILE_DETAILS") as PCProfileDBModel
            profileList = requireArguments().getSerializable("KEY_PROFILE_List") as ArrayList<PCProfileDBModel>
        }
        layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.time_block_list_view).layoutManager = layoutManager
        (requireView().findViewById<RecyclerView>(R.id.time_block_list_view).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        updateTimeRuleUi(profileList)
        updateParentalControlDBUi()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.add_time_blocks -> {
                operation = "Add"
                // The current timeList is passed so the presenter sees the existing blocks; "Add"
                // is the verb shown if the set later fails.
                context?.let { presenter.addNewTimeBlock(profilePCDB, childFragmentManager, timeList, presenter, it) }
            }
        }
    }

    override fun showResponse(response: Any?, apiType: String, setOperation: String) {
        when (response) {
            is PCProfileResponseModel -> {
                val status = response.status
                // On session timeout the presenter logs in again, and the LoginResponse branch
                // below refetches the list.
                if (!status.isNullOrEmpty() && status.contains("SessionTimeout")){
                    presenter.getLCARATLogin(apiType)
                    return
                }
                // After a set, the pending poll is dropped and the list is fetched at once, so the
                // change shows without waiting up to 10 seconds.
                if (apiType == "SET") {
                    stopTimer = false
                    mHandler.removeCallbacks(profileListTimer)
                    presenter.getProfileList()
                } else {
                    showProgress(false)
                    ArrisUtils.viewClose()
                    // This local list shadows the field until it is reassigned below.
                    val profileList = response.profileList

                    if (profileList != null) {
                        presenter.saveProfileResponse(profileList, dbHelper)
                        // The field is replaced with the presenter's processed list, which becomes
                        // the source for updateTimeRuleUi.
                        this.profileList =
                            presenter.updateProfileResponse(profileList, dbHelper, true)
                        updateTimeRuleUi(this.profileList)
                        // Next poll in 10000 ms; nothing is scheduled when the response carries no
                        // list.
                        mHandler.postDelayed(profileListTimer, 10000)
                    }
                }
            }
            is LoginResponse ->{
                presenter.getProfileList()
            }
        }
    }

    /**
     * Scans the whole list, so if several profiles share the idx the last one wins; if none match,
     * timeList keeps its previous contents. A matching profile must have a non-null timeRule.
     */
    private fun updateTimeRuleUi(list: ArrayList<PCProfileDBModel>) {
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (profilePCDB.idx == next.idx) {
                timeList = next.timeRule!!
            }
        }
        if (timeList.size > 0) {
            if (requireView().findViewById<LinearLayout>(R.id.time_block_error_message) != null)
                requireView().findViewById<LinearLayout>(R.id.time_block_error_message).visibility = View.GONE
            if(requireView().findViewById<RecyclerView>(R.id.time_block_list_view) != null){
                requireView().findViewById<RecyclerView>(R.id.time_block_list_view).visibility = View.VISIBLE
                // A new adapter is built on every refresh; restoring the saved state afterwards
                // keeps the scroll offset instead of jumping to the top.
                timeBlockViewAdapter = TimeBlockViewAdapter(
                    requireView().findViewById<RecyclerView>(R.id.time_block_list_view).context,
                    timeList,
                    this
                )
                requireView().findViewById<RecyclerView>(R.id.time_block_list_view).adapter = timeBlockViewAdapter
                layoutManager?.onRestoreInstanceState(state)
            }
        }else{
            if(requireView().findViewById<RecyclerView>(R.id.time_block_list_view) != null)
                requireView().findViewById<RecyclerView>(R.id.time_block_list_view).visibility = View.GONE
            if(requireView().findViewById<LinearLayout>(R.id.time_block_error_message) != null)
                requireView().findViewById<LinearLayout>(R.id.time_block_error_message).visibility = View.VISIBLE
        }
    }

    override fun showErrorResponse(response: String, apiTag: String, errorCode: String) {
        // For both known tags, polling resumes only when the error text is non-empty; an empty
        // string leaves the timer unscheduled here.
        when (apiTag) {
            //Refresh api
            "GET_PROFILE_LIST" -> {
                showProgress(false)
                ArrisUtils.viewClose()
                if(!response.equals("")) {
                    stopTimer = false
                    // Falls back to the stored profile data so the list still shows something
                    // after a failed fetch.
                    updateParentalControlDBUi()
                    mHandler.postDelayed(profileListTimer, 10000)
                }
            }

            "setParentalControlProfile" -> {
                showProgress(false)
                // showAlert is set true by delete and pause and cleared here, so one failed action
                // produces at most one dialog.
                if (ArrisUtils.showAlert) {
                    ArrisUtils.showAlert = false
                    ArrisUtils.viewOpen()
                    context?.let {
                        AlertDialogUtil().errorSetFailDialog(
                            String.format(
                                getString(R.string.failed_set_profiel_values),
                                operation,
                                "Profile Time Block"
                            ), it, "DISMISSED"
                        )
                    }

                }
                if(!response.equals("")) {
                    stopTimer = false
                    updateParentalControlDBUi()
                    mHandler.postDelayed(profileListTimer, 10000)
                }
            }

            else -> mHandler.postDelayed(profileListTimer, 0)
        }
    }


    /**
     * Both flag and callback removal are needed: removal drops a queued post, and the flag blocks
     * one already running. onResume restarts polling with no delay.
     */
    override fun onPause() {
        super.onPause()
        stopTimer = true
        if(mHandler != null)
        mHandler.removeCallbacks(profileListTimer)
    }

    override fun onDetach() {
        super.onDetach()
        stopTimer = true
        if(mHandler != null)
        mHandler.removeCallbacks(profileListTimer)
    }



    override fun onResume() {
        super.onResume()
        stopTimer = false
        if(mHandler != null)
        mHandler.postDelayed(profileListTimer, 0)
    }

    /**
     * Reads the stored profiles through the presenter, refreshes the list when data exists, and
     * always updates control enablement.
     */
    private fun updateParentalControlDBUi() {
        presenter.getProfileData(getDBHHelper())?.let {
            profileList = it
            updateTimeRuleUi(it)

        }
        networkCheck()
    }

    /**
     * The position must be below timeList.size. Progress is shown and polling halts until the set
     * response or error arrives.
     */
    override fun deleteTimeBlock(position: Int) {
        if (NetworkUtil.internetCheck() && timeList.size > position) {
            ArrisUtils.viewOpen()
            showProgress(true)
            stopTimer = true
            ArrisUtils.showAlert = true
            operation = "Delete"
            mHandler.removeCallbacks(profileListTimer)
            presenter.deleteTimeBlock(timeList[position], profilePCDB)
        }
    }

    /**
     * Same guard as delete, but no progress indicator; pause selects enable or disable in the
     * presenter.
     */
    override fun pauseTimeBlock(position: Int, pause: Boolean) {
        if (NetworkUtil.internetCheck() && timeList.size > position) {
            stopTimer = true
            ArrisUtils.showAlert = true
            operation = "Configure"
            mHandler.removeCallbacks(profileListTimer)
            presenter.timeBlockEnableDisable(pause, timeList[position], profilePCDB)
        }
    }

    /**
     * Polling stays stopped while the dialog is open; it resumes only through a later response,
     * error or onResume.
     */
    override fun editTimeBlock(position: Int) {
        if (NetworkUtil.internetCheck() && timeList.size > position) {
            stopTimer = true
            operation = "Update"
            mHandler.removeCallbacks(profileListTimer)
            ArrisUtils.viewOpen()
            context?.let {
                ProfileAlertDialog.addEditTimeBlockDialog(
                    it,
                    profilePCDB,
                    getFragmentManager(),
                    timeList,
                    position,
                    presenter
                )
            }
        }
    }

    /**
     * Enables or disables the list and the add button and sets their alpha from NetworkUtil, so
     * the controls appear dimmed when the check fails.
     */
    fun networkCheck() {
        if(requireView().findViewById<RecyclerView>(R.id.time_block_list_view) != null){
            requireView().findViewById<RecyclerView>(R.id.time_block_list_view).isEnabled = NetworkUtil.updateInternetCheck()
            requireView().findViewById<RecyclerView>(R.id.time_block_list_view).alpha = NetworkUtil.updateAlphaValue()
        }
        if(requireView().findViewById<TextView>(R.id.add_time_blocks) != null){
            requireView().findViewById<TextView>(R.id.add_time_blocks).isEnabled  = NetworkUtil.updateInternetCheck()
            requireView().findViewById<TextView>(R.id.add_time_blocks).alpha = NetworkUtil.updateAlphaValue()
        }
    }

    /**
     * Returning false lets the click listener still receive the tap after the parent is told not
     * to intercept.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Keep the parent from intercepting touches on this view.
        v?.getParent()?.requestDisallowInterceptTouchEvent(true)
        return false
    }

    /**
     * Restarts polling immediately for the two known call tags; other tags are ignored.
     */
    override fun meghaRATApi(lastCall: String) {
        when (lastCall) {
            "setParentalControlProfile" -> mHandler.postDelayed(profileListTimer, 0)
            "GET_PROFILE_LIST" -> mHandler.postDelayed(profileListTimer, 0)
        }
    }

    override fun getDBHHelper(): DBHelper {
        return dbHelper
    }

    /**
     * A new empty list each call, since this screen tracks no devices.
     */
    override fun getAllFingDevices(): MutableList<FingDeviceDB> {
        return ArrayList<FingDeviceDB>()
    }

    override fun updateFingInfo(fingDeviceDB: FingDeviceDB) {

    }

    override fun pauseInternetForAllDevices() {

    }

    override fun pauseProfile() {

    }

    override fun addEventAttributes(key: String, value: String) {
    }

    override fun updateEventAttributes() {
    }

    override fun uiChanges(s: String) {
    }

    override fun trackScreenEntry(screenName: String?) {
    }

    override fun trackScreenExit(screenName: String?) {
    }

    override fun trackScreenHelp(screenName: String?) {
    }

    override fun updateProfileModel(profileName: String) {
        mProfileName = profileName
    }

    override fun updateHitCount(mac: String) {
    }

    override fun showApiResponse(response: Any) {
    }

}
