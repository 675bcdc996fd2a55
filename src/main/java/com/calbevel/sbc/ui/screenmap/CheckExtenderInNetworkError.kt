/*
 * Screen map entry built from MapEntry.CheckExtenderInNetworkErrorFragment, with no extra
 * behavior.
 */
package com.calbevel.sbc.ui.screenmap

class CheckExtenderInNetworkError : ScreenMapEntry(MapEntry.CheckExtenderInNetworkErrorFragment) {
}
