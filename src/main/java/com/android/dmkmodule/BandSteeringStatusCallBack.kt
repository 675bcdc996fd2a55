/*
 * Relays the band steering status result, typed as ResponseHolder of BandSteeringResponse, from
 * DMKGetDataCallback to a completion handler that module code supplies when constructing it.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.BandSteeringResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

class BandSteeringStatusCallBack internal constructor(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
    DMKGetDataCallback<ResponseHolder<BandSteeringResponse>>() {

    /**
     * The holder goes on untouched; the handler decides which of its two sides, success or error,
     * to use.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

        callback.onCompletion(dmkResponse)
    }

}
