/*
 * Tags each instance with the ObCheckFirmwareFragment entry when it is constructed.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenMapObCheckFirmwareFragment: ScreenMapEntry(ScreenMapEntry.MapEntry.ObCheckFirmwareFragment)
