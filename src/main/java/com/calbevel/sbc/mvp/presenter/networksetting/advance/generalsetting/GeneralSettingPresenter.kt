/*
 * Drives the router's general-settings screen, which covers the UPnP flag from the network-misc
 * call and the device operation mode. Each get/set call checks the login state, then passes the
 * stored LCA email, password and token to the model. Results reach the view through showResponse
 * and failures through showErrorResponse, and a 401 can switch to ratLogin, whose results come
 * back through the two login overrides. The same presenter builds "MODIFY" request bodies and
 * reads and writes cached rows with DBHelper. Those rows are scoped by stored email and
 * ArrisUtils.selectedRouterCategory, and the save methods clear existing rows before writing a new
 * one.
 */
package com.calbevel.sbc.mvp.presenter.networksetting.advance.generalsetting

import android.database.SQLException
import com.android.dmkmodule.models.request.BridgeModeRequestModel
import com.android.dmkmodule.models.request.NetworkMiscAllRequest
import com.android.dmkmodule.models.response.ModeModel
import com.android.dmkmodule.models.response.NetworkMiscAllModel
import com.calbevel.sbc.mvp.model.netwoksetting.advance.generalsetting.GeneralSettingModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.networksetting.advance.generalsetting.GeneralSettingView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.networksetting.DeviceOperModeAllDBModel
import com.calbevel.sbc.ormlite.model.networksetting.NetworkMiscAllDBModel
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.UserDetailsUtils
import com.orhanobut.hawk.Hawk

class GeneralSettingPresenter : BasePresenter<GeneralSettingModel, GeneralSettingView>() {


