/*
 * Screen map entry built from MapEntry.OnBoardingDescriptionFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class OnBoardingDescription  : ScreenMapEntry(MapEntry.OnBoardingDescriptionFragment){
}
