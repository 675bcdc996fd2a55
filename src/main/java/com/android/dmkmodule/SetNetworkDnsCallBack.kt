/*
 * Relays the outcome of a network DNS set request to a caller-supplied completion handler, with
 * the base callback typed on a ResponseHolder of NetworkDNSResponse.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.NetworkDNSResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

internal class SetNetworkDnsCallBack @JvmOverloads constructor(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
  DMKGetDataCallback<ResponseHolder<NetworkDNSResponse>>() {

  /**
   * The handler receives the generic success/error holder rather than a NetworkDNSResponse, passed
   * through untouched.
   */
  override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
    callback.onCompletion(dmkResponse)
  }

}
