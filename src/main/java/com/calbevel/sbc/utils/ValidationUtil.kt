package com.calbevel.sbc.utils

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.calbevel.sbc.R
import com.calbevel.sbc.ormlite.model.networksetting.PortForwardDBModel
import com.calbevel.sbc.ormlite.model.networksetting.StaticIpDBModel

/**
 * Checks of the values typed in the network-settings dialogs. A check that is handed an error
 * view writes its message there when the value fails; the caller shows the view.
 */
object ValidationUtil {

    private val MAC_ADDRESS = Regex("^([0-9A-Fa-f]{2}[:-]){5}[0-9A-Fa-f]{2}$")
    private val PORT_NAME = Regex("^[A-Za-z0-9 _-]*$")

    private fun octets(ip: String): List<Int>? {
        val parts = ip.trim().split(".")
        if (parts.size != 4 || parts.any { it.isEmpty() || it.length > 3 || !it.all(Char::isDigit) }) return null
        val values = parts.map { it.toInt() }
        return if (values.all { it in 0..255 }) values else null
    }

    private fun fail(errorView: TextView, context: Context, message: Int): Boolean {
        errorView.text = context.getString(message)
        return false
    }

    /**
     * A dotted IPv4 address; when isHost, also one a device can have (first octet 1 to 223,
     * not 127).
     */
    fun checkValidIP(ip: String, context: Context, isHost: Boolean, errorView: TextView): Boolean {
        val values = octets(ip) ?: return fail(errorView, context, R.string.error_valid_ip)
        if (isHost && (values[0] == 0 || values[0] == 127 || values[0] > 223)) return fail(errorView, context, R.string.error_valid_ip)
        return true
    }

    /** False for an address whose first octet is 0, such as 0.0.0.0. */
    fun checkZeroIP(ip: String, context: Context, errorView: TextView): Boolean =
        if (octets(ip)?.get(0) == 0) fail(errorView, context, R.string.error_valid_ip) else true

    /** The last octet names a device: 1 to 254. */
    fun checkLastOct(ip: String, context: Context, errorView: TextView): Boolean {
        val last = ip.trim().substringAfterLast('.').toIntOrNull()
        return if (last != null && last in 1..254) true else fail(errorView, context, R.string.invalid_ip_address)
    }

    /** A private LAN address: 10.x.x.x, 172.16-31.x.x or 192.168.x.x. */
    fun validLanIPRange(ip: String, context: Context, errorView: TextView): Boolean {
        val v = octets(ip) ?: return fail(errorView, context, R.string.invalid_ip_address)
        val private = v[0] == 10 || (v[0] == 172 && v[1] in 16..31) || (v[0] == 192 && v[1] == 168)
        return if (private) true else fail(errorView, context, R.string.invalid_ip_address)
    }

    /** The third octet of the LAN address is a number from 0 to 255. */
    fun checkThirdOctatIP(ip: String, context: Context, errorView: TextView): Boolean {
        val third = ip.split(".").getOrNull(2)?.toIntOrNull()
        return if (third != null && third in 0..255) true else fail(errorView, context, R.string.error_valid_octat)
    }

    /** In a 172.x.x.x LAN the second octet is 16 to 31. */
    fun checkSecondOctatIP(ip: String, context: Context, errorView: TextView): Boolean {
        val parts = ip.split(".")
        if (parts.getOrNull(0) != "172") return true
        val second = parts.getOrNull(1)?.toIntOrNull()
        return if (second != null && second in 16..31) true else fail(errorView, context, R.string.error_valid_second_octat)
    }

    /** A DHCP pool end: last octet 2 to 254. */
    fun checkMinMAXSubNetRangeIP(ip: String, context: Context, errorView: TextView): Boolean {
        val last = ip.substringAfterLast('.').toIntOrNull()
        return if (last != null && last in 2..254) true else fail(errorView, context, R.string.dhcp_range_validation)
    }

    /** The pool's start does not come after its end. */
    fun checkLessThanStartIP(startIP: String, endIP: String, context: Context, errorView: TextView): Boolean {
        val start = startIP.substringAfterLast('.').toIntOrNull()
        val end = endIP.substringAfterLast('.').toIntOrNull()
        return if (start != null && end != null && start <= end) true else fail(errorView, context, R.string.dhcp_range_validation)
    }

    /** True when the octet text is NOT a number from 0 to 255. */
    fun checkIpAddressOct(octet: String): Boolean = octet.toIntOrNull()?.let { it !in 0..255 } ?: true

    fun isValidIPV6Address(ip: String): Boolean {
        val text = ip.trim()
        if (text.isEmpty() || text.count { it == ':' } < 2 || text.split("::").size > 2) return false
        var groups = text.split(":").filter { it.isNotEmpty() }
        var needed = 8
        if (groups.isNotEmpty() && groups.last().contains('.')) {
            if (octets(groups.last()) == null) return false
            groups = groups.dropLast(1)
            needed = 6
        }
        if (!groups.all { it.length in 1..4 && it.all { c -> Character.digit(c, 16) >= 0 } }) return false
        return if (text.contains("::")) groups.size < needed else groups.size == needed
    }

    fun validateMacAddress(mac: String): Boolean = MAC_ADDRESS.matches(mac.trim())

    /** True when no reservation has this alias (case ignored); else the alias error is set. */
    fun isDuplicateAlias(alias: String, list: ArrayList<StaticIpDBModel>, errorView: TextView, context: Context): Boolean {
        if (list.any { it.alias.equals(alias.trim(), true) }) {
            errorView.text = context.getString(R.string.reservation_alias_already_exist)
            errorView.visibility = View.VISIBLE
            return false
        }
        return true
    }

