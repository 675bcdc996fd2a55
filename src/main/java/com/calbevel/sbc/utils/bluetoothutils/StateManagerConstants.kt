/*
 * Gathers error-code strings, phase ranges, error-type keys and process-wide mutable state into
 * one Kotlin object. Most error codes have the shape "NNNN-NNNN". Their second half usually falls
 * inside the range held by a matching phase constant; for example, the CTIP codes 1300 to 1304 sit
 * inside "1300-1399". Many constants share a value, so any string comparison treats them as the
 * same error. The var fields and maps are shared by every caller. They live only in memory for the
 * life of the process, and nothing here resets them.
 */
package com.calbevel.sbc.utils.bluetoothutils

import com.calbevel.sbc.models.GenericErrorServicesModel

/**
 * As a Kotlin object, this is created once on first access, and its fields are effectively static.
 * The const val entries are inlined into callers at compile time, so changing one means
 * recompiling the code that uses it.
 */
object StateManagerConstants {
    /**
     * This is a range-form value. The EC_EX_RDPS codes further down (second halves 2200 to 2219)
     * fall inside it, even though it is declared far from them.
     */
    const val EC_REGISTERING_DEVICE_PHASE_SERVICE: String = "2200-2299"

    /**
     * The second halves 1300 to 1304 all fall in CONNECTING_TO_INTERNET_PHASE, which is declared
     * after them.
     */
    const val EC_CTIP_BLE_CONNECTION_FAILURE: String = "0001-1300"
    const val EC_CTIP_INTERNET_CONNECTION_ISSUE: String = "0002-1304"
    const val EC_CTIP_BLE_COMMUNICATION_FAILED: String = "0006-1302"
    const val EC_CTIP_INTERNET_CONNECTION_FAILED: String = "0000-1303"
    const val EC_CTIP_BLE_PAIRING_FAILED: String = "0000-1301"
    const val CONNECTING_TO_INTERNET_PHASE: String = "1300-1399"

    /**
     * The RDPS codes fall in REGISTERING_DEVICE_PHASE_SERVICE: 1500 to 1507 here and 1512 to 1517
     * below, all within 1500-1599. First halves such as 0001, 0002 and 0006 recur across the CTIP,
     * RDPS and FCUP groups, so only the whole string identifies an error.
     */
    const val EC_RDPS_BLUETOOTH_CONNECTION_FAILURE: String = "0001-1500"
    const val EC_RDPS_INTERNET_CONNECTION_ISSUE: String = "0002-1503"
    const val EC_RDPS_ECO_Registration_Failed: String = "0000-1505"
    const val EC_RDPS_SALES_FORCE_FAILED: String = "0000-1506"
    const val EC_RDPS_BLUETOOTH_PAIRING_FAILURE: String = "0000-1501"
    const val EC_RDPS_BLE_READ: String = "0006-1502"
    const val EC_RDPS_ECO_REGISTRATION_SERVER_NOT_REACHABLE: String = "0003-1504"
    const val EC_RDPS_INTERNET_CONNECTION_FAILURE: String = "0002-1507"

    const val REGISTERING_DEVICE_PHASE_SERVICE: String = "1500-1599"

    const val EC_RDPS_INVALID_OWENERSHIP: String = "0000-1513"
    const val EC_RDPS_WRITE_FAILURE: String = "0000-1512"
    const val EC_RDPS_SALES_FORCE_NOT_REACHABLE: String = "0000-1514"
    const val EC_RDPS_someThing_Went_Wrong: String = "0000-1516"
    const val EC_RDPS_PHYSICAL_HASH_WRITE_FAIL: String = "0000-1517"

    /**
     * The FCUP codes 1401 to 1405 fall inside Firmware_Check_and_Upgrade_Phase. GOB_ISP_PHASE
     * holds the same "1400-1499" string. GOB_ISP_NO_INTERNET shares the second half 1401 with the
     * download failure code, but its first half differs.
     */
    const val EC_FCUP_BLUETOOTH_CONNECTION_FAILED: String = "0001-1402"
    const val EC_FCUP_BLUETOOTH_PAIRING_FAILED: String = "0000-1403"
    const val EC_FCUP_CHECK_FIRMWARE_BLE_FAILUE: String = "0006-1404"
    const val EC_FCUP_CHECK_FIRMWARE_UPDATE_FAILED: String = "0000-1405"
    const val EC_FCUP_FIRMWARE_DOWNLOAD_FAILED: String = "0000-1401"

