/*
 * Holds the shared strings, numbers and flags that the module's Bluetooth scan and GATT code,
 * router login and HTTP requests, firmware-upgrade status handling and parental-control messages
 * compare against or build with. Most members are compile-time constants. The Intent action and
 * extra names, however, are computed on every read from the mutable packageName, so that field has
 * to be assigned before any of those names is used. The object also holds two writable values,
 * packageName and isAlexaApiHitted, which every caller shares for the life of the process.
 */
package com.android.dmkmodule.utils

object DMKConst {
    const val EXTRA_DEVICE_ADDRESS: String = "device_address"
    const val EXTRA_DEVICE_RSSI: String = "device_rssi"
    /**
     * SCAN_PERIOD is twelve times SCAN_NEXT_DEVICE_PERIOD (120000 against 10000), and both are
     * typed Long so they can be passed where a Long delay is expected without conversion.
     */
    const val SCAN_PERIOD: Long = 120000
    const val SCAN_NEXT_DEVICE_PERIOD: Long = 10000


    /**
     * Connection states rise in order of progress: 0 means no link, 1 a link being set up and 2 an
     * established one, so an Int holding one of them can be compared numerically.
     */
    const val STATE_DISCONNECT = 0
    const val STATE_CONNECTING = 1
    const val STATE_CONNECTED = 2

