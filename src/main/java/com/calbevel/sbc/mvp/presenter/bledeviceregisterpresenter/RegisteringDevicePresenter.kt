/*
 * Runs one device-onboarding step over BLE. It reads the device's WAN MAC address, serial number,
 * encryption key and model number, then a four-part physical hash, and then registers the device
 * through a POST endpoint, a salesforceRegistration call and an LCA password update. Each model
 * callback lands in the matching method here, which stores the value in Hawk and starts the next
 * model call, so the steps always run in that fixed order. Failures that do not stop onboarding
 * are queued in mErrorKeyParcelable as soft errors and later written to a JSON cache in Hawk;
 * failures that stop it switch to an error screen. The steps share the mNoOfTry retry budget, two
 * registration retry counters and the mIsFromErrorScreen flag.
 */
package com.calbevel.sbc.mvp.presenter.bledeviceregisterpresenter

import android.bluetooth.BluetoothAdapter
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import com.android.cloudmodule.api.request.EcoRequestRegisterDevice
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.auth.CognitoError
import com.android.cloudmodule.constants.ApiConstants
import com.android.cloudmodule.devices.DeviceInfo
import com.android.cloudmodule.model.ErrorDetail
import com.android.cloudmodule.model.NetworkDetails
import com.android.dmkmodule.enums.BLEAttributes
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.managers.AlertdialogListner
import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.calbevel.sbc.models.OnboardingStateModel
import com.calbevel.sbc.mvp.model.bledeviceregistermodel.RegisteringDeviceModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.bledeviceregisterview.RegisteringDeviceView
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.ui.fragment.extender.CheckExtenderInNetworkFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.EncryptionUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

class RegisteringDevicePresenter : BasePresenter<RegisteringDeviceModel, RegisteringDeviceView>() {

    /**
     * Collects the hash chunks read from the P11 to P14 characteristics in order. It is emptied
     * when a new MAC address arrives, so each onboarding pass starts from an empty hash.
     */
    var mPhysicalHash = StringBuilder()
    /**
     * Counts session refreshes triggered by expired-token or unauthorized registration responses.
     * Once two have been used, the next such response resets it to 0 and is queued as a soft error
     * instead.
     */
    private var ecoLogin401Error = 0

    /**
     * Decides whether createRequest includes the stored physical hash. It is set after the model
     * number is read and on a user retry, and cleared when the four hash reads produce nothing.
     */
    private var mIsphysicalKeyRequired = AtomicBoolean(false)

    /**
     * Only oui is filled in here, and it receives the whole MAC address with colons, not the
     * six-character prefix that createRequest computes.
     */
    val identifiers = DeviceInfo()

    var mMacAddress: String = ""

    var mSerialNumber: String = ""

    var mEncryptionKey: String = ""

    var mModelNumber: String = ""

    /**
     * Retry budget shared by whichever BLE read or write is in progress. Each error handler
     * retries while the budget is above 0, decrementing it each time, and reports the error once
     * it hits 0. With a budget of 2 that gives three attempts in all. Each read step resets the
     * budget before it starts.
     */
    var mNoOfTry = NoOfTries.DEFAULT_TRIES_ONE.value
    /**
     * Allows exactly one delayed re-post of the registration request. deviceRegisterRetry raises
     * it from 0 to 1, and nothing shown lowers it again.
     */
    private var mEcoDeviceRegisterError: Int = 0

    /**
     * Number substituted into the mRequestArgs pattern; writeSetToDevice always sets it to
     * TYPE_USER_NAME before formatting.
     */
    var CURRENT_TYPE_PASSWORD: Int = 0
    /**
     * P11 to P14 values are filled by setUnamePassword and emptied by clearPrevData; only
     * P14UserPwd is written to the device.
     */
    private var P11UserPwd: String = ""
    private var P12UserPwd: String = ""
    private var P13UserPwd: String = ""
    private var P14UserPwd: String = ""

    private val TYPE_USER_NAME = 1

    private val TYPE_PASSWORD = 2

    private val TYPE_STOMP_URL_SECOND_PART = 4

    private val TYPE_STOMP_URL_FIRST_PART = 5

    private val TYPE_STOMP_URL_ECO_END_POINT = 6

    /**
     * Format pattern received by writeSetType; writeSetToDevice substitutes CURRENT_TYPE_PASSWORD
     * into it on every attempt, including retries.
     */
    var mRequestArgs: String = Const.REQUEST_DEFAULT_VALUE

    /**
     * Queue of soft errors kept as seven parallel lists. Every add and remove in this class
     * touches all seven at the same index, so entry i of each list describes the same error.
     */
    private var mErrorKeyParcelable: ErrorKeyParcelable = ErrorKeyParcelable()
    /**
     * When true, addSoftError drops new entries, and the registration, password and sales-force
     * steps jump straight to handleNavigation with the current queue.
     */
    private var mIsFromErrorScreen: Boolean = false
    /**
     * These copies of the front queue entry are refreshed by handleViewVisibility; mRecoveryType
     * picks the branch that handleRetry runs.
     */
    private var mServerice: String = ""
    private var mCharacterStic: String = ""
    private var mErrorType: String = ""
    private var mRecoveryType: String = ""
    private var mCustomMessage: String = ""
    private var mKeyRequest: String = ""
    private var mIsNeededToShow: String = ""
    /**
     * Error configuration looked up for the front queue entry. handleRetry acts only when this has
     * a recoveryActionOne.
     */
    private var mGenericError: GenericErrorCharactersticModel? = null

    /**
     * Starts the read chain. The pending step is recorded under the DeviceMode characteristic
     * before the model read is issued, and the retry budget is reset so errorReadindWANMacAddress
     * starts with a full budget.
     */
    fun requestWANMacAddress() {
        mNoOfTry = NoOfTries.DEFAULT_TRIES.value
        val onboardingStateModel = OnboardingStateModel()
        onboardingStateModel.methodName = "getWANMacAddress"
        onboardingStateModel.activityFrom = screenMapEntry.screenId.alias
        addStateCalls(BLEAttributes.DeviceMode_UUID.value, onboardingStateModel)
        model.getWANMacAddress()
    }



    /**
     * The serial-number read is issued before the MAC address is stored. The stores below still
     * run right away, in this same call.
     */
    fun getWANMacAddress(macAddress: String) {
        mPhysicalHash.setLength(0)
        mNoOfTry = NoOfTries.DEFAULT_TRIES.value
        // Deletes the Hawk entry whose key is the value stored under KEY_LAST_Character_or_url,
        // not that entry itself. The same double lookup appears in each read callback.
        Hawk.delete(Hawk.get<String>(Const.KEY_LAST_Character_or_url))
        val onboardingStateModel = OnboardingStateModel()
        onboardingStateModel.methodName = "getSerialNumber"
        onboardingStateModel.activityFrom = screenMapEntry.screenId.alias
        addStateCalls(BLEAttributes.DeviceMode_UUID.value, onboardingStateModel)
        model.getSerialNumber()
        setMACAddress(macAddress)
        this.mMacAddress = macAddress
        identifiers.oui = macAddress
    }

