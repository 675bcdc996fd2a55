/*
 * Wraps MapEntry.AddMaxErrorFragment, the same entry ScreenMapAddMaxErrorFragment passes to
 * ScreenMapEntry.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenAddMaxErrorFragment:ScreenMapEntry(MapEntry.AddMaxErrorFragment){
}
