/*
 * Screen map entry built from MapEntry.RouterSetupScreenFourFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class RouterSetupScreenFour : ScreenMapEntry(MapEntry.RouterSetupScreenFourFragment) {
}
