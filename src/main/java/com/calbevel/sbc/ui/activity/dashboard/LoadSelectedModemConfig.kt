/*
 * Reads the modem name stored under SELECTED_MODEM. It then has the app config manager download
 * that modem's config files if they are not already present.
 */
package com.calbevel.sbc.ui.activity.dashboard

import com.android.cloudmodule.appconfig.AppConfigManager
import com.calbevel.sbc.ArrisApplication
import com.orhanobut.hawk.Hawk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadSelectedModemConfig() {
    val manager: AppConfigManager = ArrisApplication.instance.appConfigManager
    val selectedModem: String = Hawk.get("SELECTED_MODEM")
    // The download runs on the IO dispatcher, so callers can await this from the main thread.
    withContext(Dispatchers.IO){
        manager.downloadAppConfigFilesIfNotExist(selectedModem)
    }
}
