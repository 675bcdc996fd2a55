/*
 * Screen map entry built from MapEntry.GOBStepsForActivationFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenGOBStepsForActivationFragment:ScreenMapEntry(MapEntry.GOBStepsForActivationFragment) {
}
