/*
 * Uses MapEntry.RouterSetupFragment as its entry, not a numbered router setup entry.
 */
package com.calbevel.sbc.ui.screenmap

class RouterSetupONE : ScreenMapEntry(MapEntry.RouterSetupFragment) {
}