    fun getSerialNumber(serialNumber: String) {
        mNoOfTry = NoOfTries.DEFAULT_TRIES.value
        Hawk.delete(Hawk.get<String>(Const.KEY_LAST_Character_or_url))
        val onboardingStateModel = OnboardingStateModel()
        onboardingStateModel.methodName = "getEncryptionKey"
        onboardingStateModel.activityFrom = screenMapEntry.screenId.alias
        addStateCalls(BLEAttributes.DeviceMode_UUID.value, onboardingStateModel)
        model.getEncryptionKey()
        setSerialNumber(serialNumber)
        this.mSerialNumber = serialNumber
    }

    /**
     * Last stored key handling depends on the mode. In multi-device onboarding before OBA
     * completion, Hawk's encryption_key becomes the stored SSO key, and the stored encrypted
     * password is decrypted into the generated and LCA password entries. Otherwise, before
     * completion, Hawk stores the read key twice over, so "ab12" is stored as "ab12ab12". In every
     * case the field ends up holding the raw read key, but checkProcess reloads the field from
     * Hawk, so the Hawk value is what later steps see.
     */
    fun getEncryptionKey(encryptionKey: String) {
        Hawk.delete(Hawk.get<String>(Const.KEY_LAST_Character_or_url))
        val onboardingStateModel = OnboardingStateModel()
        onboardingStateModel.methodName = "getModelNumber"
        onboardingStateModel.activityFrom = screenMapEntry.screenId.alias
        addStateCalls(BLEAttributes.DeviceMode_UUID.value, onboardingStateModel)
        // The budget is reset after the model-number read is issued, which is fine because the
        // read is asynchronous.
        mNoOfTry = NoOfTries.DEFAULT_TRIES.value
        model.getModelNumber()
        if(StateManagerConstants.MULTIPLE_DEVICE_ONBOARD_INPRGORESS)
        {
            if(!StateManagerConstants.is_OBA_Completed)
            {
                val SsoKey: String = Hawk.get("SSOKey", "")
                val SSOEncryptedPassword: String= Hawk.get("SSOEncryptedPassword", "")
                Hawk.put("encryption_key", SsoKey)
                mEncryptionKey=SsoKey
                Hawk.put("encryption_password", SSOEncryptedPassword)
                var SSODecryptedPass=EncryptionUtils.decrypt(SSOEncryptedPassword, SsoKey)
                Hawk.put("KEY_GENERATED_PASSWORD",SSODecryptedPass )
                Hawk.put("KEY_LCA_PASSWORD", SSODecryptedPass)
            }
            mEncryptionKey = encryptionKey

        }
        else
        {
            if(!StateManagerConstants.is_OBA_Completed)
            {
                Hawk.put("encryption_key", encryptionKey + encryptionKey)
            }
            mEncryptionKey = encryptionKey
        }
    }

    /**
     * Last device read. It does not reset mNoOfTry, so retries in errorFetchingHashKey draw on the
     * budget left over from the model-number read. Control then passes to the view, and the hash
     * sequence continues in successSetTypePhysicalHash.
     */
    fun getModelNumber(modelNumber: String) {
        Hawk.delete(Hawk.get<String>(Const.KEY_LAST_Character_or_url))
        setModelNumber(modelNumber)
        this.mModelNumber = modelNumber
        mIsphysicalKeyRequired.set(true)
        view.writePhysicalHash()
    }

    fun checkProcess() {
        // Checks that all mandatory values are available before registering the device
        mMacAddress = Hawk.get(Const.KEY_CURRENT_MAC_ADDRESS, "")
        mSerialNumber = Hawk.get(Const.KEY_CURRENT_SERIAL_NO, "")
        mEncryptionKey = if (Hawk.contains("encryption_key")) Hawk.get(
            "encryption_key",
            ""
        ) else ""
        mModelNumber = Hawk.get("current_model_number", "")
        // The length check counts characters after trimming. "AA:BB:CC:DD:EE:FF" has 17 and
        // passes; "AABBCCDDEEFF" has 12 and fails. The encryption key is loaded but not checked.
        if (TextUtils.isEmpty(mMacAddress) || TextUtils.isEmpty(
                mSerialNumber
            ) || TextUtils.isEmpty(mModelNumber) || mMacAddress.trim().length < 15
        ) {
            val defaultErrorModel =
                defaultErrorHolder("1500-1599", "0000-1516", screenMapEntry.screenId.alias)
            navigationListener.onboardingNavigationListener.switchToErrorScreen(
                Const.default_Error_key,
                defaultErrorModel
            )
        } else {
            Log.d("Registerdevice::", "checkProcess()")
            doEcoDeviceRegistration()
        }
    }

    fun doEcoDeviceRegistration() {
        // Resets the retry budget before posting the registration request.
        mNoOfTry = NoOfTries.DEFAULT_TRIES.value
        requestEcoCall()
    }

    /**
     * Checks run in this order: an expired-token name triggers a session refresh that repeats
     * doEcoDeviceRegistration; no network leads to the no-internet error; a null response counts
     * as a soft failure; any other response is judged by its status code in priority.
     */
    fun handleEcoRegisterationResponse(response : NetworkDetails?, request : String)
    {
        if (response != null && response.name == ApiConstants.tokenExpiredMessage) {
            getAwsSession("doEcoDeviceRegistration")
            return
        }
        else if (!view.isNetworkAvailable()) {
            view.showProgress(false)
            hardInternetConnectionCheck()
            return
        }

        else
        {
            if (response == null) {
                handleSalesForceSoftError(request)
                return
            }
            else {
                // These locals hide the fields of the same names, so this check uses only the
                // values currently stored in Hawk.
                val mModelNumber = Hawk.get<String>("current_model_number", "")!!
                val mMacAddress = Hawk.get<String>(Const.KEY_CURRENT_MAC_ADDRESS, "")!!
                val mSerialNumber = Hawk.get<String>(Const.KEY_CURRENT_SERIAL_NO, "")!!
                if (!mModelNumber.isNullOrEmpty() && !mMacAddress.isNullOrEmpty() && !mSerialNumber.isNullOrEmpty()) {
                    Log.d(
                        "RegisteringDevice",
                        "Code:- " + response.priority
                    )
                    // The firmware value from getActualFirmwareVersion is compared with
                    // ApiConstants.createdStatusCode in both the bad-request branch and the
                    // payment-required branch.
                    var mCurrentFirmware = ArrisUtils.getActualFirmwareVersion(Hawk.get("current_firmware", ""))
                    // A bad-request response on qualifying firmware starts the hash write again.
                    // That leads back through successReaduserNamePWD and checkProcess to another
                    // registration attempt.
                    if (response.priority == ApiConstants.badRequestCode && mCurrentFirmware >= ApiConstants.createdStatusCode) {
                        val onboardingStateModel = OnboardingStateModel()
                        onboardingStateModel.methodName = "writePhysicalHash"
                        onboardingStateModel.activityFrom = screenMapEntry.screenId.alias
                        addStateCalls(BLEAttributes.SET_TYPE_UUID.value, onboardingStateModel)
                        view.writePhysicalHash()
                        return
                    }
                    else if ((!response.name.contains(ApiConstants.elementAlreadyAssociatedException)) && (response.name.contains(
                            ApiConstants.tokenExpiredMessage) || response.priority == ApiConstants.unauthorizedCode)
                    ) {
                        if (ecoLogin401Error < 2) {
                            ecoLogin401Error += 1
                            val email = Hawk.get<String>("KEY_EMAIL_ID")
                            val password = Hawk.get("KEY_GENERATED_PASSWORD", "")
                            model.getAWSSession(email, password, "checkProcess")
                            return
                        } else {
                            ecoLogin401Error = 0
                            handleSalesForceSoftError(request)
                            return
                        }
                    }
                    else if ((!response.name.contains(ApiConstants.elementAlreadyAssociatedException)) && (response.priority == ApiConstants.paymentRequiredCode) && mCurrentFirmware >= ApiConstants.createdStatusCode
                    )
                    {
                        handleSalesForceSoftError(request);
                        return
                    }
                    // Any other outcome, including success or an already-associated device, moves
                    // on to the sales-force step.
                    registerSalesForceOperation()
                }
                else {
                    val defaultErrorModel =
                        defaultErrorHolder("1500-1599", "0000-1516", screenMapEntry.screenId.alias)
                    navigationListener.onboardingNavigationListener.switchToErrorScreen(
                        Const.default_Error_key,
                        defaultErrorModel
                    )
                    view.showProgress(false)
                }
            }
        }
    }

