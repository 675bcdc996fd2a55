/*
 * Screen map entry built from MapEntry.OnBoardingOptimizeTipsFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class OnBoardingOptimizeTips : ScreenMapEntry(MapEntry.OnBoardingOptimizeTipsFragment) {
}
