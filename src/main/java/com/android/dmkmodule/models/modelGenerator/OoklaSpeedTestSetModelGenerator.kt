/*
 * Converts the shared DMKBaseLayer.postBaseModel, cast to WANSpeedTestBaseModel, into a new RDK or
 * MAX WAN speed test set model on each call. Each lambda copies opertype into operType, reads its
 * own family's section of the base model, and attaches the filled inner object as
 * speedTestWanObject.
 */
package com.android.dmkmodule.models.modelGenerator

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.RDKModels.RDKWANSpeedTestObject
import com.android.dmkmodule.models.RDKModels.RDKWANSpeedTestSetModel
import com.android.dmkmodule.models.mAXModels.MAXWANSpeedTestObject
import com.android.dmkmodule.models.mAXModels.MAXWANSpeedTestSetModel
import com.android.dmkmodule.models.superset.WANSpeedTestBaseModel

class OoklaSpeedTestSetModelGenerator {
    var rdkContent: () -> RDKWANSpeedTestSetModel = {
        val ooklaSpeedTestMain = DMKBaseLayer.postBaseModel as WANSpeedTestBaseModel
        val ooklaSpeedTestMainObj = RDKWANSpeedTestSetModel()
        val ooklaSpeedTestObj = RDKWANSpeedTestObject()
        ooklaSpeedTestMainObj.operType = ooklaSpeedTestMain.opertype
        ooklaSpeedTestMain.speedTestResultRDK?.let {
            // The RDK variant reads speedTestResultRDK and copies enable only when it is non-null.
            if (it.enable != null) ooklaSpeedTestObj.enable = it.enable!!
        }
        ooklaSpeedTestMainObj.speedTestWanObject = ooklaSpeedTestObj
        ooklaSpeedTestMainObj
    }
    var maxContent: () -> MAXWANSpeedTestSetModel = {
        val ooklaSpeedTestMain = DMKBaseLayer.postBaseModel as WANSpeedTestBaseModel
        val ooklaSpeedTestMainObj = MAXWANSpeedTestSetModel()
        val ooklaSpeedTestObj = MAXWANSpeedTestObject()
        ooklaSpeedTestMainObj.operType = ooklaSpeedTestMain.opertype
        ooklaSpeedTestMain.speedTestWanStatusMAX?.let {
            // The MAX variant reads speedTestWanStatusMAX and carries only diagState, and a null
            // value leaves the default.
            if (it.diagState != null) ooklaSpeedTestObj.diagState = it.diagState!!
        }
        ooklaSpeedTestMainObj.speedTestWanObject = ooklaSpeedTestObj
        ooklaSpeedTestMainObj
    }
}
