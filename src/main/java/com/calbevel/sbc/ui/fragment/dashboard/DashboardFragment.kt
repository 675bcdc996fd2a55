/*
 * onResume starts the router fetch with showNetworkMapAll. Each EventBus event handled below
 * redraws with setView where needed and asks the presenter for the next call. The order is network
 * map, hosts, metrics, device info, backhaul link speed, fronthaul Wi-Fi, profile list, then
 * parental control. A failing call stores its name in errorAPI and schedules networkCallRefresh
 * after ArrisUtils.refreshRate, which resends that call or restarts from the network map;
 * showApiResponse clears the name. Subscription and any queued retry last only from onResume to
 * onPause.
 */
package com.calbevel.sbc.ui.fragment.dashboard

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.DashboardAd
import com.android.dmkmodule.models.response.BackHaulLinkSpeedResponse
import com.android.dmkmodule.models.response.FrontHaulWiFiResponseModel
import com.android.dmkmodule.models.response.HostsResponseModel
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.android.dmkmodule.models.response.PCProfileResponseModel
import com.android.dmkmodule.models.response.ParentalControlResponseModel
import com.android.dmkmodule.models.response.ResponseMetricsAll
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel
import com.android.dmkmodule.models.response.CloudSettingFeature
import com.android.cloudmodule.devices.MultiDeviceResponse
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.database.entity.UserInfoDB
import com.calbevel.sbc.managers.AlertdialogListner
import com.calbevel.sbc.mvp.model.dashboard.DashboardModel
import com.calbevel.sbc.mvp.presenter.dashboard.DashboardPresenter
import com.calbevel.sbc.mvp.view.OnLoadFragment
import com.calbevel.sbc.mvp.view.dashborad.DashboardView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.activity.authetication.OnBoardingActivity
import com.calbevel.sbc.ui.adapters.PromotionalPassCommonAdapterAdapter
import com.calbevel.sbc.ui.events.DataMetricsDBEvent
import com.calbevel.sbc.ui.events.DeviceInfoDBEvent
import com.calbevel.sbc.ui.events.FrountHaultDBEvent
import com.calbevel.sbc.ui.events.HostAllSavedEvent
import com.calbevel.sbc.ui.events.LinkSpeedBhEvent
import com.calbevel.sbc.ui.events.NetworkMapResponseEvent
import com.calbevel.sbc.ui.fragment.ManualConnectAlertDialogFragment
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.TribandAlertDialogFragment
import com.calbevel.sbc.ui.fragment.deviceleaderboard.DeviceLeaderBoardBlockedDevices
import com.calbevel.sbc.ui.fragment.dialogviews.SatelliteOnBoardFragment
import com.calbevel.sbc.ui.fragment.networkoptimization.AdditionalRouterHelpFragment
import com.calbevel.sbc.ui.fragment.networkoptimization.DslBasedModem
import com.calbevel.sbc.ui.fragment.networkoptimization.FiberBasedHelpFragment
import com.calbevel.sbc.ui.fragment.networkoptimization.GateWayNetworkFragment
import com.calbevel.sbc.ui.fragment.speedtest.SpeedTestFragment
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.alertdialog.PromotionalBannerPopupDialog
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.Calendar

/**
 * The home screen for mesh routers (WOBA, BOBA, Mesh): the router and its satellites, the count of
 * connected devices, and cards that open the device leaderboard, the speed test history, the
 * blocked devices and network health. Data comes from the router in one chain (network map,
 * hosts, metrics, device info, backhaul, fronthaul, profiles); each step is saved to the database
 * and the screen is drawn from there.
 */
@MvpContract(model = DashboardModel::class, presenter = DashboardPresenter::class)
class DashboardFragment : MvpBaseFragment<DashboardModel, DashboardView, DashboardPresenter>(), DashboardView {

