/*
 * Relays the outcome of an Ookla WAN speed test request to a caller-supplied completion handler,
 * with the base callback typed on a ResponseHolder of WANSpeedTestBaseModel.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.superset.WANSpeedTestBaseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

internal class SetOoklaSpeedTestAllCallBack @JvmOverloads constructor(
  private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
  DMKGetDataCallback<ResponseHolder<WANSpeedTestBaseModel>>() {

  /**
   * The holder goes to the caller's handler as the same object, so the handler alone tells success
   * from error.
   */
  override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
    callback.onCompletion(dmkResponse)
  }

}
