/*
 * Tags each instance with the ObCheckExtenderErrorFragment entry when it is constructed.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenObObCheckExtenderErrorFragment:
    ScreenMapEntry(ScreenMapEntry.MapEntry.ObCheckExtenderErrorFragment)
