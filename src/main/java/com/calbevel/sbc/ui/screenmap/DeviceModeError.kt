/*
 * Screen map entry built from MapEntry.DeviceModeErrorFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class DeviceModeError: ScreenMapEntry(MapEntry.DeviceModeErrorFragment) {
}
