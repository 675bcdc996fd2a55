/*
 * Enumerates request kinds, each pairing a constant with the string it carries as value.
 */
package com.android.dmkmodule.utils.wobaNetworkUtils

enum class RequestApiTypes(val value: String) {
  WAN_STATUS_CHECK("wan_status_check"),
  GET_TIME_ZONE("wan_status_check"),
  GET_TRIBAND("wan_status_check"),
  SET_TRIBAND("wan_status_check"),
  GET_BH_INFO("get_bh_info");
}
