/*
 * Screen map entry built from MapEntry.ExtenderConnectionTypeFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class ExtenderConnectionType : ScreenMapEntry(MapEntry.ExtenderConnectionTypeFragment) {
}
