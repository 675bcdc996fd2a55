/*
 * Passes MapEntry.AddMaxFragmentOne to ScreenMapEntry, adding no members of its own.
 */
package com.calbevel.sbc.ui.screenmap

class AddMaxFragmentOneScreen: ScreenMapEntry(MapEntry.AddMaxFragmentOne) {

}