    /**
     * Set in onAttach with a safe cast. It is null when the host activity does not implement
     * OnLoadFragment, which turns the loaded and replaced notices into no-ops.
     */
    private var fragmentChangedOnActivityListener: OnLoadFragment? = null
    /**
     * Main-looper handler that runs networkCallRefresh, both delayed after errors and at once
     * after a login.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Name of the last failed call, taken from the presenter's error message. Empty makes the next
     * retry restart from the network map.
     */
    private var errorAPI = ""
    private var promotionalAdapter: PromotionalPassCommonAdapterAdapter? = null

    /**
     * Re-sends the call that failed, or the whole chain from the network map.
     */
    private val networkCallRefresh = Runnable {
        // The name is read when the runnable runs, not when it is queued. Any unlisted name,
        // including the empty one, falls to the else branch. For example, DATAMETRICS resends only
        // getMetricsAll, and the chain continues from there when DataMetricsDBEvent arrives.
        when (errorAPI) {
            "GETHOSTALL" -> presenter?.getHostsAll()
            "DATAMETRICS" -> presenter?.getMetricsAll()
            "DEVICEINFOIP" -> presenter?.getDeviceInfo()
            "BACKHAULWIFI" -> presenter?.getBackHaulLinkSpeed()
            "FRONTHAUL" -> presenter?.getWifiDetails()
            "PROFILE_LIST_API" -> presenter?.getProfileList()
            "ACCOUNT_INFO" -> presenter?.getFriendlyName()
            else -> presenter?.showNetworkMapAll()
        }
    }

    override fun layoutResId(): Int = R.layout.home_screen

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fragmentChangedOnActivityListener = context as? OnLoadFragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentChangedOnActivityListener?.isFragmentLoaded(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        fragmentChangedOnActivityListener?.isFragmentLoaded(false)
    }