    /**
     * The first failure only schedules one delayed re-post and returns. Later failures replace any
     * queued entry with the same key pair, so the same error is never queued twice, and queue an
     * "errorTypeOne" entry carrying the request text. Onboarding then continues to the sales-force
     * step.
     */
    private fun handleSalesForceSoftError(request: String)
    {
        if (deviceRegisterRetry())
            return;
        var service: String =""
        var characterstic: String =""
        if (StateManagerConstants.is_OBA_Completed) {
            service = "2200-2299"
            characterstic = "0000-2207"
        } else {
            service = "1500-1599"
            characterstic = "0000-1506"
        }
        removeElement(service, characterstic)
        addSoftError(
            service,
            characterstic,
            "errorTypeOne",
            "eco_register",
            request, "soft_error"
        )
        registerSalesForceOperation()
        return
    }

    /**
     * Records the pending step and the last request before deciding. When re-entered from the
     * error screen it navigates with the current queue instead of calling salesforceRegistration.
     */
    private fun registerSalesForceOperation()
    {
        val onboardingStateModel = OnboardingStateModel()
        onboardingStateModel.methodName = "doSalesForceOperation"
        onboardingStateModel.activityFrom = screenMapEntry.screenId.alias
        addStateCalls(BLEAttributes.DeviceMode_UUID.value, onboardingStateModel)
        lastRequest("doSalesForceOperation")
        if (mIsFromErrorScreen) {
            view.handleNavigation(mErrorKeyParcelable)
            return
        }
        doSalesForceOperation()
    }


    private fun doSalesForceOperation() {
        //updating device registration info into salesforce
        var mModelNumber: String
        var mMacAddress: String
        var mSerialNumber: String
        // Reads from Hawk, not from the fields, so the values match what registration used.
        mModelNumber = Hawk.get<String>("current_model_number", "")
        mMacAddress = Hawk.get<String>(Const.KEY_CURRENT_MAC_ADDRESS, "")
        mSerialNumber = Hawk.get<String>(Const.KEY_CURRENT_SERIAL_NO, "")

        var mMarketOptIn: String
        // Marketing opt-in defaults to "TRUE" both when the key is absent and when it is stored
        // without a value.
        mMarketOptIn = if (Hawk.contains(Const.KEY_MarketOPTIN)) (Hawk.get(
            Const.KEY_MarketOPTIN,
            "TRUE"
        )) else ("TRUE")
        var firstName: String
        firstName = if (Hawk.contains("AUTH_NAME")) (Hawk.get("AUTH_NAME")) else ""
        var lastName: String
        lastName = if (Hawk.contains("AUTH_FAMILY_NAME"))
        {
            // A family name stored as the literal text "null" is sent as an empty string.
            if ( Hawk.get<String?>("AUTH_FAMILY_NAME") == "null")
                ""
            else
                Hawk.get<String?>("AUTH_FAMILY_NAME")!!

        } else ""
        var email: String
        email = if (Hawk.contains("KEY_EMAIL_ID")) (Hawk.get<String?>("KEY_EMAIL_ID")!!) else ""
        // All three device values are required; if any is empty, the error screen is shown and
        // salesforceRegistration is not called.
        if(!mModelNumber.isNullOrEmpty() && !mMacAddress.isNullOrEmpty() && !mSerialNumber.isNullOrEmpty())
        {
            model.salesforceRegistration(
                firstName, lastName, email,
                mModelNumber, mMacAddress, mSerialNumber, mMarketOptIn
            )
        }
        else
        {
            view.showProgress(false)
            val key = "1500-1599"
            val value = "0000-1516"
            val defaultErrorModel =
                defaultErrorHolder(key,value, screenMapEntry.screenId.alias)
            navigationListener.onboardingNavigationListener.switchToErrorScreen(
                Const.default_Error_key,
                defaultErrorModel
            )
        }
    }

    /**
     * A resolve-host error is handled as lost internet only while internetNotFountCount is 0. The
     * count becomes 1 only after OBA completion, so before completion every such error goes to the
     * no-internet check.
     */
    fun ecoLoginError(errorMessage: ErrorDetail, request: String, serErrorType: String) {
        if (serErrorType.contains(Const.resolveHostException, ignoreCase = true)) {
            if (StateManagerConstants.internetNotFountCount == 0) {
                if (StateManagerConstants.is_OBA_Completed) {
                    StateManagerConstants.internetNotFountCount = 1
                }
                LoggerUtil.loggerRequest(
                    "RegisteringDevicePresenter ecoLoginError",
                    "No Internet Connection Device Register"
                )
                hardInternetConnectionCheck()
                return
            }
        }

        // Retry the registration once unless the error reports success
        if (TextUtils.isEmpty(errorMessage.description) || !TextUtils.equals(
                errorMessage.description,
                ApiConstants.successValue)
        ) {
            if (deviceRegisterRetry())
                return;
        }

        // The error key pair depends on whether the server was unreachable and on OBA completion;
        // removeElement then drops any earlier entry with the same pair.
        var service: String =""
        var characterstic: String =""
        if (serErrorType == "server_not_reachable") {
            if (!StateManagerConstants.is_OBA_Completed) {
                service = "1500-1599"
                characterstic = "0003-1504"
            } else {
                service = "2200-2299"
                characterstic = "0003-2205"
            }
        } else {
            if (!StateManagerConstants.is_OBA_Completed) {
                service = "1500-1599"
                characterstic = "0000-1505"
            } else {
                service = "2200-2299"
                characterstic = "0000-2206"
            }
        }
        removeElement(service,characterstic)

        // A description equal to successValue is not queued. From the error screen it navigates;
        // otherwise it continues to the sales-force step like any queued failure.
        if (!TextUtils.isEmpty(errorMessage.description) && TextUtils.equals(
                errorMessage.description,
                ApiConstants.successValue)
        ) {
            if (mIsFromErrorScreen) {
                view.handleNavigation(mErrorKeyParcelable)
                return
            }
        } else {
           addSoftError(service,characterstic,
                "errorTypeOne",
                "eco_register",
                request, "soft_error")
        }
        registerSalesForceOperation()
    }

