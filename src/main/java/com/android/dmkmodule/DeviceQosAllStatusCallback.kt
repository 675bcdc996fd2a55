/*
 * Connects a DMKGetDataCallback typed on ResponseHolder<DeviceQOSAllResponse> to the listener
 * passed in, forwarding each completion.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.DeviceQOSAllResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

/**
 * The listener is a required constructor parameter and cannot be null.
 */
class DeviceQosAllStatusCallback(
    private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>,
) : DMKGetDataCallback<ResponseHolder<DeviceQOSAllResponse>>() {
    /**
     * Forwards the same DMKResponseHolder reference without reading its success or error side.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
        callback.onCompletion(dmkResponse)
    }
}
