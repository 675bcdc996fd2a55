/*
 * Holds a flat set of compile-time String constants that name analytics events, screen visits and
 * some shorter labels. All of them live in the companion object, so callers read them as
 * AnalyticsConstantsCM.NAME without an instance, and no state or call order is involved. Because
 * each is a const val, Kotlin copies the literal into every Kotlin call site at compile time, so a
 * changed value only reaches code that is recompiled. Constants are grouped by screen with blank
 * lines, and most screens have an entry name and an exit name.
 */
package com.calbevel.sbc.utils

/**
 * CM Analytics Related constants.
 */
class AnalyticsConstantsCM {
    companion object {
        //Welcome Screen
        const val WELCOME_SCREEN_ENTRY = "Welcome_Screen_entry"
        const val WELCOME_SCREEN_EXIT = "Welcome_Screen_exit"
        /**
         * Only six screens have a value ending in _help: Welcome, Install_Selection,
         * Start_Device_Connection, Migrate_Existing_App, SpeedTest and Create_Your_Account.
         */
        const val WELCOME_SCREEN_HELP = "Welcome_Screen_help"

        const val INSTALL_SELECTION_SCREEN_ENTRY = "Install_Selection_Screen_entry"
        const val INSTALL_SELECTION_SCREEN_EXIT = "Install_Selection_Screen_exit"
        const val INSTALL_SELECTION_SCREEN_HELP = "Install_Selection_Screen_help"

        //Activation Screen
        const val ACTIVATE_DEVICE = "Activate_Device"
        const val ACTIVATE_DEVICE_SCREEN_ENTRY = "Activate_Device_Screen_entry"
        const val ACTIVATE_DEVICE_SCREEN_EXIT = "Activate_Device_Screen_exit"
        const val SUPPORT_SCREEN_ENTRY = "Support_Screen_entry"
        const val SUPPORT_SCREEN_EXIT = "Support_Screen_exit"

        const val CONTACT_SUPPORT_SCREEN_ENTRY = "Contact_Support_Screen_entry"
        const val CONTACT_SUPPORT_SCREEN_EXIT = "Contact_Support_Screen_exit"
        const val CONTACT_SUPPORT_REASON = "Contact_Support_reason"

        /**
         * Activation_Steps_Screen_entry here and Activation_Step_Screen_entry two pairs down
         * differ by a single letter, yet they are separate strings, so picking the wrong constant
         * gives a different event name.
         */
        const val ACTIVATION_STEPS_SCREEN_ENTRY = "Activation_Steps_Screen_entry"
        const val ACTIVATION_STEPS_SCREEN_EXIT = "Activation_Steps_Screen_exit"

        const val ACTIVATION_STEP_SCREEN_ENTRY = "Activation_Step_Screen_entry"
        const val ACTIVATION_STEP_SCREEN_EXIT = "Activation_Step_Screen_exit"

        const val ACTIVATION_XFINITY_STEPS_SCREEN_ENTRY = "Activation_xfinity_Steps_Screen_entry"
        const val ACTIVATION_XFINITY_STEPS_SCREEN_EXIT = "Activation_xfinity_Steps_Screen_exit"


        const val ACTIVATION_SUCCESS_SCREEN_ENTRY = "Activation_Success_Screen_entry"
        const val ACTIVATION_SUCCESS_SCREEN_EXIT = "Activation_Success_Screen_exit"

        const val CODE_VERIFIED_SCREEN__ENTRY = "Code_Verified_Screen_entry"
        const val CODE_VERIFIED_SCREEN_EXIT = "Code_Verified_Screen_exit"

        const val PERMISSION_SCREEN_ENTRY = "Permission_Screen_entry"
        const val PERMISSION_SCREEN_EXIT = "Permission_Screen_exit"

        const val WIFI_RADIO_SCREEN_ENTRY = "WiFiRadio_Screen_entry"
        const val WIFI_RADIO_SCREEN_EXIT = "WiFiRadio_Screen_exit"
        const val WIFI_RADIO_SCREEN_CHANGED = "WiFiRado_settings_changed"

        /**
         * Values read Registering_Device while the constant names read REGISTRATION_DEVICE; the
         * FailedRetry pair below keeps that same Registering_Device prefix.
         */
        const val REGISTRATION_DEVICE_SCREEN_ENTRY = "Registering_Device_Screen_entry"
        const val REGISTRATION_DEVICE_SCREEN_EXIT = "Registering_Device_Screen_exit"

        const val REGISTRATION_DEVICE_FAILED_RETRY_SCREEN_ENTRY =
            "Registering_Device_FailedRetry_Screen_entry"
        const val REGISTRATION_DEVICE_FAILED_RETRY__SCREEN_EXIT =
            "Registering_Device_FailedRetry_Screen_exit"

        const val ESTABLISHING_CONNECTION_SCREEN_ENTRY = "Establishing_Connection_Screen_entry"
        const val ESTABLISHING_CONNECTION_SCREEN_EXIT = "Establishing_Connection_Screen_exit"

        const val CONGRATULATION_CM_INSTALL_SCREEN_ENTRY = "Congratulation_CMInstall_Screen_entry"
        const val CONGRATULATION_CM_INSTALL_SCREEN_EXIT = "Congratulation_CMInstall_Screen_exit"

        /**
         * WIFI_OB_NETWORK_CONNECTION_SCREEN_MANUAL and _SCAN hold the bare lowercase words manual
         * and scan, with no screen prefix or suffix; nothing in this class ties them to this name
         * beyond sitting next to it.
         */
        const val WIFI_OB_NETWORK_CONNECTION_METHOD = "WiFi_OBNetwork_Connection_method"
        const val WIFI_OB_NETWORK_CONNECTION_SCREEN_MANUAL = "manual"
        const val WIFI_OB_NETWORK_CONNECTION_SCREEN_SCAN = "scan"

        /**
         * Three similar pairs follow, WiFi_OBNetwork_Connect, _Connecting and _Connection, each a
         * distinct string, so the constant chosen decides which of the three names a caller passes
         * on.
         */
        const val WIFI_OB_NETWORK_CONNECT_SCREEN_ENTRY = "WiFi_OBNetwork_Connect_Screen_entry"
        const val WIFI_OB_NETWORK_CONNECT_SCREEN_EXIT = "WiFi_OBNetwork_Connect_Screen_exit"

        const val WIFI_OB_NETWORK_CONNECTING_SCREEN_ENTRY = "WiFi_OBNetwork_Connecting_Screen_entry"
        const val WIFI_OB_NETWORK_CONNECTING_SCREEN_EXIT = "WiFi_OBNetwork_Connecting_Screen_exit"

        const val WIFI_OB_NETWORK_CONNECTION_SCREEN_ENTRY = "WiFi_OBNetwork_Connection_Screen_entry"
        const val WIFI_OB_NETWORK_CONNECTION_SCREEN_EXIT = "WiFi_OBNetwork_Connection_Screen_exit"

        const val SCAN_MODEM_SCREEN_ENTRY = "Scan_Modem_Screen_entry"
        const val SCAN_MODEM_SCREEN_EXIT = "Scan_Modem_Screen_exit"

        const val START_DEVICE_CONNECTION_SCREEN_ENTRY = "Start_Device_Connection_Screen_entry"
        const val START_DEVICE_CONNECTION_SCREEN_EXIT = "Start_Device_Connection_Screen_exit"
        const val START_DEVICE_CONNECTION_SCREEN_HELP = "Start_Device_Connection_Screen_help"

        const val FAQ_SCREEN_ENTRY = "FAQ_Screen_entry"
        const val FAQ_SCREEN_EXIT = "FAQ_Screen_exit"

        /**
         * PC in the constant name is spelled out as Parental_Control in the value, so a search for
         * the value will not match the PC_ prefix used by PC_CONTENTFILTERING_SCREEN_ENTRY.
         */
        const val PC_SCREEN_EXIT = "Parental_Control_Screen_exit"

        const val DEVICE_DETAILS_SCREEN_ENTRY = "Device_Details_Screen_entry"
        const val DEVICE_DETAILS_SCREEN_EXIT = "Device_Details_Screen_exit"

        /**
         * The value writes details in lowercase, and string equality is case-sensitive, so
         * Gateway_Details_Screen_entry would not match it.
         */
        const val GATEWAY_DETAILS_SCREEN_ENTRY = "Gateway_details_Screen_entry"
        const val GATEWAY_DETAILS_SCREEN_EXIT = "Gateway_details_Screen_exit"

        const val DEVICE_NOT_ONLINE_SCREEN_ENTRY = "Device_Not_Online_Screen_entry"
        const val DEVICE_NOT_ONLINE_SCREEN_EXIT = "Device_Not_Online_Screen_exit"
        const val DEVICE_NOT_ONLINE_RETRY = "Device_Not_Online_Retry"
        const val DEVICE_NOT_ONLINE_CUSTOMER_SUPPORT = "Device_Not_Online_Customer_Support"

        const val MANUAL_ENTRY_SCREEN_ENTRY = "Manual_Entry_Screen_entry"
        const val MANUAL_ENTRY_SCREEN_EXIT = "Manual_Entry_Screen_exit"

        const val CONTACTED_ARRIS_SUPPORT  = "Contacted_ARRIS_Support"

        /**
         * Unlike PC_SCREEN_EXIT, this value keeps the PC_ abbreviation instead of spelling it out.
         */
        const val PC_CONTENTFILTERING_SCREEN_ENTRY = "PC_ContentFiltering_Screen_entry"

        const val PRODUCT_CATEGORY_SELECTION = "Product_Category_Selection"

        /**
         * Value equals the constant name exactly.
         */
        const val ISP = "ISP"

        /**
         * Value starts with CableModem although the constant name says MODEM; the router and
         * gateway values match their names.
         */
        const val MODEM_SELECTION_TYPE = "CableModem_Selection_Type"
        const val ROUTER_SELECTION_TYPE = "Router_Selection_Type"
        const val GATEWAY_SELECTION_TYPE = "Gateway_Selection_Type"


        const val ISP_SELECTION_SCREEN_ENTRY = "ISP_Selection_Screen_entry"
        const val ISP_SELECTION_SCREEN_EXIT = "ISP_Selection_Screen_exit"

        /**
         * Only value in the class that contains a space and no underscore.
         */
        const val PRODUCT_NOT_FOUND = "No Products"

        const val ISP_SELECTED = "ISP_Selected"
        const val CONTACT_ISP_ACTIVATION_SCREEN_ENTRY = "Contact_ISP_Activation_Screen_entry"
        const val CONTACT_ISP_ACTIVATION_SCREEN_EXIT = "Contact_ISP_Activation_Screen_exit"

        const val OTHER_ISP_SELECTION_SCREEN_ENTRY = "Other_ISP_Selection_Screen_entry"
        const val OTHER_ISP_SELECTION_SCREEN_EXIT = "Other_ISP_Selection_Screen_exit"

        const val OTHER_ISP_SELECTED = "Other_ISP_Selected"
        const val HOME_SCREEN_ENTRY = "Home_Screen_entry"
        const val HOME_SCREEN_EXIT = "Home_Screen_exit"
        const val HOME_ONBOARDED_MODEL = "Home_onboarded_model"
        const val MCAFEE_SCREEN_ENTRY = "McAfeePC_Transition_Screen_entry"
        const val MCAFEE_SCREEN_EXIT = "McAfeePC_Transition_Screen_exit"
        const val MCAFEE_AGREED = "McAfeePC_Transition_agreed"
        const val CONTACT_ISP_SUPPORT_SCREEN_ENTRY = "Contact_ISP_Support_Screen_entry"
        const val CONTACT_ISP_SUPPORT_SCREEN_EXIT = "Contact_ISP_Support_Screen_exit"
        const val SELECT_YOUR_DEVICE_CATEGORY_SCREEN_ENTRY = "Select_your_Device_Category_Screen_entry"
        const val SELECT_YOUR_DEVICE_CATEGORY_SCREEN_EXIT = "Select_your_Device_Category_Screen_exit"
        /**
         * Value Contacted_ISP_Support differs from the Contact_ISP_Support_Screen pair above by
         * the ed ending, so the two are separate names.
         */
        const val CONTACT_ISP_SUPPORT = "Contacted_ISP_Support"

        /**
         * Value runs the words together as Helpmewithselection and is a different string from
         * HELP_ME_WITH_SELECTION, whose value is Help_Me_With_Selection.
         */
        const val SELECT_YOUR_DEVICE_CATEGORY_HELP_ME_WITH_SELECTION = "Select_your_Device_Category_Helpmewithselection"
        /**
         * These three exit values use CM, Router and Gateway after Select_your_Device_, and their
         * entry counterparts are declared further down as TRACK_MODEM_ENTRY_NAME,
         * TRACK_ROUTER_ENTRY_NAME and TRACK_GATEWAY_ENTRY_NAME.
         */
        const val TRACK_MODEM_EXIT_NAME="Select_your_Device_CM_Selection_Screen_exit"
        const val TRACK_ROUTER_EXIT_NAME="Select_your_Device_Router_Selection_Screen_exit"
        const val TRACK_GATEWAY_EXIT_NAME="Select_your_Device_Gateway_Selection_Screen_exit"

        /**
         * Value has no _entry or _exit suffix even though its name ends in SCREEN;
         * SELECT_INSTALL_SELECTION_SCREEN below is built the same way.
         */
        const val SELECT_MIGRATE_TO_NEW_APP_SCREEN = "Select_Migrate_To_New_App_Screen"
        const val MIGRATE_EXISTING_APP_SCREEN_ENTRY="Migrate_Existing_App_Screen_entry"
        const val MIGRATE_EXISTING_APP_SCREEN_EXIT="Migrate_Existing_App_Screen_exit"
        const val MIGRATE_EXISTING_APP_SCREEN_HELP =  "Migrate_Existing_App_Screen_help"

        const val SPEED_TEST_SCREEN_ENTRY = "SpeedTest_Screen_entry"
        const val SPEED_TEST_SCREEN_EXIT= "SpeedTest_Screen_exit"
        const val SPEED_TEST_SCREEN_HELP =  "SpeedTest_Screen_help"
        const val SPEED_TEST_CONFIGURATION_FAILED =  "SpeedTest_Configuration_Failed"
        const val FAILED_TO_RUN_SPEED_TEST="Failed_To_Run_SpeedTest"

        const val SELECT_INSTALL_SELECTION_SCREEN = "Select_Install_Selection_Screen"

        /**
         * These three values drop the word Screen, e.g. Create_Your_Account_entry rather than
         * Create_Your_Account_Screen_entry.
         */
        const val CREATE_YOUR_ACCOUNT_ENTRY = "Create_Your_Account_entry"
        const val CREATE_YOUR_ACCOUNT_EXIT = "Create_Your_Account_exit"
        const val CREATE_YOUR_ACCOUNT_HELP = "Create_Your_Account_help"

        /**
         * The constant names contain SCREEN but the values do not: GET_STARTED_SCREEN_ENTRY is
         * Get_Started_entry.
         */
        const val GET_STARTED_SCREEN_ENTRY = "Get_Started_entry"
        const val GET_STARTED_SCREEN_EXIT = "Get_Started_exit"
        const val INSTALL_NOW_PRESSED = "Install_Now_Pressed"
        const val I_DO_NOT_HAVE_SATELLITE_PRESSED = "I_Do_Not_Have_Satellite_Pressed"

        const val SPEED_TEST_DURATION_WIFI  = "SpeedTest_Duration_WiFi"
        const val SPEED_TEST_DURATION_INTERNET = "SpeedTest_Duration_Internet"
        const val SPEED_TEST_WIFI_VALUE  = "SpeedTest_WiFi_value"
        const val SPEED_TEST_INTERNET_VALUE  = "SpeedTest_Internet_value"
        /**
         * Formats vary in this block: MainNetworkNumberofClients has no underscores at all, while
         * Home_Mainconnected_devicecount uses underscores with lowercase words, so copy each value
         * exactly when comparing.
         */
        const val MAIN_NETWORK_NUMBER_OF_CLIENTS  = "MainNetworkNumberofClients"
        const val  GUEST_NETWORK_NUMBER_OF_CLIENTS = "GuestNumberofClients"
        const val HOME_TOTAL_CONNECTED_DEVICE_COUNT = "Home_TotalConnected_deviceCount"
        const val HOME_MAIN_CONNECTED_DEVICE_COUNT = "Home_Mainconnected_devicecount"
        const val HOME_GUEST_CONNECTED_DEVICE_COUNT = "Home_Guestconnected_devicecount"
        const val HOME_ISP_PROVIDER = "Home_ISP_Provider"

        const val INSTALL_LATER_PRESSES = "Install_Later_Pressed"

        const val ACTIVATION_PREREQUISITE_AVAILABLE="Activation_prerequisite_available"

        /**
         * SELF, SKIPPED, OFFLINE and ONLINE each hold an uppercase value identical to its constant
         * name, unlike the mixed-case event names around them.
         */
        const val SELF = "SELF"
        const val SKIPPED = "SKIPPED"
        const val HELP_ME_WITH_SELECTION =  "Help_Me_With_Selection"

        const val CONTACT_ARRIS_SUPPORT_SCREEN_ENTRY = "Contact_ARRIS_Support_Screen_entry"
        const val CONTACT_ARRIS_SUPPORT_SCREEN_EXIT = "Contact_ARRIS_Support_Screen_exit"

        const val SELF_ACTIVATION_SCREEN_ENTRY = "Self_Activation_Screen_entry"
        const val SELF_ACTIVATION_SCREEN_EXIT = "Self_Activation_Screen_exit"

        const val ABOUT_SCREEN_ENTRY = "About_Screen_entry"
        const val ABOUT_SCREEN_EXIT = "About_Screen_exit"

        const val ACCOUNT_DETAIL_SCREEN_ENTRY = "AccountDetail_Screen_entry"
        const val ACCOUNT_DETAIL_SCREEN_EXIT = "AccountDetail_Screen_exit"

        const val TRACK_NEW_CODE_ENTRY_NAME = "New_Code_Screen_entry"
        const val TRACK_NEW_CODE_EXIT_NAME = "New_Code_Screen_exit"

        const val  TRACK_MODEM_ENTRY_NAME = "Select_your_Device_CM_Selection_Screen_entry"
        const val  TRACK_ROUTER_ENTRY_NAME = "Select_your_Device_Router_Selection_Screen_entry"
        const val  TRACK_GATEWAY_ENTRY_NAME = "Select_your_Device_Gateway_Selection_Screen_entry"

        const val ACCOUNT_SIGN_UP = "Account_Sign_Up"
        /**
         * Holds the camel-case word SignUp, not an event name with underscores.
         */
        const val SIGNUP_VALUE = "SignUp"

        const val ACCOUNT_SIGN_IN = "Account_Sign_In"

        const val CODE_NOT_RECEIVED = "Code_Not_Received"
        const val OFFLINE = "OFFLINE"
        const val ONLINE = "ONLINE"
        const val ACCOUNT_UNSUBSCRIBE_COMMUNICATION = "Account_Unsubscribe_Communication"

        const val CAPTCHA_SCREEN_ENTRY = "Captcha_Screen_entry"
        const val CAPTCHA_SCREEN_EXIT = "Captcha_Screen_exit"

        const val LED_NOT_STALE="lednot_stable"
        const val NO_LIGHT="no_lights"

        const val ESTABLISHING_CONNECTION_STATUS="Establishing_Connection_status"

        /**
         * FirmwareVersion and ModelName below are camel-case words without underscores or a screen
         * prefix.
         */
        const val ANALYTICS_FIRMWARE_VERSION="FirmwareVersion"

        const val ANALYTICS_MODEL_NAME="ModelName"

        const val ANALYTICS_KEYWORDS_RULE="PC_Keyword_rules"
        const val ANALYTICS_WEBSITE_RULE="PC_Website_rules"

        const val OTP_VERIFICATION_STATUS="OTP_Verification_Status"

        /**
         * Value is all lowercase, unlike the Registering_Device names declared earlier.
         */
        const val REGISTRATION_FAILURE="registration_failure"

        const val SPLASH_SCREEN_ENTRY = "Splash_Screen_entry"

        const val SPLASH_SCREEN_EXIT = "Splash_Screen_exit"
    }
}
