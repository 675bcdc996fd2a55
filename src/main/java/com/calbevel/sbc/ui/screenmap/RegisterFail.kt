/*
 * Screen map entry built from MapEntry.RegisterFailFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class RegisterFail : ScreenMapEntry(MapEntry.RegisterFailFragment) {
}
