/*
 * Holds the base address, action paths and request names used to build WOBA and LCA requests.
 * Every value is a mutable var, so any caller can reassign it at runtime.
 */
package com.calbevel.sbc.utils

object WOBAConstants {
    var WOBA_BASE_URL = "https://192.168.7.1:50011"
    var WOBA_LOGIN_ACTION = "woba_loginAction?"
    var WOBA_LOGOUT_ACTION = "woba_logoutAction"
    var WOBA_GET_DATA = "woba_getData"
    var WOBA_SET_DATA = "woba_setData"
    var LCA_SET_DATA = "setData?"
    var WOBA_ROUTERINFO_ALL = "OB_ROUTERINFO_ALL"
    var WOBA_DEVICE_MODE = "OB_DEVICEMODE_ALL"
    var WOBA_DEVICEINFO_ALL = "OB_DEVICEINFO_ALL"
    var WOBA_WANSTATUS_ALL = "OB_WANSTATUS_ALL"
    var WOBA_SWUPDATESTATUS_ALL = "OB_SWUPDATESTATUS_ALL"
    var OB_PHYACCSSHASH_ALL = "OB_PHYACCSSHASH_ALL"
    var WOBA_KEY = "?key="
}
