/*
 * Holds three Int values; type is a plain Int, not a NetworkHealthParameterType.
 */
package com.calbevel.sbc.models.networkhealth

data class NetworkHealthParameterUIModel(val type: Int,
                                         val image: Int,
                                         val status: Int)
