/*
 * A single Kotlin object holds the string names of the app's screens as named entries, in loose
 * groups: sign-in and onboarding, router setup and updates, satellites, then modem and gateway
 * steps. Every entry is a mutable var, so there is one process-wide instance, and a reassignment
 * from any code changes the name that every later reader sees. Values are plain strings compared
 * by content, so two entries holding the same text cannot be told apart once read.
 */
package com.calbevel.sbc

object ScreenNamesConst {
     /**
      * Values in this first block use lower camel case, while the modem and gateway blocks further
      * down mostly start with a capital letter. String equality is case-sensitive, so callers must
      * match the exact case.
      */
     var SCREEN_FRAGMENT_SIGNIN: String = "signIn"

     var SCREEN_FRAGMENT_SIGNUP: String = "signUp"

     var SCREEN_FRAGMENT_OTP: String = "otp"

     var SCREEN_FRAGMENT_ONBOARDING_OPTIMIZATION: String = "onboardingOptimization"

     var SCREEN_FRAGMENT_HOME_NETWORK_CONFIGURATION: String =  "selectHomeNetworkConfiguration"

     var SCREEN_SETUP_HOME_NETWORK: String =  "setUpHomeNetwork"

     var SCREEN_UNPACK_ROUTER: String =  "unPackRouter"
     var SCREEN_UNPLUG_MODEM: String =  "unplugModem"

     var SCREEN_CONNECT_ETH_CABLE: String =  "connectEthCable"

     var SCREEN_PLUGIN_MODEM: String =  "pluginModem"

     /**
      * The value keeps the mixed-case mAX exactly as written, and only that exact casing will
      * match it.
      */
     var SCREEN_PLUGIN_MAX_ROUTER: String =  "pluginmAXRouter"
     var SCREEN_ROUTER_SETUP_INFO: String =  "routerSetupInfo"
     var SCREEN_CONNECTING_ROUTER_OBSSID: String =  "connectingRouterOBSSID"
     var SCREEN_CONNECTING_ROUTER_BLE: String =  "connectingRouterBLE"
     var SCREEN_SUCCESSFULLY_CONNECTED_OBSSID: String =  "sucessfullyConnectedToOBSSID"
     var SCREEN_SUCCESSFULLY_CONNECTED_BLE: String =  "sucessfullyConnectedToBLE"
     var SCREEN_CONTROLLING_RTR_INTERNET: String =  "connectingRtrToInternet"
     var SCREEN_SUCCESSFUL_RTR_INTERNET: String =  "sucessfulRtrConnectToInternet"

     var SCREEN_SEARCH_UPDATES: String =  "searchForUpdates"
     var SCREEN_NEW_SOFTWARE_FOUND: String =  "newSoftwareFound"
     var SCREEN_UPDATING_MAX_RTR_LED_STATUS: String =  "updatingmAXRtrLEDStatus"
     var SCREEN_SYSTEM_UPTO_DATE: String =  "systemUptoDate"
     var SCREEN_NAME_NETWORK: String =  "nameTheNetwork"
     var SCREEN_CREATE_NETWORK: String =  "createYourNetwork"
     var SCREEN_REGISTER_DEVICE: String =  "registerTheDevice"
     var SCREEN_CONGRATULATIONS: String =  "congratulations"


     /**
      * Values in the satellite block do not repeat their keys' wording. For example,
      * SCREEN_ADD_NEW_SATELLITE_PLACEMENT holds satellitePlacement, so searching by value will not
      * find the key.
      */
     var SCREEN_SETUP_WIFI_MGMNT: String =  "setupWiFiMgmnt"
     var SCREEN_PLUGIN_MAX_ROUTER_MERGED: String =  "pluginmAXRouterMerged"
     var SCREEN_ADD_NEW_SATELLITE: String =  "addNewSatellite"
     var SCREEN_ADD_NEW_SATELLITE_RADIO_RESET: String =  "addNewSatelliteRadioReset"
     var SCREEN_ADD_NEW_SATELLITE_PLACEMENT: String =  "satellitePlacement"
     var SCREEN_ADD_NEW_SATELLITE_SPREAD_MAX: String =  "spreadmAX"
     var SCREEN_ADD_NEW_SATELLITE_SPREAD_MAX_2: String =  "spreadmAX2"
     var SCREEN_ADD_NEW_OPTIMIZE_RANGE: String =  "optimizeRange"
     var SCREEN_ADD_NEW_MAX_PLACEMENT: String =  "mAXPlacement"
     var SCREEN_ADD_NEW_MAX_PICK_RIGHT_PLACE: String =  "mAXPickRightPlace"
     var SCREEN_ADD_NEW_UNPACK_SATELLITE: String =  "unpackSatellite"
     var SCREEN_ADD_NEW_POWER_UP_SATELLITE: String =  "powerUpSatellite"
     var SCREEN_ADD_NEW_SETUP_SATELLITE: String =  "setUpSatellite"
     var SCREEN_ADD_NEW_CONNECTING_SATELLITE: String =  "connectMobileToSatellite"
     var SCREEN_ADD_NEW_SATELLITE_CONNECTED: String =  "satelliteConnected"
     var SCREEN_ADD_NEW_SATELLITE_CONNECTED_RTR: String =  "satelliteConnectToRtr"
     var SCREEN_ADD_NEW_SATELLITE_REGISTRATION: String =  "satelliteRegistration"
     var SCREEN_ADD_NEW_FINALIZE_SATELLITE_SETUP: String =  "finalizingSatelliteSetup"
     var SCREEN_ADD_NEW_CONGRATS_SATELLITE_SETUP: String =  "congratulationsSetup"
     var SCREEN_ADD_NEW_SUCCESSFULLY_CONNECTED_BH: String =  "sucessfullyConnectedToBH"


