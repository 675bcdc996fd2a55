/*
 * Screen map entry built from MapEntry.ConfirmPasscodeMigrationFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenConfirmPasscodeMigrationFragment : ScreenMapEntry(MapEntry.ConfirmPasscodeMigrationFragment) {

}
