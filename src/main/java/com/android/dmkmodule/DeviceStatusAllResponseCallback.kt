/*
 * Adapts a DMKResponseCompletion into the DMKGetDataCallback for
 * ResponseHolder<DeviceStatusResponseModel>, forwarding each result.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.DeviceStatusResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

/**
 * One instance holds one listener and nothing else.
 */
class DeviceStatusAllResponseCallback(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) : DMKGetDataCallback<ResponseHolder<DeviceStatusResponseModel>>()  {
    /**
     * The holder carries both outcome types, so success and error share this one path.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
        callback.onCompletion(dmkResponse)
    }
}
