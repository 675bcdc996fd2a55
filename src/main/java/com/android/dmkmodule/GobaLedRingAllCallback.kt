/*
 * Relays results of a DMKGetDataCallback typed on ResponseHolder<LedringAllResponse> to the
 * listener given at construction.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.LedringAllResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

/**
 * Stores only the required listener and no other state.
 */
class GobaLedRingAllCallback(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
    DMKGetDataCallback<ResponseHolder<LedringAllResponse>>() {
    /**
     * Forwards the holder directly, so success and error reach the listener through the same call.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
        callback.onCompletion(dmkResponse)
    }
}
