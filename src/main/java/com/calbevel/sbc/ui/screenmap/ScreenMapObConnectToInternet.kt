/*
 * Tags each instance with the ObConnectToInternetFragment entry when it is constructed.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenMapObConnectToInternet: ScreenMapEntry(ScreenMapEntry.MapEntry.ObConnectToInternetFragment)
