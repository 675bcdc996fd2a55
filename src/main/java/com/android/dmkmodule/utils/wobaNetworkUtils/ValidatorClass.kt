package com.android.dmkmodule.utils.wobaNetworkUtils

object ValidatorClass {

    /**
     * True for four dot-separated decimal parts of 0..255, such as "192.168.7.1".
     */
    @JvmStatic
    fun isValidIPV4(address: String?): Boolean {
        val parts = address?.split(".") ?: return false
        return parts.size == 4 && parts.all { part ->
            part.isNotEmpty() && part.length <= 3 && part.all { it.isDigit() } && part.toInt() <= 255
        }
    }
}
