/*
 * Screen map entry built from MapEntry.OnBoardingNetworkConfigOptionsFragment, with no extra
 * behavior.
 */
package com.calbevel.sbc.ui.screenmap

class OnBoardingNetworkConfigOptions : ScreenMapEntry(MapEntry.OnBoardingNetworkConfigOptionsFragment){
}
