/*
 * Shows the device's port forwarding rules in a list and refreshes them by polling the presenter
 * every ten seconds while the screen is active. A Handler posts updateTask, which saves the scroll
 * position and requests all rules. showResponse saves the returned rules to the local database
 * through the presenter, reloads them into portForwardingList, rebuilds the adapter and schedules
 * the next poll. The stopTimer flag and removeCallbacks pause polling while an add, edit or delete
 * is in progress or the fragment is paused, stopped or detached. After a session timeout, a login
 * call is made, and its LoginResponse restarts polling at once.
 */
package com.calbevel.sbc.ui.fragment.networksettings.advance.portforwarding

import android.os.Handler
import android.os.Parcelable
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.PortForward
import com.android.dmkmodule.models.response.PortForwarding
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.netwoksetting.advance.portforwarding.PortForwardingModel
import com.calbevel.sbc.mvp.model.netwoksetting.advance.portforwarding.PortForwardingPresenter
import com.calbevel.sbc.mvp.model.netwoksetting.advance.portforwarding.PortForwardingView
import com.calbevel.sbc.ormlite.model.networksetting.PortForwardDBModel
import com.calbevel.sbc.ui.adapters.PortForwardingRecyclerAdapter
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil

@MvpContract(model = PortForwardingModel::class, presenter = PortForwardingPresenter::class)
class PortForwardingFragment : MvpBaseFragment<PortForwardingModel, PortForwardingView, PortForwardingPresenter>(),
    View.OnTouchListener, PortForwardingView{

    /**
     * Shared by setupViews and the poll, so the scroll state saved before a request can be
     * restored onto the rebuilt list.
     */
    var layoutManager: LinearLayoutManager? = null
    private lateinit var portForwardingAdapter: PortForwardingRecyclerAdapter
    /**
     * Scroll state captured just before each poll request and reapplied in
     * updatePortForwardingList, so a refresh keeps the user's place instead of jumping to the top.
     */
    var state: Parcelable? = null
    /**
     * A guard for a task that has already been posted: when true, updateTask does nothing. It is
     * always set together with a removeCallbacks call.
     */
    var stopTimer = false
    /**
     * Replaced rather than mutated by updatePortForwarding. The adapter and the rule dialog both
     * receive the current reference.
     */
    var portForwardingList: ArrayList<PortForwardDBModel> = ArrayList()
    /**
     * Set to "Add", "Update" or "Delete" before a dialog or request. Only "Delete" is checked, in
     * showResponse.
     */
    var operation = ""
    private var customAttributeMap: HashMap<String, String> = HashMap()
    /**
     * idx of the rule being deleted, or "-1" for none. After a successful SET it selects which
     * stored row to remove.
     */
    var portForwardingIdx = "-1"

    private val mHandler = Handler()
    // Polls the rule list, keeping the scroll position, unless polling is paused
    private val updateTask = object : Runnable {
        override fun run() {
            if (!stopTimer) {
                state = layoutManager?.onSaveInstanceState()
                // The poll does not reschedule itself. The next post comes from showResponse,
                // showErrorResponse, uiChange or onResume.
                presenter.getPortForwardingAll()
            }
        }
    }

    companion object {
        const val PORT_FORWARD_FAILED_VALUE = "PortForward_Confgiuration_Failed"
        const val FAILED_TO_CONFIGURE_PORTFORWARDING = "Failed_To_Configure_PortForwarding"
        const val TRACK_ENTRY_NAME = "Port_Forwarding_Screen_entry"
        const val TRACK_EXIT_NAME = "Port_Forwarding_Screen_exit"
        const val TRACK_HELP_NAME = "Port_Forwarding_Screen_help"
    }

    override fun layoutResId(): Int {
        return R.layout.port_forwarding_freagemnt
    }

    /**
     * Cached rules are loaded from the database before any network poll, so the list is filled as
     * soon as the view is set up.
     */
    override fun setupViews() {
        navigationListener.getForDashboard().handleBottomBar(true)
        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.visibility = View.GONE
        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text = getString(R.string.port_forwarding)
        requireView().findViewById<TextView>(R.id.port_forwarding_add_rule).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.port_forwarding_add_rule).setOnTouchListener(this)
        layoutManager = LinearLayoutManager(activity)

        if (requireView().findViewById<RecyclerView>(R.id.port_forwarding_recyclerview) != null) {
            requireView().findViewById<RecyclerView>(R.id.port_forwarding_recyclerview).layoutManager = layoutManager
            (requireView().findViewById<RecyclerView>(R.id.port_forwarding_recyclerview).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        updatePortForwarding()
        trackScreenEntry(TRACK_ENTRY_NAME)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        trackScreenExit(TRACK_EXIT_NAME)
    }


    /**
     * Builds a new adapter on every call instead of updating the old one, then restores the saved
     * scroll state. An empty list hides the RecyclerView and shows the error message layout; one
     * or more rules does the reverse.
     */
    private fun updatePortForwardingList() {
        if (requireView().findViewById<RecyclerView>(R.id.port_forwarding_recyclerview) != null) {
            portForwardingAdapter = PortForwardingRecyclerAdapter(requireView().findViewById<RecyclerView>(R.id.port_forwarding_recyclerview).context, portForwardingList, this)
            requireView().findViewById<RecyclerView>(R.id.port_forwarding_recyclerview).adapter = portForwardingAdapter
            portForwardingAdapter.notifyDataSetChanged()
            layoutManager?.onRestoreInstanceState(state)
            if (portForwardingList.size > 0) {
                if (requireView().findViewById<LinearLayout>(R.id.port_forwarding_error_message) != null) {
                    requireView().findViewById<LinearLayout>(R.id.port_forwarding_error_message).visibility = View.GONE
                }
                requireView().findViewById<RecyclerView>(R.id.port_forwarding_recyclerview).visibility = View.VISIBLE
            } else {
                requireView().findViewById<RecyclerView>(R.id.port_forwarding_recyclerview).visibility = View.GONE
                if (requireView().findViewById<LinearLayout>(R.id.port_forwarding_error_message) != null) {
                    requireView().findViewById<LinearLayout>(R.id.port_forwarding_error_message).visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.port_forwarding_add_rule -> {
                // At most 25 rules can exist. For example, with 24 rules the add dialog opens,
                // while with 25 a failure dialog is shown instead.
                if (portForwardingList.size < 25) {
                    // Polling is paused so a refresh cannot replace portForwardingList while the
                    // dialog holds it. It stays off until uiChange, a response or onResume posts
                    // the task again.
                    stopTimer = true
                    operation = "Add"
                    mHandler.removeCallbacks(updateTask)
                    // Position -1 tells the dialog it is adding a new rule, not editing one.
                    context?.let { AlertDialogUtil().setPortForwardingView(it, portForwardingList, presenter as PortForwardingPresenter, -1, this as PortForwardingView) }
                } else {
                    context?.let { AlertDialogUtil().errorSetFailDialog(getString(R.string.port_forward_list_error_message), it) }
                }
            }
        }
    }


    /**
     * The failure attribute is recorded for every error. For a failed setPortForwarding, a dialog
     * appears only if showAlert was raised, and it is lowered at once so only one dialog appears
     * per request. Afterwards the list is reloaded from the database and polling resumes after 10
     * seconds.
     */
    override fun showErrorResponse(response: String, apiType: String, errorCode: String) {
        addEventAttributes(FAILED_TO_CONFIGURE_PORTFORWARDING, PORT_FORWARD_FAILED_VALUE)
        showProgress(false)
        when (apiType) {
            "getDataPortForwardingAll" -> {
                addEventAttributes(FAILED_TO_CONFIGURE_PORTFORWARDING, PORT_FORWARD_FAILED_VALUE)
            }
            "setPortForwarding" -> {
                addEventAttributes(FAILED_TO_CONFIGURE_PORTFORWARDING, PORT_FORWARD_FAILED_VALUE)
                if (ArrisUtils.showAlert) {
                    ArrisUtils.showAlert = false
                    context?.let { AlertDialogUtil().errorSetFailDialog(String.format(getString(R.string.failed_set_values), "Update","Port Forwarding"), it) }
                }
            }
        }

        updatePortForwarding()
        stopTimer = false
        mHandler.postDelayed(updateTask, 10*1000)
    }

    override fun showResponse(responseData: Any?, apiType: String) {
        // A LoginResponse means the re-login after a session timeout finished, so polling restarts
        // immediately.
        if(responseData is LoginResponse){
            stopTimer = false
            mHandler.postDelayed(updateTask, 0)
            return
        }else if (responseData is PortForwarding){
            val response = responseData
            // On a session timeout, a login is requested with the same apiType and the response is
            // otherwise ignored.
            if(!response.status.isNullOrEmpty() && response.status.equals("SessionTimeout")){
                presenter.getLCARATLogin(apiType)
                return
            }

            showProgress(false)
            // "SET" marks a finished write. After a delete, the stored row for portForwardingIdx
            // is removed, then an immediate poll fetches the updated rules.
            if (apiType == "SET") {
                stopTimer = false
                if (operation.equals("Delete") && portForwardingIdx != "-1" && presenter != null && portForwardingList.isNotEmpty() && dbHelper != null) {
                    presenter.deletePortForwardingDBRule(dbHelper,  portForwardingList, portForwardingIdx)
                }
                mHandler.postDelayed(updateTask, 0)
                return
            }
            if (presenter != null) {
                // A null or empty rule list from the server clears all stored PortForwardDBModel
                // rows through dbHelper and shows the empty state without reading the database
                // back.
                if (response.listPortForwarding.isNullOrEmpty()) {
                    dbHelper.deleteAllObjectsByEmailAndProductType(PortForwardDBModel::class.java)
                    portForwardingList.clear()
                    updatePortForwardingList()
                } else {
                    // Non-empty results are saved first and then read back, so the screen always
                    // shows what the database holds.
                    presenter.savePortForwarding(response.listPortForwarding as ArrayList<PortForward>, dbHelper)
                    updatePortForwarding()
                }
                // Polling continues every 10 seconds only while presenter is non-null.
                mHandler.postDelayed(updateTask, 10 * 1000)
            }
        }
    }


    /**
     * The database, through the presenter, is the only source for the displayed list.
     */
    private fun updatePortForwarding () {
        portForwardingList = presenter.getPortForwardingData(dbHelper)
        updatePortForwardingList()
    }

    /**
     * Nothing happens without internet. A delete is sent only when position is within the list.
     */
    override fun onClickPosition(position: Int, type: String) {
        if (NetworkUtil.internetCheck()) {
            stopTimer = true
            mHandler.removeCallbacks(updateTask)
            // Any type other than "MODIFY" is treated as a delete, but only when the list is not
            // empty.
            if (type.equals("MODIFY")) {
                operation = "Update"
                // Clearing the index keeps a later SET response from deleting a stored row during
                // an edit.
                if (portForwardingList.size > position) {
                    portForwardingIdx = "-1"
                }

                context?.let { AlertDialogUtil().setPortForwardingView(it, portForwardingList, presenter as PortForwardingPresenter, position, this as PortForwardingView) }

            } else if (!portForwardingList.isEmpty()) {
                showProgress(true)
                operation = "Delete"
                if (portForwardingList.size > position) {
                    portForwardingIdx = portForwardingList[position].idx
                    // Raising showAlert lets a failed delete show exactly one failure dialog in
                    // showErrorResponse.
                    ArrisUtils.showAlert = true
                    presenter.deletePortForwardingRule(portForwardingList[position].idx)
                }
            }
        }
    }

    /**
     * Stops polling while the fragment is not in the foreground. removeCallbacksAndMessages also
     * drops any message posted with updateTask as its token.
     */
    override fun onPause() {
        super.onPause()
        stopTimer = true
        mHandler.removeCallbacks(updateTask)
        mHandler.removeCallbacksAndMessages(updateTask)
    }

    override fun onStop() {
        super.onStop()
        stopTimer = true
        mHandler.removeCallbacks(updateTask)
    }

    /**
     * Refreshes the add button's enabled state, then polls immediately instead of waiting 10
     * seconds.
     */
    override fun onResume() {
        super.onResume()
        stopTimer = false
        networkCheck()
        mHandler.postDelayed(updateTask, 0)
    }

    override fun onDetach() {
        super.onDetach()
        stopTimer = true
        mHandler.removeCallbacks(updateTask)
    }

    /**
     * Hides the soft keyboard and resumes polling after the 10-second interval.
     */
    override fun uiChange() {
        if (activity != null) {
            if (activity?.window != null) {
                activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            }
        }
        stopTimer = false
        mHandler.postDelayed(updateTask,10 * 1000)

    }

    /**
     * Stops the parent from intercepting touches on the add button. Returning false leaves the
     * click to be handled by onClick.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        view?.parent?.requestDisallowInterceptTouchEvent(true)
        return false
    }

    /**
     * In bridge mode the add button is disabled and dimmed to 0.6 alpha. Otherwise NetworkUtil
     * decides both its enabled state and its alpha.
     */
    fun networkCheck() {
        if (ArrisUtils.isBridgeModeEnable()) {
            if (requireView().findViewById<TextView>(R.id.port_forwarding_add_rule) != null) {
                requireView().findViewById<TextView>(R.id.port_forwarding_add_rule).isEnabled = false
                requireView().findViewById<TextView>(R.id.port_forwarding_add_rule).setAlpha(.6f)
            }
        } else {
            if (requireView().findViewById<TextView>(R.id.port_forwarding_add_rule) != null) {
                requireView().findViewById<TextView>(R.id.port_forwarding_add_rule).isEnabled = NetworkUtil.updateInternetCheck()
                requireView().findViewById<TextView>(R.id.port_forwarding_add_rule).setAlpha(NetworkUtil.updateAlphaValue())
            }
        }
    }

    /**
     * Only the two known call names trigger an immediate poll; any other value is ignored.
     */
    override fun meghaRATApi(lastCall: String) {
        when (lastCall) {
            "getDataPortForwardingAll" -> mHandler.postDelayed(updateTask, 0)
            "setPortForwarding" -> mHandler.postDelayed(updateTask, 0)
        }
    }

    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    /**
     * customAttributeMap persists for the fragment's lifetime, and a repeated key overwrites its
     * value. Once the failure attribute is added, it stays in every later event.
     */
    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * Entry, exit and help tracking all refresh the model and firmware attributes first, then pass
     * the screen name and the same shared map to analyticsManager.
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
