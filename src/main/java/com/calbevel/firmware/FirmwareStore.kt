/*
 * Holds firmware details for the whole process in companion-level fields, so every caller reads
 * and writes one shared copy. updateFirmware takes a Firmware response and routes its version
 * string by whether an HNE address is present, while the plain setters and getters reach the same
 * fields directly.
 */
package com.calbevel.firmware

import com.android.dmkmodule.models.response.Firmware
import com.android.dmkmodule.models.superset.TimeZoneModel

class FirmwareStore {

    companion object{

        private var retryCount = 0
        private var sequenceNumber = 0
        private var swVersion: String? = null
        private var hneSwVersion: String? = null
        private var latSwVersion: String? = null
        private var changeLog:String? = null
        private var timeZoneModel: TimeZoneModel? = null

        public fun getTimeZoneModel(): TimeZoneModel? {
            return timeZoneModel
        }

        fun setRetryCount(retryCount: Int) {
            FirmwareStore.retryCount = retryCount
        }

        fun setSequenceNumber(sequenceNumber: Int) {
            FirmwareStore.sequenceNumber = sequenceNumber
        }

        fun setSwVersion(swVersion: String?) {
            FirmwareStore.swVersion = swVersion
        }

        fun setHneSwVersion(hneSwVersion: String?) {
            FirmwareStore.hneSwVersion = hneSwVersion
        }

        fun setChangeLog(changeLog: String?) {
            FirmwareStore.changeLog = changeLog
        }

        fun setLatSwVersion(latSwVersion: String?) {
            FirmwareStore.latSwVersion = latSwVersion
        }

        fun getSwVersion(): String? = swVersion

        fun getHneSwVersion(): String? = hneSwVersion

        fun getLatSwVersion(): String? = latSwVersion

        fun getChangeLog(): String? = changeLog

        /**
         * Never returns null: with no stored model it builds a fresh TimeZoneModel on each call
         * and does not keep it, so edits to the returned object are not seen by later calls.
         */
        fun getTimeZone():TimeZoneModel {
            return getTimeZoneModel()?:TimeZoneModel()
        }

        /**
         * Locks on the companion object so two responses can't interleave their three writes. A
         * null hneIpAddress sends swVersion to the main version, any other value sends it to the
         * HNE version. changeLog and latSwVersion are overwritten either way, even with null.
         */
        fun updateFirmware(firmWare: Firmware) {
            synchronized(this) {
                firmWare.let {
                    if (it.hneIpAddress == null) {
                        setSwVersion(it.swVersion)
                    } else {
                        setHneSwVersion(it.swVersion)
                    }
                    setChangeLog(it.changeLog)
                    setLatSwVersion(it.latSwVersion)
                }
            }
        }
    }


}
