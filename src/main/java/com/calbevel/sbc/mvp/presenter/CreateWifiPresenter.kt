/*
 * Drives a Bluetooth LE write sequence that sends account and service settings to a device, then
 * Wi-Fi credentials, then reports router state to the cloud. Each value is split into up to four
 * chunks held in the P11..P14 fields and written highest slot first. Each write-completed callback
 * from the model comes back into setWriteCompleted or setWifiWriteCompleted, which issues the next
 * write, so the sequence is a chain of callbacks rather than a loop. The credential phase starts
 * at writeSetToDevice, steps through the codes kept in CURRENT_TYPE_PASSWORD and ends with a
 * time-zone write. onSuccessWriteTimeZone then starts the SSID and passphrase phase, whose last
 * chunk triggers updateRouterState, while the failure handlers retry, show an error screen or send
 * the user to the auth flow.
 */
package com.calbevel.sbc.mvp.presenter

import android.bluetooth.BluetoothAdapter
import android.util.Log
import com.android.cloudmodule.auth.CognitoError
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.dmkmodule.enums.BLEAttributes
import com.calbevel.sbc.Const
import com.calbevel.sbc.managers.AlertdialogListner
import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.calbevel.sbc.models.OnboardingStateModel
import com.calbevel.sbc.mvp.model.CreateWifiModel
import com.calbevel.sbc.mvp.view.CreateWifiView
import com.calbevel.sbc.ui.fragment.bleonboarding.createwifi.CreateWifiFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk

class CreateWifiPresenter : BasePresenter<CreateWifiModel, CreateWifiView>() {

    /**
     * Retry budget shared by both write phases. errorWrite and errorWriteValue decrement it and
     * switch to the error screen once it is zero, and setNetworkName and writeToMax reset it to
     * the default.
     */
    var mNoOfTries = NoOfTries.DEFAULT_TRIES.value

    lateinit var mLocationName: String
    /**
     * Filled by setNetworkName and read by setSSID, so setNetworkName must run before writeToMax
     * or errorWrite, or the lateinit access throws.
     */
    lateinit var mNetworkName: String

    /**
     * Passphrase chunks filled by setPassword; P14 is written first and each completion in
     * setWifiWriteCompleted writes the next lower slot.
     */
    private var P11WifiPASSPHRASE: String =""
    private var P12WifiPASSPHRASE: String = ""
    private var P13WifiPASSPHRASE: String = ""
    private var P14WifiPASSPHRASE: String = ""

    /**
     * SSID chunks filled by setSSID, sent in the same P14-down-to-P11 order as the passphrase.
     */
    private var P11WifiSSID: String = ""
    private var P12WifiSSID: String = ""
    private var P13WifiSSID: String = ""
    private var P14WifiSSID: String = ""

    private var maxSSID: String = ""

    /**
     * Format string kept by writeSetToDevice and formatted with the current type code on every
     * set-type write; setWriteCompleted reads it, so writeSetToDevice must have run first.
     */
    lateinit var mRequestArgs: String

    /**
     * Chunk buffers for whichever credential, URL part or endpoint is being sent; clearPrevData
     * empties them before each new value so a shorter value never carries chunks over from the
     * previous one.
     */
    private var P11UserPwd: String = ""
    private var P12UserPwd: String = ""
    private var P13UserPwd: String = ""
    private var P14UserPwd: String = ""

    /**
     * Type codes formatted into mRequestArgs for the set-type write; setWriteCompleted uses the
     * same codes to choose which value to split and send next.
     */
    private val TYPE_USER_NAME = 1
    private val TYPE_PASSWORD = 2
    private val TYPE_STOMP_URL_SECOND_PART = 4
    private val TYPE_STOMP_URL_FIRST_PART = 5
    private val TYPE_STOMP_URL_ECO_END_POINT = 6

    /**
     * Current step of the credential state machine: 0 until writeSetToDevice sets it, then one of
     * the TYPE_ codes.
     */
    var CURRENT_TYPE_PASSWORD: Int = 0


    /**
     * Hands the value straight to the model's SSID set-type write without touching any chunk
     * field.
     */
    fun writeSetType(strValue: String) {
        model.writeSetTypeSSID(strValue)
    }