    const val Firmware_Check_and_Upgrade_Phase: String = "1400-1499"

    /**
     * This range holds the EX_FC_UP codes declared further down, whose second halves run from 2102
     * to 2107.
     */
    const val EXTENDER_FIRMWARE_CHECK_AND_UPGRADE_PHASE: String = "2100-2199"

    /**
     * The CEP codes keep 0000 as their second half, which matches SERVICE_COMMON_ERROR_PHASE
     * rather than a numbered range. GATEWAY_UNAVAILABLE_CODE starts out equal to the first of
     * them.
     */
    const val EC_CEP_CANNOT_CONNECT_TO_MAX: String = "0015-0000"
    const val EC_CEP_INCORRECT_CREDENTIALS: String = "0026-0000"
    const val EC_CEP_CONNECTION_FAILED_UNEXPECTED_SCENARIO: String = "0025-0000"
    const val EC_CEP_RAILED_WITH_ROUTER_ERROR_MESSAGE: String = "0027-0000"
    const val EC_CEP_FAILED_SSID_NOT_FOUND: String = "0028-0000"

    const val SERVICE_COMMON_ERROR_PHASE: String = "0000-0000"

    /**
     * Both values begin with 0015-1805. Exact equality separates them, but a startsWith test on
     * the first would also match the second. SOMETHING_WENT_WRONG starts out equal to the first.
     */
    const val NOT_CONNECTED_TO_MAX_ROUTER_SPLASH: String = "0015-1805"
    const val NOT_CONNECTED_TO_MAX_MIGRATE_ERROR: String = "0015-1805_migrated_data"

    /**
     * This holds the same string as SERVICE_ACCOUNT_CREATION_PHASE_SPLASH, so a comparison against
     * either one also matches the other.
     */
    const val SERVICE_SPLASH_ACCOUNT_CREATION_PHASE: String = "1000-2200"

    const val ERROR_ROUTERNETWORK: String = "DC1" // "No network"
    const val ERROR_WANDOWN: String = "DC1b" // "wan down"
    const val ERROR_RATMODE: String = "DC3b" // "satellite puck in RAT mode"
    const val ERROR_SATELLITE_POOR: String = "DC1c" // satellite connection poor
    const val ERROR_SATELLITEDOWN: String = "DC1d" // satellite down

    /**
     * The extender groups are interleaved. Second halves in 2200 to 2219 belong to
     * EC_REGISTERING_DEVICE_PHASE_SERVICE, the triband codes 1904 to 1907 belong to
     * EXTENDER_UNPACKING_AND_PLUG_PHASE_SERVICE, and the EX_FC_UP codes belong to
     * EXTENDER_FIRMWARE_CHECK_AND_UPGRADE_PHASE. Find a code's phase by its second half, not by
     * where it is declared.
     */
    const val EC_EX_RDPS_NO_INTERNET_CONNECTION: String = "0000-2203"
    const val EC_EX_RDPS_BLUEOOTH_CONNECTION_FAILURE: String = "0001-2200"
    const val EC_EX_RDPS_Registeration_failed: String = "0000-2206"
    const val EC_EX_RDPS_SALESFORCE_FAILED: String = "0000-2207"
    const val EC_EX_RDPS_BLUETOOTH_PAIRING_FAILURE: String = "0000-2201"
    const val EC_EX_RDPS_READ_FAILURE: String = "0006-2202"
    const val EC_EX_RDPS_ECO_SERVER_IS_NOT_REACHABLE: String = "0003-2205"
    const val EC_EX_GET_TRIBAND_ALL_DIDNOT_RECIEVE_RESPONSE: String = "0011-1905"
    const val EXTENDER_UNPACKING_AND_PLUG_PHASE_SERVICE: String = "1900-1999"
    const val EC_EX_SET_TRIBAND_ALL_DIDNOT_RECIEVE_RESPONSE: String = "0010-1907"
    const val EC_EX_SET_TRIBAND_ALL_UNABLE_TO_CONNECT: String = "0009-1906"
    const val EX_UAP_GET_TRIBAND_ALL_UNABLE_TO_CONNECT: String = "0010-1904"
    const val EC_EX_RDPS_SALESFORCE_SERVER_IS_NOT_REACHABLE: String = "0000-2213"
    const val EX_FC_UP_FIRMWARE_BLUETOOTH_CONNECTION_FAILED: String = "0001-2104"
    const val EX_FC_UP_FIRMWARE_BLUETOOTH_FIRMWARE_READ_FAILED: String = "0000-2107"
    const val EX_FC_UP_FIRMWARE_BLUETOOTH_PAIRING_FAILED: String = "0000-2105"
    const val EX_FC_UP_FIRMWARE_BLUETOOTH_FIRMWARE_BLE_FAILURE: String = "0006-2106"
    const val EC_EX_RDPS_SATELLITE_ADD_FAILURE: String = "0000-2212"
    const val EX_FC_UP_FIRMWARE_DOWNLOAD_FAILED = "0000-2102"
    const val EC_EX_RDPS_SATELLITE_TOPOLOGY_TRY: String = "0000-2215"
    const val EC_EX_RDPS_SATELLITE_TOPOLOGY_SECOND_TRY: String = "0000-2216"
    const val EC_EX_RDPS_SATELLITE_TURN_OFF_WIFI: String = "0000-2217"
    const val EC_EX_RDPS_SATELLITE_HOST_ALL: String = "0000-2218"
    const val EC_EX_RDPS_SATELLITE_HOST_ALL_SECOND_TRY: String = "0000-2219"

