/*
 * Named attempt counts for retrying operations. Several constants share a value, so look them up
 * by name, not value.
 */
package com.calbevel.sbc.utils

enum class NoOfTries(val value: Int) {
    NO_RETRIES(0),
    DEFAULT_TRIES_ONE(1),
    DEFAULT_TRIES(2),
    WRITE_DEVICE_MODE(3),
    CONNECTION_TRIES(4),
    LCA_LOGIN_RETRY(1),
    TOPOLOGY_RETRY(0),
    RAT_CONNECTION_RETRY(2),
    FIRMWARE_CHECK_TRIES(3),
    GET_HOST_ALL_TRIES(2),
    TOPOLOY_RETRIES(2)
}
