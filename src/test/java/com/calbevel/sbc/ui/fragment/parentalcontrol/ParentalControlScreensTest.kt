/*
 * Drives the parental-control tab of the mesh dashboard through its views and checks the result in
 * two places: the router's JSON sections, read through router.section, and the PCProfileDBModel
 * rows, read through dbHelper. The @Before step seeds the router with two clients and one profile,
 * Kids, which holds only the phone. It then opens the dashboard and waits until the database holds
 * a profile, so every test starts with Kids already synced. Tests click views, fill in dialogs
 * found with ShadowDialog, and poll with until before asserting. The kids and blockAll helpers
 * read the first router profile, so they assume Kids stays at index 0.
 */
package com.calbevel.sbc.ui.fragment.parentalcontrol

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.calbevel.sbc.R
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCProfileDBModel
import com.calbevel.sbc.ui.activity.dashboard.MeshHomeScreens
import com.google.gson.JsonArray
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Parental control of the mesh dashboard: profiles, their devices and time rules, pausing. */
class ParentalControlScreensTest : MeshHomeScreens() {

    /** A profile made on the router's own page, then the dashboard that onboarding opens and its parental tab. */
    @Before
    fun theParentalTab() {
        router.clients["aa:bb:cc:00:00:01"] = "phone"
        router.clients["aa:bb:cc:00:00:02"] = "laptop"
        router.put("PARENTAL_CONTROL", """{"ENABLE": "1", "NUM_OF_PROFILES": "1"}""")
        // Kids lists only the phone and has no time rules, which leaves the laptop as a client the
        // add-device test can add.
        router.put("PC_PROFILE", """[{"IDX": "1", "ALIAS": "Kids", "BLOCKALL": "0", "DEVICE": [{"IDX": "1", "DEVICENAME": "phone", "MACADDRESS": "aa:bb:cc:00:00:01"}], "TIMERULE": []}]""")
        openTheDashboard()
        click(R.id.img_footer_parental)
        // Waiting on the database here means the tab has fetched the router's profiles before any
        // test clicks.
        until { profiles().isNotEmpty() }
    }

    @Test
    fun aNewProfileReachesTheRouterAndTheDatabase() {
        addProfile("Guests")
        // The router's order shows that the new profile is appended after Kids, not inserted
        // before it.
        assertEquals(listOf("Kids", "Guests"), router.section("PC_PROFILE")!!.asJsonArray.map { it.asJsonObject["ALIAS"].asString })
        assertEquals(setOf("Kids", "Guests"), profiles().map { it.alias }.toSet())
    }

    @Test
    fun aProfileIsPausedAndResumedOnTheRouter() {
        val pause = activity.findViewById<View>(R.id.profile_enable_disable)!!
        pause.performClick()
        // The pause click must first flip BLOCKALL from 0 to 1 on the router; the next wait checks
        // that the database copy follows.
        until { blockAll() == "1" }
        assertEquals("1", blockAll())
        until { profiles().single().blockAll == "1" }
        assertEquals("1", profiles().single().blockAll)
        // A second click on the same control must write 0 back, so the control toggles rather than
        // only pausing.
        activity.findViewById<View>(R.id.profile_enable_disable)!!.performClick()
        until { blockAll() == "0" }
        assertEquals("0", blockAll())
    }

    @Test
    fun aDeviceIsAddedToAProfile() {
        // This click opens the Kids profile screen, the same one whose toolbar shows Kids in the
        // reorder test.
        click(R.id.view_foreground)
        click(R.id.add_devices)
        val list = activity.findViewById<RecyclerView>(R.id.connected_device_list_view)!!
        until { list.childCount > 0 }
        // For the expected MAC list to hold, the first row must be the laptop, the one client not
        // yet in Kids, and the phone must keep its first place.
        list.getChildAt(0).findViewById<View>(R.id.device_select)!!.performClick()
        click(R.id.add_connected_devices)
        until { kids()["DEVICE"].asJsonArray.size() == 2 }
        assertEquals(listOf("aa:bb:cc:00:00:01", "aa:bb:cc:00:00:02"), kids()["DEVICE"].asJsonArray.map { it.asJsonObject["MACADDRESS"].asString })
    }

