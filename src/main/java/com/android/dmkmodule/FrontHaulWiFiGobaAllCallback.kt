/*
 * Forwards every completion of a DMKGetDataCallback on ResponseHolder<FrontHaulWiFiResponseModel>
 * to the caller's DMKResponseCompletion.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.FrontHaulWiFiResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

/**
 * Has the same payload type and non-null listener as FrontHaulWiFiAllCallback, and only the name
 * differs.
 */
class FrontHaulWiFiGobaAllCallback(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
    DMKGetDataCallback<ResponseHolder<FrontHaulWiFiResponseModel>>() {
    /**
     * Delegates synchronously, with no inspection of the success or error side.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
        callback.onCompletion(dmkResponse)
    }
}
