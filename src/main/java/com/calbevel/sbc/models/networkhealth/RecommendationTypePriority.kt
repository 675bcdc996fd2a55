/*
 * Because the constants are declared as LOW, MEDIUM, HIGH, their ordinals and compareTo place HIGH
 * above MEDIUM and LOW.
 */
package com.calbevel.sbc.models.networkhealth

enum class RecommendationTypePriority {
    LOW,
    MEDIUM,
    HIGH
}
