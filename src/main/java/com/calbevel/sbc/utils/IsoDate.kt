package com.calbevel.sbc.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A Date read from an ISO 8601 time stamp such as "2021-03-04T05:06:07Z",
 * "2021-03-04T05:06:07.123+0100" or "2021-03-04 05:06:07" (UTC when no zone is given).
 */
class IsoDate : Date {

    constructor() : super()

    constructor(millis: Long) : super(millis)

    companion object {
        private val PATTERNS = arrayOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSSXX", "yyyy-MM-dd'T'HH:mm:ssXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss"
        )

        /** Parses the time stamp; text that is no time stamp gives the epoch (1970-01-01). */
        @JvmStatic
        fun convertFromString(text: String): IsoDate {
            for (pattern in PATTERNS) {
                val format = SimpleDateFormat(pattern, Locale.US)
                format.timeZone = TimeZone.getTimeZone("UTC")
                format.isLenient = false
                try {
                    return IsoDate(format.parse(text.trim())!!.time)
                } catch (e: ParseException) {
                }
            }
            return IsoDate(0)
        }
    }
}
