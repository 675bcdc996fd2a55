/*
 * Holds display-style labels that name an action or a feature. The action verbs Add, Delete,
 * Update and Configure can be combined with a feature label. The values contain spaces and mixed
 * case, so any comparison must match them exactly.
 */
package com.calbevel.sbc.constants

object FeatureConstants {
    //Generic Constants
    const val ADD = "Add"
    const val DELETE = "Delete"
    const val UPDATE = "Update"
    const val CONFIGURE = "Configure"

    // -------------------- Backup Constants --------------------
    const val PROFILE = "Profile"

    // -------------------- Advanced Settings Constants --------------------
    const val PORT_FORWARDING = "Port Forwarding"

    const val PARENTAL_CONTROL = "Parental Control"
    const val PROFILE_TIME_BLOCK = "Profile Time Block"
    const val PROFILE_DEVICE = "Profile Device"

    // -------------------- Processor Extension Constants --------------------
    const val UPNP = "UPnP"

    // -------------------- QoS Constants --------------------
    const val QOS = "QOS"
    /**
     * The value is only "Device", not "Device Priority".
     */
    const val DEVICE_PRIORITY = "Device"

    //--------------------Speed Test Constants-----------------------
    const val SPEED_TEST = "Speed Test"

    //--------------------Guest Wi-Fi Network Constants-----------------------

    const val GUEST_WIFI_NETWORK = "Guest Wi-Fi Network"
    const val MAIN_WIFI_NETWORK = "Main Wi-Fi Network"
    const val DHCP_CONFIGURATION = "DHCP configuration"
    const val DNS_CONFIGURATION = "DNS Configuration"
    const val SUBNET_CONFIGURATION = "SUBNET configuration"
    const val LAN_IP_RESERVATION = "LAN IP Reservation"
    const val WAN_IP_CONFIGURATION = "WAN IP configuration"
    /**
     * The value is the short label "IPv6", not a word ending in "mode".
     */
    const val IPV6_MODE = "IPv6"
    const val BRIDGE_MODE = "Bridge Mode"
    const val BAND_STEERING = "Band Steering"
    /**
     * The text keeps the mixed-case "ReNew" spelling, which must match exactly.
     */
    const val RENEW_WAN_DHCP = "ReNew Wan DHCP configuration"
    const val LAC = "LAC"
    const val TIME_ZONE = "Time Zone"
    const val DFS_SETTINGS = "DFS Settings"
}
