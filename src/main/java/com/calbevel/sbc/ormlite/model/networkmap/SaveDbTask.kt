/*
 * Writes one server response into the local ORMLite database on a background thread, then posts a
 * matching EventBus event. doInBackground reads the signed-in email from Hawk, resolves it to a
 * UserInfoDB and picks one save method by the runtime type of modelObj. onPostExecute switches on
 * the same type to choose the event, so listeners hear of a save only after its writes have run.
 * productype filters most queries and is written into PRODUCT_TYPE.
 * NetworkMapDBOperations.connectedDevices is shared state: the network-map save refills it with
 * the client MACs it saw, and the hosts save reads it to set isActive and to decide deletions.
 */
package com.calbevel.sbc.ormlite.model.networkmap

import android.net.wifi.WifiManager
import android.os.AsyncTask
import android.util.Log
import com.android.cloudmodule.devices.MultiDeviceResponse
import com.android.cloudmodule.devices.OwnedDeviceResponse
import com.android.cloudmodule.api.request.EcoDeviceListRequest
import com.android.dmkmodule.models.response.BackHaulLinkSpeedResponse
import com.android.dmkmodule.models.response.FrontHaulWiFiResponseModel
import com.android.dmkmodule.models.response.HostsList
import com.android.dmkmodule.models.response.HostsResponseModel
import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.android.dmkmodule.models.response.PhysicalInterfaceModel
import com.android.dmkmodule.models.response.ResponseMetricsAll
import com.android.dmkmodule.models.response.WiFiGuestResponseModel
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel
import com.calbevel.sbc.Const
import com.calbevel.sbc.database.entity.DeviceInfoDB
import com.calbevel.sbc.database.entity.RouterInfoDB
import com.calbevel.sbc.database.entity.UserInfoDB
import com.calbevel.sbc.mvp.model.speedtest.StreamData
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.MultipleDeviceDBModel
import com.calbevel.sbc.ormlite.model.SpeedTestHistory
import com.calbevel.sbc.ormlite.model.networksetting.FrontHaulWiFiDBModel
import com.calbevel.sbc.ormlite.model.networksetting.WifiGuestDBModel
import com.calbevel.sbc.ui.events.DataMetricsDBEvent
import com.calbevel.sbc.ui.events.DeviceInfoDBEvent
import com.calbevel.sbc.ui.events.FriendlyNameDBUpdated
import com.calbevel.sbc.ui.events.FriendlyNameEvent
import com.calbevel.sbc.ui.events.FrountHaultDBEvent
import com.calbevel.sbc.ui.events.GuestWifiEvent
import com.calbevel.sbc.ui.events.HostAllSavedEvent
import com.calbevel.sbc.ui.events.LinkSpeedBhEvent
import com.calbevel.sbc.ui.events.MultipleDeviceListEvent
import com.calbevel.sbc.ui.events.NetworkMapResponseEvent
import com.calbevel.sbc.ui.events.OwnedDeviceListEvent
import com.calbevel.sbc.ui.events.SpeedTestCompletedEvent
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.TagUtil
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.QueryBuilder
import com.orhanobut.hawk.Hawk
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject
import java.sql.SQLException
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale

/**
 * dbHelper serves every read and write, modelObj is the one response this instance saves and also
 * selects the event posted afterwards, and productype scopes queries by PRODUCT_TYPE. An AsyncTask
 * runs once, so each response needs a new instance.
 */
