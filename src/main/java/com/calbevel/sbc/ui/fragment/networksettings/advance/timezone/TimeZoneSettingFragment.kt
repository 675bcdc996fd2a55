/*
 * Shows the device's time zones in a list, lets the user pick one, and sends the choice through
 * the presenter, while polling the device for its current zone. setupViews fetches the list from
 * DMKBaseLayer and builds entries from either visible static items or a comma-separated string
 * headed by an "Automatic" entry. updateTimeZoneDetails then marks the entry matching
 * timeZoneIdentifier and attaches a fresh adapter, whose taps reach onClickPosition and set the
 * selection that onClick sends. Presenter results arrive in showResponse and showErrorResponse,
 * which re-login on session timeout, save polled zones to the database and re-poll every 10
 * seconds. All analytics events share one attribute map, refreshed with model and firmware before
 * each screen event.
 */
package com.calbevel.sbc.ui.fragment.networksettings.advance.timezone

import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.superset.CurrentTimeZoneBaseModel
import com.android.dmkmodule.models.superset.TimeZoneAllBaseModel
import com.android.dmkmodule.models.superset.TimeZoneModel
import com.android.dmkmodule.models.superset.TimeZoneStaticList
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.netwoksetting.advance.timezone.TimeZoneSettingModel
import com.calbevel.sbc.mvp.presenter.networksetting.advance.timezone.TimeZoneSettingPresenter
import com.calbevel.sbc.mvp.view.networksetting.advance.timezone.TimeZoneSettingView
import com.calbevel.sbc.ormlite.model.networksetting.TimeZoneDBModel
import com.calbevel.sbc.ui.adapters.TimeZoneAdapter
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.orhanobut.hawk.Hawk

