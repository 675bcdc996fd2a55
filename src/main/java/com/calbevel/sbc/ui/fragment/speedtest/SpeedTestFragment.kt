/*
 * Runs two kinds of speed test on one screen and shows live dial readings, averaged results and
 * usage check marks. The Wi-Fi test first asks the presenter to set up the WAN side. On an OK
 * reply it starts Iperf3SpeedTestService in mode 9 (download) and, when that phase completes, in
 * mode 8 (upload); the service reports back through EventBus events that fill the sample lists.
 * The Internet test also sends a presenter request first, then hands over to
 * presenter.ooklaInternetTest, whose results come back through the SpeedTestView callbacks. The
 * speedTestType code, the testType flag, the uiState flag and the start button's tag are shared
 * state that the callbacks check, so the order in which they are set matters.
 */
package com.calbevel.sbc.ui.fragment.speedtest

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView

import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.superset.WANSpeedTestBaseModel
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.speedtest.MultiSpeedTestModel
import com.calbevel.sbc.mvp.presenter.speedtest.SpeedTestPresenter
import com.calbevel.sbc.mvp.view.SpeedTestView
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.speedtest.speedTestServices.Iperf3SpeedTestService
import com.calbevel.sbc.utils.speedtest.speedtestinterface.IPerfSpeedTestReport
import com.calbevel.sbc.utils.speedtest.speedtestinterface.Iperf3SpeedEvent
import com.orhanobut.hawk.Hawk

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.speed_test_fragment.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * MVP screen wired to SpeedTestPresenter and MultiSpeedTestModel through the annotation. It acts
 * as the presenter's SpeedTestView and also receives iperf progress as an IPerfSpeedTestReport.
 */
