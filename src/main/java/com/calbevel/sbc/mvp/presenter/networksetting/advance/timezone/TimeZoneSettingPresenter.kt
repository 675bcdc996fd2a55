/*
 * Presenter for the time zone screen. It sends get and set requests through the model using the
 * stored LCA email, password and token, but only when UserDetailsUtils.disableButtons() returns
 * true; otherwise it reports a "Please login" error. Results come back through showResponse or
 * showErrorResponse, which hide progress before passing them to the view. A 401 on the MEGHA cloud
 * calls ratLogin, and its results return through the login overrides. It also builds the request
 * body for each router type and stores or reads the time zone row for each user and product type
 * in the local database.
 */
package com.calbevel.sbc.mvp.presenter.networksetting.advance.timezone

import android.database.SQLException
import com.android.dmkmodule.models.superset.CurrentTimeZoneBaseModel
import com.android.dmkmodule.models.superset.TimeZoneModel
import com.calbevel.sbc.mvp.model.netwoksetting.advance.timezone.TimeZoneSettingModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.networksetting.advance.timezone.TimeZoneSettingView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.networksetting.TimeZoneDBModel
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.UserDetailsUtils
import com.orhanobut.hawk.Hawk

class TimeZoneSettingPresenter : BasePresenter<TimeZoneSettingModel, TimeZoneSettingView>() {
    fun setTimeZone(currentTimeZoneRequestModel: CurrentTimeZoneBaseModel) {
        // Progress is shown before the login check, so the else branch relies on showErrorResponse
        // to hide it again.
        view.showProgress(true)
        if (model != null && UserDetailsUtils.disableButtons()) {
            model.setTimeZone(Hawk.get("KEY_LCA_EMAIL_ID"), Hawk.get("KEY_LCA_PASSWORD"),
                    UserDetailsUtils.retrieveToken(), currentTimeZoneRequestModel, "setTimeZone")
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * No progress is shown here, but both callbacks still call showProgress(false).
     */
    fun getTimeZone() {
        if (model != null && UserDetailsUtils.disableButtons()) {
            model.getTimeZone(Hawk.get("KEY_LCA_EMAIL_ID"), Hawk.get("KEY_LCA_PASSWORD"),
                    UserDetailsUtils.retrieveToken(), "getTimeZone")
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    fun getTimZoneRequest(dstEnable: String?, localTimeZone: String?, timeZone: String): CurrentTimeZoneBaseModel {
        val timeZoneBaseModel = CurrentTimeZoneBaseModel()
        timeZoneBaseModel.opertype = "MODIFY"

        val timeZoneModel = TimeZoneModel()

        // Gateways send only timezoneSelected under timeZone. Other routers send the fuller model
        // under time, with enable and dstEnable fixed to "1".
        if (ArrisUtils.isGateWay()) {
            timeZoneModel.timezoneSelected = timeZone
            timeZoneBaseModel.timeZone = timeZoneModel
        } else {
            timeZoneModel.enable = "1"
            timeZoneModel.localTimeZone = localTimeZone
            timeZoneModel.timeZone = dstEnable
            timeZoneModel.dstEnable = "1"
            timeZoneBaseModel.time = timeZoneModel
        }
        return timeZoneBaseModel
    }

    fun showResponse(response: Any?, apiType: String) {
        if (view != null) {
            view.showProgress(false)
            view.showResponse(response, apiType)
        }
    }

    fun showErrorResponse(response: String, apiType: String, errorCode: String) {
        if (view != null) {
            view.showProgress(false)
            // The certificate check runs first. After updateURL the code still falls through, so
            // the view is shown the error too.
            if (response.contains("java.security.cert.CertPathValidatorException")) {
                view.updateURL()
            } else if (response.contains("401")) {
                // Unauthorized: only the MEGHA cloud logs in again, otherwise the error is shown
                if (Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE", "") == "MEGHA") {
                    ratLogin(apiType)
                    return
                }
            }
            view.showErrorResponse(response, apiType, errorCode)
        }
    }

    /**
     * Results of the login retry are reported like ordinary responses, tagged with the api type
     * passed in.
     */
    override fun showLoginResponse(response: Any?, apiType: String) {
        showResponse(response, apiType)
    }

    override fun showLoginErrorResponse(response: String, lastCall: String) {
        showErrorResponse(response, lastCall, "")
    }

    fun saveTimeZoneDetails(timeZoneModel: TimeZoneModel?, dbHelper: DBHelper) {
        // The user is found by KEY_EMAIL_ID, while the stored emailId comes from KEY_LCA_EMAIL_ID.
        val userDetails = NetworkMapDBOperations.getUserByEmail(dbHelper, Hawk.get("KEY_EMAIL_ID"))
        // Existing rows are cleared before the new row is written, so each save replaces the
        // previous one.
        dbHelper.deleteAllObjectsByEmailAndProductType(TimeZoneDBModel::class.java)
        val timeZoneDBModel = TimeZoneDBModel()
        timeZoneDBModel.emailId = (Hawk.get<String>("KEY_LCA_EMAIL_ID"))
        // A null timeZoneModel leaves all four time zone fields null.
        timeZoneDBModel.dstEnable = (timeZoneModel?.dstEnable)
        timeZoneDBModel.enable = (timeZoneModel?.enable)
        timeZoneDBModel.localTimeZone = (timeZoneModel?.localTimeZone)
        timeZoneDBModel.timeZone = (timeZoneModel?.timeZone)
        timeZoneDBModel.userInfo=(userDetails)
        timeZoneDBModel.productType=(ArrisUtils.getSelectedRouterCategory())
        try {
            dbHelper.createOrUpdate(timeZoneDBModel, TimeZoneDBModel::class.java)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    /**
     * This builds the same mapping as saveTimeZoneDetails without user info and without writing
     * it.
     */
    fun updateTimeZoneDetails(timeZoneModel: TimeZoneModel?): TimeZoneDBModel {

        val timeZoneDBModel = TimeZoneDBModel()
        timeZoneDBModel.emailId =(Hawk.get("KEY_LCA_EMAIL_ID"))
        timeZoneDBModel.dstEnable=(timeZoneModel?.dstEnable)
        timeZoneDBModel.enable=(timeZoneModel?.enable)
        timeZoneDBModel.localTimeZone=(timeZoneModel?.localTimeZone)
        timeZoneDBModel.timeZone=(timeZoneModel?.timeZone)
        timeZoneDBModel.productType=(ArrisUtils.getSelectedRouterCategory())
        return timeZoneDBModel
    }

    /**
     * This never returns null. A missing KEY_EMAIL_ID, an unknown user or no matching row each
     * yields an empty TimeZoneDBModel.
     */
    fun getTimeZoneData(dbHelper: DBHelper): TimeZoneDBModel? {
        if (Hawk.contains("KEY_EMAIL_ID")) {
            var timeZoneDBModel: TimeZoneDBModel?
            val userDetails = NetworkMapDBOperations.getUserByEmail(dbHelper, Hawk.get("KEY_EMAIL_ID", ""))
            if (userDetails != null) {
                // The query matches rows on both USERID and the currently selected PRODUCT_TYPE,
                // and only the first match is used.
                val timeZonestatement = dbHelper.getDao(TimeZoneDBModel::class.java).queryBuilder().where().eq("USERID", userDetails.id).and().eq("PRODUCT_TYPE", ArrisUtils.getSelectedRouterCategory()).prepare()
                timeZoneDBModel = dbHelper.queryForFirst(timeZonestatement, TimeZoneDBModel::class.java)
                if (timeZoneDBModel != null) {
                    return timeZoneDBModel
                } else {
                    timeZoneDBModel = TimeZoneDBModel()
                }
            } else {
                timeZoneDBModel = TimeZoneDBModel()
            }
            return timeZoneDBModel
        } else {
            return TimeZoneDBModel()
        }
    }

}
