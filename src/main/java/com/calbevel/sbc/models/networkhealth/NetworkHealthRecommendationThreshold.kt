/*
 * Groups four thresholds: Int RSSI minimums for clients and satellites, a Double minimum satellite
 * link rate, and an Int ISP rate percentage drop.
 */
package com.calbevel.sbc.models.networkhealth

data class NetworkHealthRecommendationThreshold(val clientRSSIMinimum: Int,
                                                val satelliteRSSIMinimum: Int,
                                                val satelliteLinkRateMinimum: Double,
                                                val ispRatePercentageDrop: Int)
