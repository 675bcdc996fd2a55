/*
 * Integer error codes: zero to three name specific failures, and minus one is the default.
 */
package com.calbevel.sbc.constants

object ErrorCodeConstants {
    const val NO_INTERNET: Int = 0
    const val NO_INTERNET_LCA: Int = 1
    const val SERVER_ERROR: Int = 2
    const val LCA_FAIL: Int = 3
    const val DEFAULT_ERROR_CODE: Int = -1
}
