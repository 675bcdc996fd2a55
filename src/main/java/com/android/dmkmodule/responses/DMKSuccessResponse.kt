/*
 * Carries the result of a successful API call: the parsed model, a response code, any raw response
 * message and a log string, which start as null, 0, null and empty. The explicit methods mirror
 * the renamed JVM accessors, with logger having only a getter among them.
 */
package com.android.dmkmodule.responses

/**
 * All response will be handled by this class
 * */
open class DMKSuccessResponse() {
    @get:JvmName("logger") @set:JvmName("logger")
    var logger:String=""
    @get:JvmName("code") @set:JvmName("code")
    var code:Int =0
    @get:JvmName("respModel") @set:JvmName("respModel")
    var respModel:Any?=null
    @get:JvmName("resRespMessage") @set:JvmName("resRespMessage")
    var resRespMessage:Any?=null

    /**
     * resRespMessage stays null and logger stays empty unless they are set afterwards.
     */
    constructor(respModel: Any?, code: Int) : this() {
        this.respModel = respModel
        this.code = code
    }

    // Java-style accessors, as the callers spell them.
    fun getLogger(): String = logger
    fun getCode(): Int = code
    fun setCode(code: Int) { this.code = code }
    fun getRespModel(): Any? = respModel
    fun setRespModel(respModel: Any?) { this.respModel = respModel }
    fun getResRespMessage(): Any? = resRespMessage
    fun setResRespMessage(resRespMessage: Any?) { this.resRespMessage = resRespMessage }
}
