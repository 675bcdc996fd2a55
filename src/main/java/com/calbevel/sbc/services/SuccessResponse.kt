/*
 * Open, mutable response holder: an integer code, an untyped model and several text fields, each
 * with a default.
 */
package com.calbevel.sbc.services

open class SuccessResponse {
    var code: Int = 0
    var responseModel: Any? = null
    var description: String = ""
    var message: String = ""
    var logger: String = ""
    var body: String = ""
    var raw: String = ""
}
