/*
 * Builds the Wi-Fi client-steering POST body for MAX or TouchStone devices from the
 * HNCClientSteeringBaseModel in DMKBaseLayer.postBaseModel. The two lambdas read different nested
 * objects of that base, hncClientSteeringPost for MAX and hncClientSteering for TouchStone, so
 * filling one does not populate the other's request. Every field copy is null-guarded, so absent
 * input leaves the target's initial value in place.
 */
package com.android.dmkmodule.models.modelGenerator

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.TouchStoneModels.TouchStoneWIFIOptimizationObject
import com.android.dmkmodule.models.TouchStoneModels.TouchStoneWIFIOptimizationSetModel
import com.android.dmkmodule.models.mAXModels.MAXWIFIOptimizationObject
import com.android.dmkmodule.models.mAXModels.MAXWIFIOptimizationSetModel
import com.android.dmkmodule.models.superset.HNCClientSteeringBaseModel

class WIFIOptimizationSetModelGenerator {

    var maxContent: () -> MAXWIFIOptimizationSetModel = {
        val base = DMKBaseLayer.postBaseModel as HNCClientSteeringBaseModel
        val model = MAXWIFIOptimizationSetModel()
        val optimizationObject = MAXWIFIOptimizationObject()

        model.operType = base.operType
        val hncClientSteeringPost = base.hncClientSteeringPost
        if(hncClientSteeringPost != null){
            // MAX sends only clientStreet and enable; a null hncClientSteeringPost still yields a
            // model with an empty object and the operType.
            if(hncClientSteeringPost.clientStreet != null){
                optimizationObject.clientStreet = hncClientSteeringPost.clientStreet
            }
            if(hncClientSteeringPost.enable != null){
                optimizationObject.enable = hncClientSteeringPost.enable
            }
        }
        model.wifiOptimizationObject = optimizationObject
        model
    }

    var touchStoneContent: () -> TouchStoneWIFIOptimizationSetModel = {
        val base = DMKBaseLayer.postBaseModel as HNCClientSteeringBaseModel
        val model = TouchStoneWIFIOptimizationSetModel()
        val optimizationObject = TouchStoneWIFIOptimizationObject()

        model.operType = base.operType
        val hncClientSteering = base.hncClientSteering
        if(hncClientSteering != null){
            // TouchStone carries a different field set, namely network type, pri24SSID with its
            // passphrase, and security mode, each copied only when non-null.
            if(hncClientSteering.networkType != null){
                optimizationObject.networkType = hncClientSteering.networkType
            }
            if(hncClientSteering.pri24SSID != null){
                optimizationObject.pri24SSID = hncClientSteering.pri24SSID
            }
            if(hncClientSteering.pri24SSIDPassPhrase != null){
                optimizationObject.pri24SSIDPassPhrase = hncClientSteering.pri24SSIDPassPhrase
            }
            if(hncClientSteering.securityMode != null){
                optimizationObject.securityMode = hncClientSteering.securityMode
            }
        }
        model.wifiOptimizationObject = optimizationObject
        model
    }
}
