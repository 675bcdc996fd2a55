/*
 * Builds the modify or delete request body for trusted devices in TouchStone or RDK form from the
 * TrustedDeviceRequestBaseModel placed in DMKBaseLayer.postBaseModel. Both lambdas apply identical
 * copy rules to different model classes and store the result in the model's speedTestObject field.
 */
package com.android.dmkmodule.models.modelGenerator

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.RDKModels.RDKTrustedDeviceAllObject
import com.android.dmkmodule.models.RDKModels.RDKTrustedDeviceSetModel
import com.android.dmkmodule.models.TouchStoneModels.TouchStoneTrustedDeviceAllObject
import com.android.dmkmodule.models.TouchStoneModels.TouchStoneTrustedDeviceSetModel
import com.android.dmkmodule.models.superset.TrustedDeviceRequestBaseModel

class TrustedDeviceModelGenerator {

    var touchStoneModifyDeleteContent: () -> TouchStoneTrustedDeviceSetModel = {

        val base = DMKBaseLayer.postBaseModel as TrustedDeviceRequestBaseModel
        val model = TouchStoneTrustedDeviceSetModel()
        val trustedDeviceObject = TouchStoneTrustedDeviceAllObject()

        model.operType = base.operType
        val trustedDevice = base.trustedDevice
        if(trustedDevice != null){
            // idx is copied only when present, so a null iDX leaves the new object's starting
            // value in place instead of overwriting it.
            if(trustedDevice.iDX != null){
                trustedDeviceObject.idx = trustedDevice.iDX
            }
            // The MAC address is only sent when modifying an entry
            if(model.operType == "MODIFY" && trustedDevice.macAddress != null){
                // The check is exact, case-sensitive string equality, so operType "DELETE" or
                // "modify" with both idx and mac set yields an object holding only idx.
                trustedDeviceObject.mac = trustedDevice.macAddress
            }
        }
        model.speedTestObject = trustedDeviceObject

        model
    }

    var rdkModifyDeleteContent: () -> RDKTrustedDeviceSetModel = {

        val base = DMKBaseLayer.postBaseModel as TrustedDeviceRequestBaseModel
        val model = RDKTrustedDeviceSetModel()
        val trustedDeviceObject = RDKTrustedDeviceAllObject()

        model.operType = base.operType
        val trustedDevice = base.trustedDevice
        if(trustedDevice != null){
            if(trustedDevice.iDX != null){
                trustedDeviceObject.idx = trustedDevice.iDX
            }
            // The MAC address is only sent when modifying an entry
            if(model.operType == "MODIFY" && trustedDevice.macAddress != null){
                // This follows the same rule as the TouchStone lambda: only an exact "MODIFY"
                // passes the mac through.
                trustedDeviceObject.mac = trustedDevice.macAddress
            }
        }
        model.speedTestObject = trustedDeviceObject

        model
    }
}
