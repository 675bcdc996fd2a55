/*
 * Navigation callback a host implements to display the network map.
 */
package com.calbevel.sbc.ui.listeners.navigation

import com.calbevel.sbc.ui.listeners.BaseNavigationListener

interface NetworkMapNavigationListener : BaseNavigationListener {

    fun showNetworkMap()
}
