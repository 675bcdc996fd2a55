/*
 * Forwards the IPv6 DHCP range update result to the caller. It shares DHCPRangeResponseModel with
 * the IPv4 variant, so the two differ only in class name.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.DHCPRangeResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

class SetDhcpRangeIpv6StatusDhcpRange(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
    DMKGetDataCallback<ResponseHolder<DHCPRangeResponseModel>>() {
    /**
     * The holder is passed on unchanged, as the same object.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
        callback.onCompletion(dmkResponse)
    }
}
