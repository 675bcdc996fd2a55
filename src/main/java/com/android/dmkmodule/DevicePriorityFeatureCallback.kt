/*
 * Passes completion results for a DMKGetDataCallback typed on
 * ResponseHolder<DevicePriorityFeatureResponse> on to a caller-supplied DMKResponseCompletion.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.DevicePriorityFeatureResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

/**
 * The constructor listener is non-nullable, so forwarding needs no null check.
 */
class DevicePriorityFeatureCallback(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
    DMKGetDataCallback<ResponseHolder<DevicePriorityFeatureResponse>>() {

    /**
     * Calls onCompletion once per call to this method, on whatever thread this method runs on.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
        callback.onCompletion(dmkResponse)
    }
}
