/*
 * Adapts a DMKGetDataCallback for ResponseHolder<LACResponse> to a caller's completion by passing
 * results through.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.LACResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

class LacDetailsCallback(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) : DMKGetDataCallback<ResponseHolder<LACResponse>>() {

    /**
     * Forwards the holder unchanged, so whatever success or error data it carries goes to the
     * caller as received, with no extra checks.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
        callback.onCompletion(dmkResponse)
    }
}
