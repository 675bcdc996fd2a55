/*
 * Screen map entry built from MapEntry.AllDoneBoardedFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class AllDoneBoarded: ScreenMapEntry(MapEntry.AllDoneBoardedFragment){
}
