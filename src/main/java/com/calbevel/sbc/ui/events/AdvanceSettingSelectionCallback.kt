package com.calbevel.sbc.ui.events

 /**
 * Callback raised when an advanced radio item is selected
 * @param selectedItem contains the selected item
 */
interface AdvanceSettingSelectionCallback {
     /**
      * Kotlin implementations receive selectedItem as a non-null String value.
      */
     fun onAdvancedRadioItemSelected(selectedItem: String)
}
