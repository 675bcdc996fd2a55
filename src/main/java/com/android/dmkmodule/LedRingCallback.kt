/*
 * Relays LED ring results, typed by the base as ResponseHolder<LedringAllResponse>, unchanged to
 * the caller's completion.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.LedringAllResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

class LedRingCallback(
    private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
        DMKGetDataCallback<ResponseHolder<LedringAllResponse>>() {

    /**
     * Hands the holder straight to the stored completion, with no mapping, logging or checks on
     * whether it holds success or error data.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
        callback.onCompletion(dmkResponse)
    }
}
