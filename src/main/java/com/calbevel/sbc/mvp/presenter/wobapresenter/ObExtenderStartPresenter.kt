/*
 * Drives the extender-start onboarding step by fetching backhaul Wi-Fi credentials through the
 * model, saving the first SSID and passphrase in Hawk, then hiding progress and showing a popup. A
 * "SessionTimeout" status triggers a re-login. LCA is used when the global access type is LAN_LCA
 * and RAT via AWS otherwise, and a successful login requests the backhaul info again. Failures are
 * packed into a Bundle for an error fragment. handleBundleResponse reads such a Bundle, keeps the
 * call keys that handleRetryAction later dispatches on, and counts repeats per screen and error
 * code in the shared StateManagerConstants.mCharKeyMap.
 */
package com.calbevel.sbc.mvp.presenter.wobapresenter

import android.os.Bundle
import android.util.Log

import com.android.cloudmodule.appconfig.AppConfigType
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.enums.RouterConnectStatus
import com.android.dmkmodule.models.response.BackHaulWiFiResponseModel
import com.android.dmkmodule.models.response.LoginResponse
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.calbevel.sbc.mvp.model.wobamodel.ObExtenderStartModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.wobaview.ObExtenderStartView
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.woba.fragment.ObExtenderStartErrorFragment
import com.calbevel.sbc.woba.networkenum.NetworkCall
import com.orhanobut.hawk.Hawk

class ObExtenderStartPresenter : BasePresenter<ObExtenderStartModel, ObExtenderStartView>() {

    private var mIsOnError: Boolean = false
    /**
     * Retry budget used only by errorBHAllInfo. Only that method changes it and nothing here
     * resets it, so the budget lasts for the whole presenter.
     */
    private var mNumberOfTries = NoOfTries.DEFAULT_TRIES_ONE.value
    /**
     * Set by handleBundleResponse and read by showTroubleShootScreen and handleHelpDialog, so
     * those depend on a Bundle having been handled first.
     */
    private var mGenericErrorCharactersticModel: GenericErrorCharactersticModel? = null

    /**
     * The login key is ignored here. Any successful login leads to a new backhaul request.
     */
    override fun showLoginResponse(responseModel: Any?, key: String?) {
        LoggerUtil.loggerResponse("RAT", "Success$key")
        requestGetBHInfo()
    }

    /**
     * The failed login's key becomes the previous-call key, so a retry from the error screen logs
     * in again and then resumes that call.
     */
    override fun showLoginErrorResponse(response: String?, key: String) {
        LoggerUtil.loggerResponse("RAT", "Error$key")
        errorLCALogin(key)
    }

    /**
     * The status picks the path. "SessionTimeout" re-logs in with this call's key so it can
     * resume. LOGIN_SUCCESS or LOGIN_OK saves the credentials. Any other status shows the
     * get-BH-info-failed screen with this call as the request type.
     */
    fun bhallInfoSuccessHolder(backHaulWiFiRequestModel: BackHaulWiFiResponseModel, networkCall: NetworkCall) {
        LoggerUtil.loggerResponse("getBackHaulWiFi", "$backHaulWiFiRequestModel")
        if (backHaulWiFiRequestModel.status == "SessionTimeout") {
            handleSessionCalling(networkCall.value)
        } else {
            if (backHaulWiFiRequestModel.status == RouterConnectStatus.LOGIN_SUCCESS.value ||
                backHaulWiFiRequestModel.status == RouterConnectStatus.LOGIN_OK.value
            ) {
                val mWiFiBHModel = backHaulWiFiRequestModel.wiFiBHModel
                // Only the first backhaul entry is saved. If the list is null or empty, the
                // backhaul failure screen is shown.
                if (mWiFiBHModel != null && mWiFiBHModel.isNotEmpty()) {
                    val wiFiBHModel = mWiFiBHModel[0]
                    Hawk.put(Const.KEY_WIFI_BH_SSID, wiFiBHModel.ssidName)
                    Hawk.put(Const.KEY_WIFI_BH_KEY, wiFiBHModel.passPhrase)
                    // Progress is hidden here only for the success path. Error paths hide it
                    // through handleErrorNavigation.
                    view?.showProgress(false)
                    view?.handlePopup()
                } else {
                    bhFailureError()
                }
            } else {
                showGenericErrorScreen(
                    StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE,
                    StateManagerConstants.EC_EX_CTP_GET_BH_INFO_FAILED, networkCall.value
                )
            }
        }
    }

