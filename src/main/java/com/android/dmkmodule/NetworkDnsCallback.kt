/*
 * Relays network DNS results, typed as ResponseHolder<NetworkDNSResponse>, from the
 * DMKGetDataCallback hook to the caller's completion.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.NetworkDNSResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

class NetworkDnsCallback( private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) : DMKGetDataCallback<ResponseHolder<NetworkDNSResponse>>() {


    /**
     * Forwards the holder unchanged, adding no handling, so the caller alone checks whether it
     * carries success or error data.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
        callback.onCompletion(dmkResponse)
    }
}
