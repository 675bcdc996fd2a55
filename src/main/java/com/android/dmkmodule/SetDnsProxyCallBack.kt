/*
 * Relays the outcome of a DNS proxy set request to a caller-supplied completion handler, with the
 * base callback typed on a ResponseHolder of DNSProxyModel.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.DNSProxyModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

internal class SetDnsProxyCallBack @JvmOverloads constructor(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
  DMKGetDataCallback<ResponseHolder<DNSProxyModel>>() {

  /**
   * The holder goes to the caller's handler as the same object, so success and error are told
   * apart only by the handler.
   */
  override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
    callback.onCompletion(dmkResponse)
  }

}
