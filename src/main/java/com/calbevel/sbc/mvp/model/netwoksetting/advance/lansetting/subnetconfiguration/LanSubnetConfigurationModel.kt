/*
 * Wraps the DMK layer's LAN subnet, DHCP range, port forwarding and WAN static IP calls for
 * SubnetConfigurationPresenter, and turns each reply into a showResponse or showErrorResponse
 * call. Every public method takes the same path: it logs the request with the password masked,
 * builds an anonymous DMKResponseCompletion, then passes the credentials packed by
 * UserDetailsUtils, the token and that completion to one DMKBaseLayer method. The completion sorts
 * the DMKResponseHolder into three outcomes: an OK code with a model, an OK code without one, and
 * a failure that carries either errorData or a non-OK responseData. The only shared state is the
 * presenter inherited from BaseModel, which each completion reads when it runs.
 */
package com.calbevel.sbc.mvp.model.netwoksetting.advance.lansetting.subnetconfiguration

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.request.DHCPRangeRequest
import com.android.dmkmodule.models.request.SubnetRequestModel
import com.android.dmkmodule.models.response.DHCPRangeResponseModel
import com.android.dmkmodule.models.response.PortForwarding
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.response.SubnetConfigurationModel
import com.android.dmkmodule.models.response.WANResponse
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.Const
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.networksetting.advance.lansetting.subnetconfiguration.SubnetConfigurationPresenter
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.google.gson.Gson
import javax.inject.Inject

/**
 * Injected with no constructor arguments, and it reaches DMKBaseLayer, LoggerUtil and
 * UserDetailsUtils statically; the presenter typed to SubnetConfigurationPresenter is its only
 * instance state. Every method returns Unit, so callers get results only through presenter
 * callbacks, and only if a presenter is set when the completion fires.
 */
