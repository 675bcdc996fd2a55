/*
 * Mutable holder of ssid and password strings plus needRetry and delayTimmer numbers, which start
 * as empty strings and zero.
 */
package com.android.dmkmodule.models.woba

class ConnectModel {
    var  ssid       = ""
    var  password   = ""

    var  needRetry  = 0
    var  delayTimmer = 0L
}
