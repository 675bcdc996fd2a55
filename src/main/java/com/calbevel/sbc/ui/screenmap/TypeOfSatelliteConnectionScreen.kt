/*
 * Tags each instance with the TypeOfSatelliteConnection entry when it is constructed.
 */
package com.calbevel.sbc.ui.screenmap

class TypeOfSatelliteConnectionScreen: ScreenMapEntry(ScreenMapEntry.MapEntry.TypeOfSatelliteConnection)
