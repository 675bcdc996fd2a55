/*
 * Relays the outcome of a guest Wi-Fi set request to a caller-supplied completion handler, with
 * the base callback typed on a ResponseHolder of WiFiGuestResponseModel.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.response.WiFiGuestResponseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

internal class SetGuestWifiBackHaulWiFiCallBack @JvmOverloads constructor(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
  DMKGetDataCallback<ResponseHolder<WiFiGuestResponseModel>>() {

  /**
   * The handler receives the generic success/error holder, not a WiFiGuestResponseModel, passed
   * through as the same object.
   */
  override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
    callback.onCompletion(dmkResponse)
  }

}
