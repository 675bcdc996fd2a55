/*
 * Relays results of a DMKGetDataCallback whose payload type is ResponseHolder<BridgeModeResponse>
 * to the listener given at construction.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.BridgeModeResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

/**
 * Holds no state beyond the listener, and one instance wraps exactly one DMKResponseCompletion.
 */
class DeviceModeStatusCallback (private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) : DMKGetDataCallback<ResponseHolder<BridgeModeResponse>>() {
    /**
     * Success and error both travel in the one holder, which is forwarded untouched.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
        callback.onCompletion(dmkResponse)
    }
}
