/*
 * Shows the list of blocked devices as a dashboard view driven by the dashboard presenter, reading
 * the rules from the local database and rendering them in a RecyclerView with a two-digit count.
 * setupViews hides the host activity's chrome, binds the views, registers with EventBus and calls
 * setAdapter. Presenter callbacks arrive through showLoginResponse: session-timeout statuses
 * trigger a re-login, a LoginResponse re-issues the request named by apiType, and fresh data is
 * saved through the presenter before setAdapter rebuilds the list. EventBus events also re-run
 * setAdapter, so setAdapter must only read from dbHelper and never fetch. The remaining view
 * callbacks are empty or forward to NetworkMapDBOperations.
 */
package com.calbevel.sbc.ui.fragment.deviceleaderboard

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.cloudmodule.appconfig.DashboardAd
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.android.dmkmodule.models.response.PCModel
import com.android.dmkmodule.models.response.PCProfileResponseModel
import com.android.dmkmodule.models.response.ParentBlockDevices
import com.android.dmkmodule.models.response.ParentalBlockDevicesResponseModel
import com.android.dmkmodule.models.response.ParentalControlResponseModel
import com.android.dmkmodule.models.response.gatewayonboarding.ParentGroupDeviceAllModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.calbevel.sbc.mvp.model.dashboard.DashboardModel
import com.calbevel.sbc.mvp.presenter.dashboard.DashboardPresenter
import com.calbevel.sbc.mvp.view.dashborad.DashboardView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.parentalcontrol.DeviceRuleDBModel
import com.calbevel.sbc.ormlite.model.parentalcontrol.DeviceRuleDBModelGOB
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCDBModel
import com.calbevel.sbc.ui.adapters.BlockedDevicesAdapter
import com.calbevel.sbc.ui.adapters.BlockedDevicesGOBAdapter
import com.calbevel.sbc.ui.events.BlockedProfilesEvent
import com.calbevel.sbc.ui.events.NetworkMapDataChangedEvent
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import java.sql.SQLException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Binds this fragment to DashboardModel and DashboardPresenter; the presenter reports back through
 * the DashboardView methods below.
 */
