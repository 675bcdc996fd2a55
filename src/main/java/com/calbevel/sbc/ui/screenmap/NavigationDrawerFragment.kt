/*
 * Screen map entry built from MapEntry.NavigationDrawerFragment, with an empty body.
 */
package com.calbevel.sbc.ui.screenmap

class NavigationDrawerFragment  : ScreenMapEntry(MapEntry.NavigationDrawerFragment){

}
