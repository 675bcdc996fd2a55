/*
 * Marker interface with no members; implementing it adds no obligations.
 */
package com.calbevel.sbc.ui.listeners.navigation

interface ErrorHoldingListner {
}
