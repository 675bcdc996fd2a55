/*
 * Carries the details of a failed API call: a code, a description, any raw response message, an
 * SSL socket flag and a log string. The @JvmName annotations give Java callers short accessor
 * names, and the explicit get/set methods offer the same fields under JavaBean names.
 */
package com.android.dmkmodule.responses

/**
 * All error api response will be handled by this class
 * */
open class DMKErrorResponse() {
    @get:JvmName("resRespMessage") @set:JvmName("resRespMessage")
    var resRespMessage:Any?=null
    @set:JvmName("sslSocketError")
    var isSSLSocketError:Boolean =false
    @get:JvmName("code") @set:JvmName("code")
    var code:Int = 0
    @get:JvmName("description") @set:JvmName("description")
    var description:String?=null
    @get:JvmName("logger") @set:JvmName("logger")
    var logger:String=""

    /**
     * Only description is set here; code stays 0, logger stays empty, and a null argument leaves
     * description null.
     */
    constructor(description: String?) : this() {
        this.description = description
    }

    // Java-style accessors, as the callers spell them.
    fun getResRespMessage(): Any? = resRespMessage
    fun setResRespMessage(resRespMessage: Any?) { this.resRespMessage = resRespMessage }
    fun setSSLSocketError(sslSocketError: Boolean) { this.isSSLSocketError = sslSocketError }
    fun getCode(): Int = code
    fun setCode(code: Int) { this.code = code }
    fun getDescription(): String? = description
    fun setDescription(description: String?) { this.description = description }
    fun getLogger(): String = logger
    fun setLogger(logger: String) { this.logger = logger }
}
