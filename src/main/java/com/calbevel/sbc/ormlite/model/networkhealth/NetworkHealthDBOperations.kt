/*
 * Stores network-health data and derives health results from it. saveToDataBase takes one decoded
 * response or request at a time and picks a branch by its runtime type. Each branch writes routers
 * (NHRouterInfo), their client devices (NHDeviceInfo), BSSID rows, speed-test history or friendly
 * names, all tied to the user found through the email kept in Hawk; saveInDb runs it on a
 * background executor. The query helpers, getNetworkScore and getRecommendationCounts then read
 * those rows against the per-sensitivity thresholds in NetworkHealthConst and against the
 * NHRecommendation rows. resetAllRecommendationStatus creates those rows, one per type, and
 * getNHRecommendationByType expects them to exist. Most database methods lock the companion
 * object, and saveToDataBase is @Synchronized on that same object, so these reads and writes run
 * one at a time.
 */
package com.calbevel.sbc.ormlite.model.networkhealth

import android.net.wifi.WifiManager
import android.os.AsyncTask
import android.util.Log
import com.android.cloudmodule.api.request.EcoDeviceListRequest
import com.android.dmkmodule.models.response.BackHaulLinkSpeedResponse
import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.android.dmkmodule.models.response.PhysicalInterfaceModel
import com.android.dmkmodule.models.response.ResponseMetricsAll
import com.calbevel.sbc.Const
import com.calbevel.sbc.database.entity.RouterInfoDB
import com.calbevel.sbc.models.networkhealth.RecommendationType
import com.calbevel.sbc.mvp.model.speedtest.StreamData
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.BSSIDValuesForUser
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.networksetting.FrontHaulWiFiDBModel
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.NetworkHealthConst
import com.calbevel.sbc.utils.TagUtil
import com.orhanobut.hawk.Hawk
import org.json.JSONArray
import org.json.JSONObject
import java.sql.SQLException
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale

/**
 * All members live in the companion, so callers use them through the class name without creating
 * an instance; the class body holds no state of its own.
 */
