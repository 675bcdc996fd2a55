/*
 * Screen map entry built from MapEntry.CreateWifiFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class CreateWifi: ScreenMapEntry(MapEntry.CreateWifiFragment){
}
