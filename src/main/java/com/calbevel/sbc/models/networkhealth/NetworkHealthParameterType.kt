/*
 * Names four network health parameters; each name also appears as a RecommendationType constant.
 */
package com.calbevel.sbc.models.networkhealth

enum class NetworkHealthParameterType {
    SATELLITE_LINK_RATE,
    SATELLITE_STRENGTH,
    CONNECTED_DEVICES_STRENGTH,
    ISP_SPEED
}
