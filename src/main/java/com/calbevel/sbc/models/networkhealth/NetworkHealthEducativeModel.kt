/*
 * Data class bundling four Int values: title, summary, image and reason.
 */
package com.calbevel.sbc.models.networkhealth

data class NetworkHealthEducativeModel(val title: Int,
                                       val summary: Int,
                                       val image: Int,
                                       val reason: Int)
