/*
 * Stores network-setting data from cloud responses in the local ORMLite database and reads it
 * back. The security-mode path runs from convertJsonToModelForSecurityMode, which writes one
 * record for the current user and router category, through getSecurityDetails, which queries that
 * record, to getSecurityDataForParticularModel, which picks one router's entry from it. The
 * advanced-radio path clears its table, then flattens each model, band and DFS entry into separate
 * rows. Both paths read the user's email from Hawk and the category from
 * ArrisUtils.selectedRouterCategory, so readers find rows only while those values match the ones
 * used when writing.
 */
package com.calbevel.sbc.utils

import com.android.cloudmodule.networksettings.AdvancedRadioSettingsResponse
import com.android.cloudmodule.networksettings.WiFiSecurityModeResponse
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.networksetting.AdvancedRadioDBModelGOB
import com.calbevel.sbc.ormlite.model.networksetting.SecurityTypeDBModel
import com.calbevel.sbc.ormlite.model.networksetting.SecurityTypeDBModel.SecurityModeDB
import com.google.gson.Gson
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.PreparedQuery
import com.orhanobut.hawk.Hawk

object NetworkSettingUtils {

    fun convertJsonToModelForSecurityMode(
        data: WiFiSecurityModeResponse,
        dbHelper: DBHelper
    ) {
        val dbOperations = NetworkMapDBOperations
        // The not-null assertion throws if Hawk has no value under KEY_EMAIL_ID, so this method
        // needs a logged-in user.
        val mUser = dbOperations.getUserByEmail(dbHelper, Hawk.get<String>("KEY_EMAIL_ID")!!)
        dbHelper.deleteAllObjectsByEmailAndProductType(SecurityTypeDBModel::class.java)
        val dbModel = SecurityTypeDBModel()
        dbModel.emailId = Hawk.get("KEY_LCA_EMAIL_ID", "")
        dbModel.userInfo = mUser
        dbModel.productType = ArrisUtils.selectedRouterCategory
        // One SecurityModeDB is built per response entry, holding the model name and its 2.4 GHz
        // and 5 GHz values.
        if (!data.securityMode.isNullOrEmpty()) {
            val mList = arrayListOf<SecurityModeDB>()
            data.securityMode!!.forEach {
                val model = SecurityModeDB()
                model.routerName = it.modelName
                model.ghz24 = it.band24Ghz
                model.ghz5 = it.band5Ghz
                mList.add(model)
            }
            dbModel.securityMode = mList
            // The create-or-update status only feeds the log message below; no outcome is returned
            // to the caller.
            val status = dbHelper.createOrUpdate(dbModel, SecurityTypeDBModel::class.java)
            val statusMessage =
                if (status.isCreated) "Status is :- Created True" else if (status.isUpdated) "Status is :- Updated True" else "Neither Created nor Updated, Something went wrong..."
            LoggerUtil.loggerCustomResponse("Security Type Data Insertion", "Status is :- $statusMessage")
        }
    }

    fun getSecurityDataForParticularModel(
        modelName: String,
        dbHelper: DBHelper
    ): SecurityModeDB {
        // The returned model is never null; when nothing is stored it is an empty instance, so the
        // loop below simply does nothing.
        val mModel = getSecurityDetails(dbHelper)
        var mSecurityData = SecurityModeDB()
        // The loop does not stop at the first match, so the last entry with an equal routerName
        // wins; with no match the caller gets a blank SecurityModeDB.
        if (!mModel.securityMode.isNullOrEmpty()) mModel.securityMode!!.forEach {
            if (it.routerName.equals(modelName)) mSecurityData = it
        }
        return mSecurityData
    }

    /**
     * Returns a new empty SecurityTypeDBModel in three cases: no email key in Hawk, no user for
     * that email, or no matching row.
     */
    private fun getSecurityDetails(helper: DBHelper): SecurityTypeDBModel {
        /* Get user model from database by email */
        if (Hawk.contains("KEY_EMAIL_ID")) {
            val user = NetworkMapDBOperations.getUserByEmail(
                helper,
                Hawk.get("KEY_EMAIL_ID", "")!!
            ) ?: return SecurityTypeDBModel()
            /* Retrieve stored security model for the user and selected product type */
            val securityModelDao: Dao<SecurityTypeDBModel, Int> =
                helper.getDao(SecurityTypeDBModel::class.java)
            // Matching on both user id and product type means a record written under a different
            // selectedRouterCategory is not returned.
            val userQuery: PreparedQuery<SecurityTypeDBModel> =
                securityModelDao.queryBuilder().where().eq(
                    "USERID", user.id
                ).and().eq("PRODUCT_TYPE", ArrisUtils.selectedRouterCategory)
                    .prepare()
            return helper.queryForFirst(userQuery, SecurityTypeDBModel::class.java) ?: SecurityTypeDBModel()
        }
        return SecurityTypeDBModel()
    }

