/*
 * Declares a memberless class; an instance holds no data of its own.
 */
package com.calbevel.sbc.ui.events

class ProgrammaticConnectNetworkEvent {
}