    //===================== PHYSICAL HASH ==========================
    fun writePhysicalHash(value: String) {
        // Passes the value straight to the model; success arrives in successSetTypePhysicalHash
        // and failure in errorFetchingHashKey.
        model.writePhysicalHash(value)
    }

    /**
     * Both arguments are ignored; a successful write simply starts the P11 read.
     */
    fun successSetTypePhysicalHash(character: String, data: String) {
        getPhysicalHash()
    }

    fun getPhysicalHash() {
        model.writePElevenUserName()
    }

    /**
     * Each branch issues the next read before appending, so the chain runs P11→P12→P13→P14. P11
     * data is appended even when empty; later chunks only when non-empty. Example: "ab12", "",
     * "cd", "" gives "AB12CD" once uppercased.
     */
    fun successReaduserNamePWD(character: String, data: String) {
        if (character == BLEAttributes.P11_USER_NAME_PWD_UUID.value) {
            model.writePTwelveUserName()
            mPhysicalHash.append(data)
        } else if (character == BLEAttributes.P12_USER_NAME_PWD_UUID.value) {
            model.writePThirteenUserName()
            if (!TextUtils.isEmpty(data)) {
                mPhysicalHash.append(data)
            }
        } else if (character == BLEAttributes.P13_USER_NAME_PWD_UUID.value) {
            model.writePFourteenUserName()
            if (!TextUtils.isEmpty(data)) {
                mPhysicalHash.append(data)
            }
        } else if (character == BLEAttributes.P14_USER_NAME_PWD_UUID.value) {
            if (!TextUtils.isEmpty(data)) {
                mPhysicalHash.append(data)
            }
            // Cleared first so that an empty hash leaves the flag false and createRequest omits
            // the hash; it is set again only when something was read.
            mIsphysicalKeyRequired.set(false)
            if(mPhysicalHash.isNotEmpty())
            {
                val physicalHash= mPhysicalHash.toString().uppercase(Locale.ROOT)
                Hawk.put(
                    Const.KEY_PHYSICAL_HASH,
                 physicalHash
                )
                LoggerUtil.loggerResponse("RegisterDevicePresenter", "Physical Hash:- $physicalHash")
                mIsphysicalKeyRequired.set(true)
            }
            // After the last chunk, validation and registration always follow, with or without a
            // hash.
            checkProcess()
        }
    }

    /**
     * Builds the registration body from the fields and Hawk. The fields must already be loaded, as
     * checkProcess or updateValuesFromHawk do.
     */
    private fun createRequest(physical: Boolean): EcoRequestRegisterDevice {
        // Strips colons and keeps the first six characters, so "aa:bb:cc:dd:ee:ff" becomes
        // "AABBCC". substring throws StringIndexOutOfBoundsException if fewer than six characters
        // remain.
        val oui = mMacAddress.replace(":", "").substring(
            0,
            6
        ).uppercase(Locale.ROOT)
        var physicalHash: String? = null
        // The hash is sent only when physical is true and a hash is stored; otherwise the field is
        // null.
        if (physical && Hawk.contains(Const.KEY_PHYSICAL_HASH)) physicalHash =
            Hawk.get<String>(Const.KEY_PHYSICAL_HASH).uppercase(Locale.ROOT)
        // Sent as the text "true" before OBA completion and "false" after it.
        val isReset = if (!StateManagerConstants.is_OBA_Completed) {
            "true"
        } else {
            "false"
        }
        var repurposedFlag = "false"
        var category = ArrisUtils.getSelectedRouterCategory()
        // Only the "GOBA" category sets the repurposed flag to "true".
        when (category) {
            "GOBA" -> repurposedFlag = "true"
            else -> {}
        }
        return EcoRequestRegisterDevice(
            oui,
            mSerialNumber,
            "os::" + oui + "-" + mSerialNumber.uppercase(Locale.getDefault()),
            isReset,
            Hawk.get("KEY_GENERATED_PASSWORD",""),
            physicalHash,
            Hawk.get("current_model_number", ""),
            Hawk.get(Const.KEY_CURRENT_MAC_ADDRESS, ""),
            repurposedFlag
        )
    }

    /**
     * Same pattern as the three read-error handlers below: retry the same read while the budget
     * lasts, then report through bundleReadError. The data argument is unused.
     */
    fun errorReadindWANMacAddress(character: String, data: String) {
        if (mNoOfTry == 0) {
            bundleReadError(character)
            return
        } else {
            mNoOfTry = mNoOfTry - 1
        }
        model.getWANMacAddress()
    }

    fun errorReadindSerialNumber(character: String, data: String) {
        if (mNoOfTry == 0) {
            bundleReadError(character)
            return
        } else {
            mNoOfTry = mNoOfTry - 1
        }
        model.getSerialNumber()
    }

    fun errorReadindEncryptionKey(character: String, data: String) {
        if (mNoOfTry == 0) {
            bundleReadError(character)
            return
        } else {
            mNoOfTry = mNoOfTry - 1
        }
        model.getEncryptionKey()
    }

    fun errorReadindModelNumber(character: String, data: String) {
        if (mNoOfTry == 0) {
            bundleReadError(character)
            return
        } else {
            mNoOfTry = mNoOfTry - 1
        }
        model.getModelNumber()
    }

    /**
     * Shows the read-failure error screen, choosing the key pair by OBA completion, and records
     * the failing characteristic through updateResultMessage first.
     */
    private fun bundleReadError(mCharctErr: String) {
        view.showProgress(false)
        var key: String =""
        var value: String =""
        if (StateManagerConstants.is_OBA_Completed) {
            key = "2200-2299"
            value = "0006-2202"
        } else {
            key = "1500-1599"
            value = "0006-1502"
        }
        val defaultErrorModel =
            defaultErrorHolder(key, value, screenMapEntry.screenId.alias)
        updateResultMessage(mCharctErr, screenMapEntry.screenId.alias, defaultErrorModel)
        if (navigationListener != null) {
            navigationListener.onboardingNavigationListener.switchToErrorScreen(
                Const.default_Error_key,
                defaultErrorModel
            )
        }
    }

    /**
     * Resolve-host handling matches ecoLoginError. Other failures queue an "errorTypeTwo" entry
     * under "do_salesforce", and onboarding continues to the LCA password update, or finishes
     * directly from the error screen. The mErrorType parameter hides the field of the same name.
     */
    fun errorRegisteringSalesForce(salesForceRequest: String, mErrorType: String?) {
        if (mErrorType != null && mErrorType.contains(Const.resolveHostException, ignoreCase = true)) {
            if (StateManagerConstants.internetNotFountCount == 0) {
                if (StateManagerConstants.is_OBA_Completed) {
                    StateManagerConstants.internetNotFountCount = 1
                }
                LoggerUtil.loggerRequest(
                    "RegisteringDevicePresenter SalesForce",
                    "No Internet Connection Device Register"
                )
                hardInternetConnectionCheck()
                return
            }
        }
        var service =""
        var charctstrc =""
        if (mErrorType == "server_not_reachable") {
            if (!StateManagerConstants.is_OBA_Completed) {
                service = "1500-1599"
                charctstrc = "0000-1514"
            } else {
                service = "2200-2299"
                charctstrc = "0000-2213"
            }
        } else {
            if (!StateManagerConstants.is_OBA_Completed) {
                service = "1500-1599"
                charctstrc = "0000-1506"
            } else {
                service = "2200-2299"
                charctstrc = "0000-2207"
            }
        }
        addSoftError(service,charctstrc,"errorTypeTwo",
            "do_salesforce",
            salesForceRequest,"soft_error")

        if (mIsFromErrorScreen) {
            lcaPasswordUpdated()
            return
        }
        updateLCAPassword()
    }

