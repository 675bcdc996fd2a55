/*
 * Four priority levels listed from highest to lowest, so the ordinal runs from HIGHEST = 0 to LOW
 * = 3.
 */
package com.calbevel.sbc.ui.fragment.networksettings.advance.devicepriority

enum class PriorityLevel {
    HIGHEST,
    HIGH,
    NORMAL,
    LOW
}
