/*
 * Holds one mutable Boolean, isStarted, which holders may reassign after construction.
 */
package com.calbevel.sbc.ui.events

class AddSatelliteEvent(var isStarted: Boolean) {
}
