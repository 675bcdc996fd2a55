/*
 * Lists the kinds of service, with NONE meaning no service.
 */
package com.calbevel.sbc.services

enum class ServiceType {
    NONE, NETWORK_HEALTH_SERVICE, SAMPLE_SERVICE
}