@MvpContract(presenter = SpeedTestPresenter::class, model = MultiSpeedTestModel::class)
class SpeedTestFragment : MvpBaseFragment<MultiSpeedTestModel, SpeedTestView, SpeedTestPresenter>(), SpeedTestView,
    IPerfSpeedTestReport {

    /**
     * Progress code of the current run, read by showResponse, stopAllServices and stopSpeedTest.
     * It is 3 after the Wi-Fi setup request is sent, 1 once the iperf service is running, 5 while
     * a close request is pending, and 0 when idle. onStart resets it to 0.
     */
    private var speedTestType: Int = 0
    /**
     * True for the Internet test, false for the Wi-Fi test. It is set from the arguments in
     * setupViews and then by the two tab clicks.
     */
    private var testType: Boolean = false
    /**
     * Analytics attributes sent with every screen event. Entries are only added or overwritten,
     * never removed, so failure attributes added during a run go out with the next tracked screen
     * event.
     */
    private var customAttributeMap: HashMap<String, String> = HashMap()

    /**
     * Refreshes the model and firmware attributes right before each event is sent, so they reflect
     * the router selected at that moment.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.modelForAnalytics)
        addEventAttributes("FirmwareVersion", ArrisUtils.fWForAnalytics)
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * Entry, exit and help events all send the same accumulated map; only the event name differs.
     */
    override fun trackScreenEntry(screen_name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(screen_name, customAttributeMap)
    }

    override fun trackScreenExit(screen_name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(screen_name, customAttributeMap)
    }

    override fun trackScreenHelp(screen_name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(screen_name, customAttributeMap)
    }

    /**
     * Per-sample Mbps readings. The Wi-Fi lists are filled only while speedTestType is 1 and are
     * averaged by updateSpeedTestResultValues; onStop clears all four.
     */
    private val wifiUpstreamSpeed = ArrayList<Double>()
    private val wifiDownstreamSpeed = ArrayList<Double>()
    private val internetUpstreamSpeed = ArrayList<Double>()
    private val internetDownstreamSpeed = ArrayList<Double>()
    /**
     * False between onStop and the next onStart, so late service or presenter callbacks do not
     * touch a stopped screen.
     */
    private var uiState = true
    /**
     * Display names used when saving history. They keep these defaults when setupViews finds no
     * current device row.
     */
    var friendlyName = "router"
    var deviceName = "device"
    override fun layoutResId(): Int {
        return R.layout.speed_test_fragment
    }

    /**
     * Hooks the buttons to onClick, reads which test to show and loads the router and device names
     * before the first tab click.
     */
    override fun setupViews() {
        trackScreenEntry("SpeedTest_Screen_entry")

        // The toolbar belongs to the host activity, so both lookups are skipped when the fragment
        // is detached.
        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.visibility = View.GONE
        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text = getString(R.string.speed_test)
        // Listeners must be registered before the performClick at the end, otherwise that click
        // would not reach onClick.
        requireView().findViewById<TextView>(R.id.view_history).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.save_results).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.run_speed_test_again).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.start_speed_test).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.wifi_speed_test).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.internet_speed_test).setOnClickListener(this)
        // Tag 1 marks the start button as idle. beginSpeedTest sets it to 0 while a Wi-Fi run is
        // active, and a tap while it is 0 stops the run.
        requireView().findViewById<TextView>(R.id.start_speed_test).tag = 1

        // Requires an arguments bundle. When the key is absent, Bundle.getBoolean returns false
        // and the Wi-Fi tab is chosen.
        testType = arguments!!.getBoolean("KEY_SPEED_TEST_TYPE")

        val getCurrentDeviceDetails =
            NetworkMapDBOperations.currentDeviceDetails(dbHelper)
        // Only the first row is used, and the router link and both names must be non-null because
        // the !! operators throw otherwise.
        if (getCurrentDeviceDetails != null && !getCurrentDeviceDetails.isNullOrEmpty()) {
            friendlyName = getCurrentDeviceDetails[0].routerIdDB!!.friendlyName!!
            deviceName = getCurrentDeviceDetails[0].friendlyname!!
        }
        // The simulated tab click runs the same onClick branch as a user tap: it sets testType
        // again, swaps the icons and resets the dial and result views.
        if (testType) {
            requireView().findViewById<TextView>(R.id.internet_speed_test)?.performClick()
        } else {
            requireView().findViewById<TextView>(R.id.wifi_speed_test)?.performClick()
        }
    }

    /**
     * Routes every registered click. Start and rerun launch the test for the current testType,
     * save writes the shown figures to history, and the two tabs switch mode and reset the screen.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.start_speed_test -> {
                // The buttons stay hidden while a test runs; testComplete keeps them hidden and
                // beginTestView brings them back.
                requireView().findViewById<LinearLayout>(R.id.speed_test_button_view).visibility = View.GONE
                displaySpeedTestDetails(View.GONE)

                // The Internet test goes straight to the presenter setup request with -1. The
                // Wi-Fi test goes through beginSpeedTest, which checks the start tag and the
                // access type first.
                if (testType) {
                    initIPerfConnection(-1, testType)
                } else {
                    beginSpeedTest(requireView().findViewById<TextView>(R.id.start_speed_test).context)
                }
            }
            // Same as start, but first restores the dial layout from the completed view.
            R.id.run_speed_test_again -> {
                beginTestView()
                requireView().findViewById<LinearLayout>(R.id.speed_test_button_view).visibility = View.GONE
                displaySpeedTestDetails(View.GONE)
                if (testType) {
                    initIPerfConnection(-1, testType)
                } else {
                    context?.let { beginSpeedTest(it) }
                }
            }
            R.id.save_results -> {
                // Both modes read the wifi_download_speed and wifi_upload_speed views, because
                // showDownloadSpeed and showUploadSpeed also write Internet results there.
                // Internet mode passes the values in the third and fourth slots with flag 1 and a
                // "(Main)" suffix on the router name. Wi-Fi mode passes them in the first two
                // slots with flag 0.
                if (testType) {
                    context?.let {
                        val downloadData =
                            requireView().findViewById<TextView>(R.id.wifi_download_speed).text.toString()
                        val uploadData =
                            requireView().findViewById<TextView>(R.id.wifi_upload_speed).text.toString()
                        presenter.saveHistory(
                            "",
                            "",
                            downloadData,
                            uploadData,
                            deviceName,
                            dbHelper,
                            1,
                            "$friendlyName (Main)",
                            it
                        )
                    }
                } else {
                    context?.let {
                        val downloadData =
                            requireView().findViewById<TextView>(R.id.wifi_download_speed).text.toString()
                        val uploadData =
                            requireView().findViewById<TextView>(R.id.wifi_upload_speed).text.toString()
                        presenter.saveHistory(
                            downloadData,
                            uploadData,
                            "",
                            "",
                            deviceName,
                            dbHelper,
                            0,
                            friendlyName,
                            it
                        )
                    }
                }
            }
            // The history screen replaces this one through the dashboard navigation listener.
            R.id.view_history -> navigationListener.forDashboard.loadFragmentReplace(SpeedTestHistoryFragment())
            // Switches to the Wi-Fi test: phone icon on the left, router icon on the right,
            // previous figures cleared and the dial reset to zero with the in-progress image.
            R.id.wifi_speed_test -> {
                testType = false
                requireView().findViewById<TextView>(R.id.internet_speed_test).background =
                    resources.getDrawable(R.drawable.right_rounded_white_background, null)
                requireView().findViewById<TextView>(R.id.wifi_speed_test).background =
                    resources.getDrawable(R.drawable.left_rounded_white_background_select, null)
                left_speed_test_icon.setImageResource(R.drawable.phone_icon)
                // WOBA routers, WC4T modems and Mesh routers share one router image; every other
                // category uses router_5. The Mesh match ignores case and the WOBA match does not.
                if (ArrisUtils.getSelectedRouterCategory() == "WOBA") {
                    right_speed_test_icon.setImageResource(R.drawable.ic_woba_router_image)
                } else if (Hawk.get<String>("SELECTED_MODEM") == "WC4T" || ArrisUtils.getSelectedRouterCategory()
                        .equals(
                            "Mesh", ignoreCase = true
                        )
                ) {
                    right_speed_test_icon.setImageResource(R.drawable.ic_woba_router_image)
                } else {
                    right_speed_test_icon.setImageResource(R.drawable.router_5)
                }
                requireView().findViewById<TextView>(R.id.wifi_speed_test)
                    .setTextColor(resources.getColor(R.color.text_color_app))
                requireView().findViewById<TextView>(R.id.internet_speed_test)
                    .setTextColor(resources.getColor(R.color.white))
                requireView().findViewById<TextView>(R.id.wifi_upload_speed).text = ""
                requireView().findViewById<TextView>(R.id.wifi_download_speed).text = ""
                beginTestView()
                displaySpeedTestDetails(View.GONE)
                // Refresh state is turned off before the dial animates back to 0 over 1000, and
                // then the presenter resets its dial view.
                speed_meter.setUpdateRefreshState(false)
                speed_meter.speedTo(0f, 1000)
                speed_meter.updateStatusImage(R.drawable.refresh_inprogress)
                presenter.resetDialView(speed_meter, speed_meter.context)
            }

            // Mirror of the Wi-Fi tab: the router icon moves to the left, the internet icon goes
            // on the right, and the same reset steps follow.
            R.id.internet_speed_test -> {
                testType = true
                requireView().findViewById<TextView>(R.id.wifi_speed_test).background =
                    resources.getDrawable(R.drawable.left_rounded_white_background, null)
                requireView().findViewById<TextView>(R.id.internet_speed_test).background =
                    resources.getDrawable(R.drawable.right_rounded_white_background_select, null)
                if (ArrisUtils.getSelectedRouterCategory() == "WOBA") {
                    left_speed_test_icon.setImageResource(R.drawable.ic_woba_router_image)
                } else if (Hawk.get<String>("SELECTED_MODEM") == "WC4T" || ArrisUtils.getSelectedRouterCategory()
                        .equals(
                            "Mesh", ignoreCase = true
                        )
                ) {
                    left_speed_test_icon.setImageResource(R.drawable.ic_woba_router_image)
                } else {
                    left_speed_test_icon.setImageResource(R.drawable.router_5)
                }
                right_speed_test_icon.setImageResource(R.drawable.ic_internet)

                requireView().findViewById<TextView>(R.id.wifi_speed_test)
                    .setTextColor(resources.getColor(R.color.white))
                requireView().findViewById<TextView>(R.id.internet_speed_test)
                    .setTextColor(resources.getColor(R.color.text_color_app))
                requireView().findViewById<TextView>(R.id.wifi_upload_speed).text = ""
                requireView().findViewById<TextView>(R.id.wifi_download_speed).text = ""
                beginTestView()
                displaySpeedTestDetails(View.GONE)
                speed_meter.setUpdateRefreshState(false)
                speed_meter.speedTo(0f, 1000)
                speed_meter.updateStatusImage(R.drawable.refresh_inprogress)
                presenter.resetDialView(speed_meter, speed_meter.context)
            }
        }
    }

    /**
     * Starts or stops a Wi-Fi run depending on the start button tag. A tag of 0 means a run is
     * active, so the tap resets the tag and stops it. Otherwise the run is allowed only on LAN_LCA
     * access; any other access type shows an error dialog and records a failure attribute.
     */
    private fun beginSpeedTest(getContext: Context) {
        if (requireView().findViewById<TextView>(R.id.start_speed_test).tag == 0) {
            requireView().findViewById<TextView>(R.id.start_speed_test).tag = 1
            stopAllServices()
        } else {
            if (NetworkUtil.getAccessType() == AccessType.LAN_LCA) {
                wifiDownstreamSpeed.clear()
                wifiUpstreamSpeed.clear()
                // Tag 0 is set before the request, so a further tap is treated as stop.
                requireView().findViewById<TextView>(R.id.start_speed_test).tag = 0
                // Passing 1 sends "1" to setSpeedTestValues, and the reply is handled in
                // showResponse under state 3.
                initIPerfConnection(1, testType)
                speedTestType = 3
            } else {
                AlertDialogUtil().errorSetFailDialog(
                    getString(R.string.rat_speedTest_error),
                    getContext,
                    "DISMISSED"
                )
                addEventAttributes(
                    "Failed_To_Run_SpeedTest",
                    "SpeedTest_Configuration_Failed"
                )
            }
        }
    }

    /**
     * Puts the dial back to zero and the start tag back to idle. Only in state 1, when the iperf
     * service is running, does it stop the service, move to state 5 and send the request with 0.
     * The reply to that request, handled in showResponse, then finishes the run.
     */
    private fun stopAllServices() {
        speed_meter.setUpdateRefreshState(false)
        speed_meter.speedTo(0f, 1000)
        speed_meter.updateStatusImage(R.drawable.refresh_inprogress)
        requireView().findViewById<TextView>(R.id.start_speed_test).tag = 1
        if (speedTestType == 1) {
            activity?.stopService(Intent(activity, Iperf3SpeedTestService::class.java))
            speedTestType = 5
            initIPerfConnection(0, testType)
        }

        // Runs in every state, after any close request has been sent.
        presenter.resetDialView(speed_meter, speed_meter.context)
    }

    /**
     * Each visible session starts idle. The EventBus registration pairs with the unregister in
     * onStop and lets onEvent receive iperf progress.
     */
    override fun onStart() {
        super.onStart()
        uiState = true
        speedTestType = 0
        EventBus.getDefault().register(this)
    }

    /**
     * Unregisters first and clears uiState so no later event or callback changes the view, then
     * empties the samples and resets the layout.
     */
    override fun onStop() {
        EventBus.getDefault().unregister(this)
        uiState = false
        wifiUpstreamSpeed.clear()
        wifiDownstreamSpeed.clear()
        internetUpstreamSpeed.clear()
        internetDownstreamSpeed.clear()

        // State 5 is set before stopAllServices so that its state-1 branch does not send another
        // close request; the service is stopped directly a few lines below instead.
        speedTestType = 5
        beginTestView()
        displaySpeedTestDetails(View.GONE)
        speed_meter.setUpdateRefreshState(false)
        speed_meter.speedTo(0f, 1000)
        speed_meter.updateStatusImage(R.drawable.refresh_inprogress)
        activity?.stopService(Intent(activity, Iperf3SpeedTestService::class.java))
        stopAllServices()
        super.onStop()
    }

    /**
     * Finishes or winds down a run based on speedTestType. In state 1 it stops the service and
     * asks the presenter to close the session (state 5). In state 0 it shows the averaged Wi-Fi
     * results and the completed view, and fills the check marks only when download samples exist.
     */
    private fun stopSpeedTest() {
        when (speedTestType) {
            0, 7 -> {
                stopAllServices()
                updateSpeedTestResultValues()
                speedTestCompleted(wifiDownstreamSpeed.isNotEmpty())
            }
            // Reached from doneWiFiUploadSpeedTest when the upload phase ends. The reply to the 0
            // request arrives in showResponse under state 5, which calls this method again in
            // state 0.
            1 -> {
                activity?.stopService(Intent(activity, Iperf3SpeedTestService::class.java))
                speedTestType = 5
                initIPerfConnection(0, testType)
                speed_meter.speedTo(0f, 1000)

            }
        }
    }

    /**
     * Clears the Internet sample lists and sends the setup request with isRequiredLogin in string
     * form: -1 for the Internet test, 1 to open the Wi-Fi session, 0 to close it.
     */
    private fun initIPerfConnection(isRequiredLogin: Int, testType: Boolean) {
        internetDownstreamSpeed.clear()
        internetUpstreamSpeed.clear()
        presenter.setSpeedTestWan(
            presenter.setSpeedTestValues(
                isRequiredLogin.toString()
            )
        )
    }

    /**
     * Single handler for presenter replies. A LoginResponse retries the request with 1. A
     * WANSpeedTestBaseModel is routed by its status and by speedTestType.
     */
    override fun showResponse(model: Any?, msg: String) {
        if (model is LoginResponse) {
            initIPerfConnection(1, testType)
        } else if (model is WANSpeedTestBaseModel) {
            // The status must be exactly "SessionTimeout", case-sensitive, unlike the "OK" checks
            // below.
            if (!model.status.isNullOrEmpty() && model.status!!.equals("SessionTimeout", ignoreCase = false)) {
                // Outside RAT_LCA access, the presenter logs in again with the message. Under
                // RAT_LCA, a login is requested only when the stored CLOUD_TYPE is "MEGHA";
                // otherwise nothing further happens.
                if (NetworkUtil.getAccessType() != AccessType.RAT_LCA) presenter.getLCARATLogin(msg)
                else {
                    if (Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE", "") == "MEGHA") {
                        presenter.ratLogin("getParentalControl")
                    }
                }
            } else if (speedTestType == 3) {
                // Reply to the Wi-Fi setup request. "OK" in any case starts the iperf download
                // phase and moves to state 1. Anything else shows the busy dialog, resets to state
                // 0 and calls stopSpeedTest, which shows "..." for both figures because
                // beginSpeedTest emptied the lists.
                if (!model.status.isNullOrEmpty() &&
                    model.status!!.equals("OK", ignoreCase = true)
                ) {
                    startIPerfSpeedTest(9)
                    speedTestType = 1
                } else {
                    AlertDialogUtil().errorSetFailDialog(
                        getString(R.string.iperf_server_busy),
                        speed_text_view.context,
                        "DISMISSED"
                    )

                    speedTestType = 0
                    stopSpeedTest()
                    addEventAttributes(
                        "Failed_To_Run_SpeedTest",
                        "SpeedTest_Configuration_Failed"
                    )
                }
            } else if (speedTestType == 5) {
                // Reply to the close request: with state 0, stopSpeedTest shows the averaged
                // results and the completed view.
                speedTestType = 0
                stopSpeedTest()
            } else {
                // Any other state, including 0 after an Internet start, treats an "OK" reply as
                // the go-ahead for the Internet download phase.
                if (!model.status.isNullOrEmpty() &&
                    model.status!!.equals("OK", ignoreCase = true)
                ) {

                    // The dial is labelled download before the presenter starts the Internet test.
                    startInternetSpeedTest(false)
                    presenter.ooklaInternetTest()
                } else {
                    AlertDialogUtil().errorSetFailDialog(
                        getString(R.string.ookla_server_busy),
                        speed_text_view.context,
                        "DISMISSED"
                    )
                    addEventAttributes(
                        "Failed_To_Run_SpeedTest",
                        "SpeedTest_Configuration_Failed"
                    )
                }
            }
        }
    }

    /**
     * Shows or hides the whole result block at once.
     */
    private fun displaySpeedTestDetails(visibility: Int) {
        wifi_speed_test_result.visibility = visibility
    }

    /**
     * Sets the dial label from the mode (8 shows upload, any other value download) and starts the
     * iperf service with that mode in the "test_mode" extra.
     */
    private fun startIPerfSpeedTest(modeType: Int) {
        speed_meter.setImageDisplay(R.drawable.refresh_inprogress)
        speed_meter.setUpdateRefreshState(true)
        if (modeType == 8) {
            speed_meter.setStatusText(R.string.upload)
        } else {
            speed_meter.setStatusText(R.string.download)
        }
        val intent = Intent(activity, Iperf3SpeedTestService::class.java)
        intent.putExtra("test_mode", modeType)
        activity?.startService(intent)
    }

    /**
     * Presenter errors appear only as a short toast; the run state is left unchanged.
     */
    override fun showErrorResponse(msg: String, method: String, errorCode: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Wi-Fi samples are kept only while the iperf service runs (state 1) and the screen is active.
     * Each sample also moves the dial.
     */
    override fun wifiUpstreamSpeedInMbps(bandwidthUpload: Double) {
        if (uiState && speedTestType == 1) {
            wifiUpstreamSpeed.add(bandwidthUpload)
            presenter.displayStatus(
                bandwidthUpload,
                speed_meter,
                speed_meter.context
            )
        }
    }

    override fun wifiDownstreamSpeedInMbps(bandwidthDownload: Double) {
        if (uiState && speedTestType == 1) {
            wifiDownstreamSpeed.add(bandwidthDownload)
            presenter.displayStatus(
                bandwidthDownload,
                speed_meter,
                speed_meter.context
            )
        }
    }

    /**
     * Internet samples need only uiState, because the Internet path never sets speedTestType to 1.
     */
    override fun internetUpstreamSpeedInMbps(bandwidthUpload: Double) {
        if (uiState) {
            internetUpstreamSpeed.add(bandwidthUpload)
            presenter.displayStatus(
                bandwidthUpload,
                speed_meter,
                speed_meter.context
            )
        }
    }

    override fun internetDownstreamSpeedInMbps(bandwidthDownload: Double) {
        if (uiState) {
            internetDownstreamSpeed.add(bandwidthDownload)
            presenter.displayStatus(
                bandwidthDownload,
                speed_meter,
                speed_meter.context
            )
        }
    }

    /**
     * The end of the upload phase hands over to stopSpeedTest, which in state 1 stops the service
     * and requests the session close.
     */
    override fun doneWiFiUploadSpeedTest(isFailed: Boolean) {
        if (uiState) {
            stopSpeedTest()
        }
    }

    /**
     * End of the download phase. It resets the dial, stops the service and restarts it in mode 8
     * for upload, then shows the download average. The upload figure reads "..." until upload
     * samples arrive.
     */
    override fun doneWiFiDownloadSpeedTest(isFailed: Boolean) {
        if (uiState) {
            presenter.resetDialView(speed_meter, speed_meter.context)
            activity?.stopService(Intent(activity, Iperf3SpeedTestService::class.java))
            startIPerfSpeedTest(8)
            updateSpeedTestResultValues()
        }
    }

    /**
     * The Internet download result arrives as text. The result block is shown and the dial label
     * switches to upload.
     */
    override fun showDownloadSpeed(downloadSpeed: String) {
        if (uiState) {
            displaySpeedTestDetails(View.VISIBLE)
            startInternetSpeedTest(true)
            requireView().findViewById<TextView>(R.id.wifi_download_speed).text =
                downloadSpeed + getString(R.string.mbps)
        }
    }

    override fun showUploadSpeed(uploadSpeed: String) {
        if (uiState) {
            displaySpeedTestDetails(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.wifi_upload_speed).text =
                uploadSpeed + getString(R.string.mbps)
        }
    }

    /**
     * Only relabels the dial; unlike startIPerfSpeedTest, it starts no service.
     */
    private fun startInternetSpeedTest(isUpload: Boolean) {
        speed_meter.setImageDisplay(R.drawable.refresh_inprogress)
        speed_meter.setUpdateRefreshState(true)
        if (isUpload) {
            speed_meter.setStatusText(R.string.upload)
        } else {
            speed_meter.setStatusText(R.string.download)
        }
    }

    /**
     * Averages each Wi-Fi list into its result view. The sum is converted to Float before dividing
     * by the count, so samples 40.0, 60.0 and 50.0 give 150.0 / 3 = 50.0, which passes through
     * convertTwoDecimalValue and is shown with the Mbps suffix. An empty list shows "..." and
     * stores an empty analytics value.
     */
    private fun updateSpeedTestResultValues() {
        displaySpeedTestDetails(View.VISIBLE)
        if (wifiDownstreamSpeed.size > 0) {
            var downloadAverage: Double = 0.0
            for (value in wifiDownstreamSpeed) {
                downloadAverage += value
            }
            val data = ArrisUtils.convertTwoDecimalValue(downloadAverage.toFloat() / wifiDownstreamSpeed.size)
            requireView().findViewById<TextView>(R.id.wifi_download_speed).text =
                data.toString() + getString(R.string.mbps)
            addEventAttributes("SpeedTest_WiFi_value", data.toString() + getString(R.string.mbps))
        } else {
            requireView().findViewById<TextView>(R.id.wifi_download_speed).text = "..."
            addEventAttributes("SpeedTest_WiFi_value", "")
        }

        if (wifiUpstreamSpeed.size > 0) {
            var uploadAverage: Double = 0.0
            for (value in wifiUpstreamSpeed) {
                uploadAverage += value
            }
            val data = ArrisUtils.convertTwoDecimalValue(uploadAverage.toFloat() / wifiUpstreamSpeed.size)
            requireView().findViewById<TextView>(R.id.wifi_upload_speed).text =
                data.toString() + getString(R.string.mbps)
            addEventAttributes("SpeedTest_WiFi_value", data.toString() + getString(R.string.mbps))
        } else {
            requireView().findViewById<TextView>(R.id.wifi_upload_speed).text = "..."
            addEventAttributes("SpeedTest_WiFi_value", "")
        }
    }

    /**
     * Shows the completed layout. The support check marks are filled only for a finished download,
     * because displaySupportView parses the download text.
     */
    override fun speedTestCompleted(isDownloadComplete: Boolean) {
        if (uiState) {
            testComplete()
            if (isDownloadComplete) {
                requireView().findViewById<View>(R.id.support_view).visibility = View.VISIBLE
                displaySupportView(
                    requireView().findViewById<TextView>(R.id.wifi_download_speed).text.toString()
                )
            }
        }
    }

    /**
     * Strips the Mbps suffix from the shown download text and picks the check-mark tier from the
     * number. updateSpeedTestResultValues adds that suffix whenever the download list is
     * non-empty.
     */
    private fun displaySupportView(downloadData: String) {
        val appSpeed = if (downloadData.contains(
                getString(R.string.mbps),
                ignoreCase = false
            )
        ) downloadData.replace(getString(R.string.mbps), "") else ""

        // Enables the usage check marks by the measured download speed in Mbps
        when {
            // Tiers use strict greater-than. For example, 25.5 enables all four marks, exactly 25
            // falls to the next tier (email, SD and HD), 10 enables email and SD, and 3 enables
            // only email. At 0 or below no branch runs and the icons keep their previous images.
            appSpeed.toFloat() > 25 -> {
                requireView().findViewById<AppCompatImageView>(R.id.email_enable_disable)
                    .setImageResource(R.drawable.check_mark_enable)
                requireView().findViewById<AppCompatImageView>(R.id.sd_video_enable_disable)
                    .setImageResource(R.drawable.check_mark_enable)
                requireView().findViewById<AppCompatImageView>(R.id.hd_video_enable_disable)
                    .setImageResource(R.drawable.check_mark_enable)
                requireView().findViewById<AppCompatImageView>(R.id.k4_video_enable_disable)
                    .setImageResource(R.drawable.check_mark_enable)


            }
            appSpeed.toFloat() > 15 -> {
                requireView().findViewById<AppCompatImageView>(R.id.email_enable_disable)
                    .setImageResource(R.drawable.check_mark_enable)
                requireView().findViewById<AppCompatImageView>(R.id.sd_video_enable_disable)
                    .setImageResource(R.drawable.check_mark_enable)
                requireView().findViewById<AppCompatImageView>(R.id.hd_video_enable_disable)
                    .setImageResource(R.drawable.check_mark_enable)
                requireView().findViewById<AppCompatImageView>(R.id.k4_video_enable_disable)
                    .setImageResource(R.drawable.check_mark_disable)


            }
            appSpeed.toFloat() > 5 -> {
                requireView().findViewById<AppCompatImageView>(R.id.email_enable_disable)
                    .setImageResource(R.drawable.check_mark_enable)
                requireView().findViewById<AppCompatImageView>(R.id.sd_video_enable_disable)
                    .setImageResource(R.drawable.check_mark_enable)
                requireView().findViewById<AppCompatImageView>(R.id.hd_video_enable_disable)
                    .setImageResource(R.drawable.check_mark_disable)
                requireView().findViewById<AppCompatImageView>(R.id.k4_video_enable_disable)
                    .setImageResource(R.drawable.check_mark_disable)

            }
            appSpeed.toFloat() > 0 -> {
                requireView().findViewById<AppCompatImageView>(R.id.email_enable_disable)
                    .setImageResource(R.drawable.check_mark_enable)
                requireView().findViewById<AppCompatImageView>(R.id.sd_video_enable_disable)
                    .setImageResource(R.drawable.check_mark_disable)
                requireView().findViewById<AppCompatImageView>(R.id.hd_video_enable_disable)
                    .setImageResource(R.drawable.check_mark_disable)
                requireView().findViewById<AppCompatImageView>(R.id.k4_video_enable_disable)
                    .setImageResource(R.drawable.check_mark_disable)

            }

        }
    }

    /**
     * Swaps the dial and buttons for the completed view and turns View History into a plain violet
     * text link.
     */
    private fun testComplete() {
        requireView().findViewById<LinearLayout>(R.id.speed_meter_view).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.speed_test_button_view).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.speed_test_complete_view).visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(R.id.view_history).background = null
        requireView().findViewById<TextView>(R.id.view_history)
            .setTextColor(resources.getColor(R.color.test_color_violet))
    }

    /**
     * Restores the dial layout and the filled View History button, and hides the support check
     * marks; testComplete undoes this.
     */
    private fun beginTestView() {
        requireView().findViewById<LinearLayout>(R.id.speed_meter_view).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.speed_test_button_view).visibility =
            View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.speed_test_complete_view).visibility =
            View.GONE
        requireView().findViewById<TextView>(R.id.view_history).background =
            resources.getDrawable(R.drawable.left_right_rounded_twilight_background, null)
        requireView().findViewById<TextView>(R.id.view_history)
            .setTextColor(resources.getColor(R.color.white))
        requireView().findViewById<View>(R.id.support_view).visibility = View.GONE
    }

    // Mode 9 reports download progress, mode 8 upload progress
    @Subscribe
    fun onEvent(iperf3SpeedEvent: Iperf3SpeedEvent) {
        // Both fields are force-unwrapped, so events of these two modes must carry a bandwidth and
        // a completion flag. Other mode values are ignored.
        when (iperf3SpeedEvent.iperfModeType) {
            9 -> downloadEvent(
                iperf3SpeedEvent.bandwidthUploadDownload!!,
                iperf3SpeedEvent.isSpeedTestComplete!!
            )
            8 -> uploadEvent(
                iperf3SpeedEvent.bandwidthUploadDownload!!,
                iperf3SpeedEvent.isSpeedTestComplete!!
            )
        }

    }

    /**
     * A completion event ends the phase; otherwise its bandwidth counts as a sample under the
     * state-1 guard.
     */
    private fun downloadEvent(bandwidthDownload: Double, speedTestComplete: Boolean) {
        if (speedTestComplete) doneWiFiDownloadSpeedTest(speedTestComplete)
        else wifiDownstreamSpeedInMbps(bandwidthDownload)
    }

    private fun uploadEvent(bandwidthUpload: Double, speedTestComplete: Boolean) {
        if (speedTestComplete) doneWiFiUploadSpeedTest(speedTestComplete)
        else wifiUpstreamSpeedInMbps(bandwidthUpload)
    }

    /**
     * The exit event is tracked after the view is destroyed, and it carries any failure or result
     * attributes added during the session.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        trackScreenExit("SpeedTest_Screen_exit")
    }

}
