/*
 * Screen map entry built from MapEntry.BluetoothPairingFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenBluetoothPairing:ScreenMapEntry(MapEntry.BluetoothPairingFragment) {
}
