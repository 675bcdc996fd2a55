/*
 * Parses scanned QR text into a map of labelled fields by trying each registered parser in order
 * and returning the first non-null result. A single regular-expression parser is registered, for
 * strings of Wi-Fi, GUI login and device details. Its key list pairs each capture group with a
 * label from the constants below. Those constants are compile-time inlined, so building the
 * parsers before their declarations works.
 */
package com.calbevel.sbc.utils

object QrInfoManager {

    private val parsers: List<QrInfoParser> = getParsers()

    private fun getParsers(): List<QrInfoParser> {
        return ArrayList<QrInfoParser>().apply {
            // The nine labels must match the nine capture groups in order, since a label at index
            // i names group i+1; the S5 group is optional and MA must be exactly 12 characters.
            add(RegExpQrInfoParser(
                "^WIFI:T:(.+);S:(.+?);(?:S5:(.+)?;)?P:(.+);US:(.+);PW:(.+);FA:(.+);MO:(.+);MA:(.{12})\$",
                listOf(
                    QR_WIFI_SECURITY_MODE,
                    QR_WIFI_SSID_2G,
                    QR_WIFI_SSID_5G,
                    QR_WIFI_PASSWORD,
                    QR_GUI_USERNAME,
                    QR_GUI_PASSWORD,
                    QR_PRODUCT_NAME,
                    QR_DEVICE_MODEL,
                    QR_WAN_MAC
                )
            ))
        }
    }

    /**
     * Returns null when no parser matches.
     */
    fun parseQrString(data: String?): HashMap<String, String>? {
        for (parser in parsers) {
            val res = parser.parseQrString(data)
            if (res != null)
                return res
        }
        return null
    }

    interface QrInfoParser {
        fun parseQrString(data: String?): HashMap<String, String>?
    }

    private const val QR_WIFI_SECURITY_MODE = "WiFi Security Mode"
    private const val QR_WIFI_SSID_2G = "SSID"
    private const val QR_WIFI_SSID_5G = "WiFi 5G SSID"
    private const val QR_WIFI_PASSWORD = "WiFi Password"
    private const val QR_GUI_USERNAME = "GUI Username"
    private const val QR_GUI_PASSWORD = "Password"
    private const val QR_PRODUCT_NAME = "Product Name"
    private const val QR_DEVICE_MODEL = "Device Model"
    private const val QR_WAN_MAC = "WAN MAC"
}