    fun getNetworkMiscAll() {
        // The call goes ahead only when a model is attached and UserDetailsUtils.disableButtons()
        // returns true; otherwise "Please login" is reported under the apiType "performLCALogin",
        // which matches neither special branch of showErrorResponse and so reaches the view
        // directly.
        if (model != null && UserDetailsUtils.disableButtons()) {
            model!!.getNetworkMiscAll(
                Hawk.get(
                    "KEY_LCA_EMAIL_ID"
                ), Hawk.get(
                    "KEY_LCA_PASSWORD"
                ), UserDetailsUtils.retrieveToken(), "getNetworkMiscAll"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    fun setNetworkMiscAll(networkMiscAllRequest: NetworkMiscAllRequest) {
        if (model != null && UserDetailsUtils.disableButtons()) {
            // Only the two write calls set the show-alert flag before calling the model; the two
            // reads leave it untouched.
            ArrisUtils.setShowAlert(true)
            model!!.setNetworkMiscAll(
                Hawk.get(
                    "KEY_LCA_EMAIL_ID"
                ), Hawk.get(
                    "KEY_LCA_PASSWORD"
                ),
                UserDetailsUtils.retrieveToken(),
                networkMiscAllRequest,
                "setNetworkMiscAll"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    fun getDeviceOperModeAll() {
        if (model != null && UserDetailsUtils.disableButtons()) {
            model!!.getDeviceOperModeAll(
                Hawk.get(
                    "KEY_LCA_EMAIL_ID"
                ), Hawk.get(
                    "KEY_LCA_PASSWORD"
                ), UserDetailsUtils.retrieveToken(), "getDeviceOpermodeAll"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * Unlike the other three calls, the tag is supplied by the caller instead of being fixed here.
     */
    fun setDeviceOperModeAll(
        bridgeModeRequestModel: BridgeModeRequestModel, apiTag: String
    ) {
        if (model != null && UserDetailsUtils.disableButtons()) {
            ArrisUtils.setShowAlert(true)
            model!!.setDeviceOperModeAll(
                Hawk.get(
                    "KEY_LCA_EMAIL_ID"
                ),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(),
                bridgeModeRequestModel,
                apiTag
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    fun showResponse(response: Any?, apiTag: String) {
        // A response that arrives while no view is attached is dropped without being stored.
        if (null != view) {
            view!!.showResponse(response, apiTag)
        }
    }

    /**
     * Certificate-path failures ask the view to update its URL and then still fall through to show
     * the error. A response containing "401" re-logs in when CLOUD_TYPE is "MEGHA" and shows
     * nothing; otherwise it is shown.
     */
    fun showErrorResponse(response: String, apiType: String, errorCode: String) {
        if (view != null) {
            if (response.contains("java.security.cert.CertPathValidatorException")) {
                view!!.updateURL()
            } else if (response.contains("401")) {
                if (Hawk.contains("CLOUD_TYPE") && Hawk.get("CLOUD_TYPE", "") == "MEGHA") {
                    ratLogin(apiType)
                    return
                }
            }
            view!!.showErrorResponse(response, apiType, errorCode)
        }
    }

    /**
     * Login results are routed through the same showResponse path as ordinary API results.
     */
    override fun showLoginResponse(response: Any?, apiType: String) {
        showResponse(response, apiType)
    }

    override fun showLoginErrorResponse(s: String?, lastApiCall: String) {
        // A null error message reaches the view as an empty message.
        showErrorResponse(s ?: "", lastApiCall, "")
    }

    // upnp
    fun getUPNPData(dbHelper: DBHelper): NetworkMiscAllDBModel? {
        // The declared type is nullable, but every path returns a model: an empty
        // NetworkMiscAllDBModel when KEY_EMAIL_ID is absent, when no user matches that email, or
        // when no row is found. The user lookup uses KEY_EMAIL_ID, not the LCA email key.
        if (Hawk.contains("KEY_EMAIL_ID")) {
            val userInfo = NetworkMapDBOperations.getUserByEmail(
                dbHelper, Hawk.get(
                    "KEY_EMAIL_ID", ""
                )
            )
            if (userInfo != null) {
                // This builds "USERID = user id AND PRODUCT_TYPE = selected category", and
                // queryForFirst keeps only the first matching row.
                val objects = dbHelper.getDao(NetworkMiscAllDBModel::class.java).queryBuilder()
                val where = objects.where()
                where.eq("USERID", userInfo.id)
                where.and()
                where.eq("PRODUCT_TYPE", ArrisUtils.selectedRouterCategory)
                val preparedQuery = where.prepare()
                val getDataObject = dbHelper.queryForFirst(
                    preparedQuery, NetworkMiscAllDBModel::class.java
                )

                return getDataObject ?: NetworkMiscAllDBModel()
            } else return NetworkMiscAllDBModel()
        }
        return NetworkMiscAllDBModel()
    }


    fun getNetworkMiscAllRequest(enable: Boolean): NetworkMiscAllRequest? {
        // For example, enable = true gives opertype "MODIFY" with networkmisc.upnpenable "1", and
        // false gives "0"; the result is never null.
        val mNetworkMiscAllRequest =
            NetworkMiscAllRequest()
        mNetworkMiscAllRequest.opertype = "MODIFY"
        val mNetworkMiscAllModel = NetworkMiscAllModel()
        mNetworkMiscAllModel.upnpenable = if (enable) "1" else "0"
        mNetworkMiscAllRequest.networkmisc = mNetworkMiscAllModel
        return mNetworkMiscAllRequest
    }

    fun updateUPNPDetails(
        networkMiscAllModel: NetworkMiscAllModel?

    ): NetworkMiscAllDBModel? {
        // Builds an unsaved copy for in-memory use; unlike saveUPNPDetails it sets no userInfo and
        // touches no table.
        val miscAllDBModel = NetworkMiscAllDBModel()
        miscAllDBModel.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        miscAllDBModel.upnpenable = networkMiscAllModel?.upnpenable
        miscAllDBModel.productType = ArrisUtils.selectedRouterCategory

        return miscAllDBModel
    }

    fun saveUPNPDetails(
        networkMiscAllModel: NetworkMiscAllModel?, dbHelper: DBHelper
    ) {
        // The user is looked up by KEY_EMAIL_ID, while the stored row's emailId comes from
        // KEY_LCA_EMAIL_ID.
        val userInfo = NetworkMapDBOperations.getUserByEmail(
            dbHelper, Hawk.get(
                "KEY_EMAIL_ID"
            )
        )
        // Clearing runs first and outside the try, so only an android.database.SQLException thrown
        // by createOrUpdate is caught and printed; a failed write after the delete leaves no row
        // behind.
        dbHelper.deleteAllObjectsByEmailAndProductType(NetworkMiscAllDBModel::class.java)
        val miscAllDBModel = NetworkMiscAllDBModel()
        miscAllDBModel.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        miscAllDBModel.upnpenable = networkMiscAllModel?.upnpenable
        miscAllDBModel.userInfo = userInfo
        miscAllDBModel.productType = ArrisUtils.selectedRouterCategory
        try {
            dbHelper.createOrUpdate(miscAllDBModel,
                NetworkMiscAllDBModel::class.java)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    /**
     * Device Mode
     */
    fun getDeviceOperModeAllRequest(
        isbridgeModeRouter: Boolean, isIpv6: Boolean
    ): BridgeModeRequestModel? {
        val mBridgeRequestModel =
            BridgeModeRequestModel()
        mBridgeRequestModel.opertype =
                "MODIFY"

        val modeModel =
                ModeModel()
        // "DUAL" stays only for bridge without IPv6 on a non-G34G36 device, or non-bridge with
        // IPv6 on a non-G34G36 device. Example: bridge true, IPv6 true, G34G36 gives "ipDisabled",
        // and on other devices "BRIDGE". Non-bridge without IPv6 gives "ipv4Only" on G34G36 and
        // "IPV4ONLY" elsewhere, so the casing depends on the device family.
        var mode = "DUAL"
        if (isbridgeModeRouter) {
            if (isIpv6) {
                if (ArrisUtils.isSelectedDeviceG34G36) {
                    mode = "ipDisabled"
                } else
                    mode = "BRIDGE"
            } else if (ArrisUtils.isSelectedDeviceG34G36) {
                mode = "ipv4AndIpv6"
            }
        } else {
            if (isIpv6) {
                if (ArrisUtils.isSelectedDeviceG34G36) {
                    mode = "honoreRouterInitMode"
                }
            } else {
                if (ArrisUtils.isSelectedDeviceG34G36) {
                    mode = "ipv4Only"
                } else
                    mode = "IPV4ONLY"
            }
        }
        modeModel.setMode(mode)
        mBridgeRequestModel.bridgeModeModel = modeModel
        return mBridgeRequestModel
    }


    fun getDeviceMode(dbHelper: DBHelper): DeviceOperModeAllDBModel? {
        var modeModel: DeviceOperModeAllDBModel? = null
        // Unlike getUPNPData, this returns null when KEY_LCA_EMAIL_ID is not stored or the query
        // finds nothing. It filters on the "email_id" column using the LCA email.
        if (Hawk.contains("KEY_LCA_EMAIL_ID")) {
            modeModel =
                dbHelper.querySingleDataByEmailAndProductType(
                    DeviceOperModeAllDBModel::class.java,
                    "email_id", Hawk.get<String>("KEY_LCA_EMAIL_ID")
                )
        }
        return modeModel
    }

    // Save Device Mode details
    fun saveDeviceModeDetails(mode: ModeModel?, dbHelper: DBHelper) {
        val userInfo = NetworkMapDBOperations.getUserByEmail(
            dbHelper, Hawk.get(
                "KEY_EMAIL_ID"
            )
        )
        // This follows the same clear-then-create order as saveUPNPDetails. The mode string, such
        // as "BRIDGE" or "ipv4Only", is stored in bridgeModeEnable, and a null ModeModel stores
        // null.
        dbHelper.deleteAllObjectsByEmailAndProductType(DeviceOperModeAllDBModel::class.java)
        val deviceOperModeAllDBModel = DeviceOperModeAllDBModel()
        deviceOperModeAllDBModel.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        deviceOperModeAllDBModel.bridgeModeEnable = mode?.mode
        deviceOperModeAllDBModel.userInfo = userInfo
        deviceOperModeAllDBModel.productType = ArrisUtils.selectedRouterCategory
        try {
            dbHelper.createOrUpdate(
                deviceOperModeAllDBModel,
                DeviceOperModeAllDBModel::class.java
            )
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    fun updateDeviceModeDetails(
        mode: ModeModel?
    ): DeviceOperModeAllDBModel? {
        // Builds an unsaved model from the response mode without userInfo, for the caller to use
        // directly; nothing is written to the database.
        val deviceOperModeAllDBModel = DeviceOperModeAllDBModel()
        deviceOperModeAllDBModel.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        deviceOperModeAllDBModel.bridgeModeEnable = mode?.mode
        deviceOperModeAllDBModel.productType = ArrisUtils.selectedRouterCategory
        return deviceOperModeAllDBModel

    }

}
