/*
 * Wraps three DMKBaseLayer requests for the Amazon feature screen and turns each asynchronous
 * result into a call on the presenter inherited from BaseModel. The first request reads the Amazon
 * FFS enable value, the second sends a changed AmazonFFS object, and the third checks whether the
 * subscription includes Amazon FFS. Each result arrives in an onCompletion callback, where
 * respModel is cast to ResponseHolder and its response is then cast to the type that request
 * expects. The subscription check builds its own credentials from Hawk, while the other two take a
 * UserDetail and token from the caller.
 */
package com.calbevel.sbc.mvp.model.amazonfeature

import com.calbevel.sbc.Const
import android.util.Log
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.amazon.request.AmazonFFS
import com.android.dmkmodule.models.amazon.response.FfsResponse
import com.android.dmkmodule.models.request.UserDetail
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.response.SubscriptionsFeatureResponse
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.amazonfeature.AmazonfeatureAndSkillsPresenter
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.orhanobut.hawk.Hawk
import javax.inject.Inject

class AmazonfeatureAndSkillsModel @Inject constructor() :
    BaseModel<AmazonfeatureAndSkillsPresenter>() {
    var position = 1

    /**
     * Fetches the Amazon FFS settings and passes the wifiamazonffs enable value to
     * showAmazonFfsDetails, or reports handleErrorGetAFFS.
     */
    fun getAmazonFFSDetails(
        userDetail: UserDetail,
        token : String
    ) {
        DMKBaseLayer.getAmazonFFSDetails(userDetail,token,object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                // The logger text is recorded for every response, before the success or failure of
                // the request is checked.
                if (response.logger!= null)
                {
                    LoggerUtil.loggerCustomResponse("getAmazonFFSDetails", response.logger!!)
                    Log.d("getAmazonFFSDetails", "AmazonFeatireAndSkillFragment")
                    Log.d("getAmazonFFSDetails",response.logger!!)
                }
                if (response.responseData != null) {
                    // Only a non-null responseData with code Const.OK_RESPONSE goes further; a
                    // null responseData or any other code ends the callback without calling the
                    // presenter.
                    if (response.responseData!!.code == Const.OK_RESPONSE) {
                        val apiResponse = response.responseData?.respModel
                        // A respModel that is not a ResponseHolder holding an AmazonFFS throws
                        // ClassCastException here rather than reaching an error branch.
                        if (apiResponse != null) {
                            ((apiResponse as ResponseHolder<*>).response as AmazonFFS)
                                .let { amazonFFS ->
                                    amazonFFS.wifiamazonffs?.let {
                                        LoggerUtil.loggerCustomResponse(
                                            "getAmazonFFSDetails",it.enable + " is Affs Enable")

                                        Log.d("getAmazonFFSDetails", "AmazonFeatireAndSkillFragment")
                                        Log.d("getAmazonFFSDetails",
                                            it.enable + " is Affs Enable"
                                        )
                                        presenter?.apply {
                                            showAmazonFfsDetails(it.enable )
                                        }
                                        // Because let is inline, this return leaves onCompletion
                                        // itself, so the handleErrorGetAFFS call below runs only
                                        // when wifiamazonffs is null.
                                        return
                                    }

                                }

                            presenter?.apply {
                                handleErrorGetAFFS()
                                Log.d("getAmazonFFSDetails","AmazonFeatireAndSkillFragment")
                                LoggerUtil.loggerCustomResponse("getAmazonFFSDetails","Error")
                                Log.d("getAmazonFFSDetails","Error")

                            }
                        } else {
                            // An OK code with a null respModel is reported through the same
                            // handleErrorGetAFFS call as a missing wifiamazonffs.
                            presenter?.apply {
                                Log.d("getAmazonFFSDetails","AmazonFeatireAndSkillFragment")
                                LoggerUtil.loggerCustomResponse("getAmazonFFSDetails","Error")
                                Log.d("getAmazonFFSDetails","Error")
                            presenter?.handleErrorGetAFFS()
                            }
                        }
                    }
                }

            }
        })
    }

    /**
     * Sends ffsResponse as the new Amazon FFS settings and reports handleSuccess, errorSetCall, or
     * a re-login through getLCARATLogin.
     */
    fun setAmazonFFFeature(
        userDetail: UserDetail,
        ffsResponse : AmazonFFS,
        token : String
    ){
        DMKBaseLayer.setAmazonFFFeature(userDetail, ffsResponse, token, object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

                // The response code is not checked here, so any non-null respModel is treated as
                // an FfsResponse.
                val apiResponse = response.responseData?.respModel
                if (apiResponse != null) {
                    // This local ffsResponse hides the AmazonFFS parameter of the same name inside
                    // the callback.
                    val ffsResponse = (apiResponse as ResponseHolder<*>).response as FfsResponse
                    ffsResponse.let {
                        // Only the exact status "SessionTimeout" triggers getLCARATLogin with an
                        // empty string, and the return skips handleSuccess.
                        if (it.status == "SessionTimeout") {
                            presenter?.getLCARATLogin("")
                            return
                        }
                        Log.d("setAmazonFFFeature", "AmazonFeatireAndSkillFragment")
                        LoggerUtil.loggerCustomResponse("setAmazonFFFeature","Success")
                        Log.d("setAmazonFFFeature", "Success")
                        presenter.handleSuccess()
                    }


                } else {
                    // A null respModel, including the case where responseData itself is null, is
                    // the only path to errorSetCall.
                    Log.d("setAmazonFFFeature", "AmazonFeatireAndSkillFragment")
                    LoggerUtil.loggerCustomResponse("setAmazonFFFeature", "Error")
                    Log.d("setAmazonFFFeature", "Error")
                    presenter.errorSetCall()

                }

            }
        })
    }

    /**
     * Asks whether the account's subscription includes Amazon FFS, using the email and password
     * stored in Hawk.
     */
    fun getSubscriptionsFeatureAll(){
        // Both stored keys must be present; otherwise no request is sent and the presenter
        // receives no callback.
        if (Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD") ) {

            val userName = Hawk.get<String>("KEY_LCA_EMAIL_ID", "")
            val password = Hawk.get<String>("KEY_LCA_PASSWORD", "")
            val userDetail = UserDetailsUtils.constructUserDetailRequest(userName, password)
            val bearerToken = UserDetailsUtils.retrieveToken()


            DMKBaseLayer.getSubscriptionsFeatureAll(
                userDetail,
                bearerToken,
                object :
                    DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                    override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                        response.logger?.let { LoggerUtil.loggerCustomResponse("GET_SUBSCRIPTION_FEATURE_ALL", it) }
                        // All three checks must pass together: responseData is present, its code
                        // equals Const.OK_RESPONSE, and respModel is non-null.
                        if (response.responseData != null && response.responseData?.code == Const.OK_RESPONSE && response.responseData?.respModel != null) {
                            val apiResponse = response.responseData?.respModel
                            ((apiResponse as ResponseHolder<*>).response as SubscriptionsFeatureResponse)
                                .let {

                                    // A present amazonFfs value decides the capability here; a
                                    // missing subscriptionsFeature or amazonFfs goes to the else
                                    // branch and counts as false.
                                    if (it.subscriptionsFeature!=null && it.subscriptionsFeature?.amazonFfs!=null)

                                    {

                                        LoggerUtil.loggerCustomResponse("GET_SUBSCRIPTION_FEATURE_ALL",it.toString())
                                        presenter?.run {
                                            // The comparison is exact and case-sensitive: "true"
                                            // gives true, while "True", "false" or any other
                                            // string gives false.
                                            presenter.updateCapabilities(it.subscriptionsFeature?.amazonFfs == "true")
                                            LoggerUtil.loggerCustomResponse("GET_SUBSCRIPTION_FEATURE_ALL","subscriptionsFeature"+it.subscriptionsFeature+"amazonFfs"+it.subscriptionsFeature?.amazonFfs)
                                        }
                                        // Returning from onCompletion here keeps the shared error
                                        // block below from also running.
                                        return
                                    }
                                    else
                                    {
                                        // A missing feature value is reported as
                                        // updateCapabilities(false) rather than as an error.
                                        presenter?.let {
                                            presenter.updateCapabilities(false)
                                            LoggerUtil.loggerErrorResponse("GET_SUBSCRIPTION_FEATURE_ALL","DashboardFragment Error")
                                            return
                                        }

                                    }
                                }

                        }
                        // Runs when the check on the response fails, and also when presenter is
                        // null, because the earlier returns sit inside presenter blocks that are
                        // skipped then; in that case the presenter?.let here also does nothing.
                        run {
                            presenter?.let {
                                presenter.updateCapabilitiesError()
                                LoggerUtil.loggerErrorResponse("GET_SUBSCRIPTION_FEATURE_ALL","DashboardFragment Error")
                                Log.d("subscriptionsFeature","DashboardFragment Error")

                            }


                        }


                    }
                })
        }
    }
}
