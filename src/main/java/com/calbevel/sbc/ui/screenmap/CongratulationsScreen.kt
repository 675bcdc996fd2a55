/*
 * Screen map entry built from MapEntry.CongratulationsFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class CongratulationsScreen  : ScreenMapEntry(MapEntry.CongratulationsFragment){
}
