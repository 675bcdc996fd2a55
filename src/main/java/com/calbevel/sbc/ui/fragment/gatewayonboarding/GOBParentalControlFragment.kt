/*
 * Runs a parental control screen: a master enable switch, a pause-all switch, profile and blocked
 * tabs sharing one RecyclerView, and links to content filter and trusted device screens. onResume
 * draws from the database, then a Handler-posted Runnable calls presenter.getDeviceInfo;
 * showResponse dispatches each reply by type and tag, saves it via the presenter, redraws and
 * re-arms the Runnable. isSBG8300Selected() and isPuma6Device() routers fetch block devices, the
 * latter then chaining URL filter, keyword filter and trusted device fetches; others fetch group
 * devices. Click handlers, callbacks and the Runnable coordinate through shared fields such as
 * stopTimer, apiActionPerformed and the tab flags.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.android.cloudmodule.application.GlobalConfig
import com.android.dmkmodule.enums.RouterConnectStatus
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.ParentalBlockDevicesResponseModel
import com.android.dmkmodule.models.response.gatewayonboarding.ParentGroupDeviceAllModel
import com.android.dmkmodule.models.response.gatewayonboarding.ParentKeywordFilterAllModel
import com.android.dmkmodule.models.response.gatewayonboarding.ParentURLFilterAllModel
import com.android.dmkmodule.models.superset.DeviceInfo
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel
import com.android.dmkmodule.models.superset.TrustedDeviceMacBaseModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.database.entity.RouterInfoDB
import com.calbevel.sbc.mvp.model.parentalcontrol.ParentalControlModel
import com.calbevel.sbc.mvp.presenter.parentalcontrol.ParentalControlPresenter
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackSubmitView
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackView
import com.calbevel.sbc.mvp.view.parentalcontrol.ParentalControlView
import com.calbevel.sbc.mvp.view.parentalcontrol.ProfileControlView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB
import com.calbevel.sbc.ormlite.model.networksetting.DeviceInfoDBModel
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCKeywordFilterDBModelGOB
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCProfileDBModelGOB
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCTrustedDeviceDBModelGOB
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCURLFilterDBModelGOB
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.adapters.parentalcontrol.ProfileViewAdapterGOB
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.parentalcontrol.ContentFilteringFragment
import com.calbevel.sbc.ui.fragment.parentalcontrol.TrustedDeviceFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.ParentalControlUtils
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.alertdialog.ParentalControlMcAfeeDialog
import com.calbevel.sbc.utils.alertdialog.ProfileAlertDialog
import com.orhanobut.hawk.Hawk

/**
 * The fragment implements the presenter view contracts plus touch and in-app feedback callbacks,
 * and passes itself as the listener to the dialog helpers, ProfileViewAdapterGOB and
 * ArrisUtils.launchInAppFeedbackRule. The overrides below are therefore entered from those objects
 * as well as from the presenter, and all of them read and write the same fields.
 */
@MvpContract(model = ParentalControlModel::class, presenter = ParentalControlPresenter::class)
class GOBParentalControlFragment : MvpBaseFragment<ParentalControlModel, ParentalControlView, ParentalControlPresenter>(), ParentalControlView, ProfileControlView, View.OnTouchListener, InAppFeedbackSubmitView, InAppFeedbackView {

    /**
     * When true, parentGroupDeviceAllTimer does nothing, so no background refresh starts while a
     * user change is in flight. Click handlers set it; callParentGroupDeviceAllAPI, error
     * callbacks and completed write responses clear it. It also decides in parentalControlViewUi
     * whether the progress spinner may be hidden.
     */
    private var stopTimer = false
    /**
     * Computed in updateAdapter from profileList: it ends true only if no profile has groupPause
     * equal to "false". It then drives the pause-all switch. With an empty profileList the loop
     * does not run, so the previous value stays.
     */
    private var pauseInternet = false
    /**
     * True while the blocked tab is shown; currentlyBlockedProfile sets it and profileView clears
     * it. updateAdapter skips syncing the pause-all switch when it is true, and chooses the
     * blocked-tab wording for the empty-list message.
     */
    private var pcButtonType = false
    /**
     * Mirrors model.parentalEnable == "1" and is set only in parentalControlViewUi. networkCheck
     * reads it to keep the add-profile button and the pause-all switch disabled while parental
     * control is off, whatever the network state.
     */
    var parentalControlChecked = false
    /**
     * True means the profiles tab. Responses render profileList directly; otherwise they rebuild
     * mainProfileList and render presenter.blockedProfileListGOB of it. profileSelect uses it to
     * decide which list the adapter position points into.
     */
    private var isDefaultSelectedTab = true
    /**
     * Holds "1" for pause and "0" for resume. It is assigned only by the pause-all switch handler.
     * pauseInternetForAllDevices, pauseProfile, the setParentalControlProfile response and the
     * fallback branch of uiChanges read it, and a lateinit read before that assignment throws.
     */
    private lateinit var pauseInternetForAllProfiles : String

    /**
     * Source of the gateway fields copied into the DeviceInfo saved after SET_DEVICE_INFO. Every
     * read is null-safe, so while it is null those fields are saved as null. getUpdateParental
     * also reads it.
     */
    private var apiParentalDetails: RouterInfoDB? = null

    /**
     * The single layout manager of the profile RecyclerView. Its state is saved into
     * profileListAdapterState before each refetch and restored after updateAdapter installs a new
     * adapter, so the scroll position survives the adapter being replaced.
     */
    private var layoutManager: LinearLayoutManager? = null
    private var profileListAdapter: ProfileViewAdapterGOB? = null

    /**
     * Guard for parentalControlDBUi: once it is true, later error callbacks skip the database
     * fallback. Successful DeviceInfoBaseModel and ParentalBlockDevicesResponseModel responses set
     * it back to false, so the fallback runs at most once per run of consecutive errors.
     */
    var dataBaseCall : Boolean = false

    /**
     * Saved LinearLayoutManager state that updateAdapter passes to onRestoreInstanceState after
     * attaching the new adapter. It stays null until the first refetch saves it.
     */
    var profileListAdapterState: Parcelable? = null
    private var mInAppConfig: GlobalConfig? = null
    /**
     * These three lists are filled from the database by updateParentalControlContentFilterUi.
     * Within this class their sizes feed only the debug log.
     */
    private var parentalControlURLFilterList: ArrayList<PCURLFilterDBModelGOB> = arrayListOf()
    private var parentalControlKeywordFilterList: ArrayList<PCKeywordFilterDBModelGOB> = arrayListOf()
    private var parentalControlTrustedDeviceList: ArrayList<PCTrustedDeviceDBModelGOB> = arrayListOf()

    /**
     * The profile list as last loaded from the server or the database. Adapter positions index it
     * in pauseInternetForParticularProfile and in the delete path of profileSelect, so it must
     * match what the adapter shows on the profiles tab.
     */
    private var profileList: ArrayList<PCProfileDBModelGOB> = arrayListOf()
    /**
     * The profiles targeted by a pause-all or resume-all run. The switch handler assigns
     * profileList to it, which shares the same ArrayList object rather than copying it; later
     * reassignments of profileList leave this snapshot alone. It is emptied when the per-profile
     * run finishes.
     */
    private var pauseAllProfileList: ArrayList<PCProfileDBModelGOB> = arrayListOf()
    /**
     * A working list rebuilt before each tab render. Every profile is copied in with
     * pauseParentalControl set to true for the profiles tab or false for the blocked tab, and the
     * entries are the same objects as in profileList.
     */
    private var mainProfileList: ArrayList<PCProfileDBModelGOB> = arrayListOf()
    private var blockedProfiles: ArrayList<PCProfileDBModelGOB> = arrayListOf()

    /**
     * Handler() with no arguments binds to the Looper of the thread that creates the fragment. The
     * refresh Runnable is posted and removed through this one instance, which is why onPause and
     * onDetach can cancel it.
     */
    private val mHandler = Handler()
    /**
     * Tags the action whose response is pending. The RouterConnectStatus branch and the filter
     * branches of showResponse choose their path from it. The refresh Runnable overwrites it with
     * "getDeviceInfo" on every tick.
     */
    private var apiActionPerformed = ""
    /**
     * Index of the last profile sent in a group-devices pause-all run. pauseInternetForAllDevices
     * resets it to 0 and sends index 0, and each "setParentalControlProfile" response advances it
     * by one while pauseAllProfileList.size - 1 > profileCount.
     */
    private var profileCount: Int = -1

    /**
     * "1" or "0" from the master switch at the moment it was clicked. It is reused when a
     * LoginResponse replays SET_DEVICE_INFO and by uiChanges("MCAFEE"), so those requests send the
     * value from the last click. It is an empty string before any click.
     */
    var enableDisableParentalControl = ""
    /**
     * Passed as the first format argument of the failure dialogs in showErrorResponse. The
     * block-devices write response deletes the local profile row only when it equals "DELETE". The
     * field is public, so code outside this class may set it.
     */
    var operation = ""
    /**
     * The profile chosen for deletion in profileSelect. When SET_PARENT_BLOCK_DEVICES_ALL returns
     * with operation "DELETE", its groupIDX selects the database row to remove. A null groupIDX
     * skips the delete.
     */
    var pcProfileDBModelGOB = PCProfileDBModelGOB()

