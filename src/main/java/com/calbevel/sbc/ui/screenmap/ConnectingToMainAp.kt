/*
 * Screen map entry built from MapEntry.ConnectingToMainApFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class ConnectingToMainAp: ScreenMapEntry(MapEntry.ConnectingToMainApFragment){
}
