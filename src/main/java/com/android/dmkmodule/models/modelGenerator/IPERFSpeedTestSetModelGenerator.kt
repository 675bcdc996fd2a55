/*
 * Turns the shared DMKBaseLayer.postBaseModel, cast to IPERFSpeedTestBaseModel, into one of three
 * set models, with one lambda per model family, and the cast throws if another model type has been
 * posted. Each lambda builds fresh wrapper and inner objects, copies operType, fills the inner
 * object from the base model and attaches it as speedTestObject. The families differ in which
 * source section is read and which fields are copied.
 */
package com.android.dmkmodule.models.modelGenerator

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.RDKModels.RDKIPERFSpeedTestAllObject
import com.android.dmkmodule.models.RDKModels.RDKIPERFSpeedTestSetModel
import com.android.dmkmodule.models.TouchStoneModels.TouchStoneIPERFSpeedTestAllObject
import com.android.dmkmodule.models.TouchStoneModels.TouchStoneIPERFSpeedTestSetModel
import com.android.dmkmodule.models.mAXModels.MAXIPERFSpeedTestAllObject
import com.android.dmkmodule.models.mAXModels.MAXIPERFSpeedTestSetModel
import com.android.dmkmodule.models.superset.IPERFSpeedTestBaseModel

class IPERFSpeedTestSetModelGenerator {
    var touchStoneContent: () -> TouchStoneIPERFSpeedTestSetModel = {
        val iperfSpeedMain = DMKBaseLayer.postBaseModel as IPERFSpeedTestBaseModel
        val iperfSpeedMainObj = TouchStoneIPERFSpeedTestSetModel()
        val iperfSpeedObj = TouchStoneIPERFSpeedTestAllObject()
        iperfSpeedMainObj.operType = iperfSpeedMain.operType
        iperfSpeedMain.iperfSpeedTest?.let {
            // enable is copied only when it is non-null, so the !! cannot fail here, and configure
            // is copied whether or not enable is present.
            if (it.enable != null) iperfSpeedObj.enable = it.enable!!
            if (it.configure != null) iperfSpeedObj.configure =
                it.configure
        }
        iperfSpeedMainObj.speedTestObject = iperfSpeedObj
        iperfSpeedMainObj
    }

    var rdkContent: () -> RDKIPERFSpeedTestSetModel = {
        val iperfSpeedMain = DMKBaseLayer.postBaseModel as IPERFSpeedTestBaseModel
        val iperfSpeedMainObj = RDKIPERFSpeedTestSetModel()
        val iperfSpeedObj = RDKIPERFSpeedTestAllObject()
        iperfSpeedMainObj.operType = iperfSpeedMain.operType
        iperfSpeedMain.iperfSpeedTest?.let {
            // Unlike the TouchStone lambda, this copies configure only when enable is present, so
            // enable null with configure set leaves both at their defaults.
            if (it.enable != null) {
                iperfSpeedObj.enable = it.enable!!
                iperfSpeedObj.configure = it.configure
            }
        }
        iperfSpeedMainObj.speedTestObject = iperfSpeedObj
        iperfSpeedMainObj
    }
    /**
     * Reads speedTest instead of iperfSpeedTest and copies only enable, so configure is never set
     * for this family.
     */
    var maxContent: () -> MAXIPERFSpeedTestSetModel = {
        val iperfSpeedMain = DMKBaseLayer.postBaseModel as IPERFSpeedTestBaseModel
        val iperfSpeedMainObj = MAXIPERFSpeedTestSetModel()
        val iperfSpeedObj = MAXIPERFSpeedTestAllObject()
        iperfSpeedMainObj.operType = iperfSpeedMain.operType
        iperfSpeedMain.speedTest?.let {
            if (it.enable != null) {
                iperfSpeedObj.enable = it.enable!!
            }
        }
        iperfSpeedMainObj.speedTestObject = iperfSpeedObj
        iperfSpeedMainObj
    }
}