    /**
     * Completion handler for the Wi-Fi phase: each finished chunk write starts the next lower
     * slot. After the last SSID chunk it hands control to view.setNetworkPassword instead of
     * writing the passphrase itself, and after the last passphrase chunk it moves on to the cloud
     * update; unmatched UUIDs are ignored.
     */
    fun setWifiWriteCompleted(chacterStric: String, value: String) {

        if (chacterStric.equals(BLEAttributes.P14WifiSSID_UUID.value, true)) {
            model.writeSSIDCharacteristic(BLEAttributes.P13WifiSSID_UUID, P13WifiSSID) // 3 command
        } else if (chacterStric.equals(BLEAttributes.P13WifiSSID_UUID.value, true)) {
            model.writeSSIDCharacteristic(BLEAttributes.P12WifiSSID_UUID, P12WifiSSID) // 2 command
        } else if (chacterStric.equals(BLEAttributes.P12WifiSSID_UUID.value, true)) {
            model.writeSSIDCharacteristic(BLEAttributes.P11WifiSSID_UUID, P11WifiSSID) // 1 command
        } else if (chacterStric.equals(BLEAttributes.P11WifiSSID_UUID.value, true)) {
            view.setNetworkPassword()
        } else if (chacterStric.equals(BLEAttributes.P14WifiPASSPHRASE_UUID.value, true)) {
            model.writeSSIDCharacteristic(BLEAttributes.P13WifiPASSPHRASE_UUID, P13WifiPASSPHRASE) // 3 command
        } else if (chacterStric.equals(BLEAttributes.P13WifiPASSPHRASE_UUID.value, true)) {
            model.writeSSIDCharacteristic(BLEAttributes.P12WifiPASSPHRASE_UUID, P12WifiPASSPHRASE) // 2 command
        } else if (chacterStric.equals(BLEAttributes.P12WifiPASSPHRASE_UUID.value, true)) {
            model.writeSSIDCharacteristic(BLEAttributes.P11WifiPASSPHRASE_UUID, P11WifiPASSPHRASE) // 1 command
        } else if (chacterStric.equals(BLEAttributes.P11WifiPASSPHRASE_UUID.value, true)) {
            // The value stored under KEY_LAST_Character_or_url is itself a Hawk key, and that
            // entry is removed once the final passphrase chunk is written.
            Hawk.delete(Hawk.get<String>(Const.KEY_LAST_Character_or_url))
            updateRouterState()
        }
    }

    fun updateRouterState() {
        // The failure handlers errorAddingAttribute and handleNetworkConnectionIssue reach this
        // method again through the UPDATE_ROUTER_STATE tag.
        val emailID: String = Hawk.get("KEY_EMAIL_ID")
        model.updateRouterState(emailID)
    }

    /**
     * Maps chunks onto slots by position: four chunks fill P11..P14, two fill only P11 and P12.
     * Slots beyond the array size are not reset here and keep earlier values (empty at start); an
     * empty array or one longer than four assigns nothing, and a null element throws through !!.
     */
    fun setSSID(values: Array<String?>) {
        when (values.size) {
            4 -> {
                P11WifiSSID = values[0]!!
                P12WifiSSID = values[1]!!
                P13WifiSSID = values[2]!!
                P14WifiSSID = values[3]!!
            }
            3 -> {
                P11WifiSSID = values[0]!!
                P12WifiSSID = values[1]!!
                P13WifiSSID = values[2]!!
            }
            2 -> {
                P11WifiSSID = values[0]!!
                P12WifiSSID = values[1]!!
            }
            1 -> {
                P11WifiSSID = values[0]!!
            }
        }

        // Starts the chain with the P14 slot, which may hold an empty string when the name
        // produced fewer than four chunks.
        model.writeSetTypeSSID(P14WifiSSID)
    }

    /**
     * Same positional mapping as setSSID, applied to the passphrase slots.
     */
    fun setPassword(values: Array<String?>) {
        when (values.size) {
            4 -> {
                P11WifiPASSPHRASE = values[0]!!
                P12WifiPASSPHRASE = values[1]!!
                P13WifiPASSPHRASE = values[2]!!
                P14WifiPASSPHRASE = values[3]!!
            }

            3 -> {
                P11WifiPASSPHRASE = values[0]!!
                P12WifiPASSPHRASE = values[1]!!
                P13WifiPASSPHRASE = values[2]!!
            }

            2 -> {
                P11WifiPASSPHRASE = values[0]!!
                P12WifiPASSPHRASE = values[1]!!
            }
            1 -> {
                P11WifiPASSPHRASE = values[0]!!
            }
        }

        // Opens the passphrase chain at P14; setWifiWriteCompleted carries it down to P11.
        model.writeSSIDCharacteristic(BLEAttributes.P14WifiPASSPHRASE_UUID, P14WifiPASSPHRASE)
    }

