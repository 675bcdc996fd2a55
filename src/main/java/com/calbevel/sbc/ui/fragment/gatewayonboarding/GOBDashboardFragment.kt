/*
 * Runs the home dashboard for two layouts, a gateway layout and a cable-modem layout, and keeps it
 * filled by chaining presenter requests. Each request's result reaches the fragment through a view
 * callback, or an EventBus event whose handler starts the next request and redraws the screen from
 * the local database through setView. Failures record the failing API name in errorAPI, and
 * networkApiCallHandler schedules networkCallRefresh on a main-thread Handler, which retries that
 * API or restarts the chain. A three-page leaderboard ViewPager, promotional banners and analytics
 * attributes sit on top. Event registration happens in onResume and is undone in every later
 * lifecycle callback.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.android.cloudmodule.api.request.FriendlyNameEntry
import com.android.cloudmodule.devices.MultiDeviceResponse
import com.android.cloudmodule.appconfig.DashboardAdObj
import com.android.cloudmodule.appconfig.PopupBanner
import com.android.cloudmodule.constants.ApiConstants
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.models.response.BackHaulLinkSpeedResponse
import com.android.dmkmodule.models.response.FirmwareResponseModel
import com.android.dmkmodule.models.response.FrontHaulWiFiResponseModel
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.android.dmkmodule.models.response.ParentalBlockDevicesResponseModel
import com.android.dmkmodule.models.response.ResponseMetricsAll
import com.android.dmkmodule.models.response.WiFiGuestResponseModel
import com.android.dmkmodule.models.response.gatewayonboarding.ParentGroupDeviceAllModel
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.utils.DMKConst
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.database.entity.UserInfoDB
import com.calbevel.sbc.mvp.model.dashboard.GOBDashboardModel
import com.calbevel.sbc.mvp.model.speedtest.StreamData
import com.calbevel.sbc.mvp.presenter.dashboard.GOBDashboardPresenter
import com.calbevel.sbc.mvp.view.OnLoadFragment
import com.calbevel.sbc.mvp.view.dashborad.GOBDashboardView
import com.calbevel.sbc.mvp.view.promotionalpass.PromotionalPassView
import com.calbevel.sbc.ormlite.model.MultipleDeviceDBModel
import com.calbevel.sbc.ormlite.model.SpeedTestHistory
import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.networksetting.DeviceInfoDBModel
import com.calbevel.sbc.ormlite.model.networksetting.FrontHaulWiFiDBModel
import com.calbevel.sbc.ormlite.model.networksetting.WifiGuestDBModel
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.activity.dashboard.DashboardActivity
import com.calbevel.sbc.ui.adapters.PromotionalPassCommonAdapterAdapter
import com.calbevel.sbc.ui.adapters.ViewPagerAdapter
import com.calbevel.sbc.ui.customviews.finalCarouselDemo.HandleClickPager
import com.calbevel.sbc.ui.customviews.finalCarouselDemo.HandleIndex
import com.calbevel.sbc.ui.customviews.finalCarouselDemo.HandleNetworkIndex
import com.calbevel.sbc.ui.events.AddSatelliteEvent
import com.calbevel.sbc.ui.events.DataMetricsDBEvent
import com.calbevel.sbc.ui.events.DeviceInfoDBEvent
import com.calbevel.sbc.ui.events.FriendlyNameEvent
import com.calbevel.sbc.ui.events.FrountHaultDBEvent
import com.calbevel.sbc.ui.events.GuestWifi5GEvent
import com.calbevel.sbc.ui.events.GuestWifiEvent
import com.calbevel.sbc.ui.events.MultipleDeviceListEvent
import com.calbevel.sbc.ui.events.NetworkMapResponseEvent
import com.calbevel.sbc.ui.events.SpeedTestCompletedEvent
import com.calbevel.sbc.ui.fragment.AmazonFeatureAndSkillsFragment
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.dashboard.TroubleShootDialogFragment
import com.calbevel.sbc.ui.fragment.deviceleaderboard.DeviceLeaderBoardBlockedDevices
import com.calbevel.sbc.ui.fragment.deviceleaderboard.DeviceLeaderBoardRSSIFragment
import com.calbevel.sbc.ui.fragment.deviceleaderboard.DeviceLeaderBoardSpeedTestFragment
import com.calbevel.sbc.ui.fragment.embedur.SecurityUpdateFragment
import com.calbevel.sbc.ui.fragment.help.HelpFragment
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.alertdialog.ErrorDialogUtil
import com.calbevel.sbc.utils.alertdialog.PromotionalBannerPopupDialog
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.calbevel.sbc.utils.help.HelpDialogFragmentForPdf
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk

import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

import kotlin.math.abs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@MvpContract(
    model = GOBDashboardModel::class,
    presenter = GOBDashboardPresenter::class
)
/**
 * The fragment is the view side of an MVP contract. The presenter calls back into it through
 * GOBDashboardView and PromotionalPassView, and it drives the pager dots through HandleIndex and
 * HandleClickPager.
 */
