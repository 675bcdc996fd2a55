/*
 * Holds five Int values for showing a score: a long and a short description, a regular and a small
 * image, and a color.
 */
package com.calbevel.sbc.models.networkhealth

data class NetworkHealthScoreUIModel(val description: Int,
                                     val shortDescription: Int,
                                     val image: Int,
                                     val imageSmall: Int,
                                     val color: Int)
