/*
 * Holds seven Int values: title, image, short description, detail image, description, sensitivity
 * and status.
 */
package com.calbevel.sbc.models.networkhealth

/**
 * Sensitivity and status are plain Ints with no tie to any enum here.
 */
data class NetworkHealthSensitivityModel(val title: Int,
                                           val image: Int,
                                           val shortDescription: Int,
                                           val detailImage: Int,
                                           val description: Int,
                                           val sensitivity: Int,
                                           val status: Int)
