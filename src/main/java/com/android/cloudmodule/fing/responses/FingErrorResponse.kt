package com.android.cloudmodule.fing.responses

/**
 * A Fing call that got no reply: the failure's message.
 */
class FingErrorResponse {
    var code: Int = 0
    var description: String? = null
}
