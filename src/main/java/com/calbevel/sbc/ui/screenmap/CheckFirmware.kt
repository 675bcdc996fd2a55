/*
 * Screen map entry built from MapEntry.CheckFirmwareFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class CheckFirmware : ScreenMapEntry(MapEntry.CheckFirmwareFragment) {
}