    @Test
    fun aTimeRuleIsAddedToAProfile() {
        click(R.id.view_foreground)
        click(R.id.add_time_rule)
        click(R.id.add_time_blocks)
        val dialog = ShadowDialog.getLatestDialog()
        // Each pair opens one time field, which shows a TimePickerDialog over the rule dialog,
        // sets the hour with zero minutes and confirms. After the loop the start is 7:00 and the
        // end is 21:00.
        for ((field, hour) in listOf(R.id.tvStartTime to 7, R.id.tvEndTime to 21)) {
            dialog.findViewById<View>(field)!!.performClick()
            val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
            picker.updateTime(hour, 0)
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        dialog.findViewById<View>(R.id.save_time_blocks)!!.performClick()
        until { kids()["TIMERULE"].asJsonArray.size() > 0 }
        val rule = kids()["TIMERULE"].asJsonArray.single().asJsonObject
        // The router keeps hours without a leading zero, so 7 is stored as 7:00, not 07:00.
        assertEquals(listOf("7:00", "21:00"), listOf(rule["STARTTIME"].asString, rule["ENDTIME"].asString))
        until { profiles().single { it.alias == "Kids" }.timeRule!!.isNotEmpty() }
        // The same rule must also reach the database's Kids row, checked here through its end
        // time.
        assertEquals("21:00", profiles().single { it.alias == "Kids" }.timeRule!!.single().endTime)
    }

    @Test
    fun pausingOneProfileAfterTheCancelledPauseAllLeavesTheOthersRunning() {
        addProfile("Guests")
        click(R.id.pause_internet_enable_disable)
        // Cancelling the pause-all confirmation must leave both profiles running before the
        // single-profile pause.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancel_alert_dialog)!!.performClick()
        activity.findViewById<View>(R.id.profile_enable_disable)!!.performClick()
        until { profiles().single { it.alias == "Kids" }.blockAll == "1" }
        // The router order is Kids then Guests, so 1 then 0 means only Kids was paused.
        assertEquals(listOf("1", "0"), router.section("PC_PROFILE")!!.asJsonArray.map { it.asJsonObject["BLOCKALL"].asString })
    }

    /** The user adds a profile by name; it is saved. */
    private fun addProfile(name: String) {
        click(R.id.add_profile)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edt_profile_name)!!.setText(name)
        dialog.findViewById<View>(R.id.profile_save_dialog)!!.performClick()
        until { profiles().any { it.alias == name } }
    }

    /**
     * Every test that calls this expects Kids at index 0, since added profiles are appended after
     * it.
     */
    private fun kids() = router.section("PC_PROFILE")!!.asJsonArray[0].asJsonObject

    private fun blockAll() = kids()["BLOCKALL"].asString

    private fun profiles() = dbHelper.getAll(PCProfileDBModel::class.java)

    @Test
    fun theProfileScreenOpensWithoutAProfileGiven() {
        activity.loadFragmentReplace(ProfileDetailsFragment())
        // The condition is always false, so the wait never ends early; what counts is that the
        // screen, opened with no profile, is still in place afterwards.
        until(2) { false }
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.contentFrame) is ProfileDetailsFragment)
    }

    @Test
    fun theProfileScreenKeepsItsProfileWhenTheListComesBackInAnotherOrder() {
        addProfile("Guests")
        click(R.id.view_foreground)
        assertEquals("Kids", text(R.id.txtToolBarTitle))
        val list = router.section("PC_PROFILE")!!.asJsonArray
        // Puts the same profiles back in reverse order, so Guests now comes first on the router.
        router.put("PC_PROFILE", JsonArray().apply { list.reversed().forEach { add(it) } }.toString())
        // Advances the main looper by ten seconds so that work the screen has scheduled within
        // that time runs and can reload the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // The database taking the new order shows the reload happened. The title check then proves
        // the screen follows Kids itself, not whichever profile now sits at its old position.
        until { profiles().first().alias == "Guests" }
        assertEquals("Kids", text(R.id.txtToolBarTitle))
    }
}
