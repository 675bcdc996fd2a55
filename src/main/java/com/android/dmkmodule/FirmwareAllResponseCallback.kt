/*
 * Relays each result of a DMKGetDataCallback typed on ResponseHolder<FirmwareResponseModel> to the
 * listener supplied at construction.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.FirmwareResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

/**
 * Behaves exactly like FirmwareAllGobaResponseCallback, and only the class name differs.
 */
class FirmwareAllResponseCallback(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
    DMKGetDataCallback<ResponseHolder<FirmwareResponseModel>>() {
    /**
     * The listener is non-null, so each call here reaches it.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
        callback.onCompletion(dmkResponse)
    }
}
