/*
 * Passes MapEntry.AddMaxFragmentFour to ScreenMapEntry, adding no members of its own.
 */
package com.calbevel.sbc.ui.screenmap

class AddMaxFragmentFourScreen:ScreenMapEntry(MapEntry.AddMaxFragmentFour)
