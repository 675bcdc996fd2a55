/*
 * Converts the shared DMKBaseLayer.postBaseModel into a new DeviceInfoSetModel on every call, and
 * that model must hold a DeviceInfoBaseModel when the lambda runs or the cast throws.
 */
package com.android.dmkmodule.models.modelGenerator

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.RDKModels.DeviceInfoAllObject
import com.android.dmkmodule.models.RDKModels.DeviceInfoSetModel
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel

class DeviceInfoSetModelGenerator {
    var deviceInfoSetContent: () -> DeviceInfoSetModel = {
        val deviceInfoMain = DMKBaseLayer.postBaseModel as DeviceInfoBaseModel
        val deviceInfoMainObj = DeviceInfoSetModel()
        val deviceInfoObj = DeviceInfoAllObject()
        deviceInfoMainObj.operType = deviceInfoMain.operType
        deviceInfoMain.deviceInfo?.let {
            // A null bandSteering, or a null deviceInfo, leaves the default value of the new
            // object in place.
            if (it.bandSteering != null) deviceInfoObj.bandSteering =
                it.bandSteering
        }
        deviceInfoMainObj.deviceInfoObject = deviceInfoObj
        deviceInfoMainObj
    }
}
