/*
 * Builds network health recommendations and per-parameter status flags from stored satellite,
 * device and speed-test data. The thresholds come from a sensitivity level stored in Hawk. Each
 * per-type getter queries NetworkHealthDBOperations and returns null when nothing falls below its
 * threshold; otherwise it splits the results into active and ignored counts. getRecommendations
 * and getNetworkHealthParameters both call those getters and skip any type whose stored
 * NHRecommendation is dismissed. The remaining methods forward reads and ignore/dismiss updates
 * straight to NetworkHealthDBOperations.
 */
package com.calbevel.sbc.mvp.presenter.networkhealth

import com.calbevel.sbc.models.networkhealth.NetworkHealthParameterType
import com.calbevel.sbc.models.networkhealth.NetworkHealthRecommendation
import com.calbevel.sbc.models.networkhealth.RecommendationType
import com.calbevel.sbc.models.networkhealth.RecommendationTypePriority
import com.calbevel.sbc.mvp.model.networkhealth.NetworkHealthModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.networkhealth.NetworkHealthView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkhealth.NHDeviceInfo
import com.calbevel.sbc.ormlite.model.networkhealth.NHRecommendation
import com.calbevel.sbc.ormlite.model.networkhealth.NHRouterInfo
import com.calbevel.sbc.ormlite.model.networkhealth.NHSpeedTest
import com.calbevel.sbc.ormlite.model.networkhealth.NetworkHealthDBOperations
import com.calbevel.sbc.utils.NetworkHealthConst
import com.orhanobut.hawk.Hawk
import org.greenrobot.eventbus.EventBus

class NetworkHealthPresenter: BasePresenter<NetworkHealthModel, NetworkHealthView>() {

    init {
        // Registering in init means each instance is subscribed to the default EventBus from
        // construction onward.
        EventBus.getDefault().register(this)
    }

    fun getConnectedDevicesStrengthRecommendation(dbHelper: DBHelper): NetworkHealthRecommendation? {
        // Defaults to level 1 when no sensitivity was stored; the index must lie within
        // recommendationThresholds, and every getter repeats this lookup.
        val selectedLevel = Hawk.get("sensitivity_index", 1)
        val threshold = NetworkHealthConst.recommendationThresholds[selectedLevel]
        val devices = NetworkHealthDBOperations.getDevicesWithLowRSSI(dbHelper, threshold.clientRSSIMinimum)

        if (devices.isNotEmpty()) {
            // A device still counts toward the result when ignored, so a recommendation is
            // returned even when all devices are ignored. For example, 5 low-RSSI devices with 2
            // ignored give activeCount 3 and ignoredCount 2.
            val ignoredCount = devices.filter { it.lowRSSIIgnored }.size
            val activeCount = devices.size - ignoredCount
            return NetworkHealthRecommendation(
                type = RecommendationType.CONNECTED_DEVICES_STRENGTH,
                priority = RecommendationTypePriority.LOW,
                activeCount = activeCount,
                ignoredCount = ignoredCount,
                connectedDevices = devices, connectedSatellites = null
            )
        }
        // Null tells callers that no device is below clientRSSIMinimum.
        return null
    }

    fun getSatellitesStrengthRecommendation(dbHelper: DBHelper): NetworkHealthRecommendation? {
        val selectedLevel = Hawk.get("sensitivity_index", 1)
        val threshold = NetworkHealthConst.recommendationThresholds[selectedLevel]
        // Same active/ignored split as for devices, but against satelliteRSSIMinimum and at MEDIUM
        // priority.
        val satellites = NetworkHealthDBOperations.getSatellitesWithLowRSSI(dbHelper, threshold.satelliteRSSIMinimum)

        if (satellites.isNotEmpty()) {
            val ignoredCount = satellites.filter { it.lowRSSIIgnored }.size
            val activeCount = satellites.size - ignoredCount
            return NetworkHealthRecommendation(
                type = RecommendationType.SATELLITE_STRENGTH,
                priority = RecommendationTypePriority.MEDIUM,
                activeCount = activeCount,
                ignoredCount = ignoredCount,
                connectedDevices = null, connectedSatellites = satellites
            )
        }
        return null
    }

