/*
 * Relays completions of a DMKGetDataCallback typed on
 * ResponseHolder<ExtenderPlacementResponseModel> to the listener given at construction.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.ExtenderPlacementResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

/**
 * Stateless apart from the non-null listener reference.
 */
class ExtenderPlacementCallback(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
    DMKGetDataCallback<ResponseHolder<ExtenderPlacementResponseModel>>() {
    /**
     * Forwards the holder as received, leaving the interpretation of success or error to the
     * listener.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
        callback.onCompletion(dmkResponse)
    }
}
