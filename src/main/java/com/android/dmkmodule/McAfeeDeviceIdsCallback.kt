/*
 * Sends McAfee device id results, typed by the base as
 * ResponseHolder<McAfeeDeviceIdsResponseModel>, unchanged to the caller's DMKResponseCompletion.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.McAfeeDeviceIdsResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

class McAfeeDeviceIdsCallback(
    private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
        DMKGetDataCallback<ResponseHolder<McAfeeDeviceIdsResponseModel>>() {

    /**
     * The holder is forwarded as is, so success and error data stay exactly as the base produced
     * them and the caller interprets both.
     */
    override fun onCompletionResult( dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
        callback.onCompletion(dmkResponse)
    }
}
