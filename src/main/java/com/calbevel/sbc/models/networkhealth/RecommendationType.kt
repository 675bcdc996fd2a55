/*
 * Five recommendation kinds: the four parameter names plus ISP_SPEED_WAN.
 */
package com.calbevel.sbc.models.networkhealth

enum class RecommendationType {
    SATELLITE_LINK_RATE,
    SATELLITE_STRENGTH,
    CONNECTED_DEVICES_STRENGTH,
    ISP_SPEED,
    ISP_SPEED_WAN
}
