/*
 * Holds timing constants as Long values on a singleton object, read as TimerConst.NAME. Entries
 * marked MS are milliseconds, and the others' units are not stated.
 */
package com.calbevel.sbc

object TimerConst {
    const val DEVICE_REG_RECALL = 5000L
    const val SPEED_TEST_TIMMER = 1440L
    /**
     * 60000 ms is one minute, so 5 * TIME_CONVERT_TO_MINUTE gives 300000 ms.
     */
    const val TIME_CONVERT_TO_MINUTE = 60000L
    const val CM_DETAIL_COUTER = 3000L
    const val LCA_TOKEN_TIMEOUT = 25000L
    const val LCA_TOKEN_TIMMER = 20000L

    const val HOME_API_LCA_REFRESH = 10000L /*MS*/
    const val HOME_API_RAT_REFRESH = 20000L /*MS*/
    const val SPEED_TEST_RUN_TIMMER = 2000L /*MS*/
    const val NETWORK_MAP_ALL_TIMER = 3000L


    const val SUBNET_TIMER = 1000L /*MS*/
    const val G34_G36_CHECK_PROGRAMTICATIC_CONNECTION_SSID = 60000L /*MS*/

    const val GLOBAL_REFRESH = 20000L /*MS*/
    const val SPEED_TEST_REFRESH = 100000L /*MS*/

}
