/*
 * Uses MapEntry.RegisteringDeviceFailure as its entry, although the class name says Fragment.
 */
package com.calbevel.sbc.ui.screenmap

class RegisteringDeviceErrorFragment  : ScreenMapEntry(MapEntry.RegisteringDeviceFailure) {
}
