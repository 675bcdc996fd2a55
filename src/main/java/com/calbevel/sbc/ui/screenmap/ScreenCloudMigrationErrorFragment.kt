/*
 * Screen map entry built from MapEntry.CloudMigrationErrorFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenCloudMigrationErrorFragment: ScreenMapEntry(MapEntry.CloudMigrationErrorFragment){
}
