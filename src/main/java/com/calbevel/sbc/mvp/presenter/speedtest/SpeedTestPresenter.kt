/*
 * Runs a router WAN speed test and shows its progress: it sends a start request through the model,
 * then polls for status and keeps polling every 2000 ms until both download and upload report
 * "100" percent complete or progress stalls. Replies are handled by one of two branches: the
 * "GOBA" category reads speedTestResultRDK and its *Data fields, and other categories read
 * speedTestWanStatusMAX.speedTestResult. The fields count, downloadData, uploadData, stopTest and
 * speedTestStatus carry state from one poll reply to the next, so the set methods reset them
 * before each run. Polling is ignored until updateSpeedTestStatus(false) is called, and it ends
 * when that status is set back to true. The file also scales a LineSpeedometer dial to the
 * measured bandwidth and saves results to a per-user history table capped at 20 rows.
 */
package com.calbevel.sbc.mvp.presenter.speedtest

import android.content.Context
import android.database.SQLException
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import com.android.dmkmodule.models.superset.IPERFSpeedTestBaseModel
import com.android.dmkmodule.models.superset.IPerfSpeedTestAll
import com.android.dmkmodule.models.superset.SpeedTestResult
import com.android.dmkmodule.models.superset.SpeedTestWANStatus
import com.android.dmkmodule.models.superset.WANSpeedTestBaseModel
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.model.speedtest.MultiSpeedTestModel
import com.calbevel.sbc.mvp.model.speedtest.StreamData
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.SpeedTestView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.SpeedTestHistory
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.speedtest.speedoMeterComponents.LineSpeedometer
import com.orhanobut.hawk.Hawk
import java.util.Calendar
import java.util.Locale

/**
 * A single instance holds the polling state for one run, so its fields persist between the replies
 * of that run.
 */
class SpeedTestPresenter : BasePresenter<MultiSpeedTestModel, SpeedTestView>() {

    /**
     * Consecutive poll replies that showed no progress; it goes back to 0 when the upload
     * percentage changes, and reaching 45 (GOBA) or 10 (other categories) ends the run.
     */
    var count: Int = 0
    /**
     * Upper limit of the dial, taken from arrayListMaxDialValues; it stays 0 until resetDialView
     * or resetUpDialView sets it, so before that displayStatus grows the dial for any positive
     * bandwidth.
     */
    private var currentMaxDialValue: Int = 0
    var defaultErrorCount: Int = 0;
    /**
     * Set when the stall limit is hit, which keeps the rest of that reply from updating the view;
     * the set methods clear it.
     */
    var stopTest: Boolean = false
    private var downloadStream: Boolean = false
    private var upStream: Boolean = false
    /**
     * True means no test is being tracked. It starts true, so replies and delayed polls are
     * dropped until updateSpeedTestStatus(false) is called.
     */
    private var speedTestStatus: Boolean = true
    /**
     * Last percent-complete strings seen for each direction, compared by exact string equality
     * with each reply, so only the exact text "100" counts as finished.
     */
    var uploadData: String = "0"
    var downloadData: String = "0"

    /**
     * Pass-through to defaultErrorCount; each usable poll reply sets it to 0.
     */
    var errorCount: Int
        get() = defaultErrorCount
        set(errorCountx) {
            defaultErrorCount = errorCountx
        }

    /**
     * The dial is split into this many equal ranges, which gives five tick labels counting the
     * zero mark.
     */
    private val NO_OF_SPEED_RANGE = 4
    /**
     * Ascending dial limits. resetUpDialView picks the first one above the bandwidth, so for a
     * bandwidth above 6400 none matches and the previous limit is kept.
     */
    private val arrayListMaxDialValues = listOf(20, 40, 60, 80, 100, 200, 300, 400, 800, 1600, 3200, 6400)

