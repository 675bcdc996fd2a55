/*
 * Uses MapEntry.DuplicateDeviceFound, an entry without the Fragment suffix, as its entry.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenDuplicateDeviceFound:ScreenMapEntry(MapEntry.DuplicateDeviceFound) {
}
