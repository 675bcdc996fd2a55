/*
 * Tags each instance with the ObExtenderRegisteringFragment entry when it is constructed.
 */
package com.calbevel.sbc.ui.screenmap

class screenObExtenderRegisteringFragment:
    ScreenMapEntry(ScreenMapEntry.MapEntry.ObExtenderRegisteringFragment)