class LanSubnetConfigurationModel @Inject constructor() :
    BaseModel<SubnetConfigurationPresenter>() {

    /**
     * Sends an IPv4 subnet change. apiType is the tag on every log line here and is passed back
     * unchanged with every presenter call on this path, on success and on failure.
     */
    fun setSubnetIpv4Status(
        subnetRequestModel: SubnetRequestModel,
        userName: String,
        password: String,
        token: String,
        apiType: String
    ) {
        // the password is masked so it never ends up in the logs
        LoggerUtil.loggerRequest(
            apiType,
            "userName $userName password-****${Gson().toJson(subnetRequestModel)}")
        // Hands the JSON of the request body to the response logger before any reply exists. Gson
        // serialises every non-transient field of subnetRequestModel, so all of them go to this
        // log line.
        LoggerUtil.loggerResponse(apiType, Gson().toJson(subnetRequestModel))

        // The completion captures apiType, so logs and presenter calls use the tag from this
        // invocation even when several requests are outstanding at once.
        val completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> =
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                // Runs when DMKBaseLayer delivers the holder. Every branch below ends in one
                // presenter call at most, and each call is skipped when no presenter is set.
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    // The library's own logger text is forwarded before any branch is chosen, so
                    // it is logged for successes and failures alike.
                    if (response.logger != null) {
                        LoggerUtil.loggerCustomResponse(
                            apiType,
                            response.logger!!
                        )
                    }
                    // Success needs both a responseData object and a code equal to
                    // Const.OK_RESPONSE. A responseData with any other code drops to the failure
                    // branch, where its message is used only if errorData is absent.
                    if (response.responseData != null && response.responseData!!.code == Const.OK_RESPONSE) {
                        if (response.responseData?.respModel != null) {
                            // respModel must be a ResponseHolder whose response is a
                            // SubnetConfigurationModel. Either as cast throws ClassCastException
                            // on any other type, and that exception leaves onCompletion before the
                            // presenter is reached.
                            val holder = response.responseData?.respModel as ResponseHolder<*>
                            val model = holder.response as SubnetConfigurationModel
                            // The typed model is used only for this log line. The cast above still
                            // makes sure the holder really wraps a SubnetConfigurationModel before
                            // it is handed on.
                            LoggerUtil.loggerResponse(
                                apiType,
                                model.toString()
                            )
                            // the presenter receives the whole holder here, not only the model
                            if (presenter != null) presenter!!.showResponse(
                                holder,
                                apiType
                            )
                        } else {
                            // An OK code with no respModel counts as an error, not a success. The
                            // whole holder's toString is logged because there is no model to
                            // print.
                            LoggerUtil.loggerErrorResponse(
                                apiType,
                                response.toString()
                            )
                            // resRespMessage goes through toString on a nullable value, so a
                            // missing message reaches the presenter as the text null.
                            if (presenter != null) presenter!!.showErrorResponse(
                                response.responseData?.resRespMessage.toString(),
                                apiType,
                                "SERVER_ERROR"
                            )
                        }
                    } else {
                        // errorData wins over responseData. When errorData is set, its description
                        // is used even if a non-OK responseData is also present.
                        if (response.errorData != null) {
                            LoggerUtil.loggerErrorResponse(
                                apiType,
                                response.errorData?.description.toString()
                            )
                            // errorData failures pass an empty third argument, while every other
                            // failure in this method passes SERVER_ERROR. The description string
                            // goes both to the log and to the presenter.
                            if (presenter != null) {
                                presenter!!.showErrorResponse(
                                    response.errorData?.description.toString(),
                                    apiType, ""
                                )
                            }
                        } else {
                            // Reached when responseData exists with a non-OK code, or when neither
                            // responseData nor errorData is set. In the second case the ?. chain
                            // yields null, and the message becomes the text null.
                            LoggerUtil.loggerErrorResponse(
                                apiType,
                                response.responseData?.resRespMessage.toString()
                            )
                            if (presenter != null) {
                                presenter!!.showErrorResponse(
                                    response.responseData?.resRespMessage.toString(),
                                    apiType, "SERVER_ERROR"
                                )
                            }
                        }
                    }
                }
            }
        // The request is sent only after the completion object exists. The subnet body comes
        // first, then the packed credentials, then the token and the completion.
        DMKBaseLayer.setSubnetIpv4Status(
            subnetRequestModel,
            UserDetailsUtils.constructUserDetailRequest(userName, password), token, completion
        )
    }


    /**
     * Reads the current IPv4 subnet settings. Unlike setSubnetIpv4Status, this passes the
     * presenter the unwrapped SubnetConfigurationModel rather than its ResponseHolder.
     */
    fun getSubnetIpv4Config(
        userName: String, password: String,
        token: String, apiType: String
    ) {
        LoggerUtil.loggerRequest(apiType, "userName $userName password-****")

        val completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> =
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                // The branching is the same as in setSubnetIpv4Status. Only the log contents and
                // the object given to showResponse differ.
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if (response.logger != null) {
                        LoggerUtil.loggerCustomResponse(
                            apiType,
                            response.logger!!
                        )
                    }
                    if (response.responseData != null && response.responseData!!.code == Const.OK_RESPONSE
                    ) {
                        // A missing respModel in an OK reply goes to the SERVER_ERROR report below
                        // and never to showResponse.
                        if (response.responseData?.respModel != null) {
                            val model =
                                (response.responseData?.respModel as ResponseHolder<*>).response as SubnetConfigurationModel
                            // Logs the status followed directly by primary_net of ipV4SubnetModel,
                            // with no separator. If ipV4SubnetModel is null, the ?. chain appends
                            // the text null to the status.
                            LoggerUtil.loggerResponse(
                                apiType,
                                model.status.toString() + model?.ipV4SubnetModel?.primary_net
                                    .toString()
                            )
                            // The presenter gets the model itself with apiType, so showResponse
                            // receives both a ResponseHolder and a bare model from this class
                            // depending on the call.
                            if (presenter != null) presenter!!.showResponse(model, apiType)
                        } else {
                            // The holder's toString is logged because respModel is absent. The
                            // presenter still gets only the server message.
                            LoggerUtil.loggerErrorResponse(
                                apiType,
                                response.toString()
                            )
                            if (presenter != null) presenter!!.showErrorResponse(
                                response.responseData?.resRespMessage.toString(),
                                apiType,
                                "SERVER_ERROR"
                            )
                        }
                    } else {
                        // The order of the checks is the same as in the setter: errorData first,
                        // then the server message from responseData.
                        if (response.errorData != null) {
                            LoggerUtil.loggerErrorResponse(
                                apiType,
                                response.errorData?.description.toString()
                            )
                            // No SERVER_ERROR tag on this path, matching the other errorData
                            // branches that have no timeout check.
                            if (presenter != null) {
                                presenter!!.showErrorResponse(
                                    response.errorData?.description.toString(),
                                    apiType, ""
                                )
                            }
                        } else {
                            LoggerUtil.loggerErrorResponse(
                                apiType,
                                response.responseData?.resRespMessage.toString()
                            )
                            // The server message here may be the text null when responseData
                            // itself is missing.
                            if (presenter != null) {
                                presenter!!.showErrorResponse(
                                    response.responseData?.resRespMessage.toString(),
                                    apiType, "SERVER_ERROR"
                                )
                            }
                        }
                    }

                }
            }
        // No request body is sent. The credentials, the token and the completion make up the whole
        // call.
        DMKBaseLayer.getSubnetIpv4Status(
            UserDetailsUtils.constructUserDetailRequest(userName, password)
            , token, completion
        )
    }


    /**
     * Fetches the IPv4 DHCP range. The OK branch expects ResponseHolder.response to be a
     * DHCPRangeResponseModel, and any other type throws at the cast.
     */
    fun getDHCPRangeIpv4Status(
        userName: String, password: String,
        token: String, apiType: String
    ) {
        LoggerUtil.loggerRequest(apiType, "userName $userName password-****")
        val completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> =
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                // The branching is the same as in the subnet methods. Only the target model type
                // and the logged field change.
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

                    if (response.logger != null) {
                        LoggerUtil.loggerCustomResponse(
                            apiType,
                            response.logger!!
                        )
                    }

                    if (response.responseData != null && response.responseData!!.code == Const.OK_RESPONSE
                    ) {
                        // Without respModel, an OK code is still reported as a failure tagged
                        // SERVER_ERROR.
                        if (response.responseData?.respModel != null) {
                            val model =
                                (response.responseData?.respModel as ResponseHolder<*>).response as DHCPRangeResponseModel
                            // Only the dhcpRangeIPV4 field is logged, not the whole model, unlike
                            // the IPv6 DHCP getter further down.
                            LoggerUtil.loggerResponse(
                                apiType,
                                model.dhcpRangeIPV4.toString()
                            )
                            // The presenter receives the model paired with the caller's apiType.
                            if (presenter != null) presenter!!.showResponse(model, apiType)
                        } else {
                            // The whole response holder is logged here because there is no model
                            // to print.
                            LoggerUtil.loggerErrorResponse(
                                apiType,
                                response.toString()
                            )
                            if (presenter != null) presenter!!.showErrorResponse(
                                response.responseData?.resRespMessage.toString(),
                                apiType,
                                "SERVER_ERROR"
                            )
                        }
                    } else {
                        // errorData failures get an empty third argument, as in every method
                        // except the two that test for timeout.
                        if (response.errorData != null) {
                            LoggerUtil.loggerErrorResponse(
                                apiType,
                                response.errorData?.description.toString()
                            )
                            if (presenter != null) {
                                presenter!!.showErrorResponse(
                                    response.errorData?.description.toString(),
                                    apiType, ""
                                )
                            }
                        } else {
                            // Covers a non-OK responseData as well as a holder with neither data
                            // nor error set.
                            LoggerUtil.loggerErrorResponse(
                                apiType,
                                response.responseData?.resRespMessage.toString()
                            )
                            if (presenter != null) {
                                presenter!!.showErrorResponse(
                                    response.responseData?.resRespMessage.toString(),
                                    apiType, "SERVER_ERROR"
                                )
                            }
                        }
                    }
                }
            }

        // Only credentials and token are sent, with the completion last.
        DMKBaseLayer.getDHCPRangeIpv4Status(
            UserDetailsUtils.constructUserDetailRequest(userName, password)
            , token, completion
        )
    }


    /**
     * Writes an IPv4 DHCP range. The reply is parsed as a DHCPRangeResponseModel, like the
     * getter's, so the presenter sees the same model type for reads and writes.
     */
    fun setDHCPRangeIpv4Status(
        dhcpRange: DHCPRangeRequest,
        userName: String,
        password: String,
        token: String,
        apiType: String
    ) {
        LoggerUtil.loggerRequest(apiType, "userName $userName password-****")
        // As in setSubnetIpv4Status, the request JSON goes through the response logger before the
        // call, so the sent range and the later reply share the same apiType tag.
        LoggerUtil.loggerResponse(apiType, Gson().toJson(dhcpRange))

        val completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> =
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    // Library logger output comes first, whichever branch follows.
                    if (response.logger != null) {
                        LoggerUtil.loggerCustomResponse(
                            apiType,
                            response.logger!!
                        )
                    }
                    // Both conditions must hold. For example, a reply whose code is not
                    // Const.OK_RESPONSE skips the model cast entirely and goes to the failure
                    // branch.
                    if (response.responseData != null && response.responseData!!.code == Const.OK_RESPONSE
                    ) {
                        if (response.responseData?.respModel != null) {
                            // The response payload must be a DHCPRangeResponseModel, or the cast
                            // throws before anything reaches the presenter.
                            val model =
                                (response.responseData?.respModel as ResponseHolder<*>).response as DHCPRangeResponseModel
                            LoggerUtil.loggerResponse(
                                apiType,
                                model.toString()
                            )
                            // Success is shown with apiType passed through.
                            if (presenter != null) presenter!!.showResponse(model, apiType)
                        } else {
                            LoggerUtil.loggerErrorResponse(
                                apiType,
                                response.toString()
                            )
                            // An OK code without a model still ends in showErrorResponse tagged
                            // SERVER_ERROR.
                            if (presenter != null) presenter!!.showErrorResponse(
                                response.responseData?.resRespMessage.toString(),
                                apiType,
                                "SERVER_ERROR"
                            )
                        }
                    } else {
                        if (response.errorData != null) {
                            LoggerUtil.loggerErrorResponse(
                                apiType,
                                response.errorData?.description.toString()
                            )
                            // The errorData description is shown with an empty third argument.
                            if (presenter != null) {
                                presenter!!.showErrorResponse(
                                    response.errorData?.description.toString(),
                                    apiType, ""
                                )
                            }
                        } else {
                            // Non-OK responseData, or a holder with nothing in it, ends here
                            // tagged SERVER_ERROR.
                            LoggerUtil.loggerErrorResponse(
                                apiType,
                                response.responseData?.resRespMessage.toString()
                            )
                            if (presenter != null) {
                                presenter!!.showErrorResponse(
                                    response.responseData?.resRespMessage.toString(),
                                    apiType, "SERVER_ERROR"
                                )
                            }
                        }
                    }
                }
            }

        // The DHCP range body comes first, then the credentials, the token and the completion.
        DMKBaseLayer.setDHCPRangeIpv4Status(
            dhcpRange, UserDetailsUtils.constructUserDetailRequest(userName, password)
            , token, completion
        )
    }


    /**
     * Writes an IPv6 subnet. Unlike the IPv4 setter, the request body is not logged here, only the
     * masked user line.
     */
    fun setSubnetIpv6Status(
        subnetRequestModel: SubnetRequestModel,
        userName: String,
        password: String,
        token: String,
        apiType: String
    ) {
        LoggerUtil.loggerRequest(apiType, "userName $userName password-****")

        val completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> =
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    // Library logger text is forwarded unconditionally when present.
                    if (response.logger != null) {
                        LoggerUtil.loggerCustomResponse(
                            apiType,
                            response.logger!!
                        )
                    }

                    // The success test is identical to the IPv4 subnet setter's.
                    if (response.responseData != null && response.responseData!!.code == Const.OK_RESPONSE) {

                        if (response.responseData?.respModel != null) {
                            // As in the IPv4 setter, the presenter receives the holder rather than
                            // the inner model. The model cast only checks the payload type and
                            // feeds the log.
                            val holder = response.responseData?.respModel as ResponseHolder<*>
                            val model = holder.response as SubnetConfigurationModel

                            LoggerUtil.loggerResponse(
                                apiType, model.toString()
                            )
                            // The second argument is the literal SET instead of apiType, so a
                            // success reaches the presenter as SET whatever apiType the caller
                            // passed; the error paths below still use apiType.
                            if (presenter != null) presenter!!.showResponse(holder, "SET")
                        } else {
                            LoggerUtil.loggerErrorResponse(
                                apiType,
                                response.toString()
                            )
                            // This failure keeps the caller's apiType even though the success path
                            // above does not.
                            if (presenter != null) presenter!!.showErrorResponse(
                                response.responseData?.resRespMessage.toString(),
                                apiType,
                                "SERVER_ERROR"
                            )
                        }
                    } else {
                        // errorData takes priority over a non-OK responseData.
                        if (response.errorData != null) {
                            LoggerUtil.loggerErrorResponse(
                                apiType,
                                response.errorData?.description.toString()
                            )
                            if (presenter != null) {
                                presenter!!.showErrorResponse(
                                    response.errorData?.description.toString(),
                                    apiType, ""
                                )
                            }
                        } else {
                            // If both responseData and errorData are missing, the message is the
                            // text null.
                            LoggerUtil.loggerErrorResponse(
                                apiType,
                                response.responseData?.resRespMessage.toString()
                            )
                            if (presenter != null) {
                                presenter!!.showErrorResponse(
                                    response.responseData?.resRespMessage.toString(),
                                    apiType, "SERVER_ERROR"
                                )
                            }
                        }
                    }
                }
            }

        // The request body comes first, followed by the packed credentials, the token and the
        // completion.
        DMKBaseLayer.setSubnetIpv6Status(
            subnetRequestModel,
            UserDetailsUtils.constructUserDetailRequest(userName, password)
            , token, completion
        )
    }


    /**
     * Reads the IPv6 subnet settings and shows the unwrapped SubnetConfigurationModel, as
     * getSubnetIpv4Config does.
     */
    fun getSubnetIpv6Config(
        userName: String, password: String,
        token: String, apiType: String
    ) {
        LoggerUtil.loggerRequest(apiType, "userName $userName password-****")

        val completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> =
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

                    // Library logger text is logged before the branch.
                    if (response.logger != null) {
                        LoggerUtil.loggerCustomResponse(
                            apiType,
                            response.logger!!
                        )
                    }
                    if (response.responseData != null && response.responseData!!.code == Const.OK_RESPONSE
                    ) {

                        // A missing respModel in an OK reply is reported with SERVER_ERROR.
                        if (response.responseData?.respModel != null) {
                            val model =
                                (response.responseData?.respModel as ResponseHolder<*>).response as SubnetConfigurationModel
                            // Only model.status is logged, not the subnet fields the IPv4 getter
                            // prints.
                            LoggerUtil.loggerResponse(
                                apiType,
                                model.status.toString()
                            )
                            // Success is reported under the literal GET instead of apiType. For
                            // example, a call with apiType X logs under X and shows its result as
                            // GET, while its failures stay under X.
                            if (presenter != null) presenter!!.showResponse(model, "GET")
                        } else {
                            LoggerUtil.loggerErrorResponse(
                                apiType,
                                response.toString()
                            )
                            if (presenter != null) presenter!!.showErrorResponse(
                                response.responseData?.resRespMessage.toString(),
                                apiType,
                                "SERVER_ERROR"
                            )
                        }
                    } else {
                        // Errors keep apiType, in contrast to the success call above.
                        if (response.errorData != null) {
                            LoggerUtil.loggerErrorResponse(
                                apiType,
                                response.errorData?.description.toString()
                            )
                            if (presenter != null) {
                                presenter!!.showErrorResponse(
                                    response.errorData?.description.toString(),
                                    apiType, ""
                                )
                            }
                        } else {
                            // The server message may be the text null when no responseData exists.
                            LoggerUtil.loggerErrorResponse(
                                apiType,
                                response.responseData?.resRespMessage.toString()
                            )
                            if (presenter != null) {
                                presenter!!.showErrorResponse(
                                    response.responseData?.resRespMessage.toString(),
                                    apiType, "SERVER_ERROR"
                                )
                            }
                        }
                    }
                }
            }

        // Only credentials and token are sent, with the completion last.
        DMKBaseLayer.getSubnetIpv6Status(
            UserDetailsUtils.constructUserDetailRequest(userName, password), token, completion
        )
    }


    /**
     * Reads the IPv6 DHCP range. The whole model's toString is logged, not just one field.
     */
    fun getDHCPRangeIpv6Status(
        userName: String, password: String,
        token: String, apiType: String
    ) {
        LoggerUtil.loggerRequest(apiType, "userName $userName password-****")

        val completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> =
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

                    // Library logger text is forwarded first.
                    if (response.logger != null) {
                        LoggerUtil.loggerCustomResponse(
                            apiType,
                            response.logger!!
                        )
                    }
                    if (response.responseData != null && response.responseData!!.code == Const.OK_RESPONSE
                    ) {
                        // Without respModel, an OK code becomes a SERVER_ERROR failure.
                        if (response.responseData?.respModel != null) {
                            val model =
                                (response.responseData?.respModel as ResponseHolder<*>).response as DHCPRangeResponseModel
                            LoggerUtil.loggerResponse(
                                apiType,
                                model.toString()
                            )
                            // As in getSubnetIpv6Config, success uses the literal GET while
                            // failures keep apiType.
                            if (presenter != null) presenter!!.showResponse(model, "GET")
                        } else {
                            LoggerUtil.loggerErrorResponse(
                                apiType,
                                response.toString()
                            )
                            if (presenter != null) presenter!!.showErrorResponse(
                                response.responseData?.resRespMessage.toString(),
                                apiType,
                                "SERVER_ERROR"
                            )
                        }
                    } else {
                        // The errorData description is used for both the log and the presenter,
                        // with an empty third argument.
                        if (response.errorData != null) {
                            LoggerUtil.loggerErrorResponse(
                                apiType,
                                response.errorData?.description.toString()
                            )
                            if (presenter != null) {
                                presenter!!.showErrorResponse(
                                    response.errorData?.description.toString(),
                                    apiType, ""
                                )
                            }
                        } else {
                            // This is the fallback for a non-OK responseData or an empty holder.
                            LoggerUtil.loggerErrorResponse(
                                apiType,
                                response.responseData?.resRespMessage.toString()
                            )
                            if (presenter != null) {
                                presenter!!.showErrorResponse(
                                    response.responseData?.resRespMessage.toString(),
                                    apiType, "SERVER_ERROR"
                                )
                            }
                        }
                    }
                }
            }

        // The credentials are packed on each call from the userName and password passed in.
        DMKBaseLayer.getDHCPRangeIpv6Status(
            UserDetailsUtils.constructUserDetailRequest(userName, password), token, completion
        )
    }


    /**
     * Writes an IPv6 DHCP range. It follows setDHCPRangeIpv4Status, except that the request JSON
     * is not logged.
     */
    fun setDHCPRangeIpv6Status(
        dhcpRange: DHCPRangeRequest, userName: String, password: String,
        token: String, apiType: String
    ) {
        LoggerUtil.loggerRequest(apiType, "userName $userName password-****")

        val completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> =
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    // Library logger text is forwarded whatever the outcome.
                    if (response.logger != null) {
                        LoggerUtil.loggerCustomResponse(
                            apiType,
                            response.logger!!
                        )
                    }

                    if (response.responseData != null && response.responseData!!.code == Const.OK_RESPONSE
                    ) {
                        // The payload must be a DHCPRangeResponseModel, or the cast throws
                        // ClassCastException.
                        if (response.responseData?.respModel != null) {
                            val model =
                                (response.responseData?.respModel as ResponseHolder<*>).response as DHCPRangeResponseModel
                            LoggerUtil.loggerResponse(
                                apiType, model.toString()
                            )
                            // Here apiType is passed through, unlike the literal SET in the IPv6
                            // subnet setter.
                            if (presenter != null) presenter!!.showResponse(model, apiType)
                        } else {
                            LoggerUtil.loggerErrorResponse(
                                apiType,
                                response.toString()
                            )
                            if (presenter != null) presenter!!.showErrorResponse(
                                response.responseData?.resRespMessage.toString(),
                                apiType,
                                "SERVER_ERROR"
                            )
                        }
                    } else {
                        // The errorData description is shown with an empty third argument and no
                        // timeout check.
                        if (response.errorData != null) {
                            LoggerUtil.loggerErrorResponse(
                                apiType,
                                response.errorData?.description.toString()
                            )
                            if (presenter != null) {
                                presenter!!.showErrorResponse(
                                    response.errorData?.description.toString(),
                                    apiType, ""
                                )
                            }
                        } else {
                            // Tagged SERVER_ERROR, as are all non-errorData failures in this
                            // class.
                            LoggerUtil.loggerErrorResponse(
                                apiType,
                                response.responseData?.resRespMessage.toString()
                            )
                            if (presenter != null) {
                                presenter!!.showErrorResponse(
                                    response.responseData?.resRespMessage.toString(),
                                    apiType, "SERVER_ERROR"
                                )
                            }
                        }
                    }
                }
            }

        // The range body comes first, then the credentials, the token and the completion.
        DMKBaseLayer.setDHCPRangeIpv6Status(
            dhcpRange, UserDetailsUtils.constructUserDetailRequest(userName, password), token, completion
        )
    }

    /**
     * Fetches all port forwarding rules. It is the only method that reads ResponseHolder.data
     * instead of response, and it needs a non-null list before it reports success.
     */
    fun getDataPortForwardingAll(userName: String, password: String, token: String, apiType: String) {
        LoggerUtil.loggerRequest(apiType, "userName $userName password-****")

        val completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> =
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

                    // Library logger text is logged before the branch, as in every method here.
                    if (response.logger != null) {
                        LoggerUtil.loggerCustomResponse(
                            apiType,
                            response.logger!!
                        )
                    }
                    // On an OK code, success needs three things: a respModel, a data payload that
                    // casts to PortForwarding, and a non-null list.
                    if (response.responseData != null && response.responseData!!.code == Const.OK_RESPONSE) {
                        if (response.responseData?.respModel != null) {
                            // The cast targets .data. A null data throws on the cast to the
                            // non-null PortForwarding type, and another type throws
                            // ClassCastException.
                            val model =
                                (response.responseData?.respModel as ResponseHolder<*>).data as PortForwarding
                            // A missing list counts as a failure. Without the return below,
                            // control drops to the shared error report after this block.
                            if (model.listPortForwarding != null) {
                                val listPortForwarding =
                                    model.listPortForwarding
                                LoggerUtil.loggerResponse(
                                    apiType,
                                    model.status.toString() + "  " + listPortForwarding
                                )
                                if (presenter != null) presenter!!.showResponse(model, apiType)
                                // This early return keeps a successful reply from also reaching
                                // the error report below; without it the presenter would get both
                                // showResponse and showErrorResponse.
                                return
                            }
                        }
                        // no model or no port forwarding list in an OK response
                        LoggerUtil.loggerErrorResponse(
                            apiType,
                            response.responseData?.resRespMessage.toString()
                        )
                        // Both the no-model case and the no-list case end here with the server
                        // message and SERVER_ERROR.
                        if (presenter != null) presenter!!.showErrorResponse(
                            response.responseData?.resRespMessage.toString(),
                            apiType,
                            "SERVER_ERROR"
                        )
                    } else {
                        if (response.errorData != null) {
                            // The description is converted to text once and reused for the log,
                            // the timeout test and the presenter.
                            val errorMessage = response.errorData?.description.toString()

                            LoggerUtil.loggerErrorResponse(apiType, errorMessage)

                            if (presenter != null) {
                                // The match ignores case. A description such as Read Timeout or
                                // socket TIMEOUT is tagged SERVER_ERROR, while text without the
                                // word, such as Unauthorized, gets an empty tag.
                                if (errorMessage.contains("timeout", true))
                                    presenter!!.showErrorResponse(
                                        errorMessage,
                                        apiType,
                                        "SERVER_ERROR"
                                    )
                                else
                                    presenter!!.showErrorResponse(
                                        errorMessage,
                                        apiType, ""
                                    )
                            }

                        } else {
                            // Reached for a non-OK responseData or a holder with nothing set. A
                            // missing responseData makes the message the text null.
                            LoggerUtil.loggerErrorResponse(
                                apiType,
                                response.responseData?.resRespMessage.toString()
                            )

                            if (presenter != null) presenter!!.showErrorResponse(
                                response.responseData?.resRespMessage.toString(),
                                apiType,
                                "SERVER_ERROR"
                            )
                        }
                    }
                }
            }

        // Only the credentials and the token are sent; the call takes no other argument.
        DMKBaseLayer.getPortForwardingInfo(
            UserDetailsUtils.constructUserDetailRequest(userName, password), token, completion
        )
    }

    /**
     * Fetches WAN static IP details. key is not used here and goes straight to getWANStaticIPInfo
     * after the token.
     */
    fun getWANStaticIPVAll(userName: String, password: String, token: String, key: String, apiType: String) {
        LoggerUtil.loggerRequest(apiType, "userName $userName password-****")
        val completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> =
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                // The branch layout is the same as in getDataPortForwardingAll, except that
                // success needs no list check.
                override fun onCompletion(
                    response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>
                ) {
                    if (response.logger != null) {
                        LoggerUtil.loggerCustomResponse(
                            apiType,
                            response.logger!!
                        )
                    }
                    // Uses ?. on code after the null check. The result is the same as the !! form
                    // in the other methods.
                    if (response.responseData != null && response.responseData?.code == Const.OK_RESPONSE) {
                        if (response.responseData?.respModel != null) {
                            // The payload is read from ResponseHolder.response and must be a
                            // WANResponse, or the cast throws.
                            val model =
                                (response.responseData?.respModel as ResponseHolder<*>).response as WANResponse
                            model.status
                            // Only the wanIPConfigurationModel part is logged, while the presenter
                            // receives the whole WANResponse.
                            val configurationModel = model.wanIPConfigurationModel
                            LoggerUtil.loggerResponse(
                                apiType,
                                configurationModel.toString()
                            )
                            if (presenter != null) presenter!!.showResponse(model, apiType)
                        } else {
                            // An OK code with no respModel logs the full holder and reports
                            // SERVER_ERROR.
                            LoggerUtil.loggerErrorResponse(
                                apiType,
                                response.toString()
                            )
                            if (presenter != null) presenter!!.showErrorResponse(
                                response.responseData?.resRespMessage.toString(),
                                apiType,
                                "SERVER_ERROR"
                            )
                        }
                    } else {
                        if (response.errorData != null) {
                            val errorMessage = response.errorData?.description.toString()
                            // errorData failures are logged under the fixed tag
                            // getWANStaticIPVAll, not apiType, while every other log line in this
                            // method uses apiType.
                            LoggerUtil.loggerErrorResponse(
                                "getWANStaticIPVAll",
                                errorMessage
                            )
                            if (presenter != null) {
                                // Same timeout rule as in getDataPortForwardingAll: a description
                                // containing timeout in any letter case gets SERVER_ERROR, and any
                                // other description gets an empty tag.
                                if (errorMessage.contains("timeout", true))
                                    presenter!!.showErrorResponse(
                                        errorMessage,
                                        apiType,
                                        "SERVER_ERROR"
                                    )
                                else
                                    presenter!!.showErrorResponse(
                                        errorMessage,
                                        apiType, ""
                                    )
                            }
                        } else {
                            LoggerUtil.loggerErrorResponse(
                                apiType,
                                response.responseData?.resRespMessage.toString()
                            )
                            // A non-OK responseData, or no data at all, ends here with
                            // SERVER_ERROR.
                            if (presenter != null) presenter!!.showErrorResponse(
                                response.responseData?.resRespMessage.toString(),
                                apiType,
                                "SERVER_ERROR"
                            )
                        }
                    }
                }
            }
        // key goes between the token and the completion. It is the only call in this class with an
        // extra argument other than a request body.
        DMKBaseLayer.getWANStaticIPInfo(
            UserDetailsUtils.constructUserDetailRequest(userName, password), token, key, completion
        )
    }



}
