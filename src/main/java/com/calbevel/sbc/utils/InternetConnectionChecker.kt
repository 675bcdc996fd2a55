package com.calbevel.sbc.utils

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.Callable

internal object InternetConnectionChecker : Callable<Boolean> {
    /** Where the check connects: 8.8.8.8:53, or a port on this machine that a run sets. */
    var host = "8.8.8.8"
    var port = 53

    override fun call(): Boolean {
        return try {
            val socket = Socket()
            // This blocks for up to 1500 ms, and any IOException, including the timeout, counts as
            // offline.
            socket.connect(InetSocketAddress(host, port), 1500)
            socket.close()
            true
        } catch (e: IOException) {
            false
        }
    }
}
