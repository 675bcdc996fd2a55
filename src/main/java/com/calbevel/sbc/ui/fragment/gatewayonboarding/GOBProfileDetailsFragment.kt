/*
 * Shows one parental-control profile and keeps it current by polling the router. On this screen
 * the user can pause or resume the profile, edit its time rule, add or delete devices, and change
 * its name or picture. Setup reads the chosen profile from the arguments and saves its index and
 * name in Hawk. It then reloads every profile through the presenter and redraws the one whose name
 * matches. A Runnable on a Handler fetches the profile data, and each response or error handler
 * saves the result, redraws and reposts the Runnable (usually 10 seconds later), so polling runs
 * as a chain rather than a fixed timer. The stopTimer flag halts that chain while a user action is
 * pending, and the request sent depends on whether an SBG8300, a Puma6 or another gateway is
 * selected.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.android.dmkmodule.enums.RouterConnectStatus
import com.android.dmkmodule.models.request.gatewayonboarding.ParentalGroupProfileRequestModel
import com.android.dmkmodule.models.response.ParentalBlockDevicesResponseModel
import com.android.dmkmodule.models.response.gatewayonboarding.ParentGroupDeviceAllModel
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.parentalcontrol.ParentalControlModel
import com.calbevel.sbc.mvp.presenter.parentalcontrol.ParentalControlPresenter
import com.calbevel.sbc.mvp.view.parentalcontrol.ParentalControlView
import com.calbevel.sbc.mvp.view.parentalcontrol.ProfileDetailsView
import com.calbevel.sbc.mvp.view.parentalcontrol.TimeBlockView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.parentalcontrol.DeviceRuleDBModelGOB
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCProfileDBModelGOB
import com.calbevel.sbc.ui.activity.dashboard.DashboardActivity
import com.calbevel.sbc.ui.adapters.parentalcontrol.DeviceViewAdapterGOB
import com.calbevel.sbc.ui.adapters.parentalcontrol.TimeBlockViewAdapterGOB
import com.calbevel.sbc.ui.customviews.CircleImageView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.ParentalControlUtils
import com.calbevel.sbc.utils.PermissionUtils
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.alertdialog.ProfileAlertDialog
import com.orhanobut.hawk.Hawk
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.ArrayList

/**
 * The fragment is its own presenter view and also takes callbacks from the device and time block
 * adapters and the profile dialogs; presenter and dbHelper are not declared here and are
 * inherited.
 */