class NetworkHealthDBOperations {
    companion object {
        /**
         * Column names used in query-builder clauses. USERID and ROUTERID are compared with either
         * the referenced object or its id, depending on the call.
         */
        const val USER_ID = "USERID"
        const val ROUTER_ID = "ROUTERID"
        const val MODEL_NUMBER = "MODELNUMBER"
        const val RSSI = "RSSI"
        const val LINK_RATE_AVG = "LINKRATEAVG"
        const val LOW_RSSI_IGNORED = "LOWRSSIIGNORED"
        const val LOW_LINK_RATE_IGNORED = "LOWLINKRATEIGNORED"

        /**
         * Rebuilt for each network-map response and filled with lower-cased client MACs mapped to
         * "1". A MAC reported under two routers appears only once, because it is a map key.
         */
        private var connectedDevices = LinkedHashMap<String, String>()

        /**
         * Looks up the stored user for the email saved in Hawk under Const.AUTH_EMAIL and returns
         * every router row linked to that user. With no stored email it returns an empty list
         * without touching the database. Several methods below build their router-id lists from
         * this result.
         */
        fun getRouterDetails(dbHelper: DBHelper): ArrayList<NHRouterInfo> {
            synchronized(this@Companion) {
                if (!Hawk.contains(Const.AUTH_EMAIL)) {
                    return ArrayList<NHRouterInfo>()
                }
                val email = Hawk.get<String>(Const.AUTH_EMAIL)
                val userInfo = NetworkMapDBOperations.getUserByEmail(dbHelper, email)
                val map = HashMap<String, Any?>()
                map[USER_ID] = userInfo
                // The cast requires the helper's result to be an ArrayList at runtime; any other
                // List type would make this line throw ClassCastException.
                return dbHelper.query(NHRouterInfo::class.java, map) as ArrayList<NHRouterInfo>
            }
        }

        /**
         * Returns the devices whose ROUTERID equals this router's id. It is used to find stale
         * devices after a router's clients are saved, and to clear a router's devices before that
         * router is deleted.
         */
        private fun getDeviceListOfRouter(dbHelper: DBHelper, routerInfo: NHRouterInfo): List<NHDeviceInfo> {
            synchronized(this@Companion) {
                val devQB = dbHelper.getDao(NHDeviceInfo::class.java).queryBuilder()
                devQB.where().eq(ROUTER_ID, routerInfo.routerId)
                return dbHelper.queryByPrepared(devQB.prepare(), NHDeviceInfo::class.java)
            }
        }

        /**
         * Reads history for the email under Const.AUTH_LCA_EMAIL, filtered on email_id and ordered
         * by date_time_speed_history. Callers judge the first element against the average and
         * delete the last element when trimming, so they rely on this order. With no such email
         * the result is empty.
         */
        fun getSpeedTestHistory(dbHelper: DBHelper): List<NHSpeedTest> {
            synchronized(this@Companion) {
                if (Hawk.contains(Const.AUTH_LCA_EMAIL)) {
                    val email = Hawk.get<String>(Const.AUTH_LCA_EMAIL)
                    return dbHelper.getAllOrderedByProductType(
                        NHSpeedTest::class.java, "date_time_speed_history", false, "email_id", email
                    )
                } else {
                    return ArrayList()
                }
            }
        }

        /**
         * Collects the ids of all the user's routers and returns the devices attached to any of
         * them. getDevicesWithLowRSSI and the active-recommendation variant build the same id
         * list.
         */
        fun getAllDevicesOfUser(dbHelper: DBHelper): List<NHDeviceInfo> {
            synchronized(this@Companion) {
                val routerInfoList = getRouterDetails(dbHelper)
                val routerIdList = ArrayList<Int>()
                for (routerInfo in routerInfoList) {
                    routerIdList.add(routerInfo.routerId)
                }
                val devQB = dbHelper.getDao(NHDeviceInfo::class.java).queryBuilder()
                devQB.where().`in`(ROUTER_ID, routerIdList)
                return dbHelper.queryByPrepared(devQB.prepare(), NHDeviceInfo::class.java)
            }
        }

        /**
         * Same router scope as getAllDevicesOfUser, but keeps only devices whose stored RSSI is
         * strictly below the threshold. For example, with a threshold of -70 a device at -75 is
         * returned and one at -70 is not. Ignored devices are included here.
         */
        fun getDevicesWithLowRSSI(dbHelper: DBHelper, rssiThreshold: Int): List<NHDeviceInfo> {
            synchronized(this@Companion) {
                val routerInfoList = getRouterDetails(dbHelper)
                val routerIdList = ArrayList<Int>()
                for (routerInfo in routerInfoList) {
                    routerIdList.add(routerInfo.routerId)
                }
                val devQB = dbHelper.getDao(NHDeviceInfo::class.java).queryBuilder()
                devQB.where().`in`(ROUTER_ID, routerIdList)
                    .and().lt(RSSI, rssiThreshold)
                return dbHelper.queryByPrepared(devQB.prepare(), NHDeviceInfo::class.java)
            }
        }

        /**
         * Returns the user's routers whose MODELNUMBER matches "extender". The pattern has no
         * wildcard, so LIKE compares the whole value, and a model number that merely contains the
         * word is not matched. A row stored with model number "Main Ap" is left out.
         */
        fun getSatellitesDetails(dbHelper: DBHelper): List<NHRouterInfo> {
            synchronized(this@Companion) {
                if (!Hawk.contains(Const.AUTH_EMAIL)) {
                    return ArrayList<NHRouterInfo>()
                }
                val email = Hawk.get<String>(Const.AUTH_EMAIL)
                val userInfo = NetworkMapDBOperations.getUserByEmail(dbHelper, email)
                val routerQB = dbHelper.getDao(NHRouterInfo::class.java).queryBuilder()
                routerQB.where()
                    .like(MODEL_NUMBER, "extender").and()
                    .eq(USER_ID, userInfo)

                return dbHelper.queryByPrepared(routerQB.prepare(), NHRouterInfo::class.java)
            }
        }

        /**
         * Same user and extender filter as getSatellitesDetails, narrowed to RSSI strictly below
         * the threshold. Satellites marked as ignored are included, and getRecommendationCounts
         * splits them by lowRSSIIgnored.
         */
        fun getSatellitesWithLowRSSI(dbHelper: DBHelper, rssiThreshold: Int): List<NHRouterInfo> {
            synchronized(this@Companion) {
                if (!Hawk.contains(Const.AUTH_EMAIL)) {
                    return ArrayList<NHRouterInfo>()
                }
                val email = Hawk.get<String>(Const.AUTH_EMAIL)
                val userInfo = NetworkMapDBOperations.getUserByEmail(dbHelper, email)

                val routerQB = dbHelper.getDao(NHRouterInfo::class.java).queryBuilder()
                routerQB.where()
                    .like(MODEL_NUMBER, "extender").and()
                    .eq(USER_ID, userInfo).and()
                    .lt(RSSI, rssiThreshold)
                return dbHelper.queryByPrepared(routerQB.prepare(), NHRouterInfo::class.java)
            }
        }

        /**
         * Filters on the stored LINKRATEAVG, which the backhaul branch of saveToDataBase computes
         * as the mean of down- and uplink rate. For example, rates of 120 and 80 give 100, which
         * is returned for a threshold of 150.
         */
        fun getSatellitesWithLowLinkRate(dbHelper: DBHelper, linkRateThreshold: Double): List<NHRouterInfo> {
            synchronized(this@Companion) {
                if (!Hawk.contains(Const.AUTH_EMAIL)) {
                    return ArrayList<NHRouterInfo>()
                }
                val email = Hawk.get<String>(Const.AUTH_EMAIL)
                val userInfo = NetworkMapDBOperations.getUserByEmail(dbHelper, email)
                val routerQB = dbHelper.getDao(NHRouterInfo::class.java).queryBuilder()
                routerQB.where()
                    .like(MODEL_NUMBER, "extender").and()
                    .eq(USER_ID, userInfo).and()
                    .lt(LINK_RATE_AVG, linkRateThreshold)
                return dbHelper.queryByPrepared(routerQB.prepare(), NHRouterInfo::class.java)
            }
        }

        /**
         * Adds LOWRSSIIGNORED = false to the low-RSSI satellite query, so satellites the user
         * chose to ignore are not returned. getNetworkScore uses this form.
         */
        private fun getSatellitesWithLowRSSIWithActiveRecommendation(dbHelper: DBHelper, rssiThreshold: Int): List<NHRouterInfo> {
            synchronized(this@Companion) {
                if (!Hawk.contains(Const.AUTH_EMAIL)) {
                    return ArrayList<NHRouterInfo>()
                }
                val email = Hawk.get<String>(Const.AUTH_EMAIL)
                val userInfo = NetworkMapDBOperations.getUserByEmail(dbHelper, email)
                val routerQB = dbHelper.getDao(NHRouterInfo::class.java).queryBuilder()
                routerQB.where()
                    .like(MODEL_NUMBER, "extender").and()
                    .eq(USER_ID, userInfo).and()
                    .eq(LOW_RSSI_IGNORED, false).and()
                    .lt(RSSI, rssiThreshold)
                return dbHelper.queryByPrepared(routerQB.prepare(), NHRouterInfo::class.java)
            }
        }

        /**
         * Link-rate counterpart of the active RSSI query: satellites with LOWLINKRATEIGNORED set
         * are skipped. Its result feeds the backhaul check in getNetworkScore.
         */
        private fun getSatellitesWithLowLinkRateWithActiveRecommendation(dbHelper: DBHelper, linkRateThreshold: Double): List<NHRouterInfo> {
            synchronized(this@Companion) {
                if (!Hawk.contains(Const.AUTH_EMAIL)) {
                    return ArrayList<NHRouterInfo>()
                }
                val email = Hawk.get<String>(Const.AUTH_EMAIL)
                val userInfo = NetworkMapDBOperations.getUserByEmail(dbHelper, email)
                val routerQB = dbHelper.getDao(NHRouterInfo::class.java).queryBuilder()
                routerQB.where()
                    .like(MODEL_NUMBER, "extender").and()
                    .eq(USER_ID, userInfo).and()
                    .eq(LOW_LINK_RATE_IGNORED, false).and()
                    .lt(LINK_RATE_AVG, linkRateThreshold)
                return dbHelper.queryByPrepared(routerQB.prepare(), NHRouterInfo::class.java)
            }
        }

        /**
         * Device counterpart: devices of any of the user's routers that are not ignored and whose
         * RSSI is below the threshold. getNetworkScore uses it for the connected-device strength
         * check.
         */
        private fun getDevicesWithLowRSSIWithActiveRecommendation(dbHelper: DBHelper, rssiThreshold: Int): List<NHDeviceInfo> {
            synchronized(this@Companion) {
                val routerInfoList = getRouterDetails(dbHelper)
                val routerIdList = ArrayList<Int>()
                for (routerInfo in routerInfoList) {
                    routerIdList.add(routerInfo.routerId)
                }
                val devQB = dbHelper.getDao(NHDeviceInfo::class.java).queryBuilder()
                devQB.where()
                    .`in`(ROUTER_ID, routerIdList).and()
                    .eq(LOW_RSSI_IGNORED, false).and()
                    .lt(RSSI, rssiThreshold)
                return dbHelper.queryByPrepared(devQB.prepare(), NHDeviceInfo::class.java)
            }
        }

        /**
         * Returns at once while the save runs later on a pool thread, so a caller that reads the
         * database right after this call may not yet see the new rows. Exceptions thrown while
         * scheduling are printed and dropped; exceptions inside saveToDataBase are raised on the
         * worker thread instead.
         */
        fun saveInDb(dbHelper: DBHelper, modelObj: Any) {
            // Saves the model off the main thread
            class SaveDbTask(private val helper: DBHelper, private val model: Any) : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg params: Void?): Void? {
                    saveToDataBase(helper, model)
                    return null
                }
            }
            try {
                // THREAD_POOL_EXECUTOR keeps saves off AsyncTask's default serial executor; the
                // companion lock still runs their bodies one at a time.
                SaveDbTask(dbHelper, modelObj).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @Synchronized
        fun saveToDataBase(dbHelper: DBHelper, modelObj: Any) {
            var email = ""
            email = Hawk.get<String>(Const.AUTH_EMAIL)

            // userInfo is the user row that each router, BSSID and speed-test row written below is
            // tied to, and the USERID value used in the lookups below.
            val userInfo = NetworkMapDBOperations.getUserByEmail(dbHelper, email)
            // Integer flags stored in obCompleted, isActive and speedTestType: 0 stands for false
            // and 1 for true.
            val flagFalse = 0
            val flagTrue = 1

            if (modelObj is NetWorkMapAllResponse) {
                try {
                    val response = modelObj
                    // An empty or missing router list skips the whole branch, so nothing is
                    // deleted in that case: stored BSSIDs, routers and devices stay as they were.
                    if (!response.routerClassList.isNullOrEmpty()) {
                        val serailNums = ArrayList<String>()
                        // The user's BSSID rows are deleted first and then recreated from the SSID
                        // interfaces below, so after a full pass the table holds the BSSIDs
                        // reported in this response.
                        val bssidQBDel = dbHelper.getDao(BSSIDValuesForUser::class.java).queryBuilder()
                        bssidQBDel.where().eq(USER_ID, userInfo)
                        val bsids = dbHelper.queryByPrepared(bssidQBDel.prepare(), BSSIDValuesForUser::class.java)
                        if (!bsids.isNullOrEmpty()) {
                            val status = dbHelper.deleteObjects(BSSIDValuesForUser::class.java, bsids)
                            ArrisLog.saveLog(TagUtil.shortFrom(this), "SaveInDB", "bssids deleted ${status.toString()}")
                        }
                        // Reset per response, so MACs from an earlier response do not carry over.
                        connectedDevices = LinkedHashMap<String, String>()
                        val routerClassList = response.routerClassList!!
                        // Position matters here. Index 0 is treated as the main access point when
                        // routerType is set and as the parent candidate for the other routers, so
                        // it is processed before them.
                        for (i in 0..routerClassList.size - 1) {
                            val model = routerClassList.get(i)
                            // MAC addresses of the clients reported for this router
                            val deviceMacList = ArrayList<String>()
                            // Filled from the last qualifying SSID interface under the 2.4 GHz
                            // radio. If there is none it stays null, and that null is still
                            // written to the router row, replacing any earlier value.
                            var routerSsid: String? = null
                            var routerBssid: String? = null
                            if (!model.interfaceModel.isNullOrEmpty()) {
                                for (interfaceModel in model.interfaceModel!!) {
                                    // Only interfaces of type SSID, in any case, with both SSID
                                    // and BSSID set produce BSSID rows. Radios and other types are
                                    // skipped here and read again in the radio loop further down.
                                    if (interfaceModel.ifType.isNullOrEmpty() || !interfaceModel.ifType.equals(
                                            "SSID",
                                            true
                                        )
                                    ) {
                                        continue
                                    }
                                    // Entries missing either value are skipped completely, so they
                                    // also cannot supply the router's ssid and bssid.
                                    if (interfaceModel.SSID.isNullOrEmpty() || interfaceModel.BSSID.isNullOrEmpty()) {
                                        continue
                                    }
                                    // The parent's text must equal "Radio-2.4GHz", ignoring case.
                                    // SSIDs on other radios still get BSSID rows but never set the
                                    // router's ssid and bssid.
                                    if (interfaceModel.parent != null) {
                                        if (interfaceModel.parent?.text?.equals(
                                                "Radio-2.4GHz",
                                                true
                                            ) == true
                                        ) {
                                            routerSsid = interfaceModel.SSID
                                            routerBssid = interfaceModel.BSSID
                                        }
                                    }

                                    val bssidValuesForUser = BSSIDValuesForUser()
                                    bssidValuesForUser.bssid = interfaceModel.BSSID
                                    bssidValuesForUser.userInfo = userInfo
                                    // The router key on each BSSID row is the lower-cased MAC, or
                                    // the upper-cased serial when the MAC is empty. For example,
                                    // MAC "AA:BB:CC:00:11:22" is stored as "aa:bb:cc:00:11:22".
                                    if (!model.MACAddr.isNullOrEmpty()) {
                                        bssidValuesForUser.routerMAc = model.MACAddr?.lowercase()
                                    } else {
                                        bssidValuesForUser.routerMAc = model.serialNum?.uppercase()
                                    }
                                    val status =
                                        dbHelper.createOrUpdate(bssidValuesForUser, BSSIDValuesForUser::class.java)

                                    if (status.isCreated || status.isUpdated) {
                                        ArrisLog.saveLog(
                                            TagUtil.shortFrom(this),
                                            "SaveInDB",
                                            "BSSID ValuesCreated" + status.isCreated + "Updated" + status.isUpdated
                                        )
                                    }

                                }
                            }
                            val routerQB =
                                dbHelper.getDao(NHRouterInfo::class.java)
                            val builder = routerQB.queryBuilder()
                            // The serial is recorded here as reported and again upper-cased
                            // further down, so the stale-router filter keeps a row saved under
                            // either case: "ab12x" adds both "ab12x" and "AB12X". A null serial
                            // throws at the !!, and the catch at the end of the branch then stops
                            // the whole pass.
                            serailNums.add(model.serialNum!!)
                            // The stored router is matched on user and exact serial text; if
                            // several rows match, only the first one returned is used.
                            val clause = builder.where().eq(USER_ID, userInfo).and()
                            clause.eq("SERIALNUM", model.serialNum)
                            val query = builder.prepare()
                            val routerList = dbHelper.queryByPrepared(query, NHRouterInfo::class.java)
                            val routerInfo: NHRouterInfo
                            // A router not yet stored for this user, matched by reported serial.
                            if (routerList.isNullOrEmpty()) {
                                routerInfo = NHRouterInfo()
                                routerInfo.userIdDB = userInfo
                                if (!model.MACAddr.isNullOrEmpty()) {
                                    routerInfo.macAddress = model.MACAddr?.lowercase()
                                }
                                if (!model.WANMACAddr.isNullOrEmpty()) {
                                    routerInfo.wanMacAddress = model.WANMACAddr
                                }
                                routerInfo.serialNum = model.serialNum
                                routerInfo.createdAt = Calendar.getInstance().timeInMillis
                                // How a new router is named: model "Main Ap" (any case) becomes
                                // MAIN. Any other model gets a satellite name chosen from the
                                // satellites already stored for the user, or from the RouterInfoDB
                                // table when none are stored.
                                if (model.modelNumber.equals("Main Ap", true)) {
                                    routerInfo.friendlyName = "MAIN"
                                } else {

                                    val routerQBFriendly =
                                        dbHelper.getDao(NHRouterInfo::class.java)
                                    val satellites = routerQBFriendly.queryBuilder().where()
                                        .eq(USER_ID, userInfo).and()
                                        .like(MODEL_NUMBER, "extender").query()
                                    if (!satellites.isNullOrEmpty()) {
                                        ArrisLog.saveLog(
                                            TagUtil.shortFrom(this),
                                            "Satellite exists",
                                            "" + satellites.size + satellites.get(0).modelNumber
                                        )
                                        // Only the one-satellite case picks a name; with two or
                                        // more stored satellites the new router gets no friendly
                                        // name here. The stored name is tested for "1" before "2",
                                        // so "SATELLITE 1" leads to "SATELLITE 2" and the reverse.
                                        // A name with neither digit assigns nothing, and a null
                                        // name gives "SATELLITE 1".
                                        if (satellites.size == 1) {
                                            if (satellites.get(0).friendlyName != null) {
                                                ArrisLog.saveLog(
                                                    TagUtil.shortFrom(this),
                                                    "Satellite exists",
                                                    satellites.get(0).friendlyName!!
                                                )

                                                if (satellites.get(0).friendlyName!!.contains("1")) {
                                                    routerInfo.friendlyName = "SATELLITE 2"
                                                } else if (satellites.get(0).friendlyName!!.contains("2")) {
                                                    routerInfo.friendlyName = "SATELLITE 1"
                                                }
                                            } else {
                                                routerInfo.friendlyName = "SATELLITE 1"
                                            }

                                        }


                                    } else {
                                        //to reterive from routerinfo db
                                        try {
                                            // With no NHRouterInfo satellites yet, names come from
                                            // extender rows in RouterInfoDB. An error there is
                                            // printed and leaves the name unset.
                                            val routerInfoQB =
                                                dbHelper.getDao(RouterInfoDB::class.java)
                                            val extenders = routerInfoQB.queryBuilder().where()
                                                .eq(USER_ID, userInfo).and()
                                                .like(MODEL_NUMBER, "extender").query()
                                            if (extenders != null && extenders.size > 0) {
                                                // With one extender the new router takes that
                                                // extender's name, or SATELLITE 1 if it is null.
                                                // With two or more, the second extender's name, or
                                                // SATELLITE 2, replaces it: extenders named "Den"
                                                // and "Attic" give "Attic".
                                                routerInfo.friendlyName = extenders.get(0).friendlyName ?: "SATELLITE 1"
                                                if (extenders.size > 1) {
                                                    routerInfo.friendlyName = extenders.get(1).friendlyName ?: "SATELLITE 2"
                                                }

                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }

                                    }
                                    ArrisLog.saveLog(
                                        TagUtil.shortFrom(this),
                                        "Satellite does not exists",
                                        routerInfo.friendlyName ?: ""
                                    )
                                }
                                ArrisLog.saveLog(
                                    TagUtil.shortFrom(this),
                                    "OB status for " + model.modelNumber,
                                    model.obComplete.toString()+""
                                )
                                // modelName and modelNumber are written only when the row is
                                // created, so later responses do not refresh them. obCompleted is
                                // assigned again further down for new and existing rows alike.
                                routerInfo.ssid = routerSsid
                                routerInfo.bssid = routerBssid
                                routerInfo.obCompleted = if (model.obComplete) flagTrue else flagFalse
                                routerInfo.modelName = model.modelName
                                routerInfo.modelNumber = model.modelNumber
                                routerInfo.ipaddress = model.IPAddr
                                // numClients arrives as text. A non-numeric value makes parseInt
                                // throw NumberFormatException, which the outer catch turns into
                                // the end of this pass, so the remaining routers and the stale
                                // deletions are skipped.
                                if (!model.numClients.isNullOrEmpty()) {
                                    routerInfo.numClients = Integer.parseInt(model.numClients!!)
                                }


                            } else {

                                // Existing row: MAC, WAN MAC and IP are replaced only when the
                                // response carries a value, while ssid and bssid are overwritten
                                // even with null.
                                routerInfo = routerList.get(0)
                                if (!model.MACAddr.isNullOrEmpty()) {
                                    routerInfo.macAddress = model.MACAddr?.lowercase()
                                }
                                if (!model.WANMACAddr.isNullOrEmpty()) {
                                    routerInfo.wanMacAddress = model.WANMACAddr
                                }
                                if (model.IPAddr != null) {
                                    routerInfo.ipaddress = model.IPAddr
                                }
                                routerInfo.ssid = routerSsid
                                routerInfo.bssid = routerBssid
                                routerInfo.serialNum = model.serialNum
                                if (!model.numClients.isNullOrEmpty()) {
                                    routerInfo.numClients = Integer.parseInt(model.numClients!!)
                                }
                                routerInfo.modifiedAt = Calendar.getInstance().timeInMillis
                            }
                            // Radio interfaces are matched by exact, case-sensitive strings.
                            // 2.4GHz fills the channel24 fields. The first 5GHz radio fills
                            // channel5, and every later 5GHz radio overwrites channel5_2. A router
                            // with no interfaces skips this loop.
                            var isFirstRadio = true
                            for (interfaceModel in model.interfaceModel.orEmpty()) {
                                if (interfaceModel.ifType == "Radio") {
                                    if (interfaceModel.openFreqBand =="2.4GHz"){
                                        routerInfo.channel24 = interfaceModel.channel
                                        routerInfo.channelUtilAvg24 = interfaceModel.chanUtilAvg

                                    }else if (interfaceModel.openFreqBand =="5GHz"){
                                        if (isFirstRadio){
                                            routerInfo.channel5 = interfaceModel.channel
                                            routerInfo.channelUtilAvg5 = interfaceModel.chanUtilAvg
                                            isFirstRadio = false

                                        }else{
                                            routerInfo.channel5_2 = interfaceModel.channel
                                            routerInfo.channelUtilAvg5_2 = interfaceModel.chanUtilAvg
                                        }
                                    }

                                }
                            }
                            // routerType comes only from list position, not from the model number:
                            // index 0 becomes MainAp and every later entry becomes extender.
                            if (i == 0) {
                                routerInfo.routerType = "MainAp"
                            } else {
                                routerInfo.routerType = "extender"
                            }
                            // A router not modelled "Main Ap" is linked to the stored row that has
                            // the first entry's serial and no parent. This works only once that
                            // first entry has been saved, in this pass or an earlier one.
                            // Otherwise routerParentIdDB keeps its previous value, and a new
                            // router stays without a parent.
                            if (!model.modelNumber.equals("Main Ap", true)) {
                                val routerQB =
                                    dbHelper.getDao(NHRouterInfo::class.java)
                                val parentQuery = routerQB.queryBuilder().where()
                                    .eq(USER_ID, userInfo).and()
                                    .eq("SERIALNUM", routerClassList.get(0).serialNum).and()
                                    .isNull("ROUTERPARENTID").prepare()
                                val parentInfo = dbHelper.queryByPrepared(parentQuery, NHRouterInfo::class.java)
                                if (!parentInfo.isNullOrEmpty()) {
                                    routerInfo.routerParentIdDB = parentInfo.get(0)
                                }

                            }
                            // The onboarding flag comes from the response and is then forced to 1
                            // for "Main Ap", so a main access point passes the save check below.
                            routerInfo.obCompleted = if (model.obComplete) flagTrue else flagFalse
                            ArrisLog.saveLog(
                                TagUtil.shortFrom(this),
                                "OB Complete status",
                                model.obComplete.toString()+""
                            )
                            routerInfo.isActive = flagTrue
                            if (model.modelNumber.equals("Main Ap", true)) {
                                routerInfo.obCompleted = flagTrue
                            }
                            // Routers still onboarding (obCompleted 0) are not written at all.
                            // Their serial is already in serailNums, though, so a previously
                            // stored row for them survives the stale deletion unchanged.
                            if (routerInfo.obCompleted!=null && routerInfo.obCompleted == 1) {
                                val status = dbHelper.createOrUpdate(routerInfo, NHRouterInfo::class.java)

                                if (status.isCreated || status.isUpdated) {
                                    ArrisLog.saveLog(
                                        TagUtil.shortFrom(this),
                                        "SaveInDB",
                                        "ROuter Updated" + status.isCreated + " " + status.isUpdated
                                    )
                                }
                            }

                            // Adds the upper-cased serial next to the form added earlier, so both
                            // forms reach the stale-router filter.
                            if (model.serialNum != null) {
                                serailNums.add(model.serialNum?.uppercase()!!)
                                val serialClause = routerQB.queryBuilder().where().eq(USER_ID, userInfo)
                                    .and().eq("SERIALNUM", model.serialNum)
                                val queryMap = dbHelper.queryByPrepared(serialClause.prepare(), NHRouterInfo::class.java)
                                val mainApInfo: NHRouterInfo
                                if (!queryMap.isNullOrEmpty()) {
                                    mainApInfo = queryMap.get(0) as NHRouterInfo
                                }
                            }
                            // Connected devices
                            run {
                                // Clients are processed only when the router reports at least one.
                                // With none, this block and the stale-device cleanup at its end
                                // are skipped, so the router's previously stored devices stay.
                                if (model.clientDeviceModel != null && model.clientDeviceModel!!.size > 0) {
                                    for (clientDeviceModel in model.clientDeviceModel!!) {
                                        if (!clientDeviceModel.hostname.isNullOrEmpty()) {
                                            ArrisLog.saveLog(
                                                TagUtil.shortFrom(this),
                                                "classhostname",
                                                clientDeviceModel.hostname!!
                                            )

                                        }
                                        if (!clientDeviceModel.macAddr.isNullOrEmpty()) {
                                            connectedDevices.put(
                                                clientDeviceModel.macAddr!!.lowercase(),
                                                "1"
                                            )
                                        }

                                        // The router-id list is re-read for each client, so it
                                        // includes routers saved earlier in this same pass. An
                                        // existing device is then found by lower-cased MAC among
                                        // the user's routers, or across all rows when the user has
                                        // none.
                                        val routerInfoList = getRouterDetails(dbHelper)
                                        val routerIdList = ArrayList<Int>()
                                        val devQB = dbHelper.getDao(NHDeviceInfo::class.java).queryBuilder()
                                        for (router in routerInfoList) {
                                            routerIdList.add(router.routerId)
                                        }
                                        var devInfoDB: NHDeviceInfo?

                                        if (!clientDeviceModel.macAddr.isNullOrEmpty()) {
                                            if (routerIdList.isNotEmpty()) {
                                                devQB.where().`in`(ROUTER_ID, routerIdList).and()
                                                    .eq("MACADDRESS", clientDeviceModel.macAddr?.lowercase())
                                            } else {
                                                devQB.where().eq("MACADDRESS", clientDeviceModel.macAddr?.lowercase())
                                            }

                                            val devInfoList = dbHelper.queryByPrepared(devQB.prepare(), NHDeviceInfo::class.java)
                                            ArrisLog.saveLog(
                                                TagUtil.shortFrom(this),
                                                "Client Device",
                                                devQB.prepareStatementString()
                                            )
                                            // Only the first matching row is updated. A client
                                            // without a MAC skips the lookup and counts as new,
                                            // and the new-device branch then dereferences that MAC
                                            // with !!, so such a client throws and ends the pass
                                            // through the outer catch.
                                            devInfoDB = if (!devInfoList.isNullOrEmpty()) devInfoList[0] as NHDeviceInfo else null
                                        } else {
                                            devInfoDB = null
                                        }
                                        val newDevInfo = NHDeviceInfo()
                                        // getRadioSignalValue supplies the RSSI, band, channels
                                        // and the parent interface used below; its rssiavg must be
                                        // non-null at this point.
                                        val radioSignalValue = NetworkMapDBOperations.getRadioSignalValue(clientDeviceModel)
                                        val rssiavg = radioSignalValue.rssiavg!!
                                        // calculateSignalLevel maps the RSSI onto 5 levels, so
                                        // bars ranges from 0 to 4; the value is stored as text in
                                        // signalLevel.
                                        val bars =
                                            WifiManager.calculateSignalLevel(rssiavg, 5)
                                        val interfaceModel = radioSignalValue.parent
                                        // parentSSID is set only when the parent is an SSID
                                        // interface. It reaches the database only for a new
                                        // device, because the existing-device branch does not copy
                                        // it from newDevInfo.
                                        if (interfaceModel is PhysicalInterfaceModel) {
                                            if (interfaceModel.ifType.equals("SSID", true)) {
                                                newDevInfo.parentSSID = interfaceModel.SSID
                                            }

                                        }
                                        // A new device takes its RSSI from getRadioSignalValue,
                                        // its hostname and type from the client, and this router
                                        // as owner. It gets no channel or security until a later
                                        // pass finds it as an existing row.
                                        if (devInfoDB == null) {
                                            newDevInfo.macaddress = clientDeviceModel.macAddr!!.lowercase()
                                            newDevInfo.ipaddress = clientDeviceModel.ipAddr
                                            newDevInfo.isActive = flagTrue
                                            newDevInfo.operband = clientDeviceModel.ghzType
                                            newDevInfo.routerIdDB = routerInfo
                                            newDevInfo.rssi = rssiavg
                                            newDevInfo.friendlyname = clientDeviceModel.hostname
                                            newDevInfo.signalLevel = "" + bars
                                            newDevInfo.createdAt = Calendar.getInstance().timeInMillis
                                            newDevInfo.devicetype = clientDeviceModel.deviceType
                                            devInfoDB = newDevInfo
                                        } else {
                                            // routerIdDB is reassigned on every pass, so a client
                                            // reported by a different router is moved to that
                                            // router's ownership.
                                            devInfoDB.macaddress = clientDeviceModel.macAddr!!.lowercase()
                                            devInfoDB.ipaddress = clientDeviceModel.ipAddr
                                            devInfoDB.isActive = flagTrue
                                            devInfoDB.operband = clientDeviceModel.ghzType
                                            // Friendly name and device type are filled only when
                                            // empty, so names applied through the Eco request or
                                            // JSON branches are not overwritten by hostnames.
                                            if (devInfoDB.friendlyname.isNullOrEmpty()) {
                                                devInfoDB.friendlyname = clientDeviceModel.hostname
                                            }
                                            if (devInfoDB.devicetype.isNullOrEmpty()) {
                                                devInfoDB.devicetype = clientDeviceModel.deviceType
                                            }
                                            devInfoDB.routerIdDB = routerInfo
                                            // Unlike the new-device path, RSSI here is the
                                            // client's own rssiavg, not the getRadioSignalValue
                                            // value used for bars.
                                            devInfoDB.rssi = clientDeviceModel.rssiavg
                                            // The front-haul row is looked up by the device's
                                            // stored parentSSID; when that is empty, the map
                                            // carries no filter. Only security survives this
                                            // lookup, because operband is set from the client
                                            // again right after it.
                                            val simpleDevMap = HashMap<String?, Any?>()
                                            if (!devInfoDB.parentSSID.isNullOrEmpty()) {
                                                simpleDevMap.put("SSIDNAME", devInfoDB.parentSSID!!)
                                            }
                                            val fhList = dbHelper.query(FrontHaulWiFiDBModel::class.java, simpleDevMap)
                                            if (!fhList.isNullOrEmpty()) {
                                                val fh = fhList[0]
                                                devInfoDB.security = fh.securityMethod
                                                if (!fh.band.isNullOrEmpty()) {
                                                    devInfoDB.operband = fh.band
                                                } else {
                                                    devInfoDB.operband = fh.operFreqBand
                                                }
                                            }
                                            devInfoDB.operband = clientDeviceModel.ghzType

                                            // The channel depends on the band from
                                            // getRadioSignalValue, compared ignoring case. 0 is
                                            // shown as Auto and any other value as its number in
                                            // text, while a null channel becomes the text "null"
                                            // through Kotlin's nullable toString. Bands other than
                                            // 2.4ghz and 5ghz leave the stored channel unchanged.
                                            if (radioSignalValue.ghzType.equals("2.4ghz", true)) {

                                                if (radioSignalValue.channel24 != null && radioSignalValue.channel24 == 0) {
                                                    devInfoDB.channel = "Auto"
                                                } else {

                                                    devInfoDB.channel = radioSignalValue.channel24.toString()
                                                }
                                            } else if (radioSignalValue.ghzType.equals("5ghz", true)) {
                                                if (radioSignalValue.channel5 != null && radioSignalValue.channel5 == 0) {
                                                    devInfoDB.channel = "Auto"
                                                } else {
                                                    devInfoDB.channel = radioSignalValue.channel5
                                                            .toString()
                                                }
                                            }
                                            devInfoDB.signalLevel = "" + bars

                                            devInfoDB.modifiedAt = Calendar.getInstance().timeInMillis
                                        }
                                        // The stale check after the loop compares stored rows
                                        // against these MACs, so this must be the same lower-cased
                                        // form that is stored on the row.
                                        deviceMacList.add(devInfoDB.macaddress!!)
                                        val status= dbHelper.createOrUpdate(devInfoDB, NHDeviceInfo::class.java)
                                        if (status.isCreated || status.isUpdated) {
                                            ArrisLog.saveLog(
                                                TagUtil.shortFrom(this),
                                                "SaveInDB",
                                                "DeviceInfo" + status.isCreated + status.isUpdated + routerInfo.serialNum
                                            )
                                        }

                                    }
                                    // Remove stored devices of this router that are no longer reported
                                    val routerDevices = getDeviceListOfRouter(dbHelper, routerInfo)
                                    // The check uses deviceMacList for this router only: stored
                                    // MACs a, b and c with a and c reported deletes b. A device
                                    // reassigned to another router earlier in this pass already
                                    // points there, so it is not returned for this one.
                                    if (!routerDevices.isNullOrEmpty()) {
                                        val staleDevices = routerDevices.filter { !deviceMacList.contains(it.macaddress) }
                                        if (staleDevices.isNotEmpty()) {
                                            dbHelper.deleteObjects(NHDeviceInfo::class.java, staleDevices)
                                        }
                                    }
                                }
                            }

                        }
                        // Remove routers of the user that are no longer reported
                        if (serailNums.isNotEmpty()) {
                            // Routers of this user whose serial is in neither form of serailNums
                            // are treated as gone. Their devices are deleted first, so no device
                            // row is left pointing at a deleted router, and then the routers
                            // themselves.
                            val deleteRouterQB = dbHelper.getDao(NHRouterInfo::class.java).queryBuilder()
                            deleteRouterQB.where().notIn("SERIALNUM", serailNums).and()
                                .eq(USER_ID, userInfo)
                            ArrisLog.saveLog(
                                "DeleteRouterStatement",
                                "DeleteRouterStatement",
                                deleteRouterQB.prepareStatementString()
                            )
                            val staleRouters = dbHelper.queryByPrepared(deleteRouterQB.prepare(), NHRouterInfo::class.java)
                            if (!staleRouters.isNullOrEmpty()) {
                                for (staleRouter in staleRouters) {
                                    val staleDevices = getDeviceListOfRouter(dbHelper, staleRouter)
                                    if (!staleDevices.isNullOrEmpty()) {
                                        val deletedDevices = dbHelper.deleteObjects(NHDeviceInfo::class.java, staleDevices)
                                        ArrisLog.saveLog(
                                            "DeleteRouterStatement",
                                            "DeleteRouterStatement",
                                            "Deleted Devices $deletedDevices"
                                        )
                                    }
                                }
                                val deletedRouters = dbHelper.deleteObjects(NHRouterInfo::class.java, staleRouters)
                                ArrisLog.saveLog(
                                    "DeleteRouterStatement",
                                    "DeleteRouterStatement",
                                    "Deleted items $deletedRouters"
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (modelObj is ResponseMetricsAll) {
                // Metrics: each entry's lower-cased MAC is looked up among the devices of the
                // user's routers, or among all devices when the user has none. Only existing rows
                // get the average up- and downlink traffic; unknown MACs create nothing.
                ArrisLog.saveLog(TagUtil.shortFrom(this), "SpeedTest", "Response Metrics All")
                val response = modelObj
                val metricsModel = response.metrics
                if (!metricsModel.isNullOrEmpty()) {
                    val routerIdUserQuery =
                        dbHelper.getDao(NHRouterInfo::class.java).queryBuilder()
                    routerIdUserQuery.where().eq(USER_ID, userInfo)
                    val preQuery = routerIdUserQuery.prepare()
                    val routerIdList = dbHelper.queryByPrepared(preQuery, NHRouterInfo::class.java)
                    val routerIdmacUserList = ArrayList<Int>()
                    if (!routerIdList.isNullOrEmpty()) {
                        for (info in routerIdList) {
                            routerIdmacUserList.add(info.routerId)
                        }
                    }
                    for (i in metricsModel.indices) {
                        val deviceQuery = dbHelper.getDao(NHDeviceInfo::class.java)
                            .queryBuilder()
                        if (routerIdmacUserList.size > 0) {
                            deviceQuery.where().eq("MACADDRESS", metricsModel.get(i).macaddress!!.lowercase()).and().`in`(
                                ROUTER_ID, routerIdmacUserList)
                        } else {
                            deviceQuery.where().eq("MACADDRESS", metricsModel.get(i).macaddress!!.lowercase())
                        }
                        val deviceInfoList = dbHelper.queryByPrepared(deviceQuery.prepare(), NHDeviceInfo::class.java)
                        if (!deviceInfoList.isNullOrEmpty()) {
                            val deviceInfo = deviceInfoList.get(0) as NHDeviceInfo
                            deviceInfo.uploadlinkRate = metricsModel.get(i).metricsuplinktrafficaverage
                            deviceInfo.downloadlinkRate = metricsModel.get(i).metricsdownlinktrafficaverage
                            deviceInfo.modifiedAt = Calendar.getInstance().timeInMillis
                            val status = dbHelper.createOrUpdate(deviceInfo, NHDeviceInfo::class.java)
                            if (status.isUpdated || status.isCreated) {
                                ArrisLog.saveLog(
                                    TagUtil.shortFrom(this),
                                    "Metrics Model",
                                    status.isCreated.toString() + " " + status.isUpdated
                                )
                            }
                        }
                    }
                }

            } else if (modelObj is BackHaulLinkSpeedResponse) {
                // Backhaul link data; an empty or missing list changes nothing.
                val linkspeedbh = modelObj.linkspeedbh
                if (!linkspeedbh.isNullOrEmpty()) {
                    val childRouterQB = dbHelper.getDao(NHRouterInfo::class.java).queryBuilder()
                    // Only routers with a parent, the satellites linked in the network-map branch,
                    // are candidates. The first two returned are matched against the link list,
                    // and any further satellite is not updated.
                    childRouterQB.where().eq(USER_ID, userInfo).and().isNotNull("ROUTERPARENTID")
                    val routerInfoDBList = dbHelper.queryByPrepared(childRouterQB.prepare(), NHRouterInfo::class.java)
                    if (!routerInfoDBList.isNullOrEmpty()) {
                        if (linkspeedbh.size > 0) {
                            val nhRouterLeft = routerInfoDBList[0] as NHRouterInfo
                            var nhRouterRight: NHRouterInfo? = null
                            if (routerInfoDBList.size > 1) {
                                nhRouterRight = routerInfoDBList[1] as NHRouterInfo
                            }
                            // Each link entry is compared with both satellites by MAC, ignoring
                            // case. Rates that do not parse as numbers become 0.0 and an
                            // unparseable RSSI becomes 0. For example, downlink "300" and uplink
                            // "100" give linkRateAvg 200.0, the value the low-link-rate queries
                            // compare.
                            for (i in linkspeedbh.indices) {
                                val linkModel = linkspeedbh.get(i)
                                if (nhRouterLeft.macAddress.equals(linkModel.macaddress,true)) {
                                    nhRouterLeft.downloadLinkRate = linkModel.downlinkrate!!.toDoubleOrNull() ?: 0.0
                                    nhRouterLeft.uploadLinkRate = linkModel.uplinkrate!!.toDoubleOrNull() ?: 0.0
                                    val linkRateAvg = (nhRouterLeft.downloadLinkRate + nhRouterLeft.uploadLinkRate) / 2
                                    nhRouterLeft.linkRateAvg = linkRateAvg
                                    nhRouterLeft.modifiedAt = Calendar.getInstance().timeInMillis
                                    nhRouterLeft.rssi = linkModel.rssi!!.toIntOrNull() ?: 0

                                }
                                if (nhRouterRight != null && nhRouterRight.macAddress.equals(linkModel.macaddress,true)) {
                                    nhRouterRight.downloadLinkRate = linkModel.downlinkrate!!.toDoubleOrNull()?:0.0
                                    nhRouterRight.uploadLinkRate = linkModel.uplinkrate!!.toDoubleOrNull()?:0.0
                                    val linkRateAvg =
                                        (nhRouterRight.downloadLinkRate + nhRouterRight.uploadLinkRate) / 2
                                    nhRouterRight.linkRateAvg = linkRateAvg
                                    nhRouterRight.modifiedAt = Calendar.getInstance().timeInMillis
                                    nhRouterRight.rssi = linkModel.rssi!!.toIntOrNull()?:0

                                }
                            }
                            // Both satellites are written back even when no link entry matched
                            // them; in that case their fields stay as loaded.
                            val status=dbHelper.createOrUpdate(nhRouterLeft, NHRouterInfo::class.java)

                            if (status.isUpdated || status.isCreated) {
                                ArrisLog.saveLog(
                                    TagUtil.shortFrom(this),
                                    "RouterLeft",
                                    "" + status.isCreated + status.isUpdated
                                )
                            }
                            if (nhRouterRight != null) {
                                val status=dbHelper.createOrUpdate(nhRouterRight, NHRouterInfo::class.java)
                                if (status.isUpdated || status.isCreated) {
                                    ArrisLog.saveLog(
                                        TagUtil.shortFrom(this),
                                        "RouterRight",
                                        "" + status.isCreated + status.isUpdated
                                    )
                                }

                            }

                        }
                    }

                }


            } else if (modelObj is StreamData) {

                // Picks names for the speed test: the first router with no parent supplies its
                // friendly name, plus the name of its device whose MAC equals the router's
                // clientMacAddress. The loop stops after that router.
                val routerInfoList = getRouterDetails(dbHelper)
                // Starts from the stored main network SSID, or "Router" when none is stored;
                // deviceSSID stays "Device" unless a matching device with a name is found.
                var routerSSID: String = Hawk.get(Const.KEY_MAIN_NETWORK_SSID, "Router")
                var deviceSSID = "Device"
                if (!routerInfoList.isNullOrEmpty()) {
                    for (routerInfo in routerInfoList) {

                        if (routerInfo.routerParentIdDB != null) {
                            continue
                        }
                        val clientDeviceQBJoin =
                            dbHelper.getDao(NHDeviceInfo::class.java).queryBuilder()
                        // A null clientMacAddress is compared as an empty string, which matches
                        // only a device stored with an empty MAC.
                        clientDeviceQBJoin.where().eq(ROUTER_ID, routerInfo).and().eq("MACADDRESS", routerInfo.clientMacAddress?.lowercase()?:"")
                        val clientDeviceList = dbHelper.queryByPrepared(clientDeviceQBJoin.prepare(), NHDeviceInfo::class.java)
                        if (!clientDeviceList.isNullOrEmpty()) {
                            if ((clientDeviceList.get(0) as NHDeviceInfo).friendlyname != null) {
                                deviceSSID = (clientDeviceList.get(0) as NHDeviceInfo).friendlyname!!
                            }
                        }
                        if (routerInfo.friendlyName != null) {
                            routerSSID = routerInfo.friendlyName!!
                        }
                        break
                    }
                }
                var email = ""
                email = Hawk.get<String>(Const.AUTH_EMAIL)

                val nhUserInfoDB = NetworkMapDBOperations.getUserByEmail(dbHelper, email)
                val nhSpeedTestList = getSpeedTestHistory(dbHelper)
                // Keeps the history short: with three or more tests stored, the last one in
                // getSpeedTestHistory order is deleted before the new one is added, so a history
                // of three stays at three.
                if (nhSpeedTestList.size >= 3) {
                    dbHelper.deleteById(NHSpeedTest::class.java, nhSpeedTestList.get(nhSpeedTestList.size - 1).id)
                }
                // A non-empty stored main SSID takes precedence over the router's friendly name
                // found above; that name is used only when the key is absent or empty.
                routerSSID =
                if (Hawk.contains(Const.KEY_MAIN_NETWORK_SSID)
                && Hawk.get<String>(Const.KEY_MAIN_NETWORK_SSID) != ""
                ) Hawk.get(Const.KEY_MAIN_NETWORK_SSID)
                else routerSSID

                val speedTest = NHSpeedTest()
                val model = modelObj
                // Stream values that do not parse become 0.0, and the stored average is their
                // mean: 80 down and 20 up give 50.0. A zero average is skipped by
                // calculateSpeedAverage and by the latest-test checks in the score and the counts.
                speedTest.internetDownloadSpeed = model.downloadStream.toDoubleOrNull()?:0.0
                speedTest.internetUploadSpeed = model.uploadStream.toDoubleOrNull()?:0.0
                val speedAverage = (speedTest.internetDownloadSpeed + speedTest.internetUploadSpeed) / 2
                speedTest.internetAverageSpeed = speedAverage
                val cal = Calendar.getInstance(Locale.ENGLISH)
                speedTest.dateTimeSpeedHistory = cal.timeInMillis
                speedTest.deviceSsid = deviceSSID
                speedTest.routerSsid = routerSSID
                speedTest.emailId = Hawk.get(Const.AUTH_EMAIL)
                // speedTestType 1 marks tests saved from stream data; the row is tied to the
                // current user and stamped with the current time.
                speedTest.speedTestType = flagTrue
                speedTest.userInfo = nhUserInfoDB
                try {

                    val status=dbHelper.createOrUpdate(speedTest, NHSpeedTest::class.java)
                    if (status.isCreated || status.isUpdated) {
                        ArrisLog.saveLog(
                            TagUtil.shortFrom(this),
                            "Speedcreatedupdated ",
                            status.isCreated.toString() + " " + status.isUpdated
                        )
                    }

                } catch (e: SQLException) {
                    e.printStackTrace()
                }

            } else if (modelObj is EcoDeviceListRequest) {
                // For each entry, the first device whose MAC matches ignoring case gets the name
                // and type. Separately, the first router whose serial equals the same value gets
                // the name, so one entry can rename both a device and a router.
                for (ecoModel in modelObj.friendlyNames) {
                    // Devices and routers are re-read for every entry, so a name written for one
                    // entry is already stored when the next entry is matched.
                    val nhDeviceList = getAllDevicesOfUser(dbHelper)
                    if (!nhDeviceList.isNullOrEmpty()) {
                        for (device in nhDeviceList) {
                            val deviceDBIfName = HashMap<String?, Any?>()
                            if (ecoModel.macAddress.equals(device.macaddress!!,true)) {
                                deviceDBIfName.put("MACADDRESS",device.macaddress!!.lowercase())
                                // The row is fetched again by lower-cased MAC alone, without the
                                // user's router filter, and that row is the one updated. The inner
                                // loop stops only when such a row is found.
                                val deviceInfo = dbHelper.queryFirst(
                                    NHDeviceInfo::class.java,
                                    deviceDBIfName
                                )
                                if (deviceInfo != null) {

                                    deviceInfo.friendlyname = ecoModel.friendlyName
                                    deviceInfo.devicetype = ecoModel.deviceType
                                    val status =dbHelper.createOrUpdate(deviceInfo, NHDeviceInfo::class.java)
                                    if (status.isUpdated || status.isCreated) {
                                        ArrisLog.saveLog(
                                            TagUtil.shortFrom(this),
                                            "Friendly device",
                                            "" + status.isUpdated + status.isCreated
                                        )
                                    }
                                    break
                                }
                            }
                        }
                    }
                    val routerList = getRouterDetails(dbHelper)
                    if (!routerList.isNullOrEmpty()) {
                        for (router in routerList) {
                            // Routers are matched by serial against the entry's macAddress field;
                            // both values are dereferenced with !!.
                            if (router.serialNum!!.equals(ecoModel.macAddress!!,true)) {
                                router.friendlyName = ecoModel.friendlyName

                                val status=dbHelper.createOrUpdate(router, NHRouterInfo::class.java)
                                if (status.isUpdated || status.isCreated) {
                                    if (ecoModel.friendlyName != null) {
                                        Log.d("ECo update", ecoModel.friendlyName!!)
                                    }

                                    ArrisLog.saveLog(
                                        TagUtil.shortFrom(this),
                                        "Router Updated Router",
                                        "" + status.isUpdated + status.isCreated
                                    )
                                }
                                break
                            }
                        }
                    }
                }

            } else if (modelObj is String) {
                try {
                    // The string is parsed as a JSON object and its Const.FRIENDLY_NAMES value is
                    // read as an array. A missing key or malformed text throws JSONException,
                    // which the catch below handles, so entries not yet processed are skipped.
                    val jsonObject = JSONObject(modelObj)
                    val friendlyNames = jsonObject.get(Const.FRIENDLY_NAMES)
                    var aryJson: JSONArray? = null
                    ArrisLog.saveLog(TagUtil.shortFrom(this), "SaveInDB", "FriendlyName API")
                    if (friendlyNames != null) {
                        aryJson = JSONArray(friendlyNames.toString())
                        for (i in 0 until aryJson.length()) {
                            val jsonObject1 = aryJson.getJSONObject(i)
                            // optString gives an empty string for a missing key, and the device
                            // type defaults to "unknown".
                            val macAddr = jsonObject1.optString(Const.MAC_ADDRESS)
                            val friendlyName = jsonObject1.optString(Const.FRIENDLYNAME)
                            val devicetype = jsonObject1.optString(Const.DEVICETYPE, "unknown")
                            val nhRouterQB =
                                dbHelper.getDao(NHRouterInfo::class.java)
                            val nhROBuilder = nhRouterQB.queryBuilder()
                            // The value is tried first as a router serial in upper case for this
                            // user; only when no router matches is it treated as a device MAC in
                            // lower case. For example, "a1b2" looks for router serial "A1B2", then
                            // for device MAC "a1b2".
                            val nhMacQBAnd = nhROBuilder.where().eq("SERIALNUM", macAddr.uppercase()).and()
                            nhMacQBAnd.eq(USER_ID, userInfo)

                            Log.d("Prepare", nhROBuilder.prepareStatementString())
                            val routerInfoDBArray =
                                dbHelper.queryByPrepared(nhROBuilder.prepare(), NHRouterInfo::class.java)
                            if (!routerInfoDBArray.isNullOrEmpty()) {
                                val routerInfo = routerInfoDBArray[0] as NHRouterInfo
                                routerInfo.friendlyName = friendlyName
                                routerInfo.modifiedAt = Calendar.getInstance().timeInMillis
                                val saveInfoDevice =
                                    dbHelper.createOrUpdate(routerInfo, NHRouterInfo::class.java)
                                if (saveInfoDevice.isUpdated || saveInfoDevice.isCreated) {
                                    ArrisLog.saveLog(
                                        TagUtil.shortFrom(this),
                                        "router is",
                                        "" + saveInfoDevice.isUpdated + " " + saveInfoDevice.isCreated
                                    )
                                    Log.d(
                                        "friendlyname",
                                        "updated for routers" + saveInfoDevice.isUpdated + saveInfoDevice.isCreated
                                    )
                                }
                            } else {
                                val devQueryQB = nhRouterQB.queryBuilder()
                                devQueryQB.where().eq(USER_ID, userInfo)

                                val routerInfoList =
                                    dbHelper.queryByPrepared(devQueryQB.prepare(), NHRouterInfo::class.java)
                                val routerIdmacUserList = ArrayList<Int>()
                                if (!routerInfoList.isNullOrEmpty()) {
                                    for (info in routerInfoList) {
                                        routerIdmacUserList.add(info.routerId)
                                    }
                                }
                                val deviceQuery =
                                    dbHelper.getDao(NHDeviceInfo::class.java)
                                        .queryBuilder()
                                if (routerIdmacUserList.size > 0) {
                                    deviceQuery.where().eq("MACADDRESS", macAddr.lowercase()).and().`in`(
                                        ROUTER_ID, routerIdmacUserList)
                                } else {
                                    deviceQuery.where().eq("MACADDRESS", macAddr.lowercase())
                                }
                                val deviceInfoList =
                                    dbHelper.queryByPrepared(deviceQuery.prepare(), NHDeviceInfo::class.java)
                                if (!deviceInfoList.isNullOrEmpty()) {
                                    val deviceInfo = deviceInfoList.get(0) as NHDeviceInfo
                                    // Here the friendly name and type replace the stored values
                                    // unconditionally, unlike the network-map branch, which fills
                                    // them only when empty.
                                    deviceInfo.friendlyname = friendlyName
                                    deviceInfo.devicetype = devicetype

                                    val saveInfoDevice= dbHelper.createOrUpdate(deviceInfo, NHDeviceInfo::class.java)
                                    if (saveInfoDevice.isUpdated || saveInfoDevice.isCreated) {
                                        Log.d(
                                            "friendlyname",
                                            "updated" + saveInfoDevice.isUpdated + saveInfoDevice.isCreated
                                        )
                                        ArrisLog.saveLog(
                                            TagUtil.shortFrom(this),
                                            "FriendlyNAme",
                                            "created" + saveInfoDevice.isCreated + "updated " + saveInfoDevice.isUpdated
                                        )
                                    }

                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ArrisLog.saveLog(TagUtil.shortFrom(this), "Friendl", e.message!!)
                }
            }

            // Runs after every branch, including for types that matched none, as long as no
            // exception escaped the branch.
            NetworkMapDBOperations.updateNHInfoDB(dbHelper)
        }

        /**
         * Mean of only the positive internetAverageSpeed values: 60, 0 and 40 give 100 / 2 = 50.0.
         * With no positive entry the count stays 0, the Double division yields NaN, and any
         * comparison with NaN is false.
         */
        private fun calculateSpeedAverage(speedTestHistory: List<NHSpeedTest>): Double {
            var speedAverage = 0.0
            var speedTestCount = 0
            for (speedTest in speedTestHistory) {
                if (speedTest.internetAverageSpeed > 0) {
                    speedAverage += speedTest.internetAverageSpeed
                    speedTestCount++
                }
            }
            return speedAverage / speedTestCount
        }

        /**
         * Returns a score from 1 to 5, checking issues in a fixed order and returning at the first
         * hit: WAN down, satellite link rate, ISP speed drop, weak satellite or device signal, and
         * 5 when none applies. sensitivityIndex selects the thresholds in
         * NetworkHealthConst.recommendationThresholds and must be present there. Each
         * getNHRecommendationByType call requires the row for its type to exist.
         */
        fun getNetworkScore(dbHelper: DBHelper, sensitivityIndex: Int): Int {
            val NHRecommendationIispeedwan = getNHRecommendationByType(dbHelper, RecommendationType.ISP_SPEED_WAN)
            // A missing WAN status counts as not Up here, because the default is empty, while
            // getRecommendationCounts defaults to Up. The WAN result is suppressed when its
            // recommendation is dismissed or ignored for all.
            if (Hawk.get<String>("network_health_last_wan_status", "") != "Up") {
                if (!NHRecommendationIispeedwan.isDismissed && !NHRecommendationIispeedwan.isIgnoredAll) {
                    //WAN is down (No Internet)
                    return 1
                }
            }

            val satellitesWithLowLinkRate: List<NHRouterInfo> = getSatellitesWithLowLinkRateWithActiveRecommendation(
                dbHelper, NetworkHealthConst.recommendationThresholds.get(sensitivityIndex)!!.satelliteLinkRateMinimum
            )
            val satelliteLinkRat = getNHRecommendationByType(dbHelper, RecommendationType.SATELLITE_LINK_RATE)
            // Only dismissal turns this check off; satellites ignored one by one are already
            // excluded by the active query.
            if (!satelliteLinkRat.isDismissed && !satellitesWithLowLinkRate.isNullOrEmpty()) {
                //Satellite Link Rate (Backhaul) issue(s)
                return 2
            }

            val NHRecommendationISPSpeed = getNHRecommendationByType(dbHelper, RecommendationType.ISP_SPEED)
            if (!NHRecommendationISPSpeed.isDismissed && !NHRecommendationISPSpeed.isIgnoredAll) {
                val nhSpeedTestList = getSpeedTestHistory(dbHelper)
                val rateDrop = NetworkHealthConst.recommendationThresholds.get(sensitivityIndex)!!.ispRatePercentageDrop
                if (!nhSpeedTestList.isNullOrEmpty()) {
                    // The first history entry is judged against the mean of all positive entries,
                    // including itself. For example, entries 70, 100 and 130 give an average of
                    // 100 and a drop of (100 - 70) / 100 * 100 = 30, so with ispRatePercentageDrop
                    // 20 the score is 3. A latest value at or above the average never counts.
                    if (nhSpeedTestList.get(0).internetAverageSpeed > 0) {
                        val speedAverage = calculateSpeedAverage(nhSpeedTestList)
                        if (nhSpeedTestList.get(0).internetAverageSpeed < speedAverage) {
                            val isprate = (speedAverage - nhSpeedTestList.get(0).internetAverageSpeed) / speedAverage * 100
                            if (isprate > rateDrop) {
                                //ISP Speeds Issue(s)
                                return 3
                            }
                        }
                    }
                }
            }

            val clientRSSIThreshold = NetworkHealthConst.recommendationThresholds.get(sensitivityIndex)!!.clientRSSIMinimum
            val satelliteRSSIThreshold = NetworkHealthConst.recommendationThresholds.get(sensitivityIndex)!!.satelliteRSSIMinimum
            val satellitesWithLowRSSI: List<NHRouterInfo> =
                getSatellitesWithLowRSSIWithActiveRecommendation(dbHelper, satelliteRSSIThreshold)
            val devicesWithLowRSSI: List<NHDeviceInfo> = getDevicesWithLowRSSIWithActiveRecommendation(dbHelper, clientRSSIThreshold)
            val satelliteStrength = getNHRecommendationByType(dbHelper, RecommendationType.SATELLITE_STRENGTH)
            val deviceStrength = getNHRecommendationByType(dbHelper, RecommendationType.CONNECTED_DEVICES_STRENGTH)
            // Either signal check triggers 4; each needs its recommendation undismissed and at
            // least one weak satellite or device that is not ignored.
            if ((!satelliteStrength.isDismissed && !satellitesWithLowRSSI.isNullOrEmpty())
                || (!deviceStrength.isDismissed && !devicesWithLowRSSI.isNullOrEmpty())
            ) {
                //Satellite Strength/ Connected Devices Strength
                return 4
            }

            //No critical or major issues
            return 5
        }

        /**
         * Returns the pair (active, ignored). Dismissed recommendation types add nothing. The
         * satellite and device lists come from the queries that keep ignored rows, and each row is
         * then counted as active or ignored by its own flag.
         */
        fun getRecommendationCounts(dbHelper: DBHelper, sensitivityIndex: Int): Pair<Int, Int> {
            val clientRSSIThreshold: Int = NetworkHealthConst.recommendationThresholds.get(sensitivityIndex)!!.clientRSSIMinimum
            val satelliteRSSIThreshold: Int = NetworkHealthConst.recommendationThresholds.get(sensitivityIndex)!!.satelliteRSSIMinimum
            val ispRatePercentageDrop: Int = NetworkHealthConst.recommendationThresholds.get(sensitivityIndex)!!.ispRatePercentageDrop
            val satelliteLinkRateMinimum: Double =
                NetworkHealthConst.recommendationThresholds.get(sensitivityIndex)!!.satelliteLinkRateMinimum
            val satellitesWithLowRSSI: List<NHRouterInfo> = if (!getNHRecommendationByType(dbHelper, RecommendationType.SATELLITE_STRENGTH).isDismissed) {
                getSatellitesWithLowRSSI(dbHelper, satelliteRSSIThreshold)
            } else {
                emptyList()
            }
            val devicesWithLowRSSI: List<NHDeviceInfo> = if (!getNHRecommendationByType(dbHelper, RecommendationType.CONNECTED_DEVICES_STRENGTH).isDismissed) {
                getDevicesWithLowRSSI(dbHelper, clientRSSIThreshold)
            } else {
                emptyList()
            }
            val satellitesWithLowLinkRate: List<NHRouterInfo> = if (!getNHRecommendationByType(dbHelper, RecommendationType.SATELLITE_LINK_RATE).isDismissed) {
                getSatellitesWithLowLinkRate(dbHelper, satelliteLinkRateMinimum)
            } else {
                emptyList()
            }
            // count holds active recommendations, recommendationCount holds ignored ones
            var count = 0
            var recommendationCount = 0
            // WAN and ISP are exclusive. With WAN not Up, only the WAN recommendation counts, as
            // one active or one ignored. With WAN Up, ISP adds one ignored when it is ignored for
            // all; otherwise it adds one active if the latest speed drops more than the threshold,
            // computed as in getNetworkScore.
            if (Hawk.get<String>("network_health_last_wan_status", "Up") != "Up") {
                val NHRecommendationIispeedwan = getNHRecommendationByType(dbHelper, RecommendationType.ISP_SPEED_WAN)
                if (!NHRecommendationIispeedwan.isDismissed) {
                    if (NHRecommendationIispeedwan.isIgnoredAll) recommendationCount = 1 else count = 1
                }
            } else {
                val NHRecommendationISPSpeed = getNHRecommendationByType(dbHelper, RecommendationType.ISP_SPEED)
                if (!NHRecommendationISPSpeed.isDismissed) {
                    if (NHRecommendationISPSpeed.isIgnoredAll) {
                        recommendationCount = 1
                    } else {
                        val nhSpeedTestList = getSpeedTestHistory(dbHelper)
                        if (!nhSpeedTestList.isNullOrEmpty()) {
                            if (nhSpeedTestList.get(0).internetAverageSpeed > 0) {
                                val speedAverage = calculateSpeedAverage(nhSpeedTestList)
                                if (nhSpeedTestList.get(0).internetAverageSpeed < speedAverage) {
                                    val speedRateDrop = (speedAverage - nhSpeedTestList.get(0).internetAverageSpeed) / speedAverage * 100
                                    if (speedRateDrop > ispRatePercentageDrop) {
                                        //ISP Speeds Issue(s)
                                        count = 1
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // For example, three weak satellites of which one has lowRSSIIgnored, plus two weak
            // devices with none ignored, add 2 + 2 = 4 active and 1 ignored.
            if (!satellitesWithLowRSSI.isNullOrEmpty()) {
                count = count + satellitesWithLowRSSI.filter { !it.lowRSSIIgnored }.size
                recommendationCount = recommendationCount + satellitesWithLowRSSI.filter { it.lowRSSIIgnored }.size
            }
            if (!devicesWithLowRSSI.isNullOrEmpty()) {
                count = count + devicesWithLowRSSI.filter { !it.lowRSSIIgnored }.size
                recommendationCount = recommendationCount + devicesWithLowRSSI.filter { it.lowRSSIIgnored }.size
            }
            if (!satellitesWithLowLinkRate.isNullOrEmpty()) {
                count = count + satellitesWithLowLinkRate.filter { !it.lowLinkRateIgnored }.size
                recommendationCount = recommendationCount + satellitesWithLowLinkRate.filter { it.lowLinkRateIgnored }.size
            }
            return Pair(count, recommendationCount)
        }

        /**
         * Sets the per-device ignore flag read by the active-recommendation queries and by the
         * counts. Returns true only when the write updated an existing row; a create reports
         * false.
         */
        fun updateDeviceIgnoredStatus(dbHelper: DBHelper, device: NHDeviceInfo, lowRSSIIgnored: Boolean): Boolean {
            synchronized(this@Companion) {
                device.lowRSSIIgnored = lowRSSIIgnored
                val status=dbHelper.createOrUpdate(device, NHDeviceInfo::class.java)
                return  status.isUpdated
            }
        }

        /**
         * Satellite RSSI counterpart of updateDeviceIgnoredStatus, with the same return rule.
         */
        fun updateSatelliteRSSIIgnoredStatus(dbHelper: DBHelper, device: NHRouterInfo, lowRSSIIgnored: Boolean): Boolean {
            synchronized(this@Companion) {
                device.lowRSSIIgnored = lowRSSIIgnored
                val status = dbHelper.createOrUpdate(device, NHRouterInfo::class.java)
                return status.isUpdated
            }
        }

        /**
         * Sets the flag checked by the active link-rate query and split out by
         * getRecommendationCounts; returns true only for an update.
         */
        fun updateSatelliteLinkRateIgnoredStatus(dbHelper: DBHelper, device: NHRouterInfo, lowLinkRateIgnored: Boolean): Boolean {
            synchronized(this@Companion) {
                device.lowLinkRateIgnored = lowLinkRateIgnored
                val status = dbHelper.createOrUpdate(device, NHRouterInfo::class.java)
                return status.isUpdated
            }
        }

        /**
         * Fetches the recommendation row for this type, keyed by the enum ordinal. The !! throws
         * when no row exists, so resetAllRecommendationStatus must have created the rows first.
         * Because the ordinal is stored, reordering RecommendationType would attach existing rows
         * to different types.
         */
        fun getNHRecommendationByType(dbHelper: DBHelper, type: RecommendationType): NHRecommendation {
            synchronized(this@Companion) {
                val query = dbHelper.getDao(NHRecommendation::class.java).queryBuilder()
                query.where().eq("RECOMMENDATIONTYPE", type.ordinal)
                return dbHelper.queryForFirst(query.prepare(), NHRecommendation::class.java)!!
            }
        }

        /**
         * Flips isIgnoredAll and keeps isDismissed by writing a fresh object that carries the
         * existing id, so the stored row is replaced. Calling it twice restores the original
         * value. Only the id, the type and the two flags are set on the new object.
         */
        fun updateSingleIgnoredStatus(
            dbHelper: DBHelper,
            type: RecommendationType,
            recommendation: NHRecommendation
        ): Boolean {
            synchronized(this@Companion) {
                val newRecommendation = NHRecommendation()
                newRecommendation.isDismissed = recommendation.isDismissed
                newRecommendation.isIgnoredAll = !recommendation.isIgnoredAll
                newRecommendation.recommendationType = type.ordinal
                newRecommendation.id = recommendation.id
                val status = dbHelper.createOrUpdate(newRecommendation, NHRecommendation::class.java)
                return status.isUpdated
            }
        }

        /**
         * Same as updateSingleIgnoredStatus, but flips isDismissed and keeps isIgnoredAll.
         */
        fun updateSingleDismissedStatus(
            dbHelper: DBHelper,
            type: RecommendationType,
            recommendation: NHRecommendation
        ): Boolean {
            synchronized(this@Companion) {
                val newRecommendation = NHRecommendation()
                newRecommendation.isDismissed = !recommendation.isDismissed
                newRecommendation.isIgnoredAll = recommendation.isIgnoredAll
                newRecommendation.id = recommendation.id
                newRecommendation.recommendationType = type.ordinal
                val status = dbHelper.createOrUpdate(newRecommendation, NHRecommendation::class.java)
                return status.isUpdated
            }

        }

        /**
         * For every RecommendationType, clears isDismissed and keeps isIgnoredAll; a type with no
         * row gets a new one with both flags false. This creates the rows that
         * getNHRecommendationByType dereferences.
         */
        fun resetAllRecommendationStatus(dbHelper: DBHelper) {
            synchronized(this@Companion) {
                RecommendationType.values().forEach { type ->
                    var recommendation = NHRecommendation()
                    val query = dbHelper.getDao(NHRecommendation::class.java).queryBuilder()
                    query.where().eq("RECOMMENDATIONTYPE", type.ordinal)
                    val nhRecommendationISPSpeed = dbHelper.queryByPrepared(query.prepare(), NHRecommendation::class.java)
                    if (nhRecommendationISPSpeed.isNullOrEmpty()) {
                        recommendation.isDismissed = false
                        recommendation.isIgnoredAll = false
                        recommendation.recommendationType = type.ordinal
                    } else {
                        recommendation.isDismissed = false
                        // Only the first row found for each type is rewritten, keeping its id and
                        // stored type.
                        recommendation.isIgnoredAll = nhRecommendationISPSpeed.get(0).isIgnoredAll
                        recommendation.id = nhRecommendationISPSpeed.get(0).id
                        recommendation.recommendationType = nhRecommendationISPSpeed.get(0).recommendationType
                    }
                    dbHelper.createOrUpdate(recommendation, NHRecommendation::class.java)
                }
            }
        }

        /**
         * Builds a plain-text diagnostic report: timestamp, WAN status, each device's RSSI, and
         * each satellite's RSSI and link-rate average, each shown with its threshold, followed by
         * every speed test. It then logs the text and returns it. It reads the same queries the
         * score uses but writes nothing.
         */
        fun getRawData(dbHelper: DBHelper): String {
            // The sensitivity comes from Hawk with a default of 1, independent of the index
            // callers pass to getNetworkScore.
            val sensitivityIndex = Hawk.get("sensitivity_index", 1)!!
            var rawData = ""
            val timeStamp = Date()
            rawData += "TimeStamp = $timeStamp\n"
            val nhSatelliteList = getSatellitesDetails(dbHelper)
            val nhDeviceList = getAllDevicesOfUser(dbHelper)
            val nhSpeedTestList = getSpeedTestHistory(dbHelper)
            rawData += "Wan Status = " + (Hawk.get("network_health_last_wan_status", "Up")) + "\n"

            rawData += "\nDevices: (Threshold: RSSI = ${NetworkHealthConst.recommendationThresholds.get(sensitivityIndex)!!.clientRSSIMinimum})\n"
            for (device in nhDeviceList) {
                rawData += "${device.friendlyname} | RSSI = ${device.rssi} |\n"
            }
            rawData += "\nSatellites: (Threshold: RSSI = ${NetworkHealthConst.recommendationThresholds.get(sensitivityIndex)!!.satelliteRSSIMinimum} | LinkRateAvg = ${NetworkHealthConst.recommendationThresholds.get(sensitivityIndex)!!.satelliteLinkRateMinimum})\n"
            for (satellite in nhSatelliteList) {
                rawData += "${satellite.friendlyName} | RSSI = ${satellite.rssi} | LinkRateAvg = ${satellite.linkRateAvg} |\n"
            }
            val percentage = NetworkHealthConst.recommendationThresholds.get(sensitivityIndex)!!.ispRatePercentageDrop
            val speedAverage = calculateSpeedAverage(nhSpeedTestList)
            rawData += "\nISP Speeds: (Threshold: % Drop = $percentage | AvgAllSpeeds = $speedAverage)\n"
            for (speedTest in nhSpeedTestList) {
                val datetime = speedTest.dateTimeSpeedHistory
                val timeStamp = Date(datetime!!)
                rawData += "TimeStamp = $timeStamp | \nAvgSpeed = ${speedTest.internetAverageSpeed}\n"
            }
            // Unlike the score, the drop is printed whenever the latest speed is positive, so a
            // latest test above the average shows a negative percentage.
            if (!nhSpeedTestList.isNullOrEmpty()) {
                if (nhSpeedTestList.get(0).internetAverageSpeed > 0) {
                    val speedAverage = calculateSpeedAverage(nhSpeedTestList)
                    val isprate = (speedAverage - nhSpeedTestList.get(0).internetAverageSpeed) / speedAverage * 100
                    rawData += "SpeedTestPercentageDrop = $isprate %\n"
                }
            }
            ArrisLog.saveLog(TagUtil.shortFrom(this), "NHServiceCombinedRawData", rawData)
            return rawData
        }


    }
}
