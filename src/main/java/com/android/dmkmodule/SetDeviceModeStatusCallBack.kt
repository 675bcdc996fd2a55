/*
 * Relays the outcome of a device mode status request to a caller-supplied completion handler, with
 * the base callback typed on a ResponseHolder of BridgeModeResponse.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.BridgeModeResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

internal class SetDeviceModeStatusCallBack @JvmOverloads constructor(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
  DMKGetDataCallback<ResponseHolder<BridgeModeResponse>>() {

  /**
   * The handler receives the generic success/error holder rather than a BridgeModeResponse, and it
   * is passed through untouched.
   */
  override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
    callback.onCompletion(dmkResponse)
  }

}