    /**
     * Failure path for the router-state update, chosen by error type: too many attempts leads to
     * an alert, an expired or missing session leads to a fresh login, and anything else leads to
     * the registration screen.
     */
    fun errorAddingAttribute(errorData: String) {
        view.showProgress(false)
        if (errorData == CognitoError.TooManyFailedAttemptsException.errorType) {
            // Looks up message "0000-1016" in group "1000-1099"; if the lookup yields null no
            // dialog appears, and the dialog's OK sends the user to auth.
            val strErrorModel = StateManagerConstants.genericErrorServiceModel?.getRespectiveMode("1000-1099", "0000-1016")
            val listner: AlertdialogListner = object : AlertdialogListner {
                override fun handleOk() {
                    navigationListener.showAuth()
                }

                override fun handleCancel() {}
            }

            ArrisUtils.populateErrorModelWithAppConfigData(strErrorModel, "0000-1016")
            strErrorModel?.let {
                navigationListener.onboardingNavigationListener.showErroAlertDialog(it.title!!, it.description!!, it.buttonOne!!,
                        "pairRouterSuccessFragmentDialog", "pairRouterSuccessFragment", "", listner)
            }
        } else if (errorData == CognitoError.ExpiredTokenException.errorType || errorData == CognitoError.NOTAUTENTICATEDERROR.errorType) {
            // Re-login carries the UPDATE_ROUTER_STATE tag through to the model unchanged.
            getAwsSession("UPDATE_ROUTER_STATE")
        } else {
            if (!view.isNetworkAvailable()) {
                handleNetworkConnectionIssue("UPDATE_ROUTER_STATE")
            }
            // Runs whether or not the network check above failed.
            callRegistrationFragment()
        }
    }

    fun callRegistrationFragment() {
        view.setChangeFragment()
    }

    /**
     * The argument is ignored; the name comes from KEY_TEMP_SSID, or empty when that key is
     * absent.
     */
    fun setNetworkName(networkName: String) {
        mNoOfTries = NoOfTries.DEFAULT_TRIES.value
        mNetworkName = Hawk.get(Const.KEY_TEMP_SSID, "")
    }

    /**
     * Entry point of the Wi-Fi phase: resets the retry budget, starts the SSID chain, then records
     * an OnboardingStateModel naming setSSID and this screen's alias through addStateCalls under
     * the P14 SSID UUID.
     */
    fun writeToMax() {
        mNoOfTries = NoOfTries.DEFAULT_TRIES.value
        setSSID()
        val stateModel = OnboardingStateModel()
        stateModel.methodName = "setSSID"
        stateModel.activityFrom = this.screenMapEntry.screenId.alias
        addStateCalls(BLEAttributes.P14WifiSSID_UUID.value, stateModel)
    }

    fun setSSID() {
        // Shared by writeToMax and the retry path in errorWrite, so each retry re-splits the
        // current network name.
        val splitSSID = ArrisUtils.splitBy16(mNetworkName)
        setSSID(splitSSID)
    }

    /**
     * While retries remain, decrements the budget and restarts from the first SSID chunk,
     * whichever characteristic failed. With a budget of 2, two failures retry and the third
     * records a configuration-failed message against the screen name stored under
     * KEY_LAST_Character_or_url, then opens the error screen.
     */
    fun errorWrite(chacterStric: String, value: String) {
        if (mNoOfTries == 0) {
            view.showProgress(false)
            val screenName = Hawk.get<String>(Const.KEY_LAST_Character_or_url)
            val strUpdateMessage = defaultErrorHolder("1600-1699", StateManagerConstants.EC_CCHN_WIFI_NETWORK_CONFIGURATION_FAILD, this.screenMapEntry.screenId.alias)
            updateResultMessage(screenName, this.screenMapEntry.screenId.alias, strUpdateMessage)
            navigationListener.onboardingNavigationListener.switchToErrorScreen(Const.default_Error_key, strUpdateMessage)
        } else {
            mNoOfTries--
            setSSID()
        }
    }

