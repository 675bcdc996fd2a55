/*
 * Uses MapEntry.ObCheckFirmwareErrorFragment as its entry, not a plain firmware error entry.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenFirmwareErrorFragment:ScreenMapEntry(MapEntry.ObCheckFirmwareErrorFragment){
}
