/*
 * Shared constants and small JSON helpers for a device onboarding flow. The object holds the
 * onboarding network name, login credentials, device-type codes, JSON keys for error-code data,
 * tag names for router messages and device-mode strings. The four builder functions at the end
 * each take a RouterRequest, put its inner model's JSON under the TAG_REQUEST key, and return the
 * result as a string. Because this is a Kotlin object, every var here is one process-wide value,
 * so a reassignment is seen by all later callers.
 */
package com.android.dmkmodule.utils

import com.android.dmkmodule.models.obaModels.request.OBFrontHaulRequestModel
import com.android.dmkmodule.models.obaModels.request.OBLCAInfoRequestModel
import com.android.dmkmodule.models.obaModels.request.OBRATInfoRequestModel
import com.android.dmkmodule.models.request.woba.DeviceRouterMode
import com.android.dmkmodule.models.request.woba.RouterRequest

import org.json.JSONObject

object DMKWOBAConst {

    /**
     * These two are var, so other code can replace the onboarding network name and password at
     * runtime for every later reader.
     */
    var WOBA_SSID = "SURFBoard-Onboarding"
    var WOBA_PASSWORD = ""
    val WOBA_LOGIN_USERNAME = "maxadmin"
    val WOBA_LOGIN_PASSWORD = "<WOBA_LOGIN_PASSWORD>"
    val MAIN_AP_DEVICE_TYPE = 1
    val SAT_DEVICE_TYPE = 2

    /* Error Code */
    //Categories
    val ERROR_CATEGORIES = "errorCategories"
    val CATEGORY_ID = "categoryId"
    val CATEGORY = "category"
    val CATEGORY_TITLE = "categoryTitle"
    val CATEGORY_DETAILS = "categoryDetails"
    val ACTION_ID = "actionId"
    val ACTION = "action"
    val TROUBLE_SHOOTING_STEPS = "troubleShootingSteps"

    // Error status
    val SUPPORETED_ERROR = "supportedErrorCodes"
    val ACTION_ERROR = "actionErrorCode"
    val ACTION_RESPONSE = "actionResponse"
    val WOBWIFI_ERROR_RESPONSE = "getWOBWIFIErrorCodeResponse"
    val ERROR_DESCRIPTION = "errorDescription"
    val TROUBLE_SHOOTING_STEP = "troubleShootingStep"
    val TROUBLE_SHOOTING_BUTTTON = "troubleShootingButtons"
    val FACTORY_RESET = "factoryReset"
    val NONE = "None"
    // Error Screen Message Page
    val REQUIRED_TITLE = "requiredTitle"
    val REQUIRED_TROUBLE_SHOOTING_STEP = "requiredTroubleShootingStep"
    val SUB_HEADER = "subHeader"

    /*Tags Names*/
    var TAG_OB_ROUTERINFO = "OB_ROUTERINFO"
    var TAG_OB_DEVICEINFO = "OB_DEVICEINFO"
    var TAG_MAX_ID = "MAX_ID"
    var TAG_OB_DEVICEMODE = "OB_DEVICEMODE"
    var TAG_DEVICE_MODE = "DEVICE_MODE"
    var TAG_MAX_WAN_MAC = "MAX_WAN_MAC"
    var TAG_MAX_WiFi_MAC_BH = "MAX_WiFi_MAC_BH"
    var TAG_MAX_SERIAL_NO = "MAX_SERIAL_NO"
    var TAG_MAX_MODEL_NO = "MAX_MODEL_NO"
    var TAG_OB_WANSTATUS = "OB_WANSTATUS"
    var TAG_FH_24G_BSSID = "FH_24G_BSSID"
    var TAG_FH_5G_BSSID = "FH_5G_BSSID"
    var TAG_WAN_STATUS = "WAN_STATUS"
    var TAG_OB_SWUPDATESTATUS = "OB_SWUPDATESTATUS"
    // Physical key Access
    var TAG_OB_PHYACCSSHASH = "OB_PHYACCSSHASH"
    var TAG_PHYSICAL_ACCESS_HASH = "PHYSICAL_ACCESS_HASH"
    // Software Update
    var TAG_UPGRADE_STATUS = "UPGRADE_STATUS"
    var TAG_CURRENT_VERSION = "CURRENT_VERSION"
    var TAG_UPGRADE_VERSION = "UPGRADE_VERSION"
    var TAG_PROGRESS_PERCENTAGE = "PROGRESS_PERCENTAGE"
    // STOMP
    var TAG_STOMP_URL = "STOMP_URL"
    var TAG_ENDPOINT_ID = "ENDPOINT_ID"