    const val SERVICE_LCA_RETURN_LOGIN_PHASE: String = "1800-1899"
    const val EC_LCA_RLP_NETWORK_OFF: String = "0000-1801"

    /**
     * The values 0000-2100 and 0001-2100 have 2100 as their second half, which also lies inside
     * the 2100-2199 extender firmware range. The second half alone does not separate them from
     * that phase.
     */
    const val SERVICE_LCA_KEY_SIGN_IN: String = "0000-2100"
    const val SUB_SERVICE_LCA_KEY_SIGN_IN: String = "0001-2100"
    const val LCA_ERROR: String = "LCAErrors"
    const val RAT_ERROR: String = "RATErrors"
    const val SERVICE_AWS_KEY_SIGN_IN = "0000-1031"

    /**
     * These nullable models start as null and stay null until a caller assigns one, so every
     * reader needs a null check. Each prefix has its own slot, and assigning one leaves the others
     * unchanged.
     */
    var genericErrorServiceModel: GenericErrorServicesModel? = null
    /**
     * This flag starts false. Nothing in this object clears it again, so a flow that sets it must
     * reset it before a later run reads it.
     */
    var is_OBA_Completed: Boolean = false
    var gobaGenericErrorServiceModel: GenericErrorServicesModel? = null
    var meshGenericErrorServiceModel: GenericErrorServicesModel?=null
    var wobaGenericErrorServiceModel: GenericErrorServicesModel? = null
    var isFirmwareSuccessNavigation: Boolean = false
    var isRebootRequired: Boolean = false

    /**
     * Most account-creation codes below fall in 1000-1099, with second halves 1002 to 1029. The
     * splash codes, with 1700 and 1701, fall outside this range.
     */
    const val SERVICE_ACCOUNT_CREATION_PHASE: String = "1000-1099"

