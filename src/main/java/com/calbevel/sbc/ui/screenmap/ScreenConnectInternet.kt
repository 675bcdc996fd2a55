/*
 * Screen map entry built from MapEntry.ConnectInternetFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenConnectInternet: ScreenMapEntry(MapEntry.ConnectInternetFragment) {
}
