/*
 * Relays the IPv6 DHCP range result, typed as ResponseHolder of DHCPRangeResponseModel, the same
 * model as the IPv4 variant, from DMKGetDataCallback to a module-supplied completion handler.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.DHCPRangeResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

class DhcpRangeIpv6StatusCallback internal constructor(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
    DMKGetDataCallback<ResponseHolder<DHCPRangeResponseModel>>() {

    /**
     * The holder is passed through unchanged, so the handler must tell the two address families
     * apart by which callback it used.
     */
    override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

        callback.onCompletion(dmkResponse)
    }



}
