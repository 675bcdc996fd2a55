/*
 * Status code plus an untyped body. statusCode stays 0 until a response sets it.
 */
package com.android.cloudmodule.model

class ApiResponse {
    var statusCode = 0
    var body: Any? = null
}
