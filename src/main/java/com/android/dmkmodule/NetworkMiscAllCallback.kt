/*
 * Hands the holder for the network misc-all request to the caller's completion callback. The base
 * class is parameterised with ResponseHolder<NetworkMiscAllResponse>.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.NetworkMiscAllResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

/**
 * call back that forwards the network Misc All result to the caller
 */
internal class NetworkMiscAllCallback(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
    DMKGetDataCallback<ResponseHolder<NetworkMiscAllResponse>>() {
    /**
     * Forwards the same holder object without reading or altering it.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
        callback.onCompletion(dmkResponse)
    }

}