    fun updateWifiDetails(networkName: String, networkPassword: String) {
        // The name is trimmed before storing but the password is stored as typed.
        Hawk.put("KEY_MAIN_NETWORK_SSID", networkName.trim())
        Hawk.put("KEY_MAIN_NETWORK_PASSWORD", networkPassword)
        view.handleNavigation()
    }

    /**
     * If either stored credential is missing the user goes to auth and the model is not called;
     * otherwise methodRecall passes through to the model unchanged.
     */
    fun getAwsSession(methodRecall: String) {
        val emailId: String = Hawk.get("KEY_EMAIL_ID", "")
        val password: String = Hawk.get("KEY_GENERATED_PASSWORD", "")
        if (emailId.isEmpty() || password.isEmpty()) {
            navigationListener.showAuth()
        } else {
            model.getAwsSession(emailId, password, methodRecall)
        }
    }

    fun errorAwsLogin(errorData: ExceptionResponse) {
        showError(errorData.exceptionType)
        callRegistrationFragment()
    }


    private fun handleNetworkConnectionIssue(pMethodRecall: String) {
        val strErrorModel: GenericErrorCharactersticModel? =
                StateManagerConstants.genericErrorServiceModel?.getRespectiveMode("1600-1699", "0002-1608")
        // OK reruns updateRouterState only for the UPDATE_ROUTER_STATE tag; any other tag does
        // nothing.
        val listener: AlertdialogListner = object : AlertdialogListner {
            override fun handleOk() {
                if (pMethodRecall == "UPDATE_ROUTER_STATE") {
                    updateRouterState()
                }
            }

            override fun handleCancel() {
            }
        }
    }

    override fun showLoginErrorResponse(errorMessage: String?, methodRecall: String) {
    }

    override fun showLoginResponse(awsAuthSession: Any?, methodRecall: String?) {
    }


    /**
     * Stores adapter state in the shared StateManagerConstants.isBluetoothEnable;
     * getDefaultAdapter returns null on hardware without Bluetooth, which counts as disabled. If
     * Bluetooth is on, the error group and code depend on is_OBA_Completed: "1600-1699" with the
     * not-connected code before it is set, "2200-2299" with "0001-2200" after.
     */
    fun errorGATTDisconnected() {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        StateManagerConstants.isBluetoothEnable = bluetoothAdapter != null && bluetoothAdapter.isEnabled
        if (!StateManagerConstants.isBluetoothEnable) {
            errorBluetoothDisable()
        } else {
            var strErrorCode = StateManagerConstants.EC_CCHN_WIFI_BLUETOOTH_NOT_CONNECTED
            var strErrorKey = "1600-1699"
            if (StateManagerConstants.is_OBA_Completed) {
                strErrorKey = "2200-2299"
                strErrorCode = "0001-2200"
            }
            val strUpdateMessage = defaultErrorHolder(strErrorKey, strErrorCode, this.screenMapEntry.screenId.alias)

            view.showProgress(false)
            if (navigationListener != null)
                navigationListener.onboardingNavigationListener.switchToErrorScreen(Const.default_Error_key, strUpdateMessage)
        }
    }

    /**
     * Same pattern as errorGATTDisconnected with the service-disconnected codes; after
     * is_OBA_Completed the code becomes "0000-2201".
     */
    private fun errorBluetoothDisable() {
        var strErrorKey = "1600-1699"
        var strErrorCode = StateManagerConstants.EC_CCHN_WIFI_BLUETOOTHSERVICE_DISCONNECTED
        if (StateManagerConstants.is_OBA_Completed) {
            strErrorKey = "2200-2299"
            strErrorCode = "0000-2201"
        }
        val strUpdateMessage = defaultErrorHolder(strErrorKey, strErrorCode, this.screenMapEntry.screenId.alias)

        view.showProgress(false)
        if (navigationListener != null)
            navigationListener.onboardingNavigationListener.switchToErrorScreen(Const.default_Error_key, strUpdateMessage)
    }


