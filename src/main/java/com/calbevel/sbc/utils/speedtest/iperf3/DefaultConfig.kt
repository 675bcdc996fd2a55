package com.calbevel.sbc.utils.speedtest.iperf3

/**
 * Interface defining how to initialize all sensible defaults needed for a [Iperf3] instance.
 *
 */
interface DefaultConfig {

    /**
     * Initializes defaults for a [Iperf3] test.
     *
     * @param perf3 perf3 to initialize defaults for
     */
    fun defaults(perf3: Iperf3)
}
