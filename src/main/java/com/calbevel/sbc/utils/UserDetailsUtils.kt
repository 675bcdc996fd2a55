/*
 * Keeps login credentials, auth tokens and session flags in Hawk storage, and wipes cached router
 * data when a user signs out or removes devices. updateLCACredentials and saveToken write the
 * credentials and tokens, and disableButtons, constructUserDetailRequest and retrieveToken read
 * them back. clearUserSession and allDevicsRemoved reset the same keys, along with flags on the
 * application object and StateManagerConstants. Device removal runs from allDevicsRemoved through
 * clearDBCache into clearCachedDatabaseByEmailAndProductType. That method clears the home screen
 * tables first, then walks a fixed list of model classes and deletes rows that match the removed
 * product type.
 */
package com.calbevel.sbc.utils

import android.content.Intent
import android.util.Log

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity

import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.models.request.UserDetail
import com.android.dmkmodule.models.woba.LoginResponceModel
import androidx.fragment.app.FragmentManager
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.database.entity.DeviceInfoDB
import com.calbevel.sbc.database.entity.RouterInfoDB
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.SpeedTestHistory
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
import com.calbevel.sbc.ormlite.model.networkmap.BSSIDValuesForUser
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
import com.calbevel.sbc.ormlite.model.networksetting.StaticIpDBModel
import com.calbevel.sbc.ormlite.model.networksetting.SubnetConfigIPV4DBModel
import com.calbevel.sbc.ormlite.model.networksetting.SubnetConfigIPV6DBModel
import com.calbevel.sbc.ormlite.model.networksetting.TimeZoneDBModel
import com.calbevel.sbc.ormlite.model.networksetting.WANIPConfigurationDBModel
import com.calbevel.sbc.ormlite.model.networksetting.WANIPV6ConfigurationDBModel
import com.calbevel.sbc.ormlite.model.networksetting.WanLagLacDBModel
import com.calbevel.sbc.ormlite.model.networksetting.WifiGuestDBModel
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCDBModel
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCProfileDBModel
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCProfileDBModelGOB
import com.calbevel.sbc.ui.activity.authetication.OnBoardingActivity
import com.calbevel.sbc.ui.activity.authetication.SignInActivity
import com.calbevel.sbc.ui.activity.dashboard.DashboardActivity
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk

import org.json.JSONObject

/**
 * Holds no state of its own; every method reads or writes the shared Hawk store, so calls made
 * from different screens see the same keys.
 */
object UserDetailsUtils {
    /**
     * Stores LCA credentials in hawk preferences
     */
    fun updateLCACredentials(email: String, password: String) {
        // disableButtons and clearUserSession check this email key. The password is written under
        // two keys, and clearUserSession and allDevicsRemoved delete the SPLASH copy.
        Hawk.put("KEY_LCA_EMAIL_ID", email)
        Hawk.put(Const.AUTH_LCA_PASSWORD, password)
        Hawk.put("SPLASH_LCA_PASSWORD", password)
    }

    /**
     * Construct user detail request based on the login cred
     */
    fun constructUserDetailRequest(userName: String, password: String): UserDetail {
        // The username and password go into the request as given, with no trimming or checks.
        val userDetail = UserDetail()
        userDetail.userName = userName
        userDetail.password = password

        val routerDetails = userDetail.RouterDetails()
        // For LAN local access the serial number is left null. For any other access type the
        // stored selected router serial is sent, or the Hawk default when none was saved.
        val isLocalAccess = NetworkUtil.getAccessType() == AccessType.LAN_LCA
        val seriaNumber = if (isLocalAccess) null else Hawk.get("SELECTED_ROUTER_SERIAL_NUMBER", "")
        routerDetails.serialNumber = seriaNumber

        userDetail.routerDetails = routerDetails
        return userDetail
    }

    /**
     * Returns true only when both a stored LCA email and a stored LCA password are non-empty, for
     * example after updateLCACredentials. If either is missing or empty, the result is false.
     */
    fun disableButtons(): Boolean {
        val lcaStoredUserName = Hawk.get("KEY_LCA_EMAIL_ID", "")
        if (lcaStoredUserName.isNullOrEmpty()) {
            return false
        }

        val lcaStoredPassword = Hawk.get(Const.AUTH_LCA_PASSWORD, "")
        if (lcaStoredPassword.isNullOrEmpty()) {
            return false
        } else {
            return true
        }
    }

