/*
 * Describes one step with an image resource id, text and a selection flag.
 */
package com.calbevel.sbc.models.gatewayonboarding

data class NotOnLineStepsModel (
    val stepImage: Int,
    val stepsInfo: String,
    var isSelected: Boolean
){
    /**
     * Starts as a copy of isSelected, and the two change independently afterwards.
     */
    var _isSelected : Boolean = isSelected
}
