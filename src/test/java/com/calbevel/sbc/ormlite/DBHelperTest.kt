/*
 * Exercises DBHelper's queries by account and router category, and the utilities built on them.
 * The current account and category are read from Hawk keys. Each test therefore first clears Hawk
 * and its own tables through emptyStore and deleteAll, then writes rows and Hawk keys, and only
 * then calls the code under test.
 */
package com.calbevel.sbc.ormlite

import android.app.Application
import com.android.cloudmodule.networksettings.WiFiSecurityModeResponse
import com.calbevel.sbc.Const
import com.calbevel.sbc.database.entity.UserInfoDB
import com.calbevel.sbc.ormlite.model.networkmap.BSSIDValuesForUser
import com.calbevel.sbc.ormlite.model.networksetting.BandSteeringDBModel
import com.calbevel.sbc.ormlite.model.networksetting.SecurityTypeDBModel
import com.calbevel.sbc.utils.NetworkSettingUtils
import com.calbevel.sbc.utils.UserDetailsUtils
import com.orhanobut.hawk.Hawk
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The settings screens cache each router's settings per signed-in account and router category. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DBHelperTest {

    @Test
    fun cachedSettingsAreReadAndClearedForTheAccountAndCategoryInUse() {
        val dbHelper = emptyStore()
        dbHelper.deleteAll(BandSteeringDBModel::class.java)
        // Three rows spread over two accounts and two categories, so each filter is checked
        // against rows that match on only one of the two.
        for ((email, category, enable) in listOf(
            Triple("a@example.com", "BOBA", "1"), Triple("a@example.com", "GOBA", "2"), Triple("b@example.com", "BOBA", "3"))) {
            dbHelper.createOrUpdate(BandSteeringDBModel().apply {
                emailId = email; productType = category; bandSteeringenable = enable }, BandSteeringDBModel::class.java)
        }
        Hawk.put(Const.AUTH_LCA_EMAIL, "a@example.com")
        Hawk.put("key_router_selectiontype", "BOBA")

        // Only the first row matches both the email passed in and the BOBA category held in Hawk,
        // so its enable value 1 comes back.
        val cached = dbHelper.querySingleDataByEmailAndProductType(BandSteeringDBModel::class.java, "email_id", "a@example.com")
        assertEquals("1", cached?.bandSteeringenable)

        // Only rows for the current account and category are deleted, so the other two rows
        // remain, with enable values 2 and 3.
        dbHelper.deleteAllObjectsByEmailAndProductType(BandSteeringDBModel::class.java)
        assertEquals(listOf("2", "3"), dbHelper.getAll(BandSteeringDBModel::class.java).mapNotNull { it.bandSteeringenable }.sorted())
    }

    @Test
    fun theRoutersSecurityModesAreReadBackForTheAccountWhoseRouterLoginDiffers() {
        val dbHelper = emptyStore()
        dbHelper.deleteAll(SecurityTypeDBModel::class.java)
        dbHelper.deleteAll(UserInfoDB::class.java)
        // One UserInfoDB row for the cloud account and one for the router login, matching what
        // KEY_EMAIL_ID and Const.AUTH_LCA_EMAIL hold below.
        for (account in listOf("a@example.com", "admin")) {
            dbHelper.createOrUpdate(UserInfoDB().apply { email = account }, UserInfoDB::class.java)
        }
        Hawk.put("KEY_EMAIL_ID", "a@example.com")
        Hawk.put(Const.AUTH_LCA_EMAIL, "admin")
        Hawk.put("key_router_selectiontype", "GOBA")

        // Stores the security modes of model G36 while GOBA is the category; reading them back by
        // model name must return the 5 GHz list WPA2, WPA3.
        NetworkSettingUtils.convertJsonToModelForSecurityMode(WiFiSecurityModeResponse().apply {
            securityMode = arrayListOf(WiFiSecurityModeResponse.SecurityMode().apply {
                modelName = "G36"; band24Ghz = arrayListOf("WPA2"); band5Ghz = arrayListOf("WPA2", "WPA3") })
        }, dbHelper)
        assertEquals(listOf("WPA2", "WPA3"), NetworkSettingUtils.getSecurityDataForParticularModel("G36", dbHelper).ghz5)
    }

    /** The app's database helper, with nothing kept in Hawk. */
    private fun emptyStore(): DBHelper {
        val context = RuntimeEnvironment.getApplication()
        // Hawk is initialized before deleteAll clears it; DBHelper comes from getInstance, so each
        // test empties the tables it uses before relying on them.
        Hawk.init(context).build()
        Hawk.deleteAll()
        return DBHelper.getInstance(context)
    }

    @Test
    fun theHomeNetworksBssidsAreClearedWithItsRouter() {
        val dbHelper = emptyStore()
        dbHelper.deleteAll(BSSIDValuesForUser::class.java)
        Hawk.put("KEY_LCA_EMAIL_ID", "a@example.com")
        // The BSSID row is saved under GOBA, and clearing GOBA must leave the table empty.
        dbHelper.createOrUpdate(BSSIDValuesForUser().apply { bssid = "02:00:00:00:01:01"; productType = "GOBA" }, BSSIDValuesForUser::class.java)

        UserDetailsUtils.clearCachedDatabaseByEmailAndProductType(dbHelper, "GOBA")
        assertEquals(0, dbHelper.getAll(BSSIDValuesForUser::class.java).size)
    }
}
