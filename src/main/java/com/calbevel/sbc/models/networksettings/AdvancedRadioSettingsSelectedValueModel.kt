/*
 * Pairs an option string with a mutable flag marking it chosen.
 */
package com.calbevel.sbc.models.networksettings

data class AdvancedRadioSettingsSelectedValueModel(val selectedValue: String, var isSelected: Boolean)
