/*
 * Tags each instance with the SearchMaxFragment entry when it is constructed.
 */
package com.calbevel.sbc.ui.screenmap

class SearchMax: ScreenMapEntry(ScreenMapEntry.MapEntry.SearchMaxFragment)
