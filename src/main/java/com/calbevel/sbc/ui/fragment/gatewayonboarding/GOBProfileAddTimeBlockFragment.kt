/*
 * Shows and edits the time blocks of one parental-control profile, chosen by position from a
 * profile list passed in through the arguments. Each time block is drawn by TimeBlockViewAdapter,
 * which calls back into deleteTimeBlock, pauseTimeBlock and editTimeBlock. Those methods stop
 * polling and hand the change to the presenter. The presenter answers through showResponse or
 * showErrorResponse, which fetch the list again, save it, redraw it and schedule the next poll.
 * Polling uses one Handler runnable gated by stopTimer: onResume starts it, and onPause and
 * onDetach cancel it.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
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
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.embedur.SecurityUpdateFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.alertdialog.ProfileAlertDialog

/***
 * GOBProfileAddTimeBlockFragment.kt used for adding, updating, deleting and pause/enable profile time block flows.
* */
@MvpContract(model = ParentalControlModel::class, presenter = ParentalControlPresenter::class)
class GOBProfileAddTimeBlockFragment : MvpBaseFragment<ParentalControlModel, ParentalControlView, ParentalControlPresenter>(), View.OnTouchListener, ParentalControlView, TimeBlockView {

    var layoutManager: LinearLayoutManager ?= null
    /**
     * Scroll state of the list, saved just before each poll and restored after updateTimeRuleUi
     * swaps in a new adapter.
     */
    var state: Parcelable?= null
    /**
     * When true, profileListTimer does nothing even if it is already queued, so a poll cannot
     * replace the list while a change is pending.
     */
    var stopTimer = false
    var timeBlockViewAdapter: TimeBlockViewAdapter?= null
    var profileList = ArrayList<PCProfileDBModel>()
    /**
     * Time rules of the selected profile, and the list the adapter's callback indexes refer to.
     */
    var timeList = ArrayList<TimeRuleDBModel>()
    /**
     * Stays -1 without arguments; updateTimeRuleUi indexes profileList with it, so the arguments
     * must supply a valid position.
     */
    var profilePosition = -1
    /**
     * Verb inserted into the failure alert text, set by whichever action started the request.
     */
    var operation = ""
    /**
     * removeCallbacks matches by Runnable instance, so every post and cancel must use the same
     * profileListTimer object.
     */
    private val mHandler: Handler = Handler()

    // refreshes the profile list while polling is not stopped, keeping the list scroll state.
    private val profileListTimer: Runnable = object : Runnable {
        // The runnable never reposts itself; the next poll is posted from showResponse or
        // showErrorResponse after a fetch finishes.
        override fun run() {
            if(!stopTimer) {
                state = layoutManager?.onSaveInstanceState()
                presenter.getProfileList()
            }
        }
    }

    /**
     * Set only through updateProfileModel.
     */
    var mProfileName = ""


    override fun layoutResId(): Int {
        return R.layout.add_time_block_fragemnt
    }

    override fun setupViews() {

        // enable bottom navigation bar
        navigationListener.forDashboard.handleBottomBar( true)

        // set the title of the toolbar.
        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text = getString(R.string.endable_time_schedule)

        // attach the click handler
        requireView().findViewById<TextView>(R.id.add_time_blocks).setOnClickListener(this)
        // The touch listener keeps the parent from taking touches on the add button, and onTouch
        // returns false so the click still fires.
        requireView().findViewById<TextView>(R.id.add_time_blocks).setOnTouchListener(this)

        // Get Arguments from Profile list fragment
        if(arguments != null) {
            profilePosition = requireArguments().getInt("KEY_PROFILE_POSITION")
            // Unchecked cast: the argument must be an ArrayList of PCProfileDBModel.
            profileList = requireArguments().getSerializable("KEY_PROFILE_List") as ArrayList<PCProfileDBModel>
        }

        // initlize layout manager and list adapter for time block list.
        layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.time_block_list_view).apply {

            // The qualifier is needed because inside apply, layoutManager would resolve to the
            // RecyclerView's own property.
            layoutManager = this@GOBProfileAddTimeBlockFragment.layoutManager
            (requireView().findViewById<RecyclerView>(R.id.time_block_list_view).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        // Draws the passed-in list first; updateParentalControlDBUi then replaces it with the
        // database copy when one exists.
        updateTimeRuleUi(profileList)

        // get parent control profile model from db and update into ui.
        updateParentalControlDBUi()
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.add_time_blocks -> {
                operation = "Add"
                // Add does not stop polling; the dialog receives the current timeList of the
                // selected profile.
                context?.let { presenter.addNewTimeBlock(profileList[profilePosition], fragmentManager, timeList, presenter, it) }
            }
        }
    }

