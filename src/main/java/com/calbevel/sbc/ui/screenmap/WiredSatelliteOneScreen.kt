/*
 * Tags each instance with the WiredSatelliteOne entry when it is constructed.
 */
package com.calbevel.sbc.ui.screenmap

class WiredSatelliteOneScreen: ScreenMapEntry(ScreenMapEntry.MapEntry.WiredSatelliteOne)
