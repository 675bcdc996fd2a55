/*
 * Holds seven Int values for showing a recommendation: title, summary, description, steps to
 * improve, reason, image and details image.
 */
package com.calbevel.sbc.models.networkhealth

data class NetworkHealthRecommendationUIModel(val title: Int,
                                              val summary: Int,
                                              val description: Int,
                                              val stepsToImprove: Int,
                                              val reason: Int,
                                              val image: Int,
                                              val detailsImage: Int)
