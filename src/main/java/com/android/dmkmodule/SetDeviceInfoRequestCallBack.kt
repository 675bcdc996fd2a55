/*
 * Relays the outcome of a device-info set request to a completion handler the caller supplies,
 * with the base callback typed on a ResponseHolder of DeviceInfoBaseModel.
 */
package com.android.dmkmodule

import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse

internal class SetDeviceInfoRequestCallBack @JvmOverloads constructor(private val callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) :
  DMKGetDataCallback<ResponseHolder<DeviceInfoBaseModel>>() {

  /**
   * Hands the success-or-error holder to the caller's handler as the same object, without reading
   * or altering it.
   */
  override fun onCompletionResult(dmkResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
    callback.onCompletion(dmkResponse)
  }

}
