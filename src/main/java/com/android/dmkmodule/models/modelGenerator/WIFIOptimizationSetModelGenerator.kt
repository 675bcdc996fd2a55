package com.android.dmkmodule.models.modelGenerator

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.TouchStoneModels.TouchStoneWIFIOptimizationObject
import com.android.dmkmodule.models.TouchStoneModels.TouchStoneWIFIOptimizationSetModel
import com.android.dmkmodule.models.mAXModels.MAXWIFIOptimizationObject
import com.android.dmkmodule.models.mAXModels.MAXWIFIOptimizationSetModel
import com.android.dmkmodule.models.superset.HNCClientSteeringBaseModel

class WIFIOptimizationSetModelGenerator {

    /**
     * Reads postBaseModel at call time; anything but an HNCClientSteeringBaseModel there throws on
     * the cast.
     */
    var maxContent: () -> MAXWIFIOptimizationSetModel = {
        val base = DMKBaseLayer.postBaseModel as HNCClientSteeringBaseModel
        val model = MAXWIFIOptimizationSetModel()
        val object1 = MAXWIFIOptimizationObject()

        model.operType = base.operType
        val hncClientSteeringPost = base.hncClientSteeringPost
        if(hncClientSteeringPost != null){
            // Each field is copied only when present, so absent inputs keep the object's defaults;
            // a null hncClientSteeringPost leaves an empty object attached.
            if(hncClientSteeringPost.clientStreet != null){
                object1.clientStreet = hncClientSteeringPost.clientStreet
            }
            if(hncClientSteeringPost.enable != null){
                object1.enable = hncClientSteeringPost.enable
            }
        }
        model.wifiOptimizationObject = object1
        model
    }

    /**
     * Reads hncClientSteering, a different field from the one MAX uses, so a request filled in
     * only for MAX yields an empty object here.
     */
    var touchStoneContent: () -> TouchStoneWIFIOptimizationSetModel = {
        val base = DMKBaseLayer.postBaseModel as HNCClientSteeringBaseModel
        val model = TouchStoneWIFIOptimizationSetModel()
        val object1 = TouchStoneWIFIOptimizationObject()

        model.operType = base.operType
        val hncClientSteering = base.hncClientSteering
        if(hncClientSteering != null){
            if(hncClientSteering.networkType != null){
                object1.networkType = hncClientSteering.networkType
            }
            if(hncClientSteering.pri24SSID != null){
                object1.pri24SSID = hncClientSteering.pri24SSID
            }
            if(hncClientSteering.pri24SSIDPassPhrase != null){
                object1.pri24SSIDPassPhrase = hncClientSteering.pri24SSIDPassPhrase
            }
            if(hncClientSteering.securityMode != null){
                object1.securityMode = hncClientSteering.securityMode
            }
        }
        model.wifiOptimizationObject = object1
        model
    }
}
