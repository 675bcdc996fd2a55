/*
 * Tags each instance with the SpreadRoutersFragment entry when it is constructed.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenMapSpreadRoutersFragment: ScreenMapEntry(ScreenMapEntry.MapEntry.SpreadRoutersFragment)
