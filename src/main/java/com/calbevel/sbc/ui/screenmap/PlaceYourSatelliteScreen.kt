/*
 * Uses MapEntry.PlaceYourSatellite, an entry without the Fragment suffix, as its entry.
 */
package com.calbevel.sbc.ui.screenmap

class PlaceYourSatelliteScreen : ScreenMapEntry(MapEntry.PlaceYourSatellite) {
}
