/*
 * Sends three kinds of request: a factory reset written over BLE, a stop of the whole BLE service,
 * and a device status query with user credentials and a token. The BLE calls go through
 * DMKBaseLayer and return at once. The reset first records its command with the presenter as the
 * last request. The status query answers later in an anonymous completion callback, which branches
 * on whether a response model came back.
 */
package com.calbevel.sbc.mvp.model.bleerrorsmodel

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.BLEAttributes.RouterPassword_UUID
import com.android.dmkmodule.models.response.DeviceStatusResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.utils.DMKConst.BLE_FACTORY_RESET
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.bleerrorspresenter.GenericErrorPresenter
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.UserDetailsUtils

import javax.inject.Inject

class GenericErrorModel @Inject constructor() : BaseModel<GenericErrorPresenter>() {


    /**
     * function to call BLE service to factory reset the device
     */
    fun doFactoryResetDevice() {
        LoggerUtil.loggerRequest("doFactoryResetDevice", RouterPassword_UUID.value)
        // Records the reset command itself as the last request, not a characteristic UUID value,
        // and does so before the write is issued.
        presenter.lastRequest(BLE_FACTORY_RESET)
        // The reset command is written to the RouterPassword_UUID characteristic.
        DMKBaseLayer.writeData(RouterPassword_UUID, BLE_FACTORY_RESET)
    }

    /**
     * function to call BLE service to disconnect BLE service
     */
    fun disConnectBLEService() {
        LoggerUtil.loggerRequest("disConnectBLEService", "disConnectBLEService")
        DMKBaseLayer.stopBluetoothLeService()
    }

    /**
     *  Get Device Status
     */
    fun getDeviceStatusAll(userName: String,
                           password: String,
                           token: String) {
        // Only the user name is logged; the password is replaced by a fixed mask.
        LoggerUtil.loggerRequest("getDeviceStatusAll", "userName " + userName + " password-***")
        // The first argument is passed as null, the credentials are wrapped by UserDetailsUtils,
        // and the token is sent alongside them.
        DMKBaseLayer.getDeviceStatus(null,
                UserDetailsUtils.constructUserDetailRequest(userName, password), token,
                object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                    override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                        if (response.responseData?.respModel != null) {
                            // These casts are unchecked, so a respModel of another type throws
                            // ClassCastException inside the callback.
                            val responseHolder = response.responseData?.respModel as ResponseHolder<*>
                            val response = responseHolder.response as DeviceStatusResponseModel
                            presenter
                            return
                        } else {
                            // With no errorData the logged text is empty; with errorData but a
                            // null description, toString yields the text "null".
                            val description = if (response.errorData != null) response.errorData?.description.toString() else ""
                            LoggerUtil.loggerErrorResponse("getDeviceStatusAll", description)
                            presenter
                        }
                    }
                })
    }
}
