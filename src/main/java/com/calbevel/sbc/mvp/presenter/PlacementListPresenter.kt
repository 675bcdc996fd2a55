/*
 * Drives the last steps of adding an extender. It writes account credentials and service URLs to
 * the device over BLE, syncs friendly names with the cloud account, polls the network map until
 * the extender's serial number appears, and can disable DFS on the main access point. Each step is
 * asynchronous: the presenter asks the model for a request, and the model reports back through
 * methods such as setWriteCompleted, handlegetAccountInfoResp, successNetworkMapAll or
 * dfsInMainSuccess, which choose the next step. Expired sessions lead to a new login, after which
 * the call named by a string tag is replayed. Progress lives in mutable fields
 * (CURRENT_TYPE_PASSWORD, the P11..P14 chunk buffers, mIsTimeOuted, mIsExtenderInNetwork), so only
 * one write sequence or poll should run at a time.
 */
package com.calbevel.sbc.mvp.presenter

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.core.os.bundleOf
import com.android.cloudmodule.api.request.EcoDeviceListRequest
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.constants.ApiConstants
import com.android.cloudmodule.errors.credentials.AuthTokens
import com.android.cloudmodule.model.NetworkDetails
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.enums.BLEAttributes
import com.android.dmkmodule.enums.RouterConnectStatus
import com.android.dmkmodule.models.response.BackHaulWiFiResponseModel
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.android.dmkmodule.models.response.RouterClassModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.managers.AlertdialogListner
import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.calbevel.sbc.models.HelpUrl
import com.calbevel.sbc.models.OnboardingStateModel
import com.calbevel.sbc.models.RouterLocationModel
import com.calbevel.sbc.mvp.model.PlacementListModel
import com.calbevel.sbc.mvp.view.PlacementListView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.extender.CheckExtenderInNetworkErrorFragment
import com.calbevel.sbc.ui.fragment.extender.ExtenderCongratulationFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk

class PlacementListPresenter : BasePresenter<PlacementListModel, PlacementListView>() {
    /**
     * Upper limit used by validateFields: a name of exactly 32 characters passes, and 33 is
     * rejected.
     */
    val ALLOWED_FRIENDLY_NAME_LENGTH = 32

    /**
     * Type codes formatted into mRequestArgs for each SET_TYPE write. On firmware that passes the
     * 175 check, setWriteCompleted steps through them in the order 1, 4, 5, 6, 2.
     */
    private val TYPE_USER_NAME = 1
    private val TYPE_PASSWORD = 2
    private val TYPE_STOMP_URL_SECOND_PART = 4
    private val TYPE_STOMP_URL_FIRST_PART = 5
    private val TYPE_STOMP_URL_ECO_END_POINT = 6
    lateinit var mLocationName: String
    /**
     * String.format pattern given to writeSetType; the current type code is filled in before every
     * SET_TYPE write.
     */
    lateinit var mRequestArgs: String
    /**
     * Cursor of the BLE write sequence. setWriteCompleted reads it both to pick the data that is
     * sent and to choose the next type.
     */
    var CURRENT_TYPE_PASSWORD: Int = 0
    /**
     * Set by successNetworkMapAll when the current serial number is in the network map;
     * handleNetworkMappError reads it as well.
     */
    var mIsExtenderInNetwork = false
    /**
     * Switches the network-map poll from retrying to failing. While it is false, a miss sends
     * another request; once it is true, a miss or an error leads to satelliteFailure. The view
     * sets it through isTimeOutHappened, and it is also set to true when the extender is found.
     */
    private var mIsTimeOuted = false
    /**
     * Error model looked up in handleBundleValues and reused by handleHelpDialog for its help URL;
     * it stays null until that lookup succeeds.
     */
    private var mGenericError: GenericErrorCharactersticModel? = null
    var mTopologyRetry = NoOfTries.TOPOLOGY_RETRY.value
    /**
     * Retries left for the BLE write sequence. errorWriteValue counts it down and shows the error
     * screen once it reaches 0.
     */
    var mNoOfTries: Int = NoOfTries.DEFAULT_TRIES.value
    val mListArray = ArrayList<RouterLocationModel>()
    var listTrouobleShootDescription: List<String> = ArrayList()

    /**
     * Chunk buffers for the four part characteristics. setUnamePassword fills them, and the
     * write-complete chain P14, P13, P12, P11 sends them one after another, so they must not
     * change while a chain is running.
     */
    private var P14UserPwd = ""
    private var P13UserPwd = ""
    private var P12UserPwd = ""
    private var P11UserPwd = ""

    fun setLocationName(name: String) {
        this.mLocationName = name
    }

    /*************************** BLE Operation ************************************************/

    fun writeSetType(strValue: String) {
        view.showProgress(true)
        mRequestArgs = strValue
        // A new sequence starts with the full retry budget, and errorWriteValue counts down from
        // here.
        mNoOfTries = NoOfTries.DEFAULT_TRIES.value
        val model = OnboardingStateModel()
        model.methodName = "writeSetToDevice"
        model.activityFrom = screenMapEntry.screenId.alias
        addStateCalls(
            BLEAttributes.DeviceMode_UUID.value,
            model
        )
        writeSetToDevice()
    }