    /**
     * Set through updateProfileModel. A non-empty value makes the pause-all completion and the
     * delete response remove that name's image from cacheDir. Each processed list response resets
     * it to "", so only a name recorded since the last refresh is acted on.
     */
    var mProfileName: String = ""
    /**
     * Analytics attributes sent with every entry and exit event. Nothing in this class removes
     * keys, so each event carries every attribute added so far, and a repeated key keeps only its
     * latest value.
     */
    private var customAttributeMap: HashMap<String, String> = HashMap()
    /**
     * True means the global settings card is collapsed:
     * updateParentalGlobalSettingCardUIVisibility hides the details when this is true and shows
     * them when it is false. The plus icon flips it.
     */
    private var parentalGlobalSettingView: Boolean = true

    companion object {
        const val TRUE = "true"

        const val TRACK_ENTRY_NAME: String = "Parental_Control_Screen_entry"
        const val TRACK_EXIT_NAME: String = "Parental_Control_Screen_exit"

        /**
         * These attribute keys are filled in onDestroyView just before the exit event, and
         * PROMOTIONAL_PARENTAL_CONTROL is the feature key passed to the ArrisUtils promotional
         * helpers.
         */
        const val PARENTAL_CONTROL_BLOCKED_PROFILES = "Parental_Control_Blocked_Profiles"
        const val PARENTAL_CONTROL_PROFILES_LIMITEXCEEDED = "Parental_Control_Profiles_LimitExceeded"
        const val PARENTAL_CONTROL_STATUS = "Parental_Control_Status"
        const val PARENTAL_CONTROL_PAUSE_PROFILES_STATUS = "Parental_Control_Pause_Profiles_Status"
        const val PROMOTIONAL_PARENTAL_CONTROL = "Parental Control"
    }

    override fun layoutResId() = R.layout.gob_parental_control_fragemnt

