package com.calbevel.sbc.mvp.presenter.amazonfeature

import com.android.dmkmodule.models.amazon.request.AmazonFFS
import com.android.dmkmodule.models.amazon.request.WifiAmazonFfs
import com.calbevel.sbc.mvp.model.amazonfeature.AmazonfeatureAndSkillsModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.amzonflustration.AmazonfeatureAndSkillsView
import com.calbevel.sbc.utils.UserDetailsUtils
import com.orhanobut.hawk.Hawk

class
/**
 * AmazonfeatureAndSkillsPresenter class for the Amazon feature and skills screen
 */
AmazonfeatureAndSkillsPresenter : BasePresenter<AmazonfeatureAndSkillsModel, AmazonfeatureAndSkillsView>() {
    // showLoginResponse replays setAmazonFFFeature only when this holds "SET". setAmazonFFFeature
    // sets it and getAmazonFFFeature resets it to empty, so otherwise a login response re-fetches.
    var mLastCall:String =""
    // The last enable value sent, kept so a replayed SET call resends the same value. It starts as
    // "1".
    var mSelectedCall:String="1"
    /**
     * Repeats the pending amazon call after a login response
     * @param o
     * @param s
     */
    override fun showLoginResponse(o: Any?, s: String?) {
        // Any value other than "SET", including empty, falls through to a fresh get.
        if(mLastCall=="SET"){
            setAmazonFFFeature(mSelectedCall)
        }else {
            getAmazonFFFeature()
        }
    }

    /**
     * Gets the amazon feature again after a login error
     * @param response
     */
    override fun showLoginErrorResponse(response: String?, lastCall: String?) {
        getAmazonFFFeature()
    }

    /**
     * Set the enable or disable the amazon feature
     * @param eanbleVal
     */
    fun setAmazonFFFeature(eanbleVal: String) {
        // The pending marker is set and the value stored before the request is sent. A replay
        // after login then uses this value.
        mLastCall="SET"
        mSelectedCall=eanbleVal


        val token = UserDetailsUtils.retrieveToken()

        val amazonDetails = AmazonFFS()

        amazonDetails.opertype="MODIFY"

        val amazonFFS = WifiAmazonFfs()
        amazonFFS.enable = eanbleVal
        amazonDetails.wifiamazonffs = (amazonFFS)

        // The empty-string defaults mean missing stored credentials reach the request as "" rather
        // than null.
        val lcaEmail = Hawk.get<String>("KEY_LCA_EMAIL_ID", "")
        val lcaPwd = Hawk.get<String>("KEY_LCA_PASSWORD", "")

        val userDetail = UserDetailsUtils.constructUserDetailRequest(lcaEmail, lcaPwd)
        model?.setAmazonFFFeature(userDetail, amazonDetails, token)
    }


    /**
     * Called Or getting the amazon response
     */
    fun getAmazonFFFeature() {
        mLastCall=""
        val token = UserDetailsUtils.retrieveToken()
        val lcaEmail = Hawk.get<String>("KEY_LCA_EMAIL_ID", "")
        val lcaPwd = Hawk.get<String>("KEY_LCA_PASSWORD", "")
        val user = UserDetailsUtils.constructUserDetailRequest(lcaEmail, lcaPwd)
        model?.getAmazonFFSDetails(user, token)
    }


    /***
     * Shows the amazon feature details
     * @param ffsDetails
     */
    fun showAmazonFfsDetails(ffsDetails: String?) {
        view?.showAmazonFfsDetails(ffsDetails)
    }

    /***
     * Show success message if the amazon feature is set successfully
     */
    fun handleSuccess() {
        view?.showProgress(false)
        showSuccessMessage()
    }


    // This only hides progress. No error message reaches the view.
    fun errorSetCall() {
        view?.showProgress(false)
    }

    /***
     * Hides the progress if getting the amazon feature fails
     */
    fun handleErrorGetAFFS() {
        view?.showProgress(false)
    }

    /***
     * Shows success message
     */
    fun showSuccessMessage() {
        view?.showSuccessMessage()
    }
    // Progress shown here is hidden again by updateCapabilities or updateCapabilitiesError.
    fun getSubscriptionsFeatureAll() {
        view?.showProgress(true)
        model?.getSubscriptionsFeatureAll()
    }

    /***
     * Shows or hides the radio group according to the device capabilities
     */
    fun updateCapabilities(enable: Boolean) {
        view?.showProgress(false)
        view?.visibleRadioGroup(enable)
    }

    /***
     * Hides the radio group if getting the device capabilities fails
     */
    fun updateCapabilitiesError() {
        // A failure hides the radio group, the same as a capabilities result of false.
        view?.showProgress(false)
        view?.visibleRadioGroup(false)
    }
}
