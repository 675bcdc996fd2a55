/*
 * Screen map entry built from MapEntry.RegisterSuccessFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class RegisterSuccess : ScreenMapEntry(MapEntry.RegisterSuccessFragment) {
}
