package com.android.dmkmodule.responses

/**
 * All response will be handled by this class
 * */
open class DMKSuccessResponse {
    var logger:String=""
    var code:Int =0
    /**
     * Typed Any, so callers must cast to the model they expect.
     */
    var respModel:Any?=null
    var resRespMessage:Any?=null
}