    /**
     * Configures the toolbar, wires every listener and starts with the pause row and filter rows
     * dimmed to 0.4, which parentalControlViewUi later replaces with the real state. The clicks
     * registered with setOnClickListener(this) all land in onClick below. The method ends with the
     * progress indicator shown, and the first server or database result clears it.
     */
    override fun setupViews() {
        navigationListener.forDashboard.handleBottomBar(true)
        activity?.findViewById<AppCompatImageView?>(R.id.img_edit_profile_name)?.visibility = View.GONE
        activity?.findViewById<TextView?>(R.id.txtToolBarTitle)?.text = getString(R.string.parental_control)

        // Pause Items
        requireView().findViewById<LinearLayout>(R.id.pause_internet_for_profiles).alpha = 0.4f
        requireView().findViewById<LinearLayout>(R.id.gob_content_filter_view).alpha = 0.4f
        requireView().findViewById<LinearLayout>(R.id.gob_trusted_device_view).alpha = 0.4f

        // If the blocked tab was last selected on this fragment instance, pcButtonType is still
        // true when the view is rebuilt, so the blocked-tab styling and hidden sections are
        // applied again.
        if (pcButtonType){
            currentlyBlockedProfile()
        }

        // Hiding all the views from the parental control view if the device is PUMA 6
        if (ArrisUtils.isPuma6Device()) {
            // Routers where isPuma6Device() is true hide the master switch row, the pause row, the
            // profile header, the empty-list message and the list. Later redraws in profileView
            // and updateAdapter keep these hidden for such routers.
            requireView().findViewById<LinearLayout>(R.id.parental_control_option)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.pause_internet_for_profiles)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.profile_view)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.profile_error_message)?.visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.profile_list_view)?.visibility = View.GONE
        }

        requireView().findViewById<TextView>(R.id.profile_parental_view).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.blocked_parental_view).setOnClickListener(this)
        // The profile tab text and the pause row get the onTouch handler below, which stops a
        // scrolling parent from taking over their gestures.
        requireView().findViewById<TextView>(R.id.profile_parental_view).setOnTouchListener(this)
        requireView().findViewById<LinearLayout>(R.id.pause_internet_for_profiles).setOnTouchListener(this)

        requireView().findViewById<TextView>(R.id.gob_open_content_filter_screen).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.gob_open_trusted_device_screen).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.gob_content_filter_icon).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.gob_trusted_device_icon).setOnClickListener(this)

        requireView().findViewById<AppCompatImageView>(R.id.parental_global_plus_icon).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.add_profile).setOnClickListener(this)

        // At click time the switch has already toggled, so isChecked is the requested state.
        // showAlert lets a failed write show exactly one error dialog, and stopTimer keeps the
        // refresh from redrawing the old state. An enable on an isPuma6Device() router goes
        // through handlePumaParentalControl; every other case sends setDeviceInfo, whose reply
        // arrives in showResponse tagged SET_DEVICE_INFO.
        requireView().findViewById<SwitchCompat>(R.id.parental_enable_disable).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                enableDisableParentalControl = if (requireView().findViewById<SwitchCompat>(R.id.parental_enable_disable).isChecked) "1" else "0"
                stopTimer = true
                ArrisUtils.showAlert = true
                operation =  "Configure"
                ArrisUtils.viewOpen()
                showProgress(true)
                Log.d("enable", "enable" + enableDisableParentalControl)

                if (ArrisUtils.isPuma6Device() && enableDisableParentalControl == "1") {
                    handlePumaParentalControl()
                } else {
                    showProgress(true)
                    presenter.setDeviceInfo(presenter.getDeviceInfoRequest(enableDisableParentalControl))
                }

            }
        })

        // On isSBG8300Selected() routers every profile must have at least one device. For example,
        // profile A with 2 devices and profile B with none leaves internetPause false. An empty
        // profileList never enters the loop, so it also fails, shows the validation dialog and
        // flips the switch back. No request is sent here: pauseInternetDialog only opens a
        // confirmation dialog with this fragment as its listener.
        requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                run {
                    if (ArrisUtils.isSBG8300Selected()) {
                        // Every profile needs at least one device before internet can be paused
                        var internetPause = false
                        for (profile in profileList) {
                            if (profile.deviceList == null || profile.deviceList!!.isEmpty()) {
                                internetPause = false
                                break
                            }
                            internetPause = true
                        }

                        if (internetPause) {
                            stopTimer = true
                            // isChecked already reflects the click, so a switch that is now on
                            // yields "1" (pause) and one that is now off yields "0" (resume).
                            pauseInternetForAllProfiles = if (!requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable).isChecked) {
                                "0"
                            } else {
                                "1"
                            }
                            pauseAllProfileList = profileList
                            operation = "Configure"
                            pauseInternetDialog(pauseInternetForAllProfiles)
                        } else {
                            val errorDialog = AlertDialogUtil()
                            val errorMessage = requireContext().getString(R.string.pc_add_device_validation)
                            val errorDefaultLbl = requireContext()
                            errorDialog.errorSetFailDialog(errorMessage, errorDefaultLbl)
                            // Undoes the toggle the click just made, so the switch keeps showing
                            // the real state after the validation error.
                            requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable).isChecked = !requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable).isChecked
                        }
                    } else {
                        stopTimer = true
                        pauseInternetForAllProfiles = if (!requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable).isChecked) {
                            "0"
                        } else {
                            "1"
                        }
                        pauseAllProfileList = profileList
                        operation = "Configure"
                        pauseInternetDialog(pauseInternetForAllProfiles)
                    }
                }
            }
        })

        // Disabling change animations stops the default item animator from cross-fading rows when
        // they are updated. The cast assumes the RecyclerView still uses a SimpleItemAnimator
        // subclass, which the default animator is.
        layoutManager = LinearLayoutManager(activity)
        if (requireView().findViewById<RecyclerView>(R.id.profile_list_view) != null) {
            requireView().findViewById<RecyclerView>(R.id.profile_list_view).layoutManager = layoutManager
            (requireView().findViewById<RecyclerView>(R.id.profile_list_view).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        ArrisUtils.viewOpen()
        stopTimer = false
        // The switch state here comes from the layout or a previous binding, not from the server.
        // When it is on, the promotional flag is saved and the feedback prompt rule runs. When it
        // is off, the promotion is removed and the Hawk flag is reset.
        if (requireView().findViewById<SwitchCompat>(R.id.parental_enable_disable).isChecked){
            handleAppRating()
        }else{
            ArrisUtils.removePromotionalFeatureEnable(PROMOTIONAL_PARENTAL_CONTROL)
            Hawk.put("come_from_gob_or_parental_control", false)
        }

        showProgress(true)
    }


    /**
     * Only the dialog text differs: "1" shows the pause wording and any other value shows the
     * resume wording. When the fragment has no context, no dialog appears and the switch stays in
     * its toggled state.
     */
    private fun pauseInternetDialog(isPause: String) {
        if (isPause == "1") {
            ArrisUtils.viewOpen()

            context?.let {
                ProfileAlertDialog.pauseInternetDialog(getString(R.string.pause_internet_message), getString(R.string.pause_internet_message_1), getString(R.string.yes_pause_internet), it, this@GOBParentalControlFragment)
            }

        } else {
            ArrisUtils.viewOpen()

            context?.let {
                ProfileAlertDialog.pauseInternetDialog(getString(R.string.resume_internet_message), getString(R.string.pause_internet_message_2), getString(R.string.yes_resume_internet),
                        it, this@GOBParentalControlFragment)
            }
        }
    }

    /**
     * Dispatches every view registered with setOnClickListener(this) in setupViews. The master and
     * pause-all switches have their own listeners and do not reach this method.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.add_profile -> {
                // Profiles are capped at 20: at 19 the add dialog opens, and at 20 the limit error
                // is shown. Setting apiActionPerformed to "ADD_PROFILE" makes the following
                // RouterConnectStatus reply refetch the whole group list.
                if (profileList.size < 20) {
                    stopTimer = true
                    context?.let {
                        apiActionPerformed = "ADD_PROFILE"
                        ProfileAlertDialog.editProfileDialogGOB(it, this.profileList, presenter, this@GOBParentalControlFragment, getDBHHelper())
                    }
                } else {
                    context?.let {
                        ProfileAlertDialog.errorDialog(getString(R.string.error_invalid_profile_Length), it, false, false, getString(R.string.ok), "", null, -1)
                    }
                }
            }
            // The blocked tab opens only while parental control is on. Each profile is flagged
            // pauseParentalControl = false before the presenter filters mainProfileList, so the
            // adapter renders the entries in blocked-tab mode.
            R.id.blocked_parental_view -> {
                if (requireView().findViewById<SwitchCompat>(R.id.parental_enable_disable).isChecked) {
                    isDefaultSelectedTab = false
                    currentlyBlockedProfile()

                    mainProfileList.clear()
                    for (pcProfileDBModelGOB in profileList) {
                        pcProfileDBModelGOB.pauseParentalControl = false
                        mainProfileList.add(pcProfileDBModelGOB)
                    }

                    this.blockedProfiles = presenter?.blockedProfileListGOB(mainProfileList)!!
                    updateAdapter(blockedProfiles)
                } else {
                    context?.let {
                        ProfileAlertDialog.errorDialog(getString(R.string.error_parenatl_control_disable), it, false, false, getString(R.string.ok), "", null, -1)
                    }
                }
            }
            R.id.gob_open_content_filter_screen,
            R.id.gob_content_filter_icon -> {
                val frag = ContentFilteringFragment()
                navigationListener.forDashboard.loadFragmentReplace(frag)
            }
            R.id.gob_open_trusted_device_screen,
            R.id.gob_trusted_device_icon -> {
                val frag = TrustedDeviceFragment()
                navigationListener.forDashboard.loadFragmentReplace(frag)
            }
            // Each tap inverts the collapsed flag and immediately applies it, so the card toggles
            // between the plus and collapse icons.
            R.id.parental_global_plus_icon -> {
                parentalGlobalSettingView = !parentalGlobalSettingView
                updateParentalGlobalSettingCardUIVisibility()
            }
            // Unlike the blocked tab, the profiles tab is not gated by the master switch. The
            // profiles are flagged pauseParentalControl = true and shown through mainProfileList,
            // which holds the same objects as profileList.
            R.id.profile_parental_view -> {
                isDefaultSelectedTab = true
                profileView()
                mainProfileList.clear()
                if (profileList.size > 0) {
                    for (pcProfileDBModelGOB in profileList) {
                        pcProfileDBModelGOB.pauseParentalControl = true
                        mainProfileList.add(pcProfileDBModelGOB)
                    }
                }

                updateAdapter(mainProfileList)
            }
        }
    }

    /**
     * Puts the screen into blocked-tab mode: it sets pcButtonType, swaps the colours and
     * backgrounds of the two tab labels (the reverse of profileView) and hides the master control,
     * the pause row, the profile header and the global settings, leaving only the list or its
     * empty message. Each view lookup is null-checked, so a layout that lacks an id is skipped.
     */
    private fun currentlyBlockedProfile() {
        pcButtonType = true

        if (requireView().findViewById<TextView>(R.id.profile_parental_view) != null) {
            requireView().findViewById<TextView>(R.id.profile_parental_view).setTextColor(ContextCompat.getColor(requireContext(), R.color.textWhite))
            requireView().findViewById<TextView>(R.id.profile_parental_view).background = resources.getDrawable(R.drawable.left_rounded_app_them_background_select, null)
        }

        if (requireView().findViewById<TextView>(R.id.blocked_parental_view) != null) {
            requireView().findViewById<TextView>(R.id.blocked_parental_view).setTextColor(ContextCompat.getColor(requireContext(), R.color.app_theme))
            requireView().findViewById<TextView>(R.id.blocked_parental_view).background = resources.getDrawable(R.drawable.right_rounded_app_them_background, null)
        }

        if (requireView().findViewById<LinearLayout>(R.id.parental_control_view) != null) {
            requireView().findViewById<LinearLayout>(R.id.parental_control_view).visibility = View.GONE
        }

        if (requireView().findViewById<LinearLayout>(R.id.pause_internet_for_profiles) != null) {
            requireView().findViewById<LinearLayout>(R.id.pause_internet_for_profiles).visibility = View.GONE
        }

        if (requireView().findViewById<LinearLayout>(R.id.profile_view) != null) {
            requireView().findViewById<LinearLayout>(R.id.profile_view).visibility = View.GONE
        }

        if (requireView().findViewById<LinearLayout>(R.id.global_setting) != null) {
            requireView().findViewById<LinearLayout>(R.id.global_setting).visibility = View.GONE
        }
    }

    /**
     * The single entry point for presenter results. The branch is chosen by the runtime type of
     * apiResponse, then by apiTag or apiActionPerformed. The typed branches that carry a status
     * first look for SessionInvalid or SessionTimeout (case-insensitive), request a new login with
     * the same apiTag and return. The LoginResponse branch then reissues the call named by that
     * tag.
     */
    override fun showResponse(apiResponse: Any?, apiTag: String, operation: String) {
        if (apiResponse is ParentGroupDeviceAllModel) {
            showProgress(false)
            val parentGroupDeviceAll = apiResponse
            if (!parentGroupDeviceAll.status.isNullOrEmpty()) {
                // Modules - If Session is invalid then get Access token api call
                if (parentGroupDeviceAll.status.equals("SessionInvalid", ignoreCase = true) || parentGroupDeviceAll.status.equals("SessionTimeout", ignoreCase = true)) {
                    presenter.getLCARATLogin(apiTag)

                    return
                }

                when(apiTag) {
                    "setParentalControlProfile" -> {
                        // Advances a group-devices pause-all run one profile per reply. With 3
                        // profiles: index 0 is sent first; the reply gives 2 > 0, so index 1 is
                        // sent; the next gives 2 > 1, so index 2 is sent; the last gives 2 > 2,
                        // which is false, so the run finishes.
                        if (pauseAllProfileList.size - 1 > profileCount) {
                            profileCount += 1
                            presenter.pauseResumeProfiles(pauseInternetForAllProfiles, pauseAllProfileList[profileCount])
                        } else {
                            // The run is finished: any recorded profile image is deleted, the
                            // target list is emptied, refreshes are allowed again, the scroll
                            // position is saved and the full group list is refetched. The refetch
                            // reply re-arms the timer.
                            if (mProfileName.isNotEmpty()) {
                                context?.let { ParentalControlUtils.deleteImage(it ,mProfileName, it.cacheDir) }
                            }
                            pauseAllProfileList = arrayListOf()
                            stopTimer = false
                            profileListAdapterState = layoutManager?.onSaveInstanceState()
                            presenter.getParentGroupDeviceAll()
                        }
                    }
                    "GET_PARENT_GROUP_DEVICE_ALL" -> {
                        // Clears the recorded profile name, so an image is deleted only for a name
                        // set after this refresh.
                        updateProfileModel("")

                        showProgress(false)
                        if (parentGroupDeviceAll.parentGroupDeviceList != null) {
                            // The presenter stores the server list and returns the profiles to
                            // display. The list is drawn for whichever tab is active.
                            profileList = presenter?.saveProfileResponseGOB(parentGroupDeviceAll.parentGroupDeviceList, dbHelper)!!

                            if (isDefaultSelectedTab) {
                                updateAdapter(profileList)
                            } else {
                                this.blockedProfiles = presenter.blockedProfileListGOB(profileList)
                                updateAdapter(blockedProfiles)
                            }
                        }
                        // Re-arms the 10-second refresh even when parentGroupDeviceList is null,
                        // so a reply without a list still keeps polling.
                        callParentGroupDeviceAllAPI(10000L)
                    }
                }
            }
        } else if (apiResponse is RouterConnectStatus) {
            // A connection result resumes the pending action. For pause-all it restarts the run
            // from index 0 through pauseInternetForAllDevices. For add, delete and single pause it
            // saves the scroll position and refetches the group list. For anything else it
            // triggers an immediate refresh tick.
            when(apiActionPerformed) {
                "PLAY_PAUSE_ALL_PROFILE" -> {
                    pauseInternetForAllDevices()
                }
                "ADD_PROFILE", "PLAY_PAUSE_PARTICULAR_PROFILE", "DELETE_PROFILE" -> {
                    profileListAdapterState = layoutManager?.onSaveInstanceState()
                    presenter.getParentGroupDeviceAll()
                }
                else -> callParentGroupDeviceAllAPI(0L)
            }
        } else if (apiResponse is LoginResponse) {
            // Replays the request named by the tag of the reply that reported the expired session.
            // Tags not listed here, such as the group-device, profile-write and filter tags, fall
            // back to an immediate tick, which restarts from getDeviceInfo instead of repeating
            // the exact call.
            when(apiTag) {
                "GET_PARENT_BLOCK_DEVICES_ALL", "SET_PARENT_BLOCK_DEVICES_ALL" -> presenter.getParentDeviceBlockAll()
                "getDeviceInfo" -> presenter.getDeviceInfo()
                "SET_DEVICE_INFO" -> presenter.setDeviceInfo(presenter.getDeviceInfoRequest(enableDisableParentalControl))
                else -> callParentGroupDeviceAllAPI(0L)
            }
        }

        else if (apiResponse is DeviceInfoBaseModel) {
            val deviceInfoResponse = apiResponse

            // if status equal to SessionTimeout or SessiomInvalid then call accessToken api again
            if (!deviceInfoResponse.status.isNullOrEmpty()) {
                if (deviceInfoResponse.status.equals("SessionTimeout", ignoreCase = true) || deviceInfoResponse.status.equals("SessionInvalid", ignoreCase = true)) {
                    presenter.getLCARATLogin(apiTag)

                    return
                }
            }

            // A real device-info reply has arrived, so the next error may fall back to the
            // database again.
            dataBaseCall = false // Upddate value change for API response.

            // After a successful write, the saved DeviceInfo is assembled locally from
            // apiParentalDetails plus the switch's current state rather than read from the reply.
            // getDeviceInfo is then called, and its reply, with a different tag, takes the else
            // branch below.
            if (apiTag == "SET_DEVICE_INFO") {
                val deviceInfo = DeviceInfo()
                deviceInfo.gwIp = apiParentalDetails?.lanipaddress
                deviceInfo.ipAddress = apiParentalDetails?.wanipaddress
                deviceInfo.clientMacAddress = apiParentalDetails?.clientMacAddress
                deviceInfo.parentalEnable = if (requireView().findViewById<SwitchCompat>(R.id.parental_enable_disable).isChecked) "1" else "0"
                deviceInfo.productRegState = apiParentalDetails?.productRegistration
                deviceInfo.bandSteering = apiParentalDetails?.bandSteering
                deviceInfo.softwareVersion = apiParentalDetails?.swversion

                if (requireView().findViewById<SwitchCompat>(R.id.parental_enable_disable).isChecked) {
                    Log.d("GOBDASHB", "GOBDASHB handleAPp---")
                    handleAppRating()
                }

                presenter?.saveDeviceInfoDetails(deviceInfo, dbHelper)
                stopTimer = false

                presenter?.getDeviceInfo()
            } else {
                // Saves the fetched device info, reads it back from the database and redraws the
                // controls when getUpdateParental allows it. A reply without deviceInfo skips the
                // redraw but still triggers the profile fetch below.
                val deviceInfo = deviceInfoResponse.deviceInfo
                if (deviceInfo != null) {
                    if (deviceInfo.clientMacAddress != null) {
                        deviceInfo.clientMacAddress?.let { ArrisUtils.deviceMacAddressValidCheck(it) }
                    }

                    presenter?.saveDeviceInfoDetails(deviceInfo, dbHelper)
                    val model = presenter.getDeviceInfoData(dbHelper)
                    if (model != null) {
                        if (getUpdateParental(model)) {
                            parentalControlViewUi(model)
                        }
                    }
                }

                // The scroll position is saved before the profile fetch so the rebuilt adapter can
                // restore it.
                profileListAdapterState = layoutManager?.onSaveInstanceState()

                // SBG8300 and Puma 6 routers use the block device API, other routers the group device API.
                if (ArrisUtils.isSBG8300Selected() || ArrisUtils.isPuma6Device()) {
                    presenter?.getParentDeviceBlockAll()
                } else {
                    presenter?.getParentGroupDeviceAll()
                }
            }
        }

        else if (apiResponse is String) {
            // "OK" triggers an immediate refresh. For any other string, only
            // setParentalControlProfile is handled: the list is redrawn from the database copy for
            // the active tab, and other tags are ignored.
            if (apiResponse.equals("OK", ignoreCase = true)) {
                callParentGroupDeviceAllAPI(0L)
            } else {
                if (apiTag == "setParentalControlProfile") {
                    profileList = presenter?.getProfileDataGOB(dbHelper)!!
                    if (isDefaultSelectedTab) {
                        updateAdapter(profileList)
                    } else {
                        mainProfileList.clear()
                        if (profileList.size > 0) {
                            for (pcProfileDOBModelGOB in profileList) {
                                pcProfileDOBModelGOB.pauseParentalControl = false
                                mainProfileList.add(pcProfileDOBModelGOB)
                            }
                        }

                        this.blockedProfiles = presenter.blockedProfileListGOB(mainProfileList)
                        updateAdapter(blockedProfiles)
                    }
                }
            }
        } else if (apiResponse is ParentalBlockDevicesResponseModel) {
            // Modules - If Session is invalid then get Access token api call
            val parentBlockDevicesResponseModel = apiResponse
            if (!parentBlockDevicesResponseModel.status.isNullOrEmpty()) {

                // If status equal to SessionTimeout or SessiomInvalid then call accessToken api again
                if (parentBlockDevicesResponseModel.status.equals("SessionTimeout", ignoreCase = true) or parentBlockDevicesResponseModel.status.equals("SessionInvalid", ignoreCase = true)) {
                    presenter.getLCARATLogin(apiTag)

                    return
                }
            }

            // A real block-devices reply has arrived, so the database fallback in
            // parentalControlDBUi is enabled again.
            dataBaseCall = false // Upddate value change for API response.
            // A completed write, for example a delete, first removes the local row and the cached
            // image when operation is "DELETE". It then releases the refresh and fetches the
            // updated block list, whose reply takes the else branch.
            if (apiTag == "SET_PARENT_BLOCK_DEVICES_ALL") {
                if (operation == "DELETE") {
                    if (pcProfileDBModelGOB.groupIDX != null) {
                        getDBHHelper().deleteProfileByEmailAndProductType(PCProfileDBModelGOB::class.java, pcProfileDBModelGOB.groupIDX!!)
                    }

                    if (mProfileName.isNotEmpty()) {
                        context?.let { ParentalControlUtils.deleteImage(it ,mProfileName, it.cacheDir) }
                    }
                }

                stopTimer = false
                presenter.getParentDeviceBlockAll()
            } else {
                // For isPuma6Device() routers the spinner is not hidden before updateProfileModel,
                // but the unconditional showProgress(false) that follows hides it anyway.
                if (!ArrisUtils.isPuma6Device())
                    showProgress(false)

                updateProfileModel("")

                showProgress(false)
                val parentBlockDevices = parentBlockDevicesResponseModel.parentBlockDevices
                if (parentBlockDevices != null && presenter != null) {
                    // Null entries from the server are dropped before saving. The list to display
                    // is then read back from the database rather than taken from the reply.
                    presenter.saveProfileResponse1GOB(parentBlockDevices.filterNotNull(), dbHelper)
                    profileList = presenter.getProfileDataGOB(dbHelper)

                    if (isDefaultSelectedTab) {
                        updateAdapter(profileList)
                    } else {
                        mainProfileList.clear()
                        for (pcProfileDOBModelGOB in profileList) {
                            pcProfileDOBModelGOB.pauseParentalControl = false
                            mainProfileList.add(pcProfileDOBModelGOB)
                        }

                        this.blockedProfiles = presenter.blockedProfileListGOB(mainProfileList)
                        updateAdapter(blockedProfiles)
                    }
                }

                // isPuma6Device() routers continue the fetch chain with URL filters, then
                // keywords, then trusted devices, and the trusted-device reply re-arms the timer.
                // Other routers re-arm the 10-second refresh here.
                if (ArrisUtils.isPuma6Device()) {
                    presenter.getParentURLFilterAll()
                }else{
                    callParentGroupDeviceAllAPI(10000L)
                }
            }
        } else if (apiResponse is ParentURLFilterAllModel) {
            val pcUrlFilter = apiResponse
            if (!pcUrlFilter.status.isNullOrEmpty()) {
                // If status equal to SessionTimeout or SessionInvalid then call accessToken api again
                if (pcUrlFilter.status.equals("SessionTimeout", ignoreCase = true) || pcUrlFilter.status.equals("SessionInvalid", ignoreCase = true)) {
                    Log.d("GOBPARENTALCONTROL", " SESSION_INVALID " + NetworkUtil.getAccessType())
                    presenter.getLCARATLogin(apiTag)
                    return
                }
            }

            Log.d("GOBPARENTALCONTROL", " apiActionPerformed: $apiActionPerformed")

            // The URL list is saved only when apiActionPerformed equals
            // "GET_PARENT_CONTROL_URL_FILTER". The keyword fetch below runs either way, so the
            // chain continues even when this save is skipped.
            when(apiActionPerformed) {
                "GET_PARENT_CONTROL_URL_FILTER" -> {
                    val pcURLFilter = pcUrlFilter.parentURLFilter
                    Log.d("GOBPARENTALCONTROL", " pcURLFilter: $pcURLFilter")
                    if (pcURLFilter != null) {
                        presenter.saveParentalControlURLFilterGOB(pcURLFilter, dbHelper)
                        Log.d("GOBPARENTALCONTROL", " parentalControlURLFilterList: " + parentalControlURLFilterList.size)
                        if (isDefaultSelectedTab) {
                            updateParentalControlContentFilterUi()
                        }
                    }
                }
            }

            // Getting Keyword list
            apiActionPerformed = "GET_PARENT_CONTROL_KEYWORD_FILTER"
            presenter.getParentKeywordFilterAll()
        } else if (apiResponse is ParentKeywordFilterAllModel) {
            val pcKeywordFilter = apiResponse
            if (!pcKeywordFilter.status.isNullOrEmpty()) {
                // If status equal to SessionTimeout or SessionInvalid then call accessToken api again
                if (pcKeywordFilter.status.equals("SessionTimeout", ignoreCase = true) || pcKeywordFilter.status.equals("SessionInvalid", ignoreCase = true)) {
                    Log.d("GOBPARENTALCONTROL - KEYWORD", " SESSION_INVALID " + NetworkUtil.getAccessType())
                    presenter.getLCARATLogin(apiTag)
                    return
                }
            }

            Log.d("GOBPARENTALCONTROL - Keyword", " apiActionPerformed: $apiActionPerformed")

            when(apiActionPerformed){
                "GET_PARENT_CONTROL_KEYWORD_FILTER" -> {
                    val pcURLFilter = pcKeywordFilter.parentKeyWordFilter
                    Log.d("GOBPARENTALCONTROL - kayeowrd", " pcKeywordFilter: $pcURLFilter")
                    if (pcURLFilter != null) {
                        presenter.saveParentalControlKeywordFilterGOB(pcURLFilter, dbHelper)
                        Log.d("GOBPARENTALCONTROL - kayeowrd", " parentalControlKeywordFilterList: " + parentalControlKeywordFilterList.size)
                        if (isDefaultSelectedTab) {
                            updateParentalControlContentFilterUi()
                        }
                    }
                }
            }

            // Getting Trustede device
            apiActionPerformed = "GET_PARENT_CONTROL_TRUSTED_DEVICE"
            presenter.getTrustedDeviceMac()
         } else if (apiResponse is TrustedDeviceMacBaseModel) {
            val trustedDeviceMac = apiResponse
            if (!trustedDeviceMac.status.isNullOrEmpty()) {
                // If status equal to SessionTimeout or SessionInvalid then call accessToken api again
                if (trustedDeviceMac.status.equals("SessionTimeout", ignoreCase = true) || trustedDeviceMac.status.equals("SessionInvalid", ignoreCase = true)) {
                    Log.d("GOBPARENTALCONTROL - TRUSTED_DEVICE", " SESSION_INVALID " + NetworkUtil.getAccessType())
                    presenter.getLCARATLogin(apiTag)
                    return
                }
            }

            Log.d("GOBPARENTALCONTROL - TRUSTED_DEVICE", " apiActionPerformed: $apiActionPerformed")

            when(apiActionPerformed) {
                "GET_PARENT_CONTROL_TRUSTED_DEVICE" -> {
                    val pctrustedDeices = trustedDeviceMac.trustedDevice
                    Log.d("GOBPARENTALCONTROL - TRUSTED_DEVICE", " pcKeywordFilter: $pctrustedDeices")
                    if (pctrustedDeices != null) {
                        presenter.saveParentalControlTrustedDeviceGOB(pctrustedDeices, dbHelper)
                        if (isDefaultSelectedTab) {
                            updateParentalControlContentFilterUi()
                        }
                    }
                }
            }

            showProgress(false)
            callParentGroupDeviceAllAPI(10000L)
        }
    }

    /**
     * Restarts the refresh timer after the given delay.
     */
    private fun callParentGroupDeviceAllAPI(TIMER_30_SEC: Long) {
        stopTimer = false
        mHandler.postDelayed(parentGroupDeviceAllTimer, TIMER_30_SEC)
    }

    /**
     * Update the Ui for profile.
     */
    private fun profileView() {
        pcButtonType = false

        if (requireView().findViewById<TextView>(R.id.profile_parental_view) != null) {
            requireView().findViewById<TextView>(R.id.profile_parental_view).setTextColor(resources.getColor(R.color.app_theme))
            requireView().findViewById<TextView>(R.id.profile_parental_view).background = resources.getDrawable(R.drawable.left_rounded_app_them_background, null)
        }

        if (requireView().findViewById<TextView>(R.id.profile_parental_view) != null) {
            requireView().findViewById<TextView>(R.id.blocked_parental_view).setTextColor(resources.getColor(R.color.textWhite))
            requireView().findViewById<TextView>(R.id.blocked_parental_view).background = resources.getDrawable(R.drawable.right_rounded_app_them_background_select, null)
        }

        if (requireView().findViewById<LinearLayout>(R.id.parental_control_view) != null) {
            requireView().findViewById<LinearLayout>(R.id.parental_control_view).visibility = View.VISIBLE
        }

        if (requireView().findViewById<LinearLayout>(R.id.profile_view) != null) {
            if (ArrisUtils.isPuma6Device()) {
                requireView().findViewById<LinearLayout>(R.id.profile_view).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.profile_view).visibility = View.VISIBLE
            }
        }

        if (requireView().findViewById<LinearLayout>(R.id.pause_internet_for_profiles) != null) {
            if (ArrisUtils.isPuma6Device()) {
                requireView().findViewById<LinearLayout>(R.id.pause_internet_for_profiles).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.global_setting).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.pause_internet_for_profiles).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.global_setting).visibility = View.VISIBLE
            }
        }
    }

    /**
     * On any failure the spinner goes away and the screen falls back to database values through
     * parentalControlDBUi. For write tags, refreshes are released, and if showAlert is set it is
     * cleared, so only the first failure shows a dialog. That dialog fills its two format
     * placeholders with operation and a fixed label.
     */
    override fun showErrorResponse(apiResponse: String, apiTag: String, errorCode: String) {
        showProgress(false)

        when(apiTag) {
            "PARENT_GROUP_DEVICE_ALL" -> parentalControlDBUi()
            "GET_PARENT_BLOCK_DEVICES_ALL" -> {
                stopTimer = false
                parentalControlDBUi()
            }
            "SET_DEVICE_INFO" -> {
                stopTimer = false
                if (ArrisUtils.showAlert) {
                    ArrisUtils.showAlert = false
                    ArrisUtils.viewOpen()
                    context?.let { AlertDialogUtil().errorSetFailDialog(String.format(getString(R.string.failed_set_parental_control_values), operation, "Parental Control"), it, "DISMISSED") }
                }
                parentalControlDBUi()
            }
            "getDeviceInfo" -> {
                stopTimer = false
                parentalControlDBUi()
            }
            "SET_PARENT_BLOCK_DEVICES_ALL" -> {
                stopTimer = false
                if (ArrisUtils.showAlert) {
                    ArrisUtils.showAlert = false
                    ArrisUtils.viewOpen()
                    context?.let { AlertDialogUtil().errorSetFailDialog(String.format(getString(R.string.failed_set_profiel_values), operation, "Profile"), it, "DISMISSED") }
                }
                parentalControlDBUi()
            }
            "setParentalControl" -> {
                stopTimer = false
                if (ArrisUtils.showAlert) {
                    ArrisUtils.showAlert = false
                    ArrisUtils.viewOpen()
                    context?.let { AlertDialogUtil().errorSetFailDialog(String.format(getString(R.string.failed_set_parental_control_values),operation, "Parental Control"), it, "DISMISSED") }
                }
                parentalControlDBUi()
            }
        }

        // Re-arms the 10-second refresh for every tag, including tags not listed above, so polling
        // continues after any failure.
        mHandler.postDelayed(parentGroupDeviceAllTimer, 10000L)
    }

    /**
     * Replaces the adapter outright and hands it the master switch state, so rows reflect whether
     * parental control is on. On the profiles tab it also resyncs the pause-all switch from
     * profileList. An empty list hides the list and the pause row and shows a message whose text
     * depends on the tab; for example, an empty blocked list gets the block warning strings.
     */
    private fun updateAdapter(list: ArrayList<PCProfileDBModelGOB>) {
        if (requireView().findViewById<RecyclerView>(R.id.profile_list_view) != null) {
            if (list.size > 0) {

                if (!pcButtonType) {
                    // The loop runs over profileList, not the list parameter, so on the profiles
                    // tab the switch reflects every profile.
                    for (pcProfileDBModelGOB in profileList) {
                        if (pcProfileDBModelGOB.groupPause == "false") {
                            pauseInternet = false
                            break
                        }
                        pauseInternet = true
                    }

                    if (requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable) != null) {
                        requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable).isChecked = (pauseInternet)
                    }

                    if (ArrisUtils.isPuma6Device()) {
                        if (requireView().findViewById<LinearLayout>(R.id.global_setting) != null) {
                            requireView().findViewById<LinearLayout>(R.id.global_setting).visibility = View.VISIBLE
                        }
                        requireView().findViewById<LinearLayout>(R.id.pause_internet_for_profiles).visibility = View.GONE
                    } else {
                        if (requireView().findViewById<LinearLayout>(R.id.pause_internet_for_profiles) != null) {
                            requireView().findViewById<LinearLayout>(R.id.pause_internet_for_profiles).visibility = View.VISIBLE
                        }
                        if (requireView().findViewById<LinearLayout>(R.id.global_setting) != null) {
                            requireView().findViewById<LinearLayout>(R.id.global_setting).visibility = View.VISIBLE
                        }

                        requireView().findViewById<LinearLayout>(R.id.gob_content_filter_view).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.gob_trusted_device_view).visibility = View.GONE

                        requireView().findViewById<View>(R.id.parental_view_line).visibility = View.GONE
                        requireView().findViewById<View>(R.id.parental_view_divider).visibility = View.GONE
                    }

                }

                if (requireView().findViewById<LinearLayout>(R.id.profile_error_message) != null) {
                    requireView().findViewById<LinearLayout>(R.id.profile_error_message).visibility = View.GONE
                }

                // Hiding profile list view if the device is puma 6
                if (ArrisUtils.isPuma6Device()) {
                    requireView().findViewById<RecyclerView>(R.id.profile_list_view)?.visibility = View.GONE
                } else {
                    requireView().findViewById<RecyclerView>(R.id.profile_list_view)?.visibility = View.VISIBLE
                }

                if (requireView().findViewById<SwitchCompat>(R.id.parental_enable_disable) != null) {
                    // A new adapter is built on every call, and the layout manager then restores
                    // the saved scroll state. If no state was saved yet, the list starts at the
                    // top.
                    profileListAdapter = ProfileViewAdapterGOB(requireView().findViewById<RecyclerView>(R.id.profile_list_view).context, list, this@GOBParentalControlFragment, requireView().findViewById<SwitchCompat>(R.id.parental_enable_disable).isChecked)
                    requireView().findViewById<RecyclerView>(R.id.profile_list_view)?.adapter = profileListAdapter
                    layoutManager?.onRestoreInstanceState(profileListAdapterState)
                }
            } else {
                requireView().findViewById<RecyclerView>(R.id.profile_list_view).visibility = View.GONE

                requireView().findViewById<LinearLayout>(R.id.pause_internet_for_profiles).visibility = View.GONE

                if (ArrisUtils.isPuma6Device()) {
                    requireView().findViewById<LinearLayout>(R.id.global_setting).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.global_setting).visibility = View.GONE
                }

                if (requireView().findViewById<LinearLayout>(R.id.profile_error_message) != null) {
                    // The empty-profile message appears only while parental control is on and the
                    // router is not an isPuma6Device() one. When the switch is off, the message
                    // keeps its previous visibility.
                    if (requireView().findViewById<SwitchCompat>(R.id.parental_enable_disable).isChecked) {
                        if (ArrisUtils.isPuma6Device()) {
                            requireView().findViewById<LinearLayout>(R.id.profile_error_message).visibility = View.GONE
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.profile_error_message).visibility = View.VISIBLE
                        }
                    }
                }

                if (requireView().findViewById<TextView>(R.id.heading_error_message) != null && requireView().findViewById<TextView>(R.id.heading_error_message_1) != null) {
                    if (pcButtonType) {
                        requireView().findViewById<TextView>(R.id.heading_error_message).text = getString(R.string.profile_block_warning_message)
                        requireView().findViewById<TextView>(R.id.heading_error_message_1).text = getString(R.string.profile_block_warning_message_1)
                    } else {
                        requireView().findViewById<TextView>(R.id.heading_error_message).text = getString(R.string.profile_warning_message)
                        requireView().findViewById<TextView>(R.id.heading_error_message_1).text = getString(R.string.profile_warning_message_1)
                    }
                }
            }
        }
    }

    /**
     * Called from the adapter for one row's pause control, and it does nothing while parental
     * control is off. isSBG8300Selected() and isPuma6Device() routers send a schedule string
     * through presenter.pauseProfile. Other routers need internet and a valid position; they
     * cancel the pending tick and tag the action so the connection reply refetches the list.
     */
    override fun pauseInternetForParticularProfile(pauseInternet: String, adapterPosition: Int) {
        if (requireView().findViewById<SwitchCompat>(R.id.parental_enable_disable) != null) {
            if (requireView().findViewById<SwitchCompat>(R.id.parental_enable_disable).isChecked) {
                stopTimer = true

                if (ArrisUtils.isSBG8300Selected()) {
                    operation =  "Configure"
                    showProgress(true)

                    val buttonChecked = pauseInternet == "1"
                    // Both Hawk keys are built from groupName, so two profiles with the same name
                    // share this stored state.
                    Hawk.put(profileList[adapterPosition].groupName + "pause_profile_main_button_state", buttonChecked)
                    Hawk.put(profileList[adapterPosition].groupName, "pause profile")

                    // SBG8300 resume sends the stored schedule only if the previous time-rule flag
                    // was saved for this group name. A null, empty or "AlwaysBlock" schedule, or no
                    // flag, sends "0,0,0", which clears the rule. Pause always sends "AlwaysBlock".
                    if (pauseInternet == "0") {
                        if (Hawk.get<Boolean>(profileList[adapterPosition].groupName + "previous_time_rule_status", false)) {
                            presenter?.run {
                                if (!profileList[adapterPosition].previousDateTime.isNullOrEmpty() && !profileList[adapterPosition].previousDateTime.equals("AlwaysBlock", ignoreCase = true)) {
                                    pauseProfile(profileList[adapterPosition].previousDateTime!!, profileList[adapterPosition], getDBHHelper())
                                } else {
                                    pauseProfile("0,0,0", profileList[adapterPosition], getDBHHelper())
                                }
                            }
                        } else {
                            presenter?.pauseProfile("0,0,0", profileList[adapterPosition], getDBHHelper())
                        }
                    } else {
                        presenter?.pauseProfile("AlwaysBlock", profileList[adapterPosition], getDBHHelper())
                    }
                } else if (ArrisUtils.isPuma6Device()) {
                    operation =  "Configure"
                    showProgress(true)

                    // Pause sends the stored previousDateTime unless it is null, "0,0,0" or
                    // "AlwaysBlock" (compared case-sensitively here), in which case it sends
                    // "AlwaysBlock". Resume always sends "0,0,0". For example, a null
                    // previousDateTime on pause sends "AlwaysBlock".
                    presenter?.pauseProfile(if (pauseInternet != "0") {profileList[adapterPosition].previousDateTime.let { if (profileList[adapterPosition].previousDateTime != null && !profileList[adapterPosition].previousDateTime.equals("0,0,0") && !profileList[adapterPosition].previousDateTime.equals("AlwaysBlock")) profileList[adapterPosition].previousDateTime else "AlwaysBlock" }!!} else "0,0,0", profileList[adapterPosition], getDBHHelper())
                } else {
                    if (NetworkUtil.internetCheck()) {
                        if (profileList.size > adapterPosition) {
                            ArrisUtils.showAlert = true
                            mHandler.removeCallbacks(parentGroupDeviceAllTimer)
                            val pcProfileDOBModelGOB = profileList[adapterPosition]
                            apiActionPerformed = "PLAY_PAUSE_PARTICULAR_PROFILE"
                            presenter?.pauseParticularProfileG34G36(pauseInternet, pcProfileDOBModelGOB)
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing while parental control is off; otherwise it freezes and cancels the refresh
     * first. Delete needs internet or an isPuma6Device() router, and remembers the profile for the
     * block-devices delete reply. Opening details passes the profile at that position in
     * profileList or blockedProfiles, depending on the active tab.
     */
    override fun profileSelect(adapterPosition: Int, isDelete: Boolean) {
        if (requireView().findViewById<SwitchCompat>(R.id.parental_enable_disable) != null) {
            if (requireView().findViewById<SwitchCompat>(R.id.parental_enable_disable).isChecked) {
                stopTimer = true
                mHandler.removeCallbacks(parentGroupDeviceAllTimer)
                if (isDelete) {
                    if ((NetworkUtil.internetCheck() || ArrisUtils.isPuma6Device()) && profileList.size > adapterPosition) {
                        showProgress(true)
                        apiActionPerformed = "DELETE_PROFILE"
                        pcProfileDBModelGOB = profileList[adapterPosition]
                        presenter.deleteProfileGOB(profileList[adapterPosition], dbHelper)
                    }
                } else {
                    if (profileList.size > adapterPosition) {
                        val profileDetailsFragment = GOBProfileDetailsFragment()
                        val bundle = Bundle()
                        if (isDefaultSelectedTab) {
                            bundle.putSerializable("KEY_PROFILE_List", profileList[adapterPosition])
                        } else {
                            bundle.putSerializable("KEY_PROFILE_List", blockedProfiles[adapterPosition])
                        }
                        profileDetailsFragment.arguments = bundle
                        navigationListener.forDashboard.loadFragmentReplace(profileDetailsFragment)
                    }
                }
            }
        }
    }

    /**
     * Starts a pause-all or resume-all run for pauseAllProfileList. An empty list clears the
     * action tag and sends nothing. isSBG8300Selected() and isPuma6Device() routers hand the whole
     * list to presenter.pauseResumeNextProfile. Other routers send only index 0 and rely on each
     * "setParentalControlProfile" reply to send the next profile.
     */
    override fun pauseInternetForAllDevices() {
        profileCount = 0
        ArrisUtils.showAlert = true
        if (pauseAllProfileList.size > 0) {
            stopTimer = true
            apiActionPerformed = "PLAY_PAUSE_ALL_PROFILE"
            showProgress(true)

            if (ArrisUtils.isSBG8300Selected()) {
                operation = "Configure"


                presenter.pauseResumeNextProfile(pauseInternetForAllProfiles, dbHelper, pauseAllProfileList)
            } else if (ArrisUtils.isPuma6Device()) {
                operation = "Configure"

                presenter.pauseResumeNextProfile(pauseInternetForAllProfiles, dbHelper, pauseAllProfileList)
            } else {
                presenter.pauseResumeProfiles(pauseInternetForAllProfiles, pauseAllProfileList[profileCount])
            }
        } else {
            apiActionPerformed = ""
        }
    }

    /**
     * Asks the presenter for the next step of a presenter-driven run, with the same pause flag and
     * target list as pauseInternetForAllDevices.
     */
    override fun pauseProfile() {
        presenter?.run {
            pauseResumeNextProfile(pauseInternetForAllProfiles, dbHelper, pauseAllProfileList)
        }
    }

    override fun getDBHHelper(): DBHelper {
        return dbHelper
    }

    /**
     * Reacts to dialog outcomes. "ADD" re-arms the 10-second refresh; "EDIT_PROFILE_NAME" freezes
     * it; "UPDATE_API" unfreezes it without posting a tick. "MCAFEE" turns the switch on, sends
     * the device-info write with the last clicked value and records analytics.
     */
    override fun uiChanges(changeType: String) {
        if (changeType == "ADD") {
            stopTimer = false
            mHandler.postDelayed(parentGroupDeviceAllTimer, 10000L)
        } else if (changeType == "EDIT_PROFILE_NAME") {
            stopTimer = true
        } else if (changeType == "UPDATE_API") {
            stopTimer = false
        } else if (changeType == "MCAFEE") {
            Log.d("GOBDASHB", "GOBDASHB MCAfee---")
            requireView().findViewById<SwitchCompat>(R.id.parental_enable_disable).isChecked = true
            showProgress(true)
            presenter.setDeviceInfo(presenter.getDeviceInfoRequest(enableDisableParentalControl))
            Const.getBooleanString(Hawk.get("MCAFEE_DONT_SHOW_CLICKED", false)).let { addEventAttributes("McAfeePC_Transition_agreed", it) }
            trackScreenExit("McAfeePC_Transition_Screen_exit")
        } else {
            // Any other change type restores the pause-all switch to its state before the toggle:
            // a requested pause ("1") turns it off again and a requested resume turns it on. The
            // pending tick is removed before re-arming, so only one remains queued.
            if (requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable) != null) {
                if (pauseInternetForAllProfiles == "1") {
                    requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable).isChecked = false
                } else {
                    requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable).isChecked = true
                }
            }
            mHandler.removeCallbacks(parentGroupDeviceAllTimer)
            callParentGroupDeviceAllAPI(10000L)
        }
    }

    /*
        Refreshes the device info unless the timer is stopped.
         */
    private val parentGroupDeviceAllTimer: Runnable = object : Runnable {
        // Each tick relabels the pending action as "getDeviceInfo" and starts the chain again from
        // device info. A stopped timer or a null presenter makes the tick a no-op, and it does not
        // re-post itself; re-arming happens only in the response and error paths.
        override fun run() {
            if (!stopTimer && presenter != null) {
                apiActionPerformed = "getDeviceInfo"
                presenter.getDeviceInfo()
            }
        }
    }

    override fun showApiResponse(response: Any) {
    }

    override fun onPause() {
        super.onPause()
        // Removing the pending tick here, and again in onDetach, keeps it from calling
        // requireView() after the fragment leaves the screen.
        mHandler.removeCallbacks(parentGroupDeviceAllTimer)
    }

    override fun onDetach() {
        super.onDetach()
        mHandler.removeCallbacks(parentGroupDeviceAllTimer)
    }

    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        // Keep the parent from intercepting the touch
        view?.parent?.requestDisallowInterceptTouchEvent(true)
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false
    }

    /**
     * Only "PARENT_GROUP_DEVICE_ALL" triggers an immediate refresh tick; every other tag is
     * ignored.
     */
    override fun meghaRATApi(apiTag: String) {
        when(apiTag) {
            "PARENT_GROUP_DEVICE_ALL" -> mHandler.postDelayed(parentGroupDeviceAllTimer, 0L)
        }
    }

    /**
     * The master switch follows network availability alone. The add-profile button and the
     * pause-all switch stay disabled at 0.5 alpha while parental control is off, and follow
     * network availability once it is on.
     */
    fun networkCheck() {
        // Parental control switch button
        if (requireView().findViewById<SwitchCompat>(R.id.parental_enable_disable) != null) {
            requireView().findViewById<SwitchCompat>(R.id.parental_enable_disable).isEnabled = (NetworkUtil.updateInternetCheck())
            requireView().findViewById<SwitchCompat>(R.id.parental_enable_disable).alpha = (NetworkUtil.updateAlphaValue())
        }

        if (!parentalControlChecked) {
            if (requireView().findViewById<TextView>(R.id.add_profile) != null) {
                requireView().findViewById<TextView>(R.id.add_profile).isEnabled = (false)
                requireView().findViewById<TextView>(R.id.add_profile).alpha = (0.5.toFloat())
            }
        } else {
            if (requireView().findViewById<TextView>(R.id.add_profile) != null) {
                requireView().findViewById<TextView>(R.id.add_profile).isEnabled = (NetworkUtil.updateInternetCheck())
                requireView().findViewById<TextView>(R.id.add_profile).alpha = (NetworkUtil.updateAlphaValue())
            }
        }

        if (!parentalControlChecked) {
            if (requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable) != null) {
                requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable).isEnabled = (false)
                requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable).alpha = (0.5.toFloat())
            }
        } else {
            if (requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable) != null) {
                requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable).isEnabled = (NetworkUtil.updateInternetCheck())
                requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable).alpha = (NetworkUtil.updateAlphaValue())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Draws the cached database state first, so the screen shows values before the first
        // server reply.
        updateParentalControlDBUi()

        // isPuma6Device() routers show the content filter and trusted device rows with their
        // divider lines and reload the filter lists from the database.
        if (ArrisUtils.isPuma6Device()) {
            requireView().findViewById<LinearLayout>(R.id.gob_content_filter_view).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.gob_trusted_device_view).visibility = View.VISIBLE

            requireView().findViewById<LinearLayout>(R.id.global_setting).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.parental_view_line).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.parental_view_divider).visibility = View.VISIBLE

            updateParentalControlContentFilterUi()
        }else {
            // For other routers the first condition reduces to the switch being off: that case
            // hides the global settings and falls through to the common tail. A switch that is on
            // hides the filter rows and lines, then runs the same tail steps and returns early.
            if (ArrisUtils.isPuma6Device() || !requireView().findViewById<SwitchCompat>(R.id.parental_enable_disable).isChecked) {
                if (!ArrisUtils.isPuma6Device()) {
                    if (!requireView().findViewById<SwitchCompat>(R.id.parental_enable_disable).isChecked){
                        requireView().findViewById<LinearLayout>(R.id.global_setting).visibility = View.GONE
                    }
                }
            } else {
                requireView().findViewById<LinearLayout>(R.id.gob_content_filter_view).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.gob_trusted_device_view).visibility = View.GONE
                requireView().findViewById<View>(R.id.parental_view_line).visibility = View.GONE
                requireView().findViewById<View>(R.id.parental_view_divider).visibility = View.GONE
                updateParentalGlobalSettingCardUIVisibility()

                mHandler.postDelayed(parentGroupDeviceAllTimer, 0L)

                trackScreenEntry(TRACK_ENTRY_NAME)
                return
            }
        }

        updateParentalGlobalSettingCardUIVisibility()
        mHandler.postDelayed(parentGroupDeviceAllTimer, 0L)

        trackScreenEntry(TRACK_ENTRY_NAME)
    }

    /**
     * Returns true whenever apiParentalDetails is set. When it is null, the comparison is null !=
     * model.parentalEnable: a parentalEnable of "1" gives true, and only a null parentalEnable
     * gives false and skips the redraw.
     */
    private fun getUpdateParental(model: DeviceInfoDBModel): Boolean {
        return apiParentalDetails != null || apiParentalDetails?.parentalEnabled != model.parentalEnable
    }

    /**
     * Database fallback used after errors. dataBaseCall limits it to once until a successful reply
     * resets the flag. An empty stored profile list leaves the current list and adapter as they
     * are.
     */
    private fun parentalControlDBUi() {
        if (!dataBaseCall) {
            dataBaseCall = true // Updating DB value call
            val model = presenter.getDeviceInfoData(dbHelper)
            if (model != null) {
                parentalControlViewUi(model)
            }

            val profileDataGOB = presenter.getProfileDataGOB(dbHelper)
            if (profileDataGOB != null && profileDataGOB.size > 0) {
                profileList = profileDataGOB
                if (isDefaultSelectedTab) {
                    updateAdapter(profileDataGOB)
                } else {
                    mainProfileList.clear()
                    for (pcProfileDOBModelGOB in profileList) {
                        pcProfileDOBModelGOB.pauseParentalControl = false
                        mainProfileList.add(pcProfileDOBModelGOB)
                    }

                    this.blockedProfiles = presenter.blockedProfileListGOB(mainProfileList)
                    updateAdapter(blockedProfiles)
                }
            }
            networkCheck()
        }
    }

    /**
     * Same database redraw as parentalControlDBUi but without the once-only guard, so every
     * onResume redraws from stored data.
     */
    private fun updateParentalControlDBUi() {
        val model = presenter.getDeviceInfoData(dbHelper)
        if (model != null) {
            parentalControlViewUi(model)
        }

        val profileDataGOB = presenter.getProfileDataGOB(dbHelper)
        if (profileDataGOB != null && profileDataGOB.size > 0) {
            profileList = profileDataGOB
            if (isDefaultSelectedTab) {
                updateAdapter(profileDataGOB)
            } else {
                mainProfileList.clear()
                for (pcProfileDOBModelGOB in profileList) {
                    pcProfileDOBModelGOB.pauseParentalControl = false
                    mainProfileList.add(pcProfileDOBModelGOB)
                }

                this.blockedProfiles = presenter.blockedProfileListGOB(mainProfileList)
                updateAdapter(blockedProfiles)
            }
        }
        networkCheck()
    }

    /**
     * Applies stored device info to the controls. The spinner stays up while stopTimer marks a
     * user change in flight. The switch is overwritten with the stored value, so a pending toggle
     * shows the old state until the next reply. When parental control is off, the pause row, pause
     * switch, list and add button are dimmed and disabled, and on isPuma6Device() routers the
     * filter rows as well.
     */
    private fun parentalControlViewUi(model: DeviceInfoDBModel) {
        if (!stopTimer) showProgress(false)
        ArrisUtils.viewClose()
        parentalControlChecked = model.parentalEnable.equals("1", ignoreCase = true)
        if (requireView().findViewById<SwitchCompat>(R.id.parental_enable_disable) != null) requireView().findViewById<SwitchCompat>(R.id.parental_enable_disable).isChecked = parentalControlChecked
        if (!parentalControlChecked) {
            if (requireView().findViewById<LinearLayout>(R.id.pause_internet_for_profiles) != null) {
                requireView().findViewById<LinearLayout>(R.id.pause_internet_for_profiles).alpha = 0.5f
                // The second assignment wins, so the dimmed pause row ends at 0.4 alpha.
                requireView().findViewById<LinearLayout>(R.id.pause_internet_for_profiles).alpha = 0.4f
                requireView().findViewById<LinearLayout>(R.id.pause_internet_for_profiles).isClickable = false
            }

            if (requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable) != null) {
                requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable).alpha = (0.5.toFloat())
                requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable).isEnabled = (false)
            }

            if (requireView().findViewById<RecyclerView>(R.id.profile_list_view) != null) {
                requireView().findViewById<RecyclerView>(R.id.profile_list_view).alpha = 0.5.toFloat()
            }

            if (requireView().findViewById<TextView>(R.id.add_profile) != null) {
                requireView().findViewById<TextView>(R.id.add_profile).isEnabled = (false)
                requireView().findViewById<TextView>(R.id.add_profile).alpha = (0.5.toFloat())
            }

            if (requireView().findViewById<LinearLayout>(R.id.gob_content_filter_view) != null && ArrisUtils.isPuma6Device()) {
                requireView().findViewById<LinearLayout>(R.id.gob_content_filter_view).alpha = 0.4f
                requireView().findViewById<LinearLayout>(R.id.gob_trusted_device_view).alpha = 0.4f

                requireView().findViewById<ImageView>(R.id.gob_content_filter_icon).isClickable = false
                requireView().findViewById<ImageView>(R.id.gob_content_filter_icon).isEnabled = false

                requireView().findViewById<ImageView>(R.id.gob_trusted_device_icon).isClickable = false
                requireView().findViewById<ImageView>(R.id.gob_trusted_device_icon).isEnabled = false
            }
        } else {
            if (requireView().findViewById<LinearLayout>(R.id.pause_internet_for_profiles) != null) {
                requireView().findViewById<LinearLayout>(R.id.pause_internet_for_profiles).alpha = 1f
                requireView().findViewById<LinearLayout>(R.id.pause_internet_for_profiles).alpha = 1f
                requireView().findViewById<LinearLayout>(R.id.pause_internet_for_profiles).isClickable = true
            }
            if (requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable) != null) {
                requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable).alpha = (1.toFloat())
                requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable).isEnabled = (true)
            }

            if (requireView().findViewById<RecyclerView>(R.id.profile_list_view) != null) {
                requireView().findViewById<RecyclerView>(R.id.profile_list_view).alpha = 1f
            }

            if (requireView().findViewById<TextView>(R.id.add_profile) != null) {
                requireView().findViewById<TextView>(R.id.add_profile).isEnabled = (true)
                requireView().findViewById<TextView>(R.id.add_profile).alpha = (1.toFloat())
            }

            if (requireView().findViewById<LinearLayout>(R.id.gob_content_filter_view) != null && ArrisUtils.isPuma6Device()) {
                requireView().findViewById<LinearLayout>(R.id.gob_content_filter_view).alpha = 1f
                requireView().findViewById<LinearLayout>(R.id.gob_trusted_device_view).alpha = 1f

                requireView().findViewById<ImageView>(R.id.gob_content_filter_icon).isClickable = true
                requireView().findViewById<ImageView>(R.id.gob_content_filter_icon).isEnabled = true

                requireView().findViewById<ImageView>(R.id.gob_trusted_device_icon).isClickable = true
                requireView().findViewById<ImageView>(R.id.gob_trusted_device_icon).isEnabled = true
            }
        }
    }

    /**
     * These three overrides satisfy the view interface with an empty list and no-ops.
     */
    override fun getAllFingDevices(): MutableList<FingDeviceDB> {
        return arrayListOf()
    }

    override fun updateFingInfo(fingDeviceDB: FingDeviceDB) {
    }

    override fun updateHitCount(deviceMac: String) {
    }

    /**
     * Marks the promotional feature, sets the Hawk flag that it is on, and runs the feedback
     * prompt rule with this fragment receiving the submit and dismiss callbacks.
     */
    private fun handleAppRating() {
        ArrisUtils.savePromotionalFeatureEnable(PROMOTIONAL_PARENTAL_CONTROL)
        Hawk.put("come_from_gob_or_parental_control", true)
        ArrisUtils.launchInAppFeedbackRule(requireContext(), this)
    }

    override fun updateProfileModel(profileName: String) {
        mProfileName = profileName
    }

    /**
     * A null or empty comment is replaced by the placeholder string before submission.
     */
    override fun onSubmitFeedback(comment: String?, rating: Int, canContact: Boolean) {
        ArrisUtils.submitInAppFeedback(if (comment.isNullOrEmpty()) getString(R.string.inapp_feedback_dummy_comment_text) else comment, rating, canContact,TAG, requireActivity(), this)
    }

    /**
     * Starts the feedback cooling period, resumes polling with an immediate tick and notifies the
     * host. The cast requires the host activity to be a BaseActivity, and any other host throws.
     */
    override fun onDismissFeedback() {
        val inAppConfig = ArrisUtils.fetchGlobalConfigurationModel()
        ArrisApplication.getInstance().inAppFeedbackManager.startCoolingPeriod(inAppConfig.inappFeedbackConfiguration)
        showProgress(true)
        mHandler.postDelayed(parentGroupDeviceAllTimer, 0L)
        (requireActivity() as BaseActivity).promotionalOnSubmit()
    }

    override fun onFinishSubmitFeedback() {
        (requireActivity() as BaseActivity).promotionalOnSubmit()
    }

    /**
     * Reloads the URL, keyword and trusted-device lists from the database. The log prints their
     * combined size, then each size.
     */
    private fun updateParentalControlContentFilterUi() {
        parentalControlURLFilterList = presenter.getParentalControlURLGOB(dbHelper)
        parentalControlKeywordFilterList = presenter.getParentalControlKeywordGOB(dbHelper)
        parentalControlTrustedDeviceList = presenter.getParentalControlTrustedDeviceGOB(dbHelper)

        Log.d("SPLIT", "content_filter_add_rule_button TIME" + parentalControlURLFilterList.size.plus(parentalControlKeywordFilterList.size) + "///" + parentalControlURLFilterList.size + "??" + parentalControlKeywordFilterList.size )
    }

    /**
     * When Hawk says "IS_MCAFEE_DEVICE" is "true" and the don't-show flag is not set, the enable
     * is intercepted: the dialog opens, the switch flips back off and nothing is sent.
     * uiChanges("MCAFEE") is the path that later turns it on. Otherwise the switch is forced on
     * and the write is sent.
     */
    private fun handlePumaParentalControl() {
        Log.d("GOBMCAFAA", "GOBMCAFCCCC ---->" + Hawk.get<String>("IS_MCAFEE_DEVICE") + "///" + Hawk.get("MCAFEE_DONT_SHOW_CLICKED", false))
        if (Hawk.get<String>("IS_MCAFEE_DEVICE", "false") == "true" && !Hawk.get("MCAFEE_DONT_SHOW_CLICKED", false)) {
            activity?.let {
                context?.let { it1 -> ParentalControlMcAfeeDialog.showMcafeeDialog(it1, it, this@GOBParentalControlFragment) }
            }
            showProgress(false)
            trackScreenEntry("McAfeePC_Transition_Screen_entry")
            requireView().findViewById<SwitchCompat>(R.id.parental_enable_disable).isChecked = false
        } else {
            showProgress(true)
            requireView().findViewById<SwitchCompat>(R.id.parental_enable_disable).isChecked = true
            presenter.setDeviceInfo(presenter.getDeviceInfoRequest(enableDisableParentalControl))
        }
    }

    /**
     * A repeated key overwrites the earlier value in the shared map.
     */
    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    /**
     * Model and firmware attributes are refreshed before each event, and the whole accumulated map
     * is sent. trackScreenHelp below records its event without the map.
     */
    override fun trackScreenEntry(entryName: String) {
        updateEventAttributes()
        getAnalyticsManager().recordEvent(entryName, customAttributeMap)
    }

    override fun trackScreenExit(exitName: String) {
        updateEventAttributes()
        getAnalyticsManager().recordEvent(exitName, customAttributeMap)
    }

    override fun trackScreenHelp(helpName: String) {
        updateEventAttributes()
        getAnalyticsManager().recordEvent(helpName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        addEventAttributes(PARENTAL_CONTROL_BLOCKED_PROFILES, blockedProfiles.size.toString())
        // The limit attribute is true at 20 or more profiles, matching the add-profile check that
        // rejects a new profile at 20.
        addEventAttributes(PARENTAL_CONTROL_PROFILES_LIMITEXCEEDED, Const.getBooleanString(profileList.size >= 20))
        addEventAttributes(PARENTAL_CONTROL_STATUS, Const.getBooleanString(requireView().findViewById<SwitchCompat>(R.id.parental_enable_disable).isChecked))
        addEventAttributes(PARENTAL_CONTROL_PAUSE_PROFILES_STATUS, Const.getBooleanString(requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable).isChecked))

        trackScreenExit(TRACK_EXIT_NAME)
    }

    /**
     * The flag is inverted: false expands the card and true collapses it.
     */
    private fun updateParentalGlobalSettingCardUIVisibility() {
        if (!parentalGlobalSettingView) {
            showPCGlobalCardUI()
        } else {
            hidePCGlobalCardUI()
        }
    }

    /**
     * Expanding swaps in the collapse icon and shows the details; hidePCGlobalCardUI below does
     * the reverse.
     */
    private fun showPCGlobalCardUI() {
        requireView().findViewById<AppCompatImageView>(R.id.parental_global_plus_icon).setImageResource(R.drawable.ic_collaps_icon)
        requireView().findViewById<View>(R.id.parental_global_details).visibility = View.VISIBLE
    }

    private fun hidePCGlobalCardUI() {
        requireView().findViewById<AppCompatImageView>(R.id.parental_global_plus_icon).setImageResource(R.drawable.plus_icon)
        requireView().findViewById<View>(R.id.parental_global_details).visibility = View.GONE
    }
}