    /**
     * Starts the credential phase with TYPE_USER_NAME; if args were "type=%d" the first set-type
     * write would send "type=1".
     */
    fun writeSetToDevice(args: String) {
        this.mRequestArgs = args
        CURRENT_TYPE_PASSWORD = TYPE_USER_NAME
        val requestArgs = String.format(mRequestArgs, CURRENT_TYPE_PASSWORD)
        model.writeSetType(requestArgs)
    }

    /**
     * Dispatcher for the credential phase. A set-type completion splits the value for the current
     * type and starts its chunks at P14; the P14, P13 and P12 completions write the next lower
     * chunk; a P11 completion advances to the next type.
     */
    fun setWriteCompleted(chacterStric: String, value: String) {
        val pName: String

        if (chacterStric.equals(BLEAttributes.SET_TYPE_UUID.value, true)) {
            if (CURRENT_TYPE_PASSWORD == TYPE_USER_NAME) {
                pName = Hawk.get("KEY_EMAIL_ID")
                val pUserName = ArrisUtils.splitBy16(pName)
                clearPrevData()
                setUnamePassword(pUserName)
            } else if (CURRENT_TYPE_PASSWORD == TYPE_PASSWORD) {
                pName = Hawk.get("KEY_GENERATED_PASSWORD", "")
                val pPassword = ArrisUtils.splitBy16(pName)
                clearPrevData()
                setUnamePassword(pPassword)
            } else if (CURRENT_TYPE_PASSWORD == TYPE_STOMP_URL_SECOND_PART) {
                // The STOMP URL is split with splitBy64: type 4 sends piece index 1 and type 5
                // later sends piece index 0, each re-split with splitBy16; a missing piece becomes
                // "".
                val pURL = ArrisUtils.awsStompURL
                val parts = ArrisUtils.splitBy64(pURL)
                pName = if (parts.size > 1) parts[1].toString() else ""
                clearPrevData()
                setUnamePassword(ArrisUtils.splitBy16(pName))
            } else if (CURRENT_TYPE_PASSWORD == TYPE_STOMP_URL_FIRST_PART) {
                val pURL = ArrisUtils.awsStompURL
                val parts = ArrisUtils.splitBy64(pURL)
                pName = if (parts.isNotEmpty()) parts[0].toString() else ""
                clearPrevData()
                setUnamePassword(ArrisUtils.splitBy16(pName))
            } else if (CURRENT_TYPE_PASSWORD == TYPE_STOMP_URL_ECO_END_POINT) {
                val pURL = ArrisUtils.endPointId
                val parts = ArrisUtils.splitBy16(pURL)
                clearPrevData()
                setUnamePassword(parts)
            }
        } else if (chacterStric.equals(BLEAttributes.P11_USER_NAME_PWD_UUID.value, true)) {
            // Stays empty when no firmware version is stored, and the empty string still goes to
            // the version check.
            var currentVersion = ""
            if (Hawk.contains("current_firmware")) {
                currentVersion = Hawk.get("current_firmware", "")
            }
            // When the version check passes, the order is 1, 4, 5, 6, 2 and then the time zone;
            // otherwise it is 1, 2 and then the time zone.
            if (ArrisUtils.isVersionSupportedOrNot(currentVersion, 175)) {
                if (CURRENT_TYPE_PASSWORD == TYPE_USER_NAME) {
                    CURRENT_TYPE_PASSWORD = TYPE_STOMP_URL_SECOND_PART
                    val password = String.format(mRequestArgs, CURRENT_TYPE_PASSWORD)
                    model.writeSetType(password)
                } else if (CURRENT_TYPE_PASSWORD == TYPE_STOMP_URL_SECOND_PART) {
                    CURRENT_TYPE_PASSWORD = TYPE_STOMP_URL_FIRST_PART
                    val password = String.format(mRequestArgs, CURRENT_TYPE_PASSWORD)
                    model.writeSetType(password)
                } else if (CURRENT_TYPE_PASSWORD == TYPE_STOMP_URL_FIRST_PART) {
                    CURRENT_TYPE_PASSWORD = TYPE_STOMP_URL_ECO_END_POINT
                    val password = String.format(mRequestArgs, CURRENT_TYPE_PASSWORD)
                    model.writeSetType(password)
                } else if (CURRENT_TYPE_PASSWORD == TYPE_STOMP_URL_ECO_END_POINT) {
                    CURRENT_TYPE_PASSWORD = TYPE_PASSWORD
                    val password = String.format(mRequestArgs, CURRENT_TYPE_PASSWORD)
                    model.writeSetType(password)
                } else {
                    Hawk.delete(Hawk.get<String>(Const.KEY_LAST_Character_or_url))
                    model.writeTimeZone(ArrisUtils.getTimeZone())
                }
            } else {
                if (CURRENT_TYPE_PASSWORD == TYPE_USER_NAME) {
                    CURRENT_TYPE_PASSWORD = TYPE_PASSWORD
                    val password = String.format(mRequestArgs, CURRENT_TYPE_PASSWORD)
                    model.writeSetType(password)
                } else {
                    Hawk.delete(Hawk.get<String>(Const.KEY_LAST_Character_or_url))
                    model.writeTimeZone(ArrisUtils.getTimeZone())
                }
            }
        } else if (chacterStric.equals(BLEAttributes.P14_USER_NAME_PWD_UUID.value, true)) {
            // Descending chunk chain: a finished P14 write sends P13, P13 sends P12, and P12 sends
            // P11.
            model.writePThirteenUserName(P13UserPwd)
        } else if (chacterStric.equals(BLEAttributes.P13_USER_NAME_PWD_UUID.value, true)) {
            model.writePTweleveUserName(P12UserPwd)
        } else if (chacterStric.equals(BLEAttributes.P12_USER_NAME_PWD_UUID.value, true)) {
            model.writePElevenUserName(P11UserPwd)
        }
    }

