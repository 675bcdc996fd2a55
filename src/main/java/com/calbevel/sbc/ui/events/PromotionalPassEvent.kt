/*
 * Holds a single read-only integer, usertype, fixed at construction time.
 */
package com.calbevel.sbc.ui.events

class PromotionalPassEvent(val usertype:Int) {

}
