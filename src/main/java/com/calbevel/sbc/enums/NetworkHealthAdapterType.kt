/*
 * Declares four constants with no properties or methods, so only their identity and ordinal set
 * them apart.
 */
package com.calbevel.sbc.enums

enum class NetworkHealthAdapterType {
    NETWORK_PARAMETERS,
    NETWORK_RECOMMENDATIONS,
    NETWORK_SETTINGS_SENSITIVITIES,
    NETWORK_RECOMMENDATIONS_DEVICES,

}
