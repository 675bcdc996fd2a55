package com.android.dmkmodule.responses

/**
 *@info It will hold data received from any api to normalise and update to UI
 * */
class DMKResponseHolder<T, E>() {
    /**
     * Both start null, so a caller must check which one was filled.
     */
    @get:JvmName("responseData") @set:JvmName("responseData")
    var responseData: T?=null
    @get:JvmName("errorData") @set:JvmName("errorData")
    var errorData: E?=null
    var requestUrl:String?=null
    @get:JvmName("logger") @set:JvmName("logger")
    var logger:String?=""

    constructor(responseData: T?, errorData: E?) : this() {
        this.responseData = responseData
        this.errorData = errorData
    }

    // Java-style accessors, as the callers spell them.
    fun getResponseData(): T? = responseData
    fun setResponseData(responseData: T?) { this.responseData = responseData }
    fun getErrorData(): E? = errorData
    fun setErrorData(errorData: E?) { this.errorData = errorData }
    fun getLogger(): String? = logger
    fun setLogger(logger: String?) { this.logger = logger }
}
