/*
 * Screen map entry built from MapEntry.CheckExtenderInNetworkFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class CheckExtenderInNetwork : ScreenMapEntry(MapEntry.CheckExtenderInNetworkFragment) {

}