    fun getSatellitesLinkRateRecommendation(dbHelper: DBHelper): NetworkHealthRecommendation? {
        val selectedLevel = Hawk.get("sensitivity_index", 1)
        val threshold = NetworkHealthConst.recommendationThresholds[selectedLevel]
        val satellites = NetworkHealthDBOperations.getSatellitesWithLowLinkRate(dbHelper, threshold.satelliteLinkRateMinimum)

        if (satellites.isNotEmpty()) {
            // Uses lowLinkRateIgnored rather than lowRSSIIgnored, so one satellite can be ignored
            // for link rate while still counting as active for signal strength.
            val ignoredCount = satellites.filter { it.lowLinkRateIgnored }.size
            val activeCount = satellites.size - ignoredCount
            return NetworkHealthRecommendation(
                type = RecommendationType.SATELLITE_LINK_RATE,
                priority = RecommendationTypePriority.HIGH,
                activeCount = activeCount,
                ignoredCount = ignoredCount,
                connectedDevices = null, connectedSatellites = satellites
            )
        }
        return null
    }

    /**
     * Walks the records in list order and keeps at most the first three positive speeds. For
     * example, speeds 0, 40, 50, 0, 60, 70 average 40, 50 and 60 to give 50.0. With no positive
     * speed, count stays 0 and the Double division gives NaN.
     */
    private fun calculateSpeedAverage(records: List<NHSpeedTest>): Double {
        // skip 0 values and calculate the average of the first 3 non 0 values
        var sum = 0.0
        var count = 0
        for (i in records.indices) {
            if (records[i].internetAverageSpeed > 0) {
                sum += records[i].internetAverageSpeed
                count++
            }

            // Checked after every record, so the loop stops as soon as the third positive value is
            // added.
            if (count == 3)
                break
        }

        return sum / count
    }

    fun getISPRateRecommendation(dbHelper: DBHelper): NetworkHealthRecommendation? {
        val selectedLevel = Hawk.get("sensitivity_index", 1)
        val threshold = NetworkHealthConst.recommendationThresholds[selectedLevel]
        val records = NetworkHealthDBOperations.getSpeedTestHistory(dbHelper)
        // The average can include records[0] itself when its speed is positive.
        val average = calculateSpeedAverage(records)

        // Check if drop percentage exceeds threshold
        if (records.isNotEmpty() && records.size > 2 && records[0].internetAverageSpeed < average) {
            // Worked example: speeds 30, 50, 70 average 50, so the drop is (50 − 30) / 50 × 100 =
            // 40%. A NaN average makes the preceding comparison false, so no drop is computed.
            val dropPercentage = ((average - records[0].internetAverageSpeed) / average) * 100

            if (dropPercentage > threshold.ispRatePercentageDrop) {
                // isIgnoredAll on the stored row decides whether the single item counts as active
                // or ignored; exactly one of the two counts is 1.
                val storedRecommendation = getNHRecommendationByType(dbHelper, RecommendationType.ISP_SPEED)

                val activeCount = if (storedRecommendation.isIgnoredAll) 0 else 1
                val ignoredCount =
                    if (storedRecommendation.isIgnoredAll) 1 else 0
                return NetworkHealthRecommendation(
                    type = RecommendationType.ISP_SPEED,
                    priority = RecommendationTypePriority.LOW,
                    activeCount = activeCount,
                    ignoredCount = ignoredCount,
                    connectedDevices = null, connectedSatellites = null, isSingle = true
                )
            }
        }
        return null
    }

    fun getISPRateWanRecommendation(dbHelper: DBHelper): NetworkHealthRecommendation? {
        val wanStatus = Hawk.get("network_health_last_wan_status", "")
        // Any status other than "Up" produces the recommendation, including the empty default when
        // no WAN status was stored.
        if (wanStatus != "Up") {
            val storedRecommendation = getNHRecommendationByType(dbHelper, RecommendationType.ISP_SPEED_WAN)

            val activeCount = if (storedRecommendation.isIgnoredAll) 0 else 1
            val ignoredCount = if (storedRecommendation.isIgnoredAll) 1 else 0
            return NetworkHealthRecommendation(
                type = RecommendationType.ISP_SPEED_WAN,
                priority = RecommendationTypePriority.HIGH,
                activeCount = activeCount,
                ignoredCount = ignoredCount,
                connectedDevices = null, connectedSatellites = null, isSingle = true
            )
        }
        return null
    }