class SaveDbTask(private val dbHelper: DBHelper, private val modelObj: Any,private val productype:String) :
    AsyncTask<String, String, String>() {
    /**
     * Rebuilds the user's BSSID, router and client-device rows from a network-map response. The
     * order is: drop stored BSSIDs; for each reported router write its BSSIDs, upsert its
     * RouterInfoDB row, link extenders to the main router and upsert its client devices; then
     * remove routers not reported, prune unseen devices (except for WOBA, BOBA and Mesh), and on
     * gateways pass each seen MAC to checkInFingTableOrUpdate. One catch at the end covers it all,
     * so an exception partway keeps the rows already written and skips every later step.
     */
    private fun saveNetworkMap(networkMapAllResponse: NetWorkMapAllResponse, user: UserInfoDB?) {
        try {
            // An empty or missing router list skips all router and device work and leaves
            // connectedDevices as it was; only the gateway step at 444 still runs.
            if (!networkMapAllResponse.routerClassList.isNullOrEmpty()) {
            // type starts as productype and is replaced by the category ArrisUtils derives from
            // the first router's modelName when that name is present. BSSID and router rows below
            // store type, while the BSSID delete at 96 and the hosts save filter on productype, so
            // both sides match only when the derived category equals productype.
            var type=productype
            if(!networkMapAllResponse.routerClassList!!.get(0).modelName.isNullOrEmpty()) type=ArrisUtils.getSelectedRouterCategory(networkMapAllResponse.routerClassList!!.get(0).modelName!!)

        val routerClass = networkMapAllResponse.routerClassList!!
        // Each router's serial is added twice, as reported here at 144 and uppercased at 291, so
        // the notIn at 394 spares a stored row in either form. Example: serial "ab12" adds "ab12"
        // and "AB12".
        val serialNumbers = ArrayList<String>()
            // Selects the stored BSSID rows for this user and productype; they are deleted before
            // the loop writes new ones, so the table ends up holding the BSSIDs of the latest
            // response.
            val bssiDvaluesForQueryBuilder: QueryBuilder<BSSIDValuesForUser, *> =
                dbHelper.getDao(BSSIDValuesForUser::class.java).queryBuilder()
            bssiDvaluesForQueryBuilder.where().eq("USERID", user)
                .and().eq("PRODUCT_TYPE",productype)


            val bssDvalues  =dbHelper.queryByPrepared(bssiDvaluesForQueryBuilder.prepare(),
                BSSIDValuesForUser::class.java)
            if(!bssDvalues.isNullOrEmpty())
            {
                val deletedCount=dbHelper.deleteObjects(BSSIDValuesForUser::class.java, bssDvalues)
                ArrisLog.saveLog(TagUtil.shortFrom(this), "SaveInDB","bssids deleted: "+deletedCount.toString())
            }
            // Starts a fresh map for this response. Keys are lowercased client MACs added at 298,
            // and the value "1" is only a marker. The prune at 412, the gateway step at 444 and a
            // later saveHosts read it.
            NetworkMapDBOperations.connectedDevices = LinkedHashMap<String, String>()

            // The first router of the response is the main AP, the following ones are extenders
            for ((index, routerClassModel) in routerClass.withIndex()) {

                // Filled from the router's SSID interfaces below; if none sits on Radio-2.4GHz
                // both stay null and are still written to the router row at 199 or 219.
                var routerSsid: String? = null
                var routerBssid: String? = null
                if (!routerClassModel.interfaceModel.isNullOrEmpty()) {
                    val infrModelResponses =
                        routerClassModel.interfaceModel!!
                    for (interfaceModel in infrModelResponses) {
                        // Only interfaces whose ifType is "SSID" and that carry both an SSID and a
                        // BSSID produce a BSSID row.
                        if(!interfaceModel.ifType.isNullOrEmpty() && interfaceModel.ifType.equals("SSID", ignoreCase = true)) {
                            if (   !interfaceModel.SSID.isNullOrEmpty() && !interfaceModel.BSSID.isNullOrEmpty())
                            {
                            // The 2.4 GHz radio decides the router's own ssid and bssid; if
                            // several interfaces match, the last one wins. Interfaces on other
                            // bands still get BSSID rows.
                            if (interfaceModel.parent != null && interfaceModel.parent!!.text.equals("Radio-2.4GHz", ignoreCase = true)) {
                                routerSsid = interfaceModel.SSID
                                routerBssid = interfaceModel.BSSID
                            }
                            val bssidValuesForUser = BSSIDValuesForUser()
                            bssidValuesForUser.bssid=interfaceModel.BSSID
                            bssidValuesForUser.userInfo = user
                            // Example: MACAddr "AA:BB:CC" gives "aa:bb:cc"; with no MACAddr and
                            // serial "x1" it gives "X1"; with neither it is null.
                            bssidValuesForUser.routerMAc = if(!routerClassModel.MACAddr.isNullOrEmpty()) routerClassModel.MACAddr!!.lowercase(Locale.getDefault()) else routerClassModel.serialNum?.uppercase(Locale.getDefault())
                            bssidValuesForUser.productType=type

                            val status =
                                dbHelper.createOrUpdate(bssidValuesForUser, BSSIDValuesForUser::class.java)
                            if (status.isCreated || status.isUpdated) ArrisLog.saveLog(TagUtil.shortFrom(this), "SaveInDB","BSSID ValuesCreated"+ status.isCreated+"Updated"+status.isUpdated+"router type"+ArrisUtils.getSelectedRouterCategory()+"type"+productype)

                            }


                        }
                    }
                }

                // Looks for the stored row of this router by user and serial. With no wildcard in
                // the pattern, LIKE compares the whole value.
                val routerDao = dbHelper.getDao(RouterInfoDB::class.java)
                val qbRouters: QueryBuilder<RouterInfoDB, *> = routerDao.queryBuilder()
                // serialNum!! throws for a router without a serial number, and the outer catch
                // then ends the whole save, skipping later routers and the cleanup.
                serialNumbers.add(routerClassModel.serialNum!!)
                qbRouters.where().eq("USERID", user).and()
                    .like("SERIALNUM", routerClassModel.serialNum?.uppercase(Locale.getDefault()))
                val routerIdStatus = dbHelper.queryByPrepared(qbRouters.prepare(), RouterInfoDB::class.java)
                val routerChildIdDB: RouterInfoDB

                // No stored row: build a new one with createdAt and a friendly name. A stored row
                // (else branch at 209) keeps its friendly name, model name, model number and
                // createdAt.
                if (routerIdStatus.isNullOrEmpty()) {
                    routerChildIdDB = RouterInfoDB()
                    if (user != null) {
                        routerChildIdDB.userIdDB = user
                    }
                    if (!routerClassModel.MACAddr.isNullOrEmpty()) {
                        routerChildIdDB.macAddress = routerClassModel.MACAddr!!.lowercase(Locale.getDefault())
                    }
                    if (!routerClassModel.WANMACAddr.isNullOrEmpty())
                        routerChildIdDB.wanMacAddress = routerClassModel.WANMACAddr
                    routerChildIdDB.serialNum = routerClassModel.serialNum
                    routerChildIdDB.createdAt = Calendar.getInstance().timeInMillis
                    // Friendly name for a new router: model number "Main Ap" gives "MAIN",
                    // "extender" gives a SATELLITE label chosen below, and any other value, null
                    // included, is copied as is.
                    if (routerClassModel.modelNumber.equals("Main Ap", ignoreCase = true))
                        routerChildIdDB.friendlyName = "MAIN"
                    else if (routerClassModel.modelNumber.equals("extender", ignoreCase = true)) {
                        // Reads the user's stored extenders of this type to choose a SATELLITE
                        // label that is not yet taken.
                        val listofsate = dbHelper.getDao(RouterInfoDB::class.java).queryBuilder()
                            .where().eq("USERID", user).and()
                            .like("MODELNUMBER", "extender").and()
                            .eq("PRODUCT_TYPE", type).query()
                        if (!listofsate.isNullOrEmpty()) {
                            ArrisLog.saveLog(TagUtil.shortFrom(this), "SAtellite exists",listofsate.size.toString()+listofsate.get(0).modelNumber)
                            // Worked cases: no stored extender gives "SATELLITE 1"; one named
                            // "SATELLITE 1" gives "SATELLITE 2"; one named "SATELLITE 2" gives
                            // "SATELLITE 1"; one with no name or a name without 1 or 2 gives
                            // "SATELLITE 2"; two or more give "SATELLITE 1".
                            when (listofsate.size) {
                                1 ->{
                                    if (listofsate[0].friendlyName==null) {
                                        routerChildIdDB.friendlyName = "SATELLITE 2"
                                    }
                                    else
                                    {
                                        ArrisLog.saveLog(TagUtil.shortFrom(this), "SAtellite exists",listofsate[0].friendlyName!!)
                                        val name=listofsate[0].friendlyName!!
                                        if (name.contains("1") ) routerChildIdDB.friendlyName = "SATELLITE 2"
                                        else if (name.contains("2")) routerChildIdDB.friendlyName = "SATELLITE 1"
                                        else  routerChildIdDB.friendlyName = "SATELLITE 2"

                                    }
                                }
                                else -> {
                                    routerChildIdDB.friendlyName = "SATELLITE 1"
                                }
                            }

                        } else routerChildIdDB.friendlyName = "SATELLITE 1"
                        if(routerChildIdDB.friendlyName!=null) ArrisLog.saveLog(TagUtil.shortFrom(this), "SAtellite does not exists",routerChildIdDB.friendlyName!! )
                    } else {
                        routerChildIdDB.friendlyName = routerClassModel.modelNumber
                    }

                    ArrisLog.saveLog(TagUtil.shortFrom(this), "OB status for "+routerClassModel.modelNumber,routerClassModel.obComplete.toString()+"router type"+ArrisUtils.getSelectedRouterCategory()+" type"+productype+"new product type"+type)

                    routerChildIdDB.ssid = routerSsid
                    // Provisional value: 245 sets it again from the same flag and 249 forces 1 for
                    // anything that is not an extender.
                    routerChildIdDB.obCompleted = if (routerClassModel.obComplete) 1 else 0
                    routerChildIdDB.bssid = routerBssid
                    routerChildIdDB.modelName = routerClassModel.modelName
                    routerChildIdDB.modelNumber = routerClassModel.modelNumber
                    routerChildIdDB.ipaddress = routerClassModel.IPAddr
                    if (!routerClassModel.numClients.isNullOrEmpty())
                        // numClients arrives as text; toInt throws on non-numeric text, which the
                        // outer catch turns into the end of the whole save.
                        routerChildIdDB.numClients = routerClassModel.numClients!!.toInt()

                } else {
                    // Stored router: refresh addresses, SSID data, serial and client count and
                    // stamp modifiedAt.
                    routerChildIdDB = routerIdStatus[0]
                    if (!routerClassModel.MACAddr.isNullOrEmpty()) {
                        routerChildIdDB.macAddress = routerClassModel.MACAddr!!.lowercase(Locale.getDefault())
                    }
                    if (!routerClassModel.WANMACAddr.isNullOrEmpty())
                        routerChildIdDB.wanMacAddress = routerClassModel.WANMACAddr
                    // The IP is replaced only when reported, while ssid and bssid below are
                    // overwritten even when null.
                    if( routerClassModel.IPAddr!=null) {
                        routerChildIdDB.ipaddress = routerClassModel.IPAddr

                    }
                    routerChildIdDB.ssid = routerSsid
                    routerChildIdDB.bssid = routerBssid
                    routerChildIdDB.serialNum = routerClassModel.serialNum
                    if (!routerClassModel.numClients.isNullOrEmpty())
                        routerChildIdDB.numClients = routerClassModel.numClients!!.toInt()
                    routerChildIdDB.modifiedAt = Calendar.getInstance().timeInMillis
                }

                    // The software version is kept unless the response carries a new one.
                    if(routerClassModel.swRev!=null)
                    routerChildIdDB.swversion = routerClassModel.swRev!!



                // routerType follows position in the response, not modelNumber: index 0 is
                // "MainAp" and every later router is "extender".
                if (index == 0) routerChildIdDB.routerType = "MainAp" else routerChildIdDB.routerType = "extender"
                // Links an extender to the stored row of the response's first router that has no
                // parent itself. The first router has been processed earlier in this loop and, not
                // being an extender, is marked onboarded at 249, so its row exists unless its
                // serial is empty. With no match, routerParentIdDB keeps its prior value, null for
                // a new row.
                if (routerClassModel.modelNumber.equals("extender", ignoreCase = true)) {
                    Log.d("class", "class5")
                    val parentQuery: QueryBuilder<RouterInfoDB, *> =
                        dbHelper.getDao(RouterInfoDB::class.java).queryBuilder()
                    Log.d("Query String3", "test")
                    parentQuery.where().eq("USERID", user).and()
                        .like("SERIALNUM", networkMapAllResponse.routerClassList!![0].serialNum).and()
                        .isNull("ROUTERPARENTID")
                    val parentRouters = dbHelper.queryByPrepared(parentQuery.prepare(), RouterInfoDB::class.java)
                    Log.d("Query String2", parentQuery.prepareStatementString())
                    if (!parentRouters.isNullOrEmpty()) routerChildIdDB.routerParentIdDB = parentRouters[0]
                }
                routerChildIdDB.obCompleted = if (routerClassModel.obComplete) 1 else 0
                ArrisLog.saveLog(TagUtil.shortFrom(this), "OB Complete status",routerClassModel.obComplete.toString()+"router type"+ArrisUtils.getSelectedRouterCategory()+" type"+productype)
                routerChildIdDB.isActive = 1
                routerChildIdDB.productType = type
                // A router that is not an extender counts as onboarded, so an extender reporting
                // obComplete false is the case that skips the write below.
                if(!routerClassModel.modelNumber.equals("extender", ignoreCase = true)) routerChildIdDB.obCompleted = 1
                // Routers that have not finished onboarding are not stored
                val obCompleted = routerChildIdDB.obCompleted
                if (obCompleted != null && obCompleted == 1) {
                    // Looks the router up again by serial; when a row exists, its routerId is
                    // copied so createOrUpdate updates that row instead of inserting another.
                    val routerQB: QueryBuilder<RouterInfoDB, *> =
                        dbHelper.getDao(RouterInfoDB::class.java).queryBuilder()
                    Log.d("Query String3", "test")
                    routerQB.where().eq("USERID", user).and()
                        .like("SERIALNUM", routerClassModel.serialNum)
                    val existingRouters = dbHelper.queryByPrepared(routerQB.prepare(), RouterInfoDB::class.java)
                    Log.d("Query String2", routerQB.prepareStatementString())
                    if (!existingRouters.isNullOrEmpty()) {
                        routerChildIdDB.routerId = existingRouters[0].routerId
                        try {
                            // A row without a serial number is only logged, never written, since
                            // none of the SERIALNUM lookups could find it again.
                            if (!routerChildIdDB.serialNum.isNullOrEmpty()) {
                                val statusF =
                                    dbHelper.createOrUpdate(routerChildIdDB, RouterInfoDB::class.java)
                                if (statusF.isCreated || statusF.isUpdated) {
                                    Log.d("class", "class7")
                                    ArrisLog.saveLog(TagUtil.shortFrom(this), "SaveInDB","ROuter Updated"+statusF.isCreated+" "+statusF.isUpdated+"router type"+ArrisUtils.getSelectedRouterCategory()+"type"+productype+"new product type"+type)
                                }
                            } else ArrisLog.saveLog(TagUtil.shortFrom(this), "SaveInDB","ROuter Not Updatedrouter type"+ArrisUtils.getSelectedRouterCategory()+"type"+productype+"new product type"+type+"Serial num"+routerChildIdDB.serialNum)
                        } catch (e: Exception) {
                            ArrisLog.saveLog(TagUtil.shortFrom(this), "SaveInDB","ROuter Updated"+e.message)
                        }
                    } else {
                        try {
                            if (!routerChildIdDB.serialNum.isNullOrEmpty()) {
                                val statusF =
                                    dbHelper.createOrUpdate(routerChildIdDB, RouterInfoDB::class.java)
                                if (statusF.isCreated || statusF.isUpdated) {
                                    Log.d("class", "class7")
                                    ArrisLog.saveLog(TagUtil.shortFrom(this), "SaveInDB","ROuter Created Updated"+statusF.isCreated+" "+statusF.isUpdated+"router type"+ArrisUtils.getSelectedRouterCategory()+" type"+productype+"new prod type"+type)
                                }
                            } else ArrisLog.saveLog(TagUtil.shortFrom(this), "SaveInDB","ROuter Not Updatedrouter type"+ArrisUtils.getSelectedRouterCategory()+"type"+productype+"new product type"+type+"Serial num not updated"+routerChildIdDB.serialNum)
                        } catch (e: Exception) {
                            ArrisLog.saveLog(TagUtil.shortFrom(this), "SaveInDB","ROuter Created Updated"+e.message)
                        }
                    }
                }

                val buildRouter: QueryBuilder<RouterInfoDB, *> = routerDao.queryBuilder()
                // The uppercased serial joins the keep-list used by the stale-router delete at
                // 392.
                serialNumbers.add(routerClassModel.serialNum!!.uppercase(Locale.getDefault()))
                buildRouter.where().eq("USERID", user).and().like("SERIALNUM", routerClassModel.serialNum)
                val routersOfDevices = dbHelper.queryByPrepared(buildRouter.prepare(), RouterInfoDB::class.java)
                if (!routersOfDevices.isNullOrEmpty()) routersOfDevices[0]
                // Each client device reported under this router is upserted and linked to
                // routerChildIdDB.
                if (routerClassModel.clientDeviceModel != null && routerClassModel.clientDeviceModel!!.size > 0) {
                    for (clientDevice in routerClassModel.clientDeviceModel!!) {
                        if (!clientDevice.hostname.isNullOrEmpty()) ArrisLog.saveLog(TagUtil.shortFrom(this), "classhostname",clientDevice.hostname!!+"router type"+ArrisUtils.getSelectedRouterCategory()+"type "+productype+"new prod type"+type)
                        // The MAC is marked connected before the hostname filters at 375, so
                        // skipped devices still count as connected for the prune at 412 and for
                        // saveHosts.
                        if (!clientDevice.macAddr.isNullOrEmpty()) NetworkMapDBOperations.connectedDevices.put(clientDevice.macAddr!!.lowercase(Locale.getDefault()), "1")
                        // Devices are matched by MAC among the routers getRouterDetails returns.
                        // With no routers, the MAC alone decides, so a row is reused whichever
                        // router it was under.
                        val routerDetails = NetworkMapDBOperations.getRouterDetails(dbHelper)
                        val routerIds = ArrayList<Int>()
                        val deviceQuery: QueryBuilder<DeviceInfoDB, *> =
                            dbHelper.getDao(DeviceInfoDB::class.java).queryBuilder()
                        for (routerDetail in routerDetails) {
                            routerIds.add(routerDetail.routerId)
                        }
                        var deviceInfoDB: DeviceInfoDB? = null
                        if (!clientDevice.macAddr.isNullOrEmpty()) {
                            if (routerIds.isNotEmpty()) deviceQuery.where().`in`("ROUTERID", routerIds).and()
                                .eq("MACADDRESS", clientDevice.macAddr?.lowercase(Locale.getDefault()))
                            else deviceQuery.where().eq("MACADDRESS", clientDevice.macAddr?.lowercase(Locale.getDefault()))
                            val devices = dbHelper.queryByPrepared(deviceQuery.prepare(), DeviceInfoDB::class.java)
                            ArrisLog.saveLog(TagUtil.shortFrom(this), "Client Device",deviceQuery.prepareStatementString()+"router type"+ArrisUtils.getSelectedRouterCategory()+" type"+productype+"new prodtype"+type)
                            if (!devices.isNullOrEmpty()) deviceInfoDB = devices[0]
                        }
                        val newDevice = DeviceInfoDB()
                        NetworkMapDBOperations.getSSID(clientDevice)
                        // rssiavg!! throws when getRadioSignalValue yields no average.
                        // calculateSignalLevel with 5 levels returns a level from 0 to 4, stored
                        // as text.
                        val radioSignalValue = NetworkMapDBOperations.getRadioSignalValue(clientDevice)
                        val rssiavg = radioSignalValue.rssiavg!!
                        val signalLevel = WifiManager.calculateSignalLevel(rssiavg, 5)
                        // parentSSID is set on newDevice, which is kept only when no stored row
                        // matched.
                        if (radioSignalValue.parent is PhysicalInterfaceModel) {
                            val parentInterface = radioSignalValue.parent as PhysicalInterfaceModel
                            if (parentInterface.ifType.equals("SSID", ignoreCase = true)) newDevice.parentSSID = parentInterface.SSID
                        }
                        // New device: copy the reported fields, take RSSI from radioSignalValue
                        // and start with devicetype "unknown" and isActive 1.
                        if (deviceInfoDB == null) {
                            newDevice.macaddress = clientDevice.macAddr!!.lowercase(Locale.getDefault())
                            newDevice.ipaddress = clientDevice.ipAddr
                            newDevice.isActive = 1
                            newDevice.ssid = clientDevice.ssid
                            newDevice.bssid = clientDevice.bssid
                            newDevice.operband = clientDevice.ghzType
                            newDevice.routerIdDB = routerChildIdDB
                            newDevice.rssi = rssiavg
                            newDevice.friendlyname = clientDevice.hostname
                            newDevice.signalLevel = signalLevel.toString()
                            newDevice.createdAt = Calendar.getInstance().timeInMillis
                            newDevice.devicetype = "unknown"
                            deviceInfoDB = newDevice
                        } else {
                            // Stored device: friendlyname and devicetype are filled only when
                            // empty, so names the user set survive. Addresses, band, router link,
                            // RSSI, SSID and BSSID follow the latest report.
                            deviceInfoDB.macaddress = clientDevice.macAddr!!.lowercase(Locale.getDefault())
                            deviceInfoDB.ipaddress = clientDevice.ipAddr
                            deviceInfoDB.isActive = 1
                            deviceInfoDB.operband = clientDevice.ghzType
                            if (deviceInfoDB.friendlyname.isNullOrEmpty()) deviceInfoDB.friendlyname = clientDevice.hostname
                            if (deviceInfoDB.devicetype.isNullOrEmpty()) deviceInfoDB.devicetype = "unknown"
                            deviceInfoDB.routerIdDB = routerChildIdDB
                            deviceInfoDB.rssi = clientDevice.rssiavg
                            deviceInfoDB.ssid = clientDevice.ssid
                            deviceInfoDB.bssid = clientDevice.bssid
                            // Looks up the front-haul row for the device's stored parentSSID to
                            // copy its securityMethod and band.
                            val map = HashMap<String, String>()
                            if (!deviceInfoDB.parentSSID.isNullOrEmpty()) map["SSIDNAME"] = deviceInfoDB.parentSSID!!
                            val frontHaulList = dbHelper.query(FrontHaulWiFiDBModel::class.java, map)
                            if (!frontHaulList.isNullOrEmpty()) {
                                deviceInfoDB.security = frontHaulList[0].securityMethod
                                if (!frontHaulList[0].band.isNullOrEmpty()) deviceInfoDB.operband = frontHaulList[0].band
                                else deviceInfoDB.operband = frontHaulList[0].operFreqBand
                            }
                            deviceInfoDB.operband = clientDevice.ghzType
                            // Channel follows the band in radioSignalValue: 0 on 2.4 GHz or 5 GHz
                            // is stored as "Auto", so channel24 = 0 gives "Auto" and 6 gives "6".
                            // An ethernet link blanks SSID and BSSID.
                            if (radioSignalValue.ghzType.equals("2.4ghz", ignoreCase = true)) {
                                val channel24 = radioSignalValue.channel24
                                if (channel24 != null && channel24 == 0) deviceInfoDB.channel = "Auto"
                                else deviceInfoDB.channel = radioSignalValue.channel24.toString()
                            } else if (radioSignalValue.ghzType.equals("5ghz", ignoreCase = true)) {
                                val channel5 = radioSignalValue.channel5
                                if (channel5 != null && channel5 == 0) deviceInfoDB.channel = "Auto"
                                else deviceInfoDB.channel = radioSignalValue.channel5.toString()
                            } else if (radioSignalValue.ghzType.equals("ethernet", ignoreCase = true)) {
                                deviceInfoDB.ssid = ""
                                deviceInfoDB.bssid = ""
                            }
                            // Stored rows take the level computed at 319 and a new modifiedAt;
                            // createdAt is left as it was.
                            deviceInfoDB.signalLevel = signalLevel.toString()
                            deviceInfoDB.modifiedAt = Calendar.getInstance().timeInMillis
                        }
                        // The device inherits the product type of the router it is linked to, when
                        // that router has one.
                        if (deviceInfoDB.routerIdDB != null && deviceInfoDB.routerIdDB!!.productType != null)
                            deviceInfoDB.productType = deviceInfoDB.routerIdDB!!.productType
                        // Devices without a hostname are not written. For the extender test that
                        // follows: "mAX-Ext-" is 8 characters, so a hostname of 20 to 23
                        // characters in total with that prefix is skipped, while "mAX-Ext-1" (9
                        // characters) is saved.
                        if (clientDevice.hostname.isNullOrEmpty()) continue
                        // Extender hosts are not stored as client devices
                        if (clientDevice.hostname?.startsWith("mAX-Ext-", ignoreCase = true)!!
                            && clientDevice.hostname!!.length >= 20 && clientDevice.hostname!!.length <= 23) continue
                        // A failed write is logged and the loop moves on to the next device.
                        try {
                            val status = dbHelper.createOrUpdate(deviceInfoDB, DeviceInfoDB::class.java)
                            if (status.isCreated || status.isUpdated) ArrisLog.saveLog(TagUtil.shortFrom(this), "SaveInDB","DeviceInfo"+status.isCreated+status.isUpdated+routerChildIdDB.serialNum+"router type"+ArrisUtils.getSelectedRouterCategory()+" type"+productype+"new prod type"+type)
                        } catch (e: Exception) {
                            ArrisLog.saveLog(TagUtil.shortFrom(this), "SaveInDB","DeviceInfo"+e.message)
                        }
                    }
                }

            }

            // Routers no longer reported are removed together with their devices
            if (!serialNumbers.isEmpty()) {
            // Selects the user's routers of this type whose serial is in neither stored form.
            // Their devices are deleted first, so no device row is left pointing at a removed
            // router.
            val builderOld: QueryBuilder<RouterInfoDB, *> =
            dbHelper.getDao(RouterInfoDB::class.java).queryBuilder()
        builderOld.where().notIn("SERIALNUM", serialNumbers).and().eq("USERID", user)
            .and().eq("PRODUCT_TYPE", type)
            ArrisLog.saveLog("DeleteRouterStatement","DeleteRouterStatement",builderOld.prepareStatementString()+"router type"+ArrisUtils.getSelectedRouterCategory()+"type"+productype+"new prod type"+type)
        val getOldAdded = dbHelper.queryByPrepared(builderOld.prepare(), RouterInfoDB::class.java)
            if (!getOldAdded.isNullOrEmpty()) {
                for (routerInfoDB in getOldAdded) {
                    val deviceInfoListOfRouter =
                        NetworkMapDBOperations.getDeviceListOfRouter(dbHelper,routerInfoDB)
                    if (!deviceInfoListOfRouter.isNullOrEmpty()) {
                        val deletedDevices = dbHelper.deleteObjects(DeviceInfoDB::class.java, deviceInfoListOfRouter)
                        ArrisLog.saveLog("DeleteRouterStatement","DeleteRouterStatement","Deleted Devices"+deletedDevices+routerInfoDB.serialNum+"router type"+ArrisUtils.getSelectedRouterCategory()+" type"+productype+"new prod type"+type)
                    }
            }
                val deletedRouters = dbHelper.deleteObjects(RouterInfoDB::class.java,getOldAdded)
                ArrisLog.saveLog("DeleteRouterStatement","DeleteRouterStatement","Deleted items"+deletedRouters+"router type"+ArrisUtils.getSelectedRouterCategory()+" type"+productype+"new prod type"+type)
            }
            }

            // Pruning by MAC is skipped for WOBA, BOBA and Mesh. For other types, devices of this
            // type under the routers from getRouterDetails whose MAC was not reported in this
            // response are deleted.
            if(productype!="WOBA"&& productype!="BOBA" && productype!= "Mesh")
            {
                // With no connected MAC recorded nothing is pruned, so an empty client list does
                // not clear the device table.
                if(!NetworkMapDBOperations.connectedDevices.isNullOrEmpty()) {
                    val routerlist=NetworkMapDBOperations.getRouterDetails(dbHelper)
                    if(!routerlist.isNullOrEmpty()) {
                        val builder: QueryBuilder<DeviceInfoDB, *> =
                            dbHelper.getDao(DeviceInfoDB::class.java).queryBuilder()
                        val RouterIds=ArrayList<Int>()
                        for (deviceinfo in routerlist) {
                            RouterIds.add(deviceinfo.routerId)
                        }
                        val macList=ArrayList<String>()
                        for (mac in NetworkMapDBOperations.connectedDevices.keys){
                            macList.add(mac.lowercase(Locale.getDefault()))
                        }
                        // macList holds the keys lowercased again, matching the lowercased
                        // MACADDRESS values written above.
                        builder.where().`in`("routerId", RouterIds).and()
                            .notIn("MACADDRESS", macList)
                            .and().eq("PRODUCT_TYPE", type)
                        val query = builder.query()
                        if (!query.isNullOrEmpty()) {
                            ArrisLog.saveLog("List of macs not in list for 8300","Not in list",query.size.toString()+"router type"+ArrisUtils.getSelectedRouterCategory()+" type"+productype+"new prod type"+type)

                            val total = dbHelper.deleteObjects(DeviceInfoDB::class.java, query);
                            ArrisLog.saveLog("List of macs deleted for 8300","Deleted item",total.toString()+"router type"+ArrisUtils.getSelectedRouterCategory()+" type"+productype+"new prod type"+type)
                        } else ArrisLog.saveLog("List of macs not in list for 8300","No mac address found","Total is zero router type"+ArrisUtils.getSelectedRouterCategory()+" type"+productype+"new product type"+type)

                    }
                }

            }
            }

            // Gateway step, outside the router-list check: each MAC seen in this response is
            // handed to checkInFingTableOrUpdate when ArrisUtils.isFingEnable() is on.
            if (ArrisUtils.isGateWay()) {
                // With no connected MACs there is nothing to check, so the method returns here.
                if(NetworkMapDBOperations.connectedDevices==null || NetworkMapDBOperations.connectedDevices.isNullOrEmpty()) return
                if(ArrisUtils.isFingEnable()) {
                    for (mac in NetworkMapDBOperations.connectedDevices.keys) {
                        val data = HostsList()
                        data.macAddress = mac
                        Log.d(NetworkMapDBOperations.TAG, "Check mac is available or not $mac")
                        NetworkMapDBOperations.checkInFingTableOrUpdate(data, dbHelper)

                    }
                }
            }
        }
        catch (e:Exception)
        {
            e.printStackTrace()
        }
    }
    /**
     * Turns the hosts list into device rows. Hosts that match one of the user's routers are
     * skipped; the others update the device with the same MAC under the user's routers or create a
     * new one. isActive comes from connectedDevices when that map has entries, otherwise from the
     * host's own active value. Afterwards, devices of productype whose MAC is not in this list are
     * deleted, but only when at least one host was kept.
     */
    private fun saveHosts(hostsResponseModel: HostsResponseModel, user: UserInfoDB?) {
        val hostsList = hostsResponseModel.hostsList
        val macAddressOfHostsList = ArrayList<String>()
        if (!hostsList.isNullOrEmpty()) {
            // Router IDs of the user's routers of this productype scope the device lookup, and the
            // first router serves as the default link for devices without one.
            val routerDao = dbHelper.getDao(RouterInfoDB::class.java)
            val queryHosts: QueryBuilder<RouterInfoDB, *> =
                routerDao.queryBuilder()
            queryHosts.where().eq("USERID", user).and().eq("PRODUCT_TYPE",productype)
            val oldRouters = dbHelper.queryByPrepared(queryHosts.prepare(), RouterInfoDB::class.java)
            val listRouters = ArrayList<Int>()
            if (!oldRouters.isNullOrEmpty()) {
                for (routerInfo in oldRouters) {
                    listRouters.add(routerInfo.routerId)
                }
            }
            // Null entries are dropped; each remaining host needs a MAC, as macAddress!! throws
            // otherwise.
            for (hosts in hostsResponseModel.hostsList!!.filterNotNull()) {
                ArrisLog.saveLog(TagUtil.shortFrom(this), "SaveInDB","MAC"+ hosts.macAddress!!.lowercase(Locale.getDefault())+"router type"+ArrisUtils.getSelectedRouterCategory()+" type"+productype)

                val deviceDao = dbHelper.getDao(DeviceInfoDB::class.java)
                // Router match compares MACADDRESS with the lowercased MAC and SERIALNUM with the
                // uppercased MAC.
                val queryDevice: QueryBuilder<RouterInfoDB, *> = routerDao.queryBuilder()
                queryDevice.where().eq("USERID", user)
                    .and().eq("MACADDRESS", hosts.macAddress!!.lowercase(Locale.getDefault())).or().like(
                        "SERIALNUM", hosts.macAddress?.uppercase(Locale.getDefault()))
                    .and().like("PRODUCT_TYPE", productype)
                val listDeviceIds = dbHelper.queryByPrepared(
                    queryDevice.prepare(),
                    RouterInfoDB::class.java
                )
                // Hosts that are routers themselves are skipped
                if (listDeviceIds.isNullOrEmpty()) {
                    val routerQueryBuilder: QueryBuilder<DeviceInfoDB, *> = deviceDao.queryBuilder()
                    // Device lookup by lowercased MAC, limited to the routers from 470 when there
                    // are any.
                    if (listRouters.size > 0) routerQueryBuilder.where().`in`("routerId", listRouters).and()
                        .eq("macaddress", hosts.macAddress!!.lowercase(Locale.getDefault()))
                    else routerQueryBuilder.where().eq("macaddress", hosts.macAddress!!.lowercase(Locale.getDefault()))
                    // firstRouter holds device rows, not routers; the first match is updated,
                    // otherwise a new DeviceInfoDB is filled.
                    val firstRouter = dbHelper.queryByPrepared(routerQueryBuilder.prepare(), DeviceInfoDB::class.java)
                    var status = DeviceInfoDB()
                    if (!firstRouter.isNullOrEmpty()) {
                        status = firstRouter[0]
                        status.lastaccessed = hosts.lastAccessed
                        // A stored device with no router link is attached to the first of the
                        // user's routers.
                        if (status.routerIdDB == null && oldRouters != null && oldRouters.size > 0) status.routerIdDB = oldRouters[0]
                        // A stored friendly name is kept; the host name fills it only when empty.
                        if (status.friendlyname.isNullOrEmpty()) status.friendlyname = hosts.hostName
                        status.macaddress = hosts.macAddress!!.lowercase(Locale.getDefault())
                        status.ipaddress = hosts.ipAddress
                        status.modifiedAt = Calendar.getInstance().timeInMillis
                    } else {
                        if (status.friendlyname.isNullOrEmpty()) status.friendlyname = hosts.hostName
                        status.lastaccessed = hosts.lastAccessed
                        status.macaddress = hosts.macAddress!!.lowercase(Locale.getDefault())
                        status.ipaddress = hosts.ipAddress
                        status.createdAt = Calendar.getInstance().timeInMillis
                        // New devices are linked to the first of the user's routers when one
                        // exists.
                        if (oldRouters != null && oldRouters.size > 0) status.routerIdDB = oldRouters[0]
                    }
                    // Worked cases: with connectedDevices non-empty, a MAC in the map gives 1 and
                    // any other gives 0. Otherwise "false" gives 0, "true" gives 1 and other text
                    // such as "1" is parsed as a number. With an empty map and no active value, a
                    // stored isActive is left as it was.
                    if (!NetworkMapDBOperations.connectedDevices.isNullOrEmpty()) {
                        status.isActive = if (NetworkMapDBOperations.connectedDevices.containsKey(hosts.macAddress!!.lowercase(Locale.getDefault()))) 1 else 0
                    } else if (!hosts.active.isNullOrEmpty()) {
                        status.isActive = if (hosts.active.equals("false")) 0
                            else if (hosts.active.equals("true")) 1
                            else hosts.active?.toInt()
                    }
                    // The device inherits the product type of its linked router, when that router
                    // has one.
                    if (status.routerIdDB != null && status.routerIdDB?.productType != null) status.productType = status.routerIdDB?.productType
                    // Extender hosts are not stored as client devices
                    if (hosts.hostName != null && !(hosts.hostName?.startsWith("mAX-Ext-", ignoreCase = true)!!
                                && hosts.hostName!!.length >= 20 && hosts.hostName!!.length <= 23)) {
                        // The MAC joins the keep-list before the write, so a failed write still
                        // keeps this MAC out of the deletion below.
                        if (hosts.macAddress != null) macAddressOfHostsList.add(hosts.macAddress!!.lowercase(Locale.getDefault()))
                        try {
                            val value: Dao.CreateOrUpdateStatus = dbHelper.createOrUpdate(status, DeviceInfoDB::class.java)
                            if (!hosts.macAddress.isNullOrEmpty()) {
                                // checkInFingTableOrUpdate runs after the write and only when
                                // ArrisUtils.isFingEnable() is on.
                                if (ArrisUtils.isFingEnable()) {
                                    Log.d(NetworkMapDBOperations.TAG, "Check mac is available or not " + hosts.macAddress)
                                    NetworkMapDBOperations.checkInFingTableOrUpdate(hosts, dbHelper)
                                }
                            }
                            if (!hosts.active.isNullOrEmpty() && (value.isCreated || value.isUpdated)) ArrisLog.saveLog(TagUtil.shortFrom(this), "SaveInDB","HostITem"+value.isCreated+value.isUpdated+hosts.active?.toInt()+ArrisUtils.getSelectedRouterCategory()+" type"+productype)
                        } catch (e: Exception) {
                            ArrisLog.saveLog(TagUtil.shortFrom(this), "SaveInDB","HostITem"+e.message)
                        }
                    }
                }
            }
        }
        // Stale-host cleanup: nothing is deleted when no host was kept, so an empty or fully
        // skipped list leaves the device table untouched.
        val routerIdOfGateWay =
            NetworkMapDBOperations.getRouterDetails(dbHelper)
        val queryHostsDelete: QueryBuilder<DeviceInfoDB, *> =
            dbHelper.getDao(DeviceInfoDB::class.java).queryBuilder()
        if(!macAddressOfHostsList.isEmpty()) {

            // With routers known, a device of this productype is deleted only if it sits under one
            // of those routers and its MAC is neither in this hosts list nor in connectedDevices.
            // Example: MAC x, absent from both and under a listed router, is deleted.
            if (!routerIdOfGateWay.isNullOrEmpty()) {
                queryHostsDelete.where()
                    .notIn("MACADDRESS", macAddressOfHostsList)
                    .and().notIn(
                        "MACADDRESS",
                         NetworkMapDBOperations.connectedDevices.keys
                    )
                    .and().`in`("ROUTERID", routerIdOfGateWay).and().eq("PRODUCT_TYPE",productype)
            } else {
                // With no routers stored, any device of this productype whose MAC is missing from
                // this hosts list is deleted.
                queryHostsDelete.where()
                    .notIn("MACADDRESS", macAddressOfHostsList).and().eq("PRODUCT_TYPE",productype)
            }
            val query = dbHelper.queryByPrepared(queryHostsDelete.prepare(), DeviceInfoDB::class.java)
            if (!query.isNullOrEmpty()) {
                val totalDeleted = dbHelper.deleteObjects(DeviceInfoDB::class.java, query);
                ArrisLog.saveLog(
                    "Host All Api",
                    "Deleted host all devices",
                    "Total deleted" + totalDeleted+"router type"+ArrisUtils.getSelectedRouterCategory()+" type"+productype
                )
            } else ArrisLog.saveLog(
                "Host All Api",
                "Deleted host all devices",
                "None deleted"+"router type"+ArrisUtils.getSelectedRouterCategory()+" type"+productype
            )
        }
    }

    /**
     * Copies gateway device-info values onto a router row. Without hneIpAddress they go to the
     * main router, the one with no parent; with it they go to the router whose ipaddress equals
     * that IP, and the firmware is then stored as extenderfw. Nothing is created when no router
     * matches.
     */
    private fun saveDeviceInfo(deviceInfoBaseModel: DeviceInfoBaseModel, user: UserInfoDB?) {
        val map = HashMap<String, Any?>()
        map["USERID"] = user

        // No hneIpAddress means the report is for the main router.
        if (deviceInfoBaseModel.hneIpAddress == null) {

            val mainRouterQuery: QueryBuilder<RouterInfoDB, *> =
                dbHelper.getDao(RouterInfoDB::class.java).queryBuilder()
            // Without a user the USERID filter is dropped, so the first parentless router of this
            // productype is used.
            if (user != null) {
                mainRouterQuery.where()
                    .eq("USERID", user)
                    .and().isNull("ROUTERPARENTID").and().eq("PRODUCT_TYPE",productype)
            } else {
                mainRouterQuery.where()
                    .isNull("ROUTERPARENTID").and().eq("PRODUCT_TYPE",productype)
            }
            val routerDBList = dbHelper.queryByPrepared(mainRouterQuery.prepare(), RouterInfoDB::class.java)
            if (!routerDBList.isNullOrEmpty()) {
                val routerInfoDB = routerDBList[0]
                // deviceInfo!! throws when the report has no device info. The gateway IP becomes
                // the LAN address and ipAddress the WAN address.
                routerInfoDB.lanipaddress = deviceInfoBaseModel.deviceInfo!!.gwIp
                routerInfoDB.wanipaddress = deviceInfoBaseModel.deviceInfo!!.ipAddress
                routerInfoDB.clientMacAddress = deviceInfoBaseModel.deviceInfo!!.clientMacAddress?.lowercase(Locale.getDefault())
                // macAddress changes only when erouterMac is present, but wanMacAddress takes
                // erouterMac even when it is null.
                if(deviceInfoBaseModel.deviceInfo!!.erouterMac!=null) routerInfoDB.macAddress = deviceInfoBaseModel.deviceInfo!!.erouterMac
                routerInfoDB.wanMacAddress = deviceInfoBaseModel.deviceInfo!!.erouterMac
                routerInfoDB.modifiedAt = Calendar.getInstance().timeInMillis
                routerInfoDB.parentalEnabled = deviceInfoBaseModel.deviceInfo!!.parentalEnable
                routerInfoDB.productRegistration = deviceInfoBaseModel.deviceInfo!!.productRegState
                routerInfoDB.bandSteering = deviceInfoBaseModel.deviceInfo!!.bandSteering
                // The main router's firmware goes to swversion; the extender branch below uses
                // extenderfw instead.
                if(deviceInfoBaseModel.deviceInfo!!.softwareVersion!=null) routerInfoDB.swversion = deviceInfoBaseModel.deviceInfo!!.softwareVersion
                try {
                    val value =
                        dbHelper.createOrUpdate(routerInfoDB, RouterInfoDB::class.java)
                    if (value.isCreated || value.isUpdated) ArrisLog.saveLog(TagUtil.shortFrom(this), "SaveInDB","DeviceIP"+value.isCreated+" "+value.isUpdated+ArrisUtils.getSelectedRouterCategory()+" type"+productype)
                } catch (ex: Exception) {
                    ArrisLog.saveLog(TagUtil.shortFrom(this), "save in DB","Exception "+ex.message)

                }
            }
        } else {

            // Router lookup by user and ipaddress equal to hneIpAddress, through the map given to
            // dbHelper.query.
            map["ipaddress"] = deviceInfoBaseModel.hneIpAddress!!
            ArrisLog.saveLog(TagUtil.shortFrom(this), "Software Version","Device Info for " + deviceInfoBaseModel.hneIpAddress!!+ArrisUtils.getSelectedRouterCategory()+"type"+productype)

            val routerInfo = dbHelper.query(RouterInfoDB::class.java, map)
            if (!routerInfo.isNullOrEmpty()) {
                val routerInfoDB = routerInfo[0]
                routerInfoDB.routerId = routerInfo[0].routerId
                routerInfoDB.lanipaddress = deviceInfoBaseModel.hneIpAddress!!
                routerInfoDB.wanipaddress = deviceInfoBaseModel.deviceInfo!!.ipAddress
                routerInfoDB.clientMacAddress = deviceInfoBaseModel.deviceInfo!!.clientMacAddress?.lowercase(Locale.getDefault())
                if (deviceInfoBaseModel.deviceInfo!!.erouterMac != null)    routerInfoDB.macAddress = deviceInfoBaseModel.deviceInfo!!.erouterMac
                // Firmware of a router reached by IP is stored in extenderfw, leaving swversion
                // untouched.
                if (deviceInfoBaseModel.deviceInfo != null && deviceInfoBaseModel.deviceInfo?.softwareVersion!=null) routerInfoDB.extenderfw = deviceInfoBaseModel.deviceInfo?.softwareVersion
                routerInfoDB.modifiedAt = Calendar.getInstance().timeInMillis
                try {
                    val value: Dao.CreateOrUpdateStatus =
                        dbHelper.createOrUpdate(routerInfoDB, RouterInfoDB::class.java)
                    if (value.isCreated || value.isUpdated) ArrisLog.saveLog(TagUtil.shortFrom(this), "DeviceIP",  value.isCreated.toString() + " " + value.isUpdated+"router type"+ArrisUtils.getSelectedRouterCategory() + "type " + productype)
                } catch (ex: Exception) {
                    ArrisLog.saveLog(TagUtil.shortFrom(this), "DeviceIP",  "Device IP " + ex.message)
                }
            }
        }
    }

    /**
     * Applies friendly names from a JSON string. Each entry is matched first to a router by serial
     * (uppercased MAC), whose friendlyName is set; otherwise to a device by lowercased MAC under
     * the user's routers, whose name and type are set. After the loop saveOwnedDevice gets the
     * same string. The finally block runs even when parsing fails, handing the updated devices to
     * updateNonFriendlyNames and then calling updateNHInfoDB.
     */
    private fun saveFriendlyNames(modelString: String, user: UserInfoDB?) {
        // Collects devices whose write reported a create or update, for updateNonFriendlyNames in
        // the finally block.
        val routerhostslistUpdated: MutableList<DeviceInfoDB> = ArrayList<DeviceInfoDB>()

        try {
            val `object` = JSONObject(modelString)
            // JSONObject.get throws JSONException when the key is absent, which jumps to the
            // catch; the finally block still runs.
            val friendlyNameSet = `object`[Const.FRIENDLY_NAMES]
            ArrisLog.saveLog(TagUtil.shortFrom(this), "SaveInDB","FriendlyName APIrouter type"+ArrisUtils.getSelectedRouterCategory()+" type"+productype)
            if (friendlyNameSet != null) {
            // The value is turned back into text and parsed as a JSONArray, so a value that is not
            // an array also lands in the catch.
            val jsonArray = JSONArray(friendlyNameSet.toString())
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                val macAfdress =
                    jsonObject.optString(Const.MAC_ADDRESS)
                val nameOfFriendly =
                    jsonObject.optString(Const.FRIENDLYNAME)
                // optString gives "unknown" when the entry has no device type; missing MAC or name
                // give empty strings.
                val deviceType =
                    jsonObject.optString(Const.DEVICETYPE, "unknown")

                val routerDao = dbHelper.getDao(RouterInfoDB::class.java)
                ArrisLog.saveLog(TagUtil.shortFrom(this), "FING_LOGS FriendlyNAme "+macAfdress,"friendlynamd "+nameOfFriendly+" >> deviceType "+deviceType)


                // Router match: SERIALNUM against the uppercased MAC, for this user.
                val routerIdDatabase = routerDao.queryBuilder()
                routerIdDatabase.where()
                    .like("SERIALNUM", macAfdress.uppercase(Locale.getDefault()))
                        .and().eq("USERID", user)

                Log.d("Prepare", routerIdDatabase.prepareStatementString())
                val listRouter = dbHelper.queryByPrepared(
                    routerIdDatabase.prepare(),
                    RouterInfoDB::class.java
                )
                if (!listRouter.isNullOrEmpty()) {
                    val routerInfoDB = listRouter[0]

                    // Only the name is applied to a router; the entry's device type is not stored
                    // on routers.
                    routerInfoDB.friendlyName = nameOfFriendly

                    routerInfoDB.modifiedAt = Calendar.getInstance().timeInMillis
                    val value: Dao.CreateOrUpdateStatus =
                        dbHelper.createOrUpdate(routerInfoDB, RouterInfoDB ::class.java)
                    if (value.isUpdated || value.isCreated) {
                        ArrisLog.saveLog(TagUtil.shortFrom(this), "router is", value.isUpdated.toString() + " " + value.isCreated+"router type"+ArrisUtils.getSelectedRouterCategory() + " type"+productype)
                        Log.d("friendlyname", "updated for routers" + value.isUpdated + value.isCreated)
                    }
                } else {
                    // Not a router: collect the IDs of all the user's routers to scope the device
                    // lookup.
                    val queryFriendlyName: QueryBuilder<RouterInfoDB, *> =
                        routerDao.queryBuilder()
                    queryFriendlyName.where().eq("USERID", user)
                    val routerIds = dbHelper.queryByPrepared(
                        queryFriendlyName.prepare(),
                        RouterInfoDB::class.java
                    )
                    val ids = ArrayList<Int>()
                    if (!routerIds.isNullOrEmpty()) {
                        for (rids in routerIds) {
                            ids.add(rids.routerId)
                        }
                    }
                    val queryFriendly: QueryBuilder<DeviceInfoDB, *> =
                        dbHelper.getDao(DeviceInfoDB::class.java).queryBuilder()
                    // With router IDs the device must sit under one of them; without, MAC alone
                    // decides.
                    if(ids.size>0)
                    queryFriendly.where()
                        .eq("MACADDRESS", macAfdress.lowercase(Locale.getDefault())).and().`in`(
                            "ROUTERID", ids
                        )
                    else queryFriendly.where()
                        .eq("MACADDRESS", macAfdress.lowercase(Locale.getDefault()))
                    val deviceInfoDB = dbHelper.queryByPrepared(
                        queryFriendly.prepare(),
                        DeviceInfoDB::class.java
                    )


                    // Only the first matching device gets the new name and type.
                    if (!deviceInfoDB.isNullOrEmpty()) {
                        deviceInfoDB[0].friendlyname = nameOfFriendly
                        deviceInfoDB[0].devicetype = deviceType

                        val value: Dao.CreateOrUpdateStatus =
                                dbHelper.createOrUpdate(deviceInfoDB[0], DeviceInfoDB ::class.java)
                        if (value.isUpdated || value.isCreated) {
                            Log.d("friendlyname", "updated" + value.isUpdated+value.isCreated)
                            ArrisLog.saveLog(TagUtil.shortFrom(this), "FriendlyNAme","created"+ value.isCreated+"updated "+value.isUpdated+"router type"+ ArrisUtils.getSelectedRouterCategory() + "type"+productype)

                            routerhostslistUpdated.add(deviceInfoDB[0])
                        }
                    }
                }
            }
            }
            // Reached only when parsing and every update above succeeded.
            NetworkMapDBOperations.saveOwnedDevice(modelString, dbHelper)
        } catch (e: Exception) {
            e.printStackTrace()
            ArrisLog.saveLog(TagUtil.shortFrom(this), "Friendl",e.message!!+"router type"+ArrisUtils.getSelectedRouterCategory() + " type"+productype)
        } finally {
            // Runs whether or not the try succeeded, with whatever devices were collected so far.
            NetworkMapDBOperations.updateNonFriendlyNames(
                routerhostslistUpdated,
                dbHelper
            )
            NetworkMapDBOperations.updateNHInfoDB(dbHelper)
        }


    }

    /**
     * Replaces the stored front-haul Wi-Fi settings: clears the table through
     * deleteAllObjectsByEmailAndProductType, then saves the first 2.4 GHz and the first 5 GHz
     * entry, each tagged with its band label.
     */
    private fun saveFrontHaul(frontHaulWiFiModel: FrontHaulWiFiResponseModel) {
        ArrisLog.saveLog(TagUtil.shortFrom(this), "FRont Haule","FRont Haulerouter type"+ArrisUtils.getSelectedRouterCategory() + " type"+productype);
        // Clearing comes first, so a response with both lists empty leaves no front-haul rows.
        dbHelper.deleteAllObjectsByEmailAndProductType(FrontHaulWiFiDBModel::class.java)
        val list24G = frontHaulWiFiModel.wifi24G
        // Only the first element of each list is saved; any further entries are ignored.
        if (!list24G.isNullOrEmpty()) {
            NetworkMapDBOperations.saveFrontHaul(
                dbHelper,
                list24G[0],
                "2.4Ghz"
            )
        }
        val list50G = frontHaulWiFiModel.wifi5G
        if (!list50G.isNullOrEmpty()) {
            NetworkMapDBOperations.saveFrontHaul(
                dbHelper,
                list50G[0],
                "5Ghz"
            )
        }
    }

    /**
     * Copies per-device average uplink and downlink traffic onto device rows matched by lowercased
     * MAC under the user's routers; metrics for unknown MACs are skipped.
     */
    private fun saveMetrics(metricsAll: ResponseMetricsAll, user: UserInfoDB?) {
        ArrisLog.saveLog(TagUtil.shortFrom(this), "SpeedTest","Response Metrics Allrouter type"+ArrisUtils.getSelectedRouterCategory() + " type"+productype);
        val metricsList = metricsAll.metrics
        if (!metricsList.isNullOrEmpty()) {
            val queryHosts: QueryBuilder<RouterInfoDB, *> =
                dbHelper.getDao(RouterInfoDB::class.java)
                    .queryBuilder()
            // Collects the IDs of all the user's routers, across product types, to scope the
            // device lookup.
            queryHosts.where().eq("USERID", user)
            val routerdbs = dbHelper.queryByPrepared(queryHosts.prepare(), RouterInfoDB::class.java)
            val routerIdDBS: MutableList<Int> = ArrayList()
            if (!routerdbs.isNullOrEmpty()) {
                for (routerDb in routerdbs) {
                    routerIdDBS.add(routerDb.routerId)
                }
            }
            for (i in metricsList.indices) {
                val queryFriendlyName: QueryBuilder<DeviceInfoDB, *> =
                    dbHelper.getDao(DeviceInfoDB::class.java).queryBuilder()
                // macaddress!! throws for a metric without a MAC. With no routers stored, MAC
                // alone decides.
                if(routerIdDBS.size > 0)
                queryFriendlyName.where()
                    .eq("MACADDRESS", metricsList[i].macaddress!!.lowercase(Locale.getDefault()))
                    .and().`in`("ROUTERID", routerIdDBS)
                else queryFriendlyName.where()
                    .eq("MACADDRESS", metricsList[i].macaddress!!.lowercase(Locale.getDefault()))

                val deviceInfoDB = dbHelper.queryByPrepared(
                    queryFriendlyName.prepare(),
                    DeviceInfoDB::class.java
                )
                if (!deviceInfoDB.isNullOrEmpty()) {
                    // A failed write is logged and the loop continues with the next metric.
                    deviceInfoDB[0].uploadlinkRate = metricsList.get(i).metricsuplinktrafficaverage
                    deviceInfoDB[0].downloadlinkRate = metricsList.get(i).metricsdownlinktrafficaverage
                    deviceInfoDB[0].modifiedAt = Calendar.getInstance().timeInMillis

                    try {
                        val value: Dao.CreateOrUpdateStatus =
                            dbHelper.createOrUpdate(deviceInfoDB[0], DeviceInfoDB ::class.java)
                        if (value.isUpdated || value.isCreated) ArrisLog.saveLog(TagUtil.shortFrom(this), "Metrics Model" , ""+ value.isCreated+ " "+value.isUpdated+"router type"+ ArrisUtils.getSelectedRouterCategory() + " type"+productype)
                    } catch (ex: Exception) {
                        ArrisLog.saveLog(TagUtil.shortFrom(this), "Metrics Model" , "Device info DB updated "+ex.message)
                    }
                }
            }
        }
    }

    /**
     * Stores backhaul link rates on up to two extenders (routers with a parent), matching each
     * link-speed entry to a router by MAC, case-insensitively.
     */
    private fun saveBackHaul(backHaulLinkSpeedResponse: BackHaulLinkSpeedResponse, user: UserInfoDB?) {
        val linkSpeedBhList = backHaulLinkSpeedResponse.linkspeedbh
        if (!linkSpeedBhList.isNullOrEmpty()) {
            val queryRight: QueryBuilder<RouterInfoDB, *> =
                dbHelper.getDao(RouterInfoDB::class.java)
                    .queryBuilder()
            // Routers with a non-null ROUTERPARENTID are the extenders linked in saveNetworkMap.
            queryRight.where().eq("USERID", user).and()
                .isNotNull("ROUTERPARENTID")
            val listRouter = dbHelper.queryByPrepared(queryRight.prepare(), RouterInfoDB::class.java)
            if (!listRouter.isNullOrEmpty() && linkSpeedBhList.size > 0 && listRouter.size > 0) {
                // Only the first two extenders are considered. Example: with three extenders,
                // entries for the third are ignored.
                val lRouter = listRouter[0]

                var rRouter: RouterInfoDB? = null
                if (listRouter.size > 1) rRouter = listRouter[1]
                for (linkSpeed in linkSpeedBhList) {
                    // When several entries carry the same MAC, the last one's rates remain.
                    if (lRouter.macAddress
                            .equals(linkSpeed.macaddress, ignoreCase = true)
                    ) {
                        lRouter.uploadLinkRate = linkSpeed.uplinkrate
                        lRouter.downloadLinkRate = linkSpeed.downlinkrate
                        lRouter.modifiedAt = Calendar.getInstance().timeInMillis
                    }
                    if (rRouter != null && rRouter.macAddress
                            .equals(linkSpeed.macaddress, ignoreCase = true)
                    ) {
                        rRouter.uploadLinkRate = linkSpeed.uplinkrate
                        rRouter.downloadLinkRate = linkSpeed.downlinkrate
                        rRouter.modifiedAt = Calendar.getInstance().timeInMillis
                    }
                }
                // lRouter is written even when no entry matched it; only modifiedAt reveals an
                // actual change.
                var status = dbHelper.createOrUpdate(lRouter, RouterInfoDB ::class.java)
                if (status.isUpdated || status.isCreated) ArrisLog.saveLog(TagUtil.shortFrom(this), "RouterLeft", "" + status.isCreated+status.isUpdated+"router type"+ ArrisUtils.getSelectedRouterCategory() + " type"+productype)

                if (rRouter != null) {
                    status = dbHelper.createOrUpdate(rRouter, RouterInfoDB ::class.java)
                    if (status.isUpdated || status.isCreated) ArrisLog.saveLog(TagUtil.shortFrom(this), "RouterRight", "" + status.isCreated+status.isUpdated+"router type"+ ArrisUtils.getSelectedRouterCategory() + " type"+productype)
                }
            }
        }
    }

    /**
     * Renames devices and routers from a list of MAC, name and type entries. For each entry the
     * first device with that MAC gets the name and type, then the first router whose serial equals
     * the MAC gets the name, so one entry can rename both.
     */
    private fun saveEcoDevices(ecoDevicesList: EcoDeviceListRequest) {
        for (ecoDevice in ecoDevicesList.friendlyNames) {
            // The device list is read again for each entry, so earlier renames in this call are
            // visible.
            val deviceInfoDBList = NetworkMapDBOperations.getAllDevicesOfUser(dbHelper)
            if (!deviceInfoDBList.isNullOrEmpty()) {
                for (deviceInfoDB in deviceInfoDBList) {
                    val map = HashMap<String, String>()

                    // macaddress!! throws for a stored device without a MAC.
                    if (ecoDevice.macAddress.equals(deviceInfoDB.macaddress!!, ignoreCase = true)) {
                        // The row is fetched again by lowercased MAC alone, taking the first row
                        // queryFirst returns.
                        map["MACADDRESS"] = deviceInfoDB.macaddress!!.lowercase(Locale.getDefault())
                        val deviceInfo = dbHelper.queryFirst(DeviceInfoDB::class.java, map)
                        if (deviceInfo != null) {
                            deviceInfo.friendlyname = ecoDevice.friendlyName
                            deviceInfo.devicetype = ecoDevice.deviceType
                            val value: Dao.CreateOrUpdateStatus =
                                dbHelper.createOrUpdate(deviceInfo, DeviceInfoDB ::class.java)
                            if (value.isUpdated || value.isCreated) ArrisLog.saveLog(TagUtil.shortFrom(this), "Friendly device", "" + value.isUpdated + value.isCreated+"router type"+ ArrisUtils.getSelectedRouterCategory() + " type"+productype)
                            // Stops after the first device updated; a null lookup lets the scan
                            // continue.
                            break
                        }
                    }
                }
            }
            val routerInfoDBList = NetworkMapDBOperations.getRouterDetails(dbHelper)
            if (!routerInfoDBList.isNullOrEmpty()) {
                for (routerInfoDB in routerInfoDBList) {
                    // Routers match when serialNum equals the entry's MAC, case-insensitively;
                    // both !! throw on a null serial or MAC.
                    val routerinfo: RouterInfoDB?
                    if (routerInfoDB.serialNum!!.equals(
                            ecoDevice.macAddress!!,
                            ignoreCase = true
                        )
                    ) {
                        routerinfo = routerInfoDB
                        routerinfo.friendlyName = ecoDevice.friendlyName
                        val value: Dao.CreateOrUpdateStatus =
                            dbHelper.createOrUpdate(routerinfo, RouterInfoDB ::class.java)
                        if (value.isUpdated || value.isCreated) {
                            ecoDevice.friendlyName?.let { Log.d("ECo update", it) }
                            ArrisLog.saveLog(TagUtil.shortFrom(this), "Router Updated Router", "" + value.isUpdated + value.isCreated+"router type"+ ArrisUtils.getSelectedRouterCategory() + " type"+productype)
                        }
                        break
                    }
                }
            }
        }
    }

    /**
     * Stores a completed speed test as a SpeedTestHistory row. The device label comes from the
     * main router's device with the router's client MAC, and the router label from the saved
     * main-network SSID, else that router's friendly name, else "Router". When 20 or more entries
     * exist, one is deleted before the insert.
     */
    private fun saveStream(streamData: StreamData) {
        val routerDevice =
            NetworkMapDBOperations.getRouterDetails(dbHelper)
        // Defaults used when no main router or matching device is found.
        var deviceFriendlyName = "Device"
        var routerFriendlyName = Hawk.get("KEY_MAIN_NETWORK_SSID", "")
        if (!routerDevice.isNullOrEmpty()) {
            // Only the main router (without parent) is looked at
            for (routerDevice1 in routerDevice) {
                // Extenders are skipped and the loop stops at the first parentless router.
                if (routerDevice1.routerParentIdDB != null) continue
                val queryFriendlyName: QueryBuilder<DeviceInfoDB, *> =
                    dbHelper.getDao(DeviceInfoDB::class.java).queryBuilder()
                // A null client MAC becomes "", so the lookup then searches for an empty
                // MACADDRESS.
                val macAddress = routerDevice1.clientMacAddress?.lowercase(Locale.getDefault())?:""
                queryFriendlyName.where().eq("ROUTERID", routerDevice1)
                    .and().eq("MACADDRESS", macAddress)
                val devices = dbHelper.queryByPrepared(
                    queryFriendlyName.prepare(),
                    DeviceInfoDB::class.java
                )
                if (!devices.isNullOrEmpty()) {
                    if (devices[0].friendlyname != null) deviceFriendlyName = devices[0].friendlyname!!
                }
                if (routerDevice1.friendlyName != null) routerFriendlyName =
                    routerDevice1.friendlyName!!
                break
            }
        }
        val userDetails = NetworkMapDBOperations.getUserByEmail(
            dbHelper,
            Hawk.get<String>("KEY_EMAIL_ID", "")
        )
        val historySpeedTestList = NetworkMapDBOperations.getSpeedTestHistory(dbHelper)
        // Deletes the last element of the list getSpeedTestHistory returns. Example: 20 stored
        // gives 19 plus the new one, so 20; 25 stored stays at 25, as one deletion happens per
        // save.
        if (historySpeedTestList.size >= 20) dbHelper.deleteById(
            SpeedTestHistory::class.java, historySpeedTestList[historySpeedTestList.size - 1].id
        )
        // A non-empty saved main-network SSID overrides the router's friendly name found above.
        if (Hawk.contains("KEY_MAIN_NETWORK_SSID") && Hawk.get<String>("KEY_MAIN_NETWORK_SSID") != "") {
            routerFriendlyName = Hawk.get("KEY_MAIN_NETWORK_SSID")
        }else if (routerFriendlyName==null)routerFriendlyName="Router"

        val speedTestHistory: SpeedTestHistory = SpeedTestHistory()
        // Only internet speeds are recorded; Wi-Fi speeds are stored empty and speedTestType is 1.
        speedTestHistory.wifiDownloadSpeed = ""
        speedTestHistory.wifiUploadSpeed = ""
        speedTestHistory.internetDownloadSpeed = streamData.downloadStream
        speedTestHistory.internetUploadSpeed = streamData.uploadStream
        // timeInMillis is the same instant whatever the locale.
        val calendar: Calendar = Calendar.getInstance(Locale.ENGLISH)
        speedTestHistory.dateTimeSpeedHistory = calendar.timeInMillis
        speedTestHistory.deviceSsid = deviceFriendlyName
        speedTestHistory.routerSsid = routerFriendlyName
        speedTestHistory.emailId = Hawk.get("KEY_EMAIL_ID", "")
        speedTestHistory.speedTestType = 1
        speedTestHistory.userInfo = userDetails
        speedTestHistory.productType = productype
        try {
            val value =
                dbHelper.createOrUpdate(speedTestHistory, SpeedTestHistory::class.java)
            if (value.isCreated || value.isUpdated) ArrisLog.saveLog(TagUtil.shortFrom(this), "Speedcreatedupdated " ,  value.isCreated.toString() + " " + value.isUpdated)

        } catch (ex: SQLException) {
            ex.printStackTrace()
        }
    }

    /**
     * Syncs the multi-device list: deleteMultiDataFromDb gets the incoming list first, then each
     * entry updates the stored row with the same serial_number or creates a new row tagged with
     * the signed-in email.
     */
    private fun saveMultiDevices(multiDeviceResponse: MultiDeviceResponse) {
        NetworkMapDBOperations.deleteMultiDataFromDb(
            multiDeviceResponse.getMultiDeviceList(),
            dbHelper
        )
        // Read after the delete call so the comparison below sees the remaining rows.
        val userMultipleDeviceDetails = NetworkMapDBOperations.getMultiDeviceList(dbHelper)
        if (multiDeviceResponse.getMultiDeviceList() != null) {
            for (entry in multiDeviceResponse.getMultiDeviceList()!!) {
                var isAlreadyExists = false
                for (j in userMultipleDeviceDetails.indices) {
                    // Only the first stored row with the same serial is updated; the break ends
                    // the search.
                    if (userMultipleDeviceDetails[j].serial_number == entry.serial_number) {
                        isAlreadyExists = true
                        userMultipleDeviceDetails[j].serial_number = entry.serial_number
                        userMultipleDeviceDetails[j].macAddress = entry.macAddress
                        userMultipleDeviceDetails[j].ishnc = entry.ishnc
                        userMultipleDeviceDetails[j].oui = entry.oUI
                        userMultipleDeviceDetails[j].deviceModel = entry.deviceModel
                        val value = dbHelper.createOrUpdate(
                            userMultipleDeviceDetails[j],
                            MultipleDeviceDBModel::class.java
                        )
                        if (value.isUpdated || value.isCreated) ArrisLog.saveLog(TagUtil.shortFrom(this), "MultiDeviceUpdateCreated" , ""+ value.isCreated+" "+value.isUpdated+"router type"+ ArrisUtils.getSelectedRouterCategory() + " productType"+productype)
                        break
                    }
                }
                if (!isAlreadyExists) {
                    val multipleDeviceDBModel = MultipleDeviceDBModel()
                    multipleDeviceDBModel.deviceModel = entry.deviceModel
                    multipleDeviceDBModel.macAddress = entry.macAddress
                    multipleDeviceDBModel.oui = entry.oUI
                    multipleDeviceDBModel.serial_number = entry.serial_number
                    multipleDeviceDBModel.ishnc = entry.ishnc
                    // New rows carry the signed-in email from Hawk, "" when none is saved.
                    multipleDeviceDBModel.userEmail = Hawk.get("KEY_EMAIL_ID", "")
                    try {
                        val value = dbHelper.createOrUpdate(
                            multipleDeviceDBModel,
                            MultipleDeviceDBModel::class.java
                        )
                        if (value.isCreated || value.isUpdated) ArrisLog.saveLog(TagUtil.shortFrom(this), "MultiDeviceUpdateCreated" , ""+ value.isCreated+" "+value.isUpdated+"router type"+ ArrisUtils.getSelectedRouterCategory()+"productType"+productype)
                    } catch (ex: SQLException) {
                        ex.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Replaces the stored guest Wi-Fi settings: clears the table, then saves the first 2.4 GHz and
     * the first 5 GHz entry with their band labels.
     */
    private fun saveWifiGuest(wiFiGuestResponseModel: WiFiGuestResponseModel) {
        dbHelper.deleteAllObjectsByEmailAndProductType(WifiGuestDBModel::class.java)
        val list24G = wiFiGuestResponseModel.wifiGuest24GResponse
        if (!list24G.isNullOrEmpty()) {
            NetworkMapDBOperations.saveGuestNetworkDetails(
                list24G[0],
                dbHelper,
                "2.4Ghz"
            )
            // The whole response is also kept in Hawk; when both lists are present it is stored
            // twice under the same key with the same object.
            Hawk.put("WIFI_GUEST_RESPONSE", wiFiGuestResponseModel)
        }
        val list50G = wiFiGuestResponseModel.wifiGuest5GResponse
        if (!list50G.isNullOrEmpty()) {
            NetworkMapDBOperations.saveGuestNetworkDetails(
                list50G[0],
                dbHelper,
                "5Ghz"
            )
            Hawk.put("WIFI_GUEST_RESPONSE", wiFiGuestResponseModel)
        }

    }

    /**
     * Runs on a worker thread; returns "Done" whatever the save did.
     */
    override fun doInBackground(vararg params: String): String {
            val email = Hawk.get("KEY_EMAIL_ID", "")
            // user is null when no stored user has this email; the save methods then query with a
            // null USERID.
            val user = NetworkMapDBOperations.getUserByEmail(dbHelper, email)
            // Types without a branch here save nothing.
            when (modelObj) {
                is NetWorkMapAllResponse -> {
                    saveNetworkMap(modelObj,user)
                }
                is HostsResponseModel -> {
                    saveHosts(modelObj,user)
                }
                is DeviceInfoBaseModel -> {
                    saveDeviceInfo(modelObj,user)
                }
                is String -> {
                    // A plain String is treated as the friendly-names JSON.
                    saveFriendlyNames(modelObj,user)
                }
                is FrontHaulWiFiResponseModel -> {
                    saveFrontHaul(modelObj)
                }
                is ResponseMetricsAll -> {
                    saveMetrics(modelObj,user)
                }
                is BackHaulLinkSpeedResponse -> {
                    saveBackHaul(modelObj,user)
                }

                is EcoDeviceListRequest -> {
                    saveEcoDevices(modelObj)
                }

                is StreamData -> {
                    saveStream(modelObj)
                }

                is MultiDeviceResponse -> {
                    saveMultiDevices(modelObj)
                }

                is WiFiGuestResponseModel -> {
                    saveWifiGuest(modelObj)
                }
            }
        return "Done"
    }

    /**
     * Runs on the main thread after doInBackground and posts one event chosen by modelObj's type.
     */
    override fun onPostExecute(result: String) {
        ArrisLog.saveLog(TagUtil.shortFrom(this), "Postex","postexrouter type"+ArrisUtils.getSelectedRouterCategory()+" productType"+productype)
        when (modelObj) {
            is NetWorkMapAllResponse -> {
                EventBus.getDefault().post(NetworkMapResponseEvent())
            }
            is HostsResponseModel -> {
                EventBus.getDefault().post(HostAllSavedEvent())
            }
            is DeviceInfoBaseModel -> {
                EventBus.getDefault().post(DeviceInfoDBEvent())
            }
            is String -> {
                EventBus.getDefault().post(FriendlyNameEvent())
            }
            is FrontHaulWiFiResponseModel -> {
                EventBus.getDefault().post(FrountHaultDBEvent())
            }
            is ResponseMetricsAll -> {
                EventBus.getDefault().post(DataMetricsDBEvent())
            }
            is BackHaulLinkSpeedResponse -> {
                EventBus.getDefault().post(LinkSpeedBhEvent())
            }
            is EcoDeviceListRequest -> {
                EventBus.getDefault().post(FriendlyNameDBUpdated())
            }
            is StreamData -> {
                ArrisLog.saveLog("Stream","postexecute","streamrouter type"+ArrisUtils.getSelectedRouterCategory() + "productType"+productype)

                EventBus.getDefault().post(SpeedTestCompletedEvent())
            }
            is MultiDeviceResponse -> {
                LoggerUtil.loggerCustomResponse("MultiDeviceResponse", "")
                EventBus.getDefault().post(MultipleDeviceListEvent())

            }
            is OwnedDeviceResponse -> {
                // OwnedDeviceResponse has an event here but no save branch in doInBackground, so
                // it is posted without any write.
                EventBus.getDefault().post(OwnedDeviceListEvent())
            }
            is WiFiGuestResponseModel -> {
                EventBus.getDefault().post(GuestWifiEvent())
            }
        }
        super.onPostExecute(result)
    }

}
