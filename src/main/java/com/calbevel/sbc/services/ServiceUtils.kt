/*
 * Default refresh interval, 300, shared as a top-level constant for services.
 */
package com.calbevel.sbc.services

const val DEFAULT_SERVICE_REFRESH_INTERVAL = 300
