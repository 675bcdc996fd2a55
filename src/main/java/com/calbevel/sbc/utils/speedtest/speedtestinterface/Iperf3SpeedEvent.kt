/*
 * Mutable holder for one speed test event: the mode as an Int, a bandwidth value and a completion
 * flag. All three fields start as null.
 */
package com.calbevel.sbc.utils.speedtest.speedtestinterface

class Iperf3SpeedEvent
{

    var iperfModeType                       : Int? = null
    var bandwidthUploadDownload             : Double? = null
    var isSpeedTestComplete                 : Boolean? = null

    override fun toString(): String {
        return "Iperf3SpeedEvent(iperfModeType=$iperfModeType, bandwidthUploadDownload=$bandwidthUploadDownload, isSpeedTestComplete=$isSpeedTestComplete)"
    }
}
