/*
 * Forwards completions of a DMKGetDataCallback typed on ResponseHolder<FrontHaulWiFiResponseModel>
 * to an optional DMKResponseCompletion.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.FrontHaulWiFiResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

/**
 * The listener is nullable, so the callback can be built without one.
 */
class FrontHaulWiFi24GCallback(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>?) :
    DMKGetDataCallback<ResponseHolder<FrontHaulWiFiResponseModel>>() {
    /**
     * With a null listener the safe call does nothing and the result is silently dropped.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
        callback?.onCompletion(dmkResponse)
    }
}
