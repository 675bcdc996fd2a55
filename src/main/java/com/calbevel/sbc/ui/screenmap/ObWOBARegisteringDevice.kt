/*
 * Screen map entry built from MapEntry.ObWOBARegisteringDeviceFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class ObWOBARegisteringDevice : ScreenMapEntry(MapEntry.ObWOBARegisteringDeviceFragment) {
}