    /**
     * Retries the hash write while the budget lasts. At 0 it reports an error using the last
     * request stored in Hawk under KEY_LAST_Character_or_url.
     */
    fun errorFetchingHashKey(character: String, data: String) {
        if (mNoOfTry == 0) {
            val request: String = Hawk.get(Const.KEY_LAST_Character_or_url)
            val defaultErrorModel = defaultErrorHolder("1500-1599", "0000-1512", screenMapEntry.screenId.alias)
            updateResultMessage(request, screenMapEntry.screenId.alias, defaultErrorModel)
            navigationListener.onboardingNavigationListener
                .switchToErrorScreen(Const.default_Error_key, defaultErrorModel)
            view.showProgress(false)
            return
        } else {
            mNoOfTry = mNoOfTry - 1
        }
        view.writePhysicalHash()
    }

    // ===================== Commmon AWS & writeSetType ===============================
    fun getAwsSession(lastCall: String) {
        // Credentials default to empty strings. lastCall names the step that handleAwsSessionError
        // may repeat.
        val email: String = Hawk.get("KEY_EMAIL_ID", "")
        val password: String = Hawk.get("KEY_GENERATED_PASSWORD", "")
        model.getAWSSession(email, password, lastCall)
    }

    /**
     * Rechecks the adapter state first so a disabled radio gets its own error; a missing adapter
     * counts as disabled.
     */
    fun errorGATTDisconnected() {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        StateManagerConstants.isBluetoothEnable =
            bluetoothAdapter != null && bluetoothAdapter.isEnabled
        if (!StateManagerConstants.isBluetoothEnable) {
            errorBluetoothDisable()
            return
        }
        var service =""
        var characterstic =""
        if (StateManagerConstants.is_OBA_Completed) {
            service = "2200-2299"
            characterstic = "0001-2200"
        } else {
            service = "1500-1599"
            characterstic = "0001-1500"
        }
        val defaultErrorModel =
            defaultErrorHolder(service,characterstic,"RegisteringDeviceFragment")
        if (navigationListener != null) {
            navigationListener.onboardingNavigationListener.switchToErrorScreen(
                Const.default_Error_key,
                defaultErrorModel
            )
        }
    }

    private fun errorBluetoothDisable() {
        var key =""
        var value =""
        if (StateManagerConstants.is_OBA_Completed) {
            key = "2200-2299"
            value = "0000-2201"
        } else {
            key = "1500-1599"
            value = "0000-1501"
        }
        val defaultErrorModel =
            defaultErrorHolder(key, value, screenMapEntry.screenId.alias)
        if (navigationListener != null) {
            navigationListener.onboardingNavigationListener.switchToErrorScreen(
                Const.default_Error_key,
                defaultErrorModel
            )
        }
    }

    /**
     * After OBA completion, the first extender serial fills the first slot and every later one
     * overwrites the second slot. Before completion it is stored as the main serial.
     * KEY_CURRENT_SERIAL_NO is always updated.
     */
    private fun setSerialNumber(mSerialNumber: String) {
        if (StateManagerConstants.is_OBA_Completed) {
            if (Hawk.contains(Const.KEY_EXTENDER_FIRST_SERIAL_NO)) {
                Hawk.put(
                    Const.KEY_EXTENDER_SECOND_SERIAL_NO,
                    mSerialNumber
                )
            } else {
                Hawk.put(
                    Const.KEY_EXTENDER_FIRST_SERIAL_NO,
                    mSerialNumber
                )
            }
        } else {
            Hawk.put(Const.KEY_SerialNumber, mSerialNumber)
        }
        Hawk.put(
            Const.KEY_CURRENT_SERIAL_NO,
            mSerialNumber
        )
        if (!StateManagerConstants.is_OBA_Completed) {
            Hawk.put("SELECTED_ROUTER_SERIAL_NUMBER", mSerialNumber)
        }
    }

    /**
     * Uses the same first-slot/second-slot rule as setSerialNumber, applied to MAC addresses;
     * KEY_CURRENT_MAC_ADDRESS is always updated.
     */
    private fun setMACAddress(mMacAddress: String) {
        if (StateManagerConstants.is_OBA_Completed) {
            if (Hawk.contains(Const.KEY_EXTENDER_FIRST_MAC)) {
                Hawk.put(
                    Const.KEY_EXTENDER_SECOND_MAC,
                    mMacAddress
                )
            } else {
                Hawk.put(
                    Const.KEY_EXTENDER_FIRST_MAC,
                    mMacAddress
                )
            }
        } else {
            Hawk.put(
                Const.KEY_WANMacAddress,
                mMacAddress
            )
        }
        Hawk.put(
            Const.KEY_CURRENT_MAC_ADDRESS,
            mMacAddress
        )
    }

    /**
     * Uses the same slot rule for model numbers; "current_model_number" is the key the
     * registration steps read back.
     */
    private fun setModelNumber(mModelNumber: String) {
        if (StateManagerConstants.is_OBA_Completed) {
            if (Hawk.contains("extenderFirstModelNumber")) {
                Hawk.put(
                    "extenderSecondModelNumber",
                    mModelNumber
                )
            } else {
                Hawk.put(
                    "extenderFirstModelNumber",
                    mModelNumber
                )
            }
        } else {
            Hawk.put(Const.KEY_ModelNumber, mModelNumber)
        }
        Hawk.put("current_model_number", mModelNumber)
    }

    fun handleAwsSessionError(errorMessage: String, repeatCall: String) {
        // Lost network, a timeout, a resolve-host failure or NetworkOnMainThreadException all
        // count as a connectivity problem.
        if (!view.isNetworkAvailable() || (!TextUtils.isEmpty(errorMessage) && (errorMessage.contains(
                Const.timeoutException
            )
                    || errorMessage.contains(Const.resolverHostException, ignoreCase = true)
                    || errorMessage == CognitoError.NetworkOnMainThreadException.errorType))
        ) {
           hardInternetConnectionCheck()
            return
        }
        else if (repeatCall == "updateLCAPassword") {
            view.showProgress(false)
            if (!view.isNetworkAvailable()) {
                hardInternetConnectionCheck()
            }
        } else when (repeatCall) {
            "checkProcess" -> {
                checkProcess()
            }
            "doEcoDeviceRegistration" -> doEcoDeviceRegistration()
        }
        val defaultErrorModel = defaultErrorHolder("1600-1699",
            StateManagerConstants.EC_CCHN_WIFI_AWS_SERVER_NOT_REACHABEL, screenMapEntry.screenId.alias)
        if (navigationListener != null) {
            view.showProgress(false)
            navigationListener.onboardingNavigationListener.switchToErrorScreen(
                Const.default_Error_key,
                defaultErrorModel
            )
        }
    }

