/*
 * Drives the WAN settings screen: it reads and sets WAN link aggregation (LAC), renews the WAN
 * DHCP lease, and triggers a simple device reset, all through WanSettingModel. Request builders
 * such as getLACRequest and getReNewWanRequest produce fixed "MODIFY" payloads, which the set
 * methods then pass to the model with the Hawk LCA credentials and a string tag. Responses reach
 * WanSettingsView through showResponse, and errors through showErrorResponse. Both do nothing when
 * the view is null. saveLACDetails, updateLACDetails and getLACData map the LAG enable flag to and
 * from WanLagLacDBModel rows, scoped to the user and the selected router category.
 */
package com.calbevel.sbc.mvp.presenter.networksetting.advance.wansetting

import android.database.SQLException

import com.android.dmkmodule.models.request.DeviceReset
import com.android.dmkmodule.models.request.DeviceResetRequestModel
import com.android.dmkmodule.models.request.LACRequest
import com.android.dmkmodule.models.request.ReNewWanDhcpRequest
import com.android.dmkmodule.models.request.WANIPCONFIGModel
import com.android.dmkmodule.models.response.WANLAGModel
import com.calbevel.sbc.database.entity.UserInfoDB
import com.calbevel.sbc.mvp.model.netwoksetting.advance.wansetting.WanSettingModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.networksetting.advance.wansettings.WanSettingsView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.networksetting.WanLagLacDBModel
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.UserDetailsUtils
import com.j256.ormlite.stmt.PreparedQuery
import com.orhanobut.hawk.Hawk

class WanSettingPresenter : BasePresenter<WanSettingModel, WanSettingsView>() {

    /**
     * Login responses are forwarded with the fixed apiTag "login", so the view can tell them apart
     * from later calls.
     */
    override fun showLoginResponse(response: Any?, apiType: String) {
        showResponse(response, apiType, "login")
    }

    /**
     * The apiType passed in is ignored and "GET" is reported instead. A null error is reported as
     * an empty message.
     */
    override fun showLoginErrorResponse(error: String?, apiType: String?) {
        showErrorResponse(error ?: "", "GET", "")
    }

    fun getLACDetails() {

        // getLACDetails, setLACDetails and setReNewWanDetails share this gate: the model must
        // exist and disableButtons() must return true. Each sets ArrisUtils.showAlert before
        // calling the model.
        if (model != null && UserDetailsUtils.disableButtons()) {
            ArrisUtils.showAlert = true
            model!!.getLACDetails(Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(),
                "getLac");

        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }

    }

