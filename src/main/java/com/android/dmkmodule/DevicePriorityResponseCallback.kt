/*
 * Lets a DMKResponseCompletion act as the DMKGetDataCallback for
 * ResponseHolder<DevicePriorityResponseModel>, relaying every completion to it.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.DevicePriorityResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

/**
 * Keeps only the listener reference, with no caching or retry state.
 */
class DevicePriorityResponseCallback(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
    DMKGetDataCallback<ResponseHolder<DevicePriorityResponseModel>>() {
    /**
     * Delegates synchronously: the holder, whether success or error, goes to onCompletion as
     * received.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
        callback.onCompletion(dmkResponse)
    }
}
