/*
 * A process-wide singleton holding mutable screen flags and band strings that any caller can read
 * or overwrite.
 */
package com.calbevel.sbc.ui.fragment.networksettings

object NetworkSettingUI {
     var networkSettingView = false
     var mainWifiView = false
     var guestWifiView = false
     var extendedWifiView = false
     var mainNetworkBand: String = "5Ghz"
     var guestNetworkBand: String = "5Ghz"
}
