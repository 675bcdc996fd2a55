/*
 * Runs the ValidationUtil checks behind the network-settings dialogs: LAN IPv4, IPv6 and MAC
 * formats; port-forward ranges, names and numbers; and Wi-Fi name and passphrase limits. Checks
 * that take a TextView write their message into a shared error view, so a test reads that text
 * right after the failing call.
 */
package com.calbevel.sbc.utils

import android.app.Application
import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.calbevel.sbc.R
import com.calbevel.sbc.ormlite.model.networksetting.PortForwardDBModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The network-settings dialogs save only what these checks pass. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ValidationUtilTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * One view serves every check, and each failure overwrites its text, so it holds only the
     * latest message.
     */
    private val error = TextView(context)

    @Test
    fun lanAddressesMustBeValidPrivateHosts() {
        assertTrue(ValidationUtil.checkValidIP("192.168.0.10", context, true, error))
        // 256 is past the 0 to 255 range of an octet, and the message below is the one this
        // failure sets.
        assertFalse(ValidationUtil.checkValidIP("192.168.0.256", context, false, error))
        assertEquals(context.getString(R.string.error_valid_ip), error.text.toString())
        // Loopback is rejected even with the same flag that accepted 192.168.0.10.
        assertFalse(ValidationUtil.checkValidIP("127.0.0.1", context, true, error))
        assertFalse(ValidationUtil.checkZeroIP("0.0.0.0", context, error))
        // A last octet of 255 is refused.
        assertFalse(ValidationUtil.checkLastOct("10.0.0.255", context, error))
        // 172.20 falls inside 172.16 to 172.31, while 172.32 here and a second octet of 15 below
        // fall outside it.
        assertTrue(ValidationUtil.validLanIPRange("172.20.1.5", context, error))
        assertFalse(ValidationUtil.validLanIPRange("172.32.1.5", context, error))
        assertFalse(ValidationUtil.checkSecondOctatIP("172.15.0.1", context, error))
        // The pair .200 and .100, in this argument order, fails the ordering check.
        assertFalse(ValidationUtil.checkLessThanStartIP("192.168.0.200", "192.168.0.100", context, error))
        assertTrue(ValidationUtil.isValidIPV6Address("2001:db8::1"))
        // The :: shorthand may appear only once, so two of them make the address invalid.
        assertFalse(ValidationUtil.isValidIPV6Address("2001:db8::1::2"))
        // Hex digits may mix upper and lower case, but five groups instead of six fail.
        assertTrue(ValidationUtil.validateMacAddress("AA:bb:CC:00:11:22"))
        assertFalse(ValidationUtil.validateMacAddress("AA:bb:CC:00:11"))
    }

    @Test
    fun portRulesMayNotOverlapForTheSameClient() {
        val rule = PortForwardDBModel().apply {
            app = "Game"; internalclient = "192.168.0.20"
            internalport = "3000"; internalportendrange = "3010"; externalport = "4000"; externalportendrange = "4000"
        }
        val rules = arrayListOf(rule)
        // 3005 lies inside 3000 to 3010, but it only counts as taken for the same client; another
        // address may reuse it.
        assertTrue(ValidationUtil.isPortNumberAlreadyInRange(true, "3005", "192.168.0.20", rules))
        assertFalse(ValidationUtil.isPortNumberAlreadyInRange(true, "3005", "192.168.0.21", rules))
        // Editing the rule with its own range, with the rule itself passed as the one being
        // edited, is not an overlap.
        assertFalse(ValidationUtil.editPortNumberAlreadyInRange(true, "3000", "3010", "192.168.0.20", rules, "3000", rule))
        // Names match without regard to case: with -1, game matches Game, while with 0 the rule at
        // that index is skipped.
        assertTrue(ValidationUtil.isPortNameAlreadyExist("game", rules, -1))
        assertFalse(ValidationUtil.isPortNameAlreadyExist("game", rules, 0))
        assertTrue(ValidationUtil.isPortNameValid("bad/name"))
        // 65536 is one past the largest 16-bit port.
        assertFalse(ValidationUtil.validatePortNumber("65536"))
        // A start of 90 after an end of 80 fails.
        assertFalse(ValidationUtil.comparePortNumbers("90", "80"))
    }

    @Test
    fun wifiNameAndPassphraseFollowTheRouterLimits() {
        val field = EditText(context)
        // A leading space is rejected, and it sets its own message.
        field.setText(" home")
        assertFalse(ValidationUtil.isSSIDValid(context, field, error))
        assertEquals(context.getString(R.string.ssid_no_space_first), error.text.toString())
        // 33 characters is over the length limit, while an inner space, as in home net, is
        // allowed.
        field.setText("a".repeat(33))
        assertFalse(ValidationUtil.isSSIDValid(context, field, error))
        field.setText("home net")
        assertTrue(ValidationUtil.isSSIDValid(context, field, error))
        // Five characters is below the minimum of 8; long enough has 11, counting the space.
        field.setText("short")
        assertFalse(ValidationUtil.isPassphraseValid(context, field, error))
        assertEquals(context.getString(R.string.passaphrase_min_8_char), error.text.toString())
        field.setText("long enough")
        assertTrue(ValidationUtil.isPassphraseValid(context, field, error))
    }
}