    /**
     * Shows the no-internet error. The key pair depends on OBA completion; when configuration for
     * that pair exists, its title is shown through showError before switching screens.
     */
    private fun hardInternetConnectionCheck() {
        var service =""
        var characterstic =""
        if (!StateManagerConstants.is_OBA_Completed) {
            service = "1500-1599"
            characterstic = "0002-1503"
        } else {
            service = "2200-2299"
            characterstic = "0000-2203"
        }
        val respectiveMode =
            StateManagerConstants.genericErrorServiceModel?.getRespectiveMode(service, characterstic)
        if (respectiveMode != null) {
            ArrisUtils.populateErrorModelWithAppConfigData(respectiveMode, characterstic)
            showError(respectiveMode.title)
        }
        val defaultErrorModel =
            defaultErrorHolder(service, characterstic, screenMapEntry.screenId.alias)
        if (navigationListener != null) {
            view.showProgress(false)
            navigationListener.onboardingNavigationListener.switchToErrorScreen(
                Const.default_Error_key,
                defaultErrorModel
            )
            val authErrorModel =
                StateManagerConstants.genericErrorServiceModel?.getRespectiveMode("1000-1099", "0000-1016")
            ArrisUtils.populateErrorModelWithAppConfigData(authErrorModel, characterstic)
        }
    }

    /**
     * Before OBA completion, the password is sent in encrypted form. In multi-device mode the
     * value stored by getEncryptionKey is reused. Otherwise the generated password is encrypted
     * with the stored key and firmware, wrapped by updatePassInJsonFormat, and stored. If encrypt
     * returns null, an empty string is stored and sent. After completion the update is skipped.
     */
    fun updateLCAPassword() {
        if (mIsFromErrorScreen) {
            view.handleNavigation(mErrorKeyParcelable)
            return
        }
        if (!StateManagerConstants.is_OBA_Completed) {
            if (!view.isNetworkAvailable()) {
                hardInternetConnectionCheck()
                return
            }
            var encryptedPassword: String?
            val email: String = Hawk.get("KEY_EMAIL_ID")
            val generatedPassword: String = Hawk.get("KEY_GENERATED_PASSWORD","")
            var currentFirmware = Hawk.get<String>("current_firmware", "")
            val encryptionKey = Hawk.get<String>("encryption_key", "")
            if(StateManagerConstants.MULTIPLE_DEVICE_ONBOARD_INPRGORESS)
            {
                    encryptedPassword=Hawk.get<String>("encryption_password", "")
            }
            else
            {
                encryptedPassword = EncryptionUtils.encrypt(generatedPassword, encryptionKey, currentFirmware)
                var passInJsonFormat = ""
                if (encryptedPassword != null) {
                    passInJsonFormat = ArrisUtils.updatePassInJsonFormat(encryptedPassword, currentFirmware)
                }
                Hawk.put("encryption_password", passInJsonFormat)
                encryptedPassword = passInJsonFormat
            }
            model.updateLCAPassword(encryptedPassword!!, email)
        } else {
            lcaPasswordUpdated()
        }
    }

    /**
     * Final step: hides progress, deletes the Hawk entry keyed by this screen's alias, and
     * navigates with whatever soft errors are queued.
     */
    fun lcaPasswordUpdated() {
        view.showProgress(false)
        Hawk.delete(screenMapEntry.screenId.alias)
        view.handleNavigation(mErrorKeyParcelable)
    }

    /**
     * Expired or unauthenticated tokens trigger a session refresh tagged "updateLCAPassword". Lost
     * network shows the no-internet error. Too many failed attempts shows a dialog whose OK button
     * opens authentication and whose cancel does nothing. Any other error finishes as if the
     * update succeeded.
     */
    fun lcaPasswordUpdateError(errorData: String) {
        if (errorData == CognitoError.ExpiredTokenException.errorType || errorData == CognitoError.NOTAUTENTICATEDERROR.errorType) {
            val email: String = Hawk.get("KEY_EMAIL_ID")
            val password: String = Hawk.get("KEY_GENERATED_PASSWORD","")
            model.getAWSSession(email, password, "updateLCAPassword")
            return
        }
        if (!view.isNetworkAvailable()) {
            hardInternetConnectionCheck()
            return
        }

        if(errorData == CognitoError.TooManyFailedAttemptsException.errorType)
        {
            var genericErrorCharacteristicModel:GenericErrorCharactersticModel? = null
            genericErrorCharacteristicModel=StateManagerConstants.genericErrorServiceModel?.getRespectiveMode("1000-1099", "0000-1016");
            var alertdialogListner= object : AlertdialogListner {
                override fun handleOk()
                {
                    navigationListener.showAuth()
                }

                override fun handleCancel()
                {

                }

            }
            ArrisUtils.populateErrorModelWithAppConfigData(
                genericErrorCharacteristicModel,
                "0000-1016"
            )
            if(genericErrorCharacteristicModel!=null)
            {
                navigationListener.onboardingNavigationListener.showErroAlertDialog(genericErrorCharacteristicModel.title!!,genericErrorCharacteristicModel.description!!,genericErrorCharacteristicModel.buttonOne!!,"pairRouterSuccessFragmentDialog","pairRouterSuccessFragment","",alertdialogListner)
            }
            return
        }
        lcaPasswordUpdated()
    }

    /**
     * Shows progress, stores the pattern and resets the budget so errorWriteValue can retry
     * writeSetToDevice with the same pattern.
     */
    fun writeSetType(strValue: String) {
        val onboardingState:OnboardingStateModel
        view.showProgress(true)
        mRequestArgs = strValue
        mNoOfTry = NoOfTries.DEFAULT_TRIES.value
        onboardingState = OnboardingStateModel()
        onboardingState.methodName = "writeSetToDevice"
        onboardingState.activityFrom = screenMapEntry.screenId.alias
        val chacterstic = BLEAttributes.DeviceMode_UUID.value
        addStateCalls(chacterstic, onboardingState)
        writeSetToDevice()
    }

    private fun writeSetToDevice() {
        CURRENT_TYPE_PASSWORD = TYPE_USER_NAME
        // Uses the default locale. A pattern of "%d" would give "1", since the value is always
        // TYPE_USER_NAME.
        val value: String = java.lang.String.format(mRequestArgs, CURRENT_TYPE_PASSWORD)
        model.writeSetType(value)
    }

    /**
     * The chained assignments set all four values to the empty string.
     */
    private fun clearPrevData() {
        P11UserPwd = ""
        P12UserPwd = P11UserPwd
        P13UserPwd = P12UserPwd
        P14UserPwd = P13UserPwd
    }

