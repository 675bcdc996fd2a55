/*
 * Relays last-time-access results, typed by the base as
 * ResponseHolder<LastTimeAccessResponseModel>, from the DMKGetDataCallback hook to the caller's
 * completion.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.LastTimeAccessResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

class LastTimeAccessCallback(
    private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
        DMKGetDataCallback<ResponseHolder<LastTimeAccessResponseModel>>() {

    /**
     * Forwards the same holder unchanged, so any error or success content is left entirely for the
     * caller to inspect after this single call.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
        callback.onCompletion(dmkResponse)
    }
}
