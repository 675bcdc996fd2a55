/*
 * Tags each instance with the PickSpotFragment entry when it is constructed.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenMapPickSpotFragment: ScreenMapEntry(ScreenMapEntry.MapEntry.PickSpotFragment)
