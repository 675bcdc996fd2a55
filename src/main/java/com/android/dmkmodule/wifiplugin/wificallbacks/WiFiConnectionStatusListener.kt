/*
 * Declares the callbacks for one Wi-Fi connection attempt: progress updates, success, and failure.
 * On failure both the ActionResponseType and the WiFiConnectionError may be null, so implementers
 * must handle a failure that carries neither.
 */
package com.android.dmkmodule.wifiplugin.wificallbacks

import com.android.dmkmodule.enums.woba.ActionResponseType
import com.android.dmkmodule.wifiplugin.wifiutils.WiFiConnectionError

interface WiFiConnectionStatusListener {
    fun connectionStatusProgress(progress: Int)
    fun connectionStatusSuccessful()
    fun connectionStatusFailed(
        actionResponseType: ActionResponseType?,
        error: WiFiConnectionError?
    )
}
