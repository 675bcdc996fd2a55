/*
 * Tags each instance with the ObFirmwareSuccessFragment entry when it is constructed.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenObFirmwareSuccessFragment:
    ScreenMapEntry(ScreenMapEntry.MapEntry.ObFirmwareSuccessFragment)
