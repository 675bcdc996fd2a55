/*
 * Tags each instance with the ObExtenderSuccessFragment entry when it is constructed.
 */
package com.calbevel.sbc.ui.screenmap

class screenMapObExtenderSuccess: ScreenMapEntry(ScreenMapEntry.MapEntry.ObExtenderSuccessFragment)