    // Rat Info
    var TAG_OB_RATINFO = "OB_RATINFO"

    var TAG_LCA_USERNAME = "LCA_USERNAME"

    var TAG_LCA_PASSWORD = "LCA_PASSWORD"

    var TAG_OB_LCAINFO = "OB_LCAINFO"

    var TAG_TIMEZONE = "TIMEZONE"

    var TAG_OB_TIMEZONE = "OB_TIMEZONE"

    // Reset
    var TAG_RESET = "RESET_TYPE"
    var TAG_OB_RESET = "OB_RESET"

    // Fronthaul
    var TAG_FRONTHAUL_SSID = "FRONTHAUL_SSID"
    var TAG_FRONTHAUL_PASSWORD = "FRONTHAUL_PASSWORD"
    var TAG_OB_FHWIFI = "OB_FHWIFI"

    // Backhaul
    var TAG_BACKHAUL_SSID = "BACKHAUL_SSID"
    var TAG_BACKHAUL_PASSWORD = "BACKHAUL_PASSWORD"
    var TAG_OB_BHWIFI = "OB_BHWIFI"

    // turn off OBA
    var TAG_TURNOFFOBA = "TURNOFFOBA"
    var TAG_OFFBLE = "OFFBLE"
    var TAG_OFFWIFI = "OFFWIFI"

    /**
     * TAG_REQUEST is the outer key that all four builders below wrap their payload in.
     */
    var TAG_REQUEST = "REQUEST"


    val ROUTER_NAME = "mAXRouter"
    val DEVICE_MODE_MAINAP = "MAINAP"
    val DEVICE_MODE_EXTENDER = "EXTENDER"
    /**
     * There are two initial-mode strings, DEVICE_MODE_INITIAL and WOBA_DEVICE_MODE_INITIAL, and
     * callers must pick the one that matches the message they handle.
     */
    val DEVICE_MODE_INITIAL = "OB"
    val WOBA_DEVICE_MODE_INITIAL = "ONBOARDING"
    val SATELLITE_UPGRADE_URL = "https://cpe-updates.example"

    /**
     * Produces {"REQUEST": modelJson}; for example, if the model JSON is {"mode":"MAINAP"}, the
     * result is {"REQUEST":{"mode":"MAINAP"}}. The !! throws NullPointerException when request is
     * null, before any JSON is built.
     */
    fun getPOSTObject(deviceModeRequest: RouterRequest<DeviceRouterMode>) =
        JSONObject().apply { put(TAG_REQUEST,deviceModeRequest.request!!.getJSonObj()) }.toString()

    /**
     * Same wrapping as getPOSTObject, but this model exposes its JSON through getJsonObj().
     */
    fun getPOSTRATInfo(ratInfoModel : RouterRequest<OBRATInfoRequestModel>) =
        JSONObject().apply { put(TAG_REQUEST,ratInfoModel.request!!.getJsonObj()) }.toString()

    /**
     * Here the model's JSON is read from its jsonObject property instead of a getter; the wrapping
     * and null behaviour are unchanged.
     */
    fun getPOSTLCA(ratInfoModel : RouterRequest<OBLCAInfoRequestModel>) =
        JSONObject().apply { put(TAG_REQUEST,ratInfoModel.request!!.jsonObject) }.toString()

    /**
     * Wraps a fronthaul model's jsonObject in the same way and throws just as the others do when
     * request is null.
     */
    fun getWOBAWIFI(ratInfoModel : RouterRequest<OBFrontHaulRequestModel>) =
        JSONObject().apply { put(TAG_REQUEST,ratInfoModel.request!!.jsonObject) }.toString()

}
