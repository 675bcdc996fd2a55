/*
 * Screen map entry built from MapEntry.CheckOBAConnTypeFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class CheckOBAConnType : ScreenMapEntry(MapEntry.CheckOBAConnTypeFragment) {

}