    const val DEVICE_NOT_FOUND = "Device not found"
    const val BLUETOOTH_SERVICES_DISCOVERED = "Bluetooth Services Discovered"
    const val BLUETOOTH_SERVICES_NOT_DISCOVERED = "Bluetooth Services NOT Discovered"
    const val ERROR = "Error"
    const val GATT_UNABLE_INITIALIZE_BLUETOOTH = "Unable to initialize Bluetooth"
    const val CONNECTED_GATT = "Connected To GATT"
    const val CONNECTED_BLESERVICE = "Connected To BLESERVICE"
    const val UNABLE_TO_CONNECT_TO_BLE = "Unable to Connect to BLE"
    const val DIS_CONNECTED_GATT = "Disconnected from GATT"
    const val DIS_CONNECTED_BLESERVICE = "Disconnected from BLESERVICE"
    const val CONNECTED_SERVICE_RESPONSE = "from bindservice"
    const val SCAN_RESPONSE = "from Device Scan"
    const val CONNECTED = "Connected"
    const val GATT_SERVICE_DISCONNECTED = "GATT Service DisConnected"
    const val NO_DEVICE_FOUND = "Device not found"
    const val DEVICE_SCANNING_ERROR = "BLE Scanning Error"
    const val RESPONSE = "RESPONSE"
    const val STATUS = "STATUS"
    /**
     * These pieces are joined by plain concatenation into request paths and query strings; for
     * example, LOGIN_ACTION followed by CONST_ARG gives "/loginAction?arg=". The fragments that
     * begin with an ampersand only read correctly when placed after an existing parameter.
     */
    const val CONST_ARG = "arg="
    const val WRITE_CHAR = "write"
    const val READ_CHAR = "read"
    const val AND_N_08292_AND = "&_n=08292&_="
    const val HNEIPADDRESS = "HNEIPADDRESS"
    const val LOGIN_POST_CONTENT_TYPE_JSON = "&_content=json"
    const val LOGIN_ACTION = "/loginAction?"
    const val SBR_IP_ADDRESS = "gateway.example"
    const val DEVICE_MODE_MAINAP = "MAINAP"
    const val DEVICE_MODE_EXTENDER = "EXTENDER"
    const val DEVICE_MODE_INITIAL = "OB"
    const val CONTENT_TYPE_KEY = "Content-Type"
    const val APPLICATION_FORM_URL = "application/x-www-form-urlencoded"
    const val APPLICATION_JSON = "application/json"
    const val AUTHORIZATION_KEYWORD = "Authorization"
    /**
     * BASIC_KEYWORD ends with a space so that a credential appended directly yields an
     * Authorization value of the form "Basic " plus the token; the "Bearer " prefix further down
     * follows the same rule.
     */
    const val BASIC_KEYWORD = "Basic "
    const val COOKIE_KEY = "Cookie"
    const val ACTIONSOAP = "SOAPAction"
    const val ADD = "ADD"
    const val MODIFY = "MODIFY"
    const val DELETE = "DELETE"
    const val DUPLICATEMAXFRAGMENT = "DuplicateMaxFragment"
    const val SERIAL_NUMBER = "sn"
    const val SUCCESS = "success"
    const val WOBA_CLIENT_CONNECTION_ERROR = "Network Connection Error"
    const val RDK_IP_ADDRESS = "192.168.0.1"
    const val RDK_START_DHCP = "192.168.0.100"
    const val RDK_END_DHCP = "192.168.0.254"
    const val MAX_IP_ADDRESS = "192.168.7.1"
    const val MAX_START_DHCP = "192.168.7.100"
    const val MAX_END_DHCP = "192.168.7.254"
    const val TOUCHSTONE_IP_ADDRESS = "192.168.100.1"
    const val TOUCHSTONE_START_DHCP = "192.168.100.100"
    const val TOUCHSTONE_END_DHCP = "192.168.100.254"
    const val INVALID_USER_NAME = "invalidusername"
    const val INCORRECT_CREDENTIAL = "IncorrectCredentail"
    const val MAX_LOGIN_ATTEMPT = "maxloginattempt"
    const val MAX_ACTIVE_USER_EXCEEDED = "maxactiveusersexceeded"
    const val MAX_LOGOUT_ATTEMPT = "maxlockoutattempt"
    const val ALREADY_LOGIN = "AlreadyLogin"
    const val SESSION_TIMEOUT = "SessionTimeout"
    const val SUCCESSFULLY_SCANED = "onScanResultFound"
    const val CAPTA_REQUIRED = "captcharequired"
    const val INORRECT_CREDENTIAL = "incorrectcredentail"
    const val DOWNLOAD_FIRMWARE_CASE = "firmware_download"
    const val CHECK_FIRMWARE_CASE = "firmware_check"
    const val EXTENDER_FIRMWARE_CHECK = "extender_firmware_check"
    const val FIRMWARE_DOWNLOADED = "firmware_downloaded"
    const val OBCOMPLETED = "SETOBCOMPLETE"
    const val MEGHA_BASIC_KEYWORD = "Bearer "
    /**
     * SESSION_EXPIRE stores the HTTP Unauthorized status code as text, so it matches a status only
     * after that status has been turned into a String.
     */
    const val SESSION_EXPIRE = "401"
    const val DEVICE_SCANNING_STOPED = "DEVICE SCANNING STOPED"
    const val bluetoothState_off = "OFF"
    const val bluetoothState_on = "ON"
    const val bluetoothState_InProgress = "in_progress"
    const val EMPTY_STR = ""
    const val WIFI_CONNECTION_IN_PROGRESS = "wifiConnectionInProgress"
    const val WIFI_CONNECTION_SUCCESS = "wifiConnectedSuccess"
    const val WIFI_CONNECTION_ERROR = "wifiConnectionError"
    const val WIFI_CONNECTION_FORGOT = "wifiConnectionForget"
    const val WIFI_LOGIN_ERROR = "login"
    const val hasMultipleAddress = "has_multiple_addresses"
    const val SSID_MATCHED = "ssidMatched"
    const val FIRMWARE_IN_PROGRESS = "firmware_progress"
    const val COUNT_DOWN_FINISH = "count_down_finish"
    const val FIRMWARE_TIMER_PROGRESS = "timer_progress"
    const val WOBA_SUCCESS = "success"
    const val WOBA_OK = "ok"
    const val PROCESS_COMPLETED = "PROCESS_COMPLETE"
    const val ON_DOWNLOAD_FIRMWARE = "download_firmware_fragment"
    const val ON_CHECK_FIRMWARE = "check_firmware_fragment"
    const val ERROR_WIFILOCATION_PERMISSION = "wifi_location_permission_error"
    const val RE_CONNECT_DEVICE = "Reconnect Device"
    const val result_inProgress = "IN_PROGRESS"
    /**
     * The UPGRADE_STATUS and UPS groups give several states in two letter cases, for example
     * "LATEST" and "latest". Kotlin String equality is case-sensitive unless ignoreCase is passed,
     * so the group used must match the case of the text being checked.
     */
    const val UPGRADE_STATUS_InProcess = "InProcess"
    const val UPGRADE_STATUS_Pending = "PENDING"
    const val UPGRADE_STATUS_Unknown = "unknown"
    const val UPGRADE_STATUS_LatestSoftwareIinstalled = "LatestSoftwareIinstalled"
    const val UPGRADE_STATUS_LatestSoftwareIinstalled2 = "LATEST"
    const val UPGRADE_STATUS_DownloadComplete = "DownloadComplete"
    const val UPGRADE_STATUS_DownloadFailed = "DownloadFailed"
    const val UPGRADE_STATUS_NewSoftwareAvailable = "NewSoftwareAvailabl"
    const val UPS_InProcess = "InProcess"
    const val UPS_Pending = "PENDING"
    const val UPS_LatestSoftwareIinstalled = "latestsoftwareinstalled"
    const val UPS_LatestSoftwareIinstalled2 = "latest"
    const val UPS_DownloadComplete = "DownloadComplete"
    const val UPS_DownloadFailed = "DownloadFailed"
    const val UPS_NewSoftwareAvailable = "NewSoftwareAvailabl"
    const val WAN_STATUS_UP = "up"
    const val WAN_STATUS_DOWN = "down"

