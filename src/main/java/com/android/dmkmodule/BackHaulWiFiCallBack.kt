/*
 * Hands the backhaul Wi-Fi result, typed as ResponseHolder of BackHaulWiFiResponseModel, from the
 * DMKGetDataCallback base to the completion handler held in callback, which is set only through
 * the internal constructor.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.BackHaulWiFiResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

class BackHaulWiFiCallBack internal constructor(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
    DMKGetDataCallback<ResponseHolder<BackHaulWiFiResponseModel>>() {

    /**
     * No transformation takes place, so the handler gets the same DMKResponseHolder instance.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

        callback.onCompletion(dmkResponse)
    }


}
