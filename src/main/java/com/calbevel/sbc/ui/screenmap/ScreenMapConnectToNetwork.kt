/*
 * Uses MapEntry.ObConnectToNetworkFragment as its entry, the Ob-prefixed network connection entry.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenMapConnectToNetwork : ScreenMapEntry(MapEntry.ObConnectToNetworkFragment){

}
