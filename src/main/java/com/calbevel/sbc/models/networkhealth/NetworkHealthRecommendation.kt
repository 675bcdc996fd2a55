/*
 * Describes one recommendation by its RecommendationType and RecommendationTypePriority, with
 * active and ignored counts and optional NHDeviceInfo and NHRouterInfo lists.
 */
package com.calbevel.sbc.models.networkhealth

import com.calbevel.sbc.ormlite.model.networkhealth.NHDeviceInfo
import com.calbevel.sbc.ormlite.model.networkhealth.NHRouterInfo

/**
 * Either list may be null. isSingle defaults to false, so callers can leave it out, and data class
 * equality compares all seven properties, including both lists.
 */
data class NetworkHealthRecommendation(val type: RecommendationType,
                                       val priority: RecommendationTypePriority,
                                       val activeCount: Int,
                                       val ignoredCount: Int,
                                       val connectedDevices: List<NHDeviceInfo>?,
                                       val connectedSatellites: List<NHRouterInfo>?,
                                       val isSingle: Boolean = false)
