/*
 * Relays the outcome of a device priority request to a caller-supplied completion handler; the
 * base callback's type argument is a ResponseHolder of DevicePriorityRequestModel, a request model
 * reused here as the response type.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.request.DevicePriorityRequestModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

internal class SetDevicePriorityCallBack @JvmOverloads constructor(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
  DMKGetDataCallback<ResponseHolder<DevicePriorityRequestModel>>() {

  /**
   * Forwards the holder unchanged, so success and error cases both reach the same handler call.
   */
  override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
    callback.onCompletion(dmkResponse)
  }

}
