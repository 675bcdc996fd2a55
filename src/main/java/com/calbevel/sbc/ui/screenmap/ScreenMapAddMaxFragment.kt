/*
 * Wraps MapEntry.AddMaxFragment, the same entry AddMax passes to ScreenMapEntry.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenMapAddMaxFragment : ScreenMapEntry(MapEntry.AddMaxFragment) {
}
