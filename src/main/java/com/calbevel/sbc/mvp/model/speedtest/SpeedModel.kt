/*
 * Holds process-wide iPerf download and upload speeds, both starting at zero.
 */
package com.calbevel.sbc.mvp.model.speedtest

object SpeedModel {
    var iPerfDownloadSpeed: Double = 0.0
    var iPerfUploadSpeed: Double = 0.0
}
