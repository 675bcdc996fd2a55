/*
 * Relays the outcome of a request that sets all miscellaneous network settings to a
 * caller-supplied completion handler, with the base callback typed on a ResponseHolder of
 * NetworkMiscAllResponse.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.NetworkMiscAllResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

internal class SetNetworkMiscAllCallBack @JvmOverloads constructor(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
  DMKGetDataCallback<ResponseHolder<NetworkMiscAllResponse>>() {

  /**
   * Hands the success-or-error holder straight to the caller's handler, with no branching here.
   */
  override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
    callback.onCompletion(dmkResponse)
  }

}
