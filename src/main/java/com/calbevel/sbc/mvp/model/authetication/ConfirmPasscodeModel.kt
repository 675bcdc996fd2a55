/*
 * Runs the verification-code flow's requests against two back ends. Cloud account calls go through
 * CloudModule with a ResultListener, and router calls go through DMKBaseLayer with a
 * DMKResponseCompletion. Replies reach the UI only through the nullable presenter, so a reply that
 * arrives while no presenter is bound is dropped. Several successes chain the next step through
 * the presenter: getAwsSession leads to the device list, and getAwsUserDetails leads to the
 * encryption key. Hawk holds the state these calls share: the auth token, the cloud type, the
 * router's stored credentials, the generated password and the secure flag.
 */
package com.calbevel.sbc.mvp.model.authetication

import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.errors.credentials.UserAttributes
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.devices.MultiDeviceResponse
import com.android.cloudmodule.devices.MultiDeviceResponse.MultiDeviceListEntry
import com.android.cloudmodule.constants.ApiConstants
import com.android.cloudmodule.errors.credentials.AuthTokens
import com.android.cloudmodule.errors.credentials.ErrorMessage2
import com.android.cloudmodule.model.ErrorDetail
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ValueErrorPair
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.models.obaModels.response.GetCapabilitiesAllResponseModel
import com.android.dmkmodule.models.request.UserDetail
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.utils.DMKUtils
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.models.GenericModel
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.authetication.ConfirmPasscodePresenter
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response
import javax.inject.Inject

/**
 * The cloud and router calls of the verification-code screens. Each call reports to
 * ConfirmPasscodePresenter; a failed call names the recovery key that the presenter's
 * handleErrorRetry repeats it under.
 */
class ConfirmPasscodeModel @Inject constructor() : BaseModel<ConfirmPasscodePresenter?>() {

    /**
     * Requests a code through CloudModule.signIn. On success the presenter learns whether this was
     * a resend. On failure the retry payload is a JSON object holding the email and the resend
     * flag, so the same call can be rebuilt.
     */
    fun forgotPassword(email: String, isResendPasscode: Boolean) {
        LoggerUtil.loggerRequest("forgotPassword", "email-$email")
        // initCloudSDK runs before every CloudModule call in this class.
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.signIn(email, object : ResultListener<ValueErrorPair<ErrorMessage2, ExceptionResponse>> {
            override fun onCompletion(response: ValueErrorPair<ErrorMessage2, ExceptionResponse>) {
                if (response.value != null) {
                    presenter?.handleResentCodeSuccess(isResendPasscode)
                } else {
                    val jsonObject = JSONObject()
                    jsonObject.put("email", email)
                    jsonObject.put("resend_password", isResendPasscode)
                    presenter?.handleAWSErrors(response.error, jsonObject.toString(), "errorTypeSeven")
                }
            }
        }, NoOfTries.DEFAULT_TRIES_ONE.value)
    }

    /**
     * Calls CloudModule.signUp with the credentials. On success the tokens go to the presenter
     * before it is asked for the device list. On failure the error is passed on with an empty
     * retry payload under errorTypeOne.
     */
    fun getAwsSession(userName: String, password: String) {
        LoggerUtil.loggerRequest("getAwsSession", "UserName = $userName")
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.signUp(userName, password, object : ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>> {
            override fun onCompletion(result: ValueErrorPair<AuthTokens, ExceptionResponse>) {
                if (result.value != null) {
                    presenter?.saveAuthTokens(result.value)
                    presenter?.getMultipleDeivceAdded()
                } else {
                    presenter?.handleAWSErrors(result.error, "", "errorTypeOne")
                }
            }
        }, NoOfTries.DEFAULT_TRIES_ONE.value)
    }

    /**
     * Checks the passcode through CloudModule.verifyOtp. On success the passcode is handed on to
     * forgetPasswordSuccess. On failure the passcode goes back as a one-key JSON payload under
     * errorTypeFive.
     */
    fun registrationVerification(userName: String, passcode: String, generatedPassword: String) {
        LoggerUtil.loggerRequest("registrationVerification", "userName-$userName")
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.verifyOtp(userName, passcode, object : ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>> {
            override fun onCompletion(response: ValueErrorPair<NetworkDetails, ExceptionResponse>) {
                if (response.value != null) {
                    presenter?.forgetPasswordSuccess(passcode)
                } else {
                    val jsonObject = JSONObject()
                    jsonObject.put("passcode", passcode)
                    presenter?.handleVerificationAwsError(response.error, "errorTypeFive", jsonObject.toString())
                }
            }
        }, NoOfTries.DEFAULT_TRIES_ONE.value)
    }

