package com.calbevel.sbc.utils

/**
 * How the phone's Wi-Fi relates to the router being set up, as the pairing screens check it.
 */
enum class LCAErrorHolder {
    NOT_CONNECTED,
    BSSID_NOT_FOUND,
    CONNECTED_TO_SAME_BSSID
}
