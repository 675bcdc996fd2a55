/*
 * Shows one parental-control profile and lets the user change it: the internet pause switch, the
 * time-block rules, the device rules, the profile picture and the profile name. setupViews takes a
 * list position and the profile list from the arguments and draws the screen from the database
 * first. onResume then asks the presenter for the live list, and each list reply is saved, matched
 * to the shown profile by idx and redrawn. Polling is a chain rather than a repeating timer: each
 * reply posts profileListTimer 10 seconds ahead, and that tick fetches again only while stopTimer
 * is false. A change request sets stopTimer so polling stops, and its SET reply (or a failure with
 * a non-empty response) starts polling again. Session timeouts go through a login call whose reply
 * fetches the list again, and analytics attributes collect in one shared map that the entry, exit
 * and help events send.
 */
package com.calbevel.sbc.ui.fragment.parentalcontrol

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.PCProfileResponseModel
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.parentalcontrol.ParentalControlModel
import com.calbevel.sbc.mvp.presenter.parentalcontrol.ParentalControlPresenter
import com.calbevel.sbc.mvp.view.parentalcontrol.ParentalControlView
import com.calbevel.sbc.mvp.view.parentalcontrol.ProfileDetailsView
import com.calbevel.sbc.mvp.view.parentalcontrol.TimeBlockView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB
import com.calbevel.sbc.ormlite.model.parentalcontrol.DeviceRuleDBModel
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCProfileDBModel
import com.calbevel.sbc.ormlite.model.parentalcontrol.TimeRuleDBModel
import com.calbevel.sbc.ui.activity.dashboard.DashboardActivity
import com.calbevel.sbc.ui.adapters.parentalcontrol.DeviceViewAdapter
import com.calbevel.sbc.ui.adapters.parentalcontrol.TimeBlockViewAdapter
import com.calbevel.sbc.ui.customviews.CircleImageView
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.ParentalControlUtils
import com.calbevel.sbc.utils.PermissionUtils
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.alertdialog.ProfileAlertDialog
import com.orhanobut.hawk.Hawk
import java.io.File
import java.util.ArrayList
import java.util.HashMap

/**
 * The annotation names the model and presenter for this screen. The fragment receives clicks
 * through the onClick override and touches through onTouch, and it is the callback for the device
 * and time-block adapters through the view interfaces it implements.
 */
