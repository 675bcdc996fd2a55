/*
 * Screen map entry built from MapEntry.RegisteringDeviceFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class RegisteringDevice : ScreenMapEntry(MapEntry.RegisteringDeviceFragment) {
}
