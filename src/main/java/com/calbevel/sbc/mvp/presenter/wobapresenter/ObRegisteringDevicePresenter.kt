/*
 * Drives the device-registration step of Wi-Fi onboarding. It reads identifiers and a physical
 * access hash from the device through WOBA calls, registers the device with the cloud account, and
 * runs the follow-up cloud steps. It then moves to a success, soft-error or hard-error screen.
 * Each step asks the model for one call, and a handler here picks the next step from the result.
 * Data passes between steps mostly through Hawk keys such as the session key, current serial, MAC,
 * model number and encryption values. StateManagerConstants.is_OBA_Completed switches many steps
 * and error codes between the RAT and OBA paths.
 */
package com.calbevel.sbc.mvp.presenter.wobapresenter

import android.os.Handler
import android.text.TextUtils
import android.util.Log
import androidx.core.os.bundleOf
import com.android.cloudmodule.constants.ApiConstants
import com.android.cloudmodule.api.request.EcoDeviceListRequest
import com.android.cloudmodule.api.request.EcoRequestRegisterDevice
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.auth.CognitoError
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.devices.OwnedDeviceResponse
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.network.ApiClient
import com.android.cloudmodule.salesforce.SalesForceCustomer
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.models.obaModels.request.BackHaulwifi
import com.android.dmkmodule.models.obaModels.request.OBBackHaulRequestModel
import com.android.dmkmodule.models.obaModels.response.DateStatus
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.superset.TimeZoneStaticList
import com.android.dmkmodule.models.woba.DeviceInfo
import com.android.dmkmodule.models.woba.DeviceModeResponceModel
import com.android.dmkmodule.models.woba.LoginResponceModel
import com.android.dmkmodule.models.woba.ResponseModel
import com.android.dmkmodule.models.woba.SwUpdateStatusModelResponce
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.calbevel.sbc.models.woba.WobaApiCallRecordNode
import com.calbevel.sbc.mvp.model.wobamodel.ObRegisteringDeviceModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.wobaview.ObRegisteringDeviceView
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.ui.fragment.bleonboarding.blescan.CongratulationsFragment
import com.calbevel.sbc.ui.fragment.embedur.NewCloudAuthenticationFragment
import com.calbevel.sbc.ui.screenmap.ScreenMapEntry
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.EncryptionUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.woba.fragment.ObWOBARegisteringDeviceFragment
import com.calbevel.sbc.woba.fragment.WobaCommonErrorFragment
import com.calbevel.sbc.woba.fragment.WobaSoftErrorFragment
import com.google.gson.JsonElement
import com.orhanobut.hawk.Hawk
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Per-flow state sits on top of BasePresenter. The counters mTries, mSalesfoceTries,
 * ecoLogin401Error and mEcoDeviceRegisterError bound the retries. Non-fatal failures gather in
 * mErrorKeyParcelable and are shown together at the end. A fatal failure goes straight to
 * handleErrorNavigation.
 */
class ObRegisteringDevicePresenter : BasePresenter<ObRegisteringDeviceModel, ObRegisteringDeviceView>() {

    /**
     * Device identifiers used by createRequest. init sets them to empty text so reading them
     * before doEcoDeviceRegistration never throws; doEcoDeviceRegistration then loads them from
     * Hawk.
     */
    private lateinit var mModelNumber: String
    private lateinit var mSerialNumber: String
    private lateinit var mMacAddress: String
    /**
     * Remaining firmware-call retries after a failed RAT login. getEncryptionKey resets it to
     * NoOfTries.RAT_CONNECTION_RETRY and showLoginErrorResponse counts it down.
     */
    private var mTries: Int = 0
    /**
     * Only the value 0 passes the <= 0 check in errorRegisteringSalesForce, and nothing here
     * lowers it. So the salesforce step is retried exactly once per presenter before a soft error
     * is recorded.
     */
    private var mSalesfoceTries: Int = 0
    /**
     * Recovery type of the error on screen, taken from errorType[0] in handleDisplay. handleRetry
     * compares it with WOBAAPITypes values.
     */
    private var mRecovery: String =""
    /**
     * Soft errors gathered during the flow, held as parallel lists that share one index per error.
     * addSoftError and removeElement change every list at the same position; otherwise later reads
     * would pair keys with the wrong type or message.
     */
    private lateinit var mErrorKeyParcelable:ErrorKeyParcelable
    /**
     * While true, addSoftError records nothing.
     */
    private var mIsFromErrorScreen:Boolean = false
    /**
     * Lets only the first hard error open an error screen; resetErrorScreen clears it.
     */
    private var mIsErrorScreenCalled:Boolean = false
    private var mDeviceMode: String = ""
    /**
     * Error display model set by handleDisplay. showTroubleShootScreen and handleHelpDialog read
     * it afterwards, so handleDisplay must run first.
     */
    private var mGenericErrorCharactersticModel: GenericErrorCharactersticModel? = null
    /**
     * Set to SIGN_UP_SCREEN after a UserNotFoundException, so that a later
     * UserNotConfirmedException picks security screen 3 instead of 1.
     */
    private var screenType :String=""
    /**
     * Passed to createRequest. While it holds true and a physical hash is stored, the hash is sent
     * uppercased in the registration body.
     */
    private var mIsphysicalKeyRequired:AtomicBoolean= AtomicBoolean(true)
    /**
     * WOBA call type passed to the most recent performLogin.
     */
    private var mPreviousWobaLogin: WOBAAPITypes? = null

    init {
        mErrorKeyParcelable = ErrorKeyParcelable()
        mMacAddress =""
        mSerialNumber=""
        mModelNumber =""
    }

    /**
     * Resumes the call named by lastCall after a successful login. The firmware call names go to
     * requestFirmwareApiCall, setTimeZone goes to the view, and any other name does nothing. The
     * cast throws if value is not a LoginResponse.
     */
    override fun showLoginResponse(value: Any?, lastCall: String?) {
        // Only a LoginResponse is expected here
        value as LoginResponse
        LoggerUtil.loggerRequest("RAT_LOGIN","in showLoginResponse " + lastCall)
        // FirmwareIpAll.value is the name firmwareApiCallRat passes to ratLogin, so a successful
        // RAT login continues with the firmware request.
        if (lastCall == WOBAAPITypes.FirmwareIpAll.value || lastCall == "getFirmwareAll") requestFirmwareApiCall() else if(lastCall == "setTimeZone") setTimeZone()
    }

    /**
     * A failed login for a firmware call retries through firmwareApiCallRat while mTries is above
     * zero, decrementing it first. For example, with mTries = 2 two more attempts run, and the
     * third failure ends at handleFirmwareErrorHandling. A failed login for any other call goes
     * straight to the critical error.
     */
    override fun showLoginErrorResponse(error: String?, lastCall: String) {
        if (lastCall==WOBAAPITypes.FirmwareIpAll.value || lastCall =="getFirmwareAll") {
            LoggerUtil.loggerRequest("RAT_LOGIN","Tries = " + mTries)
            if (mTries > 0) {
                mTries--
                firmwareApiCallRat()
            } else handleFirmwareErrorHandling()
        } else handleFirmwareErrorHandling()
    }

     /**
      * Shows progress and requests all device info with the stored WOBA session key, or empty text
      * if none is stored. cacheDeviceInfo takes a DeviceInfo of the kind this read returns.
      */
     fun fetchDeviceInfo() {
         LoggerUtil.loggerRequest(screenMapEntry.screenId.alias,"fetchDeviceInfo")
         this.view?.showProgress(true)
         val mRequestKey = Hawk.get(Const.WOBA_SESSION_KEY, "")
        model.getDeviceInfoAll(mRequestKey, WOBAAPITypes.GET_DEVICE_INFO)
    }

    /**
     * Requests the physical access hash with the current session key. handleSuccessHashKey
     * processes a DeviceModeResponceModel that carries the hash.
     */
    private fun getPhysicalHashKey() {
        val mRequestKey = Hawk.get(Const.WOBA_SESSION_KEY, "")
        model.getPhysicalAccessHash(mRequestKey, WOBAAPITypes.GET_PHYSICAL_HASH)
    }

    /**
     * Stores a non-empty physical access hash under KEY_PHYSICAL_HASH, where createRequest later
     * reads it, and then chooses the next WOBA call. A missing date status or an empty hash goes
     * to errorFailScanning with the given call record.
     */
    fun handleSuccessHashKey(mDeviceModeResponceModel: DeviceModeResponceModel, lastCallInfo: WobaApiCallRecordNode) {
        val mRequestKey = Hawk.get(Const.WOBA_SESSION_KEY, "")
        if(mDeviceModeResponceModel.mDeviceInfo?.getdateStatus!=null &&
            !TextUtils.isEmpty(mDeviceModeResponceModel.mDeviceInfo!!.getdateStatus!!.physicalAccessHash)){
            val wifiHash = mDeviceModeResponceModel.mDeviceInfo!!.getdateStatus!!.physicalAccessHash
            Hawk.put(Const.KEY_PHYSICAL_HASH,  wifiHash)
            // On the RAT path, provisioning info is skipped only when key_stomp_set_already is
            // stored as true, going directly to the LCA info post. When the flag is missing or
            // false, provisioning info is posted first. handleFirmwareCheckResponse sets this
            // flag.
            if(!StateManagerConstants.is_OBA_Completed){//for RAT
                if(!Hawk.contains("key_stomp_set_already"))
                    handleProvisioningInfo()
                else{
                    if(Hawk.get<Boolean>("key_stomp_set_already"))
                        handleSuccessProvisioningInfo()
                    else
                        handleProvisioningInfo()
                }
            }else{//for OBA
                // The OBA path always posts provisioning info first.
                handleProvisioningInfo()
            }
        }
        else{
            errorFailScanning(null,lastCallInfo)
        }
    }

    /**
     * Posts LCA info over WOBA. handleCommonError and handleLoginSuccessResponse use the same call
     * for their retries.
     */
    fun handleSuccessProvisioningInfo() {
        val mRequestKey = Hawk.get(Const.WOBA_SESSION_KEY, "")
        model.setLCAInfo(mRequestKey, WOBAAPITypes.POST_LCA_INFO)
    }

