/*
 * Screen map entry built from MapEntry.ObRegisteringDeviceErrorFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class ObRegisteringDeviceError : ScreenMapEntry(MapEntry.ObRegisteringDeviceErrorFragment) {
}
