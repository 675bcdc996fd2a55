/*
 * Relays results for ResponseHolder<FrontHaulWiFiResponseModel> from a DMKGetDataCallback to a
 * listener that may be absent.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.FrontHaulWiFiResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

/**
 * Has the same shape as FrontHaulWiFi24GCallback, with a nullable listener and an identical
 * payload type.
 */
class FrontHaulWiFi5GCallback(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>?) :
    DMKGetDataCallback<ResponseHolder<FrontHaulWiFiResponseModel>>() {
    /**
     * The safe call skips forwarding when no listener was given, so nothing reports the result.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
        callback?.onCompletion(dmkResponse)
    }
}
