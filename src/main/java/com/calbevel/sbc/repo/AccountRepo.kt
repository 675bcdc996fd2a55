/*
 * Holds one account action key and its string value.
 */
package com.calbevel.sbc.repo

enum class AccountRepo(val value: String) {
    ECO_DEVICE_REGISTERATION("eco_device_Registeration")
}