    const val UUID_IDENTIFIER = "&_uuid="

    /**
     * Unlike the const val entries above, these plain val members are not inlined into callers but
     * read through the object at run time, and ERROR_CONST is a Boolean rather than a message.
     */
    val ERROR_CONST = true
    val INVALID_OPTIONS = "invalid option"
    val FAILD_TO_CONTACT = "Failed to connect to /192.168.43.1:50011"
    /**
     * packageName is the prefix for every computed action and extra name below; it is shared
     * process-wide and nothing in this object assigns it, so whichever code sets it decides all of
     * those names.
     */
    var packageName = ""
    /**
     * Maximum wait time of 30 seconds
     */
    private const val CONNECTION_WAIT_TIME = 30000L
    /**
     * Each getter concatenates again on every access instead of caching. With packageName set to
     * "com.example.app", this returns "com.example.app.ACTION_SCAN_DEVICE_SUCCESS", and a name
     * read before packageName is assigned differs from one read after. A broadcast and the filter
     * that receives it must therefore both be built once the prefix is set.
     */
    val ACTION_SCAN_DEVICE_SUCCESS: String
        get() {
            return packageName + ".ACTION_SCAN_DEVICE_SUCCESS"
        }

    val ACTION_SCAN_DEVICE_ERROR: String
        get() {
            return packageName + ".ACTION_SCAN_DEVICE_ERROR"
        }

    val ACTION_GATT_CONNECTED: String
        get() {
            return packageName + ".ACTION_GATT_CONNECTED"
        }

    val ACTION_GATT_DISCONNECTED: String
        get() {
            return packageName + ".ACTION_GATT_DISCONNECTED"
        }

    val ACTION_GATT_SERVICES_DISCOVERED: String
        get() {
            return packageName + ".ACTION_GATT_SERVICES_DISCOVERED"
        }

    val ACTION_GATT_SERVICES_DISCOVERED_ERROR: String
        get() {
            return packageName + ".ACTION_GATT_SERVICES_DISCOVERED_ERROR"
        }

    val ACTION_DATA_AVAILABLE: String
        get() {
            return packageName + ".ACTION_DATA_AVAILABLE"
        }

    val ACTION_DATA_WRITE_ACK: String
        get() {
            return packageName + ".ACTION_DATA_WRITE_ACK"
        }

    /**
     * CHARACTERISTIC_ID, EXTRA_DATA and EXTRA_STATUS are built the same way, so a value stored
     * under one of them can only be found again with a key computed from the same packageName.
     */
    val CHARACTERISTIC_ID: String
        get() {
            return packageName + ".CHARACTERISTIC_ID"
        }

    val EXTRA_DATA: String
        get() {
            return packageName + ".EXTRA_DATA"
        }

    val EXTRA_STATUS: String
        get() {
            return packageName + ".EXTRA_STATUS"
        }

    val SCANING_ERROR: String
        get() {
            return packageName + ".ACTION_SCANNING_ERROR"
        }

    val SCANING_ERROR_CODE: String
        get() {
            return packageName + ".ACTION_SCANNING_ERROR_CODE"
        }

    /**
     * isAlexaApiHitted is a mutable flag that stays in the singleton for the whole process;
     * nothing in this object resets it.
     */
    var isAlexaApiHitted: Boolean = false