    /**
     * Each type is added only when its stored row is not dismissed and its getter finds a problem.
     */
    fun getRecommendations(dbHelper: DBHelper): List<NetworkHealthRecommendation> {

        val recommendations = mutableListOf<NetworkHealthRecommendation>()
        if (!getNHRecommendationByType(dbHelper, RecommendationType.SATELLITE_LINK_RATE).isDismissed) {
            getSatellitesLinkRateRecommendation(dbHelper)?.let { recommendations.add(it) }
        }
        if (!getNHRecommendationByType(dbHelper, RecommendationType.SATELLITE_STRENGTH).isDismissed) {
            getSatellitesStrengthRecommendation(dbHelper)?.let { recommendations.add(it) }
        }
        if (!getNHRecommendationByType(dbHelper, RecommendationType.CONNECTED_DEVICES_STRENGTH).isDismissed) {
            getConnectedDevicesStrengthRecommendation(dbHelper)?.let { recommendations.add(it) }
        }
        val wan = Hawk.get("network_health_last_wan_status", "")
        // The WAN check and the speed-drop check are mutually exclusive: the speed drop is
        // evaluated only while the stored WAN status is "Up".
        if (wan != "Up") {
            if (!getNHRecommendationByType(dbHelper, RecommendationType.ISP_SPEED_WAN).isDismissed) {
                getISPRateWanRecommendation(dbHelper)?.let { recommendations.add(it) }
            }
        } else if (!getNHRecommendationByType(dbHelper, RecommendationType.ISP_SPEED).isDismissed) {
            getISPRateRecommendation(dbHelper)?.let { recommendations.add(it) }
        }

        // Sort by priority ordinal, descending
        if (recommendations.size > 1)
            // The ordering follows the declaration order of RecommendationTypePriority.
            // sortByDescending is stable, so equal priorities keep their insertion order.
            recommendations.sortByDescending { it.priority.ordinal }
        return recommendations
    }

    /**
     * Recomputes the recommendation from current data. Unlike getRecommendations, ISP_SPEED here
     * is evaluated without consulting the stored WAN status.
     */
    fun isRecommendationValid(dbHelper: DBHelper, type: RecommendationType?): Boolean {
        return when (type) {
            RecommendationType.CONNECTED_DEVICES_STRENGTH -> !getNHRecommendationByType(dbHelper, RecommendationType.CONNECTED_DEVICES_STRENGTH).isDismissed
                    && getConnectedDevicesStrengthRecommendation(dbHelper) != null
            RecommendationType.SATELLITE_LINK_RATE -> !getNHRecommendationByType(dbHelper, RecommendationType.SATELLITE_LINK_RATE).isDismissed
                    && getSatellitesLinkRateRecommendation(dbHelper) != null
            RecommendationType.SATELLITE_STRENGTH -> !getNHRecommendationByType(dbHelper, RecommendationType.SATELLITE_STRENGTH).isDismissed
                    && getSatellitesStrengthRecommendation(dbHelper) != null
            RecommendationType.ISP_SPEED -> !getNHRecommendationByType(dbHelper, RecommendationType.ISP_SPEED).isDismissed
                    && getISPRateRecommendation(dbHelper) != null
            RecommendationType.ISP_SPEED_WAN -> !getNHRecommendationByType(dbHelper, RecommendationType.ISP_SPEED_WAN).isDismissed
                    && getISPRateWanRecommendation(dbHelper) != null
            null -> false
        }
    }

    /**
     * Sums the counts across all entries. For example, entries with active 3 and ignored 2 plus
     * active 1 and ignored 0 give (4, 2).
     */
    fun getRecommendationCounts(recommendations: List<NetworkHealthRecommendation>): Pair<Int, Int> {
        val totalActive = recommendations.sumOf { it.activeCount }
        val totalIgnored = recommendations.sumOf { it.ignoredCount }
        return Pair(totalActive, totalIgnored)
    }

