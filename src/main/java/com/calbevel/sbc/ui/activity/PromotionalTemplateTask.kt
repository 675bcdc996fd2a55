/*
 * Launches a coroutine on the main dispatcher that asks the application's config manager to
 * download one config file type for the modem stored in Hawk and the given user type. When the
 * download reports an update and no launch dialog is showing, the activity's promotional user type
 * is reset to -1 and its promotional UI is redrawn.
 */
package com.calbevel.sbc.ui.activity

import android.util.Log
import com.android.cloudmodule.appconfig.AppConfigType
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.orhanobut.hawk.Hawk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PromotionalTemplateTask(
    private val activity: BaseActivity,
    private val fileType: AppConfigType,

    private val userType: Int
) {

    fun run() {
        CoroutineScope(Dispatchers.Main).launch {

            // The integer user type is passed to the manager as its decimal string, for example 2
            // becomes "2".
            var isTemplateUpdated =
                ArrisApplication.instance.appConfigManager.downloadAppConfigFiles(
                    listOf(fileType),
                    Hawk.get(Const.SELECTED_MODEM),
                    userType.toString()
                )
            Log.d(
                "AppConfig",
                "TIMER CAL>>=====> downloadAppConfigFiles $isTemplateUpdated"+ ArrisApplication.isLaunchDialog
            )
            // Refresh the promotional UI only when new files arrived and no launch dialog is showing
            if(isTemplateUpdated ) {
                if(!ArrisApplication.isLaunchDialog)
                {
                    // The reset value is written before promotionalUpdateUI runs, so the refresh
                    // sees -1.
                    activity.promotionalUserType=-1;
                    activity.promotionalUpdateUI();


                }
            }
        }
    }


}
