package com.android.dmkmodule

import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.google.gson.JsonElement

/**
 * Holds no completion, so no caller learns whether this request succeeded or failed.
 */
internal class SetFactoryRestBackHaulWiFiCallBack : DMKGetDataCallback<JsonElement>() {

  override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
    // The result of a factory reset is not passed on.
  }

}
