/*
 * Wraps one OrmLite-backed SQLite database for the app: it creates and migrates the schema and
 * offers generic, class-keyed helpers to read, write and delete rows. Building the helper forces
 * the database open. Android then runs onCreate for a new file, or onUpgrade when the stored
 * version is below DB_VERSION. Upgrades step through cumulative version blocks that drop and
 * recreate some tables, create new ones and add columns with raw ALTER statements guarded by
 * existsColumnInTable. Callers then pass a model class to the helpers, which get its DAO from
 * OrmLite and build equality queries. Many of these queries are scoped by an email id read from
 * Hawk and a PRODUCT_TYPE value from ArrisUtils.getSelectedRouterCategory(). The version 8 and 10
 * migrations add that column to existing tables and fill old rows with the router selection type
 * stored in Hawk.
 */
package com.calbevel.sbc.ormlite

import android.content.Context
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.calbevel.sbc.database.entity.DeviceInfoDB
import com.calbevel.sbc.database.entity.RouterInfoDB
import com.calbevel.sbc.database.entity.UserInfoDB
import com.calbevel.sbc.ormlite.model.MultipleDeviceDBModel
import com.calbevel.sbc.ormlite.model.OwnedDevicesDBModel
import com.calbevel.sbc.ormlite.model.SpeedTestHistory
import com.calbevel.sbc.ormlite.model.capabilities.CapabilitiesAllDB
import com.calbevel.sbc.ormlite.model.capabilities.DeviceCapabilitiesDB
import com.calbevel.sbc.ormlite.model.capabilities.DevicePriorityFeatureAllDB
import com.calbevel.sbc.ormlite.model.capabilities.DeviceSettingFeatureAllDB
import com.calbevel.sbc.ormlite.model.capabilities.FeatureCapabilitiesAllDB
import com.calbevel.sbc.ormlite.model.capabilities.LanSettingFeatureAllDB
import com.calbevel.sbc.ormlite.model.capabilities.ParentalControlFeatureAllDB
import com.calbevel.sbc.ormlite.model.capabilities.QoSFeatureAllDB
import com.calbevel.sbc.ormlite.model.capabilities.SubscriptionsFeatureAllDB
import com.calbevel.sbc.ormlite.model.capabilities.WanSettingFeatureAllDB
import com.calbevel.sbc.ormlite.model.capabilities.WanSpeedTestFeatureAllDB
import com.calbevel.sbc.ormlite.model.capabilities.WifiSettingFeatureAllDB
import com.calbevel.sbc.ormlite.model.capabilities.WifiSpeedTestFeatureAllDB
import com.calbevel.sbc.ormlite.model.networkhealth.NHDeviceInfo
import com.calbevel.sbc.ormlite.model.networkhealth.NHRecommendation
import com.calbevel.sbc.ormlite.model.networkhealth.NHRouterInfo
import com.calbevel.sbc.ormlite.model.networkhealth.NHSpeedTest
import com.calbevel.sbc.ormlite.model.networkmap.BSSIDValuesForUser
import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB
import com.calbevel.sbc.ormlite.model.networksetting.AdvancedRadioDBModelGOB
import com.calbevel.sbc.ormlite.model.networksetting.BandSteeringDBModel
import com.calbevel.sbc.ormlite.model.networksetting.DFSSettingsDBModel
import com.calbevel.sbc.ormlite.model.networksetting.DeviceInfoDBModel
import com.calbevel.sbc.ormlite.model.networksetting.DeviceOperModeAllDBModel
import com.calbevel.sbc.ormlite.model.networksetting.DeviceQOSAllDBModel
import com.calbevel.sbc.ormlite.model.networksetting.DhcpIPV4DBModel
import com.calbevel.sbc.ormlite.model.networksetting.DhcpIPV6DBModel
import com.calbevel.sbc.ormlite.model.networksetting.FrontHaulWiFiDBModel
import com.calbevel.sbc.ormlite.model.networksetting.NetworkDNSDBModel
import com.calbevel.sbc.ormlite.model.networksetting.NetworkIpDBModel
import com.calbevel.sbc.ormlite.model.networksetting.NetworkMiscAllDBModel
import com.calbevel.sbc.ormlite.model.networksetting.PortForwardDBModel
import com.calbevel.sbc.ormlite.model.networksetting.QOSAllDBModel
import com.calbevel.sbc.ormlite.model.networksetting.SecurityTypeDBModel
import com.calbevel.sbc.ormlite.model.networksetting.StaticIpDBModel
import com.calbevel.sbc.ormlite.model.networksetting.SubnetConfigIPV4DBModel
import com.calbevel.sbc.ormlite.model.networksetting.SubnetConfigIPV6DBModel
import com.calbevel.sbc.ormlite.model.networksetting.TimeZoneDBModel
import com.calbevel.sbc.ormlite.model.networksetting.WANIPConfigurationDBModel
import com.calbevel.sbc.ormlite.model.networksetting.WANIPV6ConfigurationDBModel
import com.calbevel.sbc.ormlite.model.networksetting.WanLagLacDBModel
import com.calbevel.sbc.ormlite.model.networksetting.WifiGuestDBModel
import com.calbevel.sbc.ormlite.model.parentalcontrol.DeviceRuleDBModel
import com.calbevel.sbc.ormlite.model.parentalcontrol.DeviceRuleDBModelGOB
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCDBModel
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCKeywordFilterDBModelGOB
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCProfileDBModel
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCProfileDBModelGOB
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCTrustedDeviceDBModelGOB
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCURLFilterDBModelGOB
import com.calbevel.sbc.ormlite.model.parentalcontrol.TimeRuleDBModel
import com.calbevel.sbc.utils.ArrisUtils
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.stmt.PreparedQuery
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils
import com.orhanobut.hawk.Hawk
import java.util.ArrayList
import java.util.HashMap

