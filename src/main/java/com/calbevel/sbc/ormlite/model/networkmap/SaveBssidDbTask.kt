package com.calbevel.sbc.ormlite.model.networkmap

import android.os.AsyncTask
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.TagUtil
import com.orhanobut.hawk.Hawk

class SaveBssidDbTask : AsyncTask<String?, String?, String> {
    private var dbHelper: DBHelper
    private var bssidList = ArrayList<Any>()

    constructor(dbHelper: DBHelper, bssidList: ArrayList<*>) : super() {
        this.dbHelper = dbHelper
        this.bssidList = bssidList as ArrayList<Any>
    }

    /**
     * Replaces every stored BSSID row with the given list and links each one to the current user.
     * Always returns an empty string.
     */
    protected override fun doInBackground(vararg params: String?): String {
        // The email comes from Hawk storage. The user found for it is attached to every row saved
        // below.
        val userInfo = NetworkMapDBOperations.getUserByEmail(dbHelper, Hawk.get("KEY_EMAIL_ID", ""))


            // This query has no filter, so it returns rows for every user, not just the current
            // one.
            val bssidColl = dbHelper.getDao(BSSIDValuesForUser::class.java).queryBuilder().
            prepare().let { dbHelper.queryByPrepared(it,BSSIDValuesForUser::class.java) }

            // Delete only when something is stored, so an empty table skips the delete and its log
            // line.
            if (bssidColl!=null&&! bssidColl.isEmpty()){
                val deletedBssid =  dbHelper.deleteObjects(BSSIDValuesForUser::class.java, bssidColl!!)
                ArrisLog.saveLog(
                    TagUtil.shortFrom(this),"SaveInDB","bssids"+" deletd" +deletedBssid+"" +
                            "router type"+ArrisUtils.getSelectedRouterCategory())
            }



        // The connected-device map is replaced with a new, empty map before the rows are written.
        NetworkMapDBOperations.connectedDevices = LinkedHashMap()
        // Each element is cast to BSSIDValuesForUser. Any other element type throws
        // ClassCastException and stops the remaining saves.
        for (i in 0 until bssidList.size) {
            (bssidList!![i] as BSSIDValuesForUser).userInfo = userInfo
            // A row whose id is still 0 is inserted and gets a generated id. A row with an
            // existing id is updated, or inserted if that id is gone.
            val saveStatus = dbHelper.createOrUpdate(bssidList!![i] as BSSIDValuesForUser,BSSIDValuesForUser::class.java)

            if (saveStatus.isCreated || saveStatus.isUpdated) {
                ArrisLog.saveLog(
                    TagUtil.shortFrom(this),"SaveInDB","BSSID Values"+"Created"+saveStatus.isCreated+"Updated"+saveStatus.isUpdated+"" +
                            "router type"+ArrisUtils.getSelectedRouterCategory())
            }
        }
        return ""
    }

}
