/*
 * Tags each instance with the KeepItOpenFragment entry when it is constructed.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenMapKeepItOpenFragment: ScreenMapEntry(ScreenMapEntry.MapEntry.KeepItOpenFragment)
