/*
 * Tags each instance with the WobaCommonErrorFragment entry when it is constructed.
 */
package com.calbevel.sbc.ui.screenmap

class screenMapWobaCommonErrorFragment:
    ScreenMapEntry(ScreenMapEntry.MapEntry.WobaCommonErrorFragment)
