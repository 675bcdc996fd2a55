/*
 * Connects the parental control screens to the gateway and cloud back ends: most public methods
 * build a UserDetail from the user name and password, pass it with a token and an optional request
 * model to a DMKBaseLayer call, and return at once, leaving the result to an anonymous completion
 * callback. Most callbacks sort the result the same way: an OK code with a model is cast to the
 * expected response type and handed to the presenter with a tag, error data becomes a message
 * whose category depends on whether it reads "timeout", and everything else is reported as a
 * server error. getAccountInfo and getAWSSession follow the same callback pattern but go through
 * CloudModule and its ResultListener instead. The class also listens to a FingService; the
 * completion flag it reports decides whether host and network map results start a Fing database
 * refresh. The listener is registered at construction and removed in onCleared, so a model that is
 * never cleared stays attached to its FingService.
 */
package com.calbevel.sbc.mvp.model.parentalcontrol

import android.util.Log
import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.errors.credentials.AuthTokens
import com.android.cloudmodule.fing.requests.Device
import com.android.cloudmodule.model.ErrorDetail
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ValueErrorPair
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.request.PCProfileRequestModel
import com.android.dmkmodule.models.request.ParentBlockOrPauseDeviceRequestModel
import com.android.dmkmodule.models.request.ParentURLFilterAllRequestModel
import com.android.dmkmodule.models.request.ParentalControlRequestModel
import com.android.dmkmodule.models.request.ParentalKeywordFilterAddDeleteRequestModel
import com.android.dmkmodule.models.request.UserDetail
import com.android.dmkmodule.models.request.gatewayonboarding.ParentalGroupProfileRequestModel
import com.android.dmkmodule.models.response.HostsResponseModel
import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.android.dmkmodule.models.response.NetworkResponse
import com.android.dmkmodule.models.response.PCProfileResponseModel
import com.android.dmkmodule.models.response.ParentalBlockDevicesResponseModel
import com.android.dmkmodule.models.response.ParentalControlResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.response.gatewayonboarding.ParentGroupDeviceAllModel
import com.android.dmkmodule.models.response.gatewayonboarding.ParentKeywordFilterAllModel
import com.android.dmkmodule.models.response.gatewayonboarding.ParentURLFilterAllModel
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel
import com.android.dmkmodule.models.superset.TrustedDeviceMacBaseModel
import com.android.dmkmodule.models.superset.TrustedDeviceRequestBaseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.parentalcontrol.ParentalControlPresenter
import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB
import com.calbevel.sbc.services.fing.FingService
import com.calbevel.sbc.services.fing.IFingNotification
import com.calbevel.sbc.ui.events.FriendlyNameEvent
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.UserDetailsUtils
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Presenter-facing model, injected through its no-argument constructor; presenter comes from
 * BaseModel and is nullable, so most callbacks check it or use safe calls before reporting.
 * Implementing IFingNotification lets the owned FingService call back into the three notification
 * overrides near the end of the class.
 */
