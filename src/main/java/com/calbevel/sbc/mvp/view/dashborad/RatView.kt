/*
 * Stands alone, extending no interface, and declares two methods that take no arguments.
 */
package com.calbevel.sbc.mvp.view.dashborad

interface RatView {
fun updateRATView()
fun networkCheck()

}
