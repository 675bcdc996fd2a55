/*
 * Relays the outcome of a backhaul Wi-Fi reset request to a caller-supplied completion handler,
 * with the base callback typed on a raw Gson JsonElement instead of a model.
 */
package com.android.dmkmodule

import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.google.gson.JsonElement

internal class SetDeviceRestBackHaulWiFiCallBack @JvmOverloads constructor(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
  DMKGetDataCallback<JsonElement>() {
  /**
   * Passes the success-or-error holder to the caller's handler unchanged.
   */
  override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
    callback.onCompletion(dmkResponse)
  }

}
