/*
 * Tags each instance with the Login entry when it is constructed.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenMapLogin: ScreenMapEntry(ScreenMapEntry.MapEntry.Login)