    /**
     * These have no explicit type and are inferred as String.
     * EC_ACP_AWS_SIGNIN_SERVER_NO_REACHABLE has the same value as
     * EC_CCHN_WIFI_AWS_SERVER_NOT_REACHABEL and as the starting value of NO_SERVICE_CODE.
     */
    const val EC_ACP_AWS_SIGNUP_SERVER_NO_REACHABLE = "0003-1009"
    const val EC_ACP_AWS_SIGNIN_SERVER_NO_REACHABLE = "0003-1003"
    const val EC_ACP_AWS_OTP_SERVER_NOT_REACHABLE = "0003-1014"
    const val EC_ACP_AWS_SPLASH_SERVER_NO_REACHABLE = "0003-1701"
    const val EC_ACP_AWS_CREATE_ACCOUNT_NO_INTERNET = "0002-1008"
    const val EC_ACP_AWS_ALREADYLOGIN = "0000-1021"
    const val EC_ACP_AWS_TOO_MANY_REQUEST = "0000-1016"
    const val EC_ACP_AWS_RESOURCE_NOT_FOUND_EXCEPTION = "0008-1017"
    const val EC_ACP_AWS_INCORRECT_CREDENTIAL = "0000-1020"
    const val EC_ACP_AWS_MAX_ACTIVE_EXCEEDED = "0000-1022"
    const val EC_ACP_AWS_MAX_LOGIN_ATTEMPT = "0000-1023"
    const val EC_ACP_AWS_CAPTCHA_REQUIRED = "0000-1025"
    const val EC_ACP_AWS_MAX_LOCKOUT_ATTEMPT = "0000-1024"
    const val EC_ACP_AWS_UNABLE_TO_FETCH_INFORMATION = "0000-1027"
    const val EC_ACP_AWS_FACTORY_RESET = "0000-1028"
    const val EC_ACP_AWS_LOGIN_NOT_APPLICABLE = "0000-1026"
    const val EC_ACP_AWS_INTERNEL_SERVER_ERROR = "0000-1029"
    const val EC_ACP_NO_INTERNET_CONNECTION_SPLASH = "0002-1700"
    const val EC_ACP_NO_INTERNET_CONNECTION_OTP = "0002-1013"
    const val EC_ACP_NO_INTERNET_CONNECTION_SIGN_IN = "0002-1002"
    const val SERVICE_ACCOUNT_CREATION_PHASE_SPLASH: String = "1000-2200"

    const val CREATING_CONNECTING_HOME_NETWORK = "1600-1699"

    /**
     * The CCHN codes fall in CREATING_CONNECTING_HOME_NETWORK. Two of them share the second half
     * 1608 but differ in the first half (0000-1608 and 0002-1608).
     * EC_CCHN_FAILED_TO_CONNECT_AUTOMATIC and EC_CCHN_WIFI_CONNECT_TO_MAX_FAILD hold the identical
     * 0000-1609.
     */
    const val EC_CCHN_WIFI_NO_INTERNET_CONNECTION = "0000-1600"
    const val EC_CCHN_WIFI_UNABLE_TO_FIND_HOME_WIFI_NETWORK = "0000-1601"
    const val EC_CCHN_WIFI_CRITICAL_INSTALLATION_FAILED = "0000-1603"
    const val EC_CCHN_DUPLICATE_SSID_FOUND = "0000-1608"
    const val EC_CCHN_INTERNET_CONNECTION_ISSUE = "0002-1608"
    const val EC_CCHN_FAILED_TO_CONNECT_AUTOMATIC = "0000-1609"


    /**
     * This wait time starts at 35000. It is a var, so a caller can change it for the rest of the
     * process, and every later reader then sees the new value.
     */
    var autoConnectWaitTime: Long = 35000
    /**
     * NO_SERVICE_CODE, NO_INTERNET_CODE, GATEWAY_UNAVAILABLE_CODE and SOMETHING_WENT_WRONG start
     * equal to EC_ACP_AWS_SIGNIN_SERVER_NO_REACHABLE, EC_RDPS_INTERNET_CONNECTION_ISSUE,
     * EC_CEP_CANNOT_CONNECT_TO_MAX and NOT_CONNECTED_TO_MAX_ROUTER_SPLASH, in that order. They are
     * var, so after a reassignment that equality no longer holds.
     */
    var NO_SERVICE_CODE = "0003-1003"

    const val SOFT_ERROR = "soft_error"

    var NO_INTERNET_CODE = "0002-1503"

    var GATEWAY_UNAVAILABLE_CODE = "0015-0000"

    var SOMETHING_WENT_WRONG = "0015-1805"

    const val AWS_ERROR = "AwsError"
    var isTopologyData = false

    var isDeviceInfoData = false


    var addMaxFromHome:Boolean = false

    var handleSearchingUpdate: Boolean = false

    /**
     * START_SCAN and END_SCAN are mutable Ints that start at 36 and 44, a gap of 8. Reassigning
     * either one changes that gap for every reader.
     */
    var START_SCAN = 36

    var END_SCAN = 44

