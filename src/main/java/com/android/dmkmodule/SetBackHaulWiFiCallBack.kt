/*
 * Forwards the backhaul Wi-Fi update result holder to the caller's completion callback. The class
 * is public, so it can be built outside the module.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.BackHaulWiFiResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

class SetBackHaulWiFiCallBack(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
    DMKGetDataCallback<ResponseHolder<BackHaulWiFiResponseModel>>() {
    /**
     * No field of the holder is read or changed here; the caller sees exactly what this method was
     * given.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
        callback.onCompletion(dmkResponse)
    }
}
