/*
 * Screen map entry built from MapEntry.RouterSetupScreenTwoFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class RouterSetupScreenTwo : ScreenMapEntry(MapEntry.RouterSetupScreenTwoFragment) {
}