    private fun writeSetToDevice() {
        // Every start, including each retry from errorWriteValue, begins again with the user-name
        // type. A failed sequence is therefore rewritten from its first value, not from the step
        // that failed.
        CURRENT_TYPE_PASSWORD = TYPE_USER_NAME
        val strForWrite = String.format(mRequestArgs, CURRENT_TYPE_PASSWORD)
        model?.writeSetType(strForWrite)
    }

    /**
     * Advances the BLE write chain when the model reports a finished write. A SET_TYPE completion
     * loads the data for the current type and starts the chunk writes at P14. Completions of P14,
     * P13 and P12 each write the next lower part. A P11 completion ends the chunk run and selects
     * the next type. Example on firmware that passes the 175 check: type 1 is sent, then 4, 5, 6
     * and 2, and after type 2 the time zone is written. Completions for any other UUID are
     * ignored.
     */
    fun setWriteCompleted(strUUID: String, response: String) {
        if (strUUID.equals(
                BLEAttributes.SET_TYPE_UUID
                    .value, ignoreCase = true
            )
        ) {
            if (CURRENT_TYPE_PASSWORD == TYPE_USER_NAME) {
                var value = ""
                // The stored account email is sent as the user name; when it is absent, an empty
                // string is split and sent.
                if (Hawk.contains(Const.AUTH_EMAIL)) {
                    value = Hawk.get(Const.AUTH_EMAIL, "")
                }
                val u_name = ArrisUtils.splitBy16(value)
                var mFrmVersion = ""
                if (Hawk.contains(Const.FIRMWARE_VERSION)) {
                    mFrmVersion = Hawk.get(Const.FIRMWARE_VERSION, "")
                }
                //Limiting Char to 16 Character
                if (!ArrisUtils.isVersionSupportedOrNot(
                        mFrmVersion,
                        175
                    )
                ) {
                    if (value.length > 16) {
                        mNoOfTries = 0
                        errorWriteValue("", "")
                        return
                    }
                }
                // clearPrevData must run before setUnamePassword. A shorter value leaves the
                // higher slots unassigned, and without the clear they would resend chunks of the
                // previous value.
                clearPrevData()
                setUnamePassword(u_name)
            } else if (CURRENT_TYPE_PASSWORD == TYPE_PASSWORD) {
                var value = ""
                if (Hawk.contains(Const.KEY_GENERATED_PASSWORD)) {
                    value = Hawk.get(Const.KEY_GENERATED_PASSWORD)
                }
                val u_pass = ArrisUtils.splitBy16(value)
                clearPrevData()
                setUnamePassword(u_pass)
            } else if (CURRENT_TYPE_PASSWORD == TYPE_STOMP_URL_SECOND_PART) {
                // The STOMP URL is sent in two passes: type 4 sends element 1 of the splitBy64
                // result and type 5 sends element 0, each cut into 16-character chunks. A missing
                // element is sent as an empty value.
                val strValue = ArrisUtils.splitBy64(ArrisUtils.awsStompURL)
                clearPrevData()
                var stripValue = ""
                if (strValue.size > 1) {
                    stripValue = strValue[1].toString()
                }
                setUnamePassword(ArrisUtils.splitBy16(stripValue))
            } else if (CURRENT_TYPE_PASSWORD == TYPE_STOMP_URL_FIRST_PART) {
                val strValue = ArrisUtils.splitBy64(ArrisUtils.awsStompURL)
                clearPrevData()
                var stripValue = ""
                if (strValue.size != 0) {
                    stripValue = strValue[0].toString()
                }
                setUnamePassword(ArrisUtils.splitBy16(stripValue))
            } else if (CURRENT_TYPE_PASSWORD == TYPE_STOMP_URL_ECO_END_POINT) {
                // The endpoint id is chunked the same way and sent in its own pass.
                val u_Eco = ArrisUtils.splitBy16(ArrisUtils.endPointId)
                clearPrevData()
                setUnamePassword(u_Eco)
            }
        } else if (strUUID.equals(
                BLEAttributes.P11_USER_NAME_PWD_UUID
                    .value, ignoreCase = true
            )
        ) {
            var mFrmVersion = ""
            if (Hawk.contains(Const.FIRMWARE_VERSION)) {
                mFrmVersion = Hawk.get(Const.FIRMWARE_VERSION, "")
            }
            // On firmware that fails the 175 check, a P11 completion does nothing, so the chain
            // stops after the user-name pass.
            if (ArrisUtils.isVersionSupportedOrNot(mFrmVersion, 175)) {
                if (CURRENT_TYPE_PASSWORD == TYPE_USER_NAME) {
                    CURRENT_TYPE_PASSWORD = TYPE_STOMP_URL_SECOND_PART
                    val strForWrite = String.format(mRequestArgs, CURRENT_TYPE_PASSWORD)
                    model.writeSetType(strForWrite)
                } else if (CURRENT_TYPE_PASSWORD == TYPE_STOMP_URL_SECOND_PART) {
                    CURRENT_TYPE_PASSWORD = TYPE_STOMP_URL_FIRST_PART
                    val strForWrite = String.format(mRequestArgs, CURRENT_TYPE_PASSWORD)
                    model.writeSetType(strForWrite)
                } else if (CURRENT_TYPE_PASSWORD == TYPE_STOMP_URL_FIRST_PART) {
                    CURRENT_TYPE_PASSWORD = TYPE_STOMP_URL_ECO_END_POINT
                    val strForWrite = String.format(mRequestArgs, CURRENT_TYPE_PASSWORD)
                    model.writeSetType(strForWrite)
                } else if (CURRENT_TYPE_PASSWORD == TYPE_STOMP_URL_ECO_END_POINT) {
                    CURRENT_TYPE_PASSWORD = TYPE_PASSWORD
                    val strForWrite = String.format(mRequestArgs, CURRENT_TYPE_PASSWORD)
                    model.writeSetType(strForWrite)
                } else {
                    Hawk.delete(Hawk.get<String>(Const.KEY_LAST_Character_or_url))
//               TimeZone
                    model.writeTimeZone(ArrisUtils.getTimeZone())
                }
            }
        } else if (strUUID.equals(
                BLEAttributes.P14_USER_NAME_PWD_UUID
                    .value, ignoreCase = true
            )
        ) {
            // Each chunk completion writes the next lower part, so P14 down to P11 is always
            // walked in full, even when the upper parts are empty.
            model.writePThirteenUserName(P13UserPwd)
        } else if (strUUID.equals(
                BLEAttributes.P13_USER_NAME_PWD_UUID
                    .value, ignoreCase = true
            )
        ) {
            model.writePTweleveUserName(P12UserPwd)
        } else if (strUUID.equals(
                BLEAttributes.P12_USER_NAME_PWD_UUID
                    .value, ignoreCase = true
            )
        ) {
            model.writePElevenUserName(P11UserPwd)
        }
    }

