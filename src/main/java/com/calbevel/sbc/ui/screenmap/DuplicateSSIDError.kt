/*
 * Screen map entry built from MapEntry.DuplicateSSIDErrorFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class DuplicateSSIDError: ScreenMapEntry(MapEntry.DuplicateSSIDErrorFragment) {
}
