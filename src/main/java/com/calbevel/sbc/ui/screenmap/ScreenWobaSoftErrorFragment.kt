/*
 * Tags each instance with the WobaSoftErrorFragment entry when it is constructed.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenWobaSoftErrorFragment:
    ScreenMapEntry(ScreenMapEntry.MapEntry.WobaSoftErrorFragment)