    /**
     * Chooses which stored token to return. The ECO cloud type uses the LCA token, RAT_LCA access
     * uses the RAT token, and every other case falls back to the LCA token. Returns an empty
     * string when the chosen key is absent.
     */
    fun retrieveToken(): String {
        var authToken = ""
        val cloudType = Hawk.get<String>("CLOUD_TYPE", "")
        // cloudType must equal ECO exactly, case included. When it does, the LCA token is used
        // even if the access type is RAT_LCA.
        if (Hawk.contains("CLOUD_TYPE") && cloudType == "ECO") {
            if (Hawk.contains(Const.LCA_KEY_TOKEN)) {
                authToken = Hawk.get(Const.LCA_KEY_TOKEN)
            }
        } else if (NetworkUtil.getAccessType() == AccessType.RAT_LCA) {
            if (Hawk.contains(Const.RAT_KEY_TOKEN)) {
                authToken = Hawk.get(Const.RAT_KEY_TOKEN)
            }
        } else {
            if (Hawk.contains(Const.LCA_KEY_TOKEN)) {
                authToken = Hawk.get(Const.LCA_KEY_TOKEN)
            }
        }
        return authToken
    }

    //Save token response
    fun saveToken(token: String, loginType: String) {
        // Any login type other than these two literals is ignored and nothing is stored. The keys
        // written here are the ones retrieveToken reads.
        if (loginType == "LCA_LOGIN_TYPE") {
            Hawk.put(Const.LCA_KEY_TOKEN, token)
        } else if (loginType == "RAT_LOGIN_TYPE") {
            Hawk.put(Const.RAT_KEY_TOKEN, token)
        }
    }

    // Clear user session
    fun clearUserSession(activity: FragmentActivity?) {
        // Removes login and onboarding keys one at a time. Each delete is guarded by contains, so
        // absent keys are skipped.
        val mActivity = activity
        if (Hawk.contains("KEY_LCA_EMAIL_ID")) {
            Hawk.delete("KEY_LCA_EMAIL_ID")
        }
        if (Hawk.contains("SPLASH_LCA_PASSWORD")) {
            Hawk.delete("SPLASH_LCA_PASSWORD")
        }
        if (Hawk.contains("key_auth_token")) {
            Hawk.delete("key_auth_token")
        }
        if (Hawk.contains("key_router_name")) {
            Hawk.delete("key_router_name")
        }
        // Logs a masked value under the password key. The stored Const.AUTH_LCA_PASSWORD entry
        // itself is not deleted by this method.
        LoggerUtil.loggerResponse(Const.AUTH_LCA_PASSWORD, "****")
        if (Hawk.contains(Const.MODEM_ONBOARD_ISCOMPLETE)) {
            Hawk.delete(Const.MODEM_ONBOARD_ISCOMPLETE)
        }
        if (Hawk.contains(Const.GATEWAY_ONBOARD_ISCOMPLETE)) {
            Hawk.delete(Const.GATEWAY_ONBOARD_ISCOMPLETE)
        }
        if (Hawk.contains("FRAGMENT_API_STATE")) {
            Hawk.delete("FRAGMENT_API_STATE")
        }

        //Clear the map that holds all the error count
        StateManagerConstants.gobErrorCountMap.clear()
        // Onboarding is reset both in memory on the application object and in Hawk, so a later
        // process start also reads onboarding as incomplete.
        ArrisApplication.setOnBoardComplete(false);
        ArrisApplication.setSignedOut(true)
        Hawk.put(Const.ON_BOARD_COMPLETE, false)
        // These StateManagerConstants values live outside the activity and outlast it when it
        // finishes, so they are reset here explicitly.
        StateManagerConstants.ALL_MULTIPLE_DEVICE_ONBOARDED = false
        // With a null activity the stored state is still cleared, but no navigation happens. The
        // whole back stack is popped before SignInActivity starts and the current activity
        // finishes, so no fragment from the old session stays on the stack.
        if (mActivity != null) {
            mActivity.supportFragmentManager
                .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

            mActivity.startActivity(Intent(mActivity, SignInActivity::class.java))
            mActivity.finish()
        }
        // Set last and outside the activity check, so the sign_out flag is written whether or not
        // an activity was passed.
        Hawk.put("sign_out", true)
    }
    /**
     * Saves the email and onboarding type together as one JSON string under ob_type. Each call
     * overwrites the previous entry.
     */
    fun handleOBComplete(email:String, obType:String){
        val obDetail = JSONObject()
        obDetail.put("key_email", email)
        obDetail.put("obDetail", obType)
        Hawk.put("ob_type", obDetail.toString())
    }
    /**
     * updates the Woba servicekey and version
     */
    fun updateWobaDeviceLogin(loginResponse: LoginResponceModel) {
        // The service key and version are stored only when both the inner response and its version
        // are non-null. Otherwise the previously saved values stay.
        if (loginResponse.mLoginResponce != null) {
            val mLoginResponse = loginResponse.mLoginResponce
            if (mLoginResponse?.wobaversion != null) {
                val wobaVersion = loginResponse.mLoginResponce!!.wobaversion!!
                Hawk.put(Const.WOBA_SESSION_KEY, loginResponse.mServiceKey)
                Hawk.put(Const.KEY_WOBA_VERSION, wobaVersion)
            }
        }
    }