    private fun getBHAllInfo() {
        requestGetBHInfo()
    }

    private fun requestGetBHInfo() {
        // These reads give no default, unlike requestRatLogin, so missing values reach the model
        // as null.
        val mEmailID = Hawk.get<String>("KEY_LCA_EMAIL_ID")
        val mPassword = Hawk.get<String>("KEY_LCA_PASSWORD")
        val mToken = UserDetailsUtils.retrieveToken()
        model?.getBHAllInfo(mEmailID, mPassword, mToken)
    }

    /**
     * Retries happen only on LAN_LCA access. Any other access type goes straight to the login
     * error screen. For example, with a budget of 1 the first failure retries and leaves 0, and
     * the second failure shows the backhaul failure screen.
     */
    fun errorBHAllInfo(networkCall: NetworkCall) {
        if (NetworkUtil.getAccessType() != AccessType.LAN_LCA) {
            errorLCALogin(networkCall.value)
            view?.showProgress(false)
            return;
        }
        if (mNumberOfTries > 0) {
            mNumberOfTries -= 1
            requestGetBHInfo()
            LoggerUtil.loggerRequest("BHAllInfo", "Retries $mNumberOfTries")
        } else {
            bhFailureError()
        }

    }

    /**
     * The key travels through the login so handleLCASuccess knows which call to resume. Without
     * LAN_LCA access no request is made and the login error screen is shown instead.
     */
    private fun doLCALogin(key: String) {
        val mEmailID = Hawk.get<String>("KEY_LCA_EMAIL_ID")
        val mPassword = Hawk.get<String>("KEY_LCA_PASSWORD")
        if (NetworkUtil.getAccessType() != AccessType.LAN_LCA) {
            errorLCALogin(key)
            return
        }
        model.doLCALogin(mEmailID, mPassword, key)
    }

    /**
     * Defaults to the internet-phase "something went wrong" error, switching to network-off when
     * there is no internet. The network key is always LCA_LOGIN so a retry logs in again, and the
     * given call is kept as the previous-call key.
     */
    fun errorLCALogin(networkCall: String) {

        var serviceName = StateManagerConstants.EC_INTERNET_CONNECTION_PHASE
        var errorCode = StateManagerConstants.EC_ICP_SOMETHING_WENT_WRONG
        if (NetworkUtil.getAccessType() == AccessType.NO_INTERNET) {
            serviceName = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
            errorCode = StateManagerConstants.EC_EX_CTP_NETWORK_OFF
        }
        handleErrorNavigation(serviceName, errorCode, NetworkCall.LCA_LOGIN.value, networkCall)
    }

    /**
     * Builds a default error key for "LCA login to router failed" from the current screen alias
     * and switches straight to the generic error screen.
     */
    fun failToSuccess(nexCall: String) {
        val errorKey = defaultErrorHolder(
            StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE,
            StateManagerConstants.EC_EX_CTP_LCA_LOGIN_TO_ROUTER_FAILED,
            screenMapEntry.screenId.alias
        )
        navigationListener.onboardingNavigationListener.switchToErrorScreen(Const.default_Error_key, errorKey)
    }

    fun isAlreadyOnError(errorKey: Boolean) {
        mIsOnError = errorKey;
    }

