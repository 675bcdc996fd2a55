/*
 * Passes MapEntry.AddMaxFragmentTwo to ScreenMapEntry, adding no members of its own.
 */
package com.calbevel.sbc.ui.screenmap

class AddMaxFragmentTwoScreen:ScreenMapEntry(MapEntry.AddMaxFragmentTwo) {
}
