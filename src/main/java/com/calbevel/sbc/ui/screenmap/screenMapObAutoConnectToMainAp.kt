/*
 * Tags each instance with the ObAutoConnectToMainApFragment entry when it is constructed.
 */
package com.calbevel.sbc.ui.screenmap

class screenMapObAutoConnectToMainAp: ScreenMapEntry(ScreenMapEntry.MapEntry.ObAutoConnectToMainApFragment)
