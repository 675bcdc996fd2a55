/*
 * Builds the fixed lookup tables behind the network health screens: three recommendation
 * thresholds, the resources shown for each recommendation type, the educative panels, the five
 * score levels and the three sensitivity levels. Every table is a property of the companion
 * object, so all of them are built together, once, the first time any non-const member is read,
 * and are then shared by every caller. Three tables read ArrisUtils while they are built. The
 * thresholds read the router model, and the recommendation and educative maps read the router
 * category. The selected router must therefore be set in ArrisUtils before this object is first
 * touched, because a later change of router does not rebuild these tables.
 */
package com.calbevel.sbc.utils

import com.calbevel.sbc.R
import com.calbevel.sbc.models.networkhealth.NetworkHealthEducativeModel
import com.calbevel.sbc.models.networkhealth.NetworkHealthRecommendationThreshold
import com.calbevel.sbc.models.networkhealth.NetworkHealthRecommendationUIModel
import com.calbevel.sbc.models.networkhealth.NetworkHealthScoreUIModel
import com.calbevel.sbc.models.networkhealth.NetworkHealthSensitivityModel
import com.calbevel.sbc.models.networkhealth.RecommendationType

/**
 * Only the companion object carries data. An instance of this class has no state of its own.
 */
class NetworkHealthConst {
    /**
     * Properties here are initialised top to bottom in a single pass, so the ArrisUtils reads
     * below all happen at the same moment.
     */
    companion object {
        /**
         * The model check is an exact, case-sensitive string match, so any other spelling takes
         * the else branch. Both branches give three thresholds with the same first, second and
         * fourth arguments: (-80, -80, 50), (-75, -75, 25) and (-70, -70, 10). Only the third
         * argument, a Double, depends on the model. Entries are ordered from the most negative
         * first value upward, while the fourth value drops from 50 to 10.
         */
        val recommendationThresholds = if (ArrisUtils.routerSelectedModel == "WC4T") {
            // For WC4T the third arguments are 367001.6, 734003.2 and 1048576.0, each smaller than
            // the matching value in the else branch.
            listOf(
                NetworkHealthRecommendationThreshold(-80, -80, 367001.6, 50),
                NetworkHealthRecommendationThreshold(-75, -75, 734003.2, 25),
                NetworkHealthRecommendationThreshold(-70, -70, 1048576.0, 10)
            )
        } else {
            // For every other model the third arguments are 524288.0, 1048576.0 and 1572864.0.
            listOf(
                NetworkHealthRecommendationThreshold(-80, -80, 524288.0, 50),
                NetworkHealthRecommendationThreshold(-75, -75, 1048576.0, 25),
                NetworkHealthRecommendationThreshold(-70, -70, 1572864.0, 10)
            )
        }
        /**
         * Maps each RecommendationType to seven resource ids, in order: title, summary,
         * description, steps to improve and reason strings, then a small icon and a larger
         * recommendation image. The two satellite types share the reason string and the
         * recommendation image, and that image is the w21 variant only when the router category
         * equals WOBA. ISP_SPEED and ISP_SPEED_WAN share the title, description and both
         * drawables, and differ only in summary, steps and reason. A type with no entry here
         * yields null from a map lookup.
         */
        val recommendationsUIMap = mapOf(
            RecommendationType.SATELLITE_LINK_RATE to NetworkHealthRecommendationUIModel(
                R.string.rcmd_satellite_linkrate_title,
                R.string.rcmd_satellite_linkrate_summary,
                R.string.rcmd_satellite_linkrate_desc,
                R.string.rcmd_satellite_link_rate_steps_to_improve,
                R.string.rcmd_satellite_reason,
                R.drawable.ic_satellite_link_rate,
                if (ArrisUtils.getSelectedRouterCategory() == "WOBA")
                    R.drawable.ic_w21_satellite_recommendation
                else
                    R.drawable.ic_satellite_recommendation

            ),
            RecommendationType.SATELLITE_STRENGTH to NetworkHealthRecommendationUIModel(
                R.string.rcmd_satellite_rssi_title,
                R.string.rcmd_satellite_rssi_summary,
                R.string.rcmd_satellite_rssi_desc,
                R.string.rcmd_satellite_steps_to_improve,
                R.string.rcmd_satellite_reason,
                R.drawable.ic_satelite_rssi_icon,
                if (ArrisUtils.getSelectedRouterCategory() == "WOBA")
                    R.drawable.ic_w21_satellite_recommendation
                else
                    R.drawable.ic_satellite_recommendation
            ),
            RecommendationType.CONNECTED_DEVICES_STRENGTH to NetworkHealthRecommendationUIModel(
                R.string.rcmd_devices_title,
                R.string.rcmd_devices_summary,
                R.string.rcmd_devices_desc,
                R.string.rcmd_devices_steps_to_improve,
                R.string.rcmd_devices_reason,
                R.drawable.ic_connected_devices_icon,
                R.drawable.ic_device_recommendation
            ),
            RecommendationType.ISP_SPEED to NetworkHealthRecommendationUIModel(
                R.string.rcmd_isp_title,
                R.string.rcmd_isp_summary,
                R.string.rcmd_isp_desc,
                R.string.rcmd_isp_steps_to_improve,
                R.string.rcmd_isp_reason,
                R.drawable.ic_isp_icon,
                R.drawable.ic_isp_recommendation
            ),
            RecommendationType.ISP_SPEED_WAN to NetworkHealthRecommendationUIModel(
                R.string.rcmd_isp_title,
                R.string.rcmd_isp_wan_summary,
                R.string.rcmd_isp_desc,
                R.string.rcmd_isp_wan_steps_to_improve,
                R.string.rcmd_isp_wan_reason,
                R.drawable.ic_isp_icon,
                R.drawable.ic_isp_recommendation
            ),
        )

        /**
         * Keyed by string resource ids rather than by RecommendationType, so callers must look
         * entries up with R.string.devices, satellite, link_rate or isp. Each value holds title,
         * summary, image and reason. The satellite and link_rate entries are built from identical
         * arguments, so both show the same panel, including the same WOBA-dependent image.
         */
        val networkHealthEducativeMap = mapOf(
            R.string.devices to NetworkHealthEducativeModel(
                R.string.client_rssi_educative_title,
                R.string.client_rssi_educative_summary,
                R.drawable.ic_device_recommendation,
                R.string.client_rssi_educative_reason
            ),
            R.string.satellite to NetworkHealthEducativeModel(
                R.string.satellite_educative_title,
                R.string.satellite_educative_summary,
                if (ArrisUtils.getSelectedRouterCategory() == "WOBA")
                    R.drawable.ic_w21_satellite_recommendation
                else
                    R.drawable.ic_satellite_recommendation,
                R.string.satellite_educative_reason
            ),
            R.string.link_rate to NetworkHealthEducativeModel(
                R.string.satellite_educative_title,
                R.string.satellite_educative_summary,
                if (ArrisUtils.getSelectedRouterCategory() == "WOBA")
                    R.drawable.ic_w21_satellite_recommendation
                else
                    R.drawable.ic_satellite_recommendation,
                R.string.satellite_educative_reason
            ),
            R.string.isp to NetworkHealthEducativeModel(
                R.string.isp_educative_title,
                R.string.isp_educative_summary,
                R.drawable.ic_isp_recommendation,
                R.string.isp_educative_reason
            )
        )

        /**
         * Five score entries in ascending order, marked Score1 to Score5, so position 0 holds
         * score 1 and position 4 holds score 5. Each entry carries a long and short description, a
         * big and a smaller dial drawable, and a colour. Score 1 uses red, scores 2 and 3 share
         * the medium seekbar colour, and scores 4 and 5 share the good-health colour. This table
         * is an ArrayList, unlike the read-only lists and maps around it, so it can be changed at
         * runtime, and any change is seen by every user of the table.
         */
        val networkScoreArray = arrayListOf(
            NetworkHealthScoreUIModel(
                R.string.nh_score_1_desc, R.string.nh_score_1_short_desc,
                R.drawable.ic_dialler_big_1,
                R.drawable.ic_dialler_smaller_1,
                R.color.red
            ),//Score1
            NetworkHealthScoreUIModel(
                R.string.nh_score_2_desc, R.string.nh_score_2_short_desc,
                R.drawable.ic_dialler_big_2,
                R.drawable.ic_dialler_smaller_2,
                R.color.nw_sensitity_seekbar_medium
            ),//Score2
           NetworkHealthScoreUIModel(
                R.string.nh_score_3_desc, R.string.nh_score_3_short_desc,
                R.drawable.ic_dialler_big_3,
                R.drawable.ic_dialler_smaller_3,
                R.color.nw_sensitity_seekbar_medium
            ),//Score3
            NetworkHealthScoreUIModel(
                R.string.nh_score_4_desc, R.string.nh_score_4_short_desc,
                R.drawable.ic_dialler_big_4,
                R.drawable.ic_dialler_smaller_4,
                R.color.good_health_network
            ),//Score4
            NetworkHealthScoreUIModel(
                R.string.nh_score_5_desc, R.string.nh_score_5_short_desc,
                R.drawable.ic_dialler_big_5,
                R.drawable.ic_dialler_smaller_5,
                R.color.good_health_network
            )//Score5
        )
        /**
         * The outer list is indexed by sensitivity level: 0 is LOW, 1 is MEDIUM and 2 is HIGH.
         * Each inner list holds four entries in the same order: connected devices, satellite
         * signal strength, satellite link rate, then ISP speed. Each entry's arguments are, in
         * order, title, icon, signal text, level drawable, recommendation, range text and level
         * label. In the third argument the pairing runs opposite to the level: the LOW entries use
         * the _high strings and the HIGH entries use the _low strings, while MEDIUM uses _medium.
         */
        val sensitivityArray = listOf(
            listOf(
                // LOW
                NetworkHealthSensitivityModel(
                    R.string.connected_devices_title,
                    R.drawable.ic_connected_devices_icon,
                    R.string.sensitivity_devices_signal_high,
                    R.drawable.ic_devices_low,
                    R.string.connected_devices_low_sensitivity_recommendation,
                    R.string.wifi_sensitivity_range_text,
                    R.string.low
                ),
                NetworkHealthSensitivityModel(
                    R.string.satellite_signal_strength_title,
                    R.drawable.ic_satelite_rssi_icon,
                    R.string.sensitivity_satellites_signal_high,
                    R.drawable.ic_satellite_low,
                    R.string.satellite_signal_low_sensitivity_recommendation,
                    R.string.signal_sensitivity_range_text,
                    R.string.low
                ),
                NetworkHealthSensitivityModel(
                    R.string.satellite_link_rate_title,
                    R.drawable.ic_satellite_link_rate,
                    R.string.sensitivity_satellites_linkrate_high,
                    R.drawable.ic_link_rate_low,
                    R.string.satellite_link_rate_low_sensitivity_recommendation,
                    R.string.link_rate_sensitivity_range_text,
                    R.string.low
                ),
                NetworkHealthSensitivityModel(
                    R.string.isp_speed_title,
                    R.drawable.ic_isp_icon_blue,
                    R.string.sensitivity_isp_speedrate_high,
                    R.drawable.ic_isp_low,
                    R.string.isp_low_sensitivity_recommendation,
                    R.string.isp_sensitivity_range_text,
                    R.string.low
                )
            ), listOf(
                // MEDIUM
                NetworkHealthSensitivityModel(
                    R.string.connected_devices_title,
                    R.drawable.ic_connected_devices_icon,
                    R.string.sensitivity_devices_signal_medium,
                    R.drawable.ic_devices_medium,
                    R.string.connected_devices_medium_sensitivity_recommendation,
                    R.string.wifi_sensitivity_range_text,
                    R.string.medium
                ),
                NetworkHealthSensitivityModel(
                    R.string.satellite_signal_strength_title,
                    R.drawable.ic_satelite_rssi_icon,
                    R.string.sensitivity_satellites_signal_medium,
                    R.drawable.ic_satellite_medium,
                    R.string.satellite_signal_medium_sensitivity_recommendation,
                    R.string.signal_sensitivity_range_text,
                    R.string.medium
                ),
                NetworkHealthSensitivityModel(
                    R.string.satellite_link_rate_title,
                    R.drawable.ic_satellite_link_rate,
                    R.string.sensitivity_satellites_linkrate_medium,
                    R.drawable.ic_link_rate_medium,
                    R.string.satellite_link_rate_medium_sensitivity_recommendation,
                    R.string.link_rate_sensitivity_range_text,
                    R.string.medium
                ),
                NetworkHealthSensitivityModel(
                    R.string.isp_speed_title,
                    R.drawable.ic_isp_icon_blue,
                    R.string.sensitivity_isp_speedrate_medium,
                    R.drawable.ic_isp_medium,
                    R.string.isp_medium_sensitivity_recommendation,
                    R.string.isp_sensitivity_range_text,
                    R.string.medium
                )
            ), listOf(
                // HIGH
                NetworkHealthSensitivityModel(
                    R.string.connected_devices_title,
                    R.drawable.ic_connected_devices_icon,
                    R.string.sensitivity_devices_signal_low,
                    R.drawable.ic_devices_high,
                    R.string.connected_devices_high_sensitivity_recommendation,
                    R.string.wifi_sensitivity_range_text,
                    R.string.high
                ),
                NetworkHealthSensitivityModel(
                    R.string.satellite_signal_strength_title,
                    R.drawable.ic_satelite_rssi_icon,
                    R.string.sensitivity_satellites_signal_low,
                    R.drawable.ic_satellite_high,
                    R.string.satellite_signal_high_sensitivity_recommendation,
                    R.string.signal_sensitivity_range_text,
                    R.string.high
                ),
                NetworkHealthSensitivityModel(
                    R.string.satellite_link_rate_title,
                    R.drawable.ic_satellite_link_rate,
                    R.string.sensitivity_satellites_linkrate_low,
                    R.drawable.ic_link_rate_high,
                    R.string.satellite_link_rate_high_sensitivity_recommendation,
                    R.string.link_rate_sensitivity_range_text,
                    R.string.high
                ),
                NetworkHealthSensitivityModel(
                    R.string.isp_speed_title,
                    R.drawable.ic_isp_icon_blue,
                    R.string.sensitivity_isp_speedrate_low,
                    R.drawable.ic_isp_high,
                    R.string.isp_high_sensitivity_recommendation,
                    R.string.isp_sensitivity_range_text,
                    R.string.high
                )
            )
        )

        /**
         * As a const val this string is inlined at each use, so reading it does not trigger
         * building the tables above. Its value is the key text itself, so the writer and the
         * reader of the stored index must both use this constant.
         */
        const val SELECTED_ITEM_INDEX = "selected_item_index"
        /**
         * Like the key above, this string is inlined at compile time and does not initialise the
         * companion's other properties.
         */
        const val SENSITIVITY_INDEX = "sensitivity_index"

    }
}
