/*
 * Relays the DFS setting result holder to the caller. The base class is typed with
 * ResponseHolder<DFSSettingResponse>.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.DFSSettingResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

/**
 * handler for sending data back to caller
 */
internal class SetDfsSettingsStatusCallbackHandler(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
    DMKGetDataCallback<ResponseHolder<DFSSettingResponse>>() {
    /**
     * Forwards the holder as is, once per invocation, so success and error data must already be
     * set by whoever calls this method.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
        callback.onCompletion(dmkResponse)
    }
}
