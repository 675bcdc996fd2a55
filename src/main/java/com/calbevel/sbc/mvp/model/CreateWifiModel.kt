package com.calbevel.sbc.mvp.model

import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.errors.credentials.AuthTokens
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ValueErrorPair
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.BLEAttributes
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.mvp.presenter.CreateWifiPresenter
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NoOfTries
import javax.inject.Inject

/**
 * Model for the create Wi-Fi screen: the BLE writes of the account credentials, the time zone and
 * the new network's name and passphrase go through DMKBaseLayer (their acks reach the screen
 * through the BLE receiver), and the cloud calls through CloudModule, whose results go to the
 * presenter.
 */
class CreateWifiModel @Inject constructor() : BaseModel<CreateWifiPresenter>() {

    fun writeSetType(value: String) {
        LoggerUtil.loggerRequest("writeSetType", BLEAttributes.SET_TYPE_UUID.value)
        presenter?.lastRequest(BLEAttributes.SET_TYPE_UUID.value)
        DMKBaseLayer.writeData(BLEAttributes.SET_TYPE_UUID, value)
    }

    fun writePFourteenUserName(value: String) = writeUserName(BLEAttributes.P14_USER_NAME_PWD_UUID, value)

    fun writePThirteenUserName(value: String) = writeUserName(BLEAttributes.P13_USER_NAME_PWD_UUID, value)

    fun writePTweleveUserName(value: String) = writeUserName(BLEAttributes.P12_USER_NAME_PWD_UUID, value)

    fun writePElevenUserName(value: String) = writeUserName(BLEAttributes.P11_USER_NAME_PWD_UUID, value)

    private fun writeUserName(attribute: BLEAttributes, value: String) {
        LoggerUtil.loggerRequest("writeUserName", attribute.value)
        presenter?.lastRequest(attribute.value)
        DMKBaseLayer.writeData(attribute, value)
    }

    fun writeTimeZone(time: String) {
        LoggerUtil.loggerRequest("writeTimeZone", BLEAttributes.SetTimeZone_UUID.value)
        presenter?.lastRequest(BLEAttributes.SetTimeZone_UUID.value)
        DMKBaseLayer.writeData(BLEAttributes.SetTimeZone_UUID, time)
    }

    /**
     * Writes the first (P14) chunk of the new network's name; the acks of each chunk write the
     * next one through writeSSIDCharacteristic.
     */
    fun writeSetTypeSSID(value: String) = writeSSIDCharacteristic(BLEAttributes.P14WifiSSID_UUID, value)

    fun writeSSIDCharacteristic(attribute: BLEAttributes, value: String) {
        LoggerUtil.loggerRequest("writeSSIDCharacteristic", attribute.value)
        presenter?.lastRequest(attribute.value)
        DMKBaseLayer.writeData(attribute, value)
    }

    /**
     * Marks the account's router as onboarding ("custom:maxRouterState" = "OB"). Success moves the
     * screen on; an error goes to the presenter by its exception type.
     */
    fun updateRouterState(userName: String) {
        LoggerUtil.loggerRequest("UPDATE_ROUTER_STATE", "updateRouterState() == $userName")
        val listener = ResultListener { response: ValueErrorPair<NetworkDetails, ExceptionResponse> ->
            if (presenter == null) return@ResultListener
            if (response.value != null) {
                LoggerUtil.loggerResponse("UPDATE_ROUTER_STATE", "${response.value}")
                presenter.callRegistrationFragment()
            } else {
                LoggerUtil.loggerErrorResponse("UPDATE_ROUTER_STATE", "${response.error}")
                presenter.errorAddingAttribute(response.error?.exceptionType ?: "")
            }
        }
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.updateUserAttributes(
            hashMapOf("custom:maxRouterState" to "OB"), userName, listener, NoOfTries.DEFAULT_TRIES_ONE.value
        )
    }

    /**
     * Signs in again; after "UPDATE_ROUTER_STATE" the router state update is repeated.
     */
    fun getAwsSession(userName: String, password: String, repeatCall: String) {
        val listener = ResultListener { response: ValueErrorPair<AuthTokens, ExceptionResponse> ->
            if (presenter == null) return@ResultListener
            if (response.value != null) {
                LoggerUtil.loggerResponse("AWS_SIGN_IN", "${response.value}")
                presenter.saveAuthTokens(response.value!!)
                if (repeatCall == "UPDATE_ROUTER_STATE") {
                    presenter.updateRouterState()
                }
            } else {
                LoggerUtil.loggerErrorResponse("AWS_SIGN_IN", "${response.error}")
                presenter.errorAwsLogin(response.error ?: ExceptionResponse())
            }
        }
        LoggerUtil.loggerRequest("AWS_SIGN_IN", "userName $userName password-**** repeatCall-$repeatCall")
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.signUp(userName, password, listener, NoOfTries.DEFAULT_TRIES_ONE.value)
    }
}
