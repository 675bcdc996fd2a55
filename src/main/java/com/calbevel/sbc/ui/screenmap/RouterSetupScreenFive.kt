/*
 * Screen map entry built from MapEntry.RouterSetupScreenFiveFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class RouterSetupScreenFive : ScreenMapEntry(MapEntry.RouterSetupScreenFiveFragment) {
}
