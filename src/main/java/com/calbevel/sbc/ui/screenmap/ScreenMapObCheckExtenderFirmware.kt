/*
 * Tags each instance with the ObCheckExtenderFirmwareFragment entry when it is constructed.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenMapObCheckExtenderFirmware: ScreenMapEntry(ScreenMapEntry.MapEntry.ObCheckExtenderFirmwareFragment)
