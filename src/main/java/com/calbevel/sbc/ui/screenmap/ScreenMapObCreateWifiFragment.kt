/*
 * Tags each instance with the ObCreateWifiFragment entry when it is constructed.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenMapObCreateWifiFragment:ScreenMapEntry(ScreenMapEntry.MapEntry.ObCreateWifiFragment)