    /** True when neither the IP nor the MAC address is reserved already. */
    fun isDuplicateMACAndIP(
        ip: String, mac: String, list: ArrayList<StaticIpDBModel>, context: Context, flag: Int,
        ipErrorView: TextView, macErrorView: TextView
    ): Boolean {
        list.forEachIndexed { index, reservation ->
            if (index == flag) return@forEachIndexed
            if (reservation.ipv4Address == ip.trim()) {
                ipErrorView.text = context.getString(R.string.reservation_ip_already_exist)
                ipErrorView.visibility = View.VISIBLE
                return false
            }
            if (reservation.macAddress.equals(mac.trim(), true)) {
                macErrorView.text = context.getString(R.string.reservation_mac_already_exist)
                macErrorView.visibility = View.VISIBLE
                return false
            }
        }
        return true
    }

    /** Editing reservation number flag: no other reservation has its IP or alias. */
    fun isEditDuplicateMACAndIP(
        ip: String, list: ArrayList<StaticIpDBModel>, context: Context, ipErrorView: TextView,
        alias: String, aliasErrorView: TextView, flag: Int
    ): Boolean {
        list.forEachIndexed { index, reservation ->
            if (index == flag) return@forEachIndexed
            if (reservation.ipv4Address == ip.trim()) {
                ipErrorView.text = context.getString(R.string.reservation_ip_already_exist)
                ipErrorView.visibility = View.VISIBLE
                return false
            }
            if (reservation.alias.equals(alias.trim(), true)) {
                aliasErrorView.text = context.getString(R.string.reservation_alias_already_exist)
                aliasErrorView.visibility = View.VISIBLE
                return false
            }
        }
        return true
    }

    fun validatePortNumber(port: String): Boolean = port.trim().toIntOrNull()?.let { it in 1..65535 } ?: false

    /** True when the rule name holds a character other than letters, digits, space, '-' or '_'. */
    fun isPortNameValid(name: String): Boolean = !PORT_NAME.matches(name)

    /** True when another rule (not number pos) already has this name. */
    fun isPortNameAlreadyExist(name: String, list: ArrayList<PortForwardDBModel>, pos: Int): Boolean =
        list.withIndex().any { (index, rule) -> index != pos && rule.app.equals(name.trim(), true) }

    private fun inRange(port: Int, start: String, end: String): Boolean {
        val from = start.toIntOrNull() ?: return false
        val to = end.toIntOrNull() ?: from
        return port in from..to
    }

    /** True when a rule for the same client IP already covers the port, internal or external. */
    fun isPortNumberAlreadyInRange(isInternal: Boolean, port: String, ip: String, list: ArrayList<PortForwardDBModel>): Boolean {
        val number = port.toIntOrNull() ?: return false
        return list.any { rule ->
            rule.internalclient == ip && if (isInternal) inRange(number, rule.internalport, rule.internalportendrange)
            else inRange(number, rule.externalport, rule.externalportendrange)
        }
    }

    /**
     * As isPortNumberAlreadyInRange for an edited rule: the end checked is the new start when
     * oldValue is the rule's stored start, else the new end; the edited rule itself is skipped.
     */
    fun editPortNumberAlreadyInRange(
        isInternal: Boolean, start: String, end: String, ip: String, list: ArrayList<PortForwardDBModel>,
        oldValue: String?, editedRule: PortForwardDBModel
    ): Boolean {
        val storedStart = if (isInternal) editedRule.internalport else editedRule.externalport
        val number = (if (oldValue == storedStart) start else end).toIntOrNull() ?: return false
        return list.any { rule ->
            rule !== editedRule && rule.internalclient == ip && if (isInternal) inRange(number, rule.internalport, rule.internalportendrange)
            else inRange(number, rule.externalport, rule.externalportendrange)
        }
    }

    /** The start port is not above the end port. */
    fun comparePortNumbers(start: String, end: String): Boolean {
        val from = start.toIntOrNull() ?: return false
        val to = end.toIntOrNull() ?: return false
        return from <= to
    }

    private fun show(errorView: TextView, context: Context, message: Int?): Boolean {
        if (message == null) {
            errorView.visibility = View.GONE
            return true
        }
        errorView.text = context.getString(message)
        errorView.visibility = View.VISIBLE
        return false
    }

    /** Wi-Fi name: 1 to 32 printable characters, no space at either end. */
    fun isSSIDValid(context: Context, ssidView: EditText, errorView: TextView): Boolean {
        val ssid = ssidView.text.toString()
        return show(errorView, context, when {
            ssid.isEmpty() -> R.string.ssid_not_empity
            !RendomPasswordGenerator.isAsciiPrintable(ssid) -> R.string.ssid_printable_error
            ssid.length > 32 -> R.string.ssid_char_limit
            ssid.startsWith(" ") -> R.string.ssid_no_space_first
            ssid.endsWith(" ") -> R.string.ssid_no_space_last
            else -> null
        })
    }

    /** Wi-Fi passphrase: 8 to 63 printable characters, no space at either end. */
    fun isPassphraseValid(context: Context, passphraseView: EditText, errorView: TextView): Boolean {
        val passphrase = passphraseView.text.toString()
        return show(errorView, context, when {
            passphrase.isEmpty() -> R.string.passphrase_not_empity
            !RendomPasswordGenerator.isAsciiPrintable(passphrase) -> R.string.passphrase_printable_error
            passphrase.startsWith(" ") -> R.string.passaphrase_no_space_first
            passphrase.endsWith(" ") -> R.string.passaphrase_no_space_last
            passphrase.length < 8 -> R.string.passaphrase_min_8_char
            passphrase.length > 63 -> R.string.passaphrase_max_63_char
            else -> null
        })
    }
}
