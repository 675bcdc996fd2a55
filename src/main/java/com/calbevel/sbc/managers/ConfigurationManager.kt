/*
 * At construction, if an internet check passes and ArrisApplication.defaultError is not 1, this
 * launches a main-thread coroutine. The coroutine downloads the global configuration and loads it,
 * or falls back to the bundled copy. It then hands the configuration to the service manager and
 * starts the global services. The constructor returns before any of this finishes.
 */
package com.calbevel.sbc.managers

import android.app.Application
import android.util.Log
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.application.GlobalConfig
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Singleton
class ConfigurationManager
@Inject constructor(
    application: Application,
) {

    // Set only inside the coroutine launched by init. Reading it before that assignment, or after
    // init skipped the launch, throws UninitializedPropertyAccessException.
    lateinit var config : GlobalConfig



    init {
        try {
            // Both conditions are checked once, synchronously. If either fails, nothing is
            // launched and config stays unset.
            if (NetworkUtil.internetCheck() && ArrisApplication.defaultError != 1) {
                CoroutineScope(Dispatchers.Main).launch {
                    val appConfigManager = ArrisApplication.instance.appConfigManager
                    var download =appConfigManager.downloadAppConfigFiles(
                        listOf(AppConfigType.GLOBAL_CONFIG))
                    Log.d("Service","ConfigurationManager seriece manager")
                        if(download){
                            // The !! throws if loadConfig returns null even after a reported
                            // successful download, and the cast needs a GlobalConfig.
                            config =ArrisApplication.instance.appConfigManager.loadConfig(AppConfigType.GLOBAL_CONFIG)!! as GlobalConfig
                        }else{
                            // Download failed: fall back to the configuration bundled with the app
                            config =ArrisUtils.fetchStaticConfiguration(application)
                        }
                    // The data source must be set before startGlobalServices runs. Both calls use
                    // whichever branch above assigned config.
                    ArrisApplication.instance.mServiceManager.setNetworkHealthDataSource(config)
                    ArrisApplication.instance.mServiceManager.startGlobalServices()
                }
            }

        }catch (e: IOException){
            e.printStackTrace()
        }

    }
}
