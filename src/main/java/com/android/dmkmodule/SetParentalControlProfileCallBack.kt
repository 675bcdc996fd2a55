/*
 * Relays the outcome of a parental control profile set request to a caller-supplied completion
 * handler, with the base callback typed on a ResponseHolder of PCProfileResponseModel.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.PCProfileResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

internal class SetParentalControlProfileCallBack @JvmOverloads constructor(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
  DMKGetDataCallback<ResponseHolder<PCProfileResponseModel>>() {

  /**
   * Hands the success-or-error holder straight to the caller's handler; nothing here checks which
   * case it holds.
   */
  override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
    callback.onCompletion(dmkResponse)
  }

}
