/*
 * Screen map entry built from MapEntry.RouterSetupScreenThreeFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class RouterSetupScreenThree : ScreenMapEntry(MapEntry.RouterSetupScreenThreeFragment) {
}
