/*
 * Screen map entry built from MapEntry.FirmwareSuccessFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class FirmwareSuccess : ScreenMapEntry(MapEntry.FirmwareSuccessFragment) {
}