    /*************************** Hawk Query Implementation  **************************************/

    //    1. "[GET] Account Info
    fun writeFriendlyNameQuery(dbHelper: DBHelper) {
        // Reads the cloud auth token directly from Hawk. An expired token comes back as a response
        // whose name equals tokenExpiredMessage, which handlegetAccountInfoResp handles.
        val mToken = Hawk.get("key_auth_token", "")
        model?.getAccountInfo(mToken, ArrisUtils.getEndPointAccountDetails(), "GET", dbHelper)
    }

    /**
     * Success path of writeFriendlyNameQuery. An expired-token marker leads to a new AWS session
     * with writeFriendlyNameQuery as the call to repeat. Otherwise the returned hostname is saved
     * for the selected router category, and the PATCH step follows at once.
     */
    fun handlegetAccountInfoResp(networkDetails: NetworkDetails, dbHelper: DBHelper) {
        if (networkDetails.name.equals(ApiConstants.tokenExpiredMessage)) {
            getAwsSession("writeFriendlyNameQuery", dbHelper)
            return
        }
//      Account Info response - update in db
        NetworkMapDBOperations.saveInDb(
            dbHelper,
            networkDetails.hostname,
            ArrisUtils.getSelectedRouterCategory()
        )
//      3. "Update & Add /account_info
        updateAddFriendlyName(dbHelper)
    }

    //    3. "Update & Add /account_info
    fun updateAddFriendlyName(dbHelper: DBHelper) {
        // Builds the PATCH body. Friendly names from the database are set only when the list is
        // non-empty, so an empty list leaves the field at its default. The SSO key and encrypted
        // password come from Hawk.
        val ecodevicelistrequest = EcoDeviceListRequest()
        val arrayList = NetworkMapDBOperations.returnFriendlyNamesForUpdate(dbHelper)
        if (arrayList != null && !arrayList.isEmpty()) {
            ecodevicelistrequest.friendlyNames = arrayList
        }
        val mSssoKey = Hawk.get("encryption_key", "")
        ecodevicelistrequest.ssoKey = mSssoKey
        val mSssoPassword = Hawk.get("encryption_password", "")
        ecodevicelistrequest.ssoEncryptedPassword = mSssoPassword
        val aws_response = Hawk.get<Any>("key_signin_response") as AuthTokens
        // Without a network, the PATCH is skipped, and the flow still moves on to topology and the
        // network map through friendlyNameUpdated.
        if (!view.isNetworkAvailable()) {
            handleNetworkConnectionIssue("updateAddFriendlyName", dbHelper)
            friendlyNameUpdated()
            return
        }
        model.updateAddFriendlyName(
            aws_response.tokenId,
            ArrisUtils.getEndPointPatchAccountDetail(),
            "PATCH",
            ecodevicelistrequest,
            dbHelper
        )
    }

