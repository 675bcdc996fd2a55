/*
 * Gathers string constants on a companion object, so callers read them as LogsConstant.NAME
 * without making an instance. Most are short tags in camelCase or upper case, and the text a
 * caller gets is the value, which can differ from the constant's name in spelling or wording. Two
 * prefixes near the top are meant for concatenation. Four entries further down are format patterns
 * with one %s slot, and three are complete status sentences. Each entry is a const val, so the
 * compiler copies its value into every place that reads it, and a changed value reaches a caller
 * only when that caller is recompiled.
 */
package com.calbevel.sbc

/**
 * The class holds no state of its own, and every member lives on the companion, so creating an
 * instance gains nothing.
 */
class LogsConstant {

    /**
     * Kotlin compiles const val members of a companion to static final fields on LogsConstant, so
     * Java code can read them as LogsConstant.NAME too.
     */
    companion object {

        /**
         * Both prefixes end in a space after ':-', so plain concatenation reads cleanly:
         * KEY_SUCCESS_RESPONSE + "done" gives "Success :- done". Keep the trailing space when
         * editing them.
         */
        const val KEY_SUCCESS_RESPONSE = "Success :- "
        const val KEY_ERROR_RESPONSE = "ERROR :- "

        /**
         * From here on the casing of values varies, so any search over output must use the exact
         * value: "MODIFY_TRUSTED_DEVICE_LIST" here, but "screenLoad" for KEY_SCREEN_LOAD on the
         * next line.
         */
        const val MODIFY_TRUSTED_DEVICE_LIST = "MODIFY_TRUSTED_DEVICE_LIST"
        const val KEY_SCREEN_LOAD = "screenLoad"
        const val GET_MULTIPLE_DEVICE_LIST = "GET_MULTIPLE_DEVICE_LIST"
        const val DELETE_TRUSTED_DEVICE_LIST = "DELETE_TRUSTED_DEVICE_LIST"
        const val GET_WIFI_TRIBAND_DETAILS = "getWIFItribandDetails"
        const val GET_PORT_FORWARDING_ALL = "getDataPortForwardingAll"
        const val SET_PORT_FORWARDING = "setPortForwarding"
        /**
         * The value spells out "Static" where the name reads STIC. SET_SUNET_IP and
         * SET_DEVICE_RESET below also differ in spelling from their values, so match on the value
         * when tracing output.
         */
        const val SET_WAN_STIC_IPV = "setWANStaticIPV"
        const val SET_WAN_IPV6 = "setWANIPV6"
        const val SET_LAN_IP_RESERVATION = "setStaticIPReservation"
        const val SET_NETWORK_DNS = "setNetworkDNS"
        const val SET_SUNET_IP = "setSubnetIP"
        const val SET_DEVICE_RESET = "setDeviceRest"
        const val SET_FACTORY_RESET = "setFactoryRest"
        const val WAN_STATIC_IPV_ALL = "getWANStaticIPVAll"
        const val WAN_STATIC_IPV6 = "getWANStaticIPV6"
        const val GET_LAN_IP_RESERVATION = "getLANReservation"
        const val RECEIVED_CURRENTVERSION = "receivedCurrentVersion"
        const val ONBOARDING_BACKGROUND = "onboardingBackground"
        const val SUBNET_IPV4_ALL = "getSubnetIPV4"
        const val GET_DEVICE_INFO_IP = "getDeviceInfoIP"
        const val GET_ALL_HOSTS = "getAllHosts"
        const val RAT_SUCCESS = "RAT_SUCCESS"
        const val RAT_FAIL = "RAT_FAIL"
        const val RAT_LOGIN = "RAT_LOGIN"
        /**
         * TAG_RAT's value "RAT" is a prefix of the RAT_SUCCESS, RAT_FAIL and RAT_LOGIN values, so
         * a substring search for "RAT" matches those as well.
         */
        const val TAG_RAT = "RAT"
        const val TAG_ENCRYPTION = "ENCRYPTION"
        const val TAG_LCA = "LCA"
        const val LCA_SUCCESS = "LCA_SUCCESS"
        const val LCA_LOGIN_GOBA = "LCA_LOGIN_GOBA"
        const val GET_ADMIN_LOGIN_GOBA = "GET_ADMIN_LOGIN_GOBA"
        const val SET_ADMIN_LOGIN_GOBA = "SET_ADMIN_LOGIN_GOBA"
        const val AWS_SIGN_OUT = "AWS_SIGN_OUT"
        const val AWS_SIGN_IN = "AWS_SIGN_IN"
        const val SIGN_SUCCESS = "SIGN_SUCCESS"
        const val SALESFORCE = "SALESFORCE"
        const val GET_AWS_USER_DETAILS = "GET_AWS_USER_DETAILS"
        const val GET_ACCOUNT_INFO = "GET_ACCOUNT_INFO"
        const val UPDATE_PASSWORD_AWS = "UPDATE_PASSWORD_AWS"
        const val UPDATE_AWS_DATA_GOBA = "UPDATE_AWS_DATA_GOBA"
        const val UPDATE_SSOKEY_SSOPASSWORD = "UPDATE_SSOKEY_SSOPASSWORD"
        const val REGISTER_USER = "REGISTER_USER"
        const val DMK_LCA_LOGIN = "DMK_LCA_LOGIN"
        /**
         * Unlike the upper-case LCA tags above, this value is "performLCALogin". It still contains
         * "LCA", so a search on TAG_LCA's value finds it too.
         */
        const val LCA_LOGIN = "performLCALogin"
        const val LOGOUT = "logout"
        const val GET_AWS_SESSION = "GET_AWS_SESSION"
        /**
         * The value is "turnOfBLE", with a single f, so look for that exact text rather than the
         * constant name.
         */
        const val TURN_OFF_BLE = "turnOfBLE"
        const val DISABLE_DFS_IN_MAINAP = "disableDFSInMainAP"
        const val DO_ECO_DEVICE_REGISTRATION = "doEcoDeviceRegistration"
        const val INSTALL_NOW = "INSTALL_NOW"
        const val PENDING_INTENT_SERVICE = "PendingIntentservice"
        const val PROMOTIONAL_SERVICE_ALGO_DATA = "PromotionalAlgoData"
        const val PROMOTIONAL_SERVICE_PRODUCT_DATA = "PromotionalProductData"
        const val PROMOTIONAL_SERVICE_USER_DATA = "PromotionalUserData"
        const val PROMOTIONAL_SERVICE_RANK_DATA = "PromotionalRankData"
        const val PROMOTIONAL_TIMER_CALL = "PromotionalTimerCall"
        const val KEY_WOBA_SCAN = "doScanning"
        const val KEY_WOBA_EX_RECONNECTION = "extender_re_connection"
        const val BSSID_VALUES = "BSSID_VALUES"
        /**
         * The value "ObConnectToNetworkFragment" shares no wording with the name
         * KEY_CONNECT_INTENET_CHECK. The next two entries keep the name's spelling "Seletction" in
         * their values.
         */
        const val KEY_CONNECT_INTENET_CHECK = "ObConnectToNetworkFragment"
        const val ISP_SELETCTION_FRAGMENT = "Isp_Seletction_Fragment"
        const val ROUTER_SELETCTION_FRAGMENT = "Router_Seletction_Fragment"
        const val PERMISSION_MANAGER_FRAGMENT = "Permission_Manager_Fragment"
        const val ADD_EXTENDER = "add_extender"
        const val HELP_CONTENT = "HELP_CONTENT"

        const val GET_SECURITY_TYPE_JSON_GW = "GET_SECURITY_TYPE_JSON_GW"

        //DEVICE API LOGS
        const val SET_DEVICE_INFO = "SET_DEVICE_INFO"
        const val GET_DEVICE_INFO = "getDeviceInfo"
        const val GET_DEVICE_CAPABILITY = "getDeviceCapability"
        const val GET_DEVICE_STATUS_ALL = "getDeviceStatusAll"
        const val READ_P11WIFISSID = "readp11wifissid"
        const val WRITE_P11BHWIFI_PASSPHRASE = "write_p11bhwifi_passphrase"
        const val WRITE_P12BHWIFI_PASSPHRASE = "write_p12bhwifi_passphrase"
        const val WRITE_P13BHWIFI_PASSPHRASE = "write_p13bhwifi_passphrase"
        /**
         * The four passphrase tags differ only in their digit pair, so a one-character slip picks
         * another entry. The P1xBHWifiSSID names below use mixed case, unlike the other names
         * here.
         */
        const val WRITE_P14BHWIFI_PASSPHRASE = "write_p14bhwifi_passphrase"
        const val WRITE_P14WIFISSID = "write_p14wifissid"
        const val P11BHWifiSSID = "p11bhwifissid"
        const val P12BHWifiSSID = "p12bhwifissid"
        const val P13BHWifiSSID = "p13bhwifissid"

        const val WIFI_SPEED_TEST = "WIFI_SPEED_TEST"


        const val GET_QOS = "GET_QOS"
        const val SET_QOS_ALL = "setQosAll"
        const val GET_QOS_ALL = "getQOSAll"
        const val GET_QOS_FEATURE_ALL = "GET_QOS_FEATURE_ALL"
        const val GET_CURRENT_FIRMWARE = "getCurrentFirmware"
        /**
         * The _2, _3 and _4 suffixes give three more distinct values alongside
         * GET_CURRENT_FIRMWARE's, so entries made with each stay separable.
         */
        const val GET_CURRENT_FIRMWARE_2 = "getCurrentFirmware_2"
        const val GET_CURRENT_FIRMWARE_3 = "getCurrentFirmware_3"
        const val GET_CURRENT_FIRMWARE_4 = "getCurrentFirmware_4"
        const val GET_FIRMWARE_ALL = "getFirmwareAll"
        const val GET_FIRMWARE_IP_ALL = "getFirmwareIpAll"
        const val GET_LAC = "getLac"
        const val SET_LAC = "setLac"
        const val GET_WIFI_TRIBAND_ALL = "getWifiTriBandAll"
        const val SET_WIFI_TRIBAND_ALL = "setWifiTriBandAll"
        const val SET_WIFI_BAND_STEERING_ALL = "setWifiBandSteeringAll"
        const val GET_LED_RING_ALL = "getLEDRingAll"
        /**
         * Paired GET/SET constants do not share a style. getLEDRingAll above is camelCase while
         * this value is upper case, so a search for one will not find the other.
         */
        const val SET_LED_RING_ALL = "SET_LED_RING_ALL"
        const val GET_WIFI_SETTINGS_FEATURE_ALL = "GET_WIFI_SETTINGS_FEATURE_ALL"
        const val SET_LOGIN_CONFIG = "SET_LOGIN_CONFIG"
        const val GET_LOGIN_CONFIG = "GET_LOGIN_CONFIG"
        const val GET_WAN_SETTING_FEATURE_ALL = "GET_WAN_SETTING_FEATURE_ALL"
        const val GET_LAN_SETTING_FEATURE_ALL = "GET_LAN_SETTING_FEATURE_ALL"
        const val GET_FRONTHAUL_WIFI = "getFrontHaulWiFiAll"
        const val SET_FRONTHAUL_WIFI = "setFrontHaulWiFi"
        const val GET_BACKHAUL_WIFI = "getBackHaulWiFi"
        const val SET_BACKHAUL_WIFI = "setBackHaulWiFi"
        /**
         * The value "getGuestWifi24G" carries a suffix that SET_GUST_WIFI's value lacks. Both
         * values spell Guest in full although the names read GUST.
         */
        const val GET_GUST_WIFI = "getGuestWifi24G"
        const val SET_GUST_WIFI = "setGuestWifi"
        const val GET_BACKHAUL_LINK_SPEED = "getBackHaulLinkSpeedApi"
        const val GET_WAN_SPEED_TEST_FEATURE_ALL = "GET_WAN_SPEED_TEST_FEATURE_ALL"
        const val GET_WIFI_SPEED_TEST_FEATURE_ALL = "GET_WIFI_SPEED_TEST_FEATURE_ALL"
        const val LOGGER_REQUEST_URL = "Request_url"
        /**
         * REQUEST_PARAMS through CUSTOM_SUCCESS_RESPONSE are java.util.Formatter patterns with one
         * %s inside braces. For example, String.format(REQUEST_PARAMS, "id=7") yields "Request
         * params are {id=7}". Passing no argument throws MissingFormatArgumentException, and a
         * null argument prints "null".
         */
        const val REQUEST_PARAMS = "Request params are {%s}"
        const val SUCCESS_RESPONSE = "Success Response is {%s}"
        const val ERROR_RESPONSE = "Error Response is {%s}"
        /**
         * This follows the same pattern as SUCCESS_RESPONSE but with the word "Logger", so its
         * output reads "Logger Response is {...}" rather than "Success Response is {...}".
         */
        const val CUSTOM_SUCCESS_RESPONSE = "Logger Response is {%s}"

        /**
         * These three are full status sentences, not tags. The created and updated ones differ by
         * one word, and ADVANCE_RADIO_DB_ERROR is the sentence for when neither happened.
         */
        const val ADVANCE_RADIO_DB_CREATED = "Status is :- Created True"
        const val ADVANCE_RADIO_DB_UPDATED = "Status is :- Updated True"
        const val ADVANCE_RADIO_DB_ERROR = "Neither Created nor Updated, Something went wrong..."

        const val SET_NETWORK_MIS_ALL = "setNetworkMiscAll"
        const val GET_NETWORK_MISC_ALL = "getNetworkMiscAll"
        const val GET_PC_URLS_BLOCKED_ALL = "getPcUrlsBlockedAll"
        const val SET_PC_URLS_BLOCKED_ALL = "setPcUrlsBlockedAll"
        const val GET_PARENTAL_CONTROL_FEATURE_ALL = "GET_PARENTAL_CONTROL_FEATURE_ALL"
        const val PARENTAL_CONTROL_CONTENT_FILTER_DATA = "ContentFilterResponse"
        const val PARENTAL_CONTROL_TRUSTED_FILTER_DATA = "TrustedFilterResponse"
        const val SET_TIME_ZONE = "setTimeZone"
        const val GET_TIME_ZONE = "getTimeZone"
        const val GET_WAN_STATUS = "GET_WAN_STATUS"
        const val SET_PARENTAL_CONTROL_URL_LIST = "SET_PARENTAL_CONTROL_URL_LIST"
        const val GET_PARENTAL_CONTROL_TRUSTED_LIST = "GET_PARENTAL_CONTROL_TRUSTED_LIST"
        const val GET_PARENTAL_CONTROL_URL_LIST = "GET_PARENTAL_CONTROL_URL_LIST"
        const val DELETE_PARENTAL_CONTROL_URL_LIST = "DELETE_PARENTAL_CONTROL_URL_LIST"
        const val SET_PARENTAL_CONTROL_KEYWORD_LIST = "SET_PARENTAL_CONTROL_KEYWORD_LIST"
        const val GET_PARENTAL_CONTROL_KEYWORD_LIST = "GET_PARENTAL_CONTROL_KEYWORD_LIST"
        const val DELETE_PARENTAL_CONTROL_KEYWORD_LIST = "DELETE_PARENTAL_CONTROL_KEYWORD_LIST"
        const val SUBNET_CONFIG_IPV6_ALL = "getSubnetIPV6All"
        const val SET_SUBNET_CONFIG_IPV6_ALL = "setSubnetIPV6All"
        const val GET_SUBNET_CONFIG_IPV4_ALL = "getSubnetIPV4All"
        const val SET_SUBNET_CONFIG_IPV4_ALL = "setSubnetIPV4All"
        /**
         * The value ends in mixed-case "All". SET_DFS_SETTINGS_ALL below is fully upper case and
         * has SETTINGS where this name has SETTING.
         */
        const val GET_DFS_SETTING_ALL = "GET_DFS_SETTINGS_All"
        const val SET_DFS_SETTINGS_ALL = "SET_DFS_SETTINGS_ALL"
        const val GET_BAND_STEERING_ALL = "getBandSteeringAll"
        const val SET_BAND_STEERING_ALL = "SET_BAND_STEERING_ALL"
        const val SET_RENEW_WAN_DHCP = "SET_RENEW_WAN_DHCP"
        const val GET_PARENTAL_CONTROL = "getParentalControl"
        const val SET_PARENTAL_CONTROL = "setParentalControl"
        const val GET_PROFILE_LIST = "GET_PROFILE_LIST"

        const val GET_DEVICE_PRIORITY_ALL = "getDevicePriorityAll"

        const val GET_DEVICE_PRIORITY_FEATURE_ALL = "GET_DEVICE_PRIORITY_FEATURE_ALL"
        const val GET_DEVICE_SETTING_FEATURE_ALL = "GET_DEVICE_SETTING_FEATURE_ALL"
        const val GET_SUBSCRIPTION_FEATURE_ALL = "GET_SUBSCRIPTION_FEATURE_ALL"
        const val GET_FEATURE_CAPABILITIES_ALL = "GET_FEATURE_CAPABILITIES_ALL"
        const val GET_DHCP_CONFIG_IPV4_ALL = "getDHCPIPV4All"
        const val SET_DHCP_CONFIG_IPV4_ALL = "setDHCPIPV4All"

        const val GET_NETWORK_DNS_ALL = "getNetworkDNSAll"
        const val GET_NETWORK_MAP_ALL = "getNetworkMapAll"
        const val GET_NETWORK_IP_ALL = "getNetworkIpAll"


        const val GET_SPEEDTEST_WAN = "getSpeedTestWan"
        const val SET_SPEEDTEST_WAN = "setSpeedTestWan"
        /**
         * The NH_SERVICE_ values put "NHService" before a camelCase action, so they never equal
         * GET_NETWORK_MAP_ALL, GET_SPEEDTEST_WAN and the like, and output from the two sets stays
         * separate.
         */
        const val NH_SERVICE_GET_NETWORK_MAP_ALL = "NHServiceGetNetworkMapAll"
        const val NH_SERVICE_GET_SPEEDTEST_WAN = "NHServiceGetSpeedTestWan"
        const val NH_SERVICE_SET_SPEEDTEST_WAN = "NHServiceSetSpeedTestWan"
        const val NH_SERVICE_COMBINED_RAW_DATA = "NHServiceCombinedRawData"
        const val NH_SERVICE_GET_WAN_STATUS = "NHServiceGetWanStatus"
        const val NH_SERVICE_GET_ALL_HOSTS = "NHServiceGetAllHosts"
        const val NH_SERVICE_GET_SENSITIVITY = "NHServiceGetSensitivity"
        const val NH_SERVICE_GET_DATA_METRICS_ALL = "NHServiceGetDataMetricsAll"
        const val NH_SERVICE_GET_BACKHAUL_LINK_SPEED = "NHServiceGetBackHaulLinkSpeedApi"
        const val SET_SPEEDTEST_WAN_HOME = "SET_SPEEDTEST_WAN_HOME"

        const val GET_DEVICE_OPERMODE_ALL = "getDeviceOpermodeAll"
        const val SET_DEVICE_OPERMODE_ALL = "setDeviceOperModeAll"

        const val SET_BRIDGE_MODE = "SET_BRIDGE_MODE"
        const val GET_DEVICE_PLACEMENT_ALL = "getDevicePlacementAll"
        const val GET_DATA_METRICS_ALL = "getDataMetricsAll"
        const val GET_CLOUDE_SETTING = "GET_CLOUDE_SETTING"
        const val GET_SPEEDTEST_WAN_GW = "GET_SPEEDTEST_WAN_GW"
        const val GET_TIME_ZONE_GW = "GET_TIME_ZONE_GW"
        const val OB_COMPLETE = "obaComplete"
        const val SET_IPV6_MODE = "SET_IPV6_MODE"
        const val SET_PARENT_CONTROL_PROFILE = "setParentalControlProfile"

        const val SET_PARENT_BLOCK_DEVICES_ALL = "SET_PARENT_BLOCK_DEVICES_ALL"
        const val GET_PARENT_BLOCK_DEVICES_ALL = "GET_PARENT_BLOCK_DEVICES_ALL"
        const val PARENT_BLOCK_DEVICES_ALL = "PARENT_BLOCK_DEVICES_ALL"
        const val PARENT_URL_FILTER_ALL = "PARENT_URL_FILTER_ALL"
        const val PARENT_KEYWORD_FILTER_ALL = "PARENT_KEYWORD_FILTER_ALL"
        const val PARENT_GROUP_DEVICE_ALL = "PARENT_GROUP_DEVICE_ALL"
        const val DEVICE_QOS_ALL = "DEVICE_QOS_ALL"
        const val GET_DEVICE_QOS_ALL = "getDeviceQOSAll"
        const val SET_DEVICE_QOS_ALL = "setDeviceQosAll"

        /**
         * These last three are camelCase or lower case with underscores, and ERROR_CHARACTERSTIC
         * keeps the name's spelling in its value.
         */
        const val TURN_OFF_WIFI_LOG = "turnOffWifi"
        const val DISCONNECT_BLUETOOTH_SERVICE = "disconnectBluetoothService"
        const val ERROR_CHARACTERSTIC = "error_characterstic"
    }
}