    /**
     * A characteristic and service of "0" mean the response carried no error. The token is updated
     * before resuming, and only a GET_BH_ALL_INFO key triggers a follow-up request. Any other key
     * stops after the token update.
     */
    fun handleLCASuccess(loginResponse: LoginResponse, key: String) {
        val response = handleLCAError(loginResponse)
        if (response.characterstic == "0" && response.service == "0") {
            updateLCAToken(loginResponse.mToken)
            if (key == NetworkCall.GET_BH_ALL_INFO.value) {
                getBHAllInfo()
            }
        } else {
            bhFailureError()
        }
    }

    private fun showGenericErrorScreen(serviceName: String, errorCode: String, requestType: String) {
        handleErrorNavigation(serviceName, errorCode, requestType, NetworkCall.NONE.value)
    }

    /**
     * Only GET_BH_ALL_INFO has an action. Every other call is ignored.
     */
    fun callNetWorkApi(networkCall: NetworkCall) {
        when (networkCall) {
            NetworkCall.GET_BH_ALL_INFO -> {
                getBHAllInfo()
            }
            else -> {
            }
        }
    }

    private fun handleErrorNavigation(
        serviceName: String,
        errorCode: String,
        networkKey: String,
        previousCallKey: String
    ) {
        // These keys must match the ones handleBundleResponse checks for and reads.
        val mBundle = Bundle()
        mBundle.putString("serviceKey", serviceName)
        mBundle.putString("charKey", errorCode)
        mBundle.putString("networkCallKey", networkKey)
        mBundle.putString("previousCallKey", previousCallKey)
        view?.showProgress(false)
        val obExtenderStartErrorFragment = ObExtenderStartErrorFragment()
        obExtenderStartErrorFragment.arguments = mBundle
        navigationListener.onboardingNavigationListener.loadFragment(
            obExtenderStartErrorFragment,
            false
        )
    }

    /**
     * Decides which branch handleRetryAction takes. While it is still empty, a retry only hides
     * the progress indicator.
     */
    private var mNetworkCallKey: String = ""
    private var mNextCallKey: String = ""

    /**
     * serviceKey, charKey and networkCallKey are required, but previousCallKey is not. If
     * previousCallKey is absent, Kotlin's null.toString() stores the text "null", which is then
     * passed as the login key.
     */
    fun handleBundleResponse(mBundle: Bundle) {
        if (mBundle.containsKey("serviceKey") && mBundle.containsKey("charKey") && mBundle.containsKey(
                "networkCallKey"
            )
        ) {
            val mServiceKey = mBundle.getString("serviceKey")!!
            val mCharKey = mBundle.getString("charKey")!!
            mNetworkCallKey = mBundle.getString("networkCallKey").toString()
            mNextCallKey = mBundle.getString("previousCallKey").toString()
            // If the shared service model is null, this is null too. In that case only the error
            // code is set and the help icon is hidden.
            mGenericErrorCharactersticModel =
                StateManagerConstants.wobaGenericErrorServiceModel?.getRespectiveMode(
                    mServiceKey,
                    mCharKey
                )
            if (mGenericErrorCharactersticModel?.helpUrl == null) {
                view?.hidehelpIcon()
            }
            if (null != view) {
                view?.setErroCode(mCharKey)
            }
            // Counts occurrences per "alias_charKey". For example, a first error stores 1 and the
            // same error again on the same screen stores 2.
            var count = 1;
            if (StateManagerConstants.mCharKeyMap.containsKey(screenMapEntry.screenId.alias + "_" + mCharKey)) {
                count = StateManagerConstants.mCharKeyMap[screenMapEntry.screenId.alias + "_" + mCharKey]!!
                count += 1
            }
            StateManagerConstants.mCharKeyMap[screenMapEntry.screenId.alias + "_" + mCharKey] = count
            // Fills the model from app config before the view reads its title, description and
            // image.
            ArrisUtils.populateErrorModelWithAppConfigData(mGenericErrorCharactersticModel, mCharKey)
            if (mGenericErrorCharactersticModel != null) {
                // Title, description and image are asserted non-null once the model exists.
                view?.updateErrorView(
                    mGenericErrorCharactersticModel?.title!!,
                    mGenericErrorCharactersticModel?.description!!,
                    mGenericErrorCharactersticModel?.image!!
                )
                // From the second occurrence of the same error on this screen, offer troubleshooting
                if (StateManagerConstants.mCharKeyMap.containsKey(screenMapEntry.screenId.alias + "_" + mCharKey) && StateManagerConstants.mCharKeyMap[screenMapEntry.screenId.alias + "_" + mCharKey]!! >= 2) {
                    if (mGenericErrorCharactersticModel?.troubleshootsteps != null) {
                        view?.showTroubleShootButton()
                        return
                    }
                }
                // Reached when this is the first occurrence or when no troubleshooting steps
                // exist.
                view?.handleViewVisibility()
            }
        }
    }


