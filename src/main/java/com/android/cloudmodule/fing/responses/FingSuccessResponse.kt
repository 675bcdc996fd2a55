package com.android.cloudmodule.fing.responses

/**
 * A reply from the Fing service: its HTTP code and its body.
 */
class FingSuccessResponse {
    var code: Int = 0
    var respModel: Any? = null
}
