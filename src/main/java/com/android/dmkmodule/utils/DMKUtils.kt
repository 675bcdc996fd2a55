/*
 * Builds the credential strings, query parameters and headers used for logging in and out, and
 * maps HTTP status codes to connection states. Each credential part is URL-encoded, the parts are
 * joined with colons, and the result is Base64-encoded; both the login query and the Basic header
 * trim that output. Bundled asset JSON files are read into strings and parsed with Gson into
 * capability or time-zone models. DMKBaseLayer.deviceType chooses the time-zone file and whether
 * the login query gets its content flag.
 */
package com.android.dmkmodule.utils

import android.content.Context
import android.content.res.AssetManager
import android.net.Uri
import android.provider.Settings
import android.util.Base64

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.DeviceType
import com.android.dmkmodule.enums.RouterConnectStatus
import com.android.dmkmodule.models.response.DeviceCapabilitiesResponse
import com.android.dmkmodule.models.superset.TimeZoneAllBaseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.io.UnsupportedEncodingException
import java.lang.reflect.Type
import java.nio.charset.Charset

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object DMKUtils {
    var API_RETRY_COUNT = 1

    /**
     * Example: user "a b" and password "p" with no prefix give "a%20b:p" before Base64, and
     * "1:a%20b:p" with the prefix. Base64.DEFAULT ends its output with a newline, which callers
     * trim where it matters.
     */
    fun Base64Converter(mUserName: String, mPassword: String, withPrefix: Boolean): String {
        // Optionally prefixes the encoded credentials with "1:"
        val concat = if (withPrefix) {
            "1" + ":" + encodeUserCredential(mUserName) +
                ":" + encodeUserCredential(mPassword)
        } else {
            encodeUserCredential(mUserName) + ":" +
                encodeUserCredential(mPassword)
        }
        // Falls back to an empty array, so a failed conversion encodes nothing.
        var data = ByteArray(0)
        try {
            data = concat.toByteArray(Charset.forName("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return Base64.encodeToString(data, Base64.DEFAULT)
    }
    fun getUniqueId(context: Context): String {
        val ANDROID_ID = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        // A null ANDROID_ID is rendered by the template as the text null, so the result is never
        // null.
        return "abcxyz123_$ANDROID_ID"
    }
    fun encodeUserCredential(credential: String): String {
        var encodedCredential: String = credential
        try {
            // If encoding throws, the raw credential is returned unchanged.
            encodedCredential = Uri.encode(credential, "UTF-8")
        } catch (unsuportedException: Exception) {
            unsuportedException.printStackTrace()
        }
        return encodedCredential
    }
    fun getLcaLoginParam(
        userName: String,
        genPassword: String,
        context: Context,
        withPrefix: Boolean
    ): String {
        var lcaLoginPermGenerator: String? = null
        val sb = StringBuilder()
        sb.append("arg=")
        // trim drops the newline that Base64.DEFAULT appends, which would otherwise end up inside
        // the arg value.
        sb.append(Base64Converter(userName, genPassword, withPrefix).trim())
        sb.append("&_n=")
            .append("08292")
            .append("&_=")
            .append(System.currentTimeMillis())
            .append("&_uuid=")
            .append(getUniqueId(context))
        // Result shape: arg=<base64>&_n=08292&_=<millis>&_uuid=<id>, plus &_content=json for every
        // device type except TOUCHSTONE.
        if (DMKBaseLayer.deviceType != DeviceType.TOUCHSTONE) {
            sb.append("&_content=json")
        }
        lcaLoginPermGenerator = sb.toString()
        return lcaLoginPermGenerator
    }

    fun getAuthorizationHeader(userName: String, password: String, withPrefix: Boolean): String {
        val perms = "Basic ".plus(Base64Converter(userName, password, withPrefix))
        // trim strips the trailing Base64 newline so it does not end the header value.
        return perms.trim()
    }
    fun getAuthorizationHeaderMegha(awsToken: String): String {
        // The token is appended as given, with no trimming or encoding.
        return "Bearer ".plus(awsToken)
    }
    fun logoutPermsGenerator(context: Context): String {
        return "&_uuid=" + getUniqueId(context)
    }

    fun checkErrorMessage(code: Int): RouterConnectStatus {
        // Only these four codes are mapped; any other code, including other 2xx codes, becomes
        // UNABLE_TO_REACH.
        return when (code) {
            200 -> RouterConnectStatus.LOGIN_SUCCESS
            500 -> RouterConnectStatus.INTERNET_SERVER_ERROR
            400 -> RouterConnectStatus.IS_ALREADY_LOGIN
            401 -> RouterConnectStatus.IN_VALID_CREDENTIAL
            else -> RouterConnectStatus.UNABLE_TO_REACH
        }
    }

    private fun getJSONString(context: Context, fileName: String): String {

        var json = ""
        try {
            val `is` = context.assets.open(fileName, AssetManager.ACCESS_BUFFER)
            // available() sizes the buffer and a single read fills it; on IOException the method
            // returns an empty string instead of throwing.
            val size = `is`.available()
            val buffer = ByteArray(size)
            `is`.read(buffer)
            `is`.close()
            json = String(buffer, Charsets.UTF_8)

        } catch (ex: IOException) {
            ex.printStackTrace()
        }

        return json
    }
    private fun getDeviceCapabilityObject(context: Context, mFileName: String): DeviceCapabilitiesResponse {
        val gson = Gson()
        val dataType: Type = object : TypeToken<DeviceCapabilitiesResponse>() {}.type
        return gson.fromJson(getJSONString(context, mFileName), dataType)
    }

    fun parseCapabilitiesJson(context: Context): DeviceCapabilitiesResponse {
        return getDeviceCapabilityObject(context, "get_capabilities.json")
    }

    fun parseCapabilitiesJson1(context: Context): DeviceCapabilitiesResponse {
        return getDeviceCapabilityObject(context, "get_capabilities201.json")
    }
    private fun getTimezoneListObject(
        context: Context,
        mFileName: String
    ): TimeZoneAllBaseModel {
        val gson = Gson()
        val dataType: Type = object : TypeToken<TimeZoneAllBaseModel>() {}.type
        return gson.fromJson(getJSONString(context, mFileName), dataType)
    }
    fun getMAXTimeZones(context: Context): TimeZoneAllBaseModel {
        return getTimezoneListObject(context, "mAX_time_zone_all_list.json")
    }

    fun getTouchStoneTimezones(context: Context): TimeZoneAllBaseModel {
        return getTimezoneListObject(context, "ts_time_zone_all_list.json")
    }
    fun getAllTimeZones(context: Context): DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse> {
        val response = DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
        val successResponse = DMKSuccessResponse()

        // The code is always 200; for a device type other than MAX or TOUCHSTONE, respModel is
        // left unset.
        successResponse.code = 200

        if (DMKBaseLayer.deviceType == DeviceType.MAX) {
            successResponse.respModel = getMAXTimeZones(context)
        } else if (DMKBaseLayer.deviceType == DeviceType.TOUCHSTONE) {
            successResponse.respModel = getTouchStoneTimezones(context)
        }

        response.responseData = successResponse
        return response
    }
    fun isValidJSON(value: String): Boolean {
        try {
            // Tries an object first, then an array, and returns false only for text that is
            // neither; for example "[1,2]" fails as an object but passes as an array.
            JSONObject(value)
        } catch (ex: JSONException) {
            try {
                JSONArray(value)
            } catch (ex1: JSONException) {
                return false
            }
        }

        return true
    }

    fun convertStringToBase64(data: String): String {
        var byteData = ByteArray(0)
        try {
            byteData = data.toByteArray(Charset.forName("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        // Unlike the login helpers, this result keeps the trailing newline from Base64.DEFAULT.
        return Base64.encodeToString(byteData, Base64.DEFAULT)
    }
}