    /**
     * Ends the WOBA read sequence. On the RAT path, and when the current screen is not
     * ObExtenderSuccessFragment, it only hides progress. Otherwise it asks the view to handle the
     * backhaul step that routeSetBHInfo and handleSuccessBHInfo carry out.
     */
    fun handleLcaSuccessResponse() {
        if(!StateManagerConstants.is_OBA_Completed&&!(screenMapEntry.screenId.alias==ScreenMapEntry.MapEntry.ObExtenderSuccessFragment.alias)){//for RAT
            this.view?.showProgress(false)
        }else{//for OBA
            this.view?.handleRouteSetBHInfo()
        }
    }

    /**
     * Picks the location-service error pair for the active path: the pairing-service pair on OBA
     * and the connection-service pair on RAT. It passes the pair to defaultErrorHolder and logs
     * the holder it returns.
     */
    fun handleLocationEnable() {
        var locationServiceError =""
        var locationServiceErrorCode =""
        if(StateManagerConstants.is_OBA_Completed){//for OBA
            locationServiceError=StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
            locationServiceErrorCode=StateManagerConstants.EC_EX_ENABLE_LOCATION_SERVICES
        }else{//for RAT
            locationServiceError=StateManagerConstants.CONNECTION_SERVICE_ERROR
            locationServiceErrorCode=StateManagerConstants.EC_CSE_LOCATION_SERVICE_ERROR_CODE
        }
        val errorHolder = defaultErrorHolder(locationServiceError, locationServiceErrorCode, screenMapEntry.screenId.alias)
        LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "ObCheckFirmwareFragment -> handleLocationEnable()-$errorHolder")
    }

    /**
     * Registers the device with the cloud account. All three of current MAC, current serial and
     * current_model_number must already be in Hawk (cacheDeviceInfo puts them there). If any is
     * absent the flow ends at the critical install error. Without network it opens the no-internet
     * error instead of calling the model.
     */
    fun doEcoDeviceRegistration() {
        if (!Hawk.contains(Const.KEY_CURRENT_MAC_ADDRESS) || !Hawk.contains(Const.KEY_CURRENT_SERIAL_NO) || !Hawk.contains("current_model_number")) {
            handleFirmwareErrorHandling()
        } else {
            mMacAddress = Hawk.get(Const.KEY_CURRENT_MAC_ADDRESS)
            mSerialNumber = Hawk.get(Const.KEY_CURRENT_SERIAL_NO)
            mModelNumber = Hawk.get("current_model_number", "")
            if (!view.isNetworkAvailable()) {
                errorInternetConnection("doEcoDeviceRegistration")
            } else {
                // The POST carries the stored auth token (empty text if absent) and a body built
                // from the identifiers just loaded. handleEcoRegisterationResponse and
                // ecoLoginError take the result and the failures of this call.
                model.doEcoDeviceRegistration(ArrisUtils.endPointPostAddDevice, ApiClient.RequestType.POST.key, Hawk.get("key_auth_token", ""), createRequest(mIsphysicalKeyRequired.get()))
            }
        }
    }

    /**
     * Starts the encryption and LCA part of the flow. When several devices are being onboarded, it
     * reuses the values saved under SSOKey and SSOEncryptedPassword. It decrypts the password,
     * stores it as both generated and LCA password, and starts LCA login with no key request.
     * handleEncryptionKeyResponse repeats the same reuse.
     */
    fun getEncryptionKey() {
        if(StateManagerConstants.MULTIPLE_DEVICE_ONBOARD_INPRGORESS){
            val encryptionEmail = Hawk.get("SSOKey","")
            val encryptionKey = Hawk.get("SSOEncryptedPassword","")
            Hawk.put("encryption_key", encryptionEmail)
            Hawk.put("encryption_password", encryptionKey)
            val decryptedPassword = EncryptionUtils.decrypt(encryptionKey, encryptionEmail)
            Hawk.put("KEY_GENERATED_PASSWORD",decryptedPassword)
            Hawk.put("KEY_LCA_PASSWORD",decryptedPassword)
            doLCALogin()
            return
        }
        // mTries is refilled here so that the firmware retries in showLoginErrorResponse start
        // from the full count on this pass.
        NetworkUtil.dmkUrlInitialization("50022")
        mTries = NoOfTries.RAT_CONNECTION_RETRY.value
        LoggerUtil.loggerRequest("getEncryptionKey", "Get Tries $mTries")


        // Asks for a new encryption key with the stored email and generated password.
        // handleEncryptionKeyResponse and handleEncryptionError handle the success and failure
        // outcomes.
        if (model!=null) model.getEncryptionKey(Hawk.get("KEY_EMAIL_ID",""), Hawk.get(Const.KEY_GENERATED_PASSWORD,""),"")
    }

    /**
     * Single entry to the salesforce step, reached from both the success and soft-error branches
     * of cloud registration, so a failed registration still continues the flow.
     */
    private fun salesforceRegistration() {
        doSalesForceOperation()
    }

    /**
     * Builds the cloud registration body. The MAC is sent with semicolons removed, and a model
     * name is derived from the start of the stored MAC.
     */
    private fun createRequest(isArris:Boolean): EcoRequestRegisterDevice {
        var mcMacAddress = mMacAddress.replace(";", "")
        var modelName = ""
        if(ArrisUtils.getRouterSelectedModel()=="WC4T" || ArrisUtils.getSelectedRouterCategory().equals("Mesh",true))
        {
            // For WC4T or Mesh, the first 8 characters are kept with their colons and uppercased,
            // so aa:bb:cc:dd:ee:ff gives AA:BB:CC. This needs a MAC of at least 8 characters.
            modelName = mMacAddress.substring(0,8).uppercase()
        }
        else
        {
            if (mMacAddress.split("").toTypedArray().size >= 6) {
                // For other products the colons are removed first, and the first six hex digits
                // are kept, so aa:bb:cc:dd:ee:ff gives AABBCC.
                modelName = mMacAddress.replace(":", "").substring(0, 6)
                modelName = modelName.uppercase()
            }
        }
        var iSTagKey: String? = null
        // The physical hash is sent only when isArris is true and handleSuccessHashKey has stored
        // one; otherwise the field stays null.
        if (isArris && Hawk.contains(Const.KEY_PHYSICAL_HASH)){
            val physicalKey = Hawk.get<String>(Const.KEY_PHYSICAL_HASH)
            iSTagKey = physicalKey.uppercase()
        }
        // Both flags are sent as the text true or false: isRouterOnBoarded is true on the RAT
        // path, and deviceType is true only for the GOBA category.
        val isRouterOnBoarded = if (!StateManagerConstants.is_OBA_Completed) "true" else "false"
        val deviceType = when(ArrisUtils.getSelectedRouterCategory()){
            "GOBA" -> "true"
            else -> "false"
        }
        // The third field joins the model name and the uppercased serial, so AABBCC and serial
        // ab12 give os::AABBCC-AB12.
        return EcoRequestRegisterDevice(modelName, mSerialNumber, "os::$modelName-${mSerialNumber.uppercase()}", isRouterOnBoarded, Hawk.get(Const.KEY_GENERATED_PASSWORD,""), iSTagKey, Hawk.get("current_model_number"), mcMacAddress,deviceType)
    }

    /**
     * Routes the cloud registration result. An expired-token name refreshes the session with
     * doEcoDeviceRegistration as the step name, and handleAwsSessionError reruns registration.
     * Without network it hides progress and shows no-internet. A null result becomes a soft error.
     * If any of the three stored identifiers is empty, the flow goes on to the salesforce step.
     */
    fun handleEcoRegisterationResponse(responseModel: NetworkDetails?, lastCall: String) {
        if(responseModel!=null && responseModel.name ==ApiConstants.tokenExpiredMessage) getAwsSession("doEcoDeviceRegistration")
        else {
            if (!view.isNetworkAvailable()) {
                this.view?.showProgress(false)
                errorInternetConnection("doEcoDeviceRegistration")
            } else {
                if (responseModel == null) handleSalesForceSoftError(lastCall) else {
                    if (Hawk.get("current_model_number","").isNotEmpty() && Hawk.get(Const.KEY_CURRENT_MAC_ADDRESS,"").isNotEmpty() && Hawk.get(Const.KEY_CURRENT_SERIAL_NO,"").isNotEmpty()) {
                        Log.d("RegisteringDevice","Code:- "+responseModel.priority)
                        val currentFirmware = Hawk.get<String>("current_firmware")
                        val nCurrentFirmware = ArrisUtils.getActualFirmwareVersion(currentFirmware)
                        // The firmware number from getActualFirmwareVersion is compared with
                        // ApiConstants.createdStatusCode as a threshold. A bad-request code on
                        // firmware at or above it is treated as a soft error, not a reason to
                        // stop.
                        if (responseModel.priority == ApiConstants.badRequestCode && nCurrentFirmware >= ApiConstants.createdStatusCode) {
                            LoggerUtil.loggerErrorResponse("Eco_Response Error", ApiConstants.badRequestCode.toString() + " " + ApiConstants.createdStatusCode)
                            handleSalesForceSoftError(lastCall)
                        } else if (!responseModel.name.contains(ApiConstants.elementAlreadyAssociatedException) && !responseModel.name.contains(ApiConstants.tokenExpiredMessage) && responseModel.priority != ApiConstants.unauthorizedCode) {
                            if (responseModel.name.contains(ApiConstants.elementAlreadyAssociatedException) || (responseModel.priority == ApiConstants.paymentRequiredCode && nCurrentFirmware >= ApiConstants.createdStatusCode)) {
                                LoggerUtil.loggerErrorResponse("Eco_Response", responseModel.name + " /" + responseModel.priority + " / "+nCurrentFirmware)
                                handleSalesForceSoftError(lastCall)
                            } else salesforceRegistration()
                        } else if (!responseModel.name.contains(ApiConstants.elementAlreadyAssociatedException)) {
                            // Allows two session refreshes. With ecoLogin401Error at 0 or 1 the
                            // session is refreshed and registration retried. At 2 the counter
                            // resets to 0 and a soft error is recorded, so a third unauthorized
                            // reply stops retrying.
                            if (this.ecoLogin401Error < 2) {
                                this.ecoLogin401Error += 1
                                model.getAWSSession(Hawk.get("KEY_EMAIL_ID"), Hawk.get(Const.KEY_GENERATED_PASSWORD,""), "doEcoDeviceRegistration")
                            } else {
                                this.ecoLogin401Error = 0
                                handleSalesForceSoftError(lastCall)
                            }
                        } else salesforceRegistration()
                    } else salesforceRegistration()
                }
            }
        }
    }

    private var ecoLogin401Error = 0
    /**
     * Set to 1 by the first deviceRegisterRetry call and never cleared. So only one delayed
     * re-registration happens per presenter.
     */
    private var mEcoDeviceRegisterError = 0
    /**
     * Handles a failed registration call. A host-resolution message shows the no-internet error.
     * Otherwise, unless value equals successValue, the first failure schedules a delayed retry and
     * returns. A later failure replaces any earlier cloud-register soft error, coded by
     * isArrisDevice, and the salesforce step follows either way.
     */
    fun ecoLoginError(value: String, lastCall: String, isArrisDevice: Boolean) {
        if (value.contains(Const.resolveHostException, ignoreCase = true)) {
            LoggerUtil.loggerRequest("ecoLoginError", "No Internet Connection Device Register")
            errorInternetConnection("doEcoDeviceRegistration")
        } else {
            // When value equals successValue, no retry is scheduled and no soft error is added.
            // Only the old entry is removed before moving on.
            if (!TextUtils.equals(value, ApiConstants.successValue)) if(deviceRegisterRetry()) return
            var eco_error_code = "0003-1504"
            if (isArrisDevice) eco_error_code = "0000-1505"
            removeElement("1500-1599", eco_error_code)
            if(!TextUtils.equals(value, ApiConstants.successValue)) addSoftError("1500-1599", eco_error_code, "errorTypeOne", "eco_register", lastCall, "soft_error")
            salesforceRegistration()
        }
    }

   /**
    * Finds the first entry whose service and characteristic keys both match and removes it from
    * every parallel list at that index. No match leaves the lists unchanged. Callers run it before
    * addSoftError so that each key pair appears at most once.
    */
   private fun removeElement(key: String, charactKey: String) {
       Log.d("char::service",key+":::"+charactKey)
        var currentPosition = -1
        for (i in 0 until mErrorKeyParcelable.localServicesKeys.size) if (TextUtils.equals(key, mErrorKeyParcelable.localServicesKeys[i]) && TextUtils.equals(charactKey, mErrorKeyParcelable.localCharactersticKeys[i])) {
            currentPosition = i
            break
        }
        if (currentPosition >= 0) {
            mErrorKeyParcelable.localServicesKeys.removeAt(currentPosition)
            mErrorKeyParcelable.localCharactersticKeys.removeAt(currentPosition)
            mErrorKeyParcelable.errorType.removeAt(currentPosition)
            mErrorKeyParcelable.errorRecovery.removeAt(currentPosition)
            mErrorKeyParcelable.customMessage.removeAt(currentPosition)
            mErrorKeyParcelable.keyRequest.removeAt(currentPosition)
            mErrorKeyParcelable.isNeededToShow.removeAt(currentPosition)
        }
    }

    /**
     * Appends one soft error across the parallel lists. showKey fills both errorType and
     * isNeededToShow, while mErrorType goes to errorRecovery. handleDisplay therefore reads
     * soft_error as the recovery of a soft error.
     */
    private fun addSoftError(mKey: String, mCharactKey: String, mErrorType: String, mCustomMessage: String, mRequest: String, showKey: String) {
        if (!mIsFromErrorScreen) {
            mErrorKeyParcelable.localServicesKeys.add(mKey)
            mErrorKeyParcelable.localCharactersticKeys.add(mCharactKey)
            mErrorKeyParcelable.errorType.add(showKey)
            mErrorKeyParcelable.errorRecovery.add(mErrorType)
            mErrorKeyParcelable.customMessage.add(mCustomMessage)
            mErrorKeyParcelable.keyRequest.add(mRequest)
            mErrorKeyParcelable.isNeededToShow.add(showKey)
        }
    }

    /**
     * Opens the hard no-internet error with the same fixed key pair on both paths.
     * hardInternetConnectionCheck opens the same screen after hiding progress.
     */
    fun errorInternetConnection(mLastRequest: String) {
        handleErrorNavigation("1500-1599", "0002-1503",
            WOBAAPITypes.NO_INTERNET_CONNECTION,"", screenMapEntry.screenId.alias)
    }

    /**
     * The first call only schedules the delayed re-registration and returns, because
     * deviceRegisterRetry succeeds once. Later calls record the cloud-register soft error, using
     * the OBA pair when is_OBA_Completed. They then continue to the salesforce step, so a failed
     * registration does not stop onboarding.
     */
    fun handleSalesForceSoftError(requestType: String) {
        if (deviceRegisterRetry()) return
        var connectionServiceError = "1500-1599"
        var connectionServiceErrorCode = "0000-1505"

        if(StateManagerConstants.is_OBA_Completed){
            connectionServiceError = "2200-2299"
            connectionServiceErrorCode = "0000-2206"
        }
        // Removing before adding keeps at most one entry for this key pair, even when several
        // failures reach here.
        removeElement(connectionServiceError,connectionServiceErrorCode)
        addSoftError(connectionServiceError,connectionServiceErrorCode, "errorTypeOne","eco_register", requestType,"soft_error")
        salesforceRegistration()
    }

    /**
     * Gathers customer and device values from Hawk and asks the model for salesforce registration.
     * Missing name or email values become empty text, opt-in defaults to TRUE, and a family name
     * stored as the text null is sent as empty.
     */
    private fun doSalesForceOperation() {
        view?.showProgress(true)
        // These locals shadow the fields of the same names, so nothing here changes the
        // identifiers that createRequest uses. The MAC here is read from the WAN MAC key, not the
        // current MAC key.
        lateinit var mModelNumber: String
        lateinit var mMacAddress: String
        lateinit var mSerialNumber: String
        lateinit var marketingOptIn: String
        lateinit var mFirstName: String
        lateinit var mLastName: String
        lateinit var mEmailId: String

        mModelNumber = Hawk.get("current_model_number","")

        mMacAddress = Hawk.get(Const.KEY_WANMacAddress,"")

        mSerialNumber = Hawk.get<String>(Const.KEY_CURRENT_SERIAL_NO,"")

        if (Hawk.contains(Const.KEY_MarketOPTIN))
            marketingOptIn = Hawk.get(Const.KEY_MarketOPTIN, "TRUE")
        else
            marketingOptIn = "TRUE"

        if (Hawk.contains("AUTH_NAME")) mFirstName = Hawk.get("AUTH_NAME") else mFirstName = ""

        if (Hawk.contains("AUTH_FAMILY_NAME")) {
            mLastName = Hawk.get("AUTH_FAMILY_NAME")
            mLastName = if (mLastName == "null") ""
            else mLastName
        } else mLastName = ""

        if (Hawk.contains("KEY_EMAIL_ID"))  mEmailId = Hawk.get("KEY_EMAIL_ID")
        else mEmailId = ""

        // If model number, WAN MAC or serial is empty, no call is made. errorRegisteringSalesForce
        // gets a text form of a customer with empty device fields, which leads to one more attempt
        // and then to a soft error.
        if(mModelNumber.isNotEmpty() && mMacAddress.isNotEmpty() && mSerialNumber.isNotEmpty()){
            model.salesForceRegistration(
                mFirstName, mLastName, mEmailId, mModelNumber, mMacAddress, mSerialNumber, marketingOptIn
            )
        }else{
            val mSalesForceCustomer = SalesForceCustomer()
            mSalesForceCustomer.firstName = mFirstName
            mSalesForceCustomer.lastName = mLastName
            mSalesForceCustomer.email = mEmailId
            mSalesForceCustomer.macAddress = ""
            mSalesForceCustomer.serialNumber = ""
            mSalesForceCustomer.modelNumber = ""
            mSalesForceCustomer.marketingOptIn = ""

            errorRegisteringSalesForce(mSalesForceCustomer.toString(), "")
        }
    }

    /**
     * Clears the salesforce soft error of the active path. It uses the same pair that
     * errorRegisteringSalesForce adds when the response is not server_not_reachable.
     */
    fun removeSalesForce(){
        var serviceKey = "1500-1599"
        var characteristicKey = "0000-1506"
        if(StateManagerConstants.is_OBA_Completed){
            serviceKey = "2200-2299"
            characteristicKey = "0000-2207"
        }
        removeElement(serviceKey,characteristicKey)
    }

    /**
     * With mSalesfoceTries at 0 it raises the count to 1 and reruns doSalesForceOperation. The
     * second failure records a soft error and moves on to getEncryptionKey, so onboarding
     * continues. The response server_not_reachable gets its own characteristic key, and both cases
     * use the OBA pair when is_OBA_Completed.
     */
    fun errorRegisteringSalesForce(request: String, response: String?) {
        if (mSalesfoceTries <= 0) {
            mSalesfoceTries++
            doSalesForceOperation()
        } else {
            lateinit var mSoftErrorKey: String
            lateinit var mSoftErrorCharactKey: String

            if (response == "server_not_reachable") {
                if(!StateManagerConstants.is_OBA_Completed) {
                    mSoftErrorKey = "1500-1599"
                    mSoftErrorCharactKey = "0000-1514"
                } else {
                    mSoftErrorKey = "2200-2299"
                    mSoftErrorCharactKey = "0000-2213"
                }
            } else {
                if(!StateManagerConstants.is_OBA_Completed) {
                    mSoftErrorKey = "1500-1599"
                    mSoftErrorCharactKey = "0000-1506"
                } else {
                    mSoftErrorKey = "2200-2299"
                    mSoftErrorCharactKey = "0000-2207"
                }
            }
            addSoftError(mSoftErrorKey, mSoftErrorCharactKey, "errorTypeTwo", "do_salesforce",request, "soft_error")
            getEncryptionKey()
        }
    }

    /**
     * After the LCA password update, deletes the Hawk entry keyed by this screen's alias and saves
     * the credentials through UserDetailsUtils. It also records OBComplete for the email, then
     * sends the friendly-name update.
     */
    fun lcaPasswordUpdated() {
        Hawk.delete(screenMapEntry.screenId.alias)
        UserDetailsUtils.updateLCACredentials(Hawk.get("KEY_EMAIL_ID"), Hawk.get(Const.KEY_GENERATED_PASSWORD,""))
        UserDetailsUtils.handleOBComplete(Hawk.get("KEY_EMAIL_ID"),"OBComplete")
        LoggerUtil.loggerRequest(screenMapEntry.screenId.alias,"Request Cloud :- getCloudSetting")
        updateAddFriendlyName()
    }

    /**
     * Offline it only hides progress, and the flow waits there. Online it casts the view to
     * ObWOBARegisteringDeviceFragment, so this works only with that view. Every owned device
     * except the current serial is copied, and the current device is then appended as OBComplete
     * so it appears exactly once.
     */
    fun updateAddFriendlyName() {
        if (!view.isNetworkAvailable()) {
            this.view.showProgress(false)
        } else {

            val fragment = view as ObWOBARegisteringDeviceFragment
            val ownedDeviceResponses = ArrayList<OwnedDeviceResponse.OwnedDeviceListEntry>()
            for (dbModel in fragment.getOwnedDeviceList()) {
                if (dbModel.serialNumber != Hawk.get(Const.KEY_CURRENT_SERIAL_NO,"")) {
                    // Each listed device needs non-null serial, MAC, operator and onboarding
                    // status, because each !! throws on null.
                    val ownedDeviceResponse = OwnedDeviceResponse.OwnedDeviceListEntry(
                        dbModel.serialNumber!!, dbModel.macAddress!!,
                        dbModel.operator!!, dbModel.onboardingStatus!!
                    )
                    ownedDeviceResponses.add(ownedDeviceResponse)
                }
            }
            val ownedDeviceResponse = OwnedDeviceResponse.OwnedDeviceListEntry(
                Hawk.get(Const.KEY_CURRENT_SERIAL_NO, ""), Hawk.get(Const.KEY_CURRENT_MAC_ADDRESS, ""),
                "", "OBComplete"
            )
            ownedDeviceResponses.add(ownedDeviceResponse)
            val friendlyNameList = fragment.getFriendlyNameList()

            val mUpdatedNameRequest: EcoDeviceListRequest
            // When addMaxFromHome is set, the device list is sent as null and only friendly names
            // and encryption values go in the PATCH. handleUpdateAddFriendlyName and
            // errorUpdateAddFriendlyName handle the outcomes.
            if (StateManagerConstants.addMaxFromHome) {
                mUpdatedNameRequest = EcoDeviceListRequest(
                    friendlyNameList, Hawk.get("encryption_key", ""),
                    Hawk.get("encryption_password", ""), null
                )
            } else {
                mUpdatedNameRequest = EcoDeviceListRequest(
                    friendlyNameList, Hawk.get("encryption_key", ""),
                    Hawk.get("encryption_password", ""), ownedDeviceResponses
                )
            }
            model?.updateAddFriendlyName(Hawk.get("key_auth_token"), ArrisUtils.endPointPatchAccountDetail, "PATCH", mUpdatedNameRequest)
        }
    }

    /**
     * Hides progress and opens the same hard no-internet error as errorInternetConnection.
     */
    private fun hardInternetConnectionCheck(isFromAuth : Boolean){
        this.view?.showProgress(false)
        handleErrorNavigation("1500-1599", "0002-1503",
            WOBAAPITypes.NO_INTERNET_CONNECTION,"", screenMapEntry.screenId.alias)
    }

    /**
     * An expired or unauthenticated token refreshes the session with updateLCAPassword as the step
     * name. An empty message shows service-unavailable. Any other message first checks for real
     * internet access: online shows service-unavailable, and offline shows no-internet.
     */
    fun lcaPasswordUpdateError(mValue: String) {
        if (mValue == CognitoError.ExpiredTokenException.errorType || mValue == CognitoError.NOTAUTENTICATEDERROR.errorType) {
            model.getAWSSession(Hawk.get("KEY_EMAIL_ID"), Hawk.get(Const.KEY_GENERATED_PASSWORD,""),
                "updateLCAPassword")
        }else if(mValue.isEmpty()){
            errorServiceNotAvailable()
        }
        else {
            ArrisUtils.hasInternetConnection().subscribe { hasInternet ->
                if(hasInternet){
                    errorServiceNotAvailable()
                } else {
                    hardInternetConnectionCheck(true)
                }
            }
        }
    }

    /**
     * Continues after a session attempt named by mLastCall. For updateLCAPassword it hides
     * progress and shows no-internet when the network is down or the lowercased message contains
     * the host-resolution text. For doEcoDeviceRegistration it reruns registration.
     */
    fun handleAwsSessionError(mValue: String, mLastCall: String) {
        if(mLastCall=="updateLCAPassword"){
            this.view?.showProgress(false)
            if(this.view.isNetworkAvailable()){
                if(mValue.lowercase().contains(Const.resolveHostException)){
                    hardInternetConnectionCheck(false)
                }
            }else hardInternetConnectionCheck(false)
        }else if(mLastCall=="doEcoDeviceRegistration") doEcoDeviceRegistration()
        else if(mLastCall=="updateLCAPassword") updateLCAPassword()
    }

    /**
     * Without a stored email and generated password it skips LCA login, switches to RAT URLs and
     * goes straight to the firmware call. Otherwise it switches to LCA URLs, saves the credentials
     * and logs in; handleLCAResponse and lcaErrorHolder take the result.
     */
    fun doLCALogin() {
        if (!Hawk.contains("KEY_EMAIL_ID") || !Hawk.contains(Const.KEY_GENERATED_PASSWORD)) {
            NetworkUtil.dmkUrlInitializationRAT()
            firmwareApiCallRat()
        } else {
            NetworkUtil.dmkUrlInitializationLCA()
            val mEmailId = Hawk.get("KEY_EMAIL_ID","")
            val mPassword = Hawk.get(Const.KEY_GENERATED_PASSWORD,"")
            UserDetailsUtils.updateLCACredentials(mEmailId, mPassword)
            model.doLoginToLCA(mEmailId, mPassword)
        }
    }

    /**
     * On the OBA path, or when adding from home, no password update is made and the flow finishes
     * through handleSuccessNavigation.
     */
    fun updateLCAPassword() {
        if(StateManagerConstants.is_OBA_Completed || StateManagerConstants.addMaxFromHome){
            handleSuccessNavigation()
            return
        }
        // In multi-device onboarding, the already encrypted password that getEncryptionKey or
        // handleEncryptionKeyResponse stored is sent unchanged.
        if(StateManagerConstants.MULTIPLE_DEVICE_ONBOARD_INPRGORESS){
            val emailId = Hawk.get<String>("KEY_EMAIL_ID")
            val password = Hawk.get(Const.KEY_GENERATED_PASSWORD,"")
            val firmwareVersion = Hawk.get("current_firmware","")
            val cryptoKey = Hawk.get("encryption_key","")
            val encryptionPassword = Hawk.get("encryption_password","")
            Log.d("MESH_FLOW","Updating LCA password with stored encrypted password")
            model.updateLCAPassword(encryptionPassword, emailId)
        } else {
            val emailId = Hawk.get("KEY_EMAIL_ID","")
            val password = Hawk.get(Const.KEY_GENERATED_PASSWORD,"")
            val firmwareVersion = Hawk.get("current_firmware","")
            val encryptionKey = Hawk.get("encryption_key","")
            // The generated password is encrypted with the stored key and current firmware, then
            // wrapped in JSON for that firmware. It is saved as encryption_password, which
            // updateAddFriendlyName later sends. A null result from encrypt ends the flow at the
            // critical install error.
            val encryptedPassword = EncryptionUtils.encrypt(password, encryptionKey, firmwareVersion)
            if(encryptedPassword!=null){
                val encryptedPasswordInJSONFormat = ArrisUtils.updatePassInJsonFormat(encryptedPassword, firmwareVersion)
                Hawk.put("encryption_password", encryptedPasswordInJSONFormat)
                model.updateLCAPassword(encryptedPasswordInJSONFormat, emailId)
            }else {
                handleFirmwareErrorHandling()
            }
        }
    }

    /**
     * In multi-device onboarding it reuses the stored SSO values just as getEncryptionKey does.
     * Otherwise the key text from the response is stored twice over, so abcd is saved as abcdabcd,
     * and updateLCAPassword later encrypts with it. LCA login follows in both cases.
     */
    fun handleEncryptionKeyResponse(response: DMKSuccessResponse) {
        if(StateManagerConstants.MULTIPLE_DEVICE_ONBOARD_INPRGORESS){
            val encryptionEmail = Hawk.get("SSOKey","")
            val encryptionKey = Hawk.get("SSOEncryptedPassword","")
            Hawk.put("encryption_key", encryptionEmail)
            Hawk.put("encryption_password", encryptionKey)
            val decryptedPassword = EncryptionUtils.decrypt(encryptionKey, encryptionEmail)
            Hawk.put("KEY_GENERATED_PASSWORD",decryptedPassword)
            Hawk.put("KEY_LCA_PASSWORD",decryptedPassword)
        }else{
            val encryptionKey: String = response.respModel.toString()
            Hawk.put("encryption_key", encryptionKey+encryptionKey)
        }
        doLCALogin()
    }

    /**
     * A failed key request does not stop onboarding. It switches to RAT URLs and goes on with the
     * firmware call, skipping LCA login.
     */
    fun handleEncryptionError(message: String) {
        NetworkUtil.dmkUrlInitializationRAT()
        firmwareApiCallRat()
    }

    /**
     * lastRequet is the step name sent with the session request. handleAwsSessionError matches
     * such names to decide which step to run again.
     */
    fun getAwsSession(lastRequet: String) {
        model.getAWSSession(Hawk.get("KEY_EMAIL_ID",""), Hawk.get(Const.KEY_GENERATED_PASSWORD,""), lastRequet)
    }

    /**
     * Saves the device identifiers, backhaul Wi-Fi MAC, BSSID and upgrade URL to Hawk, skipping
     * empty values. Any empty model number, WAN MAC or serial, or no device info at all, opens the
     * device-info error screen.
     */
    fun cacheDeviceInfo(response: DeviceInfo?) {
        val deviceInfo = response?.mDeviceInfo
        var forwardPhysicalCall = false

        if(deviceInfo!=null){
            if (!TextUtils.isEmpty(deviceInfo.mMaxModelNo)) setModelNumber(deviceInfo.mMaxModelNo!!) else forwardPhysicalCall = true
            if (!TextUtils.isEmpty(deviceInfo.mMaxWanMac)) setMACAddress(deviceInfo.mMaxWanMac!!) else forwardPhysicalCall = true
            if (!TextUtils.isEmpty(deviceInfo.mMaxSerialNo)) setSerialNumber(deviceInfo.mMaxSerialNo!!) else forwardPhysicalCall = true
            if (!TextUtils.isEmpty(deviceInfo.mMaxFHBsssId)){
                Hawk.put("KEY_WIFI_BSSID",deviceInfo.mMaxFHBsssId)
            }
            if (!TextUtils.isEmpty(deviceInfo.mMaxWifiMacBh)) Hawk.put("max_wifi_mac_bh",  deviceInfo.mMaxWifiMacBh)
            TextUtils.isEmpty(deviceInfo.mMaxFh5gBssid)
            if(!TextUtils.isEmpty(deviceInfo.updateUrl)){
                Hawk.put("KEY_UPGRADE_FIRMWARE_URL", deviceInfo.updateUrl.toString())
            }
        }
        // Missing device info or any missing identifier is reported as an error
        if(deviceInfo==null || forwardPhysicalCall){
            var onboardServiceError = "1500-1599"
            var onboardServiceErrorCode = "0006-1502"
            if(StateManagerConstants.is_OBA_Completed){//for OBA
                onboardServiceError = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
                onboardServiceErrorCode = StateManagerConstants.EC_EX_CTP_WOBA_READ_WRITE_FAILURE
            }
            handleErrorNavigation(onboardServiceError,onboardServiceErrorCode,WOBAAPITypes.GET_DEVICE_INFO,"", screenMapEntry.screenId.alias)
        }
        // This runs even after handleErrorNavigation, so the physical hash is requested whether or
        // not an error screen was opened.
        getPhysicalHashKey()
    }

    /**
     * On OBA the first serial seen becomes the first extender serial, and a different later one
     * becomes the second. For example, A then B gives FIRST=A and SECOND=B, a later C overwrites
     * SECOND, and A again changes nothing. On RAT it is kept under KEY_SerialNumber and
     * SELECTED_ROUTER_SERIAL_NUMBER.
     */
    private fun setSerialNumber(serialNumber: String) {
        if(StateManagerConstants.is_OBA_Completed){
            if(Hawk.contains(Const.KEY_EXTENDER_FIRST_SERIAL_NO)){
                if(Hawk.get<String>(Const.KEY_EXTENDER_FIRST_SERIAL_NO) != serialNumber)
                    Hawk.put(Const.KEY_EXTENDER_SECOND_SERIAL_NO,serialNumber)
            }else{
                Hawk.put(Const.KEY_EXTENDER_FIRST_SERIAL_NO,serialNumber)
            }
        }else{
            Hawk.put(Const.KEY_SerialNumber, serialNumber)
        }
        // The current serial is always overwritten. doEcoDeviceRegistration, doSalesForceOperation
        // and updateAddFriendlyName read it.
        Hawk.put(Const.KEY_CURRENT_SERIAL_NO, serialNumber)
        if(!StateManagerConstants.is_OBA_Completed){
            Hawk.put("SELECTED_ROUTER_SERIAL_NUMBER", serialNumber)
        }
    }

    /**
     * Same first/second rule as setSerialNumber, for extender MACs. On RAT the MAC is also kept as
     * KEY_WANMacAddress, which doSalesForceOperation sends. The current MAC key that registration
     * reads is always updated.
     */
    private fun setMACAddress(macAddress: String) {
        if(StateManagerConstants.is_OBA_Completed){
            if(Hawk.contains(Const.KEY_EXTENDER_FIRST_MAC)){
                if(Hawk.get<String>(Const.KEY_EXTENDER_FIRST_MAC) != macAddress)
                    Hawk.put(Const.KEY_EXTENDER_SECOND_MAC,macAddress)
            }else{
                Hawk.put(Const.KEY_EXTENDER_FIRST_MAC,macAddress)
            }
        }else{
            Hawk.put(Const.KEY_WANMacAddress, macAddress)
        }
        Hawk.put(Const.KEY_CURRENT_MAC_ADDRESS, macAddress)
    }

    /**
     * Same first/second rule, using string keys for the extender model numbers.
     * current_model_number is always updated, and doEcoDeviceRegistration requires it.
     */
    private fun setModelNumber(modelNumber: String) {
        if(StateManagerConstants.is_OBA_Completed){
            if(Hawk.contains("extenderFirstModelNumber")){
                if(Hawk.get<String>("extenderFirstModelNumber") != modelNumber)
                    Hawk.put("extenderSecondModelNumber",modelNumber)
            }else{
                Hawk.put("extenderFirstModelNumber",modelNumber)
            }
        }else{
            Hawk.put(Const.KEY_ModelNumber, modelNumber)
        }
        Hawk.put("current_model_number", modelNumber)
    }

    /**
     * A failed LCA login does not stop onboarding. It hides progress, switches to RAT URLs and
     * makes the firmware call.
     */
    fun lcaErrorHolder(mValue: String?) {
        this.view?.showProgress(false)
        NetworkUtil.dmkUrlInitializationRAT()
        firmwareApiCallRat()
    }

    /**
     * Saves the token when one is returned. Only a null response switches back to RAT URLs; a
     * response without a token keeps the LCA URLs. The firmware call follows in every case.
     */
    fun handleLCAResponse(response: LoginResponse?) {
        if (response?.mToken != null) fetchLCAToken(response.mToken)
        if(response==null) NetworkUtil.dmkUrlInitializationRAT()
        firmwareApiCallRat()
    }

    private fun fetchLCAToken(token: String?) {
        Hawk.put("LCA_KEY_TOKEN", token)
    }

    /**
     * With RAT_LCA access and MEGHA stored as the cloud type, it first does a RAT login. The login
     * is named FirmwareIpAll, the name showLoginResponse and showLoginErrorResponse check to
     * resume or retry. Otherwise it requests firmware directly.
     */
    private fun firmwareApiCallRat() {
        if(NetworkUtil.getAccessType() == AccessType.RAT_LCA && Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE") =="MEGHA"){
            NetworkUtil.dmkUrlInitializationRAT()
            UserDetailsUtils.updateLCACredentials(Hawk.get("KEY_EMAIL_ID",""), Hawk.get(Const.KEY_GENERATED_PASSWORD,""))
            ratLogin(WOBAAPITypes.FirmwareIpAll.value)
        }else {
            requestFirmwareApiCall()
        }
    }

    /**
     * Writes the stored email and password into the LCA credentials, then asks for firmware info
     * with them and the stored token.
     */
    private fun requestFirmwareApiCall() {
        val mEmail = Hawk.get("KEY_EMAIL_ID","")
        val mPassword = Hawk.get(Const.KEY_GENERATED_PASSWORD,"")
        val token = UserDetailsUtils.retrieveToken()
        UserDetailsUtils.updateLCACredentials(mEmail, mPassword)
        model.getFirmwareIpAll(mEmail, mPassword, token)
    }

    fun setTimeZone() {
        view?.setTimeZone()
    }

    /**
     * Critical end of the flow. It clears every per-screen error count in mCharKeyMap, drops the
     * auto-connect Wi-Fi and opens the critical installation error.
     */
    fun handleFirmwareErrorHandling() {
        StateManagerConstants.mCharKeyMap.clear()
        model.disconnectAutoConnect()
        handleErrorNavigation("1600-1699","0000-1603", WOBAAPITypes.CRITICAL_INSTALATION_FAILED,"", screenMapEntry.screenId.alias)
    }

    /**
     * Leaves it to the view to check the connection and show an error for the given call record.
     */
    fun errorFailScanning(response: ResponseModel?, mWOBAType: WobaApiCallRecordNode) {
        view.checkConnectionAndShowError(mWOBAType)
    }

    /**
     * On the firmware-success screen the mismatch is reported through ssIDMismatchFirmwareSuccess.
     * Elsewhere it stops the view counter, disconnects and shows the pairing error with WOBA_SCAN
     * as recovery, which handleRetry turns into a Wi-Fi reconnect.
     */
    fun openSSIDMismatchTroubleShoot(mWOBAType: WobaApiCallRecordNode) {
        if(screenMapEntry.screenId.alias==ScreenMapEntry.MapEntry.ObFirmwareSuccessFragment.alias) ssIDMismatchFirmwareSuccess() else{
            var mOnBoardingServiceError =StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
            var mOnBoardingServiceErrorCode =StateManagerConstants.EC_EX_CTP_UNABLE_TO_PAIR_DEVICE
            view?.removeRunningCounter()
            model?.disconnectAutoConnect()
            handleErrorNavigation(mOnBoardingServiceError, mOnBoardingServiceErrorCode, WOBAAPITypes.WOBA_SCAN, "", screenMapEntry.screenId.alias)
        }
    }

    /**
     * After a WOBA re-login that returns a service key, saves the login and re-sends the call
     * named by lastCall.currentCall. A login without a service key, or any other call type, does
     * nothing.
     */
    fun handleLoginSuccessResponse(responseModel: LoginResponceModel, lastCall: WobaApiCallRecordNode) {
        if (responseModel.mServiceKey != null) {
            UserDetailsUtils.updateWobaDeviceLogin(responseModel)
            when (lastCall.currentCall) {
                WOBAAPITypes.GET_DEVICE_INFO -> model.getDeviceInfoAll(Hawk.get(Const.WOBA_SESSION_KEY),WOBAAPITypes.GET_DEVICE_INFO)
                WOBAAPITypes.GET_PHYSICAL_HASH -> model.getPhysicalAccessHash(Hawk.get(Const.WOBA_SESSION_KEY),WOBAAPITypes.GET_PHYSICAL_HASH)
                WOBAAPITypes.POST_RAT_INFO -> handleProvisioningInfo()
                WOBAAPITypes.POST_LCA_INFO -> {
                    model.setLCAInfo(Hawk.get(Const.WOBA_SESSION_KEY), WOBAAPITypes.POST_LCA_INFO)
                }
                WOBAAPITypes.GET_SW_UPDATE_STATUS -> {
                    val requestKey = Hawk.get(Const.WOBA_SESSION_KEY, "")
                    model.checkFirmwareVersion(requestKey, WOBAAPITypes.GET_SW_UPDATE_STATUS)
                }
                WOBAAPITypes.POST_BH_WIFI -> {
                    routeSetBHInfo()
                }
                WOBAAPITypes.POST_DEVICE_MODE -> {
                    handleSuccessBHInfo(null)
                }
                else -> {}
            }
        }
    }

    /**
     * A BLE response completes the flow the same way as other successes, showing soft errors if
     * any are queued.
     */
    fun successBLEResp(mResponse: JsonElement) {
        handleSuccessNavigation()
    }

    /**
     * Logs in only while the phone is on the WOBA SSID. Otherwise it goes to the mismatch error
     * with WOBA_SCAN as the call, and no login is sent.
     */
    fun performLogin(mUsername: String, mPassword: String, mCall: WOBAAPITypes) {
        mPreviousWobaLogin = mCall
        if(view.isConnectTossid(Const.WOBA_SSID))
            model.performLogin(mUsername,mPassword,mCall)
        else {
            openSSIDMismatchTroubleShoot(
                WobaApiCallRecordNode().apply {
                    currentCall = WOBAAPITypes.WOBA_SCAN
                }
            )
        }
    }

    /**
     * Picks a time zone and sends it with the LCA email, password and token, returning at once.
     * Zones whose offset matches currentOffSetValue, ignoring case, are candidates. None uses the
     * default zone, one is used directly, and several are narrowed by the device's zone id.
     */
    fun setTimeZoneMode(timeZoneStaticLists: List<TimeZoneStaticList>, currentOffSetValue: String) {
        val userId = Hawk.get<String>("KEY_LCA_EMAIL_ID")
        val umac = Hawk.get<String>("KEY_LCA_PASSWORD")
        val mToken = UserDetailsUtils.retrieveToken()
        val filterTimeZones = ArrayList<TimeZoneStaticList>()
        for (timeZoneStaticList in timeZoneStaticLists) {
            if (currentOffSetValue.equals(timeZoneStaticList.timeZoneOffSet,true)) filterTimeZones.add(
                timeZoneStaticList
            )
        }
        try {
            var timeZoneStaticList: TimeZoneStaticList?
            if (filterTimeZones.size == 0) timeZoneStaticList = ArrisUtils.getDefaultTimeZone() else if (filterTimeZones.size == 1) timeZoneStaticList =
                filterTimeZones[0] else {
                val tz = TimeZone.getDefault()
                var TestID = tz.id
                if (TestID.contains("/")) {
                    // Only the part after the first slash is matched, so America/New_York gives
                    // New_York and Asia/Kolkata gives Kolkata. The search runs over the full list,
                    // not just the offset matches, and takes the first identifier that equals or
                    // contains that part.
                    val parts = TestID.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (parts.isNotEmpty()) TestID = parts[1]
                }
                timeZoneStaticList = null
                for (staticList in timeZoneStaticLists) {
                    if (TestID.equals(
                            staticList.timeZoneIdentifier,
                            true
                        ) || staticList.timeZoneIdentifier!!
                            .contains(TestID)
                    ) {
                        timeZoneStaticList = staticList
                        break
                    }
                }
            }
            // A chosen zone missing its offset or identifier is not sent, and the flow falls
            // through to updateLCAPassword.
            if (timeZoneStaticList != null && timeZoneStaticList.timeZoneOffSet != null && timeZoneStaticList.timeZoneIdentifier != null) {
                model.setTimeZone(
                    userId, umac, mToken, ArrisUtils.getTimeZoneRequest(
                        timeZoneStaticList.timeZoneOffSet!!, timeZoneStaticList.timeZoneIdentifier!!
                    )
                )
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        updateLCAPassword()
    }

    /**
     * Retries a failed WOBA call once for each record. callRepeatTime goes from 0 to 1 and the
     * call is re-sent; the second failure resets it to 0 and opens the error screen with
     * path-specific keys. For example, the first GET_PHYSICAL_HASH failure re-requests the hash
     * and the second shows the error.
     */
    fun handleCommonError(errorRecord: WobaApiCallRecordNode) {
        var onboardServiceError =""
        var onboardServiceErrorCode =""
        val sessionKey =Hawk.get<String>(Const.WOBA_SESSION_KEY)
        when (errorRecord.currentCall) {
            WOBAAPITypes.GET_DEVICE_INFO -> {
                errorRecord.callRepeatTime += 1
                if(errorRecord.callRepeatTime==2){
                    errorRecord.callRepeatTime = 0
                    if(!StateManagerConstants.is_OBA_Completed){
                        onboardServiceError = StateManagerConstants.CONNECTION_SERVICE_ERROR
                        onboardServiceErrorCode = StateManagerConstants.EC_CSE_DEVICE_MODE_FAILURE
                    }else{
                        onboardServiceError = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
                        onboardServiceErrorCode = StateManagerConstants.EC_EX_CTP_WOBA_READ_WRITE_FAILURE
                    }
                }else{
                    model.getDeviceInfoAll(sessionKey,WOBAAPITypes.GET_DEVICE_INFO)
                    return
                }
            }
            WOBAAPITypes.GET_PHYSICAL_HASH -> {
                errorRecord.callRepeatTime += 1
                if(errorRecord.callRepeatTime==2){
                    errorRecord.callRepeatTime = 0
                    if(!StateManagerConstants.is_OBA_Completed){
                        onboardServiceError = "1500-1599"
                        onboardServiceErrorCode = "0006-1502"
                    }else{
                        onboardServiceError = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
                        onboardServiceErrorCode = StateManagerConstants.EC_EX_CTP_WOBA_READ_WRITE_FAILURE
                    }
                }else{
                    model.getPhysicalAccessHash(sessionKey,WOBAAPITypes.GET_PHYSICAL_HASH)
                    return
                }
            }
            WOBAAPITypes.POST_RAT_INFO -> {
                errorRecord.callRepeatTime += 1
                if(errorRecord.callRepeatTime==2){
                    errorRecord.callRepeatTime = 0
                    if(!StateManagerConstants.is_OBA_Completed){
                        onboardServiceError = "1500-1599"
                        onboardServiceErrorCode = "0006-1502"
                    }else{
                        onboardServiceError = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
                        onboardServiceErrorCode = StateManagerConstants.EC_EX_CTP_WOBA_READ_WRITE_FAILURE
                    }
                }else{
                    handleProvisioningInfo()
                    return
                }
            }
            WOBAAPITypes.POST_LCA_INFO -> {
                errorRecord.callRepeatTime += 1
                if(errorRecord.callRepeatTime==2){
                    errorRecord.callRepeatTime = 0
                    if(!StateManagerConstants.is_OBA_Completed){
                        onboardServiceError = "1500-1599"
                        onboardServiceErrorCode = "0006-1502"
                    }else{
                        onboardServiceError = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
                        onboardServiceErrorCode = StateManagerConstants.EC_EX_CTP_WOBA_READ_WRITE_FAILURE
                    }
                }else{
                    model.setLCAInfo(sessionKey, WOBAAPITypes.POST_LCA_INFO)
                    return
                }
            }
            WOBAAPITypes.GET_SW_UPDATE_STATUS -> {
                errorRecord.callRepeatTime += 1
                if(errorRecord.callRepeatTime==2){
                    errorRecord.callRepeatTime = 0
                    if(!StateManagerConstants.is_OBA_Completed){
                        onboardServiceError = "1500-1599"
                        onboardServiceErrorCode = "0006-1502"
                    }else{
                        onboardServiceError = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
                        onboardServiceErrorCode = StateManagerConstants.EC_EX_CTP_WOBA_READ_WRITE_FAILURE
                    }
                }else{
                    val requestKey = Hawk.get(Const.WOBA_SESSION_KEY, "")
                    this.model?.checkFirmwareVersion(requestKey, WOBAAPITypes.GET_SW_UPDATE_STATUS)
                    return
                }
            }
            // The backhaul and device-mode cases use the pairing-service codes without checking
            // is_OBA_Completed.
            WOBAAPITypes.POST_BH_WIFI -> {
                errorRecord.callRepeatTime += 1
                if (errorRecord.callRepeatTime == 2){
                    errorRecord.callRepeatTime = 0
                    onboardServiceError = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
                    onboardServiceErrorCode = StateManagerConstants.EC_EX_CTP_SETTING_BH_INFI_FAILED
                }else{
                    routeSetBHInfo()
                    return
                }
            }
            WOBAAPITypes.POST_DEVICE_MODE -> {
                errorRecord.callRepeatTime += 1
                if(errorRecord.callRepeatTime==2){
                    errorRecord.callRepeatTime = 0
                    onboardServiceError = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
                    onboardServiceErrorCode = StateManagerConstants.EC_EX_CTP_WOBA_READ_WRITE_FAILURE
                }else{
                    handleSuccessBHInfo(null)
                    return
                }
            }
            else -> {}
        }
        // Other call types reach here with empty keys. The !! throws if the record has no current
        // call.
        val defaultErrorCode = errorRecord.currentCall!!
        handleErrorNavigation(onboardServiceError, onboardServiceErrorCode, defaultErrorCode, "", screenMapEntry.screenId.alias)
    }

    /**
     * Turns a recovery string into a fresh call record and sends it through handleCommonError.
     * Strings other than these four call names do nothing.
     */
    fun handleErrorEvent(mRecovery: String) {
        val errorWithCode = WobaApiCallRecordNode()
        if (mRecovery==WOBAAPITypes.GET_DEVICE_INFO.value){
            errorWithCode.currentCall = WOBAAPITypes.GET_DEVICE_INFO
            handleCommonError(errorWithCode)
        } else if (mRecovery==WOBAAPITypes.GET_PHYSICAL_HASH.value){
            errorWithCode.currentCall = WOBAAPITypes.GET_PHYSICAL_HASH
            handleCommonError(errorWithCode)
        } else if (mRecovery==WOBAAPITypes.POST_RAT_INFO.value){
            errorWithCode.currentCall = WOBAAPITypes.POST_RAT_INFO
            handleCommonError(errorWithCode)
        } else if (mRecovery==WOBAAPITypes.POST_LCA_INFO.value){
            errorWithCode.currentCall = WOBAAPITypes.POST_LCA_INFO
            handleCommonError(errorWithCode)
        }
    }

    /**
     * Shows the first queued error of the given parcel. An empty parcel only sets an empty error
     * code and returns.
     */
    fun handleDisplay(mErrorKeyParcelable: ErrorKeyParcelable) {
        var mService = ""
        var mCharacterstic = ""
        if (mErrorKeyParcelable.localServicesKeys.size>0 &&
            mErrorKeyParcelable.localCharactersticKeys.size>0) {
            mService = mErrorKeyParcelable.localServicesKeys[0]
            mCharacterstic = mErrorKeyParcelable.localCharactersticKeys[0]
            var mValue = 1
            val key = screenMapEntry.screenId.alias+"_"+mCharacterstic
            // Counts each showing per screen alias and characteristic key, such as alias_code. The
            // first showing stores 1 and the second stores 2, which reaches the threshold for the
            // troubleshoot button below.
            if(StateManagerConstants.mCharKeyMap.containsKey(key)) mValue = StateManagerConstants.mCharKeyMap[key]!! + 1
            StateManagerConstants.mCharKeyMap[key] =mValue
        }
        view?.setErroCode(mCharacterstic)
        if(mService.isNotEmpty() && mCharacterstic.isNotEmpty()){
            // The !! throws if the generic error model is not loaded or has no entry for this
            // service and characteristic pair.
            mGenericErrorCharactersticModel = StateManagerConstants.wobaGenericErrorServiceModel?.getRespectiveMode(mService, mCharacterstic)!!
            ArrisUtils.populateErrorModelWithAppConfigData(mGenericErrorCharactersticModel,mCharacterstic)
            // This runs after the model is looked up, so it uses the model for this error.
            if (mGenericErrorCharactersticModel?.helpUrl==null)
                view.hidehelpIcon()
            if (mErrorKeyParcelable.errorType.size>0) {
                // Stores the recovery that handleRetry uses. For soft errors errorType holds
                // soft_error; for hard errors it holds a WOBAAPITypes value.
                mRecovery = mErrorKeyParcelable.errorType[0]
                view.handleViewVisibility(true)
            }
        }else return
        if(mGenericErrorCharactersticModel!=null){
            this.view.updateErrorView(mGenericErrorCharactersticModel!!.title!!,
                mGenericErrorCharactersticModel!!.description!!, mGenericErrorCharactersticModel!!.image!!)
            // The troubleshoot button appears only from the second showing onward, and only when
            // steps exist.
            if(StateManagerConstants.mCharKeyMap.containsKey(screenMapEntry.screenId.alias+"_"+mCharacterstic) &&
                StateManagerConstants.mCharKeyMap[screenMapEntry.screenId.alias+"_"+mCharacterstic]!!>=2 && mGenericErrorCharactersticModel?.troubleshootsteps!=null){
                view.showTroubleShootButton()
            }
        }
    }

    /**
     * Connection recoveries go back to the Wi-Fi connection check: connect, mismatch, multiple
     * devices, scan and disconnected. No-internet goes to the view's action handler. Any other
     * recovery string, soft_error included, is passed to the view's common error handler.
     */
    fun handleRetry() {
        if (mRecovery!=WOBAAPITypes.WOBA_CONNECT.value && mRecovery!=WOBAAPITypes.WIFI_MISMATCH.value  &&
            mRecovery!= WOBAAPITypes.MULTIPLE_DEVICE_FOUND.value && mRecovery!=WOBAAPITypes.WOBA_SCAN.value &&
            mRecovery!=WOBAAPITypes.WIFI_DISCONNECTED.value) {
            if (mRecovery==WOBAAPITypes.NO_INTERNET_CONNECTION.value) view.handleActionType(
                WOBAAPITypes.NO_INTERNET_CONNECTION)
            else view.handleCommonError(mRecovery)
        } else view.CheckForWifiConnect()
    }

    /**
     * Uses the network-off pairing code with WIFI_DISCONNECTED as recovery, which handleRetry
     * treats as a reconnect case.
     */
    fun handleWifiDisconnectError() {//wifiNetworkOff
        val mOnBoardingServiceError =StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
        val mOnBoardingServiceErrorCode =StateManagerConstants.EC_EX_CTP_NETWORK_OFF
        handleErrorNavigation(mOnBoardingServiceError, mOnBoardingServiceErrorCode, WOBAAPITypes.WIFI_DISCONNECTED,"", screenMapEntry.screenId.alias)
    }

    /**
     * Finishes the flow. Queued soft errors are shown on the soft-error screen instead of the
     * congratulations screen.
     */
    fun handleSuccessNavigation() {
        view?.showProgress(false)
        if(mErrorKeyParcelable.localServicesKeys.size>0) displaySoftError()
        else {
            navigationListener.wifiOnboardingNavigation.loadFragment(CongratulationsFragment(),true)
        }
    }

    /**
     * Builds a one-entry hard-error parcel and opens the common error screen, but only once until
     * resetErrorScreen runs. Later calls still hide progress and stop the counter. Unlike
     * addSoftError, it fills screenType, puts the recovery type in errorType and the custom
     * message in errorRecovery.
     */
    fun handleErrorNavigation(mKey: String, mCharactKey: String, mErrorType: WOBAAPITypes, mCustomMessage: String, screeType:String) {
        this.view?.showProgress(false)
        this.view?.removeRunningCounter()
        val errorKeyParcelable = ErrorKeyParcelable()
        errorKeyParcelable.localServicesKeys.add(mKey)
        errorKeyParcelable.localCharactersticKeys.add(mCharactKey)
        errorKeyParcelable.errorType.add(mErrorType.value)
        errorKeyParcelable.errorRecovery.add(mCustomMessage)
        errorKeyParcelable.screenType.add(screeType)
        errorKeyParcelable.customMessage.add("")
        errorKeyParcelable.keyRequest.add("")
        errorKeyParcelable.isNeededToShow.add("hard_error")
        val fragment = WobaCommonErrorFragment()
        fragment.arguments = bundleOf("keyErrorValues" to errorKeyParcelable)
        if(!mIsErrorScreenCalled){
            mIsErrorScreenCalled = true
            navigationListener.wifiOnboardingNavigation.loadFragment(fragment,false)
        }
    }

    /**
     * Needs handleDisplay to have set a model with troubleshoot steps; otherwise the !! throws.
     */
    fun showTroubleShootScreen() {
        view.showTroubleShootScreen(mGenericErrorCharactersticModel!!.troubleshootsteps!!,mGenericErrorCharactersticModel!!.title)
    }

    fun handleSuccessSetDeviceMode() {
        view.removeWifiDisconnection()
    }

    /**
     * Needs the backhaul SSID, backhaul key and session key in Hawk. It sends a modify request
     * with them under a POST_BH_WIFI record, or reports a backhaul error if any key is missing.
     */
    fun routeSetBHInfo() {
        if( Hawk.contains(Const.KEY_WIFI_BH_SSID) &&
            Hawk.contains(Const.KEY_WIFI_BH_KEY) && Hawk.contains(Const.WOBA_SESSION_KEY)){
            val backHaulSSID = Hawk.get(Const.KEY_WIFI_BH_SSID,"")
            val backHaulPass = Hawk.get(Const.KEY_WIFI_BH_KEY,"")
            val mRequestKey =Hawk.get(Const.WOBA_SESSION_KEY,"")
            val request = OBBackHaulRequestModel()
            request.opertype = Const.TAG_MODIFY
            val backHaulwifi = BackHaulwifi()
            backHaulwifi.backHaulSsid = backHaulSSID
            backHaulwifi.backHaulPassword = backHaulPass
            request.backHawlWifi = backHaulwifi
            val mWobaCalls = WobaApiCallRecordNode()
            mWobaCalls.currentCall= WOBAAPITypes.POST_BH_WIFI
            model.routeSetBHInfo(mRequestKey,request,mWobaCalls)
        }else{
            errorSettingBHInfo(null)
        }
    }

    /**
     * Switches the device to EXTENDER mode with the session key. handleCommonError and
     * handleLoginSuccessResponse call it with null, since the request needs nothing from the
     * response.
     */
    fun handleSuccessBHInfo(decodeValue: DeviceModeResponceModel?) {
        val requestKey = Hawk.get(Const.WOBA_SESSION_KEY,"")
        model.setDeviceMode(requestKey,"EXTENDER",WOBAAPITypes.POST_DEVICE_MODE)
    }

    /**
     * Lets the view check the connection and report the failure as a POST_BH_WIFI call.
     */
    fun errorSettingBHInfo(error: DMKErrorResponse?) {
        val errorWithCode = WobaApiCallRecordNode()
        errorWithCode.currentCall = WOBAAPITypes.POST_BH_WIFI
        view.checkConnectionAndShowError(errorWithCode)
    }

    fun callCustomerSupport(mRecovery: String) {
        navigationListener.callCustomerSupport(mRecovery)
    }

    /**
     * Opens a new ObWOBARegisteringDeviceFragment.
     */
    fun madeNavigation() {
        navigationListener.wifiOnboardingNavigation.loadFragment(ObWOBARegisteringDeviceFragment(),false)
    }

    /**
     * Hands the whole accumulated soft-error parcel to the soft-error screen.
     */
    private fun displaySoftError() {
        view?.showProgress(false)
        val fragment = WobaSoftErrorFragment()
        fragment.arguments = bundleOf("keyErrorValues" to this.mErrorKeyParcelable)
        navigationListener.wifiOnboardingNavigation.loadFragment(fragment,false)
    }

    /**
     * Maps session errors to security screens. Not-found sets screenType and opens screen 5.
     * Not-confirmed opens 3 after a not-found, or 1 otherwise, and not-authorized opens 2. Any
     * other or missing exception clears MIGRATION_PROCESS and asks the view to switch URLs to the
     * other of ECO and MEGHA, then finishes the flow.
     */
    fun handleAWSErrors(exceptionResponceModel: ExceptionResponse?, lastRequest: String) {
        val mMajor = exceptionResponceModel?.exceptionType
        if (mMajor != null)
            LoggerUtil.loggerErrorResponse("AWS_SIGN_IN", mMajor)
        if(mMajor == CognitoError.UserNotFoundException.errorType){
            screenType = "SIGN_UP_SCREEN"
            view.securityUpdateNavigation(5)
        }else if(mMajor == CognitoError.UserNotConfirmedException.errorType){
            if(screenType =="SIGN_UP_SCREEN"){
                view.securityUpdateNavigation(3)
            }else{
                view.securityUpdateNavigation(1)
            }
        }else if(mMajor == CognitoError.NotAuthorizedException.errorType){
            view.securityUpdateNavigation(2)
        }
        else{
            Hawk.put("MIGRATION_PROCESS",false)
            if(Hawk.contains("CLOUD_TYPE")){
                if(Hawk.get<String>("CLOUD_TYPE")=="ECO"){
                    view.errorHandlingUpdateUrls("MEGHA")
                }else{
                    view.errorHandlingUpdateUrls("ECO")
                }
            }
            handleSuccessNavigation()
        }
    }

    fun showConfirmPasscode(){
        view.securityUpdateNavigation(3)
    }

    /**
     * A successful session hides progress and opens the cloud authentication screen.
     */
    fun getAwsSessionSuccess(userName: String) {
        view?.showProgress(false)
        navigationListener.wifiOnboardingNavigation.loadFragment(NewCloudAuthenticationFragment(),true)
    }

    /**
     * When key_stomp_set_already is already true, device info is read at once. Otherwise the
     * reported current version is stored as current_firmware, where handleEcoRegisterationResponse
     * and updateLCAPassword read it. The flag is set from ArrisUtils.stompUrlCheck;
     * handleSuccessHashKey reads it too. Device info is read in every case.
     */
    fun handleFirmwareCheckResponse(firmwareCheckResponse: SwUpdateStatusModelResponce) {
        if(Hawk.contains("key_stomp_set_already")){
            if(Hawk.get<Boolean>("key_stomp_set_already")){
                fetchDeviceInfo()
                return
            }else{
                if (firmwareCheckResponse.mDeviceInfo != null) {
                    val Bgx: DateStatus? = firmwareCheckResponse.mDeviceInfo!!.getdateStatus
                    if(Bgx!=null){
                        Hawk.put("current_firmware",Bgx.currentVersion)
                        LoggerUtil.loggerCustomResponse("ObRegisteringDevicePresenter :: handleFirmwareCheckResponse:-",""+Bgx.currentVersion)
                        if(ArrisUtils.stompUrlCheck(Bgx.currentVersion)){
                            Hawk.put("key_stomp_set_already",true)
                        }else{
                            Hawk.put("key_stomp_set_already",false)
                        }
                    }
                }
            }
        }else {
            if (firmwareCheckResponse.mDeviceInfo != null) {
                val Bgx: DateStatus? = firmwareCheckResponse.mDeviceInfo!!.getdateStatus
                if(Bgx!=null){
                    Hawk.put("current_firmware",Bgx.currentVersion)
                    LoggerUtil.loggerCustomResponse("ObRegisteringDevicePresenter :: handleFirmwareCheckResponse:-",""+Bgx.currentVersion)
                    if(ArrisUtils.stompUrlCheck(Bgx.currentVersion)){
                        Hawk.put("key_stomp_set_already",true)
                    }else{
                        Hawk.put("key_stomp_set_already",false)
                    }
                }
            }
        }
        fetchDeviceInfo()
    }

    /**
     * Shows progress and asks for the software update status with the session key;
     * handleFirmwareCheckResponse takes a SwUpdateStatusModelResponce.
     */
    fun checkFirmwareVersion(){
        view?.showProgress(true)
        val requestKey = Hawk.get(Const.WOBA_SESSION_KEY, "")
        this.model?.checkFirmwareVersion(requestKey, WOBAAPITypes.GET_SW_UPDATE_STATUS)
    }

    /**
     * Lets the next handleErrorNavigation open an error screen again.
     */
    fun resetErrorScreen() {
        mIsErrorScreenCalled = false
    }

    fun disconnectWifi() {
        model?.disconnectAutoConnect()
    }

    /**
     * Mismatch error used on the firmware-success screen. It disconnects auto-connect and keeps
     * WOBA_SCAN as recovery; handleErrorNavigation still stops the counter.
     */
    private fun ssIDMismatchFirmwareSuccess(){
        model?.disconnectAutoConnect()
        val mOnBoardingServiceError ="1400-1499"
        val mOnBoardingServiceErrorCode ="0001-1402"
        handleErrorNavigation(mOnBoardingServiceError, mOnBoardingServiceErrorCode, WOBAAPITypes.WOBA_SCAN,"", screenMapEntry.screenId.alias)
    }

    /**
     * Passes null when no error model or help URL is set.
     */
    fun handleHelpDialog() {
        view.openHelpDialog(mGenericErrorCharactersticModel?.helpUrl?.helpUrl)
    }

    /**
     * Hawk.get without a default gives null when no session key is stored.
     */
    private fun handleProvisioningInfo() {
        model?.setProvisioningInfo(
            Hawk.get(Const.WOBA_SESSION_KEY),
            WOBAAPITypes.POST_RAT_INFO
        )
    }

    /**
     * Uses NO_INTERNET_CONNECTION as the recovery, so a retry from this error goes to the view's
     * no-internet action.
     */
    fun errorServiceNotAvailable() {
        handleErrorNavigation(
            "1600-1699",
            StateManagerConstants.EC_CCHN_WIFI_AWS_SERVER_NOT_REACHABEL,
            WOBAAPITypes.NO_INTERNET_CONNECTION,
            "",
            screenMapEntry.screenId.alias
        )
    }


    /**
     * Offline it only hides progress. An expired token refreshes the session with
     * updateAddFriendlyName as the step name, and any other result completes the flow.
     */
    fun handleUpdateAddFriendlyName(respnseModel: NetworkDetails) {
        if (!view.isNetworkAvailable()) {
            this.view.showProgress(false)
        } else {
            if(respnseModel.name == ApiConstants.tokenExpiredMessage){
                getAwsSession("updateAddFriendlyName")
            }
            else{
                handleSuccessNavigation()
            }
        }
    }

    /**
     * Uses the same key choice as ecoLoginError but never retries. The old entry is removed, a
     * soft error is added unless mValue equals successValue, and the flow completes.
     */
    fun errorUpdateAddFriendlyName(mValue: String, mLastRequest: String, isArrisDevice: Boolean) {
        var eco_key = "0003-1504"
        if (isArrisDevice) {
            eco_key = "0000-1505"
        }
        removeElement("1500-1599", eco_key)
        if (!TextUtils.equals(mValue, ApiConstants.successValue)) addSoftError("1500-1599", eco_key, "errorTypeOne", "eco_register",mLastRequest, "soft_error")
        handleSuccessNavigation()
    }

    fun cachedBSSID(){
        view?.updateSSIDToHawk()
    }

    /**
     * Looks up onboarding screen config for the modem stored as SELECTED_MODEM; the view is
     * updated only when a match is found.
     */
    fun getOnBoardingDetails(screenName: String) {
        val productModel = Hawk.get<String>("SELECTED_MODEM")
        Log.e("ProductModel", "$productModel ")
        val appConfigDataList = ArrisApplication.instance.appConfigManager
        val onboardingScreenDetailModel = appConfigDataList.findScreen(screenName, AppConfigType.ONBOARDING,productModel)
        if (onboardingScreenDetailModel != null) view.uiChanges(onboardingScreenDetailModel)
    }
    /**
     * Same lookup as getOnBoardingDetails, using the satellite onboarding config type.
     */
    fun getSatOnBoardingDetails(screenName: String) {
        val productModel = Hawk.get<String>("SELECTED_MODEM")
        Log.e("ProductModel", "$productModel ")
        val appConfigDataList = ArrisApplication.instance.appConfigManager
        val onboardingScreenDetailModel = appConfigDataList.findScreen(screenName, AppConfigType.SATELLITE_ONBOARDING,productModel)
        if (onboardingScreenDetailModel != null) view.uiChanges(onboardingScreenDetailModel)
    }

    /**
     * Allows one delayed retry. The first call sets the counter to 1, schedules
     * doEcoDeviceRegistration after 5000 ms and returns true so callers stop. Later calls return
     * false. Handler() uses the calling thread's Looper, so it must run on a thread that has one,
     * such as the main thread.
     */
    fun deviceRegisterRetry():Boolean{
        LoggerUtil.loggerRequest("ObRegisteringDevicePresenter ", "Retry mEcoDeviceRegisterError $mEcoDeviceRegisterError")
        if(mEcoDeviceRegisterError<=0) {
            mEcoDeviceRegisterError = mEcoDeviceRegisterError + 1
            Handler().postDelayed({
                LoggerUtil.loggerRequest("ObRegisteringDevicePresenter ", "Handler RUNNING")
                doEcoDeviceRegistration()
            }, 5000)
            return true
        }
        return false
    }

}
