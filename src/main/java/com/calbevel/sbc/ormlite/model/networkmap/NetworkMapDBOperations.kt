/*
 * Static data-access layer built on DBHelper and ORMLite query builders. It covers routers, their
 * connected devices, Wi-Fi settings, owned and multi devices, speed-test history and the
 * FingDeviceDB lookup table. Most queries read the signed-in email from Hawk and resolve it to a
 * UserInfoDB row. They then take that user's RouterInfoDB rows for the selected product category
 * and filter DeviceInfoDB rows by those router ids. Nearly every method locks the companion
 * object, and Kotlin's synchronized is reentrant, so these methods call one another while holding
 * the lock. FingDeviceDB rows are created per MAC and filled with lookup results and hit counts,
 * then copied onto DeviceInfoDB names and types and from there onto NHDeviceInfo.
 */
package com.calbevel.sbc.ormlite.model.networkmap

import android.os.AsyncTask
import android.util.Log
import com.android.cloudmodule.constants.ApiConstants
import com.android.cloudmodule.api.request.EcoDeviceListRequest.FriendlyNameEntry
import com.android.cloudmodule.devices.MultiDeviceResponse
import com.android.dmkmodule.models.response.ClientDeviceModel
import com.android.dmkmodule.models.response.FrontHaulWiFiModel
import com.android.dmkmodule.models.response.HostsList
import com.android.dmkmodule.models.response.PhysicalInterfaceModel
import com.android.dmkmodule.models.response.RootModel
import com.android.dmkmodule.models.response.RouterClassModel
import com.android.dmkmodule.models.response.WifiGuestModel
import com.android.dmkmodule.models.superset.TimeZoneModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.database.entity.DeviceInfoDB
import com.calbevel.sbc.database.entity.RouterInfoDB
import com.calbevel.sbc.database.entity.UserInfoDB
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.MultipleDeviceDBModel
import com.calbevel.sbc.ormlite.model.OwnedDevicesDBModel
import com.calbevel.sbc.ormlite.model.SpeedTestHistory
import com.calbevel.sbc.ormlite.model.networkhealth.NHDeviceInfo
import com.calbevel.sbc.ormlite.model.networksetting.FrontHaulWiFiDBModel
import com.calbevel.sbc.ormlite.model.networksetting.WifiGuestDBModel
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.TagUtil
import com.j256.ormlite.dao.Dao
import com.orhanobut.hawk.Hawk
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.sql.SQLException
import java.util.Locale

/**
 * Holds no instance state; every member lives in the companion object and is called through the
 * class name.
 */