    /**
     * This interval starts at 11000. It is mutable, like the other timing values here:
     * TRIBAND_WAIT_RECONNECTION starts at 30000 and dashAutoConnectWaitTime at 66000.
     */
    var COUNTER_INTERVAL = 11000L
    var doRetryScanning: Boolean = false
    /**
     * These counters start at 0, and this object never resets them.
     */
    var NO_OFROUTER_DISPLAYING = 0
    var routerDetailSize = 0
    var MULTIPLE_DEVICE_ONBOARD_INPRGORESS: Boolean = false
    var ALL_MULTIPLE_DEVICE_ONBOARDED: Boolean = false
    var isBluetoothEnable = false
    var isGATConnected = false
    var internetNotFountCount = 0
    var c: GenericErrorServicesModel? = null
    var isSkipped: Boolean = false
    var isGetStarted: Boolean = false

    var isCaptureLocationCall = false
    var mIsUserFromOnboarding = false
    var TRIBAND_WAIT_RECONNECTION = 30000L
    var dashAutoConnectWaitTime = 66000L

    //errors
    val ERROR_PAIRING_NEED_RESET = "error pairing need reset"
    /**
     * These are message strings, not codes. They are declared as plain val, so unlike const val
     * they are read from the object's field at run time instead of being inlined.
     */
    val ERROR_WRITING_DEVICE_MODE = "unable to writing device mode"
    val ERROR_CONNECTION_CONNECT_INTERNET = "error connection while Connecting Internet"
    val ERROR_READING_DEVICE_MODE = "unable to read device mode"
    val ERROR_ADDING_DEVICE_MODE_EXTENDER = "error Adding device mode Extender"
    val ERROR_READING_NEED_TO_REBOOT = "reboot Required"
    val ERROR_DEVICE_DISCONNECTED = "device disconnected"
    val ERROR_READING_WAN_MAC = "Error reading Wan Mac"
    val ERROR_READING_SERIAL_NUMBER = "Error Reading Serial Number"
    val ERROR_READING_ENCRYPTION_KEY = "Error Reading Encryption Key"
    val ERROR_READING_MODEL_NUMBER = "Error Reading Model Number"
    val ERROR_WRITING_USER_NAME = "Error Write USER NAME"
    val ERROR_WRITING_CREATE_WIFI = "Error write create wifi"
    val navigateToSettings = "navigate_to_settings"


    val CONNECTION_SERVICE_ERROR = "1200-1299"
    val EC_CSE_LOCATION_SERVICE_ERROR_CODE = "0005-1200"
    /**
     * EC_CSE_BLUETOOTH_NOT_ENABLED and EC_CSE_UNABLE_TO_PAIR_DEVICE both hold 0001-1201, so a
     * check for either one also matches the other.
     */
    val EC_CSE_BLUETOOTH_NOT_ENABLED = "0001-1201"
    val EC_CSE_UNABLE_TO_PAIR_DEVICE = "0001-1201"
    val EC_CSE_DEVICE_NOT_FOUND = "0014-1202"
    val EC_CSE_DUPLICATE_DEVICE_FOUND = "0013-1203"
    val EC_CSE_UNABLE_TO_PAIR = "0000-1204"
    val EC_CSE_WIFI_SWITCH_CASE = "0001-1208"
    val EC_CSE_BLUETOOTH_DISSABLED = "1200-1206"
    val EC_CSE_DEVICE_MODE_FAILURE = "0006-1205"
    /**
     * This is EC_CSE_DEVICE_MODE_FAILURE's value with a suffix added. Exact comparison separates
     * the two, but a prefix test does not.
     */
    val EC_CSE_ALREADY_EXTENDER_ERROR = "0006-1205_read_device_mode"