@MvpContract(model = ParentalControlModel::class, presenter = ParentalControlPresenter::class)
class GOBProfileDetailsFragment : MvpBaseFragment<ParentalControlModel, ParentalControlView, ParentalControlPresenter>(),
    View.OnTouchListener, ParentalControlView, ProfileDetailsView,
        TimeBlockView {
    /**
     * The profile on screen, replaced on each reload by the DB row whose name matches the Hawk
     * "PROFILE_NAME" value, or in updateData by the row with the same groupIDX.
     */
    private lateinit var profileModel: PCProfileDBModelGOB
    private lateinit var deviceListAdapter: DeviceViewAdapterGOB
    private lateinit var timeBlockViewAdapter: TimeBlockViewAdapterGOB
    /**
     * Expand states survive redraws, so setDeviceListUI and setTimeRuleListUI choose the plus or
     * collapse icon from them instead of resetting it.
     */
    private var timeRuleExpand = false
    private var deviceRuleExpand = false
    /**
     * After each redraw this is the same list object as profileModel.deviceList, not a copy; its
     * size gates the SBG8300 actions and the 16 device limit, and deleteDevice indexes it by
     * adapter position.
     */
    private var deviceList = ArrayList<DeviceRuleDBModelGOB>()
    private var screenTitle = ""
    /**
     * While true, updateTask does nothing, so a poll cannot overwrite the screen during a pending
     * pause, edit or delete; response and error handlers set it back to false.
     */
    private var stopTimer: Boolean = false
    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * fragment; only updateTask is posted to it.
     */
    private val mHandler = Handler()
    /**
     * Every profile from the DB, passed to the name edit dialog and to the add device screen.
     */
    private var allProfileList = ArrayList<PCProfileDBModelGOB>()
    /**
     * Records which request the last user action sent.
     */
    private var apiActionPerformed = ""

    /**
     * Passed to the presenter when block device results are saved, naming the action that led to
     * them.
     */
    private var eventClicked = ""
    override fun layoutResId(): Int {
        return R.layout.profile_details_fragment
    }

    override fun addEventAttributes(key: String, value: String) {
    }
    override fun showApiResponse(response: Any) {
    }

    override fun updateEventAttributes() {
    }

    /**
     * This method setup the views and  its corresponding resources
     */
    override fun setupViews() {
        navigationListener.getForDashboard().handleBottomBar(true)
        // The add time rule entry is hidden; time rules are edited through editTimeBlock from the
        // time block adapter.
        view!!.findViewById<TextView>(R.id.add_time_rule).visibility = View.GONE
        initializeListeners()
        // The argument is copied to Hawk and then removed, so a rebuilt view finds the profile
        // through Hawk and the DB reload instead of reapplying a stale serialized copy.
        if (arguments != null && requireArguments().containsKey("KEY_PROFILE_List")) {
            profileModel = requireArguments().getSerializable("KEY_PROFILE_List") as PCProfileDBModelGOB
            Hawk.put("PROFILE_IDX",profileModel.groupIDX)
            Hawk.put("PROFILE_NAME",profileModel.groupName)
            requireArguments().remove("KEY_PROFILE_List")
        }
        // Runs even when no argument came, matching on the name an earlier visit left in Hawk.
        updateProfileDBData()
    }

    /**
     * Controls get both listeners; the touch listener only stops parents from intercepting and
     * returns false, so the click still reaches onClick.
     */
    private fun initializeListeners() {
        view!!.findViewById<TextView>(R.id.add_devices).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.add_devices).setOnTouchListener(this)

        view!!.findViewById<TextView>(R.id.add_time_rule).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.add_time_rule).setOnTouchListener(this)

        view!!.findViewById<AppCompatImageView>(R.id.expand_time_rule_list_icon).setOnClickListener(this)
        view!!.findViewById<AppCompatImageView>(R.id.expand_time_rule_list_icon).setOnTouchListener(this)

        view!!.findViewById<AppCompatImageView>(R.id.edit_icon).setOnClickListener(this)
        view!!.findViewById<AppCompatImageView>(R.id.edit_icon).setOnTouchListener(this)

        view!!.findViewById<AppCompatImageView>(R.id.device_list_expand_icon).setOnClickListener(this)
        view!!.findViewById<AppCompatImageView>(R.id.device_list_expand_icon).setOnTouchListener(this)

        view!!.findViewById<CircleImageView>(R.id.profile_image_view).setOnClickListener(this)
        view!!.findViewById<CircleImageView>(R.id.profile_image_view).setOnTouchListener(this)

        view!!.findViewById<SwitchCompat>(R.id.internet_enable_disable).setOnClickListener(this)

        // Clears mProfileName so a name left from an earlier edit is not applied to the image path
        // after the next profile write.
        updateProfileModel("")
        // This lambda replaces the listener set on the switch just above, since a view keeps one
        // click listener, so the switch is handled here and not in onClick. A checked switch means
        // paused and sends status "1"; unchecked sends "0".
        view!!.findViewById<SwitchCompat>(R.id.internet_enable_disable).setOnClickListener{
            if(ArrisUtils.isSBG8300Selected()) {
                // On SBG8300 a profile must hold at least one device before it can be paused or
                // resumed.
                if(deviceList.size>0) {
                    var isPaused = view?.findViewById<SwitchCompat>(R.id.internet_enable_disable)!!.isChecked
                    // These flags use keys built from the group name, so they are per profile and
                    // follow the name rather than the index; clearing is_first_time_profile_status
                    // stops updateProfileDetailsUi from setting previous_time_rule_status on later
                    // redraws.
                    Hawk.put(profileModel.groupName+"pause_profile_main_button_state",isPaused)
                    Hawk.put(profileModel.groupName+"is_first_time_profile_status",false)
                    eventClicked = "pause profile"
                    val internetStatus = if (view?.findViewById<SwitchCompat>(R.id.internet_enable_disable)!!.isChecked) "1" else "0"
                    // Polling is halted and the spinner shown until showResponse or
                    // showErrorResponse runs.
                    stopTimer = true
                    showProgress(true)
                    updateCurrentProfile(internetStatus, "PLAY_PAUSE_PARTICULAR_PROFILE", "pause profile")
                }else{
                    AlertDialogUtil().errorSetFailDialog(getString(R.string.pc_add_device_validation), requireContext())
                    // With no devices the toggle is undone by flipping isChecked back, so the
                    // switch keeps showing the stored state.
                    view?.findViewById<SwitchCompat>(R.id.internet_enable_disable)!!.isChecked =  !view?.findViewById<SwitchCompat>(R.id.internet_enable_disable)!!.isChecked
                }
            }else {
                // Other gateways skip the device count check and the per-profile flags.
                val internetStatus = if (view?.findViewById<SwitchCompat>(R.id.internet_enable_disable)!!.isChecked) "1" else "0"
                stopTimer = true
                showProgress(true)
                updateCurrentProfile(internetStatus, "PLAY_PAUSE_PARTICULAR_PROFILE", "pause profile")
            }
        }
        //Edit profile name icon enabling
        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.apply {
            // The edit name icon belongs to the activity toolbar, so it is shown here and its
            // listener is cleared in onDestroyView.
            visibility = View.VISIBLE
        }
        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.setOnClickListener {
            // The toolbar icon can still be tapped while another fragment fills contentFrame; this
            // check keeps the dialog to this screen.
            if (fragmentManager?.findFragmentById(R.id.contentFrame) is GOBProfileDetailsFragment) {
                // Polling stops while the dialog is open; the dialog reports back through
                // uiChanges, which decides when stopTimer is cleared.
                stopTimer = true
                ArrisUtils.viewClose()
                context?.let {
                    ProfileAlertDialog.editProfileDialogGOB(
                            it, allProfileList,
                            profileModel, presenter, this, dbHelper
                    )
                }
            }
        }
    }

    /**
     * This method sends the pause/resume request for the current profile based on the selected device type
     * @param status = internet status current status is paused or not
     * @param apiCallType = current API call type it could be (Play/Pause particular profile  or delete devices)
     * @param clickedEvent name of the event that triggered the update
     */
    private fun updateCurrentProfile(status: String, apiCallType: String, clickedEvent: String = "") {
        // SBG8300 main switch path: status "1" always sends "AlwaysBlock". Status "0" restores the
        // stored previous rule only when previous_time_rule_status is set for this profile, and
        // otherwise sends "0,0,0".
        if(ArrisUtils.isSBG8300Selected()) {
            if (clickedEvent == "pause profile") {
                if (status == "0") {
                    // previous_time_rule_status is set by updateProfileDetailsUi the first time
                    // this profile is shown already paused.
                    if (Hawk.get(profileModel.groupName + "previous_time_rule_status", false)) {
                        presenter?.let {
                            // A null, empty or "AlwaysBlock" previous rule gives "0,0,0", so
                            // resuming never sends null or the block rule.
                            val previousTimeRule = if (profileModel.previousDateTime.isNullOrEmpty() || profileModel.previousDateTime.equals("AlwaysBlock", ignoreCase = true)) "0,0,0" else profileModel.previousDateTime!!
                            it.pauseProfile(previousTimeRule, profileModel, dbHelper)
                        }
                    } else
                        presenter?.pauseProfile("0,0,0", profileModel, dbHelper)
                }else{
                    presenter?.pauseProfile("AlwaysBlock", profileModel, dbHelper)
                }
            } else {
                // Path for "associated rules" from the time block list. With status "1", a
                // previousDateTime that is null, "0,0,0" or "AlwaysBlock" sends "AlwaysBlock", and
                // any other stored rule is sent again as it is. Status "0" sends "0,0,0".
                presenter?.let {
                    val timeRule = if (status != "0") {
                        if (profileModel.previousDateTime == null) {
                            "AlwaysBlock"
                        } else {
                            if (!profileModel.previousDateTime.equals("0,0,0", ignoreCase = true) &&
                                !profileModel.previousDateTime.equals("AlwaysBlock", ignoreCase = true))
                                profileModel.previousDateTime!! else "AlwaysBlock"}

                    } else {
                        "0,0,0"
                    }
                    it.pauseProfile(timeRule, profileModel, dbHelper)
                }
            }
        }else{
            // Puma6 gateways use the same rule choice as the SBG8300 time block path and also go
            // through presenter.pauseProfile.
            if (ArrisUtils.isPuma6Device()) {
                presenter?.let {
                    val timeRule = if (status != "0") {
                        if (profileModel.previousDateTime == null) {
                            "AlwaysBlock"
                        } else {
                            if (!profileModel.previousDateTime.equals("0,0,0", ignoreCase = true) &&
                                !profileModel.previousDateTime.equals("AlwaysBlock", ignoreCase = true))
                                profileModel.previousDateTime!! else "AlwaysBlock"} } else {
                        "0,0,0"
                    }
                    it.pauseProfile(timeRule, profileModel, dbHelper)
                }
            } else {
                // Other gateways send a MODIFY of the whole group whose date time is only
                // "AlwaysBlock" or "0,0,0", so previousDateTime plays no part here.
                if (NetworkUtil.internetCheck()) {
                    ArrisUtils.setShowAlert(true)
                    val profileRequestModel = ParentalGroupProfileRequestModel()
                    val parentGroupDevices = ParentalGroupProfileRequestModel.ParentGroupDevices()
                    parentGroupDevices.groupIDX = profileModel.groupIDX
                    parentGroupDevices.groupName = profileModel.groupName
                    parentGroupDevices.groupDateTime = if (status != "0") "AlwaysBlock" else "0,0,0"
                    profileRequestModel.parentGroupDevices = parentGroupDevices
                    profileRequestModel.operType = "MODIFY"
                    apiActionPerformed = apiCallType
                    presenter.modifyProfiles(profileRequestModel)
                } else {
                    // Offline, no request is sent and polling is re-armed. Any pending post is
                    // removed first so only one task is queued, and the next poll comes 10 seconds
                    // later.
                    stopTimer = false
                    showProgress(false)
                    mHandler.removeCallbacks(updateTask)
                    mHandler.postDelayed(updateTask, 10000L)
                }
            }
        }
    }

    /**
     * This method update the  profile details on UI change or based on API response
     */
    private fun updateProfileDetailsUi() {
        //update values in shared preferences
        Hawk.put("PROFILE_IDX",profileModel.groupIDX!!)
        // Index and name are rewritten on every redraw, so later reloads that match on
        // "PROFILE_NAME" keep finding this profile after a rename.
        Hawk.put("PROFILE_NAME",profileModel.groupName)

        // When the profile has no device list, the list currently held is emptied instead of
        // replaced.
        if (profileModel.deviceList != null) {
            deviceList = profileModel.deviceList!!
        }else{
            deviceList.clear()
        }
        // Requires a non-null groupName; the toolbar title is set from it.
        screenTitle = profileModel.groupName!!
        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.apply {
            text = screenTitle
        }
        // The switch mirrors groupPause, which is stored as the text "true".
        if(view?.findViewById<SwitchCompat>(R.id.internet_enable_disable)!=null) {
            view?.findViewById<SwitchCompat>(R.id.internet_enable_disable)?.isChecked =
                profileModel.groupPause == "true"
        }

        // On SBG8300, the first time a profile is shown already paused, previous_time_rule_status
        // is set. A later resume in updateCurrentProfile then restores previousDateTime instead of
        // "0,0,0".
        if(ArrisUtils.isSBG8300Selected()) {
            //check first time condition
            view?.findViewById<SwitchCompat>(R.id.internet_enable_disable)!!.apply {
                if (isChecked) {
                    if (Hawk.get(profileModel.groupName + "is_first_time_profile_status", true)) {
                        Hawk.put(profileModel.groupName + "previous_time_rule_status", true)
                        //previous time rule status update
                    }
                }
            }
        }
        // These run last because they read deviceList and the switch state set above.
        setProfileImage()
        setDeviceListUI()
        setTimeRuleListUI()
    }

    /**
     * Sets a freshly picked image on the view only.
     */
    fun updateProfilePics(bitmap: Bitmap) {
        view?.findViewById<CircleImageView>(R.id.profile_image_view)?.let {
            it.setImageBitmap(bitmap)
        }
    }

    /**
     * Based on profile click selected profile image is displayed
     */
    private fun setProfileImage() {
        // The bitmap is looked up by the name in Hawk, falling back to groupName; when no image
        // exists, the round placeholder is shown.
        val bitmap = ParentalControlUtils.getProfileImageBitmap(Hawk.get("PROFILE_NAME", profileModel.groupName!!))
        if (bitmap != null) {
            view?.findViewById<CircleImageView>(R.id.profile_image_view)?.let {
                it.setImageBitmap(bitmap)
            }
        } else {
            view?.findViewById<CircleImageView>(R.id.profile_image_view)?.let {
                it.setImageResource(R.drawable.round_shape_profile)
            }
        }
    }

    private fun setDeviceListUI() {
        // An empty list hides the device section and the list view and shows a total of 0.
        if (deviceList.size > 0) {
            view?.findViewById<TextView>(R.id.profile_device_count)?.apply {
                text = String.format(getString(R.string.total_device_count), deviceList.size)
            }

            view?.findViewById<TextView>(R.id.device_count)?.apply {
                text = String.format(getString(R.string.device_count), deviceList.size)
            }

            view?.findViewById<LinearLayout>(R.id.expand_device_view)?.apply {
                visibility = View.VISIBLE
            }

            view?.findViewById<AppCompatImageView>(R.id.device_list_expand_icon)?.apply {
                setImageResource(if (deviceRuleExpand) R.drawable.ic_collaps_icon else R.drawable.plus_icon)
            }
            val layoutManager = LinearLayoutManager(activity)

            if (view?.findViewById<RecyclerView>(R.id.device_list_view) != null) {
                view?.findViewById<RecyclerView>(R.id.device_list_view)?.apply {
                    this.layoutManager = layoutManager
                }

                (view?.findViewById<RecyclerView>(R.id.device_list_view)?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

                // For Puma6 each row is copied with a name taken from the network map by MAC
                // address. A blank friendlyname becomes "Device", while a null name or no matching
                // device gives an empty name. The copy keeps the order and size of deviceList, so
                // an adapter position still indexes deviceList in deleteDevice.
                if (ArrisUtils.isPuma6Device()) {
                    val filteredDeviceList = ArrayList<DeviceRuleDBModelGOB>()
                    deviceList.forEach {
                        // Each device rule must have a non-null MAC address here.
                        val fingDeviceDBList = NetworkMapDBOperations.getDeviceByMacAddress(dbHelper, it.clientPhysicalAddress!!)
                        var deviceName = ""
                        if (!fingDeviceDBList.isNullOrEmpty()) {
                            deviceName = if (fingDeviceDBList[0].friendlyname == "") "Device" else fingDeviceDBList[0].friendlyname ?: ""
                        }
                        val deviceRuleDBModel = DeviceRuleDBModelGOB()
                        deviceRuleDBModel.id = it.id
                        deviceRuleDBModel.clientIDX = it.clientIDX
                        deviceRuleDBModel.clientDeviceName = deviceName
                        deviceRuleDBModel.clientPhysicalAddress = it.clientPhysicalAddress
                        deviceRuleDBModel.clientState = it.clientState
                        deviceRuleDBModel.productType = it.productType
                        filteredDeviceList.add(deviceRuleDBModel)
                    }
                    deviceListAdapter = DeviceViewAdapterGOB(requireContext(), filteredDeviceList, this)
                } else {
                    // Other gateways show the stored rows and names as they are.
                    deviceListAdapter = DeviceViewAdapterGOB(requireContext(), deviceList, this)
                }
                view?.findViewById<RecyclerView>(R.id.device_list_view)?.apply {
                    adapter = deviceListAdapter
                }
            }

        } else {
            view?.findViewById<TextView>(R.id.profile_device_count)?.apply {
                text = String.format(getString(R.string.total_device_count), 0)
            }
            view?.findViewById<LinearLayout>(R.id.expand_device_view)?.apply {
                visibility = View.GONE
            }
            view?.findViewById<RecyclerView>(R.id.device_list_view)?.apply {
                visibility = View.GONE
            }
        }
    }

    private fun setTimeRuleListUI() {
        // A profile holds at most one time rule here. A non-null groupDateTime counts as 1 and
        // shows the expand icon; null counts as 0 and hides it.
        if (profileModel.groupDateTime != null) {
            view?.findViewById<TextView>(R.id.time_rule_count)?.apply {
                text = String.format(getString(R.string.time_rule_count), 1)
            }
            view?.findViewById<AppCompatImageView>(R.id.expand_time_rule_list_icon)?.apply {
                visibility = View.VISIBLE
            }
            // The warning text is formatted with 1,1 when a previous rule is kept for resume and
            // with 1,0 otherwise.
            if(Hawk.get(profileModel.groupName+"previous_time_rule_status",false)){
                view?.findViewById<TextView>(R.id.time_rule_warning_message)?.apply {
                    text = String.format(getString(R.string.time_count_mesage), 1,1)
                }
            }else{
                view?.findViewById<TextView>(R.id.time_rule_warning_message)?.apply {
                    text = String.format(getString(R.string.time_count_mesage), 1,0)
                }
            }
            //ui changes
            view?.findViewById<AppCompatImageView>(R.id.expand_time_rule_list_icon)?.apply {
                setImageResource(if (timeRuleExpand) R.drawable.ic_collaps_icon else R.drawable.plus_icon)
            }
            val layoutManager = LinearLayoutManager(activity)

            view?.findViewById<RecyclerView>(R.id.time_block_list_view)?.apply {
                this.layoutManager = layoutManager
            }
            // The adapter receives the current switch state, so the switch must be drawn before
            // this runs.
            timeBlockViewAdapter = TimeBlockViewAdapterGOB(requireContext(), profileModel.groupDateTime.orEmpty(), this, profileModel, view?.findViewById<SwitchCompat>(R.id.internet_enable_disable)!!.isChecked)
            view?.findViewById<RecyclerView>(R.id.time_block_list_view)?.apply {
                adapter = timeBlockViewAdapter
            }
        } else {
            view?.findViewById<TextView>(R.id.time_rule_count)?.apply {
                text = String.format(getString(R.string.time_rule_count), 0)
            }
            view?.findViewById<AppCompatImageView>(R.id.expand_time_rule_list_icon)?.apply {
                visibility = View.GONE
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            //add devices
            R.id.add_devices -> {
                // Up to 16 devices: with 15 the add screen opens, and with 16 an error dialog is
                // shown. The add screen gets all profiles and the current one as serialized
                // arguments.
                if (deviceList.size<16) {
                    val fragment = GOBProfileAddDeviceFragment()
                    val bundle = Bundle()
                    bundle.putSerializable("KEY_PROFILE_List", allProfileList)
                    bundle.putSerializable("KEY_PROFILE_POSITION_MODEL", profileModel)
                    fragment.arguments = bundle
                    navigationListener.getForDashboard().loadFragmentReplace(fragment)
                }else{
                    context?.let {
                        ProfileAlertDialog.errorDialog(getString(R.string.error_invalid_devices_length), it, false,
                            false, getString(R.string.ok), "", null, -1
                        )
                    }
                }
            }
            //Expand/collaps device list
            R.id.device_list_expand_icon -> {
                // Toggling only flips the icon and the list visibility; the adapter is left
                // unchanged.
                if (view?.findViewById<AppCompatImageView>(R.id.device_list_expand_icon) != null && view?.findViewById<RecyclerView>(R.id.device_list_view) != null) {
                    if (deviceRuleExpand) {
                        deviceRuleExpand = false
                        view?.findViewById<AppCompatImageView>(R.id.device_list_expand_icon)?.let {
                            it.setImageResource(R.drawable.plus_icon)
                        }
                        view?.findViewById<RecyclerView>(R.id.device_list_view)?.let {
                            it.visibility = View.GONE
                        }
                    } else {
                        deviceRuleExpand = true
                        view?.findViewById<AppCompatImageView>(R.id.device_list_expand_icon)?.let {
                            it.setImageResource(R.drawable.ic_collaps_icon)
                        }
                        view?.findViewById<RecyclerView>(R.id.device_list_view)?.let {
                            it.visibility = View.VISIBLE
                        }
                    }
                }
            }

            //Expand/collaps time rule list
            R.id.expand_time_rule_list_icon -> {
                if (timeRuleExpand) {
                    timeRuleExpand = false
                    view?.findViewById<AppCompatImageView>(R.id.expand_time_rule_list_icon)?.let {
                        it.setImageResource(R.drawable.plus_icon)
                    }
                    view?.findViewById<RecyclerView>(R.id.time_block_list_view)?.let {
                        it.visibility = View.GONE
                    }
                } else {
                    timeRuleExpand = true
                    view?.findViewById<AppCompatImageView>(R.id.expand_time_rule_list_icon)?.let {
                        it.setImageResource(R.drawable.ic_collaps_icon)
                    }
                    view?.findViewById<RecyclerView>(R.id.time_block_list_view)?.let {
                        it.visibility = View.VISIBLE
                    }
                }
            }
            // Storage permission is checked first, then camera. The dashboard starts the picture
            // flow only when both are granted; otherwise the missing permission is requested.
            R.id.edit_icon, R.id.profile_image_view -> {
                if (PermissionUtils.checkPermissionForReadExternalStorage()) {
                    if (PermissionUtils.checkPermissionForCamera())
                        navigationListener.getForDashboard().onHandleReadStoragePermission()
                    else PermissionUtils.requestPermissionForCamera(activity as DashboardActivity)
                } else {
                    PermissionUtils.requestPermissionForReadExternalStorage(activity as DashboardActivity)
                }
            }
        }
    }

    /**
     * Responses are told apart by runtime type. A session timeout or invalid session triggers a
     * new login through getLCARATLogin with the same apiType, and those branches queue no poll.
     */
    override fun showResponse(responseModel: Any?, apiType: String, setOperation: String) {
        showProgress(false)
        when {
            responseModel is ParentGroupDeviceAllModel -> {
                // A null or empty status ends handling with no poll queued.
                if (!responseModel.status.isNullOrEmpty()) {
                    if (!responseModel.status.equals("SessionInvalid", ignoreCase = true) &&
                        !responseModel.status.equals("SessionTimeout", ignoreCase = true)
                    ) {
                        // After a profile write, polling restarts with a 0 delay so the new state
                        // is fetched at once, and a pending profile name is applied to the stored
                        // image path.
                        if (apiType == "setParentalControlProfile") {
                            stopTimer = false
                            if (mProfileName.isNotEmpty()) {
                                context?.let {
                                    ParentalControlUtils.updateProfilePath(it, mProfileName)
                                }
                            }
                            mHandler.postDelayed(updateTask, 0)
                        } else {
                            // A poll result clears mProfileName and saves the list to the DB. It
                            // redraws if this profile's index is in the list and queues the next
                            // poll in 10 seconds.
                            updateProfileModel("")
                            showProgress(false)
                            if (responseModel.parentGroupDeviceList != null) {
                                allProfileList = presenter.saveProfileResponseGOB(responseModel.parentGroupDeviceList, dbHelper)
                                updateData(allProfileList)
                            }
                            mHandler.postDelayed(updateTask, 10000L)
                        }
                    } else {
                        presenter.getLCARATLogin(apiType)
                    }
                }
            }
            // A router connect status restarts polling immediately.
            responseModel is RouterConnectStatus -> {
                stopTimer = false
                mHandler.postDelayed(updateTask, 0)
            }
            responseModel is ParentalBlockDevicesResponseModel -> {
                if (!responseModel.status.isNullOrEmpty() &&
                    (responseModel.status.equals("SessionTimeout", ignoreCase = true) ||
                        responseModel.status.equals("SessionInvalid", ignoreCase = true))
                ) {
                    presenter.getLCARATLogin(apiType)
                } else {
                    // A block device write follows the same steps as the profile write above. A
                    // poll result is saved together with eventClicked, and the screen is reloaded
                    // from the DB.
                    if (apiType == "SET_PARENT_BLOCK_DEVICES_ALL") {
                        stopTimer = false
                        if (mProfileName.isNotEmpty()) {
                            context?.let {
                                ParentalControlUtils.updateProfilePath(it, mProfileName)
                            }
                        }
                        mHandler.postDelayed(updateTask, 0)
                    } else {
                        updateProfileModel("")
                        if (!stopTimer) showProgress(false)
                        responseModel.parentBlockDevices?.let {
                            if (presenter != null) {
                                presenter.saveProfileResponse1GOB(it.filterNotNull(), dbHelper, eventClicked)
                                updateProfileDBData()
                            }
                        }
                        mHandler.postDelayed(updateTask, 10000L)
                    }
                }
            }
            // A plain text response is handled only for SET_PARENT_BLOCK_DEVICES_ALL; for any
            // other apiType no poll is queued.
            responseModel is String -> {
                if(apiType == "SET_PARENT_BLOCK_DEVICES_ALL")
                {
                    stopTimer = false
                    if (mProfileName.isNotEmpty()) {
                        context?.let {
                            ParentalControlUtils.updateProfilePath(it, mProfileName)
                        }
                    }
                    updateProfileDBData()
                    mHandler.postDelayed(updateTask, 0)
                }
            }
        }

    }

    /**
     * Reloads all profiles and redraws the one whose name equals Hawk's "PROFILE_NAME" (default
     * "0"); if none matches, profileModel and the screen stay as they were.
     */
    private fun updateProfileDBData() {
        allProfileList = presenter.getProfileDataGOB(dbHelper)
        allProfileList.forEach {
            if (Hawk.get("PROFILE_NAME","0").toString() == it.groupName) {
                this.profileModel = it
                updateProfileDetailsUi()
            }
        }
    }

    /**
     * Matches by groupIDX rather than by name, so a renamed profile is still found in fresh poll
     * data.
     */
    private fun updateData(changedProfileDataList: ArrayList<PCProfileDBModelGOB>) {
        for (i in 0 until changedProfileDataList.size) {
            if (changedProfileDataList[i].groupIDX.equals(profileModel.groupIDX)) {
                profileModel = changedProfileDataList[i]
                updateProfileDetailsUi()
            }
        }
    }


    /**
     * The four known tags reload from the DB and retry in 10 seconds. Any other tag posts the poll
     * at once without clearing stopTimer, so the task does nothing while stopTimer is still set.
     */
    override fun showErrorResponse(response: String, apiTag: String, errorCode: String) {
        showProgress(false)
        when (apiTag) {
          "SET_PARENT_BLOCK_DEVICES_ALL"-> {
              stopTimer = false
              updateProfileDBData()
              mHandler.postDelayed(updateTask, 10000L)
          }
            "GET_PARENT_GROUP_DEVICE_ALL"-> {
                stopTimer = false
                updateProfileDBData()
                mHandler.postDelayed(updateTask, 10000L)
            }
            "setParentalControlProfile" -> {
                stopTimer = false
                updateProfileDBData()
                mHandler.postDelayed(updateTask, 10000L)
            }
            "GET_PARENT_BLOCK_DEVICES_ALL" -> {
                stopTimer = false
                updateProfileDBData()
                mHandler.postDelayed(updateTask, 10000L)
            }
            else-> mHandler.postDelayed(updateTask, 0)
        }
    }

    /**
     * Offline, or with a position at or past the list end, nothing happens. Otherwise polling
     * stops until the delete result arrives.
     */
    override fun deleteDevice(position: Int) {
        if(NetworkUtil.internetCheck()){
            if(deviceList.size>position)
            {
                stopTimer = true
                showProgress(true)
                ArrisUtils.setShowAlert(false)
                apiActionPerformed = "DELETE_DEVICE_FROM_PARTICULAR_PROFILE"
                presenter.deleteDeviceGOB(profileModel,deviceList[position])
            }
        }
    }

    /**
     * Callbacks from the name edit dialog: opening it halts polling, while cancel or an update
     * clears stopTimer so the next posted task runs.
     */
    override fun uiChanges(apiCall: String) {
        when(apiCall){
            "CANCEL_EDIT_PROFILE_NAME" -> {
                stopTimer = false
                apiActionPerformed = ""
            }
            "UPDATE_API" ->{
                stopTimer = false
            }
            "EDIT_PROFILE_NAME" -> {
                stopTimer = true
            }
        }
    }


    override fun pauseInternetForAllDevices()
    {
    }

    override fun pauseProfile() {
    }




    /**
     * On SBG8300 a time block toggle needs at least one device and is ignored while the main
     * switch shows the profile paused; status true sends "1". Other gateways pass no clicked event
     * and take the Puma6 or MODIFY path.
     */
    override fun pauseTimeBlock(position: Int, status: Boolean) {
        if(ArrisUtils.isSBG8300Selected()) {
            if(deviceList.size>0) {
                if(!view?.findViewById<SwitchCompat>(R.id.internet_enable_disable)!!.isChecked) {
                    eventClicked = "associated rules"
                    val internetStatus = if (status) "1" else "0"
                    stopTimer = true
                    showProgress(true)
                    updateCurrentProfile(internetStatus, "PLAY_PAUSE_PARTICULAR_PROFILE", "associated rules")
                }
            }else{
                AlertDialogUtil().errorSetFailDialog(getString(R.string.pc_add_device_validation), requireContext())
            }
        }else {
            val internetStatus = if (status) "1" else "0"
            stopTimer = true
            showProgress(true)
            updateCurrentProfile(internetStatus, "PLAY_PAUSE_PARTICULAR_PROFILE")
        }
    }

    override fun deleteTimeBlock(position: Int) {
    }

    /**
     * Opens the time block dialog with polling halted; offline nothing happens. SBG8300 also needs
     * at least one device and shows an error otherwise.
     */
    override fun editTimeBlock(position: Int) {
        if(ArrisUtils.isSBG8300Selected()) {
            if(deviceList.size >0) {
                if (NetworkUtil.internetCheck()) {
                    context?.let {
                        stopTimer = true
                        apiActionPerformed = "EDIT_TIME_RULE_IN_PARTICULAR_PROFILE"
                        ProfileAlertDialog.addEditTimeBlockDialogGOB(it, profileModel, fragmentManager, presenter, dbHelper)
                    }
                }
            }else{
                AlertDialogUtil().errorSetFailDialog(getString(R.string.pc_add_device_validation), requireContext())
            }
        }else {
            if (NetworkUtil.internetCheck()) {
                context?.let {
                    stopTimer = true
                    apiActionPerformed = "EDIT_TIME_RULE_IN_PARTICULAR_PROFILE"
                    ProfileAlertDialog.addEditTimeBlockDialogGOB(it, profileModel, fragmentManager, presenter, dbHelper)
                }
            }
        }
    }

    override fun deviceSelected(position: Int, status: Boolean) {
    }
    /**
     * Each control is enabled and dimmed from NetworkUtil's current state, queried once per
     * control.
     */
    fun networkCheck() {
        view?.findViewById<AppCompatImageView>(R.id.edit_icon)?.let {
            it.isEnabled = NetworkUtil.updateInternetCheck()
            it.alpha = NetworkUtil.updateAlphaValue()
        }
        view?.findViewById<SwitchCompat>(R.id.internet_enable_disable)?.let {
            it.isEnabled  = NetworkUtil.updateInternetCheck()
            it.alpha =  NetworkUtil.updateAlphaValue()
        }
        view?.findViewById<TextView>(R.id.add_time_rule)?.let {
            it.isEnabled  = NetworkUtil.updateInternetCheck()
            it.alpha =  NetworkUtil.updateAlphaValue()
        }
        view?.findViewById<RecyclerView>(R.id.time_block_list_view)?.let {
            it.isEnabled  = NetworkUtil.updateInternetCheck()
            it.alpha =  NetworkUtil.updateAlphaValue()
        }
        view?.findViewById<TextView>(R.id.add_devices)?.let {
            it.isEnabled  = NetworkUtil.updateInternetCheck()
            it.alpha =  NetworkUtil.updateAlphaValue()
        }
        view?.findViewById<RecyclerView>(R.id.device_list_view)?.let {
            it.isEnabled  = NetworkUtil.updateInternetCheck()
            it.alpha =  NetworkUtil.updateAlphaValue()
        }
    }

    /**
     * Sends one poll and does not repost itself; the response or error handler queues the next
     * run. SBG8300 and Puma6 gateways poll block devices, and other gateways poll parent group
     * devices.
     */
    private val updateTask = Runnable {
        if (!stopTimer && presenter != null) {
            if (!ArrisUtils.isSBG8300Selected() && !ArrisUtils.isPuma6Device()) {
                presenter.getParentGroupDeviceAll()
                return@Runnable
            }
            presenter.getParentDeviceBlockAll()
        }
    }

    /**
     * handle screen touch events
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // The parent is asked not to intercept, so the touch stays with the control; returning
            // false lets click handling run.
            v?.parent?.requestDisallowInterceptTouchEvent(true)
        return false
    }

    override fun onPause() {
        super.onPause()
        // Removing the task ends the poll chain while the screen is hidden; onResume starts it
        // again with no delay.
        mHandler.removeCallbacks(updateTask)
    }

    override fun onDetach() {
        super.onDetach()
        mHandler.removeCallbacks(updateTask)
    }

    override fun onDestroyView() {
        // The toolbar icon outlives this view, so its listener is cleared to drop the reference to
        // this fragment.
        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.setOnClickListener(null)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // EventBus rejects a second registration of the same subscriber, and onResume can follow
        // onPause without onStop in between.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        mHandler.postDelayed(updateTask, 0)
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Returns a new empty list on each call.
     */
    override fun getAllFingDevices(): MutableList<FingDeviceDB> {
        return ArrayList()
    }

    override fun updateFingInfo(fingDeviceDB: FingDeviceDB) {
    }
    override fun getDBHHelper(): DBHelper {
        return dbHelper
    }

    override fun trackScreenEntry(screenTag: String?) {
    }

    override fun trackScreenExit(screenTag: String?) {
    }

    override fun trackScreenHelp(screenTag: String?) {
    }

    override fun meghaRATApi(lastCall: String) {
    }

    override fun updateHitCount(mac: String) {
    }

    /**
     * Profile name to add or update, empty if there is none
     */
    var mProfileName = ""

    /**
     * mProfileName keeps the name from the edit dialog until a profile write succeeds, when it is
     * passed to updateProfilePath; an empty string means there is nothing to apply.
     */
    override fun updateProfileModel(profileName: String) {
        mProfileName = profileName
    }



    /**
     * Receiving event bus message from other fragment
     * @param cpEvent
     */
    @Subscribe
    fun onEventMainThread(cpEvent: PCProfileDBModelGOB) {
        // Any profile posted on the bus reloads all profiles from the DB. For the one named in
        // Hawk only the time block adapter is rebuilt, so the device list and switch keep their
        // last drawn state.
        allProfileList = presenter.getProfileDataGOB(dbHelper)
        allProfileList.forEach {
            if (Hawk.get("PROFILE_NAME","0").toString() == it.groupName) {
                this.profileModel = it
                //time block adapter
                timeBlockViewAdapter = TimeBlockViewAdapterGOB(requireContext(), profileModel.groupDateTime. orEmpty(), this, profileModel,view?.findViewById<SwitchCompat>(R.id.internet_enable_disable)!!.isChecked)
                view?.findViewById<RecyclerView>(R.id.time_block_list_view)?.apply {
                    adapter = timeBlockViewAdapter
                }
            }
        }

    }
}