    /**
     * Copies non-null entries by position for arrays of one to four items; other sizes change
     * nothing. Only P14UserPwd is written, even if the array was shorter.
     */
    private fun setUnamePassword(usernamePassword: Array<String?>) {

        when (usernamePassword.size) {
            1 -> {
                if (usernamePassword[0] != null) P11UserPwd = usernamePassword[0]!!
            }
            2 -> {
                if (usernamePassword[0] != null) P11UserPwd = usernamePassword[0]!!
                if (usernamePassword[1] != null) P12UserPwd = usernamePassword[1]!!
            }
            3 -> {
                if (usernamePassword[0] != null) P11UserPwd = usernamePassword[0]!!
                if (usernamePassword[1] != null) P12UserPwd = usernamePassword[1]!!
                if (usernamePassword[2] != null) P13UserPwd = usernamePassword[2]!!
            }
            4 -> {
                if (usernamePassword[0] != null) P11UserPwd = usernamePassword[0]!!
                if (usernamePassword[1] != null) P12UserPwd = usernamePassword[1]!!
                if (usernamePassword[2] != null) P13UserPwd = usernamePassword[2]!!
                if (usernamePassword[3] != null) P14UserPwd = usernamePassword[3]!!
            }
        }
        model.writePFourteenUserName(P14UserPwd)
    }
    /**
     * Retries the write while the budget lasts. At 0 it shows the error screen without hiding
     * progress, unlike errorFetchingHashKey.
     */
    fun errorWriteValue(chacterStric: String, value: String) {
        if (mNoOfTry == 0) {
            val request: String = Hawk.get(Const.KEY_LAST_Character_or_url)
            val defaultErrorModel = defaultErrorHolder("1500-1599", "0000-1512", screenMapEntry.screenId.alias)
            updateResultMessage(request, screenMapEntry.screenId.alias, defaultErrorModel)
            navigationListener.onboardingNavigationListener
                .switchToErrorScreen(Const.default_Error_key, defaultErrorModel)

            return
        } else {
            mNoOfTry = mNoOfTry - 1
        }
        writeSetToDevice()
    }

    //=================================== Handle Error ===================================
    private fun addSoftError(
        localServicesKeys: String, localCharactersticKeys: String, errorRecovery: String,
        customMessage: String, keyRequest: String, errorType: String
    ) {
        // Skipped when re-entered from the error screen so that retries do not queue the same
        // error again. Otherwise one value goes into each of the seven lists, keeping them
        // aligned; isNeededToShow receives the errorType value.
        if (mIsFromErrorScreen) return
        mErrorKeyParcelable.localServicesKeys.add(localServicesKeys)
        mErrorKeyParcelable.localCharactersticKeys.add(localCharactersticKeys)
        mErrorKeyParcelable.errorType.add(errorType)
        mErrorKeyParcelable.errorRecovery.add(errorRecovery)
        mErrorKeyParcelable.customMessage.add(customMessage)
        mErrorKeyParcelable.keyRequest.add(keyRequest)
        mErrorKeyParcelable.isNeededToShow.add(errorType)
    }

    /**
     * A null argument keeps the current queue. The front entry is shown only if the queue is
     * non-empty.
     */
    fun handleDisplay(mErrorKeyParcelable : ErrorKeyParcelable?) {
        if (mErrorKeyParcelable != null) {
            this.mErrorKeyParcelable = mErrorKeyParcelable
        }
        //Check for all type of error which service and characterstic.
        if (this.mErrorKeyParcelable.localServicesKeys.size > 0) {
            handleViewVisibility(this.mErrorKeyParcelable)
            view.showProgress(false)
        }
    }

    fun handleViewVisibility(errorKeys : ErrorKeyParcelable ) {
        // Always shows the front entry (index 0). cacheApiCalls and clearParsable remove it so the
        // next one moves forward.
        mServerice = errorKeys.localServicesKeys[0]
        mCharacterStic = errorKeys.localCharactersticKeys[0]
        mErrorType = errorKeys.errorType[0]
        mRecoveryType = errorKeys.errorRecovery[0]
        mCustomMessage = errorKeys.customMessage[0]
        mKeyRequest = errorKeys.keyRequest[0]
        mIsNeededToShow = errorKeys.isNeededToShow[0]

        // With an empty key, mGenericError keeps its previous value, so the earlier error's
        // configuration is shown again.
        if (!mServerice.isNullOrEmpty() && !mCharacterStic.isNullOrEmpty()) {
            mGenericError = StateManagerConstants.genericErrorServiceModel?.getRespectiveMode(mServerice, mCharacterStic)
            if (mGenericError?.helpUrl == null) {
                view.hideHelpIcon()
            }
        }

        ArrisUtils.populateErrorModelWithAppConfigData(mGenericError, mCharacterStic)
        if (mGenericError != null) {
            val mBtnOne =
                mGenericError!!.buttonOne ?: String()
            val mBtnTwo =
                mGenericError!!.buttonTwo ?: String()
            view.handleButtonVisible(mBtnOne, mBtnTwo, mIsNeededToShow)

            // Missing title, description or detail list fall back to empty values before reaching
            // the view.
            var list: List<String>? = emptyList()
            val mMessage =
                if (mGenericError!!.title != null) mGenericError!!.title else String()
            val mDescription =
                if (mGenericError!!.description != null) mGenericError!!.description else String()
            val mDetailDescription = mGenericError!!.detailDescription
            if (mDetailDescription?.listDescriptions != null) {
                list = mDetailDescription.listDescriptions
            }
            view.errorDetail(mMessage!!, list!!, mDescription!!, mCharacterStic, mGenericError?.image)
        }
    }

    /**
     * Caches and removes the front error and shows the next one; with an empty queue, onboarding
     * moves to CheckExtenderInNetworkFragment.
     */
    fun cacheApiCalls() {
        if (mErrorKeyParcelable.localServicesKeys.size > 0) {
            val localServicekey = mErrorKeyParcelable.localServicesKeys[0]
            val localCharkey =
                mErrorKeyParcelable.localCharactersticKeys[0]
            clearParsable(localServicekey, localCharkey)
        } else {
            navigationListener.onboardingNavigationListener
                .loadFragment(CheckExtenderInNetworkFragment(), true)
        }
    }