    /**
     * One status poll, sent with the credentials stored in Hawk; without login it reports "Please
     * login" through showErrorResponse under apiType "performLCALogin".
     */
    fun getSpeedTestWan() {
        if (UserDetailsUtils.disableButtons()) {
            val lcaEmailId: String = Hawk.get("KEY_LCA_EMAIL_ID")
            val lcaPassword: String = Hawk.get("KEY_LCA_PASSWORD")
            model.getSpeedTestWan(lcaEmailId, lcaPassword, UserDetailsUtils.retrieveToken())

        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * Clears the stall counter, both stored percentages and stopTest before the start request, so
     * the first poll of the new run is compared against "0". It does not change speedTestStatus.
     */
    fun setSpeedTestWan(speedTestWanAllRequestModel: WANSpeedTestBaseModel) {
        count = 0
        uploadData = "0"
        downloadData = "0"
        stopTest = false
        if (UserDetailsUtils.disableButtons()) {
            ArrisUtils.showAlert = true
            val lcaEmailId: String = Hawk.get("KEY_LCA_EMAIL_ID")
            val lcaPassword: String = Hawk.get("KEY_LCA_PASSWORD")
            model.setSpeedTestWan(
                lcaEmailId,
                lcaPassword,
                UserDetailsUtils.retrieveToken(),
                speedTestWanAllRequestModel
            )

        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * Hides progress, then dispatches on apiType; any other apiType only hides progress, and a
     * "getSpeedTestWan" reply that is not a WANSpeedTestBaseModel is dropped without any view
     * call.
     */
    fun showResponse(response: Any?, apiType: String) {
        view.showProgress(false)
        when (apiType) {
            "setSpeedTestWan"
            -> {
                view.showResponse(response, apiType)
            }

            "getSpeedTestWan"
            -> {
                if (response is WANSpeedTestBaseModel) {
                    var watchSpeedTestResultMAX: SpeedTestResult? = null
                    val getSpeedTestWan = response as WANSpeedTestBaseModel
                    // A null, empty or non-"OK" status (the check ignores case) is reported as an
                    // error, and no further poll is scheduled.
                    if (getSpeedTestWan.status.isNullOrEmpty() || !(getSpeedTestWan.status.equals("OK", ignoreCase = true))) {
                        view.showErrorResponse(response.toString(), apiType, "")
                    } else {
                        if (ArrisUtils.selectedRouterCategory == "GOBA") {
                            // While no test is being tracked the reply is dropped, and because
                            // nothing calls speedTestCall here, polling stops.
                            if (!speedTestStatus) {
                                val watchSpeedTestResultRDK = getSpeedTestWan.speedTestResultRDK
                                if (watchSpeedTestResultRDK != null) {
                                    errorCount = 0
                                    // give up after too many polls without progress
                                    if (count == 45) {
                                        // Stall limit reached: marking the test idle stops the
                                        // loop, since any poll already scheduled by speedTestCall
                                        // rechecks speedTestStatus and does nothing, and both
                                        // readouts are set to "0".
                                        count = 0
                                        stopTest = true
                                        updateSpeedTestStatus(true)
                                        view.showDownloadSpeed("0")
                                        view.showUploadSpeed("0")
                                    } else {
                                        // Stall check. With downloadData "40" and a reply DS "40",
                                        // count rises. Once the download is at "100", only an
                                        // unchanged upload that is not yet "100" counts. If DS
                                        // changed but US did not and the download is not yet "100"
                                        // (stored "40", reply "60"), count keeps its value.
                                        if (watchSpeedTestResultRDK.percentCompleteDSData == downloadData) {
                                            if (downloadData != "100") {
                                                count++
                                            } else {
                                                if (watchSpeedTestResultRDK.percentCompleteUSData == uploadData) {
                                                    if (uploadData != "100") {
                                                        count++
                                                    }
                                                }
                                            }
                                        } else {
                                            if (watchSpeedTestResultRDK.percentCompleteUSData == uploadData) {
                                                if (downloadData == "100") {
                                                    count++
                                                }
                                            } else {
                                                count = 0
                                            }
                                        }
                                    }
                                    // Skipped on the reply that hit the stall limit. Otherwise the
                                    // new percentages are stored and either final speeds are shown
                                    // or live values are shown and another poll is scheduled.
                                    if (!stopTest) {
                                        // Formatted final speed strings, built once per reply
                                        // before the branch decides which of them to show.
                                        val speedTestStream = getUploadAndDownloadStream(getSpeedTestWan)
                                        // Both directions are done: the final strings are shown
                                        // and no poll is scheduled, so this reply ends the loop.
                                        if (watchSpeedTestResultRDK.percentCompleteDSData == "100" && watchSpeedTestResultRDK.percentCompleteUSData == "100") {
                                            uploadData = watchSpeedTestResultRDK.percentCompleteUSData.toString()
                                            downloadData = watchSpeedTestResultRDK.percentCompleteDSData.toString()
                                            view.showDownloadSpeed(speedTestStream.downloadStream)
                                            view.showUploadSpeed(speedTestStream.uploadStream)
                                        } else if (watchSpeedTestResultRDK.percentCompleteDSData == "100") {
                                            downloadData = watchSpeedTestResultRDK.percentCompleteDSData.toString()
                                            view.showDownloadSpeed(speedTestStream.downloadStream)
                                            if (watchSpeedTestResultRDK.percentCompleteUSData != "100") {
                                                uploadData = watchSpeedTestResultRDK.percentCompleteUSData.toString()
                                                // "GOBA" makes uploadDownloadValues read the *Data
                                                // fields of the RDK result.
                                                uploadDownloadValues(watchSpeedTestResultRDK, "GOBA")
                                            }
                                        } else {
                                            if (watchSpeedTestResultRDK.percentCompleteDSData != "100") {
                                                downloadData = watchSpeedTestResultRDK.percentCompleteDSData.toString()
                                                uploadDownloadValues(watchSpeedTestResultRDK, "GOBA")
                                            } else if (watchSpeedTestResultRDK.percentCompleteUSData == "100") {
                                                uploadData = watchSpeedTestResultRDK.percentCompleteUSData.toString()
                                                view.showUploadSpeed(speedTestStream.uploadStream)
                                            }
                                        }
                                    }
                                } else {
                                    // A GOBA reply without an RDK result is reported as an error,
                                    // and polling stops because no next poll is scheduled.
                                    view.showErrorResponse(response.toString(), apiType, "")
                                }
                            }
                        } else {
                            if (!speedTestStatus) {
                                // Only diagState "Requested" or "Complete" (the check ignores
                                // case) is treated as a running or finished test.
                                if (getSpeedTestWan.speedTestWanStatusMAX != null && (getSpeedTestWan.speedTestWanStatusMAX?.diagState.equals("Requested", ignoreCase = true) || getSpeedTestWan.speedTestWanStatusMAX?.diagState.equals("Complete", ignoreCase = true))) {
                                    watchSpeedTestResultMAX = getSpeedTestWan.speedTestWanStatusMAX?.speedTestResult
                                    if (watchSpeedTestResultMAX != null) {
                                        errorCount = 0
                                        // give up after too many polls without progress
                                        if (count == 10) {
                                            count = 0
                                            stopTest = true
                                            updateSpeedTestStatus(true)
                                            view.showDownloadSpeed("0")
                                            view.showUploadSpeed("0")
                                        } else {
                                            // Same stall rules as the GOBA branch, applied to
                                            // percentCompleteDS and percentCompleteUS.
                                            if (watchSpeedTestResultMAX.percentCompleteDS == downloadData) {
                                                if (downloadData != "100") {
                                                    count++
                                                } else if (watchSpeedTestResultMAX.percentCompleteUS == uploadData) {
                                                    if (uploadData != "100") {
                                                        count++
                                                    }
                                                }
                                            } else {
                                                if (watchSpeedTestResultMAX.percentCompleteUS == uploadData) {
                                                    if (downloadData == "100") {
                                                        count++
                                                    }
                                                } else {
                                                    count = 0
                                                }
                                            }
                                        }
                                        if (!stopTest) {
                                            val speedTestStream = getUploadAndDownloadStream(getSpeedTestWan)
                                            if (watchSpeedTestResultMAX.percentCompleteDS == "100" && watchSpeedTestResultMAX.percentCompleteUS == "100" ) {
                                                uploadData = watchSpeedTestResultMAX.percentCompleteUS.toString()
                                                downloadData = watchSpeedTestResultMAX.percentCompleteDS.toString()
                                                view.showDownloadSpeed(speedTestStream.downloadStream)
                                                view.showUploadSpeed(speedTestStream.uploadStream)
                                            }
                                            else if (watchSpeedTestResultMAX.percentCompleteDS == "100") {
                                                downloadData = watchSpeedTestResultMAX.percentCompleteDS.toString()
                                                view.showDownloadSpeed(speedTestStream.downloadStream)
                                                if (watchSpeedTestResultMAX.percentCompleteUS != "100") {
                                                    uploadData = watchSpeedTestResultMAX.percentCompleteUS.toString()
                                                    // An empty product type makes uploadDownloadValues
                                                    // read the plain downStream and upStream fields.
                                                    uploadDownloadValues(watchSpeedTestResultMAX, "")
                                                }
                                            } else {
                                                if (watchSpeedTestResultMAX.percentCompleteDS != "100") {
                                                    downloadData = watchSpeedTestResultMAX.percentCompleteDS.toString()
                                                    uploadDownloadValues(watchSpeedTestResultMAX, "")
                                                } else if (watchSpeedTestResultMAX.percentCompleteUS == "100") {
                                                    uploadData = watchSpeedTestResultMAX.percentCompleteUS.toString()
                                                    view.showUploadSpeed(speedTestStream.uploadStream)
                                                }
                                            }
                                        }
                                    } else {
                                        view.showErrorResponse(response.toString(), apiType, "")
                                    }
                                } else {
                                    if (getSpeedTestWan.speedTestWanStatusMAX != null && getSpeedTestWan.speedTestWanStatusMAX?.diagState.equals("Error", ignoreCase = true)) {
                                    }
                                    // Reached when the status block is missing or its diagState is
                                    // anything other than Requested or Complete; the reply is
                                    // reported and polling stops.
                                    view.showErrorResponse(response.toString(), apiType, "")
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Schedules one poll 2000 ms later. The no-argument Handler binds to the calling thread's
     * Looper, and the idle check runs again when the poll fires, so a run stopped in the meantime
     * does not poll.
     */
    fun speedTestCall() {
        Handler().postDelayed({
            if (!speedTestStatus) {
                getSpeedTestWan()
            }
        }, 2000)
    }

    /**
     * Shows the live speed of whichever direction is still running and schedules at most one
     * further poll per call. The value is the raw digit string divided by 1E6, so "25000000" is
     * passed as 25.0.
     */
    private fun uploadDownloadValues(data: SpeedTestResult?, productTypex: String) {
        if (productTypex == "GOBA") {
            if (data?.percentCompleteDSData != "100") {
                data?.downStreamData?.let { view.internetDownstreamSpeedInMbps(postStreamDoubleValue(it)) }
                speedTestCall()
            } else {
                // Download is finished here, so the upstream value is shown and polling continues
                // only while upload is below "100".
                data!!.upStreamData?.let { view.internetUpstreamSpeedInMbps(postStreamDoubleValue(it)) }
                if (data.percentCompleteUSData != "100") {
                    speedTestCall()
                }
            }
        } else {
            if (data?.percentCompleteDS != "100") {
                data?.downStream?.let { view.internetDownstreamSpeedInMbps(postStreamDoubleValue(it)) }
                speedTestCall()
            } else {
                data!!.upStream?.let { view.internetUpstreamSpeedInMbps(postStreamDoubleValue(it)) }
                if (data.percentCompleteUS != "100") {
                    speedTestCall()
                }
            }
        }
    }

    /**
     * A certificate path failure asks the view to update the URL and still shows the error. A
     * response text containing "401" triggers ratLogin instead for the MEGHA cloud; for any other
     * cloud it is shown.
     */
    fun showErrorResponse(response: String, apiType: String, errorCode: String) {
        view.showProgress(false)
        if (response.contains("java.security.cert.CertPathValidatorException")) {
            view.updateURL()
        } else if (response.contains("401")) {
            if (Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE", "") == "MEGHA") {
                ratLogin(apiType)
                return
            }
        }
        view.showErrorResponse(response, apiType, errorCode)
    }

    /**
     * Builds a "MODIFY" start request: GOBA sets enable "1" on an RDK result, and other categories
     * set diagState "Requested", which is one of the two states the poll branch accepts.
     */
    fun setSpeedTestValues(iperfModeOff: String): WANSpeedTestBaseModel {
        val setSpeedTestWanAll = WANSpeedTestBaseModel()
        setSpeedTestWanAll.opertype = "MODIFY"
        if (ArrisUtils.selectedRouterCategory == "GOBA") {
            val rdkSetSpeedTestResult = SpeedTestResult()
            setSpeedTestWanAll.speedTestResultRDK = rdkSetSpeedTestResult
            rdkSetSpeedTestResult.enable = "1"
        } else {
            val setSpeedTestWanStatus = SpeedTestWANStatus()
            setSpeedTestWanAll.speedTestWanStatusMAX = setSpeedTestWanStatus
            setSpeedTestWanStatus.diagState = "Requested"
        }
        return setSpeedTestWanAll
    }

    /**
     * Sends a single status poll and nothing else.
     */
    fun ooklaInternetTest() {
        getSpeedTestWan()
    }

    /**
     * Login replies go through the same handlers, so the result is dispatched by the apiType that
     * comes with it.
     */
    override fun showLoginResponse(response: Any?, apiType: String) {
        showResponse(response, apiType)
    }

    override fun showLoginErrorResponse(response: String, lastCall: String) {
        showErrorResponse(response, lastCall, "")
    }

    /**
     * Raw digit string divided by 1E6, so "12500000" gives 12.5; an empty string or text with a
     * sign, a decimal point or other non-digit characters gives 0.0.
     */
    private fun postStreamDoubleValue(streamVal: String): Double {
        return if(streamVal.isNotEmpty() && TextUtils.isDigitsOnly(streamVal))
            streamVal.toDouble()/1E6
        else
            0.0
    }

    /**
     * Same conversion, rounded to one decimal with Locale.ENGLISH so the separator is always a
     * dot: "93456000" gives "93.5". Zero or non-digit input gives an empty string.
     */
    private fun postStreamValue(streamVal: String): String {
        if(streamVal.isNotEmpty() && TextUtils.isDigitsOnly(streamVal)){
            val streamValue =  streamVal.toDouble()/1E6
            if(streamValue > 0){
                return String.format(Locale.ENGLISH,"%.1f",streamValue)
            }else{
                return ""
            }
        }else{
            return ""
        }
    }

    /**
     * Repeats the status and diagState checks from showResponse; if they fail, or the result block
     * is absent, the StreamData is returned as constructed.
     */
    private fun getUploadAndDownloadStream(getSpeedTestWan: WANSpeedTestBaseModel): StreamData {
        val data = StreamData()
        if (!getSpeedTestWan.status.isNullOrEmpty() && getSpeedTestWan.status.equals("OK", ignoreCase = true)) {
            if (ArrisUtils.selectedRouterCategory == "GOBA") {
                getSpeedTestWan.speedTestResultRDK?.also {
                    data.uploadStream = it.upStreamData?.let { it1 -> postStreamValue(it1) }.toString()
                    data.downloadStream = it.downStreamData?.let { it1 -> postStreamValue(it1) }.toString()
                }
            } else{
                if (getSpeedTestWan.speedTestWanStatusMAX != null && (getSpeedTestWan.speedTestWanStatusMAX?.diagState.equals("Requested", ignoreCase = true) || getSpeedTestWan.speedTestWanStatusMAX?.diagState.equals("Complete", ignoreCase = true))) {
                    getSpeedTestWan.speedTestWanStatusMAX?.speedTestResult?.also {
                        data.uploadStream = it.upStream?.let { it1 -> postStreamValue(it1) }.toString()
                        data.downloadStream = it.downStream?.let { it1 -> postStreamValue(it1) }.toString()
                    }
                }
            }
        }
        return data
    }

    /**
     * Strips the mbps unit text from each input and skips saving when all four values equal the
     * newest stored entry. The 20-row cap counts only rows that getSpeedTestHistory returns,
     * meaning rows with speed_test_type -1 for the current product category.
     */
    fun saveHistory(wifiDownloadSpeed: String, wifiUpload: String, internetDownload: String, internetUpload: String, deviceName: String, dbHelper: DBHelper, speedTestType: Int, router: String, context: Context) {
        var isEqual = false
        val userEmail: String = Hawk.get("KEY_EMAIL_ID")
        val userInfo = NetworkMapDBOperations.getUserByEmail(dbHelper, userEmail)
        val history = getSpeedTestHistory(dbHelper)
        if (!history.isNullOrEmpty()) {
            if (history[0].internetDownloadSpeed == internetDownload.replace(context.getString(R.string.mbps), "") &&
                history[0].internetUploadSpeed == internetUpload.replace(context.getString(R.string.mbps), "") &&
                history[0].wifiDownloadSpeed == wifiDownloadSpeed.replace(context.getString(R.string.mbps), "") && history[0].wifiUploadSpeed == wifiUpload.replace(context.getString(R.string.mbps), "")
            ) {
                isEqual = true
            }
        }
        if (!isEqual) {
            // keep at most 20 entries by dropping the oldest one
            if (history.size >= 20) {
                // History is ordered newest first, so the last index is the oldest row; with 20
                // rows, one is deleted and one inserted, which leaves 20.
                dbHelper.deleteById(SpeedTestHistory::class.java, history[history.size - 1].id)
            }
            val speedTestHistory = SpeedTestHistory()
            speedTestHistory.wifiDownloadSpeed = wifiDownloadSpeed.replace(context.getString(R.string.mbps), "")
            speedTestHistory.wifiUploadSpeed = wifiUpload.replace(context.getString(R.string.mbps), "")
            speedTestHistory.internetDownloadSpeed = internetDownload.replace(context.getString(R.string.mbps), "")
            speedTestHistory.internetUploadSpeed = internetUpload.replace(context.getString(R.string.mbps), "")
            // Epoch milliseconds, which the history query sorts by in descending order.
            val currentTimeStamp: Long = Calendar.getInstance(Locale.ENGLISH).timeInMillis
            speedTestHistory.dateTimeSpeedHistory = currentTimeStamp
            speedTestHistory.deviceSsid = deviceName
            speedTestHistory.routerSsid = router
            speedTestHistory.emailId = Hawk.get<String>("KEY_EMAIL_ID")
            speedTestHistory.speedTestType = speedTestType
            speedTestHistory.userInfo = userInfo
            speedTestHistory.productType = ArrisUtils.selectedRouterCategory
            // A failed write is only printed, so the caller is not told the row was lost.
            try {
                dbHelper.createOrUpdate(speedTestHistory, SpeedTestHistory::class.java)
            } catch (e: SQLException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Rows for the user found by the email stored in Hawk, newest first, filtered to
     * speed_test_type -1 and the selected router category; it returns an empty list when no user
     * matches.
     */
    fun getSpeedTestHistory(dbHelper: DBHelper): ArrayList<SpeedTestHistory> {
        val userEmail: String = Hawk.get("KEY_EMAIL_ID")
        val userInfo = NetworkMapDBOperations.getUserByEmail(dbHelper, userEmail)
        if (userInfo != null) {
            val reportedDate = dbHelper.getDao(SpeedTestHistory::class.java)
            val schedulerExceptionReportedHistoryQuery = reportedDate.queryBuilder().orderBy("date_time_speed_history", false).where().eq("USERID", userInfo.id).and().eq("speed_test_type", -1).and().eq("PRODUCT_TYPE", ArrisUtils.selectedRouterCategory).prepare()
            return dbHelper.queryByPrepared(schedulerExceptionReportedHistoryQuery, SpeedTestHistory::class.java) as ArrayList<SpeedTestHistory>
        }
        return ArrayList<SpeedTestHistory>()

    }

    /**
     * Resets the dial to the smallest limit (20), for example before a new run.
     */
    fun resetDialView(speedoMeter: LineSpeedometer, context: Context) {
        currentMaxDialValue = arrayListMaxDialValues[0]
        setUpSpeedoMeterView(currentMaxDialValue.toFloat(), speedoMeter, context)
    }

    /**
     * Grows the dial to the first limit above the bandwidth, for example 150 gives 200. The text
     * turns red for 1000 ms, then returns to normal color and the needle moves.
     */
    private fun resetUpDialView(bandWidth: Float, speedoMeter: LineSpeedometer, context: Context) {
        for (i in arrayListMaxDialValues.indices) {
            if (arrayListMaxDialValues[i] > bandWidth) {
                currentMaxDialValue = arrayListMaxDialValues[i]
                break
            }
        }

        setUpSpeedoMeterView(currentMaxDialValue.toFloat(), speedoMeter, context)
        speedoMeter.setTextColor(context.resources.getColor(R.color.textRed))
        Handler().postDelayed({
            speedoMeter.setTextColor(context.resources.getColor(R.color.textWhiteOpacity60))
            displaySpeedValue(bandWidth, speedoMeter)
        }, 1000)

    }

    private fun displaySpeedValue(speed: Float, speedometer: LineSpeedometer) {
        speedometer.speedTo(speed, 1000L)
    }

    /**
     * Ticks are evenly spaced from zero: a maxSpeed of 200 gives 0, 50, 100, 150 and 200.
     */
    fun setUpSpeedoMeterView(maxSpeed: Float, speedoMeter: LineSpeedometer, context: Context) {
        speedoMeter.setDegreeBetweenMark(6)
        speedoMeter.setMarkWidth(speedoMeter.dpTOpx(2f))
        speedoMeter.setWithEffects(true)
        speedoMeter.setWithTremble(false)
        speedoMeter.setMaxSpeed(maxSpeed)
        speedoMeter.tickNumber = NO_OF_SPEED_RANGE
        val tickArray = ArrayList<Float>()
        for (i in 0..NO_OF_SPEED_RANGE) {
            if (i == 0) {
                tickArray.add(0f)
            } else {
                tickArray.add(i * (maxSpeed / NO_OF_SPEED_RANGE))
            }
        }
        speedoMeter.setTicks(tickArray)
        speedoMeter.setTextColor(context.resources.getColor(R.color.cancel_dialog_color))
    }

    /**
     * The dial only grows here: a reading above the current limit rescales it, and any other
     * reading just moves the needle over 1000 ms.
     */
    fun displayStatus(bandwidth: Double, speedoMeter: LineSpeedometer, context: Context) {
        Log.d("SURFboardManager", "******* Bandwidth is: $bandwidth")
        if (bandwidth > currentMaxDialValue) {
            resetUpDialView(bandwidth.toFloat(), speedoMeter, context)
        } else {
            displaySpeedValue(bandwidth.toFloat(), speedoMeter)
        }
    }

    /**
     * Passing false lets poll replies and delayed polls through; passing true makes both stop at
     * their next check.
     */
    fun updateSpeedTestStatus(status: Boolean) {
        speedTestStatus = status
    }

    /**
     * Resets the same run state as setSpeedTestWan before sending the iperf request, with the same
     * login check.
     */
    fun setIPERFSpeedTest(speedTestWanAllRequestModel: IPERFSpeedTestBaseModel) {
        count = 0
        uploadData = "0"
        downloadData = "0"
        stopTest = false
        if (UserDetailsUtils.disableButtons()) {
            ArrisUtils.showAlert = true
            val lcaEmailId: String = Hawk.get("KEY_LCA_EMAIL_ID")
            val lcaPassword: String = Hawk.get("KEY_LCA_PASSWORD")
            model.setIPERFSpeedTest(lcaEmailId, lcaPassword, UserDetailsUtils.retrieveToken(), speedTestWanAllRequestModel)
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * Copies iperfModeOff into enable. GOBA requests go in iperfSpeedTest with a server command
     * string chosen by isPuma6Device, and other categories go in speedTest with only enable set.
     */
    fun buildIPERFSpeedTestRequest(iperfModeOff: String): IPERFSpeedTestBaseModel {
        val speedTestModel = IPERFSpeedTestBaseModel()
        speedTestModel.operType = "MODIFY"
        if (ArrisUtils.selectedRouterCategory == "GOBA") {
            val iperSpeedTest = IPerfSpeedTestAll()
            if (ArrisUtils.isPuma6Device()) {
                iperSpeedTest.configure = "iperf3 -s -B 192.168.0.252 -p 5201"
            } else {
                iperSpeedTest.configure = "iperf3 -s -B 192.168.0.1 -p 5201"
            }
            iperSpeedTest.enable = iperfModeOff
            speedTestModel.iperfSpeedTest = iperSpeedTest
        } else {
            val iperSpeedTest = IPerfSpeedTestAll()
            iperSpeedTest.enable = iperfModeOff
            speedTestModel.speedTest = iperSpeedTest
        }
        return speedTestModel
    }

}
