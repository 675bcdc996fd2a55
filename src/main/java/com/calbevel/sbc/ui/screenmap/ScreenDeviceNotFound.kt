/*
 * Screen map entry built from MapEntry.DeviceNotFoundFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenDeviceNotFound:ScreenMapEntry(MapEntry.DeviceNotFoundFragment) {
}
