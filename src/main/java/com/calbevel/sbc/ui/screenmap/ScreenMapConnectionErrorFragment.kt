/*
 * Screen map entry built from MapEntry.ConnectionErrorFragment, with an empty body.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenMapConnectionErrorFragment : ScreenMapEntry(MapEntry.ConnectionErrorFragment){

}