    /**
     * Map values: null means no satellites or devices are stored for that parameter, true means
     * healthy, false means a problem is still active.
     */
    fun getNetworkHealthParameters(dbHelper: DBHelper): Map<NetworkHealthParameterType, Boolean?> {
        val parameters = mutableMapOf<NetworkHealthParameterType, Boolean?>()

        // valid=true, invalid=false
        val selectedLevel = Hawk.get("sensitivity_index", 1)
        val threshold = NetworkHealthConst.recommendationThresholds[selectedLevel]
        val rssiMinimum = threshold.clientRSSIMinimum
        val satelliteRSSIMinimum = threshold.satelliteRSSIMinimum
        val linkRateMinimum = threshold.satelliteLinkRateMinimum
        val ispRatePercentageDrop = threshold.ispRatePercentageDrop

        val satellites = NetworkHealthDBOperations.getSatellitesDetails(dbHelper)
        val devices = NetworkHealthDBOperations.getAllDevicesOfUser(dbHelper)

        // A null here means its getter found nothing below threshold; the checks below treat that
        // as a count of 0.
        val deviceCount = getConnectedDevicesStrengthRecommendation(dbHelper)?.activeCount
        val satelliteCount = getSatellitesStrengthRecommendation(dbHelper)?.activeCount
        val satelliteLinkRateCount = getSatellitesLinkRateRecommendation(dbHelper)?.activeCount

        val lowRSSIChecked = if (!getNHRecommendationByType(dbHelper, RecommendationType.SATELLITE_STRENGTH).isDismissed) {
            NetworkHealthDBOperations.getSatellitesWithLowRSSI(dbHelper, satelliteRSSIMinimum)
        } else emptyList()
        val lowRSSIDevices = if (!getNHRecommendationByType(dbHelper, RecommendationType.CONNECTED_DEVICES_STRENGTH).isDismissed) {
            NetworkHealthDBOperations.getDevicesWithLowRSSI(dbHelper, rssiMinimum)
        } else emptyList()
        val lowLinkRate = if (!getNHRecommendationByType(dbHelper, RecommendationType.SATELLITE_LINK_RATE).isDismissed) {
            NetworkHealthDBOperations.getSatellitesWithLowLinkRate(dbHelper, linkRateMinimum)
        } else emptyList()
        // When ISP_SPEED is dismissed, records is empty, which leaves the ISP_SPEED parameter true
        // unless the WAN branch returns first.
        val records = if (!getNHRecommendationByType(dbHelper, RecommendationType.ISP_SPEED).isDismissed) {
            NetworkHealthDBOperations.getSpeedTestHistory(dbHelper)
        } else emptyList()

        if (satellites.isEmpty())
            parameters[NetworkHealthParameterType.SATELLITE_STRENGTH] = null
        else {
            // Reads a Hawk flag that is separate from the stored isDismissed flag. The value is
            // false only when that flag is unset and at least one low-RSSI satellite is active; a
            // count of 2 gives false, and a null count gives true.
            parameters[NetworkHealthParameterType.SATELLITE_STRENGTH] =
                !(!Hawk.get("SATELLITE_RECOMMENDATION_DISMISSED", false) && (satelliteCount
                    ?: 0) > 0)
        }

        if (devices.isEmpty())
            parameters[NetworkHealthParameterType.CONNECTED_DEVICES_STRENGTH] = null
        else {
            // Same rule for devices, using DEVICE_RECOMMENDATION_DISMISSED and the active low-RSSI
            // device count.
            parameters[NetworkHealthParameterType.CONNECTED_DEVICES_STRENGTH] =
                !(!Hawk.get("DEVICE_RECOMMENDATION_DISMISSED", false) && (deviceCount ?: 0) > 0)
        }

        if (satellites.isEmpty())
            parameters[NetworkHealthParameterType.SATELLITE_LINK_RATE] = null
        else {
            // Depends on the satellites list as well, so both satellite parameters become null
            // together when no satellites are stored.
            parameters[NetworkHealthParameterType.SATELLITE_LINK_RATE] =
                !(!Hawk.get("SATELLITE_RATE_RECOMMENDATION_DISMISSED", false) && (satelliteLinkRateCount
                    ?: 0) > 0)
        }

        val ispRateRecommendation = getISPRateRecommendation(dbHelper)
        val ispRateWanRecommendation = getISPRateWanRecommendation(dbHelper)
        // While the WAN is not "Up", getISPRateWanRecommendation has just returned a non-null
        // value for the same stored status, which the !! below relies on.
        if (!Hawk.get("ISP_RATE_RECOMMENDATION_DISMISSED", false)
        && Hawk.get("network_health_last_wan_status", "") != "Up") {
            // Returns early with ISP_SPEED false, skipping the speed-drop evaluation, unless the
            // WAN recommendation is ignored (activeCount 0).
            if (ispRateWanRecommendation?.activeCount!! > 0) {
                parameters[NetworkHealthParameterType.ISP_SPEED] = false
                return parameters
            }
        }

        // Only needs one record with a positive latest speed. If there are fewer than three
        // records, ispRateRecommendation is null, its count counts as 0, and the result is true.
        if (records.isNotEmpty() && records[0].internetAverageSpeed > 0) {
            // Check if drop percentage exceeds threshold
            val average = calculateSpeedAverage(records)
            if (records[0].internetAverageSpeed < average) {
                val dropPercentage = ((average - records[0].internetAverageSpeed) / average) * 100
                // False only when the drop exceeds ispRatePercentageDrop and the ISP
                // recommendation is still active. For example, a 40% drop against a 30% threshold
                // with activeCount 1 gives false.
                parameters[NetworkHealthParameterType.ISP_SPEED] =
                    !(dropPercentage > ispRatePercentageDrop && ((ispRateRecommendation?.activeCount
                        ?: 0) > 0))
            } else {
                parameters[NetworkHealthParameterType.ISP_SPEED] = true
            }
        } else {
            parameters[NetworkHealthParameterType.ISP_SPEED] = true
        }

        return parameters
    }

