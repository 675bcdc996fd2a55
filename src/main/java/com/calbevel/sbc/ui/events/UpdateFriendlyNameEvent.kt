package com.calbevel.sbc.ui.events

/**
 * Class to capture friendly name data
 */
class UpdateFriendlyNameEvent(val mac: String, val friendlyName:String,val deviceType:String) {
}