    /**
     * A successful resend is always reported as a resend (true). A failure carries an empty
     * payload under errorTypeEight.
     */
    fun resendPassCode(userName: String) {
        LoggerUtil.loggerRequest("resendPassCode", "userName-$userName")
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.resendOtp(userName, object : ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>> {
            override fun onCompletion(response: ValueErrorPair<NetworkDetails, ExceptionResponse>) {
                if (response.value != null) {
                    presenter?.handleResentCodeSuccess(true)
                } else {
                    presenter?.handleAWSErrors(response.error, "", "errorTypeEight")
                }
            }
        }, NoOfTries.DEFAULT_TRIES_ONE.value)
    }

    /**
     * Passes the user, the passcode and generatedPassword to signInWithPasscode. Results are
     * handled as in registrationVerification, except that the error key is errorTypeSix.
     */
    fun forgotPasswordConfirmation(userName: String, passcode: String, generatedPassword: String) {
        LoggerUtil.loggerRequest("forgotPasswordConfirmation", "userName-$userName")
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.signInWithPasscode(userName, passcode, generatedPassword, object : ResultListener<ValueErrorPair<ErrorMessage2, ExceptionResponse>> {
            override fun onCompletion(response: ValueErrorPair<ErrorMessage2, ExceptionResponse>) {
                if (response.value != null) {
                    presenter?.forgetPasswordSuccess(passcode)
                } else {
                    val jsonObject = JSONObject()
                    jsonObject.put("passcode", passcode)
                    presenter?.handleVerificationAwsError(response.error, "errorTypeSix", jsonObject.toString())
                }
            }
        }, NoOfTries.DEFAULT_TRIES_ONE.value)
    }

    /**
     * The user's names are kept for the settings screen; the router's encryption key is asked
     * for next, as the presenter's LCAErrors "errorTypeTwo" retry does.
     */
    fun getAwsUserDetails(userName: String, password: String) {
        LoggerUtil.loggerRequest("GET_AWS_USER_DETAILS", "userName = $userName")
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.confirmSignUp(userName, password, object : ResultListener<ValueErrorPair<UserAttributes, ExceptionResponse>> {
            override fun onCompletion(response: ValueErrorPair<UserAttributes, ExceptionResponse>) {
                if (response.value != null) {
                    Hawk.put("AUTH_FAMILY_NAME", response.value?.keyFamilyName)
                    Hawk.put("AUTH_NAME", response.value?.keyName)
                    presenter?.getEncryptionKey()
                } else {
                    presenter?.handleAWSErrors(response.error, "", "errorTypeTwo")
                }
            }
        }, NoOfTries.DEFAULT_TRIES_ONE.value)
    }

