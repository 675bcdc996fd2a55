/*
 * Connects the backhaul link speed request, typed as ResponseHolder of BackHaulLinkSpeedResponse,
 * to the completion handler given at construction, which receives each holder passed to
 * onCompletionResult.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.BackHaulLinkSpeedResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

class BackHaulLinkSpeedApiCallBack internal constructor(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
    DMKGetDataCallback<ResponseHolder<BackHaulLinkSpeedResponse>>() {

    /**
     * The holder is forwarded unchanged; any reading of link speed values or errors happens in the
     * handler.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

        callback.onCompletion(dmkResponse)
    }


}
