/*
 * Callbacks that report Wi-Fi downstream and upstream speeds in Mbps, and when each direction's
 * test finishes.
 */
package com.calbevel.sbc.utils.speedtest.speedtestinterface

interface IPerfSpeedTestReport
{

    fun wifiDownstreamSpeedInMbps(down        : Double)
    fun wifiUpstreamSpeedInMbps  (up          : Double)
    fun doneWiFiUploadSpeedTest  (isCompleted : Boolean)
    fun doneWiFiDownloadSpeedTest(isCompleted : Boolean)

}
