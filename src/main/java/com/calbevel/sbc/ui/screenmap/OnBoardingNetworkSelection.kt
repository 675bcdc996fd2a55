/*
 * Screen map entry built from MapEntry.OnBoardingNetworkSelectionFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class OnBoardingNetworkSelection : ScreenMapEntry(MapEntry.OnBoardingNetworkSelectionFragment) {
}
