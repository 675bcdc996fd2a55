/*
 * Uses MapEntry.BluetoothStartFragment as its entry for the BLE onboarding screen.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenMapBLEOnboarding: ScreenMapEntry(MapEntry.BluetoothStartFragment) {

}
