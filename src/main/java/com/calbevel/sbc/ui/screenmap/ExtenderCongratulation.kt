/*
 * Screen map entry built from MapEntry.ExtenderCongratulationFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class ExtenderCongratulation :
    ScreenMapEntry(MapEntry.ExtenderCongratulationFragment) {
}
