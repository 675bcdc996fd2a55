/*
 * Tags instances with GettingSuccessDataMigrationFragment, the same entry as
 * ScreenMapSuccessDataMigrationScreen.
 */
package com.calbevel.sbc.ui.screenmap

class SuccessDataMigrationScreen: ScreenMapEntry(ScreenMapEntry.MapEntry.GettingSuccessDataMigrationFragment)