    /**
     * Common end of the friendly-name flow, reached on success, on a PATCH error and when offline.
     * It resets the topology retry count before asking the view to start topology handling and the
     * network-map poll.
     */
    private fun friendlyNameUpdated() {
        mTopologyRetry = NoOfTries.TOPOLOGY_RETRY.value
        view?.handleTopology()
        view?.getNetworkMapAll()
    }

    /* spreads the 16-character chunks over the P11..P14 values and starts writing with P14 */
    private fun setUnamePassword(stringsToAdd: Array<String?>) {
        // Chunk i goes to P(11+i), and a count of 0 or above 4 assigns nothing. Example: three
        // chunks fill P11 to P13, while P14 keeps the empty value from clearPrevData. P14 is still
        // written first, which starts the P14, P13, P12, P11 chain.
        when (stringsToAdd.size) {
            4 -> {
                //                super long password
                if (stringsToAdd[0] != null) {
                    P11UserPwd = stringsToAdd[0]!!
                }
                if (stringsToAdd[1] != null) {
                    P12UserPwd = stringsToAdd[1]!!
                }
                if (stringsToAdd[2] != null) {
                    P13UserPwd = stringsToAdd[2]!!
                }
                if (stringsToAdd[3] != null) {
                    P14UserPwd = stringsToAdd[3]!!
                }
            }
            3 -> {
                //                long password
                if (stringsToAdd[0] != null) {
                    P11UserPwd = stringsToAdd[0]!!
                }
                if (stringsToAdd[1] != null) {
                    P12UserPwd = stringsToAdd[1]!!
                }
                if (stringsToAdd[2] != null) {
                    P13UserPwd = stringsToAdd[2]!!
                }
            }
            2 -> {
                //                medium password
                if (stringsToAdd[0] != null) {
                    P11UserPwd = stringsToAdd[0]!!
                }
                if (stringsToAdd[1] != null) {
                    P12UserPwd = stringsToAdd[1]!!
                }
            }
            1 -> if (stringsToAdd[0] != null) {
                P11UserPwd = stringsToAdd[0]!!
            }
        }

        model.writePFourteenUserName(P14UserPwd)
    }

    private fun clearPrevData() {
        P11UserPwd = ""
        P12UserPwd = ""
        P13UserPwd = ""
        P14UserPwd = ""
    }


    /**************************Error Related Methods *****************************************/

    fun errorEcoAccount(error: String, dbHelper: DBHelper) {
        // An account-info error does not stop the flow: it goes on to the PATCH step, which has
        // its own offline handling.
        updateAddFriendlyName(dbHelper)
        if (!view.isNetworkAvailable()) {
            handleNetworkConnectionIssue("writeFriendlyNameQuery", dbHelper)
        }
    }

    fun getAwsSession(lastCall: String, dbHelper: DBHelper) {
        // Signs in again with the stored email and generated password. lastCall is passed
        // unchanged to model.getAWSSession.
        var mEmail = ""
        if (Hawk.contains(Const.AUTH_EMAIL)) {
            mEmail = Hawk.get(Const.AUTH_EMAIL, "")
        }
        var mPwd = ""
        if (Hawk.contains(Const.AUTH_EMAIL)) {
            mPwd = Hawk.get(Const.KEY_GENERATED_PASSWORD, "")
        }
        model?.getAWSSession(
            mEmail,
            mPwd, lastCall, dbHelper
        )
    }

    /**
     * PATCH errors are not retried here; the flow continues to topology either way.
     */
    fun errorUpdateAddFriendlyName(desc: String, dbHelper: DBHelper) {
        if (!view.isNetworkAvailable()) {
            handleNetworkConnectionIssue("updateAddFriendlyName", dbHelper)
        }
        friendlyNameUpdated()
    }

    /**
     * Returns an empty string when the name is usable, and otherwise the message to show. Example:
     * an empty name gives the select-or-enter message, a 33-character name gives the length
     * message, and 32 characters pass.
     */
    fun validateFields(locationName: String): String {
        if (!TextUtils.isEmpty(locationName)) {
            if (locationName.length > ALLOWED_FRIENDLY_NAME_LENGTH) return "Please enter a location name less $ALLOWED_FRIENDLY_NAME_LENGTH character"
        } else return "Please select or enter any Value"
        return ""
    }

    fun errorWriteValue(strUUID: String, response: String) {
        // Out of retries: the stored last-characteristic key goes into the result message, and the
        // default error screen is shown. Otherwise one retry is used and the whole sequence
        // restarts from the user-name type. Example: with 2 tries left, two more full sequences
        // run before the error screen.
        if (mNoOfTries == 0) {
            val keyWriteService = Hawk.get<String>(Const.KEY_LAST_Character_or_url)
            val errorStr = defaultErrorHolder(
                "1500-1599", "0000-1512",
                screenMapEntry.screenId.alias
            )
            updateResultMessage(keyWriteService, screenMapEntry.screenId.alias, errorStr)
            navigationListener.onboardingNavigationListener
                .switchToErrorScreen(Const.default_Error_key, errorStr)
        } else {
            mNoOfTries--
            writeSetToDevice()
        }
    }

