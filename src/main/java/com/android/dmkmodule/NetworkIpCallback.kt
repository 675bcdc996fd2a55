/*
 * Relays network IP results, typed as ResponseHolder<NetworkIpResponse>, from the base callback's
 * hook to the caller's completion.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.NetworkIpResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

class NetworkIpCallback( private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) : DMKGetDataCallback<ResponseHolder<NetworkIpResponse>>() {


    /**
     * Passes the same holder on untouched, so any success or error content arrives at the caller
     * just as this hook received it.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

        callback.onCompletion(dmkResponse)
    }
}