@MvpContract(
    model = TimeZoneSettingModel::class,
    presenter = TimeZoneSettingPresenter::class
)
class TimeZoneSettingFragment : MvpBaseFragment<TimeZoneSettingModel, TimeZoneSettingView, TimeZoneSettingPresenter>(),
    View.OnTouchListener, TimeZoneSettingView {

    /**
     * Names used as analytics event names and attributes: TIMEZONE_CHANGED is recorded on each
     * confirmed send, and the failure pair is stored as a key and value in customAttributeMap on
     * errors.
     */
    companion object{
        const val TRACK_ENTRY_NAME = "Network_TimeZone_Settings_Screen_entry"
        const val TRACK_HELP_NAME = "Network_TimeZone_Settings_Screen_help"
        const val TRACK_EXIT_NAME = "Network_TimeZone_Settings_Screen_exit"
        const val TIMEZONE_CHANGED = "TimeZone_Changed"
        const val FAILED_TIMEZONE_VALUE = "TimeZone_Configuration_Failed"
        const val FAILED_TO_CONFIGURE_TIMEZONE = "Failed_To_Configure_TimeZone"
    }
    override fun layoutResId(): Int = R.layout.time_zone_view

    /**
     * True only while the adapter reports a selected row; onClick refuses to send without it.
     */
    var dataSelected = false
    private var timeZoneAdapter: TimeZoneAdapter? = null
    var timeZoneValue = 0
    /**
     * Stays -1 until the first tap reaches onClickPosition.
     */
    private var selectedPosition = -1
    /**
     * Entries built from the latest list response; updatedTimeZoneList is the copy handed to the
     * adapter, and it is the list that onClickPosition indexes.
     */
    private var timeZoneList: ArrayList<TimeZoneStaticList> = ArrayList()
    private var updatedTimeZoneList: ArrayList<TimeZoneStaticList> = ArrayList()
    /**
     * Starts as a blank entry; after updateTimeZoneDetails it holds the row matching the current
     * zone, and after a tap it holds the tapped row.
     */
    private var selectedTimeZone: TimeZoneStaticList = TimeZoneStaticList()
    /**
     * The zone the screen treats as current on the device. It is set from the arguments, then from
     * the database and polled readings, and it decides which row is marked and whether onClick
     * sees a change.
     */
    var timeZoneIdentifier = ""
    /**
     * Shared by every analytics event; keys overwrite, so a failure attribute once added is sent
     * with later screen events too.
     */
    private var customAttributeMap = HashMap<String, String>()

    override fun setupViews() {
        showProgress(true)
        navigationListener.getForDashboard().handleBottomBar(true)
        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name).let { imgeditprofilename ->
            imgeditprofilename?.visibility = View.GONE
        }
        activity?.findViewById<TextView>(R.id.txtToolBarTitle).let { txtToolBar ->
            txtToolBar?.text = getString(R.string.time_zone_settings)
        }

        // The value is read only when the key exists; the !! throws if the key is present but
        // holds null.
        arguments?.let {
            if (it.containsKey("KEY_TIME_ZONE_IDENTIFIER")) {
                timeZoneIdentifier = it.getString("KEY_TIME_ZONE_IDENTIFIER")!!
            }
        }

        val linearLayoutManager = LinearLayoutManager(activity)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.time_zone_recycler_view)
        if (recyclerView != null) {
            recyclerView.layoutManager = linearLayoutManager
            (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            val dividerItemDecoration = DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
            recyclerView.addItemDecoration(dividerItemDecoration)
        }

        // Completion for getAllTimeZones; progress is hidden on every completion, whether it
        // carries data, an error or neither.
        val dmkResponseCompletion =
            object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(
                    dmkResponseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>
                ) {
                    showProgress(false)
                    if (dmkResponseHolder.getResponseData() != null) {
                        if (dmkResponseHolder.getResponseData()?.getRespModel() != null) {
                            val responseHolder: TimeZoneAllBaseModel
                            // Each branch casts the response to a fixed shape, so a response of
                            // another shape throws ClassCastException here.
                            if (!ArrisUtils.isGateWay() || ArrisUtils.isPuma6Device()) {
                                responseHolder = dmkResponseHolder.getResponseData()
                                        ?.getRespModel() as TimeZoneAllBaseModel
                            } else {
                                LoggerUtil.loggerResponse(
                                    "getTimeZone",
                                    dmkResponseHolder.getResponseData()?.getRespModel().toString() +
                                            ArrisUtils.isGateWay()
                                )
                                // Gateways other than Puma6 wrap the model in a ResponseHolder
                                responseHolder = ((dmkResponseHolder.getResponseData()
                                        ?.getRespModel() as ResponseHolder<*>).getResponse() as TimeZoneAllBaseModel)
                            }
                            // Two response formats are handled: a static list with per-entry
                            // visibility, or a single comma-separated string of identifiers.
                            if (responseHolder.getTimeZoneStaticList() != null &&
                                responseHolder.getTimeZoneStaticList()!!.isNotEmpty()
                            ) {
                                val updatedPreferenceStaticList = ArrayList<TimeZoneStaticList>()
                                timeZoneList = responseHolder.getTimeZoneStaticList() as ArrayList<TimeZoneStaticList>
                                for (i in 0 until timeZoneList.size) {
                                    // Visibility is compared with the string "true", so any other
                                    // value, null included, drops the entry; kept entries start
                                    // unselected until updateTimeZoneDetails marks one.
                                    if (timeZoneList[i].isVisible() == "true") {
                                        timeZoneList[i].setSelected(false)
                                        updatedPreferenceStaticList.add(timeZoneList[i])
                                    }
                                }
                                timeZoneList = updatedPreferenceStaticList
                                updateTimeZoneDetails()
                            } else {
                                if (responseHolder.getTimeZone() != null) {
                                    // For "A,B" this yields two entries with identifiers A and B
                                    // and no offset; split keeps empty pieces, so "A," also adds
                                    // an entry with an empty identifier.
                                    val timeZoneArrayList = responseHolder.getTimeZone()?.split(",")
                                    val updatedTime: ArrayList<TimeZoneStaticList> = ArrayList<TimeZoneStaticList>()
                                    if (timeZoneArrayList != null) {
                                        for (i in timeZoneArrayList.indices) {
                                            val timeZoneItems = TimeZoneStaticList()
                                            timeZoneItems.setSelected(false)
                                            timeZoneItems.setTimeZoneIdentifier(timeZoneArrayList[i])
                                            updatedTime.add(timeZoneItems)
                                        }
                                    }
                                    timeZoneList = updatedTime
                                    // The placeholder goes first, so the example list reads
                                    // Automatic, A, B.
                                    timeZoneList.add(0, getAutomaticStaticObject())
                                    updateTimeZoneDetails()
                                }
                            }

                        }
                    } else if (dmkResponseHolder.getErrorData() != null) {
                        LoggerUtil.loggerErrorResponse(
                            "getTimeZone",
                            dmkResponseHolder.getErrorData()?.getDescription().toString()
                        )
                    }
                }
            }

        // Stored credentials are read with empty-string defaults and passed with the stored token
        // to the list request.
        val username = Hawk.get<String>("KEY_LCA_EMAIL_ID", "")
        val password = Hawk.get<String>("KEY_LCA_PASSWORD", "")
        DMKBaseLayer.getAllTimeZones(
            UserDetailsUtils.constructUserDetailRequest(username, password),
            UserDetailsUtils.retrieveToken(),
            dmkResponseCompletion
        )

        // The fragment is both click and touch listener for the set button; onTouch returns false,
        // so the click still fires.
        requireView().findViewById<TextView>(R.id.set_time_zone).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.set_time_zone).setOnTouchListener(this)
        trackScreenEntry(TRACK_ENTRY_NAME)
        // Reads the stored zone at once; if the list has not arrived yet, updateTimeZoneDetails
        // finds it empty and does nothing, and the mark is applied when the response calls it with
        // the updated identifier.
        updateTimeZoneDB()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        trackScreenExit(TRACK_EXIT_NAME)
    }

    /**
     * Builds the placeholder row with identifier "Automatic" and empty visibility and offset; on
     * gateways onClick sends it as an empty zone string.
     */
    private fun getAutomaticStaticObject(): TimeZoneStaticList {
        val timeZoneStaticList = TimeZoneStaticList()
        timeZoneStaticList.setSelected(false)
        timeZoneStaticList.setVisible("")
        timeZoneStaticList.setTimeZoneIdentifier("Automatic")
        timeZoneStaticList.setTimeZoneOffSet("")
        return timeZoneStaticList
    }

    /**
     * Every entry whose identifier equals timeZoneIdentifier is marked selected and remembered in
     * selectedTimeZone; every other entry is unmarked. A new adapter is built on each call.
     */
    private fun updateTimeZoneDetails() {

        // view is null once the view is gone, so a late callback leaves the screen untouched
        // instead of failing.
        val recyclerView = view?.findViewById<RecyclerView>(R.id.time_zone_recycler_view)
        if (recyclerView != null) {
            if (timeZoneList.isNotEmpty()) {
                val updatedTime = ArrayList<TimeZoneStaticList>()
                for (timeZone in timeZoneList) {
                    // With identifier B and the list Automatic, A, B, only B is marked and stored
                    // as selectedTimeZone; if no row matches, selectedTimeZone keeps its previous
                    // value.
                    if (timeZone.getTimeZoneIdentifier() == timeZoneIdentifier) {
                        timeZone.setSelected(true)
                        selectedTimeZone = timeZone
                    } else {
                        timeZone.setSelected(false)
                    }
                    updatedTime += timeZone
                }
                updatedTimeZoneList = updatedTime

                val recyclerView = requireView().findViewById<RecyclerView>(R.id.time_zone_recycler_view)
                // The fragment is passed as the adapter's listener, which is how taps reach
                // onClickPosition.
                timeZoneAdapter = TimeZoneAdapter(recyclerView.context, updatedTimeZoneList, this)
                val recyclerView1 = requireView().findViewById<RecyclerView>(R.id.time_zone_recycler_view)
                recyclerView1.adapter = timeZoneAdapter
            }

        }
    }

    /**
     * Sends only when a row is selected and its identifier differs from timeZoneIdentifier;
     * otherwise, reselecting the current zone included, it shows the no-changes dialog.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.set_time_zone) {
            if (selectedTimeZone != null && dataSelected) {
                analyticsManager.recordEvent(TIMEZONE_CHANGED)
                if (selectedTimeZone.getTimeZoneIdentifier() != timeZoneIdentifier) {
                    // Arms the failure dialog for this send; showErrorResponse shows it once and
                    // clears the flag.
                    ArrisUtils.showAlert = true
                    presenter.setTimeZone(
                        if (ArrisUtils.isGateWay()) {
                            if (selectedTimeZone.getTimeZoneIdentifier().equals("Automatic", ignoreCase = true)) {
                                presenter.getTimZoneRequest(
                                    null, null,
                                    ""
                                )
                            } else
                                presenter.getTimZoneRequest(
                                    null, null,
                                    selectedTimeZone.getTimeZoneIdentifier()
                                )
                        } else {
                            presenter.getTimZoneRequest(
                                selectedTimeZone.getTimeZoneIdentifier(), selectedTimeZone.getTimeZoneOffSet(),
                                ""
                            )
                        }
                    )
                    // Returning here keeps the no-changes dialog below from also appearing after a
                    // send.
                    return
                }
            }
            context?.let {
                AlertDialogUtil().errorSetFailDialog(getString(R.string.no_changes_made), it)
            }
        }
    }

    /**
     * Handles presenter failures by api type, falling back to the stored zone and scheduling
     * another poll where a retry is wanted.
     */
    override fun showErrorResponse(response: String, apiType: String, errorCode: String) {
        when (apiType) {
            "getTimeZone" -> {
                addEventAttributes(FAILED_TO_CONFIGURE_TIMEZONE, FAILED_TIMEZONE_VALUE)
                showProgress(false)
                // An empty message leaves the screen as is, with no database refresh and no retry
                // scheduled.
                if (response != "") {
                    updateTimeZoneDB()
                    Handler().postDelayed({ presenter.getTimeZone() }, 10000L)
                }
            }
            "setTimeZone" -> {
                // Only the first set failure after a send shows the dialog and reschedules
                // polling; later failures with the flag cleared do nothing.
                if (ArrisUtils.showAlert) {
                    addEventAttributes(FAILED_TO_CONFIGURE_TIMEZONE, FAILED_TIMEZONE_VALUE)
                    ArrisUtils.showAlert = false
                    context?.let {
                        val alertDialogUtil = AlertDialogUtil()
                        alertDialogUtil.errorSetFailDialog(
                            java.lang.String.format(
                                getString(R.string.failed_set_values), "Configure", "Time Zone"
                            ), it
                        )
                    }
                    updateTimeZoneDB()
                    Handler().postDelayed({ presenter.getTimeZone() }, 10000L)
                }
            }
            else -> {
                // Failures of any other api type retry the read at once, with no delay.
                Handler().postDelayed({ presenter.getTimeZone() }, 0L)
            }
        }

    }

    override fun showResponse(responseBase: Any?, apiType: String) {

        // Response types other than the two below are ignored.
        when (responseBase) {

            is LoginResponse -> {
                // After a re-login the call that timed out is sent again: the pending selection
                // for a set, a time zone read otherwise. Here Puma6 gateways use the
                // identifier-plus-offset form, and "Automatic" is not mapped to an empty string.
                if (apiType == "setTimeZone") {
                    presenter.setTimeZone(
                        if (ArrisUtils.isGateWay() && !ArrisUtils.isPuma6Device())
                            presenter.getTimZoneRequest(
                                null, null,
                                selectedTimeZone.getTimeZoneIdentifier()
                            ) else
                            presenter.getTimZoneRequest(
                                selectedTimeZone.getTimeZoneIdentifier(), selectedTimeZone.getTimeZoneOffSet(),
                                ""
                            )
                    )
                } else {
                    presenter.getTimeZone()
                }
            }

            is CurrentTimeZoneBaseModel -> {

                // A status containing "SessionTimeout" starts a re-login for the same apiType. The
                // return skips this round's polling, and the LoginResponse branch above then
                // resends the call that timed out.
                if (!responseBase.status.isNullOrEmpty() && responseBase.status!!
                        .contains("SessionTimeout")
                ) {
                    presenter.getLCARATLogin(apiType)
                    return
                }

                // A set that reports OK or PostFailed closes the screen through a back press; any
                // other status leaves it open, and no poll is scheduled in this branch.
                if (apiType == "setTimeZone") {
                    if (responseBase.status ==
                        "OK" || responseBase.status ==
                        "PostFailed"
                    ) {
                        activity?.onBackPressed()
                    }
                } else {
                    // A polled reading is saved to the database, and the list is redrawn only when
                    // the reported zone differs from timeZoneIdentifier; gateways compare
                    // currenttimezone, other devices timeZone.
                    if (responseBase?.time != null) {
                        val data: TimeZoneModel? = responseBase?.time
                        if (data != null) {
                            presenter.saveTimeZoneDetails(data, dbHelper)
                            if (ArrisUtils.isGateWay()) {
                                if (data.currenttimezone != null) {
                                    if (data.currenttimezone.toString() != timeZoneIdentifier)
                                        updateTimeZoneUi(data)
                                }

                            } else {
                                if (data.timeZone != null) {
                                    if (data.timeZone.toString() != timeZoneIdentifier) {
                                        updateTimeZoneUi(data)
                                    }
                                }
                            }
                        }
                    }
                    // Each successful read schedules the next, so a chain started in onResume or
                    // in the error handler keeps polling every 10 seconds.
                    Handler().postDelayed({ presenter.getTimeZone() }, 10000L)
                }

            }
        }

    }

    /**
     * Converts the polled model into a database model through the presenter and reuses the
     * overload below; a null result leaves the screen unchanged.
     */
    private fun updateTimeZoneUi(timeZoneModel: TimeZoneModel) {
        val timeZoneDBModel = presenter.updateTimeZoneDetails(timeZoneModel)
        timeZoneDBModel?.let { timeZone ->
            updateTimeZoneUi(timeZone)
        }
    }

    private fun updateTimeZoneUi(timeZoneData: TimeZoneDBModel) {
        if (ArrisUtils.isGateWay()) {
            // An empty value or the literal text "null" maps to "Automatic", which matches the
            // placeholder row at index 0.
            timeZoneIdentifier = if (!timeZoneData.currentTimeZone.isNullOrEmpty() && timeZoneData.currentTimeZone != "null") {
                timeZoneData.currentTimeZone.toString()
            } else {
                "Automatic"
            }
        } else {
            // If timeZone is null, toString gives "null", which matches no row, so nothing is
            // marked.
            timeZoneIdentifier = timeZoneData.timeZone.toString()
        }
        if (timeZoneIdentifier != null)
            updateTimeZoneDetails()
    }

    /**
     * position indexes updatedTimeZoneList, the list given to the adapter. Deselecting resets
     * selectedTimeZone to a blank entry and clears dataSelected.
     */
    override fun onClickPosition(position: Int, dataSelected: Boolean) {
        // A true flag with a non-empty list picks the row at position; any other case clears the
        // selection, so onClick then shows the no-changes dialog.
        this.selectedPosition = position
        if (updatedTimeZoneList.isNotEmpty() && dataSelected) {
            this.dataSelected = true
            this.selectedTimeZone = updatedTimeZoneList[this.selectedPosition]
        } else {
            this.selectedTimeZone = TimeZoneStaticList()
            this.dataSelected = false
        }

    }

    /**
     * Stops the parent from intercepting the gesture on the button; returning false lets normal
     * click handling continue.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        v?.parent?.requestDisallowInterceptTouchEvent(true)
        return false
    }

    /**
     * In bridge mode the set button is disabled and dimmed to 0.6; otherwise its enabled state and
     * alpha come from NetworkUtil.
     */
    fun networkCheck() {

        if (ArrisUtils.isBridgeModeEnable()) {
            val setTimeZone = requireView().findViewById<TextView>(R.id.set_time_zone)
            setTimeZone?.isEnabled = false
            setTimeZone?.alpha = 0.6f
        } else {
            val setTimeZone = requireView().findViewById<TextView>(R.id.set_time_zone)
            setTimeZone?.isEnabled = NetworkUtil.updateInternetCheck()
            setTimeZone?.alpha = NetworkUtil.updateAlphaValue()
        }
    }

    override fun onResume() {
        super.onResume()
        networkCheck()
        // Each resume starts a poll 10 seconds later, which then repeats through showResponse.
        Handler().postDelayed({ presenter.getTimeZone() }, 10000L)
    }

    override fun meghaRATApi(lastCall: String) {
        when (lastCall) {
            "setTimeZone" -> {
            }
        }
    }

    /**
     * Loads the stored zone and, if one exists, makes it current and redraws the list.
     */
    private fun updateTimeZoneDB() {
        val timeZoneDBModel = presenter.getTimeZoneData(dbHelper)
        if (timeZoneDBModel != null) {
            updateTimeZoneUi(timeZoneDBModel)
        }
    }

    /**
     * Model and firmware are rewritten before every screen event, so each event carries current
     * values.
     */
    override fun updateEventAttributes() {
        addEventAttributes(
            "ModelName",
            ArrisUtils.getModelForAnalytics()
        )
        addEventAttributes(
            "FirmwareVersion",
            ArrisUtils.getFWForAnalytics()
        )
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * Entry, exit and help events all go through the same steps, refreshing the attributes and
     * then recording the name with the shared map.
     */
    override fun trackScreenEntry(screenName: String) {
        updateEventAttributes()
        analyticsManager.recordEvent(screenName, customAttributeMap)
    }

    override fun trackScreenExit(screenName: String) {
        updateEventAttributes()
        analyticsManager.recordEvent(screenName, customAttributeMap)
    }

    override fun trackScreenHelp(screenName: String) {
        updateEventAttributes()
        analyticsManager.recordEvent(screenName, customAttributeMap)
    }

}