    /**
     * Extender pairing codes from 2000 to 2021 lie in this range. Several share a value:
     * 0014-2002, 0000-2008 and 0000-2010 each appear twice, and EC_EX_CTP_READ_FAILURE equals
     * EC_EX_CTP_WOBA_READ_WRITE_FAILURE. In a Kotlin when on these values, the first listed branch
     * wins.
     */
    val EXTENDER_CONNECTION_TO_PAIRING_SERVICE = "2000-2099"
    val EC_EX_CTP_UNABLE_TO_PAIR_DEVICE = "0001-2001"
    val EC_EX_ENABLE_LOCATION_SERVICES = "0005-2000"
    val EC_EX_CTP_DEVICE_NOT_FOUND = "0014-2002"
    val EC_EX_CTP_DUPLICATE_DEVICE_FOUND = "0013-2003"
    val EC_EX_CTP_UNABLE_TO_PAIR = "0000-2004"
    val EC_EX_CTP_WOBA_DEVICE_NOT_FOUND = "0014-2002"
    val EC_EX_CTP_READ_FAILURE = "0006-2005"
    /**
     * This follows the same prefix-plus-suffix pattern as EC_CSE_ALREADY_EXTENDER_ERROR, built on
     * the value of EC_EX_CTP_READ_FAILURE.
     */
    val EC_EX_CTP_ALREADY_CONSIDER_MAIN_AP = "0006-2005_device_extender_mode_error"
    val EC_EX_CTP_NETWORK_OFF = "0000-2006"
    val EC_EX_CTP_UNABLE_TO_FIND_HOME_WIFI = "0000-2008"
    val EC_EX_CTP_NOT_CONNECTED_TO_SSID = "0000-2008"
    val EC_EX_CTP_LCA_LOGIN_TO_ROUTER_FAILED = "0000-2009"
    val EC_EX_FAILED_TO_CONNECT_MAIN_ROUTER = "0000-2010"
    val EC_EX_CTP_GET_BH_INFO_FAILED = "0000-2010"
    val EC_EX_CTP_BLUETOOTH_CONNECTION_FAILED = "0001-2011"
    val EC_EX_CTP_BLUETOOTH_PAIRING_FAILED = "0000-2012"
    val EC_EX_CTP_SETTING_BH_INFI_FAILED = "0000-2013"
    val EC_EX_CTP_GET_TRIBAND_INFO_FAILED = "0000-2014"
    val EC_EX_CTP_SETTING_TRIBAND_INFO_FAILED = "0000-2015"
    val EC_EX_CTP_READ_FAIL_MAIN_AP_VERSION = "0000-2016"
    val EC_EX_CTP_READ_FAIL_EXTENDER_VERSION = "0000-2017"
    val EC_EX_CTP_NO_DFS_TRANSITION_FAILED = "0000-2018"
    val EC_EX_CTP_WAN_STATUS_ERROR = "0000-2021"


    val EC_INTERNET_CONNECTION_PHASE: String = "2400-2499"
    val EC_ICP_SOMETHING_WENT_WRONG: String = "0002-2400"

    /**
     * The second halves 1604 and 1605 belong to the 1600-1699 CCHN range.
     * EC_CCHN_WIFI_AWS_SERVER_NOT_REACHABEL repeats the sign-in code 0003-1003.
     */
    val EC_CCHN_WIFI_BLUETOOTH_NOT_CONNECTED = "0001-1604"
    val EC_CCHN_WIFI_BLUETOOTHSERVICE_DISCONNECTED = "0000-1605"
    val EC_CCHN_WIFI_AWS_SERVER_NOT_REACHABEL = "0003-1003"

    /**
     * This is not numeric, and it holds the same string as GOB_MANUAL_CONNECTION.
     */
    val EC_CCHN_WIFI_MANUAL_CONNECT_FOR_UPPER_VERSION: String = "manual_ssid_connection"

    /**
     * The map starts with two keys, both false. Its entries can change and the var can be
     * replaced. get returns null for any key not present, so readers need a default.
     */
    var createWifiCompletedProcess: HashMap<String, Boolean> = hashMapOf(
        "ssidCreated" to false,
        "addedstompurl" to false
    )

    /**
     * This flag starts true, unlike the other Boolean flags in this object, which start false.
     */
    var IS_WIFI_CONNECTED: Boolean = true

    val EC_CCHN_WIFI_NETWORK_CONFIGURATION_FAILD = "0000-1602"

    val EC_CCHN_WIFI_CONNECT_TO_MAX_FAILD = "0000-1609"

    /**
     * This has the same value as EC_RDPS_BLE_READ and GOB_WIFI_COMMUNICATION_FAILURE.
     */
    val EC_RDPS_WIFI_CONNECT_PROBLEM = "0006-1502"

    val EC_CSE_CONFIGURATION_INCOMPLETE = "1200-1207"