class GOBDashboardFragment : MvpBaseFragment<GOBDashboardModel, GOBDashboardView, GOBDashboardPresenter>(), ViewPager.OnPageChangeListener,
    GOBDashboardView, PromotionalPassView, HandleClickPager, HandleIndex, HandleNetworkIndex {
    /**
     * Assigned only in showChangeWiFiCredentialsDialog. The click branches for that dialog's
     * buttons dismiss it, so they must never run before the dialog has been built.
     */
    lateinit var dialog: Dialog
    /**
     * Holds three TextViews showing the numbers 1 to 3 for the leaderboard pager. addBottomDots
     * and reflectIndex rebuild them from scratch each time they run.
     */
    private val dots: Array<TextView?> = arrayOfNulls(3)
    /**
     * The same scheme as dots, but with four entries, and it fills layoutDotsNetwork instead.
     */
    private val networkDots: Array<TextView?> = arrayOfNulls(4)
    /**
     * Set in onAttach from the host activity and used with !! in onResume, onViewCreated and
     * onDestroyView, so it must be attached before any of those run.
     */
    private var fragmentChangedOnActivityListener: OnLoadFragment? = null

    lateinit var adapter: ViewPagerAdapter
    lateinit var dashBoardDialogViewPager: ViewPager
    /**
     * Reset to false in most lifecycle and response paths. onDetach removes the pending refresh
     * only while this is false.
     */
    private var isCancelled: Boolean = false
    /**
     * Bound to the main looper, so networkCallRefresh always runs on the UI thread and can touch
     * views directly.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Guards the default branch of networkCallRefresh so a second request chain is not started
     * while one is already running. networkApiCallHandler clears it before scheduling.
     */
    private var isApiInProgress: Boolean = false
    private var isFirstTime: Boolean = false
    private var mCountDownTimer: CountDownTimer? = null
    /**
     * Holds the name of the last API that failed, for example "FRONTHAUL". An empty value means
     * the next refresh takes the default path. showApiResponse clears it after any successful
     * payload.
     */
    private var errorAPI = ""
    /**
     * Uses -1 as the sentinel for "nothing saved". onPause stores the visible pager page here, and
     * onResume restores it once and then resets the value.
     */
    private var selectedPagerItem = -1
    private var promotionalAdapter: PromotionalPassCommonAdapterAdapter? = null
    /**
     * The promotional cards or banners for the current template. Entries are flagged with
     * isContentDismissed rather than removed, except on the ivRemove click, which removes them
     * outright.
     */
    private var bannerList: ArrayList<DashboardAdObj> = ArrayList()
    /**
     * Collects cards closed with the cross icon. The whole list is persisted per selected modem
     * each time one is added.
     */
    private var crossDismissList: ArrayList<DashboardAdObj> = ArrayList()
    /**
     * Analytics attributes that build up over the screen's lifetime. Writing the same key again
     * overwrites its value, and the whole map is sent with the entry and exit events.
     */
    private var customAttributeMap: HashMap<String, String> = HashMap()
    private var promotionalPassCallback: PromotionalPassView? = null

    /**
     * Does the delayed retry or refresh step. If errorAPI names a failed call, that one call is
     * re-issued; otherwise the chain is restarted from its first request.
     */
    private val networkCallRefresh = object : Runnable {
        override fun run() {
            // A name that is set but not listed below, including any unknown value, falls through
            // to the network-map request.
            if (errorAPI.isNotEmpty()) {
                LoggerUtil.loggerResponse("errorAPI", errorAPI)
                when (errorAPI) {
                    "GET_FRIENDLY_NAME" -> {
                        presenter.getFriendlyName()
                    }
                    "FRONTHAUL" -> {
                        presenter.getWifiDetails()
                    }
                    "SHOWNETWORKMAPALL" -> {
                        presenter.showNetworkMapAll()
                    }
                    "GUEST_NETWORK_API_CALL" -> {
                        presenter?.getGuestWifi24G()
                    }
                    "GET_MULTIPLE_DEVICES_ALL" -> {
                        presenter.getMultipleDeivceAdded()
                    }
                    "GET_PARENT_GROUP_DEVICE_ALL" -> {
                        presenter?.getParentGroupDeviceAll()
                    }
                    "GET_PARENT_BLOCK_DEVICES_ALL" -> {
                        presenter?.getParentDeviceBlockAll()
                    }
                    "DEVICEINFOIP" -> {
                        presenter.getDeviceInfo()
                    }
                    else -> {
                        presenter.showNetworkMapAll()
                    }
                }
            } else {
                // A defaultError of 0 or 1 forces a full redraw from the database and restarts the
                // chain: friendly name for a cable modem, Wi-Fi details for a gateway. This runs
                // even if a chain is already in flight.
                if (ArrisApplication.defaultError == 1 || ArrisApplication.defaultError == 0) {
                    isApiInProgress = false
                    setView()
                    if (ArrisUtils.isCableModem()) {
                        presenter.getFriendlyName()
                    } else {
                        presenter.getWifiDetails()
                    }
                } else if (!isApiInProgress) {
                    isApiInProgress = true
                    if (ArrisUtils.isCableModem()) {
                        presenter.getMultipleDeivceAdded()
                    } else {
                        presenter?.getWifiDetails()
                    }
                }
            }
        }
    }

    /**
     * Writes the connectivity check and the global defaultError value to both the persistent log
     * and logcat, then reads the router rows from the database.
     */
    fun networkCheck() {

        ArrisLog.saveLog("networkCheck","networkCheck",""+NetworkUtil.updateInternetCheck()+"default error"+ArrisApplication.defaultError)
        Log.e("networkCheck","networkCheck"+NetworkUtil.updateInternetCheck()+"default error"+ArrisApplication.defaultError)

        NetworkMapDBOperations.getRouterDetails(dbHelper)
    }


    /**
     * Needs the fragment view to exist. It must run before prepareList, because setListToAdapter
     * dereferences promotionalAdapter with !!.
     */
    private fun setAdapters() {
        promotionalAdapter = PromotionalPassCommonAdapterAdapter(requireActivity(), this)
        val imageListView = requireView().findViewById<RecyclerView>(R.id.rvPromotionalBanner)
        val layoutManager = LinearLayoutManager(imageListView.context, LinearLayoutManager.HORIZONTAL, false)
        imageListView.layoutManager = layoutManager
        imageListView.adapter = promotionalAdapter
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Keeps the number dots in step with the page, which only changes when currentItem is set in
     * code.
     */
    override fun onPageSelected(position: Int) {
        addBottomDots(position)
    }

    /**
     * Turns a running index from the carousel into the range 1 to 3 and highlights dot index-1.
     * For example, 4 % 3 = 1 lights dot 0, 5 lights dot 1, and both 3 and 6 map to 3 and light dot
     * 2. An index of 0 also maps to 3.
     */
    override fun reflectIndex(index: Int) {
        var index = index
        if (index % 3 == 0) index = 3 else index %= 3

        val dotNumbers = arrayOf(1, 2, 3)
        requireView().findViewById<LinearLayout>(R.id.layoutDots).removeAllViews()
        for (i in dots.indices) {
            dots[i] = TextView(requireContext())
            dots[i]!!.text = " ${dotNumbers[i]} "
            dots[i]!!.textSize = 20f
            if (i == index - 1) {
                dots[i]!!
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            } else {
                dots[i]!!
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.dot_dark_screen4))
            }
            requireView().findViewById<LinearLayout>(R.id.layoutDots).addView(dots[i])
        }
    }

    override fun reflectNetworkIndex(index: Int) {

    }

    /**
     * Hides or shows the leaderboard container. Because the swipe-refresh enabled flag is toggled
     * rather than set, opening and closing must stay strictly paired or the dashboard ends up with
     * pull-to-refresh disabled.
     */
    override fun closePager() {

        val routerLayout =
            requireView().findViewById<ConstraintLayout>(R.id.dashBoardDialogViewPagerContainer)

        showHide(routerLayout)
        requireView().findViewById<SwipeRefreshLayout>(
            R.id.swipeRefreshLayout
        ).isEnabled =
                    !requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled

    }

    /**
     * After a successful login, the Wi-Fi detail request is issued again to restart the chain, and
     * the chain is marked as in progress.
     */
    override fun showLoginResponse(response: Any?, api: String) {
        if (response is LoginResponse) {
            presenter.getWifiDetails()
            isApiInProgress = true
        }
    }

    /**
     * Gives up quietly when the view is gone, detached from the window, or missing the refresh
     * layout, because the branches below touch these views.
     */
    override fun showResponse(data: String) {
        if (view == null || !requireView().isAttachedToWindow || requireView().findViewById<SwipeRefreshLayout?>(
                R.id.swipeRefreshLayout
            ) == null
        ) {
            return
        }
        LoggerUtil.loggerResponse("showResponse", data)

        // The back-haul link speed response only ends the pull-to-refresh spinner and redraws the
        // screen.
        if (data.equals("getBackHaulLinkSpeedApi", true)) {
            if (requireView().findViewById<SwipeRefreshLayout?>(R.id.swipeRefreshLayout) != null) {
                requireView().findViewById<SwipeRefreshLayout>(
                    R.id.swipeRefreshLayout
                ).isRefreshing =
                            false
                isCancelled = false
            }
            setView()
        } else if (data.equals("getFrontHaulWiFiAll", true)) {

            // The front-haul result ends the current chain: flags are reset, the screen is
            // redrawn, and the next periodic refresh is scheduled.
            isApiInProgress = false
            isCancelled = false
            isFirstTime = false
            setView()
            networkApiCallHandler()

        }
    }


    /**
     * Rebuilds the pager and subscriptions on every resume, because onPause and onStop undo them.
     */
    override fun onResume() {
        super.onResume()

        showHideHeaderFooter(View.VISIBLE)

        ArrisLog.saveLog(
            TagUtil.shortFrom(this),
            "OnResume", "OnResume"
        )

        networkCheck()

        if (!ArrisUtils.isCableModem()) {


            if (presenter != null) {
                // A fresh adapter on the child fragment manager is made on each resume, so pages
                // are never added twice to the same adapter.
                adapter = ViewPagerAdapter(childFragmentManager)


                EventBus.getDefault().register(this)

                Hawk.put(
                    "SELECTED_ROUTER_SERIAL_NUMBER",
                    ArrisUtils.getSelectedRouterSerialNumber(dbHelper)
                )

                prepareLayoutForGOB()
                // The page order fixes the indices used elsewhere: 0 is RSSI, 1 is speed test and
                // 2 is blocked devices, which is what the expand clicks jump to.
                adapter.addFragment(DeviceLeaderBoardRSSIFragment(), "ONE")
                adapter.addFragment(DeviceLeaderBoardSpeedTestFragment(), "TWO")
                adapter.addFragment(DeviceLeaderBoardBlockedDevices(), "THREE")
                val depth = DepthTransformation()
                dashBoardDialogViewPager.setPageTransformer(true, depth)
                dashBoardDialogViewPager.adapter = adapter
                adapter.notifyDataSetChanged()
                // Returns to the page that was visible when the fragment was paused, then clears
                // the saved value so later resumes start at page 0.
                if (selectedPagerItem != -1) {
                    dashBoardDialogViewPager.currentItem = selectedPagerItem
                    addBottomDots(selectedPagerItem)
                    selectedPagerItem = -1
                } else addBottomDots(0)

                setView()
                // Subscription features are only requested for two specific SELECTED_MODEM values.
                // Any other value skips the call.
                when (Hawk.get("SELECTED_MODEM", "")) {
                    "G34" ->
                        presenter?.getSubscriptionsFeatureAll()
                    "G36" ->
                        presenter?.getSubscriptionsFeatureAll()
                }
            }

            updateSpeedTestValues()
        } else {
            // In the cable-modem layout, errorAPI is preset so that a refresh before any response
            // retries the multiple-devices call.
            errorAPI = "GET_MULTIPLE_DEVICES_ALL"
            EventBus.getDefault().register(this)
        }

        // Starts the request chain: a cable modem begins with the friendly name, a gateway with
        // the Wi-Fi details.
        if (ArrisUtils.isCableModem()) {
            presenter?.getFriendlyName()
        } else {
            presenter?.getWifiDetails()
        }

        // The parental-control card is hidden for the device family that isPuma6Device reports and
        // shown for every other device.
        if (ArrisUtils.isPuma6Device())
            requireView().findViewById<CardView>(R.id.parental_control_cv).visibility = View.GONE
        else
            requireView().findViewById<CardView>(R.id.parental_control_cv).visibility = View.VISIBLE

        // Uses !!, so onAttach must have stored the listener; it always has by the time the
        // fragment is resumed.
        fragmentChangedOnActivityListener!!.isNavbarFragmentReplaced()
    }

    /**
     * Wires the gateway-layout controls to onClick. Each lookup is null-safe, so views missing
     * from the layout are skipped. It also marks the promotional flow as non-modem, which
     * preparePPTCharacteristics later reads.
     */
    private fun prepareLayoutForGOB() {
        // Bind click events.
        requireView().findViewById<AppCompatImageView?>(R.id.imgCloseIconNetwork)?.setOnClickListener(this)
        requireView().findViewById<AppCompatImageView?>(R.id.imgCloseIcon)?.setOnClickListener(this)
        requireView().findViewById<AppCompatImageView?>(R.id.iv_gob_router)?.setOnClickListener(this)
        requireView().findViewById<AppCompatImageView?>(R.id.iv_devices_bottom_iv)?.setOnClickListener(this)
        requireView().findViewById<AppCompatTextView?>(R.id.device_total_count_tv)?.setOnClickListener(this)
        requireView().findViewById<Button?>(R.id.dismiss)?.setOnClickListener(this)
        requireView().findViewById<AppCompatImageView?>(R.id.img_expand_collapse_device_leader_board)?.setOnClickListener(this)
        requireView().findViewById<AppCompatImageView?>(R.id.iv_gob_extender)?.setOnClickListener(this)
        requireView().findViewById<TextView?>(R.id.txt_troubleshoot)?.setOnClickListener(this)
        Hawk.put("ppt_modem_flow",false)

    }

    /**
     * Runs the one-time screen setup: toolbar state, stored credentials, pager touch handling, the
     * promotional timer and the promotional list, and then the screen-entry analytics event.
     */
    override fun setupViews() {
        LoggerUtil.loggerLoadScreen("GOBDashboardFragment")


        // Flags the promotional content to show for the first time when a gateway of category GOBA
        // has just been added.
        if (ArrisUtils.getSelectedRouterCategory() == "GOBA" && ArrisApplication.isComeFromAddDevice) {
            Hawk.put("show_ppt_for_first_time_for_gateway",true)
        }

        presenter.updateViews()

        // Set toolbar title.
        if (activity != null) {
            if (requireActivity().findViewById<TextView?>(R.id.txtToolBarTitle) != null) {
                requireActivity().findViewById<TextView>(R.id.txtToolBarTitle).text =
                    getString(R.string.home)
            }
            if (requireActivity().findViewById<AppCompatImageView?>(R.id.img_toolbar_notification) != null) requireActivity().findViewById<AppCompatImageView>(
                R.id.img_toolbar_notification
            ).visibility = View.VISIBLE
            if (requireActivity().findViewById<AppCompatImageView?>(R.id.helpIcon) != null) requireActivity().findViewById<AppCompatImageView>(
                R.id.helpIcon
            ).visibility =
                View.GONE
            if (requireActivity().findViewById<AppCompatImageView?>(R.id.img_menu) != null) requireActivity().findViewById<AppCompatImageView>(
                R.id.img_menu
            ).background =
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_menu_icon
                )
        }

        getNavigationListener().getForDashboard().handleBottomBar(true)
        // When both LCA credentials are in Hawk, they are mirrored into the local user table. An
        // existing user gets the new password and modifiedAt; otherwise a new active user is
        // created with both timestamps.
        if (Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD")) {
            val userDetails = NetworkMapDBOperations.getUserByEmail(
                dbHelper,
                Hawk.get<String>("KEY_LCA_EMAIL_ID")
            )
            if (userDetails != null) {
                userDetails.password = Hawk.get("KEY_LCA_PASSWORD")
                val calender = Calendar.getInstance()
                userDetails.modifiedAt = calender.timeInMillis
                val theSaveReturn =
                    dbHelper.createOrUpdate(userDetails, UserInfoDB::class.java)
                if (theSaveReturn.isUpdated) {
                    Log.e(TagUtil.shortFrom(this), "Updated")
                }
            } else {
                val user = UserInfoDB()
                val calender = Calendar.getInstance()
                user.createdAt = calender.timeInMillis
                user.email = Hawk.get("KEY_LCA_EMAIL_ID", "")
                user.active = true
                val calenderModify = Calendar.getInstance()
                user.modifiedAt = calenderModify.timeInMillis
                user.password = Hawk.get("KEY_LCA_PASSWORD")
                NetworkMapDBOperations.saveUser(dbHelper, user)
            }

        }

        if (requireView().findViewById<AppCompatImageView?>(R.id.img_full_screen3) != null)
            requireView().findViewById<AppCompatImageView>(R.id.img_full_screen3).setOnClickListener(this)

        if (requireView().findViewById<AppCompatImageView?>(R.id.img_expand_collapse_device_leader_board) != null)
            requireView().findViewById<AppCompatImageView>(R.id.img_expand_collapse_device_leader_board)
                .setOnClickListener(this)
        if (requireView().findViewById<AppCompatImageView?>(R.id.img_expand_collapse_parental_control) != null)
            requireView().findViewById<AppCompatImageView>(R.id.img_expand_collapse_parental_control)
                .setOnClickListener(this)
        requireView().findViewById<CardView?>(R.id.imgAlexa_gob)?.setOnClickListener(this)
        // Must be assigned here before onResume, which dereferences this lateinit pager when
        // configuring the adapter.
        dashBoardDialogViewPager =
            requireView().findViewById<View>(R.id.dashBoardDialogViewPager) as ViewPager

        // Page selection redraws the number dots. The touch listener below consumes every touch,
        // so pages only change when code sets currentItem.
        dashBoardDialogViewPager.addOnPageChangeListener(this)

        // Consume touch events on the pager.
        dashBoardDialogViewPager.setOnTouchListener { _, _ -> true }

        promotionalPassCallback = this
        Log.d(
            "PPT_Days_Count", "TIMER CAL>> Promotionalpass GOB dashboard------->" +
                    "${ArrisApplication.isComeFromAddDevice}" +
                    Hawk.get("delay_promotional_ppt", false) +
                    Hawk.get("reset_promotional_ppt", false)
        )

        // The paused state of the promotional pass manager decides both whether its timer is
        // resumed and whether the promotional list is built.
        val isPaused = ArrisApplication.instance.promotionalPassManager.isPaused()

        //pass resume as active condition.
        ArrisUtils.resumePromotionalTimerActive(isPaused)

        ArrisLog.saveLog(
            TagUtil.shortFrom(this),
            "PromotionalTimerCall",
            "GOB Flow From Add Device = ${ArrisApplication.isComeFromAddDevice}" +
                    "Delay In promotional = ${Hawk.get("delay_promotional_ppt", false)}" +
                    " Reset in promotinal =  ${Hawk.get("reset_promotional_ppt", false)}" +
                    " Timer paused = $isPaused" + "\n"
        )


        // The adapter is created before prepareList, which pushes items into it.
        setAdapters()
        if (ArrisUtils.isPromotionalFeatureEnabled(isPaused)) {
            prepareList()
        }
        trackScreenEntry("Home_Screen_entry")

    }



    override fun clearInputs() {
        super.clearInputs()
    }

    /**
     * Handles clicks for the dashboard, for its dialog buttons and for the promotional items. Each
     * promotional item carries its DashboardAdObj in view.tag, so those branches cast the tag
     * directly.
     */
    override fun onClick(view: View) {

        when (view.id) {
            R.id.cl_device_details -> {
                getNavigationListener().getForDashboard().loadFragmentReplace(
                    GOBDeviceDetailsFragment()
                )
            }
            R.id.cl_specification -> {
                modemSpecification()

            }
            // The device icon and the device count text both open the full device list.
            R.id.iv_devices_bottom_iv, R.id.device_total_count_tv -> {
                presenter.openAllDevicesScreenGOB()


            }
            // Hides the feature card for good. changeAlexaTitleInDrawer checks
            // AFFS_PERMANENTLY_GONE and keeps the card hidden from then on.
            R.id.dismiss -> {
                Hawk.put("AFFS_PERMANENTLY_GONE", true)
                hideAlexaCard(View.GONE)
            }
            // In RAT_LCA connection mode the feature screen is not opened; a disabled-feature
            // message is shown instead.
            R.id.imgAlexa_gob -> {
                getAnalyticsManager().trackEvent("Home_EasyAccess_Card_Opened", emptyMap())
                if(DMKBaseLayer.getConnectionMode()== AccessType.RAT_LCA){
                    val errorDialogUtil = ErrorDialogUtil()
                    errorDialogUtil.showDisabledMessage(requireActivity() as Activity)
                }else{
                    getNavigationListener().getForDashboard()
                        .loadFragmentReplace(AmazonFeatureAndSkillsFragment())
                }
            }
            // Closing the leaderboard restores the toolbar and footer and toggles swipe refresh
            // back. It must pair with one of the expand clicks.
            R.id.imgCloseIcon -> {
                showHideHeaderFooter(View.VISIBLE)
                val routerLayout =
                    requireView().findViewById<ConstraintLayout>(R.id.dashBoardDialogViewPagerContainer)
                showHide(routerLayout)
                requireView().findViewById<SwipeRefreshLayout>(
                    R.id.swipeRefreshLayout
                ).isEnabled =
                            !requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled
            }
            // Closing the network card toggles the same swipe-refresh flag as the leaderboard, so
            // the two containers share that single on/off state.
            R.id.imgCloseIconNetwork -> {
                val networkCardLayout =
                    requireView().findViewById<ConstraintLayout>(R.id.dashBoardDialogNetworkViewPagerContainer)

                showHide(networkCardLayout)
                requireView().findViewById<SwipeRefreshLayout>(
                    R.id.swipeRefreshLayout
                ).isEnabled =
                            !requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled
            }
            // Extender details need at least two routers. Entry 1 is used here, while entry 0
            // belongs to the router icon branch.
            R.id.iv_gob_extender -> {
                val rtrInfo = NetworkMapDBOperations.getRouterDetails(dbHelper)
                if (!rtrInfo.isNullOrEmpty() && rtrInfo.size > 1)
                    presenter.openRouterDetails(
                        rtrInfo[1].serialNum!!,
                        rtrInfo[1].ipaddress!!
                    )
            }
            // Both the close icon and "don't allow" resume the critical-dialog timer that was
            // paused when the dialog opened.
            R.id.img_dialog_close, R.id.tv_donot_allow -> {
                ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.RESUME)
                dialog.dismiss()
            }
            // Opens the full-screen leaderboard at page 0, hides the header and footer, disables
            // swipe refresh by toggling it, and shows the toolbar again.
            R.id.img_expand_collapse_device_leader_board -> {
                showHideHeaderFooter(View.GONE)
                dashBoardDialogViewPager.currentItem = 0
                val routerLayout =
                    requireView().findViewById<ConstraintLayout>(R.id.dashBoardDialogViewPagerContainer)
                showHide(routerLayout)
                requireView().findViewById<SwipeRefreshLayout>(
                    R.id.swipeRefreshLayout
                ).isEnabled =
                            !requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled
                (requireActivity() as DashboardActivity).visibleToolbar(true)
            }
            R.id.img_expand_collapse_parental_control -> {
                showHideHeaderFooter(View.GONE)
                // Same expand sequence as the leaderboard, but it opens page 2, the
                // blocked-devices page.
                dashBoardDialogViewPager.currentItem = 2
                val routerLayout =
                    requireView().findViewById<ConstraintLayout>(R.id.dashBoardDialogViewPagerContainer)
                showHide(routerLayout)
                requireView().findViewById<SwipeRefreshLayout>(
                    R.id.swipeRefreshLayout
                ).isEnabled =
                            !requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled
                (requireActivity() as DashboardActivity).visibleToolbar(true)
            }
            R.id.img_full_screen3 -> {
                showHideHeaderFooter(View.GONE)
                // Same expand sequence, opening page 1, the speed-test page.
                dashBoardDialogViewPager.currentItem = 1
                val routerLayout =
                    requireView().findViewById<ConstraintLayout>(R.id.dashBoardDialogViewPagerContainer)
                showHide(routerLayout)
                requireView().findViewById<SwipeRefreshLayout>(
                    R.id.swipeRefreshLayout
                ).isEnabled =
                            !requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled
                (requireActivity() as DashboardActivity).visibleToolbar(true)
            }
            // The cross icon removes the card from bannerList for this session. It also adds the
            // card to the per-modem cross-dismiss list, then refreshes the list and hides the
            // RecyclerView when nothing is left.
            R.id.ivRemove -> {
                val banner = view.tag as DashboardAdObj
                if (bannerList.isNotEmpty()) {
                    // Cards whose type equals the card string record Card1 dismissal; every other
                    // type records Card2.
                    if (banner.type == requireContext().resources.getString(R.string.card)) {
                        addEventAttributes(
                            "PPT_Card1_Dismissed",
                            Const.getBooleanString(true)
                        )
                    } else {
                        addEventAttributes(
                            "PPT_Card2_Dismissed",
                            Const.getBooleanString(true)
                        )
                    }

                    crossDismissList.add(banner)
                    ArrisUtils.putCrossDismissContentInList(crossDismissList, Hawk.get<String>("SELECTED_MODEM"))
                    bannerList.remove(banner)
                }
                setPromotionalPassListVisibility(bannerList)
                promotionalAdapter!!.setItems(bannerList)
                promotionalAdapter!!.notifyDataSetChanged()
            }
            R.id.iv_gob_router -> {
                val routerDetails = NetworkMapDBOperations.getRouterDetails(dbHelper)
                if (!routerDetails.isNullOrEmpty()) {
                    presenter.openRouterDetailsGOB(
                        routerDetails[0].serialNum!!
                    )
                }
            }
            // Confirming cancels the critical-dialog timer and sets
            // FROM_CHANGE_CREDENTIALS_DIALOG. It then hands off to the activity's network view,
            // which requires the host to be a DashboardActivity.
            R.id.ok_btn -> {
                ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.CANCEL)
                dialog.dismiss()
                Hawk.put("FROM_CHANGE_CREDENTIALS_DIALOG", true)
                (activity as DashboardActivity).showNetworkView()

            }
            R.id.txt_troubleshoot -> {
                getNavigationListener().getForDashboard()
                    .loadFragmentReplace(TroubleShootDialogFragment())
            }
            // Asks for confirmation before permanently dismissing the tagged ad, through the
            // presenter.
            R.id.tvDontWantToSeeThis -> {
                PromotionalBannerPopupDialog.dismissThisAdConfirmationDialog(
                    view.tag as DashboardAdObj,
                    requireContext(),
                    presenter, null, true
                )
            }
            R.id.tvKnowMore -> {
                addEventAttributes("PPT_Card1_Accessed", Const.getBooleanString(true))
                PromotionalBannerPopupDialog.cardPopupTemplate(
                    activity!!,
                    presenter,
                    view.tag as DashboardAdObj,
                    requireActivity()
                )
            }

            // Opens the card's first link in a browser. A link without the http or https header
            // string gets the https header prepended; for example "example.org/x" becomes the
            // https header followed by "example.org/x".
            R.id.tvLearnMore -> {

                addEventAttributes("PPT_Card2_Accessed", Const.getBooleanString(true))
                var banner = view.tag as DashboardAdObj
                if (!TextUtils.isEmpty(banner.link1?.linkUrl)) {
                    var url: Uri = Uri.parse(banner.link1!!.linkUrl)
                    if (!banner.link1!!.linkUrl!!.startsWith(requireContext().resources.getString(R.string.http_header), false)
                        && !banner.link1!!.linkUrl!!.startsWith(requireContext().resources.getString(R.string.https_header), false)
                    ) {
                        url = Uri.parse(requireContext().resources.getString(R.string.https_header) + banner.link1!!.linkUrl)
                    }
                    val internetIntent = Intent(Intent.ACTION_VIEW, url)
                    // Nothing happens when no activity can handle the view intent. When the device
                    // is offline or defaultError is 1, a help dialog with an empty URL is shown
                    // instead of the browser.
                    if (internetIntent.resolveActivity(requireActivity().packageManager) != null) {
                        if (NetworkUtil.internetCheck() && ArrisApplication.defaultError != 1)
                            startActivity(internetIntent)
                        else
                            HelpDialogFragment.newInstance("")
                                .show(childFragmentManager.beginTransaction(), HelpFragment::class.java.name)
                    }
                }
            }
        }
    }

    /**
     * Builds a non-cancelable, untitled dialog that is 90% of the display width. For example, 1080
     * pixels gives 972. Its three buttons are routed back into onClick.
     */
    fun showChangeWiFiCredentialsDialog() {
        dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_change_wifi_credentials)
        val metrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
        val width = (metrics.widthPixels * 0.9f).toInt()
        dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.findViewById<AppCompatImageView>(R.id.img_dialog_close).setOnClickListener(this)
        dialog.findViewById<TextView>(R.id.tv_donot_allow).setOnClickListener(this)
        dialog.findViewById<Button>(R.id.ok_btn).setOnClickListener(this)
        // The critical-dialog timer is paused while this dialog is open. The close, don't-allow
        // and OK branches resume or cancel it.
        ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.PAUSE)
        dialog.show()
    }

    /**
     * Saves a network-map response under the GOBA tag, after hiding the server banner unless
     * defaultError is 1.
     */
    override fun showResponse(data: NetWorkMapAllResponse) {
        if (view == null || !requireView().isAttachedToWindow) {
            return
        }


        if (ArrisApplication.defaultError != 1) {
            serverErrorBanner(View.GONE, "")
        }


        // The router check reads the database before this response is saved. The per-user
        // "<email>emptyrouters" key therefore reflects the previously stored routers: it is set
        // when none were stored and deleted otherwise.
        val fetchAllRouters = NetworkMapDBOperations.getRouterDetails(dbHelper)
        if (fetchAllRouters.isNullOrEmpty()) {

            if(Hawk.contains("KEY_LCA_EMAIL_ID")){
                Hawk.put(Hawk.get<String>("KEY_LCA_EMAIL_ID").plus("emptyrouters"), "No router")
                ArrisLog.saveLog("Dashboardfragment", "saved key", "saved emptyrouters")
            }

        }else{
            if(Hawk.contains("KEY_LCA_EMAIL_ID")) {
                Hawk.delete(Hawk.get<String>("KEY_LCA_EMAIL_ID").plus("emptyrouters"))
                ArrisLog.saveLog(
                    "Dashboardfragment",
                    "deleted key",
                    "deleted emptyrouters"
                )
            }
        }

        NetworkMapDBOperations.saveInDb(dbHelper, data, "GOBA")
    }

    /**
     * Undoes onResume: it unsubscribes, cancels the pending refresh, clears the flags and stops
     * the spinner.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
        mHandler?.removeCallbacks(networkCallRefresh)
        isApiInProgress = false
        isCancelled = false
        if (requireView().findViewById<SwipeRefreshLayout?>(R.id.swipeRefreshLayout) != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =
                        false
        }

        // Remembers the visible pager page so onResume can restore it.
        if (dashBoardDialogViewPager.visibility == View.VISIBLE) {
            selectedPagerItem = dashBoardDialogViewPager.currentItem

        }
    }

    /**
     * Stops event delivery and the spinner when detached. The pending refresh is removed only
     * while isCancelled is false.
     */
    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
        if (!isCancelled) {
            mHandler?.removeCallbacks(networkCallRefresh)
        }
        isCancelled = false
        if (view?.findViewById<SwipeRefreshLayout?>(R.id.swipeRefreshLayout) != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =
                        false
        }
    }

    /**
     * Removes the pending refresh and event subscription as a final guard when the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler?.removeCallbacks(networkCallRefresh)
        isCancelled = false
        if (view?.findViewById<SwipeRefreshLayout?>(R.id.swipeRefreshLayout) != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =
                        false
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * Also cancels mCountDownTimer, when one exists, on top of the refresh and subscription
     * cleanup.
     */
    override fun onStop() {
        super.onStop()
        mHandler?.removeCallbacks(networkCallRefresh)
        isCancelled = false
        if (requireView().findViewById<SwipeRefreshLayout?>(R.id.swipeRefreshLayout) != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =
                        false
        }
        EventBus.getDefault().unregister(this)
        if (mCountDownTimer != null)
            mCountDownTimer!!.cancel()
    }

    /**
     * Redraws every dashboard section from the local database, without network calls. It is safe
     * to call after any save, but each helper needs the fragment view to exist.
     */
    private fun setView() {
        updateSpeedTestValues()
        updateFriendlyNameUI()
        updateMainNetworkDB()
        updateGuestDBValue()
        updateTotalDeviceCountDB()
        updateDeviceLeaderBoardUI()
        updateSpeedTestHistoryUI()
        updateParentalUI()
    }

    /**
     * Ignored once the view is gone. A network-map error only schedules a retry; any other error
     * also stops the spinner, logs the message and clears the flags before scheduling.
     */
    override fun showError(error: String) {
        if (view != null && requireView().isAttachedToWindow) {
            showProgress(false)
            if (error.equals("NetworkMapError", true)) {
                isApiInProgress = false
                networkApiCallHandler()
            } else {
                if (requireView().findViewById<SwipeRefreshLayout?>(R.id.swipeRefreshLayout) != null) {
                    if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing) {
                        requireView().findViewById<SwipeRefreshLayout>(
                            R.id.swipeRefreshLayout
                        ).isRefreshing = false
                    }
                    ArrisLog.saveLog(
                        TagUtil.shortFrom(this),
                        "Error in Home Screen", error!!
                    )
                }
                isApiInProgress = false
                isCancelled = false
                networkApiCallHandler()
            }
        }
    }

    /**
     * Toggles the given container between VISIBLE and INVISIBLE, so a second call undoes the
     * first. The leaderboard container always gets the background and the touch-consuming
     * listener, whichever view is passed.
     */
    private fun showHide(view: View?) {
        if (view != null) {

            // An offscreen limit of 3 keeps all three leaderboard pages alive, so switching pages
            // does not recreate their fragments.
            dashBoardDialogViewPager.offscreenPageLimit = 3
            requireView().findViewById<ConstraintLayout>(R.id.dashBoardDialogViewPagerContainer).background =
                AppCompatResources.getDrawable(requireContext(), R.drawable.ic_main_bg)
            // Consume touch events on the container.
            requireView().findViewById<ConstraintLayout>(R.id.dashBoardDialogViewPagerContainer)
                .setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                        return true
                    }
                })
            view.visibility = if (view.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
        }
    }

    @Subscribe
    fun onEventBackgroundThread(event: FrountHaultDBEvent) {
        LoggerUtil.loggerResponse("FrontHaulDB event", "FrontHaulDB event")
        presenter?.getGuestWifi24G()
    }

    @Subscribe
    fun onEventBackgroundThread(event: GuestWifiEvent) {
        LoggerUtil.loggerResponse("GuestWifiEvent", "GuestWifiEvent")
        // Either guest Wi-Fi event redraws the screen and moves on to the network-map request.
        setView()
        presenter?.showNetworkMapAll()
    }

    @Subscribe
    fun onEventBackgroundThread(event: GuestWifi5GEvent) {
        LoggerUtil.loggerResponse("GuestWifi5gEvent", "GuestWifi5gEvent")
        setView()
        presenter?.showNetworkMapAll()
    }

    @Subscribe
    fun onEventBackground(event: NetworkMapResponseEvent) {
        LoggerUtil.loggerResponse("NetworkMapResponseEvent", "NetworkMapResponseEvent")
        // The network map leads to the device-info request, and the selected router serial is
        // refreshed in Hawk after the redraw.
        presenter?.getDeviceInfo()
        setView()
        Hawk.put("SELECTED_ROUTER_SERIAL_NUMBER", ArrisUtils.getSelectedRouterSerialNumber(dbHelper))
    }

    @Subscribe
    fun onEventBackgroundThread(event: DeviceInfoDBEvent) {
        LoggerUtil.loggerResponse("DeviceInfoDBEvent", "DeviceInfoDBEvent")

        // For one selected model, parental data comes from the block-devices API; every other
        // model uses parent groups. Both results are handled in parentalDetails.
        if (ArrisUtils.isSBG8300Selected()) {
            presenter?.getParentDeviceBlockAll()
        } else {
            presenter?.getParentGroupDeviceAll()
        }
        setView()
    }

    @Subscribe
    fun onEventBackgroundThread(event: DataMetricsDBEvent) {
        // Only logged; no request or redraw follows.
        Log.e("DataMetricsDBEvent", "DataMetricsDBEvent")
    }


    @Subscribe
    fun onEventBackgroundThread(event: SpeedTestCompletedEvent) {
        ArrisLog.saveLog(
            TagUtil.shortFrom(this), "SpeedTestCompletedEvent",
            "SpeedTestCompletedEvent"
        )
        // Only the speed fields are redrawn after a completed test.
        updateSpeedTestValues()
    }

    @Subscribe
    fun onEventMainThread(event: AddSatelliteEvent) {
        ArrisLog.saveLog(
            TagUtil.shortFrom(this),
            "Add Satellite Event", "Add Satellite Event" + event.isStarted
        )
    }

    /**
     * Handles a successful payload. It clears errorAPI, so the next refresh takes the default
     * branch, then stores the payload in the database under the GOBA tag according to its type.
     */
    override fun showApiResponse(data: Any) {
        errorAPI = ""
        if (data is DeviceInfoBaseModel) {
            NetworkMapDBOperations.saveInDb(dbHelper, data, "GOBA")
        } else if (data is String) {
            // A "SERVER_ERROR" string triggers a fixed 10,000 ms retry instead of the usual
            // refresh rate; any other string is saved like a payload.
            if (data.equals("SERVER_ERROR", true)) {
                isApiInProgress = false
                mHandler.postDelayed(networkCallRefresh, 10000)
            } else
                NetworkMapDBOperations.saveInDb(dbHelper, data, "GOBA")
        } else if (data is FrontHaulWiFiResponseModel) {
            NetworkMapDBOperations.saveInDb(dbHelper, data, "GOBA")
        } else if (data is FirmwareResponseModel) {
            NetworkMapDBOperations.saveInDb(dbHelper, data, "GOBA")
        } else if (data is ResponseMetricsAll) {
            NetworkMapDBOperations.saveInDb(dbHelper, data, "GOBA")
        } else if (data is BackHaulLinkSpeedResponse) {
            NetworkMapDBOperations.saveInDb(dbHelper, data, "GOBA")
        } else if (data is StreamData) {

            // Stream data is logged as JSON, falling back to toString if Gson throws during
            // serialization.
            try {
                ArrisLog.saveLog(TagUtil.shortFrom(this), "Stream Data", "Stream Data" + Gson().toJson(data))
            }catch (e: Exception){
                ArrisLog.saveLog(TagUtil.shortFrom(this), "Stream Data", "Stream Data" + data.toString())
            }

            NetworkMapDBOperations.saveInDb(dbHelper, data, "GOBA")
        } else if (data is WiFiGuestResponseModel) {
            NetworkMapDBOperations.saveInDb(dbHelper, data, "GOBA")
        } else if (data is MultiDeviceResponse) {
            NetworkMapDBOperations.saveInDb(dbHelper, data, "GOBA")
        }
    }

    override fun showDeviceInfoResponse(data: String) {
    }

    override fun showMessage(message: String) {
    }

    /**
     * Rebuilds the three number dots and colours the one at currentPage white. Page 1, for
     * example, lights " 2 ".
     */
    private fun addBottomDots(currentPage: Int) {
        val dotNumbers = arrayOf(1, 2, 3)
        requireView().findViewById<LinearLayout>(R.id.layoutDots).removeAllViews()
        for (i in dots.indices) {
            dots[i] = TextView(requireContext())
            dots[i]!!.text = " ${dotNumbers[i]} "
            dots[i]!!.textSize = 20f
            if (i == currentPage) {
                dots[i]!!.setTextColor(resources.getColor(R.color.white))
            } else {
                dots[i]!!.setTextColor(resources.getColor(R.color.dot_dark_screen4))
            }
            requireView().findViewById<LinearLayout>(R.id.layoutDots).addView(dots[i])
        }
    }

    /**
     * Writes the requested visibility to the persistent log; no view is changed here.
     */
    private fun serverErrorBanner(
        visibility: Int,
        updatedTime: String
    ) {
        ArrisLog.saveLog(
            TagUtil.shortFrom(this),
            "Visibility error banner ",
            "visibility" + visibility.toString()
        )
    }

    /**
     * Records the failing API so the next refresh retries it, then handles two special cases
     * before the usual retry scheduling.
     */
    override fun showAPiErrorResponse(data: Any?, apiType: String?) {
        if (!apiType.isNullOrEmpty()) {
            errorAPI = apiType
        }
        if (presenter != null) {
            if (data is DMKErrorResponse) {
                Log.e(
                    TagUtil.shortFrom(this),
                    "Code" + data.code + "desc" + data.description
                )
                ArrisLog.saveLog(
                    TagUtil.shortFrom(this),
                    "ApiError",
                    "Code" + data.code + "desc" + data.description
                )

                // On a certificate path error, isSecure is flipped, the DMK layer is reinitialised
                // with the new setting, and login is retried. The ordinary retry is still
                // scheduled afterwards.
                if (data.description != null && data.description!!.contains(
                        "CertPathValidatorException",
                        true
                    )
                ) {
                    if (ArrisApplication.isSecure) {
                        ArrisApplication.isSecure = false
                        ArrisApplication.instance.updateDMK(
                            true, NetworkUtil.getAccessType(), ""
                        )
                        presenter.getLCARATLogin("")
                    } else {
                        ArrisApplication.isSecure = true
                        ArrisApplication.instance.updateDMK(
                            true, NetworkUtil.getAccessType(), ""
                        )
                        presenter.getLCARATLogin("")
                    }
                } else if (data.code == ApiConstants.unauthorizedCode) {
                    // An unauthorized response under one specific CLOUD_TYPE value re-logs in for
                    // the failed API. It returns early, so no refresh is scheduled on that path.
                    if (Hawk.contains("CLOUD_TYPE")) {
                        if (Hawk.get<String>("CLOUD_TYPE", "") == "MEGHA") {
                            presenter.ratLogin(apiType!!)
                            return
                        }
                    }
                }
            }
            // Every path except the early return ends the chain and schedules the next refresh.
            isApiInProgress = false
            isCancelled = false
            networkApiCallHandler()
        }
    }

    /**
     * Records the failing API for the retry. In RAT_LCA mode a server error also hides the
     * progress indicator and logs the time-out banner. A refresh is scheduled in every case.
     */
    override fun showErrorResponse(data: String, api: String, errorCode: String) {
        errorAPI = api
        if (errorCode == "SERVER_ERROR") {
            if (NetworkUtil.getAccessType() == AccessType.RAT_LCA) {
                showProgress(false)
                serverErrorBanner(
                    View.VISIBLE,
                    requireContext().getString(R.string.rat_time_out_header)
                )

            }
        }
        networkApiCallHandler()
    }

    /**
     * Same approach as addBottomDots, for the four-page network pager and its own dots layout.
     */
    private fun addNetworkBottomDots(currentPage: Int) {
        val dotNumbers = arrayOf(
            1, 2, 3, 4
        )
        requireView().findViewById<LinearLayout>(R.id.layoutDotsNetwork).removeAllViews()
        for (i in networkDots.indices) {
            networkDots[i] = TextView(requireContext())
            networkDots[i]!!.text = " ${dotNumbers[i]} "
            networkDots[i]!!.textSize = 20f
            if (i == currentPage) {
                networkDots[i]!!.setTextColor(resources.getColor(R.color.white))
            } else {
                networkDots[i]!!.setTextColor(resources.getColor(R.color.dot_dark_screen4))
            }
            requireView().findViewById<LinearLayout>(R.id.layoutDotsNetwork).addView(networkDots[i])
        }
    }

    /**
     * Opens the security-update screen and passes the exception id under key_exception_type.
     */
    override fun securityUpdateNavigation(exceptionId: Int) {
        showProgress(false)
        val bundle = Bundle()
        bundle.putInt("key_exception_type", exceptionId)
        getNavigationListener().getForDashboard().loadFragmentReplace(
            SecurityUpdateFragment(), bundle
        )
    }

    /**
     * Only redraws when the presenter returns a list. An empty list still reaches the UI and sets
     * the text to empty.
     */
    private fun updateGuestDBValue() {
        val guestNetworkDetails: List<WifiGuestDBModel>? =
            presenter.getGuestNetworkData(dbHelper)
        guestNetworkDetails?.let { guestNetwork ->
            updateGuestNetworkUI(guestNetwork)
        }
    }

    private fun updateMainNetworkDB() {
        val mainNetworkDetails: List<FrontHaulWiFiDBModel>? =
            presenter.getMainNetworkData(dbHelper)
        mainNetworkDetails?.let { mainNetwork ->
            updateMAinNetworkUI(mainNetwork)
        }
    }

    /**
     * The count is shown only when at least one router is stored. Devices in state "1" are
     * counted; 0 or 1 gives "Device (n)" and 2 or more gives "Devices (n)", for example "Devices
     * (5)".
     */
    private fun updateTotalDeviceCountDB() {
        val routerInfo = NetworkMapDBOperations.getRouterDetails(dbHelper)
        if (routerInfo.isNotEmpty()) {
            val activeDevices = NetworkMapDBOperations.getDeviceByState(dbHelper, "1")
            if (requireView().findViewById<AppCompatTextView?>(R.id.device_total_count_tv) != null) {
                var deviceText = ""
                deviceText =
                    if (activeDevices.size == 0 || activeDevices.size == 1) {
                        "Device (${activeDevices.size})"
                    } else {
                        "Devices (${activeDevices.size})"
                    }

                addEventAttributes(
                    "Home_TotalConnected_deviceCount",
                    "${activeDevices.size}"
                )
                requireView().findViewById<AppCompatTextView>(R.id.device_total_count_tv).text =
                    deviceText
            }
        }
    }

    /**
     * Builds one line per distinct SSID with its connected-device count, zero-padded to two
     * digits. Rows [A with 3, A with 3, B with 12] give "A (03)\nB (12)". An empty list leaves the
     * text unchanged.
     */
    private fun updateMAinNetworkUI(networkList: List<FrontHaulWiFiDBModel>) {
        if (networkList.isNotEmpty()) {
            var connectedDeviceCount = ""

            var found = false
            val ssidItems: ArrayList<String> = ArrayList()
            for (model in networkList) {

                model.ssidName?.let {
                    found = false
                    val connectedDevice =
                        NetworkMapDBOperations.getAllDevicesOfMainNetwork(dbHelper, it)
                    // The first SSID is always taken. Later repeats set found, which skips their
                    // line while still querying and logging analytics.
                    if (ssidItems.isEmpty()) {
                        model.ssidName?.let { ssidName ->
                            ssidItems.add(ssidName)
                        }
                    } else {
                        model.ssidName?.let {
                            if (ssidItems.contains(it)) {
                                found = true
                            } else
                                model.ssidName?.let { ssidName ->
                                    ssidItems.add(ssidName)
                                }
                        }
                    }

                    if (!found) {
                        connectedDeviceCount +=
                                "${model.ssidName} (${if (connectedDevice!!.size > 9) "${connectedDevice.size}" else "0${connectedDevice.size}"})\n"
                    }
                    // Written once per row, so the attribute ends up holding the count of the last
                    // SSID in the list.
                    addEventAttributes(
                        "Home_Mainconnected_devicecount",
                        "${connectedDevice!!.size}"
                    )
                }
            }

            if (requireView().findViewById<AppCompatTextView?>(R.id.tv_my_wifi_network) != null) {
                requireView().findViewById<AppCompatTextView>(R.id.tv_my_wifi_network).text =
                    connectedDeviceCount.trim()
                requireView().findViewById<AppCompatTextView>(R.id.tv_my_wifi_network).visibility =
                    View.VISIBLE
            }
        }
    }

    /**
     * Unlike the main network, guest SSIDs are not de-duplicated; each row adds a line, padded the
     * same way, for example "Guest (07)".
     */
    private fun displayGuestNetworkDetails(networkList: List<WifiGuestDBModel>) {
        var connectedGuestDeviceCountStr = ""
        for (model in networkList) {
            model.ssidname?.let {
                val connectedGuestDevice =
                    NetworkMapDBOperations.getAllDevicesOfMainNetwork(dbHelper, it)

                connectedGuestDeviceCountStr += "${model.ssidname} (${
                    if (connectedGuestDevice!!.size > 9) {
                        "${connectedGuestDevice.size}"
                    } else {
                        "0${connectedGuestDevice.size}"
                    }
                })" + "\n"

                addEventAttributes(
                    "Home_Guestconnected_devicecount",
                    "${connectedGuestDevice!!.size}"
                )
            }
        }
        if (requireView().findViewById<AppCompatTextView?>(R.id.tv_guest_wifi_network) != null) {
            requireView().findViewById<AppCompatTextView>(R.id.tv_guest_wifi_network).text =
                connectedGuestDeviceCountStr.trim()
            requireView().findViewById<AppCompatTextView>(R.id.tv_guest_wifi_network).visibility =
                View.VISIBLE
        }
    }

    private fun updateGuestNetworkUI(networkList: List<WifiGuestDBModel>) {
        displayGuestNetworkDetails(networkList)
    }

    /**
     * Each cable-modem variant first switches to the shared modem layout, then sets the modem
     * image.
     */
    override fun updateModemSB33Views() {
        updateModemCommonViews()
        requireView().findViewById<AppCompatImageView>(R.id.iv_gob_router_cm)
            .setImageResource(R.drawable.ic_extender_s33)
    }

    /**
     * Shows the cable-modem card, hides the gateway groups and parental card, and turns off
     * pull-to-refresh. It also sets the subtitle to the selected modem and the title to the ISP
     * name when one is stored.
     */
    private fun updateModemCommonViews() {
        requireView().findViewById<Group>(R.id.cm_view_grp_main_card).visibility = View.VISIBLE
        requireView().findViewById<Group>(R.id.goba_views_grp).visibility = View.GONE
        requireView().findViewById<CardView>(R.id.parental_control_cv).visibility = View.GONE
        requireView().findViewById<Group>(R.id.goba_view_grp_main_card).visibility = View.GONE
        requireView().findViewById<View>(R.id.modem_cards).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.cl_device_details)
            .setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.cl_specification).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.relative1).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvsubtitle).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvsubtitle).text =
            "${Hawk.get("SELECTED_MODEM", "")}"
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = false
        if (Hawk.contains(Const.ISP_NAME)) {
            requireView().findViewById<TextView>(R.id.txt_home_network_cm).text =
                Hawk.get<String>(Const.ISP_NAME)
        }
        // Resets the characteristics that preparePPTCharacteristics reads, so a modem reports zero
        // speed, zero devices and parental control off, with the modem flow flag set.
        Hawk.put("network_speed","0")
        Hawk.put("connected_device","0")
        Hawk.put("IS_PARENTAL_CONTROL_ENABLED",false)
        Hawk.put("ppt_modem_flow",true)
    }

    override fun updateSB6121ModemViews() {
        updateModemCommonViews()
        requireView().findViewById<AppCompatImageView>(R.id.iv_gob_router_cm)
            .setImageResource(R.drawable.sb6121)
    }

    override fun updateSB6141ModemViews() {
        updateModemCommonViews()
        requireView().findViewById<AppCompatImageView>(R.id.iv_gob_router_cm)
            .setImageResource(R.drawable.sb6141)
    }

    override fun updateSB6183ModemViews() {
        updateModemCommonViews()
        requireView().findViewById<AppCompatImageView>(R.id.iv_gob_router_cm)
            .setImageResource(R.drawable.sb6183_black)
    }

    override fun updateSB6190ModemViews() {
        updateModemCommonViews()
        requireView().findViewById<AppCompatImageView>(R.id.iv_gob_router_cm)
            .setImageResource(R.drawable.sb6190_black)
    }

    override fun updateSB8200ModemViews() {
        updateModemCommonViews()
        requireView().findViewById<AppCompatImageView>(R.id.iv_gob_router_cm)
            .setImageResource(R.drawable.sb8200)
    }

    override fun updateSBV2402ModemViews() {
        updateModemCommonViews()
        requireView().findViewById<AppCompatImageView>(R.id.iv_gob_router_cm)
            .setImageResource(R.drawable.sbv2402)
        // Layout params are in pixels, so this 350 is not scaled for screen density, and changing
        // it mutates the existing params object.
        requireView().findViewById<AppCompatImageView>(R.id.iv_gob_router_cm).layoutParams.height =
            350
        requireView().findViewById<AppCompatImageView>(R.id.iv_gob_router_cm).layoutParams.width =
            350
    }

    override fun updateSBV3202ModemViews() {
        updateModemCommonViews()
        requireView().findViewById<AppCompatImageView>(R.id.iv_gob_router_cm)
            .setImageResource(R.drawable.sbv3202)
        requireView().findViewById<AppCompatImageView>(R.id.iv_gob_router_cm).layoutParams.height =
            350
        requireView().findViewById<AppCompatImageView>(R.id.iv_gob_router_cm).layoutParams.width =
            350
    }

    override fun updateT25ModemViews() {
        updateModemCommonViews()
        requireView().findViewById<AppCompatImageView>(R.id.iv_gob_router_cm)
            .setImageResource(R.drawable.t25)
    }

    /**
     * The colour variants only swap the image; they assume the modem layout is already shown.
     */
    override fun updateSB6183WhiteModem() {
        requireView().findViewById<AppCompatImageView>(R.id.iv_gob_router_cm)
            .setImageResource(R.drawable.sb6183_white)
    }

    override fun updateSB6183BlackModem() {
        requireView().findViewById<AppCompatImageView>(R.id.iv_gob_router_cm)
            .setImageResource(R.drawable.sb6183_black)
    }


    override fun updateSB6190WhiteModem() {
        requireView().findViewById<AppCompatImageView>(R.id.iv_gob_router_cm)
            .setImageResource(R.drawable.sb6190_white)
    }

    override fun updateSB6190BlackModem() {
        requireView().findViewById<AppCompatImageView>(R.id.iv_gob_router_cm)
            .setImageResource(R.drawable.sb6190_black)
    }

    override fun updateSB8300ModemViews() {
        requireView().findViewById<AppCompatImageView>(R.id.iv_gob_router)
            .setImageResource(R.drawable.ic_gateway_main_router_gob)
        setView()
    }

    /**
     * Chooses the gateway image from SELECTED_MODEM; unknown values keep the current image. The
     * network speed card and its title are hidden for this gateway family.
     */
    override fun updatePuma6Gateway() {
        when (Hawk.get<String>("SELECTED_MODEM")) {
            "SBG6950AC2" -> {
                requireView().findViewById<AppCompatImageView>(R.id.iv_gob_router)
                    .setImageResource(R.drawable.ic_sbg_6950_ac_2_dashboard)
            }
            "SBG7580AC" -> {
                requireView().findViewById<AppCompatImageView>(R.id.iv_gob_router)
                    .setImageResource(R.drawable.ic_sbg_7580_dashboard)
            }
            "SBG7400AC2" -> {
                requireView().findViewById<AppCompatImageView>(R.id.iv_gob_router)
                    .setImageResource(R.drawable.ic_sbg_7400_ac_2_dashboard)
            }
            "SBG7600AC2" -> {
                requireView().findViewById<AppCompatImageView>(R.id.iv_gob_router)
                    .setImageResource(R.drawable.ic_sbg_7600_ac_2_dashboard)
            }
            "SBG10" -> {
                requireView().findViewById<AppCompatImageView>(R.id.iv_gob_router)
                    .setImageResource(R.drawable.ic_sbg_10_dashboard)
            }
        }

        requireView().findViewById<CardView>(R.id.imgNetworkSpeedCard).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.speedtitle).visibility = View.GONE

    }

    /**
     * Only affects the cable-modem cards. In the gateway layout the call does nothing.
     */
    fun disableClickEvents(isEnable:Boolean){
        if (ArrisUtils.isCableModem()) {
            requireView().findViewById<ConstraintLayout?>(R.id.cl_device_details)?.isEnabled = isEnable
            requireView().findViewById<ConstraintLayout?>(R.id.cl_specification)?.isEnabled = isEnable
        }
    }

    /**
     * Builds the datasheet URL as initialURL + surfBoardMainUrl + model + "/specs/" + model +
     * "_DataSheet.pdf". A model "X1" ends in "/X1/specs/X1_DataSheet.pdf". An empty model leaves
     * "/specs/_DataSheet.pdf".
     */
    private fun modemSpecification() {
        var url =  CommonWebPageUrls.surfBoardMainUrl + Hawk.get<String>("SELECTED_MODEM","") + "/specs/" + Hawk.get<String>("SELECTED_MODEM","") + "_DataSheet.pdf"
        url = CommonWebPageUrls.initialURL + url
        LoggerUtil.loggerResponse("GobDashboardFragment", "Specification_Url $url")
        HelpDialogFragmentForPdf.newInstance(url,getString(R.string.specifications)).show(
            childFragmentManager.beginTransaction(),
            HelpDialogFragmentForPdf::class.java.name
        )
    }

    /**
     * After the device list changes, the activity's device tabs are refreshed. The handler then
     * decides what to retry next and schedules the periodic refresh.
     */
    @Subscribe
    fun onEventBackgroundThread(event: MultipleDeviceListEvent) {
        (activity as DashboardActivity).updateMultiDeviceTab()
        (activity as DashboardActivity).updatePreviousDevices()
        (activity as DashboardActivity).updateAddDeviceButton()
        Log.d("Added device" ,"Added device getMainDeviceCount"+ArrisUtils.getMainDeviceCount(dbHelper))
        // With exactly one main device left, the type found by getDeviceAdded picks the opposite
        // removal: MESH deletes GOBA, and anything else, including "", deletes MESH. With zero
        // devices, the removed-everything flow runs.
        if (ArrisUtils.getMainDeviceCount(dbHelper) == 1) {
            if (getDeviceAdded() == "MESH") {
                (activity as DashboardActivity?)?.deleteDeviceSuccess("GOBA")
            } else {
                (activity as DashboardActivity?)?.deleteDeviceSuccess("MESH")
            }
        }
        else if (ArrisUtils.getMainDeviceCount(dbHelper) == 0) {
            UserDetailsUtils.allDevicsRemoved(activity, dbHelper)
        }

        // Sets the next refresh target: a cable modem goes back to the friendly name, while a
        // gateway stops the spinner, clears the flags and restarts from the front-haul call.
        if (ArrisUtils.isCableModem()) {
            errorAPI = "GET_FRIENDLY_NAME"
        } else {

            if (requireView().findViewById<SwipeRefreshLayout?>(R.id.swipeRefreshLayout) != null
                && requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing
            ) {
                requireView().findViewById<SwipeRefreshLayout>(
                    R.id.swipeRefreshLayout
                ).isRefreshing = false
            }
            isApiInProgress = false
            isCancelled = false
            LoggerUtil.loggerResponse("MultipleDeviceListEvent", "MultipleDeviceListEvent")
            errorAPI = "FRONTHAUL"

        }
        networkApiCallHandler()
    }

    /**
     * Redraws the screen, then either adds the device or fetches the device list. It adds when
     * either SSO value is empty, or when the GW_MIGRATION_PROCESS flag is stored and true.
     */
    @Subscribe
    fun onEventBackgroundThread(event: FriendlyNameEvent) {
        LoggerUtil.loggerResponse("FriendlyNameEvent", "FriendlyNameEvent")
        setView()
        if (!Hawk.get<String>("SSOEncryptedPassword", "").isNullOrEmpty() &&
            !Hawk.get<String>("SSOKey", "").isNullOrEmpty()) {

            if (Hawk.contains("GW_MIGRATION_PROCESS")) {
                if (Hawk.get("GW_MIGRATION_PROCESS", false)) {
                    presenter.addDevice()
                    return
                }
            }

            presenter.getMultipleDeivceAdded()
        } else {
            presenter.addDevice()
        }
    }

    /**
     * Scans every owned serial against every device row, ignoring case. A match on a mesh model
     * with ishnc true gives "MESH"; a cable-modem or gateway model gives "CM_OR_GW". The last
     * match wins, and no match returns "".
     */
    private fun getDeviceAdded(): String {
        var isMeshDevice = ""
        val deviceList = NetworkMapDBOperations.getMultiDeviceList(dbHelper)
        val ownedList = NetworkMapDBOperations.getOwnedDeviceList(dbHelper)
        if (ownedList.isNotEmpty() && deviceList.isNotEmpty()) {
            for (ownedModel in ownedList) {
                for (deviceModel in deviceList) {
                    if (ownedModel.serialNumber.equals(deviceModel.serial_number, true)) {
                        deviceModel.deviceModel?.let {
                            if (ArrisUtils.isMeshDevice(it) && deviceModel.ishnc == true) {
                                isMeshDevice = "MESH"
                            } else if (ArrisUtils.isCableModemDeviceModel(
                                    it
                                ) || ArrisUtils.isGateWaySelected(
                                    it
                                )
                            ) {
                                isMeshDevice = "CM_OR_GW"
                            }
                        }
                    }
                }
            }
        }
        return isMeshDevice
    }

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

    /**
     * Only stores the value; nothing is sent until trackScreenEntry or trackScreenExit sends the
     * whole map.
     */
    override fun addEventAttributes(keyName: String, value: String) {
        customAttributeMap[keyName] = value
    }

    /**
     * Adds the model, ISP, firmware and model name to the attributes already collected, then sends
     * them all under screenName.
     */
    override fun trackScreenEntry(screenName: String) {

        addEventAttributes(
            "Home_onboarded_model",
            ArrisUtils.getModelForAnalytics()
        )
        addEventAttributes(
            "Home_ISP_Provider",
            Hawk.get(Const.ISP_NAME, "")
        )


        updateEventAttributes()

        getAnalyticsManager().trackEvent(screenName, customAttributeMap)
    }

    override fun trackScreenHelp(helpUrl: String) {

    }

    /**
     * Refreshes model and firmware before sending, so the exit event carries every attribute
     * gathered during the visit.
     */
    override fun trackScreenExit(screenName: String) {
        updateEventAttributes()
        getAnalyticsManager().trackEvent(screenName, customAttributeMap)
    }

    /**
     * Gives a depth effect: a page moving off to the left stays in place, while the next page
     * fades and shrinks as it comes in.
     */
    class DepthTransformation : ViewPager.PageTransformer {
        override fun transformPage(page: View, position: Float) {
            when {
                position < -1f -> // [-Infinity,-1)
                    page.alpha = 0f

                position <= 0f -> { // [-1,0]
                    page.alpha = 1f
                    page.translationX = 0f
                    page.scaleX = 1f
                    page.scaleY = 1f
                }
                // The negative translation cancels the pager's own slide, so the incoming page
                // stays in place. At position 0.5 it has alpha 0.5 and scale 0.5, and at 1 it is
                // fully transparent with scale 0.
                position <= 1f -> { // (0,1]
                    page.translationX = -position * page.width
                    page.alpha = 1f - abs(position)
                    page.scaleX = 1f - abs(position)
                    page.scaleY = 1f - abs(position)
                }
                else -> { // (1,+Infinity]
                    page.alpha = 0f
                }
            }
        }
    }

    /**
     * Shows the first speed-test entry, formatted through the speed_in_mbps string. With no
     * history, "--" is shown for both speeds and network_speed keeps its old value.
     */
    private fun updateSpeedTestValues() {
        val speedTestHistory: ArrayList<SpeedTestHistory> = presenter.getSpeedTestHistoryInternet(dbHelper)
        if (speedTestHistory.isNotEmpty()) {
            val uploadSpeedText =
                String.format(getString(R.string.speed_in_mbps, speedTestHistory[0].internetUploadSpeed))
            requireView().findViewById<TextView>(R.id.txtUploadSpeed).text = uploadSpeedText
            val downloadSpeedText =
                String.format(getString(R.string.speed_in_mbps, speedTestHistory[0].internetDownloadSpeed))
            requireView().findViewById<TextView>(R.id.txtDownloadSpeed).text = downloadSpeedText
            // Stores the download speed so the promotional characteristics use the latest test.
            Hawk.put("network_speed",speedTestHistory[0].internetDownloadSpeed)
        } else {
            val uploadSpeedText = String.format(getString(R.string.speed_in_mbps, "--"))
            requireView().findViewById<TextView>(R.id.txtUploadSpeed).text = uploadSpeedText
            val downloadSpeedText = String.format(getString(R.string.speed_in_mbps, "--"))
            requireView().findViewById<TextView>(R.id.txtDownloadSpeed).text = downloadSpeedText
        }
    }

    /**
     * Shows or hides the toolbar and footer together and resets the toolbar title, icons and menu
     * for the home screen. The profile-edit icon is always hidden.
     */
    private fun showHideHeaderFooter(visibility: Int) {
        //Show toolbar
        if (activity?.findViewById<Toolbar>(R.id.toolbar) != null) {
            activity?.findViewById<Toolbar>(R.id.toolbar)?.visibility = visibility
        }

        if (activity?.findViewById<View>(R.id.top_footer) != null) {
            activity?.findViewById<View>(R.id.top_footer)?.visibility = visibility
        }

        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.visibility = View.GONE

        if (activity?.findViewById<TextView>(R.id.txtToolBarTitle) != null) {
            activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text =
                getString(R.string.home)
        }

        if (activity?.findViewById<AppCompatImageView?>(R.id.img_toolbar_notification) != null) {
            activity?.findViewById<AppCompatImageView>(
                R.id.img_toolbar_notification
            )?.visibility = View.VISIBLE
        }

        if (activity?.findViewById<AppCompatImageView?>(R.id.helpIcon) != null) {
            activity?.findViewById<AppCompatImageView>(
                R.id.helpIcon
            )?.visibility = View.GONE
        }

        if (activity?.findViewById<AppCompatImageView?>(R.id.img_menu) != null) {
            activity?.findViewById<AppCompatImageView>(
                R.id.img_menu
            )?.setBackgroundDrawable(resources.getDrawable(R.drawable.ic_menu_icon))
        }

        // The device selector shows only when the header is being shown and at least two main
        // devices exist; in every other case it is hidden.
        if (activity != null && requireActivity().findViewById<View?>(R.id.layout_select_device) != null) {
            if (visibility == View.VISIBLE && ArrisUtils.getMainDeviceCount(dbHelper!!) >= 2) {
                activity?.findViewById<View>(R.id.layout_select_device)?.visibility = visibility

            } else
                activity?.findViewById<View>(R.id.layout_select_device)?.visibility = View.GONE
        }

    }

    fun getMultiDeviceList(): List<MultipleDeviceDBModel> {
        return NetworkMapDBOperations.getMultiDeviceList(dbHelper)
    }

    /**
     * Wraps the database result in a new ArrayList so callers get a mutable list of the same
     * entries.
     */
    fun getFriendlyNameList(): ArrayList<FriendlyNameEntry?> {
        return ArrayList(NetworkMapDBOperations.returnFriendlyNamesForUpdate(dbHelper))
    }

    /**
     * Marks that the capability API was called. When enabled, the feature details are fetched
     * next; otherwise both feature flags are cleared and the drawer and card are updated straight
     * away.
     */
    override fun getCapabilities(isCapabilitiesEnabled: Boolean) {
        DMKConst.isAlexaApiHitted = true
        if (isCapabilitiesEnabled) {
            Hawk.put("IS_AMAZON_ENABLED_GW", true)
            presenter?.getAmazonFFFeature()
        }else{
            Hawk.put("IS_AMAZON_ENABLED_GW", false)
            Hawk.put("IS_ALEXA_ENABLED_GW", false)
            changeAlexaTitleInDrawer()
        }
        Log.e("getCapabilities", isCapabilitiesEnabled.toString())
    }

    override fun getCapabilitiesError() {
        Log.e("Response GET", "Error Retriving Capabilities")
    }

    /**
     * Only the exact, case-sensitive value "1" enables the feature; null or any other value
     * disables it.
     */
    override fun showAmazonFfsDetails(alexaState: String?) {
        if (alexaState.equals("1", false)) {
            Hawk.put("IS_ALEXA_ENABLED_GW", true)
        } else {
            Hawk.put("IS_ALEXA_ENABLED_GW", false)
        }
        changeAlexaTitleInDrawer()
    }

    /**
     * Renames the drawer entry when the feature is enabled. The card is then shown only when it
     * has not been permanently dismissed, the enabled flag is stored and true, and
     * bridgeModeStatus is true.
     */
    private fun changeAlexaTitleInDrawer() {
        if (ArrisUtils.isAmazonFeatureEnabled() && activity != null) {
            if (activity != null) {
                activity?.findViewById<TextView>(R.id.nav_Alexa_Skill)?.text =
                    getString(R.string.amazon_features)
            }
            Log.d("changeAlexaTitleInDrawer", "DashboardFragment")
            Log.d(
                "changeAlexaTitleInDrawer",
                "" + Hawk.get<Any>("IS_AMAZON_ENABLED_GW").toString()
            )
        }

        if (!Hawk.get("AFFS_PERMANENTLY_GONE", false) && Hawk.contains("IS_ALEXA_ENABLED_GW") && Hawk.get<Boolean>(
                "IS_ALEXA_ENABLED_GW"
            )
        ) {
            if(ArrisUtils.bridgeModeStatus){
                hideAlexaCard(View.VISIBLE)
            }else{
                hideAlexaCard(View.GONE)
            }

            Log.d("changeAlexaTitleInDrawer", "DashboardFragment")
        } else {
            hideAlexaCard(View.GONE)

        }
    }

    /**
     * Null-safe, so layouts without the card are left alone.
     */
    private fun hideAlexaCard(isVisibleOrGoneFlag: Int) {
        run {
            requireView().findViewById<CardView?>(R.id.imgAlexa_gob)
                ?.setVisibility(isVisibleOrGoneFlag)
        }
    }

    /**
     * Swaps the router image for this model and redraws the dashboard.
     */
    override fun updateG34RouterViews() {
        requireView().findViewById<AppCompatImageView>(R.id.iv_gob_router).setImageResource(R.drawable.ic_g_34_right)
        setView()
    }

    override fun updateG36RouterViews() {
        requireView().findViewById<AppCompatImageView>(R.id.iv_gob_router).setImageResource(R.drawable.ic_g_36_right)
        setView()
    }

    /**
     * Shows the first router's friendly name. A null name only writes a log entry, and with no
     * routers nothing happens.
     */
    private fun updateFriendlyNameUI() {
        val fetchAllRouters = NetworkMapDBOperations.getRouterDetails(dbHelper)
        if (fetchAllRouters.isNotEmpty()) {
            fetchAllRouters[0].friendlyName?.let {
                ArrisLog.saveLog(
                    TagUtil.shortFrom(this), "Router Name",
                    it
                )
                if (requireView().findViewById<TextView?>(R.id.txt_home_network) != null) {
                    requireView().findViewById<TextView>(R.id.txt_home_network).text =
                        fetchAllRouters[0].friendlyName
                }
            } ?: ArrisLog.saveLog(
                TagUtil.shortFrom(this),
                "Router Name is empty", "Empty"
            )
        }
    }

    /**
     * Pads counts up to 9 to two digits, so 7 shows "07" and 12 shows "12". An empty list leaves
     * the previous text.
     */
    private fun updateDeviceLeaderBoardUI() {
        val devices = NetworkMapDBOperations.getLeaderBoardDevices(dbHelper)
        if (devices.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_device_leader_board_count).text =
                "${if (devices.size <= 9) "0" else ""}${devices.size}"
        }
    }

    /**
     * Counts below 10 get a leading zero, so 3 shows "03". An empty history leaves the text
     * unchanged.
     */
    private fun updateSpeedTestHistoryUI() {
        val speedTestHistory: ArrayList<SpeedTestHistory> =
            presenter.getSpeedTestHistoryBoth(dbHelper)

        if (speedTestHistory.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.textSpeedHistoryDevices).text = "${if (speedTestHistory.size < 10) "0" else ""}${speedTestHistory.size}"
        }
    }

    /**
     * Turns the stored parental flag into the card text. "1" in any case means enabled and shows
     * the blocked count; every other value, including empty or missing data, shows the disabled
     * string.
     */
    private fun updateParentalUI() {
        val pcModel: DeviceInfoDBModel? = if (presenter != null) {
            presenter.getDeviceInfoData(dbHelper)
        } else {
            null
        }

        pcModel?.let {
            if (!it.parentalEnable.isNullOrEmpty()) {
                ArrisLog.saveLog(
                    TagUtil.shortFrom(this), "PCModel is not empty", "Model is not empty"
                )
                // Also stores IS_PARENTAL_CONTROL_ENABLED for the promotional characteristics,
                // which reset it only in the modem layout.
                if (it.parentalEnable.equals("1", true)) {
                    Hawk.put("IS_PARENTAL_CONTROL_ENABLED",true)
                    ArrisLog.saveLog(
                        TagUtil.shortFrom(this), "PCModel is enabled", "Model is enabled"
                    )
                    val pcBlockedModel = presenter.getBlockedDeviceList(dbHelper)
                    if (!pcBlockedModel.isNullOrEmpty()) {

                        // Pads the blocked count below 10, so 4 shows "04"; no blocked devices
                        // shows "00".
                        if (pcBlockedModel.size < 10) {
                            requireView().findViewById<TextView>(R.id.tv_parental_control_count).text =
                                "0" + pcBlockedModel.size.toString()
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_parental_control_count).text =
                                pcBlockedModel.size.toString()
                        }
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_parental_control_count).text =
                            "00"
                    }
                } else {
                    ArrisLog.saveLog(
                        TagUtil.shortFrom(this), "PCModel is disabled", "Model is disabled"
                    )
                    requireView().findViewById<TextView>(R.id.tv_parental_control_count).text =
                        getString(R.string.parental_control_disbaled)
                }
            } else {
                ArrisLog.saveLog(
                    TagUtil.shortFrom(this), "PCModel is empty", "Model is empty"
                )

                requireView().findViewById<TextView>(R.id.tv_parental_control_count).text =
                    getString(R.string.parental_control_disbaled)
            }
        } ?: run {
            ArrisLog.saveLog(TagUtil.shortFrom(this), "PCModel is empty", "Model is empty")
            requireView().findViewById<TextView>(R.id.tv_parental_control_count).text =
                getString(R.string.parental_control_disbaled)
        }
    }
    /**
     * Handles parental API results. A session status of SessionInvalid or SessionTimeout, in any
     * case, triggers a re-login. A login response re-issues the matching parental call, and saved
     * data continues the chain with the friendly name.
     */
    override fun parentalDetails(data: Any?, api: String, ruleSetName: String) {

        if (data is ParentGroupDeviceAllModel) {
            showProgress(false)
            if (!data.status.isNullOrEmpty()) {
                // A group response with an empty or null status is dropped, so the chain stops
                // there until the next refresh.
                if (!data.status.equals("SessionInvalid", true) &&
                    !data.status.equals("SessionTimeout", true)
                ) {
                    when (api) {
                        "GET_PARENT_GROUP_DEVICE_ALL" -> {
                            data.parentGroupDeviceList?.let { it1 ->
                                presenter?.saveProfileResponseGOBG34G36(it1, dbHelper)
                            }

                            presenter?.getFriendlyName()
                        }
                    }
                } else {
                    // Re-login is requested for the same api name, so the LoginResponse branch
                    // below can repeat that call.
                    presenter.getLCARATLogin(api)
                }
            }
        } else if (data is LoginResponse) {
            when (api) {
                "GET_PARENT_GROUP_DEVICE_ALL" -> {
                    presenter?.getParentGroupDeviceAll()
                }
                "GET_PARENT_BLOCK_DEVICES_ALL" -> {
                    presenter?.getParentDeviceBlockAll()
                }
            }
        } else if (data is ParentalBlockDevicesResponseModel) {
            // Null entries are filtered out before the blocked devices are saved, and the chain
            // then continues with the friendly name.
            if (!data.status.isNullOrEmpty() && (data.status.equals("SessionTimeout", true) ||
                        data.status.equals("SessionInvalid", true))
            ) {
                presenter.getLCARATLogin(api)
            } else {
                data.parentBlockDevices?.let {
                    presenter?.saveProfileResponseGOB(it.filterNotNull(), dbHelper, true)
                }
                presenter?.getFriendlyName()
            }
        }
    }

    /**
     * Tells the host that the dashboard view exists; onDestroyView reports the opposite.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentChangedOnActivityListener!!.isFragmentLoaded(true)
    }

    /**
     * The exit analytics event is sent here, while the attribute map still holds everything
     * gathered during the visit.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        fragmentChangedOnActivityListener!!.isFragmentLoaded(false)
        trackScreenExit("Home_Screen_exit")
    }

    override fun layoutResId() = R.layout.home_screen_gob
    /**
     * Shows the agreement page, with or without an agree button as ArrisUtils decides.
     */
    fun openHelpDialog() {
        HelpDialogFragment.newInstance(ArrisUtils.getCommonEulaUrl(),
            ArrisUtils.getEulaShowAgreeButton()
        )
            .show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
    }

    /**
     * The host activity must implement OnLoadFragment. A different host fails straight away with a
     * ClassCastException naming the context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            fragmentChangedOnActivityListener = context as OnLoadFragment
        } catch (e: ClassCastException) {
            throw ClassCastException(
                "$context must implement OnLoadFragment"
            )
        }
    }

    override fun onLearnMoreClicked(bannerObj: DashboardAdObj) {
        addEventAttributes("PPT_Banner_Accessed", Const.getBooleanString(true))
        val url: String? = bannerObj.popupTemplate?.link1?.linkUrl
        if (!TextUtils.isEmpty(url)) {
            var uri: Uri = Uri.parse(bannerObj.popupTemplate!!.link1!!.linkUrl)
            if (!bannerObj.popupTemplate!!.link1!!.linkUrl!!.startsWith(
                    "http://",
                    false
                ) && !bannerObj.popupTemplate!!.link1!!.linkUrl!!.startsWith("https://", false)
            ) {
                uri = Uri.parse("https://" + bannerObj.popupTemplate!!.link1!!.linkUrl)
            }

            val internetIntent = Intent(Intent.ACTION_VIEW, uri)
            if (internetIntent.resolveActivity(requireActivity().packageManager) != null) {
                if (NetworkUtil.internetCheck() && ArrisApplication.defaultError != 1) startActivity(internetIntent) else HelpDialogFragment.newInstance(
                    ""
                ).show(
                    childFragmentManager.beginTransaction(), HelpFragment::class.java.name
                )
            }
        }
    }

    /**
     * Permanently hides one banner. It merges it into the stored dismissed list for the selected
     * modem, marks matching entries in bannerList, and shows the rest.
     */
    override fun onPromotionalContentDismissed(bannerObj: DashboardAdObj) {
        addEventAttributes("PPT_Banner_DontShow", Const.getBooleanString(true))
        var dismissedList = ArrayList<DashboardAdObj?>()
        // Existing entries are copied first and the banner is added only if not already present,
        // so dismissing twice does not duplicate it.
        val existingList = presenter.getDismissedContentList(Hawk.get<String>("SELECTED_MODEM"))
        if(existingList==null){
            dismissedList.add(bannerObj)
        }else {
            for (item in existingList) {
                dismissedList.add(item!!)
            }
            if (!existingList.contains(bannerObj)) dismissedList.add(bannerObj)
            Log.e(
                TAG,
                "onPromotionalContentDismissed_dismissedList${dismissedList.toString()}"
            )
        }
        Hawk.delete("dismissedList")
        presenter.putDismissContentInList(dismissedList, Hawk.get<String>("SELECTED_MODEM"))
        // Entries equal to bannerObj are flagged only when at least one entry is still
        // undismissed; the list that follows then leaves them out.
        if (bannerList.isNotEmpty()){
            val dismissedBannerList = ArrayList<DashboardAdObj>()
            bannerList.forEach {
                if (!it.isContentDismissed){
                    dismissedBannerList.add(it)
                }
            }
            if (dismissedBannerList.isNotEmpty()){
                val contentFlagList = ArrayList<DashboardAdObj>()
                bannerList.forEach {
                    if (it == bannerObj){
                        contentFlagList.add(it)
                    }
                }
                contentFlagList.forEach {
                    it.isContentDismissed = true
                }
            }
        }
        val dismissedBannerList = ArrayList<DashboardAdObj>()
        bannerList.forEach {
            if (!it.isContentDismissed){
                dismissedBannerList.add(it)
            }
        }
        setListToAdapter(dismissedBannerList)
    }

    /**
     * Rebuilds the promotional list from the parsed template. A card or banner template id fills
     * the adapter with its non-dismissed entries, and any other id opens the template dialog.
     */
    fun prepareList() {
        bannerList.clear()
        // apply returns the model itself, so the elvis branch runs only when no model could be
        // prepared; it then computes the characteristics instead.
        ArrisUtils.preparePromotionalJSONModel()?.apply {
            this.dashboardTemplates?.let {
                if (this.promotionInfo?.templateId != null) {
                    prepareAnalyticsValue(this.promotionInfo?.templateId!!)
                    var bannerCardList: List<DashboardAdObj>? = null
                    // Template ids are compared as strings against enum ordinal + 1. If CARD is
                    // the first constant, its ordinal 0 matches templateId 1. A missing templateId
                    // or missing templates does nothing.
                    if(this.promotionInfo?.templateId.toString() ==
                        (BaseActivity.DashboardTemplateEnum.CARD.ordinal + 1).toString()){
                        bannerCardList =
                            this.dashboardTemplates?.filterNotNull()?.filter { it.type == requireContext().resources.getString(R.string.card) }

                        bannerCardList?.let { it ->
                            bannerList = ArrisUtils.prepareBannerList(it as ArrayList<DashboardAdObj>)

                            setListToAdapter(bannerList.filter { !it.isContentDismissed } as ArrayList<DashboardAdObj>)
                        }

                    }else if(this.promotionInfo?.templateId.toString()==
                        (BaseActivity.DashboardTemplateEnum.BANNER.ordinal + 1).toString()){
                        bannerCardList =
                            this.dashboardTemplates?.filterNotNull()?.filter { it.type == requireContext().resources.getString(R.string.banner) }

                        bannerCardList?.let { it ->
                            bannerList = ArrisUtils.prepareBannerList(it as ArrayList<DashboardAdObj>)
                            setListToAdapter(bannerList.filter { !it.isContentDismissed } as ArrayList<DashboardAdObj>)
                        }
                    }else
                        AlertDialogUtil().showPromotionalPassTemplate(
                            requireActivity() as BaseActivity, promotionalPassCallback!!, this
                        )
                }
            }
        } ?: preparePPTCharacteristics()
    }

    /**
     * Passes the stored speed, parental flag, device count and modem-flow flag, all kept up to
     * date by the view updates above, along with all stored device records.
     */
    fun preparePPTCharacteristics(){
        ArrisUtils.preparePPTCharacteristics(Hawk.get("network_speed","0"),
            Hawk.get("IS_PARENTAL_CONTROL_ENABLED",false),
            Hawk.get("connected_device","0"),
            NetworkMapDBOperations.getAllFingDevicesFromDB(dbHelper),
            Hawk.get("ppt_modem_flow",false))
    }

    /**
     * Hides the RecyclerView when the list is empty and shows it otherwise.
     */
    private fun setPromotionalPassListVisibility(dismissedBannerList: ArrayList<DashboardAdObj>) {
        if (dismissedBannerList.size == 0 && dismissedBannerList.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rvPromotionalBanner).visibility = View.GONE
        } else {
            requireView().findViewById<RecyclerView>(R.id.rvPromotionalBanner).visibility = View.VISIBLE
        }
    }

    override fun onPromotionalUIUpdate() {

        prepareList()
    }

    /**
     * Returns an empty list when dbHelper is null instead of querying.
     */
    override fun getAllFingDevices(): MutableList<FingDeviceDB> {
        return if (dbHelper != null){
            NetworkMapDBOperations.getAllFingDevicesFromDB(dbHelper).toMutableList()
        }else
            mutableListOf()
    }

    /**
     * Needs setAdapters to have run first; the visibility is updated before the new items are
     * shown.
     */
    private fun setListToAdapter(dismissedBannerList: ArrayList<DashboardAdObj>) {
        setPromotionalPassListVisibility(dismissedBannerList)
        promotionalAdapter!!.setItems(dismissedBannerList)
        promotionalAdapter!!.notifyDataSetChanged()
    }

    /**
     * The overlay template id records the banner key, and every other template id records the
     * overlay key. The shared helper then performs the action.
     */
    override fun onGeneralLearnMoreClicked(bannerObj: PopupBanner) {

        if (bannerObj.templateId == BaseActivity.TemplateID.OVERLAY_TEMPLATE.id.toString()) {
            addEventAttributes("PPT_Banner_Accessed", Const.getBooleanString(true))
        } else {
            addEventAttributes("PPT_Overlay_Accessed", Const.getBooleanString(true))
        }
        ArrisUtils.generalLearnMoreAction(requireActivity(), bannerObj, childFragmentManager)
    }

    /**
     * Uses the same key mapping as onGeneralLearnMoreClicked before handing the dismissal to the
     * shared helper.
     */
    override fun onGeneralPromotionalContentDismissed(bannerObj: PopupBanner) {


        if (bannerObj.templateId == BaseActivity.TemplateID.OVERLAY_TEMPLATE.id.toString()) {
            addEventAttributes("PPT_Banner_DontShow", Const.getBooleanString(true))
        } else {
            addEventAttributes("PPT_Overlay_DontShow", Const.getBooleanString(true))
        }
        ArrisUtils.generalPromotionalContentDismissed(bannerObj)
    }

    /**
     * Records only the analytics flag; the popup itself is closed by its caller.
     */
    override fun onGeneralCrossCloseClicked(bannerObj: PopupBanner) {
        if (bannerObj.templateId == BaseActivity.TemplateID.OVERLAY_TEMPLATE.id.toString()) {
            addEventAttributes("PPT_Banner_Dismissed", Const.getBooleanString(true))
        } else {
            addEventAttributes("PPT_Overlay_Dismissed", Const.getBooleanString(true))
        }
    }

    override fun onCrossCloseClicked(popupObj: DashboardAdObj) {
        addEventAttributes("PPT_Banner_Dismissed", Const.getBooleanString(true))
    }

    /**
     * Seeds every interaction key for the active template with false, so the exit event reports
     * false for anything not touched. It also records the user type. Ids matching no template add
     * nothing.
     */
    private fun prepareAnalyticsValue(analyticsTemplateId: Int) {

        if (analyticsTemplateId == BaseActivity.TemplateID.CARD_TEMPLATE.id) {
            addEventAttributes(
                "PPT_Card1_Accessed",
                Const.getBooleanString(false)
            )
            addEventAttributes(
                "PPT_Card1_Dismissed",
                Const.getBooleanString(false)
            )

            addEventAttributes(
                "PPT_Card1_UserType",
                ArrisUtils.getPPTUserType().toString()
            )

        } else if (analyticsTemplateId == BaseActivity.TemplateID.BANNER_TEMPLATE.id) {
            addEventAttributes(
                "PPT_Card2_Accessed",
                Const.getBooleanString(false)
            )
            addEventAttributes(
                "PPT_Card2_Dismissed",
                Const.getBooleanString(false)
            )

            addEventAttributes(
                "PPT_Card2_UserType",
                ArrisUtils.getPPTUserType().toString()
            )

        } else if (analyticsTemplateId == BaseActivity.TemplateID.OVERLAY_TEMPLATE.id) {
            addEventAttributes(
                "PPT_Banner_Accessed",
                Const.getBooleanString(false)
            )
            addEventAttributes(
                "PPT_Banner_Dismissed",
                Const.getBooleanString(false)
            )
            addEventAttributes(
                "PPT_Banner_DontShow",
                Const.getBooleanString(false)
            )

            addEventAttributes(
                "PPT_Banner_UserType",
                ArrisUtils.getPPTUserType().toString()
            )

        } else if (analyticsTemplateId == BaseActivity.TemplateID.POP_UP_TEMPLATE.id) {
            addEventAttributes(
                "PPT_Overlay_Accessed",
                Const.getBooleanString(false)
            )
            addEventAttributes(
                "PPT_Overlay_Dismissed",
                Const.getBooleanString(false)
            )
            addEventAttributes(
                "PPT_Overlay_DontShow",
                Const.getBooleanString(false)
            )

            addEventAttributes(
                "PPT_Overlay_UserType",
                ArrisUtils.getPPTUserType().toString()
            )

        }
    }

    /**
     * Writes the updated record only when a database helper exists.
     */
    override fun updateFingInfo(fingDeviceDBModel: FingDeviceDB) {
        dbHelper?.let { NetworkMapDBOperations.updateFingInfoToDB(fingDeviceDBModel, it) }
    }

    override fun updateHitCount(mac: String) {
        if (dbHelper != null) {
            NetworkMapDBOperations.updateFingHitCount(mac, dbHelper)
        }
    }

    /**
     * The only place the periodic refresh is scheduled apart from the SERVER_ERROR retry. Pending
     * posts are not removed first, so calling it twice queues two runs.
     */
    override fun networkApiCallHandler() {
        isApiInProgress = false
        mHandler?.postDelayed(networkCallRefresh, ArrisUtils.refreshRate)
    }

    companion object {
        val LOOPS = 1000
        var count = 4
        var FIRST_PAGE = 105
    }
}
