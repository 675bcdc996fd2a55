/*
 * Wraps MapEntry.AddMaxErrorFragment, the same entry ScreenAddMaxErrorFragment passes to
 * ScreenMapEntry.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenMapAddMaxErrorFragment: ScreenMapEntry(MapEntry.AddMaxErrorFragment) {
}