    /**
     * A lost GATT link hides progress and picks the error range by onboarding state: the 2200
     * range after OBA completion, and the 1500 range before it. A disabled Bluetooth adapter gets
     * its own error instead.
     */
    fun errorGATTDisconnected() {
        view.showProgress(false)
        if (!StateManagerConstants.isBluetoothEnable) {
            errorBluetoothDisable()
            return
        }
        val currentScreenId: String
        val errorCode: String
        if (StateManagerConstants.is_OBA_Completed) {
            currentScreenId = "2200-2299"
            errorCode = "0000-2201"
        } else {
            currentScreenId = "1500-1599"
            errorCode = "0000-1501"
        }
        val onboardingnfail = defaultErrorHolder(
            currentScreenId,
            errorCode, screenMapEntry.screenId.alias
        )
        navigationListener.onboardingNavigationListener
            .switchToErrorScreen(Const.default_Error_key, onboardingnfail)
    }

    private fun errorBluetoothDisable() {
        val onboardingnfail: String
        val onboardingFail: String
        // Uses the same onboarding-state split as errorGATTDisconnected, with the
        // Bluetooth-disabled codes.
        if (StateManagerConstants.is_OBA_Completed) {
            onboardingFail = "0001-2200"
            onboardingnfail = "2200-2299"
        } else {
            onboardingFail = "0001-1500"
            onboardingnfail = "1500-1599"
        }
        val mErrorMessage = defaultErrorHolder(
            onboardingnfail, onboardingFail,
            screenMapEntry.screenId.alias
        )
        navigationListener.onboardingNavigationListener
            .switchToErrorScreen(Const.default_Error_key, mErrorMessage)
    }

    private fun handleNetworkConnectionIssue(lastCall: String, dbHelper: DBHelper) {
        val currentScreenId: String
        val errorCode: String
        if (StateManagerConstants.is_OBA_Completed) {
            currentScreenId = "1500-1599"
            errorCode = "0002-1507"
        } else {
            currentScreenId = "2200-2299"
            errorCode = "0000-2203"
        }
        StateManagerConstants.genericErrorServiceModel?.getRespectiveMode(currentScreenId, errorCode)
        // The OK handler replays the call named by lastCall; any name other than the two handled
        // here does nothing.
        val listner = object : AlertdialogListner {
            override fun handleOk() {
                if (lastCall == "writeFriendlyNameQuery") {
                    writeFriendlyNameQuery(dbHelper)
                } else if (lastCall == "updateAddFriendlyName") {
                    updateAddFriendlyName(dbHelper)
                }
            }

            override fun handleCancel() {}
        }
    }

    /**
     * Success path of the PATCH. An expired token leads to a new session with
     * updateAddFriendlyName as the call to repeat; any other response ends the friendly-name flow.
     */
    fun handleUpdateAddFriendlyName(networkDetails: NetworkDetails, dbHelper: DBHelper) {
        if (networkDetails.name.equals(ApiConstants.tokenExpiredMessage)) {
            getAwsSession("updateAddFriendlyName", dbHelper)
        } else {
            friendlyNameUpdated()
        }
    }

    /*8. handle aws session expire*/
    fun errorAwsSession(errorMessage: String, repeatCall: String, dbHelper: DBHelper) {
        // Only when offline, an alert is built from the generic error model filled with app-config
        // data. Its OK button retries the session only when repeatCall is "getAwsSession". The
        // message goes to showError in every case.
        if (!view.isNetworkAvailable()) {
            val serviceId: String
            val characterId: String
            if (StateManagerConstants.is_OBA_Completed) {
                serviceId = "1500-1599"
                characterId = "0002-1507"
            } else {
                serviceId = "2200-2299"
                characterId = "0000-2203"
            }
            val errorServiceModel: GenericErrorCharactersticModel? =
                StateManagerConstants.genericErrorServiceModel
                    ?.getRespectiveMode(serviceId, characterId)
            val listener = object : AlertdialogListner {
                override fun handleOk() {
                    if (repeatCall == "getAwsSession") {
                        getAwsSession(repeatCall, dbHelper)
                    }
                }

                override fun handleCancel() {}
            }
            ArrisUtils.populateErrorModelWithAppConfigData(errorServiceModel, characterId)
            if (errorServiceModel != null) {
                navigationListener.onboardingNavigationListener.showErroAlertDialog(
                    errorServiceModel.title!!,
                    errorServiceModel.description!!,
                    errorServiceModel.buttonOne!!,
                    "pairRouterSuccessFragmentDialog",
                    "pairRouterSuccessFragment", "",
                    listener
                )
            }
        }
        showError(errorMessage)
    }

    /********************* Network Map All Implementation **************************************/

