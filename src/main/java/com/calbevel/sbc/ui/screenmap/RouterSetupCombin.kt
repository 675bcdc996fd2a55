/*
 * Screen map entry built from MapEntry.RouterSetupCombinFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class RouterSetupCombin : ScreenMapEntry(MapEntry.RouterSetupCombinFragment) {
}