    /**
     * This method, is triggred from view when presenter success the api request.
     * */
    override fun showResponse(response: Any?, apiType: String, setOperation: String) {
        // A LoginResponse follows a re-login, so the list fetch that hit the session timeout is
        // repeated.
        if(response is LoginResponse) {
            presenter.getProfileList()
        }else if (response is PCProfileResponseModel) {
            val resposneObj = response as PCProfileResponseModel?
            if(!resposneObj!!.status.isNullOrEmpty() && resposneObj!!.status!!.contains("SessionTimeout")) {
                // The api type is passed along so the presenter knows which request the re-login
                // belongs to.
                presenter.getLCARATLogin(apiType)
            }else {
                // SET means a change was applied, so polling is re-enabled and a fresh list is
                // fetched at once.
                if (apiType == "SET") {
                    stopTimer = false
                    presenter.getProfileList()
                } else {
                    showProgress(false)
                    if (resposneObj!!.profileList != null) {
                        presenter.saveProfileResponse(resposneObj.profileList, dbHelper)
                        val profileList = resposneObj.profileList
                        // The converted list replaces profileList, so profilePosition now indexes
                        // the freshly fetched profiles.
                        this.profileList = presenter.updateProfileResponse(profileList, dbHelper, true)
                        updateTimeRuleUi(this.profileList)
                        // Next poll 10 seconds later; if profileList is null no poll is scheduled
                        // until onResume or an error path posts one.
                        mHandler.postDelayed(profileListTimer, 10000L)
                    }
                }
            }
        }
    }

    private fun updateTimeRuleUi(list: ArrayList<PCProfileDBModel>) {
        // Requires a non-null timeRule. For example, with three profiles and profilePosition 2,
        // the third profile's rules are shown.
        timeList = list[profilePosition].timeRule!!
        // An empty rule list hides the list view and shows the error message layout instead.
        if(timeList.size > 0) {
                if (requireView().findViewById<LinearLayout>(R.id.time_block_error_message) != null) {
                    requireView().findViewById<LinearLayout>(R.id.time_block_error_message).visibility = View.GONE
                }

                if (requireView().findViewById<RecyclerView>(R.id.time_block_list_view) != null) {
                    requireView().findViewById<RecyclerView>(R.id.time_block_list_view).visibility = View.VISIBLE
                    // A new adapter is built on each refresh, then the saved scroll state is
                    // restored so the list does not jump back to the top every 10 seconds.
                    timeBlockViewAdapter = TimeBlockViewAdapter(requireView().findViewById<RecyclerView>(R.id.time_block_list_view).context, timeList, this@GOBProfileAddTimeBlockFragment)
                    requireView().findViewById<RecyclerView>(R.id.time_block_list_view).adapter = timeBlockViewAdapter
                    layoutManager?.onRestoreInstanceState(state)
                }

        } else {

            if (requireView().findViewById<RecyclerView>(R.id.time_block_list_view) != null) {
                requireView().findViewById<RecyclerView>(R.id.time_block_list_view).visibility = View.GONE
            }

            if (requireView().findViewById<LinearLayout>(R.id.time_block_error_message) != null) {
                requireView().findViewById<LinearLayout>(R.id.time_block_error_message).visibility = View.VISIBLE
            }
        }
    }