/**
 * The constructor is private, so other code gets an instance only through the companion object,
 * which hands ::DBHelper to SingletonHolder. DB_NAME and DB_VERSION go to the OrmLite open helper;
 * they decide which file is opened and which migrations run.
 */
class DBHelper private constructor(context: Context) :
    OrmLiteSqliteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    init {
        // Reading writableDatabase opens the database at construction time. SQLiteOpenHelper then
        // calls onCreate or onUpgrade right away, before any DAO is used, instead of on the first
        // query.
        writableDatabase
    }


    /**
     * Runs only when the database file has no schema yet, so a new install never passes through
     * onUpgrade. Any table a later version adds through an upgrade block must also be listed here,
     * or new installs will lack it. createTableIfNotExists makes each line a no-op if the table is
     * already there.
     */
    override fun onCreate(sqlDB: SQLiteDatabase, connectionSource: ConnectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, SpeedTestHistory::class.java)
            TableUtils.createTableIfNotExists(connectionSource, StaticIpDBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, PortForwardDBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, WANIPConfigurationDBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, NetworkDNSDBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, WifiGuestDBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, FrontHaulWiFiDBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, NetworkIpDBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, NetworkMiscAllDBModel::class.java)

            TableUtils.createTableIfNotExists(connectionSource, WanLagLacDBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, TimeZoneDBModel::class.java)

            // Each model class maps to its own table. The order of these calls creates no
            // dependencies between them, since each call builds only its own table.
            TableUtils.createTableIfNotExists(connectionSource, DeviceCapabilitiesDB::class.java)
            TableUtils.createTableIfNotExists(connectionSource, PCDBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, PCProfileDBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, DeviceRuleDBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, TimeRuleDBModel::class.java)

            TableUtils.createTableIfNotExists(connectionSource, UserInfoDB::class.java)
            TableUtils.createTableIfNotExists(connectionSource, RouterInfoDB::class.java)
            TableUtils.createTableIfNotExists(connectionSource, DeviceInfoDB::class.java)

            TableUtils.createTableIfNotExists(connectionSource, NHRouterInfo::class.java)
            TableUtils.createTableIfNotExists(connectionSource, NHDeviceInfo::class.java)
            TableUtils.createTableIfNotExists(connectionSource, NHSpeedTest::class.java)
            TableUtils.createTableIfNotExists(connectionSource, NHRecommendation::class.java)
            TableUtils.createTableIfNotExists(connectionSource, BSSIDValuesForUser::class.java)
            TableUtils.createTableIfNotExists(connectionSource, SubnetConfigIPV6DBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, SubnetConfigIPV4DBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, DhcpIPV6DBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, DhcpIPV4DBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, DeviceQOSAllDBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, DeviceOperModeAllDBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, BandSteeringDBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, WANIPV6ConfigurationDBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, CapabilitiesAllDB::class.java)
            TableUtils.createTableIfNotExists(connectionSource, DevicePriorityFeatureAllDB::class.java)
            TableUtils.createTableIfNotExists(connectionSource, DeviceSettingFeatureAllDB::class.java)
            TableUtils.createTableIfNotExists(connectionSource, FeatureCapabilitiesAllDB::class.java)
            TableUtils.createTableIfNotExists(connectionSource, LanSettingFeatureAllDB::class.java)
            TableUtils.createTableIfNotExists(connectionSource, ParentalControlFeatureAllDB::class.java)
            TableUtils.createTableIfNotExists(connectionSource, QoSFeatureAllDB::class.java)
            TableUtils.createTableIfNotExists(connectionSource, SubscriptionsFeatureAllDB::class.java)
            TableUtils.createTableIfNotExists(connectionSource, WanSettingFeatureAllDB::class.java)
            TableUtils.createTableIfNotExists(connectionSource, WanSpeedTestFeatureAllDB::class.java)
            TableUtils.createTableIfNotExists(connectionSource, WifiSettingFeatureAllDB::class.java)
            TableUtils.createTableIfNotExists(connectionSource, QOSAllDBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, WifiSpeedTestFeatureAllDB::class.java)
            TableUtils.createTableIfNotExists(connectionSource, DFSSettingsDBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, PCProfileDBModelGOB::class.java)
            TableUtils.createTableIfNotExists(connectionSource, MultipleDeviceDBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, OwnedDevicesDBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, DeviceInfoDBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, FingDeviceDB::class.java)
            TableUtils.createTableIfNotExists(connectionSource, SecurityTypeDBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, AdvancedRadioDBModelGOB::class.java)

            //Parental Control
            TableUtils.createTableIfNotExists(connectionSource, PCURLFilterDBModelGOB::class.java)
            TableUtils.createTableIfNotExists(connectionSource, PCKeywordFilterDBModelGOB::class.java)
            TableUtils.createTableIfNotExists(connectionSource, PCTrustedDeviceDBModelGOB::class.java)
        } catch (e: SQLException) {
            throw RuntimeException(e)
        }
    }


    /**
     * The blocks are not exclusive: every block whose bound exceeds oldVersion runs, in ascending
     * order. For example, upgrading from 5 to 12 runs the blocks for versions 6, 7, 8, 9, 10, 11
     * and 12, and upgrading from 1 runs all of them. TableUtils calls use the helper's
     * connectionSource property, while DAOs for raw SQL are built from the cs parameter.
     */
    override fun onUpgrade(
        db: SQLiteDatabase,
        cs: ConnectionSource,
        oldVersion: Int,
        newVersion: Int
    ) {


        // Dropping with ignoreErrors set to true tolerates a missing table. It also discards every
        // stored PCProfileDBModel and TimeRuleDBModel row, which are then recreated empty from the
        // current model definitions. The same drop-and-recreate pair repeats in later blocks, so
        // an upgrade from version 1 empties these tables several times.
        if (oldVersion < 2) {
            TableUtils.dropTable<PCProfileDBModel, Any>(connectionSource, PCProfileDBModel::class.java, true)
            TableUtils.dropTable<TimeRuleDBModel, Any>(connectionSource, TimeRuleDBModel::class.java, true)
            TableUtils.createTableIfNotExists(connectionSource, TimeRuleDBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, PCProfileDBModel::class.java)
            // These tables were introduced at version 2. Using createTableIfNotExists keeps this
            // block harmless if a table somehow already exists.
            TableUtils.createTableIfNotExists(connectionSource, SubnetConfigIPV6DBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, SubnetConfigIPV4DBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, DhcpIPV6DBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, DhcpIPV4DBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, DeviceQOSAllDBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, DeviceOperModeAllDBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, BandSteeringDBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, WANIPV6ConfigurationDBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, CapabilitiesAllDB::class.java)
            TableUtils.createTableIfNotExists(connectionSource, DevicePriorityFeatureAllDB::class.java)
            TableUtils.createTableIfNotExists(connectionSource, DeviceSettingFeatureAllDB::class.java)
            TableUtils.createTableIfNotExists(connectionSource, FeatureCapabilitiesAllDB::class.java)
            TableUtils.createTableIfNotExists(connectionSource, LanSettingFeatureAllDB::class.java)
            TableUtils.createTableIfNotExists(connectionSource, ParentalControlFeatureAllDB::class.java)
            TableUtils.createTableIfNotExists(connectionSource, QoSFeatureAllDB::class.java)
            TableUtils.createTableIfNotExists(connectionSource, SubscriptionsFeatureAllDB::class.java)
            TableUtils.createTableIfNotExists(connectionSource, WanSettingFeatureAllDB::class.java)
            TableUtils.createTableIfNotExists(connectionSource, WanSpeedTestFeatureAllDB::class.java)
            TableUtils.createTableIfNotExists(connectionSource, WifiSettingFeatureAllDB::class.java)
            TableUtils.createTableIfNotExists(connectionSource, WifiSpeedTestFeatureAllDB::class.java)
            TableUtils.createTableIfNotExists(connectionSource, DFSSettingsDBModel::class.java)
        }


        if (oldVersion < 3) {
            TableUtils.dropTable<PCProfileDBModel, Any>(connectionSource, PCProfileDBModel::class.java, true)
            TableUtils.dropTable<TimeRuleDBModel, Any>(connectionSource, TimeRuleDBModel::class.java, true)
            TableUtils.createTableIfNotExists(connectionSource, TimeRuleDBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, PCProfileDBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, NHRecommendation::class.java)
            TableUtils.createTableIfNotExists(connectionSource, NHDeviceInfo::class.java)
            TableUtils.createTableIfNotExists(connectionSource, NHRouterInfo::class.java)
            TableUtils.createTableIfNotExists(connectionSource, NHSpeedTest::class.java)
            TableUtils.createTableIfNotExists(connectionSource, MultipleDeviceDBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, OwnedDevicesDBModel::class.java)


            // A DAO is needed only to run raw SQL against the existing TimeZoneDB table; its id
            // type parameter plays no part in executeRaw.
            var dbdao: Dao<TimeZoneDBModel, Int> =
                DaoManager.createDao(cs, TimeZoneDBModel::class.java)
            // Adds two columns to existing rows without recreating the table, so stored time zone
            // rows are kept and the new columns start as NULL. Unlike the version 7 and later
            // changes, these ALTERs do not check for an existing column first.
            dbdao.executeRaw("ALTER TABLE `TimeZoneDB` ADD COLUMN  CURRENT_TIME_ZONE STRING;")
            dbdao.executeRaw("ALTER TABLE `TimeZoneDB` ADD COLUMN  TIME_ZONE_SELECTED STRING;")
        }

        if (oldVersion < 4) {
            TableUtils.dropTable<PCProfileDBModel, Any>(connectionSource, PCProfileDBModel::class.java, true)
            TableUtils.dropTable<TimeRuleDBModel, Any>(connectionSource, TimeRuleDBModel::class.java, true)
            TableUtils.createTableIfNotExists(connectionSource, TimeRuleDBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, PCProfileDBModel::class.java)

            // ROUTERINFO and DeviceInfoDB get new columns in place, while the parental control
            // tables above are rebuilt. Router and device rows therefore survive the version 4
            // upgrade.
            var dbdao: Dao<RouterInfoDB, *> = DaoManager.createDao(cs, RouterInfoDB::class.java)
            dbdao.executeRaw("ALTER TABLE `ROUTERINFO` ADD COLUMN   PARENTENABLE STRING;")
            dbdao.executeRaw("ALTER TABLE `ROUTERINFO` ADD COLUMN   PRODUCTREGISTRATION STRING;")
            dbdao.executeRaw("ALTER TABLE `ROUTERINFO` ADD COLUMN   BANDSTEERING STRING;")

            var deviceDao: Dao<DeviceInfoDB, *> = DaoManager.createDao(cs, DeviceInfoDB::class.java)
            deviceDao.executeRaw("ALTER TABLE `DeviceInfoDB` ADD COLUMN  SSID STRING;")
            deviceDao.executeRaw("ALTER TABLE `DeviceInfoDB` ADD COLUMN  BSSID STRING;")
        }

        if (oldVersion < 5) {
            TableUtils.createTableIfNotExists(connectionSource, FingDeviceDB::class.java)
        }
        if (oldVersion < 6) {
            TableUtils.createTableIfNotExists(connectionSource, QOSAllDBModel::class.java)

        }

        if (oldVersion < 7) {
            // The DAO comes from cs because this runs inside onUpgrade, before any caller has used
            // getDao for this class.
            var deviceDao: Dao<DeviceQOSAllDBModel, *> = DaoManager.createDao(cs, DeviceQOSAllDBModel::class.java)
            val deviceQOSTableName = "DeviceQosAllDB"
            // Check if column exists in DeviceQosAllDB
            if (!existsColumnInTable(db, deviceQOSTableName, "hostName")) {

                deviceDao.executeRaw("ALTER TABLE `$deviceQOSTableName` ADD COLUMN hostName STRING;")
            }
        }

        if (oldVersion < 8) {
            // productType stays at its initial value unless Hawk holds a router selection type.
            // That value is written into PRODUCT_TYPE for every row that existed before this
            // upgrade.
            var productType = ""
            if (Hawk.contains("key_router_selectiontype")) {
                productType = Hawk.get("key_router_selectiontype", "")
                Log.d(
                    "DBMigrationVersion", "Old Version: " + oldVersion +
                            " New Version: " + newVersion +
                            " ProductType Based on Router Selected: " + " --product-" + productType + " "
                )
            }
            // Add the productType column to all tables
            addProductTypeColumnToTable(productType, cs, BSSIDValuesForUser::class.java, "BSSIDValuesForUser", db)
            // Each table name string must match the real SQLite table name of the class.
            // existsColumnInTable and the raw ALTER use this string, while the existence check
            // uses the class mapping.
            addProductTypeColumnToTable(productType, cs, DeviceInfoDB::class.java, "DeviceInfoDB", db)
            addProductTypeColumnToTable(productType, cs, RouterInfoDB::class.java, "ROUTERINFO", db)
            addProductTypeColumnToTable(productType, cs, FrontHaulWiFiDBModel::class.java, "FrontHaulMainWiFiDB", db)
            addProductTypeColumnToTable(productType, cs, SpeedTestHistory::class.java, "speedtesthistory", db)
            addProductTypeColumnToTable(productType, cs, StaticIpDBModel::class.java, "lanIPConfiguration", db)
            addProductTypeColumnToTable(productType, cs, PortForwardDBModel::class.java, "PortForward", db)
            addProductTypeColumnToTable(productType, cs, WANIPConfigurationDBModel::class.java, "WanIPConfiguration", db)
            addProductTypeColumnToTable(productType, cs, NetworkDNSDBModel::class.java, "NetworkDNS", db)
            addProductTypeColumnToTable(productType, cs, NetworkMiscAllDBModel::class.java, "NetworkMiscAllDB", db)
            addProductTypeColumnToTable(productType, cs, WanLagLacDBModel::class.java, "WANLAGLACDB", db)
            addProductTypeColumnToTable(productType, cs, TimeZoneDBModel::class.java, "TimeZoneDB", db)
            addProductTypeColumnToTable(
                productType,
                cs,
                DeviceCapabilitiesDB::class.java,
                "DeviceCapabilitiesDB",
                db
            )
            addProductTypeColumnToTable(productType, cs, PCDBModel::class.java, "PCDBModel", db)
            addProductTypeColumnToTable(
                productType,
                cs,
                SubnetConfigIPV6DBModel::class.java,
                "subnetconfigipv6dbmodel",
                db
            )
            addProductTypeColumnToTable(
                productType,
                cs,
                SubnetConfigIPV4DBModel::class.java,
                "subnetconfigipv4dbmodel",
                db
            )
            addProductTypeColumnToTable(
                productType,
                cs,
                DhcpIPV6DBModel::class.java,
                "DhcpIPV6DBModel",
                db
            )
            addProductTypeColumnToTable(
                productType,
                cs,
                DhcpIPV4DBModel::class.java,
                "DhcpIPV4DBModel",
                db
            )
            addProductTypeColumnToTable(
                productType,
                cs,
                DeviceQOSAllDBModel::class.java,
                "DeviceQosAllDB",
                db
            )
            addProductTypeColumnToTable(
                productType,
                cs,
                DeviceOperModeAllDBModel::class.java,
                "DeviceOperModeAllDBModel",
                db
            )
            addProductTypeColumnToTable(
                productType,
                cs,
                BandSteeringDBModel::class.java,
                "BandSteeringDBModel",
                db
            )
            addProductTypeColumnToTable(
                productType,
                cs,
                WANIPV6ConfigurationDBModel::class.java,
                "WanIPV6Configuration",
                db
            )
            addProductTypeColumnToTable(
                productType,
                cs,
                DevicePriorityFeatureAllDB::class.java,
                "DevicePriorityFeatureAllDB",
                db
            )
            addProductTypeColumnToTable(
                productType,
                cs,
                DeviceSettingFeatureAllDB::class.java,
                "DeviceSettingFeatureAllDB",
                db
            )
            addProductTypeColumnToTable(
                productType,
                cs,
                FeatureCapabilitiesAllDB::class.java,
                "FeatureCapabilitiesAllDB",
                db
            )
            addProductTypeColumnToTable(
                productType,
                cs,
                LanSettingFeatureAllDB::class.java,
                "LanSettingFeatureAllDB",
                db
            )
            addProductTypeColumnToTable(
                productType,
                cs,
                ParentalControlFeatureAllDB::class.java,
                "ParentalControlFeatureAllDB",
                db
            )
            addProductTypeColumnToTable(productType, cs, QoSFeatureAllDB::class.java, "QoSFeatureAllDB", db)
            addProductTypeColumnToTable(
                productType,
                cs,
                SubscriptionsFeatureAllDB::class.java,
                "SubscriptionsFeatureAllDB",
                db
            )
            addProductTypeColumnToTable(
                productType,
                cs,
                WanSettingFeatureAllDB::class.java,
                "WanSettingFeatureAllDB",
                db
            )
            addProductTypeColumnToTable(
                productType,
                cs,
                WanSpeedTestFeatureAllDB::class.java,
                "WanSpeedTestFeatureAllDB",
                db
            )
            addProductTypeColumnToTable(
                productType,
                cs,
                WifiSettingFeatureAllDB::class.java,
                "WifiSettingFeatureAllDB",
                db
            )
            addProductTypeColumnToTable(
                productType,
                cs,
                WifiSpeedTestFeatureAllDB::class.java,
                "WifiSpeedTestFeatureAllDB",
                db
            )
            addProductTypeColumnToTable(
                productType,
                cs,
                DFSSettingsDBModel::class.java,
                "DFSSettingsDBModel",
                db
            )
            addProductTypeColumnToTable(
                productType,
                cs,
                WifiGuestDBModel::class.java,
                "GuestWiFiDB",
                db
            )
            addProductTypeColumnToTable(
                productType,
                cs,
                QOSAllDBModel::class.java,
                "QOSAllDBModel",
                db
            )
            addProductTypeColumnToTable(
                productType,
                cs,
                NetworkIpDBModel::class.java,
                "NetworkIpDBModel",
                db
            )

            // The parental control tables are rebuilt again after the column additions. The
            // PCProfileDBModel and TimeRuleDBModel rows are discarded at this version too.
            TableUtils.dropTable<PCProfileDBModel, Any>(connectionSource, PCProfileDBModel::class.java, true)
            TableUtils.dropTable<TimeRuleDBModel, Any>(connectionSource, TimeRuleDBModel::class.java, true)
            TableUtils.createTableIfNotExists(connectionSource, TimeRuleDBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, PCProfileDBModel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, DeviceInfoDBModel::class.java)
            // The GOB profile table must exist before the addProductTypeColumnToTable call at the
            // end of this block. That call skips tables that do not exist yet.
            TableUtils.createTableIfNotExists(connectionSource, PCProfileDBModelGOB::class.java)

            TableUtils.createTableIfNotExists(connectionSource, PCURLFilterDBModelGOB::class.java)
            TableUtils.createTableIfNotExists(connectionSource, PCKeywordFilterDBModelGOB::class.java)
            TableUtils.createTableIfNotExists(connectionSource, PCTrustedDeviceDBModelGOB::class.java)

            //Parental Control
            addProductTypeColumnToTable(
                productType,
                cs,
                PCProfileDBModelGOB::class.java,
                "PCProfileDBModelGOB",
                db
            )

        }
        // Adds only a new table; no existing table or row is changed in this step.
        if (oldVersion < 9) {
            TableUtils.createTableIfNotExists(connectionSource, SecurityTypeDBModel::class.java)
        }
        //Version 10
        if (oldVersion < 10) {
            // The same Hawk lookup as in the version 8 block is repeated because that block's
            // productType is local to it. A database already at version 8 or 9 never ran it.
            var productType = ""
            // This code is to get the selected router type
            if (Hawk.contains("key_router_selectiontype")) {
                productType = Hawk.get("key_router_selectiontype", "")
            }
            // NHSpeedTest alone gets PRODUCT_TYPE here. The existence check in
            // addProductTypeColumnToTable means nothing happens if the column is already there.
            addProductTypeColumnToTable(productType, cs, NHSpeedTest::class.java, "NHSpeedTest", db)
        }
        //Version-11
        if (oldVersion < 11) {
            // Adds PREVIOUS_DATE_TIME without backfilling, so older profile rows hold NULL in it
            // until updateDateTime writes a value.
            addColumnToTable(cs, PCProfileDBModelGOB::class.java, "PCProfileDBModelGOB", db, "PREVIOUS_DATE_TIME")
            TableUtils.createTableIfNotExists(connectionSource, AdvancedRadioDBModelGOB::class.java)
        }
        // To add column MAC_ADDRESS for Profile
        if (oldVersion < 12) {
            // MAC_ADDRESS is written later by updateProfileName and update only on Puma6 devices,
            // so rows on other devices may keep NULL here.
            addColumnToTable(cs, PCProfileDBModelGOB::class.java, "PCProfileDBModelGOB", db, "MAC_ADDRESS")
        }
    }

    /**
     * getDao hands back OrmLite's DAO for the class, and queryForAll loads every row into memory.
     * An empty table gives an empty list, not null.
     */
    @Throws(SQLException::class)
    fun <T> getAll(clazz: Class<T>): MutableList<T> {
        return getDao<Dao<T, *>, T>(clazz).queryForAll()
    }

    /**
     * Rows must match columnName1 = value1, and PRODUCT_TYPE must equal the currently selected
     * router category, which is read at call time and not passed in. Sorting uses the orderBy
     * column in the direction given by isAsc.
     */
    @Throws(SQLException::class)
    fun <T> getAllOrderedByProductType(clazz: Class<T>, orderBy:String, isAsc: Boolean,columnName1:String, value1:String): MutableList<T> {
        return getDao<Dao<T, *>, T>(clazz)
            .queryBuilder()
            .orderBy(orderBy, isAsc)
            .where()
            .eq(columnName1, value1)
            .and()
            .eq("PRODUCT_TYPE", ArrisUtils.getSelectedRouterCategory()).
            query()
    }




    @Throws(SQLException::class)
    fun <T> fillObject(clazz: Class<T>, aObj: T) {
        // createOrUpdate inserts when no row has the object's id and updates that row otherwise,
        // so calling it twice with the same id leaves one row.
        getDao<Dao<T, *>, T>(clazz).createOrUpdate(aObj)
    }

    @Throws(SQLException::class)
    fun <T> fillObjects(clazz: Class<T>, aObjList: Collection<T>) {
        // One DAO serves the whole loop, but each object is written by its own createOrUpdate with
        // no enclosing transaction here. If a later write throws, the objects written before it
        // stay saved.
        getDao<Dao<T, *>, T>(clazz).also { dao ->
            for (obj in aObjList) dao.createOrUpdate(obj)
        }
    }

    @Throws(SQLException::class)
    fun <T> getById(clazz: Class<T>, aId: Any): T? {
        // The DAO is typed with an Any id so one method serves every id type. It returns null when
        // no row has that id.
        return getDao<Dao<T, Any>, T>(clazz).queryForId(aId)
    }

    @Throws(SQLException::class)
    fun <T> query(clazz: Class<T>, aMap: Map<out String?, Any?>): MutableList<T> {
        // Every map entry becomes an equality test and all of them are joined with AND. The cast
        // only changes the declared type, so null keys or values are passed on as they are. The
        // where helper below builds a one-entry map for this method.
        return getDao<Dao<T, *>, T>(clazz).queryForFieldValues(aMap as Map<String, Any>)
    }

    @Throws(SQLException::class)
    fun <T> query(clazz: Class<T>,columnName1: String, value1: String): MutableList<T> {
        return getDao<Dao<T, *>, T>(clazz).queryBuilder().where().eq(columnName1, value1).query()
    }

    @Throws(SQLException::class)
    fun <T> querySingleData(clazz: Class<T>,columnName1: String, value1: String): T? {
        // queryForFirst returns the first matching row or null. No ordering is applied, so with
        // several matches the row returned is whichever SQLite yields first.
        return getDao<Dao<T, *>, T>(clazz).queryBuilder().where().eq(columnName1, value1).queryForFirst()
    }


    @Throws(SQLException::class)
    fun <T> querySingleDataByEmailAndProductType(clazz: Class<T>,columnName1: String, value1: String): T? {
        // Despite the name, the first condition tests whatever column the caller passes. Only the
        // PRODUCT_TYPE condition is fixed, taken from the selected router category.
        return getDao<Dao<T, *>, T>(clazz).queryBuilder().where().eq(columnName1, value1).and().eq(
            "PRODUCT_TYPE", ArrisUtils.getSelectedRouterCategory()).queryForFirst()
    }

    @Throws(SQLException::class)
    fun <T> queryNot(clazz: Class<T>,columnName1: String, value1: String): MutableList<T> {
        // ne builds a SQL <> test. Under SQL rules, rows whose column is NULL match neither
        // equality nor inequality, so they are left out of the result.
        return getDao<Dao<T, *>, T>(clazz).queryBuilder().where().ne(columnName1, value1).query()
    }

    @Throws(SQLException::class)
    fun <T> queryFirst(clazz: Class<T>, aMap: Map<out String?, Any?>): T? {
        // All matching rows are loaded and then only the first is kept. With a large match set
        // this costs more than queryForFirst, and an empty result gives null.
        val res = getDao<Dao<T, *>, T>(clazz).queryForFieldValues(aMap as Map<String, Any>)
        return if (res.isNotEmpty()) res[0] else null
    }


    /**
     * Inserts or updates [obj] and returns the resulting create-or-update status.
     **/
    @Throws(SQLException::class)
    fun <T> createOrUpdate(obj: T, clazz: Class<T>): Dao.CreateOrUpdateStatus {
        // getDao is called without explicit type arguments here, so the result is cast to a DAO of
        // T before use.
        val dao = getDao(clazz) as Dao<T, *>
        return dao.createOrUpdate(obj)

    }

    @Throws(SQLException::class)
    fun <T> update(obj: T, clazz: Class<T>): Int {
        val dao = getDao(clazz) as Dao<T, *>
        // Matches the row by the object's id and returns the number of rows changed, which is 0
        // when no row has that id.
        return dao.update(obj)
    }

    @Throws(SQLException::class)
    fun <T> deleteById(clazz: Class<T>, aId: Any): Int {
        // Returns the count of deleted rows, 0 when the id is absent.
        return getDao<Dao<T, Any>, T>(clazz).deleteById(aId)
    }

    @Throws(SQLException::class)
    fun <T> deleteObjects(clazz: Class<T>, aObjList: Collection<T>): Int {
        // Deletes by the ids of the given objects and returns the number of rows removed. Objects
        // without a stored row add nothing to the count.
        return getDao<Dao<T, *>, T>(clazz).delete(aObjList)
    }


    @Throws(SQLException::class)
    fun <T> deleteAll(clazz: Class<T>) {
        // A delete builder with no where clause removes every row but keeps the table. The deleted
        // count is dropped.
        getDao<Dao<T, *>, T>(clazz).deleteBuilder().delete()
    }


    @Throws(SQLException::class)
    fun <T> deleteAllObjectsInParticularEmail(clazz: Class<T>) {
        // Rows are matched on the email_id column against the email stored in Hawk under
        // KEY_LCA_EMAIL_ID, falling back to the given default. The count from delete() is not
        // returned.
        getDao<Dao<T, *>, T>(clazz).deleteBuilder().run {
            where().eq(
                "email_id",
                Hawk.get("KEY_LCA_EMAIL_ID", "")
            )
            delete()
        }
    }

    @Throws(SQLException::class)
    fun <T> deleteAllObjectsByEmailAndProductType(clazz: Class<T>) {
        // Unlike the method above, the email comes from Hawk.get without a default. PRODUCT_TYPE
        // is taken from the selected router category, so only the current user's rows for the
        // current router type go.
        getDao<Dao<T, *>, T>(clazz).deleteBuilder().run {
            where().eq("email_id", Hawk.get("KEY_LCA_EMAIL_ID")).and().eq(
                "PRODUCT_TYPE", ArrisUtils.getSelectedRouterCategory())
            delete()
        }
    }

    @Throws(SQLException::class)
    fun <T> queryByPrepared(
        preparedQuery: PreparedQuery<T>,
        clazz: Class<T>
    ): MutableList<T> {
        // Runs a query the caller prepared with this class's query builder; the class only selects
        // the DAO.
        return getDao<Dao<T, *>, T>(clazz).query(preparedQuery)
    }

    /**
     * Wraps one column and value into the map form taken by query and queryFirst. For example,
     * where("idx", "3") yields a map with a single entry that filters idx = "3".
     */
    fun where(aVar: String, aValue: Any): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map[aVar] = aValue
        return map
    }

    @Throws(SQLException::class)
    fun <T> queryForFirst(preparedQuery: PreparedQuery<T>, clazz: Class<T>): T? {
        // Like queryFirst, but driven by a prepared query, so SQLite returns only the first row
        // instead of the whole match set.
        return getDao<Dao<T, *>, T>(clazz).queryForFirst(preparedQuery)
    }



    @Throws(SQLException::class)
    fun <T> deleteAllObjectsInParticularIdx(clazz: Class<T>,idx: String) {
        // Removes every row whose idx column equals the given string, in any table the class maps
        // to that has such a column.
        getDao<Dao<T, *>, T>(clazz).deleteBuilder().run {
            where().eq("idx", idx)
            delete()
        }
    }



    @Throws(SQLException::class)
    fun <T> deleteTableFieldsDataByEmailAndProductType(clazz: Class<T>,productType:String): Int {
        // The product type is passed in rather than read from ArrisUtils, so callers can clear
        // data for a router type other than the selected one. The returned count tells how many
        // rows went.
        return getDao<Dao<T, *>, T>(clazz).deleteBuilder().run {
            where().eq("email_id", Hawk.get("KEY_LCA_EMAIL_ID")).and().eq("PRODUCT_TYPE", productType)
            delete()
        }
    }

    //Check data for Particular Table
    @Throws(SQLException::class)
    fun <T> hasTableSelectedDataByEmailAndProductTypeData(clazz: Class<T>,productType:String): Boolean {
        // Loads every matching row just to test whether any exist, so the cost grows with the
        // match count. It returns false for an empty match.
        return getDao<Dao<T, *>, T>(clazz).queryBuilder().where().eq("email_id",  Hawk.get("KEY_LCA_EMAIL_ID")).and().eq("PRODUCT_TYPE", productType).query().size > 0
    }

    //To Add productType in all models
    private fun <T> addProductTypeColumnToTable(
        productType: String,
        cs: ConnectionSource,
        clazz: Class<T>,
        tableName: String,
        db: SQLiteDatabase
    ) {
        // The body runs inline, inside onUpgrade's transaction, so the PRODUCT_TYPE column exists
        // when this call returns.
        run {
            // The DAO is built from the connection source handed to onUpgrade, so it works before
            // any normal getDao call.
            val dao: Dao<T, *> = DaoManager.createDao(cs, clazz)

            // Check if table exists
            if (dao.isTableExists) {
                // The column check makes the helper idempotent: a table that already has
                // PRODUCT_TYPE is neither altered nor refilled, so existing values survive a
                // rerun.
                if (!existsColumnInTable(db, tableName, "PRODUCT_TYPE")) {
                    dao.executeRaw("ALTER TABLE `$tableName` ADD COLUMN PRODUCT_TYPE STRING;")
                    // Every row that existed before the column was added receives the same
                    // productType, bound as a parameter. For example, with three old rows and a
                    // stored selection type, all three get that type.
                    dao.executeRaw("UPDATE $tableName SET PRODUCT_TYPE=?", productType)
                }
            }
        }
    }

    @Throws(SQLException::class)
    fun <T> deleteProfileByEmailAndProductType(clazz: Class<T>, groupIDX: String) {
        // All three conditions must hold, so a profile with the same GROUPIDX under another email
        // or router category is kept.
        getDao<Dao<T, *>, T>(clazz).deleteBuilder().run {
            where().eq("email_id", Hawk.get("KEY_LCA_EMAIL_ID")).and().eq("PRODUCT_TYPE", ArrisUtils.getSelectedRouterCategory()).and().eq("GROUPIDX", groupIDX)
            delete()
        }
    }

    @Throws(SQLException::class)
    fun <T> updateDateTime(obj: T, clazz: Class<T>, groupIDX: String) {
        // The DAO comes from the class, but the fields are read by casting obj to
        // PCProfileDBModelGOB, so passing any other type throws ClassCastException.
        val dao = getDao(clazz) as Dao<T, *>
        val updateBuilder = dao.updateBuilder()
        val getDayTime = (obj as PCProfileDBModelGOB).groupDateTime
        val getPreviousDateTime = obj.previousDateTime

        updateBuilder.updateColumnValue("GROUPDATETIME", getDayTime)
        // PREVIOUS_DATE_TIME is overwritten only for other values. A null, an exact "0,0,0" or an
        // exact "AlwaysBlock" keeps the stored value; the test is case sensitive, so "alwaysblock"
        // would still be written.
        if (getPreviousDateTime != null &&
            !getPreviousDateTime.equals("0,0,0", ignoreCase = false) &&
            !getPreviousDateTime.equals("AlwaysBlock", ignoreCase = false)) {
            updateBuilder.updateColumnValue("PREVIOUS_DATE_TIME", getPreviousDateTime)
        }
        updateBuilder.updateColumnValue("GROUPPAUSE", obj.groupPause)
        // Every row with this GROUPIDX is updated, whatever its email or product type, because no
        // other condition is added.
        updateBuilder.where().eq("GROUPIDX", groupIDX)
        updateBuilder.update()
    }

    @Throws(SQLException::class)
    fun <T> updateProfileName(obj: T, clazz: Class<T>, groupIDX: String) {
        val dao = getDao(clazz) as Dao<T, *>
        val updateBuilder = dao.updateBuilder()
        // The same cast rule as updateDateTime applies: obj must be a PCProfileDBModelGOB.
        val getProfileName = (obj as PCProfileDBModelGOB).groupName

        updateBuilder.updateColumnValue("GROUPNAME", getProfileName)
        // MAC_ADDRESS is written only when ArrisUtils reports a Puma6 device. On other devices the
        // stored address is left unchanged.
        if (ArrisUtils.isPuma6Device()){
            updateBuilder.updateColumnValue("MAC_ADDRESS", obj.macAddress)
        }
        updateBuilder.where().eq("GROUPIDX", groupIDX)
        updateBuilder.update()
    }

    @Throws(SQLException::class)
    fun <T> update(obj: T, clazz: Class<T>, groupIDX: String, deviceList: ArrayList<DeviceRuleDBModelGOB>?) {
        val dao = getDao(clazz) as Dao<T, *>
        val updateBuilder = dao.updateBuilder()
        // A null deviceList leaves the stored list as it is, while an empty list replaces it. That
        // is how callers can update times without touching devices.
        if (deviceList != null)
            updateBuilder.updateColumnValue("deviceList", deviceList)

        // The date-time and pause fields are always written, but unlike updateDateTime,
        // PREVIOUS_DATE_TIME is never touched here.
        updateBuilder.updateColumnValue("GROUPDATETIME", (obj as PCProfileDBModelGOB).groupDateTime)
        updateBuilder.updateColumnValue("GROUPPAUSE", obj.groupPause)
        if (ArrisUtils.isPuma6Device()){
            updateBuilder.updateColumnValue("MAC_ADDRESS", obj.macAddress)
        }
        updateBuilder.where().eq("GROUPIDX", groupIDX)
        updateBuilder.update()
    }

    @Throws(SQLException::class)
    fun <T> deleteTableFieldsDataByProductType(clazz: Class<T>,productType:String): Int {
        // Deletes matching rows for every user, since no email condition is applied, and returns
        // how many were removed.
        return getDao<Dao<T, *>, T>(clazz).deleteBuilder().run {
            where().eq("PRODUCT_TYPE", productType)
            delete()
        }
    }

    //Check data for Particular Table
    @Throws(SQLException::class)
    fun <T> hasTableSelectedProductTypeData(clazz: Class<T>,productType:String): Boolean {
        // Like the email-scoped check above, but across all users. It still loads every matching
        // row to decide.
        return getDao<Dao<T, *>, T>(clazz).queryBuilder().where().eq("PRODUCT_TYPE", productType).query().size > 0
    }


    /**
     * Used by the migrations to decide whether an ALTER is needed. Every failure counts as "column
     * absent".
     */
    private fun existsColumnInTable(database: SQLiteDatabase?, tableName: String, columnName: String): Boolean {
        var columnExists = false
        var cursor: Cursor? = null
        try {
            // LIMIT 0 returns no rows, but the cursor still carries the table's column names, so
            // the check reads the schema without scanning data.
            cursor = database?.rawQuery("SELECT * FROM $tableName LIMIT 0", null)
            // getColumnIndex returns -1 for an unknown column. A null database makes the !! throw,
            // which the catch turns into false.
            columnExists = cursor!!.getColumnIndex(columnName) != -1
        } catch (e: Exception) {
            // A missing table or bad table name ends up here as well. The method then reports the
            // column as absent, and the caller's ALTER would fail on that same table.
            Log.d("... - existsColumnInTable", "When checking whether a column exists in the table, an error occurred: " + e.message)
        } finally {
            // The cursor is closed on every path, including when the query itself threw and the
            // cursor is still null.
            cursor?.close()
        }
        return columnExists
    }


    private fun <T> addColumnToTable(
        cs: ConnectionSource,
        clazz: Class<T>,
        tableName: String,
        db: SQLiteDatabase,
        columnName: String
    ) {
        // Runs inline like addProductTypeColumnToTable, so the column exists when this method
        // returns.
        run {
            // Unlike addProductTypeColumnToTable, no value is filled in after the ALTER, so
            // existing rows hold NULL in the new column.
            val dao: Dao<T, *> = DaoManager.createDao(cs, clazz)

            // Check if table exists
            if (dao.isTableExists) {
                // Check if the column exists
                if (!existsColumnInTable(db, tableName, columnName)) {
                    // If the column doesn't exist, add it to the table
                    dao.executeRaw("ALTER TABLE `$tableName` ADD COLUMN '$columnName' STRING;")
                }
            }
        }
    }


    /**
     * DB_VERSION must rise together with a new oldVersion block in onUpgrade. The value 12 pairs
     * with the last block, which adds MAC_ADDRESS. DB_NAME fixes the database file opened on the
     * device.
     */
    companion object : SingletonHolder<DBHelper, Context>(::DBHelper) {
        const val DB_VERSION = 12
        const val DB_NAME = "sbc.db"
    }
}