    override fun setupViews() {
        LoggerUtil.loggerLoadScreen("DashboardFragment")
        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text = getString(R.string.home)
        activity?.findViewById<AppCompatImageView>(R.id.img_toolbar_notification)?.visibility = View.VISIBLE
        activity?.findViewById<AppCompatImageView>(R.id.helpIcon)?.visibility = View.GONE
        getNavigationListener().getForDashboard().handleBottomBar(true)
        saveLcaUser()
        val root = requireView()
        for (id in intArrayOf(
            R.id.imgMainRouter, R.id.imgLeftRouter, R.id.imgRightRouter, R.id.imgNoLeftSatellite,
            R.id.imgNoRightSatellite, R.id.imgtotalperipheral, R.id.txtTotalDevices, R.id.img_full_screen2,
            R.id.imgDeviceLeaderBoard2, R.id.imgSpeedHistory, R.id.imgBlockedDevices, R.id.imgDeviceNetwork,
            R.id.txtWifiSpeedTest, R.id.imgNetworkTips
        )) {
            // tvKnowMore is not in this list, so onClick sees it only if something else registers
            // this fragment as its listener.
            root.findViewById<View>(id).setOnClickListener(this)
        }
        // Pulling to refresh clears errorAPI, so any retry after this point restarts the whole
        // chain. The spinner is stopped by LinkSpeedBhEvent, by an error, or in onPause.
        root.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            errorAPI = ""
            presenter?.showNetworkMapAll()
        }
        promotionalAdapter = PromotionalPassCommonAdapterAdapter(requireActivity(), this)
        val banners = root.findViewById<RecyclerView>(R.id.rvPromotionalBanner)
        banners.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        banners.adapter = promotionalAdapter
        banners.setOnTouchListener(ParentTouchListener)
        // Banners are listed here only when the promotional feature check passes for the current
        // paused state; otherwise the adapter is left empty until prepareList runs.
        if (ArrisUtils.isPromotionalFeatureEnabled(ArrisApplication.instance.promotionalPassManager.isPaused())) {
            prepareList()
        }
        trackScreenEntry("Home_Screen_entry")
    }

    /**
     * The LCA account is kept as a user row, which every saved router response points to.
     */
    private fun saveLcaUser() {
        // Both stored credentials are needed; if either is missing, nothing is written.
        if (!Hawk.contains("KEY_LCA_EMAIL_ID") || !Hawk.contains("KEY_LCA_PASSWORD")) return
        val user = NetworkMapDBOperations.getUserByEmail(dbHelper, Hawk.get<String>("KEY_LCA_EMAIL_ID"))
        // An existing row keeps its createdAt and only gets the stored password and a new
        // modifiedAt. A new row gets equal created and modified times and is marked active.
        if (user != null) {
            user.password = Hawk.get("KEY_LCA_PASSWORD")
            user.modifiedAt = Calendar.getInstance().timeInMillis
            dbHelper.createOrUpdate(user, UserInfoDB::class.java)
        } else {
            val newUser = UserInfoDB()
            newUser.createdAt = Calendar.getInstance().timeInMillis
            newUser.modifiedAt = newUser.createdAt
            newUser.email = Hawk.get("KEY_LCA_EMAIL_ID", "")
            newUser.active = true
            newUser.password = Hawk.get("KEY_LCA_PASSWORD")
            NetworkMapDBOperations.saveUser(dbHelper, newUser)
        }
    }

    override fun onResume() {
        super.onResume()
        // EventBus throws when the same subscriber registers twice, hence the check. onPause
        // unregisters, so events are handled only while resumed.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // networkCheck logs the default error and draws from the database, so saved data is on
        // screen before the fetch started below returns.
        networkCheck()
        setView()
        presenter?.showNetworkMapAll()
        presenter?.getFriendlyName()
        fragmentChangedOnActivityListener?.isNavbarFragmentReplaced()
        // A satellite added over Wi-Fi finishes its setup in the background; the home screen says
        // so once.
        if (Hawk.get("SATELLITE_ONBOARD_HOME_DIALOG", false)) {
            SatelliteOnBoardFragment.newInstance(
                getString(R.string.finishing_your_setup),
                getString(R.string.finalize_satellite_setup_in_background), "HOME"
            ).show(childFragmentManager, SatelliteOnBoardFragment::class.java.name)
        }
    }

    /**
     * The tips page for the network setup chosen during onboarding (SELECTED_CONFIG and the
     * account's e-mail), or null when none was chosen.
     */
    private fun networkTipsPage(): Fragment? {
        // The key joins SELECTED_CONFIG with the stored e-mail, or is SELECTED_CONFIGnone when no
        // e-mail is stored. Each call builds a new fragment, so setView's null check creates one
        // just to test for it.
        val key = "SELECTED_CONFIG" + Hawk.get(Const.AUTH_EMAIL, "none")
        return when (Hawk.get(key, "")) {
            "HOME_NETWORK_CONFIG" -> GateWayNetworkFragment()
            "HOME_NETWORK_ADDL_CONFIG" -> AdditionalRouterHelpFragment()
            "DSL_CONFIG" -> DslBasedModem()
            "FIBER_CONFIG" -> FiberBasedHelpFragment()
            else -> null
        }
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
        // Removing the queued retry along with the subscription means nothing advances or retries
        // the chain while the screen is paused.
        mHandler.removeCallbacks(networkCallRefresh)
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
    }

    fun networkCheck() {
        ArrisLog.saveLog("networkCheck", "networkCheck", "default error " + ArrisApplication.defaultError)
        setView()
    }

    /**
     * Draws the screen from the database: the main router, up to two satellites (an empty slot
     * offers to add one), the online devices, the last speed test and the blocked devices.
     */
    private fun setView() {
        // Does nothing without a view, so callbacks that arrive after onDestroyView are ignored.
        val root = view ?: return
        val routers = NetworkMapDBOperations.getRouterDetails(dbHelper)
        // The main router is the first row typed MainAp, or the first row of any type when none
        // is. Satellites are all other rows, compared by identity.
        val mainRouter = routers.firstOrNull { it.routerType == "MainAp" } ?: routers.firstOrNull()
        val satellites = routers.filter { it !== mainRouter }
        root.findViewById<TextView>(R.id.txtRouterName).text = mainRouter?.friendlyName ?: mainRouter?.ssid ?: ""
        // With rows [satellite A, MainAp M, satellite B], M is the main router, A fills the left
        // slot and B the right. With one satellite, the left image and the right placeholder show.
        // With none, both placeholders show.
        root.findViewById<View>(R.id.imgLeftRouter).visibility = if (satellites.isNotEmpty()) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.imgNoLeftSatellite).visibility = if (satellites.isEmpty()) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.imgRightRouter).visibility = if (satellites.size > 1) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.imgNoRightSatellite).visibility = if (satellites.size > 1) View.GONE else View.VISIBLE
        // Online devices are the rows in state "1"; their count fills the total_device_count
        // string.
        val online = NetworkMapDBOperations.getDeviceByState(dbHelper, "1").size
        root.findViewById<TextView>(R.id.txtTotalDevices).text = getString(R.string.total_device_count, online)
        val lastTest = NetworkMapDBOperations.getSpeedTestHistoryInternet(dbHelper).firstOrNull()
        // Uses the first history row returned. Download 95 and upload 10 give "95 / 10" followed
        // by the mbps string; with no row, the text is "...".
        root.findViewById<TextView>(R.id.txtSpeedHistory).text = if (lastTest == null) "..." else
            "${lastTest.internetDownloadSpeed} / ${lastTest.internetUploadSpeed}${getString(R.string.mbps)}"
        // The count is 0 when there is no presenter.
        val blocked = presenter?.getBlockedDeviceList(dbHelper)?.size ?: 0
        root.findViewById<TextView>(R.id.txtBlockedDevices).text = blocked.toString()
        root.findViewById<View>(R.id.imgNetworkTips).visibility = if (networkTipsPage() == null) View.GONE else View.VISIBLE
    }

    override fun onClick(v: View?) {
        // Rows are read again on each click and split the same way as in setView, so satellite
        // index 0 is the left slot and index 1 the right.
        val routers = NetworkMapDBOperations.getRouterDetails(dbHelper)
        val mainRouter = routers.firstOrNull { it.routerType == "MainAp" } ?: routers.firstOrNull()
        val satellites = routers.filter { it !== mainRouter }
        when (v?.id) {
            // A missing serial number or IP address is passed as an empty string. A slot whose
            // satellite row is gone does nothing.
            R.id.imgMainRouter -> mainRouter?.let { presenter?.openRouterDetails(it.serialNum ?: "", it.ipaddress ?: "") }
            R.id.imgLeftRouter -> satellites.getOrNull(0)?.let { presenter?.openRouterDetails(it.serialNum ?: "", it.ipaddress ?: "") }
            R.id.imgRightRouter -> satellites.getOrNull(1)?.let { presenter?.openRouterDetails(it.serialNum ?: "", it.ipaddress ?: "") }
            // Either empty slot opens the add-extender popup with false and the add_satellite
            // source.
            R.id.imgNoLeftSatellite, R.id.imgNoRightSatellite ->
                getNavigationListener().getForDashboard().handleTheAddExtenderPopup(false, "add_satellite")
            R.id.imgtotalperipheral, R.id.txtTotalDevices -> presenter?.openAllDevicesScreen()
            R.id.imgDeviceLeaderBoard2, R.id.img_full_screen2 -> presenter?.showDeviceLeaderBoard()
            R.id.imgSpeedHistory -> presenter?.showSpeedTestHistory()
            R.id.imgBlockedDevices -> getNavigationListener().getForDashboard().loadFragmentReplace(DeviceLeaderBoardBlockedDevices())
            R.id.imgDeviceNetwork -> presenter?.showNetworkHealth()
            R.id.txtWifiSpeedTest -> getNavigationListener().getForDashboard()
                .loadFragmentReplace(SpeedTestFragment(), bundleOf("KEY_SPEED_TEST_TYPE" to false))
            // The tips page replaces contentFrame in the activity's own fragment manager and is
            // pushed on the back stack under its simple class name, so back returns to the
            // dashboard.
            R.id.imgNetworkTips -> networkTipsPage()?.let { page ->
                requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.contentFrame, page, page.javaClass.simpleName)
                    .addToBackStack(page.javaClass.simpleName).commit()
            }
            // A promotional card's "know more" opens its pop-up (PromotionalBannerPopupDialog).
            R.id.tvKnowMore -> (v?.tag as DashboardAd).let { ad ->
                PromotionalBannerPopupDialog.showPopup(requireContext(), PromotionalBannerPopupDialog.cardPopup(ad),
                    onLearnMore = { onLearnMoreClicked(ad) }, onClose = { onCrossCloseClicked(ad) }, onDismiss = { onPromotionalContentDismissed(ad) })
            }
        }
    }

    override fun showResponse(response: NetWorkMapAllResponse) {
        // The map is saved only while the view exists; drawing happens in the
        // NetworkMapResponseEvent handler, not here.
        if (view == null) return
        NetworkMapDBOperations.saveInDb(dbHelper, response, ArrisUtils.selectedRouterCategory)
    }

    override fun showResponse(response: String) {
        // Only the backhaul link speed notice, matched ignoring case, causes a redraw; other
        // strings are ignored.
        if (response.equals("getBackHaulLinkSpeedApi", true)) setView()
    }

    override fun showApiResponse(response: Any) {
        // Clearing the name here means a retry already queued will restart from the network map
        // instead of resending one call.
        errorAPI = ""
        when (response) {
            is PCProfileResponseModel -> {
                // Profiles are saved and drawn before parental controls are requested, which is
                // the last step of the chain.
                presenter?.saveProfileResponse(response.profileList, dbHelper)
                setView()
                presenter?.getParentalControl()
            }
            is ParentalControlResponseModel -> presenter?.saveParentalControlResponse(response.pcResponse, dbHelper)
            is HostsResponseModel, is ResponseMetricsAll, is DeviceInfoBaseModel, is BackHaulLinkSpeedResponse,
            is FrontHaulWiFiResponseModel, is MultiDeviceResponse, is String ->
                NetworkMapDBOperations.saveInDb(dbHelper, response, ArrisUtils.selectedRouterCategory)
        }
    }

    override fun showAPiErrorResponse(errorResponse: Any?, msg: String?) {
        // A null or empty message keeps the previous name, so the retry resends whatever failed
        // last or restarts the chain.
        if (!msg.isNullOrEmpty()) errorAPI = msg
        ArrisLog.saveLog(TagUtil.shortFrom(this), "ApiError", "$msg $errorResponse")
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
        networkApiRefreshHandler()
    }

    /**
     * After an LCA login the call named by msg is sent again.
     */
    override fun showLoginResponse(errorResponse: Any?, msg: String) {
        // Any other errorResponse leaves errorAPI and the queue alone. The resend is posted at
        // once rather than after refreshRate, and a retry already queued still runs as well.
        if (errorResponse is LoginResponse) {
            errorAPI = msg
            mHandler.post(networkCallRefresh)
        }
    }

    override fun networkApiRefreshHandler() {
        // Removing first keeps at most one retry queued. Each new error pushes it back by the full
        // refreshRate.
        mHandler.removeCallbacks(networkCallRefresh)
        mHandler.postDelayed(networkCallRefresh, ArrisUtils.refreshRate)
    }

    @Subscribe
    fun onEventMainThread(event: NetworkMapResponseEvent) {
        setView()
        presenter?.getHostsAll()
    }

    @Subscribe
    fun onEventMainThread(event: HostAllSavedEvent) {
        setView()
        presenter?.getMetricsAll()
    }

    /**
     * The metrics and device info stages move on without redrawing. The screen is redrawn after
     * the network map, hosts, backhaul and fronthaul stages.
     */
    @Subscribe
    fun onEventMainThread(event: DataMetricsDBEvent) {
        presenter?.getDeviceInfo()
    }

    @Subscribe
    fun onEventMainThread(event: DeviceInfoDBEvent) {
        presenter?.getBackHaulLinkSpeed()
    }

    @Subscribe
    fun onEventMainThread(event: LinkSpeedBhEvent) {
        setView()
        // The spinner stops at the backhaul stage, before the fronthaul and profile calls have
        // finished.
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
        presenter?.getWifiDetails()
    }

    @Subscribe
    fun onEventMainThread(event: FrountHaultDBEvent) {
        setView()
        presenter?.getProfileList()
    }

    /**
     * The extender popup's OK: the satellite onboarding files of the selected model are fetched,
     * then satellite onboarding starts.
     */
    fun downloadConfigFiles(bundle: Bundle) {
        // The model is read before the coroutine starts, so the download uses the model selected
        // when OK was pressed.
        val selectedModem: String = Hawk.get("SELECTED_MODEM", "")
        CoroutineScope(Dispatchers.Main).launch {
            ArrisApplication.instance.appConfigManager.downloadAppConfigFiles(
                listOf(AppConfigType.SATELLITE_ONBOARDING), selectedModem
            )
            // Runs only after downloadAppConfigFiles has returned inside this coroutine; if that
            // call throws, satellite onboarding is not started.
            getNavigationListener().addSatellite(OnBoardingActivity::class.java, bundle)
        }
    }

    /**
     * A tri-band satellite added after onboarding: the router's onboarding radio is turned off
     * and the tri-band notice is shown; its OK carries on with the satellite.
     */
    fun handleWobaTurnOff(isAddSatelliteCall: Boolean, listener: AlertdialogListner) {
        // The radio is turned off before the notice appears. The dialog gets the caller's listener
        // for carrying on and a new WobaTurnOffClickListener for its own buttons.
        presenter?.turnBLEOFF()
        val dialog = TribandAlertDialogFragment(requireActivity(), isAddSatelliteCall, listener)
        dialog.setLayout(R.layout.triband_check_fragment)
        dialog.setNevigationListener(WobaTurnOffClickListener())
        dialog.show()
    }

    /**
     * The tri-band notice; the radio is switched on when the router reports it off.
     */
    fun openPopupTribanndRadioCheck() {
        val dialog = TribandAlertDialogFragment(requireActivity(), false, null)
        dialog.setLayout(R.layout.triband_check_fragment)
        dialog.setNevigationListener(WobaTurnOffClickListener())
        dialog.show()
        // The details request is sent after the dialog is shown, so the notice is already up while
        // the router answers.
        presenter?.getWIFItribandDetails()
    }

    override fun handleManualConnection() {
        val dialog = ManualConnectAlertDialogFragment(requireActivity())
        dialog.setLayout(R.layout.triband_check_fragment)
        // Reuses the tri-band layout, with a listener for the manual connection steps.
        dialog.setNevigationListener(ManualConnectionClickListener())
        dialog.show()
    }

    fun callCloudSettingFeatureApi() {
        presenter?.getCloudSetting()
    }

    override fun handleCloudSettingSuccess(data: CloudSettingFeature) {
        // A successful cloud setting response goes straight on to the migration check.
        presenter?.checkCloudMigration(data)
    }

    fun openHelpDialog() {
        // Opens the common EULA page, with the agree button shown or hidden as ArrisUtils decides.
        HelpDialogFragment.newInstance(ArrisUtils.getCommonEulaUrl(), ArrisUtils.getEulaShowAgreeButton())
            .show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
    }

    fun prepareList() {
        val template = ArrisUtils.preparePromotionalJSONModel()
        // Null templates and dismissed ones are removed. A missing template gives an empty list,
        // which hides the banner row.
        val banners = template?.dashboardTemplates?.filterNotNull()?.filter { !it.isContentDismissed } ?: emptyList()
        view?.findViewById<RecyclerView>(R.id.rvPromotionalBanner)?.visibility =
            if (banners.isEmpty()) View.GONE else View.VISIBLE
        // The adapter gets a new ArrayList holding the filtered banners and is redrawn in full.
        promotionalAdapter?.setItems(ArrayList(banners))
        promotionalAdapter?.notifyDataSetChanged()
    }

    override fun onPromotionalUIUpdate() {
        prepareList()
    }

    override fun onLearnMoreClicked(dashboardAd: DashboardAd) {
        // url!! below cannot throw, because TextUtils.isEmpty is true for null; only a non-empty
        // link gets through.
        val url = dashboardAd.popupTemplate?.link1?.linkUrl
        if (!TextUtils.isEmpty(url)) {
            HelpDialogFragment.newInstance(url!!).show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
        }
    }

    override fun onPromotionalContentDismissed(dashboardAd: DashboardAd) {
        // The flag is set on the ad object passed in, and then the list is rebuilt and filtered by
        // that flag again.
        dashboardAd.isContentDismissed = true
        prepareList()
    }

    /**
     * Nothing happens on the cross; hiding a card is done by onPromotionalContentDismissed, which
     * the pop-up gets as its onDismiss.
     */
    override fun onCrossCloseClicked(dashboardAd: DashboardAd) {
    }

    /**
     * The Fing device reads and writes, the hit count and the helper itself are exposed through
     * the view contract, all backed by this fragment's dbHelper.
     */
    override fun getAllFingDevices(): List<FingDeviceDB> =
        NetworkMapDBOperations.getAllFingDevicesFromDB(dbHelper)

    override fun updateFingInfo(fingDevice: FingDeviceDB) {
        NetworkMapDBOperations.updateFingInfoToDB(fingDevice, dbHelper)
    }

    override fun updateHitCount(hitcount: String) {
        NetworkMapDBOperations.updateFingHitCount(hitcount, dbHelper)
    }

    override fun getDbHelper(): DBHelper = dbHelper

    override fun reconnectRequired(flag: Boolean) {
        // Reconnection and progress states both drive the same progress indicator from the base
        // class.
        showProgress(flag)
    }

    override fun handleDeviceInfoLoad() {
    }

    override fun progressStatus(load: Boolean) {
        showProgress(load)
    }

    /**
     * The speed, device info, migration and capability callbacks from here on have no effect on
     * this screen.
     */
    override fun showDownloadSpeed(msg: String) {
    }

    override fun showUploadSpeed(msg: String) {
    }

    override fun cloudMigrationView() {
    }

    override fun showDeviceInfoResponse(response: String) {
    }

    override fun showAmazonFfsDetails(response: String?) {
    }

    override fun internetUpstreamSpeedInMbps(speed: Double) {
    }

    override fun internetDownstreamSpeedInMbps(speed: Double) {
    }

    override fun speedTestCompleted(flag: Boolean) {
        // A finished test redraws whatever the flag, so the last-test text picks up any new
        // history row.
        setView()
    }

    override fun disconnectTimers() {
        // Only the queued retry is dropped; the EventBus subscription stays until onPause.
        mHandler.removeCallbacks(networkCallRefresh)
    }

    override fun uiChanges(hideAutomation: Boolean, bundle: Bundle) {
    }

    override fun getCapabilities(showDialog: Boolean) {
    }

    override fun getCapabilitiesError() {
    }

    override fun updateEventAttributes() {
    }

    override fun addEventAttributes(key: String, value: String) {
    }

    override fun trackScreenEntry(screenName: String?) {
        // A null screen name is logged as an empty event name. setupViews is the only caller
        // shown, so screen entry is the only event recorded.
        analyticsManager.logEvent(screenName ?: "")
    }

    override fun trackScreenExit(screenName: String?) {
    }

    override fun trackScreenHelp(screenName: String?) {
    }
}
