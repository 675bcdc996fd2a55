package com.android.dmkmodule.responses

/**
 *@info It will hold data received from any api to normalise and update to UI
 * */
class DMKResponseHolder<T, E> {
    /**
     * Both start null, so a caller must check which one was filled.
     */
    var responseData: T?=null
    var errorData: E?=null
    var requestUrl:String?=null
    var logger:String?=""
}