    /**
     * These are word-form keys, not NNNN-NNNN codes, so they never equal any numeric code string.
     */
    val EC_CSE_SCAN_DEVICE_NOT_FOUND = "scan_device_not_found"
    val EC_CSE_ENABLE_WIFI_ERROR = "enable_wifi_error"
    val EC_CSE_HANDLE_MANUAL_CONNECTION = "connect_ssid_error"
    val EC_CSE_WRONG_SSID_CONNECTION = "EC_CSE_WRONG_SSID_CONNECTION"

    /**
     * Each of these keys has a distinct value, so they can serve as map keys or when branches
     * without colliding.
     */
    const val ERROR_TYPE_ONE = "errorTypeOne"
    const val ERROR_TYPE_TWO = "errorTypeTwo"
    const val ERROR_TYPE_THREE = "errorTypeThree"
    const val ERROR_TYPE_FOUR = "errorTypeFour"
    const val ERROR_TYPE_FIVE = "errorTypeFive"
    const val ERROR_TYPE_SIX = "errorTypeSix"
    const val ERROR_TYPE_SEVEN = "errorTypeSeven"
    const val ERROR_TYPE_EIGHT = "errorTypeEight"
    const val ERROR_TYPE_NINE = "errorTypeNine"
    const val ERROR_TYPE_ELEVEN = "errorTypeEleven"
    const val ERROR_TYPE_TWELVE = "errorTypeTwelve"
    const val ERROR_TYPE_THIRTEEN = "errorTypeThirteen"
    const val ERROR_TYPE_FOURTEEN = "errorTypeFourteen"
    const val ERROR_TYPE_ECO = "ERROR_TYPE_ECO"
    const val ERROR_TYPE_ROUTER_STATE = "ERROR_TYPE_ROUTER_STATE"
    const val ERROR_TYPE_GET_ACCOUNT_INFO = "ERROR_TYPE_GET_ACCOUNT_INFO"
    const val ERROR_TYPE_PATCH_SSO_KEY_PASSWORD = "ERROR_TYPE_PATCH_SSO_KEY_PASSWORD"
    const val ERROR_TYPE_GET_MULTIPLE_DEVICE_LIST = "ERROR_TYPE_GET_MULTIPLE_DEVICE_LIST"
    const val SIGN_CONFIRM = "SIGN_CONFIRM"

    /**
     * This uses the range shape with 2000 as its first half, even though it sits among single
     * codes.
     */
    val EC_EX_CTP_MAIN_AP_DEVICE_MODE = "2000-2019"
    val EC_EX_CTP_WOBA_READ_WRITE_FAILURE = "0006-2005"

    /**
     * Both fragment-state strings start as "BluetoothStartFragment" and are updated by callers.
     * Nothing here keeps the two in step.
     */
    var lastFragmentNavigated = "BluetoothStartFragment"
    /**
     * Because it is a val, the map reference is fixed, but entries can still be added and removed.
     * A missing key makes get return null, so callers need a default.
     */
    val mCharKeyMap: HashMap<String, Int> = HashMap()


    val mLastCallKeyMap: HashMap<String, Int> = HashMap()
    var ROUTER_SELECTION_TYPE = "router_selection_type"
    var connectionStatus = ""
    var screenMapEntry = ""

    var mCacheCurrnetFragmentState: String = "BluetoothStartFragment"

    var TRIBAND_ENABLE = ""

    var GOB_GENERAL_ERROR_PHASE = "general_error_phase"
    var storeDeviceMode: String = (("")!!);

    var USER_POOL_CODE = "0008-0000"

    var MAX_UNAVAILABLE_PHASE = "max_unavailable"

    var NO_SERVICE_PHASE = "service"

    var USER_POOL_PHASE = "user_pool"


    //1400
    var GOB_ISP_PHASE = "1400-1499"
    /**
     * The second half, 1401, lies in GOB_ISP_PHASE, which holds the same string as
     * Firmware_Check_and_Upgrade_Phase.
     */
    var GOB_ISP_NO_INTERNET = "0002-1401"