    /**
     * Asks the router for its encryption key, using credentials built by UserDetailsUtils and the
     * session token. A reply without responseData counts as an error, and a missing error
     * description becomes an empty string.
     */
    fun getEncryptionKey(userName: String, password: String, token: String) {
        val completion = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(dmkResponseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (dmkResponseHolder.responseData != null) {
                    presenter?.handleEncryptionKeyResponse(dmkResponseHolder.responseData!!)
                } else {
                    presenter?.handleEncryptionError(dmkResponseHolder.errorData?.description ?: "")
                }
            }
        }
        DMKBaseLayer.getLCAEncryptionKey(UserDetailsUtils.constructUserDetailRequest(userName, password), token, completion)
    }

    /**
     * A failed login is tried once more with secure mode off before the presenter hears of it.
     */
    fun doLoginToLCA(userName: String, password: String) {
        val completion = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(dmkResponseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (dmkResponseHolder.responseData != null) {
                    // Writes back the stored secure flag, or true when none is stored, so the key
                    // exists after any successful login.
                    Hawk.put("IS_SECURE", Hawk.get("IS_SECURE", true))
                    presenter?.handleLCAResponse(dmkResponseHolder.responseData!!.respModel as LoginResponse, "")
                } else if (ArrisApplication.isSecure()) {
                    ArrisApplication.setSecure(false)
                    Hawk.put("IS_SECURE", false)
                    ArrisApplication.getInstance().updateDMK(true, NetworkUtil.getAccessType(), "")
                    doLoginToLCA(userName, password)
                } else {
                    ArrisApplication.setSecure(true)
                    Hawk.put("IS_SECURE", true)
                    presenter?.handleLCALoginError()
                }
            }
        }
        DMKBaseLayer.login(UserDetailsUtils.constructUserDetailRequest(userName, password), completion)
    }

    /**
     * Fetches all device capabilities with the same credentials and token used for the encryption
     * key.
     */
    fun getCapability(userName: String, password: String, token: String) {
        val completion = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(dmkResponseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                val respModel = dmkResponseHolder.responseData?.respModel
                if (respModel != null) {
                    val capabilities = (respModel as ResponseHolder<*>).response as GetCapabilitiesAllResponseModel
                    // A session timeout triggers the login again and returns before anything is
                    // cached or the tutorial is shown.
                    if (capabilities.status == "SessionTimeout") {
                        presenter?.doLCALogin()
                        return
                    }
                    // The firmware version is stored only when present; a missing one leaves the
                    // earlier Hawk value in place.
                    capabilities.getCapabilitiesAllModel?.firmwareVersion?.let { Hawk.put("current_firmware", it) }
                    // The credentials cached here come from Hawk's KEY_LCA_EMAIL_ID and
                    // KEY_LCA_PASSWORD, not from this method's arguments.
                    presenter?.cacheAuthCredential(Hawk.get("KEY_LCA_EMAIL_ID"), Hawk.get("KEY_LCA_PASSWORD"))
                    presenter?.showTutorialScreen(true)
                } else if (NetworkUtil.getAccessType() === AccessType.RAT_LCA) {
                    presenter?.handleEncryptionError("")
                } else {
                    presenter?.handleLCALoginError()
                }
            }
        }
        DMKBaseLayer.getDeviceCapability(UserDetailsUtils.constructUserDetailRequest(userName, password), token, completion)
    }

    /**
     * Success needs a non-null hostname, which carries the response body. A value without one is
     * reported as an error under ERROR_TYPE_GET_ACCOUNT_INFO, the same as a missing value.
     */
    fun getAccountInfo(tokenId: String, urlEndpointAccountDetails: String, requestTypeGet: String) {
        val callBack = object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
            override fun onCompletion(result: ValueErrorPair<NetworkDetails, ErrorDetail>) {
                if (result.value?.hostname != null) {
                    presenter?.handleGetAccountInfoResp(result.value!!)
                } else {
                    presenter?.handleInternetErrors(result.error, "", "ERROR_TYPE_GET_ACCOUNT_INFO")
                }
            }
        }
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.postEcoRequest(urlEndpointAccountDetails, requestTypeGet, ArrisUtils.getAwsUserEcoUrl(), authHeader(tokenId), callBack)
    }

    fun getMultipleDeivceAdded() {
        val callBack = object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
            override fun onCompletion(result: ValueErrorPair<NetworkDetails, ErrorDetail>) {
                // hostname carries the body, a JSON array of devices; a null body means the call
                // failed.
                val body = result.value?.hostname
                if (body == null) {
                    presenter?.handleInternetErrors(result.error, "", "ERROR_TYPE_GET_MULTIPLE_DEVICE_LIST")
                    return
                }
                val response = MultiDeviceResponse()
                // Fields are read with optString and optBoolean, so a missing key yields an empty
                // string or false instead of throwing. If the body is not a JSON array, the
                // exception is logged and setMultiDeviceList is never called, but the presenter
                // still gets the response.
                try {
                    val entries = ArrayList<MultiDeviceListEntry>()
                    val jsonArray = JSONArray(body)
                    for (index in 0 until jsonArray.length()) {
                        val device = jsonArray.getJSONObject(index)
                        entries.add(MultiDeviceListEntry(device.optString("deviceModel"), device.optBoolean(ApiConstants.ishncKey),
                            device.optString("macAddress"), device.optString(ApiConstants.ouiFieldKey), device.optString(ApiConstants.snKey)))
                    }
                    response.setMultiDeviceList(entries)
                } catch (e: Exception) {
                    LoggerUtil.loggerErrorResponse("GET_MULTIPLE_DEVICE_LIST", e.toString())
                }
                // result.value is non-null here because body was read from it.
                presenter?.successGetDeviceListResponse(response, result.value!!)
            }
        }
        // The token comes from Hawk and defaults to an empty string when none is stored.
        val tokenId = Hawk.get("key_auth_token", "")
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.postSalesforceEcoRequest(tokenId, ArrisUtils.getAddedDeviceList(), "GET", ArrisUtils.getAwsUserEcoUrl(),
            Hawk.get("CLOUD_TYPE", ""), authHeader(tokenId), callBack)
    }

    /**
     * The gateway's admin password becomes password; oldPassword empty stands for the factory
     * "password".
     */
    fun setAdminCredential(email: String, password: String, token: String, oldPassword: String = "") {
        val userDetail = UserDetail()
        userDetail.userName = email
        userDetail.password = password
        val oldPasswordToEncode = if (oldPassword.isEmpty()) "password" else oldPassword
        // The change request is "1:" plus the encoded old password, ":" and the encoded new
        // password, with the whole string Base64 encoded. For example, with oldPassword empty and
        // password "pw", it is built from "1:" + encode("password") + ":" + encode("pw").
        val passwordFormat = "1:" + DMKUtils.encodeUserCredential(oldPasswordToEncode) + ":" + DMKUtils.encodeUserCredential(password)
        val request = ArrisUtils.getRequestToChangePassword(DMKUtils.convertStringToBase64(passwordFormat))
        val completion = object : DMKResponseCompletion<Any> {
            override fun onCompletion(response: Any) {
                // A reply that is not a Retrofit Response, a body that is not a ResponseBody,
                // unparsable JSON or a null response field all end up as a null status.
                val status = try {
                    val body = ((response as Response<*>).body() as ResponseBody).string()
                    Gson().fromJson(body, GenericModel::class.java).response!!.status
                } catch (error: Exception) {
                    LoggerUtil.loggerErrorResponse("setAdmin Password", error.toString())
                    null
                }
                // Kotlin's String?.equals is null-safe, so a null status fails this check and
                // takes the failure branch.
                if (status.equals("ok", ignoreCase = true)) {
                    // Only an "ok" status stores the new password: in the generated-password key,
                    // in the router-password key and in the app's migration field.
                    Hawk.put("KEY_GENERATED_PASSWORD", password)
                    Hawk.put("KEY_LCA_PASSWORD", password)
                    ArrisApplication.setMigrationPuma6LCAPassword(password)
                    presenter?.handleSetPasswordSuccess()
                } else {
                    // On failure the presenter gets the phase, the failure state and the step, so
                    // the onboarding state can record where it stopped.
                    presenter?.handleAdminFailureResponse(StateManagerConstants.GOB_CONNECTING_TO_WIFI_PHASE,
                        StateManagerConstants.GOB_SET_ADMIN_FAILED, StateManagerConstants.GOB_SET_ADMIN_CREDENTIALS)
                }
            }
        }
        DMKBaseLayer.set8300AdminCredential(userDetail, token, request, completion, false, true)
    }

    /**
     * The account's password becomes the router's (decrypted) password, so the cloud and the
     * router share one credential.
     */
    fun updateAwsPassword(userName: String, oldPassword: String, lcaPwd: String, isPuma6FirstSignup: Boolean) {
        // Changes the account password through CloudModule.changePassword, from oldPassword to
        // lcaPwd.
        LoggerUtil.loggerRequest("UPDATE_PASSWORD_AWS", "userName = $userName puma6FirstSignup = $isPuma6FirstSignup")
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.changePassword(userName, oldPassword, lcaPwd, object : ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>> {
            override fun onCompletion(result: ValueErrorPair<NetworkDetails, ExceptionResponse>) {
                if (result.value != null) {
                    // On success lcaPwd is stored as the generated password. The result's name, or
                    // an empty string when it is missing, goes to the presenter.
                    Hawk.put("KEY_GENERATED_PASSWORD", lcaPwd)
                    presenter?.updateAwsPasswordSuccess(result.value?.name ?: "", lcaPwd)
                } else {
                    // On failure the retry payload carries the email, the old password and the
                    // router password under errorTypeEleven, so the change can be repeated as it
                    // was.
                    val request = JSONObject()
                    request.put("email", userName)
                    request.put("old_password", oldPassword)
                    request.put("lca_password", lcaPwd)
                    presenter?.handleAWSErrors(result.error, request.toString(), "errorTypeEleven")
                }
            }
        }, NoOfTries.DEFAULT_TRIES_ONE.value)
    }

    /**
     * Delegates to getDeviceModeAll with the same four arguments.
     */
    fun getDeviceOperationModeAll(userName: String, password: String, token: String, tag: String) {
        getDeviceModeAll(userName, password, token, tag)
    }

    private fun authHeader(tokenId: String): HashMap<String, String> {
        val header = HashMap<String, String>()
        header["Content-Type"] = "application/json"
        header["Accept"] = "application/json"
        // The token gets a "Bearer " prefix only when CLOUD_TYPE is "MEGHA"; any other value,
        // including a missing one (read as ""), sends the bare token. For example, token "abc"
        // becomes "Bearer abc" or "abc".
        header["Authorization"] = if (Hawk.get("CLOUD_TYPE", "") == "MEGHA") "Bearer $tokenId" else tokenId
        return header
    }
}