    /**
     * Holds the short word about.
     */
    var SCREEN_POST_ONBOARDING_ABOUT="about"

    /**
     * Unlike every other value here, this one contains a space, so it matches only with the space
     * included.
     */
    var SCREEN_STEPS_MODEM = "Steps Modem"
    var SCREEN_CONNECTION_SCREEN_MODEM = "ConnectionScreenModem"


    var SCREEN_ISP_SELECTION_MODEM = "ISPSelectionModem"
    var SCREEN_ISP_SELECTION_3_MODEM = "ISPSelection3Modem"
    var SCREEN_REGISTER_DEVICE_MODEM = "RegisterDeviceModem"
    /**
     * Holds the same text, ContactSupport, as SCREEN_CONTACT_GATEWAY further down, so a check
     * against either value matches both.
     */
    var SCREEN_CONTACT_SUPPORT= "ContactSupport"
    var SCREEN_SELF_ACTIVATION_MODEM = "SelfActivationModem"
    var SCREEN_ACTIVATION_STEPS_MODEM = "ActivationStepsModem"
    var SCREEN_ACTIVATION_STEPS_3_MODEM = "ActivationSteps3Modem"
    var SCREEN_CONNECTION_ESTABLISH_MODEM = "ConnectionEstablishModem"
    var SCREEN_LED_INFO_MODEM = "LedInfoModem"
    var SCREEN_CONTACT_SUPPORT_MODEM = "ContactSupportModem"
    var SCREEN_SUCCESS_MODEM = "SuccessModem"


    var SCREEN_SCAN_MODEM = "ScanModem"
    var SCREEN_SCAN_5_MODEM = "Scan5_Modem"
    var SCREEN_DEVICES_MODEM = "Devices_Modem"
    var SCREEN_DEVICES_4_MODEM = "Devices4_Modem"
    /**
     * Same text as SCREEN_CONGRATULATIONS_GATEWAY. It differs from SCREEN_CONGRATULATIONS only by
     * the capital C, so those two stay distinct under case-sensitive comparison.
     */
    var SCREEN_CONGRATULATIONS_MODEM = "Congratulations"


    /* common Screens for Gateway*/

    var SCREEN_STEPS_GATEWAY="StepsGateway"

    /**
     * The gateway entries mirror the modem entries above key for key, with the value suffix Modem
     * swapped for Gateway; for example, ConnectionScreenModem becomes ConnectionScreenGateway.
     * StepsGateway has no space, unlike Steps Modem.
     */
    var SCREEN_CONNECTION_SCREEN_GATEWAY = "ConnectionScreenGateway"

    var SCREEN_ISP_SELECTION_GATEWAY="ISPSelectionGateway"

    var SCREEN_ISP_SELECTION_3_GATEWAY="ISPSelection3Gateway"

    var SCREEN_REGISTER_DEVICE_GATEWAY="RegisterDeviceGateway"

    var SCREEN_SELF_ACTIVATION_GATEWAY="SelfActivationGateway"

    var SCREEN_ACTIVATION_STEPS_GATEWAY="ActivationStepsGateway"

    var SCREEN_ACTIVATION_STEPS_3_GATEWAY="ActivationSteps3Gateway"

    var SCREEN_CONNECTION_ESTABLISH_GATEWAY="ConnectionEstablishGateway"

    var SCREEN_LED_INFO_GATEWAY="LedInfoGateway"

    var SCREEN_CONTACT_GATEWAY = "ContactSupport"

    var SCREEN_CONTACT_SUPPORT_GATEWAY="ContactSupportGateway"

    var SCREEN_SUCCESS_GATEWAY="SuccessGateway"

    /*End of common Screens for Gateway*/


    var SCREEN_CONGRATULATIONS_GATEWAY = "Congratulations"



    /* SSIDConnection*/
     var SCREEN_SCAN_GATEWAY = "ScanGateway"
     /**
      * Scan values follow different patterns for the two device kinds, Scan2Gateway here versus
      * Scan5_Modem with an underscore, so one cannot be derived from the other by a rule.
      */
     var SCREEN_SCAN_2_GATEWAY = "Scan2Gateway"
     var SCREEN_DEVICES_CONNECTING_NETWORK_GATEWAY="ConnectingNetworkGateway"

     /**
      * This value carries no Gateway suffix, unlike the entries around it.
      */
     var SCREEN_DEVICES_MANUAL_SSID_GATEWAY="ManualSSIDConnection"

     var SCREEN_DEVICES_ROUTER_SETUP_2_GATEWAY="RouterSetup2Gateway"
     var SCREEN_DEVICES_ROUTER_SETUP_3_GATEWAY="RouterSetup3Gateway"
     var SCREEN_DEVICES_GATEWAY="DevicesGateway"
     /**
      * The key says REGISTER, but the stored text is DeviceRegisteredGateway, and only the stored
      * text takes part in comparisons.
      */
     var SCREEN_DEVICES_REGISTER_GATEWAY="DeviceRegisteredGateway"
    /* End of SSIDConnection*/


}