    /**
     * Removes the first entry matching both keys from all seven lists. Its request text is then
     * appended to Hawk's "soft_error_cache", grouped by custom message, for example
     * {"eco_register":[...],"do_salesforce":[...]}. The request text must be valid JSON, or
     * JSONObject throws JSONException.
     */
    private fun clearParsable(localServiceKey: String, localCharKey: String) {
        val email: String = Hawk.get("KEY_EMAIL_ID")
        var index = -1
        for (i in 0 until mErrorKeyParcelable.localServicesKeys.size) {
            if (TextUtils.equals(
                    mErrorKeyParcelable.localServicesKeys[i],
                    localServiceKey
                )
            ) {
                if (TextUtils.equals(
                        mErrorKeyParcelable.localCharactersticKeys[i],
                        localCharKey
                    )
                ) {
                    index = i
                    break
                }
            }
        }
        if (index != -1) {
            if (mErrorKeyParcelable.localServicesKeys.size > 0) {
                mErrorKeyParcelable.localServicesKeys.removeAt(index)
                mErrorKeyParcelable.localCharactersticKeys.removeAt(index)
                val mMessage = mErrorKeyParcelable.customMessage.removeAt(index)
                val mKeyRequest = mErrorKeyParcelable.keyRequest.removeAt(index)
                mErrorKeyParcelable.errorType.removeAt(index)
                mErrorKeyParcelable.errorRecovery.removeAt(index)
                mErrorKeyParcelable.isNeededToShow.removeAt(index)
                var softErrorCache = JSONObject()
                if (Hawk.contains("soft_error_cache")) {
                    softErrorCache = JSONObject(Hawk.get<String>("soft_error_cache"))
                }
                val requestData = JSONObject(mKeyRequest)
                // Registration entries also record the firmware version at the time of failure.
                if (mMessage == "eco_register") {
                    var mCurrentFirmwar =
                        ArrisUtils.getActualFirmwareVersion(Hawk.get("current_firmware", ""))
                    requestData.put("pending_firmware_version", mCurrentFirmwar)
                }
                val pendingApiFailTimeData = ArrisUtils.getSoftErrorJson(email, requestData)
                var array = JSONArray()
                if (softErrorCache.has(mMessage)) {
                    array = softErrorCache.getJSONArray(mMessage)
                }
                array.put(pendingApiFailTimeData)
                softErrorCache.put(mMessage, array)
                Hawk.put("soft_error_cache", softErrorCache.toString())
            }
        }
        // Shows the next error if any remain, otherwise navigates with the emptied queue.
        if (mErrorKeyParcelable.localServicesKeys.size > 0) {
            handleViewVisibility(mErrorKeyParcelable)
            return
        }
        Log.d("Testing...Hawkk", "soft_error_cache")
        view.handleNavigation(mErrorKeyParcelable)
    }

    fun handleIsFromErrorScreen(mIsFromErrorScreen: Boolean) {
        this.mIsFromErrorScreen = mIsFromErrorScreen
    }

    /**
     * Acts only when the shown error's configuration has a first recovery action. "errorTypeOne"
     * re-registers with the hash flag set; "errorTypeTwo" reruns the sales-force step; other types
     * do nothing.
     */
    fun handleRetry() {
        if (mGenericError?.recoveryActionOne != null) {
            when (mRecoveryType) {
                "errorTypeOne" ->
                {
                    mIsphysicalKeyRequired.set(true)
                    doEcoDeviceRegistration()
                }
                "errorTypeTwo" ->
                    doSalesForceOperation()
            }
        }
    }

    override fun showLoginErrorResponse(loginError: String?, lastApiCall: String) {
    }

    override fun showLoginResponse(
        loginErrorResponse: Any?,
        lastApiCall: String?
    ) {
    }

    /**
     * Removes only the first entry matching both keys from all seven lists; if none matches,
     * nothing changes.
     */
    private fun removeElement(localServiceKey: String?, localCharKey: String?) {
        Log.d("char::service",localServiceKey + ":::"+ localCharKey)
        var index = -1
        for (i in 0 until mErrorKeyParcelable.localServicesKeys.size) {
            if (TextUtils.equals(localServiceKey, mErrorKeyParcelable.localServicesKeys[i])) {
                if (TextUtils.equals(
                        localCharKey,
                        mErrorKeyParcelable.localCharactersticKeys[i]
                    )
                ) {
                    index = i
                    break
                }
            }
        }
        if (index >= 0) {
            mErrorKeyParcelable.localServicesKeys.removeAt(index)
            mErrorKeyParcelable.localCharactersticKeys.removeAt(index)
            mErrorKeyParcelable.errorType.removeAt(index)
            mErrorKeyParcelable.errorRecovery.removeAt(index)
            mErrorKeyParcelable.customMessage.removeAt(index)
            mErrorKeyParcelable.keyRequest.removeAt(index)
            mErrorKeyParcelable.isNeededToShow.removeAt(index)
        }
    }

    /**
     * Removes the entry that handleSalesForceSoftError queues, using the same key pairs; that pair
     * also matches non-server-not-reachable failures queued by errorRegisteringSalesForce.
     */
    fun removeSalesForce()
    {
        var service =""
        var characterstic =""
        if (StateManagerConstants.is_OBA_Completed) {
            service = "2200-2299"
            characterstic = "0000-2207"
        } else {
            service = "1500-1599"
            characterstic = "0000-1506"
        }
        removeElement(service,characterstic)
    }

    /**
     * Same reload as the start of checkProcess, without validation or registration.
     */
    fun updateValuesFromHawk() {
        mMacAddress = Hawk.get(Const.KEY_CURRENT_MAC_ADDRESS, "")
        mSerialNumber = Hawk.get(Const.KEY_CURRENT_SERIAL_NO, "")
        mEncryptionKey = if (Hawk.contains("encryption_key")) Hawk.get(
            "encryption_key",
            ""
        ) else ""
        mModelNumber = Hawk.get("current_model_number", "")
    }

    /**
     * Looks up onboarding screen configuration for the selected router model and updates the UI
     * only when a match exists.
     */
    fun getOnBoardingDetails(screenName: String) {
        val modelNumber = ArrisUtils.getRouterSelectedModel()
        Log.d("ProductModel", "$modelNumber ")
        val onboardingScreenDetail = ArrisApplication.getInstance().getAppConfigManager().findScreen(screenName,
            AppConfigType.ONBOARDING, modelNumber)
        if ( onboardingScreenDetail != null) {
            view.uiChanges(onboardingScreenDetail)
        }
    }

    /**
     * Same lookup against the satellite onboarding configuration.
     */
    fun getSatOnBoardingDetails(screenName: String) {
        val modelNumber = ArrisUtils.getRouterSelectedModel()
        Log.d("ProductModel", "$modelNumber ")
        val onboardingScreenDetail = ArrisApplication.getInstance().getAppConfigManager().findScreen(screenName, AppConfigType.SATELLITE_ONBOARDING, modelNumber)
        if (onboardingScreenDetail != null) {
            view.uiChanges(onboardingScreenDetail)
        }
    }


    /**
     * Returns true only the first time: the counter goes 0→1 and a re-post is scheduled 5000 ms
     * later. The no-argument Handler uses the calling thread's Looper, so this must run on a
     * thread that has one.
     */
    private fun deviceRegisterRetry(): Boolean
    {
        LoggerUtil.loggerRequest("RegisteringDevicePresenter",
            "Retry mEcoDeviceRegisterError $mEcoDeviceRegisterError")
        if (mEcoDeviceRegisterError <= 0) {
            mEcoDeviceRegisterError++
            val handler = Handler()
            handler.postDelayed({
                LoggerUtil.loggerRequest(
                    "RegisteringDevicePresenter ",
                    "Handler RUNNING"
                )
                requestEcoCall();
            }, 5000)
            return true;
        }
        return false;
    }

    /**
     * Builds the request at send time, so the hash flag and stored values at that moment decide
     * its content, including for delayed retries.
     */
    private fun requestEcoCall()
    {
        val endpoint: String =  ArrisUtils.getEndPointPostAddDevice();
        val authToken = Hawk.get<String>("key_auth_token", "")
        val request = createRequest(mIsphysicalKeyRequired.get())
        model?.doEcoDeviceRegistration(endpoint, "POST", authToken, request)
    }
}
