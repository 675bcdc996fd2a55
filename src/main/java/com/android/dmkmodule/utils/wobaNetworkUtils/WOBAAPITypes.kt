/*
 * Lists the steps and outcome events of the WOBA flow, each with a string value. These cover
 * scanning, connecting, login and logout, router and device queries, posting settings, and error
 * or retry cases. WobaNetworkCallBackHolder's callbacks receive one of these constants to say
 * which call a message, header, code or error belongs to, and that argument may be null.
 */
package com.android.dmkmodule.utils.wobaNetworkUtils

/**
 * Values do not share one naming style: some are snake_case, some camelCase and some upper-case.
 * Any comparison against value must use the exact string.
 */
enum class WOBAAPITypes(val value: String) {
  WIFI_SWITCHED("wifi_switched"),
  WIFI_DISCONNECTED("wifi_disconnected"),
  LOCATION_PERMISSION("location_permission"),
  WIFI_MISMATCH("miss_match_ssid"),
  NETWORK_CLIENT("fetch_network_client"),
  WOBA_SCAN("Scanning"),
  WOBA_CONNECT("connect"),
  MULTIPLE_DEVICE_FOUND("multipleDeviceFound"),
  WOBA_LOGIN("login"),
  WOBA_LOGOUT("logout"),
  WOBA_LOGOUT_SUCESS("logout_success"),
  GET_ROUTER_INFO("router_info"),
  GET_DEVICE_MODE("device_mode"),
  GET_DEVICE_INFO("get_device_info"),
  GET_WAN_STATUS("get_wan_status"),
  GET_SW_UPDATE_STATUS("firware_update_status"),
  GET_MAIN_AP_WAN_STATUS("GET_MAIN_AP_WAN_STATUS"),
  GET_MAIN_AP_BH_INFO("GET_MAIN_AP_BH_INFO"),
  GET_MAIN_AP_TRI_BAND("GET_MAIN_AP_BH_INFO"),
  GET_HOST_ALL("GET_HOST_ALL"),
  GET_PHYSICAL_HASH("GET_PHYSICAL_HASH"),
  POST_DEVICE_MODE("POST_DEVICE_MODE"),
  POST_RAT_INFO("POST_RAT_INFO"),
  POST_BH_INFO("POST_BH_INFO"),
  POST_LCA_INFO("POST_LCA_INFO"),
  POST_TIME_ZONE("POST_TIME_ZONE"),
  POST_FACTORY_RESET("POST_FACTORY_RESET"),
  POST_FH_WIFI("POST_FACTORY_RESET"),
  POST_BH_WIFI("POST_BH_WIFI"),
  POST_OBA_COMPLETE("POST_OBA_COMPLETE"),
  POST_TRI_BAND("POST_TRI_BAND"),
  DUPLICATE_SSID_CASE("duplicate_ssid_case"),
  AUTO_CONNECT_PROG("auto_connect_programatically"),
  CRITICAL_INSTALATION_FAILED("critical_instalation_failed"),
  NO_INTERNET_CONNECTION("no_internet_connection"),
  EX_GET_NETWORK("get_network_all"),
  FIRMWARE_DOWNLOAD_FAILED("firmwareDownloadFailed"),
  FirmwareIpAll("FirmwareIpAll"),
  WOBA_LCA_LOGIN("lcaLogin"),
  /**
   * The EX_ constants carry error-named or second-call values, separate from the plain request
   * values above.
   */
  EX_HOST_SECOND_CALL_ALL("error_host_second_call"),
  EX_HOST_ALL("error_host_call"),
  RAT_GET_NETWORK("rat_get_network_all"),
  RAT_HOST_ALL("rat_host_all"),
  EX_GET_NETWORK_SECOND_CALL("get_network_second_call"),
  LCA_TURN_OFF_WIFI("get_lca_turn_off_wifi"),
  FACTORY_RESET_DEVICE("factory_reset_woba"),
  OB_EXTENDER_REGISTERATION("extender_Registeration_retry");

}
