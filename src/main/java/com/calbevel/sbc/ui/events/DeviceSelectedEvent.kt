/*
 * Holds mutable serialNum and macAddr strings plus an integer routerType, all reassignable.
 */
package com.calbevel.sbc.ui.events

class DeviceSelectedEvent(var serialNum:String,var macAddr:String,var routerType:Int) {
}
