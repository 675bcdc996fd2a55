package com.calbevel.sbc.utils.speedtest.iperf3

import java.io.File
import java.io.IOException

/**
 * One iperf3 test, set up step by step and run by the iperf3 program (Debian's iperf3 where the
 * app runs on a JVM; the program named by IPERF3_BINARY, default "iperf3", found on the PATH).
 */
class Iperf3 {

    private var role = 'c'
    private var hostname = ""
    private var port = 5201
    private var duration = 10
    private var reverse = false
    private var reportInterval = 1
    private var logfile: String? = null
    private var json = false
    private var tempFileTemplate: String? = null

    /** Starts a new test with the program's defaults. */
    fun newTest(): Iperf3 {
        role = 'c'; hostname = ""; port = 5201; duration = 10; reverse = false
        reportInterval = 1; logfile = null; json = false; tempFileTemplate = null
        return this
    }

    fun defaults(config: DefaultConfig): Iperf3 = apply { config.defaults(this) }

    fun tempFileTemplate(template: String): Iperf3 = apply { tempFileTemplate = template }

    /** 'c' for a client, 's' for a server. */
    fun testRole(role: Char): Iperf3 = apply { this.role = role }

    fun hostname(host: String): Iperf3 = apply { hostname = host }

    fun durationInSeconds(seconds: Int): Iperf3 = apply { duration = seconds }

    /** Non-zero: the server sends and the client receives (iperf3 -R). */
    fun reverseMode(reverse: Int): Iperf3 = apply { this.reverse = reverse != 0 }

    fun testReportInterval(seconds: Int): Iperf3 = apply { reportInterval = seconds }

    fun setPortNumber(port: Int): Iperf3 = apply { this.port = port }

    /** The program writes its report to this file instead of standard output. */
    fun logfile(path: String): Iperf3 = apply { logfile = path }

    fun outputJson(json: Boolean): Iperf3 = apply { this.json = json }

    /** Runs the client test and waits for it; a failure to run or a non-zero exit throws. */
    @Throws(IperfException::class)
    fun runClient() {
        if (role != 'c' || hostname.isEmpty()) throw IperfException("A client test needs role 'c' and a host name")
        val command = mutableListOf(
            System.getenv("IPERF3_BINARY") ?: "iperf3", "-c", hostname, "-p", port.toString(),
            "-t", duration.toString(), "-i", reportInterval.toString()
        )
        if (reverse) command.add("-R")
        if (json) command.add("-J")
        logfile?.let {
            File(it).delete()
            command.addAll(listOf("--logfile", it))
        }
        try {
            val process = ProcessBuilder(command).redirectErrorStream(true).start()
            process.inputStream.readBytes()
            val exit = process.waitFor()
            if (exit != 0) throw IperfException("iperf3 exited with $exit")
        } catch (e: IOException) {
            throw IperfException(e)
        } catch (e: InterruptedException) {
            throw IperfException(e)
        }
    }
}
