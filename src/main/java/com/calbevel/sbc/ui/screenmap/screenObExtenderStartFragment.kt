/*
 * Tags each instance with the ObExtenderStartFragment entry when it is constructed.
 */
package com.calbevel.sbc.ui.screenmap

class screenObExtenderStartFragment:
    ScreenMapEntry(ScreenMapEntry.MapEntry.ObExtenderStartFragment)
