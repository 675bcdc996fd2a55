/*
 * Open, mutable error record holding a code, SSL-socket flag, description and payload.
 */
package com.calbevel.sbc.services

open class ErrorResponse {
    var code: Int = 0
    var isSSLSocketError: Boolean = false
    var description: String = ""
    var logger: String = ""
    var resRespMessage: Any? = null
}
