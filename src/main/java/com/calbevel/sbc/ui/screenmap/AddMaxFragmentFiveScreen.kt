/*
 * Passes MapEntry.AddMaxFragmentFive to ScreenMapEntry, adding no members of its own.
 */
package com.calbevel.sbc.ui.screenmap

class AddMaxFragmentFiveScreen:ScreenMapEntry(MapEntry.AddMaxFragmentFive) {
}
