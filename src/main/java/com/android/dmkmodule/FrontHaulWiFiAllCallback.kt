/*
 * Bridges a DMKGetDataCallback typed on ResponseHolder<FrontHaulWiFiResponseModel> to a required
 * DMKResponseCompletion.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.FrontHaulWiFiResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

/**
 * Unlike the 24G and 5G variants, this listener is non-null, so results are never dropped here.
 */
class FrontHaulWiFiAllCallback(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
    DMKGetDataCallback<ResponseHolder<FrontHaulWiFiResponseModel>>() {
    /**
     * Passes the holder on exactly as it arrives.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
        callback.onCompletion(dmkResponse)
    }
}
