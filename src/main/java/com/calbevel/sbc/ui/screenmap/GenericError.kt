/*
 * Screen map entry built from MapEntry.GenericErrorFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class GenericError : ScreenMapEntry(MapEntry.GenericErrorFragment) {
}