    fun setLACDetails(lacRequest: LACRequest) {
        if (model != null && UserDetailsUtils.disableButtons()) {
            ArrisUtils.showAlert = true
            model!!.setLACDetails(Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(),
                lacRequest,
                "setLac");

        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * The reset request is fixed: operation "MODIFY", doReset "1" and resetMode "SIMPLE_RESET". No
     * input changes it.
     */
    fun setDeviceReset(

    ) {

        val deviceReset = DeviceReset()
        deviceReset.doReset = "1"
        deviceReset.resetMode = "SIMPLE_RESET"

        val deviceResetRequestModel = DeviceResetRequestModel()
        deviceResetRequestModel.opertype = "MODIFY"
        deviceResetRequestModel.deviceReset = deviceReset
        // This gate checks the Hawk credential keys instead of disableButtons(), and showAlert is
        // left untouched.
        if (model != null && Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD")) {
            model!!.setDeviceRest(Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"), UserDetailsUtils.retrieveToken(),
                deviceResetRequestModel, "setDeviceRest")
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }

    }


    fun showResponse(response: Any?, apiType: String, apiTag: String) {

        // When the view is null, the response is dropped without notice.
        if (view != null) {
            view.showResponse(response, apiType, apiTag)
        }

    }

    /**
     * This works like the IPv6 presenter's handler, except that nothing happens at all when the
     * view is null, including the MEGHA ratLogin branch.
     */
    fun showErrorResponse(response: String, apiType: String, errorCode: String) {
        if (view != null) {
            if (response.contains("java.security.cert.CertPathValidatorException")) {
                view.updateURL()
            } else if (response.contains("401")) {
                // Unauthorized: log in again on the MEGHA cloud; elsewhere the error is shown
                if (Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE",
                        "") == "MEGHA") {
                    ratLogin(apiType)
                    return
                }
            }
            view.showErrorResponse(response, apiType, errorCode)
        }

    }


    fun saveLACDetails(
        wanlaglacModel: WANLAGModel?,
        dbHelper: DBHelper,
    ) {
        // The user is found with KEY_EMAIL_ID, while the stored emailId uses KEY_LCA_EMAIL_ID.
        val userInfoDB: UserInfoDB? =
            NetworkMapDBOperations.getUserByEmail(dbHelper, Hawk.get("KEY_EMAIL_ID"))
        // Clears earlier rows for the entity class, then stores one new row holding only the
        // enable flag.
        dbHelper.deleteAllObjectsByEmailAndProductType(WanLagLacDBModel::class.java)
        val wanLacDBModel: WanLagLacDBModel =
            WanLagLacDBModel()
        wanLacDBModel.emailId = Hawk.get("KEY_LCA_EMAIL_ID");
        wanLacDBModel.enable = wanlaglacModel?.enable
        wanLacDBModel.userInfo = userInfoDB
        wanLacDBModel.productType = ArrisUtils.getSelectedRouterCategory()
        try {
            dbHelper.createOrUpdate(wanLacDBModel,
                WanLagLacDBModel::class.java)
        } catch (e: SQLException) {
            // An android.database.SQLException is printed and not rethrown.
            e.printStackTrace()
        }
    }


    /**
     * Builds an unsaved entity with no userInfo. A null model leaves enable null.
     */
    fun updateLACDetails(wanlaglacModel: WANLAGModel?): WanLagLacDBModel? {

        val wanlaglacDbModel = WanLagLacDBModel()
        wanlaglacDbModel.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        wanlaglacDbModel.enable = wanlaglacModel?.enable
        wanlaglacDbModel.productType = ArrisUtils.getSelectedRouterCategory()
        return wanlaglacDbModel

    }

    fun getLACData(dbHelper: DBHelper): WanLagLacDBModel? {
        var networkDevicesDBModelList: WanLagLacDBModel? = null
        // The presence check and the lookup both use KEY_EMAIL_ID, matching saveLACDetails. The
        // lookup falls back to "" when it is absent.
        if (Hawk.contains("KEY_EMAIL_ID")) {
            val userInfoDB: UserInfoDB? =
                NetworkMapDBOperations.getUserByEmail(dbHelper,
                    Hawk.get("KEY_EMAIL_ID",
                        ""))
            if (userInfoDB != null) {
                // Filters on the USERID and PRODUCT_TYPE columns, so a row saved under another
                // router category is not returned.
                val statement: PreparedQuery<WanLagLacDBModel> =
                    dbHelper.getDao(WanLagLacDBModel::class.java).queryBuilder()
                        .where().eq("USERID", userInfoDB.id)
                        .and().eq("PRODUCT_TYPE", ArrisUtils.getSelectedRouterCategory()).prepare();
                networkDevicesDBModelList =
                    dbHelper.queryForFirst(statement,WanLagLacDBModel::class.java);
            }
        }
        // Callers never get null: a missing key, user or row yields an empty WanLagLacDBModel.
        if (networkDevicesDBModelList == null) {
            networkDevicesDBModelList = WanLagLacDBModel()
        }

        return networkDevicesDBModelList

    }



    fun getLACRequest(enable: Boolean): LACRequest {

        val lacRequest:LACRequest =  LACRequest()
        lacRequest.opertype ="MODIFY";
        val wanlagModel:WANLAGModel =  WANLAGModel()
        // true maps to "1" and false to "0", the same encoding the IPv6 presenter uses for its
        // flags.
        wanlagModel.enable = if (enable) "1" else "0";

    lacRequest.wanLAG = wanlagModel;
        return lacRequest;
    }


    /**
     * The model gets the tag "SET_RENEW_WAN_DHCP" and the request exactly as it was passed in.
     */
    fun setReNewWanDetails(reNewWANDHCPRequest: ReNewWanDhcpRequest) {

        if (model != null && UserDetailsUtils.disableButtons()) {
            ArrisUtils.showAlert = true;

            model!!.setReNewWanDetails(Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(),
                reNewWANDHCPRequest,
                "SET_RENEW_WAN_DHCP");

        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }

    }

     /**
      * The payload is fixed: operation "MODIFY", ipStack "IPV4" and reNew "true".
      */
     fun getReNewWanRequest(ipv6Enable:Boolean):ReNewWanDhcpRequest{
         val lacRequest:ReNewWanDhcpRequest =  ReNewWanDhcpRequest()
         lacRequest.opertype ="MODIFY";
         val wanIPConfigModel:WANIPCONFIGModel =  WANIPCONFIGModel()
         wanIPConfigModel.ipStack="IPV4";
         wanIPConfigModel.reNew="true";


         lacRequest.wanIpConfigModel = wanIPConfigModel;
         return lacRequest;
     }


}