    /**
     * @param advancedRadioSettingsModel
     * save advanced radio setting json data in DB
     */
    fun saveAdvancedRadioSettingJSONDataInDB(
        dbHelper: DBHelper,
        advancedRadioSettingsModel: AdvancedRadioSettingsResponse
    ) {
        // Clearing the table first makes the stored rows reflect only this response, since each
        // save below adds rows rather than merging into older ones.
        deleteOlderAdvancedRadioSettingDataFromDB(dbHelper)
        advancedRadioSettingsModel.model?.let {
            for (i in it.indices) {
                /* Get model info from json */
                val modelName = advancedRadioSettingsModel.model!![i].modelName
                // Entries without a model name are skipped, so their frequency values are never
                // stored.
                if (modelName.isNullOrEmpty()) {
                    continue
                }
                advancedRadioSettingsModel.model!![i].frequencyValues?.let { it ->
                    for (j in it.indices) {
                        /* Get frequency dependent data */
                        val frequencyBand =
                            advancedRadioSettingsModel.model!![i].frequencyValues!![j].band
                        // Mode, power and side band are lists in the response and are stored as
                        // JSON text in single columns.
                        val mode = getStringifyData(
                            advancedRadioSettingsModel.model!![i].frequencyValues!![j].mode
                        )
                        val power = getStringifyData(
                            advancedRadioSettingsModel.model!![i].frequencyValues!![j].power
                        )
                        val sideBand = getStringifyData(
                            advancedRadioSettingsModel.model!![i].frequencyValues!![j].sideBand
                        )

                        /* Get DFS enabled data */
                        val bandwidth =
                            advancedRadioSettingsModel.model!![i].frequencyValues!![j].bandwidth
                        // Each DFS-enabled entry becomes its own row. For example, one model with
                        // two bands, each with 3 enabled and 2 disabled entries, yields 2 × (3 +
                        // 2) = 10 rows.
                        bandwidth?.dfsEnable?.let {
                            for (k in it.indices) {
                                val channel = getStringifyData(
                                    bandwidth.dfsEnable!![k].channelValue
                                )
                                saveAdvancedRadioSettingsInDB(
                                    dbHelper,
                                    modelName,
                                    frequencyBand,
                                    mode,
                                    power,
                                    sideBand,
                                    true,
                                    bandwidth.dfsEnable!![k].bandwidth,
                                    channel
                                )
                            }
                        }

                        /* Get DFS disabled data */
                        bandwidth?.dfsDisable?.let {
                            // Same as the loop above, but the rows are saved with dfsState false.
                            for (k in it.indices) {
                                val channel = getStringifyData(
                                    bandwidth.dfsDisable!![k].channelValue
                                )
                                saveAdvancedRadioSettingsInDB(
                                    dbHelper,
                                    modelName,
                                    frequencyBand,
                                    mode,
                                    power,
                                    sideBand,
                                    false,
                                    bandwidth.dfsDisable!![k].bandwidth,
                                    channel
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    private fun getStringifyData(list: List<String>?): String {
        // Gson turns a list such as ["36","40"] into that JSON array text, and a null list into
        // the text "null".
        return Gson().toJson(list)
    }

    /**
     * @param helper
     * deleting older advanced radio setting data from DB
     */
    private fun deleteOlderAdvancedRadioSettingDataFromDB(helper: DBHelper) {
        // Removes every AdvancedRadioDBModelGOB row, regardless of user or product type.
        helper.deleteAll(AdvancedRadioDBModelGOB::class.java)
        LoggerUtil.loggerCustomResponse("Advanced Radio Setting Data Deletion", "Status is Deleted")
    }

    /**
     * @param helper :- ORMLite DBHelper
     * @param modelName :- String
     * @param frequencyBand :- Frequency band
     * @param mode :- Mode
     * @param power :- Power
     * @param sideBand :- Side Band
     * @param isDfsEnabled :- DFS state
     * @param bandwidth :- Bandwidth
     * @param channel :- Channels
     * Saving Advanced Radio Setting JSON data in DB
     */
    private fun saveAdvancedRadioSettingsInDB(
        helper: DBHelper,
        modelName: String?,
        frequencyBand: String?,
        mode: String?,
        power: String?,
        sideBand: String?,
        isDfsEnabled: Boolean?,
        bandwidth: String?,
        channel: String?
    ) {
        // A new object is built for each call, so each DFS entry is stored as its own row; the
        // status is only logged.
        val advancedMode = AdvancedRadioDBModelGOB()
        advancedMode.modelName = modelName
        advancedMode.frequencyBand = frequencyBand
        advancedMode.mode = mode
        advancedMode.power = power
        advancedMode.sideBand = sideBand
        advancedMode.dfsState = isDfsEnabled
        advancedMode.bandWidth = bandwidth
        advancedMode.channel = channel
        val status = helper.createOrUpdate(advancedMode, AdvancedRadioDBModelGOB::class.java)
        val statusMessage =
            if (status.isCreated) "Status is :- Created True" else if (status.isUpdated) "Status is :- Updated True" else "Neither Created nor Updated, Something went wrong..."
        LoggerUtil.loggerCustomResponse("Advanced Radio Setting Data Insertion", "Status is :- $statusMessage")
    }
}
