/*
 * Screen map entry built from MapEntry.PermissionManagerFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class PermissionManager: ScreenMapEntry(MapEntry.PermissionManagerFragment) {
}