    val APP_NAME: CharSequence = "maxrouter"
    val LOGIN_OK = "Login-OK"
    val OK = "ok"
    val IN_VALID_CREDENTIAL = "incorrectcredentail"
    val SMART_NETWIRK_SWITCH_IS_ENABLE = "smatnetworkswitchewnable"
    val IS_ALREADY_LOGIN = "alreadylogin"
    val MAX_USER_LIMIT_REACHED = "MaxActiveUsersExceeded"
    val MAX_LOGIN_ATTEMPT_REACHED = "maxloginattempt"
    val MAX_LOCKOUT_ATTEMPT = "maxlockoutattempt"
    val IS_IN_CAPTIVE_MODE = "captcharequired"
    val IS_NON_CAPTIVE_MODE = "defaultlogin"
    val SSLHandshakeException = "sslhandshakeexception"
    val INVALID_SESSION = "SessionInvalid"
    val LOGIN_NOT_APPLICABLE = "loginnotapplicable"
    val STATUS_ERROR = "ERROR"

    //****************Reset******************
    val BLE_FACTORY_RESET = "FACTORY_RESET"

    //**************** PARENTAL CONTROL ******************
    val TAG_RESPONSE = "RESPONSE"
    /**
     * TAG_RESPONSE and TAG_STATUS carry the same text as RESPONSE and STATUS above, so either pair
     * matches the same key.
     */
    val TAG_STATUS = "STATUS"
    val TAG_PARENTAL_CONTROL = "PARENTAL_CONTROL"
    val TAG_ENABLE = "ENABLE"
    val TAG_NUM_OF_PROFILES = "NUM_OF_PROFILES"
    val TAG_NUM_OF_URLS_BLCK = "NUM_OF_URLS_BLCK"
    val TAG_OK = "OK"
    val TAG_PC_PROFILES = "PC_PROFILE"
    val TAG_IDX = "IDX"
    val TAG_ALIAS = "ALIAS"
    val TAG_BLOCKALL = "BLOCKALL"
    val TAG_TIME_RULES = "TIMERULE"
    val TAG_STARTTIME = "STARTTIME"
    val TAG_ENDTIME = "ENDTIME"
    val TAG_DAYS = "DAYS"
    val TAG_DEVICES = "DEVICE"
    val TAG_MACADDRESS = "MACADDRESS"
    val TAG_PC_URLS_BLOCKED = "PC_URLS_BLOCKED"
    val TAG_URL = "URL"
    val TAG_PORTNUMBER = "PORTNUMBER"
    val TAG_MODIFY = "MODIFY"
    val TAG_ADD = "ADD"

    //***************** ADD /Modify Parental Profile
    val TAG_PC_PROFILE = "PC_PROFILE"
    /**
     * This group repeats several values of the group above under other names; TAG_START_TIME and
     * TAG_STARTTIME are both "STARTTIME", and changing one does not change its twin.
     */
    val TAG_START_TIME = "STARTTIME"
    val TAG_END_TIME = "ENDTIME"
    val TAG_TIMERULE = "TIMERULE"
    val TAG_DEVICE = "DEVICE"
    val TAG_DELETE = "DELETE"
    val TAG_DEVICENAME = "DEVICENAME"

    //**************** Parental control ************/
    val PARENTAL_CONTROL_ALL = "PARENTAL_CONTROL_ALL"
    val PC_PROFILE_ALL = "PC_PROFILE_ALL"
    val PC_URLS_BLOCKED_ALL = "PC_URLS_BLOCKED_ALL"
    val TIME_ALL = "TIME_ALL"

    /**
     * SBG_7580_LOGIN_URL_ARGUMENT is a var that starts with the same text as CONST_ARG but can be
     * reassigned at run time, after which the two differ.
     */
    var SBG_7580_LOGIN_URL_ARGUMENT = "arg="

    /**
     * SET_COOKIE_HEADER_TAG names the response header that carries cookies, while COOKIE_KEY above
     * names the request header used to send them back; SET_COOKIE_SESSION_KEY names the cookie
     * itself.
     */
    val SET_COOKIE_SESSION_KEY = "SESSION_KEY"
    val SET_COOKIE_HEADER_TAG = "Set-Cookie"
}
