package com.calbevel.sbc.utils

/**
 * [SelectedRegisterFlow.kt] is used to check
 * which register flow is to be run
 */

enum class SelectedRegisterFlow (val value: Int) {
    /**
     * [ALREADY_OB_COMPLETED] is for on-boarding is
     * already completed
     */
    ALREADY_OB_COMPLETED(1),
    /**
     * [IS_SOFT_ERROR_HANDLING] is for the user having performed
     * soft error handling
     */
    IS_SOFT_ERROR_HANDLING(2)
}
