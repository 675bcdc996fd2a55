/*
 * Relays the outcome of a fronthaul Wi-Fi set request to a caller-supplied completion handler,
 * with the base callback typed on a ResponseHolder of FrontHaulWiFiResponseModel.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.FrontHaulWiFiResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

internal class SetFrontHaulWiFiBackHaulWiFiCallBack @JvmOverloads constructor(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
  DMKGetDataCallback<ResponseHolder<FrontHaulWiFiResponseModel>>() {

  /**
   * Forwards the success-or-error holder to the caller's handler without reading, copying or
   * changing it.
   */
  override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
    callback.onCompletion(dmkResponse)
  }

}
