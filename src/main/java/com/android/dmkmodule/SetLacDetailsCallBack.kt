/*
 * Relays the outcome of a LAC details set request to a caller-supplied completion handler, with
 * the base callback typed on a ResponseHolder of LACResponse.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.LACResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

internal class SetLacDetailsCallBack @JvmOverloads constructor(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
  DMKGetDataCallback<ResponseHolder<LACResponse>>() {

  /**
   * The holder is forwarded as the same object, so success and error results both go to the same
   * handler call.
   */
  override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
    callback.onCompletion(dmkResponse)
  }

}