@MvpContract(model = ParentalControlModel::class, presenter = ParentalControlPresenter::class)
class ProfileDetailsFragment : MvpBaseFragment<ParentalControlModel, ParentalControlView, ParentalControlPresenter>(),
    View.OnTouchListener, ParentalControlView,
    ProfileDetailsView, TimeBlockView {

    /**
     * The list passed in the arguments. currentProfileList below is the working copy that later
     * list fetches replace.
     */
    private var profileListDetails: ArrayList<PCProfileDBModel> = ArrayList()
    /**
     * The list position profilePosition indexes here. The pause switch, device deletion and the
     * rename dialog all read the profile from this list at that position.
     */
    private var currentProfileList: ArrayList<PCProfileDBModel> = ArrayList()
    /**
     * Device rules of the shown profile, replaced on every redraw. Its size caps add_devices: with
     * 15 rules the add screen opens, and with 16 the error dialog shows instead.
     */
    private var deviceList: ArrayList<DeviceRuleDBModel> = ArrayList()
    private var deviceListAdapter: DeviceViewAdapter? = null
    /**
     * Built again on every redraw that has time rules, over the timeList of that redraw.
     */
    var timeBlockViewAdapter: TimeBlockViewAdapter? = null
    /**
     * -1 means no position was passed. updateProfileDetailsUi then draws nothing, so the screen
     * keeps its layout defaults.
     */
    private var profilePosition = -1
    var screenTitle = ""
    /**
     * The expand flags outlive redraws: updateProfileDetails reads them to keep a list open or
     * closed when polled data comes in.
     */
    private var deviceRuleExpand = false
    private var timeRuleExpand = false
    /**
     * Time rules of the shown profile, replaced on every redraw. Its size and its enabled entries
     * feed the count labels and the analytics totals.
     */
    var timeList: ArrayList<TimeRuleDBModel> = ArrayList()
    private var oldPath = ""
    /**
     * Polling gate, checked only when profileListTimer fires. True while a change is in flight, a
     * dialog is open or the screen is paused, so a tick that fires then does nothing and posts no
     * next tick.
     */
    private var stopTimer = false
    /**
     * operation and configuration fill the placeholders of the failed-set message, e.g. "Delete"
     * and "Profile Time Block" after deleteTimeBlock.
     */
    private var operation = ""
    private var configuration = ""
    /**
     * The profile the screen shows: the one it was opened with, then the one matched by idx on the
     * last refresh. The next refresh matches its idx; time-block requests and the add screens use
     * it.
     */
    private var profilePCDB = PCProfileDBModel()


    /**
     * One map shared by all tracked events. Entries are never removed, so the exit event also
     * carries the model and firmware entries plus the three totals added in onDestroyView.
     */
    private var customAttributeMap = HashMap<String, String>()


    /**
     * Track the Screen
     */
    companion object {
        // Event names for screen tracking, followed by the attribute keys recorded when the view
        // is destroyed.
        const val TRACK_ENTRY_NAME = "Parental_Control_Profiles_Screen_entry"
        const val TRACK_EXIT_NAME = "Parental_Control_Profiles_Screen_exit"
        const val TRACK_HELP_NAME = "Parental_Control_Profiles_Screen_help"
        const val PARENTAL_CONTROL_PROFILE_PAUSE_STATUS = "Parental_Control_Profile_Pause_Status"
        const val PARENTAL_CONTROL_PROFILE_RULE_TOTAL_RULES = "Parental_Control_Profile_Rule_Total_Rules"
        const val PARENTAL_CONTROL_PROFILE_RULE_TOTAL_DEVICES = "Parental_Control_Profile_Rule_Total_Devices"
    }

    //Time counter to show the update from Server
    private val mHandler = Handler()
    /**
     * One fetch per run, and it never posts itself again. The next tick is posted by showResponse
     * after a list reply, or by the error and login paths. Removing pending callbacks therefore
     * breaks the chain until one of those paths posts again.
     */
    private val profileListTimer = object : Runnable {
        override fun run() {
            if (!stopTimer)
                presenter.getProfileList()
        }
    }

    override fun layoutResId(): Int {
        return R.layout.profile_details_fragment
    }

    /***
     * This method used to set the values and overriding clicklistener,handling views
     */
    override fun setupViews() {
        // Asks the dashboard to handle its bottom bar with true before this screen's controls are
        // wired.
        navigationListener.getForDashboard().handleBottomBar(true)
        // Each control gets both a click listener and a touch listener. The touch listener only
        // keeps the parent from taking the gesture; the click still reaches onClick.
        view!!.findViewById<TextView>(R.id.add_devices).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.add_time_rule).setOnClickListener(this)
        view!!.findViewById<AppCompatImageView>(R.id.expand_time_rule_list_icon).setOnClickListener(this)
        view!!.findViewById<AppCompatImageView>(R.id.edit_icon).setOnClickListener(this)
        view!!.findViewById<AppCompatImageView>(R.id.device_list_expand_icon).setOnClickListener(this)
        view!!.findViewById<CircleImageView>(R.id.profile_image_view).setOnClickListener(this)

        view!!.findViewById<TextView>(R.id.add_devices).setOnTouchListener(this)
        view!!.findViewById<TextView>(R.id.add_time_rule).setOnTouchListener(this)
        view!!.findViewById<AppCompatImageView>(R.id.expand_time_rule_list_icon).setOnTouchListener(this)
        view!!.findViewById<AppCompatImageView>(R.id.edit_icon).setOnTouchListener(this)
        view!!.findViewById<AppCompatImageView>(R.id.device_list_expand_icon).setOnTouchListener(this)
        view!!.findViewById<CircleImageView>(R.id.profile_image_view).setOnTouchListener(this)

        // Missing keys leave the defaults: position -1 and an empty list, which skip the block
        // below.
        if (arguments != null) {
            if (requireArguments().containsKey("KEY_PROFILE_POSITION"))
                profilePosition = requireArguments().getInt("KEY_PROFILE_POSITION")

            if (requireArguments().containsKey("KEY_PROFILE_List"))
                // The serialized list is cast unchecked to a list of PCProfileDBModel.
                profileListDetails = requireArguments().getSerializable("KEY_PROFILE_List") as ArrayList<PCProfileDBModel>


        }

        // currentProfileList starts as the list passed in. Later list fetches replace it with the
        // refreshed list, and every later request reads the profile at profilePosition from it.
        if (profilePosition >= 0 && profileListDetails.size > profilePosition) {
            // The alias is stored under PROFILE_NAME before anything is drawn. alias!! throws if
            // the passed profile has no alias.
            Hawk.put("PROFILE_NAME", profileListDetails[profilePosition].alias!!)
            currentProfileList = profileListDetails
            profilePCDB = profileListDetails[profilePosition]
        }

        view!!.findViewById<SwitchCompat>(R.id.internet_enable_disable).setOnClickListener(this)
        // Draws from the database straight away, so the screen shows data before the first network
        // reply from onResume.
        updateParentalControlDBUi()



        // The toolbar edit icon belongs to the activity, not to this fragment's view, so it is
        // looked up through the activity.
        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.let {
            it.visibility = View.VISIBLE
        }

        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The activity's icon stays shared after this screen is replaced, so the click
                    // acts only while this fragment is the one in contentFrame. It stops polling
                    // while the rename dialog is open.
                    if (fragmentManager?.findFragmentById(R.id.contentFrame) is ProfileDetailsFragment) {
                        stopTimer = true
                        ArrisUtils.viewClose()
                        context?.let {
                            ProfileAlertDialog.addEditProfileDialog(
                                it,
                                currentProfileList,
                                profilePosition,
                                presenter,
                                this@ProfileDetailsFragment
                            )
                        }
                    }

                }
            })
        }
        // Sends the entry event after the first draw, with the model and firmware attributes added
        // just before.
        trackScreenEntry(TRACK_ENTRY_NAME)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Records the sizes of the lists from the last redraw and the switch state at the moment
        // the view is destroyed, then sends the exit event with them.
        addEventAttributes(PARENTAL_CONTROL_PROFILE_RULE_TOTAL_RULES,timeList.size.toString())
        addEventAttributes(PARENTAL_CONTROL_PROFILE_RULE_TOTAL_DEVICES,deviceList.size.toString())
        val internetSwitch = view?.findViewById<SwitchCompat>(R.id.internet_enable_disable)
        addEventAttributes(PARENTAL_CONTROL_PROFILE_PAUSE_STATUS, Const.getBooleanString(internetSwitch!!.isChecked));
        trackScreenExit(TRACK_EXIT_NAME)
    }
    /***
    This method is using for handling the click listener,it triggers the alert dialogs or pause
    or resume status updating for the profile
     ***/
    override fun onClick(v: View) {
        when (v.id) {
            // Flips deviceRuleExpand and sets the icon and list visibility to match. The flag is
            // read again on the next redraw.
            R.id.device_list_expand_icon -> {
                if (view!!.findViewById<AppCompatImageView>(R.id.device_list_expand_icon) != null
                    && view!!.findViewById<RecyclerView>(R.id.device_list_view) != null
                ) {
                    if (deviceRuleExpand) {
                        deviceRuleExpand = false
                        view!!.findViewById<AppCompatImageView>(R.id.device_list_expand_icon)
                            .setImageResource(R.drawable.plus_icon)
                        view!!.findViewById<RecyclerView>(R.id.device_list_view).visibility = View.GONE
                    } else {
                        deviceRuleExpand = true
                        view!!.findViewById<AppCompatImageView>(R.id.device_list_expand_icon)
                            .setImageResource(R.drawable.ic_collaps_icon)
                        view!!.findViewById<RecyclerView>(R.id.device_list_view).visibility = View.VISIBLE
                    }
                }
            }
            // Tapping the edit icon opens the same add-time-block screen as add_time_rule, with the
            // current profile and list.
            R.id.edit_icon -> {
                val profileAddTimeBlockFragment = ProfileAddTimeBlockFragment()
                val mBundle = Bundle()
                mBundle.putSerializable("KEY_PROFILE_List", currentProfileList)
                mBundle.putSerializable("KEY_PROFILE_DETAILS", profilePCDB)
                profileAddTimeBlockFragment.arguments = mBundle
                navigationListener.getForDashboard().loadFragmentReplace(profileAddTimeBlockFragment as DaggerFragment)
            }

            R.id.add_devices -> {
                // The limit is checked against the device rules of the last redraw, not against a
                // fresh server list.
                if (deviceList.size < 16) {
                    val profileAddDeviceFragment = ProfileAddDeviceFragment()
                    val mBundle = Bundle()
                    mBundle.putSerializable("KEY_PROFILE_List", currentProfileList)
                    mBundle.putSerializable("KEY_PROFILE_DETAILS", profilePCDB)
                    profileAddDeviceFragment.arguments = mBundle
                    navigationListener.getForDashboard().loadFragmentReplace(profileAddDeviceFragment as DaggerFragment)
                } else {
                    ArrisUtils.viewOpen()
                    context?.let {
                        ProfileAlertDialog.errorDialog(
                            getString(R.string.error_invalid_devices_length),
                            it,
                            false,
                            false,
                            getString(R.string.ok),
                            "", null,-1
                        )
                    }
                }
            }

            // Passes the same bundle keys and values as the edit icon: the working list and the
            // currently matched profile.
            R.id.add_time_rule -> {
                val profileAddTimeBlockFragment = ProfileAddTimeBlockFragment()
                val mBundle = Bundle()
                mBundle.putSerializable("KEY_PROFILE_List", currentProfileList)
                mBundle.putSerializable("KEY_PROFILE_DETAILS", profilePCDB)
                profileAddTimeBlockFragment.arguments = mBundle
                navigationListener.getForDashboard().loadFragmentReplace(profileAddTimeBlockFragment as DaggerFragment)

            }

            // The same toggle as for devices, here on timeRuleExpand and the time-block list, with
            // each view checked for null on its own.
            R.id.expand_time_rule_list_icon -> {
                if (timeRuleExpand) {
                    timeRuleExpand = false
                    if (view!!.findViewById<AppCompatImageView>(R.id.expand_time_rule_list_icon) != null)
                        view!!.findViewById<AppCompatImageView>(R.id.expand_time_rule_list_icon)
                            .setImageResource(R.drawable.plus_icon)
                    if (view!!.findViewById<RecyclerView>(R.id.time_block_list_view) != null)
                        view!!.findViewById<RecyclerView>(R.id.time_block_list_view).visibility = View.GONE
                } else {
                    timeRuleExpand = true
                    if (view!!.findViewById<AppCompatImageView>(R.id.expand_time_rule_list_icon) != null)
                        view!!.findViewById<AppCompatImageView>(R.id.expand_time_rule_list_icon)
                            .setImageResource(R.drawable.ic_collaps_icon)
                    if (view!!.findViewById<RecyclerView>(R.id.time_block_list_view) != null)
                        view!!.findViewById<RecyclerView>(R.id.time_block_list_view).visibility = View.VISIBLE
                }
            }

            R.id.profile_image_view -> {
                // Read-storage permission is checked first, then camera. Only when both are
                // granted does the dashboard handle the picture; otherwise each tap requests just
                // the first missing permission.
                if (PermissionUtils.checkPermissionForReadExternalStorage()) {
                    if (PermissionUtils.checkPermissionForCamera()) {
                        navigationListener.getForDashboard().onHandleReadStoragePermission()
                    } else {
                        PermissionUtils.requestPermissionForCamera(activity as DashboardActivity)
                    }
                } else {
                    PermissionUtils.requestPermissionForReadExternalStorage(activity as DashboardActivity)
                }
            }

            R.id.internet_enable_disable -> {
                // By the time the click arrives the switch has already flipped, so isChecked is
                // the new state. Turning it on sends "1", which matches the blockAll "1" that
                // later redraws show as checked.
                if (view!!.findViewById<SwitchCompat>(R.id.internet_enable_disable) != null) {
                    val isPuase = view!!.findViewById<SwitchCompat>(R.id.internet_enable_disable)
                    val mPara = if (isPuase.isChecked) "1" else "0"
                    ArrisUtils.viewOpen()
                    showProgress(true)
                    operation = "Configure"
                    configuration = "Profile"
                    ArrisUtils.showAlert = true
                    // Stops polling so a tick does not redraw the switch with stale data before
                    // the SET reply. showAlert true lets one failure dialog show.
                    stopTimer = true
                    presenter.pauseProfileInternet(mPara, currentProfileList[profilePosition])
                }
            }
        }
    }

    /**
     * Shows the given bitmap in the profile circle only. It stores nothing, so the next redraw
     * loads the picture through ParentalControlUtils again.
     */
    fun updateProfilePics(bitmap: Bitmap) {
        LoggerUtil.loggerRequest("Screen Name", "ProfileDetailsFragment from Camera")
        view!!.findViewById<CircleImageView>(R.id.profile_image_view)?.let {
            it.setImageBitmap(bitmap)
        }
    }

    override fun updateHitCount(mac: String) {

    }

    override fun updateFingInfo(fingDeviceDB: FingDeviceDB) {

    }

    /**
     * A non-empty name makes the next SET reply update the stored picture path for that name.
     * Every list reply clears it.
     */
    override fun updateProfileModel(profileName: String) {
        mProfileName = profileName
    }

    /**
    It will handle the response from the server-Success response
     */
    override fun showResponse(response: Any?, apiType: String, setOperation: String) {
        // A login reply, e.g. after a session timeout, only fetches the list again.
        if (response is LoginResponse) {
            presenter.getProfileList()
            return
        }
        // Any other reply type is dropped without touching the progress view or the polling chain.
        val mResponse = response as? PCProfileResponseModel ?: return
        if (!mResponse.status.isNullOrEmpty()) {
            // On a timed-out session the presenter is asked to log in again with apiType, and
            // nothing in this reply is drawn.
            if (mResponse.status!!.contains("SessionTimeout")) {
                ArrisUtils.viewClose()
                showProgress(false)
                // A change's timed-out reply re-enables polling as its SET reply would, so the
                // screen refreshes again once the app is logged in.
                if (apiType == "SET") stopTimer = false
                presenter.getLCARATLogin(apiType)
                return
            }
        }
        // Anything other than a SET reply is treated as a list reply. It is saved to the database,
        // turned into the working list and drawn, and then the next tick is posted.
        if (apiType != "SET") {
            updateProfileModel("")
            ArrisUtils.viewClose()
            showProgress(false)
            if (mResponse.profileList != null) {
                presenter.saveProfileResponse(mResponse.profileList, dbHelper)
                val mProfile = presenter.updateProfileResponse(mResponse.profileList, dbHelper, true)
                currentProfileList = mProfile
                updateProfileDetailsUi(mProfile)
                // Posted even when stopTimer is true. The tick checks the flag when it fires, so a
                // paused screen just ends the chain there.
                mHandler.postDelayed(profileListTimer, 10000)
            }
        } else {
            // A successful change turns polling back on and fetches at once, so the screen shows
            // the server's new state instead of waiting 10 seconds.
            stopTimer = false
            if (mProfileName.length > 0) {
                context?.let {
                    ParentalControlUtils.updateProfilePath(it, mProfileName)
                }
            }
            presenter.getProfileList()
        }
    }

    /**
     * Set by updateProfileModel and read by the SET branch of showResponse. Every list reply
     * clears it to "".
     */
    var mProfileName: String = ""

    /*
    It will handle the response from the Server- Error response
    */
    override fun showErrorResponse(response: String, apiTag: String, errorCode: String) {
        // Failures are handled by request tag. For the two known tags, an empty response string
        // leaves polling stopped and the screen as it was. A non-empty one redraws from the
        // database and posts the next tick.
        when (apiTag) {
            "GET_PROFILE_LIST" -> {
                ArrisUtils.viewClose()
                showProgress(false)
                if (response != "") {
                    stopTimer = false
                    updateParentalControlDBUi()
                    mHandler.postDelayed(profileListTimer, 10000)
                }
            }
            "setParentalControlProfile" -> {
                showProgress(false)
                // showAlert works one time only: it is cleared before the dialog opens, so later
                // failures of the same change show nothing. deleteDevice sets it false, so a
                // failed device delete shows no dialog.
                if (ArrisUtils.showAlert) {
                    ArrisUtils.showAlert = false
                    ArrisUtils.viewOpen()
                    context?.let {
                        AlertDialogUtil().errorSetFailDialog(
                            java.lang.String.format(
                                getString(R.string.failed_set_profiel_values),
                                operation, configuration
                            ), it, "DISMISSED"
                        )
                    }
                }
                if (response != "") {
                    stopTimer = false
                    updateParentalControlDBUi()
                    mHandler.postDelayed(profileListTimer, 10000)
                }
            }
            else -> mHandler.postDelayed(profileListTimer, 0)
        }
    }


    /*
   This method used to updating the UI,first it will check the DB is having data or not
    */
    private fun updateParentalControlDBUi() {
        // Draws only when the database holds at least one profile, then updates the enabled state
        // of the controls whichever way that went.
        val mResponse = presenter.getProfileData(dbHelper)
        if (mResponse != null && mResponse.size > 0)
            updateProfileDetailsUi(mResponse)

        networkCheck()
    }

    private fun updateProfileDetailsUi(mResponse: ArrayList<PCProfileDBModel>) {
        // No position (-1) leaves the screen unchanged.
        if (profilePosition >= 0) {
            for (mResponseModel in mResponse) {
                // The profile is found by the idx of the profile shown before this refresh, not by
                // index in mResponse, because a refreshed list need not keep the order of the list
                // the screen was opened with. profilePosition follows it in currentProfileList, so
                // later requests stay on the same profile.
                if (profilePCDB.idx == mResponseModel.idx) {
                    profilePCDB = mResponseModel
                    profilePosition = currentProfileList.indexOfFirst { it.idx == mResponseModel.idx }
                    updateProfileDetails(mResponseModel)
                }
            }
        }
    }

    private fun updateProfileDetails(mProfileModel: PCProfileDBModel) {
        // Stores the idx and alias of the profile just matched. The image lookup below reads
        // PROFILE_NAME back, so it sees the alias just stored.
        Hawk.put("PROFILE_IDX", mProfileModel.idx!!)
        Hawk.put("PROFILE_NAME", mProfileModel.alias)

        // The !! calls need the matched profile to carry a device list, an alias and a time-rule
        // list, or the redraw throws.
        deviceList = mProfileModel.deviceList!!
        screenTitle = mProfileModel.alias!!
        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.let {
            it.text = screenTitle
        }
        timeList = mProfileModel.timeRule!!
        if (view!!.findViewById<SwitchCompat>(R.id.internet_enable_disable) != null) {
            view!!.findViewById<SwitchCompat>(R.id.internet_enable_disable).isChecked =
                mProfileModel.blockAll.equals("1", true)
        }
        // The bitmap is found by profile name, and the file path sits in Hawk under that same name
        // as its key. The bitmap is rotated only when that path exists as a file; otherwise it is
        // shown as loaded.
        var bitmap = ParentalControlUtils.getProfileImageBitmap(Hawk.get("PROFILE_NAME", mProfileModel.alias!!))
        if (bitmap != null) {
            LoggerUtil.loggerRequest("Screen Name", "ProfileDetailsFragment from SDCARD")
            val mPath = Hawk.get<String>(Hawk.get("PROFILE_NAME", mProfileModel.alias!!))
            if (mPath != null) {
                val mFile = File(mPath)
                if (mFile.exists()) {
                    bitmap = ParentalControlUtils.rotateImageIfRequired(bitmap, mFile.absolutePath)
                }
            }
            if (view!!.findViewById<CircleImageView>(R.id.profile_image_view) != null)
                view!!.findViewById<CircleImageView>(R.id.profile_image_view).setImageBitmap(bitmap)
        } else {
            // With no stored picture the circle falls back to the round placeholder drawable.
            if (view!!.findViewById<CircleImageView>(R.id.profile_image_view) != null)
                view!!.findViewById<CircleImageView>(R.id.profile_image_view)
                    .setImageResource(R.drawable.round_shape_profile)
        }



        if (view!!.findViewById<TextView>(R.id.time_rule_count) != null)
            view!!.findViewById<TextView>(R.id.time_rule_count).text =
                String.format(getString(R.string.time_rule_count), timeList.size)

        // The time-rule expand icon shows only when there is at least one rule, so a profile with
        // none cannot be expanded.
        if (view!!.findViewById<AppCompatImageView>(R.id.expand_time_rule_list_icon) != null)
            view!!.findViewById<AppCompatImageView>(R.id.expand_time_rule_list_icon).visibility =
                if (timeList.size > 0) View.VISIBLE else View.GONE
        if (timeList.size > 0) {
            // Counts rules whose enable is exactly "1". E.g. three rules with enable "1", "0", "1"
            // fill the message with 3 and 2.
            var mEnableCount = 0
            for (mTimeRuleModel in timeList) {
                if (mTimeRuleModel.enable == "1")
                    mEnableCount++
            }

            if (view!!.findViewById<TextView>(R.id.time_rule_warning_message) != null)
                view!!.findViewById<TextView>(R.id.time_rule_warning_message).text =
                    String.format(getString(R.string.time_count_mesage), timeList.size, mEnableCount)
            if (view!!.findViewById<RecyclerView>(R.id.time_block_list_view) != null &&
                view!!.findViewById<AppCompatImageView>(R.id.expand_time_rule_list_icon) != null
            ) {
                // Puts back the open or closed state the user chose before this redraw.
                if (timeRuleExpand) {
                    view!!.findViewById<AppCompatImageView>(R.id.expand_time_rule_list_icon)
                        .setImageResource(R.drawable.ic_collaps_icon)
                    view!!.findViewById<RecyclerView>(R.id.time_block_list_view).visibility = View.VISIBLE
                } else {
                    view!!.findViewById<AppCompatImageView>(R.id.expand_time_rule_list_icon)
                        .setImageResource(R.drawable.plus_icon)
                    view!!.findViewById<RecyclerView>(R.id.time_block_list_view).visibility = View.GONE
                }
                // A new layout manager and adapter are set on every redraw. Change animations are
                // turned off so updates to the list do not play a change animation.
                val mLinearLayoutManager = LinearLayoutManager(activity)
                view!!.findViewById<RecyclerView>(R.id.time_block_list_view).layoutManager = mLinearLayoutManager
                view!!.findViewById<RecyclerView>(R.id.time_block_list_view).itemAnimator.let {
                    (it as SimpleItemAnimator).supportsChangeAnimations = false
                }
                // The adapter gets this fragment as its callback, so the delete, pause and edit
                // actions on a row arrive in the methods below.
                timeBlockViewAdapter = view!!.findViewById<RecyclerView>(R.id.time_block_list_view).context?.let {
                    TimeBlockViewAdapter(
                        it,
                        timeList,
                        this
                    )
                }
                view!!.findViewById<RecyclerView>(R.id.time_block_list_view).adapter = timeBlockViewAdapter
            }
        } else {
            if (view!!.findViewById<RecyclerView>(R.id.time_block_list_view) != null)
                view!!.findViewById<RecyclerView>(R.id.time_block_list_view).visibility = View.GONE
            if (view!!.findViewById<TextView>(R.id.time_rule_warning_message) != null)
                view!!.findViewById<TextView>(R.id.time_rule_warning_message).text =
                    String.format(getString(R.string.time_count_mesage), 0, 0)
        }

        // Two labels show the same device count, each through its own format string.
        if (view!!.findViewById<TextView>(R.id.profile_device_count) != null)
            view!!.findViewById<TextView>(R.id.profile_device_count).text =
                String.format(getString(R.string.total_device_count), deviceList.size)

        if (view!!.findViewById<TextView>(R.id.device_count) != null)
            view!!.findViewById<TextView>(R.id.device_count).text =
                String.format(getString(R.string.device_count), deviceList.size)

        // Like the time rules, the device expand icon and list show only when there is at least
        // one device rule.
        if (deviceList.size > 0) {
            view!!.findViewById<AppCompatImageView>(R.id.device_list_expand_icon)?.let {
                it.visibility = View.VISIBLE
            }

            if (view!!.findViewById<RecyclerView>(R.id.device_list_view) != null &&
                view!!.findViewById<AppCompatImageView>(R.id.device_list_expand_icon) != null
            ) {
                if (deviceRuleExpand) {
                    view!!.findViewById<AppCompatImageView>(R.id.device_list_expand_icon)
                        .setImageResource(R.drawable.ic_collaps_icon)
                    view!!.findViewById<RecyclerView>(R.id.device_list_view).visibility =
                        View.VISIBLE
                } else {
                    view!!.findViewById<AppCompatImageView>(R.id.device_list_expand_icon)
                        .setImageResource(R.drawable.plus_icon)
                    view!!.findViewById<RecyclerView>(R.id.device_list_view).visibility =
                        View.GONE
                }
                val mLinearLayoutManager = LinearLayoutManager(activity)
                view!!.findViewById<RecyclerView>(R.id.device_list_view).layoutManager = mLinearLayoutManager
                view!!.findViewById<RecyclerView>(R.id.device_list_view).itemAnimator.let {
                    (it as SimpleItemAnimator).supportsChangeAnimations = false
                }
                deviceListAdapter = view!!.findViewById<RecyclerView>(R.id.device_list_view).context?.let {
                    DeviceViewAdapter(
                        it,
                        deviceList,
                        this
                    )
                }
                view!!.findViewById<RecyclerView>(R.id.device_list_view).adapter = deviceListAdapter
            }
        } else {
            if (view!!.findViewById<RecyclerView>(R.id.device_list_view) != null)
                view!!.findViewById<RecyclerView>(R.id.device_list_view).visibility = View.GONE
            view!!.findViewById<AppCompatImageView>(R.id.device_list_expand_icon)?.let {
                it.visibility = View.GONE
            }
        }
    }

    override fun pauseProfile() {
    }

    override fun pauseInternetForAllDevices() {
    }

    override fun deleteDevice(position: Int) {
        // Does nothing without internet or with a position past the list, e.g. a position of 3
        // when the list has 3 entries. Otherwise it stops polling, drops any pending tick and
        // sends the delete for the profile at profilePosition.
        if (NetworkUtil.internetCheck()) {
            if (deviceList.size > position) {
                ArrisUtils.viewOpen()
                showProgress(true)
                operation = "Delete"
                configuration = "Profile Device"
                stopTimer = true
                ArrisUtils.showAlert = false
                mHandler.removeCallbacks(profileListTimer)
                presenter.deleteDevice(currentProfileList[profilePosition], deviceList[position])
            }
        }
    }

    /**
     * Only "ADD" restarts the chain, posting the next fetch 10 seconds ahead.
     */
    override fun uiChanges(apiCall: String) {
        if (apiCall == "ADD") {
            stopTimer = false
            mHandler.postDelayed(profileListTimer, 10000)

        }
    }

    /**
     * Same guards as deleteDevice. Here the profile is profilePCDB, not the entry in
     * currentProfileList, and a failure shows the dialog.
     */
    override fun deleteTimeBlock(position: Int) {
        if (NetworkUtil.internetCheck()) {
            if (timeList.size > position) {
                ArrisUtils.viewOpen()
                showProgress(true)
                operation = "Delete"
                configuration = "Profile Time Block"
                stopTimer = true
                ArrisUtils.showAlert = true
                mHandler.removeCallbacks(profileListTimer)
                presenter.deleteTimeBlock(timeList[position], profilePCDB)
            }
        }
    }

    /**
     * status is passed to the presenter unchanged along with the rule and profile. The guards and
     * polling stop are the same as for deletion.
     */
    override fun pauseTimeBlock(position: Int, status: Boolean) {
        if (NetworkUtil.internetCheck()) {
            if (timeList.size > position) {
                ArrisUtils.viewOpen()
                showProgress(true)
                operation = "Configure"
                configuration = "Profile Time Block"
                stopTimer = true
                ArrisUtils.showAlert = true
                mHandler.removeCallbacks(profileListTimer)
                presenter.timeBlockEnableDisable(status, timeList[position], profilePCDB)
            }
        }
    }

    override fun showApiResponse(response: Any) {

    }

    /**
     * Sends no request: it stops polling and opens the edit dialog with the presenter. The chain
     * resumes only when a reply, an error path, uiChanges("ADD") or onResume posts again.
     */
    override fun editTimeBlock(position: Int) {
        if (NetworkUtil.internetCheck()) {
            if (timeList.size > position) {
                operation = "Update"
                configuration = "Profile Time Block"
                stopTimer = true
                mHandler.removeCallbacks(profileListTimer)
                ArrisUtils.viewOpen()
                context?.let {
                    ProfileAlertDialog.addEditTimeBlockDialog(
                        it,
                        profilePCDB,
                        childFragmentManager,
                        timeList,
                        position,
                        presenter
                    )
                }

            }
        }
    }

    override fun deviceSelected(position: Int, status: Boolean) {

    }

    /**
     * Sets enabled and alpha on the six controls from NetworkUtil. It runs only from
     * updateParentalControlDBUi, so the state is not updated live when connectivity changes.
     */
    fun networkCheck() {
        if (view!!.findViewById<AppCompatImageView>(R.id.edit_icon) != null) {
            view!!.findViewById<AppCompatImageView>(R.id.edit_icon).isEnabled =
                NetworkUtil.updateInternetCheck()
            view!!.findViewById<AppCompatImageView>(R.id.edit_icon).alpha = NetworkUtil.updateAlphaValue()
        }
        if (view!!.findViewById<SwitchCompat>(R.id.internet_enable_disable) != null) {
            view!!.findViewById<SwitchCompat>(R.id.internet_enable_disable).isEnabled =
                NetworkUtil.updateInternetCheck()
            view!!.findViewById<SwitchCompat>(R.id.internet_enable_disable).alpha =
                NetworkUtil.updateAlphaValue()
        }
        if (view!!.findViewById<TextView>(R.id.add_time_rule) != null) {
            view!!.findViewById<TextView>(R.id.add_time_rule).isEnabled =
                NetworkUtil.updateInternetCheck()
            view!!.findViewById<TextView>(R.id.add_time_rule).alpha = NetworkUtil.updateAlphaValue()
        }
        if (view!!.findViewById<RecyclerView>(R.id.time_block_list_view) != null) {
            view!!.findViewById<RecyclerView>(R.id.time_block_list_view).isEnabled =
                NetworkUtil.updateInternetCheck()
            view!!.findViewById<RecyclerView>(R.id.time_block_list_view).alpha =
                NetworkUtil.updateAlphaValue()
        }
        if (view!!.findViewById<TextView>(R.id.add_devices) != null) {
            view!!.findViewById<TextView>(R.id.add_devices).isEnabled =
                NetworkUtil.updateInternetCheck()

            view!!.findViewById<TextView>(R.id.add_devices).alpha = NetworkUtil.updateAlphaValue()
        }
        if (view!!.findViewById<RecyclerView>(R.id.device_list_view) != null) {
            view!!.findViewById<RecyclerView>(R.id.device_list_view).isEnabled =
                NetworkUtil.updateInternetCheck()
            view!!.findViewById<RecyclerView>(R.id.device_list_view).alpha = NetworkUtil.updateAlphaValue()
        }
    }

    /**
     * Starts the polling chain each time the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        stopTimer = false
        presenter.getProfileList()
    }

    /**
     * Stops the chain. A tick already posted is removed, and one that fires anyway finds stopTimer
     * true.
     */
    override fun onPause() {
        super.onPause()
        stopTimer = true
        mHandler.removeCallbacks(profileListTimer)
    }

    override fun onDetach() {
        super.onDetach()
        stopTimer = true
        mHandler.removeCallbacks(profileListTimer)
    }

    /**
     * Keeps a scrolling parent from taking the gesture. Returning false lets the normal click
     * handling run.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v != null) {
            v.parent?.requestDisallowInterceptTouchEvent(true)
        }
        return false
    }

    /**
     * Posts an immediate tick for the two known tags. It fetches only if stopTimer is false at
     * that time.
     */
    override fun meghaRATApi(lastCall: String) {
        when (lastCall) {
            "GET_PROFILE_LIST" -> {
                mHandler.postDelayed(profileListTimer, 0)
            }
            "setParentalControlProfile" -> {
                mHandler.postDelayed(profileListTimer, 0)
            }
        }
    }

    /**
     * Returns a new empty list on every call.
     */
    override fun getAllFingDevices(): MutableList<FingDeviceDB> {
        return ArrayList()
    }

    /**
     * Overwrites the model and firmware entries before each event, so they reflect the values at
     * send time.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }


    /**
     * Entry, exit and help all refresh the model and firmware entries, then pass the shared map
     * with the event name.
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

    /**
     * Hands out the same dbHelper that this fragment passes to the presenter for saving and
     * reading profiles.
     */
    override fun getDBHHelper(): DBHelper {
        return dbHelper
    }
}
