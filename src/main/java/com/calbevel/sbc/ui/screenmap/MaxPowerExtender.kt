/*
 * Screen map entry built from MapEntry.MaxPowerExtenderFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class MaxPowerExtender: ScreenMapEntry(MapEntry.MaxPowerExtenderFragment) {
}