@MvpContract(model = DashboardModel::class, presenter = DashboardPresenter::class)
class DeviceLeaderBoardBlockedDevices : MvpBaseFragment<DashboardModel, DashboardView, DashboardPresenter>(),
    DashboardView {

    var screenWidth: Int = 0
    var screenHeight: Int = 0
    /**
     * Replaced with a new LinearLayoutManager each time setAdapter fills the list.
     */
    private lateinit var viewManager: androidx.recyclerview.widget.RecyclerView.LayoutManager
    /**
     * Holds either a BlockedDevicesGOBAdapter or a BlockedDevicesAdapter, depending on which
     * branch of setAdapter ran last.
     */
    private lateinit var viewAdapter: androidx.recyclerview.widget.RecyclerView.Adapter<*>
    /**
     * Shows the count of blocked devices or the disabled-feature text; it must be bound in
     * setupViews before setAdapter or any event handler touches it.
     */
    lateinit var totalDevices: TextView
    lateinit var recycler: RecyclerView

    /**
     * Dispatches on the runtime type of response and, within some branches, on the apiType string
     * that the presenter passes back with it.
     */
    @Throws(SQLException::class)
    override fun showLoginResponse(response: Any?, apiType: String) {

        // A LoginResponse means a re-login finished, so the request named by apiType is sent
        // again; any other apiType falls back to reloading the network map.
        if (response is LoginResponse) {
            when (apiType) {
                "GET_PARENT_GROUP_DEVICE_ALL" -> {

                    presenter?.getParentGroupDeviceAll()
                }
                "GET_PARENT_BLOCK_DEVICES_ALL" -> {

                    presenter?.getParentDeviceBlockAll()
                }
                else -> {

                    presenter?.showNetworkMapAll()
                }
            }
        } else if (response is PCProfileResponseModel) {
            // This comparison is case-sensitive, unlike the checks for the other response types
            // further down.
            if (!response.status.isNullOrEmpty() && response.status.equals(
                    "SessionTimeout",
                    false
                )
            ) {
                showProgress(false)
                // Over RAT_LCA access the timeout is shown as an error banner instead of logging
                // in again.
                if (NetworkUtil.getAccessType() == AccessType.RAT_LCA) {
                    // Sets the shared defaultError flag to 2; the success branch below reads that
                    // flag to decide whether to call serverErrorBanner.
                    ArrisApplication.defaultError = 2

                    val errorModel: GenericErrorCharactersticModel? =
                        StateManagerConstants.genericErrorServiceModel?.getRespectiveMode(
                            "DC3b",
                            "DC3b",
                        )

                    // Populates errorModel from app config data; a null model skips the banner.
                    ArrisUtils.populateErrorModelWithAppConfigData(errorModel, "DC3b")

                    if (errorModel != null) {
                        // The non-null assertion throws if the model has no description.
                        val errorMessage = errorModel.description!!
                        serverErrorBanner(
                            0,
                            errorMessage
                        )
                    }

                } else {
                    // Any access type other than RAT_LCA logs in again, passing apiType so that
                    // the LoginResponse branch can repeat the call.
                    presenter?.getLCARATLogin(apiType)

                }
            } else {
                // When defaultError is 1, serverErrorBanner is not called for this response.
                if (ArrisApplication.defaultError != 1) {
                    serverErrorBanner(
                        8,
                        ""
                    )
                }
                showProgress(false)

                // The profiles are saved first because setAdapter reads only from the database.
                if (response.profileList != null) {
                    presenter?.saveProfileResponse(response.profileList, dbHelper)
                    setAdapter()
                }
            }
        } else if (response is ParentalControlResponseModel) {

            // Handled like the profile case, except that over RAT_LCA the banner text comes from a
            // string resource rather than the error model.
            if (!response.status.isNullOrEmpty() && response.status.equals(
                    "SessionTimeout",
                    false
                )
            ) {
                showProgress(false)
                if (NetworkUtil.getAccessType() == AccessType.RAT_LCA) {
                    val errorMessage: String =
                        requireContext().getString(R.string.rat_time_out_header)
                    serverErrorBanner(0, errorMessage)
                } else {
                    presenter?.getLCARATLogin(apiType)
                }
            } else {
                // A "SET" response is followed by a fresh getParentalControl call instead of being
                // saved directly.
                if (apiType == "SET") {
                    presenter?.getParentalControl()
                } else {
                    if (response.pcResponse != null) {
                        // Only a response with a non-null enable value is saved and passed to
                        // updateParentalControlResponse.
                        if (response.pcResponse?.enable != null && presenter != null) {
                            presenter?.saveParentalControlResponse(response.pcResponse, dbHelper)
                            presenter?.updateParentalControlResponse(response.pcResponse)
                        }
                    }
                }
            }

        } else if (response is ParentGroupDeviceAllModel) {
            // Progress is hidden first for every ParentGroupDeviceAllModel; a null or empty status
            // does nothing else.
            showProgress(false)

            when {
                !response.status.isNullOrEmpty() -> {

                    // Here both session statuses, compared ignoring case, lead to a re-login.
                    if (response.status.equals("SessionInvalid", true) || response.status.equals(
                            "SessionTimeout", true
                        )
                    ) {
                        presenter?.getLCARATLogin(apiType)
                    } else {
                        when (apiType) {
                            "GET_PARENT_GROUP_DEVICE_ALL" -> {
                                // setAdapter runs even when the list is null, so the screen still
                                // shows whatever the database already holds.
                                if (response.parentGroupDeviceList != null) {
                                    presenter?.saveProfileResponseGOBG34G36(response.parentGroupDeviceList, dbHelper)
                                }
                                setAdapter()

                            }
                            else -> {

                            }
                        }
                    }
                }

            }
        } else {

            // This is the only type handled in the final branch; any other response type is
            // ignored.
            if (response is ParentalBlockDevicesResponseModel) {

                if (!response.status.isNullOrEmpty() && (response.status.equals(
                        "SessionTimeout",
                        true
                    ) || response.status.equals("SessionInvalid", true))
                ) {
                    presenter?.getLCARATLogin(apiType)
                } else {
                    // A null block-device list skips both the save and the refresh.
                    if (response.parentBlockDevices != null) {
                        presenter?.saveProfileResponseGOB(response.parentBlockDevices, dbHelper)
                        setAdapter()
                    }


                }
            }
        }
    }

    override fun showResponse(response: NetWorkMapAllResponse) {

    }

    /**
     * Only the "getBackHaulLinkSpeedApi" notification, matched ignoring case, refreshes the list
     * and then asks the presenter for device info.
     */
    override fun showResponse(response: String) {
        if (response.equals("getBackHaulLinkSpeedApi", true)) {
            setAdapter()
            presenter?.getDeviceInfo()
        }
    }

    override fun uiChanges(value: Boolean, bundle: Bundle) {

    }

    override fun showAmazonFfsDetails(error: String?) {

    }

    /**
     * Runs once the fragment view exists, because requireView is used to bind totalDevices and
     * recycler before the first setAdapter call.
     */
    override fun setupViews() {

        // The activity views are looked up before being hidden because this fragment may sit in an
        // activity that lacks them.
        if (activity != null && requireActivity().findViewById<View>(R.id.top_footer) != null) {
            requireActivity().findViewById<View>(R.id.top_footer).visibility = View.GONE
        }
        if (activity != null && requireActivity().findViewById<AppCompatImageView>(R.id.img_menu) != null) {
            requireActivity().findViewById<AppCompatImageView>(R.id.img_menu).visibility = View.GONE
        }
        activity?.findViewById<Toolbar>(R.id.toolbar)?.visibility = View.GONE
        activity?.findViewById<View>(R.id.top_footer)?.visibility = View.GONE
        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.visibility = View.GONE
        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text = getString(R.string.home)
        activity?.findViewById<AppCompatImageView>(R.id.helpIcon)?.visibility = View.GONE
        if (activity != null && requireActivity().findViewById<View>(R.id.layout_select_device) != null) {
            activity?.findViewById<View>(R.id.layout_select_device)?.visibility = View.GONE
        }
        // totalDevices and recycler must be bound before setAdapter and before any EventBus event
        // arrives.
        totalDevices = requireView().findViewById<View>(R.id.totalDevices) as TextView

        val spinner: Spinner = requireView().findViewById(R.id.spinnerItems)
        val spinnerItemsLayout: ConstraintLayout = requireView().findViewById(R.id.spinnerItemsLayout)
        spinnerItemsLayout.visibility = View.GONE

        val txtHeader: TextView = requireView().findViewById(R.id.txtHeader)

        val txtThree: TextView = requireView().findViewById(R.id.txtThree)
        txtThree.visibility = View.GONE

        spinnerItemsLayout.visibility = View.GONE


        // Registration happens here so that events can refresh the list; onResume registers again
        // only if not already registered.
        EventBus.getDefault().register(this)
        txtThree.visibility = View.GONE

        txtHeader.text = requireContext().getString(R.string.blocked_devices)
        spinner.visibility = View.GONE
        viewManager = LinearLayoutManager(context)

        spinner.visibility = View.GONE
        recycler = requireView().findViewById(R.id.rcyclrDevices)
        setAdapter()
    }

    /**
     * Rebuilds the list from the database in two separate passes: the gateway rules when
     * ArrisUtils.isGateWay() is true, then the parental-control rules from PCDBModel. If both
     * passes fill the list, the second adapter and count replace the first.
     */
    fun setAdapter() {
        if (recycler != null) {
            presenter?.let {
                // In the gateway case the parentalEnable value comes from the stored device info;
                // a null model or a blank flag leaves the view untouched.
                if (ArrisUtils.isGateWay()) {
                    val deviceInfoDBModel = it.getDeviceInfoData(dbHelper)
                    if (deviceInfoDBModel != null && !deviceInfoDBModel.parentalEnable.isNullOrEmpty()) {
                        // Only "1" counts as enabled; any other value shows the disabled text
                        // instead of a count.
                        if (deviceInfoDBModel.parentalEnable.equals("1", true)) {
                            val blockDeviceList: MutableList<DeviceRuleDBModelGOB>? = it.getBlockedDeviceListGOB(dbHelper)
                            // An empty or null list hides the RecyclerView and shows "00".
                            if (blockDeviceList.isNullOrEmpty()) {
                                recycler.visibility = View.GONE
                                totalDevices.text = "00"
                                totalDevices.visibility = View.VISIBLE

                            } else {
                                viewManager = LinearLayoutManager(context)
                                viewAdapter = BlockedDevicesGOBAdapter(blockDeviceList)
                                recycler.visibility = View.VISIBLE

                                // Counts below 10 get a leading zero, so 7 becomes "07" while 12
                                // stays "12".
                                if (blockDeviceList.size < 10) {
                                    totalDevices.text = "0" + blockDeviceList.size
                                } else {
                                    totalDevices.text = "" + blockDeviceList.size
                                }
                                recycler.apply {
                                    setHasFixedSize(false)
                                    layoutManager = viewManager
                                    adapter = viewAdapter

                                }
                            }

                        } else {
                            totalDevices.text = getString(R.string.parental_control_disbaled)
                            totalDevices.visibility = View.VISIBLE
                        }
                    }
                }

                // Runs on every call, gateway or not; a null model or a blank enable value changes
                // nothing.
                val pcdbModelData: PCDBModel? = it.getPCDbModelData(dbHelper)

                // Follows the same rules as the gateway pass, but uses DeviceRuleDBModel and
                // BlockedDevicesAdapter.
                pcdbModelData?.let { it1 ->
                    if (!it1.enable.isNullOrEmpty()) {
                        if (it1.enable.equals("1", true)) {
                            val blockDeviceList: MutableList<DeviceRuleDBModel>? = it.getBlockedDeviceList(dbHelper)
                            if (blockDeviceList.isNullOrEmpty()) {

                                recycler.visibility = View.GONE
                                totalDevices.text = "00"
                                totalDevices.visibility = View.VISIBLE
                            } else {
                                viewManager = LinearLayoutManager(context)
                                viewAdapter = BlockedDevicesAdapter(blockDeviceList)
                                recycler.visibility = View.VISIBLE

                                if (blockDeviceList.size < 10) {
                                    totalDevices.text = "0" + blockDeviceList.size
                                } else {
                                    totalDevices.text = "" + blockDeviceList.size
                                }
                                recycler.apply {
                                    setHasFixedSize(false)
                                    layoutManager = viewManager
                                    adapter = viewAdapter

                                }
                            }


                        } else {


                            totalDevices.text = getString(R.string.parental_control_disbaled)
                            totalDevices.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

    }

    /**
     * Refreshes the list from the database whenever network map data changes.
     */
    @Suppress("kotlin:S6530")
    @Subscribe
    fun onEventMainThread(event: NetworkMapDataChangedEvent) {
        setAdapter()
    }

    /**
     * Writes a log entry and then refreshes the list when the blocked profiles change.
     */
    @Suppress("kotlin:S6530")
    @Subscribe
    fun onEventMainThread(event: BlockedProfilesEvent) {
        ArrisLog.saveLog(
            TagUtil.shortFrom(this), "BlockedProfileEvent", "BlockedProfilesEvent"
        )
        Log.e(TagUtil.shortFrom(this), "BlockedProfileEvent")
        setAdapter()
    }

    /**
     * Null or empty messages are dropped; otherwise the code and message are handed to the
     * dashboard's showErrorMessage.
     */
    private fun serverErrorBanner(code: Int, message: String?) {

        if (!message.isNullOrEmpty()) {
            navigationListener.getForDashboard().showErrorMessage(
                code, message, ""
            )
        }
    }

    /**
     * Unregisters in each teardown callback below; registration comes back only through setupViews
     * or onResume.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The isRegistered check prevents registering twice after setupViews has already registered.
     */
    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Stops event delivery while the fragment is paused; onResume registers again.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun showApiResponse(response: Any) {
    }

    /**
     * Returns an empty list when there is no dbHelper, instead of querying the database.
     */
    override fun getAllFingDevices(): List<FingDeviceDB> {
        if (dbHelper != null)
            return NetworkMapDBOperations.getAllFingDevicesFromDB(dbHelper)

        return emptyList()
    }

    /**
     * Writes the device to the database only when dbHelper is set; otherwise the call does
     * nothing.
     */
    override fun updateFingInfo(fingDeviceDB: FingDeviceDB) {
        if (dbHelper != null)
            NetworkMapDBOperations.updateFingInfoToDB(fingDeviceDB, dbHelper)
    }

    /**
     * Increments the hit count for the given MAC in the database when dbHelper exists.
     */
    override fun updateHitCount(mac: String) {
        if (dbHelper != null)
            NetworkMapDBOperations.updateFingHitCount(mac, dbHelper)
    }

    /**
     * Exposes the fragment's dbHelper so the presenter can read and write the same database.
     */
    override fun getDbHelper(): DBHelper {
        return dbHelper
    }

    override fun getCapabilities(isCapabilitiesFetched: Boolean) {
    }

    override fun getCapabilitiesError() {
    }

    override fun updateEventAttributes() {
    }

    override fun addEventAttributes(key: String, value: String) {
    }

    override fun showUploadSpeed(response: String) {
    }

    override fun internetDownstreamSpeedInMbps(downstreamSpeed: Double) {
    }

    override fun internetUpstreamSpeedInMbps(upStreamSpeed: Double) {
    }

    override fun handleManualConnection() {
    }

    override fun trackScreenEntry(screenName: String?) {
    }

    override fun trackScreenExit(screenName: String?) {
    }

    override fun trackScreenHelp(screenName: String?) {
    }

    override fun handleDeviceInfoLoad() {
    }

    override fun reconnectRequired(reconnectRequired: Boolean) {
    }

    override fun progressStatus(status: Boolean) {
    }

    override fun cloudMigrationView() {
    }

    override fun showAPiErrorResponse(errorResponse: Any?, apiType: String?) {
    }

    override fun onPromotionalContentDismissed(bannerObj: DashboardAd) {

    }

    override fun networkApiRefreshHandler() {
    }

    override fun onCrossCloseClicked(bannerObj: DashboardAd) {

    }

    override fun onLearnMoreClicked(bannerObj: DashboardAd) {

    }

    override fun onPromotionalUIUpdate() {
    }

    override fun disconnectTimers() {
    }

    override fun showDeviceInfoResponse(response: String) {

    }

    override fun showDownloadSpeed(response: String) {
    }

    /**
     * Uses the statistics_dialog layout, which provides totalDevices, the spinner views,
     * txtHeader, txtThree and rcyclrDevices.
     */
    override fun layoutResId(): Int {
        return R.layout.statistics_dialog
    }


    override fun onClick(v: View?) {
    }

    override fun speedTestCompleted(complete: Boolean) {
    }

}
