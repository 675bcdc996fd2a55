/*
 * Tags each instance with the ObRouterSelectionFragment entry when it is constructed.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenMapObRouterSelection: ScreenMapEntry(ScreenMapEntry.MapEntry.ObRouterSelectionFragment)