    /**
     * Progress is shown first. Each branch that makes a request leaves hiding it to the response
     * handlers.
     */
    fun handleRetryAction() {
        view?.showProgress(true)
        LoggerUtil.loggerRequest("ObExtenderStartPresenter onclick", mNetworkCallKey)
        if (mNetworkCallKey == NetworkCall.GET_BH_ALL_INFO.value) {
            getBHAllInfo()
        } else if (mNetworkCallKey == NetworkCall.LCA_LOGIN.value) {
            doLCALogin(mNextCallKey)
        } else {
            view?.showProgress(false)
        }
    }

    /**
     * Call only after handleBundleResponse has set a model with troubleshooting steps, which is
     * the case whenever the troubleshoot button was shown.
     */
    fun showTroubleShootScreen() {
        view?.showTroubleShootScreen(
            mGenericErrorCharactersticModel!!.troubleshootsteps!!, mGenericErrorCharactersticModel!!.title
        )
    }

    fun callCustomerSupport(key: String) {
        navigationListener.callCustomerSupport(key)
    }


    /**
     * Passes the nested URL, or null when no model or help entry exists.
     */
    fun handleHelpDialog() {
        val helpUrl = mGenericErrorCharactersticModel?.helpUrl
        view?.openHelpDialog(helpUrl?.helpUrl)
    }

    /**
     * Looks up the satellite-onboarding screen config for the modem saved under "SELECTED_MODEM".
     * The view is updated only if a matching screen is found.
     */
    fun getSatOnBoardingDetails(screenName: String) {
        val mProductModelLocal = Hawk.get<String>("SELECTED_MODEM")
        Log.e("ProductModel", "$mProductModelLocal ")

        val screenDetail = ArrisApplication.instance.appConfigManager.findScreen(
            screenName,
            AppConfigType.SATELLITE_ONBOARDING, mProductModelLocal
        )
        screenDetail?.let {
            view.uiChanges(it)
        }

    }

    /**
     * Uses the global access type, whereas errorBHAllInfo and doLCALogin check
     * NetworkUtil.getAccessType().
     */
    fun handleSessionCalling(networkCall: String) {
        if (NetworkUtil.getGlobalAccessType() == AccessType.LAN_LCA) {
            LoggerUtil.loggerRequest("performLCALogin", "Request LCA")
            doLCALogin(networkCall)
        } else {
            LoggerUtil.loggerRequest("performLCALogin", "Request RAT")
            requestRatLogin(networkCall)
        }
    }

    /**
     * Reads the same Hawk credentials as the LCA path, with defaults supplied, and passes the call
     * key through for resuming after login.
     */
    fun requestRatLogin(networkCall: String)
    {
        model?.performRATLoginAWS(
            Hawk.get("KEY_LCA_EMAIL_ID", ""),
            Hawk.get("KEY_LCA_PASSWORD", ""), networkCall
        )
    }

    /**
     * Uses GET_BH_ALL_INFO as the network key so that a retry from the error screen fetches the
     * backhaul info again.
     */
    private fun bhFailureError() {
        view?.showProgress(false)
        showGenericErrorScreen(
            StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE,
            StateManagerConstants.EC_EX_CTP_GET_BH_INFO_FAILED, NetworkCall.GET_BH_ALL_INFO.value
        )
    }

}
