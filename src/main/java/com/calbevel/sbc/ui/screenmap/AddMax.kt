/*
 * Ties MapEntry.AddMaxFragment to a ScreenMapEntry, the same entry ScreenMapAddMaxFragment uses.
 */
package com.calbevel.sbc.ui.screenmap

class AddMax:ScreenMapEntry(MapEntry.AddMaxFragment){
}
