/*
 * Launches a main-thread coroutine that downloads one app config type for the saved modem
 * selection and, only on success, passes cached Hawk values plus the given device list to
 * ArrisUtils.preparePPTCharacteristics. The download result is written into the caller's
 * BooleanRef from inside the coroutine, so the caller sees it only after the coroutine has run.
 */
package com.calbevel.sbc.utils

import android.util.Log
import com.android.cloudmodule.appconfig.AppConfigType
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB
import com.orhanobut.hawk.Hawk
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun downloadPromotionalAlgoTemplateObj(
    listTypes: AppConfigType,
    isAllDownloadSuccess: Ref.BooleanRef,
    fling: List<FingDeviceDB?>?
) {
    CoroutineScope(Dispatchers.Main).launch {
        val listAppConfigTypes = listOf(listTypes)
        isAllDownloadSuccess.element = ArrisApplication.instance.appConfigManager.downloadAppConfigFiles(
            listAppConfigTypes, Hawk.get(
                "SELECTED_MODEM", ""
            )
        )
        Log.d("AppConfig PROMOTIOAL", "=====> downloadAppConfigFiles PROMOTIONAL ${isAllDownloadSuccess.element}")
        if(isAllDownloadSuccess.element) {
            // Missing keys fall back to defaults: speed and device count become the string "0",
            // and both flags become false.
            val wifiSpeed = Hawk.get("network_speed", "0")
            val parentalControlStatus = Hawk.get("IS_PARENTAL_CONTROL_ENABLED", false)
            val connectedDevices = Hawk.get("connected_device", "0")
            val pptFlow = Hawk.get("ppt_modem_flow", false)
            ArrisUtils.preparePPTCharacteristics(
                wifiSpeed,
                parentalControlStatus,
                connectedDevices,
                fling,
                pptFlow
            )
        }
    }
}