    fun getNetworkMapAll() {
        // The network map needs both stored LCA credentials; without them, the poll ends and the
        // home screen is shown.
        if (Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD")) {
            Log.d("Init::Calling", "NetworkMap")
            val mDocSisEmail = Hawk.get<String>("KEY_LCA_EMAIL_ID")
            val mDocsisPassword = Hawk.get<String>("KEY_LCA_PASSWORD")
            val mToken = UserDetailsUtils.retrieveToken()
            model?.getNetworkMapAll(mDocSisEmail, mDocsisPassword, mToken)
        } else {
            navigationListener.showHome()
        }
    }

    /**
     * Polls until the current serial number appears. When it is found, the timeout flag is set and
     * BLE is turned off before onboarding is completed. When it is not found, the request is sent
     * again at once until the view reports a timeout; after that, satelliteFailure is shown.
     */
    fun successNetworkMapAll(networkResponse: NetWorkMapAllResponse) {
//      Api Success
        val mList: List<RouterClassModel>? = networkResponse.routerClassList
        var mCurrentSerailNumber: String? = ""
        if (Hawk.contains(Const.KEY_CURRENT_SERIAL_NO)) {
            mCurrentSerailNumber = Hawk.get<String>(Const.KEY_CURRENT_SERIAL_NO)
        }
//        Validate with list
        if (mList != null) {
            LoggerUtil.loggerRequest("getNetworkMapAll","NetWorkMapAllResponse:- " + networkResponse.toString())
            for (routerClassModel in mList) {
                // The flag is reset on each pass and set only on a match, so after the loop it
                // tells whether the serial is in the list. A null or empty list leaves it at its
                // earlier value.
                mIsExtenderInNetwork = false
                if (routerClassModel.serialNum == mCurrentSerailNumber) {
                    mIsExtenderInNetwork = true
                    break
                }
            }
        }
        LoggerUtil.loggerRequest("getNetworkMapAll","mIsExtenderInNetwork:- " + mIsExtenderInNetwork)
        if (mIsExtenderInNetwork) {
//            Redirect Congratulations page else proceed to Satellite fail
            mIsTimeOuted = true
            Log.d("Init::Calling", "GetNetwork::Founded")
//            Turn off Bluetooth
            if (model != null) {
                view?.turnOffBLEWithCommand()
                model?.obaComplete()
            }
        } else {
            if (mIsTimeOuted) {
                view?.removeHandler()
                satelliteFailure()
            } else {
//                Recalling Again invisible to user
                getNetworkMapAll()
            }
        }
    }

    /**
     * Acts only after the view has reported a timeout; an earlier error is ignored here. After the
     * timeout, onboarding completes if the topology retry count is 0 and the extender was already
     * found; anything else goes to satelliteFailure.
     */
    fun handleNetworkMappError() {
        if (mIsTimeOuted) {
            view?.removeHandler()
            if (mTopologyRetry == 0 && mIsExtenderInNetwork) {
                view?.showProgress(false)
                if (model != null) {
                    view?.turnOffBLEWithCommand()
                    model.obaComplete()
                }
            } else {
                if (mIsTimeOuted) {
                    view?.removeHandler()
                    satelliteFailure()
                } else {
//                Recalling Again invisible to user
                    getNetworkMapAll()
                }
            }
        }
    }


    /************************Bluetooth Disconnection Service*****************************************/

    fun disconnectBluetooth() {
        // Stops the Bluetooth service and then disconnects BLE, in that order; nothing happens
        // without a model.
        if (model != null) {
            model.stopBluetoothService()
            model.disConnectBLEService()
        }
    }

    /************************Navigation Methods *****************************************/

    fun goToNextScreen() {
        navigationListener?.showHome()
    }


    /*******************************Satellite Failue Implementaion *********************************/
    fun failToStopBLE() {
        // Error shown when BLE could not be stopped, always from the 2200 range.
        view?.showProgress(false)
        val onBoardingErro = "0006-2202"
        val errorHolder = defaultErrorHolder(
            "2200-2299", onBoardingErro,
            screenMapEntry.screenId.alias
        )
        if (navigationListener != null) navigationListener.onboardingNavigationListener
            .switchToErrorScreen(Const.default_Error_key, errorHolder)
    }

    /**
     * Hides progress and opens the default error screen for the given service range and
     * characteristic code.
     */
    private fun showGenericErrorScreen(onBoardingErro: String, onBoardingFail: String) {
        view?.showProgress(false)
        val errorHolder = defaultErrorHolder(
            onBoardingErro, onBoardingFail,
            screenMapEntry.screenId.alias
        )
        navigationListener.onboardingNavigationListener
            .switchToErrorScreen(Const.default_Error_key, errorHolder)
    }

    fun handleSuccessNavigation() {
        // The congratulation fragment is registered as the current fragment before it is loaded.
        val extnderSuccess = ExtenderCongratulationFragment()
        navigationListener.onboardingNavigationListener
            .setCurrentFragment(extnderSuccess)
        navigationListener.onboardingNavigationListener.loadFragment(
            extnderSuccess,
            true
        )
    }


