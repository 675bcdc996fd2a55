/*
 * Passes MapEntry.AddMaxFragmentThree to ScreenMapEntry, adding no members of its own.
 */
package com.calbevel.sbc.ui.screenmap

class AddMaxFragmentThreeScreen: ScreenMapEntry(MapEntry.AddMaxFragmentThree) {
}