class ParentalControlModel @Inject constructor() :
    BaseModel<ParentalControlPresenter>(),
    IFingNotification {

    /**
     * Fing: We got all response
     */
    private var mISFingRequestCompleted = true
    /**
     * Each model owns its own FingService. The flag above starts true, so the first successful
     * host or network map result may start a Fing refresh; after that the flag holds whatever
     * onFingCompletedNotification last reported.
     */
    private var mFingService = FingService()

    /**
     * Registration runs before any public method can be called, so Fing notifications reach this
     * model from construction onward; onCleared undoes it.
     */
    init {
        // Passing this works because the class implements IFingNotification; the service is never
        // replaced, so this single registration covers the model's lifetime.
        mFingService.setListener(this)
    }

    /**
     * Parental Control-GW:
     * Set parental control Data to Cloud
     *
     * @param userName
     * @param password
     * @param token
     * @param parentalControlRequestModel
     * @param apiTag
     */
    fun setParentalControl(
            userName: String,
            password: String,
            token: String,
            parentalControlRequestModel: ParentalControlRequestModel,
            apiTag: String
    ) {
        // Only the user name is written to the request log; the password is replaced by a fixed
        // mask and never interpolated.
        LoggerUtil.loggerRequest(
                apiTag,
                "userName $userName password-****"
        )

        // The full request model is serialized with a fresh Gson instance so the log shows the
        // exact parental control settings being sent.
        LoggerUtil.loggerRequest(
                apiTag,
                Gson().toJson(parentalControlRequestModel)
        )

        // The callback runs when DMKBaseLayer finishes; it captures apiTag so every log line and
        // presenter call for this request carries the caller's tag.
        var dmkResponseCompletion = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            // Exactly one of three branches runs: OK code, error data present, or neither.
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                //If response as json
                if (null != response.getLogger()) {
                    // When the holder carries its own logger text it is written first, before any
                    // branch, so raw response details reach the log even on failure.
                    LoggerUtil.loggerCustomResponse(apiTag, response.getLogger()!!)
                }

                // Success requires response data present and a code equal to Const.OK_RESPONSE;
                // any other code falls through to the error-data or generic branch.
                if (null != response && null != response.getResponseData() && response.getResponseData()!!.getCode() == Const.OK_RESPONSE) {
                    // An OK code alone is not enough; without a response model the call is still
                    // reported as a server error below.
                    if (null != response.getResponseData()?.getRespModel()
                    ) {
                        // The response model must be a ResponseHolder whose response field is a
                        // ParentalControlResponseModel; any other shape makes the cast throw
                        // inside the callback.
                        val parentalControlResponseModel =
                                (response.getResponseData()?.getRespModel() as ResponseHolder<*>).response as ParentalControlResponseModel
                        // Logs the model's string form followed by its pcResponse so the returned
                        // settings appear in one log line.
                        LoggerUtil.loggerResponse(
                                apiTag,
                                "${parentalControlResponseModel.toString() + parentalControlResponseModel.pcResponse}"
                        )
                        // The fixed "SET" tag, rather than apiTag, lets the presenter tell this
                        // result apart from getParentalControl, which delivers the same model type
                        // with "GET".
                        presenter?.showResponse(parentalControlResponseModel, "SET")
                    } else {
                        // OK code but no model: the code is logged and shown as the message, with
                        // category SERVER_ERROR.
                        LoggerUtil.loggerErrorResponse(apiTag, "${response.getResponseData()?.code}")
                        if (presenter != null) {
                            presenter?.showErrorResponse(
                                    "${response.getResponseData()?.code}",
                                    apiTag,
                                    "SERVER_ERROR"
                            )
                        }
                    }
                } else if (response.getErrorData() != null) {
                    // The string template turns a missing description into the text "null" rather
                    // than failing.
                    val message = "${response.getErrorData()?.getDescription()}"
                    LoggerUtil.loggerErrorResponse(apiTag, message)
                    if (presenter != null) {
                        // Matching is whole-string and case-insensitive: "Timeout" or "TIMEOUT"
                        // gets category SERVER_ERROR, while "Request timeout" does not and is
                        // passed with an empty category.
                        if (message.equals("timeout", true)) {
                            presenter?.showErrorResponse(message, apiTag, "SERVER_ERROR")
                        } else {
                            // Non-timeout transport errors reach the presenter with an empty
                            // category so it can treat them differently from server errors.
                            presenter?.showErrorResponse(message, apiTag, "")
                        }
                    }
                } else {
                    // Reached when there is no error data and either no response data or a non-OK
                    // code; a missing code is shown as "null".
                    LoggerUtil.loggerErrorResponse(apiTag, "${response.getResponseData()?.code}")
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                                "${response.getResponseData()?.code}",
                                apiTag,
                                "SERVER_ERROR"
                        )
                    }
                }
            }
        }

        // Fire-and-forget: this returns before the network call completes, and all outcomes arrive
        // through dmkResponseCompletion.
        DMKBaseLayer.setGlobalParentalControlInfo(
                UserDetailsUtils.constructUserDetailRequest(userName, password),
                token,
                parentalControlRequestModel,
                dmkResponseCompletion
        )
    }

    /**
     * Parental Control-GW:
     * Get Parental control Data from Cloud
     *
     * @param userName
     * @param password
     * @param token
     * @param apiTag
     */
    fun getParentalControl(
            userName: String,
            password: String,
            token: String,
            apiTag: String
    ) {

        // Unlike the setter, the request log uses the fixed tag "getParentalControl" instead of
        // apiTag, so request and response lines for one call can carry different tags.
        LoggerUtil.loggerRequest(
                "getParentalControl",
                "userName $userName password-****"
        )

        // Same three-way result handling as setParentalControl, differing only in the tag sent
        // with success and in what the missing-model branch logs.
        var dmkResponseCompletion = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                //If response as json
                if (null != response.getLogger()) {
                    LoggerUtil.loggerCustomResponse(apiTag, response.getLogger()!!)
                }

                if (null != response && null != response.getResponseData() && response.getResponseData()!!.getCode() == Const.OK_RESPONSE) {
                    if (null != response.getResponseData()?.getRespModel()
                    ) {
                        // Expects the same ResponseHolder wrapping a ParentalControlResponseModel
                        // as the setter; a different payload type throws on the cast.
                        val parentalControlResponseModel =
                                (response.getResponseData()?.getRespModel() as ResponseHolder<*>).response as ParentalControlResponseModel
                        LoggerUtil.loggerResponse(
                                apiTag,
                                "${parentalControlResponseModel.toString() + parentalControlResponseModel.pcResponse}"
                        )
                        // Delivered with the fixed tag "GET"; the presenter relies on this tag,
                        // not apiTag, to know the data came from a read.
                        presenter?.showResponse(
                                parentalControlResponseModel, "GET"
                        )
                    } else {
                        // Here the whole holder's string form is logged instead of just the code,
                        // while the presenter still receives only the code.
                        LoggerUtil.loggerErrorResponse(apiTag, "${response.toString()}")
                        if (presenter != null) {
                            presenter?.showErrorResponse(
                                    "${response.getResponseData()?.code}",
                                    apiTag,
                                    "SERVER_ERROR"
                            )
                        }
                    }
                } else if (response.getErrorData() != null) {
                    val message = "${response.getErrorData()?.getDescription()}"
                    LoggerUtil.loggerErrorResponse(apiTag, message)
                    if (presenter != null) {
                        if (message.equals("timeout", true)) {
                            presenter?.showErrorResponse(message, apiTag, "SERVER_ERROR")
                        } else {
                            presenter?.showErrorResponse(message, apiTag, "")
                        }
                    }
                } else {
                    LoggerUtil.loggerErrorResponse(apiTag, "${response.getResponseData()?.code}")
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                                "${response.getResponseData()?.code}",
                                apiTag,
                                "SERVER_ERROR"
                        )
                    }
                }
            }
        }

        // No request model is sent; the gateway returns the current settings for the account in
        // the UserDetail.
        DMKBaseLayer.getGlobalParentalControlInfo(
                UserDetailsUtils.constructUserDetailRequest(userName, password),
                token,
                dmkResponseCompletion
        )
    }

    /**
     * Parental Control-GW:
     * get-profiles parental control from Cloud
     *
     * @param userName
     * @param password
     * @param token
     * @param apiTag
     */

    fun getProfileList(
            userName: String,
            password: String,
            token: String,
            apiTag: String
    ) {
        // Only the user name reaches the log; the password is masked.
        LoggerUtil.loggerRequest(
                apiTag,
                "userName $userName password-****"
        )

        // Results flow back through the shared three-branch pattern; success delivers a profile
        // list model.
        var dmkResponseCompletion = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                //If response as json
                if (null != response.getLogger()) {
                    LoggerUtil.loggerCustomResponse(apiTag, response.getLogger()!!)
                }

                if (null != response && null != response.getResponseData() && response.getResponseData()!!.getCode() == Const.OK_RESPONSE) {
                    if (null != response.getResponseData()?.getRespModel()
                    ) {
                        // The payload must be a ResponseHolder wrapping a PCProfileResponseModel;
                        // the same type is returned by setParentalControlProfile.
                        val pcProfileResponseModel =
                                (response.getResponseData()?.getRespModel() as ResponseHolder<*>).response as PCProfileResponseModel
                        // profileList is appended so the individual profiles appear in the log
                        // next to the model summary.
                        LoggerUtil.loggerResponse(
                                apiTag,
                                "${pcProfileResponseModel.toString() + pcProfileResponseModel.profileList}"
                        )
                        // Tagged "GET" so the presenter can tell the list read apart from the
                        // "SET" result of setParentalControlProfile, which carries the same model
                        // type.
                        presenter?.showResponse(pcProfileResponseModel, "GET")
                    } else {
                        LoggerUtil.loggerErrorResponse(apiTag, "${response.getResponseData()?.code}")
                        if (presenter != null) {
                            presenter?.showErrorResponse(
                                    "${response.getResponseData()?.code}",
                                    apiTag,
                                    "SERVER_ERROR"
                            )
                        }
                    }
                } else if (response.getErrorData() != null) {
                    val message = "${response.getErrorData()?.getDescription()}"
                    LoggerUtil.loggerErrorResponse(apiTag, message)
                    if (presenter != null) {
                        if (message.equals("timeout", true)) {
                            presenter?.showErrorResponse(message, apiTag, "SERVER_ERROR")
                        } else {
                            presenter?.showErrorResponse(message, apiTag, "")
                        }
                    }
                } else {
                    LoggerUtil.loggerErrorResponse(apiTag, "${response.getResponseData()?.code}")
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                                "${response.getResponseData()?.code}",
                                apiTag,
                                "SERVER_ERROR"
                        )
                    }
                }
            }
        }

        // Requests the profile list through DMKBaseLayer.getmAXParentalControlProfileList with
        // credentials and token only.
        DMKBaseLayer.getmAXParentalControlProfileList(
                UserDetailsUtils.constructUserDetailRequest(userName, password),
                token,
                dmkResponseCompletion
        )
    }

    /**
     * Parental Control-GW:
     * Set parental control profile to Cloud
     *
     * @param userName
     * @param password
     * @param token
     * @param pcProfileRequestModel
     * @param apiTag
     */
    fun setParentalControlProfile(
            userName: String,
            password: String,
            token: String,
            pcProfileRequestModel: PCProfileRequestModel,
            apiTag: String
    ) {
        // Logs the account name with a masked password before the request body.
        LoggerUtil.loggerRequest(
                apiTag,
                "userName $userName password-****"
        )

        // The serialized PCProfileRequestModel shows exactly which profile fields are being
        // written.
        LoggerUtil.loggerRequest(
                apiTag,
                Gson().toJson(pcProfileRequestModel)
        )
        // Callback mirrors getProfileList, but success is reported with "SET".
        var dmkResponseCompletion = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                //If response as json
                if (null != response.getLogger()) {
                    LoggerUtil.loggerCustomResponse(apiTag, response.getLogger()!!)
                }

                if (null != response && null != response.getResponseData() && response.getResponseData()!!.getCode() == Const.OK_RESPONSE) {
                    if (null != response.getResponseData()?.getRespModel()
                    ) {
                        // The write returns the same PCProfileResponseModel type as the list read,
                        // so the presenter can refresh its profiles from either.
                        val parentalControlProfileResponseModel =
                                (response.getResponseData()?.getRespModel() as ResponseHolder<*>).response as PCProfileResponseModel
                        LoggerUtil.loggerResponse(
                                apiTag,
                                "${parentalControlProfileResponseModel.toString()}"
                        )
                        // "SET" lets the presenter react to a completed write differently from the
                        // "GET" list load.
                        presenter?.showResponse(parentalControlProfileResponseModel, "SET")
                    } else {
                        LoggerUtil.loggerErrorResponse(apiTag, "${response.getResponseData()?.code}")
                        if (presenter != null) {
                            presenter?.showErrorResponse(
                                    "${response.getResponseData()?.code}",
                                    apiTag,
                                    "SERVER_ERROR"
                            )
                        }
                    }
                } else if (response.getErrorData() != null) {
                    val message = "${response.getErrorData()?.getDescription()}"
                    LoggerUtil.loggerErrorResponse(apiTag, message)
                    if (presenter != null) {
                        if (message.equals("timeout", true)) {
                            presenter?.showErrorResponse(message, apiTag, "SERVER_ERROR")
                        } else {
                            presenter?.showErrorResponse(message, apiTag, "")
                        }
                    }
                } else {
                    LoggerUtil.loggerErrorResponse(apiTag, "${response.getResponseData()?.code}")
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                                "${response.getResponseData()?.code}",
                                apiTag,
                                "SERVER_ERROR"
                        )
                    }
                }
            }
        }

        // Sends the profile request model together with the callback; the result comes back only
        // through the callback.
        DMKBaseLayer.setmAXParentalControlProfile(
                UserDetailsUtils.constructUserDetailRequest(userName, password),
                token,
                pcProfileRequestModel,
                dmkResponseCompletion
        )
    }

    /**
     * Parental Control-GW:
     * Get All Home Devices from Cloud
     *
     * @param userName
     * @param password
     * @param token
     * @param apiTag
     */
    fun getAllHosts(
            userName: String,
            password: String,
            token: String,
            apiTag: String
    ) {
        // Logs the account name with the password masked.
        LoggerUtil.loggerRequest(
                apiTag,
                "userName $userName password-****"
        )
        // Besides reporting hosts, a successful result can start a Fing database refresh.
        var dmkResponseCompletion = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                // The holder's logger text, when present, is logged before branching.
                if (null != response.getLogger()) {
                    LoggerUtil.loggerCustomResponse(apiTag, response.getLogger()!!)
                }

                // Success needs response data and an OK code; other cases go to the error branches
                // below.
                if (null != response && null != response.getResponseData() && response.getResponseData()!!.getCode() == Const.OK_RESPONSE) {
                    if (null != response.getResponseData()?.getRespModel()) {
                        // Payload must be a ResponseHolder wrapping a HostsResponseModel; other
                        // types make the cast throw.
                        val hostsResponseModel =
                                (response.getResponseData()?.getRespModel() as ResponseHolder<*>).response as HostsResponseModel
                        LoggerUtil.loggerResponse(
                                apiTag,
                                "${hostsResponseModel.toString() + hostsResponseModel.hostsList}"
                        )
                        // Hosts are delivered under the caller's apiTag, not a fixed GET or SET
                        // tag.
                        presenter?.showResponse(hostsResponseModel, apiTag)
                        // The refresh runs only when a presenter exists, ArrisUtils.isFingEnable()
                        // returns true and the last completion notification did not report false;
                        // the presenter supplies the current Fing rows from its database to
                        // updateDBWithFingResponse.
                        if (presenter != null && ArrisUtils.isFingEnable() && mISFingRequestCompleted) {
                            mFingService.updateDBWithFingResponse(presenter?.getAllFingDevicesFromDB())
                        }
                    } else {
                        // OK code with no model is reported as a server error carrying the code.
                        LoggerUtil.loggerErrorResponse(apiTag, "${response.getResponseData()?.code}")
                        if (presenter != null) {
                            presenter?.showErrorResponse(
                                    "${response.getResponseData()?.code}",
                                    apiTag,
                                    "SERVER_ERROR"
                            )
                        }
                    }
                } else if (response.getErrorData() != null) {
                    val message = "${response.getErrorData()?.getDescription()}"
                    // The error log here uses the fixed tag "getAllHosts" while the presenter
                    // still gets apiTag.
                    LoggerUtil.loggerErrorResponse("getAllHosts", message)
                    if (presenter != null) {
                        // Case-insensitive whole-string "timeout" maps to SERVER_ERROR; any other
                        // description gets an empty category.
                        if (message.equals("timeout", true)) {
                            presenter?.showErrorResponse(message, apiTag, "SERVER_ERROR")
                        } else {
                            presenter?.showErrorResponse(message, apiTag, "")
                        }
                    }
                } else {
                    // In this fallback the resRespMessage is logged, but the presenter gets an
                    // empty message with category SERVER_ERROR, so it cannot show the server text.
                    LoggerUtil.loggerErrorResponse(apiTag, response.getResponseData()?.resRespMessage.toString())
                    presenter?.showErrorResponse(
                            "",
                            apiTag,
                            "SERVER_ERROR"
                    )
                }
            }
        }

        // Fetches host information for the account; results arrive only via the callback.
        DMKBaseLayer.getHostsInfo(
                UserDetailsUtils.constructUserDetailRequest(userName, password),
                token,
                dmkResponseCompletion
        )
    }

    /**
     * Parental Control-GW:
     * Get parental group devices from Cloud
     *
     * @param userName
     * @param password
     * @param token
     * @param apiTag
     */
    fun getParentGroupDeviceAll(
            userName: String,
            password: String,
            token: String,
            apiTag: String
    ) {
        // The request log always uses "PARENT_GROUP_DEVICE_ALL" as its tag regardless of apiTag.
        LoggerUtil.loggerRequest(
                "PARENT_GROUP_DEVICE_ALL",
                "userName $userName password-****"
        )

        // This callback does not write the holder's logger text, so only the lines below reach the
        // response log.
        var dmkResponseCompletion =
                object :
                        DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                    override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                        // Success requires response data and an OK code.
                        if (null != response && null != response.getResponseData() && response.getResponseData()!!.getCode() == Const.OK_RESPONSE) {
                            if (null != response.getResponseData()?.getRespModel()) {
                                // Payload must be a ResponseHolder wrapping a
                                // ParentGroupDeviceAllModel; setParentalGroupProfileGOB returns
                                // the same type.
                                val model =
                                        (response.getResponseData()?.getRespModel() as ResponseHolder<*>).response as ParentGroupDeviceAllModel
                                // The device list is appended so each group device shows up in the
                                // log line.
                                LoggerUtil.loggerResponse(
                                        apiTag,
                                        (model.toString()) + model.parentGroupDeviceList
                                )
                                // Delivered under the caller's apiTag.
                                presenter?.showResponse(model, apiTag)
                            } else {
                                // Here the whole holder is logged, and the presenter receives
                                // resRespMessage rather than the numeric code used by most other
                                // methods.
                                LoggerUtil.loggerErrorResponse(apiTag, "$response")
                                if (presenter != null) {
                                    presenter?.showErrorResponse(
                                            "${response.getResponseData()?.resRespMessage}",
                                            apiTag,
                                            "SERVER_ERROR"
                                    )
                                }
                            }
                        } else if (response.getErrorData() != null) {
                            // A missing description becomes the text "null" through the template.
                            val message = "${response.getErrorData()?.getDescription()}"
                            LoggerUtil.loggerErrorResponse(apiTag, message)
                            if (presenter != null) {
                                // Only an exact, case-insensitive "timeout" gets category
                                // SERVER_ERROR.
                                if (message.equals("timeout", true)) {
                                    presenter?.showErrorResponse(message, apiTag, "SERVER_ERROR")
                                } else {
                                    presenter?.showErrorResponse(message, apiTag, "")
                                }
                            }
                        } else {
                            // Fallback reports the server's resRespMessage, which may itself read
                            // "null" when no response data exists.
                            LoggerUtil.loggerErrorResponse(
                                    apiTag,
                                    "${response.getResponseData()?.resRespMessage}"
                            )
                            if (presenter != null) {
                                presenter?.showErrorResponse(
                                        "${response.getResponseData()?.resRespMessage}",
                                        apiTag,
                                        "SERVER_ERROR"
                                )
                            }
                        }
                    }
                }

        // Requests all parent group devices with credentials and token; no request body.
        DMKBaseLayer.getParentGroupDeviceAll(
                UserDetailsUtils.constructUserDetailRequest(userName, password),
                token,
                dmkResponseCompletion
        )
    }

    /**
     * Parental Control-GOB:
     * Parental Device Group Profile (GOB Layer)
     * @param userName
     * @param password
     * @param token
     * @param pcGroupProfileRequestModelRequestModel
     * @param apiTag
     */
    fun setParentalGroupProfileGOB(
            userName: String,
            password: String,
            token: String,
            pcGroupProfileRequestModelRequestModel: ParentalGroupProfileRequestModel,
            apiTag: String
    ) {
        // Account name is logged with a masked password.
        LoggerUtil.loggerRequest(
                apiTag,
                "userName $userName password-****"
        )

        // The group profile request is serialized so the log shows what is being written.
        LoggerUtil.loggerRequest(
                apiTag,
                Gson().toJson(pcGroupProfileRequestModelRequestModel)
        )
        // No logger forwarding in this callback; results follow the same three branches with
        // resRespMessage as the error text.
        var dmkResponseCompletion = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                // Success means response data present and an OK code.
                if (null != response && null != response.getResponseData() && response.getResponseData()!!.getCode() == Const.OK_RESPONSE) {
                    if (null != response.getResponseData()?.getRespModel()
                    ) {
                        // The write is answered with a ParentGroupDeviceAllModel, the same type
                        // getParentGroupDeviceAll reads, so the presenter receives refreshed group
                        // devices.
                        val model =
                                (response.getResponseData()?.getRespModel() as ResponseHolder<*>).response as ParentGroupDeviceAllModel
                        LoggerUtil.loggerResponse(
                                apiTag,
                                "${model.toString()}"
                        )
                        // Delivered under apiTag, so the presenter uses the caller's tag to tell
                        // this from a plain list read.
                        presenter?.showResponse(model, apiTag)
                    } else {
                        // OK code but no model: the server's resRespMessage is logged and shown as
                        // a server error.
                        LoggerUtil.loggerErrorResponse(apiTag, "${response.getResponseData()?.resRespMessage}")
                        if (presenter != null) {
                            presenter?.showErrorResponse(
                                    "${response.getResponseData()?.resRespMessage}",
                                    apiTag,
                                    "SERVER_ERROR"
                            )
                        }
                    }
                } else if (response.getErrorData() != null) {
                    val message = "${response.getErrorData()?.getDescription()}"
                    LoggerUtil.loggerErrorResponse(apiTag, message)
                    if (presenter != null) {
                        // "timeout" in any letter case maps to SERVER_ERROR; other descriptions
                        // get an empty category.
                        if (message.equals("timeout", true)) {
                            presenter?.showErrorResponse(message, apiTag, "SERVER_ERROR")
                        } else {
                            presenter?.showErrorResponse(message, apiTag, "")
                        }
                    }
                } else {
                    // No error data and no OK code: the server message, possibly "null", is
                    // reported as a server error.
                    LoggerUtil.loggerErrorResponse(
                            apiTag,
                            "${response.getResponseData()?.resRespMessage}"
                    )
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                                "${response.getResponseData()?.resRespMessage}",
                                apiTag,
                                "SERVER_ERROR"
                        )
                    }
                }
            }
        }

        // Sends the group profile request model through the GOB layer call.
        DMKBaseLayer.setParentalGroupProfileGOB(
                UserDetailsUtils.constructUserDetailRequest(userName, password),
                token,
                pcGroupProfileRequestModelRequestModel,
                dmkResponseCompletion
        )
    }


    /**
     * Parental Control-GW:
     * get blocked devices of parental control from Cloud
     *
     * @param userName
     * @param password
     * @param token
     * @param apiTag
     */

    fun getParentDeviceBlockAll(
            userName: String,
            password: String,
            token: String,
            apiTag: String
    ) {
        // Account name logged; password masked.
        LoggerUtil.loggerRequest(
                apiTag,
                "userName $userName password-****"
        )

        // This callback skips the holder's logger text and goes straight to the result branches.
        var dmkResponseCompletion =
                object :
                        DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                    override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                        // Success requires response data and an OK code.
                        if (null != response && null != response.getResponseData() && response.getResponseData()!!.getCode() == Const.OK_RESPONSE) {
                            if (null != response.getResponseData()?.getRespModel()
                            ) {
                                // Payload must be a ResponseHolder wrapping a
                                // ParentalBlockDevicesResponseModel, the same type returned by
                                // both setParentalDeviceBlock overloads.
                                val parentalBlockDevicesResponseModel =
                                        (response.getResponseData()?.getRespModel() as ResponseHolder<*>).response as ParentalBlockDevicesResponseModel
                                // parentBlockDevices is appended so each blocked device appears in
                                // the log.
                                LoggerUtil.loggerResponse(
                                        apiTag,
                                        (parentalBlockDevicesResponseModel.toString()) + parentalBlockDevicesResponseModel.parentBlockDevices
                                )
                                // Delivered under the caller's apiTag.
                                presenter?.showResponse(parentalBlockDevicesResponseModel, apiTag)
                            } else {
                                // Logs the whole holder, then reports resRespMessage as a server
                                // error.
                                LoggerUtil.loggerErrorResponse(apiTag, "$response")
                                if (presenter != null) {
                                    presenter?.showErrorResponse(
                                            "${response.getResponseData()?.resRespMessage}",
                                            apiTag,
                                            "SERVER_ERROR"
                                    )
                                }
                            }
                        } else if (response.getErrorData() != null) {
                            // A missing description is rendered as "null".
                            val message = "${response.getErrorData()?.getDescription()}"
                            LoggerUtil.loggerErrorResponse(apiTag, message)
                            if (presenter != null) {
                                // Whole-string, case-insensitive "timeout" selects SERVER_ERROR.
                                if (message.equals("timeout", true)) {
                                    presenter?.showErrorResponse(message, apiTag, "SERVER_ERROR")
                                } else {
                                    presenter?.showErrorResponse(message, apiTag, "")
                                }
                            }
                        } else {
                            // Fallback reports the server's message with category SERVER_ERROR.
                            LoggerUtil.loggerErrorResponse(apiTag, "${response.getResponseData()?.resRespMessage}")
                            if (presenter != null) {
                                presenter?.showErrorResponse(
                                        "${response.getResponseData()?.resRespMessage}",
                                        apiTag,
                                        "SERVER_ERROR"
                                )
                            }
                        }
                    }
                }

        // Reads the current block list through getRDKParentalControlBlockDevices.
        DMKBaseLayer.getRDKParentalControlBlockDevices(
                UserDetailsUtils.constructUserDetailRequest(userName, password),
                token,
                dmkResponseCompletion
        )
    }

    /**
     * Parental Control-GOB:
     * set device block of parental control to Cloud
     *
     * @param userName
     * @param password
     * @param token
     * @param apiTag
     */

    fun setParentalDeviceBlock(
            userName: String,
            password: String,
            token: String,
            pcProfileRequestModel: ParentBlockOrPauseDeviceRequestModel,
            apiTag: String
    ) {
        // Account name logged with the password masked.
        LoggerUtil.loggerRequest(
                apiTag,
                "userName $userName password-****"
        )

        // The block or pause request model is serialized into the request log.
        LoggerUtil.loggerRequest(
                apiTag,
                Gson().toJson(pcProfileRequestModel)
        )
        // Handles the result like getParentDeviceBlockAll, but also writes the holder's logger
        // text and reports codes instead of messages on failure.
        var dmkResponseCompletion = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                //If response as json
                if (null != response.getLogger()) {
                    LoggerUtil.loggerCustomResponse(apiTag, response.getLogger()!!)
                }

                // Success requires response data and an OK code.
                if (null != response && null != response.getResponseData() && response.getResponseData()!!.getCode() == Const.OK_RESPONSE) {
                    if (null != response.getResponseData()?.getRespModel()
                    ) {
                        // The write is answered with a ParentalBlockDevicesResponseModel, so the
                        // presenter can refresh its block list from it.
                        val parentalBlockDevicesResponseModel =
                                (response.getResponseData()?.getRespModel() as ResponseHolder<*>).response as ParentalBlockDevicesResponseModel
                        LoggerUtil.loggerResponse(
                                apiTag,
                                "${parentalBlockDevicesResponseModel.toString()}"
                        )
                        // Delivered under the caller's apiTag.
                        presenter?.showResponse(parentalBlockDevicesResponseModel, apiTag)
                    } else {
                        // OK code without a model is shown as a server error carrying the code.
                        LoggerUtil.loggerErrorResponse(apiTag, "${response.getResponseData()?.code}")
                        if (presenter != null) {
                            presenter?.showErrorResponse(
                                    "${response.getResponseData()?.code}",
                                    apiTag,
                                    "SERVER_ERROR"
                            )
                        }
                    }
                } else if (response.getErrorData() != null) {
                    val message = "${response.getErrorData()?.getDescription()}"
                    LoggerUtil.loggerErrorResponse(apiTag, message)
                    if (presenter != null) {
                        // Case-insensitive whole-string "timeout" maps to SERVER_ERROR; others get
                        // an empty category.
                        if (message.equals("timeout", true)) {
                            presenter?.showErrorResponse(message, apiTag, "SERVER_ERROR")
                        } else {
                            presenter?.showErrorResponse(message, apiTag, "")
                        }
                    }
                } else {
                    // Neither OK nor error data: the code, or "null", is shown with SERVER_ERROR.
                    LoggerUtil.loggerErrorResponse(apiTag, "${response.getResponseData()?.code}")
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                                "${response.getResponseData()?.code}",
                                apiTag,
                                "SERVER_ERROR"
                        )
                    }
                }
            }
        }

        // The result of ArrisUtils.isPuma6Device() is passed as an extra last argument, so the
        // same request may be sent differently depending on the device type.
        DMKBaseLayer.setRDKParentalBlockDevice(
                UserDetailsUtils.constructUserDetailRequest(userName, password),
                token,
                pcProfileRequestModel,
                dmkResponseCompletion,
                ArrisUtils.isPuma6Device()
        )
    }

    /**
     * API to get Network Map data
     * @param userName
     * @param password
     * @param token
     * @param requestTypeGet
     */
    fun getNetworkMapGOBA(userName: String, password: String, token: String, requestTypeGet: String) {
        // Fixed tag used for the request log line.
        val logTag = "getNetworkMap"
        // The log records the user name and request type; base URL and token are masked.
        LoggerUtil.loggerRequest(
                logTag,
                "Request Params- userName $userName Base Url-**** token-**** requestTypeGet=$requestTypeGet"
        )

        // This callback does not compare a response code; it branches on the runtime type of the
        // response model instead.
        var dmkResponseCompletion =
                object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                    override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                        // Any response data counts, whatever its code; the error-data branch runs
                        // only when response data is absent.
                        if (null != response.getResponseData()) {
                            if (null != response.getResponseData()?.getRespModel()) {
                                // A NetworkResponse means a status report; any other non-null
                                // model is treated as the network map.
                                if (response.getResponseData()?.getRespModel() !is NetworkResponse) {
                                    // The model is cast directly, not unwrapped from a
                                    // ResponseHolder; a model of any third type makes this cast
                                    // throw.
                                    val networkMapResponse = response.getResponseData()?.getRespModel() as NetWorkMapAllResponse
                                    // Logs the input parameters with password and token masked.
                                    LoggerUtil.loggerResponse(
                                            ":input params",
                                            "username: $userName , Password: **** , token: ****"
                                    )
                                    // The raw map JSON is logged; responseJson is asserted
                                    // non-null and throws if the map arrives without it.
                                    LoggerUtil.loggerResponse(
                                            "getnetworkmap error",
                                            networkMapResponse.responseJson!!
                                    )
                                    // Delivered with the fixed "GET" tag.
                                    presenter?.showResponse(networkMapResponse, "GET")
                                    // Same Fing refresh gate as getAllHosts: presenter present,
                                    // ArrisUtils.isFingEnable() true, and the completion flag set.
                                    if (presenter != null && ArrisUtils.isFingEnable() && mISFingRequestCompleted) {
                                        mFingService.updateDBWithFingResponse(presenter?.getAllFingDevicesFromDB())
                                    }
                                } else {
                                    // The NetworkResponse carries a status string instead of map
                                    // data.
                                    val responseModel: NetworkResponse =
                                            response.getResponseData()?.getRespModel() as NetworkResponse
                                    // A null or empty status produces no log and no presenter
                                    // call.
                                    if (!responseModel.status.isNullOrEmpty()) {
                                        // The status is logged together with the masked input
                                        // parameters.
                                        LoggerUtil.loggerResponse(
                                                "getnetworkmap error", ":input params username-" + userName
                                                + ",Password" + "****" + ",token-" + "****" + ":Response Status-" + responseModel.status
                                        )
                                        // "SessionTimeout" in any letter case sends requestTypeGet
                                        // to presenter.getLCARATLogin, which lets the presenter
                                        // re-authenticate with the same request type.
                                        if (responseModel.status.equals("SessionTimeout", true)) {
                                            /*When session is expired.*/
                                            presenter!!.getLCARATLogin(requestTypeGet)
                                        } else if (responseModel.status.equals("Server Error", true)) {
                                            /*When server is not reachable*/
                                            if (presenter != null) {
                                                // "Server Error" in any letter case is reported with
                                                // tag "GET"; any other non-empty status is only
                                                // logged.
                                                presenter?.showErrorResponse(
                                                        "SERVER_ERROR",
                                                        "GET",
                                                        "SERVER_ERROR"
                                                )
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Response data without a model yields the generic "Networkmap
                                // error" message.
                                if (presenter != null) {
                                    presenter?.showErrorMessage("Networkmap error")
                                }
                            }
                        } else if (response.getErrorData() != null) {
                            // The error description is asserted non-null when shown below; it is
                            // logged first.
                            val message = response.getErrorData()?.getDescription()
                            LoggerUtil.loggerResponse("getNetworkMap", "Error $message")
                            if (presenter != null) {
                                // Shown with showErrorMessage rather than showErrorResponse, so no
                                // tag or category is attached.
                                presenter?.showErrorMessage(message!!)
                            }
                        } else {
                            // Neither response data nor error data: the generic message is shown.
                            if (presenter != null) {
                                presenter?.showErrorMessage("Networkmap error")
                            }
                        }
                    }
                }

        // The user detail is built here once and passed to the map request.
        var userDetailRequest: UserDetail = UserDetailsUtils.constructUserDetailRequest(userName, password)
        // Fire-and-forget; the callback above receives the map or status.
        DMKBaseLayer.getNetworkMapGOBA(
                userDetailRequest,
                token,
                dmkResponseCompletion
        )

    }

    /**
     * API to get Device Info
     * @param userName
     * @param password
     * @param token
     */
    fun getDeviceInfoIp(
            userName: String,
            password: String,
            token: String,
            apiTag: String
    ) {
        // Fixed tag for request and logger lines, while errors use apiTag.
        val logTag = "getDeviceInfoIP"
        // Account name logged with the password masked.
        LoggerUtil.loggerRequest(
                logTag,
                "userName $userName password-****"
        )

        var dmkResponseCompletion =
                object :
                        DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                    // Writes the holder's logger text under the fixed tag before branching.
                    override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                        //If response as json
                        if (null != response.getLogger()) {
                            LoggerUtil.loggerCustomResponse(logTag, response.getLogger()!!)
                        }
                        // Uses a safe call on the code, so a missing code simply fails the
                        // comparison.
                        if (null != response && null != response.getResponseData() && response.getResponseData()?.code == Const.OK_RESPONSE) {
                            // The whole response data is serialized under "DeviceInfo" before the
                            // model is examined.
                            val basicInfoObj: String = Gson().toJson(response.getResponseData())
                            LoggerUtil.loggerResponse("DeviceInfo", basicInfoObj)
                            if (null != response.getResponseData()?.getRespModel()
                            ) {
                                // Payload must be a ResponseHolder wrapping a DeviceInfoBaseModel
                                // in its response field.
                                val deviceInfoBaseModel =
                                        (response.getResponseData()?.getRespModel() as ResponseHolder<*>).response as DeviceInfoBaseModel
                                // When deviceInfo is null, or no presenter is attached, nothing is
                                // stored and nothing is reported, so the caller gets no callback
                                // at all.
                                if (deviceInfoBaseModel.deviceInfo != null && presenter != null) {
                                    if (deviceInfoBaseModel.deviceInfo != null) {
                                        // Stores the client MAC address under
                                        // CLIENT_MAC_ADDRESS_GW in Hawk, replacing any earlier
                                        // value, so later readers of that key see the latest
                                        // address; a null address is passed to Hawk as is.
                                        Hawk.put(
                                                "CLIENT_MAC_ADDRESS_GW",
                                                deviceInfoBaseModel.deviceInfo?.clientMacAddress
                                        )
                                    }
                                    // Shown only after the MAC is stored, so presenter code
                                    // reading the key sees the new value.
                                    presenter?.showResponse(deviceInfoBaseModel, apiTag)
                                }
                            } else {
                                // OK code with no model: resRespMessage is logged and shown as a
                                // server error.
                                LoggerUtil.loggerErrorResponse(
                                        apiTag,
                                        "${response.getResponseData()?.resRespMessage}"
                                )
                                presenter?.showErrorResponse(
                                        "${response.getResponseData()?.resRespMessage}",
                                        apiTag,
                                        "SERVER_ERROR"
                                )
                            }
                        } else if (response.getErrorData() != null) {
                            // A missing description becomes the text "null".
                            val message = "${response.getErrorData()?.getDescription()}"
                            LoggerUtil.loggerErrorResponse(apiTag, message)
                            if (presenter != null) {
                                // Exact, case-insensitive "timeout" maps to SERVER_ERROR; anything
                                // else gets an empty category.
                                if (message.equals("timeout", true)) {
                                    presenter?.showErrorResponse(message, apiTag, "SERVER_ERROR")
                                } else {
                                    presenter?.showErrorResponse(message, apiTag, "")
                                }
                            }
                        } else {
                            // Fallback uses resRespMessage for both log and presenter.
                            LoggerUtil.loggerErrorResponse(
                                    apiTag,
                                    "${response.getResponseData()?.resRespMessage}"
                            )
                            presenter?.showErrorResponse(
                                    "${response.getResponseData()?.resRespMessage}",
                                    apiTag,
                                    "SERVER_ERROR"
                            )
                        }
                    }
                }

        // The first argument is passed as null; credentials and token follow.
        DMKBaseLayer.getDeviceInfo(
                null,
                UserDetailsUtils.constructUserDetailRequest(userName, password),
                token,
                dmkResponseCompletion
        )
    }

    /**
     *
     *  @param deviceInfoRequest
     */

    fun setDeviceInfoAll(
            userName: String,
            password: String,
            token: String,
            deviceInfoRequest: DeviceInfoBaseModel,
            apiTag: String
    ) {
        // Account name logged with the password masked.
        LoggerUtil.loggerRequest(
                apiTag,
                "userName $userName password-****"
        )

        // The outgoing DeviceInfoBaseModel is serialized so the log shows what is being written.
        LoggerUtil.loggerResponse(
                apiTag,
                Gson().toJson(deviceInfoRequest)
        )

        var dmkResponseCompletion =
                object :
                        DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                    // Writes the holder's logger text when present, then branches on the result.
                    override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                        if (null != response.getLogger()) {
                            LoggerUtil.loggerCustomResponse(apiTag, response.getLogger()!!)
                        }

                        // Success requires response data and an OK code.
                        if (null != response
                                && null != response.getResponseData()
                                && response.getResponseData()!!.getCode() == Const.OK_RESPONSE
                        ) {
                            if (null != response.getResponseData()?.getRespModel()
                            ) {
                                // Unlike the other methods, this reads the ResponseHolder's data
                                // field rather than response; the cast throws if that field is not
                                // a DeviceInfoBaseModel.
                                val deviceInfoBaseModel =
                                        (response.getResponseData()?.getRespModel() as ResponseHolder<*>).data as DeviceInfoBaseModel

                                LoggerUtil.loggerResponse(
                                        apiTag,
                                        "${deviceInfoBaseModel.toString()}"
                                )
                                // Delivered under the caller's apiTag.
                                presenter?.showResponse(deviceInfoBaseModel, apiTag)
                            } else {
                                // OK code with no model: the server message is reported as a
                                // server error.
                                LoggerUtil.loggerErrorResponse(
                                        apiTag,
                                        "${response.getResponseData()?.resRespMessage}"
                                )
                                if (presenter != null) {
                                    presenter?.showErrorResponse(
                                            "${response.getResponseData()?.resRespMessage}",
                                            apiTag,
                                            "SERVER_ERROR"
                                    )
                                }
                            }
                        } else if (response.getErrorData() != null) {
                            val message = "${response.getErrorData()?.getDescription()}"
                            LoggerUtil.loggerErrorResponse(apiTag, message)
                            if (presenter != null) {
                                // Whole-string, case-insensitive "timeout" selects SERVER_ERROR.
                                if (message.equals("timeout", true)) {
                                    presenter?.showErrorResponse(message, apiTag, "SERVER_ERROR")
                                } else {
                                    presenter?.showErrorResponse(message, apiTag, "")
                                }
                            }
                        } else {
                            // Fallback reports resRespMessage with SERVER_ERROR.
                            LoggerUtil.loggerErrorResponse(
                                    apiTag,
                                    "${response.getResponseData()?.resRespMessage}"
                            )
                            if (presenter != null) {
                                presenter?.showErrorResponse(
                                        "${response.getResponseData()?.resRespMessage}",
                                        apiTag,
                                        "SERVER_ERROR"
                                )
                            }
                        }
                    }
                }

        // The device type flag from ArrisUtils.isPuma6Device() is passed as the last argument, as
        // in setParentalDeviceBlock.
        DMKBaseLayer.setDeviceInfo(
                UserDetailsUtils.constructUserDetailRequest(userName, password),
                token,
                deviceInfoRequest,
                dmkResponseCompletion,
                ArrisUtils.isPuma6Device()
        )
    }

    /**
     * Parental Control-GOB:
     * set device block of parental control to Cloud
     *
     * @param userName
     * @param password
     * @param token
     * @param apiTag
     */

    fun setParentalDeviceBlock(
            userName: String,
            password: String,
            token: String,
            pcProfileRequestModel: String,
            apiTag: String
    ) {
        // Overload of setParentalDeviceBlock taking a String payload; Kotlin picks it when the
        // caller passes a String instead of the request model.
        LoggerUtil.loggerRequest(
                apiTag,
                "userName $userName password-****"
        )

        // Gson serializes a String as a JSON string literal, so a payload abc is logged as "abc"
        // with quotes and any inner quotes escaped.
        LoggerUtil.loggerRequest(
                apiTag,
                Gson().toJson(pcProfileRequestModel)
        )
        // Result handling matches the model-based overload.
        var dmkResponseCompletion = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                //If response as json
                if (null != response.getLogger()) {
                    LoggerUtil.loggerCustomResponse(apiTag, response.getLogger()!!)
                }

                // Success requires response data and an OK code.
                if (null != response && null != response.getResponseData() && response.getResponseData()!!.getCode() == Const.OK_RESPONSE) {
                    if (null != response.getResponseData()?.getRespModel()
                    ) {
                        // Answered with a ParentalBlockDevicesResponseModel, like the other
                        // overload.
                        val parentalBlockDevicesResponseModel =
                                (response.getResponseData()?.getRespModel() as ResponseHolder<*>).response as ParentalBlockDevicesResponseModel
                        LoggerUtil.loggerResponse(
                                apiTag,
                                "${parentalBlockDevicesResponseModel.toString()}"
                        )
                        // Delivered under apiTag.
                        presenter?.showResponse(parentalBlockDevicesResponseModel, apiTag)
                    } else {
                        // OK code without a model: the code is shown as a server error.
                        LoggerUtil.loggerErrorResponse(apiTag, "${response.getResponseData()?.code}")
                        if (presenter != null) {
                            presenter?.showErrorResponse(
                                    "${response.getResponseData()?.code}",
                                    apiTag,
                                    "SERVER_ERROR"
                            )
                        }
                    }
                } else if (response.getErrorData() != null) {
                    val message = "${response.getErrorData()?.getDescription()}"
                    LoggerUtil.loggerErrorResponse(apiTag, message)
                    if (presenter != null) {
                        // Case-insensitive whole-string "timeout" gets SERVER_ERROR.
                        if (message.equals("timeout", true)) {
                            presenter?.showErrorResponse(message, apiTag, "SERVER_ERROR")
                        } else {
                            presenter?.showErrorResponse(message, apiTag, "")
                        }
                    }
                } else {
                    // Fallback shows the code, or "null", with SERVER_ERROR.
                    LoggerUtil.loggerErrorResponse(apiTag, "${response.getResponseData()?.code}")
                    if (presenter != null) {
                        presenter?.showErrorResponse(
                                "${response.getResponseData()?.code}",
                                apiTag,
                                "SERVER_ERROR"
                        )
                    }
                }
            }
        }

        // Same DMK call and device type flag as the other overload, with the raw String as the
        // request.
        DMKBaseLayer.setRDKParentalBlockDevice(
                UserDetailsUtils.constructUserDetailRequest(userName, password),
                token,
                pcProfileRequestModel,
                dmkResponseCompletion,
                ArrisUtils.isPuma6Device()
        )
    }

    /**
     * API to get account details
     * @param tokenId
     * @param urlEndpointAccountDetails
     * @param requestTypeGet
     */
    fun getAccountInfo(
            tokenId: String,
            urlEndpointAccountDetails: String,
            requestTypeGet: String
    ) {
        // Fixed tag used for request and response logs.
        val logTag = "getAccountInfo"
        // The token is masked; base URL, endpoint and request type are written in full.
        LoggerUtil.loggerRequest(
                logTag,
                "Request Params- tokenId **** Base Url-${ArrisUtils.getAwsUserEcoUrl()} urlEndpointAccountDetails-$urlEndpointAccountDetails requestTypeGet=$requestTypeGet"
        )

        // Cloud results arrive as a ValueErrorPair; the value branch runs whenever a value is
        // present, even if error is also set.
        var resultListener =
                object :
                        ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
                    override fun onCompletion(response: ValueErrorPair<NetworkDetails, ErrorDetail>) {
                        // Even a value can carry a failure, signalled through its priority and
                        // hostname fields.
                        if (response.value != null) {
                            // The whole value is serialized to the log first.
                            val basicInfoObj: String = Gson().toJson(response.value)
                            LoggerUtil.loggerResponse(logTag, basicInfoObj)
                            // priority is rendered with toString, so a missing priority becomes
                            // "null" and never matches "401".
                            var priority = response.value?.priority.toString()
                            // The hostname field of the value is used as the response body text.
                            var body: String? = response.value?.hostname
                            // A priority of "401" asks the presenter for getAwsSession tagged
                            // "GetAccountInfo" and returns early, so the closing response log
                            // below is skipped.
                            if (priority.equals("401", true)) {
                                // check if aws session exists
                                if (presenter != null) presenter?.getAwsSession("GetAccountInfo")
                                return
                            } else if (!body.isNullOrEmpty()) {
                                // A body equal to "Timeout", in any case, is shown through
                                // showError instead of the success path.
                                if (body.equals("Timeout", true)) {
                                    if (presenter != null) presenter?.showError("Timeout")
                                } else {
                                    // Any other body goes to showApisSuccessResponse; with no
                                    // presenter attached a FriendlyNameEvent is posted on the
                                    // default EventBus instead, so subscribers elsewhere can
                                    // react.
                                    if (presenter != null) presenter?.showApisSuccessResponse(body)
                                    else
                                        EventBus.getDefault().post(FriendlyNameEvent())
                                }
                            }
                            // Logs the request parameters together with the priority and body that
                            // were received.
                            LoggerUtil.loggerResponse(
                                    logTag,
                                    "Request Params- tokenId **** Base Url-${ArrisUtils.getAwsUserEcoUrl()} urlEndpointAccountDetails-$urlEndpointAccountDetails requestTypeGet=$requestTypeGet" + "Response- code  $priority Body-$body"
                            )

                        } else {
                            // The error is asserted present when no value arrived; a pair with
                            // neither throws here.
                            val code: String =
                                    response.error!!.errorCode.toString()
                            val body: String? = response.error!!.description
                            // Error log combines request parameters with the error code and
                            // description.
                            LoggerUtil.loggerErrorResponse(
                                    "getAccountinfo",
                                    "Request Params- tokenId **** Base Url-${ArrisUtils.getAwsUserEcoUrl()} urlEndpointAccountDetails-$urlEndpointAccountDetails requestTypeGet=$requestTypeGet" + "Response- code  $code Body-$body"
                            )

                            // Only a non-empty description can be "Timeout"; code and description
                            // are concatenated without a separator, so code 500 and body Bad give
                            // "500Bad".
                            if (body.isNullOrEmpty().not()) {
                                if (body.equals("Timeout", true)) {
                                    if (presenter != null)
                                        // Timeout is reported through showError, matching the
                                        // value branch.
                                        presenter?.showError("Timeout")
                                } else {
                                    if (presenter != null) {
                                        presenter?.showErrorMessage(code + body)
                                    }
                                }
                            } else if (presenter != null) {
                                // With an empty or null description the message is the code plus
                                // "null" or nothing, for example "500null" when the description is
                                // null.
                                presenter?.showErrorMessage(code + body)
                            }
                        }
                    }
                }

        // Both content headers request JSON; the authorization header is added next.
        val header = HashMap<String, String>()
        header["Content-Type"] = "application/json"
        header["Accept"] = "application/json"

        // The token is prefixed with "Bearer " only when Hawk holds CLOUD_TYPE equal to "MEGHA";
        // token abc becomes "Bearer abc" there and stays "abc" otherwise, including when no
        // CLOUD_TYPE is stored.
        if (Hawk.contains("CLOUD_TYPE") && Hawk.get<String>(
                        "CLOUD_TYPE"
                ) == "MEGHA"
        ) {
            header["Authorization"] = "Bearer $tokenId"
        } else {
            header["Authorization"] = tokenId
        }

        // The authorization header is left out of the log
        LoggerUtil.loggerRequest("getAccountInfo- " + "  header-", header.filterKeys { it != "Authorization" }.toString())
        // The cloud SDK is initialised immediately before the request, so this call does not
        // depend on earlier setup.
        ArrisApplication.getInstance().initCloudSDK()
        // Posts to the endpoint under the eco base URL; the listener above receives the outcome.
        CloudModule.postEcoRequest(urlEndpointAccountDetails,
                requestTypeGet,
                ArrisUtils.getAwsUserEcoUrl(),
                header,
                resultListener
        )
    }

    /**
     * Obtains cloud auth tokens by calling CloudModule.signUp with the given credentials and a
     * single try; on success the presenter saves the tokens, and when userInfoParams is a String
     * it also fetches the friendly name; on error the presenter gets a server error tagged
     * UPDATE_INFO_API.
     */
    fun getAWSSession(
            userName: String, password: String,
            userInfoParams: Any?, repeatCall: String, apiType: String
    ) {
        // The listener handles both outcomes of the sign-up request.
        var getAWSUserTokens =
                object :
                        ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>> {
                    // Value takes precedence: an error is looked at only when no value arrived.
                    override fun onCompletion(response: ValueErrorPair<AuthTokens, ExceptionResponse>) {
                        if (null != response.value) {
                            // The received tokens are written through the error logger under
                            // "getAWSSession".
                            LoggerUtil.loggerErrorResponse(
                                    "getAWSSession",
                                    response.value.toString()
                            )
                            val authToken = response.value ?: run {
                                if (null != response.error) {
                                    presenter?.showError(response.error.toString())
                                }
                                return
                            }
                            // The presenter stores the tokens; later cloud calls such as
                            // getAccountInfo take their token from the caller, so the presenter
                            // decides how the saved tokens are reused.
                            presenter?.saveAuthTokens(authToken)
                            // Only a String triggers the friendly name fetch; for example "x"
                            // does, while null or a non-String object does not.
                            if (userInfoParams != null && userInfoParams is String) {
                                presenter?.getFriendlyName()
                            }
                        } else if (null != response.error) {
                            // Logs the error's string form before reporting it.
                            LoggerUtil.loggerErrorResponse(
                                    "getAWSSession",
                                    response.error.toString()
                            )
                            // Always tagged "UPDATE_INFO_API" with SERVER_ERROR, whichever flow
                            // requested the session.
                            presenter?.showErrorResponse(
                                    response.error.toString(),
                                    "UPDATE_INFO_API", "SERVER_ERROR"
                            )
                        }
                    }
                }

        // Initialises the cloud SDK before signing up, as getAccountInfo does.
        ArrisApplication.getInstance().initCloudSDK()
        // NoOfTries.DEFAULT_TRIES_ONE limits the sign-up to its single-try setting.
        CloudModule.signUp(
                userName,
                password, getAWSUserTokens as ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>>,
                NoOfTries.DEFAULT_TRIES_ONE.value
        )
    }

    /**
     * Called by FingService with updated devices; each device's MAC is passed to
     * presenter.updateHitCount, one call per entry.
     */
    override fun onUpdateCountChangeNotification(deviceList: List<Device>?) {
        // Without a presenter the list is ignored; a null list also produces no calls.
        if (presenter != null) {
            deviceList?.forEach {
                presenter?.updateHitCount(it!!.mac)
            }
        }
    }

    /**
     * Forwards a single updated Fing record to the presenter's table; null records and a missing
     * presenter are ignored.
     */
    override fun onUpdateFingInfoNotification(fingDeviceDB: FingDeviceDB?) {
        if (presenter != null && fingDeviceDB != null) {
            presenter?.updateFingInfoTable(fingDeviceDB)
        }
    }

    /**
     * Stores the completion state reported by FingService; getAllHosts and getNetworkMapGOBA start
     * a new Fing refresh only while it is true.
     */
    override fun onFingCompletedNotification(mISFingRequestCompleted: Boolean) {
        // The parameter shadows the field, so the qualifier is needed to write the field.
        this.mISFingRequestCompleted = mISFingRequestCompleted
    }

    /**
     * Runs the base cleanup first, then undoes the listener registration made in init.
     */
    override fun onCleared() {
        super.onCleared()
        mFingService.removeListener(this)
    }

    /**
     * Reads all URL filter rules; unlike the earlier getters, the non-success cases go through
     * showServerErrorResponse and showServerTimeOutErrorResponse, which produce the same logs and
     * presenter calls as the inline copies above.
     */
    fun getParentURLFilterAll(
            userName: String,
            password: String,
            token: String,
            apiTag: String
    ) {
        // Account name logged with the password masked.
        LoggerUtil.loggerRequest(
                apiTag,
                "userName $userName password-****"
        )
        // Writes the holder's logger text when present, then branches.
        var dmkResponseCompletion = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (null != response.getLogger()) {
                    LoggerUtil.loggerCustomResponse(apiTag, response.getLogger()!!)
                }
                // Success requires response data and an OK code.
                if (null != response
                        && null != response.getResponseData()
                        && response.getResponseData()!!.getCode() == Const.OK_RESPONSE
                ) {
                    if (null != response.getResponseData()?.getRespModel()
                    ) {
                        // Payload must be a ResponseHolder wrapping a ParentURLFilterAllModel.
                        val parentURLFilterAllModel = (response.getResponseData()?.getRespModel() as ResponseHolder<*>).response as ParentURLFilterAllModel
                        LoggerUtil.loggerResponse(apiTag, "${parentURLFilterAllModel.toString()}")
                        // Delivered under the caller's apiTag.
                        presenter?.showResponse(parentURLFilterAllModel, apiTag)
                    } else {
                        // OK code without a model: reported through the shared server error helper
                        // with the code.
                        showServerErrorResponse(apiTag, response)
                    }
                } else if (response.getErrorData() != null) {
                    // Error data goes to the shared helper, which applies the "timeout" category
                    // rule.
                    showServerTimeOutErrorResponse(apiTag, response)
                } else {
                    showServerErrorResponse(apiTag, response)
                }
            }
        }

        // Requests the URL filter list with credentials and token only.
        DMKBaseLayer.getParentURLFilterAll(UserDetailsUtils.constructUserDetailRequest(userName, password), token, dmkResponseCompletion)
    }


    /**
     * Reads all keyword filters, using the same shared error helpers as getParentURLFilterAll.
     */
    fun getParentkeywordFilterAll(
            userName: String,
            password: String,
            token: String,
            apiTag: String
    ) {
        // Account name logged with the password masked.
        LoggerUtil.loggerRequest(
                apiTag,
                "userName $userName password-****"
        )

        // Writes the holder's logger text, then handles the result.
        var dmkResponseCompletion = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                //If response as json
                if (null != response.getLogger()) {
                    LoggerUtil.loggerCustomResponse(apiTag, response.getLogger()!!)
                }

                // Success requires response data and an OK code.
                if (null != response
                        && null != response.getResponseData()
                        && response.getResponseData()!!.getCode() == Const.OK_RESPONSE
                ) {
                    // The whole response data is serialized and logged under a fixed keyword-flow
                    // tag before the model check, so even a missing model leaves a trace.
                    val basicInfoObj: String = Gson().toJson(response.getResponseData())
                    LoggerUtil.loggerResponse(
                            "\"KEYWORD FLOW >>.GetParentalKeywordFilter Response\"",
                            basicInfoObj
                    )
                    if (null != response.getResponseData()?.getRespModel()
                    ) {
                        // Payload must be a ResponseHolder wrapping a ParentKeywordFilterAllModel.
                        val keywordFilterAllModel = (response.getResponseData()?.getRespModel() as ResponseHolder<*>).response as ParentKeywordFilterAllModel
                        LoggerUtil.loggerResponse(apiTag, "${keywordFilterAllModel.toString()}")
                        // Delivered under the caller's apiTag.
                        presenter?.showResponse(keywordFilterAllModel, apiTag)
                    } else {
                        // OK code with no model is reported through the shared server error
                        // helper.
                        showServerErrorResponse(apiTag, response)
                    }
                } else if (response.getErrorData() != null) {
                    // Error data is sorted by the shared timeout helper.
                    showServerTimeOutErrorResponse(apiTag, response)
                } else {
                    showServerErrorResponse(apiTag, response)
                }
            }
        }

        // Requests the keyword filter list with credentials and token only.
        DMKBaseLayer.getParentKeyWordFilterAll(UserDetailsUtils.constructUserDetailRequest(userName, password), token, dmkResponseCompletion)
    }



    /**
     * Save URL filter
     */
    fun setParentalURLFilter(
            userName: String,
            password: String,
            token: String,
            model: ParentURLFilterAllRequestModel?,
            apiTag: String
    ) {
        // This setter writes no request log; results arrive through the callback only.
        var dmkResponseCompletion = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                // The attached logger, when present, is written to the response log. A non-OK
                // code without error data is reported through showServerErrorResponse.
                if (null != response.getLogger()) {
                    LoggerUtil.loggerCustomResponse(apiTag, response.getLogger()!!)
                }
                // The run block only groups the branches; it changes neither scope nor result.
                run {
                    // Success requires response data and an OK code.
                    if (null != response
                            && null != response.getResponseData()
                            && response.getResponseData()!!.getCode() == Const.OK_RESPONSE
                    ) {
                        if (null != response.getResponseData()?.getRespModel()
                        ) {
                            // The model's string form is parsed as JSON and must contain a
                            // RESPONSE object with a STATUS string; org.json throws if either is
                            // missing, for example {"RESPONSE":{"STATUS":"SessionTimeout"}}
                            // parses, while {} throws.
                            val jsonObject = JSONObject(response.getResponseData()?.respModel.toString())
                            val jsonResponse = jsonObject.getJSONObject("RESPONSE")
                            val status = jsonResponse.getString("STATUS")

                            // "SessionInvalid" or "SessionTimeout", in any letter case, sends
                            // apiTag to presenter.getLCARATLogin so the presenter can log in again
                            // for the same request.
                            if (status.equals("SessionInvalid", true) || status.equals("SessionTimeout", true)) {
                                presenter!!.getLCARATLogin(apiTag)
                            } else {
                                // Any other status counts as success; the presenter gets an empty
                                // payload tagged GET_PARENTAL_CONTROL_URL_LIST rather than apiTag.
                                presenter?.showResponse("", "GET_PARENTAL_CONTROL_URL_LIST")
                            }
                        } else {
                            // OK code with no model: reported through the shared server error
                            // helper.
                            showServerErrorResponse(apiTag, response)
                        }
                    } else if (response.getErrorData() != null) {
                        // Error data goes to the shared timeout helper.
                        showServerTimeOutErrorResponse(apiTag, response)
                    } else {
                        showServerErrorResponse(apiTag, response)
                    }
                }
            }
        }

        // The nullable model is passed to setTSParentalURLFilterRule as given.
        DMKBaseLayer.setTSParentalURLFilterRule(UserDetailsUtils.constructUserDetailRequest(userName, password), token, model, dmkResponseCompletion)
    }

    /**
     * save Parental keyword filter list
     */
    fun setParentalKeywordFilter(
            userName: String,
            password: String,
            token: String,
            model: ParentalKeywordFilterAddDeleteRequestModel?,
            apiTag: String
    ) {
        // Like the URL filter setter, no request log is written.
        var dmkResponseCompletion = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                // Result handling follows setParentalURLFilter. The logger is written when
                // present, and a non-OK code without error data ends as a server error.
                if (null != response.getLogger()) {
                    LoggerUtil.loggerCustomResponse(apiTag, response.getLogger()!!)
                }
                // The run block only groups the branches.
                run {
                    // Success requires response data and an OK code.
                    if (null != response
                            && null != response.getResponseData()
                            && response.getResponseData()!!.getCode() == Const.OK_RESPONSE
                    ) {
                        if (null != response.getResponseData()?.getRespModel()
                        ) {
                            // Writes the raw model to the platform debug log before it is parsed.
                            Log.d("setParentalKeywordFilter Response MODEL", "setParentalKeywordFilter" + response.getResponseData()?.respModel)
                            // Expects JSON with a RESPONSE object holding a STATUS string;
                            // org.json throws when either is missing.
                            val jsonObject = JSONObject(response.getResponseData()?.respModel.toString())
                            val jsonResponse = jsonObject.getJSONObject("RESPONSE")
                            val status = jsonResponse.getString("STATUS")

                            // Either session status, in any letter case, sends apiTag to
                            // presenter.getLCARATLogin.
                            if (status.equals("SessionInvalid", true) || status.equals("SessionTimeout", true)) {
                                presenter!!.getLCARATLogin(apiTag)
                            } else {
                                // Success reaches the presenter as an empty payload tagged
                                // GET_PARENTAL_CONTROL_KEYWORD_LIST, not apiTag.
                                presenter?.showResponse("", "GET_PARENTAL_CONTROL_KEYWORD_LIST")
                            }
                        } else {
                            // OK code with no model: reported through the shared server error
                            // helper.
                            showServerErrorResponse(apiTag, response)
                        }
                    } else if (response.getErrorData() != null) {
                        // Error data goes to the shared timeout helper.
                        showServerTimeOutErrorResponse(apiTag, response)
                    } else {
                        showServerErrorResponse(apiTag, response)
                    }
                }
            }
        }

        // The nullable add or delete model is passed to setTSParentalKeywordFilter as given.
        DMKBaseLayer.setTSParentalKeywordFilter(UserDetailsUtils.constructUserDetailRequest(userName, password), token, model, dmkResponseCompletion)
    }

    /**
     * get Trusted Device Mac Info
     */
    fun getTrustedDeviceMac(
            userName: String,
            password: String,
            token: String,
            apiTag: String
    ) {
        // Account name logged with the password masked.
        LoggerUtil.loggerRequest(
                apiTag,
                "userName $userName password-****"
        )

        // Writes the holder's logger text, then branches on the result.
        var dmkResponseCompletion = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                //If response as json
                if (null != response.getLogger()) {
                    LoggerUtil.loggerCustomResponse(apiTag, response.getLogger()!!)
                }
                // Success requires response data and an OK code.
                if (null != response
                        && null != response.getResponseData()
                        && response.getResponseData()!!.getCode() == Const.OK_RESPONSE
                ) {
                    if (null != response.getResponseData()?.getRespModel()
                    ) {
                        // Payload must be a ResponseHolder wrapping a TrustedDeviceMacBaseModel.
                        val trustedDeviceMacBaseModel = (response.getResponseData()?.getRespModel() as ResponseHolder<*>).response as TrustedDeviceMacBaseModel
                        LoggerUtil.loggerResponse(apiTag, "${trustedDeviceMacBaseModel.toString()}")
                        // Delivered under the caller's apiTag.
                        presenter?.showResponse(trustedDeviceMacBaseModel, apiTag)
                    } else {
                        // OK code without a model goes to the shared server error helper.
                        showServerErrorResponse(apiTag, response)
                    }
                } else if (response.getErrorData() != null) {
                    // Error data is sorted by the shared timeout helper.
                    showServerTimeOutErrorResponse(apiTag, response)
                } else {
                    showServerErrorResponse(apiTag, response)
                }
            }
        }

        // Requests trusted device MAC information with credentials and token only.
        DMKBaseLayer.getTSTrustedDeviceMacInfo(UserDetailsUtils.constructUserDetailRequest(userName, password), token, dmkResponseCompletion)
    }

    /**
     * set Trusted Device
     * This api enable trustedDevice feature from Wifi controller
     */
    fun setTrustedDevice(
            userName: String,
            password: String,
            token: String,
            model: TrustedDeviceRequestBaseModel?, apiTag: String
    ) {
        // No request log is written for this setter.
        var dmkResponseCompletion = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                // Same handling as the URL and keyword setters. The logger is written when
                // present, and a non-OK code without error data ends as a server error.
                if (null != response.getLogger()) {
                    LoggerUtil.loggerCustomResponse(apiTag, response.getLogger()!!)
                }
                // The run block only groups the branches.
                run {
                    // Success requires response data and an OK code.
                    if (null != response
                            && null != response.getResponseData()
                            && response.getResponseData()!!.getCode() == Const.OK_RESPONSE
                    ) {
                        if (null != response.getResponseData()?.getRespModel()
                        ) {
                            // The whole response data is serialized and logged before the status
                            // is parsed.
                            val basicInfoObj: String = Gson().toJson(response.getResponseData())
                            LoggerUtil.loggerResponse(
                                    "\"setTrustedFilter Response\"",
                                    basicInfoObj
                            )
                            // Expects JSON with a RESPONSE object holding a STATUS string;
                            // org.json throws when either is missing.
                            val jsonObject = JSONObject(response.getResponseData()?.respModel.toString())
                            val jsonResponse = jsonObject.getJSONObject("RESPONSE")
                            val status = jsonResponse.getString("STATUS")
                            // Either session status, in any letter case, sends apiTag to
                            // presenter.getLCARATLogin.
                            if (status.equals("SessionInvalid", true) || status.equals("SessionTimeout", true)) {
                                presenter!!.getLCARATLogin(apiTag)
                            } else {
                                // Unlike the URL and keyword setters, success is reported under
                                // the caller's apiTag with an empty payload.
                                presenter?.showResponse("", apiTag)
                            }
                        } else {
                            // OK code with no model: reported through the shared server error
                            // helper.
                            showServerErrorResponse(apiTag, response)
                        }
                    } else if (response.getErrorData() != null) {
                        // Error data goes to the shared timeout helper.
                        showServerTimeOutErrorResponse(apiTag, response)
                    } else {
                        showServerErrorResponse(apiTag, response)
                    }
                }
            }
        }

        // The nullable trusted device model is passed to setTSTrustedDevice as given.
        DMKBaseLayer.setTSTrustedDevice(UserDetailsUtils.constructUserDetailRequest(userName, password), token, model, dmkResponseCompletion)
    }

    /**
     * Logs the response code under apiTag and, when a presenter is attached, reports it as the
     * message with category SERVER_ERROR; a missing code or missing response data shows as "null".
     */
    private fun showServerErrorResponse(
            apiTag: String,
            response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>
    ) {
        LoggerUtil.loggerErrorResponse(apiTag, "${response.getResponseData()?.code}")
        if (presenter != null) {
            presenter?.showErrorResponse(
                    "${response.getResponseData()?.code}",
                    apiTag,
                    "SERVER_ERROR"
            )
        }
    }

    /**
     * Turns the error description into a message and reports it under apiTag; a whole-string,
     * case-insensitive "timeout" gets category SERVER_ERROR and anything else an empty category,
     * so "TIMEOUT" matches but "timeout occurred" does not.
     */
    private fun showServerTimeOutErrorResponse(
            apiTag: String,
            response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>
    ) {
        // A missing error or description produces the text "null", which gets the empty category.
        val message = "${response.getErrorData()?.getDescription()}"
        LoggerUtil.loggerErrorResponse(apiTag, message)
        if (presenter != null) {
            if (message.equals("timeout", true)) {
                presenter?.showErrorResponse(message, apiTag, "SERVER_ERROR")
            } else {
                presenter?.showErrorResponse(message, apiTag, "")
            }
        }
    }
}
