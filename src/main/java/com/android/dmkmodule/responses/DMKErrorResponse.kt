package com.android.dmkmodule.responses

/**
 * All error api response will be handled by this class
 * */
open class DMKErrorResponse {
    var resRespMessage:Any?=null
    /**
     * Stays false unless a caller marks the failure as an SSL socket error.
     */
    var isSSLSocketError:Boolean =false
    var code:Int = 0
    var description:String?=null
    var logger:String=""
}
