/*
 * Drives a parental control screen with a global enable switch, a switch that pauses internet for
 * every profile, and a profile list that can show either all profiles or only the currently
 * blocked ones. The presenter fetches settings and profiles, and each result comes back through
 * showResponse or showErrorResponse, which update the views and schedule the next fetch. Polling
 * is a chain of one-shot Handler runnables: a parental-control result posts a profile fetch, and a
 * profile result posts the next parental-control fetch ten seconds later. The stopTimer flag and
 * removeCallbacks pause that chain while the user edits, and cached database copies fill the
 * screen on resume and after fetch errors. Pausing all profiles sends one request per profile, in
 * order, with profileCount tracking progress across responses.
 */
package com.calbevel.sbc.ui.fragment.parentalcontrol

import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.PCProfileResponseModel
import com.android.dmkmodule.models.response.ParentalControlResponseModel
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.parentalcontrol.ParentalControlModel
import com.calbevel.sbc.mvp.presenter.parentalcontrol.ParentalControlPresenter
import com.calbevel.sbc.mvp.view.parentalcontrol.ParentalControlView
import com.calbevel.sbc.mvp.view.parentalcontrol.ProfileControlView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCDBModel
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCProfileDBModel
import com.calbevel.sbc.ui.adapters.parentalcontrol.ProfileViewAdapter
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.ParentalControlUtils
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.alertdialog.ProfileAlertDialog
import com.orhanobut.hawk.Hawk

/**
 * Screen controller that acts both as the presenter's view and as the callback target for the
 * profile adapter and profile dialogs, so list taps, dialog confirmations and network results all
 * land on this one object and share its fields.
 */
@MvpContract(model = ParentalControlModel::class, presenter = ParentalControlPresenter::class)
class ParentalControlFragment : MvpBaseFragment<ParentalControlModel, ParentalControlView, ParentalControlPresenter>(), View.OnTouchListener, ParentalControlView, ProfileControlView {

    /**
     * Copy of the latest enable value ("1" means checked). It is passed to the presenter when
     * profile lists are built, and it decides whether the add and pause controls are dimmed.
     */
    var parentalControlChecked = false
    /**
     * Becomes true only when no profile has blockAll equal to "0"; it sets the pause-all switch.
     */
    private var pauseInternet = false
    /**
     * Checked by both runnables when they run, not when they are posted. Setting it true makes any
     * queued poll do nothing until a response or onResume sets it back to false.
     */
    var stopTimer = false
    /**
     * False means the all-profiles tab and true means the blocked tab. It picks which list the
     * adapter shows and which empty-list text appears.
     */
    private var pcButtonType = false
    /**
     * Latest full profile list from the presenter or the database. Positions from adapter
     * callbacks index into it while the all-profiles tab is shown.
     */
    var profileList: ArrayList<PCProfileDBModel> = ArrayList()
    private var profileListAdapter: ProfileViewAdapter? = null
    var layoutManager: LinearLayoutManager? = null
    /**
     * Scroll position saved just before each profile reload and restored when updateAdapter
     * installs the new adapter, so polling does not jump the list back to the top.
     */
    var state: Parcelable? = null
    /**
     * Rebuilt on every switch to the all-profiles tab. It holds the same objects as profileList
     * after their display flags are set.
     */
    private var mainProfileList: ArrayList<PCProfileDBModel> = ArrayList()
    /**
     * Subset chosen by presenter.blockedProfileList; its size is reported in the exit analytics
     * event.
     */
    private var blockedProfiles: ArrayList<PCProfileDBModel> = ArrayList()
    /**
     * Profiles paused one by one by the pause-all chain. The switch handler assigns profileList
     * itself, not a copy.
     */
    var pauseAllProfileList: ArrayList<PCProfileDBModel> = ArrayList()
    /**
     * Index of the profile whose pause request is in flight during pause-all; -1 means no chain is
     * running. The value 0 is set by pauseInternetForAllDevices, and each SET response moves it
     * forward.
     */
    private var profileCount = -1
    /**
     * "1" pauses and "0" resumes, taken from the pause-all switch after it is tapped.
     */
    var pauseInternetForAllProfiles = ""
    var enableDisableParentalControl = ""
    /**
     * Verb put into the failure dialog text, such as "Configure", "Add", "Delete" or "Update".
     */
    var operation = ""
    /**
     * Flipped before each plus-icon tap is applied. It starts true, so the first tap sets it false
     * and expands the details card, and the next tap collapses it again.
     */
    private var parentalGlobalSettingView = true

    /**
     * Attributes build up across events and are never cleared, so the exit event also carries the
     * model and firmware values added for the entry event.
     */
    private var customAttributeMap: HashMap<String, String> = HashMap()

