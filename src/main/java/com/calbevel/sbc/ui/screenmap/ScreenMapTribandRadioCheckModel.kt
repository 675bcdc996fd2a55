/*
 * Tags each instance with the TribandRadioCheckModel entry when it is constructed.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenMapTribandRadioCheckModel: ScreenMapEntry(ScreenMapEntry.MapEntry.TribandRadioCheckModel)
