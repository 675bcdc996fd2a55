/*
 * Relays the outcome of an iPerf speed test request to a caller-supplied completion handler, with
 * the base callback typed on a ResponseHolder of IPERFSpeedTestBaseModel.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.superset.IPERFSpeedTestBaseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

internal class SetIperfSpeedTestRequestCallBack @JvmOverloads constructor(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
  DMKGetDataCallback<ResponseHolder<IPERFSpeedTestBaseModel>>() {

  /**
   * Hands the success-or-error holder straight to the caller's handler; nothing here checks which
   * case it holds.
   */
  override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
    callback.onCompletion(dmkResponse)
  }

}
