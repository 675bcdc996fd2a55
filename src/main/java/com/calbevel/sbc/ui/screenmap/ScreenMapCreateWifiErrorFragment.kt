/*
 * Tags each instance with the ObCreateWifiErrorFragment entry when it is constructed.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenMapCreateWifiErrorFragment:
    ScreenMapEntry(ScreenMapEntry.MapEntry.ObCreateWifiErrorFragment)
