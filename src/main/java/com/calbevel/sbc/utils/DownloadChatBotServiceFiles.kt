/*
 * Downloads the chatbot service config, and when downloadAppConfigFiles reports failure, stores
 * the bundled chatbot_servicedata.json asset under the same config type instead.
 */
package com.calbevel.sbc.utils

import com.android.cloudmodule.appconfig.AppConfigManager
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.AssetReader

internal suspend fun AppConfigManager.downloadChatBotServiceFiles() {
    val isAllDownloadSuccess = downloadAppConfigFiles(listOf(AppConfigType.CHATBOT_SERVICE))

    if (!isAllDownloadSuccess) {
        val mContext = application.applicationContext
        val localCachedWifiConfig = AssetReader.readAssetFile(mContext, "chatbot_servicedata.json")
        storeConfig(AppConfigType.CHATBOT_SERVICE, localCachedWifiConfig)
    }
}
