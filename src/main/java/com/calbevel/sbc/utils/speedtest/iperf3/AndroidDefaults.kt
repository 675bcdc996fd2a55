package com.calbevel.sbc.utils.speedtest.iperf3

import android.content.Context
import java.io.File

/**
 * Container class for all sensible defaults needed for Iperf3 on an Android context.
 *
 */
class AndroidDefaults
/**
 * Default constructor initializing application context.
 *
 * @param context Android context
 */
(private val context: Context) : DefaultConfig {

    /**
     * Initializes defaults for a [Iperf3] test.
     *
     * @param perf3 perf3 to initialize defaults for
     */
    override fun defaults(perf3: Iperf3) {
        // Temporary files are created in the app's cache directory
        perf3.tempFileTemplate(File(context.cacheDir, "iperf3tempXXXXXX").absolutePath)
    }
}
