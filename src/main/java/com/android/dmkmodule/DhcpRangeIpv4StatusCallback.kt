/*
 * Forwards the IPv4 DHCP range result, typed as ResponseHolder of DHCPRangeResponseModel, to the
 * completion handler given at construction; DhcpRangeIpv6StatusCallback uses the same model type
 * and the same relay.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.DHCPRangeResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

class DhcpRangeIpv4StatusCallback internal constructor(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
    DMKGetDataCallback<ResponseHolder<DHCPRangeResponseModel>>() {

    /**
     * No mapping happens here; the handler gets the holder exactly as delivered.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

        callback.onCompletion(dmkResponse)
    }
}