    /********************************DFS Disabler API Implementation ***************************/
    // 6. DFS Disabler
    fun handleDsfCheck() {

        // This checks that FORCE_DNS_ENABLED exists and that its stored value is true.
        if (Hawk.contains(Const.FORCE_DNS_ENABLED) && Hawk.get(Const.FORCE_DNS_ENABLED, false)) {
//      call DFS
            enableDFSInMainAP()
        } else {
            view?.showProgress(false)
        }
    }

    /**
     * Needs both LCA credentials; the null check covers Hawk returning null for a stored key. It
     * sends the backhaul settings from getWiFiBHForDFSChanges(1), with 0 as the last argument.
     */
    private fun enableDFSInMainAP() {
        var docisSisEmaiId: String? = ""
        var docisPwd: String? = ""
        if (Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD")) {
            docisSisEmaiId = Hawk.get("KEY_LCA_EMAIL_ID")
            docisPwd = Hawk.get("KEY_LCA_PASSWORD")
            val mToken = UserDetailsUtils.retrieveToken()
            if (docisSisEmaiId != null && docisPwd != null) {
                view?.showProgress(true)
                model?.disableDFSInMainAP(
                    docisSisEmaiId,
                    docisPwd,
                    mToken, ArrisUtils.getWiFiBHForDFSChanges(1),
                    0
                )
            }
        } else {
            view?.showProgress(false)
        }
    }

    fun dfsInMainSuccess(
        backHaulWifiResponse: BackHaulWiFiResponseModel,
        request: String
    ) {
        LoggerUtil.loggerResponse("disableDFSInMainAP",backHaulWifiResponse.toString())
        // SessionTimeout starts a new login tagged disableDFSInMainAP. The login callbacks then
        // call handleDsfCheck again, which repeats the request while the flag is still true. A
        // successful request stores false, so a later check only hides progress.
        if (backHaulWifiResponse.status.equals("SessionTimeout")) {
            handleSessionCalling("disableDFSInMainAP")
        } else if (backHaulWifiResponse.status.equals(RouterConnectStatus.LOGIN_SUCCESS.value) || backHaulWifiResponse.status.equals(
                RouterConnectStatus.LOGIN_OK.value
            )
            ) {
            view?.showProgress(false)
            Hawk.put(Const.FORCE_DNS_ENABLED, false)
        } else {
            view?.showProgress(false)
            errorDisableDFS()
        }
    }

    fun errorDisableDFS() {
        view?.showProgress(false)
        showGenericErrorScreen(
            StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE,
            StateManagerConstants.EC_EX_CTP_NO_DFS_TRANSITION_FAILED
        )
    }

    /**
     * LCA login result: a returned token is stored, then the call is replayed by its tag. Any tag
     * other than disableDFSInMainAP resumes the network-map poll.
     */
    fun handleLCASuccess(response: LoginResponse?, lastCall: String) {
        if (response?.mToken != null) {
            updateLCAToken(response.mToken)
        }
        if (lastCall == "disableDFSInMainAP") {
            handleDsfCheck()
        } else {
            getNetworkMapAll()
        }
    }

    /**
     * Both parameters are ignored: the poll handler is removed and the not-connected-to-SSID error
     * is shown.
     */
    fun failToSuccess(it: String, repeatCall: String) {
        view?.removeHandler()
        val errorMessage = defaultErrorHolder(
            StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE,
            StateManagerConstants.EC_EX_CTP_NOT_CONNECTED_TO_SSID,
            screenMapEntry.screenId.alias
        )
        navigationListener.onboardingNavigationListener
            .switchToErrorScreen(Const.default_Error_key, errorMessage)
    }

    /**
     * RAT login success is routed the same way as handleLCASuccess, but no token is stored.
     */
    override fun showLoginResponse(
        obj: Any?,
        methodTag: String?
    ) {
//        obj: login response, methodTag: call to repeat
        LoggerUtil.loggerResponse("RAT Login CAll",methodTag.toString())
        if (methodTag == "disableDFSInMainAP") {
            handleDsfCheck()
        } else {
//            Request New Call on Success
            getNetworkMapAll()

        }
    }

    /**
     * A RAT login failure falls back to LCA login with the same repeat tag.
     */
    override fun showLoginErrorResponse(
        errorDesc: String?,
        repeatCall: String
    ) {
//        rat login fail -> lca login
        doLCALogin(repeatCall)
    }

    // Session Implementation #1
    // RAT login AWS
    fun handleSessionCalling(repeatCall: String) {
        // LAN LCA access logs in locally. Any other access type uses the RAT login through AWS,
        // and a failure there falls back to LCA through showLoginErrorResponse.
        if (NetworkUtil.getGlobalAccessType() == AccessType.LAN_LCA) {
            LoggerUtil.loggerRequest("PairRouterSuccessPresenter::handleSessionCalling","LCA Session Time-out")
            doLCALogin(repeatCall)
        } else {
            //            RAT Login
            LoggerUtil.loggerRequest("PairRouterSuccessPresenter::handleSessionCalling","RAT Session Time-out")
            requestRatLogin(repeatCall)
        }
    }

