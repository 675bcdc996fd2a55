/*
 * Screen map entry built from MapEntry.PlugMaxFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class PlugMax: ScreenMapEntry(MapEntry.PlugMaxFragment) {
}
