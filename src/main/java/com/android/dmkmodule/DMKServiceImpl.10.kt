package com.android.dmkmodule

import android.content.Context
import android.util.Log
import com.android.dmkmodule.models.RDKModels.RDKAdminLoginModel
import com.android.dmkmodule.models.request.RequestHolder
import com.android.dmkmodule.models.request.UserDetail
import com.android.dmkmodule.models.request.gatewayonboarding.ParentalGroupProfileRequestModel
import com.android.dmkmodule.network.ApiInterface
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.services.DMKServices
import com.android.dmkmodule.utils.DMKUtils
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call

// Implements the DMKServices requests.
class DMKServiceImpl : DMKServices {

    /**
     * Must be assigned before any request method runs. Reading an unassigned lateinit property
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context

    private lateinit var mApiInterface: ApiInterface

    /**
     * Starts empty. Every call site trims it before use, so surrounding whitespace never reaches
     * the request path.
     */
    private var mAppendRATURL: String = ""

    private var TAG = "DMKServiceImpl :"

    /**
     * Nullable and only replaced through setRatSerialNumber. The requests below take their serial
     * number from routerDetails, not from this field.
     */
    private var mSerialNumber: String? = ""

    override fun getFirmwareAllGOBA(
        sessionId: String?,
        firmwareUserDetail: UserDetail,
        headers: Map<String, String>,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {

        // Every request method except loginRequestLCAGOBA calls addRATHeader before it builds the
        // Retrofit call from the same headers map.
        addRATHeader(firmwareUserDetail, headers)

        val firmwareAllCallback: Call<ResponseBody> = mApiInterface.getGOBADeviceFirmwareAll(
            mAppendRATURL.trim(),
            sessionId,
            headers,
            firmwareUserDetail.routerDetails.serialNumber
        )

        // enqueue is asynchronous. This method returns before any response, and the outcome
        // reaches the caller only through the wrapped callback.
        firmwareAllCallback.enqueue(FirmwareResponseCallback(callback))

    }

    override fun getWiFiGuestGOBAAll(
        guestWiFiUserDetail: UserDetail,
        headers: Map<String, String>,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {

        addRATHeader(guestWiFiUserDetail, headers)

        val wifiGuestGOBACall: Call<ResponseBody> = mApiInterface.getWiFiGuestGOBAAll(
            mAppendRATURL.trim(),
            headers,
            guestWiFiUserDetail.routerDetails.serialNumber
        )

        wifiGuestGOBACall.enqueue(GuestWifiResponseCallback(callback))

    }

    override fun getParentGroupDeviceAll(
        parentGroupDeviceAll: UserDetail,
        headers: Map<String, String>,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {

        addRATHeader(parentGroupDeviceAll, headers)

        val parentGroupDeviceAllCall: Call<ResponseBody> = mApiInterface.getParentGroupDeviceAll(
            mAppendRATURL.trim(),
            headers,
            parentGroupDeviceAll.routerDetails.serialNumber
        )

        parentGroupDeviceAllCall.enqueue(ParentGroupDeviceResponseCallback(callback))

    }

    override fun getParentKeyWordFilterAll(
        parentBlockDeviceAll: UserDetail,
        headers: Map<String, String>,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {

        addRATHeader(parentBlockDeviceAll, headers)

        val blockDeviceAllCall: Call<ResponseBody> = mApiInterface.getParentKeyWordFilterAll(
            mAppendRATURL.trim(),
            headers,
            parentBlockDeviceAll.routerDetails.serialNumber
        )

        blockDeviceAllCall.enqueue(KeyWordFilterResponseCallback(callback))

    }

    override fun getParentURLFilterAll(
        parentBlockDeviceAll: UserDetail,
        headers: Map<String, String>,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {


        addRATHeader(parentBlockDeviceAll, headers)

        val urlfilterAllCall: Call<ResponseBody> = mApiInterface.getParentURLFilterAll(
            mAppendRATURL.trim(),
            headers,
            parentBlockDeviceAll.routerDetails.serialNumber
        )

        urlfilterAllCall.enqueue(UrlFilterResponseCallback(callback))

    }

    /**
     * Declared for Java callers, because JSONObject.put can throw JSONException.
     */
    @Throws(JSONException::class)
    override fun setAdminCredentialsGOBA(
        setAccCredentialsUserDetail: UserDetail,
        headers: Map<String, String>,
        model: RDKAdminLoginModel?,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {

        addRATHeader(setAccCredentialsUserDetail, headers)

        val requstModel = RequestHolder<RDKAdminLoginModel>()
        requstModel.setRequest(model)

        // userName
        val userName = model!!.loginObject!!.email
        // password
        val password = model.loginObject!!.password

        val testString =
            "{\"REQUEST\": {" + "\"OPERTYPE\": \"MODIFY\"," + "\"ADMIN_LOGIN\":" + " {\"PASSWORD\": \"" + password +
                    "\"," + "\"EMAIL\": \"" + userName + "\"" + "}" + "}" + "}"

        val TEST_STRING = "{\n" +
                "\t\"REQUEST\": {\n" +
                "\t\t\"OPERTYPE\": \"MODIFY\",\n" +
                "\t\t\"ADMIN_LOGIN\": {\n" +
                "\t\t\t\"PASSWORD\": \"" + password + "\",\n" +
                "\t\t\t\"EMAIL\": \"" + userName + "\"\n" +
                "\t\t}\n" +
                "\t}\n" +
                "}"

        // JSONObject escapes quotes and backslashes in the values, so the credentials cannot break
        // the JSON structure.
        val adminLogin = JSONObject()
        adminLogin.put("PASSWORD", password)
        adminLogin.put("EMAIL", userName)

        val request = JSONObject()
        request.put("OPERTYPE", "MODIFY")
        request.put("ADMIN_LOGIN", adminLogin)

        // The body is
        // {"REQUEST":{"OPERTYPE":"MODIFY","ADMIN_LOGIN":{"PASSWORD":...,"EMAIL":...}}}.
        val objRequest = JSONObject()
        objRequest.put("REQUEST", request)

        // toString() gives compact JSON, which is sent as application/json.
        val reqStr = RequestBody.create(MediaType.parse("application/json"), objRequest.toString())

        val setAdminCredentialCallBack = mApiInterface.setAdminCredentialsGOBA(
            mAppendRATURL.trim(),
            reqStr,
            headers,
            setAccCredentialsUserDetail.routerDetails.serialNumber
        )

        setAdminCredentialCallBack.enqueue(UpdateUserAccCallback(callback))


    }

    override fun getAdminLoginGOBA(
        profileUserDetail: UserDetail,
        headers: Map<String, String>,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {

        addRATHeader(profileUserDetail, headers)

        val getProfileCallback = mApiInterface.getAdminLoginGOBA(
            mAppendRATURL.trim(),
            headers,
            profileUserDetail.routerDetails.serialNumber
        )

        getProfileCallback.enqueue(ProfileListCallback(callback))

    }

    override fun loginRequestLCAGOBA(
        loginUserDetail: UserDetail,
        headers: Map<String, String>,
        observers: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val username = loginUserDetail.userName
        val password = loginUserDetail.password
        // Unlike the other methods, this one uses neither addRATHeader nor mAppendRATURL. The path
        // is "/loginAction?" followed by these parameters, so "a=1" becomes "/loginAction?a=1".
        val loginString = DMKUtils.getLcaLoginParam(username, password, mContext, true)
        val callback = LoginResponseHandler(observers)
        val reqBody = RequestBody.create(MediaType.parse("text/plain"), loginString)
        val loginCallback = mApiInterface.loginGOB(
            "/loginAction?".plus(loginString).trim(),
            headers,
            loginUserDetail.routerDetails.serialNumber
        )
        loginCallback.enqueue(callback)
    }

    override fun setParentalGroupProfileGOB(
        pcProfileUserDetail: UserDetail,
        headers: Map<String, String>,
        pcGroupProfileRequestModelRequestModel: ParentalGroupProfileRequestModel,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(pcProfileUserDetail, headers)

        val requstModel = RequestHolder<ParentalGroupProfileRequestModel>()
        requstModel.setRequest(pcGroupProfileRequestModelRequestModel)

        // The body is the Gson form of the RequestHolder wrapper, not of the bare model.
        val setPcGroupProfileCallback = mApiInterface.addParentalControlProfileGOB(
            mAppendRATURL.trim(),
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(requstModel)),
            headers,
            pcProfileUserDetail.routerDetails.serialNumber
        )

        setPcGroupProfileCallback.enqueue(ParentalGroupProfileCallback(callback))
    }

    override fun getDeviceCapabilityGOB(
        getCapabilitiesUserDetail: UserDetail,
        headers: Map<String, String>,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(getCapabilitiesUserDetail, headers)

        val getDeviceCapabilitiesCall = mApiInterface.getDeviceCapabilityGOB(
            mAppendRATURL.trim(),
            headers,
            getCapabilitiesUserDetail.routerDetails.serialNumber
        )

        getDeviceCapabilitiesCall.enqueue(CapabilitiesAllResponseCallback(callback))
    }

    //  get 5G guest
    override fun getWiFiGuest5GGOBAAll(
        getWIFIGuest5GAllUserDetail: UserDetail,
        headers: Map<String, String>,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        addRATHeader(getWIFIGuest5GAllUserDetail, headers)

        val wifiGuestGOBACall: Call<ResponseBody> = mApiInterface.getGetWiFiGuest5GGOBAAll(
            mAppendRATURL.trim(),
            headers,
            getWIFIGuest5GAllUserDetail.routerDetails.serialNumber
        )

        wifiGuestGOBACall.enqueue(WifiGuest24GResponseCallback(callback))
    }

    override fun setWiFiNetworkModeUpdate(
        frontHaulUserDetail: UserDetail,
        headers: Map<String, String>,
        frontHaulWiFiRequestModel: String,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>,
        useRadioPuma6: Boolean
    ) {
        addRATHeader(frontHaulUserDetail, headers)

        val reqBody =
            RequestBody.create(MediaType.parse("application/json"), frontHaulWiFiRequestModel)

        // Creating a Retrofit Call sends nothing. When useRadioPuma6 is true, this default call is
        // replaced and only the Puma6 call is enqueued.
        var setfrontHaulWiFiControlCallback = mApiInterface.setFrontHaulWiFi(
            mAppendRATURL.trim(),
            reqBody,
            headers,
            frontHaulUserDetail.routerDetails.serialNumber
        )

        if (useRadioPuma6){
            setfrontHaulWiFiControlCallback =  mApiInterface.setFrontHaulWiFiRadioPuma6(
                mAppendRATURL.trim(),
                reqBody,
                headers,
                frontHaulUserDetail.routerDetails.serialNumber
            )
        }

        setfrontHaulWiFiControlCallback.enqueue(BackHaulWiFiCallback(callback))
    }

    override fun set8300AdminCredential(
        userDetails: UserDetail,
        headers: Map<String, String>,
        request: String,
        callBack: DMKResponseCompletion<Any>,
        useDefaultEndpoint: Boolean,
        usePuma6: Boolean
    ) {
        addRATHeader(userDetails, headers)

        // The caller's string is sent verbatim as JSON, with no parsing or validation.
        val reqBody = RequestBody.create(MediaType.parse("application/json"), request)

        // The request carries the admin credentials, so its content stays out of the log.
        Log.d(TAG, "set8300AdminCredential: >>>>>>>>request >> [hidden]>>>$useDefaultEndpoint")


        // Endpoint choice works as follows. If useDefaultEndpoint is true,
        // set8300AdminCredentialsUser is used whatever usePuma6 is. If it is false and usePuma6 is
        // true, the Puma6 endpoint is used. If both are false, set8300AdminCredentials is used.
        var updateAdminCredentialCallback = mApiInterface.set8300AdminCredentialsUser(
            mAppendRATURL.trim(),
            reqBody,
            headers,
            userDetails.routerDetails.serialNumber
        )

        if (!useDefaultEndpoint){
            if (usePuma6){
                updateAdminCredentialCallback = mApiInterface.set8300AdminCredentialsPuma6(
                    mAppendRATURL.trim(),
                    reqBody,
                    headers,
                    userDetails.routerDetails.serialNumber
                )
            }
            else{
                updateAdminCredentialCallback = mApiInterface.set8300AdminCredentials(
                    mAppendRATURL.trim(),
                    reqBody,
                    headers,
                    userDetails.routerDetails.serialNumber
                )
            }
        }

        // Only one of the created calls is ever enqueued. This method reports through
        // DMKResponseCompletion<Any>, not the DMKResponseHolder type the other methods use.
        updateAdminCredentialCallback.enqueue(UpdateUserAccCallback8300(callBack))

    }


    override fun setRatSerialNumber(mSerialNumber: String?) {
        // The parameter shadows the field, so this. is needed. A null value is stored as is.
        this.mSerialNumber = mSerialNumber
    }


}
