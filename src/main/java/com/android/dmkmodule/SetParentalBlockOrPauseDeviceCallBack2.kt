/*
 * Relays the outcome of a parental block-or-pause device request to a caller-supplied completion
 * handler, with the base callback typed on a ResponseHolder of ParentalBlockDevicesResponseModel;
 * the class body matches SetParentalBlockOrPauseDeviceCallBack1.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.ParentalBlockDevicesResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

internal class SetParentalBlockOrPauseDeviceCallBack2 @JvmOverloads constructor(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
  DMKGetDataCallback<ResponseHolder<ParentalBlockDevicesResponseModel>>() {

  /**
   * Passes the holder unchanged, so success and error results both arrive at the same handler
   * call.
   */
  override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
    callback.onCompletion(dmkResponse)
  }

}