class NetworkMapDBOperations {
    companion object {
        /**
         * Simple class name, used as the Android log tag by the lookup-table and threshold logging
         * below.
         */
        val TAG: String? = NetworkMapDBOperations::class.simpleName
        /**
         * Process-wide map of string keys to string values, shared by every caller. LinkedHashMap
         * iterates in insertion order and has no locking of its own.
         */
        var connectedDevices: LinkedHashMap<String, String> = LinkedHashMap<String, String>()

        /**
         * Hands the model to SaveDbTask on AsyncTask's shared thread pool and returns at once. The
         * write happens later, possibly alongside other pool tasks, and no result or error reaches
         * the caller. productType is passed to the task unchanged.
         */
        fun saveInDb(dbHelper: DBHelper, modelObj: Any, productType: String) {
            val saveDbTask = SaveDbTask(dbHelper, modelObj, productType)
            saveDbTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }

        /**
         * Returns the signed-in user's routers for the category that
         * ArrisUtils.getSelectedRouterCategory reports. An empty list comes back when Hawk holds
         * no AUTH_EMAIL or no UserInfoDB row has that email. Callers that build ROUTERID lists
         * from this result therefore always get a list, never null.
         */
        fun getRouterDetails(dbHelper: DBHelper): ArrayList<RouterInfoDB> {
            synchronized(this) {
                if (!Hawk.contains(Const.AUTH_EMAIL)) {
                    return ArrayList<RouterInfoDB>()
                }
                val emailId: String = Hawk.get(Const.AUTH_EMAIL, "")
                // A null user means no local account row yet, so there are no routers to return.
                var user = getUserByEmail(dbHelper, emailId)
                if (user == null) {
                    return ArrayList<RouterInfoDB>()
                }
                // Column names map to required values, one condition per entry. The UserInfoDB
                // object itself, not an id, is given as the USERID value.
                var whereConditions: MutableMap<String?, Any?> = HashMap<String?, Any?>()
                whereConditions.put("USERID", user)
                whereConditions.put("PRODUCT_TYPE", ArrisUtils.getSelectedRouterCategory())
                // The cast expects dbHelper.query to hand back an ArrayList; any other List type
                // fails here with ClassCastException.
                return dbHelper.query(RouterInfoDB::class.java, whereConditions) as ArrayList<RouterInfoDB>
            }
        }

        /**
         * Same lookup as getRouterDetails, except the caller supplies PRODUCT_TYPE instead of the
         * currently selected category. This lets routers of another category be read without
         * changing the selection.
         */
        fun getWobaRouterDetails(dbHelper: DBHelper, productType: String): ArrayList<RouterInfoDB> {
            synchronized(this) {
                if (!Hawk.contains(Const.AUTH_EMAIL)) {
                    return ArrayList<RouterInfoDB>()
                }
                val emailId: String = Hawk.get(Const.AUTH_EMAIL, "")
                var user = getUserByEmail(dbHelper, emailId)
                if (user == null) {
                    return ArrayList<RouterInfoDB>()
                }
                var whereConditions: MutableMap<String?, Any?> = HashMap<String?, Any?>()
                whereConditions.put("USERID", user)
                whereConditions.put("PRODUCT_TYPE", productType)
                return dbHelper.query(RouterInfoDB::class.java, whereConditions) as ArrayList<RouterInfoDB>
            }
        }

        /**
         * Finds one of the user's routers by serial number and returns the first match or null.
         * Unlike getRouterDetails, it reads the email from AUTH_LCA_EMAIL without first checking
         * that the key exists. It also applies no product-type condition.
         */
        fun getRouter(dbHelper: DBHelper, serialNum: String): RouterInfoDB? {
            synchronized(this) {
                var router: RouterInfoDB? = null
                val emailId: String = Hawk.get(Const.AUTH_LCA_EMAIL)
                var user = getUserByEmail(dbHelper, emailId)
                val qb = dbHelper.getDao(RouterInfoDB::class.java).queryBuilder()
                // The serial is upper-cased with the default locale before matching, e.g. abc123
                // becomes ABC123. With no % or _ in the pattern, LIKE compares the whole value.
                qb.where()
                    .eq("USERID", user)
                    .and().like("SERIALNUM", serialNum.uppercase(Locale.getDefault()))
                val pq = qb.prepare()
                val routerInfoDBList: MutableList<RouterInfoDB>? =
                    dbHelper.queryByPrepared(pq, RouterInfoDB::class.java)
                if (routerInfoDBList != null && !routerInfoDBList.isEmpty()) {
                    router = routerInfoDBList.get(0)
                }
                return router
            }
        }

        /**
         * Returns the active devices of one router in the strongest signal group. type chooses the
         * band: ethernet matches OPERBAND like ethernet with no RSSI filter, and all drops the
         * band condition. Any other value must equal OPERBAND exactly, e.g. 5GHz. The wireless
         * branches keep rows with RSSI greater than -85. Every branch requires ISACTIVE 1 and a
         * non-null PRODUCT_TYPE.
         */
        fun getExcellent(
            dbHelper: DBHelper,
            routerInfoDB: RouterInfoDB,
            type: String
        ): MutableList<DeviceInfoDB> {
            synchronized(this) {
                val qb = dbHelper.getDao(DeviceInfoDB::class.java).queryBuilder()
                // type is compared case-insensitively, so Ethernet or ALL select the same branches
                // as their lower-case forms.
                if (type.equals("ethernet", ignoreCase = true)) {
                    qb.where().eq("ROUTERID", routerInfoDB.routerId).and().eq("ISACTIVE", "1").and()
                        .like("OPERBAND", "ethernet").and().isNotNull("PRODUCT_TYPE")
                } else if (!type.equals("all", ignoreCase = true)) {
                    qb.where().eq("OPERBAND", type).and().eq("ROUTERID", routerInfoDB.routerId)
                        .and().gt("RSSI", "-85").and().eq("ISACTIVE", "1").and()
                        .isNotNull("PRODUCT_TYPE")
                } else {
                    qb.where().eq("ROUTERID", routerInfoDB.routerId).and().gt("RSSI", "-85").and()
                        .eq("ISACTIVE", "1").and().isNotNull("PRODUCT_TYPE")
                }
                // Writes the SQL text to logcat for debugging; prepare() below builds the
                // statement that actually runs.
                Log.d("GetExcellent", qb.prepareStatementString())
                val pq = qb.prepare()
                return dbHelper.queryByPrepared(pq, DeviceInfoDB::class.java)
            }
        }

        /**
         * Weakest-signal group for one router: RSSI at or below -100, with the same ISACTIVE and
         * PRODUCT_TYPE conditions as getExcellent.
         */
        fun getPoor(
            dbHelper: DBHelper,
            routerInfoDB: RouterInfoDB,
            type: String
        ): MutableList<DeviceInfoDB> {
            synchronized(this) {
                val qb = dbHelper.getDao(DeviceInfoDB::class.java).queryBuilder()
                if (type.equals("ethernet", ignoreCase = true)) {
                    // Here the ethernet branch does not match OPERBAND to ethernet. It excludes
                    // the two Wi-Fi band strings 5GHz and 2.4GHz, so any other band text passes,
                    // and it still applies the RSSI bound.
                    qb.where().ne("OPERBAND", "5GHz").and().ne("OPERBAND", "2.4GHz").and()
                        .eq("ROUTERID", routerInfoDB.routerId).and().le("RSSI", -100).and()
                        .eq("ISACTIVE", "1").and().isNotNull("PRODUCT_TYPE")
                } else if (!type.equals("all", ignoreCase = true)) {
                    qb.where().eq("OPERBAND", type).and().eq("ROUTERID", routerInfoDB.routerId)
                        .and().le("RSSI", -100).and().eq("ISACTIVE", "1").and()
                        .isNotNull("PRODUCT_TYPE")
                } else {
                    qb.where().eq("ROUTERID", routerInfoDB.routerId).and().le("RSSI", -100).and()
                        .eq("ISACTIVE", "1").and().isNotNull("PRODUCT_TYPE")
                }
                val pq = qb.prepare()
                return dbHelper.queryByPrepared(pq, DeviceInfoDB::class.java)
            }
        }

        /**
         * Middle signal group: RSSI strictly below -85 and strictly above -100, with band
         * selection as in getPoor. getExcellent uses above -85 and getPoor at or below -100 for
         * the other two groups.
         */
        fun getMedium(
            dbHelper: DBHelper,
            routerInfoDB: RouterInfoDB,
            type: String
        ): MutableList<DeviceInfoDB> {
            synchronized(this) {
                val qb = dbHelper.getDao(DeviceInfoDB::class.java).queryBuilder()
                if (type.equals("ethernet", ignoreCase = true)) {
                    // The ethernet branch again selects by excluding the Wi-Fi band strings rather
                    // than by matching ethernet.
                    qb.where().ne("OPERBAND", "5GHz").and().ne("OPERBAND", "2.4GHz").and()
                        .eq("ROUTERID", routerInfoDB.routerId).and().lt("RSSI", "-85").and()
                        .gt("RSSI", "-100").and().eq("ISACTIVE", "1").and()
                        .isNotNull("PRODUCT_TYPE")
                } else if (!type.equals("all", ignoreCase = true)) {
                    qb.where().eq("OPERBAND", type).and().eq("ROUTERID", routerInfoDB.routerId)
                        .and().lt("RSSI", "-85").and().gt("RSSI", "-100").and().eq("ISACTIVE", "1")
                        .and().isNotNull("PRODUCT_TYPE")
                } else {
                    qb.where().eq("ROUTERID", routerInfoDB.routerId).and().lt("RSSI", "-85").and()
                        .gt("RSSI", "-100").and().eq("ISACTIVE", "1").and()
                        .isNotNull("PRODUCT_TYPE")
                }
                val pq = qb.prepare()
                return dbHelper.queryByPrepared(pq, DeviceInfoDB::class.java)
            }
        }

        /**
         * Collects active devices that have an RSSI across all of the user's routers in the
         * selected category. Rows whose OPERBAND is like ethernet are left out. When
         * getRouterDetails returns nothing, routerIds is empty and is passed to the IN condition
         * as is.
         */
        fun getLeaderBoardDevices(dbHelper: DBHelper): MutableList<DeviceInfoDB> {
            synchronized(this) {
                val routers =
                    getRouterDetails(dbHelper)
                val routerIds = ArrayList<Int?>()
                for (router in routers) routerIds.add(router.routerId)
                val qb = dbHelper.getDao(DeviceInfoDB::class.java).queryBuilder()
                // not() negates only the clause that follows it, the LIKE on OPERBAND; the other
                // conditions stay positive.
                qb.where().`in`("ROUTERID", routerIds).and().eq("ISACTIVE", "1").and()
                    .isNotNull("RSSI").and().not().like("OPERBAND", "ethernet").and()
                    .isNotNull("PRODUCT_TYPE")
                return dbHelper.queryByPrepared(qb.prepare(), DeviceInfoDB::class.java)
            }
        }

        /**
         * Active devices of one router, limited to the band named by type unless type is all in
         * any case. Unlike getExcellent, ethernet gets no special branch here and is matched with
         * plain equality. returnFriendlyNamesForUpdate calls this with all.
         */
        fun getDeviceList(
            dbHelper: DBHelper, routerInfoDB: RouterInfoDB,
            type: String
        ): MutableList<DeviceInfoDB> {
            synchronized(this) {
                val qb = dbHelper.getDao(DeviceInfoDB::class.java).queryBuilder()
                if (!type.equals("all", ignoreCase = true)) qb.where().eq("OPERBAND", type)
                    .and().eq("ROUTERID", routerInfoDB.routerId).and()
                    .eq("ISACTIVE", "1").and().isNotNull("PRODUCT_TYPE")
                else qb.where().eq("ROUTERID", routerInfoDB.routerId).and()
                    .eq("ISACTIVE", "1").and().isNotNull("PRODUCT_TYPE")
                // The SQL text is saved through ArrisLog before the query runs, so every call
                // leaves a log entry.
                val devString = qb.prepareStatementString()
                ArrisLog.saveLog("GEtDeviceList", "getdevicelist", devString)
                val pq = qb.prepare()
                return dbHelper.queryByPrepared(pq, DeviceInfoDB::class.java)
            }
        }

        /**
         * Every device row under any of the user's routers in the selected category, active or
         * not. The only extra condition is a non-null PRODUCT_TYPE.
         */
        fun getAllDevicesOfUser(dbHelper: DBHelper): MutableList<DeviceInfoDB> {
            synchronized(this) {
                val routers = getRouterDetails(dbHelper)
                val routerIds = ArrayList<Int?>()
                for (router in routers) routerIds.add(router.routerId)
                val qb = dbHelper.getDao(DeviceInfoDB::class.java).queryBuilder()
                qb.where().`in`("ROUTERID", routerIds).and().isNotNull("PRODUCT_TYPE")
                val pq = qb.prepare()
                return dbHelper.queryByPrepared(pq, DeviceInfoDB::class.java)
            }
        }

        /**
         * Like getAllDevicesOfUser, but only rows whose SSID equals ssid exactly; inactive devices
         * are included.
         */
        fun getAllDevicesOfMainNetwork(
            dbHelper: DBHelper,
            ssid: String
        ): MutableList<DeviceInfoDB> {
            synchronized(this) {
                val routers =
                    getRouterDetails(dbHelper)
                val routerIds = ArrayList<Int?>()
                for (router in routers) routerIds.add(router.routerId)
                val qb = dbHelper.getDao(DeviceInfoDB::class.java).queryBuilder()
                qb.where().`in`("ROUTERID", routerIds)
                    .and().eq("SSID", ssid)
                    .and().isNotNull("PRODUCT_TYPE")
                val pq = qb.prepare()
                return dbHelper.queryByPrepared(pq, DeviceInfoDB::class.java)
            }
        }

        /**
         * Active devices of one router whose OPERBAND is like ethernet.
         */
        fun getEthernetDeviceList(
            dbHelper: DBHelper,
            routerInfoDB: RouterInfoDB
        ): MutableList<DeviceInfoDB> {
            synchronized(this) {
                val qb = dbHelper.getDao(DeviceInfoDB::class.java).queryBuilder()
                qb.where().eq("ROUTERID", routerInfoDB.routerId).and()
                    .eq("ISACTIVE", "1").and().like("OPERBAND", "ethernet").and()
                    .isNotNull("PRODUCT_TYPE")
                Log.d("GetEthernetDeviceList", qb.prepareStatementString())
                val pq = qb.prepare()
                return dbHelper.queryByPrepared(pq, DeviceInfoDB::class.java)
            }
        }

        /**
         * Unlike getEthernetDeviceList, this matches OPERBAND equal to ethernet across every
         * router and user. It has no ISACTIVE or PRODUCT_TYPE condition.
         */
        fun getEthernetDevicesList(dbHelper: DBHelper): MutableList<DeviceInfoDB> {
            synchronized(this) {
                val qb = dbHelper.getDao(DeviceInfoDB::class.java).queryBuilder()
                qb.where().eq("OPERBAND", "ethernet")
                Log.d("GetEthernetDeviceList", qb.prepareStatementString())
                val pq = qb.prepare()
                return dbHelper.queryByPrepared(pq, DeviceInfoDB::class.java)
            }
        }

        /**
         * The MAC is lower-cased with the default locale before an exact match, so only rows
         * stored in lower case are found, e.g. AA:BB:CC becomes aa:bb:cc. Every matching row under
         * the user's routers is returned, not just the first.
         */
        fun getDeviceByMacAddress(
            dbHelper: DBHelper,
            macAddress: String
        ): MutableList<DeviceInfoDB> {
            synchronized(this) {
                val routers =
                    getRouterDetails(dbHelper)
                val routerIds = ArrayList<Int?>()
                for (router in routers) routerIds.add(router.routerId)
                val qb = dbHelper.getDao(DeviceInfoDB::class.java).queryBuilder()
                qb.where().`in`("ROUTERID", routerIds)
                    .and().eq("MACADDRESS", macAddress.lowercase(Locale.getDefault())).and()
                    .isNotNull("PRODUCT_TYPE")
                val pq = qb.prepare()
                return dbHelper.queryByPrepared(pq, DeviceInfoDB::class.java)
            }
        }

        /**
         * active is compared verbatim with ISACTIVE; the other queries in this class use 1 for
         * active devices.
         */
        fun getDeviceByState(
            dbHelper: DBHelper,
            active: String
        ): MutableList<DeviceInfoDB> {
            synchronized(this) {
                val routers =
                    getRouterDetails(dbHelper)
                val routerIds = ArrayList<Int?>()
                for (router in routers) routerIds.add(router.routerId)
                val qb = dbHelper.getDao(DeviceInfoDB::class.java).queryBuilder()
                qb.where().`in`("ROUTERID", routerIds)
                    .and().eq("ISACTIVE", active).and()
                    .isNotNull("PRODUCT_TYPE")
                val pq = qb.prepare()
                return dbHelper.queryByPrepared(pq, DeviceInfoDB::class.java)
            }
        }

        /**
         * Like getDeviceByState, but it excludes OPERBAND equal to ethernet and does not require
         * PRODUCT_TYPE to be set.
         */
        fun getDevicesLeaderBoard(
            dbHelper: DBHelper,
            active: String
        ): MutableList<DeviceInfoDB> {
            synchronized(this) {
                val routers =
                    getRouterDetails(dbHelper)
                val routerIds = ArrayList<Int?>()
                for (router in routers) routerIds.add(router.routerId)
                val qb = dbHelper.getDao(DeviceInfoDB::class.java).queryBuilder()
                qb.where().`in`("ROUTERID", routerIds)
                    .and().eq("ISACTIVE", active).and()
                    .ne("OPERBAND", "ethernet")
                val pq = qb.prepare()
                return dbHelper.queryByPrepared(pq, DeviceInfoDB::class.java)
            }
        }

        /**
         * Loads every row of the table chosen by className and keeps those whose productType
         * equals the selected category. The filtering happens in memory after a full read, with no
         * user condition. DeviceList and any unrecognised name both return DeviceInfoDB rows,
         * while DeviceInfo returns RouterInfoDB rows.
         */
        fun getAllData(dbHelper: DBHelper, className: String): List<Any> {
            synchronized(this) {
                when (className) {
                    "DeviceList" -> {
                        val deviceInfoDBS: List<DeviceInfoDB> =
                            dbHelper.getAll(DeviceInfoDB::class.java)
                        // getSelectedRouterCategory is called again for each row inside the filter
                        // lambda.
                        return deviceInfoDBS.filter { it.productType == ArrisUtils.getSelectedRouterCategory() }
                    }

                    "DeviceInfo" -> {
                        val routerInfoDBS: List<RouterInfoDB> =
                            dbHelper.getAll(RouterInfoDB::class.java)
                        return routerInfoDBS.filter { it.productType == ArrisUtils.getSelectedRouterCategory() }
                    }

                    "GuestWifi" -> {
                        val wifiGuestDBS: List<WifiGuestDBModel> =
                            dbHelper.getAll(WifiGuestDBModel::class.java)
                        return wifiGuestDBS.filter { it.productType == ArrisUtils.getSelectedRouterCategory() }
                    }

                    "FrontHaulWiFi" -> {
                        val frontHaulWiFiDBModels: List<FrontHaulWiFiDBModel> =
                            dbHelper.getAll(FrontHaulWiFiDBModel::class.java)
                        return frontHaulWiFiDBModels.filter { it.productType == ArrisUtils.getSelectedRouterCategory() }
                    }

                    else -> {
                        val deviceInfoDBSE: List<DeviceInfoDB> =
                            dbHelper.getAll(DeviceInfoDB::class.java)
                        return deviceInfoDBSE.filter { it.productType == ArrisUtils.getSelectedRouterCategory() }
                    }
                }
            }
        }

        /**
         * All device rows of one router regardless of ISACTIVE, keeping only rows with
         * PRODUCT_TYPE set.
         */
        @Throws(SQLException::class)
        fun getDeviceListOfRouter(
            dbHelper: DBHelper,
            routerInfoDB: RouterInfoDB
        ): MutableList<DeviceInfoDB> {
            synchronized(this) {
                val qb = dbHelper.getDao(DeviceInfoDB::class.java).queryBuilder()
                qb.where().eq("ROUTERID", routerInfoDB.routerId).and().isNotNull("PRODUCT_TYPE")
                val pq = qb.prepare()
                return dbHelper.queryByPrepared(pq, DeviceInfoDB::class.java)
            }
        }

        /**
         * Writes time-zone settings onto the first of the user's routers whose SERIALNUM matches
         * macAddress upper-cased. If nothing matches, nothing is written. The router's productType
         * is also overwritten with the selected category before the save.
         */
        fun saveTimeZone(
            dbHelper: DBHelper, timeZoneModel: TimeZoneModel,
            macAddress: String
        ) {
            synchronized(this) {
                val emailId: String = Hawk.get(Const.AUTH_EMAIL, "")
                // The user may be null here; it is passed to the USERID condition unchanged.
                var user = getUserByEmail(dbHelper, emailId)
                val qb = dbHelper.getDao(RouterInfoDB::class.java).queryBuilder()
                qb.where().eq("USERID", user)
                    .and().like("SERIALNUM", macAddress.uppercase(Locale.getDefault()))
                val pq = qb.prepare()
                ArrisLog.saveLog(
                    "saveTimeZone",
                    "Query String",
                    qb.prepareStatementString() + "router type" + ArrisUtils.getSelectedRouterCategory()
                )
                val routerInfoDBList: MutableList<RouterInfoDB>? =
                    dbHelper.queryByPrepared(pq, RouterInfoDB::class.java)
                if (routerInfoDBList != null && !routerInfoDBList.isEmpty()) {
                    var routerInfoDB: RouterInfoDB = routerInfoDBList.get(0)
                    routerInfoDB.timezone = timeZoneModel.timeZone
                    routerInfoDB.localtimezone = timeZoneModel.localTimeZone
                    routerInfoDB.isDayLightEnabled = timeZoneModel.dstEnable
                    routerInfoDB.isTimeZoneEnabled = timeZoneModel.enable
                    routerInfoDB.productType = ArrisUtils.getSelectedRouterCategory()
                    // createOrUpdate reports whether a row was created or changed; only the
                    // updated case is logged.
                    val status: Dao.CreateOrUpdateStatus =
                        dbHelper.createOrUpdate(
                            routerInfoDB, RouterInfoDB::class.java
                        )
                    if (status.isUpdated()) {
                        ArrisLog.saveLog(
                            "Timezone updated",
                            "saveTimeZone",
                            "updated " + status.isUpdated() + "router type" + ArrisUtils.getSelectedRouterCategory()
                        )
                    }
                }
            }
        }

        /**
         * Deletes the devices and routers of the current user in the selected category. The
         * routers come from getRouterDetails and so from the AUTH_EMAIL stored in Hawk. With no
         * routers, nothing is deleted.
         */
        fun deleteDataByEmail(dbHelper: DBHelper, email: String) {
            synchronized(this) {
                val routerInfoDBList =
                    getRouterDetails(dbHelper)
                val routerIds = ArrayList<Int?>()
                if (routerInfoDBList.isNotEmpty()) {
                    for (router in routerInfoDBList) {
                        routerIds.add(router.routerId)
                    }
                    val qb = dbHelper.getDao(DeviceInfoDB::class.java).queryBuilder()
                    // IN with a single value acts as equality on PRODUCT_TYPE.
                    qb.where().`in`("ROUTERID", routerIds)
                        .and().`in`("PRODUCT_TYPE", ArrisUtils.getSelectedRouterCategory())
                    val pq = qb.prepare()
                    val deviceInfoDBList: MutableList<DeviceInfoDB>? =
                        dbHelper.queryByPrepared(pq, DeviceInfoDB::class.java)
                    // Devices are deleted before their routers, and the routers are deleted even
                    // when no device rows matched.
                    if (deviceInfoDBList != null && !deviceInfoDBList.isEmpty()) {
                        val deletedObjectCount =
                            dbHelper.deleteObjects(DeviceInfoDB::class.java, deviceInfoDBList)
                        ArrisLog.saveLog(
                            "NetwrokMApDBOperations",
                            "deleteDataByEmail",
                            "Devices Deleted " + deletedObjectCount + "router type" + ArrisUtils.getSelectedRouterCategory()
                        )
                    }
                    // Deletes exactly the router objects loaded at the start, so routers of other
                    // categories stay in place.
                    val routerCount = dbHelper.deleteObjects(RouterInfoDB::class.java, routerInfoDBList)
                    ArrisLog.saveLog(
                        "NetwrokMApDBOperations",
                        "deleteDataByEmail",
                        "Routers Deleted " + routerCount + "router type" + ArrisUtils.getSelectedRouterCategory()
                    )
                }
            }
        }

        /**
         * Returns the user's other routers in the selected category whose friendly name matches
         * routerName. The router whose SERIALNUM equals macAddress upper-cased is excluded, so a
         * non-empty result means another router already uses the name. The result is empty when no
         * AUTH_EMAIL is stored. routerName is used as a LIKE pattern, so % or _ in it act as
         * wildcards.
         */
        fun findDuplicateRouterName(
            dbHelper: DBHelper, macAddress: String,
            routerName: String
        ): MutableList<RouterInfoDB> {
            synchronized(this) {
                if (!Hawk.contains(Const.AUTH_EMAIL)) {
                    return ArrayList<RouterInfoDB>()
                }
                val emailId: String = Hawk.get(Const.AUTH_EMAIL, "")
                var user = getUserByEmail(dbHelper, emailId)
                val qb = dbHelper.getDao(RouterInfoDB::class.java).queryBuilder()
                qb.where().like("FRIENDLYNAME".uppercase(Locale.getDefault()), routerName).and()
                    .ne("SERIALNUM", macAddress.uppercase(Locale.getDefault())).and()
                    .eq("USERID", user).and()
                    .eq("PRODUCT_TYPE", ArrisUtils.getSelectedRouterCategory())
                val pq = qb.prepare()
                return dbHelper.queryByPrepared(pq, RouterInfoDB::class.java)
            }
        }

        /**
         * Walks up obj's parent chain to the nearest PhysicalInterfaceModel whose ifType is radio
         * or ethernet, copies band data onto obj, and returns the same instance. A radio with
         * openFreqBand 2.4Ghz sets only channel24, 5Ghz sets only channel5, and other bands set
         * ghzType alone. An ethernet interface clears both channels. With no such ancestor, obj
         * comes back unchanged.
         */
        fun getRadioSignalValue(obj: ClientDeviceModel): ClientDeviceModel {
            synchronized(this) {
                var rootModel = obj.parent
                while (rootModel != null) {
                    // One log entry is written per ancestor visited, before its type is checked.
                    ArrisLog.saveLog(
                        "getRadioSignalValue",
                        "getRadioSignalValue",
                        "getRadioSignalValuerouter type" + ArrisUtils.getSelectedRouterCategory()
                    )
                    // Physical interfaces of other types, such as ssid, and non-interface parents
                    // are passed over and the walk continues upward.
                    if (rootModel is PhysicalInterfaceModel) {
                        if (rootModel.ifType.equals("radio", ignoreCase = true)) {
                            obj.ghzType = rootModel.openFreqBand
                            if (rootModel.openFreqBand.equals("2.4Ghz", ignoreCase = true)) {
                                obj.channel24 = rootModel.channel
                            }
                            if (rootModel.openFreqBand.equals("5Ghz", ignoreCase = true)) {
                                obj.channel5 = rootModel.channel
                            }
                            break
                        } else if (rootModel.ifType.equals("ethernet", ignoreCase = true)) {
                            obj.ghzType = "ethernet"
                            obj.channel5 = null
                            obj.channel24 = null
                            break
                        }
                    }

                    rootModel = rootModel.parent
                }
            }
            return obj
        }

        /**
         * Builds the name list for an update. Each router gets one entry with its upper-cased
         * serial, its friendly name and the localized unknown type, followed by entries for that
         * router's active devices, in router order. With no routers, the list holds a single
         * placeholder built from the serial in KEY_CURRENT_SERIAL_NO, named Main with type device.
         */
        fun returnFriendlyNamesForUpdate(dbHelper: DBHelper): ArrayList<FriendlyNameEntry> {
            synchronized(this) {
                val entryList = ArrayList<FriendlyNameEntry>()
                val routerInfoDBList =
                    getRouterDetails(dbHelper)
                if (routerInfoDBList.isNotEmpty()) {
                    for (router in routerInfoDBList) {
                        val friendlyNameEntry = FriendlyNameEntry()
                        friendlyNameEntry.macAddress = router.serialNum?.uppercase(Locale.getDefault())
                        friendlyNameEntry.friendlyName = router.friendlyName
                        // The label is resolved as text through the activity that
                        // ArrisApplication.getForegroundActivity returns.
                        friendlyNameEntry.deviceType =
                            ArrisApplication.getForegroundActivity().getString(R.string.unknown)
                        entryList.add(friendlyNameEntry)
                        router.friendlyName?.let { Log.d("Return frndly", it) }
                        val deviceInfoDBS: MutableList<DeviceInfoDB> =
                            getDeviceList(dbHelper, router, "all")
                        if (deviceInfoDBS != null && !deviceInfoDBS.isEmpty()) {
                            for (deviceInfoDB in deviceInfoDBS) {
                                val nameEntry = FriendlyNameEntry()
                                // The !! throws NullPointerException for a device row with a null
                                // macaddress, which ends the whole call without returning a list.
                                nameEntry.macAddress =
                                    deviceInfoDB.macaddress!!.uppercase(Locale.getDefault())
                                nameEntry.friendlyName = deviceInfoDB.friendlyname
                                nameEntry.deviceType = deviceInfoDB.devicetype
                                entryList.add(nameEntry)
                            }
                        }
                    }
                } else {
                    val friendlyNameEntry = FriendlyNameEntry()
                    // Used only when the user has no stored routers in the selected category.
                    val serialNumber: String = Hawk.get(Const.KEY_CURRENT_SERIAL_NO, "")
                    friendlyNameEntry.macAddress = serialNumber.uppercase(Locale.getDefault())
                    friendlyNameEntry.friendlyName = "Main"
                    friendlyNameEntry.deviceType = "device"
                    entryList.add(friendlyNameEntry)
                }
                return entryList
            }
        }

        /**
         * Active devices across all of the user's routers in the selected category. It returns an
         * empty list early when there are no routers, so no IN query is built in that case.
         */
        fun currentDeviceDetails(dbHelper: DBHelper): MutableList<DeviceInfoDB> {
            synchronized(this) {
                val routerInfoDBList =
                    getRouterDetails(dbHelper)
                if (routerInfoDBList.isEmpty()) return ArrayList<DeviceInfoDB>()
                val routerIds = ArrayList<Int?>()
                for (routerInfoDB in routerInfoDBList) {
                    routerIds.add(routerInfoDB.routerId)
                }
                val qb = dbHelper.getDao(DeviceInfoDB::class.java).queryBuilder()
                qb.where().`in`("ROUTERID", routerIds).and().eq("ISACTIVE", "1").and()
                    .isNotNull("PRODUCT_TYPE")
                val pq = qb.prepare()
                return dbHelper.queryByPrepared(pq, DeviceInfoDB::class.java)
            }
        }

        /**
         * Front-haul Wi-Fi rows for one band, scoped by the AUTH_EMAIL value in email_id and by
         * the selected category. saveFrontHaul writes these rows with band set to its type
         * argument.
         */
        fun getMainNetworkFromBand(
            dbHelper: DBHelper,
            band: String
        ): MutableList<FrontHaulWiFiDBModel> {
            synchronized(this) {
                val qb = dbHelper.getDao(FrontHaulWiFiDBModel::class.java).queryBuilder()
                qb.where()
                    .eq("email_id", Hawk.get(Const.AUTH_EMAIL, ""))
                    .and()
                    .eq("PRODUCT_TYPE", ArrisUtils.getSelectedRouterCategory())
                    .and().eq("BAND", band)
                val pq = qb.prepare()
                return dbHelper.queryByPrepared(pq, FrontHaulWiFiDBModel::class.java)
            }
        }

        /**
         * Guest Wi-Fi rows for one band. email_id is matched against AUTH_LCA_EMAIL, the same key
         * saveGuestNetworkDetails stores in emailId.
         */
        fun getGuestNetworkFromBand(
            dbHelper: DBHelper,
            band: String
        ): MutableList<WifiGuestDBModel> {
            synchronized(this) {
                val qb = dbHelper.getDao(WifiGuestDBModel::class.java).queryBuilder()
                qb.where()
                    .eq("email_id", Hawk.get(Const.AUTH_LCA_EMAIL, ""))
                    .and()
                    .eq("PRODUCT_TYPE", ArrisUtils.getSelectedRouterCategory())
                    .and().eq("BAND", band)
                val pq = qb.prepare()
                return dbHelper.queryByPrepared(pq, WifiGuestDBModel::class.java)
            }
        }

        /**
         * Looks up a single UserInfoDB by its email column. Callers in this class treat null as no
         * stored user and return empty results.
         */
        fun getUserByEmail(dbHelper: DBHelper, email: String): UserInfoDB? {
            synchronized(this) {
                return dbHelper.querySingleData(UserInfoDB::class.java, "email", email)
            }
        }

        /**
         * Every stored user, with no email condition.
         */
        fun getUsers(dbHelper: DBHelper): MutableList<UserInfoDB>? {
            synchronized(this) {
                return dbHelper.getAll(UserInfoDB::class.java)
            }
        }

        /**
         * Inserts or updates according to what createOrUpdate finds. The log line records which of
         * the two happened.
         */
        fun saveUser(dbHelper: DBHelper, userInfoDB: UserInfoDB) {
            synchronized(this) {
                val status: Dao.CreateOrUpdateStatus = dbHelper.createOrUpdate(
                    userInfoDB, UserInfoDB::class.java
                )
                if (status.isCreated() || status.isUpdated()) {
                    ArrisLog.saveLog(
                        "Save User",
                        "Status USer",
                        "" + status.isUpdated() + " " + status.isCreated() + "router type" + ArrisUtils.getSelectedRouterCategory()
                    )
                }
            }
        }

        /**
         * Same create-or-update for a router; the outcome goes to logcat under the LED tag.
         */
        fun saveRouter(dbHelper: DBHelper, router: RouterInfoDB) {
            synchronized(this) {
                val status: Dao.CreateOrUpdateStatus =
                    dbHelper.createOrUpdate(
                        router, RouterInfoDB::class.java
                    )
                if (status.isUpdated() || status.isCreated()) {
                    Log.d("LED", "" + status.isUpdated() + " " + status.isCreated())
                }
            }
        }

        // Fills in friendly names and device types of inactive devices from the Fing data.
        @Throws(SQLException::class)
        fun updateNonFriendlyNames(availableDevices: MutableList<DeviceInfoDB>, dbHelper: DBHelper) {
            synchronized(this) {
                // Each FingDeviceDB row is checked against availableDevices. Only rows whose MAC
                // is absent from that list and whose hitCount is at most 2 can change
                // DeviceInfoDB.
                val devicesFromDb: List<FingDeviceDB> = getAllFingDevicesFromDB(dbHelper)
                // The threshold stays 0 when KEY_FING_THRESHOLD is absent or reading it throws.
                // The finally block logs whichever value ends up in use.
                var thresholdValue = 0
                try {
                    if (Hawk.contains(Const.KEY_FING_THRESHOLD)) {
                        thresholdValue = Hawk.get(Const.KEY_FING_THRESHOLD, 0)
                    }
                    Log.d(NetworkMapDBOperations.TAG, "Valid threshold : $thresholdValue")
                } catch (exp: Exception) {
                    Log.e(NetworkMapDBOperations.TAG, "Exception while reading threshold: " + exp.message)
                } finally {
                    ArrisLog.saveLog(
                        TagUtil.shortFrom(NetworkMapDBOperations),
                        "FING_LOGS",
                        "Valid threshold = $thresholdValue"
                    )
                }
                for (fingDevice in devicesFromDb) {
                    // The flag starts true and is cleared when any available device has the same
                    // MAC. The comparison is exact string equality, so case must match.
                    var isMacAddPresent = true
                    for (availableDevice in availableDevices) {
                        if (availableDevice.macaddress != null && fingDevice.mac != null &&
                            availableDevice.macaddress == fingDevice.mac
                        ) isMacAddPresent = false
                    }
                    // hitCount!! throws for a row with no hit count. A count of 2 passes this
                    // check, while 3 skips the row.
                    if (isMacAddPresent && fingDevice.hitCount!! <= 2) {
                        // Rank must exceed the threshold strictly: with threshold 40, rank 41
                        // updates and rank 40 does not. A failing rank of exactly 0 gets its own
                        // log line, and any other failing or null rank is logged as below
                        // threshold.
                        if (fingDevice.rank != null && fingDevice.rank!! > thresholdValue) {
                            ArrisLog.saveLog(
                                TagUtil.shortFrom(NetworkMapDBOperations),
                                "FING_LOGS",
                                "Rank is " + fingDevice.rank + ", Updating DeviceInfoDB Table for " + fingDevice.mac
                            )

                            val qb = dbHelper.getDao(DeviceInfoDB::class.java).queryBuilder()
                            // The MAC is lower-cased for this lookup. Only the first matching
                            // DeviceInfoDB row is changed, even when several rows share the MAC.
                            qb.where().eq("MACADDRESS", fingDevice.mac?.lowercase(Locale.getDefault()))
                            val pq = qb.prepare()
                            var devices: MutableList<DeviceInfoDB>? =
                                dbHelper.queryByPrepared(pq, DeviceInfoDB::class.java)
                            ArrisLog.saveLog(
                                TagUtil.shortFrom(NetworkMapDBOperations),
                                "FING_LOGS",
                                "Algorithm" + ":for " + fingDevice.mac + " Brand " + fingDevice.brand + " Model " + fingDevice.model
                            )

                            var deviceInfoDB: DeviceInfoDB
                            if (devices != null && !devices.isEmpty()) {
                                deviceInfoDB = devices.get(0)

                                // Branches are tried in order. First, brand, model and type all
                                // set gives the name brand-model, e.g. BrandA and X1 give
                                // BrandA-X1. Second, brand, typeName and type set with model empty
                                // gives brand-typeName. Third, brand and model empty with type set
                                // changes only the device type. Fourth, brand alone renames only
                                // the placeholder Device to brand-Device. Otherwise nothing
                                // changes.
                                if (!(fingDevice.brand == null || fingDevice.brand!!.isEmpty() || fingDevice.model == null || fingDevice.model!!.isEmpty()
                                            || fingDevice.type == null || fingDevice.type!!.isEmpty())
                                ) {
                                    ArrisLog.saveLog(
                                        TagUtil.shortFrom(NetworkMapDBOperations),
                                        "FING_LOGS",
                                        "Algorithm" + ":for " + fingDevice.mac + " >> Type, brand & model parameters are present in Fing API response"
                                    )
                                    deviceInfoDB.friendlyname = fingDevice.brand + "-" + fingDevice.model
                                    // The type string goes through getDeviceTypeFromMapping, so an
                                    // unrecognised type still yields the phone label.
                                    deviceInfoDB.devicetype = getDeviceTypeFromMapping(fingDevice.type)
                                } else if (!(fingDevice.brand == null || fingDevice.brand!!.isEmpty() || fingDevice.typeName == null || fingDevice.typeName!!.isEmpty())
                                    && !(fingDevice.type == null || fingDevice.type!!.isEmpty())
                                ) {
                                    ArrisLog.saveLog(
                                        TagUtil.shortFrom(NetworkMapDBOperations), "FING_LOGS",
                                        "Algorithm" + ":for " + fingDevice.mac + " >> Type, type-name, brand are present & model is not present in Fing API response"
                                    )
                                    deviceInfoDB.friendlyname = fingDevice.brand + "-" + fingDevice.typeName
                                    deviceInfoDB.devicetype = getDeviceTypeFromMapping(fingDevice.type)
                                } else if ((fingDevice.brand == null || fingDevice.brand!!.isEmpty()) && (fingDevice.model == null || fingDevice.model!!.isEmpty())
                                    && !(fingDevice.type == null || fingDevice.type!!.isEmpty())
                                ) {
                                    ArrisLog.saveLog(
                                        TagUtil.shortFrom(NetworkMapDBOperations),
                                        "FING_LOGS",
                                        "Algorithm" + ":for " + fingDevice.mac + " >> Only type is present in Fing API response & brand, model are not present then"
                                    )
                                    deviceInfoDB.devicetype = getDeviceTypeFromMapping(fingDevice.type)
                                } else if (!(fingDevice.brand == null || fingDevice.brand!!.isEmpty())
                                    && ((fingDevice.model == null || fingDevice.model!!.isEmpty())
                                            && (fingDevice.type == null || fingDevice.type!!.isEmpty()))
                                    && ((fingDevice.typeName == null || fingDevice.typeName!!.isEmpty()))
                                ) {
                                    ArrisLog.saveLog(
                                        TagUtil.shortFrom(NetworkMapDBOperations),
                                        "FING_LOGS",
                                        "Algorithm" + ":for " + fingDevice.mac + " >> Only brand is present & other parameters like model, type & type-name are not present in Fing API response & hostName from topology is empty(" + (deviceInfoDB.friendlyname == "Device") + ")"
                                    )
                                    // Only the exact placeholder name Device is replaced; any
                                    // other existing name is kept.
                                    if (deviceInfoDB.friendlyname == "Device") {
                                        deviceInfoDB.friendlyname = fingDevice.brand + "-Device"
                                    }
                                } else {
                                    ArrisLog.saveLog(
                                        TagUtil.shortFrom(NetworkMapDBOperations),
                                        "FING_LOGS",
                                        "Algorithm" + ":for " + fingDevice.mac + " >> No update from Fing else condition"
                                    )
                                    Log.d(
                                        NetworkMapDBOperations.TAG,
                                        fingDevice.mac + " Algorithm" + ": No update from Fing else condition"
                                    )
                                }

                                // The row is written back after every branch, including the one
                                // that changed nothing.
                                dbHelper.update(deviceInfoDB, DeviceInfoDB::class.java)
                            }
                        } else if (fingDevice.rank != null && fingDevice.rank!! == 0) {
                            ArrisLog.saveLog(
                                TagUtil.shortFrom(NetworkMapDBOperations),
                                "FING_LOGS",
                                "Algorithm" + ":for " + fingDevice.mac + " >> No update from Fing else condition as Rank is 0"
                            )
                        } else {
                            ArrisLog.saveLog(
                                TagUtil.shortFrom(NetworkMapDBOperations),
                                "FING_LOGS",
                                "Algorithm" + ":for " + fingDevice.mac + " >> Rank is less than threshold"
                            )
                        }
                    }
                }
            }
        }

        // Maps a Fing device type to the localized device type label.
        private fun getDeviceTypeFromMapping(deviceType: String?): String {
            // Null and any string not listed fall back to the phone label. Matching is exact and
            // case-sensitive, so TV maps to the television label but tv does not.
            if (deviceType == null) {
                return ArrisApplication.getForegroundActivity().getString(R.string.devicetype_phone)
            }
            var typeResId = R.string.devicetype_phone
            // Several source strings share one label, e.g. GAME_CONSOLE and CONSOLE both give the
            // game label, and SOLAR_PANEL gives the IoT label.
            when (deviceType) {
                "STEAMING", "STB" -> typeResId = R.string.devicetype_cablesettop
                "LAPTOP" -> typeResId = R.string.devicetype_laptop
                "DESKTOP", "IMAC", "COMPUTER" -> typeResId = R.string.devicetype_desktop
                "MOBILE", "EREADER", "CAR", "IPOD", "EBOOK", "PHONE", "GENERIC", "VOICEMAIL" -> typeResId =
                    R.string.devicetype_phone

                "PHOTOS", "WEBCAM", "SURVEILLANCE", "VIDEO_CAMERA", "SURVEILLANCE_CAMERA", "CAMERA", "PHOTO_CAMERA" -> typeResId =
                    R.string.devicetype_camera

                "TABLET", "IPAD" -> typeResId = R.string.devicetype_tablet
                "SCANNER", "FAX", "PRINT", "PRINTER" -> typeResId = R.string.devicetype_printer
                "SMART_PLUG", "WALLPLUG" -> typeResId = R.string.devicetype_smartSwitch
                "NAS_STORAGE", "SAN", "RAID", "TAPE", "HARDDISK", "BACKUP", "NASSTORAGE" -> typeResId =
                    R.string.devicetype_nas

                "VOICE_CONTROL" -> typeResId = R.string.devicetype_homeassistant
                "TELEVISION", "TV" -> typeResId = R.string.devicetype_television
                "BELL" -> typeResId = R.string.devicetype_doorbell
                "LIGHT" -> typeResId = R.string.devicetype_smartBulb
                "WATCH" -> typeResId = R.string.devicetype_smartwatches
                "GAMECONSOLE", "GAME_CONSOLE", "CONSOLE" -> typeResId = R.string.devicetype_game
                "KEY_LOCK" -> typeResId = R.string.devicetype_smartLock
                "THERMOSTAT" -> typeResId = R.string.devicetype_thermostat
                "SOUND_SYSTEM", "MEDIAPLAYER", "DISC_PLAYER", "STREAMING_DONGLE", "AVRECEIVER", "REMOTE_CONTROL", "MEDIA", "MUSIC", "RADIO", "LOUDSPEAKER", "MEDIA_PLAYER", "MEDIA_SERVER", "DISCPLAYER", "SATELLITE", "MICROPHONE", "PROJECTOR" -> typeResId =
                    R.string.devicetype_multimedia

                "MOTIONDETECTOR", "ROUTER", "RASPBERRY", "SENSOR", "SERVER", "SWITCH", "FILE_SERVER", "VOLUME", "WASHER", "DATABASE", "SOLAR_PANEL", "DOMAIN_SERVER", "SMART_METER", "CIRCUIT_CARD", "SMART_HOME", "PROXY_SERVER", "DOMOTZ_BOX", "POWER_SYSTEM", "HEALTH_MONITOR", "COLLABORATION", "PRESSURE", "VIRTUAL_MACHINE", "TERMINAL", "SMART_CONTROLLER", "WEB_SERVER", "FINGBOX", "SPRINKLER", "ARDUINO", "POS", "TOY", "USB", "VPN", "WEB", "FILE", "MAIL", "RFID", "WIFI", "MOTION_DETECTOR", "WEARABLE", "ALARM", "CLOCK", "CLOUD", "EMAIL", "INBOX", "MODEM", "PROXY", "ROBOT", "SCALE", "SLEEP", "SMOKE", "PET_MONITOR", "FIREWALL", "EXPANSION_CARD", "ENERGYMETER", "BARCODE", "BATTERY", "GATEWAY", "NETWORK_APPLIANCE", "MAIL_SERVER", "NASACCESS", "APPLIANCE", "ELECTRIC", "GLASSES", "CONTROL_PANEL", "AIR_CONDITIONER", "ACCESSPOINT", "POE_PLUG", "SMALLCELL", "HUMIDITY", "BABY_MONITOR", "HEATING", "CLEANER", "PROCESSOR", "WIFI_EXTENDER", "SMALL_CELL", "WEATHER", "ETHERNETPLUG", "DOMAIN", "COMMUNICATION", "FRIDGE", "GARAGE", "HEALTH" -> typeResId =
                    R.string.devicetype_iOT
            }
            // The localized text, not the resource id, is returned and later stored in devicetype.
            return ArrisApplication.getForegroundActivity().getString(typeResId)
        }

        /**
         * Makes sure a FingDeviceDB row exists for the topology device's MAC. A new row holds only
         * the MAC, and updateFingInfoToDB later fills rank, type and hit count. An SQLException
         * during the create is printed and swallowed.
         */
        fun checkInFingTableOrUpdate(topologyDevice: HostsList, dbHelper: DBHelper) {
            synchronized(this) {
                // The MAC is used as reported by the topology, without changing its case.
                if (isFingEntryAvailable(topologyDevice.macAddress, dbHelper)) {
                    ArrisLog.saveLog(
                        TagUtil.shortFrom(NetworkMapDBOperations),
                        "FING_LOGS",
                        "Device " + topologyDevice.macAddress + " already Present in FingTable "
                    )
                } else {
                    ArrisLog.saveLog(
                        TagUtil.shortFrom(NetworkMapDBOperations),
                        "FING_LOGS",
                        "Device " + topologyDevice.macAddress + " is not Present in FingTable Create Entry in"
                    )
                    var fingDb = FingDeviceDB()
                    fingDb.setMac(topologyDevice.macAddress)
                    try {
                        dbHelper.createOrUpdate(
                            fingDb, FingDeviceDB::class.java
                        )
                    } catch (e: SQLException) {
                        e.printStackTrace()
                    }
                }
            }
        }

        /**
         * Returns true when at least one row has MAC equal to macAddress. Any exception during the
         * query is logged and reported as false, which leads checkInFingTableOrUpdate to try
         * creating the row.
         */
        private fun isFingEntryAvailable(macAddress: String?, dbHelper: DBHelper): Boolean {
            synchronized(this) {
                try {
                    val qb = dbHelper.getDao(FingDeviceDB::class.java).queryBuilder()
                    qb.where().eq("MAC", macAddress)
                    val pq = qb.prepare()
                    val fingDbs: MutableList<FingDeviceDB>? =
                        dbHelper.queryByPrepared(pq, FingDeviceDB::class.java)
                    if (fingDbs != null && !fingDbs.isEmpty()) {
                        return true
                    }
                } catch (ex: Exception) {
                    Log.e(NetworkMapDBOperations.TAG, "isFingEntryAvailable: " + ex.message)
                }
                return false
            }
        }

        /**
         * A null helper yields an empty list instead of throwing, so updateNonFriendlyNames then
         * loops over nothing.
         */
        fun getAllFingDevicesFromDB(helper: DBHelper?): List<FingDeviceDB> {
            synchronized(this) {
                var list: List<FingDeviceDB> = emptyList()
                if (helper != null) {
                    list = helper.getAll(FingDeviceDB::class.java)
                }
                return list
            }
        }

        /**
         * Copies the lookup fields from fingDeviceDB onto every stored row with the same MAC.
         * HIT_COUNT becomes the first such row's count plus one, e.g. a stored count of 2 becomes
         * 3. If no row exists, modCount stays 0 and the update matches nothing.
         */
        fun updateFingInfoToDB(fingDeviceDB: FingDeviceDB, dbHelper: DBHelper) {
            synchronized(this) {
                ArrisLog.saveLog(
                    TagUtil.shortFrom(NetworkMapDBOperations),
                    "FING_LOGS",
                    "Update Fing response to DB " + fingDeviceDB.mac
                )

                val dao = dbHelper.getDao(FingDeviceDB::class.java)
                val qb = dao.queryBuilder()
                qb.where().eq("MAC", fingDeviceDB.mac)

                val pq = qb.prepare()

                var modCount = 0

                // This inner synchronized re-enters the lock that the method already holds.
                synchronized(this) {
                    val list: MutableList<FingDeviceDB>? =
                        dbHelper.queryByPrepared(pq, FingDeviceDB::class.java)
                    if (list != null && !list.isEmpty()) {
                        // The !! throws when the stored row has a null hitCount, before any column
                        // is updated.
                        modCount = list.get(0).hitCount!!
                    }
                }

                // The update builder writes only the columns listed below, so the MAC and any
                // other columns keep their stored values.
                val ub = dao.updateBuilder()
                ub.where().eq("MAC", fingDeviceDB.mac)

                ub.updateColumnValue("RANK", fingDeviceDB.rank)
                ub.updateColumnValue("TYPE", fingDeviceDB.type)
                ub.updateColumnValue("TYPE_NAME", fingDeviceDB.typeName)
                ub.updateColumnValue("TYPE_GROUP_NAME", fingDeviceDB.typeGroupName)
                ub.updateColumnValue("OS_NAME", fingDeviceDB.osName)
                ub.updateColumnValue("MAC_VENDOR", fingDeviceDB.macVendor)
                ub.updateColumnValue("BRAND", fingDeviceDB.brand)
                ub.updateColumnValue("OS_VER", fingDeviceDB.osVersion)
                ub.updateColumnValue("MODEL", fingDeviceDB.model)
                // Each successful lookup raises the count by one; updateNonFriendlyNames stops
                // using a row once its count passes 2.
                ub.updateColumnValue("HIT_COUNT", modCount + 1)
                ub.update()
            }
        }

        /**
         * Adds one to the hit count of the first row whose MAC equals mac in lower case. With a
         * null hitCount, ?. skips the addition and null is written back.
         */
        fun updateFingHitCount(mac: String, dbHelper: DBHelper) {
            synchronized(this) {
                val qb = dbHelper.getDao(FingDeviceDB::class.java).queryBuilder()
                qb.where().eq("MAC", mac.lowercase(Locale.getDefault()))
                val pq = qb.prepare()
                val deviceInfoDBS: MutableList<FingDeviceDB>? =
                    dbHelper.queryByPrepared(pq, FingDeviceDB::class.java)
                if (deviceInfoDBS != null && !deviceInfoDBS.isEmpty()) {
                    val deviceInfoDB = deviceInfoDBS.get(0)
                    deviceInfoDB.hitCount = deviceInfoDB.hitCount?.plus(1)
                    dbHelper.update(deviceInfoDB, FingDeviceDB::class.java)
                }
            }
        }

        /**
         * For every DeviceInfoDB row, finds the first NHDeviceInfo row with the same lower-cased
         * MAC. It copies friendlyname and devicetype onto that row when either one differs. Device
         * rows with no match are only logged, and one query runs per device row.
         */
        @Throws(SQLException::class)
        fun updateNHInfoDB(dbHelper: DBHelper) {
            synchronized(this) {
                ArrisLog.saveLog(
                    TagUtil.shortFrom(NetworkMapDBOperations),
                    "UPDATE_NHDEVICE_INFO",
                    "Initiate the call"
                )
                val deviceList: List<DeviceInfoDB> =
                    dbHelper.getAll(DeviceInfoDB::class.java)
                for (deviceInfo in deviceList) {
                    val nhQB = dbHelper.getDao(NHDeviceInfo::class.java).queryBuilder()
                    nhQB.where().eq("MACADDRESS", deviceInfo.macaddress?.lowercase(Locale.getDefault()))

                    val pq = nhQB.prepare()
                    var nhDeviceItemList: MutableList<NHDeviceInfo>? =
                        dbHelper.queryByPrepared(pq, NHDeviceInfo::class.java)
                    if (nhDeviceItemList != null && !nhDeviceItemList.isEmpty()) {
                        var nhDeviceItem = nhDeviceItemList.get(0)
                        // Kotlin's nullable equals treats two nulls as equal. ignoreCase false
                        // makes the comparison case-sensitive, so Phone and phone count as
                        // different.
                        if (!(nhDeviceItem.friendlyname.equals(deviceInfo.friendlyname, ignoreCase = false) && nhDeviceItem.devicetype.equals(deviceInfo.devicetype, ignoreCase = false))) {
                            ArrisLog.saveLog(
                                TagUtil.shortFrom(NetworkMapDBOperations),
                                "UPDATE_NHDEVICE_INFO",
                                "update friendlyname and devicetype friendlyname"
                            )
                            nhDeviceItem.friendlyname = deviceInfo.friendlyname
                            nhDeviceItem.devicetype = deviceInfo.devicetype
                            dbHelper.update(nhDeviceItem, NHDeviceInfo::class.java)
                        } else {
                            ArrisLog.saveLog(
                                TagUtil.shortFrom(NetworkMapDBOperations),
                                "UPDATE_NHDEVICE_INFO",
                                "friendlyname and devicetype same as device info"
                            )
                        }
                    } else {
                        ArrisLog.saveLog(
                            TagUtil.shortFrom(NetworkMapDBOperations),
                            "UPDATE_NHDEVICE_INFO",
                            "deviceItems is null or empty"
                        )
                    }
                }
            }
        }

        // Returns the main access point router.
        fun getRouterName(dbHelper: DBHelper): RouterInfoDB? {
            // Takes the first row with ROUTERTYPE MainAp across the whole table, with no user or
            // product-type condition. Returns null when no row matches.
            synchronized(this) {
                var routerInfo: RouterInfoDB? = null
                val qb = dbHelper.getDao(RouterInfoDB::class.java).queryBuilder()
                qb.where().eq("ROUTERTYPE", "MainAp")
                val pq = qb.prepare()
                val routerInfoList: MutableList<RouterInfoDB>? =
                    dbHelper.queryByPrepared(pq, RouterInfoDB::class.java)
                if (routerInfoList != null && !routerInfoList.isEmpty()) {
                    routerInfo = routerInfoList.get(0)
                }
                return routerInfo
            }
        }

        /**
         * Returns speed tests whose email_id is the AUTH_LCA_EMAIL value, or an empty list when
         * that key is absent. The column date_time_speed_history and the false flag are passed to
         * DBHelper's ordering query.
         */
        fun getSpeedTestHistory(dbHelper: DBHelper): MutableList<SpeedTestHistory> {
            synchronized(this) {
                if (!Hawk.contains(Const.AUTH_LCA_EMAIL)) {
                    return ArrayList<SpeedTestHistory>()
                }
                val emailId: String = Hawk.get(Const.AUTH_LCA_EMAIL)
                return dbHelper.getAllOrderedByProductType(
                    SpeedTestHistory::class.java, "date_time_speed_history",
                    false, "email_id", emailId
                )
            }
        }

        /**
         * Deletes MultipleDeviceDBModel rows. With isSelectAll, every row in the table goes, not
         * only the current user's. Otherwise only rows whose ApiConstants.snKey column equals
         * serialNumber are deleted. Nothing happens when the current user has no rows, even with
         * isSelectAll.
         */
        fun deleteMultiDevice(dbHelper: DBHelper, serialNumber: String, isSelectAll: Boolean) {
            synchronized(this) {
                var getMultipleDeviceFromDb: MutableList<MultipleDeviceDBModel> =
                    getMultiDeviceList(dbHelper)
                if (getMultipleDeviceFromDb.isNotEmpty()) {
                    val qb = dbHelper.getDao(MultipleDeviceDBModel::class.java).queryBuilder()
                    // deleteObj starts as an empty string, so when no row matches the log shows
                    // nothing after Devices Deleted.
                    var deleteObj: Any? = ""
                    if (!isSelectAll) {
                        qb.where().eq(ApiConstants.snKey, serialNumber)
                        val pq = qb.prepare()
                        val devices: MutableList<MultipleDeviceDBModel>? =
                            dbHelper.queryByPrepared(pq, MultipleDeviceDBModel::class.java)
                        if (devices != null && !devices.isEmpty()) {
                            deleteObj =
                                dbHelper.deleteObjects(MultipleDeviceDBModel::class.java, devices)
                        }
                    } else {
                        deleteObj = dbHelper.deleteAll(MultipleDeviceDBModel::class.java)
                    }
                    ArrisLog.saveLog(
                        "MultiDeviceDbOperation",
                        "deleteDataBySerialNumber",
                        "Devices Deleted " + deleteObj + "router type" + ArrisUtils.getSelectedRouterCategory()
                    )
                }
            }
        }

        /**
         * Same pattern as deleteMultiDevice for OwnedDevicesDBModel, matching the serialNumber
         * column. isSelectAll again clears the whole table, and nothing happens when the user has
         * no rows.
         */
        fun deleteOwnedDevice(dbHelper: DBHelper, serialNumber: String, isSelectAll: Boolean) {
            synchronized(this) {
                var ownedDeviceFromDb: MutableList<OwnedDevicesDBModel> = getOwnedDeviceList(dbHelper)
                if (ownedDeviceFromDb.isNotEmpty()) {
                    val qb = dbHelper.getDao(OwnedDevicesDBModel::class.java).queryBuilder()
                    var deleteObj: Any? = ""
                    if (!isSelectAll) {
                        qb.where().eq("serialNumber", serialNumber)
                        val pq = qb.prepare()
                        val devices: MutableList<OwnedDevicesDBModel>? =
                            dbHelper.queryByPrepared(pq, OwnedDevicesDBModel::class.java)
                        if (devices != null && !devices.isEmpty()) {
                            deleteObj =
                                dbHelper.deleteObjects(OwnedDevicesDBModel::class.java, devices)
                        }
                    } else {
                        deleteObj = dbHelper.deleteAll(OwnedDevicesDBModel::class.java)
                    }
                    ArrisLog.saveLog(
                        "OwnedDeviceDbOperation",
                        "deleteDataBySerialNumber",
                        "Devices Deleted " + deleteObj + "router type" + ArrisUtils.getSelectedRouterCategory()
                    )
                }
            }
        }

        /**
         * Owned devices stored for the AUTH_EMAIL user. A null or empty query result is turned
         * into a new empty ArrayList, so callers need no null check.
         */
        fun getOwnedDeviceList(dbHelper: DBHelper): MutableList<OwnedDevicesDBModel> {
            synchronized(this) {
                var deviceModelList: MutableList<OwnedDevicesDBModel>?
                val qb = dbHelper.getDao(OwnedDevicesDBModel::class.java).queryBuilder()
                qb.where().eq("email_id", Hawk.get(Const.AUTH_EMAIL, ""))
                val pq = qb.prepare()
                deviceModelList = dbHelper.queryByPrepared(pq, OwnedDevicesDBModel::class.java)
                if (deviceModelList == null || deviceModelList.isEmpty()) {
                    return ArrayList<OwnedDevicesDBModel>()
                }
                return deviceModelList
            }
        }

        /**
         * Same lookup and empty-list normalisation as getOwnedDeviceList, for multi-device rows.
         */
        fun getMultiDeviceList(dbHelper: DBHelper): MutableList<MultipleDeviceDBModel> {
            synchronized(this) {
                var deviceModelList: MutableList<MultipleDeviceDBModel>?
                val qb = dbHelper.getDao(MultipleDeviceDBModel::class.java).queryBuilder()
                qb.where().eq("email_id", Hawk.get(Const.AUTH_EMAIL, ""))
                val pq = qb.prepare()
                deviceModelList = dbHelper.queryByPrepared(pq, MultipleDeviceDBModel::class.java)
                if (deviceModelList == null || deviceModelList.isEmpty()) {
                    return ArrayList<MultipleDeviceDBModel>()
                }
                return deviceModelList
            }
        }

        /**
         * Syncs OwnedDevicesDBModel rows with the ownedDevices array in jsonStr. It first deletes
         * stored rows whose serial number is missing from the array. It then updates rows with a
         * matching serial and creates rows for new serials, stamped with the AUTH_EMAIL user.
         * Example: stored A and B with incoming B and C deletes A, updates B and creates C.
         */
        @Throws(JSONException::class)
        fun saveOwnedDevice(jsonStr: String?, helper: DBHelper) {
            synchronized(this) {
                val jsonResult = JSONObject(jsonStr)
                // jsonResult.get throws JSONException when ownedDevices is missing, so in that
                // case the method ends here before anything is deleted.
                deleteDataFromDb(JSONArray(jsonResult.get("ownedDevices").toString()), helper)
                // The list is read after the deletion, so removed rows are never matched below.
                var getOwnedDeviceFromDb: MutableList<OwnedDevicesDBModel> = getOwnedDeviceList(helper)
                if (jsonResult.has("ownedDevices")) {
                    val ownedDevicesJsonArray =
                        JSONArray(jsonResult.get("ownedDevices").toString())
                    for (i in 0 until ownedDevicesJsonArray.length()) {
                        val jsonObj = ownedDevicesJsonArray.getJSONObject(i)
                        var db_sn = jsonObj.optString("serialNumber")
                        var isMacAddAvailable = false
                        // Linear scan: on a serial match the row is overwritten from the JSON,
                        // saved, and the scan stops. A non-matching row only resets the flag.
                        for (ownedDeviceDBModel in getOwnedDeviceFromDb) {
                            if (ownedDeviceDBModel.serialNumber == db_sn) {
                                isMacAddAvailable = true
                                ownedDeviceDBModel.serialNumber = jsonObj.optString("serialNumber")
                                ownedDeviceDBModel.macAddress = jsonObj.optString("macAddress")
                                ownedDeviceDBModel.operator = jsonObj.optString("operator")
                                ownedDeviceDBModel.onboardingStatus =
                                    jsonObj.optString("onboardingStatus")
                                val status = helper.createOrUpdate(
                                    ownedDeviceDBModel, OwnedDevicesDBModel::class.java
                                )
                                if (status.isUpdated() || status.isCreated()) {
                                    ArrisLog.saveLog(
                                        TagUtil.shortFrom(NetworkMapDBOperations),
                                        "OwnedDeviceUpdateCreated",
                                        status.isCreated().toString() + " " + status.isUpdated() + "router type" + ArrisUtils.getSelectedRouterCategory()
                                    )
                                }
                                break
                            } else {
                                isMacAddAvailable = false
                            }
                        }
                        // No stored row had this serial, so a fresh row is created.
                        if (!isMacAddAvailable) {
                            val newOwnedDeviceDB = OwnedDevicesDBModel()
                            newOwnedDeviceDB.serialNumber = jsonObj.optString("serialNumber")
                            newOwnedDeviceDB.macAddress = jsonObj.optString("macAddress")
                            newOwnedDeviceDB.operator = jsonObj.optString("operator")
                            newOwnedDeviceDB.onboardingStatus = jsonObj.optString("onboardingStatus")
                            newOwnedDeviceDB.userEmail = Hawk.get(Const.AUTH_EMAIL, "")
                            val status = helper.createOrUpdate(
                                newOwnedDeviceDB, OwnedDevicesDBModel::class.java
                            )
                            if (status.isUpdated() || status.isCreated()) {
                                ArrisLog.saveLog(
                                    TagUtil.shortFrom(NetworkMapDBOperations),
                                    "OwnedDeviceUpdateCreated",
                                    status.isCreated().toString() + " " + status.isUpdated() + "router type" + ArrisUtils.getSelectedRouterCategory()
                                )
                            }
                        }
                    }
                }
            }
        }

        // Removes stored owned devices whose serial number is no longer in the response.
        @Throws(JSONException::class)
        private fun deleteDataFromDb(jsonArray: JSONArray, helper: DBHelper) {
            synchronized(this) {
                // Each stored row is compared by serialNumber against every array element. A row
                // with no match is deleted through deleteOwnedDevice, which queries again by that
                // serial.
                val dbList: MutableList<OwnedDevicesDBModel> = getOwnedDeviceList(helper)
                for (dbDevice in dbList) {
                    var isSNAvailable = true
                    for (i in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        val ownedDeviceDBModelSN = jsonObject.optString("serialNumber")
                        if (dbDevice.serialNumber == ownedDeviceDBModelSN) {
                            isSNAvailable = false
                        }
                    }
                    if (isSNAvailable) {
                        // The !! throws for a stored row whose serialNumber is null, since such a
                        // row never matches the array.
                        deleteOwnedDevice(helper, dbDevice.serialNumber!!, false)
                    }
                }
            }
        }

        // Removes stored multi devices whose serial number is no longer in the response.
        fun deleteMultiDataFromDb(
            availableDevices: List<MultiDeviceResponse.MultiDeviceListEntry>,
            helper: DBHelper
        ) {
            synchronized(this) {
                // Same pattern as deleteDataFromDb, comparing serial_number with the response
                // entries. Each stale row costs one query and one delete.
                val dbDevices: MutableList<MultipleDeviceDBModel> = getMultiDeviceList(helper)
                for (dbDevice in dbDevices) {
                    var isSNAvailable = true
                    for (multiDbEntry in availableDevices) {
                        if (dbDevice.serial_number == multiDbEntry.serial_number) {
                            isSNAvailable = false
                        }
                    }
                    if (isSNAvailable) {
                        // The !! throws for a stored row whose serial_number is null, since such a
                        // row never matches a response entry.
                        deleteMultiDevice(helper, dbDevice.serial_number!!, false)
                    }
                }
            }
        }

        /**
         * The user's routers whose MODELNUMBER is like extender, with no product-type condition.
         * Without a % wildcard, the pattern has to match the whole value. Returns an empty list
         * when no AUTH_EMAIL is stored.
         */
        fun getSatelliteDetails(dbHelper: DBHelper): MutableList<RouterInfoDB> {
            synchronized(this) {
                if (!Hawk.contains(Const.AUTH_EMAIL)) {
                    return ArrayList<RouterInfoDB>()
                }
                val emailId: String = Hawk.get(Const.AUTH_EMAIL, "")
                var user = getUserByEmail(dbHelper, emailId)
                val qb = dbHelper.getDao(RouterInfoDB::class.java).queryBuilder()
                qb.where().like("MODELNUMBER", "extender")
                    .and().eq("USERID", user)
                val pq = qb.prepare()
                return dbHelper.queryByPrepared(pq, RouterInfoDB::class.java)
            }
        }

        /**
         * Speed tests of the user with speed_test_type 1 in the selected category. Unlike
         * getSpeedTestHistory, it filters on USERID through user.getId() and returns an empty list
         * when the user row is missing.
         */
        fun getSpeedTestHistoryInternet(dbHelper: DBHelper): ArrayList<SpeedTestHistory?> {
            synchronized(this) {
                val emailId: String = Hawk.get(Const.AUTH_EMAIL, "")
                var user = getUserByEmail(dbHelper, emailId)
                if (user == null) {
                    return ArrayList<SpeedTestHistory?>()
                }
                val qb = dbHelper
                    .getDao(SpeedTestHistory::class.java)
                    .queryBuilder()
                // ORMLite's orderBy with ascending false sorts date_time_speed_history in
                // descending order.
                qb
                    .orderBy("date_time_speed_history", false)
                    .where().eq("USERID", user.getId())
                    .and().eq("speed_test_type", 1)
                    .and().eq("PRODUCT_TYPE", ArrisUtils.getSelectedRouterCategory())
                val pq = qb.prepare()
                // The cast expects queryByPrepared to return an ArrayList; any other List type
                // fails with ClassCastException.
                return dbHelper.queryByPrepared(pq, SpeedTestHistory::class.java) as ArrayList<SpeedTestHistory?>
            }
        }

        /**
         * Builds a new WifiGuestDBModel from the response and the given band, then creates or
         * updates it. The user is looked up through AUTH_EMAIL, but emailId comes from
         * AUTH_LCA_EMAIL, the key that getGuestNetworkFromBand queries by.
         */
        fun saveGuestNetworkDetails(
            wifiGuestModel: WifiGuestModel, dbHelper: DBHelper,
            bandType: String
        ) {
            synchronized(this) {
                val localEmail: String = Hawk.get(Const.AUTH_EMAIL)
                var user = getUserByEmail(dbHelper, localEmail)
                val guestNetworkDBModel = WifiGuestDBModel()
                guestNetworkDBModel.emailId = Hawk.get<String?>(
                        Const.AUTH_LCA_EMAIL
                    )
                guestNetworkDBModel.autoChannel = wifiGuestModel.autoChannel
                guestNetworkDBModel.band = bandType
                guestNetworkDBModel.bandWidth = wifiGuestModel.bandWidth
                guestNetworkDBModel.channel = wifiGuestModel.channel
                guestNetworkDBModel.container = wifiGuestModel.container
                guestNetworkDBModel.enable = wifiGuestModel.enable
                guestNetworkDBModel.guestNwEn = wifiGuestModel.guestNwEn
                guestNetworkDBModel.idx = wifiGuestModel.idx
                guestNetworkDBModel.mode = wifiGuestModel.mode
                guestNetworkDBModel.passphrase = wifiGuestModel.passphrase
                guestNetworkDBModel.power = wifiGuestModel.power
                guestNetworkDBModel.securityEnc = wifiGuestModel.securityEnc
                guestNetworkDBModel.securityMethod = wifiGuestModel.securityMethod
                guestNetworkDBModel.sideBand = wifiGuestModel.sideBand
                guestNetworkDBModel.ssidname = wifiGuestModel.ssidname
                guestNetworkDBModel.status = wifiGuestModel.status
                guestNetworkDBModel.securityMode = wifiGuestModel.securityMode
                guestNetworkDBModel.userInfo = user
                // The row is tagged with the selected category, which getAllData filters on.
                guestNetworkDBModel.productType = ArrisUtils.getSelectedRouterCategory()
                try {
                    dbHelper.createOrUpdate(
                        guestNetworkDBModel, WifiGuestDBModel::class.java
                    )
                } catch (e: android.database.SQLException) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Same shape for front-haul settings: type fills both band and operFreqBand, and emailId
         * uses AUTH_EMAIL to match getMainNetworkFromBand. An SQLException is printed and
         * swallowed.
         */
        fun saveFrontHaul(dbHelper: DBHelper, frontHaulWiFiModel: FrontHaulWiFiModel, type: String) {
            synchronized(this) {
                val frontHaulWiFiDBModel = FrontHaulWiFiDBModel()
                frontHaulWiFiDBModel.emailId = Hawk.get(Const.AUTH_EMAIL, "")
                frontHaulWiFiDBModel.autoChannel = frontHaulWiFiModel.autoChannel
                frontHaulWiFiDBModel.band = type
                frontHaulWiFiDBModel.bandWidth = frontHaulWiFiModel.bandWidth
                frontHaulWiFiDBModel.channel = frontHaulWiFiModel.channel
                frontHaulWiFiDBModel.container = frontHaulWiFiModel.container
                frontHaulWiFiDBModel.enable = frontHaulWiFiModel.enable
                frontHaulWiFiDBModel.guestNwEn = frontHaulWiFiModel.guestNwEn
                frontHaulWiFiDBModel.idx = frontHaulWiFiModel.idx
                frontHaulWiFiDBModel.mode = frontHaulWiFiModel.mode
                frontHaulWiFiDBModel.passPhrase = frontHaulWiFiModel.passPhrase
                frontHaulWiFiDBModel.power = frontHaulWiFiModel.power
                frontHaulWiFiDBModel.securityEnc = frontHaulWiFiModel.securityEnc
                frontHaulWiFiDBModel.securityMethod = frontHaulWiFiModel.securityMethod
                frontHaulWiFiDBModel.securityMode = frontHaulWiFiModel.securityMode
                frontHaulWiFiDBModel.sideBand = frontHaulWiFiModel.sideBand
                frontHaulWiFiDBModel.ssidAdvertisementEnabled = frontHaulWiFiModel.ssidAdvertisementEnabled
                frontHaulWiFiDBModel.ssidName = frontHaulWiFiModel.ssidName
                frontHaulWiFiDBModel.status = frontHaulWiFiModel.status
                frontHaulWiFiDBModel.wlChannel = frontHaulWiFiModel.wlChannel
                frontHaulWiFiDBModel.operFreqBand = type
                frontHaulWiFiDBModel.productType = ArrisUtils.getSelectedRouterCategory()
                try {
                    dbHelper.createOrUpdate(
                        frontHaulWiFiDBModel, FrontHaulWiFiDBModel::class.java
                    )
                } catch (e: SQLException) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Like saveInDb, this runs on the shared pool and returns at once. helper must not be null.
         */
        fun saveBSSIDInDB(helper: DBHelper?, bssidList: ArrayList<BSSIDValuesForUser?>) {
            // The !! throws NullPointerException on the calling thread before any task is queued.
            val saveBssidDbTask = SaveBssidDbTask(helper!!, bssidList)
            saveBssidDbTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }

        /**
         * Walks up obj's parents to the first PhysicalInterfaceModel whose ifType is ssid and
         * whose SSID and BSSID are both non-empty. It copies both values onto obj and returns obj,
         * or returns obj unchanged when no ancestor qualifies.
         */
        fun getSSID(obj: ClientDeviceModel): ClientDeviceModel {
            return synchronized(this) {
                var rootModel = obj.parent
                while (rootModel != null) {
                    ArrisLog.saveLog(
                        "getSSID",
                        "getBSSID",
                        "getBSSID" + "router type" + ArrisUtils.getSelectedRouterCategory()
                    )
                    if (rootModel is PhysicalInterfaceModel) {
                        if (rootModel.ifType.equals(
                                "ssid",
                                ignoreCase = true
                            ) && !rootModel.SSID.isNullOrEmpty() && !rootModel.BSSID.isNullOrEmpty()
                        ) {
                            obj.ssid = rootModel.SSID
                            obj.bssid = rootModel.BSSID
                            break
                        }
                    }
                    rootModel = rootModel.parent
                }
                // The labelled return hands obj back as the value of the synchronized block, which
                // the outer return passes on.
                return@synchronized obj
            }
        }

        /**
         * Same walk as getSSID, but without taking the lock. It also stops at the first
         * RouterClassModel ancestor and copies that ancestor's SSID and bssid without checking
         * them for empty values. The nearest qualifying ancestor wins, e.g. a client with no
         * usable ssid interface above it gets the router's values.
         */
        fun getEthernetSSID(obj: ClientDeviceModel): ClientDeviceModel {
            var rootModel: RootModel? = obj.parent
            while (rootModel != null) {
                ArrisLog.saveLog(
                    "getSSID",
                    "getBSSID",
                    "getBSSID" + "router type" + ArrisUtils.getSelectedRouterCategory()
                )
                // A PhysicalInterfaceModel that fails the ssid test does not stop the walk.
                if (rootModel is PhysicalInterfaceModel) {
                    if (rootModel.ifType.equals(
                            "ssid",
                            ignoreCase = true
                        ) && !rootModel.SSID.isNullOrEmpty() && !rootModel.BSSID.isNullOrEmpty()
                    ) {
                        obj.ssid = rootModel.SSID
                        obj.bssid = rootModel.BSSID
                        break
                    }
                } else if (rootModel is RouterClassModel) {
                    obj.ssid = rootModel.SSID
                    obj.bssid = rootModel.bssid
                    break
                }
                rootModel = rootModel.parent
            }
            return obj
        }
    }
}
