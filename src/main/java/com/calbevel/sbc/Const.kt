/*
 * Gathers shared constants and some mutable state in one companion object: storage keys, Bundle
 * and JSON keys, request codes, error substrings, millisecond timeouts, asset names, values built
 * from BuildConfig and process-wide flags. Most members are compile-time constants. A few are
 * getters over DMKWOBAConst, or values taken from BuildConfig when the class initialises. The vars
 * act as globals that any caller can change.
 */
package com.calbevel.sbc

import com.android.dmkmodule.utils.DMKWOBAConst

/**
 * App-wide keys and values. Hawk keys that other files also write or read as a literal hold that
 * literal (e.g. AUTH_EMAIL is "KEY_EMAIL_ID"). Java reads the const values as static fields of
 * Const and the plain vals through Const.Companion.
 */
class Const {

    companion object {

        /* Hawk keys */
        const val AUTH_EMAIL = "KEY_EMAIL_ID"
        /**
         * The stored strings, not the constant names, identify saved data. Renaming a constant is
         * harmless, but changing its string strands any value saved under the old string.
         */
        const val AUTH_NAME = "AUTH_NAME"
        const val AUTH_FAMILY_NAME = "AUTH_FAMILY_NAME"
        const val AUTH_LCA_EMAIL = "KEY_LCA_EMAIL_ID"
        const val AUTH_LCA_PASSWORD = "KEY_LCA_PASSWORD"
        const val KEY_AUTH_TOKEN = "key_auth_token"
        const val KEY_GENERATED_PASSWORD = "KEY_GENERATED_PASSWORD"
        const val LCA_KEY_TOKEN = "LCA_KEY_TOKEN"
        const val RAT_KEY_TOKEN = "RAT_KEY_TOKEN"
        const val CLOUD_TYPE = "CLOUD_TYPE"
        const val CLOUD_MIGRATION_ERROR = "CLOUD_MIGRATION_ERROR"
        const val MIGRATION_PROCESS = "MIGRATION_PROCESS"
        const val SELECTED_MODEM = "SELECTED_MODEM"
        const val DEVICE_TYPE = "DEVICE_TYPE"
        const val BACK_FROM_OTP = "BACK_FROM_OTP"
        const val GET_STARTED = "GET_STARTED"
        const val IS_FORGOT_PASSWORD_FLOW = "IS_FORGOT_PASSWORD_FLOW"
        const val ON_BOARD_COMPLETE = "ON_BOARD_COMPLETE"
        const val KEY_IS_ONBOARDING_COMPLETED = "KEY_IS_ONBOARDING_COMPLETED"
        const val GATEWAY_ONBOARD = "GATEWAY_ONBOARD"
        const val GATEWAY_ONBOARD_ISCOMPLETE = "GATEWAY_ONBOARD_ISCOMPLETE"
        const val MODEM_ONBOARDING = "MODEM_ONBOARDING"
        const val MODEM_ONBOARD_ISCOMPLETE = "MODEM_ONBOARD_ISCOMPLETE"
        const val KEY_FIRST_RUN = "KEY_FIRST_RUN"
        const val JSON_URLS = "JSON_URLS"
        const val ISP_NAME = "ISP_NAME"
        const val ISP_ACTIVATION_URL = "ISP_ACTIVATION_URL"
        const val PREVIOUS_ERROR_CODE = "PREVIOUS_ERROR_CODE"
        const val PROFILE_NAME = "PROFILE_NAME"
        const val FORCE_DNS_ENABLED = "FORCE_DNS_ENABLED"
        const val KEY_FING_THRESHOLD = "KEY_FING_THRESHOLD"
        /**
         * From here to FIRMWARE_VERSION the strings differ from the constant names, so code that
         * reads these entries by literal must use the string shown.
         */
        const val KEY_MarketOPTIN = "marketOPTIN"
        const val ENCRYPTIONKEY = "encryption_key"
        const val SSO_ENCRYPTED_PASSWORD = "SSOEncryptedPassword"
        const val FIRMWARE_VERSION = "current_firmware"
        const val KEY_LCA_VERSION = "KEY_LCA_VERSION"
        const val KEY_NETWORK_TYPE = "KEY_NETWORK_TYPE"
        /**
         * Not const, unlike its neighbours, so Java reaches it through
         * Const.Companion.getKEY_CURRENT_SERIAL_NO() rather than as a static field. The string is
         * the same either way.
         */
        val KEY_CURRENT_SERIAL_NO = "KEY_CURRENT_SERIAL_NO"
        const val KEY_CURRENT_MAC_ADDRESS = "KEY_CURRENT_MAC_ADDRESS"
        const val KEY_CURRENT_BSSID = "KEY_CURRENT_BSSID"
        const val KEY_SerialNumber = "KEY_SerialNumber"
        const val KEY_WANMacAddress = "KEY_WANMacAddress"
        const val KEY_ModelNumber = "KEY_ModelNumber"
        const val KEY_PHYSICAL_HASH = "KEY_PHYSICAL_HASH"
        const val KEY_STORE_ROUTER_TYPE = "KEY_STORE_ROUTER_TYPE"
        const val KEY_EXTENDER_FIRST_MAC = "KEY_EXTENDER_FIRST_MAC"
        const val KEY_EXTENDER_FIRST_SERIAL_NO = "KEY_EXTENDER_FIRST_SERIAL_NO"
        const val KEY_EXTENDER_SECOND_MAC = "KEY_EXTENDER_SECOND_MAC"
        const val KEY_EXTENDER_SECOND_SERIAL_NO = "KEY_EXTENDER_SECOND_SERIAL_NO"
        const val KEY_MAIN_NETWORK_SSID = "KEY_MAIN_NETWORK_SSID"
        const val KEY_MAIN_NETWORK_PASSWORD = "KEY_MAIN_NETWORK_PASSWORD"
        const val KEY_TEMP_SSID = "KEY_TEMP_SSID"
        const val KEY_TEMP_PASSWORD = "KEY_TEMP_PASSWORD"
        const val KEY_WIFI_BH_SSID = "KEY_WIFI_BH_SSID"
        const val KEY_WIFI_BH_KEY = "KEY_WIFI_BH_KEY"
        const val KEY_WOBA_VERSION = "KEY_WOBA_VERSION"
        const val WOBA_SESSION_KEY = "WOBA_SESSION_KEY"
        /** The router's onboarding Wi-Fi, its login and first device mode, as the router module holds them. */
        val WOBA_SSID: String get() = DMKWOBAConst.WOBA_SSID
        /**
         * Like WOBA_SSID, this is a getter with no backing field. Each access rereads
         * DMKWOBAConst, so a change there shows here at once.
         */
        val WOBA_PASSWORD: String get() = DMKWOBAConst.WOBA_PASSWORD
        val WOBA_LOGIN_USERNAME: String get() = DMKWOBAConst.WOBA_LOGIN_USERNAME
        val WOBA_LOGIN_PASSWORD: String get() = DMKWOBAConst.WOBA_LOGIN_PASSWORD
        val WOBA_DEVICE_MODE_INITIAL: String get() = DMKWOBAConst.WOBA_DEVICE_MODE_INITIAL
        const val SSIDNAME = "SSIDNAME"
        const val Router_DUID = "Router_DUID"
        const val Router_OUI = "Router_OUI"
        const val EXTENDER_FW = "EXTENDER_FW"
        const val SWVersion = "SWVersion"
        const val UPGRADE_SW = "UPGRADE_SW"
        const val changeLog = "changeLog"
        const val setLatestVersion = "setLatestVersion"
        /** Key under which BasePresenter stores the Hawk key of the last request. */
        const val KEY_LAST_Character_or_url = "KEY_LAST_Character_or_url"
        /** Written by GenericErrorPresenter under these literals. */
        const val KEY_LAST_SERVICE = "key_cache_service"
        /**
         * Spelled exactly as GenericErrorPresenter writes it; any change in letters breaks the
         * match.
         */
        const val KEY_LAST_CHARAC = "key_cache_characterstic"
        const val KEY_LAST_FRAGMENT = "key_cache_fragment"

        /* Bundle and JSON keys */
        const val default_Error_key = "default_Error_key"
        /**
         * Has the same value as default_Error_key, so either spelling reads the same Bundle entry.
         */
        const val Default_Error_key = default_Error_key
        /**
         * These are Bundle keys, not stored keys, so their values last only as long as the Bundle
         * that carries them.
         */
        const val BOBA_SERVICE_KEY = "bobaService"
        const val BOBA_CHAR_KEY = "bobaChar"
        const val DEFAULT_ACTIVITY_FROM = "defaultActivityFrom"
        /** GOBStepsForActivationPresenter fills the GOB error screen's bundle under these literals. */
        const val SERVICE_KEY = "serviceKey"
        const val CHAR_KEY = "charKey"
        const val KEY_ERROR_TYPE = "key_error_type"
        const val SCREEN_TYPE = "SCREEN_TYPE"
        const val KEY_IS_FROM_OB = "KEY_IS_FROM_OB"
        const val key_from_add_max = "key_from_add_max"
        const val KEY_OPTIMIZE_POSITION = "KEY_OPTIMIZE_POSITION"
        /** Keys of the account's friendly-name list, as the cloud sends it. */
        const val FRIENDLY_NAMES = "friendlynames"
        const val MAC_ADDRESS = "macAddress"
        const val FRIENDLYNAME = "friendlyName"
        const val DEVICETYPE = "deviceType"
        /** Router setData body: {"REQUEST":{"OPERTYPE":"MODIFY", ...}}. */
        const val REQUEST = "REQUEST"
        const val OPERTYPE = "OPERTYPE"
        const val TAG_MODIFY = "MODIFY"
        const val REQUEST_DEFAULT_VALUE = ""
        /**
         * The JSON field name. KEY_PHYSICAL_HASH is a separate key with a different string, so the
         * two cannot be swapped.
         */
        const val FURI_PHYSICAL_HASH = "PHYSICAL_HASH"

        /* Request codes and results */
        const val REQUEST_ENABLE_BT = 1001
        /**
         * Each code must stay distinct, so a result callback can tell which request returned; a
         * new code must not reuse 1001 to 1003.
         */
        const val REQUEST_LOCATION_BT = 1002
        const val CAMERA_REQUEST_CODE = 1003
        /**
         * Compared with status codes for equality, so 200 matches and other 2xx codes such as 201
         * do not.
         */
        const val OK_RESPONSE = 200
        /**
         * The text begins with a space and ends with ": ", so it fits between other parts when
         * concatenated.
         */
        const val BLE_Permission = " BLE permission given: "
        const val KEY_LCA_REQUIRED = "KEY_LCA_REQUIRED"
        const val STOP_TIMMER = "STOP_TIMMER"
        const val TIME_ZONE_COMPLETED = "TIME_ZONE_COMPLETED"
        const val DUPLICATE_SSID = "DUPLICATE_SSID"
        const val TYPE_CONNECTED = "TYPE_CONNECTED"
        const val TYPE_RE_CONNECTED = "TYPE_RE_CONNECTED"

        /* Error texts matched in error descriptions */
        const val timeoutException = "timeout"
        const val resolveHostException = "unable to resolve host"
        /**
         * Both casings exist because contains is case-sensitive, so a check needs each form to
         * catch "unable" and "Unable".
         */
        const val resolverHostException = "Unable to resolve host"
        const val isSSLERROR = "SSL"
        /**
         * One name serves as both a constant and a function. Kotlin tells them apart by the
         * parentheses, while Java sees the constant as a static field of Const and the function as
         * Const.Companion.isSSLERROR().
         */
        fun isSSLERROR(): String = isSSLERROR

        /* Times in milliseconds */
        const val SECOND = 1000L
        /**
         * All times are Long milliseconds, so they pass straight to Handler.postDelayed or
         * coroutine delay; for example, 500L is half a second.
         */
        const val PROGRESS_FIVE_HUNDERED = 500L
        const val PROGRESS_THOUSAND = 1000L
        const val PROCESS_DILAY_THOUSAND = 1000L
        const val PROGRESS_THREE_THOUSAND = 3000L
        const val PROGRESS_FIVE_SECONDS = 5000L
        const val PROGRESS_TEN_THOUSAND = 10000L
        /**
         * The same 10 s as PROGRESS_TEN_THOUSAND, but the two are separate, so changing one leaves
         * the other as it is.
         */
        const val CONST_TEN_SECONDS = 10000L
        const val PROGRESS_TWELEVE_THOUSAND = 12000L
        const val PROGRESS_TWENTY_THOUSAND = 20000L
        /**
         * The same 20 s as PROGRESS_TWENTY_THOUSAND, kept as a separate constant.
         */
        const val PROGRESS_TWENTY_SECONDS = 20000L
        const val PROGRESS_THIRTY_SECONDS = 30000L
        /**
         * 180000 ms is three minutes, and FIRMWARE_DOWNLOAD_TIMEOUT's 600000 ms below is ten.
         */
        const val CONST_FIRM_NEW_DOWNLOAD = 180000L
        const val CONNECTION_WAIT_TIME = 30000L
        const val CHECK_PROGRAMTICATIC_CONNECTION_SSID = 40000L
        const val FIRMWARE_DOWNLOAD_TIMEOUT = 600000L
        /**
         * 60000 ms is one minute; LCAScanTimer and connectTimeout are equal but independent.
         */
        const val LCAScanTimer = 60000L
        const val connectTimeout = 60000L
        /**
         * 11000 ms is 11 s, and the rescan tick below is 5 s.
         */
        const val customScanningTickTimmer = 11000L
        const val rescaningScanningTickTimmer = 5000L
        /**
         * These timers are var, unlike those above, so code can change them at run time and every
         * later reader sees the new value.
         */
        var scanTimer = 60000L
        var WAIT_PROGRESS_TIME = 20000L
        var WIFI_NETWORK_REFRESH = 3000L
        /** Seconds of the WOBA scan timer between which scans are sent. */
        var CONST_START_SCAN = 5
        /**
         * Int seconds, not Long milliseconds like the timers above. Both are var, so the window
         * can be moved at run time.
         */
        var CONST_END_SCAN = 55

        /* Assets and hosts */
        const val genericErrorJson = "generic_error.json"
        const val securityTypeJson = "security_type.json"
        /** Retrofit base of BuildConfig.SALES_FORCE_URL; the last path segment is the method. */
        val SF_BASE_URL = BuildConfig.SALES_FORCE_URL.substringBeforeLast('/') + "/"
        /** Serves common/product-operators.json. */
        val ISP_OPERATOR_URL = BuildConfig.APP_CONFIG_URL.trimEnd('/') + "/"
        /**
         * The product flavor name of this build, fixed when the class initialises, as is
         * SUPPORTED_CONFIGURATION below.
         */
        val BUILD_STAGING: String = BuildConfig.FLAVOR
        val BUILD_WOBA: String = BuildConfig.SUPPORTED_CONFIGURATION

        /* Shared state */
        var handleBluetoothDisable = false
        var isContactSupportButtonEnable = false
        var IS_DATA_MIGRATION_DONE = false
        var APP_MIGRATION_GATEWAY_FORGOT_PASSWORD_FLOW = false
        var selRegisterationFlow = -1
        /**
         * The reference is fixed, but the list's contents can change, so every user shares and
         * mutates one list.
         */
        val mListOfBSSIDS = ArrayList<String>()

        /** Analytics attribute value of a flag. */
        fun getBooleanString(value: Boolean): String = if (value) "true" else "false"

        /**
         * Gives the Yes/No text of a flag; for example, getStringValue(false) returns "No",
         * whereas getBooleanString gives lower-case "false".
         */
        fun getStringValue(value: Boolean): String = if (value) "Yes" else "No"
    }
}