    /**
     * Clears WOBA service key and version
     */
    fun clearWOBAKeys() {
        // Both keys are deleted together, and only when both exist. If just one is present,
        // neither is removed.
        if (Hawk.contains(Const.WOBA_SESSION_KEY) && Hawk.contains(Const.KEY_WOBA_VERSION)) {
            Hawk.delete(Const.WOBA_SESSION_KEY)
            Hawk.delete(Const.KEY_WOBA_VERSION)
        }
    }

    /**
     * Clear all cached database data by emailId and removed product type.
     * @param dbHelper A {@link DBHelper} instance used to interact with the database.
     * @param productType The product type of the data to be cleared.
     */
    fun clearDBCache(dbHelper: DBHelper, productType: String) {

        // Database rows are cleared for every product type except MODEM, compared ignoring case.
        if (!productType.equals("MODEM", ignoreCase = true))
        {
            UserDetailsUtils.clearCachedDatabaseByEmailAndProductType(dbHelper, productType);
        }

        // The Hawk setting flags are cleared unless the device is a gateway and the product is
        // MODEM. For example, gateway with MODEM clears nothing, non-gateway with MODEM clears
        // only these flags, and any other product clears both tables and flags.
        if (!ArrisUtils.isGateWay() || !productType.equals("MODEM", ignoreCase = true)) {
            if (Hawk.contains("LAN_SUB_NET_ENABLE")) {
                Hawk.delete("LAN_SUB_NET_ENABLE")
            }
            if (Hawk.contains("LAN_DHCP_RANGE_ENABLE")) {
                Hawk.delete("LAN_DHCP_RANGE_ENABLE")
            }
            if (Hawk.contains("BAND_STEERING_ENABLE")) {
                Hawk.delete("BAND_STEERING_ENABLE")
            }
            ArrisUtils.deleteBridgeAndIPv6Mode()
            if (Hawk.contains("LAC_SETTING")) {
                Hawk.delete("LAC_SETTING")
            }
            if (Hawk.contains("RENEW_SETTING")) {
                Hawk.delete("RENEW_SETTING")
            }
        }
    }
    /**
     * Clears cached data and starts onboarding again after all devices were removed
     * @param activity The activity used to start onboarding
     * @param dbHelper A {@link DBHelper} instance used to interact with the database.
     */
    fun allDevicsRemoved(activity: FragmentActivity?, dbHelper: DBHelper) {
        // Cache clearing runs first, using the currently selected router category, before any
        // onboarding keys below are reset.
        val selectedCategory = ArrisUtils.getSelectedRouterCategory()
        UserDetailsUtils.clearDBCache(dbHelper,selectedCategory)
        if (Hawk.contains("SPLASH_LCA_PASSWORD")) {
            Hawk.delete("SPLASH_LCA_PASSWORD")
        }
        LoggerUtil.loggerResponse(Const.AUTH_LCA_PASSWORD, "****")
        ArrisApplication.setOnBoardComplete(false);
        Hawk.put(Const.ON_BOARD_COMPLETE, false)
        if (Hawk.contains("FRAGMENT_API_STATE")) {
            Hawk.delete("FRAGMENT_API_STATE")
        }
        //Clear the map that holds all the error count
        StateManagerConstants.gobErrorCountMap.clear()

        // Records a device removal and marks a multi-device onboarding as in progress. This
        // happens before onboarding is relaunched with the add_multiple_devices argument.
        Hawk.delete("key_router_selectiontype")
        Hawk.put("KEY_REMOVE_DEVICE",true)
        StateManagerConstants.MULTIPLE_DEVICE_ONBOARD_INPRGORESS = true
        StateManagerConstants.is_OBA_Completed = false
        val args = bundleOf("add_multiple_devices" to true)
        Hawk.delete(Const.GATEWAY_ONBOARD)
        // Onboarding opens only from DashboardActivity. With any other or a null activity, the
        // state is reset but no screen is started.
        if (activity is DashboardActivity) {
            val dashboard = activity
            dashboard.addMultipleDevices(OnBoardingActivity::class.java, args)
        }
    }
    /***
     * Clear all cached data from various database tables based on the provided email ID and product type.
     * @param db A {@link DBHelper} instance used to interact with the database.
     * @param removedProductType The product type of the data to be cleared.
     * @return {@code true} if all tables were processed, {@code false} otherwise.
     */
    fun clearCachedDatabaseByEmailAndProductType(db: DBHelper?, removedProductType: String): Boolean {
        // With no helper nothing is deleted and false is returned. This is the only path that
        // returns false.
        if (db == null) {
            Log.d("ClearCachedDB", "DBHelper Obj is null")
            return false
        }
        // Tables whose rows are matched by email and product type. A class listed twice is simply
        // processed twice.
        val clzArray: Array<Class<*>> = arrayOf(
            PortForwardDBModel::class.java,
            StaticIpDBModel::class.java,
            PCDBModel::class.java,
            WANIPConfigurationDBModel::class.java,
            NetworkDNSDBModel::class.java,
            SubnetConfigIPV4DBModel::class.java,
            SpeedTestHistory::class.java,
            WifiGuestDBModel::class.java,
            FrontHaulWiFiDBModel::class.java,
            NetworkIpDBModel::class.java,
            NetworkMiscAllDBModel::class.java,
            WanLagLacDBModel::class.java,
            TimeZoneDBModel::class.java,
            DeviceCapabilitiesDB::class.java,
            PCProfileDBModel::class.java,
            SubnetConfigIPV6DBModel::class.java,
            SubnetConfigIPV4DBModel::class.java,
            DhcpIPV6DBModel::class.java,
            DhcpIPV4DBModel::class.java,
            DeviceQOSAllDBModel::class.java,
            DeviceOperModeAllDBModel::class.java,
            BandSteeringDBModel::class.java,
            WANIPV6ConfigurationDBModel::class.java,
            DevicePriorityFeatureAllDB::class.java,
            DeviceSettingFeatureAllDB::class.java,
            DeviceSettingFeatureAllDB::class.java,
            FeatureCapabilitiesAllDB::class.java,
            LanSettingFeatureAllDB::class.java,
            ParentalControlFeatureAllDB::class.java,
            QoSFeatureAllDB::class.java,
            SubscriptionsFeatureAllDB::class.java,
            WanSettingFeatureAllDB::class.java,
            WanSpeedTestFeatureAllDB::class.java,
            WifiSettingFeatureAllDB::class.java,
            WifiSpeedTestFeatureAllDB::class.java,
            DFSSettingsDBModel::class.java,
            PCProfileDBModelGOB::class.java,
            DeviceInfoDBModel::class.java
        )

        // The home screen tables are cleared first, filtered by product type alone, before the
        // tables listed above.
        deleteHomeScreenTablesData(db,removedProductType)
        /**
         * Iterate for deleting all data in various tables
         */
        var i = 0
        while (i < clzArray.count()) {
            // For MESH, four tags are tried in order (BOBA, WOBA, Mesh, MESH), and only the first
            // one found is deleted in each table. For example, a table holding both BOBA and WOBA
            // rows loses only its BOBA rows in one call. BOBA and WOBA are checked by product type
            // alone, Mesh and MESH by email and product type, and this branch writes no log.
            if (removedProductType == "MESH") {
                if (db.hasTableSelectedProductTypeData(
                        clzArray[i],
                        "BOBA"
                    )
                ) {
                    db.deleteTableFieldsDataByEmailAndProductType(
                        clzArray[i],
                        "BOBA"
                    )
                } else if (db.hasTableSelectedProductTypeData(
                        clzArray[i],
                        "WOBA"
                    )
                ) {
                    db.deleteTableFieldsDataByEmailAndProductType(
                        clzArray[i],
                        "WOBA"
                    )
                } else if (db.hasTableSelectedDataByEmailAndProductTypeData(
                        clzArray[i],
                        "Mesh"
                    )
                ) {
                    db.deleteTableFieldsDataByEmailAndProductType(
                        clzArray[i],
                        "Mesh"
                    )
                } else if (db.hasTableSelectedDataByEmailAndProductTypeData(
                        clzArray[i],
                        "MESH"
                    )
                ) {
                    db.deleteTableFieldsDataByEmailAndProductType(
                        clzArray[i],
                        "MESH"
                    )
                }
            } else if (db.hasTableSelectedDataByEmailAndProductTypeData(
                    clzArray[i],
                    removedProductType
                )
            ) {
                // Other product types are matched as given, case-sensitive. The delete result is
                // logged together with the table class.
                val isGOTEmailProductTypeDataDeleted = db.deleteTableFieldsDataByEmailAndProductType(
                    clzArray[i], removedProductType
                )
                ArrisLog.saveLog(
                    "ClearCachedDB",
                    "clearCachedDatabaseByEmailAndProductType",
                    "ProductType:" + removedProductType + " TableName:" + clzArray[i] + "DataDeleted: " + isGOTEmailProductTypeDataDeleted + " Yes"
                )
            } else {
                // Tables with no matching rows are still logged with NO, so outside MESH every
                // class leaves one log line.
                ArrisLog.saveLog(
                    "ClearCachedDB",
                    "clearCachedDatabaseByEmailAndProductType",
                    "ProductType:" + removedProductType + " TableName:" + clzArray[i] + "DataDeleted:  NO"
                )
            }
            i++

        }

        // The loop ends only when i reaches the array size, so any call with a non-null helper
        // returns true.
        return if (i == clzArray.count()) {
            true
        } else false
    }
    /**
     * Walks the home screen tables the same way as the public method, but checks and deletes by
     * product type without the email filter. Its log lines reuse the public method's name.
     */
    private fun deleteHomeScreenTablesData(db:DBHelper?,removedProductType: String?)
    {
        if (db == null) {
            Log.d("ClearCachedDB", "DBHelper Obj is null")
            return
        }

        val clzArray: Array<Class<*>> = arrayOf(
            DeviceInfoDB::class.java,
            RouterInfoDB::class.java,
            BSSIDValuesForUser::class.java
        )

        var i = 0
        while (i < clzArray.count()) {
            // For MESH, BOBA, WOBA, Mesh and MESH are tried in that order, all by product type,
            // and only the first tag found in each table is deleted.
            if (removedProductType == "MESH") {
                if (db.hasTableSelectedProductTypeData(
                        clzArray[i],
                        "BOBA"
                    )
                ) {
                    db.deleteTableFieldsDataByProductType(clzArray[i],"BOBA")
                } else if (db.hasTableSelectedProductTypeData(
                        clzArray[i],
                        "WOBA"
                    )
                ) {
                    db.deleteTableFieldsDataByProductType(clzArray[i],"WOBA")
                } else if (db.hasTableSelectedProductTypeData(
                        clzArray[i],
                        "Mesh"
                    )
                ) {
                    db.deleteTableFieldsDataByProductType(clzArray[i],"Mesh")
                } else if (db.hasTableSelectedProductTypeData(
                        clzArray[i],
                        "MESH"
                    )
                ) {
                    db.deleteTableFieldsDataByProductType(clzArray[i],"MESH")
                }
            } else if (db.hasTableSelectedProductTypeData(
                    clzArray[i],
                    removedProductType!!
                )
            ) {
                // removedProductType is forced non-null in the check above, so a null type throws
                // there unless it took the MESH branch.
                val isGOTEmailProductTypeDataDeleted = db.deleteTableFieldsDataByProductType(
                    clzArray[i],removedProductType
                )
                ArrisLog.saveLog(
                    "ClearCachedDB",
                    "clearCachedDatabaseByEmailAndProductType",
                    "ProductType:" + removedProductType + " TableName:" + clzArray[i] + "DataDeleted: " + isGOTEmailProductTypeDataDeleted + " Yes"
                )
            } else {
                // Tables with no matching rows get a NO log line, as in the public method.
                ArrisLog.saveLog(
                    "ClearCachedDB",
                    "clearCachedDatabaseByEmailAndProductType",
                    "ProductType:" + removedProductType + " TableName:" + clzArray[i] + "DataDeleted:  NO"
                )
            }
            i++

        }
    }

}