    /**
     * Positional mapping like setSSID, but null elements are skipped instead of throwing; slots
     * past the array size stay as clearPrevData left them.
     */
    private fun setUnamePassword(pUserName: Array<String?>) {
        when (pUserName.size) {
            4 -> {
                if (pUserName[0] != null) {
                    P11UserPwd = pUserName[0]!!
                }
                if (pUserName[1] != null) {
                    P12UserPwd = pUserName[1]!!
                }
                if (pUserName[2] != null) {
                    P13UserPwd = pUserName[2]!!
                }
                if (pUserName[3] != null) {
                    P14UserPwd = pUserName[3]!!
                }
            }
            3 -> {
                if (pUserName[0] != null) {
                    P11UserPwd = pUserName[0]!!
                }
                if (pUserName[1] != null) {
                    P12UserPwd = pUserName[1]!!
                }
                if (pUserName[2] != null) {
                    P13UserPwd = pUserName[2]!!
                }
            }
            2 -> {
                if (pUserName[0] != null) {
                    P11UserPwd = pUserName[0]!!
                }
                if (pUserName[1] != null) {
                    P12UserPwd = pUserName[1]!!
                }
            }
            1 -> if (pUserName[0] != null) {
                P11UserPwd = pUserName[0]!!
            }
        }
        Log.d("Password 14", "writing part 14")
        // Always opens at P14, so a value with fewer than four chunks sends the empty string here
        // first.
        model.writePFourteenUserName(P14UserPwd)
    }

    private fun clearPrevData() {
        P11UserPwd = ""
        P12UserPwd = ""
        P13UserPwd = ""
        P14UserPwd = ""
    }

    /**
     * Credential-phase retry: while the budget lasts, asks the view to restart through its
     * writeSetToDevice; at zero, shows error "0000-1512" from group "1500-1599".
     */
    fun errorWriteValue(chacterStric: String, value: String) {
        if (mNoOfTries == 0) {
            view.showProgress(false)
            val screenName = Hawk.get<String>(Const.KEY_LAST_Character_or_url)
            val strUpdateMessage = defaultErrorHolder(
                    "1500-1599", "0000-1512", this.screenMapEntry.screenId.alias)
            updateResultMessage(screenName, this.screenMapEntry.screenId.alias, strUpdateMessage)
            navigationListener.onboardingNavigationListener.switchToErrorScreen(Const.default_Error_key, strUpdateMessage)
        } else {
            mNoOfTries--
            view.writeSetToDevice()
        }
    }

    fun onSuccessWriteTimeZone() {
        // The static flag is set when the time zone is written, before any SSID chunk has been
        // sent.
        CreateWifiFragment.IS_WIFI_CREATED = true
        writeToMax()
    }
}
