/*
 * Adapts a DMKResponseCompletion to the DMKGetDataCallback for
 * ResponseHolder<DeviceInfoBaseModel>, relaying each result it receives.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

/**
 * Shares its payload type with DeviceInfoAllResponseCallback and behaves identically.
 */
class GobDeviceInfoAllCallback(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
    DMKGetDataCallback<ResponseHolder<DeviceInfoBaseModel>>() {
    /**
     * The received holder goes to onCompletion as is, and exceptions from the listener are not
     * caught.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
        callback.onCompletion(dmkResponse)
    }
}
