/*
 * Screen map entry built from MapEntry.RegistringWifiFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class RegistringWifi : ScreenMapEntry(MapEntry.RegistringWifiFragment) {
}
