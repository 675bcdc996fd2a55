/*
 * Passes the DNS proxy result, typed as ResponseHolder of DNSProxyModel, from the
 * DMKGetDataCallback base to the completion handler held in callback, which is set only by module
 * code.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.DNSProxyModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

class DnsProxyResponseCallback internal constructor(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
    DMKGetDataCallback<ResponseHolder<DNSProxyModel>>() {

    /**
     * Plain relay: the same DMKResponseHolder, success or error, goes to the caller.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

        callback.onCompletion(dmkResponse)
    }

}
