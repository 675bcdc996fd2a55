package com.calbevel.sbc.ui.events

/**
 * Class to capture Device type data
 */
class UpdateDeviceTypeEvent(val mac: String, val friendlyName:String,val deviceType: String) {
}
