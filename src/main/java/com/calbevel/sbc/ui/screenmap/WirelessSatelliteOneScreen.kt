/*
 * Tags each instance with the WirelessSatelliteOne entry when it is constructed.
 */
package com.calbevel.sbc.ui.screenmap

class WirelessSatelliteOneScreen: ScreenMapEntry(ScreenMapEntry.MapEntry.WirelessSatelliteOne)