    /**
     * A non-empty error response reloads the profiles from the database and resumes polling; an
     * empty one leaves polling stopped.
     */
    override fun showErrorResponse(response: String, apiTag: String, errorCode: String) {
        when(apiTag) {
            "setParentalControlProfile" -> {
                showProgress(false)
                // showAlert is set by delete and pause, and cleared here, so the alert appears
                // once per user action.
                if (ArrisUtils.showAlert) {
                    ArrisUtils.showAlert = false
                    context?.let {
                        AlertDialogUtil().errorSetFailDialog(String.format(getString(R.string.failed_set_profiel_values), operation, "Profile Time Block"), it)
                    }
                }
                if( response != "") {
                    stopTimer = false
                    updateParentalControlDBUi()
                    mHandler.postDelayed(profileListTimer, 10000L)
                }
            }
            "GET_PROFILE_LIST" -> {
                showProgress(false)
                if( response != "") {
                    stopTimer = false
                    updateParentalControlDBUi()
                    mHandler.postDelayed(profileListTimer, 10000L)
                }
            }
            else -> {
                // Any other failing request is answered by fetching the profile list again.
                presenter.getProfileList()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The flag stops a run that is already posted, and removeCallbacks drops the queued one.
        stopTimer = true
        mHandler?.removeCallbacks(profileListTimer)
    }

    override fun onDetach() {
        super.onDetach()
        stopTimer = true
        mHandler?.removeCallbacks(profileListTimer)
    }

    override fun onResume() {
        super.onResume()
        stopTimer = false
        // Polls immediately on resume instead of waiting 10 seconds.
        mHandler?.postDelayed(profileListTimer, 0)
    }

    private fun updateParentalControlDBUi() {
        val profileList = presenter.getProfileData(dbHelper)
        // A null result keeps the current list and UI unchanged.
        if(profileList != null) {
            this.profileList = profileList
            updateTimeRuleUi(profileList)
        }
        // Runs even when the database held no profiles, so the enabled state always matches
        // connectivity.
        networkCheck()
    }


    /**
     * This method, is delete time block from list based on time block position
     * */
    override fun deleteTimeBlock(index: Int) {
        // Does nothing when offline or when the index is past the end of timeList.
        if((NetworkUtil.internetCheck()) && (timeList.size > index)) {
            showProgress(true)
            // Polling is stopped until showResponse (SET) or showErrorResponse restarts it.
            stopTimer = true
            ArrisUtils.showAlert = true
            operation = "Delete"
            mHandler.removeCallbacks(profileListTimer)
            val timeBlockModel = timeList[index]
            val model = profileList[profilePosition]
            presenter.deleteTimeBlock(timeBlockModel, model)
        }
    }

    /**
     * This method, is pause/enable time block from list based on time block position
     * */
    override fun pauseTimeBlock(index: Int, enable: Boolean) {
        // Same guards and polling stop as delete, but no progress indicator is shown.
        if((NetworkUtil.internetCheck()) && (timeList.size > index)) {
            stopTimer = true
            ArrisUtils.showAlert = true
            operation = "Configure"
            mHandler.removeCallbacks(profileListTimer)
            val timeBlockModel = timeList[index]
            val model = profileList[profilePosition]
            presenter.timeBlockEnableDisable(enable, timeBlockModel, model)
        }
    }

    /**
     * This method, is edit time block from list based on time block position
     * */
    override fun editTimeBlock(index: Int) {
        if((NetworkUtil.internetCheck()) && (timeList.size > index)) {
            // Unlike delete and pause, showAlert is not set here.
            stopTimer = true
            operation = "Update"
            mHandler.removeCallbacks(profileListTimer)

            context?.let {
                val model = profileList[profilePosition]
                ProfileAlertDialog.addEditTimeBlockDialog(it, model, fragmentManager, timeList, index, presenter)
            }
        }
    }


    /**
     * Enables or dims the time block list and the add button depending on connectivity.
     * */
    fun networkCheck() {
        if (requireView().findViewById<RecyclerView>(R.id.time_block_list_view) != null) {
            // isEnabled and alpha both come from NetworkUtil, so the list is dimmed and disabled
            // together.
            requireView().findViewById<RecyclerView>(R.id.time_block_list_view).isEnabled = NetworkUtil.updateInternetCheck()
            requireView().findViewById<RecyclerView>(R.id.time_block_list_view).alpha = NetworkUtil.updateAlphaValue()
        }
        // The add button follows the same connectivity state as the list.
        if (requireView().findViewById<TextView>(R.id.add_time_blocks) != null) {
            requireView().findViewById<TextView>(R.id.add_time_blocks).isEnabled = NetworkUtil.updateInternetCheck()
            requireView().findViewById<TextView>(R.id.add_time_blocks).alpha = NetworkUtil.updateAlphaValue()
        }
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // Keeps a scrolling parent from stealing the gesture; returning false lets normal click
        // handling continue.
        view?.parent?.requestDisallowInterceptTouchEvent(true)
        return false
    }

    override fun showApiResponse(response: Any) {

    }

    override fun getAllFingDevices(): MutableList<FingDeviceDB> {
       // Returns an empty list, so no devices are offered from this screen.
       return ArrayList()
    }

    override fun getDBHHelper(): DBHelper {
        return dbHelper
    }

    override fun updateFingInfo(fingDeviceDB: FingDeviceDB) {
    }

    override fun updateProfileModel(profileName: String) {
        mProfileName = profileName
    }

    override fun addEventAttributes(eventName: String, eventValue: String) {

    }

    override fun pauseInternetForAllDevices() {

    }

    override fun uiChanges(uiAction: String) {

    }

    override fun updateEventAttributes() {

    }

    override fun updateHitCount(newHitCount: String) {

    }

    override fun trackScreenEntry(screenName: String?) {

    }

    override fun trackScreenExit(layoutName: String?) {

    }

    override fun pauseProfile() {

    }


    override fun trackScreenHelp(layoutName: String?) {
    }

    override fun securityUpdateNavigation(notification: Int) {
        showProgress(false)
        val bundle = Bundle()
        bundle.putInt("key_exception_type",notification)
        // The exception type code travels to SecurityUpdateFragment under key_exception_type.
        navigationListener.forDashboard.loadFragmentReplace(SecurityUpdateFragment() as DaggerFragment, bundle)
    }

    override fun meghaRATApi(api: String) {
        // For the two listed tags an immediate poll is posted, which is still skipped if stopTimer
        // is true; other values are ignored.
        when(api) {
            "GET_PROFILE_LIST" -> mHandler.postDelayed(profileListTimer,0)
            "setParentalControlProfile" -> mHandler.postDelayed(profileListTimer,0)
        }
    }

}
