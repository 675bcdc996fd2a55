/*
 * Tags each instance with the Register entry, whose alias is "register".
 */
package com.calbevel.sbc.ui.screenmap

class ScreenMapRegister: ScreenMapEntry(ScreenMapEntry.MapEntry.Register)