    /**
     * Analytics event names and attribute keys. PROMOTIONAL_PARENTAL_CONTROL is the feature key
     * saved or removed after the global switch changes.
     */
    companion object {
        const val TRACK_ENTRY_NAME = "Parental_Control_Screen_entry"
        const val TRACK_EXIT_NAME = "Parental_Control_Screen_exit"
        const val PARENTAL_CONTROL_BLOCKED_PROFILES = "Parental_Control_Blocked_Profiles"
        const val PARENTAL_CONTROL_PROFILES_LIMITEXCEEDED = "Parental_Control_Profiles_LimitExceeded"
        const val PARENTAL_CONTROL_STATUS = "Parental_Control_Status"
        const val PARENTAL_CONTROL_PAUSE_PROFILES_STATUS = "Parental_Control_Pause_Profiles_Status"
        const val PROMOTIONAL_PARENTAL_CONTROL = "Parental Control"
    }

    override fun layoutResId(): Int {
        return R.layout.parental_control_fragemnt
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so both
     * pollers run on that thread alongside the view updates they cause.
     */
    private val mHandler = Handler()
    /**
     * One-shot profile-list poll. It does not repeat by itself; each response handler decides
     * whether and when to post it again.
     */
    private val profileListTimer = object : Runnable {
        override fun run() {
            if (!stopTimer) {
                // Remember the scroll position before the list is reloaded
                if (presenter != null) {
                    state = layoutManager?.onSaveInstanceState()
                }
                // The result comes back to showResponse as a PCProfileResponseModel whose apiType
                // is not "SET".
                presenter.getProfileList()

            }
        }
    }

    /**
     * One-shot parental-control poll. A successful result with an enable value immediately posts
     * profileListTimer, which continues the polling loop.
     */
    private val parentalControlTimer = object : Runnable {
        override fun run() {
            if (!stopTimer && presenter != null) {
                presenter.getParentalControl()
            }
        }
    }

    /**
     * Wires listeners and list setup, then shows progress until the first response or onResume's
     * database refresh hides it. If pcButtonType is still true from an earlier view, the
     * blocked-tab styling is applied again.
     */
    override fun setupViews() {
        (navigationListener.forDashboard).handleBottomBar(true)
        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.visibility = View.GONE
        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text = getString(R.string.parental_control)
        if (pcButtonType) {
            currentlyBlockedProfile()
        }
        // These views use this fragment as their click listener, which routes taps to onClick.
        requireView().findViewById<TextView>(R.id.profile_parental_view).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.blocked_parental_view).setOnClickListener(this)
        // Only the all-profiles tab gets the touch listener that stops parents from intercepting
        // its touches.
        requireView().findViewById<TextView>(R.id.profile_parental_view).setOnTouchListener(this)
        requireView().findViewById<TextView>(R.id.add_profile).setOnClickListener(this)
        // CompoundButton flips its checked state before it calls the click listener, so isChecked
        // here is the state the user just chose.
        requireView().findViewById<SwitchCompat>(R.id.parental_enable_disable).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                enableDisableParentalControl = if (requireView().findViewById<SwitchCompat>(R.id.parental_enable_disable).isChecked) {
                    "1"
                } else {
                    "0"
                }
                // Stops queued polls from redrawing the old switch state while the SET request is
                // pending. The SET response sets it back to false.
                stopTimer = true
                ArrisUtils.showAlert = true
                operation = "Configure"
                ArrisUtils.viewOpen()
                showProgress(true)
                // The outcome arrives in showResponse with apiType "SET", or in showErrorResponse
                // under "setParentalControl".
                presenter.enableDisableParentalControl(enableDisableParentalControl)
            }

        })
        requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                pauseInternetForAllProfiles = if (requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable).isChecked) {
                    "1"
                } else {
                    "0"
                }
                // No request is sent here. The confirmation dialog gets this fragment as its
                // callback: pauseInternetForAllDevices starts the chain, and uiChanges with any
                // value other than "ADD" sets the switch back.
                pauseAllProfileList = profileList
                operation = "Configure"
                pauseInternetDialog(pauseInternetForAllProfiles)
            }
        })
        // Kept in a field so the pollers can save the scroll state and updateAdapter can restore
        // it.
        layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.profile_list_view).layoutManager = layoutManager
        (requireView().findViewById<RecyclerView>(R.id.profile_list_view).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Progress stays visible until parentalControlViewUi, a profile GET response or an error
        // handler hides it.
        ArrisUtils.viewOpen()
        showProgress(true)
        trackScreenEntry(TRACK_ENTRY_NAME)
        requireView().findViewById<AppCompatImageView>(R.id.parental_global_plus_icon).setOnClickListener(this)
    }

    /**
     * The next three overrides are interface members that do nothing on this screen; the device
     * list getter returns a fresh empty list.
     */
    override fun updateHitCount(mac: String) {
        //No Update.
    }

    override fun getAllFingDevices(): MutableList<FingDeviceDB> {
        return ArrayList<FingDeviceDB>()
    }

    override fun updateFingInfo(fingDeviceDB: FingDeviceDB) {
    }

    /**
     * Gives the presenter the database helper from the base fragment for caching and reading
     * parental control data.
     */
    override fun getDBHHelper(): DBHelper {
        return dbHelper
    }

    /**
     * Records the blocked-profile count, whether the 20-profile limit is reached, and both switch
     * states, then sends the exit event with all collected attributes.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        addEventAttributes(PARENTAL_CONTROL_BLOCKED_PROFILES, blockedProfiles.size.toString())
        // Uses the same 20-profile limit that onClick checks for add_profile, so the flag is
        // "limit exceeded" exactly when adding is refused.
        addEventAttributes(PARENTAL_CONTROL_PROFILES_LIMITEXCEEDED, Const.getBooleanString(profileList.size >= 20))
        addEventAttributes(PARENTAL_CONTROL_STATUS, Const.getBooleanString(requireView().findViewById<SwitchCompat>(R.id.parental_enable_disable).isChecked))
        addEventAttributes(PARENTAL_CONTROL_PAUSE_PROFILES_STATUS, Const.getBooleanString(requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable).isChecked))
        trackScreenExit(TRACK_EXIT_NAME)
    }

    /**
     * Handles the tab buttons, the add button and the plus icon; the switches use their own
     * listeners set in setupViews.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // Switching to all profiles marks every profile with blockedDevices true and the
            // current enable state, then shows them. An empty list leaves the global rows as they
            // were, and updateAdapter shows the empty message.
            R.id.profile_parental_view -> {
                profileView()
                mainProfileList.clear()
                if (profileList.size > 0) {
                    requireView().findViewById<LinearLayout>(R.id.global_setting).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.pause_internet_for_profiles).visibility = View.VISIBLE
                    for (list in profileList) {
                        list.blockedDevices = true
                        list.pauseParentalControl = parentalControlChecked
                        mainProfileList.add(list)
                    }
                }
                updateAdapter(mainProfileList)
            }

            R.id.blocked_parental_view -> {
                // The blocked tab opens only while the global switch is on; otherwise an error
                // dialog explains why.
                if (requireView().findViewById<SwitchCompat>(R.id.parental_enable_disable).isChecked) {
                    currentlyBlockedProfile()
                    // pcButtonType is already true at this point, so later profile responses keep
                    // refreshing the blocked list.
                    blockedProfiles = presenter.blockedProfileList(profileList,parentalControlChecked)
                    updateAdapter(blockedProfiles)
                } else {
                    ArrisUtils.viewOpen()
                    context?.let {
                        ProfileAlertDialog.errorDialog(
                                getString(R.string.error_parenatl_control_disable),
                                it,
                                false,
                                false,
                                getString(R.string.ok),
                                "",
                                null,
                                -1
                        )
                    }
                }
            }
            R.id.add_profile -> {
                // At most 20 profiles. Polling is stopped while the add dialog is open, and
                // uiChanges("ADD") restarts it ten seconds later.
                if (profileList.size < 20) {
                    stopTimer = true
                    operation = "Add"
                    ArrisUtils.viewOpen()
                    context?.let { ProfileAlertDialog.addEditProfileDialog(it, profileList, -1, presenter, this) }
                } else {
                    ArrisUtils.viewOpen()
                    context?.let { ProfileAlertDialog.errorDialog(getString(R.string.error_invalid_profile_Length), it, false, false, getString(R.string.ok), "", null, -1) }
                }
            }
            // Toggles the collapsed state and then applies it.
            R.id.parental_global_plus_icon -> {
                parentalGlobalSettingView = !parentalGlobalSettingView
                updateParentalGlobalSettingCardUIVisibility()
            }
        }
    }

    /**
     * Styles the all-profiles tab as selected and the blocked tab as unselected, shows the
     * parental-control and profile sections, and clears pcButtonType.
     */
    private fun profileView() {
        pcButtonType = false
        if (requireView().findViewById<TextView>(R.id.profile_parental_view) != null) {
            requireView().findViewById<TextView>(R.id.profile_parental_view).apply {
                setTextColor(resources.getColor(R.color.app_theme))
                background = resources.getDrawable(R.drawable.left_rounded_app_them_background, null)
            }
        }
        if (requireView().findViewById<TextView>(R.id.profile_parental_view) != null) {
            requireView().findViewById<TextView>(R.id.blocked_parental_view).apply {
                setTextColor(resources.getColor(R.color.textWhite))
                background = resources.getDrawable(R.drawable.right_rounded_app_them_background_select, null)
            }
        }
        if (requireView().findViewById<LinearLayout>(R.id.parental_control_view) != null) {
            requireView().findViewById<LinearLayout>(R.id.parental_control_view).visibility = View.VISIBLE
        }
        if (requireView().findViewById<LinearLayout>(R.id.profile_view) != null) {
            requireView().findViewById<LinearLayout>(R.id.profile_view).visibility = View.VISIBLE
        }
    }

    /**
     * Mirror of profileView: it sets pcButtonType, reverses the tab styling, and hides the global
     * settings, pause row and profile section, leaving only the list.
     */
    private fun currentlyBlockedProfile() {
        pcButtonType = true
        if (requireView().findViewById<TextView>(R.id.profile_parental_view) != null) {
            requireView().findViewById<TextView>(R.id.profile_parental_view).apply {
                setTextColor(resources.getColor(R.color.textWhite))
                background = resources.getDrawable(R.drawable.left_rounded_app_them_background_select, null)
            }
        }
        if (requireView().findViewById<TextView>(R.id.blocked_parental_view) != null) {
            requireView().findViewById<TextView>(R.id.blocked_parental_view).apply {
                setTextColor(resources.getColor(R.color.app_theme))
                background = resources.getDrawable(R.drawable.right_rounded_app_them_background, null)
            }
        }
        if (requireView().findViewById<LinearLayout>(R.id.parental_control_view) != null) {
            requireView().findViewById<LinearLayout>(R.id.parental_control_view).visibility = View.GONE
        }
        if (requireView().findViewById<LinearLayout>(R.id.pause_internet_for_profiles) != null) {
            requireView().findViewById<LinearLayout>(R.id.pause_internet_for_profiles).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.global_setting).visibility = View.GONE
        }
        if (requireView().findViewById<LinearLayout>(R.id.profile_view) != null) {
            requireView().findViewById<LinearLayout>(R.id.profile_view).visibility = View.GONE
        }
    }

    /**
     * Branches on the runtime type of response. LoginResponse, ParentalControlResponseModel,
     * PCProfileResponseModel and an "OK" string each continue the polling chain differently, and
     * any other value does nothing.
     */
    override fun showResponse(response: Any?, apiType: String, setOperation: String) {
        // A login result means the session was renewed, so parental-control state is fetched again
        // from the start.
        if (response is LoginResponse) {
            showProgress(false)
            ArrisUtils.viewClose()
            presenter.getParentalControl()
        } else if (response is ParentalControlResponseModel) {
            // The "SessionTimeout" check is case-sensitive. It starts a login and passes apiType
            // along so the interrupted call can be repeated.
            if (!response.status.isNullOrEmpty() && response.status.equals("SessionTimeout", false)) {
                presenter.getLCARATLogin(apiType)
            } else if (apiType == "SET") {
                stopTimer = false
                presenter.getParentalControl()
                if (enableDisableParentalControl == "1") {
                    ArrisUtils.savePromotionalFeatureEnable(PROMOTIONAL_PARENTAL_CONTROL)
                    Hawk.put("come_from_gob_or_parental_control", true)
                    ArrisUtils.launchInAppFeedbackBroadcast(context,TAG)
                } else {
                    ArrisUtils.removePromotionalFeatureEnable(PROMOTIONAL_PARENTAL_CONTROL)
                    Hawk.put("come_from_gob_or_parental_control", false)
                }
            } else if (response.pcResponse != null) {
                if (response.pcResponse?.enable != null) {
                    presenter.saveParentalControlResponse(response.pcResponse, dbHelper)
                    presenter.updateParentalControlResponse(response.pcResponse).let { parentalControlViewUi(it) }
                    stopTimer = false
                    mHandler.postDelayed(profileListTimer, 0)
                }
            }
        } else if (response is PCProfileResponseModel) {
            if (!response.status.isNullOrEmpty() && response.status.equals("SessionTimeout", false)) {
                presenter.getLCARATLogin(apiType)
            } else if (apiType == "SET") {
                // Pause-all step. With three profiles, index 0 is sent first; the responses then
                // move profileCount to 1 (2 > 0) and to 2 (2 > 1), and the third response fails 2
                // > 2 and finishes. A single-profile pause keeps profileCount at -1 and goes
                // straight to finishing.
                if (profileCount >= 0 && (pauseAllProfileList.size - 1) > profileCount) {
                    profileCount += 1
                    presenter.pauseProfileInternet(pauseInternetForAllProfiles, pauseAllProfileList[profileCount])
                } else {
                    // mProfileName is non-empty only after profileSelect's delete path. The cached
                    // image saved under that profile name is then removed from the cache
                    // directory.
                    if (mProfileName.isNotEmpty()) {
                        context?.let {
                            ParentalControlUtils.deleteImage(it, mProfileName, it.cacheDir)
                        }
                    }
                    // Points the field at a new list so that clearing the chain does not empty
                    // profileList, which it may have shared.
                    pauseAllProfileList = ArrayList()
                    profileCount = -1
                    stopTimer = false
                    mHandler.postDelayed(profileListTimer, 0)
                }
            } else {
                // A GET result clears the remembered delete name and hides progress before the
                // list is cached and shown.
                updateProfileModel("")
                showProgress(false)
                ArrisUtils.viewClose()
                if (response.profileList != null) {
                    presenter.saveProfileResponse(response.profileList, dbHelper)
                    // The presenter returns the list that is then displayed. In the blocked tab
                    // the blocked subset is recomputed from it.
                    profileList = presenter.updateProfileResponse(response.profileList, dbHelper,parentalControlChecked)
                    if (pcButtonType) {
                        blockedProfiles = presenter.blockedProfileList(profileList,parentalControlChecked)
                        updateAdapter(blockedProfiles)
                    } else {
                        updateProfileUi(profileList)
                    }
                }
                // The next parental-control poll is scheduled even when profileList is null, so
                // the ten-second loop keeps going.
                mHandler.postDelayed(parentalControlTimer, 10000)
            }
        } else if (response is String) {
            // A case-insensitive "OK" reply refreshes the profile list at once.
            if (response.equals("OK", true)) {
                mHandler.postDelayed(profileListTimer, 0)
            }
        }
    }

    /**
     * GET failures fall back to cached data and retry after ten seconds, and SET failures also
     * show one alert. An empty response string skips the fallback and the retry. Unknown tags
     * retry the parental-control fetch at once.
     */
    override fun showErrorResponse(response: String, apiTag: String, errorCode: String) {
        when (apiTag) {
            "GET_PROFILE_LIST" -> {
                showProgress(false)
                ArrisUtils.viewClose()
                if (response != "") {
                    stopTimer = false
                    updateParentalControlDBUi()
                    mHandler.postDelayed(profileListTimer, 10000)
                }
            }
            "getParentalControl" -> {
                showProgress(false)
                ArrisUtils.viewClose()
                if (response != "") {
                    stopTimer = false
                    updateParentalControlDBUi()
                    mHandler.postDelayed(parentalControlTimer, 10000)
                }
            }
            "setParentalControl" -> {
                showProgress(false)
                // showAlert is set true just before user-started requests and cleared here, so
                // each user action shows at most one failure dialog and background polls show
                // none.
                if (ArrisUtils.showAlert) {
                    ArrisUtils.showAlert = false
                    ArrisUtils.viewOpen()
                    context?.let {
                        // The format fills in the operation verb and the feature name, for example
                        // "Configure" and "Parental Control".
                        val errorMessage = String.format(getString(R.string.failed_set_parental_control_values), operation, "Parental Control")
                        AlertDialogUtil().errorSetFailDialog(errorMessage, it, "DISMISSED")
                    }
                }
                if (response != "") {
                    stopTimer = false
                    updateParentalControlDBUi()
                    mHandler.postDelayed(parentalControlTimer, 10000)
                }
            }
            "setParentalControlProfile" -> {
                showProgress(false)
                if (ArrisUtils.showAlert) {
                    ArrisUtils.showAlert = false
                    ArrisUtils.viewOpen()
                    context?.let {
                        val errorMessage = String.format(getString(R.string.failed_set_profiel_values), operation, "Profile")
                        AlertDialogUtil().errorSetFailDialog(errorMessage, it, "DISMISSED")
                    }
                }
                if (response != "") {
                    stopTimer = false
                    updateParentalControlDBUi()
                    mHandler.postDelayed(profileListTimer, 10000)
                }
            }
            else -> {
                mHandler.postDelayed(parentalControlTimer, 0)
            }
        }
    }

    /**
     * Shows cached settings and profiles, hides the gob filter, trusted-device and divider views,
     * and then runs networkCheck. networkCheck runs last, so its enabled and alpha values override
     * those set by parentalControlViewUi.
     */
    private fun updateParentalControlDBUi() {
        presenter.getPCDbModelData(dbHelper)?.let {
            parentalControlViewUi(it)
        }
        // The profile UI is updated only when the cache holds at least one profile, so an empty
        // cache keeps whatever list is already shown.
        presenter.getProfileData(dbHelper).let {
            if (it != null && it.size > 0) {
                updateProfileUi(it)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.gob_content_filter_view).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.gob_trusted_device_view).visibility = View.GONE
        requireView().findViewById<View>(R.id.parental_view_divider).visibility = View.GONE
        networkCheck()
    }

    /**
     * In the all-profiles tab this stores and shows the list, toggles the global rows, and sets
     * the pause switch. In the blocked tab it stores the list and shows only its blocked subset.
     */
    private fun updateProfileUi(profileData: ArrayList<PCProfileDBModel>) {
        if (!pcButtonType) {
            profileList = profileData
            updateAdapter(profileData)
            if (profileData.size > 0) {
                if (requireView().findViewById<LinearLayout>(R.id.pause_internet_for_profiles) != null) {
                    if (requireView().findViewById<LinearLayout>(R.id.global_setting) != null) {
                        requireView().findViewById<LinearLayout>(R.id.global_setting).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.pause_internet_for_profiles).visibility = View.VISIBLE
                    }
                }
                // For blockAll values ["1","1","0"] the loop stops at the third entry with false;
                // for ["1","1"] it ends with true. Any value other than "0", including null,
                // counts as paused.
                for (list in profileData) {
                    if (list.blockAll == "0") {
                        pauseInternet = false
                        break
                    } else {
                        pauseInternet = true
                    }
                }
                if (requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable) != null) {
                    requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable).isChecked = pauseInternet
                }
            } else {
                if (requireView().findViewById<LinearLayout>(R.id.pause_internet_for_profiles) != null) {
                    if (requireView().findViewById<LinearLayout>(R.id.global_setting) != null) {
                        requireView().findViewById<LinearLayout>(R.id.global_setting).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.pause_internet_for_profiles).visibility = View.GONE
                    }
                }
            }
        } else {
            profileList = profileData
            blockedProfiles = presenter.blockedProfileList(profileList,parentalControlChecked)
            updateAdapter(blockedProfiles)
        }
    }

    /**
     * Hides progress and mirrors the enable value, compared case-insensitively to "1", into the
     * switch. When the value is off, the pause row, pause switch, list and add button are dimmed
     * to half opacity, and the switch and add button are disabled.
     */
    private fun parentalControlViewUi(pcDbModel: PCDBModel) {
        showProgress(false)
        ArrisUtils.viewClose()
        parentalControlChecked = (pcDbModel.enable.equals("1", true))
        if (requireView().findViewById<SwitchCompat>(R.id.parental_enable_disable) != null) {
            requireView().findViewById<SwitchCompat>(R.id.parental_enable_disable).isChecked = parentalControlChecked
        }
        if (!parentalControlChecked) {
            if (requireView().findViewById<LinearLayout>(R.id.pause_internet_for_profiles) != null) {
                requireView().findViewById<LinearLayout>(R.id.pause_internet_for_profiles).alpha = 0.5f
            }
            if (requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable) != null) {
                requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable).alpha = 0.5f
                requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable).isEnabled = false
            }
            if (requireView().findViewById<RecyclerView>(R.id.profile_list_view) != null) {
                requireView().findViewById<RecyclerView>(R.id.profile_list_view).alpha = 0.5f
            }
            if (requireView().findViewById<TextView>(R.id.add_profile) != null) {
                requireView().findViewById<TextView>(R.id.add_profile).apply {
                    isEnabled = false
                    alpha = 0.5f
                }
            }
        } else {
            if (requireView().findViewById<LinearLayout>(R.id.pause_internet_for_profiles) != null) {
                requireView().findViewById<LinearLayout>(R.id.pause_internet_for_profiles).alpha = 1f
            }
            if (requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable) != null) {
                requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable).alpha = 1f
                requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable).isEnabled = true
            }
            if (requireView().findViewById<RecyclerView>(R.id.profile_list_view) != null) {
                requireView().findViewById<RecyclerView>(R.id.profile_list_view).alpha = 1f
            }
            if (requireView().findViewById<TextView>(R.id.add_profile) != null) {
                requireView().findViewById<TextView>(R.id.add_profile).apply {
                    isEnabled = true
                    alpha = 1f
                }
            }
        }
    }


    /**
     * Builds a new adapter on every call instead of updating the old one, then restores the saved
     * scroll state. The parameter shadows the profileList field, so only the list passed in is
     * shown.
     */
    private fun updateAdapter(profileList: ArrayList<PCProfileDBModel>) {
        if (requireView().findViewById<RecyclerView>(R.id.profile_list_view) != null) {
            if (profileList.size > 0) {
                if (requireView().findViewById<LinearLayout>(R.id.profile_error_message) != null) {
                    requireView().findViewById<LinearLayout>(R.id.profile_error_message).visibility = View.GONE
                }
                requireView().findViewById<RecyclerView>(R.id.profile_list_view).visibility = View.VISIBLE
                profileListAdapter = ProfileViewAdapter(requireView().findViewById<RecyclerView>(R.id.profile_list_view).context, profileList, this)
                requireView().findViewById<RecyclerView>(R.id.profile_list_view).adapter = profileListAdapter
                layoutManager?.onRestoreInstanceState(state)
            } else {
                requireView().findViewById<RecyclerView>(R.id.profile_list_view).visibility = View.GONE
                if (requireView().findViewById<LinearLayout>(R.id.profile_error_message) != null) {
                    requireView().findViewById<LinearLayout>(R.id.profile_error_message).visibility = View.VISIBLE
                }
                if (requireView().findViewById<TextView>(R.id.heading_error_message) != null && requireView().findViewById<TextView>(R.id.heading_error_message_1) != null) {
                    // The empty-list text differs by tab: blocked-tab wording when pcButtonType is
                    // true, otherwise the no-profiles wording.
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
     * Empty interface callback; individual pauses go through pauseInternetForParticularProfile.
     */
    override fun pauseProfile() {
        //No Update
    }

    /**
     * The adapter callback: check true deletes the profile at position name, and false opens its
     * details. Polling is stopped first in both cases.
     */
    override fun profileSelect(name: Int, check: Boolean) {
        stopTimer = true
        mHandler.removeCallbacks(profileListTimer)
        if (check) {
            // name is used as an index into profileList. Out-of-range values and offline state do
            // nothing, and polling is resumed.
            if (NetworkUtil.internetCheck() && profileList.size > name) {
                operation = "Delete"
                ArrisUtils.showAlert = true
                showProgress(true)
                ArrisUtils.viewOpen()
                // The alias must be non-null because !! throws otherwise. It is remembered so the
                // SET response can delete the matching cached image.
                updateProfileModel(profileList[name].alias!!)
                presenter.deleteProfile(profileList[name])
            } else {
                stopTimer = false
                mHandler.postDelayed(profileListTimer, 0)
            }
        } else {
            // Finds the first entry whose idx matches the item at name. For idx values [5,7,5] and
            // name 2, position becomes 0. The whole list goes into the bundle with that position.
            var position = 0
            var status = false
            val bundle = Bundle()
            if (pcButtonType) {
                bundle.putSerializable("KEY_PROFILE_List", blockedProfiles)
                if (blockedProfiles.size > name) {
                    for ((index, profile) in blockedProfiles.withIndex()) {
                        if (blockedProfiles[name].idx == profile.idx) {
                            position = index
                            status = true
                            break
                        }
                    }
                }
            } else {
                bundle.putSerializable("KEY_PROFILE_List", profileList)
                if (profileList.size > name) {
                    for ((index, profile) in profileList.withIndex()) {
                        if (profileList[name].idx == profile.idx) {
                            position = index
                            status = true
                            break
                        }
                    }
                }
            }
            // If name is out of range, status stays false, nothing opens, and stopTimer stays true
            // until onResume or a response clears it.
            if (status) {
                operation = "Update"
                val fragment = ProfileDetailsFragment()
                bundle.putInt("KEY_PROFILE_POSITION", position)
                fragment.arguments = bundle
                navigationListener.forDashboard.loadFragmentReplace(fragment)
            }
        }
    }

    /**
     * Pauses or resumes one profile. Offline state or an out-of-range position does nothing.
     * profileCount stays -1, so the SET response takes the finishing branch.
     */
    override fun pauseInternetForParticularProfile(blockAll: String, position: Int) {
        if (NetworkUtil.internetCheck()) {
            if (profileList.size > position) {
                operation = "Configure"
                stopTimer = true
                ArrisUtils.showAlert = true
                mHandler.removeCallbacks(profileListTimer)
                presenter.pauseProfileInternet(blockAll, profileList[position])
            }
        }
    }

    /**
     * Confirmation callback that starts the pause-all chain at index 0. With an empty list no
     * request is sent.
     */
    override fun pauseInternetForAllDevices() {
        profileCount = 0
        stopTimer = true
        mHandler.removeCallbacks(profileListTimer)
        showProgress(true)
        ArrisUtils.viewOpen()
        operation = "Configure"
        ArrisUtils.showAlert = true
        if (pauseAllProfileList.size > 0) {
            presenter.pauseProfileInternet(pauseInternetForAllProfiles, pauseAllProfileList[profileCount])
        }
    }

    /**
     * Shows the confirmation dialog: pause wording for "1" and resume wording otherwise.
     */
    private fun pauseInternetDialog(value: String) {
        if (value == "1") {
            ArrisUtils.viewOpen()
            context?.let { ProfileAlertDialog.pauseInternetDialog(getString(R.string.pause_internet_message), getString(R.string.pause_internet_message_1), getString(R.string.yes_pause_internet), it, this) }
        } else {
            ArrisUtils.viewOpen()
            context?.let { ProfileAlertDialog.pauseInternetDialog(getString(R.string.resume_internet_message), getString(R.string.pause_internet_message_2), getString(R.string.yes_resume_internet), it, this) }
        }
    }

    /**
     * "ADD" restarts polling ten seconds after the add flow. Any other value sets the pause switch
     * to the opposite of the requested value, so a tap that asked for "1" leaves it unchecked.
     */
    override fun uiChanges(apiCall: String) {
        if (apiCall == "ADD") {
            stopTimer = false
            mHandler.postDelayed(parentalControlTimer, 10000)
        } else {
            if (requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable) != null) {
                requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable).isChecked = pauseInternetForAllProfiles != "1"
            }
        }
    }

    /**
     * Enables the global switch by connectivity. The add button and pause switch are disabled and
     * dimmed while the feature is off; otherwise they follow connectivity.
     */
    fun networkCheck() {
        if (requireView().findViewById<SwitchCompat>(R.id.parental_enable_disable) != null) {
            requireView().findViewById<SwitchCompat>(R.id.parental_enable_disable).apply {
                isEnabled = (NetworkUtil.updateInternetCheck())
                alpha = (NetworkUtil.updateAlphaValue())
            }
        }
        if (!parentalControlChecked) {
            if (requireView().findViewById<TextView>(R.id.add_profile) != null) {
                requireView().findViewById<TextView>(R.id.add_profile).apply {
                    isEnabled = false
                    alpha = 0.5f
                }
            }
        } else {
            if (requireView().findViewById<TextView>(R.id.add_profile) != null) {
                requireView().findViewById<TextView>(R.id.add_profile).apply {
                    isEnabled = (NetworkUtil.updateInternetCheck())
                    alpha = (NetworkUtil.updateAlphaValue())
                }
            }
        }
        if (!parentalControlChecked) {
            if (requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable) != null) {
                requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable).apply {
                    isEnabled = false
                    alpha = 0.5f
                }
            }
        } else {
            if (requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable) != null) {
                requireView().findViewById<SwitchCompat>(R.id.pause_internet_enable_disable).apply {
                    isEnabled = (NetworkUtil.updateInternetCheck())
                    alpha = (NetworkUtil.updateAlphaValue())
                }
            }
        }
    }

    override fun showApiResponse(response: Any) {
        // No updates
    }

    /**
     * Stops both pollers while the screen is not in the foreground; onResume starts them again.
     */
    override fun onPause() {
        super.onPause()
        stopTimer = true
        if (mHandler != null) {
            mHandler.removeCallbacks(profileListTimer)
            mHandler.removeCallbacks(parentalControlTimer)
        }
    }

    override fun onDetach() {
        super.onDetach()
        stopTimer = true
        if (mHandler != null) {
            mHandler.removeCallbacks(profileListTimer)
            mHandler.removeCallbacks(parentalControlTimer)
        }
    }

    /**
     * Shows cached data first, then starts a fresh parental-control fetch, which in turn leads to
     * the profile fetch.
     */
    override fun onResume() {
        super.onResume()
        stopTimer = false
        updateParentalControlDBUi()
        mHandler.postDelayed(parentalControlTimer, 0)
    }

    /**
     * Asks the parent not to intercept this gesture. Returning false lets the view's normal touch
     * handling and click still run.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (view != null) {
            view.parent?.requestDisallowInterceptTouchEvent(true)
        }
        return false
    }

    /**
     * Maps the tag of the last call to its poller and posts it right away. Set tags repost the
     * matching GET poller; they do not resend the change.
     */
    override fun meghaRATApi(lastCall: String) {
        when (lastCall) {
            "getParentalControl" -> {
                mHandler.postDelayed(parentalControlTimer, 0)
            }
            "GET_PROFILE_LIST" -> {
                mHandler.postDelayed(profileListTimer, 0)
            }
            "setParentalControl" -> {
                mHandler.postDelayed(parentalControlTimer, 0)
            }
            "setParentalControlProfile" -> {
                mHandler.postDelayed(profileListTimer, 0)
            }
        }
    }

    /**
     * Refreshed before every tracked event so each event carries the current model and firmware
     * values.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    /**
     * A repeated key overwrites the earlier value in the shared map.
     */
    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * Entry, exit and help events all send the full accumulated map under their own event name.
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    override fun trackScreenHelp(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    /**
     * Profile name recorded for image cleanup after a delete; an empty string means none is
     * pending.
     */
    var mProfileName = ""
    override fun updateProfileModel(profileName: String) {
        mProfileName = profileName
    }

    /**
     * true means collapsed: the plus icon shows and the details are hidden. false shows the
     * collapse icon and the details.
     */
    private fun updateParentalGlobalSettingCardUIVisibility() {
        if (parentalGlobalSettingView) {
            hidePCGlobalCardUI()
        } else {
            showPCGlobalCardUI()
        }
    }

    private fun showPCGlobalCardUI() {
        requireView().findViewById<AppCompatImageView>(R.id.parental_global_plus_icon).setImageResource(R.drawable.ic_collaps_icon)
        requireView().findViewById<View>(R.id.parental_global_details).visibility = View.VISIBLE
    }

    private fun hidePCGlobalCardUI() {
        requireView().findViewById<AppCompatImageView>(R.id.parental_global_plus_icon).setImageResource(R.drawable.plus_icon)
        requireView().findViewById<View>(R.id.parental_global_details).visibility = View.GONE
    }
}
