/*
 * Tags instances with GettingSuccessDataMigrationFragment, the same entry as
 * SuccessDataMigrationScreen.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenMapSuccessDataMigrationScreen: ScreenMapEntry(ScreenMapEntry.MapEntry.GettingSuccessDataMigrationFragment)
