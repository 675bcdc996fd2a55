/*
 * Screen map entry built from MapEntry.ObCheckExtenderInNetworkFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class ObCheckExtenderInNetwork : ScreenMapEntry(MapEntry.ObCheckExtenderInNetworkFragment){

}