    //1600
    var GOB_CONNECTING_TO_WIFI_PHASE = "1600-1699"
    /**
     * These repeat CCHN values. 0000-1600, 0000-1601 and 0000-1603 match
     * EC_CCHN_WIFI_NO_INTERNET_CONNECTION, EC_CCHN_WIFI_UNABLE_TO_FIND_HOME_WIFI_NETWORK and
     * EC_CCHN_WIFI_CRITICAL_INSTALLATION_FAILED. GOB_FAILED_TO_CONNECT_TO_HOME_NETWORK matches
     * EC_CCHN_FAILED_TO_CONNECT_AUTOMATIC, and GOB_FAILURE_GET_CAPTCHA equals
     * EC_CCHN_DUPLICATE_SSID_FOUND.
     */
    var GOB_WIFI_DISABLED_IN_DEVICE = "0000-1600"
    var GOB_CAN_NOT_FIND_HOME_NETWORK = "0000-1601"
    var GOB_FAILURE_TO_CONFIGURE_GATEWAY = "0000-1603"
    var GOB_FAILURE_TO_CONFIGURE_GATEWAY_TEMP = "000-1603"
    var GOB_FAILED_TO_CONNECT_TO_HOME_NETWORK = "0000-1609"
    var GOB_FAILURE_GET_CAPTCHA = "0000-1608"
    var GOB_FAILURE_SET_CAPTCHA = "0000-1610"
    var GOB_SET_ADMIN_FAILED = "0000-1612"
    var GOB_LCA_LOGIN_FAILED = "0000-1613"
    var GOB_GET_CAPABILITIES_FAILED = "0000-1614"

    /**
     * These equal EC_CCHN_WIFI_BLUETOOTH_NOT_CONNECTED and EC_CCHN_INTERNET_CONNECTION_ISSUE,
     * respectively.
     */
    var GOB_WIFI_CONNECTION_FAILURE: String = "0001-1604"
    var GOB_INTERNET_CONNECTION_NOT_AVAILABLE: String = "0002-1608"
    var GOB_MANUAL_CONNECTION = "manual_ssid_connection"

    /**
     * These are word keys for phases and steps. Unlike the codes, they carry no numeric range.
     */
    var GOB_CAPTCHA_PHASE = "captcha"
    var GOB_GET_CAPTCHA = "get_captcha"
    var GOB_SET_CAPTCHA = "set_captcha"

    var GOB_ADMIN_CREDENTIALS_PHASE = "admin"
    var GOB_SET_ADMIN_CREDENTIALS = "set_admin"
    var GOB_GET_ADMIN_CREDENTIALS = "get_admin"
    var GOB_LCA_LOGIN = "lca_login"
    var GOB_GET_CAPABILITY = "get_capability"

    var GET_DEVICE_INFO_ALL_API = "get_device_info_all_api"
    var AWS_UPDATE_API = "aws_update_api"
    var AWS_GET_SESSION_API = "aws_get_session_api"
    var SALES_FORCE_OPERATION_API = "sales_force_api"
    var ECO_UPDATE_API = "eco_update_api"

    //1500
    var GOB_PRODUCT_REGISTRATION_PHASE = "1500-1599"
    /**
     * Each GOB code with a second half of 1500, 1502, 1503, 1504, 1505, 1506, 1514 or 1516 repeats
     * the RDPS constant with the same value. GOB_ACCOUNT_INVALID, 0000-1515, is the only one with
     * no RDPS twin.
     */
    var GOB_WIFI_DISCONNECTION = "0001-1500"
    var GOB_WIFI_COMMUNICATION_FAILURE = "0006-1502"
    var GOB_INTERNET_NOT_AVAILABLE = "0002-1503"
    var GOB_SERVER_NOT_REACHABLE = "0003-1504"
    var GOB_REGISTER_DEVICE_API_FAILED = "0000-1505"
    var GOB_SF_REGISTRATION_FAILED = "0000-1506"
    var GOB_SF_SERVER_NOT_REACHABLE = "0000-1514"
    var GOB_ACCOUNT_INVALID = "0000-1515"
    var GOB_GET_DEVICE_INFO_FAILED = "0000-1516"


    /**
     * The map starts empty, and get returns null until a key is first stored. A count update must
     * therefore start from a default, as in getOrDefault(key, 0) + 1. With that, the first failure
     * stores 1 and the second stores 2.
     */
    val gobErrorCountMap = HashMap<String, Int>()

    /**
     * This starts false and, like the other flags here, keeps whatever value was last set until a
     * caller changes it.
     */
    var FIRMWARE_UPDATE_DONE = false;

}
