/*
 * Removes an onboarded device from the cloud account by serial number, and signs in again to get
 * fresh auth tokens when needed, reporting to RemoveMultipleDevicesPresenter. deleteDeviceList
 * reads the stored token from Hawk, builds the request headers, initialises the cloud SDK and
 * posts a DELETE request through CloudModule. Its listener sends success to removeDeviceSuccess
 * and every failure to showErrorResponse. getAWSSession signs in with the credentials, then asks
 * the presenter to save the tokens and to delete the device again. The presenter is null-checked
 * in both listeners, so results that arrive after it is cleared are dropped.
 */
package com.calbevel.sbc.mvp.model.multipledevice

import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.errors.credentials.AuthTokens
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.model.ErrorDetail
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ValueErrorPair
import com.android.cloudmodule.model.NetworkDetails
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.multipledevice.RemoveMultipleDevicesPresenter
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NoOfTries
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk
import java.util.HashMap
import javax.inject.Inject

class RemoveMultipleDevicesModel @Inject constructor() :
    BaseModel<RemoveMultipleDevicesPresenter>() {

    fun deleteDeviceList(serialNumber: String, dbHelper: DBHelper) {
        // The token is read once and used both for the Authorization header and as its own
        // argument to postEcoRequestWithSerial.
        val tokenId = Hawk.get<String>("key_auth_token")

        val completion = object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
            override fun onCompletion(response: ValueErrorPair<NetworkDetails, ErrorDetail>) {
                if (response.value != null) {
                    val responseModel: NetworkDetails = response.value!!
                    LoggerUtil.loggerResponse("RemoveMultiDevice==", "Body "+responseModel.hostname+"Description "+responseModel.name
                            +"StatusCode "+responseModel.priority+"Message "+responseModel.address)

                    // The serial number and dbHelper are passed back so the presenter can act on
                    // the same device; the early return skips all error handling.
                    presenter?.removeDeviceSuccess(responseModel, serialNumber, dbHelper)
                    return
                }
                if (response.error != null) {
                    LoggerUtil.loggerErrorResponse("RemoveMultiDevice==",  Gson().toJson(response.error))

                    val errorCode = response.error?.errorCode?.toString()
                    val errorMsg = response.error?.description
                    LoggerUtil.loggerErrorResponse("RemoveMultiDevic==e", "Request Params- Base Url-" +
                            ArrisUtils.getAwsUserEcoUrl() + " urlEndpointAccountDetails-" +
                            ArrisUtils.endPointPostAddDevice + " requestType" + "Delete" +
                            "=Response- code  " + errorCode + " Body-" + errorMsg)
                    // A description that starts with "Timeout", ignoring case (for example
                    // "timeout after 30s"), produces showErrorResponse("Timeout", ...). Any other
                    // non-empty description falls through to the generic message. A null or empty
                    // description passes the whole ErrorDetail instead.
                    if (!errorMsg.isNullOrEmpty()) {
                        if (errorMsg.startsWith("Timeout", true)) {
                            if(presenter!=null) {
                                presenter?.showErrorResponse("Timeout", "RemoveDevice")
                            }
                            return
                        }
                        // Other descriptions fall through to the generic error below
                    } else if (presenter != null) {
                        presenter?.showErrorResponse(response.error, "RemoveDevice")
                        return
                    }
                }
                // Reached for non-timeout descriptions, when the presenter was null in the branch
                // above, and when the pair holds neither a value nor an error.
                if (presenter != null) {
                    LoggerUtil.loggerErrorResponse("RemoveMultiDevice", "Error Device Remove")
                    presenter?.showErrorResponse("Error ", "RemoveDevice")
                }
            }
        }
        LoggerUtil.loggerRequest("RemoveMultiDevice", "urlPath "+ArrisUtils.getAwsUserEcoUrl()+" urlEndPoint "+ArrisUtils.endPointPostAddDevice )

        val header = HashMap<String, String>()
        header["Content-Type"] = "application/json"
        // When the stored CLOUD_TYPE is "MEGHA", the token is sent with a Bearer prefix (token
        // "abc" becomes "Bearer abc"); otherwise the raw token is sent.
        if (Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE") == "MEGHA"
        ) {
            header["Authorization"] = "Bearer $tokenId"
        } else {
            header["Authorization"] = tokenId
        }
        LoggerUtil.loggerRequest("RemoveMultiDevice==", "header-"+header.keys.toString()+
                " Request Type-"+"DELETE"+" SerialNumber "+
                serialNumber)

        // The cloud SDK is initialised before each CloudModule call in this class, so neither
        // method depends on the other having run first.
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.postEcoRequestWithSerial(serialNumber,tokenId,
            ArrisUtils.endPointPostAddDevice, "DELETE",
            ArrisUtils.getAwsUserEcoUrl(),
            Hawk.get<String>("CLOUD_TYPE"),
            header, completion)
    }

    /**
     * Gets new auth tokens by signing in, then asks for the pending delete of serialNumber to be
     * repeated; the outcome arrives only through the listener.
     */
    fun getAWSSession(userName: String, password: String, serialNumber: String, dbHelper: DBHelper) {

        val responseDect = object : ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>> {
            override fun onCompletion(response: ValueErrorPair<AuthTokens, ExceptionResponse>) {
                if (response.value != null) {
                    LoggerUtil.loggerErrorResponse(
                        "getAwsSession",
                        response.value.toString()
                    )
                    val responseModel: AuthTokens? =
                        response?.value

                    if (responseModel != null) {

                        if (presenter != null) {
                            LoggerUtil.loggerResponse("getAwsSession", "Success saveAuthTokens")
                            // Saving comes first and the delete request second, so the repeated
                            // delete runs after the presenter has received the new tokens.
                            presenter?.saveAuthTokens(responseModel)
                        }
                        if (presenter != null) {
                            LoggerUtil.loggerResponse("getAwsSession", "Success deleteDevice Api call again")
                            presenter?.deleteOnBoardedDevice(serialNumber, dbHelper)
                        }
                    } else {
                        if (response?.error != null) {
                            if (presenter != null) {
                                LoggerUtil.loggerErrorResponse("getAwsSession", "Error " + response?.error?.description)
                                presenter?.showErrorResponse(response?.error.toString(), "getAwsSession")
                            }
                        }
                    }
                } else {
                    // Without a value, the error text is logged and shown; if the error is also
                    // null, the presenter hears nothing.
                    if (response?.error != null) {
                        LoggerUtil.loggerErrorResponse("getAwsSession", "Error " + response?.error.toString())

                        if (presenter != null) {
                            presenter?.showErrorResponse(response?.error.toString(), "getAwsSession")
                        }
                    }
                }
            }
        }
        ArrisApplication.getInstance().initCloudSDK()
        // The sign-in is made with the DEFAULT_TRIES_ONE try count from NoOfTries.
        CloudModule.signUp(userName, password, responseDect,
            NoOfTries.DEFAULT_TRIES_ONE.value);
    }
}