    fun getNetworkScore(dbHelper: DBHelper): Int {
        val selectedLevel = Hawk.get("sensitivity_index", 1)
        // Scoring is delegated to the database layer, with the same sensitivity level the
        // recommendations use.
        return NetworkHealthDBOperations.getNetworkScore(dbHelper, selectedLevel)
    }

    fun updateDeviceInfoStatus(dbHelper: DBHelper, device: NHDeviceInfo, status: Boolean): Boolean {
        // Returns whatever the database layer reports for persisting the device's low-RSSI ignored
        // flag.
        return NetworkHealthDBOperations.updateDeviceIgnoredStatus(dbHelper, device, status)
    }

    fun updateSatelliteRSSIIgnoredStatus(dbHelper: DBHelper, device: NHRouterInfo, status: Boolean) : Boolean {
        // Sets the satellite's low-RSSI ignored flag read by getSatellitesStrengthRecommendation.
        return NetworkHealthDBOperations.updateSatelliteRSSIIgnoredStatus(dbHelper, device, status)
    }

    fun updateSatelliteLinkRateIgnoredStatus(dbHelper: DBHelper, device: NHRouterInfo, status: Boolean) : Boolean {
        // Sets the flag read through lowLinkRateIgnored in getSatellitesLinkRateRecommendation.
        return NetworkHealthDBOperations.updateSatelliteLinkRateIgnoredStatus(dbHelper, device, status)
    }

    fun getNHRecommendationByType(dbHelper: DBHelper, type: RecommendationType): NHRecommendation {
        // Supplies the stored row whose isDismissed and isIgnoredAll flags gate and count every
        // recommendation in this presenter.
        return NetworkHealthDBOperations.getNHRecommendationByType(dbHelper, type)
    }


    // Update ignored status for an individual recommendation
    fun updateSingleIgnoredStatus(dbHelper: DBHelper, type: RecommendationType, recommendation: NHRecommendation): Boolean? {
        // A change here flips single ISP recommendations between active and ignored on their next
        // evaluation.
        return NetworkHealthDBOperations.updateSingleIgnoredStatus(dbHelper, type, recommendation)
    }

    // Update dismissed status for an individual recommendation
    fun updateSingleDismissedStatus(dbHelper: DBHelper, type: RecommendationType, recommendation: NHRecommendation): Boolean? {
        // A dismissed row removes its type from getRecommendations and makes isRecommendationValid
        // return false for it.
        return NetworkHealthDBOperations.updateSingleDismissedStatus(dbHelper, type, recommendation)
    }

    fun getRawData(dbHelper: DBHelper): String {
        // Returns the database layer's text form of the stored network health data unchanged.
        return NetworkHealthDBOperations.getRawData(dbHelper)
    }

    /**
     * Login callbacks required by BasePresenter are no-ops here.
     */
    override fun showLoginResponse(response: Any, username: String) {}

    override fun showLoginErrorResponse(errorCode: String, errorMessage: String) {}

}
