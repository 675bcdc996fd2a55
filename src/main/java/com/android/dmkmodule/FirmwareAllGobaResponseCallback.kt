/*
 * Forwards completions of a DMKGetDataCallback typed on ResponseHolder<FirmwareResponseModel> to a
 * caller-supplied DMKResponseCompletion.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.FirmwareResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

/**
 * Has the same payload type as FirmwareAllResponseCallback, and the two classes differ only in
 * name.
 */
class FirmwareAllGobaResponseCallback (private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) : DMKGetDataCallback<ResponseHolder<FirmwareResponseModel>>() {
    /**
     * Hands the received holder to onCompletion without filtering or conversion.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
        callback.onCompletion(dmkResponse)
    }
}
