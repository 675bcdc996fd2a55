/*
 * Bridges a DMKGetDataCallback typed on ResponseHolder<DeviceInfoBaseModel> to a caller's
 * DMKResponseCompletion, relaying every completed result.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

/**
 * The listener is a required, non-null constructor parameter, so forwarding never skips a result.
 */
class DeviceInfoAllResponseCallback(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
    DMKGetDataCallback<ResponseHolder<DeviceInfoBaseModel>>() {
    /**
     * Hands on the same holder object, success or error alike, without inspecting or converting
     * it.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
        callback.onCompletion(dmkResponse)
    }
}
