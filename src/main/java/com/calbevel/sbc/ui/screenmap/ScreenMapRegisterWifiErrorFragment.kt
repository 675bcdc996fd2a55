/*
 * Tags each instance with the RegisterWifiErrorFragment entry when it is constructed.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenMapRegisterWifiErrorFragment:
    ScreenMapEntry(ScreenMapEntry.MapEntry.RegisterWifiErrorFragment)
