package com.calbevel.sbc.utils.speedtest.iperf3

import java.io.File
import java.io.IOException

/**
 * Reads the files that an iperf3 run writes.
 */
object FileUtils {

    /** The whole text of the file; "" when it does not exist. */
    @JvmStatic
    @Throws(IOException::class)
    fun readFileToString(path: String): String {
        val file = File(path)
        return if (file.exists()) file.readText() else ""
    }
}
