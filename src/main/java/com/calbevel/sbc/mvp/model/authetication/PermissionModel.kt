/*
 * Handles one cloud request for the permission screen. signOut logs the request, starts the cloud
 * SDK, then calls CloudModule.resendPasscode for the user name with a single try. Its result goes
 * only through the listener to the attached PermissionPresenter. A returned value sends its name
 * with the "GET" tag, and otherwise the error message is sent.
 */
package com.calbevel.sbc.mvp.model.authetication

import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ValueErrorPair
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.authetication.PermissionPresenter
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NoOfTries
import javax.inject.Inject

class PermissionModel @Inject constructor() : BaseModel<PermissionPresenter>() {

    /**
     * Signs the given user out of the cloud account.
     */
    fun signOut(userName: String) {
        LoggerUtil.loggerRequest("AWS_SIGN_OUT", "Sign out")
        /**
         * init aws sdk
         */
        ArrisApplication.getInstance().initCloudSDK()
        // Exactly one attempt is made (DEFAULT_TRIES_ONE), and the outcome reaches the caller only
        // through the listener below.
        CloudModule.resendPasscode(
            userName,
            object : ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>> {
                override fun onCompletion(response: ValueErrorPair<NetworkDetails, ExceptionResponse>) {
                    when {
                        // A non-null value counts as success even if an error is also present, so
                        // the !! calls here cannot throw.
                        response.value != null -> {
                            LoggerUtil.loggerRequest("AWS_SIGN_OUT", response.value!!.name)
                            // The presenter is read with ?., so a result that arrives when no
                            // presenter is attached is silently dropped.
                            presenter?.showResponse(response.value!!.name, "GET")
                        }
                        else -> {
                            // Every response with a null value lands here, and the logged text
                            // becomes "null" when the error or its message is missing.
                            LoggerUtil.loggerErrorResponse(
                                "getFirmwareIpAll",
                                response.error?.errorMessage.toString()
                            )
                            // If error or its message is null, an empty text is sent.
                            presenter?.showErrorResponse(response.error?.errorMessage?.toString() ?: "")
                        }
                    }
                }
            },
            NoOfTries.DEFAULT_TRIES_ONE.value
        )

    }
}
