package com.calbevel.sbc.services

import com.calbevel.sbc.ui.events.SampleServiceEvent

/**
 * Settings for one service run. The defaults give a periodic, global, enabled service refreshed
 * every 5 * 60 = 300 units that posts a SampleServiceEvent.
 */
data class DataSource(var type: ServiceType = ServiceType.NONE,
                      var isPeriodic: Boolean = true,
                      var initialDelay: Int = 0,
                      /**
                       * Interval at which the service is refreshed.
                       */
                      var refreshInterval: Int = 5 * 60,
                      var isGlobal: Boolean = true,
                      var isEnabled: Boolean = true,
                      /**
                       * Instance of the object or class that should be used with event bus to post Bus events
                       */
                      var eventBusObject: Any? = SampleServiceEvent())