    fun requestRatLogin(repeatCall: String) {
        val mDocSisEmaiId = Hawk.get<String>("KEY_LCA_EMAIL_ID")
        val mDocsisPassword = Hawk.get<String>("KEY_LCA_PASSWORD")
        model?.performRATLoginAWS(mDocSisEmaiId, mDocsisPassword, repeatCall)
    }

    /*
    * 2. LCA Login Call
    * */
    fun doLCALogin(repeatCall: String) {
        // Without both stored credentials, no login is requested.
        if (Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD")
        ) {
            val mDocSisEmaiId = Hawk.get<String>("KEY_LCA_EMAIL_ID")
            val mDocsisPassword = Hawk.get<String>("KEY_LCA_PASSWORD")
            model?.doLCALogin(mDocSisEmaiId, mDocsisPassword, repeatCall)
        }
    }

    /**
     * Fills the error screen from the service and characteristic keys in the fragment arguments,
     * which satelliteFailure sets. ArrisUtils.hashMap remembers, per characteristic key, whether
     * the error was seen before. The first time, it stores "1" and offers Try Again; when "1" is
     * already stored, it offers TROUBLESHOOT. Any other stored value leaves the button text empty.
     */
    fun handleBundleValues(bundle: Bundle?) {
        if (bundle != null) {
            var buttonText = ""
            val serviceKey = bundle.getString("boba_service_key", "")
            val charKey = bundle.getString("boba_char_key", "")
            mGenericError = StateManagerConstants.genericErrorServiceModel
                ?.getRespectiveMode(serviceKey, charKey)
            // first failure for this error offers a retry, a repeated one offers troubleshooting
            if (ArrisUtils.hashMap.size > 0 && ArrisUtils.hashMap.containsKey(charKey)) {
                val tryCount = ArrisUtils.hashMap[charKey]!!
                if (tryCount.contentEquals("1")) {
                    buttonText = "TROUBLESHOOT"
                }
            } else {
                ArrisUtils.hashMap[charKey] = "1"
                buttonText = "Try Again"
            }
            if (mGenericError != null) {
                view?.updateTroubleShootSteps(mGenericError!!)
                // The help icon is hidden when the error has no help URL, because handleHelpDialog
                // would have nothing to open.
                if (mGenericError?.helpUrl == null) {
                    view?.hideHelpIcon()
                }
                ArrisUtils.populateErrorModelWithAppConfigData(mGenericError, charKey)
                view?.updateErrorView(
                    mGenericError!!.title,
                    mGenericError!!.description,
                    buttonText,
                    charKey,
                    mGenericError!!.image
                )
            }
        }
    }

    /**
     * Opens the in-network check error screen, with argument keys that handleBundleValues reads
     * back.
     */
    fun satelliteFailure() {
        view.showProgress(false)
        val errorOnBoardingServcie = "2200-2299"
        val errorOnBoardingCharctersitc = "0000-2212"
        val fragmentTrouble: DaggerFragment = CheckExtenderInNetworkErrorFragment()
        val bundle: Bundle = bundleOf(
            "boba_service_key" to errorOnBoardingServcie,
            "boba_char_key" to errorOnBoardingCharctersitc
        )
        fragmentTrouble.arguments = bundle
        navigationListener.onboardingNavigationListener
            .loadFragment(fragmentTrouble, false)
    }

    /**
     * Uses the error model from handleBundleValues; before that model exists, the view receives a
     * null URL.
     */
    fun handleHelpDialog() {
        val helpUrl: HelpUrl? =
            mGenericError?.helpUrl
                view.openHelpDialog(helpUrl?.helpUrl)
    }

    /**
     * Called by the view: true switches successNetworkMapAll and handleNetworkMappError from
     * polling to failing.
     */
    fun isTimeOutHappened(isSatelliteMode: Boolean) {
        mIsTimeOuted = isSatelliteMode
    }

    /**
     * Writes the time zone on its own, outside the write chain in setWriteCompleted.
     */
    fun setTimeZone() {
        //        TimeZone
        model?.writeTimeZone(ArrisUtils.getTimeZone())
    }

    /**
     * Looks up the satellite-onboarding screen config for the selected modem; the UI stays
     * unchanged when no config is found.
     */
    fun getSatOnBoardingDetails(screen: String) {
        val modelId = Hawk.get<String>("SELECTED_MODEM")
        Log.d("ProductModel", "$modelId ")
        val screenDetailModel = ArrisApplication.getInstance().getAppConfigManager().findScreen(screen, AppConfigType.SATELLITE_ONBOARDING, modelId)
        if(screenDetailModel != null) {
            view.uiChanges(screenDetailModel)
        }
    }

    /**
     * No-argument overload that does nothing; BLE write results go to the two-argument version.
     */
    fun setWriteCompleted() {}

}
