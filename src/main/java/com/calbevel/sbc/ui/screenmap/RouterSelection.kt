/*
 * Screen map entry built from MapEntry.RouterSelectionFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class RouterSelection  : ScreenMapEntry(MapEntry.RouterSelectionFragment){
}
